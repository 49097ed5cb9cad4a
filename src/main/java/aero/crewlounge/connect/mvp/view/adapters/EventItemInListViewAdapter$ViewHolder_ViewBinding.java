/*
 * Binds each view field of the adapter's row ViewHolder to the view with the matching resource id
 * inside the inflated row layout, and clears those fields again on unbind. The constructor does
 * every lookup at once under the given root view. Through ButterKnife's required-view helpers, a
 * missing id or a view of the wrong type fails there, with an exception naming the field. unbind()
 * may be called only once per binding.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Created for one ViewHolder when that holder calls ButterKnife.bind(this, itemView), and owns the
 * link to it until unbind.
 */
public class EventItemInListViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to mark that the bindings are
   * already cleared.
   */
  private EventItemInListViewAdapter.ViewHolder target;

  public EventItemInListViewAdapter$ViewHolder_ViewBinding(EventItemInListViewAdapter.ViewHolder target,
      View source) {
    // The target is stored first so that unbind can reach the same holder later.
    this.target = target;

    target.ivDutyType = Utils.findRequiredViewAsType(source, R.id.ivDutyType, "field 'ivDutyType'", ImageView.class);
    target.tvFrom = Utils.findRequiredViewAsType(source, R.id.tvInfoFrom, "field 'tvFrom'", TextView.class);
    target.tvTo = Utils.findRequiredViewAsType(source, R.id.tvInfoTo, "field 'tvTo'", TextView.class);
    // This field is declared as a plain View, so the untyped lookup is used and no cast is done.
    target.vLineVertical = Utils.findRequiredView(source, R.id.vVerticalLine, "field 'vLineVertical'");
    target.tvEventTitle = Utils.findRequiredViewAsType(source, R.id.tvInfoTitleEvent, "field 'tvEventTitle'", TextView.class);
    target.tvFlightNumber = Utils.findRequiredViewAsType(source, R.id.tvInfoFlightNumber, "field 'tvFlightNumber'", TextView.class);
    target.tvChange = Utils.findRequiredViewAsType(source, R.id.tvChange, "field 'tvChange'", TextView.class);
    target.llDutyDetail = Utils.findRequiredViewAsType(source, R.id.llDutyDetail, "field 'llDutyDetail'", LinearLayout.class);
    // The arrow is bound as AppCompatImageView, which matches the holder field type, so the typed
    // lookup's cast succeeds.
    target.imgArrow = Utils.findRequiredViewAsType(source, R.id.ivArrow, "field 'imgArrow'", AppCompatImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleListEvent, "field 'recyclerView'", RecyclerView.class);
    target.llDuty = Utils.findRequiredViewAsType(source, R.id.llDuty, "field 'llDuty'", LinearLayout.class);
    target.tvDot = Utils.findRequiredViewAsType(source, R.id.tvDot, "field 'tvDot'", ImageView.class);
    target.imgTurnAround = Utils.findRequiredViewAsType(source, R.id.imgTurnAround, "field 'imgTurnAround'", ImageView.class);
    target.tvAroundTime = Utils.findRequiredViewAsType(source, R.id.tvAroundTime, "field 'tvAroundTime'", TextView.class);
    target.llTurnAround = Utils.findRequiredViewAsType(source, R.id.llTurnAround, "field 'llTurnAround'", LinearLayout.class);
    target.imgMap = Utils.findRequiredViewAsType(source, R.id.imgMap, "field 'imgMap'", ImageView.class);
    target.tvTotalLabel = Utils.findRequiredViewAsType(source, R.id.tvTotalLabel, "field 'tvTotalLabel'", TextView.class);
    target.tvRestLabel = Utils.findRequiredViewAsType(source, R.id.tvRestLabel, "field 'tvRestLabel'", TextView.class);
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tvTotalDutyTime, "field 'tvTotalTime'", TextView.class);
    target.tvRestTime = Utils.findRequiredViewAsType(source, R.id.tvRestTime, "field 'tvRestTime'", TextView.class);
    // This is the last field bound; unbind clears the same set of fields.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  public void unbind() {
    EventItemInListViewAdapter.ViewHolder target = this.target;
    // A second unbind call fails here, because the first call set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding is marked spent even
    // while clearing is still in progress.
    this.target = null;

    // Nulling every view field means the holder no longer points into the row's view tree.
    target.ivDutyType = null;
    target.tvFrom = null;
    target.tvTo = null;
    target.vLineVertical = null;
    target.tvEventTitle = null;
    target.tvFlightNumber = null;
    target.tvChange = null;
    target.llDutyDetail = null;
    target.imgArrow = null;
    target.recyclerView = null;
    target.llDuty = null;
    target.tvDot = null;
    target.imgTurnAround = null;
    target.tvAroundTime = null;
    target.llTurnAround = null;
    target.imgMap = null;
    target.tvTotalLabel = null;
    target.tvRestLabel = null;
    target.tvTotalTime = null;
    target.tvRestTime = null;
    target.line = null;
  }
}
