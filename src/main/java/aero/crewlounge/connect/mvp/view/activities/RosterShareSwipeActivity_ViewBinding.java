/*
 * Finds the ViewPager with id pager in the activity layout and stores it in the activity's mPager
 * field. unbind sets that field back to null and fails if called a second time.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RosterShareSwipeActivity_ViewBinding implements Unbinder {
  private RosterShareSwipeActivity target;

  public RosterShareSwipeActivity_ViewBinding(RosterShareSwipeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RosterShareSwipeActivity_ViewBinding(RosterShareSwipeActivity target, View source) {
    this.target = target;

    // Fails with an error naming mPager when the layout has no view with this id.
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    RosterShareSwipeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPager = null;
  }
}
