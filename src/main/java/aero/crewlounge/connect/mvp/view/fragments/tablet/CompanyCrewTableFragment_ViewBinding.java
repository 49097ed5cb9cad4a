/*
 * Connects CompanyCrewTableFragment's two pane fields to views in a source view and clears them
 * again. The binding keeps its target only until unbind, so unbind can succeed just once.
 */
package aero.crewlounge.connect.mvp.view.fragments.tablet;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CompanyCrewTableFragment_ViewBinding implements Unbinder {
  private CompanyCrewTableFragment target;

  public CompanyCrewTableFragment_ViewBinding(CompanyCrewTableFragment target, View source) {
    this.target = target;

    // Throws if an id is missing or is not a FrameLayout; the quoted field name appears in that
    // error.
    target.mLeftContainerFragment = Utils.findRequiredViewAsType(source, R.id.leftCompanyFragment, "field 'mLeftContainerFragment'", FrameLayout.class);
    target.mRightContainerFragment = Utils.findRequiredViewAsType(source, R.id.rightCompanyFragment, "field 'mRightContainerFragment'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    CompanyCrewTableFragment target = this.target;
    // The first unbind nulls the target, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLeftContainerFragment = null;
    target.mRightContainerFragment = null;
  }
}
