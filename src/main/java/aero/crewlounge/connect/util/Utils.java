/*
 * Static helpers used across the screens; most of them read or write single preference keys
 * through StorageUtils and keep no state of their own beyond the public fields onClickListener and
 * navigationBarHeight. The profile code is a round trip: saveProfile flattens a server UserProfile
 * into preference keys, the screens edit those keys, and updateProfile rebuilds a UserProfile with
 * the private read helpers and sends it, using "pref_flag_sync_data" to remember whether the
 * server is behind. Cloud calls go through APIManager with Retrofit callbacks, and getErrorBody,
 * findMessage and collectMessages turn their failures into text. startSupportMail assembles every
 * support mail, and every file copy goes through copy.
 */
package aero.crewlounge.connect.util;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.application.AppApplication;
import aero.crewlounge.connect.common.constants.DutyType;
import aero.crewlounge.connect.common.constants.ProfilePreference;
import aero.crewlounge.connect.mvp.db.CompanyDataAccess;
import aero.crewlounge.connect.mvp.db.TimeZoneDataAccess;
import aero.crewlounge.connect.mvp.model.AirlineCompany;
import aero.crewlounge.connect.mvp.model.Event;
import aero.crewlounge.connect.mvp.model.EventShare;
import aero.crewlounge.connect.mvp.model.MccTimeZone;
import aero.crewlounge.connect.mvp.model.response.AirlineUserProfile;
import aero.crewlounge.connect.mvp.model.response.CarpoolUserProfile;
import aero.crewlounge.connect.mvp.model.response.ContactUserProfile;
import aero.crewlounge.connect.mvp.model.response.PrivacyUserProfile;
import aero.crewlounge.connect.mvp.model.response.ProfileUserProfile;
import aero.crewlounge.connect.mvp.model.response.UserProfile;
import aero.crewlounge.connect.mvp.model.service.APIManager;
import aero.crewlounge.connect.mvp.model.service.MccNetWorkingService;
import aero.crewlounge.connect.util.interfaces.OnClickListener;
import aero.crewlounge.connect.util.widget.AlertDialog;
import aero.crewlounge.connect.util.widget.AppRatingDialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lowagie.text.BadElementException;
import com.lowagie.text.Document;
import com.lowagie.text.Image;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;

/**
 * Helpers shared by the screens: display mode, dialogs, mails, error texts, the locally saved
 * profile, the licence check and small conversions.
 */
public class Utils {

    private static final String TAG = Utils.class.getSimpleName();

    private static final String SUPPORT_EMAIL = "support@mail.example";

    /**
     * This must equal the authority the FileProvider is declared with, or getUriForFile in
     * sendMailSyncFail throws for every log file.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "aero.crewlounge.connect.provider";

    /**
     * Profile keys that ProfilePreference does not hold. The items of the profile and privacy
     * screens read and write the same keys.
     */
    public static final String PREF_PROFILE_CITY = "pref_profile_city";
    public static final String PREF_BIRTHDAY = "pref_birthday";
    public static final String PREF_INTERESTS = "pref_interests";
    public static final String PREF_FACEBOOK = "pref_facebook";
    public static final String PREF_INSTAGRAM = "pref_instagram";
    public static final String PREF_LINKEDIN = "pref_linkedin";
    /**
     * The key text differs from the constant's name, as it also does for PREF_PRIVACY_BIRTH_YEAR
     * and PREF_PRIVACY_SEARCH_NAME. Changing the text would leave values already stored under the
     * old key unread by saveProfile's readers.
     */
    public static final String PREF_CARPOOL_STATUS = "pref_swtich_on";
    public static final String PREF_CARPOOL_LOCATION = "pref_carpool_location";
    public static final String PREF_CARPOOL_ROUTE = "pref_carpool_route";
    public static final String PREF_PRIVACY_EMAIL = "pref_privacy_email";
    public static final String PREF_PRIVACY_PHONE = "pref_privacy_phone";
    public static final String PREF_PRIVACY_COUNTRY = "pref_privacy_country";
    public static final String PREF_PRIVACY_CITY = "pref_privacy_city";
    public static final String PREF_PRIVACY_BIRTHDAY = "pref_privacy_birthday";
    public static final String PREF_PRIVACY_BIRTH_YEAR = "pref_privacy_share_age";
    public static final String PREF_PRIVACY_FACEBOOK = "pref_privacy_facebook";
    public static final String PREF_PRIVACY_INSTAGRAM = "pref_privacy_instagram";
    public static final String PREF_PRIVACY_LINKEDIN = "pref_privacy_linkedin";
    public static final String PREF_PRIVACY_GENDER = "pref_privacy_gender";
    public static final String PREF_PRIVACY_MORE_INFO = "pref_privacy_more_info";
    public static final String PREF_PRIVACY_SEARCH_NAME = "pref_hiden_search";

    /**
     * The screen to reload when a request it depends on has been redone (the crew member screen
     * registers itself here while it is open).
     */
    public static OnClickListener onClickListener;

    /**
     * Height of the on-screen navigation bar in px, filled by calculateNavigationHeight.
     */
    public static int navigationBarHeight;

    public static final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile(
            "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                    "\\@" +
                    "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                    "(" +
                    "\\." +
                    "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                    ")+"
    );

    // ---------------------------------------------------------------------------------------
    // Display

    /**
     * Display mode of the preference "pref_display_mode": 1 is the light theme (the default),
     * any other value the dark theme.
     */
    public static int getDisplayMode(Context context) {
        // A missing key gives "1". The value is trimmed before parsing, and text that is not a
        // number also falls back to 1, so no NumberFormatException reaches the caller.
        String mode = StorageUtils.getStringFromSharedPref(context, "pref_display_mode", "1");
        try {
            return Integer.parseInt(mode.trim());
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /**
     * A loading dialog that is not shown yet. Callers show it and then set their overlay layout
     * as its content.
     */
    public static ProgressDialog getLoadingDialog(Context context, String message) {
        // The dialog is indeterminate and not cancelable, so Back does not close it. The caller
        // must dismiss it, as getFlightStats does through dismiss in both callbacks.
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            // The transparent window background lets the overlay layout that callers set with
            // setContentView show without a dialog frame around it.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    /**
     * Records that a screen was opened. Firebase Analytics is not part of this build, so the
     * screen name is written to the log (tag "Utils") instead of being sent anywhere.
     */
    public static void logFireBaseAnalytic(Context context, String screenName) {
        Log.i(TAG, "screen_view: " + screenName);
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            // Without a focused view, the decor view still supplies a window token, so the
            // keyboard is hidden even when no field has focus.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 0 hides the keyboard whether it was opened explicitly or implicitly.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtils.getWidth(context);
    }

    /**
     * Null entries in the array are skipped instead of failing the loop; setLineColor below does
     * the same.
     */
    public static void setTextColor(int color, TextView[] views) {
        for (TextView view : views) {
            if (view != null) {
                view.setTextColor(color);
            }
        }
    }

    public static void setLineColor(int color, View[] lines) {
        for (View line : lines) {
            if (line != null) {
                line.setBackgroundColor(color);
            }
        }
    }

    /**
     * Colours the title divider of a shown dialog.
     */
    public static void setDividerBarColor(android.app.AlertDialog dialog, Context context, int colorRes) {
        // getIdentifier returns 0 when the platform has no such id, and findViewById returns null
        // before the dialog is shown. In either case nothing is coloured.
        int dividerId = context.getResources().getIdentifier("android:id/titleDivider", null, null);
        if (dividerId != 0) {
            View divider = dialog.findViewById(dividerId);
            if (divider != null) {
                divider.setBackgroundColor(ContextCompat.getColor(context, colorRes));
            }
        }
    }

    /**
     * Dims the activity behind a shown popup.
     */
    public static void dimBehind(PopupWindow popupWindow) {
        // Only the root of a popup that is already shown carries WindowManager.LayoutParams.
        // Before show, the instanceof check fails and the call does nothing.
        View container = popupWindow.getContentView().getRootView();
        Context context = popupWindow.getContentView().getContext();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null && container.getLayoutParams() instanceof WindowManager.LayoutParams) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) container.getLayoutParams();
            params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            // 0.5 darkens the activity behind to half brightness.
            params.dimAmount = 0.5f;
            wm.updateViewLayout(container, params);
        }
    }

    /**
     * True when the device shows on-screen navigation keys, i.e. the real display is larger
     * than the area given to apps.
     */
    public static boolean hasSoftKeys(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return false;
        }
        Display display = wm.getDefaultDisplay();
        DisplayMetrics realMetrics = new DisplayMetrics();
        // getRealMetrics counts the whole panel including the system bars, while getMetrics counts
        // only the area apps get. For example, 1080x2400 real against 1080x2274 gives true.
        display.getRealMetrics(realMetrics);
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return realMetrics.widthPixels > metrics.widthPixels || realMetrics.heightPixels > metrics.heightPixels;
    }

    /**
     * Stores the navigation bar height in navigationBarHeight.
     */
    public static void calculateNavigationHeight(Context context) {
        navigationBarHeight = ScreenUtils.getNavigationBarHeight(context);
    }

    /**
     * A drawable as a bitmap, e.g. for map markers.
     */
    public static Bitmap getBitmap(int drawableRes, Context context) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        if (drawable instanceof BitmapDrawable) {
            // A BitmapDrawable already wraps a bitmap, which is returned without drawing anything.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size, such as plain colours, report -1. The floor of 1
        // makes them a 1x1 bitmap instead of failing in createBitmap.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds must be set before draw, or the drawable paints into an empty rectangle.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Shows the "share flight map" banner until the user has answered it once (the banner
     * buttons store the answer time in "pref_time_show_share_map_banner").
     */
    public static void showShareMap(Context context, LinearLayout banner) {
        if (banner == null) {
            return;
        }
        String answered = StorageUtils.getStringFromSharedPref(context, "pref_time_show_share_map_banner", "");
        // The banner is visible when no answer is stored or the stored value is "0". Any other
        // stored value hides it.
        banner.setVisibility(TextUtils.isEmpty(answered) || "0".equals(answered) ? View.VISIBLE : View.GONE);
    }

    /**
     * After the display time zone was changed, tells the user once in which zone the roster is
     * now shown, then clears the flag "pref_is_display_timezone_toast".
     */
    public static void displayTimeZoneChanged(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The flag is cleared before the toast, so a second call made right after shows nothing.
        if ("1".equals(StorageUtils.getStringFromSharedPref(activity, "pref_is_display_timezone_toast", "0"))) {
            StorageUtils.writeStringToSharedPref(activity, "pref_is_display_timezone_toast", "0");
            Toast.makeText(activity, "Roster times shown in " + bindSavedValueTimeZone(activity), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Label of the chosen display time zone as saved by the time zone picker, "UTC timezone"
     * when none was chosen.
     */
    public static String bindSavedValueTimeZone(Context context) {
        String label = StorageUtils.getStringFromSharedPref(context, "pref_display_timezone", "");
        if (TextUtils.isEmpty(label)) {
            label = context.getString(R.string.utc_timezone);
        }
        return label;
    }

    /**
     * The "current location" entry of the time zone picker: the device's zone under the picker's
     * label. The device zone id is stored in "pref_current_timezone", where the picker reads it.
     */
    public static MccTimeZone getSystemTimeZone(Activity activity) {
        // The device zone is written to "pref_current_timezone" on every call, so the picker reads
        // the zone in effect at the time of the call.
        String deviceZone = TimeZone.getDefault().getID();
        StorageUtils.writeStringToSharedPref(activity, "pref_current_timezone", deviceZone);
        // When the database has an entry, it supplies the abbreviation and name. A zone missing
        // from the database still yields an entry, through a blank MccTimeZone.
        MccTimeZone timeZone = new TimeZoneDataAccess(activity).getTimeZoneByName(deviceZone);
        if (timeZone == null) {
            timeZone = new MccTimeZone();
        }
        if (TextUtils.isEmpty(timeZone.getZoneAbbrev())) {
            TimeZone tz = TimeZone.getDefault();
            // Filled from Java's zone data in English. The short name depends on whether daylight
            // saving is in effect now: for Europe/Paris it is "CET" in winter and "CEST" in
            // summer.
            timeZone.setZoneAbbrev(tz.getDisplayName(tz.inDaylightTime(new Date()), TimeZone.SHORT, Locale.ENGLISH));
            timeZone.setZoneName(tz.getDisplayName(Locale.ENGLISH));
        }
        // The label is overwritten in both cases, so the picker shows its own "current location"
        // text rather than the zone id.
        timeZone.setTimeZone(activity.getString(R.string.my_current_location_timezone));
        return timeZone;
    }

    /**
     * The "airfield local time" entry of the time zone picker: times shown in each airfield's
     * own local time.
     */
    public static MccTimeZone getSystemTimeZoneAirfield(Activity activity) {
        MccTimeZone timeZone = new MccTimeZone();
        timeZone.setTimeZone(activity.getString(R.string.airfield_local_time_zone));
        timeZone.setZoneAbbrev("LT");
        timeZone.setZoneName("Airfield local time");
        timeZone.setInfoDST("");
        return timeZone;
    }

    // ---------------------------------------------------------------------------------------
    // Time

    /**
     * A fresh formatter for clock times in the user's choice of "pref_time_format": "0" (the
     * default) is 24-hour "HH:mm", any other value 12-hour "hh:mm a". Callers set its zone.
     */
    public static SimpleDateFormat getTimeFormat(Context context) {
        String format = StorageUtils.getStringFromSharedPref(context, "pref_time_format", "0");
        // Locale.ENGLISH keeps the AM/PM marker in English whatever the device language. A new
        // instance is built each time because SimpleDateFormat is mutable and not thread-safe, so
        // one caller's zone cannot leak into another's.
        return new SimpleDateFormat("0".equals(format) ? "HH:mm" : "hh:mm a", Locale.ENGLISH);
    }

    /**
     * True when the UTC time and the local wall time (stored as if it were UTC), both in
     * seconds, fall on the same day of the week.
     */
    public static boolean compareDayOfWeek(int utcSeconds, int localSeconds) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // The seconds are widened to long before multiplying. In int arithmetic, 1700000000 * 1000
        // would overflow.
        utc.setTimeInMillis(utcSeconds * 1000L);
        // Both calendars use UTC, so the local wall time, stored as if it were UTC, keeps its own
        // weekday. For example, UTC Monday 23:30 against local Tuesday 01:30 gives false.
        Calendar local = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        local.setTimeInMillis(localSeconds * 1000L);
        return utc.get(Calendar.DAY_OF_WEEK) == local.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * How far back the calendar export starts, in milliseconds, from the preference
     * "pref_historical_backward". The value 1 (the default) means "from the first day of the
     * current month".
     */
    public static long getHistoricalBackwardTime(Context context) {
        String value = StorageUtils.getStringFromSharedPref(context, "pref_historical_backward", "1");
        try {
            // The value is trimmed before parsing. Text that is not a whole number falls back to
            // 1, the same as a missing key.
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 1L;
        }
    }

    /**
     * Marks where an event lies relative to one day (all values in seconds): "4" inside the day,
     * "0" starting in the day and ending after it, "1" covering the whole day, "2" starting
     * before the day and ending in it.
     */
    public static void updateChainType(Event event, long start, long end, long dayStart, long dayEnd) {
        // Take a day from 0 to 86400. An event from 3600 to 7200 gives "4", 80000 to 90000 gives
        // "0", -100 to 90000 gives "1", and -100 to 3600 gives "2". An event that starts exactly
        // at dayStart or ends exactly at dayEnd counts as inside.
        boolean startsBefore = start < dayStart;
        boolean endsAfter = end > dayEnd;
        if (!startsBefore && !endsAfter) {
            event.setEventChainType("4");
        } else if (!startsBefore) {
            event.setEventChainType("0");
        } else if (endsAfter) {
            event.setEventChainType("1");
        } else {
            event.setEventChainType("2");
        }
    }

    public static String convertDateToString(Date date, String pattern) {
        // A null date gives "" rather than failing in format.
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    /**
     * Parses text with a pattern, e.g. ("20240105", "yyyyMMdd"). Returns null when it does not
     * match.
     */
    public static Date convertStringToDate(String text, String pattern) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            // Text is parsed in the device's default zone. The formatter is lenient, so
            // out-of-range fields roll over: "20240132" with "yyyyMMdd" becomes 1 February 2024.
            // Text after a matching prefix is ignored.
            return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(text);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * True for a four-digit 24-hour time "HHmm", e.g. "0930" or "2359".
     */
    public static boolean validateInfo(String time) {
        // The first two digits allow 00 to 23 and the last two allow 00 to 59, and matches needs
        // the whole text to fit. "2400", "930" and "09:30" all fail.
        return time != null && time.matches("([01]\\d|2[0-3])[0-5]\\d");
    }

    // ---------------------------------------------------------------------------------------
    // Licence

    /**
     * The licence gate of the paid functions (chat, crew profiles, roster sharing, roster change
     * alerts): true only while the licence obtained at login ("pref_license_day") has days left.
     */
    public static boolean checkLicenseDay(Context context) {
        // A missing key reads as 0, so a user with no stored licence is refused. Negative values
        // are refused too.
        return StorageUtils.getIntFromSharedPref(context, "pref_license_day", 0) > 0;
    }

    // ---------------------------------------------------------------------------------------
    // Server errors and JSON

    /**
     * The message to show for a failed cloud request: the "message" (or "error") of the JSON
     * body when there is one, otherwise the error's own text.
     */
    public static String getErrorMessage(RetrofitError error) {
        if (error == null) {
            return "";
        }
        // The fallback order is a message found in the JSON body, then the HTTP reason phrase,
        // then the exception's message, then "". For example, a body {"error":{"message":"Token
        // expired"}} gives "Token expired".
        JsonObject body = getErrorBody(error);
        String message = findMessage(body);
        if (!TextUtils.isEmpty(message)) {
            return message;
        }
        if (error.getResponse() != null && !TextUtils.isEmpty(error.getResponse().getReason())) {
            return error.getResponse().getReason();
        }
        return error.getMessage() != null ? error.getMessage() : "";
    }

    /**
     * Same as getErrorMessage for the user endpoints, whose bodies may list the problems per
     * field under "errors"; those are joined one per line.
     */
    public static String getErrorMessageUser(RetrofitError error) {
        // A null error works here: getErrorBody returns null and getErrorMessage then gives "".
        JsonObject body = getErrorBody(error);
        if (body != null && body.has("errors")) {
            StringBuilder builder = new StringBuilder();
            // Every text leaf under "errors" is added in body order, without the field names.
            // {"errors":{"email":["taken"],"phone":["too short"]}} gives "taken\ntoo short" once
            // trim removes the last newline.
            collectMessages(body.get("errors"), builder);
            // An "errors" member with no text in it, such as an empty object, falls through to the
            // plain message.
            if (builder.length() > 0) {
                return builder.toString().trim();
            }
        }
        return getErrorMessage(error);
    }

    /**
     * Shows a message in the given dialog under the error title.
     */
    public static void showErrorDialog(Context context, AlertDialog dialog, String message) {
        // A finishing activity cannot show a window, so the message is dropped instead of
        // crashing. A non-activity context is not checked.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // A null message becomes "" so the dialog always gets a text.
        dialog.createDialog(R.string.error, message == null ? "" : message).show();
    }

    /**
     * A member of a JSON object as text, "" when it is missing or null.
     */
    public static String getStringJSON(JsonObject object, String key) {
        if (object == null || !object.has(key) || object.get(key).isJsonNull()) {
            return "";
        }
        JsonElement element = object.get(key);
        // Strings come back without quotes and numbers as their text, so 5 gives "5". Objects and
        // arrays come back as their JSON text.
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    /**
     * True when the member exists and is not JSON null.
     */
    public static boolean checkNull(JsonObject object, String key) {
        return object != null && object.has(key) && !object.get(key).isJsonNull();
    }

    /**
     * The crew of a duty as stored with the event: the "data" list of the crew response under
     * "crew", which is what CrewUtils.getListCrew reads back.
     */
    public static String convertCrewString(JsonElement response) {
        // The list starts empty, so a null response, a non-object, or a missing or non-array
        // "data" still stores {"crew":[]}.
        JsonArray crew = new JsonArray();
        if (response != null && response.isJsonObject()) {
            JsonElement data = response.getAsJsonObject().get("data");
            if (data != null && data.isJsonArray()) {
                crew = data.getAsJsonArray();
            }
        }
        JsonObject stored = new JsonObject();
        stored.add("crew", crew);
        return stored.toString();
    }

    // ---------------------------------------------------------------------------------------
    // Text

    /**
     * The text after the first ": " of a flight description, e.g. "XS1234: AMS - LHR" gives
     * "AMS - LHR"; a description without ":" is returned whole.
     */
    public static String getTextAfterColon(String description) {
        int colon = description.indexOf(":");
        // colon + 2 skips the colon and the one character after it. Math.min keeps a colon at the
        // very end from reaching past the text, so "XS1234:" gives "".
        return colon < 0 ? description : description.substring(Math.min(colon + 2, description.length()));
    }

    /**
     * Initials for the avatar badge from first and last name, e.g. ("mary", "Smith") gives "MS".
     */
    public static String getInitials(String firstName, String lastName) {
        StringBuilder builder = new StringBuilder();
        // Blank names add nothing, so ("", "Smith") gives "S" and two blanks give "". The English
        // locale keeps the upper-casing independent of the device language.
        if (!TextUtils.isEmpty(firstName) && !firstName.trim().isEmpty()) {
            builder.append(firstName.trim().charAt(0));
        }
        if (!TextUtils.isEmpty(lastName) && !lastName.trim().isEmpty()) {
            builder.append(lastName.trim().charAt(0));
        }
        return builder.toString().toUpperCase(Locale.ENGLISH);
    }

    /**
     * Initials from a full name: the first letters of its first and last words, e.g. "Mary Ann
     * Smith" gives "MS".
     */
    public static String getInitials(String fullName) {
        if (TextUtils.isEmpty(fullName) || fullName.trim().isEmpty()) {
            return "";
        }
        // The name is split on any run of whitespace after trimming, so extra spaces do not create
        // empty words. A single word gives one initial, so "Mary" gives "M".
        String[] words = fullName.trim().split("\\s+");
        if (words.length == 1) {
            return getInitials(words[0], "");
        }
        return getInitials(words[0], words[words.length - 1]);
    }

    /**
     * The interest ids stored as text, e.g. "1,4,7" or "[1, 4, 7]", as a list of ids.
     */
    public static List<String> convertIdInteres(String ids) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(ids)) {
            return list;
        }
        // Brackets are removed first, so list text and plain comma text parse the same way. Empty
        // pieces, as in "1,,4", are dropped, and duplicate ids are kept.
        for (String id : ids.replace("[", "").replace("]", "").split(",")) {
            if (!id.trim().isEmpty()) {
                list.add(id.trim());
            }
        }
        return list;
    }

    /**
     * True when the text is a whole number that fits an int.
     */
    public static boolean isNumeric(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            // The text is trimmed and an optional sign is accepted: " -3 " and "+5" are numeric.
            // "2147483648" is not, because it exceeds int, and neither is "1.5".
            Integer.parseInt(text.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && EMAIL_ADDRESS_PATTERN.matcher(email.trim()).matches();
    }

    /**
     * Manufacturer and model of the device, e.g. "Samsung SM-G991B".
     */
    public static String getDeviceName() {
        // Null build fields become "" so the comparison below cannot fail on null.
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        String model = Build.MODEL == null ? "" : Build.MODEL;
        // The comparison ignores case, so a model that already begins with the maker is not
        // prefixed twice. Maker "abc" with model "ABC-100" gives "ABC-100", and with model "Phone
        // 2" gives "Abc Phone 2". An empty maker always takes this branch.
        if (model.toLowerCase(Locale.ENGLISH).startsWith(manufacturer.toLowerCase(Locale.ENGLISH))) {
            return capitalize(model);
        }
        return capitalize(manufacturer) + " " + model;
    }

    /**
     * True when a downloaded roster page holds no roster: no text at all, or for AIMS eCrew no
     * table cell.
     */
    public static boolean isEmptyRoster(String controller, String html) {
        if (TextUtils.isEmpty(html) || html.trim().isEmpty()) {
            return true;
        }
        // Jsoup accepts broken markup, and text() counts only visible text, so a page made only of
        // tags counts as empty.
        org.jsoup.nodes.Document document = org.jsoup.Jsoup.parse(html);
        if (document.text().trim().isEmpty()) {
            return true;
        }
        // The table-cell check applies only when the controller text matches exactly. For any
        // other controller, a page with visible text counts as a roster.
        return "AIMS eCrew".equals(controller) && document.select("td").isEmpty();
    }

    // ---------------------------------------------------------------------------------------
    // Events and settings

    /**
     * Whether the user shows a duty type in the calendars (the boolean array
     * "pref_boolean_show_hide_event": flight duty, ground duty, all day marker, hotel, deadhead,
     * day off; all shown when nothing is stored). Flight duty covers types 1 and 7, ground duty 2
     * and 3, all day marker 4, hotel 6, deadhead 8 and day off 5. Other types are always shown.
     */
    public static boolean showHideEvent(Context context, int dutyType) {
        boolean[] shown = StorageUtils.getBooleanArray(context, "pref_boolean_show_hide_event", true);
        int index;
        switch (dutyType) {
            case DutyType.FLIGHT:
            case DutyType.FDP:
                index = 0;
                break;
            case DutyType.SIMULATOR:
            case DutyType.OTHER:
                index = 1;
                break;
            case DutyType.ALL_DAY_EVENT:
                index = 2;
                break;
            case DutyType.HOTEL:
                index = 3;
                break;
            case DutyType.DEADHEAD:
                index = 4;
                break;
            case DutyType.ALL_DAY_OFF:
                index = 5;
                break;
            default:
                return true;
        }
        // A stored array shorter than the index leaves that type shown instead of throwing.
        return index >= shown.length || shown[index];
    }

    /**
     * Shared events of a friend as events of the roster views. Returns null for null.
     */
    public static List<Event> convertEventShareToEvent(List<EventShare> eventShares) {
        if (eventShares == null) {
            return null;
        }
        List<Event> events = new ArrayList<>();
        for (EventShare share : eventShares) {
            Event event = new Event();
            event.setUserID(share.getUserId());
            event.setEventID(share.getEventId());
            event.setEventCode(share.getEventCode());
            event.setEventDescription(share.getEventDes());
            event.setDutyType(share.getDutyType());
            event.setStartUTC(share.getStartUtc());
            event.setEndUTC(share.getEndUtc());
            event.setStartLocal(share.getStartLocal());
            event.setEndLocal(share.getEndLocal());
            event.setDeparture(share.getDepature());
            event.setDestination(share.getDestination());
            // Total time is end minus start, in the unit the share's UTC times use: 1000 and 4600
            // give 3600.
            event.setTotalTime(share.getEndUtc() - share.getStartUtc());
            events.add(event);
        }
        return events;
    }

    /**
     * Home base airfield code of the settings (IATA, upper case), "" when none is set.
     */
    public static String getHomeBaseIATA(Context context) {
        // The value is trimmed and upper-cased, so a stored " abc" reads "ABC". readAirline sends
        // it in this form.
        return StorageUtils.getStringFromSharedPref(context, "pref_home_base_airfield", "").trim().toUpperCase(Locale.ENGLISH);
    }

    /**
     * Stores the UTF-8 size of a downloaded roster page (1, 2 or 3) so the next download can
     * compare against it.
     */
    public static void saveCurrentHtmlLength(Context context, String html, int page) {
        // The size is counted in UTF-8 bytes, not characters, so "é" counts 2, and an empty or
        // null page stores 0. The key is "length_html" plus the page number, for example
        // "length_html2".
        int length = TextUtils.isEmpty(html) ? 0 : html.getBytes(StandardCharsets.UTF_8).length;
        StorageUtils.writeIntToSharedPref(context, "length_html" + page, length);
    }

    public static void clearCurrentHtmlLength(Context context) {
        // Resets the three page keys written by saveCurrentHtmlLength to 0, the same value an
        // empty page stores.
        for (int page = 1; page <= 3; page++) {
            StorageUtils.writeIntToSharedPref(context, "length_html" + page, 0);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Profile

    /**
     * Keeps the profile in the preferences so the profile screen and the login flow can show it
     * without a network. updateProfile sends the same keys back.
     */
    public static void saveProfile(Context context, UserProfile profile) {
        if (context == null || profile == null) {
            return;
        }
        // The id and account email are written only when present, so a profile without them keeps
        // the stored identity. The other fields are always overwritten, with null stored as "".
        if (!TextUtils.isEmpty(profile.getUserId())) {
            StorageUtils.writeStringToSharedPref(context, "pref_user_id", profile.getUserId());
        }
        if (!TextUtils.isEmpty(profile.getAccountEmail())) {
            StorageUtils.writeStringToSharedPref(context, "pref_user_account_email", profile.getAccountEmail());
        }
        StorageUtils.writeStringToSharedPref(context, "pref_user_thumbnail", nonNull(profile.getThumbnail()));
        StorageUtils.writeStringToSharedPref(context, ProfilePreference.PREF_PROFILE_PICTURE, nonNull(profile.getPicture()));

        ProfileUserProfile info = profile.getProfileUserProfile();
        if (info != null) {
            // The names go to two key pairs: the plain "FirstName"/"LastName" keys, which
            // readProfileInfo sends back, and the ProfilePreference keys.
            StorageUtils.writeStringToSharedPref(context, "FirstName", nonNull(info.getFirstName()));
            StorageUtils.writeStringToSharedPref(context, "LastName", nonNull(info.getLastName()));
            StorageUtils.writeStringToSharedPref(context, ProfilePreference.PREF_FIRST_NAME, nonNull(info.getFirstName()));
            StorageUtils.writeStringToSharedPref(context, ProfilePreference.PREF_LAST_NAME, nonNull(info.getLastName()));
            StorageUtils.writeStringToSharedPref(context, PREF_BIRTHDAY, nonNull(info.getBirthday()));
            StorageUtils.writeStringToSharedPref(context, ProfilePreference.PREF_PROFILE_ABOUT, nonNull(info.getAbout()));
            StorageUtils.writeStringToSharedPref(context, ProfilePreference.PREF_PROFILE_GENDER, String.valueOf(info.getGender()));
            StorageUtils.writeStringToSharedPref(context, PREF_PROFILE_CITY, nonNull(info.getCity()));
            // Country and citizenship are stored only when positive, so a 0 from the server leaves
            // the previously stored value in place.
            if (info.getCountry() > 0) {
                StorageUtils.writeStringToSharedPref(context, "pref_country_of_residence", String.valueOf(info.getCountry()));
            }
            if (info.getCitizenship() > 0) {
                StorageUtils.writeStringToSharedPref(context, "pref_cityzenship", String.valueOf(info.getCitizenship()));
            }
            // Interest ids are kept as comma text, so [1, 4] becomes "1,4", the form that
            // convertIdInteres reads back in readProfileInfo.
            StorageUtils.writeStringToSharedPref(context, PREF_INTERESTS, joinIds(info.getInterestIds()));
        }

        ContactUserProfile contact = profile.getContactUserProfile();
        if (contact != null) {
            StorageUtils.writeStringToSharedPref(context, ProfilePreference.PREF_PROFILE_PHONE, nonNull(contact.getPhone()));
            StorageUtils.writeStringToSharedPref(context, ProfilePreference.PREF_PROFILE_EMAIL, nonNull(contact.getEmail()));
            StorageUtils.writeStringToSharedPref(context, PREF_FACEBOOK, nonNull(contact.getFacebook()));
            StorageUtils.writeStringToSharedPref(context, PREF_INSTAGRAM, nonNull(contact.getInstagram()));
            StorageUtils.writeStringToSharedPref(context, PREF_LINKEDIN, nonNull(contact.getLinkedin()));
        }

        CarpoolUserProfile carpool = profile.getCarpoolUserProfile();
        if (carpool != null) {
            // Only status 1 is stored as "1". Every other value, including 2 or -1, becomes "0".
            StorageUtils.writeStringToSharedPref(context, PREF_CARPOOL_STATUS, carpool.getStatus() == 1 ? "1" : "0");
            StorageUtils.writeStringToSharedPref(context, PREF_CARPOOL_LOCATION, nonNull(carpool.getGps()));
            StorageUtils.writeStringToSharedPref(context, PREF_CARPOOL_ROUTE, nonNull(carpool.getRoute()));
        }

        AirlineUserProfile airline = profile.getAirlineUserProfile();
        if (airline != null) {
            StorageUtils.writeStringToSharedPref(context, ProfilePreference.PREF_EMPLOYEE_ID, nonNull(airline.getEmpId()));
            StorageUtils.writeStringToSharedPref(context, "pref_user_rank", String.valueOf(airline.getRank()));
            StorageUtils.writeStringToSharedPref(context, "pref_function", String.valueOf(airline.getFunction()));
        }

        PrivacyUserProfile privacy = profile.getPrivacyUserProfile();
        if (privacy != null) {
            // The privacy switches are stored as number text, which readPrivacy parses back with
            // readInt.
            StorageUtils.writeStringToSharedPref(context, PREF_PRIVACY_SEARCH_NAME, String.valueOf(privacy.getSearchName()));
            StorageUtils.writeStringToSharedPref(context, PREF_PRIVACY_BIRTH_YEAR, String.valueOf(privacy.getBirthYear()));
            StorageUtils.writeStringToSharedPref(context, PREF_PRIVACY_BIRTHDAY, String.valueOf(privacy.getBirthday()));
            StorageUtils.writeStringToSharedPref(context, PREF_PRIVACY_CITY, String.valueOf(privacy.getCity()));
            StorageUtils.writeStringToSharedPref(context, PREF_PRIVACY_COUNTRY, String.valueOf(privacy.getCountry()));
            StorageUtils.writeStringToSharedPref(context, PREF_PRIVACY_EMAIL, String.valueOf(privacy.getEmail()));
            StorageUtils.writeStringToSharedPref(context, PREF_PRIVACY_FACEBOOK, String.valueOf(privacy.getFacebook()));
            StorageUtils.writeStringToSharedPref(context, PREF_PRIVACY_INSTAGRAM, String.valueOf(privacy.getInstagram()));
            StorageUtils.writeStringToSharedPref(context, PREF_PRIVACY_GENDER, String.valueOf(privacy.getGender()));
            StorageUtils.writeStringToSharedPref(context, PREF_PRIVACY_LINKEDIN, String.valueOf(privacy.getLinkedin()));
            StorageUtils.writeStringToSharedPref(context, PREF_PRIVACY_MORE_INFO, String.valueOf(privacy.getMoreInfo()));
            StorageUtils.writeStringToSharedPref(context, PREF_PRIVACY_PHONE, String.valueOf(privacy.getPhone()));
            // A null PIN leaves the stored one untouched instead of clearing it.
            if (privacy.getSecretPin() != null) {
                StorageUtils.writeStringToSharedPref(context, "pref_privacy_pin_code", privacy.getSecretPin());
            }
        }
        // What was just saved is what the server has.
        StorageUtils.writeBooleanToSharedPref(context, "pref_flag_sync_data", false);
    }

    /**
     * Sends the profile kept in the preferences (as edited on the profile and privacy screens) to
     * the server. Nothing is sent without a network; edits then stay marked by
     * "pref_flag_sync_data".
     */
    public static void updateProfile(final Activity activity) {
        if (activity == null) {
            return;
        }
        // The callbacks below capture only the application context, so they can still write the
        // flag after the activity has gone.
        final Context context = activity.getApplicationContext();
        // Without a network the method returns without touching "pref_flag_sync_data", so its
        // previous value stands.
        if (!NetworkUtils.isHavingNetwork(context)) {
            return;
        }
        // Each part is rebuilt from the preferences by the read helpers, so the edits made on the
        // screens since the last saveProfile are what gets sent.
        UserProfile profile = new UserProfile(readPrivacy(context), readProfileInfo(context), readContact(context),
                readCarpool(context), readAirline(context));
        MccNetWorkingService service = APIManager.createServiceCompany(MccNetWorkingService.class,
                StorageUtils.getStringFromSharedPref(context, "pref_asset_token"), "");
        service.updateVerifi(profile, new Callback<JsonElement>() {
            @Override
            public void success(JsonElement jsonElement, Response response) {
                // Success clears the flag. Failure sets it below, marking the profile as still to
                // be sent.
                StorageUtils.writeBooleanToSharedPref(context, "pref_flag_sync_data", false);
            }

            @Override
            public void failure(RetrofitError error) {
                StorageUtils.writeBooleanToSharedPref(context, "pref_flag_sync_data", true);
                Log.e(TAG, "updateProfile failed: " + getErrorMessage(error));
            }
        });
    }

    /**
     * Absolute path of the user's own profile picture in one size ("thumb", "small" or "large"),
     * in the app's internal "profile" folder, which is created when missing.
     */
    public static String getMyProfileImageFullPath(Context context, String size) {
        // With no stored user id the file name uses "me", as in "me_thumb.jpg". With id 42 it is
        // "42_thumb.jpg".
        String userId = StorageUtils.getStringFromSharedPref(context, "pref_user_id", "");
        return getProfileImageFile(context, userId, size).getAbsolutePath();
    }

    /**
     * Deletes the saved profile pictures (all sizes) of a user id.
     */
    public static void deleteProfileImage(Activity activity, String userId) {
        for (String size : new String[]{"thumb", "small", "large"}) {
            File file = getProfileImageFile(activity, userId, size);
            // A missing file is skipped and a failed delete is only logged, so the other sizes are
            // still tried.
            if (file.exists() && !file.delete()) {
                Log.w(TAG, "Could not delete " + file.getName());
            }
        }
    }

    // ---------------------------------------------------------------------------------------
    // Files and PDF

    /**
     * Copies a file; the target is created or overwritten.
     */
    public static void copyFile(Context context, File source, File destination) throws IOException {
        // Both streams close when the block ends, even on failure. A target that was partly
        // written before a failure stays on disk.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(destination)) {
            copy(in, out);
        }
    }

    /**
     * Copies an imported PDF into toPdf: from the content uri when it can be read, else from the
     * file. Returns the path of the copy.
     */
    public static String copyFileToInternalStorage(Context context, Uri uri, File from, File toPdf) throws IOException {
        // Missing folders of the target are created first. If mkdirs fails, the FileOutputStream
        // below throws.
        File parent = toPdf.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = null;
        if (uri != null) {
            // openInputStream can also return null without throwing. That case, like a refused or
            // unreadable uri, falls back to reading the file.
            try {
                in = context.getContentResolver().openInputStream(uri);
            } catch (IOException | SecurityException e) {
                Log.w(TAG, "Content uri not readable, copying the file instead", e);
            }
        }
        if (in == null) {
            in = new FileInputStream(from);
        }
        // Assigning in to a resource variable makes try-with-resources close it, whichever source
        // it came from.
        try (InputStream input = in; OutputStream out = new FileOutputStream(toPdf)) {
            copy(input, out);
        }
        return toPdf.getAbsolutePath();
    }

    /**
     * The whole content of a text file (UTF-8).
     */
    public static String getStringFromFile(String path) throws Exception {
        // The whole file is read into memory and decoded only after the last read, so multi-byte
        // characters split across buffer boundaries stay intact.
        try (InputStream in = new FileInputStream(new File(path))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /**
     * A drawable of the app as a PDF image, through the application context.
     */
    public static Image getImageType(int drawableRes) throws BadElementException, IOException {
        // There is no context parameter, so the drawable is loaded through the application
        // context, without an activity's theme.
        Bitmap bitmap = getBitmap(drawableRes, AppApplication.getContext());
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG ignores the quality value and keeps the image lossless, including transparency.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return Image.getInstance(stream.toByteArray());
    }

    /**
     * The logo and slogan header ("header_print_CONNECT.png" in the app's external files, copied
     * there at start-up) scaled to fit half the usable page width and 50 points of height.
     */
    public static Image getImageLogoAndSlogan(Context context, Document document) throws BadElementException, IOException {
        // When the copied header is missing, the drawable logo is used instead, so the PDF always
        // gets a header image.
        File header = new File(context.getExternalFilesDir(null), "header_print_CONNECT.png");
        Image image;
        if (header.exists()) {
            image = Image.getInstance(header.getAbsolutePath());
        } else {
            image = getImageType(R.drawable.logo_footer_right);
        }
        // A 595-point page with 36-point margins gives 523 usable points, so the image is scaled,
        // keeping its proportions, to fit within 261.5 by 50 points.
        float usableWidth = document.getPageSize().getWidth() - document.leftMargin() - document.rightMargin();
        image.scaleToFit(usableWidth / 2f, 50f);
        return image;
    }

    /**
     * Deletes the download logs older than a day after a sync.
     */
    public static void automaticDelFile(Activity activity) {
        // Any failure is only logged, so cleaning the logs cannot break the sync that called it.
        try {
            StorageUtils.deleteExpLogFile(activity);
        } catch (Exception e) {
            Log.e(TAG, "automaticDelFile", e);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Mails, rating, flight stats

    /**
     * Opens a support mail with the app, device and airline details. noModeCompany is set when
     * the user asks for help with an airline that has no download mode yet.
     */
    public static void sendMail(Activity activity, boolean noModeCompany) {
        String subject = noModeCompany ? "CONNECT \u2013 Airline without download" : "CONNECT \u2013 Contact";
        StringBuilder extra = new StringBuilder();
        if (noModeCompany) {
            extra.append("Request: please add a download for my airline.\n");
        }
        // The empty list means the mail gets no attachment.
        startSupportMail(activity, subject, extra.toString(), new ArrayList<Uri>());
    }

    /**
     * Opens a help-desk mail about a failed sync with the progress reached, the message shown and
     * the download logs attached.
     */
    public static void sendMailSyncFail(Activity activity, String percent, String message) {
        // A null percent or message is written as "" rather than "null".
        String extra = "Sync failed at: " + nonNull(percent) + "\n" + "Message: " + nonNull(message) + "\n";
        ArrayList<Uri> attachments = new ArrayList<>();
        File logDir = new File(activity.getExternalFilesDir(null), "log");
        // listFiles returns null when the log folder does not exist, and the mail is then sent
        // without attachments.
        File[] logs = logDir.listFiles();
        if (logs != null) {
            for (File log : logs) {
                // Only plain files are attached; subfolders are skipped.
                if (log.isFile()) {
                    try {
                        // FileProvider throws IllegalArgumentException for a file outside its
                        // configured paths. Such a log is left out, and the others are still
                        // attached.
                        attachments.add(FileProvider.getUriForFile(activity, FILE_PROVIDER_AUTHORITY, log));
                    } catch (IllegalArgumentException e) {
                        Log.e(TAG, "Log not shareable: " + log.getName(), e);
                    }
                }
            }
        }
        startSupportMail(activity, "CONNECT \u2013 Sync failed", extra, attachments);
    }

    /**
     * After a successful sync, asks for a rating unless the user loved the app already, or
     * answered "just okay" or "not happy" less than the repeat time ago.
     */
    public static void displayRatingDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        int choice = StorageUtils.getIntFromSharedPref(activity, AppRatingDialog.PREF_USERS_CHOICE, AppRatingDialog.USER_HASNT_CHOICE);
        // With no stored time, last is 0 and the elapsed time is the whole span since the epoch,
        // so any time-limited choice is past its repeat time.
        long last = StorageUtils.getLongFromSharedPref(activity, AppRatingDialog.PREF_LAST_RATING_TIME, 0L);
        long elapsed = System.currentTimeMillis() - last;
        boolean show;
        // Suppose "just okay" was answered an hour ago and the repeat time is longer than an hour:
        // elapsed is smaller, so no dialog appears. "Love" never shows the dialog again, and a
        // missing choice reads as USER_HASNT_CHOICE, which the default branch shows.
        switch (choice) {
            case AppRatingDialog.USERS_CHOICE_LOVE:
                show = false;
                break;
            case AppRatingDialog.USERS_CHOICE_JUST_OKAY:
                show = elapsed > AppRatingDialog.REPEAT_DURATION_FROM_LAST_OK_CHOICE;
                break;
            case AppRatingDialog.USERS_CHOICE_UNHAPPY:
                show = elapsed > AppRatingDialog.REPEAT_DURATION_FROM_LAST_UNHAPPY_CHOICE;
                break;
            default:
                show = true;
                break;
        }
        if (show) {
            new AppRatingDialog(activity).show();
        }
    }

    /**
     * Looks up the live status of a flight (cloud "flight stats") and opens the page the answer
     * points to; a message of the answer is shown instead when there is no page.
     */
    public static void getFlightStats(final Context context, String companyId, String flightNo, String date) {
        // Without a network, a toast is shown and neither the request nor the dialog is made.
        if (!NetworkUtils.isHavingNetwork(context)) {
            Toast.makeText(context, R.string.dialog_no_internet_content, Toast.LENGTH_SHORT).show();
            return;
        }
        final ProgressDialog progressDialog = getLoadingDialog(context, context.getString(R.string.loading));
        // The dialog is shown only for an activity that is not finishing. Other contexts get no
        // progress dialog, and dismiss later finds it not showing.
        boolean canShow = !(context instanceof Activity) || !((Activity) context).isFinishing();
        if (canShow && context instanceof Activity) {
            progressDialog.show();
            // setContentView comes after show, replacing the dialog's content with the overlay
            // layout.
            progressDialog.setContentView(R.layout.dialog_loading_overlay);
        }
        MccNetWorkingService service = APIManager.createServiceCompany(MccNetWorkingService.class,
                StorageUtils.getStringFromSharedPref(context, "pref_asset_token"), "");
        service.getFlightStats(companyId, flightNo, date, new Callback<JsonElement>() {
            @Override
            public void success(JsonElement jsonElement, Response response) {
                dismiss(progressDialog);
                // The first http or https text found in the answer is used, in the search order of
                // findUrl.
                String url = findUrl(jsonElement);
                if (!TextUtils.isEmpty(url)) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // Starting an activity from a non-activity context requires
                        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // When no app can open the link, the link text itself is shown.
                        Toast.makeText(context, url, Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Without a link, the answer's message text is shown, or a fixed text when
                    // there is none.
                    String message = jsonElement != null && jsonElement.isJsonObject()
                            ? findMessage(jsonElement.getAsJsonObject()) : "";
                    Toast.makeText(context, TextUtils.isEmpty(message) ? "No flight information available" : message,
                            Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                dismiss(progressDialog);
                // A finishing activity cannot show a dialog, so it gets a toast instead, as
                // non-activity contexts do.
                if (context instanceof Activity && !((Activity) context).isFinishing()) {
                    showErrorDialog(context, new AlertDialog(context), getErrorMessage(error));
                } else {
                    Toast.makeText(context, getErrorMessage(error), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    // ---------------------------------------------------------------------------------------
    // Private helpers

    private static void startSupportMail(Activity activity, String subject, String extraLines, ArrayList<Uri> attachments) {
        // The mail type "message/rfc822" offers the intent to apps that handle mail.
        // ACTION_SEND_MULTIPLE carries the attachment list when there is one.
        Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{SUPPORT_EMAIL});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

        StringBuilder body = new StringBuilder();
        try {
            // A missing package is only logged; it leaves out the app and version lines, and the
            // rest of the body is still built.
            PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            body.append("App: ").append("CONNECT").append("\n");
            // The version line reads, for example, "Version: 1.2  (12)", with the name followed by
            // the code.
            body.append("Version: ").append(pInfo.versionName).append("  (").append(pInfo.versionCode).append(")").append("\n");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Package info", e);
        }
        body.append("Platform: ").append("Android").append(" ").append(Build.VERSION.RELEASE).append(" (").append(Build.MODEL).append(")").append("\n");
        body.append("Account: ").append(StorageUtils.getStringFromSharedPref(activity, "pref_user_account_email", "")).append("\n");
        body.append("Airline: ");
        try {
            // A company id of -1 (none stored), an unknown id, or any failure in the lookup writes
            // "none", so the mail still opens.
            AirlineCompany company = new CompanyDataAccess(activity).getCompanyById(
                    StorageUtils.getIntFromSharedPref(activity, "pref_company_int", -1));
            if (company != null && !TextUtils.isEmpty(company.getCompanyName())) {
                body.append(company.getCompanyName()).append(" (").append(nonNull(company.getController())).append(")");
            } else {
                body.append("none");
            }
        } catch (Exception e) {
            body.append("none");
        }
        // The body runs in this order: app and version, platform, account, airline, the caller's
        // extra lines, the two resource texts, then blank lines for the user to write under.
        body.append("\n").append(extraLines);
        body.append(activity.getString(R.string.under_text)).append("\n");
        body.append(activity.getString(R.string.user_message)).append("\n\n");
        emailIntent.putExtra(Intent.EXTRA_TEXT, body.toString() + "\n\n");
        if (!attachments.isEmpty()) {
            emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments);
            // Receiving apps need this grant to read the FileProvider uris of the logs.
            emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        // resolveActivity returns null when no installed app handles the intent. Starting it then
        // would throw, so a toast is shown instead.
        if (emailIntent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(emailIntent);
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.chooser_email_client),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private static JsonObject getErrorBody(RetrofitError error) {
        // Without a response or a body there is nothing to parse, as with a network failure that
        // never got an answer.
        if (error == null || error.getResponse() == null || error.getResponse().getBody() == null) {
            return null;
        }
        try {
            TypedInput body = error.getResponse().getBody();
            String text;
            // A TypedByteArray already holds the bytes. Other bodies are read from their stream
            // into memory.
            if (body instanceof TypedByteArray) {
                text = new String(((TypedByteArray) body).getBytes(), StandardCharsets.UTF_8);
            } else {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (InputStream in = body.in()) {
                    copy(in, out);
                }
                text = new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
            // A read or parse failure, or a body that is not a JSON object, gives null, which the
            // callers treat as no body.
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static String findMessage(JsonObject body) {
        if (body == null) {
            return "";
        }
        // The keys are tried in this order and the first non-blank text wins. A nested object
        // under a key is searched the same way, so {"error":{"msg":"Denied"}} gives "Denied".
        // Arrays under these keys are skipped.
        for (String key : new String[]{"message", "error", "msg"}) {
            JsonElement element = body.get(key);
            if (element == null || element.isJsonNull()) {
                continue;
            }
            // Numbers and booleans count as text too, so {"message":404} gives "404".
            if (element.isJsonPrimitive() && !element.getAsString().trim().isEmpty()) {
                return element.getAsString().trim();
            }
            if (element.isJsonObject()) {
                String nested = findMessage(element.getAsJsonObject());
                if (!nested.isEmpty()) {
                    return nested;
                }
            }
        }
        return "";
    }

    private static void collectMessages(JsonElement element, StringBuilder builder) {
        if (element == null || element.isJsonNull()) {
            return;
        }
        // Leaves are written one per line. Arrays are walked in order and objects by their values
        // only, so field names never appear in the result.
        if (element.isJsonPrimitive()) {
            builder.append(element.getAsString()).append("\n");
        } else if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                collectMessages(item, builder);
            }
        } else {
            for (java.util.Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                collectMessages(entry.getValue(), builder);
            }
        }
    }

    private static String findUrl(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return "";
        }
        if (element.isJsonPrimitive()) {
            String text = element.getAsString().trim();
            return text.startsWith("http://") || text.startsWith("https://") ? text : "";
        }
        // The first item that yields a link wins, and each item is searched to any depth.
        if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                String url = findUrl(item);
                if (!url.isEmpty()) {
                    return url;
                }
            }
            return "";
        }
        // Only objects get here, since null, primitives and arrays returned above. The keys are
        // tried in order, so an object with no "url", "link" or "href" but a "data" object holding
        // "link" yields that inner link.
        JsonObject object = element.getAsJsonObject();
        for (String key : new String[]{"url", "link", "href", "data"}) {
            String url = findUrl(object.get(key));
            if (!url.isEmpty()) {
                return url;
            }
        }
        return "";
    }

    private static void dismiss(ProgressDialog dialog) {
        try {
            // Only a showing dialog is dismissed, which also covers a dialog that was never shown
            // for a non-activity context.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "Dialog no longer attached", e);
        }
    }

    private static File getProfileImageFile(Context context, String userId, String size) {
        File dir = new File(context.getFilesDir(), "profile");
        // A failed mkdirs is only logged. The returned path then points into a missing folder, and
        // later file access fails there.
        if (!dir.exists() && !dir.mkdirs()) {
            Log.w(TAG, "Could not create " + dir.getAbsolutePath());
        }
        String owner = TextUtils.isEmpty(userId) ? "me" : userId;
        return new File(dir, owner + "_" + size + ".jpg");
    }

    private static PrivacyUserProfile readPrivacy(Context context) {
        // Missing or unparsable keys take the defaults here: 1 for search by name and birth year,
        // and 0 for every other switch.
        return new PrivacyUserProfile(
                readInt(context, PREF_PRIVACY_SEARCH_NAME, 1),
                readInt(context, PREF_PRIVACY_BIRTH_YEAR, 1),
                readInt(context, PREF_PRIVACY_BIRTHDAY, 0),
                readInt(context, PREF_PRIVACY_CITY, 0),
                readInt(context, PREF_PRIVACY_COUNTRY, 0),
                readInt(context, PREF_PRIVACY_EMAIL, 0),
                readInt(context, PREF_PRIVACY_FACEBOOK, 0),
                readInt(context, PREF_PRIVACY_INSTAGRAM, 0),
                readInt(context, PREF_PRIVACY_GENDER, 0),
                readInt(context, PREF_PRIVACY_LINKEDIN, 0),
                readInt(context, PREF_PRIVACY_MORE_INFO, 0),
                readInt(context, PREF_PRIVACY_PHONE, 0));
    }

    private static ProfileUserProfile readProfileInfo(Context context) {
        List<Integer> interests = new ArrayList<>();
        // Ids that are not whole numbers are skipped rather than failing the whole request.
        for (String id : convertIdInteres(StorageUtils.getStringFromSharedPref(context, PREF_INTERESTS, ""))) {
            if (isNumeric(id)) {
                interests.add(Integer.parseInt(id.trim()));
            }
        }
        ProfileUserProfile info = new ProfileUserProfile(
                StorageUtils.getStringFromSharedPref(context, PREF_BIRTHDAY, ""),
                StorageUtils.getStringFromSharedPref(context, ProfilePreference.PREF_PROFILE_ABOUT, ""),
                readInt(context, "pref_country_of_residence", 0),
                StorageUtils.getStringFromSharedPref(context, PREF_PROFILE_CITY, ""),
                readInt(context, ProfilePreference.PREF_PROFILE_GENDER, 0),
                StorageUtils.getStringFromSharedPref(context, "FirstName", ""),
                StorageUtils.getStringFromSharedPref(context, "LastName", ""),
                interests);
        // Citizenship is not a constructor argument, so it is set afterwards, from the key that
        // saveProfile writes only when positive.
        info.setCitizenship(readInt(context, "pref_cityzenship", 0));
        return info;
    }

    private static ContactUserProfile readContact(Context context) {
        return new ContactUserProfile(
                StorageUtils.getStringFromSharedPref(context, ProfilePreference.PREF_PROFILE_PHONE, ""),
                StorageUtils.getStringFromSharedPref(context, ProfilePreference.PREF_PROFILE_EMAIL, ""),
                StorageUtils.getStringFromSharedPref(context, PREF_LINKEDIN, ""),
                StorageUtils.getStringFromSharedPref(context, PREF_FACEBOOK, ""),
                StorageUtils.getStringFromSharedPref(context, PREF_INSTAGRAM, ""));
    }

    private static CarpoolUserProfile readCarpool(Context context) {
        // The carpool status is read back as a number: 1 or 0 as saveProfile stores it, and 0 when
        // missing.
        return new CarpoolUserProfile(
                readInt(context, PREF_CARPOOL_STATUS, 0),
                StorageUtils.getStringFromSharedPref(context, PREF_CARPOOL_LOCATION, ""),
                StorageUtils.getStringFromSharedPref(context, PREF_CARPOOL_ROUTE, ""));
    }

    private static AirlineUserProfile readAirline(Context context) {
        // The home base goes through getHomeBaseIATA, so it is sent trimmed and upper-case.
        return new AirlineUserProfile(
                StorageUtils.getStringFromSharedPref(context, "pref_icao_verified", ""),
                StorageUtils.getStringFromSharedPref(context, ProfilePreference.PREF_EMPLOYEE_ID, ""),
                getHomeBaseIATA(context),
                readInt(context, "pref_function", 0),
                readInt(context, "pref_user_rank", 0));
    }

    private static int readInt(Context context, String key, int defaultValue) {
        try {
            // The default is handed to the store as text, so a missing key parses to the default
            // itself. Stored text that is not a number, such as "yes" or "", also gives the
            // default.
            return Integer.parseInt(StorageUtils.getStringFromSharedPref(context, key, String.valueOf(defaultValue)).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private static String joinIds(List<Integer> ids) {
        if (ids == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (Integer id : ids) {
            // Null entries are skipped and no separator goes before the first id, so [1, null, 4]
            // gives "1,4".
            if (id == null) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(id);
        }
        return builder.toString();
    }

    private static String nonNull(String text) {
        // Turns null into "", keeping null out of the preferences and the mail body.
        return text == null ? "" : text;
    }

    private static String capitalize(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // Only the first character changes, so "abc def" gives "Abc def".
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // The 8 KB buffer is reused for each read, and only the bytes actually read are written.
        // The streams are left open for the caller to close.
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        // flush pushes any buffered bytes out before the caller closes or reads the target.
        out.flush();
    }
}
