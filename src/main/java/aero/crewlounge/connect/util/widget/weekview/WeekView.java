/*
 * Draws a scrollable calendar of day columns against a 24-hour grid and reports taps and the
 * settled first day. Each onDraw measures the time column and the day width, applies any pending
 * date or hour, and asks the MonthLoader for the months around the visible days. buildPieces
 * splits the events into per-day EventPiece blocks, and layoutColumns places overlapping blocks
 * side by side. The draw then paints the grid, the header with its all-day strip and the hour
 * labels, keeping each drawn block's rectangle for hit tests. GestureListener moves two shared
 * values, mDayOffset in days from today and mOriginY in pixels, and hands snaps and flings to the
 * OverScroller that computeScroll plays back frame by frame. The touch code relies on
 * mHeaderHeight, mHeaderColumnWidth and mDayUnit as the last draw measured them.
 */
package aero.crewlounge.connect.util.widget.weekview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * A calendar of several day columns against the 24 hours of the day. Timed events are drawn as
 * blocks in their columns (overlapping events side by side), all-day events in a strip under the
 * day headers. Dragging sideways moves through the days and snaps to whole days (to whole weeks
 * when the first day of the week is kept first); dragging up or down moves through the hours.
 * Events come month by month from the MonthChangeListener.
 */
public class WeekView extends View {

    /**
     * The rectangle is the one the tapped block was drawn in on the last frame, in view
     * coordinates. For an event split at midnight it is the piece on the tapped day, not the whole
     * event.
     */
    public interface EventClickListener {
        void onEventClick(WeekViewEvent event, RectF eventRect);
    }

    /**
     * The time is midnight of the tapped day when the tap lands in the header row, otherwise that
     * day with the hour and minute under the finger.
     */
    public interface EmptyViewClickListener {
        void onEmptyViewClicked(Calendar time);
    }

    /**
     * Called when the first visible day changes.
     *
     * @param leftdays days from the first visible day to today (negative when it is after today)
     */
    public interface OnWeekChangeListener {
        void onChange(int leftdays);
    }

    /**
     * dayKey and dayCalendar use this only on UTC instants, where every day has exactly this many
     * milliseconds.
     */
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    /**
     * Duration in milliseconds of the animation that settles a horizontal drag or fling on its
     * target offset.
     */
    private static final int SNAP_MS = 250;

    /**
     * The axis a drag locks to on its first move; it holds for the rest of the gesture and goes
     * back to NONE on release.
     */
    private enum Direction { NONE, HORIZONTAL, VERTICAL }

    /* One block of an event within one day: the whole event on its day, or a part of an event
     * that runs over midnight. */
    private static class EventPiece {
        WeekViewEvent event;
        int day;
        /**
         * Minutes from midnight, 0 to 1440. A piece that runs on past midnight ends at 1440, and
         * the next day's piece starts at 0.
         */
        int startMinute;
        int endMinute;
        boolean allDay;
        /**
         * Slot of the piece within its group of overlapping pieces; the day width is split into
         * columnCount equal slots.
         */
        int column;
        int columnCount = 1;
        /**
         * Where the piece was drawn on the last frame, or null when it was not drawn, so hidden
         * pieces take no taps.
         */
        RectF rect;
    }

    // Settings
    private int mFirstDayOfWeek = Calendar.MONDAY;
    /**
     * Never below 1, because the setter clamps it; mDayUnit divides by it.
     */
    private int mNumberOfVisibleDays = 3;
    private boolean mShowFirstDayOfWeekFirst;
    private boolean mShowNowLine;
    private int mNowLineColor = Color.RED;
    private int mHeaderColumnBackgroundColor = Color.WHITE;
    private int mHeaderRowBackgroundColor = Color.WHITE;
    private int mDayBackgroundColor = Color.WHITE;
    private int mWeekendBgColor = Color.WHITE;
    private int mHourSeparatorColor = Color.LTGRAY;
    private int mHeaderColumnTextColor = Color.BLACK;
    private final float mHourHeight;
    private final float mPadding;
    private final float mColumnGap;
    private final float mAllDayHeight;

    private DateTimeInterpreter mDateTimeInterpreter;
    /**
     * Null until a month listener is set; until then loadEvents does nothing and no events are
     * drawn.
     */
    private MonthLoader mMonthLoader;
    private OnWeekChangeListener mWeekChangeListener;
    private EventClickListener mEventClickListener;
    private EmptyViewClickListener mEmptyViewClickListener;

    // State
    /* Day offset from today of the first visible column, fractional while scrolling. */
    private float mDayOffset;
    /* Vertical offset of the hour grid, 0 at midnight, negative further down. */
    private float mOriginY;
    /**
     * A date asked for before the view had a width, applied by the next onDraw. It starts as
     * today, so the first frame opens on today.
     */
    private Calendar mPendingDate;
    /**
     * An hour asked for before the header was measured; -1 means none is waiting.
     */
    private double mPendingHour = -1;
    /**
     * Null until the first report, so the first settled frame always reports.
     */
    private Integer mLastReportedFirstDay;
    /**
     * Blocks of the loaded events in load order; taps search this list from the end.
     */
    private final List<EventPiece> mPieces = new ArrayList<>();
    private Direction mDirection = Direction.NONE;
    /**
     * Set by onFling so that the release that follows does not start a second snap over the
     * fling's.
     */
    private boolean mFlinging;
    /* Day offset the running horizontal snap ends on; NaN while the scroller moves vertically. */
    private float mSnapTarget = Float.NaN;

    // Measured while drawing
    private float mHeaderColumnWidth;
    private float mHeaderHeight;
    /**
     * One day's width plus the gap after it, so column i starts at startX + i * mDayUnit. It is 0
     * before the first draw, which the touch code checks before dividing by it.
     */
    private float mDayUnit;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint mEventTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Runs both horizontal snaps, with X in pixels equal to mDayOffset * mDayUnit, and vertical
     * flings, with Y equal to mOriginY.
     */
    private final OverScroller mScroller;
    private final GestureDetector mGestureDetector;

    public WeekView(Context context) {
        this(context, null);
    }

    public WeekView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHourHeight = dp(50);
        mPadding = dp(4);
        mColumnGap = dp(1);
        mAllDayHeight = dp(22);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mEventTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        mScroller = new OverScroller(context);
        mGestureDetector = new GestureDetector(context, new GestureListener());
        mPendingDate = Calendar.getInstance();
    }

    /**
     * Turns dp into pixels for this screen's density; for example, 4 dp is 8 px at density 2.
     */
    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    // ---- Settings used by the roster screens ----

    public void setFirstDayOfWeek(int firstDayOfWeek) {
        // Takes a Calendar day constant. The current offset stays put; goToDate and the week snap
        // use the new value from then on.
        mFirstDayOfWeek = firstDayOfWeek;
        invalidate();
    }

    public void setNumberOfVisibleDays(int numberOfVisibleDays) {
        mNumberOfVisibleDays = Math.max(1, numberOfVisibleDays);
        invalidate();
    }

    /**
     * With true, scrolling snaps so that the first visible column is the first day of a week.
     */
    public void setShowFirstDayOfWeekFirst(boolean showFirstDayOfWeekFirst) {
        mShowFirstDayOfWeekFirst = showFirstDayOfWeekFirst;
        invalidate();
    }

    public void setShowNowLine(boolean showNowLine) {
        mShowNowLine = showNowLine;
        invalidate();
    }

    public void setNowLineColor(int nowLineColor) {
        mNowLineColor = nowLineColor;
        invalidate();
    }

    public void setHeaderColumnBackgroundColor(int color) {
        mHeaderColumnBackgroundColor = color;
        invalidate();
    }

    public void setHeaderRowBackgroundColor(int color) {
        mHeaderRowBackgroundColor = color;
        invalidate();
    }

    public void setDayBackgroundColor(int color) {
        mDayBackgroundColor = color;
        invalidate();
    }

    /**
     * Background of the Saturday and Sunday columns.
     */
    public void setWeekendBgColor(int color) {
        mWeekendBgColor = color;
        invalidate();
    }

    public void setHourSeparatorColor(int color) {
        mHourSeparatorColor = color;
        invalidate();
    }

    /**
     * Color of the hour labels, the day headers and the event texts.
     */
    public void setHeaderColumnTextColor(int color) {
        mHeaderColumnTextColor = color;
        invalidate();
    }

    public void setDateTimeInterpreter(DateTimeInterpreter dateTimeInterpreter) {
        mDateTimeInterpreter = dateTimeInterpreter;
        invalidate();
    }

    /**
     * The old blocks are dropped with the old loader, so nothing from the previous source is drawn
     * before the next onDraw loads again.
     */
    public void setMonthChangeListener(MonthLoader.MonthChangeListener listener) {
        mMonthLoader = new MonthLoader(listener);
        mPieces.clear();
        invalidate();
    }

    public void setOnWeekChangeListener(OnWeekChangeListener listener) {
        mWeekChangeListener = listener;
    }

    public void setOnEventClickListener(EventClickListener listener) {
        mEventClickListener = listener;
    }

    public void setEmptyViewClickListener(EmptyViewClickListener listener) {
        mEmptyViewClickListener = listener;
    }

    // ---- Navigation ----

    /**
     * Shows the given day in the first column (or the first day of its week when the first day
     * of the week is kept first).
     */
    public void goToDate(Calendar date) {
        // Stops a running snap or fling first, since computeScroll would otherwise keep
        // overwriting the new offset.
        mScroller.forceFinished(true);
        // The width is 0 before layout. A copy is kept so that later changes to the caller's
        // calendar do not move the target, and onDraw calls back here once the view is measured.
        if (getWidth() == 0) {
            mPendingDate = (Calendar) date.clone();
            return;
        }
        mPendingDate = null;
        // Whole days between today and the date by calendar fields; a date ten days ahead gives
        // 10.
        int offset = dayKey(date) - dayKey(Calendar.getInstance());
        if (mShowFirstDayOfWeekFirst) {
            // Backs up to the start of the date's week. For example, Thursday (5) with Monday (2)
            // first gives (5 - 2 + 7) % 7 = 3 days back.
            offset -= (date.get(Calendar.DAY_OF_WEEK) - mFirstDayOfWeek + 7) % 7;
        }
        mDayOffset = offset;
        invalidate();
    }

    public void goToToday() {
        goToDate(Calendar.getInstance());
    }

    /**
     * Scrolls so that the given hour is at the top of the grid.
     */
    public void goToHour(double hour) {
        // mHeaderHeight stays 0 until a draw has measured it, and clampY needs both it and the
        // height.
        if (getHeight() == 0 || mHeaderHeight == 0) {
            mPendingHour = hour;
            return;
        }
        mPendingHour = -1;
        // Hour 8 gives -8 row heights, which is then clamped so the grid's bottom never rises
        // above the view's bottom.
        mOriginY = clampY((float) (-hour * mHourHeight));
        invalidate();
    }

    // ---- Days ----

    /** Days since 1970-01-01 of the date shown by the calendar's own fields. */
    private static int dayKey(Calendar c) {
        // Reads the calendar's own year, month and day rather than its instant, so calendars in
        // any zone map to the day they show. UTC midnight has no daylight shift, so the division
        // is exact, and floorDiv keeps days before the epoch at the right negative number. The day
        // after the epoch gives 1.
        GregorianCalendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        return (int) Math.floorDiv(utc.getTimeInMillis(), DAY_MS);
    }

    /** Midnight of the given day in the default time zone. */
    private static Calendar dayCalendar(int key) {
        GregorianCalendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        // This is long arithmetic because DAY_MS is a long, so large day numbers do not overflow
        // an int.
        utc.setTimeInMillis(key * DAY_MS);
        Calendar day = Calendar.getInstance();
        // clear() drops the current time, so set leaves the result at local midnight of that day.
        day.clear();
        day.set(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH), utc.get(Calendar.DAY_OF_MONTH));
        return day;
    }

    private static boolean isWeekend(Calendar day) {
        int weekDay = day.get(Calendar.DAY_OF_WEEK);
        return weekDay == Calendar.SATURDAY || weekDay == Calendar.SUNDAY;
    }

    private String interpretDate(Calendar date) {
        if (mDateTimeInterpreter != null) {
            return mDateTimeInterpreter.interpretDate(date);
        }
        // Two lines: the short weekday name, then the day of month without a leading zero. The
        // header height counts these lines.
        return String.format("%1$ta\n%1$te", date);
    }

    private String interpretTime(int hour) {
        if (mDateTimeInterpreter != null) {
            return mDateTimeInterpreter.interpretTime(hour);
        }
        return String.format("%02d:00", hour);
    }

    // ---- Events ----

    /**
     * Loads the months around the visible days and rebuilds the event blocks when they changed.
     */
    private void loadEvents(int today) {
        if (mMonthLoader == null) {
            return;
        }
        // Uses floor, so the partly visible earlier day counts while the columns are shifted by a
        // fraction; an offset of -0.3 gives day -1.
        int first = today + (int) Math.floor(mDayOffset);
        Set<Integer> months = new HashSet<>();
        // Samples every seventh day from a week before to a week after the visible days. No month
        // is shorter than seven days, so every month the range crosses gets a sample. year * 12 +
        // month gives each month a distinct key.
        for (int day = first - 7; day <= first + mNumberOfVisibleDays + 7; day += 7) {
            Calendar c = dayCalendar(day);
            months.add(c.get(Calendar.YEAR) * 12 + c.get(Calendar.MONTH));
        }
        // The loop can stop up to six days before the range's end, so the end day's month is added
        // separately.
        Calendar last = dayCalendar(first + mNumberOfVisibleDays + 7);
        months.add(last.get(Calendar.YEAR) * 12 + last.get(Calendar.MONTH));
        List<WeekViewEvent> events = mMonthLoader.load(months);
        // On a null result the current blocks stay as they are.
        if (events != null) {
            buildPieces(events);
        }
    }

    private void buildPieces(List<WeekViewEvent> events) {
        mPieces.clear();
        for (WeekViewEvent event : events) {
            if (event.getStartTime() == null || event.getEndTime() == null) {
                continue;
            }
            int startDay = dayKey(event.getStartTime());
            // An end on an earlier day than the start still yields one piece, on the start day.
            int endDay = Math.max(startDay, dayKey(event.getEndTime()));
            int startMinute = minuteOfDay(event.getStartTime());
            int endMinute = minuteOfDay(event.getEndTime());
            for (int day = startDay; day <= endDay; day++) {
                EventPiece piece = new EventPiece();
                piece.event = event;
                piece.day = day;
                piece.allDay = event.isAllDay();
                // Edge days are clipped to the event and middle days fill the whole day. For
                // example, 22:00 to 02:00 next day gives 1320-1440 on the first day and 0-120 on
                // the second.
                piece.startMinute = day == startDay ? startMinute : 0;
                piece.endMinute = day == endDay ? endMinute : 24 * 60;
                // A timed event ending exactly at midnight would leave an empty 0-0 piece on its
                // end day, so that day is skipped.
                if (!piece.allDay && day != startDay && piece.endMinute == 0) {
                    continue;
                }
                // Empty or reversed pieces get 15 minutes, but never past midnight; a start at
                // 23:50 ends at 1440, ten minutes later.
                if (!piece.allDay && piece.endMinute <= piece.startMinute) {
                    piece.endMinute = Math.min(24 * 60, piece.startMinute + 15);
                }
                mPieces.add(piece);
            }
        }
        layoutColumns();
    }

    private static int minuteOfDay(Calendar c) {
        return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
    }

    /**
     * Places overlapping blocks of a day side by side: each block takes the first column free at
     * its start, and all blocks of an overlapping group share the group's column count. All-day
     * blocks of a day share the strip the same way.
     */
    private void layoutColumns() {
        List<EventPiece> sorted = new ArrayList<>(mPieces);
        // Sorts a copy by day, then all-day before timed, then by start; mPieces keeps its load
        // order for drawing and taps.
        Collections.sort(sorted, new Comparator<EventPiece>() {
            @Override
            public int compare(EventPiece a, EventPiece b) {
                if (a.day != b.day) return a.day < b.day ? -1 : 1;
                if (a.allDay != b.allDay) return a.allDay ? -1 : 1;
                return Integer.compare(a.startMinute, b.startMinute);
            }
        });
        List<EventPiece> group = new ArrayList<>();
        List<Integer> columnEnds = new ArrayList<>();
        // columnEnds holds the end minute of the last piece in each slot of the current group, and
        // groupEnd holds the latest end in the group.
        int groupEnd = -1;
        for (EventPiece piece : sorted) {
            // A piece joins the group when it has the same day and kind and, if timed, starts
            // before the group's latest end. All-day pieces of one day always form one group.
            boolean sameGroup = !group.isEmpty() && group.get(0).day == piece.day && group.get(0).allDay == piece.allDay
                    && (piece.allDay || piece.startMinute < groupEnd);
            if (!sameGroup) {
                finishGroup(group, columnEnds.size());
                group.clear();
                columnEnds.clear();
                groupEnd = -1;
            }
            int column = 0;
            // Takes the first slot whose last piece has ended by this start. For example, A
            // 9:00-10:00 goes to slot 0, B 9:30-11:00 to slot 1, and C 10:00-10:30 back to slot 0,
            // so all three share two slots.
            while (column < columnEnds.size() && !piece.allDay && columnEnds.get(column) > piece.startMinute) {
                column++;
            }
            if (piece.allDay) {
                // All-day pieces never share a slot; each one opens a new slot.
                column = columnEnds.size();
            }
            if (column == columnEnds.size()) {
                columnEnds.add(piece.endMinute);
            } else {
                columnEnds.set(column, piece.endMinute);
            }
            piece.column = column;
            groupEnd = Math.max(groupEnd, piece.endMinute);
            group.add(piece);
        }
        finishGroup(group, columnEnds.size());
    }

    private static void finishGroup(List<EventPiece> group, int columns) {
        for (EventPiece piece : group) {
            // Every piece of a group gets the group's slot count, so blocks in one group have
            // equal widths even where only some of them overlap.
            piece.columnCount = Math.max(1, columns);
        }
    }

    private boolean hasAllDayPieces(int firstDay) {
        for (EventPiece piece : mPieces) {
            // Checks from the day before the first column through the extra column drawn at the
            // right.
            if (piece.allDay && piece.day >= firstDay - 1 && piece.day <= firstDay + mNumberOfVisibleDays) {
                return true;
            }
        }
        return false;
    }

    // ---- Drawing ----

    private float clampY(float y) {
        float gridHeight = getHeight() - mHeaderHeight;
        // min is the offset where hour 24 meets the bottom edge; a 1000 px grid with 100 px hours
        // gives -1400. When the grid is taller than 24 hours, min is 0 and the grid cannot scroll.
        float min = Math.min(0, gridHeight - 24 * mHourHeight);
        return Math.max(min, Math.min(0, y));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int today = dayKey(Calendar.getInstance());

        // Time column width from the widest hour label.
        mTextPaint.setTypeface(Typeface.DEFAULT);
        // The widest of the 24 labels sets the time column, so labels from any interpreter fit.
        float labelWidth = 0;
        for (int hour = 0; hour < 24; hour++) {
            labelWidth = Math.max(labelWidth, mTextPaint.measureText(interpretTime(hour)));
        }
        mHeaderColumnWidth = labelWidth + 2 * mPadding;
        // N columns and N - 1 gaps fill the rest. For example, width 1080, time column 120, gap 3
        // and 3 days give a unit of 321 and a day width of 318.
        mDayUnit = (width - mHeaderColumnWidth + mColumnGap) / mNumberOfVisibleDays;
        float dayWidth = mDayUnit - mColumnGap;

        // Pending navigation is applied here because the width is known only now. It comes before
        // loadEvents so the right months are loaded.
        if (mPendingDate != null) {
            goToDate(mPendingDate);
        }
        loadEvents(today);
        int firstDay = today + (int) Math.floor(mDayOffset);

        float lineHeight = mTextPaint.getFontSpacing();
        // The header height follows the line count of the first visible day's label.
        int headerLines = interpretDate(dayCalendar(firstDay)).split("\n").length;
        float allDayStrip = hasAllDayPieces(firstDay) ? mAllDayHeight + mPadding : 0;
        mHeaderHeight = 2 * mPadding + headerLines * lineHeight + allDayStrip;
        // Runs after mHeaderHeight is set, which goToHour needs.
        if (mPendingHour >= 0) {
            goToHour(mPendingHour);
        }
        // Clamped again every frame, since a new size or header height can move the bounds.
        mOriginY = clampY(mOriginY);

        // Pieces not drawn this frame lose their rectangle, so taps cannot hit them.
        for (EventPiece piece : mPieces) {
            piece.rect = null;
        }

        // Day columns, hour lines and timed events, clipped to the grid.
        canvas.save();
        canvas.clipRect(mHeaderColumnWidth, mHeaderHeight, width, height);
        // Shifted left by the fractional day; an offset of 2.25 starts the first column a quarter
        // unit left of the time column.
        float startX = mHeaderColumnWidth - (mDayOffset - (float) Math.floor(mDayOffset)) * mDayUnit;
        // Draws N + 1 columns so the extra one fills the right edge while the columns are shifted.
        for (int i = 0; i <= mNumberOfVisibleDays; i++) {
            int day = firstDay + i;
            float left = startX + i * mDayUnit;
            Calendar dayCal = dayCalendar(day);
            mPaint.setColor(isWeekend(dayCal) ? mWeekendBgColor : mDayBackgroundColor);
            canvas.drawRect(left, mHeaderHeight, left + dayWidth, height, mPaint);
        }
        mPaint.setColor(mHourSeparatorColor);
        mPaint.setStrokeWidth(dp(1));
        for (int hour = 1; hour < 24; hour++) {
            float y = mHeaderHeight + mOriginY + hour * mHourHeight;
            canvas.drawLine(mHeaderColumnWidth, y, width, y, mPaint);
        }
        for (EventPiece piece : mPieces) {
            int index = piece.day - firstDay;
            // All-day pieces go to the header strip, and pieces outside the N + 1 drawn columns
            // are skipped.
            if (piece.allDay || index < 0 || index > mNumberOfVisibleDays) {
                continue;
            }
            float columnWidth = dayWidth / piece.columnCount;
            float left = startX + index * mDayUnit + piece.column * columnWidth;
            float top = mHeaderHeight + mOriginY + piece.startMinute / 60f * mHourHeight;
            float bottom = mHeaderHeight + mOriginY + piece.endMinute / 60f * mHourHeight;
            // The gap comes off each block's right edge, which keeps neighbouring slots apart.
            drawEvent(canvas, piece, new RectF(left, top, left + columnWidth - mColumnGap, bottom));
        }
        // Drawn only when today is among the drawn columns, at the current local minute.
        if (mShowNowLine && today >= firstDay && today <= firstDay + mNumberOfVisibleDays) {
            float left = startX + (today - firstDay) * mDayUnit;
            float y = mHeaderHeight + mOriginY + minuteOfDay(Calendar.getInstance()) / 60f * mHourHeight;
            mPaint.setColor(mNowLineColor);
            mPaint.setStrokeWidth(dp(2));
            canvas.drawLine(left, y, left + dayWidth, y, mPaint);
        }
        canvas.restore();

        // Header row: day names and the all-day strip.
        mPaint.setColor(mHeaderRowBackgroundColor);
        // The header row spans the full width, including the corner above the time column.
        canvas.drawRect(0, 0, width, mHeaderHeight, mPaint);
        canvas.save();
        canvas.clipRect(mHeaderColumnWidth, 0, width, mHeaderHeight);
        mTextPaint.setColor(mHeaderColumnTextColor);
        for (int i = 0; i <= mNumberOfVisibleDays; i++) {
            int day = firstDay + i;
            float centerX = startX + i * mDayUnit + dayWidth / 2;
            mTextPaint.setTypeface(day == today ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            String[] lines = interpretDate(dayCalendar(day)).split("\n");
            for (int l = 0; l < lines.length; l++) {
                // ascent is negative, so padding - ascent puts the top of the first line at the
                // padding; each further line sits one font spacing lower.
                canvas.drawText(lines[l], centerX, mPadding - mTextPaint.ascent() + l * lineHeight, mTextPaint);
            }
        }
        // The strip begins right below the header lines; this is mHeaderHeight without the strip.
        float stripTop = 2 * mPadding + headerLines * lineHeight;
        for (EventPiece piece : mPieces) {
            int index = piece.day - firstDay;
            if (!piece.allDay || index < 0 || index > mNumberOfVisibleDays) {
                continue;
            }
            float columnWidth = dayWidth / piece.columnCount;
            float left = startX + index * mDayUnit + piece.column * columnWidth;
            drawEvent(canvas, piece, new RectF(left, stripTop, left + columnWidth - mColumnGap, stripTop + mAllDayHeight));
        }
        canvas.restore();

        // Time column with the hour labels.
        mTextPaint.setTypeface(Typeface.DEFAULT);
        mPaint.setColor(mHeaderColumnBackgroundColor);
        canvas.drawRect(0, mHeaderHeight, mHeaderColumnWidth, height, mPaint);
        canvas.save();
        canvas.clipRect(0, mHeaderHeight, mHeaderColumnWidth, height);
        for (int hour = 1; hour < 24; hour++) {
            float y = mHeaderHeight + mOriginY + hour * mHourHeight;
            // Centres each label on its hour line, since (ascent + descent) / 2 is the offset from
            // the baseline to the text's middle.
            canvas.drawText(interpretTime(hour), mHeaderColumnWidth / 2, y - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
        }
        canvas.restore();
        mPaint.setColor(mHeaderRowBackgroundColor);
        canvas.drawRect(0, 0, mHeaderColumnWidth, mHeaderHeight, mPaint);

        // Reported after drawing, so today and the offset match what is on screen.
        reportFirstDay(today);
    }

    private void drawEvent(Canvas canvas, EventPiece piece, RectF rect) {
        // Zero-size blocks are neither drawn nor stored, so they cannot be tapped.
        if (rect.height() <= 0 || rect.width() <= 0) {
            return;
        }
        piece.rect = rect;
        WeekViewEvent event = piece.event;
        mPaint.setColor(event.getColor());
        canvas.drawRect(rect, mPaint);
        mPaint.setColor(event.getDarkColor());
        // A 3 dp stripe in the dark colour along the left edge.
        canvas.drawRect(rect.left, rect.top, rect.left + dp(3), rect.bottom, mPaint);

        // The name, plus the location on its own line when present; a null name counts as empty.
        String text = event.getName() != null ? event.getName() : "";
        if (!TextUtils.isEmpty(event.getLocation())) {
            text += "\n" + event.getLocation();
        }
        // The text room leaves out the stripe and the padding on both sides. When no room is left,
        // only the block is drawn.
        float textWidth = rect.width() - dp(3) - 2 * mPadding;
        float textHeight = rect.height() - 2 * mPadding;
        if (textWidth <= 0 || textHeight <= 0 || text.isEmpty()) {
            return;
        }
        mEventTextPaint.setColor(mHeaderColumnTextColor);
        // The layout wraps the text to the width, and the clip below cuts off whatever does not
        // fit the height.
        StaticLayout layout = new StaticLayout(text, mEventTextPaint, (int) textWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        canvas.save();
        canvas.clipRect(rect.left, rect.top, rect.right, rect.bottom);
        canvas.translate(rect.left + dp(3) + mPadding, rect.top + mPadding);
        layout.draw(canvas);
        canvas.restore();
    }

    /**
     * Tells the listener about a new first visible day once scrolling has settled on it.
     */
    private void reportFirstDay(int today) {
        // Reports only once no drag is under way and the scroller has stopped, so days passed
        // mid-swipe are not reported.
        if (mDirection != Direction.NONE || !mScroller.isFinished()) {
            return;
        }
        // Rounded, since a settled snap leaves a whole offset.
        int firstDay = today + Math.round(mDayOffset);
        if (mLastReportedFirstDay == null || mLastReportedFirstDay != firstDay) {
            mLastReportedFirstDay = firstDay;
            if (mWeekChangeListener != null) {
                // The value is today - firstDay, so a first day three days ahead reports -3.
                mWeekChangeListener.onChange(today - firstDay);
            }
        }
    }

    // ---- Touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector runs first so that a fling sets mFlinging before the release is handled
        // below.
        boolean handled = mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            // A drag released without a fling snaps to the nearest day or week start.
            if (mDirection == Direction.HORIZONTAL && !mFlinging) {
                snapTo(nearestSnap(mDayOffset));
            }
            mDirection = Direction.NONE;
            mFlinging = false;
            invalidate();
        }
        return handled || super.onTouchEvent(event);
    }

    /**
     * The day offset to snap to: the nearest day, or the nearest first day of a week.
     */
    private float nearestSnap(float offset) {
        if (!mShowFirstDayOfWeekFirst) {
            // Without week snapping this is the nearest whole day; 2.6 gives 3.
            return Math.round(offset);
        }
        // Offset of the current week's first day; Wednesday (4) with Monday (2) first gives -2.
        int weekStart = -((Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - mFirstDayOfWeek + 7) % 7);
        // Rounds to whole weeks from there. Offset 4.6 gives (4.6 + 2) / 7 ≈ 0.94, which rounds to
        // 1, so the result is -2 + 7 = 5.
        return weekStart + Math.round((offset - weekStart) / 7f) * 7;
    }

    private void snapTo(float targetOffset) {
        if (mDayUnit <= 0) {
            return;
        }
        mScroller.forceFinished(true);
        // Kept so that the animation's last frame lands exactly on the target, and so that a new
        // touch can jump straight to it.
        mSnapTarget = targetOffset;
        // The scroller works in whole pixels, so day offsets are converted at the current day
        // width.
        int startX = Math.round(mDayOffset * mDayUnit);
        int endX = Math.round(targetOffset * mDayUnit);
        mScroller.startScroll(startX, Math.round(mOriginY), endX - startX, 0, SNAP_MS);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mScroller.computeScrollOffset()) {
            // A NaN target means the scroller is running a vertical fling.
            if (!Float.isNaN(mSnapTarget) && mDayUnit > 0) {
                // The last step lands exactly on the target day, free of pixel rounding.
                mDayOffset = mScroller.getCurrX() == mScroller.getFinalX()
                        ? mSnapTarget : mScroller.getCurrX() / mDayUnit;
            } else {
                // Each frame is clamped again, in case the size changed since the fling began.
                mOriginY = clampY(mScroller.getCurrY());
            }
            postInvalidateOnAnimation();
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // A touch during a snap jumps straight to the snap's target, so the new gesture starts
            // from that offset.
            if (!mScroller.isFinished() && !Float.isNaN(mSnapTarget)) {
                mDayOffset = mSnapTarget;
            }
            mScroller.forceFinished(true);
            mDirection = Direction.NONE;
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (mDirection == Direction.NONE) {
                // The larger component of the first move picks the axis.
                mDirection = Math.abs(distanceX) > Math.abs(distanceY) ? Direction.HORIZONTAL : Direction.VERTICAL;
                // Stops parent views from taking over the gesture once an axis is chosen.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (mDirection == Direction.HORIZONTAL && mDayUnit > 0) {
                // distanceX is positive when the finger moves left, which moves forward in days;
                // one day width of movement adds 1.
                mDayOffset += distanceX / mDayUnit;
            } else if (mDirection == Direction.VERTICAL) {
                // distanceY is negative when the finger moves down, which raises mOriginY towards
                // 0 and shows earlier hours.
                mOriginY = clampY(mOriginY - distanceY);
            }
            invalidate();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            mFlinging = true;
            if (mDirection == Direction.HORIZONTAL) {
                // A fling moves a whole week when weeks are kept first, otherwise a whole screen
                // of days.
                int step = mShowFirstDayOfWeekFirst ? 7 : mNumberOfVisibleDays;
                float base = nearestSnap(mDayOffset);
                // Steps one further only when the nearest snap lies behind the fling. For example,
                // at offset 2.3 with 3 days, a fling left finds 2 behind it and targets 5, while a
                // fling right keeps the target at 2.
                if (velocityX < 0 && base < mDayOffset) {
                    base += step;
                } else if (velocityX > 0 && base > mDayOffset) {
                    base -= step;
                }
                snapTo(base);
            } else if (mDirection == Direction.VERTICAL) {
                mScroller.forceFinished(true);
                mSnapTarget = Float.NaN;
                // clampY of a huge negative value gives the lowest allowed offset.
                int minY = Math.round(clampY(-Float.MAX_VALUE));
                // X starts at, and is bounded to, its current pixel, so only Y moves, between minY
                // and 0.
                mScroller.fling(Math.round(mDayOffset * mDayUnit), Math.round(mOriginY), 0, (int) velocityY,
                        Math.round(mDayOffset * mDayUnit), Math.round(mDayOffset * mDayUnit), minY, 0);
                postInvalidateOnAnimation();
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Searches from the end, so a later block wins where rectangles overlap.
            for (int i = mPieces.size() - 1; i >= 0; i--) {
                EventPiece piece = mPieces.get(i);
                if (piece.rect != null && piece.rect.contains(e.getX(), e.getY())
                        && (piece.allDay || e.getY() > mHeaderHeight)) {
                    if (mEventClickListener != null) {
                        mEventClickListener.onEventClick(piece.event, piece.rect);
                    }
                    playSoundEffect(android.view.SoundEffectConstants.CLICK);
                    return true;
                }
            }
            if (mEmptyViewClickListener != null && e.getX() > mHeaderColumnWidth && mDayUnit > 0) {
                int today = dayKey(Calendar.getInstance());
                // Takes the column under the finger, counted from today; 1.5 units in at offset 0
                // gives tomorrow.
                int day = today + (int) Math.floor(mDayOffset + (e.getX() - mHeaderColumnWidth) / mDayUnit);
                Calendar time = dayCalendar(day);
                if (e.getY() > mHeaderHeight) {
                    // Minutes under the finger. With header 100, origin -400 and 100 px hours, a
                    // tap at y 500 gives (500 - 100 + 400) / 100 * 60 = 480, which is 8:00.
                    int minutes = (int) ((e.getY() - mHeaderHeight - mOriginY) / mHourHeight * 60);
                    // Taps below hour 24 are held at hour 23, while the minute is still taken from
                    // the tap.
                    time.set(Calendar.HOUR_OF_DAY, Math.min(23, minutes / 60));
                    time.set(Calendar.MINUTE, minutes % 60);
                }
                mEmptyViewClickListener.onEmptyViewClicked(time);
                return true;
            }
            return false;
        }
    }
}
