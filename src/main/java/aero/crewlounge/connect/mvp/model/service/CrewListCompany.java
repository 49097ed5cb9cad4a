/*
 * Holds one crew-list entry, filled in two ways: the JSON constructor reads a Gson JsonObject and
 * turns absent or JSON-null keys into "" or 0, while the full constructor and setters take values
 * as given. When Gson builds an instance by reflection, fields missing from the JSON keep Java
 * defaults, null for text and 0 for numbers, unlike the "" the JSON constructor gives, so readers
 * of either source must allow for both.
 */
package aero.crewlounge.connect.mvp.model.service;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;

/**
 * One colleague of the user's company, as sent by the crew-list sync API and kept in the
 * "CrewList" file. The file is written back with Gson from these objects, so the field names are
 * the JSON keys and must match the keys read in the JSON constructor.
 */
public class CrewListCompany implements Serializable {
    /**
     * userId is read with getAsInt, so a text id such as "15" becomes 15, while a non-numeric one
     * throws NumberFormatException.
     */
    private int userId;
    private String uuid;
    private String companyId;
    private String firstName;
    private String lastName;
    private String thumbnail;
    private String picture;
    private String empId;
    private int del;
    private int function;
    /**
     * searchName and searchAlias are kept as sent; nothing here lower-cases or trims them.
     */
    private String searchName;
    private String searchAlias;
    private int carpoolStatus;

    /**
     * Without this, declaring the other constructors would leave no no-argument one, and Gson
     * would then create objects without running any constructor.
     */
    public CrewListCompany() {
    }

    /**
     * Parameter order follows the field order; neighbours of the same type, such as firstName and
     * lastName, can be swapped without a compile error.
     */
    public CrewListCompany(int userId, String uuid, String companyId, String firstName, String lastName,
                           String thumbnail, String picture, String empId, int del, int function,
                           String searchName, String searchAlias, int carpoolStatus) {
        this.userId = userId;
        this.uuid = uuid;
        this.companyId = companyId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.thumbnail = thumbnail;
        this.picture = picture;
        this.empId = empId;
        this.del = del;
        this.function = function;
        this.searchName = searchName;
        this.searchAlias = searchAlias;
        this.carpoolStatus = carpoolStatus;
    }

    /**
     * Missing or JSON-null text fields become "", missing or JSON-null numbers become 0.
     */
    public CrewListCompany(JsonObject jsonObject) {
        // jsonObject must not be null. Each key is read on its own: an absent key only blanks its
        // field, while one non-numeric number field throws and stops the whole constructor.
        this.setUserId(getIntValue(jsonObject, "userId"));
        this.setUuid(getValue(jsonObject, "uuid"));
        this.setCompanyId(getValue(jsonObject, "companyId"));
        this.setFirstName(getValue(jsonObject, "firstName"));
        this.setLastName(getValue(jsonObject, "lastName"));
        this.setThumbnail(getValue(jsonObject, "thumbnail"));
        this.setPicture(getValue(jsonObject, "picture"));
        this.setEmpId(getValue(jsonObject, "empId"));
        this.setDel(getIntValue(jsonObject, "del"));
        this.setFunction(getIntValue(jsonObject, "function"));
        this.setSearchName(getValue(jsonObject, "searchName"));
        this.setSearchAlias(getValue(jsonObject, "searchAlias"));
        this.setCarpoolStatus(getIntValue(jsonObject, "carpoolStatus"));
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    /**
     * 1 or more marks a colleague removed on the server.
     */
    public int getDel() {
        return del;
    }

    public void setDel(int del) {
        this.del = del;
    }

    /**
     * The function code as an int (flight crew, cabin crew, staff, management).
     */
    public int getFunction() {
        return function;
    }

    public void setFunction(int function) {
        this.function = function;
    }

    public String getSearchName() {
        return searchName;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }

    public String getSearchAlias() {
        return searchAlias;
    }

    public void setSearchAlias(String searchAlias) {
        this.searchAlias = searchAlias;
    }

    public int getCarpoolStatus() {
        return carpoolStatus;
    }

    public void setCarpoolStatus(int carpoolStatus) {
        this.carpoolStatus = carpoolStatus;
    }

    private String getValue(JsonObject jsonObject, String keyData) {
        JsonElement value = jsonObject.get(keyData);
        // A JSON number becomes its text, so an empId sent as 1234 becomes "1234".
        return value != null && !value.isJsonNull() ? value.getAsString() : "";
    }

    private int getIntValue(JsonObject jsonObject, String keyData) {
        JsonElement value = jsonObject.get(keyData);
        // A JSON boolean is not numeric, so getAsInt throws NumberFormatException for it as well.
        return value != null && !value.isJsonNull() ? value.getAsInt() : 0;
    }
}
