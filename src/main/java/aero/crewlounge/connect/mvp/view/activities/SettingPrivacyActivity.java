/*
 * Records how the privacy screen was entered, then shows SettingPrivacyFragment in the
 * activity_support layout. init copies the KEY_MOVE_SETTING extra into shared preferences before
 * adding the fragment, so the preferences are already written when the fragment is created.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseActivity;
import aero.crewlounge.connect.mvp.view.fragments.SettingPrivacyFragment;
import aero.crewlounge.connect.util.StorageUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class SettingPrivacyActivity extends BaseActivity {

    public static final String KEY_MOVE_SETTING = "settingprivacyactivity.key.MOVE";

    private String check ;


    @Override
    protected void init() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The intent must carry extras, because a null bundle throws here. An absent key yields
        // null, and that null is what gets stored.
        check = bundle.getString(KEY_MOVE_SETTING);
        // This flag is reset to false on each entry, before the start value is written.
        StorageUtils.writeBooleanToSharedPref(SettingPrivacyActivity.this, "pref_privacy_", false);
        StorageUtils.writeStringToSharedPref(SettingPrivacyActivity.this, "pref_privacy_start", check);
        addFragment(SettingPrivacyFragment.newInstance(SettingPrivacyActivity.this), "", R.id.container, false);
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
