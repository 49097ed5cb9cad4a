/*
 * Connects a HistoryFragment to the views of its inflated layout. The constructor looks up each
 * view by resource id, stores it in a fragment field, and attaches click listeners that forward to
 * the fragment's handler methods. Lookups go through ButterKnife's required-view helpers, so a
 * missing id or a view of the wrong class fails at bind time with an exception that names the
 * field or method. unbind() reverses the work: it nulls every fragment field, detaches each stored
 * listener and drops the binding's own references. It expects one construction followed by at most
 * one unbind.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;

/**
 * ButterKnife's Unbinder contract lets the owner release all bindings through a single unbind()
 * call without knowing which views were bound.
 */
public class HistoryFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It stays non-null from construction until the first unbind(), and
   * unbind() uses that state to detect a second call.
   */
  private HistoryFragment target;

  /**
   * Each View field below keeps the view that received a click listener, so unbind() can later
   * clear that listener. Views bound only to a fragment field need no such copy, because nulling
   * the fragment field is enough for them.
   */
  private View imgBackView;

  private View imgCalendarView;

  private View btnCancelView;

  private View rlViewFlightMapView;

  private View tvNotSeeHistoryView;

  private View llTimeView;

  private View llDestinationView;

  private View llCountriesView;

  private View llContinentsView;

  private View llAnotherTimeZoneView;

  private View llMaxTimeZoneSpanView;

  private View llLongestFlightView;

  private View llFurthestFlightView;

  private View llFlightDutyView;

  private View llFlightsView;

  private View llDeadHeadView;

  private View llSimulatorView;

  private View llOtherView;

  private View llAllDayView;

  private View llHotelView;

  private View llDayOffView;

  /**
   * Binds every view that the fragment uses, in layout-id order, and performs no other work.
   * source must be the root of an inflated layout containing all the ids named here, or the first
   * absent one throws.
   */
  public HistoryFragment_ViewBinding(final HistoryFragment target, View source) {
    this.target = target;

    // One local is reused for every view that needs both a field and a click handler. It holds the
    // plain View between the lookup, the cast and the listener registration.
    View view;
    // The description string is used only in the exception message if the id is absent. It names
    // both the field and the method, because this one view serves both purposes.
    view = Utils.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'clickBack'");
    // castView checks that the found view is an ImageView before assigning it. A layout change to
    // another widget class would surface here rather than as a later ClassCastException in the
    // fragment.
    target.imgBack = Utils.castView(view, R.id.imgBack, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // DebouncingOnClickListener ignores a click that arrives while a previous debounced click is
    // still being handled. The guard is shared across all such listeners, so a fast double tap on
    // two different rows triggers only the first handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    // findRequiredViewAsType combines lookup and type check in one call. It is used for views that
    // need only a field and no listener, so no View copy is kept for them.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.mTvTotalEvents = Utils.findRequiredViewAsType(source, R.id.tv_total_event, "field 'mTvTotalEvents'", TextView.class);
    target.mTvTotalWorkTime = Utils.findRequiredViewAsType(source, R.id.tv_total_working_time, "field 'mTvTotalWorkTime'", TextView.class);
    target.mTvTotalFlightDuty = Utils.findRequiredViewAsType(source, R.id.tv_total_flight_duty, "field 'mTvTotalFlightDuty'", TextView.class);
    target.mTvTotalFlightTime = Utils.findRequiredViewAsType(source, R.id.tv_total_flight_time, "field 'mTvTotalFlightTime'", TextView.class);
    target.mTvTotalLayover = Utils.findRequiredViewAsType(source, R.id.tv_total_layover, "field 'mTvTotalLayover'", TextView.class);
    target.mTvTotalDestination = Utils.findRequiredViewAsType(source, R.id.tv_destination, "field 'mTvTotalDestination'", TextView.class);
    target.mTvCountries = Utils.findRequiredViewAsType(source, R.id.tv_total_countries, "field 'mTvCountries'", TextView.class);
    target.mTvContinents = Utils.findRequiredViewAsType(source, R.id.tv_total_continents, "field 'mTvContinents'", TextView.class);
    target.mTvFlightAnotherTimeZone = Utils.findRequiredViewAsType(source, R.id.tv_flight_another_time_zone, "field 'mTvFlightAnotherTimeZone'", TextView.class);
    target.mTvMaxTimeZoneSpan = Utils.findRequiredViewAsType(source, R.id.tv_max_time_zone_span, "field 'mTvMaxTimeZoneSpan'", TextView.class);
    target.mTvLongestFlight = Utils.findRequiredViewAsType(source, R.id.tv_longest_flight, "field 'mTvLongestFlight'", TextView.class);
    target.mTvFurthestFlight = Utils.findRequiredViewAsType(source, R.id.tv_furthest_flight, "field 'mTvFurthestFlight'", TextView.class);
    target.mTvNumberFlightDuty = Utils.findRequiredViewAsType(source, R.id.tv_number_flight_duty, "field 'mTvNumberFlightDuty'", TextView.class);
    target.mTvNumberDeadHead = Utils.findRequiredViewAsType(source, R.id.tv_number_deadhead, "field 'mTvNumberDeadHead'", TextView.class);
    target.mTvNumberFlight = Utils.findRequiredViewAsType(source, R.id.tv_number_flight, "field 'mTvNumberFlight'", TextView.class);
    target.mTvNumberSimulator = Utils.findRequiredViewAsType(source, R.id.tv_number_simulator, "field 'mTvNumberSimulator'", TextView.class);
    target.mTvNumberOther = Utils.findRequiredViewAsType(source, R.id.tv_number_other, "field 'mTvNumberOther'", TextView.class);
    target.mTvNumberAllDay = Utils.findRequiredViewAsType(source, R.id.tv_number_all_day, "field 'mTvNumberAllDay'", TextView.class);
    target.mTvNumberHotel = Utils.findRequiredViewAsType(source, R.id.tv_number_hotel, "field 'mTvNumberHotel'", TextView.class);
    target.mTvNumberDayOff = Utils.findRequiredViewAsType(source, R.id.tv_number_day_off, "field 'mTvNumberDayOff'", TextView.class);
    // The start-date and end-date fields are bound to the ids tvFrom and tvUntil, so the field
    // names do not match the layout ids. Search the layout under those ids when moving these
    // views.
    target.tvStartDate = Utils.findRequiredViewAsType(source, R.id.tvFrom, "field 'tvStartDate'", TextView.class);
    target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.tvUntil, "field 'tvEndDate'", TextView.class);
    // The calendar icon follows the same find, cast, store and listen sequence as imgBack.
    // Dropping the store step would leave unbind() unable to clear this listener.
    view = Utils.findRequiredView(source, R.id.imgCalendar, "field 'imgCalendar' and method 'clickCalendar'");
    target.imgCalendar = Utils.castView(view, R.id.imgCalendar, "field 'imgCalendar'", ImageView.class);
    imgCalendarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCalendar();
      }
    });
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search_history, "field 'edtSearch'", EditText.class);
    // btnCancel is typed as ImageView even though its name suggests a button. The layout view must
    // therefore be an ImageView or a subclass of it, or the cast fails.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'cancelClick'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", ImageView.class);
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelClick();
      }
    });
    target.layoutSearch = Utils.findRequiredViewAsType(source, R.id.layoutSearch, "field 'layoutSearch'", RelativeLayout.class);
    target.llChart = Utils.findRequiredViewAsType(source, R.id.llchart, "field 'llChart'", LinearLayout.class);
    // The chart is bound as the charting library's LineChart type. Replacing it in the layout with
    // another chart class breaks this cast at bind time.
    target.chart = Utils.findRequiredViewAsType(source, R.id.chart1, "field 'chart'", LineChart.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.imgCalenPick = Utils.findRequiredViewAsType(source, R.id.imgCalendarPick, "field 'imgCalenPick'", ImageView.class);
    target.llChartDetail = Utils.findRequiredViewAsType(source, R.id.llChartDetail, "field 'llChartDetail'", LinearLayout.class);
    target.imgChart = Utils.findRequiredViewAsType(source, R.id.imgChart, "field 'imgChart'", ImageView.class);
    target.llInfo = Utils.findRequiredViewAsType(source, R.id.llInfo, "field 'llInfo'", LinearLayout.class);
    target.imgMap = Utils.findRequiredViewAsType(source, R.id.imgMap, "field 'imgMap'", ImageView.class);
    target.imgDes = Utils.findRequiredViewAsType(source, R.id.imgDes, "field 'imgDes'", ImageView.class);
    target.llDetail = Utils.findRequiredViewAsType(source, R.id.llDetail, "field 'llDetail'", LinearLayout.class);
    target.imgSearch = Utils.findRequiredViewAsType(source, R.id.imgSearch, "field 'imgSearch'", ImageView.class);
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.llSearch, "field 'llSearch'", LinearLayout.class);
    // The flight-map row is cast to RelativeLayout. Clicks anywhere inside the row reach
    // clickViewFlightMap, unless a child view consumes them first.
    view = Utils.findRequiredView(source, R.id.rlViewFlightMap, "field 'rlViewFlightMap' and method 'clickViewFlightMap'");
    target.rlViewFlightMap = Utils.castView(view, R.id.rlViewFlightMap, "field 'rlViewFlightMap'", RelativeLayout.class);
    rlViewFlightMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickViewFlightMap();
      }
    });
    target.llDutyDetail = Utils.findRequiredViewAsType(source, R.id.llDutyDetail, "field 'llDutyDetail'", LinearLayout.class);
    target.imgDutyDes = Utils.findRequiredViewAsType(source, R.id.imgDutyDes, "field 'imgDutyDes'", ImageView.class);
    // The "not see history" text doubles as a clickable link that forwards to clickHistoryRoster.
    // This is why it keeps both a field and a stored View.
    view = Utils.findRequiredView(source, R.id.tvNotSeeHistory, "field 'tvNotSeeHistory' and method 'clickHistoryRoster'");
    target.tvNotSeeHistory = Utils.castView(view, R.id.tvNotSeeHistory, "field 'tvNotSeeHistory'", TextView.class);
    tvNotSeeHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHistoryRoster();
      }
    });
    // The map title field is bound to the id tv_flite_title. The layout id must keep that exact
    // spelling, because the lookup matches the id and not the field name.
    target.tvViewMapTitle = Utils.findRequiredViewAsType(source, R.id.tv_flite_title, "field 'tvViewMapTitle'", TextView.class);
    // The separator views line1 to line18 and lineSearch are bound as plain View with no cast. Any
    // widget type works for them, but each id must still exist in the layout.
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
    target.line3 = Utils.findRequiredView(source, R.id.line3, "field 'line3'");
    target.line4 = Utils.findRequiredView(source, R.id.line4, "field 'line4'");
    target.line5 = Utils.findRequiredView(source, R.id.line5, "field 'line5'");
    target.line6 = Utils.findRequiredView(source, R.id.line6, "field 'line6'");
    target.line7 = Utils.findRequiredView(source, R.id.line7, "field 'line7'");
    target.line8 = Utils.findRequiredView(source, R.id.line8, "field 'line8'");
    target.line9 = Utils.findRequiredView(source, R.id.line9, "field 'line9'");
    target.line10 = Utils.findRequiredView(source, R.id.line10, "field 'line10'");
    target.line11 = Utils.findRequiredView(source, R.id.line11, "field 'line11'");
    target.line12 = Utils.findRequiredView(source, R.id.line12, "field 'line12'");
    target.line13 = Utils.findRequiredView(source, R.id.line13, "field 'line13'");
    target.line14 = Utils.findRequiredView(source, R.id.line14, "field 'line14'");
    target.line15 = Utils.findRequiredView(source, R.id.line15, "field 'line15'");
    target.line16 = Utils.findRequiredView(source, R.id.line16, "field 'line16'");
    target.line17 = Utils.findRequiredView(source, R.id.line17, "field 'line17'");
    target.line18 = Utils.findRequiredView(source, R.id.line18, "field 'line18'");
    target.lineSearch = Utils.findRequiredView(source, R.id.lineSearch, "field 'lineSearch'");
    target.tvSearchLabel = Utils.findRequiredViewAsType(source, R.id.tvSearchLabel, "field 'tvSearchLabel'", TextView.class);
    target.imgDuty = Utils.findRequiredViewAsType(source, R.id.imgDuty, "field 'imgDuty'", ImageView.class);
    target.imgSim = Utils.findRequiredViewAsType(source, R.id.imgSim, "field 'imgSim'", ImageView.class);
    // From here on, the summary rows are bound only for their click handlers; the fragment gets no
    // field for these views. That is why the description names only the method, and why each row's
    // View is kept solely for cleanup in unbind().
    view = Utils.findRequiredView(source, R.id.ll_time, "method 'clickllTime'");
    llTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickllTime();
      }
    });
    // Each remaining row repeats the same pattern: a required lookup, storing the view for
    // unbind(), and a debounced listener that calls the matching show method on the fragment.
    // Adding a row requires all three steps plus the matching pair of lines in unbind().
    view = Utils.findRequiredView(source, R.id.ll_destination, "method 'showDestination'");
    llDestinationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDestination();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_countries, "method 'showCountries'");
    llCountriesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCountries();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_continents, "method 'showContinents'");
    llContinentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showContinents();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_another_time_zone, "method 'showFlightToAnotherTimeZone'");
    llAnotherTimeZoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showFlightToAnotherTimeZone();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_max_time_zone_span, "method 'showMaxTimeZoneSpan'");
    llMaxTimeZoneSpanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMaxTimeZoneSpan();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_longest_flight, "method 'showLongestFlight'");
    llLongestFlightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showLongestFlight();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_furthest_flight, "method 'showFurthestFlight'");
    llFurthestFlightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showFurthestFlight();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_flight_duty, "method 'showFlightDuty'");
    llFlightDutyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showFlightDuty();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_flights, "method 'showFlight'");
    llFlightsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showFlight();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_deadhead, "method 'showDeadHead'");
    llDeadHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDeadHead();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_simulator, "method 'showSimulator'");
    llSimulatorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSimulator();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_other, "method 'showOther'");
    llOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showOther();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_all_day, "method 'showAllDay'");
    llAllDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAllDay();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_hotel, "method 'showHotel'");
    llHotelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showHotel();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_day_off, "method 'showDayOff'");
    llDayOffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDayOff();
      }
    });
  }

  /**
   * Releases the fragment's view references and removes every click listener this binding
   * installed. After it returns, the fragment must not touch any bound field, because each one is
   * null.
   */
  @Override
  public void unbind() {
    HistoryFragment target = this.target;
    // A second unbind() finds target already null and throws. This makes a double release a
    // visible error rather than a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before any other work, so even if a later step throws, the binding is
    // already marked as released.
    this.target = null;

    // Nulling the fragment fields means the fragment no longer refers to views of a layout that
    // may have been torn down. Every field assigned in the constructor is cleared here.
    target.imgBack = null;
    target.tvTitle = null;
    target.mTvTotalEvents = null;
    target.mTvTotalWorkTime = null;
    target.mTvTotalFlightDuty = null;
    target.mTvTotalFlightTime = null;
    target.mTvTotalLayover = null;
    target.mTvTotalDestination = null;
    target.mTvCountries = null;
    target.mTvContinents = null;
    target.mTvFlightAnotherTimeZone = null;
    target.mTvMaxTimeZoneSpan = null;
    target.mTvLongestFlight = null;
    target.mTvFurthestFlight = null;
    target.mTvNumberFlightDuty = null;
    target.mTvNumberDeadHead = null;
    target.mTvNumberFlight = null;
    target.mTvNumberSimulator = null;
    target.mTvNumberOther = null;
    target.mTvNumberAllDay = null;
    target.mTvNumberHotel = null;
    target.mTvNumberDayOff = null;
    target.tvStartDate = null;
    target.tvEndDate = null;
    target.imgCalendar = null;
    target.edtSearch = null;
    target.btnCancel = null;
    target.layoutSearch = null;
    target.llChart = null;
    target.chart = null;
    target.scrollView = null;
    target.imgCalenPick = null;
    target.llChartDetail = null;
    target.imgChart = null;
    target.llInfo = null;
    target.imgMap = null;
    target.imgDes = null;
    target.llDetail = null;
    target.imgSearch = null;
    target.llSearch = null;
    target.rlViewFlightMap = null;
    target.llDutyDetail = null;
    target.imgDutyDes = null;
    target.tvNotSeeHistory = null;
    target.tvViewMapTitle = null;
    target.line1 = null;
    target.line2 = null;
    target.line3 = null;
    target.line4 = null;
    target.line5 = null;
    target.line6 = null;
    target.line7 = null;
    target.line8 = null;
    target.line9 = null;
    target.line10 = null;
    target.line11 = null;
    target.line12 = null;
    target.line13 = null;
    target.line14 = null;
    target.line15 = null;
    target.line16 = null;
    target.line17 = null;
    target.line18 = null;
    target.lineSearch = null;
    target.tvSearchLabel = null;
    target.imgDuty = null;
    target.imgSim = null;

    // Each listener is an anonymous class that captures target. Clearing it stops the view from
    // keeping the fragment reachable, and stops a late click from calling a handler on a fragment
    // whose fields are null.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    imgCalendarView.setOnClickListener(null);
    imgCalendarView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    rlViewFlightMapView.setOnClickListener(null);
    rlViewFlightMapView = null;
    tvNotSeeHistoryView.setOnClickListener(null);
    tvNotSeeHistoryView = null;
    llTimeView.setOnClickListener(null);
    llTimeView = null;
    llDestinationView.setOnClickListener(null);
    llDestinationView = null;
    llCountriesView.setOnClickListener(null);
    llCountriesView = null;
    llContinentsView.setOnClickListener(null);
    llContinentsView = null;
    llAnotherTimeZoneView.setOnClickListener(null);
    llAnotherTimeZoneView = null;
    llMaxTimeZoneSpanView.setOnClickListener(null);
    llMaxTimeZoneSpanView = null;
    llLongestFlightView.setOnClickListener(null);
    llLongestFlightView = null;
    llFurthestFlightView.setOnClickListener(null);
    llFurthestFlightView = null;
    llFlightDutyView.setOnClickListener(null);
    llFlightDutyView = null;
    llFlightsView.setOnClickListener(null);
    llFlightsView = null;
    llDeadHeadView.setOnClickListener(null);
    llDeadHeadView = null;
    llSimulatorView.setOnClickListener(null);
    llSimulatorView = null;
    llOtherView.setOnClickListener(null);
    llOtherView = null;
    llAllDayView.setOnClickListener(null);
    llAllDayView = null;
    llHotelView.setOnClickListener(null);
    llHotelView = null;
    llDayOffView.setOnClickListener(null);
    llDayOffView = null;
  }
}
