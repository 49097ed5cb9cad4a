/*
 * Binds AirfieldDateTimeActivity's title, progress bar and WebView fields from the layout and
 * connects the back icon to clickBack; unbind clears those fields and the listener and fails if
 * called a second time.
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

public class AirfieldDateTimeActivity_ViewBinding implements Unbinder {
  private AirfieldDateTimeActivity target;

  /**
   * Holds the back icon only so unbind can remove its click listener.
   */
  private View view2131296831;

  public AirfieldDateTimeActivity_ViewBinding(AirfieldDateTimeActivity target) {
    // Searches from the window's decor view so any id in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  public AirfieldDateTimeActivity_ViewBinding(final AirfieldDateTimeActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mProgressBar'", ProgressBar.class);
    target.mWvContent = Utils.findRequiredViewAsType(source, R.id.wv_content, "field 'mWvContent'", WebView.class);
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'clickBack'");
    view2131296831 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
  }

  @Override
  public void unbind() {
    AirfieldDateTimeActivity target = this.target;
    // target is null after the first unbind, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.mProgressBar = null;
    target.mWvContent = null;

    // The listener is removed before the reference is dropped so a late click cannot reach the
    // unbound activity.
    view2131296831.setOnClickListener(null);
    view2131296831 = null;
  }
}
