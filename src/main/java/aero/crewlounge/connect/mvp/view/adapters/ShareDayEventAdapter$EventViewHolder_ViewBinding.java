/*
 * Binds and releases the view fields of ShareDayEventAdapter's event row holder. The constructor
 * finds each required child view of the inflated row by resource id and stores it on the holder,
 * and unbind clears those references again. Each lookup goes through Butter Knife's Utils helpers,
 * which fail when a required view is missing or has the wrong type and name the field in the
 * message. The binding keeps the holder in its own field, so unbind can only run once after
 * construction.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ShareDayEventAdapter$EventViewHolder_ViewBinding implements Unbinder {
  private ShareDayEventAdapter.EventViewHolder target;

  public ShareDayEventAdapter$EventViewHolder_ViewBinding(
      ShareDayEventAdapter.EventViewHolder target, View source) {
    this.target = target;

    target.ivDutyType = Utils.findRequiredViewAsType(source, R.id.imgType, "field 'ivDutyType'", ImageView.class);
    target.tvFrom = Utils.findRequiredViewAsType(source, R.id.tvInfoFrom, "field 'tvFrom'", TextView.class);
    target.tvTo = Utils.findRequiredViewAsType(source, R.id.tvInfoTo, "field 'tvTo'", TextView.class);
    // vLineVertical is a plain View, so it uses findRequiredView, which needs no target class to
    // cast to.
    target.vLineVertical = Utils.findRequiredView(source, R.id.vVerticalLine, "field 'vLineVertical'");
    target.tvEventTitle = Utils.findRequiredViewAsType(source, R.id.tvInfoTitleEvent, "field 'tvEventTitle'", TextView.class);
    target.tvFlightNumber = Utils.findRequiredViewAsType(source, R.id.tvInfoFlightNumber, "field 'tvFlightNumber'", TextView.class);
    target.llDuty = Utils.findRequiredViewAsType(source, R.id.llDuty, "field 'llDuty'", LinearLayout.class);
    target.llTime = Utils.findRequiredViewAsType(source, R.id.llTime, "field 'llTime'", LinearLayout.class);
    target.tvFlightAware = Utils.findRequiredViewAsType(source, R.id.tvFlightAware, "field 'tvFlightAware'", TextView.class);
    target.tvFlightRadar = Utils.findRequiredViewAsType(source, R.id.tvFlightRadar, "field 'tvFlightRadar'", TextView.class);
    target.tvFlightStats = Utils.findRequiredViewAsType(source, R.id.tvFlightStats, "field 'tvFlightStats'", TextView.class);
    target.rlFliter = Utils.findRequiredViewAsType(source, R.id.rlFliter, "field 'rlFliter'", RelativeLayout.class);
    target.imgNext = Utils.findRequiredViewAsType(source, R.id.ic_next, "field 'imgNext'", ImageView.class);
    target.imgAdd = Utils.findRequiredViewAsType(source, R.id.imgAdd, "field 'imgAdd'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copying and then nulling the target makes a second unbind call throw IllegalStateException
    // instead of quietly clearing the fields again.
    ShareDayEventAdapter.EventViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDutyType = null;
    target.tvFrom = null;
    target.tvTo = null;
    target.vLineVertical = null;
    target.tvEventTitle = null;
    target.tvFlightNumber = null;
    target.llDuty = null;
    target.llTime = null;
    target.tvFlightAware = null;
    target.tvFlightRadar = null;
    target.tvFlightStats = null;
    target.rlFliter = null;
    target.imgNext = null;
    target.imgAdd = null;
  }
}
