/*
 * Shows a map with a marker for each of two airfields named by codes in the intent, joins them
 * with a red line, and zooms to fit both. init resolves each code to an Airfield through
 * AirfieldDataAccess, passing the stored ICAO preference, and copies the coordinates into final
 * locals for the callbacks. The map is requested asynchronously; onMapReady adds the markers and
 * line and collects their positions. The camera is fitted only after the map has loaded. If either
 * code is missing, nothing is drawn.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseActivity;
import aero.crewlounge.connect.mvp.db.AirfieldDataAccess;
import aero.crewlounge.connect.mvp.model.Airfield;
import aero.crewlounge.connect.util.StorageUtils;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

public class RouteAirfieldGoogleMapActivity extends BaseActivity {

  public static final String KEY_AIRFIELD_FROM_CODE = "roster.airfieldgooglemapactivity.key.AIRFIELD_FROM_CODE";

  public static final String KEY_AIRFIELD_TO_CODE = "roster.airfieldgooglemapactivity.key.AIRFIELD_TO_CODE";

  @BindView(R.id.progress_bar)
  ProgressBar mProgressBar;

  @BindView(R.id.tvTitle)
  TextView tvTitle;

  /**
   * Bound to the imgCalendar view; init hides it.
   */
  @BindView(R.id.imgCalendar)
  ImageView imgMap;

  @Override
  protected int getContentViewResId() {
    return R.layout.activity_google_map;
  }

  @Override
  protected void init() {
    tvTitle.setText(R.string.google_map_view);
    imgMap.setVisibility(View.GONE);
    // The screen follows the device sensor, so it rotates freely.
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    // The stored preference, or an empty string when it is unset, is passed to both airfield
    // lookups.
    String icao = StorageUtils.getStringFromSharedPref(RouteAirfieldGoogleMapActivity.this, "pref_icao_selected", "");
    String mAirficeldCodeFrom = getIntent().getStringExtra(KEY_AIRFIELD_FROM_CODE);
    String mAirficeldCodeTo = getIntent().getStringExtra(KEY_AIRFIELD_TO_CODE);
    // Both codes are needed, since a route needs two ends.
    if (mAirficeldCodeFrom != null && mAirficeldCodeTo != null) {
      AirfieldDataAccess airfieldDataAccess = new AirfieldDataAccess(this);
      Airfield airfieldFromCode = airfieldDataAccess.getAirfieldByIcaoIata(mAirficeldCodeFrom, this, icao);
      Airfield arifieldToCode = airfieldDataAccess.getAirfieldByIcaoIata(mAirficeldCodeTo, this, icao);
      final float mGoogleFromLatitude = airfieldFromCode.getLatTitudeFloat();

      final float mGoogleFromLongitude = airfieldFromCode.getLongitudeFLoat();

      final float mGoogleToLatitude = arifieldToCode.getLatTitudeFloat();

      final float mGoogleToLongitude = arifieldToCode.getLongitudeFLoat();
      SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
          .findFragmentById(R.id.map);
      mapFragment.getMapAsync(new OnMapReadyCallback() {
        @Override
        public void onMapReady(GoogleMap googleMap) {
          // The builder is final because the onMapLoaded callback later builds the bounds from it.
          final LatLngBounds.Builder builder = new LatLngBounds.Builder();
          Marker hamburg = googleMap.addMarker(new MarkerOptions().position(new LatLng(mGoogleFromLatitude, mGoogleFromLongitude)).title(mAirficeldCodeFrom));
          builder.include(hamburg.getPosition());
          Marker kiel = googleMap.addMarker(new MarkerOptions().position(new LatLng(mGoogleToLatitude, mGoogleToLongitude)).title(mAirficeldCodeTo));
          builder.include(kiel.getPosition());
          // A straight red segment, 5 pixels wide, joins the two airfields.
          googleMap.addPolyline(new PolylineOptions()
              .add(new LatLng(mGoogleFromLatitude, mGoogleFromLongitude), new LatLng(mGoogleToLatitude, mGoogleToLongitude))
              .width(5)
              .color(Color.RED));
          googleMap.getUiSettings().setZoomControlsEnabled(true);
          // The camera fit waits until the map has finished loading.
          googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
              LatLngBounds bounds = builder.build();
              int screenWidth = getResources().getDisplayMetrics().widthPixels;
              int screenHeight = getResources().getDisplayMetrics().heightPixels;
              // Padding is 40% of the shorter screen side on each edge. Example: a 1080 by 2340
              // screen gives 432 px, leaving 216 px of width for the route.
              final int padding = (int) (Math.min(screenWidth, screenHeight) * 0.40);
              // Screen dimensions, not the map view's own size, are used as the area to fit.
              final CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, screenWidth, screenHeight, padding);
              googleMap.animateCamera(cu);
            }
          });
        }
      });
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
