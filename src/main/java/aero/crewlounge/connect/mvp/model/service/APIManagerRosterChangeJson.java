/*
 * Makes a Retrofit 2 client for the crew-portal JSON calls: Gson converts request and response
 * bodies, the default OkHttpClient follows redirects and adds no headers, and callbacks are posted
 * to the main thread.
 */
package aero.crewlounge.connect.mvp.model.service;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit 2 clients of the roster-change checks for the crew-portal calls that send
 * and answer JSON (@Url; the base URL is only a placeholder). Callbacks run on the main thread.
 */
public class APIManagerRosterChangeJson {

    public static <S> S createService(Class<S> serviceClass) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(APIManager.getBaseUrl())
                .client(new OkHttpClient())
                .callbackExecutor(mainHandler::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(serviceClass);
    }
}
