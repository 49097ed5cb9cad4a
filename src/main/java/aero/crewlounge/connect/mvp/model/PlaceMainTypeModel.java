/*
 * Holds one main place type as a Gson-filled id and name pair with no setters.
 */
package aero.crewlounge.connect.mvp.model;

/**
 * A main type of place (food, sight, shopping...), read with Gson from the "mainTypes" list of the
 * place-type file.
 */
public class PlaceMainTypeModel {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
