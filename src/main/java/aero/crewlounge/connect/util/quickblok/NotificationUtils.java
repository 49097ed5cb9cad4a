/*
 * Builds and posts the app's local notifications through the system NotificationManager. On
 * Android 8 and later it first ensures that the one app channel exists, because notifications
 * posted without a channel are not shown there. Each notification carries a PendingIntent that
 * opens the given activity, and its request code equals the notification id, so notifications with
 * different ids keep their own tap targets.
 */
package aero.crewlounge.connect.util.quickblok;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.DrawableRes;
import androidx.core.app.NotificationCompat;

/**
 * Posts the app's local notifications for pushes (chat messages, roster changes, messages from
 * the service). A tap opens the given screen.
 */
public class NotificationUtils {

    /**
     * Every notification uses this one channel, so the user controls sound and importance for all
     * of them together in system settings.
     */
    private static final String CHANNEL_ID = "aero.crewlounge.connect.notifications";

    private NotificationUtils() {
    }

    /**
     * Shows (or replaces, for the same id) a notification.
     *
     * @param activityClass  the screen a tap opens
     * @param icon           small icon
     * @param notificationId a later notification with the same id replaces this one
     * @param isClearTask    true: the tap opens the screen on a fresh task, closing the app's other
     *                       screens; false: the screen is put on top of the app's current ones
     */
    public static void showNotification(Context context, Class<? extends Activity> activityClass,
                                        String title, String message, @DrawableRes int icon,
                                        int notificationId, boolean isClearTask) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // When the system service cannot be obtained the notification is dropped without any
        // error.
        if (notificationManager == null) {
            return;
        }
        // Channels only exist from API 26; on older systems NotificationCompat ignores the channel
        // id given to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannelIfNotExist(context, notificationManager);
        }
        notificationManager.notify(notificationId,
                buildNotification(context, activityClass, title, message, icon, notificationId, isClearTask));
    }

    private static void createChannelIfNotExist(Context context, NotificationManager notificationManager) {
        // The channel is created only when it is missing, so repeated posts do not recreate it and
        // settings the user changed later are kept.
        if (notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            // The channel is named after the app's label as the user sees it, not after a fixed
            // string.
            CharSequence name = context.getApplicationInfo().loadLabel(context.getPackageManager());
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name,
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
    }

    private static Notification buildNotification(Context context, Class<? extends Activity> activityClass,
                                                  String title, String message, @DrawableRes int icon,
                                                  int notificationId, boolean isClearTask) {
        Intent intent = new Intent(context, activityClass);
        // NEW_TASK is needed because the intent may be started from a non-activity context.
        // CLEAR_TASK drops the app's existing screens, while SINGLE_TOP reuses the target screen
        // if it is already on top instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | (isClearTask ? Intent.FLAG_ACTIVITY_CLEAR_TASK : Intent.FLAG_ACTIVITY_SINGLE_TOP));
        // UPDATE_CURRENT makes a pending intent with the same request code replace the extras of
        // the earlier one instead of keeping the stale intent.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // IMMUTABLE exists only from API 23, and newer systems require every PendingIntent to
            // declare whether it is mutable.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // Using notificationId as the request code keeps pending intents of different
        // notifications apart; two notifications with the same id share one.
        PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, intent, flags);

        // BigTextStyle shows the full message when the notification is expanded, and setAutoCancel
        // removes the notification once it is tapped. DEFAULT_ALL asks for the default sound,
        // vibration and lights, which apply before Android 8; from Android 8 on the channel
        // governs them.
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(contentIntent)
                .build();
    }
}
