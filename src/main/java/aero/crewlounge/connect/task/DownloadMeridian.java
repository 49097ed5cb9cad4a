/*
 * Drives a schedule download for another airline through a WebView and replaces the shared
 * progress handling with its own. Startup matches the other airline controllers: restore the
 * convert state or record a 20% failure step and inject the script, then re-run the embedded
 * script on each page finish. Each JSON report from the script updates the log, percentage and bar
 * and moves the UI through stages. At 20% the user can work with the page, at 30% it is greyed and
 * locked, and at 50% the timeout stops and the convert button may appear. A non-null callback
 * field ends the download.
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

public class DownloadMeridian extends DownloadBaseController {
    public DownloadMeridian(AppCompatActivity activity, WebView web) {
        super(activity, web);
    }

    public DownloadMeridian(AppCompatActivity activity, WebView web, boolean isDirectLogin) {
        super(activity, web, isDirectLogin);
    }

    @Override
    protected void doDownloadBackground() {
        super.doDownloadBackground();
        if (JsAirlineCommonSupport.isConvertButton) {
            loadSettingConvertButton();
        } else {
            JsAirlineCommonSupport.stepFail = mActivity.getString(R.string.js_init_connect_meridian);
            JsAirlineCommonSupport.percentageFail = JsAirlineCommonSupport.PROGRESS_PERCENTAGE_20;
            doJavaScriptDownload(mAirline.getJavascriptName());
        }

        // Only a direct login shows the WebView's own loading bar; otherwise progress comes from
        // the script reports.
        mWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                if(isDirectLogin()) {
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

        mWeb.setWebViewClient(new SSLTolerentWebViewClient(mActivity){
            @Override
            public void onPageFinished(WebView view, String url) {
                if (!JsAirlineCommonSupport.isBlockFinishWebview && !JsAirlineCommonSupport.isCancel) {
                    doEmbeddedJsWebview();
                }
            }
        });
    }

    @Override
    public void notifyProgressReturn(String returnValue) throws JSONException{
        // Empty, "{}" and the string "null" are skipped, as are all reports during direct login.
        // super is never called, so this method is the whole handling for this airline.
        if (!TextUtils.isEmpty(returnValue) && !returnValue.equals("{}") && !returnValue.equals("null") && !isDirectLogin()) {
            JSONObject jsonObj = new JSONObject(returnValue);
            // getString throws JSONException when a key is absent, so each report must carry all
            // three keys.
            String percent = jsonObj.getString(JsAirlineCommonSupport.PROGRESS_PROCESS);
            String message = jsonObj.getString(JsAirlineCommonSupport.PROGRESS_MESSAGE);
            String complete = jsonObj.getString(JsAirlineCommonSupport.PROGRESS_CALLBACK);
            // The script may send a literal "null" percent, which would break the parse below.
            if(percent.equals("null"))return;
            tvShowLog.setText(message);
            tvProgress.setText(percent);
            // The percent sign is stripped before parsing, so "45%" sets the bar to 45. Any other
            // non-numeric text throws NumberFormatException.
            proBar.setProgress(Integer.parseInt(percent.replace("%", "")));
            logUtil.info(percent + " - "+message);

            // Messages containing "Invalid" don't overwrite the saved failure step, so the last
            // good step and percent are kept.
            if (!message.contains("Invalid")) {
                JsAirlineCommonSupport.stepFail = message;
                JsAirlineCommonSupport.percentageFail = percent;
            }

            // At 20% an "Invalid" message counts as a failed sync, and the download ends with code
            // 3. Any other message hides the bottom area and the grey overlay and unlocks
            // scrolling so the user can use the page.
            if (percent.equals(JsAirlineCommonSupport.PROGRESS_PERCENTAGE_20)) {
                if (message.contains("Invalid")) {
                    JsAirlineCommonSupport.isSyncSuccess = false;
                    JsAirlineCommonSupport.messageFail = message;
                    endDownload(3);
                } else {
                    bottomArea.setVisibility(View.GONE);
                    JsAirlineCommonSupport.isCancelAllow = true;
                    wvGrey.setVisibility(View.GONE);
                    JsAirlineCommonSupport.EnableScrollViewTouch(mWeb);
                }
            }
            // At 30% the page is covered at half opacity and scrolling is locked again while the
            // script continues.
            if (percent.equals(JsAirlineCommonSupport.PROGRESS_PERCENTAGE_30)) {
                wvGrey.setVisibility(View.VISIBLE);
                wvGrey.setAlpha(Float.parseFloat("0.5"));
                JsAirlineCommonSupport.disableScrollViewTouch(mWeb);
                bottomArea.setVisibility(View.VISIBLE);
            }

            // Any callback other than the string "null" is treated as finished. The final screen
            // is filled before endDownload(36).
            if (!complete.equals("null")) {
                updateParamFinalScreen(message, mActivity.getString(R.string.js_navigate_roster), percent);
                endDownload(36);
            }
            // Reaching 50% stops the timeout and allows cancel, whether or not the convert button
            // is shown.
            if (percent.equals(JsAirlineCommonSupport.PROGRESS_PERCENTAGE_50)) {
                JsAirlineCommonSupport.isCancelAllow = true;
                JsAirlineCommonSupport.isTurnOffTimeOut = true;
                if(countDownTimer !=null){
                    countDownTimer.cancel();
                }
                // With download type "0" or a halted screen, only the button type is recorded.
                // Otherwise the overlay and loader are hidden, later page finishes are blocked,
                // and a clickable convert button appears.
                if (JsAirlineCommonSupport.downloadType.equals("0") || isHaltScreen) {
                    JsAirlineCommonSupport.typeButtonConvert = "1";
                } else {
                    wvGrey.setVisibility(View.GONE);
                    tvBtnDownload.setVisibility(View.VISIBLE);
                    imgLoading.setVisibility(View.GONE);
                    JsAirlineCommonSupport.enableArrowIcon(imageView);
                    JsAirlineCommonSupport.isBlockFinishWebview = true;
                    JsAirlineCommonSupport.EnableScrollViewTouch(mWeb);
                    tvBtnDownload.setText(JsAirlineCommonSupport.BTN_CONVERT);
                    JsAirlineCommonSupport.typeButtonConvert = "1";
                    JsAirlineCommonSupport.isConvertButton = true;
                    JsAirlineCommonSupport.isAllowClickButton = true;
                }
            }
        }
    }
}
