/*
 * Connects TimeZoneActivity's list, title and background views through ButterKnife. The
 * constructor looks them up under the given root, which defaults to the window's decor view. It
 * sends debounced clicks on the toolbar_linear view to clickBack. unbind clears those fields and
 * the listener, and it throws if called a second time.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TimeZoneActivity_ViewBinding implements Unbinder {
    private TimeZoneActivity target;

    private View viewToolbarLinear;

    public TimeZoneActivity_ViewBinding(TimeZoneActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TimeZoneActivity_ViewBinding(final TimeZoneActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if an id is missing or the view is of another class. The
        // layout must therefore hold all three views.
        target.lvItems = Utils.findRequiredViewAsType(source, R.id.listView, "field 'lvItems'", ListView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.mainactivity_tv_title, "field 'tvTitle'", TextView.class);
        target.llBackground = Utils.findRequiredViewAsType(source, R.id.llBackground, "field 'llBackground'", LinearLayout.class);
        // The "method 'clickBack'" text only goes into the error message raised when
        // toolbar_linear is not found.
        view = Utils.findRequiredView(source, R.id.toolbar_linear, "method 'clickBack'");
        viewToolbarLinear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBack();
            }
        });
    }

    @Override
    public void unbind() {
        TimeZoneActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvItems = null;
        target.tvTitle = null;
        target.llBackground = null;

        // The listener is removed before the reference is dropped, so the view no longer holds a
        // callback into the cleared activity.
        viewToolbarLinear.setOnClickListener(null);
        viewToolbarLinear = null;
    }
}
