/*
 * Makes a Retrofit 2 client whose only converter is StringConverterFactory, so its service methods
 * must return Call<String>; another body type has no converter and Retrofit throws when the method
 * is first used. The default OkHttpClient follows redirects, and results arrive on the main
 * thread.
 */
package aero.crewlounge.connect.mvp.model.service;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Builds the Retrofit 2 client that fetches a roster calendar (ICS) from the address the user
 * entered (@Url; the base URL is only a placeholder). The calendar is read as text; redirects are
 * followed. Callbacks run on the main thread.
 */
public class APIManagerICS {

    public static <S> S createService(Class<S> serviceClass) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(APIManager.getBaseUrl())
                .client(new OkHttpClient())
                .callbackExecutor(mainHandler::post)
                .addConverterFactory(new StringConverterFactory())
                .build();
        return retrofit.create(serviceClass);
    }
}
