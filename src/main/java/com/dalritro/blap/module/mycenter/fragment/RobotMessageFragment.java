/*
 * Shows a paged list of robot-share requests sent to the current user and lets the user accept,
 * deny, or remove them. onCreateView binds the views, builds the adapter and dialogs in initView,
 * loads the first page, and subscribes to a bus event that reloads the list when no refresh is
 * already running. getShareToMyRobotList serves both pull-to-refresh and load-more through the
 * shared cuPage counter, and switches between the list and the empty layout. Row buttons route to
 * onClick, while tapping an accepted row opens a confirm dialog whose tag carries the item. Every
 * network subscription goes into compositeDisposable, which is disposed in onDestroyView.
 */
package com.dalritro.blap.module.mycenter.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalritro.blap.HttpResult;
import com.dalritro.blap.R;
import com.dalritro.blap.dialog.CommDialog;
import com.dalritro.blap.dialog.LoadDialog;
import com.dalritro.blap.module.deviceinfor.api.ConnectApi;
import com.dalritro.blap.module.mycenter.bean.ShareRobotInfo;
import com.dalritro.blap.tool.LanguageParserTool;
import com.dalritro.blap.utils.ActivityUtils;
import com.dalritro.blap.utils.BoLoUtils;
import com.dalritro.blap.utils.CommRecyclerAdapter;
import com.dalritro.blap.utils.CommRecyclerViewHolder;
import com.dalritro.blap.utils.GlideUtils;
import com.dalritro.blap.utils.RxBus;
import com.dalritro.blap.widget.LoadMoreRecyclerView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class RobotMessageFragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.recyclerView)
    LoadMoreRecyclerView recyclerView;
    @BindView(R.id.layout_empty)
    LinearLayout linearLayoutEmpty;
    @BindView(R.id.iv_refresh)
    SwipeRefreshLayout refreshLayout;//刷新
    @BindView(R.id.no_robot)
    TextView no_robot;

    private int cuPage = 1;//当前请求的页码
    /**
     * Sent as the page-size argument with every list request, so each call asks for up to 20 items
     * of page cuPage.
     */
    private final int PAGE = 20;
    /**
     * Row data lives only in this adapter; the result handlers find an item's row with indexOf on
     * getListData, which compares with equals, and skip the update when it returns -1.
     */
    CommRecyclerAdapter<ShareRobotInfo> commRecyclerAdapter;
    /**
     * Only read once, in initView, to seed the adapter; getShareToMyRobotList(true) runs right
     * after initView and clears the adapter before loading page 1.
     */
    List<ShareRobotInfo> shareRobotInfoList;//分享报文
    /**
     * The tapped item is stored as this dialog's tag and read back in its button handler.
     */
    CommDialog commDialog;//共享主窗体的处理
    /**
     * A CompositeDisposable that has been disposed immediately disposes anything added later, so a
     * fresh one is created on each onCreateView after onDestroyView disposed the previous one.
     */
    CompositeDisposable compositeDisposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_robot_message, container, false);
        ButterKnife.bind(this, view);
        // Must exist before initView and the first load, because both add subscriptions to it.
        compositeDisposable = new CompositeDisposable();
        initView();
        getShareToMyRobotList(true);
        compositeDisposable.add(RxBus.get().toFlowable(BoLoUtils.SHARE_ROBOT_NOTION)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String oj) throws Exception {
                        // getShareToMyRobotList sets the refresh indicator at its start and clears
                        // it only when the response or error arrives, so this check stops a bus
                        // notification from starting a second load while one is in flight.
                        if (!refreshLayout.isRefreshing()) {
                            getShareToMyRobotList(true);
                        }
                    }
                }));
        return view;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        no_robot.setText(LanguageParserTool.getInstance().getStringValue("CT_NoRobotCanBeAccepted"));
        // Assigned here, before any click or dialog handler that shows or cancels it can run.
        loadDialog = new LoadDialog(getActivity());
        refreshLayout.setColorSchemeResources(R.color.app_theme_color);
        commRecyclerAdapter = new CommRecyclerAdapter<ShareRobotInfo>(getActivity()) {
            @Override
            public void convert(CommRecyclerViewHolder holder, final ShareRobotInfo info) {
                ImageView imageView = (ImageView) holder.getView(R.id.imageView);
                GlideUtils.displayCustomQualityImage(info.getRobotImg(), imageView, 100);
                holder.setText(R.id.textType, info.getRobotModel());
                holder.setText(R.id.textAccount, info.getAccount());

                TextView textAccept = (TextView) holder.getView(R.id.textAccept);
                TextView textReject = (TextView) holder.getView(R.id.textReject);

                textAccept.setText(LanguageParserTool.getInstance().getStringValue("CT_Accept"));
                textReject.setText(LanguageParserTool.getInstance().getStringValue("CT_Deny"));

                // Both buttons carry the row's item as their tag, so the shared onClick knows
                // which request was pressed without needing a position.
                textAccept.setTag(info);
                textReject.setTag(info);
                textAccept.setOnClickListener(RobotMessageFragment.this);
                textReject.setOnClickListener(RobotMessageFragment.this);

                // State "0" is the only state that shows the Accept and Deny buttons; any other
                // value, including null, hides them, because "0".equals(null) is false.
                if ("0".equals(info.getState())) {
                    textAccept.setVisibility(View.VISIBLE);
                    textReject.setVisibility(View.VISIBLE);
                } else {
                    textAccept.setVisibility(View.GONE);
                    textReject.setVisibility(View.GONE);
                }

            }

            @Override
            public int getItemViewType(int position) {
                // Every position returns the same layout id, so all rows share one view type.
                return R.layout.fragment_robot_message_item;
            }
        };
        recyclerView.setAdapter(commRecyclerAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        //加载更多
        recyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more passes false, so the adapter is not cleared and cuPage moves to the
                // next page.
                getShareToMyRobotList(false);
            }
        });
        //RecyclerView的点击事件处理
        commRecyclerAdapter.setOnItemClick(new CommRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only accepted shares (state "1") can be removed; pending ones act through their
                // Accept/Deny buttons. The row's item travels to the confirm handler through the
                // dialog tag.
                if ("1".equals(commRecyclerAdapter.getData(position).getState())) {
                    commDialog.show();
                    commDialog.setinistView(LanguageParserTool.getInstance().getStringValue("CT_DoYouNeedToRemoveTheSharedRobot"));
                    commDialog.setDissViewText(LanguageParserTool.getInstance().getStringValue("COM_No"));
                    commDialog.setRightViewText(LanguageParserTool.getInstance().getStringValue("COM_Yes"));
                    commDialog.setTag(commRecyclerAdapter.getData(position));
                }
            }
        });

        //刷新
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getShareToMyRobotList(true);
            }
        });

        // Used only to show the server message for result codes 4012 and 4013 after an accept; any
        // button simply dismisses it.
        messageDialog = new CommDialog(getActivity());
        messageDialog.setOnButtonClickListener(new CommDialog.OnButtonClickListener() {
            @Override
            public void onClick(int type) {
                messageDialog.dismiss();
            }
        });

        //停止共享主窗体
        commDialog = new CommDialog(getActivity());

        // The item-click listener above uses commDialog but only runs on a later tap, by which
        // time this assignment has happened.
        commDialog.setOnButtonClickListener(new CommDialog.OnButtonClickListener() {
            @Override
            public void onClick(int type) {
                commDialog.dismiss();
                // Only button type 1 starts the removal request; any other type just closes the
                // dialog.
                if (type == 1) {
                    final ShareRobotInfo info = (ShareRobotInfo) commDialog.getTag();
                    // If an earlier request's loading dialog is still up it is cancelled first, so
                    // a single loading dialog is visible; whichever response arrives first cancels
                    // it.
                    if (loadDialog.isShowing()) {
                        loadDialog.cancel();
                    }
                    loadDialog.show();
                    compositeDisposable.add(ConnectApi.getInstans().removeShareRobot(info.getReqId())
                            .subscribe(new Consumer<HttpResult<String>>() {
                                @Override
                                public void accept(HttpResult<String> tHttpResult) throws Exception {
                                    // Responses can arrive after the host activity is gone;
                                    // returning early avoids touching views or showing a Toast on
                                    // a destroyed activity.
                                    if (ActivityUtils.isActivityDestroy(getActivity())) {
                                        return;
                                    }
                                    loadDialog.cancel();
                                    if (tHttpResult.isResultOk()) {
                                        // On success the row is removed locally instead of
                                        // reloading, and the empty layout replaces the list once
                                        // the last row is gone.
                                        int index = commRecyclerAdapter.getListData().indexOf(info);
                                        if (index >= 0) {
                                            commRecyclerAdapter.removeItem(index);
                                        }
                                        Toast.makeText(getActivity(), LanguageParserTool.getInstance().getStringValue("COM_OperateSuccesful"), Toast.LENGTH_SHORT).show();
                                        if (commRecyclerAdapter.getItemCount() == 0) {
                                            linearLayoutEmpty.setVisibility(View.VISIBLE);
                                            recyclerView.setVisibility(View.GONE);
                                        }
                                        // Notifies other bus subscribers under SET_CURRENT_ROBOT
                                        // with the value "0" after the share set changed; accept
                                        // does the same.
                                        RxBus.get().post(BoLoUtils.SET_CURRENT_ROBOT, "0");
                                    } else {
                                        // When the server rejects the removal, the list is
                                        // reloaded from page 1 so the rows match the server again.
                                        getShareToMyRobotList(true);
                                        Toast.makeText(getActivity(), tHttpResult.getMsg(), Toast.LENGTH_SHORT).show();
                                    }

                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    throwable.printStackTrace();
                                    if (ActivityUtils.isActivityDestroy(getActivity())) {
                                        return;
                                    }
                                    loadDialog.cancel();
                                }
                            }));
                }
            }
        });

        if (shareRobotInfoList != null) {
            commRecyclerAdapter.setData(shareRobotInfoList);
        }

    }

    /**
     * Takes effect only if called before onCreateView, since initView is the sole reader of the
     * stored list.
     */
    public void setData(List<ShareRobotInfo> shareRobotInfoList) {
        this.shareRobotInfoList = shareRobotInfoList;
    }

    /**
     * 获取数据
     *
     * @param flag 是否刷新（从第一页重新加载）
     */
    private void getShareToMyRobotList(final boolean flag) {
        // The counter is advanced before the request. Load-more from page 1 sends page 2. A
        // refresh also increments, but then clears the adapter and resets the counter to 1, so it
        // always requests page 1.
        cuPage += 1;
        if (flag) {
            commRecyclerAdapter.clearDate();
            cuPage = 1;
        }

        // Shown for both refresh and load-more; it doubles as the busy flag checked by the bus
        // subscriber.
        refreshLayout.setRefreshing(true);
        Disposable disposable = ConnectApi.getInstans().getShareToMyRobotList(String.valueOf(cuPage), String.valueOf(PAGE))
                .subscribe(new Consumer<HttpResult<List<ShareRobotInfo>>>() {
                    @Override
                    public void accept(HttpResult<List<ShareRobotInfo>> tHttpResult) throws Exception {
                        if (ActivityUtils.isActivityDestroy(getActivity())) {
                            return;
                        }
                        refreshLayout.setRefreshing(false);
                        // Called on every successful callback, including failures reported by the
                        // server, so the recycler can trigger load-more again.
                        recyclerView.setLoadMoreFinish();
                        if (!tHttpResult.isResultOk()) {
                            // A failed load-more steps cuPage back, so the next scroll asks for
                            // the same page again. A failed refresh leaves it at 1. Example:
                            // cuPage 3 fails, drops to 2, and the retry requests 3.
                            if (!flag) {
                                cuPage -= 1;
                            }
                            Toast.makeText(getActivity(), tHttpResult.getMsg(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // A non-empty page is handed to setData; for a refresh the adapter was
                        // already cleared at the start of this method.
                        if (tHttpResult.getData() != null && tHttpResult.getData().size() > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            linearLayoutEmpty.setVisibility(View.GONE);
                            commRecyclerAdapter.setData(tHttpResult.getData());
                        } else {
                            // An empty result means "no shares" only on page 1. An empty later
                            // page leaves the existing rows visible and does not roll cuPage back,
                            // so after page 3 returns nothing the next load-more requests page 4.
                            if (cuPage == 1) {
                                linearLayoutEmpty.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if (ActivityUtils.isActivityDestroy(getActivity())) {
                            return;
                        }
                        // Same rollback as the server-failure branch, so a network error on
                        // load-more does not skip a page.
                        if (!flag) {
                            cuPage -= 1;
                        }
                        refreshLayout.setRefreshing(false);
                        recyclerView.setLoadMoreFinish();
                    }
                });
        // Registered so that onDestroyView disposes it and a late response cannot reach views that
        // no longer exist.
        compositeDisposable.add(disposable);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels every pending list, accept, deny and remove request started by this view.
        compositeDisposable.dispose();
    }

    /**
     * A single progress dialog shared by the accept, deny and remove requests.
     */
    private LoadDialog loadDialog;


    /**
     * Created in initView with a listener that only dismisses it.
     */
    CommDialog messageDialog;//提示信息的窗体

    @Override
    public void onClick(View view) {

        // Receives clicks from the Accept and Deny buttons of every row; the item comes from the
        // view tag set in convert.
        switch (view.getId()) {
            case R.id.textAccept:  // 同意
                if (loadDialog.isShowing()) {
                    loadDialog.cancel();
                }
                loadDialog.show();

                // The tag is the same ShareRobotInfo instance held by the adapter, so changing its
                // state below also changes the adapter's data.
                final ShareRobotInfo shareRobotInfo = (ShareRobotInfo) view.getTag();

                compositeDisposable.add(ConnectApi.getInstans().acceptReqRobot(shareRobotInfo.getReqId())
                        .subscribe(new Consumer<HttpResult<String>>() {
                            @Override
                            public void accept(HttpResult<String> result) throws Exception {
                                if (ActivityUtils.isActivityDestroy(getActivity())) {
                                    return;
                                }
                                loadDialog.cancel();
                                if (result.isResultOk()) {
                                    // The item is updated in place and its row rebound: convert
                                    // then hides the buttons, and the item-click listener will now
                                    // offer the remove dialog for it.
                                    shareRobotInfo.setState("1");
                                    int index = commRecyclerAdapter.getListData().indexOf(shareRobotInfo);
                                    if (index >= 0) {
                                        commRecyclerAdapter.notifyItemChanged(index);
                                    }
                                    Toast.makeText(getActivity(), LanguageParserTool.getInstance().getStringValue("COM_OperateSuccesful"), Toast.LENGTH_SHORT).show();
                                    RxBus.get().post(BoLoUtils.SET_CURRENT_ROBOT, "0");
                                } else {
                                    // Result codes 4012 and 4013 show the server message in a
                                    // single-button dialog that stays until dismissed; any other
                                    // failure shows a short Toast.
                                    if ("4012".equals(result.getResult()) || "4013".equals(result.getResult())) {
                                        // An already visible message dialog is dismissed before
                                        // being shown again with the new text.
                                        if (messageDialog.isShowing()) {
                                            messageDialog.dismiss();
                                        }
                                        messageDialog.show();
                                        messageDialog.setSinleButton(true);
                                        messageDialog.setinistView(result.getMsg());
                                    } else {
                                        Toast.makeText(getActivity(), result.getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                }

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // On a network error only the loading dialog is closed; the row
                                // and its buttons stay, so the user can retry.
                                throwable.printStackTrace();
                                if (ActivityUtils.isActivityDestroy(getActivity())) {
                                    return;
                                }
                                loadDialog.cancel();
                            }
                        }));
                break;

            case R.id.textReject: //拒绝

                if (loadDialog.isShowing()) {
                    loadDialog.cancel();
                }
                loadDialog.show();
                final ShareRobotInfo info = (ShareRobotInfo) view.getTag();
                compositeDisposable.add(ConnectApi.getInstans().refuseReqRobot(info.getReqId())
                        .subscribe(new Consumer<HttpResult<String>>() {
                            @Override
                            public void accept(HttpResult<String> tHttpResult) throws Exception {
                                if (ActivityUtils.isActivityDestroy(getActivity())) {
                                    return;
                                }
                                loadDialog.cancel();
                                if (tHttpResult.isResultOk()) {
                                    // On success the denied request is removed from the adapter
                                    // rather than rebound, and the empty layout replaces the list
                                    // when no rows remain.
                                    info.setState("1");
                                    int index = commRecyclerAdapter.getListData().indexOf(info);
                                    if (index >= 0) {
                                        commRecyclerAdapter.removeItem(index);
                                    }
                                    if (commRecyclerAdapter.getItemCount() == 0) {
                                        linearLayoutEmpty.setVisibility(View.VISIBLE);
                                        recyclerView.setVisibility(View.GONE);
                                    }
                                    Toast.makeText(getActivity(), LanguageParserTool.getInstance().getStringValue("COM_OperateSuccesful"), Toast.LENGTH_SHORT).show();


                                } else {
                                    // On failure the row is left unchanged, keeping its Accept and
                                    // Deny buttons visible for another attempt.
                                    Toast.makeText(getActivity(), tHttpResult.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // As with accept, a network error only closes the loading dialog
                                // and shows no message.
                                throwable.printStackTrace();
                                if (ActivityUtils.isActivityDestroy(getActivity())) {
                                    return;
                                }
                                loadDialog.cancel();
                            }
                        }));
                break;
        }
    }
}
