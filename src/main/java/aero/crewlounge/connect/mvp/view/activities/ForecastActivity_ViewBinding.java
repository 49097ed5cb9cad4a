/*
 * Connects ForecastActivity's annotated view fields to the views found by id under a root view,
 * and wires the back button to clickBack. The one-argument constructor uses the window's decor
 * view as that root. unbind reverses the work: it nulls each field, detaches the click listener
 * and may be called only once.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ForecastActivity_ViewBinding implements Unbinder {
  private ForecastActivity target;

  /**
   * Kept so that unbind can detach the click listener it set.
   */
  private View imgBackView;

  @UiThread
  public ForecastActivity_ViewBinding(ForecastActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForecastActivity_ViewBinding(final ForecastActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with a message naming the field when the id is missing or the
    // view has another type.
    target.txtAirfield = Utils.findRequiredViewAsType(source, R.id.txtAirfield, "field 'txtAirfield'", TextView.class);
    target.txtICAO = Utils.findRequiredViewAsType(source, R.id.txtICAO, "field 'txtICAO'", TextView.class);
    target.txtCity = Utils.findRequiredViewAsType(source, R.id.txtCity, "field 'txtCity'", TextView.class);
    target.llForecast = Utils.findRequiredViewAsType(source, R.id.llForecast, "field 'llForecast'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.imgTemp = Utils.findRequiredViewAsType(source, R.id.imgTemp, "field 'imgTemp'", AppCompatImageView.class);
    target.rvListForecast = Utils.findRequiredViewAsType(source, R.id.rv_list_forecast, "field 'rvListForecast'", RecyclerView.class);
    target.imgFlag = Utils.findRequiredViewAsType(source, R.id.imgFlag, "field 'imgFlag'", ImageView.class);
    target.txtUnableLoad = Utils.findRequiredViewAsType(source, R.id.txtUnableLoad, "field 'txtUnableLoad'", TextView.class);
    target.llBackground = Utils.findRequiredViewAsType(source, R.id.llBackground, "field 'llBackground'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'clickBack'");
    imgBackView = view;
    // The debouncing listener ignores taps that come too soon after the previous one, so a double
    // tap calls clickBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForecastActivity target = this.target;
    // A second unbind throws, because the target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtAirfield = null;
    target.txtICAO = null;
    target.txtCity = null;
    target.llForecast = null;
    target.tvTitle = null;
    target.imgTemp = null;
    target.rvListForecast = null;
    target.imgFlag = null;
    target.txtUnableLoad = null;
    target.llBackground = null;

    // Detaching the listener drops its reference to the activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
