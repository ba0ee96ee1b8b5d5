/*
 * Hosts RobotMessageFragment under a toolbar and reacts to being reopened. With FROM_NOTICE the
 * intent gets NEW_TASK and SINGLE_TOP, so an instance already on top receives onNewIntent instead
 * of a new copy being made. onNewIntent then posts SHARE_ROBOT_NOTION on RxBus for the fragment.
 * The plain launcher adds no flags.
 */
package com.dalritro.blap.module.mycenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import com.dalritro.blap.R;
import com.dalritro.blap.module.common.activity.BaseActivity;
import com.dalritro.blap.module.mycenter.fragment.RobotMessageFragment;
import com.dalritro.blap.ui.BLToolbar;
import com.dalritro.blap.utils.BoLoUtils;
import com.dalritro.blap.utils.RxBus;

/**
 * 共享机器人：别人分享给我的机器列表（RobotMessageFragment），在列表里接受、拒绝或移除共享。
 * 收到新的共享请求或在弹框里处理过共享（BoLoUtils.SHARE_ROBOT_NOTION）时，列表自己重新加载。
 */
public class ShareRobotActivity extends BaseActivity {
    /**
     * launch 的来源：从通知栏的共享请求打开
     */
    public static final int FROM_NOTICE = 1;

    @BindView(R.id.tb_tool)
    BLToolbar tbTool;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, ShareRobotActivity.class));
    }

    /**
     * @param from FROM_NOTICE：从 Application 打开（新任务）；已经打开的本页不再新建，只刷新列表
     */
    public static void launch(Context context, int from) {
        Intent intent = new Intent(context, ShareRobotActivity.class);
        // NEW_TASK is required when the caller is not an activity context, such as the
        // Application. Any other from value behaves like launch(context).
        if (from == FROM_NOTICE) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_robot;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar(tbTool);
        tbTool.setCenterTitle(getStringValue("CT_SharedRobot"));
        // Adds the fragment only on a fresh start. After recreation the fragment manager restores
        // the existing fragment, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, new RobotMessageFragment()).commit();
        }
    }

    /**
     * 从通知再次打开时，RobotMessageFragment 从第一页重新加载
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        RxBus.get().post(BoLoUtils.SHARE_ROBOT_NOTION, "true");
    }
}
