/*
 * Answers connectivity questions from the system's ConnectivityManager. getConnectivityManager
 * finds the manager through the given context, or through the application's when that is null, and
 * the public checks read the active network from it. isHavingNetwork and isNetworkTurnOn differ
 * only in whether a connecting network counts. getNetworkClass maps the network's type and mobile
 * subtype to a short label, while isInternetAvailable, on newer systems, also requires a validated
 * network.
 */
package aero.crewlounge.connect.util;

import aero.crewlounge.connect.application.AppApplication;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Network state of the device, read from the ConnectivityManager. Nothing here contacts a host.
 */
public class NetworkUtils {

    /**
     * Network class returned by getNetworkClass when there is no active network.
     */
    public static final String NO_NETWORK = "-";

    /**
     * True when the active network is connected.
     */
    public static boolean isHavingNetwork(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * True when a network is switched on and connected or connecting. Checked before a download
     * starts.
     */
    public static boolean isNetworkTurnOn(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A network that is still connecting counts here, so this can be true while
        // isHavingNetwork is false.
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * Label of the active network: "WIFI", "ETHERNET", "2G", "3G", "4G", "5G" or "MOBILE", and
     * "-" when there is no active network.
     */
    public static String getNetworkClass(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A network that is only connecting also gets "-".
        if (info == null || !info.isConnected()) {
            return NO_NETWORK;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "WIFI";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ETHERNET";
            case ConnectivityManager.TYPE_MOBILE:
                return getMobileClass(info.getSubtype());
            default:
                // Any other type gives its type name in upper case, or "OTHER" when it has none.
                return info.getTypeName() != null ? info.getTypeName().toUpperCase() : "OTHER";
        }
    }

    /**
     * True when the device's active network offers internet access, as the system reports it
     * (validated where the system checks that). The answer comes from the connectivity state
     * only, so it is safe to call on any thread.
     */
    public static boolean isInternetAvailable() {
        // A null context means the application context is used, so this returns false while no
        // application object exists.
        ConnectivityManager cm = getConnectivityManager(null);
        if (cm == null) {
            return false;
        }
        // From Android 6.0 the capabilities of the active network are read. VALIDATED needs the
        // system's own internet check to have passed, so a network stuck behind a sign-in page
        // gives false. Older systems only report whether the network is connected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = cm.getActiveNetwork();
            if (network == null) {
                return false;
            }
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            return capabilities != null
                    && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * IWLAN counts as 4G. Any subtype not listed, NETWORK_TYPE_UNKNOWN included, gives "MOBILE".
     */
    private static String getMobileClass(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "MOBILE";
        }
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = getConnectivityManager(context);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * A null context falls back to the application context.
     */
    private static ConnectivityManager getConnectivityManager(Context context) {
        // getContext is called only once getInstance returns an object; before that, a null
        // context stays null and the method returns null.
        if (context == null && AppApplication.getInstance() != null) {
            context = AppApplication.getContext();
        }
        if (context == null) {
            return null;
        }
        // The application context is used even when an activity is passed, so the service is not
        // looked up through that activity.
        return (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
