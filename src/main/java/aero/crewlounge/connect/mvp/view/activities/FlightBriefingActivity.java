/*
 * Builds a pre-flight briefing screen for one leg between two airfields named in the launching
 * intent. init does all the set-up in order. It resolves both airfields through
 * AirfieldDataAccess, shows their ICAO codes and the gap between their current UTC offsets, and
 * converts the leg distance into three units. It then draws the route on a map and loads METAR and
 * TAF text, from cached files when offline or by starting download tasks when online. Two flags,
 * set through public setters, gate both the stale-date dialog in checkOutdated and the weather
 * icon chosen by setIcon.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.constants.DateFormat;
import aero.crewlounge.connect.mvp.base.BaseActivity;
import aero.crewlounge.connect.mvp.db.AirfieldDataAccess;
import aero.crewlounge.connect.mvp.db.TimeZoneDataAccess;
import aero.crewlounge.connect.mvp.model.Airfield;
import aero.crewlounge.connect.task.DownloadWeatherTask;
import aero.crewlounge.connect.task.DownloadWeatherTaskTo;
import aero.crewlounge.connect.util.NetworkUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.WeatherXmlParser;
import aero.crewlounge.connect.util.widget.AlertDialog;
import aero.crewlounge.connect.util.widget.AlertToast;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.xmlpull.v1.XmlPullParserException;

public class FlightBriefingActivity extends BaseActivity {

    /**
     * Intent extra keys read in init; the two airfield-code keys are also reused as bundle keys
     * when opening RouteAirfieldGoogleMapActivity.
     */
    public static final String KEY_AIRFIELD_FROM_CODE = "roster.airfieldgooglemapactivity.key.AIRFIELD_FROM_CODE";
    public static final String KEY_AIRFIELD_TO_CODE = "roster.airfieldgooglemapactivity.key.AIRFIELD_TO_CODE";
    public static final String KEY_DISTANCE = "roster.airfieldgooglemapactivity.key.DISTANCE";
    private String airfieldFromCode, airfieldToCode;
    /**
     * Leg distance from the intent, 0 when the extra is absent; getDistance divides it by 1000 to
     * get kilometres, so it is handled as metres.
     */
    private int distance;
    private String companyVerified;
    private AlertDialog mAlertDialog;
    private AlertToast mToastLoading;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.tv_from)
    TextView mMetarTitle;
    @BindView(R.id.tvMetarFrom)
    TextView tvMetarFrom;
    @BindView(R.id.tvMetarTimeFrom)
    TextView tvMetarTimeFrom;
    @BindView(R.id.tvMetarVerifyDateFrom)
    TextView tvMetaVerifyDateFrom;
    @BindView(R.id.tvTafFrom)
    TextView tvTafFrom;
    @BindView(R.id.tvTafTimeFrom)
    TextView tvTafTimeFrom;
    @BindView(R.id.tvTafVerifyDateFrom)
    TextView tvTafVerifyDateFrom;
    @BindView(R.id.tvNotamsFrom)
    TextView tvNotamsFrom;

    @BindView(R.id.tvTo)
    TextView mMetarTitleTo;
    @BindView(R.id.tvMetarTo)
    TextView tvMetarTo;
    @BindView(R.id.tvMetarTimeTo)
    TextView tvMetarTimeTo;
    @BindView(R.id.tvMetaVerifyDateTo)
    TextView tvMetaVerifyDateTo;
    @BindView(R.id.tvTafTo)
    TextView tvTafTo;
    @BindView(R.id.tvTafTimeTo)
    TextView tvTafTimeTo;
    @BindView(R.id.tvTafVerifyDateTo)
    TextView tvTafVerifyDateTo;
    @BindView(R.id.tvNotamsTo)
    TextView tvNotamsTo;

    @BindView(R.id.imgWeatherFrom)
    ImageView imgWeatherFrom;

    @BindView(R.id.imgWeatherTo)
    ImageView imgWeatherTo;

    @BindView(R.id.imgSkyVector)
    AppCompatImageView imgSkyVector;

    @BindView(R.id.imgMetar)
    AppCompatImageView imgMetar;

    @BindView(R.id.imgNote)
    AppCompatImageView imgNote;

    @BindView(R.id.imgDistance)
    AppCompatImageView imgDistance;

    @BindView(R.id.tv_time_zone_des)
    TextView tvTimeZoneDes;

    @BindView(R.id.tvDistanceKm)
    TextView tvDistanceKm;

    @BindView(R.id.tvDistanceSm)
    TextView tvDistanceSm;

    @BindView(R.id.tvDistanceNm)
    TextView tvDistanceNm;

    /**
     * The four header icons, tinted together in init according to the display mode.
     */
    private AppCompatImageView[] mListIcon;
    private float endMarker;

    private float starMarker;

    /**
     * Assigned only in setupMap; init works on local variables of the same names, so these stay
     * null when setupMap returns early on a missing code.
     */
    private Airfield airfieldFrom, airfieldTo;
    /**
     * ICAO codes looked up in init; they name the cached weather files and the download requests,
     * and are the extras sent to the chart and NOTAM screens.
     */
    private String icaoFrom, icaoTo;

    /**
     * Set through setMetarDownloaded; until it is true, setIcon returns without touching the image
     * and checkOutdated does nothing.
     */
    private boolean mMetarDownloaded;

    /**
     * Set through setTafDownloaded; checkOutdated needs it true together with the METAR flag.
     */
    private boolean mTafDownloaded;

    /**
     * Runs the whole screen set-up in one pass; the weather calls come last so the ICAO codes they
     * read are already filled in.
     */
    @Override
    protected void init() {
        tvTitle.setText(R.string.flight_briefing);
        mAlertDialog = new AlertDialog(this);
        airfieldFromCode = getIntent().getStringExtra(KEY_AIRFIELD_FROM_CODE);
        airfieldToCode = getIntent().getStringExtra(KEY_AIRFIELD_TO_CODE);
        distance = getIntent().getIntExtra(KEY_DISTANCE, 0);
        AppCompatImageView[] listIcon = {imgDistance, imgSkyVector, imgMetar, imgNote};
        this.mListIcon = listIcon;
        for (AppCompatImageView imageView : this.mListIcon) {
            // Display mode 1 tints with the primary colour, matching the non-dark layout picked in
            // getContentViewResId; every other mode uses the dark-theme icon colour.
            if (Utils.getDisplayMode(this) == 1) {
                imageView.setColorFilter(getResources().getColor(R.color.primary));
            } else {
                imageView.setColorFilter(getResources().getColor(R.color.color_icon_dark_theme));
            }
        }
        // The saved selection is passed to every airfield lookup on this screen; an empty string
        // is used when nothing was saved.
        companyVerified = StorageUtils.getStringFromSharedPref(this, "pref_icao_selected", "");
        // The lookup takes the code as received from the intent; only the ICAO code of the result
        // is kept, and the labels below show the received code followed by that ICAO code.
        Airfield airfieldFrom = new AirfieldDataAccess(this).getAirfieldByIcaoIata(airfieldFromCode, FlightBriefingActivity.this, companyVerified);
        icaoFrom = airfieldFrom.getAFICAO();
        Airfield airfieldTo = new AirfieldDataAccess(this).getAirfieldByIcaoIata(airfieldToCode, FlightBriefingActivity.this, companyVerified);
        icaoTo = airfieldTo.getAFICAO();
        tvNotamsFrom.setText(airfieldFromCode + " - " + icaoFrom);
        tvNotamsTo.setText(airfieldToCode + " - " + icaoTo);

        // The offsets keep their fraction, so a half hour shows as ".5". The sign of the
        // difference picks the "ahead" or other wording, and the absolute value fills the number.
        double diffTimeStd  = getTimeZone(airfieldFrom) - getTimeZone(airfieldTo);
        String diffHours = new DecimalFormat("0.##").format(Math.abs(diffTimeStd));
        // Worked example: a departure at UTC+7 and an arrival at UTC+5.5 give 1.5, so the "ahead"
        // string is filled with 1.5; swap the airfields and the difference is -1.5, the last
        // branch runs, and the number shown is still 1.5.
        if(getTimeZone(airfieldFrom) > getTimeZone(airfieldTo)){
            tvTimeZoneDes.setText(airfieldFromCode +" "+  String.format(getResources().getString(R.string.flight_briefing_time_diff_ahead),diffHours) + " "+ airfieldToCode);
        } else if(getTimeZone(airfieldFrom) == getTimeZone(airfieldTo)){
            tvTimeZoneDes.setText(getResources().getString(R.string.flight_briefing_same_time_zone));
        }
        else {
            tvTimeZoneDes.setText(airfieldFromCode +" "+  String.format(getResources().getString(R.string.flight_briefing_time_diff),diffHours) + " "+ airfieldToCode);
        }

        // Distance, map and the two weather blocks do not use one another's results; each reads
        // only fields filled earlier in this method.
        getDistance();
        setupMap();
        getMetaFrom();
        getMetaTo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs the screen view every time the activity returns to the foreground, not only on
        // first creation.
        Utils.logFireBaseAnalytic(this, "briefing_screen");
    }

    // Current UTC offset of the airfield in hours, with the fraction of an hour
    private double getTimeZone(Airfield airfield) {
        TimeZoneDataAccess timeZoneDataAccess = new TimeZoneDataAccess(this);
        // The airfield's zone code is mapped to a zone ID through TimeZoneDataAccess;
        // java.util.TimeZone falls back to GMT for an ID it does not recognise, which gives an
        // offset of 0.
        TimeZone timeZonePref = TimeZone.getTimeZone(timeZoneDataAccess.getTimeZoneByCode(String.valueOf(airfield.getTZCode())).getTimeZone());
        // getOffset includes daylight saving at the current instant, so the result can change
        // during the year; dividing by 3,600,000 ms gives hours, e.g. 19,800,000 ms becomes 5.5.
        return timeZonePref.getOffset(Calendar.getInstance(timeZonePref).getTimeInMillis()) / 3600000d;

    }

    /**
     * Fills the three distance labels from the distance field; any exception is logged and leaves
     * the labels as they were.
     */
    private void getDistance() {
        try {
            // Integer division truncates: 5,000,000 gives 5000 km, 3107 statute miles (3107.5 cut
            // down) and 2699 nautical miles (2699.8 cut down); a distance of 0 shows 0 in all
            // three.
            int km = distance / 1000;
            int sm = distance / 1609;
            int nm = distance / 1852;
            // The pattern groups thousands, and the separator comes from the symbols of this fixed
            // locale rather than the device locale, so the grouping does not vary between devices.
            DecimalFormat formatter = new DecimalFormat("##,###", new DecimalFormatSymbols(new Locale("en", "DE")));
            String km_Object = formatter.format(km) + " " + getString(R.string.kilometre);
            String sm_Object = formatter.format(sm) + " " + getString(R.string.mile);
            String nm_Object = formatter.format(nm) + " " + getString(R.string.nautical_mile);
            tvDistanceKm.setText(km_Object);
            tvDistanceSm.setText(sm_Object);
            tvDistanceNm.setText(nm_Object);

        } catch (Exception e) {
            Log.e(getClass().getName(), "convert Distance to Mile exception", e);
        }

    }

    /**
     * Coordinates copied from the two airfields in setupMap and read later by the map callbacks,
     * which run after setupMap has returned.
     */
    private float mGoogleFromLatitude, mGoogleFromLongitude, mGoogleToLatitude, mGoogleToLongitude;

    /**
     * Needs both codes; if either is null, no markers, route or click handler are set up. It loads
     * both airfields into the fields and requests the map asynchronously.
     */
    private void setupMap() {
        if (airfieldFromCode == null || airfieldToCode == null) {
            return;
        }

        AirfieldDataAccess airfieldDataAccess = new AirfieldDataAccess(this);
        airfieldFrom = airfieldDataAccess.getAirfieldByIcaoIata(airfieldFromCode, FlightBriefingActivity.this, companyVerified);
        airfieldTo = airfieldDataAccess.getAirfieldByIcaoIata(airfieldToCode, FlightBriefingActivity.this, companyVerified);
        mGoogleFromLatitude = airfieldFrom.getLatTitudeFloat();
        mGoogleFromLongitude = airfieldFrom.getLongitudeFLoat();
        mGoogleToLatitude = airfieldTo.getLatTitudeFloat();
        mGoogleToLongitude = airfieldTo.getLongitudeFLoat();
        // The cast and the call below assume the current layout holds a SupportMapFragment with id
        // map.
        SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        fragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {

                LatLngBounds.Builder builder = new LatLngBounds.Builder();

                // Both endpoints get the same red-dot marker, titled with the code as received in
                // the intent.
                Marker mStartMarker = googleMap.addMarker(new MarkerOptions()
                        .position(new LatLng(mGoogleFromLatitude, mGoogleFromLongitude))
                        .title(airfieldFromCode)
                        .icon(BitmapDescriptorFactory.fromBitmap(Utils.getBitmap(R.drawable.dot_red, FlightBriefingActivity.this))));
                builder.include(mStartMarker.getPosition());

                Marker mEndMarket = googleMap.addMarker(new MarkerOptions()
                        .position(new LatLng(mGoogleToLatitude, mGoogleToLongitude))
                        .title(airfieldToCode)
                        .icon(BitmapDescriptorFactory.fromBitmap(Utils.getBitmap(R.drawable.dot_red, FlightBriefingActivity.this))));
                builder.include(mEndMarket.getPosition());
                Polyline polyline = googleMap.addPolyline(new PolylineOptions()
                        .add(
                                new LatLng(mGoogleFromLatitude, mGoogleFromLongitude),
                                new LatLng(mGoogleToLatitude, mGoogleToLongitude))
                        .width(5)
                        .color(Color.RED));
                // Geodesic drawing bends the line along the great-circle route instead of a
                // straight segment on the flat projection.
                polyline.setGeodesic(true);

                googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        // A fresh builder holding only the two endpoints decides the camera
                        // framing once the map has loaded.
                        LatLngBounds.Builder builder = new LatLngBounds.Builder();

                        builder.include(new LatLng(mGoogleFromLatitude, mGoogleFromLongitude));
                        builder.include(new LatLng(mGoogleToLatitude, mGoogleToLongitude));

                        LatLngBounds bounds = builder.build();

                        int width = getResources().getDisplayMetrics().widthPixels;
                        int height = getResources().getDisplayMetrics().heightPixels;
                        // Padding is 40 percent of the shorter screen side, e.g. 432 px on a 1080
                        // by 2340 screen, which pulls both markers well in from the edges.
                        int padding = (int) (Math.min(width, height) * 0.4);

                        // The bounds are fitted to the full screen size in pixels, not to the size
                        // of the map view itself.
                        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
                        googleMap.animateCamera(cu);
                    }
                });

                googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng latLng) {

                        // Any tap on the map opens the full route map; openGoogleMap repeats the
                        // network check itself.
                        if (!NetworkUtils.isHavingNetwork(FlightBriefingActivity.this)) {
                            Toast.makeText(FlightBriefingActivity.this, getString(R.string.dialog_no_internet_content), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        openGoogleMap();
                    }
                });
            }
        });
    }

    /**
     * Opens RouteAirfieldGoogleMapActivity with the two codes as received, under the same keys
     * this activity reads; without a network it only shows a short toast.
     */
    private void openGoogleMap() {
        if (NetworkUtils.isHavingNetwork(this)){
            Intent mIntent = new Intent(this, RouteAirfieldGoogleMapActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString(KEY_AIRFIELD_FROM_CODE, airfieldFromCode);
            bundle.putString(KEY_AIRFIELD_TO_CODE, airfieldToCode);
            mIntent.putExtras(bundle);
            startActivity(mIntent);
        } else {
            Toast.makeText(this, getString(R.string.dialog_no_internet_content), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Shows departure weather. Offline, it reads the cached METAR and TAF files for icaoFrom and
     * shows the first entry of each; online, it starts one download task per kind and fills none
     * of the weather views itself.
     */
    private void getMetaFrom() {
        if (airfieldFromCode == null) {
            return;
        }
        mMetarTitle.setText(airfieldFromCode + " - " + icaoFrom);
        if (!NetworkUtils.isHavingNetwork(this)) {
            List<WeatherXmlParser.Metar> metarResult = null;
            try {
                // The cache file is weather/wx_<ICAO>_metar.txt under the app's private files
                // directory; a missing file ends in the IOException branch, which only logs.
                File file = new File(getFilesDir() + "/weather/" + "wx_" + icaoFrom + "_metar.txt");
                FileInputStream fis = new FileInputStream(file);
                metarResult = new WeatherXmlParser().parse(fis);
            } catch (XmlPullParserException e) {
                Log.e(getClass().getSimpleName(), e.toString());
            } catch (IOException e) {
                Log.e(getClass().getSimpleName(), e.toString());
            }
            // A null or empty parse result leaves the METAR views unchanged; only the first entry
            // is ever shown.
            if (metarResult != null && metarResult.size() > 0) {
                tvMetarFrom.setText(metarResult.get(0).raw_text);
                tvMetarTimeFrom.setText(metarResult.get(0).observation_time);
                // The warning label is hidden when checkDated accepts the observation time and
                // shown otherwise.
                if (checkDated(metarResult.get(0).observation_time)) {
                    tvMetaVerifyDateFrom.setVisibility(View.GONE);
                } else {
                    tvMetaVerifyDateFrom.setVisibility(View.VISIBLE);
                }
                String icon = metarResult.get(0).raw_text;
                // Only the METAR drives the icon; the TAF block below never changes it, and
                // setIcon does nothing unless the METAR flag is already true.
                setIcon(icon, imgWeatherFrom);
            }
            List<WeatherXmlParser.Metar> tafResult = null;
            try {
                File file = new File(getFilesDir() + "/weather/" + "wx_" + icaoFrom + "_taf.txt");
                FileInputStream fis = new FileInputStream(file);
                tafResult = new WeatherXmlParser().parse(fis);
            } catch (XmlPullParserException e) {
                Log.e(getClass().getSimpleName(), e.toString());
            } catch (IOException e) {
                Log.e(getClass().getSimpleName(), e.toString());
            }
            if (tafResult != null && tafResult.size() > 0) {
                tvTafFrom.setText(tafResult.get(0).raw_text);
                tvTafTimeFrom.setText(tafResult.get(0).observation_time);
                if (checkDated(tafResult.get(0).observation_time)) {
                    tvTafVerifyDateFrom.setVisibility(View.GONE);
                } else {
                    tvTafVerifyDateFrom.setVisibility(View.VISIBLE);
                }
            }
            // Returning here keeps the offline path from also starting the downloads.
            return;
        }
        // Separate tasks are started for METAR and TAF with the ICAO code and a kind string;
        // nothing in this class waits for them.
        new DownloadWeatherTask(this).execute(icaoFrom, "roster.downloadfiletask.METAR");
        new DownloadWeatherTask(this).execute(icaoFrom, "roster.downloadfiletask.TAF");

    }

    /**
     * Mirrors getMetaFrom for the arrival airfield, writing to the "To" views and starting
     * DownloadWeatherTaskTo instead of DownloadWeatherTask when online.
     */
    private void getMetaTo() {
        if (airfieldToCode == null) {
            return;
        }
        mMetarTitleTo.setText(airfieldToCode + " - " + icaoTo);
        if (!NetworkUtils.isHavingNetwork(this)) {
            List<WeatherXmlParser.Metar> metarResult = null;
            try {
                File file = new File(getFilesDir() + "/weather/" + "wx_" + icaoTo + "_metar.txt");
                FileInputStream fis = new FileInputStream(file);
                metarResult = new WeatherXmlParser().parse(fis);
            } catch (XmlPullParserException e) {
                Log.e(getClass().getSimpleName(), e.toString());
            } catch (IOException e) {
                Log.e(getClass().getSimpleName(), e.toString());
            }
            if (metarResult != null && metarResult.size() > 0) {
                tvMetarTo.setText(metarResult.get(0).raw_text);
                tvMetarTimeTo.setText(metarResult.get(0).observation_time);
                if (checkDated(metarResult.get(0).observation_time)) {
                    tvMetaVerifyDateTo.setVisibility(View.GONE);
                } else {
                    tvMetaVerifyDateTo.setVisibility(View.VISIBLE);
                }
                String icon = metarResult.get(0).raw_text;
                setIcon(icon, imgWeatherTo);
            }
            List<WeatherXmlParser.Metar> tafResult = null;
            try {
                File file = new File(getFilesDir() + "/weather/" + "wx_" + icaoTo + "_taf.txt");
                FileInputStream fis = new FileInputStream(file);
                tafResult = new WeatherXmlParser().parse(fis);
            } catch (XmlPullParserException e) {
                Log.e(getClass().getSimpleName(), e.toString());
            } catch (IOException e) {
                Log.e(getClass().getSimpleName(), e.toString());
            }
            if (tafResult != null && tafResult.size() > 0) {
                tvTafTo.setText(tafResult.get(0).raw_text);
                tvTafTimeTo.setText(tafResult.get(0).observation_time);
                if (checkDated(tafResult.get(0).observation_time)) {
                    tvTafVerifyDateTo.setVisibility(View.GONE);
                } else {
                    tvTafVerifyDateTo.setVisibility(View.VISIBLE);
                }
            }
            return;
        }
        // The arrival side has its own task class but passes the same kind strings as the
        // departure side.
        new DownloadWeatherTaskTo(this).execute(icaoTo, "roster.downloadfiletask.METAR");
        new DownloadWeatherTaskTo(this).execute(icaoTo, "roster.downloadfiletask.TAF");
    }

    /**
     * Picks the light layout for display mode 1 and the dark layout otherwise, matching the icon
     * tint chosen in init.
     */
    @Override
    protected int getContentViewResId() {
        int ret;
        if (Utils.getDisplayMode(this) == 1) {
            ret = R.layout.layout_fight_briefling;
        } else {
            ret = R.layout.layout_fight_briefling_dark;
        }
        return ret;
    }


    /**
     * The back icon closes this screen with finish().
     */
    @OnClick(R.id.imgBack)
    void clickBack() {
        finish();
    }

    public void setMetarDownloaded(boolean mMetarDownloaded) {
        this.mMetarDownloaded = mMetarDownloaded;
    }

    public void setTafDownloaded(boolean mTafDownloaded) {
        this.mTafDownloaded = mTafDownloaded;
    }

    /**
     * Compares the first ten characters of both times with today's date in
     * AIRFIELD_WEATHER_METAR_FORMAT and shows the stale-weather dialog when either differs; it
     * acts only after both download flags are true.
     */
    public void checkOutdated(String metarTime, String tafTime) {
        if (mMetarDownloaded && mTafDownloaded) {
            String metarDate = "";
            String tafDate = "";
            // A time of ten characters or fewer leaves its date empty, and an empty date holds no
            // "/", so it can never trigger the dialog.
            if (metarTime.length() > 10) {
                metarDate = metarTime.substring(0, 10);
            }
            if (tafTime.length() > 10) {
                tafDate = tafTime.substring(0, 10);
            }
            Calendar calendar = Calendar.getInstance();
            String currentDate = DateFormat.AIRFIELD_WEATHER_METAR_FORMAT.format(calendar.getTime());

            // A date with no "/" is ignored; the dialog appears only when a date containing "/"
            // differs, ignoring case, from today's.
            if ((!currentDate.equalsIgnoreCase(metarDate) && metarDate.contains("/")) || (!currentDate.equalsIgnoreCase(tafDate) && tafDate.contains("/"))) {
                mAlertDialog.createDialog(R.string.title_activity_airfield_weather_metar,
                        R.string.dialog_no_internet_weather_content).show();
            }
        }
    }

    /**
     * Returns true when the time counts as current: its first ten characters equal today in
     * AIRFIELD_FLIGHTBRIEFING_WEATHER_METAR_FORMAT, or contain no "-". A time of ten characters or
     * fewer gives an empty string and so always returns true, which hides the warning label.
     */
    public boolean checkDated(String date) {
        String dateStr = "";
        if (date.length() > 10) {
            dateStr = date.substring(0, 10);
        }

        Calendar calendar = Calendar.getInstance();
        String currentDate = DateFormat.AIRFIELD_FLIGHTBRIEFING_WEATHER_METAR_FORMAT.format(calendar.getTime());

        return (currentDate.equalsIgnoreCase(dateStr)) || (!dateStr.contains("-"));
    }

    /**
     * Chooses a weather drawable from METAR raw text in stages: a phenomenon code, a cloud-cover
     * prefix, wind and dust overrides, then a temperature fallback. The image is left untouched
     * when the METAR flag is off or the text is 38 characters or shorter.
     */
    public void setIcon(String rawText, ImageView image) {
        if (!mMetarDownloaded) {
            return;
        }
        String icon = "";
        if (rawText.length() > 38) {
            String fullText = rawText;
            // Codes are searched only from character 36 onward; fullText keeps the whole report
            // for the temperature step.
            rawText = rawText.substring(36);

            // && binds tighter than ||, so SN counts only without TSNO, DSNT or VISNO, while SG,
            // PE or IC alone pick snow; the same exclusions keep TSNO and the others from counting
            // as a thunderstorm.
            if (rawText.contains("SN") && (!rawText.contains("TSNO") && !rawText.contains("DSNT") && !rawText.contains("VISNO")) ||
                    rawText.contains("SG") || rawText.contains("PE") || rawText.contains("IC"))
                icon = "SN";
            else if (rawText.contains("GS") || ((rawText.contains("TS") && !rawText.contains("TSNO") && !rawText.contains("DSNT") && !rawText.contains("VISNO"))) || rawText.contains("GR"))
                icon = "TS";
            else if (rawText.contains("TCU") || rawText.contains("CB"))
                icon = "CB";
            else if (rawText.contains("DZ") || rawText.contains("RA"))
                icon = "RA";
            else if (rawText.contains("BR") || rawText.contains("FG") || rawText.contains("HZ") || rawText.contains("VV"))
                icon = "FG";
            else icon = "";

            // Cloud cover becomes a prefix: "RA" with BKN in the text becomes "BKNRA", and "RA"
            // with no cloud code becomes "SCTRA". With no phenomenon, OVC gives "OVC", but no
            // cloud code at all leaves the icon empty.
            if (rawText.contains("OVC"))
                icon = "OVC" + icon;
            else if (rawText.contains("BKN"))
                icon = "BKN" + icon;
            else if (rawText.contains("SCT") || !icon.equalsIgnoreCase(""))
                icon = "SCT" + icon;


            // Wind signs replace the whole icon unless it already holds a thunderstorm; " FC" must
            // be preceded by a space to match.
            if ((rawText.contains("WS") || rawText.contains("SQ") || rawText.contains(" FC")
                    || rawText.contains("G3") || rawText.contains("G4")) && !icon.contains("TS")) {
                icon = "WIND";
            }

            // Dust, smoke, sand or ash override everything chosen so far, including a
            // thunderstorm; "VA " must be followed by a space.
            if (rawText.contains("DU") || rawText.contains("FU") || rawText.contains("SA")
                    || rawText.contains("SS") || rawText.contains("DA") || rawText.contains("VA ")) {
                icon = "DUST";
            }

            if (icon.equalsIgnoreCase("")) {
                // No weather phenomenon: pick the icon from the temperature in front of the "/"
                String temp = "";
                // The temperature search starts at character 46 of the full report; reports of 48
                // characters or fewer return here without setting any image.
                if (fullText.length() > 48) {
                    rawText = fullText.substring(46);
                    // The three characters before the first "/" are taken: " 12/08" gives "12"
                    // after trimming, "M05/" becomes "-05" and parses to -5. With no "/", the
                    // start index is -4, substring throws, and temp stays empty.
                    int startIndex = rawText.indexOf("/") - 3;
                    int endIndex = rawText.indexOf("/");
                    try {
                        temp = rawText.substring(startIndex, endIndex);
                    } catch (Exception e) {
                        Log.e(getClass().getName(), "Exception when set icon !", e);
                    }
                } else {
                    return;
                }
                if (temp.contains("M")) temp = temp.replace("M", "-");
                temp = temp.trim();
                // 111 marks a temperature that could not be parsed, in which case the icon stays
                // empty.
                int intTemp = 111;
                try {
                    intTemp = Integer.parseInt(temp);

                } catch (Exception e) {
                    Log.e(getClass().getName(), "Exception when set icon !", e);
                }
                if (intTemp != 111) {
                    // Below 0 gives "cold", above 33 gives "hot", and 0 to 33 inclusive gives
                    // "cavok".
                    if (intTemp < 0)
                        icon = "cold";
                    else if (intTemp > 33)
                        icon = "hot";
                    else
                        icon = "cavok";
                }
            }

            // The name is lowercased and looked up as drawable "wx_<name>", e.g. "BKNRA" becomes
            // wx_bknra; getIdentifier returns 0 when no such drawable exists, and wx_bkn is shown
            // instead.
            int resID = getResources().getIdentifier("wx_" + icon.toLowerCase(), "drawable", this.getPackageName());
            image.setImageResource(resID != 0 ? resID : R.drawable.wx_bkn);
        }

    }

    /**
     * Opens AirfieldSkyVectorActivity with both ICAO codes, not the codes received in the intent;
     * without a network it only shows a toast.
     */
    @OnClick(R.id.imgSkyVector)
    void clickSkyVector() {
        if (!NetworkUtils.isHavingNetwork(this)) {
            Toast.makeText(this, getString(R.string.dialog_no_internet_content), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent skyVec = new Intent(this, AirfieldSkyVectorActivity.class);
        skyVec.putExtra("roster.airfieldskyvectoractivity.key.AIRFIELD_CODE_FROM", icaoFrom);
        skyVec.putExtra("roster.airfieldskyvectoractivity.key.AIRFIELD_CODE_TO", icaoTo);
        startActivity(skyVec);

    }

    /**
     * Opens AirfieldNoTamsActivity for the departure ICAO code, or shows a toast when there is no
     * network.
     */
    @OnClick(R.id.tvNotamsFrom)
    void clickNoTamsFrom() {
        if (!NetworkUtils.isHavingNetwork(this)) {
            Toast.makeText(this, getString(R.string.dialog_no_internet_content), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent mIntent = new Intent(this, AirfieldNoTamsActivity.class);
        mIntent.putExtra("roster.AirfieldNoTamsActivity.key.ICAO", icaoFrom);
        startActivity(mIntent);
    }

    /**
     * Same as the departure handler, but passes the arrival ICAO code.
     */
    @OnClick(R.id.tvNotamsTo)
    void clickNoTamsTo() {
        if (!NetworkUtils.isHavingNetwork(this)) {
            Toast.makeText(this, getString(R.string.dialog_no_internet_content), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent mIntent = new Intent(this, AirfieldNoTamsActivity.class);
        mIntent.putExtra("roster.AirfieldNoTamsActivity.key.ICAO", icaoTo);
        startActivity(mIntent);
    }

    @Override
    public Context getContext() {
        return null;
    }
}
