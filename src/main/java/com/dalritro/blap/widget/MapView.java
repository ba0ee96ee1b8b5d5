/*
 * Draws a robot map as a custom View: grid cells from pointList, a path polyline from lineList
 * with the robot bitmap at its last point, and an optional charger bitmap, each cell index mapped
 * to pixels as (v*7+3.5)*scale*SCALE. onDraw first rotates the canvas by fRotateNum about
 * (fCenterX, fCenterY), then applies the pan matrix and the zoom matrix. onTouch changes those
 * matrices: one finger drags, two fingers pinch-zoom, and a double tap or two presses within 500
 * ms reset them. Drag deltas are remapped for 90, 180 and 270 degree rotations so the map follows
 * the finger. Callers set paints, lists and rotation, then invalidate the view themselves.
 */
package com.dalritro.blap.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.dalritro.blap.R;
import com.dalritro.blap.module.deviceinfor.bean.FloatPoint;
import com.dalritro.blap.utils.YRLog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import static com.dalritro.blap.app.DalriTroApplication.SCALE;

public class MapView extends View implements View.OnTouchListener {
	private static final String TAG = "MAPVIEW";
	//平移、缩放矩阵
	private static Matrix matrix_translate = new Matrix();
	/**
	 * Both matrices are static, so every MapView instance shares one pan state and one zoom state,
	 * and resetting them in one view affects all of them.
	 */
	private static Matrix matrix_scale = new Matrix();
	//画笔
	private Paint _paint;
	private Paint _paint1;
	private Paint _paintBot = null;
	private Paint _paintLine;

	// 画板
	Canvas mCanvas;

	/**
	 * Cells whose type is 1 or 10 are drawn; cells of any other type are skipped.
	 */
	private List<FloatPoint> pointList = new ArrayList<FloatPoint>();
	/**
	 * Path points in order; the last element is where the robot bitmap is drawn.
	 */
	private Vector<FloatPoint> lineList = new Vector<FloatPoint>();
	/**
	 * Upper clamp for the zoom level; NARROWSCALE below is the lower clamp, so zoom stays within
	 * 1.0 to 1.4.
	 */
	private float ZOOMSCALE = 1.4f;//系数
	private float NARROWSCALE = 1.0f;
	/**
	 * Multiplier in every cell-to-pixel formula of onDraw; the shown code never assigns it.
	 */
	private float scale = 1.0f;

	private Matrix matrix = new Matrix();

	private FloatPoint centerPoint = new FloatPoint(0.0f,0.0f);
	/**
	 * Pan offset committed at the end of each drag; move() adds the live drag delta to it.
	 */
	private float pos_x = 0;
	private float pos_y = 0;
	/**
	 * Zoom level committed when a pinch ends, read back from matrix_scale; a pinch's finger ratio
	 * multiplies it.
	 */
	private float _scale = 1;
	/**
	 * Last zoom value requested, clamped when out of range; getScale returns it.
	 */
	private float map_scale = 1;
	private boolean isButtonZoom = false;
	private Paint paint = null;
	private int startX = 0;
	private int startY = 0;
	private float GRID_WIDTH = 30;
	private int GRID_NUM = 11;

	private Bitmap mRobotBitmap;
	private Bitmap mChargingBitmap;
	private boolean isHaveCharge = false;
	private float charge_x = 0.0f;
	private float charge_y = 1.0f;
	/**
	 * Position of the touch-down, with x and y swapped when the view is rotated 90 or 270 degrees.
	 */
	private float currentY,currentX;
	private final int MODE_DRAG = 1;
	private final int MODE_ZOOM = 2;
	private int mode = 0;

	/**
	 * Finger distance when the second finger touches; it divides later distances to give the pinch
	 * ratio.
	 */
	private double startDis;

	private GestureDetector gestureDetector;

	private long mCurrentTime = 0;
	float x, y,x0,y0;

	/**
	 * Rotation in degrees, applied in onDraw about (fCenterX, fCenterY).
	 */
	private float fRotateNum;
	private float fCenterX,fCenterY;//旋转中心
	private float fFirstAngle,fSecondAngle;
	private float fFirstX,fFirstY;
	private float fSecondX,fSecondY;
	private boolean isRotation = false;

	/**
	 * Every constructor loads the robot and charger bitmaps; setPaint must also be called
	 * before any data is drawn.
	 */
	public MapView(Context context, int length, float width, int num) {
		super(context);

		// width and num become the grid cell width and the grid count.
		GRID_WIDTH = width;
		GRID_NUM = num;
		setBackgroundColor(Color.TRANSPARENT);

		gestureDetector = new GestureDetector(context,new GestureDetectorListener());
		this.setOnTouchListener(this);
		mRobotBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.device_jqr);
		mChargingBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.device_cdq);

	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.TRANSPARENT);

		gestureDetector = new GestureDetector(context,new GestureDetectorListener());
		this.setOnTouchListener(this);
		mRobotBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.device_jqr);
		mChargingBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.device_cdq);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setBackgroundColor(Color.TRANSPARENT);
		gestureDetector = new GestureDetector(context,new GestureDetectorListener());
		this.setOnTouchListener(this);
		mRobotBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.device_jqr);
		mChargingBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.device_cdq);
	}

	/**
	 * A single tap only logs; a double tap clears both matrices and the committed pan offset.
	 */
	private class GestureDetectorListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			Log.d(TAG, "onSingleTapCofirmed");
			return super.onSingleTapConfirmed(e);
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			matrix_translate.reset();
			matrix_scale.reset();
			pos_x = 0;
			pos_y = 0;
			Log.d(TAG, "onDoubleTap");
			return true;
		}
	}

	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		mCanvas = canvas;
		// The filter adds anti-aliasing and bitmap filtering to every paint used on this canvas.
		mCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG));
		YRLog.e("绘制地图", "绘制地图");
		canvas.save();
		// Each coordinate below subtracts fCenterX/fCenterY to cancel this translate, so the map
		// keeps its origin and only the rotation pivots about the center.
		canvas.translate(fCenterX,fCenterY);
		canvas.rotate(fRotateNum);
		// Any ArrayIndexOutOfBoundsException while drawing is caught and ignored, so the frame
		// simply ends partly drawn.
		try
		{
			// Pan and zoom are applied after the rotation, so they act in the rotated frame.
			if(pointList.size() > 0 || lineList.size() > 0){
				canvas.concat(matrix_translate);//平移
				canvas.concat(matrix_scale);//放大缩小
			}

			if(pointList.size() > 0){
				for(FloatPoint p : pointList){
					if(p.getType() == 1){//类型为栅格
						// Example: cell x=2 with SCALE=1 gives (14+3.5)=17.5 px, the center of a 7
						// px cell; grid points alone are also shifted by startY.
						canvas.drawPoint((p.x*7+3.5f)*scale * SCALE-fCenterX, (p.y*7+3.5f)*scale * SCALE+startY-fCenterY, _paint);//栅格
					}
					else if(p.getType() == 10){//类型为无
						canvas.drawPoint((p.x*7+3.5f)*scale * SCALE-fCenterX, (p.y*7+3.5f)*scale * SCALE+startY-fCenterY, _paint1);//无
					}
				}
			}
			if(lineList.size() > 0){
				// Joins consecutive points; a list with one point draws no line, only the robot.
				for (int i = 0; i < lineList.size() - 1; i++) {
					canvas.drawLine((lineList.get(i).x*7+3.5f)*scale * SCALE-fCenterX, (lineList.get(i).y*7+3.5f)*scale * SCALE-fCenterY,
							(lineList.get(i+1).x*7+3.5f)*scale * SCALE-fCenterX, (lineList.get(i+1).y*7+3.5f)*scale * SCALE-fCenterY,  _paintLine);//路径
				}
				// The bitmap's top-left corner sits at the last point's cell center.
				canvas.drawBitmap(mRobotBitmap,//机器人位置
						(lineList.get(lineList.size()-1).x*7+3.5f)*scale * SCALE-fCenterX, (lineList.get(lineList.size()-1).y*7+3.5f)*scale * SCALE-fCenterY, _paintBot);
			}
			if(isHaveCharge){//当前有设置位置
				canvas.drawBitmap(mChargingBitmap,//充电桩位置
						(charge_x*7+3.5f)*scale * SCALE-fCenterX, (charge_y*7+3.5f)*scale * SCALE-fCenterY, _paintBot);
			}


		}
		catch (ArrayIndexOutOfBoundsException e)
		{
		}
	}

	/**
	 * 设置/获取地图点的列表
	 * */
	public void setPointList(List<FloatPoint> list){
		// Keeps the caller's list itself, so later edits appear on the next draw and cleanCanvas
		// empties the caller's list.
		pointList = list;
	}

	//设置充电桩
	public void setCharge(boolean isHave, float x, float y){
		// When isHave is false the old coordinates are kept and only the charger bitmap is hidden.
		isHaveCharge = isHave;
		if(isHaveCharge){
			charge_x = x;
			charge_y = y;
		}
	}

	public List<FloatPoint> getPointList(){
		return pointList;
	}

	/**
	 * 设置/获取地图线的列表
	 * **/
	public void setLineList(Vector<FloatPoint> list){
		lineList = list;
	}

	public Vector<FloatPoint> getLineList(){
		return lineList;
	}

	/**
	 * 设置画笔
	 * */
	public void setPaint(float width){
		_paint = new Paint();
		_paint.setColor(getResources().getColor(R.color.map_zhangai));
		// Example: width 1 and SCALE 2 give a 14 px point, one full cell at that scale.
		_paint.setStrokeWidth(width*7*SCALE);

		_paint1 = new Paint();
		_paint1.setColor(getResources().getColor(R.color.map_wu));
		_paint1.setStrokeWidth(width*7*SCALE);

		_paintLine = new Paint();
		_paintLine.setColor(getResources().getColor(R.color.map_line));
		_paintLine.setStrokeWidth(width*1.86f*SCALE);

		_paintBot = new Paint();
		_paintBot.setColor(getResources().getColor(R.color.map_robot));
	}

	/**
	 * Touch监听
	 * */
	@Override
	public boolean onTouch(final View v, MotionEvent event) {
		double distance;

		// Masking drops the pointer index bits so second-finger down and up events match their
		// cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				YRLog.e("1111=","333");
				mode = MODE_DRAG;

				// True at 90 and 270 degrees; the rotated branches in ACTION_MOVE and ACTION_UP
				// expect currentX to hold the raw y.
				if(fRotateNum%90 == 0 && fRotateNum%180!=0 && fRotateNum%360 !=0) {
					currentX = event.getY();
					YRLog.e("currentX=", currentX+"");
					currentY = event.getX();
					YRLog.e("currentY=", currentY+"");
				}
				else{
					currentX = event.getX();
					YRLog.e("currentX=", currentX+"");
					currentY = event.getY();
					YRLog.e("currentY=", currentY+"");
				}

				// mCurrentTime is set on every touch; a press within 500 ms of the previous one
				// clears pan and zoom.
				if(mCurrentTime!=0L && System.currentTimeMillis() - mCurrentTime<500){
					matrix_translate.reset();
					matrix_scale.reset();
					YRLog.e("1111短时间内快速点击=","$$$$$");
				}
				mCurrentTime = System.currentTimeMillis();

				break;

			case MotionEvent.ACTION_POINTER_DOWN:
				// If both fingers start at the same spot, startDis is 0 and the ratio becomes
				// infinite, which zoom clamps to 1.4.
				startDis = distance(event);//开始双指放大
				mode = MODE_ZOOM;
				YRLog.e("1111=","666");
				this.postInvalidate();
				break;

			case MotionEvent.ACTION_MOVE:
				if (mode == MODE_DRAG) {
					YRLog.e("1111=","444");
					// At 90 degrees, a finger moving 10 px right on screen gives dx 0 and dy -10
					// in map units.
					if(fRotateNum%90 == 0 && fRotateNum%180!=0 && fRotateNum%270 !=0 && fRotateNum%360 != 0){//旋转90度的位置
						YRLog.e("1111=","@@@");
						move(v, event.getY() - currentX,  currentY-event.getX());
					}else if(fRotateNum%180 == 0 && fRotateNum%360!=0){
						move(v, currentX-event.getX(),currentY - event.getY());
						YRLog.e("1111=","###");
					}else if(fRotateNum%270 == 0 && fRotateNum%360!=0){
						move(v, currentX - event.getY(), event.getX() - currentY);
						YRLog.e("1111=","***");
					}else{
						move(v, event.getX() - currentX, event.getY() - currentY);
						YRLog.e("1111移动=","移动");
					}
					YRLog.e("moveX=", event.getX() - currentX+"");
					YRLog.e("moveY=", event.getY() - currentY+"");
				} else if(mode == MODE_ZOOM){
					YRLog.e("1111=","&&&");
					distance = distance(event);
					// Moves whose fingers are 10 px apart or less are ignored.
					if (distance > 10f) {
						// Local ratio to the pinch start; it shadows the scale field.
						double scale = distance / startDis;

						float centerX = (event.getX( 1 ) + event.getX( 0 )) / 2;
						float centerY = (event.getY( 1 ) + event.getY( 0 )) / 2;
						// scale为变化前与变化后的比例
						float _s = new BigDecimal(String.valueOf(scale)).floatValue();
						float reScale = _s;
						// The first pinch move after a button zoom takes the button level as the
						// base that the finger ratio multiplies.
						if(isButtonZoom){
							_scale = map_scale;
						}
						// Example: _scale 1.2 and fingers going from 100 to 110 px apart give
						// 1.32, which is applied; going to 150 px gives 1.8, clamped to 1.4.
						zoom(centerX, centerY, reScale);
						YRLog.e("1111=","555");
					}
				}
				this.postInvalidate();
				break;

			case MotionEvent.ACTION_POINTER_UP:
				if(mode == MODE_ZOOM){
					YRLog.e("1111=","777");
					float[] val = new float[9];
					matrix_scale.getValues( val );
					// val[0] is the x scale, committed so the next pinch continues from this
					// level.
					_scale = val[0];
				}
				mode = 0;
				YRLog.e("1111=","888");
				this.postInvalidate();
				break;

			case MotionEvent.ACTION_UP:
				if(mode == MODE_DRAG){
					if(fRotateNum%90 == 0 && fRotateNum%180!=0 && fRotateNum%270 !=0 && fRotateNum%360 != 0){//旋转90度的位置
						// Adds the final drag delta, mapped the same way as in move, so the next
						// drag starts where this one ended.
						pos_x += event.getY() - currentX;
						pos_y += currentY - event.getX();
						YRLog.e("mode=","111");
					}else if(fRotateNum%180 == 0 && fRotateNum%360!=0){
						pos_x += currentX - event.getX();
						pos_y += currentY-event.getY();
						YRLog.e("mode=","222");
					}else if(fRotateNum%270 == 0 && fRotateNum%360!=0){
						pos_x += currentX-event.getY();
						pos_y += event.getX()-currentY;
						YRLog.e("mode=","333");
					}else{
						pos_x += event.getX() - currentX;
						pos_y += event.getY() - currentY;
						YRLog.e("mode=","444");
					}

					YRLog.e("1111=","111");
				}
				YRLog.e("1111=","222");
				mode = 0;
				break;
		}

		// Every event also reaches the gesture detector for double taps, and its result is what
		// onTouch returns.
		return gestureDetector.onTouchEvent(event);
	}

	//确定两点之间的距离
	private double distance(MotionEvent event) {
		YRLog.e("1111=","999");
		// Reads pointers 0 and 1, so it needs at least two fingers down; it is only called for the
		// two-finger events.
		float x = event.getX( 1 ) - event.getX( 0 );
		float y = event.getY( 1 ) - event.getY( 0 );
		return Math.sqrt( x * x + y * y );
	}

	/**
	 * 移动地图
	 * @param view
	 * @param x
	 * @param y
	 */
	private void move(View view,float x, float y)
	{
		YRLog.e("1111=","101010");
		YRLog.e("移动_x==", x+"");
		YRLog.e("移动_y==", y+"");
		YRLog.e("移动pos_x==", pos_x+"");
		YRLog.e("移动pos_y==", pos_y+"");
		// Rebuilds the translation from the committed offset plus the live delta, so repeated MOVE
		// events do not compound; pos_x 40 and a 15 px drag give 55.
		matrix_translate.reset();
		matrix_translate.preTranslate(pos_x + x, pos_y + y);
		matrix.preConcat( matrix_translate );
	}

	/**
	 * 缩放地图
	 * @param centerX
	 * @param centerY
	 * @param scale
	 */
	private void zoom( float centerX, float centerY, float scale ){
		YRLog.e("1111=","111111");
		// Clearing the flag makes only the first pinch move after a button zoom rebase _scale.
		isButtonZoom = false;
		// map_scale holds the raw finger ratio unless the product is clamped, when it holds the
		// clamp bound.
		map_scale = scale;
		float mapScale = _scale * map_scale;
		if(mapScale > ZOOMSCALE){//放大
			mapScale = ZOOMSCALE;
			map_scale = mapScale;
		}
		if(mapScale < NARROWSCALE){//缩小
			mapScale = NARROWSCALE;
			map_scale = mapScale;
		}

		// Replaces any earlier scale and pivots at the view center.
		matrix_scale.setScale( mapScale, mapScale, getWidth()/2, getHeight()/2);
	}

	/**
	 * 缩放地图
	 * @param scale
	 */
	public void zoom(float scale){
		//当前放大缩小的比例,>1时为放大，反之缩小
		map_scale = scale * 1;
		// The level is absolute, not multiplied by _scale; zoom(2) gives 1.4.
		isButtonZoom = true;
		float mapScale = scale;
		if(mapScale > ZOOMSCALE){//放大
			mapScale = ZOOMSCALE;
			map_scale = mapScale;
		}
		if(mapScale < NARROWSCALE){//缩小
			mapScale = NARROWSCALE;
			map_scale = mapScale;
		}
		matrix_scale.setScale( mapScale, mapScale, getWidth()/2, getHeight()/2);
		float val[] = new float[9];
		matrix_scale.getValues(val);

		float __x = val[0];
		float __x1 = val[2];
		float __y = val[4];
		float __y1 = val[5];
		// Maps (x0, y0) through the scale matrix, where val[2] and val[5] are its translations;
		// scale 1.2 about center 500 gives a translation of -100, so x0=100 maps to 20.
		x = x0 * __x + __x1;
		y = y0 * __y + __y1;
		YRLog.e("放大缩小x==", x+"");
		YRLog.e("放大缩小y==", y+"");

	}

	/**
	 * 获取缩放的比例
	 * @return
	 */
	public float getScale(){
		return map_scale;
	}

	/**
	 * 地图坐标还原
	 */
	public void recover(){
		// Resets pan and zoom to identity and their committed values, but does not invalidate.
		pos_x = 0;
		pos_y = 0;
		matrix_translate.reset();
		matrix_translate.preTranslate( pos_x, pos_y );
		_scale = 1;
		map_scale = _scale;
		matrix_scale.setScale(_scale, _scale, getWidth()/2, getHeight()/2);
		matrix.preConcat( matrix_translate );
	}

	/**
	 * mCanvas is the canvas from the most recent onDraw, so it is null until the view has drawn
	 * once; the zoom matrix is left unchanged.
	 */
	public void cleanCanvas() {

		Paint paint = new Paint();
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		lineList.clear();
		pointList.clear();
		matrix_translate.reset();
		mCanvas.drawPaint(paint);
		postInvalidate();
	}
	public float getfRotateNum() {
		return fRotateNum;
	}

	public void setfRotateNum(float fRotateNum) {
		// Does not invalidate; the new angle shows on the next draw.
		this.fRotateNum = fRotateNum;
		isRotation = true;
	}

	public float getfCenterX() {
		return fCenterX;
	}

	public void setfCenterX(float fCenterX) {
		this.fCenterX = fCenterX;
	}

	public float getfCenterY() {
		return fCenterY;
	}

	public void setfCenterY(float fCenterY) {
		this.fCenterY = fCenterY;
	}

	public void recycledBitMap() {
		// The null and isRecycled checks make repeated calls do nothing.
		if(mRobotBitmap != null && !mRobotBitmap.isRecycled()){
			mRobotBitmap.recycle();
			mRobotBitmap = null;
		}
		if(mChargingBitmap!=null&&!mChargingBitmap.isRecycled()){
			mChargingBitmap.recycle();
			mChargingBitmap = null;
		}
	}

}
