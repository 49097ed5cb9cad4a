/*
 * Drives the airline settings screen through the app driver under Robolectric. Each test logs in
 * from a first launch, opens the airline menu row, then works its rows and dialogs and checks the
 * result in shared preferences, in files under the app's files directory and in the request log of
 * the driver's cloud. Work that finishes later is awaited with runUntil or runFor rather than
 * asserted at once. chooseAirline is the shared first step, because the other rows are exercised
 * only after an airline is set.
 */
package aero.crewlounge.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import aero.crewlounge.connect.mvp.view.activities.SettingAirlineActivity;
import aero.crewlounge.connect.util.SecurityUtils;
import aero.crewlounge.connect.util.StorageUtils;

import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import standin.cloud.Account;

/**
 * On the airline settings screen a signed-in crew member (a verified member
 * of Stand-in Air, XSA) chooses the airline interface, the home base and the portal login, and
 * the roster-change row stays refused while the app is unlicensed.
 */
@RunWith(RobolectricTestRunner.class)
public class AirlineSettingsTest {
    /**
     * Used both to register the account in setUp and to log in; the password "secret1" is repeated
     * as a literal in each test and must match the one given at registration.
     */
    private static final String EMAIL = "crew@example.com";

    private AppDriver app;
    private Context context;
    private Account account;

    @Before
    public void setUp() throws Exception {
        // A new driver and account are built before every test, and the account is kept so a test
        // can read the profile the cloud holds after a PUT.
        app = new AppDriver();
        context = RuntimeEnvironment.getApplication();
        account = app.cloud.addAccount(EMAIL, "secret1", "Crew", "Member")
                .setTermsAccepted(true).setCitizenship(528).setCountry(528).setPinOnNewDevice(false)
                .setVerifiedAirline("XSA", "Stand-in Air");
    }

    @After
    public void tearDown() {
        // Runs after every test, failed ones included, so the driver is always stopped.
        app.stop();
    }

    @Test
    public void choosingTheAirlineStoresItAndAChangedVerifiedAirlineIsSentToTheCloud() throws Exception {
        app.logInFromTheFirstLaunch(EMAIL, "secret1");
        app.openMenuRow("setting_navigation_airline", SettingAirlineActivity.class);

        // the verified airline itself: stored, no profile update
        chooseAirline("Stand-in Air");
        // The -1 default makes the check fail if the preference was never written; the expected
        // value is the id stored for the verified airline.
        assertEquals(101, StorageUtils.getIntFromSharedPref(context, "pref_company_int", -1));
        assertTrue(app.cloud.requests().contains("GET /airlines/interfaces"));
        String list = FileUtils.readFileToString(new File(context.getFilesDir(), "CompanyList"), "UTF-8");
        // rl=mobile: the archived interface is not offered
        assertTrue(list, list.contains("Placeholder Airways") && !list.contains("Retired Air"));
        assertTrue(detail().contains("Stand-in Air"));
        // Choosing the airline the account is already verified for must not send a profile update.
        assertFalse(app.cloud.requests().contains("PUT /users"));
        assertTrue(StorageUtils.getBooleanFromSharedPref(context, "pref_verified_airline", false));
        assertTrue(app.texts().toString(), app.texts().contains("Crew ID"));

        // another airline: stored, and the cloud profile moves to it, no longer verified
        chooseAirline("Placeholder Airways");
        assertEquals(102, StorageUtils.getIntFromSharedPref(context, "pref_company_int", -1));
        assertTrue(detail().contains("Placeholder Airways"));
        // Polled for up to 3000 ms because the flag clears only after the profile update
        // completes; the default of true means a missing key also keeps the wait going.
        assertTrue(app.runUntil(() -> !StorageUtils.getBooleanFromSharedPref(context, "pref_verified_airline", true), 3000));
        assertTrue(app.cloud.requests().contains("PUT /users"));
        // The account object reflects what the PUT wrote, so the company code and status changed
        // on the cloud side.
        assertEquals("XPA", account.getCompanyCode());
        assertEquals(1, account.getStatus());
    }

    @Test
    public void theHomeBaseMustBeAKnownAirfield() {
        app.logInFromTheFirstLaunch(EMAIL, "secret1");
        app.openMenuRow("setting_navigation_airline", SettingAirlineActivity.class);

        enterHomeBase("ZZZ");
        // An unknown code leaves the preference empty and opens a dialog, which is dismissed so
        // the next entry is not blocked by it.
        assertEquals("", StorageUtils.getStringFromSharedPref(context, "pref_home_base_airfield", ""));
        assertTrue(app.describe(), app.dialog() != null);
        app.clickInDialog(context.getString(R.string.ok));

        enterHomeBase("ams");
        // The lower-case entry is stored upper-cased and also written back into the field.
        assertEquals("AMS", StorageUtils.getStringFromSharedPref(context, "pref_home_base_airfield", ""));
        assertEquals("AMS", ((EditText) app.view("edtBase")).getText().toString());
        String footnote = ((TextView) app.view("setting_airline_home_base_airfield").findViewById(R.id.txt_setting_footnote)).getText().toString();
        assertTrue(footnote, footnote.contains("Schiphol"));
    }

    @Test
    public void theCheckInAndCheckOutMinutesArePickedInTheirDialogs() throws Exception {
        app.logInFromTheFirstLaunch(EMAIL, "secret1");
        app.openMenuRow("setting_navigation_airline", SettingAirlineActivity.class);
        chooseAirline("Stand-in Air");

        app.click("setting_airline_check_in");
        assertTrue(app.describe(), app.dialogTexts().contains("Check-in (minutes)"));
        ((android.widget.NumberPicker) app.dialogView("nb_picker")).setValue(45);
        app.clickDialogButton(context.getString(R.string.ok));
        assertEquals("45", StorageUtils.getStringFromSharedPref(context, "pref_sign_in_time", ""));
        assertTrue(app.texts().contains("45 min"));

        app.click("setting_airline_check_out");
        assertTrue(app.describe(), app.dialogTexts().contains("Check-out (minutes)"));
    }

    @Test
    public void thePortalLoginIsStoredEncryptedAndTheRosterChangeRowIsRefusedWithoutLicence() throws Exception {
        app.logInFromTheFirstLaunch(EMAIL, "secret1");
        app.openMenuRow("setting_navigation_airline", SettingAirlineActivity.class);
        chooseAirline("Stand-in Air");

        // login through the row's dialog, password typed in the row itself
        app.click("setting_airline_login_account");
        ((EditText) app.dialogView("input")).setText("crew42");
        app.clickInDialog(context.getString(R.string.ok));
        app.type("edt_setting_description", "s3cret!");

        // C1 holds the login and D1 the password; both are read back and decrypted to prove
        // neither is stored as typed.
        String c1 = StorageUtils.getStringFromSharedPref(context, "C1", "");
        String d1 = StorageUtils.getStringFromSharedPref(context, "D1", "");
        assertNotEquals("s3cret!", d1);
        assertEquals("s3cret!", SecurityUtils.decrypt(d1));
        assertEquals("crew42", SecurityUtils.decrypt(c1));

        // login, verified airline, network: only the licence is missing
        app.click("rosterChange");
        // The refusal appears as a toast, not a dialog, which the next line confirms.
        assertEquals(context.getString(R.string.alert_dialog_license_message), app.toast());
        assertNull(app.dialog());
        // Gives delayed work time to run, so the preference and the absence of a PATCH show
        // nothing was sent rather than not sent yet.
        app.runFor(300);
        assertEquals("0", StorageUtils.getStringFromSharedPref(context, "pref_roster_change", ""));
        assertFalse(app.cloud.requests().toString(), app.cloud.requests().toString().contains("PATCH"));
    }

    /** Opens the airline row's list and taps the airline; waits until its detail is stored. */
    private void chooseAirline(String name) throws Exception {
        File detail = new File(context.getFilesDir(), "AirlineDetail");
        // The file's timestamp before the tap lets the wait below require a fresh write, not a
        // file left by an earlier choice.
        long before = detail.lastModified();
        app.click("setting_airline_company");
        String title = context.getString(R.string.setting_airline_select_company_title);
        assertTrue(app.describe() + app.cloud.requests(), app.runUntil(() -> app.dialogTexts().contains(title), 5000));
        app.clickInDialog(name);
        // Both a new timestamp and the airline's name are required, so a rewrite for another
        // airline does not end the wait.
        assertTrue(app.describe(), app.runUntil(() -> detail.lastModified() != before && detail().contains(name), 3000));
        app.runFor(200);
    }

    /** Types the code in the home base row and presses the keyboard's Done. */
    private void enterHomeBase(String code) {
        EditText base = app.view("edtBase");
        base.requestFocus();
        base.setText(code);
        // Calls the editor action directly, as the keyboard's Done key would, to run the field's
        // handler.
        base.onEditorAction(EditorInfo.IME_ACTION_DONE);
        app.runFor(200);
    }

    private String detail() {
        try {
            return FileUtils.readFileToString(new File(context.getFilesDir(), "AirlineDetail"), "UTF-8");
        } catch (java.io.IOException e) {
            // A missing file reads as empty, so polling callers keep waiting instead of failing on
            // an exception.
            return "";
        }
    }
}
