/*
 * Connects each view field of the adapter's ViewHolder to a view in an inflated row, and releases
 * those references again. ButterKnife.bind in the ViewHolder constructor finds this class by its
 * name and runs the constructor, which looks up every view by its id in the source view. The Utils
 * lookups throw if a required id is absent from the layout, or if the view found cannot be cast to
 * the requested type. Binding happens once per holder. unbind may then run only once, because a
 * second call finds the target already cleared and throws.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class EventItemInFDPListViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind runs. A null value here is how unbind detects that
   * bindings were already cleared.
   */
  private EventItemInFDPListViewAdapter.ViewHolder target;

  public EventItemInFDPListViewAdapter$ViewHolder_ViewBinding(
      EventItemInFDPListViewAdapter.ViewHolder target, View source) {
    this.target = target;

    // Resource ids and field names do not always match (tvFrom comes from R.id.tvInfoFrom, tvTo
    // from R.id.tvInfoTo). The quoted string only names the field in the exception message when
    // the lookup fails.
    target.ivDutyType = Utils.findRequiredViewAsType(source, R.id.ivDutyType, "field 'ivDutyType'", ImageView.class);
    target.tvFrom = Utils.findRequiredViewAsType(source, R.id.tvInfoFrom, "field 'tvFrom'", TextView.class);
    target.tvTo = Utils.findRequiredViewAsType(source, R.id.tvInfoTo, "field 'tvTo'", TextView.class);
    // vLineVertical, line and lineDivider are plain View fields, so they use the untyped lookup
    // with no cast check.
    target.vLineVertical = Utils.findRequiredView(source, R.id.vVerticalLine, "field 'vLineVertical'");
    target.tvEventTitle = Utils.findRequiredViewAsType(source, R.id.tvInfoTitleEvent, "field 'tvEventTitle'", TextView.class);
    target.tvFlightNumber = Utils.findRequiredViewAsType(source, R.id.tvInfoFlightNumber, "field 'tvFlightNumber'", TextView.class);
    target.tvChange = Utils.findRequiredViewAsType(source, R.id.tvChange, "field 'tvChange'", TextView.class);
    target.llDutyDetail = Utils.findRequiredViewAsType(source, R.id.llDutyDetail, "field 'llDutyDetail'", LinearLayout.class);
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tvTotalDutyTime, "field 'tvTotalTime'", TextView.class);
    target.tvRestTime = Utils.findRequiredViewAsType(source, R.id.tvRestTime, "field 'tvRestTime'", TextView.class);
    target.imgArrow = Utils.findRequiredViewAsType(source, R.id.ivArrow, "field 'imgArrow'", AppCompatImageView.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.llDuty = Utils.findRequiredViewAsType(source, R.id.llDuty, "field 'llDuty'", LinearLayout.class);
    target.llBackGround = Utils.findRequiredViewAsType(source, R.id.llBackground, "field 'llBackGround'", LinearLayout.class);
    target.imgTurnAround = Utils.findRequiredViewAsType(source, R.id.imgTurnAround, "field 'imgTurnAround'", ImageView.class);
    target.tvAroundTime = Utils.findRequiredViewAsType(source, R.id.tvAroundTime, "field 'tvAroundTime'", TextView.class);
    target.imgMap = Utils.findRequiredViewAsType(source, R.id.imgMap, "field 'imgMap'", ImageView.class);
    target.tvTotalLabel = Utils.findRequiredViewAsType(source, R.id.tvTotalLabel, "field 'tvTotalLabel'", TextView.class);
    target.tvRestLabel = Utils.findRequiredViewAsType(source, R.id.tvRestLabel, "field 'tvRestLabel'", TextView.class);
    target.lineDivider = Utils.findRequiredView(source, R.id.lineDivider, "field 'lineDivider'");
  }

  @Override
  public void unbind() {
    EventItemInFDPListViewAdapter.ViewHolder target = this.target;
    // The target is read into a local and the field is nulled before the holder fields are
    // cleared, so a repeated call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the row's views, so a later access
    // through the holder finds null.
    target.ivDutyType = null;
    target.tvFrom = null;
    target.tvTo = null;
    target.vLineVertical = null;
    target.tvEventTitle = null;
    target.tvFlightNumber = null;
    target.tvChange = null;
    target.llDutyDetail = null;
    target.tvTotalTime = null;
    target.tvRestTime = null;
    target.imgArrow = null;
    target.line = null;
    target.llDuty = null;
    target.llBackGround = null;
    target.imgTurnAround = null;
    target.tvAroundTime = null;
    target.imgMap = null;
    target.tvTotalLabel = null;
    target.tvRestLabel = null;
    target.lineDivider = null;
  }
}
