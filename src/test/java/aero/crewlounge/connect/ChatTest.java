/*
 * Tests the crew chat inside Robolectric, with AppDriver running the app against app.cloud. The
 * colleague's messages are sent through app.cloud.chat, and a Firebase chat push is handed to
 * PushListenerService; tapping its notification opens DialogsActivity. setUp builds a fresh driver
 * and two accounts. The chat server and the SharedPrefsHelper singleton are reset both before and
 * after each test, because both live for the whole test process. Assertions read the shown texts,
 * toasts and dialogs, and what app.cloud recorded.
 */
package aero.crewlounge.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aero.crewlounge.connect.mvp.db.EventsDataAccess;
import aero.crewlounge.connect.mvp.view.activities.QuickBlok.ChatActivity;
import aero.crewlounge.connect.mvp.view.activities.QuickBlok.DialogsActivity;
import aero.crewlounge.connect.mvp.view.activities.SettingMaintenanceActivity;
import aero.crewlounge.connect.pushnotification.PushListenerService;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.quickblok.ChatHelper;
import aero.crewlounge.connect.util.quickblok.SharedPrefsHelper;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.quickblox.core.server.ChatServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The crew chat, as far as it runs without a licence (the cloud stand-in
 * grants none, so the chat buttons show ChatCheckActivity: SocialTest.crewChatSaysTheLicenceExpired).
 * A chat push opens the chats, which sign Anna in to the chat; the maintenance settings reset and
 * delete her chat account. Bob writes from his phone through the cloud stand-in (CloudServer.chat),
 * on the same chat server as the app.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private static final String EMAIL = "crew@example.com";
    private static final String BOB = "bob@example.com";
    private static final String QUESTION = "Are you on the AMS flight?";

    private AppDriver app;
    private Context context;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        context = RuntimeEnvironment.getApplication();
        // Empties the stored events, because the app's database helper outlives a single test.
        new EventsDataAccess(context).deleteAllEvents();
        newChatProcess();
        // The crew account has accepted the terms and needs no PIN on a new device, so the login
        // flow has no PIN step. Both accounts carry the same verified airline XSA, with employee
        // numbers 1001 and 2002.
        app.cloud.addAccount(EMAIL, "secret1", "Anna", "Pilot").setTermsAccepted(true).setCitizenship(528)
                .setCountry(528).setPinOnNewDevice(false).setVerifiedAirline("XSA", "Stand-in Air").setEmployee("1001", 1);
        app.cloud.addAccount(BOB, "secret2", "Bob", "Captain").setVerifiedAirline("XSA", "Stand-in Air").setEmployee("2002", 1);
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
        // Resetting again after the test leaves no signed-in chat user or cached helper behind for
        // later tests in the same process.
        newChatProcess();
    }

    /** Bob's message comes as a push; its notification opens the chats with Bob's, one message unread. */
    @Test
    public void chatPushOpensTheChatsWithTheColleaguesDialog() {
        logIn();
        app.cloud.chat(BOB, EMAIL, QUESTION);

        openChatsFromPush(QUESTION);

        // runUntil polls for up to 5000 ms. app.describe() is the failure message if the
        // colleague's row never appears.
        assertTrue(app.describe(), app.runUntil(() -> app.texts().contains("Bob Captain"), 5000));
        assertTrue(ChatHelper.getInstance().isLogged());
        // One message sent leaves the unread count kept under pref_chat_notice at the text 1.
        assertTrue(app.runUntil(() -> "1".equals(StorageUtils.getStringFromSharedPref(context, "pref_chat_notice")), 3000));
    }

    /** The chat shows Bob's messages with his name, also one sent while it is open; Anna's reply, as hers, is stored in its history. */
    @Test
    public void openingTheChatShowsTheMessagesAndStoresTheReply() {
        logIn();
        app.cloud.chat(BOB, EMAIL, QUESTION);
        openChatsFromPush(QUESTION);
        assertTrue(app.describe(), app.runUntil(() -> app.texts().contains("Bob Captain"), 5000));

        // Opens that conversation. Its messages then show as "Name: text", and the user's own as
        // "Me: text".
        app.clickInRow("Bob Captain", null);
        app.waitFor(ChatActivity.class, 3000);
        assertTrue(app.describe(), app.runUntil(() -> app.texts().contains("Bob Captain: " + QUESTION), 3000));
        // A message sent while ChatActivity is open has to appear without leaving the screen.
        app.cloud.chat(BOB, EMAIL, "Gate D4");
        assertTrue(app.describe(), app.runUntil(() -> app.texts().contains("Bob Captain: Gate D4"), 3000));
        app.type("etMessage", "Yes, see you there");
        app.click("btnSend");

        assertTrue(app.describe(), app.runUntil(() -> app.texts().contains("Me: Yes, see you there"), 3000));
        // With a null text, app.cloud.chat is used here to read the whole conversation in order,
        // with the reply last.
        assertEquals(Arrays.asList(QUESTION, "Gate D4", "Yes, see you there"), app.cloud.chat(BOB, EMAIL, null));
    }

    /**
     * Deleting the chat account removes Anna's chat user. A later chat push signs her up
     * anew (the server's chat id goes to the cloud), without the old conversations.
     */
    @Test
    public void deletingTheChatAccountRemovesTheChatUser() {
        // The colleague writes before the login, so a conversation already exists when the chat
        // account is deleted. After the new sign-up, the list must show its empty text instead.
        app.cloud.chat(BOB, EMAIL, QUESTION);
        logIn();
        app.openMenuRow("setting_navigation_maintenance", SettingMaintenanceActivity.class);

        app.click("delete_chat");

        // The toast must match exactly, including the space before the exclamation mark.
        assertTrue(app.describe(), app.runUntil(() -> "Delete chat successfully !".equals(app.toast()), 3000));
        assertFalse(app.cloud.hasChatUser(EMAIL));

        openChatsFromPush(QUESTION);
        assertTrue(app.describe(), app.runUntil(() -> app.texts().contains(context.getString(R.string.chat_dialogs_empty)), 5000));
        assertTrue(app.cloud.hasChatUser(EMAIL));
        // PUT /users in the cloud's request log is the new sign-up handing the server's chat id to
        // the cloud.
        assertTrue(app.cloud.requests().contains("PUT /users"));
    }

    /** Without a chat account there is nothing to delete: the look-up's error is shown and the cloud is not asked. */
    @Test
    public void deletingWithoutAChatAccountSaysSo() {
        logIn();
        app.openMenuRow("setting_navigation_maintenance", SettingMaintenanceActivity.class);

        app.click("delete_chat");

        // No chat push has opened the chats since the login, so no chat user exists. The server's
        // look-up error ends up in a dialog.
        assertTrue(app.describe(), app.runUntil(() -> app.dialogTexts().toString().contains("No user with login"), 3000));
        assertFalse(app.cloud.requests().contains("POST /quickblox/delete-account"));
    }

    /** Resetting the chat signs Anna out and says so only once the sign-out succeeded (none without a session). */
    @Test
    public void resettingTheChatSignsOut() {
        logIn();
        app.openMenuRow("setting_navigation_maintenance", SettingMaintenanceActivity.class);
        // This first reset comes before any chat sign-in. After 300 ms of running, no success
        // toast may have been posted.
        app.click("reset_chat");
        app.runFor(300);
        assertFalse("Reset chat successfully !".equals(app.toast()));

        app.cloud.chat(BOB, EMAIL, QUESTION);
        openChatsFromPush(QUESTION);
        assertTrue(app.describe(), app.runUntil(() -> app.texts().contains("Bob Captain"), 5000));
        // Back from DialogsActivity returns to the maintenance settings still on the stack.
        app.current().onBackPressed();
        app.waitFor(SettingMaintenanceActivity.class, 3000);
        app.click("reset_chat");

        assertTrue(app.describe(), app.runUntil(() -> "Reset chat successfully !".equals(app.toast()), 3000));
        assertFalse(ChatHelper.getInstance().isLogged());
        // The stored chat user is cleared too. It is read through the SharedPrefsHelper singleton
        // that newChatProcess resets.
        assertNull(SharedPrefsHelper.getInstance().getQbUser());
    }

    // ------------------------------------------------------------------ helpers

    /**
     * The chat server and the app's chat singletons belong to the process (a device keeps them
     * until the app is ended): each test starts them anew.
     */
    private static void newChatProcess() throws Exception {
        ChatServer.reset();
        // Reflection sets the private static field instance to null, dropping the helper this
        // process built.
        java.lang.reflect.Field prefs = SharedPrefsHelper.class.getDeclaredField("instance");
        prefs.setAccessible(true);
        prefs.set(null, null);
    }

    /** From the first launch through the privacy notice and the login to the dashboard, with Stand-in Air chosen. */
    private void logIn() {
        // Stores airline 101 with ICAO XSA and base AMS before the first launch; this is the
        // airline verified on both accounts.
        app.airlinePrefs(101, "Stand-in Air", "XSA", "AMS");
        app.logInFromTheFirstLaunch(EMAIL, "secret1");
    }

    /** Firebase hands Bob's chat push to the app, and Anna taps its notification. */
    private void openChatsFromPush(String message) {
        // Both message and name are set: ExportBackgroundTest shows that a chat push without a
        // name posts no notification.
        RemoteMessage push = new RemoteMessage.Builder("standin@fcm.example")
                .addData("message", message).addData("name", "Bob Captain").build();
        Robolectric.setupService(PushListenerService.class).onMessageReceived(push);
        // The chat notification is read under id 1 from Robolectric's NotificationManager shadow.
        // Sending its content intent stands for the tap.
        Notification n = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(1);
        try {
            n.contentIntent.send();
        } catch (android.app.PendingIntent.CanceledException e) {
            // openChatsFromPush declares no checked exceptions, so a cancelled intent is rethrown
            // as a test failure.
            throw new AssertionError(e);
        }
        app.waitFor(DialogsActivity.class, 5000);
    }
}
