/*
 * Binds the ten views of one meet-people row (name, initials, location, duty, two info lines with
 * check icons, and the next and hidden icons) into a MeetPeopleAdapter.ViewHolder, and later
 * clears them. Each view is found by id under the row's root view, and each lookup throws when its
 * id is missing. unbind nulls every bound field along with its own reference, so calling it twice
 * throws.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MeetPeopleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MeetPeopleAdapter.ViewHolder target;

  @UiThread
  public MeetPeopleAdapter$ViewHolder_ViewBinding(MeetPeopleAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // tvTitleName is read from R.id.tv_titile_name, spelled as in the layout ids, so renaming
    // either side breaks the lookup.
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_titile_name, "field 'tvTitleName'", TextView.class);
    target.tvFullName = Utils.findRequiredViewAsType(source, R.id.tv_full_name, "field 'tvFullName'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.tvDuty = Utils.findRequiredViewAsType(source, R.id.tv_duty, "field 'tvDuty'", TextView.class);
    target.tvInfo_1 = Utils.findRequiredViewAsType(source, R.id.tv_info_1, "field 'tvInfo_1'", TextView.class);
    target.icCheck_1 = Utils.findRequiredViewAsType(source, R.id.ic_check_1, "field 'icCheck_1'", ImageView.class);
    target.tvInfo_2 = Utils.findRequiredViewAsType(source, R.id.tv_info_2, "field 'tvInfo_2'", TextView.class);
    target.icCheck_2 = Utils.findRequiredViewAsType(source, R.id.ic_check_2, "field 'icCheck_2'", ImageView.class);
    target.icNext = Utils.findRequiredViewAsType(source, R.id.ic_next, "field 'icNext'", ImageView.class);
    target.icHidden = Utils.findRequiredViewAsType(source, R.id.ic_hidden, "field 'icHidden'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeetPeopleAdapter.ViewHolder target = this.target;
    // After this check target is cleared first, so a repeat call fails here rather than nulling
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleName = null;
    target.tvFullName = null;
    target.tvLocation = null;
    target.tvDuty = null;
    target.tvInfo_1 = null;
    target.icCheck_1 = null;
    target.tvInfo_2 = null;
    target.icCheck_2 = null;
    target.icNext = null;
    target.icHidden = null;
  }
}
