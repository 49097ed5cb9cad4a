/*
 * Holds app-wide static values: permission arrays, the CrewDock password-mode codes, and fixed
 * strings and limits read across the app.
 */
package aero.crewlounge.connect.common.constants;

import android.Manifest;

/**
 * Only static constants and nothing computed, so changing a value changes it everywhere it is
 * read.
 */
public class Constants {

    /**
     * Default of the actual-times and pay columns of an event. It is stored as text and read back
     * with Integer.valueOf, so it must stay a number.
     */
    public static final String STR_DEFAULT_VALUE = "0";

    /**
     * Location permissions; either one is enough to read a position.
     */
    public static final String[] permsGPS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * An array even with one entry, which fits the String... perms of
     * EasyPermissions.hasPermissions and requestPermissions.
     */
    public static final String[] permsCamera = {Manifest.permission.CAMERA};

    /**
     * Values of the int preference "pref_crewdoc_value": whether the CrewDock portal is used with a
     * password (the default) or without one, in which case the download runs offline.
     */
    public static final int CREWDOC_USING_PASSWORD = 0;

    /**
     * The two codes must stay distinct, since the preference holds only this int.
     */
    public static final int CREWDOC_NOT_USING_PASSWORD = 1;

    /**
     * Default of the preference "expired" when no licence expiry has been stored. It is not a
     * timestamp, so a stored expiry never equals it.
     */
    public static final String EXPIRE = "expire";

    /**
     * Platform name sent to the cloud parser.
     */
    public static final String PLATFORM = "Android";

    /**
     * Connection timeout of the portal reachability check, in milliseconds.
     */
    public static final int TIME_OUT = 10000;
}
