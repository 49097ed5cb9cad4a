/*
 * Connects a MainLoginFragment to its layout and later disconnects it. The three text links are
 * assigned to fragment fields and also get click handlers. The login, register and demo buttons
 * only get click handlers, with no field. Each view with a listener is kept in a private field so
 * unbind can remove the listener. Calling unbind twice throws.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainLoginFragment_ViewBinding implements Unbinder {
    private MainLoginFragment target;

    private View view2131298180;
    private View view2131298360;
    private View view2131298108;
    private View view2131296377;
    private View view2131296380;
    private View view2131296369;

    /**
     * Every lookup is a required one, so a layout missing any of these six ids fails here. The
     * quoted description, naming the field and method, appears in the resulting exception.
     */
    public MainLoginFragment_ViewBinding(final MainLoginFragment target, View source) {
        this.target = target;

        View view;
        // tvHelp is fetched once untyped, then cast into the fragment field and also kept for
        // listener removal. tvTermPrivacy and tvContactUs follow the same pattern.
        view = Utils.findRequiredView(source, R.id.tvHelp, "field 'tvHelp' and method 'clickHelp'");
        target.tvHelp = Utils.castView(view, R.id.tvHelp, "field 'tvHelp'", TextView.class);
        view2131298180 = view;
        // Debouncing turns a fast double tap into one clickHelp call, so only one browser intent
        // is started.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickHelp();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvTermPrivacy, "field 'tvTermPrivacy' and method 'clickTerm'");
        target.tvTermPrivacy = Utils.castView(view, R.id.tvTermPrivacy, "field 'tvTermPrivacy'", TextView.class);
        view2131298360 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickTerm();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvContactUs, "field 'tvContactUs' and method 'clickContact'");
        target.tvContactUs = Utils.castView(view, R.id.tvContactUs, "field 'tvContactUs'", TextView.class);
        view2131298108 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickContact();
            }
        });
        // The buttons have no fragment field. The view is kept only here, so unbind can remove its
        // listener.
        view = Utils.findRequiredView(source, R.id.btnLogin, "method 'clickBtnLogin'");
        view2131296377 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBtnLogin();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnRegis, "method 'clickBtnRegis'");
        view2131296380 = view;
        // Debouncing here also keeps a double tap from stacking two registration dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBtnRegis();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnDemo, "method 'clickBtnDemo'");
        view2131296369 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBtnDemo();
            }
        });
    }

    @Override
    public void unbind() {
        // Reading target and clearing this.target up front makes a repeated unbind throw
        // IllegalStateException rather than touch the fields again.
        MainLoginFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the three text views were assigned to fragment fields, so only they are cleared on
        // the fragment.
        target.tvHelp = null;
        target.tvTermPrivacy = null;
        target.tvContactUs = null;

        // Removing the listeners drops the views' references back to the fragment, and nulling the
        // fields releases the views held here.
        view2131298180.setOnClickListener(null);
        view2131298180 = null;
        view2131298360.setOnClickListener(null);
        view2131298360 = null;
        view2131298108.setOnClickListener(null);
        view2131298108 = null;
        view2131296377.setOnClickListener(null);
        view2131296377 = null;
        view2131296380.setOnClickListener(null);
        view2131296380 = null;
        view2131296369.setOnClickListener(null);
        view2131296369 = null;
    }
}
