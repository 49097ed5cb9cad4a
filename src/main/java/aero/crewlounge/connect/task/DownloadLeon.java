/*
 * Drives a schedule download for one airline through a WebView by reusing the shared controller
 * flow and adding a fixed browser identity and page hooks. On start it either restores the
 * convert-button state or records a 20% failure step and injects the airline's script.
 * Page-finished events then re-run the embedded script unless shared flags block or cancel it.
 * Progress reports use the base handling and then stop the timeout timer.
 */
package aero.crewlounge.connect.task;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.JsAirlineCommonSupport;
import aero.crewlounge.connect.util.widget.SSLTolerentWebViewClient;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONException;

public class DownloadLeon extends DownloadBaseController {
    public DownloadLeon(AppCompatActivity activity, WebView web) {
        super(activity, web);
    }

    public DownloadLeon(AppCompatActivity activity, WebView web, boolean isDirectLogin){
        super(activity, web, isDirectLogin);
    }

    @Override
    protected void doDownloadBackground() {
        // Base setup must run first so that mWeb, mActivity, mAirline and mProgressBar are ready
        // before they are used below.
        super.doDownloadBackground();
        mWeb.getSettings().setLoadsImagesAutomatically(true);
        // Pins a fixed mobile browser user-agent string so the site always sees the same client.
        mWeb.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 8.1.0; Redmi Note 5 Build/OPM1.171019.011) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/68.0.3440.70 Mobile Safari/537.36");
        // The shared flag marks a download that already reached the convert stage, so its settings
        // are reloaded instead of the script being injected again.
        if (JsAirlineCommonSupport.isConvertButton) {
            loadSettingConvertButton();
        } else {
            // Records this step and 20% first, so a failure before any script report still shows
            // where it stopped.
            JsAirlineCommonSupport.stepFail = mActivity.getString(R.string.js_init_connect_leon);
            JsAirlineCommonSupport.percentageFail = JsAirlineCommonSupport.PROGRESS_PERCENTAGE_20;
            doJavaScriptDownload(mAirline.getJavascriptName());
        }

        mWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                if(isDirectLogin()) {
                    // The bar only appears for direct login, and only while loading is below 100,
                    // so each new page load shows it again.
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
                // Both shared flags must be false, so a blocked or cancelled session ignores later
                // page loads.
                if (!JsAirlineCommonSupport.isBlockFinishWebview && !JsAirlineCommonSupport.isCancel) {
                    doEmbeddedJsWebview();
                }
            }
        });
    }

    @Override
    public void notifyProgressReturn(String returnValue) throws JSONException {
        super.notifyProgressReturn(returnValue);
        // The timer is cancelled after every report, even one the base handler ignores.
        if(countDownTimer !=null){
            countDownTimer.cancel();
        }
    }
}
