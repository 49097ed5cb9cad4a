/*
 * Groups the EventOfDayShare items for one date string, and orders groups by the start UTC time of
 * the first item's main event, read through getStartUtc.
 */
package aero.crewlounge.connect.mvp.model;

import java.util.List;

public class GroupDayShare implements Comparable<GroupDayShare>{
    private String date;
    private List<EventOfDayShare> eventOfDay;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<EventOfDayShare> getEventOfDay() {
        return eventOfDay;
    }

    public void setEventOfDay(List<EventOfDayShare> eventOfDay) {
        this.eventOfDay = eventOfDay;
    }

    public GroupDayShare(){

    }

    public GroupDayShare(String date, List<EventOfDayShare> eventOfDay) {
        this.date = date;
        this.eventOfDay = eventOfDay;
    }

    /**
     * Compares only the first items' getStartUtc values. Example: 300 against 150 returns 1, and
     * equal values return 0. If either list is empty, the groups compare equal, and a null list
     * throws NullPointerException.
     */
    @Override
    public int compareTo(GroupDayShare other){

        if(eventOfDay.size()>0 && other.getEventOfDay().size()>0){
            if(eventOfDay.get(0).getMainEvent().getStartUtc() < other.getEventOfDay().get(0).getMainEvent().getStartUtc()){
                return -1;
            }else if(eventOfDay.get(0).getMainEvent().getStartUtc() > other.getEventOfDay().get(0).getMainEvent().getStartUtc()){
                return 1;
            }else {
                return 0;
            }
        }else {
            return 0;
        }
    }

}
