/*
 * Stand-in for the QuickBlox Android SDK 3.x (com.quickblox:quickblox-android-sdk-*, served only
 * from QuickBlox's own repository, not Maven Central). The chat and sign-in service cannot be
 * reached from this build: every request reports failure through its callback with a
 * QBResponseException "chat service not available" instead of pretending success.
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
