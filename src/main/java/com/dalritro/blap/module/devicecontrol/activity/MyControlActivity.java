/*
 * Drives the device-control screen: it reads a RobotInfo and clear-area/time extras from the
 * launching Intent, turns the robot's cleaning modes into a list of icon beans, and shows one
 * camera fragment chosen by the robot's camera string. onCreate must run initView before
 * initFragment, because initView sets the camera value that initFragment and every later key and
 * focus handler branch on. Back-key handling depends on the camera type and the requested
 * orientation: in landscape the camera view is shrunk through setCameraMini, otherwise the camera
 * activities are torn down. Several results are kept in public static fields for other code to
 * read. The RxBus subscription and the broadcast receiver created in initView are released in
 * onDestroy.
 */
package com.dalritro.blap.module.devicecontrol.activity;

import android.app.ActivityManager;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.dalritro.blap.R;
import com.dalritro.blap.app.DalriTroApplication;
import com.dalritro.blap.app.YouRenPreferences;
import com.dalritro.blap.module.devicecontrol.bean.ClearDialogBean;
import com.dalritro.blap.module.devicecontrol.fragment.PiPanoFragment;
import com.dalritro.blap.module.devicecontrol.fragment.TutkPiFragment;
import com.dalritro.blap.module.deviceinfor.bean.RobotInfo;
import com.dalritro.blap.module.login.activity.MyContextWrapper;
import com.dalritro.blap.module.main.activity.MainActivity;
import com.dalritro.blap.tool.LanguageParserTool;
import com.dalritro.blap.utils.AppLanguageUtils;
import com.dalritro.blap.utils.BoLoUtils;
import com.dalritro.blap.utils.LOGClientManger;
import com.dalritro.blap.utils.NotificationsUtil;
import com.dalritro.blap.utils.RxBus;
import com.dalritro.blap.widget.IOnFocusListenable;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 控制设备界面
 */
public class MyControlActivity extends AppCompatActivity {

    /**
     * Set through setKeyDownListener; dispatchKeyEvent hands key events to it when a camera
     * fragment is in landscape with mode_index 4, and it must have been set by then.
     */
    private onFragmentKeyDownListener keyDownListener;
    /**
     * Static and replaced with a fresh list on every initView, so a newer instance of this screen
     * changes what every reader sees.
     */
    public static List<ClearDialogBean> beanList;
    public static RobotInfo robotInfo;
    /**
     * strArea and strTime are static and only overwritten by a non-empty extra, so an empty or
     * missing extra keeps the value from an earlier launch.
     */
    public static String strArea;
    public static String strTime;
    private Disposable mDisposable;
    /**
     * Logs kept under TAG are uploaded asynchronously in onDestroy.
     */
    public static LOGClientManger logClientManger;
    public static String TAG = "专业测试摄像头视频问题MyControlActivity";

    private PiPanoFragment mPiPanoFragment;
    private TutkPiFragment mTutkPiFragment;

    /**
     * The fragment actually added to fl_content; it stays null when the camera matches neither
     * constant or the SDK is below 21, and every handler then skips the fragment paths.
     */
    private Fragment mFragment;

    private static final String CA_HI3518_P = "CA_HI3518_P";
    private static final String CA_R16_P = "CA_R16_P";
    /**
     * Defaults to "" so the equals checks in the key handlers work even when the robot reports no
     * camera.
     */
    private String camera = "";

    public static void launch(Context context,
                              String did,
                              RobotInfo robotInfo,
                              CharSequence clearArea,
                              CharSequence clearTime) {
        Intent intent = new Intent(context, MyControlActivity.class);
        intent.putExtra("deviceId", did);
        intent.putExtra("clearArea", clearArea);
        intent.putExtra("clearTime", clearTime);
        Bundle bundle = new Bundle();
        // RobotInfo travels as a Serializable in a Bundle and is read back in initView with
        // getSerializableExtra.
        bundle.putSerializable("robotInfo", robotInfo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen starts in portrait; the landscape branches in onKeyDown and dispatchKeyEvent
        // apply only after a landscape orientation has been requested.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_control_device);
        DalriTroApplication.getInstance().addEnterActivity(MyControlActivity.this);
        logClientManger = LOGClientManger.getInstance();
        initView();

        // Must follow initView, which fills camera; with camera still "" no fragment would be
        // chosen.
        initFragment();

    }
    private FinishBroadCast mFinishBroadCast;

    private void initView() {
        beanList = new ArrayList<>();
        Intent intent = getIntent();
        // The robotInfo extra must be present: the next checks dereference it without a null test.
        robotInfo = (RobotInfo) intent.getSerializableExtra("robotInfo");
        if (intent.getStringExtra("clearArea") != null && !intent.getStringExtra("clearArea").equals("")) {
            strArea = intent.getStringExtra("clearArea");
        }
        if (intent.getStringExtra("clearTime") != null && !intent.getStringExtra("clearTime").equals("")) {
            strTime = intent.getStringExtra("clearTime");
        }

        // When the robot or its modules are null, beanList stays empty and camera stays "".
        if (robotInfo.getRobot() != null && robotInfo.getRobot().getModules() != null) {
            if (robotInfo.getRobot().getModules().getClearModel() != null && robotInfo.getRobot().getModules().getClearModel().size() > 0) {
                // Each clear model is mapped by its clearSign to a normal and a selected icon,
                // keeping the model order; for example "clearModel_2" gets device_gxqs and
                // device_gxqs_ax. Signs outside clearModel_1 to clearModel_10 add no bean, so
                // beanList can be shorter than the model list, and clearModel_1 and clearModel_3
                // share the same icons.
                for (int i = 0; i < robotInfo.getRobot().getModules().getClearModel().size(); i++) {
                    ClearDialogBean bean = new ClearDialogBean();
                    bean.setClearSign(robotInfo.getRobot().getModules().getClearModel().get(i).getClearSign());
                    bean.setClearName(robotInfo.getRobot().getModules().getClearModel().get(i).getClearName());

                    if (robotInfo.getRobot().getModules().getClearModel().get(i).getClearSign().equals("clearModel_1")) {
                        bean.setImage(R.drawable.device_zdqs);
                        bean.setImageSelect(R.drawable.device_zdqs_ax);
                        beanList.add(bean);
                    } else if(robotInfo.getRobot().getModules().getClearModel().get(i).getClearSign().equals("clearModel_2")){
                        bean.setImage(R.drawable.device_gxqs);
                        bean.setImageSelect(R.drawable.device_gxqs_ax);
                        beanList.add(bean);
                    } else if( robotInfo.getRobot().getModules().getClearModel().get(i).getClearSign().equals("clearModel_3")){
                        bean.setImage(R.drawable.device_zdqs);
                        bean.setImageSelect(R.drawable.device_zdqs_ax);
                        beanList.add(bean);
                    } else if( robotInfo.getRobot().getModules().getClearModel().get(i).getClearSign().equals("clearModel_4")){
                        bean.setImage(R.drawable.device_ybqs);
                        bean.setImageSelect(R.drawable.device_ybqs_ax);
                        beanList.add(bean);
                    } else if( robotInfo.getRobot().getModules().getClearModel().get(i).getClearSign().equals("clearModel_5")){
                        bean.setImage(R.drawable.device_zdqs_a);
                        bean.setImageSelect(R.drawable.device_zdqs_aax);
                        beanList.add(bean);
                    } else if( robotInfo.getRobot().getModules().getClearModel().get(i).getClearSign().equals("clearModel_6")){
                        bean.setImage(R.drawable.device_qyqs);
                        bean.setImageSelect(R.drawable.device_qyqs_ax);
                        beanList.add(bean);
                    } else if( robotInfo.getRobot().getModules().getClearModel().get(i).getClearSign().equals("clearModel_7")){
                        bean.setImage(R.drawable.device_ql);
                        bean.setImageSelect(R.drawable.device_ql_ax);
                        beanList.add(bean);
                    } else if( robotInfo.getRobot().getModules().getClearModel().get(i).getClearSign().equals("clearModel_8")){
                        bean.setImage(R.drawable.device_sdqs);
                        bean.setImageSelect(R.drawable.device_sdqs_ax);
                        beanList.add(bean);
                    } else if( robotInfo.getRobot().getModules().getClearModel().get(i).getClearSign().equals("clearModel_9")){
                        bean.setImage(R.drawable.device_jyms);
                        bean.setImageSelect(R.drawable.device_jyms_ax);
                        beanList.add(bean);
                    } else if( robotInfo.getRobot().getModules().getClearModel().get(i).getClearSign().equals("clearModel_10")){
                        bean.setImage(R.drawable.device_csms);
                        bean.setImageSelect(R.drawable.device_csms_ax);
                        beanList.add(bean);
                    }
                }
            }

            camera = robotInfo.getRobot().getModules().getCamera() != null ? robotInfo.getRobot().getModules().getCamera() : "";
        }

        // Closes this screen when a DELETE_MY_ROBOT event carries exactly "true"; other payloads
        // are ignored, and errors are only printed. The subscription is disposed in onDestroy.
        mDisposable = RxBus.get().
                toFlowable(BoLoUtils.DELETE_MY_ROBOT).
                subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String s) throws Exception {
                        if (s != null && s.equals("true")) {
                            finish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });

        // Registered here and unregistered in onDestroy, so the pairing spans the whole lifetime
        // of the activity.
        mFinishBroadCast = new FinishBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BoLoUtils.SENT_MYCONTRY_FINISH);
        registerReceiver(mFinishBroadCast, intentFilter);

    }

    /**
     * Finishes on any broadcast it receives; the filter in initView limits that to
     * SENT_MYCONTRY_FINISH.
     */
    public class FinishBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

    private void initFragment() {

        // Both fragments are created, even though at most one is added. dispatchKeyEvent reads
        // mode_index on both, which relies on neither being null.
        if (mPiPanoFragment == null) {
            mPiPanoFragment = new PiPanoFragment();
        }

        if (mTutkPiFragment == null) {
            mTutkPiFragment = new TutkPiFragment();
        }

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();


        // CA_HI3518_P selects PiPanoFragment and CA_R16_P selects TutkPiFragment, but only on API
        // 21 or higher. On older devices a localized message for key CL_CMA_CameraSupport5 is
        // shown and no fragment is added; any other camera value adds nothing and shows nothing.
        if (camera.equals(CA_HI3518_P)) {
            if (Build.VERSION.SDK_INT >= 21) {
                mFragment = mPiPanoFragment;
            } else {
                NotificationsUtil.newShow(MyControlActivity.this, LanguageParserTool.getInstance().getStringValue("CL_CMA_CameraSupport5"));
            }
        } else if (camera.equals(CA_R16_P)) {
            if (Build.VERSION.SDK_INT >= 21) {
                mFragment = mTutkPiFragment;
            } else {
                NotificationsUtil.newShow(MyControlActivity.this, LanguageParserTool.getInstance().getStringValue("CL_CMA_CameraSupport5"));
            }
        }

        if (mFragment != null) {
            // Tagged with the fragment's class name, so it can be found through the
            // FragmentManager.
            fragmentTransaction.add(R.id.fl_content, mFragment, mFragment.getClass().getName());
            fragmentTransaction.commit();

        }

    }

    /**
     * 当前页面焦点变化的时候，判断当前的页面用的哪个fragment并且是否实现了IOnFocusListenable接口
     * 如果实现了，调用该fragment的onWindowFocusChanged
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (camera != null && camera.equals(CA_HI3518_P)) {//判断摄像头是hi3518p
            if (mFragment != null && mFragment.equals(mPiPanoFragment)) {//判断是否是PiPanoFragment
                if (mPiPanoFragment instanceof IOnFocusListenable) {//判断PiPanoFragment是否实现了接口
                    ( mPiPanoFragment).onWindowFocusChanged(hasFocus);
                }
            }
        }

        if (camera != null && camera.equals(CA_R16_P)) {//判断摄像头是r16p
            if (mFragment != null && mFragment.equals(mTutkPiFragment)) {//判断是否是TutkPiFragment
                if (mTutkPiFragment instanceof IOnFocusListenable) {//判断TutkPiFragment是否实现了接口
                    (mTutkPiFragment).onWindowFocusChanged(hasFocus);
                }
            }
        }
    }

    /**
     * Wraps the base context in the saved app language before the activity uses it: API 21 or
     * higher builds a Locale from the stored language tag, and older versions pass the raw value
     * to AppLanguageUtils.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        Context context;
        if (Build.VERSION.SDK_INT >= 21) {
            context = MyContextWrapper.wrap(newBase, Locale.forLanguageTag(YouRenPreferences.getCurrentLanguage()));
        } else {
            context = AppLanguageUtils.attachBaseContext(newBase, YouRenPreferences.getCurrentLanguage());
        }
        super.attachBaseContext(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //当点击返回键时
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Returning false without calling super leaves the activity open. Note that in this
            // branch, landscape with any non-null fragment returns false, but setCameraMini runs
            // only if that fragment is PiPanoFragment.
            if (camera.equals(CA_HI3518_P)) {
                //如果屏幕是横屏且mFragment不为空，则调用PiPanoFragment的setCameraMini方法，否则
                //直接销毁Activity
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && mFragment != null) {
                    if (mFragment.equals(mPiPanoFragment)) {
                        mPiPanoFragment.setCameraMini();
                    }
                    return false;
                } else {
                    // When the saved flag says MainActivity was destroyed, it is relaunched first,
                    // so leaving the camera screen does not end with no main screen.
                    if (YouRenPreferences.getIsDestroyMain(MyControlActivity.this)) {
                        //跳转到MainActivity
                        MainActivity.launch(MyControlActivity.this);
                    }
                    // Returning true consumes the back key here; closing is left to the
                    // application's destroyCameraActivity, not to the default back handling.
                    DalriTroApplication.getInstance().destroyCameraActivity();
                    return true;
                }
            } else if (camera.equals(CA_R16_P)) {
                //如果当前页面是横屏的话则调用TutkPiFragment的setCameraMini方法，否则直接销毁页面
                if (mFragment != null && mFragment.equals(mTutkPiFragment) && getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    mTutkPiFragment.setCameraMini();
                    return false;
                } else {
                    if (YouRenPreferences.getIsDestroyMain(MyControlActivity.this)) {
                        MainActivity.launch(MyControlActivity.this);
                    }
                    DalriTroApplication.getInstance().destroyCameraActivity();
                    return true;
                }
            } else {
                if (YouRenPreferences.getIsDestroyMain(MyControlActivity.this)) {
                    MainActivity.launch(MyControlActivity.this);
                }
                DalriTroApplication.getInstance().destroyCameraActivity();
                return true;
            }
        } else {
            // Keys other than back keep the default handling.
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 设置按键事件的监听
     */
    public void setKeyDownListener(onFragmentKeyDownListener listener) {
        this.keyDownListener = listener;
    }

    /**
     * 横屏且模式为4时，把按键事件交给监听处理，返回键按下时不再继续分发
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Runs before onKeyDown for every key. In landscape with a camera fragment shown, if
        // either fragment's mode_index is 4, the listener sees the event first.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && (camera.equals(CA_R16_P) || camera.equals(CA_HI3518_P))) {
            if (mFragment != null && (mFragment.equals(mTutkPiFragment) || mFragment.equals(mPiPanoFragment))) {
                if (mPiPanoFragment.mode_index == 4 || mTutkPiFragment.mode_index == 4) {
                    keyDownListener.onFragmentKeyDown(event);
                    // A back press in that state returns false here, so it never reaches onKeyDown
                    // and the screen is neither shrunk nor closed. Other keys, and the back
                    // release, still continue to super after the listener.
                    if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        return false;
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public interface onFragmentKeyDownListener {
        void onFragmentKeyDown(KeyEvent event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera-hide flag is true only while this screen is resumed; onPause and onDestroy
        // reset it to false.
        YouRenPreferences.saveCameraHide(MyControlActivity.this, true);
    }

    @Override
    protected void onPause() {
        YouRenPreferences.saveCameraHide(MyControlActivity.this, false);
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    //真正销毁MyControlActivity时调用的方法
    @Override
    protected void onDestroy() {
        YouRenPreferences.saveCameraHide(MyControlActivity.this, false);
        // "activity" is the value of Context.ACTIVITY_SERVICE. killBackgroundProcesses asks the
        // system to end background processes of the package named by str, and it needs the
        // KILL_BACKGROUND_PROCESSES permission.
        ActivityManager localActivityManager = (ActivityManager) MyControlActivity.this.getSystemService("activity");
        String str = "e.sdk";
        localActivityManager.killBackgroundProcesses(str);
        super.onDestroy();
        // Uploads the log entries gathered under TAG during this screen's lifetime.
        logClientManger.asyncUploadByTag(TAG);
        // Disposing the subscription stops a later DELETE_MY_ROBOT event from calling finish on
        // this destroyed instance; setting the field to null keeps a second dispose from
        // happening.
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
        // Balances the registerReceiver call in initView; without it the receiver would leak past
        // the activity.
        unregisterReceiver(mFinishBroadCast);
    }
}
