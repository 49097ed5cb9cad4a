/*
 * Hosts the password change screen by placing ChangePasswordFragment into the layout_container of
 * the main layout during init.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseActivity;
import aero.crewlounge.connect.mvp.view.fragments.ChangePasswordFragment;
import aero.crewlounge.connect.util.widget.AlertDialog;

import android.content.Context;

public class ChangePassActivity extends BaseActivity {

    private AlertDialog alertDialog;

    @Override
    protected int getContentViewResId() {
        // activity_main is reused here because it supplies the layout_container that init fills.
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        // The fragment is created with this activity and added with an empty tag.
        addFragment(ChangePasswordFragment.newInstance(this), "", R.id.layout_container, false);
    }

    @Override
    public Context getContext() {
        return null;
    }
}
