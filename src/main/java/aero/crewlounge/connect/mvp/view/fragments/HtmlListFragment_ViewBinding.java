/*
 * Links HtmlListFragment's three bound fields to views found in the inflated layout, and sets them
 * back to null on unbind.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.util.widget.swipemenuexpandablelistview.SwipeMenuListView;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HtmlListFragment_ViewBinding implements Unbinder {
  private HtmlListFragment target;

  @UiThread
  public HtmlListFragment_ViewBinding(HtmlListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is missing from the
    // layout or the view has a different type.
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.html_list_view, "field 'mListView'", SwipeMenuListView.class);
    target.llHtmlList = Utils.findRequiredViewAsType(source, R.id.llHtmlList, "field 'llHtmlList'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HtmlListFragment target = this.target;
    // Unbinding a second time throws, because the first unbind has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvEmpty = null;
    target.mListView = null;
    target.llHtmlList = null;
  }
}
