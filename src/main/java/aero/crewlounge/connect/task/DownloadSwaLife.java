/*
 * Runs a WebView roster download whose injected script reports progress as JSON through
 * notifyProgressReturn. The constructor sets the split and halt flags, and doDownloadBackground
 * starts the script or the convert-button view and installs the clients. Each progress report
 * updates the bar and the shared failure state. A report can also end the run on a rejected login
 * or a callback, or hand control to a convert button at 30%.
 */
package aero.crewlounge.connect.task;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.JsAirlineCommonSupport;
import aero.crewlounge.connect.util.widget.SSLTolerentWebViewClient;

import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadSwaLife extends DownloadBaseController {

    public DownloadSwaLife(AppCompatActivity pActivity, WebView wb) {
        super(pActivity, wb);
        isHaltScreen = true;
        isContinueRoster = true;
        // downloadType "0" turns on split-range history; any other value splits the current roster
        // instead.
        if (JsAirlineCommonSupport.downloadType.equals("0")) {
            JsAirlineCommonSupport.isSplitRangeHistory = true;
        } else {
            isCurentRosterSplit = true;

        }
    }

    public DownloadSwaLife(AppCompatActivity pActivity, WebView wb, boolean isDirectLogin) {
        super(pActivity, wb, isDirectLogin);
    }


    @Override
    protected void doDownloadBackground() {
        super.doDownloadBackground();
        if (JsAirlineCommonSupport.isConvertButton) {
            loadSettingConvertButton();
        } else {
            // Recorded before the script starts, so an early failure reports the connect step at
            // 20%.
            JsAirlineCommonSupport.stepFail = mActivity.getString(R.string.js_init_connect_swalife);
            JsAirlineCommonSupport.percentageFail = JsAirlineCommonSupport.PROGRESS_PERCENTAGE_20;
            doJavaScriptDownload(mAirline.getJavascriptName());
        }
        // progress bar working when it's direct login

        mWeb.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int progress) {

                if (isDirectLogin()) {
                    if (progress < 100 && mProgressBar.getVisibility() == View.INVISIBLE) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(progress);

                    if (progress == 100) {
                        mProgressBar.setVisibility(View.INVISIBLE);
                    }
                }

            }

            // suppress JavaScript alerts from the page
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Cancelling and returning true closes the alert without showing a dialog, so page
                // alerts never block the script.
                result.cancel();
                return true;
            }
        });

        mWeb.setWebViewClient(new SSLTolerentWebViewClient(mActivity) {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (!JsAirlineCommonSupport.isBlockFinishWebview && !JsAirlineCommonSupport.isCancel) {
                    doEmbeddedJsWebview();
                }
            }
        });

    }

    /**
     * Ignores empty, "{}" and "null" payloads, and all direct-login runs. Each key is read with
     * getString, so a missing key throws JSONException to the caller. Example: process "30%",
     * message "Loading", callback "null" sets the bar to 30, records the step and shows the
     * convert button.
     */
    @Override
    public void notifyProgressReturn(String process) throws JSONException {
        if (!TextUtils.isEmpty(process) && !process.equals("{}") && !process.equals("null") && !isDirectLogin()) {
            JSONObject jsonProcess = new JSONObject(process);
            String percentage = jsonProcess.getString(JsAirlineCommonSupport.PROGRESS_PROCESS);
            String message = jsonProcess.getString(JsAirlineCommonSupport.PROGRESS_MESSAGE);
            String callback = jsonProcess.getString(JsAirlineCommonSupport.PROGRESS_CALLBACK);

            // A literal "null" percentage is skipped before any view changes.
            if (percentage.equals("null")) {
                return;
            }
            tvShowLog.setText(message);
            tvProgress.setText(percentage);
            proBar.setProgress(Integer.parseInt(percentage.replace("%", "")));
            logUtil.info(percentage + " - " + message);

            // Messages containing "Invalid" are never stored as the failing step, so the last good
            // step stays on record.
            if (!message.contains("Invalid")) {
                JsAirlineCommonSupport.stepFail = message;
                JsAirlineCommonSupport.percentageFail = percentage;
            }
            // At 20%, an "Invalid" message ends the run as failed with code 3. Otherwise a
            // half-transparent grey overlay covers the page.
            if (percentage.equals(JsAirlineCommonSupport.PROGRESS_PERCENTAGE_20)) {
                if (message.contains("Invalid")) {
                    JsAirlineCommonSupport.isSyncSuccess = false;
                    JsAirlineCommonSupport.messageFail = message;
                    endDownload(3);
                } else {
                    wvGrey.setVisibility(View.VISIBLE);
                    wvGrey.setAlpha(Float.parseFloat("0.5"));
                }

            }


            // Any callback other than "null" finishes the run with code 36. The 30% check below
            // still runs afterwards.
            if (!callback.equals("null")) {
                // update finish status to pref
                updateParamFinalScreen(message, mActivity.getString(R.string.js_navigate_roster), percentage);
                // Stop download success
                endDownload(36);
            }


            // show the convert button
            if (percentage.equals(JsAirlineCommonSupport.PROGRESS_PERCENTAGE_30)) {
                // Stops the timeout and blocks further script injection on page load. It then lets
                // the user scroll the page and press the convert button.
                JsAirlineCommonSupport.isCancelAllow = true;
                JsAirlineCommonSupport.isTurnOffTimeOut = true;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                wvGrey.setVisibility(View.GONE);
                tvBtnDownload.setVisibility(View.VISIBLE);
                imgLoading.setVisibility(View.GONE);
                JsAirlineCommonSupport.isBlockFinishWebview = true;

                mLlDownload.setBackgroundColor(mActivity.getResources().getColor(R.color.about_text_link));
                JsAirlineCommonSupport.EnableScrollViewTouch(mWeb);
                tvBtnDownload.setText(JsAirlineCommonSupport.BTN_CONVERT);
                JsAirlineCommonSupport.typeButtonConvert = "1";
                JsAirlineCommonSupport.isConvertButton = true;
                JsAirlineCommonSupport.isAllowClickButton = true;
            }
        }
    }

}
