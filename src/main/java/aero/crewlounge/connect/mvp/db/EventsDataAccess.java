/*
 * Stores roster events in the SQLite events table and reads them back as Event objects through
 * range, duty-type, calendar-date and aggregate queries. Most methods follow one pattern: open()
 * puts a writable database into the shared db field, the method runs one query, update or delete,
 * and close() shuts the helper again, so no connection is kept between calls. Rows come back
 * through the PROJECTION column list and cursorToEvent, which reads columns by position.
 * insertEvents writes whole rows, while the update methods change single columns or shift start
 * and end times. Times are stored as Unix seconds in UTC. Date-level filters turn them into
 * year-month-day strings with SQLite strftime and compare those with strings from a cloned date
 * formatter, often shifted by getBaseTime, the hour offset between local and UTC start of one
 * stored row.
 */
package aero.crewlounge.connect.mvp.db;

import aero.crewlounge.connect.common.constants.Constants;
import aero.crewlounge.connect.common.constants.DateFormat;
import aero.crewlounge.connect.common.constants.DutyType;
import aero.crewlounge.connect.mvp.model.Event;
import aero.crewlounge.connect.mvp.model.EventResponse;
import aero.crewlounge.connect.mvp.model.HistoryData;
import aero.crewlounge.connect.mvp.model.HistorySubData;
import aero.crewlounge.connect.util.DbUserHelper;
import aero.crewlounge.connect.util.TimeMcc;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

public class EventsDataAccess {

    /**
     * Ascending by startUTC is the default sort for nearly every event list here;
     * getEventStartTime, getEventLastFdp and getEventAfter depend on it to pick the earliest or
     * latest row.
     */
    private static final String ORDER_BY = EventsTable.COLUMN_START_UTC + " ASC";
    /**
     * Sorts by calendarID ascending and is used by the calendar-id list queries, so their results
     * come back in calendarID order.
     */
    private static final String ORDER_BY_EVENT_ID = EventsTable.COLUMN_CALENDAR_ID + " ASC";
    /**
     * Descending by startUTC, used where the newest row must come first: the month labels of
     * getAllEventTime and the single-row lookup in getEventBefore.
     */
    private static final String ORDER_BY_DESC = EventsTable.COLUMN_START_UTC + " DESC";
    /**
     * Connection shared by all methods; open() replaces it at the start of each call, so it must
     * not be used in a call before open() has run.
     */
    private SQLiteDatabase db;
    /**
     * Helper obtained once in the constructor; open() asks it for a writable database and close()
     * closes it again.
     */
    private final DbUserHelper mDbHelper;
    /**
     * Column order here is the contract for cursorToEvent: each PROJECTION_* index below names a
     * position in this array, so adding, removing or reordering a column means shifting every
     * index after it.
     */
    private static final String[] PROJECTION = {
            EventsTable.COLUMN_EVENT_ID,
            EventsTable.COLUMN_EVENT_CODE,
            EventsTable.COLUMN_START_UTC,
            EventsTable.COLUMN_YEAR,
            EventsTable.COLUMN_MONTH,
            EventsTable.COLUMN_EVENT_DESCRIPTION,
            EventsTable.COLUMN_TOTAL_TIME,
            EventsTable.COLUMN_DISTANCE,
            EventsTable.COLUMN_DEPARTURE,
            EventsTable.COLUMN_DESTINATION,
            EventsTable.COLUMN_NOTES,
            EventsTable.COLUMN_END_UTC,
            EventsTable.COLUMN_ACT_OUT,
            EventsTable.COLUMN_ACT_IN,
            EventsTable.COLUMN_BLOCK_TIME,
            EventsTable.COLUMN_ACT_OFF,
            EventsTable.COLUMN_ACT_ON,
            EventsTable.COLUMN_FLIGHT_TIME,
            EventsTable.COLUMN_PAID_PER_TYPE,
            EventsTable.COLUMN_AMOUNT_PER_HOUR,
            EventsTable.COLUMN_EXTRA_PER_HOUR,
            EventsTable.COLUMN_FLIGHT_PAY,
            EventsTable.COLUMN_CREW,
            EventsTable.COLUMN_AWAIT_SYNC,
            EventsTable.COLUMN_ENROLL_ID,
            EventsTable.COLUMN_DUTY_TYPE,
            EventsTable.COLUMN_CALENDAR_ID,
            EventsTable.COLUMN_START_LOCAL,
            EventsTable.COLUMN_ENDLOCAL,
            EventsTable.COLUMN_CHANGE,
            EventsTable.COLUMN_GROUPCHAT_ID,
            EventsTable.COLUMN_PAIR
    };
    /**
     * Positions 0 to 31 into PROJECTION, one per column; cursorToEvent reads by these numbers, so
     * they must match PROJECTION and, for SELECT * queries, the table's own column order.
     */
    private static final int PROJECTION_EVENT_ID = 0;
    private static final int PROJECTION_EVENT_CODE = 1;
    private static final int PROJECTION_START_UTC = 2;
    private static final int PROJECTION_YEAR = 3;
    private static final int PROJECTION_MONTH = 4;
    private static final int PROJECTION_EVENT_DESCRIPTION = 5;
    private static final int PROJECTION_TOTAL_TIME = 6;
    private static final int PROJECTION_DISTANCE = 7;
    private static final int PROJECTION_DEPARTURE = 8;
    private static final int PROJECTION_DESTINATION = 9;
    private static final int PROJECTION_NOTES = 10;
    private static final int PROJECTION_END_UTC = 11;
    private static final int PROJECTION_ACT_OUT = 12;
    private static final int PROJECTION_ACT_IN = 13;
    private static final int PROJECTION_BLOCK_TIME = 14;
    private static final int PROJECTION_ACT_OFF = 15;
    private static final int PROJECTION_ACT_ON = 16;
    private static final int PROJECTION_FLIGHT_TIME = 17;
    private static final int PROJECTION_PAID_PER_TYPE = 18;
    private static final int PROJECTION_AMOUNT_PER_HOUR = 19;
    private static final int PROJECTION_EXTRA_PER_HOUR = 20;
    private static final int PROJECTION_FLIGHT_PAY = 21;
    private static final int PROJECTION_CREW = 22;
    private static final int PROJECTION_AWAIT_SYNC = 23;
    private static final int PROJECTION_ENROLL_ID = 24;
    private static final int PROJECTION_DUTY_TYPE = 25;
    private static final int PROJECTION_CALENDAR_ID = 26;
    private static final int PROJECTION_START_LOCAL = 27;
    private static final int PROJECTION_END_LOCAL = 28;
    private static final int PROJECTION_CHANGE = 29;
    private static final int PROJECTION_GROUPCHAT_ID = 30;
    private static final int PROJECTION_PAIR = 31;


    public interface GetAllEventsCallBack {
        void onDone();
    }

    /**
     * Column and table names for the events table; extending BaseColumns also brings in the
     * standard _ID and _COUNT names. Some raw queries spell names as eventId, DutyType or Events,
     * and SQLite treats identifiers without regard to case, so they refer to these same names.
     */
    public abstract static class EventsTable implements BaseColumns {
        public static final String COLUMN_ACT_IN = "actIn";
        public static final String COLUMN_ACT_OFF = "actOff";
        public static final String COLUMN_ACT_ON = "actOn";
        public static final String COLUMN_ACT_OUT = "actOut";
        public static final String COLUMN_AMOUNT_PER_HOUR = "amountPerHour";
        public static final String COLUMN_AWAIT_SYNC = "awaitSync";
        public static final String COLUMN_BLOCK_TIME = "blockTime";
        public static final String COLUMN_CALENDAR_ID = "calendarID";
        public static final String COLUMN_CHANGE = "change";
        public static final String COLUMN_CREW = "crew";
        public static final String COLUMN_DEPARTURE = "departure";
        public static final String COLUMN_DESTINATION = "destination";
        public static final String COLUMN_DISTANCE = "distance";
        public static final String COLUMN_DUTY_TYPE = "dutyType";
        public static final String COLUMN_ENDLOCAL = "endLocal";
        public static final String COLUMN_END_UTC = "endUTC";
        public static final String COLUMN_ENROLL_ID = "enrollID";
        public static final String COLUMN_EVENT_CODE = "eventCode";
        public static final String COLUMN_EVENT_DESCRIPTION = "eventDescription";
        public static final String COLUMN_EVENT_ID = "eventID";
        public static final String COLUMN_EXTRA_PER_HOUR = "extraPerHour";
        public static final String COLUMN_FLIGHT_PAY = "flightPay";
        public static final String COLUMN_FLIGHT_TIME = "flightTime";
        public static final String COLUMN_GROUPCHAT_ID = "groupChatId";
        public static final String COLUMN_MONTH = "month";
        public static final String COLUMN_NOTES = "notes";
        public static final String COLUMN_PAID_PER_TYPE = "paidPerType";
        public static final String COLUMN_PAIR = "pair";
        public static final String COLUMN_START_LOCAL = "startLocal";
        public static final String COLUMN_START_UTC = "startUTC";
        public static final String COLUMN_TOTAL_TIME = "totalTime";
        public static final String COLUMN_YEAR = "year";
        public static final String TABLE_NAME = "events";
    }

    /**
     * Only stores the helper; no database is opened until a method calls open().
     */
    public EventsDataAccess(Context context) {
        mDbHelper = DbUserHelper.getInstance(context);
    }

    /**
     * Reassigns db on every call and the data methods then use db directly, so each of them must
     * call this first; a database that cannot be opened surfaces as an SQLException.
     */
    private void open() throws SQLException {
        db = mDbHelper.getWritableDatabase();
    }

    /**
     * Closes the helper only when the helper's db field holds an open database, so a second call,
     * or a call before any open(), does nothing.
     */
    public void close() {
        if (mDbHelper.db != null && mDbHelper.db.isOpen()) {
            mDbHelper.close();
        }
    }

    /**
     * Copies an Event into the EventResponse shape: the event code becomes the response type, the
     * description becomes the title, and year, month and distance are turned into strings.
     */
    private EventResponse eventToEventResponse(Event event) {
        EventResponse eventResponse = new EventResponse();
        eventResponse.setEventID(event.getEventID());
        eventResponse.setType(event.getEventCode());
        eventResponse.setStartUTC(event.getStartUTC());
        eventResponse.setYear(String.valueOf(event.getYear()));
        eventResponse.setMonth(String.valueOf(event.getMonth()));
        eventResponse.setEventTitle(event.getEventDescription());
        eventResponse.setTotalTime(event.getTotalTime());

        eventResponse.setDistance(String.valueOf(event.getDistance()));
        eventResponse.setDeparture(event.getDeparture());
        eventResponse.setDestination(event.getDestination());
        String notes = event.getNotes();
        // For DutyType.HOTEL rows the notes are cut at the first slash and only the text before it
        // is kept, so "Room 12/late" becomes "Room 12"; other duty types, and hotel notes without
        // a slash, pass through unchanged.
        if (event.getDutyType() == DutyType.HOTEL) {
            if (notes.contains("/")) {
                eventResponse.setNotes(notes.substring(0, notes.indexOf("/")));
            } else {
                eventResponse.setNotes(notes);
            }
        } else {
            eventResponse.setNotes(notes);
        }
        eventResponse.setEndUTC(event.getEndUTC());
        eventResponse.setCrew(event.getCrew());
        eventResponse.setDutyType(event.getDutyType());
        eventResponse.setCalendarId(event.getCalendarID());
        eventResponse.setStartLocal(event.getStartLocal());
        eventResponse.setEndLocal(event.getEndLocal());
        eventResponse.setChange(event.getChange());
        return eventResponse;
    }

    /**
     * Opens once for the whole batch, inserts one row per response and closes at the end; an empty
     * list still opens and closes the database.
     */
    public void insertEvents(ArrayList<EventResponse> eventResponseArrayList) {
        open();
        for (EventResponse availableDay : eventResponseArrayList) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(EventsTable.COLUMN_EVENT_ID, availableDay.getEventID());
            contentValues.put(EventsTable.COLUMN_EVENT_CODE, availableDay.getType());
            contentValues.put(EventsTable.COLUMN_START_UTC, availableDay.getStartUTC());
            contentValues.put(EventsTable.COLUMN_YEAR, availableDay.getYear());
            contentValues.put(EventsTable.COLUMN_MONTH, availableDay.getMonth());
            contentValues.put(EventsTable.COLUMN_EVENT_DESCRIPTION, availableDay.getEventTitle());
            contentValues.put(EventsTable.COLUMN_TOTAL_TIME, availableDay.getTotalTime());
            contentValues.put(EventsTable.COLUMN_DISTANCE, availableDay.getDistance());
            contentValues.put(EventsTable.COLUMN_DEPARTURE, availableDay.getDeparture());
            contentValues.put(EventsTable.COLUMN_DESTINATION, availableDay.getDestination());
            contentValues.put(EventsTable.COLUMN_NOTES, availableDay.getNotes());
            contentValues.put(EventsTable.COLUMN_END_UTC, availableDay.getEndUTC());
            // Actual times, block and flight times and the pay fields are not part of the
            // response, so each starts at Constants.STR_DEFAULT_VALUE, the sync flag starts at 0
            // and enrollID starts empty.
            contentValues.put(EventsTable.COLUMN_ACT_OUT, Constants.STR_DEFAULT_VALUE);
            contentValues.put(EventsTable.COLUMN_ACT_IN, Constants.STR_DEFAULT_VALUE);
            contentValues.put(EventsTable.COLUMN_BLOCK_TIME, Constants.STR_DEFAULT_VALUE);
            contentValues.put(EventsTable.COLUMN_ACT_OFF, Constants.STR_DEFAULT_VALUE);
            contentValues.put(EventsTable.COLUMN_ACT_ON, Constants.STR_DEFAULT_VALUE);
            contentValues.put(EventsTable.COLUMN_FLIGHT_TIME, Constants.STR_DEFAULT_VALUE);
            contentValues.put(EventsTable.COLUMN_PAID_PER_TYPE, Constants.STR_DEFAULT_VALUE);
            contentValues.put(EventsTable.COLUMN_AMOUNT_PER_HOUR, Constants.STR_DEFAULT_VALUE);
            contentValues.put(EventsTable.COLUMN_EXTRA_PER_HOUR, Constants.STR_DEFAULT_VALUE);
            contentValues.put(EventsTable.COLUMN_FLIGHT_PAY, Constants.STR_DEFAULT_VALUE);
            contentValues.put(EventsTable.COLUMN_CREW, availableDay.getCrew());
            contentValues.put(EventsTable.COLUMN_AWAIT_SYNC, 0);
            contentValues.put(EventsTable.COLUMN_ENROLL_ID, "");
            contentValues.put(EventsTable.COLUMN_DUTY_TYPE, availableDay.getDutyType());
            contentValues.put(EventsTable.COLUMN_CALENDAR_ID, availableDay.getCalendarId());
            contentValues.put(EventsTable.COLUMN_START_LOCAL, availableDay.getStartLocal());
            contentValues.put(EventsTable.COLUMN_ENDLOCAL, availableDay.getEndLocal());
            contentValues.put(EventsTable.COLUMN_GROUPCHAT_ID, Constants.STR_DEFAULT_VALUE);
            contentValues.put(EventsTable.COLUMN_PAIR, availableDay.getPair());
            // TextUtils.isEmpty is true for null and for an empty string, so in both cases the
            // default value is stored instead of the response's change text.
            if (TextUtils.isEmpty(availableDay.getChange())) {
                contentValues.put(EventsTable.COLUMN_CHANGE, Constants.STR_DEFAULT_VALUE);
            } else {
                contentValues.put(EventsTable.COLUMN_CHANGE, availableDay.getChange());
            }
            // With CONFLICT_IGNORE, a row that breaks a table constraint is skipped without error
            // and the stored row stays untouched, so the rest of the batch still goes in.
            db.insertWithOnConflict(EventsTable.TABLE_NAME, null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
        }
        close();
    }

    /**
     * Pure conversion with no database access; the output keeps the input order, and an empty list
     * gives an empty result.
     */
    public ArrayList<EventResponse> getAllEventResponse(List<Event> eventList) {
        ArrayList<EventResponse> result = new ArrayList<>();
        for (Event event : eventList) {
            result.add(eventToEventResponse(event));
        }
        return result;
    }


    /**
     * Deletes rows whose UTC start day, as an eight-digit year-month-day string from strftime, is
     * on or after dateEvent and whose startUTC is below startTime seconds. dateEvent must have the
     * same eight-digit shape because the comparison is textual; an empty string skips the call
     * without opening the database.
     */
    public void deleteFromDateEventsByUTC(String dateEvent, int startTime) {
        if (!dateEvent.isEmpty()) {
            open();
            db.delete(EventsTable.TABLE_NAME, "strftime('%Y%m%d', datetime(" + EventsTable.COLUMN_START_UTC + ", 'unixepoch')) >= ?" + " and " + EventsTable.COLUMN_START_UTC + " < " + "'" + startTime + "'", new String[]{dateEvent});
            close();
        }
    }

    /**
     * Deletes every row whose startBase value is at or below the argument; this filters on the
     * startBase column rather than startUTC.
     */
    public void deletePastEvents(int startBase) {
        open();
        db.delete(EventsTable.TABLE_NAME, "startBase <= " + startBase, null);
        close();
    }

    /**
     * Removes rows whose UTC start day string sorts before dateEvent; this works as a date
     * comparison only because both sides are fixed-width year-month-day digits.
     */
    public void deleteEventsOlderThan(String dateEvent) {
        open();
        db.delete(EventsTable.TABLE_NAME, "strftime('%Y%m%d', datetime(" + EventsTable.COLUMN_START_UTC + ", 'unixepoch')) < ?", new String[]{dateEvent});
        close();
    }

    /**
     * Returns the startUTC of the earliest row when sortAsc is true and of the latest row
     * otherwise, using the ascending ORDER_BY and moving to the first or last row; an empty table
     * returns 0.
     */
    public int getEventStartTime(boolean sortAsc) {
        int startUTC = 0;
        open();
        Cursor cursorEvent = null;
        if (db != null) {
            cursorEvent = this.db.query(EventsTable.TABLE_NAME, PROJECTION, null, null, null, null, ORDER_BY);
        }
        if (cursorEvent != null) {
            if (sortAsc) { // oldest event
                cursorEvent.moveToFirst();
            } else {    // latest event
                cursorEvent.moveToLast();
            }
            // On an empty cursor moveToFirst and moveToLast fail without moving to a row, so this
            // count check is what keeps cursorToEvent from reading a row that does not exist.
            if (cursorEvent.getCount() != 0) {
                Event event = cursorToEvent(cursorEvent);
                startUTC = event.getStartUTC();
            }
            cursorEvent.close();
        }
        close();
        return startUTC;
    }

    /**
     * Inclusive at both ends: with startAt 100 and endAt 200, rows starting at 100 or at 200 are
     * removed and a row starting at 201 is kept.
     */
    public void deleteEventsMaintenance(long startAt, long endAt) {
        open();
        db.delete(EventsTable.TABLE_NAME, "(" + startAt + " <= " + EventsTable.COLUMN_START_UTC + " AND " + EventsTable.COLUMN_START_UTC + " <= " + endAt + ")", null);
        close();
    }

    /**
     * Removes every row that starts at or after startAt seconds, with no upper bound.
     */
    public void deleteEventsFrom(long startAt) {
        open();
        db.delete(EventsTable.TABLE_NAME, "(" + startAt + " <= " + EventsTable.COLUMN_START_UTC + ")", null);
        close();
    }

    /**
     * True when the table holds at least one row; the full projection is queried only for its row
     * count.
     */
    public boolean isHaveEvent() {
        open();
        Cursor cursorEvent = null;
        if (db != null) {
            cursorEvent = this.db.query(EventsTable.TABLE_NAME, PROJECTION, null, null, null, null, ORDER_BY);
        }
        if (cursorEvent != null && cursorEvent.getCount() != 0) {
            cursorEvent.close();
            return true;
        }
        close();
        return false;
    }

    /**
     * True when any row has the given eventID; the id is bound as a parameter rather than joined
     * into the SQL.
     */
    public boolean isHaveEventFollowId(String eventId) {
        open();
        Cursor cursorEvent = null;
        if (db != null) {
            cursorEvent = this.db.query(EventsTable.TABLE_NAME, PROJECTION, EventsTable.COLUMN_EVENT_ID + " = ?", new String[]{eventId}, null, null, ORDER_BY);
        }
        if (cursorEvent != null && cursorEvent.getCount() != 0) {
            cursorEvent.close();
            return true;
        }
        close();
        return false;
    }

    /**
     * True only when some event lies wholly inside the range, starting at or after startAt and
     * ending at or before endAt; an event from 50 to 150 does not count for the range 100 to 200.
     */
    public boolean isHaveEvent(long startAt, long endAt) {
        open();
        Cursor cursorEvent = null;
        if (db != null) {
            cursorEvent = this.db.query(EventsTable.TABLE_NAME, PROJECTION, EventsTable.COLUMN_START_UTC + " >= " + startAt + " and " + EventsTable.COLUMN_END_UTC + " <= " + endAt, null, null, null, ORDER_BY);
        }
        if (cursorEvent != null && cursorEvent.getCount() != 0) {
            cursorEvent.close();
            return true;
        }
        close();
        return false;
    }

    /**
     * Same inclusive range test as deleteEventsMaintenance, but applied to the startBase column
     * and with int bounds.
     */
    public void deleteTodayEvents(int startAt, int endAt) {
        open();
        db.delete(EventsTable.TABLE_NAME, "(" + startAt + " <= startBase AND startBase <= " + endAt + ")", null);
        close();
    }

    /**
     * A null where clause makes delete remove every row of the table.
     */
    public void deleteAllEvents() {
        open();
        db.delete(EventsTable.TABLE_NAME, null, null);
        close();
    }

    /***
     * Returns a cursor over the duties matching the where clause, positioned on the first row.
     */
    private Cursor getCursorDuties(String whereClause) {
        return getCursorDuties(whereClause, null);
    }

    /**
     * Runs the query and moves to the first row, so callers loop with isAfterLast without calling
     * moveToFirst themselves; it returns null only when db is null. The caller owns the returned
     * cursor and must close it.
     */
    private Cursor getCursorDuties(String whereClause, String[] selectionArgs) {
        open();
        Cursor cursorEvent = null;
        if (db != null) {
            cursorEvent = this.db.query(EventsTable.TABLE_NAME, PROJECTION, whereClause, selectionArgs, null, null, ORDER_BY);
        }
        if (cursorEvent != null) {
            cursorEvent.moveToFirst();
        }
        close();
        return cursorEvent;
    }

    /**
     * Loads every row in start order. After moveToFirst on an empty cursor isAfterLast is already
     * true, so an empty table yields an empty list.
     */
    public ArrayList<Event> getAllEvent() {
        open();
        Cursor cursorEvent = null;
        if (db != null) {
            cursorEvent = this.db.query(EventsTable.TABLE_NAME, PROJECTION, null, null, null, null, ORDER_BY);
        }
        ArrayList<Event> eventList = new ArrayList<>();
        if (cursorEvent != null) {
            cursorEvent.moveToFirst();
            while (!cursorEvent.isAfterLast()) {
                Event event = cursorToEvent(cursorEvent);
                eventList.add(event);
                cursorEvent.moveToNext();
            }
            cursorEvent.close();
        }
        close();
        return eventList;
    }

    /**
     * Same as getAllEvent but leaves out rows whose duty type is 7.
     */
    public ArrayList<Event> getAllEventExcludeFDP() {
        open();
        Cursor cursorEvent = null;
        if (db != null) {
            cursorEvent = this.db.query(EventsTable.TABLE_NAME, PROJECTION, EventsTable.COLUMN_DUTY_TYPE + " != 7", null, null, null, ORDER_BY);
        }
        ArrayList<Event> eventList = new ArrayList<>();
        if (cursorEvent != null) {
            cursorEvent.moveToFirst();
            while (!cursorEvent.isAfterLast()) {
                Event event = cursorToEvent(cursorEvent);
                eventList.add(event);
                cursorEvent.moveToNext();
            }
            cursorEvent.close();
        }
        close();
        return eventList;
    }

    /**
     * Get all event which has crew
     *
     * @return
     */
    public ArrayList<Event> getAllEventHasCrew() {
        open();
        Cursor cursorEvent = null;
        if (db != null) {
            // The raw SELECT * feeds cursorToEvent, so this depends on the table's column order
            // matching PROJECTION. Rows whose crew is NULL or an empty string are left out, and
            // without ORDER BY the list comes back in whatever order SQLite returns.
            cursorEvent = this.db.rawQuery("SELECT * FROM events WHERE crew !='' AND crew IS NOT NULL", null);
        }
        ArrayList<Event> eventList = new ArrayList<>();
        if (cursorEvent != null) {
            cursorEvent.moveToFirst();
            while (!cursorEvent.isAfterLast()) {
                Event event = cursorToEvent(cursorEvent);
                eventList.add(event);
                cursorEvent.moveToNext();
            }
            cursorEvent.close();
        }
        close();
        return eventList;

    }

    /**
     * Keeps events running at currentTimeStamp (started at or before it and ending at or after it)
     * or starting later, limited to duty types 1, 2, 3 and 8; the parentheses make the duty filter
     * apply to both time cases.
     */
    public ArrayList<Event> getEventMyDuty(long currentTimeStamp) {
        open();
        Cursor cursorEvent = null;
        if (db != null) {
            cursorEvent = this.db.rawQuery("SELECT * FROM events WHERE (startUTC <= ? and endUTC >= ? or startUTC > ?) AND DutyType In (?,?,?,?) ORDER BY startUTC", new String[]{String.valueOf(currentTimeStamp), String.valueOf(currentTimeStamp), String.valueOf(currentTimeStamp), String.valueOf(1), String.valueOf(2), String.valueOf(3), String.valueOf(8)});
        }
        ArrayList<Event> eventList = new ArrayList<>();
        if (cursorEvent != null) {
            cursorEvent.moveToFirst();
            while (!cursorEvent.isAfterLast()) {
                Event event = cursorToEvent(cursorEvent);
                eventList.add(event);
                cursorEvent.moveToNext();
            }
            cursorEvent.close();
        }
        close();
        return eventList;
    }

    /**
     * Same time test as getEventMyDuty but limited to DutyType.ALL_DAY_EVENT and
     * DutyType.ALL_DAY_OFF.
     */
    public ArrayList<Event> getCurrentAndComingAllDayEvents(long currentTimeStamp) {
        open();
        Cursor cursorEvent = null;
        if (db != null) {
            cursorEvent = this.db.rawQuery("SELECT * FROM events WHERE (startUTC <= ? and endUTC >= ? or startUTC > ?) AND DutyType In (?,?) ORDER BY startUTC", new String[]{String.valueOf(currentTimeStamp), String.valueOf(currentTimeStamp), String.valueOf(currentTimeStamp), String.valueOf(DutyType.ALL_DAY_EVENT), String.valueOf(DutyType.ALL_DAY_OFF)});
        }
        ArrayList<Event> eventList = new ArrayList<>();
        if (cursorEvent != null) {
            cursorEvent.moveToFirst();
            while (!cursorEvent.isAfterLast()) {
                Event event = cursorToEvent(cursorEvent);
                eventList.add(event);
                cursorEvent.moveToNext();
            }
            cursorEvent.close();
        }
        close();
        return eventList;

    }

    /**
     * Every row with duty type 1 or 7, oldest first, with no time limit.
     */
    public ArrayList<Event> getFlightEvent() {
        open();
        Cursor cursorEvent = null;
        if (db != null) {
            cursorEvent = this.db.rawQuery("SELECT * FROM events WHERE DutyType In (?,?) ORDER BY startUTC", new String[]{String.valueOf(1), String.valueOf(7)});
        }
        ArrayList<Event> eventList = new ArrayList<>();
        if (cursorEvent != null) {
            cursorEvent.moveToFirst();
            while (!cursorEvent.isAfterLast()) {
                Event event = cursorToEvent(cursorEvent);
                eventList.add(event);
                cursorEvent.moveToNext();
            }
            cursorEvent.close();
        }
        close();
        return eventList;
    }

    /**
     * Every row with duty type 2 or 3, oldest first, with no time limit.
     */
    public ArrayList<Event> getGroundEvent() {
        open();
        Cursor cursorEvent = null;
        if (db != null) {
            cursorEvent = this.db.rawQuery("SELECT * FROM events WHERE DutyType In (?,?) ORDER BY startUTC", new String[]{String.valueOf(3), String.valueOf(2)});
        }
        ArrayList<Event> eventList = new ArrayList<>();
        if (cursorEvent != null) {
            cursorEvent.moveToFirst();
            while (!cursorEvent.isAfterLast()) {
                Event event = cursorToEvent(cursorEvent);
                eventList.add(event);
                cursorEvent.moveToNext();
            }
            cursorEvent.close();
        }
        close();
        return eventList;
    }

    /**
     * Rows of a single duty type, oldest first; the IN list holds just the one bound value.
     */
    public ArrayList<Event> getEventFollowDutyType(int dutyType) {
        open();
        Cursor cursorEvent = null;
        if (db != null) {
            cursorEvent = this.db.rawQuery("SELECT * FROM events WHERE DutyType In (?) ORDER BY startUTC", new String[]{String.valueOf(dutyType)});
        }
        ArrayList<Event> eventList = new ArrayList<>();
        if (cursorEvent != null) {
            cursorEvent.moveToFirst();
            while (!cursorEvent.isAfterLast()) {
                Event event = cursorToEvent(cursorEvent);
                eventList.add(event);
                cursorEvent.moveToNext();
            }
            cursorEvent.close();
        }
        close();
        return eventList;
    }

    /**
     * update group chat id follow eventID.
     */
    public void updateGroupChat(int groupChatId, String eventID) {
        // Writes the id into every row that shares eventID; when no row matches, nothing changes.
        open();
        ContentValues values = new ContentValues();
        values.put(EventsTable.COLUMN_GROUPCHAT_ID, groupChatId);
        db.update(EventsTable.TABLE_NAME, values, EventsTable.COLUMN_EVENT_ID + " = ?", new String[]{eventID});
        close();
    }

    /**
     * Deletes every row with that eventID; an unknown id removes nothing.
     */
    public void deleteEvent(String eventID) {
        open();
        db.delete(EventsTable.TABLE_NAME, EventsTable.COLUMN_EVENT_ID + " = ?", new String[]{eventID});
        close();
    }

    /**
     * Replaces the crew text of every row with that eventID; getShareFlight and getAllEventHasCrew
     * later search this text.
     */
    public void updateCrewList(String crewList, String eventID) {
        open();
        ContentValues values = new ContentValues();
        values.put(EventsTable.COLUMN_CREW, crewList);
        db.update(EventsTable.TABLE_NAME, values, EventsTable.COLUMN_EVENT_ID + " = ?", new String[]{eventID});
        close();
    }

    /**
     * Events lying fully inside [startUTC, endUTC] by both their start and their end.
     */
    public ArrayList<Event> getEventHis(long startUTC, long endUTC) {
        open();
        Cursor cursorEvent = null;
        if (db != null) {
            cursorEvent = this.db.query(EventsTable.TABLE_NAME, PROJECTION, EventsTable.COLUMN_START_UTC + " >= " + startUTC + " and " + EventsTable.COLUMN_END_UTC + " <= " + endUTC, null, null, null, ORDER_BY);
        }
        ArrayList<Event> eventList = new ArrayList<>();
        if (cursorEvent != null) {
            cursorEvent.moveToFirst();
            while (!cursorEvent.isAfterLast()) {
                Event event = cursorToEvent(cursorEvent);
                eventList.add(event);
                cursorEvent.moveToNext();
            }
            cursorEvent.close();
        }
        close();
        return eventList;
    }


    /**
     * Unlike getEventHis, only the start must fall inside the inclusive range, so an event
     * starting exactly at endUTC and running past it is still returned.
     */
    public ArrayList<Event> getOldEvent(long startUTC, long endUTC) {
        open();
        Cursor cursorEvent = null;
        if (db != null) {
            cursorEvent = this.db.query(EventsTable.TABLE_NAME, PROJECTION, EventsTable.COLUMN_START_UTC + " >= " + startUTC + " and " + EventsTable.COLUMN_START_UTC + " <= " + endUTC, null, null, null, ORDER_BY);
        }
        ArrayList<Event> eventList = new ArrayList<>();
        if (cursorEvent != null) {
            cursorEvent.moveToFirst();
            while (!cursorEvent.isAfterLast()) {
                Event event = cursorToEvent(cursorEvent);
                eventList.add(event);
                cursorEvent.moveToNext();
            }
            cursorEvent.close();
        }
        close();
        return eventList;
    }

    // get current event
    public ArrayList<Event> getEventCurrent(long timeStample) {
        // SQL AND binds tighter than OR, so this filter reads as (running at timeStample) or
        // (starting after it) and covers every duty type.
        open();
        Cursor cursorEvent = null;
        if (db != null) {
            cursorEvent = this.db.query(EventsTable.TABLE_NAME, PROJECTION, EventsTable.COLUMN_START_UTC + " <= " + timeStample + " and " + EventsTable.COLUMN_END_UTC + " >= " + timeStample + " or " + EventsTable.COLUMN_START_UTC + ">" + timeStample, null, null, null, ORDER_BY);
        }
        ArrayList<Event> eventList = new ArrayList<>();
        if (cursorEvent != null) {
            cursorEvent.moveToFirst();
            while (!cursorEvent.isAfterLast()) {
                Event event = cursorToEvent(cursorEvent);
                eventList.add(event);
                cursorEvent.moveToNext();
            }
            cursorEvent.close();
        }
        close();
        return eventList;
    }

    // get previous event
    public ArrayList<Event> getEventPrevious(long timeStample) {
        // Events starting strictly before timeStample, oldest first; an event starting exactly at
        // timeStample is left out.
        open();
        Cursor cursorEvent = null;
        if (db != null) {
            cursorEvent = this.db.query(EventsTable.TABLE_NAME, PROJECTION, EventsTable.COLUMN_START_UTC + " < " + timeStample, null, null, null, ORDER_BY);
        }
        ArrayList<Event> eventList = new ArrayList<>();
        if (cursorEvent != null) {
            cursorEvent.moveToFirst();
            while (!cursorEvent.isAfterLast()) {
                Event event = cursorToEvent(cursorEvent);
                eventList.add(event);
                cursorEvent.moveToNext();
            }
            cursorEvent.close();
        }
        close();
        return eventList;
    }

    /**
     * Builds month labels from newest to oldest, with one label per distinct month.
     */
    public ArrayList<String> getAllEventTime() {
        open();
        Cursor cursorEvent = null;
        if (db != null) {
            cursorEvent = this.db.query(EventsTable.TABLE_NAME, PROJECTION, null, null, null, null, ORDER_BY_DESC);
        }
        ArrayList<String> eventTime = new ArrayList<>();
        int fromMonth = 0;
        int fromYear = 0;

        if (cursorEvent != null) {
            cursorEvent.moveToFirst();
            while (!cursorEvent.isAfterLast()) {
                Event event = cursorToEvent(cursorEvent);
                // A label is built only when the month or year of this row's endUTC differs from
                // the previous row's. fromMonth and fromYear start at 0, so the first row always
                // passes.
                if (TimeMcc.getMonthFromTimeStamp(event.getEndUTC()) != fromMonth || TimeMcc.getYearFromTimeStamp(event.getEndUTC()) != fromYear) {
                    // The label comes from startUTC seconds times 1000, formatted in UTC with US
                    // month names as the full month name and a four-digit year. The change test
                    // uses endUTC while the label uses startUTC, so the contains check below stops
                    // one label being added twice.
                    Long timestampLong = event.getStartUTC() * 1000L;
                    Date date = new Date(timestampLong);

                    // Choose your desired format
                    SimpleDateFormat sdf = new SimpleDateFormat(
                            "MMMM yyyy", Locale.US
                    );

                    // Set the time zone to UTC
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

                    // Format the date
                    String utcTime = sdf.format(date);
                    if (!eventTime.contains(utcTime)) {
                        eventTime.add(utcTime);
                    }
                    fromMonth = TimeMcc.getMonthFromTimeStamp(event.getEndUTC());
                    fromYear = TimeMcc.getYearFromTimeStamp(event.getEndUTC());
                }


                cursorEvent.moveToNext();
            }
            cursorEvent.close();
        }
        close();
        return eventTime;
    }

    /**
     * Duty type 6 rows that start now or later, or that are running now; now is the current UTC
     * time in whole seconds, cast to int.
     */
    public ArrayList<Event> getAllHotelEvent() {
        open();
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        int timeStampCurrent = (int) (calendar.getTimeInMillis() / 1000);
        Cursor cursorEvent = null;
        if (db != null) {
            cursorEvent = this.db.query(EventsTable.TABLE_NAME, PROJECTION, EventsTable.COLUMN_DUTY_TYPE + " = 6 AND (" + EventsTable.COLUMN_START_UTC + " >= " + timeStampCurrent + " OR (" + timeStampCurrent + " >= " + EventsTable.COLUMN_START_UTC + " AND " + timeStampCurrent + " <= " + EventsTable.COLUMN_END_UTC + "))", null, null, null, ORDER_BY);
        }
        ArrayList<Event> eventList = new ArrayList<>();
        if (cursorEvent != null) {
            cursorEvent.moveToFirst();
            while (!cursorEvent.isAfterLast()) {
                Event event = cursorToEvent(cursorEvent);
                eventList.add(event);
                cursorEvent.moveToNext();
            }
            cursorEvent.close();
        }
        close();
        return eventList;
    }

    /**
     * Same now-based filter as getAllHotelEvent, applied to duty type 1.
     */
    public ArrayList<Event> getAllFlightEvent() {
        open();
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        int timeStampCurrent = (int) (calendar.getTimeInMillis() / 1000);
        Cursor cursorEvent = null;
        if (db != null) {
            cursorEvent = this.db.query(EventsTable.TABLE_NAME, PROJECTION, EventsTable.COLUMN_DUTY_TYPE + " = 1 AND (" + EventsTable.COLUMN_START_UTC + " >= " + timeStampCurrent + " OR (" + timeStampCurrent + " >= " + EventsTable.COLUMN_START_UTC + " AND " + timeStampCurrent + " <= " + EventsTable.COLUMN_END_UTC + "))", null, null, null, ORDER_BY);
        }
        ArrayList<Event> eventList = new ArrayList<>();
        if (cursorEvent != null) {
            cursorEvent.moveToFirst();
            while (!cursorEvent.isAfterLast()) {
                Event event = cursorToEvent(cursorEvent);
                eventList.add(event);
                cursorEvent.moveToNext();
            }
            cursorEvent.close();
        }
        close();
        return eventList;
    }


    /**
     * Returns the earliest duty type 1 event lying fully inside the range. When there is none it
     * returns a fresh empty Event rather than null, so callers have to check its fields.
     */
    public Event getAllEventOfDp(int startUTC, int endUTC) {
        open();
        Event event = new Event();
        Cursor cursorEvent = null;
        if (db != null) {
            cursorEvent = this.db.query(EventsTable.TABLE_NAME, PROJECTION, EventsTable.COLUMN_START_UTC + " >= " + startUTC + " and " + EventsTable.COLUMN_END_UTC + " <= " + endUTC + " and " + EventsTable.COLUMN_DUTY_TYPE + " = 1", null, null, null, ORDER_BY);
        }
        if (cursorEvent != null) {
            cursorEvent.moveToFirst();
            if (!cursorEvent.isAfterLast()) {
                event = cursorToEvent(cursorEvent);
            }
            cursorEvent.close();
        }
        close();
        return event;

    }

    /**
     * Finds a duty type 7 row whose span covers the whole range, starting at or before startTime
     * and ending at or after endTime, or null. For 100 to 200, a row from 50 to 250 matches and a
     * row from 150 to 250 does not.
     */
    public Event getDutyFDP(int startTime, int endTime) {
        open();
        Event event = null;
        String whereClause = EventsTable.COLUMN_START_UTC + " <= " + startTime + " AND " + EventsTable.COLUMN_END_UTC + " >= " + endTime + " AND " + EventsTable.COLUMN_DUTY_TYPE + " = 7";
        Cursor cursorEvent = db.query(EventsTable.TABLE_NAME, PROJECTION, whereClause, null, null, null, ORDER_BY);
        if (cursorEvent != null && cursorEvent.moveToFirst()) {
            event = cursorToEvent(cursorEvent);
            cursorEvent.close();
        }
        close();
        return event;
    }

    /**
     * Counterpart to getDutyFDP: that method finds the type 7 row covering a span, and this one
     * lists the rows of other types lying wholly inside a span, oldest first.
     */
    public ArrayList<Event> getEventInFDP(int startTime, int endTime) {
        open();
        String whereClause = EventsTable.COLUMN_START_UTC + " >= " + startTime + " AND " + EventsTable.COLUMN_END_UTC + " <= " + endTime + " AND " + EventsTable.COLUMN_DUTY_TYPE + " != 7";
        Cursor cursorEvent = db.query(EventsTable.TABLE_NAME, PROJECTION, whereClause, null, null, null, ORDER_BY);
        ArrayList<Event> eventList = new ArrayList<>();
        if (cursorEvent != null) {
            cursorEvent.moveToFirst();
            while (!cursorEvent.isAfterLast()) {
                Event event = cursorToEvent(cursorEvent);
                eventList.add(event);
                cursorEvent.moveToNext();
            }
            cursorEvent.close();
        }
        close();
        return eventList;
    }

    /**
     * Returns the latest event starting at or before startUTC, other than eventId itself, or null.
     * ORDER_BY_DESC expands to startUTC DESC and limit 1 keeps one row, so the loop body runs at
     * most once.
     */
    public Event getEventBefore(int startUTC, String eventId) {
        open();
        Event event = null;
        Cursor cursorEvent = null;
        if (db != null) {
            cursorEvent = this.db.rawQuery("SELECT * FROM " + EventsTable.TABLE_NAME + " WHERE " + EventsTable.COLUMN_START_UTC + " <= ?  AND eventId != ? ORDER BY " + ORDER_BY_DESC + " limit 1", new String[]{String.valueOf(startUTC), String.valueOf(eventId)});
        }
        if (cursorEvent != null) {
            cursorEvent.moveToFirst();
            while (!cursorEvent.isAfterLast()) {
                event = cursorToEvent(cursorEvent);
                cursorEvent.moveToNext();
            }
            cursorEvent.close();
        }
        close();
        return event;
    }

    /**
     * Earliest event starting strictly after startUTC, or null; limit 1 returns a single row.
     */
    public Event getEventAfter(int startUTC) {
        open();
        Event event = null;
        Cursor cursorEvent = null;
        if (db != null) {
            cursorEvent = this.db.rawQuery("SELECT * FROM " + EventsTable.TABLE_NAME + " WHERE " + EventsTable.COLUMN_START_UTC + " > ? ORDER BY " + ORDER_BY + " limit 1", new String[]{String.valueOf(startUTC)});
        }
        if (cursorEvent != null) {
            cursorEvent.moveToFirst();
            while (!cursorEvent.isAfterLast()) {
                event = cursorToEvent(cursorEvent);
                cursorEvent.moveToNext();
            }
            cursorEvent.close();
        }
        close();
        return event;
    }

    /**
     * Looks for the first event strictly inside (startUTC, startUTC + changeHour hours), skipping
     * duty types 4, 5 and 6, or returns null. With startUTC 10000 and changeHour 3 the upper bound
     * is 10000 + 3 * 3600 = 20800.
     */
    public Event getEventNextCurrent(long startUTC, int changeHour) {
        open();
        Event event = null;
        Cursor cursorEvent = null;
        int SECOND_TO_HOUR = 3600;
        if (db != null) {
            cursorEvent = this.db.rawQuery("SELECT * FROM " + EventsTable.TABLE_NAME + " WHERE " + EventsTable.COLUMN_START_UTC + " > ?  AND " + EventsTable.COLUMN_START_UTC + " < ? AND " + EventsTable.COLUMN_DUTY_TYPE + " != 4 AND " + EventsTable.COLUMN_DUTY_TYPE + " != 5 AND " + EventsTable.COLUMN_DUTY_TYPE + " != 6 ORDER BY " + ORDER_BY + " limit 1", new String[]{String.valueOf(startUTC), String.valueOf(startUTC + changeHour * SECOND_TO_HOUR)});
        }
        if (cursorEvent != null) {
            cursorEvent.moveToFirst();
            while (!cursorEvent.isAfterLast()) {
                event = cursorToEvent(cursorEvent);
                cursorEvent.moveToNext();
            }
            cursorEvent.close();
        }
        close();
        return event;
    }

    /**
     * Events whose UTC start day equals the day computed below: one day back from now, then moved
     * by the base-time offset.
     */
    public ArrayList<Event> getAllEventTheDayBefore() {
        ArrayList<Event> allEventsTheDayBeforeList = new ArrayList<>();

        // The shared DB_DATE_FORMAT is cloned before its time zone is set, so the shared constant
        // is not changed; its pattern must give the same eight digits as strftime('%Y%m%d') or the
        // equality never matches.
        SimpleDateFormat sdf = (SimpleDateFormat) DateFormat.DB_DATE_FORMAT.clone();
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Now minus one day, then plus getBaseTime hours: with a base time of 7 and a UTC clock at
        // 20:00, the result lands at 03:00 on the current UTC day, so that day is the one matched.
        calendar.add(Calendar.DATE, -1);
        // getBaseTime opens and closes the database on its own, so it runs before this method's
        // own open() call.
        calendar.add(Calendar.HOUR, getBaseTime());
        String dateOneDayAgoString = sdf.format(calendar.getTime());


        Cursor cursor;
        open();
        cursor = db.query(EventsTable.TABLE_NAME, PROJECTION, "strftime('%Y%m%d', datetime(" + EventsTable.COLUMN_START_UTC + ", 'unixepoch'))" + " = " + "'" + dateOneDayAgoString + "'", null, null, null, ORDER_BY);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                allEventsTheDayBeforeList.add(cursorToEvent(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        close();
        return allEventsTheDayBeforeList;
    }

    /**
     * Uses getCursorDuties, which has already moved to the first row, so the loop reads at once;
     * the rows and their order match getAllEvent.
     */
    public ArrayList<Event> getEvents() {
        ArrayList<Event> events = new ArrayList<>();
        Cursor cursor = getCursorDuties(null);
        if (cursor != null) {
            while (!cursor.isAfterLast()) {
                events.add(cursorToEvent(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return events;
    }

    /***
     * return all events of current day
     * @return
     */
    public ArrayList<Event> getAllEventToday() {
        // The day string is the base-time shifted current date from getStringCurrentDate, compared
        // with each row's UTC start day.
        String formattedTimeStampCurrent = getStringCurrentDate();

        ArrayList<Event> eventsTodayList = new ArrayList<>();
        open();

        Cursor cursor = db.query(EventsTable.TABLE_NAME, PROJECTION, "strftime('%Y%m%d', datetime(" + EventsTable.COLUMN_START_UTC + ", 'unixepoch'))" + " = " + "'" + formattedTimeStampCurrent + "'", null, null, null, ORDER_BY);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                eventsTodayList.add(cursorToEvent(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        close();
        return eventsTodayList;
    }

    /***
     * return in 48 hours from current time
     *
     * @return
     */
    public ArrayList<Event> getEventNext48hours() {
        SimpleDateFormat sdf = (SimpleDateFormat) DateFormat.DB_DATE_FORMAT.clone();
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        Calendar dateCurrent = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // The start day is moved by getBaseTime hours, while the end day below comes from an
        // unshifted clock plus two calendar days. The range includes the start day and excludes
        // the end day, so with no offset it covers two UTC calendar days: today and tomorrow.
        dateCurrent.add(Calendar.HOUR, getBaseTime());
        String currentDate = sdf.format(dateCurrent.getTime());

        Calendar dateAfterTwoDay = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

        // Calendar is lenient by default, so a day number past the month's end rolls over; day 30
        // plus 2 in a 30-day month becomes day 2 of the next month.
        int nextDate2Days = dateAfterTwoDay.get(Calendar.DATE) + 2;
        dateAfterTwoDay.set(Calendar.DATE, nextDate2Days);
        String dateAfterTwoDays = sdf.format(dateAfterTwoDay.getTime());

        ArrayList<Event> eventsNext48HoursList = new ArrayList<>();

        Cursor cursor;
        open();

        cursor = db.query(EventsTable.TABLE_NAME, PROJECTION, "strftime('%Y%m%d', datetime(" + EventsTable.COLUMN_START_UTC + ", 'unixepoch'))" + " >= " + "'" + currentDate + "'" + " AND " + "strftime('%Y%m%d', datetime(" + EventsTable.COLUMN_START_UTC + ", 'unixepoch'))" + " < " + "'" + dateAfterTwoDays + "'", null, null, null, ORDER_BY);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                eventsNext48HoursList.add(cursorToEvent(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        close();
        return eventsNext48HoursList;
    }


    /**
     * Returns the first event whose UTC start day is strictly after the day of timeStample, or
     * null when none exists.
     */
    public Event getNextEvent(TimeZone timeZone, long timeStample) {
        SimpleDateFormat sdf = (SimpleDateFormat) DateFormat.DB_DATE_FORMAT.clone();
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar dateCurrent = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        dateCurrent.add(Calendar.HOUR, getBaseTime());
        // The instant is set from timeStample seconds times 1000, and the date string comes from
        // sdf in UTC. Setting the calendar's zone on the next line does not change the instant
        // that getTime() returns.
        dateCurrent.setTimeInMillis(timeStample * 1000L);
        dateCurrent.setTimeZone(timeZone);
        String currentDate = sdf.format(dateCurrent.getTime());

        Event event = null;
        Cursor cursor;
        open();
        cursor = db.query(EventsTable.TABLE_NAME, PROJECTION, "strftime('%Y%m%d', datetime(" + EventsTable.COLUMN_START_UTC + ", 'unixepoch'))" + " > " + "'" + currentDate + "'", null, null, null, ORDER_BY);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                event = cursorToEvent(cursor);
            }
            cursor.close();
        }
        close();
        return event;
    }

    /**
     * Events whose UTC start day is the day after timeStample's UTC day. With timeStample 1000 the
     * bounds come from 87400 and 173800 seconds: the next day is included and the day after that
     * is excluded.
     */
    public ArrayList<Event> getEventsNextDay(long timeStample) {
        long tomorrowTimeStample = timeStample + 24 * 60 * 60;

        SimpleDateFormat sdf = (SimpleDateFormat) DateFormat.DB_DATE_FORMAT.clone();
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar dateCurrent = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        dateCurrent.add(Calendar.HOUR, getBaseTime());
        dateCurrent.setTimeInMillis(tomorrowTimeStample * 1000L);
        String nextDayDate = sdf.format(dateCurrent.getTime());

        Calendar dateCurrent2 = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        dateCurrent2.setTimeInMillis((tomorrowTimeStample + 24 * 60 * 60) * 1000L);
        String nextDay2Date = sdf.format(dateCurrent2.getTime());

        ArrayList<Event> eventList = new ArrayList<>();
        open();
        String whereClause = "strftime('%Y%m%d', datetime(startUTC, 'unixepoch')) >= " + "'" + nextDayDate + "'" + " AND strftime('%Y%m%d', datetime(startUTC, 'unixepoch')) < " + "'" + nextDay2Date + "'";
        Cursor cursor = db.query(EventsTable.TABLE_NAME, PROJECTION, whereClause, null, null, null, ORDER_BY);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                eventList.add(cursorToEvent(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        close();
        return eventList;
    }

    public ArrayList<Event> getEventsMonth(String month) {
        ArrayList<Event> eventsMonthList = new ArrayList<>();
        open();
        // month must be a six-digit year-month string to match strftime('%Y%m').
        Cursor cursor = db.query(EventsTable.TABLE_NAME, PROJECTION, "strftime('%Y%m', datetime(" + EventsTable.COLUMN_START_UTC + ", 'unixepoch'))" + " = ?", new String[]{month}, null, null, ORDER_BY);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                eventsMonthList.add(cursorToEvent(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return eventsMonthList;
    }

    /**
     * Same month filter as getEventsMonth but leaves out duty type 7.
     */
    public ArrayList<Event> getEventsMonthForExportListPDF(String month) {
        ArrayList<Event> eventsMonthList = new ArrayList<>();
        open();
        Cursor cursor = db.query(EventsTable.TABLE_NAME, PROJECTION, "strftime('%Y%m', datetime(" + EventsTable.COLUMN_START_UTC + ", 'unixepoch'))" + " = ?" + " AND " + EventsTable.COLUMN_DUTY_TYPE + " != 7", new String[]{month}, null, null, ORDER_BY);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                eventsMonthList.add(cursorToEvent(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return eventsMonthList;
    }

    /**
     * Returns the calendar ids of all stored events.
     *
     * @return ArrayList<Long>   calendar ids of all events.
     */
    public ArrayList<Long> getAllEventByCalendarIds() {
        // Reads only the calendarID column, in ascending order, as longs; there is one entry per
        // row and duplicates are kept.
        open();
        ArrayList<Long> eventsIDs = new ArrayList<>();
        Cursor cursor = db.query(EventsTable.TABLE_NAME, new String[]{EventsTable.COLUMN_CALENDAR_ID}, null, null, null, null, ORDER_BY_EVENT_ID);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                eventsIDs.add(cursor.getLong(0));
                cursor.moveToNext();
            }
            cursor.close();
        }
        close();
        return eventsIDs;
    }

    /**
     * get events of today
     *
     * @return ArrayList<Long>
     */
    public ArrayList<Long> getTodayEventIds() {
        // Calendar ids of the rows whose UTC start day equals the base-time shifted current date.
        String formattedTimeStampCurrent = getStringCurrentDate();
        ArrayList<Long> eventIDsList = new ArrayList<>();
        open();
        Cursor cursor = db.query(EventsTable.TABLE_NAME, new String[]{EventsTable.COLUMN_CALENDAR_ID}, "strftime('%Y%m%d', datetime(" + EventsTable.COLUMN_START_UTC + ", 'unixepoch'))" + " = " + "'" + formattedTimeStampCurrent + "'", null, null, null, ORDER_BY_EVENT_ID);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                eventIDsList.add(cursor.getLong(0));
                cursor.moveToNext();
            }
            cursor.close();
        }
        close();
        return eventIDsList;
    }

    /**
     * get Event past base time
     *
     * @return
     */
    public ArrayList<Long> getPastEventIds(int basetime) {
        // basetime is compared with startUTC in seconds, inclusive.
        open();
        ArrayList<Long> eventIDsList = new ArrayList<>();
        Cursor cursor = db.query(EventsTable.TABLE_NAME, new String[]{EventsTable.COLUMN_CALENDAR_ID}, EventsTable.COLUMN_START_UTC + " <= " + basetime, null, null, null, ORDER_BY_EVENT_ID);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                eventIDsList.add(cursor.getLong(0));
                cursor.moveToNext();
            }
            cursor.close();
        }
        close();
        return eventIDsList;
    }

    /**
     * get Event future base time
     *
     * @return
     */
    public ArrayList<Long> getFutureEventIds(String todayTime) {
        // todayTime must be an eight-digit year-month-day string; rows starting on that day are
        // left out and only later days count.
        ArrayList<Long> eventIDsList = new ArrayList<>();
        open();
        Cursor cursor = db.query(EventsTable.TABLE_NAME, new String[]{EventsTable.COLUMN_CALENDAR_ID}, "strftime('%Y%m%d', datetime(" + EventsTable.COLUMN_START_UTC + ", 'unixepoch'))" + " > ?", new String[]{todayTime}, null, null, ORDER_BY_EVENT_ID);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                eventIDsList.add(cursor.getLong(0));
                cursor.moveToNext();
            }
            cursor.close();
        }
        close();
        return eventIDsList;
    }

    /**
     * Takes milliseconds and divides them by 1000 before comparing with the columns, which hold
     * seconds; 3,600,000 becomes 3600 and integer division drops leftover milliseconds. Events
     * must lie wholly inside the range.
     */
    public ArrayList<Event> getEventsInDurationFDP(long startTime, long endTime) {
        ArrayList<Event> events = new ArrayList<>();
        String selection = EventsTable.COLUMN_START_UTC + " >= " + startTime / 1000 + " AND " + EventsTable.COLUMN_END_UTC + " <= " + endTime / 1000;

        Cursor cursor = getCursorDuties(selection);

        if (cursor != null) {
            while (!cursor.isAfterLast()) {
                events.add(cursorToEvent(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }

        return events;
    }

    /**
     * Returns events that start on an earlier UTC day than firstUTCString but end on or after it,
     * plus events whose start day lies between the two strings, both ends included. The first
     * string is bound three times and the second once, matching the order of the four
     * placeholders.
     */
    public ArrayList<Event> getDutiesInDurationByBaseTime(String firstUTCString, String secondUTCString) {
        ArrayList<Event> events = new ArrayList<>();
        String selection = "((strftime('%Y%m%d', datetime(" + EventsTable.COLUMN_START_UTC + ", 'unixepoch'))" + " < ?" + " AND strftime('%Y%m%d', datetime(" + EventsTable.COLUMN_END_UTC + ", 'unixepoch'))" + " >= ?" + ") OR (strftime('%Y%m%d', datetime(" + EventsTable.COLUMN_START_UTC + ", 'unixepoch'))" + " >= ?" + " AND strftime('%Y%m%d', datetime(" + EventsTable.COLUMN_START_UTC + ", 'unixepoch'))" + " <= ?))";

        Cursor cursor = getCursorDuties(selection, new String[]{firstUTCString, firstUTCString, firstUTCString, secondUTCString});

        if (cursor != null) {
            while (!cursor.isAfterLast()) {
                events.add(cursorToEvent(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }

        return events;
    }

    /**
     * get duties in day by UTC date, from the first date up to (not including) the second date
     *
     * @param firstUTCString
     * @param secondUTCString
     * @return
     */
    public ArrayList<Event> getDutiesInDay(String firstUTCString, String secondUTCString) {
        // Same shape as getDutiesInDurationByBaseTime, but the second day is excluded; passing the
        // same day twice leaves only events that began on an earlier day and run into it.
        ArrayList<Event> events = new ArrayList<>();
        String selection = "((" + "strftime('%Y%m%d', datetime(" + EventsTable.COLUMN_START_UTC + ", 'unixepoch'))" + " < ?" + " AND strftime('%Y%m%d', datetime(" + EventsTable.COLUMN_END_UTC + ", 'unixepoch'))" + " >= ?" + ") OR (" + "strftime('%Y%m%d', datetime(" + EventsTable.COLUMN_START_UTC + ", 'unixepoch'))" + " >= ?" + " AND strftime('%Y%m%d', datetime(" + EventsTable.COLUMN_START_UTC + ", 'unixepoch'))" + " < ?))";

        Cursor cursor = getCursorDuties(selection, new String[]{firstUTCString, firstUTCString, firstUTCString, secondUTCString});

        if (cursor != null) {
            while (!cursor.isAfterLast()) {
                events.add(cursorToEvent(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }

        return events;
    }


    /**
     * MAX over an empty table still returns one row holding SQL NULL, so that case comes from
     * getString on that row and not from the empty-string default. The null return at the end is
     * reached only when rawQuery returns no cursor.
     */
    public String getMaxDate() {
        open();
        String date = "";
        Cursor cursor = db.rawQuery("SELECT MAX(" + EventsTable.COLUMN_START_UTC + ") FROM " + EventsTable.TABLE_NAME, null);
        if (cursor != null) {
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                date = cursor.getString(0);
            }
            cursor.close();
            close();
            return date;
        }
        close();
        return null;
    }

    /**
     * Looks the event up by eventID through getCursorDuties. With several matches only the
     * earliest by start is returned, and with no match a fresh empty Event comes back rather than
     * null.
     */
    public Event getEventById(String eventID) {
        Event event = new Event();
        Cursor cursor = getCursorDuties(EventsTable.COLUMN_EVENT_ID + " = ?", new String[]{eventID});
        if (cursor != null) {
            if (!cursor.isAfterLast()) {
                event = cursorToEvent(cursor);
            }
            cursor.close();
        }
        return event;
    }

    /**
     * Counts every row, whatever its date.
     */
    public int countOldEvent() {
        int numberOldEvent = 0;
        open();
        Cursor cursor = db.rawQuery("SELECT COUNT (*) FROM " + EventsTable.TABLE_NAME, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            numberOldEvent = cursor.getInt(0);
            cursor.close();
        }
        close();
        return numberOldEvent;
    }

    /**
     * Counts rows whose UTC start day string sorts before date, which must have the eight-digit
     * year-month-day shape.
     */
    public int countOldEventInsert(String date) {
        int numberOldEvent = 0;
        open();
        Cursor cursor = db.rawQuery("SELECT COUNT (*) FROM " + EventsTable.TABLE_NAME + " where strftime('%Y%m%d', datetime(" + EventsTable.COLUMN_START_UTC + ", 'unixepoch')) < ?", new String[]{date});

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            numberOldEvent = cursor.getInt(0);
            cursor.close();
        }
        close();
        return numberOldEvent;
    }

    /**
     * Sums endUTC minus startUTC for each UTC start day, from the base-time shifted current day
     * onward, keyed by an eight-digit date; two events of 3600 and 1800 seconds on one day give
     * 5400. The GROUP BY and the key use different date formats for the same day, so each key
     * appears once, and ordering by dateUTC keeps the map in ascending day order.
     */
    public LinkedHashMap<String, Integer> getTotalsByDate() {
        LinkedHashMap<String, Integer> map = new LinkedHashMap<>();

        // Called before open() because getStringCurrentDate reaches getBaseTime, which opens and
        // closes the database on its own.
        String formattedTimeStampCurrent = getStringCurrentDate();

        open();
        db = mDbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT strftime('%Y%m%d', datetime(" + EventsTable.COLUMN_START_UTC + ", 'unixepoch')) AS dateUTC, SUM(endUTC - startUTC) AS Total FROM Events WHERE strftime('%Y%m%d', datetime(" + EventsTable.COLUMN_START_UTC + ", 'unixepoch')) >= ? GROUP BY strftime('%d-%m-%Y', datetime(startUTC, 'unixepoch')) order by dateUTC", new String[]{formattedTimeStampCurrent});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String date = cursor.getString(0);
                int totalTime = cursor.getInt(1);
                map.put(date, totalTime);
                cursor.moveToNext();
            }
            cursor.close();
        }
        close();
        return map;
    }

    /**
     * UTC now plus getBaseTime hours, formatted with a UTC clone of DB_DATE_FORMAT. With a base
     * time of 7 and a UTC clock at 20:00 the clock becomes 03:00 the next day, so the next day's
     * date is returned; a negative base time can move the result back one day.
     */
    public String getStringCurrentDate() {
        SimpleDateFormat sdf = (SimpleDateFormat) DateFormat.DB_DATE_FORMAT.clone();
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar dateCurrent = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        dateCurrent.add(Calendar.HOUR, getBaseTime());
        return sdf.format(dateCurrent.getTime());
    }

    /**
     * Reads a single row with no ORDER BY, so SQLite decides which row comes first. Any exception
     * is logged and the result is null, and the finally block closes the cursor and the database
     * in every case.
     */
    private Event getFirstRecord() {
        Cursor cursor = null;
        Event event = null;
        try {
            open();
            cursor = db.rawQuery("SELECT * from " + EventsTable.TABLE_NAME + " limit 1", null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                event = cursorToEvent(cursor);
            }
        } catch (Exception e) {
            Log.e(getClass().getName(), "getFirstRecord() exception", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            close();
        }
        return event;
    }

    /**
     * Hour offset between local and UTC start of one stored row: (startLocal - startUTC) / 3600
     * with integer division, so 19800 seconds gives 5 and -12600 gives -3. An empty table or a
     * failed read gives 0.
     */
    public int getBaseTime() {
        int basetime = 0;
        Event firstRecord = getFirstRecord();
        if (firstRecord != null) {
            long startLocal = firstRecord.getStartLocal();
            long startUtc = firstRecord.getStartUTC();
            basetime = (int) ((startLocal - startUtc) / 3600);
        }
        return basetime;
    }

    /**
     * Adds diff seconds to the startUTC and endUTC of every row; a row from 1000 to 1500 with diff
     * 3600 becomes 4600 to 5100.
     */
    public void recalculateBaseTime(long diff) {
        Cursor cursor = getCursorDuties(null);

        // With no cursor or no rows the database is not reopened and nothing is updated.
        if (cursor == null || cursor.getCount() == 0) {
            // Don't need to update event because have no data
        } else {
            open();
            while (!cursor.isAfterLast()) {
                Event event = cursorToEvent(cursor);
                long newStartUTC = event.getStartUTC() + diff;
                long newEndUTC = event.getEndUTC() + diff;

                // Rows are matched by their old startUTC value, so one statement shifts every row
                // that shares that start.
                String updateQuery = "UPDATE " + EventsTable.TABLE_NAME + " SET " + EventsTable.COLUMN_START_UTC + " = ?, " + EventsTable.COLUMN_END_UTC + " = ? WHERE " + EventsTable.COLUMN_START_UTC + " = ?";
                String[] selectionArgs = new String[]{String.valueOf(newStartUTC), String.valueOf(newEndUTC), String.valueOf(event.getStartUTC())};

                db.execSQL(updateQuery, selectionArgs);

                cursor.moveToNext();
            }
            close();
        }

        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * get flight share for recent Roster
     * @param firstName
     * @return
     */
    public List<Event> getShareFlight(String firstName) {
        List<Event> result = new ArrayList<>();
        String query = "";
        // Matches firstName anywhere in the crew text with LIKE, ordered by start; SQLite's LIKE
        // ignores case for ASCII letters, and a % or _ inside firstName acts as a wildcard.
        query = "SELECT * FROM " + EventsTable.TABLE_NAME + " WHERE " + EventsTable.COLUMN_CREW + " LIKE ? ";
        query += "ORDER BY " + EventsTable.COLUMN_START_UTC;
        open();
        Cursor cursor = db.rawQuery(query, new String[]{"%" + firstName + "%"});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                result.add(cursorToEvent(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return result;

    }

    /**
     * Reads one row by the PROJECTION_* positions, so the cursor must hold columns in PROJECTION
     * order, either from the PROJECTION array or from SELECT * over a table declared in that
     * order. Numeric columns are read as int, and text columns, including calendarID and pair, as
     * strings.
     */
    private Event cursorToEvent(Cursor cursor) {
        Event event = new Event();
        event.setEventID(cursor.getString(PROJECTION_EVENT_ID));
        event.setEventCode(cursor.getString(PROJECTION_EVENT_CODE));
        event.setStartUTC(cursor.getInt(PROJECTION_START_UTC));
        event.setYear(cursor.getInt(PROJECTION_YEAR));
        event.setMonth(cursor.getInt(PROJECTION_MONTH));
        event.setTitle(cursor.getString(PROJECTION_EVENT_DESCRIPTION));
        event.setTotalTime(cursor.getInt(PROJECTION_TOTAL_TIME));
        event.setDistance(cursor.getInt(PROJECTION_DISTANCE));
        event.setDeparture(cursor.getString(PROJECTION_DEPARTURE));
        event.setDestination(cursor.getString(PROJECTION_DESTINATION));
        event.setNotes(cursor.getString(PROJECTION_NOTES));
        event.setEndUTC(cursor.getInt(PROJECTION_END_UTC));
        event.setActOut(cursor.getInt(PROJECTION_ACT_OUT));
        event.setActIn(cursor.getInt(PROJECTION_ACT_IN));
        event.setBlockTime(cursor.getInt(PROJECTION_BLOCK_TIME));
        event.setActOff(cursor.getInt(PROJECTION_ACT_OFF));
        event.setActOn(cursor.getInt(PROJECTION_ACT_ON));
        event.setFlightTime(cursor.getInt(PROJECTION_FLIGHT_TIME));
        event.setPaidPerType(cursor.getInt(PROJECTION_PAID_PER_TYPE));
        event.setAmountPerHour(cursor.getInt(PROJECTION_AMOUNT_PER_HOUR));
        event.setExtraPerHour(cursor.getInt(PROJECTION_EXTRA_PER_HOUR));
        event.setFlightPay(cursor.getInt(PROJECTION_FLIGHT_PAY));
        event.setCrew(cursor.getString(PROJECTION_CREW));
        event.setAwaitSync(cursor.getInt(PROJECTION_AWAIT_SYNC));
        event.setEnrollID(cursor.getInt(PROJECTION_ENROLL_ID));
        event.setDutyType(cursor.getInt(PROJECTION_DUTY_TYPE));
        event.setCalendarID(cursor.getString(PROJECTION_CALENDAR_ID));
        event.setStartLocal(cursor.getInt(PROJECTION_START_LOCAL));
        event.setEndLocal(cursor.getInt(PROJECTION_END_LOCAL));
        event.setChange(cursor.getString(PROJECTION_CHANGE));
        event.setGroupChatId(cursor.getInt(PROJECTION_GROUPCHAT_ID));
        event.setPair(cursor.getString(PROJECTION_PAIR));
        return event;
    }

    /**
     * get list event follow month
     *
     * @param date
     * @return
     */
    public List<Event> getEventsByMonth(String date) {
        // date must be a six-digit year-month string; an exception is logged and whatever was
        // collected up to that point is returned.
        ArrayList<Event> eventsLists = new ArrayList<>();
        try {
            open();
            Cursor cursor = db.query(EventsTable.TABLE_NAME, PROJECTION, "strftime('%Y%m', datetime(" + EventsTable.COLUMN_START_UTC + ", 'unixepoch'))" + " = ?", new String[]{date}, null, null, ORDER_BY);

            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    eventsLists.add(cursorToEvent(cursor));
                    cursor.moveToNext();
                }
                cursor.close();
            }
            close();
            return eventsLists;
        } catch (Exception e) {
            Log.e(getClass().getName(), "exception", e);
            return eventsLists;
        }
    }

    /**
     * Every event starting at or after timestamp seconds, oldest first; on an error the exception
     * is logged and the partial list is returned.
     */
    public ArrayList<Event> getEventsByStartUTC(long timestamp) {
        ArrayList<Event> eventsLists = new ArrayList<>();
        try {
            open();
            Cursor cursor = db.query(EventsTable.TABLE_NAME, PROJECTION, EventsTable.COLUMN_START_UTC + " >= " + timestamp, null, null, null, ORDER_BY);

            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    eventsLists.add(cursorToEvent(cursor));
                    cursor.moveToNext();
                }
                cursor.close();
            }
            close();
            return eventsLists;
        } catch (Exception e) {
            Log.e(getClass().getName(), "exception", e);
            return eventsLists;
        }
    }

    /**
     * get list event follow Now Date time
     *
     * @param date
     * @return
     */
    public List<Event> getEventOwnerShare(long date) {
        ArrayList<Event> eventsLists = new ArrayList<>();
        try {
            open();
            // Includes events that start at or after date, and also earlier events that end at or
            // after it, such as one still running across date.
            Cursor cursor = db.query(EventsTable.TABLE_NAME, PROJECTION, EventsTable.COLUMN_START_UTC + " >= " + date + " or " + EventsTable.COLUMN_END_UTC + " >= " + date, null, null, null, ORDER_BY);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    eventsLists.add(cursorToEvent(cursor));
                    cursor.moveToNext();
                }
                cursor.close();
            }
            close();
            return eventsLists;
        } catch (Exception e) {
            Log.e(getClass().getName(), "exception", e);
            return eventsLists;
        }
    }

    /**
     * get list event by start timestamp
     *
     * @param timestamp
     * @return
     */
    public List<Event> getSupportEventsByStartUTC(long timestamp) {
        // Returns every event starting at or after timestamp, of any duty type, oldest first; on
        // an error the exception is logged and the partial list is returned.
        ArrayList<Event> eventsLists = new ArrayList<>();
        try {
            open();

            String[] dutyType = {"7", "2", "3"};
            Cursor cursor = db.query(EventsTable.TABLE_NAME, PROJECTION, EventsTable.COLUMN_START_UTC + " >= " + timestamp, null, null, null, ORDER_BY);

            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    eventsLists.add(cursorToEvent(cursor));
                    cursor.moveToNext();
                }
                cursor.close();
            }
            close();
            return eventsLists;
        } catch (Exception e) {
            Log.e(getClass().getName(), "exception", e);
            return eventsLists;
        }
    }

    /**
     * get event rest time by timestamp
     *
     * @param timestamp
     * @return
     */
    public Event getEventRestTime(long timestamp) {
        Event event = new Event();
        try {
            open();

            String[] dutyType = {"7", "2", "3", "8"};
            // The four duty types 7, 2, 3 and 8 are bound to the four placeholders, and the first
            // row in start order is returned; an empty result leaves the fresh empty Event.
            Cursor cursor = db.query(EventsTable.TABLE_NAME, PROJECTION, EventsTable.COLUMN_START_UTC + " >= " + timestamp + " AND " + EventsTable.COLUMN_DUTY_TYPE + " in (?, ?, ? , ?" + ")", dutyType, null, null, ORDER_BY);
            if (cursor != null && cursor.moveToFirst()) {
                event = cursorToEvent(cursor);
                cursor.close();
            }
            close();
            return event;
        } catch (Exception e) {
            Log.e(getClass().getName(), "exception", e);
            return event;
        }
    }

    /**
     * get event first fdp by timestamp
     *
     * @param timestamp
     * @return
     */
    public Event getEventFirstFdp(long timestamp) {
        Event event = new Event();
        try {
            open();

            String[] dutyType = {"1", "2", "3", "8"};
            // Same lookup as getEventRestTime but with duty types 1, 2, 3 and 8.
            Cursor cursor = db.query(EventsTable.TABLE_NAME, PROJECTION, EventsTable.COLUMN_START_UTC + " >= " + timestamp + " AND " + EventsTable.COLUMN_DUTY_TYPE + " in (?, ?, ? , ?" + ")", dutyType, null, null, ORDER_BY);
            if (cursor != null && cursor.moveToFirst()) {
                event = cursorToEvent(cursor);
                cursor.close();
            }
            close();
            return event;
        } catch (Exception e) {
            Log.e(getClass().getName(), "exception", e);
            return event;
        }
    }

    /**
     * get event  next by timestamp
     *
     * @param timestamp
     * @return
     */
    public Event getEventNext(long timestamp) {
        Event event = new Event();
        try {
            open();

            // First event of any type starting at or after timestamp; an event starting exactly at
            // timestamp qualifies, unlike in getEventNextOfAllDayEvent.
            Cursor cursor = db.query(EventsTable.TABLE_NAME, PROJECTION, EventsTable.COLUMN_START_UTC + " >= " + timestamp, null, null, null, ORDER_BY);
            if (cursor != null && cursor.moveToFirst()) {
                event = cursorToEvent(cursor);
                cursor.close();
            }
            close();
            return event;
        } catch (Exception e) {
            Log.e(getClass().getName(), "exception", e);
            return event;
        }
    }

    // get the first event starting strictly after the timestamp
    public Event getEventNextOfAllDayEvent(long timestamp) {
        Event event = new Event();
        try {
            open();

            // With no match the fresh empty Event is returned rather than null, and errors are
            // logged with the same result.
            Cursor cursor = db.query(EventsTable.TABLE_NAME, PROJECTION, EventsTable.COLUMN_START_UTC + " > " + timestamp, null, null, null, ORDER_BY);
            if (cursor != null && cursor.moveToFirst()) {
                event = cursorToEvent(cursor);
                cursor.close();
            }
            close();
            return event;
        } catch (Exception e) {
            Log.e(getClass().getName(), "exception", e);
            return event;
        }
    }

    /**
     * get last fdp event ending at or before the timestamp
     *
     * @param timestamp
     * @return
     */
    public Event getEventLastFdp(long timestamp) {

        Event event = new Event();
        try {
            open();

            String[] dutyType = {"1", "2", "3", "8"};
            // Among rows of types 1, 2, 3 and 8 that end at or before timestamp, moveToLast on the
            // ascending order picks the row with the latest start, which need not be the one that
            // ends last.
            Cursor cursor = db.query(EventsTable.TABLE_NAME, PROJECTION, EventsTable.COLUMN_END_UTC + " <= " + timestamp + " AND " + EventsTable.COLUMN_DUTY_TYPE + " in (?, ?, ? , ?" + ")", dutyType, null, null, ORDER_BY);
            if (cursor != null && cursor.moveToLast()) {
                event = cursorToEvent(cursor);
                cursor.close();
            }
            close();
            return event;
        } catch (Exception e) {
            Log.e(getClass().getName(), "exception", e);
            return event;
        }
    }

    /**
     * get list of events lying fully between the two timestamps
     *
     * @param startTimeStamp
     * @param endTimeStamp
     * @return
     */
    public List<Event> getSupportEventsByDate(long startTimeStamp, long endTimeStamp) {
        ArrayList<Event> eventsLists = new ArrayList<>();
        try {
            open();

            // BETWEEN includes both bounds, so start and end must each lie in [startTimeStamp,
            // endTimeStamp]; an event ending exactly at endTimeStamp counts.
            Cursor cursor = db.query(EventsTable.TABLE_NAME, PROJECTION, EventsTable.COLUMN_START_UTC + " BETWEEN " + startTimeStamp + " AND " + endTimeStamp + " AND " + EventsTable.COLUMN_END_UTC + " BETWEEN " + startTimeStamp + " AND " + endTimeStamp, null, null, null, ORDER_BY);

            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    eventsLists.add(cursorToEvent(cursor));
                    cursor.moveToNext();
                }
                cursor.close();
            }
            close();
            return eventsLists;
        } catch (Exception e) {
            Log.e(getClass().getName(), "exception", e);
            return eventsLists;
        }
    }

    /**
     * get list Events in roster of User Own
     *
     * @param dateFrom
     * @param dateTo
     * @return
     */
    public List<Event> getRosterShareOwnerEvents(int dateFrom, int dateTo) {
        ArrayList<Event> myEvents = new ArrayList<>();
        open();
        // The start must be strictly after dateFrom while the end may equal dateTo, so an event
        // starting exactly at dateFrom is left out.
        Cursor cursor = db.query(EventsTable.TABLE_NAME, PROJECTION, EventsTable.COLUMN_START_UTC + " > " + dateFrom + " AND " + EventsTable.COLUMN_END_UTC + " <= " + dateTo, null, null, null, ORDER_BY);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                myEvents.add(cursorToEvent(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        close();
        return myEvents;
    }

    /**
     * Compares the per-day totals in mLocalTotal with freshly computed ones. For each day that
     * differs it flips the change flag on every row of that day: if the day's earliest row holds
     * "1" all rows get "2", otherwise all get "1". Returns false if anything throws.
     */
    public boolean updateChange(LinkedHashMap<String, Integer> mLocalTotal) {
        boolean isSuccess = true;
        try {
            Log.d("EventsDataAccess", "Start update change .....");
            // Computed before open() because getTotalsByDate runs its own open() and close(), so
            // the connection used below has to be opened after it.
            LinkedHashMap<String, Integer> compareToLocal = getTotalsByDate();
            Set<String> set = mLocalTotal.keySet();

            Iterator dateIt = set.iterator();
            open();
            // A single ContentValues is reused; each differing day overwrites the change value
            // before its update.
            ContentValues values = new ContentValues();
            while (dateIt.hasNext()) {
                String date = dateIt.next().toString();

                Log.d("EventsDataAccess", "date = " + date);

                Integer localValue;
                Integer serverValue;
                localValue = mLocalTotal.get(date);
                // A day present in mLocalTotal but missing from the computed map gives null here,
                // which counts as a difference. If that day has no rows, reading the empty cursor
                // throws and the method returns false.
                serverValue = compareToLocal.get(date);
                if (!localValue.equals(serverValue)) {
                    Cursor cursor = db.query(EventsTable.TABLE_NAME, PROJECTION, "strftime('%Y%m%d', datetime(" + EventsTable.COLUMN_START_UTC + ", 'unixepoch'))" + " = ?", new String[]{date}, null, null, ORDER_BY);
                    cursor.moveToFirst();
                    if (cursor.getString(PROJECTION_CHANGE).equals("1")) {
                        values.put(EventsTable.COLUMN_CHANGE, "2");
                    } else {
                        values.put(EventsTable.COLUMN_CHANGE, "1");
                    }
                    Log.d("EventsDataAccess", "Update change for date ======== " + date);
                    db.update(EventsTable.TABLE_NAME, values, "strftime('%Y%m%d', datetime(" + EventsTable.COLUMN_START_UTC + ", 'unixepoch')) = ?", new String[]{date});
                }
            }
        } catch (Exception e) {
            isSuccess = false;
        } finally {
            close();
        }
        return isSuccess;
    }

    /**
     * order is raw ORDER BY text from the caller. The loop keeps overwriting startUTC, so the
     * result is the start of the last row in that order; with "startUTC ASC" that is the latest
     * start, and an empty table gives 0.
     */
    public int getStartUTC(String order) {
        open();
        int startUTC = 0;
        Cursor cursor = db.query(EventsTable.TABLE_NAME, new String[]{EventsTable.COLUMN_START_UTC}, null, null, null, null, order);

        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // the projection holds only the start column
                startUTC = cursor.getInt(0);
                cursor.moveToNext();
            }
            cursor.close();
        }
        close();
        return startUTC;
    }

    // for History
    public List<Event> getEventHistory(long startTime, long endTime) {

        List<Event> events = new ArrayList<>();

        open();
        // History window test: keeps rows whose start lies in [startTime, endTime), plus any row
        // starting exactly at startTime or ending exactly at endTime. For 100 to 200, rows from
        // 150 to 300 and from 50 to 200 are kept and a row from 50 to 150 is not.
        Cursor cursor = db.rawQuery("SELECT * FROM " + EventsTable.TABLE_NAME + " WHERE ((" + EventsTable.COLUMN_START_UTC + " >= ? " + "AND " + EventsTable.COLUMN_START_UTC + " < ?) " + "OR " + EventsTable.COLUMN_START_UTC + " = ? " + "OR " + EventsTable.COLUMN_END_UTC + " = ?)" + " ORDER BY " + EventsTable.COLUMN_START_UTC, new String[]{String.valueOf(startTime), String.valueOf(endTime), String.valueOf(startTime), String.valueOf(endTime)});

        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                events.add(cursorToEvent(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        close();
        return events;
    }

    // get events exclude fdp
    public List<Event> getEventHistoryExclueFDP(long startTime, long endTime) {

        List<Event> events = new ArrayList<>();

        open();
        // Widens the window with rows ending inside [startTime, endTime), so an event from 50 to
        // 150 now counts for 100 to 200, and drops duty types 0 and 7.
        Cursor cursor = db.rawQuery("SELECT * FROM " + EventsTable.TABLE_NAME + " WHERE ((" + EventsTable.COLUMN_START_UTC + " >= ? " + "AND " + EventsTable.COLUMN_START_UTC + " < ?) " + "OR " + "(" + EventsTable.COLUMN_END_UTC + " >= ? " + "AND " + EventsTable.COLUMN_END_UTC + " < ?) " + "OR " + EventsTable.COLUMN_START_UTC + " = ? " + "OR " + EventsTable.COLUMN_END_UTC + " = ?) " +
                "AND " + EventsTable.COLUMN_DUTY_TYPE + " != 0 AND " + EventsTable.COLUMN_DUTY_TYPE + " != 7 ORDER BY " + EventsTable.COLUMN_START_UTC, new String[]{String.valueOf(startTime), String.valueOf(endTime), String.valueOf(startTime), String.valueOf(endTime), String.valueOf(startTime), String.valueOf(endTime)});

        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                events.add(cursorToEvent(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        close();
        return events;
    }

    public List<Event> getEventsHistory(long startTime, long endTime) {
        List<Event> events = new ArrayList<>();
        open();
        // Same widened window and duty type 0 exclusion as getEventHistoryExclueFDP, but keeps
        // type 7 and has no ORDER BY.
        Cursor cursor = db.rawQuery("SELECT * FROM " + EventsTable.TABLE_NAME + " WHERE ((" + EventsTable.COLUMN_START_UTC + " >= ? " + "AND " + EventsTable.COLUMN_START_UTC + " < ?) " + "OR " + "(" + EventsTable.COLUMN_END_UTC + " >= ? " + "AND " + EventsTable.COLUMN_END_UTC + " < ?) " + "OR " + EventsTable.COLUMN_START_UTC + " = ? " + "OR " + EventsTable.COLUMN_END_UTC + " = ?) " +
                "AND " + EventsTable.COLUMN_DUTY_TYPE + " != 0", new String[]{String.valueOf(startTime), String.valueOf(endTime), String.valueOf(startTime), String.valueOf(endTime), String.valueOf(startTime), String.valueOf(endTime)});

        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                events.add(cursorToEvent(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        close();
        return events;
    }

    public List<Event> getSimEventHistory(long startTime, long endTime) {

        List<Event> events = new ArrayList<>();

        open();
        // The same window as getEventHistory, limited to duty type 2 and sorted by start.
        Cursor cursor = db.rawQuery("SELECT * FROM " + EventsTable.TABLE_NAME + " WHERE ((" + EventsTable.COLUMN_START_UTC + " >= ? " + "AND " + EventsTable.COLUMN_START_UTC + " < ?) " + "OR " + EventsTable.COLUMN_START_UTC + " = ? " + "OR " + EventsTable.COLUMN_END_UTC + " = ?)" + " AND " + EventsTable.COLUMN_DUTY_TYPE + " = 2 ORDER BY " + EventsTable.COLUMN_START_UTC, new String[]{String.valueOf(startTime), String.valueOf(endTime), String.valueOf(startTime), String.valueOf(endTime)});

        if (cursor != null) {
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                events.add(cursorToEvent(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        close();
        return events;
    }

    /**
     * get event in range time by key search.
     *
     * @return
     */
    public List<Event> searchEventHistoryByString(long dateFrom, long dateTo, String key) {
        List<Event> result = new ArrayList<>();
        open();
        String likeKey = "%" + key + "%";
        // key is wrapped in % so it matches anywhere in the event code, notes, crew or
        // description. The four LIKE tests sit in parentheses so they join the window and the type
        // 7 exclusion by AND; an empty key matches every row in the window where at least one of
        // those columns is not NULL.
        String query = "SELECT * FROM " + EventsTable.TABLE_NAME + " WHERE " + "((" + EventsTable.COLUMN_START_UTC + " >= ? " + "AND " + EventsTable.COLUMN_START_UTC + " < ?) " + "OR " + EventsTable.COLUMN_START_UTC + " = ? " +
                "OR " + EventsTable.COLUMN_END_UTC + " = ?)" + " AND (" + EventsTable.COLUMN_EVENT_CODE + " LIKE ? OR " + EventsTable.COLUMN_NOTES + " LIKE ? OR " + EventsTable.COLUMN_CREW + " LIKE ? OR " + EventsTable.COLUMN_EVENT_DESCRIPTION + " LIKE ?)"
                + " AND " + EventsTable.COLUMN_DUTY_TYPE + " != 7 ORDER BY " + EventsTable.COLUMN_START_UTC;
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(dateFrom), String.valueOf(dateTo), String.valueOf(dateFrom), String.valueOf(dateTo), likeKey, likeKey, likeKey, likeKey});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                result.add(cursorToEvent(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        close();
        return result;
    }

    /**
     * get event in range time.
     *
     * @return
     */
    public ArrayList<Event> getAllEventHistory(long startTime, long endTime) {

        ArrayList<Event> events = new ArrayList<>();

        open();
        // History window over every duty type, oldest first.
        Cursor cursor = db.rawQuery("SELECT * FROM " + EventsTable.TABLE_NAME + " WHERE " + "((" + EventsTable.COLUMN_START_UTC + " >= ? " + "AND " + EventsTable.COLUMN_START_UTC + " < ?) " + "OR " + EventsTable.COLUMN_START_UTC + " = ? " +
                "OR " + EventsTable.COLUMN_END_UTC + " = ?)" + " ORDER BY " + EventsTable.COLUMN_START_UTC, new String[]{String.valueOf(startTime), String.valueOf(endTime), String.valueOf(startTime), String.valueOf(endTime)});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                events.add(cursorToEvent(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        close();
        return events;
    }

    public List<Event> getFlyAnotherTimeZone(long startTime, long endTime) {

        List<Event> events = new ArrayList<>();

        open();
        // Groups duty type 1 rows in the window by destination and counts them; each Event gets
        // only the destination and, in its totalTime field, that count.
        Cursor cursor = db.rawQuery("SELECT destination, COUNT(" + EventsTable.COLUMN_EVENT_ID + ")" + " FROM " + EventsTable.TABLE_NAME + " WHERE " + "((" + EventsTable.COLUMN_START_UTC + " >= ? " + "AND " + EventsTable.COLUMN_START_UTC + " < ?) " + "OR " + EventsTable.COLUMN_START_UTC + " = ? " +
                "OR " + EventsTable.COLUMN_END_UTC + " = ?)" + " AND " + EventsTable.COLUMN_DUTY_TYPE + " = 1 GROUP BY " + EventsTable.COLUMN_DESTINATION + " ORDER BY " + EventsTable.COLUMN_START_UTC, new String[]{String.valueOf(startTime), String.valueOf(endTime), String.valueOf(startTime), String.valueOf(endTime)});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Event event = new Event();
                event.setDestination(cursor.getString(0));
                event.setTotalTime(cursor.getInt(1));
                events.add(event);
                cursor.moveToNext();
            }
            cursor.close();
        }
        close();
        return events;
    }

    public int getTotalEvent(long startTime, long endTime) {
        open();
        // Counts the rows in the history window, across all duty types.
        Cursor cursor = db.rawQuery("SELECT COUNT(" + EventsTable.COLUMN_EVENT_ID + ") AS total" + " FROM " + EventsTable.TABLE_NAME + " WHERE " + "((" + EventsTable.COLUMN_START_UTC + " >= ? " + "AND " + EventsTable.COLUMN_START_UTC + " < ?) " + "OR " + EventsTable.COLUMN_START_UTC + " = ? " + "OR " + EventsTable.COLUMN_END_UTC + " = ?)", new String[]{String.valueOf(startTime), String.valueOf(endTime), String.valueOf(startTime), String.valueOf(endTime)});
        int total = 0;
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                total = cursor.getInt(0);
                cursor.moveToNext();
            }
            cursor.close();
        }
        close();
        return total;
    }

    public int getTotalWorkingHour(long startTime, long endTime) {
        open();
        // Sums totalTime of the rows lying wholly inside [startTime, endTime) by start and end,
        // leaving out every eventID that belongs to a duty type 4 or 5 row in the same range. The
        // aggregate yields one row, so LIMIT 1 does not change the result.
        Cursor cursor = db.rawQuery("SELECT SUM(" + EventsTable.COLUMN_TOTAL_TIME + ") AS total" + " FROM " + EventsTable.TABLE_NAME + " WHERE " + EventsTable.COLUMN_START_UTC + " >= ? " + "AND " + EventsTable.COLUMN_END_UTC + " < ? " + "AND " + EventsTable.COLUMN_EVENT_ID + " NOT IN " + "(SELECT " + EventsTable.COLUMN_EVENT_ID + " FROM " + EventsTable.TABLE_NAME + " WHERE " + EventsTable.COLUMN_START_UTC + " >= ? AND " + EventsTable.COLUMN_END_UTC + " < ? AND (" + EventsTable.COLUMN_DUTY_TYPE + " = 4 OR " + EventsTable.COLUMN_DUTY_TYPE + " = 5)) " + "LIMIT 1", new String[]{String.valueOf(startTime), String.valueOf(endTime), String.valueOf(startTime), String.valueOf(endTime)});
        int total = 0;
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                total = cursor.getInt(0);
                cursor.moveToNext();
            }
            cursor.close();
        }
        close();
        return total;
    }

    public int getTotalFlight(long startTime, long endTime) {
        open();
        // Number of duty type 1 rows in the history window.
        Cursor cursor = db.rawQuery("SELECT COUNT(" + EventsTable.COLUMN_EVENT_ID + ") AS total" + " FROM " + EventsTable.TABLE_NAME + " WHERE " + "((" + EventsTable.COLUMN_START_UTC + " >= ? " + "AND " + EventsTable.COLUMN_START_UTC + " < ?) " + "OR " + EventsTable.COLUMN_START_UTC + " = ? " + "OR " + EventsTable.COLUMN_END_UTC + " = ?)" + " AND " + EventsTable.COLUMN_DUTY_TYPE + " = 1", new String[]{String.valueOf(startTime), String.valueOf(endTime), String.valueOf(startTime), String.valueOf(endTime)});
        int total = 0;
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                total = cursor.getInt(0);
                cursor.moveToNext();
            }
            cursor.close();
        }
        close();
        return total;
    }

    public int getTotalFlightTime(long startTime, long endTime) {
        open();
        // Sum of totalTime over the duty type 1 rows in the history window.
        Cursor cursor = db.rawQuery("SELECT SUM(" + EventsTable.COLUMN_TOTAL_TIME + ") AS total" + " FROM " + EventsTable.TABLE_NAME + " WHERE " + "((" + EventsTable.COLUMN_START_UTC + " >= ? " + "AND " + EventsTable.COLUMN_START_UTC + " < ?) " + "OR " + EventsTable.COLUMN_START_UTC + " = ? " + "OR " + EventsTable.COLUMN_END_UTC + " = ?)" + " AND " + EventsTable.COLUMN_DUTY_TYPE + " = 1", new String[]{String.valueOf(startTime), String.valueOf(endTime), String.valueOf(startTime), String.valueOf(endTime)});
        int total = 0;
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                total = cursor.getInt(0);
                cursor.moveToNext();
            }
            cursor.close();
        }
        close();
        return total;
    }

    public int getTotalFlightDuty(long startTime, long endTime) {
        open();
        // Sum of totalTime over the duty type 7 rows in the history window.
        Cursor cursor = db.rawQuery("SELECT SUM(" + EventsTable.COLUMN_TOTAL_TIME + ") AS total" + " FROM " + EventsTable.TABLE_NAME + " WHERE " + "((" + EventsTable.COLUMN_START_UTC + " >= ? " + "AND " + EventsTable.COLUMN_START_UTC + " < ?) " + "OR " + EventsTable.COLUMN_START_UTC + " = ? " + "OR " + EventsTable.COLUMN_END_UTC + " = ?)" + " AND " + EventsTable.COLUMN_DUTY_TYPE + " = 7", new String[]{String.valueOf(startTime), String.valueOf(endTime), String.valueOf(startTime), String.valueOf(endTime)});
        int total = 0;
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                total = cursor.getInt(0);
                cursor.moveToNext();
            }
            cursor.close();
        }
        close();
        return total;
    }

    public int getTotalLayoverTime(long startTime, long endTime) {
        open();
        // Sum of totalTime over the duty type 6 rows in the history window.
        Cursor cursor = db.rawQuery("SELECT SUM(" + EventsTable.COLUMN_TOTAL_TIME + ") AS total" + " FROM " + EventsTable.TABLE_NAME + " WHERE " + "((" + EventsTable.COLUMN_START_UTC + " >= ? " + "AND " + EventsTable.COLUMN_START_UTC + " < ?) " + "OR " + EventsTable.COLUMN_START_UTC + " = ? " + "OR " + EventsTable.COLUMN_END_UTC + " = ?)" + " AND " + EventsTable.COLUMN_DUTY_TYPE + " = 6", new String[]{String.valueOf(startTime), String.valueOf(endTime), String.valueOf(startTime), String.valueOf(endTime)});
        int total = 0;
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                total = cursor.getInt(0);
                cursor.moveToNext();
            }
            cursor.close();
        }
        close();
        return total;
    }

    public List<Event> getMapData(long startTime, long endTime) {
        List<Event> events = new ArrayList<>();
        open();
        // Distinct departure, destination and distance triples of the duty type 1 rows in the
        // window, sorted by departure.
        Cursor cursor = db.rawQuery("SELECT distinct departure, destination, distance" + " FROM " + EventsTable.TABLE_NAME + " WHERE " + "((" + EventsTable.COLUMN_START_UTC + " >= ? " + "AND " + EventsTable.COLUMN_START_UTC + " < ?) " + "OR " + EventsTable.COLUMN_START_UTC + " = ? " + "OR " + EventsTable.COLUMN_END_UTC + " = ?)" + " AND " + EventsTable.COLUMN_DUTY_TYPE + " = 1 ORDER BY " + EventsTable.COLUMN_DEPARTURE + " ASC", new String[]{String.valueOf(startTime), String.valueOf(endTime), String.valueOf(startTime), String.valueOf(endTime)});

        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Event event = new Event();
                event.setDeparture(cursor.getString(0));
                event.setDestination(cursor.getString(1));
                // An empty distance becomes 0; any other text goes through Integer.parseInt, which
                // throws NumberFormatException if the text is not a whole number.
                if (TextUtils.isEmpty(cursor.getString(2))) {
                    event.setDistance(0);
                } else {
                    event.setDistance(Integer.parseInt(cursor.getString(2)));
                }
                events.add(event);
                cursor.moveToNext();
            }
            cursor.close();
        }
        close();
        return events;
    }

    public List<Event> getDestination(long startTime, long endTime) {
        List<Event> events = new ArrayList<>();
        open();
        // Distinct destinations within the widened window that also counts rows ending inside the
        // range, excluding duty types 0 and 7, sorted alphabetically; each Event carries only its
        // destination.
        Cursor cursor = db.rawQuery("SELECT distinct destination" + " FROM " + EventsTable.TABLE_NAME + " WHERE " + "((" + EventsTable.COLUMN_START_UTC + " >= ? " + "AND " + EventsTable.COLUMN_START_UTC + " < ?) " + "OR " + "(" + EventsTable.COLUMN_END_UTC + " >= ? " + "AND " + EventsTable.COLUMN_END_UTC + " < ?) " + "OR " + EventsTable.COLUMN_START_UTC + " = ? " + "OR " + EventsTable.COLUMN_END_UTC + " = ?)"
                + " AND " + EventsTable.COLUMN_DUTY_TYPE + " != 0 AND " + EventsTable.COLUMN_DUTY_TYPE + " != 7 ORDER BY " + EventsTable.COLUMN_DESTINATION + " ASC", new String[]{String.valueOf(startTime), String.valueOf(endTime), String.valueOf(startTime), String.valueOf(endTime), String.valueOf(startTime), String.valueOf(endTime)});

        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Event event = new Event();
                event.setDestination(cursor.getString(0));
                events.add(event);
                cursor.moveToNext();
            }
            cursor.close();
        }
        close();
        return events;
    }

    public List<HistoryData.EventType> getEventTypes(long startTime, long endTime, int typeJob) {

        List<HistoryData.EventType> eventTypes = new ArrayList<>();
        // Default query: one row per duty type other than 1, with that type's count in the window,
        // ascending by type.
        String sql = "SELECT " + EventsTable.COLUMN_DUTY_TYPE + ", COUNT(" + EventsTable.COLUMN_EVENT_ID + ") AS count" + " FROM " + EventsTable.TABLE_NAME + " WHERE " + "((" + EventsTable.COLUMN_START_UTC + " >= ? " + "AND " + EventsTable.COLUMN_START_UTC + " < ?) " + "OR " + EventsTable.COLUMN_START_UTC + " = ? " + "OR " + EventsTable.COLUMN_END_UTC + " = ?)" + " AND " + EventsTable.COLUMN_DUTY_TYPE + " != 1 GROUP BY " + EventsTable.COLUMN_DUTY_TYPE + " ORDER BY " + EventsTable.COLUMN_DUTY_TYPE + " ASC";
        // typeJob 1 switches to counting only duty type 1 rows whose event code is not 'TX', which
        // gives at most one row.
        if (typeJob == 1) {
            sql = "SELECT " + EventsTable.COLUMN_DUTY_TYPE + ", COUNT(" + EventsTable.COLUMN_EVENT_ID + ") AS count" + " FROM " + EventsTable.TABLE_NAME + " WHERE " + "((" + EventsTable.COLUMN_START_UTC + " >= ?" + " AND " + EventsTable.COLUMN_START_UTC + " < ?) " + "OR " + EventsTable.COLUMN_START_UTC + " = ?" + " OR " + EventsTable.COLUMN_END_UTC + " = ?)" + " AND " + EventsTable.COLUMN_DUTY_TYPE + " = 1 AND " + EventsTable.COLUMN_EVENT_CODE + " != 'TX'" + " GROUP BY " + EventsTable.COLUMN_DUTY_TYPE + " ORDER BY " + EventsTable.COLUMN_DUTY_TYPE + " ASC";
        }
        open();

        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(startTime), String.valueOf(endTime), String.valueOf(startTime), String.valueOf(endTime)});

        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                HistoryData.EventType eventType = new HistoryData().initEventType();
                eventType.setDutyType(cursor.getInt(0));
                // Each count is stored on its EventType as a string.
                eventType.setTotal(String.valueOf(cursor.getInt(1)));
                eventTypes.add(eventType);
                cursor.moveToNext();
            }
            cursor.close();
        }
        close();
        return eventTypes;
    }

    /**
     * Get list destination (for get all countries visited)
     *
     * @param startTime
     * @param endTime
     * @return
     */
    public List<Event> getDestinationCountries(long startTime, long endTime) {
        ArrayList<Event> destinationsList = new ArrayList<>();
        open();
        // Adds one blank Event per distinct destination among the duty type 1 rows in the window,
        // so the list size equals the number of destinations; the row values themselves are not
        // read.
        Cursor cursor = db.rawQuery("SELECT " + EventsTable.COLUMN_DESTINATION + ", COUNT(" + EventsTable.COLUMN_DESTINATION + ") as count" + " FROM " + EventsTable.TABLE_NAME + " WHERE " + EventsTable.COLUMN_DUTY_TYPE + " = 1 AND (" + "(" + EventsTable.COLUMN_START_UTC + " >= ? " + "AND " + EventsTable.COLUMN_START_UTC + " < ?) " + "OR " + EventsTable.COLUMN_START_UTC + " = ? " + "OR " + EventsTable.COLUMN_END_UTC + " = ?" + ") GROUP BY " + EventsTable.COLUMN_DESTINATION, new String[]{String.valueOf(startTime), String.valueOf(endTime), String.valueOf(startTime), String.valueOf(endTime)});

        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Event temp = new Event();
                destinationsList.add(temp);
                cursor.moveToNext();
            }
            cursor.close();
        }
        close();
        return destinationsList;

    }

    /**
     * get event by duty type
     * @param startTime
     * @param endTime
     * @param type
     * @return
     */
    public List<HistorySubData> getEventByType(long startTime, long endTime, int type) {

        List<HistorySubData> events = new ArrayList<>();

        String sql;

        // Counts the rows of the given duty type in the window, grouped by event code; the fifth
        // placeholder binds type.
        sql = "SELECT count(" + EventsTable.COLUMN_EVENT_CODE + ")" + ", " + EventsTable.COLUMN_EVENT_CODE + ", " + EventsTable.COLUMN_EVENT_DESCRIPTION + ", " + EventsTable.COLUMN_DUTY_TYPE + ", " + EventsTable.COLUMN_DEPARTURE + " FROM " + EventsTable.TABLE_NAME + " WHERE " + "((" + EventsTable.COLUMN_START_UTC + " >= ? " + "AND " + EventsTable.COLUMN_START_UTC + " < ?) " + "OR " + EventsTable.COLUMN_START_UTC + " = ? " + "OR " + EventsTable.COLUMN_END_UTC + " = ?)" + " AND " + EventsTable.COLUMN_DUTY_TYPE + " = ? " + "GROUP BY " + EventsTable.COLUMN_EVENT_CODE + " ORDER BY " + EventsTable.COLUMN_EVENT_CODE + " ASC";

        // For type 6 the rows are grouped by description instead, so rows that share a code but
        // differ in description each get their own entry.
        if (type == 6) {
            sql = "SELECT count(" + EventsTable.COLUMN_EVENT_CODE + ")" + ", " + EventsTable.COLUMN_EVENT_CODE + ", " + EventsTable.COLUMN_EVENT_DESCRIPTION + ", " + EventsTable.COLUMN_DUTY_TYPE + ", " + EventsTable.COLUMN_DEPARTURE + " FROM " + EventsTable.TABLE_NAME + " WHERE " + "((" + EventsTable.COLUMN_START_UTC + " >= ? " + "AND " + EventsTable.COLUMN_START_UTC + " < ?) " + "OR " + EventsTable.COLUMN_START_UTC + " = ? " + "OR " + EventsTable.COLUMN_END_UTC + " = ?)" + " AND " + EventsTable.COLUMN_DUTY_TYPE + " = ? " + "GROUP BY " + EventsTable.COLUMN_EVENT_DESCRIPTION + " ORDER BY " + EventsTable.COLUMN_EVENT_CODE + " ASC";
        }

        open();
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(startTime), String.valueOf(endTime), String.valueOf(startTime), String.valueOf(endTime), String.valueOf(type)});

        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                HistorySubData subData = new HistorySubData();
                // Column order is count, code, description, duty type, departure; the indexes here
                // depend on that SELECT list.
                subData.setNumber(cursor.getInt(0));
                subData.setTitle(cursor.getString(1));
                subData.setSubTitle(cursor.getString(2));
                subData.setType(cursor.getInt(3));
                subData.setDeparture(cursor.getString(4));
                events.add(subData);
                cursor.moveToNext();
            }
            cursor.close();
        }
        close();
        return events;
    }

    public List<HistorySubData> getEventByDestination(TimeZone timeZone, String destination) {

        List<HistorySubData> historySubDataList = new ArrayList<>();

        Calendar calendar = Calendar.getInstance(timeZone);
        // A SimpleDateFormat built without a Locale uses the device's default locale, so the month
        // abbreviations follow the device language.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
        sdf.setTimeZone(timeZone);
        open();
        // Every row with this destination, across all time, grouped by description and ordered by
        // start; each entry's title is its start day in timeZone and its subtitle is the
        // description.
        Cursor cursor = db.rawQuery("SELECT " + EventsTable.COLUMN_START_UTC + ", " + EventsTable.COLUMN_EVENT_CODE + ", " + EventsTable.COLUMN_EVENT_DESCRIPTION + ", " + EventsTable.COLUMN_DUTY_TYPE + ", " + EventsTable.COLUMN_DEPARTURE + " FROM " + EventsTable.TABLE_NAME + " WHERE " + EventsTable.COLUMN_DESTINATION + " = ? GROUP BY " + EventsTable.COLUMN_EVENT_DESCRIPTION + " ORDER BY " + EventsTable.COLUMN_START_UTC + " ASC", new String[]{destination});

        if (cursor != null) {
            try {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    HistorySubData subData = new HistorySubData();
                    // startUTC seconds are multiplied by 1000L in long arithmetic; a value like
                    // 1,000,000,000 times 1000 would overflow an int.
                    calendar.setTimeInMillis(cursor.getInt(0) * 1000L);
                    subData.setTitle(sdf.format(calendar.getTime()));
                    subData.setSubTitle(cursor.getString(2));
                    subData.setType(cursor.getInt(3));
                    subData.setDeparture(cursor.getString(4));
                    historySubDataList.add(subData);
                    cursor.moveToNext();
                }
                cursor.close();

            } catch (Exception e) {
                // An exception while reading is printed, and the rows collected up to that point
                // are returned.
                e.printStackTrace();
            }

        }
        close();
        return historySubDataList;
    }

    public List<HistorySubData> getEventByType2(TimeZone timeZone, long startTime, long endTime, int type) {

        List<HistorySubData> events = new ArrayList<>();

        Calendar calendar = Calendar.getInstance(timeZone);

        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
        sdf.setTimeZone(timeZone);

        open();

        // Lists each event of one duty type in the history window, oldest first, with its start
        // day in timeZone as the title and its description as the subtitle.
        String str = "SELECT " + EventsTable.COLUMN_START_UTC + ", " + EventsTable.COLUMN_EVENT_DESCRIPTION + ", "
                + EventsTable.COLUMN_DUTY_TYPE + ", " + EventsTable.COLUMN_DEPARTURE + " FROM " + EventsTable.TABLE_NAME + " WHERE "
                + "((" + EventsTable.COLUMN_START_UTC + " >= ? " + "AND " + EventsTable.COLUMN_START_UTC + " < ?) "
                + "OR " + EventsTable.COLUMN_START_UTC + " = ? " + "OR " + EventsTable.COLUMN_END_UTC + " = ?)"
                + " AND " + EventsTable.COLUMN_DUTY_TYPE + " = ? "
                + "ORDER BY " + EventsTable.COLUMN_START_UTC + " ASC";

        // For type 8 the SQL carries 8 as a literal and binds only four arguments; every other
        // type keeps the placeholder and binds type as a fifth argument, so the argument counts
        // below must match the SQL that was chosen.
        if (type != 1) {
            if (type == 8) {
                str = "SELECT " + EventsTable.COLUMN_START_UTC + ", " + EventsTable.COLUMN_EVENT_DESCRIPTION + ", "
                        + EventsTable.COLUMN_DUTY_TYPE + ", " + EventsTable.COLUMN_DEPARTURE + " FROM " + EventsTable.TABLE_NAME + " WHERE "
                        + "((" + EventsTable.COLUMN_START_UTC + " >= ? " + "AND " + EventsTable.COLUMN_START_UTC + " < ?) "
                        + "OR " + EventsTable.COLUMN_START_UTC + " = ? " + "OR " + EventsTable.COLUMN_END_UTC + " = ?)"
                        + " AND " + EventsTable.COLUMN_DUTY_TYPE + " = 8 "
                        + "ORDER BY " + EventsTable.COLUMN_START_UTC + " ASC";
            }
        }

        Cursor cursor;
        if (type == 8) {
            cursor = db.rawQuery(str, new String[]{String.valueOf(startTime), String.valueOf(endTime), String.valueOf(startTime), String.valueOf(endTime)});
        } else {
            cursor = db.rawQuery(str, new String[]{String.valueOf(startTime), String.valueOf(endTime), String.valueOf(startTime), String.valueOf(endTime), String.valueOf(type)});
        }

        if (cursor != null) {
            try {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    HistorySubData subData = new HistorySubData();
                    calendar.setTimeInMillis(cursor.getInt(0) * 1000L);
                    subData.setTitle(sdf.format(calendar.getTime()));
                    // Indexes follow the four-column SELECT: start, description, duty type,
                    // departure.
                    subData.setSubTitle(cursor.getString(1));
                    subData.setType(cursor.getInt(2));
                    subData.setDeparture(cursor.getString(3));
                    events.add(subData);
                    cursor.moveToNext();
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        close();
        return events;
    }

}
