/*
 * Holds one sharing user and his shared events, built from JSON by the only constructor. The user
 * id is read first and then handed to each EventShare, so every event knows its owner. Gson can
 * also rebuild an instance from the lock preference without running this constructor. Such an
 * instance holds only the stored fields, and its event list stays null.
 */
package aero.crewlounge.connect.mvp.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A sharing user of the "RosterShareList" file, with the events he shares. Gson also reads it
 * back from the "pref_get_lock_user" preference, which only holds userId and locked.
 */
public class UserShare implements Serializable {
    private int userId;
    private String firstName;
    private String lastName;
    private String companyId;
    private String companyIATA;
    /**
     * No constructor sets this, so it is false after parsing and only the setter or a Gson
     * read-back can make it true.
     */
    private boolean locked;
    private List<EventShare> listEventShare;

    /**
     * Missing or JSON-null text becomes "". The shared events come from the "events" array; each
     * is owned by this user.
     */
    public UserShare(JsonObject jsonObject) {
        JsonElement id = jsonObject.get("userId");
        // A missing or JSON-null userId becomes 0; a non-numeric string throws
        // NumberFormatException.
        setUserId(id != null && !id.isJsonNull() ? id.getAsInt() : 0);
        setFirstName(getValue(jsonObject, "firstName"));
        setLastName(getValue(jsonObject, "lastName"));
        setCompanyId(getValue(jsonObject, "companyId"));
        setCompanyIATA(getValue(jsonObject, "companyIATA"));
        // The event list is always a new list, so after this constructor it is never null, even if
        // "events" is absent.
        List<EventShare> events = new ArrayList<>();
        JsonElement eventsElement = jsonObject.get("events");
        // A missing "events" key, or one that is not an array, leaves the list empty rather than
        // failing.
        if (eventsElement != null && eventsElement.isJsonArray()) {
            JsonArray jsonArray = eventsElement.getAsJsonArray();
            for (int i = 0; i < jsonArray.size(); i++) {
                // getUserId() already holds the parsed id here, because setUserId ran first;
                // moving the id read below this loop would give every event owner 0. An array
                // element that is not an object makes getAsJsonObject throw.
                events.add(new EventShare(jsonArray.get(i).getAsJsonObject(), getUserId()));
            }
        }
        setListEventShare(events);
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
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

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyIATA() {
        return companyIATA;
    }

    public void setCompanyIATA(String companyIATA) {
        this.companyIATA = companyIATA;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public List<EventShare> getListEventShare() {
        return listEventShare;
    }

    public void setListEventShare(List<EventShare> listEventShare) {
        this.listEventShare = listEventShare;
    }

    /**
     * Turns a missing key or JSON null into "" so the text fields are never null after the JSON
     * constructor.
     */
    private String getValue(JsonObject jsonObject, String keyData) {
        JsonElement value = jsonObject.get(keyData);
        return value != null && !value.isJsonNull() ? value.getAsString() : "";
    }
}
