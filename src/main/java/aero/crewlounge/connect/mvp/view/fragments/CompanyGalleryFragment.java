/*
 * Shows a company's crew as a name-sorted list with fast scrolling, and keeps the stored copy of
 * that crew list in step with the server. init loads the stored records through
 * FileCrewDataAccess. When online, it then asks the server for the crew count and uses it to offer
 * a first download, run an incremental fetch, or run a sync. Each successful fetch merges the
 * received records into the stored list with getNewList and writes the result to the CrewList
 * file. It then reloads the list and saves requestStart, offset and lastId in shared preferences
 * for the next request. The counts, the function filter and the static call are shared across
 * these callbacks, so getCrewListFromDB must run before anything reads countDb or
 * crewListCompanies.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseFragment;
import aero.crewlounge.connect.mvp.db.EventsDataAccess;
import aero.crewlounge.connect.mvp.db.FileCrewDataAccess;
import aero.crewlounge.connect.mvp.model.CrewDetailInfo;
import aero.crewlounge.connect.mvp.model.CrewEventModel;
import aero.crewlounge.connect.mvp.model.Event;
import aero.crewlounge.connect.mvp.model.service.APIManager;
import aero.crewlounge.connect.mvp.model.service.APIManager2;
import aero.crewlounge.connect.mvp.model.service.CrewListCompany;
import aero.crewlounge.connect.mvp.model.service.MccNetWorkingService;
import aero.crewlounge.connect.mvp.model.service.MccNetWorkingService2;
import aero.crewlounge.connect.mvp.view.activities.CrewMemberActivity;
import aero.crewlounge.connect.mvp.view.activities.LoginActivity;
import aero.crewlounge.connect.mvp.view.adapters.CompanyGalleryAdapter;
import aero.crewlounge.connect.task.PrintEmail.GetNewTokenTask;
import aero.crewlounge.connect.util.CrewUtils;
import aero.crewlounge.connect.util.NetworkUtils;
import aero.crewlounge.connect.util.ScreenUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.quickblok.QuickBloxUtil;
import aero.crewlounge.connect.util.widget.AlertDialog;
import aero.crewlounge.connect.util.widget.IndexableListView;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import retrofit2.Call;

public class CompanyGalleryFragment extends BaseFragment {
    @BindView(R.id.recycler_member)
    IndexableListView mRecyclerMember;
    /**
     * Stays null on every path shown here.
     */
    private CrewDetailInfo crewDetailInfo;
    ProgressDialog mProgressDialog;
    private Context mContext;
    private LinearLayoutManager mLayoutManager;
    private CompanyGalleryAdapter mListAdapter;
    /**
     * List the adapter shows: stored records that have a thumbnail, sorted by first name and
     * narrowed to the function chosen in functionChoose. getCrewListFromDB clears and refills it
     * in place.
     */
    private ArrayList<CrewListCompany> crewListCompanies;
    private FileCrewDataAccess cda;
    /**
     * Total crew count reported by the server in getCount, also saved as pref_count_crew. It stays
     * 0 until that call succeeds.
     */
    private int countServer;
    /**
     * Number of all stored records, with or without a thumbnail, as counted by the last
     * getCrewListFromDB. It is also saved as the paging offset after each fetch.
     */
    private int countDb;
    /**
     * Size of the filtered list actually shown. It is the number put in the menu's count item.
     */
    private int countDbHide;
    @BindView(R.id.llUpdate)
    LinearLayout llUpdate;
    @BindView(R.id.llBackground)
    LinearLayout llBackground;
    private boolean isAllUser;
    private boolean isChat;
    @BindView(R.id.tvDownload)
    TextView tvDownload;
    /**
     * "0" until getCrewFromSever finishes its first full download, after which it is set to "1"
     * and saved under pref_download_crew. It picks the offline path in init and the download path
     * in doDownload.
     */
    private String typeDownload;
    @BindView(R.id.llDownload)
    public LinearLayout llDownload;
    @BindView(R.id.llDownloading)
    public LinearLayout llDownloading;
    @BindView(R.id.tvDownloading)
    TextView tvDownloading;
    private boolean isVerified;
    private AlertDialog mAlert;
    /**
     * Function filter: 0 shows all, and 1 to 4 keep only records whose getFunction() equals that
     * value (flight crew, cabin crew, staff, management, as labelled in the dialog).
     */
    private int functionChoose = 0;
    /**
     * Static, so the last enqueued crew-list request can be cancelled by the cancel buttons. Each
     * of the three fetch methods overwrites it.
     */
    public static Call<JsonElement> call;

    /**
     * Fields are set directly rather than through arguments. init falls back to getActivity() when
     * mContext was never set.
     */
    public static CompanyGalleryFragment newInstance(Context context, boolean isChat) {
        CompanyGalleryFragment companyGalleryFragment = new CompanyGalleryFragment();
        companyGalleryFragment.mContext = context;
        companyGalleryFragment.isChat = isChat;
        return companyGalleryFragment;
    }

    private ImageView imgBack;
    private Menu mMenu;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.company_list_menu, menu);
        mMenu = menu;
        MenuItem actionCount = menu.findItem(R.id.company_crew_number);
        MenuItem actionSwitch = menu.findItem(R.id.myswitch);
        MenuItem actionFunction = menu.findItem(R.id.company_item_function);
        actionCount.setTitle(String.valueOf(countDbHide));
        SwitchCompat mySwitch = actionSwitch.getActionView().findViewById(R.id.switchForActionBar);
        mySwitch.setVisibility(View.GONE);
        actionFunction.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                displayFunctionDialog();
                // Returning false leaves the click unconsumed after the popup opens.
                return false;
            }
        });
    }

    /**
     * Builds a small popup of the five function filters. Each choice stores its code, reloads and
     * re-filters the stored list, rebuilds the adapter, shows the new count and closes the popup.
     */
    private void displayFunctionDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
        View viewChooseTime = View.inflate(mContext, R.layout.dialog_choose_function, null);
        builder.setView(viewChooseTime);
        android.app.AlertDialog dialogChooseTime = builder.create();

        TextView tvAll = viewChooseTime.findViewById(R.id.tvAll);
        TextView tvFlightCrew = viewChooseTime.findViewById(R.id.tvFlightCrew);
        TextView tvCabinCrew = viewChooseTime.findViewById(R.id.tvCabinCrew);
        TextView tvStaff = viewChooseTime.findViewById(R.id.tvStaff);
        TextView tvManagement = viewChooseTime.findViewById(R.id.tvManagement);
        LinearLayout linearLayout = viewChooseTime.findViewById(R.id.llBackground);
        // Display mode 1 gets the light background; any other mode gets the dark one.
        if (Utils.getDisplayMode(mContext) == 1) {
            linearLayout.setBackground(mContext.getResources().getDrawable(R.drawable.dialog_app_company_function_bg));
        } else {
            linearLayout.setBackground(mContext.getResources().getDrawable(R.drawable.dialog_app_company_function_dark_bg));
        }

        // Choosing a filter always re-reads the stored records rather than narrowing the current
        // list, so switching back to "All" restores every record with a thumbnail.
        tvAll.setOnClickListener(v -> {
            functionChoose = 0;
            getCrewListFromDB();
            displayCrewList();
            updateMenuTitle(String.valueOf(crewListCompanies.size()));
            dialogChooseTime.dismiss();
        });

        tvFlightCrew.setOnClickListener(v -> {
            functionChoose = 1;
            getCrewListFromDB();
            displayCrewList();
            updateMenuTitle(String.valueOf(crewListCompanies.size()));
            dialogChooseTime.dismiss();
        });

        tvCabinCrew.setOnClickListener(v -> {
            functionChoose = 2;
            getCrewListFromDB();
            displayCrewList();
            updateMenuTitle(String.valueOf(crewListCompanies.size()));
            dialogChooseTime.dismiss();
        });

        tvStaff.setOnClickListener(v -> {
            functionChoose = 3;
            getCrewListFromDB();
            displayCrewList();
            updateMenuTitle(String.valueOf(crewListCompanies.size()));
            dialogChooseTime.dismiss();
        });

        tvManagement.setOnClickListener(v -> {
            functionChoose = 4;
            getCrewListFromDB();
            displayCrewList();
            updateMenuTitle(String.valueOf(crewListCompanies.size()));
            dialogChooseTime.dismiss();
        });
        // A transparent window background lets the layout's drawable set the popup's shape.
        // Gravity top-right plus x = 40 px and y = toolbar height places it under the toolbar's
        // right edge.
        ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
        WindowManager.LayoutParams wlp = dialogChooseTime.getWindow().getAttributes();
        wlp.gravity = Gravity.TOP | Gravity.RIGHT;
        wlp.x = 40;   //x position
        float toolbarHeight = ScreenUtils.convertDpToPixel(ScreenUtils.TOOLBAR_HEIGHT, mContext);
        wlp.y = (int) toolbarHeight;   //y position
        dialogChooseTime.getWindow().setBackgroundDrawable(back);

        dialogChooseTime.show();
        // Width is set to 200 dp after show(), once the dialog window exists. Height wraps the
        // five entries.
        dialogChooseTime.getWindow().setLayout((int) ScreenUtils.convertDpToPixel(200, mContext), LinearLayout.LayoutParams.WRAP_CONTENT);
    }


    @Override
    protected int getContentResId() {
        return R.layout.fragment_company_gallery;
    }

    @Override
    protected void onCreateFragment(View fragmentRootView) {

    }

    @Override
    protected void init() {
        if (mContext == null) {
            mContext = getActivity();
        }
        setHasOptionsMenu(true);
        imgBack = getActivity().findViewById(R.id.btn_home);
        crewListCompanies = new ArrayList<>();
        newListData = new ArrayList<>();
        // Called before cda is created, so the copy is in place before any record is read through
        // cda.
        copyCompanyListToFolder();
        cda = new FileCrewDataAccess(getActivity());
        mAlert = new AlertDialog(mContext);
        isVerified = StorageUtils.getBooleanFromSharedPref(mContext, "pref_verified_airline", false);
        // An unverified user gets no list at all: the early return skips every load and network
        // call.
        if (!isVerified) {
            mAlert.createDialog(R.string.error, R.string.crew_not_verified_user).show();
            return;

        } else {
            typeDownload = StorageUtils.getStringFromSharedPref(mContext, "pref_download_crew", "0");
            EventsDataAccess edacc = new EventsDataAccess(mContext);
            List<CrewEventModel> listCrew = new ArrayList<>();
            List<aero.crewlounge.connect.mvp.model.Event> listEvent = edacc.getAllEventHasCrew();
            // Collects the crew attached to every stored event into one list. It is only used
            // further down on the online path.
            for (int i = 0; i < listEvent.size(); i++) {
                List<CrewEventModel> ccm = CrewUtils.getListCrew(listEvent.get(i).getCrew(), mContext);
                listCrew.addAll(ccm);
            }
            if (!NetworkUtils.isHavingNetwork(mContext)) {
                // Offline with typeDownload "0" means no full download ever finished, so there is
                // nothing local to show and only an alert appears.
                if (typeDownload.equals("0")) {
                    mAlert.createDialog(R.string.dialog_no_internet_title, R.string.company_no_internet).show();
                } else {
                    getCrewListFromDB();
                    // The list and count are only drawn when at least one record is stored. With
                    // countDb 0 the screen stays empty.
                    if (countDb > 0) {
                        displayCrewList();
                        updateMenuTitle(String.valueOf(countDbHide));
                    }
                }
            } else {
                // Stored data is shown first so the user sees something while getCount waits for
                // the server.
                getCrewListFromDB();
                if (countDb > 0) {
                    displayCrewList();
                    updateMenuTitle(String.valueOf(countDbHide));
                }
                getCount();
                // Each unique event crew member becomes a CrewListCompany that carries only the
                // name and employee id, with every other field left as 0 or "".
                listCrewCompanyNew = new ArrayList<>();
                try {
                    // Set removes the duplicate entities by using equals & hashCode
                    HashSet<CrewEventModel> listToSet = new HashSet<CrewEventModel>(listCrew);
                    List<CrewEventModel> listWithoutDuplicates = new ArrayList<CrewEventModel>(listToSet);

                    if (listWithoutDuplicates.size() > 0) {
                        for (CrewEventModel ccm : listWithoutDuplicates) {
                            CrewListCompany cpm = new CrewListCompany(0, "", "", ccm.getName(), "",
                                    "", "", ccm.getEmployeeID(), 0, 0, "", "", 0);
                            listCrewCompanyNew.add(cpm);
                        }
                    }
                } catch (Exception e) {
                    Log.d("exception", String.valueOf(e));
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        updateDisplay();
        if (mListAdapter != null) {
            mListAdapter.notifyDataSetChanged();
        }
    }

    private void updateDisplay() {
        // Display mode 1 picks the light-theme grey, anything else the dark background. onResume
        // applies it on each return to the screen.
        if (Utils.getDisplayMode(mContext) == 1)
            llBackground.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
        else
            llBackground.setBackgroundColor(getResources().getColor(R.color.dark_bg));
    }


    /**
     * Fetches the server's crew count and uses it to choose the next step. If nothing is stored,
     * it offers a full download. At 90% or more of the server count it runs an incremental fetch
     * with the update banner shown, and otherwise it runs syncData.
     */
    private void getCount() {
        // The loading dialog is created only while mProgressDialog is still null, and only if the
        // activity is alive.
        if (getActivity() != null && !getActivity().isFinishing() && mProgressDialog == null) {
            mProgressDialog = Utils.getLoadingDialog(mContext, getString(R.string.loading));
            mProgressDialog.show();
            mProgressDialog.setContentView(R.layout.dialog_loading_overlay);
        }
        String accessToken = StorageUtils.getStringFromSharedPref(getActivity(), "pref_asset_token");
        APIManager.createServiceCompany(
                MccNetWorkingService.class, accessToken, "").getCountCrewCompany(new Callback<JsonElement>() {
            @Override
            public void success(JsonElement jsonElement, Response response) {
                if (getActivity() != null && !getActivity().isFinishing()
                        && mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                JsonObject jsonData = jsonObject.getAsJsonObject("data");
                // The count is read from data.count and kept both in countServer and in
                // preferences.
                countServer = Integer.parseInt(Utils.getStringJSON(jsonData, "count"));
                StorageUtils.writeIntToSharedPref(mContext, "pref_count_crew", countServer);
                updateMenuTitle(String.valueOf(countDbHide));
                // countDb is tested for zero first, so the ratio below never divides 0 by 0.
                if (countDb == 0) {
                    llDownload.setVisibility(View.VISIBLE);
                    llDownloading.setVisibility(View.GONE);
                    tvDownload.setText(String.format("Download %d other colleagues", countServer));
                } else if ((float) countDb / countServer >= 0.9) {
                    llUpdate.setVisibility(View.VISIBLE);
                    getNewCrewFromServer();
                } else {
                    syncData();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() != null && !getActivity().isFinishing()
                        && mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // A null message becomes "" so the contains checks below cannot throw.
                String message = error.getMessage() == null ? "" : error.getMessage();
                // Code 902 in the message runs GetNewTokenTask with an empty onFinish, so the
                // count is not requested again here.
                if (message.contains("902")) {
                    new GetNewTokenTask(getActivity()) {
                        @Override
                        public void onFinish(int eventId) {

                        }
                    }.execute();
                } else if (message.contains("901")) {
                    // Code 901 resets pref_time_sync_event to "0" and starts LoginActivity as a
                    // fresh task, flagged with pref_invalid_token, then finishes this activity.
                    StorageUtils.writeStringToSharedPref(mContext, "pref_time_sync_event", "0");
                    Intent i = new Intent(getActivity(), LoginActivity.class);
                    i.putExtra("pref_invalid_token", "invalid");
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    getActivity().finish();
                } else {
                    // With a network present, a timeout gets its own message and other errors show
                    // the text from Utils.getErrorMessage. Without a network only a short toast
                    // appears.
                    if (NetworkUtils.isHavingNetwork(mContext)) {
                        if (message.contains("timed out")) {
                            mAlert.createDialog(R.string.error, R.string.request_time_out).show();
                        } else {
                            String errorMessage = Utils.getErrorMessage(error);
                            mAlert.createDialog(R.string.error, errorMessage).show();
                        }
                    } else {
                        Toast.makeText(mContext, R.string.offline_no_internet_title, Toast.LENGTH_SHORT).show();

                    }
                }
            }
        });
    }

    /**
     * A null keyword, or a call before the first displayCrewList has built the adapter, does
     * nothing.
     */
    public void setFilter(String keyword) {
        if (null != keyword) {
            if (mListAdapter != null)
                mListAdapter.filterData(keyword);
        }
    }

    /**
     * Rebuilds crewListCompanies from the stored records and recomputes both counts. For example,
     * with 10 stored records of which 8 have a thumbnail and 3 of those have function 2, choosing
     * function 2 gives countDbHide 3 and countDb 10.
     */
    private void getCrewListFromDB() {
        Log.d(this.getClass().getName(), "getCrewList() from DB");
        try {
            listCrewCompanyCabinCrew = new ArrayList<>();
            listCrewCompanyFlightCrew = new ArrayList<>();
            listCrewCompanyStaff = new ArrayList<>();
            listCrewCompanyManagement = new ArrayList<>();
            // The list is cleared before reading, so if getOriginCompanies throws, the shown list
            // ends up empty. The counts then keep their previous values, because their assignments
            // are skipped.
            this.crewListCompanies.clear();
            List<CrewListCompany> allList = cda.getOriginCompanies();

            for (CrewListCompany model : allList) {
                // Records with an empty or null thumbnail are left out of every shown list but
                // still count toward countDb.
                if (!TextUtils.isEmpty(model.getThumbnail())) {
                    crewListCompanies.add(model);
                }
            }
            if (this.crewListCompanies.size() > 0) {
                sortName(this.crewListCompanies);
            }

            // Each pass partitions the already sorted list by one function code. A record with a
            // code outside 1 to 4 only appears under "All".
            for (CrewListCompany model : crewListCompanies) {
                if (model.getFunction() == 1) {
                    listCrewCompanyFlightCrew.add(model);
                }
            }
            if (listCrewCompanyFlightCrew.size() > 0) {
                sortName(listCrewCompanyFlightCrew);
            }
            for (CrewListCompany model : crewListCompanies) {
                if (model.getFunction() == 2) {
                    listCrewCompanyCabinCrew.add(model);
                }
            }
            if (listCrewCompanyCabinCrew.size() > 0) {
                sortName(listCrewCompanyCabinCrew);
            }

            for (CrewListCompany model : crewListCompanies) {
                if (model.getFunction() == 3) {
                    listCrewCompanyStaff.add(model);
                }
            }
            if (listCrewCompanyStaff.size() > 0) {
                sortName(listCrewCompanyStaff);
            }

            for (CrewListCompany model : crewListCompanies) {
                if (model.getFunction() == 4) {
                    listCrewCompanyManagement.add(model);
                }
            }
            if (listCrewCompanyManagement.size() > 0) {
                sortName(listCrewCompanyManagement);
            }
            // functionChoose 0, or any value outside 1 to 4, leaves the full thumbnail list in
            // place.
            if (functionChoose == 1) {
                this.crewListCompanies.clear();
                this.crewListCompanies.addAll(listCrewCompanyFlightCrew);
            } else if (functionChoose == 2) {
                this.crewListCompanies.clear();
                this.crewListCompanies.addAll(listCrewCompanyCabinCrew);
            } else if (functionChoose == 3) {
                this.crewListCompanies.clear();
                this.crewListCompanies.addAll(listCrewCompanyStaff);
            } else if (functionChoose == 4) {
                this.crewListCompanies.clear();
                this.crewListCompanies.addAll(listCrewCompanyManagement);
            }
            countDbHide = crewListCompanies != null ? crewListCompanies.size() : 0;
            countDb = allList != null ? allList.size() : 0;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new adapter over the name-sorted crewListCompanies each time it runs. It is called
     * after every reload so the screen matches the current records.
     */
    private void displayCrewList() {
        Log.d(this.getClass().getName(), "Display crew list");
        // Set UI
        mLayoutManager = new LinearLayoutManager(mContext);
        mListAdapter = new CompanyGalleryAdapter(mContext, R.layout.item_crew_member_gallery, sortName(crewListCompanies));
        mRecyclerMember.setAdapter(mListAdapter);
        mRecyclerMember.setFastScrollEnabled(true);
        mRecyclerMember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In chat mode a tap opens a QuickBlox chat using the row id from the adapter, and
                // only when online. Otherwise it opens the member's details.
                if (isChat) {
                    if (!NetworkUtils.isHavingNetwork(mContext)) {
                        Toast.makeText(mContext, getString(R.string.dialog_no_internet_content), Toast.LENGTH_SHORT).show();

                    } else {
                        QuickBloxUtil.beginChatCrew(getActivity(), String.valueOf(id));
                    }
                } else {
                    // The user id is read by position from the same name-sorted list the adapter
                    // was built from.
                    int uId = sortName(crewListCompanies).get(position).getUserId();
                    // Check if the device is tablet
                    if (ScreenUtils.isTablet(mContext)) {
                        if (!Utils.checkLicenseDay(mContext)) {
                            return;
                        }
                        CrewMemberFragment fragment = CrewMemberFragment.newInstance(mContext, uId, "");
                        replaceFragment(R.id.rightCompanyFragment, fragment, 0);
                    } else {
                        if (!Utils.checkLicenseDay(mContext)) {
                            return;
                        }
                        Intent intentCrewDetail = new Intent(mContext, CrewMemberActivity.class);
                        intentCrewDetail.putExtra("aero.crewlounge.connect.mvp.view.activities.CrewMemberActivity.UserId", uId);
                        intentCrewDetail.putExtra("aero.crewlounge.connect.mvp.view.activities.CrewMemberActivity.SearchName", "");
                        startActivity(intentCrewDetail);
                    }
                }
            }
        });
    }

    @OnClick(R.id.llDownload)
    void doDownload() {
        llDownload.setVisibility(View.GONE);
        llDownloading.setVisibility(View.VISIBLE);
        // First download. With countServer 1200 the text reads "Downloading 500 of 1200..."; with
        // countServer 300 it reads "Downloading 300 of 300...".
        if (typeDownload.equals("0")) {
            if (countServer < 500) {
                tvDownloading.setText(String.format("Downloading %d of %d...", countServer,
                        countServer));

            } else {
                tvDownloading.setText(String.format("Downloading %d of %d...", 500,
                        countServer));
            }
            getCrewFromSever();
        } else {
            // Later batches. With countServer 1200 and countDb 300, rest is 900, so the text reads
            // "Downloading 500 of 900..." and countDb becomes 800 before getNewCrewFromServer
            // runs. Its success handler reloads countDb from the store.
            getCrewListFromDB();
            int rest = countServer - countDb;
            if (rest < 500) {
                tvDownloading.setText(String.format("Downloading %d of %d...", rest,
                        rest));

            } else {
                tvDownloading.setText(String.format("Downloading %d of %d...", 500,
                        rest));
                countDb += 500;
            }

            getNewCrewFromServer();

        }

    }

    /**
     * Fetches the first batch starting at the current time in seconds, offset 0 and lastId 0. The
     * back button stays disabled until a response or failure arrives, so the user cannot leave
     * mid-request.
     */
    private void getCrewFromSever() {
        imgBack.setEnabled(false);
        String accessToken = StorageUtils.getStringFromSharedPref(mContext, "pref_asset_token");
        MccNetWorkingService2 request = APIManager2.createService(
                MccNetWorkingService2.class, accessToken, "");
        String requestStart = String.valueOf(System.currentTimeMillis() / 1000);
        String offset = "0";
        String lastId = "0";
        call = request.getCrewList(requestStart, offset, lastId);
        call.enqueue(new retrofit2.Callback<JsonElement>() {

            @Override
            public void onResponse(Call<JsonElement> call, retrofit2.Response<JsonElement> response) {
                imgBack.setEnabled(true);
                // On success the raw response body is written as JSON to the CrewList file in app
                // storage.
                File crewListFile = new File(mContext.getFilesDir(), "CrewList");
                if (response.isSuccessful()) {
                    Gson gson = new Gson();
                    String responseString = gson.toJson(response.body());
                    try {
                        FileUtils.writeStringToFile(crewListFile, responseString);
                    } catch (Exception e) {
                    }

                    JsonObject jsonObject = response.body().getAsJsonObject();
                    JsonElement requestStart = jsonObject.get("requestStart");
                    // requestStart is stored in its Gson JSON form and sent back as-is by the
                    // later incremental and sync requests.
                    String strRequestStart = gson.toJson(requestStart);
                    StorageUtils.writeStringToSharedPref(mContext, "pref_time_get_crew_list", strRequestStart);

                    typeDownload = "1";
                    StorageUtils.writeStringToSharedPref(mContext, "pref_download_crew", typeDownload);
                    llDownloading.setVisibility(View.GONE);
                    // Assumes a first batch of 500. With countServer 1200 the download button
                    // returns reading "Download 700 other colleagues"; with 400 or fewer it stays
                    // hidden.
                    if (countServer - 500 > 0) {
                        llDownload.setVisibility(View.VISIBLE);
                        tvDownload.setText(String.format("Download %d other colleagues",
                                countServer - 500));
                    } else {
                        llDownload.setVisibility(View.GONE);
                    }
                    // Reload so countDb reflects the written data before it is saved as the next
                    // offset, then getLastId stores the highest user id.
                    getCrewListFromDB();
                    StorageUtils.writeStringToSharedPref(mContext, "pref_offset_get_crew_list", String.valueOf(countDb));
                    getLastId();
                    displayCrewList();
                    updateMenuTitle(String.valueOf(crewListCompanies.size()));
                } else {
                    llDownloading.setVisibility(View.GONE);
                    // Code 902 returns with both download panels hidden.
                    if (response.code() == 902) {
                        return;
                    } else if (response.code() == 901) {
                        StorageUtils.writeStringToSharedPref(mContext, "pref_time_sync_event", "0");
                        Intent i = new Intent(getActivity(), LoginActivity.class);
                        i.putExtra("pref_invalid_token", "invalid");
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        getActivity().finish();
                        Log.d("Error", response.message());
                    } else {
                        // Any other error code shows error.message from the JSON error body, if
                        // that message is non-empty. Parse or read failures are only printed.
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            JSONObject objError = jsonObject.getJSONObject("error");
                            String errorMessage = objError.getString("message");
                            if (!TextUtils.isEmpty(errorMessage))
                                mAlert.createDialog(R.string.error, errorMessage).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // A network failure only re-enables the back button. The download panels keep
                // whatever visibility they had.
                imgBack.setEnabled(true);
            }
        });

    }

    private List<CrewListCompany> listCrewCompanyNewResult;

    /**
     * Fetches the next batch using the requestStart, offset and lastId saved by the previous
     * fetch. Defaults are "0", "0" and 0 when none is stored.
     */
    private void getNewCrewFromServer() {
        imgBack.setEnabled(false);
        ArrayList<CrewListCompany> newList = new ArrayList<>();
        String accessToken = StorageUtils.getStringFromSharedPref(mContext, "pref_asset_token");
        MccNetWorkingService2 request = APIManager2.createService(
                MccNetWorkingService2.class, accessToken, "");
        String requestStart = StorageUtils.getStringFromSharedPref(mContext, "pref_time_get_crew_list", "0");
        String offset = StorageUtils.getStringFromSharedPref(mContext, "pref_offset_get_crew_list", "0");
        String lastId = String.valueOf(StorageUtils.getIntFromSharedPref(mContext, "pref_lastid_get_crew_list", 0));
        call = request.getCrewList(requestStart, offset, lastId);
        call.enqueue(new retrofit2.Callback<JsonElement>() {

            @Override
            public void onResponse(Call<JsonElement> call, retrofit2.Response<JsonElement> response) {
                imgBack.setEnabled(true);
                if (response.isSuccessful()) {
                    JsonObject jsonObject = response.body().getAsJsonObject();
                    JsonArray jsonArray = jsonObject.getAsJsonArray("data");
                    List<CrewListCompany> listCrewCompanyNew = new ArrayList<>();
                    // Each element of the response's data array becomes one CrewListCompany.
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JsonElement json = jsonArray.get(i);
                        JsonObject object = json.getAsJsonObject();
                        CrewListCompany cpm = new CrewListCompany(object);
                        listCrewCompanyNew.add(cpm);
                    }
                    // The store is reloaded before the merge so the counts and filtered lists
                    // match the store.
                    getCrewListFromDB();
                    try {
                        // Merges the received records into the stored list. If reading the store
                        // throws, newListData keeps its previous contents and that is written
                        // instead.
                        newListData = getNewList(cda.getOriginCompanies(), listCrewCompanyNew);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    insertListToFile(newListData);
                    // Second reload after the write, so countDb and the shown list include the
                    // merged records before the offset is saved.
                    getCrewListFromDB();
                    Gson gson = new Gson();
                    JsonObject jsonObject2 = response.body().getAsJsonObject();
                    JsonElement requestStart = jsonObject2.get("requestStart");
                    String strRequestStart = gson.toJson(requestStart);
                    StorageUtils.writeStringToSharedPref(mContext, "pref_time_get_crew_list", strRequestStart);
                    StorageUtils.writeStringToSharedPref(mContext, "pref_offset_get_crew_list", String.valueOf(countDb));
                    getLastId();
                    if (llDownloading.getVisibility() == View.VISIBLE) {
                        llDownloading.setVisibility(View.GONE);
                    }
                    if (llUpdate.getVisibility() == View.VISIBLE) {
                        llUpdate.setVisibility(View.GONE);
                    }
                    // The button offers the remaining difference. With countServer 1200 and
                    // countDb 800 it reads "Download 400 other colleagues".
                    if (countServer - countDb > 0) {
                        llDownload.setVisibility(View.VISIBLE);
                        tvDownload.setText(String.format("Download %d other colleagues",
                                countServer - countDb));
                    } else {
                        llDownload.setVisibility(View.GONE);
                    }
                    displayCrewList();
                    updateMenuTitle(String.valueOf(crewListCompanies.size()));

                } else {
                    if (response.code() == 902) {
                        return;
                    } else if (response.code() == 901) {
                        StorageUtils.writeStringToSharedPref(mContext, "pref_time_sync_event", "0");
                        Intent i = new Intent(getActivity(), LoginActivity.class);
                        i.putExtra("pref_invalid_token", "invalid");
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        getActivity().finish();
                        Log.d("Error", response.message());
                    } else {
                        mAlert.createDialog(R.string.error, R.string.general_api_error).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                imgBack.setEnabled(true);
            }
        });
    }

    List<CrewListCompany> newListData;

    /**
     * Same merge-and-save sequence as getNewCrewFromServer, but through the syncCrewList request.
     * It is used when fewer than 90% of the server's records are stored.
     */
    private void syncData() {
        // Captured before the request so the callback can tell whether the merge changed the
        // number of stored records.
        int oldCount = countDb;
        ArrayList<CrewListCompany> newList = new ArrayList<>();
        String accessToken = StorageUtils.getStringFromSharedPref(mContext, "pref_asset_token");
        MccNetWorkingService2 request = APIManager2.createService(
                MccNetWorkingService2.class, accessToken, "");
        String requestStart = StorageUtils.getStringFromSharedPref(mContext, "pref_time_get_crew_list", "0");
        String offset = StorageUtils.getStringFromSharedPref(mContext, "pref_offset_get_crew_list", "0");
        String lastId = String.valueOf(StorageUtils.getIntFromSharedPref(mContext, "pref_lastid_get_crew_list", 0));

        imgBack.setEnabled(false);
        call = request.syncCrewList(requestStart, offset, lastId);
        call.enqueue(new retrofit2.Callback<JsonElement>() {

            @Override
            public void onResponse(Call<JsonElement> call, retrofit2.Response<JsonElement> response) {
                imgBack.setEnabled(true);
                if (response.isSuccessful()) {
                    JsonObject jsonObject = response.body().getAsJsonObject();
                    JsonArray jsonArray = jsonObject.getAsJsonArray("data");
                    List<CrewListCompany> listCrewCompanyNew = new ArrayList<>();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JsonElement json = jsonArray.get(i);
                        JsonObject object = json.getAsJsonObject();
                        CrewListCompany cpm = new CrewListCompany(object);
                        listCrewCompanyNew.add(cpm);
                    }
                    getCrewListFromDB();
                    try {
                        newListData = getNewList(cda.getOriginCompanies(), listCrewCompanyNew);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    insertListToFile(newListData);
                    getCrewListFromDB();
                    Gson gson = new Gson();
                    JsonObject jsonObject2 = response.body().getAsJsonObject();
                    JsonElement requestStart = jsonObject2.get("requestStart");
                    String strRequestStart = gson.toJson(requestStart);
                    // requestStart only moves forward when the record count changed. If oldCount
                    // was 400 and it is still 400 after the merge, the next sync reuses the old
                    // requestStart.
                    if (oldCount != countDb) {
                        StorageUtils.writeStringToSharedPref(mContext, "pref_time_get_crew_list", strRequestStart);
                    }
                    StorageUtils.writeStringToSharedPref(mContext, "pref_offset_get_crew_list", String.valueOf(countDb));
                    getLastId();
                    if (countServer - countDb <= 0) {
                        llDownload.setVisibility(View.GONE);
                    } else {
                        llDownload.setVisibility(View.VISIBLE);
                    }
                    // The label is capped at 500. With countServer 1200 and countDb 300 it reads
                    // "Download 500 other colleagues"; with countDb 1000 it reads "Download 200
                    // other colleagues".
                    if (countServer - countDb > 500) {
                        tvDownload.setText(String.format("Download %d other colleagues",
                                500));
                    } else {
                        tvDownload.setText(String.format("Download %d other colleagues",
                                countServer - countDb));
                    }
                    displayCrewList();
                    updateMenuTitle(String.valueOf(crewListCompanies.size()));

                } else {
                    // Unlike the other fetches, codes other than 901 and 902 show no message here.
                    if (response.code() == 902) {
                        return;
                    } else if (response.code() == 901) {
                        StorageUtils.writeStringToSharedPref(mContext, "pref_time_sync_event", "0");
                        Intent i = new Intent(getActivity(), LoginActivity.class);
                        i.putExtra("pref_invalid_token", "invalid");
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        getActivity().finish();
                        Log.d("Error", response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                imgBack.setEnabled(true);
            }
        });
    }


    private List<CrewListCompany> listCrewCompanyNew;
    private List<CrewListCompany> listCrewCompanyCabinCrew;
    private List<CrewListCompany> listCrewCompanyFlightCrew;
    private List<CrewListCompany> listCrewCompanyStaff;
    private List<CrewListCompany> listCrewCompanyManagement;

    @OnClick(R.id.btnCancel)
    void clickCancel() {
        call.cancel();
        llDownloading.setVisibility(View.GONE);
        llDownload.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btnCancelUpdate)
    void clickCancelUpdate() {
        call.cancel();
        llUpdate.setVisibility(View.GONE);
    }

    /**
     * Stores the highest stored user id as pref_lastid_get_crew_list for the next request. For
     * stored ids 4, 19 and 7 it sorts ascending and saves 19. An empty store leaves the preference
     * unchanged.
     */
    private void getLastId() {
        ArrayList<CrewListCompany> crewCompanyArrayList = null;
        try {
            crewCompanyArrayList = cda.getOriginCompanies();
            if (crewCompanyArrayList.size() > 0) {
                Collections.sort(crewCompanyArrayList, new Comparator<CrewListCompany>() {
                    @Override
                    public int compare(CrewListCompany crew, CrewListCompany t1) {
                        return crew.getUserId() - t1.getUserId();
                    }
                });
                StorageUtils.writeIntToSharedPref(mContext, "pref_lastid_get_crew_list", crewCompanyArrayList.get(crewCompanyArrayList.size() - 1).getUserId());
                Log.d("dev check", String.valueOf(crewCompanyArrayList.get(crewCompanyArrayList.size() - 1).getUserId()));
            }
        } catch (IOException e) {
            // A failure to read the store is rethrown unchecked rather than skipped.
            throw new RuntimeException(e);
        }

    }

    /**
     * Does nothing until onCreateOptionsMenu has stored the menu.
     */
    private void updateMenuTitle(String count) {
        if (mMenu != null) {
            MenuItem menuItem = mMenu.findItem(R.id.company_crew_number);
            if (menuItem != null) {
                menuItem.setTitle(count);
            }
        }
    }

    /**
     * Failures are only printed, so init goes on even if the copy does not happen.
     */
    private void copyCompanyListToFolder() {
        try {
            FileCrewDataAccess fcda = new FileCrewDataAccess(getActivity());
            fcda.copyCrewListFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sorts the given list in place and returns that same list. Null first names sort before all
     * others, and the rest compare case-insensitively, so "anna" comes before "Ben".
     */
    private List<CrewListCompany> sortName(List<CrewListCompany> list) {
        Collections.sort(list, new Comparator<CrewListCompany>() {
            @Override
            public int compare(CrewListCompany crewCompany, CrewListCompany t1) {
                // Return 0 if both are null or no difference
                if (crewCompany.getFirstName() == null) {
                    return (t1.getFirstName() == null) ? 0 : -1;
                } else if (t1.getFirstName() == null) {
                    return 1;
                }
                return crewCompany.getFirstName().compareToIgnoreCase(t1.getFirstName());
            }
        });
        return list;
    }

    /**
     * Merges server records into listOld and returns listOld itself, changed in place. Records not
     * yet stored are appended unless flagged deleted. Stored records are removed when the server
     * flags them deleted, and otherwise overwritten field by field.
     */
    private List<CrewListCompany> getNewList(ArrayList<CrewListCompany> listOld, List<CrewListCompany> listDelete) {
        List<CrewListCompany> listFinal = new ArrayList<>();
        List<CrewListCompany> listItems = new ArrayList<>();
        for (CrewListCompany cpm : listDelete) {
            // A lookup that yields a userId of 0 or less counts as "not stored yet", so the server
            // entry is appended as a new record unless it is flagged deleted.
            if (cda.getCrewById(cpm.getUserId()).getUserId() <= 0) {
                if (cpm.getDel() <= 0) {
                    listOld.add(cpm);
                }
            } else {
                listItems.add(cpm);
            }
        }

        // Compares every record in listOld with every stored match by user id, including records
        // just appended.
        for (int j = 0; j < listOld.size(); j++) {

            for (CrewListCompany cpm2 : listItems) {
                CrewListCompany cpm1 = listOld.get(j);
                if (cpm1.getUserId() == cpm2.getUserId()) {
                    // A positive del marks the stored record for removal. It is collected first
                    // and removed after the loops so the list is not changed while it is being
                    // indexed.
                    if (cpm2.getDel() > 0) {
                        listFinal.add(cpm1);
                    } else {
                        // Copies every listed field from the server record onto the stored one, so
                        // the stored record ends up matching the server.
                        cpm1.setUserId(cpm2.getUserId());
                        cpm1.setUuid(cpm2.getUuid());
                        cpm1.setFirstName(cpm2.getFirstName());
                        cpm1.setLastName(cpm2.getLastName());
                        cpm1.setFunction(cpm2.getFunction());
                        cpm1.setCompanyId(cpm2.getCompanyId());
                        cpm1.setEmpId(cpm2.getEmpId());
                        cpm1.setDel(cpm2.getDel());
                        cpm1.setThumbnail(cpm2.getThumbnail());
                        cpm1.setPicture(cpm2.getPicture());
                        cpm1.setSearchAlias(cpm2.getSearchAlias());
                        cpm1.setSearchName(cpm2.getSearchName());
                        cpm1.setCarpoolStatus(cpm2.getCarpoolStatus());
                    }
                }
            }
        }
        // removeAll drops every entry equal to a collected one under CrewListCompany's equals.
        listOld.removeAll(listFinal);

        return listOld;

    }

    /**
     * Serializes the merged list and writes it to the CrewList file in app storage, wrapped under
     * a data key. That is the key the server responses are read from.
     */
    private void insertListToFile(List<CrewListCompany> listCompanyNew) {
        Gson gson = new Gson();
        JsonArray finalStr = gson.toJsonTree(listCompanyNew, new TypeToken<List<CrewListCompany>>() {
        }.getType()).getAsJsonArray();
        File dataFile = new File(mContext.getFilesDir(), "CrewList");
        String response = "{data:" + finalStr.toString() + "}";
        try {
            // A failed write is not reported, and the reload that follows reads whatever the store
            // then holds.
            FileUtils.writeStringToFile(dataFile, response);
        } catch (Exception e) {
        }
    }

}
