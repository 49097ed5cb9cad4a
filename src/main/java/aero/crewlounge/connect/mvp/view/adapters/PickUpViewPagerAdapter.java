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
    int layoverSwaps = 0;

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
     * Swaps the layover page: the pager drops the page it made from the old fragment and shows the
     * new one.
     */
    public void setLayoverFragment(PickUpLayoverFragment layoverFragmentDepart){
        layoverFragment = layoverFragmentDepart;
        layoverSwaps++;
        notifyDataSetChanged();
    }

    /**
     * A page whose fragment has been swapped is made again.
     */
    @Override
    public int getItemPosition(Object object) {
        return object == homeFragment || object == layoverFragment ? POSITION_UNCHANGED : POSITION_NONE;
    }

    /**
     * The layover page's id changes with each swap, so FragmentPagerAdapter does not reattach the
     * old fragment it keeps under the page's id.
     */
    @Override
    public long getItemId(int position) {
        return position == 1 ? 1 + 2L * layoverSwaps : position;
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
