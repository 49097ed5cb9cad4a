/*
 * Connects ContainerPortraitFragment's two pane fields to views found in a source view and clears
 * them on unbind. The target is kept only until the first unbind.
 */
package aero.crewlounge.connect.mvp.view.fragments.tablet;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ContainerPortraitFragment_ViewBinding implements Unbinder {
  private ContainerPortraitFragment target;

  public ContainerPortraitFragment_ViewBinding(ContainerPortraitFragment target, View source) {
    this.target = target;

    // Throws if either id is missing or is not a FrameLayout; the quoted field name goes into that
    // error.
    target.mLeftContainerFragment = Utils.findRequiredViewAsType(source, R.id.leftContainerFragment, "field 'mLeftContainerFragment'", FrameLayout.class);
    target.mRightContainerFragment = Utils.findRequiredViewAsType(source, R.id.rightContainerFragment, "field 'mRightContainerFragment'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ContainerPortraitFragment target = this.target;
    // A second unbind finds the target already nulled and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLeftContainerFragment = null;
    target.mRightContainerFragment = null;
  }
}
