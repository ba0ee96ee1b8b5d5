package com.dalritro.blap.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts. Each new message cancels the one still showing, so messages do not queue up.
 * Call it on a thread with a Looper.
 */
public class NotificationsUtil {
    private static Toast toast;

    public static void newShow(Context context, String msg) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
