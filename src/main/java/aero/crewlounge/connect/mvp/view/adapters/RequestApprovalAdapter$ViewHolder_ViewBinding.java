/*
 * Wires the six view fields of a RequestApprovalAdapter row holder to the views in its item
 * layout, and releases them later through the ButterKnife Unbinder contract. The constructor looks
 * up each view by id once. unbind then clears the same fields and may run only once per binding.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RequestApprovalAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RequestApprovalAdapter.ViewHolder target;

  @UiThread
  public RequestApprovalAdapter$ViewHolder_ViewBinding(RequestApprovalAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: if the id is absent or the view has another type, ButterKnife
    // throws, and the quoted field name goes into the message.
    target.tvAccept = Utils.findRequiredViewAsType(source, R.id.tv_accpet, "field 'tvAccept'", TextView.class);
    target.tvFullName = Utils.findRequiredViewAsType(source, R.id.tv_friend_full_name, "field 'tvFullName'", TextView.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tvCompany'", TextView.class);
    target.imgDelete = Utils.findRequiredViewAsType(source, R.id.ic_delete, "field 'imgDelete'", ImageView.class);
    target.rlBackground = Utils.findRequiredViewAsType(source, R.id.rlBackground, "field 'rlBackground'", RelativeLayout.class);
    target.line = Utils.findRequiredView(source, R.id.line_friend_approv, "field 'line'");
  }

  @Override
  public void unbind() {
    RequestApprovalAdapter.ViewHolder target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAccept = null;
    target.tvFullName = null;
    target.tvCompany = null;
    target.imgDelete = null;
    target.rlBackground = null;
    target.line = null;
  }
}
