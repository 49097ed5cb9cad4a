/*
 * Shows, on one pager page, the user's own roster and a friend's shared roster side by side from
 * the start of the current UTC day, with a date column beside them. init reads the friend's id and
 * name from the arguments and starts LoadRostersTask. The task's background step calls
 * loadRosters, which reads both rosters, groups them by day in the display time zone, and pads and
 * sorts both lists. onPostExecute then hands the three lists to showRosters. After loadRosters the
 * two day lists and the date list have the same length and are sorted by their yyyyMMdd keys.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseFragment;
import aero.crewlounge.connect.mvp.db.EventsDataAccess;
import aero.crewlounge.connect.mvp.db.FileRosterShareDataAccess;
import aero.crewlounge.connect.mvp.model.Event;
import aero.crewlounge.connect.mvp.model.EventOfDay;
import aero.crewlounge.connect.mvp.model.EventOfDayShare;
import aero.crewlounge.connect.mvp.model.EventShare;
import aero.crewlounge.connect.mvp.model.GroupDay;
import aero.crewlounge.connect.mvp.model.GroupDayShare;
import aero.crewlounge.connect.mvp.view.adapters.DateShareAdapter;
import aero.crewlounge.connect.mvp.view.adapters.RosterShareCompareMeParentAdapter;
import aero.crewlounge.connect.mvp.view.adapters.RosterShareCompareParentAdapter;
import aero.crewlounge.connect.util.EventUtils;
import aero.crewlounge.connect.util.StorageUtils;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * One page of the roster comparison pager (RosterShareCursorPagerAdapter): the user's own roster
 * from today beside the roster a friend shares (KEY_ID, KEY_NAME), with a date column. As in
 * RosterShareCompareActivity, the shorter list is padded with empty days so the rows line up.
 */
public class RosterShareCompareFragment extends BaseFragment {

    /**
     * Argument keys. When they are absent, init leaves id at 0 and name null. id selects the
     * friend's shared events in loadRosters and is also passed to the friend column's adapter.
     */
    public static final String KEY_ID = "rostersharecomparefragment.KEY_ID";
    public static final String KEY_NAME = "rostersharecomparefragment.KEY_NAME";

    @BindView(R.id.tvFriendName)
    TextView tvFriendName;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.recycler_date)
    RecyclerView mRecyclerDate;
    @BindView(R.id.recycler_me)
    RecyclerView mRecyclerMe;
    @BindView(R.id.recycler_you)
    RecyclerView mRecyclerYou;

    /**
     * Taken from the host activity in init. loadRosters uses it on the background thread for the
     * preferences and the data access objects.
     */
    private Context mContext;
    private int id;
    private String name;

    /**
     * The friend's id and name come as arguments (KEY_ID, KEY_NAME), set by the pager adapter.
     */
    public static RosterShareCompareFragment newInstance() {
        return new RosterShareCompareFragment();
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_roster_share_compare;
    }

    @Override
    protected void onCreateFragment(View container) {
    }

    @Override
    protected void init() {
        mContext = getActivity();
        if (getArguments() != null) {
            id = getArguments().getInt(KEY_ID, 0);
            name = getArguments().getString(KEY_NAME);
        }
        tvFriendName.setText(name);
        // The load runs off the main thread, and the views are only filled in onPostExecute, so
        // the progress bar stays until then.
        new LoadRostersTask().execute();
    }

    /**
     * Both rosters grouped by day, padded to the same dates.
     */
    private static class Rosters {
        List<GroupDay> groupDays = new ArrayList<>();
        List<GroupDayShare> groupDayShares = new ArrayList<>();
        /**
         * Filled from groupDays after sorting, so it holds one entry per day, in the same order as
         * both day lists.
         */
        List<String> dates = new ArrayList<>();
    }

    private Rosters loadRosters() {
        Rosters rosters = new Rosters();
        // The display zone id comes from the preferences, with UTC as the default;
        // TimeZone.getTimeZone returns GMT for an id it does not know. Both grouping calls below
        // use this zone to split events into days.
        TimeZone timeZone = TimeZone.getTimeZone(
                StorageUtils.getStringFromSharedPref(mContext, "pref_display_hours_in_timezone", "UTC"));
        // Both rosters start at the beginning of today (UTC), in seconds like the stored start times.
        long today = new DateTime().withZone(DateTimeZone.UTC).withTimeAtStartOfDay().getMillis() / 1000;
        // An IOException from either read is only printed. Whatever was assigned before it stays,
        // so the friend's list, or both lists, may remain empty; they are still padded and shown.
        try {
            List<Event> events = new EventsDataAccess(mContext).getEventsByStartUTC(today);
            rosters.groupDays = EventUtils.genAdapterFromData1(events, timeZone, mContext);
            ArrayList<EventShare> shared = new ArrayList<>();
            for (EventShare event : new FileRosterShareDataAccess(mContext).getEvents(id)) {
                // The friend's events are kept from the same bound as the user's: those starting
                // at or after today's UTC midnight.
                if (event.getStartUtc() >= today) {
                    shared.add(event);
                }
            }
            rosters.groupDayShares = EventUtils.genAdapterFromDataShare(shared, timeZone, mContext);
        } catch (IOException e) {
            e.printStackTrace();
        }
        List<GroupDay> groupDays = rosters.groupDays;
        List<GroupDayShare> groupDayShares = rosters.groupDayShares;
        // One empty event list of each kind is shared by every padding day added below.
        List<EventOfDay> noEvents = new ArrayList<>();
        List<EventOfDayShare> noSharedEvents = new ArrayList<>();
        // The list that starts later gets empty days for the dates the other one starts with.
        if (groupDays.size() > 0 && groupDayShares.size() > 0
                && !groupDays.get(0).getDate().equals(groupDayShares.get(0).getDate())) {
            DateTimeFormatter format = DateTimeFormat.forPattern("yyyyMMdd");
            int day = Days.daysBetween(format.parseDateTime(groupDays.get(0).getDate()).withTimeAtStartOfDay(),
                    format.parseDateTime(groupDayShares.get(0).getDate()).withTimeAtStartOfDay()).getDays();
            for (int i = 0; i < Math.abs(day); i++) {
                if (day > 0 && i < groupDays.size()) {
                    groupDayShares.add(new GroupDayShare(groupDays.get(i).getDate(), noSharedEvents));
                } else if (day < 0 && i < groupDayShares.size()) {
                    groupDays.add(new GroupDay(groupDayShares.get(i).getDate(), noEvents));
                }
            }
        }
        // The shorter list takes the dates from the end of the longer one.
        int groupDaySize = groupDays.size();
        int groupDayShareSize = groupDayShares.size();
        for (int i = 0; i < groupDayShareSize - groupDaySize; i++) {
            groupDays.add(new GroupDay(groupDayShares.get(groupDayShareSize - 1 - i).getDate(), noEvents));
        }
        for (int i = 0; i < groupDaySize - groupDayShareSize; i++) {
            groupDayShares.add(new GroupDayShare(groupDays.get(groupDaySize - 1 - i).getDate(), noSharedEvents));
        }
        // The yyyyMMdd keys are fixed-width digits, so string order is date order. Both lists need
        // sorting because all padding days were appended at the end.
        Collections.sort(groupDays, (o1, o2) -> o1.getDate().compareToIgnoreCase(o2.getDate()));
        Collections.sort(groupDayShares, (o1, o2) -> o1.getDate().compareToIgnoreCase(o2.getDate()));
        for (GroupDay groupDay : groupDays) {
            rosters.dates.add(groupDay.getDate());
        }
        return rosters;
    }

    private void showRosters(Rosters rosters) {
        // Runs on the main thread after loading. Each column gets an adapter over lists of equal
        // length; the date column uses rosters.dates.
        mProgressBar.setVisibility(View.GONE);
        mRecyclerDate.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerDate.setAdapter(new DateShareAdapter(mContext, rosters.dates));
        mRecyclerDate.setNestedScrollingEnabled(false);
        mRecyclerMe.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerMe.setAdapter(new RosterShareCompareMeParentAdapter(mContext, rosters.groupDays));
        mRecyclerMe.setNestedScrollingEnabled(false);
        mRecyclerYou.setLayoutManager(new LinearLayoutManager(mContext));
        // The friend column's adapter also receives the friend's name and id.
        mRecyclerYou.setAdapter(new RosterShareCompareParentAdapter(mContext, rosters.groupDayShares, name, id));
        mRecyclerYou.setNestedScrollingEnabled(false);
    }

    /**
     * Reads both rosters off the main thread.
     */
    private class LoadRostersTask extends AsyncTask<Void, Void, Rosters> {
        @Override
        protected Rosters doInBackground(Void... voids) {
            return loadRosters();
        }

        @Override
        protected void onPostExecute(Rosters rosters) {
            // The fragment may have been removed while loading ran; in that case its views are not
            // filled.
            if (isAdded()) {
                showRosters(rosters);
            }
        }
    }
}
