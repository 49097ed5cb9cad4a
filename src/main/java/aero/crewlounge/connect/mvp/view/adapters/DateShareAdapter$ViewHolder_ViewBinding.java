/*
 * Binds the day, date, month and parent-layout views of a date cell to
 * DateShareAdapter.ViewHolder, and later clears them. A missing id or wrong view type makes the
 * lookup throw. unbind() may run only once.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DateShareAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DateShareAdapter.ViewHolder target;

  @UiThread
  public DateShareAdapter$ViewHolder_ViewBinding(DateShareAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tvDay, "field 'tvDay'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tvMonth, "field 'tvMonth'", TextView.class);
    target.llParent = Utils.findRequiredViewAsType(source, R.id.llParent, "field 'llParent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DateShareAdapter.ViewHolder target = this.target;
    // Once cleared, target is null, so any further unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDay = null;
    target.tvDate = null;
    target.tvMonth = null;
    target.llParent = null;
  }
}
