/*
 * Shows a list of ActionGameInfo entries as swipeable rows and passes row gestures to a single
 * onSwipeListener. onBindViewHolder fills in the name and duration, shows one of four images by
 * position, and colors the row by whether it is at index. The index field is shared by
 * setData(int), the bind step and the expand callback. Until setOnMenuClickListener is called,
 * taps do nothing. Replacing the list or the index redraws every row through notifyDataSetChanged.
 */
package com.dalritro.blap.module.egg.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalritro.blap.R;
import com.dalritro.blap.module.egg.bean.ActionGameInfo;
import com.dalritro.blap.utils.DateUtils;
import com.dalritro.blap.widget.SwipeMenuLayout;

import java.util.List;

public class MyActionGameListAdapter extends RecyclerView.Adapter<MyActionGameListAdapter.ViewHolder> {
    /**
     * Position of the highlighted row; as an int field it starts at 0, so the first row is
     * highlighted until it is set otherwise.
     */
    private int index;
    private Context context;
    private List<ActionGameInfo> mDataList;
    private onSwipeListener mOnSwipeListener;

    public MyActionGameListAdapter(Context context, List<ActionGameInfo> mDataList) {
        this.context = context;
        this.mDataList = mDataList;
    }

    public void setData(int index) {
        this.index = index;
        notifyDataSetChanged();
    }

    public void setData(List<ActionGameInfo> mDataList) {
        this.mDataList = mDataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myaction_game, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        ((SwipeMenuLayout) holder.itemView).setIos(false).setLeftSwipe(false);
        //设置内容
        ActionGameInfo actionGameInfo = mDataList.get(position);
        // An empty or missing name clears the row's name.
        if (actionGameInfo.getProName() != null && !actionGameInfo.getProName().isEmpty()) {
            holder.tv_name.setText(mDataList.get(position).getProName());
        } else {
            holder.tv_name.setText("");
        }

        // The duration text is parsed as a long and multiplied by 1000 before formatting, e.g.
        // "90" becomes 90000L; text that is not a number makes Long.parseLong throw
        // NumberFormatException.
        if (actionGameInfo.getDuration() != null && !actionGameInfo.getDuration().isEmpty()) {
            holder.tv_time.setText(DateUtils.timeParse(Long.parseLong(mDataList.get(position).getDuration()) * 1000L));
        } else {
            holder.tv_time.setText("");
        }
        // position % 4 cycles the visible image: rows 0 and 4 show img_rl1, 1 shows img_rl2, 2
        // shows img_rl3, 3 and 7 show img_rl. Each branch sets all four images because a recycled
        // holder keeps the previous row's visibility.
        int i = position % 4;
        if (i == 0) {
            holder.img_rl1.setVisibility(View.VISIBLE);
            holder.img_rl2.setVisibility(View.GONE);
            holder.img_rl3.setVisibility(View.GONE);
            holder.img_rl.setVisibility(View.GONE);
        }
        if (i == 1) {
            holder.img_rl1.setVisibility(View.GONE);
            holder.img_rl2.setVisibility(View.VISIBLE);
            holder.img_rl3.setVisibility(View.GONE);
            holder.img_rl.setVisibility(View.GONE);
        }
        if (i == 2) {
            holder.img_rl1.setVisibility(View.GONE);
            holder.img_rl2.setVisibility(View.GONE);
            holder.img_rl3.setVisibility(View.VISIBLE);
            holder.img_rl.setVisibility(View.GONE);
        }
        if (i == 3) {
            holder.img_rl1.setVisibility(View.GONE);
            holder.img_rl2.setVisibility(View.GONE);
            holder.img_rl3.setVisibility(View.GONE);
            holder.img_rl.setVisibility(View.VISIBLE);
        }

        // Both branches set the colors and the selected state so that a recycled view never keeps
        // another row's highlight.
        if (index == position) {
            holder.tv_time.setTextColor(context.getResources().getColor(R.color.white));
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.white));
            holder.rl.setSelected(true);
        } else {
            holder.tv_time.setTextColor(context.getResources().getColor(R.color.red));
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.red));
            holder.rl.setSelected(false);
        }
        // Opening the menu highlights this row, reports the new and old index, then updates index.
        // No notify is issued, so the previously highlighted row keeps its colors until it is
        // bound again. Closing the menu reports a click with the row's current selected state.
        holder.mSwipeMenuLayout.setOnExpandListener(new SwipeMenuLayout.onSwipeExpandListener() {
            @Override
            public void onExpand(boolean isExpand) {
                if (isExpand) {
                    holder.tv_time.setTextColor(context.getResources().getColor(R.color.white));
                    holder.tv_name.setTextColor(context.getResources().getColor(R.color.white));
                    holder.rl.setSelected(true);
                    if (mOnSwipeListener != null) {
                        // The old index is passed before index is overwritten, so the listener
                        // gets (new, old), e.g. (3, 0) when row 3 is expanded from the starting
                        // state.
                        mOnSwipeListener.onMediaPlayerState(holder.getAdapterPosition(), index);
                    }
                    index = holder.getAdapterPosition();
                } else {
                    if (mOnSwipeListener != null) {
                        mOnSwipeListener.onClick(holder.getAdapterPosition(), holder.rl.isSelected());
                    }
                }
            }
        });
        holder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnSwipeListener != null) {
                    mOnSwipeListener.onClick(holder.getAdapterPosition(), holder.rl.isSelected());
                }
            }
        });
        holder.imageDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSwipeListener != null) {
                    mOnSwipeListener.onDelClick(holder.getAdapterPosition());
                }
            }
        });
        holder.imagePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSwipeListener != null) {
                    mOnSwipeListener.onPlayClick(holder.getAdapterPosition());
                }
            }
        });
        // Returning false leaves the long press unconsumed, so rl's click listener can also fire
        // when the press ends.
        holder.rl.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnSwipeListener != null) {
                    mOnSwipeListener.onLongClick(holder.getAdapterPosition());
                }
                return false;
            }
        });
    }

    /**
     * 给menu设置点击事件的接口
     */
    public void setOnMenuClickListener(onSwipeListener menuClickListener) {
        // Only one listener is held: a later call replaces it, and null turns off every callback.
        this.mOnSwipeListener = menuClickListener;
    }

    /**
     * Positions come from getAdapterPosition, which can be RecyclerView.NO_POSITION (-1) while an
     * adapter update is pending.
     */
    public interface onSwipeListener {
        void onPlayClick(int position);

        void onDelClick(int position);

        /**
         * isE is rl's selected state at the moment of the tap or the menu close.
         */
        void onClick(int position, boolean isE);

        void onMediaPlayerState(int newIndex, int oldIndex);

        void onLongClick(int position);
    }


    /**
     * The fields are not private so that the binding class can assign and clear them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.rl)
        RelativeLayout rl;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.img_rl)
        ImageView img_rl;
        @BindView(R.id.img_rl1)
        ImageView img_rl1;
        @BindView(R.id.img_rl2)
        ImageView img_rl2;
        @BindView(R.id.img_rl3)
        ImageView img_rl3;
        @BindView(R.id.slidView)
        SwipeMenuLayout mSwipeMenuLayout;
        @BindView(R.id.image_play)
        ImageView imagePlay;
        @BindView(R.id.image_delete)
        ImageView imageDelete;


        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView; they stay null until this runs.
            ButterKnife.bind(this, itemView);
        }
    }
}
