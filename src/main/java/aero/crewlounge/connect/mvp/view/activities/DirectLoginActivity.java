/*
 * Lets the user reopen the chosen airline's web pages using the stored settings. On every resume
 * it reloads the airline from shared preferences and shows or hides the three login rows from the
 * airline's view flags and the network state. It also recolours the icons for the display mode. A
 * tapped row checks the airline and the network again, then writes the chosen mode and airline
 * into JsAirlineCommonSupport's static fields right before starting the preview. The
 * slow-connectivity switch is saved to shared preferences on every change.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.JsAirlineCommonSupport;
import aero.crewlounge.connect.mvp.base.BaseActivity;
import aero.crewlounge.connect.mvp.model.AirlineCompany;
import aero.crewlounge.connect.util.NetworkUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

/**
 * Direct login: opens the chosen airline's crew portal, its company portal (extranet) or the
 * current roster page in the in-app browser (DirectLoginPreviewActivity), with the stored portal
 * login. Which entries show depends on the airline interface's view options.
 * <p>
 * The fields are bound by the checked-in DirectLoginActivity_ViewBinding.
 */
public class DirectLoginActivity extends BaseActivity {

    TextView tvTitle;
    TextView mTvAirline;
    TextView mTvController;
    TextView mTvCompanyLogin;
    TextView mTvAirlineLogin;
    TextView mTvNoNetwork;
    View mDividerCompany;
    View mDividerPortal;
    ImageView imgBack;
    SwitchCompat swSlowConnectivity;
    LinearLayout llBackground;
    ImageView imgAirline;
    ImageView imgWifi;
    ImageView imgLogin;
    RelativeLayout rlAirline;
    RelativeLayout rlNetwork;
    LinearLayout llLogin;
    TextView tvNetwork;
    TextView tvShowRoster;
    TextView tvNote;

    /**
     * Reassigned on every resume by bindAirline; it is null only before the first resume, which
     * openPortal checks.
     */
    private AirlineCompany mAirline;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_direct_login;
    }

    @Override
    protected void init() {
        tvTitle.setText(R.string.direct_login_header);
        mTvCompanyLogin.setText(R.string.settings_direct_login_company_portal);
        mTvAirlineLogin.setText(R.string.settings_direct_login_crew_portal);
        tvShowRoster.setText(R.string.settings_direct_login_current_roster);
        tvNetwork.setText(R.string.settings_direct_login_slow_connectivity);
        // The saved state is restored before the listener is attached, so restoring it does not
        // write the value back.
        swSlowConnectivity.setChecked(StorageUtils.getBooleanFromSharedPref(this, "slow_connectivity", false));
        swSlowConnectivity.setOnCheckedChangeListener((buttonView, isChecked) ->
                StorageUtils.writeBooleanToSharedPref(this, "slow_connectivity", isChecked));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The airline may have been changed on the settings screen in between.
        bindAirline();
        updateDisplay();
        Utils.logFireBaseAnalytic(this, "direct_login_screen");
    }

    @Override
    public Context getContext() {
        return this;
    }

    private void bindAirline() {
        mAirline = StorageUtils.bindAirlineCompany(this, mTvAirline, mTvController);
        // An empty controller name means no airline has been chosen yet.
        boolean hasAirline = !TextUtils.isEmpty(mAirline.getController());
        boolean network = NetworkUtils.isHavingNetwork(this);
        // The no-network notice is set whether or not an airline is chosen.
        mTvNoNetwork.setVisibility(network ? View.GONE : View.VISIBLE);
        if (!hasAirline) {
            tvNote.setText(R.string.choose_company);
            tvNote.setVisibility(View.VISIBLE);
            // Without an airline the whole login block is hidden and the per-row flags are never
            // read.
            llLogin.setVisibility(View.GONE);
            return;
        }
        tvNote.setVisibility(View.GONE);
        // Offline, the block is hidden, but the rows below still get their visibility, so they are
        // already correct when the block is shown again on a later resume.
        llLogin.setVisibility(network ? View.VISIBLE : View.GONE);
        // A row shows only when its flag is exactly "1"; null or any other value hides the row
        // together with its label and divider.
        setRowVisible(R.id.rl_login_company, "1".equals(mAirline.getViewExtranet()), mTvCompanyLogin, mDividerCompany);
        setRowVisible(R.id.rl_airline_login, "1".equals(mAirline.getViewPortal()), mTvAirlineLogin, mDividerPortal);
        setRowVisible(R.id.rl_show_roster, "1".equals(mAirline.getViewRoster()), tvShowRoster);
    }

    /**
     * A row id that the layout does not contain is skipped; the listed views always get the same
     * visibility as the row.
     */
    private void setRowVisible(int rowId, boolean visible, View... views) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        View row = findViewById(rowId);
        if (row != null) {
            row.setVisibility(visibility);
        }
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }

    private void updateDisplay() {
        int color;
        // Mode 1 uses the grey background and the primary icon tint; every other mode uses the
        // dark background and a light grey tint.
        if (Utils.getDisplayMode(this) == 1) {
            llBackground.setBackgroundColor(ContextCompat.getColor(this, R.color.mcc_grey_medium_light_theme));
            color = ContextCompat.getColor(this, R.color.primary);
        } else {
            llBackground.setBackgroundColor(ContextCompat.getColor(this, R.color.dark_bg));
            color = ContextCompat.getColor(this, R.color.mcc_grey_light_light_theme);
        }
        imgAirline.setColorFilter(color);
        imgWifi.setColorFilter(color);
        imgLogin.setColorFilter(color);
    }

    void clickBack() {
        finish();
    }

    /**
     * The airline and controller labels both open the airline settings, and the new choice is
     * picked up by bindAirline on the next onResume.
     */
    void clickAirline() {
        startActivity(new Intent(this, SettingAirlineActivity.class));
    }

    void clickController() {
        startActivity(new Intent(this, SettingAirlineActivity.class));
    }

    void onSlowConnectivityLayoutClick() {
        // Toggling the switch fires its change listener, so tapping the row also saves the
        // setting.
        swSlowConnectivity.setChecked(!swSlowConnectivity.isChecked());
    }

    void clickCompanyLogin() {
        openPortal(true, false);
    }

    void clickAirlineLogin() {
        openPortal(false, false);
    }

    void clickCurrentRoster() {
        openPortal(false, true);
    }

    /**
     * The download controllers run in direct-login mode: they log in and leave the page in the
     * browser instead of converting the roster.
     */
    private void openPortal(boolean companyPortal, boolean currentRoster) {
        // Checked again at tap time because the network may have dropped since the last resume.
        if (mAirline == null || TextUtils.isEmpty(mAirline.getController())) {
            Toast.makeText(this, R.string.choose_company, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!NetworkUtils.isHavingNetwork(this)) {
            Toast.makeText(this, R.string.dialog_no_internet_content, Toast.LENGTH_SHORT).show();
            return;
        }
        // Every flag is written on each call, and isCancel is reset to false, so nothing from an
        // earlier portal visit carries over.
        JsAirlineCommonSupport.isDirectLogin = true;
        JsAirlineCommonSupport.isDirectLoginCompanyPortal = companyPortal;
        JsAirlineCommonSupport.isDirectLoginRoster = currentRoster;
        JsAirlineCommonSupport.isCancel = false;
        JsAirlineCommonSupport.airlineID = mAirline.getId();
        JsAirlineCommonSupport.airlineName = mAirline.getName();
        JsAirlineCommonSupport.controllerID = mAirline.getControllerID();
        JsAirlineCommonSupport.controllerName = mAirline.getController();
        // The preview is started without extras; the airline and mode reach it only through the
        // static fields set above.
        startActivity(new Intent(this, DirectLoginPreviewActivity.class));
    }
}
