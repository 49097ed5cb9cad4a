package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseActivity;
import aero.crewlounge.connect.util.StorageUtils;

import android.content.Context;
import android.content.Intent;

import butterknife.OnClick;

/**
 * Shown on first launch: tells what the app collects and stores. Accepting is remembered in
 * pref_start_privacy_disclosure and hands back to the splash screen, which routes on; declining
 * leaves the app.
 */
public class PrivacyDisclosureActivity extends BaseActivity {
    @Override
    public Context getContext() {
        return PrivacyDisclosureActivity.this;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_privacy_disclosure;
    }

    @Override
    protected void init() {
    }

    @OnClick(R.id.btnAccept)
    void clickAccept() {
        StorageUtils.writeBooleanToSharedPref(this, "pref_start_privacy_disclosure", true);
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }

    @OnClick(R.id.btnDecline)
    void clickDecline() {
        finish();
    }
}
