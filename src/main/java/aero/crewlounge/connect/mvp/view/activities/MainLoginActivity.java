/*
 * Opens the signed-out start flow by placing MainLoginFragment in the shared activity_main
 * container.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseActivity;
import aero.crewlounge.connect.mvp.view.fragments.MainLoginFragment;

import android.content.Context;

/**
 * Start screen for a user without a session: hosts MainLoginFragment, which swaps in the login,
 * registration and demo screens.
 */
public class MainLoginActivity extends BaseActivity {
    @Override
    public Context getContext() {
        return MainLoginActivity.this;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        // This is the only screen in the container; the fragment does its own switching between
        // login screens.
        addFragment(MainLoginFragment.newInstance(this), "", R.id.layout_container, false);
    }
}
