/*
 * Stand-in for the QuickBlox Android SDK 3.x (com.quickblox:quickblox-android-sdk-*, served only
 * from QuickBlox's own repository, not Maven Central) and for the QuickBlox server it talks to,
 * which cannot be had here: a small working server in the app's process (ChatServer) keeps the
 * users, sessions, chat connection, dialogs, messages and unread counts in memory, and the
 * requests reach their callbacks on the main looper.
 * Only the members the app calls.
 * Element names of the video-call signalling properties.
 */
package com.quickblox.videochat.webrtc;

public class QBSignalingSpec {

    public enum QBSignalField {
        OPPONENTS_IDS("opponentsIDs"),
        OPPONENT_ID("opponentID"),
        SESSION_DESCRIPTION("sessionDescription"),
        USER_INFO("userInfo"),
        REASON("reason");

        private final String value;

        QBSignalField(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
