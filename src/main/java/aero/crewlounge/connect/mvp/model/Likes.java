/*
 * Holds the id and name of one profile interest as a bean with setters.
 */
package aero.crewlounge.connect.mvp.model;

/**
 * One interest a user can pick for his profile.
 */
public class Likes {
    private int id;
    private String name;

    public Likes() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
