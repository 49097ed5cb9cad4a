/*
 * Stand-in for the QuickBlox Android SDK 3.x (com.quickblox:quickblox-android-sdk-*, served only
 * from QuickBlox's own repository, not Maven Central). The chat and sign-in service cannot be
 * reached from this build: every request reports failure through its callback with a
 * QBResponseException "chat service not available" instead of pretending success.
 * Only the members the app calls.
 * Changes to a dialog's occupants.
 */
package com.quickblox.chat.request;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QBDialogRequestBuilder {

    private final List<Integer> usersToAdd = new ArrayList<>();
    private final List<Integer> usersToRemove = new ArrayList<>();

    public QBDialogRequestBuilder addUsers(Integer... userIds) {
        usersToAdd.addAll(Arrays.asList(userIds));
        return this;
    }

    public QBDialogRequestBuilder removeUsers(Integer... userIds) {
        usersToRemove.addAll(Arrays.asList(userIds));
        return this;
    }
}
