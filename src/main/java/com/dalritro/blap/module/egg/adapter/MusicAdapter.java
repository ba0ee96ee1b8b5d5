/*
 * Shows a list of ActionGameInfo entries as rows with name, description and a formatted duration.
 * One row at a time can be highlighted, and taps on a row are passed to a listener. setData stores
 * the highlighted position and rebinds all rows; onBindViewHolder compares each position with it
 * to set the selected state and choose which of two animated images shows. Each holder starts its
 * images' animations when it is created. The click handler reads the row position when the tap
 * happens.
 */
package com.dalritro.blap.module.egg.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalritro.blap.R;
import com.dalritro.blap.module.egg.bean.ActionGameInfo;
import com.dalritro.blap.module.egg.listener.MusicViewPagerClickListener;
import com.dalritro.blap.utils.DateUtils;

import java.util.List;

public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.ViewHolder> {

    /**
     * Holds the caller's list reference; changes the caller makes to it show only after a notify
     * call, and setData is the only method here that sends one.
     */
    private List<ActionGameInfo> mList;

    private MusicViewPagerClickListener musicViewPagerClickListener;

    /**
     * Each new ViewHolder overwrites these, so they hold only the drawables of the most recently
     * created holder.
     */
    private AnimationDrawable animationDrawable;
    private AnimationDrawable animationDrawable1;

    /**
     * -1 matches no adapter position, since positions start at 0, so no row starts highlighted.
     */
    private int itemPosition = -1;

    public MusicAdapter(List<ActionGameInfo> list) {
        this.mList = list;
    }

    /**
     * notifyDataSetChanged rebinds every row, which clears the old highlight and applies the new
     * one; passing -1 clears all highlights.
     */
    public void setData(int position) {
        this.itemPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public MusicAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vp_adapter_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.tvName.setText(mList.get(position).getMusicName() == null ? "" : mList.get(position).getMusicName());
        holder.tvDec.setText(mList.get(position).getMusicDesc() == null ? "" : mList.get(position).getMusicDesc());
        // Duration is a string: null, "" or the literal "null" give a blank time. Otherwise it is
        // parsed as an int and passed to DateUtils.toMSs, so a non-numeric value throws
        // NumberFormatException.
        if (mList.get(position).getDuration() != null && !mList.get(position).getDuration().equals("") && !mList.get(position).getDuration().equals("null")) {
            holder.tvTime.setText(DateUtils.toMSs(Integer.parseInt(mList.get(position).getDuration())));
        } else {
            holder.tvTime.setText("");
        }
        // Both branches set every state they touch, so a recycled holder does not keep a previous
        // row's highlight. The selected row shows mImageView, and the others show mImageView1.
        if (itemPosition == position) {
            holder.tvName.setSelected(true);
            holder.tvDec.setSelected(true);
            holder.tvTime.setSelected(true);
            holder.mImageView1.setVisibility(View.GONE);
            holder.mImageView.setVisibility(View.VISIBLE);
        }else{
            holder.tvName.setSelected(false);
            holder.tvDec.setSelected(false);
            holder.tvTime.setSelected(false);
            holder.relativeLayout.setSelected(false);
            holder.mImageView.setVisibility(View.GONE);
            holder.mImageView1.setVisibility(View.VISIBLE);
        }
        // The tag records the bound position, but the click handler below uses getAdapterPosition
        // instead.
        holder.relativeLayout.setTag(position);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the adapter can be built before data arrives.
        return mList == null ? 0 : mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImageView, mImageView1;
        public RelativeLayout relativeLayout;
        public TextView tvName, tvDec, tvTime;

        public ViewHolder(View view) {
            super(view);
            mImageView = view.findViewById(R.id.img);
            mImageView1 = view.findViewById(R.id.img_1);
            relativeLayout = view.findViewById(R.id.root);

            tvName = view.findViewById(R.id.tv_name);
            tvDec = view.findViewById(R.id.tv_dec);
            tvTime = view.findViewById(R.id.tv_time);

            // The backgrounds are cast to AnimationDrawable, so a background of another drawable
            // type throws ClassCastException; a null background is only skipped.
            animationDrawable = (AnimationDrawable) mImageView.getBackground();
            animationDrawable1 = (AnimationDrawable) mImageView1.getBackground();

            if (animationDrawable != null && !animationDrawable.isRunning()) {
                animationDrawable.start();
            }
            if (animationDrawable1 != null && !animationDrawable1.isRunning()) {
                animationDrawable1.start();
            }
            // getAdapterPosition is read at tap time, so it reflects moves since binding; while a
            // layout is pending it can be RecyclerView.NO_POSITION (-1). Taps are ignored while no
            // listener is set.
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (musicViewPagerClickListener != null) {
                        musicViewPagerClickListener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Can be set before or after holders exist, because each click handler reads this field only
     * when a tap happens.
     */
    public void setMusicViewPagerClickListener(MusicViewPagerClickListener musicViewPagerClickListener) {
        this.musicViewPagerClickListener = musicViewPagerClickListener;
    }
}
