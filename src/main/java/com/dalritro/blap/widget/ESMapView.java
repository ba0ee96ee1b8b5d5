/*
 * Draws a grid map in a custom view: open-floor, obstacle and erased-point paths, a charging dock
 * and the robot. The user can pan it with one finger and pinch-zoom it with two. Map coordinates
 * run from 0 to mapCoefficient on each axis and are turned into view pixels by multiplying by
 * Width or Height and dividing by mapCoefficient. Because of this, setPathObstacle and setCharge
 * give correct positions only after onSizeChanged has stored the view size. onDraw reads the
 * shared scale and dx/dy offsets, which onTouchEvent updates; setPathObstacle also updates them to
 * fit the map until the user first touches it.
 */
package com.dalritro.blap.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dalritro.blap.R;
import com.dalritro.blap.listener.ViewOnMeasureListener;
import com.dalritro.blap.utils.YRLog;

@SuppressLint("ClickableViewAccessibility") public class ESMapView extends View {

    private Paint paintBot = null;
    private Paint paintEmpty = null;
    private Paint paintObstacle = null;
    private Bitmap mRobotBitmap = null;
    private boolean isHaveCharge = false;
    private float charge_x = 0.f;
    private float charge_y = 0.f;
    private float dx = 0f;
    private float dy = 0f;//轴偏移的坐标
    /**
     * Zoom factor applied around the view centre; touch and auto-fit keep it between 1 and 3, and
     * release sets it to 1.
     */
    private float scale = 3.0f;//比例
    private float old_x_down = 0.f;
    private float old_y_down = 0.f;
    private float old_translate_x = 0f;
    private float old_translate_y = 0f;
    /**
     * Scale when the current pinch started; each move multiplies it by the change in finger
     * distance.
     */
    private float oldScale = 3.f;
    private float oldDist = 3.f;
    private final int DRAG = 1;
    private final int ZOOM = 2;
    private final int NONE = 0;
    private int mode = NONE;
    /**
     * 传过来的地图的宽高比例
     */
    private float mapCoefficient = 100f;
    private PointF mid = new PointF();
    private int Height = 0;
    private int Width = 0;
    private Path pathLine = new Path();
    private Path pathEmpty = new Path();
    /*** 障碍物 ***/
    private Path pathObstacle = new Path();
    private Path pathDeletePoint = new Path();
    private Paint paintRound;
    private Paint paintBoundary;
    private Paint paintCharge1;
    private Path pathCharge = new Path();
    private ViewOnMeasureListener onMeasureListener;
    /**
     * Set by any drag or pinch; once true, setPathObstacle keeps the map's data current but stops
     * re-centering and re-scaling it.
     */
    private boolean isTouchMap;
    private Matrix matrixPath = new Matrix();
    private float robotX = 0.f;
    private float robotY = 0.f;

    public ESMapView(Context context) {
        super(context);
        init(context);
    }

    public ESMapView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ESMapView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        {
            // 缓存bitmap
            mRobotBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.device_jqr);
            // 机器人画笔
            paintBot = new Paint();
            paintBot.setAntiAlias(true);
            paintBot.setStyle(Paint.Style.FILL);
            paintBot.setColor(getResources().getColor(R.color.commonly_black));
            // 障碍物画笔
            paintObstacle = new Paint();
            paintObstacle.setAntiAlias(true);
            paintObstacle.setStyle(Paint.Style.FILL);
            paintObstacle.setColor(getResources().getColor(R.color.map_zhangai));
            // 空地画笔
            paintEmpty = new Paint();
            paintEmpty.setStyle(Paint.Style.FILL);
            paintEmpty.setAntiAlias(true);
            paintEmpty.setColor(getResources().getColor(R.color.map_wu));
            //机器人
            paintRound = new Paint();
            paintRound.setAntiAlias(true);
            paintRound.setColor(getResources().getColor(R.color.map_robot));
            //充电
            paintCharge1 = new Paint();
            paintCharge1.setAntiAlias(true);
            paintCharge1.setColor(Color.WHITE);
            //圈圈
            paintBoundary = new Paint();
            paintBoundary.setAntiAlias(true);
            paintBoundary.setColor(getResources().getColor(R.color.app_theme_color));
            paintBoundary.setAlpha(51);

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        Width = w;
        Height = h;
        if (onMeasureListener != null) {
            onMeasureListener.onListener(Width, Height);
        }
        // Each stroke is one map unit wide, so at Width 1000 a stroked cell is 10 pixels before
        // canvas scaling.
        paintObstacle.setStrokeWidth(Width / mapCoefficient);
        paintEmpty.setStrokeWidth(Width / mapCoefficient);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvas == null || Height <= 0 || Width <= 0) {
            return;
        }
        canvas.save();
        // Scaling comes before translating, so dx and dy are in scaled units: a shift of 10 moves
        // the picture 10 * scale pixels on screen.
        canvas.scale(scale, scale, Width / 2f, Height / 2f);
        canvas.translate(dx, dy);
        {
            // Order sets stacking: floor, then obstacles, then erased points painted in floor
            // colour over them, then the dock and the robot on top.
            if (!pathEmpty.isEmpty()) {
                canvas.drawPath(pathEmpty, paintEmpty);
            }
            if (!pathObstacle.isEmpty()) {
                canvas.drawPath(pathObstacle, paintObstacle);
            }
            /** 画删点路径 */
            if (!pathDeletePoint.isEmpty()) {
                canvas.drawPath(pathDeletePoint, paintEmpty);
            }
            // 画充电座
            drawCharging(canvas);
            // 机器人
            drawRobot(canvas);
        }
        canvas.restore();
    }

    private void drawCharging(Canvas canvas) {
        if (isHaveCharge) {
            // The radius is divided by scale so the canvas scale cancels it and the dock stays
            // 22.5 pixels on screen at any zoom.
            canvas.drawCircle(charge_x, charge_y, 22.5f / scale, paintBot);
            pathCharge.reset();
            // Lightning-bolt outline given as pixel offsets around the dock centre.
            pathCharge.moveTo(charge_x + 1.5f, charge_y - 15f);
            pathCharge.lineTo(charge_x, charge_y - 3f);
            pathCharge.lineTo(charge_x + 10f, charge_y - 3f);
            pathCharge.lineTo(charge_x - 1.5f, charge_y + 15f);
            pathCharge.lineTo(charge_x, charge_y + 3f);
            pathCharge.lineTo(charge_x - 10f, charge_y + 3f);
            pathCharge.close();

            matrixPath.reset();
            // Shrinks the bolt about the dock centre by 1/scale, the same way as the circle: at
            // scale 3 the offset of 15 becomes 5 map pixels, which draws as 15 on screen.
            matrixPath.setScale(1f / scale, 1f / scale, charge_x, charge_y);
            pathCharge.transform(matrixPath);
            canvas.drawPath(pathCharge, paintCharge1);
        }
    }

    private void drawRobot(Canvas canvas) {
        if ("30".equals("16")) {
            if (mRobotBitmap != null && !mRobotBitmap.isRecycled()) {
                if (robotX > 0 && robotY > 0) {
                    canvas.drawBitmap(mRobotBitmap, robotX - mRobotBitmap.getWidth() / 2f, robotY - mRobotBitmap.getHeight() / 2f, paintBot);
                } else {
                    canvas.drawBitmap(mRobotBitmap, (Width - mRobotBitmap.getWidth()) / 2f, (Height - mRobotBitmap.getHeight()) / 2f, paintBot);
                }

            }
        } else {
            // A position of zero or less on either axis counts as unknown, and the marker falls
            // back to the view centre.
            if (robotX > 0 && robotY > 0) {
                // Halo ring under the solid dot; both radii are divided by scale so they keep a
                // fixed on-screen size.
                canvas.drawCircle(robotX, robotY, 24f / scale, paintBoundary);
                canvas.drawCircle(robotX, robotY, 15f / scale, paintRound);
            } else {
                canvas.drawCircle(Width / 2f, Height / 2f, 24f / scale, paintBoundary);
                canvas.drawCircle(Width / 2f, Height / 2f, 15f / scale, paintRound);
            }

        }
    }

    /*** 画路径
     * @param path_line    空地路径
     * @param path_zhangai 障碍物路径
     * @param path_delete  删点路径
     */
    public void setPathObstacle(Path path_line, Path path_zhangai, Path path_delete, int botX, int botY, float x0, float x1, float y0, float y1) {
        pathEmpty.reset();
        pathEmpty.addPath(path_line);

        pathObstacle.reset();
        pathObstacle.addPath(path_zhangai);

        pathDeletePoint.reset();
        pathDeletePoint.addPath(path_delete);
        robotX = botX * Width / mapCoefficient;
        robotY = botY * Height / mapCoefficient;

        YRLog.e("普通地图比例isTouchMap=", "" + isTouchMap);
        if (!isTouchMap) {
            // Fitting is skipped when either maximum is zero or less, which keeps the previous
            // offsets and scale.
            if (x0 > 0 && y0 > 0) {
                float w = (x0 - x1) * Width / mapCoefficient;
                float h = (y0 - y1) * Height / mapCoefficient;

                // 将地图居中
                dx = (Width - w) / 2 - Width * x1 / mapCoefficient;
                dy = (Height - h) / 2 - Height * y1 / mapCoefficient;

                // Drags add to these values, so they must match the new offsets, or the next drag
                // would jump back to the old position.
                old_translate_x = dx;
                old_translate_y = dy;

                // Fits the longer side to 90% of the shorter view side. In the example, 900 / 400
                // = 2.25, which lies inside the clamp.
                scale = Math.min(Width, Height) * 0.9f / Math.max(w, h);
                YRLog.e("普通地图比例scale=", "" + scale);

                YRLog.e("普通地图比例maxX=", x0 + "   minX=" + x1);
                YRLog.e("普通地图比例maxY=", y0 + "   minY=" + y1);

                YRLog.e("普通地图比例Width=", "" + Width);
                YRLog.e("普通地图比例Height=", "" + Height);

                YRLog.e("普通地图比例w=", "" + w);
                YRLog.e("普通地图比例h=", "" + h);
                if (scale > 3f) {
                    scale = 3f;
                }
                if (scale < 1f) {
                    scale = 1f;
                }
                // Gives the next pinch the fitted scale as its starting point.
                oldScale = scale;
                oldDist = scale;
            }
        }

        invalidate();
    }

    /*** 设置充电座显示情况
     * @param isHaveCharge the is have charge
     * @param chargex      the chargex
     * @param chargey      the chargey
     */
    public void setCharge(boolean isHaveCharge, float chargex, float chargey) {
        this.isHaveCharge = isHaveCharge;
        if (this.isHaveCharge) {
            charge_x = chargex * Width / mapCoefficient;
            charge_y = chargey * Height / mapCoefficient;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // Stores the finger position divided by scale, which puts it in the same scaled units
            // as dx and dy.
            case MotionEvent.ACTION_DOWN:// 主点按下
                mode = DRAG;
                old_x_down = event.getX() / scale;
                old_y_down = event.getY() / scale;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:// 副点按下
                // A second finger switches to zoom; the starting spacing is the base for the pinch
                // ratio.
                mode = ZOOM;
                oldDist = spacing(event);
                midPoint(mid, event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == ZOOM) {
                    float newDist = spacing(event);
                    // Ratio of the current to the previous spacing. Fingers moving from 200 to 300
                    // pixels apart at oldScale 2 give 3, the upper limit.
                    float dxScale = newDist / oldDist;
                    float newScale = oldScale * dxScale;
                    if (newScale > 3f) {
                        newScale = 3f;
                    }
                    if (newScale < 1f) {
                        newScale = 1f;
                    }
                    scale = newScale;
                    isTouchMap = true;
                    // The base is updated every move, so the ratios multiply step by step and
                    // clamping does not lose the gesture's direction.
                    oldDist = newDist;
                    oldScale = newScale;
                    invalidate();
                } else if (mode == DRAG) {
                    // The finger's travel in scaled units is added to the last offset. At scale 2,
                    // a 40-pixel move adds 20, which shows as 40 pixels on screen.
                    float newX = (event.getX() / scale - old_x_down + old_translate_x);
                    float newY = (event.getY() / scale - old_y_down + old_translate_y);
                    dx = newX;
                    dy = newY;
                    isTouchMap = true;
                    old_x_down = event.getX() / scale;
                    old_y_down = event.getY() / scale;
                    old_translate_x = dx;
                    old_translate_y = dy;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            // Lifting any finger ends the gesture. After a pinch, the remaining finger does not
            // pan again until a new first touch.
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                invalidate();
                break;
        }
        return true;
    }

    /** 测量点距的辅助方法.*/
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /** 计算中点辅助方法.*/
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /***部分对象释放处理 */
    public void release() {
        dx = 0f;
        dy = 0f;
        old_x_down = 0.f;
        old_y_down = 0.f;
        old_translate_x = 0f;
        old_translate_y = 0f;
        scale = 1f;
        oldScale = 1f;
        oldDist = 1f;
        isHaveCharge = false;
        if (mRobotBitmap != null && !mRobotBitmap.isRecycled()) {
            mRobotBitmap.recycle();
            mRobotBitmap = null;
        }
        pathLine.reset();
        pathEmpty.reset();
        pathObstacle.reset();
        pathDeletePoint.reset();
    }

    /**
     * The listener is called from onSizeChanged with the new width and height each time the size
     * changes.
     */
    public void setViewOnMeasureListener(ViewOnMeasureListener onMeasureListener) {
        this.onMeasureListener = onMeasureListener;
    }
}
