/*
 * Builds the personal-center screen: onCreateView binds the layout through ButterKnife, fills
 * labels and the rows that depend on login in initView, fetches the robot help list in HelpList,
 * and registers two broadcast receivers on the hosting activity. Network callbacks and receivers
 * update the bound views later. Unbind in onDestroy sets those fields to null, which is why the
 * callbacks check them first. The login flag from DalriTroApplication decides whether the share
 * row, name and avatar are shown, and whether the unaccepted-share count is requested, both at
 * creation and in onResume. Clicks on six views are routed to onClick, which opens the matching
 * activity or a login prompt.
 */
package com.dalritro.blap.module.mycenter.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalritro.blap.R;
import com.dalritro.blap.app.DalriTroApplication;
import com.dalritro.blap.app.YouRenPreferences;
import com.dalritro.blap.dialog.SelectDialog;
import com.dalritro.blap.module.common.bean.Page;
import com.dalritro.blap.module.common.bean.ResultCall;
import com.dalritro.blap.module.common.bean.YRErrorCode;
import com.dalritro.blap.module.common.callback.YRResultCallback;
import com.dalritro.blap.module.deviceinfor.api.DeviceInforApi;
import com.dalritro.blap.module.login.activity.GetRobotHelpListActivity;
import com.dalritro.blap.module.login.activity.LoginActivity;
import com.dalritro.blap.module.login.api.LoginApi;
import com.dalritro.blap.module.login.bean.AllData;
import com.dalritro.blap.module.login.bean.RobotHelp;
import com.dalritro.blap.module.login.bean.User;
import com.dalritro.blap.module.mycenter.activity.FeedBackActivity;
import com.dalritro.blap.module.mycenter.activity.MycenterActivity;
import com.dalritro.blap.module.mycenter.activity.SetActivity;
import com.dalritro.blap.module.mycenter.activity.ShareRobotActivity;
import com.dalritro.blap.tool.LanguageParserTool;
import com.dalritro.blap.utils.ActivityUtils;
import com.dalritro.blap.utils.BoLoUtils;
import com.dalritro.blap.utils.YRLog;
import com.dalritro.blap.utils.YouRenSdkUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description : 个人中心
 * @packedName : com.dalritro.blap.module.mycenter.fragment.MyCenterFragment
 */

public class  MyCenterFragment extends Fragment {

    @BindView(R.id.background)
    ImageView background;

    @BindView(R.id.head_img)
    ImageView head_img;
    @BindView(R.id.set)
    ImageView set;
    @BindView(R.id.login_resiger)
    TextView login_resiger;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.customNumber)
    TextView customNumber;
    @BindView(R.id.customNumber1)
    TextView customNumber1;
    @BindView(R.id.custom)
    TextView custom;
    @BindView(R.id.text_share)
    TextView text_share;
    @BindView(R.id.text_severs)
    TextView text_severs;
    @BindView(R.id.text_help)
    TextView text_help;
    @BindView(R.id.area)
    RelativeLayout area;
    @BindView(R.id.help)
    RelativeLayout help;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.iv_new_failure)
    ImageView iv_new_failure;
    @BindView(R.id.rl_share)
    RelativeLayout rl_share;
    @BindView(R.id.view_share)
    View view_share;

    /**
     * Both receivers are registered on the hosting activity in initBroBroadCast and must be
     * unregistered from the same activity in onDestroyView.
     */
    UpdateBroadCast updateBroadCast;
    UpdateBroadCast2 updateBroadCast2;
    String version;//版本号
    /**
     * Paging info from the last successful help-list response; it stays null until one arrives and
     * is passed as is to GetRobotHelpListActivity.
     */
    Page page;
    Unbinder unbinder;
    /**
     * Boxed flag recomputed in each onResume; it is null before the first resume.
     */
    Boolean isVisibleToUser;
    /**
     * Starts as an empty list so the help click never passes null; it is replaced by the response
     * list only on a successful, non-empty help-list request.
     */
    private List<RobotHelp> robotHelpList = new ArrayList<>();
    /**
     * Login prompt shown when the avatar is tapped while logged out; each such tap replaces the
     * reference with a new dialog, and onDestroy dismisses and cancels the last one.
     */
    private SelectDialog mSelectDialog;
    /**
     * Takes no arguments; everything the screen shows is read from preferences and the network
     * when the view is created.
     */
    public static MyCenterFragment newInstance() {
        return new MyCenterFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching (false) because the fragment manager adds the returned view
        // to container itself.
        View view = inflater.inflate(R.layout.fragment_mycenter, container, false);
        // Binding has to come before initView and the requests, since they all read or write the
        // bound fields.
        unbinder = ButterKnife.bind(this, view);
        initView();
        HelpList();
        // Receivers are registered on every onCreateView; onDestroyView unregisters them, so each
        // view lifetime holds exactly one registered pair.
        initBroBroadCast(getActivity());
        return view;
    }
    /**
     * Sets all text from LanguageParserTool keys and shows or hides rows by skin code and login
     * state; runs once per created view.
     */
    private void initView() {
        text_share.setText(LanguageParserTool.getInstance().getStringValue("CT_SharedRobot"));
        text_severs.setText(LanguageParserTool.getInstance().getStringValue("CT_ServiceFeedback"));
        text_help.setText(LanguageParserTool.getInstance().getStringValue("CT_InstructionManual"));

        // The skin code "30" differs from 21, 19, 11 and 42, so the feedback row and its divider
        // are made visible.
        if (!"30".equals("21")
                && !"30".equals("19")
                && !"30".equals("11")
                && !"30".equals("42")){
            area.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
        }else {
            area.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        }
        // Only skin 21 hides the help row here; with "30" it stays as laid out until HelpList's
        // callback sets its visibility.
        if ("30".equals("21")){
            help.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
        }
        //皮肤3不显示客服联系方式
        if (!"30".equals("3")) {
            custom.setText(LanguageParserTool.getInstance().getStringValue("CT_CustomerService") + ":");
            String phone = "";
            String email = "";
            // The session or its system block can be missing, so phone and email fall back to
            // empty strings, and the email text is then left as the layout has it.
            if (YouRenPreferences.getSession(DalriTroApplication.getInstance()) != null && YouRenPreferences.getSession(DalriTroApplication.getInstance()).getSystem() != null) {
                phone = YouRenPreferences.getSession(DalriTroApplication.getInstance()).getSystem().getSuggestPhone();
                email = YouRenPreferences.getSession(DalriTroApplication.getInstance()).getSystem().getSuggestMail();
            }
            if (phone != null && !phone.isEmpty()) {
            }
            if (email != null && !email.isEmpty()) {
                customNumber1.setText(email);
            }

        }
        if (customNumber1.getVisibility()==View.VISIBLE||customNumber.getVisibility()==View.VISIBLE){

        }
        // Built from two language keys joined by "/", e.g. "Login/Register"; it is shown only in
        // the logged-out branch below.
        login_resiger.setText(LanguageParserTool.getInstance().getStringValue("LG_Login") + "/" + LanguageParserTool.getInstance().getStringValue("LG_Register"));
        // Logged in: the unaccepted-share count is requested and the share row shown; user details
        // come from stored preferences, not from the network.
        if (DalriTroApplication.getLogin()) {
            getShareNumber();
            rl_share.setVisibility(View.VISIBLE);
            view_share.setVisibility(View.VISIBLE);
            User user = YouRenPreferences.getUserInfo(getActivity());

            // A null or empty nickname leaves the name view's layout text in place.
            if (user.getNickName() != null && !user.getNickName().isEmpty()) {
                name.setText(user.getNickName());
            }

            // Avatar loading is skipped only for skin 11. The URL is decoded as a bitmap and
            // center-cropped, and login_tx is shown while it loads or if it fails.
            if (!"30".equals("11")) {
                if (user.getFaceImg() != null && !user.getFaceImg().isEmpty()) {
                    // DiskCacheStrategy.SOURCE caches the downloaded original rather than the
                    // transformed result.
                    Glide.with(this).load(user.getFaceImg())
                            .asBitmap()
                            .placeholder(R.drawable.login_tx)
                            .error(R.drawable.login_tx)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .centerCrop()
                            .into(new BitmapImageViewTarget(head_img) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    RoundedBitmapDrawable circularBitmapDrawable =
                                            RoundedBitmapDrawableFactory.create(getResources(), resource);
                                    circularBitmapDrawable.setCircular(true);
                                    head_img.setImageDrawable(circularBitmapDrawable);
                                }
                            });
                }
            }
            login_resiger.setVisibility(View.GONE);
            name.setVisibility(View.VISIBLE);

        }  else {
            login_resiger.setVisibility(View.VISIBLE);  //登录/注册 这个是在未登录的情况下才显示
            name.setVisibility(View.GONE);
            rl_share.setVisibility(View.GONE);
            view_share.setVisibility(View.GONE);
        }
    }
    /**
     * Requests the robot help list with the arguments "1" and "10", then decides whether the help
     * row and its divider show. They are visible only for a non-null, non-empty list, and hidden
     * on empty data or on error. Nothing is requested if the activity is already destroyed.
     */
    private void HelpList() {
        if (!ActivityUtils.isActivityDestroy(getActivity())) {
            LoginApi.getRobotHelpList("1", String.valueOf(10), new YRResultCallback<List<RobotHelp>>() {
                @Override
                public void onSuccess(ResultCall<List<RobotHelp>> resultCall) {
                    if (resultCall.getData() != null && !resultCall.getData().isEmpty()) {
                        robotHelpList = resultCall.getData();
                        // 分页
                        page = resultCall.getPage();
                        // The callback can arrive after unbind has nulled the fields, hence the
                        // checks on help and view1.
                        if (help!=null) {
                            help.setVisibility(View.VISIBLE);
                        }
                        if (view1!=null) {
                            view1.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (help!=null) {
                            help.setVisibility(View.GONE);
                        }
                        if (view1!=null) {
                            view1.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onError(YRErrorCode errorCode) {
                    if (help!=null) {
                        help.setVisibility(View.GONE);
                    }
                    if (view1!=null) {
                        view1.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Requests the count of unaccepted shares and toggles the iv_new_failure badge; it is called
     * from initView and again from onResume while logged in.
     */
    private void getShareNumber() {
        if (!ActivityUtils.isActivityDestroy(getActivity())) {
            LoginApi.getUnAcceptShareNum(new YRResultCallback<AllData>() {
                @Override
                public void onSuccess(ResultCall<AllData> resultCall) {
                    if (resultCall.getData().getShareNum() != null && !resultCall.getData().getShareNum().isEmpty()){
                        String shareNum = resultCall.getData().getShareNum();
                        if (iv_new_failure !=null){
                            // parseInt needs a decimal integer string: "3" gives 3 > 0 and shows
                            // the badge, while "0" hides it.
                            if (Integer.parseInt(shareNum) > 0){
                                iv_new_failure.setVisibility(View.VISIBLE);
                            }else {
                                iv_new_failure.setVisibility(View.GONE);
                            }
                        }
                    }else {
                        if (iv_new_failure !=null) {
                            iv_new_failure.setVisibility(View.GONE);
                        }
                    }
                }
                @Override
                public void onError(YRErrorCode errorCode) {
                    // On error the badge is hidden, but only while the activity is still alive.
                    if (!ActivityUtils.isActivityDestroy(getActivity())) {
                        if (iv_new_failure !=null) {
                            iv_new_failure.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }
   @Override
    public void onResume() {
         super.onResume();
        // After super.onResume, isResumed is true, so the result rests on getUserVisibleHint,
        // which a view pager sets to false for pages that are not in front.
        isVisibleToUser =isResumed() && this.getUserVisibleHint();
       // The share count is refreshed only when logged in and the page is visible, so returning to
       // this tab updates the badge.
       if (DalriTroApplication.getLogin()&&isVisibleToUser) {
           getShareNumber();//个人中心选中的时候还需要再次请求一次
           YRLog.e("可见可见","可见可见");
       }
    }


    /**
     * Bound to six views through MyCenterFragment_ViewBinding; the view id picks the action.
     */
    @OnClick({R.id.head_img, R.id.set, R.id.login_resiger, R.id.area, R.id.rl_share, R.id.help})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_img://登入成功之后跳转到个人信息的界面
                if (DalriTroApplication.getLogin()) {
                    MycenterActivity.launch(getActivity());
                } else {
                    //展示登陆对话框
                    mSelectDialog = new SelectDialog(getActivity(), 0.8f);
                    mSelectDialog.getContext();
                    mSelectDialog.show();
                    mSelectDialog.setinistView(LanguageParserTool.getInstance().getStringValue("LG_LoginOrNot"));
                    mSelectDialog.setOnButtonClickListener(new SelectDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(int which) {
                            switch (which) {
                                case 0:
                                    mSelectDialog.dismiss();
                                    break;

                                case 1:
                                    mSelectDialog.dismiss();
                                    LoginActivity.launch(getActivity());
                                    break;
                            }
                        }
                    });
                }

                break;
            case R.id.set:
                SetActivity.launch(getActivity());
                break;
            case R.id.login_resiger://否则跳转到登陆的界面
                LoginActivity.launch(getActivity());
                break;
            case R.id.rl_share:
                ShareRobotActivity.launch(getActivity());
                break;
            case R.id.area:
                FeedBackActivity.launch(getActivity());
                break;
            case R.id.help:
                // Passes whatever help data is stored: the empty initial list and a null page if
                // HelpList has not yet succeeded.
                GetRobotHelpListActivity.launch(getActivity(), robotHelpList, page);
                YRLog.e("获取手机的ip=",YouRenSdkUtil.getIPAddress(getActivity()));
                break;

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (updateBroadCast2 != null) {
            getActivity().unregisterReceiver(updateBroadCast2);
            updateBroadCast2 = null;
        }
        if (updateBroadCast != null) {
            getActivity().unregisterReceiver(updateBroadCast);
            updateBroadCast = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbind nulls the bound fields and detaches the click listeners. The binding throws if
        // unbind is called a second time, so this must stay the only call on this Unbinder.
        unbinder.unbind();
        if (mSelectDialog != null) {
            if (mSelectDialog.isShowing()) {
                mSelectDialog.dismiss();
            }
            mSelectDialog.cancel();
            mSelectDialog = null;
        }
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. Receivers already released in onDestroyView are null and skipped here.
        if (updateBroadCast2 != null) {
            getActivity().unregisterReceiver(updateBroadCast2);
        }
        if (updateBroadCast != null) {
            getActivity().unregisterReceiver(updateBroadCast);
        }
    }

    /**
     * Registers the avatar receiver for BoLoUtils.UPDATE_INFOR and the name receiver for
     * BoLoUtils.UPDATE_INFOR_NAME on the given activity. Receivers registered this way run on the
     * main thread, so they may touch views directly.
     */
    private void initBroBroadCast(Activity context) {
        updateBroadCast = new UpdateBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BoLoUtils.UPDATE_INFOR);
        context.registerReceiver(updateBroadCast, filter);

        updateBroadCast2 = new UpdateBroadCast2();
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction(BoLoUtils.UPDATE_INFOR_NAME);
        context.registerReceiver(updateBroadCast2, filter1);
    }

    /**
     * Sets the shown name from the "name" extra of an UPDATE_INFOR_NAME broadcast; a missing extra
     * yields null, which TextView shows as empty text.
     */
    public class UpdateBroadCast2 extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            name.setText(intent.getStringExtra("name"));
        }
    }

    /**
     * Reloads the avatar from the "url" extra of an UPDATE_INFOR broadcast. It applies the same
     * circular crop as initView, but with no placeholder, error image or disk cache setting.
     */
    public class UpdateBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Glide.with(getActivity()).load(intent.getStringExtra("url"))
                    .asBitmap()
                    .centerCrop()
                    .into(new BitmapImageViewTarget(head_img) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            head_img.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }
    }

    /**
     * Sends a bind request through DeviceInforApi.bindRobot with two fixed string arguments; the
     * outcome does not change any of the fragment's views.
     */
    public void setBindRobot(){
        DeviceInforApi.bindRobot("YOUR_ROBOT_SN", "YOUR_ROBOT_KEY", new YRResultCallback<ResultCall>() {
            @Override
            public void onSuccess(ResultCall<ResultCall> resultCall) {

            }

            @Override
            public void onError(YRErrorCode errorCode) {

            }
        });
    }
}
