/*
 * Stand-in for the QuickBlox Android SDK 3.x (com.quickblox:quickblox-android-sdk-*, served only
 * from QuickBlox's own repository, not Maven Central). The chat and sign-in service cannot be
 * reached from this build: every request reports failure through its callback with a
 * QBResponseException "chat service not available" instead of pretending success.
 * Only the members the app calls.
 * The chat's REST requests.
 */
package com.quickblox.chat;

import android.os.Bundle;

import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.chat.request.QBDialogRequestBuilder;
import com.quickblox.core.request.QBRequestGetBuilder;
import com.quickblox.core.server.Performer;
import com.quickblox.core.server.UnavailableServicePerformer;

import java.util.ArrayList;
import java.util.Set;

public class QBRestChatService {

    private QBRestChatService() {
    }

    public static Performer<ArrayList<QBChatDialog>> getChatDialogs(QBDialogType type, QBRequestGetBuilder requestBuilder) {
        return new UnavailableServicePerformer<>();
    }

    public static Performer<QBChatDialog> getChatDialogById(String dialogId) {
        return new UnavailableServicePerformer<>();
    }

    public static Performer<QBChatDialog> createChatDialog(QBChatDialog dialog) {
        return new UnavailableServicePerformer<>();
    }

    public static Performer<QBChatDialog> updateGroupChatDialog(QBChatDialog dialog, QBDialogRequestBuilder requestBuilder) {
        return new UnavailableServicePerformer<>();
    }

    /**
     * @param dialogIds the dialogs to count, or null for all
     * @param params    receives the count per dialog; may be null
     */
    public static Performer<Integer> getTotalUnreadMessagesCount(Set<String> dialogIds, Bundle params) {
        return new UnavailableServicePerformer<>();
    }
}
