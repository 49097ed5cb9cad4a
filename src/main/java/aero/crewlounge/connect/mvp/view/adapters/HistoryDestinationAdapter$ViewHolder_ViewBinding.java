/*
 * Wires HistoryDestinationAdapter.ViewHolder to a destination row. The constructor finds each
 * required view in source by id, checks its type, and assigns it to the holder's field. unbind
 * nulls the same fields and drops the target.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HistoryDestinationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HistoryDestinationAdapter.ViewHolder target;

  public HistoryDestinationAdapter$ViewHolder_ViewBinding(HistoryDestinationAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvAirfieldCode = Utils.findRequiredViewAsType(source, R.id.tv_airfield_code, "field 'tvAirfieldCode'", TextView.class);
    target.tvAirfieldName = Utils.findRequiredViewAsType(source, R.id.tv_airfield_name, "field 'tvAirfieldName'", TextView.class);
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tvCountry'", TextView.class);
    // line is fetched as a plain View, so no type is checked for it.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.llBackground = Utils.findRequiredViewAsType(source, R.id.llBackground, "field 'llBackground'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HistoryDestinationAdapter.ViewHolder target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAirfieldCode = null;
    target.tvAirfieldName = null;
    target.tvCountry = null;
    target.line = null;
    target.llBackground = null;
  }
}
