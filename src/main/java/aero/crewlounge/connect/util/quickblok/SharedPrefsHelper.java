/*
 * Saves, reads and clears one chat user as five keys in a private preferences file. A single
 * lazily made instance holds the preferences object, so every caller shares it. saveQbUser
 * overwrites every key and removeQbUser clears them. getQbUser builds a new user object from
 * whatever keys are present and treats a missing login as no saved user.
 */
package aero.crewlounge.connect.util.quickblok;

import aero.crewlounge.connect.application.AppApplication;

import android.content.Context;
import android.content.SharedPreferences;

import com.quickblox.users.model.QBUser;

/**
 * Keeps the signed-in chat user across app starts, in its own preferences file.
 */
public class SharedPrefsHelper {

    private static final String SHARED_PREFS_NAME = "qb";

    private static final String QB_USER_ID = "qb_user_id";
    private static final String QB_USER_LOGIN = "qb_user_login";
    private static final String QB_USER_PASSWORD = "qb_user_password";
    private static final String QB_USER_FULL_NAME = "qb_user_full_name";
    private static final String QB_USER_CUSTOM_DATA = "qb_user_custom_data";

    private static SharedPrefsHelper instance;

    private final SharedPreferences sharedPreferences;

    /**
     * Synchronized so that two threads calling it for the first time still get one instance; the
     * application object must already exist.
     */
    public static synchronized SharedPrefsHelper getInstance() {
        if (instance == null) {
            instance = new SharedPrefsHelper();
        }
        return instance;
    }

    private SharedPrefsHelper() {
        sharedPreferences = AppApplication.getInstance().getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void saveQbUser(QBUser qbUser) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // An absent id is removed rather than left in place, so the id of an earlier user is never
        // read back with a newer login.
        if (qbUser.getId() != null) {
            editor.putInt(QB_USER_ID, qbUser.getId());
        } else {
            editor.remove(QB_USER_ID);
        }
        // Editor.putString with null removes the key, so a user saved with no login reads back as
        // null from getQbUser.
        editor.putString(QB_USER_LOGIN, qbUser.getLogin());
        editor.putString(QB_USER_PASSWORD, qbUser.getPassword());
        editor.putString(QB_USER_FULL_NAME, qbUser.getFullName());
        editor.putString(QB_USER_CUSTOM_DATA, qbUser.getCustomData());
        // apply updates the in-memory values at once and writes the file in the background, so a
        // getQbUser call right after this sees the new user.
        editor.apply();
    }

    public void removeQbUser() {
        sharedPreferences.edit()
                .remove(QB_USER_ID)
                .remove(QB_USER_LOGIN)
                .remove(QB_USER_PASSWORD)
                .remove(QB_USER_FULL_NAME)
                .remove(QB_USER_CUSTOM_DATA)
                .apply();
    }

    /**
     * The saved chat user, or null when none is saved.
     */
    public QBUser getQbUser() {
        if (!sharedPreferences.contains(QB_USER_LOGIN)) {
            return null;
        }
        QBUser user = new QBUser();
        if (sharedPreferences.contains(QB_USER_ID)) {
            // The 0 default is never used because the key is checked first; with no saved id, the
            // user's id stays unset.
            user.setId(sharedPreferences.getInt(QB_USER_ID, 0));
        }
        user.setLogin(sharedPreferences.getString(QB_USER_LOGIN, null));
        user.setPassword(sharedPreferences.getString(QB_USER_PASSWORD, null));
        user.setFullName(sharedPreferences.getString(QB_USER_FULL_NAME, null));
        user.setCustomData(sharedPreferences.getString(QB_USER_CUSTOM_DATA, null));
        return user;
    }
}
