/*
 * Makes Retrofit 1 clients that share the base URL and differ only in the RequestInterceptor that
 * adds authentication headers to every request. Each call builds a new RestAdapter, and a client
 * keeps the token or account it was made with, so a changed login needs a new client.
 */
package aero.crewlounge.connect.mvp.model.service;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.application.AppApplication;

import android.util.Base64;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

/**
 * Builds the Retrofit 1 clients of the cloud API. The base URL is the string resource cloud_url,
 * unless the system property "cloud.url" names another one (the tests and the local start command
 * point it at the cloud stand-in).
 */
public class APIManager {

    public static String getBaseUrl() {
        // The resource string is read as the default argument even when the property is set, so
        // the application context must exist before any client is built; the property is read on
        // each call.
        return System.getProperty("cloud.url", AppApplication.getContext().getString(R.string.cloud_url));
    }

    /**
     * A client that signs in with the given account through HTTP basic authentication.
     */
    public static <S> S createService(Class<S> serviceClass, String username, String password, boolean basicAuth) {
        // When basicAuth is false the given account is not sent at all.
        if (!basicAuth) {
            return createServiceLogin(serviceClass);
        }
        return createServiceCompanyDemo(serviceClass, username, password);
    }

    /**
     * A client that sends the user's token, and the API key when there is one.
     */
    public static <S> S createServiceCompany(Class<S> serviceClass, String token, String apiKey) {
        return create(serviceClass, request -> {
            request.addHeader("Authorization", "Bearer " + token);
            if (apiKey != null && !apiKey.isEmpty()) {
                request.addHeader("X-Api-Key", apiKey);
            }
        });
    }

    /**
     * A client that signs in with the demo account through HTTP basic authentication.
     */
    public static <S> S createServiceCompanyDemo(Class<S> serviceClass, String username, String password) {
        // NO_WRAP keeps the Base64 text on one line, since a line break would end the header; for
        // "ab" and "cd" the encoded text is "ab:cd". This happens once, when the client is made.
        String credentials = Base64.encodeToString((username + ":" + password).getBytes(), Base64.NO_WRAP);
        return create(serviceClass, request -> request.addHeader("Authorization", "Basic " + credentials));
    }

    /**
     * A client without authentication, for the login calls.
     */
    public static <S> S createServiceLogin(Class<S> serviceClass) {
        return create(serviceClass, RequestInterceptor.NONE);
    }

    public static MccNetWorkingService getNetworkingService() {
        return createServiceLogin(MccNetWorkingService.class);
    }

    private static <S> S create(Class<S> serviceClass, RequestInterceptor interceptor) {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(getBaseUrl())
                .setRequestInterceptor(interceptor)
                .build();
        return restAdapter.create(serviceClass);
    }
}
