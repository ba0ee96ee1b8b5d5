package com.dalritro.blap.utils;

import android.content.Context;

import com.dalritro.blap.tool.PixTool;

/**
 * dp to pixel conversion with a given context's density.
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        return PixTool.dip2px(context, dp);
    }
}
