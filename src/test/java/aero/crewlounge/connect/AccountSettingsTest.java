/*
 * Robolectric tests that drive the whole app through an AppDriver, from the first launch or the
 * login screen to the account and settings screens. They tap views by their id names and wait with
 * runUntil for asynchronous work. The driver's cloud both answers the app and records each request
 * as "METHOD path", so tests assert on request counts alongside account state, shared preferences,
 * files and the local events database. setUp empties that database and creates the one account
 * every test logs in with. tearDown stops the driver and clears the paid flag of Billing. The
 * helpers at the end find views, wait for dialogs or fragments, build roster text and measure text
 * contrast.
 */
package aero.crewlounge.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import aero.crewlounge.connect.mvp.db.EventsDataAccess;
import aero.crewlounge.connect.mvp.model.Event;
import aero.crewlounge.connect.mvp.model.EventResponse;
import aero.crewlounge.connect.mvp.view.activities.AfterDownloadActivity;
import aero.crewlounge.connect.mvp.view.activities.ChangePassActivity;
import aero.crewlounge.connect.mvp.view.activities.EventInfoActivity;
import aero.crewlounge.connect.mvp.view.activities.MainActivity;
import aero.crewlounge.connect.mvp.view.activities.MainLoginActivity;
import aero.crewlounge.connect.mvp.view.activities.MainProgressActivity;
import aero.crewlounge.connect.mvp.view.activities.RankCodeSubmitActivity;
import aero.crewlounge.connect.mvp.view.activities.RosterCodeActivity;
import aero.crewlounge.connect.mvp.view.activities.RosterPageActivity;
import aero.crewlounge.connect.mvp.view.activities.SettingAirlineActivity;
import aero.crewlounge.connect.mvp.view.activities.SettingMaintenanceActivity;
import aero.crewlounge.connect.mvp.view.activities.SettingNavigationActivity;
import aero.crewlounge.connect.mvp.view.activities.SettingOtherActivity;
import aero.crewlounge.connect.mvp.view.activities.SettingPrivacyActivity;
import aero.crewlounge.connect.mvp.view.activities.SettingUserAccountActivity1;
import aero.crewlounge.connect.mvp.view.activities.SettingsExportActivity;
import aero.crewlounge.connect.mvp.view.activities.SubmitCodeActivity;
import aero.crewlounge.connect.mvp.view.activities.SyncReportActivity;
import aero.crewlounge.connect.mvp.view.fragments.DemoModeFragment;
import aero.crewlounge.connect.mvp.view.fragments.SettingProfileFragment;
import aero.crewlounge.connect.util.StorageUtils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.billing.Billing;
import standin.cloud.Account;

/**
 * Registering, a forgotten or changed password,
 * my account and its licence, the demo without an account, restoring the roster history from the
 * cloud, an unknown roster code, the profile, privacy, maintenance and the other settings screens,
 * each from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {
    private static final String EMAIL = "crew@example.com";
    private static final String PASSWORD = "secret1";
    /**
     * One number used for both citizenship and country, checked to be unchanged after a profile
     * edit.
     */
    private static final int DUTCH = 528;
    /** Stand-in Air, the stand-in's interface 101. */
    private static final int STAND_IN_AIR = 101;
    /** Roster File Air, the stand-in's interface 103, whose rosters come in as files. */
    private static final int ROSTER_FILE_AIR = 103;

    /**
     * A new driver for each test, stopped in tearDown.
     */
    private AppDriver app;
    private Context context;
    /**
     * The account as the cloud holds it, read back to check passwords, profile parts, the picture
     * and stored events.
     */
    private Account account;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        context = RuntimeEnvironment.getApplication();
        // The app's database helper is a singleton that outlives a test.
        new EventsDataAccess(context).deleteAllEvents();
        // The account every test logs in with; its verified airline code XSA is where the
        // rank-code test looks up the submitted translation.
        account = app.cloud.addAccount(EMAIL, PASSWORD, "Crew", "Member")
                .setTermsAccepted(true).setCitizenship(DUTCH).setCountry(DUTCH).setPinOnNewDevice(false)
                .setVerifiedAirline("XSA", "Stand-in Air");
    }

    @After
    public void tearDown() {
        app.stop();
        // Cleared after each test because the flag is set through a static call, not through the
        // driver.
        Billing.setPaid(false);
    }

    // ------------------------------------------------------------------ register

    @Test
    public void registeringOpensTheSignUpPageOnlyAfterTheUserAgrees() {
        app.toTheLoginScreen();

        // The first tap only shows a dialog, and cancelling it opens nothing.
        app.click("btnRegis");
        assertTrue(app.describe(), app.dialogTexts().contains(context.getString(R.string.regis_message)));
        app.clickInDialog(context.getString(R.string.cancel));
        assertTrue(app.outsideIntents().isEmpty());

        app.click("btnRegis");
        // Agreeing opens the browser on a page ending in /register, while the app stays on the
        // login screen and sends no register request to the cloud.
        app.clickInDialog(context.getString(R.string.go));
        Intent browser = last(app.outsideIntents());
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString(), browser.getDataString().endsWith("/register"));
        assertTrue(app.current() instanceof MainLoginActivity);
        assertFalse(app.cloud.requests().contains("POST /public/register"));
    }

    // ------------------------------------------------------------------ forgot password

    @Test
    public void aForgottenPasswordIsResetByMailFromTheLoginPage() {
        app.toTheLoginScreen();
        app.click("btnLogin");

        // without an e-mail nothing is sent
        app.click("tvForgotPassword");
        assertEquals(context.getString(R.string.login_enter_email), app.toast());
        assertEquals(0, count("POST /public/forgot"));

        // An unknown address does reach the cloud, which answers not found; this is the first of
        // the two forgot requests counted below.
        app.type("edtEmail", "nobody@example.com");
        app.click("tvForgotPassword");
        waitForDialog(context.getString(R.string.email_not_found));
        app.clickInDialog(context.getString(R.string.ok));

        // The half-typed password is emptied once the reset mail is sent, both attempts count as
        // requests, and the account's password stays the same.
        app.type("edtEmail", EMAIL);
        app.type("edtPassword", "half-typed");
        app.click("tvForgotPassword");
        waitForDialog(context.getString(R.string.reset_password_success, EMAIL));
        assertEquals("", ((EditText) app.view("edtPassword")).getText().toString());
        assertEquals(2, count("POST /public/forgot"));
        assertTrue(account.hasPassword(PASSWORD));
    }

    // ------------------------------------------------------------------ change password

    @Test
    public void thePasswordIsChangedFromMyAccount() {
        app.logInFromTheFirstLaunch(EMAIL, PASSWORD);
        app.openMenuRow("setting_navigation_account", SettingUserAccountActivity1.class);
        app.click("llChangePass");
        app.waitFor(ChangePassActivity.class, 3000);
        // The screen shows the logged-in account's address.
        assertTrue(app.texts().contains(EMAIL));

        app.type("edtCurrentPass", PASSWORD);
        app.type("edtNewPass", "n3w-secret");
        app.type("edtConfirmPass", "n3w-secret");
        app.click("btnChangePass");
        waitForDialog(context.getString(R.string.change_pass_success));
        // The cloud already holds the new password when the success dialog appears.
        assertTrue(account.hasPassword("n3w-secret"));

        // Confirming returns to My account.
        app.clickInDialog(context.getString(R.string.ok));
        app.waitFor(SettingUserAccountActivity1.class, 3000);
    }

    @Test
    public void aWrongCurrentPasswordOrAMistypedNewOneChangesNothing() {
        app.logInFromTheFirstLaunch(EMAIL, PASSWORD);
        app.openMenuRow("setting_navigation_account", SettingUserAccountActivity1.class);
        app.click("llChangePass");
        app.waitFor(ChangePassActivity.class, 3000);

        // the confirmation differs: refused before any call
        app.type("edtCurrentPass", PASSWORD);
        app.type("edtNewPass", "n3w-secret");
        app.type("edtConfirmPass", "n3w-secreT");
        app.click("btnChangePass");
        assertEquals(context.getString(R.string.change_pass_mismatch), app.toast());
        // The mismatch is caught on the device: a toast appears and no request is sent.
        assertEquals(0, count("POST /users/change/password"));

        // the cloud refuses a wrong current password; it is asked again
        app.type("edtCurrentPass", "not-my-password");
        // The new password field still holds its earlier value; only the confirmation is
        // corrected, so this attempt does reach the cloud.
        app.type("edtConfirmPass", "n3w-secret");
        app.click("btnChangePass");
        waitForDialog(context.getString(R.string.error_change_password));
        assertEquals(1, count("POST /users/change/password"));
        // After the refusal the current password is emptied for another try, and the button is
        // enabled again.
        assertEquals("", ((EditText) app.view("edtCurrentPass")).getText().toString());
        assertTrue(app.view("btnChangePass").isEnabled());
        assertTrue(account.hasPassword(PASSWORD));
    }

    // ------------------------------------------------------------------ my account

    @Test
    public void myAccountShowsTheUnlicensedStateAndTheLicenceServerRefusesABoughtLicence() {
        // a licence left from an earlier session does not survive the login
        StorageUtils.writeIntToSharedPref(context, "pref_license_day", 30);
        app.logInFromTheFirstLaunch(EMAIL, PASSWORD);
        app.openMenuRow("setting_navigation_account", SettingUserAccountActivity1.class);

        // The screen's texts are printed with each assertion, so a failure shows what was there.
        List<String> shown = app.texts();
        assertTrue(shown.toString(), shown.contains(EMAIL));
        assertTrue(shown.toString(), shown.contains(context.getString(R.string.settings_account_verified)));
        // An unlicensed account is labelled "Demo Account", with the licence description shown.
        assertTrue(shown.toString(), shown.contains("Demo Account"));
        assertTrue(app.view("llLicenseDes").isShown());

        // the store answers unpaid: nothing goes to the licence server
        app.click("llPurchase");
        // The store reports unpaid, a dialog says so, and no request under /modules/ follows.
        assertTrue(app.describe(), app.runUntil(() -> app.dialogTexts().contains(context.getString(R.string.settings_account_purchase_not_paid)), 3000));
        app.clickInDialog(context.getString(R.string.ok));
        assertFalse(app.cloud.requests().toString(), app.cloud.requests().toString().contains("/modules/"));

        // paid in the store: the purchase goes to the licence server, which refuses it
        Billing.setPaid(true);
        app.click("llPurchase");
        // A paid purchase is posted to the licence endpoint, whose refusal text is shown. The
        // stored licence days end at 0 and the description stays visible.
        assertTrue(app.describe(), app.runUntil(() -> app.dialogTexts().toString().contains("No licence is granted"), 5000));
        assertTrue(app.cloud.requests().contains("POST /modules/purchase-in-app-v2"));
        app.clickInDialog(context.getString(R.string.ok));
        assertEquals(0, StorageUtils.getIntFromSharedPref(context, "pref_license_day", -1));
        assertTrue(app.view("llLicenseDes").isShown());

        // the account cannot be deleted from the app: support is offered instead
        app.click("llDeleteAccount");
        // Deleting only shows a not-available dialog; cancelling it sends no intent to another
        // app.
        assertTrue(app.describe(), app.dialogTexts().contains(context.getString(R.string.settings_account_delete_not_available)));
        app.clickInDialog(context.getString(R.string.cancel));
        assertTrue(app.outsideIntents().isEmpty());
    }

    // ------------------------------------------------------------------ demo mode

    @Test
    public void theDemoConvertsARosterFileWithoutAnAccountAndStoresNothingInTheCloud() throws Exception {
        // Tomorrow by UTC, so the duties lie ahead whatever zone the test runs in.
        LocalDate tomorrow = LocalDate.now(ZoneOffset.UTC).plusDays(1);
        File file = new File(context.getCacheDir(), "my-roster.txt");
        // One line per day as "date;code;from;to;start;end": two flights tomorrow and, the day
        // after, an OFF line with empty fields.
        FileUtils.writeStringToFile(file, tomorrow + ";XS100;AMS;LHR;08:00;09:10\n"
                + tomorrow + ";XS101;LHR;AMS;10:00;11:15\n" + tomorrow.plusDays(1) + ";OFF;;;;\n", "UTF-8");
        app.toTheLoginScreen();

        app.click("btnDemo");
        // The demo runs as a fragment of the login screen.
        assertTrue(app.fragments().get(0) instanceof DemoModeFragment);
        app.click("llAirlineFirst");
        pickAirline("Roster File Air");
        // The chosen airline's name shows once the choice is applied.
        assertTrue(app.describe(), app.runUntil(() -> app.texts().contains("Roster File Air"), 3000));
        enterHomeBase("AMS");
        // Browsing sends a content picker to another app; answering it hands back the file as if
        // the user had picked it.
        app.click("rl_browse");
        Intent picker = last(app.outsideIntents());
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        app.answer(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        app.waitFor(MainProgressActivity.class, 3000);
        // The progress screen shows the chosen file's name.
        assertTrue(app.texts().contains("my-roster.txt"));
        app.click("ll_download");
        // The conversion goes through the cloud, hence the long wait.
        AfterDownloadActivity summary = app.waitFor(AfterDownloadActivity.class, 10000);

        // The cloud converts the file, yet the account holds no events afterwards: the demo stores
        // nothing there.
        assertTrue(app.cloud.requests().contains("POST /airlines/jsp-convert"));
        assertEquals("2", ((android.widget.TextView) summary.findViewById(R.id.tv_number_flight)).getText().toString());
        assertEquals("1", ((android.widget.TextView) summary.findViewById(R.id.tv_number_day_off)).getText().toString());
        assertEquals(0, account.getEventCount());
        // one account in the cloud, none of it a verified member of Roster File Air
        assertTrue(app.runUntil(() -> app.texts().contains("1 " + context.getString(R.string.total_user)), 3000));
        // Colleagues of the chosen airline are counted apart from all users.
        assertTrue(app.texts().contains("0 " + context.getString(R.string.total_colleagues)));

        // signing up leads back to the login screen
        app.click("btnSignUp");
        // Signing up returns to the login screen.
        app.waitFor(MainLoginActivity.class, 3000);
    }

    // ------------------------------------------------------------------ restore the roster

    @Test
    public void theRosterHistoryOfAPeriodIsRestoredFromTheCloud() {
        // First day of the current UTC month. The roster holds six flights from that day, plus one
        // a month earlier that the this-month period leaves out.
        LocalDate first = LocalDate.now(ZoneOffset.UTC).withDayOfMonth(1);
        app.cloud.addRoster(EMAIL, flights(first, 6) + first.minusMonths(1) + ";XS900;AMS;LHR;08:00;09:10\n");
        app.logInFromTheFirstLaunch(EMAIL, PASSWORD);
        app.openMenuRow("setting_navigation_maintenance", SettingMaintenanceActivity.class);

        choosePeriod("btnThisMonth");
        app.click("restore_roster");
        app.clickInDialog(context.getString(R.string.ok));
        // The restore finishes asynchronously, and its toast counts the six duties restored.
        assertTrue(app.describe(), app.runUntil(() -> localEvents().size() == 6, 5000));
        assertEquals(context.getString(R.string.full_history_restore_success_text, "6"), app.toast());
        // XS100 to XS105 in start order, one per day.
        assertEquals(codes(localEvents()), List.of("XS100", "XS101", "XS102", "XS103", "XS104", "XS105"));

        // a day the cloud has changed since: the old duty goes, the new one comes
        app.cloud.addRoster(EMAIL, first.plusDays(2) + ";SBY;AMS;AMS;06:00;14:00\n");
        // A second restore, after the cloud added a standby on the third day of the month.
        app.click("restore_roster");
        app.clickInDialog(context.getString(R.string.ok));
        assertTrue(app.describe(), app.runUntil(() -> codes(localEvents()).contains("SBY"), 5000));
        // The standby takes XS102's place on that day, and the other duties stay.
        assertEquals(List.of("XS100", "XS101", "SBY", "XS103", "XS104", "XS105"), codes(localEvents()));
    }

    @Test
    public void withoutALicenceRestoringKeepsNoMoreThanThirtyDuties() {
        LocalDate first = LocalDate.now(ZoneOffset.UTC).withDayOfMonth(1);
        // Twenty daily flights in each of the last two months.
        app.cloud.addRoster(EMAIL, flights(first.minusMonths(1), 20) + flights(first, 20));
        app.logInFromTheFirstLaunch(EMAIL, PASSWORD);
        app.openMenuRow("setting_navigation_maintenance", SettingMaintenanceActivity.class);

        choosePeriod("btnThisMonth");
        app.click("restore_roster");
        app.clickInDialog(context.getString(R.string.ok));
        // This month fills 20 of the 30 duties kept without a licence.
        assertTrue(app.runUntil(() -> localEvents().size() == 20, 5000));

        // the month before has room for ten more, the earliest ten
        choosePeriod("btnLastMonth");
        app.click("restore_roster");
        app.clickInDialog(context.getString(R.string.ok));
        // Waits for the second events request, then lets half a second pass before reading the
        // database.
        assertTrue(app.describe(), app.runUntil(() -> count("GET /events") == 2, 5000));
        app.runFor(500);
        List<Event> stored = localEvents();
        // 20 + 10 = 30, the limit, and the toast counts the 10 added.
        assertEquals(30, stored.size());
        assertEquals(context.getString(R.string.full_history_restore_success_text, "10"), app.toast());
        // The ten kept from last month are its earliest, at indexes 0 to 9, followed at index 10
        // by this month's first day.
        assertEquals(first.minusMonths(1).toString(), day(stored.get(0)));
        assertEquals(first.minusMonths(1).plusDays(9).toString(), day(stored.get(9)));
        assertEquals(first.toString(), day(stored.get(10)));

        // full: a restore adds nothing
        app.click("restore_roster");
        app.clickInDialog(context.getString(R.string.ok));
        // The third restore still asks the cloud but stores nothing more.
        assertTrue(app.runUntil(() -> count("GET /events") == 3, 5000));
        app.runFor(500);
        assertEquals(30, localEvents().size());
        // The device still holds no licence days, so the limit stays in force.
        assertEquals(0, StorageUtils.getIntFromSharedPref(context, "pref_license_day", -1));
    }

    // ------------------------------------------------------------------ unknown roster code

    @Test
    public void anUnknownCodeOfTheCurrentDutyIsSubmittedFromItsDetail() throws Exception {
        File roster = new File(context.getCacheDir(), "roster.txt");
        // One duty with an unknown code, from 00:01 to 23:59 UTC today, so it is the current duty
        // on the dashboard.
        FileUtils.writeStringToFile(roster, LocalDate.now(ZoneOffset.UTC) + ";MEDX;AMS;AMS;00:01;23:59\n", "UTF-8");
        // Selects the airline whose rosters come in as files, so the download screen offers a file
        // picker.
        app.airlinePrefs(ROSTER_FILE_AIR, "Roster File Air", "XRF", "AMS");
        app.logInFromTheFirstLaunch(EMAIL, PASSWORD);
        // the import leaves the cloud holding the code with the code itself as its meaning
        app.click("llDownloadMain");
        // The download screen can take a few seconds to show its browse row.
        app.waitForView("rl_browse", 5000);
        app.click("rl_browse");
        app.answer(last(app.outsideIntents()), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(roster)));
        app.waitFor(MainProgressActivity.class, 3000);
        app.click("ll_download");
        // The sync report marks the end of the import.
        app.waitFor(SyncReportActivity.class, 30000);
        assertEquals("MEDX", app.cloud.codeTranslation(ROSTER_FILE_AIR, "MEDX"));
        // Back on the dashboard, where the duty now appears.
        app.backTo(MainActivity.class);

        app.click("llMyDuty");
        app.waitFor(EventInfoActivity.class, 3000);
        // The duty detail offers to submit MEDX as an unknown code.
        assertTrue(app.runUntil(() -> app.texts().contains(context.getString(R.string.submit_code_unknown_code, "MEDX")), 3000));
        // no empty rank-code row on a duty without crew
        assertFalse(app.current().findViewById(R.id.ll_help_code).isShown());
        app.click("llUknownCode");
        app.waitFor(SubmitCodeActivity.class, 3000);
        EditText code = app.view("edtCode");
        // The code is filled in from the duty and locked against edits.
        assertEquals("MEDX", code.getText().toString());
        assertFalse(code.isEnabled());

        app.type("edtShortDes", "Medical check");
        RadioGroup types = app.view("radioRosterCodeGroup");
        ((RadioButton) types.getChildAt(1)).setChecked(true);
        // Submits with the second duty kind checked.
        app.click("llSubmit");
        waitForDialog(context.getString(R.string.receive_code));
        // The cloud's translation now holds the description, and the local CodeList file carries
        // both the code and the description.
        assertEquals("Medical check", app.cloud.codeTranslation(ROSTER_FILE_AIR, "MEDX"));
        String codeList = FileUtils.readFileToString(new File(context.getFilesDir(), "CodeList"), "UTF-8");
        assertTrue(codeList, codeList.contains("MEDX") && codeList.contains("Medical check"));

        app.clickInDialog(context.getString(R.string.ok));
        // Confirming returns to the duty detail.
        app.waitFor(EventInfoActivity.class, 3000);
    }

    /** The airline's roster codes through their menu row: pull to refresh, search, a row and add open the code screen. */
    @Test
    public void theRosterCodeListOfTheMenuIsRefreshedSearchedAndTakesAnAddedCode() {
        app.logInFromTheFirstLaunch(EMAIL, PASSWORD);
        // The helper's wait succeeds only for this airline.
        chooseAirlineInSettings("Stand-in Air");
        app.click("setting_navigation_roster_codes");
        app.waitFor(RosterCodeActivity.class, 3000);
        // Pulling to refresh loads the codes from the cloud.
        app.pullToRefresh("swiperefresh");
        assertTrue(app.describe(), app.runUntil(() -> app.texts().containsAll(List.of("DH", "Deadhead", "DO", "Day off")), 5000));

        // The search also matches descriptions: "standby" keeps SBY and drops DH.
        app.type("roster_code_et_search", "standby");
        assertTrue(app.describe(), app.texts().contains("SBY") && !app.texts().contains("DH"));
        // Tapping a row opens the code screen filled with that code's description.
        app.clickInRow("SBY", null);
        app.waitFor(SubmitCodeActivity.class, 3000);
        assertEquals("Standby", ((EditText) app.view("edtShortDes")).getText().toString());
        app.backTo(RosterCodeActivity.class);

        // Add opens an empty code screen, and the submitted code then turns up under a search for
        // its description.
        app.click("imgAdd");
        app.waitFor(SubmitCodeActivity.class, 3000);
        app.type("edtCode", "MEDX");
        app.type("edtShortDes", "Medical check");
        ((RadioButton) ((RadioGroup) app.view("radioRosterCodeGroup")).getChildAt(1)).setChecked(true);
        app.click("llSubmit");
        waitForDialog(context.getString(R.string.receive_code));
        app.clickInDialog(context.getString(R.string.ok));
        app.waitFor(RosterCodeActivity.class, 3000);
        app.type("roster_code_et_search", "medical");
        assertTrue(app.describe(), app.texts().containsAll(List.of("MEDX", "Medical check")));
    }

    @Test
    public void anUnknownRankCodeOfADutysCrewIsSubmittedFromItsRow() throws Exception {
        // a flight in three hours, as the import stores it, with a crew member of unknown rank (type 9)
        long start = System.currentTimeMillis() / 1000L + 3 * 3600;
        // A flight in the form the import stores: times in Unix seconds, a 4500-second (75-minute)
        // block, and one crew member with an empty rank translation and the function code ZQ.
        JsonObject flight = JsonParser.parseString("{\"v_id\":\"9401\",\"v_dt\":1,\"v_rc\":\"XS100\",\"v_rt\":\"AMS - LHR\","
                + "\"s_utc\":" + start + ",\"e_utc\":" + (start + 4500) + ",\"s_tz\":\"Europe/Amsterdam\",\"e_tz\":\"Europe/London\","
                + "\"s_pl\":\"AMS\",\"e_pl\":\"LHR\",\"m\":{\"crew\":[{\"c_nm\":\"Ben Steward\",\"c_id\":\"4711\","
                + "\"c_rk\":{\"type\":\"9\",\"translation\":\"\"},\"c_fc\":\"ZQ\"}]}}").getAsJsonObject();
        app.logInFromTheFirstLaunch(EMAIL, PASSWORD);
        // Stored straight into the database after login, without a download.
        new EventsDataAccess(context).insertEvents(new ArrayList<>(List.of(new EventResponse(flight))));
        // the dashboard reads the duties again when it comes back
        app.openMenuRow("setting_navigation_airline", SettingAirlineActivity.class);
        app.backTo(MainActivity.class);

        app.click("llMyDuty");
        app.waitFor(EventInfoActivity.class, 3000);
        // The detail asks for help with the unknown code ZQ.
        assertTrue(app.describe(), app.runUntil(() -> app.texts().contains(context.getString(R.string.help_unknow_code, "ZQ")), 3000));
        // the crew row: the member's ID beside his function, under his name
        AppDriver.assertBeside(app.view("tv_employee_id"), app.view("tvFunction"));
        // The crew row's help opens the rank code screen with ZQ already filled in.
        app.click("ll_help_code");
        app.waitFor(RankCodeSubmitActivity.class, 3000);
        assertEquals("ZQ", ((EditText) app.view("edtCode")).getText().toString());
        // the kinds of duty stand above Submit
        assertTrue(app.view("radioRosterCodeGroup").getTop() < app.view("llSubmit").getTop());
        // Submitted with a description and the first duty kind checked.
        app.type("edtShortDes", "Purser");
        ((RadioButton) ((RadioGroup) app.view("radioRosterCodeGroup")).getChildAt(0)).setChecked(true);
        app.click("llSubmit");
        waitForDialog(context.getString(R.string.confirm_dialog_content));
        // The cloud stores the translation under the account's verified airline code.
        assertEquals("Purser", app.cloud.rankTranslation("XSA", "ZQ"));
    }

    // ------------------------------------------------------------------ profile

    @Test
    public void profileChangesAreSentToTheCloudWhenLeavingTheScreen() {
        app.logInFromTheFirstLaunch(EMAIL, PASSWORD);
        app.openMenuRow("setting_navigation_profile");
        waitForFragment(SettingProfileFragment.class);
        // Waits until the screen's loads have arrived, then lets their values bind before any
        // edit.
        assertTrue(app.runUntil(() -> count("GET /enum/functions") == 1 && count("GET /users") == 2, 3000));
        app.runFor(300);
        // a row's value stands right under its label, the icons beside the label
        View mail = app.view("item_my_profile_contact_email");
        // The label's bottom edge must meet the description's top edge on screen.
        View label = mail.findViewById(R.id.txt_setting_title);
        int[] l = new int[2];
        int[] v = new int[2];
        label.getLocationOnScreen(l);
        mail.findViewById(R.id.txt_setting_description).getLocationOnScreen(v);
        assertEquals(l[1] + label.getHeight(), v[1]);

        // The first name is typed in lower case; the profile sent later must carry it capitalised.
        app.click("item_my_profile_first_name");
        ((EditText) app.dialogView("input")).setText("anna maria");
        app.clickInDialog(context.getString(R.string.ok));
        app.click("setting_airline_user_rank");
        // The rank is chosen from a dialog list and then shown on its row.
        app.clickInDialog("First Officer");
        assertTrue(app.texts().contains("First Officer"));

        // Leaving the screen sends a single update that carries all the changes.
        app.current().onBackPressed();
        assertTrue(app.runUntil(() -> count("PUT /users") == 1, 3000));
        String profile = account.profilePart("profile");
        assertTrue(profile, profile.contains("\"firstName\":\"Anna Maria\""));
        String airline = account.profilePart("airline");
        // The airline part carries the chosen rank and function as numbers.
        assertTrue(airline, airline.contains("\"rank\":100") && airline.contains("\"function\":1"));
    }

    @Test
    public void theBirthdayAndTheCityReachTheCloudWithoutTouchingTheCitizenship() {
        app.logInFromTheFirstLaunch(EMAIL, PASSWORD);
        app.openMenuRow("setting_navigation_profile");
        waitForFragment(SettingProfileFragment.class);
        assertTrue(app.runUntil(() -> count("GET /users") == 2, 3000));
        app.runFor(300);

        app.click("item_my_profile_city_residence");
        ((EditText) app.dialogView("input")).setText("Utrecht");
        app.clickInDialog(context.getString(R.string.ok));
        app.click("item_my_profile_birthday");
        // The picker counts months from zero, so 4 is sent as month 05.
        DatePickerDialog picker = (DatePickerDialog) app.dialog();
        picker.updateDate(1990, 4, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A short wait for the picker's result to reach the row.
        app.runFor(200);

        app.current().onBackPressed();
        assertTrue(app.runUntil(() -> count("PUT /users") == 1, 3000));
        String profile = account.profilePart("profile");
        assertTrue(profile, profile.contains("\"city\":\"Utrecht\"") && profile.contains("\"birthday\":\"1990-05-17\""));
        // The citizenship keeps the value given in setUp.
        assertEquals(DUTCH, account.getCitizenship());
    }

    /**
     * Native graphics, so the bitmap below is really encoded to JPEG bytes.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aProfilePictureChosenFromTheGalleryIsUploaded() throws Exception {
        File photo = new File(context.getCacheDir(), "me.jpg");
        // A plain 600 by 400 blue picture, saved as a JPEG in the cache.
        Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        app.logInFromTheFirstLaunch(EMAIL, PASSWORD);
        app.openMenuRow("setting_navigation_profile");
        waitForFragment(SettingProfileFragment.class);
        assertTrue(app.runUntil(() -> count("GET /users") == 2, 3000));
        app.runFor(300);

        // the picture's menu: camera, gallery, remove
        app.click("profile_image");
        // Index 1 taps the second button of the menu, in screen order.
        pictureMenu().get(1).performClick();
        app.runFor(200);
        Intent chooser = last(app.outsideIntents());
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Answering the chooser hands back the photo file.
        app.answer(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Expects one upload, a picture on the account, and the pending flag cleared. The flag is
        // read with a default of true, so a missing flag fails.
        assertTrue(app.describe(), app.runUntil(() -> count("POST /users/picture") == 1, 5000));
        assertTrue(app.runUntil(account::hasPicture, 3000));
        assertTrue(app.runUntil(() -> !StorageUtils.getBooleanFromSharedPref(context, "pref_pending_profile_picture", true), 3000));
    }

    // ------------------------------------------------------------------ privacy

    @Test
    public void privacyChoicesAreSentToTheCloud() {
        app.logInFromTheFirstLaunch(EMAIL, PASSWORD);
        app.openMenuRow("setting_navigation_privacy", SettingPrivacyActivity.class);
        assertTrue(app.runUntil(() -> count("GET /users") == 2, 3000));
        app.runFor(300);

        app.click("isp_cell_phone");
        // Picks who may see the phone number, then switches on hiding the name from search.
        app.clickInDialog("My company");
        ((CompoundButton) app.view("switchHideSearch")).setChecked(true);

        app.current().onBackPressed();
        assertTrue(app.runUntil(() -> count("PUT /users") == 1, 3000));
        String privacy = account.profilePart("privacy");
        // Both choices arrive as numbers in the privacy part.
        assertTrue(privacy, privacy.contains("\"phone\":2") && privacy.contains("\"searchName\":0"));
    }

    // ------------------------------------------------------------------ maintenance

    @Test
    public void maintenanceDeletesTheDutiesAndRosterPagesOfThePeriodOnlyAndShowsHiddenColleaguesAgain() throws Exception {
        LocalDate first = LocalDate.now(ZoneOffset.UTC).withDayOfMonth(1);
        // Three daily flights last month and four this month.
        app.cloud.addRoster(EMAIL, flights(first.minusMonths(1), 3) + flights(first, 4));
        app.logInFromTheFirstLaunch(EMAIL, PASSWORD);
        app.openMenuRow("setting_navigation_maintenance", SettingMaintenanceActivity.class);
        // Restores both periods in turn, so all seven duties end up stored locally.
        for (String period : new String[]{"btnThisMonth", "btnLastMonth"}) {
            choosePeriod(period);
            app.click("restore_roster");
            app.clickInDialog(context.getString(R.string.ok));
        }
        assertTrue(app.runUntil(() -> localEvents().size() == 7, 5000));

        // Deleting last month's duties leaves this month's four, the first on this month's first
        // day.
        choosePeriod("btnLastMonth");
        app.click("delete_flight");
        app.clickInDialog(context.getString(R.string.ok));
        assertEquals(context.getString(R.string.warning_delete_flight_success), app.toast());
        List<Event> left = localEvents();
        assertEquals(4, left.size());
        assertEquals(first.toString(), day(left.get(0)));
        // the cloud keeps them
        assertEquals(7, account.getEventCount());

        // the roster pages downloads kept (named as DownloadBaseController names them): those of the period go
        File thisMonth = rosterPage(first);
        // A page from two months back lies outside the chosen period.
        File older = rosterPage(first.minusMonths(2));
        choosePeriod("btnThisMonth");
        app.click("delete_html");
        app.clickInDialog(context.getString(R.string.ok));
        assertEquals(context.getString(R.string.warning_delete_html_success), app.toast());
        // Only this month's page is deleted.
        assertFalse(thisMonth.exists());
        assertTrue(older.exists());

        // One hidden colleague ID; restoring colleagues empties the list.
        StorageUtils.writeListStringToSharedPref(context, "pref_list_crew_hide", new ArrayList<>(List.of("2001")));
        app.click("restore_colleague");
        assertTrue(StorageUtils.getListStringFromSharedPref(context, "pref_list_crew_hide").isEmpty());
    }

    // ------------------------------------------------------------------ settings screens

    @Test
    public void theSettingsRootOpensTheOtherAndExportSettingsWhichStoreWhatTheirReadersUse() {
        app.logInFromTheFirstLaunch(EMAIL, PASSWORD);
        app.click("image_menu");
        app.waitFor(SettingNavigationActivity.class, 3000);
        // The root lists these rows by their shown titles.
        for (String row : new String[]{"My account", "Profile", "Privacy", "Airline & login", "Export to calendar", "App general", "Maintenance"}) {
            assertTrue(row, app.texts().contains(row));
        }

        app.click("setting_navigation_other");
        app.waitFor(SettingOtherActivity.class, 3000);
        CompoundButton dark = app.view("setting_other_dark_mode");
        // Toggling stores the display mode at once, with a value that follows the new switch
        // state.
        dark.setChecked(!dark.isChecked());
        assertEquals(dark.isChecked() ? "0" : "1", StorageUtils.getStringFromSharedPref(context, "pref_display_mode", ""));
        app.backTo(SettingNavigationActivity.class);

        app.click("setting_navigation_export");
        app.waitFor(SettingsExportActivity.class, 3000);
        ((CompoundButton) app.view("swExportAuto")).setChecked(true);
        // Automatic export is stored as the synchronize flag.
        assertTrue(StorageUtils.getBooleanFromSharedPref(context, "pref_synchronize", false));
        app.click("llExportHeader");
        String[] titles = context.getResources().getStringArray(R.array.export_header_titles);
        String[] values = context.getResources().getStringArray(R.array.export_header_values);
        // The title and value arrays are parallel: picking the last title stores the last value,
        // and the row then shows that title.
        app.clickInDialog(titles[titles.length - 1]);
        assertEquals(values[values.length - 1], StorageUtils.getStringFromSharedPref(context, "pref_event_header", ""));
        assertTrue(app.texts().contains(titles[titles.length - 1]));
    }

    @Test
    public void inTheDarkThemeTheSettingsPagesWriteTheirTextsReadablyOnTheDarkBackground() {
        app.logInFromTheFirstLaunch(EMAIL, PASSWORD);
        app.openMenuRow("setting_navigation_other", SettingOtherActivity.class);
        ((CompoundButton) app.view("setting_other_dark_mode")).setChecked(true);
        app.backTo(SettingNavigationActivity.class);
        // The root itself has no text below 3:1 against the dark background.
        assertEquals(new ArrayList<String>(), unreadableOnTheDarkBackground());

        // Each of these rows opens a screen that must pass the same check.
        for (String row : new String[]{"setting_navigation_account", "setting_navigation_profile", "setting_navigation_privacy", "setting_navigation_airline"}) {
            app.click(row);
            app.runFor(300);
            assertEquals(row, new ArrayList<String>(), unreadableOnTheDarkBackground());
            // the profile is a page of the menu screen
            app.current().onBackPressed();
            // Back once, then back to the root, whichever screen the row opened.
            app.runFor(300);
            app.backTo(SettingNavigationActivity.class);
        }

        // the help page's rows read on their lighter panel too
        app.click("setting_navigation_help");
        app.runFor(300);
        View guides = app.view("llUserGuideDetail");
        List<String> found = new ArrayList<>();
        // The help rows are measured against their panel's own colour, read from its
        // ColorDrawable.
        collectUnreadable(guides, luminance(((android.graphics.drawable.ColorDrawable) guides.getBackground()).getColor()), found);
        assertEquals(new ArrayList<String>(), found);
    }

    /** The help desk's mail and the About screen tell the app's version. */
    @Test
    public void helpDeskMailAndAboutTellTheAppsVersion() {
        // A mail app is registered so the contact mail has somewhere to go.
        app.registerMailApp(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("message/rfc822"));
        app.logInFromTheFirstLaunch(EMAIL, PASSWORD);
        app.openMenuRow("setting_navigation_help_desk");
        app.waitForView("imgMail", 3000);

        app.click("imgMail");
        Intent mail = last(app.outsideIntents());
        // The subject is fixed, and the body carries the version name with the version code in
        // parentheses.
        assertEquals("CONNECT \u2013 Contact", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT), mail.getStringExtra(Intent.EXTRA_TEXT).contains("Version: 1.0  (1)"));

        app.current().onBackPressed();
        app.waitForView("setting_navigation_about", 3000);
        app.click("setting_navigation_about");
        // About shows the version name and the build on two lines.
        assertEquals("Version 1.0\nBuild 1", app.<android.widget.TextView>waitForView("tv_version", 3000).getText().toString());
    }

    @Test
    public void startingOnMyRosterOpensTheRosterAtTheNextLaunch() {
        app.logInFromTheFirstLaunch(EMAIL, PASSWORD);
        app.openMenuRow("setting_navigation_other", SettingOtherActivity.class);
        app.click("setting_other_start_screen");
        app.clickInDialog("My roster");
        assertTrue(app.texts().contains("My roster"));

        // A new launch goes straight to the roster.
        app.launch();
        app.waitFor(RosterPageActivity.class, 5000);
    }

    // ------------------------------------------------------------------ paths

    /** The shown texts of the top screen whose colour stands out from the dark theme's background by less than 3:1. */
    private List<String> unreadableOnTheDarkBackground() {
        List<String> found = new ArrayList<>();
        // Checks every visible text of the top screen against the dark theme's background colour.
        collectUnreadable(app.current().getWindow().getDecorView(), luminance(context.getColor(R.color.dark_bg)), found);
        return found;
    }

    private static void collectUnreadable(View view, double background, List<String> found) {
        // A hidden view is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A FrameLayout whose first child is an ImageView counts as a button square. Its
        // background becomes the centre pixel of that picture's PNG, read from the source tree, so
        // the test must run from the module directory. A read failure fails the test.
        if (view instanceof android.widget.FrameLayout && ((ViewGroup) view).getChildAt(0) instanceof android.widget.ImageView) {
            // a button's word stands on its square, so it is read against the square's picture
            int picture = org.robolectric.Shadows.shadowOf(((android.widget.ImageView) ((ViewGroup) view).getChildAt(0)).getDrawable()).getCreatedFromResId();
            try {
                java.awt.image.BufferedImage square = javax.imageio.ImageIO.read(new java.io.File("src/main/res/drawable/" + view.getResources().getResourceEntryName(picture) + ".png"));
                // The new background holds only for this view's subtree, since it is just the
                // parameter.
                background = luminance(square.getRGB(square.getWidth() / 2, square.getHeight() / 2));
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        }
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().length() > 0) {
            double text = luminance(((android.widget.TextView) view).getCurrentTextColor());
            // The contrast ratio is the lighter luminance plus 0.05 over the darker plus 0.05.
            // White on black gives 1.05 / 0.05 = 21, and any text under 3 is reported.
            if ((Math.max(text, background) + 0.05) / (Math.min(text, background) + 0.05) < 3) {
                found.add(((android.widget.TextView) view).getText().toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children are checked against the same background.
                collectUnreadable(((ViewGroup) view).getChildAt(i), background, found);
            }
        }
    }

    /** Relative luminance of an sRGB colour, its alpha left aside. */
    private static double luminance(int colour) {
        // A weighted sum of the linearised red, green and blue channels. A channel of 128
        // linearises to about 0.216, so mid grey has luminance about 0.216 and white has 1.
        double sum = 0;
        double[] weights = {0.2126, 0.7152, 0.0722};
        int[] channels = {Color.red(colour), Color.green(colour), Color.blue(colour)};
        for (int i = 0; i < 3; i++) {
            double c = channels[i] / 255.0;
            // Channel values at or below 0.03928 are linear; above that, the curve is undone with
            // the 2.4 power.
            sum += weights[i] * (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
        }
        return sum;
    }

    /** Chooses the airline in the airline settings and comes back to the settings root. */
    private void chooseAirlineInSettings(String name) {
        app.openMenuRow("setting_navigation_airline", SettingAirlineActivity.class);
        app.click("setting_airline_company");
        pickAirline(name);
        // The wait compares with STAND_IN_AIR whatever name is passed, so only that airline
        // passes.
        assertTrue(app.runUntil(() -> StorageUtils.getIntFromSharedPref(context, "pref_company_int", -1) == STAND_IN_AIR, 3000));
        app.runFor(300);
        app.backTo(SettingNavigationActivity.class);
    }

    /** Taps the airline in the airline list once the list has been loaded from the cloud. */
    private void pickAirline(String name) {
        String title = context.getString(R.string.setting_airline_select_company_title);
        // Waits for both the dialog and the airline list request, then lets the list fill before
        // tapping.
        assertTrue(app.describe(), app.runUntil(() -> app.dialogTexts().contains(title)
                && app.cloud.requests().contains("GET /airlines/interfaces"), 5000));
        app.runFor(300);
        app.clickInDialog(name);
    }

    /** Opens the period choice of the maintenance screen and taps a preset. */
    private void choosePeriod(String preset) {
        app.click("ll_time_set");
        // The presets sit in a popup, not in a dialog.
        app.clickInPopup(preset);
    }

    /** Types the code in the home base row and presses the keyboard's Done. */
    private void enterHomeBase(String code) {
        EditText base = app.view("edtBase");
        base.requestFocus();
        base.setText(code);
        // The Done action runs the field's editor listener, as the keyboard would.
        base.onEditorAction(EditorInfo.IME_ACTION_DONE);
        app.runFor(200);
    }

    /** The buttons of the profile picture's menu, as the menu shows them on the screen. */
    private List<View> pictureMenu() {
        List<View> found = new ArrayList<>();
        collect(app.current().getWindow().getDecorView(), SubActionButton.class, found);
        // Fails unless exactly three buttons are found.
        assertEquals(app.describe(), 3, found.size());
        return found;
    }

    private static void collect(View view, Class<?> type, List<View> found) {
        // Adds the view itself and then every matching descendant, depth first.
        if (type.isInstance(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    private void waitForFragment(Class<?> cls) {
        if (!app.runUntil(() -> app.fragments().stream().anyMatch(cls::isInstance), 5000)) {
            // The failure message describes the screen that was reached instead.
            throw new AssertionError("expected " + cls.getSimpleName() + " but the screen is " + app.describe());
        }
    }

    private void waitForDialog(String text) {
        if (!app.runUntil(() -> app.dialogTexts().contains(text), 3000)) {
            throw new AssertionError("expected a dialog with \"" + text + "\" but the screen is " + app.describe());
        }
    }

    // ------------------------------------------------------------------ data

    /** One flight a day from the given day on, XS100, XS101, ..., in the stand-in's roster format. */
    private static String flights(LocalDate from, int days) {
        StringBuilder roster = new StringBuilder();
        for (int i = 0; i < days; i++) {
            // From day D with 2 days, this gives "D;XS100;AMS;LHR;08:00;09:10" and the same line
            // for D + 1 with XS101.
            roster.append(from.plusDays(i)).append(";XS").append(100 + i).append(";AMS;LHR;08:00;09:10\n");
        }
        return roster.toString();
    }

    /** A roster page a download kept in html/, "from_to_downloadTime_.html", from the day to a week later. */
    private File rosterPage(LocalDate from) throws Exception {
        // Formats both dates with the app's own name pattern; the last part of the name is a fixed
        // download time.
        java.time.format.DateTimeFormatter name = java.time.format.DateTimeFormatter.ofPattern(
                aero.crewlounge.connect.common.constants.DateFormat.HTML_NAME_DATE_FORMAT.toPattern());
        File page = new File(context.getExternalFilesDir(null), "html/" + name.format(from) + "_" + name.format(from.plusDays(7)) + "_1900000000_.html");
        FileUtils.writeStringToFile(page, "<html><body>roster</body></html>", "UTF-8");
        return page;
    }

    /** The duties stored on the device, in start order. */
    private List<Event> localEvents() {
        List<Event> events = new EventsDataAccess(context).getAllEvent();
        // Sorted by start in UTC seconds rather than left in database order.
        events.sort((a, b) -> Integer.compare(a.getStartUTC(), b.getStartUTC()));
        return events;
    }

    private static List<String> codes(List<Event> events) {
        List<String> codes = new ArrayList<>();
        for (Event e : events) {
            codes.add(e.getEventCode());
        }
        return codes;
    }

    private static String day(Event e) {
        // Whole days since the epoch in UTC; 90000 seconds gives epoch day 1.
        return LocalDate.ofEpochDay(e.getStartUTC() / 86400L).toString();
    }

    private int count(String request) {
        // Counts exact matches of a "METHOD path" entry in the request log.
        return Collections.frequency(app.cloud.requests(), request);
    }

    private static <T> T last(List<T> list) {
        // Fails with a message when no intent was sent to another app.
        assertFalse("nothing was sent to another app", list.isEmpty());
        return list.get(list.size() - 1);
    }
}
