/*
 * Binds the weather screen's title, progress bar and web view fields by resource id, and forwards
 * debounced taps on the back image to the activity's clickBack. The back view is kept so that
 * unbind can remove its listener. Unbind then clears the fields, and any later unbind call throws.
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

public class AirfieldMoreWeatherActivity_ViewBinding implements Unbinder {
    private AirfieldMoreWeatherActivity target;

    public AirfieldMoreWeatherActivity_ViewBinding(AirfieldMoreWeatherActivity target) {
        // Looks up views under the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public AirfieldMoreWeatherActivity_ViewBinding(AirfieldMoreWeatherActivity target, View source) {
        this.target = target;

        // A missing or wrongly typed view throws here, which names the field in the error.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mProgressBar'", ProgressBar.class);
        target.mWvContent = Utils.findRequiredViewAsType(source, R.id.wv_content, "field 'mWvContent'", WebView.class);

        // The back image gets only a listener; the saved reference lets unbind detach it.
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
        // null in target means unbind already ran, so this call throws rather than clearing twice.
        AirfieldMoreWeatherActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.tvTitle = null;
            target.mProgressBar = null;
            target.mWvContent = null;
            // Detaching the listener drops the captured activity reference held by the view.
            this.viewBack.setOnClickListener(null);
            this.viewBack = null;
        }
    }
}
