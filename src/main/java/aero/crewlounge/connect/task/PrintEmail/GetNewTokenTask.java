package aero.crewlounge.connect.task.PrintEmail;

import aero.crewlounge.connect.mvp.model.service.APIManager;
import aero.crewlounge.connect.mvp.model.service.MccNetWorkingServiceGetNewToken;
import aero.crewlounge.connect.util.StorageUtils;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import retrofit.RetrofitError;

/**
 * Renews the session after a cloud call answered 902 (token expired). It sends the refresh token
 * from pref_refresh_token to POST /public/get-new-token off the main thread and stores the new JWT
 * in pref_asset_token (and the refresh token the server sends back in pref_refresh_token). The
 * caller gets the result in onFinish on the main thread and the user repeats the action with the
 * new token.
 */
public abstract class GetNewTokenTask extends AsyncTask<Void, Void, Integer> {

    /**
     * Result when the new token was stored.
     */
    public static final int RESULT_OK = 0;
    /**
     * Result when no answer came (no connection, time-out) or the answer held no token.
     */
    public static final int RESULT_NO_ANSWER = -1;

    private final Context mContext;

    public GetNewTokenTask(Context context) {
        // The application context, so a finished activity is not kept while the request runs.
        mContext = context.getApplicationContext();
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        String refreshToken = StorageUtils.getStringFromSharedPref(mContext, "pref_refresh_token", "");
        try {
            JsonElement answer = APIManager.createServiceLogin(MccNetWorkingServiceGetNewToken.class).getNewToken(refreshToken);
            if (answer == null || !answer.isJsonObject()) {
                return RESULT_NO_ANSWER;
            }
            JsonObject json = answer.getAsJsonObject();
            if (!json.has("jwt") || json.get("jwt").isJsonNull() || TextUtils.isEmpty(json.get("jwt").getAsString())) {
                return RESULT_NO_ANSWER;
            }
            StorageUtils.writeStringToSharedPref(mContext, "pref_asset_token", json.get("jwt").getAsString());
            if (json.has("jwtRefresh") && !json.get("jwtRefresh").isJsonNull()) {
                StorageUtils.writeStringToSharedPref(mContext, "pref_refresh_token", json.get("jwtRefresh").getAsString());
            }
            return RESULT_OK;
        } catch (RetrofitError error) {
            // An HTTP answer gives its status (901 when the refresh token is no longer valid).
            if (error.getResponse() != null) {
                return error.getResponse().getStatus();
            }
            return RESULT_NO_ANSWER;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        onFinish(result);
    }

    /**
     * Runs on the main thread once the request is over.
     *
     * @param result {@link #RESULT_OK}, the HTTP status of a refused request, or {@link #RESULT_NO_ANSWER}
     */
    public abstract void onFinish(int result);
}
