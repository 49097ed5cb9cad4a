/*
 * Stand-in for the QuickBlox Android SDK 3.x (com.quickblox:quickblox-android-sdk-*, served only
 * from QuickBlox's own repository, not Maven Central) and for the QuickBlox server it talks to,
 * which cannot be had here: a small working server in the app's process (ChatServer) keeps the
 * users, sessions, chat connection, dialogs, messages and unread counts in memory, and the
 * requests reach their callbacks on the main looper.
 * Only the members the app calls.
 * The users' requests: sign-up, sign-in and sign-out on the app's session, changes to the signed-in
 * user and look-ups by login.
 */
package com.quickblox.users;

import com.quickblox.core.request.QBPagedRequestBuilder;
import com.quickblox.core.server.ChatServer;
import com.quickblox.core.server.Performer;
import com.quickblox.core.server.ServerRequest;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.Collection;

public class QBUsers {

    private QBUsers() {
    }

    /** An unknown login or a wrong password fails with HTTP 401. */
    public static Performer<QBUser> signIn(QBUser user) {
        return new ServerRequest<>(() -> ChatServer.get().signIn(user.getLogin(), user.getPassword()));
    }

    /** A new user (not signed in); a login already taken fails with 422. */
    public static Performer<QBUser> signUp(QBUser user) {
        return new ServerRequest<>(() -> ChatServer.get().signUp(user));
    }

    public static Performer<Void> signOut() {
        return new ServerRequest<>(() -> {
            ChatServer.get().signOut();
            return null;
        });
    }

    public static Performer<QBUser> updateUser(QBUser user) {
        return new ServerRequest<>(() -> ChatServer.get().updateUser(user));
    }

    public static Performer<QBUser> getUserByLogin(String login) {
        return new ServerRequest<>(() -> ChatServer.get().userByLogin(login));
    }

    /** The users found (the app asks for the first page only: requestBuilder null). */
    public static Performer<ArrayList<QBUser>> getUsersByLogins(Collection<String> logins,
                                                                QBPagedRequestBuilder requestBuilder) {
        // The paging builder is ignored here and every user found comes back in one list, unlike
        // the SDK, which returns a single page set by the builder or its default.
        return new ServerRequest<>(() -> ChatServer.get().usersByLogins(logins));
    }

    /** The users found by id (the app asks for the first page only: requestBuilder null). */
    public static Performer<ArrayList<QBUser>> getUsersByIDs(Collection<Integer> ids,
                                                             QBPagedRequestBuilder requestBuilder) {
        // The paging builder is ignored here too, so all the users found by id come back.
        return new ServerRequest<>(() -> ChatServer.get().usersByIds(ids));
    }
}
