/*
 * Stand-in for the QuickBlox Android SDK 3.x (com.quickblox:quickblox-android-sdk-*, served only
 * from QuickBlox's own repository, not Maven Central) and for the QuickBlox server it talks to,
 * which cannot be had here: a small working server in the app's process (ChatServer) keeps the
 * users, sessions, chat connection, dialogs, messages and unread counts in memory, and the
 * requests reach their callbacks on the main looper.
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

    public List<Integer> getUsersToAdd() {
        return usersToAdd;
    }

    public List<Integer> getUsersToRemove() {
        return usersToRemove;
    }
}
