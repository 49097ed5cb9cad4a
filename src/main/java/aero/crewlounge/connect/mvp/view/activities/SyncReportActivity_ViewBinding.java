/*
 * Connects SyncReportActivity's title text view and back image through ButterKnife. The
 * constructor looks both up under the given root, which defaults to the window's decor view. It
 * sends debounced clicks on the back image to clickBack. unbind clears the field and the listener.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SyncReportActivity_ViewBinding implements Unbinder {
    private SyncReportActivity target;

    private View viewImgBack;

    public SyncReportActivity_ViewBinding(SyncReportActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SyncReportActivity_ViewBinding(final SyncReportActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.imgBack, "method 'clickBack'");
        viewImgBack = view;
        // DebouncingOnClickListener drops clicks that come in right after one already handled, so
        // a quick double tap calls clickBack once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBack();
            }
        });
    }

    @Override
    public void unbind() {
        SyncReportActivity target = this.target;
        // The binder can be used only once: a second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;

        viewImgBack.setOnClickListener(null);
        viewImgBack = null;
    }
}
