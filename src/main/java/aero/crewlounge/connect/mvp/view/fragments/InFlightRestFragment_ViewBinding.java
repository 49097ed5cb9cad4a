/*
 * Binds the views of an in-flight rest screen layout to an InFlightRestFragment and later releases
 * them. The constructor looks up each view by resource ID under a root view, casts it to the
 * field's type and stores it on the fragment. For clickable views it also keeps its own reference
 * and installs a debouncing listener that calls a fragment method. unbind nulls every fragment
 * field, removes every listener and works only once per binding object. Every lookup is required,
 * so the root passed in must already contain all of the listed IDs.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Butter Knife style binder whose lifetime runs from construction to a single unbind call; it owns
 * the listeners it installs but not the views themselves.
 */
public class InFlightRestFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect that the binding was
   * already released.
   */
  private InFlightRestFragment target;

  /**
   * Each of these private view references is kept only so unbind can remove the click listener.
   * unbind clears the fragment's fields before it removes the listeners, so it cannot reach the
   * views through those fields.
   */
  private View edtStartTimeView;

  private View edtEndTimeView;

  private View edtCrewView;

  private View edtCrewSwitchView;

  private View btnSetAlarmView;

  private View btnCalculateView;

  private View btnDelView;

  private View tvWakeupView;

  private View sgBtn1View;

  private View sgBtn2View;

  private View sgBtn3View;

  private View sgBtn4View;

  private View sgBtn5View;

  /**
   * imgMenu and imgClear have no matching fragment field, so these references are the only handle
   * unbind has on them.
   */
  private View imgMenuView;

  private View imgClearView;

  /**
   * Binds eagerly, in field order. If an ID is missing or has the wrong view type, Utils throws
   * partway through, leaving the earlier fields assigned and no binder returned to unbind them.
   */
  public InFlightRestFragment_ViewBinding(final InFlightRestFragment target, View source) {
    this.target = target;

    // One local is reused for every view that needs both a field and a listener, so the same
    // looked-up instance gets both.
    View view;
    // The description string is only used in the exception message if the lookup or cast fails; it
    // names the field and the handler so a layout mismatch can be traced.
    view = Utils.findRequiredView(source, R.id.edtStartTime, "field 'edtStartTime' and method 'showTimeStartDialog'");
    target.edtStartTime = Utils.castView(view, R.id.edtStartTime, "field 'edtStartTime'", TextView.class);
    edtStartTimeView = view;
    // Butter Knife's debouncing listener ignores a click that arrives before an earlier debounced
    // click's reset has run on the main thread, so a quick double tap does not run the handler
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls through the final constructor parameter captured by the anonymous class, not
        // through this.target, so the listener keeps working independently of the field; unbind
        // removes the listener instead.
        target.showTimeStartDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.edtEndTime, "field 'edtEndTime' and method 'showTimeEndDialog'");
    target.edtEndTime = Utils.castView(view, R.id.edtEndTime, "field 'edtEndTime'", TextView.class);
    edtEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showTimeEndDialog();
      }
    });
    // The layout ID is edtDiving while the field and messages say edtCrew; a rename of either side
    // must keep this lookup pointing at the intended view.
    view = Utils.findRequiredView(source, R.id.edtDiving, "field 'edtCrew' and method 'showNumberPicker'");
    target.edtCrew = Utils.castView(view, R.id.edtDiving, "field 'edtCrew'", TextView.class);
    edtCrewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showNumberPicker();
      }
    });
    view = Utils.findRequiredView(source, R.id.edtCrewSwitch, "field 'edtCrewSwitch' and method 'showNumberPickerSwitch'");
    target.edtCrewSwitch = Utils.castView(view, R.id.edtCrewSwitch, "field 'edtCrewSwitch'", TextView.class);
    edtCrewSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showNumberPickerSwitch();
      }
    });
    // Views without a click handler use the combined lookup-and-cast helper, and no private
    // reference is kept because there is no listener to remove.
    target.listRest = Utils.findRequiredViewAsType(source, R.id.lvRes, "field 'listRest'", RecyclerView.class);
    target.mResultLayout = Utils.findRequiredViewAsType(source, R.id.resultLayout, "field 'mResultLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnSetAlarm, "field 'btnSetAlarm' and method 'clickSet'");
    target.btnSetAlarm = Utils.castView(view, R.id.btnSetAlarm, "field 'btnSetAlarm'", Button.class);
    btnSetAlarmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSet();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.imgRest = Utils.findRequiredViewAsType(source, R.id.img_rest, "field 'imgRest'", AppCompatImageView.class);
    target.imgCar = Utils.findRequiredViewAsType(source, R.id.img_car, "field 'imgCar'", AppCompatImageView.class);
    target.llParent = Utils.findRequiredViewAsType(source, R.id.llParent, "field 'llParent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_calculate, "field 'btnCalculate' and method 'clickCalculate'");
    target.btnCalculate = Utils.castView(view, R.id.btn_calculate, "field 'btnCalculate'", Button.class);
    btnCalculateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCalculate();
      }
    });
    // The switch is only bound here; this binder attaches no listener to it.
    target.switchCompat = Utils.findRequiredViewAsType(source, R.id.switchRound, "field 'switchCompat'", SwitchCompat.class);
    target.llInput = Utils.findRequiredViewAsType(source, R.id.llInput, "field 'llInput'", LinearLayout.class);
    // line1 to line5 are stored as plain View with no cast, so any view type with these IDs is
    // accepted.
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
    target.line3 = Utils.findRequiredView(source, R.id.line3, "field 'line3'");
    target.line4 = Utils.findRequiredView(source, R.id.line4, "field 'line4'");
    target.line5 = Utils.findRequiredView(source, R.id.line5, "field 'line5'");
    target.llQrCode = Utils.findRequiredViewAsType(source, R.id.qrCodeLayout, "field 'llQrCode'", LinearLayout.class);
    target.llQrDetail = Utils.findRequiredViewAsType(source, R.id.qrCodeDetail, "field 'llQrDetail'", LinearLayout.class);
    target.imgShare = Utils.findRequiredViewAsType(source, R.id.img_share, "field 'imgShare'", ImageView.class);
    target.imgUrlShare = Utils.findRequiredViewAsType(source, R.id.imgUrlShare, "field 'imgUrlShare'", ImageView.class);
    target.tvResultShift = Utils.findRequiredViewAsType(source, R.id.tvResultShift, "field 'tvResultShift'", TextView.class);
    // The layout ID tvRest feeds the field spelled tvRestDuaration; the field name is kept as it
    // is spelled, since the fragment declares it that way.
    target.tvRestDuaration = Utils.findRequiredViewAsType(source, R.id.tvRest, "field 'tvRestDuaration'", TextView.class);
    target.tvTimeRest = Utils.findRequiredViewAsType(source, R.id.tvTimeRest, "field 'tvTimeRest'", TextView.class);
    // The delete button follows the same pattern as btnSetAlarm: a field, a private reference and
    // a debounced handler.
    view = Utils.findRequiredView(source, R.id.btnDelete, "field 'btnDel' and method 'clickDelAlarm'");
    target.btnDel = Utils.castView(view, R.id.btnDelete, "field 'btnDel'", Button.class);
    btnDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDelAlarm();
      }
    });
    target.llSetAlarm = Utils.findRequiredViewAsType(source, R.id.llSetAlarm, "field 'llSetAlarm'", LinearLayout.class);
    target.llSetAlarmDetail = Utils.findRequiredViewAsType(source, R.id.llSetAlarmDetail, "field 'llSetAlarmDetail'", LinearLayout.class);
    target.imgAlarmSet = Utils.findRequiredViewAsType(source, R.id.img_alarm_set, "field 'imgAlarmSet'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvWakeup, "field 'tvWakeup' and method 'clickShowDialogWakeup'");
    target.tvWakeup = Utils.castView(view, R.id.tvWakeup, "field 'tvWakeup'", TextView.class);
    tvWakeupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShowDialogWakeup();
      }
    });
    target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tvCurrentTime, "field 'tvCurrentTime'", TextView.class);
    target.tvAlarmSet = Utils.findRequiredViewAsType(source, R.id.tvAlarmSet, "field 'tvAlarmSet'", TextView.class);
    // Each of the five segment buttons gets its own handler method rather than one shared handler
    // with a position argument.
    view = Utils.findRequiredView(source, R.id.sgBtn1, "field 'sgBtn1' and method 'clickBtn1'");
    target.sgBtn1 = Utils.castView(view, R.id.sgBtn1, "field 'sgBtn1'", Button.class);
    sgBtn1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtn1();
      }
    });
    view = Utils.findRequiredView(source, R.id.sgBtn2, "field 'sgBtn2' and method 'clickBtn2'");
    target.sgBtn2 = Utils.castView(view, R.id.sgBtn2, "field 'sgBtn2'", Button.class);
    sgBtn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtn2();
      }
    });
    view = Utils.findRequiredView(source, R.id.sgBtn3, "field 'sgBtn3' and method 'clickBtn3'");
    target.sgBtn3 = Utils.castView(view, R.id.sgBtn3, "field 'sgBtn3'", Button.class);
    sgBtn3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtn3();
      }
    });
    view = Utils.findRequiredView(source, R.id.sgBtn4, "field 'sgBtn4' and method 'clickBtn4'");
    target.sgBtn4 = Utils.castView(view, R.id.sgBtn4, "field 'sgBtn4'", Button.class);
    sgBtn4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtn4();
      }
    });
    view = Utils.findRequiredView(source, R.id.sgBtn5, "field 'sgBtn5' and method 'clickBtn5'");
    target.sgBtn5 = Utils.castView(view, R.id.sgBtn5, "field 'sgBtn5'", Button.class);
    sgBtn5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtn5();
      }
    });
    // llSegment is the container bound next to the segment buttons; it has only a field and no
    // listener.
    target.llSegment = Utils.findRequiredViewAsType(source, R.id.llSegment, "field 'llSegment'", LinearLayout.class);
    target.tvAlarmLabel = Utils.findRequiredViewAsType(source, R.id.tvAlarmLabel, "field 'tvAlarmLabel'", TextView.class);
    target.tvShareQRLabel = Utils.findRequiredViewAsType(source, R.id.tvShareQRLabel, "field 'tvShareQRLabel'", TextView.class);
    target.tvInputLabel = Utils.findRequiredViewAsType(source, R.id.tvInputLabel, "field 'tvInputLabel'", TextView.class);
    target.tvTimeRestLabel = Utils.findRequiredViewAsType(source, R.id.tvTimeRestLabel, "field 'tvTimeRestLabel'", TextView.class);
    target.tvResultShiftLabel = Utils.findRequiredViewAsType(source, R.id.tvResultShiftLabel, "field 'tvResultShiftLabel'", TextView.class);
    target.tvRestLabel = Utils.findRequiredViewAsType(source, R.id.tvRestLabel, "field 'tvRestLabel'", TextView.class);
    // Method-only binding: no fragment field is assigned, so the message names only the handler,
    // and the view is reachable later only through imgMenuView.
    view = Utils.findRequiredView(source, R.id.imgMenu, "method 'clickBack'");
    imgMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    // Same method-only pattern as imgMenu, forwarding to clickClear.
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
   * Releases every field and listener set up by the constructor. A second call throws
   * IllegalStateException instead of quietly doing nothing.
   */
  @Override
  public void unbind() {
    // The target is copied to a local so the field can be cleared at once while the rest of the
    // method still reaches the fragment.
    InFlightRestFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field before any other work means any later call fails the null check above.
    this.target = null;

    // Drops every view reference the constructor stored on the fragment, in the same order it was
    // assigned, so the fragment holds no views from this layout after unbinding.
    target.edtStartTime = null;
    target.edtEndTime = null;
    target.edtCrew = null;
    target.edtCrewSwitch = null;
    target.listRest = null;
    target.mResultLayout = null;
    target.btnSetAlarm = null;
    target.tvTitle = null;
    target.imgRest = null;
    target.imgCar = null;
    target.llParent = null;
    target.btnCalculate = null;
    target.switchCompat = null;
    target.llInput = null;
    target.line1 = null;
    target.line2 = null;
    target.line3 = null;
    target.line4 = null;
    target.line5 = null;
    target.llQrCode = null;
    target.llQrDetail = null;
    target.imgShare = null;
    target.imgUrlShare = null;
    target.tvResultShift = null;
    target.tvRestDuaration = null;
    target.tvTimeRest = null;
    target.btnDel = null;
    target.llSetAlarm = null;
    target.llSetAlarmDetail = null;
    target.imgAlarmSet = null;
    target.tvWakeup = null;
    target.tvCurrentTime = null;
    target.tvAlarmSet = null;
    target.sgBtn1 = null;
    target.sgBtn2 = null;
    target.sgBtn3 = null;
    target.sgBtn4 = null;
    target.sgBtn5 = null;
    target.llSegment = null;
    target.tvAlarmLabel = null;
    target.tvShareQRLabel = null;
    target.tvInputLabel = null;
    target.tvTimeRestLabel = null;
    target.tvResultShiftLabel = null;
    target.tvRestLabel = null;

    // Detaching each listener breaks the link from a view to an anonymous listener that still
    // holds the fragment. Each reference is then nulled so this binder keeps no views either.
    edtStartTimeView.setOnClickListener(null);
    edtStartTimeView = null;
    edtEndTimeView.setOnClickListener(null);
    edtEndTimeView = null;
    edtCrewView.setOnClickListener(null);
    edtCrewView = null;
    edtCrewSwitchView.setOnClickListener(null);
    edtCrewSwitchView = null;
    btnSetAlarmView.setOnClickListener(null);
    btnSetAlarmView = null;
    btnCalculateView.setOnClickListener(null);
    btnCalculateView = null;
    btnDelView.setOnClickListener(null);
    btnDelView = null;
    tvWakeupView.setOnClickListener(null);
    tvWakeupView = null;
    sgBtn1View.setOnClickListener(null);
    sgBtn1View = null;
    sgBtn2View.setOnClickListener(null);
    sgBtn2View = null;
    sgBtn3View.setOnClickListener(null);
    sgBtn3View = null;
    sgBtn4View.setOnClickListener(null);
    sgBtn4View = null;
    sgBtn5View.setOnClickListener(null);
    sgBtn5View = null;
    // The two method-only views are cleaned up the same way, even though the fragment never had
    // fields for them.
    imgMenuView.setOnClickListener(null);
    imgMenuView = null;
    imgClearView.setOnClickListener(null);
    imgClearView = null;
  }
}
