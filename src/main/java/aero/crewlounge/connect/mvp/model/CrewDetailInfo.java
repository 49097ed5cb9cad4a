/*
 * Plain mutable holder for one colleague's profile: the long constructor fills it from the
 * user-info API, while the no-argument constructor and setters let it be filled one field at a
 * time. Setters store values as given, with no checks or conversions, and no field is derived from
 * another. Being Serializable, it can be passed whole as an Intent extra or in a Bundle. With no
 * declared serialVersionUID, Java computes one from the class shape, so adding or removing a field
 * makes copies serialized earlier unreadable.
 */
package aero.crewlounge.connect.mvp.model;

import java.io.Serializable;

/**
 * The full profile of a colleague as shown on the crew member screen and cached in the crewDetail
 * table. The privacy values say which parts of the profile the colleague lets others see.
 */
public class CrewDetailInfo implements Serializable {
    /**
     * userId and empId are both Strings, neither checked nor linked to the other; either may be
     * null after the no-argument constructor.
     */
    private String userId;
    private String empId;
    /**
     * Kept as the text given by the API; the object holds no image data itself.
     */
    private String picture;
    /**
     * Never set by the long constructor, so it stays null unless setThumbnail is called.
     */
    private String thumbnail;
    private String companyName;
    private String function;
    private String homebase;
    private String firstName;
    private String lastName;
    /**
     * Gender and country are int codes, 0 when never set; city, by contrast, is free text.
     */
    private int gender;
    private int country;
    private String city;
    private String interest;
    private String about;
    /**
     * Contact fields are stored whatever the matching privacy values say; nothing here hides them.
     */
    private String phone;
    private String email;
    private String linkedin;
    private String facebook;
    private String instagram;
    private String birthday;
    /**
     * Status, position and route sit side by side with no link kept between them.
     */
    private int carpoolStatus;
    private String carpoolGps;
    private String carpoolRoute;
    /**
     * Seconds, not milliseconds, so compare it only with other values in seconds.
     */
    private long time;
    /**
     * One int per profile part, stored as given and not applied by this class.
     */
    private int privacyEmail;
    private int privacyPhone;
    private int privacyLinkedIn;
    private int privacyFacebook;
    private int privacyBirthyear;
    private int privacyBirthday;
    private int privacyCity;
    private int privacyCountry;
    private int privacyGender;
    private int privacyMoreInfo;

    /**
     * Leaves every String null and every number 0; the setters then fill the fields one by one.
     */
    public CrewDetailInfo() {
    }

    /**
     * Built from the user-info API. The picture URL is the only image kept; the privacy values
     * stay 0.
     */
    public CrewDetailInfo(String userId, String empId, String picture, String companyName,
                          String function, String homebase, String firstName, String lastName,
                          int gender, int country, String city, String interest, String about,
                          String phone, String email, String linkedin, String facebook,
                          String birthday, int carpoolStatus, String carpoolGps,
                          String carpoolRoute, long time, String instagram) {
        // Parameter order differs from field order, with instagram last after time; with many
        // adjacent Strings, a swap still compiles.
        this.userId = userId;
        this.empId = empId;
        this.picture = picture;
        this.companyName = companyName;
        this.function = function;
        this.homebase = homebase;
        this.firstName = firstName;
        this.lastName = lastName;
        this.gender = gender;
        this.country = country;
        this.city = city;
        this.interest = interest;
        this.about = about;
        this.phone = phone;
        this.email = email;
        this.linkedin = linkedin;
        this.facebook = facebook;
        this.birthday = birthday;
        this.carpoolStatus = carpoolStatus;
        this.carpoolGps = carpoolGps;
        this.carpoolRoute = carpoolRoute;
        this.time = time;
        this.instagram = instagram;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * The function code kept as a string ("1" flight crew, "2" cabin crew, ...).
     */
    public String getFunction() {
        return function;
    }

    /**
     * Takes the code as text, so the caller must convert a number first; for example 2 becomes
     * "2".
     */
    public void setFunction(String function) {
        this.function = function;
    }

    public String getHomebase() {
        return homebase;
    }

    public void setHomebase(String homebase) {
        this.homebase = homebase;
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
     * Returns 0 both when never set and when set to 0; the class cannot tell the two apart.
     */
    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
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

    /**
     * The interest names joined into one string.
     */
    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Returns whatever text was stored, URL or handle; nothing here normalises it.
     */
    public String getLinkedin() {
        return linkedin;
    }

    public void setLinkedin(String linkedin) {
        this.linkedin = linkedin;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getInstagram() {
        return instagram;
    }

    public void setInstagram(String instagram) {
        this.instagram = instagram;
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * Kept as one string; the separate birth-year and birthday privacy values do not split it
     * here.
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getCarpoolStatus() {
        return carpoolStatus;
    }

    /**
     * Changing the status leaves carpoolGps and carpoolRoute as they were.
     */
    public void setCarpoolStatus(int carpoolStatus) {
        this.carpoolStatus = carpoolStatus;
    }

    public String getCarpoolGps() {
        return carpoolGps;
    }

    public void setCarpoolGps(String carpoolGps) {
        this.carpoolGps = carpoolGps;
    }

    public String getCarpoolRoute() {
        return carpoolRoute;
    }

    public void setCarpoolRoute(String carpoolRoute) {
        this.carpoolRoute = carpoolRoute;
    }

    /**
     * UTC seconds when the record was fetched; 0 when it never was.
     */
    public long getTime() {
        return time;
    }

    /**
     * Takes seconds, so a System.currentTimeMillis() value passed directly would be stored a
     * thousand times too large.
     */
    public void setTime(long time) {
        this.time = time;
    }

    public int getPrivacyEmail() {
        return privacyEmail;
    }

    /**
     * Like every privacy setter, stores the int unchanged; the caller decides what it means.
     */
    public void setPrivacyEmail(int privacyEmail) {
        this.privacyEmail = privacyEmail;
    }

    public int getPrivacyPhone() {
        return privacyPhone;
    }

    public void setPrivacyPhone(int privacyPhone) {
        this.privacyPhone = privacyPhone;
    }

    public int getPrivacyLinkedIn() {
        return privacyLinkedIn;
    }

    public void setPrivacyLinkedIn(int privacyLinkedIn) {
        this.privacyLinkedIn = privacyLinkedIn;
    }

    public int getPrivacyFacebook() {
        return privacyFacebook;
    }

    public void setPrivacyFacebook(int privacyFacebook) {
        this.privacyFacebook = privacyFacebook;
    }

    public int getPrivacyBirthyear() {
        return privacyBirthyear;
    }

    public void setPrivacyBirthyear(int privacyBirthyear) {
        this.privacyBirthyear = privacyBirthyear;
    }

    public int getPrivacyBirthday() {
        return privacyBirthday;
    }

    public void setPrivacyBirthday(int privacyBirthday) {
        this.privacyBirthday = privacyBirthday;
    }

    public int getPrivacyCity() {
        return privacyCity;
    }

    public void setPrivacyCity(int privacyCity) {
        this.privacyCity = privacyCity;
    }

    public int getPrivacyCountry() {
        return privacyCountry;
    }

    public void setPrivacyCountry(int privacyCountry) {
        this.privacyCountry = privacyCountry;
    }

    public int getPrivacyGender() {
        return privacyGender;
    }

    public void setPrivacyGender(int privacyGender) {
        this.privacyGender = privacyGender;
    }

    public int getPrivacyMoreInfo() {
        return privacyMoreInfo;
    }

    public void setPrivacyMoreInfo(int privacyMoreInfo) {
        this.privacyMoreInfo = privacyMoreInfo;
    }
}
