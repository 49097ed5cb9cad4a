/*
 * Connects each view field of a crew list row holder to its view in the inflated row, and clears
 * those fields again on unbind. The constructor does the binding, and unbind may run only once for
 * each binding.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.util.widget.CircleImageView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class EventCrewListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. unbind sets this to null, which is how a second unbind is detected.
   */
  private EventCrewListAdapter.ViewHolder target;

  public EventCrewListAdapter$ViewHolder_ViewBinding(EventCrewListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the row lacks the id or the view has a
    // different type, so a layout change breaks here at bind time rather than on first use.
    target.pilotImage = Utils.findRequiredViewAsType(source, R.id.civ_pilot_image, "field 'pilotImage'", CircleImageView.class);
    target.tvCrewName = Utils.findRequiredViewAsType(source, R.id.tv_crew_name, "field 'tvCrewName'", TextView.class);
    target.tvEmployeeID = Utils.findRequiredViewAsType(source, R.id.tv_employee_id, "field 'tvEmployeeID'", TextView.class);
    target.tvAbbrName = Utils.findRequiredViewAsType(source, R.id.tv_pilot_abbr_name, "field 'tvAbbrName'", TextView.class);
    target.iconCar = Utils.findRequiredViewAsType(source, R.id.ic_car, "field 'iconCar'", ImageView.class);
    target.tvFunction = Utils.findRequiredViewAsType(source, R.id.tvFunction, "field 'tvFunction'", TextView.class);
    target.tvRanks = Utils.findRequiredViewAsType(source, R.id.tvRank, "field 'tvRanks'", TextView.class);
  }

  @Override
  public void unbind() {
    EventCrewListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the row's views be released even while the holder object
    // is still reachable.
    target.pilotImage = null;
    target.tvCrewName = null;
    target.tvEmployeeID = null;
    target.tvAbbrName = null;
    target.iconCar = null;
    target.tvFunction = null;
    target.tvRanks = null;
  }
}
