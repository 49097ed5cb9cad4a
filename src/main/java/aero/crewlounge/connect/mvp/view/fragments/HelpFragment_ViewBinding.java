/*
 * Binds a HelpFragment's layout to its fields and click handlers using ButterKnife's Utils
 * lookups. The constructor finds each required view in the source view and stores it on the
 * fragment. For seven clickable views it attaches a DebouncingOnClickListener that calls the
 * matching fragment method, and keeps those seven views in this object's fields. unbind may run
 * once after construction: it clears the fragment's view fields, detaches the seven listeners and
 * drops every view reference, so neither the fragment nor this binding keeps the old views alive.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HelpFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound; unbind sets it to null, which is how a second unbind call is
     * detected.
     */
    private HelpFragment target;

    /**
     * These seven fields hold the clickable views so unbind can remove their listeners. For
     * imgMenu, llUserGuide, llOnlineSolution, llCloudSever and llHelpdesk the fragment has no
     * field, so these are the only references kept to them.
     */
    private View view7f09044d;

    private View view7f09049c;

    private View view7f090280;

    private View view7f090465;

    private View view7f090430;

    private View view7f0903d5;

    private View view7f090401;

    /**
     * Every lookup is required. If source lacks a listed id, or the view has the wrong type, the
     * Utils call throws, and the description string (such as "field 'tvTitle'") names the failing
     * member in the error.
     */
    public HelpFragment_ViewBinding(final HelpFragment target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        // A view that is both a fragment field and a click target is found once with
        // findRequiredView and then cast with castView. This way the same instance receives both
        // the field and the listener.
        view = Utils.findRequiredView(source, R.id.llSoftware, "field 'llSoftWare' and method 'clickSoftware'");
        target.llSoftWare = Utils.castView(view, R.id.llSoftware, "field 'llSoftWare'", LinearLayout.class);
        view7f09044d = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so a fast double tap does not run
        // clickSoftware twice; the anonymous class captures the final target parameter.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickSoftware();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_getting_started, "field 'llGettingStart' and method 'clickGettingStart'");
        target.llGettingStart = Utils.castView(view, R.id.ll_getting_started, "field 'llGettingStart'", LinearLayout.class);
        view7f09049c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickGettingStart();
            }
        });
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        target.llStart = Utils.findRequiredViewAsType(source, R.id.llStart, "field 'llStart'", LinearLayout.class);
        target.llSoftwareDetail = Utils.findRequiredViewAsType(source, R.id.llSoftwareDetail, "field 'llSoftwareDetail'", LinearLayout.class);
        target.llUserGuideDetail = Utils.findRequiredViewAsType(source, R.id.llUserGuideDetail, "field 'llUserGuideDetail'", LinearLayout.class);
        target.llSolutionDetail = Utils.findRequiredViewAsType(source, R.id.llSolutionDetail, "field 'llSolutionDetail'", LinearLayout.class);
        target.llContact = Utils.findRequiredViewAsType(source, R.id.llContact, "field 'llContact'", LinearLayout.class);
        target.llCloudDetail = Utils.findRequiredViewAsType(source, R.id.llCloudDetail, "field 'llCloudDetail'", LinearLayout.class);
        target.imgYoutube = Utils.findRequiredViewAsType(source, R.id.imgYoutube, "field 'imgYoutube'", ImageView.class);
        target.imgSoftware = Utils.findRequiredViewAsType(source, R.id.imgSoftware, "field 'imgSoftware'", ImageView.class);
        target.imgGuide = Utils.findRequiredViewAsType(source, R.id.imgGuide, "field 'imgGuide'", ImageView.class);
        target.imgSolution = Utils.findRequiredViewAsType(source, R.id.imgSolution, "field 'imgSolution'", ImageView.class);
        target.imgContact = Utils.findRequiredViewAsType(source, R.id.imgContact, "field 'imgContact'", ImageView.class);
        target.imgCloud = Utils.findRequiredViewAsType(source, R.id.imgCloud, "field 'imgCloud'", ImageView.class);
        target.tvSoftWareLabel = Utils.findRequiredViewAsType(source, R.id.tvSoftWareLabel, "field 'tvSoftWareLabel'", TextView.class);
        target.tvGuideLabel = Utils.findRequiredViewAsType(source, R.id.tvGuideLabel, "field 'tvGuideLabel'", TextView.class);
        target.tvSolutionLabel = Utils.findRequiredViewAsType(source, R.id.tvSolutionLabel, "field 'tvSolutionLabel'", TextView.class);
        target.tvContactLabel = Utils.findRequiredViewAsType(source, R.id.tvContactLabel, "field 'tvContactLabel'", TextView.class);
        target.tvCloudLabel = Utils.findRequiredViewAsType(source, R.id.tvCloudLabel, "field 'tvCloudLabel'", TextView.class);
        // imgMenu and the four views after it are click targets only. The fragment gets no field
        // for them; the only reference is the one held in this binding.
        view = Utils.findRequiredView(source, R.id.imgMenu, "method 'clickBack'");
        view7f090280 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.llUserGuide, "method 'clickUserGuide'");
        view7f090465 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickUserGuide();
            }
        });
        view = Utils.findRequiredView(source, R.id.llOnlineSolution, "method 'clickOnlineSolution'");
        view7f090430 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickOnlineSolution();
            }
        });
        view = Utils.findRequiredView(source, R.id.llCloudSever, "method 'clickCloudServer'");
        view7f0903d5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickCloudServer();
            }
        });
        view = Utils.findRequiredView(source, R.id.llHelpdesk, "method 'clickHelpdesk'");
        view7f090401 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickHelpdesk();
            }
        });
    }

    @Override
    public void unbind() {
        HelpFragment target = this.target;
        // Guards against a double unbind. After the first call target is null, so a second call
        // fails fast instead of touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is cleared first, while the local copy keeps the fragment reachable for the
        // rest of this method.
        this.target = null;

        // Nulling the fragment's view fields lets the old view hierarchy be collected while the
        // fragment object lives on. Any fragment code that reads these fields after unbind will
        // see null.
        target.tvTitle = null;
        target.llSoftWare = null;
        target.llGettingStart = null;
        target.scrollView = null;
        target.llStart = null;
        target.llSoftwareDetail = null;
        target.llUserGuideDetail = null;
        target.llSolutionDetail = null;
        target.llContact = null;
        target.llCloudDetail = null;
        target.imgYoutube = null;
        target.imgSoftware = null;
        target.imgGuide = null;
        target.imgSolution = null;
        target.imgContact = null;
        target.imgCloud = null;
        target.tvSoftWareLabel = null;
        target.tvGuideLabel = null;
        target.tvSolutionLabel = null;
        target.tvContactLabel = null;
        target.tvCloudLabel = null;

        // Removing each listener breaks the link from the view to its anonymous listener, which
        // captured target. Each field is then nulled so this binding holds no views either.
        view7f09044d.setOnClickListener(null);
        view7f09044d = null;
        view7f09049c.setOnClickListener(null);
        view7f09049c = null;
        view7f090280.setOnClickListener(null);
        view7f090280 = null;
        view7f090465.setOnClickListener(null);
        view7f090465 = null;
        view7f090430.setOnClickListener(null);
        view7f090430 = null;
        view7f0903d5.setOnClickListener(null);
        view7f0903d5 = null;
        view7f090401.setOnClickListener(null);
        view7f090401 = null;
    }
}
