/*
 * Connects AfterDownloadActivity to its layout: the constructor looks up eight views by id and
 * stores them in the activity's fields, then attaches click listeners to five other views that
 * call the activity's handler methods. Each clicked view is kept here so unbind can detach its
 * listener later. unbind clears the fields and listeners and may be called only once, after which
 * this object no longer refers to the activity.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AfterDownloadActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * cleared.
   */
  private AfterDownloadActivity target;

  /**
   * Kept only so unbind can remove the listener from the back icon; the next four fields do the
   * same for their views.
   */
  private View backView;

  private View flightMapView;

  private View signUpView;

  private View contactHelpView;

  private View pictureWeekView;

  public AfterDownloadActivity_ViewBinding(AfterDownloadActivity target) {
    // Uses the window's decor view as the search root, so any id in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public AfterDownloadActivity_ViewBinding(final AfterDownloadActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view has another type; the quoted
    // text names the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.imgNextDuty = Utils.findRequiredViewAsType(source, R.id.img_next_duty, "field 'imgNextDuty'", ImageView.class);
    target.imgFlightMap = Utils.findRequiredViewAsType(source, R.id.img_flight_map, "field 'imgFlightMap'", ImageView.class);
    target.imgColleagues = Utils.findRequiredViewAsType(source, R.id.img_colleagues, "field 'imgColleagues'", ImageView.class);
    target.imgInstagram = Utils.findRequiredViewAsType(source, R.id.img_instagram, "field 'imgInstagram'", ImageView.class);
    target.imgPictureWeek = Utils.findRequiredViewAsType(source, R.id.imgPictureWeek, "field 'imgPictureWeek'", ImageView.class);
    target.tvTotalUsers = Utils.findRequiredViewAsType(source, R.id.tvTotalUsers, "field 'tvTotalUsers'", TextView.class);
    target.tvColleagues = Utils.findRequiredViewAsType(source, R.id.tvColleagues, "field 'tvColleagues'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'onBackClick'");
    backView = view;
    // Debouncing listeners from ButterKnife suppress rapid repeat clicks, so a quick double tap
    // calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlFlightMap, "method 'clickFlightMap'");
    flightMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFlightMap();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSignUp, "method 'clickSignUp'");
    signUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSignUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlContactHelp, "method 'clickContact'");
    contactHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickContact();
      }
    });
    view = Utils.findRequiredView(source, R.id.llPictureWeek, "method 'clickPictureWeek'");
    pictureWeekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPictureWeek();
      }
    });
  }

  @Override
  public void unbind() {
    AfterDownloadActivity target = this.target;
    // A second unbind call fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to these views.
    target.tvTitle = null;
    target.imgNextDuty = null;
    target.imgFlightMap = null;
    target.imgColleagues = null;
    target.imgInstagram = null;
    target.imgPictureWeek = null;
    target.tvTotalUsers = null;
    target.tvColleagues = null;

    // Each listener is removed before its view reference is dropped, so later clicks no longer
    // reach the activity.
    backView.setOnClickListener(null);
    backView = null;
    flightMapView.setOnClickListener(null);
    flightMapView = null;
    signUpView.setOnClickListener(null);
    signUpView = null;
    contactHelpView.setOnClickListener(null);
    contactHelpView = null;
    pictureWeekView.setOnClickListener(null);
    pictureWeekView = null;
  }
}
