/*
 * Holds the airline fields of a user profile, built either from values the app sets or from a Gson
 * JsonObject through the two private readers. Those readers turn absent or JSON-null keys into ""
 * or 0, so after JSON parsing no getter returns null. The five-value constructor has no company
 * name, so companyName stays null there until setCompanyName is called.
 */
package aero.crewlounge.connect.mvp.model.response;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;

/**
 * The "airline" part of the user profile: the company the user works for, his employee id, home
 * base, function and rank. It is also sent on its own to change the user's airline.
 */
public class AirlineUserProfile implements Serializable {

    private String companyCode;
    private String companyName;
    private String empId;
    private String homebase;
    /**
     * Function and rank are kept as the int codes sent, with no check of their range.
     */
    private int function;
    private int rank;

    public AirlineUserProfile(String companyCode, String empId, String homebase, int function, int rank) {
        this.companyCode = companyCode;
        this.empId = empId;
        this.homebase = homebase;
        this.function = function;
        this.rank = rank;
    }

    /**
     * Missing or JSON-null text becomes "", missing or JSON-null numbers become 0.
     */
    public AirlineUserProfile(JsonObject jsonObject) {
        // jsonObject must not be null, since get is called on it directly; keys must match the
        // JSON names exactly, because the lookup is case-sensitive.
        this.setCompanyCode(getValue(jsonObject, "companyCode"));
        this.setCompanyName(getValue(jsonObject, "companyName"));
        this.setEmpId(getValue(jsonObject, "empId"));
        this.setHomebase(getValue(jsonObject, "homebase"));
        this.setFunction(getIntValue(jsonObject, "function"));
        this.setRank(getIntValue(jsonObject, "rank"));
    }

    /**
     * The ICAO code of the airline.
     */
    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public String getHomebase() {
        return homebase;
    }

    public void setHomebase(String homebase) {
        this.homebase = homebase;
    }

    public int getFunction() {
        return function;
    }

    public void setFunction(int function) {
        this.function = function;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    private String getValue(JsonObject jsonObject, String keyData) {
        JsonElement value = jsonObject.get(keyData);
        // A JSON number is returned as its text, so 42 becomes "42".
        return value != null && !value.isJsonNull() ? value.getAsString() : "";
    }

    private int getIntValue(JsonObject jsonObject, String keyData) {
        JsonElement value = jsonObject.get(keyData);
        // A text value must be numeric: "7" gives 7, while "abc" makes getAsInt throw
        // NumberFormatException and stops the constructor.
        return value != null && !value.isJsonNull() ? value.getAsInt() : 0;
    }
}
