/*
 * Groups a crew list, two counts, four text fields, three Event references and a list of
 * CrewListCompany entries so they can be passed around as one object. It only stores and returns
 * what callers set, and nothing is computed or validated here.
 */
package aero.crewlounge.connect.mvp.model;

import aero.crewlounge.connect.mvp.model.service.CrewListCompany;

import java.util.List;

public class EventData {

    private List<CrewEventModel> listCrew;
    /**
     * The counts are independent of the lists; setting listCrew does not change crewCount.
     */
    private int activityCount, crewCount;
    /**
     * The four text fields start as empty strings, so their getters return "" rather than null
     * until set, while the lists and Event references start null.
     */
    private String fromCity = "";
    private String toCity = "";
    private String timeAddition = "";
    private String offSet = "";

    private Event dutyFDP;
    private Event eventBefore;
    private Event eventEndInDuty;

    private List<CrewListCompany> mCrewListCompany;

    public String getFromCity() {
        return fromCity;
    }

    public void setFromCity(String fromCity) {
        this.fromCity = fromCity;
    }

    public String getToCity() {
        return toCity;
    }

    public void setToCity(String toCity) {
        this.toCity = toCity;
    }

    public Event getDutyFDP() {
        return dutyFDP;
    }

    public void setDutyFDP(Event dutyFDP) {
        this.dutyFDP = dutyFDP;
    }

    public List<CrewEventModel> getListCrew() {
        return listCrew;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through getListCrew;
     * setmCrewListCompany behaves the same way.
     */
    public void setListCrew(List<CrewEventModel> listCrew) {
        this.listCrew = listCrew;
    }

    public String getTimeAddition() {
        return timeAddition;
    }

    public void setTimeAddition(String timeAddition) {
        this.timeAddition = timeAddition;
    }

    public String getOffSet() {
        return offSet;
    }

    public void setOffSet(String offSet) {
        this.offSet = offSet;
    }

    public int getActivityCount() {
        return activityCount;
    }

    public void setActivityCount(int activityCount) {
        this.activityCount = activityCount;
    }

    public int getCrewCount() {
        return crewCount;
    }

    public void setCrewCount(int crewCount) {
        this.crewCount = crewCount;
    }

    public Event getEventBefore() {
        return eventBefore;
    }

    public void setEventBefore(Event eventBefore) {
        this.eventBefore = eventBefore;
    }

    public List<CrewListCompany> getmCrewListCompany() {
        return mCrewListCompany;
    }

    public void setmCrewListCompany(List<CrewListCompany> mCrewListCompany) {
        this.mCrewListCompany = mCrewListCompany;
    }

    public Event getEventEndInDuty() {
        return eventEndInDuty;
    }

    public void setEventEndInDuty(Event eventEndInDuty) {
        this.eventEndInDuty = eventEndInDuty;
    }
}
