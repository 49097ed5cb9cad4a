/*
 * Connects a row holder to its three views with ButterKnife: the constructor looks each one up by
 * id in the row layout and stores it in the holder's fields, and unbind clears them again.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RosterShareCompareMeChidAdapter$ListItemViewHolder_ViewBinding implements Unbinder {
  private RosterShareCompareMeChidAdapter.ListItemViewHolder target;

  @UiThread
  public RosterShareCompareMeChidAdapter$ListItemViewHolder_ViewBinding(
      RosterShareCompareMeChidAdapter.ListItemViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or of another type; the quoted field name
    // goes into that error.
    target.imgDuty = Utils.findRequiredViewAsType(source, R.id.ic_duty, "field 'imgDuty'", ImageView.class);
    target.tvDuty = Utils.findRequiredViewAsType(source, R.id.tv_duty, "field 'tvDuty'", TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
  }

  @Override
  public void unbind() {
    RosterShareCompareMeChidAdapter.ListItemViewHolder target = this.target;
    // Once unbind has run, target is null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgDuty = null;
    target.tvDuty = null;
    target.tvDes = null;
  }
}
