/*
 * Works out a pick-up schedule by counting backward from a flight's local departure time: arrival
 * at the airport, pick-up and wake-up. The four inputs come from edit texts, are checked and
 * converted to seconds in calculate, and are then subtracted in turn from one UTC calendar.
 * Successful inputs are saved to shared preferences and read back in onResume, while the departure
 * and airport values come from setTime. The same screen also schedules a wake-up alarm through
 * AlarmManager, lists the crew of the first stored flight event and shares the result in a group
 * chat. Create it through newInstance, because nearly every method reads the stored activity.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.alarm.AlarmReceiverPickUp;
import aero.crewlounge.connect.common.constants.DateFormat;
import aero.crewlounge.connect.mvp.base.BaseFragment;
import aero.crewlounge.connect.mvp.db.EventsDataAccess;
import aero.crewlounge.connect.mvp.db.FileCrewDataAccess;
import aero.crewlounge.connect.mvp.model.CrewEventModel;
import aero.crewlounge.connect.mvp.model.Event;
import aero.crewlounge.connect.mvp.model.service.CrewListCompany;
import aero.crewlounge.connect.mvp.view.activities.ChatCheckActivity;
import aero.crewlounge.connect.mvp.view.activities.PickUpNewActivity;
import aero.crewlounge.connect.mvp.view.adapters.CrewMemberAdapter;
import aero.crewlounge.connect.util.CrewUtils;
import aero.crewlounge.connect.util.NetworkUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.quickblok.QuickBloxUtil;
import aero.crewlounge.connect.util.widget.AlertDialog;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class PickUpLayoverFragment extends BaseFragment {
    /**
     * Both the calculation calendar and the formatter use this zone, so the entered HHmm is
     * formatted back unchanged and subtraction is plain clock arithmetic, with no daylight-saving
     * jumps.
     */
    private static final String TAG_UTC = "UTC";

    /**
     * Set by setTime and copied into the departure and airport fields in init and
     * readAllItemFromPref; calculate overwrites them only when a listener is attached.
     */
    private String flightSTD = "", ciTime = "";
    /**
     * Only findViewAlarmDialog uses this, to show the current device time.
     */
    private SimpleDateFormat dateFm;

    @BindView(R.id.tvArrivingLabel)
    TextView tvArrivingLabel;
    @BindView(R.id.tvPickupLabel)
    TextView tvPickupLabel;
    @BindView(R.id.tvDressectLabel)
    TextView tvDressectLabel;
    @BindView(R.id.tvFlightLabel)
    TextView tvFlightLabel;
    @BindView(R.id.tvTaxiLabel)
    TextView tvTaxiLabel;
    @BindView(R.id.tvWakeupLabel)
    TextView tvWakeupLabel;
    @BindView(R.id.tvDepatureLabel)
    TextView tvDepatureLabel;
    @BindView(R.id.tvArrivingResultLabel)
    TextView tvArrivingResultLabel;
    @BindView(R.id.tvLabel)
    TextView tvLabel;
    @BindView(R.id.tvPickupChat)
    TextView tvPickupChat;

    @BindView(R.id.edtLocalDepature)
    EditText mLocalDeparture;

    @BindView(R.id.edtAirportBefore)
    EditText mAirportBefore;

    @BindView(R.id.edtDiving)
    EditText mDrivingTime;

    @BindView(R.id.edtGettingDressed)
    EditText mGettingDressed;

    @BindView(R.id.resultLayoutPicup)
    LinearLayout mResultPickupLayout;

    @BindView(R.id.img_bed)
    AppCompatImageView imgBed;
    @BindView(R.id.img_alarm)
    AppCompatImageView imgAlarm;
    @BindView(R.id.img_crew)
    AppCompatImageView imgCrew;
    @BindView(R.id.img_chat)
    AppCompatImageView imgChat;

    @BindView(R.id.llParent)
    LinearLayout llParent;

    @BindView(R.id.llInput)
    LinearLayout llInput;
    @BindView(R.id.llResult)
    LinearLayout llResult;
    @BindView(R.id.llChatDetail)
    LinearLayout llChatDetail;
    @BindView(R.id.ll_crew)
    LinearLayout llCrew;
    @BindView(R.id.ll_chat)
    LinearLayout llChat;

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
    @BindView(R.id.line6)
    View line6;

    private Activity mActivity;
    /**
     * Filled in init and walked by setLineColor, so init must run before updateDisplay.
     */
    private View[] mListLine;

    @BindView(R.id.recycler_member)
    RecyclerView mRecyclerMember;

    private CrewMemberAdapter mMemberAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Starts empty; clickShare later replaces the adapter's contents through setList.
     */
    private ArrayList<CrewEventModel> mListMember;

    @BindView(R.id.tvDepature)
    TextView mDepartureTextView;
    @BindView(R.id.tvAirPot)
    TextView mAirportTextView;
    @BindView(R.id.tvPickup)
    TextView mPickupTextView;
    @BindView(R.id.tvWakeup)
    TextView mWakeupTextView;

    private AlertDialog mAlertDialog;
    private PickUpNewActivity.FragmentValuesChangeListener listener;

    /**
     * The activity stored here backs getContext, the preference reads and writes, the dialogs and
     * the alarm, so the fragment only works when created through this method.
     */
    public static PickUpLayoverFragment newInstance(Activity activity) {
        PickUpLayoverFragment fragment = new PickUpLayoverFragment();
        fragment.mActivity = activity;
        return fragment;
    }

    /**
     * Returns the base context of the activity passed to newInstance, not the context of whatever
     * host currently holds the fragment.
     */
    @Override
    public Context getContext() {
        return mActivity.getBaseContext();
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_pickup_layover;
    }

    @Override
    protected void onCreateFragment(View rootView) {

    }

    @Override
    protected void init() {
        // A ringtone still held in the receiver's static field is stopped and cleared when this
        // screen opens, so the alarm stops sounding.
        if (AlarmReceiverPickUp.ringtone != null) {
            AlarmReceiverPickUp.ringtone.stop();
            AlarmReceiverPickUp.ringtone = null;
        }
        mListLine = new View[]{line1, line2, line3, line4, line5, line6};
        FileCrewDataAccess fileCrewDataAccess = new FileCrewDataAccess(getActivity());
        // If the company list can't be read, the stack trace is printed and initListMember is
        // skipped, which leaves mMemberAdapter null.
        try {
            List<CrewListCompany> originCompanies = fileCrewDataAccess.getOriginCompanies();
            initListMember(originCompanies);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Any touch on the background hides the soft keyboard; returning false lets the touch go
        // on to other handlers.
        llParent.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });
        mAlertDialog = new AlertDialog(getActivity());
        imgBed.setColorFilter(getResources().getColor(R.color.primary));
        imgAlarm.setColorFilter(getResources().getColor(R.color.primary));
        imgChat.setColorFilter(getResources().getColor(R.color.primary));
        imgCrew.setColorFilter(getResources().getColor(R.color.primary));

        // Shows the values already passed to setTime; onResume sets them again.
        mLocalDeparture.setText(flightSTD);
        mAirportBefore.setText(ciTime);
    }

    /**
     * The departure and airport fields are taken from the values set by setTime, not from
     * preferences. The two duration fields are restored from preferences only when a stored value
     * exists, so an empty preference keeps the current text. The calculation runs by itself only
     * when all four values are present.
     */
    private void readAllItemFromPref() {
        if (TextUtils.isEmpty(flightSTD)) {
            mLocalDeparture.setText("");
        } else {
            mLocalDeparture.setText(flightSTD);
        }

        if (TextUtils.isEmpty(ciTime)) {
            mAirportBefore.setText("");
        } else {
            mAirportBefore.setText(ciTime);
        }

        if (!StorageUtils.getStringFromSharedPref(mActivity, "pref_taxi_driving_time").isEmpty())
            mDrivingTime.setText(StorageUtils.getStringFromSharedPref(mActivity, "pref_taxi_driving_time"));

        if (!StorageUtils.getStringFromSharedPref(mActivity, "pref_wake_up_pickup").isEmpty())
            mGettingDressed.setText(StorageUtils.getStringFromSharedPref(mActivity, "pref_wake_up_pickup"));

        if (!TextUtils.isEmpty(mLocalDeparture.getText().toString())
                && !TextUtils.isEmpty(mAirportBefore.getText().toString())
                && !StorageUtils.getStringFromSharedPref(mActivity, "pref_taxi_driving_time").isEmpty()
                && !StorageUtils.getStringFromSharedPref(mActivity, "pref_wake_up_pickup").isEmpty()) {
            calculate();
        }
    }

    @OnClick(R.id.btnPickupCalculate)
    void clickCalculate() {
        calculate();
    }

    /**
     * Stops at the first failing check and shows an error dialog. Otherwise it shows four times,
     * reveals the result panel, saves the raw inputs and reports the departure and airport values
     * to the listener.
     */
    private void calculate() {

        mAlertDialog = new AlertDialog(getActivity());

        // The lines below read the first four characters as HHmm; for example, "0730" gives hour 7
        // and minute 30.
        if (!Utils.validateInfo(mLocalDeparture.getText().toString())){
            mAlertDialog.createDialog(R.string.error, R.string.start_time_format_error).show();
            return;
        }

        if (TextUtils.isEmpty(mAirportBefore.getText().toString())) {
            mAlertDialog.createDialog(R.string.error, R.string.at_airpot_input_error).show();
            return;
        }

        if (TextUtils.isEmpty(mDrivingTime.getText().toString())) {
            mAlertDialog.createDialog(R.string.error, R.string.diving_tiume_input_error).show();
            return;
        }

        if (TextUtils.isEmpty(mGettingDressed.getText().toString())) {
            mAlertDialog.createDialog(R.string.error, R.string.wake_up_input_error).show();
            return;
        }

        // Takes today's date in UTC and replaces only the hour, minute and second. The date
        // matters only when the subtractions cross midnight.
        Calendar calStart = Calendar.getInstance(TimeZone.getTimeZone(TAG_UTC));

        int hourStart = Integer.parseInt(mLocalDeparture.getText().toString().substring(0, 2));
        int minuteStart = Integer.parseInt(mLocalDeparture.getText().toString().substring(2, 4));
        calStart.set(Calendar.HOUR_OF_DAY, hourStart);
        calStart.set(Calendar.MINUTE, minuteStart);
        calStart.set(Calendar.SECOND, 0);

        float mua;
        float taxi, getting;
        try {
            // The airport value is always read as minutes and never split into hours and minutes:
            // 90 becomes 5400 seconds.
            mua = Float.parseFloat(mAirportBefore.getText().toString());
            taxi = Float.parseFloat(mDrivingTime.getText().toString());
            getting = Float.parseFloat(mGettingDressed.getText().toString());
            // Zero and negative durations are rejected with the same message as text that isn't a
            // number.
            if (mua <= 0 || taxi <= 0 || getting <= 0) {
                mAlertDialog.createDialog(R.string.error, R.string.time_format_error).show();
                return;
            }
            int secondUA = (int) (mua * 60);
            // Values up to 4 are read as hours.minutes, larger ones as minutes
            int secondTX;
            // Worked values: 45 becomes 2700 s, 1.30 is one hour thirty (5400 s), and 4 is four
            // hours (14400 s), while 4.5 is 4.5 minutes (270 s). The minute part isn't capped, so
            // 1.75 becomes 1 h plus 75 min (6300 s).
            if (taxi > 4) {
                secondTX = (int) (taxi * 60);
            } else {
                float h = (float) Math.floor(taxi);
                float m = (taxi - h) * 100;
                secondTX = (int) ((h * 60 * 60) + (m * 60));
            }
            // The dressing time uses the same rule as the driving time, e.g. 1.00 is one hour
            // (3600 s).
            int secondGT = 0;
            if (getting > 4) {
                secondGT = (int) (getting * 60);
            } else {
                float h = (float) Math.floor(getting);
                float m = (getting - h) * 100;
                secondGT = (int) ((h * 60 * 60) + (m * 60));
            }

            // Each step subtracts from the same calendar, so the offsets add up. Worked example:
            // 0730 with airport 90, driving 45 and dressing 1.00 gives 07:30, 06:00, 05:15 and
            // 04:15. A time before midnight wraps, so 00:30 minus 60 minutes shows 23:30.
            ArrayList<Date> list = new ArrayList<Date>();
            list.add(calStart.getTime());

            calStart.add(Calendar.SECOND, -1 * secondUA);
            list.add(calStart.getTime());

            calStart.add(Calendar.SECOND, -1 * secondTX);
            list.add(calStart.getTime());

            calStart.add(Calendar.SECOND, -1 * secondGT);
            list.add(calStart.getTime());

            // The shared formatter is cloned so that setting its time zone here doesn't change it
            // for other users.
            SimpleDateFormat sdf = (SimpleDateFormat) DateFormat.TIME_FORMAT.clone();
            sdf.setTimeZone(TimeZone.getTimeZone(TAG_UTC));
            mDepartureTextView.setText(sdf.format(list.get(0)));
            mAirportTextView.setText(sdf.format(list.get(1)));
            mPickupTextView.setText(sdf.format(list.get(2)));
            mWakeupTextView.setText(sdf.format(list.get(3)));

        } catch (NumberFormatException e) {
            mAlertDialog.createDialog(R.string.error, R.string.time_format_error).show();
            return;
        }
        // Reached only on success, so only inputs that passed every check are saved.
        mResultPickupLayout.setVisibility(View.VISIBLE);
        StorageUtils.writeStringToSharedPref(mActivity, "pref_flight_std_pickup", mLocalDeparture.getText().toString());
        StorageUtils.writeStringToSharedPref(mActivity, "pref_arriving_at_the_airport_pickup", mAirportBefore.getText().toString());
        StorageUtils.writeStringToSharedPref(mActivity, "pref_taxi_driving_time", mDrivingTime.getText().toString());
        StorageUtils.writeStringToSharedPref(mActivity, "pref_wake_up_pickup", mGettingDressed.getText().toString());

        Utils.hideKeyboard(mActivity);
        // The stored departure and airport values are updated only when a listener is attached.
        // The listener gets 1 as its first argument, followed by the raw texts.
        if (listener != null){
            flightSTD = mLocalDeparture.getText().toString();
            ciTime = mAirportBefore.getText().toString();
            listener.onCalculated(1, flightSTD, ciTime);
        }

    }

    /**
     * The first event returned by getAllFlightEvent is taken as the next flight, and its crew is
     * resolved through CrewUtils. An empty crew hides both the crew and chat rows. With no events
     * at all, only a toast is shown and the rows keep their current visibility.
     */
    @OnClick(R.id.tvConfrimPic)
    void clickShare() {
        EventsDataAccess eventsDataAccess = new EventsDataAccess(mActivity);
        ArrayList<Event> events = new ArrayList<>();
        events = eventsDataAccess.getAllFlightEvent();
        ArrayList<Event> nextFlight = new ArrayList<>();
        List<CrewEventModel> list = new ArrayList<>();
        if (events.size() > 0) {
            nextFlight.add(events.get(0));
            list = CrewUtils.getListCrew(nextFlight.get(0).getCrew(), mActivity);
            if (list.size() == 0) {
                Toast.makeText(mActivity, "No crew of the next flight", Toast.LENGTH_SHORT).show();
                llCrew.setVisibility(View.GONE);
                llChat.setVisibility(View.GONE);
            } else {
                llChat.setVisibility(View.VISIBLE);
                llCrew.setVisibility(View.VISIBLE);
                mMemberAdapter.setList(list);
            }
        } else {
            Toast.makeText(mActivity, "No flight", Toast.LENGTH_SHORT).show();
        }

    }

    @OnClick(R.id.tvSetAlarm)
    void clickSetAlarm() {
        showPopupSetAlarm();
    }

    /**
     * These dialog fields are shared between showPopupSetAlarm and onClickListener; the listener
     * reads the pickers, so it works only after the dialog has been built.
     */
    private Dialog dialog;
    private TextView tvCancel;
    private TextView tvSetMyAlarm;
    private TextView tvMyTime;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    private String endRestReceived;

    /**
     * The pickers start at 15:49 and are replaced by the shown wake-up time split on ':', e.g.
     * "04:15" gives 4 and 15. If the hour parses but the minute doesn't, only the hour changes.
     */
    private void showPopupSetAlarm() {
        dialog = new Dialog(mActivity, R.style.PauseDialog);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A colour of 0 is fully transparent, so only the layout's own background shows.
        dialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(
                R.layout.inflight_rest_set_alarm_dialog);

        hourPicker = dialog.findViewById(R.id.hourPicker);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        hourPicker.setValue(15);

        minutePicker = dialog.findViewById(R.id.minutePicker);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setValue(49);

        endRestReceived = mWakeupTextView.getText().toString();
        if (!endRestReceived.toString().isEmpty()) {
            String[] time = endRestReceived.split(":");
            if (time.length > 0) {
                try {
                    hourPicker.setValue(Integer.parseInt(time[0]));
                    minutePicker.setValue(Integer.parseInt(time[1]));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        findViewAlarmDialog(dialog);
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }

        });

    }

    /**
     * Handles both dialog buttons by view id, with ids not listed here ignored.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tvAlarmCancel:
                    dialog.dismiss();
                    break;
                case R.id.tvSetMyAlarm:
                    // Unlike the pick-up calculation, the alarm uses the device's default time
                    // zone and today's date. A time already past today is moved to the next
                    // day.
                    Calendar calendar = (Calendar) Calendar.getInstance()
                            .clone();

                    calendar.setTimeInMillis(System.currentTimeMillis());
                    calendar.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
                    calendar.set(Calendar.MINUTE, minutePicker.getValue());
                    calendar.set(Calendar.SECOND, 0);
                    // A time equal to now also counts as past; at 22:00, choosing 04:15 schedules
                    // 04:15 tomorrow.
                    if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
                        calendar.add(Calendar.DAY_OF_YEAR, 1);
                    }

                    setAlarm(calendar);

                    dialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Must run after setContentView, because it looks up views inside the dialog. It shows the
     * current device time next to the pickers for comparison and connects both buttons to
     * onClickListener.
     */
    private void findViewAlarmDialog(Dialog dialog) {
        tvCancel = dialog.findViewById(R.id.tvAlarmCancel);
        tvSetMyAlarm = dialog.findViewById(R.id.tvSetMyAlarm);
        tvMyTime = dialog.findViewById(R.id.tvMyTimeTextView);

        dateFm = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String currentTime = dateFm.format(Calendar.getInstance()
                .getTime());
        tvMyTime.setText(currentTime);

        tvSetMyAlarm.setOnClickListener(onClickListener);
        tvCancel.setOnClickListener(onClickListener);
    }

    /**
     * With request code 0 and the same receiver intent each time, the PendingIntent matches the
     * one from the previous call, so AlarmManager replaces the earlier alarm instead of adding
     * another. From API 31 on, a mutability flag has to be given. RTC_WAKEUP uses wall-clock time
     * and wakes the device. Errors such as a SecurityException when exact alarms aren't allowed
     * are logged only, so no alarm is set.
     */
    private void setAlarm(Calendar calendar) {
        try {
            AlarmManager alarmMgr;
            PendingIntent alarmIntent;
            alarmMgr = (AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(mActivity, AlarmReceiverPickUp.class);
            int flag = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                flag = PendingIntent.FLAG_MUTABLE;
            }
            alarmIntent = PendingIntent.getBroadcast(mActivity, 0, intent, flag);
            alarmMgr.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
        } catch (Exception e) {
            Log.e(this.getClass()
                    .getName(), "setAlarm() exception", e);
        }
    }

    @OnClick(R.id.tvClearPickup)
    void clickClear() {
        clearAllItem();
    }

    /**
     * Needs a network connection, then builds the message from the shown pick-up and departure
     * results and the raw airport and driving inputs. An expired license opens ChatCheckActivity
     * first, an unverified airline shows an error, and only when both checks pass does the group
     * chat for the first flight event start.
     */
    @OnClick(R.id.ll_chat)
    void clickChat() {
        if (!NetworkUtils.isHavingNetwork(mActivity)) {
            Toast.makeText(mActivity, getString(R.string.dialog_no_internet_content), Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        EventsDataAccess eventsDataAccess = new EventsDataAccess(mActivity);
        ArrayList<Event> events = new ArrayList<>();
        events = eventsDataAccess.getAllFlightEvent();
        String textShare = "Dear Crew,"
                + "\n\nI have the pleasure of sharing today's PICKUP TIME with you :"
                + "\n\n"+mPickupTextView.getText().toString() + " LOCAL"
                + "\n\nThe Pick-Up time is calculated as follows :\n"
                + "\nFlight Departure Time\n"+mDepartureTextView.getText().toString() + " LOCAL"
                + "\n\nArriving at the Airport\n"+mAirportBefore.getText().toString() + " minutes before STD"
                + "\n\nDriving Time\n"+mDrivingTime.getText().toString() + " minutes"
                + "\n\nSee you later !\n";

        // A missing preference counts as not verified.
        boolean isVerified = StorageUtils.getBooleanFromSharedPref(getActivity(), "pref_verified_airline", false);
        if (!Utils.checkLicenseDay(getActivity())) {
            Intent i = new Intent(getActivity(), ChatCheckActivity.class);
            i.putExtra("liecnese_expired", true);
            startActivity(i);
        } else if (!isVerified) {
            mAlertDialog.createDialog(R.string.error, R.string.chat_not_verified_user).show();
        } else {
            QuickBloxUtil.beginChatGroup(getActivity(), events.get(0).getEventID(), textShare);
        }
    }

    /**
     * The values set by setTime are kept, so the next onResume fills the departure and airport
     * fields again from them, while the duration fields stay empty because their preferences are
     * deleted.
     */
    private void clearAllItem() {
        mLocalDeparture.setText("");
        mAirportBefore.setText("");
        mDrivingTime.setText("");
        mGettingDressed.setText("");

        mResultPickupLayout.setVisibility(View.GONE);
        mLocalDeparture.requestFocus();

        StorageUtils.deletePref(mActivity, "pref_flight_std_pickup");
        StorageUtils.deletePref(mActivity, "pref_arriving_at_the_airport_pickup");
        StorageUtils.deletePref(mActivity, "pref_taxi_driving_time");
        StorageUtils.deletePref(mActivity, "pref_wake_up_pickup");
    }

    /**
     * The adapter is built over an empty list plus the company data, and clickShare fills it
     * later. Nested scrolling is turned off so the list scrolls with its parent.
     */
    private void initListMember(List<CrewListCompany> dataResourceCompany) {
        mLayoutManager = new LinearLayoutManager(mActivity);
        mListMember = new ArrayList<>();

        mRecyclerMember.setLayoutManager(mLayoutManager);
        mRecyclerMember.setNestedScrollingEnabled(false);
        mMemberAdapter = new CrewMemberAdapter(mActivity, mListMember, dataResourceCompany, null);
        mRecyclerMember.setAdapter(mMemberAdapter);
    }

    /**
     * Can be called before the views are bound, which is why the duration fields are checked for
     * null. The departure and airport values are only stored here and reach the edit texts in init
     * or onResume.
     */
    public void setTime(String flightSTD, String ciTime){
        this.flightSTD = flightSTD;
        this.ciTime = ciTime;
        if (mDrivingTime != null &&
            !StorageUtils.getStringFromSharedPref(mActivity,
                "pref_taxi_driving_time").isEmpty()){

            mDrivingTime.setText(StorageUtils.getStringFromSharedPref(mActivity,
                "pref_taxi_driving_time"));
        }
        if (mGettingDressed != null &&
            !StorageUtils.getStringFromSharedPref(mActivity,
                "pref_wake_up_pickup").isEmpty()) {

            mGettingDressed.setText(StorageUtils.getStringFromSharedPref(mActivity,
                "pref_wake_up_pickup"));
        }
    }

    public void setValueChangeListener(PickUpNewActivity.FragmentValuesChangeListener listener){
        this.listener = listener;
    }

    /**
     * Restores the inputs, which can start a calculation, and then applies the colour theme.
     */
    @Override
    public void onResume() {
        super.onResume();
        readAllItemFromPref();
        updateDisplay();
    }

    /**
     * Display mode 1 gets the light palette (white panels and primary-coloured icons and input
     * text); any other value gets the dark palette.
     */
    private void updateDisplay() {
        if (Utils.getDisplayMode(mActivity) == 1) {
            llParent.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
            llInput.setBackgroundColor(getResources().getColor(R.color.white));
            llResult.setBackgroundColor(getResources().getColor(R.color.white));
            llChatDetail.setBackgroundColor(getResources().getColor(R.color.white));
            mRecyclerMember.setBackgroundColor(getResources().getColor(R.color.white));

            imgAlarm.setColorFilter(getResources().getColor(R.color.primary));
            imgBed.setColorFilter(getResources().getColor(R.color.primary));
            imgChat.setColorFilter(getResources().getColor(R.color.primary));
            imgCrew.setColorFilter(getResources().getColor(R.color.primary));

            mLocalDeparture.setTextColor(getResources().getColor(R.color.primary));
            mAirportBefore.setTextColor(getResources().getColor(R.color.primary));
            mGettingDressed.setTextColor(getResources().getColor(R.color.primary));
            mDrivingTime.setTextColor(getResources().getColor(R.color.primary));

            setLineColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
            tvLabel.setTextColor(ContextCompat.getColor(mActivity, R.color.primary));

        } else {
            llParent.setBackgroundColor(getResources().getColor(R.color.dark_bg));
            llInput.setBackgroundColor(getResources().getColor(R.color.mcc_grey_light_dark_theme));
            llResult.setBackgroundColor(getResources().getColor(R.color.mcc_grey_light_dark_theme));
            llChatDetail.setBackgroundColor(getResources().getColor(R.color.mcc_grey_light_dark_theme));
            mRecyclerMember.setBackgroundColor(getResources().getColor(R.color.mcc_grey_light_dark_theme));

            imgAlarm.setColorFilter(getResources().getColor(R.color.color_icon_dark_theme));
            imgBed.setColorFilter(getResources().getColor(R.color.color_icon_dark_theme));
            imgChat.setColorFilter(getResources().getColor(R.color.color_icon_dark_theme));
            imgCrew.setColorFilter(getResources().getColor(R.color.color_icon_dark_theme));

            mLocalDeparture.setTextColor(getResources().getColor(R.color.white));
            mAirportBefore.setTextColor(getResources().getColor(R.color.white));
            mGettingDressed.setTextColor(getResources().getColor(R.color.white));
            mDrivingTime.setTextColor(getResources().getColor(R.color.white));

            setLineColor(getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            tvLabel.setTextColor(ContextCompat.getColor(mActivity, R.color.mcc_grey_light_light_theme));
        }
    }

    /**
     * Colours all six divider views gathered in init.
     */
    private void setLineColor(int color) {
        for (View line : mListLine) {
            line.setBackgroundColor(color);
        }
    }

}
