/*
 * Caches the views of one clean-record list row and forwards taps on the whole row to the two
 * listeners given at construction. The adapter reads the public view fields to fill the row. It
 * identifies a click by the row's adapter position, not by its data.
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
 * 清洁记录
 */
public class CleanRecordHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    public TextView tv_day,tv_the_cleaning_time,tv_clean_area,tv_clean_time,tv_cleaning_time;
    public ImageView iv_delete,iv_jt;
    private MyItemClickListener mListener;
    private MyItemLongClickListener mLongClickListener;

    /**
     * Every findViewById runs once here rather than on each bind. Either listener may be null, and
     * the handlers below then ignore that kind of tap.
     */
    public CleanRecordHolder(View itemView, MyItemClickListener listener, MyItemLongClickListener longClickListener) {
        super(itemView);
        iv_delete = (ImageView)itemView.findViewById(R.id.iv_delete);
        iv_jt = (ImageView)itemView.findViewById(R.id.iv_jt);
        tv_day = (TextView)itemView.findViewById(R.id.tv_day);
        tv_the_cleaning_time = (TextView)itemView.findViewById(R.id.tv_the_cleaning_time);
        tv_cleaning_time = (TextView)itemView.findViewById(R.id.tv_cleaning_time);
        tv_clean_area = (TextView)itemView.findViewById(R.id.tv_clean_area);
        tv_clean_time = (TextView)itemView.findViewById(R.id.tv_clean_time);
        mListener = listener;
        mLongClickListener = longClickListener;
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (mListener != null) {
            // The listener receives the row view and its current position, so it must look the
            // record up in the adapter's list itself.
            mListener.onItemClick(view, getPosition());
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (mLongClickListener != null) {
            mLongClickListener.onItemLongClick(view, getPosition());
        }
        // Returns true even when no long-click listener is set, so the long press is always
        // consumed and Android does not also fire the normal click when the finger lifts.
        return true;
    }
}
