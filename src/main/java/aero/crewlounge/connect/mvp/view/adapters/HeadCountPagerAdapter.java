/*
 * Backs a pager with exactly four pages. Each page is a fresh HeadCountFragment whose arguments
 * carry its index, 0 to 3, under "HeadCount.key_tab". The fragment can read that key to know which
 * tab it shows.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.mvp.view.fragments.HeadCountFragment;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class HeadCountPagerAdapter extends FragmentStatePagerAdapter {
    private Context mContext;

    public HeadCountPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new HeadCountFragment();
        Bundle args = new Bundle();
        // The fragment must read this exact key to find its tab.
        args.putInt("HeadCount.key_tab", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        // getItem accepts any index, so this count alone fixes how many tabs exist.
        return 4;
    }
}
