/*
 * Opens the sign-in screen with Login2FaFragment, first showing up to two notices. A non-empty
 * "purchase_success" preference shows a success dialog. A "pref_invalid_token" extra on the
 * launching intent is stored in preferences; then a loading dialog covers a request that turns off
 * roster change notifications using the stored asset token, and an invalid-token dialog is shown.
 * The network callbacks only dismiss the loading dialog, whatever the outcome.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseActivity;
import aero.crewlounge.connect.mvp.model.service.APIManager2;
import aero.crewlounge.connect.mvp.model.service.MccNetWorkingService2;
import aero.crewlounge.connect.mvp.view.fragments.Login2FaFragment;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.widget.AlertDialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonElement;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity {
    @Override
    public Context getContext() {
        return null;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_main;
    }

    private AlertDialog alertDialog;


    @Override
    protected void init() {
        alertDialog = new AlertDialog(this);
        // The preference is only read here and stays in place after the dialog is shown.
        if (!TextUtils.isEmpty(StorageUtils.getStringFromSharedPref(this, "purchase_success"))) {
            alertDialog.createDialog(R.string.purchase_success_title, R.string.purchase_success_des).show();
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("pref_invalid_token"))) {

            StorageUtils.writeStringToSharedPref(this, "pref_invalid_token", getIntent().getStringExtra("pref_invalid_token"));
            // Skips the network call and the dialog when the activity is already closing.
            if (!isFinishing()) {
                disableRosterChangeNoti();
                alertDialog.createDialog(R.string.error_token_invalid_title, R.string.error_token_invalid_message).show();
            }
        }
        addFragment(Login2FaFragment.newInstance(this), "", R.id.layout_container, false);
    }


    /**
     * Created once; the null check in disableRosterChangeNoti stops a second dialog from stacking.
     */
    ProgressDialog mProgressDialog;

    private void disableRosterChangeNoti() {

        if (!isFinishing() && mProgressDialog == null) {
            mProgressDialog = Utils.getLoadingDialog(this, getString(R.string.loading));
            mProgressDialog.show();
            // After show(), the dialog's content is replaced with the overlay layout.
            mProgressDialog.setContentView(R.layout.dialog_loading_overlay);
        }
        // The request runs asynchronously with the stored asset token, so the invalid-token dialog
        // appears without waiting for it.
        MccNetWorkingService2 service = APIManager2.createService(MccNetWorkingService2.class, StorageUtils.getStringFromSharedPref(this, "pref_asset_token"), "");
        Call<JsonElement> listCall = service.disableRosterChangeNoti();
        listCall.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // Network failures are handled the same way and are not reported to the user.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        });
    }
}
