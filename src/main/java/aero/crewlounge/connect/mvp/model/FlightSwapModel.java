/*
 * Holds one flight swap posting: the poster's id and name, company and employee details, routes,
 * start and end values, notes and a deletion marker. It is filled either through the positional
 * constructor or from a JsonObject. The JsonObject keys match the field names, except "_del",
 * which fills del. On the JSON path, string fields default to an empty string when absent or null.
 * The numeric fields id, userId, employeeFunction, start, end and _del are parsed from text, so a
 * missing or non-integer value throws NumberFormatException.
 */
package aero.crewlounge.connect.mvp.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;

public class FlightSwapModel implements Serializable {
    private int id;
    private int userId;
    private String firstName;
    private String lastName;
    private String companyId;
    private int employeeFunction;
    private String employeeRank;
    private String employeeBase;
    private String routes;
    private int start;
    private int end;
    private String notes;
    private int del;

    public FlightSwapModel() {
    }

    /**
     * Adjacent parameters share types (several Strings, several ints), so swapped arguments still
     * compile. id is not a parameter and stays 0.
     */
    public FlightSwapModel(int userId, String firstName, String lastName, String companyId, int employeeFunction, String employeeRank, String employeeBase, String routes, int start, int end, String notes, int del) {
        this.userId = userId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.companyId = companyId;
        this.employeeFunction = employeeFunction;
        this.employeeRank = employeeRank;
        this.employeeBase = employeeBase;
        this.routes = routes;
        this.start = start;
        this.end = end;
        this.notes = notes;
        this.del = del;
    }

    public FlightSwapModel(JsonObject flightSwap) {
        // Each number arrives as text from getValue: a JSON number 42 reads as "42" and parses to
        // 42, while 42.0, true or a missing key throws NumberFormatException.
        setId(Integer.parseInt(getValue(flightSwap, "id")));
        setUserId(Integer.parseInt(getValue(flightSwap, "userId")));
        setFirstName(getValue(flightSwap, "firstName"));
        setLastName(getValue(flightSwap, "lastName"));
        setCompanyId(getValue(flightSwap, "companyId"));
        setEmployeeFunction(Integer.parseInt(getValue(flightSwap, "employeeFunction")));
        setEmployeeRank(getValue(flightSwap, "employeeRank"));
        setEmployeeBase(getValue(flightSwap, "employeeBase"));
        setRoutes(getValue(flightSwap, "routes"));
        setStart(Integer.parseInt(getValue(flightSwap, "start")));
        setEnd(Integer.parseInt(getValue(flightSwap, "end")));
        setNotes(getValue(flightSwap, "notes"));
        setDel(Integer.parseInt(getValue(flightSwap, "_del")));
    }

    /**
     * Returns a primitive in string form, or an empty string for an absent key or a JSON null.
     */
    private String getValue(JsonObject eventObj, String field) {
        JsonElement element = eventObj.get(field);
        if (element != null && !element.isJsonNull()) {
            return element.getAsString();
        } else {
            return "";
        }
    }

    /**
     * Reads the element directly with getAsInt and returns 0 for an absent key or a JSON null,
     * where getValue would return an empty string.
     */
    private int getValueInt(JsonObject eventObj, String field) {
        JsonElement element = eventObj.get(field);
        if (element != null && !element.isJsonNull()) {
            return element.getAsInt();
        } else {
            return 0;
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public int getEmployeeFunction() {
        return employeeFunction;
    }

    public void setEmployeeFunction(int employeeFunction) {
        this.employeeFunction = employeeFunction;
    }

    public String getEmployeeRank() {
        return employeeRank;
    }

    public void setEmployeeRank(String employeeRank) {
        this.employeeRank = employeeRank;
    }

    public String getEmployeeBase() {
        return employeeBase;
    }

    public void setEmployeeBase(String employeeBase) {
        this.employeeBase = employeeBase;
    }

    public String getRoutes() {
        return routes;
    }

    public void setRoutes(String routes) {
        this.routes = routes;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public int getDel() {
        return del;
    }

    public void setDel(int del) {
        this.del = del;
    }
}
