/*
 * Connects ContainerFragment's left and right pane fields to views in a source view and clears
 * them on unbind. The target is held only until the first unbind.
 */
package aero.crewlounge.connect.mvp.view.fragments.tablet;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ContainerFragment_ViewBinding implements Unbinder {
  private ContainerFragment target;

  public ContainerFragment_ViewBinding(ContainerFragment target, View source) {
    this.target = target;

    // Throws if a pane id is absent from the source or is not a FrameLayout; the quoted field name
    // appears in the message.
    target.mLeftContainerFragment = Utils.findRequiredViewAsType(source, R.id.leftContainerFragment, "field 'mLeftContainerFragment'", FrameLayout.class);
    target.mRightContainerFragment = Utils.findRequiredViewAsType(source, R.id.rightContainerFragment, "field 'mRightContainerFragment'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ContainerFragment target = this.target;
    // The first unbind nulls the target, so repeating it throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLeftContainerFragment = null;
    target.mRightContainerFragment = null;
  }
}
