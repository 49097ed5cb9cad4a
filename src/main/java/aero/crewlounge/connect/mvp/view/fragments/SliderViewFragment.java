/*
 * Shows a month calendar with the selected day's duty events listed under it, inside a
 * RosterPageActivity whose toolbar controls it also wires. init sets up the activity toolbar
 * buttons, reads time-zone and display preferences, and picks "today" by adding a zone's raw
 * offset to the current GMT time. It then selects that day and fills the header and event list.
 * Every day selection goes through setGroupItem for the header and getEventOfDay for the list.
 * getEventOfDay filters all stored events into the adapter using the display zone, or local times
 * when local mode is on. onResume reapplies the theme, first weekday and the draggable today
 * button.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.constants.DateFormat;
import aero.crewlounge.connect.common.constants.DutyType;
import aero.crewlounge.connect.mvp.base.BaseFragment;
import aero.crewlounge.connect.mvp.db.AirfieldDataAccess;
import aero.crewlounge.connect.mvp.db.EventsDataAccess;
import aero.crewlounge.connect.mvp.model.Event;
import aero.crewlounge.connect.mvp.view.activities.GoogleMapShareActivity;
import aero.crewlounge.connect.mvp.view.activities.RosterPageActivity;
import aero.crewlounge.connect.mvp.view.adapters.DayEventAdapter;
import aero.crewlounge.connect.util.DateUtils;
import aero.crewlounge.connect.util.ScreenUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.widget.AlertDialog;
import aero.crewlounge.connect.util.widget.decorators.FriDayDecorator;
import aero.crewlounge.connect.util.widget.decorators.MonDayDecorator;
import aero.crewlounge.connect.util.widget.decorators.SatDayDecorator;
import aero.crewlounge.connect.util.widget.decorators.SunDayDecorator;
import aero.crewlounge.connect.util.widget.decorators.ThuDayDecorator;
import aero.crewlounge.connect.util.widget.decorators.TueDayDecorator;
import aero.crewlounge.connect.util.widget.decorators.WedDayDecorator;
import aero.crewlounge.connect.util.widget.decorators.WeekToDayDecorator;
import aero.crewlounge.connect.util.widget.floatingview.TodayButton;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Instant;

/**
 * Registered in init as the date listener of its own calendar, so taps on mCalendarView arrive at
 * onDateSelected.
 */
public class SliderViewFragment extends BaseFragment implements OnDateSelectedListener {

    @BindView(R.id.calendarView)
    MaterialCalendarView mCalendarView;
    @BindView(R.id.list_event)
    RecyclerView mListView;
    @BindView(R.id.groupitem_tv_month)
    TextView mTvMonth;
    @BindView(R.id.day_of_week)
    TextView mTvDayOfWeek;
    @BindView(R.id.day_of_month)
    TextView mTvDayOfMonth;
    @BindView(R.id.llBackground)
    LinearLayout llBackground;
    @BindView(R.id.btn_today)
    TodayButton todayButton;
    @BindView(R.id.trash_layout)
    RelativeLayout layoutTrash;
    @BindView(R.id.imgTrashX)
    ImageView imgTrashX;
    @BindView(R.id.imgTrashAction)
    ImageView imgTrashAction;
    @BindView(R.id.tvToday)
    TextView tvToday;
    @BindView(R.id.layoutShareMap)
    LinearLayout llSharemap;

    /**
     * Display zone from "pref_display_hours_in_timezone" (default "UTC"). It is only assigned
     * partway through init, so the decorators, dateFormat and getEventOfDay must run after that
     * point.
     */
    private TimeZone mTimeZone;

    /**
     * Points at the shared DB_DATE_FORMAT object, whose zone init sets to mTimeZone. getEventOfDay
     * uses it as this.dateFormat in local mode, not the same-named local variable there.
     */
    private SimpleDateFormat dateFormat;

    private RosterPageActivity mActivity;
    private CalendarDay dateBefore;
    private DayEventAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Backing list handed to the adapter at creation; later day changes replace the adapter
     * contents through setList instead.
     */
    private ArrayList<Event> mEvents;
    private AirfieldDataAccess airfieldDa;
    private EventsDataAccess mEventsDataAccess;
    private Context mContext;
    /**
     * Display mode from Utils.getDisplayMode; 1 picks the white background and light date style,
     * any other value the dark ones.
     */
    private int mode = 1;
    private TimeZone deviceTimezone;
    /**
     * When true, day matching uses each event's local start and end fields and "today" uses
     * deviceTimezone; when false it uses UTC times shifted into mTimeZone.
     */
    private boolean isLocal;
    /**
     * Epoch milliseconds of a fixed cutoff parsed in init. The share-map explanation dialog
     * appears only while the current time is before it. It stays 0 if parsing fails, which
     * suppresses the dialog.
     */
    private long dateCheck = 0;
    private SimpleDateFormat simpleDateFormatTitle;
    /**
     * Displayed month as year followed by a two-digit month (yyyyMM), written by the month-change
     * listener. It is null until the first month change, and the share actions pass it on as it
     * stands.
     */
    private String monthChage;
    private PopupWindow recentDialog;
    /**
     * Events gathered by the calendar-share action before they are handed to resyncCalendar1.
     */
    private List<Event> listEventCalendar;

    /**
     * mContext is assigned only here, so init, onResume and the data-access objects depend on the
     * fragment being built through this factory.
     */
    public static SliderViewFragment newInstance(Context context) {
        SliderViewFragment fragment = new SliderViewFragment();
        fragment.mContext = context;
        return fragment;
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_slider_view;
    }

    @Override
    protected void onCreateFragment(View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    protected void init() {
        listEventCalendar = new ArrayList<>();
        // The cast throws unless the host is a RosterPageActivity; the toolbar views below are
        // that activity's public fields.
        mActivity = (RosterPageActivity) getActivity();
        mActivity.imgMenu.setVisibility(View.VISIBLE);
        mActivity.imgShare.setVisibility(View.VISIBLE);
        mActivity.imgChoose.setVisibility(View.VISIBLE);
        mActivity.imgShowHide.setVisibility(View.VISIBLE);
        mActivity.tvTitle.setEnabled(true);

        airfieldDa = new AirfieldDataAccess(mContext);
        mEventsDataAccess = new EventsDataAccess(mContext);
        // TimeZone.getTimeZone falls back to GMT for an empty or unrecognised ID, so a missing
        // "pref_current_timezone" gives GMT.
        deviceTimezone = TimeZone.getTimeZone(StorageUtils.getStringFromSharedPref(mContext,
                "pref_current_timezone", ""));
        isLocal = StorageUtils.getBooleanFromSharedPref(mContext,
                "pref_select_airfield_local_time", false);

        SimpleDateFormat checkDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        try {
            // Parsed with the device default zone and locale, since checkDateFormat sets neither.
            long milliseconds = checkDateFormat.parse("01-07-2021").getTime();
            dateCheck = milliseconds;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        Utils.showShareMap(mContext, llSharemap);


        // Tapping the toolbar title opens a month picker found in the activity by
        // R.id.calendarView, preset to the device-local current date, and hides the tab strip
        // while the picker is open.
        mActivity.tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() == null) {
                    return;
                }
                Calendar calNow = Calendar.getInstance();
                int yearNow = calNow.get(Calendar.YEAR);
                int monthNow = calNow.get(Calendar.MONTH);
                int dayNow = calNow.get(Calendar.DAY_OF_MONTH);
                TabLayout mTabLayout = (TabLayout) getActivity().findViewById(R.id.tablayout);
                mTabLayout.setVisibility(View.GONE);
                CalendarDay mCalendarDay = CalendarDay.from(yearNow, monthNow, dayNow);
                MaterialCalendarView mMaterialCalendarView = (MaterialCalendarView) getActivity().findViewById(R.id.calendarView);
                if (mMaterialCalendarView.getVisibility() == View.GONE) {
                    mMaterialCalendarView.setVisibility(View.VISIBLE);
                }
                mMaterialCalendarView.setCurrentDate(mCalendarDay);
                mMaterialCalendarView.setDateSelected(mCalendarDay, true);
                // Replaces the picker's date listener on every title tap, so only the latest one
                // is active.
                mMaterialCalendarView.setOnDateChangedListener(new OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
                        int monthSelect = date.getMonth();
                        String yearSelect = String.valueOf(date.getYear());
                        String daySelect = String.valueOf(date.getDay());
                        Calendar calSelectDate = Calendar.getInstance();
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMyyyy", Locale.ENGLISH);
                        // Parsing the ddMMyyyy string in mTimeZone gives that zone's midnight of
                        // the picked day; it is only used to format the toolbar title.
                        simpleDateFormat.setTimeZone(mTimeZone);
                        try {
                            Date selectedDate = simpleDateFormat.parse(getMonthSelect(String.valueOf(getMonth(monthSelect)), yearSelect, getDay(daySelect)));
                            mCalendarView.setCurrentDate(date);
                            mCalendarView.setDateSelected(date, true);
                            // The header is fed the picked day's UTC midnight, matching the UTC
                            // formatting inside setGroupItem.
                            Calendar mTmpCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                            mTmpCalendar.clear();
                            mTmpCalendar.set(date.getYear(), date.getMonth(), date.getDay());
                            setGroupItem(mTmpCalendar);
                            getEventOfDay(date);
                            // simpleDateFormatTitle is already non-null here because init assigns
                            // it before any click can arrive.
                            mActivity.tvTitle.setText(simpleDateFormatTitle.format(selectedDate));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Runs even when parsing fails, so the picker always closes, the tabs come
                        // back and the picked day is deselected for the next opening.
                        mMaterialCalendarView.setVisibility(View.GONE);
                        mTabLayout.setVisibility(View.VISIBLE);
                        CalendarDay selectedDay = CalendarDay.from(Integer.parseInt(yearSelect), monthSelect, Integer.parseInt(daySelect));
                        mMaterialCalendarView.setDateSelected(selectedDay, false);
                    }
                });
            }
        });
        // Builds a new full-width popup on every tap with three share actions: month print, map
        // share and calendar sync.
        mActivity.imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recentDialog = new PopupWindow(mActivity);
                recentDialog.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
                recentDialog.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                recentDialog.setTouchable(true);
                recentDialog.setFocusable(true);
                recentDialog.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                View v = mActivity.getLayoutInflater().inflate(R.layout.popup_share_roster_page, null);
                TextView tvFileShare = v.findViewById(R.id.tvFileShare);
                tvFileShare.setTextColor(ContextCompat.getColor(mContext, R.color.mcc_grey_dark));
                ImageView imgFileShare = v.findViewById(R.id.imgFileShare);
                imgFileShare.setColorFilter(ContextCompat.getColor(mContext, R.color.mcc_grey_dark));
                LinearLayout fidgeShare = v.findViewById(R.id.llFidgeShare);
                LinearLayout llMapShare = v.findViewById(R.id.llMapShare);
                LinearLayout calendarShare = v.findViewById(R.id.llCalendarShare);

                fidgeShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        printMonth(mActivity, monthChage, mTimeZone);
                    }
                });

                llMapShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), GoogleMapShareActivity.class);
                        // Passes monthChage as it stands, so before any month change the activity
                        // receives null.
                        intent.putExtra("roster.googlemapshareactivity.key.Month", monthChage);
                        startActivity(intent);
                    }
                });
                String monthFormat = DateFormat.MONTH_FORMAT.format(new Date());
                // Today in UTC with hour and minute zeroed; seconds and milliseconds keep their
                // current values. When backwardTime is 1 the day is moved to the 1st of the month.
                Calendar calFirstOfMonth = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                calFirstOfMonth.set(Calendar.HOUR_OF_DAY, 0);
                calFirstOfMonth.set(Calendar.MINUTE, 0);
                long backwardTime = Utils.getHistoricalBackwardTime(mContext);
                if (backwardTime == 1) {
                    calFirstOfMonth.set(Calendar.DATE, 1);
                }
                // Cloned so that setting UTC affects only this copy, not the shared
                // DB_DATE_FORMAT.
                SimpleDateFormat formater2 = (SimpleDateFormat) DateFormat.DB_DATE_FORMAT.clone();
                formater2.setTimeZone(TimeZone.getTimeZone("UTC"));
                calendarShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // An empty monthChage means the user has not paged months since init, so
                        // the sync starts from the computed cutoff without a warning.
                        if (TextUtils.isEmpty(monthChage)) {
                            // The cutoff is calFirstOfMonth in milliseconds minus one day
                            // (86,400,000 ms) minus backwardTime, then converted to seconds for
                            // getEventsByStartUTC.
                            listEventCalendar = new EventsDataAccess(mActivity).getEventsByStartUTC((calFirstOfMonth.getTimeInMillis() - 86400000L - backwardTime) / 1000);
                            resyncCalendar1(listEventCalendar, false);

                        } else {
                            int month = Integer.parseInt(monthChage);
                            // Current or future months sync silently from the same cutoff; only a
                            // month earlier than the current one triggers the warning path.
                            if (month >= Integer.parseInt(monthFormat)) {
                                listEventCalendar = new EventsDataAccess(mActivity).getEventsByStartUTC((calFirstOfMonth.getTimeInMillis() - 86400000L - backwardTime) / 1000);
                                resyncCalendar1(listEventCalendar, false);
                            } else {
                                // monthChage is yyyyMM, so characters 4–6 give the month for
                                // getMonthName and characters 0–4 the year.
                                String monthYearSync = DateUtils.getMonthName(monthChage.substring(4, 6)) + " " + monthChage.substring(0, 4);
                                String msg = String.format(getString(R.string.warning_sync_old_calendar), monthYearSync);
                                listEventCalendar = new EventsDataAccess(mActivity).getEventsByMonth(monthChage);
                                // For a past month the events are loaded immediately, but
                                // resyncCalendar1 runs only on OK, with true; Cancel just
                                // dismisses.
                                new AlertDialog(mActivity).createDialog(R.string.title_warning, msg).setPositiveButton(R.string.ok, (dialog, which) -> resyncCalendar1(listEventCalendar, true)).setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss()).show();
                            }
                        }


                    }
                });


                recentDialog.setContentView(v);
                // Anchors the popup at the top, pushed down by the status bar height plus the
                // toolbar height converted from dp, so it sits just under the toolbar.
                recentDialog.showAtLocation(v, Gravity.TOP, 0,
                        ScreenUtils.getStatusBarHeight(mActivity) + (int) ScreenUtils.convertDpToPixel(ScreenUtils.TOOLBAR_HEIGHT, mActivity));

            }
        });


        // set time zone
        mTimeZone = TimeZone.getTimeZone(
                StorageUtils.getStringFromSharedPref(getContext(),
                        "pref_display_hours_in_timezone", "UTC"));

        // Must follow the mTimeZone assignment above; setTimeZone changes the shared format
        // object, so other users of DB_DATE_FORMAT also see mTimeZone.
        dateFormat = DateFormat.DB_DATE_FORMAT;
        dateFormat.setTimeZone(mTimeZone);

        mCalendarView.setTopbarVisible(false);
        mCalendarView.setOnDateChangedListener(this);
        // Seven empty labels, one per weekday column, leave the weekday header row blank.
        mCalendarView.setWeekDayLabels(new String[]{"", "", "", "", "", "", ""});
        // The preference is stored as text. Boolean.valueOf yields true only for "true" (any
        // case), so the default "true" means Monday and any other text means Sunday.
        if (Boolean.valueOf(StorageUtils.getStringFromSharedPref(mActivity, "pref_first_weekday_new", "true"))) {
            mCalendarView.state().edit().setFirstDayOfWeek(Calendar.MONDAY).commit();
        } else {
            mCalendarView.state().edit().setFirstDayOfWeek(Calendar.SUNDAY).commit();
        }

        // SHOW_ALL also draws days from the neighbouring months in the first and last weeks.
        mCalendarView.setShowOtherDates(MaterialCalendarView.SHOW_ALL);

        mCalendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                // The title is built by formatting the ddMMyyyy string back through "MMMM yyyy";
                // for example, zero-based month 6 becomes "07" before parsing.
                int monthSelect = date.getMonth();
                String yearSelect = String.valueOf(date.getYear());
                String daySelect = String.valueOf(date.getDay());
                simpleDateFormatTitle = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMyyyy", Locale.ENGLISH);
                try {
                    Date selectedDate = simpleDateFormat.parse(getMonthSelect(String.valueOf(getMonth(monthSelect)), yearSelect, getDay(daySelect)));
                    mActivity.tvTitle.setText(simpleDateFormatTitle.format(selectedDate));
                    // Stored as year plus two-digit month, so zero-based month 6 of year Y becomes
                    // Y followed by "07". The share actions and the substring calls in the
                    // calendar-share listener depend on this shape.
                    monthChage = yearSelect + getMonth(monthSelect);

                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        });
        // Added once here; onResume changes only the text appearance, not the decorators.
        mCalendarView.addDecorator(new WeekToDayDecorator(mTimeZone, mContext, mContext.getResources().getDrawable(R.drawable.selector_weekday), R.color.white));
        TimeZone timeZoneGmt = TimeZone.getTimeZone("GMT");
        // Local mode takes "today" from the device zone preference, otherwise from the display
        // zone; both come from TimeZone.getTimeZone.
        if (!isLocal) {
            timeZoneGmt = mTimeZone;
        } else {
            timeZoneGmt = deviceTimezone;
        }
        if (timeZoneGmt == null) {
            timeZoneGmt = TimeZone.getTimeZone("UTC");
        }
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        Calendar calendarSelecte = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

        long gmt = calendar.getTime().getTime();
        // Adds only the raw offset, ignoring daylight saving, then reads the result in a GMT
        // calendar so its fields show that zone's wall-clock date. For example, 23:30 GMT with a
        // +2 h raw offset reads as 01:30 the next day, so the next day is selected.
        long times = gmt + timeZoneGmt.getRawOffset();
        Calendar calendar2 = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        calendar2.setTimeInMillis(times);
        calendarSelecte.setTimeInMillis(times);
        // The calendar highlights the zone-shifted day, which can differ from the device's own
        // date near midnight.
        mCalendarView.setSelectedDate(calendarSelecte);
        setGroupItem(calendar2);
        // Writes the same header texts as setGroupItem on the same calendar, but leaves the
        // today/tomorrow label as setGroupItem set it.
        setGroupItemCreate(calendar2);
        // Must run last among these calls: it creates mAdapter, which getEventOfDay fills.
        initRecyclerView();
        String dateT = "";
        simpleDateFormatTitle = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);
        // The toolbar title uses the device-zone current month, not the zone-shifted day selected
        // above.
        dateT = simpleDateFormatTitle.format(Calendar.getInstance().getTime());
        mActivity.tvTitle.setText(dateT);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reread on each resume so a theme change made elsewhere takes effect on return.
        mode = Utils.getDisplayMode(mContext);
        if (mode == 1) {
            llBackground.setBackgroundColor(getResources().getColor(R.color.white));
            mCalendarView.setDateTextAppearance(R.style.MyCustomDay);
        } else {
            llBackground.setBackgroundColor(getResources().getColor(R.color.dark_bg));
            mCalendarView.setDateTextAppearance(R.style.MyCustomDayDark);
        }
        // Reapplied on resume because the first-weekday preference can change while the fragment
        // is in the background.
        if (Boolean.valueOf(StorageUtils.getStringFromSharedPref(mActivity, "pref_first_weekday_new", "true"))) {
            mCalendarView.state().edit().setFirstDayOfWeek(Calendar.MONDAY).commit();
        } else {
            mCalendarView.state().edit().setFirstDayOfWeek(Calendar.SUNDAY).commit();
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        // The preference is text compared case-insensitively with "true", and it defaults to
        // showing the button. onRelease below writes it back.
        if (StorageUtils.getStringFromSharedPref(mContext, getString(R.string.setting_other_tag_today_button), "true").toLowerCase().equals("true")) {
            if (ScreenUtils.isTablet(mContext)) {
                float dp = ScreenUtils.convertDpToPixel(70.0f, mContext);
                ViewGroup.LayoutParams layoutParams = imgTrashAction.getLayoutParams();
                layoutParams.height = layoutParams.width = (int) dp;
                imgTrashAction.setLayoutParams(layoutParams);
            }
            // The trash hit box is centred horizontally and extends buttonSize/3 on each side. For
            // a 150 px trash layout on a 1080 px wide screen, x must fall between 490 and 590.
            // Vertically it is centred buttonSize/2 above the screen bottom minus the action bar,
            // with the same ±buttonSize/3 range. The box is computed once per resume from the
            // layout sizes at that moment.
            float buttonSize = layoutTrash.getLayoutParams().height;
            // area around the trash that catches the button
            float screenBottom = ScreenUtils.getHeight(mContext) - ScreenUtils.getActionBarHeight(mContext, false);
            float trashLeft = Utils.getScreenWidth(getActivity()) / 2.0f - (buttonSize / 3);
            float trashRight = Utils.getScreenWidth(getActivity()) / 2.0f + (buttonSize / 3);
            float trashTop = screenBottom - buttonSize / 2 - (buttonSize / 3);
            float trashBottom = screenBottom - buttonSize / 2 + (buttonSize / 3);

            layoutTrash.setVisibility(View.INVISIBLE);
            todayButton.setVisibility(View.VISIBLE);
            todayButton.setButtonActionListener(new TodayButton.ButtonActionListener() {

                @Override
                public void onMove(float x, float y) {

                    // The trash appears only while the drag is below the trash layout's top edge.
                    // The button is given the trash centre so moveToTrash can snap to it once the
                    // finger enters the hit box.
                    if (y > layoutTrash.getTop()) {
                        layoutTrash.setVisibility(View.VISIBLE);
                        // set trash location
                        float trashWidth = Utils.getScreenWidth(getActivity()) / 2.0f;
                        float trashHeight = layoutTrash.getY() + layoutTrash.getHeight() / 2.0f;
                        todayButton.setTrashPosition(trashWidth, trashHeight);

                        if (y >= trashTop && y <= trashBottom && x <= trashRight && x >= trashLeft) {
                            todayButton.moveToTrash();
                        }
                    } else {
                        layoutTrash.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onRelease() {
                    layoutTrash.setVisibility(View.INVISIBLE);
                    // Saves whether the button survived the drag, so a button dropped into the
                    // trash stays hidden on later resumes.
                    StorageUtils.writeStringToSharedPref(mContext, getString(R.string.setting_other_tag_today_button), todayButton.isShowButton() ? "true" : "false");

                }

                @Override
                public void onClick() {
                    goToCurrentDate();
                }
            });
        } else {
            todayButton.setVisibility(View.GONE);
        }

        Utils.logFireBaseAnalytic(mContext, "slider_view_screen");
    }

    /**
     * Adds one decorator per weekday, all using mTimeZone, so it must run after mTimeZone is set;
     * each call adds another full set to the calendar.
     */
    private void setDecorator() {
        mCalendarView.addDecorator(new MonDayDecorator(mTimeZone, getResources().getDrawable(R.drawable.selector_weekday), mContext));
        mCalendarView.addDecorator(new TueDayDecorator(mTimeZone, getResources().getDrawable(R.drawable.selector_weekday), mContext));
        mCalendarView.addDecorator(new WedDayDecorator(mTimeZone, getResources().getDrawable(R.drawable.selector_weekday), mContext));
        mCalendarView.addDecorator(new ThuDayDecorator(mTimeZone, getResources().getDrawable(R.drawable.selector_weekday), mContext));
        mCalendarView.addDecorator(new FriDayDecorator(mTimeZone, getResources().getDrawable(R.drawable.selector_weekday), mContext));
        mCalendarView.addDecorator(new SatDayDecorator(mTimeZone, getResources().getDrawable(R.drawable.selector_weekday), mContext));
        mCalendarView.addDecorator(new SunDayDecorator(mTimeZone, getResources().getDrawable(R.drawable.selector_weekday), mContext));
    }

    /**
     * Fills the day header for the calendar's date, formatting it in UTC, and shows "today" or
     * "tomorrow" when it matches. Callers pass UTC or GMT calendars whose fields already hold the
     * intended day, so the labels and the day number agree.
     */
    private void setGroupItem(Calendar calendar) {
        // setTextToday
        Calendar calendarNow = Calendar.getInstance();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        SimpleDateFormat simpleDateFormat = DateFormat.DAY_OF_WEEK_FORMAT;
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        String weekText = simpleDateFormat.format(calendar.getTime());
        String dateSelect = dateFormat.format(calendar.getTime());
        // "Now" and "now plus one day" are both formatted in UTC. For example, at 23:30 UTC a
        // UTC-midnight calendar for the next day is labelled tomorrow.
        String dateNow = dateFormat.format(calendarNow.getTime());
        calendarNow.add(Calendar.DATE, 1);
        String dateNextTo = dateFormat.format(calendarNow.getTime());

        if (dateSelect.equalsIgnoreCase(dateNow)) {
            tvToday.setVisibility(View.VISIBLE);
            tvToday.setText(getResources().getString(R.string.today_label));
        } else if (dateSelect.equalsIgnoreCase(dateNextTo)) {
            tvToday.setVisibility(View.VISIBLE);
            tvToday.setText(getResources().getString(R.string.tomorrow_label));
        } else {
            tvToday.setVisibility(View.GONE);
        }

        mTvDayOfWeek.setText(weekText);
        // The day number comes from the calendar's own zone, so it matches the UTC-formatted
        // weekday only because callers supply UTC/GMT calendars.
        mTvDayOfMonth.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        mTvDayOfMonth.setTypeface(mTvDayOfMonth.getTypeface(), Typeface.BOLD);
        // The epoch-seconds value is formatted as a short month name in UTC by DateUtils.
        mTvMonth.setText(DateUtils.convertDateTimeToStringMainScreen(calendar.getTimeInMillis() / 1000, "MMM", "UTC"));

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
     * Same header fill as setGroupItem without the today/tomorrow comparison.
     */
    private void setGroupItemCreate(Calendar calendar) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        SimpleDateFormat simpleDateFormat = DateFormat.DAY_OF_WEEK_FORMAT;
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        String weekText = simpleDateFormat.format(calendar.getTime());
        String dateSelect = dateFormat.format(calendar.getTime());


        mTvDayOfWeek.setText(weekText);
        mTvDayOfMonth.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        mTvDayOfMonth.setTypeface(mTvDayOfMonth.getTypeface(), Typeface.BOLD);
        mTvMonth.setText(DateUtils.convertDateTimeToStringMainScreen(calendar.getTimeInMillis() / 1000, "MMM", "UTC"));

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

    private void initRecyclerView() {
        mLayoutManager = new LinearLayoutManager(getContext());
        mListView.setLayoutManager(mLayoutManager);

        mEvents = new ArrayList<>();
        // The adapter keeps airfieldDa and mEventsDataAccess, so both must be created before this
        // runs, as init does.
        mAdapter = new DayEventAdapter(getContext(), mEvents, airfieldDa, mEventsDataAccess);
        mListView.setAdapter(mAdapter);

        TimeZone timeZoneGmt = TimeZone.getTimeZone("GMT");
        if (!isLocal) {
            timeZoneGmt = mTimeZone;
        } else {
            timeZoneGmt = deviceTimezone;
        }
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        long gmt = calendar.getTime().getTime();
        // The same raw-offset "today" as init, so the first list shows the same day the calendar
        // selects.
        long times = gmt + timeZoneGmt.getRawOffset();
        Calendar calendarGet = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        calendarGet.setTimeInMillis(times);
        getEventOfDay(CalendarDay.from(calendarGet));
    }

    /**
     * Turns a CalendarDay into a UTC second range [dateStartUTC, dateEndUTC) and keeps the events
     * that fall in it, then replaces the adapter contents. A parse failure leaves the list
     * unchanged.
     */
    private void getEventOfDay(CalendarDay date) {
        int monthSelect = date.getMonth();
        String yearSelect = String.valueOf(date.getYear());
        String daySelect = String.valueOf(date.getDay());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMyyyy", Locale.ENGLISH);
        SimpleDateFormat dateFormat = DateFormat.DATE_PICKER_FORMAT;
        simpleDateFormat.setTimeZone(mTimeZone);
        dateFormat.setTimeZone(mTimeZone);
        // Loads every stored event on each call and filters in memory; nothing is cached between
        // days.
        List<Event> eventsTemp = mEventsDataAccess.getAllEvent();
        try {
            // The day is rebuilt as zero-padded ddMMyyyy, parsed in mTimeZone and reformatted with
            // DATE_PICKER_FORMAT. DateUtils then turns that text into UTC start and end calendars.
            Date selectedDate = simpleDateFormat.parse(getMonthSelect(String.valueOf(getMonth(monthSelect)), yearSelect, getDay(daySelect)));
            String dateSelect = dateFormat.format(selectedDate);
            Calendar calStart = DateUtils.getCalendarFromToDate(TimeZone.getTimeZone("UTC"), true, dateSelect);
            Calendar calEnd = DateUtils.getCalendarFromToDate(TimeZone.getTimeZone("UTC"), false, dateSelect);
            // Both bounds are in seconds, the same unit as the event start and end fields compared
            // below.
            long dateStartUTC = calStart.getTimeInMillis() / 1000;
            long dateEndUTC = calEnd.getTimeInMillis() / 1000;
            List<Event> data = new ArrayList<>();
            for (Event item : eventsTemp) {
                if (!isLocal) {
                    if (item.getDutyType() == DutyType.ALL_DAY_OFF) {
                        // An all-day-off whose UTC start is an exact multiple of 86,400 s begins
                        // at UTC midnight. It is matched on its UTC times, either starting inside
                        // the day or covering it; any other all-day-off is matched on its local
                        // times.
                        if (item.getStartUTC() % (24 * 60 * 60) == 0) {
                            if ((item.getStartUTC() >= dateStartUTC && item.getStartUTC() < dateEndUTC) || (item.getStartUTC() < dateStartUTC && item.getEndUTC() >= dateEndUTC)) {
                                data.add(item);
                            }
                        } else {
                            if ((item.getStartLocal() >= dateStartUTC && (item.getStartLocal() < dateEndUTC)) || (item.getStartLocal() < dateStartUTC && item.getEndLocal() >= dateEndUTC)) {
                                data.add(item);
                            }
                        }
                    } else {
                        // shift to the display time zone
                        long startUTCOffset = item.getStartUTC() + getOffset(StorageUtils.getStringFromSharedPref(getContext(), "pref_display_hours_in_timezone", "UTC"), item.getStartUTC());
                        long endUTCOffset = item.getEndUTC() + getOffset(StorageUtils.getStringFromSharedPref(getContext(), "pref_display_hours_in_timezone", "UTC"), item.getEndUTC());
                        SimpleDateFormat dateCheck = DateFormat.DATE_MONTH_FORMAT;
                        dateCheck.setTimeZone(TimeZone.getTimeZone("UTC"));
                        // Shifted times are matched if the event starts in the day, spans it, or
                        // ends in it. For example, a duty at 23:00 UTC with a +3600 s display
                        // offset shifts to 00:00 and falls in the next day's range.
                        if ((startUTCOffset >= dateStartUTC && (startUTCOffset < dateEndUTC)) || (startUTCOffset < dateStartUTC && endUTCOffset >= dateEndUTC) ||
                                ((endUTCOffset >= dateStartUTC) && (endUTCOffset < dateEndUTC))) {
                            // A flight duty period is listed only on the day its shifted start
                            // falls on, by comparing DATE_MONTH_FORMAT strings, so an FDP that
                            // crosses midnight is not repeated on the next day.
                            if (item.getDutyType() == DutyType.FDP) {
                                if (dateCheck.format(dateStartUTC * 1000).equals(dateCheck.format(startUTCOffset * 1000))) {
                                    data.add(item);
                                }
                            } else {
                                // updateChainType is passed the day bounds and the event object
                                // itself before it is added, so the adapter receives the item as
                                // updated for this day.
                                Utils.updateChainType(item, startUTCOffset, endUTCOffset, dateStartUTC, dateEndUTC);
                                data.add(item);
                            }
                        }
                    }
                } else {
                    // Local mode applies the same start-in, spans or ends-in test to the event's
                    // local times, with no zone shift.
                    if ((item.getStartLocal() >= dateStartUTC && (item.getStartLocal() < dateEndUTC)) || (item.getStartLocal() < dateStartUTC
                            && item.getEndLocal() >= dateEndUTC) || (item.getEndLocal() >= dateStartUTC && (item.getEndLocal() < dateEndUTC))) {
                        if (item.getDutyType() == DutyType.FDP) {
                            // Uses the field DB_DATE_FORMAT (in mTimeZone), not the local
                            // DATE_PICKER_FORMAT, to check that the FDP starts on this day.
                            if (this.dateFormat.format(dateStartUTC * 1000).equals(this.dateFormat.format(item.getStartLocal() * 1000))) {
                                data.add(item);
                            }
                        } else {
                            Utils.updateChainType(item, item.getStartLocal(), item.getEndLocal(), dateStartUTC, dateEndUTC);
                            data.add(item);
                        }
                    }
                }
            }
            mAdapter.setList(data);
        } catch (
                ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the offset in seconds of zone pref at the given instant. It is the Joda standard
     * offset, plus the java.util DST savings when the instant is not in standard time. For
     * example, a zone with standard offset 0 and one hour of DST gives 3600 in summer and 0 in
     * winter.
     */
    private int getOffset(String pref, int timestampUTC) {
        // Empty or numeric preference values are replaced with "UTC" before the zone lookups.
        if (isNumeric(pref)) {
            pref = "UTC";
        }
        TimeZone tz = TimeZone.getTimeZone(pref);
        DateTimeZone destTZ = DateTimeZone.forID(pref);
        // Multiplying by 1000L widens to long before multiplying, so second timestamps do not
        // overflow int.
        Date currentDate = new Date(timestampUTC * 1000L);
        DateTime dateTime = new DateTime(currentDate);
        Instant instant = Instant.ofEpochMilli(currentDate.getTime());
        if (destTZ.isStandardOffset(instant.getMillis()) == true) {
            return destTZ.getStandardOffset(instant.getMillis()) / 1000;
        }
        return (destTZ.getStandardOffset(instant.getMillis()) / 1000) + (tz.getDSTSavings() / 1000);
    }

    /**
     * Treats null or empty text as numeric, so getOffset maps it to UTC. Any text
     * Double.parseDouble accepts, such as "3" or "-5.5", is numeric; "UTC" is not.
     */
    public static boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str)) {
            return true;
        }
        try {
            double d = Double.parseDouble(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    /**
     * Called for taps on this fragment's own calendar; the toolbar picker's listener performs the
     * same two steps itself.
     */
    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        // setGroupItem reads the day in UTC, so it is handed the tapped day's UTC midnight.
        Calendar mTmpCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        mTmpCalendar.clear();
        mTmpCalendar.set(date.getYear(), date.getMonth(), date.getDay());
        setGroupItem(mTmpCalendar);
        getEventOfDay(date);
    }

    /**
     * Pads one-character days with a leading zero, so "5" becomes "05" and "12" stays "12".
     */
    public String getDay(String day) {
        if (String.valueOf(day).length() == 1) {
            day = "0" + day;
        }
        return day;
    }

    /**
     * Converts a zero-based month index to a two-digit one-based string: 0 → "01", 8 → "09", 9 →
     * "10", 11 → "12".
     */
    public String getMonth(int month) {

        if (month < 9) {
            return "0" + String.valueOf(month + 1);
        }
        return String.valueOf(month + 1);
    }


    /**
     * Joins the parts in day-month-year order to match the "ddMMyyyy" parsers: "05" + "03" + year.
     */
    public String getMonthSelect(String month, String year, String day) {
        return day + month + year;
    }

    /**
     * Records the current epoch seconds under "pref_time_show_share_map_banner" and always hides
     * the banner afterwards. Before the dateCheck cutoff it first shows an explanation dialog;
     * after it, it opens the map share directly.
     */
    @OnClick(R.id.layoutShareMap)
    void clickShareMap() {
        StorageUtils.writeStringToSharedPref(mContext, "pref_time_show_share_map_banner", String.valueOf(System.currentTimeMillis() / 1000));
        if (dateCheck > System.currentTimeMillis()) {
            new AlertDialog(mContext).createDialog(R.string.share_flight_map_title, R.string.share_flight_map_content, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // With no events (checkExitsEvent returns 0) a toast is shown instead of
                    // opening the map share.
                    if (checkExitsEvent() == 0) {
                        Toast.makeText(mActivity, R.string.warning_no_event, Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(getActivity(), GoogleMapShareActivity.class);
                        intent.putExtra("roster.googlemapshareactivity.key.Month", monthChage);
                        startActivity(intent);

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
     * Dismissing the banner records the same timestamp as sharing. Before the cutoff it shows the
     * explanation dialog with a listener that does nothing.
     */
    @OnClick(R.id.imgCancel)
    void clickCancel() {
        StorageUtils.writeStringToSharedPref(mContext, "pref_time_show_share_map_banner", String.valueOf(System.currentTimeMillis() / 1000));
        if (dateCheck > System.currentTimeMillis()) {
            new AlertDialog(mContext).createDialog(R.string.share_flight_map_title, R.string.share_flight_map_content, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).show();

        }
        llSharemap.setVisibility(View.GONE);
    }

    /**
     * Runs when the floating today button is tapped. It rebuilds "today" with the same raw-offset
     * rule as init, then moves and selects the calendar, reloads the list and updates the header.
     */
    private void goToCurrentDate() {
        TimeZone timeZoneGmt = TimeZone.getTimeZone("GMT");
        if (!isLocal) {
            timeZoneGmt = mTimeZone;
        } else {
            timeZoneGmt = deviceTimezone;
        }
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        long gmt = calendar.getTime().getTime();
        long times = gmt + timeZoneGmt.getRawOffset();
        Calendar calendarGet = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        calendarGet.setTimeInMillis(times);
        // Scrolls the calendar to the month with animation before selecting the day, so the
        // selection is visible.
        mCalendarView.setCurrentDate(CalendarDay.from(calendarGet), true);
        mCalendarView.setSelectedDate(CalendarDay.from(calendarGet));
        getEventOfDay(CalendarDay.from(calendarGet));
        setGroupItem(calendarGet);

        // change month title in tool bar
        String dateT = "";
        // The title is taken from the device-zone current date, as in init, not from the
        // zone-shifted calendarGet.
        SimpleDateFormat titleFormat = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);
        dateT = titleFormat.format(new Date());
        mActivity.tvTitle.setText(dateT);
    }

}
