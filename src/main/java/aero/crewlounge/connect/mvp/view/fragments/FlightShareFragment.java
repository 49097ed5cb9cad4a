/*
 * Opens the list of the user's duties flown with one colleague, whose employee id comes in through
 * the fragment arguments. newInstance stores the id in the arguments. init picks the background
 * colour for the display mode, loads the matching events and hands them to the list adapter, which
 * handles the rows and their clicks. The back arrow finishes the hosting activity.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseFragment;
import aero.crewlounge.connect.mvp.db.EventsDataAccess;
import aero.crewlounge.connect.mvp.model.Event;
import aero.crewlounge.connect.mvp.view.adapters.FlightShareAdapter;
import aero.crewlounge.connect.util.Utils;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

/**
 * The user's duties whose crew list names a colleague (by employee id), oldest first; a row opens
 * the duty (FlightShareAdapter).
 */
public class FlightShareFragment extends BaseFragment {

    /**
     * Argument key for the colleague's employee id; it is written by newInstance and read back in
     * init.
     */
    private static final String KEY_CREW_ID = "flightsharefragment.KEY_CREW_ID";

    @BindView(R.id.list_event)
    RecyclerView mListView;
    @BindView(R.id.llBackground)
    LinearLayout llBackground;

    private Context mContext;

    /**
     * The context is kept only as an instance field, while the crew id goes into the arguments so
     * that it survives when the system re-creates the fragment.
     */
    public static FlightShareFragment newInstance(Context context, String crewId) {
        FlightShareFragment fragment = new FlightShareFragment();
        fragment.mContext = context;
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CREW_ID, crewId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_flight_share;
    }

    @Override
    protected void onCreateFragment(View container) {
    }

    @Override
    protected void init() {
        // A fragment re-created by the system did not pass through newInstance, so it takes its
        // activity as the context here.
        if (mContext == null) {
            mContext = getActivity();
        }
        // Display mode 1 gets the light-theme grey; every other value gets the dark background.
        if (Utils.getDisplayMode(mContext) == 1) {
            llBackground.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
        } else {
            llBackground.setBackgroundColor(getResources().getColor(R.color.dark_bg));
        }
        // The same query as the profile's flight-share row that opened this screen.
        String crewId = getArguments() != null ? getArguments().getString(KEY_CREW_ID) : null;
        // crewId is null when the fragment has no arguments, and it is passed on to the query
        // unchanged.
        List<Event> events = new EventsDataAccess(mContext).getShareFlight(crewId);
        mListView.setLayoutManager(new LinearLayoutManager(mContext));
        mListView.setAdapter(new FlightShareAdapter(mContext, events));
    }

    @OnClick(R.id.imgBack)
    void clickBack() {
        // Closes the whole hosting activity rather than popping only this fragment.
        finishActivity();
    }
}
