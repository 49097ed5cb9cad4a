/*
 * Setters and getters take the shared lock themselves, while the package-private helpers
 * (loginData, profileData, storeRoster, eventsBetween, eventsSince, merge) take none, so the
 * server must call them while it holds that lock.
 */
package standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

/**
 * Stand-in for the app's cloud API, used by the tests and the local start command: one user
 * account with its profile, login state (paused, terms, trusted devices, PINs), roster-change
 * setting and roster events. Tests change the account through the setters; the server changes it
 * from the requests it gets. Every access goes through the server's lock.
 */
public final class Account {

    /** One stored roster event; deleted events are kept so GET /events can report them. */
    static final class Event {
        String id;
        RosterParser.Duty duty;
        String startZone;
        String endZone;
        boolean deleted;
        long modified;
    }

    private final Object lock;
    final String userId;
    final String email;
    String password;
    boolean paused;
    boolean termsAccepted;
    boolean pinOnNewDevice = true;
    int status = 1;
    final Set<String> trustedDevices = new HashSet<>();
    /** deviceId -> PIN waiting for POST /public/2fa-verify. */
    final Map<String, String> pendingPins = new HashMap<>();
    String lastPin;
    boolean rosterChange;
    int rosterChangeInterval;
    String notifyToken = "";
    final List<Event> events = new ArrayList<>();
    /** The "time" GET /events last answered; a later change is stamped after it. */
    long eventsTime;
    /** The uploaded profile picture (JPEG) and when it came (epoch seconds); null = none. */
    byte[] picture;
    long pictureTime;
    /** When the profile or the airline membership last changed (epoch seconds). */
    long modified = System.currentTimeMillis() / 1000L;

    final JsonObject profile = new JsonObject();
    final JsonObject privacy = new JsonObject();
    final JsonObject contact = new JsonObject();
    final JsonObject carpool = new JsonObject();
    final JsonObject airline = new JsonObject();
    final JsonObject other = new JsonObject();

    Account(Object lock, String userId, String email, String password, String firstName, String lastName) {
        this.lock = lock;
        this.userId = userId;
        this.email = email;
        this.password = password;
        profile.addProperty("firstName", firstName == null ? "" : firstName);
        profile.addProperty("lastName", lastName == null ? "" : lastName);
        profile.addProperty("birthday", "");
        profile.addProperty("about", "");
        profile.addProperty("city", "");
        profile.addProperty("gender", 0);
        profile.addProperty("country", 0);
        profile.addProperty("citizenship", 0);
        profile.add("interest", new JsonArray());
        for (String key : new String[]{"searchName", "birthYear", "birthday", "city", "country", "email",
                "facebook", "instagram", "gender", "linkedin", "moreInfo", "phone"}) {
            privacy.addProperty(key, 0);
        }
        privacy.addProperty("searchName", 1);
        privacy.addProperty("secretPin", "");
        for (String key : new String[]{"phone", "email", "linkedin", "facebook", "instagram"}) {
            contact.addProperty(key, "");
        }
        contact.addProperty("email", email);
        carpool.addProperty("status", 0);
        carpool.addProperty("gps", "");
        carpool.addProperty("route", "");
        airline.addProperty("companyCode", "");
        airline.addProperty("companyName", "");
        airline.addProperty("empId", "");
        airline.addProperty("homebase", "");
        airline.addProperty("function", 0);
        airline.addProperty("rank", 0);
    }

    public String getEmail() {
        return email;
    }

    public String getUserId() {
        return userId;
    }

    /** A paused account is refused at login with 926. */
    public Account setPaused(boolean paused) {
        synchronized (lock) {
            this.paused = paused;
        }
        return this;
    }

    /** Until the terms are accepted (PATCH /users/consent) the login answers acceptanceNeeded=1. */
    public Account setTermsAccepted(boolean accepted) {
        synchronized (lock) {
            this.termsAccepted = accepted;
        }
        return this;
    }

    /** True (the default): a device not yet verified must enter a mailed PIN at login. */
    public Account setPinOnNewDevice(boolean required) {
        synchronized (lock) {
            this.pinOnNewDevice = required;
        }
        return this;
    }

    /** Roster-change notifications on (with the check interval in hours) or off, as the app's PATCH .../roster/enable sets them. */
    public Account setRosterChange(boolean enabled, int interval) {
        synchronized (lock) {
            this.rosterChange = enabled;
            this.rosterChangeInterval = interval;
        }
        return this;
    }

    /** Marks a device id as verified, so logging in from it needs no PIN. */
    public Account trustDevice(String deviceId) {
        synchronized (lock) {
            trustedDevices.add(deviceId);
        }
        return this;
    }

    /** Citizenship id (one of GET public/citizenships); 0 = not set. */
    public Account setCitizenship(int id) {
        synchronized (lock) {
            profile.addProperty("citizenship", id);
        }
        return this;
    }

    /** Country-of-residence id (one of GET public/countries); 0 = not set. */
    public Account setCountry(int id) {
        synchronized (lock) {
            profile.addProperty("country", id);
        }
        return this;
    }

    /** Makes the user a verified member (status 2) of the airline, as a roster converted by the cloud does. */
    public Account setVerifiedAirline(String companyCode, String companyName) {
        synchronized (lock) {
            status = 2;
            airline.addProperty("companyCode", companyCode);
            airline.addProperty("companyName", companyName);
            modified = System.currentTimeMillis() / 1000L;
        }
        return this;
    }

    /** Employee ID and function (a key of Accounts.FUNCTIONS) at the airline. */
    public Account setEmployee(String empId, int function) {
        synchronized (lock) {
            airline.addProperty("empId", empId);
            airline.addProperty("function", function);
            modified = System.currentTimeMillis() / 1000L;
        }
        return this;
    }

    /** A profile picture (JPEG), as one uploaded from the member's own device. */
    public Account setPicture(byte[] jpeg) {
        synchronized (lock) {
            picture = jpeg;
            pictureTime = System.currentTimeMillis() / 1000L;
            modified = pictureTime;
        }
        return this;
    }

    /** The secret-friends PIN, which is set on the account site (privacy page); "" = none. */
    public Account setSecretPin(String pin) {
        synchronized (lock) {
            privacy.addProperty("secretPin", pin);
        }
        return this;
    }

    /** Whether the password is the account's current one. */
    public boolean hasPassword(String password) {
        synchronized (lock) {
            return this.password.equals(password);
        }
    }

    /** Whether a profile picture is stored. */
    public boolean hasPicture() {
        synchronized (lock) {
            return picture != null;
        }
    }

    /** A part of the stored profile ("profile", "privacy", "contact", "carpool", "airline"), as JSON text. */
    public String profilePart(String part) {
        synchronized (lock) {
            return profileData("carpool,other", "").get(part).toString();
        }
    }

    public boolean isTermsAccepted() {
        synchronized (lock) {
            return termsAccepted;
        }
    }

    public int getCitizenship() {
        synchronized (lock) {
            return profile.get("citizenship").getAsInt();
        }
    }

    public int getCountry() {
        synchronized (lock) {
            return profile.get("country").getAsInt();
        }
    }

    /** 1 = registered, 2 = verified member of the airline in getCompanyCode(). */
    public int getStatus() {
        synchronized (lock) {
            return status;
        }
    }

    public String getCompanyCode() {
        synchronized (lock) {
            return airline.get("companyCode").getAsString();
        }
    }

    public boolean isRosterChangeEnabled() {
        synchronized (lock) {
            return rosterChange;
        }
    }

    public int getRosterChangeInterval() {
        synchronized (lock) {
            return rosterChangeInterval;
        }
    }

    /** Number of stored events that are not deleted. */
    public int getEventCount() {
        synchronized (lock) {
            int n = 0;
            for (Event e : events) if (!e.deleted) n++;
            return n;
        }
    }

    /** The "data" of the login answers, as DataConnectRespond reads it. */
    JsonObject loginData() {
        JsonObject d = new JsonObject();
        d.addProperty("userId", userId);
        d.addProperty("firstName", profile.get("firstName").getAsString());
        d.addProperty("lastName", profile.get("lastName").getAsString());
        d.addProperty("status", status);
        d.addProperty("citizenship", profile.get("citizenship").getAsInt());
        d.addProperty("country", profile.get("country").getAsInt());
        d.addProperty("acceptanceNeeded", termsAccepted ? 0 : 1);
        // The stand-in is also the licence server and grants no licence module.
        d.add("modules", new JsonArray());
        return d;
    }

    /**
     * The "data" of GET /users, as UserProfile reads it; carpool/other only when asked for. The
     * picture addresses are under the cloud's base URL.
     */
    JsonObject profileData(String extended, String baseUrl) {
        JsonObject d = new JsonObject();
        d.addProperty("userId", userId);
        d.addProperty("accountEmail", email);
        d.addProperty("status", status);
        d.addProperty("picture", pictureUrl(baseUrl));
        d.addProperty("thumbnail", pictureUrl(baseUrl));
        d.addProperty("chatId", "");
        d.add("modules", new JsonArray());
        d.add("privacy", privacy.deepCopy());
        d.add("profile", profile.deepCopy());
        d.add("contact", contact.deepCopy());
        d.add("airline", airline.deepCopy());
        String ext = extended == null ? "" : extended;
        if (ext.contains("carpool")) d.add("carpool", carpool.deepCopy());
        if (ext.contains("other")) d.add("other", other.deepCopy());
        return d;
    }

    /** The address (under the cloud's base URL) at which the uploaded picture is served, or "". */
    String pictureUrl(String baseUrl) {
        return picture == null ? "" : baseUrl + "pictures/" + userId + ".jpg";
    }

    /**
     * Stores the duties of a parsed roster. On the days the roster covers, a stored event with the
     * same day, code and departure place is kept under its id (and marked changed when its times or
     * texts differ); the other stored events of those days are deleted; the remaining duties become
     * new events. Changes are stamped "now", or just after the "time" GET /events last answered.
     *
     * @return the events of the roster's days: new, changed, unchanged and just deleted
     */
    List<Event> storeRoster(List<RosterParser.Duty> duties, long now, Supplier<String> newId) {
        now = Math.max(now, eventsTime + 1);
        Set<String> days = new HashSet<>();
        for (RosterParser.Duty d : duties) days.add(d.date);
        List<RosterParser.Duty> unmatched = new ArrayList<>(duties);
        List<Event> result = new ArrayList<>();
        for (Event e : events) {
            if (e.deleted || !days.contains(e.duty.date)) continue;
            RosterParser.Duty match = null;
            for (RosterParser.Duty d : unmatched) {
                if (d.key().equals(e.duty.key())) {
                    match = d;
                    break;
                }
            }
            if (match == null) {
                e.deleted = true;
                e.modified = now;
            } else {
                unmatched.remove(match);
                if (!sameDuty(e.duty, match)) {
                    set(e, match);
                    e.modified = now;
                }
            }
            result.add(e);
        }
        for (RosterParser.Duty d : unmatched) {
            Event e = new Event();
            e.id = newId.get();
            set(e, d);
            e.modified = now;
            events.add(e);
            result.add(e);
        }
        result.sort(Comparator.comparingLong(e -> e.duty.start));
        return result;
    }

    private static boolean sameDuty(RosterParser.Duty a, RosterParser.Duty b) {
        return a.start == b.start && a.end == b.end && a.dutyType == b.dutyType
                && a.to.equals(b.to) && a.title.equals(b.title) && a.notes.equals(b.notes);
    }

    private static void set(Event e, RosterParser.Duty d) {
        e.duty = d;
        e.startZone = RosterParser.zoneOf(d.from);
        e.endZone = RosterParser.zoneOf(d.to);
    }

    /** Stored events that start in [start, end) (epoch seconds), deleted ones too, in start order. */
    List<Event> eventsBetween(long start, long end) {
        List<Event> list = new ArrayList<>();
        for (Event e : events) {
            if (e.duty.start >= start && e.duty.start < end) list.add(e);
        }
        list.sort(Comparator.comparingLong(e -> e.duty.start));
        return list;
    }

    /** Stored events changed after "from" (epoch seconds); from 0 = all that are not deleted. */
    List<Event> eventsSince(long from) {
        List<Event> list = new ArrayList<>();
        for (Event e : events) {
            if (from == 0 ? !e.deleted : e.modified > from) list.add(e);
        }
        list.sort(Comparator.comparingLong(e -> e.duty.start));
        return list;
    }

    /**
     * One event as EventResponse reads it: v_id, v_dt (duty type), v_rc (code), v_rt (title),
     * s_utc/e_utc (epoch seconds), s_tz/e_tz, s_pl/e_pl, m {notes, dist: km between two
     * known airfields}, and _del=1 when deleted.
     */
    static JsonObject eventJson(Event e) {
        RosterParser.Duty d = e.duty;
        JsonObject o = new JsonObject();
        o.addProperty("v_id", e.id);
        o.addProperty("v_dt", d.dutyType);
        o.addProperty("v_rc", d.code);
        o.addProperty("v_rt", d.title);
        o.addProperty("s_utc", d.start);
        o.addProperty("e_utc", d.end);
        o.addProperty("s_tz", e.startZone);
        o.addProperty("e_tz", e.endZone);
        o.addProperty("s_pl", d.from);
        o.addProperty("e_pl", d.to);
        JsonObject m = new JsonObject();
        if (!d.notes.isEmpty()) m.addProperty("notes", d.notes);
        int distance = Layover.distance(d.from, d.to);
        if (distance > 0) m.addProperty("dist", distance);
        o.add("m", m);
        if (e.deleted) o.addProperty("_del", 1);
        return o;
    }

    /** Copies the keys a PUT /users body sets into one part of the stored profile. */
    static void merge(JsonObject stored, JsonElement sent) {
        if (sent == null || !sent.isJsonObject()) return;
        for (Map.Entry<String, JsonElement> e : sent.getAsJsonObject().entrySet()) {
            if (!e.getValue().isJsonNull()) stored.add(e.getKey(), e.getValue().deepCopy());
        }
    }
}
