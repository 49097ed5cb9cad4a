/*
 * Holds one row of the printed plan list, fixed at construction. The isEvent flag tells a single
 * event from a pattern, and color is only meaningful for events.
 */
package aero.crewlounge.connect.mvp.model;

/**
 * One row of the printed plan list: a pattern or a single planned event, with its first day
 * (seconds) and how many days it lasts.
 */
public class PlanListModel {
    private String id;
    /**
     * In seconds, not milliseconds, unlike the millisecond times used elsewhere in the model.
     */
    private long date;
    /**
     * Number of days the row covers, counted from date.
     */
    private int numOfDays;
    private String title;
    private String color;
    private boolean isEvent;

    public PlanListModel(String id, long date, int numOfDays, String title, String color, boolean isEvent) {
        this.id = id;
        this.date = date;
        this.numOfDays = numOfDays;
        this.title = title;
        this.color = color;
        this.isEvent = isEvent;
    }

    public String getId() {
        return id;
    }

    public long getDate() {
        return date;
    }

    public int getNumOfDays() {
        return numOfDays;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Hex colour of an event; "" for a pattern.
     */
    public String getColor() {
        return color;
    }

    /**
     * True for a planned event, false for a pattern.
     */
    public boolean isEvent() {
        return isEvent;
    }
}
