/*
 * Builds and posts a local notification from a NotificationParams value. showNotification fills in
 * a missing id and, on Android O and later, registers the channel described by channelParams. It
 * then builds the notification with fallbacks for icon and title. notifyWithSound attaches the
 * sound and the tap intent and posts through NotificationManager. Ids come from the wall-clock
 * time of day, so two notifications created in the same millisecond share an id, and the later one
 * replaces the earlier.
 */
package ru.garvefen.mobilebanksdk.utils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ru.garvefen.mobilebanksdk.R;

public class NotificationUtils {

    private static final String TAG = "NotificationUtils";

    public static void showNotification(Context context, NotificationParams notificationParams) {
        // The generated id is written back into the params object, so posting the same params
        // again reuses that id and updates the existing notification instead of adding one.
        if (notificationParams.notificationID == null) {
            notificationParams.notificationID = createID();
        }
        // On Android O and later the channel must exist before posting, because the builder refers
        // to it only by id.
        initChannels(context, notificationParams.channelParams);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, notificationParams.channelParams.getId())
                        .setSmallIcon(notificationParams.icon > 0 ? notificationParams.icon : R.drawable.ic_notification)
                        .setContentTitle(TextUtils.isEmpty(notificationParams.title) ? context.getString(R.string.app_name) : notificationParams.title)
                        .setContentText(notificationParams.message)
                        .setAutoCancel(true);

        // Big text style lets a long message expand past one line when the channel asks for it.
        if (notificationParams.channelParams.isBigStyle()) {
            notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(notificationParams.message));
        }

        notifyWithSound(context, notificationParams, notificationBuilder);
    }


    private static void notifyWithSound(Context context, NotificationParams notificationParams, NotificationCompat.Builder notificationBuilder) {
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Only the presence of a sound matters: any non-null string selects the default
        // notification tone, and its text is not used.
        if (notificationParams.sound != null) {
            notificationBuilder.setSound(defaultSoundUri);
        }
        PackageManager packageManager = context.getPackageManager();
        // The content intent is attached only when some activity can handle it. Otherwise tapping
        // just dismisses the notification through auto-cancel.
        if (notificationParams.intent != null && notificationParams.intent.resolveActivity(packageManager) != null) {
            PendingIntent pendingIntent = PendingIntent.getActivity(context,
                    createID(), notificationParams.intent, 0);
            notificationBuilder.setContentIntent(pendingIntent);
        } else {
            Log.d(TAG, "No Intent available to handle action");
        }
        Notification notification = notificationBuilder.build();
        Log.d(TAG, "Created notification");
        NotificationManager notiMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (notiMgr != null) {
            notiMgr.notify(notificationParams.notificationID, notification);
        }
    }

    /**
     * Formats the current time of day as hours, minutes, seconds and milliseconds into one number,
     * e.g. 14:05:09.123 gives 140509123. The largest value, 235959999, still fits in an int, and
     * the values repeat each day.
     */
    private static int createID() {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("HHmmssSSS", Locale.US);
        String id = sdf.format(new Date());
        return Integer.parseInt(id);
    }

    private static void initChannels(Context context, NotificationChannelParams channelParams) {
        // Notification channels exist only from API 26, so older versions post without one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationChannel channel = new NotificationChannel(channelParams.getId(), channelParams.getName(context), NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription(channelParams.getDescription(context));

        // Registering a channel whose id already exists does not add a second one; its name and
        // description are updated instead.
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Mutable builder for one notification. channelParams is required and the rest are optional. A
     * null notificationID means an id is generated, and an icon of 0 means the default icon is
     * used.
     */
    public static class NotificationParams {
        private final NotificationChannelParams channelParams;
        private String title;
        private String message;
        private String sound;
        private Intent intent;
        private Integer notificationID;
        private int icon = 0;

        public NotificationParams(NotificationChannelParams channelParams) {
            this.channelParams = channelParams;
        }

        public NotificationParams setTitle(String text) {
            title = text;
            return this;
        }

        public NotificationParams setMessage(String text) {
            message = text;
            return this;
        }

        public NotificationParams setSound(String text) {
            sound = text;
            return this;
        }

        public NotificationParams setIntent(Intent text) {
            intent = text;
            return this;
        }

        public NotificationParams setNotificationID(Integer id) {
            notificationID = id;
            return this;
        }

        public NotificationParams setIcon(int icon) {
            this.icon = icon;
            return this;
        }
    }

}
