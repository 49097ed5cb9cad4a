/*
 * Binds the Wikipedia activity's title, progress bar and WebView fields, plus a debounced
 * back-image click that calls clickBack. The wiring matches the other airfield web screens, and
 * unbind releases it once.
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

public class AirfieldWikipediaActivity_ViewBinding implements Unbinder {
  private AirfieldWikipediaActivity target;

  private View imgBackView;

  public AirfieldWikipediaActivity_ViewBinding(AirfieldWikipediaActivity target) {
    // Uses the window's decor view as the root, so binding must follow setting the content view.
    this(target, target.getWindow().getDecorView());
  }

  public AirfieldWikipediaActivity_ViewBinding(final AirfieldWikipediaActivity target,
      View source) {
    this.target = target;

    View view;
    // The lookups need tvTitle, pb_loading, wv_content and imgBack in the layout, or binding
    // fails.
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
    AirfieldWikipediaActivity target = this.target;
    // A second unbind is rejected because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.mProgressBar = null;
    target.mWvContent = null;

    // Clearing the click listener lets the activity be collected after unbinding.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
