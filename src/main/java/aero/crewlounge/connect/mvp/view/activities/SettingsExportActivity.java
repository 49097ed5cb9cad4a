/*
 * Places a new ExportSettingFragment into R.id.container of the shared activity_support layout.
 * Unlike the other setting screens, the fragment is built directly, with no reference to this
 * activity.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseActivity;
import aero.crewlounge.connect.mvp.view.fragments.ExportSettingFragment;

import android.content.Context;

public class SettingsExportActivity extends BaseActivity {

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_support;
    }

    @Override
    protected void init() {
        addFragment(new ExportSettingFragment(), "", R.id.container, false);
    }

    @Override
    public Context getContext() {
        return null;
    }
}
