/*
 * Works out airport, pick-up and wake-up clock times from a four-digit reporting time and two
 * durations, and can set an exact wake-up alarm. The reporting time arrives through setTime,
 * either straight into the field or held in flightSTD until init runs. Every successful
 * calculation saves the durations and the switch to shared preferences, and onResume reads them
 * back and recalculates when all inputs are present. calculate validates the inputs, converts the
 * durations with toSeconds and subtracts them on a UTC calendar; when the user pressed the button,
 * it also hands the reporting time to the registered listener. The alarm dialog seeds its pickers
 * from the wake-up text and then schedules a broadcast to AlarmReceiverPickUp.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.alarm.AlarmReceiverPickUp;
import aero.crewlounge.connect.common.constants.DateFormat;
import aero.crewlounge.connect.mvp.base.BaseFragment;
import aero.crewlounge.connect.mvp.view.activities.PickUpNewActivity;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.widget.AlertDialog;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Calculates when to leave home and when to wake up, counting back from the reporting time at
 * the airport: first the driving time (half as long again in the traffic peak), then the time to
 * get dressed. The result can be used to set an alarm, like the layover page.
 */
public class PickUpHomeFragment extends BaseFragment {
    /**
     * Time zone id used by both the calculation calendar and its formatter, so the device's own
     * zone and daylight-saving shifts never move the result.
     */
    private static final String TAG_UTC = "UTC";

    /**
     * Driving takes half as long again when the traffic-peak switch is on: 40 minutes become 60.
     */
    private static final float TRAFFIC_PEAK_FACTOR = 1.5f;

    /**
     * Reporting time as typed; after Utils.validateInfo accepts it, calculate reads the first four
     * characters as HHmm, so 0700 means hour 7, minute 0.
     */
    @BindView(R.id.edtReporting)
    EditText edtReporting;
    /**
     * Driving duration, also restored from pref_home_driving_time_pickup; a comma counts as a
     * decimal point, so 1,30 equals 1.30.
     */
    @BindView(R.id.edtDrivingTime)
    EditText edtDrivingTime;
    @BindView(R.id.edtGettingDressed)
    EditText edtGettingDressed;
    /**
     * Result fields: airport shows the reporting time, pick-up is airport minus driving, wake-up
     * is pick-up minus dressing; the alarm dialog splits the wake-up text on a colon.
     */
    @BindView(R.id.tvAirPot)
    TextView mAirportTextView;
    @BindView(R.id.tvPickup)
    TextView mPickupTextView;
    @BindView(R.id.tvWakeup)
    TextView mWakeupTextView;
    /**
     * Hidden by clickClear and shown by every successful calculation.
     */
    @BindView(R.id.resultLayoutPicup)
    LinearLayout mResultPickupLayout;
    @BindView(R.id.img_bed)
    AppCompatImageView imgBed;
    @BindView(R.id.img_alarm)
    AppCompatImageView imgAlarm;
    @BindView(R.id.switchTrafficPeak)
    SwitchCompat swTrafficPeak;
    @BindView(R.id.llParent)
    LinearLayout llParent;
    @BindView(R.id.llResult)
    LinearLayout llResult;
    @BindView(R.id.tvReportLabel)
    TextView tvReportLabel;
    @BindView(R.id.tvDrivingLabel)
    TextView tvDrivingLabel;
    @BindView(R.id.tvTrafficLabel)
    TextView tvTrafficLabel;
    @BindView(R.id.tvDressectLabel)
    TextView tvDressectLabel;
    @BindView(R.id.tvWakeupLabel)
    TextView tvWakeupLabel;
    @BindView(R.id.tvPickupLabel)
    TextView tvPickupLabel;
    @BindView(R.id.tvArrivingLabel)
    TextView tvArrivingLabel;
    @BindView(R.id.tvLabel)
    TextView tvLabel;
    @BindView(R.id.llInput)
    LinearLayout llInput;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.line2)
    View line2;
    @BindView(R.id.line3)
    View line3;
    @BindView(R.id.line4)
    View line4;

    /**
     * Host activity used for services, preferences and dialogs; newInstance or onAttach sets it,
     * and getContext hands out its base context.
     */
    private Activity mActivity;
    /**
     * Divider views that setLineColor recolours together; they are filled in init, so setLineColor
     * needs init to have run first.
     */
    private View[] mListLine;
    /**
     * Last reporting time from setTime or from a user-triggered calculation; empty means none. It
     * is held here because the views may not exist yet.
     */
    private String flightSTD = "";
    private AlertDialog mAlertDialog;
    /**
     * Told about user-triggered calculations; when it is null, calculate skips the report.
     */
    private PickUpNewActivity.FragmentValuesChangeListener listener;

    /**
     * Alarm dialog and its pickers, replaced each time showPopupSetAlarm runs; the set button's
     * listener reads the pickers through these fields.
     */
    private Dialog dialog;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;

    /**
     * mActivity is assigned here, as for the layover page, or in onAttach when the fragment is
     * recreated by the system.
     */
    public static PickUpHomeFragment newInstance(Activity activity) {
        PickUpHomeFragment fragment = new PickUpHomeFragment();
        fragment.mActivity = activity;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only fills a gap: an activity passed to newInstance is kept even when another context
        // attaches.
        if (mActivity == null && context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    @Override
    public Context getContext() {
        // Returns the host activity's base context, not the activity itself, so anything that
        // needs an activity uses mActivity directly.
        return mActivity.getBaseContext();
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_pickup_home;
    }

    @Override
    protected void onCreateFragment(View rootView) {
    }

    @Override
    protected void init() {
        // Opening the screen silences a pick-up alarm that is still ringing.
        if (AlarmReceiverPickUp.ringtone != null) {
            AlarmReceiverPickUp.ringtone.stop();
            AlarmReceiverPickUp.ringtone = null;
        }
        // Must exist before onResume calls updateDisplay, which recolours these lines.
        mListLine = new View[]{line1, line2, line3, line4};
        // One dialog builder, reused for every validation error in calculate.
        mAlertDialog = new AlertDialog(mActivity);
        // Tapping the background hides the keyboard; the touch still reaches the views.
        llParent.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            return false;
        });
        // A time given to setTime before the views were bound is shown here.
        edtReporting.setText(flightSTD);
    }

    /**
     * Refills the inputs on resume: the reporting time from setTime, the durations and the switch
     * from what the last calculation saved. When everything is there the result is shown again.
     */
    private void readAllItemFromPref() {
        // Replaces whatever is typed in the reporting field with the held time, or clears the
        // field when no time is held.
        edtReporting.setText(TextUtils.isEmpty(flightSTD) ? "" : flightSTD);
        String driving = StorageUtils.getStringFromSharedPref(mActivity, "pref_home_driving_time_pickup", "");
        String dressing = StorageUtils.getStringFromSharedPref(mActivity, "pref_getting_dress_pickup", "");
        // An empty stored value leaves its field as it is, so a duration typed before a pause
        // survives.
        if (!driving.isEmpty()) {
            edtDrivingTime.setText(driving);
        }
        if (!dressing.isEmpty()) {
            edtGettingDressed.setText(dressing);
        }
        // The switch defaults to off when no calculation has saved it.
        swTrafficPeak.setChecked(StorageUtils.getBooleanFromSharedPref(mActivity, "pref_traffic_peak_pickup", false));
        // Nothing is calculated on resume while an input is missing, so no error dialog appears.
        if (Utils.validateInfo(edtReporting.getText().toString()) && !driving.isEmpty() && !dressing.isEmpty()) {
            // Passes false, so a resume redraws the result without hiding the keyboard or
            // reporting to the listener again.
            calculate(false);
        }
    }

    @OnClick(R.id.btn_calculate)
    void clickCalculate() {
        // User-triggered, so the result is also reported to the listener.
        calculate(true);
    }

    /**
     * Validates the inputs, stopping at the first bad one with its error dialog, then counts back
     * from the reporting time. Durations follow the layover page: up to 4 they are hours.minutes
     * (1.30 is 1 h 30 min), above 4 they are minutes. Example: reporting 0700, driving 40 with the
     * peak on (60 min) and dressing 30 give airport 07:00, pick-up 06:00 and wake-up 05:30.
     *
     * @param report true when the user asked for it; only then is the other page told
     */
    private void calculate(boolean report) {
        // Checked first, so when several inputs are bad only the reporting error is shown.
        String reporting = edtReporting.getText().toString();
        if (!Utils.validateInfo(reporting)) {
            mAlertDialog.createDialog(R.string.error, R.string.start_time_format_error).show();
            return;
        }
        if (TextUtils.isEmpty(edtDrivingTime.getText().toString())) {
            mAlertDialog.createDialog(R.string.error, R.string.diving_tiume_input_error).show();
            return;
        }
        if (TextUtils.isEmpty(edtGettingDressed.getText().toString())) {
            mAlertDialog.createDialog(R.string.error, R.string.wake_up_input_error).show();
            return;
        }

        int secondDriving;
        int secondDressing;
        try {
            // Commas become points, so 1,30 parses as 1.30; text such as abc throws and leads to
            // the format error.
            float driving = Float.parseFloat(edtDrivingTime.getText().toString().replace(",", "."));
            float dressing = Float.parseFloat(edtGettingDressed.getText().toString().replace(",", "."));
            // Zero and negative durations are rejected, so every accepted duration moves the clock
            // back.
            if (driving <= 0 || dressing <= 0) {
                mAlertDialog.createDialog(R.string.error, R.string.time_format_error).show();
                return;
            }
            secondDriving = toSeconds(driving);
            secondDressing = toSeconds(dressing);
        } catch (NumberFormatException e) {
            mAlertDialog.createDialog(R.string.error, R.string.time_format_error).show();
            return;
        }
        if (swTrafficPeak.isChecked()) {
            // Rounded to whole seconds: 1.30 gives 5400 s, and 5400 times 1.5 is 8100 s, or 2 h 15
            // min.
            secondDriving = Math.round(secondDriving * TRAFFIC_PEAK_FACTOR);
        }

        // Clock times only: the calendar and the formatter share UTC, so crossing midnight just
        // wraps the hour.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(TAG_UTC));
        // Only hour and minute are set; the date is today in UTC and never appears in the output.
        cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(reporting.substring(0, 2)));
        cal.set(Calendar.MINUTE, Integer.parseInt(reporting.substring(2, 4)));
        cal.set(Calendar.SECOND, 0);
        // Cloned so that setting the time zone leaves the shared DateFormat.TIME_FORMAT instance
        // unchanged.
        SimpleDateFormat sdf = (SimpleDateFormat) DateFormat.TIME_FORMAT.clone();
        sdf.setTimeZone(TimeZone.getTimeZone(TAG_UTC));

        mAirportTextView.setText(sdf.format(cal.getTime()));
        // The steps add up: pick-up is airport minus driving, and wake-up is pick-up minus
        // dressing. Reporting 0030 with 60 minutes of driving shows pick-up as 23:30.
        cal.add(Calendar.SECOND, -secondDriving);
        mPickupTextView.setText(sdf.format(cal.getTime()));
        cal.add(Calendar.SECOND, -secondDressing);
        mWakeupTextView.setText(sdf.format(cal.getTime()));
        mResultPickupLayout.setVisibility(View.VISIBLE);

        // Saved as typed, commas included, and only after validation passed, so
        // readAllItemFromPref restores only accepted values.
        StorageUtils.writeStringToSharedPref(mActivity, "pref_home_driving_time_pickup", edtDrivingTime.getText().toString());
        StorageUtils.writeStringToSharedPref(mActivity, "pref_getting_dress_pickup", edtGettingDressed.getText().toString());
        StorageUtils.writeBooleanToSharedPref(mActivity, "pref_traffic_peak_pickup", swTrafficPeak.isChecked());

        if (report) {
            Utils.hideKeyboard(mActivity);
            // Kept so that a later resume refills the same reporting time.
            flightSTD = reporting;
            // The layover page gets this time together with the check-in minutes it saved
            // itself, so its own input is kept.
            if (listener != null) {
                listener.onCalculated(PickUpNewActivity.MODE_HOME, flightSTD,
                        StorageUtils.getStringFromSharedPref(mActivity, "pref_arriving_at_the_airport_pickup", ""));
            }
        }
    }

    /**
     * Up to 4 a value is hours.minutes, above it minutes: 1.30 gives 5400 s, 45 gives 2700 s.
     */
    private int toSeconds(float value) {
        // Boundary: exactly 4 is still hours (14400 s), while 4.5 counts as minutes (270 s).
        if (value > 4) {
            return (int) (value * 60);
        }
        float h = (float) Math.floor(value);
        // The fraction is read as two digits of minutes: 1.5 gives 50 min, not 30, and 2.75 gives
        // 75 min, so 3 h 15 min. Rounding absorbs float error such as 0.2999 for 1.3.
        float m = Math.round((value - h) * 100);
        return (int) ((h * 60 * 60) + (m * 60));
    }

    @OnClick(R.id.btnSetAlarm)
    void clickSetAlarm() {
        showPopupSetAlarm();
    }

    /**
     * The pickers start at the wake-up result when there is one, else at the current time.
     */
    private void showPopupSetAlarm() {
        dialog = new Dialog(mActivity, R.style.PauseDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Transparent window background, so only the layout's own drawing shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.inflight_rest_set_alarm_dialog);

        // Device local time, unlike the UTC used in calculate.
        Calendar now = Calendar.getInstance();
        hourPicker = dialog.findViewById(R.id.hourPicker);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        hourPicker.setValue(now.get(Calendar.HOUR_OF_DAY));
        minutePicker = dialog.findViewById(R.id.minutePicker);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setValue(now.get(Calendar.MINUTE));

        String wakeup = mWakeupTextView.getText().toString();
        String[] time = wakeup.split(":");
        // If the wake-up text does not split into two parts, or a part is not a number, the
        // pickers keep the current time.
        if (time.length == 2) {
            try {
                hourPicker.setValue(Integer.parseInt(time[0].trim()));
                minutePicker.setValue(Integer.parseInt(time[1].trim()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        TextView tvMyTime = dialog.findViewById(R.id.tvMyTimeTextView);
        // Shows the device's current time next to the pickers.
        tvMyTime.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(now.getTime()));
        dialog.findViewById(R.id.tvAlarmCancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.tvSetMyAlarm).setOnClickListener(v -> {
            // Picker values are taken as local device time on today's date.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
            calendar.set(Calendar.MINUTE, minutePicker.getValue());
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // A time already past today rings tomorrow.
            if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            setAlarm(calendar);
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Same pending intent as the layover page (request code 0), so either page replaces the
     * other's alarm.
     */
    private void setAlarm(Calendar calendar) {
        try {
            AlarmManager alarmMgr = (AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(mActivity, AlarmReceiverPickUp.class);
            // From Android 12 on, a pending intent must state its mutability explicitly.
            int flag = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                flag = PendingIntent.FLAG_MUTABLE;
            }
            PendingIntent alarmIntent = PendingIntent.getBroadcast(mActivity, 0, intent, flag);
            // RTC_WAKEUP fires at the wall-clock time and wakes the device if it is asleep.
            alarmMgr.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
            Toast.makeText(mActivity, String.format(getString(R.string.pickup_alarm_set),
                    new SimpleDateFormat("HH:mm", Locale.getDefault()).format(calendar.getTime())), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // Failures are only logged, so the user then sees no confirmation toast.
            Log.e(getClass().getName(), "setAlarm() exception", e);
        }
    }

    @OnClick(R.id.imgClear)
    void clickClear() {
        edtReporting.setText("");
        edtDrivingTime.setText("");
        edtGettingDressed.setText("");
        swTrafficPeak.setChecked(false);
        mResultPickupLayout.setVisibility(View.GONE);
        edtReporting.requestFocus();
        // Also drops the held time, so the next resume leaves the reporting field empty.
        flightSTD = "";
        // Removing the saved values stops readAllItemFromPref from restoring them or recalculating
        // on resume.
        StorageUtils.deletePref(mActivity, "pref_home_driving_time_pickup");
        StorageUtils.deletePref(mActivity, "pref_getting_dress_pickup");
        StorageUtils.deletePref(mActivity, "pref_traffic_peak_pickup");
    }

    /**
     * Can be called before the views are bound; init shows the time then.
     */
    public void setTime(String flightSTD) {
        // Null is stored as empty, so later isEmpty checks and setText calls get a string.
        this.flightSTD = flightSTD == null ? "" : flightSTD;
        if (edtReporting != null) {
            edtReporting.setText(this.flightSTD);
        }
    }

    /**
     * Set by the host; calculate calls it only for user-triggered runs.
     */
    public void setValueChangeListener(PickUpNewActivity.FragmentValuesChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the inputs first, then recolours; updateDisplay relies on init having built
        // mListLine.
        readAllItemFromPref();
        updateDisplay();
    }

    /**
     * Runs on every resume, so a display-mode change made elsewhere shows when the user comes
     * back.
     */
    private void updateDisplay() {
        int label;
        int text;
        int icon;
        // Display mode 1 selects the light palette, any other value the dark one.
        if (Utils.getDisplayMode(mActivity) == 1) {
            llParent.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.mcc_grey_medium_light_theme));
            llInput.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.white));
            llResult.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.white));
            setLineColor(ContextCompat.getColor(mActivity, R.color.mcc_grey_medium_light_theme));
            label = ContextCompat.getColor(mActivity, R.color.primary);
            text = ContextCompat.getColor(mActivity, R.color.primary);
            icon = ContextCompat.getColor(mActivity, R.color.primary);
        } else {
            llParent.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.dark_bg));
            llInput.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.mcc_grey_light_dark_theme));
            llResult.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.mcc_grey_light_dark_theme));
            setLineColor(ContextCompat.getColor(mActivity, R.color.mcc_grey_medium_dark_theme));
            label = ContextCompat.getColor(mActivity, R.color.mcc_grey_light_light_theme);
            text = ContextCompat.getColor(mActivity, R.color.white);
            icon = ContextCompat.getColor(mActivity, R.color.color_icon_dark_theme);
        }
        // Icon colour tints both images, label colour goes to the captions, and text colour goes
        // to the inputs and results; in the light palette all three are primary.
        imgBed.setColorFilter(icon);
        imgAlarm.setColorFilter(icon);
        Utils.setTextColor(label, new TextView[]{tvLabel, tvReportLabel, tvDrivingLabel, tvTrafficLabel,
                tvDressectLabel, tvWakeupLabel, tvPickupLabel, tvArrivingLabel});
        Utils.setTextColor(text, new TextView[]{edtReporting, edtDrivingTime, edtGettingDressed,
                mAirportTextView, mPickupTextView, mWakeupTextView});
    }

    private void setLineColor(int color) {
        for (View line : mListLine) {
            line.setBackgroundColor(color);
        }
    }
}
