/*
 * Runs a WebView-based roster download whose script reports its progress as JSON to
 * notifyProgressReturn. That method moves the progress views, keeps the last good step for the
 * failure report, and changes the screen at fixed percentages: 20% unlocks the login page, 30%
 * locks it behind an overlay, and 50% stops the auto-cancel timer and may show the convert button.
 * A callback path ends the run. The WebView setup mirrors the other script-driven downloads, with
 * the same re-run of the script on every finished page.
 */
package aero.crewlounge.connect.task;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.JsAirlineCommonSupport;
import aero.crewlounge.connect.util.widget.SSLTolerentWebViewClient;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadICMS extends DownloadBaseController {

    /**
     * The split mode is chosen from the static downloadType: "0" sets the static
     * isSplitRangeHistory, and any other value sets the instance flag isCurentRosterSplit. The
     * three-argument constructor sets neither.
     */
    public DownloadICMS(AppCompatActivity activity,
                        WebView web) {
        super(activity, web);
        if (JsAirlineCommonSupport.downloadType.equals("0")) {
            JsAirlineCommonSupport.isSplitRangeHistory = true;
        } else {
            isCurentRosterSplit = true;
        }
    }

    public DownloadICMS(AppCompatActivity activity,
                        WebView web, boolean isDirectLogin) {
        super(activity, web, isDirectLogin);
    }

    @Override
    protected void doDownloadBackground() {
        super.doDownloadBackground();
        // Image loading is switched on after the base setup, so these settings are in place before
        // the script runs.
        mWeb.getSettings().setLoadsImagesAutomatically(true);

        if (JsAirlineCommonSupport.isConvertButton) {
            loadSettingConvertButton();

        } else {
            // Percentage and step are pre-set to the login step at 20%, so a failure before any
            // report from the script is recorded against login.
            JsAirlineCommonSupport.percentageFail = JsAirlineCommonSupport.PROGRESS_PERCENTAGE_20;
            JsAirlineCommonSupport.stepFail = mActivity.getString(R.string.js_step_login_icms);

            // Start load javascript & dowload roster
            String jsResFileName = mAirline.getJavascriptName();
            doJavaScriptDownload(jsResFileName);
        }

        mWeb.setWebChromeClient(new WebChromeClient() {
                                    @Override
                                    public void onProgressChanged(WebView view, int progress) {

                                        // Only update when is Direct Login
                                        if (isDirectLogin()) {
                                            if (progress < 100 && mProgressBar.getVisibility() == ProgressBar.INVISIBLE) {
                                                mProgressBar.setVisibility(WebView.VISIBLE);
                                            }
                                            mProgressBar.setProgress(progress);
                                            if (progress == 100) {
                                                mProgressBar.setVisibility(View.INVISIBLE);
                                            }
                                        }
                                    }
                                }
        );

        mWeb.setWebViewClient(new SSLTolerentWebViewClient(mActivity) {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Only reset setting of webview in case of first time call
                if (!JsAirlineCommonSupport.isBlockFinishWebview && !JsAirlineCommonSupport.isCancel) {
                    doEmbeddedJsWebview();
                }
            }
        });
    }

    @Override
    public void notifyProgressReturn(String result) throws JSONException {

        // PROCESS JSON RETURN
        if (TextUtils.isEmpty(result) || result.equals("{}") || result.equals("null")) {
            return;
        }
        // Skip when in Direct Login
        if (isDirectLogin()) {
            return;
        }
        JSONObject jsonObj = new JSONObject(result);
        String valProcess = jsonObj.getString(JsAirlineCommonSupport.PROGRESS_PROCESS);
        String valShowLog = jsonObj.getString(JsAirlineCommonSupport.PROGRESS_MESSAGE);
        String pathRoster = jsonObj.getString(JsAirlineCommonSupport.PROGRESS_CALLBACK);

        // A process value that is the literal text "null" means no progress to show, so nothing
        // else in the message is acted on.
        if (valProcess.equals("null")) {
            return;
        }

        tvShowLog.setText(valShowLog);
        tvProgress.setText(valProcess);
        // The percentage text is shown as is and parsed without its "%", so "45%" sets the bar to
        // 45.
        proBar.setProgress(Integer.parseInt(valProcess.replace("%", "")));
        logUtil.info(valProcess + " - " + valShowLog);

        // Only messages without "Invalid" become the stored step and percentage, so a later
        // failure reports the last good step.
        if (!valShowLog.contains("Invalid")) {
            JsAirlineCommonSupport.stepFail = valShowLog;
            JsAirlineCommonSupport.percentageFail = valProcess;
        }

        // At 20%, an "Invalid" message fails the sync with that message and calls endDownload(3).
        // Otherwise the overlay and the bottom area are hidden and touch is enabled, so the user
        // can work with the login page.
        if (valProcess.equals(JsAirlineCommonSupport.PROGRESS_PERCENTAGE_20)) {
            if (valShowLog.contains("Invalid")) {
                JsAirlineCommonSupport.isSyncSuccess = false;
                JsAirlineCommonSupport.messageFail = valShowLog;
                endDownload(3);

            } else {

                bottomArea.setVisibility(View.GONE);
                // Enable button cancel
                JsAirlineCommonSupport.isCancelAllow = true;
                wvGrey.setVisibility(View.GONE);
                JsAirlineCommonSupport.EnableScrollViewTouch(mWeb);
            }
        }

        // At 30%, the page is locked behind a half-transparent overlay and the bottom area is
        // shown again.
        if (valProcess.equals(JsAirlineCommonSupport.PROGRESS_PERCENTAGE_30)) {
            JsAirlineCommonSupport.disableScrollViewTouch(mWeb);
            wvGrey.setVisibility(View.VISIBLE);
            wvGrey.setAlpha(Float.parseFloat("0.5"));
            bottomArea.setVisibility(View.VISIBLE);
        }

        // A callback value other than "null" ends the download with code 36. There is no return,
        // so the 50% handling below can still run in the same call.
        if (!pathRoster.equals("null")) {
            updateParamFinalScreen(valShowLog, mActivity.getString(R.string.js_navigate_roster), valProcess);
            endDownload(36);
        }

        // RESET TIME AUTO CANCEL
        if (valProcess.equals(JsAirlineCommonSupport.PROGRESS_PERCENTAGE_50)) {
            // Enable button cancel
            JsAirlineCommonSupport.isCancelAllow = true;
            JsAirlineCommonSupport.isTurnOffTimeOut = true;
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }

            if (!JsAirlineCommonSupport.downloadType.equals("0")) {

                if (!isHaltScreen) {
                    wvGrey.setVisibility(View.GONE);
                    tvBtnDownload.setVisibility(View.VISIBLE);
                    imgLoading.setVisibility(View.GONE);
                    JsAirlineCommonSupport.enableArrowIcon(imageView);
                    // Make sure show click button
                    JsAirlineCommonSupport.isBlockFinishWebview = true;
                    JsAirlineCommonSupport.EnableScrollViewTouch(mWeb);
                    tvBtnDownload.setText(JsAirlineCommonSupport.BTN_CONVERT);
                    // Save type button convert
                    JsAirlineCommonSupport.typeButtonConvert = "1";
                    JsAirlineCommonSupport.isConvertButton = true;
                    JsAirlineCommonSupport.isAllowClickButton = true;
                } else {
                    // Save type button convert
                    JsAirlineCommonSupport.typeButtonConvert = "1";
                }
            } else {
                JsAirlineCommonSupport.typeButtonConvert = "1";
            }
        }
    }
}
