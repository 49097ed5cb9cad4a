/*
 * Holds one crew member of a roster event for the crew-list screen, as a plain bean filled field
 * by field through its setters. The roster part (name, function) and the matched part (names,
 * employee id, thumbnail, hasFound) are kept side by side, with a separate set of key fields for
 * opening the profile. Nothing is set by the constructor, so a reader sees null, false or 0 for
 * anything a builder has not set.
 */
package aero.crewlounge.connect.mvp.model;

/**
 * A crew member of a roster event as shown in the event's crew list: the name and function from
 * the roster, completed from the company crew list when the member was found there, plus the keys
 * used to open his profile.
 */
public class CrewEventDetail {
    private String name;
    private String function;
    private String empId;
    private String firstName;
    private String lastName;
    private String thumbnail;
    /**
     * Starts as false on a new instance, so a detail whose setter is never called reads as not
     * matched.
     */
    private boolean hasFound;
    /**
     * An int code that stays 0 until set; this class gives its values no meaning.
     */
    private int carpoolStatus;
    /**
     * The four key fields are stored apart from name, empId and the rest and are not derived from
     * them here, so each must be set on its own.
     */
    private String keyCrewName;
    private String keyEmpId;
    /**
     * Stays 0 until set, so a reader cannot tell an unset key from a user id of 0.
     */
    private int keyUserId;
    private String keyCrewSearchName;

    public CrewEventDetail() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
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

    /**
     * True when the member was matched in the company crew list.
     */
    public boolean getHasFound() {
        return hasFound;
    }

    public void setHasFound(boolean hasFound) {
        this.hasFound = hasFound;
    }

    public int getCarpoolStatus() {
        return carpoolStatus;
    }

    public void setCarpoolStatus(int carpoolStatus) {
        this.carpoolStatus = carpoolStatus;
    }

    public String getKeyCrewName() {
        return keyCrewName;
    }

    public void setKeyCrewName(String keyCrewName) {
        this.keyCrewName = keyCrewName;
    }

    public String getKeyEmpId() {
        return keyEmpId;
    }

    public void setKeyEmpId(String keyEmpId) {
        this.keyEmpId = keyEmpId;
    }

    public int getKeyUserId() {
        return keyUserId;
    }

    public void setKeyUserId(int keyUserId) {
        this.keyUserId = keyUserId;
    }

    public String getKeyCrewSearchName() {
        return keyCrewSearchName;
    }

    public void setKeyCrewSearchName(String keyCrewSearchName) {
        this.keyCrewSearchName = keyCrewSearchName;
    }
}
