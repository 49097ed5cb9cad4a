/*
 * Drives three settings dialogs and two display helpers for the profile screen. Each row supplies
 * its preference key (getTagItem), title and display text; a dialog writes the new value under
 * that key, then updates the row, while loadCountry and bindMyInterest only show stored data.
 * Countries and interests come from local tables through CountryGeoDataAccess and LikeDataAccess;
 * the phone lives in the SharedPreferences object the caller passes.
 */
package aero.crewlounge.connect.mvp.presenter;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BasePresenter;
import aero.crewlounge.connect.mvp.db.CountryGeoDataAccess;
import aero.crewlounge.connect.mvp.db.LikeDataAccess;
import aero.crewlounge.connect.mvp.model.CountryGeo;
import aero.crewlounge.connect.mvp.model.Likes;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.widget.item.ItemInputTextWithIcon;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Presenter of SettingProfileFragment: the country, interests and cell phone rows (shown from and
 * stored under the preference key of each row) and the carpool position.
 */
public class SettingProfilePresent extends BasePresenter {

    /**
     * Digits with an optional leading "+", spaces, dashes and brackets.
     */
    private static final String PHONE_PATTERN = "^\\+?[0-9 ()\\-]*$";

    /**
     * Shows the name of the country with the given id; nothing for an empty or unknown id.
     */
    public void loadCountry(Activity activity, ItemInputTextWithIcon item, CountryGeoDataAccess dataAccess, String countryId) {
        String name = "";
        // The id must be non-empty, not "0" and numeric before the table is asked, so "0" or "abc"
        // give an empty row with no lookup.
        if (!TextUtils.isEmpty(countryId) && !"0".equals(countryId) && Utils.isNumeric(countryId)) {
            name = dataAccess.getCountryByCode(countryId);
        }
        // A null name from the lookup is shown as empty text.
        item.setText(name == null ? "" : name);
    }

    /**
     * Shows the names of the given interest ids, in the order of the interests table.
     */
    public void bindMyInterest(Activity activity, ItemInputTextWithIcon item, List<String> interestIds) {
        // A new LikeDataAccess is opened on each call; ids not in the table are left out of the
        // text.
        item.setText(joinInterestNames(new LikeDataAccess(activity).getLike(), interestIds));
    }

    /**
     * Lets the user choose the country of residence; the country id is stored under the row's key.
     */
    public void showCustomDialogCountryResidence(Activity activity, CountryGeoDataAccess dataAccess, ItemInputTextWithIcon item) {
        final List<CountryGeo> countries = dataAccess.getAllCountry();
        // Names are sorted ignoring case; String.valueOf turns a null name into "null", so the
        // comparison never fails.
        Collections.sort(countries, (c1, c2) -> String.valueOf(c1.getCountryName()).compareToIgnoreCase(String.valueOf(c2.getCountryName())));
        String current = StorageUtils.getStringFromSharedPref(activity, item.getTagItem(), "");
        CharSequence[] names = new CharSequence[countries.size()];
        // -1 leaves nothing ticked when the stored id matches no country; if several codes match,
        // the last one wins.
        int checked = -1;
        for (int i = 0; i < countries.size(); i++) {
            names[i] = countries.get(i).getCountryName();
            // Codes are compared as text, so this only matches values written the way the click
            // handler writes them, through String.valueOf.
            if (String.valueOf(countries.get(i).getCountryCode()).equals(current)) {
                checked = i;
            }
        }
        getDialogBuilder(activity)
                .setTitle(item.getDefaultTitle())
                .setSingleChoiceItems(names, checked, (dialog, which) -> {
                    CountryGeo country = countries.get(which);
                    // Stored before the row is told, so the row sees the change and flags the
                    // profile for the next upload.
                    StorageUtils.writeStringToSharedPref(activity, item.getTagItem(), String.valueOf(country.getCountryCode()));
                    item.updateDescription(country.getCountryName());
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Lets the user tick his interests. The ids are stored under the row's key as "1,4,7", and the
     * given list is brought up to date so the caller keeps using it.
     */
    public void showCustomDialogMyInterests(Activity activity, ItemInputTextWithIcon item, List<String> interestIds) {
        // The table is read once and backs both the names and the ids, so index i means the same
        // interest in both arrays.
        final List<Likes> likes = new LikeDataAccess(activity).getLike();
        CharSequence[] names = new CharSequence[likes.size()];
        final boolean[] checked = new boolean[likes.size()];
        for (int i = 0; i < likes.size(); i++) {
            names[i] = likes.get(i).getName();
            checked[i] = interestIds.contains(String.valueOf(likes.get(i).getId()));
        }
        getDialogBuilder(activity)
                .setTitle(item.getDefaultTitle())
                .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // The selection is rebuilt in table order, not tap order: ticking 7 and then 1
                    // in a table of 1, 4, 7 stores "1,7".
                    List<String> selected = new ArrayList<>();
                    for (int i = 0; i < likes.size(); i++) {
                        if (checked[i]) {
                            selected.add(String.valueOf(likes.get(i).getId()));
                        }
                    }
                    // The caller's list is changed in place; cancelling skips this block and
                    // leaves both the list and the stored value unchanged.
                    interestIds.clear();
                    interestIds.addAll(selected);
                    // Ticking nothing stores the empty string and shows an empty row.
                    StorageUtils.writeStringToSharedPref(activity, item.getTagItem(), TextUtils.join(",", selected));
                    item.updateDescription(joinInterestNames(likes, selected));
                    dialog.dismiss();
                })
                .show();
    }

    /**
     * Lets the user type his cell phone number; an empty entry removes it.
     */
    public void showCustomDialogCellphone(Activity activity, ItemInputTextWithIcon item, SharedPreferences sharedPreferences) {
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_input_text, null);
        final EditText input = view.findViewById(R.id.input);
        input.setInputType(InputType.TYPE_CLASS_PHONE);
        // Display mode 1 gives the primary text colour, any other mode white.
        input.setTextColor(activity.getResources().getColor(Utils.getDisplayMode(activity) == 1 ? R.color.primary : R.color.white));
        // The phone is read from the passed SharedPreferences, not through StorageUtils, and is
        // saved back to the same object.
        String phone = sharedPreferences.getString(item.getTagItem(), "");
        if (!TextUtils.isEmpty(phone)) {
            input.setText(phone);
            input.setSelection(phone.length());
        }
        getDialogBuilder(activity)
                .setTitle(item.getDefaultTitle())
                .setView(view)
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                    dialog.dismiss();
                })
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                    // Spaces around the number are trimmed before the check; an empty entry
                    // passes, because every part of the pattern is optional.
                    String number = input.getText().toString().trim();
                    // For example "+12 (345) 678-90" passes, while "12/34" or "12+3" fail: a slash
                    // is not allowed, and "+" only at the start.
                    if (!number.matches(PHONE_PATTERN)) {
                        // After an invalid number only a toast is shown; nothing is stored and the
                        // row keeps its text.
                        Toast.makeText(activity, R.string.settings_profile_invalid_phone, Toast.LENGTH_LONG).show();
                        return;
                    }
                    // apply() updates the in-memory values at once and writes to disk in the
                    // background.
                    sharedPreferences.edit().putString(item.getTagItem(), number).apply();
                    item.updateDescription(number);
                    dialog.dismiss();
                })
                .show();
    }

    /**
     * The most accurate last known position of the enabled providers, or null.
     */
    public Location getLastKnownLocation(LocationManager locationManager, Activity activity) {
        return new QuickMemLocationPresenter().getLastKnownLocation(locationManager, activity);
    }

    /**
     * Walks the interest table, not the id list, so names come in table order and unknown ids are
     * dropped; with no match it returns "".
     */
    private String joinInterestNames(List<Likes> likes, List<String> interestIds) {
        List<String> names = new ArrayList<>();
        for (Likes like : likes) {
            if (interestIds.contains(String.valueOf(like.getId()))) {
                names.add(like.getName());
            }
        }
        return TextUtils.join(", ", names);
    }

    private AlertDialog.Builder getDialogBuilder(Activity activity) {
        // Display mode 1 uses the AppCompatAlertDialogStyleTranlucent theme, any other mode its
        // Dark variant.
        if (Utils.getDisplayMode(activity) == 1) {
            return new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyleTranlucent);
        }
        return new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyleTranlucentDark);
    }
}
