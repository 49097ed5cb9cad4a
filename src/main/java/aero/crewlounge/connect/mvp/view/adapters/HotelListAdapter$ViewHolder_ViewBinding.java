/*
 * Binds the five views of one hotel-list row into a HotelListAdapter.ViewHolder, and later clears
 * them. The constructor finds each view by id under the row's root view and stores it in the
 * holder's field. unbind nulls those fields and its own reference, so it can run only once for
 * each binding.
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

public class HotelListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HotelListAdapter.ViewHolder target;

  @UiThread
  public HotelListAdapter$ViewHolder_ViewBinding(HotelListAdapter.ViewHolder target, View source) {
    this.target = target;

    // ButterKnife's findRequiredView calls throw if the id is missing under source, and the quoted
    // field name appears in that error message.
    target.tvIcaoIata = Utils.findRequiredViewAsType(source, R.id.tvIcaoIata, "field 'tvIcaoIata'", TextView.class);
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tvCountry, "field 'tvCountry'", TextView.class);
    target.tvHotelName = Utils.findRequiredViewAsType(source, R.id.tvHotelName, "field 'tvHotelName'", TextView.class);
    target.lineDivider = Utils.findRequiredView(source, R.id.lineDivider, "field 'lineDivider'");
    target.llBackground = Utils.findRequiredViewAsType(source, R.id.llBackground, "field 'llBackground'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotelListAdapter.ViewHolder target = this.target;
    // A second call finds target already null and fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvIcaoIata = null;
    target.tvCountry = null;
    target.tvHotelName = null;
    target.lineDivider = null;
    target.llBackground = null;
  }
}
