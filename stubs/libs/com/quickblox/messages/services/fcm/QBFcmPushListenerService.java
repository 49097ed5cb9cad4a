/*
 * Stand-in for the QuickBlox Android SDK 3.x (com.quickblox:quickblox-android-sdk-*, served only
 * from QuickBlox's own repository, not Maven Central) and for the QuickBlox server it talks to,
 * which cannot be had here: a small working server in the app's process (ChatServer) keeps the
 * users, sessions, chat connection, dialogs, messages and unread counts in memory, and the
 * requests reach their callbacks on the main looper.
 * Only the members the app calls.
 * The Firebase messaging service of the chat SDK: it hands each push on through sendPushMessage,
 * which sends it inside the app as a local broadcast (action ACTION_NEW_PUSH_EVENT, extras
 * "message" and "from").
 */
package com.quickblox.messages.services.fcm;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class QBFcmPushListenerService extends FirebaseMessagingService {

    public static final String ACTION_NEW_PUSH_EVENT = "new-push-event";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_FROM = "from";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        sendPushMessage(data, remoteMessage.getFrom(), data.get(EXTRA_MESSAGE));
    }

    protected void sendPushMessage(Map data, String from, String message) {
        Intent intent = new Intent(ACTION_NEW_PUSH_EVENT);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_FROM, from);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
