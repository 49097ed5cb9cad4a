/*
 * Binds TermOfUserFragment to its layout. The title text and the WebView fill the fragment's
 * fields, and the back view gets a debounced listener that calls clickBack. unbind() nulls both
 * fields, detaches the listener and throws if called a second time.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TermOfUserFragment_ViewBinding implements Unbinder {
  private TermOfUserFragment target;

  /**
   * Held only so unbind() can remove the back listener; the fragment has no field for this view.
   */
  private View backClick;

  public TermOfUserFragment_ViewBinding(final TermOfUserFragment target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'clickBack'");
    backClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
  }

  @Override
  public void unbind() {
    TermOfUserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.mWebView = null;

    backClick.setOnClickListener(null);
    backClick = null;
  }
}
