/*
 * Stand-in for the QuickBlox Android SDK 3.x (com.quickblox:quickblox-android-sdk-*, served only
 * from QuickBlox's own repository, not Maven Central) and for the QuickBlox server it talks to,
 * which cannot be had here: a small working server in the app's process (ChatServer) keeps the
 * users, sessions, chat connection, dialogs, messages and unread counts in memory, and the
 * requests reach their callbacks on the main looper.
 * Only the members the app calls.
 * A record of a custom-objects class: its class name and fields.
 */
package com.quickblox.customobjects.model;

import java.util.HashMap;

public class QBCustomObject {

    private String className;
    private final HashMap<String, Object> fields = new HashMap<>();

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    public void putString(String field, String value) {
        fields.put(field, value);
    }

    public HashMap<String, Object> getFields() {
        return fields;
    }
}
