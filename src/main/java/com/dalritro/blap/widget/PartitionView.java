/*
 * Draws one rectangle over a map and lets the user move it, resize it or delete it by touch.
 * setMapSize places the rectangle in one of two ways: from a stored area, shown in display look,
 * or beside or over existing regions, shown in edit look. It converts map units to pixels with
 * newWidth and newHeight. Touch moves build drag and resize offsets that are added to a base
 * rectangle, and the handle corners turn with roundNum. onDraw renders from those shared fields,
 * along with a size label in meters; getMapcoordinate and getEndRegion read the result back, and
 * release makes the instance inert.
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
 * Each instance holds a single rectangle whose current pixel edges are the zoom fields; every
 * other geometric field feeds them.
 */
public class PartitionView extends View {
    private Paint paintText = null;
    private Paint paintViewDotted = null;
    private Paint paintView = null;
    private Paint paintViewSide = null;

    /**
     * Paints for the edit-look handles: two square markers, a delete circle with a cross, and a
     * resize circle with arrow strokes.
     */
    private Paint paintRect, paintDeletBg, paintDelet, paintMoveBg, paintMove;

    /**
     * True draws the rectangle filled with a solid border and no handles; false draws it dashed
     * with handles. The delete and resize handles respond only while this is false, and any
     * accepted touch-down sets it to false.
     */
    private boolean isSelect = true;

    /**
     * Accumulated resize offset in pixels, added to the edges that meet at the resize corner for
     * the current roundNum; it is kept across gestures until release.
     */
    private float dxNewZoom = 0, dyNewZoom = 0;
    /**
     * Resize offset as of the last accepted move step; the next step adds the finger travel since
     * then to it.
     */
    private float old_translate_x_zoom = 0, old_translate_y_zoom = 0;

    /**
     * zoom* are the current pixel edges read by onDraw, hit testing, the label and
     * getMapcoordinate. old* hold the bounds of the region picked by the second setMapSize.
     */
    private float zoomleft = 0, zoomtop = 0, zoomright = 0, zoombottom = 0, oldleft = 0, oldtop = 0, oldright = 0, oldbottom = 0;
    /**
     * Base edges set by setMapSize; onTouchEvent rebuilds the zoom edges as these plus the drag
     * and resize offsets, so the base never moves during a gesture.
     */
    private float zoomRightAdd = 0, zoomBottomAdd = 0, zoomLeftAdd = 0, zoomTopAdd = 0;
    /**
     * Default rectangle in map units, used by the second setMapSize; the Areafloat overload
     * overwrites it with the stored area.
     */
    private float initLeft = 450, initTop = 450, initRight = 550, initBottom = 550;

    //0.03m
    private float mapDis = 0.03f;
    /**
     * Divisor for handle sizes and stroke widths; see setScale.
     */
    private float scale = 1;

    /**
     * Accumulated drag offset in pixels, applied to all four edges.
     */
    private float dxNew = 0, dyNew = 0;
    /**
     * Finger position of the last accepted step on each axis; the next move measures its travel
     * from here.
     */
    private float old_x_downNew = 0, old_y_downNew = 0;
    private float old_translate_xNew = 0, old_translate_yNew = 0;

    /**
     * mode is DRAG from an accepted down until an up, pointer-up or cancel event.
     */
    private final int DRAG = 1;
    private final int NONE = 0;
    private int mode = 0;

    /**
     * Hit areas rebuilt on each touch-down from the current edges; regionEnd is the reused result
     * of getEndRegion.
     */
    private Region regionDele, regionZoom, regionMid, regionEnd;
    /**
     * Set on touch-down: isDownMid when the finger lands inside the rectangle, isZoom when it
     * lands on the resize handle in edit look. isZoom wins when both hold.
     */
    private boolean isDownMid;
    private boolean isZoom;

    /**
     * Size reported by onMeasure; both stay 0 until setMapSize runs.
     */
    private int viewHeight = 0;
    private int viewWidth = 0;

    /**
     * Rotation selector. 90, 180 and 270 each choose their own handle corners, label placement and
     * resize directions; any other value uses the default branch, with resize at bottom-right and
     * delete at top-right.
     */
    private int roundNum = 0;
    /**
     * Pixels per map unit on each axis. Map coordinates are multiplied by these to get pixels, and
     * pixel edges are divided by them to get map coordinates.
     */
    private float newWidth, newHeight;

    /**
     * 8 density-independent pixels converted to pixels, for example 16 at density 2; it also sets
     * the label's gap from the rectangle.
     */
    private int textSize = (int) (8 * Resources.getSystem().getDisplayMetrics().density);
    /**
     * Size label such as "6m X 4m", rebuilt by setMapSize and on every move.
     */
    private String strText = "";
    private Path textPath;
    private RectF textRectF;
    /**
     * Captured once, when the instance is created.
     */
    private Long tsLong = System.currentTimeMillis();

    /**
     * isViewDestroy is set by release and by the delete handle, and nothing in this class clears
     * it. isViewInSide becomes true when the second setMapSize finds a region inside the default
     * rectangle, and it also stays true.
     */
    private boolean isViewDestroy, isViewInSide;

    public PartitionView(Context context) {
        super(context);
        init(context);
    }

    public PartitionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PartitionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called from every constructor; it creates the paints and the reused Region, Path and RectF
     * objects, so onDraw and onTouchEvent allocate none.
     */
    public void init(Context context) {
        paintViewDotted = new Paint();
        paintViewDotted.setColor(getResources().getColor(R.color.map_part));
        paintViewDotted.setAntiAlias(true);
        paintViewDotted.setStyle(Paint.Style.STROKE);
        // Dashes of 6 pixels drawn and 8 skipped, for the edit-look outline.
        paintViewDotted.setPathEffect(new DashPathEffect(new float[]{6, 8}, 0));
        paintViewDotted.setStrokeWidth(1);
        paintViewDotted.setAlpha(128);
        paintView = new Paint();
        paintView.setAntiAlias(true);
        paintView.setStyle(Paint.Style.FILL_AND_STROKE);
        paintView.setColor(getResources().getColor(R.color.map_part_fill));
        if ("30".equals("1") || "30".equals("41"))
            paintView.setAlpha(51);
        else
            paintView.setAlpha(102);
        paintViewSide = new Paint();
        paintViewSide.setAntiAlias(true);
        paintViewSide.setStrokeWidth(1);
        paintViewSide.setStyle(Paint.Style.STROKE);
        paintViewSide.setColor(getResources().getColor(R.color.map_forbidden_border));
        paintViewSide.setAlpha(128);

        paintText = new Paint();
        paintText.setAntiAlias(true);
        paintText.setTextSize(textSize);
        if ("30".equals("34"))
            paintText.setColor(getResources().getColor(R.color.dark_black));
        else
            paintText.setColor(getResources().getColor(R.color.map_part));


        paintRect = new Paint();
        paintRect.setAntiAlias(true);
        paintRect.setColor(getResources().getColor(R.color.map_part));

        paintDeletBg = new Paint();
        paintDeletBg.setAntiAlias(true);
        paintDeletBg.setColor(getResources().getColor(R.color.region_delet_bg));

        paintDelet = new Paint();
        paintDelet.setAntiAlias(true);
        paintDelet.setColor(getResources().getColor(R.color.region_delet));

        paintMoveBg = new Paint();
        paintMoveBg.setAntiAlias(true);
        paintMoveBg.setColor(getResources().getColor(R.color.region_move_bg));

        paintMove = new Paint();
        paintMove.setAntiAlias(true);
        paintMove.setColor(getResources().getColor(R.color.region_move));

        regionZoom = new Region();
        regionDele = new Region();
        regionMid = new Region();

        textPath = new Path();
        textRectF = new RectF();

        regionEnd = new Region();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measured size becomes viewWidth by viewHeight from setMapSize, whatever the parent
        // asked; before setMapSize it is 0 by 0.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // newWidth stays 0 until setMapSize runs, and release zeroes zoomright, so either case
        // draws nothing.
        if (newWidth <= 0 || isViewDestroy) return;
        if (canvas == null) {
            return;
        }
        if (zoomright <= 0) return;
        canvas.save();
        if (isSelect) {
            canvas.drawRect(zoomleft, zoomtop, zoomright, zoombottom, paintView);
            canvas.drawRect(zoomleft, zoomtop, zoomright, zoombottom, paintViewSide);
        } else {
            canvas.drawRect(zoomleft, zoomtop, zoomright, zoombottom, paintViewDotted);
            // Handle sizes are divided by scale: at scale 2 the 6-pixel half-width becomes 3 and
            // the 16-pixel circle radius becomes 8. For 90, squares mark both bottom corners,
            // delete sits top-left and resize top-right, matching the regions built on touch-down.
            if (roundNum == 90) {
                canvas.drawRect(zoomright - 6 / scale, zoombottom - 6 / scale, zoomright + 6 / scale, zoombottom + 6 / scale, paintRect);
                canvas.drawRect(zoomleft - 6 / scale, zoombottom - 6 / scale, zoomleft + 6 / scale, zoombottom + 6 / scale, paintRect);
                canvas.drawCircle(zoomleft, zoomtop, 16 / scale, paintDeletBg);
                canvas.drawLine(zoomleft - 6 / scale, zoomtop - 6 / scale, zoomleft + 6 / scale, zoomtop + 6 / scale, paintDelet);
                canvas.drawLine(zoomleft + 6 / scale, zoomtop - 6 / scale, zoomleft - 6 / scale, zoomtop + 6 / scale, paintDelet);
                // The resize circle gets a diagonal line plus two short strokes at each end of it,
                // forming corner marks.
                canvas.drawCircle(zoomright, zoomtop, 16 / scale, paintMoveBg);
                canvas.drawLine(zoomright - 6 / scale, zoomtop - 6 / scale, zoomright + 6 / scale, zoomtop + 6 / scale, paintMove);
                //up
                canvas.drawLine(zoomright - 6 / scale, zoomtop - 6 / scale, zoomright - 6 / scale, zoomtop, paintMove);
                canvas.drawLine(zoomright - 6 / scale, zoomtop - 6 / scale, zoomright, zoomtop - 6 / scale, paintMove);
                //down
                canvas.drawLine(zoomright, zoomtop + 6 / scale, zoomright + 6 / scale, zoomtop + 6 / scale, paintMove);
                canvas.drawLine(zoomright + 6 / scale, zoomtop + 6 / scale, zoomright + 6 / scale, zoomtop, paintMove);
            } else if (roundNum == 180) {
                // For 180, squares mark the right corners, delete sits bottom-left and resize
                // top-left.
                canvas.drawRect(zoomright - 6 / scale, zoomtop - 6 / scale, zoomright + 6 / scale, zoomtop + 6 / scale, paintRect);
                canvas.drawRect(zoomright - 6 / scale, zoombottom - 6 / scale, zoomright + 6 / scale, zoombottom + 6 / scale, paintRect);
                canvas.drawCircle(zoomleft, zoombottom, 16 / scale, paintDeletBg);
                canvas.drawLine(zoomleft - 6 / scale, zoombottom - 6 / scale, zoomleft + 6 / scale, zoombottom + 6 / scale, paintDelet);
                canvas.drawLine(zoomleft + 6 / scale, zoombottom - 6 / scale, zoomleft - 6 / scale, zoombottom + 6 / scale, paintDelet);
                canvas.drawCircle(zoomleft, zoomtop, 16 / scale, paintMoveBg);
                canvas.drawLine(zoomleft - 6 / scale, zoomtop - 6 / scale, zoomleft + 6 / scale, zoomtop + 6 / scale, paintMove);
                //up
                canvas.drawLine(zoomleft - 6 / scale, zoomtop - 6 / scale, zoomleft - 6 / scale, zoomtop, paintMove);
                canvas.drawLine(zoomleft - 6 / scale, zoomtop - 6 / scale, zoomleft, zoomtop - 6 / scale, paintMove);
                //down
                canvas.drawLine(zoomleft, zoomtop + 6 / scale, zoomleft + 6 / scale, zoomtop + 6 / scale, paintMove);
                canvas.drawLine(zoomleft + 6 / scale, zoomtop + 6 / scale, zoomleft + 6 / scale, zoomtop, paintMove);

            } else if (roundNum == 270) {
                // For 270, squares mark the top corners, delete sits bottom-right and resize
                // bottom-left.
                canvas.drawRect(zoomright - 6 / scale, zoomtop - 6 / scale, zoomright + 6 / scale, zoomtop + 6 / scale, paintRect);
                canvas.drawRect(zoomleft - 6 / scale, zoomtop - 6 / scale, zoomleft + 6 / scale, zoomtop + 6 / scale, paintRect);
                canvas.drawCircle(zoomright, zoombottom, 16 / scale, paintDeletBg);
                canvas.drawLine(zoomright - 6 / scale, zoombottom - 6 / scale, zoomright + 6 / scale, zoombottom + 6 / scale, paintDelet);
                canvas.drawLine(zoomright + 6 / scale, zoombottom - 6 / scale, zoomright - 6 / scale, zoombottom + 6 / scale, paintDelet);
                canvas.drawCircle(zoomleft, zoombottom, 16 / scale, paintMoveBg);
                canvas.drawLine(zoomleft - 6 / scale, zoombottom - 6 / scale, zoomleft + 6 / scale, zoombottom + 6 / scale, paintMove);
                //up
                canvas.drawLine(zoomleft - 6 / scale, zoombottom - 6 / scale, zoomleft - 6 / scale, zoombottom, paintMove);
                canvas.drawLine(zoomleft - 6 / scale, zoombottom - 6 / scale, zoomleft, zoombottom - 6 / scale, paintMove);
                //down
                canvas.drawLine(zoomleft, zoombottom + 6 / scale, zoomleft + 6 / scale, zoombottom + 6 / scale, paintMove);
                canvas.drawLine(zoomleft + 6 / scale, zoombottom + 6 / scale, zoomleft + 6 / scale, zoombottom, paintMove);
            } else {
                // Default layout: squares on the left corners, delete top-right, resize
                // bottom-right.
                canvas.drawRect(zoomleft - 6 / scale, zoomtop - 6 / scale, zoomleft + 6 / scale, zoomtop + 6 / scale, paintRect);
                canvas.drawRect(zoomleft - 6 / scale, zoombottom - 6 / scale, zoomleft + 6 / scale, zoombottom + 6 / scale, paintRect);
                canvas.drawCircle(zoomright, zoomtop, 16 / scale, paintDeletBg);
                canvas.drawLine(zoomright - 6 / scale, zoomtop - 6 / scale, zoomright + 6 / scale, zoomtop + 6 / scale, paintDelet);
                canvas.drawLine(zoomright + 6 / scale, zoomtop - 6 / scale, zoomright - 6 / scale, zoomtop + 6 / scale, paintDelet);
                canvas.drawCircle(zoomright, zoombottom, 16 / scale, paintMoveBg);
                canvas.drawLine(zoomright - 6 / scale, zoombottom - 6 / scale, zoomright + 6 / scale, zoombottom + 6 / scale, paintMove);
                //up
                canvas.drawLine(zoomright - 6 / scale, zoombottom - 6 / scale, zoomright - 6 / scale, zoombottom, paintMove);
                canvas.drawLine(zoomright - 6 / scale, zoombottom - 6 / scale, zoomright, zoombottom - 6 / scale, paintMove);
                //down
                canvas.drawLine(zoomright, zoombottom + 6 / scale, zoomright + 6 / scale, zoombottom + 6 / scale, paintMove);
                canvas.drawLine(zoomright + 6 / scale, zoombottom + 6 / scale, zoomright + 6 / scale, zoombottom, paintMove);
            }
        }
        // The default layout draws the label horizontally from the left edge, one textSize below
        // the bottom edge; the rotated layouts lay it along a path instead.
        if (strText != null && !"30".equals("2")) {
            if (roundNum == 90) {
                // The path comes from a RectF of zero width (90, 270) or zero height (180) placed
                // beside one edge, so the text runs along that edge. Its length is the text length
                // times textSize times the pixel-per-unit factor.
                textRectF.set(zoomright + textSize, zoombottom, zoomright + textSize, zoomtop - (textSize * strText.length() * newHeight));
                textPath.reset();
                textPath.addRect(textRectF, Path.Direction.CCW);
                canvas.drawTextOnPath(strText, textPath, 0, 0, paintText);

            } else if (roundNum == 180) {
                textRectF.set(zoomright, zoomtop - textSize, zoomright - (textSize * strText.length() * newWidth), zoomtop - textSize);
                textPath.reset();
                textPath.addRect(textRectF, Path.Direction.CCW);
                canvas.drawTextOnPath(strText, textPath, 0, 0, paintText);

            } else if (roundNum == 270) {
                textRectF.set(zoomleft - textSize, zoomtop, zoomleft - textSize, zoomtop + (textSize * strText.length() * newHeight));
                textPath.reset();
                textPath.addRect(textRectF, Path.Direction.CCW);
                canvas.drawTextOnPath(strText, textPath, 0, 0, paintText);

            } else
                canvas.drawText(strText, zoomleft, zoombottom + textSize, paintText);
        }
        canvas.restore();

    }

    /**
     * Only a changed value sets the three outline paints to 2.5/scale (1.25 at scale 2) and
     * redraws; handle sizes read scale directly in onDraw.
     */
    public void setScale(float scale) {
        if (this.scale != scale) {
            this.scale = scale;
            paintViewDotted.setStrokeWidth(2.5f / this.scale);
            paintViewSide.setStrokeWidth(2.5f / this.scale);
            paintView.setStrokeWidth(2.5f / this.scale);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A destroyed view consumes no touches, so events reach whatever lies beneath it.
        if (isViewDestroy) return false;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // On every touch-down the hit regions are rebuilt from the current edges: 26 by 26
                // pixel squares centered on the delete and resize corners, placed where onDraw
                // puts those handles for each rotation.
                regionDele.setEmpty();
                regionZoom.setEmpty();
                regionMid.setEmpty();
                if (roundNum == 90) {
                    regionDele.set((int) (zoomleft - 13), (int) (zoomtop - 13), (int) (zoomleft + 13), (int) (zoomtop + 13));
                    regionZoom.set((int) (zoomright - 13), (int) (zoomtop - 13), (int) (zoomright + 13), (int) (zoomtop + 13));
                } else if (roundNum == 180) {
                    regionDele.set((int) (zoomleft - 13), (int) (zoombottom - 13), (int) (zoomleft + 13), (int) (zoombottom + 13));
                    regionZoom.set((int) (zoomleft - 13), (int) (zoomtop - 13), (int) (zoomleft + 13), (int) (zoomtop + 13));
                } else if (roundNum == 270) {
                    regionDele.set((int) (zoomright - 13), (int) (zoombottom - 13), (int) (zoomright + 13), (int) (zoombottom + 13));
                    regionZoom.set((int) (zoomleft - 13), (int) (zoombottom - 13), (int) (zoomleft + 13), (int) (zoombottom + 13));
                } else {
                    regionDele.set((int) (zoomright - 13), (int) (zoomtop - 13), (int) (zoomright + 13), (int) (zoomtop + 13));
                    regionZoom.set((int) (zoomright - 13), (int) (zoombottom - 13), (int) (zoomright + 13), (int) (zoombottom + 13));
                }
                // The body region covers the whole rectangle, which the handle squares partly
                // overlap; it is empty when the rectangle has no area.
                regionMid.set((int) zoomleft, (int) zoomtop, (int) zoomright, (int) zoombottom);

                // Delete is checked first and only in edit look. It marks the view destroyed,
                // posts the delete event, clears all geometry through release and declines the
                // gesture.
                if (!isSelect)
                    if (!regionDele.isEmpty() && regionDele.contains((int) event.getX(), (int) event.getY())) {
                        isViewDestroy = true;
                        RxBus.get().post(BoLoUtils.MAP_VIEW_DELETE_PARTITION, "true");
                        release();
                        return false;
                    }
                if (!regionMid.isEmpty() && regionMid.contains((int) event.getX(), (int) event.getY())) {
                    isDownMid = true;
                    isZoom = false;
                } else {
                    isDownMid = false;
                }
                // A resize-handle hit overrides a body hit, so a touch on the inner part of the
                // handle resizes rather than drags.
                if (!isSelect && !regionZoom.isEmpty() && regionZoom.contains((int) event.getX(), (int) event.getY())) {
                    isZoom = true;
                    isDownMid = false;
                } else {
                    isZoom = false;
                }

                // Returning false for a touch outside the rectangle and handles passes it on to
                // other views, and this view then gets no move or up events for that gesture.
                if (!isDownMid && !isZoom) {
                    return false;
                }
                // An accepted touch-down posts the select event, starts DRAG, stores the origin
                // point and switches to edit look.
                RxBus.get().post(BoLoUtils.MAP_VIEW_SELECT_PARTITION, "true");
                mode = DRAG;
                old_x_downNew = event.getX();
                old_y_downNew = event.getY();
                isSelect = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Both branches ignore points on or beyond the view's bounds and accept each axis
                // on its own. A rejected step leaves the origin in place, so the next move
                // measures from the last accepted point.
                if (isZoom) {
                    if (event.getY() < getHeight() && event.getY() > 0 && event.getX() < getWidth() && event.getX() > 0) {
                        // The total resize offset this step would give: travel since the last
                        // accepted point plus the offset already kept.
                        float dx = event.getX() - old_x_downNew + old_translate_x_zoom;
                        float dy = event.getY() - old_y_downNew + old_translate_y_zoom;
                        // Each rotation keeps width and height positive, subtracting dx or dy
                        // where the handle is on the left or top edge. Example in the default
                        // layout, with base left 100, base right 200, offset 0 and origin x 300:
                        // moving to 250 gives dx -50, and 150 > 100 is kept. Moving on to 140
                        // gives dx -160; 40 > 100 fails, so the offset stays -50.
                        if (roundNum == 90) {
                            if (zoomRightAdd + dx > zoomLeftAdd) {
                                dxNewZoom = dx;
                                old_x_downNew = event.getX();
                                old_translate_x_zoom = dxNewZoom;
                            }
                            if (zoomBottomAdd - dy > zoomTopAdd) {
                                dyNewZoom = dy;
                                old_y_downNew = event.getY();
                                old_translate_y_zoom = dyNewZoom;
                            }
                        } else if (roundNum == 180) {
                            if (zoomRightAdd - dx > zoomLeftAdd) {
                                dxNewZoom = dx;
                                old_x_downNew = event.getX();
                                old_translate_x_zoom = dxNewZoom;
                            }
                            if (zoomBottomAdd - dy > zoomTopAdd) {
                                dyNewZoom = dy;
                                old_y_downNew = event.getY();
                                old_translate_y_zoom = dyNewZoom;
                            }
                        } else if (roundNum == 270) {
                            if (zoomRightAdd - dx > zoomLeftAdd) {
                                dxNewZoom = dx;
                                old_x_downNew = event.getX();
                                old_translate_x_zoom = dxNewZoom;
                            }
                            if (zoomBottomAdd + dy > zoomTopAdd) {
                                dyNewZoom = dy;
                                old_y_downNew = event.getY();
                                old_translate_y_zoom = dyNewZoom;
                            }
                        } else {
                            if (zoomRightAdd + dx > zoomLeftAdd) {
                                dxNewZoom = dx;
                                old_x_downNew = event.getX();
                                old_translate_x_zoom = dxNewZoom;
                            }
                            if (zoomBottomAdd + dy > zoomTopAdd) {
                                dyNewZoom = dy;
                                old_y_downNew = event.getY();
                                old_translate_y_zoom = dyNewZoom;
                            }
                        }
                    }
                } else {
                    if (event.getY() < getHeight() && event.getY() > 0 && event.getX() < getWidth() && event.getX() > 0) {
                        // The total drag offsets this step would give, measured the same way as in
                        // the resize branch.
                        float dx = event.getX() - old_x_downNew + old_translate_xNew;
                        float dy = event.getY() - old_y_downNew + old_translate_yNew;
                        // A drag step is kept only if the whole rectangle stays strictly inside
                        // the view's width and height. The check includes the current resize
                        // offset on the edges it moves for this rotation.
                        float rightZoom = (roundNum == 180 || roundNum == 270) ? 0 : dxNewZoom;
                        float bottomZoom = (roundNum == 90 || roundNum == 180) ? 0 : dyNewZoom;
                        if (zoomBottomAdd + dy + bottomZoom < getHeight() && zoomRightAdd + dx + rightZoom < getWidth() && zoomLeftAdd + dx + dxNewZoom - rightZoom > 0 && zoomTopAdd + dy + dyNewZoom - bottomZoom > 0) {
                            dxNew = dx;
                            dyNew = dy;
                            old_x_downNew = event.getX();
                            old_y_downNew = event.getY();
                            old_translate_xNew = dxNew;
                            old_translate_yNew = dyNew;
                        }
                    }
                }

                // The edges are rebuilt from base plus offsets on every move, even a rejected one.
                // The drag offset moves all four edges, and the resize offset moves only the edges
                // meeting at this rotation's resize corner.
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
                // Width and height are divided by newWidth and newHeight to get map units, then
                // multiplied by mapDis. Example: a width of 400 pixels with newWidth 2 and mapDis
                // 0.03 gives 200 units, which rounds to 6, so the label starts "6m".
                strText = Math.round((((zoomright - zoomleft) * mapDis) / newWidth)) + "m X " + Math.round((((zoombottom - zoomtop) * mapDis) / newHeight)) + "m";
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ending the gesture only clears mode, which lets setSelect switch back to display
                // look; offsets and flags stay for the next gesture.
                mode = NONE;
                break;
        }
        // Other actions, such as a second finger going down, are consumed without any change.
        return true;
    }

    /**
     * Places the rectangle from a stored area in map units and shows it in display look. The base
     * is overwritten, but drag and resize offsets are not reset, so the next move adds any offsets
     * kept from earlier. A null area changes only the sizes and rotation and recomputes the label.
     */
    public void setMapSize(int roundNum, int viewWidth, int viewHeight, float newWidth, float newHeight, Areafloat areafloat) {
        this.viewHeight = viewHeight;
        this.viewWidth = viewWidth;
        this.roundNum = roundNum;
        this.newWidth = newWidth;
        this.newHeight = newHeight;
        if (null != areafloat) {
            initLeft = areafloat.getLeftX();
            initTop = areafloat.getTopY();
            initRight = areafloat.getRightX();
            initBottom = areafloat.getBottomY();
            // Example: leftX 100 with newWidth 1.5 gives a left edge and base of 150 pixels.
            zoomleft = zoomLeftAdd = initLeft * this.newWidth;
            zoomtop = zoomTopAdd = initTop * this.newHeight;
            zoomright = zoomRightAdd = initRight * this.newWidth;
            zoombottom = zoomBottomAdd = initBottom * this.newHeight;
        }
        strText = Math.round((((zoomright - zoomleft) * mapDis) / this.newWidth)) + "m X " + Math.round((((zoombottom - zoomtop) * mapDis) / this.newHeight)) + "m";
        isSelect = true;
        invalidate();
    }

    /**
     * Places a new rectangle in edit look against a list of existing regions whose pixel bounds
     * are shifted by left and top. With no region inside the default rectangle, it uses the
     * default rectangle. Otherwise it starts from the last non-empty region, offset down and right
     * by 35 map units when there is room.
     */
    public void setMapSize(int roundNum, int viewWidth, int viewHeight, float newWidth, float newHeight, List<Region> mRegions, float left, float top) {
        this.viewHeight = viewHeight;
        this.viewWidth = viewWidth;
        this.roundNum = roundNum;
        this.newWidth = newWidth;
        this.newHeight = newHeight;
        if (null != mRegions) {
            if (mRegions.size() > 0) {
                for (int i = 0; i < mRegions.size(); i++) {
                    // A region counts as inside when all four of its bounds lie within the shifted
                    // default rectangle, with 1 pixel of slack; the empty if-branch means a region
                    // outside changes nothing.
                    if (mRegions.get(i).getBounds().left < (initLeft * this.newWidth - left) - 1 || mRegions.get(i).getBounds().right > (initRight * this.newWidth - left) + 1
                            || mRegions.get(i).getBounds().top < (initTop * this.newHeight - top) - 1 || mRegions.get(i).getBounds().bottom > (initBottom * this.newHeight - top) + 1) {

                    } else
                        isViewInSide = true;
                }
            }
        }
        if (!isViewInSide) {
            // The default rectangle converted to pixels and shifted by the offsets, the same
            // values the inside test used.
            zoomleft = zoomLeftAdd = initLeft * this.newWidth - left;
            zoomtop = zoomTopAdd = initTop * this.newHeight - top;
            zoomright = zoomRightAdd = initRight * this.newWidth - left;
            zoombottom = zoomBottomAdd = initBottom * this.newHeight - top;
        } else {
            // With a null or empty list here, which happens only when isViewInSide was set by an
            // earlier call, the edges keep their previous values.
            if (null != mRegions && mRegions.size() > 0) {
                // Scanning from the end makes the last non-empty region win; if every region is
                // empty, old* keep their values from an earlier call, or 0.
                for (int i = mRegions.size() - 1; i >= 0; i--) {
                    if (!mRegions.get(i).getBounds().isEmpty()) {
                        oldleft = mRegions.get(i).getBounds().left;
                        oldtop = mRegions.get(i).getBounds().top;
                        oldright = mRegions.get(i).getBounds().right;
                        oldbottom = mRegions.get(i).getBounds().bottom;
                        break;
                    }
                }

                if ("30".equals("2")) {
                    if (oldbottom + 40 * this.newHeight < viewHeight && oldright + 40 * this.newWidth < viewWidth) {
                        zoomleft = zoomLeftAdd = oldleft + 35 * this.newWidth;
                        zoomtop = zoomTopAdd = oldtop + 35 * this.newHeight;
                        zoomright = zoomRightAdd = oldright + 35 * this.newWidth;
                        zoombottom = zoomBottomAdd = oldbottom + 35 * this.newHeight;
                    } else {
                        zoomleft = zoomLeftAdd = oldleft;
                        zoomtop = zoomTopAdd = oldtop;
                        zoomright = zoomRightAdd = oldright;
                        zoombottom = zoomBottomAdd = oldbottom;
                    }
                } else {
                    // A shift of 35 units needs textSize plus 40 map units of room past the
                    // region's right and bottom edges. Example: newWidth 2, textSize 16, oldright
                    // 500, viewWidth 600 gives 500+16+80 = 596 < 600, so the right edge becomes
                    // 570 if the vertical check also passes. Otherwise the new rectangle covers
                    // the region exactly.
                    if (oldbottom + textSize + 40 * this.newHeight < viewHeight && oldright + textSize + 40 * this.newWidth < viewWidth) {
                        zoomleft = zoomLeftAdd = oldleft + 35 * this.newWidth;
                        zoomtop = zoomTopAdd = oldtop + 35 * this.newHeight;
                        zoomright = zoomRightAdd = oldright + 35 * this.newWidth;
                        zoombottom = zoomBottomAdd = oldbottom + 35 * this.newHeight;
                    } else {
                        zoomleft = zoomLeftAdd = oldleft;
                        zoomtop = zoomTopAdd = oldtop;
                        zoomright = zoomRightAdd = oldright;
                        zoombottom = zoomBottomAdd = oldbottom;
                    }
                }
            }
        }

        strText = Math.round((((zoomright - zoomleft) * mapDis) / this.newWidth)) + "m X " + Math.round((((zoombottom - zoomtop) * mapDis) / this.newHeight)) + "m";
        // Edit look, so the handles show at once and delete and resize work from the first touch.
        isSelect = false;
        invalidate();
    }

    /**
     * True after release or a tap on the delete handle.
     */
    public boolean IsDestroy() {
        return isViewDestroy;
    }

    /**
     * Makes the view inert: onDraw draws nothing, touches are declined, and getMapcoordinate
     * returns null because right and bottom become 0.
     */
    public void release() {
        isViewDestroy = true;
        old_translate_x_zoom = 0;
        old_translate_y_zoom = 0;
        // Paint.reset returns these paints to their defaults, dropping the colors and styles set
        // in init.
        paintViewDotted.reset();
        paintViewSide.reset();
        paintView.reset();
        dxNewZoom = 0;
        dyNewZoom = 0;
        old_translate_x_zoom = 0;
        old_translate_y_zoom = 0;
        zoomleft = 0;
        zoomtop = 0;
        zoomright = 0;
        zoombottom = 0;
        zoomRightAdd = 0;
        zoomBottomAdd = 0;
        zoomLeftAdd = 0;
        zoomTopAdd = 0;
        dxNew = 0;
        dyNew = 0;
        old_x_downNew = 0;
        old_y_downNew = 0;
        old_translate_xNew = 0;
        old_translate_yNew = 0;
        invalidate();
    }

    /**
     * Converts the pixel edges to map units, truncating toward zero; for example, a left edge of
     * 150 with newWidth 1.5 gives 100. Left and top are clamped to 0..999, while right and bottom
     * are only capped at 999.
     */
    public String getMapcoordinate() {
        int left, top, right, botom;
        left = (int) (zoomleft / newWidth);
        right = (int) (zoomright / newWidth);
        top = (int) (zoomtop / newHeight);
        botom = (int) (zoombottom / newHeight);
        if (left < 0)
            left = 0;
        if (left > 999)
            left = 999;
        if (right > 999)
            right = 999;
        if (top < 0)
            top = 0;
        if (top > 999)
            top = 999;
        if (botom > 999)
            botom = 999;
        // Null when right and bottom are both 0 or less, as after release; otherwise the format is
        // "left,top;right,bottom".
        if (right > 0 || botom > 0)
            return left + "," + top + ";" + right + "," + botom;
        else
            return null;
    }

    /**
     * Returns the creation time held in tsLong, the same string on every call.
     */
    public String getCurrentTimeMillis() {
        return tsLong.toString();
    }

    /**
     * The value is divided by 1000, so "30" gives 0.03. Null or empty leaves mapDis unchanged, and
     * a non-numeric string makes Float.parseFloat throw NumberFormatException. The label is not
     * recomputed until the next move or setMapSize.
     */
    public void setMapDis(String mapR) {
        if (null != mapR && !mapR.equals(""))
            mapDis = Float.parseFloat(mapR) / 1000;
    }

    /**
     * Switches to display look only when no gesture is running; mode 0 is NONE.
     */
    public void setSelect() {
        if (mode == 0) {
            isSelect = true;
            invalidate();
        }
    }

    /**
     * Fills and returns the single shared regionEnd with the truncated current edges, so each call
     * overwrites the Region that earlier callers still hold.
     */
    public Region getEndRegion() {
        regionEnd.setEmpty();
        regionEnd.set((int) zoomleft, (int) zoomtop, (int) zoomright, (int) zoombottom);
        return regionEnd;
    }
}
