/*
 * Shows the robot identified by a scanned QR code and lets the user continue to the reset screen.
 * initView cuts the model out of the QR text. getRobotGoodInfo then asks the server for that
 * model's robot record on an I/O thread and handles the reply on the main thread, filling the
 * name, model and picture and clearing isError. The Next button does nothing while isError is set.
 * Otherwise it passes the server's robot fields, plus the launch type and isBin, to
 * ResetDeviceActivity.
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
import com.dalritro.blap.module.adddevice.bean.RobotBean;
import com.dalritro.blap.module.common.activity.BaseActivity;
import com.dalritro.blap.ui.BLToolbar;
import com.dalritro.blap.utils.GlideUtils;
import com.dalritro.blap.utils.NotificationsUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 查看搜索到的机器人运行界面
 */
public class SearchResultsActivity extends BaseActivity {

    @BindView(R.id.tb_tool)
    BLToolbar tbTool;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_model)
    TextView tvModel;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.image_robot)
    ImageView imageRobot;


    private String robotName;
    private String robotModel;
    private String robotImg;
    private String robotId;
    private String type;
    private String inMode;
    private boolean isBin;

    /**
     * url is the raw scanned text; initView extracts the model from it.
     */
    public static void launch(Context context, String url, String type, boolean isBin) {
        Intent intent = new Intent(context, SearchResultsActivity.class);
        intent.putExtra("QRCode_Url", url);
        intent.putExtra("type", type);
        intent.putExtra("isBin", isBin);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_results;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Order matters: getRobotGoodInfo sends robotModel, which initView sets.
        getRobotGoodInfo();
    }

    private void initView() {
        initToolbar(tbTool);
        tbTool.setTitle(getStringValue("CWF_CheckResult"));
        tvNext.setText(getStringValue("COM_Next"));
        String qrCode = getIntent().getStringExtra("QRCode_Url");
        type = getIntent().getStringExtra("type");
        isBin = getIntent().getBooleanExtra("isBin", false);
        String focus = "robot_type_model=";
        // The text after the first "robot_type_model=" (up to any later one) becomes the model, so
        // "…?robot_type_model=A7" gives "A7". If the marker is absent, or nothing follows it, the
        // split has one element and index 1 throws. A null URL throws too. Both are caught and
        // leave robotModel null.
        try {
            robotModel = qrCode.split(focus)[1];
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @OnClick(R.id.tv_next)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_next:
                // isError starts true, so Next stays blocked until a usable response has
                // arrived.
                if (isError) return;
                // These values come from the server reply rather than the QR text, because onNext
                // overwrote robotModel as well.
                ResetDeviceActivity.launch(this, robotId, robotImg, robotModel, type, inMode, isBin);
                DalriTroApplication.getInstance().addActivity(this);
                break;
        }
    }

    private boolean isError = true;
    /**
     * Held so onDestroy can cancel the request; a reply that comes afterwards never reaches the
     * views.
     */
    private Disposable robotInfoDisposable;

    /**
     * 请求机器人的信息,
     */
    private void getRobotGoodInfo() {
        DeviceConnectApi.getInstans().getRobotGoodInfo(robotModel).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<RobotBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        robotInfoDisposable = d;
                    }

                    @Override
                    public void onNext(HttpResult<RobotBean> robotBeanHttpResult) {

                        // Success needs an OK result with non-null data and a non-null robot. Any
                        // other reply shows a localized message and keeps Next blocked.
                        if (robotBeanHttpResult.isResultOk()
                                && robotBeanHttpResult.getData() != null && robotBeanHttpResult.getData().getRobot() != null) {
                            robotId = robotBeanHttpResult.getData().getRobot().getRobotId();
                            robotImg = robotBeanHttpResult.getData().getRobot().getRobotImg();
                            robotName = robotBeanHttpResult.getData().getRobot().getRobotName();
                            robotModel = robotBeanHttpResult.getData().getRobot().getRobotModel();
                            inMode = robotBeanHttpResult.getData().getRobot().getInModel();
                            tvName.setText(robotName);
                            tvModel.setText(robotModel);
                            isError = false;
                            GlideUtils.displayCustomQualityImage(robotBeanHttpResult.getData().getRobot().getRobotImg(), imageRobot, 100);
                        } else {
                            NotificationsUtil.newShow(SearchResultsActivity.this, getStringValue("CWF_TheQRCodeDoesNotDelong"));
                            isError = true;
                        }

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // An error only keeps Next blocked; no message is shown.
                        isError = true;
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Override
    protected void onDestroy() {
        // The request is cancelled before super.onDestroy, so no callback runs once the screen is
        // being torn down.
        if (robotInfoDisposable != null) robotInfoDisposable.dispose();
        super.onDestroy();
    }


}
