/*
 * Draws a route map of flight and deadhead duties. init waits for the map to be ready, then a
 * background task loads the events, resolves each departure and destination to coordinates from
 * the airfield database and drops repeated routes. Back on the main thread it draws one geodesic
 * line per route and one marker per airfield, then fits the camera around them. Subclasses change
 * only which events are read and the title, so the rest of this path is shared. The share button
 * stays hidden until drawing succeeds and sends a PNG snapshot of the current map through the
 * app's file provider.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.constants.DutyType;
import aero.crewlounge.connect.mvp.base.BaseActivity;
import aero.crewlounge.connect.mvp.db.AirfieldDataAccess;
import aero.crewlounge.connect.mvp.db.EventsDataAccess;
import aero.crewlounge.connect.mvp.model.Airfield;
import aero.crewlounge.connect.mvp.model.Event;
import aero.crewlounge.connect.util.StorageUtils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * The flight map: every flight and deadhead of one month (KEY_MONTH, yyyyMM) or, without that
 * extra, of the current year, drawn as lines between their airfields. The top-bar button shares a
 * picture of the map. GoogleMapShareDetailActivity and HistoryMapActivity draw other sets of
 * events the same way by overriding loadEvents and getMapTitle.
 */
public class GoogleMapShareActivity extends BaseActivity {

    /**
     * Holds a month key in yyyyMM form; when the key is missing or empty, the whole current UTC
     * year is used for both the title and the events.
     */
    public static final String KEY_MONTH = "roster.googlemapshareactivity.key.Month";

    /**
     * Authority of the app's FileProvider, as declared in the manifest.
     */
    private static final String PROVIDER_AUTHORITY = "aero.crewlounge.connect.provider";

    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    /**
     * The share button; shown once the routes are drawn.
     */
    @BindView(R.id.imgCalendar)
    ImageView imgShare;

    /**
     * Set in the getMapAsync callback and null until then, which clickShare checks.
     */
    private GoogleMap mMap;

    /**
     * One line of the map: a flight or deadhead between two known airfields.
     */
    static class Route {
        /**
         * The codes are kept as stored on the event and become the marker titles.
         */
        String fromCode;
        String toCode;
        LatLng from;
        LatLng to;
        /**
         * Either DutyType.FLIGHT or DutyType.DEADHEAD; it picks the line colour.
         */
        int dutyType;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_google_map;
    }

    @Override
    protected void init() {
        tvTitle.setText(getMapTitle());
        imgShare.setImageResource(android.R.drawable.ic_menu_share);
        imgShare.setVisibility(View.GONE);
        // Lets the map turn with the device's rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        mProgressBar.setVisibility(View.VISIBLE);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The events are read once the map can take the routes.
        mapFragment.getMapAsync(googleMap -> {
            mMap = googleMap;
            mMap.getUiSettings().setZoomControlsEnabled(true);
            // The task starts only after mMap is set, because drawRoutes uses it when the task
            // finishes.
            new LoadRoutesTask().execute();
        });
    }

    /**
     * The title: the month shown, or the current year.
     */
    protected String getMapTitle() {
        String month = getIntent().getStringExtra(KEY_MONTH);
        if (!TextUtils.isEmpty(month)) {
            try {
                // Parses the key and reformats it as the full month name and year; an unparsable
                // key falls through to the year title.
                SimpleDateFormat monthKey = new SimpleDateFormat("yyyyMM", Locale.ENGLISH);
                SimpleDateFormat monthName = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);
                return getString(R.string.flight_map_title_period, monthName.format(monthKey.parse(month)));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // The year is taken in UTC, the same way loadEvents takes it.
        return getString(R.string.flight_map_title_period,
                String.valueOf(Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.YEAR)));
    }

    /**
     * The events to draw; runs off the main thread. The month of KEY_MONTH, or the events that start
     * and end within the current year (UTC).
     */
    protected List<Event> loadEvents() {
        EventsDataAccess eventsDataAccess = new EventsDataAccess(this);
        String month = getIntent().getStringExtra(KEY_MONTH);
        if (!TextUtils.isEmpty(month)) {
            return eventsDataAccess.getEventsByMonth(month);
        }
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        int year = calendar.get(Calendar.YEAR);
        // clear drops the current time of day, so the start is exactly midnight of January 1 in
        // UTC.
        calendar.clear();
        calendar.set(year, Calendar.JANUARY, 1);
        long start = calendar.getTimeInMillis() / 1000;
        // The end is the first second of the next year, in seconds like the start, so the range
        // covers exactly one calendar year.
        calendar.add(Calendar.YEAR, 1);
        long end = calendar.getTimeInMillis() / 1000;
        return eventsDataAccess.getEventHis(start, end);
    }

    /**
     * Turns the flights (1) and deadheads (8) into routes, once per airfield pair and duty type.
     * Events whose departure or destination is not in the airfield database are left out.
     */
    private List<Route> buildRoutes(List<Event> events) {
        List<Route> routes = new ArrayList<>();
        if (events == null) {
            return routes;
        }
        // The saved ICAO preference is passed along with every airfield lookup.
        String icao = StorageUtils.getStringFromSharedPref(this, "pref_icao_selected", "");
        AirfieldDataAccess airfieldDataAccess = new AirfieldDataAccess(this);
        Map<String, LatLng> positions = new HashMap<>();
        // Keys such as "AAA-BBB-1" record which pairs have already become routes; the return leg
        // "BBB-AAA-1" counts as a separate route.
        Set<String> seen = new HashSet<>();
        for (Event event : events) {
            if (event.getDutyType() != DutyType.FLIGHT && event.getDutyType() != DutyType.DEADHEAD) {
                continue;
            }
            LatLng from = findPosition(event.getDeparture(), positions, airfieldDataAccess, icao);
            LatLng to = findPosition(event.getDestination(), positions, airfieldDataAccess, icao);
            // seen.add comes last in the condition, so an event with an unknown airfield is never
            // recorded as seen.
            if (from == null || to == null
                    || !seen.add(event.getDeparture() + "-" + event.getDestination() + "-" + event.getDutyType())) {
                continue;
            }
            Route route = new Route();
            route.fromCode = event.getDeparture();
            route.toCode = event.getDestination();
            route.from = from;
            route.to = to;
            route.dutyType = event.getDutyType();
            routes.add(route);
        }
        return routes;
    }

    /**
     * The position of an airfield code, looked up once per code; null for an unknown code.
     */
    private LatLng findPosition(String code, Map<String, LatLng> positions, AirfieldDataAccess airfieldDataAccess, String icao) {
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        // containsKey is used instead of get, so a code already cached as unknown (null) is not
        // looked up again.
        if (!positions.containsKey(code)) {
            Airfield airfield = airfieldDataAccess.getAirfieldByIcaoIata(code, this, icao);
            // An airfield with neither an ICAO nor an IATA code counts as unknown.
            boolean known = airfield != null
                    && (!TextUtils.isEmpty(airfield.getAFICAO()) || !TextUtils.isEmpty(airfield.getAFIATA()));
            positions.put(code, known ? new LatLng(airfield.getLatTitudeFloat(), airfield.getLongitudeFLoat()) : null);
        }
        return positions.get(code);
    }

    private void drawRoutes(List<Route> routes) {
        mProgressBar.setVisibility(View.GONE);
        // The progress bar is hidden before this check, so an empty result ends with only the
        // toast and no share button.
        if (routes.isEmpty()) {
            Toast.makeText(this, R.string.flight_map_no_flights, Toast.LENGTH_SHORT).show();
            return;
        }
        final LatLngBounds.Builder builder = new LatLngBounds.Builder();
        Set<String> marked = new HashSet<>();
        for (Route route : routes) {
            int color = ContextCompat.getColor(this, route.dutyType == DutyType.DEADHEAD ? R.color.list_item_duty_deadhead : R.color.list_item_flight);
            mMap.addPolyline(new PolylineOptions().add(route.from, route.to).geodesic(true).width(5).color(color));
            // marked holds the codes that already have a marker, so an airfield shared by several
            // routes is marked once.
            if (marked.add(route.fromCode)) {
                mMap.addMarker(new MarkerOptions().position(route.from).title(route.fromCode));
            }
            if (marked.add(route.toCode)) {
                mMap.addMarker(new MarkerOptions().position(route.to).title(route.toCode));
            }
            builder.include(route.from);
            builder.include(route.to);
        }
        // Fitting to bounds needs the map's size, so it waits until the map has been laid out.
        mMap.setOnMapLoadedCallback(() -> {
            // Padding is a tenth of the shorter screen side; for example a 1080 by 2340 pixel
            // screen gives 108.
            int padding = (int) (Math.min(getResources().getDisplayMetrics().widthPixels,
                    getResources().getDisplayMetrics().heightPixels) * 0.1);
            mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), padding));
        });
        // Sharing is offered only once at least one route has been drawn.
        imgShare.setVisibility(View.VISIBLE);
    }

    /**
     * Shares a picture of the map as it is shown, with the title as text.
     */
    @OnClick(R.id.imgCalendar)
    void clickShare() {
        if (mMap == null) {
            return;
        }
        mMap.snapshot(bitmap -> {
            // The snapshot can arrive as null; without a bitmap or an external files directory,
            // sharing stops with a toast.
            File dir = getExternalFilesDir(null);
            if (bitmap == null || dir == null) {
                Toast.makeText(this, R.string.flight_map_share_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            // The file name is fixed, so each share overwrites the previous picture.
            File file = new File(dir, "flight_map.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.flight_map_share_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            Uri uri = FileProvider.getUriForFile(this, PROVIDER_AUTHORITY, file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.putExtra(Intent.EXTRA_TEXT, tvTitle.getText().toString());
            // Gives the receiving app read access to the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, getString(R.string.share_flight_map_title)));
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

    /**
     * Reads the events and their airfields off the main thread, then draws them.
     */
    private class LoadRoutesTask extends AsyncTask<Void, Void, List<Route>> {
        @Override
        protected List<Route> doInBackground(Void... voids) {
            // Both the event query and the airfield lookups run here, off the main thread.
            return buildRoutes(loadEvents());
        }

        @Override
        protected void onPostExecute(List<Route> routes) {
            // Skips drawing when the activity is already finishing as the task completes.
            if (!isFinishing()) {
                drawRoutes(routes);
            }
        }
    }
}
