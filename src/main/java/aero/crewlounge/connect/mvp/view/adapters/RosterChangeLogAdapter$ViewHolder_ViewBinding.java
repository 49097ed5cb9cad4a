/*
 * Binds the date and description TextViews of a RosterChangeLogAdapter row to views in its layout
 * and clears them on unbind, following ButterKnife's Unbinder contract.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RosterChangeLogAdapter$ViewHolder_ViewBinding implements Unbinder {
    private RosterChangeLogAdapter.ViewHolder target;

    @UiThread
    public RosterChangeLogAdapter$ViewHolder_ViewBinding(RosterChangeLogAdapter.ViewHolder target, View source) {
        this.target = target;

        // Both views are required; a missing id or a view of another type makes ButterKnife throw.
        target.tvLogDate = Utils.findRequiredViewAsType(source, R.id.tvLogDate, "field 'tvLogDate'", TextView.class);
        target.tvLogDes = Utils.findRequiredViewAsType(source, R.id.tvLogDes, "field 'tvLogDes'", TextView.class);
    }

    @Override
    public void unbind() {
        RosterChangeLogAdapter.ViewHolder target = this.target;
        // unbind may run only once. After that target is null and this check throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvLogDes = null;
        target.tvLogDate = null;
    }
}
