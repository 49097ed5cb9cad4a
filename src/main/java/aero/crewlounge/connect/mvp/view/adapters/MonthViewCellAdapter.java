/*
 * Builds each day cell of a Caldroid month grid. prepareData loads the displayed month's events
 * from EventsDataAccess and files them into dutiesList, one list per cell in datetimeList order.
 * getView then draws the day number, the weekend and today styling, up to four visible events with
 * a count of the rest, and opens EventInfoActivity for the first event when the cell is tapped.
 * The constructor reads the time-zone and local-time preferences before prepareData, which needs
 * them, and setCaldroidData reruns prepareData whenever the base data is replaced.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.constants.DateFormat;
import aero.crewlounge.connect.common.constants.DutyType;
import aero.crewlounge.connect.mvp.db.EventsDataAccess;
import aero.crewlounge.connect.mvp.model.Event;
import aero.crewlounge.connect.mvp.view.activities.EventInfoActivity;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.widget.caldroid.CaldroidFragment;
import aero.crewlounge.connect.util.widget.caldroid.CaldroidGridAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import hirondelle.date4j.DateTime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public class MonthViewCellAdapter extends CaldroidGridAdapter {

    /**
     * Per-cell event lists, index-aligned with datetimeList; getView reads the entry at the same
     * position as the cell's date.
     */
    private ArrayList<ArrayList<Event>> dutiesList;

    /**
     * Display mode from Utils.getDisplayMode; 1 selects the first set of drawables and colours in
     * getView, and any other value selects the alternatives.
     */
    private int mode = 1;

    /**
     * When true, events are placed on days by their local start and end fields; otherwise by their
     * UTC fields.
     */
    private boolean isLocal;

    /**
     * Zone in which prepareData formats event timestamps into day strings; it falls back to UTC
     * when the preference is unset.
     */
    private TimeZone mTimeZone;

    private TimeZone deviceTimezone;

    /**
     * Fragment that starts EventInfoActivity, so the result comes back to that fragment with
     * EVENT_INFO_REQUEST as the request code.
     */
    private Fragment mFragment;

    private Activity mActivity;

    public static final int EVENT_INFO_REQUEST = 1;

    /**
     * isLocal and mTimeZone are read before prepareData because it formats every event with them;
     * mode is read afterwards, since prepareData does not use it.
     */
    public MonthViewCellAdapter(Context context, int month, int year,
                                HashMap<String, Object> caldroidData, HashMap<String, Object> extraData, Fragment fragment, Activity activity) {
        super(context, month, year, caldroidData, extraData);
        this.mFragment = fragment;
        this.mActivity = activity;
        deviceTimezone = TimeZone.getTimeZone(StorageUtils.getStringFromSharedPref(context, "pref_current_timezone", ""));
        isLocal = StorageUtils.getBooleanFromSharedPref(context, "pref_select_airfield_local_time", false);
        mTimeZone = TimeZone.getTimeZone(StorageUtils.getStringFromSharedPref(context, "pref_display_hours_in_timezone", "UTC"));
        prepareData();
        Utils.displayTimeZoneChanged(mActivity);
        mode = Utils.getDisplayMode(activity);
    }

    /**
     * Replacing the base data can change datetimeList, so the per-cell event lists are rebuilt to
     * stay index-aligned with it.
     */
    @Override
    public void setCaldroidData(HashMap<String, Object> caldroidData) {
        super.setCaldroidData(caldroidData);
        prepareData();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cellView = convertView;

        // For reuse
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            cellView = inflater.inflate(R.layout.fragment_month_view_cell, null);
        }

        // Padding is captured here and reapplied just before returning, so the cell's spacing
        // survives the background changes below.
        int topPadding = cellView.getPaddingTop();
        int leftPadding = cellView.getPaddingLeft();
        int bottomPadding = cellView.getPaddingBottom();
        int rightPadding = cellView.getPaddingRight();

        TextView tv1 = (TextView) cellView.findViewById(R.id.tv_date);
        RelativeLayout cell = (RelativeLayout) cellView.findViewById(R.id.custom_cell);
        // Get dateTime of this cell
        DateTime dateTime = this.datetimeList.get(position);
        ArrayList<Event> duty = this.dutiesList.get(position);
        ArrayList<Event> data = new ArrayList<>();

        Resources resources = context.getResources();

        // Shows the day of month only, e.g. 5 for the fifth; the empty-string prefix makes it a
        // String, so setText does not treat the int as a resource id.
        tv1.setText("" + dateTime.getDay());
        // Saturday and Sunday get the weekend drawable and other days the plain cell drawable;
        // mode chooses between the two drawable pairs.
        if (mode == 1) {
            if (dateTime.getWeekDay() == CaldroidFragment.SUNDAY || dateTime.getWeekDay() == CaldroidFragment.SATURDAY) {
                cell.setBackgroundResource(R.drawable.weekend_bg);
            } else {
                cell.setBackgroundResource(R.drawable.cell_bg);
            }
        } else {
            if (dateTime.getWeekDay() == CaldroidFragment.SUNDAY || dateTime.getWeekDay() == CaldroidFragment.SATURDAY) {
                cell.setBackgroundResource(R.drawable.weekend_bg_dark);
            } else {
                cell.setBackgroundResource(R.drawable.cell_bg_dark);
            }
        }

        TextView todayColor = cellView.findViewById(R.id.tv_today_color);
        // First ten characters of the cell's DateTime text; the cell is marked as today only when
        // DATE_MONTH_FORMAT turns the current date into the same string.
        String monthString = dateTime.toString().substring(0, 10);

        Date today = new Date();
        SimpleDateFormat dtFormatTmpMonthDay = DateFormat.DATE_MONTH_FORMAT;
        if (dtFormatTmpMonthDay.format(today).equals(monthString)) {
            todayColor.setVisibility(View.VISIBLE);
            tv1.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.mcc_blue_dark));
            tv1.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
        } else {
            todayColor.setVisibility(View.INVISIBLE);
            tv1.setBackgroundColor(Color.TRANSPARENT);
            // Days from neighbouring months shown in the grid are greyed; in-month days take the
            // mode's text colour.
            if (dateTime.getMonth() != month) {
                tv1.setTextColor(resources.getColor(R.color.caldroid_darker_gray));
            } else if (mode == 1) {
                tv1.setTextColor(ContextCompat.getColor(mActivity, R.color.primary));
            } else {
                tv1.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
            }
        }

        TextView tvEvent1 = (TextView) cellView.findViewById(R.id.tv_event_1);
        TextView tvEvent2 = (TextView) cellView.findViewById(R.id.tv_event_2);
        TextView tvEvent3 = (TextView) cellView.findViewById(R.id.tv_event_3);
        TextView tvEvent4 = (TextView) cellView.findViewById(R.id.tv_event_4);
        TextView tvMore = (TextView) cellView.findViewById(R.id.tvMore);

        ImageView ivDuty1 = (ImageView) cellView.findViewById(R.id.iv_duty_type_1);
        ImageView ivDuty2 = (ImageView) cellView.findViewById(R.id.iv_duty_type_2);
        ImageView ivDuty3 = (ImageView) cellView.findViewById(R.id.iv_duty_type_3);
        ImageView ivDuty4 = (ImageView) cellView.findViewById(R.id.iv_duty_type_4);

        TextView tvChange = (TextView) cellView.findViewById(R.id.tv_change);
        boolean isChanged = false;
        // Any event flagged "1" as changed marks the cell as changed; all visible events are still
        // collected.
        for (Event temp :
                duty) {
            if ("1".equals(temp.getChange())) {
                isChanged = true;
            }
            if (Utils.showHideEvent(mActivity, temp.getDutyType())) {
                data.add(temp);
            }
        }

        if (isChanged) {
            tvChange.setVisibility(View.VISIBLE);
        } else {
            tvChange.setVisibility(View.GONE);
        }

        // Only the first visible event can be reached by tapping. The listener reads data, a list
        // built fresh in this call, so each reused view opens its own cell's event.
        if (data.size() > 0) {
            setEventTextViews(data.get(0), tvEvent1, ivDuty1);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, EventInfoActivity.class);
                    i.putExtra("roster.eventinfoactivity.key.EVENT_ID", data.get(0).getEventID());
                    mFragment.startActivityForResult(i, EVENT_INFO_REQUEST);
                }
            });
        } else {
            // setOnClickListener(null) still marks the view clickable, so clickability is cleared
            // explicitly to keep an empty, reused cell from reacting to taps.
            cell.setOnClickListener(null);
            cell.setClickable(false);
            clearEventTextViews(tvEvent1, ivDuty1);
        }
        // Slots two to four are filled or cleared the same way; clearing matters because a reused
        // view may still show a previous cell's events.
        if (data.size() > 1) {
            setEventTextViews(data.get(1), tvEvent2, ivDuty2);
        } else {
            clearEventTextViews(tvEvent2, ivDuty2);
        }
        if (data.size() > 2) {
            setEventTextViews(data.get(2), tvEvent3, ivDuty3);
        } else {
            clearEventTextViews(tvEvent3, ivDuty3);
        }
        if (data.size() > 3) {
            setEventTextViews(data.get(3), tvEvent4, ivDuty4);
        } else {
            clearEventTextViews(tvEvent4, ivDuty4);
        }
        // Events beyond the four slots are counted; e.g. six visible events fill all four slots
        // and show "2 more...".
        if (data.size() > 4) {
            tvMore.setVisibility(View.VISIBLE);
            tvMore.setText(String.valueOf(data.size() - 4) + " more...");
            if (mode == 1) {
                tvMore.setTextColor(ContextCompat.getColor(mActivity, R.color.primary));
            } else {
                tvMore.setTextColor(ContextCompat.getColor(mActivity, R.color.mcc_grey_light_light_theme));
            }
        } else {
            tvMore.setVisibility(View.GONE);
        }

        cellView.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);

        return cellView;
    }

    private void prepareData() {
        TimeZone utcTimezone = TimeZone.getTimeZone("UTC");
        TimeZone currentTimezone = mTimeZone;
        // The pattern yields the same form as date4j's "YYYYMMDD" below, e.g. 20240305 both ways,
        // which is what makes the string comparisons follow calendar order.
        SimpleDateFormat dtFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        dtFormat.setTimeZone(currentTimezone);
        dutiesList = new ArrayList<>();
        ArrayList<ArrayList<Event>> result = new ArrayList<>();
        int size = this.datetimeList.size();
        EventsDataAccess eventDA = new EventsDataAccess(context);
        // With six or fewer cells there is no index 6 to take the month from, so dutiesList stays
        // empty.
        if(size<=6){
            return;
        }
        // The cell at index 6 always lies in the displayed month
        DateTime dateTimeTemp = this.datetimeList.get(6);
        String currentMonthString = dateTimeTemp.format("YYYYMM");
        // One query, keyed by the month of cell 6 as YYYYMM, supplies the events tested against
        // every cell of the grid.
        ArrayList<Event> eventsMonthList = eventDA.getEventsMonth(currentMonthString);

        for (DateTime dateTime :
                datetimeList) {
            ArrayList<Event> finalList = new ArrayList<>();
            String dateTimeString = dateTime.format("YYYYMMDD");

            for (Event temp :
                    eventsMonthList) {
                String eventDateTimeStart;
                String eventDateTimeEnd;
                if (!isLocal) {
                     // Both start and end are formatted in mTimeZone, whichever pair of fields
                     // isLocal selects.
                     eventDateTimeStart = dtFormat.format(getDate(temp.getStartUTC()));
                     eventDateTimeEnd = dtFormat.format(getDate(temp.getEndUTC()));
                } else {
                    eventDateTimeStart = dtFormat.format(getDate(temp.getStartLocal()));
                    eventDateTimeEnd = dtFormat.format(getDate(temp.getEndLocal()));
                }

                // Scanning stops once an event starts after this cell's day, which relies on the
                // month's events arriving in ascending start order.
                if (dateTimeString.compareTo(eventDateTimeStart) < 0)
                    break;
                // Hotel events are listed on every day from their start day through their end day
                // inclusive, e.g. a stay from 20240303 to 20240306 appears on the 3rd to the 6th.
                // Other events appear only on their start day, and FDP events are never listed.
                if (dateTimeString.compareTo(eventDateTimeStart) >= 0 && dateTimeString.compareTo(eventDateTimeEnd) <= 0 && temp.getDutyType() == DutyType.HOTEL)
                    finalList.add(temp);
                else if (dateTimeString.compareTo(eventDateTimeStart) == 0 && temp.getDutyType() != DutyType.FDP)
                    finalList.add(temp);
            }

            result.add(finalList);
        }
        dutiesList = result;
        Log.d("prepare", "finish");
    }

    /**
     * Event times are in seconds; multiplying by 1000 in long arithmetic gives the milliseconds
     * Calendar expects. The calendar's zone does not change the returned instant, because day
     * formatting happens later with dtFormat.
     */
    private Date getDate(long time) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(time * 1000);
        return calendar.getTime();
    }

    /**
     * Flights and deadheads show "departure - destination" and the other listed types show their
     * event code, each shortened by unescape. The icon, its background and the text colour follow
     * the duty type. A type not listed leaves those three unchanged, while the text background is
     * still set from getEventColor.
     */
    private void setEventTextViews(Event event, TextView tv, ImageView iv) {
        switch (event.getDutyType()) {
            case DutyType.FLIGHT:
                iv.setImageResource(R.drawable.ic_duty_flight);
                iv.setBackgroundResource(R.color.list_item_flight);
                tv.setTextColor(context.getResources().getColor(R.color.list_item_flight));
                tv.setText(unescape(event.getDeparture() + " - " + event.getDestination()));
                break;
            case DutyType.DEADHEAD:
                iv.setImageResource(R.drawable.ic_duty_deadhead);
                iv.setBackgroundResource(R.color.list_item_duty_deadhead);
                tv.setTextColor(context.getResources().getColor(R.color.list_item_duty_deadhead));
                tv.setText(unescape(event.getDeparture() + " - " + event.getDestination()));
                break;
            case DutyType.SIMULATOR:
                iv.setImageResource(R.drawable.ic_duty_simulator);
                iv.setBackgroundResource(R.color.list_item_duty_simulator);
                tv.setTextColor(context.getResources().getColor(R.color.list_item_duty_simulator));
                tv.setText(unescape(event.getEventCode()));
                break;
            case DutyType.OTHER:
                iv.setImageResource(R.drawable.ic_duty_other);
                iv.setBackgroundResource(R.color.list_item_duty_other);
                tv.setTextColor(context.getResources().getColor(R.color.list_item_duty_other));
                tv.setText(unescape(event.getEventCode()));
                break;
            case DutyType.ALL_DAY_EVENT:
                iv.setImageResource(R.drawable.ic_duty_all_day_event);
                iv.setBackgroundResource(R.color.list_item_duty_all_day_event);
                tv.setTextColor(context.getResources().getColor(R.color.list_item_duty_all_day_event));
                tv.setText(unescape(event.getEventCode()));
                break;
            case DutyType.ALL_DAY_OFF:
                iv.setImageResource(R.drawable.ic_duty_all_day_off);
                iv.setBackgroundResource(R.color.list_item_duty_all_day_off);
                tv.setTextColor(context.getResources().getColor(R.color.list_item_duty_all_day_off));
                tv.setText(unescape(event.getEventCode()));
                break;
            case DutyType.HOTEL:
                iv.setImageResource(R.drawable.ic_duty_hotel);
                iv.setBackgroundResource(R.color.list_item_duty_hotel);
                tv.setTextColor(context.getResources().getColor(R.color.list_item_duty_hotel));
                tv.setText(unescape(event.getEventCode()));
                break;
        }

        tv.setBackgroundColor(getEventColor(event));
    }

    /**
     * Resets a slot fully, including the icon background (resource 0 removes it), so a reused cell
     * shows no stale event.
     */
    private void clearEventTextViews(TextView tv, ImageView iv) {
        tv.setText("");
        tv.setBackgroundColor(Color.TRANSPARENT);
        iv.setImageDrawable(null);
        iv.setBackgroundResource(0);
    }

    /**
     * Picks a base colour by duty type, with simulator and FDP varying by display mode, then
     * scales its alpha by 0.33 in mode 1 and by 0.66 otherwise. A type not listed keeps 0, which
     * stays fully transparent.
     */
    private int getEventColor(Event event) {
        int tempColor = 0;
        switch (event.getDutyType()) {
            case DutyType.FLIGHT:
                tempColor = ContextCompat.getColor(mActivity, R.color.list_item_flight);
                break;
            case DutyType.ALL_DAY_OFF:
                tempColor = ContextCompat.getColor(mActivity, R.color.list_item_duty_all_day_off);
                break;
            case DutyType.ALL_DAY_EVENT:
                tempColor = ContextCompat.getColor(mActivity, R.color.list_item_duty_all_day_event);
                break;
            case DutyType.SIMULATOR:
                if (Utils.getDisplayMode(mActivity) == 1)
                    tempColor = ContextCompat.getColor(mActivity, R.color.list_item_duty_simulator);
                else
                    tempColor = ContextCompat.getColor(mActivity, R.color.mcc_sim_dark);
                break;
            case DutyType.DEADHEAD:
                tempColor = ContextCompat.getColor(mActivity, R.color.list_item_duty_deadhead);
                break;
            case DutyType.OTHER:
                tempColor = ContextCompat.getColor(mActivity, R.color.list_item_duty_other);
                break;
            case DutyType.HOTEL:
                tempColor = ContextCompat.getColor(mActivity, R.color.list_item_duty_hotel);
                break;
            case DutyType.FDP:
                if (Utils.getDisplayMode(mActivity) == 1)
                    tempColor = ContextCompat.getColor(mActivity, R.color.list_item_duty_flight);
                else
                    tempColor = ContextCompat.getColor(mActivity, R.color.mcc_cyan);
                break;
        }
        if (Utils.getDisplayMode(mActivity) == 1) {
            return adjustAlpha(tempColor, 0.33f);
        } else {
            return adjustAlpha(tempColor, 0.66f);
        }
    }

    /**
     * Only alpha changes; e.g. an opaque colour (alpha 255) scaled by 0.33 gets alpha round(84.15)
     * = 84, and scaled by 0.66 gets 168.
     */
    private int adjustAlpha(int color, float factor) {
        int alpha = Math.round(Color.alpha(color) * factor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * A null input gives an empty string rather than failing.
     */
    private String unescape(String string) {
        if (string == null) {
            return "";
        }
        // convert "\n" and "\t" escape char into real New Line, Tab
        string = string.replaceAll("\\\\n", "\\\n");
        string = string.replaceAll("\\\\t", "\\\t");

        // Text longer than nine characters keeps its first eight plus "...", e.g. "EGLL - KJFK"
        // (11 characters) becomes "EGLL - K..."; "LHR - JFK" (exactly nine) is left whole.
        if (string.length() > 9) {
            string = string.substring(0, 8) + "...";
        }
        return string;
    }
}
