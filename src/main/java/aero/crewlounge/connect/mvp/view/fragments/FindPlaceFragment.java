/*
 * Shows the restaurants and other places stored for one airfield, split into two lists, and lets
 * the user switch airfield, open a place or submit a new one. The starting airfield comes from the
 * icao argument, a hotel or flight duty in the local roster, the next-duty or home-base
 * preference, or, offline only, LHR. Online, the place types and places are downloaded to the
 * "FindPlaceType" and "FindPlace" files and then read back. Offline, the screen reads whatever
 * those files already hold. icaoPick records which airfield is shown, so resume, submit and detail
 * edits can reload or rewrite that airfield's places.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.constants.DutyType;
import aero.crewlounge.connect.mvp.base.BaseFragment;
import aero.crewlounge.connect.mvp.db.AirfieldDataAccess;
import aero.crewlounge.connect.mvp.db.EventsDataAccess;
import aero.crewlounge.connect.mvp.db.FileFindPlaceDataAccess;
import aero.crewlounge.connect.mvp.db.FilePlaceTypeDataAccess;
import aero.crewlounge.connect.mvp.model.Airfield;
import aero.crewlounge.connect.mvp.model.Event;
import aero.crewlounge.connect.mvp.model.FindPlaceModel;
import aero.crewlounge.connect.mvp.model.service.APIManager;
import aero.crewlounge.connect.mvp.model.service.MccNetWorkingService;
import aero.crewlounge.connect.mvp.view.activities.FindPlaceActiviy;
import aero.crewlounge.connect.mvp.view.activities.LoginActivity;
import aero.crewlounge.connect.mvp.view.adapters.FindPlaceAdapter;
import aero.crewlounge.connect.task.PrintEmail.GetNewTokenTask;
import aero.crewlounge.connect.util.NetworkUtils;
import aero.crewlounge.connect.util.ScreenUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.widget.AlertDialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FindPlaceFragment extends BaseFragment implements FindPlaceAdapter.OnPlaceSelectListener{
    @BindView(R.id.ic_food)
    ImageView imgFood;
    @BindView(R.id.ic_address)
    ImageView imgAddress;
    @BindView(R.id.rl_food)
    RelativeLayout rlFood;
    @BindView(R.id.rl_address)
    RelativeLayout rlAddress;
    @BindView(R.id.recycler_food)
    RecyclerView recyclerFood;
    @BindView(R.id.recycler_address)
    RecyclerView recyclerAddress;
    @BindView(R.id.tvIcao)
    TextView tvIcao;
    @BindView(R.id.tvIcaoDes)
    TextView tvIcaoDes;
    @BindView(R.id.llSubmitDetail)
    LinearLayout llSubmitDetail;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.imgSubmitPlace)
    ImageView imgSubmitPlace;
    @BindView(R.id.imgChoosePlace)
    ImageView imgChoosePlace;
    @BindView(R.id.tvSubmitPlace)
    TextView tvSubmitPlace;
    @BindView(R.id.imgAdd)
    ImageView imgLocation;
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    /**
     * Set by newInstance, but it is not stored in the arguments bundle, so init falls back to the
     * host activity when it is null.
     */
    private Context mContext;
    /**
     * Every stored place matched to the shown airfield's ICAO by the last successful setData.
     * onSelected writes this same list back to the file after a detail edit.
     */
    private List<FindPlaceModel> listFindPlace;
    private String companyVerified;
    private LinearLayoutManager layoutManagerAddress,layoutManagerFood;
    private FindPlaceAdapter mPlaceFoodAdapter,mPlaceAddressAdapter;
    private AirfieldDataAccess airfieldDataAccess;
    private FileFindPlaceDataAccess fpda;
    private FilePlaceTypeDataAccess placeTypeDataAccess;
    /**
     * The code exactly as passed to the last successful setData, which may be an ICAO or an IATA
     * code. Later users resolve it again through getAirfieldByIcaoIata.
     */
    private String icaoPick;
    /**
     * Prefills the airfield picker in showChoosePlace. It stays null until setData has succeeded
     * once.
     */
    private String icaoIATA;
    private FindPlaceActiviy activity;
    PopupWindow recentDialog;
    private AlertDialog alertDialog;
    /**
     * Empty when the fragment is opened without an icao argument. That case shows the menu icon
     * and starts from the duty roster instead of a given airfield.
     */
    private String icaoMove;
    /**
     * Created lazily and shared by every getPlaceType call. Once it exists, later calls do not
     * show it again.
     */
    ProgressDialog mProgressDialog;
    /**
     * The airfield code goes into the arguments bundle, so init can still read it after the
     * fragment is recreated. The context is kept only in the field.
     */
    public static FindPlaceFragment newInstance(Context mContext,String icao) {
        FindPlaceFragment fragment = new FindPlaceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("icao", icao);
        fragment.setArguments(bundle);
        fragment.mContext = mContext;
        return fragment;
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_find_place;
    }

    @Override
    protected void init() {
        if (mContext == null) {
            mContext = getActivity();
        }
        tvTitle.setText("Find Places");
        activity = (FindPlaceActiviy) getActivity();
        imgLocation.setImageResource(R.drawable.location_white);
        // Passed to every airfield lookup in this class. It defaults to an empty string when the
        // preference is unset.
        companyVerified = StorageUtils.getStringFromSharedPref(mContext, "pref_icao_selected", "");

        if(getArguments() != null) {
            icaoMove = getArguments().getString("icao");
        }

        if(TextUtils.isEmpty(icaoMove)) {
            imgBack.setImageResource(R.drawable.menu);
        }else {
            imgBack.setImageResource(R.drawable.ic_back);
        }
        // Tints the submit, choose-place and address icons here. updateDisplay later recolours
        // them again according to the display mode.
        ImageView[] imgTrip = {imgSubmitPlace,imgChoosePlace,imgAddress};
        for (int i = 0 ;i < imgTrip.length ;i++) {
            imgTrip[i].setColorFilter(getResources().getColor(R.color.primary));
        }
        // Runs before the data-access objects below are created, so they read the files these
        // calls prepare. Any failure is printed and ignored, and setup continues.
        try {
            FileFindPlaceDataAccess findPlaceFile = new FileFindPlaceDataAccess(mContext);
            findPlaceFile.copyShareListFile();
            FilePlaceTypeDataAccess placeTypeFile = new FilePlaceTypeDataAccess(mContext);
            placeTypeFile.copySubTypeListFile();
        }catch (Exception ex) {ex.printStackTrace();}
        fpda = new FileFindPlaceDataAccess(mContext);
        placeTypeDataAccess = new FilePlaceTypeDataAccess(mContext);
        airfieldDataAccess = new AirfieldDataAccess(mContext);
        alertDialog = new AlertDialog(mContext);
        // With no icao argument, the background task picks the airfield from today's duties.
        // Otherwise the given code goes straight to getOtherFindPlace.
        if(TextUtils.isEmpty(icaoMove)) {
            imgBack.setImageResource(R.drawable.menu);
            new GetTodayEventsTask().execute();
        }else {
            imgBack.setImageResource(R.drawable.ic_back);
            getOtherFindPlace(icaoMove);
        }
    }

    /**
     * Chooses an airfield in this order: the given code, then pref_place_next_duty, then
     * pref_home_base_airfield. Offline it fills the lists from the local files. Online it
     * downloads fresh data and shows the airfield's IATA code and name right away, while the lists
     * arrive later through the getFindPlace callback.
     */
    private void getOtherFindPlace(String icao) {
        String icaoHomeBase = StorageUtils.getStringFromSharedPref(mContext, "pref_home_base_airfield");
        String icaoNext = StorageUtils.getStringFromSharedPref(mContext, "pref_place_next_duty");
        // The offline branch does anything only when both the stored places and the stored main
        // types are non-empty. An IOException while reading them is printed and leaves the screen
        // unchanged.
        if(!NetworkUtils.isHavingNetwork(mContext)) {
            try {
                if(fpda.getListFindPlace().size() > 0 && placeTypeDataAccess.getListMainType().size() > 0) {
                    Airfield airfield ;
                    if (!TextUtils.isEmpty(icao)) {
                        setData(icao);
                        airfield = airfieldDataAccess.getAirfieldByIcaoIata(icao, mContext, companyVerified);
                        tvIcao.setText(airfield.getAFIATA());
                        tvIcaoDes.setText(airfield.getAFName());
                    } else if (!TextUtils.isEmpty(icaoNext)) {
                        setData(icaoNext);
                        airfield = airfieldDataAccess.getAirfieldByIcaoIata(icaoNext, mContext, companyVerified);
                        tvIcao.setText(airfield.getAFIATA());
                        tvIcaoDes.setText(airfield.getAFName());
                    } else if (!TextUtils.isEmpty(icaoHomeBase)) {
                        setData(icaoHomeBase);
                        airfield = airfieldDataAccess.getAirfieldByIcaoIata(icaoHomeBase, mContext, companyVerified);
                        tvIcao.setText(airfield.getAFIATA());
                        tvIcaoDes.setText(airfield.getAFName());
                    }else {
                        // Last offline fallback when no code is given and neither preference is
                        // set. The header is filled only when the lookup returns a non-empty ICAO.
                        Airfield airfield1 = airfieldDataAccess.getAirfieldByIcaoIata("LHR", mContext, companyVerified);
                        setData(airfield1.getAFICAO());
                        if(!TextUtils.isEmpty(airfield1.getAFICAO())) {
                            tvIcao.setText(airfield1.getAFIATA());
                            tvIcaoDes.setText(airfield1.getAFName());
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else {
            // Starts the place-type download in parallel with getFindPlace below. The two
            // callbacks are independent, so either may finish first. If all three codes are empty,
            // this branch loads no places.
            getPlaceType();
            Airfield airfield ;
            if (!TextUtils.isEmpty(icao)) {
                getFindPlace(icao);
                airfield = airfieldDataAccess.getAirfieldByIcaoIata(icao, mContext, companyVerified);
                tvIcao.setText(airfield.getAFIATA());
                tvIcaoDes.setText(airfield.getAFName());
            } else if (!TextUtils.isEmpty(icaoNext)) {
                getFindPlace(icaoNext);
                airfield = airfieldDataAccess.getAirfieldByIcaoIata(icaoNext, mContext, companyVerified);
                tvIcao.setText(airfield.getAFIATA());
                tvIcaoDes.setText(airfield.getAFName());
            } else if (!TextUtils.isEmpty(icaoHomeBase)) {
                getFindPlace(icaoHomeBase);
                airfield = airfieldDataAccess.getAirfieldByIcaoIata(icaoHomeBase, mContext, companyVerified);
                tvIcao.setText(airfield.getAFIATA());
                tvIcaoDes.setText(airfield.getAFName());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so the reload runs at most once per time the flag
        // is set. It reloads from the local file for the airfield already shown, and is skipped
        // when no airfield was ever loaded.
        if(StorageUtils.getBooleanFromSharedPref(mContext, "pref_place_submit", false)) {
            StorageUtils.writeBooleanToSharedPref(mContext, "pref_place_submit", false);
            if(!TextUtils.isEmpty(icaoPick)) {
                setData(icaoPick);
            }
        }
        // Runs on every resume, so a display-mode change made elsewhere is applied when the user
        // returns.
        updateDisplay();
        // log event open place fragment
        Utils.logFireBaseAnalytic(mContext, "find_place_screen");
    }

    /**
     * A display mode of 1 selects the light palette. Any other value selects the dark palette for
     * backgrounds, icon tints and header text.
     */
    private void updateDisplay() {
        if(Utils.getDisplayMode(mContext) == 1) {
            scrollView.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
            llSubmitDetail.setBackgroundColor(getResources().getColor(R.color.white));
            recyclerAddress.setBackgroundColor(getResources().getColor(R.color.white));
            recyclerFood.setBackgroundColor(getResources().getColor(R.color.white));

            imgChoosePlace.setColorFilter(getResources().getColor(R.color.primary));
            imgAddress.setColorFilter(getResources().getColor(R.color.primary));
            imgFood.setColorFilter(getResources().getColor(R.color.primary));
            imgSubmitPlace.setColorFilter(getResources().getColor(R.color.primary));

            tvIcao.setTextColor(getResources().getColor(R.color.primary));
            tvIcaoDes.setTextColor(getResources().getColor(R.color.primary));
            tvSubmitPlace.setTextColor(ContextCompat.getColor(mContext,R.color.primary));
        }else {
            scrollView.setBackgroundColor(getResources().getColor(R.color.dark_bg));
            llSubmitDetail.setBackgroundColor(getResources().getColor(R.color.mcc_grey_light_dark_theme));
            recyclerAddress.setBackgroundColor(getResources().getColor(R.color.mcc_grey_light_dark_theme));
            recyclerFood.setBackgroundColor(getResources().getColor(R.color.mcc_grey_light_dark_theme));

            imgChoosePlace.setColorFilter(getResources().getColor(R.color.color_icon_dark_theme));
            imgAddress.setColorFilter(getResources().getColor(R.color.color_icon_dark_theme));
            imgFood.setColorFilter(getResources().getColor(R.color.color_icon_dark_theme));
            imgSubmitPlace.setColorFilter(getResources().getColor(R.color.color_icon_dark_theme));

            tvIcao.setTextColor(getResources().getColor(R.color.mcc_grey_light_light_theme));
            tvIcaoDes.setTextColor(getResources().getColor(R.color.mcc_grey_light_light_theme));
            tvSubmitPlace.setTextColor(ContextCompat.getColor(mContext,R.color.mcc_grey_light_light_theme));
        }
    }

    /**
     * Downloads the place-type list and stores it as JSON in the "FindPlaceType" file under the
     * app's files directory. Nothing on screen is refreshed here; later file reads pick up the new
     * content.
     */
    private void getPlaceType() {
        if(getActivity() != null && !getActivity().isFinishing()) {
            // The loading dialog is shown only while the host activity is alive.
            if (mProgressDialog == null) {
                String title = getString(R.string.loading);
                mProgressDialog = Utils.getLoadingDialog(mContext, title);
                mProgressDialog.show();
                mProgressDialog.setContentView(R.layout.dialog_loading_overlay);
            }
        }
        // Authenticated with the pref_asset_token preference value.
        MccNetWorkingService service = APIManager.createServiceCompany(MccNetWorkingService.class, StorageUtils.getStringFromSharedPref(mContext, "pref_asset_token"), "");
        service.getFindPlaceType(new Callback<JsonElement>() {
            @Override
            public void success(JsonElement jsonElement, Response response) {
                if(getActivity() != null && !getActivity().isFinishing()) {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                }
                // Overwrites the previous file. Any write failure is swallowed, leaving the old
                // content in place.
                File file = new File(mContext.getFilesDir(), "FindPlaceType");
                Gson gson = new Gson();
                String jsonFile = gson.toJson(jsonElement);
                try {
                    FileUtils.writeStringToFile(file, jsonFile);
                }catch (Exception ex) {}
            }

            @Override
            public void failure(RetrofitError error) {
                if(getActivity() != null && !getActivity().isFinishing()) {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                }
                // A null message becomes an empty string, so the substring tests below fall
                // through to the generic branch. The tests run in order, and the first match wins:
                // a message containing both "902" and "403" is handled as 902.
                String message = error.getMessage() == null ? "" : error.getMessage();
                // 902 starts a token refresh whose completion does nothing, so this request is not
                // retried.
                if (message.contains("902")) {
                    new GetNewTokenTask(getActivity()){
                        @Override
                        public void onFinish(int status) {
                        }
                    }.execute();
                } else if (message.contains("901")) {
                    // 901 resets pref_time_sync_event to "0" and opens the login screen with the
                    // invalid-token extra. The NEW_TASK and CLEAR_TASK flags drop every activity
                    // in the task before login appears.
                    StorageUtils.writeStringToSharedPref(getActivity(), "pref_time_sync_event", "0");
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("pref_invalid_token", "invalid");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    getActivity().finish();
                } else if (message.contains("403")) {
                    alertDialog.createDialog(R.string.error, R.string.crew_not_verified_user).show();
                } else {
                    if (NetworkUtils.isHavingNetwork(mContext)) {
                        alertDialog.createDialog(R.string.error, R.string.general_api_error).show();
                    } else {
                        Toast.makeText(mContext, R.string.offline_no_internet_title, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    class GetTodayEventsTask extends AsyncTask<Void, Void, Event> {

        /**
         * Reads only the local event store, off the main thread. It first looks for a HOTEL duty
         * today. Failing that, it looks for a HOTEL duty in the next 48 hours, then the first
         * FLIGHT duty in that window. It returns null when none of these exists.
         */
        @Override
        protected Event doInBackground(Void... arg0) {
            EventsDataAccess eventDataAccess = new EventsDataAccess(mContext);
            ArrayList<Event> events48h = eventDataAccess.getAllEventToday();
            Event returnEvent = null;

            // prefer a duty of type 6 today, then type 6 or type 1 within the next 48 hours
            if (events48h.size() > 0) {
                for (Event e : events48h) {
                    if(e.getDutyType() == DutyType.HOTEL){
                        returnEvent = e;
                        break;
                    }
                }
            }

            // The 48-hour list is queried only when today's events held no hotel duty.
            if(returnEvent == null) {
                events48h = eventDataAccess.getEventNext48hours();
                if (events48h.size() > 0) {
                    for (Event e : events48h) {
                        if (e.getDutyType() == DutyType.HOTEL) {
                            returnEvent = e;
                            break;
                        }
                    }
                    // A flight is taken only if the whole 48-hour list has no hotel duty, because
                    // the hotel loop must finish first.
                    if (returnEvent == null) {
                        for (Event e : events48h) {
                            if (e.getDutyType() == DutyType.FLIGHT) {
                                returnEvent = e;
                                break;
                            }
                        }
                    }
                }
            }
            return returnEvent;
        }

        /**
         * Runs on the main thread, so the view updates and network calls below are allowed. The
         * event's departure code is resolved to an airfield, and that ICAO is used for the
         * download.
         */
        @Override
        protected void onPostExecute(Event event) {
            super.onPostExecute(event);
            if(event != null) {
                getPlaceType();
                Airfield airfield = airfieldDataAccess.getAirfieldByIcaoIata(event.getDeparture(), mContext, companyVerified);
                getFindPlace(airfield.getAFICAO());
                if(!TextUtils.isEmpty(airfield.getAFICAO())) {
                    tvIcao.setText(airfield.getAFIATA());
                    tvIcaoDes.setText(airfield.getAFName());
                }
            }else {
                // icaoMove is always empty here, because this task only starts when it is empty.
                // So getOtherFindPlace skips straight to the next-duty and home-base preferences.
                getOtherFindPlace(icaoMove);
            }
        }
    }

    /**
     * Rebuilds both lists from the local "FindPlace" file for the given ICAO or IATA code. If the
     * lookup returns no ICAO, a not-found toast appears and nothing else changes, including
     * icaoPick. If reading the file throws an IOException, the adapters and visibility stay as
     * they were.
     */
    private void setData(String icao) {
        Airfield airfield = airfieldDataAccess.getAirfieldByIcaoIata(icao, mContext,companyVerified);
        if(TextUtils.isEmpty(airfield.getAFICAO())) {
            Toast.makeText(getActivity(), getString(R.string.not_found_airfield), Toast.LENGTH_SHORT).show();
            return;
        }
        // Updated only after the lookup succeeds, so icaoPick always names an airfield that
        // resolved at least once.
        icaoPick = icao;
        icaoIATA = airfield.getAFIATA();
        try {
            // Filtered by the resolved ICAO, so passing "LHR" or its ICAO form selects the same
            // places.
            listFindPlace = fpda.getListPlaceByIcao(airfield.getAFICAO());
            List<FindPlaceModel> listFood = new ArrayList<>();
            List<FindPlaceModel> listAddress = new ArrayList<>();
            for(FindPlaceModel place : listFindPlace) {
                // Places of type 1 or 2 go to the food list; every other type goes to the address
                // list. For example, types 1, 3 and 2 give food [1, 2] and address [3].
                if(place.getType() == 1 || place.getType() == 2) {
                    listFood.add(place);
                }else {
                    listAddress.add(place);
                }
            }

            // An empty list hides its whole section rather than showing an empty list.
            if(listFood.size() <=0) {
                rlFood.setVisibility(View.GONE);
            }else {
                rlFood.setVisibility(View.VISIBLE);
            }

            if(listAddress.size() <=0) {
                rlAddress.setVisibility(View.GONE);
            }else {
                rlAddress.setVisibility(View.VISIBLE);
            }
            // New layout managers and adapters are created on every call, so each reload discards
            // the previous scroll position. Both adapters report taps to onSelected.
            layoutManagerFood = new LinearLayoutManager(mContext);
            recyclerFood.setLayoutManager(layoutManagerFood);
            mPlaceFoodAdapter = new FindPlaceAdapter(mContext, listFood);
            recyclerFood.setAdapter(mPlaceFoodAdapter);
            mPlaceFoodAdapter.setOnPlaceSelecteListener(this);

            layoutManagerAddress = new LinearLayoutManager(mContext);
            recyclerAddress.setLayoutManager(layoutManagerAddress);
            mPlaceAddressAdapter= new FindPlaceAdapter(mContext, listAddress);
            recyclerAddress.setAdapter(mPlaceAddressAdapter);
            mPlaceAddressAdapter.setOnPlaceSelecteListener(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreateFragment(View v) {

    }

    @OnClick(R.id.imgBack)
    void clickBack() {
        onKeyBackPress();
    }

    @OnClick(R.id.imgChoosePlace)
    void clickPlace() {
        showChoosePlace();
    }

    @OnClick(R.id.llChoosePlace)
    void clickLLPlace() {
        showChoosePlace();
    }

    /**
     * Opens a popup just below the toolbar where the user types an airfield code. Pressing done,
     * search or Enter, or tapping the set button, runs the same lookup and reload and then closes
     * the popup. The header changes only when the code resolves to an ICAO.
     */
    private void showChoosePlace() {
        recentDialog = new PopupWindow(mContext);
        recentDialog.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        recentDialog.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        recentDialog.setTouchable(true);
        recentDialog.setFocusable(true);
        recentDialog.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View viewDialog = getLayoutInflater().inflate(R.layout.dialog_airfield_place, null);
        final EditText edtAirfield = viewDialog.findViewById(R.id.edtAirfield);
        if(Utils.getDisplayMode(mContext) == 1) {
            edtAirfield.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_light_theme));
            edtAirfield.setTextColor(ContextCompat.getColor(mContext,R.color.primary));
        }else {
            edtAirfield.setBackgroundColor(mContext.getResources().getColor(R.color.dark_bg));
            edtAirfield.setTextColor(ContextCompat.getColor(mContext,R.color.mcc_grey_light_light_theme));
        }
        TextView btnSet = viewDialog.findViewById(R.id.btn_set);
        // Prefills the last shown IATA code and puts the cursor after it. The selection is set
        // only when there is text, because a null prefill leaves the field empty.
        edtAirfield.setText(icaoIATA);
        if (edtAirfield.getText().toString().length() > 0)
            edtAirfield.setSelection(edtAirfield.getText().toString().length());
        recentDialog.setContentView(viewDialog);
        // The y offset is the status-bar height plus the toolbar height converted from dp. For
        // example, 24 px plus 56 dp at density 2 gives 24 + 112 = 136 px.
        recentDialog.showAtLocation(viewDialog, Gravity.TOP, 0, ScreenUtils.getStatusBarHeight(mContext) + (int) ScreenUtils.convertDpToPixel(ScreenUtils.TOOLBAR_HEIGHT, mContext));

        edtAirfield.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The key event is null for plain IME actions, so the null check must come before
                // its fields are read. Because && binds tighter than ||, the whole key test is one
                // alternative.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH ||
                        event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    // The typed text is resolved first, and setData receives the ICAO rather than
                    // the raw text.
                    Airfield airfield = airfieldDataAccess.getAirfieldByIcaoIata(edtAirfield.getText().toString(), mContext,companyVerified);
                    setData(airfield.getAFICAO());
                    if(!TextUtils.isEmpty(airfield.getAFICAO())) {
                        tvIcao.setText(airfield.getAFIATA());
                        tvIcaoDes.setText(airfield.getAFName());
                    }
                    // The popup is dismissed whether or not the code was found.
                    recentDialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        // Does the same lookup, reload and dismiss as the editor action above.
        btnSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Airfield airfield = airfieldDataAccess.getAirfieldByIcaoIata(edtAirfield.getText().toString(), mContext,companyVerified);
                setData(airfield.getAFICAO());
                if(!TextUtils.isEmpty(airfield.getAFICAO())) {
                    tvIcao.setText(airfield.getAFIATA());
                    tvIcaoDes.setText(airfield.getAFName());
                }
                recentDialog.dismiss();
            }
        });
    }

    /**
     * Downloads all places and overwrites the "FindPlace" file with the raw JSON, then calls
     * setData, which reads that file back and filters it by the given code. Each call creates its
     * own loading dialog, separate from the one getPlaceType uses.
     */
    private void getFindPlace(String icao) {
        ProgressDialog progressDialog = Utils.getLoadingDialog(mContext, getString(R.string.loading));
        progressDialog.show();
        progressDialog.setContentView(R.layout.dialog_loading_overlay);

        MccNetWorkingService service = APIManager.createServiceCompany(MccNetWorkingService.class,
                StorageUtils.getStringFromSharedPref(mContext, "pref_asset_token"), "");
        service.getFindPlace(new Callback<JsonElement>() {
            @Override
            public void success(JsonElement jsonElement, Response response) {
                if(getActivity() != null && !getActivity().isFinishing()) {
                    progressDialog.dismiss();
                }
                // The file must be written before setData runs, because setData reads the file,
                // not the response. If the write fails, setData shows the older file content.
                File file = new File(mContext.getFilesDir(), "FindPlace");
                Gson gson = new Gson();
                String jsonFile = gson.toJson(jsonElement);
                try {
                    FileUtils.writeStringToFile(file, jsonFile);
                }catch (Exception ex) {}
                setData(icao);
            }

            @Override
            public void failure(RetrofitError error) {
                if(getActivity() != null && !getActivity().isFinishing()) {
                    progressDialog.dismiss();
                }
                // Failure handling matches getPlaceType, except for the last case. When the
                // network is up, a "timed out" message gets its own dialog and anything else shows
                // Utils.getErrorMessage. When offline, nothing is shown.
                String message = error.getMessage() == null ? "" : error.getMessage();
                if (message.contains("902")) {
                    new GetNewTokenTask(getActivity()){
                        @Override
                        public void onFinish(int status) {
                        }
                    }.execute();
                } else if (message.contains("901")) {
                    StorageUtils.writeStringToSharedPref(getActivity(), "pref_time_sync_event", "0");
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("pref_invalid_token", "invalid");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    getActivity().finish();
                } else if (message.contains("403")) {
                    if(getActivity() != null && !getActivity().isFinishing()) {
                        alertDialog.createDialog(R.string.error, R.string.crew_not_verified_user).show();
                    }
                } else if(getActivity() != null && !getActivity().isFinishing()) {
                    if (NetworkUtils.isHavingNetwork(mContext)) {
                        if (message.contains("timed out")) {
                            alertDialog.createDialog(R.string.error, R.string.request_time_out).show();
                        } else {
                            alertDialog.createDialog(R.string.error, Utils.getErrorMessage(error)).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Opens the detail screen for a tapped place. Edits made there are saved through the listener
     * below.
     */
    @Override
    public void onSelected(FindPlaceModel place) {
        // Gives up silently when the fragment is detached, because the fragment manager below
        // comes from the activity.
        if(getActivity() == null || getActivity().getSupportFragmentManager() == null)return;
        FindPlaceDetailFragment findPlaceDetailFragment = FindPlaceDetailFragment.newInstance(getContext(), place);
        findPlaceDetailFragment.setOnDetailChangedListener(new FindPlaceDetailFragment.OnDetailChangedListener() {
            @Override
            public void onChanged(FindPlaceModel place) {
                // Writes back the list for the currently shown airfield (listFindPlace) together
                // with the stored places of every other airfield. The detail screen is expected
                // to have changed the place object in place, since this list reference is what
                // gets saved.
                try {
                    // icaoPick may hold an IATA code, so it is resolved to the ICAO that
                    // getAirfieldByIcaoIata and the file entries use.
                    String shownIcao = airfieldDataAccess.getAirfieldByIcaoIata(icaoPick, mContext, companyVerified).getAFICAO();
                    List<FindPlaceModel> mergedPlaces = new ArrayList<>();
                    for (FindPlaceModel stored : fpda.getListFindPlace()) {
                        // the same match getListPlaceByIcao used to build listFindPlace
                        if (!stored.getAirports().contains(shownIcao)) {
                            mergedPlaces.add(stored);
                        }
                    }
                    // The shown airfield's places are appended after every other airfield's
                    // places. Their relative order is kept, but they move to the end of the file.
                    mergedPlaces.addAll(listFindPlace);
                    writeListToFile(mergedPlaces);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        replaceFragment(R.id.container, findPlaceDetailFragment, getActivity().getSupportFragmentManager());
    }

    /**
     * Needs network, and an airfield that resolves from icaoPick. The submit screen receives
     * icaoPick unchanged under "Place.submit_icao".
     */
    @OnClick(R.id.imgSubmitPlace)
    void clickSubmit() {
        if(!NetworkUtils.isHavingNetwork(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.dialog_no_internet_content), Toast.LENGTH_SHORT).show();
            return;
        }
        Airfield aField = airfieldDataAccess.getAirfieldByIcaoIata(icaoPick, mContext,companyVerified);
        if(TextUtils.isEmpty(aField.getAFICAO())) {
            Toast.makeText(getActivity(), getString(R.string.not_found_airfield), Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("Place.submit_icao", icaoPick);
        if(getActivity() != null && getActivity().getSupportFragmentManager() != null) {
            replaceFragment(R.id.container, FindPlaceSubmitFragment.newInstance(getContext()), getActivity().getSupportFragmentManager(), bundle);
        }
    }

    /**
     * Overwrites the "FindPlace" file with the given places, wrapped in an object under the key
     * "data". Any write failure is swallowed, so the file keeps its previous content.
     */
    private void writeListToFile(List<FindPlaceModel> findPlaceModelList) {
        // The TypeToken gives Gson the element type of the list, so each entry is serialised using
        // the FindPlaceModel fields.
        JsonArray dataJsonArray = new Gson().toJsonTree(findPlaceModelList,
                new TypeToken<List<FindPlaceModel>>(){}.getType()).getAsJsonArray();
        File file = new File(mContext.getFilesDir(), "FindPlace");
        // The key is written without quotes, for example {data:[{...},{...}]}.
        String strJsonMessage = "{data:" + dataJsonArray.toString() + "}";
        try {
            FileUtils.writeStringToFile(file, strJsonMessage, false);
        } catch (Exception e) {}
    }

}
