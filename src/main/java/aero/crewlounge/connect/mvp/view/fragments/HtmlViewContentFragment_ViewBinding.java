/*
 * Binds HtmlViewContentFragment's WebView and toolbar fields, and routes taps on the back and mail
 * icons to clickBack() and clickMail(). The clicked views are kept in fields so unbind() can later
 * remove their listeners. unbind() can run only once.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HtmlViewContentFragment_ViewBinding implements Unbinder {
  private HtmlViewContentFragment target;

  private View clickBackView;
  private View clickMailView;

  @UiThread
  public HtmlViewContentFragment_ViewBinding(final HtmlViewContentFragment target,
      View source) {
    this.target = target;

    target.mWvContent = Utils.findRequiredViewAsType(source, R.id.wv_content, "field 'mWvContent'", WebView.class);
    // Like the WebView, the toolbar must exist in the layout with this type, or binding throws.
    target.toolBar = Utils.findRequiredViewAsType(source,R.id.toolbarHtmlDetail, "field 'toolBar'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'clickBack'");
    clickBackView = view;
    // Butterknife's debouncing listener ignores a click that arrives while an earlier one is still
    // being handled, so a double tap does not close the fragment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgMail, "method 'clickMail'");
    clickMailView = view;
    // The mail icon gets its own debouncing listener in the same way, so a quick double tap does
    // not call clickMail() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMail();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HtmlViewContentFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWvContent = null;
    target.toolBar = null;

    // Removing the listeners stops the icons from calling into the fragment after unbinding.
    clickBackView.setOnClickListener(null);
    clickBackView = null;
    clickMailView.setOnClickListener(null);
    clickMailView = null;
  }
}
