/*
 * Wires the fourteen row views of a FlightSwapAdapter.ViewHolder from an inflated item layout and
 * clears them again. The constructor looks up each view by id in the source view and assigns it to
 * the matching holder field. unbind nulls those same fields so the holder stops referencing the
 * views, and it may run only once per binding.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FlightSwapAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * holder being filled; unbind sets this to null, which is how a second unbind call is detected.
   */
  private FlightSwapAdapter.ViewHolder target;

  public FlightSwapAdapter$ViewHolder_ViewBinding(FlightSwapAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // each lookup is a required one: the layout must contain the id and the view must have the
    // given class, otherwise the lookup fails with the quoted field name in its message.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvRoute = Utils.findRequiredViewAsType(source, R.id.tvRoute, "field 'tvRoute'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvFrom = Utils.findRequiredViewAsType(source, R.id.tvFrom, "field 'tvFrom'", TextView.class);
    target.tvUntil = Utils.findRequiredViewAsType(source, R.id.tvUntil, "field 'tvUntil'", TextView.class);
    target.tvTimeZone = Utils.findRequiredViewAsType(source, R.id.tvTimeZone, "field 'tvTimeZone'", TextView.class);
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.tvNote, "field 'tvNote'", TextView.class);
    target.tvHomeBase = Utils.findRequiredViewAsType(source, R.id.tvHomeBase, "field 'tvHomeBase'", TextView.class);
    target.llDetail = Utils.findRequiredViewAsType(source, R.id.llDetail, "field 'llDetail'", LinearLayout.class);
    target.imgFunction = Utils.findRequiredViewAsType(source, R.id.imgFunction, "field 'imgFunction'", ImageView.class);
    target.llBackground = Utils.findRequiredViewAsType(source, R.id.llBackground, "field 'llBackground'", LinearLayout.class);
    // the field is btnDel but its id in the layout is btnDelete.
    target.btnDel = Utils.findRequiredViewAsType(source, R.id.btnDelete, "field 'btnDel'", TextView.class);
    target.btnContact = Utils.findRequiredViewAsType(source, R.id.btnContact, "field 'btnContact'", TextView.class);
    // kept as a plain View, so no class check is made for the divider.
    target.lineDivider = Utils.findRequiredView(source, R.id.lineDivider, "field 'lineDivider'");
  }

  @Override
  public void unbind() {
    FlightSwapAdapter.ViewHolder target = this.target;
    // a second unbind throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvRoute = null;
    target.tvName = null;
    target.tvFrom = null;
    target.tvUntil = null;
    target.tvTimeZone = null;
    target.tvNote = null;
    target.tvHomeBase = null;
    target.llDetail = null;
    target.imgFunction = null;
    target.llBackground = null;
    target.btnDel = null;
    target.btnContact = null;
    target.lineDivider = null;
  }
}
