/*
 * Each broadcast works out connectivity again from the system's current active network, not from
 * the intent's extras, and passes one boolean to the single static listener.
 */
package aero.crewlounge.connect.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Receives "android.net.conn.CONNECTIVITY_CHANGE" and tells the listener set through
 * AppApplication.setConnectivityListener whether a network is now connected. From API 24 the
 * broadcast only reaches a receiver registered at runtime (see DownloadFragment).
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * The one listener told about changes; null when no screen listens.
     */
    public static ConnectivityReceiverListener connectivityReceiverListener;

    public ConnectivityReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as disconnected.
        NetworkInfo activeNetwork = cm != null ? cm.getActiveNetworkInfo() : null;
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        // The listener is read when each broadcast arrives, so one set or cleared later takes
        // effect on the next change; with none set the broadcast is dropped.
        if (connectivityReceiverListener != null) {
            connectivityReceiverListener.onNetworkConnectionChanged(isConnected);
        }
    }

    public interface ConnectivityReceiverListener {
        /**
         * @param isConnected true when a network is connected or connecting
         */
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
