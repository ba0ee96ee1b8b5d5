/*
 * Multi-choice list of week days for a repeat dialog. The selected string decides which rows bind
 * with their check marked, and weeekIds keeps a running list of chosen signs, each ending in a
 * comma, that check taps edit and getCheckWeekIds returns. The constructor and setDate seed
 * weeekIds from the selected string, and initCheckIds empties it. Tapping the check icon toggles
 * both the icon state and the sign in weeekIds, while tapping elsewhere on the row only reports
 * its position to the listener.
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
 * 功能：一周中的哪些天的适配器
 */
public class WeekDialogAdapter extends RecyclerView.Adapter<WeekDialogAdapter.MyViewHolder> {

    private Context mContext;
    private String mSelectSrt;
    private List<ClearDialogBean> mClearDialogBeen;
    private onSaveSelectClickListener mSelectClickListener;
    private LayoutInflater inflater;
    /**
     * Chosen day signs, each followed by a comma, e.g. "1,3,"; a null input is stored as empty, so
     * the later replace and append calls always work on a string.
     */
    private String weeekIds="";



    public WeekDialogAdapter(Context context, String selectSrt, List<ClearDialogBean> clearDialogBeen) {
        this.mContext = context;
        this.mSelectSrt = selectSrt;
        weeekIds=selectSrt == null ? "" : selectSrt;
        this.mClearDialogBeen = clearDialogBeen;
        YRLog.e("截mClearDialogBeenda大小=",mClearDialogBeen.size()+"");
        YRLog.e("截weeekIds  111=",weeekIds+"");
        inflater = LayoutInflater.from(context);
    }

    /**
     * Overwrites any edits made by taps with the new selection; rows only redraw after the caller
     * notifies the adapter.
     */
    public void setDate(String selectSrt) {
        mSelectSrt = selectSrt;
        weeekIds=selectSrt == null ? "" : selectSrt;
        YRLog.e("截weeekIds  222=",weeekIds+"");
    }



    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_dialog_week, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        YRLog.e("模式选择适配器", "position=" + position + "mSelectSrt=" + mSelectSrt);
        YRLog.e("模式选择适配器", "position=" + position + "mClearDialogBeen.get(position).getClearSign()=" + mClearDialogBeen.get(position).getClearSign());
        // Only the last row hides its divider line.
        if (position + 1 == mClearDialogBeen.size()) {
            holder.mVwLine.setVisibility(View.GONE);
        } else {
            holder.mVwLine.setVisibility(View.VISIBLE);
        }
        // The test uses contains on the whole selected string, so for example "1,5," marks the
        // rows whose signs are "1" and "5".
        if (mSelectSrt != null && mSelectSrt.contains(mClearDialogBeen.get(position).getClearSign())) {
            holder.mIvSelected.setSelected(true);
        } else {
            holder.mIvSelected.setSelected(false);
        }
        holder.mTextView.setText(mClearDialogBeen.get(position).getClearName());
        holder.mIvSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YRLog.e("截取前选择的星期ID 1111  weeekIds=",weeekIds);
                // The icon's own selected state drives the toggle, so the first tap on a row that
                // was marked at bind time removes its sign.
                if (holder.mIvSelected.isSelected() ){
                    holder.mIvSelected.setSelected(false);
                  // Removal matches the sign followed by a comma; removing "3" turns "1,3,5," into
                  // "1,5,".
                  weeekIds=  weeekIds.replace(mClearDialogBeen.get(position).getClearSign()+",","");
                }else {
                    holder.mIvSelected.setSelected(true);
                    // Adding appends the sign and a comma, so picking 5 and then 2 from empty
                    // gives "5,2,": the order follows the taps, not the weekdays.
                    weeekIds+= mClearDialogBeen.get(position).getClearSign()+",";
                }
            }
        });


        holder.mRtMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectClickListener != null) {
                    mSelectClickListener.onSaveSelectClick(position);
                }
            }
        });
    }

    /**
     * 获取重复时间
     */
    public String getCheckWeekIds(){
        // Returns the string as edited by taps since the last seed or clear; it may be empty and
        // ends in a comma after any tap that added a sign.
        YRLog.e("截取前选择的星期ID  weeekIds=",weeekIds);
        return weeekIds;
    }

    /**
     * Clears the chosen signs but leaves mSelectSrt alone, so rows that redraw still show the old
     * marks.
     */
    public void initCheckIds(){
        weeekIds="";
    }

    @Override
    public int getItemCount() {
        YRLog.e("截mClearDialogBeenda大小=",mClearDialogBeen.size()+"");
        // The list must not be null, since its size is read without a check in both the
        // constructor and here.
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
        View     mVwLine;

        public MyViewHolder(View itemView) {
            super(itemView);
            mRtMode = (RelativeLayout) itemView.findViewById(R.id.rt_mode);
            mTextView = (TextView) itemView.findViewById(R.id.tv_name);
            mIvSelected = (ImageView) itemView.findViewById(R.id.iv_selected);
            mVwLine = itemView.findViewById(R.id.view_line);

        }
    }


}
