/*
 * Declares a Retrofit 2 interface in which every method takes its full target address as a @Url
 * argument. This lets one instance reach login, redirect, token and roster pages on different
 * hosts, with per-call headers passed as maps. Most replies arrive as raw String bodies for the
 * caller to scan. getNotify alone posts a serialized body and reads a JsonObject.
 */
package aero.crewlounge.connect.mvp.model.service;

import aero.crewlounge.connect.mvp.model.DataModel;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface MccNetWorkingServiceRosterChange {

    /**
     * An absolute url replaces the base URL entirely, and a relative one is resolved against it.
     */
    @GET
    Call<String> getCheck(@Url String url);

    @GET
    Call<String> redirectVerifi(@Url String url,
                                @HeaderMap Map<String, String> headers);

    @GET
    Call<String> redirectLinkLogin(@Url String url, @HeaderMap Map<String, String> headers);

    @GET
    Call<String> redirectRosterNext(@Url String url,
                                    @HeaderMap Map<String, String> headers);

    @GET
    Call<String> redirectGetRoster(@Url String url,
                                   @HeaderMap Map<String, String> headers);

    @GET
    Call<String> redirectLinkRosterApi(@Url String url,
                                       @HeaderMap Map<String, String> headers);

    @GET
    Call<String> getLoginLink(@Url String url);

    /**
     * Each entry of params becomes one field of the form body. Retrofit throws if the map itself
     * is null.
     */
    @FormUrlEncoded
    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST
    Call<String> loginUrl(@Url String url, @FieldMap HashMap<String, String> params);

    @GET
    Call<String> getLoginLinkAfterRedirect(@Url String url);

    /**
     * This method takes a HashMap rather than a Map, so callers must pass that concrete type.
     */
    @GET
    Call<String> getLoginLinkRedirect(@Url String url, @HeaderMap HashMap<String, String> redirectHeader);

    /**
     * Sends caller headers and form fields together. A null key or value in either map makes
     * Retrofit throw when the request is built.
     */
    @FormUrlEncoded
    @POST
    Call<String> getAccessToken(@Url String url, @HeaderMap Map<String, String> headers, @FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST
    Call<String> loginUrlGer(@Url String url, @HeaderMap Map<String, String> headers, @FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST
    Call<String> findRosterApi(@Url String url, @HeaderMap Map<String, String> headers, @FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST
    Call<String> findRosterApiNext(@Url String url, @FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST
    Call<String> getRosterApiNext(@Url String url,
                                  @HeaderMap Map<String, String> headers,
                                  @FieldMap HashMap<String, String> params);


    /**
     * Posts params as the form body of the roster-change request, with the headers map added to
     * that request.
     */
    @FormUrlEncoded
    @POST
    Call<String> getRosterChange(@Url String url,
                                 @HeaderMap Map<String, String> headers,
                                 @FieldMap HashMap<String, String> params);

    //----------------notify ------------------------------
    @POST
    Call<JsonObject> getNotify(@Url String url, @HeaderMap Map<String, String> headers, @Body DataModel data);

    /*********************CALL CHANGE********************************/
    @GET
    Call<String> checkCallChange(@Url String url,
                                 @HeaderMap Map<String, String> headers);
}
