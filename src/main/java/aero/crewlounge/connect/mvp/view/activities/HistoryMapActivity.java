/*
 * Supplies GoogleMapShareActivity with the events of a date range passed in the intent, and with a
 * title naming that range; the parent screen draws them.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.db.EventsDataAccess;
import aero.crewlounge.connect.mvp.model.Event;
import aero.crewlounge.connect.util.DateUtils;
import aero.crewlounge.connect.util.StorageUtils;

import java.util.List;
import java.util.TimeZone;

/**
 * The routes flown in the history period: the flights and deadheads between KEY_FROM_DATE and
 * KEY_TO_DATE (date-picker texts, read in the display time zone as HistoryFragment does), drawn
 * like the month map.
 */
public class HistoryMapActivity extends GoogleMapShareActivity {

    public static final String KEY_FROM_DATE = "from_date";
    public static final String KEY_TO_DATE = "to_date";

    @Override
    protected List<Event> loadEvents() {
        // With nothing saved the zone is UTC, and an id TimeZone.getTimeZone does not know falls
        // back to GMT.
        TimeZone timeZone = TimeZone.getTimeZone(
                StorageUtils.getStringFromSharedPref(this, "pref_display_hours_in_timezone", "UTC"));
        // Both bounds become epoch seconds, the unit getEventsHistory is called with. The boolean
        // separates the from-date from the to-date.
        long start = DateUtils.getCalendarFromToDate(timeZone, true, getIntent().getStringExtra(KEY_FROM_DATE)).getTimeInMillis() / 1000;
        long end = DateUtils.getCalendarFromToDate(timeZone, false, getIntent().getStringExtra(KEY_TO_DATE)).getTimeInMillis() / 1000;
        return new EventsDataAccess(this).getEventsHistory(start, end);
    }

    @Override
    protected String getMapTitle() {
        return getString(R.string.flight_map_title_range, getIntent().getStringExtra(KEY_FROM_DATE),
                getIntent().getStringExtra(KEY_TO_DATE));
    }
}
