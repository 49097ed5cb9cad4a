/*
 * Stand-in for the QuickBlox Android SDK 3.x (com.quickblox:quickblox-android-sdk-*, served only
 * from QuickBlox's own repository, not Maven Central). The chat and sign-in service cannot be
 * reached from this build: every request reports failure through its callback with a
 * QBResponseException "chat service not available" instead of pretending success.
 * Only the members the app calls.
 * Process-wide SDK settings.
 */
package com.quickblox.auth.session;

import com.quickblox.core.SubscribePushStrategy;

public class QBSettings {

    private static QBSettings instance;

    private SubscribePushStrategy subscribePushStrategy;

    private QBSettings() {
    }

    public static synchronized QBSettings getInstance() {
        if (instance == null) {
            instance = new QBSettings();
        }
        return instance;
    }

    public QBSettings setSubscribePushStrategy(SubscribePushStrategy strategy) {
        subscribePushStrategy = strategy;
        return this;
    }
}
