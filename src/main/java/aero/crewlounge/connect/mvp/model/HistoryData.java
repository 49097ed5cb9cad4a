/*
 * Serializable holder for totals summed over a history of events, with counts kept as ints and
 * durations kept as preformatted strings. It also holds two Event references and a list of
 * per-duty EventType rows. Callers fill it through setters. Because EventType is an inner class,
 * its instances are made through initEventType on an existing HistoryData. toString prints most of
 * the fields for logging.
 */
package aero.crewlounge.connect.mvp.model;

import java.io.Serializable;
import java.util.List;

public class HistoryData implements Serializable {
    public int getTotalEvent() {
        return totalEvent;
    }

    public void setTotalEvent(int totalEvent) {
        this.totalEvent = totalEvent;
    }

    /**
     * Int counts default to 0 and String totals default to null until a setter runs, so a partly
     * filled instance reads as zero or null rather than failing.
     */
    private int totalEvent;
    /**
     * The time totals are kept as text exactly as supplied, so no arithmetic or parsing is done on
     * them here.
     */
    private String totalWorkTime;
    private int totalFlight;
    private String totalFlightTime;
    private String totalFlightDuty;
    private int totalDestination;
    private int totalCounties;
    private int totalContinents;

    public String getTotalWorkTime() {
        return totalWorkTime;
    }

    public void setTotalWorkTime(String totalWorkTime) {
        this.totalWorkTime = totalWorkTime;
    }

    public int getTotalFlight() {
        return totalFlight;
    }

    public void setTotalFlight(int totalFlight) {
        this.totalFlight = totalFlight;
    }

    public String getTotalFlightTime() {
        return totalFlightTime;
    }

    public void setTotalFlightTime(String totalFlightTime) {
        this.totalFlightTime = totalFlightTime;
    }

    public String getTotalFlightDuty() {
        return totalFlightDuty;
    }

    public void setTotalFlightDuty(String totalFlightDuty) {
        this.totalFlightDuty = totalFlightDuty;
    }

    public int getTotalDestination() {
        return totalDestination;
    }

    public void setTotalDestination(int totalDestination) {
        this.totalDestination = totalDestination;
    }

    public int getTotalCounties() {
        return totalCounties;
    }

    public void setTotalCounties(int totalCounties) {
        this.totalCounties = totalCounties;
    }

    public int getTotalContinents() {
        return totalContinents;
    }

    public void setTotalContinents(int totalContinents) {
        this.totalContinents = totalContinents;
    }

    public int getTotalFlightAnotherTimeZone() {
        return totalFlightAnotherTimeZone;
    }

    public void setTotalFlightAnotherTimeZone(int totalFlightAnotherTimeZone) {
        this.totalFlightAnotherTimeZone = totalFlightAnotherTimeZone;
    }

    public String getMaxTimeZoneSpan() {
        return maxTimeZoneSpan;
    }

    public void setMaxTimeZoneSpan(String maxTimeZoneSpan) {
        this.maxTimeZoneSpan = maxTimeZoneSpan;
    }

    private int totalFlightAnotherTimeZone;
    private String maxTimeZoneSpan;
    /**
     * Both flights are kept as whole Event objects rather than as numbers, so callers can show any
     * detail of the chosen flight.
     */
    private Event longestFlight;
    private Event furthestFlight;
    private List<EventType> eventTypes;

    public Event getLongestFlight() {
        return longestFlight;
    }

    public void setLongestFlight(Event longestFlight) {
        this.longestFlight = longestFlight;
    }

    public Event getFurthestFlight() {
        return furthestFlight;
    }

    public void setFurthestFlight(Event furthestFlight) {
        this.furthestFlight = furthestFlight;
    }

    public List<EventType> getEventTypes() {
        return eventTypes;
    }

    public String getTotalLayoverTime() {
        return totalLayoverTime;
    }

    public void setTotalLayoverTime(String totalLayoverTime) {
        this.totalLayoverTime = totalLayoverTime;
    }

    private String totalLayoverTime;

    public void setEventTypes(List<EventType> eventTypes) {
        this.eventTypes = eventTypes;
    }

    /**
     * A non-static inner class: every EventType holds a hidden reference to the HistoryData that
     * created it. It cannot be built without an outer instance, and serializing it also serializes
     * that outer object.
     */
    public class EventType implements Serializable{
        private String eventID;

        public String getEventID() {
            return eventID;
        }

        public void setEventID(String eventID) {
            this.eventID = eventID;
        }

        public int getDutyType() {
            return dutyType;
        }

        public void setDutyType(int dutyType) {
            this.dutyType = dutyType;
        }

        public String getDutyName() {
            return dutyName;
        }

        public void setDutyName(String dutyName) {
            this.dutyName = dutyName;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        /**
         * dutyType is a numeric code paired with the readable dutyName, and total is a
         * preformatted string like the outer totals.
         */
        private int dutyType;
        private String dutyName;
        private String total;

    }

    /**
     * The factory exists because `new EventType()` needs an enclosing HistoryData. Callers create
     * rows here, fill them, and pass the list to setEventTypes.
     */
    public EventType initEventType(){
        return new EventType();
    }

    @Override
    public String toString() {
        // String concatenation turns null fields into the text "null", and the two Event fields
        // print through their own toString. eventTypes and totalLayoverTime are left out of this
        // text.
        return "TotalEvent = " + totalEvent
                + "\ntotalWorkTime = " + totalWorkTime
                + "\ntotalFlight = " + totalFlight
                + "\ntotalFlightTime = " + totalFlightTime
                + "\ntotalFlightDuty = " + totalFlightDuty
                + "\ntotalDestination = " + totalDestination
                + "\ntotalCounties = " + totalCounties
                + "\ntotalContinents = " + totalContinents
                + "\ntotalFlightAnotherTimeZone = " + totalFlightAnotherTimeZone
                + "\nmaxTimeZoneSpan = " + maxTimeZoneSpan
                + "\nlongestFlight = " + longestFlight
                + "\nfurthestFlight = " + furthestFlight +"\n";
    }
}
