/*
 * Copies the eight views of a crew gallery row into the fields of a CompanyCrewAdapter1.ViewHolder
 * when it is built, and unbind sets them all back to null. The binding keeps its target until
 * unbind, and a second unbind call throws.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.util.widget.CircleImageView;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CompanyCrewAdapter1$ViewHolder_ViewBinding implements Unbinder {
  private CompanyCrewAdapter1.ViewHolder target;

  public CompanyCrewAdapter1$ViewHolder_ViewBinding(CompanyCrewAdapter1.ViewHolder target,
      View source) {
    this.target = target;

    // Several layout ids differ from the field names; for example, civ_pilot_image fills
    // pilotImage, and the quoted field name is what appears in the error if the lookup fails.
    target.pilotImage = Utils.findRequiredViewAsType(source, R.id.civ_pilot_image, "field 'pilotImage'", CircleImageView.class);
    target.tvPilotName = Utils.findRequiredViewAsType(source, R.id.tv_crew_name, "field 'tvPilotName'", TextView.class);
    target.tvEmployeeID = Utils.findRequiredViewAsType(source, R.id.tv_employee_id, "field 'tvEmployeeID'", TextView.class);
    target.tvFunction = Utils.findRequiredViewAsType(source, R.id.tvFunction, "field 'tvFunction'", TextView.class);
    target.llBackground = Utils.findRequiredViewAsType(source, R.id.llBackground, "field 'llBackground'", LinearLayout.class);
    // line is typed as a plain View, so it is looked up without a cast.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.tvNonFunction = Utils.findRequiredViewAsType(source, R.id.tv_non_function, "field 'tvNonFunction'", TextView.class);
    target.imgFunction = Utils.findRequiredViewAsType(source, R.id.imgFunction, "field 'imgFunction'", ImageView.class);
  }

  @Override
  public void unbind() {
    CompanyCrewAdapter1.ViewHolder target = this.target;
    // target is cleared below, so only the first unbind call gets past this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here, so the holder no longer references
    // the row's views.
    target.pilotImage = null;
    target.tvPilotName = null;
    target.tvEmployeeID = null;
    target.tvFunction = null;
    target.llBackground = null;
    target.line = null;
    target.tvNonFunction = null;
    target.imgFunction = null;
  }
}
