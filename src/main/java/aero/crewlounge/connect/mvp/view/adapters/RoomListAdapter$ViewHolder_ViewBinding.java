/*
 * Binds the seven view fields of a RoomListAdapter row holder to views in the row layout,
 * including a CircleImageView for the photo and a plain View for the divider. It clears them again
 * on unbind.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.util.widget.CircleImageView;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RoomListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RoomListAdapter.ViewHolder target;

  @UiThread
  public RoomListAdapter$ViewHolder_ViewBinding(RoomListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Every lookup is required. A layout without one of these ids, or with a view of another type,
    // makes ButterKnife throw and name the field in the message.
    target.tvAbbrName = Utils.findRequiredViewAsType(source, R.id.tv_pilot_abbr_name, "field 'tvAbbrName'", TextView.class);
    target.pilotImage = Utils.findRequiredViewAsType(source, R.id.civ_pilot_image, "field 'pilotImage'", CircleImageView.class);
    target.tvFullName = Utils.findRequiredViewAsType(source, R.id.tv_full_name, "field 'tvFullName'", TextView.class);
    target.tvEmployeeID = Utils.findRequiredViewAsType(source, R.id.tv_emp_id, "field 'tvEmployeeID'", TextView.class);
    target.tvRoomNumber = Utils.findRequiredViewAsType(source, R.id.tv_room_name, "field 'tvRoomNumber'", TextView.class);
    target.llBackground = Utils.findRequiredViewAsType(source, R.id.llBackground, "field 'llBackground'", LinearLayout.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  public void unbind() {
    RoomListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call throw instead of clearing twice.
    this.target = null;

    target.tvAbbrName = null;
    target.pilotImage = null;
    target.tvFullName = null;
    target.tvEmployeeID = null;
    target.tvRoomNumber = null;
    target.llBackground = null;
    target.line = null;
  }
}
