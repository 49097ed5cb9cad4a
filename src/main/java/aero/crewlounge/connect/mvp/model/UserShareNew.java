/*
 * Holds one roster-sharing colleague, built in three ways: empty for Gson, with only id and last
 * roster sync for sync bookkeeping, or fully from one element of the share API. The JSON
 * constructor fills the profile and both sync times through helpers that turn missing or JSON-null
 * values into "" or 0. locked, showEvent and listEvent are never set by a constructor, so callers
 * set them afterwards. Their defaults are false, false and null.
 */
package aero.crewlounge.connect.mvp.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.List;

/**
 * A colleague who shares a roster with the user, as listed by the roster-share API and kept in the
 * UserShare table. The list is also stored with Gson under "pref_get_lock_user" and read back as
 * UserShare or UserShareNew, so userId and locked keep those field names.
 */
public class UserShareNew implements Serializable {
    /**
     * 0 also marks a missing userId, so an id of 0 cannot be told from an absent one.
     */
    private int userId;
    private String firstName;
    private String lastName;
    /**
     * gender, employeeFunction and sharedStatus are int codes with 0 as the fallback; their
     * meanings are not defined here.
     */
    private int gender;
    private String thumbnail;
    private String companyId;
    private String companyName;
    private String companyIATA;
    private String employeeId;
    private int employeeFunction;
    private int sharedStatus;
    private long lastSyncToday;
    private long lastSyncRoster;
    /**
     * Neither locked nor showEvent is read from the API JSON; both start false and are set later
     * by the code that uses the list.
     */
    private boolean locked;
    private boolean showEvent;
    /**
     * Null until setListEvent runs, because no constructor builds it, so readers must check for
     * null.
     */
    private List<Event> listEvent;

    /**
     * The no-arg constructor lets Gson create the object before it sets the stored fields, so
     * unstored fields keep Java defaults (null, 0, false), not "".
     */
    public UserShareNew() {
    }

    /**
     * A sync-time record: only the user id and the time the roster was last synced.
     */
    public UserShareNew(int userId, long lastSyncRoster) {
        // Only these two fields are set; all text fields stay null here, unlike the JSON
        // constructor, which gives "".
        this.userId = userId;
        this.lastSyncRoster = lastSyncRoster;
    }

    /**
     * One element of the roster-share "data" array. Missing or JSON-null text becomes "", missing
     * or JSON-null numbers become 0.
     */
    public UserShareNew(JsonObject jsonObject) {
        // The fields are read independently, so their order does not matter; one bad value, such
        // as "userId": "abc", throws and aborts the whole object.
        setUserId(getIntValue(jsonObject, "userId"));
        setFirstName(getValue(jsonObject, "firstName"));
        setLastName(getValue(jsonObject, "lastName"));
        setGender(getIntValue(jsonObject, "gender"));
        setThumbnail(getValue(jsonObject, "thumbnail"));
        setCompanyId(getValue(jsonObject, "companyId"));
        setCompanyName(getValue(jsonObject, "companyName"));
        setCompanyIATA(getValue(jsonObject, "companyIATA"));
        setEmployeeId(getValue(jsonObject, "employeeId"));
        setEmployeeFunction(getIntValue(jsonObject, "employeeFunction"));
        setSharedStatus(getIntValue(jsonObject, "sharedStatus"));
        // getAsLong also parses numeric strings, so "1700000000" and 1700000000 give the same
        // value; "" throws NumberFormatException.
        setLastSyncToday(getLongValue(jsonObject, "lastSyncToday"));
        setLastSyncRoster(getLongValue(jsonObject, "lastSyncRoster"));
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

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyIATA() {
        return companyIATA;
    }

    public void setCompanyIATA(String companyIATA) {
        this.companyIATA = companyIATA;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public int getEmployeeFunction() {
        return employeeFunction;
    }

    public void setEmployeeFunction(int employeeFunction) {
        this.employeeFunction = employeeFunction;
    }

    public int getSharedStatus() {
        return sharedStatus;
    }

    public void setSharedStatus(int sharedStatus) {
        this.sharedStatus = sharedStatus;
    }

    /**
     * Server time in seconds of the last fetch of today's events.
     */
    public long getLastSyncToday() {
        return lastSyncToday;
    }

    public void setLastSyncToday(long lastSyncToday) {
        this.lastSyncToday = lastSyncToday;
    }

    /**
     * Server time in seconds of the last fetch of the whole roster.
     */
    public long getLastSyncRoster() {
        return lastSyncRoster;
    }

    public void setLastSyncRoster(long lastSyncRoster) {
        this.lastSyncRoster = lastSyncRoster;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isShowEvent() {
        return showEvent;
    }

    public void setShowEvent(boolean showEvent) {
        this.showEvent = showEvent;
    }

    public List<Event> getListEvent() {
        return listEvent;
    }

    public void setListEvent(List<Event> listEvent) {
        this.listEvent = listEvent;
    }

    /**
     * Returns "" for a missing key or JSON null; a number is returned as its text, e.g. 7 becomes
     * "7".
     */
    private String getValue(JsonObject jsonObject, String keyData) {
        JsonElement value = jsonObject.get(keyData);
        return value != null && !value.isJsonNull() ? value.getAsString() : "";
    }

    /**
     * Returns 0 for a missing key or JSON null; a numeric string is parsed, so "42" gives 42, and
     * "" throws.
     */
    private int getIntValue(JsonObject jsonObject, String keyData) {
        JsonElement value = jsonObject.get(keyData);
        return value != null && !value.isJsonNull() ? value.getAsInt() : 0;
    }

    /**
     * Same rule as getIntValue but as a long, so sync times in seconds beyond the int range still
     * fit.
     */
    private long getLongValue(JsonObject jsonObject, String keyData) {
        JsonElement value = jsonObject.get(keyData);
        return value != null && !value.isJsonNull() ? value.getAsLong() : 0;
    }
}
