/*
 * Builds the clock, countdown, home-base time-zone, currency and clipboard values that the main
 * screen's view shows. updateTime starts a Handler loop that asks the view to redraw its time
 * every five seconds, and stopUpdateTime ends that loop. The handler field also serves as the
 * running flag, so repeated start calls never stack loops. Time strings are taken from the clock
 * at call time. Currency rates are kept in a field between calls, so a response without rates
 * returns the last rates seen.
 */
package aero.crewlounge.connect.mvp.presenter;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.constants.DateFormat;
import aero.crewlounge.connect.mvp.base.BasePresenter;
import aero.crewlounge.connect.mvp.db.AirfieldDataAccess;
import aero.crewlounge.connect.mvp.view.mvpview.MainMvpView;
import aero.crewlounge.connect.util.StorageUtils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class MainPresenter extends BasePresenter<MainMvpView> {

    public static String TAG = MainPresenter.class.getSimpleName();
    public static String TAG_UTC = "UTC";

    /**
     * Milliseconds, as postDelayed expects.
     */
    private static final int UPDATE_INTERVAL = 5000;

    /**
     * Non-null exactly while the refresh loop is scheduled, and bound to the looper of the thread
     * that called updateTime.
     */
    Handler handler;
    private Calendar calendar;
    private JsonElement jsonElementDownloaded = null;
    private JsonElement rateCurrency = null;
    private String locationTime = "";

    @Override
    public void attachView(MainMvpView mvpView) {
        super.attachView(mvpView);
    }

    @Override
    public void detachView() {
        super.detachView();
    }

    /**
     * Each run reposts itself after asking the view to redraw, so refreshes continue every
     * UPDATE_INTERVAL until removeCallbacks drops the pending post.
     */
    private Runnable updateTime = new Runnable() {
        @Override
        public void run() {
            getMvpView().setTime();
            handler.postDelayed(this, UPDATE_INTERVAL);
        }
    };

    public void updateTime() {
        if (handler == null) {
            handler = new Handler();
            // The first tick comes after 1 ms, so the time appears almost at once instead of five
            // seconds later.
            handler.postDelayed(updateTime, 1);
        }
    }

    public void stopUpdateTime() {
        if (handler != null) {
            handler.removeCallbacks(updateTime);
            // Clearing the handler lets a later updateTime create a new one and restart the loop.
            handler = null;
        }
    }

    /**
     * Reads the hour and minute in UTC, whatever the device zone is; 7:05 UTC gives "07:05".
     */
    public String getUTCTime() {
        //UTC
        calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        return getTimeFormat(calendar);
    }


    public String getDeviceTime(){
        //Device time
        TimeZone tz = TimeZone.getDefault();
        // Cloning gives a private copy, so setTimeZone does not change the shared format that
        // other callers use.
        SimpleDateFormat df = (SimpleDateFormat) DateFormat.TIME_FORMAT.clone();
        df.setTimeZone(tz);
        return df.format(System.currentTimeMillis());
    }
    public String getLocalTime(String zone){
        //Location Time
        TimeZone tz = TimeZone.getTimeZone(zone);
        SimpleDateFormat df = (SimpleDateFormat) DateFormat.TIME_FORMAT.clone();
        df.setTimeZone(tz);
        return df.format(System.currentTimeMillis());
    }


    private String getTimeZoneOffset(int offset) {
        String timeZone = String.format(Locale.getDefault(), "%2d:%02d",

                Math.abs(offset / (60 * 60 * 1000)),// hours
                Math.abs(offset / (60 * 1000) % 60));// minutes
        String[] itemTimezone = TextUtils.split(timeZone, ":");
        if (itemTimezone != null && itemTimezone.length >= 2) {
            try {
                int itemSecondDigit = Integer.parseInt(itemTimezone[1].trim());
                if (itemSecondDigit == 0) {
                    timeZone = itemTimezone[0];
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        timeZone = (offset >= 0 ? "+" : "-") + timeZone;
        return timeZone;
    }


    /**
     * Zero-pads both fields on a 24-hour clock, so hour 7 and minute 5 give "07:05".
     */
    public String getTimeFormat(Calendar calendar) {
        String hoursTime = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));

        if (hoursTime.length() == 1)
            hoursTime = "0" + hoursTime;

        String minuteTime = String.valueOf(calendar.get(Calendar.MINUTE));

        if (minuteTime.length() == 1)
            minuteTime = "0" + minuteTime;

        return hoursTime + ":" + minuteTime;
    }

    /**
     * Compares the event time stored in shared preferences, in epoch seconds, with the current
     * epoch seconds. A UTC calendar's millis are the same instant in any zone. If no event is
     * stored, the default is 0, which leaves the count negative and returns "". An event that has
     * already passed also returns "". For 5400 s left, hours is 1 and min is toMinutes(5459) 90
     * minus 60, which is 30, giving " 1:30".
     */
    public String getTimeNext(Context context) {
        Calendar mCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        long timeEvent = mCalendar.getTimeInMillis() / 1000;
        String timeCountDown = "";
        long eventTime = StorageUtils.getLongFromSharedPref(context,
                "pref_time_next_event", 0L);
        long timeCount = eventTime - timeEvent;

        if (timeCount > 0) {
            long hours = TimeUnit.SECONDS.toHours(timeCount);
            // The minutes are rounded up, so 3599 seconds gives 60, which the next step carries
            // into the hours as "1:00", and 3600 seconds stays "1:00".
            long min = TimeUnit.SECONDS.toMinutes(timeCount + 59)
                    - TimeUnit.HOURS.toMinutes(TimeUnit.SECONDS.toHours(timeCount));

            if(min == 60){
                hours = hours + 1;
                min = 0;
            }
            // Hours are space-padded to two characters with "%2d", so single-digit hours start
            // with a space.
            timeCountDown = String.format("%2d:%02d", hours, min);
        }

        return timeCountDown;
    }

    /**
     * Returns null only when activity is null. Otherwise it maps the stored home-base airfield
     * code to a zone name through the airfield database. A name that TimeZone does not recognise
     * yields GMT.
     */
    public TimeZone getBaseTime(Activity activity) {

        TimeZone timeZone = null;

        if (activity != null) {

            String homeBaseAirfield = StorageUtils.getStringFromSharedPref(activity, activity.getResources().getString(R.string.setting_airline_tag_home_base_airfield), "");

            AirfieldDataAccess airfieldDataAccess = new AirfieldDataAccess(activity);

            String timezone = airfieldDataAccess.getTimeZoneNameByIcaoIata(homeBaseAirfield);

            timeZone = TimeZone.getTimeZone(timezone);
        }

        return timeZone;
    }

    /**
     * Expects an object with a "data" object holding the rates and timestamp members, whose keys
     * come from string resources. The returned rates are the previous ones whenever the input is
     * null or has no rates.
     */
    public JsonElement updateCurrencyData(JsonElement jsonElement, Activity activity) {
        if (jsonElement != null) {
            if (jsonElement.getAsJsonObject() != null && jsonElement.getAsJsonObject().has("data")) {
                JsonObject jsonObjectData = jsonElement.getAsJsonObject().get("data").getAsJsonObject();
                if (jsonObjectData != null) {
                    try {
                        if (jsonObjectData.has(activity.getString(R.string.json_element_rates)))
                            rateCurrency = jsonObjectData
                                    .getAsJsonObject(activity.getString(R.string.json_element_rates));
                        if (jsonObjectData.has(activity
                                .getString(R.string.json_element_time_stamp))) {
                            String time = jsonObjectData.get(activity
                                    .getString(R.string.json_element_time_stamp)).getAsString();
                            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                            // The timestamp is in seconds and is scaled to millis. A non-numeric
                            // value throws NumberFormatException, which is caught below and skips
                            // only the date write.
                            calendar.setTimeInMillis(Long.parseLong(time) * 1000);
                            StorageUtils.writeStringToSharedPref(activity,
                                    "date_currentcy", DateFormat.DATE_MONTH.format(calendar.getTime()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return rateCurrency;
    }

    /**
     * Copies the stored Wi-Fi login, or "" when none is stored, to the clipboard and confirms with
     * a toast.
     */
    public void wifiLoginCopy(Activity activity){
        String wifiLogin = StorageUtils.getStringFromSharedPref(activity,
                "wifi_login", "");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied Text",wifiLogin);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(activity, R.string.wifi_login_copied, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same as wifiLoginCopy, but for the stored Wi-Fi password.
     */
    public void wifiPassCopy(Activity activity){
        String wifiPass = StorageUtils.getStringFromSharedPref(activity,
                "wifi_pass", "");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied Text",wifiPass);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(activity, R.string.wifi_pass_copied, Toast.LENGTH_SHORT).show();
    }
}
