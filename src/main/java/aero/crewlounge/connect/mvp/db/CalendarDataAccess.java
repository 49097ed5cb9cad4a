/*
 * Reads and deletes device calendar data through the Android Calendar provider, and keeps a text
 * log of deletions in the app's external files directory. Instance methods use the resolver taken
 * in the constructor to list calendars, to load one calendar as an AccountCalendar, and to collect
 * IDs of events whose description ends with "#CONNECT" under various calendar and start-time
 * filters. The static methods take a Context instead: one finds event IDs by organizer, and the
 * other deletes a list of event IDs and records them in the log. The ID lists the query methods
 * return have the form that delete method takes. Each query catches SecurityException, logs it,
 * and yields null or an empty list rather than throwing.
 */
package aero.crewlounge.connect.mvp.db;

import aero.crewlounge.connect.mvp.model.AccountCalendar;
import aero.crewlounge.connect.util.DateUtils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.apache.commons.io.FileUtils;

public class CalendarDataAccess {

    /**
     * Column order matters: getAccountById reads the cursor by positions 0 to 4, and callers of
     * getCursorCalendars can use the PROJECTION_* indices below, which follow this order.
     */
    public static final String[] EVENT_PROJECTION = new String[] {
            CalendarContract.Calendars._ID,                           // 0
            CalendarContract.Calendars.ACCOUNT_NAME,                  // 1
            CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,         // 2
            CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,         // 3
            CalendarContract.Calendars.CALENDAR_COLOR                 // 4
    };

    /**
     * Holds only the _ID column; getEventFromfGoogleCalendarByOrganizer applies it to the events
     * table, so there it returns event IDs.
     */
    public static final String[] CALENDAR_ID_PROJECTION = new String[] {
            CalendarContract.Calendars._ID                           //0
    };

    private ContentResolver mContentResolver;

    // The indices for the projection array above.
    public static final int PROJECTION_ID_INDEX = 0;
    public static final int PROJECTION_ACCOUNT_NAME_INDEX = 1;
    public static final int PROJECTION_DISPLAY_NAME_INDEX = 2;
    /**
     * Position 3 of EVENT_PROJECTION is CALENDAR_ACCESS_LEVEL, so this index reads the access
     * level.
     */
    public static final int PROJECTION_OWNER_ACCOUNT_INDEX = 3;
    public static final int PROJECTION_COLOR_CODE = 4;

    private Context mContext;

    /**
     * Only the ContentResolver is kept, and every instance query method reuses it.
     */
    public CalendarDataAccess(Context context) {
        mContentResolver = context.getContentResolver();
    }

    /**
     * Returns the whole current log text, or an empty string when the file can't be read, for
     * example before it has ever been written; deleteEventsFromGoogleCalendar then starts a fresh
     * log from that empty text.
     */
    private static String readFromFile(Context context) {
        File myDir = new File(context.getExternalFilesDir(null) + "/export/");
        File myFile = new File(myDir, "connect.crewlounge.export.calendar.log");
        String value = "";
        try {
            value = FileUtils.readFileToString(myFile, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Rewrites the log file with the full text given, creating the export directory first if
     * needed. FileOutputStream truncates the file here, so history is kept only because the caller
     * passes the old contents plus the new entry. Any exception is printed and swallowed, and the
     * caller gets no sign of a failed write.
     */
    private static void setupFileOrfer(Context context, StringBuilder noteTextBuilder) {
        try {
            File myDir = new File(context.getExternalFilesDir(null) + "/export/");
            if(!myDir.exists()) {
                myDir.mkdirs();
            }
            File myFile = new File(myDir, "connect.crewlounge.export.calendar.log");
            FileOutputStream fOut = new FileOutputStream(myFile);
            PrintWriter myOutWriter = new PrintWriter(fOut);
            myOutWriter.println(noteTextBuilder.toString());
            myOutWriter.flush();
            myOutWriter.close();
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Deletes each listed event through the provider and records the run in the log: the prior log
     * text, a timestamp, a header with the list size, then each deleted ID. Example: ids [12, 0,
     * 15] give the header " -3 events delete:" but the ID line "12,\t15,\t", because 0 is counted
     * in the size but skipped in the loop.
     */
    public static void deleteEventsFromGoogleCalendar(Context context, ArrayList<Long> ids) {
        String log = readFromFile(context);
        StringBuilder noteTextBuilder = new StringBuilder(log);
        noteTextBuilder.append(DateUtils.getCurrentTimeStamp());
        noteTextBuilder.append(" -" + ids.size() + " events delete: \r\n");

        ContentResolver cr = context.getContentResolver();
        for(long id: ids) {
            // An ID of 0 is neither deleted nor logged.
            if(id == 0) continue;
            Uri event = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id);
            if(event == null) continue;
            cr.delete(event, null, null);
            noteTextBuilder.append(String.valueOf(id) + ",\t");
        }
        noteTextBuilder.append("\r\n");
        // The log is written once, after every delete in the loop has been issued.
        setupFileOrfer(context, noteTextBuilder);
    }

    /**
     * Returns IDs of events whose organizer column equals the given name exactly. A null name
     * becomes the text "null" through String.valueOf. The list is empty when nothing matches or
     * the query returns no cursor.
     */
    public static ArrayList<Long> getEventFromfGoogleCalendarByOrganizer(Context context, String nameOrganizer) {
        ContentResolver cr = context.getContentResolver();
        ArrayList<Long> ids = new ArrayList<Long>();
        Cursor cursor = null;
        if (cr != null) {
            // The organizer value is passed as a bound "?" argument, so it is matched as plain
            // text rather than becoming part of the SQL.
            cursor = cr.query(Uri.parse("content://com.android.calendar/events"), CALENDAR_ID_PROJECTION, "organizer = ?", new String[] {String.valueOf(nameOrganizer)}, null);
        }

        if(cursor != null) {
            for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                long id = cursor.getLong(0);
                ids.add(id);
            }
            cursor.close();
        }

        return ids;
    }

    /**
     * Returns every calendar with the EVENT_PROJECTION columns, or null when the query throws
     * SecurityException because calendar permission is missing. The caller owns the returned
     * cursor and must close it.
     */
    public Cursor getCursorCalendars() {
        Uri uri = CalendarContract.Calendars.CONTENT_URI;
        Cursor cursor = null;

        try {
            cursor = mContentResolver.query(uri, EVENT_PROJECTION, null, null, null);
        } catch (SecurityException se) {
            Log.e(getClass().getName(), "getCursorCalendars exception!", se);
        }

        return cursor;
    }

    /**
     * Looks up one calendar by its _ID and returns the first matching row as an AccountCalendar.
     * It returns null when no row matches or the query fails.
     */
    public AccountCalendar getAccountById(String accountId, String accountEmail) {
        Uri uri = CalendarContract.Calendars.CONTENT_URI;
        Cursor cursor = null;

        AccountCalendar accountCalendar = new AccountCalendar();
        String selected = CalendarContract.Calendars._ID + " = ?";
        String[] selectionArgs = new String[] {String.valueOf(accountId)};
        // With an email, the selection becomes "_id = ? and account_name = ?" with the arguments
        // {accountId, accountEmail}, so the row must match both. A null or empty email leaves only
        // the ID condition.
        if (!TextUtils.isEmpty(accountEmail)) {
            selected += " and " + CalendarContract.Calendars.ACCOUNT_NAME + " = ?";
            selectionArgs = new String[] {String.valueOf(accountId), accountEmail};
        }

        try {
            cursor = mContentResolver.query(uri, EVENT_PROJECTION, selected, selectionArgs, null);
        } catch (SecurityException se) {
            Log.e(getClass().getName(), "getAccountById exception!", se);
        }

        // Only the first row is read, by position in EVENT_PROJECTION order.
        if(cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            accountCalendar.setId(cursor.getInt(0));
            accountCalendar.setNameCalendar(cursor.getString(1));
            accountCalendar.setNameDisplay(cursor.getString(2));
            accountCalendar.setCalendarAccess(cursor.getInt(3));
            accountCalendar.setColorCode(cursor.getInt(4));
            cursor.close();

            return accountCalendar;
        }

        return null;
    }

    /**
     * Collects IDs of "#CONNECT" events in one calendar whose DTSTART lies in the half-open range
     * [timeFrom, timeTo), in milliseconds since the epoch as the provider stores them.
     */
    public ArrayList<Long> getEventCalendar(long timeFrom, long timeTo, int idCalendar) {
        Uri uri = CalendarContract.Events.CONTENT_URI;
        Cursor cursor = null;

        ArrayList<Long> eventIds = new ArrayList<Long>();
        // LIKE '%#CONNECT' matches any description that ends in "#CONNECT", whatever comes before
        // it. Example: calendar 3 with the range 1000 to 2000 gives "calendar_id = 3 and
        // description like '%#CONNECT' and dtstart>=1000 and dtstart < 2000".
        String selects = CalendarContract.Events.CALENDAR_ID + " = " + idCalendar +" and " + CalendarContract.Events.DESCRIPTION + " like '%#CONNECT' and " + CalendarContract.Events.DTSTART + ">=" + timeFrom + " and " + CalendarContract.Events.DTSTART + " < "+timeTo;

        try {
            cursor = mContentResolver.query(uri, new String[] {CalendarContract.Events._ID}, selects, null, null);
        } catch (SecurityException se) {
            Log.e(getClass().getName(), "getEventCalendar exception!", se);
        }

        if(cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                long eventId = cursor.getLong(0);
                eventIds.add(eventId);
                cursor.moveToNext();
            }

            cursor.close();
        }

        return eventIds;
    }

    /**
     * Uses the same "#CONNECT" filter on one calendar, with no time bound.
     */
    public ArrayList<Long> getEventCalendarContaintConnect(int idCalendar) {
        Uri uri = CalendarContract.Events.CONTENT_URI;
        Cursor cursor = null;

        ArrayList<Long> eventIds = new ArrayList<Long>();
        String selects = CalendarContract.Events.CALENDAR_ID + " = " + idCalendar + " and " + CalendarContract.Events.DESCRIPTION + " like '%#CONNECT'";

        try {
            cursor = mContentResolver.query(uri, new String[] {CalendarContract.Events._ID}, selects, null, null);
        } catch (SecurityException se) {
            Log.e(getClass().getName(), "getEventCalendarContaintConnect exception!", se);
        }

        if(cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                long eventId = cursor.getLong(0);
                eventIds.add(eventId);
                cursor.moveToNext();
            }

            cursor.close();
        }

        return eventIds;
    }

    /**
     * Matches "#CONNECT" events in every calendar the provider exposes, with no calendar or time
     * bound.
     */
    public ArrayList<Long> getEventCalendarContaintConnect() {
        Uri uri = CalendarContract.Events.CONTENT_URI;
        Cursor cursor = null;

        ArrayList<Long> eventIds = new ArrayList<Long>();
        String selects = CalendarContract.Events.DESCRIPTION + " like '%#CONNECT'";

        try {
            cursor = mContentResolver.query(uri, new String[] {CalendarContract.Events._ID}, selects, null, null);
        } catch (SecurityException se) {
            Log.e(getClass().getName(), "getEventCalendarContaintConnect exception!", se);
        }

        if(cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                long eventId = cursor.getLong(0);
                eventIds.add(eventId);
                cursor.moveToNext();
            }

            cursor.close();
        }

        return eventIds;
    }

    /**
     * Across all calendars, returns "#CONNECT" events that start at or after timeFrom; the bound
     * is inclusive.
     */
    public ArrayList<Long> getEventCalendarContaintConnectFrom(long timeFrom) {
        Uri uri = CalendarContract.Events.CONTENT_URI;
        Cursor cursor = null;

        ArrayList<Long> eventIds = new ArrayList<Long>();
        String selects = CalendarContract.Events.DESCRIPTION + " like '%#CONNECT' and " + CalendarContract.Events.DTSTART + ">=" + timeFrom;

        try {
            cursor = mContentResolver.query(uri, new String[] {CalendarContract.Events._ID}, selects, null, null);
        } catch (SecurityException se) {
            Log.e(getClass().getName(), "getEventCalendarContaintConnectFrom exception!", se);
        }

        if(cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                long eventId = cursor.getLong(0);
                eventIds.add(eventId);
                cursor.moveToNext();
            }

            cursor.close();
        }

        return eventIds;
    }

    /**
     * Does the same as the overload above, but only within calendar idCalendar.
     */
    public ArrayList<Long> getEventCalendarContaintConnectFrom(int idCalendar, long fromDate) {
        Uri uri = CalendarContract.Events.CONTENT_URI;
        Cursor cursor = null;

        ArrayList<Long> eventIds = new ArrayList<Long>();
        String selects = CalendarContract.Events.CALENDAR_ID + " = " + idCalendar + " and " + CalendarContract.Events.DESCRIPTION + " like '%#CONNECT' and "  + CalendarContract.Events.DTSTART + ">=" + fromDate;

        try {
            cursor = mContentResolver.query(uri, new String[] {CalendarContract.Events._ID}, selects, null, null);
        } catch (SecurityException se) {
            Log.e(getClass().getName(), "getEventCalendarContaintConnectFrom exception!", se);
        }

        if(cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                long eventId = cursor.getLong(0);
                eventIds.add(eventId);
                cursor.moveToNext();
            }

            cursor.close();
        }

        return eventIds;
    }

    /**
     * Collects events in one calendar whose description ends in "#CONNECT" or "#crewCONNECT" and
     * whose start lies in [fromDate, toDate]; both ends are inclusive here.
     */
    public ArrayList<Long> getEventMaintenanceCalendar(int idCalendar, long fromDate, long toDate) {
        Uri uri = CalendarContract.Events.CONTENT_URI;
        Cursor cursor = null;

        ArrayList<Long> eventIds = new ArrayList<Long>();
        // The parentheses around the two LIKE tests are required. SQL binds AND tighter than OR,
        // so without them every "#crewCONNECT" event in the time window would match, whatever its
        // calendar.
        String selects = CalendarContract.Events.CALENDAR_ID + " = " + idCalendar + " and (" + CalendarContract.Events.DESCRIPTION + " like '%#CONNECT' or " + CalendarContract.Events.DESCRIPTION + " " + " like '%#crewCONNECT') and "  + CalendarContract.Events.DTSTART + " >= " + fromDate + " and " + CalendarContract.Events.DTSTART + " <= " + toDate;

        try {
            cursor = mContentResolver.query(uri, new String[] {CalendarContract.Events._ID}, selects, null, null);
        } catch (SecurityException se) {
            Log.e(getClass().getName(), "getEventMaintenanceCalendar exception!", se);
        }

        if(cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                long eventId = cursor.getLong(0);
                eventIds.add(eventId);
                cursor.moveToNext();
            }

            cursor.close();
        }

        return eventIds;
    }

    /**
     * Returns IDs of "#CONNECT" events in one calendar that start strictly before fromDate. This
     * is the time complement of getEventCalendarContaintConnectFrom(idCalendar, fromDate), which
     * uses >= on the same value.
     */
    public  ArrayList<Long> getPastEventCalendar (int idCalendar, long fromDate) {
        Uri uri = CalendarContract.Events.CONTENT_URI;
        Cursor cursor = null;

        ArrayList<Long> eventIds = new ArrayList<Long>();
        String selects = CalendarContract.Events.CALENDAR_ID + " = " + idCalendar + " and " + CalendarContract.Events.DESCRIPTION + " like '%#CONNECT' and " + CalendarContract.Events.DTSTART + " < " + fromDate;

        try {
            cursor = mContentResolver.query(uri, new String[] {CalendarContract.Events._ID}, selects, null, null);
        } catch (SecurityException se) {
            Log.e(getClass().getName(), "getPastEventCalendar exception!", se);
        }

        if(cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                long eventId = cursor.getLong(0);
                eventIds.add(eventId);
                cursor.moveToNext();
            }

            cursor.close();
        }

        return eventIds;
    }

    /**
     * Does the same across all calendars: "#CONNECT" events that start strictly before fromDate.
     */
    public ArrayList<Long> getPastEventCalendar (long fromDate) {
        Uri uri = CalendarContract.Events.CONTENT_URI;
        Cursor cursor = null;

        ArrayList<Long> eventIds = new ArrayList<Long>();
        String selects = CalendarContract.Events.DESCRIPTION + " like '%#CONNECT' and " + CalendarContract.Events.DTSTART + " < " + fromDate;

        try {
            cursor = mContentResolver.query(uri, new String[] {CalendarContract.Events._ID}, selects, null, null);
        } catch (SecurityException se) {
            Log.e(getClass().getName(), "getPastEventCalendar exception!", se);
        }

        if(cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                long eventId = cursor.getLong(0);
                eventIds.add(eventId);
                cursor.moveToNext();
            }

            cursor.close();
        }

        return eventIds;
    }

    /**
     * Events in a one-day window starting at the current UTC date. The start is midnight UTC of
     * that date. The end is exactly 24 hours later.
     */
    public ArrayList<Long> getTodayEventCalendar(int idCalendar) {
        Uri uri = CalendarContract.Events.CONTENT_URI;
        Cursor cursor = null;

        ArrayList<Long> eventIds = new ArrayList<Long>();

        Calendar calendar = DateUtils.today(TimeZone.getTimeZone("UTC"));
        long timeFrom = calendar.getTimeInMillis();
        // timeFrom is read before this add because add changes the same Calendar object; the later
        // getTimeInMillis then gives the window end.
        calendar.add(Calendar.DATE, 1);

        String selects = CalendarContract.Events.CALENDAR_ID + " = " + idCalendar + " and " + CalendarContract.Events.DESCRIPTION + " like '%#CONNECT' and " + CalendarContract.Events.DTSTART + ">=" + timeFrom + " and " + CalendarContract.Events.DTSTART + " < " + calendar.getTimeInMillis();

        try {
            cursor = mContentResolver.query(uri, new String[] {CalendarContract.Events._ID}, selects, null, null);
        } catch (SecurityException se) {
            Log.e(getClass().getName(), "getTodayEventCalendar exception!", se);
        }

        if(cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                long eventId = cursor.getLong(0);
                eventIds.add(eventId);
                cursor.moveToNext();
            }

            cursor.close();
        }

        return eventIds;
    }

    /**
     * Uses the same UTC-day window as the overload above, but across all calendars.
     */
    public ArrayList<Long> getTodayEventCalendar() {
        Uri uri = CalendarContract.Events.CONTENT_URI;
        Cursor cursor = null;

        ArrayList<Long> eventIds = new ArrayList<Long>();

        Calendar calendar = DateUtils.today(TimeZone.getTimeZone("UTC"));
        long timeFrom = calendar.getTimeInMillis();
        calendar.add(Calendar.DATE, 1);

        String selects = CalendarContract.Events.DESCRIPTION + " like '%#CONNECT' and " + CalendarContract.Events.DTSTART + ">=" + timeFrom + " and " + CalendarContract.Events.DTSTART + " < " + calendar.getTimeInMillis();

        try {
            cursor = mContentResolver.query(uri, new String[] {CalendarContract.Events._ID}, selects, null, null);
        } catch (SecurityException se) {
            Log.e(getClass().getName(), "getTodayEventCalendar exception!", se);
        }

        if(cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                long eventId = cursor.getLong(0);
                eventIds.add(eventId);
                cursor.moveToNext();
            }

            cursor.close();
        }

        return eventIds;
    }
}
