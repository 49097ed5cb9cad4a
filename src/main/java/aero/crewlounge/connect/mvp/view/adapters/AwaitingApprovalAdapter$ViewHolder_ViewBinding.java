/*
 * Looks up the six views of an approval row, five as typed widgets and one as a plain View, and
 * assigns them to the holder; unbind nulls all six so the holder no longer keeps them.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AwaitingApprovalAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AwaitingApprovalAdapter.ViewHolder target;

  public AwaitingApprovalAdapter$ViewHolder_ViewBinding(AwaitingApprovalAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each typed lookup throws if the id is missing or the view has a different class.
    target.tvAccept = Utils.findRequiredViewAsType(source, R.id.tv_accpet, "field 'tvAccept'", TextView.class);
    target.tvFullName = Utils.findRequiredViewAsType(source, R.id.tv_friend_full_name, "field 'tvFullName'", TextView.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tvCompany'", TextView.class);
    target.icDel = Utils.findRequiredViewAsType(source, R.id.ic_delete, "field 'icDel'", ImageView.class);
    target.rlBackground = Utils.findRequiredViewAsType(source, R.id.rlBackground, "field 'rlBackground'", RelativeLayout.class);
    // The divider is only coloured, so it is fetched as a plain View without a type check.
    target.line = Utils.findRequiredView(source, R.id.line_friend_approv, "field 'line'");
  }

  @Override
  public void unbind() {
    AwaitingApprovalAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAccept = null;
    target.tvFullName = null;
    target.tvCompany = null;
    target.icDel = null;
    target.rlBackground = null;
    target.line = null;
  }
}
