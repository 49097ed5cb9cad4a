/*
 * Connects a CompanyFragment1 to the widgets under a root view. The constructor finds each
 * required view by id, casts it to the expected widget class and stores it in the fragment's
 * fields. It also attaches debounced click listeners that call the fragment's download, clear,
 * cancel and cancel-update handlers. unbind undoes all of this once: it nulls the fragment's view
 * fields, removes the four listeners and drops the held views. A second call to unbind throws.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.util.widget.swipemenuexpandablelistview.SwipeMenuListView;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CompanyFragment1_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound flag: unbind sets it to null, and a null value means the bindings are
   * already cleared.
   */
  private CompanyFragment1 target;

  /**
   * Kept only so unbind can remove this view's click listener later.
   */
  private View llDownloadView;

  private View imgClearView;

  private View imgCancelView;

  /**
   * imgCancel and imgCancelUpdate have no fragment field, so these references are the only handle
   * on those views here.
   */
  private View imgCancelUpdateView;

  public CompanyFragment1_ViewBinding(final CompanyFragment1 target, View source) {
    this.target = target;

    // The required lookups throw IllegalStateException when the id is missing or the view has
    // another type. The quoted text names the field or method in that error message.
    target.mRecyclerMember = Utils.findRequiredViewAsType(source, R.id.recycler_member, "field 'mRecyclerMember'", SwipeMenuListView.class);
    View view;
    // llDownload is both a field and a click target, so it is looked up once, cast into the field
    // and reused for the listener.
    view = Utils.findRequiredView(source, R.id.llDownload, "field 'llDownload' and method 'doDownload'");
    target.llDownload = Utils.castView(view, R.id.llDownload, "field 'llDownload'", LinearLayout.class);
    llDownloadView = view;
    // The debouncing listener drops rapid repeat clicks, so one burst of taps calls doDownload
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doDownload();
      }
    });
    target.llDownloading = Utils.findRequiredViewAsType(source, R.id.llDownloading, "field 'llDownloading'", LinearLayout.class);
    target.tvDownload = Utils.findRequiredViewAsType(source, R.id.tvDownload, "field 'tvDownload'", TextView.class);
    target.tvDownloading = Utils.findRequiredViewAsType(source, R.id.tvDownloading, "field 'tvDownloading'", TextView.class);
    target.llUpdate = Utils.findRequiredViewAsType(source, R.id.llUpdate, "field 'llUpdate'", LinearLayout.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.company_fragment_et_search, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.company_fragment_img_clear, "field 'imgClear' and method 'imgClearClick'");
    target.imgClear = Utils.castView(view, R.id.company_fragment_img_clear, "field 'imgClear'", ImageView.class);
    imgClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.imgClearClick();
      }
    });
    target.llBackground = Utils.findRequiredViewAsType(source, R.id.llBackground, "field 'llBackground'", LinearLayout.class);
    target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rlSearch, "field 'rlSearch'", RelativeLayout.class);
    // This view is bound only for its click, so no cast and no fragment field is needed.
    view = Utils.findRequiredView(source, R.id.imgCancel, "method 'clickCancel'");
    imgCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgCancelUpdate, "method 'clickCancelUpdate'");
    imgCancelUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancelUpdate();
      }
    });
  }

  @Override
  public void unbind() {
    CompanyFragment1 target = this.target;
    // The guard makes unbind single-use; calling it twice fails here instead of hitting
    // already-nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerMember = null;
    target.llDownload = null;
    target.llDownloading = null;
    target.tvDownload = null;
    target.tvDownloading = null;
    target.llUpdate = null;
    target.etSearch = null;
    target.imgClear = null;
    target.llBackground = null;
    target.rlSearch = null;

    // Removing the listeners stops these views from holding the anonymous classes that reference
    // the fragment. After that the fragment no longer stays reachable through its old views.
    llDownloadView.setOnClickListener(null);
    llDownloadView = null;
    imgClearView.setOnClickListener(null);
    imgClearView = null;
    imgCancelView.setOnClickListener(null);
    imgCancelView = null;
    imgCancelUpdateView.setOnClickListener(null);
    imgCancelUpdateView = null;
  }
}
