/*
 * Gson-mapped response that carries a UserProfile under "data", along with an access JWT and a
 * refresh token; getters only, so values come solely from deserialization.
 */
package aero.crewlounge.connect.mvp.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserProfileRespond implements Serializable {

    @SerializedName("data")
    private UserProfile userProfile;
    private String jwt;
    private String jwtRefresh;

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public String getJwt() {
        return jwt;
    }

    public String getJwtRefresh() {
        return jwtRefresh;
    }
}
