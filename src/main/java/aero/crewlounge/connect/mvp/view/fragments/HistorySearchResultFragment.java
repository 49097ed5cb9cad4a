/*
 * Shows a list of history search results, one row per Event, in a ListView. newInstance stores the
 * events and a time zone both on the instance and in the arguments. init() restores them from the
 * arguments when the fields are null, then turns each event into a HistorySubData with a formatted
 * date and hands the list to HistoryResultAdapter. onResume reapplies the label and background
 * colours for the current display mode.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.constants.DutyType;
import aero.crewlounge.connect.mvp.base.BaseFragment;
import aero.crewlounge.connect.mvp.model.Event;
import aero.crewlounge.connect.mvp.model.HistorySubData;
import aero.crewlounge.connect.mvp.view.adapters.HistoryResultAdapter;
import aero.crewlounge.connect.util.Utils;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class HistorySearchResultFragment extends BaseFragment {
    /**
     * These are the raw results to display. They are null after the system recreates the fragment,
     * until init() reads them back from the arguments.
     */
    private ArrayList<Event> listSearchEvent;
    private Context mContext;
    private TimeZone mTimezone;
    /**
     * Holds the rows built from listSearchEvent. The adapter receives this same list, so it shows
     * exactly what init() appended.
     */
    private ArrayList<HistorySubData> listSubData = new ArrayList<>();
    private HistoryResultAdapter historySubAdapter;
    @BindView(R.id.lv_history_result) ListView lvResult;
    @BindView(R.id.tvLabel) TextView tvLabel;
    @BindView(R.id.llBackground) LinearLayout llBackground;

    // Creates the fragment showing the given search results in the given time zone. Both are kept
    // in the arguments too, for when the system recreates the fragment.
    public static HistorySearchResultFragment newInstance(Context context, ArrayList<Event> listEvent, TimeZone mTimezone){
        Bundle args = new Bundle();
        args.putSerializable("events", listEvent);
        args.putSerializable("timezone", mTimezone);
        HistorySearchResultFragment fragment = new HistorySearchResultFragment();
        fragment.setArguments(args);
        fragment.listSearchEvent = listEvent;
        fragment.mContext = context;
        fragment.mTimezone = mTimezone;
        return fragment;
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_history_search_result;
    }

    @Override
    protected void onCreateFragment(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        updateDisplay();
    }

    /**
     * Display mode 1 selects the first palette; any other value falls through to the second.
     * Reading mContext here relies on it already being set, either by newInstance or by init().
     */
    private void updateDisplay(){
        if(Utils.getDisplayMode(mContext) == 1){
            tvLabel.setBackgroundColor(ContextCompat.getColor(mContext, R.color.mcc_grey_medium_light_theme));
            tvLabel.setTextColor(ContextCompat.getColor(mContext,R.color.primary));
            llBackground.setBackgroundColor(ContextCompat.getColor(mContext,R.color.white));
        }else{
            tvLabel.setBackgroundColor(ContextCompat.getColor(mContext, R.color.mcc_grey_medium_dark_theme));
            llBackground.setBackgroundColor(ContextCompat.getColor(mContext,R.color.dark_bg));
            tvLabel.setTextColor(ContextCompat.getColor(mContext, R.color.mcc_grey_light_light_theme));
        }

    }

    @Override
    protected void init() {
        // Recreated by the system, the fragment takes the context from the activity and the
        // results and zone from the arguments.
        if (mContext == null) mContext = getActivity();
        if (listSearchEvent == null) {
            listSearchEvent = (ArrayList<Event>) getArguments().getSerializable("events");
            mTimezone = (TimeZone) getArguments().getSerializable("timezone");
        }
        // Dates are shown in the time zone passed in, not the device's.
        Calendar mCalendar = Calendar.getInstance(mTimezone);
        // The pattern gives a two-digit day, a short month name and a four-digit year. Setting the
        // zone is what makes the printed date match the chosen zone: for example, a start of 0
        // seconds prints "01 Jan 1970" in UTC but "31 Dec 1969" in a zone five hours behind UTC.
        SimpleDateFormat sdfEvent = new SimpleDateFormat("dd MMM yyyy");
        sdfEvent.setTimeZone(mTimezone);
        for(Event event: listSearchEvent){
                HistorySubData itemSub = new HistorySubData();
            // The start value is treated as seconds and scaled to milliseconds. The long literal
            // keeps the product in long arithmetic, because 1,700,000,000 × 1000 would exceed the
            // int range.
            mCalendar.setTimeInMillis(event.getStartUTC() * 1000L);
                itemSub.setDeparture(event.getDeparture());
                itemSub.setType(event.getDutyType());
                // Duty types 5 and 2 show the description as title and the date below it
                if(event.getDutyType() == DutyType.ALL_DAY_OFF || event.getDutyType() == DutyType.SIMULATOR){
                    itemSub.setTitle(event.getEventDescription());
                    itemSub.setSubTitle(sdfEvent.format(mCalendar.getTime()));
                }else{
                    itemSub.setTitle(sdfEvent.format(mCalendar.getTime()));
                    itemSub.setSubTitle(event.getEventDescription());
                }
                listSubData.add(itemSub);
        }
        // The adapter is created only after all the rows have been appended, so the list is
        // complete when the ListView first draws it.
        historySubAdapter = new HistoryResultAdapter(mContext,listSubData);
        lvResult.setAdapter(historySubAdapter);
        historySubAdapter.notifyDataSetChanged();
    }

    /**
     * The back icon calls the base fragment's back handling through ButterKnife's click binding.
     */
    @OnClick(R.id.imgBack)
    void backClick(){
        onKeyBackPress();
    }
}
