/*
 * Stand-in for the QuickBlox Android SDK 3.x (com.quickblox:quickblox-android-sdk-*, served only
 * from QuickBlox's own repository, not Maven Central) and for the QuickBlox server it talks to,
 * which cannot be had here: a small working server in the app's process (ChatServer) keeps the
 * users, sessions, chat connection, dialogs, messages and unread counts in memory, and the
 * requests reach their callbacks on the main looper.
 * Only the members the app calls.
 * A chat message.
 */
package com.quickblox.chat.model;

import java.io.Serializable;

public class QBChatMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private String body;
    private boolean saveToHistory;
    private Integer senderId;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /** Whether the server keeps the message in the dialog's history. */
    public void setSaveToHistory(boolean saveToHistory) {
        this.saveToHistory = saveToHistory;
    }

    public boolean isSaveToHistory() {
        return saveToHistory;
    }

    /** The id of the user who wrote the message. */
    public Integer getSenderId() {
        return senderId;
    }

    public void setSenderId(Integer senderId) {
        this.senderId = senderId;
    }
}
