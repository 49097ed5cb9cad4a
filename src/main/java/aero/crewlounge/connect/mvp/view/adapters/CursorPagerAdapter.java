/*
 * Feeds a fragment pager with one detail page per Event in the list. getItem builds a new fragment
 * whose class depends on the event's duty type, and passes the event under the argument key
 * "EventInfo.key_event". getItemPosition returns POSITION_NONE, so after the list changes and
 * notifyDataSetChanged runs, every page is rebuilt from the current list.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.common.constants.DutyType;
import aero.crewlounge.connect.mvp.model.Event;
import aero.crewlounge.connect.mvp.view.fragments.DeadHeadFragment;
import aero.crewlounge.connect.mvp.view.fragments.FlightFragment;
import aero.crewlounge.connect.mvp.view.fragments.HotelFragment;
import aero.crewlounge.connect.mvp.view.fragments.SimulatorFragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class CursorPagerAdapter<F> extends FragmentStatePagerAdapter {
    /**
     * The constructor stores the caller's list itself, so later changes to it show up once the
     * adapter is notified.
     */
    private ArrayList<Event> eventList;

    public CursorPagerAdapter(FragmentManager mFragmentManager, ArrayList<Event> eventList) {
        super(mFragmentManager);
        this.eventList = eventList;
    }


    @Override
    public int getCount() {
        // A null list yields zero pages.
        return eventList == null ?  0 : eventList.size();
    }

    @Override
    public Fragment getItem(int position) {
        if (eventList == null)
            return null;

        Fragment fragment;
        // Every branch stores the event under the same key. Branches after the first replace this
        // bundle with a fresh one before using it.
        Bundle args = new Bundle();
        // Pick the detail fragment by the event's duty type
        switch (eventList.get(position).getDutyType()) {
            // Flight and FDP duties both open FlightFragment.
            case DutyType.FLIGHT:
            case DutyType.FDP:
                fragment = FlightFragment.newInstance();
                args.putSerializable("EventInfo.key_event", eventList.get(position));
                fragment.setArguments(args);
                break;
            // Simulator, other, all-day event and all-day-off duties share SimulatorFragment.
            case DutyType.SIMULATOR:
            case DutyType.OTHER:
            case DutyType.ALL_DAY_EVENT:
            case DutyType.ALL_DAY_OFF:
                fragment = SimulatorFragment.newInstance();
                args = new Bundle();
                args.putSerializable("EventInfo.key_event", eventList.get(position));
                fragment.setArguments(args);
                break;
            case DutyType.HOTEL:
                fragment = HotelFragment.newInstance();
                args = new Bundle();
                args.putSerializable("EventInfo.key_event", eventList.get(position));
                fragment.setArguments(args);
                break;
            case DutyType.DEADHEAD:
                fragment = DeadHeadFragment.newInstance();
                args = new Bundle();
                args.putSerializable("EventInfo.key_event", eventList.get(position));
                fragment.setArguments(args);
                break;
            // Any duty type not listed above falls back to FlightFragment.
            default:
                fragment = FlightFragment.newInstance();
                args = new Bundle();
                args.putSerializable("EventInfo.key_event", eventList.get(position));
                fragment.setArguments(args);
                break;
        }
        return fragment;
    }
    // Forces all pages to be recreated on notifyDataSetChanged
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
