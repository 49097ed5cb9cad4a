/*
 * Places a SettingOtherFragment, given this activity, into R.id.container of the shared
 * activity_support layout when init runs; this class itself keeps no state and defers all
 * behaviour to the fragment.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseActivity;
import aero.crewlounge.connect.mvp.view.fragments.SettingOtherFragment;

import android.content.Context;

public class SettingOtherActivity extends BaseActivity {

    @Override
    protected void init() {
        addFragment(SettingOtherFragment.newInstance(SettingOtherActivity.this), "", R.id.container, false);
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
