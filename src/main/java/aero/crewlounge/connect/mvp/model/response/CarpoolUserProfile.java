/*
 * Holds the carpool fields of a user profile, either set directly or read from a Gson JsonObject,
 * where absent or JSON-null keys fall back to 0 or "". Location and route stay the text the server
 * sends; nothing here parses them.
 */
package aero.crewlounge.connect.mvp.model.response;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;

/**
 * The "carpool" part of the user profile: whether the user offers car sharing, his location and
 * his route.
 */
public class CarpoolUserProfile implements Serializable {

    private int status;
    private String gps;
    private String route;

    public CarpoolUserProfile(int status, String gps, String route) {
        this.status = status;
        this.gps = gps;
        this.route = route;
    }

    /**
     * Missing or JSON-null text becomes "", a missing or JSON-null status becomes 0.
     */
    public CarpoolUserProfile(JsonObject jsonObject) {
        JsonElement statusElement = jsonObject.get("status");
        // The status is read inline with the same null rules as getValue; a non-numeric text
        // throws NumberFormatException.
        this.setStatus(statusElement != null && !statusElement.isJsonNull() ? statusElement.getAsInt() : 0);
        this.setGps(getValue(jsonObject, "gps"));
        this.setRoute(getValue(jsonObject, "route"));
    }

    /**
     * 1 when car sharing is switched on.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    private String getValue(JsonObject jsonObject, String keyData) {
        JsonElement value = jsonObject.get(keyData);
        // Numbers come back as their text; jsonObject must not be null.
        return value != null && !value.isJsonNull() ? value.getAsString() : "";
    }
}
