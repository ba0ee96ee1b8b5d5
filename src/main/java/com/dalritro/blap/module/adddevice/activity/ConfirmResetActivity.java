/*
 * Shows reset instructions for one robot model. The model name becomes the toolbar title, and once
 * the screen is created it asks DeviceConnectApi for the reset info of the given robotId and puts
 * the returned explanation into tvReset. Launch extras are read in initView, which has to run
 * before getData because getData uses robotId.
 */
package com.dalritro.blap.module.adddevice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalritro.blap.HttpResult;
import com.dalritro.blap.R;
import com.dalritro.blap.app.DalriTroApplication;
import com.dalritro.blap.module.adddevice.api.DeviceConnectApi;
import com.dalritro.blap.module.adddevice.bean.RobotResetInfoBean;
import com.dalritro.blap.module.common.activity.BaseActivity;
import com.dalritro.blap.ui.BLToolbar;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ConfirmResetActivity extends BaseActivity {

    @BindView(R.id.tb_tool)
    BLToolbar tbTool;
    @BindView(R.id.tv_reset)
    TextView tvReset;
    @BindView(R.id.tv_how_reset)
    TextView tvHowReset;
    private String robotId;
    private String robotImg;
    private String robotModel;
    private String type;
    private boolean isBin;

    @BindView(R.id.image_)
    ImageView image;

    /**
     * Extras are stored under the same keys that initView reads back; isBin defaults to false
     * there.
     */
    public static void launch(Context context, String robotId, String robotImg, String robotModel, String type, boolean isBin) {
        Intent intent = new Intent(context, ConfirmResetActivity.class);
        intent.putExtra("robotId", robotId);
        intent.putExtra("robotImg", robotImg);
        intent.putExtra("robotModel", robotModel);
        intent.putExtra("type", type);
        intent.putExtra("isBin", isBin);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        getData();
    }

    private void initView() {
        initToolbar(tbTool);
        Intent intent = getIntent();
        robotId = intent.getStringExtra("robotId");
        robotImg = intent.getStringExtra("robotImg");
        robotModel = intent.getStringExtra("robotModel");
        isBin = intent.getBooleanExtra("isBin", false);
        type = intent.getStringExtra("type");
        // setCenterTitle receives robotModel as is, which is null when the extra is missing.
        tbTool.setCenterTitle(robotModel);

    }

    public void getData() {
        // The text is replaced only when the result is OK, has data and has a non-null
        // explanation. In every other case, including errors (which are only printed), tvReset
        // keeps its layout text.
        DeviceConnectApi.getInstans().getRobotResetInfo(robotId).subscribe(new Observer<HttpResult<RobotResetInfoBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(HttpResult<RobotResetInfoBean> result) {
                if (result.isResultOk() && result.getData() != null) {
                    if (result.getData().getResetExplain() != null) {
                        tvReset.setText(result.getData().getResetExplain());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });
    }


    @OnClick({R.id.tv_how_reset})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_how_reset: //如何重置
                // The how-to-reset link only hands this activity to the application's addActivity;
                // it opens no screen itself.
                DalriTroApplication.getInstance().addActivity(this);
                break;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirm_reset;
    }
}
