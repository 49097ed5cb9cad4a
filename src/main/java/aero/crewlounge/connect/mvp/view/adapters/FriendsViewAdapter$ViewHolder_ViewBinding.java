/*
 * Wires FriendsViewAdapter.ViewHolder to its row. The constructor finds each required view in
 * source by id, checks its type, and assigns it to the matching holder field. unbind clears those
 * fields again and drops the target.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FriendsViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FriendsViewAdapter.ViewHolder target;

  public FriendsViewAdapter$ViewHolder_ViewBinding(FriendsViewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_titile_name, "field 'tvTitleName'", TextView.class);
    target.tvFullName = Utils.findRequiredViewAsType(source, R.id.tv_friend_full_name, "field 'tvFullName'", TextView.class);
    target.imgTrash = Utils.findRequiredViewAsType(source, R.id.ic_delete, "field 'imgTrash'", ImageView.class);
    target.llBackground = Utils.findRequiredViewAsType(source, R.id.llBackground, "field 'llBackground'", LinearLayout.class);
    // line is fetched as a plain View, so no type check is made for it.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  public void unbind() {
    FriendsViewAdapter.ViewHolder target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleName = null;
    target.tvFullName = null;
    target.imgTrash = null;
    target.llBackground = null;
    target.line = null;
  }
}
