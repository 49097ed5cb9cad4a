/*
 * Stand-in for FirebasePerfUrlConnection of Firebase Performance Monitoring
 * (com.google.firebase:firebase-perf), which Maven Central does not serve.
 * Only the member the app calls. No network traces are recorded: the connection is handed back as
 * it is, so requests behave exactly as without the monitoring.
 */
package com.google.firebase.perf.network;

import java.io.IOException;

public class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    /**
     * Wraps a URL connection for tracing; here it returns the connection unchanged.
     *
     * @param connection the object returned by URL.openConnection()
     * @return the same connection
     */
    public static Object instrument(Object connection) throws IOException {
        return connection;
    }
}
