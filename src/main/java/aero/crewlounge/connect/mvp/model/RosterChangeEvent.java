/*
 * Holds one changed event for the sync report, fixed at construction.
 */
package aero.crewlounge.connect.mvp.model;

/**
 * One changed roster event shown in the sync report.
 */
public class RosterChangeEvent {
    private long eventTime;
    private String eventTitle;

    /**
     * @param eventTime  start of the event in milliseconds
     * @param eventTitle text shown for the event
     */
    public RosterChangeEvent(long eventTime, String eventTitle) {
        this.eventTime = eventTime;
        this.eventTitle = eventTitle;
    }

    public long getEventTime() {
        return eventTime;
    }

    public String getEventTitle() {
        return eventTitle;
    }
}
