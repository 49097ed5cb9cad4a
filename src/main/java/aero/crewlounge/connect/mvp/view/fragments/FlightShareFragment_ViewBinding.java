/*
 * Binds a FlightShareFragment to its inflated layout. The constructor looks up the required list
 * and background views and puts a debounced click listener on the back image that calls clickBack.
 * unbind clears those view references and the listener so the fragment no longer holds views, and
 * it may run only once.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FlightShareFragment_ViewBinding implements  Unbinder {

    private FlightShareFragment target;

    private View imgBack;

    public FlightShareFragment_ViewBinding(final FlightShareFragment target, View source) {
        this.target = target;

        View view;
        target.mListView = Utils.findRequiredViewAsType(source, R.id.list_event, "field 'mListView'", RecyclerView.class);
        target.llBackground = Utils.findRequiredViewAsType(source, R.id.llBackground, "field 'llBackground'", LinearLayout.class);
        // The back image is kept in a field only so unbind can detach its listener later. The
        // description string names the bound method and goes into the error raised if the view is
        // missing.
        view = Utils.findRequiredView(source, R.id.imgBack, "method 'clickBack'");
        imgBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBack();
            }
        });
    }

    @Override
    public void unbind() {
        FlightShareFragment target = this.target;
        // target is set to null by the first unbind, so a second call fails here instead of
        // clearing the bindings twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.llBackground = null;

        imgBack.setOnClickListener(null);
        imgBack = null;
    }
}
