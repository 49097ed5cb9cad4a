/*
 * Drives one roster download inside a WebView, keeping its state partly in instance fields and
 * partly in static flags of JsAirlineCommonSupport that other screens also read.
 * doDownloadBackground configures the WebView and registers JsBridge. doJavaScriptDownload then
 * fetches the script and loads the login URL, and every finished page gets the script through
 * doEmbeddedJsWebview. The script's bridge calls move progress, the roster or an error onto the UI
 * thread. A roster is stored in mHtmlBlog1 and signalled with
 * publishProgress(PROGRESS_DOWNLOAD_SUCCESS), while errors go to endDownload.
 * onPostExecuteDownload then saves the sync result and opens the next screen.
 */
package aero.crewlounge.connect.task;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.JsAirlineCommonSupport;
import aero.crewlounge.connect.common.constants.DateFormat;
import aero.crewlounge.connect.common.constants.ProfilePreference;
import aero.crewlounge.connect.mvp.model.SyncFailParamItem;
import aero.crewlounge.connect.mvp.model.SyncSuccessParamItem;
import aero.crewlounge.connect.mvp.model.service.APIManager;
import aero.crewlounge.connect.mvp.model.service.MccNetWorkingService;
import aero.crewlounge.connect.mvp.view.activities.AfterDownloadActivity;
import aero.crewlounge.connect.mvp.view.activities.DemoActivity;
import aero.crewlounge.connect.mvp.view.activities.MainActivity;
import aero.crewlounge.connect.mvp.view.activities.SyncReportActivity;
import aero.crewlounge.connect.util.Base64;
import aero.crewlounge.connect.util.Base64DecoderException;
import aero.crewlounge.connect.util.DateUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.widget.SSLTolerentWebViewClient;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.LoggerFactory;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * WebView engine of the crew-portal controllers. It loads the airline's login URL in the given
 * WebView, runs the airline's script (GET /airlines/interfaces/{id}/script) on every page that
 * finishes loading, and hands the roster the script returns to DownloadPortal's cloud parse.
 * <p>
 * Contract with the script: before it runs, the page gets the object {@code window.mccAccount}
 * with the portal login and the download options (keys in JsAirlineCommonSupport: homebase,
 * interfaceId, download_type, range_from, range_to, ... plus "login" and "password"). The script
 * talks back through the object {@code Android}:
 * <ul>
 * <li>{@code Android.notifyProgressReturn(json)} with {"progress":"20%","message":"...","callback":null}
 * ("Invalid" in the 20% message is a failed login, a callback other than null ends the sync with
 * the message, 50% is the roster screen where the convert button shows);</li>
 * <li>{@code Android.notifyRosterReturn(html)} with the roster page, which starts the parse;</li>
 * <li>{@code Android.notifyErrorReturn(code, message)} to end the sync with one of DownloadPortal's
 * error codes.</li>
 * </ul>
 * In convert-button mode (the user pressed Convert on the roster screen) the page on screen is
 * taken as the roster.
 */
public abstract class DownloadBaseController extends DownloadPortal {

    /**
     * Name of the bridge object the scripts call.
     */
    public static final String JS_INTERFACE_NAME = "Android";
    /**
     * Name of the page variable that holds the login and download options.
     */
    public static final String JS_ACCOUNT_NAME = "mccAccount";
    /**
     * Keys of window.mccAccount that carry the portal login; doEmbeddedJsWebview strips them for
     * pages outside the portal's host.
     */
    public static final String JS_ACCOUNT_LOGIN = "login";
    public static final String JS_ACCOUNT_PASSWORD = "password";

    /**
     * Returns the page HTML, followed by the HTML of every frame of the same origin (rosters are
     * often shown in frames).
     */
    private static final String JS_PAGE_HTML = "(function(){var h=document.documentElement.outerHTML;"
            + "for(var i=0;i<window.frames.length;i++){try{h+=window.frames[i].document.documentElement.outerHTML;}catch(e){}}"
            + "return h;})()";

    /**
     * The portal WebView. onPostExecuteDownload destroys it after a request time-out.
     */
    protected WebView mWeb;
    /**
     * Airline interface id, copied from mAirline in doDownloadBackground.
     */
    protected int mID;

    // progress screen (MainProgressActivity); missing views stay null
    protected ProgressBar mProgressBar;
    protected TextView tvShowLog;
    protected TextView tvProgress;
    protected ProgressBar proBar;
    protected TextView tvBtnDownload;
    protected View imgLoading;
    protected View bottomArea;
    protected ImageView imageView;
    protected LinearLayout mLlDownload;

    /**
     * True for a roster file import, where the end screens report an import.
     */
    protected boolean isImportFile = false;

    /**
     * Script text fetched from the cloud. While it is null or empty, doEmbeddedJsWebview injects
     * nothing.
     */
    private String mJavaScript;
    /**
     * Set by onRosterReturn and read back through getHtml1Blog1.
     */
    private String mHtmlBlog1;
    private String mHtmlBlog2;
    private String mHtmlBlog3;

    public DownloadBaseController(AppCompatActivity activity, WebView web) {
        super(activity);
        this.mWeb = web;

        // Each later use of these views checks for null, so the controller also works with layouts
        // that lack some of these ids.
        mProgressBar = mActivity.findViewById(R.id.pb_loading);
        tvShowLog = mActivity.findViewById(R.id.tv_connect_airline);
        tvProgress = mActivity.findViewById(R.id.tv_progress);
        proBar = mActivity.findViewById(R.id.progress_bar_main);
        tvBtnDownload = mActivity.findViewById(R.id.tv_download);
        imgLoading = mActivity.findViewById(R.id.img_btnLoading);
        bottomArea = mActivity.findViewById(R.id.ll_bottom_area);
        imageView = mActivity.findViewById(R.id.img_arrow_download);
        mLlDownload = mActivity.findViewById(R.id.ll_download);
        // Inherited fields, filled from the same layout as the views above.
        wvGrey = mActivity.findViewById(R.id.webview_grey);
        parsingAnimation = mActivity.findViewById(R.id.parserFlight);

        // Names the temp and log files of this run.
        labDateNow = new SimpleDateFormat("HHmm ddMMyyyy", Locale.US).format(new Date());
        // Published statically, so code outside this controller labels its files with the same run
        // label.
        JsAirlineCommonSupport.lbDateAirline = labDateNow;

        // A received file is sent to the cloud parse like a downloaded page; the import
        // controllers set the flag again when they end, for the sync report.
        StorageUtils.writeBooleanToSharedPref(mActivity, "pref_file_receive", false);
    }

    public DownloadBaseController(AppCompatActivity activity, WebView web, boolean isDirectLogin) {
        this(activity, web);
        this.isDirectLogin = isDirectLogin;
    }

    public boolean isDirectLogin() {
        return isDirectLogin;
    }

    public void setIsDirectLogin(boolean isDirectLogin) {
        this.isDirectLogin = isDirectLogin;
    }

    /**
     * Prepares the WebView for the portal: settings, cookies, the airline's user agent, the script
     * bridge and default clients that run the script when a page finishes. Subclasses call it first
     * and then set their own clients.
     */
    @Override
    protected void doDownloadBackground() {
        // Reads everything from mAirline, which must be set before this runs. All three base URLs
        // start out as the login URL.
        mID = mAirline.getId();
        baseUrl = mAirline.getLoginURL();
        baseUrl2 = baseUrl;
        baseUrl3 = baseUrl;
        JsAirlineCommonSupport.baseAirlineUrl = baseUrl;
        // Marks a run as in progress and clears any earlier cancel; onPostExecuteDownload sets
        // isRunning back to false.
        JsAirlineCommonSupport.isCancelActive = true;
        JsAirlineCommonSupport.isRunning = true;
        JsAirlineCommonSupport.isCancel = false;
        statusDownload = AsyncTask.Status.RUNNING;
        // Only the exact string "1" turns on halt-screen mode, which keeps the Convert button
        // hidden at the 50% step.
        if ("1".equals(mAirline.getIsHaltScreen())) {
            isHaltScreen = true;
        }
        if (!TextUtils.isEmpty(mStartLoginLog)) {
            logUtil.info(mStartLoginLog);
        }

        WebSettings settings = mWeb.getSettings();
        // JavaScript must be enabled for evaluateJavascript and the Android bridge object to work.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        if (!TextUtils.isEmpty(mAirline.getUserAgent())) {
            settings.setUserAgentString(mAirline.getUserAgent());
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Third-party cookies are accepted only when the airline's useCookies is 1; first-party
        // cookies are always accepted.
        if (mAirline.getUseCookies() == 1) {
            cookieManager.setAcceptThirdPartyCookies(mWeb, true);
        }

        // Registered here, before doJavaScriptDownload loads the login URL, so the first page
        // already has the bridge.
        mWeb.addJavascriptInterface(new JsBridge(), JS_INTERFACE_NAME);

        mWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The page-load bar is used only in direct login, and it is hidden once loading
                // reaches 100.
                if (isDirectLogin() && mProgressBar != null) {
                    mProgressBar.setVisibility(progress < 100 ? View.VISIBLE : View.INVISIBLE);
                    mProgressBar.setProgress(progress);
                }
            }
        });
        mWeb.setWebViewClient(new SSLTolerentWebViewClient(mActivity) {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The script reruns on every finished page until onRosterReturn, the Convert step
                // or loadSettingConvertButton sets isBlockFinishWebview, or the sync is cancelled.
                if (!JsAirlineCommonSupport.isBlockFinishWebview && !JsAirlineCommonSupport.isCancel) {
                    doEmbeddedJsWebview();
                }
            }
        });
    }

    /**
     * Fetches the airline's script from the cloud, then opens the login URL; the script runs when
     * the page has loaded (doEmbeddedJsWebview). Without a script the sync ends with
     * ERROR_DOWNLOAD_JS; in direct login the portal is opened anyway for a manual login.
     *
     * @param jsName the airline's script name (AirlineCompany.javascriptName)
     */
    protected void doJavaScriptDownload(final String jsName) {
        logUtil.info("        " + DateUtils.returnDateTimeLog() + ":  script " + jsName);
        // The script endpoint is called with the fixed company credentials from
        // JsAirlineCommonSupport, not with the user's portal login.
        MccNetWorkingService service = APIManager.createService(MccNetWorkingService.class,
                JsAirlineCommonSupport.JS_COMPANIES_USERNAME, JsAirlineCommonSupport.JS_COMPANIES_PASSWORD, true);
        service.getDownloadJsConfig(mAirline.getId(), new Callback<JsonElement>() {
            @Override
            public void success(JsonElement jsonElement, Response response) {
                // A reply that arrives after a cancel, or while the activity is finishing, is
                // dropped, so a closed screen is not driven any further.
                if (JsAirlineCommonSupport.isCancel || mActivity.isFinishing()) {
                    return;
                }
                String script = null;
                // Expects {"data":{"script":"..."}}. Any other shape, or a script that is not a
                // string or is empty, counts as missing.
                if (jsonElement != null && jsonElement.isJsonObject()) {
                    JsonElement data = jsonElement.getAsJsonObject().get("data");
                    JsonElement scriptElement = data != null && data.isJsonObject() ? data.getAsJsonObject().get("script") : null;
                    if (scriptElement != null && scriptElement.isJsonPrimitive()) {
                        script = scriptElement.getAsString();
                    }
                }
                if (TextUtils.isEmpty(script)) {
                    logUtil.error("no script for " + jsName);
                    onScriptMissing();
                    return;
                }
                mJavaScript = script;
                // Shows the stored percentage and step before the login page starts loading.
                showProgressStep(JsAirlineCommonSupport.percentageFail, JsAirlineCommonSupport.stepFail);
                // The page loads only after mJavaScript is set, so the first onPageFinished
                // already has a script to run.
                mWeb.loadUrl(baseUrl);
            }

            @Override
            public void failure(RetrofitError error) {
                logUtil.error("script download failure = " + error.getMessage());
                if (JsAirlineCommonSupport.isCancel || mActivity.isFinishing()) {
                    return;
                }
                onScriptMissing();
            }
        });
    }

    private void onScriptMissing() {
        // In direct login the portal opens with nothing injected, because doEmbeddedJsWebview
        // returns while mJavaScript is empty.
        if (isDirectLogin()) {
            mWeb.loadUrl(baseUrl);
        } else {
            endDownload(ERROR_DOWNLOAD_JS);
        }
    }

    /**
     * Runs the airline's script in the page now shown, after setting window.mccAccount. Only
     * http(s) pages get it.
     */
    protected void doEmbeddedJsWebview() {
        String url = mWeb.getUrl();
        // Pages with a scheme other than http or https, such as about:blank, are skipped, and so
        // is every page while no script is loaded.
        if (TextUtils.isEmpty(mJavaScript) || url == null
                || !(url.startsWith("https://") || url.startsWith("http://"))) {
            return;
        }
        JSONObject params = buildAccountParams();
        // the login is only given to pages of the portal's own host, and not over plain http when the portal uses https
        Uri page = Uri.parse(url);
        Uri base = TextUtils.isEmpty(baseUrl) ? null : Uri.parse(baseUrl);
        // Hosts are compared case-insensitively. An https page always qualifies, but an http page
        // qualifies only when the portal URL is not https. So with an https portal, an http page
        // on the same host loses the login and the extra credentials.
        boolean samePortal = base != null && page.getHost() != null && page.getHost().equalsIgnoreCase(base.getHost())
                && ("https".equalsIgnoreCase(page.getScheme()) || !"https".equalsIgnoreCase(base.getScheme()));
        if (!samePortal) {
            params.remove(JS_ACCOUNT_LOGIN);
            params.remove(JS_ACCOUNT_PASSWORD);
            params.remove(JsAirlineCommonSupport.ACC_EXTRA_ID);
            params.remove(JsAirlineCommonSupport.ACC_EXTRA_PASS);
        }
        // The account object is assigned before the script in the same evaluation, so the script
        // can read window.mccAccount from its first line. The result of the evaluation is ignored.
        String js = "window." + JS_ACCOUNT_NAME + "=" + params.toString() + ";\n" + mJavaScript;
        mWeb.evaluateJavascript(js, null);
    }

    /**
     * The login and the options of this download, as the scripts read them.
     */
    private JSONObject buildAccountParams() {
        JSONObject params = new JSONObject();
        try {
            // A null account or password leaves its key out, because org.json's put with a null
            // value removes the key.
            params.put(JS_ACCOUNT_LOGIN, account);
            params.put(JS_ACCOUNT_PASSWORD, password);
            params.put(JsAirlineCommonSupport.ACC_EXTRA_ID, extraAccount);
            params.put(JsAirlineCommonSupport.ACC_EXTRA_PASS, extraPassword);
            params.put(JsAirlineCommonSupport.ACC_AIMS_MATRIX, matrixA1Code);
            // Unset preferences fall back to an empty string, and the sign-in and sign-out times
            // fall back to "0".
            params.put(JsAirlineCommonSupport.ACC_FOIP_RSA, StorageUtils.getStringFromSharedPref(mActivity, "pref_rsa_key", ""));
            params.put(JsAirlineCommonSupport.ACC_DOWNLOAD_TYPE, JsAirlineCommonSupport.downloadType);
            params.put(JsAirlineCommonSupport.ACC_DOWNLOAD_7DAY, downloadMode);
            params.put(JsAirlineCommonSupport.ACC_HIS_RANGE_FROM, JsAirlineCommonSupport.rangTimeHistoryFrom);
            params.put(JsAirlineCommonSupport.ACC_HIS_RANGE_TO, JsAirlineCommonSupport.rangTimeHistoryUntil);
            params.put(JsAirlineCommonSupport.ACC_CONTROLLER_DOWNLOAD_FROM,
                    StorageUtils.getStringFromSharedPref(mActivity, "pref_download_roster_from", ""));
            params.put(JsAirlineCommonSupport.ACC_DIRECT_PORTAL, JsAirlineCommonSupport.isDirectLoginCompanyPortal);
            params.put(JsAirlineCommonSupport.ACC_DIRECT_CURRENT_ROSTER, JsAirlineCommonSupport.isDirectLoginRoster);
            params.put(JsAirlineCommonSupport.HOME_BASE, Utils.getHomeBaseIATA(mActivity));
            params.put(JsAirlineCommonSupport.INTERFACE_ID, mAirline.getId());
            params.put(JsAirlineCommonSupport.SIGN_IN, StorageUtils.getStringFromSharedPref(mActivity, "pref_sign_in_time", "0"));
            params.put(JsAirlineCommonSupport.SIGN_OUT, StorageUtils.getStringFromSharedPref(mActivity, "pref_sign_out_time", "0"));
            params.put(JsAirlineCommonSupport.FIRST_NAME, StorageUtils.getStringFromSharedPref(mActivity, ProfilePreference.PREF_FIRST_NAME, ""));
            params.put(JsAirlineCommonSupport.LAST_NAME, StorageUtils.getStringFromSharedPref(mActivity, ProfilePreference.PREF_LAST_NAME, ""));
            params.put(JsAirlineCommonSupport.EMPID, StorageUtils.getStringFromSharedPref(mActivity, ProfilePreference.PREF_EMPLOYEE_ID, ""));
            params.put("directLogin", isDirectLogin());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Convert-button mode: the user has brought the roster on screen and pressed Convert, so the
     * page shown is taken as the roster.
     */
    protected void loadSettingConvertButton() {
        // Blocking onPageFinished first keeps the script from running again while the page is
        // being read.
        JsAirlineCommonSupport.isBlockFinishWebview = true;
        capturePageHtml();
    }

    /**
     * Reads the HTML of the page shown (with its same-origin frames) and sends it to the parse.
     */
    protected void capturePageHtml() {
        // evaluateJavascript hands back a JSON-encoded result, so the HTML arrives as a quoted
        // string that JsonParser unquotes. A result that is not a string, or that cannot be
        // parsed, leaves html null.
        mWeb.evaluateJavascript(JS_PAGE_HTML, value -> {
            String html = null;
            try {
                JsonElement element = JsonParser.parseString(value);
                if (element.isJsonPrimitive()) {
                    html = element.getAsString();
                }
            } catch (Exception e) {
                logUtil.error("page html unreadable: " + e.getMessage());
            }
            // Called even when reading failed, so that onRosterReturn decides whether an empty
            // roster ends the sync.
            onRosterReturn(html);
        });
    }

    /**
     * The roster is in: shows the convert step and starts DownloadPortal's parse. An empty roster
     * ends the sync, except for the OCR interface (5), whose page uploads the roster itself.
     */
    protected void onRosterReturn(String html) {
        // Nothing is parsed after a cancel or in direct login.
        if (JsAirlineCommonSupport.isCancel || isDirectLogin()) {
            return;
        }
        if (TextUtils.isEmpty(html) && mAirline.getControllerID() != 5) {
            endDownload(ERROR_HTML_NOTFOUND);
            return;
        }
        mHtmlBlog1 = html;
        // From here on, finished pages no longer rerun the script. The stored failure step becomes
        // the convert step at 75%, so a failing parse reports that step.
        JsAirlineCommonSupport.isBlockFinishWebview = true;
        JsAirlineCommonSupport.stepFail = mActivity.getString(R.string.js_step_convert_roster);
        JsAirlineCommonSupport.percentageFail = JsAirlineCommonSupport.PROGRESS_PERCENTAGE_75;
        showProgressStep(JsAirlineCommonSupport.PROGRESS_PERCENTAGE_75, JsAirlineCommonSupport.stepFail);
        // Signals DownloadPortal with PROGRESS_DOWNLOAD_SUCCESS; the roster is available to it
        // through getHtml1Blog1.
        publishProgress(PROGRESS_DOWNLOAD_SUCCESS);
    }

    /**
     * Handles the progress JSON of the script (keys JsAirlineCommonSupport.PROGRESS_*).
     */
    public void notifyProgressReturn(String json) throws JSONException {
        // Empty, "{}" and "null" payloads are ignored, and so is all progress in direct login.
        // Malformed JSON throws JSONException, which JsBridge catches and logs.
        if (TextUtils.isEmpty(json) || json.equals("{}") || json.equals("null") || isDirectLogin()) {
            return;
        }
        JSONObject jsonObj = new JSONObject(json);
        // A missing percent key reads as "null" and the whole message is skipped. A missing
        // callback key also reads as "null", meaning no callback.
        String percent = jsonObj.optString(JsAirlineCommonSupport.PROGRESS_PROCESS, "null");
        String message = jsonObj.optString(JsAirlineCommonSupport.PROGRESS_MESSAGE, "");
        String callback = jsonObj.optString(JsAirlineCommonSupport.PROGRESS_CALLBACK, "null");
        if (percent.equals("null")) {
            return;
        }
        showProgressStep(percent, message);
        logUtil.info(percent + " - " + message);

        // A failed-login message is not stored as the last step, so the report keeps the step
        // reached before it, while messageFail gets the message below.
        if (!message.contains("Invalid")) {
            JsAirlineCommonSupport.stepFail = message;
            JsAirlineCommonSupport.percentageFail = percent;
        }

        // Percent values are compared as exact strings with the PROGRESS_PERCENTAGE constants, so
        // the script must send exactly the constant's text.
        if (percent.equals(JsAirlineCommonSupport.PROGRESS_PERCENTAGE_20)) {
            if (message.contains("Invalid")) {
                JsAirlineCommonSupport.isSyncSuccess = false;
                JsAirlineCommonSupport.messageFail = message;
                endDownload(ERROR_LOGIN_FAIL);
                return;
            }
            // logged in: the portal may need the user (captcha, second factor)
            setVisibility(bottomArea, View.GONE);
            JsAirlineCommonSupport.isCancelAllow = true;
            setVisibility(wvGrey, View.GONE);
            JsAirlineCommonSupport.EnableScrollViewTouch(mWeb);
        }

        // At 30% the page is greyed to half opacity, touch is turned off and the bottom area
        // returns, reversing the 20% step.
        if (percent.equals(JsAirlineCommonSupport.PROGRESS_PERCENTAGE_30)) {
            if (wvGrey != null) {
                wvGrey.setVisibility(View.VISIBLE);
                wvGrey.setAlpha(0.5f);
            }
            JsAirlineCommonSupport.disableScrollViewTouch(mWeb);
            setVisibility(bottomArea, View.VISIBLE);
        }

        // Any callback value other than "null" ends the sync as a server notification after the
        // step was shown. The 50% handling below is then skipped.
        if (!callback.equals("null")) {
            updateParamFinalScreen(message, mActivity.getString(R.string.js_navigate_roster), percent);
            endDownload(ERROR_SERVER_NOTIFICATION);
            return;
        }

        if (percent.equals(JsAirlineCommonSupport.PROGRESS_PERCENTAGE_50)) {
            // roster screen reached
            JsAirlineCommonSupport.isCancelAllow = true;
            // At the roster screen the time-out is switched off and the running countdown is
            // cancelled.
            JsAirlineCommonSupport.isTurnOffTimeOut = true;
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            JsAirlineCommonSupport.typeButtonConvert = "1";
            // With downloadType "0", or in halt-screen mode, the Convert button stays hidden.
            // Otherwise the page is unlocked and the button shows BTN_CONVERT.
            if (!JsAirlineCommonSupport.downloadType.equals("0") && !isHaltScreen) {
                // the user picks the roster period and presses Convert
                setVisibility(wvGrey, View.GONE);
                setVisibility(tvBtnDownload, View.VISIBLE);
                setVisibility(imgLoading, View.GONE);
                if (imageView != null) {
                    JsAirlineCommonSupport.enableArrowIcon(imageView);
                }
                if (mLlDownload != null) {
                    mLlDownload.setBackgroundColor(mActivity.getResources().getColor(R.color.about_text_link));
                }
                JsAirlineCommonSupport.isBlockFinishWebview = true;
                JsAirlineCommonSupport.EnableScrollViewTouch(mWeb);
                if (tvBtnDownload != null) {
                    tvBtnDownload.setText(JsAirlineCommonSupport.BTN_CONVERT);
                }
                JsAirlineCommonSupport.isConvertButton = true;
                JsAirlineCommonSupport.isAllowClickButton = true;
            }
        }
    }

    /**
     * Sets what the failure report shows when the portal stops the sync with a message.
     */
    public void updateParamFinalScreen(String summary, String actionLabel, String percent) {
        // Marks the run as failed and overwrites the three report fields that
        // onPostExecuteDownload saves and shows.
        JsAirlineCommonSupport.isSyncSuccess = false;
        JsAirlineCommonSupport.messageFail = summary;
        JsAirlineCommonSupport.stepFail = actionLabel;
        JsAirlineCommonSupport.percentageFail = percent;
    }

    private void showProgressStep(String percent, String message) {
        if (tvProgress != null) {
            tvProgress.setText(percent);
        }
        if (tvShowLog != null) {
            tvShowLog.setText(message);
        }
        // Accepts "75%" or "75". Text that is not a whole number once "%" is removed is only
        // logged and leaves the bar unchanged.
        if (proBar != null && !TextUtils.isEmpty(percent)) {
            try {
                proBar.setProgress(Integer.parseInt(percent.replace("%", "").trim()));
            } catch (NumberFormatException e) {
                logUtil.error("progress " + percent);
            }
        }
    }

    /**
     * Null-tolerant helper for the optional progress-screen views.
     */
    private static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    @Override
    protected String getHtml1Blog1() {
        return mHtmlBlog1;
    }

    @Override
    protected String getHtml1Blog2() {
        // Returns "" rather than null while no second part was set; the same holds for the third
        // part below.
        return mHtmlBlog2 == null ? "" : mHtmlBlog2;
    }

    @Override
    protected String getHtml1Blog3() {
        return mHtmlBlog3 == null ? "" : mHtmlBlog3;
    }

    @Override
    protected String saveHtmlToExteralStorage(String[] fromToTimeStamp) {
        // All three save hooks write the copy as a side effect and return "". They differ only in
        // the inherited content field they pass.
        saveRosterToExternalStorage(mContentHtml, fromToTimeStamp);
        return "";
    }

    @Override
    protected String saveHtml2ToExteralStorage(String[] fromToTimeStamp) {
        saveRosterToExternalStorage(mContentHtmlBlog2AIMS, fromToTimeStamp);
        return "";
    }

    @Override
    protected String saveHtml3ToExteralStorage(String[] fromToTimeStamp) {
        saveRosterToExternalStorage(mContentHtmlBlog3AIMS, fromToTimeStamp);
        return "";
    }

    /**
     * Keeps a copy of the roster for the roster-page list: a PDF roster in pdfRoster/, a page in
     * html/, named "from_to_time_.ext" (dates of the first and last event, download time). Other
     * files (images, spreadsheets) are not kept.
     *
     * @param timeRequest start and end of the events and the download time, in epoch seconds
     */
    private void saveRosterToExternalStorage(String content, String[] timeRequest) {
        // Nothing is kept in direct login, for empty content, or when fewer than three time values
        // arrive.
        if (isDirectLogin || TextUtils.isEmpty(content) || timeRequest == null || timeRequest.length < 3) {
            return;
        }
        // The shared format is cloned before its time zone is changed, so the shared instance is
        // left untouched.
        SimpleDateFormat nameFormat = (SimpleDateFormat) DateFormat.HTML_NAME_DATE_FORMAT.clone();
        nameFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Times arrive in epoch seconds and are turned into milliseconds for Calendar, so 1000
        // becomes 1000000.
        calendar.setTimeInMillis(Long.parseLong(timeRequest[0]) * 1000L);
        String dateFrom = nameFormat.format(calendar.getTime());
        calendar.setTimeInMillis(Long.parseLong(timeRequest[1]) * 1000L);
        String dateTo = nameFormat.format(calendar.getTime());
        String name = dateFrom + "_" + dateTo + "_" + timeRequest[2] + "_";
        String pdfPrefix = "data:application/pdf;base64,";
        try {
            // A base64 PDF data URL is decoded to bytes. Other data: URLs fall through unsaved,
            // and anything else is written as UTF-8 text.
            if (content.startsWith(pdfPrefix)) {
                byte[] pdf = new Base64().decode(content.substring(pdfPrefix.length()));
                File dir = new File(mActivity.getExternalFilesDir(null), "pdfRoster");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // Opened with append set to false, so a copy with the same name is replaced.
                FileOutputStream os = new FileOutputStream(new File(dir, name + ".pdf"), false);
                os.write(pdf);
                os.flush();
                os.close();
            } else if (!content.startsWith("data:")) {
                // Commons IO creates the missing html directory when it writes the file.
                FileUtils.writeStringToFile(new File(mActivity.getExternalFilesDir(null), "html/" + name + ".html"), content, "UTF-8");
            }
        } catch (IOException | Base64DecoderException e) {
            logUtil.error("roster copy not saved: " + e.getMessage());
        }
    }

    /**
     * Ends the run: resets the shared state and opens the sync report (the demo screens in demo
     * mode), or goes back after a cancel.
     */
    @Override
    public void onPostExecuteDownload() {
        // Shared flags are reset before any branch, so success, failure and cancel all leave the
        // same starting flags for the next run.
        JsAirlineCommonSupport.isCancelAllow = false;
        statusDownload = AsyncTask.Status.FINISHED;
        JsAirlineCommonSupport.isAllowClickButton = true;
        JsAirlineCommonSupport.isRunning = false;
        JsAirlineCommonSupport.isRejectSSL = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        JsAirlineCommonSupport.typeButtonConvert = "0";
        JsAirlineCommonSupport.isBlockFinishWebview = false;
        JsAirlineCommonSupport.syncReportTime = DateUtils.returnDateTimeSync(mActivity);
        // Demo mode means the int preference pref_demo_download equals 1.
        boolean isDemo = StorageUtils.getIntFromSharedPref(mActivity, "pref_demo_download", 0) == 1;
        SharedPreferences.Editor editor = mActivity.getSharedPreferences(
                mActivity.getString(R.string.save_last_sync), Context.MODE_PRIVATE).edit();
        Intent intent = new Intent();

        // A success that was also cancelled returns here without saving a report or navigating.
        if (JsAirlineCommonSupport.isSyncSuccess) {
            if (JsAirlineCommonSupport.isCancel) {
                return;
            }
            logUtil.info(JsAirlineCommonSupport.PROGRESS_PERCENTAGE_100 + " - " + JsAirlineCommonSupport.MESSAGE_COMPLETE);
            showProgressStep(JsAirlineCommonSupport.PROGRESS_PERCENTAGE_100, isImportFile
                    ? mActivity.getString(R.string.import_success_roster) : JsAirlineCommonSupport.MESSAGE_COMPLETE);

            // Counts are saved as strings in the last-sync preferences, and commit writes them
            // synchronously before the report screen opens.
            editor.putString("cNoDp", JsAirlineCommonSupport.cNoDp + "");
            editor.putString("cNoFlight", JsAirlineCommonSupport.cNoFlight + "");
            editor.putString("cNoDeadHead", JsAirlineCommonSupport.cNoDeadHead + "");
            editor.putString("cNoSim", JsAirlineCommonSupport.cNoSim + "");
            editor.putString("cNoOther", JsAirlineCommonSupport.cNoOther + "");
            editor.putString("cNoAllDay", JsAirlineCommonSupport.cNoAllDay + "");
            editor.putString("cNoHotel", JsAirlineCommonSupport.cNoHotel + "");
            editor.putString("cNoOff", JsAirlineCommonSupport.cNoOff + "");
            editor.putString("sync-date", JsAirlineCommonSupport.syncReportTime + "");
            editor.putInt("sync-success", 1);
            editor.commit();

            logUtilSyncPage = LoggerFactory.getLogger(JsAirlineCommonSupport.USER_REPORT);
            JsAirlineCommonSupport.writeToFile(logUtilSyncPage, mActivity);
            intent.putExtra("data", new SyncSuccessParamItem(
                    JsAirlineCommonSupport.cNoDp + "",
                    JsAirlineCommonSupport.cNoFlight + "",
                    JsAirlineCommonSupport.cNoDeadHead + "",
                    JsAirlineCommonSupport.cNoSim + "",
                    JsAirlineCommonSupport.cNoOther + "",
                    JsAirlineCommonSupport.cNoAllDay + "",
                    JsAirlineCommonSupport.cNoHotel + "",
                    JsAirlineCommonSupport.cNoOff + "",
                    JsAirlineCommonSupport.syncReportTime + ""));
            if (isDemo) {
                intent.setClass(mActivity.getApplicationContext(), AfterDownloadActivity.class);
            } else {
                StorageUtils.writeBooleanToSharedPref(mActivity, "pref_sync_report", false);
                StorageUtils.writeBooleanToSharedPref(mActivity, "pref_file_receive", isImportFile);
                intent.setClass(mActivity.getApplicationContext(), SyncReportActivity.class);
            }
            // The progress activity is finished before the report starts, so it is not left under
            // the report.
            mActivity.finish();
            mActivity.startActivity(intent);
            return;
        }

        // After a request time-out the WebView is blanked and destroyed, and the flag is cleared
        // so the next run does not repeat this.
        if (JsAirlineCommonSupport.isRequestimeOut) {
            mWeb.loadUrl("about:blank");
            mWeb.removeAllViews();
            mWeb.destroy();
            JsAirlineCommonSupport.isRequestimeOut = false;
        }
        // Failure and cancel both show the stored failure percentage and message.
        showProgressStep(JsAirlineCommonSupport.percentageFail, JsAirlineCommonSupport.messageFail);

        // A cancel goes back without saving a report: to DemoActivity in demo mode, otherwise to
        // MainActivity with clear-top in a new task.
        if (JsAirlineCommonSupport.isCancel) {
            if (isDemo) {
                intent.setClass(mActivity.getApplicationContext(), DemoActivity.class);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(mActivity.getApplicationContext(), MainActivity.class);
            }
            mActivity.startActivity(intent);
            mActivity.finish();
            return;
        }

        // The fields saved here are whatever notifyProgressReturn, updateParamFinalScreen or the
        // bridge's error call last stored.
        editor.putInt("sync-success", 0);
        editor.putString("percentage-fail", JsAirlineCommonSupport.percentageFail);
        editor.putString("step-fail", JsAirlineCommonSupport.stepFail);
        editor.putString("message-fail", JsAirlineCommonSupport.messageFail);
        editor.putString("sync-date", JsAirlineCommonSupport.syncReportTime + "");
        editor.commit();

        logUtilSyncPage = LoggerFactory.getLogger(JsAirlineCommonSupport.USER_REPORT);
        JsAirlineCommonSupport.writeToFile(logUtilSyncPage, mActivity);
        intent.putExtra("data", new SyncFailParamItem(
                JsAirlineCommonSupport.percentageFail,
                JsAirlineCommonSupport.stepFail,
                JsAirlineCommonSupport.messageFail,
                JsAirlineCommonSupport.syncReportTime + ""));
        intent.setClass(mActivity.getApplicationContext(), SyncReportActivity.class);
        StorageUtils.writeBooleanToSharedPref(mActivity, "pref_file_receive", isImportFile);
        mActivity.startActivity(intent);
    }

    /**
     * The object the scripts call as window.Android. Calls come on the WebView's bridge thread and
     * are handed to the UI thread.
     */
    public class JsBridge {

        @JavascriptInterface
        public void notifyProgressReturn(final String json) {
            // The JSON error is caught on the UI thread, because it cannot travel back to the
            // calling script from there.
            mActivity.runOnUiThread(() -> {
                try {
                    DownloadBaseController.this.notifyProgressReturn(json);
                } catch (JSONException e) {
                    logUtil.error("progress not readable: " + json);
                }
            });
        }

        @JavascriptInterface
        public void notifyRosterReturn(final String html) {
            // A null html from the script ends the sync in onRosterReturn, the same as an empty
            // page.
            mActivity.runOnUiThread(() -> onRosterReturn(html));
        }

        @JavascriptInterface
        public void notifyErrorReturn(final int code, final String message) {
            mActivity.runOnUiThread(() -> {
                // An empty message keeps the failure text already stored. The code is passed to
                // endDownload as it is.
                if (!TextUtils.isEmpty(message)) {
                    JsAirlineCommonSupport.messageFail = message;
                    JsAirlineCommonSupport.errorDownloadHtml = message;
                }
                endDownload(code);
            });
        }
    }
}
