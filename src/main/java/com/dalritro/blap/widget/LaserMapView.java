/*
 * Draws a robot's laser-scanned map in a square custom view: a scaled background bitmap, the
 * accumulated track, an optional charger icon, the robot marker, and forbidden and partition
 * rectangles, all under one pan-and-zoom canvas transform. Incoming map coordinates are multiplied
 * by width and height coefficients (side length / 1000) that onSizeChanged computes, so the
 * setters give meaningful results only after the first size pass. onTouchEvent changes dx, dy and
 * scale for dragging and pinching. setBitmapBackground re-centres and auto-fits the map when
 * nobody has touched it for 60 seconds. setPathAnimation moves a point along a short PathMeasure
 * and feeds it to onDraw as the live robot position.
 */
package com.dalritro.blap.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.dalritro.blap.R;
import com.dalritro.blap.listener.CoordinateListener;
import com.dalritro.blap.listener.EndAnimationListener;
import com.dalritro.blap.listener.ViewOnMeasureListener;
import com.dalritro.blap.module.deviceinfor.bean.MapArea;

import java.util.ArrayList;
import java.util.List;

/**
 * 激光地图
 */
public class LaserMapView extends View {

    private static final String TAG = "LaserMapView";

    /**
     * 是否显示充电座，默认为不显示
     */
    private boolean isHaveCharge = false;
    /**
     * 充电座坐标
     */
    private float charge_x = 0, charge_y = 0;
    /**
     * 扫描宽,高系数
     **/
    private float widthCoefficient = 0, heightCoefficient = 0, mapCoefficient = 1000f;
    /**
     * X,Y偏移量
     **/
    private float dx = 0, dy = 0, scale = 1f;
    /**
     * 按下时触摸点x,y坐标,上一次的dx,dy以及放大倍数
     **/
    private float old_x_down = 0, old_y_down = 0, old_translate_x = 0, old_translate_y = 0, oldScale = 1f, oldDist = 1f;

    /**
     * robotBitmapX/Y hold the robot position already converted to view pixels. endX/endY record
     * where onDraw last placed the marker and are returned by getRobotEndX/Y.
     */
    private float robotBitmapX = 0, robotBitmapY = 0, endX = 0f, endY = 0f;
    /**
     * 屏幕拖动标志
     */
    private final int DRAG = 1;
    /**
     * 屏幕缩放标志
     */
    private final int ZOOM = 2;
    /**
     * 不进行任何操作的默认状态
     */
    private final int NONE = 0;
    /**
     * 标志位的实时状态
     */
    private int mode = 0;
    /**
     * 视图最大时高度\宽度。取横纵中的小值
     */
    private int Height = 0, Width = 0;
    /**
     * mid起始值为（0,0）
     */
    private PointF mid = new PointF();
    /**
     * Scales map-bitmap pixels to view pixels. It is set in onSizeChanged and passed to
     * Bitmap.createBitmap in setBitmapBackground and cleanMap.
     */
    private Matrix matrix;
    private Context mContext;
    /**
     * 定义用于地图变形画笔
     */
    private Paint paintLaser, paintForbidden = null, paintPartition = null, paintViewSide = null, forbiddenSide = null, paintCharge = null, paintCharge1 = null,
            paintRound = null, paintLowLaser, paintHighLaser, paintBoundary = null;

    /**
     * 画布触摸事件触发时间，用于触摸事件60秒后视图自动居中
     */
    private long touchTime;
    /**
     * 是否按了一下屏幕
     */
    private boolean isTouch;
    /**
     * Bounds of the explored map area in view pixels. setBitmapBackground fills them and
     * setScaleToBig reads them to choose a zoom level.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private float topMap, bottomMap, leftMap, rightMap;
    /**
     * The setters replace these by reference and never copy them, so the view draws whatever the
     * caller's list holds at draw time.
     */
    private List<MapArea> cleanAreaList = new ArrayList<>(), forbiddenAreaList = new ArrayList<>();
    //充电座图标路径
    private Path pathCharge = new Path();
    /**
     * Reused on every frame to shrink the charger glyph by 1/scale, so the icon keeps the same
     * size on screen at any zoom.
     */
    private Matrix matrixPath = new Matrix();
    /**
     * 激光扫描地图
     */
    private Bitmap jniBitmap;

    /**
     * All three constructors funnel into init, so every Paint exists before the first onDraw.
     */
    public LaserMapView(Context context) {
        super(context);
        init(context);
    }

    public LaserMapView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LaserMapView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 是否关闭拖拽
     */
    private boolean isCloseTouch, isCloseForbidden;

    /**
     * Creates every Paint once, so onDraw allocates none. Alpha values are on the 0–255 scale: 51
     * is about 20%, 102 about 40% and 128 about 50% opacity.
     */
    private void init(Context context) {
        this.mContext = context;
        matrix = new Matrix();
        //初始化画笔
        //扫描到的机器人实时位置
        paintRound = new Paint();
        paintRound.setAntiAlias(true);
        paintRound.setColor(getResources().getColor(R.color.map_robot));
        //充电座
        paintCharge = new Paint();
        paintCharge.setAntiAlias(true);
        paintCharge.setColor(getResources().getColor(R.color.map_charge));
        paintCharge1 = new Paint();
        paintCharge1.setAntiAlias(true);
        paintCharge1.setColor(Color.WHITE);
        //机器人实时位置油边
        paintBoundary = new Paint();
        paintBoundary.setAntiAlias(true);
        paintBoundary.setColor(getResources().getColor(R.color.map_boundary));
        //透明度
        paintBoundary.setAlpha(51);
        /**通过加入Paint.DITHER_FLAG和Paint.FILTER_BITMAP_FLAG获得防抖加滤波的效果*/
        paintPartition = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        //画笔分区颜色
        paintPartition.setColor(getResources().getColor(R.color.map_part_fill));
        paintPartition.setAntiAlias(true);//抗锯齿
        paintPartition.setStyle(Paint.Style.FILL_AND_STROKE);
        if ("30".equals("1") || "30".equals("41")) {
            paintPartition.setAlpha(51);
        } else {
            paintPartition.setAlpha(102);
        }
        /**paintViewSide画笔是分区之后的线*/
        paintViewSide = new Paint();
        paintViewSide.setStrokeWidth(1);
        paintViewSide.setAntiAlias(true);
        paintViewSide.setStyle(Paint.Style.STROKE);
        //分区线的颜色
        paintViewSide.setColor(getResources().getColor(R.color.map_forbidden_border));
        paintViewSide.setAlpha(128);
        /**forbiddenSide画笔是禁区的线*/
        forbiddenSide = new Paint();
        forbiddenSide.setStrokeWidth(1);
        forbiddenSide.setAntiAlias(true);
        forbiddenSide.setStyle(Paint.Style.STROKE);
        //禁区的线的颜色
        forbiddenSide.setColor(getResources().getColor(R.color.map_forbidden_side));
        forbiddenSide.setAlpha(128);
        paintForbidden = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        paintForbidden.setColor(getResources().getColor(R.color.map_forbidden_fill));
        paintForbidden.setAntiAlias(true);//抗锯齿
        paintForbidden.setStyle(Paint.Style.FILL_AND_STROKE);
        if ("30".equals("1")) {
            paintForbidden.setAlpha(51);
        } else {
            paintForbidden.setAlpha(102);
        }
        //移动激光轨迹
        paintLaser = new Paint();
        paintLaser.setColor(getResources().getColor(R.color.map_laser_track));
        paintLaser.setStrokeWidth(1.5f);
        paintLaser.setStyle(Paint.Style.STROKE);
        paintLaser.setStrokeJoin(Paint.Join.ROUND);
        paintLaser.setAntiAlias(true);

        // paintLowLaser matches paintLaser except for the round stroke join. paintHighLaser also
        // drops anti-aliasing. onDraw switches to these cheaper paints for long tracks.
        paintLowLaser = new Paint();
        //移动期间激光头轨迹
        paintLowLaser.setColor(getResources().getColor(R.color.map_laser_track));
        paintLowLaser.setStrokeWidth(1.5f);
        paintLowLaser.setStyle(Paint.Style.STROKE);
        paintLowLaser.setAntiAlias(true);

        paintHighLaser = new Paint();
        //移动期间激光头轨迹
        paintHighLaser.setColor(getResources().getColor(R.color.map_laser_track));
        paintHighLaser.setStrokeWidth(1.5f);
        paintHighLaser.setStyle(Paint.Style.STROKE);
    }

    /**
     * Defers to the default measurement. The square drawing area comes from onSizeChanged taking
     * the smaller side.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first non-zero size is used. Later size changes keep the original side and
        // coefficients. Example: a 1080×1920 view gives Width = Height = 1080, and both
        // coefficients are 1080 / 1000 = 1.08.
        if (Width == 0 || Height == 0) {
            Width = Math.min(w, h);
            Height = Width;
            //获取扫描点宽高影响系数
            widthCoefficient = Width / mapCoefficient;
            heightCoefficient = Height / mapCoefficient;
            //设置宽高影响系数
            matrix.reset();
            matrix.setScale(widthCoefficient, heightCoefficient);
            // The listener is told the square side once, when the coefficients are first set.
            if (onMeasureListener != null) {
                onMeasureListener.onListener(Width, Height);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing can be placed before the coefficients exist. release sets widthCoefficient to
        // -1, which also stops drawing after release.
        if (canvas == null || (widthCoefficient <= 0 && mContext != null)) {
            return;
        }
        // Reports the offset and scale from before this frame's auto-centre step, which may
        // overwrite dx and dy just below.
        if (coordinateListener != null) {
            coordinateListener.onListener(dx, dy, scale);
        }
        canvas.save();
        // The canvas is scaled about the square's centre and then translated by dx/dy in unscaled
        // units. That is why onTouchEvent divides finger positions by scale before comparing them
        // with the offset.
        canvas.scale(scale, scale, Width / 2f, Height / 2f);
        // Auto-centre: when a centre target exists and the user hasn't touched recently, translate
        // to it. The drag anchors are also overwritten, so the next drag continues from the
        // centred view instead of jumping back.
        if (centerX != 0 && centerY != 0 && !isCloseTouch && !isTouch) {//未触摸时地图自动居中
            canvas.translate(centerX, centerY);
            old_x_down = dx = centerX;
            old_translate_x = centerX;
            old_y_down = dy = centerY;
            old_translate_y = centerY;
        } else {
            canvas.translate(dx, dy);
        }
        //扫描到的地图背景
        if (jniBitmap != null && !jniBitmap.isRecycled()) {
            canvas.drawBitmap(jniBitmap, 0, 0, null);
        }
        //激光移动的轨迹
        if (!pathTrackSum.isEmpty()) {
            // Track paint follows setTrackPath's length thresholds. Above 12000 the paint without
            // anti-aliasing is used, above 7000 the one without round joins. The flags are only
            // ever set to true, so the cheaper paint stays in use for the life of the view.
            if (isCloseAntiAlias) {
                canvas.drawPath(pathTrackSum, paintHighLaser);
            } else if (isCloseStrokeJoin) {
                canvas.drawPath(pathTrackSum, paintLowLaser);
            } else {
                canvas.drawPath(pathTrackSum, paintLaser);
            }
        }
        //充电座,计算充电座绘制点,画一个闪电图标
        if (isHaveCharge) {
            //画圆形背景
            canvas.drawCircle(charge_x, charge_y, 15 / scale, paintCharge);
            // The lightning glyph is built in view units around the charger and then scaled by
            // 1/scale about its centre. Example: at scale 2 the top point sits 4.5 units above
            // centre, which the canvas scale turns back into 9 screen pixels.
            pathCharge.reset();
            pathCharge.moveTo(charge_x, charge_y - 9);
            pathCharge.lineTo(charge_x + 2, charge_y - 2);
            pathCharge.lineTo(charge_x + 7, charge_y - 2);
            pathCharge.lineTo(charge_x, charge_y + 9);
            pathCharge.lineTo(charge_x - 2, charge_y + 2);
            pathCharge.lineTo(charge_x - 7, charge_y + 2);
            pathCharge.close();
            //不进行缩放
            matrixPath.reset();
            matrixPath.setScale(1 / scale, 1 / scale, charge_x, charge_y);
            pathCharge.transform(matrixPath);
            canvas.drawPath(pathCharge, paintCharge1);

        }
        //扫描到的机器人实时位置
        if (robotBitmapX != 0 && robotBitmapY != 0 && mCurrentPosition[0] != 0 && mCurrentPosition[1] != 0 && pathLength > 0) {
            // isStartAnimation selects which of the two live paths is extended. Each frame appends
            // the current animated point with lineTo, and moveTo seeds a path that has just been
            // reset.
            if (!isStartAnimation) {
                if (pathTrack.isEmpty()) {
                    pathTrack.moveTo(mCurrentPosition[0], mCurrentPosition[1]);
                }
                pathTrack.lineTo(mCurrentPosition[0], mCurrentPosition[1]);
                canvas.drawPath(pathTrack, paintLaser);
            } else {
                if (pathTrackNew.isEmpty()) {
                    pathTrackNew.moveTo(mCurrentPosition[0], mCurrentPosition[1]);
                }
                pathTrackNew.lineTo(mCurrentPosition[0], mCurrentPosition[1]);
                canvas.drawPath(pathTrackNew, paintLaser);
            }
            endX = mCurrentPosition[0];
            endY = mCurrentPosition[1];
            // The halo and dot radii (16 and 10) are divided by scale so their on-screen size
            // stays fixed while zooming.
            canvas.drawCircle(mCurrentPosition[0], mCurrentPosition[1], 16 / scale, paintBoundary);
            canvas.drawCircle(mCurrentPosition[0], mCurrentPosition[1], 10 / scale, paintRound);
        } else if (robotBitmapX == 0 && robotBitmapY == 0) {
            endX = Width / 2;
            endY = Height / 2;
            canvas.drawCircle(Width / 2, Height / 2, 16 / scale, paintBoundary);
            canvas.drawCircle(Width / 2, Height / 2, 10 / scale, paintRound);
        } else {
            // A position is known but no live segment is active, so the marker sits at the last
            // reported position.
            endX = robotBitmapX;
            endY = robotBitmapY;
            canvas.drawCircle(robotBitmapX, robotBitmapY, 16 / scale, paintBoundary);
            canvas.drawCircle(robotBitmapX, robotBitmapY, 10 / scale, paintRound);
        }
        //禁区
        if (!isCloseForbidden && forbiddenAreaList.size() > 0) {
            // Rectangles arrive in map units and are scaled by the coefficients. Each is filled,
            // then outlined with stroke width 1/scale, which renders as one screen pixel.
            for (int i = 0; i < forbiddenAreaList.size(); i++) {
                canvas.drawRect(forbiddenAreaList.get(i).getAreafloats().getLeftX() * widthCoefficient,
                        forbiddenAreaList.get(i).getAreafloats().getTopY() * heightCoefficient,
                        forbiddenAreaList.get(i).getAreafloats().getRightX() * widthCoefficient,
                        forbiddenAreaList.get(i).getAreafloats().getBottomY() * heightCoefficient, paintForbidden);
                //禁区的线，深色的
                forbiddenSide.setStrokeWidth(1 / scale);//1像素的线
                canvas.drawRect(forbiddenAreaList.get(i).getAreafloats().getLeftX() * widthCoefficient,
                        forbiddenAreaList.get(i).getAreafloats().getTopY() * heightCoefficient,
                        forbiddenAreaList.get(i).getAreafloats().getRightX() * widthCoefficient,
                        forbiddenAreaList.get(i).getAreafloats().getBottomY() * heightCoefficient, forbiddenSide);
            }
        }
        //分区
        if (!isCloseTouch && cleanAreaList.size() > 0) {
            // Partitions share the isCloseTouch flag, so setTouchClose hides them along with
            // stopping auto-centring.
            for (int i = 0; i < cleanAreaList.size(); i++) {
                canvas.drawRect(cleanAreaList.get(i).getAreafloats().getLeftX() * widthCoefficient,
                        cleanAreaList.get(i).getAreafloats().getTopY() * heightCoefficient,
                        cleanAreaList.get(i).getAreafloats().getRightX() * widthCoefficient,
                        cleanAreaList.get(i).getAreafloats().getBottomY() * heightCoefficient, paintPartition);
                //分区之后的线，浅色的
                paintViewSide.setStrokeWidth(1 / scale);//像素线，把缩放影响抹去
                canvas.drawRect(cleanAreaList.get(i).getAreafloats().getLeftX() * widthCoefficient,
                        cleanAreaList.get(i).getAreafloats().getTopY() * heightCoefficient,
                        cleanAreaList.get(i).getAreafloats().getRightX() * widthCoefficient,
                        cleanAreaList.get(i).getAreafloats().getBottomY() * heightCoefficient, paintViewSide);
            }
        }
        // Pairs with the save before the scale and translate, so anything drawn later by the
        // superclass or children is untransformed.
        canvas.restore();
    }


    /**
     * 设置是否拥有充电座
     *
     * @param isHaveCharge 是否存在
     * @param charge_x     充电座x坐标
     * @param charge_y     充电座Y坐标
     */
    public void setCharge(boolean isHaveCharge, float charge_x, float charge_y) {
        // Converts to view pixels with the current coefficients. When the flag is false, the old
        // coordinates stay but are not drawn. There is no invalidate, so the change appears on the
        // next redraw someone else triggers.
        this.isHaveCharge = isHaveCharge;
        if (this.isHaveCharge) {
            this.charge_x = charge_x * widthCoefficient;
            this.charge_y = charge_y * heightCoefficient;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking removes the pointer index, so multi-finger down and up events match the POINTER
        // cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // 第一个手指按下事件
            case MotionEvent.ACTION_DOWN:
                isTouch = true;
                touchTime = System.currentTimeMillis();
                mode = DRAG;
                // Anchors are stored divided by scale so they share units with dx/dy, which onDraw
                // applies after scaling.
                old_x_down = event.getX() / scale;
                old_y_down = event.getY() / scale;
                break;
            // 有非主要的手指按下
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger switches to zoom. The starting distance is the base for the
                // scale ratio in ACTION_MOVE.
                mode = ZOOM;
                touchTime = System.currentTimeMillis();
                isTouch = true;
                // 两个手指按下的距离
                oldDist = spacing(event);
                // 记录两个手指触摸的中间点坐标位置
                midPoint(mid, event);
                break;
            //有非主要的手指抬起
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // l is how far the scaled content can shift before a blank edge shows. Example:
                // Width 1000 at scale 2 gives l = 500, so |dx·2| ≥ 500 snaps back to centre. At
                // scale 1, l is 0, so every lift resets the offset.
                mode = NONE;
                touchTime = System.currentTimeMillis();
                float l = Width * (scale - 1F) / 2F;
                float absDx = Math.abs(dx * scale);
                float absDy = Math.abs(dy * scale);
                if (absDx >= l || absDy >= l) {//当滑动到边无空白时,强制使屏幕居中
                    old_translate_x = dx = 0;
                    old_translate_y = dy = 0;
                    invalidate();
                }
                break;
            // 手指移动事件
            case MotionEvent.ACTION_MOVE:
                isTouch = true;
                touchTime = System.currentTimeMillis();
                // New scale = current finger distance / previous distance × previous scale,
                // clamped to [1, 5]. Example: fingers move from 200 to 300 px apart with oldScale
                // 1.5, giving 2.25. oldDist is updated on each move, so the scale compounds step
                // by step.
                if (mode == ZOOM) {
                    float newDist = spacing(event);
                    //新的scale = 当前两点的距离/上一次两点的距离 * 上一次的scale
                    float newScale = newDist / oldDist * oldScale;
                    if (newScale > 5f) {
                        newScale = 5f;//最大放大倍数
                    }
                    if (newScale < 1) {
                        old_translate_x = dx = 0;
                        old_translate_y = dy = 0;
                        newScale = 1f;
                    }
                    scale = newScale;
                    oldDist = newDist;
                    oldScale = newScale;
                    invalidate();
                } else if (mode == DRAG) {
                    // The candidate offset is the finger position in unscaled units minus the
                    // anchor, plus the previous offset. It is accepted only if it stays strictly
                    // inside l2 on both axes. Example: Width 1000 at scale 2 gives l2 = 500, so
                    // newMove_x 240 → 480 is accepted. A rejected move leaves the anchor
                    // unchanged. At scale 1, l2 is 0, so dragging never moves the map.
                    float newMove_x = event.getX() / scale - old_x_down + old_translate_x;
                    float newMove_y = event.getY() / scale - old_y_down + old_translate_y;
                    float l2 = Width * (scale - 1F) / 2F;
                    float absDx2 = Math.abs(scale * newMove_x);
                    float absDy2 = Math.abs(scale * newMove_y);
                    if (absDx2 < l2 && absDy2 < l2) { //当滑动到边无空白时,不再移动
                        dx = newMove_x;
                        dy = newMove_y;
                        old_x_down = event.getX() / scale;
                        old_y_down = event.getY() / scale;
                        old_translate_x = dx;
                        old_translate_y = dy;
                        invalidate();
                    }
                }
                break;
            default:
                break;
        }
        // Returning true for every event keeps the whole gesture sequence coming to this view.
        return true;

    }

    /**
     * 计算两个手指间的距离
     *
     * @param event 触摸滑动
     * @return 多点间的距离
     */
    private float spacing(MotionEvent event) {
        // Reads pointer indices 0 and 1, so the event must carry at least two pointers.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 计算两个手指间的中间点
     *
     * @param point 获取初始点
     * @param event 触摸点
     */
    private void midPoint(PointF point, MotionEvent event) {
        // Stores the average of the first two pointers' positions into the given point.
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * 释放资源
     */
    public void release() {
        // A coefficient of -1 makes onDraw return early. The transform state is reset, the bitmap
        // is recycled, and the scaling matrix is dropped. The lists are cleared and nulled only
        // when they are non-empty.
        widthCoefficient = -1;
        if (cleanAreaList != null && cleanAreaList.size() > 0) {
            cleanAreaList.clear();
            cleanAreaList = null;
        }
        if (forbiddenAreaList != null && forbiddenAreaList.size() > 0) {
            forbiddenAreaList.clear();
            forbiddenAreaList = null;
        }
        dx = dy = old_x_down = old_y_down = old_translate_x = old_translate_y = 0;
        oldScale = scale = 1f;
        oldDist = 1f;
        isHaveCharge = false;
        if (jniBitmap != null && !jniBitmap.isRecycled()) {
            jniBitmap.recycle();
            jniBitmap = null;
        }
        robotBitmapX = robotBitmapY = 0;
        if (matrix != null) {
            matrix.reset();
            matrix = null;
        }
    }

    /**
     * onTouchEvent does not read this flag. It affects drawing, auto-centring in onDraw and
     * auto-fit in setBitmapBackground.
     */
    public void setTouchClose() {
        isCloseTouch = true;//不允许滑动
        invalidate();
    }

    /**
     * Hides forbidden areas from the next draw. No redraw is requested here.
     */
    public void setCloseFoebidden() {
        isCloseForbidden = true;
    }

    /**
     * Re-enables auto-centring, partitions and forbidden areas, and redraws.
     */
    public void setTouchOpen() {
        isCloseTouch = false;//允许滑动
        isCloseForbidden = false;
        invalidate();
    }

    /**
     * When touch is closed, the new list waits for the next redraw triggered elsewhere.
     */
    public void setForbiddenArea(List<MapArea> forbiddenArea) {
        this.forbiddenAreaList = forbiddenArea;
        if (!isCloseTouch) {
            invalidate();
        }
    }

    public void setCleanAreaList(List<MapArea> cleanArea) {
        this.cleanAreaList = cleanArea;
        if (!isCloseTouch) {
            invalidate();
        }

    }

    private CoordinateListener coordinateListener;

    public void setCoordinateListener(CoordinateListener coordinateListener) {
        this.coordinateListener = coordinateListener;
    }

    /**
     * Set by setTrackPath once the reported track length passes 12000 or 7000. onDraw reads them
     * to pick a lighter paint.
     */
    private boolean isCloseAntiAlias, isCloseStrokeJoin;

    /**
     * The caller's path is copied into pathTrackSum with reset and addPath, so later edits by the
     * caller don't show. A robot position of (0, 0) is ignored and the previous position is kept.
     */
    public void setTrackPath(Path trackPath, float robotBitmapX, float robotBitmapY, int trackLength) {
        if (trackLength > 7000) {
            isCloseStrokeJoin = true;
        }
        if (trackLength > 12000) {
            isCloseAntiAlias = true;
        }
        Log.e(TAG, "setTrackPath: " + trackLength);
        if (pathTrackSum != null && mContext != null) {
            pathTrackSum.reset();
            pathTrackSum.addPath(trackPath);
        }
        if (robotBitmapX != 0 || robotBitmapY != 0) {
            this.robotBitmapX = robotBitmapX * widthCoefficient;
            this.robotBitmapY = robotBitmapY * heightCoefficient;
        }
        invalidate();
    }

    /**
     * Translation, in view pixels, that brings the given map point to the centre of the square.
     */
    private float centerX, centerY;

    /**
     * 设置激光绘制的地图背景图片
     */
    public void setBitmapBackground(Bitmap bitmap, float robotBitmapX, float robotBitmapY, String forLeftX, String forTopY, String forRightX, String forBottomY, String centerX, String centerY) {
        // Any parse failure, such as a bound that isn't an integer, is caught. The remaining steps
        // of this update, including invalidate, are then skipped.
        try {
            if (robotBitmapX != 0 || robotBitmapY != 0) {
                this.robotBitmapX = robotBitmapX * widthCoefficient;
                this.robotBitmapY = robotBitmapY * heightCoefficient;
            }
            if (bitmap != null && !bitmap.isRecycled() && mContext != null) {
                // The matrix scales the bitmap into view pixels, so onDraw can draw it at (0, 0).
                // Example: Width 800 turns a 1000-pixel-wide map into 800 pixels.
                jniBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
            }
            if (forLeftX != null && !forLeftX.equals("")) {
                // Bounds are scaled like other coordinates, with fallbacks: a left or top at or
                // beyond the side becomes 0, and a right or bottom at or below 0 becomes the full
                // side.
                leftMap = Integer.valueOf(forLeftX) * widthCoefficient;
                if (leftMap >= Width) {
                    leftMap = 0;
                }
            }
            if (forTopY != null && !forTopY.equals("")) {
                topMap = Integer.valueOf(forTopY) * heightCoefficient;
                if (topMap >= Height) {
                    topMap = 0;
                }
            }
            if (forRightX != null && !forRightX.equals("")) {
                rightMap = Integer.valueOf(forRightX) * widthCoefficient;
                if (rightMap <= 0) {
                    rightMap = Width;
                }
            }
            if (forBottomY != null && !forBottomY.equals("")) {
                bottomMap = Integer.valueOf(forBottomY) * heightCoefficient;
                if (bottomMap <= 0) {
                    bottomMap = Height;
                }
            }
            // After 60 seconds without touch events, the touch flag and offsets are cleared so
            // onDraw re-centres. touchTime starts at 0, so the first call counts as untouched.
            if ((System.currentTimeMillis() - touchTime) > 60 * 1000) {
                isTouch = false;
                old_translate_y = dy = 0;
                old_translate_x = dx = 0;
            } else {
                isTouch = true;
            }
            if (centerX != null && !centerX.equals("")) {
                // Example: Width 800 (coefficient 0.8) and centre x "300" give 400 − 240 = 160 px
                // of translation.
                this.centerX = Width / 2 - Integer.valueOf(centerX) * widthCoefficient;
            }
            if (centerY != null && !centerY.equals("")) {
                this.centerY = Height / 2 - Integer.valueOf(centerY) * heightCoefficient;
            }
            // Auto-fit runs only when no recent touch occurred and both far bounds are positive.
            if (!isCloseTouch && !isTouch && rightMap > 0 && bottomMap > 0) {
                //地图全览缩放逻辑
                setScaleToBig();
            }
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flipped at each animation start. onDraw extends pathTrackNew while it is true and pathTrack
     * while it is false.
     */
    private boolean isStartAnimation;
    /**
     * 定义当前机器人实时位置上的点
     */
    private float[] mCurrentPosition = new float[2];
    private ValueAnimator valueAnimator;

    private Path pathTrack = new Path();
    private Path pathTrackNew = new Path();
    /**
     * The whole track copied in by setTrackPath. cleanMap clears it.
     */
    private Path pathTrackSum = new Path();
    /**
     * Length of the latest segment passed to setPathAnimation. A value of 0 disables the
     * live-marker branch in onDraw.
     */
    private float pathLength;

    public void setPathAnimation(final PathMeasure pathMeasure, boolean isFast, final int left, final int top, final int right, final int bottom) {
        // A null measure, or a segment not strictly between 0 and 50 in length, is not animated.
        // The listener immediately gets the same value (true) it gets when an animation ends.
        if (pathMeasure == null || mContext == null) {
            if (animationListener != null) {
                animationListener.onAnimation(true);
            }
            return;
        }
        pathLength = pathMeasure.getLength();
        if (pathLength <= 0 || pathLength >= 50) {
            if (animationListener != null) {
                animationListener.onAnimation(true);
            }
            return;
        }
        // Segments take 2000 ms normally and 900 ms when isFast is set.
        int duration = 2000;
        if (!isFast) {
            duration = 2000;
        } else {
            duration = 900;
        }

        Log.e(TAG, "执行了动画: " + pathLength);
        // Animates the distance along the path from 0 to its full length.
        valueAnimator = ValueAnimator.ofFloat(0f, pathLength);
        valueAnimator.setDuration(duration);
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The path that onDraw will now extend was reset at the previous start and not
                // drawn since, so it is empty. The reset clears the path just shown, so each
                // animation's live segment starts fresh.
                isStartAnimation = !isStartAnimation;
                if (isStartAnimation) {
                    pathTrack.reset();
                } else {
                    pathTrackNew.reset();
                }
                if (animationListener != null) {
                    animationListener.onAnimation(false);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animationListener != null) {
                    animationListener.onAnimation(true);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (animationListener != null) {
                    animationListener.onAnimation(true);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (animationListener != null) {
                    animationListener.onAnimation(true);
                }
            }
        });
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Writes the point at the animated distance into mCurrentPosition. From Jelly Bean
                // on, only the given rectangle is invalidated, timed to the next animation frame.
                float value = (Float) animation.getAnimatedValue();
                //测量[起始地点，value]的坐标值，并存放在mCurrentPosition中
                pathMeasure.getPosTan(value, mCurrentPosition, null);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    postInvalidateOnAnimation(left, top, right, bottom);
                } else {
                    invalidate();
                }
            }
        });
        valueAnimator.start();
    }

    /**
     * 地图自适应缩放
     */
    public void setScaleToBig() {
        //得到左上右下的距离
        float w = rightMap - leftMap;
        float h = bottomMap - topMap;
        if (w >= h) {
            scale = Width * 0.8f / w;
        } else {
            scale = Height * 0.8f / h;
        }
        if (scale > 5) {
            scale = 5;
        }
        if (scale < 1) {
            scale = 1;
        }
        oldScale = scale;
        oldDist = scale;
    }

    private EndAnimationListener animationListener;

    public void setEndAnimationListener(EndAnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    /**
     * Setting pathLength to 0 makes onDraw fall back to the static marker until the next
     * animation.
     */
    public void cleanPath() {
        pathTrackNew.reset();
        pathTrack.reset();
        pathLength = 0;
    }

    public void cleanMap(Bitmap bitmap) {
        // The area lists are cleared in place, so lists the caller passed to the setters are
        // emptied too. Clearing the robot position moves the marker to the centre.
        if (bitmap != null && !bitmap.isRecycled() && mContext != null) {
            jniBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        }
        if (forbiddenAreaList != null) {
            forbiddenAreaList.clear();
        }
        if (cleanAreaList != null) {
            cleanAreaList.clear();
        }
        pathTrackSum.reset();
        isHaveCharge = false;
        robotBitmapX = 0;
        robotBitmapY = 0;
        invalidate();
    }

    /**
     * Notified once, from onSizeChanged, with the square side.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private ViewOnMeasureListener onMeasureListener;

    public void setViewOnMeasureListener(ViewOnMeasureListener viewOnMeasureListener) {
        this.onMeasureListener = viewOnMeasureListener;
    }

    public float getScale() {
        return scale;
    }

    public float getDx() {
        return dx;
    }

    public float getDy() {
        return dy;
    }

    /**
     * View-pixel position of the last drawn marker, truncated to int, before the canvas scale and
     * translation are applied.
     */
    public int getRobotEndX() {
        return (int) endX;
    }

    public int getRobotEndY() {
        return (int) endY;
    }

}
