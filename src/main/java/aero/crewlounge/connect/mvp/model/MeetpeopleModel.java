/*
 * Holds one row of the people list, fixed at construction since there are no setters.
 */
package aero.crewlounge.connect.mvp.model;

/**
 * A person in the "meet people" list, with one or two lines of info about him.
 */
public class MeetpeopleModel {
    private String name;
    private String location;
    /**
     * Stored as passed, not copied, so later changes the caller makes to the array show up here.
     */
    private String[] info;
    private boolean check;
    private boolean visible;

    /**
     * All five values are final in effect: nothing can change them after this call.
     */
    public MeetpeopleModel(String name, String location, String[] info, boolean check, boolean visible) {
        this.name = name;
        this.location = location;
        this.info = info;
        this.check = check;
        this.visible = visible;
    }

    public String getName() {
        return name;
    }

    public String getLocation() {
        return location;
    }

    public String[] getInfo() {
        return info;
    }

    /**
     * True when the info lines are shown.
     */
    public boolean isCheck() {
        return check;
    }

    /**
     * False when the person hides his name.
     */
    public boolean isVisible() {
        return visible;
    }
}
