/*
 * Wires the three views of a time zone row into a TimeZoneAdapter.ViewHolder by id when
 * ButterKnife binds it, and clears them again on unbind. The required-view lookups throw when an
 * id is missing from the row layout, naming the field in the message.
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

public class TimeZoneAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TimeZoneAdapter.ViewHolder target;

  @UiThread
  public TimeZoneAdapter$ViewHolder_ViewBinding(TimeZoneAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvTimeZone = Utils.findRequiredViewAsType(source, R.id.tvTextView, "field 'tvTimeZone'", TextView.class);
    target.llBackground = Utils.findRequiredViewAsType(source, R.id.llBackground, "field 'llBackground'", LinearLayout.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeZoneAdapter.ViewHolder target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTimeZone = null;
    target.llBackground = null;
    target.line = null;
  }
}
