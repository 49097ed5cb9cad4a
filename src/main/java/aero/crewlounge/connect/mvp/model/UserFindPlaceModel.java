/*
 * Holds the first and last name of a place's submitter, fixed at construction. It is Serializable
 * so a FindPlaceModel that holds it can be serialized; otherwise that would throw
 * NotSerializableException.
 */
package aero.crewlounge.connect.mvp.model;

import java.io.Serializable;

/**
 * The user who submitted a place.
 */
public class UserFindPlaceModel implements Serializable {
    private String firstName;
    private String lastName;

    public UserFindPlaceModel(String firstName, String lastName) {
        this.firstName = firstName;
        this.lastName = lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }
}
