/*
 * Binds the SkyVector activity's title, progress bar and WebView fields to views under a root
 * view, and routes clicks on the back image to clickBack through a debouncing listener. unbind
 * undoes all of this once.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AirfieldSkyVectorActivity_ViewBinding implements Unbinder {
  private AirfieldSkyVectorActivity target;

  private View imgBackView;

  public AirfieldSkyVectorActivity_ViewBinding(AirfieldSkyVectorActivity target) {
    // With no root given, the activity window's decor view is searched, so the activity's content
    // view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public AirfieldSkyVectorActivity_ViewBinding(final AirfieldSkyVectorActivity target,
      View source) {
    this.target = target;

    View view;
    // Butter Knife's required lookups fail at bind time if the layout lacks the id or the view has
    // another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mProgressBar'", ProgressBar.class);
    target.mWvContent = Utils.findRequiredViewAsType(source, R.id.wv_content, "field 'mWvContent'", WebView.class);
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
    AirfieldSkyVectorActivity target = this.target;
    // Clearing target below makes a second unbind call fail here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.mProgressBar = null;
    target.mWvContent = null;

    // Removing the listener stops the back image from keeping a reference to the finished
    // activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
