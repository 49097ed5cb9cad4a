/*
 * Connects SettingUserAccountActivity1 to its layout with ButterKnife. The constructor looks up
 * each bound view under a root view, stores it in the activity's field, and attaches click
 * listeners that call the activity's handler methods. unbind undoes this: it clears the fields and
 * listeners so the views and the activity can be released. The binding holds the activity only
 * between these two calls, and unbind may run just once.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SettingUserAccountActivity1_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  private SettingUserAccountActivity1 target;

  /**
   * These four views are kept only so that unbind can remove the click listeners set on them.
   */
  private View llChangePassView;

  private View llDeleteAccView;

  private View imgBackView;

  private View llPurchaseView;

  @UiThread
  public SettingUserAccountActivity1_ViewBinding(SettingUserAccountActivity1 target) {
    // Binds against the window's decor view, so each id is searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingUserAccountActivity1_ViewBinding(final SettingUserAccountActivity1 target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception if the id is missing under source or the view has a
    // different type. The quoted text names the field in that message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tvEmail, "field 'tvEmail'", TextView.class);
    target.tvVerifyStatus = Utils.findRequiredViewAsType(source, R.id.tvVerifyStatus, "field 'tvVerifyStatus'", TextView.class);
    target.tvVerifyDes = Utils.findRequiredViewAsType(source, R.id.tvVerifyDes, "field 'tvVerifyDes'", TextView.class);
    target.tvChangePassDes = Utils.findRequiredViewAsType(source, R.id.tvChangePassDes, "field 'tvChangePassDes'", TextView.class);
    target.tvValid = Utils.findRequiredViewAsType(source, R.id.tvValid, "field 'tvValid'", TextView.class);
    target.imgCheck = Utils.findRequiredViewAsType(source, R.id.imgCheck, "field 'imgCheck'", ImageView.class);
    target.llBackground = Utils.findRequiredViewAsType(source, R.id.llBackground, "field 'llBackground'", LinearLayout.class);
    target.imgUser = Utils.findRequiredViewAsType(source, R.id.imgUser, "field 'imgUser'", ImageView.class);
    target.imgChangePass = Utils.findRequiredViewAsType(source, R.id.imgChangePass, "field 'imgChangePass'", ImageView.class);
    target.imgUserLicense = Utils.findRequiredViewAsType(source, R.id.imgUserLicense, "field 'imgUserLicense'", ImageView.class);
    target.imgTrash = Utils.findRequiredViewAsType(source, R.id.imgTrash, "field 'imgTrash'", ImageView.class);
    target.llAccount = Utils.findRequiredViewAsType(source, R.id.llAccount, "field 'llAccount'", LinearLayout.class);
    // A view that backs both a field and a click method is found once as a plain View and then
    // cast for the field. That way the same instance receives the listener and is saved for
    // unbind.
    view = Utils.findRequiredView(source, R.id.llChangePass, "field 'llChangePass' and method 'clickChangePass'");
    target.llChangePass = Utils.castView(view, R.id.llChangePass, "field 'llChangePass'", LinearLayout.class);
    llChangePassView = view;
    // The debouncing listener drops a click that follows another too closely, so a quick double
    // tap calls clickChangePass once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickChangePass();
      }
    });
    target.llLicense = Utils.findRequiredViewAsType(source, R.id.llLicense, "field 'llLicense'", LinearLayout.class);
    target.llLicenseDes = Utils.findRequiredViewAsType(source, R.id.llLicenseDes, "field 'llLicenseDes'", LinearLayout.class);
    // The id is llDeleteAccount while the activity field is llDelete. The description text uses
    // the field name, so error messages name llDelete.
    view = Utils.findRequiredView(source, R.id.llDeleteAccount, "field 'llDelete' and method 'deleteAcc'");
    target.llDelete = Utils.castView(view, R.id.llDeleteAccount, "field 'llDelete'", LinearLayout.class);
    llDeleteAccView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteAcc();
      }
    });
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tvAccount, "field 'tvAccount'", TextView.class);
    target.tvChangePass = Utils.findRequiredViewAsType(source, R.id.tvChangePass, "field 'tvChangePass'", TextView.class);
    target.tvLicense = Utils.findRequiredViewAsType(source, R.id.tvLicense, "field 'tvLicense'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tvDelete, "field 'tvDelete'", TextView.class);
    // imgBack and llPurchase have no field on the activity; only their listeners are bound.
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'clickBack'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.llPurchase, "method 'clickPurchase'");
    llPurchaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPurchase();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingUserAccountActivity1 target = this.target;
    // A second unbind throws here instead of running over fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvEmail = null;
    target.tvVerifyStatus = null;
    target.tvVerifyDes = null;
    target.tvChangePassDes = null;
    target.tvValid = null;
    target.imgCheck = null;
    target.llBackground = null;
    target.imgUser = null;
    target.imgChangePass = null;
    target.imgUserLicense = null;
    target.imgTrash = null;
    target.llAccount = null;
    target.llChangePass = null;
    target.llLicense = null;
    target.llLicenseDes = null;
    target.llDelete = null;
    target.tvAccount = null;
    target.tvChangePass = null;
    target.tvLicense = null;
    target.tvDelete = null;

    // Removing each listener drops its reference to the activity. The saved views are non-null
    // here whenever the constructor completed.
    llChangePassView.setOnClickListener(null);
    llChangePassView = null;
    llDeleteAccView.setOnClickListener(null);
    llDeleteAccView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    llPurchaseView.setOnClickListener(null);
    llPurchaseView = null;
  }
}
