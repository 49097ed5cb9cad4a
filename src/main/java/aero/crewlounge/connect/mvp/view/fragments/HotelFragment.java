/*
 * Shows the detail screen for one hotel layover duty: its date, start and end times in UTC and
 * local time, UTC offsets, duration, notes, airfield, and the list of crew rooms for that stay.
 * The event arrives as a fragment argument in onCreate, init wires the bound views and loads any
 * cached room list, and LoadEventInfoTask later fills the event fields once the view exists and
 * the page is visible. Room lists come from the server and are cached in one private JSON file,
 * keyed by event ID. The cache is refreshed on resume when the last download is four hours old or
 * more, and also on pull-to-refresh and after a room is submitted.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.constants.DateFormat;
import aero.crewlounge.connect.common.constants.DutyType;
import aero.crewlounge.connect.mvp.base.BaseFragment;
import aero.crewlounge.connect.mvp.db.AirfieldDataAccess;
import aero.crewlounge.connect.mvp.db.CountryGeoDataAccess;
import aero.crewlounge.connect.mvp.db.EventsDataAccess;
import aero.crewlounge.connect.mvp.model.Airfield;
import aero.crewlounge.connect.mvp.model.CrewEventModel;
import aero.crewlounge.connect.mvp.model.Event;
import aero.crewlounge.connect.mvp.model.EventData;
import aero.crewlounge.connect.mvp.model.RoomListModel;
import aero.crewlounge.connect.mvp.model.SaveRoomListModel;
import aero.crewlounge.connect.mvp.model.service.APIManager;
import aero.crewlounge.connect.mvp.model.service.MccNetWorkingService;
import aero.crewlounge.connect.mvp.view.activities.AirfieldInfoActivity;
import aero.crewlounge.connect.mvp.view.activities.ChatCheckActivity;
import aero.crewlounge.connect.mvp.view.activities.EventInfoActivity;
import aero.crewlounge.connect.mvp.view.activities.FindPlaceActiviy;
import aero.crewlounge.connect.mvp.view.activities.LoginActivity;
import aero.crewlounge.connect.mvp.view.activities.PickUpNewActivity;
import aero.crewlounge.connect.mvp.view.activities.PictureWeekActivity;
import aero.crewlounge.connect.mvp.view.adapters.AirInfoAdapter;
import aero.crewlounge.connect.mvp.view.adapters.CrewMemberAdapter;
import aero.crewlounge.connect.mvp.view.adapters.RoomListAdapter;
import aero.crewlounge.connect.task.PrintEmail.GetNewTokenTask;
import aero.crewlounge.connect.util.CrewUtils;
import aero.crewlounge.connect.util.DateUtils;
import aero.crewlounge.connect.util.DialogUtils;
import aero.crewlounge.connect.util.NetworkUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.quickblok.QuickBloxUtil;
import aero.crewlounge.connect.util.widget.AlertDialog;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.io.FileUtils;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements the room adapter's click callback so that tapping a room entry reopens the room
 * submit dialog.
 */
public class HotelFragment extends BaseFragment implements RoomListAdapter.UpdateRoomOnClickListener {

    @BindView(R.id.ll_chat)
    LinearLayout llChat;
    @BindView(R.id.ll_crew)
    LinearLayout llCrew;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.scrollView)
    ScrollView mScroll;
    @BindView(R.id.recycler_member)
    RecyclerView mRecyclerMember;
    @BindView(R.id.img_instagram)
    AppCompatImageView imgInstagram;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.tv_day)
    TextView mTvDay;
    @BindView(R.id.tv_month)
    TextView mTvMonth;
    @BindView(R.id.tv_duty_type)
    TextView mTvDutyType;
    @BindView(R.id.tv_code)
    TextView mTvDutyCode;
    @BindView(R.id.tvAirField)
    TextView tvAirFiled;
    @BindView(R.id.tv_note)
    TextView tvNote;
    @BindView(R.id.rlHotelNote)
    LinearLayout rlHotelNote;


    @BindView(R.id.tv_code_start)
    TextView tvCodeStart;
    @BindView(R.id.tv_country_start)
    TextView tvCountryStart;
    @BindView(R.id.tv_national_start)
    TextView tvNaltionalStart;

    @BindView(R.id.tv_day_start)
    TextView tvDayStart;
    @BindView(R.id.tv_day_of_week_start)
    TextView mTvDayofWeekStart;

    @BindView(R.id.tv_time_start)
    TextView tvFromTime;
    @BindView(R.id.tv_time_end)
    TextView tvToTime;
    @BindView(R.id.tv_time_start_local)
    TextView tvFromLocal;
    @BindView(R.id.tv_time_end_local)
    TextView tvToLocal;

    @BindView(R.id.tv_day_end)
    TextView tvDayEnd;
    @BindView(R.id.tv_day_of_week_end)
    TextView mTvDayofWeekEnd;

    /**
     * These currency fields and the views below are declared but only some are assigned by the
     * code here; the room list and event views are the ones that init and displayEventInfo drive.
     */
    TextView tvOther, tvBase;

    EditText edtBase, edtOther, edtParking;
    private static final String DEFAULT_CURRENCY = "USD";
    private static final String DEFAULT_CURRENCY_BASE = "EUR";

    TextView tvRateCurrentcy;

    private JsonElement rateCurrency;
    private float ratio;
    private String otherCurrency, baseCurrency;

    /**
     * Formats day and month in UTC for the start and end day labels; a local variable of the same
     * name in displayEventInfo hides it, so that method reaches it through this.
     */
    private SimpleDateFormat dateFormatDate;
    /**
     * Uses the user's time format in the zone chosen under pref_display_hours_in_timezone (UTC by
     * default), for the main start and end times.
     */
    private SimpleDateFormat dateFormatSavedTimeZone;

    private ArrayList<CrewEventModel> mListMember;
    private CrewMemberAdapter mMemberAdapter;
    private AirInfoAdapter mAirInfoAdapter;

    /**
     * Set in onCreate from the arguments, or to an empty Event when there are none, so it is
     * non-null by the time init and the click handlers run.
     */
    private Event mEvent;
    EventsDataAccess eventsDataAccess;
    private EventData mEventData;

    private boolean isVerified;

    private LinearLayoutManager mLayoutManager;

    private EventInfoActivity mActivity;
    private Resources mResource;
    private TimeZone timeZone;

    /**
     * Captured once in init and not refreshed, so the checks that hide the submit button after the
     * event ends compare against the time the fragment was set up.
     */
    private DateTime now;
    private Airfield airfield;

    private String userId;
    private String companyVerified;
    private String timeToSaveParkingPosition;
    protected String labDateNow;

    private ArrayList<RoomListModel> listRoomData;
    private RoomListAdapter mRoomAdapter;
    /**
     * When true, the headline date and the main time fields show the event's stored local times
     * instead of times in the chosen display zone.
     */
    private boolean isLocal;
    @BindView(R.id.tv_time_zone_start)
    TextView mTvUTCStart;
    @BindView(R.id.tv_time_zone_end)
    TextView mTvUTCEnd;
    @BindView(R.id.img_crew)
    AppCompatImageView imgCrew;
    @BindView(R.id.img_chat)
    AppCompatImageView imgChat;
    @BindView(R.id.img_info)
    AppCompatImageView imgInfo;
    @BindView(R.id.img_note)
    AppCompatImageView imgNote;
    @BindView(R.id.ll_over)
    LinearLayout llOverChangeUTC;
    @BindView(R.id.tvDuration)
    TextView tvDuration;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tvLoading)
    TextView mTvLoading;
    @BindView(R.id.tool_bar)
    Toolbar mToolbar;
    /**
     * In-memory copy of the whole cache file, one SaveRoomListModel per event ID; it is reloaded
     * from the file before being merged and written back.
     */
    private ArrayList<SaveRoomListModel> mSaveRoomListArray = new ArrayList<>();
    private Gson gson;
    private File roomlistFile;
    /**
     * Tracks whether the page is visible, so that onActivityCreated knows whether to start
     * LoadEventInfoTask when the hint arrived before the view existed.
     */
    private boolean isViewShown = false;
    private String mArrAirfield = null;
    /**
     * Shared by the start and end blocks of displayEventInfo; it holds a stored local time read as
     * if it were UTC, so its fields are read back in UTC.
     */
    private final Calendar mCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    private boolean isNetworkAvailable = false;
    private ProgressDialog mProgressDialog;
    private AirfieldDataAccess mAirfieldDataAccess;
    private AlertDialog alertDialog;

    @BindView(R.id.llPickupBound)
    LinearLayout llPickup;

    public static HotelFragment newInstance() {
        return new HotelFragment();
    }

    @Override
    protected void onCreateFragment(View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    protected int getContentResId() {

        // Display mode 1 selects the hotel_fragment layout; any other value selects
        // hotel_fragment_dark.
        return (Utils.getDisplayMode(getActivity()) == 1) ? R.layout.hotel_fragment : R.layout.hotel_fragment_dark;
    }

    @Override
    protected void init() {
        if (getContext() != null) {
            mToolbar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.list_item_duty_hotel));
        }
        // The cast requires the host to be EventInfoActivity; the status bar height it supplies
        // pads the toolbar down below the status bar.
        mActivity = (EventInfoActivity) getActivity();

        if (mActivity != null) {
            mToolbar.setPadding(0, mActivity.getStatusBarHeight(), 0, 0);
        }

        mAirfieldDataAccess = new AirfieldDataAccess(mActivity);
        now = DateTime.now(DateTimeZone.UTC);
        // The display zone defaults to "UTC" when the preference is unset, and it drives both
        // timeZone and dateFormatSavedTimeZone below.
        String timezone = StorageUtils.getStringFromSharedPref(getActivity(),
                "pref_display_hours_in_timezone", "UTC");
        userId = StorageUtils.getStringFromSharedPref(mActivity, "pref_user_id");

        timeZone = TimeZone.getTimeZone(timezone);
        companyVerified = StorageUtils.getStringFromSharedPref(mActivity, "pref_icao_selected", "");
        isLocal = StorageUtils.getBooleanFromSharedPref(getActivity(), "pref_select_airfield_local_time", false);
        isVerified = StorageUtils.getBooleanFromSharedPref(mActivity,
                "pref_verified_airline", false);
        mResource = mActivity.getResources();
        eventsDataAccess = new EventsDataAccess(mActivity);
        dateFormatSavedTimeZone = Utils.getTimeFormat(mActivity);
        dateFormatSavedTimeZone.setTimeZone(TimeZone.getTimeZone(timezone));
        dateFormatDate = new SimpleDateFormat(getString(R.string.dd_MMM));
        dateFormatDate.setTimeZone(TimeZone.getTimeZone("UTC"));
        // This must run before the cached list is loaded below, because it creates mRoomAdapter,
        // which is used two lines later.
        initListMember();
        alertDialog = new AlertDialog(mActivity);
        // Each of these five icons is tinted with the hotel duty colour.
        AppCompatImageView[] imgColor = {imgNote, imgChat, imgCrew, imgInfo, imgInstagram};
        for (AppCompatImageView anImgSvr : imgColor) {
            anImgSvr.setColorFilter(mResource.getColor(R.color.list_item_duty_hotel));
        }

        gson = new Gson();
        // The cache file is created empty if missing, so later reads find a file;
        // loadRoomListFromFile treats an empty file as an empty list.
        roomlistFile = new File(mActivity.getFilesDir(), "RoomListFile");
        if (!roomlistFile.exists()) {
            try {
                roomlistFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Store RoomList to data
        listRoomData = loadRoomListFromFile();
        // Shows the cached rooms for this event straight away, before any download finishes.
        mRoomAdapter.setList(listRoomData);
        mRoomAdapter.notifyDataSetChanged();

        // Refresh layout
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshClick();
            }
        });


        // Event times are in epoch seconds, so the current time is divided by 1000 before
        // comparing; once the stay has ended the pickup row is hidden.
        if (mEvent.getEndUTC() < System.currentTimeMillis() / 1000L) {
            llPickup.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The event is read from the "EventInfo.key_event" argument; an empty Event is used when
        // no arguments are set.
        if (getArguments() != null) {
            mEvent = (Event) getArguments().getSerializable("EventInfo.key_event");
        } else {
            mEvent = new Event();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The download time defaults to 0, so when none has been stored the difference is the full
        // current time and a download always happens.
        long timeStamp = StorageUtils.getLongFromSharedPref(getContext(), "pref_last_room_list_download_time", 0);
        long currentTime = System.currentTimeMillis();
        long timeStampLimit = new Date(currentTime).getTime() - timeStamp;

        // The limit is 1 * 3600 * 1000 * 4 = 14,400,000 ms, which is four hours; for example, a
        // download stored five hours ago triggers a new one.
        if (timeStampLimit >= 1 * 3600 * 1000 * 4) {

            downloadRoomList();
        } else {
            // Inside the four-hour window the rooms come from the cache file only, and the chat
            // row stays hidden even when rooms exist.
            listRoomData = loadRoomListFromFile();
            if (listRoomData.size() > 0) {

                llCrew.setVisibility(View.VISIBLE);
                llChat.setVisibility(View.GONE);
                // Each room entry overwrites the submit button's visibility, so the last entry in
                // the list decides it: visible only when that entry belongs to another user and
                // the event has not yet ended.
                for (RoomListModel roomListModel : listRoomData) {
                    if (!userId.equals(roomListModel.getUserId()) && mEvent.getEndUTC() >= now.getMillis() / 1000) {
                        llSubmitRoom.setVisibility(View.VISIBLE);
                    } else {
                        llSubmitRoom.setVisibility(View.GONE);
                    }
                }
                mRoomAdapter.setList(listRoomData);
            } else {
                // With no cached rooms, the submit button is shown only while the event end (in
                // epoch seconds) is not yet past.
                if (mEvent.getEndUTC() < now.getMillis() / 1000) {
                    llSubmitRoom.setVisibility(View.GONE);
                } else {
                    llSubmitRoom.setVisibility(View.VISIBLE);
                }
                llChat.setVisibility(View.GONE);
            }
        }

    }


    /**
     * Creates the room list RecyclerView with a vertical linear layout and an adapter over an
     * empty list, with this fragment as its click listener.
     */
    private void initListMember() {

        mLayoutManager = new LinearLayoutManager(getContext());

        listRoomData = new ArrayList<>();

        mRecyclerMember.setLayoutManager(mLayoutManager);

        mRoomAdapter = new RoomListAdapter(getContext(), listRoomData, this);
        mRecyclerMember.setAdapter(mRoomAdapter);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers the case where the fragment became visible before its view existed, so the load
        // starts once the activity is created.
        if (isViewShown) {
            new LoadEventInfoTask().execute();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The task starts here only when a view already exists; otherwise onActivityCreated starts
        // it, since isViewShown is now true.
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
     * Runs the database lookups off the main thread and hands an EventData back to
     * displayEventInfo on the main thread.
     */
    private class LoadEventInfoTask extends AsyncTask<Void, Void, EventData> {

        final DialogUtils dialogUtils = new DialogUtils(mActivity);

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected EventData doInBackground(Void... params) {
            final EventData eventData = new EventData();


            // Only hotel duties get a city and a crew list; for any other duty type an empty
            // EventData is returned.
            if (mEvent.getDutyType() == DutyType.HOTEL) {
                // When the notes hold a "/", the text after the first "/" is looked up as an ICAO
                // or IATA airfield code.
                String[] strNotes = mEvent.getNotes().split("/");
                Airfield airfield1 = new Airfield();
                if (strNotes.length > 1) {
                    String city = mAirfieldDataAccess.getAirfieldByIcaoIata(strNotes[1], mActivity, companyVerified).getCity();
                    // Only the part before the first comma is kept, so a city of "Paris, France"
                    // becomes "Paris"; an empty city becomes "".
                    city = TextUtils.isEmpty(city) ? "" : (city.contains(",") ? city.split(",")[0] : city);
                    eventData.setFromCity(city);
                } else {
                    String hotelCode = "";
                    // Without a "/" in the notes, the code is the trimmed text after the first ":"
                    // of the description; for example, "Hotel: LHR" gives "LHR". With no ":" the
                    // city is left empty.
                    if (mEvent.getEventDescription().split(":").length > 1) {
                        hotelCode = mEvent.getEventDescription().split(":")[1].trim();
                        String city = mAirfieldDataAccess.getAirfieldByIcaoIata(hotelCode, mActivity, companyVerified).getCity();
                        city = TextUtils.isEmpty(city) ? "" : (city.contains(",") ? city.split(",")[0] : city);
                        eventData.setFromCity(city);
                    } else eventData.setFromCity("");
                }

                eventData.setListCrew(CrewUtils.getListCrew(mEvent.getCrew(), mActivity));


            }


            return eventData;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(EventData eventData) {
            // The task may finish after the fragment is detached; updating views then would fail,
            // so the result is dropped.
            if (!isAdded()) {
                return;
            }
            displayEventInfo(eventData);
            mEventData = eventData;
        }
    }

    /**
     * Fills every event field on screen: headline date, duty code, notes, start and end times with
     * their day labels, UTC offsets, duration and airfield details, and then scrolls to the top.
     */
    private void displayEventInfo(EventData eventData) {
        SimpleDateFormat dateFormatDay = new SimpleDateFormat("EEE", Locale.ENGLISH);
        SimpleDateFormat dateFormatDate = new SimpleDateFormat("d", Locale.ENGLISH);
        // This is the shared month formatter, not a copy, so setting its zone below changes it for
        // every other user of DateFormat.FULL_MONTH_FORMAT.
        SimpleDateFormat dateFormatMonth = DateFormat.FULL_MONTH_FORMAT;
        // DateFormat.TIME_FORMAT is shared as well; forcing UTC is needed because the local times
        // it formats here are stored as UTC-based wall-clock values.
        DateFormat.TIME_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;

        // All-day events and days off always show their date in UTC; other duties use the display
        // zone, with the local start time when isLocal is set.
        if (mEvent.getDutyType() != DutyType.ALL_DAY_EVENT && mEvent.getDutyType() != DutyType.ALL_DAY_OFF) {
            if (isLocal == false) {
                date = DateUtils.convertDbDateTimeToDate(mEvent.getStartUTC(), timeZone);
            } else {
                date = DateUtils.convertDbDateTimeToDate(mEvent.getStartLocal(), timeZone);
            }
            dateFormatDay.setTimeZone(timeZone);
            dateFormatDate.setTimeZone(timeZone);
            dateFormatMonth.setTimeZone(timeZone);
        } else {
            TimeZone zeroZone = TimeZone.getTimeZone("UTC");
            date = DateUtils.convertDbDateTimeToDate(mEvent.getStartUTC(), zeroZone);
            dateFormatDay.setTimeZone(zeroZone);
            dateFormatDate.setTimeZone(zeroZone);
            dateFormatMonth.setTimeZone(zeroZone);
        }

        mTvDutyCode.setText(mEvent.getEventCode());
        mTvDutyType.setText("Hotel Layover");
        mTvDay.setText(dateFormatDay.format(date));
        mTvDate.setText(dateFormatDate.format(date));
        mTvMonth.setText(dateFormatMonth.format(date));
        tvAirFiled.setText(mEvent.getDeparture());
        String note;
        // When both parts exist they are joined with a newline, description first; when both are
        // empty the note row is hidden.
        if (TextUtils.isEmpty(mEvent.getEventDescription())) {
            note = mEvent.getNotes();
        } else if (TextUtils.isEmpty(mEvent.getNotes())) {
            note = mEvent.getEventDescription();
        } else {
            note = mEvent.getEventDescription() + "\n" + mEvent.getNotes();
        }
        if (TextUtils.isEmpty(note)) {
            rlHotelNote.setVisibility(View.GONE);
        } else {
            rlHotelNote.setVisibility(View.VISIBLE);
            tvNote.setText(note);
        }

        // A start time of 0 means none was stored, so both start time fields are hidden.
        if (mEvent.getStartUTC() == 0) {
            tvFromTime.setVisibility(View.GONE);
            tvFromLocal.setVisibility(View.GONE);
        } else {
            String utcStartTime = dateFormatSavedTimeZone.format(mEvent.getStartUTC() * 1000L);
            // The local time is stored as a wall-clock value; converted as UTC and formatted with
            // the UTC formatter, it prints the local clock time unchanged.
            mCal.setTime(DateUtils.convertDbDateTimeToUTCDate(mEvent.getStartLocal()));
            String localStartTime = String.format(mResource.getString(R.string.activity_event_info_local),
                    DateFormat.TIME_FORMAT.format(mCal.getTime()));
            if (!isLocal) tvFromTime.setText(utcStartTime);
            else tvFromTime.setText(DateFormat.TIME_FORMAT.format(mCal.getTime()));
            tvFromLocal.setText(localStartTime);
            String tvDayStartText = this.dateFormatDate.format(mEvent.getStartUTC() * 1000L);
            String tvDayofWeek;
            // When compareDayOfWeek is true only the weekday is shown; otherwise the day of the
            // month is added ("dd / EEE"), showing the date of the local time.
            if (Utils.compareDayOfWeek(mEvent.getStartUTC(), mEvent.getStartLocal())) {
                // mCal holds the local wall-clock time as if it were UTC, so its day is read in UTC
                tvDayofWeek = DateUtils.convertDateTimeToStringMainScreen(mCal.getTimeInMillis() / 1000, "EEE", "UTC");
            } else
                tvDayofWeek = DateUtils.convertDateTimeToStringMainScreen(mCal.getTimeInMillis() / 1000, "dd / EEE", "UTC");
            tvDayStart.setText(tvDayStartText);
            mTvDayofWeekStart.setText(tvDayofWeek);
        }


        // An end of 0 or less leaves the end fields as the layout sets them.
        if (mEvent.getEndUTC() > 0) {
            String utcEndTime = dateFormatSavedTimeZone.format(mEvent.getEndUTC() * 1000L);
            mCal.setTime(DateUtils.convertDbDateTimeToUTCDate(mEvent.getEndLocal()));
            String localEndTime = String.format(mResource.getString(R.string.activity_event_info_local),
                    DateFormat.TIME_FORMAT.format(mCal.getTime()));
            if (!isLocal) tvToTime.setText(utcEndTime);
            else tvToTime.setText(DateFormat.TIME_FORMAT.format(mCal.getTime()));
            tvToLocal.setText(localEndTime);
            String tvDayEndText = this.dateFormatDate.format(mEvent.getEndUTC() * 1000L);
            tvDayEnd.setText(tvDayEndText);
            String tvDayofWeek;
            if (Utils.compareDayOfWeek(mEvent.getEndUTC(), mEvent.getEndLocal())) {
                // mCal holds the local wall-clock time as if it were UTC, so its day is read in UTC
                tvDayofWeek = DateUtils.convertDateTimeToStringMainScreen(mCal.getTimeInMillis() / 1000, "EEE", "UTC");
            } else
                tvDayofWeek = DateUtils.convertDateTimeToStringMainScreen(mCal.getTimeInMillis() / 1000, "dd / EEE", "UTC");
            mTvDayofWeekEnd.setText(tvDayofWeek);
        }

        // The offset in hours is (local minus UTC) / 3600; for example, 19800 s gives 5.5, which
        // is fractional, and -18000 s gives -5.0, which is whole.
        float timezoneStartOffset = ((float) (mEvent.getStartLocal() - mEvent.getStartUTC())) / 3600;
        String timeZoneOffsetStart = "";
        if (timezoneStartOffset % 1 != 0) {

            if (timezoneStartOffset > 0) {
                // For a positive fractional offset, the seconds are formatted as a clock time in
                // UTC with the shared time formatter, after a " +" prefix; a negative fractional
                // one prints as a decimal, such as "-3.5".
                timeZoneOffsetStart = " +" + DateFormat.TIME_FORMAT.format((Long) ((long) (mEvent.getStartLocal() - mEvent.getStartUTC()) * 1000));
            } else timeZoneOffsetStart = String.valueOf(timezoneStartOffset);
        } else {
            // Whole offsets print as integers: 7200 s gives " +2", so the label reads "UTC  +2",
            // and -18000 s gives "-5", so it reads "UTC -5".
            int timezoneStartOffsetInt = (mEvent.getStartLocal() - mEvent.getStartUTC()) / 3600;
            if (timezoneStartOffsetInt > 0) {
                timeZoneOffsetStart = " +" + timezoneStartOffsetInt;
            } else timeZoneOffsetStart = String.valueOf(timezoneStartOffsetInt);
        }

        // A zero offset would print as "0" without a sign, so it is rewritten to " +0" to match
        // the positive style.
        if (timeZoneOffsetStart.equals("0")) timeZoneOffsetStart = " +" + 0;

        mTvUTCStart.setText("UTC" + " " + timeZoneOffsetStart);

        String timeZoneOffsetEnd = "";
        float timezoneEndOffset = ((float) (mEvent.getEndLocal() - mEvent.getEndUTC())) / 3600;
        if (timezoneEndOffset % 1 != 0) {
            if (timezoneEndOffset > 0) {
                timeZoneOffsetEnd = " +" + DateFormat.TIME_FORMAT.format((Long) ((long) (mEvent.getEndLocal() - mEvent.getEndUTC()) * 1000));
            } else timeZoneOffsetEnd = String.valueOf(timezoneEndOffset);
        } else {
            int timezoneEndOffsetInt = (mEvent.getEndLocal() - mEvent.getEndUTC()) / 3600;
            if (timezoneEndOffsetInt > 0) {
                timeZoneOffsetEnd = " +" + timezoneEndOffsetInt;
            } else timeZoneOffsetEnd = String.valueOf(timezoneEndOffsetInt);
        }

        if (timeZoneOffsetEnd.equals("0")) timeZoneOffsetEnd = " +" + 0;

        mTvUTCEnd.setText("UTC" + " " + timeZoneOffsetEnd);

        // The marker row is shown only when the start and end offset strings differ, for example "
        // +1" at start and " +2" at end.
        if (!timeZoneOffsetStart.equalsIgnoreCase(timeZoneOffsetEnd)) {
            llOverChangeUTC.setVisibility(View.VISIBLE);
        } else {
            llOverChangeUTC.setVisibility(View.GONE);
        }

        if (eventData != null && eventData.getListCrew().size() > 0 && mMemberAdapter != null) {
            mMemberAdapter.setList(eventData.getListCrew());
        }

        // The duration is the difference of the UTC times in seconds; for example, 27000 s prints
        // as "7:30".
        int timeDuration = mEvent.getEndUTC() - mEvent.getStartUTC();
        SimpleDateFormat sdf = (SimpleDateFormat) DateFormat.TIME_FORMAT_COMPACT.clone();
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date1 = new Date((long) timeDuration * 1000);
        String timeTotal = convertSecondToHourDuration(timeDuration);
        tvDuration.setText(timeTotal);

        setUpAirFieldInfo();

        mScroll.fullScroll(ScrollView.FOCUS_UP);
    }

    /**
     * Hours are not wrapped at 24: 90000 s gives "25:00", and 125 s gives "0:02".
     */
    private String convertSecondToHourDuration(int seconds) {

        return (seconds / 3600) + ":" + String.format("%02d", (seconds % 3600) / 60);
    }

    /**
     * The airfield lookup uses the departure code; when the result has no IATA code, the raw
     * departure code is shown instead of "IATA - ICAO".
     */
    private void setUpAirFieldInfo() {

        CountryGeoDataAccess countryGeoDataAccess = new CountryGeoDataAccess(mActivity);
        AirfieldDataAccess airfieldDataAccess = new AirfieldDataAccess(mActivity);

        Airfield tempStart = airfieldDataAccess.getAirfieldByIcaoIata(mEvent.getDeparture(), mActivity, companyVerified);
        if (tempStart.getAFIATA() == null) {
            tvCodeStart.setText(mEvent.getDeparture());
        } else tvCodeStart.setText(tempStart.getAFIATA() + " - " + tempStart.getAFICAO());
        tvNaltionalStart.setText(tempStart.getAFName());
        // The country is looked up with the string form of the airfield's country value.
        tvCountryStart.setText(countryGeoDataAccess.getCountryByCode(String.valueOf(tempStart.getAFCountry())));
    }

    @OnClick(R.id.img_instagram)
    void clickInsta() {
        Intent intent = new Intent(getActivity(), PictureWeekActivity.class);
        intent.putExtra("roster.pictureweekactivity.key.MOVE", "1");
        startActivity(intent);
    }

    @OnClick(R.id.ll_chat)
    void clickChatgroup() {
        // The chat checks run in order: network, then licence days, then verification read fresh
        // from preferences, so a later change to that preference is honoured even though the field
        // was read in init.
        if (!NetworkUtils.isHavingNetwork(mActivity)) {
            Toast.makeText(mActivity, getString(R.string.dialog_no_internet_content), Toast.LENGTH_SHORT).show();
            return;
        }
        boolean isVerified = StorageUtils.getBooleanFromSharedPref(getActivity(),
                "pref_verified_airline", false);
        if (!Utils.checkLicenseDay(getActivity())) {
            Intent intent = new Intent(getActivity(), ChatCheckActivity.class);
            intent.putExtra("liecnese_expired", true);
            startActivity(intent);
        } else if (!isVerified) {
            alertDialog.createDialog(R.string.error, R.string.chat_not_verified_user).show();
        } else {
            // Opens the group chat keyed by this event's ID.
            QuickBloxUtil.beginChatGroup(getActivity(), mEvent.getEventID(), "");
        }
    }

    @OnClick(R.id.ll_back)
    void clickBack() {
        mActivity.onBackPressed();
    }

    @OnClick(R.id.img_find_place)
    void clickFindPlace() {
        startActivity(new Intent(getActivity(), FindPlaceActiviy.class)
                .putExtra("roster.findplaceactivity.key.ICAO", mEvent.getDeparture()));
    }

    @OnClick(R.id.rl_airfield)
    void clickAirfield() {
        AirfieldDataAccess airfieldDataAccess = new AirfieldDataAccess(mActivity);
        // The airfield is looked up again at click time; an empty ICAO code means it is missing
        // from the local database.
        airfield = airfieldDataAccess.getAirfieldByIcaoIata(mEvent.getDeparture(), mActivity, companyVerified);
        if (TextUtils.isEmpty(airfield.getAFICAO())) {
            alertDialog.createConfirmDialog(String.format(getResources().getString(R.string.title_missing_airfield),
                    mEvent.getDeparture()), R.string.missing_airfield, R.string.ok, R.string.cancel, (dialog, which) -> {
                // Confirming offers to mail support with the missing code in the subject; a toast
                // is shown instead when no app can handle the send intent.
                String[] recipients = new String[]{"support@company.example"};
                Intent intent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
                intent.setType("message/rfc822");
                intent.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                        String.format(getResources().getString(R.string.title_missing_airfield), mEvent.getDeparture()));
                if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.chooser_email_client),
                            Toast.LENGTH_SHORT).show();
                }
            }).show();
        } else {
            // Known airfields open their info screen with the departure code and the event's UTC
            // start.
            Intent intent = new Intent(mActivity, AirfieldInfoActivity.class);
            intent.putExtra("KeyAirfieldCode", mEvent.getDeparture());
            intent.putExtra("KeyStartUtc", mEvent.getStartUTC());
            startActivity(intent);
        }

    }

    @BindView(R.id.llSubmitRoom)
    LinearLayout llSubmitRoom;

    @OnClick(R.id.tv_submit_room)
    void insertRoomNumber() {
        showSubmitDialog();
    }

    /**
     * These views and key flags are declared but not assigned by the code here.
     */
    ImageView imgHome, imgVndSwitch, imgXcdSwitch, imgWifiLoginCopy, imgWifiPassCopy, imgLocation;
    EditText edtHotel;
    EditText edtWifiUser, edtWifiPass;

    private PopupWindow recentDialog;

    private boolean hasHomeKey;
    private boolean hasBackKey;

    /**
     * Submits the room number for the event shown here, then downloads the list again so the
     * screen and cache show the new entry.
     */
    private void updateRoomList(String room) {
        ArrayList<Event> listHotel = new ArrayList<>();
        eventsDataAccess = new EventsDataAccess(mActivity);
        // At least one hotel event must exist in the local database, or only a toast is shown; the
        // request itself always uses mEvent, not an item from this list.
        listHotel = eventsDataAccess.getAllHotelEvent();
        // The room is submitted against the hotel event shown here. Without any current or coming
        // hotel event, only a toast is shown.
        if (listHotel.size() > 0) {
            this.showLoadingDialog();
            Event event = mEvent;
            // Each call builds a service with the asset token stored in preferences.
            MccNetWorkingService networkingService = APIManager.createServiceCompany(MccNetWorkingService.class, StorageUtils.getStringFromSharedPref(mActivity, "pref_asset_token"), "");

            networkingService.updateRoom(event.getEventID(), event.getStartUTC(), event.getEndUTC(), room, new Callback<JsonElement>() {

                @Override
                public void success(JsonElement jsonElement, Response response) {
                    // The submitted room is remembered so that the dialog can skip sending the
                    // same number again.
                    StorageUtils.writeStringToSharedPref(mActivity, "hotel_room", room);
                    dismissProgressDialog();
                    if (llSubmitRoom != null) llSubmitRoom.setVisibility(View.GONE);
                    // The list is downloaded again, which rewrites the room cache file.
                    listRoomData.clear();
                    downloadRoomList();
                }

                @Override
                public void failure(RetrofitError error) {
                    dismissProgressDialog();

                    String message = error.getMessage() == null ? "" : error.getMessage();
                    // Error handling goes by substrings of the message: "902" runs a new-token
                    // task with an empty finish handler, "901" sends the user to login, and "403"
                    // and time-outs get their own dialogs.
                    if (message.contains("902")) {

                        GetNewTokenTask getNewTokenTask = new GetNewTokenTask(mActivity) {
                            @Override
                            public void onFinish(int errorCode) {

                            }
                        };
                        getNewTokenTask.execute();

                    } else if (message.contains("901")) {
                        // Resetting the event sync time to "0" and clearing the task means the
                        // next login starts from a fresh task with no stale screens.
                        StorageUtils.writeStringToSharedPref(mActivity, "pref_time_sync_event", "0");

                        Intent intent = new Intent(mActivity, LoginActivity.class);
                        intent.putExtra("pref_invalid_token", "invalid");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        mActivity.startActivity(intent);
                        mActivity.finish();

                    } else if (message.contains("403")) {
                        alertDialog.createDialog(R.string.error, R.string.not_verified_user).show();
                    } else if (message.contains("timed out")) {
                        alertDialog.createDialog(R.string.error, R.string.request_time_out).show();
                    } else {
                        // Any other failure shows the message that Utils derives from the error.
                        alertDialog.createDialog(R.string.error, Utils.getErrorMessage(error)).show();

                    }
                }
            });
        } else Toast.makeText(mActivity, mActivity.getResources().getString(R.string.no_hotel_layover), Toast.LENGTH_LONG).show();
    }

    /**
     * Fetches the room list for this event from the server, updates the visibility of the crew,
     * chat and submit rows, and merges the result into the cache file under this event's ID.
     */
    private void downloadRoomList() {
        // If the bound loading view is null, it is looked up in the activity instead; it is only
        // made visible on this path.
        if (mTvLoading == null && mActivity != null && !mActivity.isFinishing()) {
            mTvLoading = mActivity.findViewById(R.id.tvLoading);
            mTvLoading.setVisibility(View.VISIBLE);
        }
        // Unverified users get no request, and any running refresh spinner is stopped so it does
        // not spin forever.
        if (!isVerified) {
            mTvLoading.setVisibility(View.GONE);
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            return;
        }
        // A new list is filled, so the adapter's current list is left untouched until setList is
        // called with the result.
        listRoomData = new ArrayList<>();
        MccNetWorkingService networkingService = APIManager.createServiceCompany(MccNetWorkingService.class, StorageUtils.getStringFromSharedPref(mActivity, "pref_asset_token"), "");

        networkingService.getListRoom(mEvent.getEventID(), mEvent.getStartUTC(), mEvent.getEndUTC(), new Callback<JsonElement>() {

            @Override
            public void success(JsonElement jsonElement, Response response) {
                mTvLoading.setVisibility(View.GONE);

                // The response must be an object holding a "data" array; each element becomes one
                // RoomListModel.
                JsonArray arrayData = jsonElement.getAsJsonObject().get("data").getAsJsonArray();
                for (int i = 0; i < arrayData.size(); i++) {
                    listRoomData.add(new RoomListModel(arrayData.get(i).getAsJsonObject()));
                }

                if (listRoomData.size() > 0) {
                    llCrew.setVisibility(View.VISIBLE);
                    llChat.setVisibility(View.VISIBLE);
                    // As in onResume, the last room entry decides whether the submit button shows;
                    // here the chat row is also shown when rooms exist.
                    for (RoomListModel roomListModel : listRoomData) {
                        if (!userId.equals(roomListModel.getUserId()) && mEvent.getEndUTC() >= now.getMillis() / 1000) {
                            llSubmitRoom.setVisibility(View.VISIBLE);
                        } else {
                            llSubmitRoom.setVisibility(View.GONE);
                        }
                    }

                    mRoomAdapter.setList(listRoomData);
                } else {
                    if (mEvent.getEndUTC() < now.getMillis() / 1000) {
                        llSubmitRoom.setVisibility(View.GONE);
                    } else {
                        llSubmitRoom.setVisibility(View.VISIBLE);
                    }
                    llChat.setVisibility(View.GONE);
                }

                // The file is reread first so that entries for other events survive the write
                // below.
                loadSaveRoomListFromFile();
                boolean isFoundEvent = false;
                if (mSaveRoomListArray != null && mSaveRoomListArray.size() > 0) {
                    for (int i = 0; i < mSaveRoomListArray.size(); i++) {
                        // An existing entry for this event is replaced in place, and the file is
                        // written for each match; with no match a new entry is appended and
                        // written.
                        if (mEvent.getEventID().equals(mSaveRoomListArray.get(i).getEventID())) {
                            isFoundEvent = true;
                            mSaveRoomListArray.set(i, new SaveRoomListModel(mEvent.getEventID(), listRoomData));
                            writeToFile();
                        }
                    }
                }
                if (!isFoundEvent) {
                    mSaveRoomListArray.add(new SaveRoomListModel(mEvent.getEventID(), listRoomData));
                    writeToFile();
                }
                // The spinner is stopped only after the cache is written, and only if a
                // pull-to-refresh started it.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mTvLoading.setVisibility(View.GONE);
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // Unlike updateRoomList, messages other than "902", "901" and "403" show nothing
                // here.
                String message = error.getMessage() == null ? "" : error.getMessage();
                if (message.contains("902")) {
                    GetNewTokenTask getNewTokenTask = new GetNewTokenTask(getActivity()) {
                        @Override
                        public void onFinish(int errorCode) {
                        }
                    };
                    getNewTokenTask.execute();
                } else if (message.contains("901")) {
                    StorageUtils.writeStringToSharedPref(getActivity(), "pref_time_sync_event", "0");

                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    intent.putExtra("pref_invalid_token", "invalid");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    getActivity().finish();
                } else if (message.contains("403")) {
                    // The 403 dialog is skipped once the activity is gone or finishing, since
                    // showing it would need a live window.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        alertDialog.createDialog(R.string.room_error, R.string.not_verified_user).show();
                    }
                }
            }
        });
    }


    private void showLoadingDialog() {
        // A dialog is only created when none is held yet; dismissProgressDialog keeps the
        // reference, so a later call finds it non-null and shows nothing new.
        if (mActivity != null && !mActivity.isFinishing() && mProgressDialog == null) {
            mProgressDialog = Utils.getLoadingDialog(mActivity, mActivity.getString(R.string.loading));
            mProgressDialog.show();
            // The content view is replaced after show() so that the overlay layout is used in
            // place of the default progress layout.
            mProgressDialog.setContentView(R.layout.dialog_loading_overlay);
        }
    }

    /**
     * Does nothing when the activity is gone or finishing, and only dismisses a dialog that is
     * still showing.
     */
    private void dismissProgressDialog() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Builds a custom dialog for entering a room number, titled with the departure code, and
     * submits the trimmed input through updateRoomList.
     */
    private void showSubmitDialog() {
        TextView tv_dialog_submit_room_title, tv_submit_room_ok, tv_submit_room_cancel;
        EditText edt_dialog_submit_room;
        View dialogSubmitRoomView;
        final AlertDialog dialogBuilder = new AlertDialog(getContext());
        LayoutInflater inflater = getLayoutInflater();
        dialogSubmitRoomView = inflater.inflate(R.layout.dialog_submit_room, null);
        dialogBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogBuilder.setView(dialogSubmitRoomView);

        tv_dialog_submit_room_title = dialogSubmitRoomView.findViewById(R.id.tv_dialog_submit_room_title);
        tv_submit_room_ok = dialogSubmitRoomView.findViewById(R.id.tv_submit_room_ok);
        tv_submit_room_cancel = dialogSubmitRoomView.findViewById(R.id.tv_submit_room_cancel);
        edt_dialog_submit_room = dialogSubmitRoomView.findViewById(R.id.edt_dialog_submit_room);

        tv_dialog_submit_room_title.setText(String.format("Hotel %s", mEvent.getDeparture()));
        dialogBuilder.show();

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The dialog is 70% of the screen width; for example, 1080 px gives 756 px. The size is
        // set after show(), once the window has been laid out.
        int width = (int) (metrics.widthPixels * 0.7);
        dialogBuilder.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogBuilder.getWindow().setGravity(Gravity.CENTER);

        tv_submit_room_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogBuilder != null && dialogBuilder.isShowing()) {
                    dialogBuilder.dismiss();
                }
            }
        });

        tv_submit_room_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBuilder.dismiss();
                // The new value is compared with the last successfully submitted room; for
                // example, a stored "1204" and input " 1204 " trim to equal values, so nothing is
                // sent.
                String room = StorageUtils.getStringFromSharedPref(mActivity, "hotel_room", "");
                if (!room.equals(edt_dialog_submit_room.getText().toString().trim())) {
                    updateRoomList(edt_dialog_submit_room.getText().toString().trim());
                }
            }
        });

    }

    @Override
    public void onItemRoomClick() {
        showSubmitDialog();
    }


    /**
     * The cache file holds a JSON array of objects, each with "eventID" and "roomList". Only the
     * entry matching this event is returned. An empty file, a read error, content that is not such
     * an array, or no match all give an empty list.
     */
    private ArrayList<RoomListModel> loadRoomListFromFile() {
        ArrayList<RoomListModel> roomList = new ArrayList<>();
        StringBuilder stringBuilder = new StringBuilder();
        // Lines are read one at a time and rejoined with newlines before the JSON is parsed.
        try {
            BufferedReader textReader = new BufferedReader(new FileReader(roomlistFile));
            String line;
            while ((line = textReader.readLine()) != null) {
                stringBuilder.append(line);
                stringBuilder.append('\n');
            }
            textReader.close();
            String jsonString = stringBuilder.toString();
            if (!TextUtils.isEmpty(jsonString)) {
                JsonElement json = gson.fromJson(jsonString, JsonElement.class);
                // A top level that is not an array throws IllegalStateException, which the catch
                // below turns into an empty list.
                JsonArray array = json.getAsJsonArray();
                if (array != null && array.size() > 0) {
                    for (int i = 0; i < array.size(); i++) {
                        JsonObject objectData = array.get(i).getAsJsonObject();
                        String eventId = objectData.get("eventID").getAsString();
                        // The first entry whose "eventID" matches this event wins; later
                        // duplicates are ignored.
                        if (eventId.equals(mEvent.getEventID())) {
                            roomList = getRoomListFromJson(objectData);
                            break;
                        }
                    }
                }
            }
        } catch (final IOException | JsonParseException | IllegalStateException ioe) {
        }
        return roomList;
    }

    /**
     * Turns each element of the entry's "roomList" array into a RoomListModel; an empty array
     * gives an empty list.
     */
    private ArrayList<RoomListModel> getRoomListFromJson(JsonObject objectData) {
        ArrayList<RoomListModel> mRoomList = new ArrayList<>();
        JsonObject object = objectData.getAsJsonObject();
        JsonArray arrayData = object.getAsJsonArray("roomList");
        if (arrayData.size() > 0) {
            for (int j = 0; j < arrayData.size(); j++) {
                mRoomList.add(new RoomListModel(arrayData.get(j).getAsJsonObject()));
            }
        }
        return mRoomList;
    }

    /**
     * Serialises the whole in-memory list and overwrites the cache file with it; nothing is
     * written while the fragment is detached, and write errors are ignored.
     */
    private void writeToFile() {
        String jsonString = gson.toJson(mSaveRoomListArray, mSaveRoomListArray.getClass());
        if (getActivity() != null) {
            try {
                FileUtils.writeStringToFile(roomlistFile, jsonString);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Replaces mSaveRoomListArray only when the file holds JSON that parses to a non-null list; an
     * empty or unreadable file leaves the current contents in place.
     */
    private void loadSaveRoomListFromFile() {
        try {
            String jsonString = FileUtils.readFileToString(roomlistFile);
            if (!TextUtils.isEmpty(jsonString)) {
                ArrayList<SaveRoomListModel> saved = gson.fromJson(jsonString,
                        new TypeToken<ArrayList<SaveRoomListModel>>() {}.getType());
                if (saved != null) {
                    mSaveRoomListArray = saved;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Pull-to-refresh handler: without a network it stops the spinner and shows a toast; otherwise
     * it clears the current list and downloads again.
     */
    private void refreshClick() {
        if (!NetworkUtils.isHavingNetwork(mActivity)) {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            Toast.makeText(mActivity, getString(R.string.function_requires_internet), Toast.LENGTH_SHORT).show();
            return;
        }

        listRoomData.clear();
        downloadRoomList();
    }


    /**
     * Opens the pickup screen for the next duty after this layover, passing the first event's
     * local time and the minutes from the duty start to it when known.
     */
    @OnClick(R.id.llPickupBound)
    void pickupClick() {
        SimpleDateFormat timeFormat = new SimpleDateFormat("HHmm");
        // The local times are stored as if they were UTC, so they are formatted in UTC.
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        EventsDataAccess eventsDataAccess = new EventsDataAccess(mActivity);
        // The next event is searched from this event's UTC start in the display zone; if none is
        // found, the click does nothing.
        Event pickup = eventsDataAccess.getNextEvent(timeZone, mEvent.getStartUTC());
        if (pickup != null) {
            // Only a following FDP gets times; for any other type the pickup screen opens with
            // both values empty.
            if (pickup.getDutyType() == DutyType.FDP) {
                DateFormat.TIME_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
                // Returns the event found within the FDP window; a local start of 0 on it means no
                // time is known, so empty values are passed.
                Event tickerEvet = eventsDataAccess.getAllEventOfDp(pickup.getStartUTC(), pickup.getEndUTC());
                if (tickerEvet.getStartLocal() == 0) {
                    PickUpNewActivity.startLayoverMode(getContext(), "", "");
                } else {
                    final Date depDate = DateUtils.convertDbDateTimeToDate(tickerEvet.getStartLocal(), TimeZone.getTimeZone("UTC"));
                    final Date dateNow = DateUtils.convertDbDateTimeToDate(pickup.getStartLocal(), TimeZone.getTimeZone("UTC"));

                    // Both local times are read in UTC, so the gap is in stored wall-clock
                    // minutes; for example, an FDP at local 06:00 and a first event at 07:15 give
                    // 75 minutes and a time of "0715".
                    long minutes = (depDate.getTime() - dateNow.getTime()) / 1000 / 60;
                    PickUpNewActivity.startLayoverMode(getContext(), timeFormat.format(depDate), String.valueOf(minutes));
                }
            } else {
                PickUpNewActivity.startLayoverMode(getContext(), "", "");
            }
        }
    }

}
