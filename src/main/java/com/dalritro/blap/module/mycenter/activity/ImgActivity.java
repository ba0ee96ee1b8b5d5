/*
 * Full-screen viewer: the caller passes an image URL as the "url" extra, Glide loads it into the
 * single ImageView, and a tap on the image closes the screen.
 */
package com.dalritro.blap.module.mycenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dalritro.blap.R;
import com.dalritro.blap.module.common.activity.BaseActivity;

/**
 * 全屏查看一张反馈图片，点一下关闭。
 */
public class ImgActivity extends BaseActivity {

    @BindView(R.id.iv_img)
    ImageView iv_img;

    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, ImgActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_img;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Glide.with(this) ties the asynchronous load to this activity's lifecycle, so a load
        // still running when the screen closes is not delivered to the view.
        Glide.with(this).load(getIntent().getStringExtra("url")).into(iv_img);
    }

    @OnClick(R.id.iv_img)
    public void onClick(View view) {
        finish();
    }
}
