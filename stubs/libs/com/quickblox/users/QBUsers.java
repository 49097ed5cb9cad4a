/*
 * Stand-in for the QuickBlox Android SDK 3.x (com.quickblox:quickblox-android-sdk-*, served only
 * from QuickBlox's own repository, not Maven Central). The chat and sign-in service cannot be
 * reached from this build: every request reports failure through its callback with a
 * QBResponseException "chat service not available" instead of pretending success.
 * Only the members the app calls.
 */
package com.quickblox.users;

import com.quickblox.core.request.QBPagedRequestBuilder;
import com.quickblox.core.server.Performer;
import com.quickblox.core.server.UnavailableServicePerformer;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.Collection;

public class QBUsers {

    private QBUsers() {
    }

    public static Performer<QBUser> signIn(QBUser user) {
        return new UnavailableServicePerformer<>();
    }

    public static Performer<QBUser> signUp(QBUser user) {
        return new UnavailableServicePerformer<>();
    }

    public static Performer<Void> signOut() {
        return new UnavailableServicePerformer<>();
    }

    public static Performer<QBUser> updateUser(QBUser user) {
        return new UnavailableServicePerformer<>();
    }

    public static Performer<QBUser> getUserByLogin(String login) {
        return new UnavailableServicePerformer<>();
    }

    public static Performer<ArrayList<QBUser>> getUsersByLogins(Collection<String> logins,
                                                                QBPagedRequestBuilder requestBuilder) {
        return new UnavailableServicePerformer<>();
    }
}
