/*
 * Screen that hosts a FindPlaceFragment in the R.id.container view of the activity_support layout.
 * It passes on an optional ICAO code taken from the launching intent. ButterKnife binding runs
 * first in init, and the fragment is created and added afterwards. Permission results go to the
 * base class, while the granted and denied callbacks do nothing.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.permissions.EasyPermissions;
import aero.crewlounge.connect.mvp.base.BaseActivity;
import aero.crewlounge.connect.mvp.view.fragments.FindPlaceFragment;

import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;

import java.util.List;

public class FindPlaceActiviy extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    public static final String KEY_ICAO = "roster.findplaceactivity.key.ICAO";

    /**
     * Stays null when the intent has no KEY_ICAO extra, and is passed to the fragment that way.
     */
    private String icao;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_support;
    }

    @Override
    public Context getContext() {
        return FindPlaceActiviy.this;
    }

    @Override
    protected void init() {
        ButterKnife.bind(this);
        if (getIntent().hasExtra(KEY_ICAO)) {
            icao = getIntent().getStringExtra(KEY_ICAO);
        }

        Bundle args = new Bundle();


        // The activity passes itself into the factory along with the code.
        FindPlaceFragment findPlaceFragment = FindPlaceFragment.newInstance(this, icao);

        addFragment(findPlaceFragment, "", R.id.container, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Forwards the result to the base class; nothing else here reacts to permission outcomes.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }


    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
}
