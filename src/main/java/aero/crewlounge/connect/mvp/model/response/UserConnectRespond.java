/*
 * Response to a connect request, filled by Gson: the "data" object goes into a DataConnectRespond,
 * next to an access JWT, a refresh token and an integer two-factor flag. There are no setters, so
 * values come only from deserialization; missing keys leave null strings and a req2FA of 0.
 */
package aero.crewlounge.connect.mvp.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserConnectRespond implements Serializable {

    @SerializedName("data")
    private DataConnectRespond dataConnectRespond;
    private String jwt;
    private String jwtRefresh;
    private int req2FA;

    public DataConnectRespond getDataConnectRespond() {
        return dataConnectRespond;
    }

    public String getJwt(){
        return jwt;
    }

    public String getJwtRefresh() {
        return jwtRefresh;
    }

    public int getReq2FA(){
        return req2FA;
    }
}
