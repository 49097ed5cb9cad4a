/*
 * Holds one calendar's id, internal name, display name, colour and access level. The four-argument
 * constructor does not set colorCode, so it stays 0 until setColorCode is called. The empty
 * constructor leaves every field at its Java default: 0 for the ints and null for the strings.
 */
package aero.crewlounge.connect.mvp.model;

public class AccountCalendar {
    private int id;
    private String nameCalendar;
    private String nameDisplay;
    private int colorCode;
    private int calendarAccess;

    public AccountCalendar() {
    }

    public AccountCalendar(int id, String nameCalendar, String nameDisplay, int calendarAccess) {
        this.id = id;
        this.nameCalendar = nameCalendar;
        this.nameDisplay = nameDisplay;
        this.calendarAccess = calendarAccess;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNameCalendar() {
        return nameCalendar;
    }

    public void setNameCalendar(String nameCalendar) {
        this.nameCalendar = nameCalendar;
    }

    public String getNameDisplay() {
        return nameDisplay;
    }

    public void setNameDisplay(String nameDisplay) {
        this.nameDisplay = nameDisplay;
    }

    public int getCalendarAccess() {
        return calendarAccess;
    }

    public void setCalendarAccess(int calendarAccess) {
        this.calendarAccess = calendarAccess;
    }

    public int getColorCode() {
        return colorCode;
    }

    public void setColorCode(int colorCode) {
        this.colorCode = colorCode;
    }
}
