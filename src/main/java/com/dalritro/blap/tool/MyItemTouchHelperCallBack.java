/*
 * Drives drag-to-reorder and swipe gestures on a RecyclerView list through ItemTouchHelper. Moves
 * and swipes are passed as adapter positions to the ItemTouchMoveListener given to the
 * constructor. While a gesture is active the item is restyled: its text turns white and the rl
 * container is selected, and the ll layout is shown during a swipe. clearView restores all of this
 * when the gesture ends. Every item layout must contain views with the ids tv_time, tv_name, rl
 * and ll, since they are looked up and cast without checks.
 */
package com.dalritro.blap.tool;

import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalritro.blap.R;

public class MyItemTouchHelperCallBack extends ItemTouchHelper.Callback {
    private ItemTouchMoveListener mItemTouchMoveListener;
    /**
     * The listener is called on every move and swipe, so it must not be null.
     */
    public MyItemTouchHelperCallBack(ItemTouchMoveListener itemTouchMoveListener) {
        this.mItemTouchMoveListener = itemTouchMoveListener;
    }
    @Override
    public boolean isLongPressDragEnabled() {
        //false 固定长按事件  手动实现
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder){
        //支持上下的拖拽
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // Dragging is limited to up and down; the second argument sets the swipe directions.
        return makeMovementFlags(dragFlags, 12);

    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Items of different view types never swap, so a dragged row is not moved over a row of
        // another type.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        //拖动更新位置
        mItemTouchMoveListener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        // The listener's result is not used. Returning false means ItemTouchHelper does not call
        // onMoved, so reordering the data is left to the listener.
        return false;
    }

    /**
     * Passes the swiped item's adapter position to onItemRemove. That position is
     * RecyclerView.NO_POSITION (-1) if the holder is no longer bound.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
        //滑动删除
        mItemTouchMoveListener.onItemRemove(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Runs when a drag or swipe starts. The idle state is skipped because ItemTouchHelper may
        // pass a null viewHolder then.
        if(actionState!=ItemTouchHelper.ACTION_STATE_IDLE){
            TextView tv = (TextView) viewHolder.itemView.findViewById(R.id. tv_time);
            RelativeLayout relativeLayout = (RelativeLayout) viewHolder.itemView.findViewById(R.id.rl);
            TextView tv_name = (TextView) viewHolder.itemView.findViewById(R.id. tv_name);
            tv.setTextColor(Color.WHITE);
            tv_name.setTextColor(Color.WHITE);
            relativeLayout.setSelected(true);
            int position = viewHolder.getAdapterPosition();

        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Called when the gesture ends. It undoes the changes above: the text goes back to tv_red,
        // rl is deselected and the ll layout is hidden again.
        LinearLayout linearLayout = (LinearLayout) viewHolder.itemView.findViewById(R.id.ll);
        TextView tv = (TextView) viewHolder.itemView.findViewById(R.id. tv_time);
        RelativeLayout relativeLayout = (RelativeLayout) viewHolder.itemView.findViewById(R.id.rl);
        TextView tv_name = (TextView) viewHolder.itemView.findViewById(R.id. tv_name);
        tv.setTextColor(viewHolder.itemView.getContext().getResources().getColor(R.color.tv_red));
        tv_name.setTextColor(viewHolder.itemView.getContext().getResources().getColor(R.color.tv_red));
        relativeLayout.setSelected(false);
        linearLayout.setVisibility(View.GONE);
        super.clearView(recyclerView, viewHolder);
    }


    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // On every frame of a swipe the ll layout is made visible; drag frames leave it unchanged.
        if(actionState ==ItemTouchHelper.ACTION_STATE_SWIPE){
            int position = viewHolder.getAdapterPosition();
            LinearLayout linearLayout = (LinearLayout) viewHolder.itemView.findViewById(R.id.ll);
            linearLayout.setVisibility(View.VISIBLE);

        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
