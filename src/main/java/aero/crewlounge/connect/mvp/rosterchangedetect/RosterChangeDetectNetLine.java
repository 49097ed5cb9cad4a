/*
 * Checks a crew portal for roster changes by chaining four asynchronous Retrofit calls: fetch the
 * login page at authUrl, post the stored credentials to its form, trade the authorization code
 * from the 302 redirect for an access token, then query internal messages with that token. Each
 * stage starts the next one from its onResponse callback, so the chain only moves forward on
 * success. getCheck sets baseUrl and redirectUrl, which getAccessToken and getNotify read later,
 * so getCheck must start the chain. Most outcomes are written to the change log as
 * RosterChangeDetectModel rows tagged with the time captured at construction.
 */
package aero.crewlounge.connect.mvp.rosterchangedetect;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.application.AppApplication;
import aero.crewlounge.connect.mvp.db.RosterChangeDataAccess;
import aero.crewlounge.connect.mvp.model.DataModel;
import aero.crewlounge.connect.mvp.model.RosterChangeDetectModel;
import aero.crewlounge.connect.mvp.model.service.APIManager2;
import aero.crewlounge.connect.mvp.model.service.APIManagerRosterChange;
import aero.crewlounge.connect.mvp.model.service.APIManagerRosterChangeJson;
import aero.crewlounge.connect.mvp.model.service.MccNetWorkingService2;
import aero.crewlounge.connect.mvp.model.service.MccNetWorkingServiceRosterChange;
import aero.crewlounge.connect.mvp.view.activities.RosterPageActivity;
import aero.crewlounge.connect.util.SecurityUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.quickblok.NotificationUtils;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the state one check shares across its callbacks; callbacks write the shared model field
 * before storing it.
 */
public class RosterChangeDetectNetLine {


    /**
     * Change-log store; every handler trims it before inserting, so the count stays near 20.
     */
    private RosterChangeDataAccess rosterChangeDataAccess;
    private Context mContext;
    private RosterChangeDetectModel model;
    /**
     * Epoch seconds taken once when the instance is built; every log entry this instance writes
     * carries this same value, however late its callback runs.
     */
    private long time = System.currentTimeMillis() / 1000;

    /**
     * Set in getCheck from the authUrl query and sent as redirect_uri in the token request, which
     * OAuth requires to repeat the value used when authorizing.
     */
    private String redirectUrl;
    /**
     * Only protocol and host, so a port or path in authUrl is dropped before the token and
     * notification endpoints are appended.
     */
    private String baseUrl;


    public RosterChangeDetectNetLine(Context context) {
        this.mContext = context;
        rosterChangeDataAccess = new RosterChangeDataAccess(mContext);
    }

    /**
     * Parses authUrl for baseUrl and redirectUrl, then GETs it and, if the page has a login form
     * and two cookies, continues with login().
     */
    public void getCheck(String authUrl) {
        try {
            URL aURL = new URL(authUrl);

            baseUrl = aURL.getProtocol() + "://" + aURL.getHost();
            // Splits the raw URL on "&" and keeps the first piece containing redirect_uri, then
            // strips the key and percent-decodes the value with UTF-8.
            String[] parts = authUrl.split("&");
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].contains("redirect_uri")) {
                    redirectUrl = parts[i];
                    break;
                }
            }
            redirectUrl = redirectUrl.replace("redirect_uri=", "");
            redirectUrl = URLDecoder.decode(redirectUrl, "UTF-8");

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Call<String> call = APIManagerRosterChange.createService(MccNetWorkingServiceRosterChange.class).getCheck(authUrl);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.d("roster change notification", "end");
                // An empty body ends the chain without writing a log entry.
                if (response.body() == null) {
                    return;
                }
                Document changeDoc = Jsoup.parse(response.body().toString());
                // Needs the form with id kc-form-login and at least two set-cookie headers;
                // otherwise the chain stops silently.
                if (changeDoc.getElementById("kc-form-login") == null
                        || response.headers().values("set-cookie").size() < 2) {
                    return;
                }
                String link = changeDoc.getElementById("kc-form-login").attr("action");
                // Turns any literal "&amp;" left in the form action into "&" so its query
                // parameters stay separate when posted to.
                link = link.replaceAll("&amp;", "&");

                // The response carries at least two set-cookie headers, checked above. Both are
                // forwarded to login().
                String cookie0 = response.headers().values("set-cookie").get(0);
                String cookie1 = response.headers().values("set-cookie").get(1);

                login(link, cookie0, cookie1);

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // With 20 or more entries one is removed first; prefix "1 - " marks the page-fetch
                // stage in the stored message.
                if (rosterChangeDataAccess.getAllChangeLog().size() >= 20) {
                    rosterChangeDataAccess.delItemLastDate();
                }
                String error_message = (t.getMessage() != null) ? t.getMessage() : "An error occurred!";
                model = new RosterChangeDetectModel(time, "Connection timed-out", "1 - " + error_message);
                rosterChangeDataAccess.addNewChangeLog(model);
            }
        });
    }

    /**
     * Posts username and password to the form action with the page cookies, expecting a 302
     * redirect that carries the authorization code.
     */
    public void login(String link, String cookie0, String cookie1) {
        HashMap<String, String> header = new HashMap<>();
        // The two cookies are joined with no separator between them.
        header.put("Cookie", cookie0 + cookie1);

        HashMap<String, String> params = new HashMap<>();
        String Username = "";
        String Password = "";
        String spacerValue = "";
        try {
            // Credentials come from encrypted preferences and are trimmed; if decryption throws,
            // the empty initial strings are posted instead.
            Username = SecurityUtils.decrypt(StorageUtils.getStringFromSharedPref(mContext, "C1", spacerValue)).trim();
            Password = SecurityUtils.decrypt(StorageUtils.getStringFromSharedPref(mContext, "D1", spacerValue)).trim();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        params.put("username", Username);
        params.put("password", Password);

        Call<String> call = APIManagerRosterChange.createService(MccNetWorkingServiceRosterChange.class).loginUrlGer(link, header, params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                Log.d("roster change notification", "end");

                int statusCode = response.code();
                // A 302 means the portal accepted the login and redirected; any other status is
                // treated as bad credentials.
                if (statusCode == 302) {
                    List<String> loc = response.headers().values("Location");
                    String authorizationCode = "";
                    // Takes the first Location header, splits it on "&" and keeps the piece with
                    // "code="; for a piece "code=abc" the result is "abc".
                    String[] parts = loc.get(0).split("&");
                    for (int i = 0; i < parts.length; i++) {
                        if (parts[i].contains("code=")) {
                            authorizationCode = parts[i];
                            break;
                        }
                    }
                    authorizationCode = authorizationCode.replace("code=", "");
                    // Only the last cookie set by the login response is kept
                    String lastCookie = "";
                    // Each pass overwrites lastCookie, so with cookies A, B, C it ends as "C;" and
                    // mCookie becomes cookie0 + ";" + "C;".
                    for (int i = 0; i < response.headers().values("set-cookie").size(); i++) {
                        lastCookie = response.headers().values("set-cookie").get(i) + ";";
                    }
                    String mCookie = cookie0 + ";" + lastCookie;
                    getAccessToken(mCookie, authorizationCode);
                } else {
                    // On failed login, asks the backend to turn off roster-change notifications
                    // and logs the login failure.
                    disableRosterChangeNoti();
                    if (rosterChangeDataAccess.getAllChangeLog().size() >= 20) {
                        rosterChangeDataAccess.delItemLastDate();
                    }
                    model = new RosterChangeDetectModel(time, "Invalid Login/Password", "4 - Login fail");
                    rosterChangeDataAccess.addNewChangeLog(model);
                    Log.d("roster change notification", "stop");
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (rosterChangeDataAccess.getAllChangeLog().size() >= 20) {
                    rosterChangeDataAccess.delItemLastDate();
                }
                String error_message = (t.getMessage() != null) ? t.getMessage() : "An error occurred!";
                // Prefix "2 - " marks the login stage.
                model = new RosterChangeDetectModel(time, "Connection timed-out", "2 - " + error_message);
                rosterChangeDataAccess.addNewChangeLog(model);
            }
        });
    }

    /**
     * Posts an authorization_code grant form to the realm token endpoint under baseUrl and passes
     * the returned access_token to getNotify.
     */
    public void getAccessToken(String cookie, String authorizationCode) {
        String url1 = baseUrl + "/auth/realms/NLCREW/protocol/openid-connect/token";
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Cookie", cookie);
        HashMap<String, String> params = new HashMap<>();
        params.put("code", authorizationCode);
        params.put("grant_type", "authorization_code");
        params.put("client_id", "IADP");
        params.put("redirect_uri", redirectUrl);

        Call<String> call = APIManagerRosterChange.createService(MccNetWorkingServiceRosterChange.class).getAccessToken(url1, headers, params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                Log.d("roster change notification", "end");
                try {
                    if (response.body() == null) {
                        return;
                    }
                    // A missing access_token key throws JSONException, which is only printed, so
                    // no log entry is written.
                    JSONObject jsonReader = new JSONObject(response.body().toString());
                    String access_token = jsonReader.get("access_token").toString();
                    getNotify(access_token);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (rosterChangeDataAccess.getAllChangeLog().size() >= 20) {
                    rosterChangeDataAccess.delItemLastDate();
                }
                String error_message = (t.getMessage() != null) ? t.getMessage() : "An error occurred!";
                // Prefix "3 - " marks the token stage.
                model = new RosterChangeDetectModel(time, "Connection timed-out", "3 - " + error_message);
                rosterChangeDataAccess.addNewChangeLog(model);
            }
        });

    }

    /**
     * Posts a DataModel body to the internal-messages endpoint with a bearer token, using the JSON
     * service so the reply arrives as a JsonObject.
     */
    public void getNotify(String access_token) {

        String url1 = baseUrl + "/api/communication/v2/notification/myInternalMessages";
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + access_token);
        DataModel data = new DataModel("IADP");


        Call<JsonObject> call = APIManagerRosterChangeJson.createService(MccNetWorkingServiceRosterChange.class).getNotify(url1, headers, data);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                Log.d("roster change notification", "end");

                if (response.body() == null) {
                    return;
                }
                // The whole reply is lowercased, so status matching ignores case; any message
                // whose status is created or read counts as a change.
                String mystring = response.body().toString().toLowerCase();

                // Matches the compact form Gson's toString emits, with no space after the colon.
                if (mystring.contains("\"status\":\"created\"") || mystring.contains("\"status\":\"read\"")) {
                    // Arguments are message then title, matching this method's parameter order.
                    showNotificationChange("Login to your crew portal to view the changes", "Your Roster has changed");
                    if (rosterChangeDataAccess.getAllChangeLog().size() >= 20) {
                        rosterChangeDataAccess.delItemLastDate();
                    }
                    model = new RosterChangeDetectModel(time, "Roster Change - User Notified", "Roster Change - Notified");
                    rosterChangeDataAccess.addNewChangeLog(model);
                } else {
                    // Both branches trim and log, so every successful query leaves exactly one
                    // entry.
                    if (rosterChangeDataAccess.getAllChangeLog().size() >= 20) {
                        rosterChangeDataAccess.delItemLastDate();
                    }
                    model = new RosterChangeDetectModel(time, "No Roster Change", "No Roster Change");
                    rosterChangeDataAccess.addNewChangeLog(model);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (rosterChangeDataAccess.getAllChangeLog().size() >= 20) {
                    rosterChangeDataAccess.delItemLastDate();
                }
                String error_message = (t.getMessage() != null) ? t.getMessage() : "An error occurred!";
                // Prefix "4 - " marks the notification stage.
                model = new RosterChangeDetectModel(time, "Connection timed-out", "4 - " + error_message);
                rosterChangeDataAccess.addNewChangeLog(model);
            }
        });
    }

    /**
     * Shows a notification from the application instance that opens RosterPageActivity when
     * tapped.
     */
    protected void showNotificationChange(String message, String title) {
        NotificationUtils.showNotification(AppApplication.getInstance(),
                RosterPageActivity.class, title,
                message, R.mipmap.ic_launcher,166,
                true);
    }

    /**
     * Calls the backend with the stored asset token to switch off roster-change notifications; the
     * response and any failure are ignored.
     */
    private void disableRosterChangeNoti() {

        final MccNetWorkingService2 mccNetWorkingService =
                APIManager2.createService(MccNetWorkingService2.class, StorageUtils.getStringFromSharedPref(mContext, "pref_asset_token"), "");

        Call<JsonElement> call = mccNetWorkingService.disableRosterChangeNoti();
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {

                if (response.isSuccessful()) {

                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {

            }
        });
    }
}
