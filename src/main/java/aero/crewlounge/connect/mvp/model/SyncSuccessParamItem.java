/*
 * Serializable holder of the strings for a successful sync: eight keyReportCno values (DP, flight,
 * dead head, sim, other, all day, hotel and off) plus keySyncDateLog. The two constructors differ
 * only in whether the dead head value is supplied. Every field is package-private and also has a
 * getter and a setter.
 */
package aero.crewlounge.connect.mvp.model;

import java.io.Serializable;

public class SyncSuccessParamItem implements Serializable {
    String keyReportCnoDP;
    String keyReportCnoFlight;
    String keyReportCnoSim;
    String keyReportCnoOther;
    String keyReportCnoAllDay;
    String keyReportCnoHotel;
    String keyReportCnoOff;
    String keySyncDateLog;
    /**
     * Declared last but passed third to the nine-argument constructor. Objects built with the
     * eight-argument constructor leave it null until setKeyReportCnoDeadHead is called.
     */
    String keyReportCnoDeadHead;

    /**
     * The argument order is DP, flight, dead head, sim, other, all day, hotel, off, then sync date
     * log, which differs from the field order. Because all nine parameters are Strings, a swapped
     * pair still compiles and is stored in the wrong field.
     */
    public SyncSuccessParamItem(String keyReportCnoDP,
                                String keyReportCnoFlight,
                                String keyReportCnoDeadHead,
                                String keyReportCnoSim,
                                String keyReportCnoOther,
                                String keyReportCnoAllDay,
                                String keyReportCnoHotel,
                                String keyReportCnoOff,
                                String keySyncDateLog){
        this.keyReportCnoDP = keyReportCnoDP;
        this.keyReportCnoFlight = keyReportCnoFlight;
        this.keyReportCnoDeadHead = keyReportCnoDeadHead;

        this.keyReportCnoSim = keyReportCnoSim;
        this.keyReportCnoOther = keyReportCnoOther;
        this.keyReportCnoAllDay = keyReportCnoAllDay;
        this.keyReportCnoHotel = keyReportCnoHotel;
        this.keyReportCnoOff = keyReportCnoOff;
        this.keySyncDateLog = keySyncDateLog;
    }

    /**
     * Same as the nine-argument constructor but without the dead head value. Java picks this
     * overload whenever exactly eight Strings are passed, so getKeyReportCnoDeadHead then returns
     * null.
     */
    public SyncSuccessParamItem(String keyReportCnoDP,
                                String keyReportCnoFlight,
                                String keyReportCnoSim,
                                String keyReportCnoOther,
                                String keyReportCnoAllDay,
                                String keyReportCnoHotel,
                                String keyReportCnoOff,
                                String keySyncDateLog){
        this.keyReportCnoDP = keyReportCnoDP;
        this.keyReportCnoFlight = keyReportCnoFlight;

        this.keyReportCnoSim = keyReportCnoSim;
        this.keyReportCnoOther = keyReportCnoOther;
        this.keyReportCnoAllDay = keyReportCnoAllDay;
        this.keyReportCnoHotel = keyReportCnoHotel;
        this.keyReportCnoOff = keyReportCnoOff;
        this.keySyncDateLog = keySyncDateLog;
    }

    public String getKeyReportCnoDP() {
        return keyReportCnoDP;
    }

    public String getKeyReportCnoDeadHead() {
        return keyReportCnoDeadHead;
    }

    public void setKeyReportCnoDeadHead(String keyReportCnoDeadHead) {
        this.keyReportCnoDeadHead = keyReportCnoDeadHead;
    }

    public void setKeyReportCnoDP(String keyReportCnoDP) {
        this.keyReportCnoDP = keyReportCnoDP;
    }

    public String getKeyReportCnoFlight() {
        return keyReportCnoFlight;
    }

    public void setKeyReportCnoFlight(String keyReportCnoFlight) {
        this.keyReportCnoFlight = keyReportCnoFlight;
    }

    public String getKeyReportCnoSim() {
        return keyReportCnoSim;
    }

    public void setKeyReportCnoSim(String keyReportCnoSim) {
        this.keyReportCnoSim = keyReportCnoSim;
    }

    public String getKeyReportCnoOther() {
        return keyReportCnoOther;
    }

    public void setKeyReportCnoOther(String keyReportCnoOther) {
        this.keyReportCnoOther = keyReportCnoOther;
    }

    public String getKeyReportCnoAllDay() {
        return keyReportCnoAllDay;
    }

    public void setKeyReportCnoAllDay(String keyReportCnoAllDay) {
        this.keyReportCnoAllDay = keyReportCnoAllDay;
    }

    public String getKeyReportCnoHotel() {
        return keyReportCnoHotel;
    }

    public void setKeyReportCnoHotel(String keyReportCnoHotel) {
        this.keyReportCnoHotel = keyReportCnoHotel;
    }

    public String getKeyReportCnoOff() {
        return keyReportCnoOff;
    }

    public void setKeyReportCnoOff(String keyReportCnoOff) {
        this.keyReportCnoOff = keyReportCnoOff;
    }

    public String getKeySyncDateLog() {
        return keySyncDateLog;
    }

    public void setKeySyncDateLog(String keySyncDateLog) {
        this.keySyncDateLog = keySyncDateLog;
    }



}
