/*
 * Stand-in for the QuickBlox Android SDK 3.x (com.quickblox:quickblox-android-sdk-*, served only
 * from QuickBlox's own repository, not Maven Central). The chat and sign-in service cannot be
 * reached from this build: every request reports failure through its callback with a
 * QBResponseException "chat service not available" instead of pretending success.
 * Only the members the app calls.
 */
package com.quickblox.customobjects;

import com.quickblox.core.request.QBRequestGetBuilder;
import com.quickblox.core.server.Performer;
import com.quickblox.core.server.UnavailableServicePerformer;
import com.quickblox.customobjects.model.QBCustomObject;

import java.util.ArrayList;

public class QBCustomObjects {

    private QBCustomObjects() {
    }

    public static Performer<QBCustomObject> createObject(QBCustomObject object) {
        return new UnavailableServicePerformer<>();
    }

    public static Performer<ArrayList<QBCustomObject>> getObjects(String className, QBRequestGetBuilder requestBuilder) {
        return new UnavailableServicePerformer<>();
    }
}
