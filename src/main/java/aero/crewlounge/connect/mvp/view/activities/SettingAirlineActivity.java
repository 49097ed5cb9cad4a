/*
 * Hosts SettingAirlineFragment in R.id.layout_container of the activity_main layout, built once in
 * init. The fragment is told whether the launching intent carried any extras.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseActivity;
import aero.crewlounge.connect.mvp.view.fragments.SettingAirlineFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class SettingAirlineActivity extends BaseActivity {

    public static String IS_UPDATE_INTERFACE = ".settingAirline.isUpdateInterface";

    @Override
    protected void init() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Any extras make the flag true, not only one particular key. A launch with no extras
        // passes false.
        addFragment(SettingAirlineFragment.newInstance(SettingAirlineActivity.this, bundle != null), "", R.id.layout_container, false);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_main;
    }

    @Override
    public Context getContext() {
        return null;
    }
}
