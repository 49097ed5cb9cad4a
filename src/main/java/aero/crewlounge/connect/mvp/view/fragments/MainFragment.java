/*
 * Keeps the home dashboard current while it is visible. onResume recomputes everything from local
 * data in a fixed order: home-base zone, duties from the events table, the share notice from the
 * roster-share table, and the chat badge. Only after that does it start MainPresenter's clock
 * loop, so the first tick already finds the zone and the next-duty start in place. Each tick calls
 * back into setTime, which redraws the clocks and badge and reruns the duty lookup once the
 * awaited duty has begun. onPause and onDestroy stop the loop, so ticks only run while the
 * dashboard is resumed. The tile handlers either start other activities or replace this fragment
 * in the host's container.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.JsAirlineCommonSupport;
import aero.crewlounge.connect.common.constants.DutyType;
import aero.crewlounge.connect.mvp.base.BaseFragment;
import aero.crewlounge.connect.mvp.db.EventsDataAccess;
import aero.crewlounge.connect.mvp.db.RosterShareDataAccess;
import aero.crewlounge.connect.mvp.model.Event;
import aero.crewlounge.connect.mvp.model.SyncFailParamItem;
import aero.crewlounge.connect.mvp.model.SyncSuccessParamItem;
import aero.crewlounge.connect.mvp.model.UserShareNew;
import aero.crewlounge.connect.mvp.presenter.MainPresenter;
import aero.crewlounge.connect.mvp.view.activities.ChatCheckActivity;
import aero.crewlounge.connect.mvp.view.activities.EventInfoActivity;
import aero.crewlounge.connect.mvp.view.activities.GoogleMapShareActivity;
import aero.crewlounge.connect.mvp.view.activities.PickUpNewActivity;
import aero.crewlounge.connect.mvp.view.activities.QuickBlok.DialogsActivity;
import aero.crewlounge.connect.mvp.view.activities.RosterPageActivity;
import aero.crewlounge.connect.mvp.view.activities.RosterShareActivity;
import aero.crewlounge.connect.mvp.view.activities.SettingNavigationActivity;
import aero.crewlounge.connect.mvp.view.activities.SyncReportActivity;
import aero.crewlounge.connect.mvp.view.mvpview.MainMvpView;
import aero.crewlounge.connect.util.NetworkUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.quickblok.ChatHelper;
import aero.crewlounge.connect.util.quickblok.QuickBloxUtil;
import aero.crewlounge.connect.util.widget.AlertDialog;
import aero.crewlounge.connect.util.widget.MemoDialog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Home dashboard shown by MainActivity: UTC, device and home-base clocks (refreshed by
 * MainPresenter), the duty in progress or next duty with its countdown, the pending roster-share
 * notice, the unread chat badge and the tiles that open the other screens. Views and click
 * handlers are bound by the checked-in MainFragment_ViewBinding.
 */
public class MainFragment extends BaseFragment implements MainMvpView {

    /**
     * Number of pending share requests the user last closed the notice for; the notice comes back
     * when more requests are waiting than that.
     */
    private static final String PREF_SHARE_NOTICE_CLOSED = "pref_main_share_notice_closed";
    /**
     * Full English day name, then day-month-year. formatEventTime uses Locale.ENGLISH, so the
     * names stay English whatever the device language is.
     */
    private static final String DUTY_DATE_PATTERN = "EEEE dd-MMM-yyyy";
    private static final String DUTY_TIME_PATTERN = "HH:mm";

    /**
     * setTime treats a null tvUTCTime as "views not bound" and skips the tick.
     */
    TextView tvUTCTime;
    TextView tvLocalTime;
    TextView tvBaseTime;
    LinearLayout llEventCurrent;
    LinearLayout llEventCurrentDuty;
    TextView tvDateDuty;
    TextView tvTimeDuty;
    TextView tvCodeDuty;
    TextView tvDesDuty;
    TextView tvDate;
    TextView tvTime;
    TextView tvCode;
    AppCompatImageView imgChat;
    AppCompatImageView imgLayover;
    AppCompatImageView imgMemo;
    ImageView imgPicture;
    LinearLayout llHtml;
    RelativeLayout rlUnreadMain;
    TextView tvUnreadMain;
    RelativeLayout rlNoticeShareMain;
    TextView tvNoticeShareMain;
    LinearLayout llMedium;
    ImageView imgDownload;
    ImageView imgMyRoster;
    ImageView imgMyDuty;
    ImageView imgHtml;
    ImageView imgShare;
    TextView tvMyRoster;
    TextView tvMyDuty;
    TextView tvHtml;
    TextView tvShare;
    LinearLayout llBottom;
    TextView tvDownload;
    TextView tvChat;
    TextView tvLayover;
    TextView tvMemo;
    LinearLayout llContainer;
    LinearLayout llYearMap;
    TextView tvYearMap;
    ImageView imgCancel;
    AppCompatImageView imgPlan;
    TextView tvPlan;
    LinearLayout llTimeNext;
    TextView tvLabelNextTime;
    TextView tvNextTime;

    private Context mContext;
    private MainPresenter mPresenter;
    /**
     * Home-base zone, looked up in the airfield database on each resume rather than on every
     * clock tick.
     */
    private TimeZone mBaseTimeZone;
    /**
     * The duty on the duty card (in progress or next); "My Duty" opens it.
     */
    private Event mDutyEvent;
    /**
     * Start (epoch seconds) of the next duty the countdown runs to; 0 when there is none.
     */
    private long mNextDutyStart;
    /**
     * Pending-request count from the last updateShareNotice. clickCancel saves it as the closed
     * count.
     */
    private int mAwaitingShareCount;
    /**
     * Set by the first Back press and cleared again by a delayed task two seconds later.
     */
    private boolean doubleBackToExitPressedOnce;

    /**
     * The context is kept in a field, as in the other fragments; init falls back to the host when
     * the system recreated the fragment without it.
     */
    public static MainFragment newInstance(Context context) {
        MainFragment fragment = new MainFragment();
        fragment.mContext = context;
        return fragment;
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_main;
    }

    @Override
    protected void onCreateFragment(View view) {
        // The flight swaps have no tile in the binding; they replace the dashboard as the plan does.
        view.findViewById(R.id.llFlightSwap).setOnClickListener(v -> replaceFragment(R.id.layout_container,
                FlightSwapFragment.newInstance(getActivity()), ANIMATION_RIGHT_IN_LEFT_OUT));
    }

    @Override
    protected void init() {
        if (mContext == null) {
            mContext = getActivity();
        }
        // A new presenter on every init, attached before onResume, which calls it.
        mPresenter = new MainPresenter();
        mPresenter.attachView(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateDisplay();
        // Must come before updateTime so the base clock has its zone on the first tick instead of
        // showing the unknown label.
        mBaseTimeZone = loadBaseTimeZone();
        // Sets mNextDutyStart, which the tick's reload check compares against.
        loadDuties();
        updateShareNotice();
        requestUnreadChat();
        // Starts the 5-second clock loop; its first tick comes almost at once.
        mPresenter.updateTime();
        Utils.logFireBaseAnalytic(mContext, "main_screen");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops ticks while the dashboard is hidden. onDestroy stops the loop again before
        // detaching, in case it is still running.
        mPresenter.stopUpdateTime();
    }

    @Override
    public void onDestroy() {
        mPresenter.stopUpdateTime();
        mPresenter.detachView();
        super.onDestroy();
    }

    /**
     * Display mode 1 is the light theme; any other value gives the dark background.
     */
    private void updateDisplay() {
        if (Utils.getDisplayMode(mContext) == 1) {
            llContainer.setBackgroundColor(getResources().getColor(R.color.mcc_grey_light_light_theme));
        } else {
            llContainer.setBackgroundColor(getResources().getColor(R.color.dark_bg));
        }
    }

    /**
     * Called by MainPresenter every 5 seconds: clocks, countdown to the next duty and the chat
     * badge. When the countdown has run out the duties are read again, so the duty that has
     * started moves onto the card and the countdown goes to the one after it.
     */
    @Override
    public void setTime() {
        if (!isAdded() || tvUTCTime == null) {
            return;
        }
        tvUTCTime.setText(mPresenter.getUTCTime());
        tvLocalTime.setText(mPresenter.getDeviceTime());
        // A null zone comes from loadBaseTimeZone: no home base, or a lookup that threw.
        if (mBaseTimeZone != null) {
            tvBaseTime.setText(mPresenter.getLocalTime(mBaseTimeZone.getID()));
        } else {
            tvBaseTime.setText(R.string.main_time_unknown);
        }

        // An empty string hides the countdown row.
        String timeNext = mPresenter.getTimeNext(getActivity());
        if (TextUtils.isEmpty(timeNext)) {
            llTimeNext.setVisibility(View.GONE);
            // The reload runs once the clock passes the stored start. For example, with
            // mNextDutyStart 1000 and now 1000, loadDuties moves that duty onto the card and
            // stores the following start. When there is no next duty the start is 0, so no reload
            // happens on every tick.
            if (mNextDutyStart > 0 && System.currentTimeMillis() / 1000L >= mNextDutyStart) {
                loadDuties();
            }
        } else {
            llTimeNext.setVisibility(View.VISIBLE);
            tvNextTime.setText(timeNext.trim());
        }
        // Rereads the stored unread count on each tick, so answers from requestUnreadChat appear
        // within five seconds.
        updateUnreadChat();
    }

    /**
     * Null when no home base is set or its zone is not in the airfield database.
     */
    private TimeZone loadBaseTimeZone() {
        // The home-base key is the string resource itself. An empty value returns null without
        // asking the presenter.
        String homeBase = StorageUtils.getStringFromSharedPref(getActivity(),
                getString(R.string.setting_airline_tag_home_base_airfield), "");
        if (TextUtils.isEmpty(homeBase)) {
            return null;
        }
        try {
            return mPresenter.getBaseTime(getActivity());
        } catch (Exception e) {
            // The presenter passes a missing zone name straight to TimeZone.getTimeZone.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the duties from the events table. The duty card shows the flight, simulator, other or
     * deadhead duty in progress, otherwise the next one; the event card shows an all-day event or
     * day off in progress. The start of the next duty is stored in "pref_time_next_event" for the
     * countdown, and its destination in "pref_place_next_duty" for the crew-places screen.
     */
    private void loadDuties() {
        // Epoch seconds, the unit of the events' start and end fields.
        long now = System.currentTimeMillis() / 1000L;
        EventsDataAccess eventsDataAccess = new EventsDataAccess(getActivity());
        // Both lists hold the events in progress and all later ones, ordered by start.
        List<Event> duties = eventsDataAccess.getEventMyDuty(now);
        List<Event> otherEvents = eventsDataAccess.getCurrentAndComingAllDayEvents(now);

        Event nextDuty = null;
        // The first event starting strictly after now. Events already in progress are skipped. For
        // example, with duties [A 900–1100, B 1500] and now 1000, the card shows A and the
        // countdown runs to B.
        for (Event event : duties) {
            if (event.getStartUTC() > now) {
                nextDuty = event;
                break;
            }
        }
        // Because the list is ordered by start, the first entry is the duty in progress when there
        // is one, otherwise the next duty.
        mDutyEvent = duties.size() > 0 ? duties.get(0) : null;

        if (mDutyEvent != null) {
            llEventCurrentDuty.setVisibility(View.VISIBLE);
            tvDateDuty.setText(formatEventTime(mDutyEvent.getStartUTC(), mDutyEvent.getStartLocal(), DUTY_DATE_PATTERN));
            tvTimeDuty.setText(formatEventTime(mDutyEvent.getStartUTC(), mDutyEvent.getStartLocal(), DUTY_TIME_PATTERN)
                    + " - " + formatEventTime(mDutyEvent.getEndUTC(), mDutyEvent.getEndLocal(), DUTY_TIME_PATTERN)
                    + " " + getTimeLabel());
            tvCodeDuty.setText(mDutyEvent.getEventCode());
            tvDesDuty.setText(getDutyDescription(mDutyEvent));
        } else {
            // The duty card stays visible even with no duty; only its texts change to the no-duty
            // message.
            llEventCurrentDuty.setVisibility(View.VISIBLE);
            tvDateDuty.setText("");
            tvTimeDuty.setText("");
            tvCodeDuty.setText(R.string.main_no_duty);
            tvDesDuty.setText("");
        }

        Event currentEvent = null;
        // Only the first all-day event is checked, and it is shown only once it has started.
        if (otherEvents.size() > 0 && otherEvents.get(0).getStartUTC() <= now) {
            currentEvent = otherEvents.get(0);
        }
        if (currentEvent != null) {
            llEventCurrent.setVisibility(View.VISIBLE);
            tvDate.setText(formatEventTime(currentEvent.getStartUTC(), currentEvent.getStartLocal(), DUTY_DATE_PATTERN));
            tvTime.setText(formatEventTime(currentEvent.getStartUTC(), currentEvent.getStartLocal(), DUTY_TIME_PATTERN)
                    + " - " + formatEventTime(currentEvent.getEndUTC(), currentEvent.getEndLocal(), DUTY_TIME_PATTERN)
                    + " " + getTimeLabel());
            // Falls back to the description when the event has no code.
            tvCode.setText(TextUtils.isEmpty(currentEvent.getEventCode())
                    ? currentEvent.getEventDescription() : currentEvent.getEventCode());
        } else {
            llEventCurrent.setVisibility(View.GONE);
        }

        if (nextDuty != null) {
            mNextDutyStart = nextDuty.getStartUTC();
            // Only flights get the "next flight" label; simulator, other and deadhead duties share
            // the duty label.
            tvLabelNextTime.setText(nextDuty.getDutyType() == DutyType.FLIGHT
                    ? R.string.main_next_flight_in : R.string.main_next_duty_in);
            StorageUtils.writeLongToSharedPref(getActivity(), "pref_time_next_event", mNextDutyStart);
            // An empty destination leaves the stored place unchanged.
            if (!TextUtils.isEmpty(nextDuty.getDestination())) {
                StorageUtils.writeStringToSharedPref(getActivity(), "pref_place_next_duty", nextDuty.getDestination());
            }
        } else {
            // Zero stops setTime from reloading and clears the stored countdown target and place.
            mNextDutyStart = 0;
            StorageUtils.writeLongToSharedPref(getActivity(), "pref_time_next_event", 0L);
            StorageUtils.deletePref(getActivity(), "pref_place_next_duty");
        }
    }

    /**
     * Times follow the roster views: the airfield local time when "pref_select_airfield_local_time"
     * is on (the stored local seconds read as UTC), otherwise the display zone.
     */
    private String formatEventTime(int utcSeconds, int localSeconds, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        if (isAirfieldLocalTime()) {
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            // The local seconds already hold the wall-clock time, so formatting them in UTC adds
            // no offset. For example, 3600 seconds past midnight prints 01:00.
            return format.format(localSeconds * 1000L);
        }
        format.setTimeZone(getDisplayTimeZone());
        return format.format(utcSeconds * 1000L);
    }

    private String getTimeLabel() {
        if (isAirfieldLocalTime()) {
            return getString(R.string.main_local_time_label);
        }
        // Short non-daylight name of the display zone, for example "UTC" when nothing is set.
        return getDisplayTimeZone().getDisplayName(false, TimeZone.SHORT, Locale.ENGLISH);
    }

    private boolean isAirfieldLocalTime() {
        return StorageUtils.getBooleanFromSharedPref(getActivity(), "pref_select_airfield_local_time", false);
    }

    private TimeZone getDisplayTimeZone() {
        // An unset preference gives "UTC".
        return TimeZone.getTimeZone(StorageUtils.getStringFromSharedPref(getActivity(),
                "pref_display_hours_in_timezone", "UTC"));
    }

    /**
     * A flight description reads "number: route"; only the route is shown, as on the after-download
     * screen. Other duties show their whole description.
     */
    private String getDutyDescription(Event event) {
        String description = event.getEventDescription();
        if (description == null) {
            return "";
        }
        int colon = description.indexOf(":");
        // For example, "XY123: AAA-BBB" has its colon at index 5, so substring(7) gives "AAA-BBB".
        // The length check keeps substring in range. A description ending in its colon, such as
        // "XY12:" (colon 4, 6 > 5), is returned whole.
        if (event.getDutyType() == DutyType.FLIGHT && colon >= 0 && colon + 2 <= description.length()) {
            return description.substring(colon + 2);
        }
        return description;
    }

    /**
     * Share requests with status 1 wait for the user's approval (RosterShareActivity offers them
     * with ACCEPT; status 0 are the user's own requests, shown as SENT).
     */
    private void updateShareNotice() {
        int awaiting = 0;
        List<UserShareNew> shares = RosterShareDataAccess.getInstance(getActivity()).getAllUserShare();
        for (UserShareNew share : shares) {
            if (share.getSharedStatus() == 1) {
                awaiting++;
            }
        }
        mAwaitingShareCount = awaiting;
        int closed = StorageUtils.getIntFromSharedPref(getActivity(), PREF_SHARE_NOTICE_CLOSED, 0);
        // For example, closed 3 with awaiting 1 lowers the stored count to 1. A later count of 2
        // is then greater than 1 and shows the notice.
        if (awaiting < closed) {
            // Requests were answered meanwhile, so the next new one shows the notice again.
            StorageUtils.writeIntToSharedPref(getActivity(), PREF_SHARE_NOTICE_CLOSED, awaiting);
            closed = awaiting;
        }
        // With nothing waiting and nothing closed (0 and 0) the notice stays hidden.
        if (awaiting > closed) {
            tvNoticeShareMain.setText(String.format(getString(R.string.main_share_notice), awaiting));
            rlNoticeShareMain.setVisibility(View.VISIBLE);
        } else {
            rlNoticeShareMain.setVisibility(View.GONE);
        }
    }

    /**
     * QuickBloxUtil writes the unread count to "pref_chat_notice" when it answers; the badge picks
     * it up on the next clock tick. Without a chat session there is nothing to ask.
     */
    private void requestUnreadChat() {
        // Network and a logged-in chat session are both needed before asking for the count. The
        // badge is redrawn from the stored value either way.
        if (NetworkUtils.isHavingNetwork(getActivity()) && ChatHelper.getInstance().isLogged()) {
            QuickBloxUtil.getUnreadMess(getActivity());
        }
        updateUnreadChat();
    }

    private void updateUnreadChat() {
        int unread = 0;
        try {
            // A non-numeric stored value leaves unread at 0, which hides the badge.
            unread = Integer.parseInt(StorageUtils.getStringFromSharedPref(getActivity(), "pref_chat_notice", "0"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (unread > 0) {
            // Counts above 99 are capped for the badge. For example, 150 shows "99+".
            tvUnreadMain.setText(unread > 99 ? "99+" : String.valueOf(unread));
            rlUnreadMain.setVisibility(View.VISIBLE);
        } else {
            rlUnreadMain.setVisibility(View.GONE);
        }
    }

    /**
     * A first Back only warns; a second one within two seconds leaves the dashboard, and with it
     * the app.
     */
    @Override
    protected void onKeyBackPress() {
        if (doubleBackToExitPressedOnce) {
            super.onKeyBackPress();
            return;
        }
        doubleBackToExitPressedOnce = true;
        Toast.makeText(getActivity(), getResources().getString(R.string.press_back_again),
                Toast.LENGTH_SHORT).show();
        // The Handler is created on the calling thread's looper. It clears the flag after 2000 ms,
        // so a later single press only warns again.
        new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
    }

    private void openRosterPage(int tab) {
        Intent intent = new Intent(getActivity(), RosterPageActivity.class);
        // KEY_TAB picks the tab that RosterPageActivity opens on.
        intent.putExtra(RosterPageActivity.KEY_TAB, tab);
        startActivity(intent);
    }

    void clickMyRoster() {
        openRosterPage(RosterPageActivity.TAB_CALENDAR);
    }

    void clickHtml() {
        openRosterPage(RosterPageActivity.TAB_HTML);
    }

    void clickDownload() {
        openRosterPage(RosterPageActivity.TAB_DOWNLOAD);
    }

    /**
     * Long press on Download opens the report of the last download, as the download screen's
     * sync-report button does: status 1 success, 0 failure, 2 (default) none recorded yet.
     */
    boolean longClickDownload() {
        SharedPreferences sharedPref = getActivity().getSharedPreferences(getString(R.string.save_last_sync), Context.MODE_PRIVATE);
        // 2 is the value when no download has ever written a status.
        int syncStatus = sharedPref.getInt("sync-success", 2);
        Intent intent = new Intent(getActivity(), SyncReportActivity.class);
        if (syncStatus == 1) {
            // Both the preference and the static flag are set before startActivity, so they are in
            // place when the report opens.
            StorageUtils.writeBooleanToSharedPref(getActivity(), "pref_sync_report", true);
            JsAirlineCommonSupport.isSyncSuccess = true;
            // Nine stored strings; any missing key is passed as an empty string.
            intent.putExtra("data", new SyncSuccessParamItem(sharedPref.getString("cNoDp", ""),
                    sharedPref.getString("cNoFlight", ""), sharedPref.getString("cNoDeadHead", ""),
                    sharedPref.getString("cNoSim", ""), sharedPref.getString("cNoOther", ""),
                    sharedPref.getString("cNoAllDay", ""), sharedPref.getString("cNoHotel", ""),
                    sharedPref.getString("cNoOff", ""), sharedPref.getString("sync-date", "")));
            startActivity(intent);
        } else if (syncStatus == 0) {
            JsAirlineCommonSupport.isSyncSuccess = false;
            intent.putExtra("data", new SyncFailParamItem(sharedPref.getString("percentage-fail", ""),
                    sharedPref.getString("step-fail", ""), sharedPref.getString("message-fail", ""),
                    sharedPref.getString("sync-date", "")));
            startActivity(intent);
        } else {
            Toast.makeText(getActivity(), getString(R.string.toast_no_data_available), Toast.LENGTH_SHORT).show();
        }
        // Returning true marks the long press as handled, so the normal click does not open the
        // download tab as well.
        return true;
    }

    /**
     * Opens the duty shown on the duty card in the duty detail pager.
     */
    void clickMyDuty() {
        // Null when loadDuties found no duty in progress or ahead.
        if (mDutyEvent == null) {
            Toast.makeText(getActivity(), R.string.warning_no_event, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(getActivity(), EventInfoActivity.class);
        // Only the event ID travels; EventInfoActivity looks up the rest itself.
        intent.putExtra(EventInfoActivity.KEY_EVENT_ID, mDutyEvent.getEventID());
        startActivity(intent);
    }

    /**
     * "1" makes the sharing hub show its menu icon; "0" (from a crew profile) shows a back arrow.
     */
    void clickShareMain() {
        Intent intent = new Intent(getActivity(), RosterShareActivity.class);
        intent.putExtra(RosterShareActivity.KEY_MOVE_ROSTER_SHARE, "1");
        startActivity(intent);
    }

    /**
     * Without a month extra the map covers the whole roster, as from the after-download screen.
     */
    void clickYearMap() {
        startActivity(new Intent(getActivity(), GoogleMapShareActivity.class));
    }

    /**
     * The planning calendar replaces the dashboard in the activity's container; Back returns.
     */
    void clickPlan() {
        replaceFragment(R.id.layout_container, PlanCalendarFragment.newInstance(getActivity()), ANIMATION_RIGHT_IN_LEFT_OUT);
    }

    void clickMemo() {
        MemoDialog dialog = MemoDialog.newInstance(getActivity());
        dialog.show(getActivity().getSupportFragmentManager(), "memo_dialog");
    }

    /**
     * The pick-up calculator opened from home restores the page (home or layover) used last.
     */
    void clickLayover() {
        PickUpNewActivity.startHomeMode(getActivity(), "");
    }

    /**
     * Same checks as the other chat buttons: network, licence (ChatCheckActivity when expired) and
     * a verified airline. A logged-in session opens the dialog list at once; otherwise QuickBloxUtil
     * signs in first and then opens it.
     */
    void clickMainChat() {
        if (!NetworkUtils.isHavingNetwork(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.dialog_no_internet_content), Toast.LENGTH_SHORT).show();
            return;
        }
        // Read up front but used only after the licence check passes.
        boolean isAirline = StorageUtils.getBooleanFromSharedPref(getActivity(), "pref_verified_airline", false);
        if (!Utils.checkLicenseDay(getActivity())) {
            Intent intent = new Intent(getActivity(), ChatCheckActivity.class);
            // The extra key is used as spelled.
            intent.putExtra("liecnese_expired", true);
            startActivity(intent);
        } else if (!isAirline) {
            new AlertDialog(getActivity()).createDialog(R.string.error, R.string.chat_not_verified_user).show();
        } else if (ChatHelper.getInstance().isLogged()) {
            startActivity(new Intent(getActivity(), DialogsActivity.class));
        } else {
            QuickBloxUtil.registerUser(getActivity(), "dialogs", "", false);
        }
    }

    /**
     * The menu opens the settings index; "1" marks the dashboard as the caller.
     */
    void clickMenu() {
        Intent intent = new Intent(getActivity(), SettingNavigationActivity.class);
        intent.putExtra(SettingNavigationActivity.KEY_MOVE_SETTING, "1");
        startActivity(intent);
    }

    /**
     * Closes the share notice until more requests are waiting than now.
     */
    void clickCancel() {
        rlNoticeShareMain.setVisibility(View.GONE);
        // Stores the count from the last resume, so the notice stays closed until more requests
        // are waiting than this.
        StorageUtils.writeIntToSharedPref(getActivity(), PREF_SHARE_NOTICE_CLOSED, mAwaitingShareCount);
    }
}
