/*
 * Makes a Retrofit 2 client that returns 3xx answers to the caller instead of following them, and
 * reads every body as text. Retrofit hands such an answer back as an unsuccessful Response with a
 * null body but readable headers.
 */
package aero.crewlounge.connect.mvp.model.service;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Builds the Retrofit 2 clients of the roster-change checks, whose calls go to the crew portal
 * named in each call (@Url); the base URL is only a placeholder. Bodies are read as text.
 * Redirects are not followed, because the login steps read the 302 answer and its Location and
 * Set-Cookie headers; the callers pass the cookies in the request headers. Callbacks run on the
 * main thread.
 */
public class APIManagerRosterChange {

    public static <S> S createService(Class<S> serviceClass) {
        OkHttpClient client = new OkHttpClient.Builder()
                .followRedirects(false)
                .followSslRedirects(false)
                .build();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(APIManager.getBaseUrl())
                .client(client)
                .callbackExecutor(mainHandler::post)
                .addConverterFactory(new StringConverterFactory())
                .build();
        return retrofit.create(serviceClass);
    }
}
