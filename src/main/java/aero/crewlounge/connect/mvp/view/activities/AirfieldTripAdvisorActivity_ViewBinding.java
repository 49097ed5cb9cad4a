/*
 * Binds the trip advisor activity's title, progress bar and WebView fields to views under a root
 * view, and wires the back image to clickBack with a debouncing click listener. unbind clears
 * these references and may run only once.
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

public class AirfieldTripAdvisorActivity_ViewBinding implements Unbinder {
  private AirfieldTripAdvisorActivity target;

  private View imgBackView;

  public AirfieldTripAdvisorActivity_ViewBinding(AirfieldTripAdvisorActivity target) {
    // With no root given, the lookup runs over the window's decor view, which needs the content
    // view to be set first.
    this(target, target.getWindow().getDecorView());
  }

  public AirfieldTripAdvisorActivity_ViewBinding(final AirfieldTripAdvisorActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup fails immediately if the id is missing from the layout or the view is
    // of the wrong type.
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
    AirfieldTripAdvisorActivity target = this.target;
    // target is nulled just below, so a repeated unbind is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.mProgressBar = null;
    target.mWvContent = null;

    // Detaching the listener drops the anonymous listener's hold on the activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
