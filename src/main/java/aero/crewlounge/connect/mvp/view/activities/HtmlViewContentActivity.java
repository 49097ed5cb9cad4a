/*
 * Shows the HTML content named by the file name extra in a fragment placed in the layout's
 * container, passing the name and a toolbar flag in the fragment's arguments.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseActivity;
import aero.crewlounge.connect.mvp.view.fragments.HtmlViewContentFragment;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

/**
 * Activity for display roster html content
 *
 */
public class HtmlViewContentActivity extends BaseActivity {

    /**
     * Intent extra key under which callers put the file name to show.
     */
    public static final String KEY_FILE_NAME = "key.FILE_NAME";

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_support;
    }

    @Override
    protected void init() {
        // The screen follows the device sensor, so it can turn to either orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        Bundle bundle = new Bundle();
        // The file name goes to the fragment under its own key; a missing extra passes null.
        bundle.putString("roster.listviewcontentfragment.key.HTML",
                getIntent().getStringExtra(KEY_FILE_NAME));
        // Asks the fragment to show its toolbar.
        bundle.putBoolean("roster.listviewcontentfragment.key.HTML.TOOLBAR", true);
        // Placed in the container without adding it to the back stack.
        addFragment(HtmlViewContentFragment.newInstance(bundle), "", R.id.container, false);
    }

    @Override
    public Context getContext() {
        return null;
    }
}
