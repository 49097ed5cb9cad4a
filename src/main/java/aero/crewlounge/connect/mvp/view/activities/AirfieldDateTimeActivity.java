/*
 * Shows a time-zone web page for an airfield: init reads an airfield code from the Intent, looks
 * up the airfield and its country name in the local databases, and loads a timeanddate.com zone
 * page for that country into the WebView. A WebChromeClient drives the progress bar while the page
 * loads, and the loading toast is dismissed as soon as loading starts. The back icon finishes the
 * activity.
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
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

public class AirfieldDateTimeActivity extends BaseActivity {

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.pb_loading)
    ProgressBar mProgressBar;

    @BindView(R.id.wv_content)
    WebView mWvContent;

    /**
     * Starts as an empty Airfield so the field is never null; init replaces it with the database
     * result when a code is given.
     */
    private Airfield mAirfield = new Airfield();

    /**
     * Intent extra key callers must use to pass the airfield code read in init.
     */
    public static final String KEY_AIRFIELD_CODE = "roster.airfielddatetimeactivity.key.AIRFIELD_CODE";

    private String airfieldCode = null;

    private AlertToast mToastLoading;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_airfield_trip_advisor;
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    protected void init() {
        tvTitle.setText(this.getString(R.string.title_activity_airfield_more_date_time));
        mToastLoading = new AlertToast(this);
        mToastLoading.showToast();
        // Selected airport code from preferences, passed through as the third argument of the
        // airfield lookup.
        String icaoApt = StorageUtils.getStringFromSharedPref(this, "pref_icao_selected", "");
        mWvContent.setWebViewClient(new WebViewClient());
        // JavaScript is enabled so scripts on the loaded page can run.
        mWvContent.getSettings().setJavaScriptEnabled(true);

        Intent it = getIntent();
        airfieldCode = it.getStringExtra(KEY_AIRFIELD_CODE);
        // This client replaces the one set above; with a client set, links open inside the WebView
        // instead of an external browser, and onPageFinished does nothing.
        mWvContent.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });
        // Without a code in the Intent nothing is loaded and the loading toast stays shown.
        if (airfieldCode != null) {

            AirfieldDataAccess airfieldDataAccess = new AirfieldDataAccess(this);
            mAirfield = airfieldDataAccess.getAirfieldByIcaoIata(airfieldCode, AirfieldDateTimeActivity.this, icaoApt);


            CountryGeoDataAccess countryGeoDataAccess = new CountryGeoDataAccess(this);
            String countryName = countryGeoDataAccess.getCountryByCode(String.valueOf(mAirfield.getAFCountry()));

            String city = mAirfield.getCity();
            // Keeps the part before the first comma, e.g. "Paris, France" becomes "Paris".
            if (city != null && city.contains(","))
                city = city.split(",")[0];
            replaceSpecialCharacter(city, "á", "a");
            replaceSpecialCharacter(city, "í", "i");
            replaceSpecialCharacter(city, "é", "a");
            replaceSpecialCharacter(city, "ó", "a");
            replaceSpecialCharacter(city, "ú", "a");


            mWvContent.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {

                    // Shows the bar only while loading is under way and it is hidden, updates the
                    // value, and hides it at 100; e.g. 40 shows the bar at 40, and 100 hides it.
                    if (newProgress < 100 && mProgressBar.getVisibility() == ProgressBar.INVISIBLE) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                                        mProgressBar.setProgress(newProgress);
                    if (newProgress == 100) {
                        mProgressBar.setVisibility(View.INVISIBLE);
                    }
                }
            });
            // Whitespace is stripped from the country name for the URL path, e.g. "New Zealand"
            // becomes "NewZealand".
            String url = String.format("http://www.timeanddate.com/time/zone/%s", countryName.replaceAll("\\s+", ""));
            mWvContent.loadUrl(url);
            mWvContent.setVisibility(View.VISIBLE);
            // loadUrl returns before the page has loaded, so the toast is cancelled at once and
            // the progress bar shows further progress.
            mToastLoading.cancelToast();
        }
    }

    @OnClick(R.id.imgBack)
    void clickBack() {
        this.finish();
    }

    private void replaceSpecialCharacter(String city, String specialCharacter, String replaceCharacter) {
        if (city != null && city.contains(specialCharacter)) {
            city.replace(specialCharacter, replaceCharacter);
        }
    }

}
