/*
 * Connects GoogleMapActivity's progress bar, title and map-toggle icon to views found by id under
 * a root view. It routes taps on the toggle icon to switchView and taps on the back button to
 * clickBack, both through debouncing listeners. unbind nulls the fields, detaches both listeners
 * and may be called only once.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GoogleMapActivity_ViewBinding implements Unbinder {
  private GoogleMapActivity target;

  /**
   * Both clicked views are kept so that unbind can detach their listeners.
   */
  private View imgCalendarView;

  private View imgBackView;

  @UiThread
  public GoogleMapActivity_ViewBinding(GoogleMapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoogleMapActivity_ViewBinding(final GoogleMapActivity target, View source) {
    this.target = target;

    View view;
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // The imgCalendar view serves both as the imgMap field and as the switchView button; castView
    // checks that it is an ImageView.
    view = Utils.findRequiredView(source, R.id.imgCalendar, "field 'imgMap' and method 'switchView'");
    target.imgMap = Utils.castView(view, R.id.imgCalendar, "field 'imgMap'", ImageView.class);
    imgCalendarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchView();
      }
    });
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
  @CallSuper
  public void unbind() {
    GoogleMapActivity target = this.target;
    // Clearing target first makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.tvTitle = null;
    target.imgMap = null;

    // Removing the listeners drops their references to the activity.
    imgCalendarView.setOnClickListener(null);
    imgCalendarView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
