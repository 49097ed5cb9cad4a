/*
 * Binds the preview screen's title, progress bar and WebView to the activity's fields and forwards
 * debounced imgBack clicks to clickBack. unbind clears those fields, detaches the listener, and
 * throws if called a second time.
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

public class DirectLoginPreviewActivity_ViewBinding implements Unbinder {
  private DirectLoginPreviewActivity target;

  /**
   * imgBack has no field on the activity, so this is the only reference unbind can use to remove
   * its listener.
   */
  private View backClickView;

  /**
   * Searches from the window's decor view, so the content view must already be set.
   */
  public DirectLoginPreviewActivity_ViewBinding(DirectLoginPreviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DirectLoginPreviewActivity_ViewBinding(final DirectLoginPreviewActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mProgressBar'", ProgressBar.class);
    target.mWvContent = Utils.findRequiredViewAsType(source, R.id.wv_content, "field 'mWvContent'", WebView.class);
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
    // target is nulled first, which makes any repeated unbind throw instead of clearing twice.
    DirectLoginPreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.mProgressBar = null;
    target.mWvContent = null;

    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
