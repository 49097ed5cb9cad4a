/*
 * Makes Retrofit 2 clients that convert JSON with Gson and hand results to the main thread through
 * a Handler, so callbacks may touch views. Each call builds its own OkHttpClient and Retrofit, so
 * clients share no connection pool and each keeps the token it was given.
 */
package aero.crewlounge.connect.mvp.model.service;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit 2 clients of the cloud API, on the same base URL as APIManager. Callbacks
 * run on the main thread.
 */
public class APIManager2 {

    /**
     * A client without authentication.
     */
    public static <S> S createService(Class<S> serviceClass) {
        return create(serviceClass, new OkHttpClient());
    }

    /**
     * A client that sends the user's token, and the API key when there is one.
     */
    public static <S> S createService(Class<S> serviceClass, String token, String apiKey) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request.Builder request = chain.request().newBuilder()
                    .header("Authorization", "Bearer " + token);
            if (apiKey != null && !apiKey.isEmpty()) {
                request.header("X-Api-Key", apiKey);
            }
            return chain.proceed(request.build());
        }).build();
        return create(serviceClass, client);
    }

    private static <S> S create(Class<S> serviceClass, OkHttpClient client) {
        // post queues each callback on the main looper, so it runs after the current main-thread
        // work.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(APIManager.getBaseUrl())
                .client(client)
                .callbackExecutor(mainHandler::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(serviceClass);
    }
}
