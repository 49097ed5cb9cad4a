/*
 * Sends the registration name, email and password read from shared preferences to the server's
 * checkUserExist call. On success it tells the view registerSuccess. On failure it maps the HTTP
 * status code found in the error message to an error dialog, then tells the view registerFail.
 */
package aero.crewlounge.connect.mvp.presenter;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BasePresenter;
import aero.crewlounge.connect.mvp.model.response.SuccessRespond;
import aero.crewlounge.connect.mvp.model.service.APIManager;
import aero.crewlounge.connect.mvp.view.activities.MainLoginActivity;
import aero.crewlounge.connect.mvp.view.mvpview.RegisterMvpView;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.widget.AlertDialog;

import android.app.Activity;
import android.content.Intent;

import com.blankj.utilcode.util.ActivityUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RegisterPresent extends BasePresenter<RegisterMvpView> {

    @Override
    public void attachView(RegisterMvpView mvpView) {
        super.attachView(mvpView);
    }

    @Override
    public void detachView() {
        super.detachView();
    }

    public void registerAccount(Activity activity) {
        String firstName, lastName, email, password;

        firstName = StorageUtils.getStringFromSharedPref(activity, "pref_first_name");
        lastName = StorageUtils.getStringFromSharedPref(activity, "pref_last_name");
        email = StorageUtils.getStringFromSharedPref(activity, "pref_email_regis");
        password = StorageUtils.getStringFromSharedPref(activity, "pref_passwrd_regis");

        // Created before the request so the asynchronous callbacks can show dialogs on this
        // activity.
        AlertDialog alertDialog = new AlertDialog(activity);

        APIManager.getNetworkingService().checkUserExist(email, password, firstName, lastName, new Callback<SuccessRespond>() {
            @Override
            public void success(SuccessRespond successRespond, Response response) {
                getMvpView().registerSuccess();
            }

            @Override
            public void failure(RetrofitError error) {
                // The status is found by substring match in the message. A null message becomes ""
                // and falls to the generic branch. The first matching code in the order below
                // wins.
                String message = error.getMessage() != null ? error.getMessage() : "";
                if (message.contains("404")) {
                    alertDialog.createDialog(R.string.error, R.string.email_incorrect).show();
                } else if(message.contains("401")) {
                    alertDialog.createDialog(R.string.error, R.string.password_incorrect).show();
                } else if (message.contains("422")) {
                    alertDialog.createDialog(R.string.error, R.string.missing_data).show();
                } else if (message.contains("409")) {
                    // 409 means the account exists. The dialog's button opens MainLoginActivity as
                    // a new task, clearing the current task, and finishes this activity.
                    alertDialog.createDialog(R.string.error, R.string.account_exists,
                            (dialog, which) -> {
                                Intent mIntent = new Intent(activity, MainLoginActivity.class);
                                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                ActivityUtils.startActivity(mIntent);
                                activity.finish();
                            }).show();
                } else {
                    alertDialog.createDialog(R.string.error, Utils.getErrorMessage(error)).show();
                }

                // Runs for every failure branch, after its dialog has been shown.
                getMvpView().registerFail();
            }
        });
    }

}
