/*
 * Shows one row per GroupDay. Each row has a day header with weekday, day of month and month in
 * the time zone chosen in shared preferences, followed by either a nested list of that day's
 * events or a "no event" label. setData must supply the day list and today's index before binding,
 * and getItemCount reports zero until it does. For each day that has events, a new inner adapter
 * is built. EventItemInListViewAdapter is used in the normal view. ShareDayEventAdapter is used
 * over a flattened list of main and sub events when isShare is set.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.constants.DateFormat;
import aero.crewlounge.connect.mvp.db.AirfieldDataAccess;
import aero.crewlounge.connect.mvp.db.EventsDataAccess;
import aero.crewlounge.connect.mvp.db.RosterShareDataAccess;
import aero.crewlounge.connect.mvp.model.Event;
import aero.crewlounge.connect.mvp.model.EventOfDay;
import aero.crewlounge.connect.mvp.model.GroupDay;
import aero.crewlounge.connect.util.DateUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class EventListViewAdapter extends RecyclerView.Adapter<EventListViewAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private List<GroupDay> groupDays;
    private Context context;
    private AirfieldDataAccess airfieldDa;
    private EventsDataAccess eventsDataAccess;
    /**
     * Holds only the inner adapter from the latest bind; each bind of a day with events replaces
     * it.
     */
    private EventItemInListViewAdapter itemEventAdapter;
    private ShareDayEventAdapter itemShareEventAdapter;
    private LinearLayoutManager layoutManager;
    private TimeZone timeZone;
    /**
     * Index of today's row in groupDays; the row right after it is labelled Tomorrow.
     */
    private int todayPosition;
    private String dayOfWeekString;
    private boolean isShare;
    /**
     * Starts at 1, the light mode, but the constructor and every bind overwrite it with the stored
     * display mode.
     */
    private int displayMode = 1;

    public EventListViewAdapter(Context context, AirfieldDataAccess airfieldDataAccess, EventsDataAccess eventsDataAccess, boolean isShare) {
        this.context = context;
        this.airfieldDa = airfieldDataAccess;
        this.isShare = isShare;
        this.eventsDataAccess = eventsDataAccess;
        this.mInflater = LayoutInflater.from(context);

        // The zone id comes from the "pref_display_hours_in_timezone" preference and defaults to
        // "UTC"; TimeZone.getTimeZone falls back to GMT for an id it does not recognise.
        timeZone = TimeZone.getTimeZone(StorageUtils.getStringFromSharedPref(
                context, "pref_display_hours_in_timezone", "UTC"));
        displayMode = Utils.getDisplayMode(context);
    }

    /**
     * Only stores the list and index; it does not notify the adapter, so the caller must refresh
     * the list afterwards.
     */
    public void setData(List<GroupDay> groupDays, int todayPosition) {
        this.groupDays = groupDays;
        this.todayPosition = todayPosition;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.item_event_list_view_adapter, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        // Re-read on each bind so a changed theme takes effect the next time a row is bound.
        displayMode = Utils.getDisplayMode(context);

        // Mode 1 gives a white background with primary text; any other value gives the dark grey
        // palette.
        if (displayMode == 1) {
            viewHolder.rlBackgroundItem.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            viewHolder.dayOfMonth.setTextColor(ContextCompat.getColor(context, R.color.primary));
            viewHolder.dayOfWeek.setTextColor(ContextCompat.getColor(context, R.color.primary));
            viewHolder.tvGroupItemMonth.setTextColor(ContextCompat.getColor(context, R.color.primary));
        }else {
            viewHolder.rlBackgroundItem.setBackgroundColor(ContextCompat.getColor(context, R.color.mcc_grey_light_dark_theme));
            viewHolder.dayOfMonth.setTextColor(ContextCompat.getColor(context, R.color.mcc_grey_medium_light_theme));
            viewHolder.dayOfWeek.setTextColor(ContextCompat.getColor(context, R.color.mcc_grey_medium_light_theme));
            viewHolder.tvGroupItemMonth.setTextColor(ContextCompat.getColor(context, R.color.mcc_grey_medium_light_theme));
        }

        Calendar calendarHeaderDay = Calendar.getInstance(timeZone);
        // These are the formatter objects held in DateFormat, not new instances, so the zone set
        // below also applies wherever else they are used.
        SimpleDateFormat simpleDateFormatCurrent = DateFormat.DB_DATE_FORMAT;
        SimpleDateFormat dayOfWeekFormat = DateFormat.DAY_OF_WEEK_FORMAT;
        SimpleDateFormat monthFormat = DateFormat.MONTH_JS;

        simpleDateFormatCurrent.setTimeZone(timeZone);
        dayOfWeekFormat.setTimeZone(timeZone);
        monthFormat.setTimeZone(timeZone);

        // The header weekday and the day number both come from the same calendar in the same zone,
        // so they always agree; String.valueOf shows day 5 as "5" with no padding.
        calendarHeaderDay.setTime(DateUtils.convertDbDateTimeToDate(groupDays.get(i).getDate()));
        dayOfWeekString = dayOfWeekFormat.format(calendarHeaderDay.getTime());
        viewHolder.dayOfWeek.setText(dayOfWeekString);
        viewHolder.dayOfMonth.setText(String.valueOf(calendarHeaderDay.get(Calendar.DAY_OF_MONTH)));
        viewHolder.tvGroupItemMonth.setText(monthFormat.format(calendarHeaderDay.getTime()));

        // A day with at least one EventOfDay shows the nested list; an empty list shows tvNoEvent
        // and hides the list.
        if (groupDays.get(i).getEventOfDay().size() > 0) {
            viewHolder.tvNoEvent.setVisibility(View.GONE);
            viewHolder.recyclerView.setVisibility(View.VISIBLE);
            // A new LinearLayoutManager is made per bind because one layout manager cannot be
            // attached to two RecyclerViews at once.
            layoutManager = new LinearLayoutManager(context);
            viewHolder.recyclerView.setLayoutManager(layoutManager);

            if (!isShare) {
                itemEventAdapter = new EventItemInListViewAdapter(context, airfieldDa, eventsDataAccess);
                itemEventAdapter.setData(groupDays.get(i).getEventOfDay(), todayPosition);
                viewHolder.recyclerView.setAdapter(itemEventAdapter);
            } else {
                // Flattens each main event followed by its sub events in order; parents A with
                // subs A1 and A2 and B with none give [A, A1, A2, B].
                List<Event> events = new ArrayList<>();
                for (EventOfDay parent : groupDays.get(i).getEventOfDay()) {
                    Event eventParent = parent.getMainEvent();
                    events.add(eventParent);
                    if (!parent.getSubEvent().isEmpty()) {
                        for (Event eventChild : parent.getSubEvent()) {
                            events.add(eventChild);
                        }
                    }
                }
                RosterShareDataAccess rosterShareDataAccess = new RosterShareDataAccess(context);
                itemShareEventAdapter = new ShareDayEventAdapter(context, events, airfieldDa, eventsDataAccess, rosterShareDataAccess);
                itemShareEventAdapter.setList(events);
                viewHolder.recyclerView.setAdapter(itemShareEventAdapter);
            }

        } else {
            viewHolder.tvNoEvent.setVisibility(View.VISIBLE);
            viewHolder.recyclerView.setVisibility(View.GONE);
        }

        // With todayPosition 3, row 3 reads "Today", row 4 reads "Tomorrow", and every other row
        // hides the label.
        if (i == todayPosition) {
            viewHolder.tvToday.setVisibility(View.VISIBLE);
            viewHolder.tvToday.setText("Today");
        } else if (i == (todayPosition + 1)) {
            viewHolder.tvToday.setVisibility(View.VISIBLE);
            viewHolder.tvToday.setText("Tomorrow");
        } else {
            viewHolder.tvToday.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Before setData is called, groupDays is null and the list shows no rows.
        return this.groupDays == null ? 0 : groupDays.size();
    }

    /**
     * The fields are package-private so the binding class can assign and clear them;
     * ButterKnife.bind fills them when the holder is built.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.day_of_week) TextView dayOfWeek;
        @BindView(R.id.day_of_month) TextView dayOfMonth;
        @BindView(R.id.groupitem_tv_month) TextView tvGroupItemMonth;
        @BindView(R.id.recycleListEvent) RecyclerView recyclerView;
        @BindView(R.id.tvNoEvent) TextView tvNoEvent;
        @BindView(R.id.tvToday) TextView tvToday;
        @BindView(R.id.rlBackgroundItem) RelativeLayout rlBackgroundItem;
        @BindView(R.id.viewDivider) View divider;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
