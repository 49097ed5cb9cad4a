/*
 * Stand-in for the QuickBlox Android SDK 3.x (com.quickblox:quickblox-android-sdk-*, served only
 * from QuickBlox's own repository, not Maven Central). The chat and sign-in service cannot be
 * reached from this build: every request reports failure through its callback with a
 * QBResponseException "chat service not available" instead of pretending success.
 * Only the members the app calls.
 * The performer every request of this stand-in returns: it reports, on the main thread, that the
 * service is not available.
 */
package com.quickblox.core.server;

import android.os.Handler;
import android.os.Looper;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;

public class UnavailableServicePerformer<T> implements Performer<T> {

    public static final String MESSAGE = "chat service not available";

    @Override
    public void performAsync(QBEntityCallback<T> callback) {
        deliverError(callback);
    }

    /** Posts onError("chat service not available") to the callback on the main thread. */
    public static void deliverError(final QBEntityCallback<?> callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onError(new QBResponseException(MESSAGE)));
    }
}
