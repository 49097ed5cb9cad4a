/*
 * Builds a month calendar in code inside a DialogFragment: a title bar with arrow buttons, a row
 * of weekday names and a ViewPager of seven-column day grids. The pager moves over virtual page
 * numbers that start at OFFSET. Four grid views are reused in turn, and each virtual position maps
 * to grid position % NUMBER_OF_PAGES. month and year always hold the month of currentPage. On each
 * page change the new month is worked out from the step, the shown page and its two neighbours get
 * adapters for their months, and the listener is told.
 */
package aero.crewlounge.connect.util.widget.caldroid;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.util.widget.infiniteviewpager.InfinitePagerAdapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import hirondelle.date4j.DateTime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * A month calendar: a title with previous / next arrows, the weekday names and a grid of days.
 * Swiping the grid (when enabled) or tapping an arrow moves one month back or forward, without
 * an end. The grid cells come from getNewDatesGridAdapter, which subclasses override to draw
 * their own cells.
 * <p>
 * Arguments: "month" (1-12), "year", "enableSwipe", "sixWeeksInCalendar" and "startDayOfWeek"
 * (SUNDAY ... SATURDAY). Weekday numbers follow date4j: SUNDAY = 1 to SATURDAY = 7.
 */
public class CaldroidFragment extends DialogFragment {
    public static final int SUNDAY = 1;
    public static final int MONDAY = 2;
    public static final int TUESDAY = 3;
    public static final int WEDNESDAY = 4;
    public static final int THURSDAY = 5;
    public static final int FRIDAY = 6;
    public static final int SATURDAY = 7;

    public static final String MONTH = "month";
    public static final String YEAR = "year";
    public static final String ENABLE_SWIPE = "enableSwipe";
    public static final String SIX_WEEKS_IN_CALENDAR = "sixWeeksInCalendar";
    public static final String START_DAY_OF_WEEK = "startDayOfWeek";

    /* The grid pages are reused in turn; the middle virtual page shows the starting month. */
    private static final int NUMBER_OF_PAGES = 4;
    /**
     * 4000 is a multiple of NUMBER_OF_PAGES, so the starting month lands on grid 0 and its
     * neighbours on grids 3 and 1, with about 4000 backward steps before position 0.
     */
    private static final int OFFSET = 1000 * NUMBER_OF_PAGES;

    /**
     * Stays -1 until onCreateView reads the arguments; month is 1-based, as in date4j.
     */
    protected int month = -1;
    protected int year = -1;
    protected int startDayOfWeek = SUNDAY;
    protected boolean enableSwipe = true;
    protected boolean sixWeeksInCalendar = true;

    /**
     * Values the subclass hands to its grid adapters.
     */
    protected HashMap<String, Object> extraData = new HashMap<>();
    /**
     * One map shared with every grid adapter; getCaldroidData rewrites its entries before handing
     * it out.
     */
    protected HashMap<String, Object> caldroidData = new HashMap<>();

    private Button leftArrowButton;
    private Button rightArrowButton;
    private TextView monthTitleTextView;
    private ViewPager dateViewPager;
    private final GridView[] gridViews = new GridView[NUMBER_OF_PAGES];
    private final CaldroidGridAdapter[] gridAdapters = new CaldroidGridAdapter[NUMBER_OF_PAGES];
    /* The virtual page shown now. */
    private int currentPage = OFFSET;
    /**
     * Optional; every call site checks for null, so calendar events are dropped when none is set.
     */
    private CaldroidListener caldroidListener;

    public void setCaldroidListener(CaldroidListener caldroidListener) {
        this.caldroidListener = caldroidListener;
    }

    /**
     * The view getters return null until onCreateView has run.
     */
    public Button getLeftArrowButton() {
        return leftArrowButton;
    }

    public Button getRightArrowButton() {
        return rightArrowButton;
    }

    public TextView getMonthTitleTextView() {
        return monthTitleTextView;
    }

    /**
     * The settings every grid adapter reads: the first weekday and whether six weeks are shown.
     */
    public HashMap<String, Object> getCaldroidData() {
        // Writing the fields in on each call means adapters holding this same map see the current
        // values when they next rebuild.
        caldroidData.put(START_DAY_OF_WEEK, startDayOfWeek);
        caldroidData.put(SIX_WEEKS_IN_CALENDAR, sixWeeksInCalendar);
        return caldroidData;
    }

    /**
     * The adapter for the page of the given month (1-12); subclasses return their own.
     */
    public CaldroidGridAdapter getNewDatesGridAdapter(int month, int year) {
        // Called from setPageMonths whenever a grid needs a month it does not yet have; it uses
        // getActivity(), so it belongs to the time the fragment is attached.
        return new CaldroidGridAdapter(getActivity(), month, year, getCaldroidData(), extraData);
    }

    /**
     * Stores the month shown and the settings under key, so a new calendar can start from them.
     */
    public void saveStatesToKey(Bundle outState, String key) {
        // Uses the same keys that retrieveInitialArgs reads, so the stored bundle can serve as the
        // arguments of a new fragment.
        Bundle states = new Bundle();
        states.putInt(MONTH, month);
        states.putInt(YEAR, year);
        states.putInt(START_DAY_OF_WEEK, startDayOfWeek);
        states.putBoolean(ENABLE_SWIPE, enableSwipe);
        states.putBoolean(SIX_WEEKS_IN_CALENDAR, sixWeeksInCalendar);
        outState.putBundle(key, states);
    }

    /**
     * Gives the current settings to every page and redraws the grids.
     */
    public void refreshView() {
        // Null before onCreateView and after onDestroyView, when there are no views to update.
        if (dateViewPager == null) {
            return;
        }
        refreshMonthTitle();
        HashMap<String, Object> data = getCaldroidData();
        // Only adapters already made are updated: setCaldroidData rebuilds their dates with the
        // new first weekday or week count, and notifyDataSetChanged redraws the grid.
        for (CaldroidGridAdapter adapter : gridAdapters) {
            if (adapter != null) {
                adapter.setCaldroidData(data);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void retrieveInitialArgs() {
        Bundle args = getArguments();
        // Defaults to today's month, and Calendar.MONTH counts from 0, hence the + 1. This runs on
        // each onCreateView, so a recreated view starts again from the arguments rather than the
        // month last shown.
        Calendar now = Calendar.getInstance();
        month = now.get(Calendar.MONTH) + 1;
        year = now.get(Calendar.YEAR);
        if (args != null) {
            month = args.getInt(MONTH, month);
            year = args.getInt(YEAR, year);
            startDayOfWeek = args.getInt(START_DAY_OF_WEEK, SUNDAY);
            // An out-of-range first weekday falls back to Sunday, while month and year are taken
            // as given.
            if (startDayOfWeek < SUNDAY || startDayOfWeek > SATURDAY) {
                startDayOfWeek = SUNDAY;
            }
            enableSwipe = args.getBoolean(ENABLE_SWIPE, true);
            sixWeeksInCalendar = args.getBoolean(SIX_WEEKS_IN_CALENDAR, true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        retrieveInitialArgs();
        Context context = getActivity();

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        leftArrowButton = new Button(context);
        leftArrowButton.setText("\u2039");
        rightArrowButton = new Button(context);
        rightArrowButton.setText("\u203A");
        monthTitleTextView = new TextView(context);
        monthTitleTextView.setGravity(Gravity.CENTER);
        monthTitleTextView.setTextColor(Color.BLACK);
        titleBar.addView(leftArrowButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleBar.addView(monthTitleTextView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(rightArrowButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        GridView weekdayGridView = new GridView(context);
        weekdayGridView.setNumColumns(7);
        weekdayGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        weekdayGridView.setAdapter(new WeekdayArrayAdapter(context, android.R.layout.simple_list_item_1, getDaysOfWeek()));
        // The weekday names are written in WeekdayArrayAdapter.textColor (white).
        weekdayGridView.setBackgroundColor(ContextCompat.getColor(context, R.color.primary));
        root.addView(weekdayGridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        for (int i = 0; i < NUMBER_OF_PAGES; i++) {
            GridView grid = new GridView(context);
            grid.setNumColumns(7);
            grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            // All four grids share this logic; toDate reads the date from the adapter of whichever
            // grid was tapped.
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (caldroidListener != null) {
                        caldroidListener.onSelectDate(toDate(parent, position), view);
                    }
                }
            });
            grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    if (caldroidListener != null) {
                        caldroidListener.onLongClickDate(toDate(parent, position), view);
                    }
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
            gridViews[i] = grid;
        }

        // With enableSwipe false the pager ignores touches, but setCurrentItem from the arrows
        // still changes page; the flag is read on every event, so a later change takes effect at
        // once.
        dateViewPager = new ViewPager(context) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return enableSwipe && super.onInterceptTouchEvent(ev);
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                return enableSwipe && super.onTouchEvent(ev);
            }
        };
        dateViewPager.setAdapter(new InfinitePagerAdapter(new MonthPagerAdapter()));
        currentPage = OFFSET;
        // The grids get their adapters before the pager shows the first page. The page-change
        // listener is added only after the jump to OFFSET, so that jump does not pass through
        // onMonthPageSelected and shift the month.
        setPageMonths(currentPage);
        dateViewPager.setCurrentItem(currentPage, false);
        dateViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onMonthPageSelected(position);
            }
        });
        // Height 0 with weight 1 gives the pager all the space left under the title and weekday
        // rows.
        root.addView(dateViewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        leftArrowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is an animated page change; onPageSelected then updates month, title and
                // neighbours just as a swipe would.
                dateViewPager.setCurrentItem(currentPage - 1);
            }
        });
        rightArrowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateViewPager.setCurrentItem(currentPage + 1);
            }
        });
        refreshMonthTitle();
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (caldroidListener != null) {
            caldroidListener.onCaldroidViewCreated();
            // Runs once the view exists and reports the starting month.
            caldroidListener.onChangeMonth(month, year);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Marks the views gone so refreshView does nothing; the grid adapters stay, and
        // setPageMonths reuses them when a new view shows the same months.
        dateViewPager = null;
    }

    /**
     * Shows the month of the selected page and gives the pages on either side their months, so a
     * swipe in either direction lands on a ready grid.
     */
    private void onMonthPageSelected(int position) {
        // month and year still belong to the previous currentPage, so they are stepped before
        // currentPage is updated. Example: December 2021 at page 4000 and a selection of 4001 give
        // delta 1 and January 2022, while a jump to 3998 gives delta -2 and October 2021. The day
        // is 1, so the FirstDay overflow rule never comes into play.
        DateTime shown = DateTime.forDateOnly(year, month, 1);
        int delta = position - currentPage;
        shown = delta >= 0 ? shown.plus(0, delta, 0, 0, 0, 0, 0, DateTime.DayOverflow.FirstDay)
                : shown.minus(0, -delta, 0, 0, 0, 0, 0, DateTime.DayOverflow.FirstDay);
        month = shown.getMonth();
        year = shown.getYear();
        currentPage = position;
        setPageMonths(position);
        refreshMonthTitle();
        if (caldroidListener != null) {
            caldroidListener.onChangeMonth(month, year);
        }
    }

    /**
     * Gives the page at position the current month and its neighbours the months before and
     * after.
     */
    private void setPageMonths(int position) {
        DateTime current = DateTime.forDateOnly(year, month, 1);
        for (int delta = -1; delta <= 1; delta++) {
            DateTime pageMonth = delta < 0
                    ? current.minus(0, 1, 0, 0, 0, 0, 0, DateTime.DayOverflow.FirstDay)
                    : delta > 0 ? current.plus(0, 1, 0, 0, 0, 0, 0, DateTime.DayOverflow.FirstDay) : current;
            // Example: position 4001 fills grids 0, 1 and 2 with the months before, of and after;
            // grid 3 keeps what it had until a later step reaches it.
            int index = (position + delta) % NUMBER_OF_PAGES;
            CaldroidGridAdapter adapter = gridAdapters[index];
            // An adapter that already holds the right month is kept, so stepping back and forth
            // does not rebuild it.
            if (adapter == null || adapter.month != pageMonth.getMonth() || adapter.year != pageMonth.getYear()) {
                adapter = getNewDatesGridAdapter(pageMonth.getMonth(), pageMonth.getYear());
                gridAdapters[index] = adapter;
            }
            gridViews[index].setAdapter(adapter);
        }
    }

    private void refreshMonthTitle() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // clear() drops the time fields of now, and month - 1 converts to Calendar's 0-based
        // months; July 2021 shows as JULY 2021 in an English locale.
        calendar.set(year, month - 1, 1);
        monthTitleTextView.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault())
                .format(calendar.getTime()).toUpperCase(Locale.getDefault()));
    }

    /**
     * Short weekday names starting with startDayOfWeek.
     */
    private ArrayList<String> getDaysOfWeek() {
        ArrayList<String> list = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("EEE", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        // Calendar numbers weekdays from Sunday = 1, the same as date4j.
        calendar.set(Calendar.DAY_OF_WEEK, startDayOfWeek);
        // Setting DAY_OF_WEEK moves to that weekday within the current week, and stepping seven
        // days from it yields each name once, e.g. MON, TUE ... SUN for MONDAY in English.
        for (int i = 0; i < 7; i++) {
            list.add(format.format(calendar.getTime()).toUpperCase(Locale.getDefault()));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }

    private Date toDate(AdapterView<?> parent, int position) {
        // Requires the grid's adapter to be a CaldroidGridAdapter; position indexes its
        // datetimeList directly.
        DateTime dateTime = ((CaldroidGridAdapter) parent.getAdapter()).datetimeList.get(position);
        Calendar calendar = Calendar.getInstance();
        // The result is local midnight of the tapped day, with no time left over from now.
        calendar.clear();
        calendar.set(dateTime.getYear(), dateTime.getMonth() - 1, dateTime.getDay());
        return calendar.getTime();
    }

    /**
     * The real pages of the endless pager: the grid views, reused in turn.
     */
    private class MonthPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return NUMBER_OF_PAGES;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            GridView grid = gridViews[position];
            // A view can have only one parent, so a grid still attached from an earlier
            // instantiate is detached before it is added.
            if (grid.getParent() != null) {
                ((ViewGroup) grid.getParent()).removeView(grid);
            }
            container.addView(grid);
            return grid;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The grid itself is the page key returned by instantiateItem.
            return view == object;
        }
    }
}
