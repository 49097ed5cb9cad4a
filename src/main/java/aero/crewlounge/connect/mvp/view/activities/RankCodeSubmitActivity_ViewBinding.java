/*
 * Connects RankCodeSubmitActivity's layout to its fields and click methods. The constructor finds
 * each required view under the source root and assigns it to the matching activity field. It then
 * attaches debounced click listeners to llSubmit and imgBack that call clickSubmit and backClick.
 * The activity and both clickable views are kept so that unbind can clear the fields and detach
 * the listeners afterwards.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RankCodeSubmitActivity_ViewBinding implements Unbinder {
  private RankCodeSubmitActivity target;

  private View llSubmitView;
  private View imgBackView;

  public RankCodeSubmitActivity_ViewBinding(RankCodeSubmitActivity target) {
    // The activity's window decor view is used as the root, so views are looked up across the
    // whole window.
    this(target, target.getWindow().getDecorView());
  }

  public RankCodeSubmitActivity_ViewBinding(final RankCodeSubmitActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception if the id is missing or the view has the wrong type. The
    // quoted text names the field in that message. The fields are package-private in the activity,
    // which lets this class in the same package assign them.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.edtCode = Utils.findRequiredViewAsType(source, R.id.edtCode, "field 'edtCode'", EditText.class);
    target.edtShortDes = Utils.findRequiredViewAsType(source, R.id.edtShortDes, "field 'edtShortDes'", EditText.class);
    target.radioRosterCodeGroup = Utils.findRequiredViewAsType(source, R.id.radioRosterCodeGroup, "field 'radioRosterCodeGroup'", RadioGroup.class);
    target.imgActionNext = Utils.findRequiredViewAsType(source, R.id.imgActionNext, "field 'imgActionNext'", AppCompatImageView.class);
    target.imgNoteCode = Utils.findRequiredViewAsType(source, R.id.imgNoteCode, "field 'imgNoteCode'", AppCompatImageView.class);
    target.imgEdit = Utils.findRequiredViewAsType(source, R.id.ic_edit, "field 'imgEdit'", AppCompatImageView.class);
    target.llBackground = Utils.findRequiredViewAsType(source, R.id.llBackground, "field 'llBackground'", LinearLayout.class);
    target.llInput = Utils.findRequiredViewAsType(source, R.id.llInputCode, "field 'llInput'", LinearLayout.class);
    target.llDes = Utils.findRequiredViewAsType(source, R.id.llDes, "field 'llDes'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.llSubmit, "method 'clickSubmit'");
    llSubmitView = view;
    // ButterKnife's debouncing listener drops rapid repeat taps, which keeps a double tap from
    // starting two submissions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'backClick'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
  }

  @Override
  public void unbind() {
    RankCodeSubmitActivity target = this.target;
    // Unbinding works only once: target is cleared right away, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.edtCode = null;
    target.edtShortDes = null;
    target.radioRosterCodeGroup = null;
    target.imgActionNext = null;
    target.imgNoteCode = null;
    target.imgEdit = null;
    target.llBackground = null;
    target.llInput = null;
    target.llDes = null;

    // Listeners are removed from the stored views so they no longer hold the activity after
    // unbinding.
    llSubmitView.setOnClickListener(null);
    llSubmitView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
