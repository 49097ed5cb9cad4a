package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.mvp.view.fragments.PickUpHomeFragment;
import aero.crewlounge.connect.mvp.view.fragments.PickUpLayoverFragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Two-page pager: page 0 is the home pick-up fragment, page 1 the layover fragment.
 */
public class PickUpViewPagerAdapter extends FragmentPagerAdapter {

    PickUpLayoverFragment layoverFragment;
    PickUpHomeFragment homeFragment;
    String mFlightSTD = "";
    String mCiTime = "";

    public PickUpViewPagerAdapter(FragmentManager fm, PickUpHomeFragment pickUpHomeFragment, PickUpLayoverFragment layoverFragment) {
        super(fm);
        this.homeFragment = pickUpHomeFragment;
        this.layoverFragment = layoverFragment;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return homeFragment;
            case 1:
                return layoverFragment;
            // Positions outside 0 and 1 fall back to the home fragment.
            default:
                return homeFragment;
        }
    }

    /**
     * Only getItem reads the new fragment, and FragmentPagerAdapter may keep an already created
     * page, so the swap may not show at once.
     */
    public void setLayoverFragment(PickUpLayoverFragment layoverFragmentDepart){
        layoverFragment = layoverFragmentDepart;
    }

    @Override
    public int getCount() {
        return 2;
    }

    /**
     * Only stores the two values; nothing in this adapter reads them.
     */
    public void setTime(String departureSTD, String CiTime){
        mFlightSTD = departureSTD;
        mCiTime = CiTime;
    }
}
