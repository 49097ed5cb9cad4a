/*
 * Builds the rows of a roster list grouped by day: each group is a date header and each child is
 * one main event wrapped in an ExpandableLayout. setData must supply the days and today's index
 * before the list draws. getRealChildView inflates a fresh row per call, formats times in the
 * preferred display zone or as stored local time, and colours the row by duty type. For a duty
 * period it also builds one sub-row per contained event and uses the expand mode and the static
 * position map to decide whether the row opens. setChainEventSymbol overlays hotel labels and an
 * arrow, and getGroupView fills the date header and an early-duty alert.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.constants.DateFormat;
import aero.crewlounge.connect.common.constants.DutyType;
import aero.crewlounge.connect.mvp.db.AirfieldDataAccess;
import aero.crewlounge.connect.mvp.db.EventsDataAccess;
import aero.crewlounge.connect.mvp.db.FileCodeDataAccess;
import aero.crewlounge.connect.mvp.model.Airfield;
import aero.crewlounge.connect.mvp.model.Event;
import aero.crewlounge.connect.mvp.model.EventOfDay;
import aero.crewlounge.connect.mvp.model.GroupDay;
import aero.crewlounge.connect.mvp.view.activities.EventInfoActivity;
import aero.crewlounge.connect.mvp.view.activities.PickUpNewActivity;
import aero.crewlounge.connect.util.DateUtils;
import aero.crewlounge.connect.util.ScreenUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.widget.AnimatedExpandableListView;
import aero.crewlounge.connect.util.widget.expandable.ExpandableLayout;
import aero.crewlounge.connect.util.widget.MccTextView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * Adapter for the expandable duty list, grouped by day.
 */
public class AnimatedExpandableListEventAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

    /**
     * These are the return values of getGroupType. TODAY is also compared with
     * Utils.getDisplayMode to choose between the light and dark colour sets.
     */
    public static final int NORMAL_DAY = 0;
    public static final int TODAY = 1;
    public static final int TOMORROW = 2;
    /**
     * Duration passed to every ExpandableLayout built here. It is static and not final, so a new
     * value applies to rows built afterwards.
     */
    public static int ANIMATION_TIME = 300;

    /**
     * Static, so it is shared by every adapter instance. While it is true, getRealChildView
     * applies the expand mode to duty-period rows; nothing in this class sets it to false.
     */
    public static boolean mIsFirstLoad = true;
    /**
     * Static map from group position to the child positions of duty-period rows recorded as
     * expanded. savePosition keeps each list free of duplicates, and every list it creates is an
     * ArrayList, which the cast in getRealChildView depends on.
     */
    public static HashMap<Integer, List<Integer>> position = new HashMap<>();
    /**
     * Overwritten from Utils.getDisplayMode each time a duty-period row is built.
     */
    private int displayMode = TODAY;
    private List<GroupDay> groupDays;
    private Activity context;
    /**
     * Used for airfield lookups that give hotel rows their city name.
     */
    private AirfieldDataAccess airfieldDa;
    private FileCodeDataAccess fda;
    private EventsDataAccess eda;
    /**
     * Group index of today. getGroupView and setDataToView treat this index and the one after it
     * as today and tomorrow.
     */
    private int todayPosition;
    private String dayOfWeekString;
    /**
     * The values "0", "1" and "2" are acted on by getRealChildView; any other value skips the
     * first-load expand handling.
     */
    private String mExpandMode;
    private TimeZone timeZone;
    /**
     * isLocal makes rows show stored local times instead of display-zone times. isPair turns on
     * the pair prefix in flight sub-rows.
     */
    private boolean isLocal, isPair;
    private Drawable tvChangeEnableDrawable, tvChangeDisableDrawable;
    //early duty check
    private Calendar earlyDutyCal;


    /**
     * Reads the display settings once per adapter: the zone id (default "UTC"), the local-time
     * flag and the pair flag. TimeZone.getTimeZone falls back to GMT for an unknown id. The pair
     * preference is stored as a string and lower-cased, so "TRUE" and "True" also count as on.
     * Both change-label backgrounds are loaded once here and reused for every row.
     */
    public AnimatedExpandableListEventAdapter(Activity context, AirfieldDataAccess airfieldDa) {
        this.context = context;
        this.airfieldDa = airfieldDa;
        timeZone = TimeZone
                .getTimeZone(StorageUtils
                        .getStringFromSharedPref(context, "pref_display_hours_in_timezone", "UTC"));
        isLocal = StorageUtils.getBooleanFromSharedPref(context, "pref_select_airfield_local_time", false);
        isPair = StorageUtils.getStringFromSharedPref(context, "pref_pair", "false").toLowerCase().equals("true");
        tvChangeEnableDrawable = ContextCompat.getDrawable(context, R.drawable.change_label_enable_bg);
        tvChangeDisableDrawable = ContextCompat.getDrawable(context, R.drawable.change_label_disable_bg);
    }

    /**
     * Replaces the backing list, today's index and the expand mode without notifying the list, so
     * the caller has to refresh the view afterwards. A null list makes getGroupCount report zero.
     */
    public void setData(List<GroupDay> groupDays, int todayPosition, String mExpandMode) {
        this.groupDays = groupDays;
        this.todayPosition = todayPosition;
        this.mExpandMode = mExpandMode;
    }

    /**
     * Returns null instead of throwing when the group or child index is out of range or the day
     * has no event list; the stack trace is printed.
     */
    @Override
    public EventOfDay getChild(int groupPosition, int childPosition) {
        try {
            GroupDay parrent = getGroup(groupPosition);
            List<EventOfDay> list = parrent.getEventOfDay();
            EventOfDay children;
            children = list.get(childPosition);
            return children;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Ids equal the child index, and hasStableIds reports them as stable.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Builds a new row on every call and ignores convertView. The row is wrapped in an
     * ExpandableLayout whose hidden part holds sub-rows. Only duty periods fill that list, so
     * every other type wraps an empty one.
     */
    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        EventOfDay eventOfDay = getChild(groupPosition, childPosition);
        Event item = eventOfDay.getMainEvent();
        // Shared formatter instance. Its zone stays on the object, so this method sets it before
        // each use.
        SimpleDateFormat timeFormat = DateFormat.TIME_FORMAT;
        timeFormat.setTimeZone(timeZone);
        ArrayList<View> lstSubview = new ArrayList<>();
        View view = LayoutInflater.from(context).inflate(R.layout.duty_listview_item_change, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Both data-access objects are recreated on every call; eda is used only in the
        // duty-period branch.
        fda = new FileCodeDataAccess(context);
        eda = new EventsDataAccess(context);
        String defaultAirField = StorageUtils.getStringFromSharedPref(context, "pref_icao_selected", "");
        // The detail block and the arrow start hidden. The duty-period loop and
        // setChainEventSymbol show them when they apply.
        holder.llDutyDetail.setVisibility(View.GONE);
        holder.tvEventTitle.setText(item.getEventCode());
        holder.imgArrow.setVisibility(View.GONE);
        // When the file-code table has a description for the code, it wins over the event's own
        // description.
        if (TextUtils.isEmpty(fda.getDesCode(item.getEventCode()))) {
            holder.tvFlightNumber.setText(item.getEventDescription());
        } else {
            holder.tvFlightNumber.setText(fda.getDesCode(item.getEventCode()));
        }
        // Whole-day events are formatted in UTC, because the local timeZone here shadows the
        // field. The switch below then replaces tvFrom with the all-day label and hides tvTo.
        if (item.getDutyType() == DutyType.ALL_DAY_OFF || item.getDutyType() == DutyType.ALL_DAY_EVENT) {
            // set data for whole day
            TimeZone timeZone = TimeZone.getTimeZone("UTC");
            timeFormat.setTimeZone(timeZone);
            holder.tvFrom.setText(timeFormat.format(DateUtils.convertDbDateTimeToDate(item.getStartUTC(), timeZone)));
            holder.tvTo.setText(timeFormat.format(DateUtils.convertDbDateTimeToDate(item.getEndUTC(), timeZone)));
        } else {
            if (!isLocal) {
                holder.tvFrom.setText(timeFormat.format(DateUtils.convertDbDateTimeToDate(item.getStartUTC(), timeZone)));
                holder.tvTo.setText(timeFormat.format(DateUtils.convertDbDateTimeToDate(item.getEndUTC(), timeZone)));
            } else {
                holder.tvFrom.setText(timeFormat.format(DateUtils.convertDbDateTimeToDate(item.getStartLocal(), timeZone)));
                holder.tvTo.setText(timeFormat.format(DateUtils.convertDbDateTimeToDate(item.getEndLocal(), timeZone)));
            }
        }
        // Duty types start at 1, so type 1 reads index 0 of both typed arrays. An index with no
        // entry yields resource id 0.
        int type = item.getDutyType() - 1;
        TypedArray ta = context.getResources().obtainTypedArray(R.array.duty_color_type);
        int color = ta.getResourceId(type, 0);
        holder.tvEventTitle.setTextColor(ContextCompat.getColor(context, color));
        holder.vLineVertical.setBackgroundResource(color);
        holder.ivDutyType.setBackgroundResource(color);
        // Update image icon type
        TypedArray ia = context.getResources().obtainTypedArray(R.array.icon_duty_type);
        int imgResId = ia.getResourceId(type, 0);
        holder.ivDutyType.setImageResource(imgResId);
        //Set change
        holder.tvTo.setVisibility(View.VISIBLE);
        // Change flags "1" and "2" show the label with the enabled or disabled background. Any
        // other value, null included, hides it.
        if ("2".equals(item.getChange())) {
            holder.tvChange.setVisibility(View.VISIBLE);
            holder.tvChange.setBackground(tvChangeDisableDrawable);
        } else if ("1".equals(item.getChange())) {
            holder.tvChange.setVisibility(View.VISIBLE);
            holder.tvChange.setBackground(tvChangeEnableDrawable);
        } else {
            holder.tvChange.setVisibility(View.GONE);
        }
        // set click to event info
        if (item.getDutyType() != DutyType.FDP) {
            // Duty-period rows get no row-level click listener here; instead, each of their
            // sub-rows opens its own event.
            view.setOnClickListener(onItemClicked(item));
        }
        // Runs before the switch so the per-type code can override its labels. Flight and deadhead
        // call it again because they reset the title, which chain type "2" replaces with the
        // destination.
        setChainEventSymbol(holder, item);
        switch (item.getDutyType()) {
            case DutyType.FLIGHT:
                // Set duty type is flight
                try {
                    // Keeps the text after the first colon and the character that follows it. For
                    // "A: B" the title becomes "B". With no colon, the whole description is
                    // shown. Any exception here is swallowed and the event code stays as the
                    // title.
                    holder.tvEventTitle.setText(Utils.getTextAfterColon(item.getEventDescription()));
                    holder.tvEventTitle.setTextColor(ContextCompat.getColor(context, R.color.list_item_flight));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setChainEventSymbol(holder, item);
                view = new ExpandableLayout(context, view, lstSubview,
                        ANIMATION_TIME);
                break;
            // Simulator rows use the light palette when the display mode equals TODAY and the dark
            // one otherwise. Either way, the colours taken from the typed arrays are replaced.
            case DutyType.SIMULATOR:
                // Set duty type is simulator
                if (Utils.getDisplayMode(context) == TODAY) {
                    holder.tvEventTitle.setTextColor(ContextCompat.getColor(context, R.color.list_item_duty_simulator));
                    holder.ivDutyType.setImageResource(R.drawable.ic_duty_simulator);
                    holder.ivDutyType.setBackgroundResource(R.color.list_item_duty_simulator);
                    holder.vLineVertical.setBackgroundResource(R.color.list_item_duty_simulator);
                } else {
                    holder.tvEventTitle.setTextColor(ContextCompat.getColor(context, R.color.mcc_sim_dark));
                    holder.ivDutyType.setImageResource(R.drawable.ic_duty_simulator_dark);
                    holder.ivDutyType.setBackgroundResource(R.color.mcc_sim_dark);
                    holder.vLineVertical.setBackgroundResource(R.color.mcc_sim_dark);
                }
                view = new ExpandableLayout(context, view, lstSubview,
                        ANIMATION_TIME);
                break;
            case DutyType.ALL_DAY_EVENT:
            case DutyType.ALL_DAY_OFF:
                //All-day events or leave
                holder.tvTo.setVisibility(View.GONE);
                // The all-day label overrides any time or hotel label set earlier, and tvTo stays
                // hidden.
                holder.tvFrom.setText(R.string.all_day_label);
                view = new ExpandableLayout(context, view, lstSubview, ANIMATION_TIME);
                break;
            case DutyType.HOTEL:
                // Set duty type is HOTEL
                item.getNotes().split("/");
                // Looks up the departure airfield, passing the selected ICAO preference as the
                // default. A non-empty city becomes the second line; otherwise the second line is
                // cleared to an empty string.
                Airfield airfield = airfieldDa.getAirfieldByIcaoIata(item.getDeparture(), context, defaultAirField);
                String cityName = "";
                if (!TextUtils.isEmpty(airfield.getCity())) {
                    cityName = airfield.getCity();
                }
                // Every colon is removed from the hotel title, so "Hotel: X" becomes "Hotel X".
                String eventTitle = item.getEventDescription();
                if(!TextUtils.isEmpty(eventTitle)&& eventTitle.contains(":"))
                    eventTitle = eventTitle.replace(":","");

                holder.tvEventTitle.setText(eventTitle);
                holder.tvFlightNumber.setText(cityName);
                view = new ExpandableLayout(context, view, lstSubview,
                        ANIMATION_TIME);
                break;
            case DutyType.FDP:
                // Set duty type is Duty period
                holder.tvEventTitle.setText(item.getEventDescription());
                // The display mode is re-read here, so the duty colours follow the current setting
                // rather than the value held since construction.
                displayMode = Utils.getDisplayMode(context);
                if (displayMode == TODAY) {
                    holder.tvEventTitle.setTextColor(context.getResources().getColor(R.color.primary));
                    holder.ivDutyType.setImageResource(R.drawable.ic_duty_period);
                    holder.ivDutyType.setBackgroundResource(R.color.primary);
                    holder.vLineVertical.setBackgroundResource(R.color.primary);
                } else {
                    holder.tvEventTitle.setTextColor(context.getResources().getColor(R.color.mcc_blue_dark));
                    holder.ivDutyType.setImageResource(R.drawable.ic_duty_period_dark);
                    holder.ivDutyType.setBackgroundResource(R.color.mcc_blue_dark);
                    holder.vLineVertical.setBackgroundResource(R.color.mcc_blue_dark);
                }
                // total duty hour, rest after duty
                Event eventRestTime = eda.getEventRestTime(item.getEndUTC());
                // Rest is the gap from this duty's end to the start of the event that
                // eda.getEventRestTime returns for that end. A gap of zero or less becomes "0",
                // which later hides the rest label.
                String sbRestTime;
                if (eventRestTime.getStartUTC() > item.getEndUTC()) {
                    sbRestTime = convertSecondToHourDuration(eventRestTime.getStartUTC() - item.getEndUTC());
                } else {
                    sbRestTime = "0";
                }
                // Duty length in seconds. For example, start 28800 and end 64800 give 36000, shown
                // as "10:00".
                String sbDutyTime = convertSecondToHourDuration(item.getEndUTC() - item.getStartUTC());
                // Check in
                String checkInUTC = timeFormat.format(DateUtils.convertDbDateTimeToDate(item.getStartUTC(), timeZone));
                //--Then get correct local time by time zone is UTC-----------
                SimpleDateFormat formatTimeUTCToLocalTime = DateFormat.TIME_FORMAT;
                // This is the same static formatter as timeFormat. Switching it to UTC lets the
                // stored local check-in time print as its wall-clock value.
                formatTimeUTCToLocalTime.setTimeZone(TimeZone.getTimeZone("UTC"));
                String checkInTimeLocal = formatTimeUTCToLocalTime.format(DateUtils.convertDbDateTimeToDate(item.getStartLocal(), TimeZone.getTimeZone("UTC")));
                // The preferred time comes first and the other in brackets. With isLocal false the
                // text reads "C/I  <display-zone time> (<local time> LT)"; checkInUTC was
                // formatted in the display zone.
                if (!isLocal) {
                    holder.tvFlightNumber.setText("C/I  " + checkInUTC + " (" + checkInTimeLocal + " LT)");
                } else {
                    holder.tvFlightNumber.setText("C/I  " + checkInTimeLocal + " LT (" + checkInUTC + ")");
                }
                // Each sub-event that starts inside [duty start, duty end) gets its own row; one
                // starting exactly at the duty end is skipped.
                for (int i = 0; i < eventOfDay.getSubEvent().size(); i++) {
                    Event subEventDuty = eventOfDay.getSubEvent().get(i);
                    if (subEventDuty.getStartUTC() >= item.getStartUTC() && subEventDuty.getStartUTC() < item.getEndUTC()) {
                        // Tablets use a separate child layout. Both layouts must contain every id
                        // ViewHolder binds, or binding fails.
                        View CloneView = null;
                        if (ScreenUtils.isTablet(context)) {
                            CloneView = View.inflate(context, R.layout.duty_listview_child_item_tablet, null);
                        } else {
                            CloneView = View.inflate(context, R.layout.duty_listview_item_change, null);
                        }
                        final ViewHolder h = new ViewHolder(CloneView);
                        h.imgArrow.setVisibility(View.GONE);
                        // The clock icon is tinted with the flight colour and opens the layover
                        // pickup screen.
                        h.imvClock.setColorFilter(context.getResources().getColor(R.color.list_item_flight));
                        h.imvClock.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SimpleDateFormat formatter = new SimpleDateFormat("HHmm");
                                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                                Date date;
                                if (item.getDutyType() == DutyType.FDP) {
                                    // This also switches the shared formatter to UTC, and it stays
                                    // that way until the next row resets it.
                                    DateFormat.TIME_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
                                    EventsDataAccess ed = new EventsDataAccess(context);
                                    Event dutyEvent = ed.getAllEventOfDp(item.getStartUTC(), item.getEndUTC());
                                    // If getAllEventOfDp returns an event with a zero local start,
                                    // the pickup screen opens with both values empty.
                                    if (dutyEvent.getStartLocal() == 0) {
                                        PickUpNewActivity.startLayoverMode(context, "", "");
                                    } else {
                                        date = DateUtils.convertDbDateTimeToDate(dutyEvent.getStartLocal(), TimeZone.getTimeZone("UTC"));
                                        Date dateCheckIn = DateUtils.convertDbDateTimeToDate(item.getStartLocal(), TimeZone.getTimeZone("UTC"));
                                        // Minutes from check-in to that start. For example, 07:00
                                        // and 08:30 wall-clock give 5,400,000 ms, then 5400 s,
                                        // then 90 minutes, and the time is passed as "0830" by the
                                        // HHmm formatter in UTC.
                                        long diff = date.getTime() - dateCheckIn.getTime();
                                        long seconds = diff / 1000;
                                        long minutes = seconds / 60;
                                        PickUpNewActivity.startLayoverMode(context, formatter.format(date), String.valueOf(minutes));
                                    }
                                } else {
                                    date = DateUtils.convertDbDateTimeToDate(item.getStartLocal(), TimeZone.getTimeZone("UTC"));
                                    PickUpNewActivity.startLayoverMode(context, formatter.format(date), "");
                                }

                            }
                        });
                        // The totals appear on the sub-row whose list index is 0. The test uses
                        // the loop index, so if that first sub-event lies outside the duty window,
                        // no row shows them.
                        if (i == 0) {
                            h.llDutyDetail.setVisibility(View.VISIBLE);
                            h.tvTotalTime.setText("Total Duty: " + sbDutyTime);
                            if (sbRestTime.equals("0")) {
                                h.tvRestTime.setVisibility(View.GONE);
                            } else {
                                h.tvRestTime.setVisibility(View.VISIBLE);
                                h.tvRestTime.setText("Rest after Duty: " + sbRestTime);
                            }
                        } else {
                            h.llDutyDetail.setVisibility(View.GONE);
                        }
                        //Check if subevent is TX, update DutyType
                        if (!TextUtils.isEmpty( subEventDuty.getEventCode()) &&"TX".equals(subEventDuty.getEventCode().toUpperCase())) {
                            // The switch below sets its own icon for flight, simulator, other,
                            // hotel and deadhead, so this transport icon remains only for other
                            // duty types.
                            h.ivDutyType.setImageResource(R.drawable.ic_duty_transport);
                        }

                        // Any exception while filling a sub-row is printed, and the row keeps
                        // whatever was set before it.
                        try {
                            switch (subEventDuty.getDutyType()) {
                                case DutyType.FLIGHT:
                                    // Set duty type is flight
                                    h.tvEventTitle.setTextColor(ContextCompat.getColor(context, R.color.list_item_flight));
                                    h.tvEventTitle.setText(subEventDuty.getEventDescription());
                                    // With pairs enabled and a non-empty pair, pair "7" and code
                                    // "X1" give "#7:  X1".
                                    if (!TextUtils.isEmpty(subEventDuty.getPair()) && isPair)
                                        h.tvFlightNumber.setText("#" + subEventDuty.getPair() + ":  " + subEventDuty.getEventCode());
                                    else
                                        h.tvFlightNumber.setText(subEventDuty.getEventCode());
                                    h.ivDutyType.setImageResource(R.drawable.ic_duty_flight);
                                    h.ivDutyType.setBackgroundResource(R.color.list_item_flight);
                                    h.vLineVertical.setBackgroundResource(R.color.list_item_flight);
                                    // Overwrites the title set a few lines above with the text
                                    // after the colon.
                                    h.tvEventTitle.setText(Utils.getTextAfterColon(subEventDuty.getEventDescription()));
                                    break;
                                case DutyType.SIMULATOR:
                                    // Set duty type is simulator
                                    h.tvEventTitle.setText(subEventDuty.getEventCode());
                                    h.tvFlightNumber.setText(subEventDuty.getEventDescription());
                                    if (Utils.getDisplayMode(context) == TODAY) {
                                        h.tvEventTitle.setTextColor(ContextCompat.getColor(context, R.color.list_item_duty_simulator));
                                        h.ivDutyType.setImageResource(R.drawable.ic_duty_simulator);
                                        h.ivDutyType.setBackgroundResource(R.color.list_item_duty_simulator);
                                        h.vLineVertical.setBackgroundResource(R.color.list_item_duty_simulator);
                                    } else {
                                        h.tvEventTitle.setTextColor(ContextCompat.getColor(context, R.color.mcc_sim_dark));
                                        h.ivDutyType.setImageResource(R.drawable.ic_duty_simulator_dark);
                                        h.ivDutyType.setBackgroundResource(R.color.mcc_sim_dark);
                                        h.vLineVertical.setBackgroundResource(R.color.mcc_sim_dark);
                                    }
                                    break;
                                case DutyType.OTHER:
                                    // Set duty type is other
                                    h.tvEventTitle.setTextColor(ContextCompat.getColor(context, R.color.list_item_duty_other));
                                    h.tvEventTitle.setText(subEventDuty.getEventCode());
                                    h.tvFlightNumber.setText(subEventDuty.getEventDescription());
                                    h.ivDutyType.setImageResource(R.drawable.ic_duty_other);
                                    h.ivDutyType.setBackgroundResource(R.color.list_item_duty_other);
                                    h.vLineVertical.setBackgroundResource(R.color.list_item_duty_other);
                                    break;
                                case DutyType.HOTEL:
                                    h.tvEventTitle.setTextColor(ContextCompat.getColor(context, R.color.list_item_duty_hotel));
                                    h.tvEventTitle.setText(subEventDuty.getEventCode());
                                    h.ivDutyType.setImageResource(R.drawable.ic_duty_hotel);
                                    h.ivDutyType.setBackgroundResource(R.color.list_item_duty_hotel);
                                    h.vLineVertical.setBackgroundResource(R.color.list_item_duty_hotel);
                                    // Same city lookup and colon removal as a hotel main row,
                                    // applied to the sub-event.
                                    Airfield airfieldHotel = airfieldDa.getAirfieldByIcaoIata(subEventDuty.getDeparture(), context, defaultAirField);
                                    String cityNameHotel = "";
                                    if (!TextUtils.isEmpty(airfieldHotel.getCity())) {
                                        cityNameHotel = airfieldHotel.getCity();
                                    }
                                    String eventTitleHotel = subEventDuty.getEventDescription();
                                    if(!TextUtils.isEmpty(eventTitleHotel)&& eventTitleHotel.contains(":"))
                                        eventTitleHotel = eventTitleHotel.replace(":","");

                                    h.tvEventTitle.setText(eventTitleHotel);
                                    h.tvFlightNumber.setText(cityNameHotel);
                                    break;
                                case DutyType.DEADHEAD:
                                    //----Deadhead
                                    h.tvEventTitle.setTextColor(ContextCompat.getColor(context, R.color.list_item_duty_deadhead));
                                    h.tvEventTitle.setText(subEventDuty.getEventDescription());
                                    h.tvFlightNumber.setText(subEventDuty.getEventCode());
                                    h.ivDutyType.setImageResource(R.drawable.ic_duty_deadhead);
                                    h.ivDutyType.setBackgroundResource(R.color.list_item_duty_deadhead);
                                    h.vLineVertical.setBackgroundResource(R.color.list_item_duty_deadhead);
                                    break;
                                default:
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Resets the shared formatter back to the display zone, because the
                        // check-in code above left it on UTC.
                        timeFormat.setTimeZone(timeZone);
                        if (!isLocal) {
                            h.tvFrom.setText(timeFormat.format(DateUtils.convertDbDateTimeToDate(subEventDuty.getStartUTC(), timeZone)));
                            h.tvTo.setText(timeFormat.format(DateUtils.convertDbDateTimeToDate(subEventDuty.getEndUTC(), timeZone)));

                        } else {
                            h.tvFrom.setText(timeFormat.format(DateUtils.convertDbDateTimeToDate(subEventDuty.getStartLocal(), timeZone)));
                            h.tvTo.setText(timeFormat.format(DateUtils.convertDbDateTimeToDate(subEventDuty.getEndLocal(), timeZone)));
                        }
                        // Set event chain
                        setChainEventSymbol(h, subEventDuty);
                        // set click to event info
                        CloneView.setOnClickListener(onItemClicked(subEventDuty));
                        // Sub-rows are collected in order and handed to the ExpandableLayout after
                        // the loop.
                        lstSubview.add(CloneView);
                    }
                }
                // Only duty-period rows pass their group and child position to the layout.
                view = new ExpandableLayout(context, view, lstSubview,
                        ANIMATION_TIME, groupPosition, childPosition);
                // On first load, mode "0" opens duty periods in today's and tomorrow's groups and
                // records them, and mode "2" does the same for every group. Mode "1" closes a
                // recorded row and drops it from the map.
                if (("0").equals(mExpandMode) && (groupPosition == todayPosition || groupPosition == todayPosition + 1) && mIsFirstLoad) {
                    savePosition(groupPosition, childPosition);
                    ((ExpandableLayout) view).showS();
                } else if (("2").equals(mExpandMode) && mIsFirstLoad) {
                    savePosition(groupPosition, childPosition);
                    ((ExpandableLayout) view).showS();
                } else if (("1").equals(mExpandMode) && mIsFirstLoad) {
                    if (position.keySet().contains(groupPosition) && position.get(groupPosition).contains(childPosition)) {
                        ((ExpandableLayout) view).hide();
                        position.get(groupPosition).remove((Integer) childPosition);
                    }
                }
                // Reopens any row still recorded for this group and child, so expansion survives
                // the row being rebuilt. A row removed by mode "1" stays closed.
                for (int key : position.keySet()) {
                    ArrayList<Integer> listChildPosition = (ArrayList<Integer>) position.get(key);
                    if (listChildPosition.size() != 0 && key == groupPosition && listChildPosition.contains(childPosition)) {
                        ((ExpandableLayout) view).showS();
                    }
                }
                break;
            case DutyType.DEADHEAD:
                // Set duty type is Deadhead

                try {
                    holder.ivDutyType.setBackgroundResource(R.color.list_item_duty_deadhead);
                    holder.ivDutyType.setImageResource(R.drawable.ic_duty_deadhead);
                    holder.tvEventTitle.setText(item.getEventDescription());
                    // The second line prefers the file-code description and falls back to the
                    // event code.
                    if (TextUtils.isEmpty(fda.getDesCode(item.getEventCode())))
                        holder.tvFlightNumber.setText(item.getEventCode());
                    else
                        holder.tvFlightNumber.setText(fda.getDesCode(item.getEventCode()));
                    holder.tvEventTitle.setTextColor(ContextCompat.getColor(context, R.color.list_item_duty_deadhead));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setChainEventSymbol(holder, item);
                view = new ExpandableLayout(context, view, lstSubview,
                        ANIMATION_TIME);
                break;
            default:
                setChainEventSymbol(holder, item);
                view = new ExpandableLayout(context, view, lstSubview,
                        ANIMATION_TIME);
                break;
        }
        return view;
    }

    /**
     * Whole hours, then the remaining minutes padded to two digits. For example, 30600 s gives 8 h
     * with 1800 s left, so "8:30", and 3660 gives "1:01". Seconds under a minute are dropped.
     */
    private String convertSecondToHourDuration(int duration) {
        return duration / 3600 + ":" + String.format("%02d", (duration % 3600) / 60);
    }

    /**
     * Adds the child to the group's list only if it is absent, creating the list the first time a
     * group is seen.
     */
    private void savePosition(int groupPosition, int childPosition) {
        if (position.keySet().contains(groupPosition)) {
            if (!position.get(groupPosition).contains(childPosition))
                position.get(groupPosition).add(childPosition);
        } else {
            ArrayList<Integer> list = new ArrayList<>();
            list.add(childPosition);
            position.put(groupPosition, list);
        }
    }

    /**
     * Chain type "0" marks the end as hotel, "1" marks both ends and "2" marks the start; other
     * values change nothing. A null chain type makes the string switch throw NullPointerException,
     * which is logged, and the row stays as it was.
     */
    private void setChainEventSymbol(ViewHolder holder, Event item) {
        try {
            String hotel = context.getResources().getString(R.string.chain_hotel_label);
            switch (item.getEventChainType()) {
                case "0":
                    holder.tvTo.setText(hotel);
                    break;
                case "1":
                    holder.tvFrom.setText(hotel);
                    holder.tvTo.setText(hotel);
                    break;
                case "2":
                    // For chain type "2", every type except hotel and whole-day shows the arrow.
                    // Flight, simulator, deadhead and other tint it, and flight and deadhead also
                    // show the destination as the title.
                    holder.tvFrom.setText(hotel);

                    // Calculate to display data
                    if (item.getDutyType() == DutyType.HOTEL || item.getDutyType() == DutyType.ALL_DAY_EVENT || item.getDutyType() == DutyType.ALL_DAY_OFF) {
                        // Set duty type is HOTEL, All day event
                    } else {
                        // Set Duty type for arrow display
                        holder.imgArrow.setVisibility(View.VISIBLE);
                        switch (item.getDutyType()) {
                            case DutyType.FLIGHT:
                                // Set duty type is flight
                                holder.imgArrow.setColorFilter(context.getResources().getColor(R.color.list_item_flight));
                                holder.tvEventTitle.setText(item.getDestination());
                                break;
                            case DutyType.SIMULATOR:
                                // Set duty type is simulator
                                holder.imgArrow.setColorFilter(context.getResources().getColor(R.color.list_item_duty_simulator));
                                break;
                            case DutyType.DEADHEAD:
                                // --------Deadhead
                                holder.imgArrow.setColorFilter(context.getResources().getColor(R.color.list_item_duty_deadhead));
                                holder.tvEventTitle.setText(item.getDestination());
                                break;
                            case DutyType.OTHER:
                                // Set duty type is other
                                holder.imgArrow.setColorFilter(context.getResources().getColor(R.color.list_item_duty_other));
                                break;
                        }
                    }
                    break;
            }
        } catch (NullPointerException e) {
            Log.e(getClass().getName(), "Exception", e);
        }
    }

    @Override
    public int getRealChildType(int groupPosition, int childPosition) {
        return super.getRealChildType(groupPosition, childPosition);
    }

    @Override
    public int getRealChildTypeCount() {
        return super.getRealChildTypeCount();
    }

    /**
     * A missing group or a missing event list counts as zero children.
     */
    @Override
    public int getRealChildrenCount(int groupPosition) {
        GroupDay group = getGroup(groupPosition);
        if (group != null && group.getEventOfDay() != null) {
            return group.getEventOfDay().size();
        }
        return 0;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Throws if groupDays is null or the index is out of range; getGroupCount reports zero for a
     * null list.
     */
    @Override
    public GroupDay getGroup(int groupPosition) {
        return groupDays.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupDays == null ? 0 : groupDays.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Inflates a fresh header on every call. The today and tomorrow layouts are chosen from
     * todayPosition, not from getGroupType.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        if (groupPosition == todayPosition) {
            convertView = LayoutInflater.from(context).inflate(R.layout.group_item_today, parent, false);
        } else if (groupPosition == (todayPosition + 1)) {
            convertView = LayoutInflater.from(context).inflate(R.layout.group_item_tomorrow, parent, false);
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.group_item, parent, false);
        }
        //get list event of a day
        List<EventOfDay> mEventOfDay = groupDays.get(groupPosition).getEventOfDay();
        //init early duty alert ui
        RelativeLayout alertEarlyDuty = (RelativeLayout) convertView.findViewById(R.id.rl_early);
        // Hidden by default, because the loop shows it only on a match.
        alertEarlyDuty.setVisibility(View.GONE);
        //set rl_early to visible if current group position has early duty
        if (mEventOfDay.size() > 0) {
            for (int i = 0; i < mEventOfDay.size(); i++) {
                // startLocal holds seconds, so it is scaled to milliseconds for the calendar.
                long dutyStartTimeStamp = mEventOfDay.get(i).getMainEvent().getStartLocal();
                dutyStartTimeStamp = dutyStartTimeStamp * 1000;
                // read in UTC, where startLocal holds the duty's wall-clock time
                earlyDutyCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                earlyDutyCal.setTimeInMillis(dutyStartTimeStamp);
                // early duty: starts before 03:00 local time
                if (mEventOfDay.get(i).getMainEvent().getDutyType() != DutyType.ALL_DAY_OFF
                        && mEventOfDay.get(i).getMainEvent().getDutyType() != DutyType.ALL_DAY_EVENT
                        && mEventOfDay.get(i).getMainEvent().getDutyType() != DutyType.FLIGHT
                        && mEventOfDay.get(i).getMainEvent().getDutyType() != DutyType.HOTEL
                        && earlyDutyCal.get(Calendar.HOUR_OF_DAY) >= 0
                        && earlyDutyCal.get(Calendar.HOUR_OF_DAY) < 3)
                {
                    // The first matching event wins and the loop stops. For example, a ground duty
                    // with wall-clock start 02:15 puts "02:15" into the message, while flights,
                    // hotels and whole-day events never trigger the alert.
                    alertEarlyDuty.setVisibility(View.VISIBLE);
                    // Hour and minute are padded to two digits by hand, so 2 becomes "02".
                    final String hourDutyEarly = earlyDutyCal.get(Calendar.HOUR_OF_DAY) < 10
                            ? "0" + earlyDutyCal.get(Calendar.HOUR_OF_DAY)
                            : String.valueOf(earlyDutyCal.get(Calendar.HOUR_OF_DAY));
                    final String minDutyEarly =
                            earlyDutyCal.get(Calendar.MINUTE) < 10 ? "0" + earlyDutyCal.get(Calendar.MINUTE) :
                                    String.valueOf(earlyDutyCal.get(Calendar.MINUTE));
                    String ealryMessage = String.format(context.getString(R.string.early_duty_message), hourDutyEarly + ":" + minDutyEarly);
                    // The bell's click listener shows the message in a dialog with a single OK
                    // button.
                    ImageView wakeUpTimeIcon = (ImageView) convertView.findViewById(R.id.ic_bell);
                    wakeUpTimeIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new AlertDialog.Builder(context)
                                    .setMessage(ealryMessage)
                                    .setNegativeButton("OK", null).create().show();
                        }
                    });
                    break;
                }
            }
        } else {
            alertEarlyDuty.setVisibility(View.GONE);
        }
        // The header's date fields are bound on the freshly inflated view.
        DateViewHolder dateViewHolder = new DateViewHolder(convertView);
        dateViewHolder.setDataToView(groupPosition);
        return convertView;
    }

    /**
     * Matches the three values getGroupType returns.
     */
    public int getGroupTypeCount() {
        return 3;
    }

    /**
     * Compares the group's date string with today's and tomorrow's dates, formatted in the display
     * zone by the shared database date formatter. The string equality holds only when getDate uses
     * that same format.
     */
    public int getGroupType(int groupPosition) {
        SimpleDateFormat sdf = DateFormat.DB_DATE_FORMAT;
        sdf.setTimeZone(TimeZone.getTimeZone(timeZone.getID()));
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZone.getID()));
        String todayStr = sdf.format(calendar.getTime());
        if (groupDays.get(groupPosition).getDate().equals(todayStr)) {
            return TODAY;
        }
        calendar.add(Calendar.DATE, 1);
        String tomorrowStr = sdf.format(calendar.getTime());
        if (groupDays.get(groupPosition).getDate().equals(tomorrowStr)) {
            return TOMORROW;
        } else {
            return NORMAL_DAY;
        }
    }

    /**
     * Opens the event detail screen, passing the given event's id as an extra.
     */
    private View.OnClickListener onItemClicked(final Event event) {
        return v -> {
            Intent intent = new Intent(context, EventInfoActivity.class);
            intent.putExtra("roster.eventinfoactivity.key.EVENT_ID", event.getEventID());
            context.startActivity(intent);
        };
    }

    /**
     * Row view references, filled by ButterKnife.bind from the row layout in the constructor. The
     * Unbinder it returns is not kept.
     */
    class ViewHolder {
        @BindView(R.id.ivDutyType)
        ImageView ivDutyType;
        @BindView(R.id.tvInfoFrom)
        TextView tvFrom;
        @BindView(R.id.tvInfoTo)
        TextView tvTo;
        @BindView(R.id.vVerticalLine)
        View vLineVertical;
        @BindView(R.id.tvInfoTitleEvent)
        TextView tvEventTitle;
        @BindView(R.id.tvInfoFlightNumber)
        TextView tvFlightNumber;
        @BindView(R.id.tvChange)
        TextView tvChange;
        @BindView(R.id.llDutyDetail)
        LinearLayout llDutyDetail;
        @BindView(R.id.tvTotalDutyTime)
        TextView tvTotalTime;
        @BindView(R.id.tvRestTime)
        TextView tvRestTime;
        @BindView(R.id.imvClock)
        ImageView imvClock;
        @BindView(R.id.ivArrow)
        AppCompatImageView imgArrow;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Header view references, bound the same way from the group layout.
     */
    class DateViewHolder {

        @BindView(R.id.day_of_week)
        TextView dayOfWeek;
        @BindView(R.id.day_of_month)
        MccTextView dayOfMonth;
        @BindView(R.id.line)
        TextView line;
        @BindView(R.id.groupitem_tv_month)
        TextView tvGroupItemMonth;

        @BindView(R.id.llGroup)
        LinearLayout llGroup;

        DateViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * Parses the group's date and shows the weekday, the day of month in bold and the month,
         * all formatted in the display zone. The text is primary-coloured in TODAY display mode
         * and white otherwise.
         */
        public void setDataToView(int groupPosition) {
            Calendar calendar = Calendar.getInstance(timeZone);
            SimpleDateFormat sdf = DateFormat.DB_DATE_FORMAT;
            SimpleDateFormat sdfShortDayOfWeek = DateFormat.DAY_OF_WEEK_FORMAT;
            SimpleDateFormat sdfShortMonth = DateFormat.MONTH_JS;
            sdf.setTimeZone(timeZone);
            sdfShortDayOfWeek.setTimeZone(timeZone);
            sdfShortMonth.setTimeZone(timeZone);
            Date date = DateUtils.convertDbDateTimeToDate(getGroup(groupPosition).getDate());
            calendar.setTime(date);
            dayOfWeekString = sdfShortDayOfWeek.format(calendar.getTime());
            int textColor;
            if (groupPosition == todayPosition || groupPosition == (todayPosition + 1)) {
                textColor = ContextCompat.getColor(context, R.color.primary);
            } else {
                textColor = ContextCompat.getColor(context, R.color.caldroid_darker_gray);
            }
            dayOfWeek.setText(dayOfWeekString);
            dayOfMonth.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
            dayOfMonth.setTypeface(dayOfMonth.getTypeface(), Typeface.BOLD);
            tvGroupItemMonth.setText(sdfShortMonth.format(calendar.getTime()));

            if (Utils.getDisplayMode(context) == TODAY) {
                dayOfWeek.setTextColor(ContextCompat.getColor(context,
                        R.color.primary));
                dayOfMonth.setTextColor(ContextCompat.getColor(context,
                        R.color.primary));
                tvGroupItemMonth.setTextColor(ContextCompat.getColor(context,
                        R.color.primary));
            } else {
                dayOfWeek.setTextColor(ContextCompat.getColor(context,
                        R.color.white));
                dayOfMonth.setTextColor(ContextCompat.getColor(context,
                        R.color.white));
                tvGroupItemMonth.setTextColor(ContextCompat.getColor(context,
                        R.color.white));
            }
        }

    }

}
