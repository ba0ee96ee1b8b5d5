/*
 * Loads the consumable list for deviceId from the cloud into the materials list that
 * MaterialAdapter shows, and resets one consumable on request. A MATERIAL_LIST broadcast carrying
 * a name and an id opens a Yes/No dialog; Yes calls resetMaterial, and its success reloads the
 * list. Both requests are added to compositeDisposable, and onDestroy clears it and unregisters
 * the receiver so that no result or broadcast reaches the destroyed screen.
 */
package com.dalritro.blap.module.deviceinfor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dalritro.blap.HttpResult;
import com.dalritro.blap.R;
import com.dalritro.blap.dialog.LoadDialog;
import com.dalritro.blap.dialog.SelectDialog;
import com.dalritro.blap.module.common.activity.BaseActivity;
import com.dalritro.blap.module.deviceinfor.adapter.MaterialAdapter;
import com.dalritro.blap.module.deviceinfor.bean.Material;
import com.dalritro.blap.server.HttpMethodsClient;
import com.dalritro.blap.ui.BLToolbar;
import com.dalritro.blap.utils.BoLoUtils;
import com.dalritro.blap.utils.NotificationsUtil;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 耗材: lists the robot's consumables with the time each has left and resets a consumable's used
 * time after the user confirms (the row's refresh text broadcasts MATERIAL_LIST).
 */
public class MateriaActivity extends BaseActivity {
    @BindView(R.id.tb_tool)
    BLToolbar tbTool;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.tv_nothing)
    TextView tv_nothing;

    private String deviceId;
    /**
     * Shared with the adapter by reference; it is cleared and refilled in place, never replaced,
     * so notifyDataSetChanged shows the new data.
     */
    private List<Material> materials = new ArrayList<>();
    private MaterialAdapter adapter;
    private LoadDialog dialog;
    private SelectDialog mResetDialog;
    private HttpMethodsClient client;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private MaterialBroadCast materialBroadCast;

    public static void launch(Context context, String deviceId) {
        Intent intent = new Intent(context, MateriaActivity.class);
        intent.putExtra("deviceId", deviceId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_materia;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar(tbTool);
        tbTool.setTitle(getStringValue("CL_OPN_AccessoryRepairAndClean"));
        tv_nothing.setText(getStringValue("COM_NoRecord"));
        deviceId = getIntent().getStringExtra("deviceId");
        dialog = new LoadDialog(this);
        client = HttpMethodsClient.getInstance();
        adapter = new MaterialAdapter(this, materials);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.setAdapter(adapter);
        materialBroadCast = new MaterialBroadCast();
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(materialBroadCast, new IntentFilter(BoLoUtils.MATERIAL_LIST));
        getMaterialList();
    }

    private Api api() {
        // Builds the Retrofit proxy on each call from client.retrofit, so the call uses whatever
        // retrofit instance the client holds at that moment.
        return client.retrofit.create(Api.class);
    }

    public void getMaterialList() {
        TreeMap<String, Object> map = new TreeMap<>();
        // Only deviceId is sent; the TreeMap keeps the keys sorted before getDefaultRequestBody
        // turns them into the body.
        map.put("deviceId", deviceId);
        dialog.show();
        // Both callbacks dismiss the loading dialog shown just above.
        compositeDisposable.add(api().getRobotMaterialList(client.getDefaultRequestBody(map))
                .compose(client.applyFlowableSchedulers())
                .subscribe(new Consumer<HttpResult<List<Material>>>() {
                    @Override
                    public void accept(HttpResult<List<Material>> result) throws Exception {
                        dismissDialog();
                        // The list is emptied even for a refused result, so a refusal shows
                        // tv_nothing and the server's message when there is one.
                        materials.clear();
                        if (result.isResultOk() && result.getData() != null) {
                            materials.addAll(result.getData());
                        } else if (result.getMsg() != null) {
                            NotificationsUtil.newShow(MateriaActivity.this, result.getMsg());
                        }
                        adapter.notifyDataSetChanged();
                        tv_nothing.setVisibility(materials.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissDialog();
                        // A network error keeps the previous rows; tv_nothing appears only if
                        // nothing had been loaded before.
                        tv_nothing.setVisibility(materials.isEmpty() ? View.VISIBLE : View.GONE);
                        NotificationsUtil.newShow(MateriaActivity.this, getStringValue("COM_ConnectToServerTimedOutPleaseTryAgainLater"));
                    }
                }));
    }

    /**
     * Starts the consumable's used time again from zero, then reloads the list.
     */
    public void resetMaterial(String materialId) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("deviceId", deviceId);
        map.put("materialId", materialId);
        dialog.show();
        compositeDisposable.add(api().resetRobotMaterial(client.getDefaultRequestBody(map))
                .compose(client.applyFlowableSchedulers())
                .subscribe(new Consumer<HttpResult<String>>() {
                    @Override
                    public void accept(HttpResult<String> result) throws Exception {
                        dismissDialog();
                        // Success reloads the list to show the new remaining time; a refused
                        // result only shows the server message when there is one.
                        if (result.isResultOk()) {
                            showToast(getStringValue("COM_OperateSuccesful"));
                            getMaterialList();
                        } else if (result.getMsg() != null) {
                            showToast(result.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissDialog();
                        showToast(getStringValue("COM_OperateFailed"));
                    }
                }));
    }

    private void showResetDialog(String materialName, final String materialId) {
        // One dialog is reused, and its listener is set again on every show so that the captured
        // materialId is the one just requested.
        if (mResetDialog == null) {
            mResetDialog = new SelectDialog(this, 0.8f);
        }
        mResetDialog.show();
        mResetDialog.setinistView(getStringValue("CL_OPN_ResetDuration") + "（" + materialName + "）?");
        mResetDialog.setDissViewText(getStringValue("COM_No"));
        mResetDialog.setRightViewText(getStringValue("COM_Yes"));
        mResetDialog.setOnButtonClickListener(new SelectDialog.OnButtonClickListener() {
            @Override
            public void onClick(int index) {
                mResetDialog.dismiss();
                // Only index 1 resets; any other index just closes the dialog.
                if (index == 1) {
                    resetMaterial(materialId);
                }
            }
        });
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear disposes pending requests so their callbacks never reach this screen's views.
        compositeDisposable.clear();
        unregisterReceiver(materialBroadCast);
        if (dialog != null) {
            // Set to null so that a later dismissDialog call does nothing.
            dialog.cancel();
            dialog = null;
        }
    }

    public class MaterialBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the extras "materialname" and "materialId"; a missing extra comes through as
            // null.
            showResetDialog(intent.getStringExtra("materialname"), intent.getStringExtra("materialId"));
        }
    }

    /**
     * The cloud's consumable calls, resolved against the current base URL.
     */
    public interface Api {
        @POST("robot/getRobotMaterialList.do")
        Flowable<HttpResult<List<Material>>> getRobotMaterialList(@Body RequestBody body);

        @POST("robot/resetRobotMaterial.do")
        Flowable<HttpResult<String>> resetRobotMaterial(@Body RequestBody body);
    }
}
