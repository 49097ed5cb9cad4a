/*
 * Shows roster events as swipeable pages and opens on the one whose id arrived in the launching
 * intent. init builds the event list, either from the database through prepareData or from a
 * serialized list passed for history. It then hands the list to a CursorPagerAdapter and moves the
 * pager to the selected event. When the selected event is an FDP, the combined event for its time
 * range is used instead. The public helpers work out the time-zone delta between an event's
 * airfields and resolve saved time-zone labels.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.constants.DutyType;
import aero.crewlounge.connect.mvp.base.BaseActivity;
import aero.crewlounge.connect.mvp.db.AirfieldDataAccess;
import aero.crewlounge.connect.mvp.db.EventsDataAccess;
import aero.crewlounge.connect.mvp.db.TimeZoneDataAccess;
import aero.crewlounge.connect.mvp.model.Event;
import aero.crewlounge.connect.mvp.model.MccTimeZone;
import aero.crewlounge.connect.mvp.view.adapters.CursorPagerAdapter;
import aero.crewlounge.connect.util.ScreenUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class EventInfoActivity extends BaseActivity {
    /**
     * Intent extra holding the id of the event to open; it selects the starting page.
     */
    public static final String KEY_EVENT_ID = "roster.eventinfoactivity.key.EVENT_ID";
    /**
     * Intent extra with a serialized ArrayList of events, read only when KEY_HISTORY equals
     * "history".
     */
    public static final String KEY_LIST_EVENT = "roster.eventinfoactivity.key.LIST_EVENT";
    /**
     * Intent extra whose value picks where the event list comes from: empty means the database,
     * "history" means KEY_LIST_EVENT.
     */
    public static final String KEY_HISTORY = "roster.eventinfoactivity.key.HISTORY";
    private String mSelectedEventId;
    private String history;
    /**
     * Event loaded for the selected id; for an FDP it is replaced by the combined event over the
     * same start–end range.
     */
    private Event mEvent;
    @BindView(R.id.pager)
    ViewPager mPager;
    /**
     * Int extra; a value of 1 makes back navigation also open RosterPageActivity.
     */
    public static final String KEY_FROM_WIDGET ="roster.eventinfoactivity.key.WIDGET";
    private int mStatusBarHeight;
    private ArrayList<Event> events;

    /**
     * Stays 0 when the intent has no extras.
     */
    private int isFromWidget =0;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_event_info;
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    protected void init() {
        Window window = this.getWindow();
        // Draws content behind a transparent status bar, so its height is measured and exposed
        // through getStatusBarHeight.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setStatusBarColor(Color.TRANSPARENT);
        mStatusBarHeight = ScreenUtils.getStatusBarHeight(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mSelectedEventId = getIntent().getStringExtra(KEY_EVENT_ID);
            history = getIntent().getExtras().getString(KEY_HISTORY);
            isFromWidget = extras.getInt(KEY_FROM_WIDGET);
        }

        EventsDataAccess eventsDataAccess = new EventsDataAccess(this);
        if (TextUtils.isEmpty(history)) {
            events = prepareData(eventsDataAccess);
        } else {
            // Any other non-empty value leaves events unassigned by this block.
            if (history.equals("history")) {
                events = (ArrayList<Event>) getIntent().getSerializableExtra(KEY_LIST_EVENT);
            }
        }

        mEvent = eventsDataAccess.getEventById(mSelectedEventId);
        // An FDP id is swapped for the id of the event returned for its range, so the page lookup
        // below searches for that event.
        if (mEvent.getDutyType() == DutyType.FDP) {
            mEvent = eventsDataAccess.getAllEventOfDp(mEvent.getStartUTC(), mEvent.getEndUTC());
            if (mEvent.getEventID() != null) mSelectedEventId = mEvent.getEventID();
        }
        CursorPagerAdapter<Event> eventCursorPagerAdapter = new CursorPagerAdapter<Event>(getSupportFragmentManager(), events);


        mPager.setOffscreenPageLimit(0);
        mPager.setAdapter(eventCursorPagerAdapter);

        int index = 0;
        // Linear search for the page with the selected id; if no item matches, the pager stays on
        // page 0.
        if (!TextUtils.isEmpty(mSelectedEventId)) {
            for (Event item : events) {
                if (mSelectedEventId.equals(item.getEventID())) {
                    mPager.setCurrentItem(index);
                    break;
                }
                index++;
            }
        }

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs the screen view on every resume, including returns from other screens.
        Utils.logFireBaseAnalytic(this,"event_infor_screen");
    }

    /**
     * Flags duty boundaries on consecutive events. Example: [FDP, FLIGHT, FLIGHT, HOTEL] marks
     * index 1 as duty start and index 2 as duty end.
     */
    private ArrayList<Event> prepareData(EventsDataAccess eventsDataAccess) {
        ArrayList<Event> events = eventsDataAccess.getAllEventExcludeFDP();
        int size = events.size();
        // Stops at size - 2, so the last event is never flagged, and index 0 cannot be a duty
        // start because it has no previous event.
        for (int i = 0; i < size - 1; i++) {
            Event current = events.get(i);
            Event next = events.get(i + 1);
            Event previous = null;
            if (i - 1 >= 0) previous = events.get(i - 1);


            if (current.getDutyType() == DutyType.FLIGHT && previous != null && previous.getDutyType() == DutyType.FDP) {
                current.setDutyStart(true);
            }

            if (current.getDutyType() == DutyType.FLIGHT && next != null && next.getDutyType() != DutyType.FLIGHT) {
                current.setDutyEnd(true);
            }
        }


        return events;
    }

    /**
     * Calculate the time zone delta between the departure and the destination of an event.
     *
     * @param event the event whose departure and destination are compared
     * @return a list holding the sign ("+", "-" or "") and the delta formatted as h:mm (or "0")
     */
    public List<String> calculateTimeDelta(Event event) {
        String utcDelta = null;
        final String des = event.getDestination();
        final String depar = event.getDeparture();
        AirfieldDataAccess dataAccess = new AirfieldDataAccess(this);

        String departutred = dataAccess.getTimeZoneNameByIcaoIata(depar);

        /**
         * Calculate for departure
         */
        TimeZone specificTimeUserDeparture = TimeZone.getTimeZone(departutred != null ? departutred : "");
        // TimeZone.getTimeZone falls back to GMT for an unknown or empty id, so an airfield with
        // no stored zone counts as offset 0. Both offsets are taken at the event's start instant,
        // so daylight saving applies as of departure time.
        int u1 = specificTimeUserDeparture.getOffset(event.getStartUTC() * 1000L);

        String destinationTimeUser = dataAccess.getTimeZoneNameByIcaoIata(des);

        TimeZone specificTimeUserArrv = TimeZone.getTimeZone(destinationTimeUser != null ? destinationTimeUser : "");
        int u = specificTimeUserArrv.getOffset(event.getStartUTC() * 1000L);

        // offsets are in milliseconds; delta is in seconds
        int delta = (u - u1) / 1000;


        String op = "";
        if (delta < 0) {
            // The sign is removed before formatting, because minuteToHHmm gives "0:00" for any
            // non-positive input.
            utcDelta = minuteToHHmm(delta * -1 / 60);
            op = "-";
        } else if (delta > 0) {
            utcDelta = minuteToHHmm(delta / 60);
            op = "+";
        } else {
            utcDelta = "0";
        }

        List<String> result = new ArrayList<>();
        result.add(op);

        result.add(utcDelta);

        return result;
    }

    /**
     * Formats minutes as h:mm, e.g. 125 gives "2:05". Zero or negative input gives "0:00".
     */
    private String minuteToHHmm(int minute) {
        if (minute > 0) {
            int hh = minute / 60;
            int mm = minute % 60;
            return String.format("%d:%02d", hh, mm);
        } else {
            return String.format("%d:%02d", 0, 0);
        }
    }

    public void bindSavedValueTimeZone(TextView tvTime) {
        // Uses "UTC" when no time zone preference has been stored.
        String timeZone = StorageUtils.getStringFromSharedPref(this, "pref_display_hours_in_timezone", "UTC");


        HashMap<String, String> timezones = bindTimeZones();

        ArrayList<String> keys = new ArrayList<String>(timezones.keySet());
        for (String key : keys) {
            // Substring match on the zone name. If several keys contain the saved value, whichever
            // the HashMap iterates to first wins, and that order is not fixed. With no match, the
            // TextView keeps its text.
            if (key.contains(timeZone)) {
                tvTime.setText(timezones.get(key));
                break;
            }
        }
    }

    /**
     * Reads every stored time zone and maps each non-empty zone name to its display label "<name>
     * timezone". Repeated names collapse into one entry.
     */
    public HashMap<String, String> bindTimeZones() {
        TimeZoneDataAccess timeZoneDataAccess = new TimeZoneDataAccess(this);
        List<MccTimeZone> mccTimeZones = timeZoneDataAccess.getAllTimeZone();
        HashMap<String, String> cache = new HashMap<>();

        for (MccTimeZone mccTimeZone : mccTimeZones) {
            if (!TextUtils.isEmpty(mccTimeZone.getTimeZone()))
                cache.put(mccTimeZone.getTimeZone(), mccTimeZone.getTimeZone() + " timezone");
        }
        return cache;
    }

    public int getStatusBarHeight() {
        return mStatusBarHeight;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies after the default back handling has already finished this screen.
        if(isFromWidget>0&&isFromWidget==1){
            this.startActivity(new Intent(EventInfoActivity.this,RosterPageActivity.class));
        }
    }
}
