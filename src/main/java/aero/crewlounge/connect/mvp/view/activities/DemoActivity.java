/*
 * Shows the demo-mode screen by adding DemoModeFragment to the layout container as soon as init
 * runs. The activity keeps no state of its own and returns itself as context, so the fragment does
 * all the work.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseActivity;
import aero.crewlounge.connect.mvp.view.fragments.DemoModeFragment;

import android.content.Context;

/**
 * Demo-mode screen the download tasks return to when a demo download is cancelled or fails:
 * hosts DemoModeFragment in R.id.layout_container of activity_main, as MainLoginFragment does.
 * Back from the demo screen goes to MainLoginActivity (BaseFragment.finishFragment).
 */
public class DemoActivity extends BaseActivity {

    @Override
    public Context getContext() {
        return DemoActivity.this;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        addFragment(DemoModeFragment.newInstance(this), "", R.id.layout_container, false);
    }
}
