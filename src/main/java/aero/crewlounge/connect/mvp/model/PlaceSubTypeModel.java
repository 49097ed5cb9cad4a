/*
 * Holds one place sub type as a Gson-filled bean with no setters.
 */
package aero.crewlounge.connect.mvp.model;

/**
 * A sub type of place, read with Gson from the "subTypes" list of the place-type file. mainType is
 * the id of the PlaceMainTypeModel it belongs to.
 */
public class PlaceSubTypeModel {
    private int id;
    private String name;
    /**
     * Links a sub type to its main type by id; 0 when the key is missing.
     */
    private int mainType;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getMainType() {
        return mainType;
    }
}
