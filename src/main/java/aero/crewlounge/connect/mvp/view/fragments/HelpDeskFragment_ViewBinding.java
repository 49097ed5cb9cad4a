/*
 * Binds HelpDeskFragment's two text fields and wires the back and mail icons to its clickBack and
 * clickSendMail methods. It keeps the icon views so that unbind() can detach their listeners and
 * drop every reference. A missing ID makes the constructor throw IllegalStateException naming the
 * field or method.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HelpDeskFragment_ViewBinding implements Unbinder {
  private HelpDeskFragment target;

  /**
   * Kept only so unbind() can remove the listener set on this view.
   */
  private View imgBackView;

  private View imgMailView;

  public HelpDeskFragment_ViewBinding(final HelpDeskFragment target, View source) {
    this.target = target;

    View view;
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'clickBack'");
    imgBackView = view;
    // DebouncingOnClickListener ignores further clicks until the current one's debounce resets, so
    // a quick double tap calls clickBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgMail, "method 'clickSendMail'");
    imgMailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickSendMail();
      }
    });
  }

  @Override
  public void unbind() {
    HelpDeskFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvContent = null;
    target.tvTitle = null;

    // Each anonymous listener captures the fragment. Clearing the listeners keeps the fragment
    // from staying reachable through these views.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    imgMailView.setOnClickListener(null);
    imgMailView = null;
  }
}
