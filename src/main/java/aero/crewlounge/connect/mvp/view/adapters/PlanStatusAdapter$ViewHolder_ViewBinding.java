/*
 * Fills each view field of a PlanStatusAdapter.ViewHolder from its inflated row view by resource
 * id, and sets those fields back to null when unbind is called.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PlanStatusAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PlanStatusAdapter.ViewHolder target;

  /**
   * Each lookup is required. If the row layout lacks one of these ids, or the view found there is
   * not of the given class, ButterKnife throws at once and puts the quoted field name in the
   * error.
   */
  public PlanStatusAdapter$ViewHolder_ViewBinding(PlanStatusAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tvDay, "field 'tvDay'", TextView.class);
    target.btnEarly = Utils.findRequiredViewAsType(source, R.id.sgBtnEarly, "field 'btnEarly'", Button.class);
    target.btnLate = Utils.findRequiredViewAsType(source, R.id.sgBtnLate, "field 'btnLate'", Button.class);
    target.btnOn = Utils.findRequiredViewAsType(source, R.id.sgBtnOn, "field 'btnOn'", Button.class);
    target.btnOff = Utils.findRequiredViewAsType(source, R.id.sgBtnOff, "field 'btnOff'", Button.class);
    target.btnPart = Utils.findRequiredViewAsType(source, R.id.sgBtnPart, "field 'btnPart'", Button.class);
    target.llBackground = Utils.findRequiredViewAsType(source, R.id.llBackground, "field 'llBackground'", LinearLayout.class);
    target.llSegment = Utils.findRequiredViewAsType(source, R.id.llSegment, "field 'llSegment'", LinearLayout.class);
  }

  /**
   * Only one unbind is allowed per binding. The target reference is cleared before the fields, so
   * a second call finds it null and throws instead of doing nothing.
   */
  @Override
  public void unbind() {
    PlanStatusAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate = null;
    target.tvDay = null;
    target.btnEarly = null;
    target.btnLate = null;
    target.btnOn = null;
    target.btnOff = null;
    target.btnPart = null;
    target.llBackground = null;
    target.llSegment = null;
  }
}
