/*
 * ButterKnife binder for WeekView7BoxDate: the constructor looks up each annotated view by id in
 * the source hierarchy and assigns it to the matching field, and unbind clears them all.
 */
package aero.crewlounge.connect.util.widget.weekview7box;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WeekView7BoxDate_ViewBinding implements Unbinder {
  private WeekView7BoxDate target;

  public WeekView7BoxDate_ViewBinding(WeekView7BoxDate target) {
    // With no separate source, the lookups search the widget's own children, where the base
    // constructor inflated its layout.
    this(target, target);
  }

  public WeekView7BoxDate_ViewBinding(WeekView7BoxDate target, View source) {
    this.target = target;

    // Each lookup is required: an absent id or a view of another type fails here with an error
    // naming the field.
    target.mSevenBoxDate = Utils.findRequiredViewAsType(source, R.id.seven_box_date, "field 'mSevenBoxDate'", TextView.class);
    target.mSevenBoxDateOfWeek = Utils.findRequiredViewAsType(source, R.id.seven_box_date_of_week, "field 'mSevenBoxDateOfWeek'", TextView.class);
    target.mSevenBoxDateLinear = Utils.findRequiredViewAsType(source, R.id.seven_box_date_linear, "field 'mSevenBoxDateLinear'", LinearLayout.class);
    target.tvToday = Utils.findRequiredViewAsType(source, R.id.tvToday, "field 'tvToday'", TextView.class);
    target.rlEarly = Utils.findRequiredViewAsType(source, R.id.rl_early, "field 'rlEarly'", LinearLayout.class);
    target.iconBell = Utils.findRequiredViewAsType(source, R.id.ic_bell, "field 'iconBell'", ImageView.class);
    target.llToday = Utils.findRequiredViewAsType(source, R.id.ll_today, "field 'llToday'", LinearLayout.class);
    target.icBellToday = Utils.findRequiredViewAsType(source, R.id.ic_bell_today, "field 'icBellToday'", ImageView.class);
  }

  @Override
  public void unbind() {
    WeekView7BoxDate target = this.target;
    // A second unbind throws; target is cleared first so the binder stops referencing the widget.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the widget's view fields are null, so any later use of them inside it throws
    // NullPointerException.
    target.mSevenBoxDate = null;
    target.mSevenBoxDateOfWeek = null;
    target.mSevenBoxDateLinear = null;
    target.tvToday = null;
    target.rlEarly = null;
    target.iconBell = null;
    target.llToday = null;
    target.icBellToday = null;
  }
}
