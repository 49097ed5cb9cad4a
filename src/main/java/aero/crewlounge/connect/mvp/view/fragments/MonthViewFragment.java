/*
 * Hosts a month calendar grid inside the roster activity and lets the user share the shown month's
 * roster. In init, the activity toolbar is configured, the current UTC month is computed, and a
 * MonthViewContentFragment is placed in the calendar container with month, year, swipe and
 * week-start arguments. refresh repeats that build when onMonthChange runs or when onResume sees
 * the time zone flag. The calendar listener stores the chosen month in three places: the
 * activity's selected month, the toolbar title and monthChage, which the share popup and the map
 * banner read. The share popup offers printing, a map view and a calendar resync whose range
 * depends on whether that month is before the current one.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.constants.DateFormat;
import aero.crewlounge.connect.mvp.base.BaseFragment;
import aero.crewlounge.connect.mvp.db.EventsDataAccess;
import aero.crewlounge.connect.mvp.model.Event;
import aero.crewlounge.connect.mvp.view.activities.GoogleMapShareActivity;
import aero.crewlounge.connect.mvp.view.activities.RosterPageActivity;
import aero.crewlounge.connect.util.DateUtils;
import aero.crewlounge.connect.util.ScreenUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.widget.AlertDialog;
import aero.crewlounge.connect.util.widget.caldroid.CaldroidFragment;
import aero.crewlounge.connect.util.widget.caldroid.CaldroidListener;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class MonthViewFragment extends BaseFragment  {

    private RosterPageActivity mActivity;
    private MonthViewContentFragment caldroidFragment;
    private Context mContext;
    private String mCurrentSelectedMonth;

    /**
     * Month key in MONTH_FORMAT, written only by the listener's onChangeMonth; it stays null until
     * the first month callback, and the calendar resync treats that empty case like the current
     * month.
     */
    private String monthChage;
    private PopupWindow recentDialog;
    private EventsDataAccess eventsDataAcces;
    /**
     * Events from the most recent resync click; each click replaces the list rather than adding to
     * it.
     */
    private List<Event> listEventCalendar;
    @BindView(R.id.layoutShareMap)
    LinearLayout llSharemap;

    /**
     * The context is kept only on this instance, not in arguments; onResume's analytics call reads
     * it.
     */
    public static MonthViewFragment newInstance(Context mContext) {
        MonthViewFragment fragment = new MonthViewFragment();
        fragment.mContext = mContext;
        return fragment;
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_month_view;
    }

    @Override
    protected void onCreateFragment(View view) {

    }

    @Override
    protected void init() {

        listEventCalendar = new ArrayList<>();

        mActivity = (RosterPageActivity)getActivity();
        // Shows the four toolbar icons this screen uses and disables the title, whose text is
        // later set to the month name.
        mActivity.imgMenu.setVisibility(View.VISIBLE);
        mActivity.imgShare.setVisibility(View.VISIBLE);
        mActivity.imgChoose.setVisibility(View.VISIBLE);
        mActivity.imgShowHide.setVisibility(View.VISIBLE);
        mActivity.tvTitle.setEnabled(false);
        // Must be created before getStringCurrentDate runs two lines below, because that method
        // reads its base time.
        eventsDataAcces = new EventsDataAccess(mActivity);
        ScreenUtils.getScreenDimension(mActivity);
        // The first six characters hold the year and then the month, the same layout that refresh
        // and onMonthChange split with substring(0,4) and substring(4,6).
        final String currentMonth = getStringCurrentDate().substring(0,6);
        mActivity.setSelectedMonth(currentMonth);
        caldroidFragment = new MonthViewContentFragment(mActivity,this);

        // Setup arguments
        Bundle args = new Bundle();
        Calendar cal = Calendar.getInstance();
        String selectedMonth = mActivity.getSelectedMonth();
        // A selected month needs at least six characters: characters 4–5 become the 1-based month,
        // so "07" gives 7, and characters 0–3 give the year. Otherwise the device's local calendar
        // supplies them, adding 1 because Calendar.MONTH is 0-based.
        if (!TextUtils.isEmpty(selectedMonth) && selectedMonth.length() >= 6) {
            args.putInt("month", Integer.parseInt(selectedMonth.substring(4, 6)));
            args.putInt("year", Integer.parseInt(selectedMonth.substring(0, 4)));
        } else {
            // Current month
            args.putInt("month", cal.get(Calendar.MONTH) + 1);
            args.putInt("year", cal.get(Calendar.YEAR));
        }
        args.putBoolean("enableSwipe", true);
        args.putBoolean("sixWeeksInCalendar", true);
        // Set first day of week setting.
        if (Boolean.valueOf(StorageUtils.getStringFromSharedPref(mActivity, "pref_first_weekday_new", "true"))) {
            args.putInt("startDayOfWeek", CaldroidFragment.MONDAY);
        } else {
            args.putInt("startDayOfWeek", CaldroidFragment.SUNDAY);
        }

        caldroidFragment.setArguments(args);
        // The new child fragment replaces whatever sits in the calendar container; commit only
        // schedules the change, so the listener set after it is in place before the fragment
        // builds its view.
        FragmentTransaction t = getChildFragmentManager().beginTransaction();
        t.replace(R.id.calendar1, caldroidFragment);
        t.commit();
        caldroidFragment.setCaldroidListener(caldroidListener);
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        Date date = null;
        try {
            // Fixed cut-off in epoch milliseconds for the map-share explanation dialog; if parsing
            // fails, dateCheck stays 0 and the banner handlers skip the dialog.
            date = formatter.parse("01-07-2021");
            dateCheck = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Utils.showShareMap(mActivity,llSharemap);

        // Each tap builds a new popup with new listeners; the resync window below is computed once
        // per tap, not again when an item is clicked.
        mActivity.imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recentDialog = new PopupWindow(mActivity);
                recentDialog.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
                recentDialog.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                recentDialog.setTouchable(true);
                recentDialog.setFocusable(true);
                recentDialog.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                View subview = mActivity.getLayoutInflater().inflate(R.layout.popup_share_roster_page, null);
                TextView tvFileShare = subview.findViewById(R.id.tvFileShare);
                tvFileShare.setTextColor(ContextCompat.getColor(mActivity,R.color.mcc_grey_dark));

                ImageView imgFileShare = subview.findViewById(R.id.imgFileShare);
                imgFileShare.setColorFilter(ContextCompat.getColor(mActivity,R.color.mcc_grey_dark));

                LinearLayout llFidgeShare = subview.findViewById(R.id.llFidgeShare);
                LinearLayout llMapShare = subview.findViewById(R.id.llMapShare);
                LinearLayout llCalendarShare = subview.findViewById(R.id.llCalendarShare);

                llFidgeShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Prints the month last reported by onChangeMonth, read in UTC; monthChage
                        // may still be null here.
                        printMonth(mActivity,monthChage, TimeZone.getTimeZone("UTC"));
                    }
                });

                llMapShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), GoogleMapShareActivity.class);
                        intent.putExtra("roster.googlemapshareactivity.key.Month", monthChage);
                        startActivity(intent);
                    }
                });


                // Start of the resync window: the current UTC day with hour and minute cleared,
                // while seconds and milliseconds keep their current values.
                Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                c.set(Calendar.HOUR_OF_DAY, 0);
                c.set(Calendar.MINUTE, 0);

                long backwardTime= Utils.getHistoricalBackwardTime(mActivity);
                // When the stored backward time equals 1, the window starts on the first day of
                // the current UTC month instead of today.
                if(backwardTime==1){
                    c.set(Calendar.DAY_OF_MONTH, 1);
                }

                final SimpleDateFormat timeFormatter = (SimpleDateFormat) DateFormat.DB_DATE_FORMAT.clone();
                timeFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));


                llCalendarShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With no month reported yet, the rolling window applies: c minus one day
                        // (86,400,000 ms) minus backwardTime, divided by 1000 to give epoch
                        // seconds. With backwardTime 0, for example, the query starts 24 hours
                        // before the cleared UTC time.
                        if (TextUtils.isEmpty(monthChage)) {
                            listEventCalendar = new EventsDataAccess(mActivity).getEventsByStartUTC((c.getTimeInMillis() - 86400000L - backwardTime) / 1000L);
                            resyncCalendar1(listEventCalendar,false);
                        } else {
                            // Selected month is the current month or later.
                            if(Integer.parseInt(monthChage)>=Integer.parseInt(currentMonth)){
                                listEventCalendar = new EventsDataAccess(mActivity).getEventsByStartUTC((c.getTimeInMillis() - 86400000L - backwardTime) / 1000L);
                                resyncCalendar1(listEventCalendar,false);
                            }else {
                                // Builds the month-name-and-year label for the warning from
                                // characters 4–5 (month) and 0–3 (year) of the key.
                                String dateMonth = monthChage.substring(4,6);
                                String date = DateUtils.getMonthName(dateMonth)+" "+monthChage.substring(0,4);
                                // Older month: ask before syncing only that month's events
                                String warningMessage = String.format(getString(R.string.warning_sync_old_calendar), date);

                                // Loaded before the dialog opens, so OK resyncs exactly this
                                // month's events with true; Cancel only closes the dialog and
                                // leaves the calendar as it was.
                                listEventCalendar = new EventsDataAccess(mActivity).getEventsByMonth(monthChage);

                                new AlertDialog(mActivity)
                                        .createDialog(R.string.title_warning,warningMessage)
                                        .setPositiveButton(R.string.ok, (dialog, whichButton) -> {
                                            resyncCalendar1(listEventCalendar,true);
                                        })
                                        .setNegativeButton(R.string.cancel, (dialog, whichButton) -> {
                                            dialog.dismiss();
                                        })
                                        .show();
                            }
                        }
                    }
                });

                recentDialog.setContentView(subview);
                // Anchored below the status bar plus the toolbar height converted from dp to
                // pixels, so the popup opens just under the toolbar.
                recentDialog.showAtLocation(subview, Gravity.TOP, 0, ScreenUtils.getStatusBarHeight(mActivity) + (int)ScreenUtils.convertDpToPixel(ScreenUtils.TOOLBAR_HEIGHT,mActivity));
            }
        });
    }
    /**
     * Returns the current time in UTC, shifted by getBaseTime() hours and formatted with
     * DB_DATE_FORMAT; eventsDataAcces must already exist, which init ensures before the first
     * call.
     */
    public String getStringCurrentDate(){
        // The clone keeps the UTC zone change from affecting other users of the shared
        // DB_DATE_FORMAT instance.
        final SimpleDateFormat timeFormatter = (SimpleDateFormat) DateFormat.DB_DATE_FORMAT.clone();
        timeFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar currentDate =  Calendar.getInstance((TimeZone.getTimeZone("UTC")));
        // Adding hours moves the instant itself, so a large or negative base time can carry the
        // result into the next or previous day or month.
        currentDate.add(Calendar.HOUR, eventsDataAcces.getBaseTime());
        return timeFormatter.format(currentDate.getTime());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only when the time zone flag equals "1": it refreshes the current grid, rebuilds it
        // for the selected month, and shows the time zone notice 400 ms later. It relies on
        // caldroidFragment having been created by init.
        if ("1".equals(StorageUtils.getStringFromSharedPref(mActivity, "pref_is_display_timezone_toast"))) {
            caldroidFragment.refreshView();
            refresh();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.displayTimeZoneChanged(mActivity);
                        }
                    });
                }
            }, 400);
        }
        // Logged on every resume, whether or not the flag is set.
        Utils.logFireBaseAnalytic(mContext, "month_view_tablet_screen");
    }

    /**
     * Builds a fresh calendar fragment with the same arguments init uses and swaps it into the
     * container; the previous instance and any state it held are discarded rather than updated.
     */
    private void refresh() {

        caldroidFragment = new MonthViewContentFragment(mActivity,this);

        // Setup arguments
        Bundle args = new Bundle();
        Calendar cal = Calendar.getInstance();
        String selectedMonth = mActivity.getSelectedMonth();
        if (!TextUtils.isEmpty(selectedMonth) && selectedMonth.length() >= 6) {
            args.putInt("month", Integer.parseInt(selectedMonth.substring(4, 6)));
            args.putInt("year", Integer.parseInt(selectedMonth.substring(0, 4)));
        } else {
            // Current month
            args.putInt("month", cal.get(Calendar.MONTH) + 1);
            args.putInt("year", cal.get(Calendar.YEAR));
        }
        args.putBoolean("enableSwipe", true);
        args.putBoolean("sixWeeksInCalendar", true);
        // Set first day of week setting.
        if (Boolean.valueOf(StorageUtils.getStringFromSharedPref(mActivity, "pref_first_weekday_new", "true"))) {
            args.putInt("startDayOfWeek", CaldroidFragment.MONDAY);
        } else {
            args.putInt("startDayOfWeek", CaldroidFragment.SUNDAY);
        }

        caldroidFragment.setArguments(args);
        FragmentTransaction t = getChildFragmentManager().beginTransaction();
        t.replace(R.id.calendar1, caldroidFragment);
        t.commit();
        caldroidFragment.setCaldroidListener(caldroidListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-reads the screen size after a configuration change, as init does on first setup.
        ScreenUtils.getScreenDimension(mActivity);
    }

    @Override
    protected void onMonthChange(String yearMonth) {
        super.onMonthChange(yearMonth);
        int month = Integer.parseInt(yearMonth.substring(4, 6));
        int year = Integer.parseInt(yearMonth.substring(0, 4));
        mCurrentSelectedMonth = DateUtils.getMonthString(month - 1, 10) + " " + year;
        mActivity.setSelectedMonth(yearMonth);
        TextView tvTitle = mActivity.findViewById(R.id.mainactivity_tv_title);
        tvTitle.setText(mCurrentSelectedMonth);
        refresh();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Null until init has run; the grid's state is stored under one fixed key in the host's
        // bundle.
        if (caldroidFragment != null) {
            caldroidFragment.saveStatesToKey(outState, "CALDROID_SAVED_STATE");
        }
    }

    private final CaldroidListener caldroidListener = new CaldroidListener() {

        @Override
        public void onSelectDate(Date date, View view) {

        }

        @Override
        public void onLongClickDate(Date date, View view) {

        }

        @Override
        public void onChangeMonth(int month, int year) {
            // The title is the month name and the year; it is parsed back below to derive
            // monthChage.
            mCurrentSelectedMonth = DateUtils.getMonthString(month - 1, 10) + " " + year;
            // The deprecated Date constructor takes years since 1900 and a 0-based month, so month
            // 3 of year Y becomes Date(Y - 1900, 2, 1).
            Date selectedMonth = new Date(year - 1900, month - 1, 1);
            mActivity.setSelectedMonth(DateFormat.VIEW_MONTH_FORMAT.format(selectedMonth));
            mActivity.tvTitle.setText(mCurrentSelectedMonth);
            SimpleDateFormat sdf4 =DateFormat.WEEK_VIEW_TITLE_FORMAT;
            Date myDate;
            try {
                // The title is parsed with the week-view title format and reformatted to
                // MONTH_FORMAT; if parsing fails, monthChage keeps its previous value.
                myDate = sdf4.parse(mCurrentSelectedMonth);
                SimpleDateFormat myDateFmt = DateFormat.MONTH_FORMAT;
                monthChage = myDateFmt.format(myDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onCaldroidViewCreated() {
            // Hides the grid's own arrows and month title, so months change by swiping
            // (enableSwipe) and the month name appears only in the activity title.
            Button leftArrowButton = caldroidFragment.getLeftArrowButton();
            Button rightArrowButton = caldroidFragment.getRightArrowButton();
            leftArrowButton.setVisibility(View.GONE);
            rightArrowButton.setVisibility(View.GONE);
            caldroidFragment.getMonthTitleTextView().setVisibility(View.GONE);
        }

    };
    /**
     * Cut-off time in epoch milliseconds, set by init; a value of 0 means the explanation dialog
     * never appears.
     */
    private long dateCheck=0;
    @OnClick(R.id.ll_share_flight_map)
    void clickShareMap(){
        // Records when the banner was last acted on, in epoch seconds, under the same key that
        // clickCancel writes.
        StorageUtils.writeStringToSharedPref(mActivity,"pref_time_show_share_map_banner",String.valueOf(System.currentTimeMillis()/1000));
        // Before the cut-off date, show the explanation dialog before opening the map
        if(dateCheck> System.currentTimeMillis()) {
            new aero.crewlounge.connect.util.widget.AlertDialog(mActivity).createDialog(R.string.share_flight_map_title,
                    R.string.share_flight_map_content, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // In the dialog, a result of 0 from checkExitsEvent shows a toast and opens
                    // nothing; any other result opens the map activity for monthChage.
                    if (checkExitsEvent() == 0) {
                        Toast.makeText(mActivity, R.string.warning_no_event, Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(getActivity(), GoogleMapShareActivity.class);
                        intent.putExtra("roster.googlemapshareactivity.key.Month", monthChage);
                        startActivity(intent);
                    }
                }
            }).show();
        }else{
            Intent intent = new Intent(getActivity(), GoogleMapShareActivity.class);
            intent.putExtra("roster.googlemapshareactivity.key.Month", monthChage);
            startActivity(intent);
        }
        // Hidden on every path, before or after the cut-off, whether or not the dialog is
        // confirmed.
        llSharemap.setVisibility(View.GONE);
    }
    @OnClick(R.id.img_cancel)
    void clickCancel(){
        StorageUtils.writeStringToSharedPref(mActivity,"pref_time_show_share_map_banner",String.valueOf(System.currentTimeMillis()/1000 ));
        // Before the cut-off, the same explanation dialog appears with a button handler that does
        // nothing; the banner is hidden either way.
        if(dateCheck> System.currentTimeMillis()) {
            new aero.crewlounge.connect.util.widget.AlertDialog(mActivity).createDialog(R.string.share_flight_map_title, R.string.share_flight_map_content, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).show();
        }

        llSharemap.setVisibility(View.GONE);
    }
}
