/*
 * Connects the views of a place-submission form to fields of FindPlaceSubmitFragment and sends
 * taps on six views to fragment methods. The constructor looks up each id under source, and casts
 * the view where the field needs a concrete type. unbind reverses all of it: it nulls every bound
 * field and detaches the six listeners. The constructor must run before unbind, and unbind may run
 * only once.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FindPlaceSubmitFragment_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until unbind. unbind reads null here as "already cleared".
   */
  private FindPlaceSubmitFragment target;

  /**
   * Each clickable view is kept in its own field because the fragment has no field for some of
   * them. Without these, unbind could not reach those views to remove their listeners.
   */
  private View viewClearGps;

  private View viewGetLocation;

  private View viewBack;

  private View viewSendForReview;

  private View viewMainType;

  private View viewSubType;

  /**
   * Each Utils.findRequiredView call fails at once with an IllegalStateException if the layout has
   * no view with that id. The quoted text names the field or method so the error message shows
   * which binding broke. Every id below must therefore exist in the layout passed as source.
   */
  public FindPlaceSubmitFragment_ViewBinding(final FindPlaceSubmitFragment target, View source) {
    this.target = target;

    // This variable is reused for each view that needs a click listener, so one lookup serves both
    // the field cast and the listener.
    View view;
    target.etActivityName = Utils.findRequiredViewAsType(source, R.id.et_activity_name, "field 'etActivityName'", EditText.class);
    target.etCity = Utils.findRequiredViewAsType(source, R.id.et_city, "field 'etCity'", EditText.class);
    target.etCountry = Utils.findRequiredViewAsType(source, R.id.et_country, "field 'etCountry'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.etWebsite = Utils.findRequiredViewAsType(source, R.id.et_web, "field 'etWebsite'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_mail, "field 'etEmail'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etReview = Utils.findRequiredViewAsType(source, R.id.et_review_content, "field 'etReview'", EditText.class);
    target.tvMaintype = Utils.findRequiredViewAsType(source, R.id.tv_select_main_type, "field 'tvMaintype'", TextView.class);
    target.tvSubtype = Utils.findRequiredViewAsType(source, R.id.tv_select_sub_type, "field 'tvSubtype'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'ratingBar'", RatingBar.class);
    target.tvAddLabel = Utils.findRequiredViewAsType(source, R.id.tv_add_label, "field 'tvAddLabel'", TextView.class);
    target.etFacebook = Utils.findRequiredViewAsType(source, R.id.et_facebook, "field 'etFacebook'", EditText.class);
    target.etInstagram = Utils.findRequiredViewAsType(source, R.id.et_instagram, "field 'etInstagram'", EditText.class);
    // This view is both a field and a click target. It is found once untyped and then cast,
    // instead of being looked up twice.
    view = Utils.findRequiredView(source, R.id.tv_get_location, "field 'btnGetLocation' and method 'getLocation'");
    target.btnGetLocation = Utils.castView(view, R.id.tv_get_location, "field 'btnGetLocation'", TextView.class);
    viewGetLocation = view;
    // Butter Knife's debouncing listener ignores a click that arrives before the previous click's
    // handling has been released on the main thread. This keeps a fast double tap from calling
    // getLocation twice. The anonymous class captures the final target, so this view holds a
    // reference to the fragment until unbind clears it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getLocation();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_gps_btn, "field 'btnClearGPS' and method 'clearGPSClick'");
    target.btnClearGPS = Utils.castView(view, R.id.clear_gps_btn, "field 'btnClearGPS'", ImageView.class);
    viewClearGps = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearGPSClick();
      }
    });
    target.tvGPSEnable = Utils.findRequiredViewAsType(source, R.id.tvGPSEnable, "field 'tvGPSEnable'", TextView.class);
    target.llBackground = Utils.findRequiredViewAsType(source, R.id.llBackground, "field 'llBackground'", LinearLayout.class);
    target.tvContact = Utils.findRequiredViewAsType(source, R.id.tvContact, "field 'tvContact'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.tvReview = Utils.findRequiredViewAsType(source, R.id.tvReview, "field 'tvReview'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvMainType = Utils.findRequiredViewAsType(source, R.id.tvMainType, "field 'tvMainType'", TextView.class);
    target.tvSubType = Utils.findRequiredViewAsType(source, R.id.tvSubType, "field 'tvSubType'", TextView.class);
    // These separator views are stored as plain Views because no cast is required.
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
    target.line3 = Utils.findRequiredView(source, R.id.line3, "field 'line3'");
    target.line4 = Utils.findRequiredView(source, R.id.line4, "field 'line4'");
    target.line5 = Utils.findRequiredView(source, R.id.line5, "field 'line5'");
    target.line6 = Utils.findRequiredView(source, R.id.line6, "field 'line6'");
    target.line7 = Utils.findRequiredView(source, R.id.line7, "field 'line7'");
    target.line8 = Utils.findRequiredView(source, R.id.line8, "field 'line8'");
    target.line9 = Utils.findRequiredView(source, R.id.line9, "field 'line9'");
    target.line10 = Utils.findRequiredView(source, R.id.line10, "field 'line10'");
    target.line11 = Utils.findRequiredView(source, R.id.line11, "field 'line11'");
    // imgBack is bound for its click only and the fragment has no field for it. viewBack is
    // therefore the only reference to it here.
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'backClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    // The same pattern applies to the last three views: each is bound only to route its tap to a
    // fragment method.
    view = Utils.findRequiredView(source, R.id.ll_send_for_review, "method 'submitReview'");
    viewSendForReview = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitReview();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_maintype, "method 'selectMainType'");
    viewMainType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectMainType();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_subtype, "method 'selectSubType'");
    viewSubType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectSubType();
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy is taken so the fragment's fields can still be cleared after this.target is set
    // to null.
    FindPlaceSubmitFragment target = this.target;
    // A second call to unbind lands here and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's hold on its old view tree. That tree can then be
    // freed while the fragment object lives on.
    target.etActivityName = null;
    target.etCity = null;
    target.etCountry = null;
    target.etAddress = null;
    target.etWebsite = null;
    target.etEmail = null;
    target.etPhone = null;
    target.etReview = null;
    target.tvMaintype = null;
    target.tvSubtype = null;
    target.ratingBar = null;
    target.tvAddLabel = null;
    target.etFacebook = null;
    target.etInstagram = null;
    target.btnGetLocation = null;
    target.btnClearGPS = null;
    target.tvGPSEnable = null;
    target.llBackground = null;
    target.tvContact = null;
    target.tvAddress = null;
    target.tvReview = null;
    target.tvName = null;
    target.tvMainType = null;
    target.tvSubType = null;
    target.line1 = null;
    target.line2 = null;
    target.line3 = null;
    target.line4 = null;
    target.line5 = null;
    target.line6 = null;
    target.line7 = null;
    target.line8 = null;
    target.line9 = null;
    target.line10 = null;
    target.line11 = null;

    // Removing each listener breaks the link from the view back to the fragment that the
    // listener's captured target created. Each saved view field is then nulled as well.
    viewGetLocation.setOnClickListener(null);
    viewGetLocation = null;
    viewClearGps.setOnClickListener(null);
    viewClearGps = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSendForReview.setOnClickListener(null);
    viewSendForReview = null;
    viewMainType.setOnClickListener(null);
    viewMainType = null;
    viewSubType.setOnClickListener(null);
    viewSubType = null;
  }
}
