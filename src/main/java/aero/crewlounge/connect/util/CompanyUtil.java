/*
 * Shows a dialog for picking an airline from the locally stored companies, sorted by name without
 * regard to case, with a search box that filters the list as the user types. loadNewCompany runs
 * LoadCompanyTask behind a loading overlay and opens the picker through showListCompany once the
 * task reports that companies are loaded. Picking an entry requests that airline's detail from the
 * web service. In normal mode the detail is saved to the "AirlineDetail" file and the subclass's
 * onCompanySelected is called; if the airline's ICAO differs from the verified one, the user
 * profile is also re-sent and the local crew and flight state is reset. In share mode only
 * onCompanySelected runs.
 */
package aero.crewlounge.connect.util;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.db.AirlineDetailAccess;
import aero.crewlounge.connect.mvp.db.CompanyDataAccess;
import aero.crewlounge.connect.mvp.model.AirlineCompany;
import aero.crewlounge.connect.mvp.model.AirlineCompanyName;
import aero.crewlounge.connect.mvp.model.response.AirlineUserProfile;
import aero.crewlounge.connect.mvp.model.response.UserProfile;
import aero.crewlounge.connect.mvp.model.service.APIManager;
import aero.crewlounge.connect.mvp.model.service.MccNetWorkingService;
import aero.crewlounge.connect.mvp.view.adapters.CompanyListAdapter;
import aero.crewlounge.connect.util.widget.IndexableListView;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Utility class to manipulate {@link AirlineCompany} item in the list. <br/>
 * It retrieves all companies from the local database and displays them with a real-time search box.
 */
public abstract class CompanyUtil {
    private Activity mActivity;
    private CompanyDataAccess mCompanyDA;
    /**
     * Refilled with a fresh copy of the sorted companies each time showListCompany runs.
     */
    private List<AirlineCompanyName> originalList;
    private EditText etSearch;
    private ImageView imgClear;
    /**
     * Replaced on each loadNewCompany call, and the task callback dismisses whichever dialog the
     * field holds when it fires.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Created by showListCompany; the search watcher checks it for null before filtering, and the
     * clear button resets its filter.
     */
    private CompanyListAdapter adapter;

    /**
     * Constructor for CompanyUtil component.
     * @param mActivity required {@link Activity} as context.
     */
    public CompanyUtil(Activity mActivity) {
        this.mActivity = mActivity;
        // Both data-access helpers are built once per instance, using the given activity as
        // context.
        mCompanyDA = new CompanyDataAccess(mActivity);
        mAirlineDetailDA = new AirlineDetailAccess(mActivity);
    }

    private AirlineDetailAccess mAirlineDetailDA;

    /**
     * Shows the loading overlay, runs the company load task, and reacts to its result code;
     * isShare is only passed through to showListCompany, where it decides what a pick does.
     */
    public void loadNewCompany(final boolean isShare) {

        mProgressDialog = Utils.getLoadingDialog(mActivity, mActivity.getString(R.string.loading_account_dialog_message));
        mProgressDialog.show();
        // Swaps the loading dialog's content for the overlay layout after the dialog is shown.
        mProgressDialog.setContentView(R.layout.dialog_loading_overlay);
        new LoadCompanyTask(mActivity) {
            @Override
            public void onLoadFinish(int result) {
                // Result 2 shows the no-internet toast and 100 opens the picker; any other value
                // only closes the loading dialog.
                switch (result) {
                    // no internet connection
                    case 2:
                        Toast.makeText(mActivity, R.string.dialog_no_internet_content, Toast.LENGTH_SHORT).show();
                        break;
                    // companies loaded
                    case 100:
                        showListCompany(isShare);
                        break;
                }
                // Runs for every result code, so the overlay is closed whether or not the picker
                // opens.
                mProgressDialog.dismiss();
            }
        }.executeTask();
    }

    /**
     * Copies the database result into a new list and sorts only that copy; for example, names
     * "delta" and "Alpha" come back as "Alpha", "delta".
     */
    private ArrayList<AirlineCompanyName> getCompanyList() throws IOException {
        ArrayList<AirlineCompanyName> list = new ArrayList<AirlineCompanyName>();
        List<AirlineCompanyName> listcompany = mCompanyDA.getCompanies();
        Log.d("_____", String.valueOf(listcompany));
        list.addAll(listcompany);
        Collections.sort(list, new CustomComparator());
        return list;
    }

    /**
     * Builds the picker from a custom title showing the company count, an indexed list with the
     * stored airline preselected, and the search box. Any exception while building it is only
     * printed, and in that case no dialog appears.
     */
    public void showListCompany(final boolean isShare) {
        try {
            final List<AirlineCompanyName> mCompanies = getCompanyList();
            originalList = new ArrayList<>();
            originalList.addAll(mCompanies);
            // Id of the airline to preselect; if no company matches it, position 0 stays checked.
            int airlineId = StorageUtils.getIntFromSharedPref(mActivity, "pref_company_int");
            LayoutInflater inflaterDialog = (LayoutInflater) mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View layout = inflaterDialog.inflate(R.layout.titlebar_dialog, null);
            TextView mTitle = (TextView) layout.findViewById(R.id.tv_title);
            TextView mNumber = (TextView) layout.findViewById(R.id.tv_number);
            mTitle.setText(mActivity.getString(R.string.setting_airline_select_company_title));
            mNumber.setText(String.valueOf(mCompanies.size()));
            View view = inflaterDialog.inflate(R.layout.dialog_picker_company_layout, null);
            final IndexableListView mIndexableListView = (IndexableListView) view.findViewById(R.id.ilvCompanyList);
            etSearch = (EditText) view.findViewById(R.id.edtSearch);
            imgClear = (ImageView) view.findViewById(R.id.company_fragment_img_clear);
            LinearLayout llBackground = (LinearLayout) view.findViewById(R.id.llBackground);
            // Scans the whole list and keeps the last matching index; for example, with ids [7, 3,
            // 9] and a stored id of 9, pos becomes 2.
            int pos = 0;
            for (int i = 0; i < mCompanies.size(); i++) {
                if (mCompanies.get(i).getId() == airlineId) {
                    pos = i;
                }
            }
            // Copied into a final local so that the delayed Runnable and the adapter can both use
            // it.
            final int position = pos;
            adapter = new CompanyListAdapter(mActivity, mCompanies, position);
            mIndexableListView.setAdapter(adapter);
            mIndexableListView.setFastScrollEnabled(true);
            // Checking and scrolling to the preselected row run 100 ms after the adapter is
            // attached, not straight away.
            mIndexableListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mIndexableListView.setItemChecked(position, true);
                    mIndexableListView.setSelection(position);

                }
            }, 100);
            // Must run after etSearch, imgClear and adapter are assigned above, because the
            // listeners it installs read those fields.
            configSearchEditText();
            imgClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Setting empty text also fires the watcher, which filters with "" and hides
                    // the clear icon; the direct filterData call then applies the same reset.
                    etSearch.setText("");
                    adapter.filterData("");
                }
            });
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.AppCompatAlertDialog).setCustomTitle(layout).setView(view);
            AlertDialog dialog = builder.create();
            dialog.show();
            Utils.setDividerBarColor(dialog, mActivity, R.color.selected_line);
            // Reads the picked company from mCompanies by the clicked position and closes the
            // dialog at the end; the network reply is handled later in the callbacks.
            mIndexableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    final AirlineCompanyName airlineSelected = mCompanies.get(position);
                    // The stored airline id defaults to 0 when absent, so picking any company with
                    // a nonzero id counts as a change.
                    int airlineIdSelected = StorageUtils.getIntFromSharedPref(mActivity, "pref_airline_id", 0);
                    // remove cookies and book mark URL
                    if (airlineSelected.getId() != airlineIdSelected) {
                        // Reached only when the picked id differs from the stored one, so choosing
                        // the current airline again keeps the cookies and the bookmark URL.
                        CookieSyncManager.createInstance(mActivity);
                        CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.removeAllCookie();
                        StorageUtils.writeStringToSharedPref(mActivity, "pref_book_mark_url", "");
                    }
                    if (airlineSelected != null) {
                        // use the demo account unless an access token is stored
                        MccNetWorkingService service = APIManager.createService(
                                MccNetWorkingService.class, "demo@account.example", "DEMO_PASSWORD_PLACEHOLDER", true);
                        if (!TextUtils.isEmpty(
                                StorageUtils.getStringFromSharedPref(mActivity, "pref_asset_token", ""))
                                ) {
                            service = APIManager.createServiceCompany(MccNetWorkingService.class,
                                    StorageUtils.getStringFromSharedPref(mActivity, "pref_asset_token"),
                                    "");
                        }

                        // The request is asynchronous, so the dismiss below does not wait for
                        // either callback.
                        service.getAirlineDetail(airlineSelected.getId(), new Callback<JsonElement>() {
                            @Override
                            public void success(JsonElement jsonElement, Response response) {

                                try {
                                    if (!isShare) {
                                        // Writes the detail as JSON to "AirlineDetail" in the
                                        // app's private files directory, overwriting any earlier
                                        // copy, before the subclass is notified.
                                        org.apache.commons.io.FileUtils.writeStringToFile(new File(mActivity.getFilesDir(), "AirlineDetail"), new Gson().toJson(jsonElement));
                                        onCompanySelected(airlineSelected.getId());
                                        AirlineCompany airline = mCompanyDA.getCompanyById(airlineSelected.getId());
                                        // Only a mismatch between the stored verified ICAO and the
                                        // picked airline's ICAO re-sends the profile.
                                        if (!StorageUtils.getStringFromSharedPref(mActivity, "pref_icao_verified", "").equals(airline.getICAO())) {
                                            String homeBase = StorageUtils.getStringFromSharedPref(mActivity, "pref_home_base_airfield", "");
                                            String employeeID = StorageUtils.getStringFromSharedPref(mActivity, "pref_employee_id", "");
                                            // Function and rank are stored as strings and parsed
                                            // to ints here, using "0" when the key is absent.
                                            int functionCheck = Integer.parseInt(StorageUtils.getStringFromSharedPref(mActivity, "pref_function", "0"));
                                            int ranCheck = Integer.parseInt(StorageUtils.getStringFromSharedPref(mActivity, "pref_user_rank", "0"));
                                            // The profile sent pairs the new ICAO with the stored
                                            // employee id, home base, function and rank.
                                            UserProfile userProfile = new UserProfile(new AirlineUserProfile(airline.getICAO(), employeeID, homeBase, functionCheck, ranCheck));
                                            // This update always uses the asset-token service,
                                            // unlike the detail request, which may use the demo
                                            // account.
                                            MccNetWorkingService service = APIManager.createServiceCompany(MccNetWorkingService.class,
                                                    StorageUtils.getStringFromSharedPref(mActivity, "pref_asset_token"),
                                                    "");
                                            service.updateVerifi(userProfile, new Callback<JsonElement>() {
                                                @Override
                                                public void success(JsonElement jsonElement, Response response) {
                                                    Log.d("Success", "Success");
                                                    // Once the server accepts the new airline,
                                                    // verification is cleared, crew download and flight
                                                    // look-up state is reset, the stored airline id
                                                    // becomes 0 and the CrewList file is emptied.
                                                    StorageUtils.writeBooleanToSharedPref(mActivity, "pref_verified_airline", false);
                                                    StorageUtils.writeStringToSharedPref(mActivity, "pref_download_crew", "0");
                                                    StorageUtils.writeStringToSharedPref(mActivity, "pref_flight_look_up_date", "");
                                                    StorageUtils.writeStringToSharedPref(mActivity, "pref_flight_look_up_fn", "");
                                                    StorageUtils.writeStringToSharedPref(mActivity, "pref_flight_look_up_dep", "");
                                                    StorageUtils.writeStringToSharedPref(mActivity, "pref_flight_look_up_des", "");
                                                    StorageUtils.writeIntToSharedPref(mActivity, "pref_airline_id", 0);
                                                    File list = new File(mActivity.getFilesDir(), "CrewList");
                                                    try {
                                                        org.apache.commons.io.FileUtils.writeStringToFile(list, "");
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public void failure(RetrofitError error) {
                                                    // A failed profile update is only logged; the detail
                                                    // file has already been saved and onCompanySelected
                                                    // already called.
                                                    Log.d("Fail", "Fail");
                                                }
                                            });
                                        }
                                    ///////////////Share crew
                                    } else {
                                        // In share mode the detail is neither saved nor checked
                                        // against the verified ICAO; the subclass only receives
                                        // the id.
                                        onCompanySelected(airlineSelected.getId());
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // A failed detail request is only logged, so onCompanySelected is
                                // not called, and the dialog is already closed.
                                Log.d("error", "error");
                            }
                        });
                    }
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Implemented by the caller to react to a pick; it is called from the detail success callback,
     * after the detail file is written when not sharing.
     */
    abstract public void onCompanySelected(int id);

    /**
     * Orders companies by name without regard to case, so "alpha" and "Alpha" compare as equal.
     */
    private class CustomComparator implements Comparator<AirlineCompanyName> {
        @Override
        public int compare(AirlineCompanyName object1, AirlineCompanyName object2) {
            return object1.getCompanyName().compareToIgnoreCase(object2.getCompanyName());
        }

    }

    /**
     * Hides the keyboard when the search box loses focus and filters the adapter on every text
     * change, showing the clear icon only while the box holds text.
     */
    private void configSearchEditText() {

        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) {
                    Utils.hideKeyboard(mActivity);
                }
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // If the adapter is not yet assigned, only the clear icon's visibility is updated.
                if (s.toString() != null && adapter != null) {
                    adapter.filterData(s.toString());
                }
                if (TextUtils.isEmpty(s)) {
                    imgClear.setVisibility(View.GONE);
                } else {
                    imgClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


}
