/*
 * Signs a user in with an account, either a phone number or an email, and a password, and lets
 * them choose a server region before doing so. onCreate calls initView, which fills the labels,
 * restores the last account name, shows the agreement link according to the stored Session and
 * registers LogoBroadCast. The login button validates the input through isLogin, then login()
 * sends LoginApi.login. On result "0" it stores the account and login flags and calls getUserInfo,
 * which merges the profile, reopens MainActivity and finishes this screen. Picking a different
 * region in the popup sets selectedArea and touchArea, and showPopuWin asks for confirmation
 * before saving the area, rebuilding the HTTP client and refreshing the Session through initSoft.
 * The shared LoadDialog stays visible while requests run, and error paths or onDestroy close it.
 */
package com.dalritro.blap.module.login.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalritro.blap.R;
import com.dalritro.blap.app.DalriTroApplication;
import com.dalritro.blap.app.YouRenPreferences;
import com.dalritro.blap.dialog.LoadDialog;
import com.dalritro.blap.dialog.NormalDialog;
import com.dalritro.blap.module.common.activity.BaseActivity;
import com.dalritro.blap.module.common.bean.ResultCall;
import com.dalritro.blap.module.common.bean.YRErrorCode;
import com.dalritro.blap.module.common.callback.YRResultCallback;
import com.dalritro.blap.module.imsocket.socketService.IMService;
import com.dalritro.blap.module.login.api.LoginApi;
import com.dalritro.blap.module.login.bean.Account;
import com.dalritro.blap.module.login.bean.AllData;
import com.dalritro.blap.module.login.bean.Session;
import com.dalritro.blap.module.login.bean.User;
import com.dalritro.blap.module.main.activity.MainActivity;
import com.dalritro.blap.module.mycenter.activity.DealInfoActivity;
import com.dalritro.blap.module.mycenter.activity.FeedBackActivity;
import com.dalritro.blap.module.mycenter.activity.FeedSumbitActivity;
import com.dalritro.blap.server.HttpMethodsClient;
import com.dalritro.blap.tool.RegEx;
import com.dalritro.blap.utils.BoLoUtils;
import com.dalritro.blap.utils.NotificationsUtil;
import com.dalritro.blap.utils.UIUtils;
import com.dalritro.blap.utils.YouRenSdkUtil;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity {
    /**
     * Each BindView field is filled by ButterKnife with the view that has the given id once the
     * activity has been bound, so none of them may be read before that binding has run.
     */
    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.accountNumber)
    EditText accountNumber;
    @BindView(R.id.passWord)
    EditText passWord;
    @BindView(R.id.passWord_eyes)
    ImageView passWord_eyes;
    @BindView(R.id.register)
    TextView register;
    @BindView(R.id.forgetPassword)
    TextView forgetPassword;
    @BindView(R.id.login)
    TextView login;
    @BindView(R.id.deal)
    TextView deal;
    @BindView(R.id.tv_area)
    TextView tv_area;
    boolean isPwdLogin = true;
    SharedPreferences sharedPreferences;
    Long startLoginTime;
    Long endLoginTime;
    // 1：手机号登录          2：邮箱登录
    String loginType = "1";
    /**
     * phoneStr holds the trimmed account text and pwdStr the raw password, and isLogin captures
     * both; login() and its success callback read these fields, so isLogin must run before the
     * request is built.
     */
    String phoneStr;
    String pwdStr;
    /**
     * Agreement flag copied from the stored Session in initView: "1" shows the privacy link, and
     * "0" or a missing session hides it.
     */
    String isHadAgreement;
    /**
     * Region code and its localized label picked in the popup but not yet confirmed; the popup
     * click listener writes both, and they are applied only when the confirm button in showPopuWin
     * is pressed.
     */
    String selectedArea = "CN";
    String touchArea = "";
    /**
     * Receiver registered in initView and unregistered in onDestroy; the two calls have to stay
     * paired.
     */
    LogoBroadCast logoBroadCast;
    private PopupWindow mPopupWindow;
    /**
     * True while the password is shown as plain text; each tap on the eye icon flips it.
     */
    private boolean mbDisplayFlg = false;
    /**
     * Set in onDestroy so that showPopuWin does not build or show a dialog for a destroyed
     * activity.
     */
    private boolean isDestroy = false;
    /**
     * User id from the login response, used by getUserInfo when the profile reply carries no id.
     */
    private String userId = "";
    /**
     * Post-login routing value from launch1: "1" and "2" pick special routes in getUserInfo. The
     * other launchers put no extra, so initView overwrites this with null and getUserInfo falls
     * back to a plain MainActivity launch.
     */
    private String feed = "0";
    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be called with a non-Activity context, such as the
     * application context.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same as launch, but passes the feed value that getUserInfo uses to choose the screens to
     * open after sign-in.
     */
    public static void launch1(Context context, String feed) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("feed",feed);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * With isfirst true, the back button and the back image reopen MainActivity before this screen
     * closes.
     */
    public static void launch2(Context context, boolean isfirst) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("isfirst", isfirst);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 返回键等是否退回到主页
     */
    boolean isfirst = false;

    /**
     * Supplies the layout resource this activity shows, as BaseActivity requires.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView reads the bound views and the intent extras, so it runs only after the base
        // class has finished its setup.
        super.onCreate(savedInstanceState);
        initView();

    }


    private void initView() {
        register.setText(getStringValue("LG_Register"));

        forgetPassword.setText(getStringValue("CT_ForgotPassword"));
        login.setText(getStringValue("LG_Login"));
        deal.setText(getStringValue("LG_PrivatePolicy"));
        // getStringExtra returns null when launch1 was not used, and getUserInfo treats null the
        // same as an empty value.
        feed=getIntent().getStringExtra("feed");
        isfirst = getIntent().getBooleanExtra("isfirst", false);
        // Any other non-empty agreement value leaves the link with whatever visibility the layout
        // gives it.
        Session session = YouRenPreferences.getSession(this);
        if (session != null && session.getSoft() != null && session.getSoft().getIsHadAgreement() != null
                && !session.getSoft().getIsHadAgreement().isEmpty()) {
            isHadAgreement = session.getSoft().getIsHadAgreement();
            if (isHadAgreement.equals("1")) {
                deal.setVisibility(View.VISIBLE);
            } else if (isHadAgreement.equals("0")) {
                deal.setVisibility(View.GONE);
            }
        } else {
            deal.setVisibility(View.GONE);
        }

        // The single loading dialog is created here and reused by login() and initSoft;
        // dismissDialog and onDestroy close it.
        dialog = new LoadDialog(this);
        // The label starts as a generic "select region" prompt and is replaced only for the four
        // known codes, so an unknown stored code keeps the prompt.
        String selectArea = YouRenPreferences.getSelectArea(this);
        tv_area.setText(getStringValue("LG_SelectRegion"));
        if (selectArea.equals("CN")) {
            tv_area.setText(getStringValue("LG_CN"));
        } else if (selectArea.equals("AS")) {
            tv_area.setText(getStringValue("LG_Asia"));
        } else if (selectArea.equals("EU")) {
            tv_area.setText(getStringValue("CT_Europe"));
        } else if (selectArea.equals("NA")) {
            tv_area.setText(getStringValue("LG_US"));
        }

        // The two literals differ, so the comparison is false and the region label is always
        // visible.
        if ("30".equals("19")) {
            tv_area.setVisibility(View.GONE);
        } else {
            tv_area.setVisibility(View.VISIBLE);
        }

        //获取登录账号
        Account account = YouRenPreferences.getAccount(this);
        // Prefills the last account name from preferences and puts the cursor after its last
        // character; an empty or null name leaves the field blank.
        if (account != null) {
            String accountName = account.getAccount();

            if (accountName != null && !accountName.equals("")) {
                accountNumber.setText(accountName);
                accountNumber.setSelection(accountName.length());//控制光标在行尾 

            }
        }

        // Listens for BoLoUtils.LOGO_UPDATE broadcasts for as long as this activity is alive.
        logoBroadCast = new LogoBroadCast();
        IntentFilter intentFile = new IntentFilter();
        intentFile.addAction(BoLoUtils.LOGO_UPDATE);
        registerReceiver(logoBroadCast, intentFile);

    }


    /**
     * Builds the region menu. Each row's click writes selectedArea and touchArea and compares the
     * code with the area stored when the menu was built; only a different code opens the
     * confirmation dialog. After any row click the popup is closed, which also runs its dismiss
     * listener.
     */
    private View getPopupWindowContentView() {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_area_layout, null);
        TextView china = (TextView) contentView.findViewById(R.id.textview_china);
        TextView asia = (TextView) contentView.findViewById(R.id.textview_asia);
        TextView europe = (TextView) contentView.findViewById(R.id.textview_europe);
        TextView america = (TextView) contentView.findViewById(R.id.textview_america);
        china.setText(getStringValue("LG_CN"));
        asia.setText(getStringValue("LG_Asia"));
        europe.setText(getStringValue("CT_Europe"));
        america.setText(getStringValue("LG_US"));

        // The literals differ, so the else branch runs and each row keeps the label that matches
        // its own id.
        if ("30".equals("46")) {
            china.setText(getStringValue("CT_Europe"));
            asia.setText(getStringValue("LG_US"));
            europe.setText(getStringValue("LG_CN"));
            america.setText(getStringValue("LG_Asia"));
        } else {
            china.setText(getStringValue("LG_CN"));
            asia.setText(getStringValue("LG_Asia"));
            europe.setText(getStringValue("CT_Europe"));
            america.setText(getStringValue("LG_US"));
        }

        // The first comparison is true, so the China row and its divider are always hidden,
        // leaving Asia, Europe and America to pick from.
        if ("30".equals("30") || "30".equals("31")) {
            contentView.findViewById(R.id.textview_china).setVisibility(View.GONE);
            contentView.findViewById(R.id.view_china).setVisibility(View.GONE);
        } else {
            contentView.findViewById(R.id.textview_china).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.view_china).setVisibility(View.VISIBLE);
        }
        // Read once when the menu is built, so it stays fixed while the popup is open.
        String area = YouRenPreferences.getSelectArea(this);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with the stored area "AS", tapping Europe sets selectedArea to "EU",
                // which differs, so the dialog opens. Tapping Asia sets "AS" again, which matches,
                // so nothing is saved and the popup just closes.
                switch (v.getId()) {
                    case R.id.textview_china:
                        if ("30".equals("46")) {
                            selectedArea = "EU";
                            touchArea = getStringValue("CT_Europe");
                        } else {
                            selectedArea = "CN";
                            touchArea = getStringValue("LG_CN");
                        }
                        if (!area.equals(selectedArea)) {
                            showPopuWin();
                        }
                        break;
                    case R.id.textview_asia:
                        if ("30".equals("46")) {
                            selectedArea = "NA";
                            touchArea = getStringValue("LG_US");
                        } else {
                            selectedArea = "AS";
                            touchArea = getStringValue("LG_Asia");
                        }
                        if (!area.equals(selectedArea)) {
                            showPopuWin();
                        }
                        break;
                    case R.id.textview_europe:
                        if ("30".equals("46")) {
                            selectedArea = "CN";
                            touchArea = getStringValue("LG_CN");
                        } else {
                            selectedArea = "EU";
                            touchArea = getStringValue("CT_Europe");
                        }

                        if (!area.equals(selectedArea)) {
                            showPopuWin();
                        }
                        break;
                    case R.id.textview_america:
                        if ("30".equals("46")) {
                            selectedArea = "AS";
                            touchArea = getStringValue("LG_Asia");
                        } else {
                            selectedArea = "NA";
                            touchArea = getStringValue("LG_US");
                        }

                        if (!area.equals(selectedArea)) {
                            showPopuWin();
                        }
                        break;
                }
                // Closing the popup here triggers onDismiss, which puts the window alpha back to
                // 1.
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }

            }
        };
        // Gives press feedback: the row turns gray on ACTION_DOWN and white again on ACTION_UP.
        // Returning false leaves the event unconsumed, so the click listener still fires.
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (v.getId()) {
                    case R.id.textview_china:
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                contentView.findViewById(R.id.textview_china).setBackgroundColor(getResources().getColor(R.color.gray_round));
                                break;
                            case MotionEvent.ACTION_UP:
                                contentView.findViewById(R.id.textview_china).setBackgroundColor(getResources().getColor(R.color.white));
                                break;
                        }
                        break;

                    case R.id.textview_asia:
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                contentView.findViewById(R.id.textview_asia).setBackgroundColor(getResources().getColor(R.color.gray_round));
                                break;
                            case MotionEvent.ACTION_UP:
                                contentView.findViewById(R.id.textview_asia).setBackgroundColor(getResources().getColor(R.color.white));
                                break;
                        }
                        break;

                    case R.id.textview_europe:
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                contentView.findViewById(R.id.textview_europe).setBackgroundColor(getResources().getColor(R.color.gray_round));
                                break;
                            case MotionEvent.ACTION_UP:
                                contentView.findViewById(R.id.textview_europe).setBackgroundColor(getResources().getColor(R.color.white));
                                break;
                        }
                        break;

                    case R.id.textview_america:
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                contentView.findViewById(R.id.textview_america).setBackgroundColor(getResources().getColor(R.color.gray_round));
                                break;
                            case MotionEvent.ACTION_UP:
                                contentView.findViewById(R.id.textview_america).setBackgroundColor(getResources().getColor(R.color.white));
                                break;
                        }
                        break;
                }
                return false;
            }
        };
        // The literals differ, so this block never hides any row.
        if ("30".equals("45")) {
            contentView.findViewById(R.id.textview_china).setVisibility(View.GONE);
            contentView.findViewById(R.id.textview_asia).setVisibility(View.GONE);
            contentView.findViewById(R.id.vw_china).setVisibility(View.GONE);
            contentView.findViewById(R.id.vw_asia).setVisibility(View.GONE);
        }
        // The same two listeners serve all four rows and tell them apart by view id.
        contentView.findViewById(R.id.textview_china).setOnClickListener(clickListener);
        contentView.findViewById(R.id.textview_asia).setOnClickListener(clickListener);
        contentView.findViewById(R.id.textview_europe).setOnClickListener(clickListener);
        contentView.findViewById(R.id.textview_america).setOnClickListener(clickListener);

        contentView.findViewById(R.id.textview_china).setOnTouchListener(touchListener);
        contentView.findViewById(R.id.textview_asia).setOnTouchListener(touchListener);
        contentView.findViewById(R.id.textview_europe).setOnTouchListener(touchListener);
        contentView.findViewById(R.id.textview_america).setOnTouchListener(touchListener);

        return contentView;
    }

    /**
     * Returns the screen x and y for the popup's top-left corner. The popup is right-aligned to
     * the screen and goes below the anchor unless too little room remains. Example: screen height
     * 1920, anchor top 1700, anchor height 100, popup height 300: 1920-1700-100 = 120 < 300, so y
     * = 1700-300 = 1400; with room below, y would be 1800.
     */
    public static int[] calculatePopWindowPos(final View anchorView, final View contentView) {
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        final int screenHeight = UIUtils.getScreenHeight();
        final int screenWidth = UIUtils.getScreenWidth();

        if (contentView != null) {
            try {
                contentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // measure(0, 0) passes UNSPECIFIED specs, so the view reports its natural
                // wrap-content size; this is needed because the popup is not laid out yet.
                contentView.measure(0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        final int mHeight = contentView.getMeasuredHeight();
        final int mWidth = contentView.getMeasuredWidth();
        final boolean positionFlag = (screenHeight - anchorLoc[1] - anchorHeight) < mHeight;
        if (positionFlag) {
            // 显示在anchorView的上边
            windowPos[0] = screenWidth - mWidth;
            windowPos[1] = anchorLoc[1] - mHeight;
        } else {
            // 显示在anchorView的下面
            windowPos[0] = screenWidth - mWidth;
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }
        return windowPos;
    }

    /**
     * 创建一个半透明的效果
     */
    public static void setBackgroundAlpha(Activity activity, float bgAlpha) {
        // An alpha of exactly 1 clears FLAG_DIM_BEHIND and any other value adds it; the screen
        // passes 0.7 while the region popup is open and 1 when it closes.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            activity.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Builds a fresh popup each time the region label is tapped and replaces any earlier reference
     * in mPopupWindow.
     */
    private void showPopupWindow(View anchorView) {
        // 一个自定义的布局，作为显示的内容
        View contentView = getPopupWindowContentView();
        mPopupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // 设置背景颜色，要先强制取消之前的背景设置
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        // Each way of closing the popup ends here, so the dimming added in onClick is always
        // undone.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() { // popwindow消失监听方法
            @Override
            public void onDismiss() {
                if (LoginActivity.this != null) {
                    if (mPopupWindow != null && mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                    setBackgroundAlpha(LoginActivity.this, 1f); // 透明度
                }
            }
        });
        int loc[] = calculatePopWindowPos(anchorView, contentView);
        // Moves the popup 20 px left, away from the right edge of the screen.
        loc[0] = loc[0] - 20;
        // START|TOP gravity makes loc an offset from the top-left of the screen, which matches
        // what calculatePopWindowPos returns.
        mPopupWindow.showAtLocation(anchorView, Gravity.START | Gravity.TOP, loc[0], loc[1]);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                if (isfirst) {
                    MainActivity.launch(this);
                }
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * One handler serves every clickable view on the screen, and the view id chooses the action.
     */
    @OnClick({R.id.back_img,R.id.register, R.id.forgetPassword, R.id.login, R.id.deal, R.id.tv_area, R.id.passWord_eyes})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register:
                ResigerActivity.launch(this);
                break;
            case R.id.forgetPassword:
                PasswordActivity.launch(this, "2", "2", "2", "");
                break;
            case R.id.login:
                // The keyboard is hidden first, then isLogin fills phoneStr and pwdStr and shows a
                // prompt if either is empty; login() checks them again.
                hideKeyBorad();
                if (isLogin()) {
                    login();
                }
                break;
            case R.id.deal:
                DealInfoActivity.launch(this);
                break;
            case R.id.back_img:
                if (isfirst) {
                    MainActivity.launch(this);
                }
                finish();
                break;
            case R.id.tv_area:
                // Shows the popup anchored on the region label, then dims the activity behind it.
                showPopupWindow(tv_area);
                setBackgroundAlpha(this, 0.7f); // 透明度
                break;
            case R.id.passWord_eyes:
                // Switches between plain and masked text and moves the cursor back to the end
                // after each change; the icon's selected state follows the mode.
                if (!mbDisplayFlg) {
                    passWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passWord.setSelection(passWord.getText().length());
                    passWord_eyes.setSelected(true);
                } else {
                    passWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passWord.setSelection(passWord.getText().length());
                    passWord_eyes.setSelected(false);
                }
                mbDisplayFlg = !mbDisplayFlg;
                passWord.postInvalidate();
                break;
        }
    }

    /**
     * The account is trimmed but the password is not: an account of "  " counts as empty and shows
     * a prompt, while a password of " " passes.
     */
    public boolean isLogin() {
        phoneStr = accountNumber.getText().toString().trim();
        pwdStr = passWord.getText().toString();

        if (phoneStr.isEmpty()) {
            NotificationsUtil.newShow(this, getStringValue("LG_PleaseInputAccount"));
            return false;
        }
        if (pwdStr.equals("")) {
            NotificationsUtil.newShow(this, getStringValue("LG_PleaseInputPassword"));
            return false;
        }

        return true;
    }

    /**
     * The account type comes from its format: "1" for a mobile number, "2" for an email. Text that
     * matches neither keeps the previous loginType, which is "1" at first. The loading dialog
     * opens before the request.
     */
    private void login() {
        try {
            if (isLogin()) {
                if (RegEx.isMobileNO(phoneStr)) {
                    loginType = "1";
                } else if (RegEx.isEmail(phoneStr)) {
                    loginType = "2";
                }
                try {
                    startLoginTime = System.currentTimeMillis();
                    dialog.show();
                    LoginApi.login(phoneStr, pwdStr, loginType, new YRResultCallback<AllData>() {
                        @Override
                        public void onSuccess(ResultCall<AllData> date) {
                            // Result "0" means success. On success the loading dialog stays open,
                            // because getUserInfo ends by finishing the activity and onDestroy
                            // closes the dialog.
                            if (date.getResult().equals("0")) {
                                getUserInfo();
                                YouRenPreferences.saveIsLogin(LoginActivity.this, true);
                                YouRenPreferences.saveIsLoginInOther(DalriTroApplication.getInstance(), false);
                                YouRenPreferences.saveIsLoginJava(LoginActivity.this, true);
                                IMService.re_LoginIm(true);
                                // Updates the stored Account object in place, not a new one, and
                                // then writes it back with storeAccount.
                                Account account = YouRenPreferences.getAccount(LoginActivity.this);
                                account.setAccount(phoneStr);
                                account.setAccountType(loginType);
                                account.setPassWord(pwdStr);
                                account.setVersion(date.getVersion());
                                account.setFace(date.getData().getFace());
                                account.setToken(date.getData().getToken());
                                // The H5 token is replaced only when the response carries one, so
                                // an earlier stored token is kept otherwise.
                                if (date.getData().getH5Token() != null) {
                                    account.setH5Token(date.getData().getH5Token());
                                }
                                account.setNickName(date.getData().getNickName());
                                account.setUserId(date.getData().getUserId());
                                account.setIsOpenPush(date.getData().getIsOpenPush());
                                // Kept so getUserInfo can still set an id when the profile reply
                                // has none.
                                userId = date.getData().getUserId();
                                YouRenPreferences.storeAccount(LoginActivity.this, account);
                                // A null agreement in the response stores acceptance as true for
                                // this user id, and any agreement object stores false.
                                if (date.getData().getAgreement() == null) {
                                    YouRenPreferences.saveIsAcceptAgreement(LoginActivity.this, date.getData().getUserId(), true);
                                } else {
                                    YouRenPreferences.saveIsAcceptAgreement(LoginActivity.this, date.getData().getUserId(), false);
                                }
                            } else {
                                // Server-side rejection: closes the loading dialog, shows the
                                // server message and makes the login button clickable again.
                                dismissDialog();
                                showToast(date.getMsg());
                                login.setClickable(true);
                            }

                        }

                        @Override
                        public void onError(YRErrorCode error) {
                            dismissDialog();
                            showToast(error.getErrorMsg());
                            login.setClickable(true);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets isDestroy first so showPopuWin is blocked, then closes the loading dialog, the popup
     * and the confirmation dialog, and unregisters the receiver that initView registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroy = true;
        if (dialog != null) {
            dialog.dismiss();
        }
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
        if (mNormalDialog != null && mNormalDialog.isShowing()) {
            mNormalDialog.dismiss();
            mNormalDialog = null;
        }
        if (logoBroadCast != null) {
            unregisterReceiver(logoBroadCast);

        }

    }

    /**
     * Merges the profile reply into the stored User, copying only non-null fields so existing
     * values survive. In all three outcomes (profile data, no data, or error) it destroys any open
     * MainActivity, starts a new one and finishes this screen.
     */
    private void getUserInfo() {
        LoginApi.getUserInfo(new YRResultCallback<User>() {
            @Override
            public void onSuccess(ResultCall<User> date) {
                if (date.getData() != null) {
                    User info = YouRenPreferences.getUserInfo(LoginActivity.this);
                    if (date.getData().getFaceImg() != null) {
                        info.setFaceImg(date.getData().getFaceImg());
                    }
                    if (date.getData().getNickName() != null) {
                        info.setNickName(date.getData().getNickName());
                    }
                    if (date.getData().getAddress() != null) {
                        info.setAddress(date.getData().getAddress());
                    }
                    if (date.getData().getBirthday() != null) {
                        info.setBirthday(date.getData().getBirthday());
                    }
                    if (date.getData().getCountry() != null) {
                        info.setCountry(date.getData().getCountry());
                    }
                    if (date.getData().getCountryCode() != null) {
                        info.setCountryCode(date.getData().getCountryCode());
                    }
                    if (date.getData().getEmail() != null) {
                        info.setEmail(date.getData().getEmail());
                    }
                    if (date.getData().getPhone() != null) {
                        info.setPhone(date.getData().getPhone());
                    }
                    if (date.getData().getSex() != null) {
                        info.setSex(date.getData().getSex());
                    }
                    if (date.getData().getUserId() != null) {
                        info.setUserId(date.getData().getUserId());
                    } else {
                        info.setUserId(userId);
                    }
                    // The version is overwritten only when it is non-empty.
                    if (date.getVersion() != null && !date.getVersion().isEmpty()) {
                        info.setVersion(date.getVersion());
                    }
                    YouRenPreferences.storeUserInfo(LoginActivity.this, info);
                    // Any MainActivity already running is torn down before a new one is launched.
                    DalriTroApplication.getInstance().destroyMainActivity();
                    // Routing example: feed "1" opens MainActivity with the feed value; feed "2"
                    // also starts FeedBackActivity and FeedSumbitActivity, in that order; any
                    // other value or null opens MainActivity plainly.
                    if (feed != null && !feed.isEmpty()) {
                        if (feed.equals("1")) {
                            MainActivity.launch1(LoginActivity.this,feed);
                        } else if (feed.equals("2")) {
                            MainActivity.launch1(LoginActivity.this,feed);
                            FeedBackActivity.launch(LoginActivity.this);
                            FeedSumbitActivity.launch(LoginActivity.this);
                        }else{
                            MainActivity.launch(LoginActivity.this);
                        }
                    } else {
                        MainActivity.launch(LoginActivity.this);
                    }
                    finish();
                } else {
                    DalriTroApplication.getInstance().destroyMainActivity();
                    if (feed != null && !feed.isEmpty()) {
                        if (feed.equals("1")) {
                            MainActivity.launch1(LoginActivity.this,feed);
                        } else if (feed.equals("2")) {
                            MainActivity.launch1(LoginActivity.this,feed);
                            FeedBackActivity.launch(LoginActivity.this);
                            FeedSumbitActivity.launch(LoginActivity.this);
                        }else{
                            MainActivity.launch(LoginActivity.this);
                        }
                    } else {
                        MainActivity.launch(LoginActivity.this);
                    }
                    finish();

                }

            }

            @Override
            public void onError(YRErrorCode error) {
                dismissDialog();
                DalriTroApplication.getInstance().destroyMainActivity();
                if (feed != null && !feed.isEmpty()) {
                    if (feed.equals("1")) {
                        MainActivity.launch1(LoginActivity.this,feed);
                    } else if (feed.equals("2")) {
                        MainActivity.launch1(LoginActivity.this,feed);
                        FeedBackActivity.launch(LoginActivity.this);
                        FeedSumbitActivity.launch(LoginActivity.this);
                    } else {
                        MainActivity.launch(LoginActivity.this);
                    }
                } else {
                    MainActivity.launch(LoginActivity.this);
                }
                finish();

            }
        });
    }

    /**
     * 点击任意区域,隐藏软键盘
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The activity receives only touches that no child view consumed, so tapping empty space
        // hides the keyboard of the focused field on ACTION_DOWN.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.getCurrentFocus() != null) {
                if (this.getCurrentFocus().getWindowToken() != null) {
                    InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Uses the login button's window token, which belongs to the same window as the input fields.
     */
    private void hideKeyBorad() {
        InputMethodManager service = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        service.hideSoftInputFromWindow(login.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * LoadDialog created in initView and shown while the login and initSoft requests run.
     */
    Dialog dialog;

    /**
     * Null-safe, so callbacks can call it even if initView never created the dialog.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Created on first use and then reused; each showPopuWin call sets its texts and button
     * listener again.
     */
    private NormalDialog mNormalDialog;

    /**
     * Confirmation for a region change. Button 1 updates the label, saves the area in preferences
     * and in YouRenSdkUtil.BL_AREA, rebuilds the Retrofit client and refreshes the Session, in
     * that order. Button 0 only closes the dialog, so the unconfirmed selectedArea is never saved.
     */
    public void showPopuWin() {
        if (!isDestroy) {
            if (mNormalDialog == null) {
                mNormalDialog = new NormalDialog(this, 0.8f);
            }
            mNormalDialog.show();
            mNormalDialog.setInistView(getStringValue("COM_WarmWarning"), getStringValue("LG_SelectAreaHint"));
            // With cancelable set to false, only the buttons can close the dialog.
            mNormalDialog.setCancelable(false);
            mNormalDialog.setRightViewText(getStringValue("COM_Confirm"));
            mNormalDialog.setOnButtonClickListener(new NormalDialog.OnButtonClickListener() {
                @Override
                public void onClick(int id) {
                    switch (id) {
                        case 0:
                            mNormalDialog.dismiss();
                            break;
                        case 1:
                            tv_area.setText(touchArea);
                            YouRenPreferences.saveSelectArea(LoginActivity.this, selectedArea);
                            YouRenSdkUtil.BL_AREA = selectedArea;
                            HttpMethodsClient.getInstance().newRetrofiUrl();
                            initSoft();
                            mNormalDialog.dismiss();
                            break;
                    }
                }
            });
        }

    }

    /**
     * Requests a Session for the current area and stores it only when data is returned; otherwise
     * the old Session stays. The agreement link is only evaluated in initView, so a new Session
     * changes it the next time this screen is created.
     */
    public void initSoft() {
        if (dialog != null) {
            dialog.show();
        }
        LoginApi.initSoft(new YRResultCallback<Session>() {
            @Override
            public void onSuccess(ResultCall<Session> date) {

                dismissDialog();
                if (date.getData() != null) {
                    Session session = date.getData();
                    YouRenPreferences.storeSession(LoginActivity.this, session);
                }


            }

            @Override
            public void onError(YRErrorCode error) {
                dismissDialog();

            }
        });
    }


    /**
     * Handles LOGO_UPDATE broadcasts: type "2" closes the loading dialog, type "3" finishes this
     * screen, and any other type is ignored.
     */
    public class LogoBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getStringExtra("type");
            if (type.equals("2")) {
                dismissDialog();
                intent.getIntExtra("seq", -2);
            } else if (type.equals("3")) {
                finish();
            }
        }

    }
}
