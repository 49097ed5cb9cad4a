/*
 * Keeps a local table of flight swaps in step with the server and shows the rows for the user's
 * home base. On every resume the stored rows are shown at once, and then a sync asks for the
 * changes since the server time saved from the previous sync. That sync writes the changes into
 * the table and redraws the list. A delete from the adapter goes to the server first; the local
 * row is removed only after a successful answer, and the list is redrawn either way. The add
 * button lists the roster's flights in a dialog; the pick, or an empty form when there are none,
 * replaces this screen with FlightSwapAddFragment.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseFragment;
import aero.crewlounge.connect.mvp.db.EventsDataAccess;
import aero.crewlounge.connect.mvp.db.FlightSwapDataAccess;
import aero.crewlounge.connect.mvp.model.Event;
import aero.crewlounge.connect.mvp.model.FlightSwapModel;
import aero.crewlounge.connect.mvp.model.service.APIManager2;
import aero.crewlounge.connect.mvp.model.service.MccNetWorkingService2;
import aero.crewlounge.connect.mvp.view.adapters.FlightSwapAdapter;
import aero.crewlounge.connect.mvp.view.adapters.FlightSwapDialogDetailAdapter;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.widget.AlertDialog;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The flight swaps of the user's home base from now on, kept in FlightSwapDataAccess and synced
 * from the cloud each time the screen shows (GET /connect/flight/swap/sync from the time of the
 * last sync): colleagues' swaps with their contact button, the user's own with delete. "Offer a
 * flight" lists the coming flights of the roster; the chosen one opens the swap form with its
 * route and times (an empty form when there is none).
 */
public class FlightSwapFragment extends BaseFragment implements FlightSwapAdapter.FlightSwapDelOnClickListener {
    /**
     * Holds the "time" value the server sent with the last successful sync. It starts at "0", so
     * the first sync asks for every swap.
     */
    private static final String PREF_LAST_SYNC = "pref_flight_swap_last_sync";

    private Context mContext;
    /**
     * The local swap table; both the list and the sync read and write it.
     */
    private FlightSwapDataAccess mSwaps;
    /**
     * Created empty in init and filled by every showList call.
     */
    private FlightSwapAdapter mAdapter;

    public static FlightSwapFragment newInstance(Context context) {
        FlightSwapFragment f = new FlightSwapFragment();
        f.mContext = context;
        return f;
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_flight_swap;
    }

    @Override
    protected void onCreateFragment(View v) {
        // Back pops this fragment only, unlike the screens that finish their activity.
        v.findViewById(R.id.imgBack).setOnClickListener(view -> finishFragment());
        v.findViewById(R.id.tvAdd).setOnClickListener(view -> chooseFlight());
    }

    @Override
    protected void init() {
        if (mContext == null) {
            mContext = getActivity();
        }
        mSwaps = new FlightSwapDataAccess(mContext);
        // This fragment is the adapter's delete listener, so onDelClick gets the id of the row
        // whose button was pressed.
        mAdapter = new FlightSwapAdapter(mContext, new ArrayList<>(), this);
        RecyclerView recycler = mViewContainer.findViewById(R.id.recycler_swap);
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        recycler.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored rows show straight away, even offline; the sync that follows redraws the list
        // only if it gets an answer.
        showList();
        sync();
    }

    private void showList() {
        // The home base comes from preferences, with a fixed default when none is stored.
        String base = StorageUtils.getStringFromSharedPref(mContext, "pref_home_base_airfield", "BRU");
        // The filter time is passed in seconds (milliseconds / 1000), so swaps that are already
        // past are not listed.
        mAdapter.setList(mSwaps.getListSwapFollowHomeBase(base, System.currentTimeMillis() / 1000));
    }

    private MccNetWorkingService2 service() {
        // Each call builds a client carrying the session token that is stored at that moment.
        return APIManager2.createService(MccNetWorkingService2.class, StorageUtils.getStringFromSharedPref(mContext, "pref_asset_token"), "");
    }

    /** New swaps are added, changed and deleted ones (del 1) updated; offline the stored list stays. */
    private void sync() {
        service().getFlightSwap(StorageUtils.getStringFromSharedPref(mContext, PREF_LAST_SYNC, "0")).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // The answer can arrive after the fragment has left its activity; in that case
                // neither the table nor the view is touched.
                if (!response.isSuccessful() || !isAdded()) {
                    return;
                }
                JsonObject body = response.body().getAsJsonObject();
                ArrayList<FlightSwapModel> swaps = new ArrayList<>();
                // Each object in the "data" array becomes one model; an empty array changes
                // nothing except the saved sync time.
                for (JsonElement item : body.getAsJsonArray("data")) {
                    swaps.add(new FlightSwapModel(item.getAsJsonObject()));
                }
                // a known id is left as it is by the insert and changed by the update
                mSwaps.addListFlightSwap(swaps);
                for (FlightSwapModel swap : swaps) {
                    mSwaps.updateFlightSwap(swap);
                }
                // The server's own time is saved only after the rows are stored, so the next sync
                // asks for changes from this point on.
                StorageUtils.writeStringToSharedPref(mContext, PREF_LAST_SYNC, body.get("time").getAsString());
                showList();
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
            }
        });
    }

    /** The cloud deletes the user's swap first; a refused delete leaves the row (and its button) as it was. */
    @Override
    public void onDelClick(int id) {
        service().delFlightSwap(id).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful()) {
                    // The table is keyed by id as a string, so the numeric id is converted first.
                    mSwaps.delSwapFollowId(String.valueOf(id));
                }
                // Redrawing after a refused or failed delete puts the row back into its normal
                // state.
                if (isAdded()) {
                    showList();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                if (isAdded()) {
                    showList();
                }
            }
        });
    }

    private void chooseFlight() {
        List<Event> flights = new EventsDataAccess(mContext).getAllFlightEvent();
        // Without any roster flights there is nothing to pick, so the form opens blank with times
        // of 0.
        if (flights.isEmpty()) {
            openForm("", 0, 0);
            return;
        }
        RecyclerView recycler = new RecyclerView(mContext);
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        FlightSwapDialogDetailAdapter adapter = new FlightSwapDialogDetailAdapter(mContext, flights);
        recycler.setAdapter(adapter);
        // The positive button carries the cancel label and has no handler, so it only closes the
        // dialog.
        android.app.AlertDialog dialog = new AlertDialog(mContext).createDialog("Choose the flight to swap", null)
                .setView(recycler).setPositiveButton(R.string.cancel, null).show();
        // The listener is set after show() because it needs the dialog in order to close it.
        adapter.setItemSeletListener(event -> {
            dialog.dismiss();
            // The route is built as departure, a dash, then destination, and goes to the form
            // together with the flight's UTC start and end.
            openForm(event.getDeparture() + "-" + event.getDestination(), event.getStartUTC(), event.getEndUTC());
        });
    }

    private void openForm(String route, long start, long end) {
        // The form replaces this fragment in the shared container; coming back resumes this
        // screen, which shows and syncs again.
        replaceFragment(R.id.layout_container, FlightSwapAddFragment.newInstance(mContext, route, start, end), ANIMATION_RIGHT_IN_LEFT_OUT);
    }
}
