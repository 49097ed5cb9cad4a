/*
 * Connects TwoFaFragment's annotated fields and click handlers to the views of an inflated layout,
 * and later disconnects them. The constructor looks up each required view and casts the four field
 * views to their declared types. It also attaches a click listener to five views, each calling the
 * matching handler, and keeps those views so unbind can remove the listeners. unbind may succeed
 * only once: it throws IllegalStateException when the target is already cleared, and otherwise
 * nulls the fragment's view fields and every listener.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TwoFaFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; the null check in unbind relies on this.
   */
  private TwoFaFragment target;

  /**
   * Each stored view exists only so unbind can detach its listener. The back image and the verify
   * button have no field on the fragment, so they are kept only here.
   */
  private View view2131298181;

  private View view2131296381;

  private View view2131298108;

  private View view2131296831;

  private View view2131296378;

  public TwoFaFragment_ViewBinding(final TwoFaFragment target, View source) {
    this.target = target;

    View view;
    target.edtPin = Utils.findRequiredViewAsType(source, R.id.edtPin, "field 'edtPin'", EditText.class);
    // The description string goes into the exception message if the id is missing from the layout
    // or has the wrong type.
    view = Utils.findRequiredView(source, R.id.tvHelp2Fa, "field 'tvHelp2Fa' and method 'clickHelp'");
    target.tvHelp2Fa = Utils.castView(view, R.id.tvHelp2Fa, "field 'tvHelp2Fa'", TextView.class);
    view2131298181 = view;
    // The debouncing listener drops quick repeat taps, so one tap triggers the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHelp();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnResend, "field 'btnResend' and method 'clickResend'");
    target.btnResend = Utils.castView(view, R.id.btnResend, "field 'btnResend'", TextView.class);
    view2131296381 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickResend();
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
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'clickBack'");
    view2131296831 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLogin2Fa, "method 'clickVerify'");
    view2131296378 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVerify();
      }
    });
  }

  @Override
  public void unbind() {
    TwoFaFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the other fields, so a second unbind call fails at the check
    // above instead of touching nulled views.
    this.target = null;

    target.edtPin = null;
    target.tvHelp2Fa = null;
    target.btnResend = null;
    target.tvContactUs = null;

    view2131298181.setOnClickListener(null);
    view2131298181 = null;
    view2131296381.setOnClickListener(null);
    view2131296381 = null;
    view2131298108.setOnClickListener(null);
    view2131298108 = null;
    view2131296831.setOnClickListener(null);
    view2131296831 = null;
    view2131296378.setOnClickListener(null);
    view2131296378 = null;
  }
}
