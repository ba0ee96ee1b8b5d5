/*
 * Shows a list of ClearDialogBean options as text rows, each with an icon drawn above its text.
 * The row whose clear sign equals the current selection string is drawn in the app theme color
 * with its selected icon. Every other row is drawn in default black with its normal icon. A tap on
 * a row hands its position to the listener set through setSaveSelectClick, and the adapter does
 * not change the selection itself.
 */
package com.dalritro.blap.module.devicecontrol.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalritro.blap.R;
import com.dalritro.blap.module.devicecontrol.bean.ClearDialogBean;

import java.util.List;

public class ClearDialogAdapter extends RecyclerView.Adapter<ClearDialogAdapter.MyViewHolder> {
    /**
     * Backing list; it must not be null, since getItemCount and every bind read it directly.
     */
    private List<ClearDialogBean> mClearDialogBeen;
    private LayoutInflater inflater;
    private onSaveSelectClickListener mSelectClickListener;
    private Context mContext;
    /**
     * Clear sign of the selected option; null leaves every row in the unselected style.
     */
    private String mSelectSrt;

    public ClearDialogAdapter(Context mContext, String mSelectSrt, List<ClearDialogBean> mClearDialogBeen) {
        this.mContext = mContext;
        this.mSelectSrt = mSelectSrt;
        this.mClearDialogBeen = mClearDialogBeen;
        this.inflater = LayoutInflater.from(mContext);
    }

    /**
     * Only replaces the selection string; rows already bound keep their look until the adapter
     * rebinds them, for example after notifyDataSetChanged.
     */
    public void setDate(String mSelectSrt) {
        this.mSelectSrt = mSelectSrt;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mTextView;

        public MyViewHolder(View view) {
            super(view);
            mTextView = (TextView) view.findViewById(R.id.tv_dialog);
        }
    }


    @Override
    public ClearDialogAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_grid_dialog, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ClearDialogAdapter.MyViewHolder holder, final int position) {
        // Selection is matched by exact string equality on clearSign, so the selection string must
        // equal a row's sign character for character.
        if (mSelectSrt != null && mSelectSrt.equals(mClearDialogBeen.get(position).getClearSign())) {
            holder.mTextView.setTextColor(mContext.getResources().getColor(R.color.app_theme_color));
            // A resource id of 0 means the row has no icon, so the drawable is cleared.
            if (mClearDialogBeen.get(position).getImageSelect() != 0) {
                holder.mTextView.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(mClearDialogBeen.get(position).getImageSelect()), null, null);
            } else {
                holder.mTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        } else {
            if (mClearDialogBeen.get(position).getImage() != 0) {
                holder.mTextView.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(mClearDialogBeen.get(position).getImage()), null, null);
            } else {
                holder.mTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            // Both branches set the color and the drawable because a recycled holder keeps
            // whatever the previous row set on its TextView.
            holder.mTextView.setTextColor(mContext.getResources().getColor(R.color.default_black));
        }
        holder.mTextView.setText(mClearDialogBeen.get(position).getClearName());
        // The listener field is read at tap time, so a listener set after binding still receives
        // taps; the position passed is the one captured at this bind.
        holder.mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSelectClickListener != null) {
                    mSelectClickListener.onSaveSelectClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mClearDialogBeen.size();
    }

    public void setSaveSelectClick(onSaveSelectClickListener clickListener) {
        this.mSelectClickListener = clickListener;
    }


    /**
     * 回调接口
     */
    public interface onSaveSelectClickListener {
        void onSaveSelectClick(int position);
    }
}
