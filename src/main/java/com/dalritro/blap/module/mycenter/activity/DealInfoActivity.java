/*
 * Shows a loading dialog in onCreate and fetches the latest agreement. The reply replaces the
 * localized title when it has one and fills the content text, while an error shows a notice with
 * the error message. Both callback paths first check whether the activity has been destroyed,
 * because the reply can arrive after it closes.
 */
package com.dalritro.blap.module.mycenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.dalritro.blap.R;
import com.dalritro.blap.dialog.LoadDialog;
import com.dalritro.blap.module.common.activity.BaseActivity;
import com.dalritro.blap.module.common.bean.ResultCall;
import com.dalritro.blap.module.common.bean.YRErrorCode;
import com.dalritro.blap.module.common.callback.YRResultCallback;
import com.dalritro.blap.module.login.api.LoginApi;
import com.dalritro.blap.module.login.bean.Agreement;
import com.dalritro.blap.ui.BLToolbar;
import com.dalritro.blap.utils.ActivityUtils;
import com.dalritro.blap.utils.NotificationsUtil;

/**
 * 用户协议（隐私政策）：从服务器取最新的协议，显示标题和正文。只读，不记录同意。
 */
public class DealInfoActivity extends BaseActivity {
    @BindView(R.id.tb_tool)
    BLToolbar tbTool;
    @BindView(R.id.tv_content)
    TextView tvContent;

    private LoadDialog loadDialog;

    /**
     * Starts the screen with no extras; everything it shows is fetched again each time it opens.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, DealInfoActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_deal_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar(tbTool);
        // This localized title shows while loading and stays if the agreement comes back without a
        // title.
        tbTool.setCenterTitle(getStringValue("LG_PrivatePolicy"));
        loadDialog = new LoadDialog(this);
        loadDialog.show();
        LoginApi.getCommonLastAgreement(new YRResultCallback<Agreement>() {
            @Override
            public void onSuccess(ResultCall<Agreement> resultCall) {
                // Returning early keeps the callback from touching the views or the dialog of a
                // destroyed activity; onDestroy has already dismissed the dialog by then.
                if (ActivityUtils.isActivityDestroy(DealInfoActivity.this)) {
                    return;
                }
                loadDialog.dismiss();
                Agreement agreement = resultCall.getData();
                if (agreement != null) {
                    if (agreement.getTitle() != null) {
                        tbTool.setCenterTitle(agreement.getTitle());
                    }
                    // A null content passed to setText leaves the view empty.
                    tvContent.setText(agreement.getContent());
                }
            }

            @Override
            public void onError(YRErrorCode errorCode) {
                if (ActivityUtils.isActivityDestroy(DealInfoActivity.this)) {
                    return;
                }
                loadDialog.dismiss();
                NotificationsUtil.newShow(DealInfoActivity.this, errorCode.getErrorMsg());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here too, so a reply that never arrives does not leave the dialog attached to
        // a finished window.
        loadDialog.dismiss();
    }
}
