/*
 * Shows a month calendar whose day cells come from MonthViewCellAdapter, built from the current
 * calendar data and extra data. The activity and fragment given to the two-argument constructor
 * are passed to every adapter it creates.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.mvp.view.activities.RosterPageActivity;
import aero.crewlounge.connect.mvp.view.adapters.MonthViewCellAdapter;
import aero.crewlounge.connect.util.widget.caldroid.CaldroidFragment;
import aero.crewlounge.connect.util.widget.caldroid.CaldroidGridAdapter;

import androidx.fragment.app.Fragment;

public class MonthViewContentFragment extends CaldroidFragment {

	private RosterPageActivity mActivity;
	private Fragment mFragment;

	/**
	 * This no-argument form leaves mActivity and mFragment null, so each adapter is then given
	 * null for both.
	 */
	public MonthViewContentFragment() {
	
	}
	
	public MonthViewContentFragment(RosterPageActivity mActivity, Fragment mFragment) {
		this.mActivity = mActivity;
		this.mFragment = mFragment;
	}

	@Override
	public CaldroidGridAdapter getNewDatesGridAdapter(int month, int year) {
		// A new adapter is built for each requested month and year, and it reads getCaldroidData
		// at the time it is built.
		return new MonthViewCellAdapter(getActivity(), month, year,
				getCaldroidData(), extraData, mFragment, mActivity);
	}
}
