/*
 * Lists roster codes read from a local file through FileCodeDataAccess, with a live text filter
 * and a letter index for fast scrolling. loadCodes fills mAllCodes from the file, sorts it and
 * calls filter, which hands the matching subset to the adapter. The search box, the clear button
 * and every reload go through filter with the current query. Pull to refresh fetches the
 * interface's codes over Retrofit, overwrites the "CodeList" file and reloads from it, so the
 * screen always reads the file. Adding and editing happen in SubmitCodeActivity, and a shared-pref
 * flag tells onResume to reload.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseActivity;
import aero.crewlounge.connect.mvp.db.FileCodeDataAccess;
import aero.crewlounge.connect.mvp.model.RosterCode;
import aero.crewlounge.connect.mvp.model.service.APIManager;
import aero.crewlounge.connect.mvp.model.service.MccNetWorkingService;
import aero.crewlounge.connect.task.PrintEmail.GetNewTokenTask;
import aero.crewlounge.connect.util.NetworkUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.widget.IndexableListView;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.FileUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The roster codes of the chosen airline interface (file "CodeList"), searchable and indexed by
 * first letter. Pull to refresh loads the whole list again from the cloud; a row opens the code for
 * editing and the add button a new code.
 * <p>
 * The fields are bound by the checked-in RosterCodeActivity_ViewBinding.
 */
public class RosterCodeActivity extends BaseActivity {

    IndexableListView listView;
    LinearLayout noRosterCodeLayout;
    SwipeRefreshLayout swipeRefresh;
    TextView tvTitle;
    EditText etSearch;
    ImageView imgClear;
    LinearLayout llBackground;
    RelativeLayout rlSearch;

    /**
     * Created in init and used by both the initial copy and every loadCodes.
     */
    private FileCodeDataAccess cda;
    private RosterCodeAdapter mAdapter;
    /**
     * Unfiltered, sorted codes. The adapter only ever holds a filtered copy, so this list survives
     * any search.
     */
    private final List<RosterCode> mAllCodes = new ArrayList<>();

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_roster_code;
    }

    @Override
    protected void init() {
        tvTitle.setText(R.string.settings_roster_codes_title);
        cda = new FileCodeDataAccess(this);
        try {
            // copyCodeListFile runs before the first read; an IOException is only logged and
            // loading goes on with whatever the file holds.
            cda.copyCodeListFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mAdapter = new RosterCodeAdapter(this);
        listView.setAdapter(mAdapter);
        listView.setFastScrollEnabled(true);
        // The item comes from the adapter rather than mAllCodes because positions refer to the
        // filtered list.
        listView.setOnItemClickListener((parent, view, position, id) -> editCode(mAdapter.getItem(position)));
        swipeRefresh.setOnRefreshListener(this::refreshCodes);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while there is text; every keystroke filters
                // again.
                imgClear.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Hidden at start because the search box starts empty.
        imgClear.setVisibility(View.GONE);
        loadCodes();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Colours are applied again on every resume so they follow the current display mode when
        // the user returns to the screen.
        updateDisplay();
        // A code added or edited on the submit screen is already in the file.
        if (StorageUtils.getBooleanFromSharedPref(this, "pref_code_submit", false)) {
            // The flag is cleared before reloading so one submit causes exactly one reload.
            StorageUtils.writeBooleanToSharedPref(this, "pref_code_submit", false);
            loadCodes();
        }
        Utils.logFireBaseAnalytic(this, "roster_code_screen");
    }

    @Override
    public Context getContext() {
        return this;
    }

    void imgClearClick() {
        // setText fires the watcher, which hides the clear icon and filters; the call below then
        // applies the empty filter once more.
        etSearch.setText("");
        filter("");
    }

    void clickAdd() {
        startActivity(new Intent(this, SubmitCodeActivity.class));
    }

    void clickBack() {
        finish();
    }

    private void updateDisplay() {
        // Display mode 1 is the light scheme; any other value gets the dark background and
        // light-grey search text.
        if (Utils.getDisplayMode(this) == 1) {
            llBackground.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            etSearch.setTextColor(ContextCompat.getColor(this, R.color.primary));
        } else {
            llBackground.setBackgroundColor(ContextCompat.getColor(this, R.color.dark_bg));
            etSearch.setTextColor(ContextCompat.getColor(this, R.color.mcc_grey_light_light_theme));
        }
    }

    private void editCode(RosterCode code) {
        Intent intent = new Intent(this, SubmitCodeActivity.class);
        // Every extra is sent as a string, including the numeric id and duty type.
        intent.putExtra("roster_code_id", String.valueOf(code.getId()));
        // The code itself cannot be changed, only its meaning and type.
        intent.putExtra("new roster code", code.getCode());
        intent.putExtra("roster_code_definition", code.getDefinition());
        intent.putExtra("roster_code_type", String.valueOf(code.getDutyType()));
        startActivity(intent);
    }

    private void loadCodes() {
        // Cleared first so a reload never duplicates rows. If reading throws, the codes added
        // before the failure are kept and still shown.
        mAllCodes.clear();
        try {
            for (RosterCode code : cda.getCompanies()) {
                // Codes with a null code are dropped here, which filter and the adapter rely on
                // when they call getCode().
                if (code.getCode() != null) {
                    mAllCodes.add(code);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Uses RosterCode's natural ordering, so the adapter's sections follow that order.
        Collections.sort(mAllCodes);
        // Reapplies the current search text so a reload keeps the user's filter.
        filter(etSearch.getText().toString());
    }

    /**
     * Codes whose code or meaning contains the query, ignoring case.
     */
    private void filter(String query) {
        // Locale.ROOT makes lower-casing the same on every device. Example: the query " ab "
        // becomes "ab" and matches the code "CAB" or the definition "Absent".
        String q = query.trim().toLowerCase(Locale.ROOT);
        List<RosterCode> shown = new ArrayList<>();
        for (RosterCode code : mAllCodes) {
            // An empty query keeps every code. The definition may be null and is checked for that;
            // the code cannot be null after loadCodes.
            if (q.isEmpty() || code.getCode().toLowerCase(Locale.ROOT).contains(q)
                    || (code.getDefinition() != null && code.getDefinition().toLowerCase(Locale.ROOT).contains(q))) {
                shown.add(code);
            }
        }
        mAdapter.setCodes(shown);
        // The empty layout shows when nothing matches, including when the file holds no codes.
        noRosterCodeLayout.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Loads the full code list of the interface; deleted codes (status 1 and up) are left out, as
     * in the roster download.
     */
    private void refreshCodes() {
        if (!NetworkUtils.isHavingNetwork(this)) {
            swipeRefresh.setRefreshing(false);
            Toast.makeText(this, R.string.dialog_no_internet_content, Toast.LENGTH_SHORT).show();
            return;
        }
        // The company id and asset token come from prefs written elsewhere.
        int companyId = StorageUtils.getIntFromSharedPref(this, "pref_company_int");
        MccNetWorkingService service = APIManager.createServiceCompany(MccNetWorkingService.class,
                StorageUtils.getStringFromSharedPref(this, "pref_asset_token"), "");
        service.getCode(companyId, "0", new Callback<JsonElement>() {
            @Override
            public void success(JsonElement jsonElement, Response response) {
                swipeRefresh.setRefreshing(false);
                // The body is read as an object holding a "data" array.
                JsonObject object = jsonElement.getAsJsonObject();
                JsonArray data = object.getAsJsonArray("data");
                List<RosterCode> codes = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    RosterCode code = new RosterCode(data.get(i).getAsJsonObject());
                    // Worked: status 0 is kept, while 1 or 2 is dropped.
                    if (code.getStatus() < 1) {
                        codes.add(code);
                    }
                }
                // The file is written before loadCodes so the reload reads the new list.
                writeCodeList(codes);
                if (object.has("time") && !object.get("time").isJsonNull()) {
                    // The server's "time" is stored only when present and not JSON null.
                    StorageUtils.writeStringToSharedPref(RosterCodeActivity.this, "pref_time_sync_roster_code", object.get("time").getAsString());
                }
                loadCodes();
            }

            @Override
            public void failure(RetrofitError error) {
                swipeRefresh.setRefreshing(false);
                // A null message becomes "" so the contains checks below cannot throw.
                String message = error.getMessage() == null ? "" : error.getMessage();
                // "902" starts GetNewTokenTask with an empty onFinish, so this refresh is not
                // repeated. "901" resets the event sync time and opens LoginActivity as a fresh
                // task. Any other failure shows the error text.
                if (message.contains("902")) {
                    new GetNewTokenTask(RosterCodeActivity.this) {
                        @Override
                        public void onFinish(int result) {
                        }
                    }.execute();
                } else if (message.contains("901")) {
                    StorageUtils.writeStringToSharedPref(RosterCodeActivity.this, "pref_time_sync_event", "0");
                    Intent intent = new Intent(RosterCodeActivity.this, LoginActivity.class);
                    intent.putExtra("pref_invalid_token", "invalid");
                    // NEW_TASK with CLEAR_TASK removes the whole back stack, so Back cannot return
                    // to this screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(RosterCodeActivity.this, Utils.getErrorMessage(error), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Same file format as the roster download writes: {data:[...]}.
     */
    private void writeCodeList(List<RosterCode> codes) {
        // The TypeToken gives Gson the list's generic type, and the tree is taken as a JSON array.
        JsonArray array = new Gson().toJsonTree(codes, new TypeToken<List<RosterCode>>() {
        }.getType()).getAsJsonArray();
        try {
            // The file is overwritten whole. A failed write is only logged, and loadCodes then
            // reads the previous file.
            FileUtils.writeStringToFile(new File(getFilesDir(), "CodeList"), "{data:" + array.toString() + "}");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rows of code and meaning, with a "#" (digits and signs) plus A-Z index for the fast scroller.
     */
    private static class RosterCodeAdapter extends ArrayAdapter<RosterCode> implements SectionIndexer {
        /**
         * Index 0 is "#" and indices 1 to 26 are A to Z; sectionOf maps a code's first character
         * to one of these.
         */
        private static final String SECTIONS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

        RosterCodeAdapter(Context context) {
            super(context, 0, new ArrayList<>());
        }

        void setCodes(List<RosterCode> codes) {
            // Turning notification off stops clear and addAll from each redrawing the list.
            // ArrayAdapter.notifyDataSetChanged turns it back on, so it is switched off again on
            // every call.
            setNotifyOnChange(false);
            clear();
            addAll(codes);
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are recycled; inflation happens only when no view is offered.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_picker_item, parent, false);
            }
            RosterCode code = getItem(position);
            ((TextView) convertView.findViewById(R.id.tvTextView)).setText(code.getCode());
            TextView tvDefinition = convertView.findViewById(R.id.tvController);
            // An empty or null definition hides the second line, so recycled rows never keep an
            // old definition.
            tvDefinition.setVisibility(TextUtils.isEmpty(code.getDefinition()) ? View.GONE : View.VISIBLE);
            tvDefinition.setText(code.getDefinition());
            return convertView;
        }

        @Override
        public Object[] getSections() {
            // Builds 27 one-character strings on every call, in the same order as SECTIONS.
            String[] sections = new String[SECTIONS.length()];
            for (int i = 0; i < SECTIONS.length(); i++) {
                sections[i] = String.valueOf(SECTIONS.charAt(i));
            }
            return sections;
        }

        /**
         * The first row of the section, or of the nearest earlier section that has rows.
         */
        @Override
        public int getPositionForSection(int section) {
            // Example with codes "1A", "BAG", "DOC": a request for C (3) finds no row, falls back
            // to B (2) and returns row 1. Sections past Z are clamped, and when no earlier section
            // has rows the result is 0.
            for (int s = Math.min(section, SECTIONS.length() - 1); s >= 0; s--) {
                for (int i = 0; i < getCount(); i++) {
                    if (sectionOf(getItem(i)) == s) {
                        return i;
                    }
                }
            }
            return 0;
        }

        @Override
        public int getSectionForPosition(int position) {
            // Out-of-range positions are mapped to "#".
            if (position < 0 || position >= getCount()) {
                return 0;
            }
            return sectionOf(getItem(position));
        }

        private int sectionOf(RosterCode code) {
            if (TextUtils.isEmpty(code.getCode())) {
                return 0;
            }
            // Example: "x12" gives 'X' at index 24; "9AB" is not found (-1) and falls into "#".
            int index = SECTIONS.indexOf(Character.toUpperCase(code.getCode().charAt(0)));
            return index < 0 ? 0 : index;
        }
    }
}
