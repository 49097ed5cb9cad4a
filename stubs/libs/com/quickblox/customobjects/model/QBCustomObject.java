/*
 * Stand-in for the QuickBlox Android SDK 3.x (com.quickblox:quickblox-android-sdk-*, served only
 * from QuickBlox's own repository, not Maven Central). The chat and sign-in service cannot be
 * reached from this build: every request reports failure through its callback with a
 * QBResponseException "chat service not available" instead of pretending success.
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

    public void putString(String field, String value) {
        fields.put(field, value);
    }

    public HashMap<String, Object> getFields() {
        return fields;
    }
}
