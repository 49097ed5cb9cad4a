/*
 * Extends QuickBlox's FCM listener and routes each push by its data keys. A "message" key produces
 * a chat notification that opens DialogsActivity, and a "title" key produces one that opens
 * MainActivity. A "type" of ROSTER_CHANGE either records a failure entry in a change log or starts
 * a roster check. That check uses one of two detectors, chosen by the stored company's controller
 * ID. The time, urlChange and model fields carry state from onMessageReceived into
 * chooseRosterChange, so onMessageReceived must set them before the check runs.
 */
package aero.crewlounge.connect.pushnotification;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.application.AppApplication;
import aero.crewlounge.connect.mvp.db.CompanyDataAccess;
import aero.crewlounge.connect.mvp.db.RosterChangeDataAccess;
import aero.crewlounge.connect.mvp.model.AirlineCompany;
import aero.crewlounge.connect.mvp.model.RosterChangeDetectModel;
import aero.crewlounge.connect.mvp.rosterchangedetect.RosterChangeDetectNetLine;
import aero.crewlounge.connect.mvp.rosterchangedetect.RosterChangeDetectTuiAirline;
import aero.crewlounge.connect.mvp.view.activities.MainActivity;
import aero.crewlounge.connect.mvp.view.activities.QuickBlok.DialogsActivity;
import aero.crewlounge.connect.mvp.view.activities.RosterPageActivity;
import aero.crewlounge.connect.util.DateUtils;
import aero.crewlounge.connect.util.NetworkUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.quickblok.NotificationUtils;

import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;
import com.quickblox.messages.services.SubscribeService;
import com.quickblox.messages.services.fcm.QBFcmPushListenerService;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PushListenerService extends QBFcmPushListenerService {

    private static final String TAG = "PushListenerService";

    /**
     * Fixed IDs mean a new notification replaces the previous one that has the same ID: chat
     * pushes use 1, and title pushes use 16 + 150 = 166.
     */
    private static final int NOTIFICATION_ID = 1;
    private static final int NOTIFICATION_CHANGE_ID = 16;
    private RosterChangeDetectNetLine rosterChangeDetectGerman;
    private RosterChangeDetectTuiAirline rosterChangeDetectTuiAirline;
    private RosterChangeDataAccess rosterChangeDataAccess;
    private CompanyDataAccess companyDataAccess;
    /**
     * Starts as the current time in seconds; each ROSTER_CHANGE push overwrites it with its own
     * timestamp, which the code treats as seconds.
     */
    private long time = System.currentTimeMillis() / 1000;
    /**
     * Holds the URL from the latest ROSTER_CHANGE push; chooseRosterChange reads it, so it must be
     * set before that call.
     */
    private String urlChange = "";
    private RosterChangeDetectModel model;


    /**
     * Every chat notification opening DialogsActivity shares NOTIFICATION_ID, so only the newest
     * one stays visible.
     */
    protected void showNotification(String message, String title) {
        NotificationUtils.showNotification(AppApplication.getInstance(), DialogsActivity.class, title, message, R.mipmap.ic_launcher, NOTIFICATION_ID, false);
    }
    protected void showNotificationChange(String message, String title) {
        NotificationUtils.showNotification(AppApplication.getInstance(), RosterPageActivity.class, title, message, R.mipmap.ic_launcher, NOTIFICATION_CHANGE_ID, true);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The superclass runs first, so QuickBlox's own handling of the push happens before the
        // checks below.
        super.onMessageReceived(remoteMessage);
        // Keys are checked in order (message, then title, then type), so a push carrying both
        // message and title shows only the chat notification.
        if (!TextUtils.isEmpty(remoteMessage.getData().get("message"))) {
            // Messages whose text contains "new messages" produce no notification here.
            if(!remoteMessage.getData().get("message").contains("new messages")){
                // The sender name is used as the title when present; otherwise the app's default
                // notification title string is used.
                if (TextUtils.isEmpty(remoteMessage.getData().get("name")))
                    showNotification(remoteMessage.getData().get("message"), getString(R.string.notification_title));
                else
                    showNotification(remoteMessage.getData().get("message"), remoteMessage.getData().get("name"));
            }

        }else if (!TextUtils.isEmpty(remoteMessage.getData().get("title"))) {
            // The body may be absent, in which case the notification shows only its title.
            NotificationUtils.showNotification(AppApplication.getInstance(), MainActivity.class, remoteMessage.getData().get("title"), remoteMessage.getData().get("body"), R.mipmap.ic_launcher, NOTIFICATION_CHANGE_ID + 150, true);

        }else if(!TextUtils.isEmpty(remoteMessage.getData().get("type")) && remoteMessage.getData().get("type").toString().equals("ROSTER_CHANGE")) {
            // This branch runs only when the push has neither a message nor a title and its type
            // is ROSTER_CHANGE.
            rosterChangeDataAccess = new RosterChangeDataAccess(getApplicationContext());
            companyDataAccess = new CompanyDataAccess(getApplicationContext());
            // Long.parseLong throws NumberFormatException if timestamp is missing or not numeric,
            // which ends handling of this push.
            time = Long.parseLong(remoteMessage.getData().get("timestamp"));
            urlChange = remoteMessage.getData().get("rosterChangeUrl");
            if (TextUtils.isEmpty(urlChange)) {

                // When the log already holds 20 or more entries, one is removed before adding;
                // with 20 entries, one is deleted and the new one brings the count back to 20.
                if (rosterChangeDataAccess.getAllChangeLog().size() >= 20) {
                    rosterChangeDataAccess.delItemLastDate();
                }
                model = new RosterChangeDetectModel(time, "Can not found roster page", "Url invalid");
                rosterChangeDataAccess.addNewChangeLog(model);

            } else {

                // Without a network connection no check runs; a failure entry is logged under the
                // same 20-entry limit instead.
                if (!NetworkUtils.isHavingNetwork(getApplicationContext())) {
                    if (rosterChangeDataAccess.getAllChangeLog().size() >= 20) {
                        rosterChangeDataAccess.delItemLastDate();
                    }
                    model = new RosterChangeDetectModel(time, "No internet Connection", "No internet Connection");
                    rosterChangeDataAccess.addNewChangeLog(model);

                } else {
                    List<RosterChangeDetectModel> listHistoryChange = new ArrayList<>();
                    listHistoryChange = rosterChangeDataAccess.getAllChangeLog();
                    // Reads the stored company ID, which is -1 when none has been saved.
                    int companyId=StorageUtils.getIntFromSharedPref(this, "pref_company_int",-1);
                    AirlineCompany aircompany=companyDataAccess.getCompanyById(companyId);
                    // The throttle compares against entry 0 of the log, which the code treats as
                    // the latest.
                    if (listHistoryChange.size() > 0) {
                        Calendar calendarNew = Calendar.getInstance(Locale.ENGLISH);
                        Calendar calendarLatest = Calendar.getInstance(Locale.ENGLISH);
                        // Timestamps are in seconds, so they are multiplied by 1000 for Calendar;
                        // 1,000,000,000 s becomes 1,000,000,000,000 ms.
                        calendarNew.setTimeInMillis(time * 1000L);
                        int hourNew = calendarNew.get(Calendar.HOUR_OF_DAY);

                        calendarLatest.setTimeInMillis(listHistoryChange.get(0).getTimeLog() * 1000L);
                        // The hour of day and the date are compared with the first logged entry, so
                        // a push at 09:10 is skipped after an entry at 09:50 on the same day.
                        if(hourNew == calendarLatest.get(Calendar.HOUR_OF_DAY)
                                && DateUtils.daysBetween(calendarLatest, calendarNew) == 0){
                            //Do not detect roster change
                        }else{
                            // A different hour or a different day from the first entry lets a new
                            // check run.
                            chooseRosterChange(aircompany.getControllerID());
                        }

                    } else {
                        // With an empty log there is nothing to compare against, so a check runs.
                        chooseRosterChange(aircompany.getControllerID());
                    }


                }

            }

        }
    }

    /**
     * Builds both detectors on every call but uses only one: controller ID 155 goes to
     * RosterChangeDetectNetLine.getCheck, and any other ID goes to
     * RosterChangeDetectTuiAirline.getLoginUrl, both given urlChange.
     */
    private void chooseRosterChange(int conID) {
        rosterChangeDetectGerman = new RosterChangeDetectNetLine(getApplicationContext());
        rosterChangeDetectTuiAirline = new RosterChangeDetectTuiAirline(getApplicationContext());
        if(conID != 155){
            rosterChangeDetectTuiAirline.getLoginUrl(urlChange);
        }else{
            rosterChangeDetectGerman.getCheck(urlChange);
        }

    }

    /**
     * Returns true once the host name resolves and false when UnknownHostException is thrown; the
     * lookup blocks while DNS answers.
     */
    private static boolean isInternetAvailable() {
        try {
            final InetAddress address = InetAddress.getByName("www.google.com");
            return !address.equals("");
        } catch (UnknownHostException e) {
        }
        return false;
    }


    @Override
    protected void sendPushMessage(Map data, String from, String message) {
        super.sendPushMessage(data, from, message);
        Log.v(TAG, "From: " + from);
        Log.v(TAG, "Message: " + message);
    }

   
    @Override
    public void onNewToken(String s) {
        // A refreshed FCM token only triggers SubscribeService.subscribeToPushes with true; the
        // token string itself is not used here.
        SubscribeService.subscribeToPushes(this, true);

    }
}
