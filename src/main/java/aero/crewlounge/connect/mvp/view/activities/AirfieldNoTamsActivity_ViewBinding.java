/*
 * Binds the notices screen's title, progress bar and web view fields by resource id, and forwards
 * debounced taps on the back image to the activity's clickBack. Unbind nulls those fields and
 * removes the back listener. Calling unbind a second time throws IllegalStateException.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AirfieldNoTamsActivity_ViewBinding implements Unbinder {
    private AirfieldNoTamsActivity target;

    public AirfieldNoTamsActivity_ViewBinding(AirfieldNoTamsActivity target) {
        // Looks up views under the window's decor view, so the content view must be set before
        // this binding is built.
        this(target, target.getWindow().getDecorView());
    }

    public AirfieldNoTamsActivity_ViewBinding(AirfieldNoTamsActivity target, View source) {
        this.target = target;

        // Each lookup fails fast with the field description if the layout lacks the id or has
        // another view type there.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mProgressBar'", ProgressBar.class);
        target.mWvContent = Utils.findRequiredViewAsType(source, R.id.wv_content, "field 'mWvContent'", WebView.class);

        // The back image needs no field, only a listener plus the reference unbind uses to remove
        // it.
        View view = Utils.findRequiredView(source, R.id.imgBack, "method 'clickBack'");
        this.viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBack();
            }
        });
    }

    private View viewBack;

    @Override
    public void unbind() {
        // The local copy allows this.target to be cleared before the activity's fields are nulled.
        AirfieldNoTamsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.tvTitle = null;
            target.mProgressBar = null;
            target.mWvContent = null;
            // Clearing the listener stops the view from keeping the captured activity reachable.
            this.viewBack.setOnClickListener(null);
            this.viewBack = null;
        }
    }
}
