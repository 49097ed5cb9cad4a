/*
 * Receives Firebase Cloud Messaging messages and turns each one that has a notification payload, a
 * title or a body into a system notification that opens SplashActivity. onMessageReceived takes
 * the title and body from the notification payload first and from the data map second.
 * sendNotification then builds a PendingIntent, makes sure a channel named after the Firebase
 * project ID exists on Android O and later, and posts the notification. Each notification takes
 * its ID from the clock, so successive messages usually add new entries instead of replacing
 * earlier ones.
 */
package aero.crewlounge.connect.pushnotification;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.view.activities.SplashActivity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Random;

public class FcmListenerService extends FirebaseMessagingService {

    private static final String TAG = "ApplozicGcmListener";

    @Override
    public void onNewToken(String refreshedToken) {
        super.onNewToken(refreshedToken);
        Log.i(TAG, "Found Registration Id");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.i(TAG, "Message data:" + remoteMessage.getData());
        Map<String, String> notification = remoteMessage.getData();
        RemoteMessage.Notification payload = remoteMessage.getNotification();
        // Title and body come from the notification payload when present, else from the data map.
        String title = payload != null && payload.getTitle() != null ? payload.getTitle() : notification.get("title");
        String body = payload != null && payload.getBody() != null ? payload.getBody() : notification.get("body");
        // A message with a notification payload but no title or body still posts, with null title
        // and text; a data-only message lacking both keys is dropped.
        if (payload != null || title != null || body != null) {
            sendNotification(title, body);
        }
    }

    private void sendNotification(String title, String body) {
        // Casting the millisecond clock to int keeps only its low 32 bits; the result serves as
        // both the notification ID and the PendingIntent request code.
        int notificationID = (int) System.currentTimeMillis();

            Intent intent = new Intent(this, SplashActivity.class);
            intent.putExtra("messageRequest",body);
            intent.putExtra("titleRequest",title);
            // The action is a random number from 0 to 49 followed by "_action", which makes
            // intents less likely to compare equal; with only 50 values, repeats can occur.
            intent.setAction(new Random().nextInt(50) + "_action");

        // NEW_TASK is needed to start an activity from a service context; CLEAR_TOP together with
        // SINGLE_TOP reuses a SplashActivity already on top and delivers the intent to it instead
        // of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent pendingIntent;
        // From Android 12 a PendingIntent must declare its mutability, hence FLAG_MUTABLE; on
        // older versions FLAG_CANCEL_CURRENT cancels any matching pending intent and creates a
        // fresh one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationID, intent, PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }

        // The builder below and the channel created for Android O and later share this ID, so
        // notifications land in that channel.
        String channelId =  FirebaseApp.getInstance().getOptions().getProjectId();
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // setAutoCancel removes the notification from the shade once the user taps it.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
                    this, channelId)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent)
                    .setDefaults(-1)
                    .setPriority(4);


        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android O; creating a channel with an ID that already exists
        // does not duplicate it, so calling this for every message keeps one channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        notificationManager.notify(notificationID, notificationBuilder.build());
    }
}
