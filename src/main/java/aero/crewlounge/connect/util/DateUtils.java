/*
 * Converts roster event times stored as epoch seconds into Dates, "yyyyMMdd" day keys and display
 * text. It also builds day boundaries, month names and day or month counts for pickers and pagers.
 * Most formatting clones the shared formatters in DateFormat and sets a zone on the copy, so the
 * shared instances keep their own zone. convertDbDateTimeToDate(String) and getCalendar read the
 * shared formatters' current zone directly. Day differences go through epochDay, which reduces a
 * calendar's own year, month and day to a UTC day count, so offsets and DST do not skew them.
 */
package aero.crewlounge.connect.util;

import aero.crewlounge.connect.common.constants.DateFormat;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers for the roster. Event times are epoch seconds: the "UTC" values are real instants,
 * the "local" values are the airfield's wall-clock time stored as if it were UTC.
 */
public class DateUtils {

    private static final long MILLIS_PER_DAY = 24L * 60 * 60 * 1000;
    /**
     * UTC is the zone in which a stored local time reads as its wall-clock value.
     */
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    /**
     * The instant of an event time given in seconds. The zone only matters to the caller's
     * formatter, the Date itself is zone-less.
     */
    public static Date convertDbDateTimeToDate(long seconds, TimeZone timeZone) {
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTimeInMillis(seconds * 1000L);
        return calendar.getTime();
    }

    /**
     * Parses a DB day key ("yyyyMMdd") with the shared DB_DATE_FORMAT, in the zone that formatter
     * currently has. Returns null when the key cannot be parsed.
     */
    public static Date convertDbDateTimeToDate(String dayKey) {
        try {
            // Uses the shared instance itself rather than a clone, so its zone at call time
            // decides which instant is returned.
            return DateFormat.DB_DATE_FORMAT.parse(dayKey);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The DB day key ("yyyyMMdd") of a time in seconds, as seen in the given zone.
     */
    public static String convertDbDateTimeToString(long seconds, TimeZone timeZone) {
        // Cloned so that setting the zone leaves the shared formatter unchanged for other callers.
        SimpleDateFormat format = (SimpleDateFormat) DateFormat.DB_DATE_FORMAT.clone();
        format.setTimeZone(timeZone);
        return format.format(new Date(seconds * 1000L));
    }

    /**
     * Parses a DATE_PICKER_FORMAT text in the given zone and returns the start (00:00:00.000) or
     * the end (23:59:59.999) of that day in that zone. Text that cannot be parsed gives today.
     */
    public static Calendar getCalendarFromToDate(TimeZone timeZone, boolean startOfDay, String pickerText) {
        SimpleDateFormat format = (SimpleDateFormat) DateFormat.DATE_PICKER_FORMAT.clone();
        format.setTimeZone(timeZone);
        Calendar calendar = Calendar.getInstance(timeZone);
        // Empty or null text keeps the current time in the zone, so only the day boundary below is
        // applied to today.
        if (!TextUtils.isEmpty(pickerText)) {
            try {
                calendar.setTime(format.parse(pickerText));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // These fields are set in the calendar's own zone; the end value 23:59:59.999 lets an
        // inclusive comparison cover the whole day.
        if (startOfDay) {
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        } else {
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            calendar.set(Calendar.MILLISECOND, 999);
        }
        return calendar;
    }

    /**
     * Same as getCalendarFromToDate(TimeZone, boolean, String) in the device zone.
     */
    public static Calendar getCalendarFromToDate(boolean startOfDay, String pickerText) {
        return getCalendarFromToDate(TimeZone.getDefault(), startOfDay, pickerText);
    }

    /**
     * A stored time in seconds read as UTC. For a local time this gives the wall-clock time when
     * it is formatted in UTC.
     */
    public static Date convertDbDateTimeToUTCDate(int seconds) {
        // An event at 09:00 local, stored as 09:00 UTC, formats here as 09:00 whatever the device
        // zone.
        return convertDbDateTimeToDate(seconds, UTC);
    }

    /**
     * A stored time in seconds as a Date.
     */
    public static Date convertDbDateTime(int seconds) {
        // Multiplying by a long avoids int overflow: 1700000000 * 1000 would not fit in an int.
        return new Date(seconds * 1000L);
    }

    /**
     * True when the two times in seconds fall on different calendar dates, read in UTC (callers
     * shift the values into the zone they want first).
     */
    public static boolean checkOtherDate(int startSeconds, int endSeconds) {
        // Start 23:30 and end 00:15 of the next UTC day give true, even though the times are only
        // 45 minutes apart.
        return !convertDateTimeToString(startSeconds).equals(convertDateTimeToString(endSeconds));
    }

    /**
     * The UTC day key ("yyyyMMdd") of a time in seconds, used to compare the days of two events.
     */
    public static String convertDateTimeToString(int seconds) {
        return convertDbDateTimeToString(seconds, UTC);
    }

    /**
     * Time of a sync for the sync report: the date, two spaces, then the time in the device's 12
     * or 24 hour setting, for example "05 Mar 2024  14:30" or "05 Mar 2024  02:30 PM".
     */
    public static String returnDateTimeSync(Context context) {
        Date now = new Date();
        // Locale.ENGLISH keeps month abbreviations and AM/PM in English whatever the device
        // language is.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        // A null context means 24-hour format, without asking the device setting.
        boolean is24Hour = context == null || android.text.format.DateFormat.is24HourFormat(context);
        SimpleDateFormat timeFormat = new SimpleDateFormat(is24Hour ? "HH:mm" : "hh:mm a", Locale.ENGLISH);
        return dateFormat.format(now) + "  " + timeFormat.format(now);
    }

    /**
     * Device time for log lines, for example "2024-03-05 14:30:12".
     */
    public static String returnDateTimeLog() {
        // No zone is set, so the device default applies.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    /**
     * Device time with the zone offset for receipts, for example "2024-03-05 14:30:12 +0100".
     */
    public static String getCurrentTimeStamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.ENGLISH).format(new Date());
    }

    /**
     * Midnight of a date chosen in a date picker (0-based month). The calendar is built in the
     * zone DATE_PICKER_FORMAT currently has, so formatting it with that shared formatter always
     * gives the picked day.
     */
    public static Calendar getCalendar(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance(DateFormat.DATE_PICKER_FORMAT.getTimeZone());
        // clear() also zeroes the milliseconds, which the six-argument set below leaves alone;
        // without it the time would keep the current milliseconds.
        calendar.clear();
        calendar.set(year, month, day, 0, 0, 0);
        return calendar;
    }

    /**
     * Formats a time in seconds with any pattern in the zone with that id, e.g.
     * (t, "yyyy-MM-dd HH:mm", "UTC").
     */
    public static String convertDateTimeToStringMainScreen(long seconds, String pattern, String timeZoneId) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        // An id TimeZone does not recognise falls back to GMT.
        format.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        return format.format(new Date(seconds * 1000L));
    }

    /**
     * Formats a time in seconds with any pattern in the given zone.
     */
    public static String convertDateTimeToStringEventShare(int seconds, String pattern, TimeZone timeZone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setTimeZone(timeZone);
        return format.format(new Date(seconds * 1000L));
    }

    /**
     * Short English name of a two-digit month, e.g. "03" gives "Mar". Anything else gives "".
     */
    public static String getMonthName(String month) {
        try {
            // trim allows surrounding spaces; "00" or "13" give an index out of range, and null
            // throws and is caught, so all of them give "".
            int index = Integer.parseInt(month.trim()) - 1;
            String[] names = new DateFormatSymbols(Locale.ENGLISH).getShortMonths();
            // getShortMonths has a 13th, empty entry; the limit of 12 keeps to real months.
            if (index >= 0 && index < 12) {
                return names[index];
            }
        } catch (NumberFormatException | NullPointerException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Full English name of a 0-based month, cut to at most maxLength characters, e.g. (8, 3)
     * gives "Sep".
     */
    public static String getMonthString(int month, int maxLength) {
        if (month < 0 || month > 11) {
            return "";
        }
        String name = new DateFormatSymbols(Locale.ENGLISH).getMonths()[month];
        // A maxLength at or above the length returns the whole name, e.g. (4, 10) gives "May".
        return name.length() > maxLength ? name.substring(0, maxLength) : name;
    }

    /**
     * Minutes as hours and minutes, e.g. 150 gives "02:30" and 6000 gives "100:00".
     */
    public static String convertMinuteToHHmm(long minutes) {
        // Hours are not wrapped at 24, which suits duration totals.
        return String.format(Locale.ENGLISH, "%02d:%02d", minutes / 60, minutes % 60);
    }

    /**
     * Zone for exporting events to the device calendar: "timeZone" holds the display zone of the
     * preference "pref_display_hours_in_timezone" (UTC when unset) and "timeZoneAbbr" its short
     * name, e.g. "CET".
     */
    public static HashMap<String, Object> setupTimeZone(Activity activity) {
        String id = StorageUtils.getStringFromSharedPref(activity, "pref_display_hours_in_timezone", "UTC");
        // A stored empty string is also read as UTC; an unknown id falls back to GMT.
        TimeZone timeZone = TimeZone.getTimeZone(TextUtils.isEmpty(id) ? "UTC" : id);
        // The abbreviation follows whether daylight time is in effect now, not at the event's
        // time, e.g. "CEST" in summer and "CET" in winter.
        boolean daylight = timeZone.inDaylightTime(new Date());
        HashMap<String, Object> result = new HashMap<>();
        result.put("timeZone", timeZone);
        result.put("timeZoneAbbr", timeZone.getDisplayName(daylight, TimeZone.SHORT, Locale.ENGLISH));
        return result;
    }

    /**
     * A date moved by a number of months, as DATE_PICKER_FORMAT text in the device zone.
     */
    public static String addMonthToDate(Date date, int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.add clamps the day: 31 January plus one month gives the last day of February.
        calendar.add(Calendar.MONTH, months);
        SimpleDateFormat format = (SimpleDateFormat) DateFormat.DATE_PICKER_FORMAT.clone();
        format.setTimeZone(TimeZone.getDefault());
        return format.format(calendar.getTime());
    }

    /**
     * Adds calendar days in the device zone, so the clock time stays the same even when a DST
     * change makes that day 23 or 25 hours long.
     */
    public static Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, days);
        return calendar.getTime();
    }

    /**
     * Number of months the range from start to end spans, counting a started month as a whole
     * one: 30 March to 30 June is 3, 29 March to 30 June is 4.
     */
    public static int differenceInMonths(Date start, Date end) {
        if (end.before(start)) {
            // Swapping the arguments keeps the counting below in the forward direction.
            return -differenceInMonths(end, start);
        }
        Calendar from = Calendar.getInstance();
        from.setTime(start);
        Calendar to = Calendar.getInstance();
        to.setTime(end);
        // This counts from the month fields alone: 29 March to 30 June gives 3 before the day
        // check.
        int months = (to.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 12
                + to.get(Calendar.MONTH) - from.get(Calendar.MONTH);
        Calendar shifted = (Calendar) from.clone();
        shifted.add(Calendar.MONTH, months);
        // 31 January to 1 March: the raw count of 2 lands on 31 March, which is after 1 March, so
        // the count drops to 1 and lands on the end of February. That is before 1 March, so the
        // count returns to 2. 29 March to 30 June lands on 29 June, before the end, and gives 4;
        // 30 March lands exactly on 30 June and stays 3.
        if (shifted.after(to)) {
            months--;
            shifted = (Calendar) from.clone();
            shifted.add(Calendar.MONTH, months);
        }
        if (shifted.before(to)) {
            months++;
        }
        return months;
    }

    /**
     * A day key "yyyyMMdd" from its parts, e.g. ("07", "2021", "15") gives "20210715".
     */
    public static String getMonthSelect(String month, String year, String day) {
        // Parts are joined as given with no padding or checks, so month and day must already be
        // two digits.
        return year + month + day;
    }

    /**
     * Two-digit month of a 0-based month, e.g. 0 gives "01" and 9 gives "10".
     */
    public static String getMonth(int month) {
        return String.format(Locale.ENGLISH, "%02d", month + 1);
    }

    /**
     * Pads a one-digit day, e.g. "5" gives "05". Longer text is returned unchanged.
     */
    public static String getDay(String day) {
        // Null is returned as null.
        return day != null && day.length() == 1 ? "0" + day : day;
    }

    /**
     * Index of today's day counted from the start day (0 when today is the start day).
     */
    public static int getTodayPosition(Calendar start, Calendar today) {
        // Start 1 March and today 3 March give 2.
        return daysBetween(start, today);
    }

    /**
     * Today at 00:00 in the device zone.
     */
    public static Calendar getStartOfDay() {
        return today(TimeZone.getDefault());
    }

    /**
     * Today at 00:00 in the given zone.
     */
    public static Calendar today(TimeZone timeZone) {
        Calendar calendar = Calendar.getInstance(timeZone);
        // getInstance starts from the current moment; clearing the time fields moves it to that
        // day's midnight in the zone.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * Calendar days from start to end, each read in its own zone; negative when end is earlier.
     */
    public static int daysBetween(Calendar start, Calendar end) {
        // 23:00 on 1 March and 01:00 on 2 March give 1, although only 2 hours apart.
        return (int) (epochDay(end) - epochDay(start));
    }

    /**
     * Midnight of the day of a date, in the device zone.
     */
    public static Calendar getDatePart(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * Moves the pager to the page of a day of the month (day 1 is the first page), kept within
     * the pages the adapter has.
     */
    public static void onDayChange(int day, ViewPager pager) {
        if (pager == null) {
            return;
        }
        PagerAdapter adapter = pager.getAdapter();
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        // Day 31 with 30 pages goes to position 29, and day 0 goes to 0.
        int position = Math.max(0, Math.min(day - 1, adapter.getCount() - 1));
        // true animates the scroll to the page.
        pager.setCurrentItem(position, true);
    }

    private static long epochDay(Calendar calendar) {
        // Rebuilding the date in UTC makes every day exactly MILLIS_PER_DAY long, so the division
        // below gives a whole day number whatever the source zone or DST.
        Calendar utc = Calendar.getInstance(UTC);
        utc.clear();
        utc.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // floorDiv rounds down instead of towards zero, so days before 1970 stay one apart; plain
        // division would put 31 December 1969 and 1 January 1970 both at 0.
        return Math.floorDiv(utc.getTimeInMillis(), MILLIS_PER_DAY);
    }
}
