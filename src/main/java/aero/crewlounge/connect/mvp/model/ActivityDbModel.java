/*
 * Immutable pair fixed in the constructor; airport is kept as the raw comma-separated text and
 * never split here.
 */
package aero.crewlounge.connect.mvp.model;

/**
 * A place ("activity") and the airports it is listed at, as a comma-separated list of ICAO codes.
 */
public class ActivityDbModel {
    private String id;
    private String airport;

    public ActivityDbModel(String id, String airport) {
        this.id = id;
        this.airport = airport;
    }

    public String getId() {
        return id;
    }

    public String getAirport() {
        return airport;
    }
}
