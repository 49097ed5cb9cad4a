/*
 * Carries one int visibility code per profile item plus the hidden-chat PIN; nothing here checks
 * the codes or the PIN, and no JSON is read. The constructor takes the twelve codes in a fixed
 * order (searchName, birthYear, birthday, city, country, email, facebook, instagram, gender,
 * linkedin, moreInfo, phone), so swapping two arguments compiles and silently mixes settings.
 */
package aero.crewlounge.connect.mvp.model.response;

import java.io.Serializable;

/**
 * The "privacy" part of the user profile: for each profile item, who may see it, as the code of the
 * chosen visibility. It also carries the PIN that protects the hidden chat.
 */
public class PrivacyUserProfile implements Serializable {

    private int searchName;
    private int birthYear;
    /**
     * Birth year and birthday have separate codes, so the year can be visible while the day is
     * hidden, or the other way round.
     */
    private int birthday;
    private int city;
    private int country;
    private int email;
    private int facebook;
    private int instagram;
    private int gender;
    private int linkedin;
    private int moreInfo;
    private int phone;
    /**
     * The constructor does not take the PIN, so it stays null until setSecretPin is called.
     */
    private String secretPin;

    public PrivacyUserProfile(int searchName, int birthYear, int birthday, int city, int country,
                              int email, int facebook, int instagram, int gender, int linkedin,
                              int moreInfo, int phone) {
        this.searchName = searchName;
        this.birthYear = birthYear;
        this.birthday = birthday;
        this.city = city;
        this.country = country;
        this.email = email;
        this.facebook = facebook;
        this.instagram = instagram;
        this.gender = gender;
        this.linkedin = linkedin;
        this.moreInfo = moreInfo;
        this.phone = phone;
    }

    /**
     * 1 when others may find the user by name in the crew search.
     */
    public int getSearchName() {
        return searchName;
    }

    /**
     * The setters accept any int without a range check.
     */
    public void setSearchName(int searchName) {
        this.searchName = searchName;
    }

    public int getBirthYear() {
        return birthYear;
    }

    public void setBirthYear(int birthYear) {
        this.birthYear = birthYear;
    }

    public int getBirthday() {
        return birthday;
    }

    public void setBirthday(int birthday) {
        this.birthday = birthday;
    }

    public int getCity() {
        return city;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public int getCountry() {
        return country;
    }

    public void setCountry(int country) {
        this.country = country;
    }

    public int getEmail() {
        return email;
    }

    public void setEmail(int email) {
        this.email = email;
    }

    public int getFacebook() {
        return facebook;
    }

    public void setFacebook(int facebook) {
        this.facebook = facebook;
    }

    public int getInstagram() {
        return instagram;
    }

    public void setInstagram(int instagram) {
        this.instagram = instagram;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getLinkedin() {
        return linkedin;
    }

    public void setLinkedin(int linkedin) {
        this.linkedin = linkedin;
    }

    public int getMoreInfo() {
        return moreInfo;
    }

    public void setMoreInfo(int moreInfo) {
        this.moreInfo = moreInfo;
    }

    public int getPhone() {
        return phone;
    }

    public void setPhone(int phone) {
        this.phone = phone;
    }

    /**
     * May return null, so callers must handle a profile without a PIN.
     */
    public String getSecretPin() {
        return secretPin;
    }

    public void setSecretPin(String secretPin) {
        this.secretPin = secretPin;
    }
}
