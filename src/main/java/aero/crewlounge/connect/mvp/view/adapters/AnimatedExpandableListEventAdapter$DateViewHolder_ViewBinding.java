/*
 * Fills a DateViewHolder's five header-view fields from a group-row layout by resource id, and
 * clears them again in unbind; the constructor binds and unbind can run only once.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.util.widget.MccTextView;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AnimatedExpandableListEventAdapter$DateViewHolder_ViewBinding implements Unbinder {
  private AnimatedExpandableListEventAdapter.DateViewHolder target;

  /**
   * Each lookup is by id and also checks the view's type. The description string names the field
   * in the error raised when the id is missing or the view has another type.
   */
  public AnimatedExpandableListEventAdapter$DateViewHolder_ViewBinding(
      AnimatedExpandableListEventAdapter.DateViewHolder target, View source) {
    this.target = target;

    target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", TextView.class);
    target.dayOfWeek = Utils.findRequiredViewAsType(source, R.id.day_of_week, "field 'dayOfWeek'", TextView.class);
    target.dayOfMonth = Utils.findRequiredViewAsType(source, R.id.day_of_month, "field 'dayOfMonth'", MccTextView.class);
    target.tvGroupItemMonth = Utils.findRequiredViewAsType(source, R.id.groupitem_tv_month, "field 'tvGroupItemMonth'", TextView.class);
    target.llGroup = Utils.findRequiredViewAsType(source, R.id.llGroup, "field 'llGroup'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AnimatedExpandableListEventAdapter.DateViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.line = null;
    target.dayOfWeek = null;
    target.dayOfMonth = null;
    target.tvGroupItemMonth = null;
    target.llGroup = null;
  }
}
