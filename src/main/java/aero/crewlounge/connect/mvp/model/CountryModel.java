/*
 * Parses like CityModel: one JSON object becomes an int id and a name that is never null, and a
 * malformed id fails in the constructor.
 */
package aero.crewlounge.connect.mvp.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A country of residence offered at registration (GET public/countries).
 */
public class CountryModel {
    private int id;
    private String name;

    /**
     * "id" must be present and numeric; a missing or JSON-null name becomes "".
     */
    public CountryModel(JsonObject jsonObject) {
        // A missing id makes get return null, so this line throws NullPointerException; a
        // non-numeric one makes Gson throw.
        this.id = jsonObject.get("id").getAsInt();
        JsonElement value = jsonObject.get("name");
        this.name = value != null && !value.isJsonNull() ? value.getAsString() : "";
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
