/*
 * Connects the seven view fields of a CompanyGalleryAdapter.Holder to the views of an inflated
 * row, and clears them again when unbind is called.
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

public class CompanyGalleryAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * The Holder being bound. unbind sets it to null, which marks this binding as released.
   */
  private CompanyGalleryAdapter.Holder target;

  public CompanyGalleryAdapter$Holder_ViewBinding(CompanyGalleryAdapter.Holder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is absent from source or the view is not of the
    // given class, and the message names the field.
    target.pilotImage = Utils.findRequiredViewAsType(source, R.id.civ_pilot_image, "field 'pilotImage'", CircleImageView.class);
    target.tvPilotName = Utils.findRequiredViewAsType(source, R.id.tv_crew_name, "field 'tvPilotName'", TextView.class);
    target.tvEmployeeID = Utils.findRequiredViewAsType(source, R.id.tv_employee_id, "field 'tvEmployeeID'", TextView.class);
    target.tvFunction = Utils.findRequiredViewAsType(source, R.id.tvFunction, "field 'tvFunction'", TextView.class);
    target.llBackground = Utils.findRequiredViewAsType(source, R.id.llBackground, "field 'llBackground'", LinearLayout.class);
    target.tvNonFunction = Utils.findRequiredViewAsType(source, R.id.tv_non_function, "field 'tvNonFunction'", TextView.class);
    target.imgFunction = Utils.findRequiredViewAsType(source, R.id.imgFunction, "field 'imgFunction'", ImageView.class);
  }

  @Override
  public void unbind() {
    CompanyGalleryAdapter.Holder target = this.target;
    // unbind may run only once. A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the Holder stop referencing the row's views.
    target.pilotImage = null;
    target.tvPilotName = null;
    target.tvEmployeeID = null;
    target.tvFunction = null;
    target.llBackground = null;
    target.tvNonFunction = null;
    target.imgFunction = null;
  }
}
