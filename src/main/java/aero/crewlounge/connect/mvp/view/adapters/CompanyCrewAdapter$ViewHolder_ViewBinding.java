/*
 * Copies the four row views of a company crew list entry into the fields of a
 * CompanyCrewAdapter.ViewHolder when it is built, and unbind sets those fields back to null.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.util.widget.CircleImageView;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CompanyCrewAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled in; unbind sets this to null, so a second unbind call can be detected.
   */
  private CompanyCrewAdapter.ViewHolder target;

  public CompanyCrewAdapter$ViewHolder_ViewBinding(CompanyCrewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup finds the view by id inside source and casts it to the given class; the quoted
    // field name goes into the error raised when that view is missing or has another type.
    target.tvPilotIcon = Utils.findRequiredViewAsType(source, R.id.tvPilotIcon, "field 'tvPilotIcon'", TextView.class);
    target.pilotImage = Utils.findRequiredViewAsType(source, R.id.pilotImage, "field 'pilotImage'", CircleImageView.class);
    target.tvPilotName = Utils.findRequiredViewAsType(source, R.id.tvPilotName, "field 'tvPilotName'", TextView.class);
    target.tvFunction = Utils.findRequiredViewAsType(source, R.id.tvFunction, "field 'tvFunction'", TextView.class);
  }

  @Override
  public void unbind() {
    CompanyCrewAdapter.ViewHolder target = this.target;
    // Calling unbind a second time throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPilotIcon = null;
    target.pilotImage = null;
    target.tvPilotName = null;
    target.tvFunction = null;
  }
}
