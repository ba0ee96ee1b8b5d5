/*
 * Callers feed the adapter through updateListView, which replaces the rows and the progress fields
 * and re-enables the buttons. updateIOTState records one result per module. onBindViewHolder gives
 * each row exactly one of four states, checked in order: the module being updated, a recorded IOT
 * result, a row flagged hidden, and otherwise the update button. isClick is a single flag shared
 * by all rows, so one tap locks every row's button. Row taps go to the optional
 * MyItemClickListener.
 */
package com.dalritro.blap.module.deviceinfor.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalritro.blap.R;
import com.dalritro.blap.module.common.listener.MyItemClickListener;
import com.dalritro.blap.module.deviceinfor.bean.VersionData;
import com.dalritro.blap.tool.LanguageParserTool;
import com.dalritro.blap.utils.BoLoUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the robot's updatable modules with their newest version. A module can be updated only
 * while the robot charges; tapping its update button broadcasts UPDATE_VERSION_CODE with type "1"
 * and the row index, and further taps are ignored until initClick. The module being updated
 * (modelName) shows its progress instead of the button.
 */
public class UpdateVersionAdapter extends RecyclerView.Adapter<UpdateVersionAdapter.VersionHolder> {
    private Context context;
    private List<VersionData> list;
    /**
     * Enables the update buttons. When false they are greyed and disabled, with the charging-only
     * hint shown.
     */
    private boolean isCharge;
    /**
     * Recorded IOT results are shown only while this is true.
     */
    private boolean isIot;
    /**
     * Set by the first update tap and cleared only by updateListView or initClick.
     */
    private boolean isClick = false;
    /**
     * Empty strings mean no module is being updated until updateListView says otherwise.
     */
    private String model = "";
    private String modelName = "";
    private String percent = "";
    /**
     * Results of module commands answered over the camera's IOT channel, by module name.
     */
    private Map<String, Boolean> iotStates = new HashMap<>();
    private MyItemClickListener mItemClickListener;

    public UpdateVersionAdapter(Context context, List<VersionData> list, boolean isCharge, boolean isNotice, boolean isIot) {
        this.context = context;
        this.list = list;
        this.isCharge = isCharge;
        this.isIot = isIot;
    }

    /**
     * model is the robot's update mode ("1" reports a percentage), modelName the module being
     * updated (empty when none) and percent its progress. Also re-enables the update buttons.
     */
    public void updateListView(List<VersionData> list, boolean isCharge, String deviceId, String authCode,
                               String robotId, String deviceName, String model, String modelName,
                               String percent, boolean isIot, String deviceIP) {
        this.list = list;
        this.isCharge = isCharge;
        this.model = model;
        this.modelName = modelName;
        this.percent = percent;
        this.isIot = isIot;
        // Clearing isClick here means new data from the caller also unlocks the buttons.
        isClick = false;
        notifyDataSetChanged();
    }

    /**
     * Re-enables the update buttons, e.g. after the user declined the update.
     */
    public void initClick() {
        isClick = false;
        notifyDataSetChanged();
    }

    public void updateIOTState(boolean success, String cmd) {
        // cmd is used as the module name, matched against softName in onBindViewHolder.
        iotStates.put(cmd, success);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(MyItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public VersionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_update_version, parent, false);
        return new VersionHolder(view);
    }

    @Override
    public void onBindViewHolder(VersionHolder holder, final int position) {
        VersionData data = list.get(position);
        LanguageParserTool language = LanguageParserTool.getInstance();
        // A null name becomes "". Because of the check on the next branch, an empty modelName
        // never marks a row as updating.
        String softName = data.getSoftName() == null ? "" : data.getSoftName();
        holder.tv_soft_name.setText(softName);
        holder.tv_soft_ver.setText(language.getStringValue("CL_OPN_FUT_FirmwareVersion") + " " + data.getSoftVer());
        // Reset on every bind because holders are recycled. Only the last branch makes the button
        // visible again.
        holder.tv_update.setVisibility(View.GONE);
        holder.tv_update_state.setTextColor(context.getResources().getColor(R.color.text_11));
        if (modelName != null && !modelName.equals("") && modelName.equals(softName)) {
            String state = language.getStringValue("CL_OPN_FUT_UpgradingXXXModuleNow").replace("XXX", softName);
            // The percentage is appended only in mode "1" with a non-empty value, e.g. "... module
            // now 60%".
            if ("1".equals(model) && percent != null && !percent.equals("")) {
                state = state + " " + percent + "%";
            }
            holder.tv_update_state.setText(state);
            holder.tv_update_state.setTextColor(context.getResources().getColor(R.color.tv_red));
        } else if (isIot && iotStates.containsKey(softName)) {
            // Every stored value comes from a boolean, so unboxing here cannot meet null.
            holder.tv_update_state.setText(iotStates.get(softName)
                    ? language.getStringValue("CL_UpgradeXXXModuleSuccessful").replace("XXX", softName)
                    : language.getStringValue("CL_OPN_FUT_UpdateXXXModuleFailed").replace("XXX", softName));
        } else if (data.isHideUpdate()) {
            holder.tv_update_state.setText(language.getStringValue("COM_Updating"));
        } else {
            holder.tv_update.setVisibility(View.VISIBLE);
            holder.tv_update.setText(language.getStringValue("CL_OPN_Update"));
            holder.tv_update.setEnabled(isCharge);
            holder.tv_update.setTextColor(context.getResources().getColor(isCharge ? R.color.tv_red : R.color.gray_word));
            holder.tv_update_state.setText(isCharge ? "" : language.getStringValue("CL_OPN_FUT_UpgradeAvailableOnlyInChargingStatus"));
        }
        // The listener is attached even when the button is hidden. position is the one captured at
        // bind time.
        holder.tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClick) {
                    return;
                }
                isClick = true;
                Intent intent = new Intent();
                intent.setAction(BoLoUtils.UPDATE_VERSION_CODE);
                intent.putExtra("type", "1");
                // Receivers get the row position as index, so it refers to the list as it was when
                // the row was bound.
                intent.putExtra("index", position);
                context.sendBroadcast(intent);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    static class VersionHolder extends RecyclerView.ViewHolder {
        TextView tv_soft_name, tv_soft_ver, tv_update_state, tv_update;

        VersionHolder(View itemView) {
            super(itemView);
            tv_soft_name = (TextView) itemView.findViewById(R.id.tv_soft_name);
            tv_soft_ver = (TextView) itemView.findViewById(R.id.tv_soft_ver);
            tv_update_state = (TextView) itemView.findViewById(R.id.tv_update_state);
            tv_update = (TextView) itemView.findViewById(R.id.tv_update);
        }
    }
}
