/*
 * Holds one picture-of-the-week entry read from a Gson JsonObject. The constructor copies each key
 * through getValue, which turns absent keys and JSON nulls into empty strings, and parses function
 * as an int. The class is Serializable, so instances can be written with Java serialization.
 */
package aero.crewlounge.connect.mvp.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;

public class PictureWeekModel implements Serializable {
    private String date;
    private String name;
    private String firstName;
    private String companyName;
    private String url;
    private String instagram;
    private int function;
    private String note;

    public PictureWeekModel(JsonObject jsonObject) {
        this.setDate(getValue(jsonObject, "date"));
        this.setName(getValue(jsonObject, "name"));
        this.setFirstName(getValue(jsonObject, "firstName"));
        this.setCompanyName(getValue(jsonObject, "companyName"));
        this.setUrl(getValue(jsonObject, "url"));
        // function is the only numeric field. A missing or null function key yields an empty
        // string, which Integer.parseInt rejects with NumberFormatException, so the constructor
        // throws instead of defaulting to 0.
        this.setFunction(Integer.parseInt(getValue(jsonObject, "function")));
        this.setInstagram(getValue(jsonObject, "instagram"));
        this.setNote(getValue(jsonObject, "note"));
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getFunction() {
        return function;
    }

    public void setFunction(int function) {
        this.function = function;
    }

    public String getInstagram() {
        return instagram;
    }

    public void setInstagram(String instagram) {
        this.instagram = instagram;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * Returns the element's getAsString text, or an empty string when the key is absent or holds
     * JSON null; for example, {"name":null} and {} both give "".
     */
    private String getValue(JsonObject jsonObject, String keyData) {
        JsonElement value = jsonObject.get(keyData);
        return value != null && !value.isJsonNull() ? value.getAsString() : "";
    }
}
