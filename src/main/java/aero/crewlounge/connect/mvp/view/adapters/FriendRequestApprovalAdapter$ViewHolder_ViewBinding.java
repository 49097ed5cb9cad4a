/*
 * Wires FriendRequestApprovalAdapter.ViewHolder to its row. The constructor finds each required
 * view in source by id, checks its type, and assigns it to the matching holder field. unbind nulls
 * those same fields and drops the target.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FriendRequestApprovalAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FriendRequestApprovalAdapter.ViewHolder target;

  public FriendRequestApprovalAdapter$ViewHolder_ViewBinding(
      FriendRequestApprovalAdapter.ViewHolder target, View source) {
    this.target = target;

    // ButterKnife uses the quoted field description only in the error it raises when the id is
    // missing or the view has the wrong type.
    target.tvAccept = Utils.findRequiredViewAsType(source, R.id.tv_accpet, "field 'tvAccept'", TextView.class);
    target.tvFullName = Utils.findRequiredViewAsType(source, R.id.tv_friend_full_name, "field 'tvFullName'", TextView.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tvCompany'", TextView.class);
    target.imgDelete = Utils.findRequiredViewAsType(source, R.id.ic_delete, "field 'imgDelete'", ImageView.class);
    target.line = Utils.findRequiredView(source, R.id.line_friend_approv, "field 'line'");
    target.rlBackground = Utils.findRequiredViewAsType(source, R.id.rlBackground, "field 'rlBackground'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FriendRequestApprovalAdapter.ViewHolder target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAccept = null;
    target.tvFullName = null;
    target.tvCompany = null;
    target.imgDelete = null;
    target.line = null;
    target.rlBackground = null;
  }
}
