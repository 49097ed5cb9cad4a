/*
 * Stand-in for the QuickBlox Android SDK 3.x (com.quickblox:quickblox-android-sdk-*, served only
 * from QuickBlox's own repository, not Maven Central) and for the QuickBlox server it talks to,
 * which cannot be had here: a small working server in the app's process (ChatServer) keeps the
 * users, sessions, chat connection, dialogs, messages and unread counts in memory, and the
 * requests reach their callbacks on the main looper.
 * Only the members the app calls.
 * A failed request. The HTTP status is -1 when no server answered.
 */
package com.quickblox.core.exception;

public class QBResponseException extends Exception {

    /** The status used when no HTTP response was received. */
    public static final int NO_HTTP_STATUS = -1;

    private final int httpStatusCode;

    public QBResponseException(String message) {
        this(message, NO_HTTP_STATUS);
    }

    public QBResponseException(String message, int httpStatusCode) {
        super(message);
        this.httpStatusCode = httpStatusCode;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }
}
