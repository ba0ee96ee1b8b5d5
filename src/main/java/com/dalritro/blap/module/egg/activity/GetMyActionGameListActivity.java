/*
 * Shows the user's saved action-game programs as a vertical list fetched from the server, and lets
 * the user preview each program's music, delete it, rename it, or open it for building. onCreate
 * wires the views, the adapter callbacks and the player, then starts the first fetch;
 * pull-to-refresh and a successful rename fetch the list again. Adapter callbacks route to four
 * paths: startPlay for preview, showPopuWin for deletion, showEditDialog for renaming, and getData
 * for opening. One MediaPlayer is shared by every row, and the adapter gets the playing row's
 * position through setData(int), with -1 passed whenever playback stops, finishes or fails. The
 * list object handed to the adapter is only ever cleared and refilled in place.
 */
package com.dalritro.blap.module.egg.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalritro.blap.HttpResult;
import com.dalritro.blap.R;
import com.dalritro.blap.app.DalriTroApplication;
import com.dalritro.blap.app.YouRenPreferences;
import com.dalritro.blap.dialog.EggDialog;
import com.dalritro.blap.dialog.LoadDialog;
import com.dalritro.blap.module.common.bean.ResultCall;
import com.dalritro.blap.module.common.bean.YRErrorCode;
import com.dalritro.blap.module.common.callback.YRResultCallback;
import com.dalritro.blap.module.deviceinfor.api.ConnectApi;
import com.dalritro.blap.module.deviceinfor.api.DeviceInforApi;
import com.dalritro.blap.module.deviceinfor.bean.RobotInfo;
import com.dalritro.blap.module.egg.adapter.MyActionGameListAdapter;
import com.dalritro.blap.module.egg.bean.ActionGameInfo;
import com.dalritro.blap.module.login.api.LoginApi;
import com.dalritro.blap.tool.LanguageParserTool;
import com.dalritro.blap.utils.ActivityUtils;
import com.dalritro.blap.utils.GlideUtils;
import com.dalritro.blap.utils.NotificationsUtil;
import com.dalritro.blap.utils.UIUtils;
import com.dalritro.blap.widget.SwipeMenuLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GetMyActionGameListActivity extends Activity {
    @BindView(R.id.rv_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    /**
     * Created once and given to the adapter in initView; every later update mutates this same
     * instance with clear, addAll or remove, and it is never reassigned.
     */
    private List<ActionGameInfo> myActionGameList = new ArrayList<>();
    private MyActionGameListAdapter myActionGameListAdapter;
    private EggDialog mDeleteDialog;
    private Handler handler;
    public static int index;
    /**
     * Holds the last non-empty list returned by the server; the empty and error paths leave it
     * unchanged.
     */
    private List<ActionGameInfo> result;
    private ImageView mTvConfirm;
    private Dialog mEditTextDialog;
    private TextView edit_name;
    private LoadDialog dialog;

    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.iv_title)
    TextView iv_title;

    @BindView(R.id.iv_no_data)
    ImageView imgNoData;

    @BindView(R.id.nothingMsgTV)
    TextView nothingMsgTV;

    @BindView(R.id.refreshL)
    LinearLayout refreshL;

    @BindView(R.id.img_bg)
    ImageView imgBg;

    private MediaPlayer mediaPlayer;
    /**
     * Set to true only just before prepareAsync and consumed once in onPrepared; clearing it on
     * pause stops a prepare that finishes after the user tapped stop from starting audio.
     */
    private boolean playWhenPrepared;

    /**
     * Starts this screen with a plain intent and no extras, so all of its state comes from the
     * server fetch in onCreate.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, GetMyActionGameListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before setContentView adds content, so these two calls
        // stay ahead of the layout inflation below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myactiongamelist);
        ButterKnife.bind(this);
        DalriTroApplication.getInstance().addActivity(this);
        DalriTroApplication.getInstance().addEnterActivity(this);
        // Records in preferences that the user is inside the egg section.
        YouRenPreferences.saveIsInEgg(this, true);
        initView();
        getMyActionGameList();//获取列表
    }

    private void initView() {
        iv_title.setText(LanguageParserTool.getInstance().getStringValue("CL_EGG_MyProgram"));
        imgNoData.setImageDrawable(getResources().getDrawable(R.drawable.egg_zwny));
        nothingMsgTV.setTextColor(getResources().getColor(R.color.egg_white_word));
        nothingMsgTV.setText(LanguageParserTool.getInstance().getStringValue("COM_NoRecord"));
        handler = new Handler(Looper.myLooper());
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(false);
        // Centres the fixed-width list horizontally: for example, a 1920 px screen and a 422 dp
        // row that resolves to 633 px give a left margin of (1920 - 633) / 2 = 643 px.
        int widthPixels = UIUtils.getScreenWidth();
        int adapterWidth = (int) getResources().getDimension(R.dimen.dp_422);
        int marginTop = (int) getResources().getDimension(R.dimen.dp_20);
        int newWidth = (widthPixels - adapterWidth) / 2;
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) mRecyclerView.getLayoutParams();
        marginParams.setMargins(newWidth, marginTop, 0, 0);
        mRecyclerView.setLayoutParams(marginParams);
        // When a track ends on its own, the row marker is cleared so no row still shows as
        // playing.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                myActionGameListAdapter.setData(-1);
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Starts playback only if the prepare was requested by startPlay and was not
                // cancelled in the meantime.
                if (playWhenPrepared) {
                    playWhenPrepared = false;
                    mediaPlayer.start();
                }
            }
        });
        myActionGameListAdapter = new MyActionGameListAdapter(this, myActionGameList);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(myActionGameListAdapter);
        myActionGameListAdapter.setOnMenuClickListener(new MyActionGameListAdapter.onSwipeListener() {

            @Override
            public void onDelClick(int position) {
                // Positions come from adapter rows and can be stale after a refresh or delete, so
                // each callback bounds-checks them before indexing the list.
                if (myActionGameList == null || position < 0 || position >= myActionGameList.size()) {
                    return;
                }
                showPopuWin(position);

            }

            @Override
            public void onPlayClick(int position) {
                if (myActionGameList == null || position < 0 || position >= myActionGameList.size()) {
                    return;
                }
                // Opening a program goes through getData, which fetches full details before
                // launching the builder.
                GetMyActionGameListActivity.this.getData(myActionGameList.get(position).getProId());

            }

            @Override
            public void onClick(int position, boolean isPlaying) {
                if (myActionGameList == null || mediaPlayer == null || position < 0 || position >= myActionGameList.size())
                    return;

                // isPlaying reports the tapped row's current state: a playing row is paused and
                // unmarked, while any other row is marked first and then loaded through startPlay.
                if (isPlaying) {
                    playWhenPrepared = false;
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                    myActionGameListAdapter.setData(-1);
                } else {
                    myActionGameListAdapter.setData(position);
                    startPlay(myActionGameList.get(position).getMusicUrl());
                }
            }

            @Override
            public void onLongClick(int position) {

                if (myActionGameList == null || mediaPlayer == null || position < 0 || position >= myActionGameList.size())
                    return;

                showEditDialog(position);

            }

            @Override
            public void onMediaPlayerState(int newPosition, int position) {
                // newPosition is the row just touched and position is the previously active row;
                // for example, if row 2 is playing and row 5 is touched, playback pauses and row 2
                // is redrawn.
                if (myActionGameList == null || mediaPlayer == null || newPosition < 0 || newPosition >= myActionGameList.size())
                    return;
                if (newPosition != position && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();//不是当前item则停止播放
                }

                // The previous position may be -1 when no row was active, in which case there is
                // no old row to redraw.
                if (position < 0 || position >= myActionGameList.size()) {
                    return;
                }
                if (position != newPosition) {
                    myActionGameListAdapter.notifyItemChanged(position);//刷新老的那个可滑动项
                }
            }
        });


        dialog = new LoadDialog(this);

        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.tv_red));
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Audio is paused before refetching because the list is about to be rebuilt and
                // the playing row may move or vanish.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
                getMyActionGameList();

            }
        });
        // On finger-up, any swipe menu left open is closed; returning false lets the RecyclerView
        // still handle the touch for scrolling and clicks.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    SwipeMenuLayout viewCache = SwipeMenuLayout.getViewCache();
                    if (null != viewCache) {
                        viewCache.smoothClose(true);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Ignores a null or empty URL; otherwise reset returns the player to the idle state, which
     * setDataSource needs, and prepareAsync loads the track without blocking, with onPrepared
     * starting it.
     */
    private void startPlay(String adUrl) {

        if (mediaPlayer == null || adUrl == null || adUrl.equals("")) return;
        try {
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(adUrl);
            playWhenPrepared = true;
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            // If the source cannot be set, the row marker set by the caller is cleared so the row
            // does not show as playing.
            myActionGameListAdapter.setData(-1);
        }

    }

    /**
     * Shows the loader, fetches the program's details, then refreshes robot info for the stored
     * egg device id, saves it, and opens BuildEggActivity with the details; each failure or empty
     * branch dismisses the loader instead.
     */
    private void getData(String proId) {
        if (dialog != null && !dialog.isShowing()) dialog.show();
        ConnectApi.getInstans().getActionGameInfo(proId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpResult<ActionGameInfo>>() {
                    @Override
                    public void accept(HttpResult<ActionGameInfo> actionGameInfoHttpResult) throws Exception {
                        // The response arrives asynchronously, so nothing is touched once the
                        // activity has been destroyed.
                        if (ActivityUtils.isActivityDestroy(GetMyActionGameListActivity.this)) {
                            return;
                        }
                        if (actionGameInfoHttpResult.isResultOk()) {
                            if (actionGameInfoHttpResult.getData() != null) {
                                ActionGameInfo actionGameInfo = actionGameInfoHttpResult.getData();
                                DeviceInforApi.getRobotInfo(   "彩蛋编程库",YouRenPreferences.getEggRobotInfo(GetMyActionGameListActivity.this).getDeviceId(), new YRResultCallback<RobotInfo>() {
                                    @Override
                                    public void onSuccess(ResultCall<RobotInfo> result) {
                                        dismissDialog();
                                        if (result.getData() != null) {
                                            RobotInfo robotInfo = result.getData();
                                            YouRenPreferences.saveEggRobotInfo(GetMyActionGameListActivity.this, robotInfo);
                                            // The builder opens only when robot info came back; a
                                            // null result just closes the loader and leaves the
                                            // user on this list.
                                            BuildEggActivity.startByMusic(GetMyActionGameListActivity.this, actionGameInfo);
                                        }
                                    }

                                    @Override
                                    public void onError(YRErrorCode error) {
                                        dismissDialog();
                                    }
                                });
                            } else {
                                dismissDialog();
                            }
                        } else {
                            dismissDialog();
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // A transport or parse error only logs and hides the loader, with no
                        // message shown to the user.
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();
                    }
                });
    }

    /**
     * The background image is bound to this handler too, but only the back button acts, closing
     * the screen.
     */
    @OnClick({R.id.iv_back, R.id.img_bg})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The animated background is loaded on every resume because onStop swaps it out for a
        // plain image.
        GlideUtils.loadGif(this, imgBg, R.drawable.ic_egg_gif_bg);

    }

    @Override
    protected void onPause() {
        super.onPause();

    }


    @Override
    protected void onStop() {
        super.onStop();
        // Preview audio pauses when the screen is no longer visible; the row marker is not reset
        // here.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        GlideUtils.loadCommonImage(0, imgBg);
    }

    @Override
    protected void onDestroy() {
        // Dialogs are dismissed so their windows do not outlive the activity; the player is reset,
        // released and nulled so the null guards in the adapter callbacks skip it afterwards.
        super.onDestroy();
        dismissDialog();
        if (mEditTextDialog != null) {
            if (mEditTextDialog.isShowing())
                mEditTextDialog.dismiss();
            mEditTextDialog = null;
        }
        if (mDeleteDialog != null) {
            if (mDeleteDialog.isShowing())
                mDeleteDialog.dismiss();
            mDeleteDialog = null;
        }

        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Clears anything still queued on the handler created in initView.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Shared by every async path to hide the loading dialog, and safe to call when it is already
     * hidden.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * 获取列表
     */
    private void getMyActionGameList() {
        // A pull-to-refresh also lands here, so the loader and the refresh spinner can both be
        // active until a response arrives.
        if (dialog != null && !dialog.isShowing())
            dialog.show();
        LoginApi.getMyActionGameList(new YRResultCallback<List<ActionGameInfo>>() {
            @Override
            public void onSuccess(ResultCall<List<ActionGameInfo>> data) {
                dismissDialog();
                // Stops the pull-to-refresh spinner and re-enables the gesture; the check skips
                // this when the fetch did not come from a pull.
                if (swipeLayout != null && swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                    swipeLayout.setEnabled(true);
                }
                // A non-empty result replaces the list and hides the empty view, while a null or
                // empty one clears the list and shows it; both end with no row marked as playing.
                if (data.getData() != null && !data.getData().isEmpty()) {
                    refreshL.setVisibility(View.GONE);
                    result = data.getData();
                    myActionGameList.clear();
                    myActionGameList.addAll(result);
                } else {
                    myActionGameList.clear();
                    myActionGameListAdapter.setData(myActionGameList);
                    refreshL.setVisibility(View.VISIBLE);
                }
                myActionGameListAdapter.setData(-1);
            }

            @Override
            public void onError(YRErrorCode error) {
                if (swipeLayout != null && swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                    swipeLayout.setEnabled(true);
                }
                // On error the rows are dropped and the empty view is shown, so the screen never
                // keeps stale entries next to an error message.
                myActionGameList.clear();
                myActionGameListAdapter.setData(myActionGameList);
                refreshL.setVisibility(View.VISIBLE);
                NotificationsUtil.newShow(GetMyActionGameListActivity.this, error.getErrorMsg());
                dismissDialog();
            }
        });
    }

    /**
     * The dialog is built once and reused, but its listener is replaced on every call so the
     * captured index always matches the row just swiped; which 0 cancels and which 1 deletes.
     */
    public void showPopuWin(int index) {
        if (mDeleteDialog == null) {
            mDeleteDialog = new EggDialog(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
        }
        mDeleteDialog.show();
        String content = LanguageParserTool.getInstance().getStringValue("CL_EGG_IsDeleteProgram");
        mDeleteDialog.setText_content(content);
        mDeleteDialog.setRightViewBackground();

        mDeleteDialog.setOnButtonClickListener(new EggDialog.OnButtonClickListener() {
            @Override
            public void onClick(int which) {

                switch (which) {
                    case 0:
                        mDeleteDialog.dismiss();
                        break;
                    case 1:
                        mDeleteDialog.dismiss();
                        dialog.show();
                        //去除
                        LoginApi.delActionGame(myActionGameList.get(index).getProId(), new YRResultCallback() {
                            @Override
                            public void onSuccess(ResultCall data) {
                                NotificationsUtil.newShow(GetMyActionGameListActivity.this, LanguageParserTool.getInstance().getStringValue("COM_OperateSuccesful"));
                                dismissDialog();
                                // On success the row is removed locally without refetching, and
                                // the empty view appears when that was the last program.
                                myActionGameList.remove(index);
                                if (myActionGameList.isEmpty()) {
                                    refreshL.setVisibility(View.VISIBLE);
                                }
                                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                                    mediaPlayer.pause();
                                }
                                myActionGameListAdapter.setData(-1);
                            }
                            @Override
                            public void onError(YRErrorCode error) {
                                NotificationsUtil.newShow(GetMyActionGameListActivity.this, error.getErrorMsg());
                                dismissDialog();
                            }
                        });
                        break;
                }
            }
        });

    }

    /**
     * The dialog object is reused, but a fresh view is inflated each time and the edit_name and
     * mTvConfirm fields are repointed to it, which is what textWatcher reads.
     */
    private void showEditDialog(int index) {
        if (mEditTextDialog == null) {
            mEditTextDialog = new Dialog(this, R.style.BottomDialog);
        }
        View localView = LayoutInflater.from(this).inflate(R.layout.dialog_myactiongame, null);
        mEditTextDialog.setCancelable(true);
        mTvConfirm = (ImageView) localView.findViewById(R.id.img_sure);
        edit_name = (TextView) localView.findViewById(R.id.edit_name);
        edit_name.addTextChangedListener(textWatcher);
        edit_name.setHint(LanguageParserTool.getInstance().getStringValue("CL_EGG_InputProgramName"));


        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before validation, so an empty name shows a prompt but the
                // user must long-press again to retry.
                if (mEditTextDialog != null && mEditTextDialog.isShowing()) {
                    mEditTextDialog.dismiss();
                }
                if (!TextUtils.isEmpty(edit_name.getText().toString().trim())) {
                    // The trimmed name is sent; on success the field is cleared and the whole list
                    // is refetched to show the new name.
                    LoginApi.editActionGameName(myActionGameList.get(index).getProId(), edit_name.getText().toString().trim(), new YRResultCallback() {
                        @Override
                        public void onSuccess(ResultCall data) {
                            edit_name.setText("");
                            getMyActionGameList();
                            NotificationsUtil.newShow(GetMyActionGameListActivity.this, LanguageParserTool.getInstance().getStringValue("COM_OperateSuccesful"));

                        }

                        @Override
                        public void onError(YRErrorCode error) {
                            NotificationsUtil.newShow(GetMyActionGameListActivity.this, error.getErrorMsg());

                        }
                    });
                } else {
                    NotificationsUtil.newShow(GetMyActionGameListActivity.this, LanguageParserTool.getInstance().getStringValue("CL_EGG_InputProgramName"));
                }
            }
        });
        edit_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Pressing done or enter on the keyboard only closes the dialog and saves nothing;
                // saving happens only through the confirm button.
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    edit_name.requestFocus();
                    if (mEditTextDialog != null && mEditTextDialog.isShowing()) {
                        mEditTextDialog.dismiss();
                    }
                    return true;
                }
                return false;
            }
        });
        mEditTextDialog.setContentView(localView);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) localView.getLayoutParams();

        // The dialog content wraps its size and is centred in the window below.
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        localView.setLayoutParams(layoutParams);
        // Touching outside does not close the dialog, but back still does, because
        // setCancelable(true) is set above.
        mEditTextDialog.setCanceledOnTouchOutside(false);
        mEditTextDialog.getWindow().setGravity(Gravity.CENTER);
        mEditTextDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        mEditTextDialog.show();
    }

    /**
     * Keeps the confirm button enabled and selected only while the trimmed text is non-empty; for
     * example, "  " leaves it disabled.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Restores the localized hint whenever the field is emptied.
            if (edit_name != null) {
                if (TextUtils.isEmpty(edit_name.getText().toString())) {
                    edit_name.setHint(LanguageParserTool.getInstance().getStringValue("CL_EGG_InputProgramName"));
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (mTvConfirm != null) {
                if (edit_name != null && !TextUtils.isEmpty(edit_name.getText().toString().trim())) {
                    mTvConfirm.setSelected(true);
                    mTvConfirm.setEnabled(true);
                } else {
                    mTvConfirm.setSelected(false);
                    mTvConfirm.setEnabled(false);

                }
            }
        }
    };
}
