/*
 * Shows a crew member's duty history for a chosen date range. It covers totals of work, flight,
 * layover and flight-duty time, destination and country statistics, per-type event counts and a
 * cumulative chart of flight and simulator hours. The range is kept in startDate and endDate as
 * strings in the shared picker format, and each query turns them into UTC seconds with
 * DateUtils.getCalendarFromToDate in the time zone read from settings. LoadHistoryTask loads the
 * airfield, country and time-zone tables, fetches the range's events and fills mHistoryData off
 * the main thread; its onPostExecute then writes that data and the chart into the views. The
 * calendar popup, its preset buttons and the date pickers change the range and restart that task
 * through checkValidDateAndShowData, while the search box runs a text search limited to the range
 * and swaps in a result fragment.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.constants.DateFormat;
import aero.crewlounge.connect.common.constants.DutyType;
import aero.crewlounge.connect.mvp.base.BaseFragment;
import aero.crewlounge.connect.mvp.db.AirfieldDataAccess;
import aero.crewlounge.connect.mvp.db.CountryGeoDataAccess;
import aero.crewlounge.connect.mvp.db.EventsDataAccess;
import aero.crewlounge.connect.mvp.db.TimeZoneDataAccess;
import aero.crewlounge.connect.mvp.model.Airfield;
import aero.crewlounge.connect.mvp.model.CountryGeo;
import aero.crewlounge.connect.mvp.model.Event;
import aero.crewlounge.connect.mvp.model.HistoryData;
import aero.crewlounge.connect.mvp.model.MccTimeZone;
import aero.crewlounge.connect.mvp.view.activities.EventInfoActivity;
import aero.crewlounge.connect.mvp.view.activities.HistoryMapActivity;
import aero.crewlounge.connect.mvp.view.activities.HistorySubActivity;
import aero.crewlounge.connect.mvp.view.activities.SettingMaintenanceActivity;
import aero.crewlounge.connect.util.DateUtils;
import aero.crewlounge.connect.util.DialogUtils;
import aero.crewlounge.connect.util.NetworkUtils;
import aero.crewlounge.connect.util.ScreenUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.widget.AlertDialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class HistoryFragment extends BaseFragment {
  /**
   * Period keys used only as switch selectors in setTimeButtonText, setDatesByMonth and
   * setDatesByYear; their text is never shown.
   */
  private static final String THIS_MONTH = "THIS_MONTH";
  private static final String LAST_MONTH = "LAST_MONTH";
  private static final String NEXT_MONTH = "NEXT_MONTH";
  private static final String THIS_YEAR = "THIS_YEAR";
  private static final String LAST_YEAR = "LAST_YEAR";

  private SimpleDateFormat formatDateHtml = new SimpleDateFormat("yyyyMMdd", Locale.US);
  /**
   * Shared formatter for the range strings; whatever it writes into startDate and endDate is what
   * getCalendarFromToDate and checkValidDateAndShowData later parse back.
   */
  private SimpleDateFormat format = DateFormat.DATE_PICKER_FORMAT;

  /**
   * All range bounds, the default month and the preset labels are computed in this zone; an
   * unknown ID in the preference falls back to GMT, as TimeZone.getTimeZone does.
   */
  private TimeZone mTimeZone;  // Timezone from setting
  private View topView;
  /**
   * Range bounds as formatted text; every query recomputes its UTC-second limits from these
   * strings at the moment it runs.
   */
  private String startDate;
  private String endDate;
  private TextView mTvFromDate;
  private TextView mTvToDate;
  private Context mContext;
  private Event curEvent;

  @BindView(R.id.tvTitle)
  TextView tvTitle;
  @BindView(R.id.imgBack)
  ImageView imgBack;
  @BindView(R.id.imgCalendar)
  ImageView imgCalendar;
  @BindView(R.id.tvFrom)
  TextView tvStartDate;
  @BindView(R.id.tvUntil)
  TextView tvEndDate;
  @BindView(R.id.chart1)
  LineChart chart;

  // ==== Summary
  @BindView(R.id.tv_total_event)
  TextView mTvTotalEvents;
  @BindView(R.id.tv_total_working_time)
  TextView mTvTotalWorkTime;
  @BindView(R.id.tv_total_flight_time)
  TextView mTvTotalFlightTime;
  @BindView(R.id.tv_total_layover)
  TextView mTvTotalLayover;
  @BindView(R.id.tv_total_flight_duty)
  TextView mTvTotalFlightDuty;

  // ==== Event Stats
  @BindView(R.id.tv_destination)
  TextView mTvTotalDestination;
  @BindView(R.id.tv_total_countries)
  TextView mTvCountries;
  @BindView(R.id.tv_total_continents)
  TextView mTvContinents;
  @BindView(R.id.tv_flight_another_time_zone)
  TextView mTvFlightAnotherTimeZone;
  @BindView(R.id.tv_max_time_zone_span)
  TextView mTvMaxTimeZoneSpan;
  @BindView(R.id.tv_longest_flight)
  TextView mTvLongestFlight;
  @BindView(R.id.tv_furthest_flight)
  TextView mTvFurthestFlight;
  /**
   * Set when the longest or furthest value is first found, or a strictly larger one replaces it;
   * the matching click handlers open EventInfoActivity with these IDs.
   */
  private String longestEventID;
  private String furthestEventID;

  //  ==== Event Types
  @BindView(R.id.tv_number_flight_duty)
  TextView mTvNumberFlightDuty;
  @BindView(R.id.tv_number_flight)
  TextView mTvNumberFlight;
  @BindView(R.id.tv_number_deadhead)
  TextView mTvNumberDeadHead;
  @BindView(R.id.tv_number_simulator)
  TextView mTvNumberSimulator;
  @BindView(R.id.tv_number_other)
  TextView mTvNumberOther;
  @BindView(R.id.tv_number_all_day)
  TextView mTvNumberAllDay;
  @BindView(R.id.tv_number_hotel)
  TextView mTvNumberHotel;
  @BindView(R.id.tv_number_day_off)
  TextView mTvNumberDayOff;

  // Max time span
  private String maxEventID;

  //  ===== SEARCH
  @BindView(R.id.edt_search_history)
  EditText edtSearch;
  @BindView(R.id.layoutSearch)
  RelativeLayout layoutSearch;
  @BindView(R.id.btn_cancel)
  ImageView btnCancel;

  private DialogUtils mDialogUtil;
  private EventsDataAccess mEventDataAccess;
  /**
   * Null only until the first onStart; after that it refers to the most recently started load.
   */
  private LoadHistoryTask mLoadHistoryTask;
  /**
   * Created once in init and reused for every range; the tasks overwrite its fields in place
   * rather than replacing the object.
   */
  private HistoryData mHistoryData;
  PopupWindow recentDialog;
  /**
   * All events sorted by start, filled by GetAllEventTask; the "All" preset reads its first and
   * last elements.
   */
  private ArrayList<Event> mListAllEvent;
  private ArrayList<Event> mListSearchEvent;
  private AlertDialog alertDialog;
  private AirfieldDataAccess airfieldDataAccess;
  private TimeZoneDataAccess timeZoneDataAccess;
  private CountryGeoDataAccess countryDataAccess;
  /**
   * Loaded only inside LoadHistoryTask, and only while still null, so getAirfieldByICAO works only
   * after that task has reached this point.
   */
  private ArrayList<Airfield> listAllAirfield;
  private ArrayList<CountryGeo> listAllCountry;
  private ArrayList<MccTimeZone> listAllTimezone;
  private int btnTextEnableColor;
  private int btnTextDisableColor;
  private TextView[] mListText;
  private boolean isButtonCancelEnable = false;
  /**
   * Events of the current range, replaced on each LoadHistoryTask run.
   */
  private ArrayList<Event> listEventHistory = new ArrayList<>();
  private ArrayList<Event> listExclueFDP = new ArrayList<>();

  @BindView(R.id.scrollView)
  ScrollView scrollView;
  @BindView(R.id.llDetail)
  LinearLayout llDetail;
  @BindView(R.id.llDutyDetail)
  LinearLayout llDutyDetail;
  @BindView(R.id.rlViewFlightMap)
  RelativeLayout rlViewFlightMap;
  @BindView(R.id.llSearch)
  LinearLayout llSearch;
  @BindView(R.id.imgCalendarPick)
  ImageView imgCalenPick;
  @BindView(R.id.imgChart)
  ImageView imgChart;
  @BindView(R.id.imgDuty)
  ImageView imgDuty;
  @BindView(R.id.imgSim)
  ImageView imgSim;
  @BindView(R.id.imgMap)
  ImageView imgMap;
  @BindView(R.id.imgDes)
  ImageView imgDes;
  @BindView(R.id.imgDutyDes)
  ImageView imgDutyDes;
  @BindView(R.id.imgSearch)
  ImageView imgSearch;
  @BindView(R.id.lineSearch)
  View lineSearch;
  @BindView(R.id.line1)
  View line1;
  @BindView(R.id.line2)
  View line2;
  @BindView(R.id.line3)
  View line3;
  @BindView(R.id.line4)
  View line4;
  @BindView(R.id.line5)
  View line5;
  @BindView(R.id.line6)
  View line6;
  @BindView(R.id.line7)
  View line7;
  @BindView(R.id.line8)
  View line8;
  @BindView(R.id.line9)
  View line9;
  @BindView(R.id.line10)
  View line10;
  @BindView(R.id.line11)
  View line11;
  @BindView(R.id.line12)
  View line12;
  @BindView(R.id.line13)
  View line13;
  @BindView(R.id.line14)
  View line14;
  @BindView(R.id.line15)
  View line15;
  @BindView(R.id.line16)
  View line16;
  @BindView(R.id.line17)
  View line17;
  @BindView(R.id.line18)
  View line18;
  @BindView(R.id.tvNotSeeHistory)
  TextView tvNotSeeHistory;
  @BindView(R.id.tv_flite_title)
  TextView tvViewMapTitle;
  @BindView(R.id.tvSearchLabel)
  TextView tvSearchLabel;
  @BindView(R.id.llInfo)
  LinearLayout llInfo;
  @BindView(R.id.llChartDetail)
  LinearLayout llChartDetail;
  @BindView(R.id.llchart)
  LinearLayout llChart;
  private View[] mListLine;

  /**
   * The context is kept in a field rather than in arguments. If the system recreates the fragment,
   * init takes it from the activity instead.
   */
  public static HistoryFragment newInstance(Context mContext) {
    HistoryFragment historyFragment = new HistoryFragment();
    historyFragment.mContext = mContext;
    return historyFragment;
  }

  @Override
  public void onStart() {
    super.onStart();
    // The null check starts LoadHistoryTask only the first time this instance starts; later range
    // changes create new tasks in checkValidDateAndShowData. It runs on the thread pool, so it is
    // not queued behind GetAllEventTask, which uses AsyncTask's default serial executor.
    if (mLoadHistoryTask == null) {
      mLoadHistoryTask = new LoadHistoryTask();
      mLoadHistoryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }
    // Runs on every start to refresh the sorted full event list; until it finishes, mListAllEvent
    // is null and the "All" preset does nothing.
    new GetAllEventTask().execute();
  }

  @Override
  protected int getContentResId() {
    return R.layout.fragment_history;
  }

  @Override
  protected void init() {
    // mContext falls back to the host activity when newInstance did not set it. LoadHistoryTask
    // reads startDate, endDate, mTimeZone, mEventDataAccess and mDialogUtil, all assigned here, so
    // this must run before that task starts.
    if (mContext == null) {
      mContext = getActivity();
    }
    tvTitle.setText(getActivity().getResources().getString(R.string.my_history));
    imgBack.setImageResource(R.drawable.menu);
    // Get Timezone from setting
    mTimeZone = TimeZone.getTimeZone(
        StorageUtils.getStringFromSharedPref(getActivity(), "pref_display_hours_in_timezone", "UTC"));
    mEventDataAccess = new EventsDataAccess(getActivity());
    btnTextEnableColor = ContextCompat.getColor(mContext, R.color.btn_text_enable);
    btnTextDisableColor = ContextCompat.getColor(mContext, R.color.txt_gray);

    // Gathered into arrays so updateDisplay can recolor every divider and listed label in one call
    // per mode; a view added to the layout must also be added here to follow mode changes.
    mListLine = new View[]{line1, line2, line3, line4, line5, line6, line7, line8, line9, line10,
        line11, line12, line13, line14, line15, line16, line17, line18, lineSearch};
    mListText = new TextView[]{
        tvStartDate, tvEndDate,
        mTvTotalEvents, mTvTotalWorkTime,
        mTvTotalFlightTime, mTvTotalLayover, mTvTotalFlightDuty,

        tvViewMapTitle,
        mTvTotalDestination, mTvCountries,
        mTvContinents, mTvFlightAnotherTimeZone, mTvMaxTimeZoneSpan,
        mTvLongestFlight, mTvFurthestFlight,

        mTvNumberFlightDuty,
        mTvNumberFlight, mTvNumberDeadHead,
        mTvNumberSimulator, mTvNumberOther, mTvNumberAllDay,
        mTvNumberHotel, mTvNumberDayOff,
        tvSearchLabel
    };
    // SEARCH
    configSearchEdt();
    // The default range is the current month in the settings zone: cal moves to day 1 and cal2 to
    // that month's last day, e.g. 29 for a leap-year February or 30 for April.
    Calendar cal = Calendar.getInstance(mTimeZone);
    cal.set(Calendar.DAY_OF_MONTH, 1);
    Calendar cal2 = Calendar.getInstance(mTimeZone);
    cal2.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));

    startDate = format.format(cal.getTime());
    endDate = format.format(cal2.getTime());
    tvStartDate.setText(startDate);
    tvEndDate.setText(endDate);
    mHistoryData = new HistoryData();
    mDialogUtil = new DialogUtils(getActivity());
    //Init view button popup
    initCalendarDialog();

    // The country and time-zone tables are read here on the main thread. LoadHistoryTask reloads
    // them only if these lists are still null, while the airfield table is loaded only by that
    // task.
    timeZoneDataAccess = new TimeZoneDataAccess(getActivity());
    countryDataAccess = new CountryGeoDataAccess(getActivity());
    listAllCountry = countryDataAccess.getAllCountry();
    listAllTimezone = timeZoneDataAccess.getAllTimeZone();
  }

  /**
   * Linear scan for the first time-zone row whose TZ code equals the airfield's. Returns null for
   * a null airfield or no match, and needs listAllTimezone already loaded.
   */
  private MccTimeZone getTimezoneByAirfield(Airfield mAirfield) {
    MccTimeZone mccTimeZone = null;
    if (mAirfield != null) {
      for (int i = 0; i < listAllTimezone.size(); i++) {
        if (listAllTimezone.get(i).getTZCode() == mAirfield.getTZCode()) {
          mccTimeZone = listAllTimezone.get(i);
          break;
        }
      }
    }
    return mccTimeZone;
  }

  /**
   * Linear scan for the first country whose country code equals the airfield's country field;
   * returns null for a null airfield or no match.
   */
  private CountryGeo getCountryByAirfield(Airfield mAirfield) {
    CountryGeo countryGeo = null;
    if (mAirfield != null) {
      for (int i = 0; i < listAllCountry.size(); i++) {
        if (listAllCountry.get(i).getCountryCode() == mAirfield.getAFCountry()) {
          countryGeo = listAllCountry.get(i);
          break;
        }
      }
    }
    return countryGeo;
  }

  /**
   * Returns the first airfield whose IATA or ICAO code equals the given code, so an event may
   * store either form, or null when none matches. equals is called on the argument, so a null code
   * throws, which ends the caller's walk inside its catch.
   */
  private Airfield getAirfieldByICAO(String internationalCode) {
    Airfield mAirfield = null;
    for (int i = 0; i < listAllAirfield.size(); i++) {
      Airfield af = listAllAirfield.get(i);
      if (internationalCode.equals(af.getAFIATA()) || internationalCode.equals(af.getAFICAO())) {
        mAirfield = af;
        break;
      }
    }
    return mAirfield;
  }

  /**
   * Wires the search box: losing focus hides the keyboard, the IME search action runs the search,
   * and text changes decide whether the cancel button may clear the box.
   */
  private void configSearchEdt() {
    edtSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
          Utils.hideKeyboard(getActivity());
        }
      }
    });

    edtSearch.setOnEditorActionListener(new EditText.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Consumes only the search action; any other action returns false so the default handling
        // still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          searchHistory();
          return true;
        }
        return false;
      }
    });
    edtSearch.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // count is the number of characters inserted by this change. Typing enables cancel, while
        // any deletion, even one that leaves text behind, disables it; setText("") in onResume
        // disables it too.
        if (count > 0) {
          isButtonCancelEnable = true;
        } else {
          isButtonCancelEnable = false;
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
  }

  /**
   * Blank input is ignored without any message; otherwise the query runs in SearchEventTask
   * against the current range.
   */
  private void searchHistory() {
    String keySearch = edtSearch.getText().toString();
    if (TextUtils.isEmpty(keySearch)) {
      return;
    }
    new SearchEventTask().execute(keySearch);
  }

  /**
   * Walks the range's events once and stores in mHistoryData the event count, the work, flight,
   * layover and flight-duty times, distinct destinations, countries and continents, zone-crossing
   * flights, the largest zone span and the longest and furthest events. It runs on
   * LoadHistoryTask's background thread. An exception stops the walk, and the catch only prints
   * the trace, so none of the fields set after the loop are updated for that run.
   */
  private void setEventSummary(ArrayList<Event> listEvent) {
    // Total Event
    mHistoryData.setTotalEvent(listEvent.size());
    // Total Flight Time
    int totalFlightTime = 0;
    // Total Work Time, layover excluded
    int totalWorkTime = 0;
    // Total layover time
    int totalLayoverTime = 0;
    // Total time for all flight duty
    int totalFdp = 0;
    Event eventLongest = null;
    Event eventFurthest = null;

    int totalFlight = 0;
    List<Event> listAnotherTimeZone = new ArrayList<>();

    List<String> listDestination = new ArrayList<>();
    List<String> listCountryName = new ArrayList<>();
    List<String> listCountryCode = new ArrayList<>();
    List<String> listContinent = new ArrayList<>();

    try {
      // eveFdp and maxSim hold the start and end, in UTC seconds, of the most recent FDP seen in
      // the walk. Both start at 0, so before any FDP every flight or deadhead counts as outside a
      // duty window.
      int eveFdp = 0, maxSim = 0;
      long maxTimeSpan = 0;
      Airfield mAirfieldDep = null;
      Airfield mAirfieldArr = null;
      MccTimeZone timeZoneDep = null, timeZoneArr = null;

      long maxFlightTime = 0;
      long maxDistance = 0;
      for (Event event : listEvent) {
        // Both codes are resolved against the in-memory airfield list; a code that matches no
        // airfield leaves that side null and keeps the event out of the destination, country and
        // zone checks.
        mAirfieldArr = getAirfieldByICAO(event.getDestination());
        mAirfieldDep = getAirfieldByICAO(event.getDeparture());
        // timeZoneDep and timeZoneArr are declared outside the loop, but whenever both airfields
        // resolve, both are reassigned in this iteration, so the zone check below never sees a
        // value left from an earlier event.
        if (mAirfieldDep != null) {
          timeZoneDep = getTimezoneByAirfield(mAirfieldDep);
        }
        if (mAirfieldArr != null) {
          timeZoneArr = getTimezoneByAirfield(mAirfieldArr);
        }

        // Each destination code is counted once, and only when both ends resolve and the duty type
        // is not 0.
        if (mAirfieldDep != null && mAirfieldArr != null && event.getDutyType() != 0
            && !listDestination.contains(event.getDestination())) {
          listDestination.add(event.getDestination());
        }

        // Countries and continents come from the arrival airfield of events other than FDPs.
        // Countries are deduplicated by ISO 3166 code and continents by name, so two countries on
        // one continent add a single continent.
        if (event.getDutyType() != DutyType.FDP && mAirfieldDep != null && mAirfieldArr != null) {
          CountryGeo mCountryGeo = getCountryByAirfield(mAirfieldArr);
          if (mCountryGeo != null && !listCountryCode.contains(mCountryGeo.getISO_3166())) {
            listCountryName.add(mCountryGeo.getCountryName());
            listCountryCode.add(mCountryGeo.getISO_3166());
          }

          if (mCountryGeo != null && !listContinent.contains(mCountryGeo.getContinent())) {
            listContinent.add(mCountryGeo.getContinent());
          }
        }
        // Longest considers flights only, by total time in seconds. The strict comparison keeps
        // the first of equal maxima and leaves the result null when no flight has a positive time.
        if (event.getDutyType() == DutyType.FLIGHT) {
          if (maxFlightTime < event.getTotalTime()) {
            maxFlightTime = event.getTotalTime();
            longestEventID = event.getEventID();
            eventLongest = event;
          }
        }

        // Furthest considers every duty type, not just flights; an event with distance 0 never
        // becomes the furthest.
        if (maxDistance < event.getDistance()) {
          maxDistance = event.getDistance();
          furthestEventID = event.getEventID();
          eventFurthest = event;
        }

        Date today = new Date();
        // The zone test applies only when both airfields and both zones resolve, and only to
        // flights and deadheads.
        if (timeZoneDep != null
            && timeZoneArr != null
            && mAirfieldDep != null
            && mAirfieldArr != null) {
          if (event.getDutyType() == DutyType.FLIGHT || event.getDutyType() == DutyType.DEADHEAD) {

            TimeZone mTimeZoneDeparture = TimeZone.getTimeZone(timeZoneDep.getTimeZone());
            TimeZone mTimeZoneArrival = TimeZone.getTimeZone(timeZoneArr.getTimeZone());
            // Offsets are compared at the current instant, so daylight-saving rules are today's,
            // not those of the flight's date; two zones that differ only in summer count as
            // different only when this runs in summer.
            if (mTimeZoneDeparture.getOffset(today.getTime()) !=
                mTimeZoneArrival.getOffset(today.getTime())) {
              listAnotherTimeZone.add(event);
              Log.d("HistoryFragment", "timeZone Departure =" + timeZoneDep.getTimeZone());
              int offsetDep = TimeZone.getTimeZone(timeZoneDep.getTimeZone()).getRawOffset();
              final long hoursDep = TimeUnit.HOURS.convert(offsetDep, TimeUnit.MILLISECONDS);
              Log.d("HistoryFragment", "offset Departure =" + (hoursDep));
              Log.d("HistoryFragment", "timeZone Arrival =" + timeZoneArr.getTimeZone());
              int offesetArr = TimeZone.getTimeZone(timeZoneArr.getTimeZone()).getRawOffset();
              final long hourArr = TimeUnit.HOURS.convert(offesetArr, TimeUnit.MILLISECONDS);
              Log.d("HistoryFragment", "hour Arrival =" + hourArr);
              // Each side's offset is local minus UTC seconds divided by 3600 and truncated to
              // whole hours. For example, departure +7200 gives 2 and arrival -18000 gives -5, a
              // span of |2 - (-5)| = 7, while a +19800 offset truncates to 5.
              long timeSpanDeparture = (event.getStartLocal() - event.getStartUTC()) / (60 * 60);
              int timeSpanArrival = (event.getEndLocal() - event.getEndUTC()) / (60 * 60);
              // Keeps the largest absolute span and its event; on equal spans the earlier event
              // stays.
              if (Math.abs(maxTimeSpan) < Math.abs(timeSpanDeparture - timeSpanArrival)) {
                maxTimeSpan = Math.abs(timeSpanDeparture - timeSpanArrival);
                maxEventID = event.getEventID();
                Log.d(getClass().getSimpleName(), "timeSpan ===== " + maxTimeSpan);
              }
            }
          }
        }

        // ======= Working with event
        switch (event.getDutyType()) {
          // FLIGHT adds to the flight count and flight time, then falls through into DEADHEAD, so
          // a flight also goes through the work-time check below.
          case DutyType.FLIGHT: // flight
            totalFlight++;
            totalFlightTime += event.getTotalTime();
          case DutyType.DEADHEAD: // deadhead
            // A flight or deadhead adds to work time only when it starts outside the last FDP
            // window, since that FDP's total already covers it. With an FDP from 1000 to 5000, a
            // flight starting at 2000 adds nothing and one starting at 6000 adds its time. This
            // relies on the FDP appearing in the list before the flights it encloses.
            if (event.getStartUTC() < eveFdp || event.getStartUTC() > maxSim) {  //neu nam ngoai fdp
              totalWorkTime += event.getTotalTime();
            }
            continue;
          case DutyType.HOTEL: // layover
            totalLayoverTime += event.getTotalTime();
            continue;
          case DutyType.FDP: // flight duty
            // Records this FDP as the window for the flights that follow, and counts it in both
            // work time and flight-duty time.
            eveFdp = event.getStartUTC();
            maxSim = event.getEndUTC();
            totalWorkTime += event.getTotalTime();
            totalFdp += event.getTotalTime();
            continue;
          // All-day events and days off add to no total.
          case DutyType.ALL_DAY_EVENT: // all day
          case DutyType.ALL_DAY_OFF: // day off
            continue;
          default:
            // Every other duty type counts its full time as work time.
            totalWorkTime += event.getTotalTime();
            continue;
        }
      }
      if (eventLongest != null) {
        mHistoryData.setLongestFlight(eventLongest);
      }

      if (eventFurthest != null) {
        mHistoryData.setFurthestFlight(eventFurthest);
        Log.d("log.Dev", "eventFurthest: " + eventFurthest.getDistance());
      }
      // Totals are in seconds and are passed on as whole minutes, so 5430 s becomes 90 min and the
      // remaining 30 s are dropped.
      mHistoryData.setTotalWorkTime(DateUtils.convertMinuteToHHmm(totalWorkTime / 60));
      mHistoryData.setTotalFlightTime(DateUtils.convertMinuteToHHmm(totalFlightTime / 60));
      mHistoryData.setTotalLayoverTime(DateUtils.convertMinuteToHHmm(totalLayoverTime / 60));
      mHistoryData.setTotalFlightDuty(DateUtils.convertMinuteToHHmm(totalFdp / 60));

      // Total destination
      mHistoryData.setTotalDestination(listDestination.size());
      mHistoryData.setTotalFlight(totalFlight);
      // Total country
      Log.d(getClass().getSimpleName(), "Total country =" + listCountryName.size());
      mHistoryData.setTotalCounties(listCountryName.size());
      // Total continent
      Log.d(getClass().getSimpleName(), "Total continents =" + listContinent.size());
      mHistoryData.setTotalContinents(listContinent.size());
      // Total Flight to another timezone
      Log.d(getClass().getSimpleName(),
          "Total flight to another timezone =" + listAnotherTimeZone.size());
      mHistoryData.setTotalFlightAnotherTimeZone(listAnotherTimeZone.size());
      // Max timespan
      Log.d(getClass().getSimpleName(), "Max timeSpan =" + String.format("%02d:%02d",
          TimeUnit.MILLISECONDS.toHours(maxTimeSpan),
          TimeUnit.MILLISECONDS.toMinutes(maxTimeSpan) -
              TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(maxTimeSpan))));
      // The span is a whole number of hours printed with width 2 and a fixed ":00", so 7 gives "
      // 7:00" and 11 gives "11:00".
      mHistoryData.setMaxTimeZoneSpan(String.format("%2d:00",
          maxTimeSpan));
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Writes mHistoryData into the three sections and rebuilds the chart; called on the main thread
   * from LoadHistoryTask.onPostExecute.
   */
  private void fillData() {
    fillEventSummary();
    fillEventStats();
    fillEventTypes();

    fillChartData();
  }

  /**
   * Builds one flight value and one simulator value per day of the range and plots them as running
   * totals. The event query runs on the calling thread, which is the main thread when reached
   * through fillData.
   */
  private void fillChartData() {
    Calendar calendarFrom = DateUtils.getCalendarFromToDate(mTimeZone, true, startDate);
    long startDateUTCSecond = calendarFrom.getTimeInMillis() / 1000;

    Calendar calenderTo = DateUtils.getCalendarFromToDate(mTimeZone, false, endDate);
    long endDateUTCSecond = calenderTo.getTimeInMillis() / 1000;

    long numberDate = endDateUTCSecond - startDateUTCSecond;

    // The number of daily buckets is the gap in seconds divided by 86400, truncated, plus one; two
    // calendars 30 days minus one second apart give 29 + 1 = 30 buckets.
    int numDays = (int) (numberDate / (24 * 3600)) + 1;
    List<Float> arrFlight = new ArrayList<>();
    List<Float> arrSim = new ArrayList<>();

    List<Event> listEventChart = mEventDataAccess.getEventHis(startDateUTCSecond, endDateUTCSecond);
    // With no events in the range, the whole chart block is hidden and the chart is left
    // untouched; a later range with data shows it again.
    if (listEventChart.size() <= 0) {
      llChart.setVisibility(View.GONE);
      return;
    } else {
      llChart.setVisibility(View.VISIBLE);
    }

    for (int i = 0; i < numDays; i++) {
      // Bucket i covers [start + i*86400, start + (i+1)*86400) in UTC seconds, slices of fixed
      // length counted from the range start.
      long from = i * 24 * 3600 + startDateUTCSecond;
      long to = (i + 1) * 24 * 3600 + startDateUTCSecond;

      List<Event> listFlight = new ArrayList<>();
      List<Event> listSim = new ArrayList<>();

      for (Event event : listEventChart) {
        // Events whose start is after their end are skipped for both series.
        if (event.getStartUTC() > event.getEndUTC()) continue;
        // An FDP counts for a day when it starts inside it or covers it from before to after. One
        // that began on an earlier day and ends inside this one is not added here.
        if (event.getDutyType() == DutyType.FDP &&
            ((event.getStartUTC() >= from && event.getStartUTC() < to) ||
                (event.getStartUTC() < from && event.getEndUTC() >= to))) {
          listFlight.add(event);
        }

        // Simulator events also count for a day they end in, so a session crossing a bucket edge
        // adds its full time to both days.
        if (event.getDutyType() == DutyType.SIMULATOR &&
            ((event.getStartUTC() >= from && event.getStartUTC() < to) ||
                (event.getStartUTC() < from && event.getEndUTC() >= to) ||
                (event.getEndUTC() >= from && event.getEndUTC() < to))) {
          listSim.add(event);
        }
      }

      if (listFlight.size() > 0) {
        long total = 0;
        for (int j = 0; j < listFlight.size(); j++) {
          total += listFlight.get(j).getTotalTime();
        }
        // A day's value is its summed total time in hours, so 9000 s gives 2.5.
        arrFlight.add(total / 3600f);
      } else {
        arrFlight.add(0f);
      }

      if (listSim.size() > 0) {
        long total = 0;
        for (int j = 0; j < listSim.size(); j++) {
          total += listSim.get(j).getTotalTime();
        }
        arrSim.add(total / 3600f);
      } else {
        arrSim.add(0f);
      }

    }

    // The chart is fixed in place: no zoom or drag and no description. Only the left axis has
    // labels, both Y axes start at 0, and grid and axis lines use one shared grey.
    chart.setScaleEnabled(false);
    chart.setDragEnabled(false);
    chart.getDescription().setEnabled(false);
    YAxis lAxis = chart.getAxisLeft();
    lAxis.setDrawLabels(true);

    YAxis rAxis = chart.getAxisRight();
    rAxis.setDrawLabels(false);
    XAxis xAxis = chart.getXAxis();
    xAxis.setDrawLabels(false);

    chart.getAxisRight().setAxisMinimum(0);
    chart.getAxisLeft().setAxisMinimum(0);
    chart.getLegend().setEnabled(true);
    chart.getAxisLeft().setGridColor(ContextCompat.getColor(mContext, R.color.mcc_grey_medium_light_theme));
    chart.getAxisLeft().setAxisLineColor(ContextCompat.getColor(mContext, R.color.mcc_grey_medium_light_theme));
    chart.getAxisRight().setGridColor(ContextCompat.getColor(mContext, R.color.mcc_grey_medium_light_theme));
    chart.getAxisRight().setAxisLineColor(ContextCompat.getColor(mContext, R.color.mcc_grey_medium_light_theme));
    chart.getXAxis().setGridColor(ContextCompat.getColor(mContext, R.color.mcc_grey_medium_light_theme));
    chart.getXAxis().setAxisLineColor(ContextCompat.getColor(mContext, R.color.mcc_grey_medium_light_theme));

    ArrayList<ILineDataSet> dataSets = new ArrayList<>();

    ArrayList<Entry> valsFlight = new ArrayList<>();

    // Cumulative hours per day
    float total = 0f;
    for (int i = 0; i < numDays; i++) {
      // Entry i holds the flight hours summed from day 0 through day i.
      total += arrFlight.get(i);
      valsFlight.add(new Entry(i, total));
    }

    LineDataSet setFlight = new LineDataSet(valsFlight, "Flight");
    setFlight.setLineWidth(0.1f);
    setFlight.setDrawCircles(false);
    setFlight.setDrawFilled(true);
    setFlight.setDrawValues(false);
    setFlight.setColor(mContext.getResources().getColor(R.color.mcc_cyan));
    setFlight.setFillColor(mContext.getResources().getColor(R.color.mcc_cyan));
    setFlight.setFillAlpha(255);

    ArrayList<Entry> valsSim = new ArrayList<>();
    total = 0f;

    // Simulator hours are stacked on top of the flight hours
    for (int j = 0; j < numDays; j++) {
      // The simulator curve adds both series for each day, so it is the running total of flight
      // plus simulator hours. It lies on or above the flight curve whenever the daily values are
      // not negative.
      total = total + arrFlight.get(j) + arrSim.get(j);
      valsSim.add(new Entry(j, total));
    }


    LineDataSet setSim = new LineDataSet(valsSim, "Simulator");
    setSim.setLineWidth(0.1f);
    setSim.setDrawCircles(false);
    setSim.setDrawFilled(true);
    setSim.setDrawValues(false);
    setSim.setColor(mContext.getResources().getColor(R.color.list_item_duty_simulator));
    setSim.setFillColor(mContext.getResources().getColor(R.color.list_item_duty_simulator));
    setSim.setFillAlpha(255);

    // setSim is added before setFlight, so the opaque flight fill is drawn over the lower part and
    // the simulator colour shows only in the band above it.
    dataSets.add(setSim);
    dataSets.add(setFlight);
    LineData data = new LineData(dataSets);
    chart.setData(data);
    chart.invalidate();
  }

  /**
   * Shows the four time totals already formatted by setEventSummary; the total-event label is set
   * by fillEventTypes, not here.
   */
  private void fillEventSummary() {
    if (mHistoryData == null) {
      clearEventSummary();
      return;
    }
    mTvTotalWorkTime.setText(mHistoryData.getTotalWorkTime());
    mTvTotalFlightTime.setText(mHistoryData.getTotalFlightTime());
    mTvTotalFlightDuty.setText(mHistoryData.getTotalFlightDuty());
    mTvTotalLayover.setText(mHistoryData.getTotalLayoverTime());
  }

  /**
   * Shows the stats counts and the span string. The longest flight shows its total seconds as
   * whole minutes through convertMinuteToHHmm, and a missing longest or furthest event shows fixed
   * zero text.
   */
  private void fillEventStats() {
    if (mHistoryData == null) {
      clearEventStatus();
      return;
    }
    mTvTotalDestination.setText(String.valueOf(mHistoryData.getTotalDestination()));
    mTvCountries.setText(String.valueOf(mHistoryData.getTotalCounties()));
    mTvContinents.setText(String.valueOf(mHistoryData.getTotalContinents()));
    mTvFlightAnotherTimeZone.setText(String.valueOf(mHistoryData.getTotalFlightAnotherTimeZone()));
    mTvMaxTimeZoneSpan.setText(mHistoryData.getMaxTimeZoneSpan());
    if (mHistoryData.getLongestFlight() != null) {
      mTvLongestFlight.setText(DateUtils.convertMinuteToHHmm(mHistoryData.getLongestFlight().getTotalTime() / 60));
    } else {
      mTvLongestFlight.setText("00:00");
    }
    if (mHistoryData.getFurthestFlight() != null) {
      // The furthest distance is divided by 1852, the metres in a nautical mile, then shown with
      // grouping and no decimals, followed by the nautical-mile label.
      double dis = mHistoryData.getFurthestFlight().getDistance() / 1852;
      DecimalFormatSymbols symbols = new DecimalFormatSymbols(new Locale("en", "DE"));
      DecimalFormat decimalFormat = new DecimalFormat("##,###", symbols);
      String strDistance = decimalFormat.format(dis) + " "+ getString(R.string.nautical_mile);
      mTvFurthestFlight.setText(strDistance);
    } else {
      mTvFurthestFlight.setText("0");
    }
  }

  /**
   * Fills the per-type counters and their sum. The flight and deadhead counts come from scanning
   * the range's events here, on the calling thread; the other six come from the type totals stored
   * by setEventTypes. When no type totals were stored, every counter, flight and deadhead
   * included, is reset to 0 instead.
   */
  private void fillEventTypes() {
    if (mHistoryData == null || mHistoryData.getEventTypes() == null ||
        mHistoryData.getEventTypes().size() == 0) {
      clearEventType();
      return;
    }

    int flightDuty = 0, dayOff = 0, allDay = 0, hotel = 0, other = 0, simulator = 0, flight = 0, deadHead = 0;

    Calendar calendarFrom = DateUtils.getCalendarFromToDate(mTimeZone, true, startDate);
    long startDateUTCSecond = calendarFrom.getTimeInMillis() / 1000;

    Calendar calenderTo = DateUtils.getCalendarFromToDate(mTimeZone, false, endDate);
    long endDateUTCSecond = calenderTo.getTimeInMillis() / 1000;
    ArrayList<Event> listEvent = (ArrayList<Event>) mEventDataAccess
        .getEventsHistory(startDateUTCSecond, endDateUTCSecond);
    for (int i = 0; i < listEvent.size(); i++) {
      if (listEvent.get(i).getDutyType() == DutyType.FLIGHT) {
        flight++;
      } else if (listEvent.get(i).getDutyType() == DutyType.DEADHEAD) {
        deadHead++;
      }
    }
    mTvNumberFlight.setText(String.valueOf(flight));
    mTvNumberDeadHead.setText(String.valueOf(deadHead));
    for (HistoryData.EventType eventType : mHistoryData.getEventTypes()) {
      switch (eventType.getDutyType()) {
        case DutyType.ALL_DAY_EVENT: // all day
          // Totals arrive as strings; each one is shown as is and parsed for the sum, so a
          // non-numeric total throws NumberFormatException out of this method.
          allDay = Integer.parseInt(eventType.getTotal());
          mTvNumberAllDay.setText(eventType.getTotal());
          break;
        case DutyType.HOTEL: // hotel
          hotel = Integer.parseInt(eventType.getTotal());
          mTvNumberHotel.setText(eventType.getTotal());
          break;
        case DutyType.ALL_DAY_OFF: // day off
          dayOff = Integer.parseInt(eventType.getTotal());
          mTvNumberDayOff.setText(eventType.getTotal());
          break;
        case DutyType.FDP: // flight duty
          flightDuty = Integer.parseInt(eventType.getTotal());
          mTvNumberFlightDuty.setText(eventType.getTotal());
          break;
        case DutyType.SIMULATOR: // simulator
          simulator = Integer.parseInt(eventType.getTotal());
          mTvNumberSimulator.setText(eventType.getTotal());
          break;
        case DutyType.OTHER: // other
          other = Integer.parseInt(eventType.getTotal());
          mTvNumberOther.setText(eventType.getTotal());
          break;
        default:
          break;
      }
    }
    // The total-events label is the sum of the eight counters, not the size of the event list;
    // types outside these cases add nothing.
    mTvTotalEvents.setText(
        String.valueOf(flight + deadHead + flightDuty + dayOff + allDay + hotel + other + simulator));
  }

  /**
   * Resets the summary labels; flight duty is reset to "0" while the other times use "00:00".
   */
  private void clearEventSummary() {
    mTvTotalEvents.setText("0");
    mTvTotalWorkTime.setText("00:00");
    mTvTotalFlightTime.setText("00:00");
    mTvTotalFlightDuty.setText("0");
    mTvTotalLayover.setText("00:00");
  }

  /**
   * Besides resetting the stats labels, this drops the longest and furthest events from
   * mHistoryData, so fillEventStats shows zero text for them until a later computation sets them
   * again.
   */
  private void clearEventStatus() {
    mTvTotalDestination.setText("0");
    mTvCountries.setText("0");
    mTvContinents.setText("0");
    mTvFlightAnotherTimeZone.setText("0");
    mTvMaxTimeZoneSpan.setText("0:00");
    mTvLongestFlight.setText("0:00");
    mTvFurthestFlight.setText("0");
    if (mHistoryData != null && mHistoryData.getFurthestFlight() != null) {
      mHistoryData.setFurthestFlight(null);
    }
    if (mHistoryData != null && mHistoryData.getLongestFlight() != null) {
      mHistoryData.setLongestFlight(null);
    }
  }

  /**
   * Sets all eight counters to "0", which the counter click handlers read in order to refuse
   * opening an empty list.
   */
  private void clearEventType() {
    mTvNumberFlightDuty.setText("0");
    mTvNumberFlight.setText("0");
    mTvNumberDeadHead.setText("0");
    mTvNumberSimulator.setText("0");
    mTvNumberOther.setText("0");
    mTvNumberAllDay.setText("0");
    mTvNumberHotel.setText("0");
    mTvNumberDayOff.setText("0");
  }

  /**
   * Runs setTotalCountriesAndContinents and then loadEventHistoryData on the same list, in that
   * order.
   */
  private void setEventStats(ArrayList<Event> listEvent) {
    setTotalCountriesAndContinents(listEvent);
    // Load other HistoryData
    loadEventHistoryData(listEvent);
  }

  private void setTotalCountriesAndContinents(ArrayList<Event> listEvent) {
    List<Event> listNotFDP = new ArrayList<>();
    for (int i = 0; i < listEvent.size(); i++) {
      if (listEvent.get(i).getDutyType() != DutyType.FDP) {
        listNotFDP.add(listEvent.get(i));
      }
    }
  }

  /**
   * Recomputes the longest flight, the furthest event, the zone-crossing events and the largest
   * zone span. Each event's zones are resolved through TimeZoneDataAccess.getTimeZoneByICAO
   * instead of the in-memory tables. Unlike setEventSummary, the zone test here applies to every
   * duty type. An exception inside the loop stops the walk, but the values found up to that point
   * are still stored.
   */
  private void loadEventHistoryData(ArrayList<Event> listEvent) {
    TimeZoneDataAccess timeZoneAccess = new TimeZoneDataAccess(getActivity());
    List<Event> listAnotherTimeZone = new ArrayList<>();
    long maxTimeSpan = 0;
    Event eventLongest = null;
    Event eventFurthest = null;
    try {
      timeZoneAccess.open();
      long maxFlightTime = 0;
      long maxDistance = 0;
      for (Event event : listEvent) {
        curEvent = event;
        MccTimeZone timeZoneDep = timeZoneAccess.getTimeZoneByICAO(event.getDeparture());
        MccTimeZone timeZoneArr = timeZoneAccess.getTimeZoneByICAO(event.getDestination());
        if (event.getDutyType() == DutyType.FLIGHT && maxFlightTime < event.getTotalTime()) {
          maxFlightTime = event.getTotalTime();
          longestEventID = event.getEventID();
          eventLongest = event;
        }

        if (maxDistance < event.getDistance()) {
          maxDistance = event.getDistance();
          furthestEventID = event.getEventID();
          eventFurthest = event;
        }

        if (timeZoneDep != null && timeZoneArr != null) {
          TimeZone mTimeZoneDeparture = TimeZone.getTimeZone(timeZoneDep.getTimeZone());
          TimeZone mTimeZoneArrival = TimeZone.getTimeZone(timeZoneArr.getTimeZone());
          // Same rule as setEventSummary: offsets are compared at the current instant, and each
          // side's span is local minus UTC time truncated to whole hours.
          if (mTimeZoneDeparture.getOffset(new Date().getTime()) !=
              mTimeZoneArrival.getOffset(new Date().getTime())) {
            listAnotherTimeZone.add(event);
            Log.d("HistoryFragment", "timeZone Departure =" + timeZoneDep.getTimeZone());
            int offsetDep = TimeZone.getTimeZone(timeZoneDep.getTimeZone()).getRawOffset();
            Log.d("HistoryFragment", "offset Departure =" + TimeUnit.HOURS.convert(offsetDep, TimeUnit.MILLISECONDS));
            Log.d("HistoryFragment", "timeZone Arrival =" + timeZoneArr.getTimeZone());
            int offsetArr = TimeZone.getTimeZone(timeZoneArr.getTimeZone()).getRawOffset();
            Log.d("HistoryFragment", "hour Arrival =" + TimeUnit.HOURS.convert(offsetArr, TimeUnit.MILLISECONDS));
            long timeSpanDeparture = (event.getStartLocal() - event.getStartUTC()) / (60 * 60);
            int timeSpanArrival = (event.getEndLocal() - event.getEndUTC()) / (60 * 60);
            if (Math.abs(maxTimeSpan) < Math.abs(timeSpanDeparture - timeSpanArrival)) {
              maxTimeSpan = Math.abs(timeSpanDeparture - timeSpanArrival);
              maxEventID = event.getEventID();
              Log.d(getClass().getSimpleName(), "timeSpan ===== " + maxTimeSpan);
            }
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (eventLongest != null) {
      mHistoryData.setLongestFlight(eventLongest);
    }
    if (eventFurthest != null) {
      mHistoryData.setFurthestFlight(eventFurthest);
      Log.d("log.Dev", "eventFurthest: " + eventFurthest.getDistance());
    }
    Log.d(getClass().getSimpleName(),
        "Total flight to another timezone =" + listAnotherTimeZone.size());
    mHistoryData.setTotalFlightAnotherTimeZone(listAnotherTimeZone.size());
    Log.d(getClass().getSimpleName(), "Max timeSpan =" + String.format("%02d:%02d",
        TimeUnit.MILLISECONDS.toHours(maxTimeSpan),
        TimeUnit.MILLISECONDS.toMinutes(maxTimeSpan) -
            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(maxTimeSpan))));
    // Same width-2 hour format as setEventSummary, so 3 gives " 3:00".
    mHistoryData.setMaxTimeZoneSpan(String.format("%2d:00", maxTimeSpan));
  }

  /**
   * Loads every event sorted by start for the "All" preset; the result replaces mListAllEvent on
   * the main thread.
   */
  class GetAllEventTask extends AsyncTask<Void, Void, ArrayList<Event>> {
    @Override
    protected ArrayList<Event> doInBackground(Void... voids) {
      ArrayList<Event> allEvent = mEventDataAccess.getAllEvent();
      Collections.sort(allEvent, new Comparator<Event>() {
        @Override
        public int compare(Event lhs, Event rhs) {
          // The difference of two int starts would wrap for a gap larger than the int range and give
          // the wrong order. Ascending start order lets "All" use the first and last elements as
          // the range.
          return lhs.getStartUTC() - rhs.getStartUTC();
        }
      });
      return allEvent;
    }

    @Override
    protected void onPostExecute(ArrayList<Event> allEvent) {
      super.onPostExecute(allEvent);
      mListAllEvent = allEvent;
    }
  }

  /**
   * Shows a progress dialog, loads the reference tables and the range's events, and computes
   * mHistoryData in the background. It then fills the views and hides the dialog on the main
   * thread. A new instance is created for each range change.
   */
  public class LoadHistoryTask extends AsyncTask<Void, Void, ArrayList<Event>> {

    @Override
    protected void onPreExecute() {
      mDialogUtil.showProgressdialog();
    }

    @Override
    protected void onProgressUpdate(Void... values) {
    }

    @Override
    protected ArrayList<Event> doInBackground(Void... arrays) {
      try {
        // Reference tables are loaded once per fragment instance and reused by later runs, since
        // each list is read only while it is null.
        if (listAllAirfield == null) {
          airfieldDataAccess = new AirfieldDataAccess(mContext);
          listAllAirfield = (ArrayList<Airfield>) airfieldDataAccess.getAllAirfield();
        }
        if (listAllCountry == null) {
          countryDataAccess = new CountryGeoDataAccess(mContext);
          listAllCountry = countryDataAccess.getAllCountry();
        }
        if (listAllTimezone == null) {
          timeZoneDataAccess = new TimeZoneDataAccess(mContext);
          listAllTimezone = timeZoneDataAccess.getAllTimeZone();
        }

        // The range is read from startDate and endDate when the task runs, so the range set just
        // before execute is the one loaded.
        Calendar calendarFrom = DateUtils.getCalendarFromToDate(mTimeZone, true, startDate);
        long startDateUTCSecond = calendarFrom.getTimeInMillis() / 1000;
        Calendar calenderTo = DateUtils.getCalendarFromToDate(mTimeZone, false, endDate);
        long endDateUTCSecond = calenderTo.getTimeInMillis() / 1000;
        listEventHistory = (ArrayList<Event>) mEventDataAccess
            .getEventsHistory(startDateUTCSecond, endDateUTCSecond);

        listExclueFDP = (ArrayList<Event>) mEventDataAccess.getEventHistoryExclueFDP(
            DateUtils.getCalendarFromToDate(mTimeZone, true, startDate).getTimeInMillis() / 1000,
            DateUtils.getCalendarFromToDate(mTimeZone, false, endDate).getTimeInMillis() / 1000
        );
        // setEventSummary must run after the tables above are loaded, since its airfield lookups
        // read listAllAirfield. Both calls write mHistoryData on this background thread before
        // onPostExecute reads it on the main thread.
        setEventSummary(listEventHistory);
        setEventTypes(listEventHistory);
      } catch (Exception e) {
        e.printStackTrace();
      }
      // If anything above throws, the trace is printed and the current listEventHistory is
      // returned; onPostExecute still fills the views with whatever mHistoryData holds.
      return listEventHistory;
    }

    @Override
    protected void onPostExecute(ArrayList<Event> result) {
      super.onPostExecute(result);
      // Set HistoryData for view
      fillData();
      // Hide dialog
      mDialogUtil.hideProgressDialog();
    }
  }

  /**
   * Stores per-type totals for the range by concatenating two getEventTypes calls, whose last
   * argument is 1 and 7; fillEventTypes reads their duty types and totals.
   */
  private void setEventTypes(ArrayList<Event> listEvent) {
    Calendar calendarFrom = DateUtils.getCalendarFromToDate(mTimeZone, true, startDate);
    long startDateUTCSecond = calendarFrom.getTimeInMillis() / 1000;

    Calendar calenderTo = DateUtils.getCalendarFromToDate(mTimeZone, false, endDate);
    long endDateUTCSecond = calenderTo.getTimeInMillis() / 1000;
    List<HistoryData.EventType> listEventTypes = mEventDataAccess.getEventTypes(startDateUTCSecond, endDateUTCSecond, 1);

    listEventTypes.addAll(mEventDataAccess.getEventTypes(startDateUTCSecond, endDateUTCSecond, 7));
    mHistoryData.setEventTypes(listEventTypes);
  }

  @OnClick(R.id.imgBack)
  void clickBack() {
    finishActivity();
  }

  @OnClick(R.id.imgCalendar)
  void clickCalendar() {
    showCalendar();
  }

  @OnClick(R.id.llTime)
  void clickllTime() {
    showCalendar();
  }

  /**
   * The network is checked before the data, so without a connection the no-internet toast shows
   * even for an empty range. The map activity receives the range as from_date and to_date.
   */
  @OnClick(R.id.rlViewFlightMap)
  void clickViewFlightMap() {
    if (!NetworkUtils.isHavingNetwork(getActivity())) {
      Toast.makeText(getActivity(), getString(R.string.dialog_no_internet_content), Toast.LENGTH_SHORT).show();
      return;
    }
    if (mHistoryData == null || mHistoryData.getTotalDestination() == 0) {
      Toast.makeText(getActivity(), getString(R.string.toast_no_data_available), Toast.LENGTH_SHORT).show();
      return;
    }

    // Show  HistoryMapActivity
    Intent mHistoryMapActivityIntent = new Intent(getActivity(), HistoryMapActivity.class);
    mHistoryMapActivityIntent.putExtra("from_date", startDate);
    mHistoryMapActivityIntent.putExtra("to_date", endDate);
    startActivity(mHistoryMapActivityIntent);
  }

  /**
   * Builds the range popup once, when init runs. It spans the screen width, is focusable and
   * touchable, has a transparent background, and reuses topView each time showCalendar shows it.
   */
  private void initCalendarDialog() {
    recentDialog = new PopupWindow(getActivity());
    recentDialog.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    recentDialog.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    recentDialog.setTouchable(true);
    recentDialog.setFocusable(true);
    recentDialog.setBackgroundDrawable(new ColorDrawable(0));

    LayoutInflater inflater = getActivity().getLayoutInflater();
    topView = inflater.inflate(R.layout.dialog_calendar_maintenance, null);

    mTvFromDate = (TextView) topView.findViewById(R.id.tvFromDatePicker);
    mTvToDate = (TextView) topView.findViewById(R.id.tvUntilDatePicker);
    TextView btnShow = (TextView) topView.findViewById(R.id.dialog_calendar_show_btn);
    TextView btnLastMonth = (TextView) topView.findViewById(R.id.btnLastMonth);
    TextView btnThisMonth = (TextView) topView.findViewById(R.id.btnThisMonth);
    TextView btnNextMonth = (TextView) topView.findViewById(R.id.btnNextMonth);
    TextView btnLastYear = (TextView) topView.findViewById(R.id.btnLastYear);
    TextView btnThisYear = (TextView) topView.findViewById(R.id.btnThisYear);
    TextView btnAll = (TextView) topView.findViewById(R.id.btnAll);

    // Display mode 1 gets grey fields with primary text; any other mode gets the dark background
    // with light grey text.
    if (Utils.getDisplayMode(mContext) == 1) {
      mTvFromDate.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_light_theme));
      mTvFromDate.setTextColor(ContextCompat.getColor(mContext, R.color.primary));

      mTvToDate.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_light_theme));
      mTvToDate.setTextColor(ContextCompat.getColor(mContext, R.color.primary));
    } else {
      mTvFromDate.setBackgroundColor(mContext.getResources().getColor(R.color.dark_bg));
      mTvFromDate.setTextColor(ContextCompat.getColor(mContext, R.color.mcc_grey_light_light_theme));

      mTvToDate.setBackgroundColor(mContext.getResources().getColor(R.color.dark_bg));
      mTvToDate.setTextColor(ContextCompat.getColor(mContext, R.color.mcc_grey_light_light_theme));
    }
    btnShow.setText("SET");
    mTvFromDate.setText(startDate);
    mTvToDate.setText(endDate);
    // Preset labels are computed once here, when the popup is built, from the current date in the
    // settings zone.
    setTimeButtonText(btnLastMonth, LAST_MONTH);
    setTimeButtonText(btnThisMonth, THIS_MONTH);
    setTimeButtonText(btnNextMonth, NEXT_MONTH);
    setTimeButtonText(btnLastYear, LAST_YEAR);
    setTimeButtonText(btnThisYear, THIS_YEAR);
    // Set OnClick Listener
    View.OnClickListener mClickCalendar = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // One listener serves every popup view and picks the action by view ID.
        switch (v.getId()) {
          case R.id.tvFromDatePicker:
            showFromDatePicker();
            break;
          case R.id.tvUntilDatePicker:
            showToDatePicker();
            // The picker dialog does not block, so these lines run right after it opens and
            // refresh both fields from the current range; the picked end date reaches mTvToDate
            // later through the picker's listener.
            mTvFromDate.setText(startDate);
            mTvToDate.setText(endDate);
            break;
          case R.id.btnAll:
            // Uses the starts of the first and last events in the start-sorted list as the range
            // ends, converting seconds to milliseconds; the popup closes only when the list is
            // loaded and not empty.
            if (mListAllEvent != null && mListAllEvent.size() > 0) {
              Calendar calenderTo = Calendar.getInstance(mTimeZone);
              calenderTo.setTimeInMillis(mListAllEvent.get(0).getStartUTC() * 1000L);
              startDate = format.format(calenderTo.getTime());
              calenderTo.setTimeInMillis(mListAllEvent.get(mListAllEvent.size() - 1).getStartUTC() * 1000L);
              endDate = format.format(calenderTo.getTime());
              checkValidDateAndShowData();
              closeCalendar();
            }
            break;
          case R.id.btnLastMonth:
            setDatesByMonth(LAST_MONTH);
            closeCalendar();
            break;
          case R.id.btnThisMonth:
            setDatesByMonth(THIS_MONTH);
            closeCalendar();
            break;
          case R.id.btnNextMonth:
            setDatesByMonth(NEXT_MONTH);
            closeCalendar();
            break;
          case R.id.btnLastYear:
            // Year presets do not call closeCalendar, but checkValidDateAndShowData dismisses the
            // popup itself whether the range is valid or not.
            setDatesByYear(LAST_YEAR);
            break;
          case R.id.btnThisYear:
            setDatesByYear(THIS_YEAR);
            break;
          case R.id.dialog_calendar_show_btn:
            // Applies whatever the pickers or presets last left in startDate and endDate.
            checkValidDateAndShowData();
            closeCalendar();
            break;
        }
      }
    };

    mTvFromDate.setOnClickListener(mClickCalendar);
    mTvToDate.setOnClickListener(mClickCalendar);
    btnAll.setOnClickListener(mClickCalendar);
    btnLastMonth.setOnClickListener(mClickCalendar);
    btnThisMonth.setOnClickListener(mClickCalendar);
    btnNextMonth.setOnClickListener(mClickCalendar);
    btnLastYear.setOnClickListener(mClickCalendar);
    btnThisYear.setOnClickListener(mClickCalendar);
    btnShow.setOnClickListener(mClickCalendar);
  }

  /**
   * Labels a preset button with its month as "MMM yyyy" or its year as "yyyy" in English, taken
   * from today in the settings zone. Day 1 is set first so that stepping the month cannot overflow
   * from a 31st into the month after.
   */
  private void setTimeButtonText(TextView btn, String time) {
    SimpleDateFormat monthFormat = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
    SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.ENGLISH);
    Calendar cal = Calendar.getInstance(mTimeZone);
    cal.setTime(new Date());
    cal.set(Calendar.DAY_OF_MONTH, 1);
    switch (time) {
      case LAST_MONTH:
        // Month 0 minus 1 is -1, which the lenient Calendar turns into December of the previous
        // year; month 11 plus 1 likewise rolls into January of the next year.
        cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) - 1);
        btn.setText(monthFormat.format(cal.getTime()));
        break;
      case THIS_MONTH:
        btn.setText(monthFormat.format(cal.getTime()));
        break;
      case NEXT_MONTH:
        cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) + 1);
        btn.setText(monthFormat.format(cal.getTime()));
        break;
      case LAST_YEAR:
        cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) - 1);
        btn.setText(yearFormat.format(cal.getTime()));
        break;
      case THIS_YEAR:
        btn.setText(yearFormat.format(cal.getTime()));
        break;
      default:
        break;
    }
  }

  /**
   * Sets the range to the first and last day of the previous, current or next month and reloads.
   * Both calendars go to day 1 before the month moves; otherwise a 31st moved to February would
   * land in early March.
   */
  private void setDatesByMonth(String period) {
    Calendar cal1 = Calendar.getInstance(mTimeZone);
    cal1.set(Calendar.DAY_OF_MONTH, 1);
    Calendar cal2 = Calendar.getInstance(mTimeZone);
    cal2.set(Calendar.DAY_OF_MONTH, 1);
    switch (period) {
      case LAST_MONTH:
        cal2.set(Calendar.MONTH, cal2.get(Calendar.MONTH) - 1);
        cal1.set(Calendar.MONTH, cal1.get(Calendar.MONTH) - 1);
        cal2.set(Calendar.DAY_OF_MONTH, cal2.getActualMaximum(Calendar.DAY_OF_MONTH));
        startDate = format.format(cal1.getTime());
        endDate = format.format(cal2.getTime());
        checkValidDateAndShowData();
        break;
      case THIS_MONTH:
        cal2.set(Calendar.DAY_OF_MONTH, cal2.getActualMaximum(Calendar.DAY_OF_MONTH));
        startDate = format.format(cal1.getTime());
        endDate = format.format(cal2.getTime());
        checkValidDateAndShowData();
        break;
      case NEXT_MONTH:
        cal1.set(Calendar.MONTH, cal1.get(Calendar.MONTH) + 1);
        cal2.set(Calendar.MONTH, cal2.get(Calendar.MONTH) + 1);
        // cal1 and cal2 are in the same month here, so the maximum taken from cal1 is also cal2's
        // last day.
        cal2.set(Calendar.DAY_OF_MONTH, cal1.getActualMaximum(Calendar.DAY_OF_MONTH));
        startDate = format.format(cal1.getTime());
        endDate = format.format(cal2.getTime());
        checkValidDateAndShowData();
        break;
      default:
        break;
    }

    // The popup fields are updated for every period, including an unmatched one, which leaves the
    // range unchanged.
    mTvFromDate.setText(startDate);
    mTvToDate.setText(endDate);
  }

  /**
   * Sets the range to the whole current or previous year and reloads; cal2's last day comes from
   * getActualMaximum, 365 or 366.
   */
  private void setDatesByYear(String period) {
    Calendar cal1 = Calendar.getInstance(mTimeZone);
    cal1.set(Calendar.DAY_OF_YEAR, 1);
    Calendar cal2 = Calendar.getInstance(mTimeZone);
    switch (period) {
      case THIS_YEAR:
        cal2.set(Calendar.DAY_OF_YEAR, cal2.getActualMaximum(Calendar.DAY_OF_YEAR));
        startDate = format.format(cal1.getTime());
        endDate = format.format(cal2.getTime());
        checkValidDateAndShowData();
        break;
      case LAST_YEAR:
        cal1.set(Calendar.YEAR, cal1.get(Calendar.YEAR) - 1);
        cal2.set(Calendar.YEAR, cal2.get(Calendar.YEAR) - 1);
        // The year is moved before taking the maximum, so the leap-year check applies to the
        // previous year.
        cal2.set(Calendar.DAY_OF_YEAR, cal2.getActualMaximum(Calendar.DAY_OF_YEAR));
        startDate = format.format(cal1.getTime());
        endDate = format.format(cal2.getTime());
        checkValidDateAndShowData();
        break;
      default:
        break;
    }
    mTvFromDate.setText(startDate);
    mTvToDate.setText(endDate);
  }

  /**
   * Shows the popup only when it is not already showing, pinned to the top just below the status
   * bar plus the toolbar height converted from dp.
   */
  private void showCalendar() {
    if (recentDialog != null && !recentDialog.isShowing()) {
      recentDialog.setContentView(topView);
      recentDialog.showAtLocation(topView, Gravity.TOP, 0,
          ScreenUtils.getStatusBarHeight(mContext) + (int) ScreenUtils
              .convertDpToPixel(ScreenUtils.TOOLBAR_HEIGHT, mContext));
    }
  }

  private void closeCalendar() {
    if (recentDialog != null && recentDialog.isShowing()) {
      recentDialog.dismiss();
    }
  }

  /**
   * Parses both range strings. An end before the start shows a warning and keeps the old results,
   * while an equal start and end is accepted. A valid range updates the header, clears all three
   * sections and starts a new LoadHistoryTask on the thread pool. A string that fails to parse
   * only prints the trace, leaving the popup open and the data unchanged.
   */
  private void checkValidDateAndShowData() {
    SimpleDateFormat sdf = DateFormat.DATE_PICKER_FORMAT;
    try {
      if (sdf.parse(endDate).before(sdf.parse(startDate))) {
        new AlertDialog(getActivity())
            .createDialog(R.string.warning_invalid_date_title, R.string.warning_start_date_over_end_date)
            .show();
        recentDialog.dismiss();
        return;
      }
      tvStartDate.setText(startDate);
      tvEndDate.setText(endDate);
      recentDialog.dismiss();
      // Clearing first makes the sections show zeros while the new task runs; clearEventStatus
      // also drops the stored longest and furthest events.
      clearEventStatus();
      clearEventSummary();
      clearEventType();
      mLoadHistoryTask = new LoadHistoryTask();
      mLoadHistoryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    } catch (ParseException e) {
      e.printStackTrace();
    }
  }

  /**
   * Opens a date picker preset to the first of the current month, not the current startDate. The
   * pick only updates startDate and the popup field; the data reloads on SET or a preset.
   */
  private void showFromDatePicker() {
    Calendar cal = Calendar.getInstance(mTimeZone);
    cal.set(Calendar.DAY_OF_MONTH, 1);
    DatePickerDialog mDialog = new DatePickerDialog(getActivity(),
        R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
      @Override
      public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar cal = DateUtils.getCalendar(year, monthOfYear, dayOfMonth);
        SimpleDateFormat sdf = DateFormat.DATE_PICKER_FORMAT;
        startDate = sdf.format(cal.getTime());
        mTvFromDate.setText(startDate);
      }
    }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
    mDialog.show();
  }

  /**
   * Works like the from picker but is preset to the current month's last day and writes endDate.
   */
  private void showToDatePicker() {
    Calendar cal = Calendar.getInstance(mTimeZone);
    cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
    DatePickerDialog mDialog = new DatePickerDialog(getActivity(),
        R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
      @Override
      public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar cal = DateUtils.getCalendar(year, monthOfYear, dayOfMonth);
        SimpleDateFormat sdf = DateFormat.DATE_PICKER_FORMAT;
        endDate = sdf.format(cal.getTime());
        mTvToDate.setText(endDate);
      }
    }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
    mDialog.show();
  }

  /**
   * The stats views check the counts in mHistoryData and pass 100 to 103 as the sub type to
   * HistorySubActivity.
   */
  @OnClick(R.id.tv_destination)
  public void showDestination() {
    if (mHistoryData == null || mHistoryData.getTotalDestination() == 0) {
      Toast.makeText(getActivity(), getString(R.string.toast_no_data_available), Toast.LENGTH_SHORT).show();
      return;
    }

    startActivity(getIntent(100));
  }

  @OnClick(R.id.tv_total_countries)
  public void showCountries() {
    if (mHistoryData == null || mHistoryData.getTotalCounties() == 0) {
      Toast.makeText(getActivity(), getString(R.string.toast_no_data_available), Toast.LENGTH_SHORT).show();
      return;
    }

    startActivity(getIntent(101));
  }

  @OnClick(R.id.tv_total_continents)
  public void showContinents() {
    if (mHistoryData == null || mHistoryData.getTotalContinents() == 0) {
      Toast.makeText(getActivity(), getString(R.string.toast_no_data_available), Toast.LENGTH_SHORT).show();
      return;
    }

    startActivity(getIntent(102));
  }

  @OnClick(R.id.tv_flight_another_time_zone)
  public void showFlightToAnotherTimeZone() {
    if (mHistoryData == null || mHistoryData.getTotalFlightAnotherTimeZone() == 0) {
      Toast.makeText(getActivity(), getString(R.string.toast_no_data_available), Toast.LENGTH_SHORT).show();
      return;
    }

    startActivity(getIntent(103));
  }

  /**
   * The span, longest and furthest views open EventInfoActivity for the event ID saved when that
   * maximum was found; an empty or null ID shows the no-data toast.
   */
  @OnClick(R.id.tv_max_time_zone_span)
  public void showMaxTimeZoneSpan() {
    if (TextUtils.isEmpty(maxEventID)) {
      Toast.makeText(getActivity(), getString(R.string.toast_no_data_available), Toast.LENGTH_SHORT).show();
      return;
    }
    getActivity().startActivity(new Intent(getActivity(), EventInfoActivity.class)
        .putExtra("roster.eventinfoactivity.key.EVENT_ID", maxEventID));
  }

  @OnClick(R.id.tv_longest_flight)
  public void showLongestFlight() {
    if (TextUtils.isEmpty(longestEventID)) {
      Toast.makeText(getActivity(), getString(R.string.toast_no_data_available), Toast.LENGTH_SHORT).show();
      return;
    }
    getActivity().startActivity(new Intent(getActivity(), EventInfoActivity.class)
        .putExtra("roster.eventinfoactivity.key.EVENT_ID", longestEventID));
  }

  @OnClick(R.id.tv_furthest_flight)
  public void showFurthestFlight() {
    if (TextUtils.isEmpty(furthestEventID)) {
      Toast.makeText(getActivity(), getString(R.string.toast_no_data_available), Toast.LENGTH_SHORT).show();
      return;
    }
    getActivity().startActivity(new Intent(getActivity(), EventInfoActivity.class)
        .putExtra("roster.eventinfoactivity.key.EVENT_ID", furthestEventID));
  }

  /**
   * The counter views check whether the label text is exactly "0", so they follow whatever
   * fillEventTypes or clearEventType last displayed; otherwise they open HistorySubActivity with
   * that counter's type number.
   */
  @OnClick(R.id.tv_number_flight_duty)
  public void showFlightDuty() {
    if ("0".equals(mTvNumberFlightDuty.getText().toString())) {
      Toast.makeText(getActivity(), getString(R.string.warning_no_event), Toast.LENGTH_SHORT).show();
      return;
    }
    startActivity(getIntent(7));
  }

  @OnClick(R.id.tv_number_flight)
  public void showFlight() {
    if ("0".equals(mTvNumberFlight.getText().toString())) {
      Toast.makeText(getActivity(), getString(R.string.warning_no_event), Toast.LENGTH_SHORT).show();
      return;
    }
    startActivity(getIntent(1));
  }

  @OnClick(R.id.tv_number_deadhead)
  public void showDeadHead() {
    if ("0".equals(mTvNumberDeadHead.getText().toString())) {
      Toast.makeText(getActivity(), getString(R.string.warning_no_event), Toast.LENGTH_SHORT).show();
      return;
    }
    startActivity(getIntent(8));
  }

  @OnClick(R.id.tv_number_simulator)
  public void showSimulator() {
    if ("0".equals(mTvNumberSimulator.getText().toString())) {
      Toast.makeText(getActivity(), getString(R.string.warning_no_event), Toast.LENGTH_SHORT).show();
      return;
    }
    startActivity(getIntent(2));
  }

  @OnClick(R.id.tv_number_other)
  public void showOther() {
    if ("0".equals(mTvNumberOther.getText().toString())) {
      Toast.makeText(getActivity(), getString(R.string.warning_no_event), Toast.LENGTH_SHORT).show();
      return;
    }
    startActivity(getIntent(3));
  }

  @OnClick(R.id.tv_number_all_day)
  public void showAllDay() {
    if ("0".equals(mTvNumberAllDay.getText().toString())) {
      Toast.makeText(getActivity(), getString(R.string.warning_no_event), Toast.LENGTH_SHORT).show();
      return;
    }
    startActivity(getIntent(4));
  }

  @OnClick(R.id.tv_number_hotel)
  public void showHotel() {
    if ("0".equals(mTvNumberHotel.getText().toString())) {
      Toast.makeText(getActivity(), getString(R.string.warning_no_event), Toast.LENGTH_SHORT).show();
      return;
    }
    startActivity(getIntent(6));
  }

  @OnClick(R.id.tv_number_day_off)
  public void showDayOff() {
    if ("0".equals(mTvNumberDayOff.getText().toString())) {
      Toast.makeText(getActivity(), getString(R.string.warning_no_event), Toast.LENGTH_SHORT).show();
      return;
    }
    startActivity(getIntent(5));
  }

  /**
   * Every detail screen gets the type number plus the current range strings under from_date and
   * to_date.
   */
  private Intent getIntent(int type) {
    Intent historySubActivityIntent = new Intent(getActivity(), HistorySubActivity.class);
    historySubActivityIntent.putExtra("history_sub_type", type);
    historySubActivityIntent.putExtra("from_date", startDate);
    historySubActivityIntent.putExtra("to_date", endDate);
    return historySubActivityIntent;
  }

  @Override
  protected void onCreateFragment(View parentView) {

  }

  /**
   * Clearing the search text also disables the cancel button through onTextChanged. The mode
   * colours are reapplied on each resume, so a mode change made elsewhere shows on return.
   */
  @Override
  public void onResume() {
    super.onResume();
    edtSearch.setText("");
    updateDisplay();

    Utils.logFireBaseAnalytic(mContext, "history_screen");
  }

  private void updateDisplay() {

    // Mode 1 uses white panels, primary icons and text and the non-dark duty and simulator icons;
    // any other mode uses the dark panel, icon and text colours. mListText and mListLine carry
    // most labels and dividers.
    if (Utils.getDisplayMode(mContext) == 1) {
      scrollView.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));

      llChartDetail.setBackgroundColor(getResources().getColor(R.color.white));
      llInfo.setBackgroundColor(getResources().getColor(R.color.white));
      rlViewFlightMap.setBackgroundColor(getResources().getColor(R.color.white));
      llDetail.setBackgroundColor(getResources().getColor(R.color.white));
      llDutyDetail.setBackgroundColor(getResources().getColor(R.color.white));
      llSearch.setBackgroundColor(getResources().getColor(R.color.white));

      imgCalenPick.setColorFilter(getResources().getColor(R.color.primary));
      imgChart.setColorFilter(getResources().getColor(R.color.primary));
      imgMap.setColorFilter(getResources().getColor(R.color.primary));
      imgDes.setColorFilter(getResources().getColor(R.color.primary));
      imgDutyDes.setColorFilter(getResources().getColor(R.color.primary));
      imgSearch.setColorFilter(getResources().getColor(R.color.primary));

      edtSearch.setTextColor(getResources().getColor(R.color.primary));
      tvNotSeeHistory.setTextColor(getResources().getColor(R.color.primary));

      setLineColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));

      chart.getAxisLeft().setTextColor(getResources().getColor(R.color.primary));
      chart.getLegend().setTextColor(getResources().getColor(R.color.primary));


      Utils.setTextColor(ContextCompat.getColor(mContext, R.color.primary), mListText);

      imgDuty.setImageResource(R.drawable.ic_duty_period);
      imgSim.setImageResource(R.drawable.ic_duty_simulator);
      imgDuty.setBackgroundColor(ContextCompat.getColor(mContext, R.color.list_item_duty_flight));
      imgSim.setBackgroundColor(ContextCompat.getColor(mContext, R.color.list_item_duty_simulator));

    } else {
      scrollView.setBackgroundColor(getResources().getColor(R.color.dark_bg));
      llChartDetail.setBackgroundColor(getResources().getColor(R.color.mcc_grey_light_dark_theme));
      llInfo.setBackgroundColor(getResources().getColor(R.color.mcc_grey_light_dark_theme));
      rlViewFlightMap.setBackgroundColor(getResources().getColor(R.color.mcc_grey_light_dark_theme));
      llDetail.setBackgroundColor(getResources().getColor(R.color.mcc_grey_light_dark_theme));
      llDutyDetail.setBackgroundColor(getResources().getColor(R.color.mcc_grey_light_dark_theme));
      llSearch.setBackgroundColor(getResources().getColor(R.color.mcc_grey_light_dark_theme));

      imgCalenPick.setColorFilter(getResources().getColor(R.color.color_icon_dark_theme));
      imgChart.setColorFilter(getResources().getColor(R.color.color_icon_dark_theme));
      imgMap.setColorFilter(getResources().getColor(R.color.color_icon_dark_theme));
      imgDes.setColorFilter(getResources().getColor(R.color.color_icon_dark_theme));
      imgDutyDes.setColorFilter(getResources().getColor(R.color.color_icon_dark_theme));
      imgSearch.setColorFilter(getResources().getColor(R.color.color_icon_dark_theme));

      edtSearch.setTextColor(getResources().getColor(R.color.mcc_grey_light_light_theme));
      tvNotSeeHistory.setTextColor(getResources().getColor(R.color.mcc_grey_dark));

      setLineColor(getResources().getColor(R.color.mcc_grey_medium_dark_theme));
      chart.getAxisLeft().setTextColor(getResources().getColor(R.color.white));
      chart.getLegend().setTextColor(getResources().getColor(R.color.white));

      Utils.setTextColor(ContextCompat.getColor(mContext, R.color.mcc_grey_light_light_theme), mListText);

      imgDuty.setImageResource(R.drawable.ic_duty_period_dark);
      imgSim.setImageResource(R.drawable.ic_duty_simulator_dark);
      imgDuty.setBackgroundColor(ContextCompat.getColor(mContext, R.color.mcc_blue_dark));
      imgSim.setBackgroundColor(ContextCompat.getColor(mContext, R.color.mcc_sim_dark));
    }
  }

  /**
   * Colours every divider gathered into mListLine by init.
   */
  private void setLineColor(int color) {
    for (View view : mListLine) {
      view.setBackgroundColor(color);
    }
  }

  /**
   * Does nothing while isButtonCancelEnable is false, that is, after the last edit was a deletion
   * or the box was cleared.
   */
  @OnClick(R.id.btn_cancel)
  void cancelClick() {
    if (!isButtonCancelEnable) {
      return;
    }
    edtSearch.setText("");
    Utils.hideKeyboard(getActivity());
  }

  /**
   * Searches events in the current range by text off the main thread, then opens
   * HistorySearchResultFragment with the matches or shows a not-found toast.
   */
  class SearchEventTask extends AsyncTask<String, Void, ArrayList<Event>> {
    @Override
    protected void onPreExecute() {
      super.onPreExecute();
    }

    /**
     * An empty or missing query returns an empty list without touching the database.
     */
    @Override
    protected ArrayList<Event> doInBackground(String... query) {
      String keySearch = "";
      if (query.length > 0) {
        keySearch = query[0];
        keySearch.toUpperCase();
      }
      ArrayList<Event> listEvent = new ArrayList<>();
      if (!TextUtils.isEmpty(keySearch)) {
        Calendar calendarFrom = DateUtils.getCalendarFromToDate(mTimeZone, true, startDate);
        long startDateUTCSecond = calendarFrom.getTimeInMillis() / 1000;

        Calendar calenderTo = DateUtils.getCalendarFromToDate(mTimeZone, false, endDate);
        long endDateUTCSecond = calenderTo.getTimeInMillis() / 1000;
        listEvent = (ArrayList<Event>) mEventDataAccess
            .searchEventHistoryByString(startDateUTCSecond, endDateUTCSecond, keySearch);
      }
      return listEvent;
    }

    @Override
    protected void onPostExecute(ArrayList<Event> result) {
      super.onPostExecute(result);
      mListSearchEvent = result;
      // The result fragment, given the matches and the settings zone, replaces this one in
      // layout_container.
      if (mListSearchEvent.size() > 0) {
        HistorySearchResultFragment historySearchResultFragment = HistorySearchResultFragment
            .newInstance(mContext, mListSearchEvent, mTimeZone);

        replaceFragment(R.id.layout_container, historySearchResultFragment, 0);
      } else {
        Toast.makeText(mContext, getString(R.string.history_no_history_found),
            Toast.LENGTH_SHORT).show();
      }

    }
  }

  /**
   * Shows a confirm dialog whose listener opens SettingMaintenanceActivity.
   */
  @OnClick(R.id.llDown)
  void clickHistoryRoster() {
    new AlertDialog(mContext).createConfirmDialog(R.string.full_history_text,
        R.string.popup_full_history_text,
        R.string.setting,
        R.string.ok, (dialog, which) -> startActivity(new Intent(getActivity(), SettingMaintenanceActivity.class)))
        .show();
  }

  private void setTotalDestination(ArrayList<Event> list) {

  }

}
