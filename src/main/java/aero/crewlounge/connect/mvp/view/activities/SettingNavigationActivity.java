/*
 * Hosts SettingNavigationFragment in the activity_support layout and keeps one string, read from
 * the launching intent under KEY_MOVE_SETTING, which getMyData hands back later. It also receives
 * the outcome of permission requests as an EasyPermissions callback: a denial closes the screen,
 * and a grant changes nothing here. The lifecycle and back-press overrides only defer to
 * BaseActivity.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.permissions.AfterPermissionGranted;
import aero.crewlounge.connect.common.permissions.EasyPermissions;
import aero.crewlounge.connect.mvp.base.BaseActivity;
import aero.crewlounge.connect.mvp.view.fragments.SettingNavigationFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.List;

public class SettingNavigationActivity extends BaseActivity  implements EasyPermissions.PermissionCallbacks{

    public static final String KEY_MOVE_SETTING = "roster.settingnavigationactivity.key.MOVE";

    private String check ;


    @Override
    protected void init() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The launching intent must carry extras, because a null bundle makes this call throw. A
        // missing key leaves check null.
        check = bundle.getString(KEY_MOVE_SETTING);
        addFragment(SettingNavigationFragment.newInstance(SettingNavigationActivity.this), "", R.id.container, false);
    }

    /**
     * Returns the value stored by init. It is null before init has run or when the extra was not
     * supplied.
     */
    public String getMyData(){
        return this.check;
    }
    @Override
    @AfterPermissionGranted(12)
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial under any request code closes the screen.
        finish();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_support;
    }

    @Override
    public Context getContext() {
        return SettingNavigationActivity.this;
    }
}
