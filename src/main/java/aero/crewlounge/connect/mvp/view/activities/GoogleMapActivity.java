/*
 * Shows a map with one marker at coordinates passed as string extras, and lets the title-bar icon
 * toggle between the normal and satellite views. init parses the coordinates, marks the normal
 * view as shown and queues a map-ready callback that adds the marker at zoom 10. switchView then
 * alternates between satellite at zoom 14 and normal at zoom 10, each time through a new map-ready
 * callback that reads the shared latitude, longitude and address fields. Without a network
 * connection a tap changes nothing on the map and shows a toast instead.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseActivity;
import aero.crewlounge.connect.util.NetworkUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.widget.AlertToast;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMapActivity extends BaseActivity {

    /**
     * Intent extra keys; the latitude and longitude arrive as strings and are parsed in init.
     */
    public static final String KEY_LAT = "crewCONNECT.GoogleMapActivity.key.LAT";
    public static final String KEY_LNG = "crewCONNECT.GoogleMapActivity.key.LNG";
    public static final String KEY_ADDRESS = "crewCONNECT.GoogleMapActivity.key.ADDRESS";
    /**
     * Boxed, so null means the value was never parsed; switchView checks this before showing the
     * normal view.
     */
    private Double latitude;
    private Double longitude;

    private String address;

    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.imgCalendar)
    ImageView imgMap;

    /**
     * True while the normal map is the current view; switchView flips it on each successful tap.
     */
    private boolean isMapView;

    private AlertToast mToastLoading;

    public GoogleMapActivity() {
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_google_map;
    }

    @Override
    protected void init() {
        tvTitle.setText(R.string.google_map_view);
        imgMap.setImageResource(R.drawable.ic_traffic_white_24dp);
        // Lets the screen rotate with the device's sensor.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        // Kept in a field because switchView shows and cancels it again.
        mToastLoading = new AlertToast(this);
        mToastLoading.showToast();

        AlertToast mToastCreateMap = new AlertToast(this);
        mToastCreateMap.showToast();

        Intent intent = getIntent();
        String lat = intent.getStringExtra(KEY_LAT);
        String lng = intent.getStringExtra(KEY_LNG);
        address = intent.getStringExtra(KEY_ADDRESS);

        // A missing latitude or longitude skips the map setup entirely. If the latitude parses but
        // the longitude does not, latitude stays set, longitude stays null and isMapView stays
        // false.
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
            try {
                latitude = Double.parseDouble(lat);
                longitude = Double.parseDouble(lng);
                isMapView = true;

                SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.map);
                // The callback runs once the map is ready, which can be after init returns.
                mapFragment.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        googleMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).title(address));
                        // Zoom 10 for the normal view.
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 10));
                        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        googleMap.getUiSettings().setZoomControlsEnabled(true);
                    }
                });
                // Cancelled as soon as the request is queued, not when the map becomes ready.
                mToastCreateMap.cancelToast();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs the "map_screen" analytics event on every resume.
        Utils.logFireBaseAnalytic(this, "map_screen");
    }

    @OnClick(R.id.imgBack)
    void clickBack() {
        finish();
    }

    @OnClick(R.id.imgCalendar)
    void switchView() {
        // With no connection the map is not touched; the progress bar is hidden and the loading
        // toast cancelled.
        if (!NetworkUtils.isHavingNetwork(this)) {
            mProgressBar.setVisibility(View.INVISIBLE);
            Toast.makeText(this, getString(R.string.dialog_no_internet_content), Toast.LENGTH_SHORT).show();
            mToastLoading.cancelToast();
        } else {
            // init sets isMapView once it shows the normal map, so the first tap shows the
            // satellite view.
            if (isMapView) {
                isMapView = false;
                mToastLoading.showToast();
                imgMap.setImageResource(R.drawable.ic_satellite_white_24dp);
                tvTitle.setText(R.string.satellite_view);

                SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
                mapFragment.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        googleMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).title(address));
                        // Zoom 14, closer than the normal view's 10.
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 14));
                        googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    }
                });
                mToastLoading.cancelToast();
            } else {
                // Reached after a satellite tap, or when init never parsed both coordinates; in
                // the second case the tap does nothing.
                if (latitude != null && longitude != null) {
                    mToastLoading.showToast();
                    isMapView = true;
                    imgMap.setImageResource(R.drawable.ic_traffic_white_24dp);
                    tvTitle.setText(R.string.google_map_view);

                    SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
                    mapFragment.getMapAsync(new OnMapReadyCallback() {
                        @Override
                        public void onMapReady(GoogleMap googleMap) {
                            googleMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).title(address));
                            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 10));
                            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        }
                    });
                    mToastLoading.cancelToast();
                }
            }
        }
    }

    @Override
    public Context getContext() {
        return null;
    }
}
