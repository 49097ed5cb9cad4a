/*
 * Draws two points, a line between them, and a camera fit on a map, from four string extras parsed
 * as doubles. init hides the header image and progress bar of the shared layout, lets rotation
 * follow the sensor, and parses the positions. If any position is missing or unreadable, it shows
 * a toast and returns before the map is touched. Drawing waits for getMapAsync, and the camera fit
 * waits further for the map to finish loading.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseActivity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

/**
 * The carpool map of a crew member's profile: the user's position (FROM) and the crew member's
 * carpool starting point (TO), both as string extras, with a line between them and the camera
 * fitted to both.
 */
public class CrewInfoGoogleMapActivity extends BaseActivity {

    /**
     * All four extras are read as strings, not doubles, so senders must put decimal text such as
     * "50.03".
     */
    public static final String KEY_FROM_LAT = "roster.crewinfogooglemapactivity.key.FROM_LAT";
    public static final String KEY_FROM_LONG = "roster.crewinfogooglemapactivity.key.FROM_LONG";
    public static final String KEY_TO_LAT = "roster.crewinfogooglemapactivity.key.TO_LAT";
    public static final String KEY_TO_LONG = "roster.crewinfogooglemapactivity.key.TO_LONG";

    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    /**
     * The layout's imgCalendar view is bound here as imgMap and is hidden in init.
     */
    @BindView(R.id.imgCalendar)
    ImageView imgMap;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_google_map;
    }

    @Override
    protected void init() {
        tvTitle.setText(R.string.crew_map_title);
        imgMap.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        // SCREEN_ORIENTATION_SENSOR lets the screen turn with the device into either orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        final LatLng from;
        final LatLng to;
        try {
            // Double.parseDouble(null) throws NullPointerException, so a missing extra is caught
            // together with an unreadable one.
            from = new LatLng(Double.parseDouble(getIntent().getStringExtra(KEY_FROM_LAT)),
                    Double.parseDouble(getIntent().getStringExtra(KEY_FROM_LONG)));
            to = new LatLng(Double.parseDouble(getIntent().getStringExtra(KEY_TO_LAT)),
                    Double.parseDouble(getIntent().getStringExtra(KEY_TO_LONG)));
        } catch (NumberFormatException | NullPointerException e) {
            // A missing or unreadable position leaves the map empty.
            Toast.makeText(this, R.string.crew_map_no_position, Toast.LENGTH_SHORT).show();
            return;
        }
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(googleMap -> {
            googleMap.getUiSettings().setZoomControlsEnabled(true);
            // The azure marker sets the user's own position apart from the starting point, which
            // uses the default marker.
            googleMap.addMarker(new MarkerOptions().position(from).title(getString(R.string.crew_map_my_position))
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
            googleMap.addMarker(new MarkerOptions().position(to).title(getString(R.string.crew_map_starting_point)));
            // A 5-pixel red line joins the two points.
            googleMap.addPolyline(new PolylineOptions().add(from, to).width(5).color(Color.RED));
            final LatLngBounds bounds = new LatLngBounds.Builder().include(from).include(to).build();
            // Fitting to bounds needs the map's size, so it waits until the map has been laid out.
            googleMap.setOnMapLoadedCallback(() -> {
                // The padding is 20% of the screen's shorter side, not of the map's size: on a
                // 1080 × 2340 screen it is 216 pixels on each edge.
                int padding = (int) (Math.min(getResources().getDisplayMetrics().widthPixels,
                        getResources().getDisplayMetrics().heightPixels) * 0.2);
                googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
            });
        });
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
