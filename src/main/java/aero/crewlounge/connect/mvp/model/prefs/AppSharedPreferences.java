/*
 * Keeps one shared wrapper around a SharedPreferences object, handed out by getInstance under the
 * class lock; every caller that passes the same object gets the same wrapper.
 */
package aero.crewlounge.connect.mvp.model.prefs;

import android.content.SharedPreferences;

/**
 * Shared wrapper over the app's "SIN setting" preferences file (see BaseFragment). One instance is
 * kept; it is replaced when asked for with another preferences object.
 */
public class AppSharedPreferences {
    private static AppSharedPreferences sInstance;

    private final SharedPreferences mPreferences;

    private AppSharedPreferences(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    public static synchronized AppSharedPreferences getInstance(SharedPreferences preferences) {
        // The test is by identity, so any other preferences object, even one for the same file,
        // builds a new wrapper for all later callers.
        if (sInstance == null || sInstance.mPreferences != preferences) {
            sInstance = new AppSharedPreferences(preferences);
        }
        return sInstance;
    }
}
