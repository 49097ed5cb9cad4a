/*
 * Binds the six views of a delay-code row to DelayCodeAdapter.ViewHolder, and later clears them.
 * lineDivider is looked up as a plain View with findRequiredView, so no type check applies to it.
 * mSection is bound from the id tvSection. unbind() nulls the same six fields and may run only
 * once.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DelayCodeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DelayCodeAdapter.ViewHolder target;

  @UiThread
  public DelayCodeAdapter$ViewHolder_ViewBinding(DelayCodeAdapter.ViewHolder target, View source) {
    this.target = target;

    target.llBackground = Utils.findRequiredViewAsType(source, R.id.llBackground, "field 'llBackground'", LinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvShortDes = Utils.findRequiredViewAsType(source, R.id.tvShortDes, "field 'tvShortDes'", TextView.class);
    target.tvLongDes = Utils.findRequiredViewAsType(source, R.id.tvLongDes, "field 'tvLongDes'", TextView.class);
    target.lineDivider = Utils.findRequiredView(source, R.id.lineDivider, "field 'lineDivider'");
    target.mSection = Utils.findRequiredViewAsType(source, R.id.tvSection, "field 'mSection'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DelayCodeAdapter.ViewHolder target = this.target;
    // A cleared binding has a null target, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBackground = null;
    target.tvName = null;
    target.tvShortDes = null;
    target.tvLongDes = null;
    target.lineDivider = null;
    target.mSection = null;
  }
}
