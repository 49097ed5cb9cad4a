/*
 * Connects the fragment's annotated fields and click methods to views in an inflated layout, and
 * undoes that in unbind(). The constructor looks up both spinners and the submit button, gives
 * submit a listener that calls clickSubmit, and gives the cancel button one that calls clickClose.
 * The two clickable views are kept in fields so that unbind can detach their listeners.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FragmentCitizenShipUpdate_ViewBinding implements Unbinder {
    private FragmentCitizenShipUpdate target;

    private View view7f090085;
    private View view7f090069;

    /**
     * Every lookup is required: a missing or wrongly typed view makes the helper throw, so the
     * layout must contain all four ids.
     */
    public FragmentCitizenShipUpdate_ViewBinding(final FragmentCitizenShipUpdate target, View source) {
        this.target = target;

        View view;
        target.spinnerCity = Utils.findRequiredViewAsType(source, R.id.spinnerCity, "field 'spinnerCity'", AppCompatSpinner.class);
        target.spinnerCountry = Utils.findRequiredViewAsType(source, R.id.spinnerCountry, "field 'spinnerCountry'", AppCompatSpinner.class);
        view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'clickSubmit'");
        target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", TextView.class);
        view7f090085 = view;
        // The debouncing listener ignores rapid repeated clicks, so a double tap does not submit
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSubmit();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnCancel, "method 'clickClose'");
        view7f090069 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickClose();
            }
        });
    }

    @Override
    public void unbind() {
        FragmentCitizenShipUpdate target = this.target;
        // A second unbind is rejected; target is cleared first, so the fragment's view fields are
        // nulled only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.spinnerCity = null;
        target.spinnerCountry = null;
        target.btnSubmit = null;

        view7f090085.setOnClickListener(null);
        view7f090085 = null;
        view7f090069.setOnClickListener(null);
        view7f090069 = null;
    }
}
