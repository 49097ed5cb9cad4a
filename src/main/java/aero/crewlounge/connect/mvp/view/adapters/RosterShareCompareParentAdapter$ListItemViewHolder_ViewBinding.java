/*
 * Attaches the compare-row holder to its layout: the constructor finds the recycler_event view
 * inside the inflated row and stores it in the holder's mRecycleView field, and unbind releases
 * that field again. unbind may run only once per binding, since a second call throws.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RosterShareCompareParentAdapter$ListItemViewHolder_ViewBinding implements Unbinder {
  private RosterShareCompareParentAdapter.ListItemViewHolder target;

  public RosterShareCompareParentAdapter$ListItemViewHolder_ViewBinding(RosterShareCompareParentAdapter.ListItemViewHolder target,
      View source) {
    this.target = target;

    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycler_event, "field 'mRecycleView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RosterShareCompareParentAdapter.ListItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycleView = null;
  }
}
