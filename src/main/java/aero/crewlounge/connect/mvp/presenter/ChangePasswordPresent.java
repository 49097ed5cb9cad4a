/*
 * Presenter for password screens. resetPassword requests a reset email behind a loading dialog and
 * reports the result both to the ChangePassMvpView and in an alert. changePassword sends the new
 * password with the caller's token and, on some failures, starts a token task before showing an
 * error. The other methods are small dialog helpers that take the Activity to show on.
 */
package aero.crewlounge.connect.mvp.presenter;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BasePresenter;
import aero.crewlounge.connect.mvp.model.service.APIManager;
import aero.crewlounge.connect.mvp.model.service.MccNetWorkingService;
import aero.crewlounge.connect.mvp.view.mvpview.ChangePassMvpView;
import aero.crewlounge.connect.task.PrintEmail.GetNewTokenTask;
import aero.crewlounge.connect.util.NetworkUtils;
import aero.crewlounge.connect.util.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.google.gson.JsonElement;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChangePasswordPresent extends BasePresenter<ChangePassMvpView> {

    private ProgressDialog mProgressDialog;

    @Override
    public void attachView(ChangePassMvpView mvpView) {
        super.attachView(mvpView);
    }

    @Override
    public void detachView() {
        super.detachView();
    }

    /**
     * Adds a Cancel button that only dismisses the dialog and then shows the builder, so the
     * caller must set everything else first.
     */
    public void setCancelButtonAndShowDialog(AlertDialog.Builder alertBuilder) {
        alertBuilder
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).show();
    }

    public void showErrorAlertDialog(Activity mContext) {
        aero.crewlounge.connect.util.widget.AlertDialog alertDialog = new aero.crewlounge.connect.util.widget.AlertDialog(mContext);
        alertDialog.createDialog(R.string.error, R.string.error_change_password).show();
    }

    public void showErrorNetwork(Activity mContext) {
        aero.crewlounge.connect.util.widget.AlertDialog alertDialog = new aero.crewlounge.connect.util.widget.AlertDialog(mContext);
        alertDialog.createDialog(R.string.error, R.string.network_not_available).show();
    }

    public void resetPassword(final Activity mContext, final String email) {
        // The loading dialog is created once, with the Activity of the first call, and reused by
        // later calls.
        if (mProgressDialog == null) {
            mProgressDialog = Utils.getLoadingDialog(mContext, mContext.getString(R.string.loading));
        }
        mProgressDialog.show();
        // The overlay layout is set after show because a progress dialog applies its own layout
        // when first shown, which would replace a layout set earlier.
        mProgressDialog.setContentView(R.layout.dialog_loading_overlay);

        aero.crewlounge.connect.util.widget.AlertDialog alertDialog = new aero.crewlounge.connect.util.widget.AlertDialog(mContext);
        APIManager.getNetworkingService().forgotPass(email, new Callback<JsonElement>() {
            @Override
            public void success(JsonElement jsonElement, Response response) {
                mProgressDialog.dismiss();
                getMvpView().resetPassSuccess();
                // The success text is a format string filled with the email, so the alert names
                // the address the reset was requested for.
                alertDialog.createDialog(R.string.forgot_password, String.format(mContext.getResources().getString(R.string.reset_password_success), email))
                        .show();
            }

            @Override
            public void failure(RetrofitError error) {
                mProgressDialog.dismiss();
                getMvpView().resetPassFail();
                // A message containing 404 anywhere means the email was not found; a null message
                // or any other text gives the general error.
                if (error.getMessage() != null && error.getMessage().contains("404")) {
                    alertDialog.createDialog(R.string.forgot_password_error, R.string.email_not_found).show();
                } else {
                    alertDialog.createDialog(R.string.forgot_password_error, R.string.general_api_error).show();
                }
            }
        });
    }

    /**
     * The token authenticates the request; the second argument is empty, as in
     * LoginPresent.getProfile.
     */
    public void changePassword(final Activity mContext, final String token, String email, final String password) {
        APIManager.createServiceCompany(MccNetWorkingService.class, token, "").changePass(email, password, new Callback<JsonElement>() {
            @Override
            public void success(JsonElement jsonElement, Response response) {
                getMvpView().changePassSuccess();
            }

            @Override
            public void failure(RetrofitError error) {
                // The network is checked only after a failure. Offline users get a toast, and
                // online users always get the change-password error dialog.
                if (!NetworkUtils.isHavingNetwork(mContext)) {
                    Toast.makeText(mContext, mContext.getString(R.string.function_requires_internet), Toast.LENGTH_SHORT).show();
                } else {
                    // A message containing 902 also starts GetNewTokenTask, but its onFinish is
                    // empty, so the password change is not sent again after the task ends.
                    if (error.getMessage() != null && error.getMessage().contains("902")) {
                        GetNewTokenTask getNewToken = new GetNewTokenTask(mContext) {
                            @Override
                            public void onFinish(int airlineCompany) {
                            }
                        };
                        getNewToken.execute();
                    }
                    aero.crewlounge.connect.util.widget.AlertDialog alertDialog = new aero.crewlounge.connect.util.widget.AlertDialog(mContext);
                    alertDialog.createDialog(R.string.change_password, R.string.error_change_password).show();
                }
                // Runs on every failure path, after the toast or the dialog.
                getMvpView().changePassFail();
            }
        });
    }
}
