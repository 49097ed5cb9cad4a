/*
 * Holds an airfield code paired with a URL string, both null until set; the class is Serializable,
 * so instances can be written through Java serialization.
 */
package aero.crewlounge.connect.mvp.model;

import java.io.Serializable;

public class AirportGuideModel implements Serializable {
    private String airfieldCode;
    private String URL;

    public String getAirfieldCode() {
        return airfieldCode;
    }

    public void setAirfieldCode(String airfieldCode) {
        this.airfieldCode = airfieldCode;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }
}
