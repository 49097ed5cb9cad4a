/*
 * Runs the second-factor login step: the user types a PIN that is sent with the stored username
 * and the device id for checking, and can also ask for a new PIN or open help and contact pages.
 * When verification succeeds, the returned tokens and the citizenship and country values go into
 * shared preferences. The next screen then depends on the terms-of-use flag, on whether both
 * values are positive, and on the first-run preference. Only when the full asset token was stored
 * does a profile request follow; it reads that token back from preferences. init must run before
 * any click handler, because it fills the context, device id, dialog, first-run flag and username
 * that they use.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseFragment;
import aero.crewlounge.connect.mvp.model.response.UserConnectRespond;
import aero.crewlounge.connect.mvp.model.response.UserProfileRespond;
import aero.crewlounge.connect.mvp.model.service.APIManager;
import aero.crewlounge.connect.mvp.model.service.APIManager2;
import aero.crewlounge.connect.mvp.model.service.MccNetWorkingService;
import aero.crewlounge.connect.mvp.model.service.MccNetWorkingService2;
import aero.crewlounge.connect.mvp.view.activities.MainActivity;
import aero.crewlounge.connect.util.ScreenUtils;
import aero.crewlounge.connect.util.SecurityUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.widget.AlertDialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonElement;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TwoFaFragment extends BaseFragment {
    @BindView(R.id.edtPin)
    EditText edtPin;
    @BindView(R.id.tvHelp2Fa)
    TextView tvHelp2Fa;
    @BindView(R.id.btnResend)
    TextView btnResend;
    @BindView(R.id.tvContactUs)
    TextView tvContactUs;

    /**
     * Set by newInstance when given; otherwise init falls back to the hosting activity.
     */
    private Context mContext;
    private AlertDialog alertDialog;
    /**
     * Read from pref_first_run and defaulting to false. When true, a fully verified user goes
     * straight to MainActivity instead of the video registration screen.
     */
    private boolean isFirstRun;
    /**
     * The username is decrypted in init and stays null if decryption throws; deviceId comes from
     * newInstance or the saved arguments.
     */
    private String username, deviceId;
    /**
     * Created on the first request that finds it null; every callback dismisses it only if it is
     * currently showing.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Holds the most recent request, and each verify or resend click overwrites it.
     */
    private Call call;

    /**
     * The device id is also kept in arguments and the context is taken from the activity, so both
     * are restored if the system re-creates the fragment itself.
     */
    public static TwoFaFragment newInstance(Context mContext, String deviceId) {
        TwoFaFragment fragment = new TwoFaFragment();
        fragment.mContext = mContext;
        fragment.deviceId = deviceId;
        Bundle args = new Bundle();
        args.putString("device_id", deviceId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getContentResId() {
        return R.layout.fragment_2fa_login;
    }

    @Override
    protected void init() {
        if (mContext == null) mContext = getActivity();
        if (deviceId == null && getArguments() != null) deviceId = getArguments().getString("device_id");
        // Portrait is locked only on phones running below Android 8.0 (API 26). Tablets and newer
        // versions keep their orientation setting.
        if (!ScreenUtils.isTablet(mContext) && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        alertDialog = new AlertDialog(mContext);
        isFirstRun = StorageUtils.getBooleanFromSharedPref(getActivity(), "pref_first_run", false);
        try {
            // Any decryption failure is swallowed here, so username is left null rather than
            // failing init.
            username = SecurityUtils.decrypt(StorageUtils.getStringFromSharedPref(mContext, "C0"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreateFragment(View view) {
    }

    @Override
    protected void onKeyBackPress() {
        super.onKeyBackPress();
    }

    @OnClick(R.id.imgBack)
    void clickBack() {
        onKeyBackPress();
    }

    @OnClick(R.id.btnLogin2Fa)
    void clickVerify() {
        Utils.hideKeyboard(getActivity());
        // Empty input shows a toast, and input shorter than six characters shows a dialog. For
        // example, "12345" is rejected and "123456" passes; longer input is not rejected here.
        if (TextUtils.isEmpty(edtPin.getText().toString())) {
            Toast.makeText(mContext, "Please fill Pin number", Toast.LENGTH_SHORT).show();
            return;
        } else if (edtPin.getText().toString().length() < 6) {
            alertDialog.createDialog("Invalid PIN number", "The PIN number must be 6 digits!").show();
            return;
        }

        if (this.mProgressDialog == null && mContext != null) {
            mProgressDialog = Utils.getLoadingDialog(mContext, mContext.getString(R.string.loading));
            mProgressDialog.show();
            mProgressDialog.setContentView(R.layout.dialog_loading_overlay);
        }
        MccNetWorkingService2 service = APIManager2.createService(MccNetWorkingService2.class);
        // The username is trimmed, the PIN text is sent as typed, and the integer 2 is passed as a
        // fixed argument on every call.
        call = service.verify2Fa(username.trim(), 2, deviceId, edtPin.getText().toString());

        call.enqueue(new Callback<UserConnectRespond>() {
            @Override
            public void onResponse(Call<UserConnectRespond> call, Response<UserConnectRespond> response) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) mProgressDialog.dismiss();
                if (response.isSuccessful()) {
                    // A successful response without data ends handling here: the dialog is already
                    // dismissed and nothing is stored.
                    if (response.body().getDataConnectRespond() == null) return;
                    int citizenship = response.body().getDataConnectRespond().getCitizenship();
                    int country = response.body().getDataConnectRespond().getCountry();
                    // check accept term of use flag
                    if (response.body().getDataConnectRespond().getAcceptanceNeeded()==0) {
                        if (citizenship > 0 && country > 0) {
                            StorageUtils.writeStringToSharedPref(mContext, "pref_asset_token", response.body().getJwt());
                        }
                        else {
                            StorageUtils.writeStringToSharedPref(mContext, "pref_asset_token_temporary", response.body().getJwt());
                        }
                    }else{
                        StorageUtils.writeStringToSharedPref(mContext, "pref_asset_token_temporary", response.body().getJwt());
                    }

                    // These writes run whichever token slot was used. They store the refresh
                    // token, blank the invalid-token and purchase markers, reset the sync time to
                    // "0", and save country and citizenship as strings.
                    StorageUtils.writeStringToSharedPref(mContext, "pref_refresh_token", response.body().getJwtRefresh());
                    StorageUtils.writeStringToSharedPref(mContext, "pref_invalid_token", "");
                    StorageUtils.writeStringToSharedPref(mContext, "purchase_success", "");
                    StorageUtils.writeStringToSharedPref(mContext, "pref_time_sync_event", "0");
                    StorageUtils.writeStringToSharedPref(mContext, "pref_country_of_residence", String.valueOf(country));
                    StorageUtils.writeStringToSharedPref(mContext, "pref_cityzenship", String.valueOf(citizenship));
                    // check accept term of use flag
                    if(response.body().getDataConnectRespond().getAcceptanceNeeded()==1){
                        replaceFragment(R.id.layout_container, FragmentTermOfUse.newInstance(mContext, false), 0);
                    }else{
                        if (citizenship > 0 && country > 0) {
                            if(isFirstRun){
                                Intent intent = new Intent(getActivity(), MainActivity.class);
                                // Clearing the task removes the login screens from the back stack,
                                // and finishing the current activity stops it from staying alive
                                // behind MainActivity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                getActivity().finish();
                            }else {
                                replaceFragment(R.id.layout_container, RegisWatchVideoFragment.newInstance(), 0);
                            }
                        } else {
                            replaceFragment(R.id.layout_container, FragmentCitizenShipUpdate.newInstance(mContext), 0);
                        }

                    }
                    // Runs after navigation has started; the profile request reads
                    // pref_asset_token, so it is only made when that token was just written.
                    if (response.body().getDataConnectRespond().getAcceptanceNeeded() == 0
                            && citizenship > 0 && country > 0) {
                        getProfile(response.body().getDataConnectRespond().getAcceptanceNeeded());
                    }
                } else {
                    try {
                        // The error body is expected as JSON with an error.message string. A
                        // dialog appears only for a non-empty message; parse or read failures are
                        // just printed, so the user sees nothing.
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        String message = jsonObject.getJSONObject("error").getString("message");
                        if (!TextUtils.isEmpty(message))
                            alertDialog.createDialog(R.string.error, message).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<UserConnectRespond> call, Throwable t) {
                // A network failure only removes the loading dialog; no message is shown and the
                // PIN field keeps its text.
                if (mProgressDialog != null && mProgressDialog.isShowing()) mProgressDialog.dismiss();
            }
        });


    }

    @OnClick(R.id.btnResend)
    void clickResend(){
        if (this.mProgressDialog == null && mContext != null) {
            mProgressDialog = Utils.getLoadingDialog(mContext, mContext.getString(R.string.loading));
            mProgressDialog.show();
            mProgressDialog.setContentView(R.layout.dialog_loading_overlay);
        }
        MccNetWorkingService2 service = APIManager2.createService(MccNetWorkingService2.class);
        // Sends the username and device id; on success the response body itself is not read.
        call = service.resend2Fa(username, deviceId);

        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) mProgressDialog.dismiss();
                if (response.isSuccessful()) {
                    // Any successful status shows the same fixed confirmation, and the user then
                    // enters the new PIN through clickVerify.
                    alertDialog.createDialog("Resend Email", "An email with a new PIN number is emailed to you. Insert the new PIN number.").show();
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        String message = jsonObject.getJSONObject("error").getString("message");
                        if (!TextUtils.isEmpty(message))
                            alertDialog.createDialog(R.string.error, message).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) mProgressDialog.dismiss();
            }
        });

    }

    @OnClick(R.id.tvContactUs)
    void clickContact(){
        // Opens the contact page in whatever app handles ACTION_VIEW for web links.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/contact-us/?about=3&device=2"));
        startActivity(i);
    }

    @OnClick(R.id.tvHelp2Fa)
    void clickHelp(){
        // Opens the two-factor help article in a browser in the same way.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://support.app.example/support/solutions/articles/24000061010"));
        startActivity(i);
    }

    private void getProfile(int acceptToken) {//1:user must accept term of use
        // Uses the older Retrofit client, built with the token read from pref_asset_token, so this
        // must run only after clickVerify has written that preference.
        MccNetWorkingService service = APIManager.createServiceCompany(MccNetWorkingService.class, StorageUtils.getStringFromSharedPref(mContext, "pref_asset_token"), "");
        service.getProfile(new retrofit.Callback<UserProfileRespond>() {
            @Override
            public void success(UserProfileRespond userProfileRespond, retrofit.client.Response response) {
                // Stores the airline company code, and sets pref_verified_airline to true only
                // when the profile status is 2 (false for any other status). The whole profile is
                // then saved; a failed request changes nothing.
                StorageUtils.writeStringToSharedPref(mContext, "pref_icao_verified", userProfileRespond.getUserProfile().getAirlineUserProfile().getCompanyCode());
                if(userProfileRespond.getUserProfile().getStatus()==2)
                    StorageUtils.writeBooleanToSharedPref(mContext, "pref_verified_airline", Boolean.TRUE);
                else
                    StorageUtils.writeBooleanToSharedPref(mContext, "pref_verified_airline", Boolean.FALSE);
                Utils.saveProfile(mContext, userProfileRespond.getUserProfile());
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

}
