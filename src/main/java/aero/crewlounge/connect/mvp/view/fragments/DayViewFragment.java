/*
 * Shows the roster as a seven-day time grid in a WeekView, fed from the events read once from
 * EventsDataAccess in init and handed out one month at a time through onMonthChange. init wires
 * the host RosterPageActivity's title and share icons and the grid listeners. onResume applies the
 * light or dark palette and sets up the draggable today button. The field monthChage holds the
 * month in view as a year-then-month string; onChange and setTitleToday set it, and the title, the
 * print, map and calendar share actions and the banner buttons read it. Taps on timed blocks open
 * EventInfoActivity directly, while taps on empty grid space look up an all-day event for that
 * day.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.constants.DateFormat;
import aero.crewlounge.connect.common.constants.DutyType;
import aero.crewlounge.connect.mvp.base.BaseFragment;
import aero.crewlounge.connect.mvp.db.EventsDataAccess;
import aero.crewlounge.connect.mvp.model.Event;
import aero.crewlounge.connect.mvp.view.activities.EventInfoActivity;
import aero.crewlounge.connect.mvp.view.activities.GoogleMapShareActivity;
import aero.crewlounge.connect.mvp.view.activities.RosterPageActivity;
import aero.crewlounge.connect.util.DateUtils;
import aero.crewlounge.connect.util.ScreenUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.widget.AlertDialog;
import aero.crewlounge.connect.util.widget.floatingview.TodayButton;
import aero.crewlounge.connect.util.widget.weekview.DateTimeInterpreter;
import aero.crewlounge.connect.util.widget.weekview.MonthLoader;
import aero.crewlounge.connect.util.widget.weekview.WeekView;
import aero.crewlounge.connect.util.widget.weekview.WeekViewEvent;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Serves as the WeekView's month loader and as its week-change, event-click and empty-space-click
 * listener; init registers this one instance for all four.
 */
public class DayViewFragment extends BaseFragment implements
        MonthLoader.MonthChangeListener, WeekView.OnWeekChangeListener, WeekView.EventClickListener, WeekView.EmptyViewClickListener {
    /**
     * Host activity cast from getActivity in init; its title view and toolbar icons are changed
     * directly, so the fragment only works inside a RosterPageActivity.
     */
    private RosterPageActivity mActivity;
    /**
     * Share-map banner; Utils.showShareMap decides in init whether it appears, and each banner
     * button hides it.
     */
    @BindView(R.id.layoutShareMap)
    LinearLayout llSharemap;
    @BindView(R.id.weekView)
    WeekView weekView;
    @BindView(R.id.btn_today)
    TodayButton todayButton;
    /**
     * Drop zone that appears only while the today button is dragged below its top edge; its layout
     * height sizes the trash hit box computed in onResume.
     */
    @BindView(R.id.trash_layout)
    RelativeLayout layoutTrash;
    @BindView(R.id.imgTrashX)
    ImageView imgTrashX;
    @BindView(R.id.imgTrashAction)
    ImageView imgTrashAction;

    private ArrayList<Event> mEvents;
    private EventsDataAccess mEventsDataAccess;
    /**
     * listEvent holds every stored event, read in init and scanned on each month load and each
     * empty-space tap; listEventCalendar holds the subset chosen for a calendar sync.
     */
    private List<Event> listEvent, listEventCalendar;
    /**
     * Display mode from Utils.getDisplayMode, refreshed in onResume; 1 selects the light palette
     * and any other value the dark one.
     */
    private int mode = 1;
    private boolean isLocal;
    private TimeZone deviceTimezone;
    private Calendar current;
    private SimpleDateFormat simpleDateFormatTitle;
    private PopupWindow recentDialog;
    /**
     * Epoch millis of a fixed cutoff parsed in init; while the clock is before it, both banner
     * buttons first show an explanatory dialog. It stays 0 if parsing fails, which skips the
     * dialog.
     */
    private long dateCheck = 0;
    /**
     * Month in view as a four-digit year followed by a two-digit month; the calendar-sync code
     * slices it by position, so it must keep that six-character form.
     */
    private String monthChage;
    private SimpleDateFormat dateFormat;
    private CalendarDay dateBefore;
    private String showTodayButtonKey;

    /**
     * Zone used to place timed blocks in onMonthChange and to parse dates picked in the month
     * picker, from pref_display_hours_in_timezone with UTC as the default.
     */
    private TimeZone mTimeZone;

    /**
     * Set by newInstance; when the system recreates the fragment through its no-arg constructor
     * the field starts null, so init falls back to getContext.
     */
    private Context mContext;

    /**
     * Stores the context in a field rather than in arguments, so it survives only as long as this
     * instance.
     */
    public static DayViewFragment newInstance(Context context) {
        DayViewFragment dayViewFragment = new DayViewFragment();
        dayViewFragment.mContext = context;
        return dayViewFragment;
    }

    protected void onCreateFragment(View view) {
        ButterKnife.bind(this, view);
    }


    @Override
    protected void init() {
        if (mContext == null) {
            mContext = getContext();
        }
        showTodayButtonKey = getString(R.string.setting_other_tag_today_day_view_button);

        // Both lists start empty; listEvent is replaced a few lines below by the database read.
        listEventCalendar = new ArrayList<>();
        listEvent = new ArrayList<>();

        mActivity = ((RosterPageActivity) getActivity());
        mTimeZone = TimeZone.getTimeZone(StorageUtils.getStringFromSharedPref(getContext(), "pref_display_hours_in_timezone", "UTC"));

        // get time date unit and set time title
        simpleDateFormatTitle = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);
        // Reveals the toolbar icons and enables the title, whose click handler is installed below.
        mActivity.imgMenu.setVisibility(View.VISIBLE);
        mActivity.imgShare.setVisibility(View.VISIBLE);
        mActivity.imgChoose.setVisibility(View.VISIBLE);
        mActivity.imgShowHide.setVisibility(View.VISIBLE);
        mActivity.tvTitle.setEnabled(true);
        // Getting list event
        mEventsDataAccess = new EventsDataAccess(mContext);
        // The only database read of the full event list; onMonthChange and onEmptyViewClicked scan
        // this list instead of querying again.
        listEvent = mEventsDataAccess.getAllEvent();
        deviceTimezone = TimeZone.getTimeZone(StorageUtils.getStringFromSharedPref(mContext, "pref_current_timezone", ""));
        isLocal = StorageUtils.getBooleanFromSharedPref(mContext, "pref_select_airfield_local_time", false);
        // Parses the fixed banner cutoff; this format sets no locale or zone, so the device
        // defaults apply.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        try {
            Date mDate = sdf.parse("01-07-2021");
            dateCheck = mDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Utils.showShareMap(mContext, llSharemap);
        // Title tap hides the tabs, shows the month picker on today and installs a listener that
        // moves the grid to the picked day and closes the picker again.
        mActivity.tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click can arrive after the fragment is detached; without this check
                // findViewById would run on a null activity.
                if (getActivity() == null)
                    return;
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day_month = calendar.get(Calendar.DAY_OF_MONTH);
                TabLayout mTabLayout = getActivity().findViewById(R.id.tablayout);
                mTabLayout.setVisibility(View.GONE);
                // The picker month is handled as zero-based: Calendar.MONTH goes in unchanged
                // here, and getMonth adds one when a chosen date is turned back into text.
                CalendarDay today = CalendarDay.from(year, month, day_month);
                MaterialCalendarView mMaterialCalendarView = getActivity().findViewById(R.id.calendarView);
                if (mMaterialCalendarView.getVisibility() == View.GONE) {
                    mMaterialCalendarView.setVisibility(View.VISIBLE);
                }
                mMaterialCalendarView.setCurrentDate(today);
                mMaterialCalendarView.setDateSelected(today, true);
                // Installed afresh on every title tap, replacing the listener set by the previous
                // tap.
                mMaterialCalendarView.setOnDateChangedListener(new OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {

                        int month = date.getMonth();
                        String year = String.valueOf(date.getYear());
                        String day = String.valueOf(date.getDay());
                        Calendar calendar = Calendar.getInstance();
                        SimpleDateFormat dateFormat2 = new SimpleDateFormat("ddMMyyyy", Locale.ENGLISH);
                        SimpleDateFormat dateFormat1 = new SimpleDateFormat("MMyyyy", Locale.ENGLISH);
                        Date mDate = null;
                        dateFormat2.setTimeZone(mTimeZone);
                        try {
                            // Builds ddMMyyyy text, e.g. day "5" and month index 2 give "0503"
                            // followed by the year, and parses it in mTimeZone before moving the
                            // grid to that instant.
                            calendar.setTime(dateFormat2.parse(getDay(day) + getMonth(month) + year));
                            // The MMyyyy text of the same month only drives the title.
                            mDate = dateFormat1.parse(getMonthSelect(String.valueOf(getMonth(month)), year));
                            weekView.goToDate(calendar);
                            mActivity.tvTitle.setText(simpleDateFormatTitle.format(mDate));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        mMaterialCalendarView.setVisibility(View.GONE);
                        mTabLayout.setVisibility(View.VISIBLE);
                        // Rebuilds the chosen day so its selection mark can be cleared before the
                        // next opening.
                        CalendarDay today = CalendarDay.from(Integer.parseInt(year), month, Integer.parseInt(day));
                        mMaterialCalendarView.setDateSelected(today, false);
                    }
                });
            }
        });
        // Share icon opens a popup under the toolbar with print, map and calendar-sync actions,
        // each working on the month in view.
        mActivity.imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on every tap and kept in recentDialog.
                recentDialog = new PopupWindow(mActivity);
                recentDialog.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                recentDialog.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                recentDialog.setTouchable(true);
                recentDialog.setFocusable(true);
                recentDialog.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Inflated with a null parent, so the XML root's layout params are not applied;
                // the width and height set on the popup above decide its size.
                View contentView = mActivity.getLayoutInflater().inflate(R.layout.popup_share_roster_page, null);
                ((TextView) contentView.findViewById(R.id.tvFileShare)).setTextColor(ContextCompat.getColor(mContext, R.color.mcc_grey_dark));
                ((ImageView) contentView.findViewById(R.id.imgFileShare)).setColorFilter(ContextCompat.getColor(mContext, R.color.mcc_grey_dark));
                LinearLayout llFidge = contentView.findViewById(R.id.llFidgeShare);
                LinearLayout llMap = contentView.findViewById(R.id.llMapShare);
                LinearLayout llCalendar = contentView.findViewById(R.id.llCalendarShare);
                llFidge.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Prints the month in view using the display zone.
                        printMonth(mActivity, monthChage, mTimeZone);

                    }
                });
                llMap.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent googleMap = new Intent(getActivity(), GoogleMapShareActivity.class);
                        googleMap.putExtra("roster.googlemapshareactivity.key.Month", monthChage);
                        startActivity(googleMap);
                    }
                });

                // Current month in MONTH_FORMAT, compared as an integer with monthChage below;
                // onResume parses monthChage with the same format, so both share digit order and
                // the comparison follows time order.
                String formatedCurrent = DateFormat.MONTH_FORMAT.format(new Date());
                // Today at 00:00 UTC with the current seconds and millis kept; when the historical
                // setting returns 1 it moves back to the first of the month.
                final Calendar cal1 = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                cal1.set(Calendar.HOUR_OF_DAY, 0);
                cal1.set(Calendar.MINUTE, 0);
                long historicalTime = Utils.getHistoricalBackwardTime(mContext);
                if (historicalTime == 1) {
                    cal1.set(Calendar.DAY_OF_MONTH, 1);
                }
                // Cloned so setting UTC changes only this copy and not the shared DB_DATE_FORMAT
                // instance.
                SimpleDateFormat newUtcFormat = (SimpleDateFormat) DateFormat.DB_DATE_FORMAT.clone();
                newUtcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                llCalendar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (TextUtils.isEmpty(monthChage)) {
                            // Start bound in seconds is one day before cal1 minus the historical
                            // offset; e.g. cal1 at 172,800,000 ms with offset 0 gives (172,800,000
                            // − 86,400,000) / 1000 = 86,400 s.
                            listEventCalendar = new EventsDataAccess(mActivity).getEventsByStartUTC((cal1.getTimeInMillis() - 1000 * 60 * 60 * 24 - historicalTime) / 1000);
                            resyncCalendar1(listEventCalendar, false);
                        } else {
                            // The current or a later month syncs from the same window as the empty
                            // case; an earlier month needs confirmation and syncs only that
                            // month's events.
                            if (Integer.parseInt(monthChage) >= Integer.parseInt(formatedCurrent)) {
                                listEventCalendar = new EventsDataAccess(mActivity).getEventsByStartUTC((cal1.getTimeInMillis() - 1000 * 60 * 60 * 24 - historicalTime) / 1000);
                                resyncCalendar1(listEventCalendar, false);
                            } else {
                                // substring(4, 6) takes the month digits and substring(0, 4) the
                                // year, which relies on the six-character year-then-month form of
                                // monthChage.
                                String message = String.format(getString(R.string.warning_sync_old_calendar), DateUtils.getMonthName(monthChage.substring(4, 6)) + " " + monthChage.substring(0, 4));
                                listEventCalendar = new EventsDataAccess(mActivity).getEventsByMonth(monthChage);
                                new AlertDialog(mActivity).createDialog(R.string.title_warning,
                                        message).setPositiveButton(R.string.ok, (dialog, which) -> {
                                    // The true flag is passed only on this confirmed older-month
                                    // path.
                                    resyncCalendar1(listEventCalendar, true);
                                }).setNegativeButton(R.string.cancel, (dialog, which) -> {
                                    dialog.dismiss();
                                }).show();
                            }
                        }
                    }
                });
                recentDialog.setContentView(contentView);
                // Placed just below the status bar plus the toolbar height converted from dp to
                // pixels.
                recentDialog.showAtLocation(contentView, Gravity.TOP, 0, ScreenUtils.getStatusBarHeight(mActivity) + (int) ScreenUtils.convertDpToPixel(ScreenUtils.TOOLBAR_HEIGHT, mActivity));
            }
        });
        // Stored as a string; Boolean.valueOf yields true only for "true" in any case, so any
        // other stored text starts weeks on Sunday.
        Boolean getFirstWeekDay = Boolean.valueOf(StorageUtils.getStringFromSharedPref(mActivity, "pref_first_weekday_new", "true"));
        if (getFirstWeekDay) {
            weekView.setFirstDayOfWeek(Calendar.MONDAY);
        } else {
            weekView.setFirstDayOfWeek(Calendar.SUNDAY);
        }

        // Set a callback that will monitor the week view month changes and give us events to display.
        weekView.setMonthChangeListener(this);
        // Week scrolling calls onChange, which keeps the title and monthChage in step with the
        // visible days.
        weekView.setOnWeekChangeListener(this);
        weekView.setOnEventClickListener(this);
        weekView.setEmptyViewClickListener(this);

        // Zone for the current hour used below; an empty pref falls back to the device zone.
        String currentTimeZone = StorageUtils.getStringFromSharedPref(mContext, "pref_current_timezone", "");
        current = Calendar.getInstance();
        if (TextUtils.isEmpty(currentTimeZone)) {
            current.setTimeZone(TimeZone.getDefault());
        } else {
            current.setTimeZone(TimeZone.getTimeZone(currentTimeZone));
        }
        current.setTimeInMillis(System.currentTimeMillis());
        weekView.setShowNowLine(true);
        weekView.setNowLineColor(mContext.getResources().getColor(R.color.red));
        weekView.setShowFirstDayOfWeekFirst(true);
        weekView.setNumberOfVisibleDays(7);
        // False keeps full weekday names in the header rather than single letters.
        setupDateTimeInterpreter(false);
        // Scrolls to the current hour in that zone; e.g. 14:30 there scrolls to hour 14.
        weekView.goToHour(current.get(Calendar.HOUR_OF_DAY));
        // Initial title from the device zone's current month; onResume sets it again.
        mActivity.tvTitle.setText(simpleDateFormatTitle.format(Calendar.getInstance().getTime()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no month stored yet, title and monthChage are set to the current month; otherwise
        // the stored month is shown again, e.g. on return from another screen.
        if (TextUtils.isEmpty(monthChage)) {
            setTitleToday();
        } else {
            try {
                mActivity.tvTitle.setText(simpleDateFormatTitle.format(DateFormat.MONTH_FORMAT.parse(monthChage)));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        mode = Utils.getDisplayMode(mContext);
        // Mode 1 gets the white palette with grey separators; every other mode gets the dark
        // palette.
        if (mode == 1) {
            weekView.setBackgroundColor(getResources().getColor(R.color.white));
            weekView.setHeaderColumnBackgroundColor(getResources().getColor(R.color.white));
            weekView.setHeaderRowBackgroundColor(getResources().getColor(R.color.white));
            weekView.setDayBackgroundColor(getResources().getColor(R.color.white));
            weekView.setHourSeparatorColor(getResources().getColor(R.color.gray_light));
            weekView.setHeaderColumnTextColor(getResources().getColor(R.color.primary));
            weekView.setWeekendBgColor(ContextCompat.getColor(mContext, R.color.avioGrey));
        } else {
            weekView.setBackgroundColor(getResources().getColor(R.color.dark_bg));
            weekView.setHeaderColumnBackgroundColor(getResources().getColor(R.color.dark_bg));
            weekView.setHeaderRowBackgroundColor(getResources().getColor(R.color.dark_bg));
            weekView.setDayBackgroundColor(getResources().getColor(R.color.dark_bg));
            weekView.setHeaderColumnTextColor(getResources().getColor(R.color.white));
            weekView.setHourSeparatorColor(getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            weekView.setWeekendBgColor(ContextCompat.getColor(mContext, R.color.mcc_grey_medium_dark_theme));
        }

        // The pref is a string and the button shows only when it reads "true" ignoring case;
        // onRelease writes it from todayButton.isShowButton after each drag.
        if (StorageUtils.getStringFromSharedPref(mContext, showTodayButtonKey, "true").toLowerCase().equals("true")) {
            // Tablets get a 70 dp trash icon.
            if (ScreenUtils.isTablet(mContext)) {
                float widthHeight = ScreenUtils.convertDpToPixel(70f, mContext);
                ViewGroup.LayoutParams layoutParams = imgTrashAction.getLayoutParams();
                layoutParams.height = (int) widthHeight;
                layoutParams.width = (int) widthHeight;
                imgTrashAction.setLayoutParams(layoutParams);
            }
            // Trash hit box: centre x is half the screen width and centre y is screen height minus
            // action bar height minus half the trash height, widened a third of the trash height
            // each way; e.g. height 2000, bar 100, trash 300 gives y 1650 to 1850 and x centre ±
            // 100.
            float trashLayoutH = layoutTrash.getLayoutParams().height;
            float topBottom = ScreenUtils.getHeight(mContext);
            float actionBarHeight = ScreenUtils.getActionBarHeight(mContext, false);

            float endPointX = Utils.getScreenWidth(getActivity()) / 2f;
            float endPointY = topBottom - actionBarHeight - trashLayoutH / 2;

            float widthHeightX = trashLayoutH / 3;
            float startPointX = endPointX - widthHeightX;
            float endPointTrashX = Utils.getScreenWidth(getActivity()) / 2f + widthHeightX;

            float startPointY = endPointY - widthHeightX;
            float endPointTrashY = endPointY + widthHeightX;
            layoutTrash.setVisibility(View.INVISIBLE);
            todayButton.setVisibility(View.VISIBLE);
            todayButton.setButtonActionListener(new TodayButton.ButtonActionListener() {
                @Override
                public void onMove(float x, float y) {
                    // The trash appears once the finger passes its top edge; inside the hit box
                    // the button is pulled into it.
                    if (y > layoutTrash.getTop()) {
                        layoutTrash.setVisibility(View.VISIBLE);
                        float trashX = Utils.getScreenWidth(getActivity()) / 2f;
                        float trashY = layoutTrash.getY() + layoutTrash.getHeight() / 2f;
                        // Target is the trash layout's live centre, so it follows layout changes
                        // since the box was computed.
                        todayButton.setTrashPosition(trashX, trashY);
                        if (y >= startPointY && y <= endPointTrashY && x <= endPointTrashX && x >= startPointX) {
                            todayButton.moveToTrash();
                        }
                    } else {
                        layoutTrash.setVisibility(View.INVISIBLE);
                    }

                }

                @Override
                public void onRelease() {
                    layoutTrash.setVisibility(View.INVISIBLE);
                    // Persists whether the button is still shown, which the next onResume reads.
                    StorageUtils.writeStringToSharedPref(mContext, showTodayButtonKey, todayButton.isShowButton() ? "true" : "false");
                }

                @Override
                public void onClick() {
                    // Guards against a click arriving after the view field is gone.
                    if (weekView != null) {
                        weekView.goToToday();
                        setTitleToday();
                    }
                }
            });
        } else {
            todayButton.setVisibility(View.GONE);
        }


        Utils.logFireBaseAnalytic(mContext, "day_view_screen");

    }

    /**
     * Left-pads a one-character day with a zero, e.g. "7" becomes "07"; longer strings pass
     * through unchanged.
     */
    public String getDay(String day) {
        if (String.valueOf(day).length() == 1) {
            return "0" + day;
        } else {
            return day;
        }
    }

    /**
     * Turns a zero-based month index into a two-digit month number: 0 gives "01", 8 gives "09", 9
     * gives "10", 11 gives "12"; there is no range check.
     */
    public String getMonth(int month) {
        if (month < 9) {
            return "0" + String.valueOf(month + 1);
        } else {
            return String.valueOf(month + 1);
        }
    }

    /**
     * Joins month and year into the MMyyyy text the title formatters parse.
     */
    public String getMonthSelect(String month, String year) {
        return month + year;
    }

    /**
     * Banner add button: records the tap time in seconds, then before the cutoff shows a dialog
     * whose confirm opens the map share only when an event exists, and after it opens the map
     * share directly; the banner hides in both cases.
     */
    @OnClick(R.id.btnAdd)
    void clickShareMap() {
        StorageUtils.writeStringToSharedPref(mContext, "pref_time_show_share_map_banner", String.valueOf(System.currentTimeMillis() / 1000));
        if (dateCheck > System.currentTimeMillis()) {
            new AlertDialog(mContext).createDialog(R.string.share_flight_map_title, R.string.share_flight_map_content, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (checkExitsEvent() == 0) {

                        // A zero count shows a warning instead of opening the map share.
                        Toast.makeText(mActivity, R.string.warning_no_event, Toast.LENGTH_SHORT).show();
                    } else {
                        Intent googleMap = new Intent(getActivity(), GoogleMapShareActivity.class);
                        googleMap.putExtra("roster.googlemapshareactivity.key.Month", monthChage);
                        startActivity(googleMap);
                    }

                }
            }).show();
        } else {
            Intent intent = new Intent(getActivity(), GoogleMapShareActivity.class);
            intent.putExtra("roster.googlemapshareactivity.key.Month", monthChage);
            startActivity(intent);
        }

        llSharemap.setVisibility(View.GONE);
    }

    /**
     * Banner dismiss: records the same timestamp as clickShareMap and, before the cutoff, still
     * shows the dialog, whose confirm does nothing.
     */
    @OnClick(R.id.btnCancel)
    void clickCancel() {

        StorageUtils.writeStringToSharedPref(mContext, "pref_time_show_share_map_banner", String.valueOf(System.currentTimeMillis() / 1000));
        if (dateCheck > System.currentTimeMillis()) {
            new AlertDialog(mContext).createDialog(R.string.share_flight_map_title, R.string.share_flight_map_content, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            }).show();
        }
        llSharemap.setVisibility(View.GONE);
    }


    /**
     * Set up a date time interpreter for the week view header and hour column.
     *
     * @param shortDate True if only the first letter of the weekday should be shown.
     */
    private void setupDateTimeInterpreter(final boolean shortDate) {
        // Header labels use the device locale, while the toolbar title formats use English.
        weekView.setDateTimeInterpreter(new DateTimeInterpreter() {
            @Override
            public String interpretDate(Calendar date) {
                SimpleDateFormat weekdayNameFormat = new SimpleDateFormat("EEE", Locale.getDefault());
                String weekday = weekdayNameFormat.format(date.getTime());
                SimpleDateFormat format = new SimpleDateFormat(" d", Locale.getDefault());
                String day = format.format(date.getTime());
                // E.g. a Monday the 5th in English gives "MON\n 5", or "M\n 5" when short; the
                // space before the day comes from the " d" pattern.
                return (shortDate ? String.valueOf(weekday.charAt(0)) : weekday).toUpperCase() + "\n" + day;
            }

            @Override
            public String interpretTime(int hour) {
                // Hour labels are bare numbers, e.g. 9 gives "9".
                return String.valueOf(hour);
            }
        });
    }

    /**
     * newMonth is compared with Calendar.MONTH + 1, so it is treated as 1-based. Every stored
     * event is rebuilt on each call and kept only if it starts in that month and year and
     * Utils.showHideEvent allows its duty type.
     */
    @Override
    public List<? extends WeekViewEvent> onMonthChange(int newYear, int newMonth) {
        List<WeekViewEvent> events = new ArrayList<>();
        // Reused across the loop; each WeekViewEvent receives clones, so later setTimeInMillis
        // calls do not move blocks already added.
        Calendar startC = Calendar.getInstance(mTimeZone);
        Calendar endC = (Calendar) startC.clone();

        Calendar startUTCC = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        Calendar endUTCC = (Calendar) startUTCC.clone();
        // Bounds in seconds of the latest FDP duty met in list order; both start at 0.
        long startMillis = 0;
        long endMillis = 0;
        for (Event e : listEvent) {
            // Timed branch: excludes the two all-day types and zero-length events, which the
            // all-day branch below draws instead.
            if (e.getDutyType() != DutyType.ALL_DAY_OFF && e.getDutyType() != DutyType.ALL_DAY_EVENT && e.getStartUTC() != e.getEndUTC()) {
                // The pref is read for each event; local mode uses the stored local seconds
                // instead of UTC, still displayed in mTimeZone.
                if (!StorageUtils.getBooleanFromSharedPref(mContext, "pref_select_airfield_local_time", false)) {
                    startC.setTimeInMillis(e.getStartUTC() * 1000L);
                    endC.setTimeInMillis(e.getEndUTC() * 1000L);
                } else {
                    startC.setTimeInMillis(e.getStartLocal() * 1000L);
                    endC.setTimeInMillis(e.getEndLocal() * 1000L);
                }

                // skip events lying inside the last duty of type 7
                if (e.getStartUTC() >= startMillis && e.getEndUTC() <= endMillis) {
                    continue;
                } else {
                    if (e.getDutyType() == DutyType.FDP) {
                        startMillis = e.getStartUTC();
                        endMillis = e.getEndUTC();
                    }
                }
                WeekViewEvent weekViewEvent = new WeekViewEvent(e.getEventID(), e.getEventDescription(), null,
                        (Calendar) startC.clone(), (Calendar) endC.clone(), false, getEventColor(e),
                        getEventDarkColor(e), e.getDutyType(), e.getEventCode());
                // The block is built first and filtered by the month of its start in mTimeZone, so
                // an event crossing a month end appears only under its start month.
                if (startC.get(Calendar.MONTH) + 1 == newMonth && startC.get(Calendar.YEAR) == newYear && Utils.showHideEvent(mContext, e.getDutyType())) {
                    events.add(weekViewEvent);
                }
            } else {
                // All-day branch: the local start seconds are read as a UTC instant, and the block
                // runs from there to 23:59 of that UTC day.
                startUTCC.setTimeInMillis(e.getStartLocal() * 1000L);
                Calendar nowUTCDate = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                nowUTCDate.setTimeInMillis(e.getStartLocal() * 1000L);

                nowUTCDate.set(Calendar.MILLISECOND, 0);
                nowUTCDate.set(Calendar.SECOND, 0);
                nowUTCDate.set(Calendar.MINUTE, 0);
                nowUTCDate.set(Calendar.HOUR_OF_DAY, 0);
                nowUTCDate.set(Calendar.YEAR, nowUTCDate.get(Calendar.YEAR));
                // Midnight plus 86,400,000 ms minus 60,000 ms; e.g. a start at 10:00 UTC ends at
                // 23:59:00 the same UTC day.
                endUTCC.setTimeInMillis((nowUTCDate.getTimeInMillis() + 86400000) - 60 * 1000);
                WeekViewEvent weekViewEvent = new WeekViewEvent(e.getEventID(), e.getEventDescription(), null,
                        (Calendar) startUTCC.clone(), (Calendar) endUTCC.clone(), true, getEventColor(e),
                        getEventDarkColor(e), e.getDutyType(), e.getEventCode());
                // Month filter for all-day blocks uses the UTC calendar rather than mTimeZone.
                if (startUTCC.get(Calendar.MONTH) + 1 == newMonth && startUTCC.get(Calendar.YEAR) == newYear && Utils.showHideEvent(mContext, e.getDutyType())) {
                    events.add(weekViewEvent);
                }
            }
        }
        return events;
    }

    /**
     * Fill colour by duty type; a type with no case keeps 0, which is fully transparent. Alpha is
     * scaled by 0.33 in light mode and 0.66 otherwise, e.g. opaque 255 becomes 84 or 168.
     */
    private int getEventColor(Event event) {
        int color = 0;
        switch (event.getDutyType()) {
            case DutyType.FLIGHT:
                color = ContextCompat.getColor(mContext, R.color.list_item_flight);
                break;
            case DutyType.SIMULATOR:
                if (Utils.getDisplayMode(mContext) == 1) {
                    color = ContextCompat.getColor(mContext, R.color.list_item_duty_simulator);
                } else {
                    color = ContextCompat.getColor(mContext, R.color.mcc_sim_dark);
                }
                break;
            case DutyType.OTHER:
                color = ContextCompat.getColor(mContext, R.color.list_item_duty_other);
                break;
            case DutyType.ALL_DAY_EVENT:
                color = ContextCompat.getColor(mContext, R.color.list_item_duty_all_day_event);
                break;
            case DutyType.ALL_DAY_OFF:
                color = ContextCompat.getColor(mContext, R.color.list_item_duty_all_day_off);
                break;
            case DutyType.HOTEL:
                color = ContextCompat.getColor(mContext, R.color.list_item_duty_hotel);
                break;
            case DutyType.DEADHEAD:
                color = ContextCompat.getColor(mContext, R.color.list_item_duty_deadhead);
                break;
            case DutyType.FDP:
                if (Utils.getDisplayMode(mContext) == 1) {
                    color = ContextCompat.getColor(mContext, R.color.list_item_duty_flight);
                } else {
                    color = ContextCompat.getColor(mContext, R.color.mcc_cyan);
                }
                break;
        }
        if (Utils.getDisplayMode(mContext) == 1) {
            return adjustAlpha(color, 0.33f);
        } else {
            return adjustAlpha(color, 0.66f);
        }
    }

    /**
     * Same duty-type mapping as getEventColor but at full alpha; WeekViewEvent receives it
     * alongside the faded fill.
     */
    private int getEventDarkColor(Event event) {
        int color = 0;
        switch (event.getDutyType()) {
            case DutyType.FLIGHT:
                color = ContextCompat.getColor(mContext, R.color.list_item_flight);
                break;
            case DutyType.HOTEL:
                color = ContextCompat.getColor(mContext, R.color.list_item_duty_hotel);
                break;
            case DutyType.SIMULATOR:
                if (Utils.getDisplayMode(mContext) == 1) {
                    color = ContextCompat.getColor(mContext, R.color.list_item_duty_simulator);
                } else {
                    color = ContextCompat.getColor(mContext, R.color.mcc_sim_dark);
                }
                break;
            case DutyType.OTHER:
                color = ContextCompat.getColor(mContext, R.color.list_item_duty_other);
                break;
            case DutyType.ALL_DAY_EVENT:
                color = ContextCompat.getColor(mContext, R.color.list_item_duty_all_day_event);
                break;
            case DutyType.ALL_DAY_OFF:
                color = ContextCompat.getColor(mContext, R.color.list_item_duty_all_day_off);
                break;
            case DutyType.DEADHEAD:
                color = ContextCompat.getColor(mContext, R.color.list_item_duty_deadhead);
                break;
            case DutyType.FDP:
                if (Utils.getDisplayMode(mContext) == 1) {
                    color = ContextCompat.getColor(mContext, R.color.list_item_duty_flight);
                } else {
                    color = ContextCompat.getColor(mContext, R.color.mcc_cyan);
                }
                break;
        }
        return color;
    }


    /**
     * Keeps red, green and blue and rounds the scaled alpha, e.g. 200 × 0.33 = 66.
     */
    private int adjustAlpha(int color, float factor) {
        int alpha = Math.round(Color.alpha(color) * factor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * The title month is the one holding today minus leftdays in the device zone; e.g. on the 3rd,
     * leftdays 5 shows the previous month. It also updates monthChage.
     */
    @Override
    public void onChange(int leftdays) {
        Log.d("leftdayschange", String.valueOf(leftdays));
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.add(Calendar.DAY_OF_YEAR, -leftdays);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        Log.d("leftdayschange", String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        // Recreates the title formatter, replacing the field.
        simpleDateFormatTitle = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("MMyyyy", Locale.ENGLISH);
        Date mDate = null;
        try {
            mDate = dateFormat1.parse(getMonthSelect(String.valueOf(getMonth(month)), String.valueOf(year)));
            mActivity.tvTitle.setText(simpleDateFormatTitle.format(mDate));
            // Stored in year-then-month order, unlike the MMyyyy text parsed just above.
            monthChage = String.valueOf(year) + getMonth(month);
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same steps as onChange with no offset: the device zone's current month goes to the title and
     * to monthChage.
     */
    private void setTitleToday() {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        simpleDateFormatTitle = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("MMyyyy", Locale.ENGLISH);
        Date mDate = null;
        try {
            mDate = dateFormat1.parse(getMonthSelect(String.valueOf(getMonth(month)), String.valueOf(year)));
            mActivity.tvTitle.setText(simpleDateFormatTitle.format(mDate));
            monthChage = String.valueOf(year) + getMonth(month);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when the user clicks on an event.
     *
     * @param event The event that was clicked.
     */
    @Override
    public void onEventClick(WeekViewEvent event, RectF rect) {
        // The id comes from the WeekViewEvent, which onMonthChange built from Event.getEventID.
        Intent intent = new Intent(mContext, EventInfoActivity.class);
        intent.putExtra("roster.eventinfoactivity.key.EVENT_ID", event.getId());
        mContext.startActivity(intent);
    }

    /**
     * Finds only all-day events (types 4 and 5) whose local start is within the tapped day, from
     * its midnight up to but not including the next one, both in UTC as onMonthChange places the
     * all-day events. The first match is opened; when nothing matches, the tap does nothing.
     */
    @Override
    public void onEmptyViewClicked(Calendar time) {
        ArrayList<Event> listEventPar = new ArrayList<>();
        Calendar from = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // clear drops the time fields so from is 00:00:00.000 UTC on the tapped date's year, month
        // and day, taken from time in its own zone.
        from.clear();
        from.set(time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH));
        Calendar to = (Calendar) from.clone();
        // One day later; e.g. from at 0 s gives to at 86,400 s.
        to.add(Calendar.DATE, 1);
        for (Event e : listEvent) {
            if (isEventOfDay(e, from.getTimeInMillis() / 1000, to.getTimeInMillis() / 1000)) {
                listEventPar.add(e);
            }
        }
        if (listEventPar.size() > 0) {
            Intent intent = new Intent(mContext, EventInfoActivity.class);
            intent.putExtra("roster.eventinfoactivity.key.EVENT_ID", listEventPar.get(0).getEventID());
            mContext.startActivity(intent);
        }
    }

    /**
     * Half-open window on the stored local start in seconds; e.g. window 0..86,400 accepts 86,399
     * but not 86,400, and timed duty types always return false.
     */
    private boolean isEventOfDay(Event event, long from, long to) {
        if (event.getDutyType() == DutyType.ALL_DAY_OFF || event.getDutyType() == DutyType.ALL_DAY_EVENT) {
            if (event.getStartLocal() >= from && event.getStartLocal() < to) {
                return true;
            }
        }
        return false;
    }

    /**
     * Layout resource that holds the views bound in onCreateFragment.
     */
    @Override
    protected int getContentResId() {
        return R.layout.fragment_day_view;
    }
}
