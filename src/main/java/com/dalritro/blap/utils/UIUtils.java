package com.dalritro.blap.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;

import com.dalritro.blap.app.DalriTroApplication;
import com.dalritro.blap.tool.LanguageParserTool;
import com.dalritro.blap.tool.PixTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Screen size, unit and resource helpers over the application context, plus vibration and saving
 * a snapshot to the gallery.
 */
public class UIUtils {

    private static Context getContext() {
        return DalriTroApplication.getInstance();
    }

    public static int dp2px(float dp) {
        return PixTool.dip2px(getContext(), dp);
    }

    public static int getScreenWidth() {
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static int getColor(int colorId) {
        return ContextCompat.getColor(getContext(), colorId);
    }

    public static String getString(int stringId) {
        return getContext().getString(stringId);
    }

    /**
     * Vibrates for the given milliseconds.
     */
    public static void Vibrate(Activity activity, long milliseconds) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }

    /**
     * Writes the bitmap as a JPEG under Pictures/&lt;app name&gt;/, has the media scanner index it
     * and says whether it worked.
     */
    public static void saveImageToGallery(Context context, Bitmap bitmap) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        String key = "COM_OperateSuccesful";
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        } catch (IOException e) {
            e.printStackTrace();
            key = "COM_OperateFailed";
        }
        NotificationsUtil.newShow(context, LanguageParserTool.getInstance().getStringValue(key));
    }
}
