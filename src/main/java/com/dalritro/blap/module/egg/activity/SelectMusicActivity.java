/*
 * Lets the user preview a list of music items and pick one to hand on to BuildEggActivity. The
 * items arrive serialized in the launch intent. Exactly two items are shown as a pair of tappable
 * cards; any other count uses a horizontal carousel RecyclerView with prev/next arrows. Taps,
 * arrow clicks and a settled carousel scroll all update the shared selection index, duration and
 * labels, and startPlay prepares one shared MediaPlayer asynchronously. A background thread polls
 * that player and posts progress and remaining time through a main-thread Handler until onDestroy
 * sets the destroy flag.
 */
package com.dalritro.blap.module.egg.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalritro.blap.R;
import com.dalritro.blap.app.DalriTroApplication;
import com.dalritro.blap.app.YouRenPreferences;
import com.dalritro.blap.dialog.LoadDialog;
import com.dalritro.blap.module.common.bean.ResultCall;
import com.dalritro.blap.module.common.bean.YRErrorCode;
import com.dalritro.blap.module.common.callback.YRResultCallback;
import com.dalritro.blap.module.deviceinfor.api.DeviceInforApi;
import com.dalritro.blap.module.deviceinfor.bean.RobotInfo;
import com.dalritro.blap.module.egg.adapter.MusicAdapter;
import com.dalritro.blap.module.egg.bean.ActionGameInfo;
import com.dalritro.blap.module.egg.bean.MusicBean;
import com.dalritro.blap.module.egg.listener.MusicViewPagerClickListener;
import com.dalritro.blap.module.egg.transformer.CarouselLayoutManager;
import com.dalritro.blap.module.egg.transformer.CenterSnapHelper;
import com.dalritro.blap.tool.LanguageParserTool;
import com.dalritro.blap.utils.ActivityUtils;
import com.dalritro.blap.utils.DateUtils;
import com.dalritro.blap.utils.GlideUtils;
import com.dalritro.blap.widget.UnEnabledSeekBar;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class SelectMusicActivity extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    private static final String TAG = "SelectMusicActivity";
    @BindView(R.id.ll_music_two)
    LinearLayout llMusicTwo;
    @BindView(R.id.ll_music)
    RelativeLayout llMusic;
    @BindView(R.id.iv_back_a)
    ImageView iv_back_a;
    @BindView(R.id.iv_back_b)
    ImageView iv_back_b;
    @BindView(R.id.lt_more)
    LinearLayout lt_more;
    @BindView(R.id.rt_choose_music)
    RelativeLayout rt_choose_music;
    @BindView(R.id.tv_music_name)
    TextView tv_music_name;
    @BindView(R.id.sb_music)
    UnEnabledSeekBar mSeekBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ll_three)
    LinearLayout llThree;
    @BindView(R.id.ll_two)
    LinearLayout llTwo;
    @BindView(R.id.img_bg)
    ImageView imgBg;
    @BindView(R.id.img_three)
    ImageView imgThree;
    @BindView(R.id.img_two)
    ImageView imgTwo;
    @BindView(R.id.tv_name_two)
    TextView tvNameTwo;
    @BindView(R.id.tv_dec_two)
    TextView tvDecTwo;
    @BindView(R.id.tv_time_two)
    TextView tvTimeTwo;
    @BindView(R.id.tv_name_three)
    TextView tvNameThree;
    @BindView(R.id.tv_dec_three)
    TextView tvDecThree;
    @BindView(R.id.tv_time_three)
    TextView tvTimeThree;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_music_library)
    ImageView iv_music_library;
    @BindView(R.id.iv_save)
    ImageView iv_save;
    @BindView(R.id.tv_center)
    TextView tv_center;
    @BindView(R.id.title)
    TextView title;

    private MusicAdapter mAdapter;
    private CenterSnapHelper centerSnapHelper;

    private CarouselLayoutManager viewPagerLayoutManager;
    private List<ActionGameInfo> actionGameInfoList = new ArrayList<>();
    /**
     * True from the moment startPlay begins preparing until onPrepared, onCompletion or a failed
     * setup clears it. While it is set, further startPlay calls are ignored, so two prepares never
     * overlap on the single player.
     */
    private boolean isNext = false;
    private MediaPlayer mediaPlayer;
    /**
     * Set whenever the selection changes or a track ends, so the progress thread stops updating.
     * onPrepared clears it again when the next track is ready.
     */
    private boolean isCompletion;
    /**
     * Set by onPause and onStop and cleared in onResume. onPrepared will not start playback while
     * it is set, and the progress thread skips updates.
     */
    private boolean isStop;
    /**
     * Only ends the progress thread's loop; it is set in onDestroy.
     */
    private boolean isDestroy;
    private AnimationDrawable animationDrawableThree;
    private AnimationDrawable animationDrawableTwo;
    /**
     * Scroll distance for one carousel step. It is filled 1.5 s after setup and only when there
     * are more than two items, so it stays 0 otherwise and the smoothScrollBy calls then move
     * nothing.
     */
    private int mItemOffset;
    /**
     * Index of the current selection, shared by item clicks, the arrows, the two-card taps, the
     * scroll listener and the save button. It starts at 0, so the first tap on item 0 counts as
     * tapping the already-selected item.
     */
    private int oldPosition;
    /**
     * In seconds, since the progress code multiplies it by 1000 before comparing it with the
     * player's millisecond position.
     */
    private int musicTime;    //播放总时长
    private Handler handler;
    private LoadDialog loadDialog;

    /**
     * Wraps the list in a serializable MusicBean under the key "muscicList". intMyView reads that
     * same spelling back, so the two strings must stay identical.
     */
    public static void launch(Context context, List<ActionGameInfo> infoList, int musicIndex) {
        Intent intent = new Intent(context, SelectMusicActivity.class);
        Bundle bundle = new Bundle();
        MusicBean musicBean = new MusicBean();
        musicBean.setActionGameInfoList(infoList);
        intent.putExtra("musicIndex", musicIndex);
        bundle.putSerializable("muscicList", musicBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before setContentView, which is why this comes before
        // the layout is inflated.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_music);
        ButterKnife.bind(this);
        DalriTroApplication.getInstance().addActivity(SelectMusicActivity.this);
        DalriTroApplication.getInstance().addEnterActivity(SelectMusicActivity.this);
        // Registers this screen with the application and records in preferences that the egg flow
        // is active, before any view setup runs.
        YouRenPreferences.saveIsInEgg(SelectMusicActivity.this, true);
        intMyView();
    }

    public void intMyView() {
        tv_center.setText(LanguageParserTool.getInstance().getStringValue("CL_EGG_SelecteGoodMusic"));
        title.setText(LanguageParserTool.getInstance().getStringValue("CL_EGG_SelecteMusic"));
        // If the extras, the bean or its list is missing, the exception is caught and the list
        // stays empty. finish() below then only schedules closing, so the rest of this setup still
        // runs with zero items.
        Bundle bundle = getIntent().getExtras();
        try {
            MusicBean musicBean = (MusicBean) bundle.getSerializable("muscicList");
            actionGameInfoList.addAll(musicBean.getActionGameInfoList());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (actionGameInfoList == null || actionGameInfoList.size() == 0) {
            finish();
        }

        viewPagerLayoutManager = new CarouselLayoutManager(this, RecyclerView.HORIZONTAL);
        // Created on the calling thread's looper, which is the main thread here. Runnables posted
        // by the progress thread therefore touch views on the UI thread.
        handler = new Handler(Looper.myLooper());
        // Runs after the carousel has had time to lay out. It hides the choose-music hint and
        // measures the one-item scroll step, but only if the activity is still alive and the step
        // has not been measured yet.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!ActivityUtils.isActivityDestroy(SelectMusicActivity.this) && rt_choose_music != null) {
                    rt_choose_music.setVisibility(View.GONE);
                    if (mItemOffset == 0 && viewPagerLayoutManager != null && actionGameInfoList.size() > 2) {
                        mItemOffset = viewPagerLayoutManager.getOffsetToPosition(1);
                    }
                }
            }
        }, 1500);

        RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) llMusic.getLayoutParams();
        mParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        mParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        llMusic.setLayoutParams(mParams);

        // The prev/next arrows appear only with three or more items. Their click handlers also
        // return early for fewer than two.
        if (actionGameInfoList.size() > 2) {
            iv_back_a.setVisibility(View.VISIBLE);
            iv_back_b.setVisibility(View.VISIBLE);
        } else {
            iv_back_a.setVisibility(View.GONE);
            iv_back_b.setVisibility(View.GONE);
        }

        // With exactly two items the carousel area is replaced by two cards filled from indices 0
        // and 1. The cards' frame animations are started here.
        if (actionGameInfoList.size() == 2) {
            llMusicTwo.setVisibility(View.VISIBLE);
            lt_more.setVisibility(View.GONE);
            animationDrawableTwo = (AnimationDrawable) imgTwo.getBackground();
            if (!animationDrawableTwo.isRunning()) {
                animationDrawableTwo.start();
            }
            animationDrawableThree = (AnimationDrawable) imgThree.getBackground();
            if (!animationDrawableThree.isRunning()) {
                animationDrawableThree.start();
            }
            tvNameTwo.setText(actionGameInfoList.get(0).getMusicName() == null ? "" : actionGameInfoList.get(0).getMusicName());
            tvDecTwo.setText(actionGameInfoList.get(0).getMusicDesc() == null ? "" : actionGameInfoList.get(0).getMusicDesc());
            try {
                // A duration is shown only when it is a non-empty number string. The literal
                // "null" is skipped too, and a non-numeric value is caught below, leaving the time
                // label as it was.
                if (actionGameInfoList.get(0).getDuration() != null && !actionGameInfoList.get(0).getDuration().equals("") && !actionGameInfoList.get(0).getDuration().equals("null")) {
                    tvTimeTwo.setText(DateUtils.toMSs(Integer.parseInt(actionGameInfoList.get(0).getDuration())));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            tvNameThree.setText(actionGameInfoList.get(1).getMusicName() == null ? "" : actionGameInfoList.get(1).getMusicName());
            tvDecThree.setText(actionGameInfoList.get(1).getMusicDesc() == null ? "" : actionGameInfoList.get(1).getMusicDesc());
            try {
                if (actionGameInfoList.get(1).getDuration() != null && !actionGameInfoList.get(1).getDuration().equals("") && !actionGameInfoList.get(1).getDuration().equals("null")) {
                    tvTimeThree.setText(DateUtils.toMSs(Integer.parseInt(actionGameInfoList.get(1).getDuration())));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            llMusicTwo.setVisibility(View.GONE);
            lt_more.setVisibility(View.VISIBLE);
        }

        mAdapter = new MusicAdapter(actionGameInfoList);
        mAdapter.setMusicViewPagerClickListener(new MusicViewPagerClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Before the player exists, or for an out-of-range position, the position is only
                // remembered so that a later tap on it is treated as a repeat.
                if (mediaPlayer == null || position < 0 || position >= actionGameInfoList.size()) {
                    oldPosition = position;
                    return;
                }
                // A tap on the already-selected item toggles it. Play starts a fresh prepare
                // unless one is already pending; pause resets the bar and clears the adapter
                // highlight.
                if (oldPosition == position) {
                    if (!mediaPlayer.isPlaying()) {
                        //播放当前歌曲
                        iv_save.setSelected(true);
                        musicTime = parseDuration(actionGameInfoList.get(position).getDuration());
                        tvTime.setText(DateUtils.toMSs(musicTime));
                        tv_music_name.setText(actionGameInfoList.get(position).getMusicName());
                        if (!isNext) {
                            mAdapter.setData(position);
                            startPlay(actionGameInfoList.get(position).getMusicUrl());
                        }
                    } else {
                        //暂停当前歌曲
                        mediaPlayer.pause();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            mSeekBar.setProgress(0, true);
                        } else {
                            mSeekBar.setProgress(0);
                        }
                        iv_save.setSelected(false);
                        mAdapter.setData(-1);
                    }
                } else {
                    // A tap on a different item only updates the labels and scrolls the carousel
                    // one step toward it. Playback begins once the scroll settles, through the
                    // scroll listener below.
                    musicTime = parseDuration(actionGameInfoList.get(position).getDuration());
                    tvTime.setText(DateUtils.toMSs(musicTime));
                    tv_music_name.setText(actionGameInfoList.get(position).getMusicName());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        mSeekBar.setProgress(0, true);
                    } else {
                        mSeekBar.setProgress(0);
                    }
                    // Chooses the direction for wrap-around in the infinite carousel. With 5
                    // items, going from 0 to 4 scrolls left one step instead of right four, and
                    // going from 4 to 0 scrolls right one step.
                    if (oldPosition == 0 && position == actionGameInfoList.size() - 1) {
                        recyclerView.smoothScrollBy(-mItemOffset, 0);
                    } else if (oldPosition == actionGameInfoList.size() - 1 && position == 0) {
                        recyclerView.smoothScrollBy(mItemOffset, 0);
                    } else if (oldPosition > position) {
                        recyclerView.smoothScrollBy(-mItemOffset, 0);
                    } else {
                        recyclerView.smoothScrollBy(mItemOffset, 0);
                    }
                    mAdapter.setData(position);
                    // Stops the progress thread from animating the old track until the newly
                    // prepared one reports onPrepared.
                    isCompletion = true;
                }
                oldPosition = position;
            }
        });

        viewPagerLayoutManager.setMoveSpeed(0.5f);
        recyclerView.setAdapter(mAdapter);
        iv_save.setSelected(false);
        mAdapter.setData(-1);
        // A single item disables infinite looping. At most three items are visible, so with two
        // items the limit is 2.
        if (actionGameInfoList != null) {
            if (actionGameInfoList.size() == 1) {
                viewPagerLayoutManager.setInfinite(false);
            } else {
                viewPagerLayoutManager.setInfinite(true);
            }
            if (actionGameInfoList.size() > 2) {
                viewPagerLayoutManager.setMaxVisibleItemCount(3);
            } else {
                viewPagerLayoutManager.setMaxVisibleItemCount(actionGameInfoList.size());
            }
        }

        centerSnapHelper = new CenterSnapHelper();
        recyclerView.setLayoutManager(viewPagerLayoutManager);
        recyclerView.setHasFixedSize(true);
        // The snap helper centres the nearest item after a fling. Its final idle state is what
        // triggers playback in the scroll listener.
        centerSnapHelper.attachToRecyclerView(recyclerView);

        mSeekBar.setPadding(0, 0, 0, 0);
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            mSeekBar.setSplitTrack(false);
        }

        // The listeners are set once here. startPlay later only resets and re-prepares this same
        // instance.
        mediaPlayer = getMediaPlayer(this);
        mediaPlayer.setLooping(false);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mSeekBar.setProgress(0, true);
        } else {
            mSeekBar.setProgress(0);
        }
        // Runs on a plain background thread started just after this class. It loops until
        // isDestroy and reads player state there, but hands every view update in the playing
        // branch to the main-thread handler.
        class SeekBarThread implements Runnable {
            @Override
            public void run() {
                while (!isDestroy) {
                    // Progress is published only while a track is actually playing and no
                    // selection change, pause or prepare is pending.
                    if (mediaPlayer != null && !isStop && !isCompletion && !isNext && mediaPlayer.isPlaying()) {
                        if (musicTime != 0) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    int currentPosition = mediaPlayer.getCurrentPosition();
                                    // Turns the millisecond position into tenths of a percent of
                                    // the track. For a 200 s track at 50,000 ms this gives 50000 /
                                    // 200000 × 1000 = 250.
                                    double mDouble = (double) (currentPosition / (double) (musicTime * 1000) * 1000);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        mSeekBar.setProgress((int) mDouble, true);
                                    } else {
                                        mSeekBar.setProgress((int) mDouble);
                                    }
                                    // Remaining seconds. With the same 200 s track at 50,000 ms
                                    // this is 200 − 50 = 150.
                                    int currentTime = musicTime - currentPosition / 1000;
                                    tvTime.setText(DateUtils.toMSs(currentTime));
                                }
                            });
                            // Limits the posted updates to about ten per second.
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            mSeekBar.setProgress(0, true);
                        } else {
                            mSeekBar.setProgress(0);
                        }
                    }
                }
            }
        }
        //实时更新进度条
        new Thread(new SeekBarThread()).start();

        /**
         * 监听recyclerview滑动位置
         */
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acts only when scrolling has fully stopped and only in carousel mode with three
                // or more items. The two-card layout handles its own taps.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return;
                if (actionGameInfoList == null || actionGameInfoList.size() <= 2) return;
                try {
                    int firstVisibleItem = viewPagerLayoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItem = viewPagerLayoutManager.findLastVisibleItemPosition();
                    // In the infinite carousel the first visible adapter position can be greater
                    // than the last after wrapping. A negative last position falls back to the
                    // final index.
                    if (firstVisibleItem > lastVisibleItem) {
                        lastVisibleItem = firstVisibleItem - (firstVisibleItem - lastVisibleItem);
                    }
                    if (lastVisibleItem < 0) lastVisibleItem = actionGameInfoList.size() - 1;

                    oldPosition = lastVisibleItem;
                    if (oldPosition < 0 || oldPosition >= actionGameInfoList.size()) return;
                    // Parsed directly rather than through parseDuration, so an empty or
                    // non-numeric duration throws. The catch below then skips playback for that
                    // settle.
                    musicTime = Integer.parseInt(actionGameInfoList.get(oldPosition).getDuration());
                    tvTime.setText(DateUtils.toMSs(musicTime));
                    tv_music_name.setText(actionGameInfoList.get(oldPosition).getMusicName());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        mSeekBar.setProgress(0, true);
                    } else {
                        mSeekBar.setProgress(0);
                    }
                    // Marks the selection as changed and the play button as selected. That lets
                    // onPrepared start the track as soon as startPlay's prepare completes.
                    isCompletion = true;
                    iv_save.setSelected(true);
                    mAdapter.setData(oldPosition);
                    startPlay(actionGameInfoList.get(oldPosition).getMusicUrl());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * All clickable controls share this dispatcher. ButterKnife binds it to each listed id.
     */
    @OnClick({R.id.iv_back, R.id.rt_choose_music, R.id.iv_back_a, R.id.iv_back_b, R.id.iv_music_library, R.id.iv_save, R.id.ll_three, R.id.ll_two})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_save: {
                // Save only acts while the play button is selected, which the code sets once a
                // track has been chosen or started.
                if (!iv_save.isSelected() || actionGameInfoList == null)
                    return;
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    //暂停当前歌曲
                    mediaPlayer.pause();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        mSeekBar.setProgress(0, true);
                    } else {
                        mSeekBar.setProgress(0);
                    }
                }
                // Captured before the asynchronous request so the callback opens the item that was
                // selected at click time.
                int position = oldPosition >= 0 ? oldPosition : 0;
                if (null == loadDialog) loadDialog = new LoadDialog(this);
                loadDialog.show();
                // Looks up the robot by the device id stored in preferences, with a fixed string
                // label. A success with data stores the refreshed info and opens the build screen
                // for the chosen item. Either outcome dismisses the loading dialog.
                DeviceInforApi.getRobotInfo("\u5f69\u86cb\u7f16\u7a0b\u5e93", YouRenPreferences.getEggRobotInfo(this).getDeviceId(), new YRResultCallback<RobotInfo>() {
                    @Override
                    public void onSuccess(ResultCall<RobotInfo> data) {
                        if (null != loadDialog) {
                            if (loadDialog.isShowing()) loadDialog.dismiss();
                        }
                        if (data.getData() != null) {
                            RobotInfo robotInfo = data.getData();
                            YouRenPreferences.saveEggRobotInfo(SelectMusicActivity.this, robotInfo);
                            BuildEggActivity.startByMusic(SelectMusicActivity.this, actionGameInfoList.get(position));
                        }
                    }

                    @Override
                    public void onError(YRErrorCode code) {
                        if (null != loadDialog) {
                            if (loadDialog.isShowing()) loadDialog.dismiss();
                        }
                    }
                });
                break;
            }
            case R.id.iv_back_a: {
                if (actionGameInfoList == null) return;
                if (actionGameInfoList.size() < 2) return;
                if (oldPosition < 0) oldPosition = 0;
                // Steps back with wrap-around: with 5 items, 0 goes to 4. The carousel is scrolled
                // one step left, and the settled scroll starts the new track.
                int a = oldPosition - 1;
                oldPosition = (a < 0) ? actionGameInfoList.size() - 1 : a;
                musicTime = parseDuration(actionGameInfoList.get(oldPosition).getDuration());
                tvTime.setText(DateUtils.toMSs(musicTime));
                tv_music_name.setText(actionGameInfoList.get(oldPosition).getMusicName());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mSeekBar.setProgress(0, true);
                } else {
                    mSeekBar.setProgress(0);
                }
                recyclerView.smoothScrollBy(-mItemOffset, 0);
                mAdapter.setData(oldPosition);
                isCompletion = true;
                break;
            }

            case R.id.iv_back_b: {
                if (actionGameInfoList == null) return;
                if (actionGameInfoList.size() < 2) return;
                if (oldPosition < 0) oldPosition = 0;
                int a = oldPosition + 1;
                // Steps forward with wrap-around: with 5 items, 4 + 1 = 5 is not below 5, so the
                // index becomes 0.
                oldPosition = (a < actionGameInfoList.size()) ? a : 0;
                musicTime = parseDuration(actionGameInfoList.get(oldPosition).getDuration());
                tvTime.setText(DateUtils.toMSs(musicTime));
                tv_music_name.setText(actionGameInfoList.get(oldPosition).getMusicName());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mSeekBar.setProgress(0, true);
                } else {
                    mSeekBar.setProgress(0);
                }
                recyclerView.smoothScrollBy(mItemOffset, 0);
                mAdapter.setData(oldPosition);
                isCompletion = true;
                // This arrow also pauses the current track right away, before the settled scroll
                // starts the next one.
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                }
                break;
            }
            case R.id.ll_two: {
                if (actionGameInfoList == null) return;
                // The card taps only apply in the two-item layout. The first card always maps to
                // index 0 and the second to index 1.
                if (actionGameInfoList.size() != 2) return;
                llThree.setSelected(false);
                if (actionGameInfoList.get(0).getDuration() != null && !actionGameInfoList.get(0).getDuration().equals("")) {
                    try {
                        musicTime = Integer.parseInt(actionGameInfoList.get(0).getDuration());
                        tvTime.setText(DateUtils.toMSs(musicTime));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                tv_music_name.setText(actionGameInfoList.get(0).getMusicName());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mSeekBar.setProgress(0, true);
                } else {
                    mSeekBar.setProgress(0);
                }
                // Tapping an unselected card selects it, enlarges it to full scale, shrinks the
                // other to 0.9 and starts its track. Tapping it again deselects both cards and
                // pauses playback.
                if (!llTwo.isSelected()) {
                    llTwo.setSelected(true);
                    imgThree.setBackgroundResource(R.drawable.egg_anim_item_check_bg);
                    imgTwo.setBackgroundResource(R.drawable.egg_anim_item_uncheck_bg);
                    llThree.setScaleX(0.9f);
                    llThree.setScaleY(0.9f);
                    llTwo.setScaleX(1.0f);
                    llTwo.setScaleY(1.0f);

                    // setBackgroundResource installs new drawables, so the AnimationDrawable
                    // references must be fetched again and restarted. The old references would
                    // point at detached backgrounds.
                    animationDrawableThree = (AnimationDrawable) imgThree.getBackground();
                    if (!animationDrawableThree.isRunning()) {
                        animationDrawableThree.start();
                    }
                    animationDrawableTwo = (AnimationDrawable) imgTwo.getBackground();
                    if (!animationDrawableTwo.isRunning()) {
                        animationDrawableTwo.start();
                    }
                    isCompletion = true;
                    oldPosition = 0;
                    iv_save.setSelected(true);
                    startPlay(actionGameInfoList.get(0).getMusicUrl());
                } else {
                    llTwo.setSelected(false);
                    imgThree.setBackgroundResource(R.drawable.egg_anim_item_check_bg);
                    imgTwo.setBackgroundResource(R.drawable.egg_anim_item_check_bg);
                    llTwo.setScaleX(0.9f);
                    llTwo.setScaleY(0.9f);
                    llThree.setScaleX(0.9f);
                    llThree.setScaleY(0.9f);
                    mediaPlayer.pause();
                    iv_save.setSelected(false);

                    animationDrawableThree = (AnimationDrawable) imgThree.getBackground();
                    if (!animationDrawableThree.isRunning()) {
                        animationDrawableThree.start();
                    }
                    animationDrawableTwo = (AnimationDrawable) imgTwo.getBackground();
                    if (!animationDrawableTwo.isRunning()) {
                        animationDrawableTwo.start();
                    }
                }
                break;
            }
            case R.id.ll_three: {
                if (actionGameInfoList == null) return;
                if (actionGameInfoList.size() != 2) return;
                // Unlike the first card, this one returns early when the player has not been
                // created.
                if (mediaPlayer == null) return;
                llTwo.setSelected(false);
                if (actionGameInfoList.get(1).getDuration() != null && !actionGameInfoList.get(1).getDuration().equals("")) {
                    try {
                        musicTime = Integer.parseInt(actionGameInfoList.get(1).getDuration());
                        tvTime.setText(DateUtils.toMSs(musicTime));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                tv_music_name.setText(actionGameInfoList.get(1).getMusicName());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mSeekBar.setProgress(0, true);
                } else {
                    mSeekBar.setProgress(0);
                }
                if (!llThree.isSelected()) {
                    llThree.setSelected(true);
                    imgThree.setBackgroundResource(R.drawable.egg_anim_item_uncheck_bg);
                    imgTwo.setBackgroundResource(R.drawable.egg_anim_item_check_bg);
                    llTwo.setScaleX(0.9f);
                    llTwo.setScaleY(0.9f);
                    llThree.setScaleX(1.0f);
                    llThree.setScaleY(1.0f);

                    animationDrawableThree = (AnimationDrawable) imgThree.getBackground();
                    if (!animationDrawableThree.isRunning()) {
                        animationDrawableThree.start();
                    }
                    animationDrawableTwo = (AnimationDrawable) imgTwo.getBackground();
                    if (!animationDrawableTwo.isRunning()) {
                        animationDrawableTwo.start();
                    }

                    // Pauses any playing track first so the old audio stops before startPlay
                    // resets the player.
                    oldPosition = 1;
                    isCompletion = true;
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                    iv_save.setSelected(true);
                    startPlay(actionGameInfoList.get(1).getMusicUrl());
                } else {
                    llThree.setSelected(false);
                    imgThree.setBackgroundResource(R.drawable.egg_anim_item_check_bg);
                    imgTwo.setBackgroundResource(R.drawable.egg_anim_item_check_bg);
                    llTwo.setScaleX(0.9f);
                    llTwo.setScaleY(0.9f);
                    llThree.setScaleX(0.9f);
                    llThree.setScaleY(0.9f);
                    mediaPlayer.pause();
                    iv_save.setSelected(false);

                    animationDrawableThree = (AnimationDrawable) imgThree.getBackground();
                    if (!animationDrawableThree.isRunning()) {
                        animationDrawableThree.start();
                    }
                    animationDrawableTwo = (AnimationDrawable) imgTwo.getBackground();
                    if (!animationDrawableTwo.isRunning()) {
                        animationDrawableTwo.start();
                    }
                }
                break;
            }
            case R.id.iv_music_library:
                // Pauses before opening the action/game list screen, so the preview does not keep
                // playing behind it.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    //暂停当前歌曲
                    mediaPlayer.pause();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        mSeekBar.setProgress(0, true);
                    } else {
                        mSeekBar.setProgress(0);
                    }
                }
                GetMyActionGameListActivity.launch(this);
                break;
            case R.id.rt_choose_music:
                rt_choose_music.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false means the error is not handled here. MediaPlayer then calls
        // onCompletion, which resets the bar, time label and play button.
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Clears the pending-prepare flag so a new track can be prepared. It also removes the
        // adapter highlight and shows the full duration again.
        isCompletion = true;
        isNext = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mSeekBar.setProgress(0, true);
        } else {
            mSeekBar.setProgress(0);
        }
        tvTime.setText(DateUtils.toMSs(musicTime));
        iv_save.setSelected(false);
        mAdapter.setData(-1);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.e(TAG, "onPrepared: ");
        // Clearing both flags resumes progress updates and allows the next startPlay. Playback
        // starts only if the screen is in the foreground and the play button is still selected.
        isCompletion = false;
        isNext = false;
        if (!isStop && iv_save.isSelected()) {
            iv_save.setSelected(true);
            mp.start();
        } else if (!iv_save.isSelected()) {
            iv_save.setSelected(false);
        }
    }

    private void startPlay(String path) {
        if (mediaPlayer == null) return;
        // A prepare already in progress makes this a no-op, as does an empty path. The caller's
        // labels stay updated, but the old source is kept.
        if (isNext) return;
        if (path == null || path.equals("")) return;
        try {
            isNext = true;
            tvTime.setText(DateUtils.toMSs(musicTime));
            // reset puts the player back in the idle state so a new data source can be set, even
            // mid-playback or mid-prepare.
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(path);
            // Asynchronous so the UI thread is not blocked by the network. Playback itself begins
            // in onPrepared.
            mediaPlayer.prepareAsync();
            iv_save.setSelected(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mSeekBar.setProgress(0, true);
            } else {
                mSeekBar.setProgress(0);
            }
        } catch (Exception e) {
            // A failed setup clears the flag. Otherwise every later startPlay would be ignored.
            isNext = false;
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 for null, empty or non-numeric durations. Integer.parseInt throws
     * NumberFormatException for all of these.
     */
    private int parseDuration(String duration) {
        try {
            return Integer.parseInt(duration);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables playback starts and progress updates. It also reloads the animated background
        // that onStop replaced.
        isStop = false;
        GlideUtils.loadGif(this, imgBg, R.drawable.ic_egg_gif_bg);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isStop = true;
    }

    @Override
    protected void onStop() {
        // Leaving the screen pauses the track and clears the selection state, so returning needs a
        // new tap to play.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mSeekBar.setProgress(0, true);
            } else {
                mSeekBar.setProgress(0);
            }
            iv_save.setSelected(false);
            mAdapter.setData(-1);
        }
        isStop = true;
        super.onStop();
        GlideUtils.loadCommonImage(0, imgBg);
    }

    @Override
    protected void onDestroy() {
        // The player is released and dropped before the flag that stops the progress thread is
        // set. The thread checks the field for null before using it.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
        isDestroy = true;
        // Drops any pending delayed or posted runnables so none touches views after destruction.
        handler.removeCallbacksAndMessages(null);
        if (null != loadDialog && loadDialog.isShowing()) {
            loadDialog.dismiss();
            loadDialog = null;
        }
    }

    /**
     * Attaches a SubtitleController to the new player before returning it. The framework classes
     * are looked up by name and reflection sets its private mHandler to a fresh Handler. Below
     * KitKat, or if any step fails, a plain player is returned.
     */
    private MediaPlayer getMediaPlayer(Context context) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return mediaPlayer;
        } else {
            try {
                Class<?> cMediaTimeProvider = Class.forName("android.media.MediaTimeProvider");
                Class<?> cSubtitleController = Class.forName("android.media.SubtitleController");
                Class<?> iSubtitleControllerAnchor = Class.forName("android.media.SubtitleController$Anchor");
                Class<?> iSubtitleControllerListener = Class.forName("android.media.SubtitleController$Listener");

                // Uses the constructor taking (Context, MediaTimeProvider, Listener) and passes
                // null for both the provider and the listener.
                Constructor constructor = cSubtitleController.getConstructor(new Class[]{Context.class, cMediaTimeProvider, iSubtitleControllerListener});

                Object subtitleInstance = constructor.newInstance(context, null, null);

                Field f = cSubtitleController.getDeclaredField("mHandler");

                f.setAccessible(true);
                try {
                    // setAccessible is reset in the finally block whether the write succeeds or
                    // not.
                    f.set(subtitleInstance, new Handler());
                } catch (IllegalAccessException e) {
                    return mediaPlayer;
                } finally {
                    f.setAccessible(false);
                }

                // setSubtitleAnchor is called with the controller and a null anchor.
                Method setsubtitleanchor = mediaPlayer.getClass().getMethod("setSubtitleAnchor", cSubtitleController, iSubtitleControllerAnchor);

                setsubtitleanchor.invoke(mediaPlayer, subtitleInstance, null);

            } catch (Exception e) {
            }
        }
        return mediaPlayer;
    }

}
