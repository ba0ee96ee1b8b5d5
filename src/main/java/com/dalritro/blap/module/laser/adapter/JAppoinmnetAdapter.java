/*
 * Shows a list of Orders as rows with a repeat-day label and a time, and reports row actions by
 * broadcast. onBindViewHolder turns each order's comma-separated day codes into a localized label
 * and pads hour and minute to two digits. The isDelete flag, set in the constructor or in setData,
 * chooses between the delete icon and the go icon and decides whether a row tap acts. Clicks send
 * a broadcast with action BoLoUtils.JAPPOINMENT and a type extra, "1" to delete and "2" to open,
 * so a receiver must handle both. The label and time strings are adapter fields that are reused
 * across binds.
 */
package com.dalritro.blap.module.laser.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.dalritro.blap.utils.BoLoUtils;
import com.dalritro.blap.utils.YRLog;

import java.util.List;

/**
 * 功能：广播预约适配器
 */
public class JAppoinmnetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private boolean isDelete;
    public static final int TYPE_SUB = 4;

    private List<Orders> data;
    private Context context;
    /**
     * Day label for the row being bound; it is shared across binds and overwritten whenever an
     * order has day codes.
     */
    private String orderIds = "";
    /**
     * orderId through orderId6 hold the localized names for codes 0 to 6, Sunday through Saturday,
     * while a custom-day label is built.
     */
    private String orderId = "";
    private String orderId1 = "";
    private String orderId2 = "";
    private String orderId3 = "";
    private String orderId4 = "";
    private String orderId5 = "";
    private String orderId6 = "";
    /**
     * Zero-padded minute and hour of the last bound row; the row click only logs them, while the
     * broadcast carries the raw values.
     */
    private String minute = "";
    private String hour = "";

    public JAppoinmnetAdapter(Context context, List<Orders> data,boolean isDelete) {
        this.context = context;
        this.data = data;
        this.isDelete=isDelete;
    }

    /**
     * Replaces the list and the mode, then redraws every row; the list reference is stored as
     * given.
     */
    public void setData(List<Orders> data,boolean isDelete) {
        this.data = data;
        this.isDelete=isDelete;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_appoimne, parent, false);
        return new VodItemViewHolder(view);
    }



    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows.
        if (data !=null && data.isEmpty() == false) {
            return data.size();
        } else {
            return 0;
        }
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
       final Orders info = data.get(position);
        VodItemViewHolder vodItemViewHolder = (VodItemViewHolder) holder;
        // Delete mode shows only the delete icon; normal mode shows only the go icon.
        if (isDelete){
            vodItemViewHolder.iv_delete.setVisibility(View.VISIBLE);
            vodItemViewHolder.iv_go.setVisibility(View.GONE);

        }else {
            vodItemViewHolder.iv_delete.setVisibility(View.GONE);
            vodItemViewHolder.iv_go.setVisibility(View.VISIBLE);
        }
        if (info.getOrderId()!=null){
            String orderId=info.getOrderId();
             // Codes are split on commas, e.g. "0,1,2,3,4,5,6" gives 7 parts and the everyday
             // label, "0,6" the weekend label, and "1,2,3,4,5" the working-day label; any 7-part
             // string counts as every day whatever its codes are.
             String[] ss=orderId.split(",");
             if (ss.length==7){
                 orderIds= LanguageParserTool.getInstance().getStringValue("CL_AOT_Everyday");
             }else if (ss.length==2 && orderId.contains("0") && orderId.contains("6")){//周末
                 orderIds= LanguageParserTool.getInstance().getStringValue("CL_AOT_Weekend");
             }else if (ss.length==5 && orderId.contains("1") && orderId.contains("2")&& orderId.contains("3")&& orderId.contains("4")&& orderId.contains("5")){//工作日
                 orderIds= LanguageParserTool.getInstance().getStringValue("CL_AOT_WorkingDay");
             }else {
                 // Any other set falls back to listing each day found; the fields are cleared
                 // first so that names from an earlier row do not carry over.
                 this.orderId="";
                 orderId1="";
                 orderId2="";
                 orderId3="";
                 orderId4="";
                 orderId5="";
                 orderId6="";

                 // Tests use contains on the raw string, so the input order does not matter and
                 // names always come out Sunday first; e.g. "3,1" yields the Monday name followed
                 // by the Wednesday name, with no separator.
                 if (orderId.contains("0")){
                     this.orderId= LanguageParserTool.getInstance().getStringValue("CL_OPN_AOT_SUN");
                 }
                 if (orderId.contains("1")){
                     this.orderId1= LanguageParserTool.getInstance().getStringValue("CL_OPN_AOT_MON");
                 }
                 if (orderId.contains("2")){
                     this.orderId2= LanguageParserTool.getInstance().getStringValue("CL_OPN_AOT_TUE");
                 }
                 if (orderId.contains("3")){
                     this.orderId3= LanguageParserTool.getInstance().getStringValue("CL_OPN_AOT_WED");
                 }
                 if (orderId.contains("4")){
                     this.orderId4= LanguageParserTool.getInstance().getStringValue("CL_OPN_AOT_THU");
                 }
                 if (orderId.contains("5")){
                     this.orderId5= LanguageParserTool.getInstance().getStringValue("CL_OPN_AOT_FRI");
                 }
                 if (orderId.contains("6")){
                     this.orderId6= LanguageParserTool.getInstance().getStringValue("CL_OPN_AOT_SAT");
                 }

                 orderIds=this.orderId+orderId1+orderId2+orderId3+orderId4+orderId5+orderId6;


             }

            vodItemViewHolder.time.setText(orderIds);
        }else {
            // An order without day codes gets an empty label instead of the previous row's text.
            vodItemViewHolder.time.setText("");
        }


        // Reset so that a row with a missing hour or minute does not show the previous row's
        // value.
        minute="";
        hour="";
        if (info.getMinute()!=null && !info.getMinute().isEmpty()){
            // A value below 10 gets a leading zero, so hour "7" and minute "5" show as "07:05"; a
            // non-numeric value makes parseInt throw NumberFormatException here.
            if (Integer.parseInt(info.getMinute())<10){
                minute ="0"+ info.getMinute();
            }else {
                minute=info.getMinute();
            }
        }

        if (info.getHour()!=null && !info.getHour().isEmpty()){
            if (Integer.parseInt(info.getHour())<10){
                hour ="0"+ info.getHour();
            }else {
                hour=info.getHour();
            }
        }

        // If both values are missing, the text is just ":".
        vodItemViewHolder.because.setText(hour+":"+minute);
        // The listener is set anew on each bind and captures this bind's order and position.
        vodItemViewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YRLog.e("广播预约删除","广播预约删除");
                Intent intent=new Intent();
                intent.setAction(BoLoUtils.JAPPOINMENT);
                intent.putExtra("type","1");
                intent.putExtra("sign",info.getSign());
                intent.putExtra("position",position);
                context.sendBroadcast(intent);
            }
        });
        vodItemViewHolder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row taps are ignored in delete mode; otherwise the order's sign, raw day codes,
                // minute and hour are sent.
                if (!isDelete){
                    YRLog.e("广播预约跳转","广播预约跳转");
                    Intent intent=new Intent();
                    intent.setAction(BoLoUtils.JAPPOINMENT);
                    intent.putExtra("type","2");
                    intent.putExtra("sign",info.getSign());
                    intent.putExtra("orderIds",info.getOrderId());
                    intent.putExtra("minute",info.getMinute());
                    intent.putExtra("hour",info.getHour());
                    context.sendBroadcast(intent);

                    YRLog.e("minute11111",minute);
                    YRLog.e("hour11111",hour);
                }
            }
        });

    }

    /**
     * The parameter is the item position despite its name; all rows share TYPE_SUB, so
     * onCreateViewHolder never branches on type.
     */
    @Override
    public int getItemViewType(int viewType) {
        return TYPE_SUB;
    }

    /**
     * Row holder whose five annotated views ButterKnife.bind fills through the matching view
     * binding class.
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
}
