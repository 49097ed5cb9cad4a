/*
 * Stand-in for the QuickBlox Android SDK 3.x (com.quickblox:quickblox-android-sdk-*, served only
 * from QuickBlox's own repository, not Maven Central). The chat and sign-in service cannot be
 * reached from this build: every request reports failure through its callback with a
 * QBResponseException "chat service not available" instead of pretending success.
 * Only the members the app calls.
 * A chat dialog (private or group) and its occupants.
 */
package com.quickblox.chat.model;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.server.UnavailableServicePerformer;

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

    /** Joins a group dialog to receive its messages. */
    public void join(DiscussionHistory history, QBEntityCallback callback) {
        UnavailableServicePerformer.deliverError(callback);
    }

    public void sendMessage(QBChatMessage message, QBEntityCallback<Void> callback) {
        UnavailableServicePerformer.deliverError(callback);
    }
}
