/*
 * Runs the crew duty download inside the shared WebView held by the DownloadBaseController parent.
 * doDownloadBackground prepares the view. It then either restores the convert-button state or
 * records a fallback failure step and starts the airline's script through doJavaScriptDownload. It
 * also attaches a page progress listener, a page-finish handler that runs the embedded script, and
 * a handler that queues file downloads with DownloadManager. notifyProgressReturn takes the
 * script's JSON progress reports and, at each percentage milestone, updates the log, the progress
 * bar and the static flags in JsAirlineCommonSupport, which the page-finish handler and the next
 * doDownloadBackground call read back.
 */
package aero.crewlounge.connect.task;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.JsAirlineCommonSupport;
import aero.crewlounge.connect.util.widget.SSLTolerentWebViewClient;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadCrewDuty extends DownloadBaseController {

    /**
     * Constructor
     *
     * @param mContext
     * @param authWeb
     * @param isPortB
     */
    public DownloadCrewDuty(AppCompatActivity mContext, WebView authWeb, boolean isPortB) {
        super(mContext, authWeb, isPortB);
    }

    /**
     * Constructor
     *
     * @param mContext
     * @param authWeb
     */
    public DownloadCrewDuty(AppCompatActivity mContext, WebView authWeb) {
        super(mContext, authWeb);
    }

    /**
     * Runs the parent setup first, then replaces the WebView's chrome client, web client and
     * download listener, so these three handlers are the ones active for the session.
     */
    @Override
    protected void doDownloadBackground() {
        super.doDownloadBackground();

        mWeb.getSettings().setLoadsImagesAutomatically(false);

        // notifyProgressReturn sets isConvertButton to true at the 50 percent milestone, so a
        // later run resumes with the convert button instead of restarting the script.
        if(JsAirlineCommonSupport.isConvertButton){
            loadSettingConvertButton();
        } else {
            // Seeds the failure context before the script sends its first report, so a failure at
            // that point is reported as the initial connect step at 20 percent; later reports
            // overwrite these two values.
            JsAirlineCommonSupport.stepFail = mActivity.getString(R.string.js_init_connect_crew_duty);
            JsAirlineCommonSupport.percentageFail = JsAirlineCommonSupport.PROGRESS_PERCENTAGE_20;

            doJavaScriptDownload(mAirline.getJavascriptName());
        }

        // The WebView's own loading progress drives mProgressBar only for direct login; otherwise
        // the script's reports drive proBar through notifyProgressReturn.
        mWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (isDirectLogin()) {
                    // Shows the bar again when a new load starts after an earlier load hid it at
                    // 100.
                    if (progress < 100 && mProgressBar.getVisibility() == ProgressBar.INVISIBLE) {
                        mProgressBar.setVisibility(ProgressBar.VISIBLE);
                    }
                    mProgressBar.setProgress(progress);
                    if (progress == 100) {
                        mProgressBar.setVisibility(ProgressBar.INVISIBLE);
                    }
                }
            }
        });

        mWeb.setWebViewClient(new SSLTolerentWebViewClient(mActivity) {
            @Override
            public void onPageFinished(WebView view, String urls) {
                // Once isBlockFinishWebview is set at the 50 percent milestone, or the session is
                // cancelled, finished pages are no longer processed.
                if ((!JsAirlineCommonSupport.isBlockFinishWebview) && (!JsAirlineCommonSupport.isCancel)) {

                    // When the monthly program page finishes loading, a fixed form body is posted
                    // back to it; doEmbeddedJsWebview still runs for the current page right after
                    // the post starts.
                    if(urls.contains("app/program_monthly")){

                        String URL = "http://crewportal.example/crewduty/app/program_monthly?execution=e2s1";
                        String postData = "j_idt27=j_idt27&j_idt27:selectYear=2018&j_idt27:selectMonth=09&j_idt27:j_idt40=&javax.faces.ViewState=e2s1";
                        Log.d("yyy","send post");
                        mWeb.postUrl(URL, EncodingUtils.getBytes(postData, "BASE64"));

                    }

                    doEmbeddedJsWebview();

                }
            }
        });

        // Files that the site serves as downloads leave the WebView and go to the system
        // DownloadManager, which shows a notification when the download completes.
        mWeb.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {

                String fileName = "";
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.setMimeType(mimetype);
                // The request is made outside the WebView, so the WebView's cookies for that URL
                // and its user agent are copied to keep the same session.
                String cookies = CookieManager.getInstance().getCookie(url);
                request.addRequestHeader("cookie", cookies);
                request.addRequestHeader("User-Agent", userAgent);
                request.setDescription("Downloading file...");
                // The notification title is guessed from the Content-Disposition header, the URL
                // and the MIME type.
                request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype));
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(
                        DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setDestinationInExternalFilesDir(
                        mActivity,
                        mActivity.getExternalFilesDir(null) + "/mobileAirlines_data_files/",
                        fileName + ".pdf");
                DownloadManager dm = (DownloadManager) mActivity.getSystemService(Context.DOWNLOAD_SERVICE);
                dm.enqueue(request);
                Toast.makeText(mActivity, "Downloading File", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Takes one progress report from the page script as a JSON string with process, message and
     * callback fields; a missing field makes getString throw JSONException, which passes to the
     * caller.
     */
    @Override
    public void notifyProgressReturn(String message) throws JSONException {
        // Empty text, an empty object and the literal null are ignored, and reports are handled
        // only when the session is not a direct login.
        if (!TextUtils.isEmpty(message) && !message.equals("{}") && !message.equals("null")) {
            if (!isDirectLogin()) {//non direct login
                JSONObject jsonObject = new JSONObject(message);
                String process = jsonObject.getString(JsAirlineCommonSupport.PROGRESS_PROCESS);
                String msg = jsonObject.getString(JsAirlineCommonSupport.PROGRESS_MESSAGE);
                String Callback = jsonObject.getString(JsAirlineCommonSupport.PROGRESS_CALLBACK);

                // A process of "null" carries no percentage, so nothing on screen changes.
                if (process.equals("null")) return;

                tvShowLog.setText(msg);
                tvProgress.setText(process);
                // process is a percentage string such as "50%", which becomes 50 for the bar; a
                // value that is not a number after the percent signs are removed throws
                // NumberFormatException.
                proBar.setProgress(Integer.parseInt(process.replace("%", "")));
                logUtil.info(process + " - " + msg);

                // Reports containing Invalid do not overwrite the failure context, so the last
                // valid step and percentage remain what a later failure report shows.
                if (!msg.contains("Invalid")) {
                    JsAirlineCommonSupport.stepFail = msg;
                    JsAirlineCommonSupport.percentageFail = process;
                }

                // At 20 percent, an Invalid message ends the download as a failed sync with code
                // 3; any other message means the step passed, so the pending timeout is cancelled.
                if (process.equals(JsAirlineCommonSupport.PROGRESS_PERCENTAGE_20)) {
                    if (msg.contains("Invalid")){
                        JsAirlineCommonSupport.isSyncSuccess = false;
                        JsAirlineCommonSupport.messageFail = msg;
                        endDownload(3);
                    }else{
                        //clear timeout
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                    }

                }
                // At 25 percent the WebView is handed to the user: the navigation bar and the grey
                // overlay are hidden, scrolling is enabled and cancel is allowed.
                if (process.equals(JsAirlineCommonSupport.PROGRESS_PERCENTAGE_25)) {
                    bottomArea.setVisibility(View.GONE);//hide navigator bar
                    JsAirlineCommonSupport.isCancelAllow = true; //allow cancel
                    wvGrey.setVisibility(View.GONE);//off grey web view
                    JsAirlineCommonSupport.EnableScrollViewTouch(mWeb);//enable scroll
                }
                if (process.equals(JsAirlineCommonSupport.PROGRESS_PERCENTAGE_30)) {
                }
                // The milestone checks are independent, not chained, so a report carrying a
                // callback ends the download with code 36 at any percentage, and the checks after
                // it still run for the same report.
                if (!Callback.equals("null")) {
                    //navigate roster
                    String summary = msg;
                    String actionLabel = mActivity.getString(R.string.js_navigate_roster);
                    updateParamFinalScreen(summary, actionLabel, process);//create param for final screen when action is navigate roster only.

                    endDownload(36);
                }

                // At 50 percent the timeout is turned off for the rest of the session and cancel
                // is allowed.
                if (process.equals(JsAirlineCommonSupport.PROGRESS_PERCENTAGE_50)) {
                    JsAirlineCommonSupport.isCancelAllow = true; //allow cancel
                    JsAirlineCommonSupport.isTurnOffTimeOut = true; //turn off time out
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    // For any download type other than "0", and unless isHaltScreen is set, the
                    // page stays visible with a convert button; blocking page-finish handling
                    // stops the embedded script from running again on later pages.
                    if(!JsAirlineCommonSupport.downloadType.equals("0") && !isHaltScreen) {
                        wvGrey.setVisibility(View.GONE);//off grey web view
                        tvBtnDownload.setVisibility(View.VISIBLE);
                        imgLoading.setVisibility(View.GONE);
                        JsAirlineCommonSupport.enableArrowIcon(imageView);
                        JsAirlineCommonSupport.isBlockFinishWebview = true;
                        JsAirlineCommonSupport.EnableScrollViewTouch(mWeb);//enable scroll
                        tvBtnDownload.setText(JsAirlineCommonSupport.BTN_CONVERT);//set text = convert
                        JsAirlineCommonSupport.typeButtonConvert = "1"; //type convert button
                        // isConvertButton makes the next doDownloadBackground call take the
                        // loadSettingConvertButton branch.
                        JsAirlineCommonSupport.isConvertButton = true; //set type convert button
                        JsAirlineCommonSupport.isAllowClickButton = true; //allow click button

                    }else{
                        // When the button is not shown, only the button type is recorded.
                        JsAirlineCommonSupport.typeButtonConvert = "1";

                    }
                }
            }
        }
    }
}
