/*
 * Stand-in for the QuickBlox Android SDK 3.x (com.quickblox:quickblox-android-sdk-*, served only
 * from QuickBlox's own repository, not Maven Central). The chat and sign-in service cannot be
 * reached from this build: every request reports failure through its callback with a
 * QBResponseException "chat service not available" instead of pretending success.
 * Only the members the app calls.
 * The chat connection (XMPP in the SDK). It never gets logged in here.
 */
package com.quickblox.chat;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.server.UnavailableServicePerformer;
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

    /** Always false: no chat connection can be made. */
    public boolean isLoggedIn() {
        return false;
    }

    public void login(QBUser user, QBEntityCallback<Void> callback) {
        UnavailableServicePerformer.deliverError(callback);
    }

    /** Drops the connection and its state; the next getInstance() starts anew. */
    public void destroy() {
        synchronized (QBChatService.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
