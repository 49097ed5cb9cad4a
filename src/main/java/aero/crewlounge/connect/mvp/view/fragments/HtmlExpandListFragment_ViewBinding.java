/*
 * Butter Knife binding for HtmlExpandListFragment: the constructor finds the three bound views in
 * the inflated source view and assigns them to the fragment's fields, and unbind clears those
 * fields again.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.util.widget.swipemenuexpandablelistview.SwipeMenuExpandableListView;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HtmlExpandListFragment_ViewBinding implements Unbinder {
  private HtmlExpandListFragment target;

  public HtmlExpandListFragment_ViewBinding(HtmlExpandListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has a
    // different type, naming the field in the message.
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.html_list_view, "field 'mListView'", SwipeMenuExpandableListView.class);
    target.llHtmlList = Utils.findRequiredViewAsType(source, R.id.llHtmlList, "field 'llHtmlList'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HtmlExpandListFragment target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvEmpty = null;
    target.mListView = null;
    target.llHtmlList = null;
  }
}
