/*
 * Keeps the rest inputs as minutes of the day, both in fields and in shared preferences, so that
 * init can rebuild the last result silently through calculate(false). newInstance writes the
 * values from a shared link into the same preferences before the fragment starts. calculate fills
 * the shift list, the wake-up minute of each shift, the segment buttons and the QR code. The
 * chosen segment feeds the alarm, which setAlarm passes to the activity and records so that
 * showAlarmState can show it until it rings. Only a calculation started by the button, a segment
 * choice or the clear button change the stored inputs.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseFragment;
import aero.crewlounge.connect.mvp.view.activities.InFlightRestActivity;
import aero.crewlounge.connect.mvp.view.adapters.InFlightRestAdapter;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.widget.AlertDialog;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import net.glxn.qrgen.android.QRCode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * In-flight rest calculator: shares the time between the start and the end of the rest period
 * among the rest shifts, with the crew-change minutes between two shifts, optionally rounding
 * each shift down to 5 minutes. The user picks the shift that is theirs and sets a wake-up alarm
 * for it; the set-up can be handed to the other crew members as a link or its QR code, which
 * InFlightRestActivity reads back (start/end/shifts/switch/round path segments).
 */
public class InFlightRestFragment extends BaseFragment {
    /**
     * Wake-up comes this many minutes before a shift ends, the crew change the rest list also
     * allows for.
     */
    private static final int WAKE_UP_BEFORE_END_MINUTES = 5;
    /**
     * A rounded shift length is cut down to a multiple of this value, never rounded up.
     */
    private static final int ROUND_MINUTES = 5;
    /**
     * Matches the five segment buttons; the shift picker offers no more than this.
     */
    private static final int MAX_SHIFTS = 5;
    /**
     * Upper end of the crew-change picker, in minutes.
     */
    private static final int MAX_CREW_SWITCH_MINUTES = 60;
    /**
     * Inputs stored as minutes of the day, as a count or as a flag; PREF_ALARM holds the alarm
     * time in epoch milliseconds.
     */
    private static final String PREF_START = "pref_inflight_rest_start";
    private static final String PREF_END = "pref_inflight_rest_end";
    private static final String PREF_SHIFTS = "pref_inflight_rest_shifts";
    private static final String PREF_SWITCH = "pref_inflight_rest_switch";
    private static final String PREF_ROUND = "pref_inflight_rest_round";
    private static final String PREF_MY_REST = "pref_inflight_rest_my_rest";
    private static final String PREF_ALARM = "pref_inflight_rest_alarm";

    @BindView(R.id.edtStartTime)
    TextView edtStartTime;
    @BindView(R.id.edtEndTime)
    TextView edtEndTime;
    @BindView(R.id.edtDiving)
    TextView edtCrew;
    @BindView(R.id.edtCrewSwitch)
    TextView edtCrewSwitch;
    @BindView(R.id.lvRes)
    RecyclerView listRest;
    @BindView(R.id.resultLayout)
    LinearLayout mResultLayout;
    @BindView(R.id.btnSetAlarm)
    Button btnSetAlarm;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.img_rest)
    AppCompatImageView imgRest;
    @BindView(R.id.img_car)
    AppCompatImageView imgCar;
    @BindView(R.id.llParent)
    LinearLayout llParent;
    @BindView(R.id.btn_calculate)
    Button btnCalculate;
    @BindView(R.id.switchRound)
    SwitchCompat switchCompat;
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
    @BindView(R.id.line5)
    View line5;
    @BindView(R.id.qrCodeLayout)
    LinearLayout llQrCode;
    @BindView(R.id.qrCodeDetail)
    LinearLayout llQrDetail;
    @BindView(R.id.img_share)
    ImageView imgShare;
    @BindView(R.id.imgUrlShare)
    ImageView imgUrlShare;
    @BindView(R.id.tvResultShift)
    TextView tvResultShift;
    @BindView(R.id.tvRest)
    TextView tvRestDuaration;
    @BindView(R.id.tvTimeRest)
    TextView tvTimeRest;
    @BindView(R.id.btnDelete)
    Button btnDel;
    @BindView(R.id.llSetAlarm)
    LinearLayout llSetAlarm;
    @BindView(R.id.llSetAlarmDetail)
    LinearLayout llSetAlarmDetail;
    @BindView(R.id.img_alarm_set)
    ImageView imgAlarmSet;
    @BindView(R.id.tvWakeup)
    TextView tvWakeup;
    @BindView(R.id.tvCurrentTime)
    TextView tvCurrentTime;
    @BindView(R.id.tvAlarmSet)
    TextView tvAlarmSet;
    @BindView(R.id.sgBtn1)
    Button sgBtn1;
    @BindView(R.id.sgBtn2)
    Button sgBtn2;
    @BindView(R.id.sgBtn3)
    Button sgBtn3;
    @BindView(R.id.sgBtn4)
    Button sgBtn4;
    @BindView(R.id.sgBtn5)
    Button sgBtn5;
    @BindView(R.id.llSegment)
    LinearLayout llSegment;
    @BindView(R.id.tvAlarmLabel)
    TextView tvAlarmLabel;
    @BindView(R.id.tvShareQRLabel)
    TextView tvShareQRLabel;
    @BindView(R.id.tvInputLabel)
    TextView tvInputLabel;
    @BindView(R.id.tvTimeRestLabel)
    TextView tvTimeRestLabel;
    @BindView(R.id.tvResultShiftLabel)
    TextView tvResultShiftLabel;
    @BindView(R.id.tvRestLabel)
    TextView tvRestLabel;

    private InFlightRestActivity mActivity;
    private AlertDialog mAlertDialog;
    /**
     * Ordered so that index i is shift i, the same index selectRest, wakeUps and myRest use.
     */
    private Button[] mSegments;

    /**
     * Inputs as minutes of the day (start, end), number of shifts and crew-change minutes; -1
     * means not entered.
     */
    private int startMinute = -1;
    private int endMinute = -1;
    private int shifts = -1;
    private int crewSwitch = 0;
    private boolean round;

    /**
     * Wake-up minute of the day for each shift of the last result, and the shift that is mine.
     */
    private int[] wakeUps = new int[0];
    private int myRest = -1;

    /**
     * Kept in a field so the dialog's own button listeners can dismiss it.
     */
    private Dialog dialog;

    /**
     * The five strings are the deep-link path segments of InFlightRestActivity, or null: start and
     * end as "HHmm", the number of shifts, the crew-change minutes and "1" to round.
     */
    public static InFlightRestFragment newInstance(InFlightRestActivity activity, String startTime, String endTime,
                                                   String restShift, String crewSwitch, String round) {
        InFlightRestFragment fragment = new InFlightRestFragment();
        // A fragment created here has its activity set; a re-created one picks it up in init.
        fragment.mActivity = activity;
        Context context = activity;
        // A complete link replaces the values kept from the last calculation.
        if (startTime != null && endTime != null && restShift != null) {
            StorageUtils.writeIntToSharedPref(context, PREF_START, parseHHmm(startTime));
            StorageUtils.writeIntToSharedPref(context, PREF_END, parseHHmm(endTime));
            StorageUtils.writeIntToSharedPref(context, PREF_SHIFTS, parseInt(restShift, -1));
            StorageUtils.writeIntToSharedPref(context, PREF_SWITCH, parseInt(crewSwitch, 0));
            StorageUtils.writeBooleanToSharedPref(context, PREF_ROUND, "1".equals(round) || "true".equalsIgnoreCase(round));
            // The shift chosen for a previous set-up means nothing for a linked one, so the choice
            // is cleared.
            StorageUtils.writeIntToSharedPref(context, PREF_MY_REST, -1);
        }
        return fragment;
    }

    private static int parseInt(String text, int fallback) {
        // A null text throws inside trim and non-digits throw NumberFormatException; both give the
        // fallback.
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /**
     * "0130" gives 90; anything that is not a valid 24-hour "HHmm" gives -1.
     */
    private static int parseHHmm(String text) {
        if (!Utils.validateInfo(text)) {
            return -1;
        }
        return Integer.parseInt(text.substring(0, 2)) * 60 + Integer.parseInt(text.substring(2, 4));
    }

    private static String toHHmm(int minuteOfDay) {
        // Only called with entered values, for example 540 gives "0900", the form parseHHmm reads
        // back.
        return String.format(Locale.ENGLISH, "%02d%02d", minuteOfDay / 60, minuteOfDay % 60);
    }

    private static String toClock(int minuteOfDay) {
        // Wraps values past midnight or below zero into the day, for example 1530 becomes 01:30
        // and -30 becomes 23:30.
        int m = ((minuteOfDay % 1440) + 1440) % 1440;
        return String.format(Locale.ENGLISH, "%02d:%02d", m / 60, m % 60);
    }

    private static String toDuration(int minutes) {
        // Not wrapped, so a 24-hour rest shows as 24:00; 153 gives "2:33".
        return String.format(Locale.ENGLISH, "%d:%02d", minutes / 60, minutes % 60);
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_in_flight_rest;
    }

    @Override
    protected void onCreateFragment(View view) {
    }

    @Override
    protected void init() {
        if (mActivity == null) {
            // Re-created by the system, the fragment has no activity set, so it casts its host,
            // which must be an InFlightRestActivity.
            mActivity = (InFlightRestActivity) getActivity();
        }
        mAlertDialog = new AlertDialog(mActivity);
        mSegments = new Button[]{sgBtn1, sgBtn2, sgBtn3, sgBtn4, sgBtn5};
        tvTitle.setText(R.string.inflight_rest_title);
        listRest.setLayoutManager(new LinearLayoutManager(mActivity));
        listRest.setNestedScrollingEnabled(false);
        imgUrlShare.setOnClickListener(v -> shareLink());

        startMinute = StorageUtils.getIntFromSharedPref(mActivity, PREF_START, -1);
        endMinute = StorageUtils.getIntFromSharedPref(mActivity, PREF_END, -1);
        shifts = StorageUtils.getIntFromSharedPref(mActivity, PREF_SHIFTS, -1);
        crewSwitch = StorageUtils.getIntFromSharedPref(mActivity, PREF_SWITCH, 0);
        round = StorageUtils.getBooleanFromSharedPref(mActivity, PREF_ROUND, false);
        myRest = StorageUtils.getIntFromSharedPref(mActivity, PREF_MY_REST, -1);
        switchCompat.setChecked(round);
        // The switch changes only the field; it counts at the next calculation and is stored only
        // by a calculation the user starts.
        switchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> round = isChecked);
        showInputs();

        // Every result section starts hidden; a silent calculate below shows them again when the
        // stored inputs are complete.
        mResultLayout.setVisibility(View.GONE);
        llSetAlarm.setVisibility(View.GONE);
        llQrCode.setVisibility(View.GONE);
        if (startMinute >= 0 && endMinute >= 0 && shifts > 0) {
            calculate(false);
        }
        // Run even without a result, so an alarm that is still pending shows after a restart.
        showAlarmState();
    }

    private void showInputs() {
        edtStartTime.setText(startMinute >= 0 ? toClock(startMinute) : "");
        edtEndTime.setText(endMinute >= 0 ? toClock(endMinute) : "");
        edtCrew.setText(shifts > 0 ? String.valueOf(shifts) : "");
        // The crew change is always shown, as 0 minutes when nothing was picked.
        edtCrewSwitch.setText(String.format(getString(R.string.inflight_rest_minutes), crewSwitch));
    }

    @OnClick(R.id.edtStartTime)
    void showTimeStartDialog() {
        showTimePicker(startMinute, minute -> {
            startMinute = minute;
            showInputs();
        });
    }

    @OnClick(R.id.edtEndTime)
    void showTimeEndDialog() {
        showTimePicker(endMinute, minute -> {
            endMinute = minute;
            showInputs();
        });
    }

    private interface ValueListener {
        void onValue(int value);
    }

    /**
     * A 24-hour picker that starts at the value shown, or at the current time when there is none.
     */
    private void showTimePicker(int current, ValueListener listener) {
        Calendar now = Calendar.getInstance();
        int hour = current >= 0 ? current / 60 : now.get(Calendar.HOUR_OF_DAY);
        int minute = current >= 0 ? current % 60 : now.get(Calendar.MINUTE);
        // The picker answers in hours and minutes, which become minutes of the day, for example
        // 09:00 gives 540.
        new TimePickerDialog(mActivity, (view, h, m) -> listener.onValue(h * 60 + m), hour, minute, true).show();
    }

    @OnClick(R.id.edtDiving)
    void showNumberPicker() {
        // With no shifts picked yet, the picker opens at 2.
        showNumberDialog(R.string.inflight_rest_shifts_label, 1, MAX_SHIFTS, shifts > 0 ? shifts : 2, value -> {
            shifts = value;
            showInputs();
        });
    }

    @OnClick(R.id.edtCrewSwitch)
    void showNumberPickerSwitch() {
        showNumberDialog(R.string.inflight_rest_switch_label, 0, MAX_CREW_SWITCH_MINUTES, crewSwitch, value -> {
            crewSwitch = value;
            showInputs();
        });
    }

    private void showNumberDialog(int titleId, int min, int max, int value, ValueListener listener) {
        View viewLayout = LayoutInflater.from(mActivity).inflate(R.layout.number_picker_dialog_layout, null);
        final NumberPicker numberPicker = viewLayout.findViewById(R.id.nb_picker);
        numberPicker.setMinValue(min);
        numberPicker.setMaxValue(max);
        // The start value is clamped into the picker's range so that setValue always gets a legal
        // value.
        numberPicker.setValue(Math.max(min, Math.min(max, value)));
        // Blocking descendant focus stops the picker's text field from taking keyboard input, so
        // values come only from scrolling.
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Display mode 1 gets the light dialog style; any other mode gets the dark one.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mActivity,
                Utils.getDisplayMode(mActivity) == 1 ? R.style.AppCompatAlertDialogStyleTranlucent
                        : R.style.AppCompatAlertDialogStyleTranlucentDark);
        builder.setTitle(titleId)
                .setView(viewLayout)
                .setPositiveButton(R.string.ok, (d, which) -> listener.onValue(numberPicker.getValue()))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @OnClick(R.id.btn_calculate)
    void clickCalculate() {
        calculate(true);
    }

    /**
     * Example: rest from 01:00 to 09:00 (480 min) in 3 shifts with 10 minutes crew change gives
     * (480 - 2 x 10) / 3 = 153 min, or 150 min when rounded: 01:00-03:30, 03:40-06:10,
     * 06:20-08:50. An end before the start is on the next day.
     *
     * @param byUser true when the button was pressed; only then are errors shown and the inputs
     *               kept
     */
    private void calculate(boolean byUser) {
        if (startMinute < 0 || endMinute < 0) {
            if (byUser) {
                mAlertDialog.createDialog(R.string.error, R.string.start_time_format_error).show();
            }
            return;
        }
        if (shifts < 1) {
            if (byUser) {
                mAlertDialog.createDialog(R.string.error, R.string.inflight_rest_shifts_error).show();
            }
            return;
        }
        // An end equal to the start gives 0, which becomes a full day of 1440 minutes; 22:00 to
        // 06:00 gives -960 + 1440 = 480.
        int total = endMinute - startMinute;
        if (total <= 0) {
            total += 24 * 60;
        }
        // The crew changes sit only between shifts, hence shifts - 1 of them; integer division
        // drops the remainder minutes.
        int duration = (total - (shifts - 1) * crewSwitch) / shifts;
        if (round) {
            duration = duration / ROUND_MINUTES * ROUND_MINUTES;
        }
        // Also rejects a crew change that takes up the whole period, for example 60 minutes, 3
        // shifts and 30-minute changes gives 0; a wake-up is always later than the shift start.
        if (duration <= WAKE_UP_BEFORE_END_MINUTES) {
            if (byUser) {
                mAlertDialog.createDialog(R.string.error, R.string.inflight_rest_too_short).show();
            }
            return;
        }

        ArrayList<String> list = new ArrayList<>();
        wakeUps = new int[shifts];
        for (int i = 0; i < shifts; i++) {
            // Times may pass 1440 when the rest goes beyond midnight; toClock wraps them only for
            // display.
            int start = startMinute + i * (duration + crewSwitch);
            int end = start + duration;
            list.add(toClock(start) + " - " + toClock(end));
            wakeUps[i] = end - WAKE_UP_BEFORE_END_MINUTES;
        }
        // The adapter gets the shift length in milliseconds, for example 150 minutes becomes
        // 9,000,000.
        listRest.setAdapter(new InFlightRestAdapter(mActivity, list, duration * 60 * 1000L));
        tvTimeRest.setText(toDuration(total));
        tvResultShift.setText(String.valueOf(shifts));
        tvRestDuaration.setText(toDuration(duration));
        mResultLayout.setVisibility(View.VISIBLE);

        // Fewer shifts than before can leave the old choice past the end, so the choice is
        // cleared.
        if (myRest >= shifts) {
            myRest = -1;
        }
        showSegments();
        llSetAlarm.setVisibility(View.VISIBLE);
        showQrCode();

        // A silent recalculation runs on values that are already stored, so only the button path
        // writes them back.
        if (byUser) {
            StorageUtils.writeIntToSharedPref(mActivity, PREF_START, startMinute);
            StorageUtils.writeIntToSharedPref(mActivity, PREF_END, endMinute);
            StorageUtils.writeIntToSharedPref(mActivity, PREF_SHIFTS, shifts);
            StorageUtils.writeIntToSharedPref(mActivity, PREF_SWITCH, crewSwitch);
            StorageUtils.writeBooleanToSharedPref(mActivity, PREF_ROUND, round);
            StorageUtils.writeIntToSharedPref(mActivity, PREF_MY_REST, myRest);
            Utils.hideKeyboard(mActivity);
        }
    }

    /**
     * One segment button per shift; the selected one is my rest and fills the wake-up time.
     */
    private void showSegments() {
        boolean light = Utils.getDisplayMode(mActivity) == 1;
        for (int i = 0; i < mSegments.length; i++) {
            Button button = mSegments[i];
            // Buttons past the number of shifts are hidden, and with them the choice of a shift
            // that does not exist.
            button.setVisibility(i < shifts ? View.VISIBLE : View.GONE);
            button.setText(String.valueOf(i + 1));
            boolean selected = i == myRest;
            button.setSelected(selected);
            button.setBackground(ContextCompat.getDrawable(mActivity, segmentBackground(i, selected, light)));
            button.setTextColor(ContextCompat.getColor(mActivity, selected
                    ? (light ? R.color.white : R.color.mcc_grey_medium_light_theme)
                    : (light ? R.color.primary : R.color.mcc_grey_dark)));
        }
        // "--:--" shows until a shift is chosen; a wake-up past midnight is wrapped into the day.
        tvWakeup.setText(myRest >= 0 && myRest < wakeUps.length ? toClock(wakeUps[myRest]) : "--:--");
        // The device time is shown next to the wake-up time, so the two can be compared.
        tvCurrentTime.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
    }

    /**
     * The segment drawables of the plan pattern rows: rounded ends on the first and last button.
     */
    private int segmentBackground(int index, boolean selected, boolean light) {
        boolean first = index == 0;
        // With a single shift, index 0 is both first and last; the first check wins, so the left
        // drawable is used.
        boolean last = index == shifts - 1;
        if (selected) {
            if (first) return light ? R.drawable.selector_alarm_left : R.drawable.selector_alarm_left_dark;
            if (last) return light ? R.drawable.selector_alarm_right : R.drawable.selector_alarm_right_dark;
            return light ? R.drawable.selector_alarm : R.drawable.selector_alarm_dark;
        }
        if (first) return light ? R.drawable.bg_alarm_left : R.drawable.bg_alarm_left_dark;
        if (last) return light ? R.drawable.bg_alarm_right : R.drawable.bg_alarm_right_dark;
        return light ? R.drawable.bg_alarm : R.drawable.bg_alarm_dark;
    }

    private void selectRest(int index) {
        // Buttons beyond the shifts are hidden, but the index is still checked against the current
        // count.
        if (index >= shifts) {
            return;
        }
        myRest = index;
        // Unlike the other inputs, the choice is stored at once, without a new calculation.
        StorageUtils.writeIntToSharedPref(mActivity, PREF_MY_REST, myRest);
        showSegments();
    }

    @OnClick(R.id.sgBtn1)
    void clickBtn1() {
        selectRest(0);
    }

    @OnClick(R.id.sgBtn2)
    void clickBtn2() {
        selectRest(1);
    }

    @OnClick(R.id.sgBtn3)
    void clickBtn3() {
        selectRest(2);
    }

    @OnClick(R.id.sgBtn4)
    void clickBtn4() {
        selectRest(3);
    }

    @OnClick(R.id.sgBtn5)
    void clickBtn5() {
        selectRest(4);
    }

    /**
     * The link InFlightRestActivity opens: start, end, shifts, crew switch and round as path
     * segments, e.g. ".../0100/0900/3/10/1".
     */
    private String getShareLink() {
        // Values are formatted into the link's string resource, and round is sent as "1" or "0",
        // both of which newInstance accepts.
        return String.format(getString(R.string.inflight_rest_link), toHHmm(startMinute), toHHmm(endMinute),
                String.valueOf(shifts), String.valueOf(crewSwitch), round ? "1" : "0");
    }

    private void showQrCode() {
        try {
            // Called only after a successful calculation, so the link never carries the -1 of an
            // input that was not entered.
            Bitmap bitmap = QRCode.from(getShareLink()).bitmap();
            imgShare.setImageBitmap(bitmap);
            llQrCode.setVisibility(View.VISIBLE);
            llQrDetail.setVisibility(View.VISIBLE);
        } catch (RuntimeException e) {
            e.printStackTrace();
            llQrCode.setVisibility(View.GONE);
        }
    }

    private void shareLink() {
        // The link is sent as plain text through the system chooser, so any app that takes text
        // can pass it on.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.inflight_rest_title));
        share.putExtra(Intent.EXTRA_TEXT, getShareLink());
        startActivity(Intent.createChooser(share, getString(R.string.inflight_rest_title)));
    }

    /**
     * Sets the alarm for the wake-up time shown.
     */
    @OnClick(R.id.btnSetAlarm)
    void clickSet() {
        // Without a chosen shift there is no wake-up time, so only a hint is shown.
        if (myRest < 0 || myRest >= wakeUps.length) {
            Toast.makeText(mActivity, R.string.inflight_rest_choose_rest, Toast.LENGTH_SHORT).show();
            return;
        }
        setAlarm(wakeUps[myRest]);
    }

    /**
     * Lets the wake-up time be changed before the alarm is set.
     */
    @OnClick(R.id.tvWakeup)
    void clickShowDialogWakeup() {
        if (myRest < 0 || myRest >= wakeUps.length) {
            Toast.makeText(mActivity, R.string.inflight_rest_choose_rest, Toast.LENGTH_SHORT).show();
            return;
        }
        dialog = new Dialog(mActivity, R.style.PauseDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.inflight_rest_set_alarm_dialog);
        // The computed wake-up may pass midnight, so it is wrapped into 0 to 1439 before it is
        // split into hour and minute.
        int wakeUp = ((wakeUps[myRest] % 1440) + 1440) % 1440;
        final NumberPicker hourPicker = dialog.findViewById(R.id.hourPicker);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        hourPicker.setValue(wakeUp / 60);
        final NumberPicker minutePicker = dialog.findViewById(R.id.minutePicker);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setValue(wakeUp % 60);
        TextView tvMyTime = dialog.findViewById(R.id.tvMyTimeTextView);
        tvMyTime.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
        dialog.findViewById(R.id.tvAlarmCancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.tvSetMyAlarm).setOnClickListener(v -> {
            // Only the shown text and the alarm take the edited time; wakeUps keeps the computed
            // value.
            int minute = hourPicker.getValue() * 60 + minutePicker.getValue();
            tvWakeup.setText(toClock(minute));
            setAlarm(minute);
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Rings at the next time the device clock shows that minute of the day.
     */
    private void setAlarm(int minuteOfDay) {
        int minute = ((minuteOfDay % 1440) + 1440) % 1440;
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, minute / 60);
        calendar.set(Calendar.MINUTE, minute % 60);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // A time that has already passed today, or that equals now, moves to tomorrow; at 23:50 a
        // wake-up of 00:10 rings the next day.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        mActivity.setAlarmClock(calendar.getTimeInMillis());
        // The exact alarm time is stored so showAlarmState can tell later whether it is still
        // ahead.
        StorageUtils.writeLongToSharedPref(mActivity, PREF_ALARM, calendar.getTimeInMillis());
        showAlarmState();
    }

    @OnClick(R.id.btnDelete)
    void clickDelAlarm() {
        // The activity cancels the alarm and the stored time is removed, so showAlarmState hides
        // the details.
        mActivity.delAlarmClock();
        StorageUtils.deletePref(mActivity, PREF_ALARM);
        showAlarmState();
    }

    /**
     * Shows the alarm still to ring, if any; one that has rung counts as gone.
     */
    private void showAlarmState() {
        long alarm = StorageUtils.getLongFromSharedPref(mActivity, PREF_ALARM, 0L);
        // The default of 0 and any time already reached both count as having no alarm.
        if (alarm > System.currentTimeMillis()) {
            tvAlarmSet.setText(String.format(getString(R.string.pickup_alarm_set),
                    new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(alarm))));
            llSetAlarmDetail.setVisibility(View.VISIBLE);
            btnDel.setVisibility(View.VISIBLE);
        } else {
            llSetAlarmDetail.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.imgMenu)
    void clickBack() {
        // Closes the whole activity, which holds only this screen.
        mActivity.finish();
    }

    @OnClick(R.id.imgClear)
    void clickClear() {
        // The fields go back to the same "not entered" values the preferences fall back to in
        // init.
        startMinute = -1;
        endMinute = -1;
        shifts = -1;
        crewSwitch = 0;
        myRest = -1;
        wakeUps = new int[0];
        round = false;
        switchCompat.setChecked(false);
        showInputs();
        mResultLayout.setVisibility(View.GONE);
        llSetAlarm.setVisibility(View.GONE);
        llQrCode.setVisibility(View.GONE);
        // PREF_ALARM is not in this list, so clearing the calculator keeps an alarm that is set.
        for (String key : new String[]{PREF_START, PREF_END, PREF_SHIFTS, PREF_SWITCH, PREF_ROUND, PREF_MY_REST}) {
            StorageUtils.deletePref(mActivity, key);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Colours are applied again on every resume, so a display mode changed elsewhere shows
        // when the user comes back.
        updateDisplay();
        // Refreshes the current time beside the wake-up time, but only when a result exists.
        if (wakeUps.length > 0) {
            showSegments();
        }
        showAlarmState();
    }

    private void updateDisplay() {
        // Display mode 1 uses the light colours; every other mode uses the dark ones.
        boolean light = Utils.getDisplayMode(mActivity) == 1;
        int background = ContextCompat.getColor(mActivity, light ? R.color.mcc_grey_medium_light_theme : R.color.dark_bg);
        int panel = ContextCompat.getColor(mActivity, light ? R.color.white : R.color.mcc_grey_light_dark_theme);
        int text = ContextCompat.getColor(mActivity, light ? R.color.primary : R.color.white);
        int label = ContextCompat.getColor(mActivity, light ? R.color.primary : R.color.mcc_grey_light_light_theme);
        int icon = ContextCompat.getColor(mActivity, light ? R.color.primary : R.color.color_icon_dark_theme);
        llParent.setBackgroundColor(background);
        llInput.setBackgroundColor(panel);
        mResultLayout.setBackgroundColor(panel);
        llSetAlarm.setBackgroundColor(panel);
        llQrCode.setBackgroundColor(panel);
        listRest.setBackgroundColor(panel);
        // The five divider lines share one colour, chosen by theme.
        Utils.setLineColor(ContextCompat.getColor(mActivity, light ? R.color.mcc_grey_medium_light_theme
                : R.color.mcc_grey_medium_dark_theme), new View[]{line1, line2, line3, line4, line5});
        Utils.setTextColor(text, new TextView[]{edtStartTime, edtEndTime, edtCrew, edtCrewSwitch, tvResultShift,
                tvRestDuaration, tvTimeRest, tvWakeup, tvCurrentTime, tvAlarmSet});
        Utils.setTextColor(label, new TextView[]{tvAlarmLabel, tvShareQRLabel, tvInputLabel, tvTimeRestLabel,
                tvResultShiftLabel, tvRestLabel});
        // Tints the icons so they match the text colour of the theme in use.
        imgRest.setColorFilter(icon);
        imgCar.setColorFilter(icon);
        imgAlarmSet.setColorFilter(icon);
        imgUrlShare.setColorFilter(icon);
    }
}
