/*
 * Binds a SliderViewFragment to its layout. The constructor fills twelve fragment fields from
 * required lookups in the given root, including a MaterialCalendarView and a TodayButton. It then
 * attaches debounced click listeners on two views that have no field, forwarding taps to
 * clickShareMap and clickCancel. unbind() may run once; it nulls those fields and detaches both
 * listeners.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.util.widget.floatingview.TodayButton;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public class SliderViewFragment_ViewBinding implements Unbinder {
  private SliderViewFragment target;

  /**
   * The share-map and cancel views are held only here, since the fragment has no field for them
   * and unbind() needs them to clear the listeners.
   */
  private View shareMapClick;

  private View cancelClick;

  public SliderViewFragment_ViewBinding(final SliderViewFragment target, View source) {
    this.target = target;

    View view;
    // Any missing id or mismatched type makes the lookup throw IllegalStateException, so the
    // layout must contain all of these views before the binding is built.
    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'mCalendarView'", MaterialCalendarView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_event, "field 'mListView'", RecyclerView.class);
    target.mTvDayOfWeek = Utils.findRequiredViewAsType(source, R.id.day_of_week, "field 'mTvDayOfWeek'", TextView.class);
    target.tvToday = Utils.findRequiredViewAsType(source, R.id.tvToday, "field 'tvToday'", TextView.class);
    target.mTvDayOfMonth = Utils.findRequiredViewAsType(source, R.id.day_of_month, "field 'mTvDayOfMonth'", TextView.class);
    target.mTvMonth = Utils.findRequiredViewAsType(source, R.id.groupitem_tv_month, "field 'mTvMonth'", TextView.class);
    // llSharemap is bound to the layoutShareMap id, while the share-map tap is taken from the
    // separate ll_share_flight_map view below.
    target.llSharemap = Utils.findRequiredViewAsType(source, R.id.layoutShareMap, "field 'llSharemap'", LinearLayout.class);
    target.llBackground = Utils.findRequiredViewAsType(source, R.id.llBackground, "field 'llBackground'", LinearLayout.class);
    target.todayButton = Utils.findRequiredViewAsType(source, R.id.btn_today, "field 'todayButton'", TodayButton.class);
    target.layoutTrash = Utils.findRequiredViewAsType(source, R.id.trash_layout, "field 'layoutTrash'", RelativeLayout.class);
    target.imgTrashAction = Utils.findRequiredViewAsType(source, R.id.imgTrashAction, "field 'imgTrashAction'", ImageView.class);
    target.imgTrashX = Utils.findRequiredViewAsType(source, R.id.imgTrashX, "field 'imgTrashX'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_share_flight_map, "method 'clickShareMap'");
    shareMapClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShareMap();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_cancel, "method 'clickCancel'");
    cancelClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
  }

  @Override
  public void unbind() {
    SliderViewFragment target = this.target;
    // Throws on a second call, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCalendarView = null;
    target.mListView = null;
    target.mTvDayOfWeek = null;
    target.tvToday = null;
    target.mTvDayOfMonth = null;
    target.mTvMonth = null;
    target.llSharemap = null;
    target.llBackground = null;
    target.todayButton = null;
    target.layoutTrash = null;
    target.imgTrashAction = null;
    target.imgTrashX = null;

    // Detaching before dropping the references keeps a later tap on either view from reaching the
    // released fragment.
    shareMapClick.setOnClickListener(null);
    shareMapClick = null;
    cancelClick.setOnClickListener(null);
    cancelClick = null;
  }
}
