/*
 * Touch interceptor for a RecyclerView that reports scroll and fling gestures, along with the
 * child view under the latest touch and its adapter position. Each event it sees first records the
 * RecyclerView and the child under the touch point, then goes to a GestureDetector whose callbacks
 * forward to the OnItemClickListener. It never claims the event, so the RecyclerView and its items
 * keep handling touches as usual.
 */
package com.dalritro.blap.tool;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private OnItemClickListener mListener;
    private GestureDetector mGestureDetector;
    /**
     * Found again on every event, so during a scroll it follows the finger rather than the item
     * where the gesture began. It is null over empty space, and then no callback fires.
     */
    private View childView;
    private RecyclerView touchView;

    public interface OnItemClickListener {

        void onScroll(MotionEvent e1, MotionEvent e2, View childView, int childAdapterPosition);

        void onFling(MotionEvent e1, MotionEvent e2, View childView, int childAdapterPosition);
    }

    public RecyclerItemClickListener(Context context, final OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override

            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (childView != null && mListener != null) {
                    // getChildAdapterPosition can return RecyclerView.NO_POSITION (-1) for a child
                    // that is not bound to an adapter item.
                    mListener.onScroll(e1, e2, childView, touchView.getChildAdapterPosition(childView));
                }


                // This return value only goes back to the detector; onInterceptTouchEvent ignores
                // it.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (childView != null && mListener != null) {
                    mListener.onFling(e1, e2, childView, touchView.getChildAdapterPosition(childView));
                }
                return true;
            }

        });
    }


    @Override

    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Both fields are set before the detector runs, so callbacks that fire inside onTouchEvent
        // see the current view and child.
        touchView = rv;

        childView = rv.findChildViewUnder(e.getX(), e.getY());


        mGestureDetector.onTouchEvent(e);

        /**
         * 在return false的时候，事件还是会继续传递的，
         * 只不过与RecyclerView无关，即RecyclerView的onTouchEvent(event)没有执行，
         * 但是RecyclerView的子控件的onTouchEvent()会继续执行。
         * 所以item的点击、长按事件不受影响。
         */
        return false;

    }


    /**
     * Left empty: since interception never happens, the RecyclerView does not route events here.
     */
    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }


}
