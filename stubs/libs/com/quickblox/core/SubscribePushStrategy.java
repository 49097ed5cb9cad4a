/*
 * Stand-in for the QuickBlox Android SDK 3.x (com.quickblox:quickblox-android-sdk-*, served only
 * from QuickBlox's own repository, not Maven Central). The chat and sign-in service cannot be
 * reached from this build: every request reports failure through its callback with a
 * QBResponseException "chat service not available" instead of pretending success.
 * Only the members the app calls.
 * When the SDK subscribes the device to pushes on its own.
 */
package com.quickblox.core;

public enum SubscribePushStrategy {
    /** Never automatically; only through SubscribeService. */
    NEVER
}
