/*
 * Finds the three views of an air-info row by resource id, stores them in the holder's fields, and
 * nulls them again in unbind.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AirInfoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AirInfoAdapter.ViewHolder target;

  public AirInfoAdapter$ViewHolder_ViewBinding(AirInfoAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the row has no view with that id or the view is of another type, so a
    // layout mismatch fails when the holder is built.
    target.tvFromTo = Utils.findRequiredViewAsType(source, R.id.tv_from_to, "field 'tvFromTo'", TextView.class);
    target.tvNational = Utils.findRequiredViewAsType(source, R.id.tv_national, "field 'tvNational'", TextView.class);
    target.imgType = Utils.findRequiredViewAsType(source, R.id.img_type, "field 'imgType'", ImageView.class);
  }

  @Override
  public void unbind() {
    AirInfoAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFromTo = null;
    target.tvNational = null;
    target.imgType = null;
  }
}
