/*
 * Carries one hotel record as string fields plus a float rating score, an int rating count and a
 * long edit timestamp. It is built in one of three ways: empty followed by setters, every field
 * passed positionally, or read from a Gson JsonObject. The JSON path copies only the identity,
 * address, contact and crew fields through getValue. That helper turns missing or JSON-null keys
 * into empty strings, so those fields are never null after JSON construction, while the remaining
 * fields keep Java defaults.
 */
package aero.crewlounge.connect.mvp.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;

public class HotelDataModel implements Serializable {
    private String id;
    private String aficao;
    private String afiata;
    private String hotelName;
    private String street1;
    private String street2;
    private String city;
    private String country;
    private String phone;
    private String email;
    private String wifiCode;
    private String crewFacilities;
    private String crewDiscounts;
    private String shuttleService;
    private String stationRepresentative;
    private String website;
    /**
     * Coordinates are stored as strings, so any numeric use needs parsing by the caller.
     */
    private String latPosition;

    private String longPosition;
    private String additionalInfo;
    private String medicalAdvice;
    /**
     * ratingScore and ratingCounter are separate values; nothing here keeps them consistent with
     * each other.
     */
    private float ratingScore;
    private int ratingCounter;
    private long lastEditDate;
    private String lastEditUser;

    public HotelDataModel(){

    }

    /**
     * Reads fifteen keys through getValue. A record like {"id":"7","city":null} yields id "7",
     * city "" and "" for the other thirteen keys. website, the position fields, additionalInfo,
     * medicalAdvice and lastEditUser stay null, and the rating and edit-date numbers stay 0.
     */
    public HotelDataModel(JsonObject object){
        this.setId(getValue(object, "id"));
        this.setAficao(getValue(object, "aficao"));
        this.setAfiata(getValue(object, "afiata"));
        this.setHotelName(getValue(object, "hotelName"));
        this.setCountry(getValue(object, "country"));
        this.setStreet1(getValue(object, "street1"));
        this.setStreet2(getValue(object, "street2"));
        this.setCity(getValue(object, "city"));
        // The JSON keys "phone" and "email" go through setPhone1 and setEmail1, which write the
        // phone and email fields.
        this.setPhone1(getValue(object, "phone"));
        this.setEmail1(getValue(object, "email"));
        this.setWifiCode(getValue(object, "wifiCode"));
        this.setCrewFacilities(getValue(object, "crewFacilities"));
        this.setCrewDiscounts(getValue(object, "crewDiscounts"));
        this.setShuttleService(getValue(object, "shuttleService"));
        this.setStationRepresentative(getValue(object, "stationRepresentative"));
    }

    /**
     * Arguments are assigned in declaration order, and no normalisation takes place: null stays
     * null here, unlike the JSON constructor.
     */
    public HotelDataModel(String id, String aficao, String afiata, String hotelName, String street1, String street2, String city, String country, String phone, String email, String wifiCode, String crewFacilities, String crewDiscounts, String shuttleService, String stationRepresentative, String website, String latPosition, String longPosition, String additionalInfo, String medicalAdvice, float ratingScore, int ratingCounter, long lastEditDate, String lastEditUser) {
        this.id = id;
        this.aficao = aficao;
        this.afiata = afiata;
        this.hotelName = hotelName;
        this.street1 = street1;
        this.street2 = street2;
        this.city = city;
        this.country = country;
        this.phone = phone;
        this.email = email;
        this.wifiCode = wifiCode;
        this.crewFacilities = crewFacilities;
        this.crewDiscounts = crewDiscounts;
        this.shuttleService = shuttleService;
        this.stationRepresentative = stationRepresentative;
        this.website = website;
        this.latPosition = latPosition;
        this.longPosition = longPosition;
        this.additionalInfo = additionalInfo;
        this.medicalAdvice = medicalAdvice;
        this.ratingScore = ratingScore;
        this.ratingCounter = ratingCounter;
        this.lastEditDate = lastEditDate;
        this.lastEditUser = lastEditUser;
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

    public String getStreet1() {
        return street1;
    }
    public void setStreet1(String street1) {
        this.street1 = street1;
    }

    public String getStreet2() {
        return street2;
    }
    public void setStreet2(String street2) {
        this.street2 = street2;
    }

    public String getCity() {
        return city;
    }
    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }
    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * The accessor names carry a "1" suffix while the field and JSON key are plain "phone" and
     * "email"; code that maps by getter name will see phone1 and email1.
     */
    public String getPhone1() {
        return phone;
    }
    public void setPhone1(String phone) {
        this.phone = phone;
    }

    public String getEmail1() {
        return email;
    }
    public void setEmail1(String email) {
        this.email = email;
    }


    public String getWifiCode() {
        return wifiCode;
    }
    public void setWifiCode(String wifiCode) {
        this.wifiCode = wifiCode;
    }

    public String getCrewFacilities() {
        return crewFacilities;
    }
    public void setCrewFacilities(String crewFacilities) {
        this.crewFacilities = crewFacilities;
    }

    public String getCrewDiscounts() {
        return crewDiscounts;
    }
    public void setCrewDiscounts(String crewDiscounts) {
        this.crewDiscounts = crewDiscounts;
    }

    public String getShuttleService() {
        return shuttleService;
    }
    public void setShuttleService(String shuttleService) {
        this.shuttleService = shuttleService;
    }

    public String getStationRepresentative() {
        return stationRepresentative;
    }
    public void setStationRepresentative(String stationRepresentative) {
        this.stationRepresentative = stationRepresentative;
    }


    public String getWebsite() {
        return website;
    }
    public void setWebsite(String website) {
        this.website = website;
    }

    public String getLatPosition() {
        return latPosition;
    }
    public void setLatPosition(String latPosition) {
        this.latPosition = latPosition;
    }

    public String getLongPosition() {
        return longPosition;
    }
    public void setLongPosition(String longPosition) {
        this.longPosition = longPosition;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }
    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public String getMedicalAdvice() {
        return medicalAdvice;
    }
    public void setMedicalAdvice(String medicalAdvice) {
        this.medicalAdvice = medicalAdvice;
    }



    public float getRatingScore() {
        return ratingScore;
    }
    public void setRatingScore(float ratingScore) {
        this.ratingScore = ratingScore;
    }


    public int getRatingCounter() {
        return ratingCounter;
    }
    /**
     * The parameter name is ignored; the value goes into ratingCounter.
     */
    public void setRatingCounter(int id) {
        this.ratingCounter = id;
    }


    public long getLastEditDate() {
        return lastEditDate;
    }
    /**
     * Stores the raw long unchanged; no unit or conversion is applied here.
     */
    public void setLastEditDate(long id) {
        this.lastEditDate = id;
    }

    public String getLastEditUser() {
        return lastEditUser;
    }
    public void setLastEditUser(String lastEditUser) {
        this.lastEditUser = lastEditUser;
    }


    /**
     * Returns "" when the key is absent or holds JSON null; otherwise it returns Gson's
     * getAsString. A number such as 12 therefore comes back as "12", and a nested object makes
     * Gson throw.
     */
    private String getValue(JsonObject jsonObject, String key) {
        JsonElement element = jsonObject.get(key);
        return element != null && !element.isJsonNull() ? element.getAsString() : "";
    }


}
