/*
 * Aggregates everything known about one user: ids, picture links, account email, status, enabled
 * modules, and nested privacy, personal, contact, carpool, airline and role parts. Gson fills it
 * from a response, with @SerializedName mapping the short JSON keys such as "profile" and "other"
 * onto the nested objects. The narrow constructors build partial profiles that carry just one
 * part, such as airline data, personal data or a chat id. compare decides whether two fully
 * populated profiles match on their user-editable fields, so every nested part it reads must be
 * set on both sides.
 */
package aero.crewlounge.connect.mvp.model.response;

import aero.crewlounge.connect.mvp.model.ModuleProfile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

public class UserProfile implements Serializable {

    /**
     * The JSON "modules" array is mapped onto this list.
     */
    @SerializedName("modules")
    private ArrayList<ModuleProfile> listModule;
    private String userId;
    private String picture;
    private String thumbnail;
    private String accountEmail;
    private int status;
    @SerializedName("privacy")
    private PrivacyUserProfile privacyUserProfile;
    @SerializedName("profile")
    private ProfileUserProfile profileUserProfile;
    @SerializedName("contact")
    private ContactUserProfile contactUserProfile;
    @SerializedName("carpool")
    private CarpoolUserProfile carpoolUserProfile;
    @SerializedName("airline")
    private AirlineUserProfile airlineUserProfile;
    /**
     * The JSON key is "other", but it holds the role data.
     */
    @SerializedName("other")
    private RoleUserProfile roleUserProfile;
    /**
     * Has no annotation, so Gson matches it by the field name chatId.
     */
    private String chatId;

    /**
     * Returns true only when every listed privacy, personal, contact, carpool and airline value
     * matches; userId, picture, thumbnail, accountEmail, status, modules, role and chatId are not
     * compared. Each nested part is dereferenced on both objects, so a profile built by a
     * single-part constructor throws NullPointerException once evaluation reaches a missing part.
     * Because && stops at the first mismatch, later parts are not touched after a difference.
     */
    public boolean compare(UserProfile otherProfile){
        // Objects.equals treats two nulls as equal and compares interest lists element by element
        // in order, so [1, 2] and [2, 1] count as different.
        if(this.getPrivacyUserProfile().getSearchName() == otherProfile.getPrivacyUserProfile().getSearchName() &&
                this.getPrivacyUserProfile().getBirthYear() == otherProfile.getPrivacyUserProfile().getBirthYear() &&
                this.getPrivacyUserProfile().getBirthday() == otherProfile.getPrivacyUserProfile().getBirthday() &&
                this.getPrivacyUserProfile().getCity() == otherProfile.getPrivacyUserProfile().getCity() &&
                this.getPrivacyUserProfile().getCountry() == otherProfile.getPrivacyUserProfile().getCountry() &&
                this.getPrivacyUserProfile().getEmail() == otherProfile.getPrivacyUserProfile().getEmail() &&
                this.getPrivacyUserProfile().getFacebook() == otherProfile.getPrivacyUserProfile().getFacebook() &&
                this.getPrivacyUserProfile().getInstagram() == otherProfile.getPrivacyUserProfile().getInstagram() &&
                this.getPrivacyUserProfile().getGender() == otherProfile.getPrivacyUserProfile().getGender() &&
                this.getPrivacyUserProfile().getLinkedin() == otherProfile.getPrivacyUserProfile().getLinkedin() &&
                this.getPrivacyUserProfile().getMoreInfo() == otherProfile.getPrivacyUserProfile().getMoreInfo() &&
                this.getPrivacyUserProfile().getPhone() == otherProfile.getPrivacyUserProfile().getPhone() &&
                this.getProfileUserProfile().getCountry() == otherProfile.getProfileUserProfile().getCountry() &&
                this.getProfileUserProfile().getGender() == otherProfile.getProfileUserProfile().getGender() &&
                Objects.equals(this.getProfileUserProfile().getAbout(), otherProfile.getProfileUserProfile().getAbout()) &&
                Objects.equals(this.getProfileUserProfile().getBirthday(), otherProfile.getProfileUserProfile().getBirthday()) &&
                Objects.equals(this.getProfileUserProfile().getCity(), otherProfile.getProfileUserProfile().getCity()) &&
                Objects.equals(this.getProfileUserProfile().getFirstName(), otherProfile.getProfileUserProfile().getFirstName()) &&
                Objects.equals(this.getProfileUserProfile().getLastName(), otherProfile.getProfileUserProfile().getLastName()) &&
                Objects.equals(this.getProfileUserProfile().getInterestIds(), otherProfile.getProfileUserProfile().getInterestIds()) &&
                Objects.equals(this.getContactUserProfile().getEmail(), otherProfile.getContactUserProfile().getEmail()) &&
                Objects.equals(this.getContactUserProfile().getFacebook(), otherProfile.getContactUserProfile().getFacebook()) &&
                Objects.equals(this.getContactUserProfile().getInstagram(), otherProfile.getContactUserProfile().getInstagram()) &&
                Objects.equals(this.getContactUserProfile().getLinkedin(), otherProfile.getContactUserProfile().getLinkedin()) &&
                Objects.equals(this.getContactUserProfile().getPhone(), otherProfile.getContactUserProfile().getPhone()) &&
                this.getCarpoolUserProfile().getStatus() ==  otherProfile.getCarpoolUserProfile().getStatus() &&
                Objects.equals(this.getCarpoolUserProfile().getGps(), otherProfile.getCarpoolUserProfile().getGps()) &&
                Objects.equals(this.getCarpoolUserProfile().getRoute(), otherProfile.getCarpoolUserProfile().getRoute()) &&
                Objects.equals(this.getAirlineUserProfile().getEmpId(), otherProfile.getAirlineUserProfile().getEmpId()) &&
                this.getAirlineUserProfile().getFunction() == otherProfile.getAirlineUserProfile().getFunction() &&
                this.getAirlineUserProfile().getRank() == otherProfile.getAirlineUserProfile().getRank()
        ){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Sets only the airline part; privacy, profile, contact, carpool and role stay null, so
     * compare cannot be used on this object.
     */
    public UserProfile(AirlineUserProfile airlineUserProfile){
        this.airlineUserProfile = airlineUserProfile;
    }

    /**
     * Sets only the personal part, leaving the other nested parts null.
     */
    public UserProfile(ProfileUserProfile profileUserProfile){
        this.profileUserProfile = profileUserProfile;
    }

    /**
     * Sets only the chat id; every nested part stays null and status stays 0.
     */
    public UserProfile(String chatId){
        this.chatId = chatId;
    }

    /**
     * Sets the five parts that compare reads; modules, ids, picture links, role and chatId stay
     * null and status stays 0.
     */
    public UserProfile(PrivacyUserProfile privacyUserProfile, ProfileUserProfile profileUserProfile, ContactUserProfile contactUserProfile, CarpoolUserProfile carpoolUserProfile, AirlineUserProfile airlineUserProfile) {
        this.privacyUserProfile = privacyUserProfile;
        this.profileUserProfile = profileUserProfile;
        this.contactUserProfile = contactUserProfile;
        this.carpoolUserProfile = carpoolUserProfile;
        this.airlineUserProfile = airlineUserProfile;
    }

    /**
     * Returns the stored list itself, so changes by the caller affect this profile.
     */
    public ArrayList<ModuleProfile> getListModule() {
        return listModule;
    }

    public void setListModule(ArrayList<ModuleProfile> listModule) {
        this.listModule = listModule;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getAccountEmail() {
        return accountEmail;
    }

    public void setAccountEmail(String accountEmail) {
        this.accountEmail = accountEmail;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public PrivacyUserProfile getPrivacyUserProfile() {
        return privacyUserProfile;
    }

    public void setPrivacyUserProfile(PrivacyUserProfile privacyUserProfile) {
        this.privacyUserProfile = privacyUserProfile;
    }

    public ProfileUserProfile getProfileUserProfile() {
        return profileUserProfile;
    }

    public void setProfileUserProfile(ProfileUserProfile profileUserProfile) {
        this.profileUserProfile = profileUserProfile;
    }

    public ContactUserProfile getContactUserProfile() {
        return contactUserProfile;
    }

    public void setContactUserProfile(ContactUserProfile contactUserProfile) {
        this.contactUserProfile = contactUserProfile;
    }

    public CarpoolUserProfile getCarpoolUserProfile() {
        return carpoolUserProfile;
    }

    public void setCarpoolUserProfile(CarpoolUserProfile carpoolUserProfile) {
        this.carpoolUserProfile = carpoolUserProfile;
    }

    public AirlineUserProfile getAirlineUserProfile() {
        return airlineUserProfile;
    }

    public void setAirlineUserProfile(AirlineUserProfile airlineUserProfile) {
        this.airlineUserProfile = airlineUserProfile;
    }

    public RoleUserProfile getRoleUserProfile() {
        return roleUserProfile;
    }

    public void setRoleUserProfile(RoleUserProfile roleUserProfile) {
        this.roleUserProfile = roleUserProfile;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }
}
