/*
 * Connects RosterCodeActivity's layout to its fields and click methods. The constructor looks up
 * the list, empty-state layout, swipe refresh, title, search field, background and search row, and
 * assigns each to its field. It attaches debounced click listeners that call imgClearClick,
 * clickAdd and clickBack. The three clickable views are kept so unbind can detach their listeners
 * after clearing the fields, and unbind may run only once.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.util.widget.IndexableListView;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RosterCodeActivity_ViewBinding implements Unbinder {
  private RosterCodeActivity target;

  private View imgClearView;
  private View imgAddView;
  private View imgBackView;

  public RosterCodeActivity_ViewBinding(RosterCodeActivity target) {
    // Uses the activity's window decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public RosterCodeActivity_ViewBinding(final RosterCodeActivity target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", IndexableListView.class);
    target.noRosterCodeLayout = Utils.findRequiredViewAsType(source, R.id.no_roster_code_layout, "field 'noRosterCodeLayout'", LinearLayout.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.roster_code_et_search, "field 'etSearch'", EditText.class);
    // The clear button is both a field and a click target. It is found once as a plain View, cast
    // to ImageView for the field, and the same view gets the listener.
    view = Utils.findRequiredView(source, R.id.company_fragment_img_clear, "field 'imgClear' and method 'imgClearClick'");
    target.imgClear = Utils.castView(view, R.id.company_fragment_img_clear, "field 'imgClear'", ImageView.class);
    imgClearView = view;
    // The debouncing listener drops rapid repeat taps before calling the activity method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgClearClick();
      }
    });
    target.llBackground = Utils.findRequiredViewAsType(source, R.id.llBackground, "field 'llBackground'", LinearLayout.class);
    target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rlSearch, "field 'rlSearch'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.imgAdd, "method 'clickAdd'");
    imgAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAdd();
      }
    });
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
    RosterCodeActivity target = this.target;
    // target is nulled before the fields are cleared, so a second unbind throws instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.noRosterCodeLayout = null;
    target.swipeRefresh = null;
    target.tvTitle = null;
    target.etSearch = null;
    target.imgClear = null;
    target.llBackground = null;
    target.rlSearch = null;

    // Listeners are detached from the stored views so they stop referring to the activity.
    imgClearView.setOnClickListener(null);
    imgClearView = null;
    imgAddView.setOnClickListener(null);
    imgAddView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
