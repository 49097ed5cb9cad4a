/*
 * Shows the hotels held in the local store in a searchable list, and when the device is online
 * first syncs that store with the server's hotel list. init builds the helpers, starts the request
 * if there is a network, and builds the list from the store; the server reply then deletes or
 * upserts rows and rebuilds the list. The search box filters the adapter as the text changes, and
 * onResume rebuilds and refilters so the list follows the store. Server errors are told apart by
 * codes found in the error message, and these lead to a token refresh, a return to login or an
 * error message.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseActivity;
import aero.crewlounge.connect.mvp.db.HotelListDataAccess;
import aero.crewlounge.connect.mvp.model.HotelListModel;
import aero.crewlounge.connect.mvp.model.service.APIManager;
import aero.crewlounge.connect.mvp.model.service.MccNetWorkingService;
import aero.crewlounge.connect.mvp.view.adapters.HotelListAdapter;
import aero.crewlounge.connect.mvp.view.adapters.SwipeMenuHotelAdapter;
import aero.crewlounge.connect.task.PrintEmail.GetNewTokenTask;
import aero.crewlounge.connect.util.NetworkUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.widget.AlertDialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HotelListActivity extends BaseActivity {
    @BindView(R.id.hotel_list)
    RecyclerView mHotelList;
    /**
     * Created on the first request and kept afterwards; success and failure only dismiss it.
     */
    ProgressDialog mProgressDialog;
    private HotelListDataAccess hotelListDataAccess;
    /**
     * Replaced by a fresh read from the store in displayHotelList, so it always holds the last
     * list read there.
     */
    private ArrayList<HotelListModel> hotelList;

    private AlertDialog alertDialog;
    private HotelListAdapter mListAdapter;

    @BindView(R.id.company_fragment_et_search)
    EditText etSearch;
    @BindView(R.id.company_fragment_img_clear)
    ImageView imgClear;
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_hotel_list;
    }

    @Override
    protected void init() {
        hotelList = new ArrayList<>();
        alertDialog = new AlertDialog(this);
        hotelListDataAccess = new HotelListDataAccess(this);
        // The request is asynchronous, so its reply is handled after init has returned.
        if (NetworkUtils.isHavingNetwork(this)) {
            getHotelList();
        } else {
            displayHotelList();
        }
        // Runs after either branch, so the stored list is shown at once while any request is still
        // pending.
        displayHotelList();
        configSearchEditText();
    }

    /**
     * Reads every stored hotel and puts a new adapter on the list, so any earlier filter is lost
     * until setFilter is called again.
     */
    private void displayHotelList() {
        hotelList = hotelListDataAccess.getAllHotelList();
        mListAdapter = new HotelListAdapter(this,hotelList);
        LinearLayoutManager linerManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mHotelList.setLayoutManager(linerManager);
        mHotelList.setAdapter(mListAdapter);
        mHotelList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on return, so a hotel just added or edited is listed as it is now.
        displayHotelList();
        // The rebuilt adapter starts unfiltered, so the text still in the search box is applied to
        // it again.
        setFilter(etSearch.getText().toString());
        updateDisplay();
    }
    /**
     * Display mode 1 gives a white list background; any other mode gives the dark background.
     */
    private void updateDisplay() {
        switch (Utils.getDisplayMode(this)) {
            case 1:
                mHotelList.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            default:
                mHotelList.setBackgroundColor(getResources().getColor(R.color.dark_bg));
        }
    }

    /**
     * Deletes the row whose id is at pos in the given list, then hands the adapter a fresh read of
     * the whole store rather than the given list with one entry removed.
     */
    private void delHotel(int pos, List<HotelListModel> hotelList, SwipeMenuHotelAdapter adapter) {
        hotelListDataAccess.deleteHotel(hotelList.get(pos).getId());
        adapter.setList(hotelListDataAccess.getAllHotelList());
    }

    /**
     * Config search edittext
     */
    private void configSearchEditText() {
        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The keyboard is hidden only when the box loses focus.
                if (!hasFocus) {
                    Utils.hideKeyboard(HotelListActivity.this);
                }
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Filters on every change, so each key press refilters the adapter; the clear icon
                // is shown only while the text is not empty.
                setFilter(charSequence.toString());
                if (TextUtils.isEmpty(charSequence)) {
                    imgClear.setVisibility(View.GONE);
                } else {
                    imgClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    /**
     * Filter data
     *
     * @param query String
     */
    public void setFilter(String query) {
        // Does nothing for a null query or before the adapter exists.
        if (query != null && mListAdapter != null) {
            mListAdapter.filterData(query);
        }
    }
    private void getHotelList() {
        // A dialog is made only if none exists yet; as the field is never cleared, at most one is
        // created in the life of the activity.
        if (!isFinishing() && mProgressDialog == null) {
            mProgressDialog = Utils.getLoadingDialog(this, getString(R.string.loading));
            mProgressDialog.show();
            mProgressDialog.setContentView(R.layout.dialog_loading_overlay);
        }
        // The service carries the asset token read from shared preferences.
        MccNetWorkingService mccNetWorkingService = APIManager.createServiceCompany(MccNetWorkingService.class, StorageUtils.getStringFromSharedPref(this, "pref_asset_token"), "");
        mccNetWorkingService.getHotelList("0",new Callback<JsonElement>() {
            @Override
            public void success(JsonElement jsonElement, Response response) {
                if (HotelListActivity.this != null && !HotelListActivity.this.isFinishing() &&
                        mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // Expects a JSON object with a "data" array; each element is turned into one
                // model.
                JsonObject jResObj = jsonElement.getAsJsonObject();
                JsonArray jDataArr = jResObj.get("data").getAsJsonArray();
                HotelListModel hotelListModel;
                for (int i = 0; i < jDataArr.size(); i++) {
                    hotelListModel = new HotelListModel(jDataArr.get(i).getAsJsonObject());
                    // A delete flag of 1 removes the local row with that id; any other value
                    // inserts or updates it.
                    if (hotelListModel.getDelete() == 1) {
                        hotelListDataAccess.deleteHotel(hotelListModel.getId());
                    } else {
                    insertOrUpdate(hotelListModel);
                    }
                }

                // Rebuilds the list from the store after all rows are written, which also drops
                // any filter in the search box.
                displayHotelList();
            }

            @Override
            public void failure(RetrofitError error) {
                if (HotelListActivity.this != null && !HotelListActivity.this.isFinishing() &&
                        mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // A null message becomes empty, so the code checks below cannot throw on it.
                String message = error.getMessage() == null ? "" : error.getMessage();
                // Codes are found as substrings and checked in this order, so a message holding
                // both "902" and "901" takes this branch; this task gets a new token, and its
                // onFinish does nothing, so the list is not requested again here.
                if (message.contains("902")) {
                    GetNewTokenTask task = new GetNewTokenTask(HotelListActivity.this) {
                        @Override
                        public void onFinish(int result) {

                        }
                    };
                    task.execute();
                } else if (message.contains("901")) {

                    // The sync time is reset to "0" before the login screen is opened with the
                    // invalid token flag in a cleared task, and this screen is closed.
                    StorageUtils.writeStringToSharedPref(HotelListActivity.this, "pref_time_sync_event", "0");
                    Intent intent;
                    intent = new Intent(HotelListActivity.this, LoginActivity.class);
                    intent.putExtra("pref_invalid_token", "invalid");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    HotelListActivity.this.startActivity(intent);
                    HotelListActivity.this.finish();
                } else if (message.contains("403")) {
                    alertDialog.createDialog(R.string.error, R.string.not_verified).show();
                } else {
                    // Other errors show a dialog while a network exists, and only a short toast
                    // when offline.
                    if (NetworkUtils.isHavingNetwork(HotelListActivity.this)) {
                        alertDialog.createDialog(R.string.error, Utils.getErrorMessage(error)).show();
                    } else {
                        Toast.makeText(HotelListActivity.this, R.string.offline_no_internet_title, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void insertOrUpdate(HotelListModel hotelListModel) {
        // Rows with an empty id are neither inserted nor updated.
        if (!TextUtils.isEmpty(hotelListModel.getId())) {
            if (checkHasHotel(hotelListModel)) {
                // update hotel
                hotelListDataAccess.updateHotel(hotelListModel);
            } else {
                // insert hotel
                hotelListDataAccess.insertHotelList(hotelListModel);
            }
        }
    }
    private boolean checkHasHotel(HotelListModel hotelListModel) {
        // Relies on the lookup returning a model with an empty id when no row matches; a null
        // return would throw here.
        HotelListModel hotel = hotelListDataAccess.getHotelById(hotelListModel.getId());
        return !TextUtils.isEmpty(hotel.getId());
    }

    @OnClick(R.id.company_fragment_img_clear)
    void imgClearClick() {
        // Clearing the text also fires the watcher, which hides the clear icon.
        etSearch.setText("");
        setFilter("");
    }

    @OnClick(R.id.imgAdd)
    void clickAddHotel(){
        // A hotel added there shows in the list on return, since onResume reads the store again.
        startActivity(new Intent(this, HotelInfoAddActivity.class));
    }

}
