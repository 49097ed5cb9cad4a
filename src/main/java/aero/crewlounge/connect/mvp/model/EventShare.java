/*
 * Holds one shared duty event for a user. It is filled either by Gson through the @SerializedName
 * keys or by the JsonObject constructor, which reads the same short keys by hand. Through that
 * constructor, a missing or JSON-null string field becomes an empty string, but the numeric keys
 * are parsed with Integer.parseInt and throw NumberFormatException when absent. getOffset turns a
 * zone id and an epoch-second instant into a UTC offset in seconds. startLocal and endLocal are
 * not computed here; they change only through their setters. clone copies the fields shallowly
 * through Object.clone.
 */
package aero.crewlounge.connect.mvp.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Instant;

public class EventShare implements Serializable, Cloneable {

    private int userId;

    @SerializedName("v_id")
    String eventId;

    @SerializedName("v_rc")
    String eventCode;

    @SerializedName("v_rt")
    String eventDes;

    @SerializedName("v_dt")
    int dutyType;

    @SerializedName("s_utc")
    int startUtc;

    @SerializedName("e_utc")
    int endUtc;

    @SerializedName("s_tz")
    String startTimeZone;

    @SerializedName("e_tz")
    String endTimeZone;

    @SerializedName("s_pl")
    String depature;

    @SerializedName("e_pl")
    String destination;

    private int startLocal;

    private int endLocal;

    public EventShare() {
    }

    /**
     * A negative currentUserId means the owner is read from the JSON "userId" key, which must then
     * be present, or get returns null and getAsInt throws NullPointerException. Example:
     * currentUserId -1 takes the JSON value, while currentUserId 7 stores 7 and ignores the key.
     */
    public EventShare(JsonObject eventShare, int currentUserId) {
        if (currentUserId < 0) {
            setUserId(eventShare.get("userId").getAsInt());
        } else {
            setUserId(currentUserId);
        }

        setEventId(getValue(eventShare, "v_id"));
        setEventCode(getValue(eventShare, "v_rc"));
        setEventDes(getValue(eventShare, "v_rt"));
        // v_dt, s_utc and e_utc must hold whole-number text. For a missing key getValue returns an
        // empty string, which Integer.parseInt rejects with NumberFormatException, so the
        // constructor fails rather than defaulting to 0.
        setDutyType(Integer.parseInt(getValue(eventShare, "v_dt")));
        setStartUtc(Integer.parseInt(getValue(eventShare, "s_utc")));
        setEndUtc(Integer.parseInt(getValue(eventShare, "e_utc")));
        setStartTimeZone(getValue(eventShare, "s_tz"));
        setEndTimeZone(getValue(eventShare, "e_tz"));
        setDepature(getValue(eventShare, "s_pl"));
        setDestination(getValue(eventShare, "e_pl"));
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

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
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

    public int getDutyType() {
        return dutyType;
    }

    public void setDutyType(int dutyType) {
        this.dutyType = dutyType;
    }

    public int getStartUtc() {
        return startUtc;
    }

    public void setStartUtc(int startUtc) {
        this.startUtc = startUtc;
    }

    public int getEndUtc() {
        return endUtc;
    }

    public void setEndUtc(int endUtc) {
        this.endUtc = endUtc;
    }

    public String getStartTimeZone() {
        return startTimeZone;
    }

    public void setStartTimeZone(String startTimeZone) {
        this.startTimeZone = startTimeZone;
    }

    public String getEndTimeZone() {
        return endTimeZone;
    }

    public void setEndTimeZone(String endTimeZone) {
        this.endTimeZone = endTimeZone;
    }

    public String getDepature() {
        return depature;
    }

    public void setDepature(String depature) {
        this.depature = depature;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Returns the UTC offset in seconds that zone stringId has at epoch second date. The standard
     * offset comes from Joda, and when Joda reports the instant as outside standard time, the DST
     * amount from java.util.TimeZone for the same id is added. Example: standard offset 3600000 ms
     * and DST savings 3600000 ms at a summer instant give 3600 + 3600 = 7200. An id Joda does not
     * know makes forID throw IllegalArgumentException, and the method returns 0.
     */
    public int getOffset(String stringId, int date) {
        TimeZone timeZone;
        DateTimeZone dateTimeZone;
        int offset = 0;

        try {
            timeZone = TimeZone.getTimeZone(stringId);
            dateTimeZone = DateTimeZone.forID(stringId);
            DateTime joadEventStart = new DateTime(new Date(date * 1000L));
            // Multiplying by 1000L widens to long first, so epoch seconds whose millisecond value
            // exceeds the int range do not overflow.
            Instant instant = Instant.ofEpochMilli(date * 1000L);

            if (dateTimeZone.isStandardOffset(instant.getMillis())) {
                offset = dateTimeZone.getStandardOffset(instant.getMillis()) / 1000;
            } else {
                // getDSTSavings is the zone's fixed daylight amount, not a value looked up for
                // this particular instant.
                offset = (dateTimeZone.getStandardOffset(instant.getMillis()) / 1000) + (timeZone.getDSTSavings() / 1000);
            }

        } catch (IllegalArgumentException ex) {
            // unknown zone id: offset stays 0
        }

        return offset;
    }

    /**
     * Same as EventResponse.isInDst.
     */
    public static boolean isInDst(TimeZone tz, int date) {
        return EventResponse.isInDst(tz, date);
    }


    /**
     * Any primitive comes back in string form, so a JSON number 5 yields "5". An absent key or a
     * JSON null yields an empty string, so the string fields set by the constructor are never
     * null.
     */
    private String getValue(JsonObject eventShare, String field){
        JsonElement element = eventShare.get(field);
        if (element != null && !element.isJsonNull()){
            return element.getAsString();
        }else {
            return "";
        }
    }
}
