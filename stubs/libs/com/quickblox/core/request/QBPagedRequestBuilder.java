/*
 * Stand-in for the QuickBlox Android SDK 3.x (com.quickblox:quickblox-android-sdk-*, served only
 * from QuickBlox's own repository, not Maven Central) and for the QuickBlox server it talks to,
 * which cannot be had here: a small working server in the app's process (ChatServer) keeps the
 * users, sessions, chat connection, dialogs, messages and unread counts in memory, and the
 * requests reach their callbacks on the main looper.
 * Only the members the app calls.
 * Paging of a user list request (the app passes null: the first page).
 */
package com.quickblox.core.request;

/**
 * The body is empty here, while the SDK's builder carries page and per-page settings.
 */
public class QBPagedRequestBuilder {
}
