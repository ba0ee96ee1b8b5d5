/*
 * Binds ErrorCode records to rows of item_error_list and turns row taps into broadcasts instead of
 * acting on the list itself. The owner supplies the list and delete mode at construction or
 * through setData. Each bind reads the record at its position, and each click handler looks the
 * row up again when it is tapped. The adapter never edits the list, so a deletion appears only
 * after the owner refreshes it, for example through setData.
 */
package com.dalritro.blap.module.login.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalritro.blap.R;
import com.dalritro.blap.module.login.bean.ErrorCode;
import com.dalritro.blap.utils.BoLoUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 故障记录列表：每行显示发生时间和故障说明。删除模式下每行显示删除按钮。
 * 行上的操作用 BoLoUtils.ERROR_DELETE 广播交给 GetRobotErrorsListActivity：
 * type "1" 删除这一条（index、cleanId 为记录ID），type "2" 查看这一条的详情（index）。
 */
public class ErrorListAdapter extends RecyclerView.Adapter<ErrorListAdapter.ViewHolder> {
    private final Context context;
    /**
     * Assignment does not copy the list: the adapter reads the caller's list directly, and changes
     * to it show only after a notify call such as setData.
     */
    private List<ErrorCode> errorCodeList;
    /**
     * When true, each row shows the delete icon, and a tap on the row itself does nothing.
     */
    private boolean isShowDelete;

    public ErrorListAdapter(Context context, List<ErrorCode> errorCodeList, boolean isShowDelete) {
        this.context = context;
        this.errorCodeList = errorCodeList;
        this.isShowDelete = isShowDelete;
    }

    /**
     * 换上新的列表和删除模式并刷新全部行
     */
    public void setData(List<ErrorCode> errorCodeList, boolean isShowDelete) {
        this.errorCodeList = errorCodeList;
        this.isShowDelete = isShowDelete;
        // notifyDataSetChanged rebinds every visible row. That is needed because a mode change
        // alters each row's icon and click handler, not just its data.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_error_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The time uses the pattern yyyy-MM-dd HH:mm in the device's time zone. For example, a
        // createTime of "0" shows as 1970-01-01 08:00 on a device set to UTC+8.
        ErrorCode errorCode = errorCodeList.get(position);
        // createTime 是毫秒时间戳
        holder.tvDay.setText(errorCode.getCreateTime() == null ? ""
                : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(Long.parseLong(errorCode.getCreateTime()))));
        // Falls back to the raw errorCode when there is no description, so the cause text is blank
        // only when both are null.
        holder.tvCause.setText(errorCode.getErrorDesc() == null ? errorCode.getErrorCode() : errorCode.getErrorDesc());
        // Visibility is set on every bind because recycled holders keep the state of the row they
        // last showed.
        holder.ivDelete.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured during binding, since rows
                // can move after they are bound. NO_POSITION means the row is being removed or
                // laid out again, so the tap is dropped.
                int index = holder.getAdapterPosition();
                if (index == RecyclerView.NO_POSITION) return;
                send("1", index, errorCodeList.get(index).getErrorRecodeId());
            }
        });
        // 删除模式下点行不打开详情
        holder.itemView.setOnClickListener(isShowDelete ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type "2" sends no record ID, so the receiver has to find the record from the
                // index alone.
                send("2", holder.getAdapterPosition(), null);
            }
        });
    }

    /**
     * 发出行操作广播
     */
    private void send(String type, int index, String cleanId) {
        // This is a broadcast sent through the context, not a direct callback. Nothing happens
        // unless a receiver is registered for the same BoLoUtils.ERROR_DELETE action.
        Intent intent = new Intent(BoLoUtils.ERROR_DELETE);
        intent.putExtra("type", type);
        intent.putExtra("index", index);
        intent.putExtra("cleanId", cleanId);
        context.sendBroadcast(intent);
    }

    @Override
    public int getItemCount() {
        // The list must not be null; an empty list shows no rows.
        return errorCodeList.size();
    }

    /**
     * Keeps the three views found once per inflated row, so binding does not call findViewById
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDay;
        TextView tvCause;
        ImageView ivDelete;

        ViewHolder(View itemView) {
            super(itemView);
            tvDay = (TextView) itemView.findViewById(R.id.tv_day);
            tvCause = (TextView) itemView.findViewById(R.id.tv_cause);
            ivDelete = (ImageView) itemView.findViewById(R.id.iv_item_delete);
        }
    }
}
