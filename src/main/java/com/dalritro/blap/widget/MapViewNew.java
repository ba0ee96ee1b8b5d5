/*
 * Draws a grid map of cells, the robot's path, and the robot and charger icons, and lets the user
 * pan with one finger and pinch-zoom with two. Callers pass in cell lists through setPointList and
 * setLineList, and must call setPaint first because the paints are created only there. setLineList
 * also works out the heading of the last path step and stores a rotated robot icon for onDraw.
 * onTouch turns gestures into two matrices, one for translation and one for scale, and onDraw
 * applies them to the canvas before turning map units into pixels. A double tap clears pan and
 * zoom.
 */
package com.dalritro.blap.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.dalritro.blap.R;
import com.dalritro.blap.app.DalriTroApplication;
import com.dalritro.blap.module.deviceinfor.bean.FloatPoint;
import com.dalritro.blap.utils.PictureUtil;
import com.dalritro.blap.utils.YRLog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 测绘地图控件
 */
public class MapViewNew extends View implements OnTouchListener {

    private final String TAG = "MAPVIEW";
    /**
     * 当前保存的base64位记录！
     */
    private String saveBitmap;
    public static float SCALE = 1.0f;
    private Paint _paint;
    private Paint _paint1;
    private Paint _paintUnKnown;
    private Paint _paintLine;
    private Paint _paintBot = null;// 用来画机器人和充电桩图标的
    /**
     * Cells to draw, each coloured by its type (1, 10 or 8); setPointList replaces it with the
     * caller's own list.
     */
    private List<FloatPoint> pointList = new ArrayList<FloatPoint>();
    /**
     * The robot's path in map units, oldest first; the last entry is where the robot icon is
     * drawn, and the last two fix its heading.
     */
    private Vector<FloatPoint> lineList = new Vector<FloatPoint>();

    /**
     * Upper and lower bounds on the pinch zoom factor, enforced in zoom.
     */
    private float ZOOMSCALE = 4f;// 放大倍数
    private float NARROWSCALE = 0.5f;// 缩小倍数
    /**
     * Extra factor on every map coordinate in onDraw; separate from _scale, the user's zoom, which
     * acts through matrix_scale.
     */
    private float scale = 1.0f;// 这是地图缩放的倍数

    private Matrix matrix = new Matrix();
    /**
     * Pan offset, concatenated onto the canvas before matrix_scale in onDraw; both stay identity
     * until the user drags or pinches.
     */
    private Matrix matrix_translate = new Matrix();
    private Matrix matrix_scale = new Matrix();
    private GestureDetector gestureDetector; // 双击
    private FloatPoint centerPoint = new FloatPoint(0, 0);
    /**
     * Finger-down position; drag deltas are measured from here until the finger lifts.
     */
    private float currentX; // 用来记录每次触摸的位置
    private float currentY;
    /**
     * Pan offset committed so far, in screen pixels; a live drag adds its delta on top without
     * changing these.
     */
    private float pos_x = 0;
    private float pos_y = 0;
    /**
     * Zoom factor at the end of the last pinch; each new pinch multiplies it, so zooms compound.
     */
    private float _scale = 1f;
    private Paint paint = null;

    private boolean isHaveCharge = false;// 是否有充电桩
    private float charge_x = 0;// 充电桩X坐标
    private float charge_y = 1;// 充电桩Y坐标

    private Bitmap mRobotBitmap; // 机器人图标
    private Bitmap mNormalRobotBitmap;
    private Bitmap mChargingBitmap;
    private static final int MODE_DRAG = 1; // 拖动
    private static final int MODE_ZOOM = 2; // 放大
    /**
     * 0 when idle, MODE_DRAG with one finger down, MODE_ZOOM once a second finger lands.
     */
    private int mode = 0; // 移动或放大的模式
    /**
     * Finger spacing when the second finger lands, used as the denominator of the pinch ratio.
     */
    private double startDis; // 触发的触点距离
    /**
     * Size of the unrotated robot icon, used to centre it and as the crop size in skewBitmap.
     */
    int mBitWidth;
    int mBitHeight;
    /**
     * Time of the first finger-down seen; ACTION_DOWN compares later presses against it.
     */
    private long mCurrentTime = 0;
    private long mTouchTime = 0;

    public MapViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.TRANSPARENT);
        gestureDetector = new GestureDetector(context,
                new GestureDetectorListener());
        setOnTouchListener(this);
    }

    public MapViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.TRANSPARENT);
        gestureDetector = new GestureDetector(context,
                new GestureDetectorListener());
        setOnTouchListener(this);
        loadIcons();
    }

    /**
     * This constructor and the layout constructor load the icons and set mBitWidth and mBitHeight;
     * the three-argument one leaves them unset.
     */
    public MapViewNew(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
        gestureDetector = new GestureDetector(context,
                new GestureDetectorListener());
        setOnTouchListener(this);
        loadIcons();
    }

    /**
     * Decodes the robot and charger drawables; the icon size fields come from the robot icon.
     */
    private void loadIcons() {
        mRobotBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.device_jqr);
        mNormalRobotBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.device_jqr);
        mChargingBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.device_cdq);
        // 获取位图长宽
        mBitWidth = mNormalRobotBitmap.getWidth();
        mBitHeight = mNormalRobotBitmap.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        YRLog.e("MapViewNew的onDraw=","执行onDraw");
        // An ArrayIndexOutOfBoundsException, which Vector.get throws for an index out of range,
        // ends this frame's drawing early and is swallowed.
        try {
            // The matrices apply only when there is something to draw; translate is concatenated
            // first, so each cell is scaled about the view centre and then shifted by the pan
            // offset.
            if (pointList.size() > 0 || lineList.size() > 0) {
                canvas.concat(matrix_translate);
                canvas.concat(matrix_scale);
            }

            if (pointList.size() > 0) {

                // A map unit is a 7 px cell and x*7+3.5 is its centre. For example, x=2 gives 17.5
                // inside 14..21, then times scale and DalriTroApplication.SCALE. Points of any type
                // other than 1, 10 or 8 are not drawn.
                for (FloatPoint point : pointList) {
                    if (point.getType() == 1) {
                        canvas.drawPoint(
                                (point.x * 7.0f + 3.5f)
                                        * scale * DalriTroApplication.SCALE,
                                (point.y * 7.0f + 3.5f)
                                        * scale * DalriTroApplication.SCALE,
                                _paint);
                    } else if (point.getType() == 10) {
                        canvas.drawPoint(
                                (point.x * 7.0f + 3.5f)
                                        * scale * DalriTroApplication.SCALE,
                                (point.y * 7.0f + 3.5f)
                                        * scale * DalriTroApplication.SCALE,
                                _paint1);
                    } else if (point.getType() == 8) {
                        canvas.drawPoint(
                                (point.x * 7.0f + 3.5f)
                                        * scale * DalriTroApplication.SCALE,
                                (point.y * 7.0f + 3.5f)
                                        * scale * DalriTroApplication.SCALE,
                                _paintUnKnown);
                    }
                }
            }
            if (lineList.size() > 0) {

                // Round caps smooth the corners where consecutive segments meet.
                _paintLine.setStrokeJoin(Paint.Join.ROUND);
                _paintLine.setStrokeCap(Paint.Cap.ROUND);
                // Each pair of neighbours gives one segment, so n points draw n-1 segments and a
                // single point draws none.
                for (int i = 0; i < lineList.size() - 1; i++) {
                    canvas.drawLine(
                            (lineList.get(i).x * 7.0f + 3.5f)
                                    * scale * DalriTroApplication.SCALE,
                            (lineList.get(i).y * 7.0f + 3.5f)
                                    * scale * DalriTroApplication.SCALE,
                            (lineList.get(i + 1).x * 7.0f + 3.5f)
                                    * scale * DalriTroApplication.SCALE,
                            (lineList.get(i + 1).y * 7.0f + 3.5f)
                                    * scale * DalriTroApplication.SCALE, _paintLine);
                }

                // 机器人位置
                if (lineList.size()>2){
                    // With more than two points, setLineList has already run skewBitmap, so
                    // saveBitmap holds the icon turned to the last heading. It is decoded on every
                    // frame and centred on the last point using its own size, which is larger for
                    // headings off the axes.
                    Bitmap rotatedBitmap = PictureUtil.base64ToBitmap(saveBitmap);
                    canvas.drawBitmap(rotatedBitmap, (lineList
                                    .get(lineList.size() - 1).x * 7.0f + 3.5f)
                                    * scale * DalriTroApplication.SCALE - rotatedBitmap.getWidth() / 2,
                            (lineList.get(lineList.size() - 1).y
                                    * 7.0f + 3.5f)
                                    * scale * DalriTroApplication.SCALE - rotatedBitmap.getHeight() / 2, _paintBot);
                    YRLog.e("计算角度 绘制了地图111","绘制了地图");
                }else {
                    // With one or two points, the unrotated icon is drawn, centred by half its
                    // width and height; the halves use integer division, so a 25 px icon shifts by
                    // 12.
                    canvas.drawBitmap(mRobotBitmap, (lineList
                                    .get(lineList.size() - 1).x * 7.0f + 3.5f)
                                    * scale * DalriTroApplication.SCALE - mBitWidth / 2,
                            (lineList.get(lineList.size() - 1).y
                                    * 7.0f + 3.5f)
                                    * scale * DalriTroApplication.SCALE - mBitHeight / 2, _paintBot);
                    YRLog.e("计算角度 绘制了地图333","绘制了地图");
                }

                YRLog.e("机器人图标的Width=",mBitWidth/2+"");
                YRLog.e("机器人图标的Height=",mBitHeight/2+"");
                YRLog.e("机器人图标的left=",((lineList
                        .get(lineList.size() - 1).x * 7.0f + 3.5f)
                        * scale * DalriTroApplication.SCALE)+"");
                YRLog.e("机器人图标的right=",((lineList
                        .get(lineList.size() - 1).y * 7.0f + 3.5f)
                        * scale * DalriTroApplication.SCALE)+"");

            }

            if (pointList.size() == 0 && lineList.size() == 0) {
                setBackgroundColor(Color.TRANSPARENT);
            }
            if (isHaveCharge) {
                // The charger icon's top-left corner, not its centre, sits on the cell centre; for
                // example, cell (0, 1) with both scales at 1 puts it at (3.5, 10.5).
                canvas.drawBitmap(mChargingBitmap, (charge_x
                        * 7.0f + 3.5f)
                        * scale * DalriTroApplication.SCALE,(charge_y
                        * 7.0f + 3.5f)
                        * scale * DalriTroApplication.SCALE, _paintBot);
            }
        } catch (ArrayIndexOutOfBoundsException exception) {

        }
    }

    /**
     * 用来旋转机器人
     * @param degrees 角度
     */
    private void skewBitmap(float degrees) {
        // Builds a rotated copy of the robot drawable and keeps it only as a string in saveBitmap,
        // recycling both bitmaps. The crop uses mBitWidth and mBitHeight, so loadIcons must have
        // run for these to cover the whole icon.
        Matrix matrix = new Matrix();// 创建操作图片用的Matrix对象
        int bitmapWidth = mBitWidth;// 获取原始图片与处理之后图片的宽高
        int bitmapHeight = mBitHeight;
        int topx = 0;
        int topy = 0;
        matrix.postScale(1.0f, 1.0f);//不缩放
        // createBitmap with a matrix sizes the result to the rotated bounds, so for a 45 degree
        // turn a 40 px square becomes about 57 px wide.
        matrix.postRotate(degrees);
        Bitmap srcbmp = BitmapFactory.decodeResource(getResources(),
                R.drawable.device_jqr);
        Bitmap dstbmp = Bitmap.createBitmap(srcbmp, topx, topy, bitmapWidth,
                bitmapHeight, matrix, true);
        // Only the string form survives this method, so onDraw decodes it again on every frame.
        saveBitmap = PictureUtil.bitmapToString(dstbmp);
        // 释放资源
        if (dstbmp != null && !dstbmp.isRecycled()) {
            dstbmp.recycle();
        }
        if (srcbmp != null && !srcbmp.isRecycled()) {
            srcbmp.recycle();
        }
    }

    int degrees;
    /**
     * 获取位图所占内存的大小
     *
     * @param bitmap bitmap资源
     * @return 占用的内存大小
     */
    public static int getBitmapSize(Bitmap bitmap) {
        // Picks the most exact measure the API level offers: allocated bytes from API 19, used
        // bytes from API 12, and otherwise bytes per row times rows.
        if (Build.VERSION.SDK_INT >= 19) { // API 19
            return bitmap.getAllocationByteCount();
        }
        if (Build.VERSION.SDK_INT >= 12) { // API 12
            return bitmap.getByteCount();
        }
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    public void setPointList(List<FloatPoint> pointList) {
        // The caller's list is kept itself, so later changes to it appear on the next redraw.
        this.pointList = pointList;
    }

    public void setLineList(Vector<FloatPoint> lineList) {
        this.lineList = lineList;

        YRLog.e("计算角度lineList.size()=",""+lineList.size());

        // A heading needs two points; with fewer, saveBitmap keeps whatever icon was made last.
        // Headings are measured clockwise from up, since screen y grows downward.
        if (lineList.size() > 1) {
            // 旋转机器人
            float x1 = lineList.get(lineList.size() - 2).x;//前一个坐标点
            float y1 = lineList.get(lineList.size() - 2).y;
            float x2 = lineList.get(lineList.size() - 1).x;//当前坐标点
            float y2 = lineList.get(lineList.size() - 1).y;
            int degree;

                // Axis-aligned steps are handled first, so the slope below never divides by zero:
                // a horizontal step gives 90 (right) or 270 (left), and a vertical one gives 180
                // (down) or 0 (up).
                if (y2 == y1) {// 纵坐标值相同,则为平行线。
                    if (x2 > x1) {// 向右
                        degree = 90;
                    } else {// 向左
                        degree = 270;
                    }
                    skewBitmap(degree);
                } else {
                    if (x2 == x1) {// 横坐标值相同,则为垂直线。
                        if (y2 > y1) {// 向下
                            degree = 180;
                        } else {// 向上
                            degree = 0;
                        }
                        skewBitmap(degree);
                    } else {
                        // k takes the sign of the x step only, so atan gives a positive angle for
                        // steps to the right and a negative one for steps to the left; the int
                        // cast then truncates toward zero.
                        float k = (Math.abs(y2 - y1)) / (x2 - x1);
                        double angle = Math.atan(k);
                        degree = (int) Math.toDegrees(angle);// 取整数
                        YRLog.e("计算角度degree 111=",""+degree);

                        // 左上角和右上角由反正切角度换算为相对向上的角度
                        if (x2 < x1) {
                            if (y2 > y1) {// 左下角
                                degree = degree - 90;
                            } else {// 左上角
                                degree = -90 - degree;
                            }
                        }else if (x2 > x1){
                            if (y2 > y1) {// 右下角
                                degree = degree + 90;
                            } else {// 右上角
                                degree = 90 - degree;
                            }

                        }

                        YRLog.e("计算角度 k=",""+k);
                        YRLog.e("计算角度angle=",""+angle);
                        skewBitmap(degree);
                    }
                }
            YRLog.e("计算角度 lineList.get(lineList.size() - 2).y=",lineList.get(lineList.size() - 2).y+"");
            YRLog.e("计算角度 lineList.get(lineList.size() - 2).x=",lineList.get(lineList.size() - 2).x+"");
            YRLog.e("计算角度 lineList.get(lineList.size() - 1).y=",lineList.get(lineList.size() -1).y+"");
            YRLog.e("计算角度 lineList.get(lineList.size() - 1).x=",lineList.get(lineList.size() -1).x+"");
            YRLog.e("计算角度 degree 222=",degree+"");
            YRLog.e("计算角度 degrees 333=",degrees+"");
        }
    }

    /**
     * 显示充电桩或者隐藏充电桩
     *
     * @param isHaveCharge 是否有充电桩
     * @param x            充电桩x坐标
     * @param y            充电桩y坐标
     */
    public void setCharge(boolean isHaveCharge, float x, float y) {
        this.isHaveCharge = isHaveCharge;
        // Hiding the charger leaves the old coordinates in place; showing it takes the new ones.
        if (this.isHaveCharge) {
            this.charge_x = x;
            this.charge_y = y;
        }
    }

    public List<FloatPoint> getPointList() {
        return pointList;
    }

    public Vector<FloatPoint> getLineList() {
        return lineList;
    }

    public void setPaint(float gridW) {
        // gridW scales the cell edge: with gridW 1 and SCALE 1, each cell is drawn as a 7 px
        // square point, matching the 7 px cell pitch in onDraw, and the path line is 1.3 px wide.
        float basicLength = gridW * 7;// 基准长度，即格子的一条边所占的像素
        _paint = new Paint();
        _paint.setColor(getResources().getColor(R.color.map_zhangai));
        _paint.setStrokeWidth(DalriTroApplication.SCALE * basicLength);
        _paint1 = new Paint();
        _paint1.setColor(getResources().getColor(R.color.map_wu));
        _paint1.setStrokeWidth(DalriTroApplication.SCALE * basicLength);
        _paintUnKnown = new Paint();
        _paintUnKnown.setColor(getResources().getColor(R.color.map_unknown));
        _paintUnKnown.setStrokeWidth(basicLength * DalriTroApplication.SCALE);

        _paintLine = new Paint();
        _paintLine.setColor(getResources().getColor(R.color.map_line));
        _paintLine.setStrokeWidth(gridW * 1.3f * DalriTroApplication.SCALE);
        _paintLine.setAntiAlias(true);

        _paintBot = new Paint();
        _paintBot.setAntiAlias(true);
        _paintBot.setColor(getResources().getColor(R.color.map_robot));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Masking drops the pointer index, so a second finger arrives as ACTION_POINTER_DOWN
        // whatever its index.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        // 第一个点按下
            case MotionEvent.ACTION_DOWN:
                mode = MODE_DRAG;
                // 记录ImageView当前的移动位置
                currentX = event.getX();
                currentY = event.getY();
                // Only the first press sets mCurrentTime, so this reset happens for presses within
                // 500 ms of that first press; unlike onDoubleTap, it leaves pos_x, pos_y and
                // _scale as they are.
                if (mCurrentTime == 0){
                mCurrentTime = System.currentTimeMillis();
                }else {
                    if (System.currentTimeMillis() - mCurrentTime < 500) {
                        matrix_translate.reset();
                        matrix_scale.reset(); // 重置
                        YRLog.e("双击地图","双击地图1111");
                    }
                }
                break;
        // 第二个点按下
        case MotionEvent.ACTION_POINTER_DOWN:
            // Commits the drag made so far before switching to zoom, so the pan stays where it was
            // when the pinch begins.
            startDis = distance(event);
            if (mode == MODE_DRAG) {
                pos_x += event.getX(0) - currentX;
                pos_y += event.getY(0) - currentY;
            }
            mode = MODE_ZOOM;
            YRLog.e("双击地图","双击地图33333**mode="+mode);
            break;
        // 第一个点抬起
        case MotionEvent.ACTION_UP:
            if (mode == MODE_DRAG) {
                YRLog.e("双击地图","双击地图2222");
                float x = event.getX();
                float y = event.getY();
                // The drag offset is saved on lift or when a second finger goes down; during the
                // drag, move() rebuilds the translation from pos_x and pos_y.
                pos_x += x - currentX;
                pos_y += y - currentY;
            }
            mode = 0;
            break;
        // 第二个点抬起
        case MotionEvent.ACTION_POINTER_UP:
            YRLog.e("双击地图","双击地图4444**mode="+mode);
            // Reads the x scale from matrix_scale (index 0 of its nine values), so the next pinch
            // starts from this zoom.
            if (mode == MODE_ZOOM) {

                float mScaleValues[] = new float[9];
                matrix_scale.getValues(mScaleValues);// 取出缩放矩阵的值
                _scale = mScaleValues[0];// 获得新的图片缩放倍数
            }
            mode = 0;
            break;
        // 滑动
        case MotionEvent.ACTION_MOVE:
            YRLog.e("双击地图","双击地图2222**mode="+mode);
            // 是一个手指拖动
            if (mode == MODE_DRAG) {
                float x = event.getX();
                float y = event.getY();
                // 在没有移动之前的位置上进行移动
                move(v, x - currentX, y - currentY);
            }
            // 两个手指滑动
            else if (mode == MODE_ZOOM) {
                double moveDis = distance(event);// 最后滑动的距离
                // 偏差过小,认为不是缩放操作
                if (moveDis > 10f) {
                    // For example, fingers that start 100 px apart and spread to 250 px give 2.5,
                    // which zoom applies to the saved _scale.
                    double scale = moveDis / startDis;// 得到缩放倍数
                    float _fX = (event.getX(1) + event.getX(0)) / 2;// 获得缩放中心点的X坐标
                    float _fY = (event.getY(1) + event.getY(0)) / 2;// 获得缩放中心点的Y坐标
                    zoom(_fX, _fY,
                            new BigDecimal(String.valueOf(scale)).floatValue());
                }
            }
            break;
        }
        // Every touch event requests a redraw, then goes to the gesture detector so double taps
        // reach onDoubleTap; the detector's result is returned as whether the event was consumed.
        postInvalidate();
        return gestureDetector.onTouchEvent(event);
    }

    /** 计算两指间的距离 */
    private double distance(MotionEvent event) {
        // Uses pointers 0 and 1 only, so it needs at least two fingers down; any third finger is
        // ignored.
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return Math.sqrt(x * x + y * y);
    }

    /** 根据偏移量移动组件的方法 */
    private void move(View v, float xOffset, float yOffset) {
        // Rebuilds the translation from scratch on each move as the committed offset plus the live
        // delta, so repeated moves do not add up; for example, pos_x 30 and a 20 px drag give 50.
        matrix_translate.reset();
        matrix_translate.preTranslate(pos_x + xOffset, pos_y + yOffset);
        matrix.preConcat(matrix_translate);
    }

    /**
     * 用于缩放
     * */
    private void zoom(float _fX, float _fY, float scale) {
        // The factor is clamped to 0.5 to 4 and pivoted on the view centre; for example, _scale 2
        // and a ratio of 3 give 6, cut to 4. setScale replaces the whole matrix, so each call
        // depends only on _scale and this ratio.
        float mScaleValue = _scale * scale;
        // 限制缩放比例
        if (mScaleValue > ZOOMSCALE) {
            mScaleValue = ZOOMSCALE;
        }
        if (mScaleValue < NARROWSCALE) {
            mScaleValue = NARROWSCALE;
        }
        matrix_scale.setScale(mScaleValue, mScaleValue,
                this.getWidth() / 2, this.getHeight() /2);
    }

    public void cleanCanvas(Canvas canvas) {
        // CLEAR mode sets every pixel of the given canvas to transparent black.
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPaint(paint);
    }

    /**
     * 释放位图
     */
    public void recycledBitMap() {
        // Each icon is recycled at most once and its field set to null, so later calls do nothing;
        // drawing the robot or charger afterwards needs new icons.
        if (mRobotBitmap != null && !mRobotBitmap.isRecycled()) {
            mRobotBitmap.recycle();
            mRobotBitmap = null;
        }
        if (mNormalRobotBitmap != null && !mNormalRobotBitmap.isRecycled()) {
            mNormalRobotBitmap.recycle();
            mNormalRobotBitmap = null;
        }
        if (mChargingBitmap != null && ! mChargingBitmap.isRecycled()){
            mChargingBitmap.recycle();
            mChargingBitmap = null;
        }
        YRLog.e("计算角度 释放资源bitmap","释放资源bitmap");
    }

    public void recover() {
        // Puts pan and zoom back to none, like a double tap, but leaves matrix_scale as an
        // identity scale about the view centre, which draws the same as a reset matrix.
        pos_x = 0;
        pos_y = 0;

        matrix_translate.reset();
        matrix_translate.preTranslate(pos_x, pos_y);

        _scale = 1;
        matrix_scale.setScale(_scale, _scale, this.getWidth() / 2,
                this.getHeight() / 2);

        matrix.preConcat(matrix_translate);
    }

    /** Simple Gesture listener */
    private class GestureDetectorListener extends
            GestureDetector.SimpleOnGestureListener {

        // 点击一下事件
        public boolean onSingleTapConfirmed(MotionEvent event) {
            Log.d(TAG, "onSingleTapCofirmed");
            return super.onSingleTapConfirmed(event);
        }

        // 双击事件
        public boolean onDoubleTap(MotionEvent event) {
            // Clears both matrices and the saved offset and zoom, so the next drag or pinch starts
            // from the default view.
            matrix_translate.reset();
            matrix_scale.reset(); // 重置
            pos_x = 0;
            pos_y = 0;
            _scale = 1f;

            Log.d(TAG, "onDoubleTap");
            return true;
        }

    }
}
