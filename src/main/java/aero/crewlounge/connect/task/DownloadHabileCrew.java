/*
 * Runs a WebView-based roster download. After the base setup it sets a desktop browser user agent.
 * It then either restores the convert-button state or records a 20% starting step and runs the
 * airline's script. Finally it installs clients that show page-load progress during direct login
 * and run the embedded script again after each finished page. Static flags in
 * JsAirlineCommonSupport decide every branch.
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

public class DownloadHabileCrew extends DownloadBaseController {

    public DownloadHabileCrew(AppCompatActivity activity, WebView web) {
        super(activity, web);
    }

    /**
     * Passes the direct-login choice to the base class, which isDirectLogin() later reads to
     * decide whether page progress is shown.
     */
    public DownloadHabileCrew(AppCompatActivity activity, WebView web, boolean isDirectLogin) {
        super(activity, web, isDirectLogin);
    }

    @Override
    protected void doDownloadBackground() {
        super.doDownloadBackground();
        // A desktop Chrome user-agent string is set after the base setup, so every later page load
        // reports a desktop browser to the server.
        mWeb.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/64.0.3282.119 Safari/537.36");

        if (JsAirlineCommonSupport.isConvertButton) {
            loadSettingConvertButton();

        } else {
            // Failure step and percentage are set before the script starts, so a failure before
            // the script reports any step is recorded as the connect step at 20%.
            JsAirlineCommonSupport.stepFail = mActivity.getString(R.string.js_init_connect_habile_crew);
            JsAirlineCommonSupport.percentageFail = JsAirlineCommonSupport.PROGRESS_PERCENTAGE_20;
            // Start load javascript & dowload roster
            String jsResFileName = mAirline.getJavascriptName();
            doJavaScriptDownload(jsResFileName);
        }

        // The page progress bar is driven only during direct login. For example, a progress of 40
        // shows the bar at 40, and 100 hides it again.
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

        // Every finished page runs doEmbeddedJsWebview again unless isBlockFinishWebview or
        // isCancel is set. The override does not call super.onPageFinished.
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
}
