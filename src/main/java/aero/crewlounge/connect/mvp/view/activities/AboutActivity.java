/*
 * Hosts AboutFragment inside the R.id.container view of the activity_support layout; init adds the
 * fragment with an empty tag and false as the last flag, and back handling is left to the
 * superclass.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseActivity;
import aero.crewlounge.connect.mvp.view.fragments.AboutFragment;

import android.content.Context;

public class AboutActivity extends BaseActivity {

    @Override
    protected void init() {
        addFragment(AboutFragment.newInstance(AboutActivity.this), "", R.id.container, false);
    }

    @Override
    public Context getContext() {
        return AboutActivity.this;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_support;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
