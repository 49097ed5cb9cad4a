/*
 * Connects FullScreenPictureActivity's picture and close-button fields to views found by id under
 * a root view. unbind nulls both fields and may be called only once.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FullScreenPictureActivity_ViewBinding implements Unbinder {
  private FullScreenPictureActivity target;

  @UiThread
  public FullScreenPictureActivity_ViewBinding(FullScreenPictureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FullScreenPictureActivity_ViewBinding(FullScreenPictureActivity target, View source) {
    this.target = target;

    target.ivCrewMemberPicture = Utils.findRequiredViewAsType(source, R.id.iv_crew_member_picture, "field 'ivCrewMemberPicture'", ImageView.class);
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.img_btnClose, "field 'btnClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FullScreenPictureActivity target = this.target;
    // Clearing target first makes a repeated unbind throw instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCrewMemberPicture = null;
    target.btnClose = null;
  }
}
