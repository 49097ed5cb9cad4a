/*
 * ButterKnife binder for WeekViewDateRow: the constructor fills its four view fields from the
 * source hierarchy by id, and unbind sets them back to null.
 */
package aero.crewlounge.connect.util.widget.weekview7box;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WeekViewDateRow_ViewBinding implements Unbinder {
  private WeekViewDateRow target;

  public WeekViewDateRow_ViewBinding(WeekViewDateRow target) {
    // The row itself is the source, since its cell layout was inflated into it.
    this(target, target);
  }

  public WeekViewDateRow_ViewBinding(WeekViewDateRow target, View source) {
    this.target = target;

    // Required lookups: a missing id or a wrong view type fails at bind time with an error naming
    // the field.
    target.mEventName = Utils.findRequiredViewAsType(source, R.id.tv_7box_event, "field 'mEventName'", TextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.iv_7box_duty_type, "field 'mImageView'", ImageView.class);
    target.imvArrow = Utils.findRequiredViewAsType(source, R.id.ivArrow, "field 'imvArrow'", AppCompatImageView.class);
    target.llBackground = Utils.findRequiredViewAsType(source, R.id.llBackground, "field 'llBackground'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WeekViewDateRow target = this.target;
    // A binder can be unbound only once; the reference is dropped before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEventName = null;
    target.mImageView = null;
    target.imvArrow = null;
    target.llBackground = null;
  }
}
