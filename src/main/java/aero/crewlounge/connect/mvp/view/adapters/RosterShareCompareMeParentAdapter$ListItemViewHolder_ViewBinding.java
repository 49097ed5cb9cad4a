/*
 * Connects the parent row holder to its nested RecyclerView with ButterKnife: the constructor
 * looks it up by id, and unbind clears the reference.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RosterShareCompareMeParentAdapter$ListItemViewHolder_ViewBinding implements Unbinder {
  private RosterShareCompareMeParentAdapter.ListItemViewHolder target;

  @UiThread
  public RosterShareCompareMeParentAdapter$ListItemViewHolder_ViewBinding(
      RosterShareCompareMeParentAdapter.ListItemViewHolder target, View source) {
    this.target = target;

    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycler_event, "field 'mRecycleView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RosterShareCompareMeParentAdapter.ListItemViewHolder target = this.target;
    // After the first unbind, target is null, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycleView = null;
  }
}
