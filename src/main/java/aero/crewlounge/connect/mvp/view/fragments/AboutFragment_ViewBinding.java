/*
 * Connects AboutFragment's annotated fields and click methods to the views of its layout, and
 * later disconnects them. The constructor looks up each view by id and stores the text and
 * container views in the fragment's fields. It gives each clickable view a listener that calls the
 * matching fragment method, and it keeps its own reference to each such view so unbind can remove
 * the listener. unbind clears every field and listener and can run only once.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AboutFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses it to detect a second call.
   */
  private AboutFragment target;

  /**
   * Clickable views are kept so unbind can detach their listeners; tvVisit and
   * tv_terms_and_conditions are also stored in fields of the fragment.
   */
  private View tvVisitView;
  private View tvTermsView;
  private View imgMenuView;
  private View imgVisitView;
  private View tvReviewView;
  private View imgRateView;
  private View imgTermView;
  private View tvHelpdeskView;
  private View imgHelpdeskView;
  private View tvAvioLinkView;

  public AboutFragment_ViewBinding(final AboutFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another class; the
    // quoted text names the field in that error message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    // A view that is both a field and a click target is found once, cast for the field, and then
    // given its listener.
    view = Utils.findRequiredView(source, R.id.tvVisit, "field 'tvVisit' and method 'clickTvVisit'");
    target.tvVisit = Utils.castView(view, R.id.tvVisit, "field 'tvVisit'", TextView.class);
    tvVisitView = view;
    // DebouncingOnClickListener ignores a click that comes immediately after another one, so rapid
    // repeated taps do not call clickTvVisit several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTvVisit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_terms_and_conditions, "field 'tvPrivacyPolicy' and method 'clickTvTerm'");
    target.tvPrivacyPolicy = Utils.castView(view, R.id.tv_terms_and_conditions, "field 'tvPrivacyPolicy'", TextView.class);
    tvTermsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTvTerm();
      }
    });
    target.llBackground = Utils.findRequiredViewAsType(source, R.id.llBackground, "field 'llBackground'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // Views used only for clicks are looked up without a cast and are never stored on the
    // fragment.
    view = Utils.findRequiredView(source, R.id.imgMenu, "method 'clickBack'");
    imgMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgVisit, "method 'clickImgVisit'");
    imgVisitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickImgVisit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_review, "method 'clickTvReview'");
    tvReviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTvReview();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgRate, "method 'clickImgRate'");
    imgRateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickImgRate();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgTerm, "method 'clickImgTerm'");
    imgTermView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickImgTerm();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contact_helpdesk, "method 'clickTvHelpdesk'");
    tvHelpdeskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTvHelpdesk();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgHelpDesk, "method 'clickImgHelpdesk'");
    imgHelpdeskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickImgHelpdesk();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAvioLink, "method 'clickAvioLink'");
    tvAvioLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAvioLink();
      }
    });
  }

  @Override
  public void unbind() {
    AboutFragment target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields lets the old views be released while the fragment itself stays
    // alive.
    target.tvTitle = null;
    target.tvVersion = null;
    target.tvVisit = null;
    target.tvPrivacyPolicy = null;
    target.llBackground = null;
    target.scrollView = null;

    // Removing each listener breaks the path from the view back to the fragment through the
    // anonymous listener, and then the view reference itself is dropped.
    tvVisitView.setOnClickListener(null);
    tvVisitView = null;
    tvTermsView.setOnClickListener(null);
    tvTermsView = null;
    imgMenuView.setOnClickListener(null);
    imgMenuView = null;
    imgVisitView.setOnClickListener(null);
    imgVisitView = null;
    tvReviewView.setOnClickListener(null);
    tvReviewView = null;
    imgRateView.setOnClickListener(null);
    imgRateView = null;
    imgTermView.setOnClickListener(null);
    imgTermView = null;
    tvHelpdeskView.setOnClickListener(null);
    tvHelpdeskView = null;
    imgHelpdeskView.setOnClickListener(null);
    imgHelpdeskView = null;
    tvAvioLinkView.setOnClickListener(null);
    tvAvioLinkView = null;
  }
}
