/*
 * Shows airport notices for one ICAO code in an embedded web view. The code comes from the
 * launching intent. If it is non-empty, it is inserted into a fixed FAA PilotWeb query URL and
 * loaded, with a progress bar following the load. Unlike the weather screen, this screen does no
 * network check before loading, and the back image closes it.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseActivity;
import aero.crewlounge.connect.util.widget.AlertToast;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

public class AirfieldNoTamsActivity extends BaseActivity {

    /**
     * Intent extra key under which callers pass the ICAO code used in the query.
     */
    public static final String KEY_ICAO_CODE = "roster.AirfieldNoTamsActivity.key.ICAO";

    @BindView(R.id.pb_loading)
    ProgressBar mProgressBar;
    @BindView(R.id.wv_content)
    WebView mWvContent;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    private AlertToast mToastLoading;

    @Override
    protected int getContentViewResId() {
        // Uses the same layout as the trip advisor and weather screens, which supplies the bar,
        // web view and title ids bound below.
        return R.layout.activity_airfield_trip_advisor;
    }

    @Override
    protected void init() {
        tvTitle.setText(getString(R.string.title_activity_airfield_notams));
        mToastLoading = new AlertToast(AirfieldNoTamsActivity.this);
        mToastLoading.showToast();

        // This plain client keeps navigation inside the web view, and the client set just below
        // replaces it.
        mWvContent.setWebViewClient(new WebViewClient());
        mWvContent.getSettings().setJavaScriptEnabled(true);

        mWvContent.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });

        String icaoCode = getIntent().getStringExtra(KEY_ICAO_CODE);
        // TextUtils.isEmpty is true for both null and "", so either case skips the URL build and
        // the load entirely.
        if (!TextUtils.isEmpty(icaoCode)) {
            // The single %s becomes the retrieveLocId value; for example "KJFK" yields
            // retrieveLocId=KJFK in a raw domestic-format report query.
            String url = String.format("https://pilotweb.nas.faa.gov/PilotWeb/notamRetrievalByICAOAction.do?method=displayByICAOs&reportType=RAW&formatType=DOMESTIC&retrieveLocId=%s&actionType=notamRetrievalByICAOs", icaoCode);

            mWvContent.setWebChromeClient(new WebChromeClient(){

                @Override
                public void onProgressChanged(WebView web, int progress) {
                    // Show the bar while the page loads and hide it once loading is complete
                    if (progress < 100 && mProgressBar.getVisibility() == View.INVISIBLE) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    // The bar shows on any progress below 100 when it was hidden, reports each
                    // value, and hides again at 100.
                    mProgressBar.setProgress(progress);
                    if (progress == 100) {
                        mProgressBar.setVisibility(View.INVISIBLE);
                    }
                }
            });
            mWvContent.loadUrl(url);
            mWvContent.setVisibility(View.VISIBLE);
            // The toast is cancelled as soon as loading starts, not when the page completes.
            mToastLoading.cancelToast();
        }
    }

    @OnClick(R.id.imgBack)
    void clickBack() {
        finish();
    }

    @Override
    public Context getContext() {
        return null;
    }
}
