/*
 * Binds a DirectLoginActivity to its layout: the constructor looks up each required view by
 * resource id, stores it in the matching activity field, and attaches debouncing click listeners
 * that call the activity's handler methods. Views with a click handler are also kept in this
 * binding's own fields, so unbind can detach their listeners after it clears the activity's
 * references. The root view must already hold every id, because any missing id makes the
 * constructor throw. unbind may succeed only once.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DirectLoginActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private DirectLoginActivity target;

  /**
   * This field and the six below hold only the clickable views, so unbind can remove their
   * listeners even where the activity has no field for the view.
   */
  private View controllerClickView;

  private View backClickView;

  private View slowConnectivityClickView;

  private View airlineClickView;

  private View loginCompanyClickView;

  private View airlineLoginClickView;

  private View showRosterClickView;

  /**
   * Uses the window's decor view as the search root, so lookups cover the whole activity layout;
   * the content view must be set before this runs or the required lookups throw.
   */
  public DirectLoginActivity_ViewBinding(DirectLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DirectLoginActivity_ViewBinding(final DirectLoginActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.mTvAirline = Utils.findRequiredViewAsType(source, R.id.tv_airline, "field 'mTvAirline'", TextView.class);
    // A view with both a field and a click handler is looked up once, then castView checks its
    // type, so the field and the listener share the same View instance.
    view = Utils.findRequiredView(source, R.id.tv_controller, "field 'mTvController' and method 'clickController'");
    target.mTvController = Utils.castView(view, R.id.tv_controller, "field 'mTvController'", TextView.class);
    controllerClickView = view;
    // Clicks on any DebouncingOnClickListener are ignored until the main thread re-enables them,
    // so a fast double tap calls clickController once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickController();
      }
    });
    target.mTvCompanyLogin = Utils.findRequiredViewAsType(source, R.id.tv_company_login, "field 'mTvCompanyLogin'", TextView.class);
    target.mTvAirlineLogin = Utils.findRequiredViewAsType(source, R.id.tv_airline_login, "field 'mTvAirlineLogin'", TextView.class);
    target.mTvNoNetwork = Utils.findRequiredViewAsType(source, R.id.tv_no_network, "field 'mTvNoNetwork'", TextView.class);
    // Bound as plain View with no cast, so any widget type at these two ids is accepted.
    target.mDividerCompany = Utils.findRequiredView(source, R.id.divider_company, "field 'mDividerCompany'");
    target.mDividerPortal = Utils.findRequiredView(source, R.id.divider_portal, "field 'mDividerPortal'");
    view = Utils.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'clickBack'");
    target.imgBack = Utils.castView(view, R.id.imgBack, "field 'imgBack'", ImageView.class);
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    target.swSlowConnectivity = Utils.findRequiredViewAsType(source, R.id.sw_slow_connectivity, "field 'swSlowConnectivity'", SwitchCompat.class);
    target.llBackground = Utils.findRequiredViewAsType(source, R.id.llBackground, "field 'llBackground'", LinearLayout.class);
    target.imgAirline = Utils.findRequiredViewAsType(source, R.id.img_airline, "field 'imgAirline'", ImageView.class);
    target.imgWifi = Utils.findRequiredViewAsType(source, R.id.img_wifi, "field 'imgWifi'", ImageView.class);
    target.imgLogin = Utils.findRequiredViewAsType(source, R.id.imgLogin, "field 'imgLogin'", ImageView.class);
    target.rlAirline = Utils.findRequiredViewAsType(source, R.id.rlAirline, "field 'rlAirline'", RelativeLayout.class);
    // The id rl_slow_connectivity backs the field rlNetwork, so search by id, not field name, when
    // changing the layout.
    view = Utils.findRequiredView(source, R.id.rl_slow_connectivity, "field 'rlNetwork' and method 'onSlowConnectivityLayoutClick'");
    target.rlNetwork = Utils.castView(view, R.id.rl_slow_connectivity, "field 'rlNetwork'", RelativeLayout.class);
    slowConnectivityClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSlowConnectivityLayoutClick();
      }
    });
    target.llLogin = Utils.findRequiredViewAsType(source, R.id.llLogin, "field 'llLogin'", LinearLayout.class);
    target.tvNetwork = Utils.findRequiredViewAsType(source, R.id.tv_slow_connectivity, "field 'tvNetwork'", TextView.class);
    target.tvShowRoster = Utils.findRequiredViewAsType(source, R.id.tv_show_my_current_roster, "field 'tvShowRoster'", TextView.class);
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.tvNote, "field 'tvNote'", TextView.class);
    // This view and the three below have click handlers but no activity field, so only this
    // binding references them. rl_airline is a different id from rlAirline, which is bound as a
    // field above.
    view = Utils.findRequiredView(source, R.id.rl_airline, "method 'clickAirline'");
    airlineClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAirline();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_login_company, "method 'clickCompanyLogin'");
    loginCompanyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCompanyLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_airline_login, "method 'clickAirlineLogin'");
    airlineLoginClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAirlineLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_show_roster, "method 'clickCurrentRoster'");
    showRosterClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCurrentRoster();
      }
    });
  }

  /**
   * Copies target to a local and nulls the field before any other work, so a repeated call throws
   * IllegalStateException instead of touching already-cleared state.
   */
  @Override
  public void unbind() {
    DirectLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every bound field so the activity no longer holds the view tree after unbinding.
    target.tvTitle = null;
    target.mTvAirline = null;
    target.mTvController = null;
    target.mTvCompanyLogin = null;
    target.mTvAirlineLogin = null;
    target.mTvNoNetwork = null;
    target.mDividerCompany = null;
    target.mDividerPortal = null;
    target.imgBack = null;
    target.swSlowConnectivity = null;
    target.llBackground = null;
    target.imgAirline = null;
    target.imgWifi = null;
    target.imgLogin = null;
    target.rlAirline = null;
    target.rlNetwork = null;
    target.llLogin = null;
    target.tvNetwork = null;
    target.tvShowRoster = null;
    target.tvNote = null;

    // Each anonymous listener captures target, so removing it drops the views' path back to the
    // activity before the click-view fields are cleared.
    controllerClickView.setOnClickListener(null);
    controllerClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
    slowConnectivityClickView.setOnClickListener(null);
    slowConnectivityClickView = null;
    airlineClickView.setOnClickListener(null);
    airlineClickView = null;
    loginCompanyClickView.setOnClickListener(null);
    loginCompanyClickView = null;
    airlineLoginClickView.setOnClickListener(null);
    airlineLoginClickView = null;
    showRosterClickView.setOnClickListener(null);
    showRosterClickView = null;
  }
}
