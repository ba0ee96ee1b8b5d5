/*
 * Hosts the home screen: a ViewPager of two or three fragments behind bottom tab buttons. Whether
 * there are two or three depends on whether the stored session's open-shop value is "1". initView
 * sets isShowMarket, fills fragmentList, attaches the adapter and highlights tab 0. After that, a
 * tab change from a button click, a swipe, the "feed" extra or an RxBus "switch_main_tab" event
 * goes through changeItem, which moves the pager and restyles the buttons. The mine page sits at
 * index 2 when the shop is shown and at index 1 otherwise, so callers choose its index from
 * isShowMarket. onCreate may also apply a saved language and show a non-cancellable agreement
 * dialog.
 */
package com.dalritro.blap.module.main.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalritro.blap.R;
import com.dalritro.blap.app.DalriTroApplication;
import com.dalritro.blap.app.YouRenPreferences;
import com.dalritro.blap.dialog.UserAgreementDialog;
import com.dalritro.blap.module.common.activity.BaseActivity;
import com.dalritro.blap.module.login.bean.Language;
import com.dalritro.blap.module.login.bean.User;
import com.dalritro.blap.module.main.fragment.MainFragment;
import com.dalritro.blap.module.main.fragment.MarketFragment;
import com.dalritro.blap.module.mycenter.fragment.MyCenterFragment;
import com.dalritro.blap.server.HttpService;
import com.dalritro.blap.tool.LanguageSetTool;
import com.dalritro.blap.ui.OnPageScrollListener;
import com.dalritro.blap.ui.ViewPagerUtil;
import com.dalritro.blap.utils.ActivityUtils;
import com.dalritro.blap.utils.BoLoUtils;
import com.dalritro.blap.utils.NotificationsUtil;
import com.dalritro.blap.utils.RxBus;
import com.dalritro.blap.utils.UIUtils;
import com.dalritro.blap.utils.YRLog;
import com.dalritro.blap.widget.TabRadioButton;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * EasyPermissions hands permission results back through the onPermissionsGranted and
 * onPermissionsDenied callbacks declared by this interface.
 */
public class MainActivity extends BaseActivity implements pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks{


    @BindView(R.id.mainViewPager)
    ViewPager mainViewPager;
    @BindView(R.id.rdoBtn_bottombar_equipment)
    TabRadioButton rdoBtnBottombarEquipment;
    @BindView(R.id.rdoBtn_bottombar_market)
    TabRadioButton rdoBtnBottombarMarket;
    @BindView(R.id.rdoBtn_bottombar_my)
    TabRadioButton rdoBtnBottombarMy;
    @BindView(R.id.bottomLayout)
    LinearLayout bottomLayout;
    @BindView(R.id.activity_main)
    RelativeLayout activityMain;


    /**
     * Pages in pager order: index 0 is mainFragment, and the mine fragment is last, at 1 or 2.
     * Filled only by initFragment and read by ViewPagerAdapter.
     */
    private List<android.support.v4.app.Fragment> fragmentList = new ArrayList<>();
    private MainFragment mainFragment; //首页
    private MyCenterFragment mMineFragment; //我的
    private MarketFragment mMarketFragment; //购物
    private FragmentManager fm;
    /**
     * Index of the highlighted tab, written only by switchTabButton; onKeyDown reads it to decide
     * whether keys go to the shop fragment.
     */
    private int posTab = 0;
    /**
     * Time in ms of the last back press that showed the exit hint; it starts at 0, so the first
     * press always shows the hint.
     */
    private long mExitTime;
    /**
     * True only when the session's open-shop value is "1"; it fixes the page count and the mine
     * tab's index, and is set in initView before the fragments are built.
     */
    public boolean isShowMarket = false;
    /**
     * Tab request from the launch intent: "1" selects index 1 and "2" selects the mine tab; the
     * default "0", or any other value, leaves tab 0.
     */
    String feed = "0";
    LoginBroadCast loginBroadCast;
    /**
     * Collects the RxBus subscription made in onCreate so onDestroy can cancel it.
     */
    CompositeDisposable compositeDisposable;

    /**
     * 启动方式
     */

    public static void launch(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK allows starting the activity from a Context that is not an activity, such as
        // the application or a service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void launch1(Context context, String type) {
        Intent intent = new Intent(context, MainActivity.class);
        // Read back in onCreate, where only "1" and "2" change the starting tab.
        intent.putExtra("feed", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs first so the pager, adapter and tab 0 exist before the feed extra or an
        // RxBus event calls changeItem.
        initView();

        // Stores false for the main-destroyed flag while logged in; onKeyDown's exit path stores
        // true.
        if (DalriTroApplication.getLogin()) {
            YouRenPreferences.saveIsDestroyMain(MainActivity.this, false);
        }
        initBroBroadCast();
        Language languageCode = YouRenPreferences.getLanguage(this);
        YRLog.e("languageCode  MainActivity11==", languageCode.getLanguageCode() + "");
        boolean isSetLanguage = YouRenPreferences.getIsSetLanguage(this);
        YRLog.e("languageCode  MainActivity  isSet==", isSetLanguage + "");
        // Both branches run the same agreement check; the language branch also applies the saved
        // code unless it equals the "meiyoushezhi" marker.
        if (isSetLanguage) {
            if (!languageCode.getLanguageCode().equals("meiyoushezhi")) {
                setLanguage(languageCode.getLanguageCode());
            }
            // The dialog appears only when logged in, the language was not just changed, the
            // stored user has an id and that user has not accepted the agreement;
            // setCancelable(false) keeps it open until the dialog itself closes.
            if (DalriTroApplication.getLogin() && !YouRenPreferences.getIsNowSetLanguage(this)) {
                User mUserInfo = YouRenPreferences.getUserInfo(this);
                if (mUserInfo.getUserId()!=null) {
                    boolean isAccept = YouRenPreferences.getIsIsAcceptAgreement(this, mUserInfo.getUserId());
                    if (!isAccept) {
                        UserAgreementDialog mUserAgreement = new UserAgreementDialog(MainActivity.this, 0.8f);
                        mUserAgreement.show();
                        mUserAgreement.setCancelable(false);
                    }
                }
            }
        } else {
            if (DalriTroApplication.getLogin() && !YouRenPreferences.getIsNowSetLanguage(this)) {
                User mUserInfo = YouRenPreferences.getUserInfo(this);
                if (mUserInfo.getUserId()!=null) {
                    boolean isAccept = YouRenPreferences.getIsIsAcceptAgreement(this, mUserInfo.getUserId());
                    if (!isAccept) {
                        UserAgreementDialog mUserAgreement = new UserAgreementDialog(MainActivity.this, 0.8f);
                        mUserAgreement.show();
                        mUserAgreement.setCancelable(false);
                    }
                }
            }
        }

        // The null and empty checks leave feed at "0". Example: feed "2" with the shop hidden
        // selects index 1, which is then the mine page.
        if (getIntent().getStringExtra("feed") == null) {
            //防止空指针异常
        } else {
            if (getIntent().getStringExtra("feed").isEmpty()) {
                //防止空字符串导致异常
            } else {
                feed = getIntent().getStringExtra("feed");
                if (feed.equals("1")) {
                    changeItem(1);
                } else if (feed.equals("2")) {
                    //跳转到我的界面
                    if (isShowMarket) {
                        changeItem(2);
                    } else {
                        changeItem(1);
                    }
                }
            }
        }
        // Only the string "0" is acted on, returning to the first tab; any other value on this
        // topic is ignored.
        compositeDisposable.add(RxBus.get().toFlowable("switch_main_tab").subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if ("0".equals(s)) {
                    changeItem(0);
                }
            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("mainActivity", "onResume");
        // Re-applies the three tab labels from their string keys each time the screen returns to
        // the front, as initView does on creation.
        setStringValue("COM_Robot", rdoBtnBottombarEquipment.getText());
        setStringValue("MA_OnLineMall", rdoBtnBottombarMarket.getText());
        setStringValue("CT_Me", rdoBtnBottombarMy.getText());
    }

    private void initView() {
        // Has to exist before onCreate adds its RxBus subscription to it.
        compositeDisposable = new CompositeDisposable();
        Log.e("mainActivity", "initView");
        // Session, soft settings and open-shop value are each null-checked; any null, or any value
        // other than "1", hides the shop.
        if (YouRenPreferences.getSession(this) != null) {
            if (YouRenPreferences.getSession(this).getSoft() != null) {
                if (YouRenPreferences.getSession(this).getSoft().getOpenShop() != null) {
                    if (YouRenPreferences.getSession(this).getSoft().getOpenShop().equals("1")) {
                        //显示商城按钮
                        isShowMarket = true;
                    } else {
                        //隐藏商城按钮
                        isShowMarket = false;
                    }
                } else {
                    isShowMarket = false;
                }
            } else {
                isShowMarket = false;
            }
        } else {
            isShowMarket = false;
        }
        setStringValue("COM_Robot", rdoBtnBottombarEquipment.getText());
        setStringValue("MA_OnLineMall", rdoBtnBottombarMarket.getText());
        setStringValue("CT_Me", rdoBtnBottombarMy.getText());
        // Order matters: fragmentList must be filled before the adapter reads it, and
        // switchTabButton(0) then highlights the first button without moving the pager.
        initFragment();
        initViewPager();
        switchTabButton(0);
    }

    private void initFragment() {
        // Existing fragment instances are reused, but each call appends to fragmentList; initView
        // calls it once.
        if (mainFragment == null) {
            mainFragment = new MainFragment();
        }
        if (mMineFragment == null) {
            mMineFragment = new MyCenterFragment();
        }

        if (isShowMarket) {
            if (mMarketFragment == null) {
                mMarketFragment = new MarketFragment();
            }
            rdoBtnBottombarMarket.setVisibility(View.VISIBLE);
            fragmentList.add(mainFragment);
            fragmentList.add(mMarketFragment);
            fragmentList.add(mMineFragment);

        } else {
            // With the shop hidden the button is GONE and the list has two pages, so the mine page
            // moves to index 1.
            rdoBtnBottombarMarket.setVisibility(View.GONE);
            fragmentList.add(mainFragment);
            fragmentList.add(mMineFragment);

        }

    }

    @Override
    protected void onDestroy() {

        YRLog.e("首页销毁", "首页销毁");
        // A logged-in session stops HttpService and closes the application's UDP socket, if one
        // exists.
        if (DalriTroApplication.getLogin()) {
            YRLog.e("关闭HttpService服务 ", "关闭HttpService服务 ");
            stopService(new Intent(this, HttpService.class));
            if (DalriTroApplication.getInstance().getUdpSocket() != null) {
                DalriTroApplication.getInstance().getUdpSocket().close();
            }
        }

        // The activity's state picks the application cleanup: destroyNoMainActivity when this
        // screen counts as destroyed, destroyActivity otherwise.
        if (ActivityUtils.isActivityDestroy(this)) {
            Log.e("首页销毁", "当前界面已finish");
            DalriTroApplication.getInstance().destroyNoMainActivity();
        } else {
            Log.e("首页销毁", "当前界面还存活");
            DalriTroApplication.getInstance().destroyActivity();
        }
        super.onDestroy();
        // Cancels the RxBus subscription and unregisters the receiver from initBroBroadCast so
        // neither outlives the activity.
        compositeDisposable.dispose();
        // 注销广播
        unregisterReceiver(loginBroadCast);
    }

    private void initViewPager() {
        //设置ViewPager继承自FragmentPageAdapter
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        if (isShowMarket) {
            // The limit is one more than the number of other pages, so all pages stay created and
            // none is rebuilt when switching.
            mainViewPager.setOffscreenPageLimit(3);
        } else {
            mainViewPager.setOffscreenPageLimit(2);
        }
        mainViewPager.setAdapter(adapter);
        //设置ViewPager要显示fragment
        mainViewPager.setCurrentItem(0, false);
        //绑定ViewPager的滑动切换事件
        ViewPagerUtil.bind(mainViewPager, new OnPageScrollListener() {
            @Override
            public void onPageScroll(int position, int positionOffsetPixels, float positionOffset) {
            }

            // A finished swipe restyles the buttons through the same changeItem path as a click.
            @Override
            public void onPageSelected(int position) {
                //当滑动切换完毕后回调，当前界面是哪个fragment
                changeItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * The market button always maps to index 1, and it is only visible when the shop is shown; the
     * mine button maps to 2 with the shop and 1 without.
     */
    @OnClick({R.id.rdoBtn_bottombar_equipment, R.id.rdoBtn_bottombar_market, R.id.rdoBtn_bottombar_my})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rdoBtn_bottombar_equipment:
                changeItem(0);
                break;
            case R.id.rdoBtn_bottombar_market:
                changeItem(1);
                break;
            case R.id.rdoBtn_bottombar_my:
                if (isShowMarket) {
                    changeItem(2);
                } else {
                    changeItem(1);
                }
                break;
        }
    }

    /**
     * 处理按返回键的功能
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the shop tab is active, every key, not only back, is passed to the shop fragment
        // and consumed, so the exit logic below never runs there.
        if (isShowMarket){
            if (posTab == 1 && mMarketFragment!=null) {
                mMarketFragment.onKeyDown(keyCode,event);
                return true;
            }
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Double press to exit: a press more than 2000 ms after the last hint shows the hint
            // again and records the time. A quicker press stores the destroyed flag, runs the
            // application's cleanup and finishes. Example: presses at t=0 and t=1500 exit; at t=0
            // and t=2500 the second only shows the hint.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                NotificationsUtil.newShow(DalriTroApplication.getInstance(), getStringValue("COM_ClicksAgainToQuitAPP"));
                mExitTime = System.currentTimeMillis();
            } else {
                YouRenPreferences.saveIsDestroyMain(MainActivity.this, true);
                try {
                    DalriTroApplication.getInstance().destroyActivity();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
            // Back is consumed on both paths; other keys fall through to the default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**每一项中包含了一个Fragment**/
    private class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            // Reads the activity's shared list; it is assigned only at its declaration.
            return fragmentList != null ? fragmentList.get(position) : null;
        }

        //返回有多少项
        @Override
        public int getCount() {
            return fragmentList != null ? fragmentList.size() : 0;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            super.destroyItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A position past the end wraps with modulo before the page is created; for example,
            // with 2 pages, position 3 becomes 1.
            if (fragmentList.size() <= position)
                position = position % fragmentList.size();
            return super.instantiateItem(container, position);
        }

    }

    /**
     * 手动切换viewpager的item
     *
     * @param position 当前showFragment的position
     */
    public void changeItem(int position) {
        // false skips the slide animation. Callers pass the mine tab as 2 or 1 according to
        // isShowMarket.
        mainViewPager.setCurrentItem(position, false);
        switchTabButton(position);
    }

    /**
     * Index 1 means the shop or the mine tab depending on isShowMarket, so callers need both to
     * interpret it.
     */
    public int getPosTab() {
        return posTab;
    }

    /**
     * 切换底部按钮的选中状态和文字颜色
     */
    private void switchTabButton(int position) {
        // One button is marked selected and given the theme colour, the other two default black; a
        // position outside 0–2 changes nothing, posTab included.
        switch (position) {
            case 0:
                posTab = 0;
                rdoBtnBottombarEquipment.setSelected(true);
                rdoBtnBottombarMarket.setSelected(false);
                rdoBtnBottombarMy.setSelected(false);

                rdoBtnBottombarEquipment.getText().setTextColor(UIUtils.getColor(R.color.app_theme_color));
                rdoBtnBottombarMarket.getText().setTextColor(UIUtils.getColor(R.color.default_black));
                rdoBtnBottombarMy.getText().setTextColor(UIUtils.getColor(R.color.default_black));

                break;
            case 1:
                posTab = 1;
                // Index 1 is the shop when it is shown, otherwise the mine tab, matching
                // fragmentList's order.
                if (isShowMarket) {
                    //设置商城
                    rdoBtnBottombarEquipment.setSelected(false);
                    rdoBtnBottombarMarket.setSelected(true);
                    rdoBtnBottombarMy.setSelected(false);

                    rdoBtnBottombarEquipment.getText().setTextColor(UIUtils.getColor(R.color.default_black));
                    rdoBtnBottombarMarket.getText().setTextColor(UIUtils.getColor(R.color.app_theme_color));
                    rdoBtnBottombarMy.getText().setTextColor(UIUtils.getColor(R.color.default_black));
                } else {
                    //设置我的
                    rdoBtnBottombarEquipment.setSelected(false);
                    rdoBtnBottombarMarket.setSelected(false);
                    rdoBtnBottombarMy.setSelected(true);

                    rdoBtnBottombarEquipment.getText().setTextColor(UIUtils.getColor(R.color.default_black));
                    rdoBtnBottombarMarket.getText().setTextColor(UIUtils.getColor(R.color.default_black));
                    rdoBtnBottombarMy.getText().setTextColor(UIUtils.getColor(R.color.app_theme_color));
                }
                break;
            case 2:
                posTab = 2;
                //设置我的
                rdoBtnBottombarEquipment.setSelected(false);
                rdoBtnBottombarMarket.setSelected(false);
                rdoBtnBottombarMy.setSelected(true);

                rdoBtnBottombarEquipment.getText().setTextColor(UIUtils.getColor(R.color.default_black));
                rdoBtnBottombarMarket.getText().setTextColor(UIUtils.getColor(R.color.default_black));
                rdoBtnBottombarMy.getText().setTextColor(UIUtils.getColor(R.color.app_theme_color));
                break;
        }

    }

    private void initBroBroadCast() {
        //注册广播接收器
        loginBroadCast = new LoginBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        // Any broadcast with this action closes the screen; registered during onCreate and
        // unregistered in onDestroy.
        intentFilter.addAction(BoLoUtils.SENT_MAIN_FINISH);
        registerReceiver(loginBroadCast, intentFilter);
    }

    /**
     * 定义的广播接收器
     **/
    public class LoginBroadCast extends BroadcastReceiver {
        /**
         * Finishes the activity whatever extras the intent carries.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

    private void setLanguage(String language) {
        LanguageSetTool.setLanguage(this, language, "0");

    }

    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 判断是否有读写权限
            String[] perms = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            if (EasyPermissions.hasPermissions(DalriTroApplication.getInstance(), perms)) {
                finish();
            } else {
                if (EasyPermissions.somePermissionPermanentlyDenied(this, Arrays.asList(perms))) {
                    new AppSettingsDialog.Builder(this, getStringValue("COM_LackOfAuthority"))
                            .setTitle(" ")
                            .setPositiveButton(getStringValue("COM_Sure"))
                            .setNegativeButton(getStringValue("COM_Cancel"))
                            .setRequestCode(1)
                            .build()
                            .show();
                }
            }
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions sorts the result and calls onPermissionsGranted or onPermissionsDenied
        // on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        finish();

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A permission denied with do-not-ask-again can only be granted from the system settings,
        // which AppSettingsDialog offers.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

}
