/*
 * Wires the seven row views of a FlightSwapDialogDetailAdapter.EventViewHolder from an item layout
 * and clears them on unbind. Most field names differ from their layout ids; for example, tvFrom is
 * found under tvInfoFrom and vLineVertical under vVerticalLine.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FlightSwapDialogDetailAdapter$EventViewHolder_ViewBinding implements Unbinder {
  /**
   * null once unbind has run; a second unbind throws IllegalStateException.
   */
  private FlightSwapDialogDetailAdapter.EventViewHolder target;

  public FlightSwapDialogDetailAdapter$EventViewHolder_ViewBinding(
      FlightSwapDialogDetailAdapter.EventViewHolder target, View source) {
    this.target = target;

    // each required lookup fails, naming the field, when the id is absent or the view has another
    // class.
    target.tvFrom = Utils.findRequiredViewAsType(source, R.id.tvInfoFrom, "field 'tvFrom'", TextView.class);
    target.tvTo = Utils.findRequiredViewAsType(source, R.id.tvInfoTo, "field 'tvTo'", TextView.class);
    // taken as a plain View, so any view class is accepted.
    target.vLineVertical = Utils.findRequiredView(source, R.id.vVerticalLine, "field 'vLineVertical'");
    target.tvEventTitle = Utils.findRequiredViewAsType(source, R.id.tvInfoTitleEvent, "field 'tvEventTitle'", TextView.class);
    target.tvFlightNumber = Utils.findRequiredViewAsType(source, R.id.tvInfoFlightNumber, "field 'tvFlightNumber'", TextView.class);
    target.imgType = Utils.findRequiredViewAsType(source, R.id.imgType, "field 'imgType'", ImageView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    FlightSwapDialogDetailAdapter.EventViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFrom = null;
    target.tvTo = null;
    target.vLineVertical = null;
    target.tvEventTitle = null;
    target.tvFlightNumber = null;
    target.imgType = null;
    target.checkBox = null;
  }
}
