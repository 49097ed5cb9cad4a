/*
 * Connects RosterPageActivity's tab layout field and three click methods. The constructor finds
 * the tab layout and assigns it. It attaches debounced click listeners that call clickChoose,
 * clickShowHide and clickMenu. The clickable views are kept so unbind can clear the field and
 * detach the listeners, and a second unbind throws.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class RosterPageActivity_ViewBinding implements Unbinder {
  private RosterPageActivity target;

  private View imgChooseView;
  private View imgShowHideEventView;
  private View imgMenuView;

  public RosterPageActivity_ViewBinding(RosterPageActivity target) {
    // The window decor view is the lookup root, so the ids must exist somewhere in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public RosterPageActivity_ViewBinding(final RosterPageActivity target, View source) {
    this.target = target;

    View view;
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTabLayout'", TabLayout.class);
    // These three views are only click targets with no matching field, so they are found as plain
    // Views and kept just for unbinding.
    view = Utils.findRequiredView(source, R.id.imgChoose, "method 'clickChoose'");
    imgChooseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickChoose();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgShowHideEvent, "method 'clickShowHide'");
    imgShowHideEventView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShowHide();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgMenu, "method 'clickMenu'");
    imgMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMenu();
      }
    });
  }

  @Override
  public void unbind() {
    RosterPageActivity target = this.target;
    // Clearing target first is what makes a repeated unbind fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;

    // Removing the listeners drops the references they hold to the activity.
    imgChooseView.setOnClickListener(null);
    imgChooseView = null;
    imgShowHideEventView.setOnClickListener(null);
    imgShowHideEventView = null;
    imgMenuView.setOnClickListener(null);
    imgMenuView = null;
  }
}
