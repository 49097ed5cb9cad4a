/*
 * Connects SubmitCodeActivity's annotated fields and click methods to the inflated views, and
 * disconnects them again. The constructor looks up each required view by id, casts it and stores
 * it in the activity. It then attaches debounced click listeners that call clickSubmit and
 * clickBack. unbind reverses this by clearing the activity's fields and removing both listeners,
 * and it may be called only once per binding.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SubmitCodeActivity_ViewBinding implements Unbinder {
    /**
     * Activity receiving the views; unbind sets it to null, which marks the binding as cleared.
     */
    private SubmitCodeActivity target;

    /**
     * Kept only so that unbind can detach their click listeners.
     */
    private View llSubmitView;
    private View imgBackView;

    public SubmitCodeActivity_ViewBinding(SubmitCodeActivity target) {
        // Binds against the window's decor view, so the content layout must already be set before
        // construction.
        this(target, target.getWindow().getDecorView());
    }

    public SubmitCodeActivity_ViewBinding(final SubmitCodeActivity target, View source) {
        this.target = target;

        View view;
        // Find required view by id, cast the input view or reference
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.edtCode = Utils.findRequiredViewAsType(source, R.id.edtCode, "field 'edtCode'", EditText.class);
        target.edtShortDes = Utils.findRequiredViewAsType(source, R.id.edtShortDes, "field 'edtShortDes'", EditText.class);
        target.radioRosterCodeGroup = Utils.findRequiredViewAsType(source, R.id.radioRosterCodeGroup, "field 'radioRosterCodeGroup'", RadioGroup.class);
        target.imgActionNext = Utils.findRequiredViewAsType(source, R.id.imgActionNext, "field 'imgActionNext'", AppCompatImageView.class);
        target.imgNoteCode = Utils.findRequiredViewAsType(source, R.id.imgNoteCode, "field 'imgNoteCode'", AppCompatImageView.class);
        target.imgEdit = Utils.findRequiredViewAsType(source, R.id.ic_edit, "field 'imgEdit'", AppCompatImageView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        target.llInput = Utils.findRequiredViewAsType(source, R.id.llInputCode, "field 'llInput'", LinearLayout.class);
        target.llDes = Utils.findRequiredViewAsType(source, R.id.llDes, "field 'llDes'", LinearLayout.class);
        target.tvCodeLabel = Utils.findRequiredViewAsType(source, R.id.tvCodeLabel, "field 'tvCodeLabel'", TextView.class);
        target.tvTypeLabel = Utils.findRequiredViewAsType(source, R.id.tvTypeLabel, "field 'tvTypeLabel'", TextView.class);
        target.tvBotDes = Utils.findRequiredViewAsType(source, R.id.tvBotDes, "field 'tvBotDes'", TextView.class);
        target.radioSim = Utils.findRequiredViewAsType(source, R.id.radioSim, "field 'radioSim'", RadioButton.class);
        // line is only found, not cast, because the activity field is a plain View.
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
        // Find required view by id, set the listener, and cast the input view
        view = Utils.findRequiredView(source, R.id.llSubmit, "method 'clickSubmit'");
        llSubmitView = view;
        // The debouncing listener ignores a further click that arrives before the previous one has
        // been handled, so a quick double tap sends one request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSubmit();
            }
        });
        // Find required view by id, set the listener, and cast the input view
        view = Utils.findRequiredView(source, R.id.imgBack, "method 'clickBack'");
        imgBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBack();
            }
        });
    }

    @Override
    public void unbind() {
        SubmitCodeActivity target = this.target;
        // A second unbind throws here instead of failing on the cleared fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Unset field references.
        target.tvTitle = null;
        target.edtCode = null;
        target.edtShortDes = null;
        target.radioRosterCodeGroup = null;
        target.imgActionNext = null;
        target.imgNoteCode = null;
        target.imgEdit = null;
        target.scrollView = null;
        target.llInput = null;
        target.llDes = null;
        target.tvCodeLabel = null;
        target.tvTypeLabel = null;
        target.tvBotDes = null;
        target.radioSim = null;
        target.line = null;

        // Unset views.
        llSubmitView.setOnClickListener(null);
        llSubmitView = null;
        imgBackView.setOnClickListener(null);
        imgBackView = null;
    }
}
