/*
 * Connects RosterShareCompareActivity to its layout. The constructor finds each annotated view
 * under the source view, stores it in the activity's field, and wires the trash and back icons to
 * clickDel and clickBack; unbind reverses all of this.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RosterShareCompareActivity_ViewBinding implements Unbinder {
  private RosterShareCompareActivity target;

  private View view2131296928;
  private View view2131296831;

  public RosterShareCompareActivity_ViewBinding(RosterShareCompareActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public RosterShareCompareActivity_ViewBinding(final RosterShareCompareActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is absent or the view has another type, so a layout missing
    // any of these views fails here, at binding time.
    target.mRecyclerMe = Utils.findRequiredViewAsType(source, R.id.recycler_me, "field 'mRecyclerMe'", RecyclerView.class);
    target.mRecyclerYou = Utils.findRequiredViewAsType(source, R.id.recycler_you, "field 'mRecyclerYou'", RecyclerView.class);
    target.mRecyclerDate = Utils.findRequiredViewAsType(source, R.id.recycler_date, "field 'mRecyclerDate'", RecyclerView.class);
    target.tvtitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvtitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgShare, "field 'imgShare' and method 'clickDel'");
    target.imgShare = Utils.castView(view, R.id.imgShare, "field 'imgShare'", ImageView.class);
    view2131296928 = view;
    // The debouncing listener drops a further click that arrives before the previous one has been
    // handled, so a quick double tap does not open two confirmation dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDel();
      }
    });
    target.tvFriendName = Utils.findRequiredViewAsType(source, R.id.tvFriendName, "field 'tvFriendName'", TextView.class);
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
    RosterShareCompareActivity target = this.target;
    // A second unbind throws; the first clears the fields and listeners, so the views no longer
    // call back into the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerMe = null;
    target.mRecyclerYou = null;
    target.mRecyclerDate = null;
    target.tvtitle = null;
    target.imgShare = null;
    target.tvFriendName = null;

    view2131296928.setOnClickListener(null);
    view2131296928 = null;
    view2131296831.setOnClickListener(null);
    view2131296831 = null;
  }
}
