/*
 * Supplies one roster-compare page per shared user and builds each fragment on demand, with that
 * user's id and full name as its arguments. The user list is held by reference, and a null list
 * counts as zero pages.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.mvp.model.UserShare;
import aero.crewlounge.connect.mvp.view.fragments.RosterShareCompareFragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class RosterShareCursorPagerAdapter<F extends Fragment> extends FragmentStatePagerAdapter {
    private ArrayList<UserShare> userList;

    public RosterShareCursorPagerAdapter(FragmentManager fm, ArrayList<UserShare> cursor) {
        super(fm);
        this.userList = cursor;
    }

    @Override
    public int getCount() {
        if (userList == null)
            return 0;
        return userList.size();
    }

    @Override
    public Fragment getItem(int position) {
        if (userList == null)
            return null;

        Bundle args = new Bundle();
        F fragmentBase = (F) RosterShareCompareFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putInt("rostersharecomparefragment.KEY_ID", userList.get(position).getUserId());
        // The name argument is the first and last name joined by one space, e.g. first "X" and
        // last "Y" give "X Y"; string concatenation turns a null part into the text "null".
        bundle.putString("rostersharecomparefragment.KEY_NAME", userList.get(position).getFirstName() + " " + userList.get(position).getLastName());
        fragmentBase.setArguments(bundle);
        return fragmentBase;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the pager rebuild all its fragments after
        // notifyDataSetChanged, so the pages pick up a changed user list.
        return POSITION_NONE;
    }

}
