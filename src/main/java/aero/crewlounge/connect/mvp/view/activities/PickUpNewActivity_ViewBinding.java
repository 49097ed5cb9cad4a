/*
 * Connects PickUpNewActivity's annotated fields and click handlers to the views of its layout, and
 * disconnects them again. The constructor looks up each view by id, stores it in the activity's
 * field and attaches click listeners to the two off buttons and the back arrow. A view that is
 * missing or of the wrong type makes the lookup throw, with the given description in the message.
 * The three clickable views are also kept here so that unbind can remove their listeners. unbind
 * clears all of these references and may run only once.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PickUpNewActivity_ViewBinding implements Unbinder {
  private PickUpNewActivity target;

  /**
   * Each of these holds a clickable view so that unbind can detach its listener.
   */
  private View view7f090563;

  private View view7f090565;

  private View view7f090280;

  public PickUpNewActivity_ViewBinding(PickUpNewActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public PickUpNewActivity_ViewBinding(final PickUpNewActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pickupViewPager, "field 'mViewPager'", ViewPager.class);
    target.btnHomeOn = Utils.findRequiredViewAsType(source, R.id.pick_up_btn_home_on, "field 'btnHomeOn'", TextView.class);
    // One lookup serves both the field and the click handler, which is why the description names
    // both.
    view = Utils.findRequiredView(source, R.id.pick_up_btn_home_off, "field 'btnHomeOff' and method 'homeOffClick'");
    target.btnHomeOff = Utils.castView(view, R.id.pick_up_btn_home_off, "field 'btnHomeOff'", TextView.class);
    view7f090563 = view;
    // DebouncingOnClickListener ignores repeat clicks until the first has been handled, so a
    // double tap calls homeOffClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.homeOffClick();
      }
    });
    target.btnLayoverOn = Utils.findRequiredViewAsType(source, R.id.pick_up_btn_layover_on, "field 'btnLayoverOn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pick_up_btn_layover_off, "field 'btnLayoverOff' and method 'layoverOffClick'");
    target.btnLayoverOff = Utils.castView(view, R.id.pick_up_btn_layover_off, "field 'btnLayoverOff'", TextView.class);
    view7f090565 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.layoverOffClick();
      }
    });
    target.llTop = Utils.findRequiredViewAsType(source, R.id.llTop, "field 'llTop'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.imgMenu, "method 'clickBack'");
    view7f090280 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
  }

  @Override
  public void unbind() {
    PickUpNewActivity target = this.target;
    // Nulling target first makes a second unbind call throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.btnHomeOn = null;
    target.btnHomeOff = null;
    target.btnLayoverOn = null;
    target.btnLayoverOff = null;
    target.llTop = null;

    // Removing the listeners drops the anonymous classes' reference to the activity.
    view7f090563.setOnClickListener(null);
    view7f090563 = null;
    view7f090565.setOnClickListener(null);
    view7f090565 = null;
    view7f090280.setOnClickListener(null);
    view7f090280 = null;
  }
}
