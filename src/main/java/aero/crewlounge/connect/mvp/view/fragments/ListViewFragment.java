/*
 * Shows the roster's events as a day-grouped scrolling list inside the roster page activity, and
 * drives that activity's toolbar title and share menu. init wires the toolbar buttons and the
 * share popup; onResume starts prepareData, which loads every event on a background thread and
 * hands the result to viewNewData. viewNewData builds the day groups, finds today's group and
 * binds a fresh adapter. viewNewData and the scroll listener set the shared fields mTodayPos,
 * listAll and monthChage, which the today button, share popup and map banner then read. hasInit
 * keeps a resume from rebuilding a list that is already shown, unless a reload is requested.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.constants.DateFormat;
import aero.crewlounge.connect.mvp.base.BaseFragment;
import aero.crewlounge.connect.mvp.db.AirfieldDataAccess;
import aero.crewlounge.connect.mvp.db.EventsDataAccess;
import aero.crewlounge.connect.mvp.model.Event;
import aero.crewlounge.connect.mvp.model.GroupDay;
import aero.crewlounge.connect.mvp.view.activities.GoogleMapShareActivity;
import aero.crewlounge.connect.mvp.view.activities.RosterPageActivity;
import aero.crewlounge.connect.mvp.view.adapters.EventListViewAdapter;
import aero.crewlounge.connect.util.DateUtils;
import aero.crewlounge.connect.util.EventUtils;
import aero.crewlounge.connect.util.ScreenUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.widget.AlertDialog;
import aero.crewlounge.connect.util.widget.floatingview.FloatingViewManager;
import aero.crewlounge.connect.util.widget.floatingview.TodayButton;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ListViewFragment extends BaseFragment {
    private TabLayout mTabLayout;
    @BindView(R.id.event_list_view)
    RecyclerView mListView;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    private Context mContext;
    @BindView(R.id.btn_today)
    TodayButton todayButton;
    private FloatingViewManager mFloatingViewManager;
    private EventsDataAccess eventsDataAccess;
    /**
     * The today button's click shows this title text until viewNewData replaces it with the
     * current month's title.
     */
    private String mCurrentMonth = "List";
    private RosterPageActivity rosterPageActivity;

    EventListViewAdapter mAdapter;
    private String mExpandMode;
    private TimeZone mTimeZone;
    /**
     * While false, the next prepareData result rebuilds the list. It becomes true after a
     * non-empty list is bound, and is cleared by setHasInit or by the reload preference in
     * onResume.
     */
    private boolean hasInit = false;
    private boolean isLocal;
    private AirfieldDataAccess airfieldDa;
    private int mScreenHeight;
    /**
     * Adapter index of the group whose date equals today, or -1 when no group matches.
     */
    private int mTodayPos;
    private RecyclerView.OnScrollListener mScrollListener;
    @BindView(R.id.trash_layout)
    RelativeLayout layoutTrash;
    @BindView(R.id.imgTrashAction)
    ImageView imgTrashAction;
    @BindView(R.id.imgTrashX)
    ImageView imgTrashX;
    private String showTodayButtonKey;
    private LinearLayoutManager layoutManager;
    @BindView(R.id.layoutShareMap)
    LinearLayout llSharemap;
    /**
     * Epoch milliseconds parsed in init. The banner handlers compare it with the current time, and
     * it stays 0 if parsing fails.
     */
    private long dateCheck = 0;
    @BindView(R.id.rlBackground)
    RelativeLayout rlBackground;
    /**
     * Month key in DateFormat.MONTH_FORMAT. The share popup reads characters 0 to 3 as the year
     * and 4 to 5 as the month, and parses the whole key as an integer. It stays null until a
     * non-empty list or a scroll sets it.
     */
    private String monthChage;
    private MaterialCalendarView mMaterialCalendarView;
    /**
     * Events to be synced to the device calendar. The share popup and onMonthChange refill it.
     */
    private List<Event> listEventCalendar;
    /**
     * The list last passed to viewNewData. The today button only scrolls while it is non-empty.
     */
    private List<Event> listAll;

    public static ListViewFragment newInstance(Context context) {
        ListViewFragment listViewFragment = new ListViewFragment();
        // The context is held in a field; init falls back to the activity when the system
        // recreates the fragment.
        listViewFragment.mContext = context;
        return listViewFragment;
    }

    @Override
    protected void onCreateFragment(View view) {

    }
    PopupWindow recentDialog;
    @Override
    protected void init() {
        // The cast throws ClassCastException if the host is not RosterPageActivity. Every later
        // toolbar access goes through this reference.
        rosterPageActivity = (RosterPageActivity) getActivity();
        if (mContext == null) mContext = rosterPageActivity;
        rosterPageActivity.imgMenu.setVisibility(View.VISIBLE);
        rosterPageActivity.imgShare.setVisibility(View.VISIBLE);
        rosterPageActivity.imgChoose.setVisibility(View.GONE);
        rosterPageActivity.imgShowHide.setVisibility(View.VISIBLE);
        rosterPageActivity.tvTitle.setEnabled(true);
        listEventCalendar = new ArrayList<>();
        listAll = new ArrayList<>();
        eventsDataAccess = new EventsDataAccess(rosterPageActivity);
        airfieldDa = new AirfieldDataAccess(rosterPageActivity);
        // The display time zone comes from preferences and defaults to UTC. onResume reads it
        // again so that a changed setting applies to the next rebuild.
        mTimeZone = TimeZone.getTimeZone(StorageUtils.getStringFromSharedPref(rosterPageActivity, "pref_display_hours_in_timezone", "UTC"));
        isLocal = StorageUtils.getBooleanFromSharedPref(getActivity(), "pref_select_airfield_local_time", false);
        // If parsing throws, dateCheck keeps 0, so both banner handlers see it as already passed
        // and skip their dialog.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        try {
            Date dateString = sdf.parse("01-07-2021");
            dateCheck = dateString.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Utils.showShareMap(mContext, llSharemap);
        rosterPageActivity.tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });
        // The calendar view and tab layout belong to the activity layout, so they are looked up on
        // the activity rather than on this fragment's view.
        mMaterialCalendarView = getActivity().findViewById(R.id.calendarView);
        mTabLayout = getActivity().findViewById(R.id.tablayout);
        rosterPageActivity.imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collapses the month calendar back to the tabs before the popup opens over the
                // toolbar area.
                if (mMaterialCalendarView.getVisibility() == View.VISIBLE) {
                    mMaterialCalendarView.setVisibility(View.GONE);
                    mTabLayout.setVisibility(View.VISIBLE);
                }
                // A new popup is built on each tap. Being focusable with a background drawable, it
                // is dismissed by touches outside it.
                recentDialog = new PopupWindow(rosterPageActivity);
                recentDialog.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                recentDialog.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                recentDialog.setTouchable(true);
                recentDialog.setFocusable(true);
                recentDialog.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                View inflate1 = rosterPageActivity.getLayoutInflater()
                        .inflate(R.layout.popup_share_roster_page, null);
                TextView tvShareFile = inflate1.findViewById(R.id.tvFileShare);
                tvShareFile.setTextColor(ContextCompat.getColor(mContext,R.color.mcc_grey_dark));
                ImageView imgShareFile = inflate1.findViewById(R.id.imgFileShare);
                imgShareFile.setColorFilter(ContextCompat.getColor(mContext,R.color.mcc_grey_dark));
                LinearLayout linearLayout1 = inflate1
                        .findViewById(R.id.llFidgeShare);
                LinearLayout linearLayout2 = inflate1.findViewById(R.id.llMapShare);
                LinearLayout llCalendarShare = inflate1.findViewById(R.id.llCalendarShare);
                linearLayout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the month now in view (monthChage) and the display zone to
                        // printMonth.
                        printMonth(rosterPageActivity, monthChage, mTimeZone);
                    }
                });
                linearLayout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), GoogleMapShareActivity.class);
                        intent.putExtra("roster.googlemapshareactivity.key.Month", monthChage);
                        startActivity(intent);
                    }
                });
                // Today's month key in the same format as monthChage, so the two can be compared
                // as integers.
                SimpleDateFormat format = DateFormat.MONTH_FORMAT;
                Date dateCheck = new Date();
                String monthCurrent = format.format(dateCheck);
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                // c is today in UTC with hour and minute set to zero. When the historical backward
                // time is exactly 1, c is moved to the first day of the month.
                Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                c.set(Calendar.HOUR_OF_DAY, 0);
                c.set(Calendar.MINUTE, 0);
                long backwardTime = Utils.getHistoricalBackwardTime(mContext);
                if (backwardTime == 1L) {
                    c.set(Calendar.DATE, 1);
                }
                SimpleDateFormat dbDateFormat = (SimpleDateFormat) DateFormat.DB_DATE_FORMAT.clone();
                dbDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                llCalendarShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventsDataAccess eventsDataAccess = new EventsDataAccess(rosterPageActivity);
                        if (TextUtils.isEmpty(monthChage) ) {
                            // The query start in seconds is c's midnight, minus one day, minus
                            // backwardTime taken as milliseconds. For example, with c at
                            // 1,000,000,000,000 ms and backwardTime 0, the start is
                            // (1,000,000,000,000 − 86,400,000) / 1000 = 999,913,600.
                            listEventCalendar = eventsDataAccess.getEventsByStartUTC((c.getTimeInMillis() - 86400000L - backwardTime) / 1000);

                            resyncCalendar1(listEventCalendar,false);
                        } else {
                            // For the current or a later month, the sync runs at once from the
                            // computed start. For an earlier month, only that month's events are
                            // loaded, and the sync runs with true only after the user confirms the
                            // warning.
                            if (Integer.parseInt(monthChage) >= Integer.parseInt(monthCurrent)) {
                                listEventCalendar = eventsDataAccess.getEventsByStartUTC((c.getTimeInMillis() - 86400000L - backwardTime) / 1000);

                                resyncCalendar1(listEventCalendar,false);
                            } else {
                                // The warning names the month from characters 4 to 5 of monthChage
                                // and the year from characters 0 to 3.
                                String warnStr = String.format(getString(R.string.warning_sync_old_calendar),
                                        DateUtils.getMonthName(monthChage.substring(4, 6)) + " " + monthChage.substring(0, 4));
                                listEventCalendar = eventsDataAccess.getEventsByMonth(monthChage);
                                new AlertDialog(rosterPageActivity)
                                        .createDialog(R.string.title_warning, warnStr)
                                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                                            resyncCalendar1(listEventCalendar,true);

                                        }).setNegativeButton(R.string.cancel, (dialog, which) -> {
                                    dialog.dismiss();
                                }).show();
                            }
                        }
                    }
                });
                recentDialog.setContentView(inflate1);
                // Places the popup at the top of the screen, just below the status bar plus the
                // toolbar height.
                recentDialog.showAtLocation(inflate1, Gravity.TOP, 0, ScreenUtils.getStatusBarHeight(mContext) +
                        (int) ScreenUtils.convertDpToPixel(ScreenUtils.TOOLBAR_HEIGHT, mContext));
            }
        });
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;
        showTodayButtonKey = getString(R.string.setting_other_tag_today_button);
        // The trash area gets a vertical gradient from fully transparent to translucent black,
        // with alpha 0x50 in the ARGB value.
        final int[] colors = {0, 0x50000000};
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        gradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        layoutTrash.setBackground(gradient);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    public void setHasInit(boolean value) {
        this.hasInit = value;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A set reload flag forces the next load to rebuild the list. The flag is cleared at once
        // so that it acts only once.
        if (StorageUtils.getBooleanFromSharedPref(mContext, "pref_reload_listview", false)) {
            hasInit = false;
            StorageUtils.writeBooleanToSharedPref(mContext, "pref_reload_listview", false);
        }
        // The callback runs inside viewNewData before hasInit is set to true, so on a first build
        // this check passes and the list jumps to today.
        prepareData(new LoadEventsCallback() {
            @Override
            public void onLoaded() {
                if (!hasInit && mListView != null && mTodayPos >= 0) {
                    mListView.getLayoutManager().scrollToPosition(mTodayPos);
                }
            }
        });
        // prepareData's onPostExecute runs on the main thread after onResume returns, so
        // viewNewData sees this refreshed zone.
        mTimeZone = TimeZone.getTimeZone(StorageUtils.getStringFromSharedPref(rosterPageActivity, "pref_display_hours_in_timezone", "UTC"));
        layoutTrash.setVisibility(View.INVISIBLE);
        // The button's visibility is stored as the string "true" or "false", and it is shown when
        // the key is absent.
        if (StorageUtils.getStringFromSharedPref(mContext, showTodayButtonKey, "true").toLowerCase().equals("true")) {
            // On tablets the trash icon is enlarged to a 70 dp square.
            if (ScreenUtils.isTablet(mContext)) {
                float size = ScreenUtils.convertDpToPixel(70, mContext);
                ViewGroup.LayoutParams params = imgTrashAction.getLayoutParams();
                params.width = params.height = (int) size;
                imgTrashAction.setLayoutParams(params);
            }

            // Despite its name, this holds the full layout height in pixels. Example: height 300,
            // screen width 1080 and yTrashStart 1800 give an x range of 440 to 640 and a y range
            // of 1550 (yTrashStart2) to 1750 (yTrashEnd).
            float trashHalfHeight = layoutTrash.getLayoutParams().height;


            float yTrashStart = (ScreenUtils.getHeight(mContext) - ScreenUtils.getActionBarHeight(mContext, false));
            float xTrashStart = Utils.getScreenWidth(getActivity()) / 2.0F - trashHalfHeight / 3.0F;
            float xTrashEnd = Utils.getScreenWidth(getActivity()) / 2.0F + trashHalfHeight / 3.0F;
            float yTrashEnd = yTrashStart - trashHalfHeight / 2.0F + trashHalfHeight / 3.0F;
            float yTrashStart2 = yTrashStart - trashHalfHeight / 2.0F - trashHalfHeight / 3.0F;
            layoutTrash.setVisibility(View.INVISIBLE);
            todayButton.setVisibility(View.VISIBLE);
            todayButton.setButtonActionListener(new TodayButton.ButtonActionListener() {
                @Override
                public void onMove(float x, float y) {
                    // The trash target appears only while the drag point is below the top edge of
                    // the trash layout.
                    if (y > layoutTrash.getTop()) {
                        layoutTrash.setVisibility(View.VISIBLE);
                        // tell the button where the centre of the trash target is
                        float centerX = Utils.getScreenWidth(getActivity()) / 2.0F;
                        float centerY = (layoutTrash.getY() + layoutTrash.getHeight() / 2.0F);
                        todayButton.setTrashPosition(centerX,centerY);
                        // Inside the snap box computed above, the button is moved into the trash.
                        if (y >= yTrashStart2 && y <= yTrashEnd) {
                            if (x <= xTrashEnd && x >= xTrashStart) {
                                todayButton.moveToTrash();
                            }
                        }
                    } else {
                        layoutTrash.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onRelease() {
                    layoutTrash.setVisibility(View.INVISIBLE);
                    // Saves todayButton.isShowButton() under the same key read above, so the next
                    // onResume decides whether the button is shown.
                    StorageUtils.writeStringToSharedPref(mContext, showTodayButtonKey, todayButton.isShowButton() ? "true" : "false");
                }

                @Override
                public void onClick() {
                    // Puts today's group at the top of the list. Nothing scrolls when no group
                    // matched today or the list is empty.
                    if (mListView != null && mTodayPos >= 0 && listAll.size() > 0) {
                        layoutManager.scrollToPositionWithOffset(mTodayPos, 0);
                    }
                    rosterPageActivity.tvTitle.setText(mCurrentMonth);
                }
            });
        } else {
            todayButton.setVisibility(View.GONE);
        }
        // Theme colours are applied again on each resume.
        updateDisplay();
        Utils.logFireBaseAnalytic(mContext, "list_view_screen");
    }

    /**
     * Queries all events off the main thread on the shared thread pool, then applies them on the
     * main thread. The result is dropped while hasInit is true, but the time-zone notice is
     * refreshed after every load.
     */
    public void prepareData(final LoadEventsCallback callback) {
        mExpandMode = StorageUtils.getStringFromSharedPref(mContext, "pref_list_view_display", "0");
        new AsyncTask<Void, Void, List<Event>>() {
            @Override
            protected List<Event> doInBackground(Void... params) {
                Calendar calendar = Calendar.getInstance(mTimeZone);
                calendar.add(Calendar.HOUR_OF_DAY, eventsDataAccess.getBaseTime());
                calendar.set(Calendar.HOUR, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                calendar.set(Calendar.DATE, 0);
                // The rows returned come from this new EventsDataAccess built on mContext.
                EventsDataAccess eventsDataAccess = new EventsDataAccess(mContext);
                return eventsDataAccess.getAllEvent();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(List<Event> dataList) {
                // show data from list
                if (!hasInit) {
                    viewNewData(dataList, callback);
                }
                Utils.displayTimeZoneChanged(rosterPageActivity);
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    @Override
    protected void onMonthChange(String yearMonth) {
        // Drops the last two characters, so an eight-character day key becomes its six-character
        // month key.
        yearMonth = yearMonth.substring(0, yearMonth.length() - 2);
        super.onMonthChange(yearMonth);
        rosterPageActivity.setSelectedMonth(yearMonth);
        // The list is rebuilt with just that month and no callback, so no automatic scroll to
        // today follows.
        viewNewData(new EventsDataAccess(rosterPageActivity).getEventsByMonth(yearMonth), null);
        // Runs the month query a second time to refresh the events used for calendar sync.
        listEventCalendar = new EventsDataAccess(rosterPageActivity).getEventsByMonth(yearMonth);

    }

    /**
     * Rebuilds the list view from dataList, records today's index and the month shown, and toggles
     * between the list and the empty message.
     */
    private void viewNewData(List<Event> dataList, LoadEventsCallback callback) {
        this.listAll = dataList;
        if (dataList.size() > 0) {
            // The share month defaults to the month of the last element's start time in the
            // display zone.
            monthChage = DateFormat.MONTH_FORMAT.format(DateUtils.convertDbDateTimeToDate(dataList.get(dataList.size() - 1).getStartUTC(), mTimeZone));
        }
        // mTodayPos starts at -1 and stays that way unless a group matching today's date is found
        // below.
        mTodayPos = -1;
        if (dataList != null && dataList.size() != 0) {
            // Today's key is in yyyyMMdd form, in the display zone or, when airfield-local time is
            // selected, in the zone stored under pref_current_timezone. It must match the GroupDay
            // date strings to find today.
            SimpleDateFormat genDateDF = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            if (!isLocal)
                genDateDF.setTimeZone(mTimeZone);
            else
                genDateDF.setTimeZone(TimeZone.getTimeZone(StorageUtils.getStringFromSharedPref(mContext, "pref_current_timezone", "")));
            String currentDateStr = genDateDF.format(new Date());
            List<GroupDay> groupDays = EventUtils.genAdapterFromData(dataList, mTimeZone, mContext);
            SimpleDateFormat listViewDate = DateFormat.LIST_VIEW_TITLE_FORMAT;
            listViewDate.setTimeZone(mTimeZone);
            mCurrentMonth = listViewDate.format(new Date());
            if (groupDays != null && groupDays.size() > 0) {
                // The first group whose date matches wins.
                for (int i = 0; i < groupDays.size(); i++) {
                    if (groupDays.get(i).getDate().equals(currentDateStr)) {
                        mTodayPos = i;
                        break;
                    }
                }
            }
            // A new adapter and layout manager are created on each rebuild. The layoutManager
            // field is what the today button scrolls.
            mAdapter = new EventListViewAdapter(rosterPageActivity, airfieldDa, eventsDataAccess, false);
            layoutManager = new LinearLayoutManager(rosterPageActivity);
            mListView.setLayoutManager(layoutManager);
            mListView.setAdapter(mAdapter);
            // The adapter receives mTodayPos, which is -1 when today has no group.
            mAdapter.setData(groupDays, mTodayPos);
            // The title first shows the month of the earliest event and is then replaced with the
            // current month whenever mTodayPos is non-negative, that is when today was found.
            rosterPageActivity.tvTitle.setText(DateFormat.LIST_VIEW_TITLE_FORMAT.format(DateUtils.convertDbDateTimeToDate(dataList.get(0).getStartUTC(), mTimeZone)));
            if (mTodayPos >= 0) {
                rosterPageActivity.tvTitle.setText(mCurrentMonth);
            }
            mAdapter.getItemCount();
            // Each call replaces the scroll listener added by the previous call.
            if (mScrollListener != null) mListView.removeOnScrollListener(mScrollListener);
            mScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // When scrolling stops, the first visible group sets the title and monthChage,
                    // so the share actions follow the month in view. If parsing fails, both stay
                    // as they were.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        int itemCurrent = getCurrentItem();
                        Log.d("yyytime", groupDays.get(itemCurrent).getDate());
                        try {
                            rosterPageActivity.tvTitle.setText(DateFormat.LIST_VIEW_TITLE_FORMAT.format(DateFormat.DB_DATE_FORMAT.parse(groupDays.get(itemCurrent).getDate())));
                            monthChage = DateFormat.MONTH_FORMAT.format(DateFormat.DB_DATE_FORMAT.parse(groupDays.get(itemCurrent).getDate()));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            mListView.addOnScrollListener(mScrollListener);
            mTvEmpty.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            // This callback must run before hasInit becomes true, because onResume's callback
            // checks !hasInit.
            if (callback != null) {
                callback.onLoaded();
            }
            hasInit = true;
        } else {
            // hasInit is left as it was, so the next resume loads again.
            mTvEmpty.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            rosterPageActivity.tvTitle.setText(R.string.title_fragment_list_view);
        }
    }

    /**
     * Adapter position of the first visible row, as reported by the LinearLayoutManager.
     */
    private int getCurrentItem() {
        return ((LinearLayoutManager) mListView.getLayoutManager())
                .findFirstVisibleItemPosition();
    }

    /**
     * viewNewData calls this once a non-empty list has been bound.
     */
    public interface LoadEventsCallback {
        void onLoaded();
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_list_view;
    }

    /**
     * Display mode 1 uses light-theme colours and any other value uses dark ones. The adapter is
     * then notified so that bound rows redraw.
     */
    private void updateDisplay() {
        if (Utils.getDisplayMode(mContext) == 1) {
            mListView.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
            rlBackground.setBackgroundColor(ContextCompat.getColor(mContext, R.color.mcc_grey_medium_light_theme));
            mTvEmpty.setTextColor(ContextCompat.getColor(mContext, R.color.primary));
        } else {
            mListView.setBackgroundColor(getResources().getColor(R.color.dark_bg));
            rlBackground.setBackgroundColor(ContextCompat.getColor(mContext, R.color.dark_bg));
            mTvEmpty.setTextColor(ContextCompat.getColor(mContext, R.color.mcc_grey_light_light_theme));
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.imgYesShareMap)
    void clickShareMap() {
        // Stores the time of the banner answer in epoch seconds under the banner preference.
        StorageUtils.writeStringToSharedPref(mContext, "pref_time_show_share_map_banner", String.valueOf(System.currentTimeMillis() / 1000));
        // While dateCheck is still ahead of now, a dialog comes first. On OK, a zero from
        // checkExitsEvent shows a toast instead of opening the map. After dateCheck has passed,
        // the map opens directly for monthChage.
        if (dateCheck > System.currentTimeMillis()) {
            new AlertDialog(mContext).createDialog(R.string.share_flight_map_title, R.string.share_flight_map_content, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (checkExitsEvent() == 0) {
                        Toast.makeText(rosterPageActivity, R.string.warning_no_event, Toast.LENGTH_SHORT).show();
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
        // The banner is hidden in every case, including while the dialog is still open.
        llSharemap.setVisibility(View.GONE);
    }

    @OnClick(R.id.imgNoShareMap)
    void clickCancel() {
        // Records the same timestamp as the accept path. Before dateCheck passes, the same dialog
        // is shown with a handler that does nothing.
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

}
