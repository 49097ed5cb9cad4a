/*
 * Drives the app under Robolectric through its exports and background jobs, and checks only what
 * leaves the app: rows of the in-memory calendar provider, intents sent to other apps, posted
 * notifications, home-screen widget views, and requests to a local HTTP portal or to the cloud the
 * driver simulates. Each test first seeds its state: shared preferences, duties stored through the
 * driver, calendars and events inserted through the content resolver, and sometimes a started
 * portal. Then it starts the app, taps through screens, or sends the broadcast or push that a
 * system event would deliver. setUp must run before every test. It fixes the default time zone,
 * empties the app's singleton events database and registers both content providers. tearDown
 * undoes these and stops any portal.
 */
package aero.crewlounge.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aero.crewlounge.connect.alarm.AlarmReceiver;
import aero.crewlounge.connect.alarm.AlarmReceiverPickUp;
import aero.crewlounge.connect.common.constants.DutyType;
import aero.crewlounge.connect.homescreen.MccAppWidgetProvider;
import aero.crewlounge.connect.mvp.db.EventsDataAccess;
import aero.crewlounge.connect.mvp.db.PlanDataAccess;
import aero.crewlounge.connect.mvp.db.RosterChangeDataAccess;
import aero.crewlounge.connect.mvp.model.PlanStatusModel;
import aero.crewlounge.connect.mvp.model.RosterChangeDetectModel;
import aero.crewlounge.connect.mvp.view.activities.EventInfoActivity;
import aero.crewlounge.connect.mvp.view.activities.InFlightRestActivity;
import aero.crewlounge.connect.mvp.view.activities.MainActivity;
import aero.crewlounge.connect.mvp.view.activities.MainProgressActivity;
import aero.crewlounge.connect.mvp.view.activities.PickUpNewActivity;
import aero.crewlounge.connect.mvp.view.activities.PlanAddActivity;
import aero.crewlounge.connect.mvp.view.activities.QuickBlok.DialogsActivity;
import aero.crewlounge.connect.mvp.view.activities.RosterPageActivity;
import aero.crewlounge.connect.mvp.view.activities.SettingsExportActivity;
import aero.crewlounge.connect.mvp.view.activities.SyncReportActivity;
import aero.crewlounge.connect.mvp.view.activities.TimeZoneActivity;
import aero.crewlounge.connect.mvp.view.fragments.PlanCalendarFragment;
import aero.crewlounge.connect.pushnotification.PushListenerService;
import aero.crewlounge.connect.util.SecurityUtils;
import aero.crewlounge.connect.util.StorageUtils;

import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.AlarmClock;
import android.provider.CalendarContract;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.squareup.timessquare.CalendarCellView;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;

/**
 * Exports (to the device calendar, the month PDF, mailing roster files, the planning
 * calendar) and the background jobs (home-screen widget, alarms, pushes, roster-change check,
 * connectivity), each from the app's start or from the system event that starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportBackgroundTest {
    /**
     * Account used for calendar rows and for every logged-in start.
     */
    private static final String EMAIL = "crew@example.com";
    private static final String PASSWORD = "secret1";
    /**
     * Durations are in seconds, not milliseconds, like every duty time in this class; calendar
     * rows are converted with * 1000L where they are written or read.
     */
    private static final long HOUR = 3600;
    private static final long DAY = 86400;
    /** The calendar the user chose for the roster (the export settings store its id). */
    private static final long ROSTER_CALENDAR = 2;
    /**
     * The second calendar of the export settings; entries in it must survive an export into the
     * chosen calendar.
     */
    private static final long PRIVATE_CALENDAR = 1;

    /**
     * Created anew for each test in setUp and stopped in tearDown.
     */
    private AppDriver app;
    private Context context;
    /**
     * The JVM default zone before setUp replaces it, restored in tearDown so later test classes
     * are unaffected.
     */
    private TimeZone deviceZone;
    /**
     * Only the roster-change tests start a portal, so it stays null elsewhere and tearDown must
     * check it.
     */
    private TestPortal portal;

    @Before
    public void setUp() throws Exception {
        // Read before the override below; otherwise tearDown would "restore" Singapore time.
        deviceZone = TimeZone.getDefault();
        // The device runs on Singapore time: neither UTC nor the crew's home base.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Singapore"));
        app = new AppDriver();
        context = RuntimeEnvironment.getApplication();
        // The app's database helper is a singleton that outlives a test.
        new EventsDataAccess(context).deleteAllEvents();
        // Registering runs CalendarProvider.onCreate, which creates a fresh static database, so
        // each test starts with no calendars, events or reminders.
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        // The directory is set before the provider is registered, so files that importRoster puts
        // there can be served through it.
        RosterImportTest.SenderFiles.dir = new File(context.getCacheDir(), "sender");
        Robolectric.setupContentProvider(RosterImportTest.SenderFiles.class, RosterImportTest.SenderFiles.AUTHORITY);
    }

    @After
    public void tearDown() throws Exception {
        // The app is stopped before the zone is restored, so nothing it still runs sees the
        // original zone mid-test.
        app.stop();
        TimeZone.setDefault(deviceZone);
        if (portal != null) {
            portal.stop();
        }
    }

    // ------------------------------------------------------------------ device calendar

    @Test
    public void calendarOfTheRosterSharePopupExportsTheDutiesToTheChosenCalendar() {
        // 00:00 UTC of the 10th; the duties below are offsets from it, e.g. day + 5 * HOUR is
        // 05:00 UTC.
        long day = dayOfThisMonth(10);
        app.storeDuties(
                duty("7001", DutyType.FDP, "FDP", "Flight duty period", day + 5 * HOUR, day + 12 * HOUR, "AMS", "AMS"),
                duty("7002", DutyType.FLIGHT, "XS1234", "AMS - LHR", day + 6 * HOUR, day + 7 * HOUR + 900, "AMS", "LHR"),
                duty("7003", DutyType.FLIGHT, "XS1235", "LHR - AMS", day + 8 * HOUR, day + 9 * HOUR + 1800, "LHR", "AMS"),
                // from midnight to midnight at home (Amsterdam), which is the evening before in UTC
                duty("7004", DutyType.ALL_DAY_OFF, "OFF", "Day off", amsterdamMidnight(12), amsterdamMidnight(13), "AMS", "AMS"));
        // Without these preferences the export would not target calendar 2; the two flags switch
        // on export of flights and of the day off.
        exportSettings();
        StorageUtils.writeBooleanToSharedPref(context, "pref_flight_event", true);
        StorageUtils.writeBooleanToSharedPref(context, "pref_off_day", true);

        app.startLoggedIn(EMAIL);
        openRosterShare();
        // The popup's calendar row starts the export; the toast below is its only sign of
        // completion on screen.
        app.clickInPopup("llCalendarShare");

        assertEquals("Sync completed.", app.toast());
        // the duty period as one entry, each flight on its own, the day off as an all-day entry of
        // its date, all in the chosen calendar
        assertEquals(List.of("Flight duty period@" + (day + 5 * HOUR), "AMS-LHR@" + (day + 6 * HOUR), "LHR-AMS@" + (day + 8 * HOUR),
                "OFF@" + dayOfThisMonth(12)), exported(ROSTER_CALENDAR));
        // The day off lands as one all-day row exactly 86400000 ms long, i.e. one full day,
        // starting at 00:00 UTC of the 12th even though the duty began at Amsterdam midnight.
        assertEquals(List.of("OFF"), rows("SELECT title FROM events WHERE allDay = 1 AND dtend - dtstart = 86400000"));
        // Every exported description ends with the marker line; the next test shows the export
        // uses it to tell its own entries from the user's.
        assertTrue(rows("SELECT description FROM events").stream().allMatch(d -> d.endsWith("\n#CONNECT")));
        // The flight's description lists the departure airport with its time in UTC, e.g. 06:00
        // UTC for a departure at day + 6 * HOUR.
        assertTrue(rows("SELECT description FROM events WHERE title = 'AMS-LHR'").get(0)
                .contains("AMS: \n\t\t\t\t" + hhmm(day + 6 * HOUR, "UTC") + " UTC"));
        // The export also appends to a log file under the app's external files directory; only its
        // non-empty length is checked.
        assertTrue(new File(context.getExternalFilesDir(null), "export/connect.crewlounge.export.calendar.log").length() > 0);
    }

    @Test
    public void exportingAgainReplacesOnlyTheAppsOwnEntries() {
        // This test leaves pref_flight_event unset, so the flight 7002 is not expected among the
        // exported entries.
        long day = dayOfThisMonth(10);
        app.storeDuties(
                duty("7001", DutyType.FDP, "FDP", "Flight duty period", day + 5 * HOUR, day + 12 * HOUR, "AMS", "AMS"),
                duty("7002", DutyType.FLIGHT, "XS1234", "AMS - LHR", day + 6 * HOUR, day + 7 * HOUR, "AMS", "LHR"));
        exportSettings();
        // the user's own entry, an entry of an earlier export for a duty since cancelled, and an
        // earlier export into another calendar
        calendarEvent(ROSTER_CALENDAR, "Dentist", "own note", day + 15 * HOUR);
        // Same marker as the app's own exports, so the export treats it as its own and removes it.
        calendarEvent(ROSTER_CALENDAR, "Cancelled duty", "Standby\n#CONNECT", day + 14 * HOUR);
        // Marked too, but in the calendar that was not chosen, so it must stay.
        calendarEvent(PRIVATE_CALENDAR, "Old export", "Standby\n#CONNECT", day + 14 * HOUR);

        app.startLoggedIn(EMAIL);
        openRosterShare();
        // Exporting twice checks that the second run replaces rather than duplicates: only one
        // "Flight duty period" entry remains.
        app.clickInPopup("llCalendarShare");
        openRosterShare();
        app.clickInPopup("llCalendarShare");

        // "Cancelled duty" is gone and "Dentist" (unmarked) stays; rows are sorted by start, 05:00
        // before 15:00.
        assertEquals(List.of("Flight duty period@" + (day + 5 * HOUR), "Dentist@" + (day + 15 * HOUR)), exported(ROSTER_CALENDAR));
        assertEquals(List.of("Old export@" + (day + 14 * HOUR)), exported(PRIVATE_CALENDAR));
    }

    @Test
    public void eachDutyPeriodGetsTheWakeUpReminderTheLastOneToo() {
        long day = dayOfThisMonth(10);
        app.storeDuties(
                duty("7001", DutyType.FDP, "FDP", "Early duty", day + 5 * HOUR, day + 12 * HOUR, "AMS", "AMS"),
                duty("7002", DutyType.FLIGHT, "XS1234", "AMS - LHR", day + 6 * HOUR, day + 7 * HOUR, "AMS", "LHR"),
                duty("7003", DutyType.FDP, "FDP", "Late duty", day + 2 * DAY + 14 * HOUR, day + 2 * DAY + 22 * HOUR, "AMS", "AMS"),
                duty("7004", DutyType.FLIGHT, "XS1236", "AMS - CDG", day + 2 * DAY + 15 * HOUR, day + 2 * DAY + 16 * HOUR, "AMS", "CDG"));
        exportSettings();
        StorageUtils.writeBooleanToSharedPref(context, "pref_flight_event", true);
        // A wake-up alert of 90 minutes, read as a string preference.
        StorageUtils.writeStringToSharedPref(context, "pref_wake_up_alert", "90");

        app.startLoggedIn(EMAIL);
        openRosterShare();
        app.clickInPopup("llCalendarShare");

        assertEquals(4, exported(ROSTER_CALENDAR).size());
        // Only the two duty periods get a reminder, each with 90 minutes; the flights get none,
        // though they are exported. The query joins reminders to their event and orders by event
        // start, so "Early duty" (day 10) precedes "Late duty" (day 12).
        assertEquals(List.of("Early duty 90", "Late duty 90"),
                rows("SELECT e.title || ' ' || r.minutes FROM reminders r JOIN events e ON e._id = r.event_id ORDER BY e.dtstart"));
    }

    @Test
    public void withoutAChosenCalendarTheExportSendsTheUserToTheExportSettings() {
        app.storeDuties(duty("7001", DutyType.FDP, "FDP", "Flight duty period", dayOfThisMonth(10) + 5 * HOUR, dayOfThisMonth(10) + 12 * HOUR, "AMS", "AMS"));
        exportSettings();
        // Turns off the device-calendar export, so no calendar counts as chosen even though one is
        // named in the preferences.
        StorageUtils.writeBooleanToSharedPref(context, "pref_system_calendar", false);
        // A marked entry that an export would delete; it still being there proves the export
        // stopped before touching the calendar.
        calendarEvent(ROSTER_CALENDAR, "Cancelled duty", "Standby\n#CONNECT", dayOfThisMonth(10) + 14 * HOUR);

        app.startLoggedIn(EMAIL);
        openRosterShare();
        app.clickInPopup("llCalendarShare");

        // The dialog's texts are checked as a set; app.describe() is only the failure message.
        assertTrue(app.describe(), app.dialogTexts().containsAll(List.of("Export to calendar", "Please select a calendar.")));
        app.clickInDialog("Settings");
        app.waitFor(SettingsExportActivity.class, 5000);
        assertEquals(List.of("Cancelled duty@" + (dayOfThisMonth(10) + 14 * HOUR)), exported(ROSTER_CALENDAR));
    }

    @Test
    public void aDownloadWithSynchronizeOnExportsTheRosterAndTheNextDownloadReplacesIt() throws Exception {
        exportSettings();
        StorageUtils.writeBooleanToSharedPref(context, "pref_synchronize", true);
        // One line per row: date, code, departure, arrival, start, end, separated by semicolons.
        String roster = "2030-03-02;FDP;AMS;AMS;05:00;12:00\n"
                + "2030-03-02;XS101;AMS;LHR;06:00;07:15\n"
                + "2030-03-02;XS102;LHR;AMS;08:10;09:20\n";
        // Each importRoster below is a full share-and-download run ending on the sync report.
        logIn(103, "Roster File Air", "XRF");

        importRoster(roster);
        // The ids after the first download; with AUTOINCREMENT the provider never reuses an id, so
        // deleting and inserting again must yield different ids.
        List<String> firstExport = rows("SELECT _id FROM events");
        importRoster(roster);

        // 00:00 UTC of the roster date; the assertion shows the file's 05:00 lands at 05:00 UTC.
        long day = LocalDate.of(2030, 3, 2).atStartOfDay().toEpochSecond(ZoneOffset.UTC);
        // Only the duty period is exported, once, since flights are not switched on here.
        assertEquals(List.of("Flight duty period@" + (day + 5 * HOUR)), exported(ROSTER_CALENDAR));
        assertEquals(1, firstExport.size());
        // Same single row but a new id, so the second download replaced the first export instead
        // of keeping it.
        assertFalse(rows("SELECT _id FROM events").equals(firstExport));
    }

    // ------------------------------------------------------------------ month PDF

    @Test
    public void printOfTheRosterSharePopupWritesTheMonthAsPdfAndOpensIt() throws Exception {
        long day = dayOfThisMonth(10);
        // 23:30 UTC on the 12th, which in Amsterdam is already past midnight on the 13th.
        long late = dayOfThisMonth(12) + 23 * HOUR + 1800;
        app.storeDuties(
                duty("7002", DutyType.FLIGHT, "XS1234", "AMS - LHR", day + 6 * HOUR, day + 7 * HOUR, "AMS", "LHR"),
                duty("7005", DutyType.OTHER, "SBY", "Standby", day + DAY + 4 * HOUR, day + DAY + 12 * HOUR, "AMS", "AMS"),
                // past midnight at home: on the 13th in the zone chosen for print
                duty("7006", DutyType.FLIGHT, "XS1240", "AMS - BCN", late, late + 2 * HOUR, "AMS", "BCN"),
                duty("7009", DutyType.FLIGHT, "XS9999", "AMS - JFK", dayOfThisMonth(1) + 40 * DAY, dayOfThisMonth(1) + 40 * DAY + 8 * HOUR, "AMS", "JFK"));
        // The zone in which the printout shows its times.
        StorageUtils.writeStringToSharedPref(context, "pref_display_hours_in_timezone_fridge", "Europe/Amsterdam");

        app.startLoggedIn(EMAIL);
        openRosterShare();
        app.clickInPopup("llFidgeShare");
        // The PDF viewer is another app, so the view intent is captured among the app's outgoing
        // intents.
        Intent view = waitForOutsideIntent(Intent.ACTION_VIEW);

        assertEquals("application/pdf", view.getType());
        assertEquals("aero.crewlounge.connect.provider", view.getData().getAuthority());
        // Formatted in the default zone (Singapore): 00:00 UTC on the 10th is 08:00 there, still
        // the same month.
        String month = new java.text.SimpleDateFormat("yyyy-MM", Locale.ENGLISH).format(new Date(day * 1000L));
        assertTrue(new File(context.getFilesDir(), "pdf/" + month + ".crewlounge.connect.pdf").exists());
        // each day's duties come before the day's number in the text of its cell
        String text = pdfText(view.getData()).replaceAll("\\s+", " ");
        String home = "Europe/Amsterdam";
        // Each duty sits between the previous day's number and its own, e.g. the flight on the
        // 10th appears after " 9 " and before "10 ".
        assertTrue(text, text.contains(" 9 " + hhmm(day + 6 * HOUR, home) + " - " + hhmm(day + 7 * HOUR, home) + "XS1234 AMS-LHR 10 "));
        assertTrue(text, text.contains(" 10 " + hhmm(day + DAY + 4 * HOUR, home) + " - " + hhmm(day + DAY + 12 * HOUR, home) + "SBY 11 "));
        // The late flight appears before "13", so it is counted on the 13th in the print zone, not
        // on its UTC date.
        assertTrue(text, text.contains(" 12 " + hhmm(late, home) + " - " + hhmm(late + 2 * HOUR, home) + "XS1240 AMS-BCN 13 "));
        assertFalse(text, text.contains("XS9999"));
    }

    /** The printout prints in the zone of its export settings row, the display zone stays. */
    @Test
    public void thePrintoutPrintsInTheTimeZoneChosenInItsExportSettingsRow() throws Exception {
        long day = dayOfThisMonth(10);
        app.storeDuties(duty("7002", DutyType.FLIGHT, "XS1234", "AMS - LHR", day + 6 * HOUR, day + 7 * HOUR, "AMS", "LHR"));
        app.startLoggedIn(EMAIL);
        // Returns to the dashboard after the choice; its return value is only checked below.
        choosePrintoutZone("America/New_York");
        String text = printTheMonth();
        assertTrue(text, text.contains("Times shown in Eastern Time - America/New_York"));
        assertTrue(text, text.contains(hhmm(day + 6 * HOUR, "America/New_York") + " - " + hhmm(day + 7 * HOUR, "America/New_York") + "XS1234"));
        // The general display zone preference is still empty, so choosing the printout zone did
        // not change it.
        assertEquals("", StorageUtils.getStringFromSharedPref(context, "pref_display_hours_in_timezone", ""));

        // the list opened from the row ticks the printout's zone, readably
        assertEquals(List.of("America/New_York"), choosePrintoutZone(context.getString(R.string.airfield_local_time_zone)));
        text = printTheMonth();
        // With airfield local times the flight is shown in its own zone, Amsterdam here, as its
        // duty zone defaults to that.
        assertTrue(text, text.contains("Times shown in airfield local times") && text.contains(hhmm(day + 6 * HOUR, "Europe/Amsterdam") + " - "));
    }

    // ------------------------------------------------------------------ mail roster files

    @Test
    public void downloadedRosterPagesAreMailedThroughTheFileProvider() throws Exception {
        // the page a portal download keeps (DownloadBaseController.saveRosterToExternalStorage)
        String html = "<html><body><p>2030-03-02 XS101 AMS LHR 06:00 07:15</p></body></html>";
        // The name follows the pattern the download writes under html/ in the external files
        // directory.
        File page = new File(context.getExternalFilesDir(null), "html/02-03-2030_05-03-2030_1900000000_.html");
        FileUtils.writeStringToFile(page, html, "UTF-8");
        // Both send actions get a handler, so the chooser can resolve the multi-file mail and the
        // single-file mail below.
        app.registerMailApp(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("plain/text"));
        app.registerMailApp(new Intent(Intent.ACTION_SEND).setType("plain/text"));

        app.startLoggedIn(EMAIL);
        // the address of the roster mails, from its row of the export settings
        app.openMenuRow("setting_navigation_export");
        app.waitFor(SettingsExportActivity.class, 3000);
        app.click("setting_export_email_roster");
        ((EditText) app.dialogView("input")).setText("crewcontrol@example.com");
        app.clickInDialog("OK");
        app.backTo(MainActivity.class);
        app.click("llMyRoster");
        app.waitFor(RosterPageActivity.class, 5000);
        // Switching to the HTML tab lists the kept pages; runFor lets the list load before the
        // share icon is used.
        app.<TabLayout>view("tablayout").getTabAt(RosterPageActivity.TAB_HTML).select();
        app.runFor(300);
        app.click("imgShare");
        app.clickInPopup("llFileShare");
        RecyclerView files = app.dialogView("ilvCompanyList");
        // A RecyclerView creates no children until laid out, so getChildAt(0) would be null
        // without this.
        layOut(files);
        files.getChildAt(0).performClick();
        // Ticking the first file and then the tv_number view sends the mail with the files chosen
        // so far.
        app.dialogView("tv_number").performClick();
        Intent mail = waitForOutsideIntent(Intent.ACTION_SEND_MULTIPLE);

        assertEquals("crewcontrol@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // Exactly one attachment, served through the app's own content provider, with the page's
        // exact text.
        List<Uri> streams = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, streams.size());
        assertEquals("aero.crewlounge.connect.provider", streams.get(0).getAuthority());
        assertEquals(html, read(streams.get(0)));

        // one page, opened from the list, is mailed on its own
        ExpandableListView list = app.view("html_list_view");
        // performItemClick needs a view for the row, so one is built from the adapter for position
        // 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
        app.runFor(300);
        // The detail view is laid out so its mail button has a size before it is clicked.
        layOut(app.current().getWindow().getDecorView());
        app.click("imgHtmlDetailMail");
        Intent one = waitForOutsideIntent(Intent.ACTION_SEND);
        assertEquals(html, read(one.getParcelableExtra(Intent.EXTRA_STREAM)));
        // The subject is only checked by its prefix, as the rest is not fixed here.
        assertTrue(one.getStringExtra(Intent.EXTRA_SUBJECT), one.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("my ROSTER - "));
    }

    // ------------------------------------------------------------------ planning calendar

    @Test
    public void planTileOpensThePlanWhereAnAddedEventIsShownAndPrintedInTheYearPdf() throws Exception {
        app.startLoggedIn(EMAIL);
        app.click("llPlan");
        // The plan opens as a fragment in MainActivity, not as its own activity, so the test waits
        // on the fragment list.
        app.runUntil(() -> app.fragments().stream().anyMatch(f -> f instanceof PlanCalendarFragment), 3000);
        app.click("tvPlanAdd");
        app.waitFor(PlanAddActivity.class, 5000);
        app.click("tvModeEvent");
        app.type("edtEventTitle", "Simulator check");
        // Early type; the title and this type are all the form gets before saving.
        app.click("btnTypeEarly");
        app.click("tvSave");
        app.waitFor(MainActivity.class, 5000);

        // The event is read back from the plan table directly, not from the screen.
        List<PlanStatusModel> saved = new PlanDataAccess(context).getAllEvent();
        assertEquals(1, saved.size());
        assertEquals("Simulator check", saved.get(0).getTitle());
        // today's cell opens the event
        todayCell().performClick();
        assertTrue(app.describe(), app.dialogTexts().containsAll(List.of("Event", "Simulator check")));
        app.dialog().dismiss();

        app.click("tvPlanPrint");
        Intent view = waitForOutsideIntent(Intent.ACTION_VIEW);
        assertEquals("application/pdf", view.getType());
        String text = pdfText(view.getData());
        // The year printout's heading carries the current year on the device.
        assertTrue(text, text.contains("PLANNING " + Calendar.getInstance().get(Calendar.YEAR)) && text.contains("Simulator check"));
    }

    // ------------------------------------------------------------------ home-screen widget

    @Test
    public void theHomeScreenWidgetShowsTheNextDutyOnEachUpdate() throws Exception {
        PackageManager pm = context.getPackageManager();
        ComponentName provider = new ComponentName(context, MccAppWidgetProvider.class);
        ActivityInfo receiver = pm.getReceiverInfo(provider, PackageManager.GET_META_DATA);
        // The manifest entry of the widget receiver must point to the widget's provider info
        // resource.
        assertEquals(R.xml.widget_home_info, receiver.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
        // The widget's alarm offset: 90 minutes before check-in.
        StorageUtils.writeStringToSharedPref(context, "pref_widget_alarm", "90");
        app.loggedInPrefs(EMAIL);

        // placed on the home screen with only a day off ahead: the no-duty panel, a tap opens the app
        long tomorrow = (System.currentTimeMillis() / 1000L / DAY + 1) * DAY;
        // A day off covering the whole UTC today, in the UTC zone, so no duty lies ahead.
        app.storeDuties(duty("8000", DutyType.ALL_DAY_OFF, "OFF", "Day off", tomorrow - DAY, tomorrow, "AMS", "AMS", "UTC"));
        AppWidgetManager widgets = AppWidgetManager.getInstance(context);
        // Creating the widget sends its first update, which must show the no-duty panel.
        int id = shadowOf(widgets).createWidget(MccAppWidgetProvider.class, R.layout.widget_home);
        app.runUntil(() -> widgetView(id, R.id.widgetNoEvent).getVisibility() == View.VISIBLE, 3000);
        assertEquals(View.GONE, widgetView(id, R.id.widget_top).getVisibility());
        widgetView(id, R.id.widgetNoEvent).performClick();
        app.waitFor(MainActivity.class, 5000);

        // a download stored duties and the sync report asked for an update
        app.storeDuties(
                duty("8001", DutyType.FDP, "FDP", "Flight duty period", tomorrow + HOUR, tomorrow + 7 * HOUR, "AMS", "AMS", "UTC"),
                duty("8002", DutyType.FLIGHT, "XS1234", "AMS - LHR", tomorrow + 2 * HOUR, tomorrow + 3 * HOUR, "AMS", "LHR", "UTC"));
        // An explicit update broadcast for this widget id, as a system update would send it.
        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        app.runUntil(() -> widgetView(id, R.id.widget_top).getVisibility() == View.VISIBLE, 3000);

        assertEquals("Flight duty period", widgetText(id, R.id.widget_duty_title));
        // Check-in 01:00 UTC; the duty's zone is UTC too, so the local time ("LT") is the same.
        assertEquals("C/I    01:00 UTC (01:00 LT)", widgetText(id, R.id.widget_duty_ci_time));
        assertEquals("C/O  07:00 UTC (07:00 LT)", widgetText(id, R.id.widget_duty_co_time));
        // the alarm button sets an alarm 90 minutes before the local start, on the evening before
        widgetView(id, R.id.widget_alarm).performClick();
        Intent alarm = waitForOutsideIntent(AlarmClock.ACTION_SET_ALARM);
        // 01:00 minus 90 minutes is 23:30 on the evening before, so hour 23, minute 30.
        assertEquals(23, alarm.getIntExtra(AlarmClock.EXTRA_HOUR, -1));
        assertEquals(30, alarm.getIntExtra(AlarmClock.EXTRA_MINUTES, -1));
        // a tap on the duty opens it
        widgetView(id, R.id.widget_top).performClick();
        app.waitFor(EventInfoActivity.class, 5000);
        // The tap opens the duty period, not the flight within it, by its id.
        assertEquals("8001", app.current().getIntent().getStringExtra(EventInfoActivity.KEY_EVENT_ID));
    }

    @Test
    public void twoWidgetsUpdatedTogetherBothShowTheCheckInInTheChosenZone() throws Exception {
        app.loggedInPrefs(EMAIL);
        // Times are to be shown in Amsterdam, while the duty's own zone stays UTC.
        StorageUtils.writeStringToSharedPref(context, "pref_display_hours_in_timezone", "Europe/Amsterdam");
        long tomorrow = (System.currentTimeMillis() / 1000L / DAY + 1) * DAY;
        app.storeDuties(duty("8101", DutyType.FDP, "FDP", "Flight duty period", tomorrow + HOUR, tomorrow + 7 * HOUR, "AMS", "AMS", "UTC"));
        AppWidgetManager widgets = AppWidgetManager.getInstance(context);
        int first = shadowOf(widgets).createWidget(MccAppWidgetProvider.class, R.layout.widget_home);
        int second = shadowOf(widgets).createWidget(MccAppWidgetProvider.class, R.layout.widget_home);
        // One broadcast carries both ids, so a single update run must fill both widgets.
        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(new ComponentName(context, MccAppWidgetProvider.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{first, second}));
        app.runUntil(() -> widgetView(first, R.id.widget_top).getVisibility() == View.VISIBLE
                && widgetView(second, R.id.widget_top).getVisibility() == View.VISIBLE, 3000);
        // Lets any further queued update finish before both texts are read.
        app.runFor(500);

        // The expected check-in is the duty start converted to Amsterdam time, with the local time
        // still 01:00 from the UTC duty zone.
        String checkIn = "C/I    " + java.time.Instant.ofEpochSecond(tomorrow + HOUR).atZone(java.time.ZoneId.of("Europe/Amsterdam"))
                .format(java.time.format.DateTimeFormatter.ofPattern("HH:mm")) + " Europe/Amsterdam (01:00 LT)";
        assertEquals(checkIn, widgetText(first, R.id.widget_duty_ci_time));
        assertEquals(checkIn, widgetText(second, R.id.widget_duty_ci_time));
    }

    // ------------------------------------------------------------------ alarms

    @Test
    public void theAlarmBroadcastsPostANotificationThatOpensTheirScreen() throws Exception {
        PackageManager pm = context.getPackageManager();
        NotificationManager notifications = context.getSystemService(NotificationManager.class);

        // as AlarmManager delivers the PendingIntent the screens set
        context.sendBroadcast(new Intent(context, AlarmReceiver.class));
        context.sendBroadcast(new Intent(context, AlarmReceiverPickUp.class));
        app.runFor(200);

        // The receiver must also be declared in the manifest, or the system alarm could not reach
        // it.
        assertNotNull(pm.getReceiverInfo(new ComponentName(context, AlarmReceiver.class), 0));
        // The two receivers post under separate ids, 2101 and 2102, so neither replaces the other.
        Notification rest = shadowOf(notifications).getNotification(2101);
        assertEquals("Your in-flight rest is over.", shadowOf(rest).getContentText());
        assertEquals(InFlightRestActivity.class.getName(), shadowOf(rest.contentIntent).getSavedIntent().getComponent().getClassName());
        Notification pickUp = shadowOf(notifications).getNotification(2102);
        assertEquals("Time to get ready for your pick-up.", shadowOf(pickUp).getContentText());
        Intent open = shadowOf(pickUp.contentIntent).getSavedIntent();
        assertEquals(PickUpNewActivity.class.getName(), open.getComponent().getClassName());
        // The pick-up screen is told it was opened from outside its own flow.
        assertEquals(PickUpNewActivity.CALL_FROM_HOME, open.getStringExtra(PickUpNewActivity.PICK_UP_CALL_FROM));
    }

    // ------------------------------------------------------------------ pushes

    @Test
    public void aPushWithTitleAndBodyPostsANotificationThatOpensTheDashboard() throws Exception {
        app.loggedInPrefs(EMAIL);

        // Arguments are key/value pairs of the message's data.
        push("title", "Roster published", "body", "Your roster for next month is ready.");

        // A general push posts under id 166; sending its content intent must open the dashboard.
        Notification n = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(166);
        assertEquals("Roster published", shadowOf(n).getContentTitle());
        assertEquals("Your roster for next month is ready.", shadowOf(n).getContentText());
        n.contentIntent.send();
        app.waitFor(MainActivity.class, 5000);
    }

    @Test
    public void aChatPushPostsANotificationThatOpensTheChatsButNotForAMessageCount() throws Exception {
        app.loggedInPrefs(EMAIL);
        NotificationManager notifications = context.getSystemService(NotificationManager.class);

        // A message count alone (no sender name) must not post a chat notification.
        push("message", "2 new messages");
        assertNull(shadowOf(notifications).getNotification(1));

        // With a name the chat push posts under id 1, titled with the sender's name and opening
        // the chat list.
        push("message", "Boarding at gate D4", "name", "Anna");
        Notification n = shadowOf(notifications).getNotification(1);
        assertEquals("Anna", shadowOf(n).getContentTitle());
        assertEquals("Boarding at gate D4", shadowOf(n).getContentText());
        assertEquals(DialogsActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    // ------------------------------------------------------------------ roster change

    @Test
    public void aRosterChangePushChecksThePortalAndNotifiesWhenTheRosterChanged() throws Exception {
        portal = TestPortal.start();
        // The text shown on the portal's roster page once logged in; changing it later simulates a
        // changed roster.
        portal.roster = "02 MAR XS101 AMS LHR";
        logIn(101, "Stand-in Air", "XSA");
        // The stored login matches the portal's accepted user and password.
        storePortalLogin("crew7", "right");
        RosterChangeDataAccess log = new RosterChangeDataAccess(context);
        long now = System.currentTimeMillis() / 1000L;

        // The first check logs "No Roster Change" and notifies no one.
        pushRosterChange(now, portal.url("/roster"));
        app.runUntil(() -> log.getAllChangeLog().size() == 1, 10000);
        assertEquals("No Roster Change", log.getAllChangeLog().get(0).getDescription());

        portal.roster = "02 MAR XS105 AMS BCN";
        // Two hours later, so not in the same hour as the first check, and the page now differs.
        pushRosterChange(now + 2 * HOUR, portal.url("/roster"));
        app.runUntil(() -> log.getAllChangeLog().size() == 2, 10000);
        assertTrue(descriptions(log).contains("Roster Change - User Notified"));
        // The change notification shares id 166 with general pushes.
        Notification n = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(166);
        assertEquals("Your Roster has changed", shadowOf(n).getContentTitle());
        n.contentIntent.send();
        app.waitFor(RosterPageActivity.class, 5000);

        // a push in the same hour as the last check is not checked again
        int requests = portal.requests.size();
        // The timestamp of the log's first entry; the push is skipped as already checked in that
        // hour.
        pushRosterChange(log.getAllChangeLog().get(0).getTimeLog(), portal.url("/roster"));
        app.runFor(500);
        assertEquals(requests, portal.requests.size());
        assertEquals(2, log.getAllChangeLog().size());

        // the same hour on the next day is checked again
        pushRosterChange(log.getAllChangeLog().get(0).getTimeLog() + 24 * HOUR, portal.url("/roster"));
        assertTrue(app.runUntil(() -> log.getAllChangeLog().size() == 3, 10000));
    }

    @Test
    public void aRejectedPortalLoginTurnsTheRosterChangeNotificationsOff() throws Exception {
        portal = TestPortal.start();
        logIn(106, "Crew Link Air", "XCK");
        // Roster-change notifications start enabled for the account, so their switch-off can be
        // observed.
        app.cloud.account(EMAIL).setRosterChange(true, 6);
        // A password the portal refuses, like every password on its single sign-on path.
        storePortalLogin("crew7", "outdated");
        RosterChangeDataAccess log = new RosterChangeDataAccess(context);

        // The push points at the single sign-on start page, with the app path as the URL-encoded
        // redirect target.
        pushRosterChange(System.currentTimeMillis() / 1000L, portal.url("/auth/realms/NLCREW/protocol/openid-connect/auth?client_id=IADP&response_type=code&redirect_uri="
                + java.net.URLEncoder.encode(portal.url("/app/"), "UTF-8")));
        app.runUntil(() -> !app.cloud.account(EMAIL).isRosterChangeEnabled(), 10000);

        // The app posted the stored credentials to the login form's action; the form fields appear
        // sorted as the portal records them.
        assertTrue(portal.requests.toString(), portal.requests.contains("POST /auth/realms/NLCREW/login-actions/authenticate password=outdated username=crew7"));
        // After the refusal the app asks the cloud to disable roster-change notifications.
        assertTrue(app.cloud.requests().contains("PATCH /airlines/setting/notification/roster/disable"));
        assertFalse(app.cloud.account(EMAIL).isRosterChangeEnabled());
        app.runUntil(() -> log.getAllChangeLog().size() == 1, 3000);
        // The check also logs the refusal as its one entry.
        assertEquals("Invalid Login/Password", log.getAllChangeLog().get(0).getDescription());
    }

    // ------------------------------------------------------------------ connectivity

    @Test
    public void aConnectivityChangeUpdatesTheNetworkShownOnTheDownloadScreen() throws Exception {
        ConnectivityManager cm = openTheDownloadScreenOnWifi();
        // The network panel appears once the screen has read the Wi-Fi connection.
        app.runUntil(() -> visible("llNetwork"), 5000);
        assertEquals("WIFI", app.<TextView>view("tv_network").getText().toString());

        // No active network; the broadcast makes the screen re-read it.
        shadowOf(cm).setActiveNetworkInfo(null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app.runFor(200);
        assertTrue(visible("tvNoNetwork"));
        assertFalse(visible("llNetwork"));

        // A mobile LTE connection, which the screen labels "4G".
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app.runUntil(() -> visible("llNetwork"), 5000);
        assertEquals("4G", app.<TextView>view("tv_network").getText().toString());
        assertFalse(visible("tvNoNetwork"));
    }

    /**
     * A network without internet: the probe fails, so the screen says so and a download is refused;
     * the toast comes only with a download, and not after the user has left.
     */
    @Test
    public void onANetworkWithoutInternetTheDownloadScreenShowsNoInternet() {
        // The driver's internet probe fails while this flag is false.
        app.internet = false;
        openTheDownloadScreenOnWifi();
        assertTrue(app.runUntil(() -> visible("tvNoNetwork"), 5000));
        assertFalse(visible("llNetwork"));
        // Merely opening the screen gives no toast.
        assertNull(app.toast());

        // A rank is set so the download gets past that check; the missing home base would then be
        // the next check.
        StorageUtils.writeStringToSharedPref(context, "pref_user_rank", "100");
        app.click("ll_download");
        assertTrue(String.valueOf(app.toast()), app.runUntil(() -> "No internet connection.".equals(app.toast()), 5000));
        // the download does not start: its first checks (here the missing home base) are not made
        assertNull(app.describe(), app.dialog());

        // a probe that ends after the user has left the screen finds nothing to update
        app.probeHeld = new CountDownLatch(1);
        app.click("ll_download");
        app.backTo(MainActivity.class);
        app.probeHeld.countDown();
        app.runFor(500);
        // The late probe result must not bring back the download screen or crash the app.
        assertTrue(app.describe(), app.current() instanceof MainActivity);
    }

    // ------------------------------------------------------------------ helpers

    /**
     * Logs in from the first launch (the cloud then knows the session) with the airline the airline
     * settings stored; the launch fetches the airline's detail.
     */
    private void logIn(int airline, String name, String icao) {
        // The account must exist in the simulated cloud with terms accepted and no PIN step, or
        // the first launch would stop at those screens.
        app.cloud.addAccount(EMAIL, PASSWORD, "Crew", "Member")
                .setTermsAccepted(true).setCitizenship(528).setCountry(528).setPinOnNewDevice(false);
        // The airline preferences are written before launch, since the launch reads them to fetch
        // the airline's detail.
        app.airlinePrefs(airline, name, icao, "AMS");
        app.logInFromTheFirstLaunch(EMAIL, PASSWORD);
    }

    /** The portal login as the airline settings keep it (encrypted). */
    private void storePortalLogin(String user, String password) throws Exception {
        // Stored under the keys C1 and D1, encrypted with the app's own SecurityUtils so the app
        // can decrypt them.
        StorageUtils.writeStringToSharedPref(context, "C1", SecurityUtils.encrypt(user));
        StorageUtils.writeStringToSharedPref(context, "D1", SecurityUtils.encrypt(password));
    }

    /** The export settings: the device calendar with the chosen one (the second). */
    private void exportSettings() {
        // Both calendars are inserted with fixed ids so the constants match the provider's rows.
        calendar(PRIVATE_CALENDAR, "Private");
        calendar(ROSTER_CALENDAR, "Crew roster");
        StorageUtils.writeBooleanToSharedPref(context, "pref_system_calendar", true);
        StorageUtils.writeStringToSharedPref(context, "pref_name_calendar", "Crew roster");
        // The chosen calendar's id is kept as a string preference.
        StorageUtils.writeStringToSharedPref(context, "pref_default_calendar", String.valueOf(ROSTER_CALENDAR));
    }

    private void openRosterShare() {
        // Navigates only when not already on the roster page, so two shares in a row work without
        // a back step.
        if (!(app.current() instanceof RosterPageActivity)) {
            app.click("llMyRoster");
            app.waitFor(RosterPageActivity.class, 5000);
        }
        app.waitForView("imgShare", 3000);
        app.click("imgShare");
    }

    /** Shares the roster file to the app and downloads it, up to the sync report. */
    private void importRoster(String roster) throws Exception {
        // The file is made available through the sender provider, like a file shared from another
        // app.
        Uri uri = RosterImportTest.SenderFiles.put("share/roster.txt", roster);
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, uri)
                .setClassName(context, MainProgressActivity.class.getName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(send);
        app.waitFor(MainProgressActivity.class, 5000);
        app.click("ll_download");
        // Up to 30 seconds, as the download parses the file and exports before the sync report
        // opens.
        app.waitFor(SyncReportActivity.class, 30000);
    }

    /** One event as the cloud sends it (see the stand-in's Account.eventJson). */
    private static JsonObject duty(String id, int dutyType, String code, String title, long start, long end, String from, String to) {
        // Amsterdam is the default zone for both ends of a duty.
        return duty(id, dutyType, code, title, start, end, from, to, "Europe/Amsterdam");
    }

    /** One event as the cloud sends it, from and to the zone's time. */
    private static JsonObject duty(String id, int dutyType, String code, String title, long start, long end, String from, String to, String zone) {
        // The driver builds the event; only the start and end zones are overwritten here.
        JsonObject o = AppDriver.duty(id, dutyType, code, title, start, end, from, to);
        o.addProperty("s_tz", zone);
        o.addProperty("e_tz", zone);
        return o;
    }

    /** 00:00 UTC of the given day of this month, in seconds. */
    private static long dayOfThisMonth(int day) {
        // Uses today's UTC date, so tests depend on the current month; withDayOfMonth throws for a
        // day the month lacks, which the days used here (1 to 13) avoid.
        return LocalDate.now(ZoneOffset.UTC).withDayOfMonth(day).atStartOfDay().toEpochSecond(ZoneOffset.UTC);
    }

    /** 00:00 in Amsterdam of the given day of this month, in seconds. */
    private static long amsterdamMidnight(int day) {
        // Midnight in Amsterdam of the UTC date's day, e.g. in winter (UTC+1) the 12th's midnight
        // is 23:00 UTC on the 11th.
        return LocalDate.now(ZoneOffset.UTC).withDayOfMonth(day).atStartOfDay(java.time.ZoneId.of("Europe/Amsterdam")).toEpochSecond();
    }

    /**
     * Formats seconds as HH:mm in the named zone, e.g. 21600 in UTC gives "06:00".
     */
    private static String hhmm(long seconds, String zone) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("HH:mm", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone(zone));
        return format.format(seconds * 1000L);
    }

    private void calendar(long id, String name) {
        ContentValues v = new ContentValues();
        // An explicit _id, so calendars get the fixed ids 1 and 2 instead of ones SQLite would
        // pick.
        v.put(CalendarContract.Calendars._ID, id);
        v.put(CalendarContract.Calendars.ACCOUNT_NAME, EMAIL);
        v.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, name);
        // Owner access, the level a writable calendar has.
        v.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        context.getContentResolver().insert(CalendarContract.Calendars.CONTENT_URI, v);
    }

    private void calendarEvent(long calendarId, String title, String description, long start) {
        ContentValues v = new ContentValues();
        v.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        v.put(CalendarContract.Events.TITLE, title);
        v.put(CalendarContract.Events.DESCRIPTION, description);
        // The provider stores times in milliseconds; each event lasts one hour.
        v.put(CalendarContract.Events.DTSTART, start * 1000L);
        v.put(CalendarContract.Events.DTEND, start * 1000L + HOUR * 1000L);
        v.put(CalendarContract.Events.EVENT_TIMEZONE, "UTC");
        context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, v);
    }

    /** The events of a device calendar as "title@start" (start in seconds), by start. */
    private List<String> exported(long calendarId) {
        List<String> out = new ArrayList<>();
        // Rows of one calendar, ordered by start; dividing by 1000 returns the start to seconds
        // for comparison with duty times.
        try (Cursor c = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events.TITLE, CalendarContract.Events.DTSTART},
                CalendarContract.Events.CALENDAR_ID + " = ?", new String[]{String.valueOf(calendarId)},
                CalendarContract.Events.DTSTART)) {
            while (c.moveToNext()) {
                out.add(c.getString(0) + "@" + c.getLong(1) / 1000L);
            }
        }
        return out;
    }

    /** The first column of a query on the calendar provider's tables. */
    private static List<String> rows(String sql) {
        List<String> out = new ArrayList<>();
        // Queries the provider's database directly, bypassing the resolver, so any table or join
        // can be read; it depends on setUp having run onCreate.
        try (Cursor c = CalendarProvider.db.rawQuery(sql, null)) {
            while (c.moveToNext()) {
                out.add(c.getString(0));
            }
        }
        return out;
    }

    private Intent waitForOutsideIntent(String action) {
        // The result of runUntil is not used; the loop below decides, and it fails with the screen
        // description if none arrived in 10 seconds.
        app.runUntil(() -> app.outsideIntents().stream().anyMatch(i -> action.equals(i.getAction())), 10000);
        // Returns the first outgoing intent with the action, even if several were sent.
        for (Intent i : app.outsideIntents()) {
            if (action.equals(i.getAction())) {
                return i;
            }
        }
        throw new AssertionError("no " + action + " sent; the screen is " + app.describe());
    }

    /**
     * Chooses the zone in the printout row of the export settings, from the dashboard and back to it; returns the
     * rows its list showed ticked, "(unreadable)" beside any whose text stands out from the row by less than 3:1.
     */
    private List<String> choosePrintoutZone(String zone) {
        app.backTo(MainActivity.class);
        // The export settings are reached from the dashboard menu row, so the method first returns
        // to the dashboard.
        app.openMenuRow("setting_navigation_export", SettingsExportActivity.class);
        app.click("llExportPrintTimeZone");
        app.waitFor(TimeZoneActivity.class, 3000);
        ListView list = app.view("listView");
        List<String> ticked = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // A row counts as ticked when its background is the selected-row colour; the
            // background must be a plain ColorDrawable.
            int background = ((android.graphics.drawable.ColorDrawable) row.findViewById(R.id.llBackground).getBackground()).getColor();
            TextView name = row.findViewById(R.id.tvTextView);
            if (background == context.getColor(R.color.mcc_row_select_light_theme)) {
                // Contrast below 3:1 between the name's text colour and the selected background
                // marks the row unreadable.
                ticked.add(name.getText() + (androidx.core.graphics.ColorUtils.calculateContrast(name.getCurrentTextColor(), background) < 3 ? " (unreadable)" : ""));
            }
        }
        // Tapping the zone's text closes the list and returns to the export settings.
        app.clickText(zone);
        app.waitFor(SettingsExportActivity.class, 3000);
        app.backTo(MainActivity.class);
        return ticked;
    }

    /** Print of the roster share popup: the text of the PDF it opens. */
    private String printTheMonth() throws IOException {
        // The count before printing, so the first new outgoing intent (index sent) is the
        // printout's.
        int sent = app.outsideIntents().size();
        openRosterShare();
        app.clickInPopup("llFidgeShare");
        assertTrue(app.describe(), app.runUntil(() -> app.outsideIntents().size() > sent, 10000));
        // Whitespace is collapsed as in the month-PDF test, so contains checks hold across line
        // breaks.
        return pdfText(app.outsideIntents().get(sent).getData()).replaceAll("\\s+", " ");
    }

    private String read(Uri uri) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // Reads the whole stream as UTF-8 text and closes it.
            return IOUtils.toString(in, StandardCharsets.UTF_8);
        }
    }

    private String pdfText(Uri uri) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // The whole PDF is read into memory first; PdfReader numbers its pages from 1.
            PdfReader reader = new PdfReader(IOUtils.toByteArray(in));
            PdfTextExtractor extractor = new PdfTextExtractor(reader);
            StringBuilder text = new StringBuilder();
            for (int page = 1; page <= reader.getNumberOfPages(); page++) {
                // A newline after each page keeps page ends apart in the text.
                text.append(extractor.getTextFromPage(page)).append('\n');
            }
            return text.toString();
        }
    }

    private static void layOut(View v) {
        // Exactly 1080 wide, up to 1920 high, so children are measured and placed without a
        // window.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    /** Today's cell of the plan calendar (the first month shown). */
    private CalendarCellView todayCell() {
        ListView months = app.view("calendar_view");
        View month = months.getAdapter().getView(0, null, months);
        // The cell's tag Date must equal 00:00 UTC of today in milliseconds.
        long today = LocalDate.now(ZoneOffset.UTC).atStartOfDay().toEpochSecond(ZoneOffset.UTC) * 1000L;
        List<CalendarCellView> cells = new ArrayList<>();
        collectCells(month, cells);
        for (CalendarCellView cell : cells) {
            // Cells of neighbouring months shown in the grid are skipped.
            if (cell.isCurrentMonth() && ((Date) cell.getTag()).getTime() == today) {
                return cell;
            }
        }
        throw new AssertionError("no cell for today");
    }

    private static void collectCells(View v, List<CalendarCellView> out) {
        // Depth-first through the view tree; cells inside cells are not searched further.
        if (v instanceof CalendarCellView) {
            out.add((CalendarCellView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectCells(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private View widgetView(int widgetId, int viewId) {
        // The widget's views as the shadow manager last applied its RemoteViews.
        return shadowOf(AppWidgetManager.getInstance(context)).getViewFor(widgetId).findViewById(viewId);
    }

    private String widgetText(int widgetId, int viewId) {
        return ((TextView) widgetView(widgetId, viewId)).getText().toString();
    }

    private boolean visible(String idName) {
        try {
            // isShown is true only when the view and all its ancestors are visible; a view the
            // driver cannot find throws AssertionError and counts as not visible.
            return app.view(idName).isShown();
        } catch (AssertionError notShown) {
            return false;
        }
    }

    private static List<String> descriptions(RosterChangeDataAccess log) {
        List<String> out = new ArrayList<>();
        // The change log's descriptions, in the order the data access returns them.
        for (RosterChangeDetectModel entry : log.getAllChangeLog()) {
            out.add(entry.getDescription());
        }
        return out;
    }

    /** Firebase hands a data message to the app's messaging service. */
    private void push(String... data) {
        // The builder needs a recipient; arguments are then added as alternating key and value, so
        // an odd count would throw.
        RemoteMessage.Builder message = new RemoteMessage.Builder("standin@fcm.example");
        for (int i = 0; i < data.length; i += 2) {
            message.addData(data[i], data[i + 1]);
        }
        // A new service instance for each push, whose handler is called directly as the messaging
        // library would; runFor lets the posted work run.
        Robolectric.setupService(PushListenerService.class).onMessageReceived(message.build());
        app.runFor(100);
    }

    private void pushRosterChange(long timestamp, String url) {
        // Timestamp in seconds, as every caller passes epoch seconds.
        push("type", "ROSTER_CHANGE", "timestamp", String.valueOf(timestamp), "rosterChangeUrl", url);
    }

    /** With the airline chosen and Wi-Fi connected, from the app's start to the download screen. */
    private ConnectivityManager openTheDownloadScreenOnWifi() {
        // The airline id is set before the start, so the download screen opens for that airline.
        StorageUtils.writeIntToSharedPref(context, "pref_company_int", 101);
        app.startLoggedIn(EMAIL);
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        // Wi-Fi is set after the start but before the download screen opens, so the screen reads
        // it when it first shows.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.click("llDownloadMain");
        app.waitFor(RosterPageActivity.class, 5000);
        return cm;
    }

    /**
     * A crew portal on this machine: "/roster" is the roster page behind a login form (user crew7,
     * password "right"); "/auth/realms/NLCREW/..." is a single sign-on login page that sets two
     * cookies and refuses every password. Requests are recorded as "METHOD path [form fields]".
     */
    static final class TestPortal {
        final HttpServer server;
        /**
         * Synchronized because the server's own thread adds requests while the test thread reads
         * them.
         */
        final List<String> requests = Collections.synchronizedList(new ArrayList<>());
        /**
         * Volatile because the test thread changes it while the server thread reads it.
         */
        volatile String roster = "";

        private TestPortal(HttpServer server) {
            this.server = server;
        }

        static TestPortal start() throws IOException {
            // Port 0 lets the system pick a free port on the loopback address; backlog 0 means the
            // system default.
            HttpServer server = HttpServer.create(new InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
            TestPortal portal = new TestPortal(server);
            server.createContext("/", portal::handle);
            server.start();
            return portal;
        }

        String url(String path) {
            // The actual port is read back from the server, since it was chosen at bind time.
            return "http://localhost:" + server.getAddress().getPort() + path;
        }

        void stop() {
            server.stop(0);
        }

        private void handle(HttpExchange ex) throws IOException {
            String path = ex.getRequestURI().getPath();
            // Only POST bodies are read; other methods record no form fields.
            String form = "POST".equals(ex.getRequestMethod()) ? IOUtils.toString(ex.getRequestBody(), StandardCharsets.UTF_8) : "";
            List<String> login = new ArrayList<>();
            // Only the username and password fields are kept and URL-decoded, e.g.
            // "username=crew7&password=outdated" is recorded as " password=outdated
            // username=crew7" after sorting.
            for (String pair : form.split("&")) {
                if (pair.startsWith("username=") || pair.startsWith("password=")) {
                    login.add(java.net.URLDecoder.decode(pair, "UTF-8"));
                }
            }
            Collections.sort(login);
            StringBuilder fields = new StringBuilder();
            for (String field : login) {
                fields.append(' ').append(field);
            }
            requests.add(ex.getRequestMethod() + " " + path + fields);
            // String.valueOf turns a missing header into "null", so the contains check needs no
            // null test.
            String cookie = String.valueOf(ex.getRequestHeaders().getFirst("Cookie"));
            String page;
            if (path.equals("/roster")) {
                // Without the session cookie the roster page answers with the login form instead.
                page = cookie.contains("session=crew7") ? "<html><body><h1>Roster</h1><p>" + roster + "</p></body></html>" : loginForm();
            } else if (path.equals("/login")) {
                if (form.contains("username=crew7") && form.contains("password=right")) {
                    ex.getResponseHeaders().add("Set-Cookie", "session=crew7; Path=/");
                    ex.getResponseHeaders().add("Location", "/roster");
                    // A redirect to the roster page that sets the session cookie; -1 means no
                    // response body.
                    ex.sendResponseHeaders(302, -1);
                    ex.close();
                    return;
                }
                page = loginForm();
            } else if (path.startsWith("/auth/realms/NLCREW/protocol/openid-connect/auth")) {
                ex.getResponseHeaders().add("Set-Cookie", "AUTH_SESSION_ID=s1; Path=/");
                ex.getResponseHeaders().add("Set-Cookie", "KC_RESTART=r1; Path=/");
                // The form's action carries two query parameters; &amp; is the HTML-escaped
                // separator, so a parser reading the action gets both.
                page = "<html><body><form id=\"kc-form-login\" method=\"post\" action=\"" + url("/auth/realms/NLCREW/login-actions/authenticate")
                        + "?session_code=c1&amp;execution=e1\"><input name=\"username\"><input name=\"password\" type=\"password\"></form></body></html>";
            } else if (path.equals("/auth/realms/NLCREW/login-actions/authenticate")) {
                // Answers with the error page whatever credentials were posted.
                page = "<html><body><span id=\"input-error\">Invalid username or password.</span></body></html>";
            } else {
                // Any other path gets 404 with no body.
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            // The length is taken from the UTF-8 bytes, so the declared length matches what is
            // written.
            byte[] body = page.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        }

        private static String loginForm() {
            return "<html><body><form method=\"post\" action=\"/login\"><input type=\"hidden\" name=\"lang\" value=\"en\">"
                    + "<input type=\"text\" name=\"username\"><input type=\"password\" name=\"password\"></form></body></html>";
        }
    }

    /**
     * The device's calendar provider (authority com.android.calendar), kept in an in-memory
     * database: the calendars, events and reminders tables with the CalendarContract columns the
     * app writes and reads. Unknown columns are refused, as the real provider refuses them.
     */
    public static class CalendarProvider extends ContentProvider {
        /**
         * Static so rows() can query it; each setupContentProvider call in setUp replaces it
         * through onCreate.
         */
        static SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database, gone when the provider is replaced.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, account_name TEXT, calendar_displayName TEXT,"
                    + " calendar_access_level INTEGER, calendar_color INTEGER)");
            // AUTOINCREMENT keeps deleted ids from being reused, which the synchronize test relies
            // on to see a replaced export.
            db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER NOT NULL, title TEXT,"
                    + " description TEXT, dtstart INTEGER, dtend INTEGER, eventTimezone TEXT, allDay INTEGER DEFAULT 0,"
                    + " eventColor INTEGER, eventColor_index TEXT, organizer TEXT)");
            db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER NOT NULL,"
                    + " minutes INTEGER, method INTEGER)");
            // True tells the system the provider loaded.
            return true;
        }

        private static String table(Uri uri) {
            // The first path segment names the table; any other table name throws instead of
            // creating rows elsewhere.
            String table = uri.getPathSegments().get(0);
            if (!List.of("calendars", "events", "reminders").contains(table)) {
                throw new IllegalArgumentException("unknown uri " + uri);
            }
            return table;
        }

        /** content://com.android.calendar/events/12 selects the row 12. */
        private static String where(Uri uri, String selection) {
            // A table-only uri keeps the selection as it is, which may be null.
            if (uri.getPathSegments().size() < 2) {
                return selection;
            }
            String row = "_id = " + ContentUris.parseId(uri);
            // The selection is bracketed so an OR inside it cannot escape the row condition.
            return selection == null ? row : "(" + selection + ") AND " + row;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return db.query(table(uri), projection, where(uri, selection), args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // insertOrThrow throws on a column the table lacks instead of returning -1, and the
            // returned uri carries the new row's id.
            long id = db.insertOrThrow(table(uri), null, values);
            return ContentUris.withAppendedId(uri, id);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete(table(uri), where(uri, selection), args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update(table(uri), values, where(uri, selection), args);
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is given for any uri.
            return null;
        }
    }
}
