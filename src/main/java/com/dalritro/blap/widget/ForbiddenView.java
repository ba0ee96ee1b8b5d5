/*
 * Shows one rectangular forbidden zone over a map and lets the user move it, resize it or delete
 * it by touch, for maps rotated 0, 90, 180 or 270 degrees. setMapSize places the zone in view
 * pixels, either from an Areafloat's map coordinates times the width and height factors, or offset
 * from the last non-empty region of a list. After that, onTouchEvent hit-tests the delete handle,
 * resize handle and body on down. On move it adds a cumulative drag offset and a cumulative resize
 * offset to base edges that only setMapSize sets, and writes the result into the drawn edges that
 * onDraw, getMapcoordinate and getEndRegion read. Deletion and the start of an edit are posted on
 * RxBus, and release ends the view for good.
 */
package com.dalritro.blap.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dalritro.blap.R;
import com.dalritro.blap.module.deviceinfor.bean.Areafloat;
import com.dalritro.blap.utils.BoLoUtils;
import com.dalritro.blap.utils.RxBus;

import java.util.List;

/**
 * 禁区控件
 */

public class ForbiddenView extends View {
    /**
     * mode is DRAG only between an accepted down and the matching up or cancel.
     */
    private final int DRAG = 1;
    /**
     * Idle value of mode; setSelect only takes effect while mode holds this.
     */
    private final int NONE = 0;
    private int mode = NONE;
    /**
     * Paint for the size label; its size is textSize and it is used both for drawText and
     * drawTextOnPath.
     */
    private Paint paintText = null;
    private Paint paintViewDotted = null; //虚线禁区外切
    private Paint paintView = null;   //禁区
    private Paint paintViewSide = null; //实线禁区外切
    private Paint paintDeletBg;
    private Paint paintDelet;
    private Paint paintMoveBg;
    private Paint paintMove;
    private Paint paintRect;
    /**
     * The four regions are allocated once in init and overwritten on every use rather than created
     * per touch.
     */
    private Region regionDele;
    private Region regionEnd;
    private Region regionMid;
    private Region regionZoom;
    private Path textPath;  //绘制路径文字
    /**
     * Label of the form "Wm X Hm", rebuilt from the drawn edges after setMapSize and after each
     * move event.
     */
    private String StringText = "";
    private RectF textRectF;
    /**
     * When true the zone is drawn filled with a solid border and no handles, and the delete and
     * resize handles are not hit-tested; when false the dashed outline and handles show.
     */
    private boolean isSelect = true;   //是否被选中
    /**
     * Pixels per map unit on the x axis: map coordinates are multiplied by it to get view pixels
     * and pixel lengths divided by it to get map units.
     */
    private float newWidth;
    private float newHeight;
    /**
     * viewHeight and viewWidth are the only size onMeasure reports, so the view measures 0 by 0
     * until setMapSize runs.
     */
    private int viewHeight;
    private int viewWidth;
    /**
     * Only 90, 180 and 270 have their own branches; any other value is laid out as the unrotated
     * case.
     */
    private int roundNum;  //旋转角度

    /**
     * Set on down when the resize handle was hit; selects the resize branch of the move handling.
     */
    private boolean isZoom;  //是否放大缩小
    private boolean isDownMid; //移动
    /**
     * Set when a list region lies within the initial rectangle; nothing in this class sets it back
     * to false.
     */
    private boolean isViewInSide; // 禁区是否在区域内
    private boolean isViewDestroy;// 禁区是否被删除

    /**
     * Cumulative resize offsets in pixels since the last setMapSize, added only to the edges the
     * rotation lets the resize handle move.
     */
    private float dxNewZoom; //横向移动
    private float dyNewZoom; //纵向移动
    /**
     * Equal to the last accepted resize offset; the next move adds the new pointer delta to it, so
     * a new gesture continues from where the last one stopped.
     */
    private float old_translate_x_zoom;  //缩放上次横向的偏移量
    private float old_translate_y_zoom;  //缩放上次纵向的偏移量
    /**
     * Current drawn edges in view pixels; they need not be ordered, since Region.set with right
     * below left gives an empty region.
     */
    private float zoomleft; //缩放选中后的左边
    private float zoomtop; //缩放选中后的顶部
    private float zoomright; //缩放选中后的右边
    private float zoombottom; //缩放选中后的底部
    /**
     * Bounds of the last non-empty region in the list passed to setMapSize, used as the anchor for
     * a new zone.
     */
    private float oldleft;
    private float oldtop;
    private float oldright;
    private float oldbottom;

    /**
     * Base edges set only by setMapSize and zeroed by release; each move computes the drawn edges
     * as these plus the drag and resize offsets.
     */
    private float zoomRightAdd; //上次缩放结束后的右边
    private float zoomBottomAdd; //上次缩放结束后的底部
    private float zoomLeftAdd;   //上次缩放拖动结束后的左边
    private float zoomTopAdd;   //上次缩放拖动结束后的顶部

    /**
     * Zone corners in map units, 450 to 550 by default, a 100 by 100 square; the Areafloat form of
     * setMapSize overwrites them and the list form reads them.
     */
    private float initLeft;   //初始左边坐标
    private float initTop;    //初始顶部坐标
    private float initRight;  //初始右边坐标
    private float initBottom; //初始底部坐标
    /**
     * Label size in pixels, 8 dp truncated; at density 2.75 that is 22.
     */
    private int textSize;
    /**
     * Meters per map unit: the label divides a pixel length by the factor to get map units, then
     * multiplies by this.
     */
    private float mapDis; //每个像素点等于多少米
    /**
     * Creation time in milliseconds, returned as text by getCurrentTimeMillis.
     */
    private Long tsLong;

    /**
     * Scale the zone is shown at; handle sizes and stroke widths are divided by it so they keep
     * their on-screen size, e.g. scale 2 turns the 16 handle radius into 8.
     */
    private float scale;
    /**
     * Cumulative drag offsets in pixels since the last setMapSize, added to all four edges.
     */
    private float dxNew; //横向移动
    private float dyNew; //纵向移动
    /**
     * Pointer position of the last accepted step, shared by the drag and resize paths and reset on
     * every accepted down.
     */
    private float old_x_downNew;
    private float old_y_downNew;
    /**
     * Equal to the last accepted drag offset; each move adds the pointer delta since the last
     * accepted position to it.
     */
    private float old_translate_xNew; //移动上次横向的偏移量
    private float old_translate_yNew; //移动上次纵向的偏移量


    /**
     * All three constructors set the same defaults and then call init; a change to one default
     * must be made in each of them.
     */
    public ForbiddenView(Context context) {
        super(context);
        // Density times 8, truncated to whole pixels; with density 3 the label size is 24.
        textSize = (int) (Resources.getSystem().getDisplayMetrics().density * 8);
        // Taken once per instance, so each zone keeps the time it was created.
        tsLong = System.currentTimeMillis();
        initLeft = 450;
        initTop = 450;
        initRight = 550;
        initBottom = 550;
        mapDis = 0.03f;
        scale = 1;
        dxNew = 0;
        dyNew = 0;
        old_x_downNew = 0;
        old_y_downNew = 0;
        old_translate_xNew = 0;
        old_translate_yNew = 0;

        dxNewZoom = 0;
        dyNewZoom = 0;
        old_translate_x_zoom = 0;
        old_translate_y_zoom = 0;
        zoomleft = 0;
        zoomtop = 0;
        zoomright = 0;
        zoombottom = 0;
        oldleft = 0;
        oldtop = 0;
        oldright = 0;
        oldbottom = 0;

        zoomRightAdd = 0;
        zoomBottomAdd = 0;
        zoomLeftAdd = 0;
        zoomTopAdd = 0;
        // init must run before setScale, which changes the widths of paints created there.
        init(context);
    }

    /**
     * Constructor used when the view is inflated from layout; same defaults as the others.
     */
    public ForbiddenView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        textSize = (int) (Resources.getSystem().getDisplayMetrics().density * 8);
        tsLong = System.currentTimeMillis();
        initLeft = 450;
        initTop = 450;
        initRight = 550;
        initBottom = 550;
        mapDis = 0.03f;
        scale = 1;
        dxNew = 0;
        dyNew = 0;
        old_x_downNew = 0;
        old_y_downNew = 0;
        old_translate_xNew = 0;
        old_translate_yNew = 0;

        dxNewZoom = 0;
        dyNewZoom = 0;
        old_translate_x_zoom = 0;
        old_translate_y_zoom = 0;
        zoomleft = 0;
        zoomtop = 0;
        zoomright = 0;
        zoombottom = 0;
        oldleft = 0;
        oldtop = 0;
        oldright = 0;
        oldbottom = 0;

        zoomRightAdd = 0;
        zoomBottomAdd = 0;
        zoomLeftAdd = 0;
        zoomTopAdd = 0;
        init(context);
    }

    /**
     * Constructor with a default style attribute; same defaults as the others.
     */
    public ForbiddenView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        textSize = (int) (Resources.getSystem().getDisplayMetrics().density * 8);
        tsLong = System.currentTimeMillis();
        initLeft = 450;
        initTop = 450;
        initRight = 550;
        initBottom = 550;
        mapDis = 0.03f;
        scale = 1;
        dxNew = 0;
        dyNew = 0;
        old_x_downNew = 0;
        old_y_downNew = 0;
        old_translate_xNew = 0;
        old_translate_yNew = 0;

        dxNewZoom = 0;
        dyNewZoom = 0;
        old_translate_x_zoom = 0;
        old_translate_y_zoom = 0;
        zoomleft = 0;
        zoomtop = 0;
        zoomright = 0;
        zoombottom = 0;
        oldleft = 0;
        oldtop = 0;
        oldright = 0;
        oldbottom = 0;

        zoomRightAdd = 0;
        zoomBottomAdd = 0;
        zoomLeftAdd = 0;
        zoomTopAdd = 0;
        init(context);
    }

    /**
     * Creates every paint, region, path and rect the view draws with; the colors come from the
     * app's color resources.
     */
    public void init(Context context) {
        paintViewDotted = new Paint();
        paintViewDotted.setColor(getResources().getColor(R.color.map_forbidden)); //禁区绘制颜色
        paintViewDotted.setAntiAlias(true); // 抗锯齿
        paintViewDotted.setStyle(Paint.Style.STROKE); // 画笔风格为空心
        // Dash pattern of 6 pixels drawn and 8 pixels skipped, starting at phase 0.
        paintViewDotted.setPathEffect(new DashPathEffect(new float[]{6, 8}, 0)); // 每段长度都是6的虚线
        paintViewDotted.setStrokeWidth(1);
        // Alpha 128 of 255 draws the dashed outline at about half opacity.
        paintViewDotted.setAlpha(128);

        paintView = new Paint();  //禁区填充
        paintView.setAntiAlias(true); // 抗锯齿
        paintView.setStyle(Paint.Style.FILL_AND_STROKE); // 画笔风格为填充
        paintView.setColor(getResources().getColor(R.color.map_forbidden_fill)); //禁区绘制颜色
        if ("30".equals("1")) {
            paintView.setAlpha(51); //禁区透明度
        } else {
            paintView.setAlpha(102); //禁区透明度
        }

        paintViewSide = new Paint();
        paintViewSide.setStrokeWidth(1);
        paintViewSide.setAntiAlias(true); // 抗锯齿
        paintViewSide.setStyle(Paint.Style.STROKE); // 画笔风格为空心
        paintViewSide.setColor(getResources().getColor(R.color.map_forbidden_side)); //禁区绘制颜色
        paintViewSide.setAlpha(128);

        paintDeletBg = new Paint();
        paintDeletBg.setAntiAlias(true); // 抗锯齿
        paintDeletBg.setColor(getResources().getColor(R.color.region_delet_bg)); //删除图标背景颜色

        paintDelet = new Paint();
        paintDelet.setAntiAlias(true); // 抗锯齿
        paintDelet.setColor(getResources().getColor(R.color.region_delet)); //删除图标颜色

        paintMoveBg = new Paint();
        paintMoveBg.setAntiAlias(true); // 抗锯齿
        paintMoveBg.setColor(getResources().getColor(R.color.region_move_bg)); //缩放图标背景颜色

        paintMove = new Paint();
        paintMove.setAntiAlias(true); // 抗锯齿
        paintMove.setColor(getResources().getColor(R.color.region_move)); //缩放图标颜色

        paintRect = new Paint();
        paintRect.setAntiAlias(true); // 抗锯齿
        paintRect.setColor(getResources().getColor(R.color.map_forbidden)); //角点绘制颜色

        paintText = new Paint(); // 绘制文字的画笔
        paintText.setAntiAlias(true); // 抗锯齿
        paintText.setTextSize(textSize); // 绘制字体的大小
        paintText.setColor(getResources().getColor(R.color.map_forbidden_bg)); // 绘制字体的颜色

        // Hit regions, text path and text rect created here are reused by every touch and draw.
        regionZoom = new Region();
        regionDele = new Region();
        regionMid = new Region();
        regionEnd = new Region();
        textPath = new Path();
        textRectF = new RectF();
    }


    /**
     * Ignores the measure specs and reports the size last given to setMapSize; setMapSize calls
     * invalidate, not requestLayout, so a new size applies only at the next layout pass.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    /**
     * Adds nothing to the base behavior; positions come from setMapSize, not from the view size.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setMapSize has given a positive width factor and a right edge
        // above 0. Release sets zoomright to 0, which hides the zone.
        if (newWidth <= 0 || isViewDestroy || canvas == null || zoomright <= 0) {
            return;
        }
        // save and restore bracket the drawing, although no transform is applied in between.
        canvas.save();
        // Filled look: fill at the map_forbidden_fill color plus a solid border, with no handles.
        if (isSelect) {   //选中
            canvas.drawRect(zoomleft, zoomtop, zoomright, zoombottom, paintView);
            canvas.drawRect(zoomleft, zoomtop, zoomright, zoombottom, paintViewSide);
        } else { //未选中
            // Edit look: dashed outline plus two corner squares, a delete circle with an X and a
            // resize circle with an arrow icon; their corners depend on the rotation and match the
            // hit regions built in onTouchEvent.
            canvas.drawRect(zoomleft, zoomtop, zoomright, zoombottom, paintViewDotted);//绘制矩形框
            // At 90 the squares sit on both bottom corners, delete on the top-left and resize on
            // the top-right.
            if (roundNum == 90) {
                // Each corner square spans 12/scale pixels, 6/scale on each side of the corner.
                canvas.drawRect(zoomright - 6 / scale, zoombottom - 6 / scale, zoomright + 6 / scale, zoombottom + 6 / scale, paintRect);//绘制角点
                canvas.drawRect(zoomleft - 6 / scale, zoombottom - 6 / scale, zoomleft + 6 / scale, zoombottom + 6 / scale, paintRect);//绘制角点
                /**删除图标**/
                canvas.drawCircle(zoomleft, zoomtop, 16 / scale, paintDeletBg);
                // Two crossing diagonals 12/scale long form the X of the delete icon.
                canvas.drawLine(zoomleft - 6 / scale, zoomtop - 6 / scale, zoomleft + 6 / scale, zoomtop + 6 / scale, paintDelet);//绘制删除图标线
                canvas.drawLine(zoomleft + 6 / scale, zoomtop - 6 / scale, zoomleft - 6 / scale, zoomtop + 6 / scale, paintDelet);//绘制删除图标线

                /**缩放图标**/
                canvas.drawCircle(zoomright, zoomtop, 16 / scale, paintMoveBg);
                // A diagonal with two short strokes at each end draws the resize arrow.
                canvas.drawLine(zoomright - 6 / scale, zoomtop - 6 / scale, zoomright + 6 / scale, zoomtop + 6 / scale, paintMove);//绘制编辑图标线
                canvas.drawLine(zoomright - 6 / scale, zoomtop - 6 / scale, zoomright - 6 / scale, zoomtop, paintMove);//绘制编辑图标线
                canvas.drawLine(zoomright - 6 / scale, zoomtop - 6 / scale, zoomright, zoomtop - 6 / scale, paintMove);//绘制编辑图标线
                canvas.drawLine(zoomright, zoomtop + 6 / scale, zoomright + 6 / scale, zoomtop + 6 / scale, paintMove);//绘制编辑图标线
                canvas.drawLine(zoomright + 6 / scale, zoomtop + 6 / scale, zoomright + 6 / scale, zoomtop, paintMove);//绘制编辑图标线
            } else if (roundNum == 180) {
                canvas.drawRect(zoomright - 6 / scale, zoomtop - 6 / scale, zoomright + 6 / scale, zoomtop + 6 / scale, paintRect);//绘制角点
                canvas.drawRect(zoomright - 6 / scale, zoombottom - 6 / scale, zoomright + 6 / scale, zoombottom + 6 / scale, paintRect);//绘制角点
                /**删除图标**/
                canvas.drawCircle(zoomleft, zoombottom, 16 / scale, paintDeletBg);
                canvas.drawLine(zoomleft - 6 / scale, zoombottom - 6 / scale, zoomleft + 6 / scale, zoombottom + 6 / scale, paintDelet);//绘制删除图标线
                canvas.drawLine(zoomleft + 6 / scale, zoombottom - 6 / scale, zoomleft - 6 / scale, zoombottom + 6 / scale, paintDelet);//绘制删除图标线

                /**缩放图标**/
                canvas.drawCircle(zoomleft, zoomtop, 16 / scale, paintMoveBg);
                canvas.drawLine(zoomleft - 6 / scale, zoomtop - 6 / scale, zoomleft + 6 / scale, zoomtop + 6 / scale, paintMove);//绘制编辑图标线
                canvas.drawLine(zoomleft - 6 / scale, zoomtop - 6 / scale, zoomleft - 6 / scale, zoomtop, paintMove);//绘制编辑图标线
                canvas.drawLine(zoomleft - 6 / scale, zoomtop - 6 / scale, zoomleft, zoomtop - 6 / scale, paintMove);//绘制编辑图标线
                canvas.drawLine(zoomleft, zoomtop + 6 / scale, zoomleft + 6 / scale, zoomtop + 6 / scale, paintMove);//绘制编辑图标线
                canvas.drawLine(zoomleft + 6 / scale, zoomtop + 6 / scale, zoomleft + 6 / scale, zoomtop, paintMove);//绘制编辑图标线

            } else if (roundNum == 270) {
                canvas.drawRect(zoomright - 6 / scale, zoomtop - 6 / scale, zoomright + 6 / scale, zoomtop + 6 / scale, paintRect);//绘制角点
                canvas.drawRect(zoomleft - 6 / scale, zoomtop - 6 / scale, zoomleft + 6 / scale, zoomtop + 6 / scale, paintRect);//绘制角点
                /**删除图标**/
                canvas.drawCircle(zoomright, zoombottom, 16 / scale, paintDeletBg);
                canvas.drawLine(zoomright - 6 / scale, zoombottom - 6 / scale, zoomright + 6 / scale, zoombottom + 6 / scale, paintDelet);//绘制删除图标线
                canvas.drawLine(zoomright + 6 / scale, zoombottom - 6 / scale, zoomright - 6 / scale, zoombottom + 6 / scale, paintDelet);//绘制删除图标线

                /**缩放图标**/
                canvas.drawCircle(zoomleft, zoombottom, 16 / scale, paintMoveBg);
                canvas.drawLine(zoomleft - 6 / scale, zoombottom - 6 / scale, zoomleft + 6 / scale, zoombottom + 6 / scale, paintMove);//绘制编辑图标线
                canvas.drawLine(zoomleft - 6 / scale, zoombottom - 6 / scale, zoomleft - 6 / scale, zoombottom, paintMove);//绘制编辑图标线
                canvas.drawLine(zoomleft - 6 / scale, zoombottom - 6 / scale, zoomleft, zoombottom - 6 / scale, paintMove);//绘制编辑图标线
                canvas.drawLine(zoomleft, zoombottom + 6 / scale, zoomleft + 6 / scale, zoombottom + 6 / scale, paintMove);//绘制编辑图标线
                canvas.drawLine(zoomleft + 6 / scale, zoombottom + 6 / scale, zoomleft + 6 / scale, zoombottom, paintMove);//绘制编辑图标线

            } else {
                canvas.drawRect(zoomleft - 6 / scale, zoomtop - 6 / scale, zoomleft + 6 / scale, zoomtop + 6 / scale, paintRect);//绘制角点
                canvas.drawRect(zoomleft - 6 / scale, zoombottom - 6 / scale, zoomleft + 6 / scale, zoombottom + 6 / scale, paintRect);//绘制角点
                /**删除图标**/
                canvas.drawCircle(zoomright, zoomtop, 16 / scale, paintDeletBg);
                canvas.drawLine(zoomright - 6 / scale, zoomtop - 6 / scale, zoomright + 6 / scale, zoomtop + 6 / scale, paintDelet);//绘制删除图标線
                canvas.drawLine(zoomright + 6 / scale, zoomtop - 6 / scale, zoomright - 6 / scale, zoomtop + 6 / scale, paintDelet);//绘制删除图标線

                /**缩放图标**/
                canvas.drawCircle(zoomright, zoombottom, 16 / scale, paintMoveBg);
                canvas.drawLine(zoomright - 6 / scale, zoombottom - 6 / scale, zoomright + 6 / scale, zoombottom + 6 / scale, paintMove);//绘制编辑图标线
                canvas.drawLine(zoomright - 6 / scale, zoombottom - 6 / scale, zoomright - 6 / scale, zoombottom, paintMove);//绘制编辑图标线
                canvas.drawLine(zoomright - 6 / scale, zoombottom - 6 / scale, zoomright, zoombottom - 6 / scale, paintMove);//绘制编辑图标线
                canvas.drawLine(zoomright, zoombottom + 6 / scale, zoomright + 6 / scale, zoombottom + 6 / scale, paintMove);//绘制编辑图标线
                canvas.drawLine(zoomright + 6 / scale, zoombottom + 6 / scale, zoomright + 6 / scale, zoombottom, paintMove);//绘制编辑图标线
            }
        }
        if (StringText != null && !"30".equals("2")) {
            // For a rotated map the label follows a rectangle path with zero width or zero height
            // beside one edge, so the text runs along that edge; the path length is textSize times
            // the label length times the factor.
            if (roundNum == 90) {
                //绘制文字
                textRectF.set(zoomright + textSize, zoombottom, zoomright + textSize, zoomtop - textSize * StringText.length() * newHeight);
                textPath.reset();
                textPath.addRect(textRectF, Path.Direction.CCW);
                canvas.drawTextOnPath(StringText, textPath, 0, 0, paintText);
            } else if (roundNum == 180) {
                //绘制文字
                textRectF.set(zoomright, zoomtop - textSize, zoomright - textSize * StringText.length() * newWidth, zoomtop - textSize);
                textPath.reset();
                textPath.addRect(textRectF, Path.Direction.CCW);
                canvas.drawTextOnPath(StringText, textPath, 0, 0, paintText);
            } else if (roundNum == 270) {
                //绘制文字
                textRectF.set(zoomleft - textSize, zoomtop, zoomleft - textSize, zoomtop + textSize * StringText.length() * newHeight);
                textPath.reset();
                textPath.addRect(textRectF, Path.Direction.CCW);
                canvas.drawTextOnPath(StringText, textPath, 0, 0, paintText);
            } else {
                //绘制文字
                canvas.drawText(StringText, zoomleft, zoombottom + textSize, paintText);
            }
        }

        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A released view does not consume touches, so they reach the views behind it.
        if (isViewDestroy) {
            return false;
        }
        // ACTION_MASK strips the pointer index bits so multi-touch actions match the cases below.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                //判断删除点是否触摸到
                /**重置**/
                regionDele.setEmpty();
                // Hit regions are rebuilt from the current edges on each down, since moves and
                // resizes change them.
                regionZoom.setEmpty();
                regionMid.setEmpty();
                // Half size of a hit square in pixels, not divided by scale; at rotation 0 with
                // zoomright 300 and zoomtop 100 the delete region is 287,87 to 313,113.
                int taps = 13;
                if (roundNum == 90) {
                    regionDele.set((int) (zoomleft - taps), (int) (zoomtop - taps), (int) (zoomleft + taps), (int) (zoomtop + taps));
                    regionZoom.set((int) (zoomright - taps), (int) (zoomtop - taps), (int) (zoomright + taps), (int) (zoomtop + taps));
                } else if (roundNum == 180) {
                    regionDele.set((int) (zoomleft - taps), (int) (zoombottom - taps), (int) (zoomleft + taps), (int) (zoombottom + taps));
                    regionZoom.set((int) (zoomleft - taps), (int) (zoomtop - taps), (int) (zoomleft + taps), (int) (zoomtop + taps));
                } else if (roundNum == 270) {
                    regionDele.set((int) (zoomright - taps), (int) (zoombottom - taps), (int) (zoomright + taps), (int) (zoombottom + taps));
                    regionZoom.set((int) (zoomleft - taps), (int) (zoombottom - taps), (int) (zoomleft + taps), (int) (zoombottom + taps));
                } else {
                    regionDele.set((int) (zoomright - taps), (int) (zoomtop - taps), (int) (zoomright + taps), (int) (zoomtop + taps));
                    regionZoom.set((int) (zoomright - taps), (int) (zoombottom - taps), (int) (zoomright + taps), (int) (zoombottom + taps));
                }
                // Whole zone body; it is empty when the edges are unordered, which the isEmpty
                // checks below catch.
                regionMid.set((int) (zoomleft), (int) (zoomtop), (int) (zoomright), (int) (zoombottom));

                // The delete handle only counts when the handles are showing, that is while
                // isSelect is false.
                if (!isSelect) {
                    if (!regionDele.isEmpty() && regionDele.contains((int) event.getX(), (int) event.getY())) {
                        // The flag is set before the delete event is posted, then release zeroes
                        // the edges; returning false drops the rest of this gesture.
                        isViewDestroy = true;
                        RxBus.get().post(BoLoUtils.MAP_VIEW_DELETE_FORBIDDEN, "true");
                        release();
                        return false;
                    }
                }

                // A body hit starts a drag and cancels any resize flag left from an earlier
                // gesture.
                if (!regionMid.isEmpty() && regionMid.contains((int) event.getX(), (int) event.getY())) {
                    isDownMid = true;
                    isZoom = false;
                } else {
                    isDownMid = false;
                }

                // Checked after the body, so a touch on the resize handle that also lies inside
                // the zone resizes rather than drags.
                if (!isSelect && !regionZoom.isEmpty() && regionZoom.contains((int) event.getX(), (int) event.getY())) {
                    isZoom = true;
                    isDownMid = false;
                } else {
                    isZoom = false;
                }
                // A down on neither handle nor body returns false, so this view gets no further
                // events of that gesture.
                if (isDownMid || isZoom) {
                    RxBus.get().post(BoLoUtils.MAP_VIEW_SELECT_FORBIDDEN, "true");
                } else {
                    return false;
                }

                // From here until up, pointer-up or cancel, mode is DRAG, which makes setSelect ignore
                // outside changes. isSelect false shows the handles.
                mode = DRAG;
                // Only the pointer anchor is reset; the accumulated offsets are kept, so the new
                // gesture continues from the current position.
                old_x_downNew = event.getX();
                old_y_downNew = event.getY();
                // Grabbing the zone switches it to the edit look with handles.
                isSelect = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isZoom) {
                    // A pointer at or beyond any view edge changes no offset, though the edges,
                    // label and redraw below still run.
                    if (event.getY() >= getHeight() || event.getY() <= 0 || event.getX() >= getWidth() || event.getX() <= 0) {
                    } else {
                        // Candidate total resize offset: pointer delta since the last accepted
                        // point plus the accumulated offset; with an old offset of 20 and the
                        // pointer moving from 100 to 110 it is 30.
                        float moveX = event.getX() - old_x_downNew + old_translate_x_zoom;
                        float moveY = event.getY() - old_y_downNew + old_translate_y_zoom;
                        // Each axis is checked alone: the moving edge, base plus candidate, must
                        // stay beyond the opposite base edge; a rejected axis keeps its anchor, so
                        // its next delta covers the whole distance.
                        if (roundNum == 90) {
                            // At 90 the right edge grows with x and the top edge moves with y, and
                            // the top may not reach the bottom.
                            if ((zoomRightAdd + moveX) > zoomLeftAdd) {
                                dxNewZoom = moveX;
                                old_x_downNew = event.getX();
                                old_translate_x_zoom = dxNewZoom;
                            }
                            if ((zoomBottomAdd - moveY) > zoomTopAdd) {
                                dyNewZoom = moveY;
                                old_y_downNew = event.getY();
                                old_translate_y_zoom = dyNewZoom;
                            }
                        } else if (roundNum == 180) {
                            // At 180 the left and top edges move, and each must stay before its
                            // opposite edge.
                            if ((zoomRightAdd - moveX) > zoomLeftAdd) {
                                dxNewZoom = moveX;
                                old_x_downNew = event.getX();
                                old_translate_x_zoom = dxNewZoom;
                            }
                            if ((zoomBottomAdd - moveY) > zoomTopAdd) {
                                dyNewZoom = moveY;
                                old_y_downNew = event.getY();
                                old_translate_y_zoom = dyNewZoom;
                            }
                        } else if (roundNum == 270) {
                            // At 270 the left and bottom edges move.
                            if ((zoomRightAdd - moveX) > zoomLeftAdd) {
                                dxNewZoom = moveX;
                                old_x_downNew = event.getX();
                                old_translate_x_zoom = dxNewZoom;
                            }
                            if ((zoomBottomAdd + moveY) > zoomTopAdd) {
                                dyNewZoom = moveY;
                                old_y_downNew = event.getY();
                                old_translate_y_zoom = dyNewZoom;
                            }
                        } else {
                            // Unrotated the right and bottom edges move; with base left 100, right
                            // 200 and a candidate of -120, 80 is not above 100, so the width
                            // stays.
                            if ((zoomRightAdd + moveX) > zoomLeftAdd) {
                                dxNewZoom = moveX;
                                old_x_downNew = event.getX();
                                old_translate_x_zoom = dxNewZoom;
                            }
                            if ((zoomBottomAdd + moveY) > zoomTopAdd) {
                                dyNewZoom = moveY;
                                old_y_downNew = event.getY();
                                old_translate_y_zoom = dyNewZoom;
                            }
                        }
                    }
                } else {
                    if (event.getY() >= getHeight() || event.getY() <= 0 || event.getX() >= getWidth() || event.getX() <= 0) {
                    } else {
                        // Candidate total drag offset, computed the same way as the resize one.
                        float moveX = event.getX() - old_x_downNew + old_translate_xNew;
                        float moveY = event.getY() - old_y_downNew + old_translate_yNew;
                        // A drag is applied only if the whole zone stays strictly inside the view,
                        // with dxNewZoom and dyNewZoom added to the edges they move for this
                        // rotation. Both axes are accepted or rejected together.
                        float rightZoom = (roundNum == 180 || roundNum == 270) ? 0 : dxNewZoom;
                        float bottomZoom = (roundNum == 90 || roundNum == 180) ? 0 : dyNewZoom;
                        if ((zoomBottomAdd + moveY + bottomZoom) < getHeight() && (zoomRightAdd + moveX + rightZoom) < getWidth() && (zoomLeftAdd + moveX + dxNewZoom - rightZoom) > 0 && (zoomTopAdd + moveY + dyNewZoom - bottomZoom) > 0) {
                            // Example, unrotated: view width 1000, base right 900, resize offset
                            // 50, candidate 60 gives 1010, so the step is rejected and the anchor
                            // kept.
                            dxNew = moveX;
                            dyNew = moveY;
                            old_x_downNew = event.getX();
                            old_y_downNew = event.getY();
                            old_translate_xNew = dxNew;
                            old_translate_yNew = dyNew;
                        }
                    }
                }
                // Drawn edges are rebuilt from base plus drag on every edge and resize on the
                // handle's edges; this must match the rotation rules in onDraw and the hit
                // regions.
                if (roundNum == 90) {
                    zoomleft = zoomLeftAdd + dxNew;
                    zoomtop = zoomTopAdd + dyNew + dyNewZoom;
                    zoomright = zoomRightAdd + dxNew + dxNewZoom;
                    zoombottom = zoomBottomAdd + dyNew;
                } else if (roundNum == 180) {
                    zoomleft = zoomLeftAdd + dxNew + dxNewZoom;
                    zoomtop = zoomTopAdd + dyNew + dyNewZoom;
                    zoomright = zoomRightAdd + dxNew;
                    zoombottom = zoomBottomAdd + dyNew;
                } else if (roundNum == 270) {
                    zoomleft = zoomLeftAdd + dxNew + dxNewZoom;
                    zoomtop = zoomTopAdd + dyNew;
                    zoomright = zoomRightAdd + dxNew;
                    zoombottom = zoomBottomAdd + dyNew + dyNewZoom;
                } else {
                    zoomleft = zoomLeftAdd + dxNew;
                    zoomtop = zoomTopAdd + dyNew;
                    zoomright = zoomRightAdd + dxNew + dxNewZoom;
                    zoombottom = zoomBottomAdd + dyNew + dyNewZoom;
                }
                // Width 200 px with factor 2 gives 100 map units, times 0.03 is 3, so the label
                // starts "3m X".
                StringText = Math.round((zoomright - zoomleft) * mapDis / newWidth) + "m X " + Math.round((zoombottom - zoomtop) * mapDis / newHeight) + "m";
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
                // Only mode is reset; the offsets and isSelect stay as the gesture left them.
                mode = NONE;
                break;
        }
        return true;
    }

    /**
     * Sets the view size, rotation and factors and, when areafloat is given, places the zone at
     * its map coordinates and makes those the base edges; with null the previous edges are kept.
     */
    public void setMapSize(int roundNum, int viewWidth, int viewHeight, float width, float height, Areafloat areafloat) {
        this.viewHeight = viewHeight;
        this.viewWidth = viewWidth;
        this.roundNum = roundNum;
        newWidth = width;
        newHeight = height;
        if (areafloat != null) {
            initLeft = areafloat.getLeftX();
            initTop = areafloat.getTopY();
            initRight = areafloat.getRightX();
            initBottom = areafloat.getBottomY();

            // Map units times the factor give pixels: 450 with a factor of 0.8 is 360.
            zoomleft = initLeft * this.newWidth;
            zoomtop = initTop * this.newHeight;
            zoomright = initRight * this.newWidth;
            zoombottom = initBottom * this.newHeight;

            // dxNew, dyNew and the resize offsets are not cleared here; the next move adds them
            // onto these new base edges.
            zoomLeftAdd = zoomleft;
            zoomTopAdd = zoomtop;
            zoomRightAdd = zoomright;
            zoomBottomAdd = zoombottom;
        }
        StringText = Math.round((zoomright - zoomleft) * mapDis / newWidth) + "m X " + Math.round((zoombottom - zoomtop) * mapDis / newHeight) + "m";
        // Shows the filled look without handles.
        isSelect = true;
        invalidate();
    }

    /**
     * Places a new zone for the given view and factors, shifted by mapWorldX and mapWorldY, either
     * at the initial rectangle or, if a list region already covers that area, next to the last
     * non-empty region.
     */
    public void setMapSize(int roundNum, int viewWidth, int viewHeight, float newWidth, float newHeight, List<Region> list, float mapWorldX, float mapWorldY) {
        this.viewHeight = viewHeight;
        this.viewWidth = viewWidth;
        this.roundNum = roundNum;
        this.newWidth = newWidth;
        this.newHeight = newHeight;

        // A region counts as inside when each side lies within the initial rectangle in pixels,
        // with 1 pixel of tolerance.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getBounds().left < initLeft * this.newWidth - mapWorldX - 1) {
                } else if (list.get(i).getBounds().right > initRight * this.newWidth - mapWorldX + 1) {
                } else if (list.get(i).getBounds().top < initTop * this.newHeight - mapWorldY - 1) {
                } else if (list.get(i).getBounds().bottom > initBottom * this.newHeight - mapWorldY + 1) {
                } else {
                    isViewInSide = true;
                }
            }
        }

        // With no region covering the initial rectangle the zone goes there, shifted by the map
        // offset.
        if (!isViewInSide) {
            zoomleft = initLeft * this.newWidth - mapWorldX;
            zoomtop = initTop * this.newHeight - mapWorldY;
            zoomright = initRight * this.newWidth - mapWorldX;
            zoombottom = initBottom * this.newHeight - mapWorldY;

            zoomLeftAdd = zoomleft;
            zoomTopAdd = zoomtop;
            zoomRightAdd = zoomright;
            zoomBottomAdd = zoombottom;
        } else {
            if (list != null && list.size() > 0) {
                // Searches from the end, so the anchor is the last non-empty region; if all are
                // empty the old edges keep earlier values, 0 at first.
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (!list.get(i).getBounds().isEmpty()) {
                        oldleft = list.get(i).getBounds().left;
                        oldtop = list.get(i).getBounds().top;
                        oldright = list.get(i).getBounds().right;
                        oldbottom = list.get(i).getBounds().bottom;
                        break;
                    }
                }
                if ("30".equals("2")) {
                    if (oldbottom + this.newHeight * 40 < viewHeight && oldright + this.newWidth * 40 < viewWidth) {
                        zoomleft = oldleft + this.newWidth * 35;
                        zoomtop = oldtop + this.newHeight * 35;
                        zoomright = oldright + this.newWidth * 35;
                        zoombottom = oldbottom + this.newHeight * 35;

                        zoomLeftAdd = zoomleft;
                        zoomTopAdd = zoomtop;
                        zoomRightAdd = zoomright;
                        zoomBottomAdd = zoombottom;
                    } else {
                        zoomleft = oldleft;
                        zoomtop = oldtop;
                        zoomright = oldright;
                        zoombottom = oldbottom;

                        zoomLeftAdd = zoomleft;
                        zoomTopAdd = zoomtop;
                        zoomRightAdd = zoomright;
                        zoomBottomAdd = zoombottom;
                    }
                } else {
                    // Shifts by 35 map units on both axes if 40 units plus the label height still
                    // fit inside the view; otherwise the zone is laid exactly on the anchor
                    // region.
                    if (oldbottom + textSize + this.newHeight * 40 < viewHeight && oldright + textSize + this.newWidth * 40 < viewWidth) {
                        // With a factor of 1 the new zone starts 35 pixels right of and below the
                        // anchor.
                        zoomleft = oldleft + this.newWidth * 35;
                        zoomtop = oldtop + this.newHeight * 35;
                        zoomright = oldright + this.newWidth * 35;
                        zoombottom = oldbottom + this.newHeight * 35;

                        zoomLeftAdd = zoomleft;
                        zoomTopAdd = zoomtop;
                        zoomRightAdd = zoomright;
                        zoomBottomAdd = zoombottom;
                    } else {
                        zoomleft = oldleft;
                        zoomtop = oldtop;
                        zoomright = oldright;
                        zoombottom = oldbottom;

                        zoomLeftAdd = zoomleft;
                        zoomTopAdd = zoomtop;
                        zoomRightAdd = zoomright;
                        zoomBottomAdd = zoombottom;
                    }
                }
            }
        }

        StringText = Math.round((zoomright - zoomleft) * mapDis / this.newWidth) + "m X " + Math.round((zoombottom - zoomtop) * mapDis / this.newHeight) + "m";
        // A zone placed this way opens in the edit look with handles showing.
        isSelect = false;
        invalidate();
    }

    //改变比例
    public void setScale(float s) {
        // Stroke widths are 2.5 divided by the scale, so scale 2 gives 1.25; an unchanged scale
        // skips the redraw.
        if (scale != s) {
            scale = s;
            paintViewDotted.setStrokeWidth(2.5f / scale);
            paintViewSide.setStrokeWidth(2.5f / scale);
            paintView.setStrokeWidth(2.5f / scale);
            invalidate();
        }
    }

    public void setSelect(boolean isSelect1) {
        // While a drag or resize is in progress, outside selection changes are dropped, not
        // queued.
        if (mode == NONE) {
            isSelect = isSelect1;
            invalidate();
        }
    }

    /**
     * This is one-way: nothing in this class clears isViewDestroy. A released view ignores touches
     * and, with zoomright 0, draws nothing. The two paints are reset to their defaults.
     */
    public void release() {
        // Zeroed edges make onDraw skip drawing and make getMapcoordinate return null.
        isViewDestroy = true;
        old_translate_x_zoom = 0;
        old_translate_y_zoom = 0;
        paintViewDotted.reset();
        paintView.reset();

        dxNewZoom = 0; //横向移动
        dyNewZoom = 0; //纵向移动
        old_translate_x_zoom = 0;  //缩放上次横向的偏移量
        old_translate_y_zoom = 0;  //缩放上次纵向的偏移量
        zoomleft = 0; //缩放选中后的左边
        zoomtop = 0; //缩放选中后的顶部
        zoomright = 0; //缩放选中后的右边
        zoombottom = 0; //缩放选中后的底部

        zoomRightAdd = 0; //上次缩放结束后的右边
        zoomBottomAdd = 0; //上次缩放结束后的底部
        zoomLeftAdd = 0;   //上次缩放拖动结束后的左边
        zoomTopAdd = 0;   //上次缩放拖动结束后的顶部

        dxNew = 0; //横向移动
        dyNew = 0; //纵向移动
        old_x_downNew = 0;
        old_y_downNew = 0;
        old_translate_xNew = 0; //移动上次横向的偏移量
        old_translate_yNew = 0; //移动上次纵向的偏移量
        invalidate();
    }

    /**
     * Turns the drawn edges back into map units by dividing by the factors, truncating and
     * clamping to 0 to 999, as "left,top;right,bottom".
     */
    public String getMapcoordinate() {
        // With zoomleft 360 and a factor of 0.8 the left value is 450.
        int topleftX = (int) (zoomleft / newWidth);
        int rightButtonX = (int) (zoomright / newWidth);
        int topleftY = (int) (zoomtop / newHeight);
        int rightButtonY = (int) (zoombottom / newHeight);
        if (topleftX < 0) {
            topleftX = 0;
        }
        if (topleftX > 999) {
            topleftX = 999;
        }
        if (rightButtonX > 999) {
            rightButtonX = 999;
        }
        if (rightButtonX < 0) {
            rightButtonX = 0;
        }
        if (topleftY < 0) {
            topleftY = 0;
        }
        if (topleftY > 999) {
            topleftY = 999;
        }
        if (rightButtonY > 999) {
            rightButtonY = 999;
        }
        if (rightButtonY < 0) {
            rightButtonY = 0;
        }
        // Returns null when both the right and bottom values are 0, as after release.
        if (rightButtonX > 0 || rightButtonY > 0) {
            return topleftX + "," + topleftY + ";" + rightButtonX + "," + rightButtonY;
        }
        return null;
    }


    /**
     * True after a delete tap or release.
     */
    public boolean IsDestroy() {
        return isViewDestroy;
    }

    /**
     * Creation timestamp as decimal text.
     */
    public String getCurrentTimeMillis() {
        return tsLong.toString();
    }

    /**
     * Null or empty input keeps the current value; other text is parsed and divided by 1000, so
     * "30" gives 0.03, and text that is not a number makes Float.parseFloat throw.
     */
    public void setMapDis(String s) {
        if (s != null) {
            if (!s.equals("")) {
                // The new value only shows in the label when it is next rebuilt by a move or
                // setMapSize.
                mapDis = Float.parseFloat(s) / 1000;
            }
        }
    }

    /**
     * Returns the same Region object on every call, overwritten each time, holding the drawn edges
     * truncated to whole pixels; it is empty when the edges are unordered.
     */
    public Region getEndRegion() {
        regionEnd.setEmpty();
        regionEnd.set((int) (zoomleft), (int) (zoomtop), (int) (zoomright), (int) (zoombottom));
        return regionEnd;
    }
}
