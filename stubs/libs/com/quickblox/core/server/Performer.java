/*
 * Stand-in for the QuickBlox Android SDK 3.x (com.quickblox:quickblox-android-sdk-*, served only
 * from QuickBlox's own repository, not Maven Central). The chat and sign-in service cannot be
 * reached from this build: every request reports failure through its callback with a
 * QBResponseException "chat service not available" instead of pretending success.
 * Only the members the app calls.
 * A prepared request; performAsync runs it and reports to the callback.
 */
package com.quickblox.core.server;

import com.quickblox.core.QBEntityCallback;

public interface Performer<T> {

    void performAsync(QBEntityCallback<T> callback);
}
