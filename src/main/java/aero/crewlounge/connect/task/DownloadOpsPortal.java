/*
 * Runs an airline portal download inside the shared WebView. After the parent's background setup
 * it either applies the convert-button settings or starts the airline's named download script,
 * first recording the failure stage. It then installs a chrome client that shows page-load
 * progress only for direct logins and a page client that runs the embedded script after each
 * finished page. Later steps run from those page callbacks, not from this method.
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

public class DownloadOpsPortal extends DownloadBaseController {

    /**
     * downloadType "0" turns on the shared history-split flag; any other value turns on this
     * instance's current-roster split flag. The three-argument constructor sets neither flag.
     */
    public DownloadOpsPortal(AppCompatActivity mActivity, WebView mWeb) {
        super(mActivity, mWeb);
        if (JsAirlineCommonSupport.downloadType.equals("0")) {
            JsAirlineCommonSupport.isSplitRangeHistory = true;
        } else {
            isCurentRosterSplit = true;
        }
    }

    public DownloadOpsPortal(AppCompatActivity mActivity, WebView mWeb, boolean isLoginDirectly) {
        super(mActivity, mWeb, isLoginDirectly);
    }

    @Override
    protected void doDownloadBackground() {
        super.doDownloadBackground();
        if (JsAirlineCommonSupport.isConvertButton) {
            loadSettingConvertButton();
        } else {
            // run the airline's download script
            JsAirlineCommonSupport.percentageFail = JsAirlineCommonSupport.PROGRESS_PERCENTAGE_20;
            // Percentage and step are set before the script starts, so a failure during it is
            // reported at this stage.
            JsAirlineCommonSupport.stepFail = mActivity.getString(R.string.js_init_connect_ops_portal);
            doJavaScriptDownload(mAirline.getJavascriptName());
        }

        mWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (isDirectLogin()) {
                    // The bar is shown while a page loads and hidden when progress reaches 100,
                    // but only during a direct login.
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

                // A finished page is ignored while WebView callbacks are blocked or after a
                // cancel. Otherwise every finished page runs the embedded script again.
                if (JsAirlineCommonSupport.isBlockFinishWebview || JsAirlineCommonSupport.isCancel)
                    return;
                doEmbeddedJsWebview();
            }

        });
    }


}
