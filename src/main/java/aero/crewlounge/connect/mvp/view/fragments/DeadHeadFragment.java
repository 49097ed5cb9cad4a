/*
 * Shows the detail screen for one deadhead (transport) event inside EventInfoActivity. The event
 * arrives as a serialized argument in onCreateFragment, and init reads display preferences and the
 * current company. Once the fragment is visible and its view exists, LoadEventInfoTask gathers
 * crew, duty and company data from local storage off the main thread into an EventData.
 * onPostExecute then builds the crew adapter and calls displayEventInfo to fill the views. When
 * the company's build-crews flag is "1", swipe-to-refresh fetches the crew from the network,
 * stores it and swaps the adapter list. Click handlers open related activities, or offer a support
 * email when an airfield has no ICAO code.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.constants.DateFormat;
import aero.crewlounge.connect.common.constants.DutyType;
import aero.crewlounge.connect.mvp.base.BaseFragment;
import aero.crewlounge.connect.mvp.db.AirfieldDataAccess;
import aero.crewlounge.connect.mvp.db.CompanyDataAccess;
import aero.crewlounge.connect.mvp.db.CountryGeoDataAccess;
import aero.crewlounge.connect.mvp.db.EventsDataAccess;
import aero.crewlounge.connect.mvp.db.FileCrewDataAccess;
import aero.crewlounge.connect.mvp.db.TimeZoneDataAccess;
import aero.crewlounge.connect.mvp.model.Airfield;
import aero.crewlounge.connect.mvp.model.AirlineCompany;
import aero.crewlounge.connect.mvp.model.CrewEventModel;
import aero.crewlounge.connect.mvp.model.Event;
import aero.crewlounge.connect.mvp.model.EventData;
import aero.crewlounge.connect.mvp.model.MccTimeZone;
import aero.crewlounge.connect.mvp.model.service.APIManager;
import aero.crewlounge.connect.mvp.model.service.MccNetWorkingService;
import aero.crewlounge.connect.mvp.view.activities.AirfieldInfoActivity;
import aero.crewlounge.connect.mvp.view.activities.ChatCheckActivity;
import aero.crewlounge.connect.mvp.view.activities.EventInfoActivity;
import aero.crewlounge.connect.mvp.view.activities.FlightBriefingActivity;
import aero.crewlounge.connect.mvp.view.activities.PickUpNewActivity;
import aero.crewlounge.connect.mvp.view.activities.PictureWeekActivity;
import aero.crewlounge.connect.mvp.view.activities.RankCodeSubmitActivity;
import aero.crewlounge.connect.mvp.view.activities.SubmitCodeActivity;
import aero.crewlounge.connect.mvp.view.adapters.CrewMemberAdapter;
import aero.crewlounge.connect.util.CrewUtils;
import aero.crewlounge.connect.util.DateUtils;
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
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DeadHeadFragment extends BaseFragment {

    /**
     * Reused by every formatting step in displayEventInfo to hold a local time converted by
     * DateUtils; formatting it with the UTC-based TIME_FORMAT yields the local wall-clock time.
     */
    private final Calendar mCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    @BindView(R.id.ll_chat)
    LinearLayout llChat;
    @BindView(R.id.ll_find_crew)
    LinearLayout llFindCrew;
    @BindView(R.id.ll_from)
    LinearLayout llFrom;
    @BindView(R.id.line_from)
    View lineFrom;
    @BindView(R.id.line_to)
    View lineTo;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_code)
    TextView mTvDutyCode;
    @BindView(R.id.tool_bar)
    Toolbar mToolbar;
    @BindView(R.id.tv_month)
    TextView mTvMonth;
    @BindView(R.id.ll_reload_build_crew)
    LinearLayout llReloadBuildCrew;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.tv_day)
    TextView mTvDay;
    @BindView(R.id.tv_duration)
    TextView mTvDuration;
    @BindView(R.id.img_chat)
    AppCompatImageView imgChat;
    @BindView(R.id.img_crew)
    AppCompatImageView imgCrew;
    @BindView(R.id.img_info)
    AppCompatImageView imgInfo;
    @BindView(R.id.img_instagram)
    AppCompatImageView imgInstagram;
    @BindView(R.id.img_note)
    AppCompatImageView imgNote;
    @BindView(R.id.tv_duty_type)
    TextView mTvDutyType;
    @BindView(R.id.line_chat)
    View lineChat;
    @BindView(R.id.line_crew)
    View lineCrew;
    @BindView(R.id.line_info)
    View lineInfo;
    @BindView(R.id.line_note)
    View lineNote;
    @BindView(R.id.line_instagram)
    View lineInstagram;
    @BindView(R.id.tv_utc_end)
    TextView mTvUTCEnd;
    @BindView(R.id.tv_utc_start)
    TextView mTvUTCStart;
    @BindView(R.id.dot_from)
    ImageView dotFrom;
    @BindView(R.id.dot_line)
    View dotLine;
    @BindView(R.id.dot_to)
    ImageView dotTo;
    @BindView(R.id.dot_outside_to)
    ImageView dotOutsideTo;
    @BindView(R.id.dot_outside)
    ImageView dotOutside;
    @BindView(R.id.tv_start_time)
    TextView tvStart;
    @BindView(R.id.ll_ci)
    LinearLayout llFDP;
    @BindView(R.id.tv_notes)
    TextView tvNotes;
    @BindView(R.id.tv_end_time)
    TextView tvCheckOut;
    @BindView(R.id.tv_start_local)
    TextView tvStartLocal;
    @BindView(R.id.ll_co)
    LinearLayout llCheckOut;
    @BindView(R.id.tv_end_local)
    TextView tvCheckOutLocal;
    @BindView(R.id.tv_from_time)
    TextView tvFromTime;
    @BindView(R.id.tv_from_airfield)
    TextView tvFromAirfield;
    @BindView(R.id.tv_from_deadhead)
    TextView tvFromDeadHead;
    @BindView(R.id.tv_from_local)
    TextView tvFromLocal;
    @BindView(R.id.tv_to_time)
    TextView tvToTime;
    @BindView(R.id.tv_to_airfield)
    TextView tvToAirfield;
    @BindView(R.id.tv_to_deadhead)
    TextView tvToDeadHead;
    @BindView(R.id.tv_to_local)
    TextView tvToLocal;
    //airfield info
    @BindView(R.id.tv_code_start)
    TextView tvCodeStart;
    @BindView(R.id.tv_national_start)
    TextView tvNaltionalStart;
    @BindView(R.id.tv_country_start)
    TextView tvCountryStart;
    @BindView(R.id.tv_code_end)
    TextView tvCodeEnd;
    @BindView(R.id.tv_national_end)
    TextView tvNaltionalEnd;
    @BindView(R.id.tv_country_end)
    TextView tvCountryEnd;
    @BindView(R.id.tv_files_desciption)
    TextView tvFileDesciption;
    @BindView(R.id.tv_file_title)
    TextView tvFileTitle;
    @BindView(R.id.tv_unknown_code_name)
    TextView tvUnknownCodeName;
    @BindView(R.id.tv_help_code)
    TextView tvHelpCode;
    @BindView(R.id.ll_help_code)
    LinearLayout llHelpCode;
    @BindView(R.id.ll_notes)
    LinearLayout llNotes;
    @BindView(R.id.ll_crew)
    LinearLayout llCrew;
    @BindView(R.id.root)
    LinearLayout llRoot;
    @BindView(R.id.recycler_member)
    RecyclerView mRecyclerMember;
    @BindView(R.id.llUknownCode)
    LinearLayout llUnknownCode;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tv_time_zone)
    TextView tvTimeZone;
    /**
     * Set in init by casting the host activity, so this fragment only works inside
     * EventInfoActivity.
     */
    private EventInfoActivity mActivity;
    /**
     * Icons and separator lines are tinted together by setUpLayout, which needs both arrays filled
     * first.
     */
    private AppCompatImageView[] mListIcon;
    private View[] mListLine;
    /**
     * Created in initListMember; displayEventInfo and the network callback call setList on it, so
     * initListMember must run before either.
     */
    private CrewMemberAdapter mMemberAdapter;
    private LinearLayoutManager mLayoutManager;
    private ArrayList<CrewEventModel> mListMember;
    private Event mEvent;
    /**
     * Built once in init and reused for every error and confirm dialog.
     */
    private AlertDialog alertDialog;
    private Resources mResource;
    private Airfield airfield;
    private CompanyDataAccess companyDA;
    private AirlineCompany mCom;
    /**
     * Kept as a field so the network callbacks can cancel the "Searching" message as soon as a
     * reply arrives.
     */
    private Toast toast;
    /**
     * Shared by init, the background task and the crew-refresh callback.
     */
    EventsDataAccess eventsDataAccess;
    /**
     * Filled by displayEventInfo from the first crew member whose rank type is "9" or "990", then
     * passed on by clickHelpCode; it stays null if no such member was found.
     */
    private String unknowCode;
    /**
     * HH_MM formatter in the user's preferred display zone, used to show UTC instants when isLocal
     * is false.
     */
    private SimpleDateFormat dateFormatSavedTimeZone;
    private TimeZone timeZone;
    /**
     * Selected-company preference passed to every airfield lookup.
     */
    private String companyVerified;
    /**
     * A value of "0" blocks the network crew refresh in getBuildCrewList; the default is "1".
     */
    private String isHideName;
    private List<MccTimeZone> timeZoneList;
    /**
     * True means times are shown in airfield local time instead of the preferred display zone.
     */
    private boolean isLocal;

    public DeadHeadFragment() {
        // Required empty public constructor.
    }


    public static DeadHeadFragment newInstance() {

        return new DeadHeadFragment();
    }

    @Override
    protected void onCreateFragment(View v) {
        // With no arguments an empty Event is used, so mEvent is non-null for every later step.
        if (getArguments() != null) {
            mEvent = (Event) getArguments().getSerializable("EventInfo.key_event");
        } else {
            mEvent = new Event();
        }
    }

    @Override
    protected int getContentResId() {
        // Display mode 1 selects the light layout; any other value selects the dark one.
        return Utils.getDisplayMode(getActivity()) == 1 ? R.layout.deadhead_fragment : R.layout.deadhead_fragment_dark;
    }

    @Override
    protected void init() {

        if (getContext() != null) {
            mToolbar.setBackgroundColor(getContext().getResources().getColor(R.color.list_item_duty_deadhead));
        }
        mActivity = (EventInfoActivity) getActivity();

        alertDialog = new AlertDialog(mActivity);

        // Top padding equal to the status bar height keeps the toolbar content below the status
        // bar.
        mToolbar.setPadding(0, mActivity.getStatusBarHeight(), 0, 0);

        // The preferred display zone id defaults to "UTC" when no preference is stored.
        final String tzTime = StorageUtils.getStringFromSharedPref(getActivity(), "pref_display_hours_in_timezone", "UTC");
        timeZone = TimeZone.getTimeZone(tzTime);
        // The company id defaults to -1; the company's build-crews flag later decides whether crew
        // refresh and crew actions appear.
        int value = StorageUtils.getIntFromSharedPref(getActivity(), "pref_company_int", -1);
        companyDA = new CompanyDataAccess(getActivity());
        mCom = companyDA.getCompanyById(value);
        toast = Toast.makeText(mActivity, "Searching Crew Members...", Toast.LENGTH_SHORT);
        companyVerified = StorageUtils.getStringFromSharedPref(mActivity, "pref_icao_selected", "");
        isHideName = StorageUtils.getStringFromSharedPref(mActivity, "pref_hiden_search", "1");
        isLocal = StorageUtils.getBooleanFromSharedPref(getActivity(), "pref_select_airfield_local_time", false);
        eventsDataAccess = new EventsDataAccess(mActivity);
        mResource = mActivity.getResources();
        dateFormatSavedTimeZone = new SimpleDateFormat(getString(R.string.HH_MM));
        dateFormatSavedTimeZone.setTimeZone(TimeZone.getTimeZone(tzTime));
        // The views are bound before init runs, so these arrays hold live views; setUpLayout below
        // depends on them and on mResource.
        mListIcon = new AppCompatImageView[]{imgChat, imgCrew, imgInfo, imgInstagram, imgNote};
        mListLine = new View[]{lineChat, lineCrew, lineInfo, lineNote, lineInstagram};
        setUpLayout();

        // The unknown-code panel appears when the description is empty or just repeats the code.
        // For example, code "DH" with description "DH" shows it; description "Deadhead" hides it.
        if (!TextUtils.isEmpty(mEvent.getEventDescription()) && !mEvent.getEventDescription().equals(mEvent.getEventCode())) {
            llUnknownCode.setVisibility(View.GONE);
        } else {
            llUnknownCode.setVisibility(View.VISIBLE);
            tvUnknownCodeName.setText(String.format(getString(R.string.submit_code_unknown_code), mEvent.getEventCode()));
        }

        // Pull-to-refresh works only when the company flag is exactly "1"; an empty or any other
        // value disables it.
        if (!TextUtils.isEmpty(mCom.getBuildCrews())) {
            if (mCom.getBuildCrews().equals("1")) {
                swipeRefreshLayout.setEnabled(true);
            } else {
                swipeRefreshLayout.setEnabled(false);
            }
        } else {
            swipeRefreshLayout.setEnabled(false);
        }

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads the crew for this event's id from the network.
                getBuildCrewList(mEvent.getEventID());
            }
        });
    }

    /**
     * Shows the notes block only when the event has non-empty notes.
     */
    private void setNoteContent() {
        if (!TextUtils.isEmpty(mEvent.getNotes())) {
            llNotes.setVisibility(View.VISIBLE);
            tvNotes.setText(mEvent.getNotes());
        } else {
            llNotes.setVisibility(View.GONE);
        }
    }

    /**
     * Labels the time-zone view with the first stored zone whose key contains the preferred zone
     * id, for example "Europe/Paris" giving "Europe/Paris timezone". If no key matches, the label
     * is left unchanged.
     */
    private void bindSavedValueTimeZone(){
        final String tzDefault = StorageUtils.getStringFromSharedPref(mActivity, "pref_display_hours_in_timezone", "UTC");
        HashMap<String, String> travelmap = bindTimeZones();
        ArrayList<String> keysTimezone = new ArrayList<>(travelmap.keySet());
        for (String key: keysTimezone) {
            if (key.contains(tzDefault)) {
                String value = travelmap.get(key);
                tvTimeZone.setText(value);
                break;
            }
        }
    }

    /**
     * Builds a map from each stored zone name to its label and also stores the full list in
     * timeZoneList. Empty names are skipped, and repeated names collapse into one entry.
     */
    private HashMap<String, String> bindTimeZones(){
        HashMap<String, String> zones = new HashMap<>();
        TimeZoneDataAccess tzDataAccess = new TimeZoneDataAccess(getActivity());
        timeZoneList = tzDataAccess.getAllTimeZone();
        for (MccTimeZone tz : timeZoneList) {
            if(!TextUtils.isEmpty(tz.getTimeZone())){
                zones.put(tz.getTimeZone(), tz.getTimeZone()+" timezone");
            }
        }
        return zones;
    }
    /**
     * Converts seconds to "h:mm" with minutes zero-padded and hours neither padded nor wrapped.
     * For example, 9000 gives 2 h with 1800 left, so "2:30"; 3900 gives "1:05"; 90000 gives
     * "25:00".
     */
    private String convertSecondToHourDuration(int totalTime) {
        int hours = totalTime / 3600;
        int left = totalTime % 3600;
        int minutes = left / 60;

        return hours + ":" + String.format("%02d", minutes);
    }

    /**
     * Fills every view from mEvent and the EventData loaded in the background. It covers duration,
     * departure and arrival times, UTC offsets, the date header, airfields, colours, crew, notes
     * and the duty check-in/check-out rows. Each time mCal is reused it is reset before use.
     */
    private void displayEventInfo(EventData eventData) {
        SimpleDateFormat sdfDayOfWeek = new SimpleDateFormat("EEE", Locale.ENGLISH);
        SimpleDateFormat sdfDay = new SimpleDateFormat("d", Locale.ENGLISH);
        // A shared formatter from DateFormat; its time zone is set again below on every call.
        SimpleDateFormat sdfYear = DateFormat.FULL_MONTH_FORMAT;

        String duration = convertSecondToHourDuration(mEvent.getTotalTime());
        mTvDuration.setText(duration);

        // TIME_FORMAT is forced to UTC so that local times, stored as UTC-style instants, print as
        // the local wall clock.
        DateFormat.TIME_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The zone label names either the preferred display zone or the airfield's local zone,
        // matching the times shown.
        if(!isLocal) {
            bindSavedValueTimeZone();
        } else{
            tvTimeZone.setText(mResource.getString(R.string.airfield_timezone));
        }


        // A start of 0 is treated as "no start", and the whole departure row is hidden.
        if (mEvent.getStartUTC() == 0) {
            llFrom.setVisibility(View.GONE);
        } else {
            // Epoch seconds are multiplied by 1000L so the product is a long in milliseconds and
            // does not overflow int.
            final String strTimeUTCFrousd = dateFormatSavedTimeZone.format(new Date(mEvent.getStartUTC() * 1000L));
            mCal.setTime(DateUtils.convertDbDateTimeToUTCDate(mEvent.getStartLocal()));
            // When Utils.compareDayOfWeek returns false, the local weekday is appended after " / "
            // to the local-time text.
            final String strTimeLocalFrousd = Utils.compareDayOfWeek(mEvent.getStartUTC(), mEvent.getStartLocal())
                    ? String.format(mResource.getString(R.string.activity_event_info_local), DateFormat.TIME_FORMAT.format(mCal.getTime()))
                    : String.format(mResource.getString(R.string.activity_event_info_local), DateFormat.TIME_FORMAT.format(mCal.getTime())) + " / " + DateFormat.DAY_OF_WEEK_FORMAT.format(mCal.getTime());
            // The main time follows the isLocal preference, while the secondary line always shows
            // local time.
            if(!isLocal) {
                tvFromTime.setText(strTimeUTCFrousd);
            } else {
                tvFromTime.setText(DateFormat.TIME_FORMAT.format(mCal.getTime()));
            }
            tvFromLocal.setText(strTimeLocalFrousd);

        }

        // The arrival row is filled only for a positive end time; unlike the departure row, it is
        // not hidden on 0.
        if (mEvent.getEndUTC() > 0) {
            final String strTimeUTCTo = dateFormatSavedTimeZone.format(new Date(mEvent.getEndUTC() * 1000L));
            mCal.setTime(DateUtils.convertDbDateTimeToUTCDate(mEvent.getEndLocal()));
            final String strTimeLocalTo = Utils.compareDayOfWeek(mEvent.getEndUTC(), mEvent.getEndLocal())
                    ? String.format(mResource.getString(R.string.activity_event_info_local), DateFormat.TIME_FORMAT.format(mCal.getTime()))
                    : String.format(mResource.getString(R.string.activity_event_info_local), DateFormat.TIME_FORMAT.format(mCal.getTime())) + " / " + DateFormat.DAY_OF_WEEK_FORMAT.format(mCal.getTime());
            if(!isLocal) {
                tvToTime.setText(strTimeUTCTo);
            } else {
                tvToTime.setText(DateFormat.TIME_FORMAT.format(mCal.getTime()));
            }
            tvToLocal.setText(strTimeLocalTo);
        }

        Date date;
        // All-day events take their date header from the UTC start in UTC. Other events use the
        // preferred zone, with the UTC start or the local start depending on isLocal.
        if (mEvent.getDutyType() == DutyType.ALL_DAY_EVENT || mEvent.getDutyType() == DutyType.ALL_DAY_OFF) {
            TimeZone local = TimeZone.getTimeZone("UTC");
            date = DateUtils.convertDbDateTimeToDate(mEvent.getStartUTC(), local);
            sdfDayOfWeek.setTimeZone(local);
            sdfDay.setTimeZone(local);
            sdfYear.setTimeZone(local);
        } else {
            if(!isLocal) {
                date = DateUtils.convertDbDateTimeToDate(mEvent.getStartUTC(), timeZone);
            } else {
                date = DateUtils.convertDbDateTimeToDate(mEvent.getStartLocal(), timeZone);
            }
            sdfDayOfWeek.setTimeZone(timeZone);
            sdfDay.setTimeZone(timeZone);
            sdfYear.setTimeZone(timeZone);
        }

        String off;
        // The offset is local minus UTC in seconds. Whole hours print as a signed integer: 7200
        // gives " +2" and -18000 gives "-5". A fractional positive offset, such as 19800 (5.5 h),
        // is printed through the UTC TIME_FORMAT as a time of day. A fractional negative one
        // prints as a decimal, so -12600 gives "-3.5".
        if ((((mEvent.getStartLocal() - mEvent.getStartUTC()) / 3600f) % 1) != 0) {
            float conunt = (mEvent.getStartLocal() - mEvent.getStartUTC()) / 3600f;
            if (conunt > 0) {
                off = " +" + DateFormat.TIME_FORMAT.format(
                        1000L * (mEvent.getStartLocal() - mEvent.getStartUTC()));
            } else {
                off = String.valueOf(((float) (mEvent.getStartLocal() - mEvent.getStartUTC()) / 3600));
            }
        } else {
            int conunt = (mEvent.getStartLocal() - mEvent.getStartUTC()) / 3600;
            if (conunt > 0) {
                off = " +" + conunt;
            } else {
                off = String.valueOf((mEvent.getStartLocal() - mEvent.getStartUTC()) / 3600);
            }
        }
        // A zero offset prints "0" and is rewritten so the label reads "UTC +0", like the other
        // positive values.
        if (off.equals("0")) {
            off = " +0";
        }
        mTvUTCStart.setText("UTC" + off);

        // Same offset rules as above, applied to the end time.
        if ((((mEvent.getEndLocal() - mEvent.getEndUTC()) / 3600f) % 1) != 0) {
            float conunt = (float) (mEvent.getEndLocal() - mEvent.getEndUTC()) / 3600f;
            if (conunt > 0) {
                off = " +" + DateFormat.TIME_FORMAT.format(
                        1000L * (mEvent.getEndLocal() - mEvent.getEndUTC()));
            } else {

                off = String.valueOf((float) (mEvent.getEndLocal() - mEvent.getEndUTC()) / 3600);
            }
        } else {
            int conunt = (mEvent.getEndLocal() - mEvent.getEndUTC()) / 3600;
            if (conunt > 0) {
                off = " +" + conunt;
            } else {
                off = String.valueOf((mEvent.getEndLocal() - mEvent.getEndUTC()) / 3600);
            }
        }
        if (off.equals("0")) {
            off = " +0";
        }

        mTvUTCEnd.setText("UTC" + off);


        // The day, date and month header all come from the single date and zone chosen above.
        mTvDay.setText(sdfDayOfWeek.format(date));
        mTvDate.setText(sdfDay.format(date));
        mTvMonth.setText(sdfYear.format(date));
        setUpAirFieldInfo();
        mTvDutyCode.setText(mEvent.getEventCode());
        // The label is fixed to "Transport" whatever the duty type.
        mTvDutyType.setText("Transport");
        llRoot.setBackgroundColor(mResource.getColor(R.color.list_item_duty_deadhead));
        lineFrom.setVisibility(View.VISIBLE);
        lineTo.setVisibility(View.VISIBLE);
        // The generic airfield text views are hidden; the deadhead views show the raw departure
        // and destination codes instead.
        tvFromAirfield.setVisibility(View.GONE);
        tvToAirfield.setVisibility(View.GONE);
        tvFromDeadHead.setVisibility(View.VISIBLE);
        tvToDeadHead.setVisibility(View.VISIBLE);
        tvFromDeadHead.setText(mEvent.getDeparture());
        tvToDeadHead.setText(mEvent.getDestination());

        tvFromTime.setTextColor(mResource.getColor(R.color.list_item_duty_deadhead));
        mTvDuration.setTextColor(mResource.getColor(R.color.list_item_duty_deadhead));
        tvToTime.setTextColor(mResource.getColor(R.color.list_item_duty_deadhead));
        tvFromLocal.setTextColor(mResource.getColor(R.color.list_item_duty_deadhead));
        tvToLocal.setTextColor(mResource.getColor(R.color.list_item_duty_deadhead));
        dotLine.setBackgroundColor(mResource.getColor(R.color.list_item_duty_deadhead));
        dotFrom.setImageResource(R.drawable.dot_from_deadhead);

        // The outer dot drawable follows the same light/dark display mode used to pick the layout.
        if (Utils.getDisplayMode(mActivity) == 1) {
            dotOutside.setImageResource(R.drawable.dot_from_outside_deadhead);
            dotOutsideTo.setImageResource(R.drawable.dot_from_outside_deadhead);
        } else {
            dotOutside.setImageResource(R.drawable.dot_from_outside_deadhead_dark);
            dotOutsideTo.setImageResource(R.drawable.dot_from_outside_deadhead_dark);
        }
        dotTo.setImageResource(R.drawable.dot_from_deadhead);

        // A -10 top margin pulls the centred duration text up, closer to the timeline.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, -10, 0, 0);
        layoutParams.gravity = Gravity.CENTER;
        mTvDuration.setLayoutParams(layoutParams);

        // With no crew, the list is hidden and "find crew" is offered only when the company flag
        // is "1".
        if (eventData.getListCrew().size() == 0) {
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
        } else {
            llCrew.setVisibility(View.VISIBLE);
            // With crew present, the reload control follows the same company flag.
            if (!TextUtils.isEmpty(mCom.getBuildCrews())) {
                if (mCom.getBuildCrews().equals("1")) {
                    llReloadBuildCrew.setVisibility(View.VISIBLE);
                } else {
                    llReloadBuildCrew.setVisibility(View.GONE);
                }
            } else {
                llReloadBuildCrew.setVisibility(View.GONE);
            }
            // This relies on initListMember having already created the adapter, which
            // onPostExecute ensures.
            mMemberAdapter.setList(eventData.getListCrew());

            // Members whose rank type is "9" or "990" are collected; entries with an empty type
            // are skipped. The first match's code becomes unknowCode and drives the help-code
            // prompt.
            List<CrewEventModel> strings = new ArrayList<>();
            for (int i = 0; i < eventData.getListCrew().size(); i++) {
                CrewEventModel crewEventModel = eventData.getListCrew().get(i);
                if (!TextUtils.isEmpty(crewEventModel.getRank().getType()))
                    if (crewEventModel.getRank().getType().equals("9") || crewEventModel.getRank().getType().equals("990")) {
                        strings.add(crewEventModel);
                    }
            }
            if (strings.size() > 0) {
                unknowCode = strings.get(0).getC_fc();
                llHelpCode.setVisibility(View.VISIBLE);
                tvHelpCode.setText(String.format(getResources().getString(R.string.help_unknow_code), unknowCode));

            } else {
                llHelpCode.setVisibility(View.GONE);
            }

        }

        // The chat entry is always hidden on this screen.
        llChat.setVisibility(View.GONE);
        setNoteContent();

        // Any exception in this block is printed, and the rest of the check-in/check-out setup is
        // skipped.
        try {

            Event dutyFDP = eventData.getDutyFDP();
            EventsDataAccess eventsDataAccess = new EventsDataAccess(getActivity());
            Event Before = eventData.getEventBefore();
            Event eventEnd = eventData.getEventEndInDuty();
            // The check-in row appears only when an FDP covers this event and the event before it
            // is itself an FDP. Otherwise it is made INVISIBLE, so it keeps its space.
            if (dutyFDP != null && Before.getDutyType() == DutyType.FDP) {
                llFDP.setVisibility(View.VISIBLE);
                final String strTimeUTCTo = dateFormatSavedTimeZone.format(new Date(dutyFDP.getStartUTC() * 1000L));
                mCal.setTime(DateUtils.convertDbDateTimeToUTCDate(dutyFDP.getStartLocal()));
                final String strTimeLocalFrousd = DateFormat.TIME_FORMAT.format(mCal.getTime());
                if(!isLocal) {
                    tvStart.setText(strTimeUTCTo);
                } else {
                    tvStart.setText(strTimeLocalFrousd);
                }
                // The local check-in time is always shown in brackets with an " LT" suffix, even
                // when it is also the main time.
                tvStartLocal.setText("(" + strTimeLocalFrousd + " LT)");
            } else {
                llFDP.setVisibility(View.INVISIBLE);
            }

             //check out
            if (dutyFDP != null && eventEnd != null) {
                // The check-out row appears only when this event is the last roster event within
                // the FDP window, so the duty ends with this deadhead.
                if (eventEnd.getEventID().equals(mEvent.getEventID())) {
                    llCheckOut.setVisibility(View.VISIBLE);
                    final String strTimeUTCTo = dateFormatSavedTimeZone.format(new Date(dutyFDP.getEndUTC() * 1000L));
                    mCal.setTime(DateUtils.convertDbDateTimeToUTCDate(dutyFDP.getEndLocal()));
                    final String strTimeLocalFrousd = DateFormat.TIME_FORMAT.format(mCal.getTime());
                    if(!isLocal) {
                        tvCheckOut.setText(strTimeUTCTo);
                    } else {
                        tvCheckOut.setText(strTimeLocalFrousd);
                    }
                    tvCheckOutLocal.setText("(" + strTimeLocalFrousd + " LT)");
                } else {
                    llCheckOut.setVisibility(View.GONE);
                }
            } else {
                llCheckOut.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Starts the adapter with an empty list and the company list from EventData; displayEventInfo
     * fills it later. Nested scrolling is turned off so the list scrolls with its parent.
     */
    private void initListMember(EventData eventData) {
        mLayoutManager = new LinearLayoutManager(getContext());
        mListMember = new ArrayList<>();
        mRecyclerMember.setLayoutManager(mLayoutManager);
        mMemberAdapter = new CrewMemberAdapter(
                getContext(),
                mListMember,
                eventData.getmCrewListCompany(),
                null
        );
        mRecyclerMember.setAdapter(mMemberAdapter);
        mRecyclerMember.setNestedScrollingEnabled(false);
    }

    /**
     * Tints icons and lines by duty type; any type other than FLIGHT or DEADHEAD keeps the
     * layout's default colours.
     */
    private void setUpLayout() {
        int dutyType = mEvent.getDutyType();
        switch (dutyType) {
            case DutyType.FLIGHT:
                setIconColor(mResource.getColor(R.color.list_item_duty_flight));
                setLineColor(mResource.getColor(R.color.list_item_duty_flight));
                break;
            case DutyType.DEADHEAD:
                setIconColor(mResource.getColor(R.color.list_item_duty_deadhead));
                setLineColor(mResource.getColor(R.color.list_item_duty_deadhead));
                break;
        }
    }

    private void setIconColor(int color) {
        for (AppCompatImageView imv : mListIcon) {
            imv.setColorFilter(color);
        }
    }

    private void setLineColor(int color) {
        for (View line : mListLine) {
            line.setBackgroundColor(color);
        }
    }

    /**
     * Returns the digits of the string only when it ends in a digit. For example, "DH1234" gives
     * "1234", while "AB12C", empty or null gives "".
     */
    private String getInboundFlight(String strDeadhead) {
        if (!TextUtils.isEmpty(strDeadhead)) {
            char strLast = strDeadhead.charAt(strDeadhead.length() - 1);
            if (Character.isDigit(strLast)) {
                return getNumberOfString(strDeadhead);
            }
        }
        return "";
    }

    /**
     * Concatenates every digit in order and drops the rest, so "A1B2" gives "12".
     */
    private String getNumberOfString(String str) {
        String number = "";
        for (int i = 0; i < str.length(); i++) {
            if (Character.isDigit(str.charAt(i))) {
                number += str.charAt(i);
            }
        }
        return number;
    }

    /**
     * Looks up both airfields by code. It shows "IATA - ICAO" when an IATA code exists and the raw
     * event code otherwise, plus the name and the country resolved from the airfield's country
     * code.
     */
    private void setUpAirFieldInfo() {


        CountryGeoDataAccess geoDataAccess1 = new CountryGeoDataAccess(mActivity);
        AirfieldDataAccess dataAccess = new AirfieldDataAccess(mActivity);
        Airfield airFrom1 = dataAccess.getAirfieldByIcaoIata(mEvent.getDeparture(), mActivity, companyVerified);
        if (airFrom1.getAFIATA() == null) {
            tvCodeStart.setText(mEvent.getDeparture());
        } else {
            tvCodeStart.setText(airFrom1.getAFIATA() + " - " + airFrom1.getAFICAO());
        }
        tvNaltionalStart.setText(airFrom1.getAFName());
        tvCountryStart.setText(geoDataAccess1.getCountryByCode(String.valueOf(airFrom1.getAFCountry())));

        Airfield airTo1 = dataAccess.getAirfieldByIcaoIata(mEvent.getDestination(), mActivity, companyVerified);
        tvCodeEnd.setText(airTo1.getAFIATA() + " - " + airTo1.getAFICAO());
        tvNaltionalEnd.setText(airTo1.getAFName());
        if (airTo1.getAFIATA() == null) {
            tvCodeEnd.setText(mEvent.getDestination());
        } else tvCodeEnd.setText(airTo1.getAFIATA() + " - " + airTo1.getAFICAO());
        tvCountryEnd.setText(geoDataAccess1.getCountryByCode(String.valueOf(airTo1.getAFCountry())));

    }

    /**
     * Checks run in order: network, then licence (an expired licence opens ChatCheckActivity with
     * a flag), then airline verification; only then is the event's chat group opened.
     */
    @OnClick(R.id.ll_chat)
    void clickChatgroup() {
        if (!NetworkUtils.isHavingNetwork(mActivity)) {
            Toast.makeText(mActivity, getString(R.string.dialog_no_internet_content), Toast.LENGTH_SHORT).show();
            return;
        }
        boolean isAuthenticated = StorageUtils.getBooleanFromSharedPref(getActivity(), "pref_verified_airline", false);
        if (!Utils.checkLicenseDay(getActivity())) {
            Intent intent1 = new Intent(getActivity(), ChatCheckActivity.class);
            intent1.putExtra("liecnese_expired", true);
            startActivity(intent1);
        } else {
            if (!isAuthenticated) {
                alertDialog.createDialog(R.string.error, R.string.chat_not_verified_user).show();
            } else {
                QuickBloxUtil.beginChatGroup(getActivity(), mEvent.getEventID(), "");

            }
        }

    }

    /**
     * Delegates to the host activity's back handling.
     */
    @OnClick(R.id.ll_back)
    void clickBack() {
        mActivity.onBackPressed();
    }

    /**
     * Opens the code-submission screen prefilled with this event's code.
     */
    @OnClick(R.id.llUknownCode)
    void unknownCodeClick() {
        Intent intent = new Intent(getActivity(), SubmitCodeActivity.class);
        intent.putExtra("new roster code", mEvent.getEventCode());
        startActivity(intent);
    }

    /**
     * Passes unknowCode, which displayEventInfo sets only when a rank-9/990 member exists.
     */
    @OnClick(R.id.ll_help_code)
    void clickHelpCode() {
        Intent intent = new Intent(mActivity, RankCodeSubmitActivity.class);
        intent.putExtra(".activities.RankCodeSubmitActivity.RANKCODE", unknowCode);
        startActivity(intent);
    }

    /**
     * The briefing opens only when both airfields have an ICAO code. If both are missing, one
     * dialog names both; otherwise the first missing one, departure before destination, is
     * reported. Confirming a dialog starts an email whose subject repeats the dialog title.
     */
    @OnClick(R.id.ll_help)
    void clickFlightBriefing() {

        AirfieldDataAccess airfieldDataAccess = new AirfieldDataAccess(mActivity);
        final Airfield airFrom = airfieldDataAccess.getAirfieldByIcaoIata(mEvent.getDeparture(), mActivity, companyVerified);
        final Airfield airTo = new AirfieldDataAccess(mActivity).getAirfieldByIcaoIata(mEvent.getDestination(), mActivity, companyVerified);
        if (TextUtils.isEmpty(airTo.getAFICAO()) && TextUtils.isEmpty(airFrom.getAFICAO())) {
            alertDialog.createConfirmDialog(String.format(getResources().getString(R.string.title_missing_all_airfield), mEvent.getDeparture(), mEvent.getDestination()),
                    R.string.missing_airfield, R.string.ok, R.string.cancel, (d, id) -> {
                        String email_address = "support@airfield-help.example";
                        Intent email = new Intent(Intent.ACTION_SEND_MULTIPLE);
                        email.setType("message/rfc822");
                        email.putExtra(Intent.EXTRA_EMAIL, new String[]{email_address});
                        email.putExtra(Intent.EXTRA_SUBJECT, String.format(getResources().getString(R.string.title_missing_all_airfield), mEvent.getDeparture(), mEvent.getDestination()));

                        // Checking resolveActivity first avoids starting an intent no app can
                        // handle; if none can, a toast is shown instead.
                        if (email.resolveActivity(mActivity.getPackageManager()) != null) {
                            startActivity(email);
                        } else {
                            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.chooser_email_client), Toast.LENGTH_SHORT).show();
                        }
                    }).show();

        } else if (TextUtils.isEmpty(airFrom.getAFICAO())) {
            alertDialog.createConfirmDialog(String.format(getResources().getString(R.string.title_missing_airfield), mEvent.getDeparture()),
                    R.string.missing_airfield, R.string.ok, R.string.cancel, (d, id) -> {
                        String email_address = "support@airfield-help.example";
                        Intent email = new Intent(Intent.ACTION_SEND_MULTIPLE);
                        email.setType("message/rfc822");
                        email.putExtra(Intent.EXTRA_EMAIL, new String[]{email_address});
                        email.putExtra(Intent.EXTRA_SUBJECT, String.format(getResources().getString(R.string.title_missing_airfield), mEvent.getDeparture()));
                        if (email.resolveActivity(mActivity.getPackageManager()) != null) {
                            startActivity(email);
                        } else {
                            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.chooser_email_client), Toast.LENGTH_SHORT).show();
                        }
                    }).show();

        } else if (TextUtils.isEmpty(airTo.getAFICAO())) {
            alertDialog.createConfirmDialog(String.format(getResources().getString(R.string.title_missing_airfield), mEvent.getDestination()),
                    R.string.missing_airfield, R.string.ok, R.string.cancel, (d, id) -> {
                        String email_address = "support@airfield-help.example";
                        Intent email = new Intent(Intent.ACTION_SEND_MULTIPLE);
                        email.setType("message/rfc822");
                        email.putExtra(Intent.EXTRA_EMAIL, new String[]{email_address});
                        email.putExtra(Intent.EXTRA_SUBJECT, String.format(getResources().getString(R.string.title_missing_airfield), mEvent.getDestination()));
                        if (email.resolveActivity(mActivity.getPackageManager()) != null) {
                            startActivity(email);
                        } else {
                            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.chooser_email_client), Toast.LENGTH_SHORT).show();
                        }
                    }).show();
        } else {
            // Departure code, destination code and event distance are passed under the keys the
            // briefing screen reads.
            Intent intent = new Intent(mActivity, FlightBriefingActivity.class);
            Bundle extras = new Bundle();
            extras.putString("roster.airfieldgooglemapactivity.key.AIRFIELD_FROM_CODE", mEvent.getDeparture());
            extras.putString("roster.airfieldgooglemapactivity.key.AIRFIELD_TO_CODE", mEvent.getDestination());
            extras.putInt("roster.airfieldgooglemapactivity.key.DISTANCE", mEvent.getDistance());
            intent.putExtras(extras);
            startActivity(intent);
        }

    }

    /**
     * Opens the picture-of-the-week screen with its MOVE extra set to "1".
     */
    @OnClick(R.id.ll_instagram)
    void clickInsta() {
        startActivity(new Intent(getActivity(), PictureWeekActivity.class).putExtra("roster.pictureweekactivity.key.MOVE", "1"));
    }

    /**
     * Passes the local start time as "HHmm"; for example, a local start of 07:45 gives "0745".
     */
    @OnClick(R.id.ll_pick_up)
    void pickupClick() {
        SimpleDateFormat sdfUTCTimetable = new SimpleDateFormat("HHmm");
        // The local time is stored as if it were UTC, so it is formatted in UTC.
        sdfUTCTimetable.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = new Date(mEvent.getStartLocal() * 1000L);
        PickUpNewActivity.startFlightMode(getContext(), sdfUTCTimetable.format(date));
    }

    /**
     * If the departure airfield has no ICAO code, it offers a support email; otherwise it opens
     * airfield info with the code and the event's UTC start.
     */
    @OnClick(R.id.ll_airfield_from)
    void clickAirfieldFrom() {
        AirfieldDataAccess afDataAccess = new AirfieldDataAccess(mActivity);
        airfield = afDataAccess.getAirfieldByIcaoIata(mEvent.getDeparture(), mActivity, companyVerified);
        if (TextUtils.isEmpty(airfield.getAFICAO())) {
            alertDialog.createConfirmDialog(String.format(getResources().getString(R.string.title_missing_airfield), mEvent.getDeparture()),
                    R.string.missing_airfield, R.string.ok, R.string.cancel, (d, id) -> {
                        String email_address = "support@airfield-help.example";
                        Intent email = new Intent(Intent.ACTION_SEND_MULTIPLE);
                        email.setType("message/rfc822");
                        email.putExtra(Intent.EXTRA_EMAIL, new String[]{email_address});
                        email.putExtra(Intent.EXTRA_SUBJECT, String.format(getResources().getString(R.string.title_missing_airfield), mEvent.getDeparture()));
                        if (email.resolveActivity(mActivity.getPackageManager()) != null) {
                            startActivity(email);
                        } else {
                            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.chooser_email_client), Toast.LENGTH_SHORT).show();
                        }
                    }).show();
        } else {
            Intent intent = new Intent(mActivity, AirfieldInfoActivity.class);
            intent.putExtra("KeyAirfieldCode", mEvent.getDeparture());
            intent.putExtra("KeyStartUtc", mEvent.getStartUTC());
            startActivity(intent);
        }


    }

    /**
     * Same flow as clickAirfieldFrom, applied to the destination airfield.
     */
    @OnClick(R.id.ll_airfield_to)
    void clickAirfieldTo() {
        AirfieldDataAccess afDataAccess = new AirfieldDataAccess(mActivity);
        airfield = afDataAccess.getAirfieldByIcaoIata(mEvent.getDestination(), mActivity, companyVerified);
        if (TextUtils.isEmpty(airfield.getAFICAO())) {
            alertDialog.createConfirmDialog(String.format(getResources().getString(R.string.title_missing_airfield), mEvent.getDestination()),
                    R.string.missing_airfield, R.string.ok, R.string.cancel, (d, id) -> {
                        String email_address = "support@airfield-help.example";
                        Intent email = new Intent(Intent.ACTION_SEND_MULTIPLE);
                        email.setType("message/rfc822");
                        email.putExtra(Intent.EXTRA_EMAIL, new String[]{email_address});
                        email.putExtra(Intent.EXTRA_SUBJECT, String.format(getResources().getString(R.string.title_missing_airfield), mEvent.getDestination()));
                        if (email.resolveActivity(mActivity.getPackageManager()) != null) {
                            startActivity(email);
                        } else {
                            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.chooser_email_client), Toast.LENGTH_SHORT).show();
                        }
                    }).show();
        } else {
            Intent intent = new Intent(mActivity, AirfieldInfoActivity.class);
            intent.putExtra("KeyAirfieldCode", mEvent.getDestination());
            intent.putExtra("KeyStartUtc", mEvent.getStartUTC());
            startActivity(intent);
        }
    }

    /**
     * Records the last visibility hint, so onActivityCreated can start loading if the fragment
     * became visible before its view existed.
     */
    private boolean isViewShown;

    /**
     * Each time the fragment becomes visible with a view, a new load task runs, so the screen
     * reloads on every return to this page.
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

    /**
     * Covers the case where the visibility hint arrived before the view was ready.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isViewShown) {
            new LoadEventInfoTask().execute();
        }
    }

    /**
     * Reads storage off the main thread into an EventData and applies it to the views on the main
     * thread.
     */
    private class LoadEventInfoTask extends AsyncTask<Void, Void, EventData> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected EventData doInBackground(Void... params) {
            EventData eventData = new EventData();

            // The time delta is stored only when the activity returns exactly two strings: the
            // addition first, then the offset.
            List<String> strings = mActivity.calculateTimeDelta(mEvent);
            if (strings != null && strings.size() == 2) {
                eventData.setTimeAddition(strings.get(0));
                eventData.setOffSet(strings.get(1));
            }

            AirfieldDataAccess afDataAccess = new AirfieldDataAccess(mActivity);

            eventData.setFromCity(afDataAccess.getCityFromAirfield(mEvent.getDeparture()));
            eventData.setToCity(afDataAccess.getCityFromAirfield(mEvent.getDestination()));
            eventData.setListCrew(CrewUtils.getListCrew(mEvent.getCrew(), mActivity));

            // Finds the FDP covering this event's window and the event just before this one. The
            // "event before" and "end of duty" are recorded only when an FDP exists, and the last
            // roster event inside the FDP window is taken as the one ending the duty.
            Event dutyFDP = new EventsDataAccess(getActivity()).getDutyFDP(mEvent.getStartUTC(), mEvent.getEndUTC());
            Event Before = eventsDataAccess.getEventBefore(mEvent.getStartUTC(), mEvent.getEventID());
            if (dutyFDP != null) {
                List<Event> list = eventsDataAccess.getRosterShareOwnerEvents(dutyFDP.getStartUTC(), dutyFDP.getEndUTC());
                eventData.setDutyFDP(dutyFDP);
                eventData.setEventBefore(Before);
                if (list.size() > 0) {
                    eventData.setEventEndInDuty(list.get(list.size() - 1));
                }
            }

            FileCrewDataAccess fileCrewDataAccess = new FileCrewDataAccess(mActivity);
            // If the origin companies cannot be read, the error is printed and the list is left
            // unset on EventData.
            try {
                eventData.setmCrewListCompany(fileCrewDataAccess.getOriginCompanies());
            } catch (IOException e) {
                e.printStackTrace();
            }
            return eventData;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(EventData eventData) {
            // The fragment may have been detached while the task ran, so views are touched only
            // when it is still added. The adapter is created before displayEventInfo uses it.
            if (isAdded()) {
                initListMember(eventData);
                displayEventInfo(eventData);
            }
        }

    }

    /**
     * Refreshes crew for the event id from the network. When hiding is on ("0"), it stops the
     * spinner, shows a message and sends no request. Otherwise it shows the "Searching" toast and
     * calls the service with the stored asset token.
     */
    private void getBuildCrewList(final String _id) {
        if (isHideName.equals("0")) {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            Toast.makeText(mActivity, "Not available when hiding yourself", Toast.LENGTH_SHORT).show();

            return;
        }
        toast.show();
        MccNetWorkingService mccNetWorkingService = APIManager.createServiceCompany(
                MccNetWorkingService.class, StorageUtils.getStringFromSharedPref(mActivity, "pref_asset_token"), "");
        mccNetWorkingService.getCrewList(_id, new Callback<JsonElement>() {
            @Override
            public void success(JsonElement jsonElement, Response response) {
                if (toast != null)
                    toast.cancel();
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                String jsonString = Utils.convertCrewString(jsonElement);
                // The returned crew JSON is saved for this event id before the list on screen is
                // updated.
                eventsDataAccess.updateCrewList(jsonString, _id);
                // A non-empty result shows the list and reload control and hides "find crew"; an
                // empty one does the reverse and shows a message.
                if (CrewUtils.getBuildCrewList(jsonObject).size() > 0) {
                    llFindCrew.setVisibility(View.GONE);
                    llCrew.setVisibility(View.VISIBLE);
                    llReloadBuildCrew.setVisibility(View.VISIBLE);
                    mMemberAdapter.setList(CrewUtils.getBuildCrewList(jsonObject));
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
                // The failure message depends on connectivity: "not found" when online, "offline"
                // otherwise.
                if (NetworkUtils.isHavingNetwork(mActivity)) {
                    Toast.makeText(mActivity, "No other Crew is found", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mActivity, "Cannot reload Crew offline", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
