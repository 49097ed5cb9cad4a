/*
 * Bundles the parts of an event's detail screen in one bean: the event, its computed data, the
 * event before it and the crew list. Every field is null until its setter runs.
 */
package aero.crewlounge.connect.mvp.model;

import java.util.ArrayList;

/**
 * The details worked out once for a roster event: its data (duty period, times), the event before
 * it and its crew list matched against the company crew list.
 */
public class EventDetailModel {
    private Event event;
    private EventData eventData;
    private Event eventBefore;
    /**
     * Typed as ArrayList, so a setter caller must pass that class; the list is stored as given,
     * not copied.
     */
    private ArrayList<CrewEventDetail> listCrewEventDetail;

    public EventDetailModel() {
    }

    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public EventData getEventData() {
        return eventData;
    }

    public void setEventData(EventData eventData) {
        this.eventData = eventData;
    }

    public Event getEventBefore() {
        return eventBefore;
    }

    public void setEventBefore(Event eventBefore) {
        this.eventBefore = eventBefore;
    }

    public ArrayList<CrewEventDetail> getListCrewEventDetail() {
        return listCrewEventDetail;
    }

    public void setListCrewEventDetail(ArrayList<CrewEventDetail> listCrewEventDetail) {
        this.listCrewEventDetail = listCrewEventDetail;
    }
}
