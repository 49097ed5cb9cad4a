/*
 * Light hotel entry for lists, holding id, two code strings, name, country and an int flag
 * `delete`. It is built empty, positionally, or from a Gson JsonObject through the same
 * empty-string getValue rule used for full hotel records. The JSON path parses the flag as an
 * integer, so that input must carry it.
 */
package aero.crewlounge.connect.mvp.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HotelListModel implements Serializable {
    private String id;
    private String aficao;
    private String afiata;
    private String hotelName;
    private String country;

    /**
     * When Gson maps this class by reflection, the field is bound to the JSON name "_delete". The
     * JsonObject constructor instead reads the key "_deleted" by hand.
     */
    @SerializedName("_delete")
    private int delete;

    /**
     * Text fields become "" when their key is missing or null. The flag is parsed from "_deleted":
     * "1" gives 1, and "0" gives 0.
     */
    public HotelListModel(JsonObject jsonObject) {
        this.setId(getValue(jsonObject, "id"));
        this.setAficao(getValue(jsonObject, "aficao"));
        this.setAfiata(getValue(jsonObject, "afiata"));
        this.setHotelName(getValue(jsonObject, "hotelName"));
        this.setCountry(getValue(jsonObject, "country"));
        // getValue returns "" for a missing or null "_deleted", and Integer.parseInt("") throws
        // NumberFormatException, so construction fails unless the key holds integer text.
        this.setDelete(Integer.parseInt(getValue(jsonObject, "_deleted")));
    }

    public HotelListModel() {
    }

    public HotelListModel(String id, String aficao, String afiata, String hotelName, String country, int delete) {
        this.id = id;
        this.aficao = aficao;
        this.afiata = afiata;
        this.hotelName = hotelName;
        this.country = country;
        this.delete = delete;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAficao() {
        return aficao;
    }

    public void setAficao(String aficao) {
        this.aficao = aficao;
    }

    public String getAfiata() {
        return afiata;
    }

    public void setAfiata(String afiata) {
        this.afiata = afiata;
    }

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getDelete() {
        return delete;
    }

    public void setDelete(int delete) {
        this.delete = delete;
    }

    /**
     * Same rule as the full hotel model: an absent key or JSON null becomes "", and anything else
     * goes through Gson's getAsString.
     */
    private String getValue(JsonObject jsonObject, String key) {
        JsonElement element = jsonObject.get(key);
        return element != null && !element.isJsonNull() ? element.getAsString() : "";
    }


}
