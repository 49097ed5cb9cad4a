/*
 * Drives the app through its login screens under Robolectric with an AppDriver whose cloud side
 * holds accounts, can expire, invalidate or pause them, and logs each request as a "METHOD /path"
 * string. Each test seeds an account, walks the UI through logIn or logInToDashboard, and then
 * checks three things: the shared preferences the app wrote (tokens, names, encrypted
 * credentials), the requests counted by count, and the screen reached. waitForFragment and
 * waitForDialog poll the driver and fail with its description of what is shown instead. setUp
 * builds a fresh driver for every test and tearDown stops it.
 */
package aero.crewlounge.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import aero.crewlounge.connect.mvp.view.activities.LoginActivity;
import aero.crewlounge.connect.mvp.view.activities.MainActivity;
import aero.crewlounge.connect.mvp.view.activities.MainLoginActivity;
import aero.crewlounge.connect.mvp.view.activities.PauseActivity;
import aero.crewlounge.connect.mvp.view.activities.SettingNavigationActivity;
import aero.crewlounge.connect.mvp.view.activities.SettingPrivacyActivity;
import aero.crewlounge.connect.mvp.view.fragments.FragmentCitizenShipUpdate;
import aero.crewlounge.connect.mvp.view.fragments.FragmentTermOfUse;
import aero.crewlounge.connect.mvp.view.fragments.Login2FaFragment;
import aero.crewlounge.connect.mvp.view.fragments.RegisWatchVideoFragment;
import aero.crewlounge.connect.mvp.view.fragments.TwoFaFragment;
import aero.crewlounge.connect.util.SecurityUtils;
import aero.crewlounge.connect.util.StorageUtils;

import android.content.Context;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import standin.cloud.Account;

/**
 * Log in with the cloud account, the two-factor PIN, the terms of use,
 * citizenship and country, the session's expiry and invalidation, and a paused account.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Every seeded account gets these credentials and every login types them; the wrong-login test
     * changes one of them at a time to reach each error dialog.
     */
    private static final String EMAIL = "crew@example.com";
    private static final String PASSWORD = "secret1";
    /**
     * Citizenship and country code given to known accounts, and expected back after the
     * citizenship screen once "Dutch" and "Netherlands" are chosen.
     */
    private static final int DUTCH = 528;

    private AppDriver app;
    private Context context;
    private String deviceId;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        context = RuntimeEnvironment.getApplication();
        // The device's ANDROID_ID as Robolectric reports it; passing it to trustDevice lets the
        // cloud accept this device without a mailed PIN, while accounts not given it stop at
        // TwoFaFragment.
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Stored as true before any launch, so every test starts with the same value of this flag.
        StorageUtils.writeBooleanToSharedPref(context, "pref_start_privacy_disclosure", true);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** An account that has done its first login: terms accepted, citizenship and country set. */
    private Account knownAccount() {
        // Seeds the cloud and returns the account, so callers can go on chaining setters such as
        // trustDevice or setPaused.
        return app.cloud.addAccount(EMAIL, PASSWORD, "Anna", "Pilot").setTermsAccepted(true)
                .setCitizenship(DUTCH).setCountry(DUTCH);
    }

    /** From the launch through the login form, ending with the tap on "Log in". */
    private void logIn(String email, String password) {
        // Waits up to 5 s for the login landing screen before the first click, since btnLogin is
        // looked up on it.
        app.launch();
        app.waitFor(MainLoginActivity.class, 5000);
        app.click("btnLogin");
        app.type("edtEmail", email);
        app.type("edtPassword", password);
        app.click("btnSignIn");
    }

    /** A known account logs in from a trusted device and goes on to the dashboard. */
    private void logInToDashboard() {
        // The trusted device skips the PIN step, so the first screen after the login is the video
        // fragment, whose btnContinue leads to MainActivity.
        knownAccount().trustDevice(deviceId);
        logIn(EMAIL, PASSWORD);
        waitForFragment(RegisWatchVideoFragment.class);
        app.click("btnContinue");
        app.waitFor(MainActivity.class, 5000);
    }

    private void waitForFragment(Class<? extends Fragment> cls) {
        // runUntil's result tells whether the condition held within 5 s; on false the message
        // carries app.describe(), so a failure shows which screen came up instead.
        if (!app.runUntil(() -> app.fragments().stream().anyMatch(cls::isInstance), 5000)) {
            throw new AssertionError("expected " + cls.getSimpleName() + " but the screen is " + app.describe());
        }
    }

    private void waitForDialog(String text) {
        // Same polling as waitForFragment but for 3 s, matching the exact dialog text.
        if (!app.runUntil(() -> app.dialogTexts().contains(text), 3000)) {
            throw new AssertionError("expected a dialog with \"" + text + "\" but the screen is " + app.describe());
        }
    }

    private String pref(String key) {
        // Uses "" as the default, so an unset key and one written empty both compare equal to "".
        return StorageUtils.getStringFromSharedPref(context, key, "");
    }

    private int count(String request) {
        // Counts exact matches in the cloud's request log; e.g. two profile fetches make
        // count("GET /users") return 2.
        return Collections.frequency(app.cloud.requests(), request);
    }

    @Test
    public void goodLoginStoresTheSessionAndReachesTheDashboard() throws Exception {
        Account account = knownAccount().trustDevice(deviceId);
        // A stale 30 is stored first, so the expected 0 below shows the login rewrote it.
        StorageUtils.writeIntToSharedPref(context, "pref_license_day", 30);

        logIn(EMAIL, PASSWORD);

        waitForFragment(RegisWatchVideoFragment.class);
        // The stored token must split into three dot-separated parts; the temporary slot stays
        // empty because neither the terms nor the citizenship held the login back.
        assertEquals(3, pref("pref_asset_token").split("\\.").length);
        assertEquals("", pref("pref_asset_token_temporary"));
        assertFalse(pref("pref_refresh_token").isEmpty());
        assertEquals("Anna", pref("FirstName"));
        assertEquals("Pilot", pref("LastName"));
        assertEquals(account.getUserId(), pref("pref_user_id"));
        // The email and password are kept under the keys C0 and D0 in SecurityUtils' encrypted
        // form; decrypting must give back what was typed.
        assertEquals(EMAIL, SecurityUtils.decrypt(pref("C0")));
        assertEquals(PASSWORD, SecurityUtils.decrypt(pref("D0")));
        // No licence module in the answer: the licence days go to 0, whatever was stored before.
        assertEquals(0, StorageUtils.getIntFromSharedPref(context, "pref_license_day", -1));
        // The profile is fetched with the new token and its airline code stored (none yet).
        assertEquals(1, count("GET /users"));
        // The default "not fetched" differs from "", so this passes only if the profile fetch
        // wrote the empty airline code.
        assertEquals("", StorageUtils.getStringFromSharedPref(context, "pref_icao_verified", "not fetched"));

        app.click("btnContinue");
        app.waitFor(MainActivity.class, 5000);
        assertTrue(StorageUtils.getBooleanFromSharedPref(context, "pref_first_run", false));
    }

    @Test
    public void wrongPasswordOrUnknownEmailShowTheAppsMessageAndStoreNothing() {
        knownAccount().trustDevice(deviceId);

        // Both failures use the same form: after the wrong-password dialog the fields are retyped
        // and sent again, this time with an unknown email and the right password.
        logIn(EMAIL, "wrong");
        waitForDialog(context.getString(R.string.password_incorrect));

        app.type("edtEmail", "nobody@example.com");
        app.type("edtPassword", PASSWORD);
        app.click("btnSignIn");
        waitForDialog(context.getString(R.string.email_incorrect));

        // After either failure the login stays on Login2FaFragment, and neither the token nor the
        // encrypted email is written.
        assertTrue(app.fragments().get(0) instanceof Login2FaFragment);
        assertEquals("", pref("pref_asset_token"));
        assertEquals("", pref("C0"));
    }

    @Test
    public void emptyEmailIsRefusedBeforeAnyCall() {
        knownAccount();

        // Two spaces count as empty; the toast together with a zero count for the login request
        // shows that the check runs before POST /public/2fa-connect.
        logIn("  ", PASSWORD);
        app.runFor(300);

        assertEquals(context.getString(R.string.login_enter_email), app.toast());
        assertEquals(0, count("POST /public/2fa-connect"));
    }

    @Test
    public void newDeviceNeedsTheMailedPinAndAWrongPinIsRefused() {
        knownAccount();

        logIn(EMAIL, PASSWORD);
        waitForFragment(TwoFaFragment.class);
        assertEquals("", pref("pref_asset_token"));
        // Verify stands under the PIN field it sends
        assertTrue(app.view("edtPin").getTop() < app.view("btnLogin2Fa").getTop());

        // Fewer than six digits never reach the cloud.
        app.type("edtPin", "123");
        // Checked right after the click with no waiting, and no verify request is counted: the
        // six-digit rule is applied in the app.
        app.click("btnLogin2Fa");
        assertTrue(app.describe(), app.dialogTexts().contains("The PIN number must be 6 digits!"));
        assertEquals(0, count("POST /public/2fa-verify"));

        String pin = app.cloud.lastPin(EMAIL);
        // Picks a PIN that is sure to differ from the mailed one: if the mailed PIN is 999999 the
        // test types 999998, otherwise it types 999999.
        app.type("edtPin", pin.equals("999999") ? "999998" : "999999");
        app.click("btnLogin2Fa");
        waitForDialog("Wrong PIN");
        assertTrue(app.fragments().get(0) instanceof TwoFaFragment);
        assertEquals("", pref("pref_asset_token"));

        // A resent PIN is the one that lets the device in.
        app.click("btnResend");
        // The resend mails a fresh PIN, which lastPin reads back once the "Resend Email" dialog
        // shows, so the PIN typed next is the resent one.
        waitForDialog("Resend Email");
        app.type("edtPin", app.cloud.lastPin(EMAIL));
        app.click("btnLogin2Fa");
        waitForFragment(RegisWatchVideoFragment.class);
        assertFalse(pref("pref_asset_token").isEmpty());
    }

    @Test
    public void aMailedPinThatBeginsWithZeroLetsTheDeviceIn() {
        knownAccount();

        logIn(EMAIL, PASSWORD);
        waitForFragment(TwoFaFragment.class);
        // Replaces the mailed PIN with one beginning with 0 while the PIN screen is open; the
        // device gets in only if all six digits, leading zero included, reach the cloud intact.
        app.cloud.mailPin(EMAIL, "012345");
        app.type("edtPin", "012345");
        app.click("btnLogin2Fa");
        waitForFragment(RegisWatchVideoFragment.class);
    }

    @Test
    public void termsMustBeAcceptedBeforeTheTokenIsUsed() {
        // Like knownAccount but without setTermsAccepted, so the terms screen comes before the
        // dashboard.
        app.cloud.addAccount(EMAIL, PASSWORD, "Anna", "Pilot").setCitizenship(DUTCH).setCountry(DUTCH).trustDevice(deviceId);

        logIn(EMAIL, PASSWORD);
        waitForFragment(FragmentTermOfUse.class);
        // Until the terms are accepted, the new token sits in the temporary slot only; accepting
        // must move that same token into pref_asset_token and mark the terms accepted in the
        // cloud.
        String temporary = pref("pref_asset_token_temporary");
        assertFalse(temporary.isEmpty());
        assertEquals("", pref("pref_asset_token"));

        app.click("btnAccept");

        waitForFragment(RegisWatchVideoFragment.class);
        assertTrue(app.cloud.account(EMAIL).isTermsAccepted());
        assertEquals(temporary, pref("pref_asset_token"));
    }

    @Test
    public void theProfileIsFetchedWithTheNewTokenWhileTheTermsAreStillToAccept() {
        // The terms are not accepted but a verified airline is set, to show the airline code is
        // stored while the token is still temporary.
        app.cloud.addAccount(EMAIL, PASSWORD, "Anna", "Pilot").setCitizenship(DUTCH).setCountry(DUTCH)
                .setVerifiedAirline("XSA", "Stand-in Air").trustDevice(deviceId);

        logIn(EMAIL, PASSWORD);
        waitForFragment(FragmentTermOfUse.class);

        assertEquals("", pref("pref_asset_token"));
        assertEquals("XSA", pref("pref_icao_verified"));
    }

    @Test
    public void citizenshipAndCountryAreSetBeforeTheTokenIsUsed() {
        app.cloud.addAccount(EMAIL, PASSWORD, "Anna", "Pilot").setTermsAccepted(true).trustDevice(deviceId);

        logIn(EMAIL, PASSWORD);
        waitForFragment(FragmentCitizenShipUpdate.class);
        String temporary = pref("pref_asset_token_temporary");
        assertEquals("", pref("pref_asset_token"));
        // Waits for both list requests and then 300 ms more, so the spinners are filled before the
        // selections; runUntil's result is not checked here.
        app.runUntil(() -> count("GET /public/countries") + count("GET /public/citizenships") == 2, 3000);
        app.runFor(300);

        // Submit stays off until both lists have a choice.
        app.select("spinnerCity", "Dutch");
        assertFalse(app.view("btnSubmit").isEnabled());
        app.select("spinnerCountry", "Netherlands");
        assertTrue(app.view("btnSubmit").isEnabled());
        app.click("btnSubmit");

        waitForFragment(RegisWatchVideoFragment.class);
        // Submitting stores both choices in the cloud and moves the temporary token into
        // pref_asset_token, as accepting the terms does.
        assertEquals(DUTCH, app.cloud.account(EMAIL).getCitizenship());
        assertEquals(DUTCH, app.cloud.account(EMAIL).getCountry());
        assertEquals(temporary, pref("pref_asset_token"));
    }

    @Test
    public void expiredTokenIsRenewedOnceAndTheRepeatedCallIsAnswered() {
        logInToDashboard();
        String oldToken = pref("pref_asset_token");
        // Marks the current token expired in the cloud, so the privacy screen's next authenticated
        // call must renew it.
        app.cloud.expireToken(EMAIL);

        app.click("image_menu");
        app.waitFor(SettingNavigationActivity.class, 3000);
        app.click("setting_navigation_privacy");
        app.waitFor(SettingPrivacyActivity.class, 3000);
        app.runUntil(() -> !pref("pref_asset_token").equals(oldToken), 3000);

        assertNotEquals(oldToken, pref("pref_asset_token"));
        assertEquals(1, count("POST /public/get-new-token"));

        // The user opens the screen again: the call goes through with the new token.
        int profileCalls = count("GET /users");
        app.current().onBackPressed();
        app.waitFor(SettingNavigationActivity.class, 3000);
        app.click("setting_navigation_privacy");
        app.waitFor(SettingPrivacyActivity.class, 3000);
        app.runUntil(() -> count("GET /users") > profileCalls, 3000);
        app.runFor(300);
        // Still one renewal after the second visit: the new token is accepted, the screen stays
        // open and no dialog appears.
        assertEquals(1, count("POST /public/get-new-token"));
        assertTrue(app.current() instanceof SettingPrivacyActivity);
        assertTrue(app.describe(), app.dialogTexts().isEmpty());
    }

    @Test
    public void invalidTokenSendsTheUserBackToLogin() {
        logInToDashboard();
        // A nonzero value, so the reset to "0" checked below is visible.
        StorageUtils.writeStringToSharedPref(context, "pref_time_sync_event", "1700000000");
        // Unlike expireToken, this token is not renewed; the app is expected to leave for
        // LoginActivity.
        app.cloud.invalidateToken(EMAIL);

        app.click("image_menu");
        app.waitFor(SettingNavigationActivity.class, 3000);
        app.click("setting_navigation_privacy");

        app.waitFor(LoginActivity.class, 3000);
        waitForFragment(Login2FaFragment.class);
        // The ended session leaves three things behind: "invalid" in pref_invalid_token, "0" in
        // the sync-time preference, and the invalid-token dialog on screen.
        assertEquals("invalid", pref("pref_invalid_token"));
        assertEquals("0", pref("pref_time_sync_event"));
        assertTrue(app.describe(), app.dialogTexts().contains(context.getString(R.string.error_token_invalid_message)));
        // Roster-change notices for the ended session are switched off.
        assertEquals(1, count("PATCH /airlines/setting/notification/roster/disable"));

        // Logging in again starts a new session and clears the mark.
        app.type("edtEmail", EMAIL);
        app.type("edtPassword", PASSWORD);
        app.click("btnSignIn");
        // The device is still trusted, so the new login goes straight to MainActivity and clears
        // the invalid mark back to "".
        app.waitFor(MainActivity.class, 5000);
        assertEquals("", pref("pref_invalid_token"));
    }

    @Test
    public void pausedAccountOpensThePauseScreen() {
        // A trusted but paused account gets the pause screen instead of the dashboard and no
        // stored token; closing that screen returns to the login landing screen.
        knownAccount().trustDevice(deviceId).setPaused(true);

        logIn(EMAIL, PASSWORD);

        app.waitFor(PauseActivity.class, 5000);
        assertEquals("", pref("pref_asset_token"));
        app.click("btnClose");
        app.waitFor(MainLoginActivity.class, 3000);
    }
}
