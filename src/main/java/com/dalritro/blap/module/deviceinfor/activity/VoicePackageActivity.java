/*
 * onCreate registers the reload receiver and then calls getVoiceList, which loads the package list
 * and an extParam JSON. That JSON fills extparm with the sign in use and the sign being fetched.
 * VoiceAdapter binds straight from the voices and extparm fields, so every change to them is
 * followed by notifyDataSetChanged. A tap on a package not in use opens the confirmation, and its
 * yes button calls changeVoice. On success, changeVoice marks the package as being fetched locally
 * rather than waiting for a reload. Subscriptions are collected in compositeDisposable and cleared
 * in onDestroy, together with the receiver and the dialog.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.dalritro.blap.HttpResult;
import com.dalritro.blap.R;
import com.dalritro.blap.app.YouRenPreferences;
import com.dalritro.blap.dialog.LoadDialog;
import com.dalritro.blap.dialog.SelectDialog;
import com.dalritro.blap.module.common.activity.BaseActivity;
import com.dalritro.blap.module.common.bean.ImValus;
import com.dalritro.blap.module.common.bean.YRErrorCode;
import com.dalritro.blap.module.common.callback.ImCallback;
import com.dalritro.blap.module.deviceinfor.api.RxDeviceInforApi;
import com.dalritro.blap.module.deviceinfor.bean.VoiceDate;
import com.dalritro.blap.module.deviceinfor.bean.VoiceExtparm;
import com.dalritro.blap.module.deviceinfor.bean.VoiceInfo;
import com.dalritro.blap.module.imsocket.IMSocket;
import com.dalritro.blap.module.imsocket.bean.ImMessage;
import com.dalritro.blap.module.imsocket.bean.ImRequestValue;
import com.dalritro.blap.ui.BLToolbar;
import com.dalritro.blap.utils.BoLoUtils;
import com.dalritro.blap.utils.NotificationsUtil;
import com.google.gson.Gson;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音包: lists the voice packages of the robot's company, marks the one in use and the one the
 * robot is fetching, and asks the robot to switch to another (command 215 with the package's sign
 * and address). The list reloads on VOICE_PACKAGE_UPDATE, which follows the robot's reports.
 */
public class VoicePackageActivity extends BaseActivity {
    @BindView(R.id.tb_tool)
    BLToolbar tbTool;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.tv_nothing)
    TextView tv_nothing;

    private String deviceId;
    private String authCode;
    /**
     * Cleared and refilled by each successful response. The adapter reads its rows from this list.
     */
    private List<VoiceInfo> voices = new ArrayList<>();
    /**
     * Starts empty, so rows drawn before the first load match neither sign. It is replaced whole
     * only when a response carries a non-empty extParam.
     */
    private VoiceExtparm extparm = new VoiceExtparm();
    private VoiceAdapter adapter = new VoiceAdapter();
    private LoadDialog dialog;
    private SelectDialog mChangeDialog;
    /**
     * Holds the list subscriptions so onDestroy can dispose them.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private VoiceBroadCast voiceBroadCast;

    public static void launch(Context context, String deviceId, String authCode) {
        Intent intent = new Intent(context, VoicePackageActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("authCode", authCode);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_voice_package;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar(tbTool);
        tbTool.setTitle(getStringValue("CL_OPN_VoicePackage"));
        tv_nothing.setText(getStringValue("COM_NoRecord"));
        deviceId = getIntent().getStringExtra("deviceId");
        authCode = getIntent().getStringExtra("authCode");
        dialog = new LoadDialog(this);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.setAdapter(adapter);
        voiceBroadCast = new VoiceBroadCast();
        // Registered before the first load, so a reload request that arrives during that load is
        // not missed.
        registerReceiver(voiceBroadCast, new IntentFilter(BoLoUtils.VOICE_PACKAGE_UPDATE));
        getVoiceList();
    }

    public void getVoiceList() {
        // Both the result and the error consumer dismiss this dialog.
        dialog.show();
        compositeDisposable.add(RxDeviceInforApi.getInstans().getCompanyVoiceConfig(deviceId, YouRenPreferences.getDeviceType())
                .subscribe(new Consumer<HttpResult<VoiceDate>>() {
                    @Override
                    public void accept(HttpResult<VoiceDate> result) throws Exception {
                        dismissDialog();
                        // The list is cleared before the result is checked. A failed answer
                        // therefore shows an empty list and the no-record text.
                        voices.clear();
                        if (result.isResultOk() && result.getData() != null) {
                            VoiceDate voiceDate = result.getData();
                            if (voiceDate.getVoices() != null) {
                                voices.addAll(voiceDate.getVoices());
                            }
                            // An empty extParam keeps the previous extparm, including a fetching
                            // sign set by changeVoice.
                            if (!TextUtils.isEmpty(voiceDate.getExtParam())) {
                                extparm = new Gson().fromJson(voiceDate.getExtParam(), VoiceExtparm.class);
                            }
                        } else if (result.getMsg() != null) {
                            NotificationsUtil.newShow(VoicePackageActivity.this, result.getMsg());
                        }
                        adapter.notifyDataSetChanged();
                        tv_nothing.setVisibility(voices.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissDialog();
                        // The error path does not clear voices, so the last loaded list stays on
                        // screen.
                        tv_nothing.setVisibility(voices.isEmpty() ? View.VISIBLE : View.GONE);
                        NotificationsUtil.newShow(VoicePackageActivity.this, getStringValue("COM_ConnectToServerTimedOutPleaseTryAgainLater"));
                    }
                }));
    }

    /**
     * The dialog is reused, but its listener is replaced each time, so the yes button acts on the
     * package last tapped.
     */
    private void showChangeDialog(final VoiceInfo voice) {
        if (mChangeDialog == null) {
            mChangeDialog = new SelectDialog(this, 0.8f);
        }
        mChangeDialog.show();
        // Produces text like "question（name）?", with the package name in full-width brackets.
        mChangeDialog.setinistView(getStringValue("CL_OPN_ChangeVoicePackage") + "（" + voice.getVoiceName() + "）?");
        mChangeDialog.setDissViewText(getStringValue("COM_No"));
        mChangeDialog.setRightViewText(getStringValue("COM_Yes"));
        mChangeDialog.setOnButtonClickListener(new SelectDialog.OnButtonClickListener() {
            @Override
            public void onClick(int index) {
                mChangeDialog.dismiss();
                // Only button index 1 (yes) sends the request. Any other button just closes the
                // dialog.
                if (index == 1) {
                    changeVoice(voice);
                }
            }
        });
    }

    /**
     * Asks the robot to fetch and use the voice package; it then reports the package as being
     * fetched and, when done, as in use.
     */
    public void changeVoice(final VoiceInfo voice) {
        ImRequestValue value = new ImRequestValue();
        value.setTransitCmd("215");
        value.setVoiceSign(voice.getVoiceSign());
        value.setVoiceUrl(voice.getVoiceUrl());
        ImMessage.ControlBean controlBean = new ImMessage.ControlBean();
        controlBean.setAuthCode(authCode);
        controlBean.setTargetId(deviceId);
        dialog.show();
        IMSocket.addSendQueue(value, controlBean, new ImCallback<ImMessage<ImValus>>() {
            @Override
            public void onSuccess(ImMessage<ImValus> response) {
                dismissDialog();
                if (response.getValue() != null && "0".equals(response.getValue().getResult())) {
                    // Records the package as being fetched so its row shows the updating text at
                    // once. A later VOICE_PACKAGE_UPDATE reload replaces extparm from the server.
                    extparm.setUpVoiceSign(voice.getVoiceSign());
                    adapter.notifyDataSetChanged();
                } else if (response.getMsg() != null) {
                    showToast(response.getMsg());
                }
            }

            @Override
            public void onError(YRErrorCode errorCode) {
                dismissDialog();
                showToast(getStringValue("COM_OperateFailed"));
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
        // Disposing the subscriptions stops their consumers from touching views after the screen
        // is destroyed.
        compositeDisposable.clear();
        unregisterReceiver(voiceBroadCast);
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
    }

    public class VoiceBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only type "2" triggers a reload. Other types are ignored.
            if ("2".equals(intent.getStringExtra("type"))) {
                getVoiceList();
            }
        }
    }

    class VoiceAdapter extends RecyclerView.Adapter<VoiceAdapter.VoiceHolder> {
        @Override
        public VoiceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VoiceHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voice_package, parent, false));
        }

        @Override
        public void onBindViewHolder(VoiceHolder holder, int position) {
            final VoiceInfo voice = voices.get(position);
            // A package with a null sign never counts as in use or as being fetched.
            final boolean inUse = voice.getVoiceSign() != null && voice.getVoiceSign().equals(extparm.getUseVoiceSign());
            boolean fetching = voice.getVoiceSign() != null && voice.getVoiceSign().equals(extparm.getUpVoiceSign());
            holder.tv_voice_name.setText(voice.getVoiceName());
            holder.iv_voice_check.setVisibility(inUse ? View.VISIBLE : View.GONE);
            // The updating text shows only for a package that is being fetched and not already in
            // use.
            holder.tv_voice_state.setText(fetching && !inUse ? getStringValue("COM_Updating") : "");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the package already in use does nothing.
                    if (!inUse) {
                        showChangeDialog(voice);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return voices.size();
        }

        class VoiceHolder extends RecyclerView.ViewHolder {
            TextView tv_voice_name, tv_voice_state;
            ImageView iv_voice_check;

            VoiceHolder(View itemView) {
                super(itemView);
                tv_voice_name = (TextView) itemView.findViewById(R.id.tv_voice_name);
                tv_voice_state = (TextView) itemView.findViewById(R.id.tv_voice_state);
                iv_voice_check = (ImageView) itemView.findViewById(R.id.iv_voice_check);
            }
        }
    }
}
