/*
 * Stand-in for the QuickBlox Android SDK 3.x (com.quickblox:quickblox-android-sdk-*, served only
 * from QuickBlox's own repository, not Maven Central) and for the QuickBlox server it talks to,
 * which cannot be had here: a small working server in the app's process (ChatServer) keeps the
 * users, sessions, chat connection, dialogs, messages and unread counts in memory, and the
 * requests reach their callbacks on the main looper.
 * Only the members the app calls.
 * The chat connection (XMPP in the SDK).
 */
package com.quickblox.chat;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.server.ChatServer;
import com.quickblox.core.server.ServerRequest;
import com.quickblox.users.model.QBUser;

public class QBChatService {

    private static QBChatService instance;

    private QBChatService() {
    }

    public static synchronized QBChatService getInstance() {
        if (instance == null) {
            instance = new QBChatService();
        }
        return instance;
    }

    public boolean isLoggedIn() {
        return ChatServer.get().isConnected();
    }

    /** Connects as the user (his id and password); a wrong password fails. */
    public void login(QBUser user, QBEntityCallback<Void> callback) {
        ServerRequest.deliver(() -> {
            ChatServer.get().connect(user);
            return null;
        }, callback);
    }

    /** Drops the connection and its state; the next getInstance() starts anew. */
    public void destroy() {
        ChatServer.get().disconnect();
        synchronized (QBChatService.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
