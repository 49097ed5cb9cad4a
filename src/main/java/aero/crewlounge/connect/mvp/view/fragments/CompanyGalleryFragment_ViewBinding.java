/*
 * Connects a CompanyGalleryFragment to its widgets in the same way, with an IndexableListView as
 * the member list and no search box or clear button. The constructor fills the fragment's view
 * fields and sets debounced click listeners for download, cancel and cancel-update. unbind clears
 * those fields and the three listeners, and throws if it is called again.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.util.widget.IndexableListView;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CompanyGalleryFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private CompanyGalleryFragment target;

  private View llDownloadView;

  /**
   * The cancel views are stored only here, because the fragment has no field for them.
   */
  private View imgCancelView;

  private View imgCancelUpdateView;

  public CompanyGalleryFragment_ViewBinding(final CompanyGalleryFragment target, View source) {
    this.target = target;

    // The lookup fails with IllegalStateException if recycler_member is missing or is not an
    // IndexableListView.
    target.mRecyclerMember = Utils.findRequiredViewAsType(source, R.id.recycler_member, "field 'mRecyclerMember'", IndexableListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.llDownload, "field 'llDownload' and method 'doDownload'");
    target.llDownload = Utils.castView(view, R.id.llDownload, "field 'llDownload'", LinearLayout.class);
    llDownloadView = view;
    // The debouncing listener suppresses quick repeat clicks, so doDownload is not run twice for
    // one burst of taps.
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
    target.llBackground = Utils.findRequiredViewAsType(source, R.id.llBackground, "field 'llBackground'", LinearLayout.class);
    // This view is bound only for its clickCancel handler.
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
    CompanyGalleryFragment target = this.target;
    // A repeated unbind throws here instead of dereferencing the already-nulled views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerMember = null;
    target.llDownload = null;
    target.llDownloading = null;
    target.tvDownload = null;
    target.tvDownloading = null;
    target.llUpdate = null;
    target.llBackground = null;

    // Clearing the listeners drops their references to the fragment, so the views no longer keep
    // it alive.
    llDownloadView.setOnClickListener(null);
    llDownloadView = null;
    imgCancelView.setOnClickListener(null);
    imgCancelView = null;
    imgCancelUpdateView.setOnClickListener(null);
    imgCancelUpdateView = null;
  }
}
