/*
 * Wires the eight view fields of an EventListViewAdapter.ViewHolder to the views in one row
 * layout, and clears them again on unbind. The constructor finds each id under the given source
 * view with ButterKnife's Utils, which fails when a required view is missing or has the wrong
 * type. The unbind method nulls the stored target before clearing the fields, so only the first
 * unbind call succeeds.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class EventListViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled; it is set to null by unbind and marks whether the bindings
   * are still live.
   */
  private EventListViewAdapter.ViewHolder target;

  public EventListViewAdapter$ViewHolder_ViewBinding(EventListViewAdapter.ViewHolder target, View source) {
    this.target = target;

    target.dayOfWeek = Utils.findRequiredViewAsType(source, R.id.day_of_week, "field 'dayOfWeek'", TextView.class);
    target.dayOfMonth = Utils.findRequiredViewAsType(source, R.id.day_of_month, "field 'dayOfMonth'", TextView.class);
    target.tvGroupItemMonth = Utils.findRequiredViewAsType(source, R.id.groupitem_tv_month, "field 'tvGroupItemMonth'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleListEvent, "field 'recyclerView'", RecyclerView.class);
    target.tvNoEvent = Utils.findRequiredViewAsType(source, R.id.tvNoEvent, "field 'tvNoEvent'", TextView.class);
    target.tvToday = Utils.findRequiredViewAsType(source, R.id.tvToday, "field 'tvToday'", TextView.class);
    target.rlBackgroundItem = Utils.findRequiredViewAsType(source, R.id.rlBackgroundItem, "field 'rlBackgroundItem'", RelativeLayout.class);
    // The divider field is typed as a plain View, so it uses the untyped lookup and needs no cast.
    target.divider = Utils.findRequiredView(source, R.id.viewDivider, "field 'divider'");
  }

  @Override
  public void unbind() {
    EventListViewAdapter.ViewHolder target = this.target;
    // A second unbind call finds target already null and throws instead of clearing anything
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dayOfWeek = null;
    target.dayOfMonth = null;
    target.tvGroupItemMonth = null;
    target.recyclerView = null;
    target.tvNoEvent = null;
    target.tvToday = null;
    target.rlBackgroundItem = null;
    target.divider = null;
  }
}
