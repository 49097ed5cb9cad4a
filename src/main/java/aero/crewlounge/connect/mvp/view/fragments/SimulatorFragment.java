/*
 * Shows the details of one simulator, ground-duty, all-day or day-off event inside
 * EventInfoActivity, and lets the user open crew chat, submit unknown codes and refetch the crew
 * list. The Event arrives as a serialized argument in onCreate. init reads preferences and the
 * stored company record, then setUpLayout colours and hides views by duty type. Each time the page
 * becomes visible with a view, LoadEventInfoTask builds an EventData off the main thread, and its
 * onPostExecute creates the crew adapter before displayEventInfo fills times, offsets, date and
 * crew sections. Pull-to-refresh, when enabled, calls the crew-list web service, stores the reply
 * through EventsDataAccess and replaces the adapter's list.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.constants.DateFormat;
import aero.crewlounge.connect.common.constants.DutyType;
import aero.crewlounge.connect.mvp.base.BaseFragment;
import aero.crewlounge.connect.mvp.db.CompanyDataAccess;
import aero.crewlounge.connect.mvp.db.EventsDataAccess;
import aero.crewlounge.connect.mvp.db.FileCodeDataAccess;
import aero.crewlounge.connect.mvp.db.FileCrewDataAccess;
import aero.crewlounge.connect.mvp.model.AirlineCompany;
import aero.crewlounge.connect.mvp.model.CrewEventModel;
import aero.crewlounge.connect.mvp.model.Event;
import aero.crewlounge.connect.mvp.model.EventData;
import aero.crewlounge.connect.mvp.model.service.APIManager;
import aero.crewlounge.connect.mvp.model.service.CrewListCompany;
import aero.crewlounge.connect.mvp.model.service.MccNetWorkingService;
import aero.crewlounge.connect.mvp.view.activities.ChatCheckActivity;
import aero.crewlounge.connect.mvp.view.activities.EventInfoActivity;
import aero.crewlounge.connect.mvp.view.activities.PictureWeekActivity;
import aero.crewlounge.connect.mvp.view.activities.RankCodeSubmitActivity;
import aero.crewlounge.connect.mvp.view.activities.SubmitCodeActivity;
import aero.crewlounge.connect.mvp.view.adapters.CrewMemberAdapter;
import aero.crewlounge.connect.util.CrewUtils;
import aero.crewlounge.connect.util.DateUtils;
import aero.crewlounge.connect.util.DialogUtils;
import aero.crewlounge.connect.util.NetworkUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.quickblok.QuickBloxUtil;
import aero.crewlounge.connect.util.widget.AlertDialog;

import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SimulatorFragment extends BaseFragment {
    @BindView(R.id.root)
    LinearLayout llRoot;
    @BindView(R.id.img_duty)
    ImageView imgDuty;
    @BindView(R.id.tv_air_from)
    TextView tvAirFrom;
    @BindView(R.id.tv_air_to)
    TextView tvAirTo;
    @BindView(R.id.tv_time_zone_from)
    TextView tvTimeZoneDiffFrom;
    @BindView(R.id.tv_time_zone_to)
    TextView tvTimeZoneDiffTo;
    @BindView(R.id.tv_day)
    TextView mTvDay;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.tv_month)
    TextView mTvMonth;
    @BindView(R.id.tv_duty_type)
    TextView mTvDutyType;
    @BindView(R.id.tv_code)
    TextView mTvDutyCode;
    @BindView(R.id.tv_from_time)
    TextView tvFromTime;
    @BindView(R.id.tv_to_time)
    TextView tvToTime;
    @BindView(R.id.tv_from_time_local)
    TextView tvFromLocal;
    @BindView(R.id.tv_to_time_local)
    TextView tvToLocal;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_time_zone)
    TextView tvTimeZone;
    @BindView(R.id.tv_notes)
    TextView tvNotes;
    @BindView(R.id.recycler_member)
    RecyclerView mRecyclerMember;
    @BindView(R.id.line_time_layout)
    View lineTimeLayout;
    @BindView(R.id.line_tv_time)
    View lineTvTime;
    @BindView(R.id.ll_time)
    LinearLayout llTime;
    @BindView(R.id.tool_bar)
    Toolbar mToolbar;
    @BindView(R.id.scrollView)
    NestedScrollView mScroll;
    @BindView(R.id.ll_ci)
    LinearLayout llCI;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.ll_notes)
    LinearLayout llNotes;
    @BindView(R.id.ll_crew)
    LinearLayout llCrew;
    @BindView(R.id.ll_chat)
    LinearLayout llChat;
    @BindView(R.id.ll_find_crew)
    LinearLayout llFindCrew;
    @BindView(R.id.ll_reload_build_crew)
    LinearLayout llReloadBuildCrew;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.img_crew)
    AppCompatImageView imgCrew;
    @BindView(R.id.img_chat)
    AppCompatImageView imgChat;
    @BindView(R.id.img_flite)
    AppCompatImageView imgFlite;
    @BindView(R.id.img_info)
    AppCompatImageView imgInfo;
    @BindView(R.id.img_note)
    AppCompatImageView imgNote;
    @BindView(R.id.img_instagram)
    AppCompatImageView imgInstagram;

    @BindView(R.id.line_crew)
    View lineCrew;
    @BindView(R.id.line_chat)
    View lineChat;
    @BindView(R.id.line_flite)
    View lineFlite;
    @BindView(R.id.line_info)
    View lineInfo;
    @BindView(R.id.line_note)
    View lineNote;
    @BindView(R.id.line_instagram)
    View lineInstagram;

    @BindView(R.id.tv_picture)
    TextView tvPicture;

    @BindView(R.id.llUknownCode)
    LinearLayout llUnknownCode;
    @BindView(R.id.ll_help_code)
    LinearLayout llHelpCode;
    @BindView(R.id.tv_unknown_code_name)
    TextView tvUnknownCodeName;


    @BindView(R.id.tv_help_code)
    TextView tvHelpCode;

    /**
     * Host activity, cast in init, so this fragment must be attached to an EventInfoActivity; its
     * getStatusBarHeight, bindSavedValueTimeZone and calculateTimeDelta are used here.
     */
    private EventInfoActivity mActivity;
    private AlertDialog alertDialog;
    private CrewMemberAdapter mMemberAdapter;
    private ArrayList<CrewEventModel> mListMember;
    private Event mEvent;
    private Resources mResource;
    private LinearLayoutManager mLayoutManager;
    private int toolbarColor;
    /**
     * Zone from the pref_display_hours_in_timezone preference (default "UTC"), used to render the
     * header day, date and month of timed duties.
     */
    private TimeZone timeZone;
    /**
     * When true, the from/to times and header date use the event's local values and the time-zone
     * label shows the airfield text; when false they use UTC seconds rendered in the saved zone.
     */
    private boolean isLocal;
    /**
     * Tracks the latest visibility hint so onActivityCreated knows whether to start a load that
     * setUserVisibleHint could not start because the view did not exist yet.
     */
    private boolean isViewShown;
    /**
     * Time formatter from Utils.getTimeFormat, set to the saved preference zone; formats the UTC
     * from/to times when isLocal is false.
     */
    private SimpleDateFormat dateFormatSavedTimeZone;
    private AirlineCompany mCom;
    /**
     * Shared UTC calendar reused for every local-time and total-time conversion in
     * displayEventInfo; each use calls setTime first, so nothing carries over between uses.
     */
    private final Calendar mCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    /**
     * Duty-type labels shown in mTvDutyType, plus the text that replaces tvTimeZone's label for
     * all-day and day-off events.
     */
    private final String strAllDayEvent = "Other Duty";
    private final String strDayOff = "Day OFF";
    private final String strSimulator = "Simulator";
    private final String strOther = "Ground Duty";
    private final String strTimeZoneAllDay = "All Day";
    /**
     * Icons and underline views tinted together by setIconColor and setLineColor; both arrays are
     * filled in init and must exist before setUpLayout runs, or the loops would dereference null.
     */
    private AppCompatImageView[] mListIcon;
    private View[] mListLine;
    /**
     * Value of pref_hiden_search, default "1"; "0" makes getBuildCrewList refuse to query and show
     * a toast instead.
     */
    private String isHideName;
    private CompanyDataAccess companyDA;
    private Toast toast;
    /**
     * Code taken in displayEventInfo from the first crew member with rank type "9" or "990";
     * clickHelpCode passes it to RankCodeSubmitActivity.
     */
    private String unknowCode;

    /**
     * Sets no arguments, so unless the caller attaches a Bundle holding the Event, onCreate falls
     * back to an empty Event.
     */
    public static SimulatorFragment newInstance() {
        return new SimulatorFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the serialized Event under the key EventInfo.key_event; with no arguments at all a
        // new empty Event is used instead.
        if (getArguments() != null) {
            mEvent = (Event) getArguments().getSerializable("EventInfo.key_event");
        } else {
            mEvent = new Event();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the load here when the visibility hint arrived before the view existed, because
        // setUserVisibleHint skipped it then as getView() was null.
        if (isViewShown) {
            new LoadEventInfoTask().execute();
        }
    }

    /**
     * Each time the page becomes visible with a view already created, a new LoadEventInfoTask
     * runs, so returning to the page reloads crew and times; hiding it only clears isViewShown.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isViewShown = true;
            if (getView() != null) {
                new LoadEventInfoTask().execute();
            }
        } else {
            isViewShown = false;
        }
    }

    @Override
    protected void onCreateFragment(View view) {
        // Binds every @BindView field and @OnClick handler to the inflated view.
        ButterKnife.bind(this, view);
    }

    @Override
    protected int getContentResId() {
        // Display mode 1 selects the standard layout and any other value the dark variant; both
        // layouts must define every bound id, since Butter Knife requires them.
        if (Utils.getDisplayMode(getActivity()) == 1)
            return R.layout.simulator_fragment;
        else
            return R.layout.simulator_fragment_dark;
    }

    @Override
    protected void init() {
        mActivity = (EventInfoActivity) getActivity();
        alertDialog = new AlertDialog(mActivity);
        mToolbar.setPadding(0, mActivity.getStatusBarHeight(), 0, 0);
        // This local string shadows the timeZone field; the field gets the TimeZone object and the
        // string is reused for the formatter below. TimeZone.getTimeZone returns GMT for an
        // unrecognized ID.
        final String timeZone = StorageUtils.getStringFromSharedPref(getActivity(),
                "pref_display_hours_in_timezone", "UTC");
        this.timeZone = TimeZone.getTimeZone(timeZone);
        // The company id defaults to -1 when unset; the record found for it drives the build-crews
        // checks here and in displayEventInfo.
        final int com = StorageUtils.getIntFromSharedPref(getActivity(), "pref_company_int", -1);
        // One reusable toast, so the success and failure callbacks can cancel the same searching
        // message once the request ends.
        toast = Toast.makeText(mActivity, "Searching Crew Members...", Toast.LENGTH_SHORT);
        companyDA = new CompanyDataAccess(getActivity());
        mCom = companyDA.getCompanyById(com);
        isHideName = StorageUtils.getStringFromSharedPref(mActivity, "pref_hiden_search", "1");
        isLocal = StorageUtils.getBooleanFromSharedPref(getActivity(), "pref_select_airfield_local_time", false);
        mResource = mActivity.getResources();
        eventsDataAccess = new EventsDataAccess(mActivity);
        fda = new FileCodeDataAccess(mActivity);
        dateFormatSavedTimeZone = Utils.getTimeFormat(mActivity);
        dateFormatSavedTimeZone.setTimeZone(TimeZone.getTimeZone(timeZone));
        mListIcon = new AppCompatImageView[]{imgChat, imgCrew, imgFlite, imgInfo, imgNote, imgInstagram};
        mListLine = new View[]{lineChat, lineCrew, lineFlite, lineInfo, lineNote, lineInstagram};
        // Must run after mResource and both tint arrays are assigned, since it reads colours
        // through mResource and tints through the arrays.
        setUpLayout();

        // An event whose description is empty or just repeats its code is treated as an unknown
        // code and the banner offering SubmitCodeActivity is shown; for example code ABC with
        // description ABC shows it.
        if (TextUtils.isEmpty(mEvent.getEventDescription()) || mEvent.getEventDescription().equals(mEvent.getEventCode())) {
            llUnknownCode.setVisibility(View.VISIBLE);
            tvUnknownCodeName.setText(String.format(getString(R.string.submit_code_unknown_code), mEvent.getEventCode()));
        } else {
            llUnknownCode.setVisibility(View.GONE);
        }
        // Pull-to-refresh is enabled only when the company's build-crews flag is exactly "1" and
        // the duty is a simulator; an empty flag, any other value or any other duty type disables
        // it.
        if (!TextUtils.isEmpty(mCom.getBuildCrews())) {
            if (mCom.getBuildCrews().equals("1")) {
                if (mEvent.getDutyType() == DutyType.SIMULATOR) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            } else {
                swipeRefreshLayout.setEnabled(false);
            }
        } else {
            swipeRefreshLayout.setEnabled(false);
        }
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh refetches the crew of this event by its ID.
                getBuildCrewList(mEvent.getEventID());
            }
        });
    }

    private void setIconColor(int color) {
        for (AppCompatImageView appCompatImageView : mListIcon) {
            appCompatImageView.setColorFilter(color);
        }
    }

    private void setLineColor(int color) {
        for (View view : mListLine) {
            view.setBackgroundColor(color);
        }
    }

    private void initListMember(EventData data) {
        // Creates a fresh empty list, layout manager and adapter on every load, so crew from an
        // earlier load is dropped until displayEventInfo calls setList. The adapter also gets the
        // company list read in the background task, which stays unset if that read failed. Nested
        // scrolling is off so the list scrolls with the surrounding NestedScrollView.
        mLayoutManager = new LinearLayoutManager(getContext());
        mListMember = new ArrayList<>();
        mRecyclerMember.setLayoutManager(mLayoutManager);
        mMemberAdapter = new CrewMemberAdapter(getContext(),
                mListMember, data.getmCrewListCompany(), mEvent);
        mRecyclerMember.setAdapter(mMemberAdapter);
        mRecyclerMember.setNestedScrollingEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Only the simulator case has a dark-mode variant; the other duty types use the same colours
     * in both modes. All-day events and days off hide the time row, crew and chat sections, and
     * days off also hide llCI. A duty type outside these four cases leaves the layout unstyled.
     */
    private void setUpLayout() {
        // duty types: 2 simulator, 3 ground duty, 4 all-day event, 5 day off
        switch (mEvent.getDutyType()) {
            case DutyType.SIMULATOR:
                if (Utils.getDisplayMode(getActivity()) == 1) {
                    mToolbar.setBackgroundColor(mResource.getColor(R.color.list_item_duty_simulator));
                    llRoot.setBackgroundColor(mResource.getColor(R.color.list_item_duty_simulator));
                    imgDuty.setImageDrawable(mResource.getDrawable(R.drawable.ic_duty_simulator_new));
                    tvFromTime.setTextColor(mResource.getColor(R.color.list_item_duty_simulator));
                    tvToTime.setTextColor(mResource.getColor(R.color.list_item_duty_simulator));
                    lineTvTime.setBackgroundColor(mResource.getColor(R.color.list_item_duty_simulator));
                    lineTimeLayout.setBackgroundColor(mResource.getColor(R.color.list_item_duty_simulator));
                    tvFromLocal.setTextColor(mResource.getColor(R.color.list_item_duty_simulator));
                    tvToLocal.setTextColor(mResource.getColor(R.color.list_item_duty_simulator));
                    tvTime.setTextColor(mResource.getColor(R.color.list_item_duty_simulator));
                    setIconColor(mResource.getColor(R.color.list_item_duty_simulator));
                    setLineColor(mResource.getColor(R.color.list_item_duty_simulator));
                } else {
                    mToolbar.setBackgroundColor(mResource.getColor(R.color.mcc_sim_dark));
                    llRoot.setBackgroundColor(mResource.getColor(R.color.mcc_sim_dark));
                    imgDuty.setImageDrawable(mResource.getDrawable(R.drawable.ic_duty_simulator_new));
                    // Dark mode also tints the duty icon, which the standard mode leaves in its
                    // drawable colours.
                    imgDuty.setColorFilter(mResource.getColor(R.color.mcc_sim_dark));
                    tvFromTime.setTextColor(mResource.getColor(R.color.mcc_sim_dark));
                    tvToTime.setTextColor(mResource.getColor(R.color.mcc_sim_dark));
                    lineTvTime.setBackgroundColor(mResource.getColor(R.color.mcc_sim_dark));
                    lineTimeLayout.setBackgroundColor(mResource.getColor(R.color.mcc_sim_dark));
                    tvFromLocal.setTextColor(mResource.getColor(R.color.mcc_sim_dark));
                    tvToLocal.setTextColor(mResource.getColor(R.color.mcc_sim_dark));
                    tvTime.setTextColor(mResource.getColor(R.color.mcc_sim_dark));
                    setIconColor(mResource.getColor(R.color.mcc_sim_dark));
                    setLineColor(mResource.getColor(R.color.mcc_sim_dark));

                }
                break;
            case DutyType.OTHER:
                mToolbar.setBackgroundColor(mResource.getColor(R.color.list_item_duty_other));
                llRoot.setBackgroundColor(mResource.getColor(R.color.list_item_duty_other));
                imgDuty.setImageDrawable(mResource.getDrawable(R.drawable.ic_duty_other_new));
                tvFromTime.setTextColor(mResource.getColor(R.color.list_item_duty_other));
                tvToTime.setTextColor(mResource.getColor(R.color.list_item_duty_other));
                lineTvTime.setBackgroundColor(mResource.getColor(R.color.list_item_duty_other));
                lineTimeLayout.setBackgroundColor(mResource.getColor(R.color.list_item_duty_other));
                tvFromLocal.setTextColor(mResource.getColor(R.color.list_item_duty_other));
                tvToLocal.setTextColor(mResource.getColor(R.color.list_item_duty_other));
                tvTime.setTextColor(mResource.getColor(R.color.list_item_duty_other));
                setIconColor(mResource.getColor(R.color.list_item_duty_other));
                setLineColor(mResource.getColor(R.color.list_item_duty_other));
                break;
            case DutyType.ALL_DAY_EVENT:
                mToolbar.setBackgroundColor(mResource.getColor(R.color.list_item_duty_all_day_event));
                llRoot.setBackgroundColor(mResource.getColor(R.color.list_item_duty_all_day_event));
                imgDuty.setImageDrawable(mResource.getDrawable(R.drawable.ic_duty_all_day_event_new));
                // INVISIBLE keeps the time row's space, so the views below keep their positions,
                // unlike the crew and chat rows that are removed with GONE.
                llTime.setVisibility(View.INVISIBLE);
                lineTvTime.setVisibility(View.INVISIBLE);
                llCrew.setVisibility(View.GONE);
                llChat.setVisibility(View.GONE);
                tvTime.setVisibility(View.GONE);
                setIconColor(mResource.getColor(R.color.list_item_duty_all_day_event));
                setLineColor(mResource.getColor(R.color.list_item_duty_all_day_event));

                break;
            case DutyType.ALL_DAY_OFF:
                mToolbar.setBackgroundColor(mResource.getColor(R.color.list_item_duty_all_day_off));
                llTime.setVisibility(View.INVISIBLE);
                lineTvTime.setVisibility(View.INVISIBLE);
                llCrew.setVisibility(View.GONE);
                llChat.setVisibility(View.GONE);
                tvTime.setVisibility(View.GONE);
                llCI.setVisibility(View.GONE);
                llRoot.setBackgroundColor(mResource.getColor(R.color.list_item_duty_all_day_off));
                imgDuty.setImageDrawable(mResource.getDrawable(R.drawable.ic_duty_all_day_off_new));
                setIconColor(mResource.getColor(R.color.list_item_duty_all_day_off));
                setLineColor(mResource.getColor(R.color.list_item_duty_all_day_off));
                break;

        }
    }

    /**
     * Fills from/to times, offsets, header date, notes, duty label and the crew section from
     * mEvent and the EventData built in the background. Start, end and total values are seconds;
     * the Local values hold local wall-clock time encoded as if it were UTC, so formatting them in
     * UTC shows the local clock, and Local minus UTC gives the zone offset.
     */
    private void displayEventInfo(EventData data) {
        // TIME_FORMAT is a shared static formatter; fixing it to UTC makes local and total values
        // print as stored, and the setting stays for its other users.
        DateFormat.TIME_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
        if (!isLocal) {
            mActivity.bindSavedValueTimeZone(tvTimeZone);
        } else {
            tvTimeZone.setText(mResource.getString(R.string.airfield_timezone));
        }
        // A zero start leaves the from fields as the layout set them. Seconds are multiplied by
        // 1000L so the millisecond value is computed as a long and cannot overflow int.
        if (mEvent.getStartUTC() != 0) {
            String timeUTC = dateFormatSavedTimeZone.format(mEvent.getStartUTC() * 1000L);
            mCal.setTime(DateUtils.convertDbDateTimeToUTCDate(mEvent.getStartLocal()));
            // The local label gets a " / weekday" suffix only when Utils.compareDayOfWeek returns
            // false for the UTC and local start.
            String time = Utils.compareDayOfWeek(mEvent.getStartUTC(), mEvent.getStartLocal()) ?
                    String.format(mResource.getString(R.string.activity_event_info_local), DateFormat.TIME_FORMAT.format(mCal.getTime())) :
                    String.format(mResource.getString(R.string.activity_event_info_local), DateFormat.TIME_FORMAT.format(mCal.getTime())) + " / " +
                            DateFormat.DAY_OF_WEEK_FORMAT.format(mCal.getTime());
            // isLocal decides the large from time: UTC rendered in the saved zone, or the local
            // clock; the local label below is set in both cases.
            if (!isLocal)
                tvFromTime.setText(timeUTC);
            else
                tvFromTime.setText(DateFormat.TIME_FORMAT.format(mCal.getTime()));
            tvFromLocal.setText(time);
        }

        // Only a positive end is shown, while the start check above accepts any non-zero value.
        if (mEvent.getEndUTC() > 0) {
            String timeUTC = dateFormatSavedTimeZone.format(mEvent.getEndUTC() * 1000L);
            mCal.setTime(DateUtils.convertDbDateTimeToUTCDate(mEvent.getEndLocal()));
            String time = Utils.compareDayOfWeek(mEvent.getEndUTC(), mEvent.getEndLocal()) ?
                    String.format(mResource.getString(R.string.activity_event_info_local), DateFormat.TIME_FORMAT.format(mCal.getTime())) :
                    String.format(mResource.getString(R.string.activity_event_info_local), DateFormat.TIME_FORMAT.format(mCal.getTime())) + " / " +
                            DateFormat.DAY_OF_WEEK_FORMAT.format(mCal.getTime());
            if (!isLocal)
                tvToTime.setText(timeUTC);
            else
                tvToTime.setText(DateFormat.TIME_FORMAT.format(mCal.getTime()));
            tvToLocal.setText(time);
        }

        // The total duration goes through the same UTC conversion so TIME_FORMAT prints it as a
        // clock value.
        mCal.setTime(DateUtils.convertDbDateTimeToUTCDate(mEvent.getTotalTime()));
        tvTime.setText(String.format(mResource.getString(R.string.activity_event_info), DateFormat.TIME_FORMAT.format(mCal.getTime())));
        // Day and date formatters are built fresh per call; monthFormat is the shared
        // FULL_MONTH_FORMAT, so the zone set on it below persists.
        final SimpleDateFormat dayFormat = new SimpleDateFormat("EEE", Locale.ENGLISH);
        final SimpleDateFormat sdateFormat = new SimpleDateFormat("d", Locale.ENGLISH);
        final SimpleDateFormat monthFormat = DateFormat.FULL_MONTH_FORMAT;
        Date date;
        // All-day events and days off take the header date from the local start read in UTC, which
        // is the roster day itself; timed duties use the UTC or local start per isLocal, rendered
        // in the saved preference zone.
        if (mEvent.getDutyType() == DutyType.ALL_DAY_EVENT || mEvent.getDutyType() == DutyType.ALL_DAY_OFF) {
            TimeZone timeZone = TimeZone.getTimeZone("UTC");
            date = DateUtils.convertDbDateTimeToDate(mEvent.getStartLocal(), timeZone);
            dayFormat.setTimeZone(timeZone);
            sdateFormat.setTimeZone(timeZone);
            monthFormat.setTimeZone(timeZone);
        } else {
            if (!isLocal)
                date = DateUtils.convertDbDateTimeToDate(mEvent.getStartUTC(), timeZone);
            else
                date = DateUtils.convertDbDateTimeToDate(mEvent.getStartLocal(), timeZone);
            dayFormat.setTimeZone(timeZone);
            sdateFormat.setTimeZone(timeZone);
            monthFormat.setTimeZone(timeZone);
        }
        String fromOffSet, toOffSet;

        // The offset in hours is tested for a fraction with % 1. Example: Local minus UTC of 19800
        // s is 5.5 h, fraction 0.5 and positive, so the text is "+" plus 19800000 ms formatted by
        // the UTC TIME_FORMAT; -12600 s is -3.5 h and becomes "-3.5". A whole offset of 7200 s
        // gives "+2" and -18000 s gives "-5".
        float fromTimeTest = (float) (mEvent.getStartLocal() - mEvent.getStartUTC()) / 3600 % 1;
        if (fromTimeTest != 0) {
            float timeStart = (float) (mEvent.getStartLocal() - mEvent.getStartUTC()) / 3600;
            if (timeStart > 0) {
                fromOffSet = "+" + DateFormat.TIME_FORMAT.format((mEvent.getStartLocal() - mEvent.getStartUTC()) * 1000L);
            } else {
                fromOffSet = String.valueOf(timeStart);
            }
        } else {
            // Integer division is exact here because the fraction test found no remainder.
            int timeStart = (mEvent.getStartLocal() - mEvent.getStartUTC()) / 3600;
            if (timeStart > 0) {
                fromOffSet = "+" + timeStart;
            } else {
                fromOffSet = String.valueOf(timeStart);
            }
        }
        // A zero offset would print as "UTC0"; it becomes "UTC +0" instead.
        if (fromOffSet.equals("0")) {
            fromOffSet = " +0";
        }
        tvTimeZoneDiffFrom.setText("UTC" + fromOffSet);

        // The end offset repeats the same steps with the end times, so departure and arrival zones
        // can differ.
        float toTimeTest = (float) (mEvent.getEndLocal() - mEvent.getEndUTC()) / 3600 % 1;
        if (toTimeTest != 0) {
            float timeEnd = (float) (mEvent.getEndLocal() - mEvent.getEndUTC()) / 3600;
            if (timeEnd > 0) {
                toOffSet = "+" + DateFormat.TIME_FORMAT.format((mEvent.getEndLocal() - mEvent.getEndUTC()) * 1000L);
            } else {
                toOffSet = String.valueOf(timeEnd);
            }
        } else {
            int timeEnd = (mEvent.getEndLocal() - mEvent.getEndUTC()) / 3600;
            if (timeEnd > 0) {
                toOffSet = "+" + timeEnd;
            } else {
                toOffSet = String.valueOf(timeEnd);
            }
        }
        if (toOffSet.equals("0"))
            toOffSet = " +0";
        tvTimeZoneDiffTo.setText("UTC" + toOffSet);

        tvAirFrom.setText(mEvent.getDeparture());
        tvAirTo.setText(mEvent.getDestination());
        mTvDay.setText(dayFormat.format(date));
        mTvDate.setText(sdateFormat.format(date));
        mTvMonth.setText(monthFormat.format(date));

        // Must follow nothing else here; it reads only mEvent and sets the notes section on its
        // own.
        setNoteContent();

        mTvDutyCode.setText(mEvent.getEventCode());
        // Sets the duty label, the toolbarColor field and the picture text per duty type;
        // simulator and ground duties show chat and crew only when EventData holds at least one
        // crew member.
        switch (mEvent.getDutyType()) {
            case DutyType.SIMULATOR:
                mTvDutyType.setText(strSimulator);
                toolbarColor = mResource.getColor(R.color.list_item_duty_simulator);
                // With crew present, the reload control is shown only when the company build-crews
                // flag is "1".
                if (data.getListCrew() != null && data.getListCrew().size() > 0) {
                    llChat.setVisibility(View.VISIBLE);
                    llCrew.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(mCom.getBuildCrews())) {
                        if (mCom.getBuildCrews().equals("1")) {
                            llReloadBuildCrew.setVisibility(View.VISIBLE);
                        } else {
                            llReloadBuildCrew.setVisibility(View.GONE);
                        }
                    } else {
                        llReloadBuildCrew.setVisibility(View.GONE);
                    }
                    mMemberAdapter.setList(data.getListCrew());

                    // Collects crew whose rank type is "9" or "990"; only the first one's getC_fc
                    // value is offered in the help-code row, and an empty collection hides the
                    // row.
                    List<CrewEventModel> helpListCode = new ArrayList<>();
                    for (int i = 0; i < data.getListCrew().size(); i++) {
                        CrewEventModel model = data.getListCrew().get(i);
                        if (!TextUtils.isEmpty(model.getRank().getType()))
                            if (model.getRank().getType().equals("9") || model.getRank().getType().equals("990")) {
                                helpListCode.add(model);
                            }
                    }
                    if (helpListCode.size() > 0) {
                        unknowCode = helpListCode.get(0).getC_fc();
                        llHelpCode.setVisibility(View.VISIBLE);
                        tvHelpCode.setText(String.format(getResources().getString(R.string.help_unknow_code), unknowCode));
                    } else {
                        llHelpCode.setVisibility(View.GONE);
                    }
                } else {
                    // With no crew, the find-crew row is offered only when the company build-crews
                    // flag is "1".
                    llChat.setVisibility(View.GONE);
                    llCrew.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(mCom.getBuildCrews())) {
                        if (mCom.getBuildCrews().equals("1")) {
                            llFindCrew.setVisibility(View.VISIBLE);
                        } else {
                            llFindCrew.setVisibility(View.GONE);
                        }
                    } else {
                        llFindCrew.setVisibility(View.GONE);
                    }

                }
                tvPicture.setText(mResource.getString(R.string.picture_duty_2));
                break;
            case DutyType.OTHER:
                mTvDutyType.setText(strOther);
                toolbarColor = mResource.getColor(R.color.list_item_duty_other);
                if (data.getListCrew() != null && data.getListCrew().size() > 0) {
                    llChat.setVisibility(View.VISIBLE);
                    llCrew.setVisibility(View.VISIBLE);
                    mMemberAdapter.setList(data.getListCrew());
                } else {
                    llChat.setVisibility(View.GONE);
                    llCrew.setVisibility(View.GONE);
                }
                tvPicture.setText(mResource.getString(R.string.picture_duty_3));
                break;
            case DutyType.ALL_DAY_EVENT:
                mTvDutyType.setText(strAllDayEvent);
                toolbarColor = mResource.getColor(R.color.list_item_duty_all_day_event);
                tvTimeZone.setText(strTimeZoneAllDay);
                tvPicture.setText(mResource.getString(R.string.picture_duty_4));
                break;
            case DutyType.ALL_DAY_OFF:
                mTvDutyType.setText(strDayOff);
                toolbarColor = mResource.getColor(R.color.list_item_duty_all_day_off);
                tvTimeZone.setText(strTimeZoneAllDay);
                tvPicture.setText(mResource.getString(R.string.picture_duty_5));
                break;

        }
        // Scrolls back to the top so a reload does not leave the page mid-scroll.
        mScroll.fullScroll(View.FOCUS_UP);
    }


    /**
     * Uses the description or the notes alone when the other is empty, joins both with a newline
     * when both exist, and hides the notes section when neither has text.
     */
    private void setNoteContent() {
        String message;
        if (TextUtils.isEmpty(mEvent.getEventDescription())) {
            message = mEvent.getNotes();
        } else if (TextUtils.isEmpty(mEvent.getNotes())) {
            message = mEvent.getEventDescription();
        } else {
            message = mEvent.getEventDescription() + "\n" + mEvent.getNotes();
        }
        if (!TextUtils.isEmpty(message)) {
            llNotes.setVisibility(View.VISIBLE);
            tvNotes.setText(message);
        } else {
            llNotes.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.img_instagram)
    void clickInsta() {
        // Opens PictureWeekActivity with the MOVE extra set to "1".
        startActivity(new Intent(getActivity(), PictureWeekActivity.class).putExtra("roster.pictureweekactivity.key.MOVE", "1"));
    }

    @OnClick(R.id.ll_help_code)
    void clickHelpCode() {
        // Passes the code found in displayEventInfo; the row is visible only after that code was
        // set.
        Intent intent = new Intent(mActivity, RankCodeSubmitActivity.class);
        intent.putExtra(".activities.RankCodeSubmitActivity.RANKCODE", unknowCode);
        startActivity(intent);
    }

    @OnClick(R.id.ll_chat)
    void clickChatgroup() {
        if (!NetworkUtils.isHavingNetwork(mActivity)) {
            Toast.makeText(mActivity, getString(R.string.dialog_no_internet_content), Toast.LENGTH_SHORT).show();
            return;
        }
        boolean isVerifiedUser = StorageUtils.getBooleanFromSharedPref(getActivity(), "pref_verified_airline", false);
        if (!Utils.checkLicenseDay(getActivity())) {
            Intent intent = new Intent(getActivity(), ChatCheckActivity.class);
            intent.putExtra("liecnese_expired", true);
            startActivity(intent);
        } else if (!isVerifiedUser) {
            alertDialog.createDialog(R.string.error, R.string.chat_not_verified_user).show();
        } else {
            QuickBloxUtil.beginChatGroup(getActivity(), mEvent.getEventID(), "");
        }
    }

    @OnClick(R.id.ll_back)
    void clickBack() {
        mActivity.onBackPressed();
    }


    @OnClick(R.id.llUknownCode)
    void unknownCodeClick() {
        // Sends the event code to SubmitCodeActivity; the banner is shown only for codes that lack
        // their own description.
        Intent intent = new Intent(getActivity(), SubmitCodeActivity.class);
        intent.putExtra("new roster code", mEvent.getEventCode());
        startActivity(intent);
    }

    private FileCodeDataAccess fda;
    /**
     * Created in init; the crew-list success callback stores the fetched crew through it.
     */
    EventsDataAccess eventsDataAccess;

    //get crew list
    private void getBuildCrewList(final String eventID) {
        // Refetches one event's crew from the company web service with the stored asset token,
        // then stores and shows it. When pref_hiden_search is "0" it is refused with a toast, and
        // any running refresh spinner is stopped first so it does not keep spinning.
        if (isHideName.equals("0")) {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            Toast.makeText(mActivity, "Not available when hiding yourself", Toast.LENGTH_SHORT).show();
        } else {
            toast.show();
            String storedToken = StorageUtils.getStringFromSharedPref(mActivity, "pref_asset_token");
            MccNetWorkingService mccNetWorkingService = APIManager.createServiceCompany(
                    MccNetWorkingService.class, storedToken, "");
            mccNetWorkingService.getCrewList(eventID, new Callback<JsonElement>() {
                @Override
                public void success(JsonElement jsonElement, Response response) {
                    if (toast != null)
                        toast.cancel();
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    JsonObject jsonRoot = jsonElement.getAsJsonObject();
                    // Stores the converted reply against this event ID before the list on screen
                    // is replaced.
                    eventsDataAccess.updateCrewList(Utils.convertCrewString(jsonElement), eventID);
                    mMemberAdapter.setList(CrewUtils.getBuildCrewList(jsonRoot));
                    // A non-empty result shows the crew and reload rows and hides find-crew; an
                    // empty one reverses that and shows a toast.
                    if (CrewUtils.getBuildCrewList(jsonRoot).size() > 0) {
                        llFindCrew.setVisibility(View.GONE);
                        llCrew.setVisibility(View.VISIBLE);
                        llReloadBuildCrew.setVisibility(View.VISIBLE);
                        mMemberAdapter.setList(CrewUtils.getBuildCrewList(jsonRoot));
                    } else {
                        llFindCrew.setVisibility(View.VISIBLE);
                        llCrew.setVisibility(View.GONE);
                        llReloadBuildCrew.setVisibility(View.GONE);
                        Toast.makeText(mActivity, "No other Crew is found", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if (toast != null)
                        toast.cancel();
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    // The message is chosen by connectivity at callback time, not by the kind of
                    // RetrofitError.
                    if (NetworkUtils.isHavingNetwork(mActivity)) {
                        Toast.makeText(mActivity, "No other Crew is found", Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(mActivity, "Cannot reload Crew offline", Toast.LENGTH_SHORT).show();
                }
            });
        }


    }

    /**
     * Builds EventData off the main thread from the event and local files, then fills the views on
     * the main thread. A new instance is made for each load because an AsyncTask can execute only
     * once.
     */
    private class LoadEventInfoTask extends AsyncTask<Void, Void, EventData> {
        final DialogUtils dialogUtils = new DialogUtils(mActivity);

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected EventData doInBackground(Void... voids) {
            EventData eventData = new EventData();
            // Two entries are read as time addition then offset; a null or differently sized
            // result leaves both unset.
            List<String> offsetList = mActivity.calculateTimeDelta(mEvent);
            if (offsetList != null && offsetList.size() == 2) {
                eventData.setTimeAddition(offsetList.get(0));
                eventData.setOffSet(offsetList.get(1));
            }
            // Parses the event's stored crew data into crew models for the adapter.
            eventData.setListCrew(CrewUtils.getListCrew(mEvent.getCrew(), mActivity));

            // load the airline company list
            final FileCrewDataAccess fda = new FileCrewDataAccess(mActivity);
            final List<CrewListCompany> airlineCompanyList;
            try {
                // A read failure is only logged; the company list stays unset and the page still
                // displays.
                airlineCompanyList = fda.getOriginCompanies();
                eventData.setmCrewListCompany(airlineCompanyList);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return eventData;
        }

        @Override
        protected void onProgressUpdate(Void... voids) {
        }

        @Override
        protected void onPostExecute(EventData eventData) {
            // The fragment may have been detached while the task ran; without this check the view
            // and resource calls below would run on a detached fragment and fail.
            if (!isAdded()) {
                return;
            }
            // initListMember must come first because displayEventInfo calls setList on the adapter
            // it creates.
            initListMember(eventData);
            displayEventInfo(eventData);
        }
    }

}
