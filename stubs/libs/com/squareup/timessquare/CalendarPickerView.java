/*
 * Stand-in for android-times-square (com.squareup:android-times-square), in the modified form the
 * app was built against; the stock 1.6.5 on Maven Central lacks members the app calls
 * (init(Date, Date, boolean), setFirstDayOfWeek, setTitleTextStyle, setTextSize, setWeekDayColor,
 * setWeekDayBgColor). Only the members the app calls: a scrolling list of months, each a title, a
 * weekday header and the weeks of CalendarCellViews, styled by the decorators.
 */
package com.squareup.timessquare;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CalendarPickerView extends ListView {

    private static final int MAX_WEEKS = 6;

    /** Gets a tapped day first; returning true stops the calendar's own handling of the tap. */
    public interface CellClickInterceptor {
        boolean onCellClicked(Date date);
    }

    private final MonthAdapter adapter = new MonthAdapter();
    /** Zone, locale and first weekday of every date computation; set up again by init(). */
    private Calendar baseCalendar = Calendar.getInstance();
    private Date minDate;
    private Date maxDate;
    private Date selectedDate;
    private int monthCount;
    private boolean smoothScroll;
    private boolean firstDayIsMonday = false;
    private List<CalendarCellDecorator> decorators;
    private CellClickInterceptor cellClickInterceptor;
    private int titleTextColor = Color.DKGRAY;
    private Typeface titleTypeface;
    private boolean titleBold;
    private int dayTextSize = 14;
    private int weekDayColor = Color.DKGRAY;
    private int weekDayBgColor = Color.TRANSPARENT;

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
        setDividerHeight(0);
        setAdapter(adapter);
    }

    /**
     * Shows the months from the one holding minDate up to the one holding the last day before
     * maxDate; days outside [minDate, maxDate) cannot be selected. Dates are computed in the
     * default time zone as it is now.
     *
     * @param smoothScroll whether scrolling to the selected month is animated
     */
    public FluentInitializer init(Date minDate, Date maxDate, boolean smoothScroll) {
        if (minDate == null || maxDate == null || !minDate.before(maxDate)) {
            throw new IllegalArgumentException("minDate must be before maxDate: " + minDate + " " + maxDate);
        }
        this.baseCalendar = Calendar.getInstance();
        this.baseCalendar.setFirstDayOfWeek(firstDayIsMonday ? Calendar.MONDAY : Calendar.SUNDAY);
        this.minDate = minDate;
        this.maxDate = maxDate;
        this.smoothScroll = smoothScroll;
        this.selectedDate = null;

        Calendar first = monthStart(minDate);
        Calendar last = monthStart(new Date(maxDate.getTime() - 1));
        monthCount = (last.get(Calendar.YEAR) - first.get(Calendar.YEAR)) * 12
                + last.get(Calendar.MONTH) - first.get(Calendar.MONTH) + 1;
        adapter.notifyDataSetChanged();
        scrollToDate(new Date());
        return new FluentInitializer();
    }

    public class FluentInitializer {

        /** Selects the date and scrolls to its month. */
        public FluentInitializer withSelectedDate(Date date) {
            // A null date, or one outside [minDate, maxDate), is dropped silently here and the
            // same initializer is returned. times-square's withSelectedDate throws
            // IllegalArgumentException for both.
            if (date != null && isSelectable(date)) {
                selectedDate = date;
                adapter.notifyDataSetChanged();
                scrollToDate(date);
            }
            return this;
        }
    }

    /** Weeks start on Monday when true, otherwise on Sunday. */
    public void setFirstDayOfWeek(boolean isMonday) {
        firstDayIsMonday = isMonday;
        baseCalendar.setFirstDayOfWeek(isMonday ? Calendar.MONDAY : Calendar.SUNDAY);
        adapter.notifyDataSetChanged();
    }

    /**
     * Style of the month titles.
     *
     * @param typeface    the title typeface, or null for the default
     * @param bold        bold titles
     * @param displayMode 1 for the light theme (dark titles), otherwise the dark theme (light
     *                    titles)
     */
    public void setTitleTextStyle(Context context, Typeface typeface, boolean bold, int displayMode) {
        titleTypeface = typeface;
        titleBold = bold;
        titleTextColor = displayMode == 1 ? Color.DKGRAY : Color.WHITE;
        adapter.notifyDataSetChanged();
    }

    /** Text size of the day numbers, in sp. */
    public void setTextSize(int sizeSp) {
        dayTextSize = sizeSp;
        adapter.notifyDataSetChanged();
    }

    /** Text colour of the weekday header. */
    public void setWeekDayColor(int color) {
        weekDayColor = color;
        adapter.notifyDataSetChanged();
    }

    /** Background colour of the weekday header. */
    public void setWeekDayBgColor(int color) {
        weekDayBgColor = color;
        adapter.notifyDataSetChanged();
    }

    /** The decorators in use, or null when none were set. */
    public List<CalendarCellDecorator> getDecorators() {
        return decorators;
    }

    public void setDecorators(List<CalendarCellDecorator> decorators) {
        this.decorators = decorators;
        adapter.notifyDataSetChanged();
    }

    public void setCellClickInterceptor(CellClickInterceptor listener) {
        cellClickInterceptor = listener;
    }

    private void onCellClicked(Date date) {
        if (cellClickInterceptor != null && cellClickInterceptor.onCellClicked(date)) {
            return;
        }
        // In this stub a tap on a day outside the range is simply ignored. times-square instead
        // passes it to its OnInvalidDateSelectedListener, which by default shows a toast.
        if (isSelectable(date)) {
            selectedDate = date;
            adapter.notifyDataSetChanged();
        }
    }

    private boolean isSelectable(Date date) {
        return minDate != null && !date.before(minDate) && date.before(maxDate);
    }

    private void scrollToDate(Date date) {
        if (minDate == null || !isSelectable(date)) {
            return;
        }
        Calendar first = monthStart(minDate);
        Calendar target = monthStart(date);
        int index = (target.get(Calendar.YEAR) - first.get(Calendar.YEAR)) * 12
                + target.get(Calendar.MONTH) - first.get(Calendar.MONTH);
        if (smoothScroll) {
            smoothScrollToPosition(index);
        } else {
            setSelection(index);
        }
    }

    private Calendar monthStart(Date date) {
        Calendar cal = (Calendar) baseCalendar.clone();
        cal.setTime(date);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    private static boolean sameDay(Calendar cal, Date date) {
        if (date == null) {
            return false;
        }
        Calendar other = (Calendar) cal.clone();
        other.setTime(date);
        return cal.get(Calendar.YEAR) == other.get(Calendar.YEAR)
                && cal.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    private class MonthAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return monthCount;
        }

        @Override
        public Object getItem(int position) {
            Calendar month = monthStart(minDate);
            month.add(Calendar.MONTH, position);
            return month.getTime();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MonthView view = convertView instanceof MonthView ? (MonthView) convertView : new MonthView(getContext());
            Calendar month = monthStart(minDate);
            month.add(Calendar.MONTH, position);
            view.bind(month);
            return view;
        }
    }

    /** One month: title, weekday header and up to six weeks of cells. */
    private class MonthView extends LinearLayout {

        private final TextView title;
        private final LinearLayout header;
        private final LinearLayout[] weeks = new LinearLayout[MAX_WEEKS];
        private final CalendarCellView[][] cells = new CalendarCellView[MAX_WEEKS][7];

        MonthView(Context context) {
            super(context);
            setOrientation(VERTICAL);
            title = new TextView(context);
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            title.setPadding(0, dp(12), 0, dp(8));
            addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            header = new LinearLayout(context);
            for (int d = 0; d < 7; d++) {
                TextView day = new TextView(context);
                day.setGravity(Gravity.CENTER);
                day.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                day.setPadding(0, dp(4), 0, dp(4));
                header.addView(day, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
            addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            for (int w = 0; w < MAX_WEEKS; w++) {
                weeks[w] = new LinearLayout(context);
                for (int d = 0; d < 7; d++) {
                    final CalendarCellView cell = new CalendarCellView(context);
                    cell.setOnClickListener(v -> onCellClicked((Date) v.getTag()));
                    cells[w][d] = cell;
                    weeks[w].addView(cell, new LayoutParams(0, dp(48), 1f));
                }
                addView(weeks[w], new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }

        void bind(Calendar month) {
            SimpleDateFormat titleFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
            titleFormat.setTimeZone(month.getTimeZone());
            title.setText(titleFormat.format(month.getTime()));
            title.setTextColor(titleTextColor);
            title.setTypeface(titleTypeface, titleBold ? Typeface.BOLD : Typeface.NORMAL);

            // weekday header, starting on the first day of the week
            SimpleDateFormat dayFormat = new SimpleDateFormat("EEE", Locale.getDefault());
            dayFormat.setTimeZone(month.getTimeZone());
            Calendar cal = (Calendar) month.clone();
            int offset = (cal.get(Calendar.DAY_OF_WEEK) - cal.getFirstDayOfWeek() + 7) % 7;
            cal.add(Calendar.DATE, -offset);
            header.setBackgroundColor(weekDayBgColor);
            Calendar dayName = (Calendar) cal.clone();
            for (int d = 0; d < 7; d++) {
                TextView day = (TextView) header.getChildAt(d);
                day.setText(dayFormat.format(dayName.getTime()));
                day.setTextColor(weekDayColor);
                dayName.add(Calendar.DATE, 1);
            }

            int thisMonth = month.get(Calendar.MONTH);
            for (int w = 0; w < MAX_WEEKS; w++) {
                // a week is shown while it starts in this month (the first one always)
                boolean visible = w == 0 || cal.get(Calendar.MONTH) == thisMonth;
                weeks[w].setVisibility(visible ? VISIBLE : GONE);
                for (int d = 0; d < 7; d++) {
                    CalendarCellView cell = cells[w][d];
                    Date date = cal.getTime();
                    cell.setTag(date);
                    cell.setCurrentMonth(cal.get(Calendar.MONTH) == thisMonth);
                    cell.setBackgroundColor(Color.TRANSPARENT);
                    cell.setBackgroundItemColor(Color.TRANSPARENT);
                    cell.setViewPatternColor(Color.TRANSPARENT);
                    cell.setViewEventColor(Color.TRANSPARENT);
                    cell.setSelectionColor(weekDayColor);
                    cell.setSelected(cell.isCurrentMonth() && sameDay(cal, selectedDate));
                    TextView text = cell.getDayOfMonthTextView();
                    text.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
                    text.setTextSize(TypedValue.COMPLEX_UNIT_SP, dayTextSize);
                    text.setTextColor(cell.isCurrentMonth() ? weekDayColor : Color.LTGRAY);
                    text.setTypeface(Typeface.DEFAULT, sameDay(cal, new Date()) ? Typeface.BOLD : Typeface.NORMAL);
                    text.setVisibility(VISIBLE);
                    if (decorators != null) {
                        for (CalendarCellDecorator decorator : decorators) {
                            decorator.decorate(cell, date);
                        }
                    }
                    // the decorators may have set the item colour; keep the selection outline
                    cell.setSelected(cell.isSelected());
                    cal.add(Calendar.DATE, 1);
                }
            }
        }
    }
}
