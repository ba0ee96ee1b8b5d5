package com.dalritro.blap.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.dalritro.blap.R;

/**
 * Posts a robot notice (fault, cleaning started/finished, share request, firmware) to the status
 * bar while the app is in the background. Tapping it sends the STATUS_BAR_COVER_CLICK_ACTION
 * broadcast with the notice's extras back to DalriTroApplication's onClickReceiver, which opens
 * the matching screen.
 */
public class DalriTroNotification {
    private static final String CHANNEL_ID = "robot_notice";
    private static int notificationId;

    /**
     * @param noteCmd push command of the notice, used as the notification tag
     * @param pushMsg text shown
     * @param type    what a tap opens: "1" fault, "2" cleaning started, "3" cleaning finished
     *                (clearId names the record), "5" share request, "6" back to the robot list
     */
    public static synchronized void showNotificationMsg(String noteCmd, String pushMsg, String type, String deviceId,
                                                        String authCode, String deviceIp, String devicePort,
                                                        String errorCode, String errorCodeId, String clearId) {
        Context context = DalriTroApplication.getInstance();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(DalriTroApplication.STATUS_BAR_COVER_CLICK_ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra("type", type);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("authCode", authCode);
        intent.putExtra("deviceIp", deviceIp);
        intent.putExtra("devicePort", devicePort);
        intent.putExtra("errorCode", errorCode);
        intent.putExtra("errorCodeId", errorCodeId);
        intent.putExtra("clearId", clearId);
        notificationId++;
        // A request code per notice keeps each notice's extras apart.
        PendingIntent tap = PendingIntent.getBroadcast(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_default_pic)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(pushMsg)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(pushMsg))
                .setContentIntent(tap)
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL);
        manager.notify(noteCmd, notificationId, builder.build());
    }
}
