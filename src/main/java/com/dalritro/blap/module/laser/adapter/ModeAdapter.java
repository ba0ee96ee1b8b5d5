/*
 * Lists ClearDialogBean entries as a single-choice list: the entry whose clear sign equals the
 * selected string is drawn in the theme color and the others in the default word color. A tap on a
 * row goes to the listener set by setSaveSelectClick as the row's position; the adapter does not
 * change the selection itself. setDate only stores a new selected sign, so the caller must notify
 * the adapter before rows recolor. A divider is drawn under each row except the last.
 */
package com.dalritro.blap.module.laser.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalritro.blap.R;
import com.dalritro.blap.module.devicecontrol.bean.ClearDialogBean;
import com.dalritro.blap.utils.YRLog;

import java.util.List;

public class ModeAdapter extends RecyclerView.Adapter<ModeAdapter.MyViewHolder> {

    private Context mContext;
    private String mSelectSrt;
    private List<ClearDialogBean> mClearDialogBeen;
    private onSaveSelectClickListener mSelectClickListener;
    private LayoutInflater inflater;

    /**
     * The list is kept by reference, so the caller's later changes show on the next redraw.
     */
    public ModeAdapter(Context context, String selectSrt, List<ClearDialogBean> clearDialogBeen) {
        this.mContext = context;
        this.mSelectSrt = selectSrt;
        this.mClearDialogBeen = clearDialogBeen;
        inflater = LayoutInflater.from(context);
    }

    public void setDate(String selectSrt) {
        mSelectSrt = selectSrt;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_dialog_appionttime, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        YRLog.e("模式选择适配器", "position=" + position + "mSelectSrt=" + mSelectSrt);
        YRLog.e("模式选择适配器", "position=" + position + "mClearDialogBeen.get(position).getClearSign()=" + mClearDialogBeen.get(position).getClearSign());
        // Only the last row hides its divider; with 3 entries, position 2 has no line.
        if (position + 1 == mClearDialogBeen.size()) {
            holder.mVwLine.setVisibility(View.GONE);
        } else {
            holder.mVwLine.setVisibility(View.VISIBLE);
        }
        // A null selection highlights no row, and the equals test needs the sign to match in full;
        // both branches set a color because recycled rows keep their last color.
        if (mSelectSrt != null && mSelectSrt.equals(mClearDialogBeen.get(position).getClearSign())) {
            holder.mTextView.setTextColor(mContext.getResources().getColor(R.color.app_theme_color));

        } else {
            holder.mTextView.setTextColor(mContext.getResources().getColor(R.color.black_word));
        }

        holder.mTextView.setText(mClearDialogBeen.get(position).getClearName());
        // The position captured is the one at bind time, and with no listener set a tap does
        // nothing.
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
        View mVwLine;


        public MyViewHolder(View itemView) {
            super(itemView);
            mRtMode = (RelativeLayout) itemView.findViewById(R.id.rt_mode);
            mTextView = (TextView) itemView.findViewById(R.id.tv_name);
            mVwLine = itemView.findViewById(R.id.view_line);
        }
    }

}
