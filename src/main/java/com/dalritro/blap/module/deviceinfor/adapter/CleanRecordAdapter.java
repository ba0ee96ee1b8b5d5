/*
 * Lists clean records, each showing its area text, a duration formatted by DateUtils.toMinute and,
 * at the start of each run of same-day records, a day header. In delete mode each row shows a
 * delete icon instead of an arrow, and tapping it broadcasts CLEAN_RECORD_DELETE with the row's
 * index and clearId for a receiver to act on. updateListView replaces the list and mode and
 * redraws every row.
 */
package com.dalritro.blap.module.deviceinfor.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalritro.blap.R;
import com.dalritro.blap.module.common.listener.MyItemClickListener;
import com.dalritro.blap.module.common.listener.MyItemLongClickListener;
import com.dalritro.blap.module.deviceinfor.bean.CleanRecord;
import com.dalritro.blap.module.deviceinfor.holder.CleanRecordHolder;
import com.dalritro.blap.utils.BoLoUtils;
import com.dalritro.blap.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class CleanRecordAdapter extends RecyclerView.Adapter<CleanRecordHolder> {
    Context context;
    List<CleanRecord> cleanRecordList = new ArrayList<>();
    boolean isDelete = false;
    private MyItemClickListener mItemClickListener;
    private MyItemLongClickListener mItemLongClickListener;

    public CleanRecordAdapter(Context context, List<CleanRecord> cleanRecordList, boolean isDelete) {
        this.context = context;
        this.cleanRecordList = cleanRecordList;
        this.isDelete = isDelete;
    }

    @NonNull
    @Override
    public CleanRecordHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rc_item_clean_record, viewGroup, false);
        // Listeners are read when each holder is created, so the setters only reach holders
        // created afterwards.
        return new CleanRecordHolder(view, mItemClickListener, mItemLongClickListener);
    }

    @Override
    public void onBindViewHolder(final @NonNull CleanRecordHolder holder, final int position) {
        final CleanRecord cleanRecord = cleanRecordList.get(position);
        if (isDelete) {
            holder.iv_delete.setVisibility(View.VISIBLE);
            holder.iv_jt.setVisibility(View.GONE);
        } else {
            holder.iv_delete.setVisibility(View.GONE);
            holder.iv_jt.setVisibility(View.VISIBLE);
        }
        holder.tv_the_cleaning_time.setText(cleanRecord.getClearArea());
        // clearTime must be a numeric string; Long.parseLong throws NumberFormatException on null
        // or other text.
        long clearTime = Long.parseLong(cleanRecord.getClearTime());
        holder.tv_cleaning_time.setText(DateUtils.toMinute(clearTime));
        if (cleanRecord.getCreateTime() != null) {
            holder.tv_day.setText(DateUtils.getStrTime11(cleanRecordList.get(position).getCreateTime()));
            // The header shows on the first row and on any row whose formatted day differs from
            // the previous record's. Only the neighbour is compared, so records must be ordered by
            // day for each day to get a single header.
            if (position == 0) {
                holder.tv_day.setVisibility(View.VISIBLE);
            } else {
                if (position > 0) {
                    if (DateUtils.getStrTime11(cleanRecordList.get(position).getCreateTime()).equals(DateUtils.getStrTime11(cleanRecordList.get(position - 1).getCreateTime()))) {
                        holder.tv_day.setVisibility(View.GONE);
                    } else {
                        holder.tv_day.setVisibility(View.VISIBLE);
                    }
                }

            }
        } else {
            // A record with no createTime never shows a header.
            holder.tv_day.setVisibility(View.GONE);
        }
        final String cleanId = cleanRecord.getClearId();
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(BoLoUtils.CLEAN_RECORD_DELETE);
                intent.putExtra("type", "1");
                // index is the position at bind time; the receiver gets it together with cleanId.
                intent.putExtra("index", position);
                intent.putExtra("cleanId", cleanId);
                context.sendBroadcast(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any records arrive.
        if (cleanRecordList == null || cleanRecordList.isEmpty())
            return 0;
        return cleanRecordList.size();
    }

    /**
     * Keeps the passed list itself rather than a copy, so later changes to it appear on the next
     * rebind.
     */
    public void updateListView(List<CleanRecord> cleanRecordList, boolean isDelete) {
        this.cleanRecordList = cleanRecordList;
        this.isDelete = isDelete;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(MyItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }


    public void setOnItemLongClickListener(MyItemLongClickListener mItemLongClickListener) {
        this.mItemLongClickListener = mItemLongClickListener;
    }


}
