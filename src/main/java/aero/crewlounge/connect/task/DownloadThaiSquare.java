/*
 * Drives a roster download for one airline inside the supplied WebView. After the base
 * controller's setup it runs either the convert-button flow or the airline's JavaScript, and it
 * injects script again each time a page finishes loading. Shared static flags in
 * JsAirlineCommonSupport steer it: downloadType in the constructor, isConvertButton for the flow,
 * and isBlockFinishWebview and isCancel for the re-injection. Page alerts are dismissed silently,
 * and load progress reaches the progress bar only during a direct login.
 */
package aero.crewlounge.connect.task;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.JsAirlineCommonSupport;
import aero.crewlounge.connect.util.widget.SSLTolerentWebViewClient;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONException;

public class DownloadThaiSquare extends DownloadBaseController {
    public DownloadThaiSquare(AppCompatActivity mActivity, WebView mWeb) {
        super(mActivity, mWeb);
        // When downloadType is "0", the shared history-range split flag is set. Any other value
        // marks only this controller's current roster as split, so constructing it changes global
        // state before any download starts.
        if (JsAirlineCommonSupport.downloadType.equals("0"))
            JsAirlineCommonSupport.isSplitRangeHistory = true;
        else
            isCurentRosterSplit = true;
    }

    /**
     * Unlike the two-argument constructor, this one leaves both split flags untouched.
     */
    public DownloadThaiSquare(AppCompatActivity mActivity, WebView mWeb, boolean isDownloadFutureOrCurrent) {
        super(mActivity, mWeb, isDownloadFutureOrCurrent);

    }

    @Override
    protected void doDownloadBackground() {
        super.doDownloadBackground();
        mWeb.getSettings().setLoadsImagesAutomatically(true);
        if (JsAirlineCommonSupport.isConvertButton) {
            loadSettingConvertButton();
        } else {
            // The failure step and percentage are recorded before the script starts, so an error
            // during the first connection is reported against this step at the
            // PROGRESS_PERCENTAGE_20 mark.
            JsAirlineCommonSupport.percentageFail = JsAirlineCommonSupport.PROGRESS_PERCENTAGE_20;
            JsAirlineCommonSupport.stepFail = mActivity.getString(R.string.js_init_connect_thaisquare);
            doJavaScriptDownload(mAirline.getJavascriptName());
        }

        mWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, final String url,
                                     final String message, final JsResult result) {
                // Cancelling the result and returning true dismisses every page alert without a
                // dialog, so no alert can stall the scripted login.
                result.cancel();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (isDirectLogin()) {
                    // The bar is shown when a load reports less than 100 while hidden, and hidden
                    // at exactly 100. For example, 30 shows it and 100 hides it.
                    if (newProgress < 100 && mProgressBar.getVisibility() == ProgressBar.INVISIBLE) {
                        mProgressBar.setVisibility(ProgressBar.VISIBLE);
                    }
                    mProgressBar.setProgress(newProgress);
                    if (newProgress == 100) {
                        mProgressBar.setVisibility(ProgressBar.INVISIBLE);
                    }
                }
            }
        });

        mWeb.setWebViewClient(new SSLTolerentWebViewClient(mActivity) {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Every finished page load runs the embedded script again unless the block or
                // cancel flag is set.
                if (!JsAirlineCommonSupport.isBlockFinishWebview && !JsAirlineCommonSupport.isCancel) {
                    doEmbeddedJsWebview();
                }
            }
        });
    }

    @Override
    public void notifyProgressReturn(String data) throws JSONException {
        super.notifyProgressReturn(data);
        // The countdown is stopped only after the base class has handled the reported data. The
        // null check covers a controller whose timer was never assigned.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }
}
