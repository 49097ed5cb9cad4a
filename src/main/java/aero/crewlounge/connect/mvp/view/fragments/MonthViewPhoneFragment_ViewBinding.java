/*
 * Connects the phone month view's layout to MonthViewPhoneFragment. The constructor resolves
 * twelve views by id into the fragment's fields and attaches debounced click listeners that call
 * clickShareMap and clickCancel. It keeps the two clickable views so unbind can detach their
 * listeners; unbind also sets every bound field to null and may run only once.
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

public class MonthViewPhoneFragment_ViewBinding implements Unbinder {
    private MonthViewPhoneFragment target;

    private View viewShareFlightMap;

    private View viewCancel;

    public MonthViewPhoneFragment_ViewBinding(final MonthViewPhoneFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is absent from source or the view has a different type, so
        // every listed id must exist in the phone layout with the matching class.
        target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'mCalendarView'", MaterialCalendarView.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.list_event, "field 'mListView'", RecyclerView.class);
        target.mTvDayOfWeek = Utils.findRequiredViewAsType(source, R.id.day_of_week, "field 'mTvDayOfWeek'", TextView.class);
        target.mTvDayOfMonth = Utils.findRequiredViewAsType(source, R.id.day_of_month, "field 'mTvDayOfMonth'", TextView.class);
        target.mTvMonth = Utils.findRequiredViewAsType(source, R.id.groupitem_tv_month, "field 'mTvMonth'", TextView.class);
        target.llSharemap = Utils.findRequiredViewAsType(source, R.id.layoutShareMap, "field 'llSharemap'", LinearLayout.class);
        target.llBackground = Utils.findRequiredViewAsType(source, R.id.llBackground, "field 'llBackground'", LinearLayout.class);
        target.tvToday = Utils.findRequiredViewAsType(source, R.id.tvToday, "field 'tvToday'", TextView.class);
        target.todayButton = Utils.findRequiredViewAsType(source, R.id.btn_today, "field 'todayButton'", TodayButton.class);
        target.layoutTrash = Utils.findRequiredViewAsType(source, R.id.trash_layout, "field 'layoutTrash'", RelativeLayout.class);
        target.imgTrashAction = Utils.findRequiredViewAsType(source, R.id.imgTrashAction, "field 'imgTrashAction'", ImageView.class);
        target.imgTrashX = Utils.findRequiredViewAsType(source, R.id.imgTrashX, "field 'imgTrashX'", ImageView.class);
        // Kept in a field because unbind needs this same view to remove its listener.
        view = Utils.findRequiredView(source, R.id.ll_share_flight_map, "method 'clickShareMap'");
        viewShareFlightMap = view;
        // DebouncingOnClickListener drops further clicks on debounced views until the current one
        // has been handled, so a double tap cannot run clickShareMap twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickShareMap();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_cancel, "method 'clickCancel'");
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCancel();
            }
        });
    }

    @Override
    public void unbind() {
        MonthViewPhoneFragment target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting every field to null leaves the fragment with no references to these views.
        target.mCalendarView = null;
        target.mListView = null;
        target.mTvDayOfWeek = null;
        target.mTvDayOfMonth = null;
        target.mTvMonth = null;
        target.llSharemap = null;
        target.llBackground = null;
        target.tvToday = null;
        target.todayButton = null;
        target.layoutTrash = null;
        target.imgTrashAction = null;
        target.imgTrashX = null;

        // Listeners are removed before the references are dropped, so later clicks no longer reach
        // the fragment.
        viewShareFlightMap.setOnClickListener(null);
        viewShareFlightMap = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
    }
}
