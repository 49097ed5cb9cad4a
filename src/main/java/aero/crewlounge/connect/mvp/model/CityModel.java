/*
 * Reads one JSON object into an id and a display name, parsing at once in the constructor, so a
 * bad id fails there.
 */
package aero.crewlounge.connect.mvp.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A citizenship offered at registration (GET public/citizenships).
 */
public class CityModel {
    private int id;
    private String name;

    /**
     * "id" must be present and numeric; a missing or JSON-null name becomes "".
     */
    public CityModel(JsonObject jsonObject) {
        // A missing id makes get return null, so this line throws NullPointerException.
        this.id = jsonObject.get("id").getAsInt();
        JsonElement value = jsonObject.get("name");
        // isJsonNull is tested because an explicit null arrives as JsonNull, whose getAsString
        // throws.
        this.name = value != null && !value.isJsonNull() ? value.getAsString() : "";
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
