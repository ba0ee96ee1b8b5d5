/*
 * Shows a list of Orders as schedule rows in a RecyclerView. Each row gets a day label built from
 * the order's comma-separated day codes, a zero-padded hour:minute time and an on/off image, with
 * either a delete icon or that image visible depending on the delete mode. Taps are forwarded by
 * position to the onItemClickListener given to setItemClick. setData swaps the list and the mode
 * and redraws every row. Day labels and time strings are built in fields shared by all rows, so
 * each bind overwrites them.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalritro.blap.R;
import com.dalritro.blap.module.deviceinfor.bean.Orders;
import com.dalritro.blap.tool.LanguageParserTool;
import com.dalritro.blap.utils.YRLog;

import java.util.List;

public class CombinationAppoinmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //item类型
    public static final int TYPE_SUB = 0x04;

    /**
     * May be null; getItemCount then reports no rows, so onBindViewHolder is never asked for one.
     */
    private List<Orders> data;
    private Context context;

    /**
     * When true, every row shows iv_delete, hides iv_go and ignores taps on the row; when false,
     * the reverse.
     */
    private boolean isDelete;//是否删除

    /**
     * Shared by all rows and reused between binds. If a row's getOrderIds() is null, its label is
     * cleared.
     */
    private String orderIds = "";


    /**
     * orderId through orderId6 each hold one weekday label, Sunday to Saturday, followed by a
     * space, or are empty; they are reset only in the fallback branch of onBindViewHolder.
     */
    private String orderId = "";

    private String orderId1 = "";

    private String orderId2 = "";

    private String orderId3 = "";

    private String orderId4 = "";

    private String orderId5 = "";

    private String orderId6 = "";

    /**
     * The list reference is stored as given, so later changes to that list appear only after a
     * notify call such as the one in setData.
     */
    public CombinationAppoinmentAdapter(Context context, List<Orders> data, boolean isDelete) {
        this.context = context;
        this.data = data;
        this.isDelete = isDelete;
    }

    /**
     * Replaces both the list and the mode, then redraws every row through notifyDataSetChanged.
     */
    public void setData(List<Orders> data, boolean isDelete) {
        this.data = data;
        this.isDelete = isDelete;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView adds the row itself; viewType is ignored
        // because getItemViewType always returns TYPE_SUB.
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_combina_appoimene, parent, false);
        return new VodItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        if (data != null && !data.isEmpty())
            return data.size();
        return 0;
    }

    /**
     * Also shared across rows. Both are cleared at the start of each bind, so a row with a null or
     * empty hour or minute shows that part blank.
     */
    private String minute = "";
    private String hour = "";

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // position is within data, because getItemCount reports exactly data.size().
        Orders mVideo = data.get(position);
        final VodItemViewHolder vodItemViewHolder = (VodItemViewHolder) holder;

        if (isDelete) {
            vodItemViewHolder.iv_delete.setVisibility(View.VISIBLE);
            vodItemViewHolder.iv_go.setVisibility(View.GONE);
        } else {
            vodItemViewHolder.iv_delete.setVisibility(View.GONE);
            vodItemViewHolder.iv_go.setVisibility(View.VISIBLE);
        }

        if (mVideo.getOrderIds() != null) {
            String strs = mVideo.getOrderIds();
            String[] orderIdss = strs.split(",");
            // Labels are chosen by the number of comma parts. Seven parts gives the every-day
            // label. Two parts containing 0 and 6, as in "0,6" or "6,0", gives the weekend label.
            // Five parts containing 1 to 5 gives the working-day label.
            if (orderIdss.length == 7) {
                orderIds = LanguageParserTool.getInstance().getStringValue("CL_AOT_Everyday");
            } else if (orderIdss.length == 2 && strs.contains("0") && strs.contains("6")) {
                //两天，含0和6：周末
                orderIds = LanguageParserTool.getInstance().getStringValue("CL_AOT_Weekend");
            } else if (orderIdss.length == 5 && strs.contains("1") && strs.contains("2") && strs.contains("3") && strs.contains("4") && strs.contains("5")) {
                //五天，含1、2、3、4、5：工作日
                orderIds = LanguageParserTool.getInstance().getStringValue("CL_AOT_WorkingDay");
            } else {

                // Fallback: every day field is reset first, so labels from a previously bound row
                // do not carry over.
                orderId = "";

                orderId1 = "";

                orderId2 = "";

                orderId3 = "";

                orderId4 = "";

                orderId5 = "";

                orderId6 = "";

                //0，周日；1周一；2，周二；3，周三；4，周四；5，周五；6，周六
                if (strs.contains("0")) {
                    orderId = LanguageParserTool.getInstance().getStringValue("CL_OPN_AOT_SUN") + " ";
                }
                if (strs.contains("1")) {
                    orderId1 = LanguageParserTool.getInstance().getStringValue("CL_OPN_AOT_MON") + " ";
                }
                if (strs.contains("2")) {
                    orderId2 = LanguageParserTool.getInstance().getStringValue("CL_OPN_AOT_TUE") + " ";
                }
                if (strs.contains("3")) {
                    orderId3 = LanguageParserTool.getInstance().getStringValue("CL_OPN_AOT_WED") + " ";
                }
                if (strs.contains("4")) {
                    orderId4 = LanguageParserTool.getInstance().getStringValue("CL_OPN_AOT_THU") + " ";
                }
                if (strs.contains("5")) {
                    orderId5 = LanguageParserTool.getInstance().getStringValue("CL_OPN_AOT_FRI") + " ";
                }
                if (strs.contains("6")) {
                    orderId6 = LanguageParserTool.getInstance().getStringValue("CL_OPN_AOT_SAT") + " ";
                }

                // The checks are substring tests on the whole string, and the labels are joined
                // Sunday to Saturday whatever order the codes came in. For example, "5,1,3" yields
                // the MON, WED and FRI labels in that order, each followed by a space.
                orderIds = orderId + orderId1 + orderId2 + orderId3 + orderId4 + orderId5 + orderId6;
            }
            vodItemViewHolder.time.setText(orderIds);
        } else {
            vodItemViewHolder.time.setText("");
        }

        minute = "";
        hour = "";
        if (mVideo.getMinute() != null && !mVideo.getMinute().isEmpty()) {
            // Values under 10 get a leading zero: "5" becomes "05" and "30" stays as it is. A
            // non-numeric value makes Integer.parseInt throw NumberFormatException.
            if (Integer.parseInt(mVideo.getMinute()) < 10) {
                minute = "0" + mVideo.getMinute();
            } else {
                minute = mVideo.getMinute();
            }
        }
        if (mVideo.getHour() != null && !mVideo.getHour().isEmpty()) {
            if (Integer.parseInt(mVideo.getHour()) < 10) {
                hour = "0" + mVideo.getHour();
            } else {
                hour = mVideo.getHour();
            }
        }

        // A missing part stays empty; for example, hour "8" with a null minute shows "08:".
        vodItemViewHolder.because.setText(hour + ":" + minute);

        // Only the string "1" leaves iv_go unselected; any other value marks it selected.
        // getValid() must not return null here.
        if (mVideo.getValid().equals("1")) {
            vodItemViewHolder.iv_go.setSelected(false);
        } else {
            vodItemViewHolder.iv_go.setSelected(true);
        }
        // Listeners are replaced on each bind and report the position passed to this bind.
        vodItemViewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YRLog.e("广播预约删除", "广播预约删除");
                mItemClickListener.onDeleteClick(position);
            }
        });
        vodItemViewHolder.iv_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap flips the selected state before notifying. A selected image becomes
                // unselected and triggers onOpenClick; an unselected one becomes selected and
                // triggers onCloseClick.
                if (vodItemViewHolder.iv_go.isSelected()) {
                    vodItemViewHolder.iv_go.setSelected(false);
                    mItemClickListener.onOpenClick(position);
                } else {
                    vodItemViewHolder.iv_go.setSelected(true);
                    mItemClickListener.onCloseClick(position);
                }
            }
        });

        vodItemViewHolder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In delete mode, taps on the row are ignored. The logged minute and hour are the
                // shared fields, which hold the values from the most recent bind, not necessarily
                // this row's.
                if (!isDelete) {
                    mItemClickListener.onSaveSelectClick(position);
                    YRLog.e("minute11111",minute);
                    YRLog.e("hour11111",hour);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the single TYPE_SUB view type.
        return TYPE_SUB;
    }

    /**
     * Fields are package-private so the binding class in this package can assign them.
     */
    static class VodItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.because)
        TextView because;

        @BindView(R.id.iv_delete)
        ImageView iv_delete;

        @BindView(R.id.rl)
        RelativeLayout rl;
        @BindView(R.id.iv_go)
        ImageView iv_go;

        VodItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Must be called before any row is tapped, since every click handler calls mItemClickListener
     * directly.
     */
    public void setItemClick(onItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    private onItemClickListener mItemClickListener;

    /**
     * Each callback receives the position the tapped row was bound with.
     */
    public interface onItemClickListener {
        void onDeleteClick(int position);

        void onOpenClick(int position);

        void onCloseClick(int position);

        void onSaveSelectClick(int position);
    }
}
