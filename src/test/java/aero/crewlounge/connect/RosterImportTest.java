/*
 * Drives roster imports end to end under Robolectric. Each test logs in through logInWithAirline,
 * which seeds the driver's cloud account and the airline preferences. It then brings a roster in
 * by a share, a file pick, an "Open with", a calendar link or a page captured in the in-app
 * browser, waits for SyncReportActivity, and reads the events table through EventsDataAccess.
 * SenderFiles acts as the sending app's content provider: setUp points it at a cache folder and
 * registers it, and put writes each file and registers its stream, so put must run after setUp.
 * assertEvent checks each duty's times as UTC epoch seconds counted from midnight of a fixture
 * day.
 */
package aero.crewlounge.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aero.crewlounge.connect.mvp.db.EventsDataAccess;
import aero.crewlounge.connect.mvp.model.Event;
import aero.crewlounge.connect.mvp.view.activities.DirectLoginActivity;
import aero.crewlounge.connect.mvp.view.activities.DirectLoginPreviewActivity;
import aero.crewlounge.connect.mvp.view.activities.ImportRosterWebviewActivity;
import aero.crewlounge.connect.mvp.view.activities.MainActivity;
import aero.crewlounge.connect.mvp.view.activities.MainProgressActivity;
import aero.crewlounge.connect.mvp.view.activities.RosterPageActivity;
import aero.crewlounge.connect.mvp.view.activities.SettingAirlineActivity;
import aero.crewlounge.connect.mvp.view.activities.SettingNavigationActivity;
import aero.crewlounge.connect.mvp.view.activities.SyncReportActivity;
import aero.crewlounge.connect.util.StorageUtils;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.TextView;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A roster file shared to the app or picked on the download screen, a calendar link or
 * a portal page captured in the in-app browser is converted by the cloud, its duties land in the
 * events table and the sync report shows them; the crew portal opens in the in-app browser. The
 * tests play the browser: Robolectric's WebView loads no page and runs no script.
 */
@RunWith(RobolectricTestRunner.class)
public class RosterImportTest {
    private static final String EMAIL = "crew@example.com";
    /**
     * Each line is date;code;from;to;start;end with an optional note, and the first line starts
     * with #. The five duties cover a flight pair, a standby with empty airports, a day off with
     * empty times, and a deadhead from 22:00 to 00:20 that ends past midnight.
     */
    private static final String ROSTER = "# roster of Roster File Air\n"
            + "2030-03-02;XS101;AMS;LHR;06:00;07:15\n"
            + "2030-03-02;XS102;LHR;AMS;08:10;09:20;back home\n"
            + "2030-03-03;SBY;;;04:00;12:00\n"
            + "2030-03-04;OFF;;;;\n"
            + "2030-03-05;DH XS12;AMS;CDG;22:00;00:20\n";

    private AppDriver app;
    private Context context;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        context = RuntimeEnvironment.getApplication();
        // Each run writes the sender's files under its own cache folder; the static field must be
        // set before put, file or query use it.
        SenderFiles.dir = new File(context.getCacheDir(), "sender");
        // Registers the provider under its authority, so the app's resolver can query and type the
        // shared URIs.
        Robolectric.setupContentProvider(SenderFiles.class, SenderFiles.AUTHORITY);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void sharedRosterFileFillsTheEventsAndShowsTheSyncReport() throws Exception {
        logInWithRosterFileAir("AMS");

        importShared("share/roster.txt", ROSTER);

        assertTrue(app.cloud.requests().contains("POST /airlines/jsp-convert"));
        List<Event> events = new EventsDataAccess(context).getAllEvent();
        assertEquals(5, events.size());
        // Midnight UTC of the first roster day in epoch seconds; roster times are expected as UTC.
        // E.g. XS101 at 06:00–07:15 becomes day + 21600 to day + 26100.
        long day = LocalDate.of(2030, 3, 2).atStartOfDay().toEpochSecond(ZoneOffset.UTC);
        assertEvent(events.get(0), "XS101", 1, day + 6 * 3600, day + 7 * 3600 + 15 * 60, "AMS", "LHR");
        assertEvent(events.get(1), "XS102", 1, day + 8 * 3600 + 10 * 60, day + 9 * 3600 + 20 * 60, "LHR", "AMS");
        // The standby and the day off have no airports in the file, so both ends get the home base
        // AMS; the day off spans a whole day, day + 2·86400 to day + 3·86400.
        assertEvent(events.get(2), "SBY", 3, day + 86400 + 4 * 3600, day + 86400 + 12 * 3600, "AMS", "AMS");
        assertEvent(events.get(3), "OFF", 5, day + 2 * 86400, day + 3 * 86400, "AMS", "AMS");
        // The deadhead starts three days after the first day at 22:00 and ends the next day at
        // 00:20: day + 3·86400 + 79200 to day + 4·86400 + 1200.
        assertEvent(events.get(4), "DH XS12", 8, day + 3 * 86400 + 22 * 3600, day + 4 * 86400 + 20 * 60, "AMS", "CDG");
        // the cloud sends the flown distance in km, kept in metres (history's furthest flight, briefing)
        assertEquals(370000, events.get(0).getDistance());

        // Report counters: two flights (XS101 and XS102), one deadhead, one other (the standby)
        // and one day off.
        assertEquals("2", text("tv_number_flight"));
        assertEquals("1", text("tv_number_deadhead"));
        assertEquals("1", text("tv_number_other"));
        assertEquals("1", text("tv_number_day_off"));
        assertTrue(app.describe(), app.texts().contains(context.getString(R.string.import_complete)));
    }

    @Test
    public void aSecondImportReportsOnlyItsOwnDuties() throws Exception {
        logInWithRosterFileAir("AMS");
        importShared("share/roster.txt", ROSTER);

        importShared("share/april.txt", "2030-04-01;XS301;AMS;LHR;06:00;07:15\n");

        // Six events are stored (five plus one), yet the report counts only the new flight, so its
        // totals cover the latest import alone.
        assertEquals(6, new EventsDataAccess(context).getAllEvent().size());
        assertEquals("1", text("tv_number_flight"));
        assertEquals("0", text("tv_number_deadhead"));
        assertEquals("0", text("tv_number_day_off"));
    }

    @Test
    public void aSecondImportWhoseOnlyChangeIsADroppedDutyEnds() throws Exception {
        logInWithRosterFileAir("AMS");
        importShared("share/roster.txt", ROSTER);

        // XS102 is cancelled: the only event the cloud sends back is that duty, flagged deleted
        importShared("share/again.txt", ROSTER.replace("2030-03-02;XS102;LHR;AMS;08:10;09:20;back home\n", ""));

        assertTrue(app.describe(), app.texts().contains(context.getString(R.string.import_complete)));
    }

    @Test
    public void anImportStartedWithoutANetworkEndsWithTheFailureReport() throws Exception {
        logInWithRosterFileAir("AMS");
        share(SenderFiles.put("share/roster.txt", ROSTER), "text/plain");
        app.waitFor(MainProgressActivity.class, 5000);
        // The network is cut after the progress screen opens but before the download tap, so the
        // failure report must come with no convert request and an empty events table.
        app.setOnline(false);
        app.click("ll_download");
        app.waitFor(SyncReportActivity.class, 30000);

        assertTrue(app.describe(), app.texts().contains("The roster could not be brought in"));
        assertFalse(app.cloud.requests().contains("POST /airlines/jsp-convert"));
        assertEquals(0, new EventsDataAccess(context).getAllEvent().size());
    }

    @Test
    public void unsupportedFileTypeIsRefused() throws Exception {
        logInWithRosterFileAir("AMS");

        // share still requires one activity to take text/xml, so the refusal comes from the app
        // after it gets the file: both dialog texts show and the download button is hidden.
        share(SenderFiles.put("media/roster.xml", ROSTER), "text/xml");
        app.waitFor(MainProgressActivity.class, 5000);
        app.runFor(500);

        assertTrue(app.describe(), app.describe().contains("Invalid File Type"));
        assertTrue(app.describe(), app.describe().contains("This type of file is not valid"));
        assertFalse(app.current().findViewById(R.id.ll_download).isShown());
        assertFalse(app.cloud.requests().contains("POST /airlines/jsp-convert"));
    }

    @Test
    public void withoutHomeBaseTheImportAsksForOne() throws Exception {
        // With an empty home base, the download stops at the fill-home-base message before any
        // convert request.
        logInWithRosterFileAir("");

        share(SenderFiles.put("share/roster.txt", ROSTER), "text/plain");
        app.waitFor(MainProgressActivity.class, 5000);
        app.click("ll_download");
        app.runFor(500);

        assertTrue(app.describe(), app.describe().contains(context.getString(R.string.toast_fill_home_base)));
        assertFalse(app.cloud.requests().contains("POST /airlines/jsp-convert"));
        assertEquals(0, new EventsDataAccess(context).getAllEvent().size());
    }

    @Test
    public void unlicensedAtMost30EventsAreKept() throws Exception {
        logInWithRosterFileAir("AMS");
        StringBuilder roster = new StringBuilder();
        // Forty daily AMS–LHR flights coded XS200 to XS239; i = 0 gives the first day with code
        // XS200, and i = 39 gives 39 days later with XS239.
        for (int i = 0; i < 40; i++) {
            roster.append(LocalDate.of(2030, 4, 1).plusDays(i)).append(";XS").append(200 + i).append(";AMS;LHR;06:00;07:15\n");
        }

        // Shared under media/, so the provider also answers the _data query with the file's path.
        importShared("media/long.txt", roster.toString());

        // the cloud holds all 40; the app without a licence keeps 30
        assertEquals(0, StorageUtils.getIntFromSharedPref(context, "pref_license_day"));
        assertEquals(40, app.cloud.account(EMAIL).getEventCount());
        assertEquals(30, new EventsDataAccess(context).getAllEvent().size());
    }

    @Test
    public void fileChosenOnTheDownloadScreenIsImported() throws Exception {
        logInWithRosterFileAir("AMS");
        app.click("llDownloadMain");
        app.waitFor(RosterPageActivity.class, 5000);
        app.waitForView("rl_browse", 5000);

        app.click("rl_browse");
        // The browse tap starts a GET_CONTENT pick; the test answers it as a picker would, with a
        // media/ URI, and the progress screen must then show the file name.
        ShadowActivity.IntentForResult pick = shadowOf(app.current()).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(app.current()).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(SenderFiles.put("media/roster.txt", ROSTER)));
        app.waitFor(MainProgressActivity.class, 5000);
        assertTrue(app.describe(), app.texts().contains("roster.txt"));
        app.click("ll_download");
        app.waitFor(SyncReportActivity.class, 30000);

        assertEquals(5, new EventsDataAccess(context).getAllEvent().size());
    }

    @Test
    public void fileOpenedThatHoldsNoRosterShowsTheFailureReport() throws Exception {
        logInWithRosterFileAir("AMS");
        // "Open with" from a file manager
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(SenderFiles.put("media/notes.txt", "no duties here\n"), "text/plain")
                .setClassName(context, MainProgressActivity.class.getName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(view);
        app.waitFor(MainProgressActivity.class, 5000);
        app.click("ll_download");
        app.waitFor(SyncReportActivity.class, 30000);

        // The file has no duty line, so the report shows the airline's roster-format message.
        assertTrue(app.describe(), app.texts().contains("We are working on the roster format of Roster File Air."));
        // the helpdesk mail carries the download log through the app's file provider
        app.registerMailApp(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("message/rfc822"));
        app.view("llHelpdesk").performClick();
        Intent mail = shadowOf(app.current()).getNextStartedActivity();
        List<Uri> logs = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The first attachment must be a URI under the app's own provider authority, and reading
        // it through the resolver must give non-empty text.
        assertEquals("aero.crewlounge.connect.provider", logs.get(0).getAuthority());
        assertTrue(IOUtils.toString(context.getContentResolver().openInputStream(logs.get(0)), "UTF-8").length() > 0);
    }

    @Test
    public void aCalendarLinkIsDownloadedAndItsEventsBecomeDuties() throws Exception {
        // Three events: a flight in UTC, a standby at 09:00–17:00 Paris time with location CDG,
        // and an all-day OFF given as dates. The standby is expected one hour earlier in UTC,
        // 08:00–16:00; the OFF covers whole days from midnight UTC.
        String ics = "BEGIN:VCALENDAR\r\nVERSION:2.0\r\nBEGIN:VEVENT\r\nDTSTART:20300302T060000Z\r\nDTEND:20300302T071500Z\r\n"
                + "SUMMARY:XS101 AMS-LHR\r\nEND:VEVENT\r\nBEGIN:VEVENT\r\nDTSTART;TZID=Europe/Paris:20300303T090000\r\n"
                + "DTEND;TZID=Europe/Paris:20300303T170000\r\nSUMMARY:SBY\r\nLOCATION:CDG\r\nEND:VEVENT\r\nBEGIN:VEVENT\r\n"
                + "DTSTART;VALUE=DATE:20300304\r\nDTEND;VALUE=DATE:20300305\r\nSUMMARY:OFF\r\nEND:VEVENT\r\nEND:VCALENDAR\r\n";
        // Binds to the loopback address on port 0, so the system picks a free port, which is read
        // back when the link is typed.
        com.sun.net.httpserver.HttpServer calendar = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
        // Answers /crew.ics with status 200, the body's byte length and the body.
        calendar.createContext("/crew.ics", ex -> {
            byte[] body = ics.getBytes("UTF-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        calendar.start();
        try {
            // Home base CDG, so the OFF event, which has no location, gets CDG at both ends.
            logInWithRosterFileAir("CDG");
            // the airline settings: the calendar link airline, its link as the login
            app.click("image_menu");
            app.click("setting_navigation_airline");
            app.waitFor(SettingAirlineActivity.class, 3000);
            app.click("setting_airline_company");
            String title = context.getString(R.string.setting_airline_select_company_title);
            assertTrue(app.runUntil(() -> app.dialogTexts().contains(title), 5000));
            app.clickInDialog("Calendar Link Air");
            // The airline choice is confirmed by polling until the stored company number becomes
            // 104.
            assertTrue(app.runUntil(() -> StorageUtils.getIntFromSharedPref(context, "pref_company_int", 0) == 104, 5000));
            app.click("setting_airline_login_account");
            ((android.widget.EditText) app.dialogView("input")).setText("http://127.0.0.1:" + calendar.getAddress().getPort() + "/crew.ics");
            app.clickInDialog(context.getString(R.string.ok));
            // Finishing the airline settings and then the settings menu returns to MainActivity
            // for the download.
            app.current().finish();
            app.waitFor(SettingNavigationActivity.class, 3000).finish();
            app.waitFor(MainActivity.class, 3000);

            // a download needs the rank chosen in the profile
            StorageUtils.writeStringToSharedPref(context, "pref_user_rank", "100");
            app.click("llDownloadMain");
            app.waitFor(RosterPageActivity.class, 5000);
            app.waitForView("ll_download", 5000).performClick();
            app.waitFor(SyncReportActivity.class, 30000);
        } finally {
            // Stopped in finally, so the port is released even when a step above fails.
            calendar.stop(0);
        }

        List<Event> events = new EventsDataAccess(context).getAllEvent();
        assertEquals(3, events.size());
        long day = LocalDate.of(2030, 3, 2).atStartOfDay().toEpochSecond(ZoneOffset.UTC);
        assertEvent(events.get(0), "XS101", 1, day + 6 * 3600, day + 7 * 3600 + 15 * 60, "AMS", "LHR");
        // The standby's location CDG gives both of its ends.
        assertEvent(events.get(1), "SBY", 3, day + 86400 + 8 * 3600, day + 86400 + 16 * 3600, "CDG", "CDG");
        assertEvent(events.get(2), "OFF", 5, day + 2 * 86400, day + 3 * 86400, "CDG", "CDG");
        assertEquals("1", text("tv_number_flight"));
        // the page shown while the calendar is converted is shipped
        context.getAssets().open("parse_roster.html").close();
    }

    /** The crew portal is opened in the in-app browser and the page shown is captured. */
    @Test
    public void aPortalPageCapturedInTheInAppBrowserBecomesDuties() throws Exception {
        openPortalInTheInAppBrowser();
        WebView browser = app.view("web_view");
        // Robolectric's WebView only records the URLs it is asked to load, so the test checks the
        // portal login address requested for airline 102.
        assertTrue(app.runUntil(() -> shadowOf(browser).getLastLoadedUrl() != null, 5000));
        assertEquals("http://portal.invalid/xpa/login", shadowOf(browser).getLastLoadedUrl());

        // the browser (played here) has loaded the roster page the crew member signed in to
        shadowOf(browser).performSuccessfulPageLoadClientCallbacks();
        app.click("tvCapture");
        String page = "<html><body><h1>Roster</h1><table><tr><td>2030-03-02</td><td>XS101</td><td>AMS</td><td>LHR</td>"
                + "<td>06:00</td><td>07:15</td></tr><tr><td>2030-03-04</td><td>OFF</td><td></td><td></td><td></td><td></td></tr></table></body></html>";
        // Capture evaluates JavaScript; the test answers its callback with the page HTML as a
        // JSON-encoded string, the form in which evaluateJavascript hands back results.
        shadowOf(browser).getLastEvaluatedJavascriptCallback().onReceiveValue(new com.google.gson.JsonPrimitive(page).toString());
        app.waitFor(SyncReportActivity.class, 30000);

        List<Event> events = new EventsDataAccess(context).getAllEvent();
        // The captured table holds one flight and one day off; the day off has no airports and
        // gets the home base AMS.
        assertEquals(2, events.size());
        long day = LocalDate.of(2030, 3, 2).atStartOfDay().toEpochSecond(ZoneOffset.UTC);
        assertEvent(events.get(0), "XS101", 1, day + 6 * 3600, day + 7 * 3600 + 15 * 60, "AMS", "LHR");
        assertEvent(events.get(1), "OFF", 5, day + 2 * 86400, day + 3 * 86400, "AMS", "AMS");
    }

    /** A portal address bookmarked in the in-app browser is there again when it opens next. */
    @Test
    public void aBookmarkedPortalAddressIsShownWhenTheInAppBrowserOpensAgain() throws Exception {
        openPortalInTheInAppBrowser();
        app.type("edtUrl", "http://portal.invalid/xpa/roster");
        app.click("imgBookMark");
        // Going back to the download screen and opening the browser again must show the bookmarked
        // address in edtUrl.
        app.backTo(RosterPageActivity.class);

        app.waitForView("llImportWeb", 5000).performClick();
        app.waitFor(ImportRosterWebviewActivity.class, 5000);
        assertEquals("http://portal.invalid/xpa/roster", text("edtUrl"));
    }

    /** The empty roster pages tab opens the airline's crew portal in the in-app browser. */
    @Test
    public void theCrewPortalOpensDirectlyFromTheEmptyRosterPagesTab() {
        logInWithAirline(101, "Stand-in Air", "XSA", "AMS");
        app.click("llDownloadMain");
        app.waitFor(RosterPageActivity.class, 5000);
        ((com.google.android.material.tabs.TabLayout) app.view("tablayout")).getTabAt(RosterPageActivity.TAB_HTML).view.performClick();
        app.waitForView("tv_bottom_4", 3000).performClick();
        app.waitFor(DirectLoginActivity.class, 3000);
        app.click("rl_airline_login");
        app.waitFor(DirectLoginPreviewActivity.class, 3000);

        WebView browser = app.view("wv_content");
        assertTrue(app.runUntil(() -> shadowOf(browser).getLastLoadedUrl() != null, 5000));
        // The preview's WebView is asked for airline 101's portal login address.
        assertEquals("http://portal.invalid/xsa/login", shadowOf(browser).getLastLoadedUrl());
    }

    /** East of UTC the download range runs from 1 January to yesterday, as the phone's calendar has them. */
    @Test
    public void eastOfUtcTheDownloadRangeRunsFromTheFirstOfJanuaryToYesterday() {
        TimeZone deviceZone = TimeZone.getDefault();
        // The default zone becomes Tokyo, east of UTC, so the local date can run ahead of the UTC
        // date; finally restores it, because later tests share the default zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        try {
            logInWithAirline(101, "Stand-in Air", "XSA", "AMS");
            app.click("llDownloadMain");
            app.waitFor(RosterPageActivity.class, 5000);
            app.waitForView("tv_from_date", 5000);
            // Expected values use Tokyo's date: the first day of its year, and the day before
            // today, each formatted as two-digit day, English short month and year.
            LocalDate today = LocalDate.now(ZoneId.of("Asia/Tokyo"));
            DateTimeFormatter format = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);
            assertEquals(format.format(today.withDayOfYear(1)), text("tv_from_date"));
            assertEquals(format.format(today.minusDays(1)), text("tv_to_date"));
        } finally {
            TimeZone.setDefault(deviceZone);
        }
    }

    /** A history download of today alone is a valid range. */
    @Test
    public void aHistoryDownloadOfTodayIsAccepted() {
        logInWithAirline(101, "Stand-in Air", "XSA", "AMS");
        StorageUtils.writeStringToSharedPref(context, "pref_user_rank", "100");
        app.click("llDownloadMain");
        app.waitFor(RosterPageActivity.class, 5000);
        app.waitForView("tvToday", 5000);
        // tvToday sets today as both ends of the range; llHistory then starts the download, which
        // must reach the request for interface 101's script within 3 s, and otherwise the toast
        // text goes into the failure message.
        app.click("tvToday");
        app.click("llHistory");
        // the download goes on to fetch the portal's script
        assertTrue(String.valueOf(app.toast()), app.runUntil(() -> app.cloud.requests().contains("GET /airlines/interfaces/101/script"), 3000));
    }

    /** Logs in with the portal airline and opens its portal from the download screen in the in-app browser. */
    private void openPortalInTheInAppBrowser() {
        // Airline 102 with home base AMS and a rank set; llImportWeb opens the in-app browser.
        logInWithAirline(102, "Placeholder Airways", "XPA", "AMS");
        StorageUtils.writeStringToSharedPref(context, "pref_user_rank", "100");
        app.click("llDownloadMain");
        app.waitFor(RosterPageActivity.class, 5000);
        app.waitForView("llImportWeb", 5000).performClick();
        app.waitFor(ImportRosterWebviewActivity.class, 5000);
    }

    /** Shares a roster text file to the app and downloads it, up to the sync report. */
    private void importShared(String path, String text) throws Exception {
        // Shares the file as text/plain, taps download on the progress screen and waits up to 30 s
        // for the report.
        share(SenderFiles.put(path, text), "text/plain");
        app.waitFor(MainProgressActivity.class, 5000);
        app.click("ll_download");
        app.waitFor(SyncReportActivity.class, 30000);
    }

    /**
     * Logs in from the first launch with an account that needs no PIN and has its profile done;
     * the airline settings' choice (Roster File Air, 103) and home base are what that screen
     * stores, and the launch fetches the airline's detail.
     */
    private void logInWithRosterFileAir(String homeBase) {
        logInWithAirline(103, "Roster File Air", "XRF", homeBase);
    }

    private void logInWithAirline(int airline, String name, String icao, String homeBase) {
        // Every account gets this email and password, has terms, citizenship and country done, and
        // needs no PIN on a new device, so logInFromTheFirstLaunch goes straight through;
        // airlinePrefs stores the airline number, name, code and home base.
        app.cloud.addAccount(EMAIL, "secret1", "Crew", "Member")
                .setTermsAccepted(true).setCitizenship(528).setCountry(528).setPinOnNewDevice(false);
        app.airlinePrefs(airline, name, icao, homeBase);
        app.logInFromTheFirstLaunch(EMAIL, "secret1");
    }

    /**
     * Another app shares the file: ACTION_SEND with EXTRA_STREAM, to the activity whose manifest
     * filter takes the type, sent as that app would (the system adds the stream as clip data).
     */
    private void share(Uri uri, String type) {
        // setPackage limits resolution to this app; the query must find exactly one activity, and
        // the intent is then made explicit with that class name before it starts.
        Intent send = new Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_STREAM, uri)
                .setPackage(context.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(send, 0);
        assertEquals(1, found.size());
        send.setClassName(context, found.get(0).activityInfo.name);
        context.startActivity(send);
    }

    private String text(String idName) {
        return app.<TextView>view(idName).getText().toString();
    }

    private static void assertEvent(Event e, String code, int dutyType, long start, long end, String from, String to) {
        // The message pairs the expected code with all the actual fields, so a failing check shows
        // the whole event.
        String what = code + " " + e.getEventCode() + " " + e.getDutyType() + " " + e.getStartUTC() + "-" + e.getEndUTC()
                + " " + e.getDeparture() + "-" + e.getDestination();
        assertEquals(what, code, e.getEventCode());
        assertEquals(what, dutyType, e.getDutyType());
        assertEquals(what, start, e.getStartUTC());
        assertEquals(what, end, e.getEndUTC());
        assertEquals(what, from, e.getDeparture());
        assertEquals(what, to, e.getDestination());
    }

    /**
     * The sending app's files. Under share/ they come without a path, as from an app's own file
     * provider; under media/ the "_data" column gives their path, as the media store and file
     * pickers do.
     */
    public static class SenderFiles extends ContentProvider {
        static final String AUTHORITY = "standin.sender.files";
        static File dir;

        /**
         * Writes the file and serves its content (through the resolver: Robolectric's
         * ParcelFileDescriptor cannot be closed on Java 17 without opening java.io).
         */
        static Uri put(String name, String content) throws Exception {
            File file = new File(dir, name);
            FileUtils.writeStringToFile(file, content, "UTF-8");
            Uri uri = Uri.parse("content://" + AUTHORITY + "/" + name);
            // Each open through the resolver gets a new FileInputStream on the written file; a
            // missing file surfaces as an IllegalStateException.
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> {
                try {
                    return new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            });
            return uri;
        }

        private static File file(Uri uri) {
            // uri.getPath() begins with "/", e.g. "/media/roster.txt", and is joined under dir,
            // where put wrote the file.
            return new File(dir, uri.getPath());
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Derives the type from the name's extension, e.g. ".txt" gives text/plain when
            // MimeTypeMap knows that extension.
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only media/ files answer a query; share/ URIs get null, so the app has to read them
            // without a path.
            if (!uri.getPath().startsWith("/media/")) {
                return null;
            }
            // One row whose _data column holds the file's path, as the media store gives it.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            c.addRow(new Object[]{file(uri).getPath()});
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The provider does not store anything: insert, delete and update change nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
