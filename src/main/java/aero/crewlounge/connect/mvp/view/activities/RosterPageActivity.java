/*
 * Hosts the roster tabs and swaps their content. Every tab change goes through showTab, which
 * saves the tab, empties the back stack and resets the toolbar. It then either puts a fragment in
 * the container or, for the 7-box week, calls showWeekView, which builds a pager over the week
 * starts from getWeekStartDates. mSelectedMonth is shared state: hosted fragments read and set it
 * through the accessors, and the week pager keeps it in step with the visible page. The choose and
 * show/hide dialogs write their prefs and then call showTab again so the rebuilt content reads the
 * new setting.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.constants.DateFormat;
import aero.crewlounge.connect.mvp.base.BaseActivity;
import aero.crewlounge.connect.mvp.base.BaseFragment;
import aero.crewlounge.connect.mvp.db.EventsDataAccess;
import aero.crewlounge.connect.mvp.view.adapters.WeekViewPagerAdapter;
import aero.crewlounge.connect.mvp.view.fragments.DayViewFragment;
import aero.crewlounge.connect.mvp.view.fragments.DownloadFragment;
import aero.crewlounge.connect.mvp.view.fragments.HtmlExpandListFragment;
import aero.crewlounge.connect.mvp.view.fragments.ListViewFragment;
import aero.crewlounge.connect.mvp.view.fragments.MonthViewFragment;
import aero.crewlounge.connect.mvp.view.fragments.MonthViewPhoneFragment;
import aero.crewlounge.connect.mvp.view.fragments.NoHtmlViewFragment;
import aero.crewlounge.connect.mvp.view.fragments.SliderViewFragment;
import aero.crewlounge.connect.mvp.view.fragments.WeekViewSevenBoxFragment;
import aero.crewlounge.connect.mvp.view.fragments.tablet.ContainerFragment;
import aero.crewlounge.connect.mvp.view.fragments.tablet.ContainerPortraitFragment;
import aero.crewlounge.connect.util.HtmlUtils;
import aero.crewlounge.connect.util.ScreenUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The roster screen. Its tabs show the calendar (month, 7-box week, day timeline or slider, chosen
 * with imgChoose), the duty list, the downloaded roster pages and the download screen, each in
 * R.id.container; the 7-box week pages live in the R.id.pager ViewPager instead. The hosted
 * fragments drive the shared toolbar (title, share, choose, show/hide, menu) through the public
 * fields. The tab to open comes from KEY_TAB, otherwise the tab used last is shown again.
 */
public class RosterPageActivity extends BaseActivity implements WeekViewSevenBoxFragment.ChangeWeek {

    /**
     * Intent extra holding one of the TAB_ values; read in init and in onNewIntent.
     */
    public static final String KEY_TAB = "roster.rosterpageactivity.key.TAB";
    /**
     * The values equal the order in which init adds the tabs, so they double as getTabAt indices.
     */
    public static final int TAB_CALENDAR = 0;
    public static final int TAB_LIST = 1;
    public static final int TAB_HTML = 2;
    public static final int TAB_DOWNLOAD = 3;

    /**
     * The values equal positions in R.array.roster_calendar_views, because clickChoose stores the
     * dialog's chosen index directly.
     */
    public static final int VIEW_MONTH = 0;
    public static final int VIEW_WEEK = 1;
    public static final int VIEW_DAY = 2;
    public static final int VIEW_SLIDER = 3;

    /**
     * The first key stores the last tab shown, the second the calendar form, the third the
     * show/hide flags.
     */
    private static final String PREF_LAST_TAB = "pref_roster_page_tab";
    private static final String PREF_CALENDAR_VIEW = "pref_roster_page_view";
    private static final String PREF_SHOW_HIDE_EVENT = "pref_boolean_show_hide_event";
    /**
     * Number of event groups in the show/hide choice, in the order MonthViewPhoneFragment reads
     * them: flight duty, ground duty, all-day marker, hotel, deadhead, day off.
     */
    private static final int SHOW_HIDE_GROUPS = 6;
    /**
     * Weeks added before the first and after the last event in the 7-box pager.
     */
    private static final int WEEK_MARGIN_DAYS = 28;

    TabLayout mTabLayout;

    public ImageView imgChoose;
    public ImageView imgMenu;
    public ImageView imgShare;
    public ImageView imgShowHide;
    public TextView tvTitle;

    private FrameLayout mContainer;
    private ViewPager mPager;
    private MaterialCalendarView mCalendarView;
    private WeekViewPagerAdapter mWeekAdapter;
    /**
     * -1 until the first showTab in init; clickShowHide rebuilds whatever tab this holds.
     */
    private int mCurrentTab = -1;
    /**
     * Page of the week containing now. getWeekStartDates sets it, and showWeekView opens the pager
     * there.
     */
    private int mWeekTodayIndex;
    /**
     * The month the views show, as yyyyMM.
     */
    private String mSelectedMonth;

    @Override
    public Context getContext() {
        return RosterPageActivity.this;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_roster_page;
    }

    @Override
    protected void init() {
        imgChoose = findViewById(R.id.imgChoose);
        imgMenu = findViewById(R.id.imgMenu);
        imgShare = findViewById(R.id.imgShare);
        imgShowHide = findViewById(R.id.imgShowHideEvent);
        tvTitle = findViewById(R.id.mainactivity_tv_title);
        mContainer = findViewById(R.id.container);
        mPager = findViewById(R.id.pager);
        mCalendarView = findViewById(R.id.calendarView);
        mTabLayout = findViewById(R.id.tablayout);

        // The shared formatter is cloned so this call does not use or change the shared instance.
        SimpleDateFormat monthFormat = (SimpleDateFormat) DateFormat.MONTH_FORMAT.clone();
        mSelectedMonth = monthFormat.format(new Date());

        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.roster_tab_calendar));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.roster_tab_list));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.roster_tab_html));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.roster_tab_download));

        // An explicit extra wins over the saved tab, and an out-of-range value from either source
        // falls back to the calendar.
        int tab = getIntent().getIntExtra(KEY_TAB,
                StorageUtils.getIntFromSharedPref(this, PREF_LAST_TAB, TAB_CALENDAR));
        if (tab < TAB_CALENDAR || tab > TAB_DOWNLOAD) {
            tab = TAB_CALENDAR;
        }
        // getTabAt returns null for an index outside the four tabs.
        TabLayout.Tab selected = mTabLayout.getTabAt(tab);
        if (selected != null) {
            selected.select();
        }
        // The listener is added after the first selection, so the first tab is shown once, below.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the current tab rebuilds it, which acts as a refresh.
                showTab(tab.getPosition());
            }
        });
        // Needed because the listener did not exist yet when the initial tab was selected above.
        showTab(tab);
    }

    /**
     * An activity brought back to the front (notification, dashboard tile) switches to the tab it
     * is asked for.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new extras.
        setIntent(intent);
        if (intent.hasExtra(KEY_TAB)) {
            // An index outside 0 to 3 gives null from getTabAt, and the intent is then ignored.
            TabLayout.Tab tab = mTabLayout.getTabAt(intent.getIntExtra(KEY_TAB, TAB_CALENDAR));
            if (tab != null) {
                // An already selected tab is rebuilt directly; any other tab is selected, and the
                // listener calls showTab.
                if (tab.isSelected()) {
                    showTab(tab.getPosition());
                } else {
                    tab.select();
                }
            }
        }
    }

    public void setSelectedMonth(String month) {
        mSelectedMonth = month;
    }

    public String getSelectedMonth() {
        return mSelectedMonth;
    }

    /**
     * Swaps the content of the tab. Fragments pushed on top (an HTML page on phones, the panes of
     * the tablet container) are popped first, so no fragment is left waiting for a view that is
     * gone.
     */
    private void showTab(int tab) {
        mCurrentTab = tab;
        // Saved on every switch so the next init reopens this tab when no KEY_TAB is given.
        StorageUtils.writeIntToSharedPref(this, PREF_LAST_TAB, tab);
        FragmentManager fm = getSupportFragmentManager();
        // A null name with INCLUSIVE pops every back-stack entry at once.
        fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        resetToolbar();

        Fragment fragment;
        switch (tab) {
            case TAB_LIST:
                fragment = ListViewFragment.newInstance(this);
                break;
            case TAB_HTML:
                tvTitle.setText(R.string.roster_tab_html);
                fragment = getHtmlFragment();
                break;
            case TAB_DOWNLOAD:
                tvTitle.setText(R.string.roster_tab_download);
                fragment = DownloadFragment.newInstance(this);
                break;
            default:
                fragment = getCalendarFragment();
                break;
        }
        // Only getCalendarFragment returns null, and only for the 7-box week.
        if (fragment == null) {
            showWeekView();
            return;
        }
        // The pager adapter is released before the container is shown again.
        hideWeekView();
        fm.beginTransaction()
                .replace(R.id.container, fragment, fragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    /**
     * Every fragment sets the toolbar items it uses in its init; this clears what the previous one
     * left, including its share and title click handlers.
     */
    private void resetToolbar() {
        mCalendarView.setVisibility(View.GONE);
        mTabLayout.setVisibility(View.VISIBLE);
        imgMenu.setVisibility(View.VISIBLE);
        imgShare.setVisibility(View.GONE);
        imgShare.setOnClickListener(null);
        imgChoose.setVisibility(View.GONE);
        imgShowHide.setVisibility(View.GONE);
        tvTitle.setOnClickListener(null);
        tvTitle.setEnabled(false);
        tvTitle.setText("");
    }

    /**
     * Null for the 7-box week, which is a pager rather than a fragment. The month grid has a phone
     * and a tablet form.
     */
    private Fragment getCalendarFragment() {
        // Unknown stored values fall through to the month grid.
        switch (StorageUtils.getIntFromSharedPref(this, PREF_CALENDAR_VIEW, VIEW_MONTH)) {
            case VIEW_WEEK:
                return null;
            case VIEW_DAY:
                return DayViewFragment.newInstance(this);
            case VIEW_SLIDER:
                return SliderViewFragment.newInstance(this);
            default:
                if (ScreenUtils.isTablet(this)) {
                    return MonthViewFragment.newInstance(this);
                }
                return MonthViewPhoneFragment.newInstance(this);
        }
    }

    /**
     * No stored file gives the empty page with the direct-login link. Tablets show the file list
     * and the selected page side by side (screen type 1 of the container); phones show the list
     * grouped by period and open a page over it.
     */
    private Fragment getHtmlFragment() {
        List<File> files = HtmlUtils.getAllFiles(this);
        // A null list and an empty list both count as no files.
        if (files == null || files.isEmpty()) {
            return NoHtmlViewFragment.newInstance(this);
        }
        if (ScreenUtils.isTablet(this)) {
            BaseFragment container;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                container = ContainerFragment.newInstance(this);
            } else {
                container = ContainerPortraitFragment.newInstance(this);
            }
            Bundle bundle = new Bundle();
            // The container reads screen type 1 from its arguments.
            bundle.putInt("screen_type", 1);
            container.setArguments(bundle);
            return container;
        }
        return HtmlExpandListFragment.newInstance(this);
    }

    /**
     * The week pager replaces the container. It pages from a few weeks before the first event to
     * a few weeks after the last one (or around today without events) and opens on this week.
     */
    private void showWeekView() {
        FragmentManager fm = getSupportFragmentManager();
        // The container's fragment is removed so it does not keep running while the pager covers
        // it.
        Fragment current = fm.findFragmentById(R.id.container);
        if (current != null) {
            fm.beginTransaction().remove(current).commitAllowingStateLoss();
        }
        mContainer.setVisibility(View.GONE);
        mPager.setVisibility(View.VISIBLE);
        imgChoose.setVisibility(View.VISIBLE);
        imgShowHide.setVisibility(View.VISIBLE);

        ArrayList<String> startDates = getWeekStartDates();
        // A new adapter on every call picks up the current events and the first-weekday pref.
        mWeekAdapter = new WeekViewPagerAdapter(this, fm, startDates);
        mWeekAdapter.setChangeWeek(this);
        // Listeners are cleared before adding so repeated calls do not stack title updates.
        mPager.clearOnPageChangeListeners();
        mPager.setAdapter(mWeekAdapter);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showWeekTitle(position);
            }
        });
        // The jump is made without animation. The title is set explicitly as well, since
        // showWeekTitle must run for the starting page.
        mPager.setCurrentItem(mWeekTodayIndex, false);
        showWeekTitle(mWeekTodayIndex);
    }

    private void showWeekTitle(int position) {
        // Guards against a page change arriving after hideWeekView has dropped the adapter.
        if (mWeekAdapter == null || position < 0 || position >= mWeekAdapter.getCount()) {
            return;
        }
        tvTitle.setText(mWeekAdapter.getPageTitle(position));
        // The start dates are yyyyMMdd, so the first six characters are the month.
        mSelectedMonth = mWeekAdapter.getStartDates().get(position).substring(0, 6);
    }

    private void hideWeekView() {
        if (mWeekAdapter != null) {
            mPager.clearOnPageChangeListeners();
            // Detaching the adapter removes the week pages before the container takes over.
            mPager.setAdapter(null);
            mWeekAdapter = null;
        }
        mPager.setVisibility(View.GONE);
        mContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Week starts (yyyyMMdd, UTC midnight, as WeekViewSevenBoxFragment parses them) on Monday or
     * Sunday following "pref_first_weekday_new". Also sets the index of the week holding today.
     */
    private ArrayList<String> getWeekStartDates() {
        // Stored as a string. Boolean.valueOf gives true only for "true" in any case, and anything
        // else means weeks start on Sunday.
        boolean isMonday = Boolean.valueOf(StorageUtils.getStringFromSharedPref(this, "pref_first_weekday_new", "true"));
        EventsDataAccess eventsDataAccess = new EventsDataAccess(this);
        // Seconds, the same unit as the event start times, which are multiplied by 1000 below.
        long now = System.currentTimeMillis() / 1000L;
        // A value of 0 or less means there are no events, and the range then collapses onto now.
        long first = eventsDataAccess.getEventStartTime(true);
        long last = eventsDataAccess.getEventStartTime(false);
        long from = first > 0 ? Math.min(first, now) : now;
        long to = last > 0 ? Math.max(last, now) : now;

        TimeZone utc = TimeZone.getTimeZone("UTC");
        Calendar start = Calendar.getInstance(utc);
        start.setFirstDayOfWeek(isMonday ? Calendar.MONDAY : Calendar.SUNDAY);
        start.setTimeInMillis(from * 1000L);
        // Example with a Monday week: from is a Wednesday at 15:00. Minus 28 days is again a
        // Wednesday, the time becomes 00:00, and the DAY_OF_WEEK set below moves it back to that
        // week's Monday.
        start.add(Calendar.DATE, -WEEK_MARGIN_DAYS);
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        // setFirstDayOfWeek came first so DAY_OF_WEEK resolves inside a week that starts on the
        // chosen day.
        start.set(Calendar.DAY_OF_WEEK, start.getFirstDayOfWeek());
        // 28 days after the last event (or now), converted from seconds to milliseconds.
        long end = (to + WEEK_MARGIN_DAYS * 86400L) * 1000L;

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        format.setTimeZone(utc);
        ArrayList<String> startDates = new ArrayList<>();
        mWeekTodayIndex = 0;
        // Worked: with no events, from and to are both now. Pages run from this week's start minus
        // 28 days to plus 28 days, giving 9 weeks with today at index 4.
        while (start.getTimeInMillis() <= end) {
            long weekStart = start.getTimeInMillis();
            startDates.add(format.format(start.getTime()));
            // The half-open seven-day window lets at most one page claim today; otherwise the
            // index stays 0.
            if (now * 1000L >= weekStart && now * 1000L < weekStart + 7 * 86400000L) {
                mWeekTodayIndex = startDates.size() - 1;
            }
            start.add(Calendar.DATE, 7);
        }
        return startDates;
    }

    /**
     * Each week page reports its month when it loads; neighbouring pages load too, so the title
     * follows the selected page instead (showWeekTitle).
     */
    @Override
    public void changeWeek(String month) {
        // The month is compared as a prefix of the current page's yyyyMMdd start, so reports from
        // preloaded neighbouring pages are ignored.
        if (mWeekAdapter != null && mPager.getCurrentItem() < mWeekAdapter.getCount()
                && mWeekAdapter.getStartDates().get(mPager.getCurrentItem()).startsWith(month)) {
            mSelectedMonth = month;
        }
    }

    /**
     * Chooses the calendar form: month, 7-box week, day timeline or slider.
     */
    void clickChoose() {
        String[] views = getResources().getStringArray(R.array.roster_calendar_views);
        // The stored form is pre-checked, defaulting to the month view.
        int checked = StorageUtils.getIntFromSharedPref(this, PREF_CALENDAR_VIEW, VIEW_MONTH);
        getDialogBuilder()
                .setTitle(R.string.roster_choose_view_title)
                .setSingleChoiceItems(views, checked, (dialog, which) -> {
                    // The chosen index is stored as is, which ties the VIEW_ values to the array
                    // order.
                    StorageUtils.writeIntToSharedPref(this, PREF_CALENDAR_VIEW, which);
                    dialog.dismiss();
                    TabLayout.Tab calendarTab = mTabLayout.getTabAt(TAB_CALENDAR);
                    // Selecting another tab triggers the listener; an already selected calendar
                    // tab is rebuilt directly.
                    if (calendarTab != null && !calendarTab.isSelected()) {
                        calendarTab.select();
                    } else {
                        showTab(TAB_CALENDAR);
                    }
                })
                .show();
    }

    /**
     * Chooses which event groups the roster views show ("pref_boolean_show_hide_event"), then
     * rebuilds the current tab with the new choice.
     */
    void clickShowHide() {
        String[] groups = getResources().getStringArray(R.array.roster_show_hide_events);
        // The stored array may be shorter or longer than six entries. Missing groups stay checked
        // and extras are ignored; for example, four stored flags leave groups five and six
        // checked.
        boolean[] stored = StorageUtils.getBooleanArray(this, PREF_SHOW_HIDE_EVENT, true);
        final boolean[] checked = new boolean[SHOW_HIDE_GROUPS];
        Arrays.fill(checked, true);
        System.arraycopy(stored, 0, checked, 0, Math.min(stored.length, SHOW_HIDE_GROUPS));
        getDialogBuilder()
                .setTitle(R.string.roster_show_hide_title)
                .setMultiChoiceItems(groups, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    StorageUtils.writeListBooleanArrayToSharedPref(this, PREF_SHOW_HIDE_EVENT, checked);
                    // The current tab is rebuilt so its fragment reads the new show/hide flags.
                    showTab(mCurrentTab);
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * The menu opens the settings index, as on the dashboard.
     */
    void clickMenu() {
        Intent intent = new Intent(this, SettingNavigationActivity.class);
        intent.putExtra(SettingNavigationActivity.KEY_MOVE_SETTING, "1");
        startActivity(intent);
    }

    private AlertDialog.Builder getDialogBuilder() {
        // Display mode 1 uses the light translucent dialog style; any other value uses the dark
        // one.
        if (Utils.getDisplayMode(this) == 1) {
            return new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyleTranlucent);
        }
        return new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyleTranlucentDark);
    }
}
