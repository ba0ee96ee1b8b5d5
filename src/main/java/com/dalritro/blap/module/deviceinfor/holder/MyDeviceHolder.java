/*
 * Row view holder for the device list. It finds the robot picture, fault icon, set-current icon,
 * name label and state label once. Row clicks and long clicks are passed on, together with the
 * row's position, to the listeners given to the constructor.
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
 * 我的设备
 */
public class MyDeviceHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    public ImageView iv_device_imag, iv_device_fault, iv_set_current;
    public TextView tv_device_name, tv_device_state;
    private MyItemClickListener mListener;
    private MyItemLongClickListener mLongClickListener;

    /**
     * Both listeners are optional; only the row view gets them. iv_set_current gets its own
     * listener from the adapter.
     */
    public MyDeviceHolder(View itemView, MyItemClickListener listener, MyItemLongClickListener longClickListener) {
        super(itemView);
        iv_device_imag = (ImageView) itemView.findViewById(R.id.iv_device_imag);
        iv_device_fault = (ImageView) itemView.findViewById(R.id.iv_device_fault);
        // Once this icon has its own click listener, a tap on it is handled by the icon and does
        // not reach the row's onClick below.
        iv_set_current = (ImageView) itemView.findViewById(R.id.iv_set_current);
        tv_device_name = (TextView) itemView.findViewById(R.id.tv_device_name);
        tv_device_state = (TextView) itemView.findViewById(R.id.tv_device_state);
        mListener = listener;
        mLongClickListener = longClickListener;
        // Set on the whole row, so taps on the name, state or picture all count as row clicks.
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (mListener != null) {
            // getPosition gives the row's position at the moment of the click.
            mListener.onItemClick(view, getPosition());
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (mLongClickListener != null) {
            mLongClickListener.onItemLongClick(view, getPosition());
        }
        // Always true, so a long press never also fires the row's click, whether or not a
        // long-click listener is set.
        return true;
    }
}
