/*
 * Shows an encyclopedia search for an airfield in a WebView, using a layout shared with another
 * airfield screen, of which only the title is changed. init sets up the WebView and its progress
 * bar and reads the airfield code from the intent. It then looks the code up in the local airfield
 * database and loads the search address. The search words come from searchWords, are URL-encoded
 * by encode, and are put into the search address.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseActivity;
import aero.crewlounge.connect.mvp.db.AirfieldDataAccess;
import aero.crewlounge.connect.mvp.model.Airfield;
import aero.crewlounge.connect.util.StorageUtils;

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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Opens the encyclopedia article search for the airfield whose ICAO or IATA code is given in the
 * launching intent, under the same key as the TripAdvisor page. The search address is the string
 * resource wikipedia_search_url, with the search words in place of its %s.
 */
public class AirfieldWikipediaActivity extends BaseActivity {
    public static final String KEY_AIRFIELD_CODE = "roster.airfieldtripadvisoractivity.key.AIRFIELD_CODE";

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.pb_loading)
    ProgressBar mProgressBar;
    @BindView(R.id.wv_content)
    WebView mWvContent;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_airfield_trip_advisor;
    }

    @Override
    protected void init() {
        tvTitle.setText(getString(R.string.title_activity_airfield_wikipedia));

        mWvContent.getSettings().setJavaScriptEnabled(true);
        // Links inside the article stay in this WebView instead of opening a browser.
        mWvContent.setWebViewClient(new WebViewClient());
        mWvContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The bar is shown for any progress below 100 and hidden at 100. For example, 40
                // shows it at 40, and 100 sets 100 and hides it. INVISIBLE keeps the bar's space
                // in the layout.
                if (progress < 100 && mProgressBar.getVisibility() != ProgressBar.VISIBLE) {
                    mProgressBar.setVisibility(ProgressBar.VISIBLE);
                }
                mProgressBar.setProgress(progress);
                if (progress == 100) {
                    mProgressBar.setVisibility(ProgressBar.INVISIBLE);
                }
            }
        });

        String airfieldCode = getIntent().getStringExtra(KEY_AIRFIELD_CODE);
        // Without an airfield code nothing is loaded.
        if (TextUtils.isEmpty(airfieldCode)) {
            return;
        }
        String pref_icao_selected = StorageUtils.getStringFromSharedPref(this, "pref_icao_selected", "");
        // The lookup may return null when the code is unknown; searchWords then falls back to the
        // code.
        Airfield airfield = new AirfieldDataAccess(this).getAirfieldByIcaoIata(airfieldCode, this, pref_icao_selected);

        // String.format puts the encoded words in place of %s. For example, "Frankfurt am Main
        // Airport" is inserted as "Frankfurt+am+Main+Airport", because URLEncoder turns spaces
        // into '+'.
        mWvContent.loadUrl(String.format(getString(R.string.wikipedia_search_url), encode(searchWords(airfield, airfieldCode))));
        mWvContent.setVisibility(View.VISIBLE);
    }

    /**
     * The airfield's name when the database knows it, else its city, else the code as given.
     * Example: a known "Frankfurt am Main Airport" is searched by that name.
     */
    private String searchWords(Airfield airfield, String airfieldCode) {
        if (airfield != null && !TextUtils.isEmpty(airfield.getAFName())) {
            return airfield.getAFName().trim();
        }
        if (airfield != null && !TextUtils.isEmpty(airfield.getCity())) {
            return airfield.getCity().trim();
        }
        return airfieldCode.trim();
    }

    /**
     * UTF-8 is a charset every Java runtime must support, so the fallback that returns the
     * unencoded words is not expected to run.
     */
    private String encode(String words) {
        try {
            return URLEncoder.encode(words, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return words;
        }
    }

    @OnClick(R.id.imgBack)
    void clickBack() {
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
