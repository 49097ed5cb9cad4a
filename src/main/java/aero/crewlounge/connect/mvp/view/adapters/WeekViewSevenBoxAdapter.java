/*
 * Feeds a RecyclerView with eight cells for one week: seven day boxes, each drawing that day's
 * events, and then one month calendar that marks the week. Callers pass the per-day event lists
 * with setData and the seven dates with setDateData before binding. onBindViewHolder reads both by
 * position 0–6, and the calendar cell reads the first and seventh dates. onCreateViewHolder reads
 * preferences for the time zone and first weekday, plus the screen size, into shared fields that
 * binding and the holders then use. Clicks on either kind of cell go to one ItemClickListener with
 * the cell's position.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.model.Event;
import aero.crewlounge.connect.util.ScreenUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.widget.weekview7box.HighlightWeekendsDecorator;
import aero.crewlounge.connect.util.widget.weekview7box.WeekView7BoxDate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class WeekViewSevenBoxAdapter extends RecyclerView.Adapter<WeekViewSevenBoxAdapter.GenericViewHolder> {

    private LayoutInflater mInflater;
    /**
     * View type ids returned by getItemViewType: positions 0–6 are day boxes and position 7 is the
     * calendar.
     */
    private final static int VIEW_TYPE_DATE = 1;
    private final static int VIEW_TYPE_CALENDAR = 2;

    /**
     * One event list per day, indexed like mArrDate; entries 0–6 must exist before the day cells
     * bind.
     */
    private ArrayList<ArrayList<Event>> mData = new ArrayList<>();
    /**
     * The week's seven dates in display order, held as UTC midnights; index 0 also picks the month
     * the calendar shows.
     */
    private Date[] mArrDate;
    private ItemClickListener mClickListener;

    /**
     * Height in pixels given to every cell, recomputed each time a holder is created.
     */
    private int mHourHeight;
    /**
     * Zone used to decide today's date unless the local-time preference is on.
     */
    private TimeZone mTimeZone;

    /**
     * Formats the current instant as yyyyMMdd in the chosen zone to build currentDateString.
     */
    private SimpleDateFormat format;
    /**
     * Reads the day dates (UTC midnights) in UTC; they are compared against currentDateString with
     * this format.
     */
    private SimpleDateFormat formatDate;
    /**
     * Today's yyyyMMdd key, fixed when a holder is created; a day cell is marked as today when its
     * date formats to the same key.
     */
    private String currentDateString;
    /**
     * 1 selects the light colours and text styles; any other value selects the dark ones.
     */
    private int displayMode;
    private Context mContext;
    /**
     * Parsed from a string preference and set in onCreateViewHolder, which RecyclerView runs
     * before the first bind; it decides both the weekend positions and the calendar's first
     * weekday.
     */
    private Boolean isMondayFirst;


    /**
     * Stores only the inflater, context and zone and reads the display mode; the preference-driven
     * fields are filled later in onCreateViewHolder.
     */
    public WeekViewSevenBoxAdapter(Context context, TimeZone timeZone) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mTimeZone = timeZone;
        displayMode = Utils.getDisplayMode(context);
    }

    /**
     * Common base so that onCreateViewHolder can return either holder; setDataOnView is empty in
     * both subclasses, and binding goes through onBindViewHolder instead.
     */
    public abstract class GenericViewHolder extends RecyclerView.ViewHolder {
        public GenericViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void setDataOnView(int position);
    }

    @Override
    public GenericViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Today's key and the first-weekday flag are refreshed on every holder creation, so
        // preference changes reach cells created later.
        Date currentDate = new Date();
        boolean useLocalTime = StorageUtils.getBooleanFromSharedPref(mContext, "pref_select_airfield_local_time", false);
        // format follows the user's chosen zone, while formatDate stays in UTC because the day
        // dates are UTC midnights, so both sides of the today check yield calendar-day strings.
        format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        formatDate = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        formatDate.setTimeZone(TimeZone.getTimeZone("UTC"));
        // With the local-time preference off, today is taken in the adapter's zone; with it on,
        // the zone ID saved in preferences is used instead.
        if (!useLocalTime)
            format.setTimeZone(mTimeZone);
        else {
            // get current timezone again
            String timezone = StorageUtils.getStringFromSharedPref(mContext, "pref_current_timezone", "");
            // set local timezone for time format
            format.setTimeZone(TimeZone.getTimeZone(timezone));
        }
        currentDateString = format.format(currentDate);

        // Boolean.valueOf is true only for the text "true" in any letter case, so a missing
        // preference counts as Monday first and any other stored text as Sunday first.
        isMondayFirst = Boolean.valueOf(StorageUtils.getStringFromSharedPref(mContext, "pref_first_weekday_new", "true"));

        // Get height of navigation bar
        if (Utils.hasSoftKeys(mContext)) {
            Utils.calculateNavigationHeight(mContext);
        }


        ScreenUtils.isTablet(mContext);
        // row height: screen height minus toolbar and tab heights, divided by 4

        mHourHeight = (ScreenUtils.getHeight(mContext) - (int) ScreenUtils.convertDpToPixel(ScreenUtils.TOOLBAR_HEIGHT, mContext) - (int) ScreenUtils.convertDpToPixel(ScreenUtils.TAB_HEIGHT, mContext)) / 4;

        // Both cell kinds are inflated without attaching and then given the same height; for
        // example, a 1920 px screen with a 168 px toolbar and a 144 px tab bar gives (1920 - 168 -
        // 144) / 4 = 402 px, with any remainder dropped by integer division.
        if (viewType == VIEW_TYPE_DATE) {
            View view = mInflater.inflate(R.layout.recyclerview_item_weekview_7box_date, parent, false);
            // The params exist because inflate was given the parent; only their height is
            // replaced.
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = mHourHeight;
            view.setLayoutParams(params);

            return new DateViewHolder(view);
        }
        View view = mInflater.inflate(R.layout.recyclerview_item_calendar, parent, false);

        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = mHourHeight;
        view.setLayoutParams(params);
        return new CalendarViewHolder(view);
    }

    /**
     * Replaces the list reference without notifying the adapter, so callers must trigger a refresh
     * for the new events to show.
     */
    public void setData(ArrayList arrList) {
        this.mData = arrList;
    }

    /**
     * Keeps the caller's array itself, so later writes to it show up on the next bind.
     */
    public void setDateData(Date[] mArrDate) {
        this.mArrDate = mArrDate;
    }

    // stores and recycles views as they are scrolled off screen
    public class DateViewHolder extends GenericViewHolder implements View.OnClickListener {
        public final View mView;
        public final WeekView7BoxDate weekView7BoxDate;

        public DateViewHolder(View view) {
            super(view);
            this.mView = view;
            // The widget gets the adapter's context directly, and its clicks are reported through
            // this holder.
            weekView7BoxDate = view.findViewById(R.id.weekview_7box_date);
            weekView7BoxDate.mContext = mContext;
            weekView7BoxDate.setOnClickListener(this);
        }

        // create view items base on days list
        public void buildLayout(ArrayList<Event> eventList, Date date) {
            // Drawing the day's events is left entirely to WeekView7BoxDate.
            weekView7BoxDate.buildView(eventList, date);
        }

        /**
         * The background is set in three steps: the theme base colour, then the widget's own
         * setDate, then a grey override when the date's UTC weekday is Saturday or Sunday. The
         * grey check uses the date itself rather than the isWeekend flag.
         */
        public void setDate(Date date, boolean isToday, boolean isWeekend) {
            if (displayMode == 1) {
                weekView7BoxDate.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            } else {
                weekView7BoxDate.setBackgroundColor(ContextCompat.getColor(mContext, R.color.dark_bg));
            }

            weekView7BoxDate.setDate(date, isToday, isWeekend);

            // The day's UTC midnight is read in UTC, not in the device zone.
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            cal.setTime(date);
            if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                if (displayMode == 1) {
                    weekView7BoxDate.setBackgroundColor(ContextCompat.getColor(mContext, R.color.avioGrey));
                } else {
                    weekView7BoxDate.setBackgroundColor(ContextCompat.getColor(mContext, R.color.mcc_grey_medium_dark_theme));
                }
            }
        }


        @Override
        public void onClick(View view) {
            if (mClickListener != null) {
                // getAdapterPosition gives RecyclerView.NO_POSITION (-1) while the holder is not
                // bound, and that value is passed on unchanged.
                mClickListener.onItemClick(mView, getAdapterPosition());
            }
        }

        @Override
        public void setDataOnView(int position) {

        }
    }


    // stores and recycles views as they are scrolled off screen
    public class CalendarViewHolder extends GenericViewHolder
            implements View.OnClickListener, OnMonthChangedListener {
        public final View mView;
        public LinearLayout mLinearLayout;
        public final MaterialCalendarView materialCalendarView;

        public CalendarViewHolder(View view) {
            super(view);
            mView = view;

            mLinearLayout = mView.findViewById(R.id.linear_calendar);


            materialCalendarView = view.findViewById(R.id.week_view_7_box_calendar_view);
            // The calendar shows one fixed month: swiping and the arrow buttons are disabled, and
            // changeMonth moves it instead.
            materialCalendarView.setPagingEnabled(false);

            materialCalendarView.setLeftArrowMask(null);
            materialCalendarView.setRightArrowMask(null);

            // Weekend highlighting in the calendar uses the same display mode as the day cells.
            materialCalendarView.addDecorators(
                    new HighlightWeekendsDecorator(mContext, displayMode)
            );
            materialCalendarView.setShowOtherDates(MaterialCalendarView.SHOW_OTHER_MONTHS);
            // Taps cannot select days; the only selection call here is selectRange in
            // setSelectedRange.
            materialCalendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_NONE);
            materialCalendarView.setOnClickListener(this);
            materialCalendarView.setDynamicHeightEnabled(true);

            if (displayMode == 1) {
                mLinearLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                materialCalendarView.setDateTextAppearance(R.style.dateTextMaterialCalendarLight);
                materialCalendarView.setHeaderTextAppearance(R.style.dateTextMaterialCalendarLight);
                materialCalendarView.setWeekDayTextAppearance(R.style.dateTextMaterialCalendarLight);
            } else {
                mLinearLayout.setBackgroundColor(mContext.getResources().getColor(R.color.dark_bg));
                materialCalendarView.setDateTextAppearance(R.style.dateTextMaterialCalendarDark);
                materialCalendarView.setHeaderTextAppearance(R.style.dateTextMaterialCalendarDark);
                materialCalendarView.setWeekDayTextAppearance(R.style.dateTextMaterialCalendarDark);
            }

            // isMondayFirst is read when the holder is built, so the holder keeps that first
            // weekday even if the preference changes later; commit applies the edited state to the
            // widget.
            if (isMondayFirst) {
                materialCalendarView.state().edit().setFirstDayOfWeek(Calendar.MONDAY).commit();


            } else {
                materialCalendarView.state().edit().setFirstDayOfWeek(Calendar.SUNDAY).commit();
            }

            materialCalendarView.setOnMonthChangedListener(this);
            // Both the wrapping layout and the calendar forward taps to the item listener, so the
            // whole cell acts as one click target.
            mLinearLayout.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            if (mClickListener != null) {
                mClickListener.onItemClick(mView, getAdapterPosition());
            }
        }

        @Override
        public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {

        }

        @Override
        public void setDataOnView(int position) {

        }

        /**
         * Reading the date in UTC keeps its UTC midnight on the same calendar day; for example, a
         * Monday at 00:00 UTC does not become Sunday in a zone west of UTC.
         */
        public void changeMonth(Date date) {
            Calendar day = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            day.setTime(date);
            materialCalendarView.setCurrentDate(day);
        }

        /**
         * Needs all seven dates in mArrDate: indexes 0 and 6 become the range ends, so a shorter
         * array throws ArrayIndexOutOfBoundsException.
         */
        public void setSelectedRange() {
            // The days' UTC midnights are read in UTC, not in the device zone.
            Calendar first = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            first.setTime(mArrDate[0]);
            Calendar last = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            last.setTime(mArrDate[6]);
            CalendarDay cd = CalendarDay.from(first);
            CalendarDay cdEnd = CalendarDay.from(last);
            materialCalendarView.selectRange(cd, cdEnd);
        }
    }

    @Override
    public void onBindViewHolder(GenericViewHolder holder, int position) {
        // Positions below 7 get a DateViewHolder because getItemViewType uses the same cutoff,
        // which is what lets this cast succeed.
        if (position < 7) {
            DateViewHolder dateViewHolder = (DateViewHolder) holder;
            dateViewHolder.buildLayout(mData.get(position), mArrDate[position]);
            boolean isWeekend = false;
            // Monday first puts Saturday and Sunday at positions 5 and 6; Sunday first puts Sunday
            // at 0 and Saturday at 6.
            if (isMondayFirst) {
                if ((position == 5 || position == 6)) {
                    isWeekend = true;
                }
            } else {
                if ((position == 0 || position == 6)) {
                    isWeekend = true;
                }
            }

            Date date = mArrDate[position];
            boolean isToday = false;

            // Compares day keys, not instants: the cell's UTC midnight formatted in UTC against
            // today formatted in the chosen zone.
            if (currentDateString.equalsIgnoreCase(formatDate.format(date))) {
                isToday = true;
            }
            dateViewHolder.setDate(date, isToday, isWeekend);

        } else {
            CalendarViewHolder calendarViewHolder = (CalendarViewHolder) holder;
            // The range is applied before the calendar moves to the month of mArrDate[0]; a week
            // spanning two months still shows only that first month.
            calendarViewHolder.setSelectedRange();
            calendarViewHolder.changeMonth(mArrDate[0]);
        }

    }


    @Override
    public int getItemCount() {
        // A fixed count of seven days plus the calendar, whatever mData holds.
        return 8;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < 7) {
            return VIEW_TYPE_DATE;
        }

        return VIEW_TYPE_CALENDAR;
    }


    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        // Only one listener is kept: setting another replaces it, and null turns click reporting
        // off.
        this.mClickListener = itemClickListener;
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
