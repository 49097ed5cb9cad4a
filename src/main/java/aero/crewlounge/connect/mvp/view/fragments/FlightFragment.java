/*
 * Shows one flight or flight-duty-period event taken from a serialized Event argument, and loads
 * the database-derived extras in a background task before filling the views. init reads the
 * display preferences and tints the page. When the page becomes visible, through
 * setUserVisibleHint or onActivityCreated, LoadEventInfoTask gathers the crew, airfield cities,
 * the enclosing FDP and the last event of that duty into an EventData. Its onPostExecute then
 * builds the crew adapter and calls displayEventInfo. Times are epoch seconds, and local
 * wall-clock times are encoded as if they were UTC: a UTC Calendar and the shared TIME_FORMAT turn
 * those back into clock text, while the chosen zone drives the large times. Click handlers open
 * related screens keyed by the event's code, airfields or ID, and pull-to-refresh fetches the crew
 * over the network and stores it back on the event.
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

/**
 * Detail page of a flight (duty type 1) or a flight duty period (type 7) in EventInfoActivity's
 * pager: departure and arrival times in the chosen zone and local time, the duty's check-in and
 * check-out, both airfields, the crew with the group chat, and the links to the flight briefing,
 * the pick-up calculator and the picture of the week. It follows DeadHeadFragment, which shows
 * the same for a deadhead.
 */
public class FlightFragment extends BaseFragment {

    /**
     * One UTC Calendar reused by localTimeText, mainTimeText and showCheckInOut; every caller sets
     * its time immediately before reading it, so no value carries over between calls.
     */
    private final Calendar mCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    @BindView(R.id.ll_chat)
    LinearLayout llChat;
    @BindView(R.id.ll_find_crew)
    LinearLayout llFindCrew;
    @BindView(R.id.ll_from)
    LinearLayout llFrom;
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
    @BindView(R.id.tv_from_local)
    TextView tvFromLocal;
    @BindView(R.id.tv_to_time)
    TextView tvToTime;
    @BindView(R.id.tv_to_airfield)
    TextView tvToAirfield;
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
    private EventInfoActivity mActivity;
    /**
     * Icons and divider lines kept in arrays so init can tint them all with the flight colour in
     * one loop each.
     */
    private AppCompatImageView[] mListIcon;
    private View[] mListLine;
    private CrewMemberAdapter mMemberAdapter;
    private Event mEvent;
    private AlertDialog alertDialog;
    private Resources mResource;
    private AirlineCompany mCom;
    private Toast toast;
    private EventsDataAccess eventsDataAccess;
    /**
     * First meaningless crew code found by showHelpCode; clickHelpCode sends it on, and it is
     * reset to null on every scan.
     */
    private String unknowCode;
    /**
     * Formats the large times as "HH:mm" in the zone chosen in the preferences; built once in
     * init.
     */
    private SimpleDateFormat dateFormatSavedTimeZone;
    /**
     * Zone from the saved preference; an ID the platform does not recognise yields GMT, so the
     * formatter and header date still render.
     */
    private TimeZone timeZone;
    private String companyVerified;
    /**
     * Search-visibility preference read in init; getBuildCrewList refuses to run while it is "0".
     */
    private String isHideName;
    /**
     * True when the large times should show the airfield's local time instead of the chosen zone.
     */
    private boolean isLocal;
    /**
     * Remembers the last visibility hint, so onActivityCreated can start loading for a page that
     * became visible before its view existed.
     */
    private boolean isViewShown;

    public FlightFragment() {
        // Required empty public constructor.
    }

    public static FlightFragment newInstance() {
        return new FlightFragment();
    }

    @Override
    protected void onCreateFragment(View v) {
        if (getArguments() != null) {
            // The event comes from the arguments under this key; without arguments an empty Event
            // is used, so later getters read defaults instead of failing on null.
            mEvent = (Event) getArguments().getSerializable("EventInfo.key_event");
        } else {
            mEvent = new Event();
        }
    }

    @Override
    protected int getContentResId() {
        // Display mode 1 selects the light layout; any other value selects the dark one.
        return Utils.getDisplayMode(getActivity()) == 1 ? R.layout.flight_fragment : R.layout.flight_fragment_dark;
    }

    @Override
    protected void init() {
        mActivity = (EventInfoActivity) getActivity();
        mResource = mActivity.getResources();
        mToolbar.setBackgroundColor(mResource.getColor(R.color.list_item_duty_flight));
        // Top padding equal to the status bar height keeps the toolbar content below the status
        // bar.
        mToolbar.setPadding(0, mActivity.getStatusBarHeight(), 0, 0);
        alertDialog = new AlertDialog(mActivity);

        final String tzTime = StorageUtils.getStringFromSharedPref(mActivity, "pref_display_hours_in_timezone", "UTC");
        timeZone = TimeZone.getTimeZone(tzTime);
        int value = StorageUtils.getIntFromSharedPref(mActivity, "pref_company_int", -1);
        // A missing company (no saved ID gives -1) leaves mCom null, which isBuildCrews treats as
        // a company that does not build crews.
        mCom = new CompanyDataAccess(mActivity).getCompanyById(value);
        // Created once and kept so both network callbacks in getBuildCrewList can cancel it when
        // the answer arrives.
        toast = Toast.makeText(mActivity, "Searching Crew Members...", Toast.LENGTH_SHORT);
        // The selected airline code is passed to every airfield lookup in this page.
        companyVerified = StorageUtils.getStringFromSharedPref(mActivity, "pref_icao_selected", "");
        isHideName = StorageUtils.getStringFromSharedPref(mActivity, "pref_hiden_search", "1");
        isLocal = StorageUtils.getBooleanFromSharedPref(mActivity, "pref_select_airfield_local_time", false);
        eventsDataAccess = new EventsDataAccess(mActivity);
        dateFormatSavedTimeZone = new SimpleDateFormat(getString(R.string.HH_MM));
        // The formatter is tied to the saved zone here, so mainTimeText needs no zone handling of
        // its own.
        dateFormatSavedTimeZone.setTimeZone(timeZone);
        mListIcon = new AppCompatImageView[]{imgChat, imgCrew, imgInfo, imgInstagram, imgNote};
        mListLine = new View[]{lineChat, lineCrew, lineInfo, lineNote, lineInstagram};
        for (AppCompatImageView imv : mListIcon) {
            imv.setColorFilter(mResource.getColor(R.color.list_item_duty_flight));
        }
        for (View line : mListLine) {
            line.setBackgroundColor(mResource.getColor(R.color.list_item_duty_flight));
        }

        // The unknown-code prompt appears when there is no description, or when the description
        // only repeats the code.
        if (!TextUtils.isEmpty(mEvent.getEventDescription()) && !mEvent.getEventDescription().equals(mEvent.getEventCode())) {
            llUnknownCode.setVisibility(View.GONE);
        } else {
            llUnknownCode.setVisibility(View.VISIBLE);
            tvUnknownCodeName.setText(String.format(getString(R.string.submit_code_unknown_code), mEvent.getEventCode()));
        }

        // Pull-to-refresh of the crew list only for companies that build crews ("1").
        swipeRefreshLayout.setEnabled(isBuildCrews());
        // A pull re-fetches the crew of this event from the server; it never fires unless
        // isBuildCrews enabled the layout above.
        swipeRefreshLayout.setOnRefreshListener(() -> getBuildCrewList(mEvent.getEventID()));
    }

    private boolean isBuildCrews() {
        // The constant sits on the left of equals, so a null build-crews value gives false instead
        // of throwing.
        return mCom != null && "1".equals(mCom.getBuildCrews());
    }

    private void setNoteContent() {
        // TextUtils.isEmpty covers both null and "" notes, so either hides the notes block.
        if (!TextUtils.isEmpty(mEvent.getNotes())) {
            llNotes.setVisibility(View.VISIBLE);
            tvNotes.setText(mEvent.getNotes());
        } else {
            llNotes.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the label of the first stored zone whose name contains the saved preference; the text
     * is left as it was when nothing matches.
     */
    private void bindSavedValueTimeZone() {
        final String tzDefault = StorageUtils.getStringFromSharedPref(mActivity, "pref_display_hours_in_timezone", "UTC");
        // Keyed by the zone name, so duplicate names from the table collapse into one entry.
        HashMap<String, String> zones = new HashMap<>();
        for (MccTimeZone tz : new TimeZoneDataAccess(mActivity).getAllTimeZone()) {
            if (!TextUtils.isEmpty(tz.getTimeZone())) {
                zones.put(tz.getTimeZone(), tz.getTimeZone() + " timezone");
            }
        }
        for (String key : zones.keySet()) {
            // A substring test: a saved "UTC" matches any stored name containing "UTC", and when
            // several keys match, the first one reached in the map's iteration wins.
            if (key.contains(tzDefault)) {
                tvTimeZone.setText(zones.get(key));
                break;
            }
        }
    }

    /**
     * Seconds as "h:mm": 5400 gives "1:30".
     */
    private String convertSecondToHourDuration(int totalTime) {
        // Integer division drops leftover seconds: 3725 seconds gives 1 hour and 62 minutes' worth
        // of remainder, shown as "1:02".
        int hours = totalTime / 3600;
        int minutes = (totalTime % 3600) / 60;
        return hours + ":" + String.format("%02d", minutes);
    }

    /**
     * The local/UTC difference in seconds as " +2", "-5", " +05:30" or "-3.5", with zero as " +0",
     * written like the other duty pages.
     */
    private String formatOffset(int localSeconds, int utcSeconds) {
        // Local minus UTC, so zones east of UTC are positive; for example 7200 means local is two
        // hours ahead.
        int diff = localSeconds - utcSeconds;
        String off;
        // A non-zero remainder after dividing by 3600 marks a part-hour offset: 19800 gives 5.5,
        // so the remainder is 0.5 and the hour-and-minute form is used.
        if (((diff / 3600f) % 1) != 0) {
            if (diff > 0) {
                off = " +" + DateFormat.TIME_FORMAT.format(1000L * diff);
            } else {
                off = String.valueOf(diff / 3600f);
            }
        } else if (diff > 0) {
            off = " +" + diff / 3600;
        } else {
            off = String.valueOf(diff / 3600);
        }
        // A zero difference reaches the last branch as "0", and this turns it into " +0"; negative
        // whole hours keep the sign from String.valueOf, for example -18000 gives "-5".
        return off.equals("0") ? " +0" : off;
    }

    /**
     * "(hh:mm LT)" style local time of a stored local-seconds value, with the weekday added when
     * the local day differs from the UTC day.
     */
    private String localTimeText(int utcSeconds, int localSeconds) {
        // The local seconds are read as a UTC instant, and mCal is in UTC, so the formatted clock
        // equals the stored wall-clock time.
        mCal.setTime(DateUtils.convertDbDateTimeToUTCDate(localSeconds));
        String local = String.format(mResource.getString(R.string.activity_event_info_local), DateFormat.TIME_FORMAT.format(mCal.getTime()));
        // When the local time falls on a different weekday from the UTC time, the weekday is
        // appended, for example a late UTC departure that is already the next morning locally.
        return Utils.compareDayOfWeek(utcSeconds, localSeconds)
                ? local
                : local + " / " + DateFormat.DAY_OF_WEEK_FORMAT.format(mCal.getTime());
    }

    /**
     * The time shown in large: in the chosen zone, or the airfield's local time in airfield-local
     * mode.
     */
    private String mainTimeText(int utcSeconds, int localSeconds) {
        if (!isLocal) {
            // Seconds are multiplied by a long literal so the product does not overflow int:
            // 1,700,000,000 seconds times 1000 is far beyond the int range.
            return dateFormatSavedTimeZone.format(new Date(utcSeconds * 1000L));
        }
        // Airfield-local mode ignores the chosen zone and formats the stored local wall-clock time
        // through the UTC calendar.
        mCal.setTime(DateUtils.convertDbDateTimeToUTCDate(localSeconds));
        return DateFormat.TIME_FORMAT.format(mCal.getTime());
    }

    /**
     * Fills every view from the event and the data loaded in the background; initListMember must
     * have run first.
     */
    private void displayEventInfo(EventData eventData) {
        int flightColor = mResource.getColor(R.color.list_item_duty_flight);
        // The local wall-clock times are stored as if they were UTC, so the shared formatter must
        // stay in UTC for them to come out right.
        DateFormat.TIME_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The zone caption names the chosen zone, or the fixed airfield-time label in local mode.
        if (!isLocal) {
            bindSavedValueTimeZone();
        } else {
            tvTimeZone.setText(mResource.getString(R.string.airfield_timezone));
        }

        // The total time is in seconds, for example 9000 shows as "2:30".
        mTvDuration.setText(convertSecondToHourDuration(mEvent.getTotalTime()));
        // A start time of 0 means the event has no start, so the departure row is hidden.
        if (mEvent.getStartUTC() == 0) {
            llFrom.setVisibility(View.GONE);
        } else {
            tvFromTime.setText(mainTimeText(mEvent.getStartUTC(), mEvent.getStartLocal()));
            tvFromLocal.setText(localTimeText(mEvent.getStartUTC(), mEvent.getStartLocal()));
        }
        // An end of 0 leaves the arrival texts as the layout set them, while a start of 0 hides
        // the whole departure row.
        if (mEvent.getEndUTC() > 0) {
            tvToTime.setText(mainTimeText(mEvent.getEndUTC(), mEvent.getEndLocal()));
            tvToLocal.setText(localTimeText(mEvent.getEndUTC(), mEvent.getEndLocal()));
        }
        // Each end of the flight gets its own offset, so a departure at UTC+1 and an arrival at
        // UTC-5 show " +1" and "-5".
        mTvUTCStart.setText("UTC" + formatOffset(mEvent.getStartLocal(), mEvent.getStartUTC()));
        mTvUTCEnd.setText("UTC" + formatOffset(mEvent.getEndLocal(), mEvent.getEndUTC()));

        // The header date follows the chosen zone, or the local day in airfield-local mode.
        SimpleDateFormat sdfDayOfWeek = new SimpleDateFormat("EEE", Locale.ENGLISH);
        SimpleDateFormat sdfDay = new SimpleDateFormat("d", Locale.ENGLISH);
        // A clone is used so that setting the zone below does not change the shared
        // FULL_MONTH_FORMAT used elsewhere.
        SimpleDateFormat sdfYear = (SimpleDateFormat) DateFormat.FULL_MONTH_FORMAT.clone();
        // In local mode the start-local seconds are converted with the chosen zone, so the header
        // follows the local day.
        Date date = DateUtils.convertDbDateTimeToDate(isLocal ? mEvent.getStartLocal() : mEvent.getStartUTC(), timeZone);
        sdfDayOfWeek.setTimeZone(timeZone);
        sdfDay.setTimeZone(timeZone);
        sdfYear.setTimeZone(timeZone);
        mTvDay.setText(sdfDayOfWeek.format(date));
        mTvDate.setText(sdfDay.format(date));
        mTvMonth.setText(sdfYear.format(date));

        setUpAirFieldInfo();
        mTvDutyCode.setText(mEvent.getEventCode());
        // Only the FDP duty type gets the "Flight Duty" label; every other type, including a
        // flight, reads "Flight".
        mTvDutyType.setText(mEvent.getDutyType() == DutyType.FDP ? "Flight Duty" : "Flight");
        llRoot.setBackgroundColor(flightColor);
        tvFromAirfield.setText(mEvent.getDeparture());
        tvToAirfield.setText(mEvent.getDestination());
        tvFromTime.setTextColor(flightColor);
        mTvDuration.setTextColor(flightColor);
        tvToTime.setTextColor(flightColor);
        tvFromLocal.setTextColor(flightColor);
        tvToLocal.setTextColor(flightColor);
        dotLine.setBackgroundColor(flightColor);
        dotFrom.setColorFilter(flightColor);
        dotTo.setColorFilter(flightColor);

        // Crew and chat appear only when the flight has crew; otherwise the search entry is
        // offered to companies that build crews.
        if (eventData.getListCrew() == null || eventData.getListCrew().size() == 0) {
            llCrew.setVisibility(View.GONE);
            llChat.setVisibility(View.GONE);
            llFindCrew.setVisibility(isBuildCrews() ? View.VISIBLE : View.GONE);
            llHelpCode.setVisibility(View.GONE);
        } else {
            llCrew.setVisibility(View.VISIBLE);
            llChat.setVisibility(View.VISIBLE);
            llFindCrew.setVisibility(View.GONE);
            llReloadBuildCrew.setVisibility(isBuildCrews() ? View.VISIBLE : View.GONE);
            // The list from the background task replaces the adapter's empty list, and the
            // help-code row is then decided from the same crew.
            mMemberAdapter.setList(eventData.getListCrew());
            showHelpCode(eventData.getListCrew());
        }
        setNoteContent();
        showCheckInOut(eventData);
    }

    /**
     * Crew whose rank type is "9" or "990" have a code without meaning; the first one's code is
     * offered for explanation.
     */
    private void showHelpCode(List<CrewEventModel> crew) {
        // Reset first, so a code found in an earlier crew list cannot remain after a refresh that
        // has none.
        unknowCode = null;
        for (CrewEventModel model : crew) {
            // Crew without a rank are skipped; only the first match is kept because the loop
            // breaks on it.
            if (model.getRank() != null && ("9".equals(model.getRank().getType()) || "990".equals(model.getRank().getType()))) {
                unknowCode = model.getC_fc();
                break;
            }
        }
        if (unknowCode != null) {
            llHelpCode.setVisibility(View.VISIBLE);
            tvHelpCode.setText(String.format(getResources().getString(R.string.help_unknow_code), unknowCode));
        } else {
            llHelpCode.setVisibility(View.GONE);
        }
    }

    /**
     * Check-in shows on the first flight of the duty (the event list marks it, or the event before
     * is the FDP); check-out on the last one.
     */
    private void showCheckInOut(EventData eventData) {
        Event dutyFDP = eventData.getDutyFDP();
        Event before = eventData.getEventBefore();
        Event eventEnd = eventData.getEventEndInDuty();
        // Either the event itself carries the duty-start mark, or the event just before it is the
        // FDP record, which makes this the duty's first leg.
        boolean first = mEvent.isDutyStart() || (before != null && before.getDutyType() == DutyType.FDP);
        // Without an FDP around the flight no check-in is shown, whatever the first-leg test says.
        if (dutyFDP != null && first) {
            llFDP.setVisibility(View.VISIBLE);
            tvStart.setText(mainTimeText(dutyFDP.getStartUTC(), dutyFDP.getStartLocal()));
            // The check-in and check-out labels use the FDP's own local seconds, formatted by
            // TIME_FORMAT, which displayEventInfo has already set to UTC.
            mCal.setTime(DateUtils.convertDbDateTimeToUTCDate(dutyFDP.getStartLocal()));
            tvStartLocal.setText("(" + DateFormat.TIME_FORMAT.format(mCal.getTime()) + " LT)");
        } else {
            // INVISIBLE keeps the row's space, as on the deadhead page.
            llFDP.setVisibility(View.INVISIBLE);
        }
        // The flight is last when it carries the duty-end mark or is the last owner event the
        // background task found in the FDP window; a null ID on either side never counts as a
        // match.
        boolean last = mEvent.isDutyEnd() || (eventEnd != null && eventEnd.getEventID() != null
                && eventEnd.getEventID().equals(mEvent.getEventID()));
        if (dutyFDP != null && last) {
            llCheckOut.setVisibility(View.VISIBLE);
            tvCheckOut.setText(mainTimeText(dutyFDP.getEndUTC(), dutyFDP.getEndLocal()));
            mCal.setTime(DateUtils.convertDbDateTimeToUTCDate(dutyFDP.getEndLocal()));
            tvCheckOutLocal.setText("(" + DateFormat.TIME_FORMAT.format(mCal.getTime()) + " LT)");
        } else {
            // Check-out uses GONE, unlike check-in, so the row takes no space when absent.
            llCheckOut.setVisibility(View.GONE);
        }
    }

    private void initListMember(EventData eventData) {
        // The adapter starts with an empty list; displayEventInfo supplies the crew afterwards,
        // and this runs again on every load, so each load replaces the adapter.
        mRecyclerMember.setLayoutManager(new LinearLayoutManager(getContext()));
        mMemberAdapter = new CrewMemberAdapter(getContext(), new ArrayList<>(), eventData.getmCrewListCompany(), null);
        mRecyclerMember.setAdapter(mMemberAdapter);
        // Nested scrolling is turned off so the crew list scrolls with the page instead of on its
        // own.
        mRecyclerMember.setNestedScrollingEnabled(false);
    }

    /**
     * "IATA - ICAO", name and country of both airfields; the raw code when the airfield is not in
     * the database.
     */
    private void setUpAirFieldInfo() {
        CountryGeoDataAccess geoDataAccess = new CountryGeoDataAccess(mActivity);
        AirfieldDataAccess dataAccess = new AirfieldDataAccess(mActivity);
        Airfield airFrom = dataAccess.getAirfieldByIcaoIata(mEvent.getDeparture(), mActivity, companyVerified);
        // The lookup result is used directly; when it has no IATA code, the raw departure code
        // from the event is shown instead of "IATA - ICAO".
        tvCodeStart.setText(airFrom.getAFIATA() == null ? mEvent.getDeparture() : airFrom.getAFIATA() + " - " + airFrom.getAFICAO());
        tvNaltionalStart.setText(airFrom.getAFName());
        // The country field is converted to a string before the lookup, so a numeric country ID
        // works as the lookup code.
        tvCountryStart.setText(geoDataAccess.getCountryByCode(String.valueOf(airFrom.getAFCountry())));

        Airfield airTo = dataAccess.getAirfieldByIcaoIata(mEvent.getDestination(), mActivity, companyVerified);
        tvCodeEnd.setText(airTo.getAFIATA() == null ? mEvent.getDestination() : airTo.getAFIATA() + " - " + airTo.getAFICAO());
        tvNaltionalEnd.setText(airTo.getAFName());
        tvCountryEnd.setText(geoDataAccess.getCountryByCode(String.valueOf(airTo.getAFCountry())));
    }

    /**
     * Offers a prefilled mail about an airfield missing from the database.
     */
    private void showMissingAirfield(String subject) {
        alertDialog.createConfirmDialog(subject, R.string.missing_airfield, R.string.ok, R.string.cancel, (d, id) -> {
            // A send intent with the RFC 822 mail type, so mail apps are the likely handlers; the
            // subject names the missing airfield.
            Intent email = new Intent(Intent.ACTION_SEND_MULTIPLE);
            email.setType("message/rfc822");
            email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@airfield-help.example"});
            email.putExtra(Intent.EXTRA_SUBJECT, subject);
            // Checking for a handler first avoids starting an intent no app can take; without one,
            // a toast asks the user to choose an email client.
            if (email.resolveActivity(mActivity.getPackageManager()) != null) {
                startActivity(email);
            } else {
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.chooser_email_client), Toast.LENGTH_SHORT).show();
            }
        }).show();
    }

    /**
     * The flight's group chat: needs a network, a valid licence and a verified airline, as on the
     * other duty pages.
     */
    @OnClick(R.id.ll_chat)
    void clickChatgroup() {
        // The checks run in order: network, then licence, then airline verification, and only one
        // message is shown per tap.
        if (!NetworkUtils.isHavingNetwork(mActivity)) {
            Toast.makeText(mActivity, getString(R.string.dialog_no_internet_content), Toast.LENGTH_SHORT).show();
            return;
        }
        boolean isAuthenticated = StorageUtils.getBooleanFromSharedPref(mActivity, "pref_verified_airline", false);
        // An expired licence opens the check screen with the expired flag set instead of the chat.
        if (!Utils.checkLicenseDay(mActivity)) {
            Intent intent = new Intent(mActivity, ChatCheckActivity.class);
            intent.putExtra("liecnese_expired", true);
            startActivity(intent);
        } else if (!isAuthenticated) {
            alertDialog.createDialog(R.string.error, R.string.chat_not_verified_user).show();
        } else {
            // The group chat is keyed by the event ID, so everyone on the same flight event joins
            // the same group.
            QuickBloxUtil.beginChatGroup(mActivity, mEvent.getEventID(), "");
        }
    }

    @OnClick(R.id.ll_back)
    void clickBack() {
        mActivity.onBackPressed();
    }

    @OnClick(R.id.llUknownCode)
    void unknownCodeClick() {
        Intent intent = new Intent(mActivity, SubmitCodeActivity.class);
        // The event code goes under this extra key, so the submit screen opens with the unknown
        // code filled in.
        intent.putExtra("new roster code", mEvent.getEventCode());
        startActivity(intent);
    }

    @OnClick(R.id.ll_help_code)
    void clickHelpCode() {
        Intent intent = new Intent(mActivity, RankCodeSubmitActivity.class);
        // Sends the code stored by the most recent showHelpCode scan; the row is visible only when
        // that code is not null.
        intent.putExtra(".activities.RankCodeSubmitActivity.RANKCODE", unknowCode);
        startActivity(intent);
    }

    /**
     * The briefing needs both airfields in the database; a missing one is reported instead.
     */
    @OnClick(R.id.ll_help)
    void clickFlightBriefing() {
        AirfieldDataAccess airfieldDataAccess = new AirfieldDataAccess(mActivity);
        Airfield airFrom = airfieldDataAccess.getAirfieldByIcaoIata(mEvent.getDeparture(), mActivity, companyVerified);
        Airfield airTo = airfieldDataAccess.getAirfieldByIcaoIata(mEvent.getDestination(), mActivity, companyVerified);
        // An empty ICAO code means the lookup did not find the airfield; when both are missing, a
        // single message names both codes.
        if (TextUtils.isEmpty(airTo.getAFICAO()) && TextUtils.isEmpty(airFrom.getAFICAO())) {
            showMissingAirfield(String.format(getResources().getString(R.string.title_missing_all_airfield), mEvent.getDeparture(), mEvent.getDestination()));
        } else if (TextUtils.isEmpty(airFrom.getAFICAO())) {
            showMissingAirfield(String.format(getResources().getString(R.string.title_missing_airfield), mEvent.getDeparture()));
        } else if (TextUtils.isEmpty(airTo.getAFICAO())) {
            showMissingAirfield(String.format(getResources().getString(R.string.title_missing_airfield), mEvent.getDestination()));
        } else {
            Intent intent = new Intent(mActivity, FlightBriefingActivity.class);
            Bundle extras = new Bundle();
            extras.putString("roster.airfieldgooglemapactivity.key.AIRFIELD_FROM_CODE", mEvent.getDeparture());
            extras.putString("roster.airfieldgooglemapactivity.key.AIRFIELD_TO_CODE", mEvent.getDestination());
            // The distance comes from the event itself, not from the airfield lookups above.
            extras.putInt("roster.airfieldgooglemapactivity.key.DISTANCE", mEvent.getDistance());
            intent.putExtras(extras);
            startActivity(intent);
        }
    }

    @OnClick(R.id.ll_instagram)
    void clickInsta() {
        // The picture-of-the-week screen is opened with its move extra set to "1".
        startActivity(new Intent(mActivity, PictureWeekActivity.class).putExtra("roster.pictureweekactivity.key.MOVE", "1"));
    }

    /**
     * Opens the pick-up calculator with the departure's local time as "HHmm".
     */
    @OnClick(R.id.ll_pick_up)
    void pickupClick() {
        // For example, a departure stored as 08:45 local wall-clock time is passed as "0845".
        SimpleDateFormat sdfLocal = new SimpleDateFormat("HHmm", Locale.ENGLISH);
        // The local time is stored as if it were UTC, so it is formatted in UTC.
        sdfLocal.setTimeZone(TimeZone.getTimeZone("UTC"));
        PickUpNewActivity.startFlightMode(mActivity, sdfLocal.format(new Date(mEvent.getStartLocal() * 1000L)));
    }

    @OnClick(R.id.ll_airfield_from)
    void clickAirfieldFrom() {
        openAirfield(mEvent.getDeparture());
    }

    @OnClick(R.id.ll_airfield_to)
    void clickAirfieldTo() {
        openAirfield(mEvent.getDestination());
    }

    private void openAirfield(String code) {
        // Opens the same airfield screen for either end, and reports the airfield as missing when
        // it has no ICAO code.
        Airfield airfield = new AirfieldDataAccess(mActivity).getAirfieldByIcaoIata(code, mActivity, companyVerified);
        if (TextUtils.isEmpty(airfield.getAFICAO())) {
            showMissingAirfield(String.format(getResources().getString(R.string.title_missing_airfield), code));
        } else {
            Intent intent = new Intent(mActivity, AirfieldInfoActivity.class);
            intent.putExtra("KeyAirfieldCode", code);
            // The flight's start in UTC seconds is passed so the airfield screen can relate its
            // data to the departure time.
            intent.putExtra("KeyStartUtc", mEvent.getStartUTC());
            startActivity(intent);
        }
    }

    /**
     * Loading starts when the page becomes visible and already has a view; otherwise
     * onActivityCreated starts it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isViewShown = isVisibleToUser;
        // A page that is off screen or has no view yet does not load here; each later return to
        // visibility starts a new load.
        if (isVisibleToUser && getView() != null) {
            new LoadEventInfoTask().execute();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers the case where the visibility hint arrived before the view existed, which the
        // check in setUserVisibleHint skipped.
        if (isViewShown) {
            new LoadEventInfoTask().execute();
        }
    }

    /**
     * Database lookups run off the main thread; the views are filled in onPostExecute.
     */
    private class LoadEventInfoTask extends AsyncTask<Void, Void, EventData> {

        @Override
        protected EventData doInBackground(Void... params) {
            EventData eventData = new EventData();
            // The activity's time delta is kept only when it returns exactly two strings, the
            // addition and the offset; otherwise those fields stay unset.
            List<String> strings = mActivity.calculateTimeDelta(mEvent);
            if (strings != null && strings.size() == 2) {
                eventData.setTimeAddition(strings.get(0));
                eventData.setOffSet(strings.get(1));
            }
            AirfieldDataAccess afDataAccess = new AirfieldDataAccess(mActivity);
            eventData.setFromCity(afDataAccess.getCityFromAirfield(mEvent.getDeparture()));
            eventData.setToCity(afDataAccess.getCityFromAirfield(mEvent.getDestination()));
            // The crew is parsed from the crew text stored with the event, so no network call is
            // made here.
            eventData.setListCrew(CrewUtils.getListCrew(mEvent.getCrew(), mActivity));

            // The FDP is looked up by the flight's own start and end window; when none is found,
            // eventBefore and eventEndInDuty stay null, and showCheckInOut hides both rows.
            Event dutyFDP = eventsDataAccess.getDutyFDP(mEvent.getStartUTC(), mEvent.getEndUTC());
            if (dutyFDP != null) {
                eventData.setDutyFDP(dutyFDP);
                eventData.setEventBefore(eventsDataAccess.getEventBefore(mEvent.getStartUTC(), mEvent.getEventID()));
                List<Event> list = eventsDataAccess.getRosterShareOwnerEvents(dutyFDP.getStartUTC(), dutyFDP.getEndUTC());
                // The last owner event inside the FDP window ends the duty.
                if (list.size() > 0) {
                    eventData.setEventEndInDuty(list.get(list.size() - 1));
                }
            }
            try {
                // A failure to read the origin companies is printed and skipped, so the rest of
                // the data still reaches the page.
                eventData.setmCrewListCompany(new FileCrewDataAccess(mActivity).getOriginCompanies());
            } catch (IOException e) {
                e.printStackTrace();
            }
            return eventData;
        }

        @Override
        protected void onPostExecute(EventData eventData) {
            // The task can finish after the user has left the page.
            if (isAdded()) {
                initListMember(eventData);
                displayEventInfo(eventData);
            }
        }
    }

    /**
     * Fetches the crew of the flight from GET /events/crews/{eventId} and keeps the JSON with the
     * event; refused while the user hides their name.
     */
    private void getBuildCrewList(final String eventId) {
        // "0" means the user hides their name from searches; the refresh spinner is stopped here
        // because the swipe has already started it.
        if ("0".equals(isHideName)) {
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(mActivity, "Not available when hiding yourself", Toast.LENGTH_SHORT).show();
            return;
        }
        // The search toast stays up until one of the callbacks cancels it.
        toast.show();
        // The service is built with the stored asset token for this request.
        MccNetWorkingService mccNetWorkingService = APIManager.createServiceCompany(
                MccNetWorkingService.class, StorageUtils.getStringFromSharedPref(mActivity, "pref_asset_token"), "");
        mccNetWorkingService.getCrewList(eventId, new Callback<JsonElement>() {
            @Override
            public void success(JsonElement jsonElement, Response response) {
                // Cancelled before the isAdded check, so the toast is cleared even if the user has
                // left the page.
                toast.cancel();
                if (!isAdded()) {
                    return;
                }
                // The spinner is stopped on every reply that reaches an attached page, whether or
                // not any crew came back.
                swipeRefreshLayout.setRefreshing(false);
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                // The raw reply is stored with the event, so the next background load reads this
                // crew without going to the network.
                eventsDataAccess.updateCrewList(Utils.convertCrewString(jsonElement), eventId);
                List<CrewEventModel> crew = CrewUtils.getBuildCrewList(jsonObject);
                // A non-empty crew shows the list and reload entry and re-runs the help-code scan
                // on the new crew; an empty one brings back the search entry.
                if (crew.size() > 0) {
                    llFindCrew.setVisibility(View.GONE);
                    llCrew.setVisibility(View.VISIBLE);
                    llChat.setVisibility(View.VISIBLE);
                    llReloadBuildCrew.setVisibility(View.VISIBLE);
                    mMemberAdapter.setList(crew);
                    showHelpCode(crew);
                } else {
                    llFindCrew.setVisibility(View.VISIBLE);
                    llCrew.setVisibility(View.GONE);
                    llReloadBuildCrew.setVisibility(View.GONE);
                    Toast.makeText(mActivity, "No other Crew is found", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                toast.cancel();
                if (!isAdded()) {
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                // A failure while a network is present is reported as no crew found; without a
                // network the offline message is shown instead.
                if (NetworkUtils.isHavingNetwork(mActivity)) {
                    Toast.makeText(mActivity, "No other Crew is found", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mActivity, "Cannot reload Crew offline", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
