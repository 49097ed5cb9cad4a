/*
 * A roster code entry with an id, code, translation text, status and duty type. It is built either
 * from values or from a Gson JsonObject, and it is ordered by its code string.
 */
package aero.crewlounge.connect.mvp.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class RosterCode implements Comparable<RosterCode> {
    private int id;
    private String code;
    private String translation;
    private int status;
    private int dutyType;

    public RosterCode(){}

    public RosterCode(int id, String code, String translation, int dutyType) {
        this.id = id;
        this.code = code;
        this.translation = translation;
        this.dutyType = dutyType;
    }

    /**
     * id and dutyType go through getValue, whose empty-string default makes Integer.parseInt throw
     * NumberFormatException when those keys are missing or null. status goes through getValueInt
     * instead, so a missing or null status becomes 0.
     */
    public RosterCode(JsonObject jsonObject){
        this.setId(Integer.parseInt(getValue(jsonObject, "id")));
        this.setCode(getValue(jsonObject, "code"));
        this.setDefinition(getValue(jsonObject, "translation"));
        this.setDutyType(Integer.parseInt(getValue(jsonObject, "dutyType")));
        this.setStatus(Integer.parseInt(getValueInt(jsonObject, "status")));
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * The translation field is exposed under the name definition by this getter and its setter.
     */
    public String getDefinition() {
        return translation;
    }

    public void setDefinition(String definition) {
        this.translation = definition;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDutyType() {
        return dutyType;
    }

    public void setDutyType(int dutyType) {
        this.dutyType = dutyType;
    }

    @Override
    public int compareTo(RosterCode o) {
        return code.compareTo(o.code);
    }

    private String getValue(JsonObject jsonObject, String keyData) {
        JsonElement value = jsonObject.get(keyData);
        return value != null && !value.isJsonNull() ? value.getAsString() : "";
    }

    private String getValueInt(JsonObject jsonObject, String keyData) {
        JsonElement value = jsonObject.get(keyData);
        return value != null && !value.isJsonNull() ? value.getAsString() : "0";
    }
}
