/*
 * Backs a ViewPager of weeks, where each page is a WeekViewSevenBoxFragment built for one start
 * date string in mStartDates and the page count is that list's size. getPageTitle turns the start
 * date into a title spanning the week's month or months, or into the current date while a
 * ListViewFragment fills R.id.container. As a side effect it stores the month that getCurrentMonth
 * returns. Pages created by the pager are tracked by position until destroyed.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.constants.DateFormat;
import aero.crewlounge.connect.mvp.view.fragments.ListViewFragment;
import aero.crewlounge.connect.mvp.view.fragments.WeekViewSevenBoxFragment;

import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class WeekViewPagerAdapter extends FragmentPagerAdapter {
    public static final int OFFSET = 1000;

    private ArrayList<String> mStartDates;
    /**
     * Holds the fragments the pager has instantiated, keyed by position; entries are added in
     * instantiateItem and removed in destroyItem.
     */
    private SparseArray<WeekViewSevenBoxFragment> registeredFragmentSevenBox = new SparseArray<>();
    private int mWeekViewScreenPreference;
    WeekViewSevenBoxFragment.ChangeWeek changeWeek;
    private String currentMonth;
    private AppCompatActivity mActivity;

    public WeekViewPagerAdapter(AppCompatActivity acticvity, FragmentManager fm, ArrayList<String> aStartDates) {
        super(fm);
        this.mStartDates = aStartDates;
        mActivity = acticvity;
    }

    public void setChangeWeek(WeekViewSevenBoxFragment.ChangeWeek changeWeek) {
        this.changeWeek = changeWeek;
    }

    /**
     * Passes the title on to the registered listener and does nothing before setChangeWeek.
     */
    public void changeTitle(String week) {
        if (changeWeek != null) {
            changeWeek.changeWeek(week);
        }
    }

    public ArrayList<String> getStartDates() {
        // Returns the held list itself, so changes made through it change the pages once
        // notifyDataSetChanged runs.
        return mStartDates;
    }

    @Override
    public Fragment getItem(int position) {
        int pos = position;
        Bundle arg = new Bundle();
        // The key string must match the one WeekViewSevenBoxFragment reads its start date from.
        arg.putString("roster.listviewcontentfragment.key.START_DATE", mStartDates.get(pos));
        return WeekViewSevenBoxFragment.newInstance(arg);
    }

    public String getCurrentMonth(){
       // Holds the month from the last getPageTitle call, which need not be the page on screen,
       // and is null before any title was asked for.
       return currentMonth;
    }

    @Override
    public int getCount() {
        return (mStartDates.size());
    }

    public void setCount(int value) {
        // Only tells the pager to refresh; the count still comes from mStartDates, so that list
        // must hold the new dates before this is called.
        notifyDataSetChanged();
    }

    @Override
    public String getPageTitle(int position) {
        String month = null;
        try {
            // The start dates are UTC midnights: they are read and named in UTC, not in the device zone.
            SimpleDateFormat dayFormat = (SimpleDateFormat) DateFormat.DB_DATE_FORMAT.clone();
            dayFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            SimpleDateFormat titleFormat = (SimpleDateFormat) DateFormat.WEEK_VIEW_TITLE_FORMAT.clone();
            titleFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            cal.setTime(dayFormat.parse(mStartDates.get(position)));
             month = titleFormat.format(cal.getTime());
            currentMonth = DateFormat.MONTH_FORMAT.format(cal.getTime());
            // List view shows the current date; week view shows the week range.

            Fragment fragment = mActivity.getSupportFragmentManager().findFragmentById(R.id.container);
            if (fragment instanceof ListViewFragment){
                SimpleDateFormat sourceFormat = (SimpleDateFormat) DateFormat.LIST_VIEW_TITLE_FORMAT.clone();
                sourceFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                Calendar calUTC = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                month =  DateFormat.LIST_VIEW_TITLE_FORMAT.format(calUTC.getTime());
            }else{
                // Adds 6 days to reach the last day of the week. When that day falls in another
                // month the two titles are joined, so a week starting in month A and ending in
                // month B reads "A - B".
                cal.add(Calendar.DATE, 6);
                String tmpMonth = titleFormat.format(cal.getTime());
                if (!tmpMonth.equals(month))
                    month += " - " + tmpMonth;
            }
        } catch (ParseException e) {
            // If the start date does not parse, month is still null, so the title returned is null
            // and currentMonth keeps its old value.
            Log.e(getClass().getName(), "Parse Exception !", e);
        }
        return month;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The cast holds because getItem only returns WeekViewSevenBoxFragment.
        WeekViewSevenBoxFragment fragment = (WeekViewSevenBoxFragment) super.instantiateItem(container, position);
        registeredFragmentSevenBox.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        registeredFragmentSevenBox.remove(position);
        super.destroyItem(container, position, object);
    }


    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every notifyDataSetChanged treat all pages as changed, so the pager
        // rebuilds them.
        return POSITION_NONE;
    }
}
