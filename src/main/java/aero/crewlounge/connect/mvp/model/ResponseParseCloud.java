/*
 * Result holder whose status starts at -1 and eventResponses at null, so an unset value can be
 * told apart from a set one.
 */
package aero.crewlounge.connect.mvp.model;

import java.util.ArrayList;

public class ResponseParseCloud {
    private ArrayList<EventResponse> eventResponses = null;
    private int status = -1;

    public ArrayList<EventResponse> getEventResponses() {
        return eventResponses;
    }

    public void setEventResponses(ArrayList<EventResponse> eventResponses) {
        this.eventResponses = eventResponses;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
