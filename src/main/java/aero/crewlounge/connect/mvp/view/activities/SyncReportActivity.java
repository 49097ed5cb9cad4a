/*
 * Shows the result of a roster download. getContentViewResId and init both branch on the static
 * JsAirlineCommonSupport.isSyncSuccess flag: the first picks a success or failure layout, and the
 * second fills that layout from a SyncSuccessParamItem or SyncFailParamItem passed as the "data"
 * intent extra. On success, init refreshes home-screen widgets, shows per-category counts and
 * lists upcoming changed events from the local events database. It also wires a button that runs
 * InitView, whose worker thread calls syncCalendar to rewrite the exported events in the device
 * calendar, starting from the day before the current month begins. On failure, it shows the
 * failing step and message with help, mail and settings shortcuts. Fields set in init are read
 * later by the button handler, InitView and clickBack, so init must run before any of them.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.JsAirlineCommonSupport;
import aero.crewlounge.connect.common.constants.DutyType;
import aero.crewlounge.connect.homescreen.MccAppWidgetProvider;
import aero.crewlounge.connect.mvp.base.BaseActivity;
import aero.crewlounge.connect.mvp.db.CalendarDataAccess;
import aero.crewlounge.connect.mvp.db.CompanyDataAccess;
import aero.crewlounge.connect.mvp.db.EventsDataAccess;
import aero.crewlounge.connect.mvp.model.AirlineCompany;
import aero.crewlounge.connect.mvp.model.Event;
import aero.crewlounge.connect.mvp.model.EventResponse;
import aero.crewlounge.connect.mvp.model.RosterChangeEvent;
import aero.crewlounge.connect.mvp.model.SyncFailParamItem;
import aero.crewlounge.connect.mvp.model.SyncSuccessParamItem;
import aero.crewlounge.connect.mvp.view.adapters.SyncReportRosterChangeAdapter;
import aero.crewlounge.connect.util.DateUtils;
import aero.crewlounge.connect.util.EventUtils;
import aero.crewlounge.connect.util.NetworkUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.widget.AlertDialog;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

public class SyncReportActivity extends BaseActivity {
    /**
     * Both are looked up only in the success branch of init; InitView touches them when it starts
     * and when it finishes.
     */
    private Button btnSyncManual;
    private TextView tvStatus;
    /**
     * Count of exported events read from "pref_sync_report_total_event" and inserted into the
     * calendar-export success sentence.
     */
    private int total;
    /**
     * Calendar-export settings as shown in the report: taken either from the live settings or from
     * the "pref_sync_report_*" snapshot, depending on "pref_sync_report".
     */
    private boolean isSystemCalendar, isManualSync;
    private String calendarName;
    private AirlineCompany mCom;
    /**
     * Read once in init and used only by clickBack to choose where the back action goes.
     */
    private boolean isFileReceive;
    /**
     * Written on the AsyncTask worker thread by syncCalendar and read in onPostExecute.
     * onPreExecute resets it, so each tap starts from false.
     */
    private boolean calendarExportFailed;

    /**
     * Bound by ButterKnife; init sets its text, so it must already be bound when init runs.
     */
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @Override
    protected int getContentViewResId() {
        // Display mode 1 selects the plain layouts, and any other value selects the "_dark"
        // variants. In both modes the same flag picks success or failure, so the views init looks
        // up exist in whichever layout was inflated.
        if (Utils.getDisplayMode(this) == 1) {
            return JsAirlineCommonSupport.isSyncSuccess ? R.layout.activity_sync_success : R.layout.activity_sync_failed;
        } else
            return JsAirlineCommonSupport.isSyncSuccess ? R.layout.activity_sync_success_dark : R.layout.activity_sync_failed_dark;
    }

    @Override
    protected void init() {
        tvTitle.setText(getString(R.string.sync_report));
        DateUtils.returnDateTimeSync(this);

        // A company id of -1 is the fallback when no company is stored. mCom is then used without
        // a null check in both branches and in clickBack.
        isFileReceive = StorageUtils.getBooleanFromSharedPref(this, "pref_file_receive", false);
        int companyId = StorageUtils.getIntFromSharedPref(this, "pref_company_int", -1);
        mCom = new CompanyDataAccess(this).getCompanyById(companyId);
        boolean fileOffline = StorageUtils.getBooleanFromSharedPref(this, "pref_file_offline", false);

        // Must match the flag value that getContentViewResId saw. Otherwise findViewById would
        // look for ids from the other layout.
        if (JsAirlineCommonSupport.isSyncSuccess) {
            //refresh the home screen widgets
            Intent updateIntent = new Intent(this, MccAppWidgetProvider.class);
            updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            int[] ids = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(),
                    MccAppWidgetProvider.class));
            updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            sendBroadcast(updateIntent);

            Utils.displayRatingDialog(this);

            /*Config view*/
            TextView tvNumberFlightDuty = (TextView) findViewById(R.id.tv_number_flight_duty);
            TextView tvNumberFlight = (TextView) findViewById(R.id.tv_number_flight);
            TextView tvNumberDeadhead = (TextView) findViewById(R.id.tv_number_deadhead);
            TextView tvNumberSimulator = (TextView) findViewById(R.id.tv_number_simulator);
            TextView tvNumberOther = (TextView) findViewById(R.id.tv_number_other);
            TextView tvNumberAllDay = (TextView) findViewById(R.id.tv_number_all_day);
            TextView tvNumberHotel = (TextView) findViewById(R.id.tv_number_hotel);
            TextView tvNumberDayOff = (TextView) findViewById(R.id.tv_number_day_off);
            TextView tvSyncReportDate = (TextView) findViewById(R.id.sync_report_date);
            LinearLayout llSyncCalendar = (LinearLayout) findViewById(R.id.llSyncCalendar);
            TextView tvSyncSuccess = (TextView) findViewById(R.id.tvSyncSuccess);
            TextView tvNameCalendar = (TextView) findViewById(R.id.tvNameCalendar);
            TextView tvComplete = (TextView) findViewById(R.id.tvComplete);
            TextView tvCompany = (TextView) findViewById(R.id.tvCompany);
            tvStatus = (TextView) findViewById(R.id.tvStatusCalendar);
            btnSyncManual = (Button) findViewById(R.id.btnSyncManual);
            RelativeLayout rlRosterChange = findViewById(R.id.rl_roster_change);
            RecyclerView rvRosterChange = findViewById(R.id.rv_roster_change);
            final ScrollView svReport = findViewById(R.id.scrollView);

            // The instanceof check rejects a missing extra or a failure item. In either case init
            // returns here, leaving the counts empty, the calendar button unwired and
            // automaticDelFile uncalled.
            SyncSuccessParamItem obj = null;
            if (getIntent().getSerializableExtra("data") instanceof SyncSuccessParamItem) {
                obj = (SyncSuccessParamItem) getIntent().getSerializableExtra("data");
            }
            if (obj == null) {
                return;
            }

            String keyReportCnoDP = obj.getKeyReportCnoDP();
            String keyReportCnoFlight = obj.getKeyReportCnoFlight();
            String keyReportCnoDeadHead = obj.getKeyReportCnoDeadHead();
            String keyReportCnoSim = obj.getKeyReportCnoSim();
            String keyReportCnoOther = obj.getKeyReportCnoOther();
            String keyReportCnoAllDay = obj.getKeyReportCnoAllDay();
            String keyReportCnoHotel = obj.getKeyReportCnoHotel();
            String keyReportCnoOff = obj.getKeyReportCnoOff();

            // Used to switch the time half of the sync log between the device's 12- and 24-hour
            // styles. Both formats use the default locale, so the AM/PM marker must match it to
            // parse.
            SimpleDateFormat inputFormat24 = new SimpleDateFormat("HH:mm");
            SimpleDateFormat inputFormat12 = new SimpleDateFormat("hh:mm a");
            String keySyncDateLog = "";
            // The log is expected as date and time separated by two spaces. A space inside the
            // time half marks 12-hour text. For example, "2:05 PM" becomes "14:05" on a 24-hour
            // device, and "14:05" becomes "02:05 PM" on a 12-hour one. With no two-space
            // separator, index 1 throws; a parse error also throws. Either way the raw log is
            // shown unchanged.
            try {
                String res1 = obj.getKeySyncDateLog().split("  ")[0];
                String res2 = obj.getKeySyncDateLog().split("  ")[1];
                if (DateFormat.is24HourFormat(this)) {
                    keySyncDateLog = res2.contains(" ") ? res1 + "  " + inputFormat24.format(inputFormat12.parse(res2)) : res1 + "  " + res2;
                } else {
                    keySyncDateLog = res2.contains(" ") ? res1 + "  " + res2 : res1 + "  " + inputFormat12.format(inputFormat24.parse(res2));
                }
            } catch (Exception e) {
                keySyncDateLog = obj.getKeySyncDateLog();
            }
            tvSyncReportDate.setText(keySyncDateLog);
            // The offline-file preference only chooses between the import and the download
            // wording.
            if (fileOffline)
                tvComplete.setText(getResources().getString(R.string.import_complete));
            else
                tvComplete.setText(getResources().getString(R.string.download_complete));

            tvCompany.setText(mCom.getCompanyName() + " (" + mCom.getController() + ")");
            //cno
            tvNumberFlightDuty.setText(keyReportCnoDP);
            tvNumberFlight.setText(keyReportCnoFlight);
            tvNumberDeadhead.setText(keyReportCnoDeadHead);
            tvNumberSimulator.setText(keyReportCnoSim);
            tvNumberOther.setText(keyReportCnoOther);
            tvNumberAllDay.setText(keyReportCnoAllDay);
            tvNumberHotel.setText(keyReportCnoHotel);
            tvNumberDayOff.setText(keyReportCnoOff);

            // When "pref_sync_report" is false, the current export settings are copied into the
            // "pref_sync_report_*" keys so later openings of the report can show them. When it is
            // true, that copy is read back instead of the live settings.
            if (!StorageUtils.getBooleanFromSharedPref(this, "pref_sync_report", false)) {
                calendarName = StorageUtils.getStringFromSharedPref(this, "pref_name_calendar", "");
                isSystemCalendar = StorageUtils.getBooleanFromSharedPref(this, "pref_system_calendar", false);
                isManualSync = StorageUtils.getBooleanFromSharedPref(this, "pref_synchronize", false);
                StorageUtils.writeBooleanToSharedPref(this, "pref_sync_report_system_calendar", isSystemCalendar);
                StorageUtils.writeBooleanToSharedPref(this, "pref_sync_report_manual_sync", isManualSync);
                StorageUtils.writeStringToSharedPref(this, "pref_sync_report_calendar_name", calendarName);
                StorageUtils.getBooleanFromSharedPref(this, "pref_hotel_day", false);
                StorageUtils.getBooleanFromSharedPref(this, "pref_off_day", false);
                StorageUtils.getBooleanFromSharedPref(this, "pref_group_event", true);
                StorageUtils.getBooleanFromSharedPref(this, "pref_flight_event", false);
            } else {
                calendarName = StorageUtils.getStringFromSharedPref(this, "pref_sync_report_calendar_name", "");
                isSystemCalendar = StorageUtils.getBooleanFromSharedPref(this, "pref_sync_report_system_calendar", false);
                isManualSync = StorageUtils.getBooleanFromSharedPref(this, "pref_sync_report_manual_sync", false);
            }
            // Defaults to 0 when no sync has stored a total.
            total = StorageUtils.getIntFromSharedPref(this, "pref_sync_report_total_event", 0);

            // The calendar section appears only when a system calendar is chosen and has a name.
            // Otherwise it stays hidden and the button is never visible.
            if (!TextUtils.isEmpty(calendarName) && isSystemCalendar) {
                llSyncCalendar.setVisibility(View.VISIBLE);
                tvSyncSuccess.setText(String.format(getResources().getString(R.string.sync_success_export_events_to_calendar), String.valueOf(total)));
                tvNameCalendar.setText(calendarName);
                // When the manual-sync flag is set, the button is hidden and the status label is
                // shown, with its text and colour taken from "pref_sync_report_calendar_success".
                // When the flag is clear, the button is offered instead.
                if (isManualSync) {
                    btnSyncManual.setVisibility(View.GONE);
                    tvStatus.setVisibility(View.VISIBLE);
                    boolean isSuccess = StorageUtils.getBooleanFromSharedPref(this, "pref_sync_report_calendar_success", false);
                    if (isSuccess) {
                        tvStatus.setText("FAILED!");
                        tvStatus.setTextSize(16);
                        tvStatus.setTextColor(getResources().getColor(R.color.list_item_duty_other));
                    } else {
                        tvStatus.setText("Done");
                        tvStatus.setTextSize(14);
                        tvStatus.setTextColor(getResources().getColor(R.color.primary));
                    }
                } else {
                    btnSyncManual.setVisibility(View.VISIBLE);
                    tvStatus.setVisibility(View.GONE);
                }
            } else
                llSyncCalendar.setVisibility(View.GONE);

            btnSyncManual.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The export touches the calendar provider, so it runs on the AsyncTask rather
                    // than on the UI thread; onPostExecute shows "FAILED!" if syncCalendar threw,
                    // and otherwise "Done" and hides the button.
                    new InitView().execute();
                }
            });

            // Builds the roster-change list from every stored event whose change flag is "1" and
            // whose start is now or later. Past changes are left out.
            EventsDataAccess changeDataAccess = new EventsDataAccess(this);
            ArrayList<Event> eventList = changeDataAccess.getAllEvent();
            ArrayList<RosterChangeEvent> rosterChangeEvents = new ArrayList<>();
            boolean isChangeRoster = false;
            Calendar nowTime = Calendar.getInstance();
            for (int i = 0; i < eventList.size(); i++) {
                if (eventList.get(i).getChange().equals("1")) {
                    Event event = eventList.get(i);
                    // getStartUTC is in seconds, so it is scaled to milliseconds for comparison
                    // with Calendar time. The L suffix keeps the product in long arithmetic. For
                    // example, 1700000000 becomes 1700000000000.
                    if (event.getStartUTC() * 1000L >= nowTime.getTimeInMillis()) {
                        rosterChangeEvents.add(new RosterChangeEvent(event.getStartUTC() * 1000L, getEventTitle(event)));
                        isChangeRoster = true;
                    }
                }
            }
            // The list and its vertical layout manager are set up only when at least one entry
            // qualified; otherwise the whole roster-change block is hidden.
            if (isChangeRoster) {
                rlRosterChange.setVisibility(View.VISIBLE);
                SyncReportRosterChangeAdapter adapter = new SyncReportRosterChangeAdapter(this, rosterChangeEvents);
                rvRosterChange.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                rvRosterChange.setAdapter(adapter);
            } else {
                rlRosterChange.setVisibility(View.GONE);
            }

            // Scrolls the report back to its top 100 ms later, giving the views filled above time
            // to be laid out. The posted Runnable already runs on the UI thread, so runOnUiThread
            // executes the scroll immediately.
            svReport.postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            svReport.scrollTo(0, 0);
                        }
                    });
                }
            }, 100);

            // Runs last in the success path and is skipped when the data extra was missing.
            Utils.automaticDelFile(this);

        } else {
            TextView tvCompanyName = (TextView) findViewById(R.id.tv_company_name);
            TextView tvInterfaceName = (TextView) findViewById(R.id.tv_interface_name);
            TextView tvProgress = (TextView) findViewById(R.id.tv_progress);
            TextView tvMessage = (TextView) findViewById(R.id.tv_message);
            TextView tvSyncDate = (TextView) findViewById(R.id.sync_report_date);
            View lineProgress = findViewById(R.id.lineProgress);
            LinearLayout llOnlineSolution = (LinearLayout) findViewById(R.id.llOnlineSolution);
            LinearLayout llHelpdesk = (LinearLayout) findViewById(R.id.llHelpdesk);
            LinearLayout llSetting = (LinearLayout) findViewById(R.id.llSetting);
            // Controller id 5 hides the progress line and its text. Every other id shows them.
            // clickBack also treats id 5 separately.
            if (mCom.getControllerID() == 5) {
                lineProgress.setVisibility(View.GONE);
                tvProgress.setVisibility(View.GONE);
            } else {
                lineProgress.setVisibility(View.VISIBLE);
                tvProgress.setVisibility(View.VISIBLE);
            }

            // As in the success branch, a missing or wrong-typed extra ends init before any text
            // or click listener is set.
            SyncFailParamItem obj = null;
            if (getIntent().getSerializableExtra("data") instanceof SyncFailParamItem) {
                obj = (SyncFailParamItem) getIntent().getSerializableExtra("data");
            }
            if (obj == null) {
                return;
            }

            // Progress text is the fail percentage and the failing step on two lines. The same
            // pair is passed to the helpdesk mail.
            String percent = obj.getPercentFail() + "\n" + obj.getStepFail();
            String message = obj.getMessageFail();
            SimpleDateFormat inputFormat24 = new SimpleDateFormat("HH:mm");
            SimpleDateFormat inputFormat12 = new SimpleDateFormat("hh:mm a");
            String keySyncDateLog = "";
            try {
                String res1 = obj.getKeySyncDateLog().split("  ")[0];
                String res2 = obj.getKeySyncDateLog().split("  ")[1];
                if (DateFormat.is24HourFormat(this)) {
                    keySyncDateLog = res2.contains(" ") ? res1 + "  " + inputFormat24.format(inputFormat12.parse(res2)) : res1 + "  " + res2;
                } else {
                    keySyncDateLog = res2.contains(" ") ? res1 + "  " + res2 : res1 + "  " + inputFormat12.format(inputFormat24.parse(res2));
                }
            } catch (Exception e) {
                keySyncDateLog = obj.getKeySyncDateLog();
            }
            tvSyncDate.setText(keySyncDateLog);
            tvCompanyName.setText(mCom.getCompanyName());
            tvInterfaceName.setText(mCom.getController());
            tvProgress.setText(percent);
            tvMessage.setText(message);

            //contact by online solution
            llOnlineSolution.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a network connection, only a toast is shown, and the browser is not
                    // started.
                    if (!NetworkUtils.isHavingNetwork(SyncReportActivity.this)) {
                        Toast.makeText(SyncReportActivity.this, getString(R.string.dialog_no_internet_content),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://support.rosterapp.example/"));
                    startActivity(browserIntent);
                }
            });

            //contact by mail
            llHelpdesk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.sendMailSyncFail(SyncReportActivity.this, percent, message);
                }
            });

            //navigate to settingActivity
            llSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent settingIntent = new Intent(SyncReportActivity.this, SettingAirlineActivity.class);
                    startActivity(settingIntent);
                }
            });

            // One-shot flag: it is cleared before the browser opens, so a later pass through init
            // does not open the help page again.
            if (JsAirlineCommonSupport.IS_OPEN_WEBSITE) {
                JsAirlineCommonSupport.IS_OPEN_WEBSITE = false;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://support.rosterapp.example/support/solutions/articles/24000037411-how-to-download-your-roster"));
                startActivity(intent);
            }
        }

    }

    /**
     * Chooses where back leads. If no file was received, controller 5 goes to RosterPageActivity
     * and any other controller just finishes. If a file was received, "pref_demo_download" equal
     * to 1 just finishes, and any other value goes to RosterPageActivity.
     */
    @OnClick(R.id.img_back)
    void clickBack() {
        if (!isFileReceive) {
            if (mCom.getControllerID() == 5) {
                Intent intent = new Intent();
                // NEW_TASK together with CLEAR_TOP brings an existing RosterPageActivity to the
                // front and removes the activities above it, instead of stacking a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(getApplicationContext(),
                        RosterPageActivity.class);
                startActivity(intent);
                finish();
            } else finish();
        } else {
            int demoDownload = StorageUtils.getIntFromSharedPref(this, "pref_demo_download", 0);
            if (demoDownload == 1) {
                finish();
            } else {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(getApplicationContext(),
                        RosterPageActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Runs syncCalendar off the UI thread. The two UI callbacks touch btnSyncManual and tvStatus,
     * which only the success branch of init assigns.
     */
    private class InitView extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reset on the UI thread before doInBackground starts, so a failure from an earlier
            // tap cannot show as a failure now.
            calendarExportFailed = false;
            // Greys the button while the export runs. It is not disabled, so another tap can start
            // a second task.
            btnSyncManual.setBackgroundColor(getResources().getColor(R.color.caldroid_darker_gray));
        }

        @Override
        protected Void doInBackground(Void... voids) {
            syncCalendar();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            tvStatus.setVisibility(View.VISIBLE);
            // On failure the button stays visible so the export can be retried. Only the success
            // path hides it.
            if (calendarExportFailed) {
                tvStatus.setText("FAILED!");
                tvStatus.setTextSize(16);
                tvStatus.setTextColor(getResources().getColor(R.color.list_item_duty_other));
                return;
            }
            tvStatus.setText("Done");
            tvStatus.setTextSize(14);
            tvStatus.setTextColor(getResources().getColor(R.color.primary));
            btnSyncManual.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the AsyncTask worker thread and posts its Toast and AlertDialogs to the UI thread;
     * any exception, including a bad integer in "pref_default_calendar", is caught, printed and
     * recorded, so the caller reports "FAILED!".
     */
    private void syncCalendar() {
        // Created outside the try block, so only the work inside it reports failures through
        // calendarExportFailed.
        EventsDataAccess eventsDataAccess = new EventsDataAccess(this);
        try {
            // setupTimeZone is expected to return a map with "timeZoneAbbr" and "timeZone"
            // entries. A wrong type makes a cast throw, which lands in the catch block below.
            HashMap<String, Object> timeZone = DateUtils.setupTimeZone(this);
            String timeZoneAbbreviation = (String) timeZone.get("timeZoneAbbr");
            TimeZone time = (TimeZone) timeZone.get("timeZone");
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            // Only the day of month is set to 1; the current time of day is kept. For example, on
            // the 15th at 10:00 UTC this becomes the 1st at 10:00 UTC.
            Calendar calendarMonthAndYear = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            calendarMonthAndYear.set(Calendar.DATE, 1);

            // Cloned so that setting the UTC zone does not alter the shared constant, and so this
            // worker thread uses its own formatter instance.
            SimpleDateFormat dateFormat = (SimpleDateFormat) aero.crewlounge.connect.common.constants.DateFormat.DB_DATE_FORMAT.clone();
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            dateFormat.format(calendar.getTime());
            // Start bound for the query, in epoch seconds: the first of the month minus 24 hours,
            // divided by 1000. Following the example above, this is the last day of the previous
            // month at 10:00 UTC. The same instant in milliseconds is used for the calendar query
            // further down.
            long date = (calendarMonthAndYear.getTimeInMillis() - 24 * 60 * 60 * 1000) / 1000;
            ArrayList<Event> events = eventsDataAccess.getEventsByStartUTC(date);
            ArrayList<EventResponse> eventResponses = eventsDataAccess.getAllEventResponse(events);
            int calendarId = Integer.parseInt(StorageUtils.getStringFromSharedPref(this, "pref_default_calendar", "1"));
            String calendarName = StorageUtils.getStringFromSharedPref(this, "pref_name_calendar", "");
            EventUtils eventUtils = new EventUtils(eventResponses, this, calendarId, calendarName);
            CalendarDataAccess calendarDataAccess = new CalendarDataAccess(this);
            int sizeEventsSync = eventResponses.size();
            boolean isSystemCalendar = StorageUtils.getBooleanFromSharedPref(this, "pref_system_calendar", false);
            // The empty check comes first and also guards the get(sizeEventsSync - 1) call in the
            // last branch. Dialogs and toasts are posted with runOnUiThread because this method
            // runs on the worker thread.
            if (sizeEventsSync == 0)
                runOnUiThread(() -> Toast.makeText(this, R.string.warning_no_event, Toast.LENGTH_SHORT).show());
            else if (!isSystemCalendar) {
                runOnUiThread(() -> new AlertDialog(this).createDialog(R.string.title_export_calendar, R.string.warning_not_select_calendar)
                        .setPositiveButton(R.string.setting, (dialog, which) -> startActivity(new Intent(this, SettingsExportActivity.class)))
                        .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                        .show());
            } else if (TextUtils.isEmpty(calendarName)) {
                runOnUiThread(() -> new AlertDialog(this)
                        .createDialog(R.string.title_export_calendar, getResources().getString(R.string.calendar_name_empty_access))
                        .setPositiveButton(R.string.setting, (dialog, which) -> startActivity(new Intent(this, SettingsExportActivity.class)))
                        .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                        .show());
            } else {
                // Collects existing events in the chosen calendar from the start bound to the end
                // of the day of the last event's end. These are deleted before anything is
                // inserted, so a repeated export rewrites that span instead of adding to it.
                ArrayList<Long> eventList = calendarDataAccess.getEventMaintenanceCalendar(calendarId, (calendarMonthAndYear.getTimeInMillis() - 24 * 60 * 60 * 1000)
                        , eventUtils.getTimeStampEndOfDay(eventResponses.get(sizeEventsSync - 1).getEndUTC()));
                CalendarDataAccess.deleteEventsFromGoogleCalendar(this, eventList);

                //default create event
                boolean isOffDay = StorageUtils.getBooleanFromSharedPref(this, "pref_off_day", false);
                boolean isHotelDay = StorageUtils.getBooleanFromSharedPref(this, "pref_hotel_day", false);
                boolean isEvent = StorageUtils.getBooleanFromSharedPref(this, "pref_sign_in_out", false);
                boolean isGroupEvent = StorageUtils.getBooleanFromSharedPref(this, "pref_group_event", true);
                boolean isFlightEvent = StorageUtils.getBooleanFromSharedPref(this, "pref_flight_event", false);
                boolean isDeadheadEvent = StorageUtils.getBooleanFromSharedPref(this, "pref_deadhead_event", false);
                boolean isSimulatorEvent = StorageUtils.getBooleanFromSharedPref(this, "pref_simulator_event", false);
                boolean isGroundEvent = StorageUtils.getBooleanFromSharedPref(this, "pref_ground_event", false);
                boolean isDaymarkerEvent = StorageUtils.getBooleanFromSharedPref(this, "pref_daymarker_event", false);
                // Both values are parsed from string preferences. A non-numeric value throws and
                // is caught below.
                int eventHeader = Integer.parseInt(StorageUtils.getStringFromSharedPref(this, "pref_event_header", "0"));
                int wakeUpAlert = Integer.parseInt(StorageUtils.getStringFromSharedPref(this, "pref_wake_up_alert", "-1"));
                boolean enableAlert = StorageUtils.getBooleanFromSharedPref(this, "pref_enable_alert", true);

                eventUtils.insertEventsToGoogleCalendar(this, isOffDay, isHotelDay, isEvent, isGroupEvent, time, timeZoneAbbreviation, isFlightEvent, eventHeader, isDeadheadEvent, isSimulatorEvent, isGroundEvent, isDaymarkerEvent);
                // With alerts disabled, reminders are still inserted, but with -1, the same value
                // the wake-up preference defaults to.
                if (enableAlert)
                    eventUtils.insertRemindersToGoogleCalendar(this, wakeUpAlert);
                else
                    eventUtils.insertRemindersToGoogleCalendar(this, -1);
                // Written only after a successful insert. When the report is later shown from the
                // stored snapshot, this flag makes init hide the button and show the status label.
                StorageUtils.writeBooleanToSharedPref(this, "pref_sync_report_manual_sync", true);
            }
        } catch (Exception e) {
            calendarExportFailed = true;
            e.printStackTrace();
        }

    }

    @Override
    public Context getContext() {
        return null;
    }

    /**
     * Routes the system back action through clickBack, so both back paths navigate the same way.
     */
    @Override
    public void onBackPressed() {
        clickBack();
    }

    /**
     * Builds the short title shown for a changed event. Type 1 drops everything up to and
     * including ": "; with no colon the whole description is returned. Type 6 removes the
     * colons. Types 7 and 8 use the full description, and other types use the event code.
     */
    private String getEventTitle(Event event) {
        // Type constants without a case, including day-off and simulator, fall through to the
        // event code.
        switch (event.getDutyType()) {
            case DutyType.FLIGHT:
                return Utils.getTextAfterColon(event.getEventDescription());
            case DutyType.HOTEL:
                String title = event.getEventDescription();
                if (TextUtils.isEmpty(title) || !title.contains(":")) {
                    return title;
                } else return title.replace(":", "");
            case DutyType.FDP:
            case DutyType.DEADHEAD:
                return event.getEventDescription();
            default:
                return event.getEventCode();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a screen view on every resume, including returns from the browser, mail and
        // settings screens started here.
        Utils.logFireBaseAnalytic(this, "download_report_screen");
    }
}
