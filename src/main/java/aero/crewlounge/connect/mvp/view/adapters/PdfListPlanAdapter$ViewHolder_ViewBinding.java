/*
 * Connects the five view fields of a PdfListPlanAdapter.ViewHolder to views found by id in its
 * item view, and empties them again on unbind.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PdfListPlanAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PdfListPlanAdapter.ViewHolder target;

  public PdfListPlanAdapter$ViewHolder_ViewBinding(PdfListPlanAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at construction if its id is missing or the view is not of the given
    // class; tvDate is bound to R.id.tvDatePlan.
    target.imgCheck = Utils.findRequiredViewAsType(source, R.id.imgCheck, "field 'imgCheck'", ImageView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDatePlan, "field 'tvDate'", TextView.class);
    target.color = Utils.findRequiredViewAsType(source, R.id.color, "field 'color'", AppCompatButton.class);
    target.tvEventName = Utils.findRequiredViewAsType(source, R.id.tvEventName, "field 'tvEventName'", TextView.class);
    target.tvNumOfDay = Utils.findRequiredViewAsType(source, R.id.tvNumOfDay, "field 'tvNumOfDay'", TextView.class);
  }

  @Override
  public void unbind() {
    PdfListPlanAdapter.ViewHolder target = this.target;
    // The target is cleared first, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgCheck = null;
    target.tvDate = null;
    target.color = null;
    target.tvEventName = null;
    target.tvNumOfDay = null;
  }
}
