/*
 * Lets the user build a sequence of robot moves to fit a music track, save it, and then play it on
 * the robot while the music plays locally. A fixed palette of eight move types (typeAdapter) feeds
 * the sequence list (commRecyclerAdapter), which starts with a type "0" marker and gets a type
 * "-11" end marker once the moves fill the track. Saving posts the moves to ConnectApi and
 * switches from build mode to view mode. In view mode, commands go out through IMSocket, and only
 * their success callbacks start or stop the MediaPlayer. Push notices from the robot arrive in
 * onReceive, which updates workState and playback.
 */
package com.dalritro.blap.module.egg.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.dalritro.blap.HttpResult;
import com.dalritro.blap.R;
import com.dalritro.blap.app.DalriTroApplication;
import com.dalritro.blap.app.YouRenPreferences;
import com.dalritro.blap.dialog.EggDialog;
import com.dalritro.blap.dialog.EggStopDialog;
import com.dalritro.blap.dialog.LoadDialog;
import com.dalritro.blap.module.common.bean.YRErrorCode;
import com.dalritro.blap.module.common.callback.ImCallback;
import com.dalritro.blap.module.deviceinfor.api.ConnectApi;
import com.dalritro.blap.module.deviceinfor.bean.RobotInfo;
import com.dalritro.blap.module.deviceinfor.bean.VoiceExtparm;
import com.dalritro.blap.module.egg.bean.ActionGameInfo;
import com.dalritro.blap.module.egg.bean.BuilderBean;
import com.dalritro.blap.module.imsocket.IMSocket;
import com.dalritro.blap.module.imsocket.YRPushManager;
import com.dalritro.blap.module.imsocket.bean.IMValue;
import com.dalritro.blap.module.imsocket.bean.ImMessage;
import com.dalritro.blap.module.imsocket.bean.ImRequestValue;
import com.dalritro.blap.module.login.activity.GetRobotErrorInfoActivity;
import com.dalritro.blap.tool.LanguageParserTool;
import com.dalritro.blap.ui.BuildFrameLayout;
import com.dalritro.blap.utils.ActivityUtils;
import com.dalritro.blap.utils.CommRecyclerAdapter;
import com.dalritro.blap.utils.CommRecyclerViewHolder;
import com.dalritro.blap.utils.DateUtils;
import com.dalritro.blap.utils.GlideUtils;
import com.dalritro.blap.utils.UIUtils;
import com.dalritro.blap.widget.UnEnabledSeekBar;
import com.google.gson.Gson;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Publisher;

/**
 * Build 小游戏页面
 */

public class BuildEggActivity extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, EggDialog.OnButtonClickListener, YRPushManager.NoticeListening {
    private static final String TAG = "EggBuildActivity";
    /**
     * Key of the Serializable ActionGameInfo extra written by startByMusic and read back in
     * onCreate and onNewIntent.
     */
    private static final String KEY_MUSICID = "musicId";//传入音频id
    /**
     * Sent as the transit command by sendToRobot. For this command only, the request also carries
     * the move list, and a successful reply starts local playback through startMP3.
     */
    private static final String KEY_START = "500";//开始指令
    /**
     * Stop command. A successful reply stops the music and then acts on codeWhereJump (1 opens the
     * game list, 3 finishes the screen).
     */
    private static final String KEY_STOP = "502";//停止指令
    /**
     * The one robot work state in which the start button sends commands. Any other state shows the
     * not-in-standby banner instead.
     */
    private static final String KEY_STATE_WAIT = "2";//小游戏的工作状态

    @BindView(R.id.right_img)
    ImageView right_img;
    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.center_text)
    TextView center_text;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView; //播放的列表
    @BindView(R.id.recyclerViewType)
    RecyclerView typeRecyclerView;//操作的列表
    @BindView(R.id.text_music_name)
    TextView textMusicName;
    @BindView(R.id.text_music_time)
    TextView textMusicTime;
    @BindView(R.id.seek_bar)
    UnEnabledSeekBar seekBar;
    @BindView(R.id.img_ok)
    ImageView imgOk;//操作完成标识
    @BindView(R.id.img_bg)
    ImageView imgBg;//gif
    @BindView(R.id.image_gif)
    ImageView imageGif;//gif
    @BindView(R.id.image_success)
    ImageView image_success;//success gif
    @BindView(R.id.rt_success)
    RelativeLayout rt_success;//success gif wrapper
    /**
     * Doubles as the save button in build mode (it opens the name dialog) and as the start/stop
     * button in view mode. Its background and enabled state are changed by buildTheTimeState,
     * initStartButton, startMP3 and the save result.
     */
    @BindView(R.id.starding)
    TextView starding; //编辑完成或播放
    /**
     * Banner that showRL makes visible and hides again two seconds later. contentButton holds its
     * text.
     */
    @BindView(R.id.rt_choose_music)
    RelativeLayout rlShow; //不可操作显示弹窗;
    @BindView(R.id.content)
    TextView contentButton; //不可操作显示的提示消息
    /**
     * Reused for every command. sendToRobot sets the game type and dance list, and sendRobotMsg
     * later overwrites only the command, so fields set earlier stay in the request.
     */
    private ImRequestValue mImRequestValue;
    private ImMessage.ControlBean controlBean;
    private LoadDialog loadDialog;

    private String musicUrl;//音乐请求
    private ActionGameInfo actionGameInfo;//传入数据对象

    /**
     * Track length in seconds, parsed from the duration of the ActionGameInfo. It is multiplied by
     * 1000 wherever it is compared with MediaPlayer positions, which are in milliseconds.
     */
    private int MusicTime;//音乐时间
    private RobotInfo robotInfo;//
    private MediaPlayer mMediaPlayer = null;//播放音乐
    private String gifUrl = "file:///android_asset/egg_gif.gif"; //播放gif文件
    private String gifSuccessUrl = "file:///android_asset/egg_jwtc.gif"; //播放gif文件
    /**
     * The sequence being built or played. Index 0 is always the type "0" start marker, and the
     * last entry is the "-11" end marker whenever one has been added.
     */
    private CommRecyclerAdapter<BuilderBean> commRecyclerAdapter;
    /**
     * Fixed palette filled by initType. Its items are cloned into commRecyclerAdapter rather than
     * shared.
     */
    private CommRecyclerAdapter<BuilderBean> typeAdapter;
    /**
     * 4 dp in pixels. The item decoration uses it as a negative top offset so that neighbouring
     * blocks overlap.
     */
    private int marginTop;   //margin的值
    /**
     * True while the user is editing a new sequence, false once a saved or incoming sequence is
     * shown. It is read by the decoration, the click handlers, back handling, initStartButton and
     * onReceive, which ignores notices in build mode.
     */
    private boolean isBuildModle = true; //记录当前编辑模式还是查看模式
    /**
     * Set once a sequence exists on the server (loaded with actions or just saved). It turns off
     * swiping and lets initStartButton enable the start button.
     */
    private boolean isEditSuccess; //保存是否成功
    /**
     * True while the sequence fills the track closely enough to save, which is also the time the
     * end marker is in the list.
     */
    private boolean isStateCanSave; //状态是否显示“点击完成”
    /**
     * When true, onPrepared sends the start command as soon as the audio has been prepared, then
     * clears the flag.
     */
    private boolean playNow;//保存成功后显示开始
    /**
     * Collects every Rx subscription of the screen, including each playback poll, so that
     * onDestroy can dispose them all in one call.
     */
    private CompositeDisposable mDisposable = new CompositeDisposable();

    /**
     * Also set to 3 elsewhere. The stop success handler reads 1 and 3, onPrepared reads 2, and a
     * failed command resets it to 0.
     */
    private int codeWhereJump; // 0 :本页面； 1：跳转练习小游戏并结束表演； 2：新进入（播放下）；

    /**
     * Replaced by the workState field of "102" notices and forced to "0" by "103" notices.
     * initStartButton does nothing while it is "0" or null.
     */
    private String workState = "0";//机器人当前的工作状态
    private EggStopDialog eggStopDialog;//停止提示框

    /**
     * Runs the delayed start commands posted from initData and onNewIntent. onDestroy removes its
     * callbacks so that none fires after the screen closes.
     */
    private Handler handler = new Handler();
    /**
     * Set by onNewIntent and cleared by checkState the first time that method sees it set.
     */
    private boolean isNewIntent = false;

    /**
     * Entry point that places the track and any saved moves in the intent. FLAG_ACTIVITY_NEW_TASK
     * lets callers start it from a Context that is not an Activity.
     */
    public static void startByMusic(Context context, ActionGameInfo data) {
        Intent intent = new Intent(context, BuildEggActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_MUSICID, data);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Builds the screen in a fixed order. Views are bound first, initView creates the adapters,
     * initType fills the palette, and initData prepares the audio and decides between build and
     * view mode. checkState then sets the start button from workState.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The window feature and fullscreen flags are set before setContentView, because Android
        // rejects requestWindowFeature once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_bulid_egg);
        ButterKnife.bind(this);
        DalriTroApplication.getInstance().addActivity(this);
        DalriTroApplication.getInstance().addEnterActivity(this);
        actionGameInfo = (ActionGameInfo) getIntent().getSerializableExtra(KEY_MUSICID);

        // Robot whose device id filters incoming notices and whose address and auth code are
        // copied into every command. Its stored work state seeds workState.
        robotInfo = YouRenPreferences.getEggRobotInfo(this);//取出机器人
        workState = robotInfo.getWorkState();//获取机器人状态

        // With no music URL the screen is finished. finish() does not return from onCreate, so the
        // remaining setup still runs.
        if (actionGameInfo != null && actionGameInfo.getMusicUrl() != null && !actionGameInfo.getMusicUrl().equals(""))
            musicUrl = actionGameInfo.getMusicUrl();//音乐请求地址 获取传入的路径
        else finish();

        // Registers this activity as a notice listener so that onReceive gets robot pushes.
        // onDestroy removes it again.
        IMSocket.addNoticeLing(this);
        // initView must run before initData, because initData writes into commRecyclerAdapter,
        // which initView creates.
        initView();
        initType();
        initData();
        checkState();
    }

   /**
    * Reloads the screen for a new track without recreating it. It swaps in the new intent, clears
    * the sequence, and prepares the new audio on the existing player. It then repeats the
    * build-or-view choice made in initData.
    */
   @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        isNewIntent = true;
        isBuildModle = true;

        actionGameInfo = (ActionGameInfo) getIntent().getSerializableExtra(KEY_MUSICID);

        if (actionGameInfo != null && actionGameInfo.getMusicUrl() != null && !actionGameInfo.getMusicUrl().equals(""))
            musicUrl = actionGameInfo.getMusicUrl();//音乐请求
        else finish();

        // Empties the old sequence before the new markers and moves are added, so that no entries
        // from the previous track remain.
        commRecyclerAdapter.clearDate();//刷新列表
         textMusicName.setText(actionGameInfo.getMusicName() != null ? actionGameInfo.getMusicName() : "");//音乐名称

        // On the build-mode path below this stays true, so onPrepared will send the start command
        // once the new audio is ready. The view-mode path clears it again right after posting its
        // own start.
        playNow = true;
        robotInfo = YouRenPreferences.getEggRobotInfo(this);//
        workState = robotInfo.getWorkState();//获取机器人状态
        // reset() returns the existing player to its idle state. MediaPlayer only accepts
        // setDataSource from that state, so without it the new track could not be loaded on the
        // already-used player.
        try {
            MusicTime = Integer.valueOf(actionGameInfo.getDuration());
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(musicUrl);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A track that arrives with moves is shown in view mode. The start marker is inserted at
        // index 0 and the end marker is appended directly into the list taken from actionGameInfo,
        // so that the list has the layout that sendToRobot and buildAdapterState expect.
        if (actionGameInfo != null && actionGameInfo.getActions() != null) {
            List<BuilderBean> listData = actionGameInfo.getActions();
            BuilderBean start = new BuilderBean();
            start.setActionType("0");
            BuilderBean end = new BuilderBean();
            end.setActionType("-11");
            listData.add(0, start);
            listData.add(end);
            commRecyclerAdapter.setData(listData);

            imgOk.setVisibility(View.GONE);//隐藏完成的标识
            isEditSuccess = true;//保存成功
            isBuildModle = false;//查看模式
            GlideUtils.loadGif(BuildEggActivity.this, imageGif, gifUrl);
            starding.setBackgroundResource(R.drawable.egg_button_ksa);//开始
            starding.setEnabled(true);//可以点击开始

            if (!KEY_STATE_WAIT.equals(workState)) {//机器人不在待命状态
                showRL(LanguageParserTool.getInstance().getStringValue("CL_EGG_RobotNotInStandby"));//机器人不在待命状态
            } else {
                // The start command goes out after one second through handler. playNow is cleared
                // right away so that onPrepared does not send a second start.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendToRobot(KEY_START);
                    }
                },1000) ;
                playNow = false;
                codeWhereJump = 0;//设为当前页面
            }
        } else {//更新自己制作
            // Without saved moves the screen enters build mode: the save button stays disabled and
            // the list holds only the start marker until buildTheTimeState finds enough moves.
            starding.setBackgroundResource(R.drawable.egg_button_bcb);//开始去掉（设为不可点击）
            starding.setEnabled(false);
            BuilderBean start = new BuilderBean();
            start.setActionType("0");
            commRecyclerAdapter.addItem(start);//添加开始合体
            imgOk.setVisibility(View.VISIBLE);//显示完成的标识
        }

        //更改标题
        if (isBuildModle) {
            center_text.setText(LanguageParserTool.getInstance().getStringValue("CL_EGG_EditRobotAction"));//编辑动作
            right_img.setVisibility(View.GONE);
        } else {
            center_text.setText(LanguageParserTool.getInstance().getStringValue("CL_EGG_RobotDancing"));//动作
            right_img.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Creates the player through getMediaPlayer and registers this activity for its error,
        // prepared and completion callbacks before preparing, so that onPrepared cannot be missed.
        mMediaPlayer = getMediaPlayer(BuildEggActivity.this);
        mMediaPlayer.setLooping(false);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);

        // The stream type is set before setDataSource and prepareAsync, since the player applies
        // it only before it is prepared.
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // A duration that is not a number throws here, before setDataSource runs. The catch then
        // skips the preparation, so onPrepared never fires for this track.
        try {
            MusicTime = Integer.valueOf(actionGameInfo.getDuration());
            mMediaPlayer.setDataSource(musicUrl);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
        textMusicName.setText(actionGameInfo.getMusicName() != null ? actionGameInfo.getMusicName() : "");//音乐名称

        // Chooses the mode from the incoming data. A track with actions is played in view mode,
        // and one without actions starts an empty build. The title and right button are set to
        // match afterwards.
        if (actionGameInfo != null) {
            // Clears the dancing animation. The view-mode branch loads it again, so a new build
            // shows no animation.
            imageGif.setImageResource(0);
            textMusicTime.setText(DateUtils.toMSs(MusicTime));// 时间
            if (actionGameInfo.getActions() != null) {
                // Example: actions [1, 3, 7] become [0, 1, 3, 7, -11]. Index 0 and the last index
                // are the markers that the highlighting loop and the save code skip.
                List<BuilderBean> listData = actionGameInfo.getActions();
                BuilderBean start = new BuilderBean();
                start.setActionType("0");
                BuilderBean end = new BuilderBean();
                end.setActionType("-11");
                listData.add(0, start);
                listData.add(end);
                commRecyclerAdapter.setData(listData);

                imgOk.setVisibility(View.GONE);//隐藏完成的标识
                isEditSuccess = true;//保存成功
                isBuildModle = false;//查看模式
                GlideUtils.loadGif(BuildEggActivity.this, imageGif, gifUrl);
                starding.setBackgroundResource(R.drawable.egg_button_ksa);//开始
                starding.setEnabled(true);//可以点击开始

                if (!KEY_STATE_WAIT.equals(workState)) {//机器人不在待命状态
                    showRL(LanguageParserTool.getInstance().getStringValue("CL_EGG_RobotNotInStandby"));//机器人不在待命状态
                } else {
                    // Start is sent one second later. The work state has already been checked, and
                    // codeWhereJump is set to 0 so that a later stop reply only stops playback.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendToRobot(KEY_START);
                        }
                    },1000) ;
                    playNow = false;
                    codeWhereJump = 0;//设为当前页面
                }

            } else {//更新自己制作
                // The save button stays disabled until buildTheTimeState finds that the moves fill
                // the track.
                starding.setBackgroundResource(R.drawable.egg_button_bcb);//开始去掉（设为不可点击）
                starding.setEnabled(false);
                BuilderBean start = new BuilderBean();
                start.setActionType("0");
                commRecyclerAdapter.addItem(start);//添加开始合体

                imgOk.setVisibility(View.VISIBLE);//显示完成的标识
                isBuildModle = true;//制作模式
            }
        }

        //更改标题
        if (isBuildModle) {
            center_text.setText(LanguageParserTool.getInstance().getStringValue("CL_EGG_EditRobotAction"));//编辑动作
            right_img.setVisibility(View.GONE);
        } else {
            center_text.setText(LanguageParserTool.getInstance().getStringValue("CL_EGG_RobotDancing"));//动作
            right_img.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The gif views are pointed at a static drawable and hidden before teardown so that Glide
     * stops animating them. Subscriptions, the player, dialogs and pending handler posts are then
     * released, so that no callback touches views after destruction.
     */
    @Override
    protected void onDestroy() {
        if (imageGif != null) {
            GlideUtils.loadCommonImage(R.drawable.device_hd, imageGif);//加载gif
            imageGif.setVisibility(View.GONE);
        }
        if (image_success != null) {
            GlideUtils.loadCommonImage(R.drawable.device_hd, image_success);//加载成功gif
            image_success.setVisibility(View.GONE);
        }
        super.onDestroy();
        // Unregisters before the player is released, so that a late notice cannot reach onReceive
        // and stop or pause a player that is already gone.
        IMSocket.removeNoticeLing(this);
        // Disposing the composite also stops the 100 ms playback poll, because startMP3 adds each
        // poll to it.
        mDisposable.dispose();
        releaseMedia();
        if (mEditTextDialog != null) {
            if (mEditTextDialog.isShowing()) mEditTextDialog.dismiss();
            mEditTextDialog = null;
        }
        if (loadDialog != null) {
            if (loadDialog.isShowing()) loadDialog.dismiss();
            loadDialog = null;
        }
        if (eggDialog != null) {
            if (eggDialog.isShowing()) eggDialog.dismiss();
            eggDialog = null;
        }
        if (eggStopDialog != null) {
            if (eggStopDialog.isShowing()) eggStopDialog.dismiss();
            eggStopDialog = null;
        }

        // Drops any pending delayed start command so that it is not sent after the screen is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 初始化view
     */
    private void initView() {
        // Creates the Gson used to parse the extra parameters of notices, the two adapters, the
        // decoration and the swipe helper. It also sets up the palette click that appends moves to
        // the sequence.
        gson = new Gson();
        contentButton.setText(LanguageParserTool.getInstance().getStringValue("CL_EGG_RobotNotInStandby"));//机器人不在待命状态
        if (eggDialog == null) {
            eggDialog = new EggDialog(this, R.style.BottomDialog);
        }
        // Both lists use the same item layout and binding. buildView picks the images from the
        // move type, and statePoint "0" or "1" switches the frame between its idle and active look
        // during playback.
        commRecyclerAdapter = new CommRecyclerAdapter<BuilderBean>(this) {
            @Override
            public void convert(CommRecyclerViewHolder holder, BuilderBean item) {
                BuildFrameLayout buildFrameLayout = (BuildFrameLayout) holder.getView(R.id.buildFrame);//获取list的布局
                buildView(buildFrameLayout, item);

                // getStatePoint() is called without a null check, so every bound item needs
                // statePoint set. The code that sets it is not shown here.
                if (item.getStatePoint().equals("0")) {
                    buildFrameLayout.setState(false);
                } else {
                    buildFrameLayout.setState(true);
                }
            }

            @Override
            public int getItemViewType(int position) {
                return R.layout.layout_bulid_egg_item;
            }
        };
        typeAdapter = new CommRecyclerAdapter<BuilderBean>(this) {
            @Override
            public void convert(CommRecyclerViewHolder holder, BuilderBean item) {
                BuildFrameLayout buildFrameLayout = (BuildFrameLayout) holder.getView(R.id.buildFrame);
                buildView(buildFrameLayout, item);

                if (item.getStatePoint().equals("0")) {
                    buildFrameLayout.setState(false);
                } else {
                    buildFrameLayout.setState(true);
                }
            }

            @Override
            public int getItemViewType(int position) {
                return R.layout.layout_bulid_egg_item;
            }
        };
        loadDialog = new LoadDialog(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager typeLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        marginTop = UIUtils.dp2px(4);
        // Each item gets a top offset of minus 4 dp so that the blocks overlap. In build mode, the
        // last item gets an extra 16 dp below it while the sequence cannot be saved yet. In view
        // mode the first item keeps its default offsets.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                CommRecyclerViewHolder holder = (CommRecyclerViewHolder) view.getTag();
                if (commRecyclerAdapter != null && commRecyclerAdapter.getListData() != null && commRecyclerAdapter.getListData().size() > 0) {
                    if (isBuildModle) {
                        // Example: with marginTop 12 px, the last unsaved item gets outRect (0,
                        // -12, 0, 48).
                        if (!isStateCanSave && holder.getAdapterPosition() == (commRecyclerAdapter.getListData().size() - 1)) {
                            outRect.set(0, -marginTop, 0, marginTop * 4);
                        } else {
                            outRect.set(0, -marginTop, 0, 0);
                        }
                    } else {
                        if (holder.getAdapterPosition() != 0) {
                            outRect.set(0, -marginTop, 0, 0);
                        }
                    }
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(commRecyclerAdapter);
        // Only swiping is enabled on the sequence list. It removes moves, and onSwiped sets the
        // rules for which entries may go.
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        typeRecyclerView.setAdapter(typeAdapter);
        typeRecyclerView.setLayoutManager(typeLayoutManager);
        // Clicks are taken from the buildFrame view inside each palette item.
        typeAdapter.setOnclickViewId(R.id.buildFrame);

        typeAdapter.setOnItemClick(new CommRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Moves can only be appended while building and before the sequence is full. Once
                // isStateCanSave is true the list is closed until a move is swiped away.
                if (isBuildModle && !isStateCanSave && typeAdapter.getItemCount() > position) {
                    BuilderBean bean = typeAdapter.getData(position);
                    // The palette item is cloned so that each sequence entry has its own
                    // statePoint and the palette entries are never changed by playback.
                    bean = bean.clone();
                    // Appends at the current count, after an end marker if one is present. Moves
                    // can only be added before the end marker appears, so new moves still land
                    // before it.
                    commRecyclerAdapter.addItem(bean, commRecyclerAdapter.getItemCount());
                    recyclerView.smoothScrollToPosition(commRecyclerAdapter.getListData().size() - 1);
                    // Checks the total length again after each added move. This may append the end
                    // marker and enable saving.
                    buildTheTimeState();
                }
            }
        });
    }

    /**
     * reset() before release() stops any playback and clears the data source. The field is set to
     * null so that the null checks elsewhere skip the player afterwards.
     */
    private void releaseMedia() {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * 动态list
     */
    private void initType() {
        // Builds the palette locally, wrapped in an HttpResult so that it has the same shape as a
        // server reply. Without a scheduler the Flowable runs synchronously, so typeAdapter is
        // filled before initType returns.
        Disposable subscribe = Flowable.create(new FlowableOnSubscribe<HttpResult<ActionGameInfo>>() {
            @Override
            public void subscribe(FlowableEmitter<HttpResult<ActionGameInfo>> e) throws Exception {
                HttpResult<ActionGameInfo> result = new HttpResult<>();
                result.setResult("0");
                ActionGameInfo data = new ActionGameInfo();
                data.setMusicUrl("");
                data.setMusicName("");
                List<BuilderBean> listData = new ArrayList<>();
                // Move types 1 to 8. The step (seconds) is 1 for types 1–2, 2 for types 3–6 and 5
                // for types 7–8. buildTheTimeState and buildAdapterState hard-code the same table.
                for (int i = 1; i <= 8; i++) {
                    BuilderBean buildBean = new BuilderBean();
                    buildBean.setActionType(i + "");
                    switch (i) {
                        case 1:
                        case 2:
                            buildBean.setStep("1");
                            break;
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            buildBean.setStep("2");
                            break;
                        case 7:
                        case 8:
                            buildBean.setStep("5");
                            break;
                    }
                    listData.add(buildBean);
                }
                data.setActions(listData);
                result.setData(data);
                e.onNext(result);
                e.onComplete();
            }
        }, BackpressureStrategy.BUFFER).subscribe(new Consumer<HttpResult<ActionGameInfo>>() {
            @Override
            public void accept(HttpResult<ActionGameInfo> actionGameInfoHttpResult) throws Exception {
                // Feeds the eight palette moves into the lower list.
                typeAdapter.setData(actionGameInfoHttpResult.getData().getActions());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
        mDisposable.add(subscribe);
    }


    @Override
    protected void onResume() {
        // Landscape is forced on each resume, and only when it is not already set, since changing
        // the orientation can trigger a configuration change.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onResume();
        GlideUtils.loadGif(BuildEggActivity.this, imgBg, R.drawable.ic_egg_gif_bg);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Loading resource 0 into the background view stops the animation that onResume started.
        // onResume starts it again when the screen returns.
        GlideUtils.loadCommonImage(0, imgBg);//加载gif
    }

    /**
     * 根据数据立即algin的view
     *
     * @param buildFrameLayout
     * @param item
     */
    private void buildView(BuildFrameLayout buildFrameLayout, BuilderBean item) {
        // Maps a move type to a block background and a direction icon. Types share backgrounds in
        // pairs (1–2, 3–4, 5–6, 7–8) and differ in their icons. A type that is not a number
        // throws, and an unknown type leaves the recycled view unchanged.
        int type = Integer.valueOf(item.getActionType());
        switch (type) {
            // Binding the end marker also hides the done indicator, so the indicator goes away
            // whenever the end marker scrolls into view.
            case -11:
                buildFrameLayout.setBackgroundResource(R.drawable.egg_element_in_bjt_g);
                buildFrameLayout.setdirectionImageId(0);
                imgOk.setVisibility(View.GONE);//隐藏完成的标识
                break;
            case 0:
                buildFrameLayout.setBackgroundResource(R.drawable.egg_element_in_bjt_a);
                buildFrameLayout.setdirectionImageId(0);
                break;
            case 1://手
                buildFrameLayout.setBackgroundResource(R.drawable.egg_element_in_bjt_b);
                buildFrameLayout.setdirectionImageId(R.drawable.egg_fx_a);
                break;
            case 2:
                buildFrameLayout.setBackgroundResource(R.drawable.egg_element_in_bjt_b);
                buildFrameLayout.setdirectionImageId(R.drawable.egg_fx_b);
                break;
            case 3://腿
                buildFrameLayout.setBackgroundResource(R.drawable.egg_element_in_bjt_c);
                buildFrameLayout.setdirectionImageId(R.drawable.egg_fx_j);
                break;
            case 4:
                buildFrameLayout.setBackgroundResource(R.drawable.egg_element_in_bjt_c);
                buildFrameLayout.setdirectionImageId(R.drawable.egg_fx_i);
                break;
            case 5:
                buildFrameLayout.setBackgroundResource(R.drawable.egg_element_in_bjt_d);
                buildFrameLayout.setdirectionImageId(R.drawable.egg_fx_k);
                break;
            case 6:
                buildFrameLayout.setBackgroundResource(R.drawable.egg_element_in_bjt_d);
                buildFrameLayout.setdirectionImageId(R.drawable.egg_fx_l);
                break;
            case 7://头
                buildFrameLayout.setBackgroundResource(R.drawable.egg_element_in_bjt_e);
                buildFrameLayout.setdirectionImageId(R.drawable.egg_fx_m);
                break;
            case 8:
                buildFrameLayout.setBackgroundResource(R.drawable.egg_element_in_bjt_e);
                buildFrameLayout.setdirectionImageId(R.drawable.egg_fx_n);
                break;
        }
    }

    /**
     * 判断时间时否合适 大于 （音乐时间 - 5秒） 显示“点击完成”
     */
    private void buildTheTimeState() {
        // Sums the move seconds off the main thread, then updates the save state on the main
        // thread. The sequence counts as full when the track has at most four seconds left.
        // Example: MusicTime 30 and moves totalling 26 s leave 4, which counts as full. A total of
        // 25 s leaves 5, which does not.
        Disposable subscribe = Flowable.just(MusicTime).flatMap(new Function<Integer, Publisher<Boolean>>() {
            @Override
            public Publisher<Boolean> apply(Integer integer) throws Exception {
                int size;
                int duration = 0;
                List<BuilderBean> action = commRecyclerAdapter.getListData();
                size = action.size();
                // Adds up the seconds of every entry from index 1 to the end, so only the start
                // marker at index 0 is not counted and an end marker adds nothing. Types 1-2 count 1 s, 3-6
                // count 2 s and 7-8 count 5 s, matching the steps set in initType.
                for (int i = 1; i < size; i++) {
                    BuilderBean buildBean = action.get(i);
                    int type = Integer.valueOf(buildBean.getActionType());
                    switch (type) {
                        case 1:
                        case 2:
                            duration += 1;
                            break;
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            duration += 2;
                            break;
                        case 7:
                        case 8:
                            duration += 5;
                            break;
                    }
                }
                //计算结果，判断大于等于5秒
                if (integer - duration > 4) return Flowable.just(false);
                else return Flowable.just(true);
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean state) throws Exception {
                        // The size check asks for more than two entries counting the start marker,
                        // so a single move never enables saving. The end marker is added only on
                        // the first change into the full state, so it is never added twice.
                        if (state && commRecyclerAdapter.getListData().size() > 2) {//符合时间限制（操作必须大于2个）
                            if (!isStateCanSave) {
                                BuilderBean end = new BuilderBean();
                                end.setActionType("-11");
                                commRecyclerAdapter.addItem(end);
                            }
                            isStateCanSave = true;
                            starding.setBackgroundResource(R.drawable.egg_button_bca);
                            starding.setEnabled(true);
                            imgOk.setVisibility(View.GONE);//隐藏完成的标识
                        } else {
                            // When the sequence is not full, the save state is turned off, the
                            // done indicator is shown, any end marker is removed and the save
                            // button is disabled.
                            isStateCanSave = false;
                            imgOk.setVisibility(View.VISIBLE);//显示完成的标识
                            if (commRecyclerAdapter != null && commRecyclerAdapter.getListData() != null && commRecyclerAdapter.getListData().size() > 0) {
                                for (int i = 0; i < commRecyclerAdapter.getListData().size(); i++) {
                                    if (commRecyclerAdapter.getListData().get(i).getActionType() != null && commRecyclerAdapter.getListData().get(i).getActionType().equals("-11")) {
                                        commRecyclerAdapter.removeItem(i);
                                    }
                                }
                            }
                            starding.setBackgroundResource(R.drawable.egg_button_bcb);
                            starding.setEnabled(false);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        mDisposable.add(subscribe);
    }

    @Override
    public void onBackPressed() {
        // More than two entries means there is unsaved work, so back asks for confirmation first.
        // Button 1 finishes the screen, and any other choice only closes the dialog.
        if (isBuildModle && commRecyclerAdapter.getItemCount() > 2) {
            //返回时显示选择弹框
            if (eggDialog == null) {
                eggDialog = new EggDialog(this, R.style.BottomDialog);
            }
            if (!eggDialog.isShowing()) {
                eggDialog.show();
            }
            eggDialog.setText_content(LanguageParserTool.getInstance().getStringValue("CL_EGG_DoNotSaveOperating"));//未保存当前操作，返回后操作将消失
            eggDialog.setConfirmsetBackgroundResource(R.drawable.egg_button_qr);
            // A new listener is set on each back press, replacing any listener left by onReceive
            // on the shared dialog.
            eggDialog.setOnButtonClickListener(new EggDialog.OnButtonClickListener() {
                @Override
                public void onClick(int which) {//eggDialog的按钮回调方法
                    eggDialog.dismiss();
                    switch (which) {
                        case 1:
                            finish();
                            break;
                    }
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 控制开始播放
     */
    Disposable disposableMP3;

    /**
     * Starts local playback after the robot accepted the start command. All highlight marks are
     * cleared first, and any previous poll is disposed so that only one 100 ms poll runs.
     */
    private void startMP3() {
        if (disposableMP3 != null && !disposableMP3.isDisposed()) {
            disposableMP3.dispose();
        }
        // Every entry goes back to statePoint "0" so that the highlighting can build up again from
        // the start.
        for (BuilderBean bean : commRecyclerAdapter.getListData()) {
            bean.setStatePoint("0");
        }
        commRecyclerAdapter.notifyDataSetChanged();

        // Polls on a computation timer and delivers on the main thread, so the views can be
        // changed directly. It reads mMediaPlayer each tick, so the poll has to be disposed before
        // releaseMedia sets the player to null.
        disposableMP3 = Flowable.interval(100, 100, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Progress is in thousandths of the track. Example: MusicTime 60 and
                        // position 15 000 ms give p = 15000 / 60000 × 1000 = 250, and the
                        // countdown shows 60 − 15 = 45 s.
                        int total = MusicTime * 1000;
                        int nowTime = mMediaPlayer.getCurrentPosition();
                        buildAdapterState(nowTime);
                        double v = total;
                        int nowProgress = mMediaPlayer.getCurrentPosition();
                        // total is copied to a double first so that the division keeps its
                        // fraction. With integers, 15000/60000 would give 0.
                        int p = (int) (nowProgress / v * 1000);
                        if (Build.VERSION.SDK_INT >= 24) {
                            seekBar.setProgress(p, true);
                        } else {
                            seekBar.setProgress(p);
                        }
                        nowProgress = nowProgress / 1000;
                        nowProgress = MusicTime - nowProgress;
                        textMusicTime.setText(DateUtils.toMSs(nowProgress));// 时间
                        // While the player runs, the start button shows its stop look. A tap on it
                        // then takes the stop path in onClick.
                        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                            starding.setBackgroundResource(R.drawable.egg_button_zt);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        // The player starts right after the poll is set up, so the first tick arrives about 100 ms
        // into the track.
        mMediaPlayer.start();
        mDisposable.add(disposableMP3);
    }

    /**
     * Finds the move that is playing at nowTime and marks every entry up to it as active. The list
     * is scrolled so that the move is in view and redrawn on the main thread. It is called on each
     * playback tick.
     */
    private void buildAdapterState(int nowTime) {
        Disposable subscribe = Flowable.just(nowTime).flatMap(new Function<Integer, Publisher<Integer>>() {
            @Override
            public Publisher<Integer> apply(Integer integer) throws Exception {
                int size;
                List<BuilderBean> action = commRecyclerAdapter.getListData();
                // An empty list returns -1, which the subscriber ignores.
                if (action.size() < 1) return Flowable.just(-1);
                BuilderBean startT = action.get(0);
                startT.setStatePoint("1");

                int nextT = 0;
                // Integer division drops the milliseconds before rounding, so the value is the
                // whole seconds elapsed. Example: 3999 ms gives 3.
                long trueSum = Math.round(integer / 1000);
                size = action.size();
                // Only the moves between the markers are walked. Each one visited is marked "1",
                // so everything up to the current move stays highlighted.
                for (int i = 1; i < size - 1; i++) {
                    BuilderBean buildBean = action.get(i);
                    int type = Integer.valueOf(buildBean.getActionType());
                    buildBean.setStatePoint("1");
                    switch (type) {
                        case 1:
                        case 2:
                            nextT += 1;
                            break;
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            nextT += 2;
                            break;
                        case 7:
                        case 8:
                            nextT += 5;
                            break;
                    }
                    // The first move whose running end time passes the elapsed seconds is the
                    // current one. Example: moves 1, 3, 7 (1, 2 and 5 s) at 3500 ms give trueSum
                    // 3. nextT runs 1, 3, 8, so index 3 is returned and entries 0–3 are marked.
                    if (nextT > trueSum) {
                        return Flowable.just(i);
                    }
                }
                return Flowable.just(-1);
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer index) throws Exception {
                        // -1 means either an empty list or playback past the last move's end.
                        // Nothing is redrawn in that case, and the end marker is lit by
                        // onCompletion.
                        if (index == -1) return;
                        // For the first move the list scrolls to 0 so that the start marker above
                        // it stays in view.
                        if (index == 1) {
                            recyclerView.smoothScrollToPosition(0);
                        } else {
                            recyclerView.smoothScrollToPosition(index);
                        }
                        commRecyclerAdapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        mDisposable.add(subscribe);
    }

    /**
     * 停止播放
     */
    private void stopMP3() {
        // Rewinds only if the player is running. The pause and seek to 0 leave the player
        // prepared, so it can be started again later without preparing. The button and poll are
        // reset in every case.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mMediaPlayer.seekTo(0);
            textMusicTime.setText(DateUtils.toMSs(MusicTime));// 时间
            if (Build.VERSION.SDK_INT >= 24) {
                seekBar.setProgress(0, true);
            } else {
                seekBar.setProgress(0);
            }
        }
        // Restores the start button before the poll is disposed, so that a tap is possible again.
        initStartButton();

        if (disposableMP3 != null && !disposableMP3.isDisposed()) {
            disposableMP3.dispose();
        }
    }

    /**
     * recyclerView的实现滑动拖动
     */
    ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Drag is off. Swipes in all four directions go to onSwiped, which removes the move.
            final int dragFlags = 0;//拖拽关闭
            final int swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            int size;
            size = commRecyclerAdapter.getListData() == null ? 0 : commRecyclerAdapter.getListData().size();
            // Swiping needs at least one move after the start marker and is locked once the
            // sequence has been saved.
            return size > 1 && !isEditSuccess;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {//侧滑才会走这个方法
            // The start marker at index 0 cannot be removed, and a swipe on it only redraws the
            // row. Removing any move makes the sequence no longer full: the end marker is dropped,
            // the done indicator is shown and saving is disabled until the user adds moves again.
            if (viewHolder.getAdapterPosition() > 0 && viewHolder.getAdapterPosition() < commRecyclerAdapter.getItemCount()) {//不能是开始合体
                if (isStateCanSave) {//当前可以编辑
                    // When the sequence is full, the last row is the end marker. Only rows before
                    // it can be removed.
                    if (viewHolder.getAdapterPosition() < (commRecyclerAdapter.getItemCount() - 1)) {
                        commRecyclerAdapter.removeItem(viewHolder.getAdapterPosition());
                        isStateCanSave = false;
                        imgOk.setVisibility(View.VISIBLE);//显示完成的标识
                        if (commRecyclerAdapter != null && commRecyclerAdapter.getListData() != null && commRecyclerAdapter.getListData().size() > 0) {
                            for (int i = 0; i < commRecyclerAdapter.getListData().size(); i++) {
                                if (commRecyclerAdapter.getListData().get(i).getActionType() != null && commRecyclerAdapter.getListData().get(i).getActionType().equals("-11")) {
                                    commRecyclerAdapter.removeItem(i);
                                }
                            }
                        }
                        starding.setBackgroundResource(R.drawable.egg_button_bcb);
                        starding.setEnabled(false);
                    } else {//如果当前状态可编辑且点击了结束合体，不删除了
                        // The swiped end marker is redrawn in place instead of being removed,
                        // because notifyItemChanged brings the swiped row back.
                        commRecyclerAdapter.notifyItemChanged(viewHolder.getAdapterPosition());
                    }
                } else {
                    // Before the sequence is full, any swiped row except the start marker is
                    // removed, and the end marker is cleared as well.
                    commRecyclerAdapter.removeItem(viewHolder.getAdapterPosition());
                    isStateCanSave = false;
                    imgOk.setVisibility(View.VISIBLE);//显示完成的标识
                    if (commRecyclerAdapter != null && commRecyclerAdapter.getListData() != null && commRecyclerAdapter.getListData().size() > 0) {
                        for (int i = 0; i < commRecyclerAdapter.getListData().size(); i++) {
                            if (commRecyclerAdapter.getListData().get(i).getActionType() != null && commRecyclerAdapter.getListData().get(i).getActionType().equals("-11")) {
                                commRecyclerAdapter.removeItem(i);
                            }
                        }
                    }
                    starding.setBackgroundResource(R.drawable.egg_button_bcb);
                    starding.setEnabled(false);
                }
            } else {//开始合体不能删除（防止出现问题）
                // Redraws the start marker so that the swiped row comes back into view.
                commRecyclerAdapter.notifyItemChanged(0);
            }
        }

        @Override
        @SuppressLint("CheckResult")
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {//拖拽 触摸
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {//取消推拽
            super.clearView(recyclerView, viewHolder);
        }

        @Override
        public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    };

    /**************************socket发送动作列表************************************/
    IMValue mImValue;

    /**
     * Sends a start or stop command to the robot and waits for the reply with the loading dialog
     * shown. The music only starts or stops in the success callback, so local playback follows the
     * robot. Failure resets codeWhereJump and shows the timeout banner.
     */
    private void sendToRobot(String transti_cmad) {
        if (ActivityUtils.isActivityDestroy(this)) return;
        boolean isError = TextUtils.isEmpty(transti_cmad);
        if (isError) {
            Toast.makeText(BuildEggActivity.this, "指令为空", Toast.LENGTH_SHORT).show();
            return;
        }

        if (robotInfo == null) {
            Toast.makeText(BuildEggActivity.this, "没有机器人数据", Toast.LENGTH_SHORT).show();
            return;
        }
        // Dismissing first makes the dialog restart cleanly when a command is sent while another
        // one is still pending.
        if (loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
        loadDialog.show();
        if (mImRequestValue == null) {
            mImRequestValue = new ImRequestValue();
        }
        mImRequestValue.setTransitCmd(transti_cmad);
        mImRequestValue.setGameType("actionGame");
        // Only the start command carries the moves. For other commands the dance field is cleared,
        // so a list from an earlier start is not sent again.
        if (transti_cmad.equals(KEY_START)) {
            StringBuilder result;
            result = new StringBuilder();
            int size = commRecyclerAdapter.getListData().size();
            // Turns the list into a bracketed string. The start marker becomes "[", the end marker
            // becomes "]", and the moves between them are joined with commas. Example: [0, 1, 3,
            // 7, -11] gives "[1,3,7]". Only start and end markers give "[]".
            for (int i = 0; i < size; i++) {
                if (i == 0) result.append("[");
                else if (i == size - 1) result.append("]");
                else if (i == size - 2) result.append(commRecyclerAdapter.getData(i).getActionType());
                else {
                    result.append(commRecyclerAdapter.getData(i).getActionType());
                    result.append(",");
                }
            }
            mImRequestValue.setDance(result.toString());
        } else {
            mImRequestValue.setDance(null);
        }
        if (controlBean == null) {
            controlBean = new ImMessage.ControlBean();
        }
        // Address fields are updated only when they are present, so an empty value keeps any
        // address stored in the shared controlBean from earlier.
        if (!TextUtils.isEmpty(robotInfo.getDeviceIp())) {
            controlBean.setDeviceIp(robotInfo.getDeviceIp());
        }
        if (!TextUtils.isEmpty(robotInfo.getDevicePort())) {
            controlBean.setDevicePort(robotInfo.getDevicePort());
        }
        controlBean.setAuthCode(robotInfo.getAuthCode());
        controlBean.setTargetId(robotInfo.getDeviceId());
        // The destroy check in both callbacks stops the reply from touching views or dialogs after
        // onDestroy has released them.
        IMSocket.addSendQueue(mImRequestValue, controlBean, new ImCallback<ImMessage<ImRequestValue>>() {
            @Override
            public void onSuccess(ImMessage<ImRequestValue> data) {
                if (ActivityUtils.isActivityDestroy(BuildEggActivity.this)) return;
                Log.e(TAG, "onSuccess: ");
                loadDialog.dismiss();
                // The start reply begins the music and the highlighting poll. The stop reply stops
                // them and then acts on codeWhereJump.
                if (transti_cmad.equals(KEY_START)) {//开始
                    startMP3();
                } else if (transti_cmad.equals(KEY_STOP)) {//停止
                    // Code 3 closes the screen without resetting the playback UI.
                    if (codeWhereJump == 3) {//退出并跳转首页，直接finish

                        finish();

                        return;
                    }
                    stopMP3();
                    // Code 1, set by the right button while playing, opens the game list once the
                    // robot has stopped.
                    if (codeWhereJump == 1) {//跳转练习小游戏
                        GetMyActionGameListActivity.launch(BuildEggActivity.this);
                        codeWhereJump = 0;
                    }

                }
            }

            @Override
            public void onError(YRErrorCode errorCode) {
                // Reset before the destroy check, so that a failed command never leaves a pending
                // action behind.
                codeWhereJump = 0;
                if (ActivityUtils.isActivityDestroy(BuildEggActivity.this)) return;
                loadDialog.dismiss();
                showRL(LanguageParserTool.getInstance().getStringValue("COM_RobotConnectionTimedOut"));//机器人连接超时
            }
        });
    }


    /**
     * 保存动作列表
     *
     * @param name
     */
    public void saveActionGame(String name, String MusicId) {
        // Saves the sequence under a name. The markers are stripped from both ends, the moves are
        // serialized with fastjson and posted with the music id. A reply with a product id
        // switches the screen to view mode. Any other reply shows its message, and a stream error
        // shows the network timeout text.
        if (loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
        loadDialog.show();
        Disposable subscribe = Flowable.just(commRecyclerAdapter.getListData()).flatMap(new Function<List<BuilderBean>, Publisher<String>>() {
            @Override
            public Publisher<String> apply(List<BuilderBean> data) throws Exception {
                List<BuilderBean> data2 = new ArrayList<>();
                // Skips index 0 and the last index. Saving is only possible while the end marker
                // is present, so exactly the moves between the two markers are kept.
                for (int i = 1; i < data.size() - 1; i++) {
                    data2.add(data.get(i));
                }
                return Flowable.just(JSONObject.toJSONString(data2));
            }
        }).flatMap(new Function<String, Publisher<HttpResult<ActionGameInfo>>>() {
            @Override
            public Publisher<HttpResult<ActionGameInfo>> apply(String s) throws Exception {
                // The request runs inside the Rx chain, so a failure of the call reaches the error
                // consumer below.
                return ConnectApi.getInstans().saveActionGame(name, MusicId, s);
            }
        }).subscribe(new Consumer<HttpResult<ActionGameInfo>>() {
            @Override
            public void accept(HttpResult<ActionGameInfo> actionGameInfoHttpResult) throws Exception {
                if (ActivityUtils.isActivityDestroy(BuildEggActivity.this)) return;
                loadDialog.dismiss();
                // Success requires a result code, data and a product id. After it, swiping is
                // locked by isEditSuccess and the title, right button and start button change to
                // view mode.
                if (actionGameInfoHttpResult.isResultOk() && actionGameInfoHttpResult.getData() != null && actionGameInfoHttpResult.getData().getProId() != null) {
                    isEditSuccess = true;
                    isBuildModle = false;
                    center_text.setText(LanguageParserTool.getInstance().getStringValue("CL_EGG_RobotDancing"));//动作
                    right_img.setVisibility(View.VISIBLE);

                    starding.setBackgroundResource(R.drawable.egg_button_ksa);
                    starding.setEnabled(true);
                    GlideUtils.loadGif(BuildEggActivity.this, imageGif, gifUrl);
                } else {
                    Toast.makeText(BuildEggActivity.this, actionGameInfoHttpResult.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                if (ActivityUtils.isActivityDestroy(BuildEggActivity.this)) return;
                loadDialog.dismiss();
                Toast.makeText(BuildEggActivity.this, LanguageParserTool.getInstance().getStringValue("COM_NetworkTimedOut"), Toast.LENGTH_SHORT).show();
            }
        });
        mDisposable.add(subscribe);
    }

    /**
     * The start button opens the name dialog in build mode. In view mode it starts the robot, or
     * stops it if the music is playing. The right button leaves for the game list, stopping the
     * robot first when needed.
     */
    @OnClick({R.id.back_img, R.id.right_img, R.id.starding})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                onBackPressed();
                break;
            case R.id.right_img: //如果是旧制作的表演动作，如果当前有人在播放，先停下再结束,没有则结束
                if (isBuildModle) {//如果是新制作的动作
                    GetMyActionGameListActivity.launch(BuildEggActivity.this);
                } else {//旧制作的表演动作
                    // When music is playing the robot is stopped first. The stop reply then opens
                    // the list, because of code 1.
                    if (isPlaying()) {
                        codeWhereJump = 1;
                        sendToRobot(KEY_STOP);
                    } else GetMyActionGameListActivity.launch(BuildEggActivity.this);
                }
                break;
            case R.id.starding:
                if (isBuildModle) {
                    showEditDialog();
                } else {
                    // Commands are only sent while the robot is waiting. Otherwise the banner
                    // explains why nothing happens.
                    if (KEY_STATE_WAIT.equals(workState)) {//待命状态，且无人播放
                        // With no player, or with the music already playing, a stop is sent with
                        // code 2, which onPrepared later reads as a request to start again. With
                        // the music idle, start is sent directly.
                        if (mMediaPlayer == null || mMediaPlayer.isPlaying()) {//（如果有人播放）先停止
                            codeWhereJump = 2;
                            sendToRobot(KEY_STOP);
                        } else {
                            sendToRobot(KEY_START);//开始播放
                        }
                    } else {
                        showRL(LanguageParserTool.getInstance().getStringValue("CL_EGG_RobotNotInStandby"));//机器人不在待命状态
                    }
                }
                break;
        }
    }

    /**
     * 判断当前有没有人在玩，先停下来
     * @return
     */
    private boolean isPlaying() {
        // A released player counts as not playing, so callers can check without a null guard.
        if (mMediaPlayer != null) return mMediaPlayer.isPlaying();
        else return false;
    }

    /**
     * 播放结束
     *
     * @param mp
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // The last entry is lit when the track ends, because buildAdapterState never marks it. The
        // time and seek bar are reset here, and stopMP3 only disposes the poll and resets the
        // button, since its rewind branch needs a running player.
        commRecyclerAdapter.getListData().get(commRecyclerAdapter.getItemCount() - 1).setStatePoint("1");
        commRecyclerAdapter.notifyDataSetChanged();
        if (!isBuildModle) {//不是构建的，成功后，将变色
            starding.setBackgroundResource(R.drawable.egg_button_ksa);
            starding.setEnabled(true);
        }
        textMusicTime.setText(DateUtils.toMSs(MusicTime));// 时间
        if (Build.VERSION.SDK_INT >= 24) {
            seekBar.setProgress(0, true);
        } else {
            seekBar.setProgress(0);
        }
        // Disposes the playback poll, because the player itself has already stopped.
        stopMP3();//停止尾操作
        showSuccessDialog();
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (Build.VERSION.SDK_INT >= 24) {
            seekBar.setProgress(0, true);
        } else {
            seekBar.setProgress(0);
        }
        initStartButton();//初始化开始按钮为可点击
        // Both triggers are cleared after one start, so a later prepare does not start playback
        // again.
        if (codeWhereJump == 2 || playNow) {//跳转开始自动播放
            sendToRobot(KEY_START);
            playNow = false;
            codeWhereJump = 0;
        }
    }

    /**
     * 初始化开始按钮为可点击
     */
    private void initStartButton() {
        // In build mode, or while the work state is unknown or "0", the button is left as it is,
        // because saving owns it then. Otherwise it is enabled when the music is idle or the
        // sequence is saved, and shown disabled only while playing an unsaved sequence.
        if (isBuildModle || workState == null || workState.equals("0"))return;
        if ((mMediaPlayer != null && !mMediaPlayer.isPlaying()) || isEditSuccess) {//没有播放
            starding.setBackgroundResource(R.drawable.egg_button_ksa);
            starding.setEnabled(true);
        } else {
            starding.setBackgroundResource(R.drawable.egg_button_ksb);
            starding.setEnabled(false);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return true;
    }

    /**
     * Shows a message in the banner for two seconds. Each call schedules its own hide, so an
     * earlier hide can close a newer message early.
     */
    private void showRL(String text) {
        contentButton.setText(text);
        rlShow.setVisibility(View.VISIBLE);
        Disposable subscribe = Flowable.just(text).delay(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                rlShow.setVisibility(View.GONE);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
        mDisposable.add(subscribe);
    }

    /**
     * Shows the success animation for four seconds and then clears its image so that the gif
     * stops.
     */
    private void showSuccessDialog() {

        rt_success.setVisibility(View.VISIBLE);
        GlideUtils.loadGif(this, image_success, gifSuccessUrl, 1);

        Disposable subscribe = Flowable.just("").delay(4, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String txt) throws Exception {
                rt_success.setVisibility(View.GONE);
                image_success.setImageResource(0);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
        mDisposable.add(subscribe);
    }

    /************************Socket相关*******************************/
    private EditText edit_name;
    private EggDialog eggDialog;
    //创建方案Dialog
    private Dialog mEditTextDialog;
    private Gson gson;

    /**
     * Refreshes the start button. After a new intent it also starts the robot right away when it
     * is waiting, or shows the standby banner, but only if the intent brought saved moves.
     */
    private void checkState() {
        initStartButton();
        if (isNewIntent) {
            isNewIntent = false;
            if (actionGameInfo == null || actionGameInfo.getActions() == null)
                return;

            if (!KEY_STATE_WAIT.equals(workState)) {//机器人不在待命状态
                showRL(LanguageParserTool.getInstance().getStringValue("CL_EGG_RobotNotInStandby"));//机器人不在待命状态
            } else {
                sendToRobot(KEY_START);//开始播放
                playNow = false;
                codeWhereJump = 0;//设为当前页面
            }
        }
    }

    /**
     * Sends a command with no reply handling and no loading dialog. It is skipped when no robot is
     * set or when the work state is null, empty, "0", "30" or "31".
     */
    private void sendRobotMsg(String transti_cmad) {
        if (robotInfo == null) return;
        if (workState == null || workState.equals("0") || workState.equals("30") || workState.equals("31") || workState.equals("31"))
            return;

        if (TextUtils.isEmpty(workState)) return;

        if (mImRequestValue == null) {
            mImRequestValue = new ImRequestValue();
        }
        // Only the command changes here. Game type and dance list stay as sendToRobot last set
        // them on the shared request.
        mImRequestValue.setTransitCmd(transti_cmad);
        if (controlBean == null) {
            controlBean = new ImMessage.ControlBean();
        }
        if (!TextUtils.isEmpty(robotInfo.getDeviceIp())) {
            controlBean.setDeviceIp(robotInfo.getDeviceIp());
        }
        if (!TextUtils.isEmpty(robotInfo.getDevicePort())) {
            controlBean.setDevicePort(robotInfo.getDevicePort());
        }
        controlBean.setAuthCode(robotInfo.getAuthCode());
        controlBean.setTargetId(robotInfo.getDeviceId());
        // Both callbacks are empty, so success and failure are not reported to the user.
        IMSocket.addSendQueue(mImRequestValue, controlBean, new ImCallback<ImMessage<ImRequestValue>>() {
            @Override
            public void onSuccess(ImMessage<ImRequestValue> data) {
            }

            @Override
            public void onError(YRErrorCode errorCode) {
            }
        });

    }

    /**
     * Handles robot notices while a saved sequence is shown: "100" for errors, "102" for work
     * state changes, and "103" and "109" for state resets. Notices for other devices, and all
     * notices during build mode, are ignored. It returns false in every case.
     */
    @Override
    public boolean onReceive(ImMessage<String> data) {
        if (data != null && data.getControl() != null && data.getControl().getTargetId() != null) {
            // The value is parsed before the device check, so mImValue holds the latest notice
            // even when it was meant for another robot.
            mImValue = JSONObject.parseObject(data.getValue(), IMValue.class);
            String deviceId = data.getControl().getTargetId();
            if (TextUtils.isEmpty(deviceId) || !deviceId.equals(robotInfo.getDeviceId()))
                return false;

            // In build mode the screen does not react to notices, so a robot fault cannot
            // interrupt editing.
            if (isBuildModle) return false;
            // Error notice. Any open dialog is closed before the dialog is reused for the error
            // message.
            if ("100".equals(mImValue.getNoteCmd())) {//机器人发生错误
                if (eggDialog != null && eggDialog.isShowing()) eggDialog.dismiss();
                // Error "900" only pauses the music. Its confirm button restarts the show with
                // code 2, through a new start command.
                if (mImValue.getErrorCode() != null && "900".equals(mImValue.getErrorCode())) {
                    if (isPlaying()) {
                        mMediaPlayer.pause();
                    }
                    if (eggDialog == null) {
                        eggDialog = new EggDialog(this, R.style.BottomDialog);
                    }
                    if (!eggDialog.isShowing()) {
                        eggDialog.show();
                    }
                    eggDialog.setOnButtonClickListener(new EggDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(int which) {//eggDialog的按钮回调方法
                            eggDialog.dismiss();
                            switch (which) {
                                case 1:

                                    codeWhereJump = 2;
                                    sendToRobot(KEY_START);

                                    break;
                            }
                        }
                    });
                    eggDialog.setConfirmsetBackgroundResource(R.drawable.egg_button_cb);
                    eggDialog.setText_content(LanguageParserTool.getInstance().getStringValue("CL_EGG_RemoveRobotToEmptyPlace"));//请将机器人移动至空旷的场地开展表演
                } else {
                    // The notice is kept in a final local, so the dialog button opens the error
                    // details of this error even if a later notice replaces mImValue.
                    final IMValue errorValue = mImValue;
                    if (eggDialog == null) {
                        eggDialog = new EggDialog(this, R.style.BottomDialog);
                    }
                    if (!eggDialog.isShowing()) {
                        eggDialog.show();
                    }
                    eggDialog.setOnButtonClickListener(new EggDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(int which) {//eggDialog的按钮回调方法
                            eggDialog.dismiss();
                            switch (which) {
                                case 1:
                                    GetRobotErrorInfoActivity.launch(BuildEggActivity.this,
                                            errorValue.getErrorCode(),
                                            robotInfo.getDeviceId(),
                                            robotInfo.getAuthCode(),
                                            errorValue.getErrRecordId());
                                    break;
                            }
                        }
                    });
                    eggDialog.setConfirmsetBackgroundResource(R.drawable.egg_button_qw);
                    eggDialog.setText_content(LanguageParserTool.getInstance().getStringValue("CL_EGG_RobotHasError"));//机器人出现故障
                }
            } else if ("102".equals(mImValue.getNoteCmd())) {//机器人工作状态变化
                // Takes the robot's new work state and refreshes the start button from it.
                workState = mImValue.getWorkState();
                initStartButton();
                // State "8" stops playback and offers to send command "104" through sendRobotMsg.
                if ("8".equals(workState)) {//当前没电
                    if (isPlaying()) {
                        stopMP3();
                    }
                    if (eggDialog == null) {
                        eggDialog = new EggDialog(this, R.style.BottomDialog);
                    }
                    if (!eggDialog.isShowing()) {
                        eggDialog.show();
                    }
                    eggDialog.setOnButtonClickListener(new EggDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(int which) {//eggDialog的按钮回调方法
                            eggDialog.dismiss();
                            switch (which) {
                                case 1:
                                    sendRobotMsg("104");
                                    break;
                            }
                        }
                    });
                    eggDialog.setConfirmsetBackgroundResource(R.drawable.egg_button_hc);
                    eggDialog.setText_content(LanguageParserTool.getInstance().getStringValue("CL_EGG_RobotHasNoElectricity"));//机器人没电了，是否回充？
                }
                if (mImValue.getExtParam() != null) {
                    VoiceExtparm mVoiceExtparm = gson.fromJson(mImValue.getExtParam(), VoiceExtparm.class);
                    // A ctrlBy of "1" means a voice command interrupted the show. Playback stops,
                    // and confirming the stop dialog sends a stop command with code 2.
                    if (mVoiceExtparm.getCtrlBy() != null && mVoiceExtparm.getCtrlBy().equals("1")) {//表演过程如果通过语音指令打断表演，此字段为1，其他情况为0：

                        if (isPlaying()) {
                            stopMP3();
                        }
                        initStartButton();
                        if (eggDialog != null && eggDialog.isShowing()) eggDialog.dismiss();
                        if (eggStopDialog == null) {
                            eggStopDialog = new EggStopDialog(this, R.style.BottomDialog);
                        }
                        if (!eggStopDialog.isShowing()) {
                            eggStopDialog.show();
                        }
                        eggStopDialog.setOnButtonClickListener(new EggStopDialog.OnButtonClickListener() {
                            @Override
                            public void onClick(int which) {//eggStopDialog的按钮回调方法
                                eggStopDialog.dismiss();
                                switch (which) {
                                    case 1:

                                        codeWhereJump = 2;
                                        sendToRobot(KEY_STOP);

                                        break;
                                }
                            }
                        });
                        eggStopDialog.setConfirmsetBackgroundResource(R.drawable.egg_button_qr);
                        eggStopDialog.setText_content(LanguageParserTool.getInstance().getStringValue("CL_EGG_RobotStop"));//机器人已停止
                        eggStopDialog.setSinleButton(true);
                    }
                }
            } else if ("103".equals(mImValue.getNoteCmd())) {//待命状态，下线
                // Playback is stopped and workState is forced to "0", so initStartButton then
                // leaves the button untouched and the start path shows the standby banner.
                if (isPlaying()) {
                    stopMP3();
                }
                // Setting "0" here makes sendRobotMsg skip sending until a "102" notice brings a
                // new state.
                workState = "0";
                initStartButton();
            } else if ("109".equals(mImValue.getNoteCmd())) {//开机状态
                if (isPlaying()) {
                    stopMP3();
                }
                initStartButton();
            }
        }
        return false;
    }

    /**
     * Asks for a name before saving. The dialog is reused, but its content is inflated again on
     * each call, so edit_name always points to the field that is showing.
     */
    private void showEditDialog() {
        if (mEditTextDialog == null) {
            mEditTextDialog = new Dialog(this, R.style.BottomDialog);
        }
        // Inflated without a parent, so the view has no layout params until the dialog adds it.
        // The params cast further down therefore has to come after setContentView.
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_scene, null);

        mEditTextDialog.setCancelable(true);
        TextView tv_confirm = (TextView) inflate.findViewById(R.id.tv_confirm);
        edit_name = (EditText) inflate.findViewById(R.id.edit_name);
        edit_name.addTextChangedListener(textWatcher);
        edit_name.setHint(LanguageParserTool.getInstance().getStringValue("CL_EGG_InputProgramName"));

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//点击“确定”
                if (mEditTextDialog != null && mEditTextDialog.isShowing()) {
                    mEditTextDialog.dismiss();
                }
                // The name is trimmed, and a blank name only shows the input hint as a toast, so
                // nothing is saved.
                if (!TextUtils.isEmpty(edit_name.getText().toString().trim())) {
                    saveActionGame(edit_name.getText().toString().trim(), actionGameInfo.getMusicId());
                } else {
                    Toast.makeText(BuildEggActivity.this, LanguageParserTool.getInstance().getStringValue("CL_EGG_InputProgramName"), Toast.LENGTH_SHORT).show();
                }
            }
        });

        edit_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Done or Enter only closes the dialog. Saving happens only through the confirm
                // button.
                if (actionId == EditorInfo.IME_ACTION_DONE || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    edit_name.requestFocus();
                    if (mEditTextDialog != null && mEditTextDialog.isShowing()) {
                        mEditTextDialog.dismiss();
                    }
                    return true;
                }
                return false;
            }
        });

        mEditTextDialog.setContentView(inflate);
        // The window adds the view with margin-capable params, which are changed here to wrap the
        // content.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) inflate.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        inflate.setLayoutParams(layoutParams);

        mEditTextDialog.setCanceledOnTouchOutside(false);
        mEditTextDialog.getWindow().setGravity(Gravity.CENTER);//设置弹窗位于屏幕中间
        mEditTextDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        mEditTextDialog.show();
    }

    /**
     * Puts the input hint back whenever the field becomes empty.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (edit_name != null) {
                String name = edit_name.getText().toString();
                if (TextUtils.isEmpty(name))
                    edit_name.setHint(LanguageParserTool.getInstance().getStringValue("CL_EGG_InputProgramName"));
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }

    };


    @Override
    public void onClick(int which) {//eggDialog的按钮回调方法
        eggDialog.dismiss();
    }


    /**
     * 通过反射给 MediaPlayer 设置 SubtitleController 及其 Handler
     */
    private MediaPlayer getMediaPlayer(Context context) {
        // On KitKat and later, a platform subtitle controller is attached to the new player
        // through reflection, with its handler bound to the calling thread. Any failure along the
        // way returns the plain player, so playback never depends on this step.
        MediaPlayer result = new MediaPlayer();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return result;
        }
        try {
            Class<?> MediaTimeProvider = Class.forName("android.media.MediaTimeProvider");
            Class<?> SubtitleController = Class.forName("android.media.SubtitleController");
            Class<?> SubtitleControllerAnchor = Class.forName("android.media.SubtitleController$Anchor");
            Class<?> SubtitleControllerListener = Class.forName("android.media.SubtitleController$Listener");

            Constructor<?> constructor = SubtitleController.getConstructor(new Class[]{Context.class, MediaTimeProvider, SubtitleControllerListener});

            // The time provider and listener are passed as null. Only the controller object itself
            // is needed for the setSubtitleAnchor call below.
            Object subtitleInstance = constructor.newInstance(context, null, null);

            Field f = SubtitleController.getDeclaredField("mHandler");

            f.setAccessible(true);
            try {
                // If the handler cannot be set, the player is returned without the subtitle
                // anchor.
                f.set(subtitleInstance, new Handler());
            } catch (IllegalAccessException e) {
                return result;
            } finally {
                // Restores the accessibility flag on the field whether or not the set succeeded.
                f.setAccessible(false);
            }

            Method setsubtitleanchor = result.getClass().getMethod("setSubtitleAnchor", SubtitleController, SubtitleControllerAnchor);

            setsubtitleanchor.invoke(result, subtitleInstance, null);
        } catch (Exception e) {
        }
        // The same player is returned whether the reflection worked or not. Only its subtitle
        // setup differs.
        return result;
    }
}
