/*
 * Row view holder for the schedule list. It looks up the row's day and time labels, the choose and
 * expand icons and the time area once, when the holder is made. It then forwards row clicks and
 * long clicks, with the row's position, to listeners the adapter supplies.
 */
package com.dalritro.blap.module.deviceinfor.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalritro.blap.R;
import com.dalritro.blap.module.common.listener.MyItemClickListener;
import com.dalritro.blap.module.common.listener.MyItemLongClickListener;

/**
 * 预约时间
 */
public class AppointmentHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    public TextView tv_day, tv_time;
    public ImageView iv_choose, iv_launch;
    public View rv_time;
    private MyItemClickListener mListener;
    private MyItemLongClickListener mLongClickListener;

    /**
     * Both listeners are optional; only the row view gets them.
     */
    public AppointmentHolder(View itemView, MyItemClickListener listener, MyItemLongClickListener longClickListener) {
        super(itemView);
        tv_day = (TextView) itemView.findViewById(R.id.tv_day);
        tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        iv_choose = (ImageView) itemView.findViewById(R.id.iv_choose);
        iv_launch = (ImageView) itemView.findViewById(R.id.iv_launch);
        rv_time = itemView.findViewById(R.id.rv_time);
        mListener = listener;
        mLongClickListener = longClickListener;
        // Listeners go on the whole row, so a tap on any child view that has no listener of its
        // own counts as a row click.
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (mListener != null) {
            // getPosition gives the row's position at the moment of the click, not at bind time.
            mListener.onItemClick(view, getPosition());
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (mLongClickListener != null) {
            mLongClickListener.onItemLongClick(view, getPosition());
        }
        // Returns true even when no listener is set, so the long press is always consumed and no
        // ordinary click follows it on release.
        return true;
    }
}
