/*
 * Records the user's consent to the terms of use under a given token and reports the outcome to
 * the attached view. acceptTermOfUse checks for a network first, shows a loading overlay and then
 * enqueues the request. The callback dismisses the overlay and either calls acceptTermSuccess, or
 * shows an error and calls notifyFail. Every path that does not succeed ends in notifyFail, so a
 * TermOfUseMvpView always hears back once per call. Views of any other type never get a callback.
 */
package aero.crewlounge.connect.mvp.presenter;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BasePresenter;
import aero.crewlounge.connect.mvp.base.MvpView;
import aero.crewlounge.connect.mvp.model.service.APIManager2;
import aero.crewlounge.connect.mvp.model.service.MccNetWorkingService2;
import aero.crewlounge.connect.mvp.view.mvpview.TermOfUseMvpView;
import aero.crewlounge.connect.util.NetworkUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.widget.AlertDialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.JsonElement;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter of the terms-of-use pages. Any fragment can attach to show the terms; a view that also
 * implements TermOfUseMvpView is told the result of acceptTermOfUse.
 */
public class TermOfUsePresent extends BasePresenter<MvpView> {

    /**
     * The terms page, the same one TermOfUserFragment shows.
     */
    public static final String TERM_OF_USE_URL = "https://app.example/terms/user_terms.htm";

    /**
     * Records the user's consent: PATCH /users/consent with the given token (the temporary one
     * while the login is not complete).
     */
    public void acceptTermOfUse(final Activity activity, String token) {
        // When offline nothing is sent and no dialog is created; the toast and notifyFail end the
        // call at once.
        if (!NetworkUtils.isHavingNetwork(activity)) {
            Toast.makeText(activity, R.string.offline_no_internet_title, Toast.LENGTH_SHORT).show();
            notifyFail();
            return;
        }
        final ProgressDialog mProgressDialog = Utils.getLoadingDialog(activity, activity.getString(R.string.loading));
        mProgressDialog.show();
        mProgressDialog.setContentView(R.layout.dialog_loading_overlay);
        final AlertDialog alertDialog = new AlertDialog(activity);

        // The service is built for each call with the given token. The callback runs later, so the
        // view is looked up through getMvpView only when the answer arrives.
        APIManager2.createService(MccNetWorkingService2.class, token, "").updateTermOfUse().enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // The overlay is dismissed only while the activity is still alive and the overlay
                // still shows, so a finishing activity's window is left alone.
                if (!activity.isFinishing() && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    // instanceof is false for null, so when no view is attached at that moment
                    // nothing is called.
                    if (getMvpView() instanceof TermOfUseMvpView) {
                        ((TermOfUseMvpView) getMvpView()).acceptTermSuccess();
                    }
                    return;
                }
                try {
                    // Error bodies are {"error":{"message":...}}, as the other login pages read them.
                    String message = new JSONObject(response.errorBody().string()).getJSONObject("error").getString("message");
                    if (!TextUtils.isEmpty(message)) {
                        alertDialog.createDialog(R.string.error, message).show();
                    }
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                }
                // Reached for every non-2xx answer, whether or not a message dialog was shown.
                notifyFail();
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                if (!activity.isFinishing() && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // A transport failure has no server message, so the generic API error text is
                // shown instead.
                alertDialog.createDialog(R.string.error, R.string.general_api_error).show();
                notifyFail();
            }
        });
    }

    /**
     * Tells a TermOfUseMvpView of the failure; other views and an absent view are skipped, because
     * instanceof is false for null.
     */
    private void notifyFail() {
        if (getMvpView() instanceof TermOfUseMvpView) {
            ((TermOfUseMvpView) getMvpView()).acceptTermFail();
        }
    }
}
