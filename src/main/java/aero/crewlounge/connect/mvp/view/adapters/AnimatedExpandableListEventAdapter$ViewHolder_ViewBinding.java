/*
 * Binds the twelve view fields of a duty-row ViewHolder from an inflated row layout by resource
 * id, and clears them in unbind; the constructor fills every field at once, and unbind releases
 * the holder's references a single time.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AnimatedExpandableListEventAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AnimatedExpandableListEventAdapter.ViewHolder target;

  /**
   * Every id must exist in the layout passed as source, and each view must have the declared type.
   * Otherwise the lookup fails and the error message carries the quoted field description.
   */
  public AnimatedExpandableListEventAdapter$ViewHolder_ViewBinding(
      AnimatedExpandableListEventAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivDutyType = Utils.findRequiredViewAsType(source, R.id.ivDutyType, "field 'ivDutyType'", ImageView.class);
    target.tvFrom = Utils.findRequiredViewAsType(source, R.id.tvInfoFrom, "field 'tvFrom'", TextView.class);
    target.tvTo = Utils.findRequiredViewAsType(source, R.id.tvInfoTo, "field 'tvTo'", TextView.class);
    // vLineVertical is declared as a plain View, so this lookup skips the type check that the
    // other fields get.
    target.vLineVertical = Utils.findRequiredView(source, R.id.vVerticalLine, "field 'vLineVertical'");
    target.tvEventTitle = Utils.findRequiredViewAsType(source, R.id.tvInfoTitleEvent, "field 'tvEventTitle'", TextView.class);
    target.tvFlightNumber = Utils.findRequiredViewAsType(source, R.id.tvInfoFlightNumber, "field 'tvFlightNumber'", TextView.class);
    target.tvChange = Utils.findRequiredViewAsType(source, R.id.tvChange, "field 'tvChange'", TextView.class);
    target.llDutyDetail = Utils.findRequiredViewAsType(source, R.id.llDutyDetail, "field 'llDutyDetail'", LinearLayout.class);
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tvTotalDutyTime, "field 'tvTotalTime'", TextView.class);
    target.tvRestTime = Utils.findRequiredViewAsType(source, R.id.tvRestTime, "field 'tvRestTime'", TextView.class);
    target.imvClock = Utils.findRequiredViewAsType(source, R.id.imvClock, "field 'imvClock'", ImageView.class);
    target.imgArrow = Utils.findRequiredViewAsType(source, R.id.ivArrow, "field 'imgArrow'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    AnimatedExpandableListEventAdapter.ViewHolder target = this.target;
    // Clearing target first makes any later unbind fail fast with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDutyType = null;
    target.tvFrom = null;
    target.tvTo = null;
    target.vLineVertical = null;
    target.tvEventTitle = null;
    target.tvFlightNumber = null;
    target.tvChange = null;
    target.llDutyDetail = null;
    target.tvTotalTime = null;
    target.tvRestTime = null;
    target.imvClock = null;
    target.imgArrow = null;
  }
}
