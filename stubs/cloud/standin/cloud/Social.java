package standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import static standin.cloud.CloudServer.data;
import static standin.cloud.CloudServer.now;
import static standin.cloud.CloudServer.required;

/**
 * Stand-in for the app's cloud API, used by the tests and the local start command: the social
 * calls. Everything is computed from the accounts and the relations between them:
 * <ul>
 * <li>roster shares between crew members (/connect/shares/*): a request from one account to
 * another, pending until the other approves it; an approved share is mutual. Seen from one
 * account a colleague has sharedStatus 0 (my request, waiting), 1 (their request, for me to
 * approve) or 2 (approved). Every call needs a verified airline member (status 2), else 403;</li>
 * <li>followers (/shares/friend/*): family and friends who asked, through the account's link, to
 * follow its roster; shareStatus 0 = waiting for approval, 1 = approved;</li>
 * <li>invite links: opening a crew link (GET /connect/shares/invite) starts an approved share
 * between its owner and the crew member who opens it; opening a friend link
 * (GET /shares/friend/request-url) asks to follow the owner ({@link CloudServer#openLink});</li>
 * <li>the company crew directory (/users/company/count, /users/company/sync): the other verified
 * members of the user's airline who do not hide from search; the crew of a duty
 * (/events/crews/{id}): those of them who have the same duty; a member's profile (/users/{id});</li>
 * <li>flight swaps (/connect/flight/swap): posted by a verified member, seen by the members of the
 * same airline, deleted by the member who posted them;</li>
 * <li>flight stats (/events/flightstats): the address of the public flight tracker page of a
 * flight on a day (the live status itself comes from that outside site).</li>
 * </ul>
 * Thumbnail and picture URLs are those of the pictures the members uploaded (CloudServer serves
 * them); none is "".
 */
final class Social {

    /**
     * A request from one account to another, waiting or approved: to share rosters (in shares;
     * approved = both share) or to follow the other's roster (in follows).
     */
    private static final class Share {
        final Account from;
        final Account to;
        boolean approved;

        Share(Account from, Account to) {
            this.from = from;
            this.to = to;
        }

        boolean between(Account a, Account b) {
            return (from == a && to == b) || (from == b && to == a);
        }

        Account other(Account me) {
            return from == me ? to : from;
        }
    }

    /** A posted flight swap; a deleted one is kept so the sync can report it. */
    static final class Swap {
        int id;
        Account account;
        String company;
        long modified;
        boolean deleted;
        String base;
        String routes;
        long start;
        long end;
        String notes;
    }

    private final Accounts accounts;
    private final Supplier<String> baseUrl;
    private final List<Share> shares = new ArrayList<>();
    /** Followers (family and friends): from = the follower, to = the owner of the roster. */
    private final List<Share> follows = new ArrayList<>();
    final List<Swap> swaps = new ArrayList<>();
    /** link token -> owner, for crew invites and for friend requests. */
    private final Map<String, Account> crewLinks = new HashMap<>();
    private final Map<String, Account> friendLinks = new HashMap<>();
    private int nextSwapId = 1;

    Social(Accounts accounts, Supplier<String> baseUrl) {
        this.accounts = accounts;
        this.baseUrl = baseUrl;
    }

    /**
     * Answers a social call, or returns null when the call is not one of them. Form fields come
     * in form, query parameters in query.
     */
    JsonObject route(String method, String path, Map<String, String> query, Map<String, String> form,
                     String authorization) throws CloudServer.ApiError {
        String call = method + " " + path;
        switch (call) {
            case "GET /connect/shares/colleagues": return colleagues(verified(authorization));
            case "GET /connect/shares/events": return sharedEvents(verified(authorization), query);
            case "POST /connect/shares/request": return request(verified(authorization), form);
            case "POST /connect/shares/approve": return approve(verified(authorization), form);
            case "GET /connect/shares/invite": return link(verified(authorization), crewLinks, "public/shares/invite/");
            case "GET /shares/friend/request-url": return link(verified(authorization), friendLinks, "public/friends/");
            case "GET /shares/friend/list": return friends(accounts.user(authorization));
            case "POST /shares/friend/accept": return acceptFriend(accounts.user(authorization), form);
            case "DELETE /shares/friend/remove": return removeFriend(accounts.user(authorization), query);
            case "GET /users/company/count": return crewCount(verified(authorization));
            case "GET /users/company/sync": return crewSync(verified(authorization), query);
            case "POST /connect/flight/swap": return postSwap(verified(authorization), form);
            case "GET /connect/flight/swap/sync": return swapSync(verified(authorization), query);
            case "GET /events/flightstats": return flightStats(accounts.user(authorization), query);
            default:
                break;
        }
        if (method.equals("GET") && path.startsWith("/events/crews/")) {
            return eventCrew(accounts.user(authorization), path.substring("/events/crews/".length()));
        }
        if (method.equals("DELETE") && path.startsWith("/connect/flight/swap/")) {
            return deleteSwap(verified(authorization), path.substring("/connect/flight/swap/".length()));
        }
        if (method.equals("GET") && path.matches("/users/[0-9]+")) {
            return member(accounts.user(authorization), path.substring("/users/".length()));
        }
        if (method.equals("DELETE") && path.startsWith("/connect/shares/remove/")) {
            return remove(verified(authorization), path.substring("/connect/shares/remove/".length()));
        }
        return null;
    }

    /**
     * GET /events/flightstats?companyId&amp;flightNumber&amp;date=yyyy-MM-dd: {"data":{"url"}}, the
     * flight tracker page of the airline's flight on that day.
     */
    private JsonObject flightStats(Account me, Map<String, String> query) throws CloudServer.ApiError {
        LocalDate day = LocalDate.parse(required(query, "date"));
        JsonObject o = new JsonObject();
        o.addProperty("url", "https://www.flightstats.com/v2/flight-tracker/" + required(query, "companyId") + "/"
                + required(query, "flightNumber") + "?year=" + day.getYear() + "&month=" + day.getMonthValue()
                + "&date=" + day.getDayOfMonth());
        return data(o);
    }

    private Account verified(String authorization) throws CloudServer.ApiError {
        Account a = accounts.user(authorization);
        if (a.status != 2) throw new CloudServer.ApiError(403, "Not a verified member of an airline");
        return a;
    }

    // ------------------------------------------------------------------ roster shares

    private Share shareBetween(Account a, Account b) {
        for (Share s : shares) if (s.between(a, b)) return s;
        return null;
    }

    /** A colleague as UserShareNew reads it, with the share's status seen from "me". */
    private JsonObject colleagueJson(Account me, Share s) {
        Account other = s.other(me);
        JsonObject o = new JsonObject();
        o.addProperty("userId", Integer.parseInt(other.userId));
        o.addProperty("firstName", other.profile.get("firstName").getAsString());
        o.addProperty("lastName", other.profile.get("lastName").getAsString());
        o.addProperty("gender", other.profile.get("gender").getAsInt());
        o.addProperty("thumbnail", other.pictureUrl(baseUrl.get()));
        o.addProperty("companyId", other.airline.get("companyCode").getAsString());
        o.addProperty("companyName", other.airline.get("companyName").getAsString());
        o.addProperty("companyIATA", "");
        o.addProperty("employeeId", other.airline.get("empId").getAsString());
        o.addProperty("employeeFunction", other.airline.get("function").getAsInt());
        o.addProperty("sharedStatus", s.approved ? 2 : s.from == me ? 0 : 1);
        // The app keeps its own time of the last fetch of the colleague's events.
        o.addProperty("lastSyncToday", 0);
        long lastRoster = 0;
        for (Account.Event e : other.events) lastRoster = Math.max(lastRoster, e.modified);
        o.addProperty("lastSyncRoster", lastRoster);
        return o;
    }

    /** GET /connect/shares/colleagues: {"data":[colleague...], "time"}, in the order the shares began. */
    private JsonObject colleagues(Account me) {
        JsonArray list = new JsonArray();
        for (Share s : shares) {
            if (s.from == me || s.to == me) list.add(colleagueJson(me, s));
        }
        return data(list);
    }

    /**
     * GET connect/shares/events?ids=1,2&amp;today=1: the events of the listed colleagues who share
     * with the user (others are left out), each with its "userId"; today=1 keeps those that touch
     * yesterday, today or tomorrow (UTC), else all. Deleted events are left out.
     */
    private JsonObject sharedEvents(Account me, Map<String, String> query) {
        long from = Long.MIN_VALUE;
        long to = Long.MAX_VALUE;
        if ("1".equals(query.get("today"))) {
            LocalDate today = LocalDate.now(ZoneOffset.UTC);
            from = today.minusDays(1).atStartOfDay(ZoneOffset.UTC).toEpochSecond();
            to = today.plusDays(2).atStartOfDay(ZoneOffset.UTC).toEpochSecond();
        }
        JsonArray list = new JsonArray();
        for (String id : query.getOrDefault("ids", "").split(",")) {
            Account other = accounts.byId(id.trim());
            Share s = other == null ? null : shareBetween(me, other);
            if (s == null || !s.approved) continue;
            for (Account.Event e : other.eventsSince(0)) {
                if (e.duty.end < from || e.duty.start >= to) continue;
                JsonObject o = Account.eventJson(e);
                o.addProperty("userId", Integer.parseInt(other.userId));
                list.add(o);
            }
        }
        return data(list);
    }

    /**
     * POST /connect/shares/request (accountEmail, companyId = airline ICAO, empId): the member is
     * found by email when one is given, else by airline and employee ID (a leading zero does not
     * count). 422 neither given, 404 no such member, 922 oneself, 409 a share exists already.
     */
    private JsonObject request(Account me, Map<String, String> form) throws CloudServer.ApiError {
        String email = form.getOrDefault("accountEmail", "").trim();
        String company = form.getOrDefault("companyId", "").trim();
        String empId = form.getOrDefault("empId", "").trim();
        if (email.isEmpty() && (company.isEmpty() || empId.isEmpty())) {
            throw new CloudServer.ApiError(422, "Give an email, or the airline and employee ID");
        }
        Account other = email.isEmpty() ? byEmployee(company, empId) : accounts.find(email);
        if (other == null) throw new CloudServer.ApiError(404, "No such member");
        if (other == me) throw new CloudServer.ApiError(922, "That is your own account");
        if (shareBetween(me, other) != null) throw new CloudServer.ApiError(409, "Already requested or shared");
        Share s = new Share(me, other);
        shares.add(s);
        return data(colleagueJson(me, s));
    }

    private Account byEmployee(String companyCode, String empId) {
        String wanted = stripZero(empId);
        for (Account a : accounts.all()) {
            if (a.airline.get("companyCode").getAsString().equalsIgnoreCase(companyCode)
                    && !wanted.isEmpty() && stripZero(a.airline.get("empId").getAsString()).equals(wanted)) {
                return a;
            }
        }
        return null;
    }

    private static String stripZero(String id) {
        String s = id.trim();
        return s.startsWith("0") ? s.substring(1) : s;
    }

    /** POST /connect/shares/approve (userId): that member's request to the user becomes a share; 404 none. */
    private JsonObject approve(Account me, Map<String, String> form) throws CloudServer.ApiError {
        Account other = accounts.byId(form.getOrDefault("userId", ""));
        Share s = other == null ? null : shareBetween(me, other);
        if (s == null || s.approved || s.to != me) throw new CloudServer.ApiError(404, "No share request from this member");
        s.approved = true;
        return data(colleagueJson(me, s));
    }

    /** DELETE /connect/shares/remove/{userId}: ends a share, or declines or withdraws a request; 404 none. */
    private JsonObject remove(Account me, String userId) throws CloudServer.ApiError {
        Account other = accounts.byId(userId);
        Share s = other == null ? null : shareBetween(me, other);
        if (s == null) throw new CloudServer.ApiError(404, "No share with this member");
        shares.remove(s);
        JsonObject d = new JsonObject();
        d.addProperty("userId", Integer.parseInt(other.userId));
        return data(d);
    }

    /** The account's link of one kind: {"data":{"requestUrl"}}; one token per account. */
    private JsonObject link(Account me, Map<String, Account> links, String path) {
        String token = null;
        for (Map.Entry<String, Account> e : links.entrySet()) {
            if (e.getValue() == me) token = e.getKey();
        }
        if (token == null) {
            token = accounts.randomText(12);
            links.put(token, me);
        }
        JsonObject d = new JsonObject();
        d.addProperty("requestUrl", baseUrl.get() + path + token);
        return data(d);
    }

    /**
     * Someone opens a link the app handed out: a crew link makes an approved share between its
     * owner and the opener, a friend link asks to follow the owner's roster.
     */
    void openLink(String url, Account opener) {
        String base = baseUrl.get();
        if (url.startsWith(base + "public/shares/invite/")) {
            Account owner = crewLinks.get(url.substring((base + "public/shares/invite/").length()));
            if (owner == null || owner == opener) throw new IllegalArgumentException("Not a valid invite: " + url);
            Share s = shareBetween(owner, opener);
            if (s == null) shares.add(s = new Share(owner, opener));
            s.approved = true;
        } else if (url.startsWith(base + "public/friends/")) {
            Account owner = friendLinks.get(url.substring((base + "public/friends/").length()));
            if (owner == null || owner == opener) throw new IllegalArgumentException("Not a valid link: " + url);
            for (Share f : follows) if (f.to == owner && f.from == opener) return;
            follows.add(new Share(opener, owner));
        } else {
            throw new IllegalArgumentException("Not a link of this cloud: " + url);
        }
    }

    /** The other crew member's request, as sent from their device. */
    void requestShare(Account from, Account to) {
        if (shareBetween(from, to) == null) shares.add(new Share(from, to));
    }

    /** The other crew member approves a request of "requester", on their device. */
    void approveShare(Account approver, Account requester) {
        Share s = shareBetween(approver, requester);
        if (s == null || s.to != approver) throw new IllegalArgumentException("No request to approve");
        s.approved = true;
    }

    /** The relation of two accounts: "none", "requested" (from a to b or b to a) or "shared". */
    String shareState(Account a, Account b) {
        Share s = shareBetween(a, b);
        return s == null ? "none" : s.approved ? "shared" : "requested";
    }

    // ------------------------------------------------------------------ followers

    /** GET /shares/friend/list: {"data":[{friendId, shareStatus, firstName, lastName, accEmail}]}. */
    private JsonObject friends(Account me) {
        JsonArray list = new JsonArray();
        for (Share f : follows) {
            if (f.to != me) continue;
            JsonObject o = new JsonObject();
            o.addProperty("friendId", Integer.parseInt(f.from.userId));
            o.addProperty("shareStatus", f.approved ? 1 : 0);
            o.addProperty("firstName", f.from.profile.get("firstName").getAsString());
            o.addProperty("lastName", f.from.profile.get("lastName").getAsString());
            o.addProperty("accEmail", f.from.email);
            list.add(o);
        }
        return data(list);
    }

    private Share follow(Account me, String friendId) throws CloudServer.ApiError {
        for (Share f : follows) {
            if (f.to == me && f.from.userId.equals(friendId == null ? "" : friendId.trim())) return f;
        }
        throw new CloudServer.ApiError(404, "No such follower");
    }

    /** POST /shares/friend/accept (friendId): the follower is approved; 404 none waiting. */
    private JsonObject acceptFriend(Account me, Map<String, String> form) throws CloudServer.ApiError {
        Share f = follow(me, form.get("friendId"));
        if (f.approved) throw new CloudServer.ApiError(404, "No request from this follower");
        f.approved = true;
        return friends(me);
    }

    /** DELETE /shares/friend/remove?friendId=: the follower or the request is removed; 404 none. */
    private JsonObject removeFriend(Account me, Map<String, String> query) throws CloudServer.ApiError {
        follows.remove(follow(me, query.get("friendId")));
        return friends(me);
    }

    /** Whether "friend" follows "owner": "none", "requested" or "following". */
    String followState(Account owner, Account friend) {
        for (Share f : follows) {
            if (f.to == owner && f.from == friend) return f.approved ? "following" : "requested";
        }
        return "none";
    }

    // ------------------------------------------------------------------ crew directory

    /** The other verified members of the user's airline who can be found in search, by user id. */
    private List<Account> colleaguesOf(Account me) {
        List<Account> list = new ArrayList<>();
        String code = me.airline.get("companyCode").getAsString();
        for (Account a : accounts.all()) {
            if (a != me && inDirectory(a, code)) list.add(a);
        }
        return list;
    }

    private static boolean inDirectory(Account a, String companyCode) {
        return a.status == 2 && !companyCode.isEmpty()
                && a.airline.get("companyCode").getAsString().equalsIgnoreCase(companyCode)
                && a.privacy.get("searchName").getAsInt() == 1;
    }

    /** GET /users/company/count: {"data":{"count"}}. */
    private JsonObject crewCount(Account me) {
        JsonObject d = new JsonObject();
        d.addProperty("count", colleaguesOf(me).size());
        return data(d);
    }

    /**
     * GET /users/company/sync?limit=&amp;from=&amp;offset=&amp;lastId=: the members the app does not
     * have yet (user id above lastId, in id order, at most "limit"; 0 = no limit), then those it
     * has (id up to lastId) that changed at or after "from" (epoch seconds): a member who left the
     * directory comes with del=1. {"data":[member...], "requestStart": now}. "offset" is not needed
     * with lastId and is not used.
     */
    private JsonObject crewSync(Account me, Map<String, String> query) throws CloudServer.ApiError {
        long limit = number(query, "limit");
        long lastId = number(query, "lastId");
        long from = number(query, "from");
        String code = me.airline.get("companyCode").getAsString();
        JsonArray list = new JsonArray();
        int fresh = 0;
        for (Account a : colleaguesOf(me)) {
            if (Integer.parseInt(a.userId) > lastId && (limit == 0 || fresh < limit)) {
                list.add(memberJson(a, false));
                fresh++;
            }
        }
        for (Account a : accounts.all()) {
            if (a == me || Integer.parseInt(a.userId) > lastId || a.modified < from) continue;
            list.add(memberJson(a, !inDirectory(a, code)));
        }
        JsonObject o = data(list);
        o.addProperty("requestStart", now());
        return o;
    }

    /** A query number, 0 when not given; the app sends "from" back as the JSON text of requestStart. */
    private static long number(Map<String, String> query, String name) throws CloudServer.ApiError {
        return CloudServer.number(query.getOrDefault(name, "0").replace("\"", ""), name);
    }

    /** A member as CrewListCompany reads it. */
    private JsonObject memberJson(Account a, boolean deleted) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", Integer.parseInt(a.userId));
        if (deleted) {
            o.addProperty("del", 1);
            return o;
        }
        String first = a.profile.get("firstName").getAsString();
        String last = a.profile.get("lastName").getAsString();
        o.addProperty("uuid", a.userId);
        o.addProperty("companyId", a.airline.get("companyCode").getAsString());
        o.addProperty("firstName", first);
        o.addProperty("lastName", last);
        o.addProperty("thumbnail", a.pictureUrl(baseUrl.get()));
        o.addProperty("picture", a.pictureUrl(baseUrl.get()));
        o.addProperty("empId", a.airline.get("empId").getAsString());
        o.addProperty("del", 0);
        o.addProperty("function", a.airline.get("function").getAsInt());
        o.addProperty("searchName", (first + last).replaceAll("[^\\p{L}\\p{N}]", "").toUpperCase());
        o.addProperty("searchAlias", "");
        o.addProperty("carpoolStatus", a.carpool.get("status").getAsInt());
        return o;
    }

    /**
     * GET /events/crews/{eventId}: the crew of one of the user's events ({@link #crew}):
     * {"data":[...]}; 404 for an event the user does not have.
     */
    private JsonObject eventCrew(Account me, String eventId) throws CloudServer.ApiError {
        Account.Event mine = null;
        for (Account.Event e : me.events) {
            if (!e.deleted && e.id.equals(eventId)) mine = e;
        }
        if (mine == null) throw new CloudServer.ApiError(404, "No such event");
        return data(crew(me, mine));
    }

    /**
     * The crew of a duty: the other members of the user's airline who can be found in search and
     * have the same duty (day, code and departure) in their roster, as CrewEventModel reads them:
     * [{c_nm, c_id, c_rk:{type, translation}, c_fc, userId}].
     */
    JsonArray crew(Account me, Account.Event mine) {
        JsonArray list = new JsonArray();
        for (Account a : colleaguesOf(me)) {
            for (Account.Event e : a.events) {
                if (e.deleted || !e.duty.key().equals(mine.duty.key())) continue;
                int function = a.airline.get("function").getAsInt();
                JsonObject rank = new JsonObject();
                rank.addProperty("type", String.valueOf(function));
                rank.addProperty("translation", Accounts.FUNCTIONS.getOrDefault(function, "Not specified"));
                JsonObject o = new JsonObject();
                o.addProperty("c_nm", (a.profile.get("firstName").getAsString() + " " + a.profile.get("lastName").getAsString()).trim());
                o.addProperty("c_id", a.airline.get("empId").getAsString());
                o.add("c_rk", rank);
                o.addProperty("c_fc", a.airline.get("rank").getAsString());
                o.addProperty("userId", Integer.parseInt(a.userId));
                list.add(o);
                break;
            }
        }
        return list;
    }

    /**
     * GET /users/{userId}?extended=carpool: a member's profile as CrewMemberActivity reads it,
     * {"data":{profile, carpool, airline, contact, picture, ...}}; 404 for one who is not a
     * verified member of an airline.
     */
    private JsonObject member(Account me, String userId) throws CloudServer.ApiError {
        Account a = accounts.byId(userId);
        if (a == null || a.status != 2) throw new CloudServer.ApiError(404, "No verified member with this id");
        return data(a.profileData("carpool", baseUrl.get()));
    }

    // ------------------------------------------------------------------ flight swaps

    /**
     * POST /connect/flight/swap (employeeBase, routes, start, end, notes): {"data":swap}; 422
     * missing or end before start.
     */
    JsonObject postSwap(Account me, Map<String, String> form) throws CloudServer.ApiError {
        Swap s = new Swap();
        s.account = me;
        s.company = me.airline.get("companyCode").getAsString();
        s.base = required(form, "employeeBase");
        s.routes = required(form, "routes");
        s.start = CloudServer.number(required(form, "start"), "start");
        s.end = CloudServer.number(required(form, "end"), "end");
        s.notes = form.getOrDefault("notes", "");
        if (s.end <= s.start) throw new CloudServer.ApiError(422, "The swap ends before it starts");
        s.id = nextSwapId++;
        s.modified = now();
        swaps.add(s);
        return data(swapJson(s));
    }

    /**
     * GET /connect/flight/swap/sync?from=: the swaps of the user's airline changed at or after
     * "from" (epoch seconds), deleted ones with _del=1; from 0 = all that are not deleted.
     * {"data":[swap...], "time": now}, the "time" to send as the next "from".
     */
    private JsonObject swapSync(Account me, Map<String, String> query) throws CloudServer.ApiError {
        long from = number(query, "from");
        JsonArray list = new JsonArray();
        for (Swap s : swaps) {
            if (!s.company.equalsIgnoreCase(me.airline.get("companyCode").getAsString())) continue;
            if (from == 0 ? !s.deleted : s.modified >= from) list.add(swapJson(s));
        }
        JsonObject o = data(list);
        o.addProperty("time", now());
        return o;
    }

    /** DELETE /connect/flight/swap/{id}: the user's own swap is deleted; 404 none of the user's. */
    private JsonObject deleteSwap(Account me, String id) throws CloudServer.ApiError {
        for (Swap s : swaps) {
            if (String.valueOf(s.id).equals(id) && s.account == me && !s.deleted) {
                s.deleted = true;
                s.modified = now();
                return data(swapJson(s));
            }
        }
        throw new CloudServer.ApiError(404, "No such swap of yours");
    }

    /** A swap as FlightSwapModel reads it. */
    private static JsonObject swapJson(Swap s) {
        Account a = s.account;
        JsonObject d = new JsonObject();
        d.addProperty("id", s.id);
        d.addProperty("userId", Integer.parseInt(a.userId));
        d.addProperty("firstName", a.profile.get("firstName").getAsString());
        d.addProperty("lastName", a.profile.get("lastName").getAsString());
        d.addProperty("companyId", s.company);
        d.addProperty("employeeFunction", a.airline.get("function").getAsInt());
        d.addProperty("employeeRank", a.airline.get("rank").getAsString());
        d.addProperty("employeeBase", s.base);
        d.addProperty("routes", s.routes);
        d.addProperty("start", s.start);
        d.addProperty("end", s.end);
        d.addProperty("notes", s.notes);
        d.addProperty("_del", s.deleted ? 1 : 0);
        return d;
    }
}
