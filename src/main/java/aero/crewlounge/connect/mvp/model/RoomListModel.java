/*
 * Holds one crew member's hotel room, built only from JSON. Every field is text and none is ever
 * null after construction. No setters exist, so the same JSON keys serve both the API read and the
 * Gson save.
 */
package aero.crewlounge.connect.mvp.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A crew member's hotel room for a layover (GET /connect/rooms). The lists are also saved with Gson
 * inside SaveRoomListModel and read back with the JSON constructor, so the field names are the
 * JSON keys.
 */
public class RoomListModel {
    /**
     * userId is kept as text even when the JSON sends a number, because getAsString turns 42 into
     * "42".
     */
    private String userId;
    private String firstName;
    private String lastName;
    private String empId;
    private String roomName;
    private String thumbnail;

    /**
     * Missing or JSON-null values become "".
     */
    public RoomListModel(JsonObject jsonObject) {
        // Each field falls back to "", so callers can join first and last name without null
        // checks.
        this.userId = getValue(jsonObject, "userId");
        this.firstName = getValue(jsonObject, "firstName");
        this.lastName = getValue(jsonObject, "lastName");
        this.empId = getValue(jsonObject, "empId");
        this.roomName = getValue(jsonObject, "roomName");
        this.thumbnail = getValue(jsonObject, "thumbnail");
    }

    public String getUserId() {
        return userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmpId() {
        return empId;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    /**
     * getAsString on an object or array value does not give plain text, so each key must hold a
     * primitive or null.
     */
    private String getValue(JsonObject jsonObject, String keyData) {
        JsonElement value = jsonObject.get(keyData);
        return value != null && !value.isJsonNull() ? value.getAsString() : "";
    }
}
