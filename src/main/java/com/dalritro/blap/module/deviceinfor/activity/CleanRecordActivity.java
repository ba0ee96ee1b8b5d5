/*
 * Shows a device's cleaning records as a paged list fetched with DeviceInforApi.getRobotClearList.
 * Pull-to-refresh and the empty-state view reload page 1, and load-more fetches the next page
 * until pageCount is reached. Tapping a record opens a map detail screen picked by the launch
 * type. Deleting uses a delete mode toggled by the header buttons. A single deletion starts from a
 * CLEAN_RECORD_DELETE broadcast that stores the record id and index, and delete-all starts from
 * its own button; both go through one reused confirmation dialog. The fields page, pageCount,
 * cleanRecordList, isShowDelete and isRefresh are shared by getData's callbacks and the click
 * handlers, and they decide what the list and header show.
 */
package com.dalritro.blap.module.deviceinfor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalritro.blap.R;
import com.dalritro.blap.dialog.LoadDialog;
import com.dalritro.blap.dialog.SelectDialog;
import com.dalritro.blap.module.common.activity.BaseActivity;
import com.dalritro.blap.module.common.bean.ResultCall;
import com.dalritro.blap.module.common.bean.YRErrorCode;
import com.dalritro.blap.module.common.callback.YRResultCallback;
import com.dalritro.blap.module.common.listener.MyItemClickListener;
import com.dalritro.blap.module.deviceinfor.adapter.CleanRecordAdapter;
import com.dalritro.blap.module.deviceinfor.api.DeviceInforApi;
import com.dalritro.blap.module.deviceinfor.bean.CleanRecord;
import com.dalritro.blap.module.laser.activity.JMapDetailActivity;
import com.dalritro.blap.utils.BoLoUtils;
import com.dalritro.blap.utils.NotificationsUtil;
import com.dalritro.blap.utils.RxBus;
import com.dalritro.blap.utils.YRLog;
import com.dalritro.blap.widget.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the refresh, item-click and load-more listener interfaces so that the activity itself
 * receives events from the swipe layout, the adapter and the recycler view.
 */
public class CleanRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,MyItemClickListener, LoadMoreRecyclerView.OnLoadMoreListener {

    @BindView(R.id.iv_delete)
    ImageView iv_delete;
    @BindView(R.id.tv_complete)
    TextView tv_complete;
    @BindView(R.id.iv_red_back)
    ImageView iv_red_back;
    @BindView(R.id.rv_list)
    LoadMoreRecyclerView rv_list;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srl_refresh;
    @BindView(R.id.refreshL)
    LinearLayout refreshL;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_lt_title)
    TextView tv_lt_title;
    @BindView(R.id.tv_lt_time)
    TextView tv_lt_time;
    @BindView(R.id.tv_all_delete)
    TextView tv_all_delete;
    @BindView(R.id.nothingMsgTV)
    TextView nothingMsgTV;
    @BindView(R.id.lt_title)
    LinearLayout lt_title;
    private LoadDialog dialog;
    private String deviceId = "";
    CleanRecordAdapter adapter;

    private String type;
    /**
     * page is 1-based and counts the page last requested. pageCount starts at 1, so a load-more
     * before the first response fetches nothing.
     */
    int page = 1;
    int pageSize = 20;
    int pageCount = 1;
    /**
     * This list instance is shared with the adapter and changed in place; every change is followed
     * by updateListView.
     */
    List<CleanRecord> cleanRecordList = new ArrayList();
    /**
     * Set only by DeleteBroadCast and read by deleteClearRecord, so a single delete always targets
     * the last broadcast's record.
     */
    private String cleanId = "";
    private boolean isShowDelete = false;
    /**
     * Set by onRefresh so that getData skips the loading dialog while the swipe spinner is already
     * shown.
     */
    private boolean isRefresh = false;
    DeleteBroadCast deleteBroadCast;
    private String robotModel = "";
    private String deviceType = "";

    /**
     * The extras are read back in initMyView; type "1" later sends item taps to MapDetailActivity.
     */
    public static void launch(Context context, String deviceId, String type,String robotModel,String deviceType) {
        Intent intent = new Intent(context, CleanRecordActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("type", type);
        intent.putExtra("robotModel",robotModel);
        intent.putExtra("deviceType",deviceType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clean_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initMyView must run first because getData needs deviceId, the adapter and the dialog it
        // sets up.
        initMyView();
        getData();
    }

    public void initMyView() {
        tv_title.setText(getStringValue("CL_OPN_CRD_CleanRecord"));
        tv_complete.setText(getStringValue("COM_Complete"));
        srl_refresh.setColorSchemeResources( R.color.tv_red);
        srl_refresh.setOnRefreshListener(this);
        rv_list.setOnLoadMoreListener(this);
        Intent intent = getIntent();
        deviceId = intent.getStringExtra("deviceId");
        type = intent.getStringExtra("type");
        deviceType = intent.getStringExtra("deviceType");
        robotModel = intent.getStringExtra("robotModel");

        // The adapter starts out of delete mode, because isShowDelete is false at this point.
        adapter = new CleanRecordAdapter(this,cleanRecordList,isShowDelete);
        deleteBroadCast = new DeleteBroadCast();
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(BoLoUtils.CLEAN_RECORD_DELETE);
        // Registered here and unregistered in onDestroy; each matching broadcast can open the
        // single-delete confirmation.
        registerReceiver(deleteBroadCast, intentFilter);

        srl_refresh.setColorSchemeResources(R.color.tv_red);
        srl_refresh.setOnRefreshListener(this);
        adapter.setOnItemClickListener(this);
        rv_list.setAdapter(adapter);
        dialog = new LoadDialog(this);

        tv_lt_title.setText(getStringValue("CL_CleaningArea"));
        tv_lt_time.setText(getStringValue("CL_CleanDuration"));
        tv_all_delete.setText(getStringValue("COM_DeleteAllRecord"));
        nothingMsgTV.setText(getStringValue("COM_NoRecord"));
    }

    @OnClick({R.id.iv_red_back, R.id.iv_delete, R.id.tv_complete, R.id.tv_all_delete,R.id.refreshL})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_all_delete:
                showPopuWin(getStringValue("CL_OPN_CRD_ClearAllRecord"),0,true);
                break;
            case R.id.iv_red_back:
                finish();
                break;
            case R.id.iv_delete:
                iv_delete.setVisibility(View.GONE);
                tv_complete.setVisibility(View.VISIBLE);
                tv_all_delete.setVisibility(View.VISIBLE);
                isShowDelete = true;
                adapter.updateListView(cleanRecordList,isShowDelete);
                break;
            case R.id.tv_complete:
                iv_delete.setVisibility(View.VISIBLE);
                tv_complete.setVisibility(View.GONE);
                tv_all_delete.setVisibility(View.GONE);
                isShowDelete = false;
                adapter.updateListView(cleanRecordList,isShowDelete);
                break;
            case R.id.refreshL:
                refreshL.setVisibility(View.GONE);
                // isRefresh stays false on this path, so getData shows the loading dialog.
                page = 1;
                getData();
                break;
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        isRefresh = true;
        getData();
    }

    @Override
    public void onLoadMore() {
        YRLog.e("上啦加载pageCount=" , pageCount+"");
        // Example: with page 2 and pageCount 3, page 3 is requested. At page 3 nothing is fetched;
        // the load-more indicator stops and a no-more-records message appears.
        if (page < pageCount) {
            page++;
            getData();
        }else{
            rv_list.setLoadMoreFinish();
            NotificationsUtil.newShow(this, getStringValue("COM_NoRecords"));

        }

    }
    @Override
    public void onItemClick(View view, int position) {
        // position indexes cleanRecordList, which the adapter displays. Only MapDetailActivity
        // also receives robotModel.
        if(type.equals("1")){
            MapDetailActivity.launch(this,cleanRecordList.get(position).getClearId(), cleanRecordList.get(position).getClearModule(),cleanRecordList.get(position).getClearArea(),cleanRecordList.get(position).getClearTime(),robotModel);
        }else{
            JMapDetailActivity.launch(this,cleanRecordList.get(position).getClearId(), cleanRecordList.get(position).getClearModule(),cleanRecordList.get(position).getClearArea(),cleanRecordList.get(position).getClearTime());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(deleteBroadCast);
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
    }

    public void getData() {
        // The dialog opens only when it is not already showing and this is not a swipe refresh.
        // isRefresh is reset here so that the next load shows the dialog again.
        if (dialog != null && !dialog.isShowing()) {
            if(!isRefresh) {
                dialog.show();
            }else{
                isRefresh = false;
            }
        }
        DeviceInforApi.getRobotClearList(deviceId,deviceType, page + "", pageSize + "", new YRResultCallback<List<CleanRecord>>() {
            @Override
            public void onSuccess(ResultCall<List<CleanRecord>> resultCall) {
                dismissDialog();
                // Page 1 comes from a refresh or a reload and ends the swipe spinner; any other
                // page ends the load-more indicator.
                if (page == 1) {
                    srl_refresh.setRefreshing(false);
                } else {
                    rv_list.setLoadMoreFinish();
                }
                // Only a result of "0" updates the list; any other result just shows the server
                // message.
                if (resultCall.getResult().equals("0")) {
                    if (resultCall.getData() != null && !resultCall.getData().isEmpty()) {
                        // pageCount rounds up. For example, a count of 45 with pageSize 20
                        // gives 3 pages, and a count of 40 gives 2.
                        pageCount = (resultCall.getPage().getCount() + pageSize - 1) / pageSize;
                        // Page 1 replaces the list, and later pages append to it.
                        if (page == 1) {
                            cleanRecordList.clear();
                            cleanRecordList.addAll(resultCall.getData());
                            adapter.updateListView(cleanRecordList,isShowDelete);
                            refreshL.setVisibility(View.GONE);
                            lt_title.setVisibility(View.VISIBLE);
                        } else {
                            cleanRecordList.addAll(resultCall.getData());
                            adapter.updateListView(cleanRecordList,isShowDelete);
                        }
                    } else {
                        // An empty page 1 clears the list and shows the empty state. An empty
                        // later page keeps both the list and pageCount.
                        if (page == 1) {
                            cleanRecordList.clear();
                            adapter.updateListView(cleanRecordList,isShowDelete);
                            refreshL.setVisibility(View.VISIBLE);
                            lt_title.setVisibility(View.GONE);
                        }
                    }
                } else {
                    showToast(resultCall.getMsg());
                }
                // This final pass sets the header from the list size and overrides the branches
                // above. The delete icon returns only outside delete mode, so Complete stays in
                // charge while deleting.
                if(cleanRecordList.size() > 0){
                    if(!isShowDelete){
                        iv_delete.setVisibility(View.VISIBLE);
                    }
                    refreshL.setVisibility(View.GONE);
                    lt_title.setVisibility(View.VISIBLE);
                }else {
                    iv_delete.setVisibility(View.GONE);
                    refreshL.setVisibility(View.VISIBLE);
                    lt_title.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(YRErrorCode code) {
                dismissDialog();
                if (page == 1) {
                    srl_refresh.setRefreshing(false);
                } else {
                    rv_list.setLoadMoreFinish();
                    // Undoes the increment made by onLoadMore so that the failed page is retried.
                    // Example: a failure requesting page 3 sets page back to 2.
                    page--;
                }
                if (code.getErrorMsg() != null) {
                    NotificationsUtil.newShow(CleanRecordActivity.this, code.getErrorMsg());
                }
                // Unlike onSuccess, this pass never shows the delete icon; it only hides it when
                // the list is empty.
                if(cleanRecordList.size() > 0){
                    refreshL.setVisibility(View.GONE);
                    lt_title.setVisibility(View.VISIBLE);
                }else {
                    iv_delete.setVisibility(View.GONE);
                    refreshL.setVisibility(View.VISIBLE);
                    lt_title.setVisibility(View.GONE);
                }
            }
        });
    }

    private SelectDialog mDeleteDialog;
    /**
     * The dialog is created once and reused, but its listener is replaced on each call. The
     * confirm button therefore acts on this call's index and isDeleteAll. Button 0 only dismisses,
     * and button 1 confirms.
     */
    public void showPopuWin(String content,int index,boolean isDeleteAll) {
        if(mDeleteDialog == null){
            mDeleteDialog = new SelectDialog(this, 0.8f);
        }
        mDeleteDialog.show();
        mDeleteDialog.setinistView(content);
        mDeleteDialog.setRightViewText(getStringValue("COM_Delete"));
        mDeleteDialog.setOnButtonClickListener(new SelectDialog.OnButtonClickListener() {
            @Override
            public void onClick(int buttonIndex) {
                switch (buttonIndex){
                    case 0:
                        mDeleteDialog.dismiss();
                        break;
                    case 1:
                        mDeleteDialog.dismiss();
                        if(!isDeleteAll){
                            // The request is sent and the row is removed locally right away.
                            // deleteClearRecord's callback then reloads page 1, which replaces
                            // this local list.
                            deleteClearRecord();
                            cleanRecordList.remove(index);
                            adapter.updateListView(cleanRecordList,true);
                            // Removing the last row leaves delete mode, so the header goes back to
                            // showing only the delete icon.
                            if(cleanRecordList.size() < 1){
                                isShowDelete = false;
                                iv_delete.setVisibility(View.VISIBLE);
                                tv_complete.setVisibility(View.GONE);
                                tv_all_delete.setVisibility(View.GONE);
                            }
                        }else{
                            // The list is cleared and delete mode is left before the server
                            // replies, so the screen empties at once whatever the outcome.
                            cleanRecordList.clear();
                            isShowDelete = false;
                            adapter.updateListView(cleanRecordList,false);
                            iv_delete.setVisibility(View.VISIBLE);
                            tv_complete.setVisibility(View.GONE);
                            tv_all_delete.setVisibility(View.GONE);
                            DeviceInforApi.delRobotAllClearRecord(deviceId,deviceType, new YRResultCallback<ResultCall>() {
                                @Override
                                public void onSuccess(ResultCall<ResultCall> resultCall) {
                                    NotificationsUtil.newShow(CleanRecordActivity.this,getStringValue("COM_OperateSuccesful"));
                                    //通知列表刷新
                                    RxBus.get().post(BoLoUtils.DELETE_MY_ROBOT,"true");
                                    getData();
                                }

                                @Override
                                public void onError(YRErrorCode code) {
                                    if (code.getErrorMsg() != null) {
                                        NotificationsUtil.newShow(CleanRecordActivity.this, code.getErrorMsg());
                                    }
                                    // On failure the list is reloaded from page 1, so the cleared
                                    // screen is refilled from the server.
                                    page = 1;
                                    getData();
                                }
                            });
                        }
                        break;
                }
            }
        });


    }
    public void deleteClearRecord(){
        // cleanId is the id last stored by DeleteBroadCast. On success or failure, the list is
        // reloaded from page 1.
        DeviceInforApi.delRobotClearRecord(cleanId, new YRResultCallback<ResultCall>() {
            @Override
            public void onSuccess(ResultCall<ResultCall> result) {
                NotificationsUtil.newShow(CleanRecordActivity.this,getStringValue("COM_OperateSuccesful"));
                page = 1;
                getData();
            }

            @Override
            public void onError(YRErrorCode code) {
                if (code.getErrorMsg() != null) {
                    NotificationsUtil.newShow(CleanRecordActivity.this, code.getErrorMsg());
                }
                page = 1;
                getData();
            }
        });
    }

    /**
     * Called from both getData callbacks, so a response that arrives without the dialog shown does
     * nothing here.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }


    /**
     * An inner class, so it can set the activity's cleanId and open its dialog. Only broadcasts
     * whose "type" extra is "1" act, and a missing "index" falls back to 0.
     */
    public class DeleteBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int index = 0;
            if(intent.getStringExtra("type").equals("1")){
                index = intent.getIntExtra("index",0);
                cleanId = intent.getStringExtra("cleanId");
                showPopuWin(getStringValue("CL_DeleteCleaningRecord"),index,false);
            }
        }
    }

}
