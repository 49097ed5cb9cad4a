/*
 * Stand-in for the QuickBlox Android SDK 3.x (com.quickblox:quickblox-android-sdk-*, served only
 * from QuickBlox's own repository, not Maven Central) and for the QuickBlox server it talks to,
 * which cannot be had here: a small working server in the app's process (ChatServer) keeps the
 * users, sessions, chat connection, dialogs, messages and unread counts in memory, and the
 * requests reach their callbacks on the main looper.
 * Only the members the app calls.
 */
package com.quickblox.customobjects;

import com.quickblox.core.request.QBRequestGetBuilder;
import com.quickblox.core.server.ChatServer;
import com.quickblox.core.server.Performer;
import com.quickblox.core.server.ServerRequest;
import com.quickblox.customobjects.model.QBCustomObject;

import java.util.ArrayList;

public class QBCustomObjects {

    private QBCustomObjects() {
    }

    public static Performer<QBCustomObject> createObject(QBCustomObject object) {
        return new ServerRequest<>(() -> ChatServer.get().createObject(object));
    }

    /** The records of the class whose fields equal the builder's filters. */
    public static Performer<ArrayList<QBCustomObject>> getObjects(String className, QBRequestGetBuilder requestBuilder) {
        return new ServerRequest<>(() -> ChatServer.get().objects(className, requestBuilder.getFilters(), requestBuilder.getLimit()));
    }
}
