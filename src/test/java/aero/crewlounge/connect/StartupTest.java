/*
 * Drives a cold launch of the app under Robolectric and checks which screen it settles on in three
 * start states: first run, privacy already accepted with a stored company id, and privacy accepted
 * while offline. Each test seeds shared preferences before app.launch(), because the launch route
 * reads them, and tearDown stops the driver after every test.
 */
package aero.crewlounge.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import aero.crewlounge.connect.mvp.view.activities.MainLoginActivity;
import aero.crewlounge.connect.mvp.view.activities.PrivacyDisclosureActivity;
import aero.crewlounge.connect.mvp.view.fragments.MainLoginFragment;
import aero.crewlounge.connect.util.StorageUtils;

import android.content.Context;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The launcher routes through the privacy disclosure to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    /**
     * Recreated in setUp, so every test launches a fresh driver with its own request log.
     */
    private AppDriver app;
    private Context context;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void firstLaunchShowsPrivacyDisclosureThenLogin() {
        app.launch();
        app.waitFor(PrivacyDisclosureActivity.class, 5000);

        // Accepting the disclosure is the step that leads on to the login screen, which the next
        // wait checks.
        app.click("btnAccept");

        app.waitFor(MainLoginActivity.class, 5000);
        assertTrue(app.fragments().get(0) instanceof MainLoginFragment);
        // The acceptance must be persisted, because the second test shows that a stored true flag
        // skips the disclosure.
        assertTrue(StorageUtils.getBooleanFromSharedPref(context, "pref_start_privacy_disclosure", false));
    }

    @Test
    public void acceptedPrivacyWithoutTokenGoesStraightToLoginWithTheAirlineDetail() throws Exception {
        StorageUtils.writeBooleanToSharedPref(context, "pref_start_privacy_disclosure", true);
        // The launch is expected to request the airline detail for this stored company id, 101, as
        // the request check below shows.
        StorageUtils.writeIntToSharedPref(context, "pref_company_int", 101);

        app.launch();
        app.waitFor(MainLoginActivity.class, 5000);

        assertTrue(app.cloud.requests().contains("GET /airlines/interfaces/101"));
        String detail = FileUtils.readFileToString(new File(context.getFilesDir(), "AirlineDetail"), "UTF-8");
        assertTrue(detail, detail.contains("Stand-in Air"));
    }

    @Test
    public void withoutNetworkTheSplashStillRoutes() {
        StorageUtils.writeBooleanToSharedPref(context, "pref_start_privacy_disclosure", true);
        // Offline, the launch must still reach the login screen, yet call the cloud zero times and
        // write no AirlineDetail file.
        app.setOnline(false);

        app.launch();
        app.waitFor(MainLoginActivity.class, 5000);

        assertEquals(0, app.cloud.requests().size());
        assertFalse(new File(context.getFilesDir(), "AirlineDetail").exists());
    }
}
