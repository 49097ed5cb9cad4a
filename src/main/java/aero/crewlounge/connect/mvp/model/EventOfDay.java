/*
 * Groups one main Event with a list of sub-events and an expand flag that starts false; subEvent
 * stays null until set, and the list reference is stored without copying.
 */
package aero.crewlounge.connect.mvp.model;

import java.util.ArrayList;

public class EventOfDay {

    private Event mainEvent;
    private ArrayList<Event> subEvent;

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    private boolean isExpand = false;

    public Event getMainEvent() {
        return mainEvent;
    }

    public void setMainEvent(Event mainEvent) {
        this.mainEvent = mainEvent;
    }

    public ArrayList<Event> getSubEvent() {
        return subEvent;
    }

    public void setSubEvent(ArrayList<Event> subEvent) {
        this.subEvent = subEvent;
    }

}
