/*
 * Shows the device's current position and lets the user store it as a parking spot in shared
 * preferences. init asks for location permission with REQUEST_LOCATION when it is missing. Once
 * permission is granted, findLocation shows the presenter's last-known fix and registers this
 * activity as listener on the GPS and network providers. Every fix passes through
 * onLocationChanged into showLocation, which keeps mLocation and enables saving. The save button
 * writes that fix and a timestamp, the map button reads the same keys back, and onDestroy
 * unregisters the listener.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseActivity;
import aero.crewlounge.connect.mvp.presenter.QuickMemLocationPresenter;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * "Grab my parking spot" from the memo dialog: finds where the phone is and, on request, keeps
 * that position as the parking memo (prefs "latitude", "longtitude" and "time to save parking
 * position", which the memo dialog shows as the saved location).
 */
public class QuickMemLocationActivity extends BaseActivity implements LocationListener {
    /**
     * Checked in onRequestPermissionsResult so results of other permission requests are ignored.
     */
    private static final int REQUEST_LOCATION = 301;
    /**
     * Passed to initFormatDegree with the latitude and longitude respectively.
     */
    private static final int TYPE_LAT = 1;
    private static final int TYPE_LNG = 2;

    @BindView(R.id.llBackground)
    LinearLayout llBackground;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvLocationStatus)
    TextView tvLocationStatus;
    @BindView(R.id.tvLatitude)
    TextView tvLatitude;
    @BindView(R.id.tvLongitude)
    TextView tvLongitude;
    @BindView(R.id.btnSaveLocation)
    Button btnSaveLocation;

    private QuickMemLocationPresenter mPresenter;
    private LocationManager mLocationManager;
    /**
     * Latest fix on screen; null until the first one arrives, which saving and the map fallback
     * both check.
     */
    private Location mLocation;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_quick_mem_location;
    }

    @Override
    protected void init() {
        tvTitle.setText(getString(R.string.grab_my_parking_spot));
        // Display mode 1 gets a white background; any other value gets the dark one.
        if (Utils.getDisplayMode(this) == 1) {
            llBackground.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            llBackground.setBackgroundColor(getResources().getColor(R.color.dark_bg));
        }
        mPresenter = new QuickMemLocationPresenter();
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Stays disabled until showLocation has a fix to save.
        btnSaveLocation.setEnabled(false);

        if (hasLocationPermission()) {
            findLocation();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
        }
    }

    private boolean hasLocationPermission() {
        // Either permission is enough, so a user who grants only coarse location still gets
        // network fixes.
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The grant arrays are not read; permission is checked again directly, so granting only
        // one of the two still proceeds.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_LOCATION) {
            return;
        }
        if (hasLocationPermission()) {
            findLocation();
        } else {
            tvLocationStatus.setText(R.string.location_not_available);
        }
    }

    /**
     * Shows the best last known position at once and keeps listening to the enabled providers, so
     * a fresher or more accurate fix replaces it.
     */
    @SuppressWarnings("MissingPermission")
    private void findLocation() {
        tvLocationStatus.setText(R.string.quick_mem_searching_location);
        // May be null, in which case the status stays at "searching" until a listener fix arrives.
        Location last = mPresenter.getLastKnownLocation(mLocationManager, this);
        if (last != null) {
            showLocation(last);
        }
        // requestLocationUpdates needs a granted permission; the annotation only silences lint, so
        // this check guards the call.
        if (!hasLocationPermission()) {
            return;
        }
        // getProviders(true) lists only enabled providers, and of those only GPS and network are
        // subscribed.
        for (String provider : mLocationManager.getProviders(true)) {
            if (LocationManager.GPS_PROVIDER.equals(provider) || LocationManager.NETWORK_PROVIDER.equals(provider)) {
                // Updates at most every 1000 ms and after at least 1 m of movement, each delivered
                // to onLocationChanged.
                mLocationManager.requestLocationUpdates(provider, 1000, 1, this);
            }
        }
    }

    private void showLocation(Location location) {
        mLocation = location;
        tvLocationStatus.setText(R.string.quick_mem_location_found);
        tvLatitude.setText(mPresenter.initFormatDegree(location.getLatitude(), TYPE_LAT));
        tvLongitude.setText(mPresenter.initFormatDegree(location.getLongitude(), TYPE_LNG));
        btnSaveLocation.setEnabled(true);
    }

    /**
     * Example: the shown fix is 10 m accurate at time t. A 25 m fix also stamped t is dropped,
     * while a 25 m fix stamped one second later replaces it because it is newer.
     */
    @Override
    public void onLocationChanged(Location location) {
        // A new fix is taken unless the one shown is more accurate and not older.
        if (mLocation == null || location.getAccuracy() <= mLocation.getAccuracy()
                || location.getTime() > mLocation.getTime()) {
            showLocation(location);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    /**
     * Keeps the shown position as the parking spot. The time is written in the device's zone, as
     * the memo dialog shows it next to "Saved at".
     */
    @OnClick(R.id.btnSaveLocation)
    void clickSaveLocation() {
        if (mLocation == null) {
            Toast.makeText(this, R.string.location_not_available, Toast.LENGTH_SHORT).show();
            return;
        }
        // Locale.ENGLISH keeps month abbreviations in English whatever the device language; the
        // formatter uses the device's default time zone.
        String time = new SimpleDateFormat("dd MMM HH:mm", Locale.ENGLISH).format(new Date());
        // Coordinates are stored as String.valueOf of the doubles, and the "longtitude" key
        // spelling must match the one clickShowMap reads.
        StorageUtils.writeStringToSharedPref(this, "latitude", String.valueOf(mLocation.getLatitude()));
        StorageUtils.writeStringToSharedPref(this, "longtitude", String.valueOf(mLocation.getLongitude()));
        StorageUtils.writeStringToSharedPref(this, "time to save parking position", time);
        Toast.makeText(this, getString(R.string.saved_location_with_date, time), Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Shows the saved parking spot on the map, or the current position when none is saved.
     */
    @OnClick(R.id.btnShowMap)
    void clickShowMap() {
        // String.valueOf of a double always carries a decimal point (0.0 gives "0.0"), so the "0"
        // default matches only when nothing was ever saved.
        String lat = StorageUtils.getStringFromSharedPref(this, "latitude", "0");
        String lng = StorageUtils.getStringFromSharedPref(this, "longtitude", "0");
        String address = getString(R.string.saved_location_with_date,
                StorageUtils.getStringFromSharedPref(this, "time to save parking position", ""));
        // Only latitude is tested, since both coordinates are always written together in
        // clickSaveLocation.
        if ("0".equals(lat)) {
            if (mLocation == null) {
                Toast.makeText(this, R.string.location_not_available, Toast.LENGTH_SHORT).show();
                return;
            }
            lat = String.valueOf(mLocation.getLatitude());
            lng = String.valueOf(mLocation.getLongitude());
            // With no saved spot, the current fix is shown with the screen title instead of a
            // "saved at" line.
            address = getString(R.string.grab_my_parking_spot);
        }
        Intent intent = new Intent(this, GoogleMapActivity.class);
        // Coordinates travel as strings under the map screen's keys.
        intent.putExtra(GoogleMapActivity.KEY_LAT, lat);
        intent.putExtra(GoogleMapActivity.KEY_LNG, lng);
        intent.putExtra(GoogleMapActivity.KEY_ADDRESS, address);
        startActivity(intent);
    }

    @OnClick(R.id.imgBack)
    void clickBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        if (mLocationManager != null) {
            // Unregisters the listener so location callbacks stop reaching a destroyed activity.
            // The null check covers the case where init never set the manager.
            mLocationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
