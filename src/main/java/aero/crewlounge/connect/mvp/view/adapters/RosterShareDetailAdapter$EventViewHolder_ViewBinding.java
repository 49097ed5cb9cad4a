/*
 * Attaches the event-row holder to its layout: the constructor looks up seven views of the
 * inflated row by id and stores them in the holder's fields, and unbind clears them again. Each
 * lookup fails with an exception that names the field if the view is missing or not of the
 * expected class.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RosterShareDetailAdapter$EventViewHolder_ViewBinding implements Unbinder {
  private RosterShareDetailAdapter.EventViewHolder target;

  public RosterShareDetailAdapter$EventViewHolder_ViewBinding(RosterShareDetailAdapter.EventViewHolder target,
      View source) {
    this.target = target;

    target.tvFrom = Utils.findRequiredViewAsType(source, R.id.tvInfoFrom, "field 'tvFrom'", TextView.class);
    target.tvTo = Utils.findRequiredViewAsType(source, R.id.tvInfoTo, "field 'tvTo'", TextView.class);
    // Taken as a plain View with no cast, so any view class under that id is accepted.
    target.vLineVertical = Utils.findRequiredView(source, R.id.vVerticalLine, "field 'vLineVertical'");
    target.tvEventTitle = Utils.findRequiredViewAsType(source, R.id.tvInfoTitleEvent, "field 'tvEventTitle'", TextView.class);
    target.tvFlightNumber = Utils.findRequiredViewAsType(source, R.id.tvInfoFlightNumber, "field 'tvFlightNumber'", TextView.class);
    target.imgType = Utils.findRequiredViewAsType(source, R.id.imgType, "field 'imgType'", ImageView.class);
    target.rlBackground = Utils.findRequiredViewAsType(source, R.id.rlBackground, "field 'rlBackground'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    RosterShareDetailAdapter.EventViewHolder target = this.target;
    // The target reference is dropped before the fields are cleared, so a second unbind call
    // throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFrom = null;
    target.tvTo = null;
    target.vLineVertical = null;
    target.tvEventTitle = null;
    target.tvFlightNumber = null;
    target.imgType = null;
    target.rlBackground = null;
  }
}
