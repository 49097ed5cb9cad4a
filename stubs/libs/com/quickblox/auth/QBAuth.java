/*
 * Stand-in for the QuickBlox Android SDK 3.x (com.quickblox:quickblox-android-sdk-*, served only
 * from QuickBlox's own repository, not Maven Central) and for the QuickBlox server it talks to,
 * which cannot be had here: a small working server in the app's process (ChatServer) keeps the
 * users, sessions, chat connection, dialogs, messages and unread counts in memory, and the
 * requests reach their callbacks on the main looper.
 * Only the members the app calls.
 */
package com.quickblox.auth;

import com.quickblox.core.server.ChatServer;
import com.quickblox.core.server.Performer;
import com.quickblox.core.server.ServerRequest;

public class QBAuth {

    private QBAuth() {
    }

    /** Ends the session with the server. */
    public static Performer<Void> deleteSession() {
        return new ServerRequest<>(() -> {
            ChatServer.get().deleteSession();
            return null;
        });
    }
}
