package standin.cloud;

import java.nio.charset.StandardCharsets;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's cloud API, used by the tests and the local start command: the roster
 * parser behind POST /airlines/jsp-convert. The real service reads many crew-portal formats; this
 * stand-in reads one plain format, documented here.
 *
 * <pre>
 * One duty a line, fields separated by ';' (a line without ';' may use a tab or ',' instead):
 *
 *     YYYY-MM-DD;CODE;FROM;TO;HH:MM;HH:MM[;NOTES]
 *
 *   YYYY-MM-DD  the day the duty starts, in UTC
 *   CODE        flight number (up to 3 letters or digits, then 1-5 digits, e.g. XS1234) -> flight (1)
 *               "DH " + flight number (e.g. "DH XS12")                                  -> deadhead (8)
 *               SIM -> simulator (2); SBY, RES, TRG, OFC -> other (3); LVE, VAC -> all-day event (4);
 *               OFF, DO -> day off (5); HTL -> hotel (6); FDP -> duty period (7);
 *               any other word -> other (3), or all-day event (4) when the line has no times
 *   FROM, TO    IATA airport codes; may be empty for ground duties (then the "homebase" field
 *               is used when it is an IATA code; an empty TO is the same as FROM)
 *   HH:MM       start and end in UTC; an end at or before the start is on the next day;
 *               both empty = the whole day (00:00 to 24:00 UTC)
 *   NOTES       optional free text (becomes the event's notes)
 * </pre>
 * Blank lines, lines starting with '#' and lines that do not start with a date are skipped, so
 * page text around a roster does no harm. A line that starts with a date but has fewer than six
 * fields, a bad date, a bad time or a bad airport code makes the whole roster unparseable, as does
 * a text with no duty line at all.
 * <p>
 * The text may come plain, as HTML (tags are dropped; br and the start and end of p, tr, div,
 * li, table and h1-h6 end a line; a table cell border becomes ';'), as base64, or as a data URI
 * ("data:text/plain;base64,..."). Data URIs of other types (PDF, images, spreadsheets) cannot be
 * parsed.
 * <p>
 * An iCalendar text (BEGIN:VCALENDAR, as a calendar link serves it) is read too: each VEVENT is
 * one duty line. DTSTART gives the day and, with DTEND, the times in UTC (a time ending in "Z" is
 * UTC, one with TZID is in that zone, a floating one is taken as UTC); a DATE value is a whole
 * day, one line for each day until DTEND. SUMMARY is the code, less a route "AAA-BBB"; that route
 * in SUMMARY or else in LOCATION gives FROM and TO, and a LOCATION that is one airport code is
 * both.
 */
final class RosterParser {

    /** Thrown for a roster the stand-in cannot read; the server answers 904. */
    static final class UnparseableException extends Exception {
        UnparseableException(String message) {
            super(message);
        }
    }

    /** One duty read from a roster line. Times are epoch seconds (UTC). */
    static final class Duty {
        String date;
        String code;
        String from;
        String to;
        int dutyType;
        long start;
        long end;
        String title;
        String notes;

        /** Same day, code and departure place: the same duty, possibly with new times. */
        String key() {
            return date + "|" + code + "|" + from;
        }
    }

    /** Ground-duty codes with their duty type and description; also the seed of every code list. */
    static final Map<String, Object[]> CODES = new LinkedHashMap<>();

    static {
        CODES.put("SIM", new Object[]{2, "Simulator"});
        CODES.put("SBY", new Object[]{3, "Standby"});
        CODES.put("RES", new Object[]{3, "Reserve"});
        CODES.put("TRG", new Object[]{3, "Ground training"});
        CODES.put("OFC", new Object[]{3, "Office duty"});
        CODES.put("LVE", new Object[]{4, "Leave"});
        CODES.put("VAC", new Object[]{4, "Vacation"});
        CODES.put("OFF", new Object[]{5, "Day off"});
        CODES.put("DO", new Object[]{5, "Day off"});
        CODES.put("HTL", new Object[]{6, "Hotel"});
        CODES.put("FDP", new Object[]{7, "Flight duty period"});
        CODES.put("DH", new Object[]{8, "Deadhead"});
    }

    private static final Pattern DATE_START = Pattern.compile("^\\d{4}-\\d{2}-\\d{2}\\b.*");
    private static final Pattern FLIGHT = Pattern.compile("[A-Z0-9]{0,3}\\d{1,5}[A-Z]?");
    private static final Pattern PLACE = Pattern.compile("[A-Z]{3}");
    private static final Pattern ROUTE = Pattern.compile("\\b([A-Z]{3})\\s*-\\s*([A-Z]{3})\\b");
    private static final Pattern TZID = Pattern.compile("(?i)TZID=\"?([^;:\"]+)");

    /** Time zones of the airports the stand-in knows; any other place is shown in UTC. */
    private static final Map<String, String> ZONES = new LinkedHashMap<>();

    static {
        String[][] zones = {
                {"AMS", "Europe/Amsterdam"}, {"LHR", "Europe/London"}, {"LGW", "Europe/London"},
                {"CDG", "Europe/Paris"}, {"FRA", "Europe/Berlin"}, {"MUC", "Europe/Berlin"},
                {"MAD", "Europe/Madrid"}, {"BCN", "Europe/Madrid"}, {"FCO", "Europe/Rome"},
                {"JFK", "America/New_York"}, {"LAX", "America/Los_Angeles"}, {"DXB", "Asia/Dubai"},
                {"SIN", "Asia/Singapore"}, {"BKK", "Asia/Bangkok"}, {"HAN", "Asia/Ho_Chi_Minh"},
                {"SGN", "Asia/Ho_Chi_Minh"}, {"SYD", "Australia/Sydney"}};
        for (String[] z : zones) ZONES.put(z[0], z[1]);
    }

    private RosterParser() {
    }

    /** Time zone id for an airport code: a known zone, else "UTC". */
    static String zoneOf(String place) {
        String zone = place == null ? null : ZONES.get(place);
        return zone == null ? "UTC" : zone;
    }

    /** Duty type for a code: a ground code, a deadhead, a flight, or other / all-day event. */
    static int dutyTypeOf(String code, boolean timed) {
        Object[] known = CODES.get(code);
        if (known != null) return (Integer) known[0];
        if (code.startsWith("DH ")) return 8;
        if (FLIGHT.matcher(code).matches()) return 1;
        return timed ? 3 : 4;
    }

    /**
     * Reads the duties of a roster sent in the "rosters" field.
     *
     * @param rosters  the field as sent: plain text, HTML, base64 or a data URI
     * @param homeBase the "homebase" field; the place of ground duties without FROM
     */
    static List<Duty> parse(String rosters, String homeBase) throws UnparseableException {
        if (rosters == null || rosters.trim().isEmpty()) {
            throw new UnparseableException("The roster is empty");
        }
        String text = decode(rosters.trim());
        List<Duty> duties = readLines(text, homeBase);
        if (duties.isEmpty() && !text.contains("\n")) {
            // "rosters" is named btoaRoster in the app: try it as bare base64 too.
            String decoded = tryBase64(text);
            if (decoded != null) duties = readLines(decoded, homeBase);
        }
        if (duties.isEmpty()) {
            throw new UnparseableException("No duty line found in the roster");
        }
        return duties;
    }

    private static String decode(String value) throws UnparseableException {
        if (value.startsWith("data:")) {
            int comma = value.indexOf(',');
            if (comma < 0) throw new UnparseableException("Broken data URI");
            String head = value.substring(5, comma).toLowerCase(Locale.ROOT);
            String mime = head.split(";")[0];
            if (!mime.startsWith("text/")) {
                throw new UnparseableException("Cannot read files of type " + mime);
            }
            String body = value.substring(comma + 1);
            if (head.contains(";base64")) {
                String decoded = tryBase64(body);
                if (decoded == null) throw new UnparseableException("Broken base64 data");
                body = decoded;
            }
            value = body;
        }
        return value.contains("<") && value.contains(">") ? stripHtml(value) : value;
    }

    private static String tryBase64(String value) {
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(value);
            String text = new String(bytes, StandardCharsets.UTF_8);
            return text.contains("\uFFFD") ? null : text;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static String stripHtml(String html) {
        return html
                .replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", "")
                .replaceAll("(?i)</t[dh]>\\s*<t[dh][^>]*>", ";")
                .replaceAll("(?i)<br\\s*/?>|</?(p|tr|div|li|table|h[1-6])\\b[^>]*>", "\n")
                .replaceAll("<[^>]*>", "")
                .replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }

    private static List<Duty> readLines(String text, String homeBase) throws UnparseableException {
        if (text.contains("BEGIN:VCALENDAR")) text = calendarLines(text);
        List<Duty> duties = new ArrayList<>();
        String base = homeBase == null ? "" : homeBase.trim().toUpperCase(Locale.ROOT);
        if (!PLACE.matcher(base).matches()) base = "";
        int lineNo = 0;
        for (String raw : text.split("\\r?\\n|\\r")) {
            lineNo++;
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#") || !DATE_START.matcher(line).matches()) continue;
            duties.add(readDuty(line, lineNo, base));
        }
        return duties;
    }

    private static Duty readDuty(String line, int lineNo, String base) throws UnparseableException {
        String separator = line.contains(";") ? ";" : line.contains("\t") ? "\t" : ",";
        String[] f = line.split(Pattern.quote(separator), 7);
        if (f.length < 6) {
            throw new UnparseableException("Line " + lineNo + ": expected 6 fields, found " + f.length);
        }
        for (int i = 0; i < f.length; i++) f[i] = f[i].trim();
        Duty d = new Duty();
        try {
            LocalDate day = LocalDate.parse(f[0]);
            d.date = day.toString();
            d.code = f[1].toUpperCase(Locale.ROOT).replaceAll("\\s+", " ");
            if (d.code.isEmpty()) throw new UnparseableException("Line " + lineNo + ": no duty code");
            d.from = place(f[2], base, lineNo);
            d.to = f[3].isEmpty() ? d.from : place(f[3], base, lineNo);
            boolean timed = !(f[4].isEmpty() && f[5].isEmpty());
            long midnight = day.atStartOfDay().toEpochSecond(ZoneOffset.UTC);
            if (timed) {
                d.start = midnight + LocalTime.parse(f[4]).toSecondOfDay();
                d.end = midnight + LocalTime.parse(f[5]).toSecondOfDay();
                if (d.end <= d.start) d.end += 24 * 3600;
            } else {
                d.start = midnight;
                d.end = midnight + 24 * 3600;
            }
            d.dutyType = dutyTypeOf(d.code, timed);
        } catch (DateTimeParseException e) {
            throw new UnparseableException("Line " + lineNo + ": " + e.getParsedString() + " is not a valid date or time");
        }
        Object[] known = CODES.get(d.code);
        if (d.dutyType == 1 || d.dutyType == 8) {
            d.title = d.from + " - " + d.to;
        } else {
            d.title = known != null ? (String) known[1] : d.code;
        }
        d.notes = f.length > 6 ? f[6] : "";
        return d;
    }

    /** The VEVENTs of an iCalendar text as duty lines, one a line. */
    private static String calendarLines(String ics) throws UnparseableException {
        StringBuilder lines = new StringBuilder();
        Map<String, String[]> event = null;
        // a line that starts with a space or tab continues the one before
        for (String line : ics.replaceAll("\\r?\\n[ \\t]", "").split("\\r?\\n|\\r")) {
            int colon = line.indexOf(':');
            if (line.trim().equalsIgnoreCase("BEGIN:VEVENT")) {
                event = new HashMap<>();
            } else if (line.trim().equalsIgnoreCase("END:VEVENT") && event != null) {
                calendarLine(event, lines);
                event = null;
            } else if (event != null && colon > 0) {
                String[] nameAndParams = line.substring(0, colon).split(";", 2);
                event.put(nameAndParams[0].toUpperCase(Locale.ROOT),
                        new String[]{nameAndParams.length > 1 ? nameAndParams[1] : "", line.substring(colon + 1).trim()});
            }
        }
        return lines.toString();
    }

    private static void calendarLine(Map<String, String[]> event, StringBuilder lines) throws UnparseableException {
        String[] start = event.get("DTSTART");
        if (start == null) throw new UnparseableException("An event without DTSTART");
        String[] end = event.getOrDefault("DTEND", start);
        String summary = text(event.get("SUMMARY"));
        String location = text(event.get("LOCATION"));
        Matcher route = ROUTE.matcher(summary);
        boolean routeInSummary = route.find();
        if (!routeInSummary) route = ROUTE.matcher(location);
        String from = "";
        String to = "";
        if (routeInSummary || route.find()) {
            from = route.group(1);
            to = route.group(2);
        } else if (PLACE.matcher(location).matches()) {
            from = location;
            to = location;
        }
        String code = (routeInSummary ? summary.replace(route.group(), " ") : summary).trim().replaceAll("\\s+", " ");
        try {
            if (start[1].length() == 8) {
                LocalDate day = LocalDate.parse(start[1], DateTimeFormatter.BASIC_ISO_DATE);
                // DTEND of a whole-day event is the day after its last
                LocalDate last = end[1].length() == 8 ? LocalDate.parse(end[1], DateTimeFormatter.BASIC_ISO_DATE).minusDays(1) : day;
                for (LocalDate first = day; day.equals(first) || !day.isAfter(last); day = day.plusDays(1)) {
                    lines.append(day).append(';').append(code).append(';').append(from).append(';').append(to).append(";;\n");
                }
            } else {
                LocalDateTime s = utc(start);
                LocalDateTime e = utc(end);
                lines.append(s.toLocalDate()).append(';').append(code).append(';').append(from).append(';').append(to)
                        .append(';').append(s.toLocalTime().withSecond(0)).append(';').append(e.toLocalTime().withSecond(0)).append('\n');
            }
        } catch (DateTimeException e) {
            throw new UnparseableException("Event " + code + ": " + e.getMessage());
        }
    }

    /** A DATE-TIME property ([params, value]) in UTC: "Z" is UTC, TZID its zone, else UTC. */
    private static LocalDateTime utc(String[] property) {
        Matcher zone = TZID.matcher(property[0]);
        ZoneId id = property[1].endsWith("Z") || !zone.find() ? ZoneOffset.UTC : ZoneId.of(zone.group(1));
        LocalDateTime local = LocalDateTime.parse(property[1].replace("Z", ""), DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss"));
        return local.atZone(id).withZoneSameInstant(ZoneOffset.UTC).toLocalDateTime();
    }

    /** A text property's value, unescaped, upper case, without the ';' that separates fields. */
    private static String text(String[] property) {
        if (property == null) return "";
        return property[1].replace("\\n", " ").replace("\\", "").replace(';', ' ').trim().toUpperCase(Locale.ROOT);
    }

    private static String place(String value, String base, int lineNo) throws UnparseableException {
        String p = value.isEmpty() ? base : value.toUpperCase(Locale.ROOT);
        if (!p.isEmpty() && !PLACE.matcher(p).matches()) {
            throw new UnparseableException("Line " + lineNo + ": " + value + " is not an airport code");
        }
        return p;
    }
}
