/*
 * Shows a SkyVector chart page with a flight plan between two airfields in a WebView. init reads
 * the two airfield codes from the launching Intent and looks up each one through
 * AirfieldDataAccess, passing the stored "pref_icao_selected" preference. It then puts both ICAO
 * codes into the page URL and loads it. A WebChromeClient keeps the progress bar in step with the
 * page load, and the back image finishes the activity.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseActivity;
import aero.crewlounge.connect.mvp.db.AirfieldDataAccess;
import aero.crewlounge.connect.mvp.model.Airfield;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.widget.AlertToast;

import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

public class AirfieldSkyVectorActivity extends BaseActivity {
    /**
     * Intent extra holding the departure airfield code; init returns early if it is missing.
     */
    public static final String KEY_AIRFIELD_CODE_FROM = "roster.airfieldskyvectoractivity.key.AIRFIELD_CODE_FROM";
    /**
     * Intent extra holding the destination airfield code; it is just as required as the departure
     * code.
     */
    public static final String KEY_AIRFIELD_CODE_TO = "roster.airfieldskyvectoractivity.key.AIRFIELD_CODE_TO";

    private Airfield mAirfield = new Airfield();
    private Airfield mAirfieldTo = new Airfield();
    private AlertToast mToastLoading;
    private String airfieldCodeTo;

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.pb_loading)
    ProgressBar mProgressBar;
    @BindView(R.id.wv_content)
    WebView mWvContent;
    private String airfieldCode;

    @Override
    protected int getContentViewResId() {
        // Shares the trip advisor layout, which provides the tvTitle, pb_loading, wv_content and
        // imgBack views the binding requires.
        return R.layout.activity_airfield_trip_advisor;
    }

    @Override
    protected void init() {
        tvTitle.setText(getString(R.string.title_activity_airfield_sky_vector));

        mToastLoading = new AlertToast(this);

        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to another app.
        mWvContent.setWebViewClient(new WebViewClient());

        mWvContent.getSettings().setJavaScriptEnabled(true);

        //get selected icao
        String pref_icao_selected = StorageUtils.getStringFromSharedPref(this, "pref_icao_selected", "");
        airfieldCode = getIntent().getStringExtra(KEY_AIRFIELD_CODE_FROM);
        airfieldCodeTo = getIntent().getStringExtra(KEY_AIRFIELD_CODE_TO);
        // When either extra is absent, no lookup runs and no URL is loaded, so the WebView keeps
        // whatever state the layout gives it.
        if (airfieldCode == null || airfieldCodeTo == null)
            return;

        AirfieldDataAccess mDataAccess = new AirfieldDataAccess(this);
        mAirfield = mDataAccess.getAirfieldByIcaoIata(airfieldCode, this, pref_icao_selected);

        mAirfieldTo = mDataAccess.getAirfieldByIcaoIata(airfieldCodeTo, this, pref_icao_selected);

        mWvContent.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // Shows the bar again only when a new load starts after an earlier one hid it at
                // 100, so a later navigation shows progress again.
                if (progress < 100 && mProgressBar.getVisibility() == ProgressBar.INVISIBLE) {
                    mProgressBar.setVisibility(ProgressBar.VISIBLE);
                }
                mProgressBar.setProgress(progress);
                if (progress == 100) {
                    mProgressBar.setVisibility(ProgressBar.INVISIBLE);
                }
            }
        });

        // The two codes are joined by a space inside the fpl parameter, so codes "EGLL" and "KJFK"
        // give "...fpl=EGLL KJFK".
        mWvContent.loadUrl(String.format("https://skyvector.com/?chart=301&fpl=%s %s", mAirfield.getAFICAO(), mAirfieldTo.getAFICAO()));
        mWvContent.setVisibility(View.VISIBLE);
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
