/*
 * Stand-in for the QuickBlox Android SDK 3.x (com.quickblox:quickblox-android-sdk-*, served only
 * from QuickBlox's own repository, not Maven Central) and for the QuickBlox server it talks to,
 * which cannot be had here: a small working server in the app's process (ChatServer) keeps the
 * users, sessions, chat connection, dialogs, messages and unread counts in memory, and the
 * requests reach their callbacks on the main looper.
 * Only the members the app calls.
 * A request to the server (ChatServer): performAsync does its work and posts the result, or the
 * server's refusal, to the callback on the main looper.
 */
package com.quickblox.core.server;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;

public class ServerRequest<T> implements Performer<T> {

    /** The work of a request, done on the server. */
    public interface Work<T> {
        T run() throws QBResponseException;
    }

    private final Work<T> work;

    public ServerRequest(Work<T> work) {
        this.work = work;
    }

    @Override
    public void performAsync(QBEntityCallback<T> callback) {
        deliver(work, callback);
    }

    /** Does the work now and posts its outcome to the callback (if any) on the main looper. */
    public static <T> void deliver(Work<T> work, QBEntityCallback<T> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            // The work runs on the calling thread, so performAsync blocks its caller until the
            // work is done, unlike the SDK, which runs the request on a background thread; only
            // the callback is posted to the main looper.
            T result = work.run();
            if (callback != null) {
                main.post(() -> callback.onSuccess(result, new Bundle()));
            }
        } catch (QBResponseException e) {
            if (callback != null) {
                main.post(() -> callback.onError(e));
            }
        }
    }
}
