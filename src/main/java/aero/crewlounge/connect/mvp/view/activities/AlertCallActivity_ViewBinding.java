/*
 * Looks up the alert call activity's title, alert text and next-GPS icon under a root view and
 * assigns them to its fields. The screen has no click handlers, so unbind only clears these three
 * fields.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AlertCallActivity_ViewBinding implements Unbinder {
  private AlertCallActivity target;

  public AlertCallActivity_ViewBinding(AlertCallActivity target) {
    // Searches the window's decor view, so it must run after the activity sets its content view.
    this(target, target.getWindow().getDecorView());
  }

  public AlertCallActivity_ViewBinding(AlertCallActivity target, View source) {
    this.target = target;

    // A missing id or wrong view type in the layout makes this lookup fail at bind time.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.imgNextGPS = Utils.findRequiredViewAsType(source, R.id.ic_next_gps, "field 'imgNextGPS'", ImageView.class);
    target.tvAlert = Utils.findRequiredViewAsType(source, R.id.tv_alert, "field 'tvAlert'", TextView.class);
  }

  @Override
  public void unbind() {
    AlertCallActivity target = this.target;
    // Guards against unbinding twice, since target is cleared right after.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.imgNextGPS = null;
    target.tvAlert = null;
  }
}
