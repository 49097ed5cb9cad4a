/*
 * Connects a PickUpHomeFragment to the views of its layout and later undoes that connection. The
 * constructor looks up each view by id inside the source view, stores it on the fragment's fields,
 * and attaches click listeners to three controls that forward to the fragment's clickCalculate,
 * clickSetAlarm and clickClear methods. References to those three controls are kept here so that
 * unbind can detach their listeners. unbind may run only once per binding, and afterwards the
 * fragment's view fields are all null.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PickUpHomeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is set to null by unbind, and that null is how a second unbind
   * call is detected.
   */
  private PickUpHomeFragment target;

  /**
   * The three clickable views are held only so that unbind can clear their listeners; the fragment
   * has no field for them.
   */
  private View btnCalculateView;
  private View btnSetAlarmView;
  private View imgClearView;

  /**
   * Any id listed here that is missing from source makes the lookup throw, so the layout must
   * contain every view.
   */
  public PickUpHomeFragment_ViewBinding(final PickUpHomeFragment target, View source) {
    this.target = target;

    View view;
    // The string names the field in the error message if the view is missing or is not an
    // EditText.
    target.edtReporting = Utils.findRequiredViewAsType(source, R.id.edtReporting, "field 'edtReporting'", EditText.class);
    target.edtDrivingTime = Utils.findRequiredViewAsType(source, R.id.edtDrivingTime, "field 'edtDrivingTime'", EditText.class);
    target.edtGettingDressed = Utils.findRequiredViewAsType(source, R.id.edtGettingDressed, "field 'edtGettingDressed'", EditText.class);
    target.mAirportTextView = Utils.findRequiredViewAsType(source, R.id.tvAirPot, "field 'mAirportTextView'", TextView.class);
    target.mPickupTextView = Utils.findRequiredViewAsType(source, R.id.tvPickup, "field 'mPickupTextView'", TextView.class);
    target.mWakeupTextView = Utils.findRequiredViewAsType(source, R.id.tvWakeup, "field 'mWakeupTextView'", TextView.class);
    target.mResultPickupLayout = Utils.findRequiredViewAsType(source, R.id.resultLayoutPicup, "field 'mResultPickupLayout'", LinearLayout.class);
    target.imgBed = Utils.findRequiredViewAsType(source, R.id.img_bed, "field 'imgBed'", AppCompatImageView.class);
    target.imgAlarm = Utils.findRequiredViewAsType(source, R.id.img_alarm, "field 'imgAlarm'", AppCompatImageView.class);
    target.swTrafficPeak = Utils.findRequiredViewAsType(source, R.id.switchTrafficPeak, "field 'swTrafficPeak'", SwitchCompat.class);
    target.llParent = Utils.findRequiredViewAsType(source, R.id.llParent, "field 'llParent'", LinearLayout.class);
    target.llResult = Utils.findRequiredViewAsType(source, R.id.llResult, "field 'llResult'", LinearLayout.class);
    target.tvReportLabel = Utils.findRequiredViewAsType(source, R.id.tvReportLabel, "field 'tvReportLabel'", TextView.class);
    target.tvDrivingLabel = Utils.findRequiredViewAsType(source, R.id.tvDrivingLabel, "field 'tvDrivingLabel'", TextView.class);
    target.tvTrafficLabel = Utils.findRequiredViewAsType(source, R.id.tvTrafficLabel, "field 'tvTrafficLabel'", TextView.class);
    target.tvDressectLabel = Utils.findRequiredViewAsType(source, R.id.tvDressectLabel, "field 'tvDressectLabel'", TextView.class);
    target.tvWakeupLabel = Utils.findRequiredViewAsType(source, R.id.tvWakeupLabel, "field 'tvWakeupLabel'", TextView.class);
    target.tvPickupLabel = Utils.findRequiredViewAsType(source, R.id.tvPickupLabel, "field 'tvPickupLabel'", TextView.class);
    target.tvArrivingLabel = Utils.findRequiredViewAsType(source, R.id.tvArrivingLabel, "field 'tvArrivingLabel'", TextView.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tvLabel, "field 'tvLabel'", TextView.class);
    target.llInput = Utils.findRequiredViewAsType(source, R.id.llInput, "field 'llInput'", LinearLayout.class);
    // The line views are bound as plain View, so no type check is applied to them.
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
    target.line3 = Utils.findRequiredView(source, R.id.line3, "field 'line3'");
    target.line4 = Utils.findRequiredView(source, R.id.line4, "field 'line4'");
    // One local variable is reused for each clickable view. The value is copied into its field
    // before the next lookup replaces it.
    view = Utils.findRequiredView(source, R.id.btn_calculate, "method 'clickCalculate'");
    btnCalculateView = view;
    // The debouncing listener drops a repeated tap that arrives before it has re-enabled itself,
    // so a quick double tap runs clickCalculate once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickCalculate();
      }
    });
    // Bound the same way as the calculate button, forwarding to clickSetAlarm.
    view = Utils.findRequiredView(source, R.id.btnSetAlarm, "method 'clickSetAlarm'");
    btnSetAlarmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickSetAlarm();
      }
    });
    // Bound the same way as the buttons above, forwarding to clickClear.
    view = Utils.findRequiredView(source, R.id.imgClear, "method 'clickClear'");
    imgClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickClear();
      }
    });
  }

  @Override
  public void unbind() {
    PickUpHomeFragment target = this.target;
    // A second unbind, or an unbind after a failed clear, stops here instead of touching the
    // fragment's fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's own reference is cleared before the fragment's fields, so the guard above
    // trips even if a later step throws.
    this.target = null;

    // The fragment's fields are nulled so that the fragment no longer holds onto the view
    // hierarchy once it is released.
    target.edtReporting = null;
    target.edtDrivingTime = null;
    target.edtGettingDressed = null;
    target.mAirportTextView = null;
    target.mPickupTextView = null;
    target.mWakeupTextView = null;
    target.mResultPickupLayout = null;
    target.imgBed = null;
    target.imgAlarm = null;
    target.swTrafficPeak = null;
    target.llParent = null;
    target.llResult = null;
    target.tvReportLabel = null;
    target.tvDrivingLabel = null;
    target.tvTrafficLabel = null;
    target.tvDressectLabel = null;
    target.tvWakeupLabel = null;
    target.tvPickupLabel = null;
    target.tvArrivingLabel = null;
    target.tvLabel = null;
    target.llInput = null;
    target.line1 = null;
    target.line2 = null;
    target.line3 = null;
    target.line4 = null;

    // The listeners capture the fragment, so removing them stops the views from keeping the
    // fragment reachable.
    btnCalculateView.setOnClickListener(null);
    btnCalculateView = null;
    btnSetAlarmView.setOnClickListener(null);
    btnSetAlarmView = null;
    imgClearView.setOnClickListener(null);
    imgClearView = null;
  }
}
