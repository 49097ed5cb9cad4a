/*
 * Connects PictureWeekActivity's title and icon fields to its layout and routes clicks on the icon
 * to clickBack through a debouncing listener. unbind clears the fields and the listener, and
 * throws if it is called a second time.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PictureWeekActivity_ViewBinding implements Unbinder {
  private PictureWeekActivity target;

  private View view7f090280;

  public PictureWeekActivity_ViewBinding(PictureWeekActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PictureWeekActivity_ViewBinding(final PictureWeekActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // The icon view serves both as a field and as the click source, and is kept in view7f090280 so
    // that unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.imgMenu, "field 'imageMenu' and method 'clickBack'");
    target.imageMenu = Utils.castView(view, R.id.imgMenu, "field 'imageMenu'", ImageView.class);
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
    PictureWeekActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.imageMenu = null;

    // Dropping the listener removes the anonymous class's reference to the activity.
    view7f090280.setOnClickListener(null);
    view7f090280 = null;
  }
}
