/*
 * Runs a roster download for one airline through the supplied WebView. After the base controller's
 * setup it starts either the convert-button flow or the airline's JavaScript, then hooks page
 * progress and page completion. Static flags in JsAirlineCommonSupport control it: downloadType in
 * the constructor, isConvertButton for the flow, and isBlockFinishWebview and isCancel for whether
 * each finished page gets the embedded script again. The progress bar follows page loads only
 * during a direct login.
 */
package aero.crewlounge.connect.task;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.JsAirlineCommonSupport;
import aero.crewlounge.connect.util.widget.SSLTolerentWebViewClient;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

public class DownloadeBase2go extends DownloadBaseController {

    public DownloadeBase2go(AppCompatActivity mActivity, WebView mWeb) {
        super(mActivity, mWeb);
        // When downloadType is "0" the shared history-range split is enabled; otherwise only this
        // instance's current roster is marked as split.
        if (JsAirlineCommonSupport.downloadType.equals("0"))
            JsAirlineCommonSupport.isSplitRangeHistory = true;
        else
            isCurentRosterSplit = true;
    }

    /**
     * This constructor leaves both split flags as they were.
     */
    public DownloadeBase2go(AppCompatActivity mActivity, WebView mWeb, boolean isDownloadFutureOrCurrent) {
        super(mActivity, mWeb, isDownloadFutureOrCurrent);

    }

    @Override
    protected void doDownloadBackground() {
        super.doDownloadBackground();
        if (JsAirlineCommonSupport.isConvertButton) {
            loadSettingConvertButton();
        } else {
            // The failure step and percentage are set before the script starts, so an error in the
            // initial connection is reported at this step.
            JsAirlineCommonSupport.stepFail = mActivity.getString(R.string.js_init_connect_ebase2go);
            JsAirlineCommonSupport.percentageFail = JsAirlineCommonSupport.PROGRESS_PERCENTAGE_20;
            doJavaScriptDownload(mAirline.getJavascriptName());
        }

        mWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (isDirectLogin()) {
                    // The bar is shown when a load reports less than 100 while hidden, and hidden
                    // at exactly 100. For example, 45 shows it and 100 hides it.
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
                // Each finished page load runs the embedded script again unless the block or
                // cancel flag is set.
                if (!JsAirlineCommonSupport.isBlockFinishWebview && !JsAirlineCommonSupport.isCancel) {
                    doEmbeddedJsWebview();
                }
            }

        });
    }
}
