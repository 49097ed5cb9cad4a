/*
 * Draws a grid of days by people and turns touches into scrolling, snapping and tap callbacks. The
 * owner's events are converted once per notifyDatasetChanged. Shared users' events are fetched
 * through a RosterShareLoader during each onDraw, only for users near the visible columns. onDraw
 * also recomputes every size and applies pending scroll requests, so scrollToSpecifyUser takes
 * effect on the next frame. The sideways position is mUserOffset in column units and the vertical
 * position is mOriginY in pixels. Gestures change them directly, and an OverScroller animates
 * snaps and vertical flings through computeScroll.
 */
package aero.crewlounge.connect.util.widget.rostershareviewer;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.constants.DutyType;
import aero.crewlounge.connect.mvp.model.Event;
import aero.crewlounge.connect.mvp.model.UserShareNew;
import aero.crewlounge.connect.util.StorageUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The roster share grid: one row per day (dates in the left column) and one column per person.
 * The owner's column stays on the left; the shared users' columns scroll sideways and snap to
 * whole columns, and the days scroll up and down. Each cell lists the events of that person on
 * that day with their start time and a bar in the duty color. The header shows each person's name
 * and, for shared users, a refresh icon.
 * <p>
 * Attributes of the RosterView styleable: index 0 the header background color, 1 the padding,
 * 2 the text size.
 */
public class RosterView extends View {

    /**
     * A tap on a day cell.
     *
     * @param userIndex index of the shared user (0 for the owner's column)
     */
    public interface EventClickListener {
        /**
         * For the owner's column userIndex is 0 and isOwner is true. Otherwise it is the index
         * into the shared users list.
         */
        void onDayClick(Calendar date, int userIndex, boolean isOwner);
    }

    /**
     * A tap on the refresh icon of a shared user.
     */
    public interface RefreshClickListener {
        void onIconClick(int userIndex);
    }

    /**
     * Called when the first visible shared user changes after scrolling.
     */
    public interface ScrollListener {
        void onFirstVisibleUserChanged(int firstVisibleUserIndex);
    }

    /**
     * Milliseconds in a day, used to turn UTC midnights into day numbers and back.
     */
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    /**
     * Each cell is four text lines high. Beyond that, events are counted but only a "+N" line is
     * shown.
     */
    private static final int LINES_PER_CELL = 4;
    private static final int SNAP_MS = 250;

    private EventClickListener mEventClickListener;
    private RefreshClickListener mRefreshClickListener;
    private ScrollListener mScrollListener;
    private RosterShareLoader mLoader;
    private DateTimeInterpreter mDateTimeInterpreter;

    /* Display time zone of the settings, read again with each data change. */
    private TimeZone mTimeZone;
    private UserShareNew mOwner;
    private List<UserShareNew> mUsers = new ArrayList<>();
    private List<RosterViewEvent> mOwnerEvents = new ArrayList<>();
    /**
     * Events of the loaded shared users grouped by user id, rebuilt from the loader's result on
     * every draw.
     */
    private final Map<Integer, List<RosterViewEvent>> mUserEvents = new HashMap<>();

    private Calendar mStartDate;
    private Calendar mEndDate;
    private Calendar mMinDate;
    private Calendar mMaxDate;
    private int mNumberOfDays;
    private int mTodayPosition = -1;
    private int mNumberOfVisibleUsers = 1;

    // Scroll state: first visible shared user (fractional while moving) and the vertical offset.
    private float mUserOffset;
    private float mOriginY;
    /**
     * Scroll targets from scrollToSpecifyUser, held until onDraw knows the column width and row
     * height needed to apply them.
     */
    private Integer mPendingUser;
    private Integer mPendingDay;
    /**
     * Starts at -1 so the first settled draw always reports the first user.
     */
    private int mLastReportedUser = -1;
    private boolean mHorizontal;
    private boolean mDragging;
    private boolean mFlinging;
    /**
     * While not NaN, computeScroll reads the scroller's x as a column snap. A vertical fling
     * resets it to NaN so the scroller's y is used instead.
     */
    private float mSnapTarget = Float.NaN;

    // Sizes
    private final int mHeaderColor;
    private final int mPadding;
    private final float mTextSize;
    private float mTimeTextWidth;
    private float mDateColumnWidth;
    private float mHeaderHeight;
    private float mRowHeight;
    private float mColumnWidth;

    /**
     * Index i holds the color for duty type i + 1.
     */
    private final int[] mDutyColors;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller mScroller;
    private final GestureDetector mGestureDetector;

    public RosterView(Context context) {
        this(context, null);
    }

    public RosterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RosterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int headerColor = Color.LTGRAY;
        int padding = (int) dp(4);
        // The 12sp default is converted to pixels here because the styleable text size is also
        // read in pixels.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        if (attrs != null) {
            // Attributes are read by position in the styleable, not by name, so their order there
            // must match 0 header color, 1 padding, 2 text size.
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RosterView, 0, 0);
            try {
                headerColor = a.getColor(0, headerColor);
                padding = a.getDimensionPixelSize(1, padding);
                // The default is cast to int because getDimensionPixelSize takes an int default;
                // the result is stored back as a float.
                textSize = a.getDimensionPixelSize(2, (int) textSize);
            } finally {
                a.recycle();
            }
        }
        mHeaderColor = headerColor;
        mPadding = padding;
        mTextSize = textSize;
        mTextPaint.setTextSize(mTextSize);
        mDutyColors = loadDutyColors(context);
        mScroller = new OverScroller(context);
        mGestureDetector = new GestureDetector(context, new GestureListener());
        // Needs the text size already set on mTextPaint, so it runs after setTextSize.
        initTextTimeWidth();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Colors of duty types 1 to 8, from the duty_color_type array.
     */
    private static int[] loadDutyColors(Context context) {
        TypedArray colors = context.getResources().obtainTypedArray(R.array.duty_color_type);
        int[] result = new int[colors.length()];
        for (int i = 0; i < result.length; i++) {
            int resId = colors.getResourceId(i, 0);
            // An entry without a resource id gets gray, so the array length still matches the duty
            // type numbering.
            result[i] = resId != 0 ? ContextCompat.getColor(context, resId) : Color.GRAY;
        }
        colors.recycle();
        return result;
    }

    // ---- Listeners and data ----

    public void setOnEventClickListener(EventClickListener listener) {
        mEventClickListener = listener;
    }

    public void setmResfreshClickListener(RefreshClickListener listener) {
        mRefreshClickListener = listener;
    }

    public void setScrollListener(ScrollListener listener) {
        mScrollListener = listener;
    }

    public void setUserChangeListener(RosterShareLoader.UserChangeListener listener) {
        // Every call makes a new loader with an empty cache, so the next draw asks the new
        // listener.
        mLoader = new RosterShareLoader(listener);
    }

    public void setDateTimeInterpreter(DateTimeInterpreter dateTimeInterpreter) {
        mDateTimeInterpreter = dateTimeInterpreter;
        invalidate();
    }

    public void setRosterShareOwner(UserShareNew owner) {
        mOwner = owner;
    }

    public void setRosterShareUser(List<UserShareNew> users) {
        mUsers = users;
    }

    public List<UserShareNew> getRosterShareUsers() {
        return mUsers;
    }

    /**
     * Takes the owner's events again, asks for the shared users' events again and redraws.
     */
    public void notifyDatasetChanged() {
        // Owner events are converted only here, so later changes to the owner's list show only
        // after another call.
        mOwnerEvents = mOwner != null && mOwner.getListEvent() != null
                ? buildRosterViewEvent(mOwner.getListEvent()) : new ArrayList<RosterViewEvent>();
        if (mLoader != null) {
            // Clears the loader's cached range so the next onDraw fetches shared users' events
            // again even if the visible range is unchanged.
            mLoader.invalidate();
        }
        invalidate();
    }

    /**
     * The view events of roster events, in the display time zone of the settings. Days off and
     * all-day events (types 4 and 5, or no duration) cover their local day.
     */
    public List<RosterViewEvent> buildRosterViewEvent(List<Event> events) {
        List<RosterViewEvent> result = new ArrayList<>();
        if (events == null) {
            return result;
        }
        TimeZone timeZone = readTimeZone();
        boolean isLocal = StorageUtils.getBooleanFromSharedPref(getContext(), "pref_select_airfield_local_time", false);
        for (Event event : events) {
            // An event with equal UTC start and end has no length and is treated as all-day as
            // well.
            boolean allDay = event.getDutyType() == DutyType.ALL_DAY_EVENT || event.getDutyType() == DutyType.ALL_DAY_OFF || event.getStartUTC() == event.getEndUTC();
            Calendar start;
            Calendar end;
            if (allDay) {
                // The local start seconds are read in UTC so the calendar fields show the local
                // date unshifted. The end is set to 23:59 of that same date, so the event fills
                // exactly one row.
                start = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                start.setTimeInMillis(event.getStartLocal() * 1000L);
                end = (Calendar) start.clone();
                end.set(Calendar.HOUR_OF_DAY, 23);
                end.set(Calendar.MINUTE, 59);
            } else {
                start = Calendar.getInstance(timeZone);
                end = Calendar.getInstance(timeZone);
                // The preference picks local or UTC epoch seconds. They are multiplied by 1000 for
                // milliseconds, and the calendar's zone decides which day and hour the grid shows.
                start.setTimeInMillis((isLocal ? event.getStartLocal() : event.getStartUTC()) * 1000L);
                end.setTimeInMillis((isLocal ? event.getEndLocal() : event.getEndUTC()) * 1000L);
            }
            // Falls back to the description when the event code is null or empty.
            String name = !TextUtils.isEmpty(event.getEventCode()) ? event.getEventCode() : event.getEventDescription();
            result.add(new RosterViewEvent(event.getEventID(), event.getUserID(), name, start, end, allDay, event.getDutyType()));
        }
        return result;
    }

    // ---- Days, users and scrolling settings ----

    public void setStartDate(Calendar startDate) {
        mStartDate = startDate;
        invalidate();
    }

    public void setEndDate(Calendar endDate) {
        mEndDate = endDate;
        invalidate();
    }

    public void setNumberOfDays(int numberOfDays) {
        mNumberOfDays = numberOfDays;
        invalidate();
    }

    /**
     * The row of today, which is highlighted; -1 for none.
     */
    public void setTodayPosition(int todayPosition) {
        mTodayPosition = todayPosition;
        invalidate();
    }

    /**
     * Together with setMaxDate, a limit on the sideways scroll range: at most one column for each day between them.
     */
    public void setMinDate(Calendar minDate) {
        mMinDate = minDate;
    }

    public void setMaxDate(Calendar maxDate) {
        mMaxDate = maxDate;
    }

    public int getNumberOfVisibleUsers() {
        return mNumberOfVisibleUsers;
    }

    public void setNumberOfVisibleUsers(int numberOfVisibleUsers) {
        // Negative counts become 0. Then the owner's column takes the full width beside the date
        // column.
        mNumberOfVisibleUsers = Math.max(0, numberOfVisibleUsers);
        invalidate();
    }

    /**
     * Measures the time text of the event lines ("00:00").
     */
    public void initTextTimeWidth() {
        // The padding is added to the measured time so names start one padding after the time. It
        // uses the text size set when this runs.
        mTimeTextWidth = mTextPaint.measureText("00:00") + mPadding;
    }

    /**
     * Shows the user's column first and the given day row at the top.
     */
    public void scrollToSpecifyUser(int userIndex, int dayPosition) {
        // Stops any running snap or fling so it cannot overwrite the requested position once it is
        // applied.
        mScroller.forceFinished(true);
        mPendingUser = userIndex;
        mPendingDay = dayPosition;
        invalidate();
    }

    private int getRowCount() {
        int rows = mNumberOfDays;
        if (mStartDate != null && mEndDate != null) {
            // Rows are the larger of the day count and the inclusive date span. For example, 1 to
            // 7 March gives 7 rows even if numberOfDays is 5.
            rows = Math.max(rows, dayKey(mEndDate) - dayKey(mStartDate) + 1);
        }
        return Math.max(0, rows);
    }

    private int getMaxUserOffset() {
        // Scrolling stops when the last user is in the last visible column. For example, 10 users
        // with 3 visible allow offsets 0 to 7.
        int maxUsers = Math.max(0, (mUsers != null ? mUsers.size() : 0) - mNumberOfVisibleUsers);
        if (mMinDate != null && mMaxDate != null) {
            // With both limit dates set, the offset also cannot exceed the number of days between
            // them.
            return Math.min(maxUsers, Math.max(0, dayKey(mMaxDate) - dayKey(mMinDate)));
        }
        return maxUsers;
    }

    private float clampUser(float offset) {
        return Math.max(0, Math.min(getMaxUserOffset(), offset));
    }

    private float clampY(float y) {
        // The minimum is how far the rows overflow the area below the header. For example, height
        // 1000, header 100 and 20 rows of 80 give -700. When the rows fit, it is 0, so no vertical
        // scrolling.
        float min = Math.min(0, getHeight() - mHeaderHeight - getRowCount() * mRowHeight);
        return Math.max(min, Math.min(0, y));
    }

    /** Days since 1970-01-01 of the date shown by the calendar's own fields. */
    private static int dayKey(Calendar c) {
        GregorianCalendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utc.clear();
        // Copies the year, month and day as read in c's own zone into a UTC midnight. So two
        // calendars in different zones compare by the date they show, not by instant. For example,
        // 2 January 1970 gives 1.
        utc.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // floorDiv keeps dates before 1970 on whole negative day numbers.
        return (int) Math.floorDiv(utc.getTimeInMillis(), DAY_MS);
    }

    private TimeZone readTimeZone() {
        // Falls back to UTC when the preference is not set. The result is cached in mTimeZone for
        // rowDate.
        mTimeZone = TimeZone.getTimeZone(StorageUtils.getStringFromSharedPref(getContext(), "pref_display_hours_in_timezone", "UTC"));
        return mTimeZone;
    }

    /**
     * Midnight of row's day in the display time zone.
     */
    private Calendar rowDate(int row) {
        GregorianCalendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        // Turns the start day number plus the row back into a year, month and day. Those same
        // fields are then set as midnight in the display zone.
        utc.setTimeInMillis((dayKey(mStartDate) + row) * DAY_MS);
        // Uses the zone cached by the last data conversion and reads the preference only if none
        // has been read yet.
        Calendar date = Calendar.getInstance(mTimeZone != null ? mTimeZone : readTimeZone());
        date.clear();
        date.set(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH), utc.get(Calendar.DAY_OF_MONTH));
        return date;
    }

    private String[] interpretDateDays(Calendar date) {
        if (mDateTimeInterpreter != null) {
            return mDateTimeInterpreter.interpretDateDays(date);
        }
        SimpleDateFormat format = new SimpleDateFormat("EEE\ndd MMM", Locale.ENGLISH);
        format.setTimeZone(date.getTimeZone());
        // The default gives two lines, the weekday and then the day with the month, by splitting
        // the formatted text at the newline.
        return format.format(date.getTime()).split("\n");
    }

    // ---- Events of the visible users ----

    /**
     * Asks for the events of the users around the visible columns and sorts them by user.
     */
    private void loadUserEvents(int firstUser) {
        if (mLoader == null || mUsers == null) {
            return;
        }
        // Loads one user before and one after the visible columns, so a partly scrolled-in column
        // already has data. For example, first user 5 with 3 visible in 20 users asks for 4 to 9.
        int start = Math.max(0, firstUser - 1);
        int end = Math.min(mUsers.size(), firstUser + mNumberOfVisibleUsers + 1);
        // Cleared each time because the loader's list may cover a different range than the last
        // draw.
        mUserEvents.clear();
        for (RosterViewEvent event : mLoader.load(start, end)) {
            List<RosterViewEvent> list = mUserEvents.get(event.getUserID());
            if (list == null) {
                list = new ArrayList<>();
                mUserEvents.put(event.getUserID(), list);
            }
            list.add(event);
        }
    }

    // ---- Drawing ----

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a start date is set, since every row date is derived from it.
        if (mStartDate == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        float lineHeight = mTextPaint.getFontSpacing();
        // Dark backgrounds get white text. A background that is not a plain color counts as white.
        int textColor = isDark(backgroundColor()) ? Color.WHITE : Color.BLACK;
        int rows = getRowCount();

        mDateColumnWidth = 0;
        // Only the first seven rows are measured, which covers each weekday once, to keep the
        // width check small.
        for (int row = 0; row < Math.min(rows, 7); row++) {
            for (String line : interpretDateDays(rowDate(row))) {
                mDateColumnWidth = Math.max(mDateColumnWidth, mTextPaint.measureText(line));
            }
        }
        mDateColumnWidth += 2 * mPadding;
        mHeaderHeight = 2 * lineHeight + 2 * mPadding;
        mRowHeight = LINES_PER_CELL * lineHeight + 2 * mPadding;
        // The width is shared by the owner's column plus the visible users. For example, width
        // 1080, date column 120 and 3 visible users give 240 per column.
        mColumnWidth = (width - mDateColumnWidth) / (mNumberOfVisibleUsers + 1);

        if (mPendingUser != null) {
            // Clamped with the current user count, so an index past the end lands on the last
            // allowed offset.
            mUserOffset = clampUser(mPendingUser);
            mPendingUser = null;
        }
        // Waits for a real height so the clamp that follows does not pin the offset to 0 before
        // layout.
        if (mPendingDay != null && height > 0) {
            mOriginY = -mPendingDay * mRowHeight;
            mPendingDay = null;
        }
        mOriginY = clampY(mOriginY);
        // The whole part of the offset picks the leftmost user drawn. The fraction is the shift
        // applied to the columns' x.
        int firstUser = (int) Math.floor(mUserOffset);
        loadUserEvents(firstUser);

        // Date column and rows.
        int firstRow = Math.max(0, (int) Math.floor(-mOriginY / mRowHeight));
        int lastRow = Math.min(rows - 1, (int) Math.ceil((height - mHeaderHeight - mOriginY) / mRowHeight));
        canvas.save();
        canvas.clipRect(0, mHeaderHeight, width, height);
        for (int row = firstRow; row <= lastRow; row++) {
            float top = mHeaderHeight + mOriginY + row * mRowHeight;
            if (row == mTodayPosition) {
                mPaint.setColor(mHeaderColor);
                mPaint.setAlpha(96);
                canvas.drawRect(0, top, width, top + mRowHeight, mPaint);
                mPaint.setAlpha(255);
            }
            mTextPaint.setColor(textColor);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            String[] lines = interpretDateDays(rowDate(row));
            for (int l = 0; l < lines.length; l++) {
                // Each date line starts one padding below the row top. Subtracting the ascent
                // turns that top into the text baseline.
                canvas.drawText(lines[l], mDateColumnWidth / 2, top + mPadding - mTextPaint.ascent() + l * lineHeight, mTextPaint);
            }
            mPaint.setColor(Color.LTGRAY);
            canvas.drawLine(0, top + mRowHeight, width, top + mRowHeight, mPaint);
        }
        // Owner column, then the shared users' columns clipped to their area.
        drawColumn(canvas, mOwnerEvents, mDateColumnWidth, firstRow, lastRow, textColor);
        float usersLeft = mDateColumnWidth + mColumnWidth;
        // The shared columns are clipped to start right of the owner's column, so a column sliding
        // left disappears under it rather than over it.
        canvas.clipRect(usersLeft, mHeaderHeight, width, height);
        // Runs to firstUser plus the visible count inclusive, because at a fractional offset one
        // more column is partly on screen. For example, offset 2.5 puts user 2 half a column left
        // of usersLeft.
        for (int i = firstUser; mUsers != null && i < mUsers.size() && i <= firstUser + mNumberOfVisibleUsers; i++) {
            List<RosterViewEvent> events = mUserEvents.get(mUsers.get(i).getUserId());
            drawColumn(canvas, events, usersLeft + (i - mUserOffset) * mColumnWidth, firstRow, lastRow, textColor);
        }
        canvas.restore();

        // Header with the names and the refresh icons.
        mPaint.setColor(mHeaderColor);
        // The header is painted after the rows, over the full width, so rows scrolled upward never
        // show through it.
        canvas.drawRect(0, 0, width, mHeaderHeight, mPaint);
        drawHeader(canvas, mOwner, mDateColumnWidth, false);
        canvas.save();
        canvas.clipRect(usersLeft, 0, width, mHeaderHeight);
        for (int i = firstUser; mUsers != null && i < mUsers.size() && i <= firstUser + mNumberOfVisibleUsers; i++) {
            drawHeader(canvas, mUsers.get(i), usersLeft + (i - mUserOffset) * mColumnWidth, true);
        }
        canvas.restore();

        // Runs after each draw so a finished drag, snap or fling is reported once the position has
        // settled.
        reportFirstUser();
    }

    private int backgroundColor() {
        return getBackground() instanceof ColorDrawable ? ((ColorDrawable) getBackground()).getColor() : Color.WHITE;
    }

    private static boolean isDark(int color) {
        // Luma weights per channel, below half of 255 counts as dark. For example, light gray at
        // 204 per channel gives 204, so black text.
        return (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) < 128;
    }

    /**
     * The events of one person in their column: each cell lists the events touching its day.
     */
    private void drawColumn(Canvas canvas, List<RosterViewEvent> events, float left, int firstRow, int lastRow, int textColor) {
        mPaint.setColor(Color.LTGRAY);
        canvas.drawLine(left, mHeaderHeight, left, getHeight(), mPaint);
        if (events == null || events.isEmpty()) {
            return;
        }
        int startKey = dayKey(mStartDate);
        float lineHeight = mTextPaint.getFontSpacing();
        // Counts the lines already used in each visible row, so events sharing a day stack
        // downward in list order.
        int[] used = new int[Math.max(0, lastRow - firstRow + 1)];
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        for (RosterViewEvent event : events) {
            int firstDay = dayKey(event.getStartTime()) - startKey;
            int lastDay = dayKey(event.getEndTime()) - startKey;
            // An event spanning several days is drawn in each of those rows within the visible
            // range.
            for (int row = Math.max(firstRow, firstDay); row <= Math.min(lastRow, lastDay); row++) {
                // The counter is increased even when the line is not drawn, so later events on a
                // full day are skipped too.
                int line = used[row - firstRow]++;
                float top = mHeaderHeight + mOriginY + row * mRowHeight + mPadding + line * lineHeight;
                if (line >= LINES_PER_CELL) {
                    continue;
                }
                int color = event.getDutyType() >= 1 && event.getDutyType() <= mDutyColors.length
                        ? mDutyColors[event.getDutyType() - 1] : Color.GRAY;
                mPaint.setColor(color);
                canvas.drawRect(left + mPadding, top + mPadding / 2f, left + mPadding + dp(3), top + lineHeight - mPadding / 2f, mPaint);
                float x = left + 2 * mPadding + dp(3);
                float available = left + mColumnWidth - mPadding - x;
                String text = event.getName() != null ? event.getName() : "";
                // On a day with more events than lines, the last line shows how many are hidden
                // instead of the fourth event. For example, 6 events give "+3", for events 4 to 6.
                if (line == LINES_PER_CELL - 1 && countEventsOnRow(events, row + startKey) > LINES_PER_CELL) {
                    text = "+" + (countEventsOnRow(events, row + startKey) - LINES_PER_CELL + 1);
                } else if (!event.isAllDay() && row == firstDay) {
                    timeFormat.setTimeZone(event.getStartTime().getTimeZone());
                    mTextPaint.setColor(textColor);
                    canvas.drawText(timeFormat.format(event.getStartTime().getTime()), x, top - mTextPaint.ascent(), mTextPaint);
                    x += mTimeTextWidth;
                    available -= mTimeTextWidth;
                }
                // A column too narrow for any name after the bar and time skips the name.
                if (available <= 0) {
                    continue;
                }
                mTextPaint.setColor(color);
                canvas.drawText(TextUtils.ellipsize(text, mTextPaint, available, TextUtils.TruncateAt.END).toString(),
                        x, top - mTextPaint.ascent(), mTextPaint);
            }
        }
    }

    private static int countEventsOnRow(List<RosterViewEvent> events, int dayKey) {
        int count = 0;
        for (RosterViewEvent event : events) {
            // Counts every event in the list whose day span includes the given day, matching the
            // rows drawColumn puts it in.
            if (dayKey(event.getStartTime()) <= dayKey && dayKey(event.getEndTime()) >= dayKey) {
                count++;
            }
        }
        return count;
    }

    private void drawHeader(Canvas canvas, UserShareNew user, float left, boolean withRefresh) {
        mPaint.setColor(Color.LTGRAY);
        canvas.drawLine(left, 0, left, mHeaderHeight, mPaint);
        if (user == null) {
            return;
        }
        // The refresh icon takes half the header height, and that width is taken from the name
        // space.
        float iconSize = withRefresh ? mHeaderHeight / 2 : 0;
        float available = mColumnWidth - 2 * mPadding - iconSize;
        if (available > 0) {
            mTextPaint.setColor(isDark(mHeaderColor) ? Color.WHITE : Color.BLACK);
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            float lineHeight = mTextPaint.getFontSpacing();
            // First name on the first line, last name on the second, matching the two-line header
            // height.
            String[] names = {user.getFirstName(), user.getLastName()};
            for (int l = 0; l < names.length; l++) {
                String name = names[l] != null ? names[l] : "";
                canvas.drawText(TextUtils.ellipsize(name, mTextPaint, available, TextUtils.TruncateAt.END).toString(),
                        left + mPadding, mPadding - mTextPaint.ascent() + l * lineHeight, mTextPaint);
            }
        }
        if (withRefresh) {
            // A circular arrow in the right part of the header.
            RectF icon = refreshIconRect(left);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(2));
            mPaint.setColor(isDark(mHeaderColor) ? Color.WHITE : Color.DKGRAY);
            // A 300 degree arc starting at -60 degrees leaves a 60 degree gap. The arrowhead
            // triangle is placed at the arc's start point.
            canvas.drawArc(icon, -60, 300, false, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            Path arrow = new Path();
            float r = icon.width() / 2;
            float tipX = icon.centerX() + r * (float) Math.cos(Math.toRadians(-60));
            float tipY = icon.centerY() + r * (float) Math.sin(Math.toRadians(-60));
            arrow.moveTo(tipX - r / 2, tipY - r / 4);
            arrow.lineTo(tipX + r / 2, tipY - r / 4);
            arrow.lineTo(tipX, tipY + r / 2);
            arrow.close();
            canvas.drawPath(arrow, mPaint);
            // Resets style and stroke width on the shared paint so later fills and lines are drawn
            // as before.
            mPaint.setStrokeWidth(0);
        }
    }

    private RectF refreshIconRect(float columnLeft) {
        float size = mHeaderHeight / 2;
        // The icon sits one padding in from the column's right edge and is vertically centred in
        // the header.
        float right = columnLeft + mColumnWidth - mPadding;
        float top = (mHeaderHeight - size) / 2;
        return new RectF(right - size, top, right, top + size);
    }

    private void reportFirstUser() {
        // Nothing is reported while a finger is dragging or the scroller is still moving, so
        // listeners see only settled positions.
        if (mDragging || !mScroller.isFinished()) {
            return;
        }
        // Rounded, so an offset left at 2.99 by a snap's last frame still counts as user 3.
        int first = Math.round(mUserOffset);
        if (first != mLastReportedUser) {
            mLastReportedUser = first;
            if (mScrollListener != null) {
                mScrollListener.onFirstVisibleUserChanged(first);
            }
        }
    }

    // ---- Touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // A sideways drag released without a fling snaps to the nearest whole column. A fling
            // has already started its own snap in onFling.
            if (mDragging && mHorizontal && !mFlinging) {
                snapTo(Math.round(mUserOffset));
            }
            mDragging = false;
            mFlinging = false;
            invalidate();
        }
        // Touches the detector did not consume are passed to View's default handling.
        return handled || super.onTouchEvent(event);
    }

    private void snapTo(float target) {
        if (mColumnWidth <= 0) {
            return;
        }
        mScroller.forceFinished(true);
        // The scroller works in pixels, so the offsets are multiplied by the column width. The
        // vertical position is passed unchanged with no vertical distance.
        mSnapTarget = clampUser(target);
        int startX = Math.round(mUserOffset * mColumnWidth);
        int endX = Math.round(mSnapTarget * mColumnWidth);
        mScroller.startScroll(startX, Math.round(mOriginY), endX - startX, 0, SNAP_MS);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mScroller.computeScrollOffset()) {
            if (!Float.isNaN(mSnapTarget) && mColumnWidth > 0) {
                // The last frame takes the exact target, since dividing the rounded pixel position
                // by the column width can land slightly off a whole column.
                mUserOffset = mScroller.getCurrX() == mScroller.getFinalX()
                        ? mSnapTarget : mScroller.getCurrX() / mColumnWidth;
            } else {
                mOriginY = clampY(mScroller.getCurrY());
            }
            postInvalidateOnAnimation();
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // A new touch stops any running snap or fling where it is.
            mScroller.forceFinished(true);
            mDragging = false;
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!mDragging) {
                mDragging = true;
                // The direction is fixed by the first movement of a gesture and kept until the
                // finger lifts. Asking the parent not to intercept keeps a scrolling container
                // from taking the gesture.
                mHorizontal = Math.abs(distanceX) > Math.abs(distanceY);
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (mHorizontal && mColumnWidth > 0) {
                // distanceX is positive when the finger moves left, which raises the offset and
                // brings later users into view.
                mUserOffset = clampUser(mUserOffset + distanceX / mColumnWidth);
            } else if (!mHorizontal) {
                mOriginY = clampY(mOriginY - distanceY);
            }
            invalidate();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            mFlinging = true;
            if (mHorizontal) {
                float target = Math.round(mUserOffset);
                // Snaps one column in the fling direction. For example, offset 2.3 flung left
                // rounds to 2, which is behind, so the target is 3. Flung right from 2.7, the
                // target is 2.
                if (velocityX < 0 && target < mUserOffset) {
                    target += 1;
                } else if (velocityX > 0 && target > mUserOffset) {
                    target -= 1;
                }
                snapTo(target);
            } else {
                mScroller.forceFinished(true);
                mSnapTarget = Float.NaN;
                // Clamping the most negative float gives the lowest allowed origin, so the fling
                // stops where the last row reaches the bottom.
                int minY = Math.round(clampY(-Float.MAX_VALUE));
                mScroller.fling(0, Math.round(mOriginY), 0, (int) velocityY, 0, 0, minY, 0);
                postInvalidateOnAnimation();
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            float x = e.getX();
            float y = e.getY();
            if (x < mDateColumnWidth || mColumnWidth <= 0) {
                return false;
            }
            boolean isOwner = x < mDateColumnWidth + mColumnWidth;
            // Finds the tapped column from the offset. For example, date column 120, width 240,
            // offset 2 and x 500 give floor(2 + 140 / 240), which is user 2.
            int userIndex = isOwner ? 0 : (int) Math.floor(mUserOffset + (x - mDateColumnWidth - mColumnWidth) / mColumnWidth);
            if (y < mHeaderHeight) {
                if (!isOwner && mRefreshClickListener != null && mUsers != null && userIndex < mUsers.size()) {
                    float columnLeft = mDateColumnWidth + mColumnWidth + (userIndex - mUserOffset) * mColumnWidth;
                    RectF icon = refreshIconRect(columnLeft);
                    // The icon's hit area is enlarged by one padding on each side to make it
                    // easier to tap.
                    icon.inset(-mPadding, -mPadding);
                    if (icon.contains(x, y)) {
                        mRefreshClickListener.onIconClick(userIndex);
                        return true;
                    }
                }
                return false;
            }
            // Converts the tap's y, with the scroll offset, to a row. Taps below the last row or
            // without a listener are not handled.
            int row = (int) Math.floor((y - mHeaderHeight - mOriginY) / mRowHeight);
            if (row < 0 || row >= getRowCount() || mEventClickListener == null) {
                return false;
            }
            mEventClickListener.onDayClick(rowDate(row), userIndex, isOwner);
            return true;
        }
    }
}
