/*
 * Turns one JSON duty event from a roster response into a flat model. Top-level keys supply the
 * duty type, codes, airports, UTC start and end in epoch seconds, and the zone IDs; the nested "m"
 * object supplies notes, training, aircraft, pairing, crew and distance. Both parsing constructors
 * run the same sequence. The four-argument one first reformats a numeric flight code using two
 * shared-preference settings and the airline's IATA or ICAO code, and the title is then built from
 * that code. Once the UTC fields are set, local start and end seconds are derived from per-zone
 * offsets, and the rest of the class is getters and setters.
 */
package aero.crewlounge.connect.mvp.model;

import aero.crewlounge.connect.common.constants.DutyType;
import aero.crewlounge.connect.common.constants.ResponseEventConstants;
import aero.crewlounge.connect.mvp.db.CompanyDataAccess;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.TimeMcc;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Instant;

public class EventResponse {
    /**
     * startUTC and endUTC are epoch seconds. startLocal and endLocal are those seconds plus the
     * zone offset, so they encode wall-clock time rather than a true instant. totalTime is end
     * minus start, in seconds.
     */
    private int del,dutyType,endUTC,startUTC,endLocal,startLocal,startBase,endBase, totalTime;
    /**
     * mIata and mIcao start as empty strings, so prefixing with an airline code that was never
     * supplied adds nothing rather than "null".
     */
    private String endTimezone, startTimezone, calendarId, notes,distance,pair,crew, eventTitle, type, flightNumber,departure,change,destination,eventID, mIata="",mIcao="",year, month, shortCrew;
    private CompanyDataAccess cda;

    /**
     * Leaves every field at its default (null, or 0 for ints), for callers that fill the object
     * through setters.
     */
    public EventResponse(){}
    /**
     * The "m" member is dereferenced without a check, so it must be present. getValue turns
     * missing keys into "", which makes each Integer.parseInt below throw NumberFormatException
     * when its numeric key is absent.
     */
    public EventResponse(JsonObject rangeObject){

        JsonObject mObject=rangeObject.getAsJsonObject("m");
        setDutyType( Integer.parseInt(getValue(rangeObject, ResponseEventConstants.DUTY_TYPE)));
        setFlightNumber(getValue(rangeObject,ResponseEventConstants.FLIGHT_NUMBER));
        setDeparture(getValue(rangeObject,ResponseEventConstants.DEPARTURE));
        setDestination(getValue(rangeObject,ResponseEventConstants.DESTINATION));
        setType(getValue(rangeObject, ResponseEventConstants.EVENT_CODE));
        // Flight titles get the code in front, so code "123" and description "X" give "123: X";
        // other duty types use the description alone.
        if (getDutyType() == DutyType.FLIGHT) {
            setEventTitle(getType() + ": " + getValue(rangeObject, ResponseEventConstants.EVENT_DESCRIPTION));
        } else {
            setEventTitle(getValue(rangeObject, ResponseEventConstants.EVENT_DESCRIPTION));
        }
        setStartUTC( Integer.parseInt(getValue(rangeObject,ResponseEventConstants.START_UTC)));
        setEndUTC( Integer.parseInt(getValue(rangeObject,ResponseEventConstants.END_UTC)));
        // Notes are assembled in a fixed order: free notes, then training, then aircraft. A
        // newline is added only when something precedes the new part. For example, empty notes,
        // training "SIM", model "M1" and registration "R1" give "SIM\nAircraft: M1 / R1".
        String mNotes ="";

        if (mObject.has(ResponseEventConstants.NOTES)) {
            mNotes = mObject.get(ResponseEventConstants.NOTES).getAsString();
        }
        if (mObject.has(ResponseEventConstants.TRANING)) {
            if (TextUtils.isEmpty(mNotes)) {
                mNotes = mObject.get(ResponseEventConstants.TRANING).getAsString();
            } else {
                mNotes += "\n" + mObject.get(ResponseEventConstants.TRANING).getAsString();
            }
        }
        // With both aircraft keys present, model and registration are joined by " / "; with only
        // one, that one is shown alone after "Aircraft: ".
        if (mObject.has(ResponseEventConstants.AIRCARFT_MODEL) && mObject.has(ResponseEventConstants.AIRCARFT_REG)) {
            if (TextUtils.isEmpty(mNotes)) {
                mNotes = "Aircraft: "+mObject.get(ResponseEventConstants.AIRCARFT_MODEL).getAsString() + " / " + mObject.get(ResponseEventConstants.AIRCARFT_REG).getAsString();
            } else {
                mNotes += "\nAircraft: "+mObject.get(ResponseEventConstants.AIRCARFT_MODEL).getAsString() + " / " + mObject.get(ResponseEventConstants.AIRCARFT_REG).getAsString();
            }
        } else if (mObject.has(ResponseEventConstants.AIRCARFT_MODEL)) {
            if (TextUtils.isEmpty(mNotes)) {
                mNotes = "Aircraft: "+mObject.get(ResponseEventConstants.AIRCARFT_MODEL).getAsString();
            } else {
                mNotes = mNotes+"\nAircraft: "+mObject.get(ResponseEventConstants.AIRCARFT_MODEL).getAsString();
            }
        } else if (mObject.has(ResponseEventConstants.AIRCARFT_REG)) {
            if (TextUtils.isEmpty(mNotes)) {
                mNotes = "Aircraft: "+mObject.get(ResponseEventConstants.AIRCARFT_REG).getAsString();
            } else {
                mNotes = mNotes+"\nAircraft: "+mObject.get(ResponseEventConstants.AIRCARFT_REG).getAsString();
            }
        }

        if(TextUtils.isEmpty(mNotes)){
            setNotes("");
        }else{
            setNotes(mNotes);
        }
        // Pair is set only when present, so it stays null for events without one.
        if(mObject.has("pair")){
            setPair(mObject.get(ResponseEventConstants.PAIR).getAsString());
        }
        // Crew and shortCrew are filled together from the same array: one as wrapped JSON text,
        // the other as a newline-separated name list. Both stay null when there is no crew.
        if(mObject.has("crew")){
            setCrew(convertCrewString(mObject));
            setShortCrew(convertCrew(mObject));
        }
        // "_del" is parsed as an integer when present; otherwise del keeps its default of 0.
        if(rangeObject.has("_del")){
            setDel(Integer.parseInt(rangeObject.get("_del").getAsString()));
        }

        setStartTimezone(getValue(rangeObject,ResponseEventConstants.START_TIMEZONE));
        setEndTimezone(getValue(rangeObject,ResponseEventConstants.END_TIMEZONE));

        // Distance is scaled by 1000 and kept as a string, so "12" becomes "12000". A missing
        // value becomes "". The int multiplication wraps for inputs above 2147483, and a
        // non-integer string throws NumberFormatException.
        if(mObject.has(ResponseEventConstants.DISTANCE)){
            int iDistance =Integer.parseInt(mObject.get(ResponseEventConstants.DISTANCE).getAsString());
            setDistance(String.valueOf(iDistance*1000));
        }else{
            setDistance("");
        }

        // Duration in seconds, e.g. start 3600 and end 10800 give 7200.
        setTotalTime( Integer.parseInt(getValue(rangeObject,ResponseEventConstants.END_UTC)) - Integer.parseInt(getValue(rangeObject,ResponseEventConstants.START_UTC)));
        setDeparture(getValue(rangeObject,ResponseEventConstants.DEPARTURE));
        setEventID(getValue(rangeObject,ResponseEventConstants.EVENT_ID));
        // Month and year come from the end time, converted to milliseconds, so an event that
        // crosses a month boundary is filed under the month in which it ends.
        long timestamp = Long.parseLong(getValue(rangeObject, ResponseEventConstants.END_UTC)) * 1000L;
        setMonth(String.valueOf(TimeMcc.getMonthFromTimeStamp(timestamp)));
        setYear(String.valueOf(TimeMcc.getYearFromTimeStamp(timestamp)));

        //DST Real time recalculation
        TimeZone tz = TimeZone.getTimeZone(startTimezone);
        // tz is built from the startTimezone field set just above, so the start zone must be
        // stored before this point.
        int start = Integer.parseInt(getValue(rangeObject,ResponseEventConstants.START_UTC));
        int end = Integer.parseInt((getValue(rangeObject,ResponseEventConstants.END_UTC)));

        // The DST check only writes a log line.
        if (isInDst(tz, start)) {
            Log.d("dstyyy", String.valueOf(start));
        }
        // Africa/Cairo gets a fixed +3h offset inside this hard-coded period
        if (getValue(rangeObject,ResponseEventConstants.START_TIMEZONE).equals("Africa/Cairo")){
            // Both bounds are inclusive and compared against the start second. Inside them, 10800
            // seconds (3 × 3600) is added. Outside them, the zone offset is used as for any other
            // zone.
            if (start >= 1682640000 && start <= 1698364800) {
                setStartLocal( (Integer.parseInt(getValue(rangeObject, ResponseEventConstants.START_UTC))+10800));
            }else{
                // The offset is evaluated at the start instant itself, so a zone that changes
                // offset during the event can give start and end different offsets.
                setStartLocal( Integer.parseInt(getValue(rangeObject, ResponseEventConstants.START_UTC)) + getOffset(getValue(rangeObject, ResponseEventConstants.START_TIMEZONE), start));
            }
        }else {
            setStartLocal( Integer.parseInt(getValue(rangeObject, ResponseEventConstants.START_UTC)) + getOffset(getValue(rangeObject, ResponseEventConstants.START_TIMEZONE), start));
        }


        // The Cairo window test uses start, not end. The end-local value therefore follows the
        // case the start falls in, even if the end lies past the upper bound.
        if (getValue(rangeObject,ResponseEventConstants.END_TIMEZONE).equals("Africa/Cairo")){
            if (start >= 1682640000 && start <= 1698364800) {
                setEndLocal( (Integer.parseInt(getValue(rangeObject, ResponseEventConstants.END_UTC))+10800));
            }else{
                setEndLocal( Integer.parseInt(getValue(rangeObject, ResponseEventConstants.END_UTC)) + getOffset(getValue(rangeObject, ResponseEventConstants.END_TIMEZONE), end));
            }
        }else {
            // For zones other than Cairo, the offset is taken at the end instant.
            setEndLocal( Integer.parseInt(getValue(rangeObject, ResponseEventConstants.END_UTC)) + getOffset(getValue(rangeObject, ResponseEventConstants.END_TIMEZONE), end));
        }
    }

    /**
     * Same parsing as the one-argument constructor, with an optional reformat of the event code.
     * Context and airlineCompany are read only when isExportNummer is true, and airlineCompany
     * must then be non-null.
     */
    public EventResponse(JsonObject rangeObject, Activity context, boolean isExportNummer, AirlineCompany airlineCompany){
        JsonObject mObject=rangeObject.getAsJsonObject("m");
        setDutyType( Integer.parseInt(getValue(rangeObject, ResponseEventConstants.DUTY_TYPE)));
        setFlightNumber(getValue(rangeObject,ResponseEventConstants.FLIGHT_NUMBER));
        setDeparture(getValue(rangeObject,ResponseEventConstants.DEPARTURE));
        setDestination(getValue(rangeObject,ResponseEventConstants.DESTINATION));
        String mEventType = getValue(rangeObject, ResponseEventConstants.EVENT_CODE);
        if(isExportNummer){
            // Defaults apply when the preferences are unset: "1" (IATA prefix) for display and "0"
            // (no padding) for zero-fill.
            String mCodeExportInt = StorageUtils.getStringFromSharedPref(context, "pref_flight_number_display", "1");
            String mCodeExportZezoInt = StorageUtils.getStringFromSharedPref(context, "pref_flight_number_zezo_display", "0");
            // A null IATA or ICAO code keeps the empty-string default, so no prefix is added
            // later.
            if(airlineCompany.getIATA() != null){
                mIata = airlineCompany.getIATA();
            }
            if(airlineCompany.getICAO() != null){
                mIcao = airlineCompany.getICAO();
            }
            // isNumeric also returns true for an empty code, so an empty code is padded as well.
            // With padding setting "1", "" becomes "000".
            if(isNumeric(mEventType)){
                if(getDutyType() == DutyType.FLIGHT){
                    // Zero-fill runs before the airline prefix. Setting "1" pads to 3 digits ("7"
                    // becomes "007"), "2" pads to 4 ("7" becomes "0007"), and longer codes or
                    // other settings are left as they are.
                    switch (mCodeExportZezoInt){
                        case "1":
                            if(mEventType.length() < 3){
                                int padding = 3 - mEventType.length();
                                for(int i  = 0 ; i < padding; i++){
                                    mEventType = "0"+mEventType;
                                }
                            }
                            break;
                        case "2":
                            if(mEventType.length() < 4){
                                int padding = 4 - mEventType.length();
                                for(int i  = 0 ; i < padding; i++){
                                    mEventType = "0"+mEventType;
                                }
                            }
                            break;
                    }
                    // Setting "1" adds the IATA code only when it is non-empty. Setting "2" adds
                    // the ICAO code, which may be "", and any other value adds nothing. For
                    // example, IATA "XY", code "45" and padding "1" give "XY045".
                    switch (mCodeExportInt){
                        case "1":
                            if(!TextUtils.isEmpty(mIata)){
                                mEventType = mIata+mEventType;
                            }
                            break;
                        case "2":
                            mEventType = mIcao+mEventType;
                            break;
                    }


                }
            }
            // Non-flight duties and non-numeric codes are stored unchanged.
            setType(mEventType);
        }else{
            setType(mEventType);
        }



        // The title is built after setType, so flight titles show the padded and prefixed code.
        if (getDutyType() == DutyType.FLIGHT) {
            setEventTitle(getType() + ": " + getValue(rangeObject, ResponseEventConstants.EVENT_DESCRIPTION));
        } else {
            setEventTitle(getValue(rangeObject, ResponseEventConstants.EVENT_DESCRIPTION));
        }
        setStartUTC( Integer.parseInt(getValue(rangeObject,ResponseEventConstants.START_UTC)));
        setEndUTC( Integer.parseInt(getValue(rangeObject,ResponseEventConstants.END_UTC)));
        // From here on, notes, crew, distance, duration, month/year and local times follow exactly
        // the steps of the one-argument constructor.
        String mNotes ="";

        if (mObject.has(ResponseEventConstants.NOTES)) {
            mNotes = mObject.get(ResponseEventConstants.NOTES).getAsString();
        }
        if (mObject.has(ResponseEventConstants.TRANING)) {
            if (TextUtils.isEmpty(mNotes)) {
                mNotes = mObject.get(ResponseEventConstants.TRANING).getAsString();
            } else {
                mNotes += "\n" + mObject.get(ResponseEventConstants.TRANING).getAsString();
            }
        }
        if (mObject.has(ResponseEventConstants.AIRCARFT_MODEL) && mObject.has(ResponseEventConstants.AIRCARFT_REG)) {
            if (TextUtils.isEmpty(mNotes)) {
                mNotes = "Aircraft: "+mObject.get(ResponseEventConstants.AIRCARFT_MODEL).getAsString() + " / " + mObject.get(ResponseEventConstants.AIRCARFT_REG).getAsString();
            } else {
                mNotes += "\nAircraft: "+mObject.get(ResponseEventConstants.AIRCARFT_MODEL).getAsString() + " / " + mObject.get(ResponseEventConstants.AIRCARFT_REG).getAsString();
            }
        } else if (mObject.has(ResponseEventConstants.AIRCARFT_MODEL)) {
            if (TextUtils.isEmpty(mNotes)) {
                mNotes = "Aircraft: "+mObject.get(ResponseEventConstants.AIRCARFT_MODEL).getAsString();
            } else {
                mNotes = mNotes+"\nAircraft: "+mObject.get(ResponseEventConstants.AIRCARFT_MODEL).getAsString();
            }
        } else if (mObject.has(ResponseEventConstants.AIRCARFT_REG)) {
            if (TextUtils.isEmpty(mNotes)) {
                mNotes = "Aircraft: "+mObject.get(ResponseEventConstants.AIRCARFT_REG).getAsString();
            } else {
                mNotes = mNotes+"\nAircraft: "+mObject.get(ResponseEventConstants.AIRCARFT_REG).getAsString();
            }
        }

        if(TextUtils.isEmpty(mNotes)){
            setNotes("");
        }else{
            setNotes(mNotes);
        }
        if(mObject.has("pair")){
            setPair(mObject.get(ResponseEventConstants.PAIR).getAsString());
        }
        if(mObject.has("crew")){
            setCrew(convertCrewString(mObject));
            setShortCrew(convertCrew(mObject));
        }
        if(rangeObject.has("_del")){
            setDel(Integer.parseInt(rangeObject.get("_del").getAsString()));
        }

        setStartTimezone(getValue(rangeObject,ResponseEventConstants.START_TIMEZONE));
        setEndTimezone(getValue(rangeObject,ResponseEventConstants.END_TIMEZONE));

        if(mObject.has(ResponseEventConstants.DISTANCE)){
            int iDistance =Integer.parseInt(mObject.get(ResponseEventConstants.DISTANCE).getAsString());
            setDistance(String.valueOf(iDistance*1000));
        }else{
            setDistance("");
        }

        setTotalTime( Integer.parseInt(getValue(rangeObject,ResponseEventConstants.END_UTC)) - Integer.parseInt(getValue(rangeObject,ResponseEventConstants.START_UTC)));
        setDeparture(getValue(rangeObject,ResponseEventConstants.DEPARTURE));
        setEventID(getValue(rangeObject,ResponseEventConstants.EVENT_ID));
        long timestamp = Long.parseLong(getValue(rangeObject, ResponseEventConstants.END_UTC)) * 1000L;
        setMonth(String.valueOf(TimeMcc.getMonthFromTimeStamp(timestamp)));
        setYear(String.valueOf(TimeMcc.getYearFromTimeStamp(timestamp)));

        //DST Real time recalculation
        TimeZone tz = TimeZone.getTimeZone(startTimezone);
        int start = Integer.parseInt(getValue(rangeObject,ResponseEventConstants.START_UTC));
        int end = Integer.parseInt((getValue(rangeObject,ResponseEventConstants.END_UTC)));

        if (isInDst(tz, start)) {
            Log.d("dstyyy", String.valueOf(start));
        }

        // Africa/Cairo gets a fixed +3h offset inside this hard-coded period
        if (getValue(rangeObject,ResponseEventConstants.START_TIMEZONE).equals("Africa/Cairo")){
            if (start >= 1682640000 && start <= 1698364800) {
                setStartLocal( (Integer.parseInt(getValue(rangeObject, ResponseEventConstants.START_UTC))+10800));
            }else{
                setStartLocal( Integer.parseInt(getValue(rangeObject, ResponseEventConstants.START_UTC)) + getOffset(getValue(rangeObject, ResponseEventConstants.START_TIMEZONE), start));
            }
        }else {
            setStartLocal( Integer.parseInt(getValue(rangeObject, ResponseEventConstants.START_UTC)) + getOffset(getValue(rangeObject, ResponseEventConstants.START_TIMEZONE), start));
        }


        if (getValue(rangeObject,ResponseEventConstants.END_TIMEZONE).equals("Africa/Cairo")){
            if (start >= 1682640000 && start <= 1698364800) {
                setEndLocal( (Integer.parseInt(getValue(rangeObject, ResponseEventConstants.END_UTC))+10800));
            }else{
                setEndLocal( Integer.parseInt(getValue(rangeObject, ResponseEventConstants.END_UTC)) + getOffset(getValue(rangeObject, ResponseEventConstants.END_TIMEZONE), end));
            }
        }else {
            setEndLocal( Integer.parseInt(getValue(rangeObject, ResponseEventConstants.END_UTC)) + getOffset(getValue(rangeObject, ResponseEventConstants.END_TIMEZONE), end));
        }
    }

    /**
     * Returns true for null or empty input, and for anything Double.parseDouble accepts, such as
     * "12", "-1.5", "1e3" or "NaN". Returns false only when parsing throws.
     */
    public static boolean isNumeric(String str) {
        if(TextUtils.isEmpty(str)){
            return true;
        }
        try {
            double d = Double.parseDouble(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    /**
     * Returns the zone's offset from UTC in seconds at the given epoch second. An empty or numeric
     * zone string is treated as "UTC". An ID unknown to Joda makes DateTimeZone.forID throw
     * IllegalArgumentException.
     */
    private int getOffset(String timezone, int start){
        // The widening to long happens before the multiplication; current epoch seconds times 1000
        // would overflow an int.
        long longTime = ((long)start) * 1000;
        if (isNumeric(timezone)) {
            timezone = "UTC";
        }
        TimeZone tz = TimeZone.getTimeZone(timezone);
        DateTimeZone dtz = DateTimeZone.forID(timezone);
        DateTime dt = new DateTime(new Date(longTime));
        Instant instant = Instant.ofEpochMilli(longTime);
        // Outside daylight time the Joda standard offset is used. Otherwise java.util's DST
        // savings is added to it, so a zone at +3600 with 3600 savings gives 7200.
        if (dtz.isStandardOffset(instant.getMillis())) {
            return dtz.getStandardOffset(instant.getMillis())/1000;
        } else {
            return (dtz.getStandardOffset(instant.getMillis())/1000)+((tz.getDSTSavings())/1000);
        }
    }
    /**
     * Builds a newline-terminated list with one line per crew entry, preferring "c_nm" and falling
     * back to "c_id". Entries with neither are skipped. For example, [{"c_nm":"A"},{"c_id":"7"}]
     * gives "A\n7\n", and no array gives "".
     */
    private String convertCrew(JsonElement rangeObject){
        String mNotes ="";
        JsonArray cwArray = rangeObject.getAsJsonObject().getAsJsonArray("crew");

        if(cwArray != null){
            JsonArray cw=rangeObject.getAsJsonObject().getAsJsonArray("crew");
            int cwSize = cw.size();
            for(int i = 0; i<cwSize; i++){
                // Each array element is read as a JSON object, so the crew array must contain
                // objects only.
                if(cw.get(i).getAsJsonObject().get("c_nm")!=null && !cw.get(i).getAsJsonObject().get("c_nm").isJsonNull()){
                    mNotes += cw.get(i).getAsJsonObject().get("c_nm").getAsString() + "\n";
                }else if (cw.get(i).getAsJsonObject().get("c_id")!=null && !cw.get(i).getAsJsonObject().get("c_id").isJsonNull()){
                    mNotes += cw.get(i).getAsJsonObject().get("c_id").getAsString() + "\n";
                }
            }

        }
        return mNotes;
    }

    /**
     * Reports whether the zone has a nonzero DST offset at the given epoch second.
     */
    public static boolean isInDst(TimeZone timeZone, int clTime) {
        // Multiplying by a long literal keeps the millisecond value from overflowing int.
        Calendar cal = Calendar.getInstance(timeZone);
        cal.setTimeInMillis(clTime * 1000L);
        return cal.get(Calendar.DST_OFFSET) != 0;
    }

    /**
     * Re-serialises the raw crew array as compact JSON wrapped in an object, e.g. {"crew":[...]},
     * or returns "" when there is no array.
     */
    private String convertCrewString(JsonElement rangeObject){
        String mNotes ="";
        JsonArray cwArray = rangeObject.getAsJsonObject().getAsJsonArray("crew");

        if(cwArray != null){
            JsonArray cw=rangeObject.getAsJsonObject().getAsJsonArray("crew");
            mNotes = "{\"crew\":"+cw.toString()+"}";
        }
        return mNotes;
    }


    public String getShortCrew() {
        return shortCrew;
    }

    public void setShortCrew(String shortCrew) {
        this.shortCrew = shortCrew;
    }
    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public int getDel() {
        return del;
    }

    public void setDel(int del) {
        this.del = del;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public int getDutyType() {
        return dutyType;
    }

    public void setDutyType(int dutyType) {
        this.dutyType = dutyType;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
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

    public String getEventTitle() {
        return eventTitle;
    }

    public void setEventTitle(String eventTitle) {
        this.eventTitle = eventTitle;
    }

    public int getStartUTC() {
        return startUTC;
    }

    public void setStartUTC(int startUTC) {
        this.startUTC = startUTC;
    }

    public int getEndUTC() {
        return endUTC;
    }

    public void setEndUTC(int endUTC) {
        this.endUTC = endUTC;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getStartTimezone() {
        return startTimezone;
    }

    public void setStartTimezone(String startTimezone) {
        this.startTimezone = startTimezone;
    }

    public String getEndTimezone() {
        return endTimezone;
    }

    public void setEndTimezone(String endTimezone) {
        this.endTimezone = endTimezone;
    }

    /**
     * Seconds, computed by the constructors as endUTC minus startUTC.
     */
    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public String getEventID() {
        return eventID;
    }

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    /**
     * UTC seconds shifted by the start zone's offset, or by 10800 inside the Cairo window. It is
     * meant to be formatted as if it were UTC to show wall-clock time.
     */
    public int getStartLocal() {
        return startLocal;
    }

    public void setStartLocal(int startLocal) {
        this.startLocal = startLocal;
    }

    /**
     * UTC end seconds shifted by the end zone's offset, with the Cairo window chosen by the start
     * time.
     */
    public int getEndLocal() {
        return endLocal;
    }

    public void setEndLocal(int endLocal) {
        this.endLocal = endLocal;
    }

    public String getCrew() {
        return crew;
    }

    public void setCrew(String crew) {
        this.crew = crew;
    }

    public String getChange() {
        return change;
    }

    public void setChange(String change) {
        this.change = change;
    }

    /**
     * Converts missing keys and JSON null to "" instead of null, so string fields are never null
     * but numeric parsing of a missing key fails. Numbers come back in their string form, e.g.
     * 1700000000 becomes "1700000000".
     */
    private String getValue(JsonObject jsonObject, final String key) {
        JsonElement jsonElement = jsonObject.get(key);
        if (jsonElement == null || jsonElement.isJsonNull()) {
            return "";
        }
        return jsonElement.getAsString();
    }
    public String getCalendarId() {
        return calendarId;
    }

    public void setCalendarId(String calendarId) {
        this.calendarId = calendarId;
    }

    /**
     * Holds the distance scaled by 1000 as a string, or "" when the source had none.
     */
    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getPair() {
        return pair;
    }

    public void setPair(String pair) {
        this.pair = pair;
    }

}
