/*
 * Binds the route map screen's progress bar, title and image views to an activity and attaches a
 * debounced click listener that calls clickBack. unbind clears the fields and the listener, and
 * fails if called a second time.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RouteAirfieldGoogleMapActivity_ViewBinding implements Unbinder {
  private RouteAirfieldGoogleMapActivity target;

  private View imgBackView;

  public RouteAirfieldGoogleMapActivity_ViewBinding(RouteAirfieldGoogleMapActivity target) {
    // The decor view is the window's root, so the lookups search the activity's whole layout.
    this(target, target.getWindow().getDecorView());
  }

  public RouteAirfieldGoogleMapActivity_ViewBinding(final RouteAirfieldGoogleMapActivity target,
      View source) {
    this.target = target;

    View view;
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // The imgMap field is filled from the imgCalendar id.
    target.imgMap = Utils.findRequiredViewAsType(source, R.id.imgCalendar, "field 'imgMap'", ImageView.class);
    // imgBack has no field in the activity, only a click method, so only the listener is attached.
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'clickBack'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
  }

  @Override
  public void unbind() {
    RouteAirfieldGoogleMapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.tvTitle = null;
    target.imgMap = null;

    // Removing the listener stops the view from keeping a reference to the unbound activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
