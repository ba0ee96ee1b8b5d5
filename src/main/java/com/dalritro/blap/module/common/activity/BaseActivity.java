/*
 * Base for the app's screens: it fixes the orientation to portrait, colors the system bars,
 * applies the stored language and places each subclass layout inside a shared frame.
 * attachBaseContext runs first and swaps in a context whose locale is the saved language. onCreate
 * sets up the window before super.onCreate and then calls setContentView. setContentView inflates
 * activity_base and adds the layout from getLayoutId into its fl_activity_child_container. After
 * that, onCreate binds ButterKnife and registers the activity with the application. Text lookups
 * go through LanguageParserTool, which is stored only at the end of onCreate.
 */
package com.dalritro.blap.module.common.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.dalritro.blap.R;
import com.dalritro.blap.app.DalriTroApplication;
import com.dalritro.blap.app.YouRenPreferences;
import com.dalritro.blap.module.login.activity.MyContextWrapper;
import com.dalritro.blap.tool.LanguageParserTool;
import com.dalritro.blap.tool.PixTool;
import com.dalritro.blap.ui.BLToolbar;
import com.dalritro.blap.utils.AppLanguageUtils;
import com.dalritro.blap.utils.SystemBarTintManager;
import com.dalritro.blap.utils.YRLog;

import java.util.Locale;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * One Toast shared by every screen; reusing it replaces the shown text instead of queueing a
     * new toast for each call.
     */
    private static Toast toast;
    private LanguageParserTool languageParserTool;
    /**
     * The layout resource that setContentView places in the shared container.
     */
    protected abstract int getLayoutId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initWindows runs before super.onCreate and before any layout is set.
        initWindows();
        getWindow().setBackgroundDrawable(null);
        //强制竖屏
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Bound after setContentView so the subclass views inside the base frame can be found.
        initButterKnife();
        DalriTroApplication.getInstance().addActivity(this);
        DalriTroApplication.getInstance().addEnterActivity(this);
        YRLog.e("OKHTTP", "当前的Activity= " + getClass().getSimpleName());
        // Set last, so setStringValue and getStringValue throw NullPointerException if a subclass
        // calls them before super.onCreate returns.
        languageParserTool = LanguageParserTool.getInstance();
    }

    private void initButterKnife() {
        ButterKnife.bind(this);
    }

    private void initSystemBarTint() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            // Translucent status bar
            WindowManager.LayoutParams winParams = window.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            window.setAttributes(winParams);

            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // enable status bar tint
            tintManager.setStatusBarTintEnabled(true);
            initSystemBarColor(tintManager);
            tintManager.setStatusBarDarkMode(false, this);
        }
    }

    protected void initSystemBarColor(SystemBarTintManager tintManager) {
        tintManager.setStatusBarTintResource(R.drawable.bg_systembar_color);
    }

    public static void showToast(CharSequence msg) {
        if (toast == null) {
            // Built on the application context, so it is not tied to any one activity.
            toast = Toast.makeText(DalriTroApplication.getInstance(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }


    @SuppressLint("InflateParams")
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Inflated with no parent, so the layout parameters declared on the root are not applied.
        View rootView = getLayoutInflater().inflate(R.layout.activity_base, null);
        super.setContentView(rootView);
        // Applies only on API 19, matching the KitKat branch in initWindows that adds a tinted bar
        // view.
        if (Build.VERSION.SDK_INT == 19) {
            rootView.setFitsSystemWindows(true);
        }
        initDefaultView(layoutResID);
    }


    /**
     * Shortcut for localized labels; the key is looked up in the current language.
     */
    public void setStringValue(String key, TextView view) {
        view.setText(languageParserTool.getStringValue(key));
    }

    public String getStringValue(String key) {
        return languageParserTool.getStringValue(key);
    }

    /**
     * Index 0 puts the subclass layout first in the container, so any views that activity_base
     * already places there are drawn above it.
     */
    private void initDefaultView(@LayoutRes int layoutResID) {
        //添加activity里的view
        ((FrameLayout) findViewById(R.id.fl_activity_child_container)).addView(LayoutInflater.from(this).inflate(layoutResID, null), 0);
    }

    protected void initToolbar(BLToolbar toolbar) {
        // Default back icon; the navigation button always finishes the activity.
        initToolbar(R.drawable.device_fh_h, toolbar);
    }

    protected void initToolbar(int resId, BLToolbar toolbar) {
        // A screen without a toolbar may pass null, and then nothing is set up.
        if (toolbar == null)
            return;
        toolbar.setNavigationIcon(resId);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Lollipop and later build a Locale from the saved language tag, while older versions pass
        // the raw string to AppLanguageUtils; resources loaded later in this activity use that
        // language.
        Context context = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? MyContextWrapper.wrap(newBase, Locale.forLanguageTag(YouRenPreferences.getCurrentLanguage()))
                : AppLanguageUtils.attachBaseContext(newBase, YouRenPreferences.getCurrentLanguage());
        super.attachBaseContext(context);
    }

    private void initWindows() {
        // The status bar color is tv_red in both branches; the navigation bar is set to black only
        // on Lollipop and later.
        Window window = getWindow();
        //状态栏，颜色设置
        int status_bgColor = getResources().getColor(R.color.tv_red);
        //android5.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //沉浸模式
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // These layout flags let the content extend under the status and navigation bars;
            // setFitsSystemWindows below pads it back.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // Needed for setStatusBarColor and setNavigationBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(status_bgColor);
            window.setNavigationBarColor(getResources().getColor(R.color.black));
            // This runs before setContentView, so the content frame may have no child yet; the
            // null check covers that case.
            ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
            View mContentView = contentView.getChildAt(0);
            if (mContentView != null)
                mContentView.setFitsSystemWindows(true);
        }
        //android4.4以上
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //透明导航栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            //添加View使状态栏能变色
            ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
            View mContentView = contentView.getChildAt(0);
            if (mContentView != null)
                mContentView.setFitsSystemWindows(true);
            // KitKat cannot color the status bar directly, so a tv_red view as tall as the status
            // bar is added to the content frame under the translucent bar.
            View statusBarTintView = new View(this);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, PixTool.getStatusBarHeight(this));
            statusBarTintView.setLayoutParams(lp);
            statusBarTintView.setBackgroundColor(status_bgColor);
            contentView.addView(statusBarTintView);
        }

    }
}
