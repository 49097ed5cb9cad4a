/*
 * Screen for submitting a crew rank code with a short meaning and a roster type to the company
 * service. init prepares the view, and the code field can arrive filled and locked from the
 * launching intent. onResume applies the light or dark palette. The submit button checks the
 * network, the meaning and the chosen type, maps the radio choice to a numeric type, and posts it
 * through submitRank. The service reply then shows a thank-you dialog, refreshes the token, sends
 * the user back to login, or shows an error.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseActivity;
import aero.crewlounge.connect.mvp.model.RosterCode;
import aero.crewlounge.connect.mvp.model.service.APIManager;
import aero.crewlounge.connect.mvp.model.service.MccNetWorkingService;
import aero.crewlounge.connect.task.PrintEmail.GetNewTokenTask;
import aero.crewlounge.connect.util.NetworkUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.interfaces.ReloadRankCodeListener;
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
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonElement;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RankCodeSubmitActivity extends BaseActivity {
    /**
     * Intent extra key. When the launching intent carries a non-empty value under it, init writes
     * that value into the code field and locks the field.
     */
    public static final String RANK_CODE = ".activities.RankCodeSubmitActivity.RANKCODE";
    @BindView(R.id.tvTitle)TextView tvTitle;
    @BindView(R.id.edtCode) EditText edtCode;
    @BindView(R.id.edtShortDes) EditText edtShortDes;
    @BindView(R.id.radioRosterCodeGroup) RadioGroup radioRosterCodeGroup;
    @BindView(R.id.imgActionNext) AppCompatImageView imgActionNext;
    @BindView(R.id.imgNoteCode) AppCompatImageView imgNoteCode;
    @BindView(R.id.ic_edit) AppCompatImageView imgEdit;
    @BindView(R.id.llBackground)LinearLayout llBackground;
    @BindView(R.id.llInputCode)LinearLayout llInput;
    @BindView(R.id.llDes)LinearLayout llDes;

    private List<RosterCode> mRosterCodeList;
    private AlertDialog alertDialog;
    private ReloadRankCodeListener reloadRankCodeListener;
    private ProgressDialog mProgressDialog;
    /**
     * Zero means no roster type has been chosen; clickSubmit refuses to send while it is still 0.
     */
    private int rosterType = 0;
    private String shortDes;
    @Override
    protected void init() {
        imgActionNext.setColorFilter(getResources().getColor(R.color.white));

        imgNoteCode.setColorFilter(getResources().getColor(R.color.primary));
        imgEdit.setColorFilter(getResources().getColor(R.color.primary));
        alertDialog = new AlertDialog(this);
        tvTitle.setText("Crew Rank Code");
        // A prefilled code is made read-only: not focusable, disabled, no cursor, no key listener
        // and a transparent background. The user can then only add the meaning and the type.
        if (!TextUtils.isEmpty(getIntent().getStringExtra(RANK_CODE))) {
            edtCode.setText(getIntent().getStringExtra(RANK_CODE));
            edtCode.setFocusable(false);
            edtCode.setEnabled(false);
            edtCode.setCursorVisible(false);
            edtCode.setKeyListener(null);
            edtCode.setBackgroundColor(Color.TRANSPARENT);
        }
        edtCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Calling setText from inside afterTextChanged fires this watcher again. That
                // second pass sees text that is already upper case and stops, so there is no
                // endless loop. For example, typing "ab" becomes "AB" after one extra pass.
                if( ! text.equals( text.toUpperCase() )) {
                    String upperCase = text.toUpperCase();
                    edtCode.setText( upperCase );
                }
                // Replacing the text would reset the cursor, so it is moved back to the end after
                // each change.
                edtCode.setSelection(edtCode.getText().length());
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Colours are applied here rather than in init, so a display mode changed on another
        // screen takes effect when the user returns.
        updateDisplay();
    }

    private void updateDisplay(){
        // Mode 1 uses the light palette; any other value falls through to the dark palette.
        if(Utils.getDisplayMode(this)== 1){
            llBackground.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
            edtCode.setTextColor(getResources().getColor(R.color.primary));
            edtShortDes.setTextColor(getResources().getColor(R.color.primary));
            imgNoteCode.setColorFilter(getResources().getColor(R.color.primary));
            imgEdit.setColorFilter(getResources().getColor(R.color.primary));
            llInput.setBackgroundColor(getResources().getColor(R.color.white));
            llDes.setBackgroundColor(getResources().getColor(R.color.white));
        }else{
            llBackground.setBackgroundColor(getResources().getColor(R.color.dark_bg));
            edtCode.setTextColor(getResources().getColor(R.color.white));
            edtShortDes.setTextColor(getResources().getColor(R.color.white));
            imgNoteCode.setColorFilter(getResources().getColor(R.color.color_icon_dark_theme));
            imgEdit.setColorFilter(getResources().getColor(R.color.color_icon_dark_theme));
            llInput.setBackgroundColor(getResources().getColor(R.color.mcc_grey_light_dark_theme));
            llDes.setBackgroundColor(getResources().getColor(R.color.mcc_grey_light_dark_theme));
        }
    }

    @OnClick(R.id.llSubmit)
    void clickSubmit(){
        if (!NetworkUtils.isHavingNetwork(this)) {
            Toast.makeText(this, R.string.dialog_no_internet_content, Toast.LENGTH_SHORT).show();
            return;
        }
        // The trim makes a meaning made only of spaces count as missing.
        if(edtShortDes.getText().toString().trim().isEmpty()){
            alertDialog.createDialog(R.string.error,R.string.rank_code_meaning_missing_text).show();
            return;
        }
        // With no button checked the id is -1, no view is found, and indexOfChild returns -1, so
        // no case below sets rosterType.
        int selectedId = radioRosterCodeGroup.getCheckedRadioButtonId();
        View radioButton = radioRosterCodeGroup.findViewById(selectedId);
        int idx = radioRosterCodeGroup.indexOfChild(radioButton);
        // The child position picks the type sent to the service. Positions 0 to 4 give types 1 to
        // 5, and position 5 gives 7, so no button sends 6. For example, the third button (index 2)
        // sends type 3.
        switch (idx){
            case 0:
                rosterType = 1;
                break;
            case 1:
                rosterType = 2;
                break;
            case 2:
                rosterType = 3;
                break;
            case 3:
                rosterType = 4;
                break;
            case 4:
                rosterType = 5;
                break;
            case 5:
                rosterType = 7;
                break;
        }
       if(rosterType==0){
           alertDialog.createDialog(R.string.error,R.string.rank_code_type_missing_text).show();
           return;
       }
       submitRank(edtCode.getText().toString(),edtShortDes.getText().toString(),rosterType);
    }

    @OnClick(R.id.imgBack)void backClick (){
        finish();
    }
    private void submitRank(String code,String des,int type){
        // The loading dialog is created and shown only while the field is null. Both callbacks
        // dismiss it but keep the reference.
        if(mProgressDialog==null){
            mProgressDialog = Utils.getLoadingDialog(this, getString(R.string.loading));
            mProgressDialog.show();
            mProgressDialog.setContentView(R.layout.dialog_loading_overlay);
        }
        // The service is built with the company token stored under "pref_asset_token" and an empty
        // second value.
        MccNetWorkingService service = APIManager.createServiceCompany(MccNetWorkingService.class,
                StorageUtils.getStringFromSharedPref(
                        this, "pref_asset_token"), "");
        service.submitRankCode(code, des, type, new retrofit.Callback<JsonElement>() {
            @Override
            public void success(JsonElement jsonObject, retrofit.client.Response response) {
                if(mProgressDialog!=null)mProgressDialog.dismiss();
                alertDialog.createDialog(R.string.thank_you,R.string.confirm_dialog_content).show();
            }

            @Override
            public void failure(RetrofitError error) {
                if(mProgressDialog!=null)mProgressDialog.dismiss();
                // A null error message becomes an empty string, so the contains checks below
                // cannot throw.
                String message = error.getMessage() == null ? "" : error.getMessage();
                // A message containing "902" starts a token refresh. onFinish is empty, so this
                // request is not sent again here.
                if (message.contains("902")) {
                    //Reget token if token invalid
                    new GetNewTokenTask(RankCodeSubmitActivity.this) {
                        @Override
                        public void onFinish(int status) {
                        }
                    }.execute();
                }else if (message.contains("901")){
                    StorageUtils.writeStringToSharedPref(RankCodeSubmitActivity.this, "pref_time_sync_event", "0");
                    Intent intent = new Intent(RankCodeSubmitActivity.this, LoginActivity.class);
                    intent.putExtra("pref_invalid_token", "invalid");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    // A timeout gets its own dialog; any other failure shows the text that
                    // Utils.getErrorMessage builds from the error.
                    if(message.contains("timed out")) {
                        alertDialog.createDialog(R.string.error, R.string.request_time_out).show();
                    }
                    else {
                        alertDialog.createDialog(R.string.error, Utils.getErrorMessage(error)).show();
                    }
                }
            }
        });
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_submit_rank_code;
    }
}
