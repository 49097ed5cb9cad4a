/*
 * Shows a weather page for one airfield inside an embedded web view. If there is no network, it
 * stops early with a dialog. Otherwise it takes the airfield code from the launching intent,
 * resolves it to an Airfield with the stored selected-airport preference, and loads a weather URL
 * built from that airfield's latitude and longitude. A progress bar tracks the page load through a
 * chrome client, and the back image closes the screen.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseActivity;
import aero.crewlounge.connect.mvp.db.AirfieldDataAccess;
import aero.crewlounge.connect.mvp.model.Airfield;
import aero.crewlounge.connect.util.NetworkUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.widget.AlertDialog;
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

public class AirfieldMoreWeatherActivity extends BaseActivity {

    /**
     * Intent extra key for the airfield ICAO or IATA code; callers must put the code under exactly
     * this string.
     */
    public static final String KEY_AIRFIELD_CODE = "roster.airfieldmoreweatheractivity.key.AIRFIELD_CODE";

    @BindView(R.id.pb_loading)
    ProgressBar mProgressBar;
    @BindView(R.id.wv_content)
    WebView mWvContent;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    /**
     * Starts as an empty Airfield and is replaced only when an airfield code is present in the
     * intent.
     */
    private Airfield mAirfield = new Airfield();

    private String airfieldCode = null;

    private AlertToast mToastLoading;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_airfield_trip_advisor;
    }

    @Override
    protected void init() {
        // It reuses the trip advisor layout, so the title text is the only visible difference set
        // here.
        tvTitle.setText(getString(R.string.title_activity_airfield_more_weather));
        mToastLoading = new AlertToast(AirfieldMoreWeatherActivity.this);
        mToastLoading.showToast();

        // Without a network, the bar is hidden, a dialog explains why, and the method returns
        // before any web view setup or URL load.
        if (!NetworkUtils.isHavingNetwork(AirfieldMoreWeatherActivity.this)) {
            mProgressBar.setVisibility(View.INVISIBLE);
            AlertDialog dialogNoNetwork = new AlertDialog(AirfieldMoreWeatherActivity.this);
            dialogNoNetwork.createDialog(R.string.title_activity_airfield_more_weather, R.string.dialog_no_internet_content).show();
            mToastLoading.cancelToast();
            return;
        }
        // With a plain WebViewClient, links open inside this web view instead of an external
        // browser. The client set a few lines below replaces this one.
        mWvContent.setWebViewClient(new WebViewClient());
        mWvContent.getSettings().setJavaScriptEnabled(true);
        // The stored selected airport, or an empty string if none was saved, is passed to the
        // lookup together with the code.
        String selectedAirport =  StorageUtils.getStringFromSharedPref(this, "pref_icao_selected", "");
        airfieldCode = getIntent().getStringExtra(KEY_AIRFIELD_CODE);
        mWvContent.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });
        // With no code in the intent, nothing is looked up or loaded and the web view keeps its
        // initial state.
        if(airfieldCode != null ){
            mAirfield =  new AirfieldDataAccess(this).getAirfieldByIcaoIata(airfieldCode, this, selectedAirport);
            mWvContent.setWebChromeClient(new WebChromeClient(){

                @Override
                public void onProgressChanged(WebView web, int progress) {
                    // Show the bar while the page loads and hide it once loading is complete
                    if (progress < 100 && mProgressBar.getVisibility() == View.INVISIBLE) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    // For example, progress 40 on a hidden bar first makes it visible and then
                    // shows 40. Progress 100 sets the value and hides the bar again.
                    mProgressBar.setProgress(progress);
                    if (progress == 100) {
                        mProgressBar.setVisibility(View.INVISIBLE);
                    }
                }
            });
            // The coordinates are joined as text by float concatenation. For example, 51.47 and
            // -0.45 give the path segment "51.47,-0.45" after /tomorrow/.
            float latTitude = mAirfield.getLatTitudeFloat();
            float longitude = mAirfield.getLongitudeFLoat();
            mWvContent.loadUrl("http://m.weather.com/weather/tomorrow/"+latTitude+","+longitude);
            mWvContent.setVisibility(View.VISIBLE);
            // The loading toast is cancelled right after the load is started, not when the page
            // finishes loading.
            mToastLoading.cancelToast();
        }


    }

    /**
     * Invoked through the listener that the matching view binding attaches to imgBack.
     */
    @OnClick(R.id.imgBack)
    void clickBack() {
        finish();
    }

    @Override
    public Context getContext() {
        return null;
    }
}
