/*
 * Connects MonthViewFragment's layout to its fields and click handlers. The constructor looks up
 * the share-map banner and two clickable views, and attaches listeners that call clickShareMap and
 * clickCancel. unbind reverses this and can run only once; a second call throws.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MonthViewFragment_ViewBinding implements Unbinder {
    private MonthViewFragment target;

    private View viewShareFlightMap;

    private View viewCancel;

    public MonthViewFragment_ViewBinding(final MonthViewFragment target, View source) {
        this.target = target;

        View view;
        // Throws if the banner is missing from source or is not a LinearLayout, so a layout
        // without these ids fails at bind time.
        target.llSharemap = Utils.findRequiredViewAsType(source, R.id.layoutShareMap, "field 'llSharemap'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_share_flight_map, "method 'clickShareMap'");
        viewShareFlightMap = view;
        // Debounced, so a quick second tap is ignored until the first one has been handled.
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
        MonthViewFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so a repeated unbind hits the exception above.
        this.target = null;

        target.llSharemap = null;

        viewShareFlightMap.setOnClickListener(null);
        viewShareFlightMap = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
    }
}
