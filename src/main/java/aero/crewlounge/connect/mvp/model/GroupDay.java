/*
 * Groups the EventOfDay items for one date string, and orders groups by the start UTC time of the
 * first item's main event.
 */
package aero.crewlounge.connect.mvp.model;

import java.util.List;

public class GroupDay implements Comparable<GroupDay>{
    private String date;
    private List<EventOfDay> eventOfDay;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<EventOfDay> getEventOfDay() {
        return eventOfDay;
    }

    public void setEventOfDay(List<EventOfDay> eventOfDay) {
        this.eventOfDay = eventOfDay;
    }

    public GroupDay(){

    }

    public GroupDay(String date, List<EventOfDay> eventOfDay) {
        this.date = date;
        this.eventOfDay = eventOfDay;
    }

    /**
     * Compares only the first items' getStartUTC values. Example: 100 against 200 returns -1, and
     * equal values return 0. If either list is empty, the groups compare equal, and a null list
     * throws NullPointerException.
     */
    @Override
    public int compareTo(GroupDay other){

        if(eventOfDay.size()>0 && other.getEventOfDay().size()>0){
            if(eventOfDay.get(0).getMainEvent().getStartUTC() < other.getEventOfDay().get(0).getMainEvent().getStartUTC()){
                return -1;
            }else if(eventOfDay.get(0).getMainEvent().getStartUTC() > other.getEventOfDay().get(0).getMainEvent().getStartUTC()){
                return 1;
            }else {
                return 0;
            }
        }else {
            return 0;
        }
    }

}
