/*
 * Connects the activity's pager field to the R.id.pager view in its layout and releases that
 * reference on unbind. Lookups go through the window's decor view unless another source view is
 * given.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class EventInfoActivity_ViewBinding implements Unbinder {
    private EventInfoActivity target;

    public EventInfoActivity_ViewBinding(EventInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public EventInfoActivity_ViewBinding(EventInfoActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the layout has no pager view or it is not a ViewPager.
        target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        EventInfoActivity target = this.target;
        // A second unbind fails, since target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPager = null;
    }
}
