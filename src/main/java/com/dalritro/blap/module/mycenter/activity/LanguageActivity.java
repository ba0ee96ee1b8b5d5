/*
 * Lists the languages the session allows and marks the current one. The adapter binds each
 * Language to a row by comparing its code with YouRenPreferences.getCurrentLanguage(). A click on
 * any other code hands that code to LanguageDialogActivity with mode "1". When the session, its
 * system block or showLanguage is missing, no data is set and the list stays empty.
 */
package com.dalritro.blap.module.mycenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.dalritro.blap.R;
import com.dalritro.blap.app.YouRenPreferences;
import com.dalritro.blap.module.common.activity.BaseActivity;
import com.dalritro.blap.module.login.bean.Language;
import com.dalritro.blap.module.login.bean.Session;
import com.dalritro.blap.ui.BLToolbar;
import com.dalritro.blap.utils.CommRecyclerAdapter;
import com.dalritro.blap.utils.CommRecyclerViewHolder;
import com.dalritro.blap.utils.YouRenSdkUtil;

/**
 * 语言选择：列出会话里服务器允许显示的语言（system.showLanguage），当前语言打勾。
 * 点另一种语言时由 LanguageDialogActivity 确认、下载语言包并重启到首页；
 * 切换时 DalriTroApplication.destroyNoLanguageActivity 不关闭本页。
 */
public class LanguageActivity extends BaseActivity {
    @BindView(R.id.tb_tool)
    BLToolbar tbTool;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    /**
     * Kept as a field because the click listener reads rows back through
     * adapter.getData(position).
     */
    private CommRecyclerAdapter<Language> adapter;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, LanguageActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_language;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar(tbTool);
        tbTool.setCenterTitle(getStringValue("CT_Languages"));
        adapter = new CommRecyclerAdapter<Language>(this) {
            @Override
            public void convert(CommRecyclerViewHolder holder, Language item) {
                holder.setText(R.id.tv_language, YouRenSdkUtil.getLanguageName(LanguageActivity.this, item.getLanguageCode()));
                // setSelected drives the tick icon. A row is checked when its code equals the
                // stored current language, so with current "en" only an "en" row shows the tick.
                holder.getView(R.id.iv_check).setSelected(item.getLanguageCode().equals(YouRenPreferences.getCurrentLanguage()));
            }

            @Override
            public int getItemViewType(int position) {
                // The layout id doubles as the view type, so every row uses item_language.
                return R.layout.item_language;
            }
        };
        adapter.setOnItemClick(new CommRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String languageCode = adapter.getData(position).getLanguageCode();
                // Tapping the language already in use does nothing, which avoids a needless
                // download and restart.
                if (!languageCode.equals(YouRenPreferences.getCurrentLanguage())) {
                    LanguageDialogActivity.launch(LanguageActivity.this, "1", languageCode);
                }
            }
        });
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rvList.setAdapter(adapter);
        Session session = YouRenPreferences.getSession(this);
        if (session != null && session.getSystem() != null && session.getSystem().getShowLanguage() != null) {
            // YouRenSdkUtil.getLanguage turns showLanguage into the Language list. setData runs
            // after setAdapter, so the rows appear as soon as the data is set.
            adapter.setData(YouRenSdkUtil.getLanguage(this, session.getSystem().getShowLanguage()));
        }
    }
}
