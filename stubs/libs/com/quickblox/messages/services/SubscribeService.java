/*
 * Stand-in for the QuickBlox Android SDK 3.x (com.quickblox:quickblox-android-sdk-*, served only
 * from QuickBlox's own repository, not Maven Central). The chat and sign-in service cannot be
 * reached from this build: every request reports failure through its callback with a
 * QBResponseException "chat service not available" instead of pretending success.
 * Only the members the app calls.
 * Subscribing the device to the chat's push notifications.
 */
package com.quickblox.messages.services;

import android.content.Context;
import android.util.Log;

import com.quickblox.core.server.UnavailableServicePerformer;

public class SubscribeService {

    private static final String TAG = "SubscribeService";

    private SubscribeService() {
    }

    /**
     * Would register the device's push token with the chat service; as the service cannot be
     * reached, the device stays unsubscribed and this is logged.
     *
     * @param renewSubscription whether an existing subscription is to be renewed
     */
    public static void subscribeToPushes(Context context, boolean renewSubscription) {
        Log.w(TAG, "Push subscription skipped: " + UnavailableServicePerformer.MESSAGE);
    }
}
