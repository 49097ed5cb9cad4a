/*
 * Declares Retrofit 2 endpoints for flight swaps, share views, notification settings, consent,
 * delay codes, two-factor verification, profile updates, country lists, paged crew sync, events
 * and a calendar feed fetched from a full URL. Every method returns a Call, which does nothing
 * until the caller runs execute() synchronously or enqueue() with a callback. A Call can be run
 * only once, so a retry needs clone(). Most replies are raw JsonElement, while setUserInfo
 * discards the body and getRosterIcs yields plain text.
 */
package aero.crewlounge.connect.mvp.model.service;

import aero.crewlounge.connect.mvp.model.response.UserConnectRespond;
import aero.crewlounge.connect.mvp.model.response.UserProfile;

import com.google.gson.JsonElement;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MccNetWorkingService2 {
    /**
     * delete request swap flight from server
     *
     * @param id - id flight swap
     */
    @DELETE("/connect/flight/swap/{id}")
    Call<JsonElement> delFlightSwap(@Path("id") int id);

    /**
     * get swap flight from server
     *
     * @param dateFrom - date from
     */
    @GET("/connect/flight/swap/sync")
    Call<JsonElement> getFlightSwap(@Query("from") String dateFrom);

    /**
     * post flight swap to server
     */
    @FormUrlEncoded
    @POST("/connect/flight/swap")
    Call<JsonElement> postFlightSwap(@Field("employeeBase") String employeeBase,
                                     @Field("routes") String routes,
                                     @Field("start") long start,
                                     @Field("end") long end,
                                     @Field("notes") String notes);

    @GET("/connect/shares/colleagues")
    Call<JsonElement> getUserShareToday();

    //reset account
    @POST("/quickblox/delete-account")
    Call<JsonElement> deleteQB();

    /**
     * This path has no leading slash, so Retrofit resolves it against the base URL's own path,
     * whereas a slash-led path replaces that path. The ids and today values go as query
     * parameters.
     */
    @GET("connect/shares/events")
    Call<JsonElement> getRosterShare(@Query("ids") String IDs,
                                     @Query("today") int type);

    @GET("/airlines/setting/notification")
    Call<JsonElement> getNotificationSetting();

    /**
     * Enables roster-change notifications by PATCHing the push token and the check interval as
     * form fields. disableRosterChangeNoti reverses it without sending any fields.
     */
    @PATCH("/airlines/setting/notification/roster/enable")
    @FormUrlEncoded
    Call<JsonElement> enableRosterChangeNoti(@Field("notifyToken") String notifyToken,
                         @Field("rosterChangeInterval") int rosterChangeInterval);

    @PATCH("/airlines/setting/notification/roster/disable")
    Call<JsonElement> disableRosterChangeNoti();

    @PATCH("/users/consent")
    Call<JsonElement> updateTermOfUse();

    @GET("/pilotlog/static/zdelay/*")
    Call<JsonElement> getDelayCode(@Query("from") String from,
                                   @Query("limit") int limit);

    /**
     * The OTP is sent as the user types it, leading zeros included.
     */
    @FormUrlEncoded
    @POST("/public/2fa-verify")
    Call<UserConnectRespond> verify2Fa(@Field("username") String username,
                                       @Field("appId") int appId,
                                       @Field("deviceId") String deviceId,
                                       @Field("otp") String otp);

    @FormUrlEncoded
    @POST("/public/2fa-resend")
    Call<JsonElement> resend2Fa(@Field("username") String username,
                        @Field("deviceId") String deviceId);

    /**
     * Call<Void> drops the response body, so success can be judged only from the status code.
     */
    @PUT("/users")
    Call<Void> setUserInfo(@Body UserProfile model);

    //get citizenships
    @GET("public/citizenships")
    Call<JsonElement> getCity();

    //get countries
    @GET("public/countries")
    Call<JsonElement> getCountry();

    //----------------------- crew list ------------------------------
    @GET("/users/company/sync?limit=500")
    Call<JsonElement> getCrewList(@Query("from") String from,
                          @Query("offset") String offset,
                          @Query("lastId") String lastId);

    /**
     * Uses the same path and parameters as getCrewList, except that the fixed limit query is 0
     * instead of 500.
     */
    @GET("/users/company/sync?limit=0")
    Call<JsonElement> syncCrewList(@Query("from") String from,
                              @Query("offset") String offset,
                              @Query("lastId") String lastId);


    /**
     * get calendar crew
     */
    @GET("http://p157-caldav.icloud.com/published/2/CALENDAR_TOKEN_PLACEHOLDER")
    Call<String> getRosterIcs();

    //Get Event
    @GET("/events")
    Call<JsonElement> getEventsBetween( @Query("between") String range);

    /**
     * Call-returning counterpart of getCrewInfo in the callback-based interface, with the same
     * path and query names.
     */
    @GET("/users/{userid}")
    Call<JsonElement> getCrewInfo(@Path("userid") String userID, @Query("from") String from,
                                  @Query("extended") String extended);


}
