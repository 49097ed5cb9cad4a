/*
 * Declares one blocking Retrofit 1 call that posts a token to the token-refresh path and returns
 * the raw JSON reply.
 */
package aero.crewlounge.connect.mvp.model.service;

import com.google.gson.JsonElement;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface MccNetWorkingServiceGetNewToken {
    //getNewToken
    @FormUrlEncoded
    @POST("/public/get-new-token")
    JsonElement getNewToken(@Field("token") String token);

}
