package aero.crewlounge.connect.common.constants;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date and time patterns shared by the whole app.
 *
 * Every constant is one shared, mutable SimpleDateFormat instance in the device's default zone.
 * Callers that need another zone either clone the constant first or set the zone on the shared
 * instance, which then applies to every later user. SimpleDateFormat is not thread-safe, so the
 * shared instances are meant for the UI thread. English names are used so that the formatted text
 * can be parsed back with the same constant on any device language.
 */
public class DateFormat {

    /**
     * Day key of the events database and of the per-day groups, for example "20210803". Month
     * keys are its first six characters.
     */
    public static final SimpleDateFormat DB_DATE_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);

    /**
     * 24-hour clock time, for example "19:05". A duration in milliseconds formatted in UTC gives
     * hours and minutes, e.g. 19800000 gives "05:30".
     */
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm", Locale.ENGLISH);

    /**
     * Text of the date fields filled from a date picker, for example "05 Mar 2024". It is parsed
     * back by DateUtils.getCalendarFromToDate.
     */
    public static final SimpleDateFormat DATE_PICKER_FORMAT = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);

    /**
     * Short weekday, for example "Mon".
     */
    public static final SimpleDateFormat DAY_OF_WEEK_FORMAT = new SimpleDateFormat("EEE", Locale.ENGLISH);

    /**
     * Date part of the downloaded roster file names ("start_end_downloadTime_..."), for example
     * "03-08-2021". It holds no "_" because the names are split on it, and it is ten characters
     * long because a name's first ten characters are parsed back with it; the maintenance screen
     * reads the day, month and year of a name at 0-1, 3-4 and 6-9.
     */
    public static final SimpleDateFormat HTML_NAME_DATE_FORMAT = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

    /**
     * ISO calendar date, for example "2021-08-03": forecast dates, the saved historical date and
     * the plan dates.
     */
    public static final SimpleDateFormat DATE_MONTH_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    /**
     * Month key, for example "202108".
     */
    public static final SimpleDateFormat MONTH_FORMAT = new SimpleDateFormat("yyyyMM", Locale.ENGLISH);

    /**
     * Title of the list view: the month shown, for example "August 2021".
     */
    public static final SimpleDateFormat LIST_VIEW_TITLE_FORMAT = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);

    /**
     * Title of the week and month views and of the roster mail subject, for example
     * "August 2021". It parses the month titles built from DateUtils.getMonthString.
     */
    public static final SimpleDateFormat WEEK_VIEW_TITLE_FORMAT = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);

    /**
     * Month and year under the day number of the duty detail screens and the widget, for example
     * "August 2021".
     */
    public static final SimpleDateFormat FULL_MONTH_FORMAT = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);

    /**
     * Day and month only, for example "03 Aug".
     */
    public static final SimpleDateFormat DATE_MONTH = new SimpleDateFormat("dd MMM", Locale.ENGLISH);

    /**
     * Selected month of the roster page, for example "202108".
     */
    public static final SimpleDateFormat VIEW_MONTH_FORMAT = new SimpleDateFormat("yyyyMM", Locale.ENGLISH);

    /**
     * Short month name, for example "Aug".
     */
    public static final SimpleDateFormat MONTH_JS = new SimpleDateFormat("MMM", Locale.ENGLISH);

    /**
     * Year only, for example "2021".
     */
    public static final SimpleDateFormat YEAR_FORMAT = new SimpleDateFormat("yyyy", Locale.ENGLISH);

    /**
     * Day label of the plan rows, for example "Tue 03 Aug".
     */
    public static final SimpleDateFormat DAY_WEEK_FORMAT_LIST = new SimpleDateFormat("EEE dd MMM", Locale.ENGLISH);

    /**
     * Weekday header of the printed month calendar, for example "Tue".
     */
    public static final SimpleDateFormat DATE_OF_WEEK_FORMAT = new SimpleDateFormat("EEE", Locale.ENGLISH);

    /**
     * Compact hours and minutes for durations formatted in UTC, for example "2:30".
     */
    public static final SimpleDateFormat TIME_FORMAT_COMPACT = new SimpleDateFormat("H:mm", Locale.ENGLISH);

    /**
     * Full weekday of the home screen widget, for example "Tuesday".
     */
    public static final SimpleDateFormat WEEK_VIEW_WEEKDAY_FORMAT_TABLET = new SimpleDateFormat("EEEE", Locale.ENGLISH);

    /**
     * Date part of a METAR/TAF time, for example "2021/08/03".
     */
    public static final SimpleDateFormat AIRFIELD_WEATHER_METAR_FORMAT = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);

    /**
     * Date part of a flight briefing weather time, for example "2021-08-03".
     */
    public static final SimpleDateFormat AIRFIELD_FLIGHTBRIEFING_WEATHER_METAR_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    /**
     * Weekday, day and month of the last resync, for example "Tue 03 Aug".
     */
    public static final SimpleDateFormat DAY_DATE_MONTH = new SimpleDateFormat("EEE dd MMM", Locale.ENGLISH);

    /**
     * Day of the month, for example "03". Two times on the same calendar day give the same text.
     */
    public static final SimpleDateFormat DAY_OF_MONTH = new SimpleDateFormat("dd", Locale.ENGLISH);

    /**
     * Day of a friend's last sync, for example "Tue 03 Aug".
     */
    public static final SimpleDateFormat DAY_WEEK_FORMAT_PLAN = new SimpleDateFormat("EEE dd MMM", Locale.ENGLISH);

    /**
     * Day label of the printed plan list, for example "Tue 03 Aug".
     */
    public static final SimpleDateFormat DAY_WEEK_FORMAT = new SimpleDateFormat("EEE dd MMM", Locale.ENGLISH);

    /**
     * Device time shown by the head count tool, for example "19:05".
     */
    public static final SimpleDateFormat TIME_FORMAT_HEADCOUNT = new SimpleDateFormat("HH:mm", Locale.ENGLISH);

    /**
     * Dates of the CrewDock portal, for example "03/08/2021".
     */
    public static final SimpleDateFormat CREW_DOCK_DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

    /**
     * Changed days written to the sync log, for example "03 Aug 2021".
     */
    public static final SimpleDateFormat SYNC_LOG_FORMAT = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);

    /**
     * Licence expiry date, for example "03/08/2021".
     */
    public static final SimpleDateFormat LICENSE_PAGE_FORMAT = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
}
