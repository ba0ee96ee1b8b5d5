/*
 * Single-choice mode list for a dialog: each ClearDialogBean row shows its name, and the row whose
 * clear sign equals the selected string gets the theme color and a visible check icon. A row tap
 * reports only its position to the listener from setSaveSelectClick. The caller then has to pick
 * the new sign, call setDate and refresh the list, because the adapter changes nothing on a tap.
 */
package com.dalritro.blap.module.laser.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalritro.blap.R;
import com.dalritro.blap.module.devicecontrol.bean.ClearDialogBean;
import com.dalritro.blap.utils.YRLog;

import java.util.List;

/**
 * 功能：模式对话框适配器
 */
public class ModeDialogAdapter extends RecyclerView.Adapter<ModeDialogAdapter.MyViewHolder> {

    private Context mContext;
    private String mSelectSrt;
    private List<ClearDialogBean> mClearDialogBeen;
    private onSaveSelectClickListener mSelectClickListener;
    private LayoutInflater inflater;

    public ModeDialogAdapter(Context context, String selectSrt, List<ClearDialogBean> clearDialogBeen) {
        this.mContext = context;
        this.mSelectSrt = selectSrt;
        this.mClearDialogBeen = clearDialogBeen;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the new selection without notifying, so nothing redraws until the caller notifies the
     * adapter.
     */
    public void setDate(String selectSrt) {
        mSelectSrt = selectSrt;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.rc_item_mode, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        YRLog.e("模式选择适配器", "position=" + position + "mSelectSrt=" + mSelectSrt);
        YRLog.e("模式选择适配器", "position=" + position + "mClearDialogBeen.get(position).getClearSign()=" + mClearDialogBeen.get(position).getClearSign());
        // Both branches set color and icon visibility because recycled rows keep the look of the
        // row they showed last; e.g. selected sign "2" lights only the entry whose sign is "2",
        // and a null selection lights none.
        if (mSelectSrt != null && mSelectSrt.equals(mClearDialogBeen.get(position).getClearSign())) {
            holder.mTextView.setTextColor(mContext.getResources().getColor(R.color.app_theme_color));
            holder.mIvSelected.setVisibility(View.VISIBLE);
        } else {
            holder.mTextView.setTextColor(mContext.getResources().getColor(R.color.black_word));
            holder.mIvSelected.setVisibility(View.GONE);
        }

        holder.mTextView.setText(mClearDialogBeen.get(position).getClearName());
        // A new listener is made on each bind and captures that bind's position; with no listener
        // set, taps are ignored.
        holder.mRtMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectClickListener != null) {
                    mSelectClickListener.onSaveSelectClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must not be null, since its size is read without a check.
        return mClearDialogBeen.size();
    }

    public interface onSaveSelectClickListener {
        void onSaveSelectClick(int position);
    }

    public void setSaveSelectClick(onSaveSelectClickListener listener) {
        this.mSelectClickListener = listener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mRtMode;
        TextView mTextView;
        ImageView mIvSelected;

        /**
         * The row layout must contain rt_mode, tv_name and iv_selected, because binding uses these
         * views without null checks.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            mRtMode = (RelativeLayout) itemView.findViewById(R.id.rt_mode);
            mTextView = (TextView) itemView.findViewById(R.id.tv_name);
            mIvSelected = (ImageView) itemView.findViewById(R.id.iv_selected);

        }
    }


}
