/*
 * Shows two lists as one. Positions below recentList's size map into recentList, and the rest map
 * into allList, shifted back by that size. Each row shows the product's name, model and an image
 * loaded through GlideUtilsB. Each row's click handler keeps whether the row is recent and its
 * list index as they were at bind time. setData replaces both lists and redraws every row.
 */
package com.dalritro.blap.module.adddevice.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalritro.blap.R;
import com.dalritro.blap.app.DalriTroApplication;
import com.dalritro.blap.module.adddevice.activity.ResetDeviceActivity;
import com.dalritro.blap.module.adddevice.bean.SelectDeviceBean;
import com.dalritro.blap.utils.GlideUtilsB;

import java.util.List;

/**
 * 选择机器人商品的列表：先列最近绑定过的，再列全部商品。点最近绑定的一项直接去重置页；
 * 点全部商品的一项把它在全部商品里的位置交给 onItemClickListener。
 */
public class SelectDeviceAdapter extends RecyclerView.Adapter<SelectDeviceAdapter.ViewHolder> {

    private final Context mContext;
    private final String type;
    /**
     * type and isBin are only passed, unchanged, to ResetDeviceActivity.launch when a recent row
     * is clicked.
     */
    private final boolean isBin;
    private List<SelectDeviceBean> recentList;
    private List<SelectDeviceBean> allList;
    /**
     * Null until setSaveSelectClick is called; until then, clicks on all-goods rows do nothing.
     */
    private onItemClickListener mListener;

    public SelectDeviceAdapter(Context context, List<SelectDeviceBean> recentList, List<SelectDeviceBean> allList, String type, boolean isBin) {
        this.mContext = context;
        this.recentList = recentList;
        this.allList = allList;
        this.type = type;
        this.isBin = isBin;
    }

    /**
     * Neither list may be null, because getItemCount and onBindViewHolder call size() on both.
     */
    public void setData(List<SelectDeviceBean> recentList, List<SelectDeviceBean> allList) {
        this.recentList = recentList;
        this.allList = allList;
        notifyDataSetChanged();
    }

    public void setSaveSelectClick(onItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_select_device, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Example: with 2 recent and 5 all-goods items, position 3 is not recent, so index is 3 -
        // 2 = 1, the second all-goods item.
        final boolean recent = position < recentList.size();
        final int index = recent ? position : position - recentList.size();
        final SelectDeviceBean bean = recent ? recentList.get(index) : allList.get(index);
        holder.name.setText(bean.getRobotName());
        holder.model.setText(bean.getRobotModel());
        GlideUtilsB.displayCustomQualityImage(bean.getRobotImg(), holder.image, 100);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recent) {
                    ResetDeviceActivity.launch(mContext, bean.getRobotId(), bean.getRobotImg(), bean.getRobotModel(), type, bean.getInModel(), isBin);
                    // mContext is cast to Activity, so the adapter must be built with an Activity
                    // context or this cast fails; the activity is then handed to
                    // DalriTroApplication.addActivity.
                    DalriTroApplication.getInstance().addActivity((Activity) mContext);
                } else if (mListener != null) {
                    // The listener gets the index within allList, not the adapter position, so it
                    // can read allList.get(position) directly.
                    mListener.onItemClick(index);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the sum of both lists, so a product that is in both lists appears
        // twice.
        return recentList.size() + allList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView model;

        ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image_robot);
            name = (TextView) itemView.findViewById(R.id.text_robot_name);
            model = (TextView) itemView.findViewById(R.id.text_robot_model);
        }
    }

    public interface onItemClickListener {
        void onItemClick(int position);
    }
}
