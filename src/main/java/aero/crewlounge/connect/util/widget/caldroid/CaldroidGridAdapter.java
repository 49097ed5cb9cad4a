/*
 * Builds the dates for one month page and draws each one as a day-number cell. The first weekday
 * and the week-count setting come from the map the fragment shares. The date list is rebuilt
 * whenever that map is set, and callers then notify the adapter to redraw. Positions index
 * datetimeList directly, which the fragment's tap handling also relies on.
 */
package aero.crewlounge.connect.util.widget.caldroid;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * The cells of one month page: whole weeks from the first to the last day of the month, starting
 * on the configured first weekday, so the grid also shows the end of the month before and the
 * start of the month after. With sixWeeksInCalendar the grid always has six weeks (42 cells).
 * Subclasses draw the cells in getView from datetimeList.
 */
public class CaldroidGridAdapter extends BaseAdapter {
    protected Context context;
    /**
     * Replaced as a whole on each rebuild, never edited in place.
     */
    protected ArrayList<DateTime> datetimeList = new ArrayList<>();
    /* 1-based month and the year of the page. */
    protected int month;
    protected int year;
    protected HashMap<String, Object> caldroidData;
    protected HashMap<String, Object> extraData;
    protected int startDayOfWeek = CaldroidFragment.SUNDAY;
    protected boolean sixWeeksInCalendar = true;
    /**
     * Taken at each rebuild in the default time zone, so the bold mark for today moves only when
     * the data is set again.
     */
    protected DateTime today;

    public CaldroidGridAdapter(Context context, int month, int year,
                               HashMap<String, Object> caldroidData, HashMap<String, Object> extraData) {
        this.context = context;
        this.month = month;
        this.year = year;
        this.caldroidData = caldroidData;
        this.extraData = extraData;
        // Not setCaldroidData: subclasses override it and are not set up yet at this point.
        populateFromCaldroidData();
    }

    /**
     * Takes new settings from the fragment and rebuilds the cells.
     */
    public void setCaldroidData(HashMap<String, Object> caldroidData) {
        // Does not notify observers; refreshView calls notifyDataSetChanged afterwards.
        this.caldroidData = caldroidData;
        populateFromCaldroidData();
    }

    private void populateFromCaldroidData() {
        if (caldroidData != null) {
            Object start = caldroidData.get(CaldroidFragment.START_DAY_OF_WEEK);
            // Missing or wrongly typed entries leave the current setting unchanged.
            if (start instanceof Integer) {
                startDayOfWeek = (Integer) start;
            }
            Object sixWeeks = caldroidData.get(CaldroidFragment.SIX_WEEKS_IN_CALENDAR);
            if (sixWeeks instanceof Boolean) {
                sixWeeksInCalendar = (Boolean) sixWeeks;
            }
        }
        today = DateTime.today(TimeZone.getDefault());
        datetimeList = buildMonthDates(month, year, startDayOfWeek, sixWeeksInCalendar);
    }

    /**
     * The dates shown for a month. For example July 2021 (1 July is a Thursday) with Monday first
     * starts on Monday 28 June.
     */
    static ArrayList<DateTime> buildMonthDates(int month, int year, int startDayOfWeek, boolean sixWeeks) {
        ArrayList<DateTime> dates = new ArrayList<>();
        DateTime first = DateTime.forDateOnly(year, month, 1);
        // Adding 7 keeps the difference non-negative before the modulo: a month starting on Sunday
        // (1) with Saturday (7) first gives 1 day before.
        int daysBefore = (first.getWeekDay() - startDayOfWeek + 7) % 7;
        // Without six weeks the count rounds up to whole weeks: July 2021 with Monday first needs
        // 3 + 31 = 34 cells, so (34 + 6) / 7 * 7 = 35; February 2021 starts on a Monday and fills
        // exactly 28.
        int cells = sixWeeks ? 42 : (daysBefore + first.getNumDaysInMonth() + 6) / 7 * 7;
        DateTime day = first.minusDays(daysBefore);
        for (int i = 0; i < cells; i++) {
            dates.add(day);
            day = day.plusDays(1);
        }
        return dates;
    }

    @Override
    public int getCount() {
        return datetimeList.size();
    }

    @Override
    public Object getItem(int position) {
        return datetimeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A square cell with the day number: grey outside the month, bold for today.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled cell only when it is a SquareTextView, and sets every attribute each
        // time so no value is left over from another date.
        SquareTextView cell = convertView instanceof SquareTextView
                ? (SquareTextView) convertView : new SquareTextView(context);
        DateTime dateTime = datetimeList.get(position);
        cell.setGravity(Gravity.CENTER);
        cell.setText(String.valueOf(dateTime.getDay()));
        cell.setTextColor(dateTime.getMonth() == month ? Color.BLACK : Color.LTGRAY);
        cell.setTypeface(null, dateTime.isSameDayAs(today) ? Typeface.BOLD : Typeface.NORMAL);
        return cell;
    }
}
