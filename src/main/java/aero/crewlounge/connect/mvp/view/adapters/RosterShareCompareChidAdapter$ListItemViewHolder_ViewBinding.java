/*
 * Binds the three views of a roster-share compare row holder by finding each required view in the
 * source view by ID and casting it to its expected type. unbind releases those references and the
 * holder, so the binding can be used once.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RosterShareCompareChidAdapter$ListItemViewHolder_ViewBinding implements Unbinder {
  private RosterShareCompareChidAdapter.ListItemViewHolder target;

  public RosterShareCompareChidAdapter$ListItemViewHolder_ViewBinding(RosterShareCompareChidAdapter.ListItemViewHolder target,
      View source) {
    this.target = target;

    target.imgDuty = Utils.findRequiredViewAsType(source, R.id.ic_duty, "field 'imgDuty'", ImageView.class);
    target.tvDuty = Utils.findRequiredViewAsType(source, R.id.tv_duty, "field 'tvDuty'", TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
  }

  @Override
  public void unbind() {
    RosterShareCompareChidAdapter.ListItemViewHolder target = this.target;
    // The target is cleared on the first call, so a second unbind throws here and does not null
    // fields on a holder it no longer owns.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgDuty = null;
    target.tvDuty = null;
    target.tvDes = null;
  }
}
