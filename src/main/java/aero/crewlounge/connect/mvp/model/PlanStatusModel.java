/*
 * Holds one planned event of the plan calendar as a bean filled by setters. patternId links a
 * generated event back to its PlanModel, and timeAdd records when the row was added.
 */
package aero.crewlounge.connect.mvp.model;

/**
 * One planned event of the plan calendar, either set by hand or generated from a pattern
 * (PlanModel), as kept in the plan event table.
 */
public class PlanStatusModel {
    private String id;
    private String title;
    private long startDate;
    private long endDate;
    /**
     * Colour as a hex string for Color.parseColor, e.g. "#FF0000".
     */
    private String color;
    /**
     * An int code that stays 0 until set; the values are not defined here.
     */
    private int type;
    /**
     * Null unless set, so a reader must not assume every event has a pattern id.
     */
    private String patternId;
    private long timeAdd;

    public PlanStatusModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The id of the pattern that produced the event.
     */
    public String getPatternId() {
        return patternId;
    }

    public void setPatternId(String patternId) {
        this.patternId = patternId;
    }

    /**
     * When the event was added.
     */
    public long getTimeAdd() {
        return timeAdd;
    }

    public void setTimeAdd(long timeAdd) {
        this.timeAdd = timeAdd;
    }
}
