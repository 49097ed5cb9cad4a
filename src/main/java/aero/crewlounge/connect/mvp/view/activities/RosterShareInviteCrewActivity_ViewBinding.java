/*
 * Binds the crew invite screen's views and click handlers to an activity and releases them again,
 * in the Butter Knife style. The one-argument constructor passes the activity's decor view to the
 * two-argument one. That constructor looks up each required view by id, stores it in the
 * activity's fields, and attaches debounced listeners that call clickShare and clickBack. unbind
 * clears those fields and listeners, and a binding may be unbound only once.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RosterShareInviteCrewActivity_ViewBinding implements Unbinder {
  private RosterShareInviteCrewActivity target;

  /**
   * Kept only so unbind can detach the share listener after the activity's own field has been
   * cleared.
   */
  private View imgShareView;

  private View imgBackView;

  public RosterShareInviteCrewActivity_ViewBinding(RosterShareInviteCrewActivity target) {
    // The decor view is the window's root, so every id lookup searches the activity's whole
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public RosterShareInviteCrewActivity_ViewBinding(final RosterShareInviteCrewActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.imgUrlShare = Utils.findRequiredViewAsType(source, R.id.imgUrlShare, "field 'imgUrlShare'", ImageView.class);
    // findRequiredView throws when the id is absent, and the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.imgShare, "field 'imgShare' and method 'clickShare'");
    target.imgShare = Utils.castView(view, R.id.imgShare, "field 'imgShare'", ImageView.class);
    imgShareView = view;
    // The debouncing listener ignores repeat taps until the first one has been handled, so a quick
    // double tap calls clickShare once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShare();
      }
    });
    target.llBackground = Utils.findRequiredViewAsType(source, R.id.llBackground, "field 'llBackground'", LinearLayout.class);
    target.llDestext = Utils.findRequiredViewAsType(source, R.id.llDestext, "field 'llDestext'", LinearLayout.class);
    target.llDes = Utils.findRequiredViewAsType(source, R.id.llDes, "field 'llDes'", LinearLayout.class);
    target.imgPerson = Utils.findRequiredViewAsType(source, R.id.imgPerson, "field 'imgPerson'", ImageView.class);
    // imgBack has no field in the activity, only a click method, so only the listener is attached.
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
    RosterShareInviteCrewActivity target = this.target;
    // target was set to null by the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.imgUrlShare = null;
    target.imgShare = null;
    target.llBackground = null;
    target.llDestext = null;
    target.llDes = null;
    target.imgPerson = null;

    // Removing the listeners stops these views from keeping references to the unbound activity.
    imgShareView.setOnClickListener(null);
    imgShareView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
