/*
 * Stand-in for the QuickBlox Android SDK 3.x (com.quickblox:quickblox-android-sdk-*, served only
 * from QuickBlox's own repository, not Maven Central). The chat and sign-in service cannot be
 * reached from this build: every request reports failure through its callback with a
 * QBResponseException "chat service not available" instead of pretending success.
 * Only the members the app calls.
 * A chat message.
 */
package com.quickblox.chat.model;

import java.io.Serializable;

public class QBChatMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private String body;
    private boolean saveToHistory;

    public void setBody(String body) {
        this.body = body;
    }

    /** Whether the server keeps the message in the dialog's history. */
    public void setSaveToHistory(boolean saveToHistory) {
        this.saveToHistory = saveToHistory;
    }
}
