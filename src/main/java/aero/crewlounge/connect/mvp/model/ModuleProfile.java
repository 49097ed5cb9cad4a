/*
 * Holds one module entry of the account, an id plus a day count, as a Serializable bean.
 */
package aero.crewlounge.connect.mvp.model;

import java.io.Serializable;

/**
 * One module the account holds, from the "modules" list of the login and profile responses. The
 * module "7hYRGy" is the licence: its days are the licence days left.
 */
public class ModuleProfile implements Serializable {
    private String id;
    /**
     * Stays 0 when the JSON has no days value.
     */
    private int days;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }
}
