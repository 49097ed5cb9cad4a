/*
 * Tests the logged-in home dashboard inside Robolectric, with a fresh AppDriver per test. setUp
 * sets the JVM default zone to Singapore, keeping the previous one for tearDown, and empties the
 * stored events. Each test stores duties through app.storeDuties with times relative to now. It
 * then starts the app either logged in or from the first launch. Assertions read the shown texts,
 * toasts, dialogs and shared preferences. Since times come from the clock, expected strings are
 * built with hhmm rather than written out.
 */
package aero.crewlounge.connect;

import static aero.crewlounge.connect.AppDriver.duty;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import aero.crewlounge.connect.common.constants.DutyType;
import aero.crewlounge.connect.mvp.db.EventsDataAccess;
import aero.crewlounge.connect.mvp.view.activities.EventInfoActivity;
import aero.crewlounge.connect.mvp.view.activities.MainActivity;
import aero.crewlounge.connect.mvp.view.activities.MainLoginActivity;
import aero.crewlounge.connect.mvp.view.activities.PrivacyDisclosureActivity;
import aero.crewlounge.connect.mvp.view.activities.RosterPageActivity;
import aero.crewlounge.connect.mvp.view.activities.SplashActivity;
import aero.crewlounge.connect.mvp.view.fragments.MainFragment;
import aero.crewlounge.connect.mvp.view.fragments.MonthViewPhoneFragment;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.widget.MemoDialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/** The home dashboard (MainActivity / MainFragment) of a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    private static final String EMAIL = "crew@example.com";
    private static final String PASSWORD = "secret1";

    private AppDriver app;
    private Context context;
    private TimeZone deviceZone;

    @Before
    public void setUp() throws Exception {
        // Saved so tearDown can put back the JVM-wide default zone for other test classes.
        deviceZone = TimeZone.getDefault();
        // The device runs on Singapore time: neither UTC nor the home base.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Singapore"));
        app = new AppDriver();
        context = RuntimeEnvironment.getApplication();
        // The app's database helper is a singleton that outlives a test.
        new EventsDataAccess(context).deleteAllEvents();
    }

    @After
    public void tearDown() {
        app.stop();
        // TimeZone.setDefault changes the whole JVM, so it is undone after every test, including a
        // failing one.
        TimeZone.setDefault(deviceZone);
    }

    @Test
    public void loginFromTheStartLandsOnTheDashboard() {
        // With the terms accepted and no PIN on a new device, the flow below goes from sign-in
        // straight to the Continue step.
        app.cloud.addAccount(EMAIL, PASSWORD, "Crew", "Member")
                .setTermsAccepted(true).setCitizenship(1).setCountry(1).setPinOnNewDevice(false);

        app.launch();
        app.waitFor(PrivacyDisclosureActivity.class, 5000);
        app.click("btnAccept");
        app.waitFor(MainLoginActivity.class, 5000);
        app.click("btnLogin");
        app.type("edtEmail", EMAIL);
        app.type("edtPassword", PASSWORD);
        app.click("btnSignIn");
        app.runUntil(() -> app.texts().contains("Continue"), 5000);
        app.click("btnContinue");

        app.waitFor(MainActivity.class, 5000);
        assertTrue(app.fragments().get(0) instanceof MainFragment);
        assertFalse(StorageUtils.getStringFromSharedPref(context, "pref_asset_token", "").isEmpty());
        assertTrue(StorageUtils.getBooleanFromSharedPref(context, "pref_first_run", false));
    }

    @Test
    public void nextDutyWithCountdownAndTheThreeClocks() {
        // Seconds since the epoch, the unit that storeTwoDuties and hhmm use.
        long now = System.currentTimeMillis() / 1000L;
        // The next duty starts 7530 s from now, which is 2 h 5 min 30 s. Rounded up to the minute,
        // the countdown reads 2:06. The card's time row shows the start and end in UTC.
        storeTwoDuties(now);
        // With AMS as home base, the base clock shows Amsterdam time, while the local clock
        // follows the Singapore zone set in setUp.
        StorageUtils.writeStringToSharedPref(context, "pref_home_base_airfield", "AMS");

        app.startLoggedIn(EMAIL);

        assertEquals("XS1234", text("tvCodeDuty"));
        assertEquals("AMS - LHR", text("tvDesDuty"));
        assertEquals(hhmm(now + 7530, "UTC") + " - " + hhmm(now + 11430, "UTC") + " UTC", text("tvTimeDuty"));
        assertEquals("Next flight in", text("tvLabelNextTime"));
        // The minutes are rounded up.
        assertEquals("2:06", text("tvNextTime"));
        assertClock("tv_utc_time", "UTC");
        assertClock("tv_local_time", "Asia/Singapore");
        assertClock("tv_base_time", "Europe/Amsterdam");
    }

    @Test
    public void withoutDutiesTheDashboardShowsTheEmptyState() {
        app.startLoggedIn(EMAIL);

        assertEquals("No upcoming duty", text("tvCodeDuty"));
        // llTimeNext is looked up inside llEventCurrentDuty. With no duty, the countdown row is
        // GONE, not merely empty.
        assertEquals(View.GONE, app.view("llEventCurrentDuty").findViewById(R.id.llTimeNext).getVisibility());
        // No home base is stored in this test, so the base clock shows dashes.
        assertEquals("--:--", text("tv_base_time"));

        app.click("llMyDuty");
        // With no duty, My duty only toasts; the next assertion checks that no other activity was
        // opened.
        assertEquals("No events.", app.toast());
        assertTrue(app.current() instanceof MainActivity);
    }

    @Test
    public void myDutyOpensTheDutyOnTheCard() {
        storeTwoDuties(System.currentTimeMillis() / 1000L);
        app.startLoggedIn(EMAIL);

        app.click("llMyDuty");

        app.waitFor(EventInfoActivity.class, 5000);
        // 9002 is the upcoming duty. 9001 ended yesterday, so the tile opens the next duty, not
        // the last past one.
        assertEquals("9002", app.current().getIntent().getStringExtra(EventInfoActivity.KEY_EVENT_ID));
        assertTrue(app.describe(), app.texts().contains("XS1234"));
    }

    @Test
    public void myRosterOpensTheRosterCalendar() {
        app.startLoggedIn(EMAIL);

        app.click("llMyRoster");

        app.waitFor(RosterPageActivity.class, 5000);
        // The roster's fragments come after the activity itself, so the fragment list is polled
        // until it is not empty.
        app.runUntil(() -> !app.fragments().isEmpty(), 3000);
        assertTrue(app.describe(), app.fragments().get(0) instanceof MonthViewPhoneFragment);
    }

    @Test
    public void backTwiceLeavesTheApp() {
        app.startLoggedIn(EMAIL);

        app.current().onBackPressed();
        // 200 ms of running lets the toast be posted before it is read.
        app.runFor(200);
        assertEquals("Press back again to exit.", app.toast());
        assertTrue(app.current() instanceof MainActivity);

        app.current().onBackPressed();
        // The second back finishes MainActivity; current() becomes null once no activity is left
        // shown.
        assertTrue(app.runUntil(() -> app.current() == null, 2000));
    }

    @Test
    public void aPushMessageOpensTheDashboardWithTheMessage() {
        app.loggedInPrefs(EMAIL);
        // Sends the extras title and body to SplashActivity, as a tapped notification would. The
        // splash routes on to MainActivity, which shows them in a dialog.
        Intent push = new Intent(context, SplashActivity.class)
                .putExtra("title", "Roster published")
                .putExtra("body", "Your roster for next month is ready.");

        app.start(push);
        app.waitFor(MainActivity.class, 5000);

        String shown = app.describe();
        // describe() lists a shown dialog as "dialog [" followed by its texts.
        assertTrue(shown, shown.contains("dialog [Roster published, Your roster for next month is ready."));
    }

    @Test
    public void theCloudDownNoticeIsShownOnce() {
        app.loggedInPrefs(EMAIL);

        // isDown is the string extra "true". After showing the notice, the activity removes it
        // from its intent, so the notice is not shown again from the same intent.
        app.start(new Intent(context, MainActivity.class).putExtra("isDown", "true"));
        app.runFor(300);

        String shown = app.describe();
        assertTrue(shown, shown.contains("dialog [Cloud not reachable"));
        assertFalse(app.current().getIntent().hasExtra("isDown"));
    }

    @Test
    public void theMemoSheetSurvivesARotation() {
        app.cloud.addAccount(EMAIL, PASSWORD, "Crew", "Member").setTermsAccepted(true);
        app.startLoggedIn(EMAIL);
        app.click("imgMemo");
        app.runFor(500);
        assertTrue(app.describe(), app.fragments().stream().anyMatch(f -> f instanceof MemoDialog));

        // rotated: the system makes the sheet again
        app.current().recreate();
        // recreate() runs the destroy-and-create cycle of a configuration change. After 500 ms,
        // the MemoDialog must be back from the saved fragment state.
        app.runFor(500);
        assertTrue(app.describe(), app.fragments().stream().anyMatch(f -> f instanceof MemoDialog));
    }

    /** Yesterday's flight and the next one, which starts in 2 h 5 min 30 s. */
    private void storeTwoDuties(long now) {
        // 9001 is a past flight, from 26 to 25 hours ago, which the dashboard must pass over in
        // favour of 9002.
        app.storeDuties(
                duty("9001", DutyType.FLIGHT, "XS1233", "LHR - AMS", now - 26 * 3600, now - 25 * 3600, "LHR", "AMS"),
                duty("9002", DutyType.FLIGHT, "XS1234", "AMS - LHR", now + 7530, now + 11430, "AMS", "LHR"));
    }

    private String text(String idName) {
        return ((TextView) app.view(idName)).getText().toString();
    }

    private static String hhmm(long seconds, String zone) {
        // Locale.ENGLISH keeps the digits ASCII whatever the JVM locale. The zone is set on the
        // formatter only, not on the JVM.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone(zone));
        return format.format(seconds * 1000L);
    }

    /** The clock shows the time of the zone now (or a minute ago, if the minute just turned). */
    private void assertClock(String idName, String zone) {
        long now = System.currentTimeMillis() / 1000L;
        String shown = text(idName);
        // The previous minute is accepted too, in case the minute turned between drawing and
        // checking; e.g. 10:59 shown while it is 11:00 passes.
        assertTrue(idName + " shows " + shown + ", " + zone + " is " + hhmm(now, zone),
                shown.equals(hhmm(now, zone)) || shown.equals(hhmm(now - 60, zone)));
    }
}
