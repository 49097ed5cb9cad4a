/*
 * Screen for adding a roster code, or for editing the definition and duty type of an existing one;
 * the mode depends on whether the launching intent carries a "roster_code_id" extra. init reads
 * the intent extras and the cached code list. clickSubmit validates the form, turns the checked
 * radio button into a numeric type, and then calls addNewCode or editCode to send the request. On
 * success, the in-memory list from FileCodeDataAccess is updated, rewritten to the "CodeList"
 * file, and "pref_code_submit" is set; on failure, token, timeout and other errors are handled
 * separately. updateDisplay recolours the views for the light or dark display mode on each resume.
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
import aero.crewlounge.connect.util.widget.AlertDialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.io.FileUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SubmitCodeActivity extends BaseActivity {
    @BindView(R.id.edtCode)
    EditText edtCode;
    @BindView(R.id.edtShortDes)
    EditText edtShortDes;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.radioRosterCodeGroup)
    RadioGroup radioRosterCodeGroup;
    @BindView(R.id.imgActionNext)
    AppCompatImageView imgActionNext;
    @BindView(R.id.imgNoteCode)
    AppCompatImageView imgNoteCode;
    @BindView(R.id.ic_edit)
    AppCompatImageView imgEdit;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.llInputCode)
    LinearLayout llInput;
    @BindView(R.id.llDes)
    LinearLayout llDes;
    @BindView(R.id.tvCodeLabel)
    TextView tvCodeLabel;
    @BindView(R.id.tvTypeLabel)
    TextView tvTypeLabel;
    @BindView(R.id.tvBotDes)
    TextView tvBotDes;
    @BindView(R.id.radioSim)
    RadioButton radioSim;
    @BindView(R.id.line)
    View line;
    /**
     * Company id read from shared preferences in init and sent with each new code.
     */
    private int idAirline;
    /**
     * Numeric duty type derived from the checked radio button in clickSubmit just before a
     * request; 0 pairs with the last button.
     */
    private int rosterType = 0;
    /**
     * Server id of the code being edited; it stays 0 when the screen is in add mode.
     */
    private int id;
    /**
     * Definition passed in by the launching intent, kept as the fallback when editCode's success
     * callback finds the field empty.
     */
    private String shortDes;
    private AlertDialog alertDialog;
    private FileCodeDataAccess cda;
    /**
     * Created lazily on the first submit and reused for later submits.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Cached code list loaded in init; the success callbacks change it and write it back to the
     * CodeList file.
     */
    private List<RosterCode> mRosterCodeList;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_submit_roster_code;
    }

    @Override
    protected void init() {
        // Edit mode is keyed on a non-empty "roster_code_id" extra; clickSubmit tests the same
        // extra to choose editCode over addNewCode.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("roster_code_id"))) {
            tvTitle.setText("Edit Roster Code");
        } else {
            tvTitle.setText("Add Roster Code");
        }
        imgActionNext.setColorFilter(getResources().getColor(R.color.white));
        imgNoteCode.setColorFilter(getResources().getColor(R.color.primary));
        imgEdit.setColorFilter(getResources().getColor(R.color.primary));
        cda = new FileCodeDataAccess(this);
        try {
            // If reading fails, the stack trace is printed and the list field keeps its previous
            // value.
            mRosterCodeList = cda.getCompanies();
        } catch (IOException e) {
            e.printStackTrace();
        }
        idAirline = StorageUtils.getIntFromSharedPref(this, "pref_company_int");
        if (!TextUtils.isEmpty(getIntent().getStringExtra("roster_code_id"))) {
            // parseInt throws NumberFormatException if the extra is not a decimal integer.
            id = Integer.parseInt(getIntent().getStringExtra("roster_code_id"));
        }
        alertDialog = new AlertDialog(this);
        // A code handed in through "new roster code" is shown but locked: focus, enabling, cursor
        // and key listener are all removed, so only the definition and type can be changed.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("new roster code"))) {
            edtCode.setText(getIntent().getStringExtra("new roster code"));
            edtCode.setFocusable(false);
            edtCode.setEnabled(false);
            edtCode.setCursorVisible(false);
            edtCode.setKeyListener(null);
            edtCode.setBackgroundColor(Color.TRANSPARENT);
        }
        edtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String temp = editable.toString();
                // Upper-cases the code as it is typed. setText re-enters afterTextChanged, but the
                // second pass finds the text already upper case, so the recursion stops after one
                // step; for example, typing "a" after "AB" gives "ABa", which is rewritten to
                // "ABA".
                if (!temp.equals(temp.toUpperCase())) {
                    temp = temp.toUpperCase();
                    edtCode.setText(temp);
                }
                // Moves the cursor to the end after each change, including after the upper-case
                // rewrite above.
                edtCode.setSelection(edtCode.getText().length());
            }
        });
        if (!TextUtils.isEmpty(getIntent().getStringExtra("roster_code_definition"))) {
            edtShortDes.setText(getIntent().getStringExtra("roster_code_definition"));
            shortDes = getIntent().getStringExtra("roster_code_definition");
        }
        // Check the radio button matching the given roster type; unknown types fall back to the last one
        if (!TextUtils.isEmpty(getIntent().getStringExtra("roster_code_type"))) {
            // For example, a type of "5" checks child 3, and clickSubmit maps index 3 back to 5,
            // so each listed type survives an unchanged edit. Type 0 and any unlisted value both
            // land on child 6, which submits as 0.
            switch (Integer.parseInt(getIntent().getStringExtra("roster_code_type"))) {
                case 2:
                    ((RadioButton) radioRosterCodeGroup.getChildAt(0)).setChecked(true);
                    break;
                case 3:
                    ((RadioButton) radioRosterCodeGroup.getChildAt(1)).setChecked(true);
                    break;
                default:
                    ((RadioButton) radioRosterCodeGroup.getChildAt(6)).setChecked(true);
                    break;
                case 8:
                    ((RadioButton) radioRosterCodeGroup.getChildAt(2)).setChecked(true);
                    break;
                case 5:
                    ((RadioButton) radioRosterCodeGroup.getChildAt(3)).setChecked(true);
                    break;
                case 4:
                    ((RadioButton) radioRosterCodeGroup.getChildAt(4)).setChecked(true);
                    break;
                case 6:
                    ((RadioButton) radioRosterCodeGroup.getChildAt(5)).setChecked(true);
                    break;
            }
        } else {
            ((RadioButton) radioRosterCodeGroup.getChildAt(6)).setChecked(true);
        }
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applied on each resume rather than once in init, so a display-mode change made on
        // another screen shows when the user returns.
        updateDisplay();
        Utils.logFireBaseAnalytic(this, "roster_code_add_screen");
    }

    private void updateDisplay() {
        // Mode 1 selects the light palette and any other value selects the dark one; this includes
        // the simulator radio's icon and the divider colour.
        if (Utils.getDisplayMode(this) == 1) {
            scrollView.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
            llInput.setBackgroundColor(getResources().getColor(R.color.white));
            llDes.setBackgroundColor(getResources().getColor(R.color.white));
            edtCode.setTextColor(getResources().getColor(R.color.primary));
            edtShortDes.setTextColor(getResources().getColor(R.color.primary));
            imgNoteCode.setColorFilter(getResources().getColor(R.color.primary));
            imgEdit.setColorFilter(getResources().getColor(R.color.primary));
            tvCodeLabel.setTextColor(ContextCompat.getColor(this, R.color.primary));
            tvTypeLabel.setTextColor(ContextCompat.getColor(this, R.color.primary));
            tvBotDes.setTextColor(ContextCompat.getColor(this, R.color.primary));
            radioSim.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.circle_simulator_image, 0);
            line.setBackgroundColor(ContextCompat.getColor(this, R.color.mcc_grey_medium_light_theme));

        } else {
            scrollView.setBackgroundColor(getResources().getColor(R.color.dark_bg));
            llInput.setBackgroundColor(getResources().getColor(R.color.mcc_grey_light_dark_theme));
            llDes.setBackgroundColor(getResources().getColor(R.color.mcc_grey_light_dark_theme));
            edtCode.setTextColor(getResources().getColor(R.color.mcc_grey_light_light_theme));
            edtShortDes.setTextColor(getResources().getColor(R.color.mcc_grey_light_light_theme));
            imgNoteCode.setColorFilter(getResources().getColor(R.color.color_icon_dark_theme));
            imgEdit.setColorFilter(getResources().getColor(R.color.color_icon_dark_theme));
            tvCodeLabel.setTextColor(ContextCompat.getColor(this, R.color.mcc_grey_light_light_theme));
            tvTypeLabel.setTextColor(ContextCompat.getColor(this, R.color.mcc_grey_light_light_theme));
            tvBotDes.setTextColor(ContextCompat.getColor(this, R.color.mcc_grey_light_light_theme));
            radioSim.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.circle_simulator_image_dark, 0);
            line.setBackgroundColor(ContextCompat.getColor(this, R.color.mcc_grey_medium_dark_theme));
        }

    }

    @OnClick(R.id.llSubmit)
    void clickSubmit() {
        // The network check runs before validation, so an offline user sees only the toast even
        // when fields are empty.
        if (!NetworkUtils.isHavingNetwork(this)) {
            Toast.makeText(this, R.string.dialog_no_internet_content, Toast.LENGTH_SHORT).show();
            return;
        }
        // Checks run in order, missing code first and then missing definition, and only the first
        // problem is reported; both ignore leading and trailing spaces.
        if (edtCode.getText().toString().trim().isEmpty()) {
            alertDialog.createDialog(R.string.error, R.string.roster_code_missing_text).show();
        } else if (edtShortDes.getText().toString().trim().isEmpty()) {
            alertDialog.createDialog(R.string.error, R.string.roster_code_meaning_missing_text).show();
        } else {
            int radioRosterCodeId = radioRosterCodeGroup.getCheckedRadioButtonId();
            View radioRosterCodeItem = radioRosterCodeGroup.findViewById(radioRosterCodeId);
            // indexOfChild gives the position among the group's children, so the mapping below
            // depends on the radio buttons' order in the layout matching the switch in init.
            int idxRosterCodeItem = radioRosterCodeGroup.indexOfChild(radioRosterCodeItem);
            // Map the checked radio button position to its roster type
            switch (idxRosterCodeItem) {
                case 0:
                    rosterType = 2;
                    break;
                case 1:
                    rosterType = 3;
                    break;
                case 2:
                    rosterType = 8;
                    break;
                case 3:
                    rosterType = 5;
                    break;
                case 4:
                    rosterType = 4;
                    break;
                case 5:
                    rosterType = 6;
                    break;
                case 6:
                    rosterType = 0;
                    break;
            }
            if (!TextUtils.isEmpty(getIntent().getStringExtra("roster_code_id"))) {
                editCode(id);
            } else {
                addNewCode();
            }
        }
    }

    /**
     * Serialises the whole list with Gson and wraps the array as "{data:[...]}" before overwriting
     * the CodeList file in internal storage. Write errors are caught and dropped, so the caller
     * shows its success dialog either way.
     */
    private void insertListToFile(List<RosterCode> rosterCodeList) {
        Gson gson = new Gson();
        JsonArray array = gson.toJsonTree(rosterCodeList, new TypeToken<List<RosterCode>>() {
        }.getType())
                .getAsJsonArray();
        File dir = new File(getFilesDir(), "CodeList");
        String jsonString = "{data:" + array.toString() + "}";
        try {
            FileUtils.writeStringToFile(dir, jsonString);
        } catch (Exception e) {
        }
    }

    private void addNewCode() {
        // The dialog is built only once, and not while the activity is finishing; it is shown on
        // every call.
        if (!isFinishing() && mProgressDialog == null) {
            mProgressDialog = Utils.getLoadingDialog(this, getString(R.string.loading));
        }
        mProgressDialog.show();
        mProgressDialog.setContentView(R.layout.dialog_loading_overlay);
        // The service is built with the asset token from shared preferences; the 902 branch below
        // refreshes that token through GetNewTokenTask.
        MccNetWorkingService service = APIManager.createServiceCompany(MccNetWorkingService.class, StorageUtils.getStringFromSharedPref(this, "pref_asset_token"), "");
        service.addCode(idAirline, edtCode.getText().toString().trim(), edtShortDes.getText().toString().trim(), rosterType, new Callback<JsonElement>() {
            @Override
            public void success(JsonElement jsonElement, Response response) {
                if (SubmitCodeActivity.this != null && !SubmitCodeActivity.this.isFinishing() && mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // Reads the new code's server id from data.id in the response; parseInt throws if
                // that value is missing or not numeric.
                JsonObject object = jsonElement.getAsJsonObject().getAsJsonObject("data");
                String idRosterCode = Utils.getStringJSON(object, "id");
                // The entry is built from the current field values and rosterType, and the list is
                // sorted by code before it is written, so the cached file stays in code order.
                mRosterCodeList.add(new RosterCode(Integer.parseInt(idRosterCode), edtCode.getText().toString().trim(), edtShortDes.getText().toString().trim(), rosterType));
                insertListToFile(sortName(mRosterCodeList));
                // Records the submission in shared preferences before showing the thank-you
                // dialog, whose button leaves through onBackPressed.
                StorageUtils.writeBooleanToSharedPref(SubmitCodeActivity.this, "pref_code_submit", true);
                alertDialog.createDialog(R.string.thank_you, R.string.receive_code,
                        (dialogInterface, i) -> onBackPressed()
                ).show();

            }

            @Override
            public void failure(RetrofitError error) {
                if (SubmitCodeActivity.this != null && !SubmitCodeActivity.this.isFinishing() && mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // A null message becomes "", so the contains checks below don't throw. The checks
                // run in order: a message containing "902" refreshes the token, "901" forces a
                // fresh login, "timed out" shows a timeout error, and anything else shows the text
                // from Utils.getErrorMessage.
                String message = error.getMessage() == null ? "" : error.getMessage();
                if (message.contains("902")) {
                    // onFinish is empty, so nothing here resends the request after the token is
                    // refreshed; the user has to submit again.
                    new GetNewTokenTask(SubmitCodeActivity.this) {
                        @Override
                        public void onFinish(int result) {

                        }
                    }.execute();
                } else if (message.contains("901")) {
                    // Resets the event sync time to "0", then starts LoginActivity in a cleared
                    // task flagged with an invalid token, and finishes this screen.
                    StorageUtils.writeStringToSharedPref(SubmitCodeActivity.this, "pref_time_sync_event", "0");
                    Intent intent = new Intent(SubmitCodeActivity.this, LoginActivity.class);
                    intent.putExtra("pref_invalid_token", "invalid");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else if (message.contains("timed out")) {
                    alertDialog.createDialog(R.string.error, R.string.request_time_out).show();
                } else {
                    alertDialog.createDialog(R.string.error, Utils.getErrorMessage(error)).show();
                }
            }
        });
    }

    private void editCode(int id) {
        // Unlike addNewCode, this does not check isFinishing before showing; dismiss is guarded
        // in both callbacks, as a response may arrive after the activity finishes.
        if (mProgressDialog == null) {
            mProgressDialog = Utils.getLoadingDialog(this, getString(R.string.loading));
        }
        mProgressDialog.show();
        mProgressDialog.setContentView(R.layout.dialog_loading_overlay);
        MccNetWorkingService service = APIManager.createServiceCompany(MccNetWorkingService.class, StorageUtils.getStringFromSharedPref(this, "pref_asset_token"), "");
        // Only the id, definition and type are sent, and the cached entry's code is not touched,
        // so the list keeps its order and is written below without re-sorting.
        service.updateCode(id, edtShortDes.getText().toString().trim(), rosterType, new Callback<JsonElement>() {
            @Override
            public void success(JsonElement jsonElement, Response response) {
                if (!SubmitCodeActivity.this.isFinishing() && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // Each entry with a matching id is updated in place; if none matches, the list is
                // written back unchanged.
                for (RosterCode rosterCode : mRosterCodeList) {
                    if (id == rosterCode.getId()) {
                        if (!TextUtils.isEmpty(edtShortDes.getText().toString().trim())) {
                            rosterCode.setDefinition(edtShortDes.getText().toString().trim());
                        } else {
                            rosterCode.setDefinition(shortDes);
                        }
                        rosterCode.setDutyType(rosterType);
                    }
                }
                insertListToFile(mRosterCodeList);
                StorageUtils.writeBooleanToSharedPref(SubmitCodeActivity.this, "pref_code_submit", true);
                alertDialog.createDialog(R.string.thank_you, R.string.receive_code,
                        (dialogInterface, i) -> onBackPressed()
                ).show();
            }

            @Override
            public void failure(RetrofitError error) {
                if (!SubmitCodeActivity.this.isFinishing() && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                String message = error.getMessage() == null ? "" : error.getMessage();
                // Routes errors the same way as addNewCode's failure callback.
                if (message.contains("902")) {
                    new GetNewTokenTask(SubmitCodeActivity.this) {
                        @Override
                        public void onFinish(int result) {

                        }
                    }.execute();
                } else if (message.contains("901")) {
                    StorageUtils.writeStringToSharedPref(SubmitCodeActivity.this, "pref_time_sync_event", "0");
                    Intent intent = new Intent(SubmitCodeActivity.this, LoginActivity.class);
                    intent.putExtra("pref_invalid_token", "invalid");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else if (message.contains("timed out")) {
                    alertDialog.createDialog(R.string.error, R.string.request_time_out).show();
                } else {
                    alertDialog.createDialog(R.string.error, Utils.getErrorMessage(error)).show();
                }
            }
        });
    }

    @OnClick(R.id.imgBack)
    void clickBack() {
        // Closes the screen without any request, leaving the cached list and the preference flag
        // unchanged.
        finish();
    }

    /**
     * Sorts the given list in place, case-insensitively by code, and returns the same list object;
     * for example, "abc" sorts before "ABD".
     */
    private List<RosterCode> sortName(List<RosterCode> insList) {
        Collections.sort(insList, new Comparator<RosterCode>() {
            @Override
            public int compare(RosterCode r1, RosterCode r2) {
                return r1.getCode().compareToIgnoreCase(r2.getCode());
            }
        });
        return insList;
    }

}
