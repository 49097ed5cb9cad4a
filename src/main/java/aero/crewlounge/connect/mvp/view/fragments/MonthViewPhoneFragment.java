/*
 * Shows a month calendar of crew roster events with a date header and a list of the chosen day's
 * events beneath it. init wires the toolbar share popup, the time zones, the calendar widget and
 * today's selection. onResume reapplies the display mode and rebuilds every day decorator from
 * stored events through setDecorator, then sets up the draggable today button. A tap on a day
 * (onDateSelected) or on the today button (goToCurrentDate) refreshes the header through
 * setGroupItem and refills the adapter through getEventOfDay, which filters all stored events
 * against that day's bounds. Dates are turned into the chosen zone's wall clock by adding its raw
 * offset and reading the result in GMT or UTC, and onMonthChanged keeps monthChage as the
 * year-month string that the share actions read.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.constants.DateFormat;
import aero.crewlounge.connect.common.constants.DutyType;
import aero.crewlounge.connect.mvp.base.BaseFragment;
import aero.crewlounge.connect.mvp.db.AirfieldDataAccess;
import aero.crewlounge.connect.mvp.db.EventsDataAccess;
import aero.crewlounge.connect.mvp.model.Event;
import aero.crewlounge.connect.mvp.model.EventOfDay;
import aero.crewlounge.connect.mvp.model.GroupDay;
import aero.crewlounge.connect.mvp.view.activities.GoogleMapShareActivity;
import aero.crewlounge.connect.mvp.view.activities.RosterPageActivity;
import aero.crewlounge.connect.mvp.view.adapters.DayEventAdapter;
import aero.crewlounge.connect.util.DateUtils;
import aero.crewlounge.connect.util.EventUtils;
import aero.crewlounge.connect.util.ScreenUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.widget.AlertDialog;
import aero.crewlounge.connect.util.widget.decorators.EventDecorator;
import aero.crewlounge.connect.util.widget.decorators.HighlightWeekendsDecorator;
import aero.crewlounge.connect.util.widget.decorators.MySelectorDecorator;
import aero.crewlounge.connect.util.widget.decorators.OneDayDecorator;
import aero.crewlounge.connect.util.widget.decorators.OutSideMonthDecorator;
import aero.crewlounge.connect.util.widget.decorators.WeekendsDecorator;
import aero.crewlounge.connect.util.widget.floatingview.TodayButton;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Instant;

/**
 * Fragment whose views are bound by ButterKnife and which receives day taps from mCalendarView as
 * its OnDateSelectedListener. Its fields carry state between init, onResume and the tap handlers,
 * so most methods read values such as mTimeZone, isLocal, mode and monthChage that were set
 * earlier.
 */
public class MonthViewPhoneFragment extends BaseFragment implements OnDateSelectedListener {

    /**
     * Holds the same object as DateFormat.DB_DATE_FORMAT, not a copy, so any setTimeZone call on
     * that shared format changes the zone this field formats with. setDecorator sets UTC on it,
     * and that zone is what getEventOfDay then uses for FDP dates.
     */
    private SimpleDateFormat dateFormat;
    /**
     * Events gathered for the share-to-calendar action; replaced on each click before being handed
     * to resyncCalendar1.
     */
    private List<Event> listEventCalendar;
    @BindView(R.id.llBackground)
    LinearLayout llBackground;
    @BindView(R.id.trash_layout)
    RelativeLayout layoutTrash;
    @BindView(R.id.imgTrashAction)
    ImageView imgTrashAction;
    @BindView(R.id.imgTrashX)
    ImageView imgTrashX;
    @BindView(R.id.btn_today)
    TodayButton todayButton;
    /**
     * Display mode read in onResume; 1 selects the light backgrounds and drawables, and any other
     * value selects the dark ones.
     */
    private int mode = 1;
    private OneDayDecorator oneDayDecorator;
    private OutSideMonthDecorator outSideMonthDecorator;
    private PopupWindow mPopupWindowRoasterPage;
    private Context mContext;
    private RosterPageActivity mActivity;
    private EventsDataAccess mEventsDataAccess;
    /**
     * Zone from pref_current_timezone; used instead of mTimeZone wherever isLocal is true.
     */
    private TimeZone deviceTimezone;
    /**
     * When true, days and events are placed by deviceTimezone and by the events' local start and
     * end fields; when false, by mTimeZone and by shifted UTC times.
     */
    private boolean isLocal;
    private AirfieldDataAccess airfieldDa;
    private SimpleDateFormat simpleDateFormatTitle;
    /**
     * Displayed month as four year digits followed by a two-digit month, set by onMonthChanged. It
     * stays null until the first month change, and the share actions take a separate branch for
     * that case.
     */
    private String monthChage;
    @BindView(R.id.calendarView)
    MaterialCalendarView mCalendarView;
    @BindView(R.id.day_of_week)
    TextView mTvDayOfWeek;
    @BindView(R.id.day_of_month)
    TextView mTvDayOfMonth;
    @BindView(R.id.groupitem_tv_month)
    TextView mTvMonth;
    @BindView(R.id.tvToday)
    TextView tvToday;
    @BindView(R.id.list_event)
    RecyclerView mListView;
    @BindView(R.id.layoutShareMap)
    LinearLayout llSharemap;
    private LinearLayoutManager mLayoutManager;
    /**
     * Display zone from pref_display_hours_in_timezone, default UTC; it drives event grouping, the
     * decorators and the day bounds in getEventOfDay.
     */
    private TimeZone mTimeZone;
    private DayEventAdapter mAdapter;
    private ArrayList<Event> mEvents;
    private CalendarDay dateBefore;
    /**
     * Cutoff in epoch milliseconds, parsed once in init. The share-map banner handlers show a
     * confirmation dialog only while the current time is before it. It stays 0 if parsing fails,
     * which makes every later comparison false.
     */
    private long dateCheck = 0;

    /**
     * Stores the given context directly on the instance. A fragment rebuilt by the system through
     * its no-argument constructor skips this step, which is why init falls back to the activity.
     */
    public static MonthViewPhoneFragment newInstance(Context context) {
        MonthViewPhoneFragment fragment = new MonthViewPhoneFragment();
        fragment.mContext = context;
        return fragment;
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_month_view_phone;
    }

    @Override
    protected void onCreateFragment(View view) {
        ButterKnife.bind(this, view);
    }

    /**
     * Sets up state in a fixed order: toolbar, data access and zones first, then the share popup
     * handler, then the calendar widget and its decorators, then today's selection, header and
     * list. The decorator fields must exist before addDecorator, and mAdapter must exist
     * (initRecyclerView) before any getEventOfDay call.
     */
    @Override
    protected void init() {
        listEventCalendar = new ArrayList<>();
        // The cast requires the host to be a RosterPageActivity, because its toolbar views
        // (imgMenu, imgShare, imgChoose, imgShowHide, tvTitle) are used directly here and in the
        // month listener.
        mActivity = (RosterPageActivity) getActivity();
        if (mContext == null) {
            mContext = mActivity;
        }
        // Shows the toolbar icons this screen uses and disables the title text, which this
        // fragment keeps set to the month name.
        mActivity.imgMenu.setVisibility(View.VISIBLE);
        mActivity.imgShare.setVisibility(View.VISIBLE);
        mActivity.imgChoose.setVisibility(View.VISIBLE);
        mActivity.imgShowHide.setVisibility(View.VISIBLE);
        mActivity.tvTitle.setEnabled(false);
        // Both data access objects are built on mContext, so the context fallback above must run
        // first.
        airfieldDa = new AirfieldDataAccess(mContext);
        mEventsDataAccess = new EventsDataAccess(mContext);
        // TimeZone.getTimeZone returns the GMT zone for an empty or unknown ID, so deviceTimezone
        // is never null.
        deviceTimezone = TimeZone.getTimeZone(StorageUtils.getStringFromSharedPref(mContext,
                "pref_current_timezone", ""));
        isLocal = StorageUtils.getBooleanFromSharedPref(mContext,
                "pref_select_airfield_local_time", false);
        // Parsed in the device's default zone; the resulting millis become dateCheck, which the
        // banner click handlers compare with System.currentTimeMillis.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        String inputString1 = "01-07-2021";

        try {
            Date date1 = sdf.parse(inputString1);
            dateCheck = date1.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Lets Utils decide whether the share-map banner llSharemap is shown; either of the
        // banner's click handlers hides it again.
        Utils.showShareMap(mContext, llSharemap);
        // Each tap on the toolbar share icon builds a new full-width popup with three actions:
        // print the month, open the map share screen, and sync events to the device calendar.
        mActivity.imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindowRoasterPage = new PopupWindow(mActivity);
                mPopupWindowRoasterPage.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                mPopupWindowRoasterPage.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                mPopupWindowRoasterPage.setTouchable(true);
                mPopupWindowRoasterPage.setFocusable(true);
                mPopupWindowRoasterPage.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                @SuppressLint("InflateParams")
                View customView = mActivity.getLayoutInflater().inflate(R.layout.popup_share_roster_page, null);

                TextView tvShareFile = (TextView) customView.findViewById(R.id.tvFileShare);
                tvShareFile.setTextColor(ContextCompat.getColor(mContext, R.color.mcc_grey_dark));
                ImageView imgShareFile = (ImageView) customView.findViewById(R.id.imgFileShare);
                imgShareFile.setColorFilter(ContextCompat.getColor(mContext, R.color.mcc_grey_dark));

                LinearLayout llRosterWeb = (LinearLayout) customView.findViewById(R.id.llFidgeShare);
                LinearLayout llShareMap = (LinearLayout) customView.findViewById(R.id.llMapShare);
                LinearLayout llShareCalendar = (LinearLayout) customView.findViewById(R.id.llCalendarShare);

                llRosterWeb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // monthChage and mTimeZone are read at click time, so the month printed is
                        // whichever month the calendar last scrolled to, or null before any
                        // scroll.
                        printMonth(mActivity, monthChage, mTimeZone);
                    }
                });
                llShareMap.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The map screen receives monthChage under this extra key; the banner
                        // handlers build the same intent.
                        Intent intent = new Intent(getActivity(), GoogleMapShareActivity.class);
                        intent.putExtra("roster.googlemapshareactivity.key.Month", monthChage);
                        MonthViewPhoneFragment.this.startActivity(intent);
                    }
                });

                // currentMonth, calender and timeBackWard are captured when the popup opens, not
                // when the calendar item is tapped, so a popup left open across midnight keeps the
                // earlier values.
                String currentMonth = DateFormat.MONTH_FORMAT.format(new Date());

                // Starts from the current time in UTC with hour and minute cleared; seconds and
                // milliseconds keep their current values.
                Calendar calender = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                calender.set(Calendar.HOUR_OF_DAY, 0);
                calender.set(Calendar.MINUTE, 0);
                long timeBackWard = Utils.getHistoricalBackwardTime(mContext);
                // A backward-time value of exactly 1 moves the start to the first day of the
                // current month instead of today.
                if (timeBackWard == 1) {
                    calender.set(Calendar.DAY_OF_MONTH, 1);
                }
                // A clone is used so that setting UTC here leaves the shared DB_DATE_FORMAT
                // instance untouched.
                SimpleDateFormat simpleDateDb = (SimpleDateFormat) DateFormat.DB_DATE_FORMAT.clone();
                simpleDateDb.setTimeZone(TimeZone.getTimeZone("UTC"));
                llShareCalendar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null or empty monthChage (no month change yet) takes the else branch
                        // and syncs forward from the computed start, the same as a current or
                        // future month.
                        if (!TextUtils.isEmpty(monthChage)) {
                            // monthChage is year then two-digit month, so as an integer a later
                            // month is larger; currentMonth must have the same form for this
                            // comparison to order months.
                            if (Integer.parseInt(monthChage) >= Integer.parseInt(currentMonth)) {
                                // The threshold is in epoch seconds: the start calendar's millis
                                // minus one day (86400000 ms) and minus timeBackWard, divided by
                                // 1000. Example: with the start at midnight UTC and timeBackWard
                                // 0, events from midnight of the previous day onward are fetched.
                                listEventCalendar = new EventsDataAccess(mActivity).getEventsByStartUTC((calender.getTimeInMillis() - 86400000L - timeBackWard) / 1000);
                                resyncCalendar1(listEventCalendar, false);
                            } else {
                                // For a past month, the warning names the month from characters 4
                                // and 5 of monthChage and the year from characters 0 to 3. Only
                                // that month's events are loaded, and the sync runs only if the
                                // user presses OK, with the second argument true.
                                String messageWarning = String.format(getString(R.string.warning_sync_old_calendar), DateUtils.getMonthName(monthChage.substring(4, 6)) + " " + monthChage.substring(0, 4));
                                listEventCalendar = new EventsDataAccess(mActivity).getEventsByMonth(monthChage);
                                new AlertDialog(mActivity).createDialog(R.string.title_warning, messageWarning)
                                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                                            resyncCalendar1(listEventCalendar, true);
                                        }).setNegativeButton(R.string.cancel, (dialog, which) -> {
                                    dialog.dismiss();
                                }).show();

                            }
                        } else {
                            listEventCalendar = new EventsDataAccess(mActivity).getEventsByStartUTC((calender.getTimeInMillis() - 86400000L - timeBackWard) / 1000);
                            resyncCalendar1(listEventCalendar, false);
                        }
                    }
                });

                // The content view must be set before showAtLocation. The y offset is the status
                // bar height plus the toolbar height converted from dp, so the popup sits just
                // under the toolbar.
                mPopupWindowRoasterPage.setContentView(customView);
                mPopupWindowRoasterPage.showAtLocation(customView, Gravity.TOP, 0,
                        ScreenUtils.getStatusBarHeight(mActivity) + (int) ScreenUtils
                                .convertDpToPixel(ScreenUtils.TOOLBAR_HEIGHT, mActivity));
            }
        });
        // Falls back to UTC when the preference is missing.
        mTimeZone = TimeZone.getTimeZone(StorageUtils.getStringFromSharedPref(getContext(), "pref_display_hours_in_timezone",
                "UTC"));
        // Both decorators are built with the zone the calendar treats as local: mTimeZone
        // normally, deviceTimezone when isLocal is set.
        if (!isLocal) {
            oneDayDecorator = new OneDayDecorator(mTimeZone, getActivity());
            outSideMonthDecorator = new OutSideMonthDecorator(mTimeZone, getActivity());
        } else {
            oneDayDecorator = new OneDayDecorator(deviceTimezone, getActivity());
            outSideMonthDecorator = new OutSideMonthDecorator(deviceTimezone, getActivity());
        }
        // After this line the shared DB_DATE_FORMAT carries mTimeZone until setDecorator, run from
        // onResume, sets it to UTC.
        dateFormat = DateFormat.DB_DATE_FORMAT;
        dateFormat.setTimeZone(mTimeZone);
        mCalendarView.setTopbarVisible(false);
        mCalendarView.setOnDateChangedListener(this);
        // The preference is stored as a string and parsed with Boolean.valueOf, so only a
        // case-insensitive "true" (also the default) gives Monday, and any other value gives
        // Sunday. onResume repeats this so that a changed setting takes effect on return.
        if (Boolean.valueOf(StorageUtils.getStringFromSharedPref(mActivity,
                "pref_first_weekday_new", "true"))) {
            mCalendarView.state().edit()
                    .setFirstDayOfWeek(Calendar.MONDAY)
                    .commit();
        } else {
            mCalendarView.state().edit()
                    .setFirstDayOfWeek(Calendar.SUNDAY)
                    .commit();
        }
        mCalendarView.setWeekDayTextAppearance(R.style.MyCustomWeekDay);
        // SHOW_ALL draws the leading and trailing days of the adjacent months, which the
        // out-of-month lists and OutSideMonthDecorator then style.
        mCalendarView.setShowOtherDates(MaterialCalendarView.SHOW_ALL);
        // On each month swipe, the toolbar title and monthChage are rebuilt from the CalendarDay
        // the widget passes in.
        mCalendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {

                int month = date.getMonth();
                String year = String.valueOf(date.getYear());
                String day_of_month = String.valueOf(date.getDay());
                simpleDateFormatTitle = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);
                @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMyyyy", Locale.ENGLISH);
                try {
                    // Builds a ddMMyyyy string (day 5 with month index 2 gives "0503" followed by
                    // the year), parses it in the default zone and formats it as English "MMMM
                    // yyyy". Parse and format use the same zone, so the month name matches the
                    // widget's month.
                    String day = getDay(day_of_month);
                    String getMonthHeader = getMonth(month);
                    String time = getMonthSelect(getMonthHeader, year, day);
                    Date selectedDate = simpleDateFormat.parse(time);
                    mActivity.tvTitle.setText(simpleDateFormatTitle.format(selectedDate));
                    // getMonth turns the zero-based month into a two-digit number, so monthChage
                    // is four year digits then two month digits, the layout that the share
                    // action's substrings rely on.
                    monthChage = year + getMonth(month);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        // Only the today decorator is added here; setDecorator, run from onResume, clears and
        // rebuilds the full set, including this one.
        mCalendarView.addDecorator(oneDayDecorator);
        TimeZone gmtTimeZone = TimeZone.getTimeZone("GMT");
        TimeZone timeZoneDefault = !isLocal ? mTimeZone : deviceTimezone;
        if (timeZoneDefault == null) {
            timeZoneDefault = TimeZone.getTimeZone("UTC");
        }
        // Today is the current instant plus the chosen zone's raw offset, read in GMT, so the
        // calendar's fields show the wall-clock date in that zone. getRawOffset leaves out
        // daylight saving. Example: a raw offset of +7 h (25200000 ms) at 20:00 UTC gives 03:00
        // GMT on the next day, so the next day is selected.
        Calendar gmt = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        Calendar setTodayDayWithTimezone = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        Date inputDate = gmt.getTime();
        long storeInputDateInMilis = inputDate.getTime();
        long storeTimeZoneDefaultInMilis = timeZoneDefault.getRawOffset();
        long totalTime = storeInputDateInMilis + storeTimeZoneDefaultInMilis;
        Calendar setTodayDay = Calendar.getInstance(gmtTimeZone);
        setTodayDay.setTimeInMillis(totalTime);
        setTodayDayWithTimezone.setTimeInMillis(totalTime);
        // The calendar widget and the header are both given GMT-read calendars carrying the same
        // shifted instant, so the offset is applied only once.
        mCalendarView.setSelectedDate(setTodayDayWithTimezone);
        //Hiện item của list ngày hiện tại
        setGroupItem(setTodayDay);
        // setGroupItem and then setGroupItemCreate write the same header views. The second
        // overwrites the day of week, the day and the month text, and it formats the month in the
        // device's default zone rather than in UTC.
        setGroupItemCreate(setTodayDay);
        // Creates the adapter and loads today's events; it must follow the zone setup above, which
        // it reads.
        initRecyclerView();
        // The first title comes from the device clock in its default zone; later titles come from
        // onMonthChanged and goToCurrentDate.
        simpleDateFormatTitle = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);
        mActivity.tvTitle.setText(simpleDateFormatTitle.format(Calendar.getInstance().getTime()));
    }

    /**
     * Runs on every return to the screen and reapplies settings that may have changed elsewhere:
     * display mode, decorators, first weekday and the today button.
     */
    @Override
    public void onResume() {
        super.onResume();
        mode = Utils.getDisplayMode(mContext);
        if (mode == 1) {
            llBackground.setBackgroundColor(getResources().getColor(R.color.white));
            mCalendarView.setDateTextAppearance(R.style.MyCustomDay);
        } else {
            llBackground.setBackgroundColor(getResources().getColor(R.color.dark_bg));
            mCalendarView.setDateTextAppearance(R.style.MyCustomDayDark);
        }
        // Guarded because mAdapter is created only in initRecyclerView; the redraw lets the list
        // items pick up the current mode.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // Rebuilds every calendar decorator from the stored events, so events edited while away
        // are shown. It reads mode, which must be set above first.
        setDecorator();
        if (Boolean.valueOf(StorageUtils.getStringFromSharedPref(mActivity,
                "pref_first_weekday_new", "true"))) {
            mCalendarView.state().edit()
                    .setFirstDayOfWeek(Calendar.MONDAY)
                    .commit();

        } else {
            mCalendarView.state().edit()
                    .setFirstDayOfWeek(Calendar.SUNDAY)
                    .commit();
        }

        String valueCheckShowImgTodayButton = StorageUtils.getStringFromSharedPref(mContext,
                getString(R.string.setting_other_tag_today_button), "true");
        // Compared case-insensitively with "true", which is also the default; any other stored
        // value hides the today button.
        if (valueCheckShowImgTodayButton.toLowerCase().equals("true")) {
            // On tablets the trash icon is enlarged to a 70 dp square.
            if (ScreenUtils.isTablet(mContext)) {
                float sizeTrash = ScreenUtils.convertDpToPixel(70, mContext);
                ViewGroup.LayoutParams params = imgTrashAction.getLayoutParams();
                params.width = params.height = (int) sizeTrash;
                imgTrashAction.setLayoutParams(params);
            }
            // The drop box is centred at half the screen width and at hButton minus half the trash
            // layout height, reaching a third of that height each way. Example: height 150 px,
            // width 1080 px and hButton 1800 px give x 490 to 590 and y 1675 to 1775. The bounds
            // are captured here, so a size change needs another onResume.
            float heightTrash = layoutTrash.getLayoutParams().height;
            // hButton is the screen height less the action bar height, used as the bottom edge for
            // the drop box.
            float hButton = ScreenUtils.getHeight(mContext) - ScreenUtils.getActionBarHeight(mContext, false);
            float minX = Utils.getScreenWidth(getActivity()) / 2.0F - heightTrash / 3;
            float maxX = Utils.getScreenWidth(getActivity()) / 2.0F + heightTrash / 3;
            float minY = (hButton - heightTrash / 2) - heightTrash / 3;
            float maxY = (hButton - heightTrash / 2) + heightTrash / 3;
            // The trash stays hidden until a drag moves the button below its top edge.
            layoutTrash.setVisibility(View.INVISIBLE);
            todayButton.setVisibility(View.VISIBLE);
            todayButton.setButtonActionListener(new TodayButton.ButtonActionListener() {
                @Override
                public void onMove(float x, float y) {

                    // Moving below the trash layout's top shows it and gives the button the trash
                    // centre (half the screen width, the layout's y plus half its height);
                    // entering the precomputed box calls moveToTrash.
                    if (y > layoutTrash.getTop()) {
                        layoutTrash.setVisibility(View.VISIBLE);

                        float tmpX = Utils.getScreenWidth(getActivity()) / 2.0F;
                        float tmpY = layoutTrash.getY() + layoutTrash.getHeight() / 2.0F;
                        todayButton.setTrashPosition(tmpX, tmpY);
                        if (y >= minY && y <= maxY && x <= maxX && x >= minX) {
                            todayButton.moveToTrash();
                        }
                    } else {
                        layoutTrash.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onRelease() {
                    // On release the trash is hidden and isShowButton() is stored as "true" or
                    // "false" under the preference read above, so the next onResume shows or hides
                    // the button to match.
                    layoutTrash.setVisibility(View.INVISIBLE);
                    StorageUtils.writeStringToSharedPref(mContext,
                            getString(R.string.setting_other_tag_today_button), todayButton.isShowButton() ? "true" : "false");
                }

                @Override
                public void onClick() {
                    // A plain tap jumps the calendar, header and list to today.
                    goToCurrentDate();
                }
            });
        } else {
            todayButton.setVisibility(View.GONE);
        }
        // Logs a screen-view analytics event on every resume.
        Utils.logFireBaseAnalytic(mContext, "month_view_screen");
    }

    // Returns a copy of the array with b appended
    public static int[] addInt(int[] a, int b) {
        // Creating a copy
        int[] aNew = new int[a.length + 1];

        // Adding element to the new copied array
        for (int i = 0; i < a.length; i++) {
            // With an empty a the loop does nothing and the result holds only b; setDecorator
            // calls this once per duty type it adds, copying the whole array each time.
            aNew[i] = a[i];
        }

        // Initializing last element by b
        aNew[aNew.length - 1] = b;

        // Return copied array by adding a new element
        return aNew;
    }

    /**
     * Removes all decorators and rebuilds them. Events are grouped by day in mTimeZone and one
     * main event is chosen per day by the priority order in listDutyType. Each day goes into one
     * category list, and each list is split by the device's current month. Every list then gets a
     * pair of decorators with light or dark drawables. The today decorator is added first and
     * outSideMonthDecorator last.
     */
    private void setDecorator() {
        mCalendarView.removeDecorators();
        mCalendarView.addDecorator(oneDayDecorator);

        // The local name hides the field but holds the same shared DB_DATE_FORMAT instance, so
        // setting UTC here also changes the zone that getEventOfDay formats with.
        SimpleDateFormat dateFormat = DateFormat.DB_DATE_FORMAT;
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        Calendar temp = Calendar.getInstance(mTimeZone);
        temp.add(Calendar.HOUR_OF_DAY, mEventsDataAccess.getBaseTime());
        temp.set(Calendar.HOUR, 0);
        temp.set(Calendar.MINUTE, 0);
        temp.set(Calendar.MILLISECOND, 0);
        temp.set(Calendar.DAY_OF_MONTH, 0);
        // Every stored event is read and grouped; each GroupDay carries a date string, parsed
        // below with dateFormat, and its EventOfDay entries.
        List<GroupDay> groupDays = EventUtils.genAdapterFromData(mEventsDataAccess.getAllEvent(), mTimeZone, mContext);
        ArrayList<CalendarDay> dates = new ArrayList<>();
        ArrayList<CalendarDay> datesFlight = new ArrayList<>();
        ArrayList<CalendarDay> datesFlightInMonth = new ArrayList<>();
        ArrayList<CalendarDay> datesFlightOutMonth = new ArrayList<>();
        ArrayList<CalendarDay> datesSim = new ArrayList<>();
        ArrayList<CalendarDay> datesSimInMonth = new ArrayList<>();
        ArrayList<CalendarDay> datesSimnOutMonth = new ArrayList<>();
        ArrayList<CalendarDay> datesHotel = new ArrayList<>();
        ArrayList<CalendarDay> datesHotelInMonth = new ArrayList<>();
        ArrayList<CalendarDay> datesHotelOutMonth = new ArrayList<>();
        ArrayList<CalendarDay> datesAllDay = new ArrayList<>();
        ArrayList<CalendarDay> datesAllDayInMonth = new ArrayList<>();
        ArrayList<CalendarDay> datesAllDayOutMonth = new ArrayList<>();
        ArrayList<CalendarDay> datesOther = new ArrayList<>();
        ArrayList<CalendarDay> datesOtherInMonth = new ArrayList<>();
        ArrayList<CalendarDay> datesOtherOutMonth = new ArrayList<>();
        ArrayList<CalendarDay> datesOffDay = new ArrayList<>();
        ArrayList<CalendarDay> datesOffDayInMoth = new ArrayList<>();
        ArrayList<CalendarDay> datesOffDayOutMonth = new ArrayList<>();
        ArrayList<CalendarDay> datesDeadHead = new ArrayList<>();
        ArrayList<CalendarDay> datesDeadHeadInMonth = new ArrayList<>();
        ArrayList<CalendarDay> datesDeadHeadOutMonth = new ArrayList<>();
        // Days whose main event matches no case below collect here; this list gets no decorator.
        ArrayList<CalendarDay> datesExtraEvents = new ArrayList<>();
        // Filled in priority order from the show/hide flags. A type left out means that days
        // holding only events of that type get no category at all.
        int[] listDutyType = new int[]{};
        String[] mEventType = {"Flight Duty", "Ground Duty", "All Day Marker",
                                "Hotel Layover", "Deadhead, Taxi, Car", "OffDay"};
        // Six flags, one per entry in mEventType order, default true; an empty stored array is
        // treated as all shown.
        boolean[] listBox = StorageUtils.getBooleanArray(mContext, "pref_boolean_show_hide_event", true);
        if (listBox.length <= 0) {
            listBox = new boolean[6];
            Arrays.fill(listBox, true);
        }
        // The order of these blocks sets the priority: flight duty first, then ground duty,
        // deadhead, day off, hotel and all-day marker. With all six flags on, listDutyType is 7,
        // 1, 2, 3, 8, 5, 6, 4.
        if (listBox[0] == true) {   //Flight duty
            listDutyType = addInt(listDutyType, 7);
            listDutyType = addInt(listDutyType, 1);
        }
        if (listBox[1] == true) {   // Ground Duty
            listDutyType = addInt(listDutyType, 2);
            listDutyType = addInt(listDutyType, 3);
        }
        if (listBox[4] == true) {   //DeadHead Taxi
            listDutyType = addInt(listDutyType, 8);
        }
        if (listBox[5] == true) {   //Day Off
            listDutyType = addInt(listDutyType, 5);
        }
        if (listBox[3] == true) {   //Hotel
            listDutyType = addInt(listDutyType, 6);
        }
        if (listBox[2] == true) {   //All day marker
            listDutyType = addInt(listDutyType, 4);
        }

        for (int g = 0; g < groupDays.size(); g++) {
            GroupDay groupDay = groupDays.get(g);

            // Days with no events are skipped. A date string that fails to parse skips only that
            // day, through the catch below.
            if (groupDay.getEventOfDay().size() > 0) {
                try {
                    // The day key's UTC midnight is read in UTC, not in the device zone.
                    Calendar dayOfGroup = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                    dayOfGroup.setTime(dateFormat.parse(groupDay.getDate()));
                    // CalendarDay.from copies the year, month and day fields of the UTC calendar,
                    // so the key lands on the date the string names.
                    CalendarDay day = CalendarDay.from(dayOfGroup);
                    Event mainEvent = null;
                    EventOfDay mainEventOfDay = null;
                    // The outer loop runs over types and the inner over the day's events, so the
                    // earliest type in listDutyType that any event has wins, not the first event.
                    // Example with all flags on and a day holding types 6 and 1: i=0 (7) finds
                    // nothing, i=1 (1) matches, so the type-1 event becomes main.
                    for (int i = 0; i < listDutyType.length; i++) {
                        for (int j = 0; j < groupDay.getEventOfDay().size(); j++) {
                            if (groupDay.getEventOfDay().get(j).getMainEvent().getDutyType() == listDutyType[i]) {
                                mainEventOfDay = groupDay.getEventOfDay().get(j);
                                mainEvent = mainEventOfDay.getMainEvent();
                                break;
                            }
                        }
                        if (mainEvent != null) {
                            break;
                        }
                    }
                    // With no event of an enabled type, the day gets no category decorator.
                    if (mainEvent == null) {
                        continue;
                    } else {
                        // Each case adds the day and then rebuilds the list through a HashSet,
                        // which drops a repeated day but does not keep the order.
                        switch (mainEvent.getDutyType()) {
                            case DutyType.FLIGHT:
                                dates.add(day);
                                // datesFlight is rebuilt from dates, which receives only the days
                                // sorted as flight days, so both lists hold the same days.
                                Set<CalendarDay> set = new HashSet<>(dates);
                                datesFlight = new ArrayList<>(set);

                                break;
                            case DutyType.SIMULATOR:
                                datesSim.add(day);
                                Set<CalendarDay> sets = new HashSet<>(datesSim);
                                datesSim = new ArrayList<>(sets);

                                break;
                            case DutyType.OTHER:
                                datesOther.add(day);
                                Set<CalendarDay> setOtherTraining = new HashSet<>(datesOther);
                                datesOther = new ArrayList<>(setOtherTraining);

                                break;
                            case DutyType.ALL_DAY_EVENT:
                                datesAllDay.add(day);
                                Set<CalendarDay> setAllDay = new HashSet<>(datesAllDay);
                                datesAllDay = new ArrayList<>(setAllDay);
                                break;
                            case DutyType.ALL_DAY_OFF:
                                datesOffDay.add(day);
                                Set<CalendarDay> setOffDay = new HashSet<>(datesOffDay);
                                datesOffDay = new ArrayList<>(setOffDay);
                                break;
                            case DutyType.HOTEL:
                                datesHotel.add(day);
                                Set<CalendarDay> setHotel = new HashSet<>(datesHotel);
                                datesHotel = new ArrayList<>(setHotel);
                                break;
                            // For FDP the category comes from its sub-events: more than one makes
                            // it a flight day, exactly one takes that sub-event's type, and none
                            // also makes it a flight day.
                            case DutyType.FDP:
                                if (mainEventOfDay.getSubEvent().size() > 1) {
                                    dates.add(day);
                                    Set<CalendarDay> setBriefingType = new HashSet<>(dates);
                                    datesFlight = new ArrayList<>(setBriefingType);
                                } else if (mainEventOfDay.getSubEvent().size() > 0) {
                                    // A single sub-event whose type is not listed here adds the
                                    // day to no list.
                                    switch (mainEventOfDay.getSubEvent().get(0).getDutyType()) {
                                        case DutyType.FLIGHT:
                                            dates.add(day);
                                            Set<CalendarDay> setFlightTypes = new HashSet<>(dates);
                                            datesFlight = new ArrayList<>(setFlightTypes);
                                            break;
                                        case DutyType.SIMULATOR:
                                            datesSim.add(day);
                                            Set<CalendarDay> setSim = new HashSet<>(datesSim);
                                            datesSim = new ArrayList<>(setSim);
                                            break;
                                        case DutyType.OTHER:
                                            datesOther.add(day);
                                            Set<CalendarDay> setBriefingTraining = new HashSet<>(datesOther);
                                            datesOther = new ArrayList<>(setBriefingTraining);
                                            break;
                                        case DutyType.DEADHEAD:
                                            datesDeadHead.add(day);
                                            Set<CalendarDay> setDeadHead = new HashSet<>(datesDeadHead);
                                            datesDeadHead = new ArrayList<>(setDeadHead);
                                            break;
                                        default:
                                            break;
                                    }

                                } else {
                                    dates.add(day);
                                    Set<CalendarDay> setFlight = new HashSet<>(dates);
                                    datesFlight = new ArrayList<>(setFlight);
                                }
                                break;
                            case DutyType.DEADHEAD:
                                datesDeadHead.add(day);
                                Set<CalendarDay> setDeadHead = new HashSet<>(datesDeadHead);
                                datesDeadHead = new ArrayList<>(setDeadHead);
                                break;
                            default:
                                datesExtraEvents.add(day);
                                break;
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        // Each list is split by comparing only the zero-based month number with the device's
        // current month. The month on screen and the year are not compared, so a day in the same
        // month of another year also goes to the in-month list.
        for (CalendarDay d : datesOffDay) {
            if (d.getMonth() == Calendar.getInstance().get(Calendar.MONTH)) {
                datesOffDayInMoth.add(d);
            } else {
                datesOffDayOutMonth.add(d);
            }
        }
        for (CalendarDay f : datesFlight) {
            if (f.getMonth() == Calendar.getInstance().get(Calendar.MONTH)) {
                datesFlightInMonth.add(f);
            } else {
                datesFlightOutMonth.add(f);
            }
        }
        for (CalendarDay s : datesSim) {
            if (s.getMonth() == Calendar.getInstance().get(Calendar.MONTH)) {
                datesSimInMonth.add(s);
            } else {
                datesSimnOutMonth.add(s);
            }
        }
        for (CalendarDay o : datesOther) {
            if (o.getMonth() == Calendar.getInstance().get(Calendar.MONTH)) {
                datesOtherInMonth.add(o);
            } else {
                datesOtherOutMonth.add(o);
            }
        }
        for (CalendarDay a : datesAllDay) {
            if (a.getMonth() == Calendar.getInstance().get(Calendar.MONTH)) {
                datesAllDayInMonth.add(a);
            } else {
                datesAllDayOutMonth.add(a);
            }
        }
        for (CalendarDay ho : datesHotel) {
            if (ho.getMonth() == Calendar.getInstance().get(Calendar.MONTH)) {
                datesHotelInMonth.add(ho);
            } else {
                datesHotelOutMonth.add(ho);
            }
        }
        for (CalendarDay dh : datesDeadHead) {
            if (dh.getMonth() == Calendar.getInstance().get(Calendar.MONTH)) {
                datesDeadHeadInMonth.add(dh);
            } else {
                datesDeadHeadOutMonth.add(dh);
            }
        }
        if (listBox.length <= 0) {
            listBox = new boolean[6];
            Arrays.fill(listBox, true);
        }
        // In light mode (1), an enabled category gets separate in-month and out-of-month
        // decorators, while a disabled category paints its whole list with the neutral selector.
        if (mode == 1) {
            mCalendarView.addDecorators(new EventDecorator(mContext, mode, getResources().getDrawable(R.drawable.month_view_selector)),
                    new WeekendsDecorator(getResources().getDrawable(R.drawable.my_weekend_selector), mode));

            // Each list gets a MySelectorDecorator and a HighlightWeekendsDecorator for the same
            // days, the latter with weekend_ drawables; out-of-month days use the _disable
            // variants.
            if (listBox[0] == true) {
                mCalendarView.addDecorators(new MySelectorDecorator(datesFlightInMonth, getResources().getDrawable(R.drawable.selector_flight)),
                        new HighlightWeekendsDecorator(datesFlightInMonth, getResources().getDrawable(R.drawable.weekend_selector_flight)));

                mCalendarView.addDecorators(new MySelectorDecorator(datesFlightOutMonth, getResources().getDrawable(R.drawable.selector_flight_disable)),
                        new HighlightWeekendsDecorator(datesFlightOutMonth, getResources().getDrawable(R.drawable.weekend_selector_flight_disable)));
            } else {
                mCalendarView.addDecorators(new MySelectorDecorator(datesFlight, getResources().getDrawable(R.drawable.my_selector)),
                        new HighlightWeekendsDecorator(datesFlight, getResources().getDrawable(R.drawable.my_weekend_selector)));
            }
            // The ground duty flag governs both the simulator and the other lists, so this one
            // flag controls four decorator pairs.
            if (listBox[1] == true) {
                mCalendarView.addDecorators(new MySelectorDecorator(datesSimInMonth, getResources().getDrawable(R.drawable.selector_simulator)),
                        new HighlightWeekendsDecorator(datesSimInMonth, getResources().getDrawable(R.drawable.weekend_selector_sim)));
                mCalendarView.addDecorators(new MySelectorDecorator(datesOtherInMonth, getResources().getDrawable(R.drawable.selector_other)),
                        new HighlightWeekendsDecorator(datesOtherInMonth, getResources().getDrawable(R.drawable.weekend_selector_other)));

                mCalendarView.addDecorators(new MySelectorDecorator(datesSimnOutMonth, getResources().getDrawable(R.drawable.selector_simulator_disable)),
                        new HighlightWeekendsDecorator(datesSimnOutMonth, getResources().getDrawable(R.drawable.weekend_selector_sim_disable)));
                mCalendarView.addDecorators(new MySelectorDecorator(datesOtherOutMonth, getResources().getDrawable(R.drawable.selector_other_disable)),
                        new HighlightWeekendsDecorator(datesOtherOutMonth, getResources().getDrawable(R.drawable.weekend_selector_other_disable)));

            } else {
                mCalendarView.addDecorators(new MySelectorDecorator(datesSim, getResources().getDrawable(R.drawable.my_selector)),
                        new HighlightWeekendsDecorator(datesSim, getResources().getDrawable(R.drawable.my_weekend_selector)));

                mCalendarView.addDecorators(new MySelectorDecorator(datesOther, getResources().getDrawable(R.drawable.my_selector)),
                        new HighlightWeekendsDecorator(datesOther, getResources().getDrawable(R.drawable.my_weekend_selector)));
            }
            if (listBox[2] == true) {
                mCalendarView.addDecorators(new MySelectorDecorator(datesAllDayInMonth, getResources().getDrawable(R.drawable.selector_all_day_event)),
                        new HighlightWeekendsDecorator(datesAllDayInMonth, getResources().getDrawable(R.drawable.weekend_selector_allday)));

                mCalendarView.addDecorators(new MySelectorDecorator(datesAllDayOutMonth, getResources().getDrawable(R.drawable.selector_all_day_event_disable)),
                        new HighlightWeekendsDecorator(datesAllDayOutMonth, getResources().getDrawable(R.drawable.weekend_selector_allday_disable)));
            } else {
                mCalendarView.addDecorators(new MySelectorDecorator(datesAllDay, getResources().getDrawable(R.drawable.my_selector)),
                        new HighlightWeekendsDecorator(datesAllDay, getResources().getDrawable(R.drawable.my_weekend_selector)));
            }
            if (listBox[3] == true) {
                mCalendarView.addDecorators(new MySelectorDecorator(datesHotelInMonth, getResources().getDrawable(R.drawable.selector_hotel)),
                        new HighlightWeekendsDecorator(datesHotelInMonth, getResources().getDrawable(R.drawable.weekend_selector_hotel)));
                mCalendarView.addDecorators(new MySelectorDecorator(datesHotelOutMonth, getResources().getDrawable(R.drawable.selector_hotel_disable)),
                        new HighlightWeekendsDecorator(datesHotelOutMonth, getResources().getDrawable(R.drawable.weekend_selector_hotel_disable)));

            } else {
                mCalendarView.addDecorators(new MySelectorDecorator(datesHotel, getResources().getDrawable(R.drawable.my_selector)),
                        new HighlightWeekendsDecorator(datesHotel, getResources().getDrawable(R.drawable.my_weekend_selector)));
            }
            if (listBox[4] == true) {
                mCalendarView.addDecorators(new MySelectorDecorator(datesDeadHeadInMonth, getResources().getDrawable(R.drawable.selector_deadhead)),
                        new HighlightWeekendsDecorator(datesDeadHeadInMonth, getResources().getDrawable(R.drawable.weekend_selector_dead_head)));
                mCalendarView.addDecorators(new MySelectorDecorator(datesDeadHeadOutMonth, getResources().getDrawable(R.drawable.selector_deadhead_disable)),
                        new HighlightWeekendsDecorator(datesDeadHeadOutMonth, getResources().getDrawable(R.drawable.weekend_selector_dead_head_disable)));

            } else {
                mCalendarView.addDecorators(new MySelectorDecorator(datesDeadHead, getResources().getDrawable(R.drawable.my_selector)),
                        new HighlightWeekendsDecorator(datesDeadHead, getResources().getDrawable(R.drawable.my_weekend_selector)));
            }
            if (listBox[5] == true) {
                mCalendarView.addDecorators(new MySelectorDecorator(datesOffDayInMoth, getResources().getDrawable(R.drawable.selector_dayoff)),
                        new HighlightWeekendsDecorator(datesOffDayInMoth, getResources().getDrawable(R.drawable.weekend_selector_offday)));
                mCalendarView.addDecorators(new MySelectorDecorator(datesOffDayOutMonth, getResources().getDrawable(R.drawable.selector_dayoff_disable)),
                        new HighlightWeekendsDecorator(datesOffDayOutMonth, getResources().getDrawable(R.drawable.weekend_selector_offday_disable)));
            } else {
                mCalendarView.addDecorators(new MySelectorDecorator(datesOffDay, getResources().getDrawable(R.drawable.my_selector)),
                        new HighlightWeekendsDecorator(datesOffDay, getResources().getDrawable(R.drawable.my_weekend_selector)));
            }
        } else {
            // Dark mode mirrors the light branch, with _dark weekend drawables and
            // my_selector_dark for disabled categories; enabled categories keep the same day
            // selectors as in light mode.
            mCalendarView.addDecorators(new EventDecorator(mContext, mode, getResources().getDrawable(R.drawable.month_view_selector)),
                    new WeekendsDecorator(getResources().getDrawable(R.drawable.weekend_selector_dark), mode));

            if (listBox[0] == true) {
                mCalendarView.addDecorators(new MySelectorDecorator(datesFlightInMonth, getResources().getDrawable(R.drawable.selector_flight)),
                        new HighlightWeekendsDecorator(datesFlightInMonth, getResources().getDrawable(R.drawable.weekend_selector_flight_dark)));

                mCalendarView.addDecorators(new MySelectorDecorator(datesFlightOutMonth, getResources().getDrawable(R.drawable.selector_flight_disable)),
                        new HighlightWeekendsDecorator(datesFlightOutMonth, getResources().getDrawable(R.drawable.weekend_selector_flight_dark_disable)));

            } else {
                mCalendarView.addDecorators(new MySelectorDecorator(datesFlight, getResources().getDrawable(R.drawable.my_selector_dark)),
                        new HighlightWeekendsDecorator(datesFlight, getResources().getDrawable(R.drawable.weekend_selector_dark)));
            }
            if (listBox[1] == true) {
                mCalendarView.addDecorators(new MySelectorDecorator(datesSimInMonth, getResources().getDrawable(R.drawable.selector_simulator)),
                        new HighlightWeekendsDecorator(datesSimInMonth, getResources().getDrawable(R.drawable.weekend_selector_sim_dark)));
                mCalendarView.addDecorators(new MySelectorDecorator(datesSimnOutMonth, getResources().getDrawable(R.drawable.selector_simulator_disable)),
                        new HighlightWeekendsDecorator(datesSimnOutMonth, getResources().getDrawable(R.drawable.weekend_selector_sim_dark_disable)));
                mCalendarView.addDecorators(new MySelectorDecorator(datesOtherInMonth, getResources().getDrawable(R.drawable.selector_other)),
                        new HighlightWeekendsDecorator(datesOtherInMonth, getResources().getDrawable(R.drawable.weekend_selector_other_dark)));
                mCalendarView.addDecorators(new MySelectorDecorator(datesOtherOutMonth, getResources().getDrawable(R.drawable.selector_other_disable)),
                        new HighlightWeekendsDecorator(datesOtherOutMonth, getResources().getDrawable(R.drawable.weekend_selector_other_dark_disable)));
            } else {
                mCalendarView.addDecorators(new MySelectorDecorator(datesSim, getResources().getDrawable(R.drawable.my_selector_dark)),
                        new HighlightWeekendsDecorator(datesSim, getResources().getDrawable(R.drawable.weekend_selector_dark)));
                mCalendarView.addDecorators(new MySelectorDecorator(datesOther, getResources().getDrawable(R.drawable.my_selector_dark)),
                        new HighlightWeekendsDecorator(datesOther, getResources().getDrawable(R.drawable.weekend_selector_dark)));
            }
            if (listBox[2] == true) {
                mCalendarView.addDecorators(new MySelectorDecorator(datesAllDayInMonth, getResources().getDrawable(R.drawable.selector_all_day_event)),
                        new HighlightWeekendsDecorator(datesAllDayInMonth, getResources().getDrawable(R.drawable.weekend_selector_allday_dark)));

                mCalendarView.addDecorators(new MySelectorDecorator(datesAllDayOutMonth, getResources().getDrawable(R.drawable.selector_all_day_event_disable)),
                        new HighlightWeekendsDecorator(datesAllDayOutMonth, getResources().getDrawable(R.drawable.weekend_selector_allday_dark_disable)));
            } else {
                mCalendarView.addDecorators(new MySelectorDecorator(datesAllDay, getResources().getDrawable(R.drawable.my_selector_dark)),
                        new HighlightWeekendsDecorator(datesAllDay, getResources().getDrawable(R.drawable.weekend_selector_dark)));
            }
            if (listBox[3] == true) {
                mCalendarView.addDecorators(new MySelectorDecorator(datesHotelInMonth, getResources().getDrawable(R.drawable.selector_hotel)),
                        new HighlightWeekendsDecorator(datesHotelInMonth, getResources().getDrawable(R.drawable.weekend_selector_hotel_dark)));
                mCalendarView.addDecorators(new MySelectorDecorator(datesHotelOutMonth, getResources().getDrawable(R.drawable.selector_hotel_disable)),
                        new HighlightWeekendsDecorator(datesHotelOutMonth, getResources().getDrawable(R.drawable.weekend_selector_hotel_dark_disable)));
            } else {
                mCalendarView.addDecorators(new MySelectorDecorator(datesHotel, getResources().getDrawable(R.drawable.my_selector_dark)),
                        new HighlightWeekendsDecorator(datesHotel, getResources().getDrawable(R.drawable.weekend_selector_dark)));
            }
            if (listBox[4] == true) {
                mCalendarView.addDecorators(new MySelectorDecorator(datesDeadHeadInMonth, getResources().getDrawable(R.drawable.selector_deadhead)),
                        new HighlightWeekendsDecorator(datesDeadHeadInMonth, getResources().getDrawable(R.drawable.weekend_selector_dead_head_dark)));
                mCalendarView.addDecorators(new MySelectorDecorator(datesDeadHeadOutMonth, getResources().getDrawable(R.drawable.selector_deadhead_disable)),
                        new HighlightWeekendsDecorator(datesDeadHeadOutMonth, getResources().getDrawable(R.drawable.weekend_selector_dead_head_dark_disable)));
            } else {
                mCalendarView.addDecorators(new MySelectorDecorator(datesDeadHead, getResources().getDrawable(R.drawable.my_selector_dark)),
                        new HighlightWeekendsDecorator(datesDeadHead, getResources().getDrawable(R.drawable.weekend_selector_dark)));
            }
            if (listBox[5] == true) {
                mCalendarView.addDecorators(new MySelectorDecorator(datesOffDayInMoth, getResources().getDrawable(R.drawable.selector_dayoff)),
                        new HighlightWeekendsDecorator(datesOffDayInMoth, getResources().getDrawable(R.drawable.weekend_selector_offday_dark)));
                mCalendarView.addDecorators(new MySelectorDecorator(datesOffDayOutMonth, getResources().getDrawable(R.drawable.selector_dayoff_disable)),
                        new HighlightWeekendsDecorator(datesOffDayOutMonth, getResources().getDrawable(R.drawable.weekend_selector_offday_dark_disable)));
            } else {
                mCalendarView.addDecorators(new MySelectorDecorator(datesOffDay, getResources().getDrawable(R.drawable.my_selector_dark)),
                        new HighlightWeekendsDecorator(datesOffDay, getResources().getDrawable(R.drawable.weekend_selector_dark)));
            }
        }
        // Added after all the category decorators, closing the set that began with the today
        // decorator.
        mCalendarView.addDecorator(outSideMonthDecorator);
    }

    /**
     * Selects and scrolls to today, using the same raw-offset shift as init, then refreshes the
     * header and the day's events and resets the title; it is the today button's tap action.
     */
    private void goToCurrentDate() {
        TimeZone gmtTimeZone = TimeZone.getTimeZone("GMT");
        TimeZone timeZoneDefault = !isLocal ? mTimeZone : deviceTimezone;
        if (timeZoneDefault == null) {
            timeZoneDefault = TimeZone.getTimeZone("UTC");
        }
        Calendar gmt = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        Calendar setTodayDayWithTimezone = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        Date inputDate = gmt.getTime();
        long storeInputDateInMilis = inputDate.getTime();
        long storeTimeZoneDefaultInMilis = timeZoneDefault.getRawOffset();
        long totalTime = storeInputDateInMilis + storeTimeZoneDefaultInMilis;
        Calendar setTodayDay = Calendar.getInstance(gmtTimeZone);
        setTodayDay.setTimeInMillis(totalTime);
        setTodayDayWithTimezone.setTimeInMillis(totalTime);
        // Both the selection and the header use the shifted GMT calendar, so the offset is applied
        // once.
        mCalendarView.setSelectedDate(setTodayDayWithTimezone);
        //Hiện item của list ngày hiện tại
        setGroupItem(setTodayDay);
        // Passing true animates the widget to the month that contains today.
        mCalendarView.setCurrentDate(CalendarDay.from(setTodayDayWithTimezone), true);
        // Loads today's events into the adapter; setGroupItem above has already set the header.
        getEventOfDay(CalendarDay.from(setTodayDayWithTimezone));
        SimpleDateFormat simpleDateFormatTitle = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);
        // The title uses new Date() in the default zone, as init does.
        mActivity.tvTitle.setText(simpleDateFormatTitle.format(new Date()));
    }

    /**
     * Fills the date header for the given calendar and shows a today or tomorrow label. Callers
     * pass a calendar whose fields are meant to be read in UTC or GMT (the shifted today, or a
     * tapped day's UTC midnight), so both formats here are set to UTC.
     */
    private void setGroupItem(Calendar calendar) {
        Calendar temp = Calendar.getInstance();
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        // DAY_OF_WEEK_FORMAT is a shared instance, so setting UTC on it also affects any other
        // user of that format.
        SimpleDateFormat dayOfWeekFormat = DateFormat.DAY_OF_WEEK_FORMAT;
        dateFormat1.setTimeZone(TimeZone.getTimeZone("UTC"));
        dayOfWeekFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        String dayOfTheWeek = dayOfWeekFormat.format(calendar.getTime());
        String date = dateFormat1.format(calendar.getTime());
        // today and tomorrow are the device's current instant and that instant plus one day, both
        // formatted in UTC; the label is chosen by comparing the yyyyMMdd strings. Example: a date
        // equal to today's UTC date shows today_label, one day later shows tomorrow_label, and
        // anything else hides the label.
        String today = dateFormat1.format(temp.getTime());
        temp.add(Calendar.DATE, 1);
        String tomorrow = dateFormat1.format(temp.getTime());
        if (date.equalsIgnoreCase(today)) {
            tvToday.setVisibility(View.VISIBLE);
            tvToday.setText(getResources().getString(R.string.today_label));
        } else if (date.equalsIgnoreCase(tomorrow)) {
            tvToday.setVisibility(View.VISIBLE);
            tvToday.setText(getResources().getString(R.string.tomorrow_label));
        } else {
            tvToday.setVisibility(View.GONE);
        }
        mTvDayOfWeek.setText(dayOfTheWeek);
        // The day of month comes from the calendar's own zone, which is GMT or UTC for every
        // caller here.
        mTvDayOfMonth.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        mTvDayOfMonth.setTypeface(mTvDayOfMonth.getTypeface(), Typeface.BOLD);
        // The month name comes from the calendar's epoch seconds, formatted by DateUtils in UTC.
        String month = DateUtils.convertDateTimeToStringMainScreen(calendar.getTimeInMillis() / 1000, "MMM", "UTC");
        mTvMonth.setText(month);
        // Colours follow the display mode read fresh here, not the mode field.
        if (Utils.getDisplayMode(mContext) == 1) {
            mTvDayOfWeek.setTextColor(ContextCompat.getColor(mContext, R.color.primary));
            mTvDayOfMonth.setTextColor(ContextCompat.getColor(mContext, R.color.primary));
            mTvMonth.setTextColor(ContextCompat.getColor(mContext, R.color.primary));
        } else {
            mTvDayOfWeek.setTextColor(ContextCompat.getColor(mContext, R.color.mcc_grey_light_light_theme));
            mTvDayOfMonth.setTextColor(ContextCompat.getColor(mContext, R.color.mcc_grey_light_light_theme));
            mTvMonth.setTextColor(ContextCompat.getColor(mContext, R.color.mcc_grey_light_light_theme));
        }

    }

    /**
     * Writes the same header fields as setGroupItem, once during init, without the today or
     * tomorrow label and without the colours.
     */
    private void setGroupItemCreate(Calendar calendar) {
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        SimpleDateFormat dayOfWeekFormat = DateFormat.DAY_OF_WEEK_FORMAT;
        dateFormat1.setTimeZone(TimeZone.getTimeZone("UTC"));
        dayOfWeekFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        String dayOfTheWeek = dayOfWeekFormat.format(calendar.getTime());
        String date = dateFormat1.format(calendar.getTime());

        mTvDayOfWeek.setText(dayOfTheWeek);
        mTvDayOfMonth.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        mTvDayOfMonth.setTypeface(mTvDayOfMonth.getTypeface(), Typeface.BOLD);
        // This SimpleDateFormat keeps the device's default zone, unlike the UTC day-of-week format
        // above, so the month name is taken in that zone.
        String month = new SimpleDateFormat("MMM", Locale.ENGLISH).format(calendar.getTime());
        mTvMonth.setText(month);
    }


    /**
     * Creates the list and its adapter over an empty list and then loads today's events;
     * getEventOfDay replaces the adapter's contents through setList.
     */
    private void initRecyclerView() {
        mLayoutManager = new LinearLayoutManager(getContext());
        mListView.setLayoutManager(mLayoutManager);

        mEvents = new ArrayList<>();
        // The adapter gets both data access objects, so it must be created after init has built
        // them.
        mAdapter = new DayEventAdapter(getContext(), mEvents, airfieldDa, mEventsDataAccess);
        mListView.setAdapter(mAdapter);
        TimeZone gmtTimeZone = TimeZone.getTimeZone("GMT");
        TimeZone timeZoneDefault = !isLocal ? mTimeZone : deviceTimezone;
        // The same raw-offset shift as in init is used, and the result is read in GMT, which gives
        // the wall-clock date in the chosen zone, before it is converted to a CalendarDay.
        Calendar setTodayDay = Calendar.getInstance(gmtTimeZone);
        Date inputDate = setTodayDay.getTime();
        long storeInputDateInMilis = inputDate.getTime();
        long storeTimeZoneDefaultInMilis = timeZoneDefault.getRawOffset();
        long totalTime = storeInputDateInMilis + storeTimeZoneDefaultInMilis;
        Calendar setTodayDayWithTimezone = Calendar.getInstance(gmtTimeZone);
        setTodayDayWithTimezone.setTimeInMillis(totalTime);
        // CalendarDay.from reads the year, month and day of the GMT calendar, which gives today's
        // date in the chosen zone.
        CalendarDay day = CalendarDay.from(setTodayDayWithTimezone);
        getEventOfDay(day);
    }


    /**
     * Rebuilds the adapter's list for one day. The CalendarDay becomes a date string, DateUtils
     * gives the day's start and end in epoch seconds in UTC, and every stored event is kept if it
     * starts, spans or ends inside that window. A parse failure leaves the adapter unchanged.
     */
    private void getEventOfDay(CalendarDay day) {
        int month = day.getMonth();
        String year = String.valueOf(day.getYear());
        String day_of_month = String.valueOf(day.getDay());
        // Both formats get mTimeZone, so parsing the ddMMyyyy string and formatting it with
        // DATE_PICKER_FORMAT keeps the same calendar day, now in picker form.
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("ddMMyyyy", Locale.ENGLISH);
        // DATE_PICKER_FORMAT is a shared instance, and its zone is set to mTimeZone here.
        SimpleDateFormat simpleDateFormat = DateFormat.DATE_PICKER_FORMAT;
        simpleDateFormat1.setTimeZone(mTimeZone);
        simpleDateFormat.setTimeZone(mTimeZone);
        // All events are loaded on every call, so the cost grows with the whole roster, not with
        // the day.
        List<Event> listEvent = mEventsDataAccess.getAllEvent();
        try {
            String day2 = getDay(day_of_month);
            String getMonthHeader = getMonth(month);
            String time = getMonthSelect(getMonthHeader, year, day2);
            Date date = simpleDateFormat1.parse(time);
            String selectedDate = simpleDateFormat.format(date);
            // timeStart and timeEnd are the bounds DateUtils returns for that day string in UTC,
            // with flag true for the start and false for the end, converted to seconds.
            long timeStart = DateUtils.getCalendarFromToDate(TimeZone.getTimeZone("UTC")
                    , true, selectedDate).getTimeInMillis() / 1000;
            long timeEnd = DateUtils.getCalendarFromToDate(TimeZone.getTimeZone("UTC")
                    , false, selectedDate).getTimeInMillis() / 1000;
            List<Event> newEvents = new ArrayList<>();
            for (Event event : listEvent) {
                // When not local, events are placed by their UTC times, which are shifted into the
                // display zone except for the off-day case below.
                if (!isLocal) {
                    if (event.getDutyType() == DutyType.ALL_DAY_OFF) {
                        // An off-day whose UTC start is an exact multiple of 86400 starts at UTC
                        // midnight and is compared by its UTC times; otherwise its local start and
                        // end are used. Either way it is kept if it starts in the window, or
                        // starts before it and ends at or after its end.
                        if (event.getStartUTC() % 86400 == 0) {
                            //Những event dài ngày bắt đầu là ngày hiện tại
                            if (event.getStartUTC() >= timeStart && event.getStartUTC() < timeEnd) {
                                newEvents.add(event);
                            } else if (event.getStartUTC() < timeStart && event.getEndUTC() >= timeEnd) {
                                newEvents.add(event);
                            }
                        } else {
                            if (event.getStartLocal() >= timeStart && event.getStartLocal() < timeEnd) {
                                newEvents.add(event);
                            } else if (event.getStartLocal() < timeStart && event.getEndLocal() >= timeEnd) {
                                newEvents.add(event);
                            }
                        }
                    } else {
                        // Start and end are each shifted by the display zone's offset at that
                        // moment, so a daylight-saving change between them is taken into account.
                        // The preference is read twice per event.
                        long startTimeUtc = event.getStartUTC() + getOffset(StorageUtils.getStringFromSharedPref(getContext(), "pref_display_hours_in_timezone", "UTC"), event.getStartUTC());
                        long endTimeUtc = event.getEndUTC() + getOffset(StorageUtils.getStringFromSharedPref(getContext(), "pref_display_hours_in_timezone", "UTC"), event.getEndUTC());

                        // An event is kept if it starts in the window, covers it, or ends in it.
                        // Example: for the window [W, W+86400) and an event from W-3600 to W+1800,
                        // only the third test matches, and the event is kept.
                        if ((startTimeUtc >= timeStart && startTimeUtc < timeEnd)
                                || (startTimeUtc < timeStart && endTimeUtc >= timeEnd)
                                || (endTimeUtc >= timeStart && endTimeUtc < timeEnd)) {
                            // An FDP is kept only when its shifted start falls on the same
                            // dateFormat date as timeStart, so a duty period that crosses midnight
                            // appears only on its starting day; dateFormat is the shared instance
                            // whose zone was last set by setDecorator.
                            if (event.getDutyType() == DutyType.FDP) {
                                String startTimeDate = dateFormat.format(timeStart * 1000);
                                long eventStartTime = startTimeUtc;
                                String eventdate = dateFormat.format(eventStartTime * 1000);
                                if (startTimeDate.equals(eventdate)) {
                                    newEvents.add(event);
                                }
                            } else {
                                // Other kept events go through Utils.updateChainType with their
                                // shifted times and the window before being added.
                                Utils.updateChainType(event, startTimeUtc, endTimeUtc, timeStart, timeEnd);
                                newEvents.add(event);
                            }
                        }
                    }
                } else {
                    // Local mode uses the events' local start and end as they are, with the same
                    // three overlap tests and the same FDP start-day rule.
                    if ((event.getStartLocal() >= timeStart && event.getStartLocal() < timeEnd)
                            || (event.getStartLocal() < timeStart && event.getEndLocal() >= timeEnd)
                            || (event.getEndLocal() >= timeStart && event.getEndLocal() < timeEnd)) {
                        if (event.getDutyType() == DutyType.FDP) {
                            String startTimeDate = dateFormat.format(timeStart * 1000);
                            long eventStartTime = event.getStartLocal();
                            String eventdate = dateFormat.format(eventStartTime * 1000);
                            if (startTimeDate.equals(eventdate)) {
                                newEvents.add(event);
                            }
                        } else {
                            Utils.updateChainType(event, event.getStartLocal(), event.getEndLocal(), timeStart, timeEnd);
                            newEvents.add(event);
                        }

                    }
                }
            }
            // The adapter receives the kept events in the order getAllEvent returned them.
            mAdapter.setList(newEvents);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the display zone's offset in seconds at eventTime, given in epoch seconds: the
     * standard offset when that instant is in standard time, otherwise the standard offset plus
     * the zone's DST savings from java.util.TimeZone. Example: a zone with a standard offset of
     * 3600 s and 3600000 ms of savings returns 3600 in standard time and 7200 in daylight time.
     */
    private int getOffset(String timezoneID, int eventTime) {

        // Null, empty or numeric IDs are replaced by UTC, which gives an offset of 0.
        if (isNumeric(timezoneID)) {
            timezoneID = "UTC";
        }
        TimeZone timezone = TimeZone.getTimeZone(timezoneID);
        // Joda's isStandardOffset decides whether the instant is in standard time; only
        // getStandardOffset and the DST savings make up the result.
        DateTimeZone dtz = DateTimeZone.forID(timezoneID);
        Date eventDate = new Date(eventTime * 1000l);
        DateTime eventDateTime = new DateTime(eventDate);
        Instant d = Instant.ofEpochMilli(eventTime * 1000l);

        return dtz.isStandardOffset(d.getMillis())
                ? dtz.getStandardOffset(d.getMillis()) / 1000 :
                dtz.getStandardOffset(d.getMillis()) / 1000 + timezone.getDSTSavings() / 1000;

    }

    /**
     * Treats null or empty text as numeric, and otherwise anything Double.parseDouble accepts; for
     * example "3" and "-5.5" return true, while "UTC" returns false.
     */
    public static boolean isNumeric(String strNum) {
        if (TextUtils.isEmpty(strNum)) {
            return true;
        }
        try {
            double d = Double.parseDouble(strNum);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    /**
     * Called by the widget when a day is tapped: it updates the header for that day and reloads
     * the day's events.
     */
    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        // setGroupItem reads the day in UTC, so it is handed the tapped day's UTC midnight.
        Calendar utcDay = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // clear() zeroes every field first, so the calendar is exactly midnight UTC of the tapped
        // day; CalendarDay months are zero-based, as Calendar.set expects.
        utcDay.clear();
        utcDay.set(date.getYear(), date.getMonth(), date.getDay());
        setGroupItem(utcDay);
        // The CalendarDay itself goes to getEventOfDay, which builds its own date string and
        // bounds.
        getEventOfDay(date);
    }

    /**
     * Left-pads a one-character day with 0, so "7" becomes "07" and "12" is returned unchanged.
     */
    public String getDay(String day) {
        String textDay = String.valueOf(day);
        if (textDay.length() == 1) {
            return "0" + day;
        } else {
            return day;
        }
    }

    /**
     * Converts a zero-based month to a two-digit one-based string: 0 gives "01", 8 gives "09", 9
     * gives "10" and 11 gives "12".
     */
    public String getMonth(int month) {
        if (month < 9) {
            return "0" + String.valueOf(month + 1);
        } else {
            return String.valueOf(month + 1);
        }

    }

    /**
     * Joins the parts in day, month, year order to match the ddMMyyyy parsers that use the result;
     * with padded parts and a four-digit year it is eight characters long.
     */
    public String getMonthSelect(String month, String year, String day) {
        return day + month + year;
    }

    /**
     * Banner tap: records the current epoch seconds under pref_time_show_share_map_banner and
     * opens the map share screen, behind a confirmation while before the dateCheck cutoff; the
     * banner is hidden either way.
     */
    @OnClick(R.id.imgTrashAction)
    void clickShareMap() {
        StorageUtils.writeStringToSharedPref(mContext, "pref_time_show_share_map_banner", String.valueOf(System.currentTimeMillis() / 1000));
        if (dateCheck > System.currentTimeMillis()) {
            new AlertDialog(mContext).createDialog(R.string.share_flight_map_title, R.string.share_flight_map_content, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // After confirmation, a result of 0 from checkExitsEvent shows a toast instead
                    // of opening the map screen.
                    if (checkExitsEvent() == 0) {
                        Toast.makeText(mActivity, R.string.warning_no_event, Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(getActivity(), GoogleMapShareActivity.class);
                        intent.putExtra("roster.googlemapshareactivity.key.Month", monthChage);
                        MonthViewPhoneFragment.this.startActivity(intent);
                    }
                }
            }).show();

        } else {
            // Once past the cutoff, or when dateCheck stayed 0, the screen opens with no dialog
            // and no event check.
            Intent intent = new Intent(getActivity(), GoogleMapShareActivity.class);
            intent.putExtra("roster.googlemapshareactivity.key.Month", monthChage);
            MonthViewPhoneFragment.this.startActivity(intent);
        }
        // Hidden right away, even while the dialog is still open.
        llSharemap.setVisibility(View.GONE);
    }

    /**
     * Banner close: stores the same timestamp as a tap, shows the dialog only before the cutoff
     * (its button does nothing further) and hides the banner.
     */
    @OnClick(R.id.imgTrashX)
    void clickCancel() {
        StorageUtils.writeStringToSharedPref(mContext, "pref_time_show_share_map_banner", String.valueOf(System.currentTimeMillis() / 1000));
        if (dateCheck > System.currentTimeMillis()) {
            new AlertDialog(mContext).createDialog(R.string.share_flight_map_title, R.string.share_flight_map_content, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //Do not anything
                }
            }).show();
        }
        llSharemap.setVisibility(View.GONE);
    }
}
