/*
 * Holds one plan pattern as a bean filled by setters. The run of numDays repeats from startDate to
 * endDate unless the infinite flag is set.
 */
package aero.crewlounge.connect.mvp.model;

/**
 * A plan pattern: a run of numDays days starting at startDate, repeated until endDate or, when
 * infinite is set, without end.
 */
public class PlanModel {
    private String id;
    private String title;
    /**
     * Both dates are long values; this class fixes neither their unit nor that startDate comes
     * before endDate.
     */
    private long startDate;
    private int numDays;
    private long endDate;
    /**
     * An int flag rather than a boolean; this class does not say which value means set, so keep to
     * what the writers of the table store.
     */
    private int infinite;

    public PlanModel() {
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

    public int getNumDays() {
        return numDays;
    }

    public void setNumDays(int numDays) {
        this.numDays = numDays;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public int getInfinite() {
        return infinite;
    }

    public void setInfinite(int infinite) {
        this.infinite = infinite;
    }
}
