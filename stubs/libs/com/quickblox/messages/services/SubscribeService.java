/*
 * Stand-in for the QuickBlox Android SDK 3.x (com.quickblox:quickblox-android-sdk-*, served only
 * from QuickBlox's own repository, not Maven Central) and for the QuickBlox server it talks to,
 * which cannot be had here: a small working server in the app's process (ChatServer) keeps the
 * users, sessions, chat connection, dialogs, messages and unread counts in memory, and the
 * requests reach their callbacks on the main looper.
 * Only the members the app calls.
 * Subscribing the device to the chat's push notifications.
 */
package com.quickblox.messages.services;

import android.content.Context;
import android.util.Log;

public class SubscribeService {

    private static final String TAG = "SubscribeService";

    private SubscribeService() {
    }

    /**
     * Would register the device's push token with the chat server, which would push new messages
     * to it. This server sends no pushes (a chat push reaches the app from Firebase, here from a
     * test), so only the request is logged.
     *
     * @param renewSubscription whether an existing subscription is to be renewed
     */
    public static void subscribeToPushes(Context context, boolean renewSubscription) {
        Log.i(TAG, "Push subscription asked for (renew: " + renewSubscription + ")");
    }
}
