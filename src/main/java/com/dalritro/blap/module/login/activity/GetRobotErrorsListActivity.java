/*
 * Shows a device's error records as a paged list, lets the user switch into a delete mode, and
 * deletes one record or all of them after a confirmation dialog. The first load, pull-to-refresh
 * and load-more paths share the page counters and errorCodeList, which is the list the adapter
 * draws from. Each success callback rebuilds the adapter from that list and toggles the header,
 * empty view and delete controls. Row actions arrive as ERROR_DELETE broadcasts: type "1" asks to
 * delete a row, "2" opens the row's details or a login prompt, and "3" reloads from page 1.
 * initView has to run before the first request, because it creates the dialog and adapter and
 * reads the extras that request uses.
 */
package com.dalritro.blap.module.login.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalritro.blap.R;
import com.dalritro.blap.app.DalriTroApplication;
import com.dalritro.blap.app.YouRenPreferences;
import com.dalritro.blap.dialog.LoadDialog;
import com.dalritro.blap.dialog.SelectDialog;
import com.dalritro.blap.module.common.activity.BaseActivity;
import com.dalritro.blap.module.common.bean.ResultCall;
import com.dalritro.blap.module.common.bean.YRErrorCode;
import com.dalritro.blap.module.common.callback.YRResultCallback;
import com.dalritro.blap.module.login.adapter.ErrorListAdapter;
import com.dalritro.blap.module.login.api.LoginApi;
import com.dalritro.blap.module.login.bean.ErrorCode;
import com.dalritro.blap.module.main.activity.MainActivity;
import com.dalritro.blap.ui.BLToolbar;
import com.dalritro.blap.utils.BoLoUtils;
import com.dalritro.blap.utils.NotificationsUtil;
import com.dalritro.blap.widget.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class GetRobotErrorsListActivity extends BaseActivity {
    @BindView(R.id.tb_tool)
    BLToolbar tbTool;
    /**
     * Done button, visible only in delete mode; the load callbacks check its visibility to decide
     * whether iv_delete may reappear.
     */
    @BindView(R.id.keep)
    TextView keep;
    @BindView(R.id.tv_all_delete)
    TextView tv_all_delete;
    @BindView(R.id.nothingMsgTV)
    TextView nothingMsgTV;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.rv_list)
    LoadMoreRecyclerView mRecyclerView;
    /**
     * Enters delete mode; hidden while keep is visible and whenever the list is empty.
     */
    @BindView(R.id.iv_delete)
    ImageView iv_delete;
    /**
     * Empty or error view; tapping it reloads page 1 through ErrorList with the loading dialog.
     */
    @BindView(R.id.refreshL)
    LinearLayout refreshL;
    /**
     * Column header row, shown only while the list has records.
     */
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.day)
    TextView day;
    @BindView(R.id.because)
    TextView because;

    /**
     * Registered in initView and unregistered in onDestroy, so row actions reach the activity only
     * while it exists.
     */
    ErrorDeleteBroadCast errorDeleteBroadCast;
    /**
     * LoadDialog shown only by ErrorList and dismissed by its callbacks or onDestroy.
     */
    Dialog dialog;

    /**
     * Login prompt, built anew for each type "2" broadcast that arrives while logged out.
     */
    private SelectDialog mSelectDialog;
    /**
     * Created once on the first delete request and reused; showPopuWin replaces its button
     * listener on every call.
     */
    private SelectDialog mDeleteDialog;
    String deviceId;
    String authCode;
    /**
     * Passed to the adapter with every setData call so rows draw with or without their delete
     * controls.
     */
    private boolean isShowDelete = false;
    ErrorListAdapter errorListAdapter;
    /**
     * Sent with every list request and with delete-all.
     */
    private String deviceType = "";

    /**
     * One-based page last requested; onLoadMore increments it before loading, and a failed
     * load-more decrements it again.
     */
    int page = 1;
    int pageSize = 20;
    /**
     * Total pages from the latest successful response. It stays 0 until then, so a load-more
     * gesture before the first success shows the all-data message, because 1 < 0 is false.
     */
    int pageCount;
    /**
     * Same instance handed to the adapter constructor and every setData; broadcast indexes refer
     * to positions in this list.
     */
    private List<ErrorCode> errorCodeList = new ArrayList<>();
    /**
     * Id of the row to delete, set by a type "1" broadcast just before showPopuWin and read only
     * when the user confirms, so a later type "1" broadcast replaces it.
     */
    String cleanId;
    private String deviceIp;
    private String devicePort;

    /**
     * Passes the device identifiers as extras that initView reads back by the same keys.
     */
    public static void launch(Context context, String deviceId, String authCode, String deviceIp, String
            devicePort) {
        Intent intent = new Intent(context, GetRobotErrorsListActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("authCode", authCode);
        intent.putExtra("deviceIp", deviceIp);
        intent.putExtra("devicePort", devicePort);
        // DalriTroApplication opens it from a tapped notification, not from an activity
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must come first: ErrorList calls dialog.show(), sets the adapter and sends
        // deviceId, all of which initView prepares.
        initView();
        ErrorList();
    }

    private void initView() {
        initToolbar(tbTool);
        nothingMsgTV.setText(getStringValue("COM_NoRecord"));
        tbTool.setTitle(getStringValue("CL_OPN_ErrorNotice"));
        because.setText(getStringValue("CL_OPN_ERR_ErrorCause"));
        tv_all_delete.setText(getStringValue("COM_DeleteAllRecord"));
        keep.setText(getStringValue("COM_Complete"));
        day.setText(getStringValue("CT_Date"));
        tbTool.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the stored flag is set, MainActivity is started before finishing; the back
                // key in onKeyDown does the same.
                if (YouRenPreferences.getIsDestroyMain(GetRobotErrorsListActivity.this)) {
                    MainActivity.launch(GetRobotErrorsListActivity.this);
                }
                finish();
            }
        });
        errorDeleteBroadCast = new ErrorDeleteBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BoLoUtils.ERROR_DELETE);
        // Registered here so type "3" reload broadcasts work from the first load on.
        registerReceiver(errorDeleteBroadCast, intentFilter);

        deviceId = getIntent().getStringExtra("deviceId");
        authCode = getIntent().getStringExtra("authCode");
        deviceIp = getIntent().getStringExtra("deviceIp");
        devicePort = getIntent().getStringExtra("devicePort");
        deviceType = getIntent().getStringExtra("deviceType");

        // The adapter keeps errorCodeList; later changes reach the screen through setData.
        errorListAdapter = new ErrorListAdapter(this, errorCodeList, isShowDelete);
        dialog = new LoadDialog(this);
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.tv_red));
        //设置刷新
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload runs one second after the gesture, resets page to 1 and uses
                // ErrorList1, which shows no loading dialog because the swipe spinner already
                // shows progress.
                swipeLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        ErrorList1();
                    }
                }, 1000);
                //刷新的时候取消上拉加载
                mRecyclerView.setLoadMoreFinish();
            }
        });

        mRecyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With pageCount 3, scrolling loads pages 2 and 3, and once page is 3 further
                // scrolling only shows the all-data message.
                if (page < pageCount) {
                    page++;
                    loadMoreData();
                } else {
                    NotificationsUtil.newShow(GetRobotErrorsListActivity.this, getStringValue
                            ("COM_AlreadyDisplayAllData"));
                }
            }
        });
    }

    /**
     * Loads the first page with the loading dialog showing. Called on create, from the empty
     * view's refresh area, and on a type "3" broadcast.
     */
    private void ErrorList() {
        page = 1;
        dialog.show();
        // Re-attaches the same adapter each time rather than creating a new one.
        mRecyclerView.setAdapter(errorListAdapter);
        LoginApi.getRobotErrorsList(deviceType, String.valueOf(page), "" + pageSize, deviceId,
                new YRResultCallback<List<ErrorCode>>() {

                    @Override
                    public void onSuccess(ResultCall<List<ErrorCode>> resultCall) {
                        dismissDialog();
                        // page was reset to 1 above, so this normally stops the swipe spinner
                        // rather than the load-more footer.
                        if (page == 1) {
                            swipeLayout.setRefreshing(false);
                        } else {
                            mRecyclerView.setLoadMoreFinish();
                        }
                        // A null or empty page counts as no records: the list is cleared and the
                        // empty view replaces the header.
                        if (resultCall.getData() != null && !resultCall.getData().isEmpty()) {
                            title.setVisibility(View.VISIBLE);
                            refreshL.setVisibility(View.GONE);
                            // While delete mode is on (keep visible), iv_delete stays hidden so
                            // the two buttons never show together.
                            if (keep.getVisibility() != View.VISIBLE)
                                iv_delete.setVisibility(View.VISIBLE);
                            List<ErrorCode> errorCode = resultCall.getData();
                            int count = resultCall.getPage().getCount();
                            // Total pages from the server's record count, by integer division
                            // rounded up: 45 records at 20 per page gives 3, 40 records gives 2.
                            pageCount = (count + pageSize - 1) / pageSize;
                            // Page 1 replaces the list and later pages append to it.
                            if (page == 1)
                                errorCodeList.clear();
                            errorCodeList.addAll(errorCode);
                            errorListAdapter.setData(errorCodeList, isShowDelete);
                        } else {
                            errorCodeList.clear();
                            iv_delete.setVisibility(View.GONE);
                            errorListAdapter.setData(errorCodeList, isShowDelete);
                            refreshL.setVisibility(View.VISIBLE);
                            title.setVisibility(View.GONE);
                            keep.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(YRErrorCode e) {
                        // Rows already shown stay on a failure; only an empty list switches to the
                        // empty view, and the error message shows in both cases.
                        if (errorCodeList.size() < 1) {
                            refreshL.setVisibility(View.VISIBLE);
                            title.setVisibility(View.GONE);
                            iv_delete.setVisibility(View.GONE);
                            errorCodeList.clear();
                            keep.setVisibility(View.GONE);
                            errorListAdapter.setData(errorCodeList, isShowDelete);
                        }
                        NotificationsUtil.newShow(GetRobotErrorsListActivity.this, e.getErrorMsg());
                        dismissDialog();
                    }
                });
    }

    /**
     * Pull-to-refresh load: it handles a response like ErrorList but shows no loading dialog, and
     * on failure it also stops the swipe spinner.
     */
    private void ErrorList1() {
        mRecyclerView.setAdapter(errorListAdapter);
        LoginApi.getRobotErrorsList(deviceType, String.valueOf(page), "" + pageSize, deviceId,
                new YRResultCallback<List<ErrorCode>>() {

                    @Override
                    public void onSuccess(ResultCall<List<ErrorCode>> resultCall) {
                        if (page == 1) {
                            swipeLayout.setRefreshing(false);
                        } else {
                            mRecyclerView.setLoadMoreFinish();
                        }
                        if (resultCall.getData() != null && !resultCall.getData().isEmpty()) {
                            title.setVisibility(View.VISIBLE);
                            refreshL.setVisibility(View.GONE);
                            if (keep.getVisibility() != View.VISIBLE)
                                iv_delete.setVisibility(View.VISIBLE);
                            List<ErrorCode> errorCode = resultCall.getData();
                            int count = resultCall.getPage().getCount();
                            // Same rounding up; a count of 0 gives pageCount 0.
                            pageCount = (count + pageSize - 1) / pageSize;
                            if (page == 1)
                                errorCodeList.clear();
                            errorCodeList.addAll(errorCode);
                            errorListAdapter.setData(errorCodeList, isShowDelete);
                        } else {
                            errorCodeList.clear();
                            errorListAdapter.setData(errorCodeList, isShowDelete);
                            refreshL.setVisibility(View.VISIBLE);
                            iv_delete.setVisibility(View.GONE);
                            title.setVisibility(View.GONE);
                            keep.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(YRErrorCode e) {
                        swipeLayout.setRefreshing(false);
                        if (errorCodeList.size() < 1) {
                            refreshL.setVisibility(View.VISIBLE);
                            title.setVisibility(View.GONE);
                            keep.setVisibility(View.GONE);
                            errorCodeList.clear();
                            iv_delete.setVisibility(View.GONE);
                            errorListAdapter.setData(errorCodeList, isShowDelete);
                        }
                        NotificationsUtil.newShow(GetRobotErrorsListActivity.this, e.getErrorMsg());
                    }
                });
    }

    /**
     * 上拉加载更多
     */
    private void loadMoreData() {
        // Requests the page onLoadMore has just incremented.
        LoginApi.getRobotErrorsList(deviceType, page + "", pageSize + "", deviceId, new YRResultCallback<List<ErrorCode>>() {

            @Override
            public void onSuccess(ResultCall<List<ErrorCode>> resultCall) {
                mRecyclerView.setLoadMoreFinish();
                List<ErrorCode> errorCode = resultCall.getData();
                // Null data leaves the list as it is, yet setData still runs. pageCount is
                // recomputed from the server count, so it follows records added or removed since
                // the last page.
                if (errorCode != null) {
                    int count = resultCall.getPage().getCount();
                    pageCount = (count + pageSize - 1) / pageSize;
                    errorCodeList.addAll(errorCode);
                }
                errorListAdapter.setData(errorCodeList, isShowDelete);
            }

            @Override
            public void onError(YRErrorCode e) {
                // On a load-more failure page is above 1, so it steps back. For example, if page 2
                // fails, page returns to 1 and the next scroll asks for page 2 again.
                if (page == 1) {
                    swipeLayout.setRefreshing(false);
                } else {
                    mRecyclerView.setLoadMoreFinish();
                    page--;
                }
                NotificationsUtil.newShow(GetRobotErrorsListActivity.this, e.getErrorMsg());
            }
        });
    }

    @OnClick({R.id.refreshL, R.id.iv_delete, R.id.keep, R.id.tv_all_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.refreshL:
                ErrorList();
                break;
            case R.id.iv_delete:
                // Delete mode is entered only when there is something to delete.
                if (errorCodeList.size() > 0) {
                    isShowDelete = true;
                    keep.setVisibility(View.VISIBLE);
                    iv_delete.setVisibility(View.GONE);
                    tv_all_delete.setVisibility(View.VISIBLE);
                    errorListAdapter.setData(errorCodeList, isShowDelete);
                }
                break;
            case R.id.keep:
                // Leaves delete mode and restores the delete icon.
                isShowDelete = false;
                keep.setVisibility(View.GONE);
                iv_delete.setVisibility(View.VISIBLE);
                tv_all_delete.setVisibility(View.GONE);
                errorListAdapter.setData(errorCodeList, isShowDelete);
                break;
            case R.id.tv_all_delete:
                // The index 0 is ignored here, because with isDeleteAll true showPopuWin looks up
                // no row.
                showPopuWin(getStringValue("CL_OPN_ERR_WhetherToDeleteAllNotification"), 0, true);
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed in case a first-page request is still in flight when the activity goes away.
        if (dialog != null) {
            dialog.dismiss();
        }
        // Pairs with registerReceiver in initView.
        unregisterReceiver(errorDeleteBroadCast);
    }


    /**
     * Null-checked because callbacks may arrive at any time after the request is sent.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles back like the toolbar arrow; returning true consumes the key so the default back
        // handling does not run as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (YouRenPreferences.getIsDestroyMain(GetRobotErrorsListActivity.this)) {
                MainActivity.launch(GetRobotErrorsListActivity.this);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 执行删除
     */
    public void showPopuWin(String text, int index, boolean isDeleteAll) {
        // Built lazily and reused for every single or delete-all confirmation.
        if (null == mDeleteDialog) {
            mDeleteDialog = new SelectDialog(this, 0.8f);
        }
        mDeleteDialog.show();
        mDeleteDialog.setinistView(text);
        mDeleteDialog.setDissViewText(getStringValue("COM_Cancel"));
        mDeleteDialog.setRightViewText(getStringValue("COM_Confirm"));
        // The row is captured when the dialog opens, so the object is removed later rather than an
        // index that may point elsewhere by then.
        final ErrorCode target = isDeleteAll ? null : errorCodeList.get(index);
        mDeleteDialog.setOnButtonClickListener(new SelectDialog.OnButtonClickListener() {
            @Override
            public void onClick(int which) {
                // 0 is taken as cancel and 1 as confirm; any other value does nothing.
                switch (which) {
                    case 0:
                        mDeleteDialog.dismiss();
                        break;
                    case 1:
                        mDeleteDialog.dismiss();
                        if (!isDeleteAll) {
                            // Uses the cleanId field set by the type "1" broadcast that opened
                            // this dialog.
                            LoginApi.delRobotErrorById(cleanId, new YRResultCallback() {
                                @Override
                                public void onSuccess(ResultCall resultCall) {
                                    // Removes the row captured when the dialog was opened,
                                    // after the server confirms the delete.
                                    errorCodeList.remove(target);
                                    // A successful single delete always leaves delete mode; the
                                    // empty view appears if no rows remain, otherwise the delete
                                    // icon returns.
                                    isShowDelete = false;
                                    errorListAdapter.setData(errorCodeList, isShowDelete);
                                    if (errorCodeList.size() < 1) {
                                        refreshL.setVisibility(View.VISIBLE);
                                        title.setVisibility(View.GONE);
                                        iv_delete.setVisibility(View.GONE);
                                        keep.setVisibility(View.GONE);
                                        tv_all_delete.setVisibility(View.GONE);
                                        NotificationsUtil.newShow(GetRobotErrorsListActivity.this, getStringValue("COM_OperateSuccesful"));
                                    } else {
                                        iv_delete.setVisibility(View.VISIBLE);
                                        keep.setVisibility(View.GONE);
                                        tv_all_delete.setVisibility(View.GONE);
                                        NotificationsUtil.newShow(GetRobotErrorsListActivity.this, getStringValue("COM_OperateSuccesful"));
                                    }
                                }

                                @Override
                                public void onError(YRErrorCode e) {
                                    NotificationsUtil.newShow(GetRobotErrorsListActivity.this, e.getErrorMsg());
                                }
                            });
                        } else {
                            // Delete-all is keyed by device type and id, not by the loaded rows,
                            // then clears the local list without reloading.
                            LoginApi.delAllRobotError(deviceType, deviceId, new YRResultCallback() {
                                @Override
                                public void onSuccess(ResultCall resultCall) {
                                    errorCodeList.clear();
                                    // The adapter is told delete mode is off directly.
                                    errorListAdapter.setData(errorCodeList, false);
                                    refreshL.setVisibility(View.VISIBLE);
                                    title.setVisibility(View.GONE);
                                    iv_delete.setVisibility(View.GONE);
                                    keep.setVisibility(View.GONE);
                                    tv_all_delete.setVisibility(View.GONE);
                                    NotificationsUtil.newShow(GetRobotErrorsListActivity.this, getStringValue("COM_OperateSuccesful"));
                                }

                                @Override
                                public void onError(YRErrorCode e) {
                                    NotificationsUtil.newShow(GetRobotErrorsListActivity.this, e.getErrorMsg());
                                }
                            });
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_geterrorlist;
    }

    /**
     * An inner, non-static receiver, so it reads and changes the activity's list, dialogs and
     * cleanId.
     */
    public class ErrorDeleteBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getStringExtra("type");
            if ("1".equals(type)) {
                // The index defaults to 0 when the extra is missing. isValidIndex drops it when
                // out of range: with 3 rows, index 3 is rejected, and with an empty list even 0
                // is.
                int index = intent.getIntExtra("index", 0);
                if (!isValidIndex(index)) {
                    return;
                }
                cleanId = intent.getStringExtra("cleanId");
                showPopuWin(getStringValue("COM_ConfirmToDelete"), index, false);
            } else if ("2".equals(type)) {
                int index = intent.getIntExtra("index", 0);
                if (!isValidIndex(index)) {
                    return;
                }
                // A logged-in user opens the row's details with its error code and record id;
                // otherwise a prompt offers the login screen.
                if (DalriTroApplication.getLogin()) {
                    GetRobotErrorInfoActivity.launch(GetRobotErrorsListActivity.this, errorCodeList.get(index).getErrorCode(), deviceId, authCode, errorCodeList.get(index).getErrorRecodeId());
                } else {
                    // A new dialog replaces any earlier one each time this branch runs.
                    mSelectDialog = new SelectDialog(GetRobotErrorsListActivity.this, 0.8f);
                    mSelectDialog.show();
                    mSelectDialog.setinistView(getStringValue("LG_LoginOrNot"));
                    mSelectDialog.setOnButtonClickListener(new SelectDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(int index) {
                            switch (index) {
                                case 0:
                                    mSelectDialog.dismiss();
                                    break;
                                case 1:
                                    mSelectDialog.dismiss();
                                    LoginActivity.launch(GetRobotErrorsListActivity.this);
                                    break;
                            }
                        }
                    });
                }

            } else if ("3".equals(type)) {
                // Reloads page 1 with the loading dialog and replaces the list.
                ErrorList();
            }
        }

        /**
         * Bounds check against the current list size, since broadcast indexes may be stale after
         * deletes or reloads.
         */
        private boolean isValidIndex(int index) {
            return index >= 0 && index < errorCodeList.size();
        }

    }

}
