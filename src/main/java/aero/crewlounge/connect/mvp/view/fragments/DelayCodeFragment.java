/*
 * Shows a searchable list of delay codes held in a local store and brings that store up to date
 * from a remote service. init builds the store access and adapter, shows the cached codes, and
 * starts an incremental sync when a network is present. The sync sends the saved sync time. It
 * merges the response into the store by inserting unknown codes, deleting flagged ones and
 * updating the rest, then reloads the list, the count and the search base from the store. Each
 * keystroke filters originalList, a snapshot of the stored codes, and the colors follow a display
 * mode setting on every resume.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseFragment;
import aero.crewlounge.connect.mvp.db.DelayCodeDataAccess;
import aero.crewlounge.connect.mvp.model.DelayModel;
import aero.crewlounge.connect.mvp.model.service.APIManager2;
import aero.crewlounge.connect.mvp.model.service.MccNetWorkingService2;
import aero.crewlounge.connect.mvp.view.adapters.DelayCodeAdapter;
import aero.crewlounge.connect.util.NetworkUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.widget.AlertDialog;

import android.app.ProgressDialog;
import android.content.Context;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DelayCodeFragment extends BaseFragment {
    /**
     * Used for resources, dialogs, preferences, the store and analytics. newInstance sets it, and
     * onAttach fills it only when it is still null.
     */
    private Context mContext;

    @BindView(R.id.recycleView)
    RecyclerView recyclerView;
    @BindView(R.id.edtSearch)
    EditText etSearch;
    @BindView(R.id.imgClear)
    ImageView imgClear;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.rlSearch)
    RelativeLayout rlSearch;
    @BindView(R.id.llBackground)
    LinearLayout llBackground;
    @BindView(R.id.lineDivider)
    View lineDivider;
    @BindView(R.id.tvCount)
    TextView tvCount;

    private AlertDialog mAlert;
    /**
     * Created at most once, by the first getDelayList call made while the activity is alive. Later
     * dismissals leave the field non-null, so later calls reuse it and never build or show a new
     * dialog.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Created in initRecycle, so init must call initRecycle before it reads the store.
     */
    private DelayCodeDataAccess delayCodeDataAccess;
    private DelayCodeAdapter adapter;
    /**
     * Filtering reads this list and never changes it. init replaces it with a fresh read from the
     * store, and each sync that writes to the store replaces it again.
     */
    private List<DelayModel> originalList;

    /**
     * The context is kept in a field, not in arguments; onAttach sets it again when the system
     * rebuilds the fragment.
     */
    public static DelayCodeFragment newInstance(Context mContext) {
        DelayCodeFragment fragment = new DelayCodeFragment();
        fragment.mContext = mContext;
        return fragment;
    }

    /**
     * A context passed to newInstance takes priority; the attach context is used only when none
     * was given, for example after the system recreates the fragment.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mContext == null) {
            mContext = context;
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_delay_code;
    }

    @Override
    protected void onCreateFragment(View view) {

    }

    /**
     * Applying the colors on every resume picks up a display mode change made while the screen was
     * hidden; the screen view is also logged each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateDisplay();
        Utils.logFireBaseAnalytic(mContext, "delay_code_screen");
    }

    /**
     * Display mode 1 gives a white background and divider. Any other value, including an unset
     * default, gives dark_bg.
     */
    private void updateDisplay() {
        if (Utils.getDisplayMode(mContext) == 1) {
            llBackground.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            lineDivider.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        } else {
            llBackground.setBackgroundColor(mContext.getResources().getColor(R.color.dark_bg));
            lineDivider.setBackgroundColor(mContext.getResources().getColor(R.color.dark_bg));
        }
    }

    /**
     * The order matters: initRecycle creates the adapter and the store access that the following
     * lines use.
     */
    @Override
    protected void init() {
        mAlert = new AlertDialog(mContext);
        tvTitle.setText("Delay Codes");
        initRecycle();
        configSearchEditText();
        // With a network, cached codes are shown only when the store has any, and then the sync
        // runs. Without a network, the store is shown as it is, so an empty store shows a count of
        // 0.
        if (NetworkUtils.isHavingNetwork(mContext)) {
            // show the cached codes while the sync runs
            if (delayCodeDataAccess.getAllDelay().size() > 0) {
                adapter.setList(delayCodeDataAccess.getAllDelay());
                tvCount.setText(String.valueOf(delayCodeDataAccess.getAllDelay().size()));
            }
            getDelayList();
        } else {
            adapter.setList(delayCodeDataAccess.getAllDelay());
            tvCount.setText(String.valueOf(delayCodeDataAccess.getAllDelay().size()));
        }
        // originalList is the search base, taken from the store here and again after each sync.
        originalList = new ArrayList<>();
        originalList = delayCodeDataAccess.getAllDelay();
    }

    /**
     * The adapter starts on an empty list so the RecyclerView has an adapter before any data
     * arrives; the layout is vertical and not reversed.
     */
    private void initRecycle() {
        delayCodeDataAccess = new DelayCodeDataAccess(mContext);
        ArrayList<DelayModel> list = new ArrayList<DelayModel>();
        adapter = new DelayCodeAdapter(mContext, list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Fetches the codes that changed since the last saved sync time and merges them into the store
     * asynchronously; the callbacks run after init has already finished.
     */
    private void getDelayList() {
        // The loading dialog is shown only while the host activity exists and is not finishing,
        // because a dialog needs a live window.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if(mProgressDialog == null) {
                mProgressDialog = Utils.getLoadingDialog(mContext, getString(R.string.loading));
                mProgressDialog.show();
                mProgressDialog.setContentView(R.layout.dialog_loading_overlay);
            }
        }
        // Defaults to "0" when no sync has ever been saved; a successful sync with data replaces
        // it with the response's "time" value.
        String lastSync = StorageUtils.getStringFromSharedPref(mContext, "pref_time_sync_delay_code", "0");
        final MccNetWorkingService2 service = APIManager2.createService(MccNetWorkingService2.class, StorageUtils.getStringFromSharedPref(mContext, "pref_asset_token"), "");
        // The request carries the stored sync time and the fixed value 100.
        Call<JsonElement> call = service.getDelayCode(lastSync, 100);
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if(null != mProgressDialog){
                    mProgressDialog.dismiss();
                }
                // Each entry of the "data" array is read for its "meta" object and its "id" and
                // "del" strings, which become one DelayModel.
                if (response.isSuccessful()) {
                    JsonObject body = response.body().getAsJsonObject();
                    ArrayList<DelayModel> list = new ArrayList<DelayModel>();
                    JsonArray data = body.get("data").getAsJsonArray();
                    for (int i = 0; i < data.size(); i++) {
                        JsonElement elementData = data.get(i);
                        JsonObject meta = elementData.getAsJsonObject().get("meta").getAsJsonObject();
                        String id = elementData.getAsJsonObject().get("id").getAsString();
                        String del = elementData.getAsJsonObject().get("del").getAsString();
                        list.add(new DelayModel(meta, id, del));
                    }
                    // An empty change list writes nothing and leaves the saved sync time as it
                    // was, so the next sync sends the same time again.
                    if (list.size() > 0) {
                        ArrayList<DelayModel> newList = new ArrayList<>();
                        for (DelayModel item : list) {
                            int itemId = item.getId();
                            // The store is read again for every item. When it is empty, every item
                            // goes straight into newList.
                            if (delayCodeDataAccess.getAllDelay().size() > 0) {
                                // The lookup returning an id of 0 is taken to mean no stored code
                                // has this id. Example: if the store holds 5 and 7 and the
                                // response has 5 with del 1, 7 with del 0 and 9, then 5 is
                                // deleted, 7 is updated and 9 is inserted.
                                if(delayCodeDataAccess.getDelayFollowId(String.valueOf(itemId)).getId() == 0){
                                    newList.add(item);
                                }else {
                                    //del
                                    if(item.getDel() == 1){
                                        delayCodeDataAccess.delDelayFollowId(String.valueOf(itemId));
                                    }else{
                                        //update
                                        delayCodeDataAccess.updateDelay(item);
                                    }
                                }
                            }else{
                                newList.add(item);
                            }
                        }
                        // Only the codes not stored yet are added; the known ones were updated
                        // above.
                        sortByGroupCode(newList);
                        delayCodeDataAccess.addListDelayCode(newList);
                        // The adapter and originalList are reloaded from the store, so the screen
                        // shows the store's order. Any search text already typed is not applied
                        // again, so the full list shows until the text changes.
                        adapter.setList(delayCodeDataAccess.getAllDelay());
                        originalList = delayCodeDataAccess.getAllDelay();
                                tvCount.setText(String.valueOf(delayCodeDataAccess.getAllDelay().size()));
                        // The server's "time" is saved only after the store has been written. It
                        // becomes lastSync for the next call.
                        String time = body.get("time").getAsString();
                        StorageUtils.writeStringToSharedPref(mContext, "pref_time_sync_delay_code", time);
                    }
                } else {
                    // On an HTTP error with a network present, the message is read from
                    // error.message in the JSON error body and shown only when it is non-empty. A
                    // body that cannot be read or parsed only prints a stack trace.
                    if (NetworkUtils.isHavingNetwork(mContext)) {
                        try {
                            String error = new JSONObject(response.errorBody().string()).getJSONObject("error").getString("message");
                            if (!TextUtils.isEmpty(error)) {
                                mAlert.createDialog(R.string.error, error).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(mContext, R.string.offline_no_internet_title, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                if(null != mProgressDialog){
                    mProgressDialog.dismiss();
                }
                if (t.getMessage() != null && t.getMessage().contains("timed out")) {
                    mAlert.createDialog(R.string.error, R.string.request_time_out).show();
                }
            }
        });
    }

    private void configSearchEditText() {
        // Losing focus hides the keyboard, so tapping away from the search box closes it.
        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    Utils.hideKeyboard(getActivity());
                }
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i2, int i3) {
                // Each change filters the whole of originalList again, not the previous result, so
                // deleting characters widens the list again; the count shows the filtered size.
                if (s.toString() != null && adapter != null) {
                    List<DelayModel> newList = filterData(s.toString());
                    adapter.setList(newList);
                    tvCount.setText(String.valueOf(newList.size()));
                }
                // The clear icon is visible only while there is text to clear.
                if (TextUtils.isEmpty(s)) {
                    imgClear.setVisibility(View.GONE);
                } else {
                    imgClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The query is lowercased and trimmed. An empty query returns a copy of originalList.
     * Otherwise an item is kept when its name, short or long description contains the query. Items
     * with any of the three empty are skipped. Example: " A3 " becomes "a3", and an item named
     * "A3" with an empty long description is dropped.
     */
    public List<DelayModel> filterData(String querryText) {
        querryText = querryText.toLowerCase().trim();
        List<DelayModel> newList = new ArrayList<>();
        if (querryText.isEmpty()) {
            List<DelayModel> filterList = new ArrayList<>();
            filterList.addAll(originalList);
            newList.addAll(filterList);
        } else {
            List<DelayModel> filterList = new ArrayList<>();
            for (DelayModel item : originalList) {
                if (!TextUtils.isEmpty(item.getName()) && !TextUtils.isEmpty(item.getShortDes()) && !TextUtils.isEmpty(item.getLongDes())) {
                    if (item.getName().toLowerCase().contains(querryText) || item.getShortDes().toLowerCase().contains(querryText) || item.getLongDes().toLowerCase().contains(querryText)) {
                        filterList.add(item);
                    }
                }
            }
            // A new list is returned, so the adapter never holds originalList itself.
            newList.addAll(filterList);
        }
        return newList;
    }

    /**
     * Sorts the given list in place by ascending group code, so group codes 3, 1, 2 come out as 1,
     * 2, 3. The caller relies on the in-place order and ignores the return value.
     */
    private ArrayList<DelayModel> sortByGroupCode(ArrayList<DelayModel> listPayments) {
        Collections.sort(listPayments, new Comparator<DelayModel>() {
            @Override
            public int compare(DelayModel o1, DelayModel o2) {
                return o1.getGroupCode() - o2.getGroupCode();
            }
        });
        return listPayments;
    }

    /**
     * Setting empty text fires onTextChanged, which restores the full list and count and hides
     * this icon.
     */
    @OnClick(R.id.imgClear)
    void imgClearClick() {
        etSearch.setText("");
        Utils.hideKeyboard(getActivity());
    }

    /**
     * The menu icon on this screen closes the fragment.
     */
    @OnClick(R.id.imgMenu)
    void clickBack(){
        finishFragment();
    }
}
