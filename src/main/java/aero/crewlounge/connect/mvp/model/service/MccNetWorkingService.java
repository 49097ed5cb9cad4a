/*
 * Declares the Retrofit 1 endpoints the app calls on its backend: registration and login,
 * including a two-factor variant, token refresh, profile and picture changes, flight lookups,
 * hotels, events and crews, roster codes and roster conversion, sharing and friends, rooms,
 * places, licenses and forecasts. Retrofit builds an implementation from these annotations. Each
 * method's annotation picks the HTTP verb and path, and its parameters become form fields, query
 * parameters, path segments or a serialized body. Methods that end in a retrofit.Callback return
 * void and run asynchronously, handing the parsed response or the error to that callback. The
 * getNewToken that returns JsonElement is the only one here that blocks the calling thread, and
 * most replies are left as raw JsonElement for callers to pick apart.
 */
package aero.crewlounge.connect.mvp.model.service;

import aero.crewlounge.connect.mvp.model.HotelDataModel;
import aero.crewlounge.connect.mvp.model.response.SuccessRespond;
import aero.crewlounge.connect.mvp.model.response.UserConnectRespond;
import aero.crewlounge.connect.mvp.model.response.UserProfile;
import aero.crewlounge.connect.mvp.model.response.UserProfileRespond;

import com.google.gson.JsonElement;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public interface MccNetWorkingService {

    //register
    @FormUrlEncoded
    @POST("/public/register")
    void checkUserExist(@Field("accountEmail") String email, @Field("password") String code,
                        @Field("firstName") String firstName,
                        @Field("lastName") String lastName,
                        retrofit.Callback<SuccessRespond> callback);

    // chang pass
    @FormUrlEncoded
    @POST("/users/change/password")
    void changePass(@Field("password") String name, @Field("newPass") String pass, retrofit.Callback<JsonElement> callback);

    //login
    @FormUrlEncoded
    @POST("/public/connect")
    void checkUserLogin(@Field("username") String name, @Field("password") String pass,
                        @Field("platform") int platform, @Field("appId") int appId,
                        @Field("deviceId") String deviceId, @Field("deviceName") String deviceName,
                        @Field("notifyToken") String notifyToken, retrofit.Callback<UserConnectRespond> callback);

    //login2fa
    @FormUrlEncoded
    @POST("/public/2fa-connect")
    void checkUserLogin2Fa(@Field("username") String name, @Field("password") String pass,
                        @Field("platform") int platform, @Field("appId") int appId,
                        @Field("deviceId") String deviceId, @Field("deviceName") String deviceName,
                        @Field("notifyToken") String notifyToken, retrofit.Callback<UserConnectRespond> callback);

    //getNewToken
    @FormUrlEncoded
    @POST("/public/get-new-token")
    JsonElement getNewToken(@Field("token") String token, @Field("notifyToken") String notifyToken);

    /**
     * This is the asynchronous overload of the blocking getNewToken above. It uses the same path
     * and token field but sends no notifyToken field, and it delivers the result through the
     * callback instead of returning it.
     */
    @FormUrlEncoded
    @POST("/public/get-new-token")
    void getNewToken(@Field("token") String token, retrofit.Callback<JsonElement> callback);

    //forgot pass
    @FormUrlEncoded
    @POST("/public/forgot")
    void forgotPass(@Field("accountEmail") String name, retrofit.Callback<JsonElement> callback);

    // update profile
    @PUT("/users")
    void updateVerifi(@Body UserProfile model, retrofit.Callback<JsonElement> callback);

    //update picture
    @FormUrlEncoded
    @POST("/users/picture")
    void uploadImageProfile(@Field("data") String data, retrofit.Callback<JsonElement> callback);

    // remove picture profile
    @DELETE("/users/picture")
    void deleteIamge(retrofit.Callback<JsonElement> callback);

    //update device token
    @FormUrlEncoded
    @POST("/users/token")
    void updateDeviceToken(@Field("appId") int appId, @Field("platform") int platform,
                           @Field("notifyToken") String notifyToken, retrofit.Callback<JsonElement> callback);

    // get user profile
    @GET("/users?extended=carpool,other")
    void getProfile(retrofit.Callback<UserProfileRespond> callback);

    //Flight Spy Api
    @GET("/connect/flight/lookup")
    void getFlightLookUp(@Query("date") String date, @Query("flightNr") String flightNr,
                         @Query("dep") String dep, @Query("arr") String arr,
                         retrofit.Callback<JsonElement> callback);

    /**
     * Lists hotels. The from value is URL-encoded into the query string, and the raw JSON goes to
     * the callback for the caller to parse.
     */
    @GET("/connect/hotels")
    void getHotelList(@Query("from") String from,
                      retrofit.Callback<JsonElement> callback);

    /**
     * The hotelId string is substituted for {id} in the path, so this reads the same resource that
     * updateHotel writes.
     */
    @GET("/connect/hotels/{id}")
    void getHotelData(@Path("id") String hotelId,
                      retrofit.Callback<JsonElement> callback);

    /**
     * Replaces the hotel at {id} with hotelModel. The adapter's converter serializes the model
     * into the request body.
     */
    @PUT("/connect/hotels/{id}")
    void updateHotel(@Path("id") String hotelId,
                     @Body HotelDataModel hotelModel,
                     retrofit.Callback<JsonElement> callback);

    /**
     * Sends the same body type as updateHotel, but by POST to the collection path with no id
     * segment.
     */
    @POST("/connect/hotels")
    void insertHotel(@Body HotelDataModel hotelModel,
                     retrofit.Callback<JsonElement> callback);

    //Get url FlightRadar HTML API
    @FormUrlEncoded
    @POST("/fr24/live-url")
    void getUrlFlightBack(@Field("flightURL") String flightURL, @Field("html") String html,
                          @Field("dateUtc") String dateUtc, @Field("fromIata") String fromIata,
                          @Field("toIata") String toIata,
                          retrofit.Callback<JsonElement> callback);

    //Get flight stat from Flight Spy
    @GET("/events/flightstats")
    void getFlightStats(@Query("companyId") String airline, @Query("flightNumber") String href,
                        @Query("date") String dateUtc,
                        retrofit.Callback<JsonElement> callback);

    // Sync currency from server
    @GET("/public/exchange/rates")
    void getCurrencySync(retrofit.Callback<JsonElement> callback);

    //Get Event crew - Crews in this event
    @GET("/events/crews/{id}")
    void getCrewList(@Path("id") String scheduleId, retrofit.Callback<JsonElement> callback);

    //Get Event
    @GET("/events")
    void getEvents(@Query("from") String fromId, retrofit.Callback<JsonElement> callback);

    //Get events in a range, paged
    @GET("/events")
    void getEventsBetween(@Query("between") String range, @Query("limit") int limit,
                          @Query("page") int page,
                          retrofit.Callback<JsonElement> callback);

    //Get array object company crews
    @GET("/users/company")
    void getCrewCompany(@Query("from") String from, @Query("order") String orderBy, retrofit.Callback<JsonElement> callback);

    //Get company crews filtered by function
    @GET("/users/company")
    void getFlightCrewCompany(@Query("from") String from, @Query("order") String orderBy,
                              @Query("function") String function,
                              retrofit.Callback<JsonElement> callback);

    //Get count of company crews
    @GET("/users/company/count")
    void getCountCrewCompany(retrofit.Callback<JsonElement> callback);

    //Get crew info
    @GET("/users/{userid}")
    void getCrewInfo(@Path("userid") String userID, @Query("from") String from,
                     @Query("extended") String extended,
                     retrofit.Callback<JsonElement> callback);

    //Get total user
    @GET("/public/total/user")
    void getTotalUser(@Query("companyId") String companyId, retrofit.Callback<JsonElement> callback);

    //Get airline interface detail
    @GET("/airlines/interfaces/{id}")
    void getAirlineDetail(@Path("id") int id, retrofit.Callback<JsonElement> callback);

    //airport
    @GET("/connect/places")
    void getAirField(@Query("from") String fromId, retrofit.Callback<JsonElement> callback);

    //user rank
    @GET("/enum/ranks")
    void getUserRank(retrofit.Callback<JsonElement> callback);

    //user function
    @GET("/enum/functions")
    void getUserFunction(retrofit.Callback<JsonElement> callback);

    //get list companies active
    @GET("/airlines/interfaces?rl=mobile")
    void getDownloadCompanies(retrofit.Callback<JsonElement> callback);
    //get JS with companyID
    @GET("/{airlineID}?decrypted=1")
    void getDownloadJs(@Path("airlineID") String companyID, retrofit.Callback<JsonElement> callback);

    //get JS config of company
    @GET("/airlines/interfaces/{id}/script")
    void getDownloadJsConfig(@Path("id") int companyID, retrofit.Callback<JsonElement> callback);

    //get CrewDock
    @GET("/{companyID}")
    void getCrewDockHtml(@Path("companyID") String userID, retrofit.Callback<JsonElement> callback);

    //Add new rank code
    @FormUrlEncoded
    @POST("/airlines/ranks")
    void submitRankCode(@Field("code") String rankCode, @Field("translation") String rankName,
                        @Field("type") int type,
                        retrofit.Callback<JsonElement> callback);

    //Add new Code to Server
    @FormUrlEncoded
    @POST("/rosters/codes")
    void addCode(@Field("interfaceId") int interfaceId, @Field("code") String codeName,
                 @Field("translation") String codeDesc, @Field("dutyType") int dutyType,
                 retrofit.Callback<JsonElement> callback);

    //Get Codes of an interface
    @GET("/rosters/codes")
    void getCode(@Query("interfaceId") int interfaceId, @Query("from") String from,
                 retrofit.Callback<JsonElement> callback);

    //Update old Code to Server
    @FormUrlEncoded
    @PUT("/rosters/codes/{id}")
    void updateCode(@Path("id") int codeId,
                    @Field("translation") String codeDesc, @Field("dutyType") int dutyType,
                    retrofit.Callback<JsonElement> callback);

    //Update new Interface to Server
    @GET("/interfaces/{id}")
    void updateCompany(@Path("id") int interfaceId, retrofit.Callback<JsonElement> callback);

    //Parse roster to Server
    @FormUrlEncoded
    @POST("/airlines/jsp-convert?version=1.0.1")
    void parse(@Field("rosters") String btoaRoster,
               @Field("homebase") String isHomebase, @Field("interfaceId") int interfaceId,
               @Field("signIn") int signIn, @Field("signOut") int signOut,
               @Field("isPlanned") int isPlanned, @Field("start") String start, @Field("end") String end,
               retrofit.Callback<JsonElement> callback);

    /**
     * Sends the same fields as MccNetWorkingServiceParse.parsePDF.
     */
    @FormUrlEncoded
    @POST("/airlines/jsp-convert?version=1.0.1")
    void parsePDF(@Field("userID") String companyID, @Field("apiKey") String md5UserID,
                  @Field("email") String airlineEmail, @Field("pdfRoster") String pdfRoster,
                  @Field("baseURL") String urlRoster, @Field("companyCode") String companyCode,
                  @Field("company") String companyName,  @Field("rosterTimezone") String rosterTimezone,
                  @Field("replaceInfo") String headOff, @Field("appVersion") String appVersion,
                  @Field("deviceID") String deviceID,  @Field("platform") String platform,
                  @Field("password") String airlinePassword, @Field("dutyBefore") String dutyBefore,
                  @Field("dutyAfter") String dutyAfter, @Field("useMessaging") String useMessaging,
                  @Field("homebase") String isHomebase,
                  retrofit.Callback<JsonElement> callback);

    //Parse roster to Server
    @FormUrlEncoded
    @POST("/airlines/jsp-convert?nodb=1")
    void parseDemo(@Field("rosters") String btoaRoster,
                   @Field("homebase") String isHomebase, @Field("interfaceId") int interfaceId,
                   @Field("signIn") int signIn, @Field("signOut") int signOut,
                   @Field("isPlanned") int isPlanned,
                   retrofit.Callback<JsonElement> callback);

    //register chat with id user
    @POST("/quickblox/register/{id}")
    void registerChatCrew(@Path("id") String userId, retrofit.Callback<JsonElement> callback);

    /**
     * Posts a share request carrying accountEmail, companyId and empId. sendRequestCompany below
     * hits the same path and differs only in leaving accountEmail out.
     */
    @FormUrlEncoded
    @POST("/connect/shares/request")
    void sendRequest(@Field("accountEmail") String name, @Field("companyId") String id,
                     @Field("empId") String empId,
                     retrofit.Callback<JsonElement> callback);

    /**
     * Retrofit 1 drops a form field whose value is null, so calling sendRequest with a null email
     * produces the same body as this method.
     */
    @FormUrlEncoded
    @POST("/connect/shares/request")
    void sendRequestCompany(@Field("companyId") String id,
                            @Field("empId") String empId,
                            retrofit.Callback<JsonElement> callback);

    /**
     * Approves a share by a numeric userId sent as a form field. delRequest removes one by putting
     * the same kind of id into the path instead.
     */
    @FormUrlEncoded
    @POST("/connect/shares/approve")
    void acceptRequest(@Field("userId") int id,
                       retrofit.Callback<JsonElement> callback);

    /**
     * Reads pending share invitations with no parameters. The reply's shape is left to the caller
     * as raw JSON.
     */
    @GET("/connect/shares/invite")
    void getShareInvite(retrofit.Callback<JsonElement> callback);

    /**
     * Retrofit 1 allows no form body on a DELETE, so the user id travels as a path segment.
     */
    @DELETE("/connect/shares/remove/{userId}")
    void delRequest(@Path("userId") int userId,
                    retrofit.Callback<JsonElement> callback);

    /**
     * Lists shared users. It takes no arguments, so nothing in the request narrows the result.
     */
    @GET("/connect/shares/users")
    void getUserShare(retrofit.Callback<JsonElement> callback);

    //-------------- FRIEND ------------------------
    @GET("/shares/friend/request-url")
    void getShareRequestUrl(retrofit.Callback<JsonElement> callback);

    /**
     * Lists friends. acceptFriendRequest and delFriendRequest below both identify a friend by an
     * int friendId.
     */
    @GET("/shares/friend/list")
    void getListFriend(retrofit.Callback<JsonElement> callback);

    /**
     * Here friendId goes into the form body of a POST. delFriendRequest has to send the same name
     * another way.
     */
    @FormUrlEncoded
    @POST("/shares/friend/accept")
    void acceptFriendRequest(@Field("friendId") int id,
                             retrofit.Callback<JsonElement> callback);

    @DELETE("/shares/friend/remove")
    void delFriendRequest(@Query("friendId") int id,
                          retrofit.Callback<JsonElement> callback);

/*********************************************SHARE ROOM********************************/

    @GET("/connect/rooms")
    void getListRoom(@Query("eventId") String id,
                     @Query("start") long timeStart,
                     @Query("end") long timeEnd,
                     retrofit.Callback<JsonElement> callback);

    /**
     * Posts eventId, start, end and roomName as form fields to the path that getListRoom reads.
     * Here start and end are int, so callers must pass values within int range, while getListRoom
     * accepts long.
     */
    @FormUrlEncoded
    @POST("/connect/rooms")
    void updateRoom(@Field("eventId") String id,
                     @Field("start") int timeStart,
                     @Field("end") int timeEnd,
                     @Field("roomName") String roomName,
                     retrofit.Callback<JsonElement> callback);

    /**
     * Fetches the place types with no parameters.
     */
    @GET("/activities/types")
    void getFindPlaceType(retrofit.Callback<JsonElement> callback);

    /**
     * The extended=true query is fixed in the path, so every call asks for the same extended
     * listing. No paging parameter exists.
     */
    @GET("/activities?extended=true")
    void getFindPlace(retrofit.Callback<JsonElement> callback);

    /**
     * Creates a place, with every argument becoming a form field. The doubles and ints are written
     * as their toString text. A null String argument leaves its field out of the body, so optional
     * details such as website or instagram can be skipped by passing null.
     */
    @FormUrlEncoded
    @POST("/activities?extended=true")
    void submitPlace(@Field("name") String name,
                     @Field("airports") String airport, @Field("type") int type,
                     @Field("subtype") int subtype, @Field("lat") double lat,
                     @Field("lon") double lon, @Field("city") String city,
                     @Field("street") String street, @Field("country") String country,
                     @Field("website") String website, @Field("phone") String phone,
                     @Field("email") String email, @Field("facebookLink") String facebookLink,
                     @Field("instagram") String instagram, @Field("userReview") String userReview,
                     @Field("userRating") int userRating,
                     retrofit.Callback<JsonElement> callback);

    @PUT("/activities/{id}")
    @FormUrlEncoded
    void updatePlace(@Path("id") int id,
                     @Field("userReview") String userReview,
                     @Field("userRating") int userRating,
                     retrofit.Callback<JsonElement> callback);

    //get picture of the week
    @GET("/public/picture-of-week")
    void getPictureWeek(retrofit.Callback<JsonElement> callback);

    //update autoRenew
    @FormUrlEncoded
    @POST("/modules/purchase-subscription/connect")
    void updateAutoRenewLicense(@Field("purchaseToken") String purchaseToken,
                                retrofit.Callback<JsonElement> callback);

    //get license with days
    @FormUrlEncoded
    @POST("/modules/purchase-in-app/{module}")
    void updateLicense(@Path("module") String module, @Field("days") int days,
                       @Field("payref") String payref, @Field("cs") int productUid,
                       @Field("platform") int platform,
                       retrofit.Callback<JsonElement> callback);

    //get license, v2
    @FormUrlEncoded
    @POST("/modules/purchase-in-app-v2")
    void updateLicenseV2(@Field("module") String module,
                         @Field("days") int days,
                         @Field("orderId") String orderId,
                         @Field("packageName") String packageName,
                         @Field("productId") String productId,
                         @Field("purchaseToken") String payref,
                         @Field("platform") int platform,
                         retrofit.Callback<JsonElement> callback);

    /**
     * Posts companyId to the company verification path, and the result arrives as raw JSON through
     * the callback.
     */
    @FormUrlEncoded
    @POST("/users/verify/company")
    void verifiedCompany(@Field("companyId") String companyId, retrofit.Callback<JsonElement> callback);

    /**
     * The userID argument fills the {id} segment of the place path, and day is sent as the days
     * query parameter.
     */
    @GET("/places/{id}/forecast")
    void getForecast(@Path("id") String userID, @Query("days") int day,
                     retrofit.Callback<JsonElement> callback);



}
