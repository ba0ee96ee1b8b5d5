/*
 * Full-screen entry screen for the egg module. It plays an animated GIF background, offers a
 * button that fetches the action-game music list and opens SelectMusicActivity, shows an optional
 * button to open the user's own list, and offers a back button. While the screen lives, a
 * preference flag marks the app as inside the egg module; onDestroy clears it.
 */
package com.dalritro.blap.module.egg.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalritro.blap.R;
import com.dalritro.blap.app.DalriTroApplication;
import com.dalritro.blap.app.YouRenPreferences;
import com.dalritro.blap.module.common.bean.ResultCall;
import com.dalritro.blap.module.common.bean.YRErrorCode;
import com.dalritro.blap.module.common.callback.YRResultCallback;
import com.dalritro.blap.module.egg.bean.ActionGameInfo;
import com.dalritro.blap.module.login.api.LoginApi;
import com.dalritro.blap.utils.GlideUtils;
import com.dalritro.blap.utils.NotificationsUtil;

import java.util.List;

public class EggLogoActivity extends Activity {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.iv_enter)
    ImageView iv_enter;
    @BindView(R.id.iv_action)
    ImageView iv_action;

    /**
     * Asset path of the animated background loaded into back_img.
     */
    String gifUrl = "file:///android_asset/egg_ch_sy.gif";
    /**
     * True while a music-list request is in flight, so repeated taps on iv_enter do not start
     * parallel requests.
     */
    boolean isGetData = false;

    public static void launch(Context context, boolean isdata) {
        Intent intent = new Intent(context, EggLogoActivity.class);
        // NEW_TASK lets callers start this screen from a non-activity context such as the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The boolean passed as isdata later decides whether iv_action is visible.
        intent.putExtra("hasDate", isdata);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The title feature and full-screen flags are set before super.onCreate and setContentView
        // because window features cannot be requested once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_egg_logo);
        ButterKnife.bind(this);
        DalriTroApplication.getInstance().addActivity(this);
        DalriTroApplication.getInstance().addEnterActivity(this);
        // Set to true here and back to false in onDestroy, so the flag tracks whether this screen
        // exists.
        YouRenPreferences.saveIsInEgg(this,true);
        GlideUtils.loadGif(this,back_img,gifUrl);
        // Missing extra defaults to false, which hides the iv_action button.
        if(getIntent().getBooleanExtra("hasDate",false)){
            iv_action.setVisibility(View.VISIBLE);
        }else{
            iv_action.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.iv_enter,R.id.iv_action,R.id.iv_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_enter://脚本
                // A tap while a request is still pending is dropped rather than queued.
                if(!isGetData){
                    getData();
                }

                break;
            case R.id.iv_action://我的剧本
                GetMyActionGameListActivity.launch(this);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    public void getData() {
        // Set before the request starts so the guard in onClick sees it at once.
        isGetData=true;
        LoginApi.getActionGameMusicList(new YRResultCallback<List<ActionGameInfo>>() {
            @Override
            public void onSuccess(ResultCall<List<ActionGameInfo>> rm) {
                // Reset on both success and error so the button works again. An empty or null list
                // opens nothing and shows no message.
                isGetData=false;
                if (rm.getData() != null && rm.getData().size() > 0) {
                    SelectMusicActivity.launch(EggLogoActivity.this, rm.getData(), 0);

                }
            }

            @Override
            public void onError(YRErrorCode code) {
                isGetData=false;
                if (code.getErrorMsg() != null) {
                    // Shows the server's error text only when one is present; otherwise the
                    // failure is silent.
                    NotificationsUtil.newShow(EggLogoActivity.this,code.getErrorMsg());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Swaps the animated GIF for a static drawable and hides the view before the screen goes
        // away.
        if(back_img!=null){
            GlideUtils.loadCommonImage(R.drawable.device_hd,back_img);
            back_img.setVisibility(View.GONE);
        }

        // Clears the in-egg flag before super.onDestroy, matching the true value stored in
        // onCreate.
        YouRenPreferences.saveIsInEgg(this,false);
        super.onDestroy();
    }
}
