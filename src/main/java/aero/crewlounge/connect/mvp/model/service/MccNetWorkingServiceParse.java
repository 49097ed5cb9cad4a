/*
 * Declares Retrofit 1 endpoints for roster conversion and for the script and page downloads, kept
 * apart from the main service interface. parse and parsePDF post many form fields to the same
 * conversion path. They differ in the roster field name, and in whether the company goes as an int
 * companyID or a String companyCode. Four methods run asynchronously through callbacks, while
 * getCurrencySync blocks and returns the exchange rates as JsonElement.
 */
package aero.crewlounge.connect.mvp.model.service;

import com.google.gson.JsonElement;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * The roster argument is sent as the roster field. Passing null for any String argument leaves
 * that field out, because Retrofit 1 skips null field values.
 */
public interface MccNetWorkingServiceParse {

    //Parse roster to Server
    @FormUrlEncoded
    @POST("/airlines/jsp-convert?version=1.0.1")
    void parse(@Field("userID") String companyID, @Field("apiKey") String md5UserID,
               @Field("email") String airlineEmail, @Field("roster") String roster,
               @Field("baseURL") String urlRoster, @Field("companyID") int companyCode,
               @Field("company") String companyName,  @Field("rosterTimezone") String rosterTimezone,
               @Field("replaceInfo") String headOff, @Field("appVersion") String appVersion,
               @Field("deviceID") String deviceID,  @Field("platform") String platform,
               @Field("password") String airlinePassword, @Field("dutyBefore") String dutyBefore,
               @Field("dutyAfter") String dutyAfter, @Field("useMessaging") String useMessaging,
               @Field("homebase") String isHomebase,
               retrofit.Callback<JsonElement> callback);

    /**
     * The path, field names and field order match parsePDF in MccNetWorkingService exactly.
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

    //get JS with companyID
    @GET("/{airlineID}?decrypted=1")
    void getDownloadJs(@Path("airlineID") String companyID, retrofit.Callback<JsonElement> callback);

    //get CrewDock
    @GET("/{companyID}")
    void getCrewDockHtml(@Path("companyID") String userID, retrofit.Callback<JsonElement> callback);

    // Sync currency from server
    @GET("/public/exchange/rates")
    JsonElement getCurrencySync();
}
