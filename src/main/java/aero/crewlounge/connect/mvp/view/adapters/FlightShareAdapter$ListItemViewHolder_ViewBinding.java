/*
 * Connects the views of one flight-share row to a FlightShareAdapter.ListItemViewHolder. The
 * constructor fetches each required view by id, casting all but line to its declared class, and
 * throws if one is absent. unbind sets those fields and the stored target back to null.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FlightShareAdapter$ListItemViewHolder_ViewBinding implements Unbinder {
  private FlightShareAdapter.ListItemViewHolder target;

  public FlightShareAdapter$ListItemViewHolder_ViewBinding(FlightShareAdapter.ListItemViewHolder target,
      View source) {
    this.target = target;

    target.imgDuty = Utils.findRequiredViewAsType(source, R.id.ic_duty, "field 'imgDuty'", ImageView.class);
    target.tvDuty = Utils.findRequiredViewAsType(source, R.id.tv_duty, "field 'tvDuty'", TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
    target.imgNext = Utils.findRequiredViewAsType(source, R.id.imgNextFlightShare, "field 'imgNext'", ImageView.class);
    target.llBackground = Utils.findRequiredViewAsType(source, R.id.llBackground, "field 'llBackground'", LinearLayout.class);
    // line is kept as a plain View, so only its presence is checked, not its class.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  public void unbind() {
    FlightShareAdapter.ListItemViewHolder target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgDuty = null;
    target.tvDuty = null;
    target.tvDes = null;
    target.imgNext = null;
    target.llBackground = null;
    target.line = null;
  }
}
