/*
 * Connects a PickUpLayoverFragment to the views of its inflated layout and later disconnects it.
 * The constructor looks up each view by id in the given root view and stores it in a field of the
 * fragment. It also attaches click listeners to five views, and each listener forwards the click
 * to a method on the fragment. unbind reverses both steps and may run only once per binding. After
 * the fragment's view is gone, the fragment instance and its views no longer hold references to
 * each other.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Holds what unbind needs: the fragment, plus the five views that carry listeners.
 */
public class PickUpLayoverFragment_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until unbind. unbind also reads it to tell whether the
   * bindings are already cleared.
   */
  private PickUpLayoverFragment target;

  /**
   * Kept only because its listener must be removed in unbind. Views that are only stored in the
   * fragment, with no listener, need no such reference here.
   */
  private View llChatView;

  private View btnCalculateView;

  private View btnShareView;

  private View btnSetAlarmView;

  private View imgClearView;

  /**
   * Must be given the root of a layout that contains every id below. A missing or mistyped view
   * makes the lookup throw, so binding fails as a whole rather than leaving some fields null.
   */
  public PickUpLayoverFragment_ViewBinding(final PickUpLayoverFragment target, View source) {
    this.target = target;

    View view;
    // The quoted description is not used for the lookup itself. It only names the field, so an
    // error message can say which field could not be filled.
    target.mLocalDeparture = Utils.findRequiredViewAsType(source, R.id.edtLocalDepature, "field 'mLocalDeparture'", EditText.class);
    target.mAirportBefore = Utils.findRequiredViewAsType(source, R.id.edtAirportBefore, "field 'mAirportBefore'", EditText.class);
    target.mDrivingTime = Utils.findRequiredViewAsType(source, R.id.edtDiving, "field 'mDrivingTime'", EditText.class);
    target.mGettingDressed = Utils.findRequiredViewAsType(source, R.id.edtGettingDressed, "field 'mGettingDressed'", EditText.class);
    target.mDepartureTextView = Utils.findRequiredViewAsType(source, R.id.tvDepature, "field 'mDepartureTextView'", TextView.class);
    target.mAirportTextView = Utils.findRequiredViewAsType(source, R.id.tvAirPot, "field 'mAirportTextView'", TextView.class);
    target.mPickupTextView = Utils.findRequiredViewAsType(source, R.id.tvPickup, "field 'mPickupTextView'", TextView.class);
    target.mWakeupTextView = Utils.findRequiredViewAsType(source, R.id.tvWakeup, "field 'mWakeupTextView'", TextView.class);
    target.mResultPickupLayout = Utils.findRequiredViewAsType(source, R.id.resultLayoutPicup, "field 'mResultPickupLayout'", LinearLayout.class);
    target.imgBed = Utils.findRequiredViewAsType(source, R.id.img_bed, "field 'imgBed'", AppCompatImageView.class);
    target.imgAlarm = Utils.findRequiredViewAsType(source, R.id.img_alarm, "field 'imgAlarm'", AppCompatImageView.class);
    target.imgChat = Utils.findRequiredViewAsType(source, R.id.img_chat, "field 'imgChat'", AppCompatImageView.class);
    target.llParent = Utils.findRequiredViewAsType(source, R.id.llParent, "field 'llParent'", LinearLayout.class);
    target.llCrew = Utils.findRequiredViewAsType(source, R.id.ll_crew, "field 'llCrew'", LinearLayout.class);
    // The chat row is both a field and a click target, so it is found once as a plain View. The
    // same instance is then cast for the field, kept for unbind, and given the listener.
    view = Utils.findRequiredView(source, R.id.ll_chat, "field 'llChat' and method 'clickChat'");
    target.llChat = Utils.castView(view, R.id.ll_chat, "field 'llChat'", LinearLayout.class);
    llChatView = view;
    // The debouncing listener drops rapid repeat clicks, so tapping quickly does not run clickChat
    // twice. Each handler below works the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickChat();
      }
    });
    // The lookups after the chat row follow the same pattern as those before it. Their order only
    // matters in that the first missing id stops binding.
    target.imgCrew = Utils.findRequiredViewAsType(source, R.id.img_crew, "field 'imgCrew'", AppCompatImageView.class);
    target.mRecyclerMember = Utils.findRequiredViewAsType(source, R.id.recycler_member, "field 'mRecyclerMember'", RecyclerView.class);
    target.llInput = Utils.findRequiredViewAsType(source, R.id.llInput, "field 'llInput'", LinearLayout.class);
    target.llResult = Utils.findRequiredViewAsType(source, R.id.llResult, "field 'llResult'", LinearLayout.class);
    target.tvFlightLabel = Utils.findRequiredViewAsType(source, R.id.tvFlightLabel, "field 'tvFlightLabel'", TextView.class);
    target.tvArrivingLabel = Utils.findRequiredViewAsType(source, R.id.tvArrivingLabel, "field 'tvArrivingLabel'", TextView.class);
    target.tvTaxiLabel = Utils.findRequiredViewAsType(source, R.id.tvTaxiLabel, "field 'tvTaxiLabel'", TextView.class);
    target.tvDressectLabel = Utils.findRequiredViewAsType(source, R.id.tvDressectLabel, "field 'tvDressectLabel'", TextView.class);
    target.tvWakeupLabel = Utils.findRequiredViewAsType(source, R.id.tvWakeupLabel, "field 'tvWakeupLabel'", TextView.class);
    target.tvPickupLabel = Utils.findRequiredViewAsType(source, R.id.tvPickupLabel, "field 'tvPickupLabel'", TextView.class);
    target.tvArrivingResultLabel = Utils.findRequiredViewAsType(source, R.id.tvArrivingResultLabel, "field 'tvArrivingResultLabel'", TextView.class);
    target.tvDepatureLabel = Utils.findRequiredViewAsType(source, R.id.tvDepatureLabel, "field 'tvDepatureLabel'", TextView.class);
    target.llChatDetail = Utils.findRequiredViewAsType(source, R.id.llChatDetail, "field 'llChatDetail'", LinearLayout.class);
    target.tvPickupChat = Utils.findRequiredViewAsType(source, R.id.tvPickupChat, "field 'tvPickupChat'", TextView.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tvLabel, "field 'tvLabel'", TextView.class);
    // The separator lines are stored as plain View objects, so no cast or type check is done for
    // them.
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
    target.line3 = Utils.findRequiredView(source, R.id.line3, "field 'line3'");
    target.line4 = Utils.findRequiredView(source, R.id.line4, "field 'line4'");
    target.line5 = Utils.findRequiredView(source, R.id.line5, "field 'line5'");
    target.line6 = Utils.findRequiredView(source, R.id.line6, "field 'line6'");
    // The calculate button is bound only for its click. The fragment gets no field for it, so this
    // class's reference is the only one kept.
    view = Utils.findRequiredView(source, R.id.btn_calculate, "method 'clickCalculate'");
    btnCalculateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCalculate();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShare, "method 'clickShare'");
    btnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSetAlarm, "method 'clickSetAlarm'");
    btnSetAlarmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSetAlarm();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgClear, "method 'clickClear'");
    imgClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClear();
      }
    });
  }

  /**
   * Clears every field set by the constructor and removes every listener it attached.
   */
  @Override
  public void unbind() {
    // Copies the fragment to a local variable and clears the field before doing any other work. A
    // second call therefore finds null and throws instead of running the clearing again.
    PickUpLayoverFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each view field to null lets the views be freed while the fragment object itself
    // lives on. The list must match the constructor's list, or a field would keep pointing at an
    // old view.
    target.mLocalDeparture = null;
    target.mAirportBefore = null;
    target.mDrivingTime = null;
    target.mGettingDressed = null;
    target.mDepartureTextView = null;
    target.mAirportTextView = null;
    target.mPickupTextView = null;
    target.mWakeupTextView = null;
    target.mResultPickupLayout = null;
    target.imgBed = null;
    target.imgAlarm = null;
    target.imgChat = null;
    target.llParent = null;
    target.llCrew = null;
    target.llChat = null;
    target.imgCrew = null;
    target.mRecyclerMember = null;
    target.llInput = null;
    target.llResult = null;
    target.tvFlightLabel = null;
    target.tvArrivingLabel = null;
    target.tvTaxiLabel = null;
    target.tvDressectLabel = null;
    target.tvWakeupLabel = null;
    target.tvPickupLabel = null;
    target.tvArrivingResultLabel = null;
    target.tvDepatureLabel = null;
    target.llChatDetail = null;
    target.tvPickupChat = null;
    target.tvLabel = null;
    target.line1 = null;
    target.line2 = null;
    target.line3 = null;
    target.line4 = null;
    target.line5 = null;
    target.line6 = null;

    // Each anonymous listener refers to the fragment. Removing the listeners keeps a still-living
    // view from calling into the fragment after unbind, and then the stored reference is dropped.
    llChatView.setOnClickListener(null);
    llChatView = null;
    btnCalculateView.setOnClickListener(null);
    btnCalculateView = null;
    btnShareView.setOnClickListener(null);
    btnShareView = null;
    btnSetAlarmView.setOnClickListener(null);
    btnSetAlarmView = null;
    imgClearView.setOnClickListener(null);
    imgClearView = null;
  }
}
