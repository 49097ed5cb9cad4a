/*
 * Presenter for the two-factor login step. checkLogin2Fa shows a loading dialog and posts the
 * credentials and code. On success with getReq2FA() equal to 0, it stores tokens, account fields,
 * encrypted credentials and license days in shared preferences and then calls getProfile, which
 * reports loginSuccess to the view whether or not the profile arrives. Any other getReq2FA() value
 * goes straight to loginSuccess. Failures are matched by substrings of the error message to
 * specific dialogs, a pause screen or a generic error, and the two dialog fields are shared
 * between a call and its callbacks.
 */
package aero.crewlounge.connect.mvp.presenter;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BasePresenter;
import aero.crewlounge.connect.mvp.db.EventsDataAccess;
import aero.crewlounge.connect.mvp.model.ModuleProfile;
import aero.crewlounge.connect.mvp.model.response.UserConnectRespond;
import aero.crewlounge.connect.mvp.model.response.UserProfileRespond;
import aero.crewlounge.connect.mvp.model.service.APIManager;
import aero.crewlounge.connect.mvp.model.service.MccNetWorkingService;
import aero.crewlounge.connect.mvp.view.activities.PauseActivity;
import aero.crewlounge.connect.mvp.view.mvpview.LoginMvpView;
import aero.crewlounge.connect.util.NetworkUtils;
import aero.crewlounge.connect.util.SecurityUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.widget.AlertDialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginPresent extends BasePresenter<LoginMvpView> {

    /**
     * Loading dialog used by checkLogin2Fa and its callbacks; once created it is not reset
     * anywhere here.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Replaced on each checkLogin2Fa call and used by that call's failure callback.
     */
    private AlertDialog alertDialog;

    @Override
    public void attachView(LoginMvpView mvpView) {
        super.attachView(mvpView);
    }

    @Override
    public void detachView() {
        super.detachView();
    }


    /**
     * check user login 2Fa
     *
     * @param activity - activity
     * @param email    - email
     * @param password - password
     * @param code     - code
     */
    public void checkLogin2Fa(final Activity activity, String email, final String password, String code) {
            // When offline, the user only gets a toast and no request is sent.
            if (!NetworkUtils.isHavingNetwork(activity)) {
                Toast.makeText(activity, R.string.offline_no_internet_title, Toast.LENGTH_SHORT).show();
            } else {
                // The dialog is created and shown together, only while the field is null and the
                // activity is not finishing, so a later call on the same presenter shows no
                // loading dialog.
                if (mProgressDialog == null) {
                    if (activity != null && !activity.isFinishing()) {
                        mProgressDialog = Utils.getLoadingDialog(activity, activity.getString(R.string.loading));
                        mProgressDialog.show();
                        mProgressDialog.setContentView(R.layout.dialog_loading_overlay);
                    }
                }

                alertDialog = new AlertDialog(activity);
                // The request gets the trimmed email, but the untrimmed value is what gets stored
                // and encrypted below. The device name and the Firebase instance token are sent
                // along with the code.
                APIManager.createServiceLogin(MccNetWorkingService.class).checkUserLogin2Fa(email.trim(), password, 4, 2, code, Utils.getDeviceName(), FirebaseInstanceId.getInstance().getToken(),
                        new Callback<UserConnectRespond>() {
                            @Override
                            public void success(UserConnectRespond userConnectRespond, Response response) {

                                // Only 0 takes the storing path; any other value skips storage and
                                // reports loginSuccess with that value and 1 as the acceptance
                                // flag.
                                if (userConnectRespond.getReq2FA() == 0) {
                                    int city = userConnectRespond.getDataConnectRespond().getCitizenship();
                                    int country = userConnectRespond.getDataConnectRespond().getCountry();
                                    // The JWT is stored under pref_asset_token only when
                                    // acceptance is 0 and both citizenship and country are
                                    // positive; otherwise it goes under the temporary key. For
                                    // example, acceptance 0, citizenship 5 and country 0 give the
                                    // temporary key.
                                    if (userConnectRespond.getDataConnectRespond().getAcceptanceNeeded() == 0) {
                                        if (city > 0 && country > 0) {
                                            StorageUtils.writeStringToSharedPref(activity, "pref_asset_token", userConnectRespond.getJwt());
                                        } else {
                                            StorageUtils.writeStringToSharedPref(activity, "pref_asset_token_temporary", userConnectRespond.getJwt());
                                        }
                                    } else {
                                        StorageUtils.writeStringToSharedPref(activity, "pref_asset_token_temporary", userConnectRespond.getJwt());
                                    }
                                    StorageUtils.writeStringToSharedPref(activity, "pref_refresh_token", userConnectRespond.getJwtRefresh());
                                    StorageUtils.writeStringToSharedPref(activity, "FirstName", userConnectRespond.getDataConnectRespond().getFirstName());
                                    StorageUtils.writeStringToSharedPref(activity, "LastName", userConnectRespond.getDataConnectRespond().getLastName());
                                    StorageUtils.writeStringToSharedPref(activity, "pref_user_id", userConnectRespond.getDataConnectRespond().getUserId());
                                    // Resets the invalid-token and purchase flags to empty
                                    // strings.
                                    StorageUtils.writeStringToSharedPref(activity, "pref_invalid_token", "");
                                    StorageUtils.writeStringToSharedPref(activity, "purchase_success", "");

                                    StorageUtils.writeStringToSharedPref(activity, "pref_user_account_email", email);
                                    // Country and citizenship are stored as decimal strings, so 0
                                    // becomes the text 0.
                                    StorageUtils.writeStringToSharedPref(activity, "pref_country_of_residence", String.valueOf(country));
                                    StorageUtils.writeStringToSharedPref(activity, "pref_cityzenship", String.valueOf(city));
                                    // Both encryptions share one try block: if encrypting the
                                    // password throws, C0 is already written but D0 is not, and
                                    // login continues after the stack trace is printed.
                                    try {
                                        StorageUtils.writeStringToSharedPref(activity, "C0", SecurityUtils.encrypt(email));
                                        StorageUtils.writeStringToSharedPref(activity, "D0", SecurityUtils.encrypt(password));
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                    StorageUtils.writeIntToSharedPref(activity, "pref_user_status",
                                            userConnectRespond.getDataConnectRespond().getStatus());
                                    // Resets the event sync time to 0, in line with the local
                                    // events deleted further down.
                                    StorageUtils.writeStringToSharedPref(activity, "pref_time_sync_event", "0");

                                    // Status 2 sets the verified flag; getProfile overwrites it
                                    // from the profile's own status when that request succeeds.
                                    if (userConnectRespond.getDataConnectRespond().getStatus() == 2) {
                                        StorageUtils.writeBooleanToSharedPref(activity, "pref_verified_airline", true);
                                    } else {
                                        StorageUtils.writeBooleanToSharedPref(activity, "pref_verified_airline", false);
                                    }

                                    List<ModuleProfile> modules = userConnectRespond.getDataConnectRespond().getListModule();
                                    // An empty module list sets license days to 0. Otherwise each
                                    // module with the fixed id writes its days, so the last match
                                    // wins, and with no match the value stored earlier is kept.
                                    if (modules.size() == 0) {
                                        StorageUtils.writeIntToSharedPref(activity, "pref_license_day", 0);
                                    } else {
                                        for (int i = 0; i < modules.size(); i++) {
                                            if (modules.get(i).getId().equals("7hYRGy")) {
                                                StorageUtils.writeIntToSharedPref(activity, "pref_license_day", modules.get(i).getDays());
                                            }
                                        }
                                    }
                                    if (userConnectRespond.getDataConnectRespond() != null) {
                                        // getProfile uses the JWT from this login, whichever key
                                        // it was stored under.
                                        getProfile(activity, userConnectRespond.getJwt(), userConnectRespond.getReq2FA(), userConnectRespond.getDataConnectRespond().getAcceptanceNeeded());
                                    }
                                } else {
                                    // Reports success at once with acceptance fixed to 1; nothing
                                    // is stored and no profile is fetched.
                                    getMvpView().loginSuccess(userConnectRespond.getReq2FA(), 1);
                                }
                                // Runs on both success paths, deleting every locally stored event
                                // after a successful login response.
                                EventsDataAccess eventsDataAccess = new EventsDataAccess(activity);
                                if (eventsDataAccess.getAllEvent().size() > 0) {
                                    eventsDataAccess.deleteAllEvents();
                                }
                                // This runs right after getProfile is started, so the loading
                                // dialog closes before the profile response arrives.
                                if (activity != null && !activity.isFinishing() && mProgressDialog != null && mProgressDialog.isShowing()) {
                                    mProgressDialog.dismiss();
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                if (activity != null && !activity.isFinishing() && mProgressDialog != null && mProgressDialog.isShowing()) {
                                    mProgressDialog.dismiss();
                                }

                                // A null message becomes empty, so none of the code checks match
                                // and the generic branch handles it.
                                String message = error.getMessage() != null ? error.getMessage() : "";
                                // Codes are tested in this order as substrings anywhere in the
                                // message, so a message containing both 404 and 401 shows the
                                // email error.
                                if (message.contains("404")) {
                                    alertDialog.createDialog(R.string.login_error, R.string.email_incorrect).show();
                                } else if (message.contains("401")) {
                                    alertDialog.createDialog(R.string.login_error, R.string.password_incorrect).show();
                                } else if (message.contains("422")) {
                                    alertDialog.createDialog(R.string.login_error, R.string.missing_data).show();
                                } else if (message.contains("900")) {
                                    // The read-more button opens a fixed support article in a
                                    // browser.
                                    alertDialog.createConfirmDialog(R.string.login_error, R.string.max_connection, R.string.read_more_button, R.string.cancel,
                                            (dialog, which) -> {
                                                Intent i = new Intent(Intent.ACTION_VIEW);
                                                i.setData(Uri.parse("https://support.company.example/support/solutions/articles/24000054096"));
                                                activity.startActivity(i);
                                            }).show();
                                } else if (message.contains("908")) {
                                    // The message is filled with the entered email. The contact
                                    // button builds a mail intent with a fixed subject and starts
                                    // it only if some app resolves it; otherwise it shows a toast.
                                    alertDialog.createConfirmDialog(R.string.login_error, String.format(activity.getResources().getString(R.string.login_error_message), email),
                                            R.string.contact_support, R.string.ok,
                                            (dialog, which) -> {

                                                String[] TO = {"support@company.example"};

                                                Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                                                intent.setType("message/rfc822");

                                                intent.putExtra(Intent.EXTRA_EMAIL, TO);
                                                intent.putExtra(Intent.EXTRA_SUBJECT, "Unable to Create New User Account");

                                                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                                                    ActivityUtils.startActivity(intent);
                                                } else {
                                                    Toast.makeText(activity, activity.getResources().getString(R.string.chooser_email_client), Toast.LENGTH_SHORT).show();
                                                }
                                            }).show();
                                } else if (message.contains("909")) {
                                    // The account button opens a fixed web address for the user's
                                    // account page.
                                    alertDialog.createConfirmDialog(R.string.login_error, R.string.account_deactive,
                                            R.string.crew_lounge, R.string.close, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                                    i.setData(Uri.parse("https://account.company.example/user/account"));
                                                    activity.startActivity(i);
                                                }
                                            }).show();
                                } else if (message.contains("926")) {
                                    // 926 starts PauseActivity and shows no dialog; the loading
                                    // dialog was already dismissed above.
                                    ActivityUtils.startActivity(new Intent(activity, PauseActivity.class));
                                } else {
                                    // The network is checked again at failure time. When online, a
                                    // timed out message gets its own dialog and any other message
                                    // gets the text from Utils.getErrorMessage; when offline, the
                                    // user gets only a toast.
                                    if (NetworkUtils.isHavingNetwork(activity)) {
                                        if (message.contains("timed out")) {
                                            alertDialog.createDialog(R.string.error, R.string.request_time_out).show();
                                        } else {
                                            alertDialog.createDialog(R.string.error, Utils.getErrorMessage(error)).show();
                                        }
                                    } else {
                                        Toast.makeText(activity, R.string.offline_no_internet_title, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
            }
    }

    /**
     * Fetches the profile with the JWT from the latest login. The view gets loginSuccess with the same
     * arguments whether or not the fetch succeeds, so login never stalls on the profile.
     */
    private void getProfile(final Activity mContext, String authToken, final int req2Fa, final int acceptNeed) {
        // Uses the authToken passed in rather than reading it back from preferences.
        APIManager.createServiceCompany(MccNetWorkingService.class, authToken, "").getProfile(new Callback<UserProfileRespond>() {
            @Override
            public void success(UserProfileRespond respond, Response response) {
                // Stores the company code from the profile's airline section under
                // pref_icao_verified.
                StorageUtils.writeStringToSharedPref(mContext, "pref_icao_verified", respond.getUserProfile().getAirlineUserProfile().getCompanyCode());
                // Overwrites the verified flag written during login, this time from the profile's
                // status.
                if (respond.getUserProfile().getStatus() == 2) {
                    StorageUtils.writeBooleanToSharedPref(mContext, "pref_verified_airline", true);
                } else {
                    StorageUtils.writeBooleanToSharedPref(mContext, "pref_verified_airline", false);
                }
                // The profile is saved before the view is told about the successful login.
                Utils.saveProfile(mContext, respond.getUserProfile());
                getMvpView().loginSuccess(req2Fa, acceptNeed);
            }

            @Override
            public void failure(RetrofitError error) {
                getMvpView().loginSuccess(req2Fa, acceptNeed);
            }
        });
    }
}
