/*
 * Detects a roster change by fetching the roster page, signing in when the portal answers with a
 * login form, and comparing a SHA-256 digest of the page text with the digest stored at the
 * previous check. getLoginUrl starts the chain, and every answer passes through PageCallback,
 * which stores cookies and follows redirects before handing the final page to a PageHandler.
 * onRosterPage then compares, logs in once, or gives up; the login's handler fetches the roster
 * again with the session cookies and comes back to onRosterPage. mCookies, mRosterUrl and
 * isLoginSent are shared by these asynchronous steps and are never cleared, so on a reused
 * instance any login form counts as a rejected login.
 */
package aero.crewlounge.connect.mvp.rosterchangedetect;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.application.AppApplication;
import aero.crewlounge.connect.mvp.db.RosterChangeDataAccess;
import aero.crewlounge.connect.mvp.model.RosterChangeDetectModel;
import aero.crewlounge.connect.mvp.model.service.APIManager2;
import aero.crewlounge.connect.mvp.model.service.APIManagerRosterChange;
import aero.crewlounge.connect.mvp.model.service.MccNetWorkingService2;
import aero.crewlounge.connect.mvp.model.service.MccNetWorkingServiceRosterChange;
import aero.crewlounge.connect.mvp.view.activities.RosterPageActivity;
import aero.crewlounge.connect.util.SecurityUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.quickblok.NotificationUtils;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonElement;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Roster-change check for the crew portals of every controller but NetLine (155, see
 * RosterChangeDetectNetLine). The push names the portal page of the crew member's roster. The
 * check opens it, signs in with the stored portal login (C1/D1) when the portal answers with its
 * login form, opens the page again and compares its text with the text seen at the previous
 * check: a different roster text is notified as a roster change. The first check only records the
 * text. Each step that fails writes a log entry whose code prefix ("1 - " to "3 - ") names the
 * step, like the NetLine check.
 */
public class RosterChangeDetectTuiAirline {

    /**
     * Each hop adds one to the redirect count, starting from 0, so at most 10 redirects are
     * followed. An 11th 3xx answer is not followed; it is logged with its HTTP code.
     */
    private static final int MAX_REDIRECTS = 10;
    /**
     * Digest of the roster page text at the previous check.
     */
    private static final String PREF_ROSTER_PAGE_DIGEST = "pref_roster_change_page_digest";

    private final Context mContext;
    private final RosterChangeDataAccess rosterChangeDataAccess;
    private final MccNetWorkingServiceRosterChange mService;
    /**
     * Session cookies of the portal, by name.
     */
    private final Map<String, String> mCookies = new LinkedHashMap<>();
    /**
     * Set once when the instance is created, so every log entry of one check has the same time, in
     * seconds.
     */
    private final long time = System.currentTimeMillis() / 1000;
    private String mRosterUrl;
    /**
     * Set before the login post, so a second login form is taken as a rejected login rather than
     * another attempt. This keeps the check from looping on a login page.
     */
    private boolean isLoginSent;

    /**
     * What to do with a page once the redirects have been followed.
     */
    private interface PageHandler {
        /**
         * url is the address of the last hop. Handlers use it as the base for relative links when
         * parsing.
         */
        void onPage(String url, String html);
    }

    public RosterChangeDetectTuiAirline(Context context) {
        this.mContext = context;
        rosterChangeDataAccess = new RosterChangeDataAccess(mContext);
        mService = APIManagerRosterChange.createService(MccNetWorkingServiceRosterChange.class);
    }

    /**
     * Entry point: opens the roster page named by the push.
     */
    public void getLoginUrl(String url) {
        mRosterUrl = url;
        Call<String> call = mService.getLoginLink(url);
        // The first request carries step label "1 - " and starts with a redirect count of 0.
        call.enqueue(new PageCallback(url, 0, "1 - ", this::onRosterPage));
    }

    /**
     * The roster page, or the portal's login form in its place.
     */
    private void onRosterPage(String url, String html) {
        // Parsing with the page's own URL as the base lets absUrl resolve a relative form action
        // later.
        Document doc = Jsoup.parse(html, url);
        Element form = findLoginForm(doc);
        if (form == null) {
            compareRoster(doc);
        } else if (isLoginSent) {
            loginFailed();
        } else {
            login(form);
        }
    }

    /**
     * Returns the first form that contains a password input, or null, so any page without one is
     * treated as the roster itself.
     */
    private static Element findLoginForm(Document doc) {
        for (Element form : doc.select("form")) {
            if (!form.select("input[type=password]").isEmpty()) {
                return form;
            }
        }
        return null;
    }

    /**
     * Posts the login form with the stored portal login, then opens the roster page again.
     */
    private void login(Element form) {
        String username = "";
        String password = "";
        try {
            // A failure while reading or decrypting is only printed. Any value not yet read stays
            // empty, and the form is still posted.
            username = SecurityUtils.decrypt(StorageUtils.getStringFromSharedPref(mContext, "C1", "")).trim();
            password = SecurityUtils.decrypt(StorageUtils.getStringFromSharedPref(mContext, "D1", "")).trim();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        HashMap<String, String> params = new HashMap<>();
        boolean userSet = false;
        // Only named inputs are sent. Every password field gets the password. The first text,
        // email or untyped field gets the username, and later ones are left out. Hidden fields,
        // and checkboxes or radios marked checked, keep their page value. Buttons and other types
        // are dropped. Example: hidden token, text user, password and an unchecked remember box
        // post three fields.
        for (Element input : form.select("input[name]")) {
            String type = input.attr("type").toLowerCase();
            String name = input.attr("name");
            if (type.equals("password")) {
                params.put(name, password);
            } else if (!userSet && (type.isEmpty() || type.equals("text") || type.equals("email"))) {
                params.put(name, username);
                userSet = true;
            } else if (type.equals("hidden") || ((type.equals("checkbox") || type.equals("radio")) && input.hasAttr("checked"))) {
                params.put(name, input.val());
            }
        }
        String action = form.absUrl("action");
        // An empty or missing action posts back to the page itself; the roster URL is used only
        // when the form has no owner document.
        if (action.isEmpty()) {
            action = form.ownerDocument() != null ? form.ownerDocument().location() : mRosterUrl;
        }
        // Set before the call is enqueued, so the flag is already in place when any answer
        // arrives.
        isLoginSent = true;
        Call<String> call = mService.loginUrlGer(action, cookieHeader(), params);
        call.enqueue(new PageCallback(action, 0, "2 - ", (url, html) -> {
            // A login form on the page after posting means the credentials were refused.
            if (findLoginForm(Jsoup.parse(html, url)) != null) {
                loginFailed();
            } else {
                // The roster is fetched again with the cookies gathered so far, as step "3 - ".
                // Because isLoginSent is now set, another login form there ends in loginFailed.
                Call<String> rosterCall = mService.checkCallChange(mRosterUrl, cookieHeader());
                rosterCall.enqueue(new PageCallback(mRosterUrl, 0, "3 - ", this::onRosterPage));
            }
        }));
    }

    /**
     * Compares the roster text with the previous check and notifies a change.
     */
    private void compareRoster(Document doc) {
        // Only the visible text is hashed, so markup that changes between requests alone does not
        // count as a change. A page without a body falls back to the whole document text.
        String text = doc.body() != null ? doc.body().text() : doc.text();
        String digest = digest(text);
        String previous = StorageUtils.getStringFromSharedPref(mContext, PREF_ROSTER_PAGE_DIGEST, "");
        // The new digest is stored before the comparison, so the next check compares against this
        // one whatever the outcome.
        StorageUtils.writeStringToSharedPref(mContext, PREF_ROSTER_PAGE_DIGEST, digest);
        // A first check (empty previous) and an equal digest both log no change. Only a stored
        // digest that differs triggers the notification.
        if (!previous.isEmpty() && !previous.equals(digest)) {
            showNotificationChange("Login to your crew portal to view the changes", "Your Roster has changed");
            addLog("Roster Change - User Notified", "Roster Change - Notified");
        } else {
            addLog("No Roster Change", "No Roster Change");
        }
    }

    /**
     * Returns 64 lowercase hex characters of SHA-256 over the UTF-8 bytes. If the algorithm is
     * unavailable, it falls back to the decimal String.hashCode.
     */
    private static String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // %02x keeps two digits per byte and formats a Byte as unsigned: 0x0a gives "0a"
                // and -1 gives "ff".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(text.hashCode());
        }
    }

    /**
     * A rejected login turns the roster-change notifications off on the server, as for NetLine.
     */
    private void loginFailed() {
        // Used both after a refused login post and when the roster request still lands on a login
        // form after a login was sent.
        disableRosterChangeNoti();
        addLog("Invalid Login/Password", "2 - Login fail");
    }

    /**
     * Joins the stored cookies into one header, for example "a=1; b=2", in first-seen order. With
     * no cookies it returns an empty map, so no Cookie header is sent.
     */
    private HashMap<String, String> cookieHeader() {
        HashMap<String, String> headers = new HashMap<>();
        if (!mCookies.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> cookie : mCookies.entrySet()) {
                if (sb.length() > 0) {
                    sb.append("; ");
                }
                sb.append(cookie.getKey()).append('=').append(cookie.getValue());
            }
            headers.put("Cookie", sb.toString());
        }
        return headers;
    }

    private void keepCookies(List<String> setCookies) {
        for (String setCookie : setCookies) {
            // Only the name=value pair before the first ';' is kept, so attributes such as Path
            // and Expires are dropped. A pair with no name (eq <= 0) is skipped. A repeated name
            // replaces the value but keeps its first position in the LinkedHashMap.
            String pair = setCookie.split(";", 2)[0];
            int eq = pair.indexOf('=');
            if (eq > 0) {
                mCookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
    }

    /**
     * Keeps the cookies of every answer and follows redirects (with the cookies) up to the page.
     */
    private class PageCallback implements Callback<String> {
        private final String url;
        private final int redirects;
        private final String step;
        private final PageHandler handler;

        PageCallback(String url, int redirects, String step, PageHandler handler) {
            this.url = url;
            this.redirects = redirects;
            this.step = step;
            this.handler = handler;
        }

        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            Log.d("roster change notification", step + response.code());
            // Cookies are taken from every answer, redirects included, so a session cookie set on
            // an intermediate hop is sent on the following requests.
            keepCookies(response.headers().values("set-cookie"));
            String location = response.headers().get("Location");
            // code / 100 == 3 matches any 3xx. A 3xx without a Location header, or one past the
            // limit, is not successful, so it falls to the HTTP error log.
            if (response.code() / 100 == 3 && location != null && redirects < MAX_REDIRECTS) {
                String next;
                try {
                    // Location is resolved against the current URL, so a relative value such as
                    // /roster keeps the current scheme and host.
                    next = new URL(new URL(url), location).toString();
                } catch (MalformedURLException e) {
                    addLog("Connection timed-out", step + e.getMessage());
                    return;
                }
                Call<String> redirectCall = mService.getLoginLinkRedirect(next, cookieHeader());
                // Every hop keeps the step label and handler of the request that began the chain,
                // so the final page reaches the same handler and errors name the same step.
                redirectCall.enqueue(new PageCallback(next, redirects + 1, step, handler));
            } else if (response.isSuccessful() && response.body() != null) {
                // The handler gets the URL of the last hop, not the one first requested.
                handler.onPage(url, response.body());
            } else {
                addLog("Connection timed-out", step + "HTTP " + response.code());
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            // Some throwables have no message; the fixed text keeps the log entry from reading
            // "null".
            String errorMessage = (t.getMessage() != null) ? t.getMessage() : "An error occurred!";
            addLog("Connection timed-out", step + errorMessage);
        }
    }

    /**
     * The log keeps about 20 entries, as in the NetLine check.
     */
    private void addLog(String description, String devMessage) {
        // Once 20 or more entries exist, one is removed through delItemLastDate before the new one
        // is added, so the count stays about 20.
        if (rosterChangeDataAccess.getAllChangeLog().size() >= 20) {
            rosterChangeDataAccess.delItemLastDate();
        }
        rosterChangeDataAccess.addNewChangeLog(new RosterChangeDetectModel(time, description, devMessage));
    }

    protected void showNotificationChange(String message, String title) {
        // The notification is built from the application instance rather than mContext.
        NotificationUtils.showNotification(AppApplication.getInstance(),
                RosterPageActivity.class, title,
                message, R.mipmap.ic_launcher, 166,
                true);
    }

    private void disableRosterChangeNoti() {
        // The request uses the stored asset token. Both callbacks are empty, so a failed disable
        // is neither retried nor logged.
        MccNetWorkingService2 service = APIManager2.createService(MccNetWorkingService2.class,
                StorageUtils.getStringFromSharedPref(mContext, "pref_asset_token"), "");
        service.disableRosterChangeNoti().enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
            }
        });
    }
}
