/*
 * Holds one row of the history lists as a bean filled by setters. The type field tells duty-type
 * rows apart from the country, continent and time-zone rows, and number carries the row's count or
 * length.
 */
package aero.crewlounge.connect.mvp.model;

/**
 * One row of the history lists: a place, duty type, country, continent or time zone, with how
 * often (or how long, for duty times) it occurs in the roster history.
 */
public class HistorySubData {
    private String title;
    private String subTitle;
    /**
     * code, iso and departure stay null unless set, so a row type that does not use one of them
     * leaves it null.
     */
    private String code;
    private String iso;
    private String departure;
    /**
     * Holds a count for most rows and an amount of time for duty-time rows; the unit is not fixed
     * in this class.
     */
    private int number;
    /**
     * A duty type, or 101, 102 and 103 for the country, continent and time-zone lists.
     */
    private int type;

    public HistorySubData() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * The ISO 3166 code of the country of the row.
     */
    public String getIso() {
        return iso;
    }

    public void setIso(String iso) {
        this.iso = iso;
    }

    public String getDeparture() {
        return departure;
    }

    public void setDeparture(String departure) {
        this.departure = departure;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
