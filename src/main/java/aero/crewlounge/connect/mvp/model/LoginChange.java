/*
 * Carries a user name, password and auth method for Gson to write under the keys UserName,
 * Password and AuthMethod. No getters are declared, so the values are reached only through
 * reflection-based serialization.
 */
package aero.crewlounge.connect.mvp.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoginChange implements Serializable {
    @SerializedName("UserName")
    private String userName;
    @SerializedName("Password")
    private String passWord;

    @SerializedName("AuthMethod")
    private String auth;

    public LoginChange(String userName, String passWord, String auth) {
        this.userName = userName;
        this.passWord = passWord;
        this.auth = auth;
    }

}
