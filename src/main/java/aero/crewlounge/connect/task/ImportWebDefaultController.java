package aero.crewlounge.connect.task;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.JsAirlineCommonSupport;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.widget.SSLTolerentWebViewClient;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

/**
 * Web import (ImportRosterWebviewActivity): the user signs in to the crew portal and opens the
 * roster; capture() then sends the page shown to the cloud parse. The bookmarked address
 * (pref_book_mark_url) opens first when there is one, otherwise the airline's login URL.
 */
public class ImportWebDefaultController extends DownloadBaseController {

    private EditText edtUrl;
    private TextView tvCapture;

    public ImportWebDefaultController(AppCompatActivity activity, WebView web) {
        super(activity, web);
        edtUrl = mActivity.findViewById(R.id.edtUrl);
        tvCapture = mActivity.findViewById(R.id.tvCapture);
    }

    @Override
    protected void doDownloadBackground() {
        super.doDownloadBackground();
        // the user browses at his own pace
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (wvGrey != null) {
            wvGrey.setVisibility(View.GONE);
        }
        JsAirlineCommonSupport.EnableScrollViewTouch(mWeb);
        JsAirlineCommonSupport.isBlockFinishWebview = false;

        mWeb.setWebViewClient(new SSLTolerentWebViewClient(mActivity) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showUrl(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                showUrl(url);
                if (tvCapture != null) {
                    tvCapture.setTextColor(ContextCompat.getColor(mActivity, R.color.about_text_link));
                }
            }
        });

        String bookmark = StorageUtils.getStringFromSharedPref(mActivity, "pref_book_mark_url", "");
        mWeb.loadUrl(TextUtils.isEmpty(bookmark) ? baseUrl : bookmark);
    }

    private void showUrl(String url) {
        if (edtUrl != null && url != null && !url.startsWith("about:")) {
            edtUrl.setText(url);
        }
    }

    /**
     * Takes the page on screen as the roster.
     */
    public void capture() {
        if (mAirline == null) {
            return;
        }
        capturePageHtml();
    }
}
