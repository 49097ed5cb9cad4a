/*
 * Places a SettingMaintenanceFragment, given this activity, into R.id.container of the shared
 * activity_support layout when init runs; the fragment carries the screen's behaviour and this
 * class holds no state.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseActivity;
import aero.crewlounge.connect.mvp.view.fragments.SettingMaintenanceFragment;

import android.content.Context;

public class SettingMaintenanceActivity extends BaseActivity {

    @Override
    protected void init() {
        addFragment(SettingMaintenanceFragment.newInstance(SettingMaintenanceActivity.this), "", R.id.container, false);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_support;
    }

    @Override
    public Context getContext() {
        return null;
    }
}
