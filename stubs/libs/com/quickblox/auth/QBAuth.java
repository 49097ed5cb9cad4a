/*
 * Stand-in for the QuickBlox Android SDK 3.x (com.quickblox:quickblox-android-sdk-*, served only
 * from QuickBlox's own repository, not Maven Central). The chat and sign-in service cannot be
 * reached from this build: every request reports failure through its callback with a
 * QBResponseException "chat service not available" instead of pretending success.
 * Only the members the app calls.
 */
package com.quickblox.auth;

import com.quickblox.core.server.Performer;
import com.quickblox.core.server.UnavailableServicePerformer;

public class QBAuth {

    private QBAuth() {
    }

    /** Ends the session with the server. */
    public static Performer<Void> deleteSession() {
        return new UnavailableServicePerformer<>();
    }
}
