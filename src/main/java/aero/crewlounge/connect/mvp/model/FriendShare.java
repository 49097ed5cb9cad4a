/*
 * Holds one friend's sharing entry read from a JsonObject. friendId and shareStatus are required
 * and read with getAsInt, so a missing key throws NullPointerException. firstName, lastName and
 * accEmail fall back to an empty string through getValue when absent or JSON null.
 */
package aero.crewlounge.connect.mvp.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;

public class FriendShare implements Serializable {
    private int friendId;
    private String firstName;
    private String lastName;

    private int shareStatus;

    private String accEmail;

    public FriendShare(JsonObject friendShare) {
        // getAsInt also accepts numeric text such as "12", since Gson parses a string primitive
        // when an int is asked for.
        setFriendId(friendShare.get("friendId").getAsInt());
        setShareStatus(friendShare.get("shareStatus").getAsInt());
        setFirstName(getValue(friendShare, "firstName"));
        setLastName(getValue(friendShare, "lastName"));
        setAccEmail(getValue(friendShare, "accEmail"));
    }

    public int getFriendId() {
        return friendId;
    }

    public void setFriendId(int friendId) {
        this.friendId = friendId;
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

    public int getShareStatus() {
        return shareStatus;
    }

    public void setShareStatus(int shareStatus) {
        this.shareStatus = shareStatus;
    }

    public String getAccEmail() {
        return accEmail;
    }

    public void setAccEmail(String accEmail) {
        this.accEmail = accEmail;
    }

    /**
     * Non-string primitives come back as text, so a JSON number 5 yields "5"; an absent key or a
     * JSON null yields an empty string.
     */
    private String getValue(JsonObject eventObj, String field){
        JsonElement element = eventObj.get(field);
        if (element == null || element.isJsonNull()){
            return "";
        }else {
            return element.getAsString();
        }
    }
}
