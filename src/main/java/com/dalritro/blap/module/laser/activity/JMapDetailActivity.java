/*
 * Shows the details of one cleaning record. It is launched with a record id, reads summary text
 * from the intent, waits until the map view has been measured, and then requests the record
 * through DeviceInforApi. The response fills the text fields and the mode icon, turns forbidden
 * zones, cleaning zones and the charger position into LaserMapView overlays, and passes the base64
 * map and track to analysisData. JNIUtils renders the map into a 1000x1000 bitmap. The track bytes
 * are parsed on a single-thread executor into points and a Path scaled by mapWidth/mapHeight, and
 * a copy of that Path is posted to the main thread for drawing. onDestroy releases the view, stops
 * the executor, recycles the bitmap and clears the path; the background and posted code check
 * these before using them.
 */
package com.dalritro.blap.module.laser.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalritro.blap.R;
import com.dalritro.blap.listener.ViewOnMeasureListener;
import com.dalritro.blap.module.common.activity.BaseActivity;
import com.dalritro.blap.module.common.bean.ResultCall;
import com.dalritro.blap.module.common.bean.YRErrorCode;
import com.dalritro.blap.module.common.callback.YRResultCallback;
import com.dalritro.blap.module.deviceinfor.api.DeviceInforApi;
import com.dalritro.blap.module.deviceinfor.bean.Areafloat;
import com.dalritro.blap.module.deviceinfor.bean.MapArea;
import com.dalritro.blap.module.deviceinfor.bean.MapDetailInfo;
import com.dalritro.blap.module.deviceinfor.bean.MapPoint;
import com.dalritro.blap.module.deviceinfor.bean.Track;
import com.dalritro.blap.module.laser.bean.ExtParamBean;
import com.dalritro.blap.utils.ActivityUtils;
import com.dalritro.blap.utils.DateUtils;
import com.dalritro.blap.utils.NotificationsUtil;
import com.dalritro.blap.widget.LaserMapView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.k.JNIUtils;

//历史详情
public class JMapDetailActivity extends BaseActivity {

    @BindView(R.id.iv_red_back)
    ImageView iv_red_back;
    @BindView(R.id.iv_rotation)
    ImageView iv_rotation;
    @BindView(R.id.view_map)
    LaserMapView viewMap;

    @BindView(R.id.tv_clean_model)
    TextView tv_clean_model;
    @BindView(R.id.tv_clean_the_area)
    TextView tv_clean_the_area;
    @BindView(R.id.tv_clean_the_time)
    TextView tv_clean_the_time;

    @BindView(R.id.tv_area)
    TextView tv_area;
    @BindView(R.id.tv_start_time)
    TextView tv_start_time;
    @BindView(R.id.tv_hour)
    TextView tv_hour;
    @BindView(R.id.tv_day)
    TextView tv_day;


    @BindView(R.id.lt_no_model)
    RelativeLayout lt_no_model;

    private byte[] mapLaser;    //雷达地图
    private byte[] mapTrack;    //轨迹

    private float lastX, lastY;
    private float lastX2, lastY2; // 轨迹最后一个点
    private boolean isWindowFocus;
    private int trackSize; // 轨迹的总数

    /**
     * Current track segment with its begin/end index range; setTrack replaces it when a segment
     * starts at index 0 and updates it when a segment continues from the stored index_end.
     */
    private Track track = new Track();
    private Path pathTrack = new Path();    //轨迹路径
    /**
     * Built only by analysis_bytes on the executor thread and never reset in this class, so its
     * points accumulate across every parsed segment; the main thread only ever receives copies of
     * it.
     */
    private final Path workPath = new Path();    //后台线程构建的轨迹路径

    private Bitmap bitmap;  //地图
    private JNIUtils jniUtils;  //解析地图
    /**
     * One worker thread, so track parses run one after another and workPath, track and
     * lastX2/lastY2 are never written by two threads at once.
     */
    private ExecutorService threadExecutor = Executors.newSingleThreadExecutor();
    /**
     * Reads the mapTrack field when it runs, not when it is queued, so it always parses the most
     * recently decoded track.
     */
    private Runnable mapRunnable = null;

    /**
     * Bound to the main looper so that track results computed on the executor reach the view on
     * the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Gson gson;
    private List<Map<String, String>> mapListForbidden = new ArrayList<>();    //禁区
    private List<Map<String, String>> mapListPartition = new ArrayList<>();    //分区
    /**
     * Filled from the response's cleanArea JSON and handed to the view; items are appended, so a
     * second fetch adds to the existing entries.
     */
    private List<MapArea> cleanAreaList = new ArrayList<>();
    private List<MapArea> forbiddenAreaList = new ArrayList<>();

    /**
     * Kept in 0..270 between taps; see onClick for the wrap.
     */
    private int roundNum = 0; //旋转度数
    /**
     * Kept as the raw "x,y" string halves from extParam and passed unparsed to
     * setBitmapBackground; they stay null when extParam lacks the point.
     */
    private String centerPointX, centerPointY;  //中心点(原点)
    private String rightMaxPointX, rightMaxPointY;  //最大点(右下角)
    private String leftMaxPointX, leftMaxPointY; //最大点(左上角)

    /**
     * Replaced at measure time with viewWidth/1000, which maps bitmap-space coordinates to view
     * pixels; a 1080 px wide view gives 1.08, the default.
     */
    private float mapWidth = 1.08f, mapHeight = 1.08f;    //地图适配系数

    private String clearId = "";   //清扫id
    private String clearModule = "1";   //清扫模式
    private String type = "1";

    /**
     * Type "2" launch: the only overload that passes clearModule, so the mode icon can be set
     * before the network reply arrives.
     */
    public static void launch(Context context, String clearId, String clearModule, String clearArea, String clearTime) {
        Intent intent = new Intent(context, JMapDetailActivity.class);
        intent.putExtra("clearId", clearId);
        intent.putExtra("clearModule", clearModule);
        intent.putExtra("cleanArea", clearArea);
        intent.putExtra("cleanTime", clearTime);
        intent.putExtra("type", "2");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Type "1" launch: passes area and time for immediate display, with no mode.
     */
    public static void launch(Context context, String clearId, String clearArea, String clearTime) {
        Intent intent = new Intent(context, JMapDetailActivity.class);
        intent.putExtra("clearId", clearId);
        intent.putExtra("cleanArea", clearArea);
        intent.putExtra("cleanTime", clearTime);
        intent.putExtra("type", "1");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Passes only id and the caller's type; area, time and mode come from the server response
     * alone.
     */
    public static void launch(Context context, String clearId, String type) {
        Intent intent = new Intent(context, JMapDetailActivity.class);
        intent.putExtra("clearId", clearId);
        intent.putExtra("type", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jmap_detail;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMyView();
    }

    /**
     * Creates the bitmap and the JNI renderer with the edge and obstacle colors as "#"-prefixed
     * hex strings, shows intent data, and defers the network fetch until the map view reports its
     * size.
     */
    public void initMyView() {
        bitmap = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
        jniUtils = new JNIUtils("#" + Integer.toHexString(getResources().getColor(R.color.map_laser_edg)), "#" + Integer.toHexString(getResources().getColor(R.color.map_laser_obstacle)));
        gson = new Gson();

        if ("30".equals("19")) {
            tv_clean_the_area.setText(getStringValue("CL_CleaningArea") + " (м2)");
            tv_clean_the_time.setText(getStringValue("CL_CleanDuration") + "(мин)");
        } else {
            tv_clean_the_area.setText(getStringValue("CL_CleaningArea") + "/m²");
            tv_clean_the_time.setText(getStringValue("CL_CleanDuration") + "/min");
        }

        // Area and start time from the intent are shown at once for types "1" and "2"; getMapDate
        // may overwrite them later with server values.
        Intent intent = getIntent();
        clearId = intent.getStringExtra("clearId");
        type = intent.getStringExtra("type");
        if (type.equals("1") || type.equals("2")) {  //清扫
            tv_area.setText(intent.getStringExtra("cleanArea"));
            if (intent.getStringExtra("cleanTime") != null) {   //清扫时间
                tv_start_time.setText(DateUtils.toMinute(Long.parseLong(intent.getStringExtra("cleanTime"))));
            }
        }

        if (type.equals("2")) { //清扫模式
            clearModule = intent.getStringExtra("clearModule");
            setCleanModel();
        }

        // The fetch waits for measurement because mapWidth must be known before the track points
        // are scaled; each non-zero size reported while the activity is alive triggers another
        // fetch.
        viewMap.setViewOnMeasureListener(new ViewOnMeasureListener() {
            @Override
            public void onListener(int w, int h) {
                if (w != 0 && h != 0 && !ActivityUtils.isActivityDestroy(JMapDetailActivity.this)) {
                    mapHeight = mapWidth = ((float) w) / 1000;
                    getMapDate(clearId);
                }
            }
        });

        //轨迹
        mapRunnable = new Runnable() {
            @Override
            public void run() {
                // Skips work if the activity was destroyed while the task was queued on the
                // executor.
                if (!ActivityUtils.isActivityDestroy(JMapDetailActivity.this) && mapTrack.length > 0) {
                    setTrack(mapTrack);
                }
            }
        };
    }

    @OnClick({R.id.iv_red_back, R.id.iv_rotation})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_red_back:  //返回
                finish();
                break;
            case R.id.iv_rotation:  //旋转
                // Taps give 90, 180, 270 and then 360; 360 is applied to the view, which matches 0
                // visually, and the counter then resets so the next tap gives 90 again.
                roundNum += 90;
                viewMap.setRotation(roundNum);
                if (roundNum >= 360) {
                    roundNum = 0;
                }
                break;
        }
    }

    //获取轨迹信息
    public void getMapDate(String id) {
        if (id != null) {
            // The callback checks that the activity is still alive before it touches any view, and
            // the whole reply is handled inside one try so that a malformed field only prints a
            // stack trace.
            DeviceInforApi.getRobotClearRecordInfo(id, new YRResultCallback<MapDetailInfo>() {
                @Override
                public void onSuccess(ResultCall<MapDetailInfo> result) {
                    if (!ActivityUtils.isActivityDestroy(JMapDetailActivity.this)) {
                        try {
                            // A map type of "-1" shows a toast and stops, so no fields, zones or
                            // map are drawn.
                            if (result.getData().getMapType() != null && result.getData().getMapType().equals("-1")) {
                                NotificationsUtil.newShow(JMapDetailActivity.this, "Error");
                                return;
                            }
                            // extParam is parsed only when it is non-empty and not "[]"; each
                            // point is an "x,y" string split on the comma into X and Y.
                            if (result.getData().getExtParam() != null && !result.getData().getExtParam().equals("[]") && !result.getData().getExtParam().equals("")) {
                                ExtParamBean extParamBean = gson.fromJson(result.getData().getExtParam(), ExtParamBean.class);
                                if (extParamBean.getCenterPoint() != null && !extParamBean.getCenterPoint().equals("")) {
                                    String[] points = extParamBean.getCenterPoint().split(",");
                                    centerPointX = points[0];
                                    centerPointY = points[1];
                                }
                                if (extParamBean.getRightMaxPoint() != null && !extParamBean.getRightMaxPoint().equals("")) {
                                    String[] points = extParamBean.getRightMaxPoint().split(",");
                                    rightMaxPointX = points[0];
                                    rightMaxPointY = points[1];
                                }
                                if (extParamBean.getLeftMaxPoint() != null && !extParamBean.getLeftMaxPoint().equals("")) {
                                    String[] points = extParamBean.getLeftMaxPoint().split(",");
                                    leftMaxPointX = points[0];
                                    leftMaxPointY = points[1];
                                }
                            }
                            if (result.getData().getClearModuleName() != null) {
                                tv_clean_model.setText(result.getData().getClearModuleName());
                            }
                            // The server mode overrides any mode from the intent, and area and
                            // start time are replaced only when the server sends non-empty values.
                            if (result.getData() != null && result.getData().getClearModule() != null) {
                                clearModule = result.getData().getClearModule();  //清扫模式
                                if (result.getData().getClearArea() != null && !result.getData().getClearArea().equals("")) {
                                    tv_area.setText(result.getData().getClearArea());
                                }
                                if (result.getData().getClearTime() != null && !result.getData().getClearTime().equals("")) {
                                    tv_start_time.setText(DateUtils.toMinute(Long.parseLong(result.getData().getClearTime())));
                                }
                                setCleanModel();
                            }

                            if (result.getData().getClearSTime() != null && !result.getData().getClearSTime().equals("")) {   //清扫时间
                                tv_hour.setText(DateUtils.getStrTime10(result.getData().getClearSTime()));
                                tv_day.setText(DateUtils.getStrTime11(result.getData().getClearSTime()));
                            }

                            //禁区
                            if (result.getData().getForbiddenArea() != null && !result.getData().getForbiddenArea().equals("[]") && !result.getData().getForbiddenArea().equals("")) {
                                // Each zone entry's "area" value holds two corners as
                                // "x1,y1;x2,y2"; for "10,20;30,40" the area gets left 10, top 20,
                                // right 30 and bottom 40.
                                mapListForbidden = gson.fromJson(result.getData().getForbiddenArea(), new TypeToken<List<Map<String, String>>>() {
                                }.getType());
                                if (mapListForbidden.size() > 0) {
                                    for (int i = 0; i < mapListForbidden.size(); i++) {
                                        Areafloat areafloat = new Areafloat();
                                        String[] poi = mapListForbidden.get(i).get("area").split(";");
                                        areafloat.setLeftX(Float.parseFloat(poi[0].split(",")[0]));
                                        areafloat.setTopY(Float.parseFloat(poi[0].split(",")[1]));
                                        areafloat.setRightX(Float.parseFloat(poi[1].split(",")[0]));
                                        areafloat.setBottomY(Float.parseFloat(poi[1].split(",")[1]));
                                        MapArea mapArea = new MapArea();
                                        mapArea.setAreafloats(areafloat);
                                        forbiddenAreaList.add(mapArea);
                                    }
                                }
                                // Runs only inside the non-empty branch, so when the response has
                                // no forbidden zones the view keeps whatever it had.
                                viewMap.setForbiddenArea(forbiddenAreaList);
                            }

                            //分区
                            if (result.getData().getCleanArea() != null && !result.getData().getCleanArea().equals("[]") && !result.getData().getCleanArea().equals("")) {
                                mapListPartition = gson.fromJson(result.getData().getCleanArea(), new TypeToken<List<Map<String, String>>>() {
                                }.getType());
                                if (mapListPartition.size() > 0) {
                                    for (int i = 0; i < mapListPartition.size(); i++) {
                                        Areafloat areafloat = new Areafloat();
                                        String[] poi = mapListPartition.get(i).get("area").split(";");
                                        areafloat.setLeftX(Float.parseFloat(poi[0].split(",")[0]));
                                        areafloat.setTopY(Float.parseFloat(poi[0].split(",")[1]));
                                        areafloat.setRightX(Float.parseFloat(poi[1].split(",")[0]));
                                        areafloat.setBottomY(Float.parseFloat(poi[1].split(",")[1]));
                                        MapArea mapArea = new MapArea();
                                        mapArea.setAreafloats(areafloat);
                                        cleanAreaList.add(mapArea);
                                    }
                                }
                                viewMap.setCleanAreaList(cleanAreaList);
                            }

                            // The charger marker is shown only when the position contains a comma,
                            // parsed as floats "x,y".
                            if (result.getData() != null && result.getData().getChargerPos() != null && !result.getData().getChargerPos().equals("")) {
                                String chargerPos = result.getData().getChargerPos();
                                if (chargerPos.contains(",")) {
                                    String[] chargerX = chargerPos.split(",");
                                    float lastChargeX = Float.parseFloat(chargerX[0]);
                                    float lastChargeY = Float.parseFloat(chargerX[1]);
                                    viewMap.setCharge(true, lastChargeX, lastChargeY);
                                }
                            }

                            // This runs last, after the zone overlays and bounding points are set,
                            // because analysisData passes those points to the view with the
                            // bitmap.
                            analysisData(result.getData().getMap(), result.getData().getTrack());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(YRErrorCode errorCode) {
                    if (errorCode != null && errorCode.getErrorMsg() != null) {
                        NotificationsUtil.newShow(JMapDetailActivity.this, errorCode.getErrorMsg());
                    }
                }
            });
        }
    }

    //按清扫模式设置图标
    public void setCleanModel() {
        // Modes "1" to "10" each pick an icon, and "1" and "3" share the same one; any other value
        // hides the label with INVISIBLE, so its layout space is kept.
        if (clearModule.equals("1")) {
            tv_clean_model.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.device_qsjl_zdqs), null, null);
            tv_clean_model.setVisibility(View.VISIBLE);
        } else if (clearModule.equals("2")) {

            tv_clean_model.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.device_qsjl_gxqs), null, null);
            tv_clean_model.setVisibility(View.VISIBLE);
        } else if (clearModule.equals("3")) {
            tv_clean_model.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.device_qsjl_zdqs), null, null);
            tv_clean_model.setVisibility(View.VISIBLE);
        } else if (clearModule.equals("4")) {
            tv_clean_model.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.device_qsjl_ybqs), null, null);
            tv_clean_model.setVisibility(View.VISIBLE);
        } else if (clearModule.equals("5")) {
            tv_clean_model.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.device_qsjl_zdqs_a), null, null);
            tv_clean_model.setVisibility(View.VISIBLE);
        } else if (clearModule.equals("6")) {
            tv_clean_model.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.device_qsjl_qyqs), null, null);
            tv_clean_model.setVisibility(View.VISIBLE);
        } else if (clearModule.equals("7")) {
            tv_clean_model.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.device_qsjl_qlqs), null, null);
            tv_clean_model.setVisibility(View.VISIBLE);
        } else if (clearModule.equals("8")) {
            tv_clean_model.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.device_qsjl_sdqs), null, null);
            tv_clean_model.setVisibility(View.VISIBLE);
        } else if (clearModule.equals("9")) {
            tv_clean_model.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.device_qsjl_jyms), null, null);
            tv_clean_model.setVisibility(View.VISIBLE);
        } else if (clearModule.equals("10")) {
            tv_clean_model.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.device_qsjl_csms), null, null);
            tv_clean_model.setVisibility(View.VISIBLE);
        } else {
            tv_clean_model.setVisibility(View.INVISIBLE);
        }
    }

    //解析地图
    private void analysisData(String map, String track) {
        try {
            if (map != null) {
                // The map is decoded and drawn on the calling thread, and only a non-negative
                // result from getMapBitmap updates the view. At this point lastX2/lastY2 still
                // hold the last point of any earlier track parse, or 0 before the first one.
                mapLaser = Base64.decode(map, Base64.NO_WRAP);
                if (mapLaser != null && mapLaser.length > 0) {
                    if (jniUtils.getMapBitmap(bitmap, mapLaser) >= 0) {
                        viewMap.setBitmapBackground(bitmap, lastX2, lastY2, leftMaxPointX, leftMaxPointY, rightMaxPointX, rightMaxPointY, centerPointX, centerPointY);
                    }
                }
            }
            if (track != null) {
                // The track decode happens here, but its parsing is queued on the executor; the
                // checks skip queuing after onDestroy has shut the executor down and set it to
                // null.
                mapTrack = Base64.decode(track, Base64.NO_WRAP);
                if (mapTrack != null && mapTrack.length > 0) {
                    if (threadExecutor != null && !threadExecutor.isShutdown() && mapRunnable != null) {
                        threadExecutor.execute(mapRunnable);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //设置轨迹
    private void setTrack(byte[] bytearray) {
        // Header layout: byte 1 gives bytes per point, bytes 2-3 the cleaned area, 4-5 the begin
        // index and 6-7 the end index, each read as two little-endian bytes; points start at
        // offset 8.
        byte len = bytearray[1];        //每个点占用字节
        int area = toIntBig(bytearray, 2, 2);
        int index_begin = toIntBig(bytearray, 2, 4);    //开始索引
        int index_end = toIntBig(bytearray, 2, 6);
        // Input shorter than 8 bytes makes the index_end read fail and return here, so the copy
        // below never gets a negative length.
        if (area == -100000 || index_begin == -100000 || index_end == -100000) {
            return;
        }
        byte[] poibyte = new byte[bytearray.length - 8];
        System.arraycopy(bytearray, 8, poibyte, 0, poibyte.length);

        // A segment whose begin index equals the stored end index continues the current track: its
        // points replace the stored list, while workPath keeps the earlier points as well.
        if (index_begin != 0 && track.getIndex_end() == index_begin) {
            track.setMapPointList(analysis_bytes(poibyte, len));
            track.setIndex_begin(index_begin);  //开始索引
            track.setIndex_end(index_end);
            track.setArea_cleaned(area);
        }

        // Begin index 0 starts a new Track. A non-zero begin index that does not match the stored
        // end is ignored, so the track and workPath stay unchanged.
        if (index_begin == 0) {
            track = new Track(index_begin, index_end, area, analysis_bytes(poibyte, len));
        }
        // trackSize counts only the points of the latest segment, not the whole path.
        if (track.getMapPointList() != null) {
            trackSize = track.getMapPointList().size();
        }
        try {
            if (bitmap != null && !bitmap.isRecycled()) {
                if (ActivityUtils.isActivityDestroy(this)) {
                    return;
                }
                // The Path is copied on the worker thread so the main thread draws a fixed
                // snapshot while later segments keep extending workPath.
                final Path snapshot = new Path(workPath);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // onDestroy sets pathTrack to null, so a post that runs after destruction
                        // returns without touching the view.
                        if (pathTrack == null) {
                            return;
                        }
                        pathTrack.set(snapshot);
                        viewMap.setTrackPath(pathTrack, lastX2, lastY2, trackSize);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //顺序获取byte数组中每一组点坐标信息
    private ArrayList<MapPoint> analysis_bytes(byte[] pointbytes, int len) {
        // Reads fixed-size records of len bytes, with X in the first half and Y in the second;
        // with len 4, bytes 0-1 give X and bytes 2-3 give Y, and i advances by 4.
        ArrayList<MapPoint> mapPointsList = new ArrayList<>();

        int i = 0;
        // A trailing partial record shorter than len is not read.
        while (i <= pointbytes.length - len) {
            int poi_x = toIntBig(pointbytes, len / 2, i);
            int poi_y = toIntBig(pointbytes, len / 2, i + len / 2);

            // Only a failed read returns -100000, because two unsigned bytes give at most 65535,
            // so a failed read cleanly ends the list.
            if (poi_x == -100000 || poi_y == -100000) break;
            MapPoint mapPointChild = new MapPoint(poi_x, poi_y, 9);
            // The first point ever added to the empty path becomes its start; every point,
            // including that one, is then joined with a line, scaled from bitmap space to view
            // pixels.
            if (workPath.isEmpty()) {
                workPath.moveTo(poi_x * mapWidth, poi_y * mapHeight);
            }
            workPath.lineTo(poi_x * mapWidth, poi_y * mapHeight);
            // Raw, unscaled coordinates of the latest point, passed to the view as the track's
            // current end.
            lastX2 = poi_x;
            lastY2 = poi_y;
            mapPointsList.add(mapPointChild);

            i += len;
        }
        return mapPointsList;
    }

    // 小端读取前两个字节，越界时返回 -100000
    private int toIntBig(final byte[] data, final int length, final int start) {
        int result = 0;
        try {
            // Only the first two of the copied bytes are combined, so the length must be at least
            // 2 and fit inside data; any shorter length or overrun throws and yields -100000.
            byte[] datach = new byte[length];
            System.arraycopy(data, start, datach, 0, datach.length);
            result += datach[0] & 0xff;
            result += ((datach[1] & 0xff) << 8);
        } catch (Exception e) {
            return -100000;
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        if (viewMap != null) {
            // Cleanup order matters: the executor is stopped before the bitmap is recycled, and
            // setTrack checks isRecycled and the activity state in case it is already running.
            viewMap.release();
        }
        if (threadExecutor != null && !threadExecutor.isShutdown()) {
            // shutdownNow interrupts a running parse and drops queued ones; setting the field to
            // null makes analysisData's check skip queuing new work.
            threadExecutor.shutdownNow();
            threadExecutor = null;
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        if (pathTrack != null) {
            pathTrack.reset();
            pathTrack = null;
        }
        super.onDestroy();
    }
}
