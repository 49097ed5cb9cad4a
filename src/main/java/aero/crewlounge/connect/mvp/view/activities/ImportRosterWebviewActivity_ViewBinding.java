/*
 * Connects the activity's annotated view fields and click handlers to views in the layout,
 * implementing ButterKnife's Unbinder. The constructor finds each view by id under a source view,
 * which by default is the window's decor view, and assigns it to the matching activity field. For
 * the five clickable ids it keeps the view and attaches a DebouncingOnClickListener that calls the
 * matching activity method. unbind reverses all of this: it nulls the fields and detaches the
 * listeners, and it may be called only once.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ImportRosterWebviewActivity_ViewBinding implements Unbinder {
  private ImportRosterWebviewActivity target;

  /**
   * Kept only so that unbind can remove their click listeners.
   */
  private View viewCapture;

  private View viewBookMark;

  private View viewPrevWeb;

  private View viewReload;

  private View viewBack;

  @UiThread
  public ImportRosterWebviewActivity_ViewBinding(ImportRosterWebviewActivity target) {
    // Binds against the decor view, so the layout must already be set; every id looked up below
    // has to exist in it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImportRosterWebviewActivity_ViewBinding(final ImportRosterWebviewActivity target,
      View source) {
    this.target = target;

    View view;
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    target.mWvGrey = Utils.findRequiredViewAsType(source, R.id.webview_grey, "field 'mWvGrey'", LinearLayout.class);
    target.mParseFlightAnimation = Utils.findRequiredViewAsType(source, R.id.parserFlight, "field 'mParseFlightAnimation'", LinearLayout.class);
    target.imgFlightIcon = Utils.findRequiredViewAsType(source, R.id.flight_icon, "field 'imgFlightIcon'", ImageView.class);
    target.llBackground = Utils.findRequiredViewAsType(source, R.id.llBackground, "field 'llBackground'", LinearLayout.class);
    target.edtUrl = Utils.findRequiredViewAsType(source, R.id.edtUrl, "field 'edtUrl'", EditText.class);
    // tvCapture is both a field and a click target, so a single lookup feeds the cast field and
    // the listener.
    view = Utils.findRequiredView(source, R.id.tvCapture, "field 'tvCapture' and method 'clickCapture'");
    target.tvCapture = Utils.castView(view, R.id.tvCapture, "field 'tvCapture'", TextView.class);
    viewCapture = view;
    // ButterKnife's debouncing listener drops a repeat click that arrives before the previous one
    // has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCapture();
      }
    });
    target.rlTopbar = Utils.findRequiredViewAsType(source, R.id.rlTopbar, "field 'rlTopbar'", RelativeLayout.class);
    target.llInputUrl = Utils.findRequiredViewAsType(source, R.id.llInputUrl, "field 'llInputUrl'", LinearLayout.class);
    // imgBookMark follows the same pattern as tvCapture: one lookup serves both the field and the
    // click handler.
    view = Utils.findRequiredView(source, R.id.imgBookMark, "field 'imgBookMark' and method 'clickBookMark'");
    target.imgBookMark = Utils.castView(view, R.id.imgBookMark, "field 'imgBookMark'", ImageView.class);
    viewBookMark = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBookMark();
      }
    });
    target.llText = Utils.findRequiredViewAsType(source, R.id.llText, "field 'llText'", LinearLayout.class);
    // imgPrevWeb, imgReload and imgBack are bound only to methods and have no activity field.
    view = Utils.findRequiredView(source, R.id.imgPrevWeb, "method 'clickPrevWeb'");
    viewPrevWeb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPrevWeb();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgReload, "method 'clickReloadWeb'");
    viewReload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickReloadWeb();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'clickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImportRosterWebviewActivity target = this.target;
    // target is nulled just below, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mWvGrey = null;
    target.mParseFlightAnimation = null;
    target.imgFlightIcon = null;
    target.llBackground = null;
    target.edtUrl = null;
    target.tvCapture = null;
    target.rlTopbar = null;
    target.llInputUrl = null;
    target.imgBookMark = null;
    target.llText = null;

    // Removing the listeners means these views no longer call into the activity after unbinding.
    viewCapture.setOnClickListener(null);
    viewCapture = null;
    viewBookMark.setOnClickListener(null);
    viewBookMark = null;
    viewPrevWeb.setOnClickListener(null);
    viewPrevWeb = null;
    viewReload.setOnClickListener(null);
    viewReload = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
