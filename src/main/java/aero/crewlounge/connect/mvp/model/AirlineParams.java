/*
 * Immutable description of one input, set once in the constructor with no checks.
 */
package aero.crewlounge.connect.mvp.model;

/**
 * One login input of an airline's crew portal: its id, input type, label and placeholder value.
 */
public class AirlineParams {
    private String id;
    private String type;
    private String label;
    private String value;

    /**
     * All four arguments are Strings, so only their order (id, type, label, value) keeps them
     * apart.
     */
    public AirlineParams(String id, String type, String label, String value) {
        this.id = id;
        this.type = type;
        this.label = label;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
