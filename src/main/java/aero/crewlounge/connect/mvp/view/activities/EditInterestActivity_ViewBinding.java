/*
 * Binds EditInterestActivity's location icon and title to the activity's fields and forwards
 * debounced imgBack clicks to clickBack. unbind reverses this and may run only once.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EditInterestActivity_ViewBinding implements Unbinder {
  private EditInterestActivity target;

  /**
   * Holds imgBack only so unbind can detach its listener, since the activity keeps no field for
   * that view.
   */
  private View backClickView;

  public EditInterestActivity_ViewBinding(EditInterestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditInterestActivity_ViewBinding(final EditInterestActivity target, View source) {
    this.target = target;

    View view;
    target.icLocation = Utils.findRequiredViewAsType(source, R.id.img_location, "field 'icLocation'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // A missing imgBack id in the layout makes this lookup throw, so the button must exist even
    // though no field holds it.
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'clickBack'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
  }

  @Override
  public void unbind() {
    // Nulling target first means a second unbind throws IllegalStateException rather than touching
    // cleared fields.
    EditInterestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icLocation = null;
    target.tvTitle = null;

    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
