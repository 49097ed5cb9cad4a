/*
 * Binds the views of one inflated friend row to the fields of FriendsTodayAdapter.ViewHolder, and
 * clears those fields again. The constructor looks up each view by id in the row and assigns it to
 * the holder. unbind nulls the same fields so the holder no longer points at the row's views. A
 * binding can be cleared only once.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.util.widget.CircleImageView;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FriendsTodayAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; set to null by unbind, and that null is how a second unbind is
   * detected.
   */
  private FriendsTodayAdapter.ViewHolder target;

  public FriendsTodayAdapter$ViewHolder_ViewBinding(FriendsTodayAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is absent from source or the view is not of
    // the given class; the quoted text names the field in that error.
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_titile_name, "field 'tvTitleName'", TextView.class);
    target.imgSort = Utils.findRequiredViewAsType(source, R.id.imgSort, "field 'imgSort'", ImageView.class);
    target.tvFullName = Utils.findRequiredViewAsType(source, R.id.tv_friend_full_name, "field 'tvFullName'", TextView.class);
    target.pilotImage = Utils.findRequiredViewAsType(source, R.id.civ_pilot_image, "field 'pilotImage'", CircleImageView.class);
    target.imgTrash = Utils.findRequiredViewAsType(source, R.id.ic_trash, "field 'imgTrash'", ImageView.class);
    target.imgLock = Utils.findRequiredViewAsType(source, R.id.ic_lock, "field 'imgLock'", AppCompatImageView.class);
    target.llBackground = Utils.findRequiredViewAsType(source, R.id.llBackground, "field 'llBackground'", LinearLayout.class);
    // Bound as a plain View, so there is no type check, only the presence check.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerDayEvent, "field 'recyclerView'", RecyclerView.class);
    target.icShowHide = Utils.findRequiredViewAsType(source, R.id.icShowHide, "field 'icShowHide'", ImageView.class);
    target.llEventView = Utils.findRequiredViewAsType(source, R.id.llEventView, "field 'llEventView'", LinearLayout.class);
    target.icNext = Utils.findRequiredViewAsType(source, R.id.ic_next, "field 'icNext'", ImageView.class);
    target.llSyncView = Utils.findRequiredViewAsType(source, R.id.llSyncView, "field 'llSyncView'", LinearLayout.class);
    target.tvResyncTime = Utils.findRequiredViewAsType(source, R.id.tv_resync_time, "field 'tvResyncTime'", TextView.class);
    target.imgReload = Utils.findRequiredViewAsType(source, R.id.ic_reload, "field 'imgReload'", ImageView.class);
    target.tvStandBy = Utils.findRequiredViewAsType(source, R.id.tvStandBy, "field 'tvStandBy'", TextView.class);
    target.rlSync = Utils.findRequiredViewAsType(source, R.id.rlSync, "field 'rlSync'", LinearLayout.class);
    target.tvNoEventOffline = Utils.findRequiredViewAsType(source, R.id.tvNoEventOffline, "field 'tvNoEventOffline'", TextView.class);
  }

  @Override
  public void unbind() {
    FriendsTodayAdapter.ViewHolder target = this.target;
    // A second unbind fails loudly instead of silently nulling an already cleared holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first; the local copy is then used to clear each field bound in the
    // constructor.
    this.target = null;

    target.tvTitleName = null;
    target.imgSort = null;
    target.tvFullName = null;
    target.pilotImage = null;
    target.imgTrash = null;
    target.imgLock = null;
    target.llBackground = null;
    target.line = null;
    target.recyclerView = null;
    target.icShowHide = null;
    target.llEventView = null;
    target.icNext = null;
    target.llSyncView = null;
    target.tvResyncTime = null;
    target.imgReload = null;
    target.tvStandBy = null;
    target.rlSync = null;
    target.tvNoEventOffline = null;
  }
}
