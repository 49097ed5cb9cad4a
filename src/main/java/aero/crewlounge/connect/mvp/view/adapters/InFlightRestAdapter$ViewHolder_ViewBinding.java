/*
 * Binds the five views of one in-flight rest row into an InFlightRestAdapter.ViewHolder, and later
 * clears them. Field names differ from some ids: tvRestName comes from R.id.tvRest and tvRestTime
 * from R.id.tvTime. The holder's llBackground is not touched here. unbind nulls each bound field
 * and its own reference, so a second call throws.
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

public class InFlightRestAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InFlightRestAdapter.ViewHolder target;

  @UiThread
  public InFlightRestAdapter$ViewHolder_ViewBinding(InFlightRestAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is absent under source.
    target.tvRestName = Utils.findRequiredViewAsType(source, R.id.tvRest, "field 'tvRestName'", TextView.class);
    target.tvRestTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvRestTime'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tvDuration, "field 'tvDuration'", TextView.class);
    target.llItem = Utils.findRequiredViewAsType(source, R.id.llItem, "field 'llItem'", LinearLayout.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    InFlightRestAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRestName = null;
    target.tvRestTime = null;
    target.tvDuration = null;
    target.llItem = null;
    target.line = null;
  }
}
