/*
 * Binds TermConditionFragment to its layout. The two text views fill the fragment's fields, and
 * the back and continue views get debounced listeners that call clickBack and clickAccept.
 * unbind() clears the fields and listeners and throws if called again.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TermConditionFragment_ViewBinding implements Unbinder {
  private TermConditionFragment target;

  /**
   * The two click views are kept here only so unbind() can detach their listeners; the fragment
   * holds no field for them.
   */
  private View backClick;

  private View acceptClick;

  public TermConditionFragment_ViewBinding(final TermConditionFragment target, View source) {
    this.target = target;

    View view;
    // Both lookups throw IllegalStateException if the id is absent or the view is not a TextView.
    target.tvEmailRegis = Utils.findRequiredViewAsType(source, R.id.tvEmailRegis, "field 'tvEmailRegis'", TextView.class);
    target.tvTermDes = Utils.findRequiredViewAsType(source, R.id.tvTermDes, "field 'tvTermDes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'clickBack'");
    backClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnContinue, "method 'clickAccept'");
    acceptClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAccept();
      }
    });
  }

  @Override
  public void unbind() {
    TermConditionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEmailRegis = null;
    target.tvTermDes = null;

    // After this, a tap on back or continue no longer reaches the released fragment.
    backClick.setOnClickListener(null);
    backClick = null;
    acceptClick.setOnClickListener(null);
    acceptClick = null;
  }
}
