/*
 * The static instance is set in onCreate before Firebase starts, so getInstance and getContext
 * work from then on for the life of the process.
 */
package aero.crewlounge.connect.application;

import aero.crewlounge.connect.common.ConnectivityReceiver;

import android.app.Application;
import android.content.Context;

import com.google.firebase.FirebaseApp;

/**
 * The application object. Keeps the process-wide instance so that code without a context of its
 * own (notifications, file provider URIs, PDF export) can reach one, and sets up Firebase (push
 * token) from the google_* settings.
 */
public class AppApplication extends Application {
    private static AppApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        FirebaseApp.initializeApp(this);
    }

    public static synchronized AppApplication getInstance() {
        return mInstance;
    }

    /**
     * Throws NullPointerException if called before onCreate has stored the instance.
     */
    public static Context getContext() {
        return mInstance.getApplicationContext();
    }

    /**
     * Sets the screen told by ConnectivityReceiver about network changes; it replaces the one set
     * before.
     */
    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        // Writes a static field shared by every ConnectivityReceiver; passing null stops the
        // notifications, since onReceive skips a null listener.
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }
}
