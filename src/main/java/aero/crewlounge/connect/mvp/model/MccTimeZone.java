/*
 * Plain holder for one time-zone record: an int code plus four strings, with an empty constructor
 * and an all-fields constructor. The field names start with capitals as they stand, and each
 * setter parameter shadows its field, so every assignment needs the `this.` prefix.
 */
package aero.crewlounge.connect.mvp.model;

public class MccTimeZone {
    private int TZCode;
    private String TimeZone;
    private String InfoDST;
    private String ZoneAbbrev;
    private String ZoneName;

    public MccTimeZone(){

    }

    /**
     * Arguments are taken in field order: code, zone, DST info, abbreviation, name; no value is
     * checked.
     */
    public MccTimeZone(int TZCode, String TimeZone, String InfoDST, String ZoneAbbrev, String ZoneName) {
        this.TZCode = TZCode;
        this.TimeZone = TimeZone;
        this.InfoDST = InfoDST;
        this.ZoneAbbrev = ZoneAbbrev;
        this.ZoneName = ZoneName;
    }

    public int getTZCode() {
        return TZCode;
    }
    public void setTZCode(int TZCode) {
        this.TZCode = TZCode;
    }

    public String getTimeZone() {
        return TimeZone;
    }
    public void setTimeZone(String TimeZone) {
        this.TimeZone = TimeZone;
    }

    public String getInfoDST() {
        return InfoDST;
    }
    public void setInfoDST(String InfoDST) {
        this.InfoDST = InfoDST;
    }

    public String getZoneAbbrev() {
        return ZoneAbbrev;
    }
    public void setZoneAbbrev(String ZoneAbbrev) {
        this.ZoneAbbrev = ZoneAbbrev;
    }

    public String getZoneName() {
        return ZoneName;
    }
    public void setZoneName(String ZoneName) {
        this.ZoneName = ZoneName;
    }


}
