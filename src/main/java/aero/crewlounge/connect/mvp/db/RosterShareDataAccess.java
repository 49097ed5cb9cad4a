/*
 * Stores other users' shared profiles, their shared roster events and their roster sync timestamps
 * in a local SQLite file with three unrelated tables: UserShare, EventShare and TimeSync. The
 * tables are linked only by the shared userId value. Callers get one helper through getInstance
 * and call the add, update, delete and query methods. Each of these opens the database itself and,
 * apart from the single-row lookups, closes it before returning, so any method can be called on
 * its own in any order. Model objects go in through ContentValues and come back out through the
 * private cursorTo… mappers.
 */
package aero.crewlounge.connect.mvp.db;

import aero.crewlounge.connect.mvp.model.EventShare;
import aero.crewlounge.connect.mvp.model.UserShareNew;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Table creation runs in onCreate only when the database file does not exist yet. None of the
 * tables has a primary key or a unique constraint, so inserts never conflict and repeated inserts
 * of the same user or event add further rows.
 */
public class RosterShareDataAccess extends SQLiteOpenHelper {
    /**
     * Lazily created shared helper, set on the first getInstance call and kept for the life of the
     * process.
     */
    private static RosterShareDataAccess mInstance;

    /**
     * Builds the helper with the application context, so no Activity is held by the static field.
     * Calls after the first ignore their context argument and return the same instance.
     */
    public static RosterShareDataAccess getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new RosterShareDataAccess(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Passing a null cursor factory makes queries return the platform's default cursor type.
     */
    public RosterShareDataAccess(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * SQLiteOpenHelper compares this value with the version stored in the file. Raising it calls
     * onUpgrade, which leaves the existing tables as they are.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * File name under the app's database directory. Because onCreate runs only for a new file,
     * schema changes in onCreate do not reach devices that already have this file.
     */
    public static final String DATABASE_NAME = "rosterShareDb.sqlite";

    // User Info
    private static final String TABLE_NAME_USER_SHARE = "UserShare";
    /**
     * These strings are the stored column names. Renaming one changes the SQL but not the tables
     * already created on a device, so queries would then name a column that does not exist there.
     */
    private static final String COLUMN_USER_SHARE_ID = "id";
    private static final String COLUMN_USER_SHARE_USER_ID = "userId";
    private static final String COLUMN_USER_SHARE_FIRST_NAME = "firstName";
    private static final String COLUMN_USER_SHARE_LAST_NAME = "lastName";
    private static final String COLUMN_USER_SHARE_GENDER = "gender";
    private static final String COLUMN_USER_SHARE_THUMBNAIL = "thumbnail";
    private static final String COLUMN_USER_SHARE_COMPANY_ID = "companyId";
    private static final String COLUMN_USER_SHARE_COMPANY_NAME = "companyName";
    private static final String COLUMN_USER_SHARE_COMPANY_IATA = "companyIATA";
    private static final String COLUMN_USER_SHARE_EMPLOYEE_ID = "employeeId";
    private static final String COLUMN_USER_SHARE_EMPLOYEE_FUNCTION = "employeeFunction";
    private static final String COLUMN_USER_SHARE_STATUS = "sharedStatus";
    /**
     * Holds the value updated on its own by updateTimeSyncToday. lastSyncRoster below is written
     * only together with the full user row.
     */
    private static final String COLUMN_USER_SHARE_TIME_SYNC_TODAY = "lastSyncToday";
    private static final String COLUMN_USER_SHARE_TIME_SYNC_ROSTER = "lastSyncRoster";

    // Time Sync
    private static final String TABLE_NAME_TIME_SYNC_SHARE = "TimeSync";
    /**
     * Same column name as the userId column in UserShare, but this one belongs to the TimeSync
     * table.
     */
    private static final String COLUMN_TIME_SYNC_USER_ID = "userId";
    /**
     * A user may have several TimeSync rows because addListTimeSync only appends.
     * getTimeSyncShareFollowId picks the largest value.
     */
    private static final String COLUMN_TIME_SYNC_TIME = "lastSyncRoster";

    // Event Info
    private static final String TABLE_NAME_EVENT_SHARE = "EventShare";
    /**
     * Holds the same "userId" string as COLUMN_USER_SHARE_USER_ID, which most event methods use
     * instead, so both constants name the same EventShare column.
     */
    private static final String COLUMN_EVENT_SHARE_USER_ID = "userId";
    private static final String COLUMN_EVENT_SHARE_CODE = "eventCode";
    /**
     * Stored as TEXT and used as the lookup key by checkIsHaveEvent, updateEventShare and
     * delEventShareFollowId.
     */
    private static final String COLUMN_EVENT_SHARE_ID = "eventId";
    private static final String COLUMN_EVENT_SHARE_DES = "eventDes";
    private static final String COLUMN_EVENT_SHARE_DUTY_TYPE = "dutyType";
    private static final String COLUMN_EVENT_SHARE_START_UTC = "startUtc";
    private static final String COLUMN_EVENT_SHARE_END_UTC = "endUtc";
    private static final String COLUMN_EVENT_SHARE_START_LOCAL = "startLocal";
    private static final String COLUMN_EVENT_SHARE_END_LOCAL = "endLocal";
    private static final String COLUMN_EVENT_SHARE_START_TIMEZONE = "startTimeZone";
    private static final String COLUMN_EVENT_SHARE_END_TIMEZONE = "endTimeZone";
    /**
     * The string "depature" is the real column name in existing databases and is read back under
     * the same constant, so the spelling has to stay as it is.
     */
    private static final String COLUMN_EVENT_SHARE_DEPARTURE= "depature";
    private static final String COLUMN_EVENT_SHARE_DESTINATION= "destination";


    @Override
    public void onCreate(SQLiteDatabase db) {

        // Column order here does not matter to the readers, because the cursorTo… mappers look
        // every column up by name.
        String CREATE_USER_SHARE_TABLE = "CREATE TABLE " + TABLE_NAME_USER_SHARE +
                " (" +
                COLUMN_USER_SHARE_ID + " INTEGER, " +
                COLUMN_USER_SHARE_USER_ID + " INTEGER," +
                COLUMN_USER_SHARE_FIRST_NAME + " TEXT," +
                COLUMN_USER_SHARE_LAST_NAME + " TEXT," +
                COLUMN_USER_SHARE_GENDER + " INTEGER," +
                COLUMN_USER_SHARE_THUMBNAIL + " TEXT," +
                COLUMN_USER_SHARE_COMPANY_ID + " TEXT," +
                COLUMN_USER_SHARE_COMPANY_NAME + " TEXT," +
                COLUMN_USER_SHARE_COMPANY_IATA + " TEXT," +
                COLUMN_USER_SHARE_EMPLOYEE_ID + " TEXT," +
                COLUMN_USER_SHARE_EMPLOYEE_FUNCTION + " INTEGER," +
                COLUMN_USER_SHARE_STATUS + " INTEGER," +
                COLUMN_USER_SHARE_TIME_SYNC_TODAY + " INTEGER," +
                COLUMN_USER_SHARE_TIME_SYNC_ROSTER + " INTEGER" +
                ")";

        db.execSQL(CREATE_USER_SHARE_TABLE);

        // startLocal and endLocal are not supplied by callers. addListEvent and updateEventShare
        // derive them from the UTC time plus a zone offset.
        String CREATE_EVENT_SHARE_TABLE = "CREATE TABLE " + TABLE_NAME_EVENT_SHARE +
                " (" +
                COLUMN_EVENT_SHARE_ID + " TEXT, " +
                COLUMN_USER_SHARE_USER_ID + " INTEGER, " +
                COLUMN_EVENT_SHARE_CODE + " TEXT," +
                COLUMN_EVENT_SHARE_DES + " TEXT," +
                COLUMN_EVENT_SHARE_DUTY_TYPE + " INTEGER," +
                COLUMN_EVENT_SHARE_START_UTC + " INTEGER," +
                COLUMN_EVENT_SHARE_END_UTC + " INTEGER," +
                COLUMN_EVENT_SHARE_START_LOCAL + " INTEGER," +
                COLUMN_EVENT_SHARE_END_LOCAL + " INTEGER," +
                COLUMN_EVENT_SHARE_START_TIMEZONE + " TEXT," +
                COLUMN_EVENT_SHARE_END_TIMEZONE + " TEXT," +
                COLUMN_EVENT_SHARE_DEPARTURE + " TEXT," +
                COLUMN_EVENT_SHARE_DESTINATION + " TEXT" +
                ")";

        db.execSQL(CREATE_EVENT_SHARE_TABLE);

        // Two-column log of roster sync times per user, with no key, so it grows by one row per
        // user on each addListTimeSync call.
        String CREATE_TIME_SYNC_TABLE = "CREATE TABLE " + TABLE_NAME_TIME_SYNC_SHARE +
                " (" +
                COLUMN_TIME_SYNC_USER_ID + " INTEGER, " +
                COLUMN_TIME_SYNC_TIME + " INTEGER" +
                ")";

        db.execSQL(CREATE_TIME_SYNC_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No upgrade handling
    }

    /**
     * Appends one TimeSync row per element, taking only userId and lastSyncRoster from each user.
     * Existing rows for the same user are kept. An empty list opens and closes the database
     * without writing anything.
     */
    public void addListTimeSync(List<UserShareNew> listTimeSync){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        for (UserShareNew u : listTimeSync) {
            ContentValues values = new ContentValues();
            // The return value of insert is not inspected, so a row that fails to insert does not
            // stop the remaining elements.
            values.put(COLUMN_TIME_SYNC_USER_ID, u.getUserId());
            values.put(COLUMN_TIME_SYNC_TIME, u.getLastSyncRoster());
            db.insert(TABLE_NAME_TIME_SYNC_SHARE, null, values);
        }
        db.close();
    }

    /**
     * Sets lastSyncToday on every UserShare row whose userId equals the given string. If no row
     * matches, nothing is written and no row is created.
     */
    public void updateTimeSyncToday(long timeSync, String userId){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_USER_SHARE_TIME_SYNC_TODAY, timeSync);
        // The userId string is bound as an argument, and SQLite's INTEGER column affinity compares
        // it as a number, so "42" matches a stored 42.
        db.update(TABLE_NAME_USER_SHARE, values, COLUMN_USER_SHARE_USER_ID + " = ?", new String[] {userId});
        db.close();
    }

    /**
     * Appends one UserShare row per element with every profile field except the id column. Because
     * there is no key, adding a user who is already stored produces a second row. Use
     * updateUserShare, or a delete first, to replace a row.
     */
    public void addListUser(ArrayList<UserShareNew> listUser){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        for (UserShareNew u : listUser) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_USER_SHARE_USER_ID, u.getUserId());
            values.put(COLUMN_USER_SHARE_FIRST_NAME, u.getFirstName());
            values.put(COLUMN_USER_SHARE_LAST_NAME, u.getLastName());
            values.put(COLUMN_USER_SHARE_GENDER, u.getGender());
            values.put(COLUMN_USER_SHARE_THUMBNAIL, u.getThumbnail());
            values.put(COLUMN_USER_SHARE_COMPANY_ID, u.getCompanyId());
            values.put(COLUMN_USER_SHARE_COMPANY_NAME, u.getCompanyName());
            values.put(COLUMN_USER_SHARE_COMPANY_IATA, u.getCompanyIATA());
            values.put(COLUMN_USER_SHARE_EMPLOYEE_ID, u.getEmployeeId());
            values.put(COLUMN_USER_SHARE_EMPLOYEE_FUNCTION, u.getEmployeeFunction());
            values.put(COLUMN_USER_SHARE_STATUS, u.getSharedStatus());
            values.put(COLUMN_USER_SHARE_TIME_SYNC_TODAY, u.getLastSyncToday());
            values.put(COLUMN_USER_SHARE_TIME_SYNC_ROSTER, u.getLastSyncRoster());
            // Each row is inserted separately, without a transaction, so an exception part-way
            // leaves the earlier users stored.
            db.insert(TABLE_NAME_USER_SHARE, null, values);
        }
        db.close();
    }

    /**
     * Appends one EventShare row per event, computing local start and end times before the insert.
     * Events already present with the same eventId are not replaced.
     */
    public void addListEvent(ArrayList<EventShare> listEvent){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        for (EventShare event : listEvent) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_EVENT_SHARE_ID, event.getEventId());
            values.put(COLUMN_USER_SHARE_USER_ID, event.getUserId());
            values.put(COLUMN_EVENT_SHARE_CODE, event.getEventCode());
            values.put(COLUMN_EVENT_SHARE_DES, event.getEventDes());
            values.put(COLUMN_EVENT_SHARE_DUTY_TYPE, event.getDutyType());
            values.put(COLUMN_EVENT_SHARE_START_UTC, event.getStartUtc());
            values.put(COLUMN_EVENT_SHARE_END_UTC, event.getEndUtc());
            // Local time is the UTC value plus the offset that EventShare.getOffset returns for
            // that zone at that instant. For example, startUtc 1000 with an offset of 200 stores
            // startLocal 1200. End time uses the end zone, so a trip across zones can have
            // different offsets at each end.
            values.put(COLUMN_EVENT_SHARE_START_LOCAL, event.getStartUtc() + event.getOffset(event.getStartTimeZone(), event.getStartUtc()));
            values.put(COLUMN_EVENT_SHARE_END_LOCAL, event.getEndUtc() + event.getOffset(event.getEndTimeZone(), event.getEndUtc()));
            values.put(COLUMN_EVENT_SHARE_START_TIMEZONE, event.getStartTimeZone());
            values.put(COLUMN_EVENT_SHARE_END_TIMEZONE, event.getEndTimeZone());
            values.put(COLUMN_EVENT_SHARE_DEPARTURE, event.getDepature());
            values.put(COLUMN_EVENT_SHARE_DESTINATION, event.getDestination());
            db.insert(TABLE_NAME_EVENT_SHARE, null, values);
        }
        db.close();
    }

    /**
     * Returns true when at least one EventShare row has this eventId. The row is mapped into an
     * EventShare only to make item non-null.
     */
    public boolean checkIsHaveEvent(String eventId) {
        String selectQuery = "SELECT * FROM " + TABLE_NAME_EVENT_SHARE + " WHERE `" + COLUMN_EVENT_SHARE_ID + "` = ?";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(eventId)});
        EventShare item = null;

        if (cursor != null) {
            // On an empty result moveToFirst leaves the cursor past the end, so isAfterLast is
            // true and item stays null, which yields false.
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                item = cursorToEventShare(cursor);
            }
            cursor.close();
        }
        return item != null;
    }

    /**
     * Overwrites every profile column of all UserShare rows matching user.getUserId(), including
     * userId itself with the same value. When no row matches, the user is not inserted.
     */
    public void updateUserShare(UserShareNew user){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        ContentValues values = new ContentValues();
        values.put(COLUMN_USER_SHARE_USER_ID, user.getUserId());
        values.put(COLUMN_USER_SHARE_FIRST_NAME, user.getFirstName());
        values.put(COLUMN_USER_SHARE_LAST_NAME, user.getLastName());
        values.put(COLUMN_USER_SHARE_GENDER, user.getGender());
        values.put(COLUMN_USER_SHARE_THUMBNAIL, user.getThumbnail());
        values.put(COLUMN_USER_SHARE_COMPANY_ID, user.getCompanyId());
        values.put(COLUMN_USER_SHARE_COMPANY_NAME, user.getCompanyName());
        values.put(COLUMN_USER_SHARE_COMPANY_IATA, user.getCompanyIATA());
        values.put(COLUMN_USER_SHARE_EMPLOYEE_ID, user.getEmployeeId());
        values.put(COLUMN_USER_SHARE_EMPLOYEE_FUNCTION, user.getEmployeeFunction());
        values.put(COLUMN_USER_SHARE_STATUS, user.getSharedStatus());
        values.put(COLUMN_USER_SHARE_TIME_SYNC_TODAY, user.getLastSyncToday());
        values.put(COLUMN_USER_SHARE_TIME_SYNC_ROSTER, user.getLastSyncRoster());
        // userId is an int in the model, so it is turned into a string to serve as the bound
        // selection argument.
        db.update(TABLE_NAME_USER_SHARE, values, COLUMN_USER_SHARE_USER_ID + " = ?", new String[]{String.valueOf(user.getUserId())});
        db.close();
    }

    /**
     * Rewrites all rows sharing this eventId with the event's fields and recomputes local times
     * the same way addListEvent does. userId is not part of the values, so each row keeps the
     * owner it was inserted with.
     */
    public void updateEventShare(EventShare event){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        ContentValues values = new ContentValues();
        values.put(COLUMN_EVENT_SHARE_ID, event.getEventId());
        values.put(COLUMN_EVENT_SHARE_CODE, event.getEventCode());
        values.put(COLUMN_EVENT_SHARE_DES, event.getEventDes());
        values.put(COLUMN_EVENT_SHARE_DUTY_TYPE, event.getDutyType());
        values.put(COLUMN_EVENT_SHARE_START_UTC, event.getStartUtc());
        values.put(COLUMN_EVENT_SHARE_END_UTC, event.getEndUtc());
        values.put(COLUMN_EVENT_SHARE_START_LOCAL, event.getStartUtc() + event.getOffset(event.getStartTimeZone(), event.getStartUtc()));
        values.put(COLUMN_EVENT_SHARE_END_LOCAL, event.getEndUtc() + event.getOffset(event.getEndTimeZone(), event.getEndUtc()));
        values.put(COLUMN_EVENT_SHARE_START_TIMEZONE, event.getStartTimeZone());
        values.put(COLUMN_EVENT_SHARE_END_TIMEZONE, event.getEndTimeZone());
        values.put(COLUMN_EVENT_SHARE_DEPARTURE, event.getDepature());
        values.put(COLUMN_EVENT_SHARE_DESTINATION, event.getDestination());
        // Matching on eventId alone means that, if two users' rows carry the same eventId, both
        // rows receive these values.
        db.update(TABLE_NAME_EVENT_SHARE, values, COLUMN_EVENT_SHARE_ID + " = ?", new String[]{String.valueOf(event.getEventId())});
        db.close();
    }

    /**
     * Removes every UserShare row for this user. The user's EventShare and TimeSync rows stay;
     * they are removed by delEventShareFollowUserId and delTimeSyncFollowUserId.
     */
    public void delUserShareFollowId(String userId) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_NAME_USER_SHARE, COLUMN_USER_SHARE_USER_ID + " = ?", new String[] {userId});
        db.close();
    }

    /**
     * Deletes all EventShare rows with this eventId, whichever user they belong to.
     */
    public void delEventShareFollowId(String id) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_NAME_EVENT_SHARE, COLUMN_EVENT_SHARE_ID + " = ?", new String[] {id});
        db.close();
    }

    /**
     * Deletes every event of one user regardless of time. delEventShareFollowUserIdToday limits
     * this to events starting at or before a given time.
     */
    public void delEventShareFollowUserId(String userId) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_NAME_EVENT_SHARE, COLUMN_EVENT_SHARE_USER_ID + " = ?", new String[] {userId});
        db.close();
    }

    /**
     * Drops the whole sync history of one user, so getTimeSyncShareFollowId returns an unfilled
     * object for that user until new rows are added.
     */
    public void delTimeSyncFollowUserId(String userId){
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_NAME_TIME_SYNC_SHARE, COLUMN_TIME_SYNC_USER_ID + " = ?", new String[] {userId});
        db.close();
    }

    /**
     * A null where clause with delete removes every row of the table while keeping the table
     * itself.
     */
    public void delAllUserShare() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_NAME_USER_SHARE, null, null);
        db.close();
    }

    public void delAllTimeSync() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_NAME_TIME_SYNC_SHARE, null, null);
        db.close();
    }

    public void delAllEventShare() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_NAME_EVENT_SHARE, null, null);
        db.close();
    }

    /**
     * Returns the first matching row, or a freshly constructed UserShareNew when none matches, so
     * the result is never null. This method leaves the database open after reading.
     */
    public UserShareNew getUserShareFollowId(String userId) {
        UserShareNew item = new UserShareNew();
        String selectQuery = "SELECT * FROM " + TABLE_NAME_USER_SHARE + " WHERE `" + COLUMN_USER_SHARE_USER_ID + "` = ?";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(userId)});
        if (cursor != null) {
            cursor.moveToFirst();
            // If duplicates exist from repeated addListUser calls, only the row the cursor yields
            // first is returned.
            if (!cursor.isAfterLast()) {
                item = cursorToUserShare(cursor);
            }
            cursor.close();
        }
        return item;
    }
    // get latest time sync of a user
    public UserShareNew getTimeSyncShareFollowId(String userId) {
        // Returns the user's newest sync row, or a freshly constructed UserShareNew if there is
        // none or the query throws. The exception is swallowed, and the finally block still closes
        // the cursor.
        UserShareNew item = new UserShareNew();
        // With rows 100, 300 and 200 for the same user, DESC ordering with limit 1 returns the row
        // with 300.
        String selectQuery = "SELECT * FROM " + TABLE_NAME_TIME_SYNC_SHARE + " WHERE `"
                + COLUMN_TIME_SYNC_USER_ID + "` = ?" + " ORDER BY " + COLUMN_TIME_SYNC_TIME + " DESC limit 1";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(userId)});
            if (cursor != null) {
                cursor.moveToFirst();
                if (!cursor.isAfterLast()) {
                    item = cursorToUserShareTime(cursor);
                }
            }
        }catch (Exception e){
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return item;
    }
    // get all time syncs
    public ArrayList<UserShareNew> getAllTimeSyncShare() {
        // Lists every TimeSync row, including several rows per user. A query failure is logged and
        // the rows read so far are returned.
        ArrayList<UserShareNew> listReturn = new ArrayList<UserShareNew>();
        String selectQuery = "SELECT * FROM " + TABLE_NAME_TIME_SYNC_SHARE;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    UserShareNew item = cursorToUserShareTime(cursor);
                    listReturn.add(item);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e){
            Log.d("aaaaa", String.valueOf(e));
        }
        // close() closes the helper's open database. The next get…Database call reopens it.
        close();
        return listReturn;
    }



    /**
     * Lists every UserShare row in table order, duplicates included, each mapped by
     * cursorToUserShare.
     */
    public ArrayList<UserShareNew> getAllUserShare() {
        ArrayList<UserShareNew> listReturn = new ArrayList<UserShareNew>();
        String selectQuery = "SELECT * FROM " + TABLE_NAME_USER_SHARE;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    UserShareNew item = cursorToUserShare(cursor);
                    listReturn.add(item);
                    cursor.moveToNext();
            }
            cursor.close();
        }
        close();
        return listReturn;
    }

    /**
     * Returns all events of one user sorted by startUtc, ascending by default, or an empty list
     * when the user has none.
     */
    public ArrayList<EventShare> getListEventShare(String userId) {
        ArrayList<EventShare> listReturn = new ArrayList<EventShare>();
        String selectQuery = "SELECT * FROM " + TABLE_NAME_EVENT_SHARE + " WHERE `" + COLUMN_USER_SHARE_USER_ID + "` = ? ORDER BY " + COLUMN_EVENT_SHARE_START_UTC;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(userId)});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                EventShare item = cursorToEventShare(cursor);
                listReturn.add(item);
                cursor.moveToNext();
            }
            cursor.close();
        }
        close();
        return listReturn;
    }

    /**
     * Returns one user's events in the inclusive window fromTime..toTime, choosing which start
     * time to test by duty type. Results are sorted by startUtc.
     */
    public ArrayList<EventShare> getListEventShareToday(String userId, long fromTime, long toTime) {
        ArrayList<EventShare> listReturn = new ArrayList<EventShare>();
        // Duty types 1, 2, 3, 6, 7 and 8 are tested on startUtc, and type 5 on startLocal. Other
        // types are never returned. With window 100..200, a type 2 event starting at UTC 150 is
        // included; a type 5 event with startUtc 250 and startLocal 180 is also included. The two
        // longs are concatenated into the SQL as plain numbers, while userId stays a bound
        // argument.
        String selectQuery = "SELECT * FROM " + TABLE_NAME_EVENT_SHARE + " WHERE `" + COLUMN_USER_SHARE_USER_ID + "` = ?"
                + " AND (((" + fromTime + " <= " + COLUMN_EVENT_SHARE_START_UTC + " AND " + COLUMN_EVENT_SHARE_START_UTC + " <= " + toTime + ")" + " AND " + COLUMN_EVENT_SHARE_DUTY_TYPE + " In (1,2,3,6,7,8))"
                + " OR ((" + fromTime + " <= " + COLUMN_EVENT_SHARE_START_LOCAL + " AND " + COLUMN_EVENT_SHARE_START_LOCAL + " <= " + toTime + ")"
                + " AND " + COLUMN_EVENT_SHARE_DUTY_TYPE + " In (5)))"
                + " ORDER BY " + COLUMN_EVENT_SHARE_START_UTC;

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(userId)});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                EventShare item = cursorToEventShare(cursor);
                listReturn.add(item);
                cursor.moveToNext();
            }
            cursor.close();
        }
        close();
        return listReturn;
    }

    /**
     * Deletes every user's events whose startUtc is at or before fromTime. With fromTime 500, rows
     * starting at 499 and 500 go and a row at 501 stays.
     */
    public void delEventShareToday(long fromTime) {
        SQLiteDatabase db = getWritableDatabase();
        // The null argument array is accepted because the where clause has no placeholder.
        // fromTime is written into it as a numeric literal.
        db.delete(TABLE_NAME_EVENT_SHARE, COLUMN_EVENT_SHARE_START_UTC + " <= " + fromTime, null);
        db.close();
    }

    /**
     * Same cutoff as delEventShareToday, but only for one user. The userId is bound and the time
     * is inlined.
     */
    public void delEventShareFollowUserIdToday(String userId, long fromTime) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_NAME_EVENT_SHARE, COLUMN_USER_SHARE_USER_ID + " = ? AND " + COLUMN_EVENT_SHARE_START_UTC + " <= " + fromTime, new String[]{String.valueOf(userId)});
        db.close();
    }



    /**
     * Reads the current cursor row into a new UserShareNew by looking each column up by name. The
     * id column is not read. The cursor must already be positioned on a row, which the callers do
     * with moveToFirst or moveToNext.
     */
    private UserShareNew cursorToUserShare(Cursor cursor) {
        UserShareNew item = new UserShareNew();
        item.setUserId(cursor.getInt(cursor.getColumnIndex(COLUMN_USER_SHARE_USER_ID)));
        item.setFirstName(cursor.getString(cursor.getColumnIndex(COLUMN_USER_SHARE_FIRST_NAME)));
        item.setLastName(cursor.getString(cursor.getColumnIndex(COLUMN_USER_SHARE_LAST_NAME)));
        item.setGender(cursor.getInt(cursor.getColumnIndex(COLUMN_USER_SHARE_GENDER)));
        item.setThumbnail(cursor.getString(cursor.getColumnIndex(COLUMN_USER_SHARE_THUMBNAIL)));
        item.setCompanyId(cursor.getString(cursor.getColumnIndex(COLUMN_USER_SHARE_COMPANY_ID)));
        item.setCompanyName(cursor.getString(cursor.getColumnIndex(COLUMN_USER_SHARE_COMPANY_NAME)));
        item.setCompanyIATA(cursor.getString(cursor.getColumnIndex(COLUMN_USER_SHARE_COMPANY_IATA)));
        item.setEmployeeId(cursor.getString(cursor.getColumnIndex(COLUMN_USER_SHARE_EMPLOYEE_ID)));
        item.setEmployeeFunction(cursor.getInt(cursor.getColumnIndex(COLUMN_USER_SHARE_EMPLOYEE_FUNCTION)));
        item.setSharedStatus(cursor.getInt(cursor.getColumnIndex(COLUMN_USER_SHARE_STATUS)));
        item.setLastSyncToday(cursor.getInt(cursor.getColumnIndex(COLUMN_USER_SHARE_TIME_SYNC_TODAY)));
        item.setLastSyncRoster(cursor.getInt(cursor.getColumnIndex(COLUMN_USER_SHARE_TIME_SYNC_ROSTER)));
        return item;
    }

    /**
     * Fills only userId and lastSyncRoster, because a TimeSync row has just these two columns.
     * Every other field is left as a new UserShareNew has it.
     */
    private UserShareNew cursorToUserShareTime(Cursor cursor) {
        UserShareNew item = new UserShareNew();
        item.setUserId(cursor.getInt(cursor.getColumnIndex(COLUMN_TIME_SYNC_USER_ID)));
        item.setLastSyncRoster(cursor.getInt(cursor.getColumnIndex(COLUMN_TIME_SYNC_TIME)));
        return item;
    }

    /**
     * Maps an EventShare row back into the model, including the stored startLocal and endLocal, so
     * the offsets are not recomputed on read.
     */
    private EventShare cursorToEventShare(Cursor cursor) {
        EventShare item = new EventShare();
        item.setUserId(cursor.getInt(cursor.getColumnIndex(COLUMN_USER_SHARE_USER_ID)));
        item.setEventId(cursor.getString(cursor.getColumnIndex(COLUMN_EVENT_SHARE_ID)));
        item.setEventCode(cursor.getString(cursor.getColumnIndex(COLUMN_EVENT_SHARE_CODE)));
        item.setEventDes(cursor.getString(cursor.getColumnIndex(COLUMN_EVENT_SHARE_DES)));
        item.setDutyType(cursor.getInt(cursor.getColumnIndex(COLUMN_EVENT_SHARE_DUTY_TYPE)));
        // The INTEGER time columns are read through getInt, so the value passed to setStartUtc is
        // an int taken from the stored number.
        item.setStartUtc(cursor.getInt(cursor.getColumnIndex(COLUMN_EVENT_SHARE_START_UTC)));
        item.setEndUtc(cursor.getInt(cursor.getColumnIndex(COLUMN_EVENT_SHARE_END_UTC)));
        item.setStartLocal(cursor.getInt(cursor.getColumnIndex(COLUMN_EVENT_SHARE_START_LOCAL)));
        item.setEndLocal(cursor.getInt(cursor.getColumnIndex(COLUMN_EVENT_SHARE_END_LOCAL)));
        item.setStartTimeZone(cursor.getString(cursor.getColumnIndex(COLUMN_EVENT_SHARE_START_TIMEZONE)));
        item.setEndTimeZone(cursor.getString(cursor.getColumnIndex(COLUMN_EVENT_SHARE_END_TIMEZONE)));
        item.setDepature(cursor.getString(cursor.getColumnIndex(COLUMN_EVENT_SHARE_DEPARTURE)));
        item.setDestination(cursor.getString(cursor.getColumnIndex(COLUMN_EVENT_SHARE_DESTINATION)));
        return item;
    }

}
