package standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's cloud API, used by the tests and the local start command
 * ({@code CloudServer <port> [email:password ...]}). It listens on 127.0.0.1, keeps its state in
 * memory and computes every answer from the requests it gets.
 * <p>
 * Conventions, as the app's Retrofit interfaces (MccNetWorkingService, MccNetWorkingService2) and
 * their callers use them: user calls carry "Authorization: Bearer &lt;jwt&gt;"; public and demo calls
 * carry HTTP Basic auth or none, which is accepted unchecked. Form posts are
 * application/x-www-form-urlencoded, PUT /users has a JSON body. Errors are HTTP status codes the
 * app finds in the error message (401 wrong password or PIN, 404 unknown email, 409 account exists,
 * 422 missing data, 901 token invalid, 902 token expired, 904 roster not parseable, 926 account
 * paused) with the body {"error":{"code":N,"message":"..."}} that TwoFaFragment and
 * FragmentCitizenShipUpdate read. Every other answer is a JSON object with "time" (epoch seconds).
 * <p>
 * The layover calls (airfield forecast, exchange rates, crew places, hotel directory, shared hotel
 * rooms, IATA delay codes) are answered by {@link Layover}, the social calls by {@link Social} and
 * the chat account calls by {@link Chat}.
 */
public final class CloudServer {

    /** An error answer: the HTTP status and a message. */
    static final class ApiError extends Exception {
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** One request: method, path, query, form fields or raw body, and the Authorization header. */
    private static final class Request {
        String method;
        String path;
        Map<String, String> query;
        Map<String, String> form = new HashMap<>();
        String body;
        String authorization;

        String field(String name) throws ApiError {
            return required(form, name);
        }

        int intField(String name) throws ApiError {
            try {
                return Integer.parseInt(field(name));
            } catch (NumberFormatException e) {
                throw new ApiError(422, name + " is not a number");
            }
        }
    }

    private static final Pattern INTERFACE = Pattern.compile("/airlines/interfaces/([^/]+)(/script)?");
    private static final Pattern FORECAST = Pattern.compile("/places/([^/]+)/forecast");
    private static final Pattern HOTEL = Pattern.compile("/connect/hotels/([^/]+)");
    private static final Pattern CODE = Pattern.compile("/rosters/codes/([0-9]{1,9})");
    private static final Pattern PICTURE = Pattern.compile("/pictures/([0-9]+)\\.jpg");

    private final Object lock = new Object();
    private final Accounts accounts = new Accounts(lock);
    private final Airlines airlines = new Airlines(now());
    private final Layover layover = new Layover(now());
    private final Social social = new Social(accounts, this::url);
    private final Chat chat = new Chat(accounts, this::url);
    private final HttpServer http;
    private final ExecutorService pool;
    private int nextEventId = 5001;
    private final List<String> requests = new ArrayList<>();

    private CloudServer(HttpServer http) {
        this.http = http;
        this.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cloud-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.createContext("/", this::handle);
        http.setExecutor(pool);
    }

    /** Starts the stand-in on 127.0.0.1; port 0 picks a free port. */
    public static CloudServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        CloudServer server = new CloudServer(http);
        http.start();
        return server;
    }

    /** The base URL, "http://127.0.0.1:&lt;port&gt;/". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Adds an account; it starts unverified, without accepted terms, citizenship or country. */
    public Account addAccount(String email, String password, String firstName, String lastName) {
        synchronized (lock) {
            if (accounts.find(email) != null) throw new IllegalArgumentException("Account exists: " + email);
            return accounts.add(email, password, firstName, lastName);
        }
    }

    /**
     * As the first member's phone does: opens the private chat with the second (whose chat user
     * is registered when he has none) and sends the text (none for null); returns the messages the
     * chat then shows the first member, oldest first.
     */
    public List<String> chat(String fromEmail, String toEmail, String text) {
        synchronized (lock) {
            return chat.send(require(fromEmail), require(toEmail), text);
        }
    }

    /** Whether the member has a chat user. */
    public boolean hasChatUser(String email) {
        synchronized (lock) {
            return !com.quickblox.core.server.ChatServer.get()
                    .usersByLogins(java.util.Collections.singletonList(require(email).userId)).isEmpty();
        }
    }

    /** The requests received so far, as "METHOD /path". */
    public List<String> requests() {
        synchronized (lock) {
            return new ArrayList<>(requests);
        }
    }

    /** The account of an email (also one made through POST /public/register), or null. */
    public Account account(String email) {
        synchronized (lock) {
            return accounts.find(email);
        }
    }

    /** The PIN last "mailed" to the user (no mail is sent), or null. */
    public String lastPin(String email) {
        synchronized (lock) {
            Account a = accounts.find(email);
            return a == null ? null : a.lastPin;
        }
    }

    /** The PINs waiting on the user's devices become this one, as if it had been mailed instead. */
    public void mailPin(String email, String pin) {
        synchronized (lock) {
            Account a = require(email);
            a.pendingPins.replaceAll((device, mailed) -> pin);
            a.lastPin = pin;
        }
    }

    /** The user's current JWTs answer 902 (expired) from now on; the refresh token still works. */
    public void expireToken(String email) {
        synchronized (lock) {
            accounts.setTokenState(require(email), Accounts.EXPIRED);
        }
    }

    /** The user's current JWTs and refresh tokens answer 901 (invalid) from now on. */
    public void invalidateToken(String email) {
        synchronized (lock) {
            accounts.setTokenState(require(email), Accounts.INVALID);
        }
    }

    /** Changes an airline interface's version, as the app sees after an interface update. */
    public void setInterfaceVersion(int interfaceId, int version) {
        synchronized (lock) {
            airlines.get(interfaceId).interfaceVersion = version;
        }
    }

    /** Archives (or restores) an airline interface. */
    public void setArchived(int interfaceId, boolean archived) {
        synchronized (lock) {
            airlines.get(interfaceId).archived = archived;
        }
    }

    /**
     * A session of the account as a finished login leaves it: the JWT the app keeps as
     * pref_asset_token.
     */
    public String signIn(String email) {
        synchronized (lock) {
            return accounts.issue(require(email))[0];
        }
    }

    /** Sets the exchange rate of a currency (units for one euro); the rates are dated now. */
    public void setExchangeRate(String code, double unitsPerEuro) {
        synchronized (lock) {
            layover.setRate(code, unitsPerEuro, now());
        }
    }

    /** The forecast of an airfield (IATA or ICAO) as GET /places/{id}/forecast?days=7 answers now. */
    public JsonObject forecast(String code) {
        synchronized (lock) {
            try {
                return layover.forecast(code, "7", System.currentTimeMillis());
            } catch (ApiError e) {
                throw new IllegalArgumentException(e.getMessage());
            }
        }
    }

    /** Adds a crew place submitted by the account, with the fields of POST /activities. */
    public void addActivity(String email, Map<String, String> place) {
        synchronized (lock) {
            try {
                layover.addActivity(require(email), place);
            } catch (ApiError e) {
                throw new IllegalArgumentException(e.getMessage());
            }
        }
    }

    /** The crew place with that name, as GET /activities lists it; or null. */
    public JsonObject activityNamed(String name) {
        synchronized (lock) {
            for (JsonElement a : layover.activities().getAsJsonArray("data")) {
                if (name.equals(a.getAsJsonObject().get("name").getAsString())) return a.getAsJsonObject();
            }
            return null;
        }
    }

    /** Adds a hotel to the crew hotel directory (fields of HotelDataModel); returns its id. */
    public String addHotel(JsonObject hotel) {
        synchronized (lock) {
            try {
                return layover.addHotel(null, hotel, now()).getAsJsonObject("data").get("id").getAsString();
            } catch (ApiError e) {
                throw new IllegalArgumentException(e.getMessage());
            }
        }
    }

    /** A hotel of the directory, or null. */
    public JsonObject hotel(String id) {
        synchronized (lock) {
            return layover.storedHotel(id);
        }
    }

    /** The hotel of the directory with that name, or null. */
    public JsonObject hotelNamed(String name) {
        synchronized (lock) {
            try {
                for (JsonElement h : layover.hotelList("0").getAsJsonArray("data")) {
                    if (name.equals(h.getAsJsonObject().get("hotelName").getAsString())) {
                        return layover.storedHotel(h.getAsJsonObject().get("id").getAsString());
                    }
                }
            } catch (ApiError e) {
                throw new IllegalStateException(e);
            }
            return null;
        }
    }

    /** Changes the short description of an IATA delay code, as of now. */
    public void changeDelayCode(int code, String shortDescription) {
        synchronized (lock) {
            layover.changeDelayCode(code, shortDescription, false, now());
        }
    }

    /** Deletes an IATA delay code, as of now. */
    public void deleteDelayCode(int code) {
        synchronized (lock) {
            layover.changeDelayCode(code, null, true, now());
        }
    }

    /** The crew member "from" asks "to" to share rosters, as from their own device. */
    public void requestShare(String fromEmail, String toEmail) {
        synchronized (lock) {
            social.requestShare(require(fromEmail), require(toEmail));
        }
    }

    /** The crew member "approver" approves the request of "requester", as from their own device. */
    public void approveShare(String approverEmail, String requesterEmail) {
        synchronized (lock) {
            social.approveShare(require(approverEmail), require(requesterEmail));
        }
    }

    /** The roster share of two accounts: "none", "requested" or "shared". */
    public String shareState(String email, String otherEmail) {
        synchronized (lock) {
            return social.shareState(require(email), require(otherEmail));
        }
    }

    /**
     * The account of "email" opens a link the app handed out: a crew invite shares rosters with
     * its owner at once; a friend link asks to follow the owner's roster.
     */
    public void openLink(String url, String email) {
        synchronized (lock) {
            social.openLink(url, require(email));
        }
    }

    /** Whether "friendEmail" follows the roster of "ownerEmail": "none", "requested" or "following". */
    public String followState(String ownerEmail, String friendEmail) {
        synchronized (lock) {
            return social.followState(require(ownerEmail), require(friendEmail));
        }
    }

    /** The member posts a flight swap (times in epoch seconds), as from their own device. */
    public void postFlightSwap(String email, String base, String routes, long start, long end, String notes) {
        synchronized (lock) {
            try {
                social.postSwap(require(email), Map.of("employeeBase", base, "routes", routes,
                        "start", String.valueOf(start), "end", String.valueOf(end), "notes", notes));
            } catch (ApiError e) {
                throw new IllegalArgumentException(e.getMessage());
            }
        }
    }

    /** The flight swaps the account posted and did not delete, as "base routes start-end notes" (epoch seconds). */
    public List<String> flightSwaps(String email) {
        synchronized (lock) {
            Account a = require(email);
            List<String> list = new ArrayList<>();
            for (Social.Swap s : social.swaps) {
                if (s.account == a && !s.deleted) list.add(s.base + " " + s.routes + " " + s.start + "-" + s.end + " " + s.notes);
            }
            return list;
        }
    }

    /** Local start command: {@code CloudServer <port> [email:password ...]}; mailed PINs are printed. */
    public static void main(String[] args) throws IOException {
        CloudServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.accounts.printPins = true;
        for (int i = 1; i < args.length; i++) {
            int colon = args[i].indexOf(':');
            if (colon < 1) throw new IllegalArgumentException("Expected email:password, got " + args[i]);
            String email = args[i].substring(0, colon);
            String name = email.contains("@") ? email.substring(0, email.indexOf('@')) : email;
            server.addAccount(email, args[i].substring(colon + 1), name, "");
        }
        System.out.println("Cloud stand-in listening on " + server.url());
    }

    private Account require(String email) {
        Account a = accounts.find(email);
        if (a == null) throw new IllegalArgumentException("No account " + email);
        return a;
    }

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        Matcher picture = PICTURE.matcher(ex.getRequestURI().getPath());
        if (ex.getRequestMethod().equalsIgnoreCase("GET") && picture.matches()) {
            servePicture(ex, picture.group(1));
            return;
        }
        int status = 200;
        JsonObject answer;
        try {
            Request r = read(ex);
            synchronized (lock) {
                requests.add(r.method + " " + r.path);
                answer = route(r);
            }
            if (!answer.has("time")) answer.addProperty("time", now());
        } catch (ApiError e) {
            status = e.status;
            JsonObject error = new JsonObject();
            error.addProperty("code", e.status);
            error.addProperty("message", e.getMessage());
            answer = new JsonObject();
            answer.add("error", error);
        } catch (RuntimeException e) {
            status = 500;
            JsonObject error = new JsonObject();
            error.addProperty("code", 500);
            error.addProperty("message", String.valueOf(e));
            answer = new JsonObject();
            answer.add("error", error);
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** GET /pictures/{userId}.jpg: the profile picture the user uploaded, as JPEG; else 404. */
    private void servePicture(HttpExchange ex, String userId) throws IOException {
        byte[] bytes = null;
        synchronized (lock) {
            requests.add("GET /pictures");
            Account a = accounts.byId(userId);
            if (a != null) bytes = a.picture;
        }
        ex.getResponseHeaders().set("Content-Type", "image/jpeg");
        if (bytes == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Request read(HttpExchange ex) throws IOException {
        Request r = new Request();
        r.method = ex.getRequestMethod().toUpperCase();
        String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
        r.path = path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        r.query = decodeForm(ex.getRequestURI().getRawQuery());
        try (InputStream in = ex.getRequestBody()) {
            r.body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) r.form = decodeForm(r.body);
        r.authorization = ex.getRequestHeaders().getFirst("Authorization");
        return r;
    }

    private static Map<String, String> decodeForm(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private JsonObject route(Request r) throws ApiError {
        String call = r.method + " " + r.path;
        switch (call) {
            case "POST /public/register": return register(r);
            case "POST /public/2fa-connect": return connect(r);
            case "POST /public/2fa-verify": return verify(r);
            case "POST /public/2fa-resend": return resend(r);
            case "POST /public/get-new-token": return newToken(r);
            case "POST /public/forgot": return forgot(r);
            case "GET /public/countries": return Accounts.countryList(false);
            case "GET /public/citizenships": return Accounts.countryList(true);
            case "PATCH /users/consent": return consent(r);
            case "GET /users": return data(accounts.user(r.authorization).profileData(r.query.get("extended"), url()));
            case "PUT /users": return updateUser(r);
            case "GET /airlines/interfaces": return airlines.list(r.query.get("rl"));
            case "PATCH /airlines/setting/notification/roster/enable": return rosterChange(r, true);
            case "PATCH /airlines/setting/notification/roster/disable": return rosterChange(r, false);
            case "POST /airlines/jsp-convert": return convert(r);
            case "GET /events": return events(r);
            case "GET /rosters/codes": return codes(r);
            case "GET /public/exchange/rates": return layover.rates();
            case "GET /activities/types": accounts.user(r.authorization); return Layover.activityTypes();
            case "GET /activities": accounts.user(r.authorization); return layover.activities();
            case "POST /activities": return layover.addActivity(accounts.user(r.authorization), r.form);
            case "GET /connect/hotels": accounts.user(r.authorization); return layover.hotelList(r.query.get("from"));
            case "POST /connect/hotels": return layover.addHotel(accounts.user(r.authorization), jsonBody(r), now());
            case "GET /connect/rooms": accounts.user(r.authorization); return layover.rooms(r.query.get("eventId"));
            case "POST /connect/rooms": return layover.shareRoom(accounts.user(r.authorization), r.form);
            case "GET /pilotlog/static/zdelay/*":
                accounts.user(r.authorization);
                return layover.delayCodes(r.query.get("from"), r.query.get("limit"), now());
            case "POST /rosters/codes": return addCode(r);
            case "POST /airlines/ranks": return addRank(r);
            case "POST /users/change/password": return changePassword(r);
            case "GET /enum/ranks": return Accounts.enumList(Accounts.RANKS);
            case "GET /enum/functions": return Accounts.enumList(Accounts.FUNCTIONS);
            case "POST /users/picture": return uploadPicture(r);
            case "DELETE /users/picture": return deletePicture(r);
            case "GET /public/total/user": return totalUsers(r);
            case "GET /public/picture-of-week": return pictureOfWeek();
            case "POST /modules/purchase-in-app-v2": return refuseLicence(r);
            default:
                break;
        }
        Matcher f = FORECAST.matcher(r.path);
        if (f.matches() && r.method.equals("GET")) {
            // Demo (Basic) credentials, accepted unchecked.
            return layover.forecast(f.group(1), r.query.get("days"), System.currentTimeMillis());
        }
        Matcher h = HOTEL.matcher(r.path);
        if (h.matches() && r.method.equals("GET")) {
            accounts.user(r.authorization);
            return layover.hotel(h.group(1));
        }
        if (h.matches() && r.method.equals("PUT")) {
            return layover.updateHotel(accounts.user(r.authorization), h.group(1), jsonBody(r), now());
        }
        Matcher code = CODE.matcher(r.path);
        if (code.matches() && r.method.equals("PUT")) return updateCode(r, Integer.parseInt(code.group(1)));
        JsonObject chatAnswer = chat.route(r.method, r.path, r.authorization);
        if (chatAnswer != null) return chatAnswer;
        JsonObject socialAnswer = social.route(r.method, r.path, r.query, r.form, r.authorization);
        if (socialAnswer != null) return socialAnswer;
        Matcher m = INTERFACE.matcher(r.path);
        if (m.matches() && r.method.equals("GET")) {
            // The app routes on at once only for 405 when no airline is chosen yet (id -1,
            // SplashActivity): an id that is not a positive number has no such resource.
            if (!m.group(1).matches("[1-9][0-9]{0,8}")) throw new ApiError(405, "No interface id");
            Airlines.Interface i = airlines.get(Integer.parseInt(m.group(1)));
            if (i == null) throw new ApiError(404, "Unknown interface " + m.group(1));
            return m.group(2) == null ? airlines.detail(i) : airlines.script(i);
        }
        throw new ApiError(404, "No such call: " + call);
    }

    /** The request body as a JSON object (an empty body is an empty object); else 422. */
    private static JsonObject jsonBody(Request r) throws ApiError {
        try {
            JsonElement e = r.body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(r.body);
            if (!e.isJsonObject()) throw new ApiError(422, "Expected a JSON object");
            return e.getAsJsonObject();
        } catch (JsonParseException e) {
            throw new ApiError(422, "Body is not JSON");
        }
    }

    /** An answer {"data": data}. */
    static JsonObject data(JsonElement data) {
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    /** A form field that must be given, trimmed; else 422. */
    static String required(Map<String, String> form, String name) throws ApiError {
        String v = form.get(name);
        if (v == null || v.trim().isEmpty()) throw new ApiError(422, "Missing " + name);
        return v.trim();
    }

    // ------------------------------------------------------------------ accounts and login

    /** POST /public/register: {"data":"&lt;userId&gt;"} (SuccessRespond); existing email 409. */
    private JsonObject register(Request r) throws ApiError {
        String email = r.field("accountEmail");
        String password = r.field("password");
        String first = r.field("firstName");
        String last = r.field("lastName");
        if (accounts.find(email) != null) throw new ApiError(409, "An account with this email exists");
        JsonObject o = new JsonObject();
        o.addProperty("data", accounts.add(email, password, first, last).userId);
        return o;
    }

    /** Looks up the account of a login: unknown email 404, then (when given) wrong password 401, paused 926. */
    private Account login(String email, String password) throws ApiError {
        Account a = accounts.find(email);
        if (a == null) throw new ApiError(404, "Unknown email");
        if (password != null && !a.password.equals(password)) throw new ApiError(401, "Wrong password");
        if (a.paused) throw new ApiError(926, "Account paused");
        return a;
    }

    /**
     * POST /public/2fa-connect: from a device not yet verified {"req2FA":1} and a PIN is mailed;
     * else the session answer of {@link #session}.
     */
    private JsonObject connect(Request r) throws ApiError {
        String email = r.field("username");
        String password = r.field("password");
        String deviceId = r.field("deviceId");
        Account a = login(email, password);
        if (a.pinOnNewDevice && !a.trustedDevices.contains(deviceId)) {
            accounts.newPin(a, deviceId);
            JsonObject o = new JsonObject();
            o.addProperty("req2FA", 1);
            return o;
        }
        return session(a);
    }

    /**
     * The login answer (UserConnectRespond): {"req2FA":0, "jwt", "jwtRefresh", "data":{userId,
     * firstName, lastName, status, citizenship, country, acceptanceNeeded, modules:[]}}.
     */
    private JsonObject session(Account a) {
        String[] tokens = accounts.issue(a);
        JsonObject o = new JsonObject();
        o.addProperty("req2FA", 0);
        o.addProperty("jwt", tokens[0]);
        o.addProperty("jwtRefresh", tokens[1]);
        o.add("data", a.loginData());
        return o;
    }

    /** POST /public/2fa-verify (username, deviceId, otp): the session answer; wrong or no PIN 401. */
    private JsonObject verify(Request r) throws ApiError {
        String deviceId = r.field("deviceId");
        String otp = r.field("otp");
        Account a = login(r.field("username"), null);
        String pin = a.pendingPins.get(deviceId);
        if (pin == null || !pin.equals(otp)) throw new ApiError(401, "Wrong PIN");
        a.pendingPins.remove(deviceId);
        a.trustedDevices.add(deviceId);
        return session(a);
    }

    /** POST /public/2fa-resend (username, deviceId): a new PIN is mailed; {"data":"..."}. */
    private JsonObject resend(Request r) throws ApiError {
        String deviceId = r.field("deviceId");
        Account a = login(r.field("username"), null);
        accounts.newPin(a, deviceId);
        JsonObject o = new JsonObject();
        o.addProperty("data", "A new PIN has been mailed");
        return o;
    }

    /** POST /public/get-new-token (token = refresh token): {"jwt", "jwtRefresh"}; unknown or invalid 901. */
    private JsonObject newToken(Request r) throws ApiError {
        String refresh = r.field("token");
        JsonObject o = new JsonObject();
        o.addProperty("jwt", accounts.refresh(refresh));
        o.addProperty("jwtRefresh", refresh);
        return o;
    }

    /** POST /public/forgot (accountEmail): {"data":"..."}; unknown email 404. */
    private JsonObject forgot(Request r) throws ApiError {
        Account a = accounts.find(r.field("accountEmail"));
        if (a == null) throw new ApiError(404, "Unknown email");
        JsonObject o = new JsonObject();
        o.addProperty("data", "A password reset mail has been sent");
        return o;
    }

    /** PATCH /users/consent: the terms are accepted; {"data":{"acceptanceNeeded":0}}. */
    private JsonObject consent(Request r) throws ApiError {
        Account a = accounts.user(r.authorization);
        a.termsAccepted = true;
        JsonObject d = new JsonObject();
        d.addProperty("acceptanceNeeded", 0);
        return data(d);
    }

    /**
     * PUT /users (JSON UserProfile): copies the sent parts (profile, privacy, contact, carpool,
     * airline, other) into the profile and answers {"data": profile}. userId, accountEmail, status
     * and modules are the server's own. Citizenship and country must be ids of the lists (0 leaves
     * them as they are); a new airline companyCode makes the user unverified again (status 1).
     */
    private JsonObject updateUser(Request r) throws ApiError {
        Account a = accounts.user(r.authorization);
        JsonObject sent = jsonBody(r);
        JsonObject profile = sent.has("profile") && sent.get("profile").isJsonObject()
                ? sent.getAsJsonObject("profile").deepCopy() : null;
        if (profile != null) {
            for (String key : new String[]{"citizenship", "country"}) {
                if (!profile.has(key) || profile.get(key).isJsonNull()) continue;
                int id = profile.get(key).getAsInt();
                if (id == 0) profile.remove(key);
                else if (!Accounts.COUNTRIES.containsKey(id)) throw new ApiError(422, "Unknown " + key + " " + id);
            }
        }
        String oldCode = a.airline.get("companyCode").getAsString();
        Account.merge(a.profile, profile);
        Account.merge(a.privacy, sent.get("privacy"));
        Account.merge(a.contact, sent.get("contact"));
        Account.merge(a.carpool, sent.get("carpool"));
        Account.merge(a.airline, sent.get("airline"));
        Account.merge(a.other, sent.get("other"));
        String code = a.airline.get("companyCode").getAsString();
        a.modified = now();
        if (!code.equalsIgnoreCase(oldCode)) {
            a.status = 1;
            Airlines.Interface i = airlines.byIcao(code);
            a.airline.addProperty("companyName", i == null ? "" : i.name);
        }
        return data(a.profileData("carpool,other", url()));
    }

    /**
     * POST /users/change/password (password = the current one, newPass): {"data":"..."}; a wrong
     * current password 401, an empty new one 422.
     */
    private JsonObject changePassword(Request r) throws ApiError {
        Account a = accounts.user(r.authorization);
        String newPass = r.field("newPass");
        if (!a.password.equals(r.form.getOrDefault("password", ""))) throw new ApiError(401, "Wrong password");
        a.password = newPass;
        JsonObject o = new JsonObject();
        o.addProperty("data", "The password has been changed");
        return o;
    }

    /**
     * POST /users/picture (data = base64 JPEG): the picture is stored and served at
     * /pictures/{userId}.jpg; it becomes the picture of the week (the latest upload).
     * {"data":{"picture", "thumbnail"}}. Not base64 or no JPEG 422.
     */
    private JsonObject uploadPicture(Request r) throws ApiError {
        Account a = accounts.user(r.authorization);
        byte[] bytes;
        try {
            bytes = java.util.Base64.getMimeDecoder().decode(r.field("data"));
        } catch (IllegalArgumentException e) {
            throw new ApiError(422, "The picture is not base64");
        }
        if (bytes.length < 3 || (bytes[0] & 0xff) != 0xff || (bytes[1] & 0xff) != 0xd8) {
            throw new ApiError(422, "The picture is not a JPEG");
        }
        a.picture = bytes;
        a.pictureTime = now();
        JsonObject d = new JsonObject();
        d.addProperty("picture", a.pictureUrl(url()));
        d.addProperty("thumbnail", a.pictureUrl(url()));
        return data(d);
    }

    /** DELETE /users/picture: the picture is removed; {"data":"..."}; none stored 404. */
    private JsonObject deletePicture(Request r) throws ApiError {
        Account a = accounts.user(r.authorization);
        if (a.picture == null) throw new ApiError(404, "No picture");
        a.picture = null;
        JsonObject o = new JsonObject();
        o.addProperty("data", "The picture has been removed");
        return o;
    }

    /**
     * GET /public/total/user?companyId=ICAO: {"data":{"total": accounts, "totalColleagues":
     * verified members of that airline}}.
     */
    private JsonObject totalUsers(Request r) throws ApiError {
        String icao = r.query.getOrDefault("companyId", "").trim();
        int total = 0;
        int colleagues = 0;
        for (Account a : accounts.all()) {
            total++;
            if (!icao.isEmpty() && a.status == 2 && a.airline.get("companyCode").getAsString().equalsIgnoreCase(icao)) {
                colleagues++;
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("total", total);
        d.addProperty("totalColleagues", colleagues);
        return data(d);
    }

    /**
     * GET /public/picture-of-week: the profile picture uploaded last, with its owner, as
     * PictureWeekModel reads it: {"data":{date, name, firstName, companyName, url, function,
     * instagram, note}}; 404 while no picture has been uploaded.
     */
    private JsonObject pictureOfWeek() throws ApiError {
        Account latest = null;
        for (Account a : accounts.all()) {
            if (a.picture != null && (latest == null || a.pictureTime >= latest.pictureTime)) latest = a;
        }
        if (latest == null) throw new ApiError(404, "No picture of the week yet");
        JsonObject d = new JsonObject();
        d.addProperty("date", java.time.LocalDate.ofEpochDay(latest.pictureTime / 86400L).toString());
        String first = latest.profile.get("firstName").getAsString();
        d.addProperty("name", (first + " " + latest.profile.get("lastName").getAsString()).trim());
        d.addProperty("firstName", first);
        d.addProperty("companyName", latest.airline.get("companyName").getAsString());
        d.addProperty("url", latest.pictureUrl(url()));
        d.addProperty("function", latest.airline.get("function").getAsInt());
        d.addProperty("instagram", latest.contact.get("instagram").getAsString());
        d.addProperty("note", latest.profile.get("about").getAsString());
        return data(d);
    }

    /**
     * PATCH /airlines/setting/notification/roster/enable (notifyToken, rosterChangeInterval) and
     * .../disable: {"data":{"rosterChange":1|0, "rosterChangeInterval", "notifyToken"}}.
     */
    private JsonObject rosterChange(Request r, boolean enable) throws ApiError {
        Account a = accounts.user(r.authorization);
        if (enable) {
            a.rosterChangeInterval = r.intField("rosterChangeInterval");
            a.notifyToken = r.form.getOrDefault("notifyToken", "");
        }
        a.rosterChange = enable;
        JsonObject d = new JsonObject();
        d.addProperty("rosterChange", enable ? 1 : 0);
        d.addProperty("rosterChangeInterval", a.rosterChangeInterval);
        d.addProperty("notifyToken", a.notifyToken);
        return data(d);
    }

    // ------------------------------------------------------------------ rosters

    /**
     * POST /airlines/jsp-convert (rosters, homebase, interfaceId, signIn, signOut, isPlanned, start,
     * end): parses the roster (format in RosterParser) and answers {"data":{"events":[event...]}}.
     * With ?nodb=1 (demo) nothing is stored; else the user's events of the roster's days are
     * replaced and the user becomes a verified member of the interface's airline (status 2).
     * Unparseable roster 904, unknown interface 404. signIn, signOut, isPlanned, start and end are
     * accepted but not used by this stand-in.
     */
    private JsonObject convert(Request r) throws ApiError {
        boolean demo = "1".equals(r.query.get("nodb"));
        Account a = demo ? null : accounts.user(r.authorization);
        Airlines.Interface i = airlines.get(r.intField("interfaceId"));
        if (i == null) throw new ApiError(404, "Unknown interface");
        List<RosterParser.Duty> duties;
        try {
            duties = RosterParser.parse(r.form.get("rosters"), r.form.get("homebase"));
        } catch (RosterParser.UnparseableException e) {
            throw new ApiError(904, e.getMessage());
        }
        JsonArray events = new JsonArray();
        if (demo) {
            int n = 1;
            for (RosterParser.Duty d : duties) {
                Account.Event e = new Account.Event();
                e.id = "demo-" + n++;
                e.duty = d;
                e.startZone = RosterParser.zoneOf(d.from);
                e.endZone = RosterParser.zoneOf(d.to);
                events.add(Account.eventJson(e));
            }
        } else {
            long now = now();
            List<Account.Event> stored = a.storeRoster(duties, now, () -> String.valueOf(nextEventId++));
            airlines.learnCodes(i, duties, now);
            a.status = 2;
            a.modified = now;
            a.airline.addProperty("companyCode", i.icao);
            a.airline.addProperty("companyName", i.name);
            for (Account.Event e : stored) events.add(eventJson(a, e));
        }
        JsonObject d = new JsonObject();
        d.add("events", events);
        return data(d);
    }

    /**
     * GET /events?from=&lt;epoch seconds&gt;: {"data":[event...], "time"} with the user's events
     * changed after "from" in start order, deleted ones with "_del":1; from 0 = all that are
     * not deleted. The app sends the "time" back as the next "from"; a later change is stamped
     * after that "time" (Account.storeRoster).
     * <p>
     * GET /events?between=&lt;start&gt;,&lt;end&gt; (epoch seconds): the user's events that start in
     * [start, end), deleted ones with "_del":1, in start order.
     */
    private JsonObject events(Request r) throws ApiError {
        Account a = accounts.user(r.authorization);
        JsonArray list = new JsonArray();
        String between = r.query.get("between");
        if (between != null) {
            String[] range = between.split(",", -1);
            if (range.length != 2) throw new ApiError(422, "between must be start,end");
            long start = number(range[0], "between");
            long end = number(range[1], "between");
            if (end < start) throw new ApiError(422, "between ends before it starts");
            for (Account.Event e : a.eventsBetween(start, end)) list.add(eventJson(a, e));
            return data(list);
        }
        long from = number(r.query.getOrDefault("from", "0"), "from");
        for (Account.Event e : a.eventsSince(from)) list.add(eventJson(a, e));
        JsonObject answer = data(list);
        answer.addProperty("time", a.eventsTime = now());
        return answer;
    }

    /**
     * One of the account's events as the app reads it; when the account's airline builds crews,
     * with the crew of the duty (m.crew, as GET /events/crews/{id} lists it).
     */
    private JsonObject eventJson(Account a, Account.Event e) {
        JsonObject o = Account.eventJson(e);
        Airlines.Interface i = airlines.byIcao(a.airline.get("companyCode").getAsString());
        if (i != null && i.buildCrews && !e.deleted) o.getAsJsonObject("m").add("crew", social.crew(a, e));
        return o;
    }

    /** GET /rosters/codes?interfaceId=&from=: {"data":[{id, code, translation, dutyType, status}], "time"}. */
    private JsonObject codes(Request r) throws ApiError {
        accounts.user(r.authorization);
        Airlines.Interface i = airlines.get((int) number(r.query.get("interfaceId"), "interfaceId"));
        if (i == null) throw new ApiError(404, "Unknown interface");
        return airlines.codes(i, number(r.query.getOrDefault("from", "0"), "from"));
    }

    /**
     * POST /rosters/codes (interfaceId, code, translation, dutyType): a code the interface does not
     * know yet is added, one held with itself as its meaning takes the meaning; {"data":{id, code,
     * translation, dutyType, status}}. Code with a meaning 409, unknown interface 404.
     */
    private JsonObject addCode(Request r) throws ApiError {
        accounts.user(r.authorization);
        Airlines.Interface i = airlines.get(r.intField("interfaceId"));
        if (i == null) throw new ApiError(404, "Unknown interface");
        Airlines.Code c = airlines.submitCode(i, r.field("code"), r.field("translation"), r.intField("dutyType"), now());
        if (c == null) throw new ApiError(409, "The code is known already");
        return data(Airlines.codeJson(c));
    }

    /** PUT /rosters/codes/{id} (translation, dutyType): {"data":{code...}}; unknown id 404. */
    private JsonObject updateCode(Request r, int id) throws ApiError {
        accounts.user(r.authorization);
        Airlines.Code c = airlines.updateCode(id, r.field("translation"), r.intField("dutyType"), now());
        if (c == null) throw new ApiError(404, "Unknown code " + id);
        return data(Airlines.codeJson(c));
    }

    /**
     * POST /airlines/ranks (code, translation, type): a crew rank code of the user's airline;
     * {"data":{id, code, translation, type, companyCode}}. No airline in the profile 422, known
     * code 409.
     */
    private JsonObject addRank(Request r) throws ApiError {
        Account a = accounts.user(r.authorization);
        String icao = a.airline.get("companyCode").getAsString();
        if (icao.isEmpty()) throw new ApiError(422, "The profile has no airline");
        JsonObject rank = airlines.submitRank(icao, r.field("code"), r.field("translation"), r.intField("type"));
        if (rank == null) throw new ApiError(409, "The rank code is known already");
        return data(rank);
    }

    /** The translation the stand-in holds for a roster code of an interface, or null. */
    public String codeTranslation(int interfaceId, String code) {
        synchronized (lock) {
            Airlines.Code c = airlines.findCode(interfaceId, code);
            return c == null ? null : c.translation;
        }
    }

    /**
     * POST /modules/purchase-in-app-v2 (module, days, orderId, packageName, productId,
     * purchaseToken, platform): a store purchase reported to the licence server. This stand-in is
     * the licence server and grants no licence: every purchase is refused (403).
     */
    private JsonObject refuseLicence(Request r) throws ApiError {
        accounts.user(r.authorization);
        throw new ApiError(403, "No licence is granted for the purchase " + r.field("orderId") + " of " + r.field("productId"));
    }

    /** The translation of a crew rank code submitted for an airline (ICAO), or null. */
    public String rankTranslation(String icao, String code) {
        synchronized (lock) {
            JsonObject rank = airlines.findRank(icao, code);
            return rank == null ? null : rank.get("translation").getAsString();
        }
    }

    /**
     * Stores a roster for the user as a converted download would (format in RosterParser), so
     * the cloud holds events the app can restore.
     */
    public void addRoster(String email, String roster) {
        synchronized (lock) {
            try {
                require(email).storeRoster(RosterParser.parse(roster, ""), now(), () -> String.valueOf(nextEventId++));
            } catch (RosterParser.UnparseableException e) {
                throw new IllegalArgumentException(e.getMessage());
            }
        }
    }

    static long number(String value, String name) throws ApiError {
        try {
            return Long.parseLong(value == null ? "" : value.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(422, name + " is not a number");
        }
    }
}
