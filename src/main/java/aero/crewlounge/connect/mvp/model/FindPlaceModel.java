/*
 * Describes one recommended place as a Gson-filled bean: the field names must match the JSON keys,
 * because Gson sets them through reflection. Only getters exist, apart from the submitter, so
 * every other value comes from parsing. Serializable, so the nested submitter type must be
 * Serializable too.
 */
package aero.crewlounge.connect.mvp.model;

import java.io.Serializable;

/**
 * A place near an airport (restaurant, shop, sight...) recommended by a crew member. Read with Gson
 * from the places API and from the "FindPlace" file, which is written back with Gson, so the field
 * names are the JSON keys.
 */
public class FindPlaceModel implements Serializable {
    /**
     * There are no setters for these fields, so renaming one breaks reading both the API JSON and
     * the saved file.
     */
    private String name;
    private String city;
    private String street;
    private String email;
    private String phone;
    private String website;
    private String facebookLink;
    private String instagram;
    private String userReview;
    /**
     * An int, so a missing rating is read as 0.
     */
    private int userRating;
    /**
     * Coordinates are kept as strings; callers must parse them and handle empty or null text.
     */
    private String lat;
    private String lon;
    /**
     * Both ids fall back to 0 when the key is missing, so 0 cannot serve as a real type id.
     */
    private int type;
    private int subtype;
    private String userId;
    /**
     * The ICAO codes of the airports the place is listed at, comma-separated.
     */
    private String airports;
    /**
     * The only field with a setter, so the submitter can be attached after parsing; Gson also
     * fills it from a nested object under the same key.
     */
    private UserFindPlaceModel userFindPlaceModel;

    public String getName() {
        return name;
    }

    public String getCity() {
        return city;
    }

    public String getStreet() {
        return street;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getWebsite() {
        return website;
    }

    public String getFacebookLink() {
        return facebookLink;
    }

    public String getInstagram() {
        return instagram;
    }

    public String getUserReview() {
        return userReview;
    }

    /**
     * The stars the submitter gave.
     */
    public int getUserRating() {
        return userRating;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    /**
     * The main type id (PlaceMainTypeModel).
     */
    public int getType() {
        return type;
    }

    /**
     * The sub type id (PlaceSubTypeModel).
     */
    public int getSubtype() {
        return subtype;
    }

    /**
     * The id of the user who submitted the place.
     */
    public String getUserId() {
        return userId;
    }

    public String getAirports() {
        return airports;
    }

    public UserFindPlaceModel getUserFindPlaceModel() {
        return userFindPlaceModel;
    }

    public void setUserFindPlaceModel(UserFindPlaceModel userFindPlaceModel) {
        this.userFindPlaceModel = userFindPlaceModel;
    }
}
