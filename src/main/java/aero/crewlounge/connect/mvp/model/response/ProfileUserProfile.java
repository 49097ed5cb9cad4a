/*
 * Holds a user's personal profile: birthday, about text, numeric country and gender codes, city,
 * first and last name, interest ids and citizenship. It can be built from explicit values or from
 * a Gson JsonObject. The JSON constructor reads each key only when Utils.checkNull returns true
 * for it and otherwise stores a default: an empty string for text, 0 for numeric codes and an
 * empty list for interests. Citizenship is never read from JSON, so it stays 0 on that path. The
 * class is Serializable and is nested inside UserProfile under the "profile" key.
 */
package aero.crewlounge.connect.mvp.model.response;

import aero.crewlounge.connect.util.Utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProfileUserProfile implements Serializable {

    private String birthday;
    private String about;
    private int country;
    private String city;
    private int gender;
    private String firstName;
    private String lastName;
    /**
     * When Gson maps this class as part of UserProfile, the field name interest is the JSON key,
     * although the accessors call it interest ids.
     */
    private List<Integer> interest;
    /**
     * Set only by the two-argument constructor or the setter; the other constructors leave it at
     * 0.
     */
    private int citizenship;

    /**
     * Stores the given list reference as is, so later changes to that list show through
     * getInterestIds; citizenship stays 0.
     */
    public ProfileUserProfile(String birthday, String about, int country, String city, int gender, String firstName, String lastName, List<Integer> interestIds) {
        this.birthday = birthday;
        this.about = about;
        this.country = country;
        this.city = city;
        this.gender = gender;
        this.firstName = firstName;
        this.lastName = lastName;
        this.interest = interestIds;
    }

    /**
     * Fills only the two codes; every String and the interest list stay null and gender stays 0.
     */
    public ProfileUserProfile(int country, int citizenship) {
        this.country = country;
        this.citizenship = citizenship;
    }

    public ProfileUserProfile(JsonObject jsonObject){
        if(Utils.checkNull(jsonObject, "birthday")){
            this.setBirthday(jsonObject.get("birthday").getAsString());
        }else{
            this.setBirthday("");
        }

        if(Utils.checkNull(jsonObject, "about")){
            this.setAbout(jsonObject.get("about").getAsString());
        }else{
            this.setAbout("");
        }

        if(Utils.checkNull(jsonObject, "country")){
            this.setCountry(jsonObject.get("country").getAsInt());
        }else{
            this.setCountry(0);
        }

        if(Utils.checkNull(jsonObject, "gender")){
            this.setGender(jsonObject.get("gender").getAsInt());
        }else{
            this.setGender(0);
        }

        if(Utils.checkNull(jsonObject, "city")){
            this.setCity(jsonObject.get("city").getAsString());
        }else{
            this.setCity("");
        }

        // Created before the key check so both branches store a non-null list; a missing
        // "interest" key gives an empty list rather than null.
        List<Integer> interestIds = new ArrayList<>();
        if(Utils.checkNull(jsonObject, "interest")){
            // The cast throws ClassCastException if the value under "interest" is not a JsonArray,
            // and getAsInt throws on a non-numeric element; an array [3, 7] yields the list [3, 7]
            // in the same order.
            JsonArray jsonArray = (JsonArray) jsonObject.get("interest");
            if(jsonArray != null){
                for(int i = 0; i < jsonArray.size(); i++){
                    interestIds.add(jsonArray.get(i).getAsInt());
                }
            }
            this.setInterestIds(interestIds);
        }else{
            this.setInterestIds(interestIds);
        }

        if(Utils.checkNull(jsonObject, "firstName")){
            this.setFirstName(jsonObject.get("firstName").getAsString());
        }else{
            this.setFirstName("");
        }

        if(Utils.checkNull(jsonObject, "lastName")){
            this.setLastName(jsonObject.get("lastName").getAsString());
        }else{
            this.setLastName("");
        }

    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public int getCountry() {
        return country;
    }

    public void setCountry(int country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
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

    /**
     * Returns the stored list itself, not a copy, so callers that modify it change this profile.
     */
    public List<Integer> getInterestIds() {
        return interest;
    }

    public void setInterestIds(List<Integer> interest) {
        this.interest = interest;
    }

    public int getCitizenship() {
        return citizenship;
    }

    public void setCitizenship(int citizenship) {
        this.citizenship = citizenship;
    }
}
