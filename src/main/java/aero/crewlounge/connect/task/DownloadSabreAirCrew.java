/*
 * Runs a WebView roster download in which injected JavaScript drives the site.
 * doDownloadBackground does the base setup. It then either shows the convert-button settings or
 * records the login step at 20% as the failure point and starts the named script. It also installs
 * clients that show page-load progress only for direct login and re-inject script on every
 * finished page unless blocked or cancelled.
 */
package aero.crewlounge.connect.task;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.JsAirlineCommonSupport;
import aero.crewlounge.connect.util.widget.SSLTolerentWebViewClient;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

public class DownloadSabreAirCrew extends DownloadBaseController {

    public DownloadSabreAirCrew(AppCompatActivity pActivity, WebView wb) {
        super(pActivity, wb);
        // Only the two-argument constructor clears split-range history. The direct-login
        // constructor leaves the shared flag as it was.
        JsAirlineCommonSupport.isSplitRangeHistory = false;
    }

    public DownloadSabreAirCrew(AppCompatActivity pActivity, WebView wb, boolean isDirectLogin) {
        super(pActivity, wb, isDirectLogin);
    }

    @Override
    protected void doDownloadBackground() {
        super.doDownloadBackground();
        // For airline id 445, the countdown timer is cancelled right after base setup.
        if (mAirline.getId() == 445) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
        if (JsAirlineCommonSupport.isConvertButton) {
            loadSettingConvertButton();
        } else {
            JsAirlineCommonSupport.percentageFail = JsAirlineCommonSupport.PROGRESS_PERCENTAGE_20;
            JsAirlineCommonSupport.stepFail = mActivity.getString(R.string.js_step_login_sabre_aircrew);
            doJavaScriptDownload(mAirline.getJavascriptName());
        }


        // progress bar working when it's direct login

        mWeb.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int progress) {

                // The bar appears on the first partial progress and hides again at 100.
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

}
