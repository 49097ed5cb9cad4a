/*
 * Stand-in for the QuickBlox Android SDK 3.x (com.quickblox:quickblox-android-sdk-*, served only
 * from QuickBlox's own repository, not Maven Central) and for the QuickBlox server it talks to,
 * which cannot be had here: a small working server in the app's process (ChatServer) keeps the
 * users, sessions, chat connection, dialogs, messages and unread counts in memory, and the
 * requests reach their callbacks on the main looper.
 * Only the members the app calls.
 * A chat dialog (private or group) and its occupants.
 */
package com.quickblox.chat.model;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.listeners.QBChatDialogMessageListener;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.server.ChatServer;
import com.quickblox.core.server.ServerRequest;

import org.jivesoftware.smackx.muc.DiscussionHistory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QBChatDialog implements Serializable {

    private static final long serialVersionUID = 1L;

    private String dialogId;
    private String name;
    private QBDialogType type;
    private List<Integer> occupantsIds = new ArrayList<>();

    /** The server's id of the dialog; null until the dialog is created there. */
    public String getDialogId() {
        return dialogId;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public QBDialogType getType() {
        return type;
    }

    public void setType(QBDialogType type) {
        this.type = type;
    }

    /** Ids of the users in the dialog. */
    public List<Integer> getOccupants() {
        return occupantsIds;
    }

    public void setOccupantsIds(List<Integer> occupantsIds) {
        this.occupantsIds = occupantsIds == null ? new ArrayList<>() : new ArrayList<>(occupantsIds);
    }

    /** Binds a dialog that came through an intent to the chat connection; here every dialog reaches the server as it is. */
    public void initForChat(QBChatService chatService) {
    }

    /** Joins a group dialog to send and receive its messages (the history is read through REST). */
    @SuppressWarnings("unchecked")
    public void join(DiscussionHistory history, QBEntityCallback callback) {
        // The DiscussionHistory argument is ignored here, so joining replays no earlier messages
        // to the listeners, while the SDK passes it to the XMPP room join.
        ServerRequest.deliver(() -> {
            ChatServer.get().join(dialogId);
            return null;
        }, callback);
    }

    /** Sends the message over the chat connection; a group dialog must be joined first. */
    public void sendMessage(QBChatMessage message, QBEntityCallback<Void> callback) {
        ServerRequest.deliver(() -> {
            ChatServer.get().send(dialogId, message.getBody(), message.isSaveToHistory());
            return null;
        }, callback);
    }

    /** The listener gets the messages others send to this dialog, until removed or disconnected. */
    public void addMessageListener(QBChatDialogMessageListener listener) {
        ChatServer.get().addListener(dialogId, listener);
    }

    public void removeMessageListener(QBChatDialogMessageListener listener) {
        ChatServer.get().removeListener(dialogId, listener);
    }
}
