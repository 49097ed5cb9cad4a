package standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's cloud API, used by the tests and the local start command: the accounts,
 * the tokens it issues (JWT and refresh token), the mailed PINs and the country, rank and function
 * lists. A JWT is a signed header.payload.signature triple; the app only stores and sends it, the
 * stand-in looks it up. A token is valid, expired (answers 902) or invalid (answers 901).
 */
final class Accounts {

    static final int VALID = 0;
    static final int EXPIRED = 1;
    static final int INVALID = 2;

    /** A JWT the stand-in issued, with the refresh token of its login. */
    static final class Token {
        final Account account;
        final String refresh;
        int state = VALID;

        Token(Account account, String refresh) {
            this.account = account;
            this.refresh = refresh;
        }
    }

    /** id and name of a few real countries (ISO 3166 numeric ids) and their citizenships. */
    static final Map<Integer, String[]> COUNTRIES = new LinkedHashMap<>();

    static {
        COUNTRIES.put(36, new String[]{"Australia", "Australian"});
        COUNTRIES.put(250, new String[]{"France", "French"});
        COUNTRIES.put(276, new String[]{"Germany", "German"});
        COUNTRIES.put(528, new String[]{"Netherlands", "Dutch"});
        COUNTRIES.put(724, new String[]{"Spain", "Spanish"});
        COUNTRIES.put(826, new String[]{"United Kingdom", "British"});
        COUNTRIES.put(840, new String[]{"United States", "American"});
        COUNTRIES.put(704, new String[]{"Viet Nam", "Vietnamese"});
    }

    /**
     * GET /enum/ranks: rank ids as the app maps them to functions (ItemSettingListUserRank);
     * GET /enum/functions: the functions.
     */
    static final Map<Integer, String> RANKS = new LinkedHashMap<>();
    static final Map<Integer, String> FUNCTIONS = new LinkedHashMap<>();

    static {
        RANKS.put(40, "Captain");
        RANKS.put(100, "First Officer");
        RANKS.put(200, "Second Officer");
        RANKS.put(310, "Flight Engineer");
        RANKS.put(320, "Purser");
        RANKS.put(330, "Senior Cabin Crew");
        RANKS.put(350, "Flight Attendant");
        RANKS.put(900, "Ground Staff");
        FUNCTIONS.put(1, "Flight deck");
        FUNCTIONS.put(2, "Cabin crew");
        FUNCTIONS.put(3, "Senior cabin crew");
        FUNCTIONS.put(4, "Flight engineer");
        FUNCTIONS.put(8, "Ground staff");
    }

    private final Object lock;
    private final Map<String, Account> byEmail = new LinkedHashMap<>();
    private final Map<String, Token> byJwt = new HashMap<>();
    private final Map<String, String> jwtByRefresh = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final byte[] key = new byte[32];
    private int nextUserId = 1001;
    private int nextTokenId = 1;
    /** Prints each mailed PIN when set (the local start command). */
    boolean printPins;

    Accounts(Object lock) {
        this.lock = lock;
        random.nextBytes(key);
    }

    Account add(String email, String password, String firstName, String lastName) {
        Account a = new Account(lock, String.valueOf(nextUserId++), email.trim(), password, firstName, lastName);
        byEmail.put(a.email.toLowerCase(Locale.ROOT), a);
        return a;
    }

    Account byId(String userId) {
        for (Account a : byEmail.values()) {
            if (a.userId.equals(userId)) return a;
        }
        return null;
    }

    /** The accounts in the order they were made, which is user id order. */
    java.util.Collection<Account> all() {
        return byEmail.values();
    }

    Account find(String email) {
        return email == null ? null : byEmail.get(email.trim().toLowerCase(Locale.ROOT));
    }

    /** Starts a login session: returns {jwt, refresh token}. */
    String[] issue(Account a) {
        String refresh = randomText(32);
        String jwt = newJwt(a);
        byJwt.put(jwt, new Token(a, refresh));
        jwtByRefresh.put(refresh, jwt);
        return new String[]{jwt, refresh};
    }

    /** The account of a "Bearer &lt;jwt&gt;" header: no or unknown or invalid token 901, expired 902. */
    Account user(String authorization) throws CloudServer.ApiError {
        String jwt = authorization != null && authorization.startsWith("Bearer ")
                ? authorization.substring(7).trim() : null;
        Token t = jwt == null ? null : byJwt.get(jwt);
        if (t == null || t.state == INVALID) throw new CloudServer.ApiError(901, "Token invalid");
        if (t.state == EXPIRED) throw new CloudServer.ApiError(902, "Token expired");
        return t.account;
    }

    /** POST /public/get-new-token: a new JWT for the session; the session's old JWT becomes invalid. */
    String refresh(String refreshToken) throws CloudServer.ApiError {
        String old = refreshToken == null ? null : jwtByRefresh.get(refreshToken);
        Token t = old == null ? null : byJwt.get(old);
        if (t == null || t.state == INVALID) throw new CloudServer.ApiError(901, "Token invalid");
        t.state = INVALID;
        String jwt = newJwt(t.account);
        byJwt.put(jwt, new Token(t.account, refreshToken));
        jwtByRefresh.put(refreshToken, jwt);
        return jwt;
    }

    /** Sets the tokens of the account that are not invalid yet to EXPIRED or INVALID. */
    void setTokenState(Account a, int state) {
        for (Token t : byJwt.values()) {
            if (t.account == a && t.state != INVALID) t.state = state;
        }
    }

    /** Makes and "mails" a new 6-digit PIN for a device of the account. */
    String newPin(Account a, String deviceId) {
        String pin = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        a.pendingPins.put(deviceId, pin);
        a.lastPin = pin;
        if (printPins) System.out.println("PIN for " + a.email + " (device " + deviceId + "): " + pin);
        return pin;
    }

    /** GET public/countries or public/citizenships: {"data":[{id, name}]}. */
    static JsonObject countryList(boolean citizenships) {
        Map<Integer, String> names = new LinkedHashMap<>();
        for (Map.Entry<Integer, String[]> e : COUNTRIES.entrySet()) names.put(e.getKey(), e.getValue()[citizenships ? 1 : 0]);
        return enumList(names);
    }

    /** GET /enum/ranks or /enum/functions: {"data":[{id, name}]}. */
    static JsonObject enumList(Map<Integer, String> values) {
        JsonArray data = new JsonArray();
        for (Map.Entry<Integer, String> e : values.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("id", e.getKey());
            o.addProperty("name", e.getValue());
            data.add(o);
        }
        return CloudServer.data(data);
    }

    private String newJwt(Account a) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        JsonObject payload = new JsonObject();
        payload.addProperty("sub", a.userId);
        payload.addProperty("email", a.email);
        payload.addProperty("iat", System.currentTimeMillis() / 1000L);
        payload.addProperty("jti", nextTokenId++);
        String head = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + b64.encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return head + "." + b64.encodeToString(mac.doFinal(head.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    String randomText(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }
}
