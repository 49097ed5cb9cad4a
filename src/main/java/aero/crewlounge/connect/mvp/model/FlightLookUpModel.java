/*
 * Builds a flight lookup result from one JsonObject: event code and text, start and end epoch
 * seconds, zone ids, departure, destination and the crew list. Gson maps the crew list from the
 * "crews" array into CrewEventModel objects. The string fields default to empty through getValue,
 * but the UTC values and the crews array are required. A missing time key reaches Integer.parseInt
 * as an empty string and throws, and a missing "crews" key throws NullPointerException. startLocal
 * and endLocal are computed in the constructor by adding getOffset's zone offset to the UTC
 * seconds.
 */
package aero.crewlounge.connect.mvp.model;

import aero.crewlounge.connect.common.constants.ResponseEventConstants;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Instant;

public class FlightLookUpModel {
    private String eventCode;
    private String eventDes;
    private String stratTimeZone;
    private String endTimeZone;
    private String departure;
    private String destination;

    List<CrewEventModel> listCrew;

    private int startUtc;
    private int endUtc;

    private int startLocal;
    private int endLocal;

    public FlightLookUpModel(JsonObject convertObj){
        Gson gson = new Gson();
        setEventCode(getValue(convertObj, "v_rc"));
        setEventDes(getValue(convertObj, "v_rt"));
        setStartUtc(Integer.parseInt(getValue(convertObj, ResponseEventConstants.START_UTC)));
        setEndUtc(Integer.parseInt(getValue(convertObj, ResponseEventConstants.END_UTC)));
        setStratTimeZone(getValue(convertObj, ResponseEventConstants.START_TIMEZONE));
        setEndTimeZone(getValue(convertObj, ResponseEventConstants.END_TIMEZONE));
        setDeparture(getValue(convertObj, ResponseEventConstants.DEPARTURE));
        setDestination(getValue(convertObj, ResponseEventConstants.DESTINATION));

        // "crews" must be a JSON array. The Gson result is copied into an ArrayList so the stored
        // list can grow or shrink, unlike the fixed-size Arrays.asList view.
        CrewEventModel[] arrayMessage  = gson.fromJson(convertObj.get("crews").getAsJsonArray(), CrewEventModel[].class);
        List<CrewEventModel> listGroupCrew = new ArrayList<CrewEventModel>(Arrays.asList(arrayMessage));
        setListCrew(listGroupCrew);

        // local times: UTC plus the zone offset at that moment
        int sUtc = Integer.parseInt(getValue(convertObj,ResponseEventConstants.START_UTC));
        int eUtc = Integer.parseInt(getValue(convertObj,ResponseEventConstants.END_UTC));
        // Example: sUtc 1000000 in a zone whose offset at that instant is 7200 gives startLocal
        // 1007200. This is still a seconds count, shifted so that reading it as UTC shows the
        // wall-clock time.
        setStartLocal(sUtc + getOffset(getValue(convertObj ,ResponseEventConstants.START_TIMEZONE), sUtc));
        setEndLocal(eUtc + getOffset(getValue(convertObj,ResponseEventConstants.END_TIMEZONE), eUtc));
    }


    /**
     * Uses the same offset rule as EventShare.getOffset, with two differences. A zone id that
     * parses as a number is replaced by "UTC" and so yields 0. An unknown id is not caught:
     * DateTimeZone.forID throws IllegalArgumentException out of the constructor.
     */
    private int getOffset(String stringId, int date) {
        TimeZone timeZone;
        DateTimeZone dateTimeZone;
        int offset;

        if(isNumeric(stringId)){
            stringId = "UTC";
        }
        timeZone = TimeZone.getTimeZone(stringId);
        dateTimeZone = DateTimeZone.forID(stringId);
        DateTime joadEventStart = new DateTime(new Date(date * 1000L));
        Instant instant = Instant.ofEpochMilli(date * 1000L);

        if (dateTimeZone.isStandardOffset(instant.getMillis())) {
            offset = dateTimeZone.getStandardOffset(instant.getMillis()) / 1000;
        } else {
            offset = (dateTimeZone.getStandardOffset(instant.getMillis()) / 1000) + (timeZone.getDSTSavings() / 1000);
        }

        return offset;
    }

    /**
     * Treats any text Double.parseDouble accepts as numeric, such as "2", "-3.5" or "1e3". A null
     * argument would throw NullPointerException, which is not caught, but getValue never returns
     * null.
     */
    private static boolean isNumeric(String strNum) {
        try {
            double d = Double.parseDouble(strNum);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    public void setStartUtc(int startUtc) {
        this.startUtc = startUtc;
    }

    public void setEndUtc(int endUtc) {
        this.endUtc = endUtc;
    }

    public int getStartLocal() {
        return startLocal;
    }

    public void setStartLocal(int startLocal) {
        this.startLocal = startLocal;
    }

    public int getEndLocal() {
        return endLocal;
    }

    public void setEndLocal(int endLocal) {
        this.endLocal = endLocal;
    }

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public String getEventDes() {
        return eventDes;
    }

    public void setEventDes(String eventDes) {
        this.eventDes = eventDes;
    }

    /**
     * Widens the stored int to long; the field itself holds only int seconds.
     */
    public long getStartUtc() {
        return startUtc;
    }

    public long getEndUtc() {
        return endUtc;
    }

    public String getStratTimeZone() {
        return stratTimeZone;
    }

    public void setStratTimeZone(String stratTimeZone) {
        this.stratTimeZone = stratTimeZone;
    }

    public String getEndTimeZone() {
        return endTimeZone;
    }

    public void setEndTimeZone(String endTimeZone) {
        this.endTimeZone = endTimeZone;
    }

    public String getDeparture() {
        return departure;
    }

    public void setDeparture(String departure) {
        this.departure = departure;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public List<CrewEventModel> getListCrew() {
        return listCrew;
    }

    public void setListCrew(List<CrewEventModel> listCrew) {
        this.listCrew = listCrew;
    }

    /**
     * An absent key or a JSON null gives an empty string, so all six string fields are non-null
     * after construction.
     */
    private String getValue(JsonObject jsonData, String tag){
        JsonElement element = jsonData.get(tag);
        if (element == null || element.isJsonNull()){
            return "";
        }else {
            return element.getAsString();
        }
    }
}
