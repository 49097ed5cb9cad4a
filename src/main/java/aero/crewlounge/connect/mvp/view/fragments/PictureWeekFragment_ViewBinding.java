/*
 * Connects a PictureWeekFragment to the views of its inflated layout using Butter Knife. The
 * constructor looks up each view by resource id, assigns it to a field of the fragment, and
 * attaches debounced click listeners that forward taps to the fragment's handler methods. Views
 * that carry a listener are also kept in this object's own fields, because unbind needs them to
 * detach those listeners later. The constructor must run once the layout exists, and unbind must
 * follow exactly once when the views are torn down, since a second unbind throws.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.util.widget.CircleImageView;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PictureWeekFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; unbind sets it to null, which is how a repeated unbind
   * is detected.
   */
  private PictureWeekFragment target;

  /**
   * Each of these fields holds a view that got a click listener, so unbind can remove exactly
   * those listeners; views bound only as fields need no entry here.
   */
  private View imgPictureWeekView;
  private View btnFollowInstaView;
  private View tvContent2View;
  private View tvViewMoreView;
  private View tvReadHereView;
  private View tvNotNowView;
  private View tvSettingView;
  private View llFacebookView;
  private View llTwiterView;
  private View llYoutubeView;
  private View llInstaView;
  private View llLinkedInfoView;

  /**
   * source is the root searched for every id; an absent id, or a view of the wrong class, makes
   * the constructor throw with a message naming the field or method from the description string,
   * so layout and fragment must stay in step.
   */
  public PictureWeekFragment_ViewBinding(final PictureWeekFragment target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener, since findRequiredView returns
    // a plain View that is then cast, stored and kept.
    View view;
    // findRequiredViewAsType finds and casts in one call and is used for views that only need a
    // field, not a listener.
    target.imgFacebook = Utils.findRequiredViewAsType(source, R.id.img_facebook, "field 'imgFacebook'", ImageView.class);
    target.imgYoutube = Utils.findRequiredViewAsType(source, R.id.img_youtube, "field 'imgYoutube'", ImageView.class);
    target.imgTwiter = Utils.findRequiredViewAsType(source, R.id.img_twiter, "field 'imgTwiter'", ImageView.class);
    target.imgInstagram = Utils.findRequiredViewAsType(source, R.id.img_instagram, "field 'imgInstagram'", ImageView.class);
    target.imgInstagramLarge = Utils.findRequiredViewAsType(source, R.id.img_instagram_large, "field 'imgInstagramLarge'", ImageView.class);
    target.imgLinkedIn = Utils.findRequiredViewAsType(source, R.id.img_linked, "field 'imgLinkedIn'", ImageView.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tvCompany, "field 'tvCompany'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvFunction = Utils.findRequiredViewAsType(source, R.id.tvFunction, "field 'tvFunction'", TextView.class);
    // The description names both the field and the handler, so a failure message tells which
    // binding could not be made.
    view = Utils.findRequiredView(source, R.id.imgPictureWeek, "field 'imgPictureWeek' and method 'clickPicture'");
    // castView checks that the view found is a CircleImageView before storing it, so a mismatch
    // fails here rather than at the first use of the field.
    target.imgPictureWeek = Utils.castView(view, R.id.imgPictureWeek, "field 'imgPictureWeek'", CircleImageView.class);
    imgPictureWeekView = view;
    // Across all such debouncing listeners, clicks after the first are dropped until a task posted
    // to the main thread re-enables them, so a quick double tap calls clickPicture once. The
    // anonymous listener captures target, which is why unbind must detach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPicture();
      }
    });
    // The follow button is stored as a TextView, so the layout may use any TextView subclass for
    // this id.
    view = Utils.findRequiredView(source, R.id.picture_week_follow_insta_button, "field 'btnFollowInsta' and method 'clickFollowInstagram'");
    target.btnFollowInsta = Utils.castView(view, R.id.picture_week_follow_insta_button, "field 'btnFollowInsta'", TextView.class);
    btnFollowInstaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFollowInstagram();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvContent2, "field 'tvContent2' and method 'content2Click'");
    target.tvContent2 = Utils.castView(view, R.id.tvContent2, "field 'tvContent2'", TextView.class);
    tvContent2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.content2Click();
      }
    });
    target.llLink = Utils.findRequiredViewAsType(source, R.id.ll_link, "field 'llLink'", LinearLayout.class);
    target.llBackground = Utils.findRequiredViewAsType(source, R.id.llBackground, "field 'llBackground'", LinearLayout.class);
    // The four line views are bound as plain View with no cast, so any view class with these ids
    // is accepted.
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
    target.line3 = Utils.findRequiredView(source, R.id.line3, "field 'line3'");
    target.line4 = Utils.findRequiredView(source, R.id.line4, "field 'line4'");
    target.llBanner = Utils.findRequiredViewAsType(source, R.id.llBanner, "field 'llBanner'", LinearLayout.class);
    target.llNote = Utils.findRequiredViewAsType(source, R.id.llNote, "field 'llNote'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvViewMore, "field 'tvViewMore' and method 'clickViewmore'");
    target.tvViewMore = Utils.castView(view, R.id.tvViewMore, "field 'tvViewMore'", TextView.class);
    tvViewMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickViewmore();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvReadHere, "field 'tvReadHere' and method 'clickReadHere'");
    target.tvReadHere = Utils.castView(view, R.id.tvReadHere, "field 'tvReadHere'", TextView.class);
    tvReadHereView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickReadHere();
      }
    });
    target.tvQuote = Utils.findRequiredViewAsType(source, R.id.tvQuote, "field 'tvQuote'", TextView.class);
    target.tvBottom = Utils.findRequiredViewAsType(source, R.id.tvBottomPicture, "field 'tvBottom'", TextView.class);
    // This view and the ones below are bound only for their click handlers; the fragment has no
    // field for them, and only this class keeps a reference.
    view = Utils.findRequiredView(source, R.id.tvNotNow, "method 'clickNotNow'");
    tvNotNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNotNow();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSetting, "method 'clickSetting'");
    tvSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSetting();
      }
    });
    // The listener sits on the llFacebook view, while imgFacebook is bound separately above
    // without a listener.
    view = Utils.findRequiredView(source, R.id.llFacebook, "method 'clickFacebook'");
    llFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFacebook();
      }
    });
    view = Utils.findRequiredView(source, R.id.llTwiter, "method 'clickTwitter'");
    llTwiterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTwitter();
      }
    });
    view = Utils.findRequiredView(source, R.id.llYoutube, "method 'clickYoutube'");
    llYoutubeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickYoutube();
      }
    });
    view = Utils.findRequiredView(source, R.id.llInsta, "method 'clickInsta'");
    llInstaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickInsta();
      }
    });
    view = Utils.findRequiredView(source, R.id.llLinkedInfo, "method 'clickLinked'");
    llLinkedInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLinked();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is cleared, so the fragment's fields can still be reset
    // below.
    PictureWeekFragment target = this.target;
    // A second call finds target already null and fails, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the old view tree be collected once the fragment's
    // view is destroyed, even if the fragment itself lives on.
    target.imgFacebook = null;
    target.imgYoutube = null;
    target.imgTwiter = null;
    target.imgInstagram = null;
    target.imgInstagramLarge = null;
    target.imgLinkedIn = null;
    target.tvCompany = null;
    target.tvName = null;
    target.tvFunction = null;
    target.imgPictureWeek = null;
    target.btnFollowInsta = null;
    target.tvContent2 = null;
    target.llLink = null;
    target.llBackground = null;
    target.line1 = null;
    target.line2 = null;
    target.line3 = null;
    target.line4 = null;
    target.llBanner = null;
    target.llNote = null;
    target.tvViewMore = null;
    target.tvReadHere = null;
    target.tvQuote = null;
    target.tvBottom = null;

    // Removing each listener breaks the path from the view back to the fragment through the
    // anonymous listener, and the field is then dropped; every listener view stored by the
    // constructor is released here.
    imgPictureWeekView.setOnClickListener(null);
    imgPictureWeekView = null;
    btnFollowInstaView.setOnClickListener(null);
    btnFollowInstaView = null;
    tvContent2View.setOnClickListener(null);
    tvContent2View = null;
    tvViewMoreView.setOnClickListener(null);
    tvViewMoreView = null;
    tvReadHereView.setOnClickListener(null);
    tvReadHereView = null;
    tvNotNowView.setOnClickListener(null);
    tvNotNowView = null;
    tvSettingView.setOnClickListener(null);
    tvSettingView = null;
    llFacebookView.setOnClickListener(null);
    llFacebookView = null;
    llTwiterView.setOnClickListener(null);
    llTwiterView = null;
    llYoutubeView.setOnClickListener(null);
    llYoutubeView = null;
    llInstaView.setOnClickListener(null);
    llInstaView = null;
    llLinkedInfoView.setOnClickListener(null);
    llLinkedInfoView = null;
  }
}
