/*
 * Holds one schedule event as a mutable record of plain fields: identifiers, start and end times
 * in UTC and local form, departure and destination, actual timing values, pay rates, crew text,
 * sync and enrollment markers, and flags such as duty start and end. Each of three constructors
 * fills a different subset of fields, and the rest stay at Java defaults until their setters run.
 * Sorting goes by startUTC through compareTo, while equals and hashCode go by eventID alone, so
 * ordering and identity rest on different fields. Every field is a primitive or a String, so clone
 * yields an independent copy.
 */
package aero.crewlounge.connect.mvp.model;

import java.io.Serializable;

/**
 * Comparable lets lists of events be sorted with Collections.sort or kept in sorted collections
 * without a separate comparator, and Serializable covers every field because all are primitives or
 * Strings.
 */
public class Event implements Comparable<Event>, Serializable, Cloneable {

    private String eventID;
    private String eventCode;

    /**
     * startUTC and endUTC are plain ints that this class never converts; compareTo orders events
     * by startUTC alone.
     */
    private int startUTC;
    private int year;
    private int month;

    private String eventDescription;

    /**
     * totalTime, blockTime and flightTime are stored as given; nothing in this class derives them
     * from actOut, actIn, actOff or actOn.
     */
    private int totalTime;
    private int distance;
    private String departure;
    private String destination;
    private String notes;
    private int endUTC;
    private int actOut;
    private int actIn;
    private int blockTime;
    private int actOff;
    private int actOn;
    private int flightTime;
    private int paidPerType;
    /**
     * amountPerHour, extraPerHour and flightPay are floats, so pay values carry float rounding; no
     * field here is computed from them.
     */
    private float amountPerHour;
    private float extraPerHour;
    private float flightPay;
    private String crew;
    private int startBase;
    private int endBase;

    /**
     * awaitSync stays 0 unless the full constructor or setAwaitSync gives another value.
     */
    private int awaitSync = 0;
    private int enrollID;
    private int dutyType;
    private String calendarID;

    private int userID;
    private int startLocal;
    private int endLocal;
    private String eventChainType;

    private String transport;

    private boolean isShow;

    public String getTransport() {
        return transport;
    }

    public void setTransport(String transport) {
        this.transport = transport;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    /**
     * dutyStart and dutyEnd are independent flags that no constructor sets, so they start false.
     */
    private boolean dutyStart;
    private boolean dutyEnd;

    public boolean isDutyStart() {
        return dutyStart;
    }

    public void setDutyStart(boolean dutyStart) {
        this.dutyStart = dutyStart;
    }

    public boolean isDutyEnd() {
        return dutyEnd;
    }

    public void setDutyEnd(boolean dutyEnd) {
        this.dutyEnd = dutyEnd;
    }


    /**
     * Leaves every field at its default: null Strings, zero numbers and false flags.
     */
    public Event() {
    }

    /**
     * Fills identity, times, description, route and duty type, while year, month, transport,
     * timing and pay fields keep defaults. Several int parameters sit side by side, so arguments
     * must come in exactly this order; the compiler cannot catch a swapped startUTC and endUTC.
     */
    public Event(int userID, String eventID ,String eventCode,
                 int startUTC, int endUTC,String eventDescription,
                 String departure, String destination, int startLocal, int endLocal, int dutyType){
        this.userID = userID;
        this.eventID = eventID;
        this.eventCode = eventCode;

        this.startUTC = startUTC;

        this.eventDescription = eventDescription;
        this.departure = departure;
        this.destination = destination;
        this.endUTC = endUTC;

        this.startLocal = startLocal;
        this.endLocal = endLocal;
        this.dutyType = dutyType;
        
    }

    /**
     * Sets the fields for a timed duty with transport; eventCode, departure, destination and
     * userID are left null or 0.
     */
    public Event(String eventID, String eventDescription, int startUTC, int endUTC, int dutyType, int startLocal, int endLocal, String transport) {

        this.eventID = eventID;

        this.eventDescription = eventDescription;

        this.startUTC = startUTC;
        this.endUTC = endUTC;
        this.dutyType = dutyType;

        this.startLocal = startLocal;
        this.endLocal = endLocal;


        this.transport = transport;
    }

    /**
     * Sets every field except userID, eventChainType, change, groupChatId, pair and the isShow,
     * dutyStart and dutyEnd flags, which keep defaults until their setters run.
     */
    public Event(String eventID, String eventCode,
                 int startUTC, int year, int month, String eventDescription,
                 int totalTime, int distance, String departure, String destination, String notes, int endUTC, int actOut, int actIn, int blockTime, int actOff, int actOn, int flightTime, int paidPerType, float amountPerHour, float extraPerHour, float flightPay, String crew, int startBase, int endBase, int awaitSync, int enrollID, int dutyType, String calendarID, int startLocal, int endLocal, String transport) {
        this.eventID = eventID;
        this.eventCode = eventCode;

        this.startUTC = startUTC;
        this.year = year;
        this.month = month;

        this.eventDescription = eventDescription;

        this.totalTime = totalTime;
        this.distance = distance;
        this.departure = departure;
        this.destination = destination;
        this.notes = notes;
        this.endUTC = endUTC;
        this.actOut = actOut;
        this.actIn = actIn;
        this.blockTime = blockTime;
        this.actOff = actOff;
        this.actOn = actOn;
        this.flightTime = flightTime;
        this.paidPerType = paidPerType;
        this.amountPerHour = amountPerHour;
        this.extraPerHour = extraPerHour;
        this.flightPay = flightPay;
        this.crew = crew;
        this.startBase = startBase;
        this.endBase = endBase;
        this.awaitSync = awaitSync;
        this.enrollID = enrollID;
        this.dutyType = dutyType;
        this.calendarID = calendarID;

        this.startLocal = startLocal;
        this.endLocal = endLocal;

        this.transport = transport;
    }

    public int getStartUTC() {
        return startUTC;
    }

    public void setStartUTC(int startUTC) {
        this.startUTC = startUTC;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public String getEventDescription() {
        return eventDescription;
    }

    /**
     * setTitle writes the same eventDescription field as setEventDescription, so whichever setter
     * runs last wins.
     */
    public void setTitle(String title) {
        this.eventDescription = title;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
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

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public int getEndUTC() {
        return endUTC;
    }

    public void setEndUTC(int endUTC) {
        this.endUTC = endUTC;
    }

    public int getActOut() {
        return actOut;
    }

    public void setActOut(int actOut) {
        this.actOut = actOut;
    }

    public int getActIn() {
        return actIn;
    }

    public void setActIn(int actIn) {
        this.actIn = actIn;
    }

    public int getBlockTime() {
        return blockTime;
    }

    public void setBlockTime(int blockTime) {
        this.blockTime = blockTime;
    }

    public int getActOff() {
        return actOff;
    }

    public void setActOff(int actOff) {
        this.actOff = actOff;
    }

    public int getActOn() {
        return actOn;
    }

    public void setActOn(int actOn) {
        this.actOn = actOn;
    }

    public int getFlightTime() {
        return flightTime;
    }

    public void setFlightTime(int flightTime) {
        this.flightTime = flightTime;
    }

    public int getPaidPerType() {
        return paidPerType;
    }

    public void setPaidPerType(int paidPerType) {
        this.paidPerType = paidPerType;
    }

    public float getAmountPerHour() {
        return amountPerHour;
    }

    public void setAmountPerHour(float amountPerHour) {
        this.amountPerHour = amountPerHour;
    }

    public float getExtraPerHour() {
        return extraPerHour;
    }

    public void setExtraPerHour(float extraPerHour) {
        this.extraPerHour = extraPerHour;
    }

    public float getFlightPay() {
        return flightPay;
    }

    public void setFlightPay(float flightPay) {
        this.flightPay = flightPay;
    }

    public String getCrew() {
        return crew;
    }

    public void setCrew(String crew) {
        this.crew = crew;
    }

    public int getStartBase() {
        return startBase;
    }

    public void setStartBase(int startBase) {
        this.startBase = startBase;
    }

    public int getEndBase() {
        return endBase;
    }

    public void setEndBase(int endBase) {
        this.endBase = endBase;
    }

    public int getAwaitSync() {
        return awaitSync;
    }

    public void setAwaitSync(int awaitSync) {
        this.awaitSync = awaitSync;
    }

    public int getEnrollID() {
        return enrollID;
    }

    public void setEnrollID(int enrollID) {
        this.enrollID = enrollID;
    }

    public int getDutyType() {
        return dutyType;
    }

    public void setDutyType(int dutyType) {
        this.dutyType = dutyType;
    }

    public String getCalendarID() {
        return calendarID;
    }

    public void setCalendarID(String calendarID) {
        this.calendarID = calendarID;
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

    public String getDeparture() {
        return departure;
    }


    public String getEventChainType() {
        return eventChainType;
    }

    public void setEventChainType(String eventChainType) {
        this.eventChainType = eventChainType;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }


    public void setEventDescription(String eventDescription) {
        this.eventDescription = eventDescription;
    }

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public String getEventID() {
        return eventID;
    }

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    private String change;


    public String getChange() {
        return change;
    }

    public void setChange(String change) {
        this.change = change;
    }

    //chat_id
    private int groupChatId;

    public int getGroupChatId() {
        return groupChatId;
    }

    public void setGroupChatId(int groupChatId) {
        this.groupChatId = groupChatId;
    }

    private String pair;

    public String getPair() {
        return pair;
    }

    public void setPair(String pair) {
        this.pair = pair;
    }


    //sorting list by start time, lowest to highest
    @Override
    public int compareTo(Event event) {

        // Explicit comparisons instead of subtracting start times keep the sign right even where
        // the difference would overflow int; for example Integer.MIN_VALUE minus 1 wraps to a
        // positive number. A null argument throws NullPointerException here.
        if (this.getStartUTC() < event.getStartUTC())
            return -1;
        if (this.getStartUTC() > event.getStartUTC())
            return 1;

        // Equal start times return 0 even when eventIDs differ, so a TreeSet or TreeMap ordered
        // this way keeps only one of two events that start together, while a HashSet keeps both.
        return 0;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies each field one by one; since all are primitives or immutable
        // Strings, the copy shares no mutable state with the original.
        return super.clone();
    }

    /**
     * hashCode is overridden to match, so equal events land in the same HashSet or HashMap
     * bucket.
     */
    @Override
    public int hashCode() {
        // A null eventID hashes to 0, matching equals, which treats two null IDs as equal.
        return eventID != null ? eventID.hashCode() : 0;
    }

    @Override
    public boolean equals(Object obj) {

        // A null or non-Event argument is never equal.
        if (!(obj instanceof Event))
            return false;
        Event item = (Event) obj;

        // Equality rests only on eventID. Two events whose eventID is null are equal, and two
        // events with the same ID are equal even if their times differ.
        return eventID != null ? eventID.equals(item.eventID) : item.eventID == null;


    }

}
