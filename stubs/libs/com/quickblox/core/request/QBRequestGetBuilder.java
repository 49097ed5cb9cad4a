/*
 * Stand-in for the QuickBlox Android SDK 3.x (com.quickblox:quickblox-android-sdk-*, served only
 * from QuickBlox's own repository, not Maven Central). The chat and sign-in service cannot be
 * reached from this build: every request reports failure through its callback with a
 * QBResponseException "chat service not available" instead of pretending success.
 * Only the members the app calls.
 * Filters and limit of a list request.
 */
package com.quickblox.core.request;

import java.util.LinkedHashMap;
import java.util.Map;

public class QBRequestGetBuilder {

    private final Map<String, Object> rules = new LinkedHashMap<>();

    /** At most this many records. */
    public QBRequestGetBuilder setLimit(int limit) {
        rules.put("limit", limit);
        return this;
    }

    /** Only records whose field equals the value. */
    public QBRequestGetBuilder eq(String field, Object value) {
        rules.put(field, value);
        return this;
    }
}
