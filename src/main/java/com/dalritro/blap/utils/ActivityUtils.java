package com.dalritro.blap.utils;

import android.app.Activity;

/**
 * Lets late callbacks check whether their screen is still there before touching its views.
 */
public class ActivityUtils {

    /**
     * True when the activity is null, finishing or destroyed.
     */
    public static boolean isActivityDestroy(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
