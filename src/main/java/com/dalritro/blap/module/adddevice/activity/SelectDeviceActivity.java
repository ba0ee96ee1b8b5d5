/*
 * Shows the robot types a user can choose from when adding a device. The static launch method
 * fetches the list first: a single type skips this screen and opens ResetDeviceActivity, and a
 * longer list starts this activity with the list in the intent. When that list has more than six
 * entries and robot IDs are stored, getRecentData fetches recently bound types and hands them to
 * the adapter alongside the full list. Pull-to-refresh reloads page 1 through getData, while
 * scrolling down asks loadMoreData for the next page. cuPage becomes -1 once the last page is
 * known.
 */
package com.dalritro.blap.module.adddevice.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalritro.blap.HttpResult;
import com.dalritro.blap.R;
import com.dalritro.blap.app.DalriTroApplication;
import com.dalritro.blap.app.YouRenPreferences;
import com.dalritro.blap.dialog.LoadDialog;
import com.dalritro.blap.dialog.SelectDialog;
import com.dalritro.blap.module.adddevice.adapter.SelectDeviceAdapter;
import com.dalritro.blap.module.adddevice.api.DeviceConnectApi;
import com.dalritro.blap.module.adddevice.bean.DeviceBeanDate;
import com.dalritro.blap.module.adddevice.bean.SelectDeviceBean;
import com.dalritro.blap.module.common.activity.BaseActivity;
import com.dalritro.blap.tool.LanguageParserTool;
import com.dalritro.blap.utils.ActivityUtils;
import com.dalritro.blap.utils.EspWifiAdminSimple;
import com.dalritro.blap.utils.NotificationsUtil;
import com.dalritro.blap.utils.YRLog;
import com.dalritro.blap.widget.LoadMoreRecyclerView;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SelectDeviceActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.OnLoadMoreListener {

    @BindView(R.id.rv_list)
    LoadMoreRecyclerView mRecyclerView;//机器人列表
    /**
     * Holds the full robot list. The adapter shares this same list object, so it is filled in
     * place with clear and addAll, and item clicks read from it by position.
     */
    private SelectDeviceAdapter mSelectDeviceAdapter;
    private List<SelectDeviceBean> mDeviceBeen;//机器人数据集合
    private String mQRCodeUrl;
    private EspWifiAdminSimple mWifiAdmin;
    private LoadDialog loadDialog;

    @BindView(R.id.text_title)
    TextView textTitle;
    /**
     * Taken from the launching intent and passed unchanged to the adapter and to the next
     * activity.
     */
    private boolean isBin;

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    private String type;
    private LinearLayoutManager mLayoutManager;//recyclerView的布局管理

    /**
     * Page to request next. It is set to 1 on refresh and raised by onLoadMore, and it becomes -1
     * once the last page is known, which makes onLoadMore stop asking.
     */
    private int cuPage = 1;
    /**
     * Page size used by getData and loadMoreData.
     */
    private int pageSize = 200;
    /**
     * Total count from the server's page info in getData. It is compared with pageSize to decide
     * whether one page holds everything.
     */
    private int count;
    private SelectDialog selectDialog;

    @BindView(R.id.iv_red_back)
    ImageView iv_red_back;

    @BindView(R.id.tv_tip)
    TextView tvTip;

    @BindView(R.id.image_select_error)
    ImageView imageSelectDevice;

    @BindView(R.id.image_select_null)
    ImageView imageSelectNull;

    @BindView(R.id.tv_title_scanning)
    TextView tv_title_scanning;

    @BindView(R.id.tv_scanning_equipment)
    TextView tv_scanning_equipment;

    @BindView(R.id.iv_scan)
    ImageView iv_scan;//扫描二维码跳转扫描页面

    /**
     * Fetches the first 100 robot types before opening anything. The request has a 10-second
     * timeout, runs on an IO thread and delivers on the main thread. context must be an Activity,
     * because the destroy checks cast it. An empty list with an OK result shows a
     * no-configured-product message, and a rejected result shows the server's message.
     */
    public static void launch(final Context context, String type, final boolean isBin) {
        DeviceConnectApi.getInstans().
                getAllRobotGoodsList(1, 100)
                .timeout(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<SelectDeviceBean>>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (ActivityUtils.isActivityDestroy((Activity)context)){
                            return;
                        }
                    }

                    @Override
                    public void onNext(HttpResult<List<SelectDeviceBean>> listHttpResult) {
                        // Drops the answer if the launching activity was destroyed while the
                        // request was in flight, so nothing is started from it.
                        if (ActivityUtils.isActivityDestroy((Activity)context)){
                            return;
                        }

                        if (listHttpResult != null && listHttpResult.isResultOk() && listHttpResult.getData().size() > 0) {
                            // Example: a one-item list goes straight to ResetDeviceActivity with
                            // that item's ID, image, model and in-model, and no chooser is shown.
                            if (listHttpResult.getData().size() == 1) {
                                ResetDeviceActivity.launch(context, listHttpResult.getData().get(0).getRobotId(), listHttpResult.getData().get(0).getRobotImg(), listHttpResult.getData().get(0).getRobotModel(), type
                                        , listHttpResult.getData().get(0).getInModel(), isBin);

                            } else {
                                // The list travels in a Serializable wrapper under the key
                                // deviceDate, and initView reads it back from the same key.
                                DeviceBeanDate deviceDate = new DeviceBeanDate();
                                deviceDate.setDeviceBeanList(listHttpResult.getData());
                                Intent acIntent = new Intent(context, SelectDeviceActivity.class);
                                acIntent.putExtra("type", type);
                                acIntent.putExtra("isBin", isBin);

                                Bundle bundle = new Bundle();
                                bundle.putSerializable("deviceDate", deviceDate);
                                acIntent.putExtras(bundle);
                                context.startActivity(acIntent);
                            }
                        } else {
                            if (listHttpResult != null && listHttpResult.isResultOk()
                            ) {
                                NotificationsUtil.newShow(context, LanguageParserTool.getInstance().getStringValue("MA_NoConfiguredProduct"));
                            } else {
                                NotificationsUtil.newShow(context, listHttpResult.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Timeouts and network errors both end here with one generic message, and
                        // no activity is started.
                        NotificationsUtil.newShow(context, LanguageParserTool.getInstance().getStringValue("COM_ConnectToServerTimedOutPleaseTryAgainLater"));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    //最近绑定
    List<SelectDeviceBean> recentDeviceList = new ArrayList<>();
    /**
     * List received from launch. initView reads it, and getRecentData's callbacks may copy it into
     * mDeviceBeen later, so it has to stay set after onCreate.
     */
    DeviceBeanDate deviceBeanDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }


    /**
     * Reads the launch extras, sets label texts, connects the refresh and load-more callbacks to
     * this activity, and fills the list, possibly only after a recent-devices request.
     */
    private void initView() {
        // The scan icon is hidden, but tapping the tv_scanning_equipment label still starts a scan
        // through onClick.
        iv_scan.setVisibility(View.GONE);
        loadDialog = new LoadDialog(this);
        Intent intent = getIntent();
        isBin = intent.getBooleanExtra("isBin", false);
        type = intent.getStringExtra("type");

        Bundle bundle = getIntent().getExtras();
        // A failed read or cast is printed and swallowed, which leaves deviceBeanDate unchanged.
        try {
            deviceBeanDate = (DeviceBeanDate) bundle.getSerializable("deviceDate");

        } catch (Exception e) {
            e.printStackTrace();
        }
        setStringValue("CWF_SelectType", textTitle);
        setStringValue("CWF_ScanQRCodeToAddRobot", tv_title_scanning);
        setStringValue("CWF_ScanQRCodeToAddRobot", tv_scanning_equipment);
        setStringValue("COM_ConnectToServerTimedOutPleaseTryAgainLater", tvTip);
        mRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.rv_list);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setColorSchemeResources(R.color.app_theme_color);
        swipeLayout.setOnRefreshListener(this);
        mRecyclerView.setOnLoadMoreListener(this);
        mDeviceBeen = new ArrayList<>();
        mWifiAdmin = new EspWifiAdminSimple(this);

        // The adapter receives both lists by reference. They start empty and are filled below or
        // in getRecentData.
        mSelectDeviceAdapter = new SelectDeviceAdapter(this, recentDeviceList, mDeviceBeen, type, isBin);

        mRecyclerView.setAdapter(mSelectDeviceAdapter);

        // Only lists with more than six entries get a recent section. Stored IDs of "0" or empty
        // count as none: the list is then shown at once and isFirstGetRecent is cleared, so
        // onResume can fetch recents later. Example: 8 types with stored IDs call getRecentData,
        // and the 8 types are added when it answers. 5 types are shown at once.
        if (deviceBeanDate.getDeviceBeanList().size() > 6) {
            String robotIds = YouRenPreferences.getRobotIds(this);
            if (robotIds.equals("0") || robotIds.equals("")) {
                isFirstGetRecent = false;
                mDeviceBeen.addAll(deviceBeanDate.getDeviceBeanList());
                mSelectDeviceAdapter.setData(recentDeviceList, mDeviceBeen);
            } else {
                // In this branch the full list goes into mDeviceBeen only once this request
                // finishes.
                getRecentData(robotIds);
                YRLog.e("最近绑定的设备robotIds=", robotIds);
            }
        } else {
            mDeviceBeen.addAll(deviceBeanDate.getDeviceBeanList());
            mSelectDeviceAdapter.setData(recentDeviceList, mDeviceBeen);
        }

        // Starts with the list visible and the error and empty views hidden. getData's callbacks
        // switch between these states later.
        imageSelectDevice.setVisibility(View.GONE);
        tvTip.setVisibility(View.GONE);
        swipeLayout.setVisibility(View.VISIBLE);
        imageSelectNull.setVisibility(View.GONE);

        // A tapped row opens ResetDeviceActivity for the mDeviceBeen entry at that position. The
        // row's robot ID is then saved, so onResume and later launches can request it as a recent
        // device, and this activity is passed to DalriTroApplication.addActivity.
        mSelectDeviceAdapter.setSaveSelectClick(new SelectDeviceAdapter.onItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ResetDeviceActivity.launch(SelectDeviceActivity.this, mDeviceBeen.get(position).getRobotId(), mDeviceBeen.get(position).getRobotImg(), mDeviceBeen.get(position).getRobotModel(), type
                        , mDeviceBeen.get(position).getInModel(), isBin);
                YouRenPreferences.saveRobotId(getApplicationContext(), mDeviceBeen.get(position).getRobotId());
                DalriTroApplication.getInstance().addActivity(SelectDeviceActivity.this);
            }
        });
    }


    /**
     * Refreshes the recent devices on each return once the full list is in place, so that an ID
     * saved by a click shows up. On the first resume no request starts, because the list is too
     * short, no IDs are stored, or mDeviceBeen is still empty while the initial recent request
     * runs.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mDeviceBeen.size() > 6) {
            String robotIds = YouRenPreferences.getRobotIds(this);
            if (!robotIds.equals("0") && !robotIds.equals("")) {
                if (!isFirstGetRecent) {
                    getRecentData(robotIds);
                }
                YRLog.e("最近绑定的设备robotIds=", robotIds);
            }
        }
    }

    /**
     * Stays true until the full list from launch has been put into mDeviceBeen. It stops the list
     * from being added twice and keeps onResume from fetching before that point.
     */
    private boolean isFirstGetRecent = true;

    /**
     * Requests the robot types for the stored IDs with a 10-second timeout and replaces
     * recentDeviceList with a non-empty answer. On the first call the full list from launch is
     * also added to mDeviceBeen, both on success and on error, so a failed recent request still
     * shows the chooser.
     */
    private void getRecentData(String robotIds) {

        DeviceConnectApi.getInstans().
                getAppointRobotGoodsList(robotIds)
                .timeout(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<SelectDeviceBean>>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (ActivityUtils.isActivityDestroy(SelectDeviceActivity.this)){
                            return;
                        }
                    }

                    @Override
                    public void onNext(HttpResult<List<SelectDeviceBean>> listHttpResult) {
                        if (ActivityUtils.isActivityDestroy(SelectDeviceActivity.this)){
                            return;
                        }
                        // An empty or rejected answer keeps the previous recent list instead of
                        // clearing it.
                        if (listHttpResult != null && listHttpResult.isResultOk() && listHttpResult.getData().size() > 0) {
                            recentDeviceList.clear();
                            recentDeviceList.addAll(listHttpResult.getData());
                        }
                        if (isFirstGetRecent) {
                            mDeviceBeen.addAll(deviceBeanDate.getDeviceBeanList());
                            isFirstGetRecent = false;
                        }
                        mSelectDeviceAdapter.setData(recentDeviceList, mDeviceBeen);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The full list is added only the first time, and then the flag is cleared
                        // in every case, so later onResume calls can retry the request.
                        if (isFirstGetRecent) {
                            mDeviceBeen.addAll(deviceBeanDate.getDeviceBeanList());
                            mSelectDeviceAdapter.setData(recentDeviceList, mDeviceBeen);
                        }
                        isFirstGetRecent = false;
                        NotificationsUtil.newShow(SelectDeviceActivity.this, getStringValue("COM_ConnectToServerTimedOutPleaseTryAgainLater"));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    //刷新机器人列表
    private void getData() {
        // Reloads page cuPage, which is 1 when reached from refresh or retry, and replaces
        // mDeviceBeen with the answer, with a 10-second timeout and delivery on the main thread.
        DeviceConnectApi.getInstans().
                getAllRobotGoodsList(cuPage, pageSize)
                .timeout(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<SelectDeviceBean>>>() {

                    // isRefresh is read here: a load started by refresh or retry skips the dialog,
                    // because the swipe spinner already shows progress, and clears the flag so the
                    // next plain load shows the dialog.
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (ActivityUtils.isActivityDestroy(SelectDeviceActivity.this)){
                            return;
                        }
                        if (loadDialog != null && !loadDialog.isShowing()) {
                            if (!isRefresh) {
                                loadDialog.show();
                            } else {
                                isRefresh = false;
                            }
                        }
                    }

                    @Override
                    public void onNext(HttpResult<List<SelectDeviceBean>> listHttpResult) {
                        if (ActivityUtils.isActivityDestroy(SelectDeviceActivity.this)){
                            return;
                        }
                        // The spinner and dialog are stopped before the answer is examined, so
                        // every branch below leaves them off.
                        swipeLayout.setRefreshing(false);
                        if (loadDialog != null && loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        imageSelectDevice.setVisibility(View.GONE);
                        swipeLayout.setVisibility(View.VISIBLE);
                        if (listHttpResult != null && listHttpResult.isResultOk() && listHttpResult.getData().size() > 0) {
                            // Example: a count of 150 with a pageSize of 200 means one page holds
                            // everything, so cuPage becomes -1 and load-more stops. A count of 450
                            // leaves cuPage at 1, so the next onLoadMore asks for page 2.
                            count = listHttpResult.getPage().getCount();

                            imageSelectNull.setVisibility(View.GONE);
                            tvTip.setVisibility(View.GONE);
                            if (listHttpResult.getData().size() > 6) {
                                if (cuPage == 1) {
                                }

                            }
                            if (listHttpResult.getData().size() > 0) {
                                mDeviceBeen.clear();
                                mDeviceBeen.addAll(listHttpResult.getData());
                                // Setting the adapter again makes the RecyclerView rebuild its
                                // rows from the refilled list.
                                mRecyclerView.setAdapter(mSelectDeviceAdapter);
                                if (count < pageSize) {
                                    //最后一页
                                    cuPage = -1;
                                }
                            } else {
                                cuPage = -1;
                            }

                        } else {
                            // A rejected or empty answer keeps any rows already shown. The empty
                            // image and no-robot tip appear only when nothing is listed.
                            if (mDeviceBeen.size() <= 0) {
                                //适用第一页
                                imageSelectNull.setVisibility(View.VISIBLE);
                                tvTip.setText(getStringValue("COM_NoRobotConnected"));
                                tvTip.setVisibility(View.VISIBLE);
                            }

                        }


                        if (swipeLayout.isRefreshing()) {
                            swipeLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    swipeLayout.setRefreshing(false);
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load hides the list and shows the error image with the timeout
                        // tip. Tapping either of these runs the retry branch in onClick.
                        swipeLayout.setRefreshing(false);
                        if (loadDialog != null && loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        imageSelectDevice.setVisibility(View.VISIBLE);
                        tvTip.setVisibility(View.VISIBLE);
                        imageSelectNull.setVisibility(View.GONE);
                        tvTip.setText(getStringValue("COM_ConnectToServerTimedOutPleaseTryAgainLater"));
                        swipeLayout.setVisibility(View.GONE);


                        if (swipeLayout.isRefreshing()) {
                            swipeLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    swipeLayout.setRefreshing(false);
                                }
                            });
                        }

                    }

                    @Override
                    public void onComplete() {
                        // Each dismiss is guarded by isShowing, so repeating it after onNext or
                        // onError does nothing if the dialog is already closed.
                        if (loadDialog != null && loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        if (swipeLayout.isRefreshing()) {
                            swipeLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    swipeLayout.setRefreshing(false);
                                }
                            });
                        }

                    }
                });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any dialog still showing, so it does not outlive the activity's window.
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
            loadDialog.cancel();
        }
        if (selectDialog != null && selectDialog.isShowing()) {
            selectDialog.dismiss();
            selectDialog.cancel();
        }
    }

    /**
     * Appends page cuPage, already advanced by onLoadMore, to mDeviceBeen. A page shorter than
     * pageSize, for example 120 of 200, marks the end by setting cuPage to -1. An empty page does
     * the same and tells the user that everything is shown.
     */
    private void loadMoreData() {
        DeviceConnectApi.getInstans().getAllRobotGoodsList(cuPage, pageSize)
                .subscribe(new Observer<HttpResult<List<SelectDeviceBean>>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(HttpResult<List<SelectDeviceBean>> listHttpResult) {
                        // The load-more state is finished first, so it resets even when the answer
                        // is rejected below.
                        mRecyclerView.setLoadMoreFinish();
                        if (listHttpResult != null && listHttpResult.isResultOk() && listHttpResult.getData() != null) {
                            if (listHttpResult.getData().size() > 0) {
                                mDeviceBeen.addAll(listHttpResult.getData());
                                mSelectDeviceAdapter.setData(recentDeviceList, mDeviceBeen);
                                if (listHttpResult.getData().size() < pageSize) {
                                    //最后一页
                                    cuPage = -1;
                                }
                            } else {
                                cuPage = -1;
                                NotificationsUtil.newShow(SelectDeviceActivity.this, getStringValue("COM_AlreadyDisplayAllData"));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mRecyclerView.setLoadMoreFinish();
                        // The page number is stepped back so that the next scroll asks for the
                        // same page. Example: a failed page 3 returns cuPage to 2, and onLoadMore
                        // raises it to 3 again.
                        if (cuPage > 1) {
                            cuPage = cuPage - 1;
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ZXing's parseActivityResult returns null for results that do not come from its scan, and
        // those go to the base class. A cancelled scan gives null contents and is ignored.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            if (result.getContents() != null) {
                // A scan is accepted only if it contains robot_type_model= and a fixed marker
                // string, and then its whole text goes to SearchResultsActivity. Each kind of
                // rejection shows its own message.
                if (result.getContents().contains("robot_type_model=")) {
                    if (result.getContents().contains("cfd710a9b6d84f979ada30e3357b8357")) {
                        mQRCodeUrl = result.getContents();
                        SearchResultsActivity.launch(this, mQRCodeUrl, type, isBin);
                        DalriTroApplication.getInstance().addActivity(this);
                    } else {
                        NotificationsUtil.newShow(this, getStringValue("CWF_CheckBelongToCompanyOrNot"));
                    }


                } else {
                    NotificationsUtil.newShow(this, getStringValue("CWF_TheQRCodeDoesNotBelongToRobot"));
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnClick({2131296581, 2131296586, 2131296487, 2131297232, 2131296486, 2131297209})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_red_back:
                finish();
                break;
            case R.id.tv_scanning_equipment:
            case R.id.iv_scan:
                // Starts a ZXing scan with CustomCaptureActivity as the camera screen, and the
                // result comes back through onActivityResult.
                IntentIntegrator intentIntegrator = new IntentIntegrator(this);
                intentIntegrator.setCaptureActivity(CustomCaptureActivity.class);
                intentIntegrator.initiateScan();
                break;

            case R.id.image_select_error:
            case R.id.tv_tip:
            case R.id.image_select_null:
                // Retry from the error or empty state: shows the list area again and starts a
                // reload from page 1. The work is posted to the swipe layout's queue, and
                // isRefresh is set so getData skips the dialog while the spinner is on.
                imageSelectDevice.setVisibility(View.GONE);
                tvTip.setVisibility(View.GONE);
                swipeLayout.setVisibility(View.VISIBLE);
                imageSelectNull.setVisibility(View.GONE);

                if (!swipeLayout.isRefreshing()) {
                    swipeLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeLayout.setRefreshing(true);
                            cuPage = 1;
                            isRefresh = true;
                            getData();
                            mSelectDeviceAdapter.notifyDataSetChanged();
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Set by pull-to-refresh and tap-to-retry just before getData, then read and cleared in
     * getData's onSubscribe.
     */
    private boolean isRefresh = false;

    @Override
    public void onRefresh() {
        cuPage = 1;
        isRefresh = true;
        getData();
    }

    @Override
    public void onLoadMore() {
        YRLog.e("上拉加载", "上拉加载cuPage=" + cuPage);
        // A cuPage of -1 (last page reached) or 0 means there is nothing more to load, so the
        // load-more state is finished at once. Example: after a full page 1 of a larger set,
        // cuPage goes from 1 to 2 and page 2 is requested.
        if (cuPage > 0) {
            cuPage = cuPage + 1;
            loadMoreData();
        } else {
            mRecyclerView.setLoadMoreFinish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_device;
    }
}
