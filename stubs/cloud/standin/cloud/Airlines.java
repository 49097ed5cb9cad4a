/*
 * Builds six fixed interfaces in the constructor, one of them archived, and seeds each with every
 * entry of RosterParser.CODES. list, detail and script turn them into JSON, mostly from constant
 * field values. list hides archived interfaces whenever rl is non-null, whatever its value. All
 * interfaces draw code ids from one shared counter, so updateCode can find a code by id alone.
 * codes(from) filters on the modified time that addCode and updateCode set. Rank codes are stored
 * per upper-cased ICAO, and a code the airline already has, ignoring case, is refused. Nothing
 * persists beyond the object.
 */
package standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the app's cloud API, used by the tests and the local start command: the airline
 * interfaces (GET /airlines/interfaces, /airlines/interfaces/{id}, /airlines/interfaces/{id}/script)
 * and the roster codes of each interface (GET, POST and PUT /rosters/codes), and the crew rank
 * codes users submit for their airline (POST /airlines/ranks). The interfaces are made-up
 * airlines; their portal addresses sit under http://portal.invalid/, which never resolves.
 * The JSON follows what CompanyDataAccess.getCompanies and convertAirlineDetail read.
 */
final class Airlines {

    /** One airline interface. */
    static final class Interface {
        final int id;
        final String name;
        final String icao;
        final String iata;
        final int controller;
        final String controllerName;
        final String online;
        final int useLoginParameters;
        final int detectRosterChange;
        final int useCookies;
        final String javascript;
        final String[][] inputs;
        final String[] files;
        final String[] timezones;
        int interfaceVersion = 1;
        boolean archived;
        /** The cloud builds the crew of a duty from its members' rosters (options.buildCrews "1"). */
        boolean buildCrews;

        Interface(int id, String name, String icao, String iata, int controller, String controllerName,
                  String online, int useLoginParameters, int detectRosterChange, int useCookies,
                  String javascript, String[][] inputs, String[] files, String[] timezones) {
            this.id = id;
            this.name = name;
            this.icao = icao;
            this.iata = iata;
            this.controller = controller;
            this.controllerName = controllerName;
            this.online = online;
            this.useLoginParameters = useLoginParameters;
            this.detectRosterChange = detectRosterChange;
            this.useCookies = useCookies;
            this.javascript = javascript;
            this.inputs = inputs;
            this.files = files;
            this.timezones = timezones;
        }

        String loginUrl() {
            return "http://portal.invalid/" + icao.toLowerCase(Locale.ROOT) + "/login";
        }
    }

    /** One roster code of an interface, as RosterCode reads it. */
    static final class Code {
        int id;
        String code;
        String translation;
        int dutyType;
        int status;
        long modified;
    }

    private final Map<Integer, Interface> interfaces = new LinkedHashMap<>();
    private final Map<Integer, List<Code>> codes = new LinkedHashMap<>();
    /** Crew rank codes submitted by users, per airline ICAO code. */
    private final Map<String, List<JsonObject>> ranks = new LinkedHashMap<>();
    private int nextRankId = 1;
    private int nextCodeId = 1;

    Airlines(long now) {
        String[][] login = {{"username", "Crew ID", "text", ""}, {"password", "Password", "password", ""}};
        Interface standIn = new Interface(101, "Stand-in Air", "XSA", "X1", 2, "AIMS eCrew", "1", 1, 1, 0,
                "standin_aims.js", login, new String[]{"html", "pdf"}, new String[]{"Europe/Amsterdam"});
        standIn.buildCrews = true;
        add(standIn, now);
        add(new Interface(102, "Placeholder Airways", "XPA", "X2", 44, "Crew portal (web import)", "1", 0, 0, 1,
                "placeholder_web.js", login, new String[]{"html"}, new String[]{"Europe/London"}), now);
        // File-import interface: no portal login, the roster comes as a file.
        add(new Interface(103, "Roster File Air", "XRF", "X3", 150, "Roster file import", "0", 0, 0, 0,
                "", new String[][]{{"username", "Employee ID", "text", ""}, {"password", "NONE", "password", ""}},
                new String[]{"txt", "csv", "html", "pdf", "ics", "xls", "json", "img"}, new String[]{"UTC"}), now);
        add(new Interface(104, "Calendar Link Air", "XCL", "X4", 164, "ICS calendar link", "1", 1, 0, 0,
                "", new String[][]{{"username", "Calendar URL", "text", ""}, {"password", "NONE", "password", ""}},
                new String[]{"ics"}, new String[]{"Europe/Paris"}), now);
        // Crew portal with a single sign-on login page (controller 155): its roster-change check
        // signs in to the portal named in the push.
        add(new Interface(106, "Crew Link Air", "XCK", "X6", 155, "Crew portal (single sign-on)", "1", 1, 1, 0,
                "crewlink.js", login, new String[]{"html"}, new String[]{"Europe/Berlin"}), now);
        Interface retired = new Interface(105, "Retired Air", "XRT", "X5", 2, "AIMS eCrew", "1", 1, 0, 0,
                "retired_aims.js", login, new String[]{"html"}, new String[]{"Europe/Berlin"});
        retired.archived = true;
        add(retired, now);
    }

    private void add(Interface i, long now) {
        interfaces.put(i.id, i);
        List<Code> list = new ArrayList<>();
        codes.put(i.id, list);
        for (Map.Entry<String, Object[]> e : RosterParser.CODES.entrySet()) {
            addCode(list, e.getKey(), (String) e.getValue()[1], (Integer) e.getValue()[0], now);
        }
    }

    Interface get(int id) {
        return interfaces.get(id);
    }

    /** The first interface of an airline, by ICAO code, or null. */
    Interface byIcao(String icao) {
        for (Interface i : interfaces.values()) {
            if (i.icao.equalsIgnoreCase(icao)) return i;
        }
        return null;
    }

    /**
     * GET /airlines/interfaces: {"data":[{id, interfaceName, companyName, controllerName, companyIcao,
     * companyIata, interfaceVersion}]}. With rl=mobile only interfaces released for mobile and not
     * archived are listed (all of the stand-in's are released for mobile).
     */
    JsonObject list(String rl) {
        JsonArray data = new JsonArray();
        for (Interface i : interfaces.values()) {
            if (rl != null && i.archived) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", i.id);
            o.addProperty("interfaceName", i.name + " - " + i.controllerName);
            o.addProperty("companyName", i.name);
            o.addProperty("controllerName", i.controllerName);
            o.addProperty("companyIcao", i.icao);
            o.addProperty("companyIata", i.iata);
            o.addProperty("interfaceVersion", i.interfaceVersion);
            data.add(o);
        }
        JsonObject root = new JsonObject();
        root.add("data", data);
        return root;
    }

    /** GET /airlines/interfaces/{id}: {"data":{...}} in the shape convertAirlineDetail reads. */
    JsonObject detail(Interface i) {
        JsonObject d = new JsonObject();
        d.addProperty("id", String.valueOf(i.id));
        d.addProperty("interfaceVersion", i.interfaceVersion);
        d.addProperty("isArchived", i.archived ? 1 : 0);
        d.addProperty("companyIcao", i.icao);
        d.addProperty("companyIata", i.iata);
        d.addProperty("companyName", i.name);
        d.addProperty("controllerName", i.controllerName);
        d.addProperty("controller", String.valueOf(i.controller));
        d.addProperty("htmlView", "1");
        d.addProperty("loginUrl", i.loginUrl());
        d.addProperty("javascript", i.javascript);
        d.addProperty("userAgent", "");
        d.addProperty("helpUrl", "http://portal.invalid/help/" + i.id);
        d.addProperty("uuid", "standin-interface-" + i.id);
        d.addProperty("image", "");
        d.addProperty("status", "1");
        d.addProperty("message", "");

        JsonObject options = new JsonObject();
        options.addProperty("online", i.online);
        JsonArray inputs = new JsonArray();
        for (String[] in : i.inputs) {
            JsonObject o = new JsonObject();
            o.addProperty("id", in[0]);
            o.addProperty("label", in[1]);
            o.addProperty("type", in[2]);
            o.addProperty("value", in[3]);
            inputs.add(o);
        }
        options.add("inputs", inputs);
        options.addProperty("usDateFormat", false);
        options.addProperty("offline", "0".equals(i.online) ? "1" : "0");
        options.addProperty("efb", "");
        options.addProperty("faa", "0");
        options.addProperty("base", true);
        options.addProperty("ranks", "");
        options.addProperty("duties", "");
        options.addProperty("empId", "");
        options.addProperty("rosterAlias", "");
        options.addProperty("captcha", "0");
        options.addProperty("buildCrews", i.buildCrews ? "1" : "0");
        options.addProperty("detectRosterChange", i.detectRosterChange);
        options.addProperty("useCookies", i.useCookies);
        options.addProperty("useLoginParameters", i.useLoginParameters);
        options.addProperty("isHaltScreen", "0");
        options.addProperty("prefix", i.iata);
        JsonArray zones = new JsonArray();
        for (String z : i.timezones) zones.add(z);
        options.add("timezones", zones);
        options.addProperty("dateSelection", "0");
        d.add("options", options);

        JsonObject released = new JsonObject();
        released.addProperty("developer", "1");
        released.addProperty("mobile", "1");
        released.addProperty("web", "1");
        released.addProperty("desktop", "1");
        d.add("released", released);

        JsonArray files = new JsonArray();
        for (String f : i.files) files.add(f);
        d.add("files", files);

        JsonObject view = new JsonObject();
        view.addProperty("viewPortal", "1");
        view.addProperty("viewExtranet", "0");
        view.addProperty("viewRoster", "1");
        view.addProperty("current", "1");
        view.addProperty("history", "1");
        view.addProperty("signin", "1");
        view.addProperty("signout", "1");
        view.addProperty("download7D", "1");
        view.addProperty("maxback", "3");
        view.addProperty("calendarMonth", "0");
        d.add("viewOptions", view);

        JsonObject root = new JsonObject();
        root.add("data", d);
        return root;
    }

    /**
     * GET /airlines/interfaces/{id}/script: {"data":{id, interfaceVersion, isArchived,
     * javascriptName, script}}. The stand-in has no portal scripts, so "script" is empty.
     */
    JsonObject script(Interface i) {
        JsonObject d = new JsonObject();
        d.addProperty("id", i.id);
        d.addProperty("interfaceVersion", i.interfaceVersion);
        d.addProperty("isArchived", i.archived ? 1 : 0);
        d.addProperty("javascriptName", i.javascript);
        d.addProperty("script", "");
        JsonObject root = new JsonObject();
        root.add("data", d);
        return root;
    }

    /** Adds the codes of a parsed roster the interface does not know yet. */
    void learnCodes(Interface i, List<RosterParser.Duty> duties, long now) {
        List<Code> list = codes.get(i.id);
        for (RosterParser.Duty d : duties) {
            if (d.dutyType == 1 || d.dutyType == 8) continue;
            boolean known = false;
            for (Code c : list) known |= c.code.equals(d.code);
            if (!known) addCode(list, d.code, d.code, d.dutyType, now);
        }
    }

    private void addCode(List<Code> list, String code, String translation, int dutyType, long now) {
        Code c = new Code();
        c.id = nextCodeId++;
        c.code = code;
        c.translation = translation;
        c.dutyType = dutyType;
        c.modified = now;
        list.add(c);
    }

    /**
     * GET /rosters/codes?interfaceId=&from=: {"data":[{id, code, translation, dutyType, status}]}
     * with the codes changed at or after "from" (epoch seconds; 0 = all).
     */
    JsonObject codes(Interface i, long from) {
        JsonArray data = new JsonArray();
        for (Code c : codes.get(i.id)) {
            if (c.modified < from) continue;
            data.add(codeJson(c));
        }
        JsonObject root = new JsonObject();
        root.add("data", data);
        return root;
    }

    /** One code as RosterCode reads it: {id, code, translation, dutyType, status}. */
    static JsonObject codeJson(Code c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("code", c.code);
        o.addProperty("translation", c.translation);
        o.addProperty("dutyType", c.dutyType);
        o.addProperty("status", c.status);
        return o;
    }

    /** A code of an interface, ignoring case, or null. */
    Code findCode(int interfaceId, String code) {
        List<Code> list = codes.get(interfaceId);
        if (list == null) return null;
        for (Code c : list) {
            if (c.code.equalsIgnoreCase(code.trim())) return c;
        }
        return null;
    }

    /**
     * Adds a code a user submitted (upper case), or gives its meaning to a code held with the code
     * itself as its meaning; null when the interface knows its meaning already.
     */
    Code submitCode(Interface i, String code, String translation, int dutyType, long now) {
        Code known = findCode(i.id, code);
        if (known != null) return known.translation.equals(known.code) ? updateCode(known.id, translation, dutyType, now) : null;
        List<Code> list = codes.get(i.id);
        addCode(list, code.trim().toUpperCase(Locale.ROOT), translation.trim(), dutyType, now);
        return list.get(list.size() - 1);
    }

    /** Changes the meaning and duty type of a code; null when no interface has the id. */
    Code updateCode(int id, String translation, int dutyType, long now) {
        for (List<Code> list : codes.values()) {
            for (Code c : list) {
                if (c.id != id) continue;
                c.translation = translation.trim();
                c.dutyType = dutyType;
                c.modified = now;
                return c;
            }
        }
        return null;
    }

    /** A crew rank code submitted for an airline, ignoring case, or null. */
    JsonObject findRank(String icao, String code) {
        for (JsonObject o : ranks.getOrDefault(icao.toUpperCase(Locale.ROOT), new ArrayList<>())) {
            if (o.get("code").getAsString().equalsIgnoreCase(code.trim())) return o;
        }
        return null;
    }

    /**
     * Adds a crew rank code for an airline: {id, code, translation, type, companyCode}; null when
     * the airline has it already.
     */
    JsonObject submitRank(String icao, String code, String translation, int type) {
        if (findRank(icao, code) != null) return null;
        JsonObject o = new JsonObject();
        o.addProperty("id", nextRankId++);
        o.addProperty("code", code.trim().toUpperCase(Locale.ROOT));
        o.addProperty("translation", translation.trim());
        o.addProperty("type", type);
        o.addProperty("companyCode", icao.toUpperCase(Locale.ROOT));
        ranks.computeIfAbsent(icao.toUpperCase(Locale.ROOT), k -> new ArrayList<>()).add(o);
        return o;
    }
}
