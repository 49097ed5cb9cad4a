/*
 * Serializable record holding a log time, a description and a developer message.
 */
package aero.crewlounge.connect.mvp.model;

import java.io.Serializable;

public class RosterChangeDetectModel implements Serializable {
    private long timeLog;
    private String description;
    private int id;
    private String devMessage;

    /**
     * Leaves every field at its default: timeLog and id are 0, and both strings are null.
     */
    public RosterChangeDetectModel(){

    }

    /**
     * id is not among the arguments, so it keeps its default of 0.
     */
    public RosterChangeDetectModel(long timeLog, String description, String devMessage){
        this.timeLog = timeLog;
        this.description = description;
        this.devMessage = devMessage;
    }

    public long getTimeLog() {
        return timeLog;
    }

    public void setTimeLog(long timeLog) {
        this.timeLog = timeLog;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDevMessage() {
        return devMessage;
    }

    public void setDevMessage(String devMessage) {
        this.devMessage = devMessage;
    }
}
