/*
 * Stand-in for the QuickBlox Android SDK 3.x (com.quickblox:quickblox-android-sdk-*, served only
 * from QuickBlox's own repository, not Maven Central) and for the QuickBlox server it talks to,
 * which cannot be had here: a small working server in the app's process (ChatServer) keeps the
 * users, sessions, chat connection, dialogs, messages and unread counts in memory, and the
 * requests reach their callbacks on the main looper.
 * Only the members the app calls.
 * The chat's REST requests, as the signed-in user.
 */
package com.quickblox.chat;

import android.os.Bundle;

import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.chat.request.QBDialogRequestBuilder;
import com.quickblox.core.request.QBRequestGetBuilder;
import com.quickblox.core.server.ChatServer;
import com.quickblox.core.server.Performer;
import com.quickblox.core.server.ServerRequest;

import java.util.ArrayList;
import java.util.Set;

public class QBRestChatService {

    private QBRestChatService() {
    }

    /** The user's dialogs of the type (null: all), with the builder's limit and "name" filter. */
    public static Performer<ArrayList<QBChatDialog>> getChatDialogs(QBDialogType type, QBRequestGetBuilder requestBuilder) {
        // Of the builder's eq filters only "name" is applied here, while the SDK sends all of them
        // to the server as query parameters.
        return new ServerRequest<>(() -> ChatServer.get().dialogs(type, requestBuilder.getFilters(), requestBuilder.getLimit()));
    }

    public static Performer<QBChatDialog> getChatDialogById(String dialogId) {
        return new ServerRequest<>(() -> ChatServer.get().dialog(dialogId));
    }

    public static Performer<QBChatDialog> createChatDialog(QBChatDialog dialog) {
        return new ServerRequest<>(() -> ChatServer.get().createDialog(dialog));
    }

    public static Performer<QBChatDialog> updateGroupChatDialog(QBChatDialog dialog, QBDialogRequestBuilder requestBuilder) {
        return new ServerRequest<>(() -> ChatServer.get().updateGroup(dialog.getDialogId(),
                requestBuilder.getUsersToAdd(), requestBuilder.getUsersToRemove()));
    }

    /** The dialog's saved messages, oldest first, at most the builder's limit; they count as read. */
    public static Performer<ArrayList<QBChatMessage>> getDialogMessages(QBChatDialog dialog, QBRequestGetBuilder requestBuilder) {
        // Only the builder's limit is used here, while the SDK sends the builder's other filters
        // and sort to the server too.
        return new ServerRequest<>(() -> ChatServer.get().history(dialog.getDialogId(), requestBuilder.getLimit()));
    }

    /**
     * @param dialogIds the dialogs to count, or null for all
     * @param params    receives the count per dialog; may be null
     */
    public static Performer<Integer> getTotalUnreadMessagesCount(Set<String> dialogIds, Bundle params) {
        return new ServerRequest<>(() -> ChatServer.get().unread(dialogIds, params));
    }
}
