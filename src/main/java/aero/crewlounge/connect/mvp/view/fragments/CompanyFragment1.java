/*
 * Keeps a locally stored company crew list in step with the cloud and shows it as a list that can
 * be filtered and swiped. init reads the stored file through FileCrewDataAccess into
 * crewListCompanies and countDb, shows it, and then asks the cloud for its count. getCount then
 * chooses between a download offer, a continuation fetch and a sync. Every fetch or sync ends in
 * CrewCallback, which merges the answer into the file, reloads the list and saves the time, offset
 * and highest user id that the next request sends back. countDb, countServer and the in-flight
 * call are shared by these steps and by the cancel buttons, so the list must be reloaded before
 * counts are compared.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseFragment;
import aero.crewlounge.connect.mvp.db.FileCrewDataAccess;
import aero.crewlounge.connect.mvp.model.service.APIManager;
import aero.crewlounge.connect.mvp.model.service.APIManager2;
import aero.crewlounge.connect.mvp.model.service.CrewListCompany;
import aero.crewlounge.connect.mvp.model.service.MccNetWorkingService;
import aero.crewlounge.connect.mvp.model.service.MccNetWorkingService2;
import aero.crewlounge.connect.mvp.view.activities.CrewMemberActivity;
import aero.crewlounge.connect.mvp.view.activities.LoginActivity;
import aero.crewlounge.connect.mvp.view.adapters.SwipeMenuCompanyAdapter;
import aero.crewlounge.connect.task.PrintEmail.GetNewTokenTask;
import aero.crewlounge.connect.util.NetworkUtils;
import aero.crewlounge.connect.util.ScreenUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.quickblok.QuickBloxUtil;
import aero.crewlounge.connect.util.widget.AlertDialog;
import aero.crewlounge.connect.util.widget.swipemenuexpandablelistview.SwipeMenuItem;
import aero.crewlounge.connect.util.widget.swipemenuexpandablelistview.SwipeMenuListView;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import retrofit2.Call;

/**
 * The company crew directory as a searchable list, the left pane of the tablet crew screen
 * (CompanyCrewTableFragment). It keeps the "CrewList" file in step with the cloud the way
 * CompanyGalleryFragment does: the first 500 colleagues on request, then further batches of 500,
 * and a delta sync on every opening once most of the list is stored. A row opens the colleague in
 * the right pane (tablet) or in CrewMemberActivity, or starts a chat in chat mode; swiping a row
 * hides the colleague (pref_list_crew_hide, undone in the maintenance settings).
 */
public class CompanyFragment1 extends BaseFragment {

    /**
     * Only caps the numbers shown in the download offer and the downloading text; no request shown
     * here sends a batch size.
     */
    private static final int BATCH = 500;

    @BindView(R.id.recycler_member)
    SwipeMenuListView mRecyclerMember;
    @BindView(R.id.llDownload)
    LinearLayout llDownload;
    @BindView(R.id.llDownloading)
    LinearLayout llDownloading;
    @BindView(R.id.llUpdate)
    LinearLayout llUpdate;
    @BindView(R.id.llBackground)
    LinearLayout llBackground;
    @BindView(R.id.tvDownload)
    TextView tvDownload;
    @BindView(R.id.tvDownloading)
    TextView tvDownloading;
    @BindView(R.id.company_fragment_et_search)
    EditText etSearch;
    @BindView(R.id.company_fragment_img_clear)
    ImageView imgClear;
    @BindView(R.id.rlSearch)
    RelativeLayout rlSearch;

    private Context mContext;
    /**
     * Chooses what a row tap does: start a chat when set, open the colleague otherwise.
     */
    private boolean isChat;
    private FileCrewDataAccess cda;
    private AlertDialog mAlert;
    private SwipeMenuCompanyAdapter mListAdapter;
    /**
     * Sorted, with hidden colleagues left out; rebuilt by loadCrewList and never handed to the
     * adapter directly.
     */
    private final List<CrewListCompany> crewListCompanies = new ArrayList<>();
    /**
     * Colleagues stored in the file, hidden ones included; the cloud offsets count these.
     */
    private int countDb;
    /**
     * The count from the last getCount answer; it stays 0 until that answer arrives.
     */
    private int countServer;
    /**
     * The last fetch or sync request, kept so the cancel buttons can stop it; each new request
     * overwrites it.
     */
    private Call<JsonElement> call;

    /**
     * The context and the chat flag are kept in fields, as in CompanyGalleryFragment.
     */
    public static CompanyFragment1 newInstance(Context context, boolean isChat) {
        // When the system recreates the fragment without this factory, mContext and isChat are
        // unset: init then takes the activity as context, and chat mode stays off.
        CompanyFragment1 fragment = new CompanyFragment1();
        fragment.mContext = context;
        fragment.isChat = isChat;
        return fragment;
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_company;
    }

    @Override
    protected void onCreateFragment(View container) {
    }

    @Override
    protected void init() {
        if (mContext == null) {
            mContext = getActivity();
        }
        cda = new FileCrewDataAccess(mContext);
        mAlert = new AlertDialog(mContext);
        // All three banners start hidden; only the getCount answer or a later crew answer shows
        // one.
        llDownload.setVisibility(View.GONE);
        llDownloading.setVisibility(View.GONE);
        llUpdate.setVisibility(View.GONE);
        imgClear.setVisibility(View.GONE);
        initSearch();
        initSwipeMenu();
        try {
            // Any failure is only logged and init goes on, so the list may load empty.
            cda.copyCrewListFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An unverified user stops here before any adapter exists, which is why the search watcher
        // checks mListAdapter for null.
        if (!StorageUtils.getBooleanFromSharedPref(mContext, "pref_verified_airline", false)) {
            mAlert.createDialog(R.string.error, R.string.crew_not_verified_user).show();
            return;
        }
        // "0" means no crew answer has been stored yet; CrewCallback writes "1" after the first
        // successful one.
        String typeDownload = StorageUtils.getStringFromSharedPref(mContext, "pref_download_crew", "0");
        if (!NetworkUtils.isHavingNetwork(mContext) && typeDownload.equals("0")) {
            // Nothing downloaded yet and no way to download it.
            mAlert.createDialog(R.string.dialog_no_internet_title, R.string.company_no_internet).show();
            return;
        }
        // The stored list is shown before the cloud is asked, so an offline opening with "1" still
        // shows colleagues.
        loadCrewList();
        displayCrewList();
        if (NetworkUtils.isHavingNetwork(mContext)) {
            getCount();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Display mode 1 takes the light background, any other value the dark one.
        if (Utils.getDisplayMode(mContext) == 1) {
            llBackground.setBackgroundColor(ContextCompat.getColor(mContext, R.color.mcc_grey_medium_light_theme));
        } else {
            llBackground.setBackgroundColor(ContextCompat.getColor(mContext, R.color.dark_bg));
        }
    }

    private void initSearch() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every text change refilters, and the clear button shows only while there is
                // text.
                imgClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                if (mListAdapter != null) {
                    mListAdapter.filterData(s.toString());
                }
            }
        });
    }

    /**
     * One swipe item per row: hide the colleague from the list.
     */
    private void initSwipeMenu() {
        mRecyclerMember.setMenuCreator(menu -> {
            SwipeMenuItem hideItem = new SwipeMenuItem(mContext.getApplicationContext());
            hideItem.setBackground(new ColorDrawable(ContextCompat.getColor(mContext, R.color.txt_gray)));
            hideItem.setWidth(ScreenUtils.dp2px(70, mContext));
            hideItem.setIcon(R.drawable.ic_hidden_new);
            menu.addMenuItem(hideItem);
        });
        mRecyclerMember.setOnMenuItemClickListener((position, menu, index) -> {
            CrewListCompany crew = (CrewListCompany) mListAdapter.getItem(position);
            ArrayList<String> hidden = StorageUtils.getListStringFromSharedPref(mContext, "pref_list_crew_hide");
            // The id is appended as a string without a check for duplicates.
            hidden.add(String.valueOf(crew.getUserId()));
            StorageUtils.writeListStringToSharedPref(mContext, "pref_list_crew_hide", hidden);
            // Reloading drops the newly hidden colleague from the list, and displayCrewList
            // applies the search text again to the new adapter.
            loadCrewList();
            displayCrewList();
            return false;
        });
        mRecyclerMember.setOnItemClickListener((parent, view, position, id) -> {
            CrewListCompany crew = (CrewListCompany) mListAdapter.getItem(position);
            // Chat mode needs only a network connection; it skips the licence check below.
            if (isChat) {
                if (!NetworkUtils.isHavingNetwork(mContext)) {
                    Toast.makeText(mContext, getString(R.string.dialog_no_internet_content), Toast.LENGTH_SHORT).show();
                } else {
                    QuickBloxUtil.beginChatCrew(getActivity(), String.valueOf(crew.getUserId()));
                }
                return;
            }
            // Opening a colleague needs a valid licence, as in the gallery.
            if (!Utils.checkLicenseDay(mContext)) {
                return;
            }
            // On a tablet the colleague opens in the right pane of the same screen; on a phone
            // CrewMemberActivity gets the user id and an empty search name.
            if (ScreenUtils.isTablet(mContext)) {
                replaceFragment(R.id.rightCompanyFragment, CrewMemberFragment.newInstance(mContext, crew.getUserId(), ""), 0);
            } else {
                Intent intent = new Intent(mContext, CrewMemberActivity.class);
                intent.putExtra("aero.crewlounge.connect.mvp.view.activities.CrewMemberActivity.UserId", crew.getUserId());
                intent.putExtra("aero.crewlounge.connect.mvp.view.activities.CrewMemberActivity.SearchName", "");
                startActivity(intent);
            }
        });
    }

    /**
     * Reads the stored colleagues, without the hidden ones, sorted by first name.
     */
    private void loadCrewList() {
        // Cleared first, so a reload after hiding or after a download does not add the stored
        // colleagues twice.
        crewListCompanies.clear();
        try {
            crewListCompanies.addAll(cda.getCompanies(mContext));
            // countDb counts the whole file, hidden ones included: 1200 stored with 5 hidden gives
            // 1195 rows and a countDb of 1200. If reading throws, countDb keeps its earlier value.
            countDb = cda.getOriginCompanies().size();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Colleagues without a first name come first, and the rest compare without regard to case,
        // so "anna" sorts before "Bob".
        Collections.sort(crewListCompanies, (crew1, crew2) -> {
            if (crew1.getFirstName() == null) {
                return crew2.getFirstName() == null ? 0 : -1;
            } else if (crew2.getFirstName() == null) {
                return 1;
            }
            return crew1.getFirstName().compareToIgnoreCase(crew2.getFirstName());
        });
    }

    /**
     * Shows the list, keeping the search text applied. The adapter filters a copy, so the loaded
     * list stays whole.
     */
    private void displayCrewList() {
        // Each call makes a fresh adapter and gives it a copy, so its filtering never changes
        // crewListCompanies.
        mListAdapter = new SwipeMenuCompanyAdapter(mContext, new ArrayList<>(crewListCompanies));
        mRecyclerMember.setAdapter(mListAdapter);
        // Without this, a reload would show every row while the search box still holds text.
        if (!TextUtils.isEmpty(etSearch.getText())) {
            mListAdapter.filterData(etSearch.getText().toString());
        }
    }

    /**
     * Asks the cloud how many colleagues there are, then offers the first download, fetches the
     * rest when most of the list is stored, or syncs the changes.
     */
    private void getCount() {
        String accessToken = StorageUtils.getStringFromSharedPref(mContext, "pref_asset_token");
        APIManager.createServiceCompany(MccNetWorkingService.class, accessToken, "").getCountCrewCompany(new Callback<JsonElement>() {
            @Override
            public void success(JsonElement jsonElement, Response response) {
                if (!isAdded()) {
                    return;
                }
                // Expects an answer of the form {"data":{"count":...}}; a count that is not a
                // whole number makes parseInt throw here.
                JsonObject data = jsonElement.getAsJsonObject().getAsJsonObject("data");
                countServer = Integer.parseInt(Utils.getStringJSON(data, "count"));
                StorageUtils.writeIntToSharedPref(mContext, "pref_count_crew", countServer);
                // With 1800 in the cloud: nothing stored offers min(1800, 500) = 500; 1700 stored
                // gives 1700/1800 ≈ 0.94, so the update banner shows and fetchCrew continues from
                // the saved offset; 900 stored gives 0.5, and syncCrew runs without a banner.
                if (countDb == 0) {
                    showDownloadOffer(Math.min(countServer, BATCH));
                } else if ((float) countDb / countServer >= 0.9) {
                    llUpdate.setVisibility(View.VISIBLE);
                    fetchCrew(false);
                } else {
                    syncCrew();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) {
                    return;
                }
                // A missing message becomes empty text, so the contains checks below cannot throw.
                String message = error.getMessage() != null ? error.getMessage() : "";
                if (message.contains("902")) {
                    // On "902" the token is renewed, but onFinish does nothing, so the count is
                    // asked again only on a later init.
                    new GetNewTokenTask(getActivity()) {
                        @Override
                        public void onFinish(int result) {
                        }
                    }.execute();
                } else if (message.contains("901")) {
                    goToLogin();
                } else if (!NetworkUtils.isHavingNetwork(mContext)) {
                    Toast.makeText(mContext, R.string.offline_no_internet_title, Toast.LENGTH_SHORT).show();
                } else if (message.contains("timed out")) {
                    mAlert.createDialog(R.string.error, R.string.request_time_out).show();
                } else {
                    mAlert.createDialog(R.string.error, Utils.getErrorMessage(error)).show();
                }
            }
        });
    }

    private void showDownloadOffer(int count) {
        // A count of zero or less, for example 1800 - 1800, hides the offer; the text is set
        // either way.
        llDownload.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        tvDownload.setText(getString(R.string.company_download_colleagues, count));
    }

    @OnClick(R.id.llDownload)
    void doDownload() {
        llDownload.setVisibility(View.GONE);
        llDownloading.setVisibility(View.VISIBLE);
        // With 1800 in the cloud and 500 stored, the text shows 500 of the 1300 still missing.
        int rest = countServer - countDb;
        tvDownloading.setText(getString(R.string.company_downloading_colleagues, Math.min(rest, BATCH), rest));
        // Nothing stored yet means a fresh download from the start; otherwise the download
        // continues after the stored colleagues.
        fetchCrew(countDb == 0);
    }

    /**
     * Fetches a batch of 500: from the start (first) or after the stored colleagues.
     */
    private void fetchCrew(final boolean first) {
        String accessToken = StorageUtils.getStringFromSharedPref(mContext, "pref_asset_token");
        MccNetWorkingService2 request = APIManager2.createService(MccNetWorkingService2.class, accessToken, "");
        if (first) {
            // A first request starts from now, in seconds since the epoch, with offset 0 and last
            // id 0.
            call = request.getCrewList(String.valueOf(System.currentTimeMillis() / 1000), "0", "0");
        } else {
            // A continuation sends back the time, offset and last id that the previous answer
            // saved, each "0" when none was saved.
            call = request.getCrewList(StorageUtils.getStringFromSharedPref(mContext, "pref_time_get_crew_list", "0"),
                    StorageUtils.getStringFromSharedPref(mContext, "pref_offset_get_crew_list", "0"),
                    String.valueOf(StorageUtils.getIntFromSharedPref(mContext, "pref_lastid_get_crew_list", 0)));
        }
        // sync is false here, so a successful answer always refreshes the saved time.
        call.enqueue(new CrewCallback(first, false));
    }

    /**
     * Fetches the changes since the last download (added, changed and deleted colleagues).
     */
    private void syncCrew() {
        String accessToken = StorageUtils.getStringFromSharedPref(mContext, "pref_asset_token");
        MccNetWorkingService2 request = APIManager2.createService(MccNetWorkingService2.class, accessToken, "");
        // Sends the same three values as a continuation fetch, but through the sync request.
        call = request.syncCrewList(StorageUtils.getStringFromSharedPref(mContext, "pref_time_get_crew_list", "0"),
                StorageUtils.getStringFromSharedPref(mContext, "pref_offset_get_crew_list", "0"),
                String.valueOf(StorageUtils.getIntFromSharedPref(mContext, "pref_lastid_get_crew_list", 0)));
        // Setting sync to true lets onResponse keep the old time when nothing changed.
        call.enqueue(new CrewCallback(false, true));
    }

    /**
     * Stores a crew-list answer: the first batch replaces the file, later ones are merged into it.
     * The sync time, offset and highest user id are kept for the next request.
     */
    private class CrewCallback implements retrofit2.Callback<JsonElement> {
        /**
         * True when the answer should replace the file rather than be merged into it.
         */
        private final boolean first;
        /**
         * True for a sync answer, which keeps the saved time unless the stored count changed.
         */
        private final boolean sync;

        CrewCallback(boolean first, boolean sync) {
            this.first = first;
            this.sync = sync;
        }

        @Override
        public void onResponse(Call<JsonElement> call, retrofit2.Response<JsonElement> response) {
            // A detached fragment drops the answer, so nothing is stored, and the next init asks
            // again.
            if (!isAdded()) {
                return;
            }
            // Both progress banners close whatever the outcome.
            llDownloading.setVisibility(View.GONE);
            llUpdate.setVisibility(View.GONE);
            if (!response.isSuccessful()) {
                // Code 901 sends the user to login, 902 is ignored without a message, and any
                // other error code shows the general error.
                if (response.code() == 901) {
                    goToLogin();
                } else if (response.code() != 902) {
                    mAlert.createDialog(R.string.error, R.string.general_api_error).show();
                }
                return;
            }
            // A successful response is expected to carry a body with a "data" array and a
            // "requestStart" value.
            JsonObject body = response.body().getAsJsonObject();
            // Taken before loadCrewList changes countDb, so a sync can tell whether the file grew
            // or shrank.
            int oldCount = countDb;
            try {
                // A first download starts from an empty list, so the file is replaced rather than
                // merged.
                List<CrewListCompany> stored = first ? new ArrayList<>() : cda.getOriginCompanies();
                List<CrewListCompany> batch = new ArrayList<>();
                JsonArray data = body.getAsJsonArray("data");
                for (JsonElement element : data) {
                    batch.add(new CrewListCompany(element.getAsJsonObject()));
                }
                // A failed read or write is only logged; the preferences below are still updated
                // from whatever the file then holds.
                writeCrewFile(merge(stored, batch));
            } catch (IOException e) {
                e.printStackTrace();
            }
            // From now on, init no longer blocks an offline opening.
            StorageUtils.writeStringToSharedPref(mContext, "pref_download_crew", "1");
            // Reloads crewListCompanies and countDb from the file just written.
            loadCrewList();
            // A sync that changed nothing keeps the old time for the next request.
            if (!sync || oldCount != countDb) {
                // toJson writes the JSON text of the element, so a string value is stored with its
                // quotes and a number without them.
                StorageUtils.writeStringToSharedPref(mContext, "pref_time_get_crew_list", new Gson().toJson(body.get("requestStart")));
            }
            // The next continuation starts after everything stored, hidden colleagues included.
            StorageUtils.writeStringToSharedPref(mContext, "pref_offset_get_crew_list", String.valueOf(countDb));
            saveLastId();
            // Offers what is still missing, capped at 500: for example, 1800 - 1500 = 300.
            showDownloadOffer(Math.min(countServer - countDb, BATCH));
            displayCrewList();
        }

        @Override
        public void onFailure(Call<JsonElement> call, Throwable t) {
            if (!isAdded()) {
                return;
            }
            llDownloading.setVisibility(View.GONE);
            llUpdate.setVisibility(View.GONE);
            // The cancel buttons already set the banners for a cancelled call, so no offer is
            // shown again here.
            if (!call.isCanceled()) {
                showDownloadOffer(Math.min(countServer - countDb, BATCH));
            }
        }
    }

    /**
     * The stored colleagues with the batch applied by user id: new ones appended, known ones
     * replaced, and those the cloud marks deleted (del > 0) removed.
     */
    private List<CrewListCompany> merge(List<CrewListCompany> stored, List<CrewListCompany> batch) {
        // LinkedHashMap keeps the stored order: replaced colleagues stay in place and new ones go
        // to the end. For example, stored 1, 2, 3 and a batch of 2 changed, 4 new and 3 with del 1
        // gives 1, 2 (changed), 4.
        Map<Integer, CrewListCompany> byId = new LinkedHashMap<>();
        for (CrewListCompany crew : stored) {
            byId.put(crew.getUserId(), crew);
        }
        // Within one batch, a later entry for the same user id wins.
        for (CrewListCompany crew : batch) {
            if (crew.getDel() > 0) {
                byId.remove(crew.getUserId());
            } else {
                byId.put(crew.getUserId(), crew);
            }
        }
        return new ArrayList<>(byId.values());
    }

    /**
     * Writes the list under a "data" key, the form the cloud answer and FileCrewDataAccess use.
     */
    private void writeCrewFile(List<CrewListCompany> list) throws IOException {
        JsonObject root = new JsonObject();
        // Gson serializes the whole list, and each write overwrites the file.
        root.add("data", new Gson().toJsonTree(list));
        FileUtils.writeStringToFile(new File(mContext.getFilesDir(), "CrewList"), root.toString(), "UTF-8");
    }

    private void saveLastId() {
        try {
            int lastId = 0;
            // Scans the file again after the write: ids 12, 907 and 45 give 907.
            for (CrewListCompany crew : cda.getOriginCompanies()) {
                lastId = Math.max(lastId, crew.getUserId());
            }
            // An empty file leaves the saved last id as it was.
            if (lastId > 0) {
                StorageUtils.writeIntToSharedPref(mContext, "pref_lastid_get_crew_list", lastId);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void goToLogin() {
        // Resets the event sync time, so that sync starts over after the new login.
        StorageUtils.writeStringToSharedPref(mContext, "pref_time_sync_event", "0");
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.putExtra("pref_invalid_token", "invalid");
        // Clears the task, so Back cannot return to screens of the old session.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finishActivity();
    }

    @OnClick(R.id.company_fragment_img_clear)
    void imgClearClick() {
        // Setting empty text runs afterTextChanged, which hides the clear button and resets the
        // filter.
        etSearch.setText("");
    }

    @OnClick(R.id.imgCancel)
    void clickCancel() {
        if (call != null) {
            // Cancelling makes onFailure see a cancelled call and skip its own offer, so the offer
            // is shown here instead.
            call.cancel();
        }
        llDownloading.setVisibility(View.GONE);
        // The offer keeps the text it had before the download started.
        llDownload.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.imgCancelUpdate)
    void clickCancelUpdate() {
        if (call != null) {
            // The same cancel, but only the update banner closes and no offer is shown.
            call.cancel();
        }
        llUpdate.setVisibility(View.GONE);
    }
}
