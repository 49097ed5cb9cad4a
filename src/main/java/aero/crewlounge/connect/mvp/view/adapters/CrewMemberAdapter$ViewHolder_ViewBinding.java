/*
 * Connects each view field of CrewMemberAdapter.ViewHolder to its child view in an inflated row
 * and later clears those references. The constructor looks up every view by its id and casts it to
 * the field's type. A row layout missing any of these ids therefore fails when it is bound, not
 * later on first use. unbind nulls the same fields and can succeed only once per binding.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.util.widget.CircleImageView;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CrewMemberAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. It is set to null by unbind, which is how a second unbind is
   * detected and rejected.
   */
  private CrewMemberAdapter.ViewHolder target;

  @UiThread
  public CrewMemberAdapter$ViewHolder_ViewBinding(CrewMemberAdapter.ViewHolder target, View source) {
    this.target = target;

    target.pilotImage = Utils.findRequiredViewAsType(source, R.id.civ_pilot_image, "field 'pilotImage'", CircleImageView.class);
    target.tvCrewName = Utils.findRequiredViewAsType(source, R.id.tv_crew_name, "field 'tvCrewName'", TextView.class);
    target.tvEmployeeID = Utils.findRequiredViewAsType(source, R.id.tv_employee_id, "field 'tvEmployeeID'", TextView.class);
    target.tvAbbrName = Utils.findRequiredViewAsType(source, R.id.tv_pilot_abbr_name, "field 'tvAbbrName'", TextView.class);
    target.iconCar = Utils.findRequiredViewAsType(source, R.id.ic_car, "field 'iconCar'", ImageView.class);
    target.tvFunction = Utils.findRequiredViewAsType(source, R.id.tvFunction, "field 'tvFunction'", TextView.class);
    target.tvRanks = Utils.findRequiredViewAsType(source, R.id.tvRank, "field 'tvRanks'", TextView.class);
    target.llBirthday = Utils.findRequiredViewAsType(source, R.id.llBirthday, "field 'llBirthday'", LinearLayout.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tvBirthday, "field 'tvBirthday'", TextView.class);
    target.llBackground = Utils.findRequiredViewAsType(source, R.id.llBackground, "field 'llBackground'", LinearLayout.class);
    // The divider is kept as a plain View, so no type is checked for it beyond being present.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CrewMemberAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The holder is detached from this binding before its fields are cleared, so a repeated unbind
    // throws instead of clearing twice.
    this.target = null;

    target.pilotImage = null;
    target.tvCrewName = null;
    target.tvEmployeeID = null;
    target.tvAbbrName = null;
    target.iconCar = null;
    target.tvFunction = null;
    target.tvRanks = null;
    target.llBirthday = null;
    target.tvBirthday = null;
    target.llBackground = null;
    target.line = null;
  }
}
