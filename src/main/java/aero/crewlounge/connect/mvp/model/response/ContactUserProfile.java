/*
 * Holds the user's phone, email and three social profile links as plain strings, set directly or
 * read from a Gson JsonObject. No value is checked or reformatted; whatever text the server sends
 * is kept. After JSON parsing no field is null, while the direct constructor keeps any null it is
 * given.
 */
package aero.crewlounge.connect.mvp.model.response;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;

/**
 * The "contact" part of the user profile.
 */
public class ContactUserProfile implements Serializable {

    private String phone;
    private String email;
    private String linkedin;
    private String facebook;
    private String instagram;

    public ContactUserProfile(String phone, String email, String linkedin, String facebook, String instagram) {
        this.phone = phone;
        this.email = email;
        this.linkedin = linkedin;
        this.facebook = facebook;
        this.instagram = instagram;
    }

    /**
     * Missing or JSON-null values become "".
     */
    public ContactUserProfile(JsonObject jsonObject) {
        // jsonObject must not be null; each key is looked up on its own, so an absent key only
        // blanks its own field.
        this.setPhone(getValue(jsonObject, "phone"));
        this.setEmail(getValue(jsonObject, "email"));
        this.setLinkedin(getValue(jsonObject, "linkedin"));
        this.setFacebook(getValue(jsonObject, "facebook"));
        this.setInstagram(getValue(jsonObject, "instagram"));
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

    private String getValue(JsonObject jsonObject, String keyData) {
        JsonElement value = jsonObject.get(keyData);
        // getAsString also turns a JSON number or boolean into its text, so every value ends up a
        // string.
        return value != null && !value.isJsonNull() ? value.getAsString() : "";
    }
}
