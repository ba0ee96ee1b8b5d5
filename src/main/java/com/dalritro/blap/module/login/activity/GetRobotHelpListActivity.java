/*
 * Shows help entries as rows that expand on tap, loading them from the server a page at a time.
 * onCreate builds the adapter, whose rows read the expanded set. It then uses the list and page
 * info from the intent, counting page 1 as loaded, or requests page 1 itself. Afterwards each
 * load-more event asks for the page after cuPage, as long as the adapter holds fewer rows than the
 * page total. loadPage's callbacks update page, cuPage and the adapter data, and end the list's
 * loading state unless the screen is already gone.
 */
package com.dalritro.blap.module.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.dalritro.blap.R;
import com.dalritro.blap.module.common.activity.BaseActivity;
import com.dalritro.blap.module.common.bean.Page;
import com.dalritro.blap.module.common.bean.ResultCall;
import com.dalritro.blap.module.common.bean.YRErrorCode;
import com.dalritro.blap.module.common.callback.YRResultCallback;
import com.dalritro.blap.module.login.api.LoginApi;
import com.dalritro.blap.module.login.bean.RobotHelp;
import com.dalritro.blap.ui.BLToolbar;
import com.dalritro.blap.utils.ActivityUtils;
import com.dalritro.blap.utils.CommRecyclerAdapter;
import com.dalritro.blap.utils.CommRecyclerViewHolder;
import com.dalritro.blap.utils.NotificationsUtil;
import com.dalritro.blap.widget.LoadMoreRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 使用帮助列表：每行是一条帮助的标题，点一下展开/收起正文。个人中心把已经取到的第一页和
 * 分页信息带进来；滚到底部时按 10 条一页继续取，取满服务器给的总数为止。
 */
public class GetRobotHelpListActivity extends BaseActivity {
    private static final int PAGE_SIZE = 10;

    @BindView(R.id.tb_tool)
    BLToolbar tbTool;
    @BindView(R.id.rv_list)
    LoadMoreRecyclerView rvList;

    private CommRecyclerAdapter<RobotHelp> adapter;
    /**
     * 展开了正文的帮助
     */
    private final Set<RobotHelp> expanded = new HashSet<>();
    /**
     * 总条数，个人中心还没取到时为 null，这时先取第一页
     */
    private Page page;
    /**
     * The number of the last page that returned rows. It changes only on a non-empty response, so
     * after an empty or failed page the next load-more asks for the same page again.
     */
    private int cuPage;

    public static void launch(Context context, List<RobotHelp> robotHelpList, Page page) {
        Intent intent = new Intent(context, GetRobotHelpListActivity.class);
        // Copied into an ArrayList because putExtra takes a Serializable, which the List type is
        // not; the RobotHelp items themselves must be serializable when the intent is sent.
        intent.putExtra("robotHelpList", new ArrayList<>(robotHelpList));
        intent.putExtra("page", page);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_robot_help_list;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar(tbTool);
        tbTool.setCenterTitle(getStringValue("CT_InstructionManual"));
        adapter = new CommRecyclerAdapter<RobotHelp>(this) {
            @Override
            public void convert(CommRecyclerViewHolder holder, RobotHelp item) {
                holder.setText(R.id.tv_help_title, item.getTitle());
                holder.setText(R.id.tv_help_content, item.getContent());
                // Visibility is set on every bind, both ways, because a recycled row view would
                // otherwise keep the previous row's state.
                holder.getView(R.id.tv_help_content).setVisibility(expanded.contains(item) ? View.VISIBLE : View.GONE);
            }

            @Override
            public int getItemViewType(int position) {
                return R.layout.item_robot_help;
            }
        };
        adapter.setOnItemClick(new CommRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                RobotHelp robotHelp = adapter.getData(position);
                // remove returns false when the item was not expanded, so this one call both
                // collapses an open item and decides to expand a closed one; the set matches items
                // by RobotHelp's equals and hashCode.
                if (!expanded.remove(robotHelp)) {
                    expanded.add(robotHelp);
                }
                // Rebinds only the tapped row, so convert reads the set again.
                adapter.notifyItemChanged(position);
            }
        });
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rvList.setAdapter(adapter);
        rvList.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: with a total of 25 and 10 rows shown, page cuPage + 1 is requested.
                // Once 25 rows are shown, or while there is no page info, the footer is simply
                // stopped.
                if (page != null && adapter.getItemCount() < page.getCount()) {
                    loadPage(cuPage + 1);
                } else {
                    rvList.setLoadMoreFinish();
                }
            }
        });

        Serializable list = getIntent().getSerializableExtra("robotHelpList");
        // Page may be null even when the list is present; load-more then stops at once until a
        // request returns page info.
        page = (Page) getIntent().getSerializableExtra("page");
        // Unchecked cast: the extra is the ArrayList written by launch. A null or empty list falls
        // back to requesting page 1.
        if (list != null && !((List<RobotHelp>) list).isEmpty()) {
            adapter.setData((List<RobotHelp>) list);
            cuPage = 1;
        } else {
            loadPage(1);
        }
    }

    private void loadPage(final int pageNo) {
        LoginApi.getRobotHelpList(String.valueOf(pageNo), String.valueOf(PAGE_SIZE), new YRResultCallback<List<RobotHelp>>() {
            @Override
            public void onSuccess(ResultCall<List<RobotHelp>> resultCall) {
                if (ActivityUtils.isActivityDestroy(GetRobotHelpListActivity.this)) {
                    return;
                }
                // The footer's loading state is cleared first, whatever the response holds.
                rvList.setLoadMoreFinish();
                // Page info is replaced on every success, even an empty one, so a response without
                // page info stops further loading.
                page = resultCall.getPage();
                if (resultCall.getData() != null && !resultCall.getData().isEmpty()) {
                    cuPage = pageNo;
                    adapter.setData(resultCall.getData());
                } else if (pageNo > 1) {
                    NotificationsUtil.newShow(GetRobotHelpListActivity.this, getStringValue("COM_AlreadyDisplayAllData"));
                }
            }

            @Override
            public void onError(YRErrorCode errorCode) {
                if (ActivityUtils.isActivityDestroy(GetRobotHelpListActivity.this)) {
                    return;
                }
                rvList.setLoadMoreFinish();
                NotificationsUtil.newShow(GetRobotHelpListActivity.this, errorCode.getErrorMsg());
            }
        });
    }
}
