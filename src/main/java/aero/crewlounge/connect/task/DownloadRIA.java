/*
 * Runs the RIA portal download in the shared WebView, following the same sequence as the other
 * portal controllers. It differs by setting isHaltScreen and a fixed desktop Chrome user agent
 * before any page is loaded. It then applies the convert-button settings or records the failure
 * stage and starts the airline's named script. Finally it installs a chrome client for
 * direct-login progress and a page client that runs the embedded script after each finished page.
 */
package aero.crewlounge.connect.task;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.JsAirlineCommonSupport;
import aero.crewlounge.connect.util.widget.SSLTolerentWebViewClient;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

public class DownloadRIA extends DownloadBaseController {


    public DownloadRIA(AppCompatActivity mActivity, WebView mWeb) {
        super(mActivity, mWeb);
    }

    public DownloadRIA(AppCompatActivity mActivity, WebView mWeb, boolean isLoginDirectly) {
        super(mActivity, mWeb,isLoginDirectly);
    }


    @Override
    protected void doDownloadBackground() {
        super.doDownloadBackground();
        isHaltScreen = true;
        // The user agent is set before the script or settings load, so the first request already
        // carries it.
        mWeb.getSettings().setUserAgentString(
                "Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/48.0.2564.116 Safari/537.36");

        if (JsAirlineCommonSupport.isConvertButton) {
            loadSettingConvertButton();
        } else {
            // do javascript
            JsAirlineCommonSupport.stepFail = mActivity.getString(R.string.js_init_connect_ria_portal);
            JsAirlineCommonSupport.percentageFail = JsAirlineCommonSupport.PROGRESS_PERCENTAGE_20;
            doJavaScriptDownload(mAirline.getJavascriptName());
        }

        mWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (isDirectLogin()) {
                    // Progress is shown only for a direct login; the bar is hidden again at 100.
                    if (progress < 100 && mProgressBar.getVisibility() == ProgressBar.INVISIBLE) {
                        mProgressBar.setVisibility(View.VISIBLE);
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
            public void onPageFinished(WebView view, String url) {

                // Skipped while finish callbacks are blocked or after a cancel. Otherwise each
                // finished page runs the embedded script again.
                if (JsAirlineCommonSupport.isBlockFinishWebview || JsAirlineCommonSupport.isCancel)
                    return;
                doEmbeddedJsWebview();
            }

        });
    }


}
