/*
 * Opens a TripAdvisor search for one airfield's city in a WebView. init shows a loading toast,
 * reads the airfield code from the Intent and looks the airfield up. It turns the city into a
 * query with spaces and commas replaced by '+'. If the city is empty, it uses the country name
 * plus the airfield name instead. It then loads the search URL and cancels the toast, while a
 * WebChromeClient drives the progress bar.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseActivity;
import aero.crewlounge.connect.mvp.db.AirfieldDataAccess;
import aero.crewlounge.connect.mvp.db.CountryGeoDataAccess;
import aero.crewlounge.connect.mvp.model.Airfield;
import aero.crewlounge.connect.util.StorageUtils;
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

public class AirfieldTripAdvisorActivity extends BaseActivity {
    /**
     * Intent extra holding the airfield code; without it no lookup or page load happens.
     */
    public static final String KEY_AIRFIELD_CODE = "roster.airfieldtripadvisoractivity.key.AIRFIELD_CODE";

    private Airfield mAirfield = new Airfield();
    private AlertToast mToastLoading;
    private String airfieldCode = null;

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
        tvTitle.setText(getString(R.string.title_activity_airfield_trip_advisor));

        mToastLoading = new AlertToast(this);

        // The toast is cancelled only inside the airfieldCode branch below, so it is not cancelled
        // here when the extra is missing.
        mToastLoading.showToast();
        mWvContent.setWebViewClient(new WebViewClient());

        mWvContent.getSettings().setJavaScriptEnabled(true);

        // get selected icao
        String pref_icao_selected = StorageUtils.getStringFromSharedPref(this, "pref_icao_selected", "");
        airfieldCode = getIntent().getStringExtra(KEY_AIRFIELD_CODE);

        // Replaces the WebViewClient set above; onPageFinished is empty, so it only keeps
        // navigation inside the WebView.
        mWvContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });

        if (airfieldCode != null) {
            AirfieldDataAccess mDataAccess = new AirfieldDataAccess(this);
            mAirfield = mDataAccess.getAirfieldByIcaoIata(airfieldCode, this, pref_icao_selected);

            // Example: city "New York, NY" becomes "New+York,+NY" after the space swap, then
            // "New+York++NY" after the comma swap.
            String cityString = mAirfield.getCity().trim().replace(' ', '+').replace(',', '+');

            // no city known: search by country name and airfield name instead
            if (TextUtils.isEmpty(cityString)) {
                CountryGeoDataAccess mCountryDA = new CountryGeoDataAccess(this);
                // The airfield's country value is turned into a string to look up the country
                // record whose name goes into the search.
                String countryName = mCountryDA.getCountryByCountryCode(String.valueOf(mAirfield.getAFCountry())).getCountryName();

                // Example: country "France" and airfield "Le Bourget" give "France Le Bourget",
                // then "France+Le+Bourget" on the next line.
                cityString = countryName+" "+mAirfield.getAFName();
                cityString = cityString.trim().replace(' ', '+').replace(',', '+');
            }

            final String cityString1 = cityString;
            mWvContent.setWebChromeClient(new WebChromeClient() {
                public void onProgressChanged(WebView view, int progress) {

                    // Re-shows the bar when a new load starts after an earlier one finished and
                    // hid it.
                    if (progress < 100 && mProgressBar.getVisibility() == ProgressBar.INVISIBLE) {
                        mProgressBar.setVisibility(ProgressBar.VISIBLE);
                    }

                    mProgressBar.setProgress(progress);

                    if (progress == 100) {
                        mProgressBar.setVisibility(ProgressBar.INVISIBLE);

                    }
                }
            });

            // The query is appended with only the '+' substitutions above and no further URL
            // encoding.
            mWvContent.loadUrl("http://www.tripadvisor.com/Search?q=" + cityString1);
            mWvContent.setVisibility(View.VISIBLE);
            // Runs right after the load is requested, not when the page finishes loading.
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
