/*
 * Holds the rank type and its display text of one crew member on an event, as two strings with
 * getters and setters.
 */
package aero.crewlounge.connect.mvp.model;

import java.io.Serializable;

/**
 * The rank of a crew member on a roster event (the "c_rk" object): the rank type, as a string
 * ("0" when the airline sends no rank), and its translation for display. The keys are those of a
 * rank code (POST /airlines/ranks).
 */
public class CrewEventRankModel implements Serializable {
    /**
     * Only String fields, so default Java serialization covers the class; with no declared
     * serialVersionUID, changing the fields changes the computed one.
     */
    private String type;
    private String translation;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }
}
