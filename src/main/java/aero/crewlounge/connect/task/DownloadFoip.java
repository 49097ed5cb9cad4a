/*
 * Prepares the shared WebView held by the DownloadBaseController parent for an interactive company
 * portal session and starts the airline's script. After the parent setup, it enables JavaScript,
 * zoom, a wide viewport, window opening and visible scrollbars, turns off caching, accepts
 * third-party cookies and fixes the user agent. It then either restores the convert-button state
 * or records a fallback failure step and calls doJavaScriptDownload. Last, it attaches a page
 * progress listener and a page-finish handler that runs the embedded script on each page.
 */
package aero.crewlounge.connect.task;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.JsAirlineCommonSupport;
import aero.crewlounge.connect.util.widget.SSLTolerentWebViewClient;

import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

public class DownloadFoip extends DownloadBaseController {

    /**
     * Constructor
     *
     * @param mContext
     * @param authWeb
     * @param isPortB
     */
    public DownloadFoip(AppCompatActivity mContext, WebView authWeb, boolean isPortB) {
        super(mContext, authWeb, isPortB);
    }

    /**
     * Constructor
     *
     * @param mContext
     * @param authWeb
     */
    public DownloadFoip(AppCompatActivity mContext, WebView authWeb) {
        super(mContext, authWeb);
    }

    @Override
    protected void doDownloadBackground() {
        super.doDownloadBackground();

        mWeb.setVerticalScrollBarEnabled(true);
        mWeb.setHorizontalScrollBarEnabled(true);
        mWeb.getSettings().setJavaScriptEnabled(true);
        // A wide viewport with overview mode fits the page to the screen width at first, and pinch
        // zoom still works because the on-screen zoom controls are hidden.
        mWeb.getSettings().setLoadWithOverviewMode(true);
        mWeb.getSettings().setUseWideViewPort(true);
        mWeb.getSettings().setSupportZoom(true);
        mWeb.getSettings().setBuiltInZoomControls(true);
        mWeb.getSettings().setDisplayZoomControls(false);
        // Allow window.open()
        mWeb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWeb.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWeb.setScrollbarFadingEnabled(false);
        // isHaltScreen is a parent field that DownloadCrewDuty reads at its 50 percent milestone;
        // here it is set before the script starts.
        isHaltScreen = true;

        // Every load goes to the network instead of the cache, and this WebView accepts cookies
        // set by other domains during the portal session.
        mWeb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        CookieManager.getInstance().setAcceptThirdPartyCookies(mWeb, true);

        // Every request from this view carries this fixed mobile Chrome user agent string.
        mWeb.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 4.4.4; MI 3W Build/KTU84P) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/42.0.2311.111 Mobile Safari/537.36");

        if(JsAirlineCommonSupport.isConvertButton){
            loadSettingConvertButton();
        } else {
            // The switch has only a default branch, so every mID takes the same path: it seeds the
            // failure context with the portal connect step at 20 percent, then starts the script.
            int mIds =  mID;
            switch (mIds) {
                default:
                JsAirlineCommonSupport.stepFail = mActivity.getString(R.string.js_init_connect_aims_company_portal);
                JsAirlineCommonSupport.percentageFail = JsAirlineCommonSupport.PROGRESS_PERCENTAGE_20;

                doJavaScriptDownload(mAirline.getJavascriptName());

                break;
            }
        }

        // As in DownloadCrewDuty, page load progress shows in mProgressBar only for direct login;
        // the bar appears below 100 and hides at 100.
        mWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                if ( isDirectLogin() ) {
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

                // Each finished page runs the embedded script unless page-finish handling has been
                // blocked or the session has been cancelled.
                if ((!JsAirlineCommonSupport.isBlockFinishWebview) && (!JsAirlineCommonSupport.isCancel)) {

                    doEmbeddedJsWebview();
                }
            }// End onPageFinished
        });

    }

}
