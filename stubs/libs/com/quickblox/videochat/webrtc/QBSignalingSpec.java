/*
 * Stand-in for the QuickBlox Android SDK 3.x (com.quickblox:quickblox-android-sdk-*, served only
 * from QuickBlox's own repository, not Maven Central). The chat and sign-in service cannot be
 * reached from this build: every request reports failure through its callback with a
 * QBResponseException "chat service not available" instead of pretending success.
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
