/*
 * Binds the family invite screen's views and click handlers to an activity and releases them
 * again, in the Butter Knife style. The one-argument constructor passes the activity's decor view
 * to the two-argument one. That constructor looks up each required view by id, stores it in the
 * activity's fields, and attaches debounced listeners for clickShare, clickDes and clickBack.
 * unbind clears those fields and all three listeners, and throws if called a second time.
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

public class RosterShareInviteFamilyActivity_ViewBinding implements Unbinder {
  private RosterShareInviteFamilyActivity target;

  /**
   * View references are kept separately from the activity's fields so unbind can still reach the
   * views to detach their listeners.
   */
  private View imgShareView;

  private View llDestextView;

  private View imgBackView;

  public RosterShareInviteFamilyActivity_ViewBinding(RosterShareInviteFamilyActivity target) {
    // The decor view is the window's root, so every id lookup searches the activity's whole
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public RosterShareInviteFamilyActivity_ViewBinding(
      final RosterShareInviteFamilyActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.imgUrlShare = Utils.findRequiredViewAsType(source, R.id.imgUrlShare, "field 'imgUrlShare'", ImageView.class);
    // The lookup fails with an error naming this field and method when the layout lacks the id.
    view = Utils.findRequiredView(source, R.id.imgShare, "field 'imgShare' and method 'clickShare'");
    target.imgShare = Utils.castView(view, R.id.imgShare, "field 'imgShare'", ImageView.class);
    imgShareView = view;
    // A quick double tap on the share icon calls clickShare only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShare();
      }
    });
    target.llBackground = Utils.findRequiredViewAsType(source, R.id.llBackground, "field 'llBackground'", LinearLayout.class);
    // llDestext is both a field and a click target, so it is looked up once, cast, stored and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.llDestext, "field 'llDestext' and method 'clickDes'");
    target.llDestext = Utils.castView(view, R.id.llDestext, "field 'llDestext'", LinearLayout.class);
    llDestextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDes();
      }
    });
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
    RosterShareInviteFamilyActivity target = this.target;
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

    // All three listeners are removed so the views no longer refer back to the unbound activity.
    imgShareView.setOnClickListener(null);
    imgShareView = null;
    llDestextView.setOnClickListener(null);
    llDestextView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
