/*
 * Receives the login response data through Gson, which fills the private fields by name, so each
 * field name must stay equal to its JSON key; only listModule is mapped to another key. With no
 * setters the values stay as parsed. Absent numbers are left at 0 and absent strings at null.
 */
package aero.crewlounge.connect.mvp.model.response;

import aero.crewlounge.connect.mvp.model.ModuleProfile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The "data" object of the login (2fa-connect / 2fa-verify) response: who logged in, the account
 * status, whether terms must be accepted and which modules the account holds.
 */
public class DataConnectRespond implements Serializable {
    private String userId;
    private String firstName;
    private String lastName;
    private int status;
    private int citizenship;
    private int country;
    private int acceptanceNeeded;
    /**
     * Stays empty when the response has no "modules" key.
     */
    @SerializedName("modules")
    private List<ModuleProfile> listModule = new ArrayList<>();

    public String getUserId() {
        return userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * 2 means the airline account is verified.
     */
    public int getStatus() {
        return status;
    }

    public int getCitizenship() {
        return citizenship;
    }

    public int getCountry() {
        return country;
    }

    /**
     * 1 when the user still has to accept the terms of use, 0 otherwise.
     */
    public int getAcceptanceNeeded() {
        return acceptanceNeeded;
    }

    public List<ModuleProfile> getListModule() {
        return listModule;
    }
}
