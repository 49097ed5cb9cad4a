package aero.crewlounge.connect;

import static aero.crewlounge.connect.AppDriver.duty;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aero.crewlounge.connect.common.constants.DutyType;
import aero.crewlounge.connect.mvp.db.EventsDataAccess;
import aero.crewlounge.connect.mvp.db.RosterShareDataAccess;
import aero.crewlounge.connect.mvp.model.service.CrewListCompany;
import aero.crewlounge.connect.mvp.view.activities.ChatCheckActivity;
import aero.crewlounge.connect.mvp.view.activities.CrewMemberActivity;
import aero.crewlounge.connect.mvp.view.activities.EventInfoActivity;
import aero.crewlounge.connect.mvp.view.activities.FullScreenPictureActivity;
import aero.crewlounge.connect.mvp.view.activities.MainActivity;
import aero.crewlounge.connect.mvp.view.activities.PictureWeekActivity;
import aero.crewlounge.connect.mvp.view.activities.PinLockActivity;
import aero.crewlounge.connect.mvp.view.activities.RosterShareActivity;
import aero.crewlounge.connect.mvp.view.activities.RosterShareCompareNewActivity;
import aero.crewlounge.connect.mvp.view.activities.RosterShareInviteCrewActivity;
import aero.crewlounge.connect.mvp.view.activities.RosterShareInviteFamilyActivity;
import aero.crewlounge.connect.mvp.view.activities.SettingUserAccountActivity1;
import aero.crewlounge.connect.mvp.view.adapters.FriendsTodayAdapter;
import aero.crewlounge.connect.util.StorageUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The roster share hub, share requests, invite links, comparing rosters, secret
 * colleagues, the crew directory, crew chat, the chat account, flight swaps, hotel room numbers,
 * flight share and the picture of the week; then the rules they rest on (licence and
 * verified-airline gates, requests and shares changing the lists, the saved order).
 * Anna (the user) and her colleagues are verified members of Stand-in Air in the cloud stand-in,
 * which grants no licence.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {
    private static final String EMAIL = "crew@example.com";
    private static final String BOB = "bob@example.com";
    private static final String CLEO = "cleo@example.com";

    /** The start and end of a JPEG file, as a profile picture. */
    private static final byte[] JPEG = {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9};

    private AppDriver app;
    private Context context;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        context = RuntimeEnvironment.getApplication();
        // The app's database helpers are singletons that outlive a test (on a device, the process).
        new EventsDataAccess(context).deleteAllEvents();
        java.lang.reflect.Field share = RosterShareDataAccess.class.getDeclaredField("mInstance");
        share.setAccessible(true);
        share.set(null, null);
        app.cloud.addAccount(EMAIL, "secret1", "Anna", "Pilot").setTermsAccepted(true).setCitizenship(528)
                .setCountry(528).setPinOnNewDevice(false).setVerifiedAirline("XSA", "Stand-in Air").setEmployee("1001", 1);
        app.cloud.addAccount(BOB, "secret2", "Bob", "Captain").setVerifiedAirline("XSA", "Stand-in Air")
                .setEmployee("2002", 1).setPicture(JPEG);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    // ------------------------------------------------------------------ tests

    /** The hub from the dashboard's Share tile lists a sharing colleague; a tap shows the duties of today. */
    @Test
    public void hubShowsTheDutiesOfASharingColleague() {
        app.cloud.addRoster(BOB, today() + ";XS100;AMS;LHR;10:00;11:30\n");
        shareWithBob();
        logIn();

        openHub();
        assertTrue(app.describe(), app.texts().contains("Bob Captain"));
        assertTrue(shown("ll_friends_today"));

        app.clickInRow("Bob Captain", "llBackground");
        assertTrue(app.describe(), app.runUntil(() -> app.texts().contains("XS100"), 5000));
        assertTrue(app.cloud.requests().contains("GET /connect/shares/events"));

        // the flight's live status: a tap on the flight shows its trackers, and its tracker page opens
        app.clickText("XS100");
        app.click("tvFlightStats");
        assertTrue(app.describe(), app.runUntil(() -> !app.outsideIntents().isEmpty(), 3000));
        LocalDate day = LocalDate.now(ZoneOffset.UTC);
        assertEquals("https://www.flightstats.com/v2/flight-tracker/XSA/100?year=" + day.getYear() + "&month=" + day.getMonthValue()
                + "&date=" + day.getDayOfMonth(), app.outsideIntents().get(app.outsideIntents().size() - 1).getDataString());
    }

    /** The request form takes the airline and employee ID; sending it stops at the licence. */
    @Test
    public void sendingAShareRequestStopsAtTheLicenceGate() {
        logIn();
        openHub();

        app.click("llInvite");
        assertEquals("Stand-in Air", ((TextView) app.popupView("edtAirline")).getText().toString());
        ((EditText) app.popupView("edt_employee_id")).setText("2002");
        app.popupView("btnSend").performClick();
        app.runFor(200);

        assertTrue(app.describe(), app.dialogTexts().contains(context.getString(R.string.expired_license)));
        app.clickInDialog(context.getString(R.string.my_account));
        app.waitFor(SettingUserAccountActivity1.class, 3000);
        assertFalse(app.cloud.requests().contains("POST /connect/shares/request"));
        assertEquals("none", app.cloud.shareState(EMAIL, BOB));
    }

    /** The crew invite link; the colleague who opens it shares rosters, the hub shows him after a refresh. */
    @Test
    public void crewInviteLinkSharesRostersWithTheColleagueWhoOpensIt() {
        logIn();
        openHub();

        app.click("llInviteCrew");
        app.waitFor(RosterShareInviteCrewActivity.class, 3000);
        assertTrue(app.runUntil(() -> ((ImageView) app.view("imgUrlShare")).getDrawable() != null, 3000));
        String text = sharedText();
        String link = text.substring(text.indexOf("http"), text.indexOf(' ', text.indexOf("http")));
        assertTrue(text, text.endsWith("(Anna Pilot)"));

        app.cloud.openLink(link, BOB);
        app.current().onBackPressed();
        app.waitFor(RosterShareActivity.class, 3000);
        app.pullToRefresh("swipe_refresh_layout");
        assertTrue(app.describe(), app.runUntil(() -> app.texts().contains("Bob Captain"), 3000));
        assertEquals("shared", app.cloud.shareState(EMAIL, BOB));
    }

    /** The family link; the friend's request to follow appears, and accepting makes a follower. */
    @Test
    public void familyLinkBringsAFollowRequestToAccept() {
        app.cloud.addAccount("mia@example.com", "secret3", "Mia", "Family");
        logIn();
        openHub();

        app.click("llInviteFamily");
        app.waitFor(RosterShareInviteFamilyActivity.class, 3000);
        assertTrue(app.runUntil(() -> ((ImageView) app.view("imgUrlShare")).getDrawable() != null, 3000));
        String text = sharedText();
        String link = text.substring(text.indexOf("http"), text.indexOf(' ', text.indexOf("http")));

        app.cloud.openLink(link, "mia@example.com");
        app.current().onBackPressed();
        app.waitFor(RosterShareActivity.class, 3000);
        assertTrue(app.describe(), app.runUntil(() -> shown("ll_friend_approv"), 3000));
        app.clickInRow("Mia Family", "tv_accpet");

        assertTrue(app.describe(), app.runUntil(() -> shown("ll_friends_view"), 3000));
        assertFalse(shown("ll_friend_approv"));
        assertEquals("following", app.cloud.followState(EMAIL, "mia@example.com"));
    }

    /** The arrow of a colleague opens the roster comparison, which needs a licence. */
    @Test
    public void comparingRostersStopsAtTheLicenceGate() {
        shareWithBob();
        logIn();
        openHub();

        app.clickInRow("Bob Captain", "ic_next");

        assertTrue(app.describe(), app.dialogTexts().contains(context.getString(R.string.expired_license)));
        app.runFor(300);
        assertFalse(app.current() instanceof RosterShareCompareNewActivity);
    }

    /** After the secret PIN, a colleague can be locked; hiding leaves him out of the list. */
    @Test
    public void secretColleagueIsHiddenBehindThePin() {
        app.cloud.account(EMAIL).setSecretPin("2468");
        shareWithBob();
        logIn();
        openHub();

        app.click("imgSecret");
        app.click("btn_show");
        app.waitFor(PinLockActivity.class, 3000);
        enterPin("1357");
        assertTrue(app.describe(), app.texts().contains("Wrong pin, try again."));
        enterPin("2468");
        app.waitFor(RosterShareActivity.class, 3000);
        assertEquals("Hide", ((TextView) app.view("btn_show")).getText().toString());

        app.clickInRow("Bob Captain", "ic_lock");
        app.click("btn_show");

        assertEquals("Show", ((TextView) app.view("btn_show")).getText().toString());
        assertFalse(app.describe(), app.texts().contains("Bob Captain"));
        // still hidden the next time
        app.current().onBackPressed();
        app.waitFor(MainActivity.class, 3000);
        openHub();
        assertFalse(app.describe(), app.texts().contains("Bob Captain"));
    }

    /** The crew directory (shown where the dashboard shows its screens) downloads the colleagues with a picture. */
    @Test
    public void crewDirectoryListsColleaguesAndTheProfileIsLicenceGated() {
        app.cloud.addAccount(CLEO, "secret4", "Cleo", "Purser").setVerifiedAirline("XSA", "Stand-in Air").setEmployee("3003", 2);
        app.cloud.addAccount("dan@example.com", "secret5", "Dan", "Other").setVerifiedAirline("XPA", "Placeholder Airways").setPicture(JPEG);
        logIn();

        showCrewDirectory();
        assertTrue(app.describe(), app.runUntil(() -> app.texts().contains("Download 2 other colleagues"), 3000));
        app.click("llDownload");

        assertTrue(app.describe(), app.runUntil(() -> app.texts().contains("Bob Captain"), 3000));
        assertFalse(app.texts().contains("Cleo Purser"));
        assertFalse(app.texts().contains("Dan Other"));
        app.clickInRow("Bob Captain", null);
        app.runFor(300);
        assertFalse(app.current() instanceof CrewMemberActivity);
    }

    /** The crew directory's fast scroll passes over a colleague without a name to the letter asked for. */
    @Test
    public void crewDirectoryFastScrollPassesOverAColleagueWithoutAName() {
        app.cloud.addAccount("nameless@example.com", "secret6", "", "").setVerifiedAirline("XSA", "Stand-in Air").setPicture(JPEG);
        logIn();
        showCrewDirectory();
        app.runUntil(() -> app.texts().contains("Download 2 other colleagues"), 3000);
        app.click("llDownload");
        assertTrue(app.describe(), app.runUntil(() -> app.texts().contains("Bob Captain"), 3000));

        SectionIndexer index = (SectionIndexer) app.<ListView>view("recycler_member").getAdapter();
        assertEquals("B", index.getSections()[1]);
        assertEquals("Bob", ((CrewListCompany) app.<ListView>view("recycler_member").getAdapter().getItem(index.getPositionForSection(1))).getFirstName());
    }

    /** On a tablet the crew directory finds a colleague by first and last name typed with a space between. */
    @Test
    @Config(qualifiers = "sw720dp-w1280dp-h800dp-land-xhdpi")
    public void tabletCrewDirectoryFindsAColleagueByFirstAndLastName() {
        logIn();
        showCrewDirectory();
        app.runUntil(() -> app.texts().contains("Download 1 other colleagues"), 3000);
        app.click("llDownload");
        assertTrue(app.describe(), app.runUntil(() -> app.texts().contains("Bob Captain"), 3000));

        app.type("company_fragment_et_search", "bob captain");
        app.runFor(300);

        assertTrue(app.describe(), app.texts().contains("Bob Captain"));
    }

    /** The dashboard's chat tile says the licence has expired and offers the account page. */
    @Test
    public void crewChatSaysTheLicenceExpired() {
        logIn();

        app.click("ll_main_chat");

        app.waitFor(ChatCheckActivity.class, 3000);
        assertTrue(app.describe(), app.texts().contains(context.getString(R.string.chat_check_license_expired)));
        app.click("btnAccount");
        app.waitFor(SettingUserAccountActivity1.class, 3000);
    }

    /**
     * The dashboard's Swaps tile, then a coming flight of the roster is offered with its
     * route and times; without a route nothing is posted; the posted swap is listed.
     */
    @Test
    public void flightSwapIsPostedForTheNextFlight() {
        long start = hourFromNow(30);
        logIn();
        app.storeDuties(duty("9101", DutyType.FLIGHT, "XS200", "AMS - LHR", start, start + 5400, "AMS", "LHR"));

        reopen();
        openSwaps();
        app.click("tvAdd");
        app.clickInDialog("XS200");
        app.waitForView("btnPostFlightSwap", 3000);
        assertEquals("AMS-LHR", ((EditText) app.view("edtRoute")).getText().toString());
        app.type("edtRoute", " ");
        app.click("btnPostFlightSwap");
        assertTrue(app.describe(), app.dialogTexts().contains(context.getString(R.string.flight_swap_empty_route)));
        app.clickInDialog(context.getString(R.string.ok));
        assertFalse(app.cloud.requests().contains("POST /connect/flight/swap"));

        app.type("edtRoute", "AMS-LHR");
        app.type("edtNote", "Any day next week");
        app.click("btnPostFlightSwap");

        assertTrue(app.describe(), app.runUntil(() -> "Create Flight Swap sucess".equals(app.toast()), 3000));
        assertEquals("[AMS AMS-LHR " + start + "-" + (start + 5400) + " Any day next week]", app.cloud.flightSwaps(EMAIL).toString());
        assertTrue(app.describe(), app.runUntil(() -> app.texts().contains("Anna Pilot"), 3000));
    }

    /** The room number typed on a later layover's hotel page goes to the cloud and into that layover's room list. */
    @Test
    public void hotelRoomNumberIsSharedWithTheCrew() {
        long flight = hourFromNow(2);
        logIn();
        app.storeDuties(duty("9201", DutyType.FLIGHT, "XS300", "AMS - LIS", flight, flight + 3600, "AMS", "LIS"),
                duty("9202", DutyType.HOTEL, "HTL", "Hotel", flight + 7200, flight + 86400, "LIS", "LIS"),
                duty("9203", DutyType.FLIGHT, "XS301", "LIS - OPO", flight + 90000, flight + 93600, "LIS", "OPO"),
                duty("9204", DutyType.HOTEL, "HTL", "Hotel", flight + 97200, flight + 2 * 86400, "OPO", "OPO"));
        reopen();
        app.click("llMyDuty");
        app.waitFor(EventInfoActivity.class, 3000);
        ViewPager pager = app.view("pager");
        // straight to the Porto page, so that the Lisbon page is let go and its button is not the one found
        pager.setCurrentItem(pager.getCurrentItem() + 3, false);
        app.waitForView("tv_submit_room", 3000);

        app.click("tv_submit_room");
        ((EditText) app.dialogView("edt_dialog_submit_room")).setText("1234");
        app.clickInDialog("Share with the crew");

        assertTrue(app.describe(), app.runUntil(() -> app.texts().contains("1234"), 3000));
        assertTrue(app.cloud.requests().contains("POST /connect/rooms"));
    }

    /** The crew on a flight open a profile (and its flight share) only with a licence. */
    @Test
    public void flightShareOfACrewMemberStopsAtTheLicenceGate() {
        long flight = hourFromNow(2);
        JsonObject withCrew = duty("9301", DutyType.FLIGHT, "XS400", "AMS - LHR", flight, flight + 3600, "AMS", "LHR");
        withCrew.getAsJsonObject("m").add("crew", com.google.gson.JsonParser.parseString(
                "[{\"c_nm\":\"Bob Captain\",\"c_id\":\"2002\",\"c_rk\":{\"type\":\"1\",\"translation\":\"Captain\"},\"c_fc\":\"CP\"}]"));
        logIn();
        app.storeDuties(withCrew);
        reopen();
        app.click("llMyDuty");
        app.waitFor(EventInfoActivity.class, 3000);
        assertTrue(app.describe(), app.runUntil(() -> app.texts().contains("Bob Captain"), 3000));

        app.clickInRow("Bob Captain", null);
        app.runFor(300);

        assertTrue(app.describe(), app.current() instanceof EventInfoActivity);
    }

    /** The picture of the week from a duty page, and the picture full screen. */
    @Test
    public void pictureOfTheWeekOpensFullScreen() {
        openPictureOfTheWeek();
        assertTrue(app.texts().contains("Stand-in Air"));
        assertTrue(app.cloud.requests().contains("GET /public/picture-of-week"));

        app.click("imgPictureWeek");
        app.waitFor(FullScreenPictureActivity.class, 3000);
        assertEquals(app.cloud.url() + "pictures/" + app.cloud.account(BOB).getUserId() + ".jpg",
                app.current().getIntent().getStringExtra("image_url"));
    }

    /** From a duty page to the picture of the week, which shows Bob's picture. */
    private void openPictureOfTheWeek() {
        long flight = hourFromNow(2);
        logIn();
        app.storeDuties(duty("9401", DutyType.FLIGHT, "XS500", "AMS - LHR", flight, flight + 3600, "AMS", "LHR"));
        reopen();
        app.click("llMyDuty");
        app.waitFor(EventInfoActivity.class, 3000);

        app.click("ll_instagram");
        app.waitFor(PictureWeekActivity.class, 3000);
        assertTrue(app.describe(), app.runUntil(() -> app.texts().contains("Bob Captain"), 3000));
    }

    /** The picture shown before (Pedro's) coming in late does not replace the new one (Bob's). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pictureOfTheWeekStaysTheNewOneWhenTheOneBeforeComesInLate() throws Exception {
        app.cloud.account(BOB).setPicture(png(Color.RED));
        // the picture stored before (Pedro's) comes from a server that answers only when told
        CountDownLatch late = new CountDownLatch(1);
        HttpServer before = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        before.createContext("/", exchange -> {
            try {
                late.await(10, TimeUnit.SECONDS);
                exchange.sendResponseHeaders(200, 0);
                exchange.getResponseBody().write(png(Color.BLUE));
            } catch (Exception stopped) {
                // the app gave up the picture
            }
            exchange.close();
        });
        before.start();
        StorageUtils.writeStringToSharedPref(context, "pref_last_picture_week_url", "http://127.0.0.1:" + before.getAddress().getPort() + "/pedro.png");
        openPictureOfTheWeek();
        ImageView picture = app.view("imgPictureWeek");
        assertTrue(app.runUntil(() -> centre(picture) == Color.RED, 5000));

        late.countDown();
        app.runUntil(() -> centre(picture) != Color.RED, 2000);
        before.stop(0);
        assertEquals(Color.RED, centre(picture));
    }

    private static byte[] png(int colour) {
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static int centre(ImageView view) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) return 0;
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /** On a tablet the picture of the week has its own layout; it reads as on a phone. */
    @Test
    @Config(qualifiers = "sw720dp-w1280dp-h800dp-land-xhdpi")
    public void pictureOfTheWeekOnATabletShowsNoPlaceholderWords() {
        openPictureOfTheWeek();
        assertTrue(app.describe(), app.texts().contains("Add my Instagram"));
        assertFalse(app.describe(), app.texts().contains("Setting"));

        // turned upright: the page stands once, in the upright layout
        RuntimeEnvironment.setQualifiers("+port");
        app.current().recreate();
        app.runFor(500);
        assertEquals(app.describe(), 1, app.fragments().size());
        assertEquals("tablet_portrait", app.fragments().get(0).getArguments().getString("screen_mode"));
    }

    /** The swaps of the home base come from the cloud; the own one is deleted here and there, a colleague's is contacted. */
    @Test
    public void flightSwapsAreListedAndTheOwnOneIsDeleted() {
        long start = hourFromNow(30);
        app.cloud.postFlightSwap(BOB, "AMS", "AMS-JFK", start, start + 30000, "");
        app.cloud.postFlightSwap(EMAIL, "AMS", "AMS-LHR", start, start + 5400, "");
        logIn();
        openSwaps();
        assertTrue(app.describe(), app.runUntil(() -> app.texts().contains("AMS-LHR") && app.texts().contains("AMS-JFK"), 3000));

        app.clickInRow("AMS-LHR", null);
        app.clickInRow("AMS-LHR", "btnDelete");

        assertTrue(app.describe(), app.runUntil(() -> !app.texts().contains("AMS-LHR"), 3000));
        assertEquals("[]", app.cloud.flightSwaps(EMAIL).toString());
        app.clickInRow("AMS-JFK", null);
        app.clickInRow("AMS-JFK", "btnContact");
        app.waitFor(CrewMemberActivity.class, 3000);
        assertTrue(app.describe(), app.runUntil(() -> app.texts().contains("Stand-in Air"), 3000));
        // the profile's E-mail label stands on the row of the address; opened again from the fresh copy, no banner says it updates
        assertTrue(app.describe(), app.runUntil(() -> app.texts().contains(BOB), 3000));
        AppDriver.assertBeside(AppDriver.findText(app.current().getWindow().getDecorView(), "E-mail"), app.view("tvContactEmail"));
        app.current().onBackPressed();
        app.runFor(300);
        app.clickInRow("AMS-JFK", null);
        app.clickInRow("AMS-JFK", "btnContact");
        app.waitFor(CrewMemberActivity.class, 3000);
        assertTrue(app.describe(), app.texts().contains(BOB));
        assertFalse(app.describe(), app.texts().contains("Updating the profile. Tap to stop."));
    }

    /** Members on the same flight are in its crew list; a pull brings the one who joined it since. */
    @Test
    public void membersOnTheSameFlightSeeEachOtherInItsCrew() {
        long start = hourFromNow(0);
        String flight = LocalDate.ofEpochDay(start / 86400) + ";XS100;AMS;LHR;" + java.time.LocalTime.ofSecondOfDay(start % 86400)
                + ";" + java.time.LocalTime.ofSecondOfDay((start + 3 * 3600) % 86400) + "\n";
        app.cloud.addRoster(EMAIL, flight);
        app.cloud.addRoster(BOB, flight);
        logIn();
        app.openMenuRow("setting_navigation_maintenance");
        app.waitForView("restore_roster", 3000);
        app.click("restore_roster");
        app.clickInDialog(context.getString(R.string.ok));
        app.runUntil(() -> !new EventsDataAccess(context).getAllEvent().isEmpty(), 5000);
        reopen();

        app.click("llMyDuty");
        app.waitFor(EventInfoActivity.class, 3000);
        assertTrue(app.describe(), app.runUntil(() -> app.texts().contains("Bob Captain"), 3000));
        assertTrue(app.texts().contains("Flight deck"));

        app.cloud.addAccount(CLEO, "secret4", "Cleo", "Purser").setVerifiedAirline("XSA", "Stand-in Air").setEmployee("3003", 2);
        app.cloud.addRoster(CLEO, flight);
        app.pullToRefresh("swipe_refresh_layout");
        assertTrue(app.describe(), app.runUntil(() -> app.texts().contains("Cleo Purser"), 3000));
        assertTrue(app.texts().contains("Cabin crew"));
    }

    // ------------------------------------------------------------------ the rules

    /** Approving needs a licence (nothing happens); declining removes the request here and in the cloud. */
    @Test
    public void approvingIsLicenceGatedAndDecliningRemovesTheRequest() {
        app.cloud.requestShare(BOB, EMAIL);
        logIn();
        openHub();
        assertTrue(app.describe(), shown("recycler_request"));

        app.clickInRow("Bob Captain", "tv_accpet");
        app.runFor(300);
        assertFalse(app.cloud.requests().contains("POST /connect/shares/approve"));
        assertEquals("requested", app.cloud.shareState(EMAIL, BOB));

        app.clickInRow("Bob Captain", "ic_delete");
        assertTrue(app.describe(), app.runUntil(() -> !shown("ll_approval"), 3000));
        assertFalse(app.texts().contains("Bob Captain"));
        assertEquals("none", app.cloud.shareState(EMAIL, BOB));
    }

    /** In edit mode the bin of a sharing colleague ends the share. */
    @Test
    public void removingAColleagueEndsTheShare() {
        shareWithBob();
        logIn();
        openHub();

        app.click("imgTrash");
        app.clickInRow("Bob Captain", "ic_trash");

        assertTrue(app.describe(), app.runUntil(() -> !app.texts().contains("Bob Captain"), 3000));
        assertEquals("none", app.cloud.shareState(EMAIL, BOB));
    }

    /** The order the colleagues were dragged into is kept the next time the hub opens. */
    @Test
    public void draggedOrderIsKept() {
        app.cloud.addAccount(CLEO, "secret4", "Cleo", "Purser").setVerifiedAirline("XSA", "Stand-in Air");
        shareWithBob();
        app.cloud.requestShare(EMAIL, CLEO);
        app.cloud.approveShare(CLEO, EMAIL);
        logIn();
        openHub();
        assertTrue(app.describe(), app.texts().indexOf("Bob Captain") < app.texts().indexOf("Cleo Purser"));

        RecyclerView today = app.view("recycler_friends_today");
        ((FriendsTodayAdapter) today.getAdapter()).onMove(1, 0);
        app.current().onBackPressed();
        app.waitFor(MainActivity.class, 3000);
        openHub();

        assertTrue(app.describe(), app.texts().indexOf("Cleo Purser") < app.texts().indexOf("Bob Captain"));
    }

    /** A member whose airline is not verified: the hub and the invite say so, and no link is made. */
    @Test
    public void unverifiedMemberCannotShare() {
        app.cloud.addAccount("new@example.com", "secret6", "Nora", "New").setTermsAccepted(true).setCitizenship(528)
                .setCountry(528).setPinOnNewDevice(false);
        logIn("new@example.com", "secret6");
        openHub();
        assertTrue(app.describe(), app.runUntil(() -> app.dialogTexts().contains(context.getString(R.string.not_verified)), 3000));
        app.clickInDialog(context.getString(R.string.ok));

        app.click("llInviteCrew");
        app.waitFor(RosterShareInviteCrewActivity.class, 3000);

        assertTrue(app.describe(), app.dialogTexts().contains(context.getString(R.string.flight_look_up_not_verified)));
        assertFalse(app.current().findViewById(R.id.imgShare).isShown());
        assertFalse(app.cloud.requests().contains("GET /connect/shares/invite"));
    }

    /** The dashboard tells of the share requests waiting for the user (not of the user's own). */
    @Test
    public void dashboardCountsTheRequestsToApprove() {
        app.cloud.addAccount(CLEO, "secret4", "Cleo", "Purser").setVerifiedAirline("XSA", "Stand-in Air");
        app.cloud.requestShare(BOB, EMAIL);
        app.cloud.requestShare(EMAIL, CLEO);
        logIn();
        openHub();

        app.current().onBackPressed();
        app.waitFor(MainActivity.class, 3000);

        assertEquals(String.format(context.getString(R.string.main_share_notice), 1),
                ((TextView) app.view("tvNoticeShare")).getText().toString());
    }

    /** An unverified member's crew directory says it is for verified users and asks the cloud nothing. */
    @Test
    public void crewDirectoryNeedsAVerifiedAirline() {
        app.cloud.addAccount("new@example.com", "secret6", "Nora", "New").setTermsAccepted(true).setCitizenship(528)
                .setCountry(528).setPinOnNewDevice(false);
        logIn("new@example.com", "secret6");

        showCrewDirectory();

        assertTrue(app.describe(), app.dialogTexts().contains(context.getString(R.string.crew_not_verified_user)));
        assertFalse(app.cloud.requests().toString(), app.cloud.requests().toString().contains("/users/company"));
    }

    // ------------------------------------------------------------------ helpers

    /** Anna asked Bob to share rosters (earlier, on her device) and Bob approved on his. */
    private void shareWithBob() {
        app.cloud.requestShare(EMAIL, BOB);
        app.cloud.approveShare(BOB, EMAIL);
    }

    private void logIn() {
        logIn(EMAIL, "secret1");
    }

    /** From the first launch through the privacy notice and the login to the dashboard, with Stand-in Air chosen. */
    private void logIn(String email, String password) {
        app.airlinePrefs(101, "Stand-in Air", "XSA", "AMS");
        app.logInFromTheFirstLaunch(email, password);
    }

    /** The dashboard's Share tile; waits until the colleagues and followers are loaded. */
    private void openHub() {
        int before = app.cloud.requests().size();
        app.click("llShare");
        app.waitFor(RosterShareActivity.class, 5000);
        app.runUntil(() -> app.cloud.requests().subList(before, app.cloud.requests().size()).contains("GET /shares/friend/list"), 3000);
        app.runFor(300);
    }

    /** The crew directory from its row of the dashboard's menu. */
    private void showCrewDirectory() {
        app.openMenuRow("setting_navigation_crew");
        app.waitFor(MainActivity.class, 3000);
        app.runFor(300);
    }

    /** The dashboard's Swaps tile; waits for the list. */
    private void openSwaps() {
        app.click("llFlightSwap");
        app.waitForView("recycler_swap", 3000);
    }

    /** The app opened again from the launcher, as after the roster came in. */
    private void reopen() {
        app.launch();
        app.waitFor(MainActivity.class, 5000);
        app.runFor(200);
    }

    /** Whether the top activity shows a view with the id name. */
    private boolean shown(String idName) {
        try {
            return app.view(idName).isShown();
        } catch (AssertionError notShown) {
            return false;
        }
    }

    /** Taps the send icon of an invite screen and returns the text handed to the chooser. */
    private String sharedText() {
        app.view("imgShare").performClick();
        Intent chooser = shadowOf(app.current()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
    }

    private void enterPin(String pin) {
        for (char digit : pin.toCharArray()) {
            app.clickText(String.valueOf(digit));
        }
        app.runFor(200);
    }

    private static String today() {
        return LocalDate.now(ZoneOffset.UTC).toString();
    }

    /** A whole hour, the given number of hours from now (epoch seconds). */
    private static long hourFromNow(int hours) {
        long now = System.currentTimeMillis() / 1000L;
        return now - now % 3600 + hours * 3600L;
    }
}
