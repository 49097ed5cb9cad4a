/*
 * Holds one delay code as a bean, built either empty through its setters or from one API item
 * through the JSON constructor. The constructor takes id and del as separate strings and reads the
 * rest from the meta object through two null-tolerant helpers.
 */
package aero.crewlounge.connect.mvp.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * An IATA delay code as synced from the server and kept in the delay-code table. del is 1 for a
 * code removed on the server.
 */
public class DelayModel {
    private int id;
    private String name;
    private int code;
    private String shortDes;
    private String longDes;
    private int groupCode;
    private int del;

    public DelayModel() {
    }

    /**
     * One item of the delay-code API: the id and del flag come as strings beside the "meta"
     * object, which holds the code itself. Missing or JSON-null text becomes "", missing numbers 0.
     */
    public DelayModel(JsonObject meta, String id, String del) {
        // Integer.parseInt throws NumberFormatException on null or non-numeric text, so "12" gives
        // 12 but "12a" or null fails the whole constructor.
        this.setId(Integer.parseInt(id));
        this.setDel(Integer.parseInt(del));
        this.setName(getValue(meta, "name"));
        // getAsInt also accepts a numeric string, so "code": "3" gives 3, but "code": "" throws
        // NumberFormatException.
        this.setCode(getIntValue(meta, "code"));
        this.setShortDes(getValue(meta, "shortDes"));
        this.setLongDes(getValue(meta, "longDes"));
        this.setGroupCode(getIntValue(meta, "groupCode"));
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getShortDes() {
        return shortDes;
    }

    public void setShortDes(String shortDes) {
        this.shortDes = shortDes;
    }

    public String getLongDes() {
        return longDes;
    }

    public void setLongDes(String longDes) {
        this.longDes = longDes;
    }

    public int getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(int groupCode) {
        this.groupCode = groupCode;
    }

    public int getDel() {
        return del;
    }

    public void setDel(int del) {
        this.del = del;
    }

    /**
     * Returns the key's text, with "" in place of a missing key or a JSON null, so the string
     * fields are never null after the JSON constructor.
     */
    private String getValue(JsonObject jsonObject, String keyData) {
        JsonElement value = jsonObject.get(keyData);
        return value != null && !value.isJsonNull() ? value.getAsString() : "";
    }

    /**
     * Same rule as getValue with 0 as the fallback, so a missing code and a code of 0 look alike.
     */
    private int getIntValue(JsonObject jsonObject, String keyData) {
        JsonElement value = jsonObject.get(keyData);
        return value != null && !value.isJsonNull() ? value.getAsInt() : 0;
    }
}
