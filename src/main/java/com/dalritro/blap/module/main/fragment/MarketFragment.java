/*
 * Shows the mall page title from the localized string lookup. It handles the back key by posting
 * on RxBus rather than closing anything itself.
 */
package com.dalritro.blap.module.main.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalritro.blap.R;
import com.dalritro.blap.module.common.activity.BaseFragment;
import com.dalritro.blap.utils.RxBus;

/**
 * 首页的"在线商城"页（会话里 openShop 为 "1" 时才有）：只显示标题。
 * 在这一页时 MainActivity 把按键都交给这里，返回键回到机器人页。
 */
public class MarketFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_market, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(getStringValue("MA_OnLineMall"));
        return view;
    }

    /**
     * Not an override: it runs only when a host forwards key events to it, and any key other than
     * back is ignored.
     */
    public void onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // MainActivity 收到 "0" 切回第一页
            RxBus.get().post("switch_main_tab", "0");
        }
    }
}
