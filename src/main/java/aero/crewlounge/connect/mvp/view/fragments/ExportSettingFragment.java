/*
 * Binds the export settings screen to shared preferences: each switch, list choice, calendar
 * choice and print option reads its stored value when shown and writes it back at once when
 * changed. init wires the fourteen switches from three arrays that share one index, and attaches
 * the other rows. updateDescriptions refreshes every summary text after any stored value changes.
 * Choosing a calendar may first go through the permission request, and choosing the print zone
 * goes through TimeZoneActivity. Both results come back through Android's callbacks, which either
 * repeat the choice or store the answer.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseFragment;
import aero.crewlounge.connect.mvp.db.CalendarDataAccess;
import aero.crewlounge.connect.mvp.db.TimeZoneDataAccess;
import aero.crewlounge.connect.mvp.model.MccTimeZone;
import aero.crewlounge.connect.mvp.view.activities.TimeZoneActivity;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings of the export to the device calendar, hosted by SettingsExportActivity. Each row writes
 * the preference that BaseFragment.resyncCalendar1, DownloadPortal, SyncReportActivity and
 * EventUtils read: booleans for the switches, strings for the calendar id and name, the event
 * title form, the deadhead prefix and the reminder time. The row of the roster mails' address
 * (pref_email_roster, read by BaseFragment, PrintEmail and PrintPlan) stores its own value. The
 * printout rows store what PrintEmail and PrintPlan read: the zone the printout is in
 * (pref_display_hours_in_timezone_fridge, "LOCAL" for airfield local times or a zone name, chosen
 * on the time zone screen) and "true" or "false" for printing in colour (pref_text_font).
 */
public class ExportSettingFragment extends BaseFragment {

    /**
     * Request codes that route the permission result and the activity result back to the right
     * handler.
     */
    private static final int REQUEST_CALENDAR_PERMISSION = 31;
    private static final int REQUEST_PRINT_TIME_ZONE = 32;

    /**
     * Switch ids and the boolean preference each one writes, with the default its readers use.
     */
    private static final int[] SWITCH_IDS = {
            R.id.swExportCalendar, R.id.swExportAuto, R.id.swExportFlight, R.id.swExportDeadhead,
            R.id.swExportSimulator, R.id.swExportGround, R.id.swExportDayMarker, R.id.swExportHotel,
            R.id.swExportOff, R.id.swExportSignInOut, R.id.swExportGroup, R.id.swExportAlert,
            R.id.swExportCrewNote, R.id.swExportColor};
    /**
     * The three arrays must keep the same length and order: index 10 ties swExportGroup to
     * pref_group_event with a default of true.
     */
    private static final String[] SWITCH_KEYS = {
            "pref_system_calendar", "pref_synchronize", "pref_flight_event", "pref_deadhead_event",
            "pref_simulator_event", "pref_ground_event", "pref_daymarker_event", "pref_hotel_day",
            "pref_off_day", "pref_sign_in_out", "pref_group_event", "pref_enable_alert",
            "pref_export_crew_note", "pref_system_export_with_color"};
    /**
     * Only the group and alert switches default to on.
     */
    private static final boolean[] SWITCH_DEFAULTS = {
            false, false, false, false,
            false, false, false, false,
            false, false, true, true,
            false, false};

    private LinearLayout llBackground;
    private TextView tvCalendarName;
    private TextView tvHeader;
    private TextView tvDeadheadHeader;
    private TextView tvReminder;
    private TextView tvPrintTimeZone;
    /**
     * The reminder row, which is disabled and dimmed while reminders are off.
     */
    private View llReminder;

    @Override
    protected int getContentResId() {
        return R.layout.fragment_export_setting;
    }

    @Override
    protected void onCreateFragment(View view) {
        llBackground = view.findViewById(R.id.llExportBackground);
        tvCalendarName = view.findViewById(R.id.tvExportCalendarName);
        tvHeader = view.findViewById(R.id.tvExportHeader);
        tvDeadheadHeader = view.findViewById(R.id.tvExportDeadheadHeader);
        tvReminder = view.findViewById(R.id.tvExportReminder);
        llReminder = view.findViewById(R.id.llExportReminder);
        tvPrintTimeZone = view.findViewById(R.id.tvExportPrintTimeZone);
    }

    @Override
    protected void init() {
        View root = mViewContainer;
        // Each switch gets its stored value before its listener is set, so showing the screen
        // writes nothing and opens no calendar choice.
        for (int i = 0; i < SWITCH_IDS.length; i++) {
            // Copied into a final local so that each listener writes its own key.
            final String key = SWITCH_KEYS[i];
            CompoundButton switchView = root.findViewById(SWITCH_IDS[i]);
            switchView.setChecked(StorageUtils.getBooleanFromSharedPref(getActivity(), key, SWITCH_DEFAULTS[i]));
            switchView.setOnCheckedChangeListener((buttonView, isChecked) -> onSwitchChanged(key, isChecked));
        }
        root.findViewById(R.id.imgExportBack).setOnClickListener(v -> finishFragment());
        root.findViewById(R.id.llExportCalendarName).setOnClickListener(v -> chooseCalendar());
        // The event title form and the deadhead prefix default to "0", and the reminder time
        // defaults to "-1".
        root.findViewById(R.id.llExportHeader).setOnClickListener(v -> chooseFromList(
                R.string.export_event_title, R.array.export_header_titles, R.array.export_header_values, "pref_event_header", "0"));
        root.findViewById(R.id.llExportDeadheadHeader).setOnClickListener(v -> chooseFromList(
                R.string.export_deadhead_title, R.array.export_deadhead_header_titles, R.array.export_deadhead_header_values, "pref_deadhead_header", "0"));
        llReminder.setOnClickListener(v -> chooseFromList(
                R.string.export_reminder, R.array.export_reminder_titles, R.array.export_reminder_values, "pref_wake_up_alert", "-1"));
        root.findViewById(R.id.llExportPrintTimeZone).setOnClickListener(v -> {
            // the list ticks the printout's zone, airfield local time ("LOCAL") under its row's name
            String printZone = StorageUtils.getStringFromSharedPref(getActivity(), "pref_display_hours_in_timezone_fridge", "UTC");
            // The chosen zone comes back through onActivityResult.
            startActivityForResult(new Intent(getActivity(), TimeZoneActivity.class).putExtra(TimeZoneActivity.KEY_RESULT_ONLY, true)
                    .putExtra(TimeZoneActivity.KEY_TICKED_ZONE, "LOCAL".equals(printZone) ? getString(R.string.airfield_local_time_zone) : printZone),
                    REQUEST_PRINT_TIME_ZONE);
        });
        CompoundButton printColour = root.findViewById(R.id.swExportPrintColour);
        // Stored as text: only "true", in any case, ticks the switch, and the default is on.
        printColour.setChecked(StorageUtils.getStringFromSharedPref(getActivity(), "pref_text_font", "true").equalsIgnoreCase("true"));
        // Writes "true" or "false".
        printColour.setOnCheckedChangeListener((buttonView, isChecked) ->
                StorageUtils.writeStringToSharedPref(getActivity(), "pref_text_font", String.valueOf(isChecked)));
        // Summaries are filled once here, then again after each list, calendar or zone choice.
        updateDescriptions();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateDisplay();
    }

    private void updateDisplay() {
        // Display mode 1 takes the light background, any other value the dark one.
        if (Utils.getDisplayMode(getActivity()) == 1) {
            llBackground.setBackgroundColor(getResources().getColor(R.color.mcc_grey_light_light_theme));
        } else {
            llBackground.setBackgroundColor(getResources().getColor(R.color.dark_bg));
        }
    }

    /**
     * Turning the export on without a chosen calendar goes straight to the calendar choice; the
     * reminder time only matters while reminders are on.
     */
    private void onSwitchChanged(String key, boolean isChecked) {
        // Stored first, so the calendar choice below already sees the export turned on.
        StorageUtils.writeBooleanToSharedPref(getActivity(), key, isChecked);
        // Applies only when the export is turned on and no calendar name is stored; dismissing
        // that choice leaves the switch on without a calendar.
        if ("pref_system_calendar".equals(key) && isChecked
                && TextUtils.isEmpty(StorageUtils.getStringFromSharedPref(getActivity(), "pref_name_calendar", ""))) {
            chooseCalendar();
        }
        if ("pref_enable_alert".equals(key)) {
            // Turning reminders off disables the reminder row and shows it at half opacity.
            llReminder.setEnabled(isChecked);
            llReminder.setAlpha(isChecked ? 1f : 0.5f);
        }
    }

    private void updateDescriptions() {
        String calendarName = StorageUtils.getStringFromSharedPref(getActivity(), "pref_name_calendar", "");
        // An empty name shows the "no calendar selected" text instead.
        tvCalendarName.setText(TextUtils.isEmpty(calendarName) ? getString(R.string.export_no_calendar_selected) : calendarName);
        tvHeader.setText(getTitleOfValue(R.array.export_header_titles, R.array.export_header_values,
                StorageUtils.getStringFromSharedPref(getActivity(), "pref_event_header", "0")));
        tvDeadheadHeader.setText(getTitleOfValue(R.array.export_deadhead_header_titles, R.array.export_deadhead_header_values,
                StorageUtils.getStringFromSharedPref(getActivity(), "pref_deadhead_header", "0")));
        tvReminder.setText(getTitleOfValue(R.array.export_reminder_titles, R.array.export_reminder_values,
                StorageUtils.getStringFromSharedPref(getActivity(), "pref_wake_up_alert", "-1")));
        // Defaults to true, as SWITCH_DEFAULTS does for pref_enable_alert.
        boolean alert = StorageUtils.getBooleanFromSharedPref(getActivity(), "pref_enable_alert", true);
        llReminder.setEnabled(alert);
        llReminder.setAlpha(alert ? 1f : 0.5f);
        // Named as the printout's "Times shown in ..." line names it.
        String printZone = StorageUtils.getStringFromSharedPref(getActivity(), "pref_display_hours_in_timezone_fridge", "UTC");
        MccTimeZone zone = new TimeZoneDataAccess(getActivity()).getTimeZoneByName(printZone);
        // "LOCAL" shows the airfield local time name; any other zone shows its zone name and time
        // zone joined by " - ".
        tvPrintTimeZone.setText("LOCAL".equals(printZone) ? getString(R.string.airfield_local_time_zone) : zone.getZoneName() + " - " + zone.getTimeZone());
    }

    /**
     * The time zone screen answers airfield local time as UTC under its own name; the printout
     * reads it as "LOCAL".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK answer with data to the print zone request is used; a cancelled choice keeps
        // the stored zone.
        if (requestCode == REQUEST_PRINT_TIME_ZONE && resultCode == Activity.RESULT_OK && data != null) {
            // The airfield local row is recognised by its display name and stored as "LOCAL"; any
            // other row stores its zone extra.
            String zone = getString(R.string.airfield_local_time_zone).equals(data.getStringExtra("TIMEZONE_NAME_INTENT"))
                    ? "LOCAL" : data.getStringExtra("TIMEZONE_INTENT");
            // A missing or empty zone leaves the stored value unchanged.
            if (!TextUtils.isEmpty(zone)) {
                StorageUtils.writeStringToSharedPref(getActivity(), "pref_display_hours_in_timezone_fridge", zone);
                updateDescriptions();
            }
        }
    }

    private String getTitleOfValue(int titlesRes, int valuesRes, String value) {
        String[] titles = getResources().getStringArray(titlesRes);
        String[] values = getResources().getStringArray(valuesRes);
        // The loop stops at the shorter array, so resources of unequal length cannot index past
        // either one; no match gives empty text.
        for (int i = 0; i < values.length && i < titles.length; i++) {
            if (values[i].equals(value)) {
                return titles[i];
            }
        }
        return "";
    }

    /**
     * Single choice over a title/value array pair; the chosen value is stored as a string.
     */
    private void chooseFromList(int titleRes, int titlesRes, int valuesRes, final String key, String defaultValue) {
        final String[] titles = getResources().getStringArray(titlesRes);
        final String[] values = getResources().getStringArray(valuesRes);
        String current = StorageUtils.getStringFromSharedPref(getActivity(), key, defaultValue);
        // Stays -1, with nothing ticked, when the stored value is not in the list; if a value
        // repeats, the last match wins.
        int checked = -1;
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(current)) {
                checked = i;
            }
        }
        getDialogBuilder()
                .setTitle(titleRes)
                .setSingleChoiceItems(titles, checked, (dialog, which) -> {
                    // One tap stores the value at the same index, refreshes the summaries and
                    // closes the dialog.
                    StorageUtils.writeStringToSharedPref(getActivity(), key, values[which]);
                    updateDescriptions();
                    dialog.dismiss();
                })
                .show();
    }

    private boolean hasCalendarPermission() {
        // Both read and write access are required; if either is missing, chooseCalendar sends the
        // request.
        return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Lists the device calendars (CalendarContract); the chosen one is stored as its id
     * ("pref_default_calendar") and display name ("pref_name_calendar").
     */
    private void chooseCalendar() {
        if (!hasCalendarPermission()) {
            // The choice resumes in onRequestPermissionsResult once the user answers.
            requestPermissions(new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR},
                    REQUEST_CALENDAR_PERMISSION);
            return;
        }
        final List<String> ids = new ArrayList<>();
        final List<String> names = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        Cursor cursor = new CalendarDataAccess(getActivity()).getCursorCalendars();
        // A null cursor is treated like an empty one and ends in the toast below.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String name = cursor.getString(CalendarDataAccess.PROJECTION_DISPLAY_NAME_INDEX);
                String account = cursor.getString(CalendarDataAccess.PROJECTION_ACCOUNT_NAME_INDEX);
                // ids, names and labels are filled together, so one dialog index reads all three.
                ids.add(String.valueOf(cursor.getLong(CalendarDataAccess.PROJECTION_ID_INDEX)));
                names.add(name);
                // A calendar "Work" on account "Home" shows as "Work (Home)"; an empty account, or
                // one equal to the name, shows just "Work".
                labels.add(TextUtils.isEmpty(account) || account.equals(name) ? name : name + " (" + account + ")");
            }
            cursor.close();
        }
        if (ids.isEmpty()) {
            Toast.makeText(getActivity(), R.string.export_no_calendar_found, Toast.LENGTH_SHORT).show();
            return;
        }
        String currentId = StorageUtils.getStringFromSharedPref(getActivity(), "pref_default_calendar", "");
        // -1 when the stored id is not among the listed calendars, so nothing is ticked.
        int checked = ids.indexOf(currentId);
        getDialogBuilder()
                .setTitle(R.string.export_calendar)
                .setSingleChoiceItems(labels.toArray(new String[0]), checked, (dialog, which) -> {
                    // The id and the display name are saved together; pref_name_calendar is what
                    // the export switch checks.
                    StorageUtils.writeStringToSharedPref(getActivity(), "pref_default_calendar", ids.get(which));
                    StorageUtils.writeStringToSharedPref(getActivity(), "pref_name_calendar", names.get(which));
                    updateDescriptions();
                    dialog.dismiss();
                })
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CALENDAR_PERMISSION) {
            // Checks the permissions again rather than reading grantResults; if they are granted,
            // the calendar choice opens again.
            if (hasCalendarPermission()) {
                chooseCalendar();
            } else {
                Toast.makeText(getActivity(), R.string.export_calendar_permission, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private AlertDialog.Builder getDialogBuilder() {
        // Display mode 1 uses the light dialog style, any other value the dark one.
        if (Utils.getDisplayMode(getActivity()) == 1) {
            return new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyleTranlucent);
        }
        return new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyleTranlucentDark);
    }
}
