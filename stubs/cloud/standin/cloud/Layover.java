package standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * The layover part of the cloud stand-in: the weather forecast of an airfield, the exchange rates,
 * the crew's places (activities), the crew hotel directory, the hotel rooms shared for a layover
 * and the IATA delay codes. All of it is kept in memory; the forecast is worked out from the
 * airfield's latitude and the date.
 */
final class Layover {

    /** An airfield the forecast knows: codes, position and time zone. */
    static final class Place {
        final String iata;
        final String icao;
        final double lat;
        final double lon;
        final ZoneId zone;

        Place(String iata, String icao, double lat, double lon, String zone) {
            this.iata = iata;
            this.icao = icao;
            this.lat = lat;
            this.lon = lon;
            this.zone = ZoneId.of(zone);
        }
    }

    private static final List<Place> PLACES = new ArrayList<>();

    static {
        Object[][] places = {
                {"AMS", "EHAM", 52.31, 4.76, "Europe/Amsterdam"}, {"LHR", "EGLL", 51.48, -0.46, "Europe/London"},
                {"LGW", "EGKK", 51.15, -0.19, "Europe/London"}, {"CDG", "LFPG", 49.01, 2.55, "Europe/Paris"},
                {"FRA", "EDDF", 50.03, 8.57, "Europe/Berlin"}, {"MUC", "EDDM", 48.35, 11.79, "Europe/Berlin"},
                {"MAD", "LEMD", 40.47, -3.57, "Europe/Madrid"}, {"BCN", "LEBL", 41.30, 2.08, "Europe/Madrid"},
                {"FCO", "LIRF", 41.80, 12.25, "Europe/Rome"}, {"DUB", "EIDW", 53.42, -6.27, "Europe/Dublin"},
                {"JFK", "KJFK", 40.64, -73.78, "America/New_York"}, {"LAX", "KLAX", 33.94, -118.41, "America/Los_Angeles"},
                {"DXB", "OMDB", 25.25, 55.36, "Asia/Dubai"}, {"SIN", "WSSS", 1.36, 103.99, "Asia/Singapore"},
                {"BKK", "VTBS", 13.69, 100.75, "Asia/Bangkok"}, {"HKG", "VHHH", 22.31, 113.91, "Asia/Hong_Kong"},
                {"SYD", "YSSY", -33.95, 151.18, "Australia/Sydney"}, {"JNB", "FAOR", -26.14, 28.24, "Africa/Johannesburg"}};
        for (Object[] p : places) PLACES.add(new Place((String) p[0], (String) p[1], (Double) p[2], (Double) p[3], (String) p[4]));
    }

    private static final String[] COMPASS = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE",
            "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"};

    /** Units of each currency for one euro. */
    private final Map<String, Double> rates = new LinkedHashMap<>();
    private long ratesTime;

    private final List<JsonObject> activities = new ArrayList<>();
    private int nextActivityId = 1;

    private final Map<String, JsonObject> hotels = new LinkedHashMap<>();
    private int nextHotelId = 1;

    /** eventId -> userId -> room. */
    private final Map<String, Map<String, JsonObject>> rooms = new LinkedHashMap<>();

    /** The delay codes in the order they were last changed. */
    private final List<JsonObject> delayCodes = new ArrayList<>();

    Layover(long now) {
        // These are fixed starting values, not the current market rates a live exchange-rate
        // service returns. They change only through setRate, which also moves the timestamp.
        Object[][] rateList = {{"EUR", 1.0}, {"USD", 1.08}, {"GBP", 0.86}, {"CHF", 0.95}, {"JPY", 162.5},
                {"SGD", 1.46}, {"AED", 3.97}, {"QAR", 3.93}, {"THB", 39.2}, {"HKD", 8.45}, {"INR", 90.1},
                {"TRY", 35.0}, {"AUD", 1.65}, {"CAD", 1.47}, {"ZAR", 20.1}, {"BRL", 5.9}};
        for (Object[] r : rateList) rates.put((String) r[0], (Double) r[1]);
        ratesTime = now;
        // Group codes are those of the app's delay-code sections (3 passenger and baggage ...
        // 13 reactionary).
        Object[][] codes = {
                {11, "PD", "Late check-in", "Check-in reopened for late passengers", 3},
                {14, "PO", "Oversales", "Oversales, booking errors", 3},
                {15, "PH", "Boarding", "Discrepancies and paging, missing checked-in passenger", 3},
                {21, "CD", "Cargo documentation", "Documentation errors of cargo", 4},
                {31, "GD", "Aircraft documentation", "Late or inaccurate aircraft documentation", 5},
                {33, "GL", "Loading equipment", "Lack of or breakdown of loading equipment", 5},
                {41, "TD", "Aircraft defects", "Technical defects of the aircraft", 6},
                {63, "FT", "Late crew boarding", "Late crew boarding or departure procedures", 9},
                {71, "WO", "Departure station weather", "Weather at the departure station below limits", 10},
                {72, "WT", "Destination station weather", "Weather at the destination station below limits", 10},
                {75, "WS", "De-icing", "De-icing of the aircraft, removal of ice and snow", 10},
                {81, "AT", "ATFM en route", "Flow control due to air traffic en-route demand or capacity", 11},
                {89, "AM", "Airport restrictions", "Restrictions at the airport of departure", 12},
                {93, "RA", "Aircraft rotation", "Late arrival of the aircraft from another flight", 13}};
        for (Object[] c : codes) {
            JsonObject meta = new JsonObject();
            meta.addProperty("code", (Integer) c[0]);
            meta.addProperty("name", (String) c[1]);
            meta.addProperty("shortDes", (String) c[2]);
            meta.addProperty("longDes", (String) c[3]);
            meta.addProperty("groupCode", (Integer) c[4]);
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(delayCodes.size() + 1));
            o.addProperty("del", "0");
            o.add("meta", meta);
            o.addProperty("changed", now);
            delayCodes.add(o);
        }
    }

    /** The airfield of an IATA or ICAO code, or null. */
    static Place place(String code) {
        for (Place p : PLACES) {
            if (p.iata.equalsIgnoreCase(code) || p.icao.equalsIgnoreCase(code)) return p;
        }
        return null;
    }

    /** The great-circle distance in whole km between two airfields, or -1 when one is unknown. */
    static int distance(String from, String to) {
        Place a = place(from);
        Place b = place(to);
        if (a == null || b == null) return -1;
        double dLat = Math.toRadians(b.lat - a.lat);
        double dLon = Math.toRadians(b.lon - a.lon);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.lat)) * Math.cos(Math.toRadians(b.lat)) * Math.pow(Math.sin(dLon / 2), 2);
        return (int) Math.round(2 * 6371 * Math.asin(Math.sqrt(h)));
    }

    // ------------------------------------------------------------------ forecast

    /**
     * GET /places/{id}/forecast?days=N: {"data":[day...]} from today in the airfield's zone. Unknown
     * airfield 404, days outside 1..16 422.
     */
    JsonObject forecast(String id, String days, long nowMillis) throws CloudServer.ApiError {
        Place p = place(id);
        if (p == null) throw new CloudServer.ApiError(404, "Unknown place " + id);
        long n = days == null ? 7 : CloudServer.number(days, "days");
        if (n < 1 || n > 16) throw new CloudServer.ApiError(422, "days must be 1 to 16");
        LocalDate today = Instant.ofEpochMilli(nowMillis).atZone(p.zone).toLocalDate();
        JsonArray list = new JsonArray();
        for (int i = 0; i < n; i++) list.add(day(p, today.plusDays(i)));
        return CloudServer.data(list);
    }

    /**
     * One day's weather: the mean temperature falls with the latitude and follows the season of the
     * hemisphere; the day's swing, clouds, rain and wind come from the airfield and the date.
     */
    static JsonObject day(Place p, LocalDate date) {
        // Every figure of the day except the temperatures is cut from this one hash of the ICAO
        // code and the date, so the same inputs always give the same weather. A live forecast
        // instead changes with the observed weather.
        int h = Math.floorMod(Objects.hash(p.icao, date.toString()), 1 << 20);
        double season = Math.cos(2 * Math.PI * (date.getDayOfYear() - 200) / 365.25) * (p.lat < 0 ? -1 : 1);
        double mean = 28 - 0.35 * Math.abs(p.lat) + 0.14 * Math.abs(p.lat) * season;
        int swing = h % 5 - 2;
        int okta = (h / 5) % 9;
        boolean rain = okta >= 6 && (h / 45) % 2 == 0;
        String description;
        String image;
        int weatherCode;
        if (rain) {
            description = "Light rain";
            image = "12.png";
            weatherCode = 61;
        } else if (okta <= 2) {
            description = "Sunny";
            image = "1.png";
            weatherCode = 0;
        } else if (okta <= 5) {
            description = "Partly cloudy";
            image = "3.png";
            weatherCode = 2;
        } else {
            description = "Cloudy";
            image = "7.png";
            weatherCode = 3;
        }
        JsonObject o = new JsonObject();
        o.addProperty("date", date.toString());
        o.addProperty("description", description);
        o.addProperty("image", image);
        o.addProperty("precipitationType", rain ? "rain" : "none");
        o.addProperty("precipitation", rain ? 1.5 : 0);
        o.addProperty("qnhUnit", "hPa");
        o.addProperty("qnh", 1000 + (h / 7) % 30);
        o.addProperty("windDirection", COMPASS[(h / 2700) % 16]);
        o.addProperty("windSpeed", String.valueOf(5 + (h / 90) % 30));
        o.addProperty("clouds", okta <= 2 ? "FEW" : okta <= 4 ? "SCT" : okta <= 7 ? "BKN" : "OVC");
        o.addProperty("cloudsOkta", okta);
        o.addProperty("weatherCode", weatherCode);
        o.addProperty("maxTemp", (int) Math.round(mean + 4) + swing);
        o.addProperty("minTemp", (int) Math.round(mean - 4) + swing);
        return o;
    }

    // ------------------------------------------------------------------ exchange rates

    /** GET /public/exchange/rates: {"data":{"base":"EUR","rates":{code:units per euro},"timestamp"}}. */
    JsonObject rates() {
        JsonObject r = new JsonObject();
        for (Map.Entry<String, Double> e : rates.entrySet()) r.addProperty(e.getKey(), e.getValue());
        JsonObject d = new JsonObject();
        d.addProperty("base", "EUR");
        d.add("rates", r);
        d.addProperty("timestamp", ratesTime);
        return CloudServer.data(d);
    }

    void setRate(String code, double unitsPerEuro, long now) {
        rates.put(code.toUpperCase(Locale.ENGLISH), unitsPerEuro);
        ratesTime = now;
    }

    // ------------------------------------------------------------------ activities (crew places)

    /** GET /activities/types: {"data":{"mainTypes":[{id,name}],"subTypes":[{id,name,mainType}]}}. */
    static JsonObject activityTypes() {
        Object[][] main = {{1, "Food"}, {2, "Drinks"}, {3, "Sights"}, {4, "Shopping"}, {5, "Sport"}};
        Object[][] sub = {{11, "Restaurant", 1}, {12, "Cafe", 1}, {21, "Pub", 2}, {22, "Bar", 2},
                {31, "Museum", 3}, {32, "Park", 3}, {41, "Market", 4}, {42, "Mall", 4}, {51, "Gym", 5},
                {52, "Running track", 5}};
        JsonArray mains = new JsonArray();
        for (Object[] m : main) {
            JsonObject o = new JsonObject();
            o.addProperty("id", (Integer) m[0]);
            o.addProperty("name", (String) m[1]);
            mains.add(o);
        }
        JsonArray subs = new JsonArray();
        for (Object[] s : sub) {
            JsonObject o = new JsonObject();
            o.addProperty("id", (Integer) s[0]);
            o.addProperty("name", (String) s[1]);
            o.addProperty("mainType", (Integer) s[2]);
            subs.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("mainTypes", mains);
        d.add("subTypes", subs);
        return CloudServer.data(d);
    }

    /** The main type of a sub type, or 0 when there is no such sub type. */
    private static int mainTypeOf(int subtype) {
        for (JsonElement s : activityTypes().getAsJsonObject("data").getAsJsonArray("subTypes")) {
            if (s.getAsJsonObject().get("id").getAsInt() == subtype) return s.getAsJsonObject().get("mainType").getAsInt();
        }
        return 0;
    }

    /** GET /activities?extended=true: {"data":[place...]}, each with the submitter's name. */
    JsonObject activities() {
        JsonArray list = new JsonArray();
        for (JsonObject a : activities) list.add(a.deepCopy());
        return CloudServer.data(list);
    }

    /**
     * POST /activities?extended=true: a new place from the form (name, airports, type, subtype,
     * lat, lon, city, street, country, website, phone, email, facebookLink, instagram, userReview,
     * userRating); {"data": place}. Unknown airfield, a sub type not of the type or a rating
     * outside 1..5 422.
     */
    JsonObject addActivity(Account a, Map<String, String> form) throws CloudServer.ApiError {
        String name = CloudServer.required(form, "name");
        String airports = CloudServer.required(form, "airports").toUpperCase(Locale.ENGLISH);
        for (String code : airports.split(",")) {
            if (place(code.trim()) == null) throw new CloudServer.ApiError(422, "Unknown airport " + code.trim());
        }
        int type = number(form, "type");
        int subtype = number(form, "subtype");
        if (type == 0 || mainTypeOf(subtype) != type) throw new CloudServer.ApiError(422, "Sub type " + subtype + " is not of type " + type);
        int rating = number(form, "userRating");
        if (rating < 1 || rating > 5) throw new CloudServer.ApiError(422, "userRating must be 1 to 5");
        JsonObject p = new JsonObject();
        p.addProperty("id", nextActivityId++);
        p.addProperty("name", name);
        p.addProperty("airports", airports);
        p.addProperty("type", type);
        p.addProperty("subtype", subtype);
        for (String key : new String[]{"lat", "lon", "city", "street", "country", "website", "phone", "email",
                "facebookLink", "instagram", "userReview"}) {
            p.addProperty(key, form.getOrDefault(key, "").trim());
        }
        p.addProperty("userRating", rating);
        p.addProperty("userId", a.userId);
        JsonObject user = new JsonObject();
        user.addProperty("firstName", a.profile.get("firstName").getAsString());
        user.addProperty("lastName", a.profile.get("lastName").getAsString());
        p.add("userFindPlaceModel", user);
        activities.add(p);
        return CloudServer.data(p.deepCopy());
    }

    // ------------------------------------------------------------------ hotels

    private static final String[] HOTEL_FIELDS = {"hotelName", "street1", "street2", "city", "country", "phone",
            "email", "wifiCode", "crewFacilities", "crewDiscounts", "shuttleService", "stationRepresentative",
            "website", "latPosition", "longPosition", "additionalInfo", "medicalAdvice"};

    /**
     * GET /connect/hotels?from=: {"data":[{id, aficao, afiata, hotelName, country, _deleted}]} of the
     * hotels changed at or after "from" (epoch seconds; 0 = all).
     */
    JsonObject hotelList(String from) throws CloudServer.ApiError {
        long since = from == null || from.isEmpty() ? 0 : CloudServer.number(from, "from");
        JsonArray list = new JsonArray();
        for (JsonObject h : hotels.values()) {
            if (h.get("changed").getAsLong() < since) continue;
            JsonObject row = new JsonObject();
            for (String key : new String[]{"id", "aficao", "afiata", "hotelName", "country", "_deleted"}) row.add(key, h.get(key));
            list.add(row);
        }
        return CloudServer.data(list);
    }

    /** GET /connect/hotels/{id}: {"data": hotel}; unknown 404. */
    JsonObject hotel(String id) throws CloudServer.ApiError {
        return CloudServer.data(publicHotel(find(id)));
    }

    /**
     * POST /connect/hotels (JSON HotelDataModel): a new hotel at a known airfield (aficao or afiata)
     * with a name; {"data": hotel}. Missing airfield or name 422.
     */
    JsonObject addHotel(Account a, JsonObject sent, long now) throws CloudServer.ApiError {
        String code = text(sent, "aficao").isEmpty() ? text(sent, "afiata") : text(sent, "aficao");
        Place p = place(code);
        if (p == null) throw new CloudServer.ApiError(422, "Unknown airfield " + code);
        if (text(sent, "hotelName").isEmpty()) throw new CloudServer.ApiError(422, "Missing hotelName");
        JsonObject h = new JsonObject();
        h.addProperty("id", String.valueOf(nextHotelId++));
        h.addProperty("aficao", p.icao);
        h.addProperty("afiata", p.iata);
        for (String key : HOTEL_FIELDS) h.addProperty(key, text(sent, key));
        h.addProperty("ratingScore", 0);
        h.addProperty("ratingCounter", 0);
        h.addProperty("_deleted", 0);
        edited(h, a == null ? "" : a.userId, now);
        hotels.put(h.get("id").getAsString(), h);
        return CloudServer.data(publicHotel(h));
    }

    /** PUT /connect/hotels/{id} (JSON HotelDataModel): the sent fields replace the stored ones; {"data": hotel}. */
    JsonObject updateHotel(Account a, String id, JsonObject sent, long now) throws CloudServer.ApiError {
        JsonObject h = find(id);
        if (sent.has("hotelName") && text(sent, "hotelName").isEmpty()) throw new CloudServer.ApiError(422, "Missing hotelName");
        for (String key : HOTEL_FIELDS) {
            if (sent.has(key) && !sent.get(key).isJsonNull()) h.addProperty(key, text(sent, key));
        }
        edited(h, a.userId, now);
        return CloudServer.data(publicHotel(h));
    }

    /** A copy of a stored hotel, for the tests; null when there is none. */
    JsonObject storedHotel(String id) {
        JsonObject h = hotels.get(id);
        return h == null ? null : publicHotel(h);
    }

    private JsonObject find(String id) throws CloudServer.ApiError {
        JsonObject h = hotels.get(id);
        if (h == null || h.get("_deleted").getAsInt() == 1) throw new CloudServer.ApiError(404, "Unknown hotel " + id);
        return h;
    }

    private static void edited(JsonObject h, String userId, long now) {
        h.addProperty("lastEditDate", now);
        h.addProperty("lastEditUser", userId);
        h.addProperty("changed", now);
    }

    private static JsonObject publicHotel(JsonObject h) {
        JsonObject copy = h.deepCopy();
        copy.remove("changed");
        return copy;
    }

    // ------------------------------------------------------------------ rooms

    /** GET /connect/rooms?eventId=: {"data":[{userId, firstName, lastName, empId, roomName, thumbnail}]}. */
    JsonObject rooms(String eventId) throws CloudServer.ApiError {
        if (eventId == null || eventId.isEmpty()) throw new CloudServer.ApiError(422, "Missing eventId");
        JsonArray list = new JsonArray();
        for (JsonObject r : rooms.getOrDefault(eventId, new LinkedHashMap<>()).values()) list.add(r.deepCopy());
        return CloudServer.data(list);
    }

    /** POST /connect/rooms (eventId, start, end, roomName): the user's room for the layover; the room list. */
    JsonObject shareRoom(Account a, Map<String, String> form) throws CloudServer.ApiError {
        String eventId = CloudServer.required(form, "eventId");
        String room = CloudServer.required(form, "roomName");
        JsonObject r = new JsonObject();
        r.addProperty("userId", a.userId);
        r.addProperty("firstName", a.profile.get("firstName").getAsString());
        r.addProperty("lastName", a.profile.get("lastName").getAsString());
        r.addProperty("empId", a.airline.get("empId").getAsString());
        r.addProperty("roomName", room);
        r.addProperty("thumbnail", "");
        rooms.computeIfAbsent(eventId, k -> new LinkedHashMap<>()).put(a.userId, r);
        return rooms(eventId);
    }

    // ------------------------------------------------------------------ delay codes

    /**
     * GET /pilotlog/static/zdelay/*?from=&limit=: {"data":[{id, del, meta:{code, name, shortDes,
     * longDes, groupCode}}], "time"} with at most "limit" codes changed at or after "from" (epoch
     * seconds). "time" is what to send as the next "from": now when all were sent, else the change
     * time of the first one left out.
     */
    JsonObject delayCodes(String from, String limit, long now) throws CloudServer.ApiError {
        long since = from == null || from.isEmpty() ? 0 : CloudServer.number(from, "from");
        long max = limit == null || limit.isEmpty() ? 100 : CloudServer.number(limit, "limit");
        if (max < 1) throw new CloudServer.ApiError(422, "limit must be at least 1");
        JsonArray list = new JsonArray();
        long time = now;
        for (JsonObject c : delayCodes) {
            if (c.get("changed").getAsLong() < since) continue;
            if (list.size() == max) {
                time = c.get("changed").getAsLong();
                break;
            }
            JsonObject row = c.deepCopy();
            row.remove("changed");
            list.add(row);
        }
        JsonObject o = CloudServer.data(list);
        o.addProperty("time", time);
        return o;
    }

    /** Changes the short description of a delay code (or deletes the code), as of now. */
    void changeDelayCode(int code, String shortDes, boolean delete, long now) {
        for (JsonObject c : delayCodes) {
            if (c.getAsJsonObject("meta").get("code").getAsInt() != code) continue;
            if (shortDes != null) c.getAsJsonObject("meta").addProperty("shortDes", shortDes);
            if (delete) c.addProperty("del", "1");
            c.addProperty("changed", now);
            delayCodes.remove(c);
            delayCodes.add(c);
            return;
        }
        throw new IllegalArgumentException("No delay code " + code);
    }

    // ------------------------------------------------------------------ helpers

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    private static int number(Map<String, String> form, String key) throws CloudServer.ApiError {
        try {
            return (int) Double.parseDouble(CloudServer.required(form, key));
        } catch (NumberFormatException e) {
            throw new CloudServer.ApiError(422, key + " is not a number");
        }
    }
}
