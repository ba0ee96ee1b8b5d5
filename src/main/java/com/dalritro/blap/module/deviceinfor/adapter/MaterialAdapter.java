/*
 * Lists materials, each row showing a name, an image, a usage progress bar and the remaining
 * hours, with a refresh text and a shop icon. getItemViewType returns TYPE_SUB for every position,
 * so every row gets a VodItemViewHolder and onBindViewHolder always takes its single case. Tapping
 * the refresh text broadcasts MATERIAL_LIST with the material's id and name; tapping the shop icon
 * opens the shop URL in a viewing activity when one is set.
 */
package com.dalritro.blap.module.deviceinfor.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalritro.blap.R;
import com.dalritro.blap.module.deviceinfor.bean.Material;
import com.dalritro.blap.tool.LanguageParserTool;
import com.dalritro.blap.utils.BoLoUtils;
import com.dalritro.blap.utils.GlideUtils;

import java.text.DecimalFormat;
import java.util.List;

public class MaterialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_SUB = 4;
    /**
     * Must not be null, since getItemCount calls size on it directly.
     */
    private List<Material> data;
    private Context context;

    public MaterialAdapter(Context context, List<Material> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for rows to redraw.
     */
    public void setData(List<Material> data) {
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not checked because every position has the same type.
        View view = LayoutInflater.from(context).inflate(R.layout.item_material, parent,false);
        return new VodItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final Material info = (Material) data.get(i);
        switch (viewHolder.getItemViewType()) {
            case TYPE_SUB:
                VodItemViewHolder vodItemViewHolder = (VodItemViewHolder) viewHolder;
                if (info.getMaterialName() != null) {
                    vodItemViewHolder.item_name.setText(info.getMaterialName());
                } else {
                    vodItemViewHolder.item_name.setText("");
                }
                if (info.getTotalTime() != null && info.getUseTime() != null) {
                    // Percentage used, e.g. useTime "1800" of totalTime "7200" gives 25; the int
                    // cast drops any fraction.
                    float ii = (Float.parseFloat(info.getUseTime()) / Float.parseFloat(info.getTotalTime())) * 100;
                    vodItemViewHolder.bar.setProgress((int) ii);
                    String strRemain = LanguageParserTool.getInstance().getStringValue("CL_OPN_RemainXXXHours");
                    // Both times must be integer strings here, unlike the float parse above; a
                    // difference of zero or less shows 0 hours.
                    float remain = Integer.parseInt(info.getTotalTime()) - Integer.parseInt(info.getUseTime());
                    if (remain <= 0) {
                        strRemain = strRemain.replace("XXX", "0");
                        vodItemViewHolder.item_refrsh.setText(strRemain);
                    } else {
                        // The difference is divided by 3600, and the "#" pattern prints no
                        // decimals and rounds half to even, so 5400 gives 1.5 and shows "2"; the
                        // result replaces the XXX placeholder in the localized string.
                        DecimalFormat decimalFormat = new DecimalFormat("#");
                        strRemain = strRemain.replace("XXX", decimalFormat.format(remain / 3600f).replace(",", "."));
                        vodItemViewHolder.item_refrsh.setText(strRemain);
                    }
                } else {
                    vodItemViewHolder.bar.setProgress(0);
                    vodItemViewHolder.item_refrsh.setText("");
                }
                // Without an image URL the row shows the ic_image drawable instead.
                if (info.getImgUrl() != null) {
                    GlideUtils.materialImage(info.getImgUrl(), vodItemViewHolder.item_img);
                } else {
                    vodItemViewHolder.item_img.setImageResource(R.drawable.ic_image);
                }
                vodItemViewHolder.item_refrsh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction(BoLoUtils.MATERIAL_LIST);
                        intent.putExtra("materialId", info.getMaterialId());
                        intent.putExtra("materialname", info.getMaterialName());
                        context.sendBroadcast(intent);
                    }
                });
                vodItemViewHolder.item_shop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null or empty shop URL makes the tap do nothing.
                        if (info.getShopUrl() != null && !info.getShopUrl().isEmpty()) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(info.getShopUrl()));
                            context.startActivity(intent);
                        }
                    }
                });
                break;

        }

    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_SUB;
    }

    static class VodItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_name)
        TextView item_name;
        @BindView(R.id.item_img)
        ImageView item_img;
        @BindView(R.id.item_refrsh)
        TextView item_refrsh;
        @BindView(R.id.item_shop)
        ImageView item_shop;
        @BindView(R.id.bar)
        ProgressBar bar;


        VodItemViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through MaterialAdapter$VodItemViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }

    }


}
