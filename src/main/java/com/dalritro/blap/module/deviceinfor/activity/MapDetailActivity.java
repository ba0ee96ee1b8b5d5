/*
 * Displays one cleaning record as a screen with labels and a grid map, started through one of the
 * `launch` overloads with a record id and a type. `onCreate` reads the intent extras into the
 * labels, then `getMapDate` requests the record and refreshes the labels from the reply. The
 * reply's Base64 map is run-length expanded by `upcompress` and split into obstacle and empty
 * cells by `getFloatPointList`. The obstacle cells are then checked against their neighbours, and
 * the `deletePoint*` helpers add half- or quarter-cell rectangles to a third path. All three
 * paths, the last track position and the obstacle bounds go to the `ESMapView`. Cell rectangles
 * are scaled by `mapWidth`/`mapHeight`, so the view must have reported its size before the reply
 * is parsed.
 */
package com.dalritro.blap.module.deviceinfor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.dalritro.blap.module.deviceinfor.bean.MapDetailInfo;
import com.dalritro.blap.utils.DateUtils;
import com.dalritro.blap.widget.ESMapView;
import com.jokoin.client.protocol.Base64Util;

import io.reactivex.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图详情
 */

public class MapDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag used for the map parse timing messages in `getMapDate`.
     */
    private static final String TAG = "MapDetailActivity";
    @BindView(R.id.tv_clean_model)
    TextView tv_clean_model;    //清扫模式
    @BindView(R.id.tv_clean_the_area)
    TextView tv_clean_the_area;    //面积字
    @BindView(R.id.tv_clean_the_time)
    TextView tv_clean_the_time;    //时间或清扫时长字
    @BindView(R.id.tv_day)
    TextView tv_day;    //日
    @BindView(R.id.tv_hour)
    TextView tv_hour;    //时间
    @BindView(R.id.tv_area)
    TextView tv_area;    //面积
    @BindView(R.id.tv_start_time)
    TextView tv_start_time;    //清扫时长
    @BindView(R.id.iv_red_back)
    ImageView iv_red_back;    //返回
    @BindView(R.id.iv_clean_model)
    ImageView iv_clean_model;    //清扫模式
    @BindView(R.id.iv_rotation)
    ImageView iv_rotation;    //地图旋转
    @BindView(R.id.menu_bottom)
    LinearLayout menu_bottom;    //底部基本信息
    @BindView(R.id.view_map)
    ESMapView mapView;    //地图

    /**
     * Compared with a fixed model name in `setCleanModel`; it stays null when the intent carries
     * no `robotModel` extra.
     */
    private String robotModel = ""; //机器型号
    /**
     * Record id sent to the record request; a null value makes `getMapDate` skip the request
     * entirely.
     */
    private String clearId = "";    //清扫id
    /**
     * Cleaning mode code that `setCleanModel` maps to an icon; a non-empty value from the server
     * reply overwrites whatever the intent supplied.
     */
    private String clearModule = "";    //清扫模式
    /**
     * Launch type: "1" and "2" make `initMyView` prefill area and duration from the intent, and
     * only "2" also takes the mode from the intent.
     */
    private String type = "1";    //类型

    /**
     * Wall-clock start of reply handling, used only to log elapsed parse and draw times.
     */
    private long maptime;
    /**
     * Pixel size of one map cell, set as measured view size divided by `mapCoefficient`; for
     * example, a 1080 px wide view gives 10.8 px per cell. Both stay 0 until the measure listener
     * reports a non-zero size.
     */
    private float mapWidth, mapHeight;

    /**
     * Collects a full-cell square for every decoded cell, empty or obstacle, so it covers the
     * whole known area.
     */
    private Path pathEmpty = new Path();    //细节路径 空地
    /**
     * Collects four small squares per obstacle cell, one in each quadrant, with a gap between
     * them.
     */
    private Path pathObstacle = new Path(); //细节路径 障碍物
    /**
     * Collects the half- or quarter-cell rectangles chosen by the neighbour checks in
     * `getMapDate`; it is handed to the map view next to the other two paths.
     */
    private Path pathDeletePoint = new Path();  //障碍物需删除的部分

    /**
     * Grid coordinates (column, row) of cells decoded as empty; neighbour lookups rely on
     * `Point.equals` comparing x and y.
     */
    private List<Point> pointEmptyList = new ArrayList<>();    //细节路径 空地
    /**
     * Grid coordinates of cells decoded as obstacles, in decode order (row by row, left to right);
     * the neighbour pass indexes into this list.
     */
    private List<Point> pointObstacleList = new ArrayList<>();    //细节路径 障碍物

    /**
     * Accumulated view rotation in degrees, stepped by 90 on each rotate tap.
     */
    private int roundNum = 0;    //旋转角度
    /**
     * Last x/y pair read from the track bytes; stays 0 when the reply has no track.
     */
    private int robotX = 0;    //当前坐标    x
    private int robotY = 0;    //当前坐标    Y

    /**
     * Bounding box of obstacle cells in grid units, not pixels; it stays at its previous values
     * when the reply has no obstacle cells.
     */
    private float view_max_x = 0, view_max_y = 0, view_min_x = 0, view_min_y = 0;
    /**
     * Number of cells that span the measured view width or height.
     */
    private float mapCoefficient = 100;    //地图系数

    /**
     * Opens the screen with type "2", passing the mode code as well. `FLAG_ACTIVITY_NEW_TASK` lets
     * callers start it from a non-Activity context.
     */
    public static void launch(Context context, String clearId, String clearModule, String cleanArea, String cleanTime,String robotModel) {
        Intent intent = new Intent(context, MapDetailActivity.class);
        intent.putExtra("clearId", clearId);
        intent.putExtra("clearModule", clearModule);
        intent.putExtra("cleanArea", cleanArea);
        intent.putExtra("cleanTime", cleanTime);
        intent.putExtra("type", "2");
        intent.putExtra("robotModel", robotModel);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the screen with type "1": area and duration are prefilled from the caller, and the
     * mode comes only from the server reply.
     */
    public static void launch(Context context, String clearId, String cleanArea, String cleanTime,String robotModel) {
        Intent intent = new Intent(context, MapDetailActivity.class);
        intent.putExtra("clearId", clearId);
        intent.putExtra("cleanArea", cleanArea);
        intent.putExtra("cleanTime", cleanTime);
        intent.putExtra("type", "1");
        intent.putExtra("robotModel", robotModel);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the screen with a caller-chosen type and no prefilled area, duration or mode, so those
     * labels wait for the reply. `initMyView` calls `type.equals`, so the type passed here must
     * not be null.
     */
    public static void launch(Context context, String clearId, String type,String robotModel) {
        Intent intent = new Intent(context, MapDetailActivity.class);
        intent.putExtra("clearId", clearId);
        intent.putExtra("type", type);
        intent.putExtra("robotModel", robotModel);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Layout resource for this screen, supplied to `BaseActivity`.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_map_detail;
    }

    /**
     * Registers the size listener before anything is parsed, because `getFloatPointList`
     * multiplies every rectangle by the cell size it sets.
     */
    public void initMyView() {

        mapView.setViewOnMeasureListener(new ViewOnMeasureListener() {
            @Override
            public void onListener(int width, int high) {
                // Zero sizes are ignored so a pass before layout cannot reset a cell size that is
                // already valid.
                if (width != 0 && high != 0) {
                    mapHeight = high / mapCoefficient;
                    mapWidth = width / mapCoefficient;
                }

            }
        });

        if ("30".equals("19")) {
            tv_clean_the_area.setText(getStringValue("CL_CleaningArea") + " (м2)");
            tv_clean_the_time.setText(getStringValue("CL_CleanDuration") + "(мин)");
        } else {
            tv_clean_the_area.setText(getStringValue("CL_CleaningArea") + "/m²");
            tv_clean_the_time.setText(getStringValue("CL_CleanDuration") + "/min");
        }
        // Copies the intent extras into fields; `clearId` must be set here before `onCreate`
        // passes it to `getMapDate`.
        Intent intent = getIntent();
        clearId = intent.getStringExtra("clearId");
        type = intent.getStringExtra("type");
        robotModel = intent.getStringExtra("robotModel");
        // Types "1" and "2" carry area and duration from the caller; `cleanTime` is parsed as a
        // long and formatted by `DateUtils.toMinute`.
        if (type.equals("1") || type.equals("2")) {
            tv_area.setText(intent.getStringExtra("cleanArea"));
            if (intent.getStringExtra("cleanTime") != null) {
                tv_start_time.setText(DateUtils.toMinute(Long.parseLong(intent.getStringExtra("cleanTime"))));
            }
        }
        // The mode is still the empty default at this point, so no icon branch matches and the
        // icon is left unchanged; type "2" reads the mode next and calls `setCleanModel` again.
        setCleanModel();
        if (type.equals("2")) {
            clearModule = intent.getStringExtra("clearModule");
            setCleanModel();
        }
    }

    /**
     * Views are filled from the intent first, then the request starts, so the intent values show
     * until the reply replaces them.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMyView();
        getMapDate(clearId);
    }

    /**
     * Releases the map view's resources before the base class tears the activity down.
     */
    @Override
    protected void onDestroy() {
        if(mapView != null) {
            mapView.release();
        }
        super.onDestroy();
    }

    /**
     * Back closes the screen; rotate turns the map view a further 90 degrees each tap.
     */
    @Override
    @OnClick({R.id.iv_red_back, R.id.iv_rotation})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_red_back:
                finish();
                break;
            case R.id.iv_rotation:
                // Taps give 90, 180, 270, then 360 (the same as 0). The counter is reset only
                // after the 360 is applied, so the next tap starts again at 90.
                roundNum = roundNum + 90;
                mapView.setRotation(roundNum);
                if (roundNum >= 360) {
                    roundNum = 0;
                }
                break;
        }
    }

    /**
     * 获取地图
     *
     * @param clear_id
     */
    public void getMapDate(String clear_id) {
        // Does nothing for a null id. Otherwise it requests the record, and the success callback
        // fills the labels and builds the map paths on the field state shared with the parse
        // helpers.
        if (clear_id != null) {
            DeviceInforApi.getRobotClearRecordInfo(clear_id, new YRResultCallback<MapDetailInfo>() {
                @Override
                public void onSuccess(ResultCall<MapDetailInfo> response) {
                    // Replies with no data are ignored, leaving the intent-supplied labels in
                    // place.
                    if(response != null && response.getData() != null) {
                        maptime = System.currentTimeMillis();
                        Log.e(TAG, "开始时间: " + maptime);
                        // A missing mode name hides the label instead of leaving it blank.
                        if (response.getData().getClearModuleName() != null) {
                            tv_clean_model.setText(response.getData().getClearModuleName());
                        } else {
                            tv_clean_model.setVisibility(View.GONE);
                        }

                        // A non-empty server mode overrides the intent's mode before
                        // `setCleanModel` runs at the end of this block.
                        if (response.getData().getClearModule() != null && !response.getData().getClearModule().equals("")) {
                            clearModule = response.getData().getClearModule();
                        }

                        if (response.getData().getClearArea() != null) {
                            tv_area.setText(response.getData().getClearArea());
                        }

                        // An unparsable duration is caught and logged, so the label keeps its
                        // earlier value.
                        if (response.getData().getClearTime() != null && !response.getData().getClearTime().equals("")) {
                            try {
                                tv_start_time.setText(DateUtils.toMinute(Long.parseLong(response.getData().getClearTime())));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        setCleanModel();

                        // The same start-time string is formatted twice, once for the time label
                        // and once for the day label; a formatting failure leaves both labels
                        // unchanged.
                        if (response.getData().getClearSTime() != null && !response.getData().getClearSTime().equals("")) {
                            try {
                                tv_hour.setText(DateUtils.getStrTime10(response.getData().getClearSTime()));
                                tv_day.setText(DateUtils.getStrTime11(response.getData().getClearSTime()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        //充电座 位置
                        if (response.getData().getChargerPos() != null && !response.getData().getChargerPos().equals("")) {
                            // Expects "x,y"; only the first two comma-separated parts are read as
                            // floats, and a string without a comma shows no charger.
                            String pos = response.getData().getChargerPos();
                            if (pos.contains(",")) {
                                String[] p = pos.split(",");
                                float zx = Float.parseFloat(p[0]);
                                float zy = Float.parseFloat(p[1]);

                                mapView.setCharge(true, zx, zy);
                            }

                        }

                        // 地图
                        if (response.getData().getMap() != null && !response.getData().getMap().equals("")) {
                            // The map is kept only if the decoded bytes are at least 9 long and
                            // start with 0. Those first 9 bytes are skipped and the rest is
                            // run-length expanded.
                            byte[] bytes = Base64Util.decode(response.getData().getMap());
                            if (bytes != null && bytes.length >= 9 && bytes[0] == 0) {
                                byte[] mapBytes = new byte[bytes.length - 9];
                                System.arraycopy(bytes, 9, mapBytes, 0, bytes.length - 9);
                                byte[] mapBytes2 = upcompress(mapBytes, mapBytes.length);
                                // Lists and paths are cleared before parsing so a repeated reply
                                // does not stack cells on top of the old map.
                                pointEmptyList.clear();
                                pointObstacleList.clear();
                                pathObstacle.reset();
                                pathDeletePoint.reset();
                                pathEmpty.reset();
                                getFloatPointList(mapBytes2);

                                Log.e(TAG, "解析时间: " + (System.currentTimeMillis() - maptime));
                                // Without obstacle cells the bounds and the neighbour pass are
                                // skipped, and the empty-cell path is drawn as is.
                                if (pointObstacleList.size() > 0) {
                                    // Seeding min and max from the first obstacle lets the loop
                                    // widen the box without sentinel values.
                                    view_min_x = pointObstacleList.get(0).x;
                                    view_min_y = pointObstacleList.get(0).y;
                                    view_max_x = pointObstacleList.get(0).x;
                                    view_max_y = pointObstacleList.get(0).y;
                                    // Each `contains` below scans a whole list, so the work grows
                                    // roughly with the square of the obstacle count. A cell can
                                    // get rectangles from both the edge block and the corner block
                                    // below.
                                    for (int i = 0; i < pointObstacleList.size(); i++) {
                                        if (pointObstacleList.get(i).x > view_max_x)
                                            view_max_x = pointObstacleList.get(i).x;
                                        if (pointObstacleList.get(i).x < view_min_x)
                                            view_min_x = pointObstacleList.get(i).x;
                                        if (pointObstacleList.get(i).y > view_max_y)
                                            view_max_y = pointObstacleList.get(i).y;
                                        if (pointObstacleList.get(i).y < view_min_y)
                                            view_min_y = pointObstacleList.get(i).y;
                                        // The bounds are updated before this skip, so a cell also
                                        // present in the empty list still counts toward the box.
                                        if (pointEmptyList.contains(pointObstacleList.get(i))) {
                                            continue;
                                        }

                                        //一侧为地图外、另一侧为空地时删除半边
                                        if (!pointObstacleList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y)) &&
                                                !pointEmptyList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y)) &&
                                                pointEmptyList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y))) {
                                            // The left neighbour is in neither list (outside the
                                            // map) and the right one is empty, so the right half,
                                            // facing the empty side, is trimmed. The chain tries
                                            // left, right, top and bottom in that order, and at
                                            // most one of the four applies.
                                            deletePointRight(i);
                                        } else if (!pointObstacleList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y)) &&
                                                !pointEmptyList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y)) &&
                                                pointEmptyList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y))) {
                                            deletePointLeft(i);
                                        } else if (!pointObstacleList.contains(new Point(pointObstacleList.get(i).x, pointObstacleList.get(i).y - 1)) &&
                                                !pointEmptyList.contains(new Point(pointObstacleList.get(i).x, pointObstacleList.get(i).y - 1)) &&
                                                pointEmptyList.contains(new Point(pointObstacleList.get(i).x, pointObstacleList.get(i).y + 1))) {
                                            deletePointBottom(i);
                                        } else if (!pointObstacleList.contains(new Point(pointObstacleList.get(i).x, pointObstacleList.get(i).y + 1)) &&
                                                !pointEmptyList.contains(new Point(pointObstacleList.get(i).x, pointObstacleList.get(i).y + 1)) &&
                                                pointEmptyList.contains(new Point(pointObstacleList.get(i).x, pointObstacleList.get(i).y - 1))) {
                                            deletePointTop(i);
                                        }

                                        //判断角落
                                        if (!pointObstacleList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y)) &&
                                                !pointObstacleList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y)) &&
                                                !pointObstacleList.contains(new Point(pointObstacleList.get(i).x, pointObstacleList.get(i).y + 1)) &&
                                                !pointObstacleList.contains(new Point(pointObstacleList.get(i).x, pointObstacleList.get(i).y - 1))) {
                                            //四周都没有障碍物
                                            deletePointAll(i);
                                        } else if (pointEmptyList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y)) &&
                                                pointEmptyList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y))) {
                                            //左右都是空地
                                            if (pointObstacleList.contains(new Point(pointObstacleList.get(i).x, pointObstacleList.get(i).y - 1)) &&
                                                    !pointObstacleList.contains(new Point(pointObstacleList.get(i).x, pointObstacleList.get(i).y + 1))) {
                                                // Reached when both sides are empty, the cell above
                                                // is an obstacle and the cell below is not. The half
                                                // on the side of an obstacle diagonal above is
                                                // preferred, and the right half is the default.
                                                if (pointObstacleList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y - 1)) &&
                                                        !pointObstacleList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y - 1)) &&
                                                        !pointEmptyList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y - 1))) {
                                                    deletePointRight(i);
                                                } else if (pointEmptyList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y - 1)) &&
                                                        !pointObstacleList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y - 1)) &&
                                                        !pointEmptyList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y - 1))) {
                                                    deletePointLeft(i);
                                                } else if (pointObstacleList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y - 1)) &&
                                                        pointObstacleList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y - 1))) {
                                                    deletePointRight(i);
                                                } else if (pointObstacleList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y - 1))) {
                                                    deletePointRight(i);
                                                } else if (pointObstacleList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y - 1))) {
                                                    deletePointLeft(i);
                                                } else
                                                    deletePointRight(i);
                                            } else if (pointObstacleList.contains(new Point(pointObstacleList.get(i).x, pointObstacleList.get(i).y + 1)) &&
                                                    !pointObstacleList.contains(new Point(pointObstacleList.get(i).x, pointObstacleList.get(i).y - 1))) {
                                                // Same choice mirrored for an obstacle below and
                                                // none above: the diagonals below decide, and the
                                                // right half is the default.
                                                if (pointObstacleList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y + 1)) &&
                                                        pointObstacleList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y + 1))) {
                                                    deletePointRight(i);
                                                } else if (pointObstacleList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y + 1)) &&
                                                        !pointObstacleList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y + 1))) {
                                                    deletePointRight(i);
                                                } else if (pointObstacleList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y + 1)) &&
                                                        !pointObstacleList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y + 1))) {
                                                    deletePointLeft(i);
                                                } else
                                                    deletePointRight(i);
                                            } else if (pointObstacleList.contains(new Point(pointObstacleList.get(i).x, pointObstacleList.get(i).y + 1)) &&
                                                    pointObstacleList.contains(new Point(pointObstacleList.get(i).x, pointObstacleList.get(i).y - 1))) {
                                                //上下都有障碍物
                                                if (!pointObstacleList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y + 1)) &&
                                                        !pointObstacleList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y - 1))) {
                                                    // Obstacles above and below: the left half is
                                                    // trimmed only when the right diagonals are free and
                                                    // a left diagonal is an obstacle; every other case
                                                    // trims the right half.
                                                    if (!pointObstacleList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y + 1)) &&
                                                            !pointObstacleList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y - 1))) {
                                                        deletePointRight(i);
                                                    } else
                                                        deletePointLeft(i);
                                                } else {
                                                    deletePointRight(i);
                                                }

                                            } else {
                                                deletePointRight(i);
                                            }

                                        } else if (pointEmptyList.contains(new Point(pointObstacleList.get(i).x, pointObstacleList.get(i).y - 1)) &&
                                                pointEmptyList.contains(new Point(pointObstacleList.get(i).x, pointObstacleList.get(i).y + 1))) {
                                            //上下都是空地
                                            if (pointObstacleList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y)) &&
                                                    !pointObstacleList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y))) {
                                                // Empty above and below with an obstacle only on the
                                                // left: the top half is trimmed unless only the
                                                // lower-left diagonal is an obstacle, in which case
                                                // the bottom half is.
                                                if (pointObstacleList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y - 1)) &&
                                                        pointObstacleList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y + 1))) {
                                                    deletePointTop(i);
                                                } else if (
                                                        pointObstacleList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y + 1)) &&
                                                                !pointObstacleList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y - 1))) {
                                                    deletePointBottom(i);
                                                } else if (pointObstacleList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y - 1)) &&
                                                        !pointObstacleList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y + 1))) {
                                                    deletePointTop(i);
                                                } else
                                                    deletePointTop(i);

                                            } else if (!pointObstacleList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y)) &&
                                                    pointObstacleList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y))) {
                                                // Mirror of the left-obstacle case, using the
                                                // diagonals on the right.
                                                if (pointObstacleList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y - 1)) &&
                                                        pointObstacleList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y + 1))) {
                                                    deletePointTop(i);
                                                } else if (
                                                        pointObstacleList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y + 1)) &&
                                                                !pointObstacleList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y - 1))) {
                                                    deletePointBottom(i);
                                                } else if (pointObstacleList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y - 1)) &&
                                                        !pointObstacleList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y + 1))) {
                                                    deletePointTop(i);
                                                } else
                                                    deletePointTop(i);

                                            } else if (pointObstacleList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y)) &&
                                                    pointObstacleList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y))) {
                                                //左右都有障碍物
                                                if (!pointObstacleList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y - 1)) &&
                                                        !pointObstacleList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y - 1))) {
                                                    // Obstacles on both sides: when both upper diagonals
                                                    // are free, the bottom half is trimmed only if a
                                                    // lower diagonal is an obstacle. When both lower
                                                    // diagonals are obstacles the bottom half goes, and
                                                    // otherwise the top half goes.
                                                    if (!pointObstacleList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y + 1)) &&
                                                            !pointObstacleList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y + 1))) {
                                                        deletePointTop(i);
                                                    } else if (!pointObstacleList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y - 1)) &&
                                                            !pointObstacleList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y - 1))) {
                                                        deletePointBottom(i);
                                                    } else
                                                        deletePointTop(i);
                                                } else if (pointObstacleList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y + 1)) &&
                                                        pointObstacleList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y + 1))) {
                                                    deletePointBottom(i);
                                                } else
                                                    deletePointTop(i);
                                            } else {
                                                deletePointTop(i);
                                            }
                                        } else if (pointObstacleList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y)) &&
                                                pointObstacleList.contains(new Point(pointObstacleList.get(i).x, pointObstacleList.get(i).y + 1)) &&
                                                pointEmptyList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y + 1))) {
                                            // L-shaped joints: two orthogonal obstacle neighbours
                                            // with an empty diagonal between them trim the quarter
                                            // facing that diagonal. For example, obstacles right
                                            // and below with the lower-right cell empty trim the
                                            // lower-right quarter.
                                            deletePointRight2Bottom(i);
                                        } else if (pointObstacleList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y)) &&
                                                pointObstacleList.contains(new Point(pointObstacleList.get(i).x, pointObstacleList.get(i).y + 1)) &&
                                                pointEmptyList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y + 1))) {
                                            deletePointLeft2Bottom(i);
                                        } else if (pointObstacleList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y)) &&
                                                pointObstacleList.contains(new Point(pointObstacleList.get(i).x, pointObstacleList.get(i).y - 1)) &&
                                                pointEmptyList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y - 1))) {
                                            deletePointRight2Top(i);
                                        } else if (pointObstacleList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y)) &&
                                                pointObstacleList.contains(new Point(pointObstacleList.get(i).x, pointObstacleList.get(i).y - 1)) &&
                                                pointEmptyList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y - 1))) {
                                            deletePointLeft2Top(i);
                                        } else {
                                            // Fallback for cells matched by no pattern above:
                                            // every side with an empty neighbour gets its half
                                            // trimmed, so up to four rectangles can be added.
                                            if (pointEmptyList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y))) {
                                                deletePointRight(i);
                                            }
                                            if (pointEmptyList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y))) {
                                                deletePointLeft(i);
                                            }
                                            if (pointEmptyList.contains(new Point(pointObstacleList.get(i).x, pointObstacleList.get(i).y + 1))) {
                                                deletePointBottom(i);
                                            }
                                            if (pointEmptyList.contains(new Point(pointObstacleList.get(i).x, pointObstacleList.get(i).y - 1))) {
                                                deletePointTop(i);
                                            }
                                        }

                                    }


                                }
                            }
                        }

                        // Pairs are read from offset 4 onward and each pair overwrites the last,
                        // so only the final pair is kept. For a 10-byte track the pairs are at 4,
                        // 6 and 8, and the result is (`bytes[8]`, `bytes[9]`). A trailing odd byte
                        // is ignored, and bytes are signed, so values above 127 become negative.
                        if (response.getData().getTrack() != null && !response.getData().getTrack().equals("")) {
                            byte[] bytes = Base64Util.decode(response.getData().getTrack());
                            if (bytes.length > 0) {
                                for (int i = 4; i + 1 <= bytes.length - 1; i = i + 2) {
                                    robotX = bytes[i];
                                    robotY = bytes[i + 1];
                                }
                            }

                        }

                        // Runs even when no map or track was present, passing the current paths,
                        // position and bounds as they stand.
                        mapView.setPathObstacle(pathEmpty, pathObstacle, pathDeletePoint, robotX, robotY, view_max_x, view_min_x, view_max_y, view_min_y);
                        Log.e(TAG, "结束时间: " + (System.currentTimeMillis() - maptime) + "   x: " + robotX + "   " + robotY);
                    }
                }

                @Override
                public void onError(YRErrorCode error) {

                }
            });

        }
    }

    /**
     * Each byte holds four 2-bit cells, with the highest pair first, and every 25 bytes start a
     * new row. That gives 100 columns, and the 2500-byte output of `upcompress` fills 100 rows.
     * Each cell is centred at (n·`mapWidth`, m·`mapHeight`).
     */
    private void getFloatPointList(byte[] mapByte) {
        int m = 0, n = 0;
        int temp = 0;
        int isObstacle = 0;
        for (int i = 0; i < mapByte.length; i++) {
            if (i > 0 && (i % 25 == 0)) {
                m++;
                n = 0;
            }
            for (int j = 7; j > 0; j = j - 2) {
                // In each pair the high bit is `temp` and the low bit is `isObstacle`. Pair 01 is
                // an obstacle, pairs 10 and 11 are empty, and 00 adds nothing but still advances
                // the column. For example, byte 0x63 (01 10 00 11) gives an obstacle, an empty
                // cell, a skipped cell and an empty cell.
                temp = (mapByte[i] >> j) & 0x01;
                isObstacle = (mapByte[i] >> (j - 1)) & 0x01;
                if (isObstacle > 0 || temp > 0) {
                    if (temp == 0 && isObstacle == 1) {
                        pathEmpty.addRect((n - 0.5f) * mapWidth, (m - 0.5f) * mapHeight, (n + 0.5f) * mapWidth, (m + 0.5f) * mapHeight, Path.Direction.CCW);
                        // The four quadrant squares are 0.4 cells wide with a 0.1-cell gap around
                        // the centre lines; the obstacle's full square also goes into `pathEmpty`
                        // above.
                        pathObstacle.addRect((n - 0.45f) * mapWidth, (m - 0.45f) * mapHeight, (n - 0.05f) * mapWidth, (m - 0.05f) * mapHeight, Path.Direction.CCW);
                        pathObstacle.addRect((n + 0.05f) * mapWidth, (m + 0.05f) * mapHeight, (n + 0.45f) * mapWidth, (m + 0.45f) * mapHeight, Path.Direction.CCW);
                        pathObstacle.addRect((n - 0.45f) * mapWidth, (m + 0.05f) * mapHeight, (n - 0.05f) * mapWidth, (m + 0.45f) * mapHeight, Path.Direction.CCW);
                        pathObstacle.addRect((n + 0.05f) * mapWidth, (m - 0.45f) * mapHeight, (n + 0.45f) * mapWidth, (m - 0.05f) * mapHeight, Path.Direction.CCW);
                        pointObstacleList.add(new Point(n, m));
                    } else {
                        pathEmpty.addRect((n - 0.5f) * mapWidth, (m - 0.5f) * mapHeight, (n + 0.5f) * mapWidth, (m + 0.5f) * mapHeight, Path.Direction.CCW);
                        pointEmptyList.add(new Point(n, m));
                    }
                }

                // The column advances for every pair, including 00 pairs, so cell positions stay
                // aligned with their bit offsets.
                n++;
            }
        }
    }

    //左半边删除
    private void deletePointLeft(int i) {
        // Left half of obstacle cell i: from its left edge to its centre line. For cell (3,2) with
        // cells 10 px wide and high, this spans x 25–30 and y 15–25.
        pathDeletePoint.addRect((pointObstacleList.get(i).x - 0.5f) * mapWidth, (pointObstacleList.get(i).y - 0.5f) * mapHeight, (pointObstacleList.get(i).x) * mapWidth, (pointObstacleList.get(i).y + 0.5f) * mapHeight, Path.Direction.CCW);
    }

    //右半边删除
    private void deletePointRight(int i) {
        // Right half of obstacle cell i: from the centre line to its right edge, full height.
        pathDeletePoint.addRect((pointObstacleList.get(i).x) * mapWidth, (pointObstacleList.get(i).y - 0.5f) * mapHeight, (pointObstacleList.get(i).x + 0.5f) * mapWidth, (pointObstacleList.get(i).y + 0.5f) * mapHeight, Path.Direction.CCW);
    }

    //上半边删除
    private void deletePointTop(int i) {
        // Upper half of obstacle cell i; canvas y grows downward, so "top" is the smaller y.
        pathDeletePoint.addRect((pointObstacleList.get(i).x - 0.5f) * mapWidth, (pointObstacleList.get(i).y - 0.5f) * mapHeight, (pointObstacleList.get(i).x + 0.5f) * mapWidth, (pointObstacleList.get(i).y) * mapHeight, Path.Direction.CCW);
    }

    //下半边删除
    private void deletePointBottom(int i) {
        // Lower half of obstacle cell i, from the centre line to the bottom edge.
        pathDeletePoint.addRect((pointObstacleList.get(i).x - 0.5f) * mapWidth, (pointObstacleList.get(i).y) * mapHeight, (pointObstacleList.get(i).x + 0.5f) * mapWidth, (pointObstacleList.get(i).y + 0.5f) * mapHeight, Path.Direction.CCW);
    }

    //全部删除
    private void deletePointAll(int i) {
        // Whole cell, used when none of the four neighbours is an obstacle.
        pathDeletePoint.addRect((pointObstacleList.get(i).x - 0.5f) * mapWidth, (pointObstacleList.get(i).y - 0.5f) * mapHeight, (pointObstacleList.get(i).x + 0.5f) * mapWidth, (pointObstacleList.get(i).y + 0.5f) * mapHeight, Path.Direction.CCW);
    }

    //右上角删除
    private void deletePointRight2Top(int i) {
        // Upper-right quarter of obstacle cell i: x from centre to right edge, y from top edge to
        // centre.
        pathDeletePoint.addRect((pointObstacleList.get(i).x) * mapWidth, (pointObstacleList.get(i).y - 0.5f) * mapHeight, (pointObstacleList.get(i).x + 0.5f) * mapWidth, (pointObstacleList.get(i).y) * mapHeight, Path.Direction.CCW);
    }

    //右下角删除
    private void deletePointRight2Bottom(int i) {
        // Lower-right quarter of obstacle cell i.
        pathDeletePoint.addRect((pointObstacleList.get(i).x) * mapWidth, (pointObstacleList.get(i).y) * mapHeight, (pointObstacleList.get(i).x + 0.5f) * mapWidth, (pointObstacleList.get(i).y + 0.5f) * mapHeight, Path.Direction.CCW);
    }

    //左上角删除
    private void deletePointLeft2Top(int i) {
        // Upper-left quarter of obstacle cell i.
        pathDeletePoint.addRect((pointObstacleList.get(i).x - 0.5f) * mapWidth, (pointObstacleList.get(i).y - 0.5f) * mapHeight, (pointObstacleList.get(i).x) * mapWidth, (pointObstacleList.get(i).y) * mapHeight, Path.Direction.CCW);
    }

    //左下角删除
    private void deletePointLeft2Bottom(int i) {
        // Lower-left quarter of obstacle cell i.
        pathDeletePoint.addRect((pointObstacleList.get(i).x - 0.5f) * mapWidth, (pointObstacleList.get(i).y) * mapHeight, (pointObstacleList.get(i).x) * mapWidth, (pointObstacleList.get(i).y + 0.5f) * mapHeight, Path.Direction.CCW);
    }

    /**
     * @param oriData    原始解码数据
     * @param oriDataLen 长度
     * @return 解码之后的数据
     * @Description: 数据解码
     */
    private byte[] upcompress(byte[] oriData, int oriDataLen) {
        // Run-length expansion into a fixed 2500-byte buffer; the output is cut off at 2500 bytes,
        // and any unused tail stays 0.
        byte[] newDataPtr = new byte[2500];
        int keepData;
        int k = 0;
        int repeat = 0;
        int len = Math.min(oriDataLen, oriData.length);
        for (int i = 0; i < len && k < newDataPtr.length; i++) {
            // A byte with both top bits set adds its low 6 bits to the repeat count, and
            // successive markers combine as base-64 digits. Bytes 0xC1 0xC2 0x07 give a count of
            // (1<<6)+2 = 66, so 0x07 is written 66 times.
            if ((oriData[i] & 0xC0) == 0xC0) { // 重复
                repeat <<= 6;
                repeat += (oriData[i] & 0x3F);
            } else if (repeat != 0) { // 重复过
                // The first non-marker byte after a count is written count times; a count left
                // pending at the end of input writes nothing.
                keepData = oriData[i];
                for (int d = 0; d < repeat && k < newDataPtr.length; d++) {
                    newDataPtr[k++] = (byte) keepData;
                }
                repeat = 0;
            } else { // 没有重复过
                // Without a pending count the byte is copied once.
                newDataPtr[k++] = oriData[i];
            }
        }
        return newDataPtr;
    }


    /**
     * Maps mode codes "1"–"10" to icons, with "1" and "3" sharing one image; null-safe only for
     * `robotModel`, as `clearModule` must be non-null. Unknown or empty codes leave the current
     * icon unchanged.
     */
    public void setCleanModel(){
         if("30".equals("11")
                 && robotModel != null&& robotModel.equals("DUORO XCT") && clearModule.equals("3") ) {
            clearModule = "1";
        }
        if (clearModule.equals("1")) {
            iv_clean_model.setImageDrawable(getResources().getDrawable(R.drawable.device_qsjl_zdqs));

        } else if (clearModule.equals("2")) {
            iv_clean_model.setImageDrawable(getResources().getDrawable(R.drawable.device_qsjl_gxqs));
        } else if (clearModule.equals("3")) {
            iv_clean_model.setImageDrawable(getResources().getDrawable(R.drawable.device_qsjl_zdqs));
        } else if (clearModule.equals("4")) {
            iv_clean_model.setImageDrawable(getResources().getDrawable(R.drawable.device_qsjl_ybqs));
        } else if (clearModule.equals("5")) {
            iv_clean_model.setImageDrawable(getResources().getDrawable(R.drawable.device_qsjl_zdqs_a));
        } else if (clearModule.equals("6")) {
            iv_clean_model.setImageDrawable(getResources().getDrawable(R.drawable.device_qsjl_qyqs));
        } else if (clearModule.equals("7")) {
            iv_clean_model.setImageDrawable(getResources().getDrawable(R.drawable.device_qsjl_qlqs));
        } else if (clearModule.equals("8")) {
            iv_clean_model.setImageDrawable(getResources().getDrawable(R.drawable.device_qsjl_sdqs));
        } else if (clearModule.equals("9")) {
            iv_clean_model.setImageDrawable(getResources().getDrawable(R.drawable.device_qsjl_jyms));
        } else if (clearModule.equals("10")) {
            iv_clean_model.setImageDrawable(getResources().getDrawable(R.drawable.device_qsjl_csms));
        }
    }

}
