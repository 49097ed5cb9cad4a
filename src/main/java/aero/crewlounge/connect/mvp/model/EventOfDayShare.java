/*
 * Pairs one main EventShare with a list of sub-events, in the same shape as EventOfDay but without
 * an expand flag; subEvent stays null until set.
 */
package aero.crewlounge.connect.mvp.model;

import java.util.ArrayList;

public class EventOfDayShare {

    private EventShare mainEvent;
    private ArrayList<EventShare> subEvent;

    public EventShare getMainEvent() {
        return mainEvent;
    }

    public void setMainEvent(EventShare mainEvent) {
        this.mainEvent = mainEvent;
    }

    public ArrayList<EventShare> getSubEvent() {
        return subEvent;
    }

    public void setSubEvent(ArrayList<EventShare> subEvent) {
        this.subEvent = subEvent;
    }
}
