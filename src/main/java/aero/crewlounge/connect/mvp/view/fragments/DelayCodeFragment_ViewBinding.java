/*
 * Connects DelayCodeFragment to its inflated layout. The constructor looks up each required view
 * by id, stores it in the fragment's fields and attaches debounced click handlers for
 * imgClearClick and clickBack. unbind undoes all of this exactly once.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DelayCodeFragment_ViewBinding implements Unbinder {
  private DelayCodeFragment target;

  /**
   * Kept only so unbind can remove the listeners it attached.
   */
  private View imgClearView;
  private View imgMenuView;

  /**
   * Each view is required, so a layout without one of these ids, or with a view of another type,
   * fails here rather than later.
   */
  public DelayCodeFragment_ViewBinding(final DelayCodeFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", RecyclerView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'etSearch'", EditText.class);
    // imgClear is both a field and a click target, so it is found once, cast for the field and
    // reused for the listener.
    view = Utils.findRequiredView(source, R.id.imgClear, "field 'imgClear' and method 'imgClearClick'");
    target.imgClear = Utils.castView(view, R.id.imgClear, "field 'imgClear'", ImageView.class);
    imgClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgClearClick();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rlSearch, "field 'rlSearch'", RelativeLayout.class);
    target.llBackground = Utils.findRequiredViewAsType(source, R.id.llBackground, "field 'llBackground'", LinearLayout.class);
    target.lineDivider = Utils.findRequiredView(source, R.id.lineDivider, "field 'lineDivider'");
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
    // imgMenu has no field in the fragment; it is looked up only to receive the clickBack
    // listener.
    view = Utils.findRequiredView(source, R.id.imgMenu, "method 'clickBack'");
    imgMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
  }

  /**
   * A second call throws because target is already null. Fields and listeners are cleared so the
   * fragment and the click handlers stop referring to the old views.
   */
  @Override
  public void unbind() {
    DelayCodeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.etSearch = null;
    target.imgClear = null;
    target.tvTitle = null;
    target.rlSearch = null;
    target.llBackground = null;
    target.lineDivider = null;
    target.tvCount = null;

    imgClearView.setOnClickListener(null);
    imgClearView = null;
    imgMenuView.setOnClickListener(null);
    imgMenuView = null;
  }
}
