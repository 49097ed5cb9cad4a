/*
 * Replaces the event source with the list serialized into the intent, so the parent's background
 * task draws only those events. The title is built from the first event's start time in the user's
 * chosen display time zone.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.model.Event;
import aero.crewlounge.connect.util.StorageUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The flight map of one duty: the events passed in KEY_EVENTS (the events of a flight duty period
 * or of a day), drawn like the month map.
 */
public class GoogleMapShareDetailActivity extends GoogleMapShareActivity {

    public static final String KEY_EVENTS = "ggmapshareevent";

    @SuppressWarnings("unchecked")
    @Override
    protected List<Event> loadEvents() {
        List<Event> events = (List<Event>) getIntent().getSerializableExtra(KEY_EVENTS);
        // A missing extra gives an empty list, so the parent shows its no-flights toast instead of
        // failing.
        return events != null ? events : new ArrayList<>();
    }

    /**
     * The title names the day of the first event, in the display time zone.
     */
    @Override
    protected String getMapTitle() {
        // Reads the intent extra again through loadEvents; an empty list gives the generic share
        // title.
        List<Event> events = loadEvents();
        if (events.isEmpty()) {
            return getString(R.string.share_flight_map_title);
        }
        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone(
                StorageUtils.getStringFromSharedPref(this, "pref_display_hours_in_timezone", "UTC")));
        // startUTC is in seconds and is multiplied by 1000L as a long; for example 86400 becomes
        // 86400000 ms.
        return getString(R.string.flight_map_title_period, format.format(new Date(events.get(0).getStartUTC() * 1000L)));
    }
}
