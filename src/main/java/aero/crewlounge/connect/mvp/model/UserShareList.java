/*
 * Gson target that reads the JSON "data" array into listUserShare, which stays null when that key
 * is absent.
 */
package aero.crewlounge.connect.mvp.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserShareList implements Serializable {
    @SerializedName("data")
    List<UserShare> listUserShare;

    public List<UserShare> getListUserShare() {
        return listUserShare;
    }

    public void setListUserShare(List<UserShare> listUserShare) {
        this.listUserShare = listUserShare;
    }
}
