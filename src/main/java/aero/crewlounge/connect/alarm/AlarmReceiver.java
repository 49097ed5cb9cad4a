/*
 * Handles the rest alarm when it fires. onReceive first stops any sound still held in the static
 * field, then starts a fresh alarm sound through playAlarmSound and stores it there, then posts a
 * high-priority notification through showNotification. The two static helpers are package-private,
 * so AlarmReceiverPickUp reuses the same sound choice, channel and notification layout with its
 * own id and target screen. Sound and notification do not depend on each other: a missing sound
 * still posts the notification, and a missing notification service still leaves the sound playing.
 */
package aero.crewlounge.connect.alarm;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.view.activities.InFlightRestActivity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

/**
 * Wake-up alarm of the in-flight rest calculator, scheduled by InFlightRestActivity.setAlarmClock.
 * It plays the alarm sound and posts a notification that opens the rest screen; opening that
 * screen (or deleting the alarm there) stops the sound through {@link #ringtone}.
 */
public class AlarmReceiver extends BroadcastReceiver {

    /**
     * The sound now playing, null when none. The screens stop it and set it back to null.
     */
    public static Ringtone ringtone;

    /**
     * Both alarm receivers use this id through showNotification, so on Android 8 and later every
     * alarm notification goes to this one channel.
     */
    static final String CHANNEL_ID = "crew_alarm";
    /**
     * Differs from AlarmReceiverPickUp's 2102, so the two alarms keep separate notifications; the
     * id is also the PendingIntent request code, so their tap intents stay separate too.
     */
    private static final int NOTIFICATION_ID = 2101;

    @Override
    public void onReceive(Context context, Intent intent) {
        // If a second alarm fires while the first still rings, the field is overwritten below;
        // without this stop the old sound would keep playing with no reference left to stop it.
        if (ringtone != null) {
            ringtone.stop();
        }
        ringtone = playAlarmSound(context);

        Intent open = new Intent(context, InFlightRestActivity.class);
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        showNotification(context, NOTIFICATION_ID, context.getString(R.string.alarm_in_flight_rest_text), open);
    }

    /**
     * Starts the device's alarm sound (or the notification or ringtone sound when no alarm sound
     * is set), looping where the system allows it.
     *
     * @return the playing sound, or null when there is none
     */
    static Ringtone playAlarmSound(Context context) {
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        if (uri == null) {
            uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }
        if (uri == null) {
            uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        }
        Ringtone sound = uri != null ? RingtoneManager.getRingtone(context, uri) : null;
        if (sound == null) {
            Log.e("AlarmReceiver", "no alarm sound available");
            return null;
        }
        // USAGE_ALARM makes playback count as an alarm, so it follows the alarm volume rather than
        // the media or ringer volume.
        sound.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ALARM)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build());
        // setLooping exists only from Android 9, so on older devices the sound plays once and ends
        // on its own.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            sound.setLooping(true);
        }
        sound.play();
        return sound;
    }

    /**
     * Posts the alarm notification; a tap starts open.
     */
    static void showNotification(Context context, int notificationId, String text, Intent open) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without the service nothing is posted, but the sound started in onReceive keeps playing.
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.alarm_channel_name), NotificationManager.IMPORTANCE_HIGH);
            // The sound comes from the ringtone, not from the notification.
            channel.setSound(null, null);
            manager.createNotificationChannel(channel);
        }
        // FLAG_UPDATE_CURRENT makes a repeat alarm with the same id refresh the existing
        // PendingIntent's extras instead of keeping the old ones.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, open, flags);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        manager.notify(notificationId, builder.build());
    }
}
