/*
 * Adds only a launcher; every click and save step runs in the inherited MailSetActivity code.
 */
package com.dalritro.blap.module.mycenter.activity;

import android.content.Context;

/**
 * 修改手机号：和 MailSetActivity 同一界面、同一流程，type 为 1（手机）。
 */
public class PhoneSetActivity extends MailSetActivity {

    public static void launch(Context context, String phone) {
        start(context, PhoneSetActivity.class, "1", phone);
    }
}
