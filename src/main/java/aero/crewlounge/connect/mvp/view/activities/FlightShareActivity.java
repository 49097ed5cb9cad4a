/*
 * Hosts FlightShareFragment in the layout container and hands it the crew id from the intent extra
 * unchanged; a missing extra reaches the fragment as null. The activity keeps no state and returns
 * itself as context.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseActivity;
import aero.crewlounge.connect.mvp.view.fragments.FlightShareFragment;

import android.content.Context;

/**
 * The duties shared with one crew member (KEY_CREW_ID, the employee id from the profile), shown by
 * FlightShareFragment.
 */
public class FlightShareActivity extends BaseActivity {

    /**
     * Callers put the employee id string under this key.
     */
    public static final String KEY_CREW_ID = "flightshareactivity.KEY_CREW_ID";

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        addFragment(FlightShareFragment.newInstance(this, getIntent().getStringExtra(KEY_CREW_ID)), "", R.id.layout_container, false);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
