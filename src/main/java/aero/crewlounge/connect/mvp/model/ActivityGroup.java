/*
 * Serializable holder for an airfield's name, ICAO and IATA codes, city and an integer total.
 * Because the constructor parameters are spelled iCAO and iATA, they assign straight to the ICAO
 * and IATA fields without this. The empty constructor leaves the strings null and total at 0.
 */
package aero.crewlounge.connect.mvp.model;

import java.io.Serializable;

public class ActivityGroup implements Serializable {
    private String airfieldName;
    private String ICAO;
    private String IATA;
    private int total;
    private String city;

    public ActivityGroup() {
    }

    public ActivityGroup(String airfieldName, String iCAO, String iATA, int total, String city) {
        this.airfieldName = airfieldName;
        ICAO = iCAO;
        IATA = iATA;
        this.total = total;
        this.city = city;
    }

    public String getAirfieldName() {
        return airfieldName;
    }

    public void setAirfieldName(String airfieldName) {
        this.airfieldName = airfieldName;
    }

    public String getICAO() {
        return ICAO;
    }

    public void setICAO(String iCAO) {
        ICAO = iCAO;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getIATA() {
        return IATA;
    }

    public void setIATA(String iATA) {
        IATA = iATA;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
