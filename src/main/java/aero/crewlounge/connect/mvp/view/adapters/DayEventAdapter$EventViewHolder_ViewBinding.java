/*
 * Looks up each view of one event row by its resource id and stores it in the matching field of
 * the holder, then clears those fields again on unbind so the holder no longer points at the row's
 * views. The constructor fills everything at once, and unbind can run only once for each binding.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Implements ButterKnife's Unbinder and keeps the holder so unbind can reach its fields.
 */
public class DayEventAdapter$EventViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a second unbind call is detected.
   */
  private DayEventAdapter.EventViewHolder target;

  /**
   * Every lookup here is required, so an id missing from source makes the call fail, and the
   * quoted field description names the culprit.
   */
  public DayEventAdapter$EventViewHolder_ViewBinding(DayEventAdapter.EventViewHolder target,
      View source) {
    this.target = target;

    target.ivDutyType = Utils.findRequiredViewAsType(source, R.id.ivDutyType, "field 'ivDutyType'", ImageView.class);
    // Field names and ids differ in places: tvFrom binds tvInfoFrom and tvTo binds tvInfoTo, so
    // match on the id when editing the layout.
    target.tvFrom = Utils.findRequiredViewAsType(source, R.id.tvInfoFrom, "field 'tvFrom'", TextView.class);
    target.tvTo = Utils.findRequiredViewAsType(source, R.id.tvInfoTo, "field 'tvTo'", TextView.class);
    // vLineVertical and line are plain View fields, so the untyped lookup is enough and no cast is
    // made.
    target.vLineVertical = Utils.findRequiredView(source, R.id.vVerticalLine, "field 'vLineVertical'");
    target.tvEventTitle = Utils.findRequiredViewAsType(source, R.id.tvInfoTitleEvent, "field 'tvEventTitle'", TextView.class);
    target.tvFlightNumber = Utils.findRequiredViewAsType(source, R.id.tvInfoFlightNumber, "field 'tvFlightNumber'", TextView.class);
    target.tvChange = Utils.findRequiredViewAsType(source, R.id.tvChange, "field 'tvChange'", TextView.class);
    target.llDutyDetail = Utils.findRequiredViewAsType(source, R.id.llDutyDetail, "field 'llDutyDetail'", LinearLayout.class);
    target.llDuty = Utils.findRequiredViewAsType(source, R.id.llDuty, "field 'llDuty'", LinearLayout.class);
    target.llTime = Utils.findRequiredViewAsType(source, R.id.llTime, "field 'llTime'", LinearLayout.class);
    target.tvTotalLabel = Utils.findRequiredViewAsType(source, R.id.tvTotalLabel, "field 'tvTotalLabel'", TextView.class);
    target.tvRestLabel = Utils.findRequiredViewAsType(source, R.id.tvRestLabel, "field 'tvRestLabel'", TextView.class);
    target.imgTurnAround = Utils.findRequiredViewAsType(source, R.id.imgTurnAround, "field 'imgTurnAround'", ImageView.class);
    target.tvAroundTime = Utils.findRequiredViewAsType(source, R.id.tvAroundTime, "field 'tvAroundTime'", TextView.class);
    target.imgMap = Utils.findRequiredViewAsType(source, R.id.imgMap, "field 'imgMap'", ImageView.class);
    target.llTurnAround = Utils.findRequiredViewAsType(source, R.id.llTurnAround, "field 'llTurnAround'", LinearLayout.class);
    // tvTotalTime binds tvTotalDutyTime, not an id named after the field.
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tvTotalDutyTime, "field 'tvTotalTime'", TextView.class);
    target.tvRestTime = Utils.findRequiredViewAsType(source, R.id.tvRestTime, "field 'tvRestTime'", TextView.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  public void unbind() {
    // Reads the holder into a local before the field is cleared, so the nulling below still
    // reaches it.
    DayEventAdapter.EventViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each view field is nulled, so the holder must not touch these views after unbind.
    target.ivDutyType = null;
    target.tvFrom = null;
    target.tvTo = null;
    target.vLineVertical = null;
    target.tvEventTitle = null;
    target.tvFlightNumber = null;
    target.tvChange = null;
    target.llDutyDetail = null;
    target.llDuty = null;
    target.llTime = null;
    target.tvTotalLabel = null;
    target.tvRestLabel = null;
    target.imgTurnAround = null;
    target.tvAroundTime = null;
    target.imgMap = null;
    target.llTurnAround = null;
    target.tvTotalTime = null;
    target.tvRestTime = null;
    target.line = null;
  }
}
