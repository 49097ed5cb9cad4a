/*
 * Stand-in for the QuickBlox Android SDK 3.x (com.quickblox:quickblox-android-sdk-*, served only
 * from QuickBlox's own repository, not Maven Central) and for the QuickBlox server it talks to,
 * which cannot be had here: a small working server in the app's process (ChatServer) keeps the
 * users, sessions, chat connection, dialogs, messages and unread counts in memory, and the
 * requests reach their callbacks on the main looper.
 * Only the members the app calls.
 * Filters and limit of a list request.
 */
package com.quickblox.core.request;

import java.util.LinkedHashMap;
import java.util.Map;

public class QBRequestGetBuilder {

    private final Map<String, Object> filters = new LinkedHashMap<>();
    private Integer limit;

    /** At most this many records. */
    public QBRequestGetBuilder setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    /** Only records whose field equals the value. */
    public QBRequestGetBuilder eq(String field, Object value) {
        filters.put(field, value);
        return this;
    }

    /** The limit, or null for none. */
    public Integer getLimit() {
        return limit;
    }

    /** Field to the value it must equal. */
    public Map<String, Object> getFilters() {
        return filters;
    }
}
