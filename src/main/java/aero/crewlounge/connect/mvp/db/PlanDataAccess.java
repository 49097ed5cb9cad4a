/*
 * Stores plan patterns and their events in a local SQLite file with two tables, Patterns and
 * Events. Both tables use a TEXT id that the schema does not make unique. Writers copy model
 * getters into ContentValues and run one insert, update or delete per call. Readers run a query,
 * map each cursor row through cursorToPlan or cursorToPlanStatus, and return a list or a single
 * model. Date filters turn the stored epoch-second columns into 'YYYY-MM-DD' text with strftime
 * and compare that text with caller strings in the same form. Most methods close the helper's
 * shared connection when done, and the next call reopens it.
 */
package aero.crewlounge.connect.mvp.db;

import aero.crewlounge.connect.mvp.model.PlanModel;
import aero.crewlounge.connect.mvp.model.PlanStatusModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class PlanDataAccess extends SQLiteOpenHelper {

    /**
     * Process-wide instance, created lazily by getInstance; the constructor is public, so other
     * helpers on the same file can still be built directly.
     */
    private static PlanDataAccess ourInstance;

    public static PlanDataAccess getInstance(Context context) {
        if(ourInstance == null){
            // The application context is stored so the cached helper does not hold on to whichever
            // Activity or Service asked first; later calls ignore their context and return this
            // same object.
            ourInstance = new PlanDataAccess(context.getApplicationContext());
        }
        return ourInstance;
    }

    /**
     * The helper opens the database by this file name, so changing it makes the helper create a
     * new empty file rather than open the existing one.
     */
    public static final String DATABASE_NAME = "planningDb.sqlite";
    /**
     * onCreate runs only when the file does not exist yet, so edits to its CREATE statements never
     * reach an installed database; raising this number is what makes the helper call onUpgrade
     * instead.
     */
    private static final int DATABASE_VERSION = 1;

    // Columns of the pattern table
    private static final String TABLE_NAME_PATTERN = "Patterns";
    private static final String COLUMN_PATTERN_ID = "id";
    private static final String COLUMN_PATTERN_TITLE = "title";
    private static final String COLUMN_PATTERN_DATE = "date";
    private static final String COLUMN_PATTERN_NUMBER_DAYS = "days";
    /**
     * Same column name as the event end date, but the tables are separate, so the names do not
     * clash.
     */
    private static final String COLUMN_PATTERN_UNTIL_DATE = "endDate";
    private static final String COLUMN_PATTERN_INFINITE = "repeat";

    // Columns of the event table
    private static final String TABLE_NAME_EVENT = "Events";
    private static final String COLUMN_EVENT_TITLE = "name";
    private static final String COLUMN_EVENT_ID = "id";
    private static final String COLUMN_EVENT_START_DATE = "startDate";
    private static final String COLUMN_EVENT_END_DATE = "endDate";
    private static final String COLUMN_EVENT_COLOR = "color";
    private static final String COLUMN_EVENT_TYPE = "type";
    private static final String COLUMN_EVENT_PATTERN_ID = "patternId";
    /**
     * Written from getTimeAdd and read back with getLong; no query on Events here sorts by it.
     */
    private static final String COLUMN_EVENT_TIME_ADD = "timeAdd";


    public PlanDataAccess(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase database) {
        // Neither table declares a primary key or unique constraint, so the same id can be
        // inserted twice, and every update or delete by id hits all rows that share it.
        String CREATE_ROSTER_STATUS_TABLE = "CREATE TABLE "+TABLE_NAME_PATTERN +" (" +COLUMN_PATTERN_ID + " TEXT, " + COLUMN_PATTERN_TITLE +  " TEXT,"
                + COLUMN_PATTERN_DATE + " INTEGER," + COLUMN_PATTERN_NUMBER_DAYS + " INTEGER," + COLUMN_PATTERN_UNTIL_DATE
                + " INTEGER," + COLUMN_PATTERN_INFINITE + " INTEGER" + ")";
        database.execSQL(CREATE_ROSTER_STATUS_TABLE);

        // create table events
        String CREATE_PLAN_STATUS_TABLE = "CREATE TABLE "+TABLE_NAME_EVENT + " (" + COLUMN_EVENT_ID + " TEXT, "+ COLUMN_EVENT_TITLE
                + " TEXT, "+ COLUMN_EVENT_START_DATE + " INTEGER,"+ COLUMN_EVENT_END_DATE + " INTEGER,"+ COLUMN_EVENT_COLOR
                + " TEXT," + COLUMN_EVENT_TYPE +  " INTEGER," + COLUMN_EVENT_PATTERN_ID + " TEXT,"
                + COLUMN_EVENT_TIME_ADD + " INTEGER" + ")";
        // Events.patternId is plain TEXT with no foreign key, so removing a pattern leaves its
        // events in place unless they are also deleted by patternId.
        database.execSQL(CREATE_PLAN_STATUS_TABLE);

    }

    /**
     * Inserts one pattern row without checking for an existing id, so two calls with the same
     * model produce two rows.
     */
    public void addNewPLan(PlanModel rosterAncestor){
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_PATTERN_ID, rosterAncestor.getId());
        contentValues.put(COLUMN_PATTERN_TITLE, rosterAncestor.getTitle());
        contentValues.put(COLUMN_PATTERN_DATE, rosterAncestor.getStartDate());
        contentValues.put(COLUMN_PATTERN_NUMBER_DAYS, rosterAncestor.getNumDays());
        contentValues.put(COLUMN_PATTERN_UNTIL_DATE, rosterAncestor.getEndDate());
        contentValues.put(COLUMN_PATTERN_INFINITE, rosterAncestor.getInfinite());
        contentValues.put(COLUMN_PATTERN_NUMBER_DAYS, rosterAncestor.getNumDays());
        database.insert(TABLE_NAME_PATTERN, null, contentValues);
        // Closing releases the connection the helper caches; the next getWritableDatabase or
        // getReadableDatabase call opens a new one.
        database.close();

    }

    /**
     * Inserts one event row. The patternId written here decides which readers return it, because
     * several keep only rows whose patternId equals '' and others only rows where it differs.
     */
    public void addNewPlanStatus(PlanStatusModel rosterModel){
        SQLiteDatabase database = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_EVENT_ID, rosterModel.getId());
        contentValues.put(COLUMN_EVENT_TITLE, rosterModel.getTitle());
        contentValues.put(COLUMN_EVENT_START_DATE, rosterModel.getStartDate());
        contentValues.put(COLUMN_EVENT_END_DATE, rosterModel.getEndDate());
        contentValues.put(COLUMN_EVENT_COLOR, rosterModel.getColor());
        contentValues.put(COLUMN_EVENT_TYPE, rosterModel.getType());
        contentValues.put(COLUMN_EVENT_PATTERN_ID, rosterModel.getPatternId());
        contentValues.put(COLUMN_EVENT_TIME_ADD, rosterModel.getTimeAdd());
        database.insert(TABLE_NAME_EVENT, null, contentValues);
        database.close();
    }

    /**
     * Selects rows by the old id passed in, then overwrites every column from the model, id
     * included, so a model carrying a different id re-keys the row. If no row matches, nothing is
     * written and no row is added.
     */
    public void updatePlanFollowId(String id, PlanModel model) {
        SQLiteDatabase database = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_PATTERN_ID, model.getId());
        contentValues.put(COLUMN_PATTERN_TITLE, model.getTitle());
        contentValues.put(COLUMN_PATTERN_DATE, model.getStartDate());
        contentValues.put(COLUMN_PATTERN_NUMBER_DAYS, model.getNumDays());
        contentValues.put(COLUMN_PATTERN_UNTIL_DATE, model.getEndDate());
        contentValues.put(COLUMN_PATTERN_INFINITE, model.getInfinite());

        database.update(TABLE_NAME_PATTERN, contentValues, COLUMN_PATTERN_ID +" = ?",new String[] {id});
        database.close();
    }

    /**
     * Same rewrite-by-old-id rule as updatePlanFollowId, applied to Events; a changed patternId in
     * the model moves the event into or out of a pattern.
     */
    public void updatePlanStatusFollowId(String id, PlanStatusModel model) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_EVENT_ID, model.getId());
        contentValues.put(COLUMN_EVENT_TITLE, model.getTitle());
        contentValues.put(COLUMN_EVENT_START_DATE, model.getStartDate());
        contentValues.put(COLUMN_EVENT_END_DATE, model.getEndDate());
        contentValues.put(COLUMN_EVENT_COLOR, model.getColor());
        contentValues.put(COLUMN_EVENT_TYPE, model.getType());
        contentValues.put(COLUMN_EVENT_PATTERN_ID, model.getPatternId());
        contentValues.put(COLUMN_EVENT_TIME_ADD, model.getTimeAdd());
        database.update(TABLE_NAME_EVENT, contentValues, COLUMN_EVENT_ID +" = ?",new String[] {id});
        database.close();
    }

    /**
     * Removes every event whose patternId equals the argument; events with other patternIds, ''
     * included, remain.
     */
    public void delEventPatternFollowPatId(String id) {
        SQLiteDatabase database = getWritableDatabase();
        database.delete(TABLE_NAME_EVENT,COLUMN_EVENT_PATTERN_ID + " = ?",new String[] {id});
        database.close();
    }

    /**
     * Deletes pattern rows only; events pointing at this id stay until delEventPatternFollowPatId
     * is called with the same id.
     */
    public void delPatternFollowId(String id){
        SQLiteDatabase database = getWritableDatabase();
        database.delete(TABLE_NAME_PATTERN,COLUMN_PATTERN_ID + " = ?",new String[] {id});
        database.close();
    }

    /**
     * Matches on the event id alone, whatever pattern the event belongs to.
     */
    public void delEventFollowId(String id) {
        SQLiteDatabase database = getWritableDatabase();
        database.delete(TABLE_NAME_EVENT,COLUMN_EVENT_ID + " = ?",new String[] {id});
        database.close();
    }


    /**
     * The inner query sorts by isEvent, then by newest timeAdd first. The outer GROUP BY `date`
     * returns one row per distinct day on or after the argument. The argument is compared as text,
     * so it has to be in 'YYYY-MM-DD' form for text order to match day order.
     */
    public ArrayList<PlanStatusModel> getPlan(String date) {
        ArrayList<PlanStatusModel> rosterStatus = new ArrayList<>();
        String QUERY =
                "SELECT * FROM ( SELECT * , strftime('%Y-%m-%d', day, 'unixepoch') " +
                        "AS `date`  FROM PlanStatus WHERE `date` >= ?" +
                        " ORDER BY isEvent ASC, timeAdd DESC) GROUP BY `date`";
        //select all list status after date
        SQLiteDatabase database = getReadableDatabase();
        // String.valueOf turns a null argument into the text "null"; because 'n' sorts after every
        // digit, `date` >= 'null' is false for any formatted day and the list comes back empty.
        Cursor cursor = database.rawQuery(QUERY, new String[] {String.valueOf(date)});
        if(cursor != null){
            // On an empty result moveToFirst returns false and isAfterLast is already true, so the
            // loop adds nothing and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()){
                rosterStatus.add(cursorToPlanStatus(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        // Closes the helper's cached database, not just this cursor, so any other code still
        // holding that SQLiteDatabase object finds it closed.
        close();
        return rosterStatus;
    }


    /**
     * Returns every event row, with or without a pattern, in SQLite's own order.
     */
    public ArrayList<PlanStatusModel> getAllEvent(){
        ArrayList<PlanStatusModel> rosterPlan = new ArrayList<>();
        String QUERY =  "SELECT * FROM " + TABLE_NAME_EVENT;
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery(QUERY, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                rosterPlan.add(cursorToPlanStatus(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        close();
        return rosterPlan;
    }

    public ArrayList<PlanStatusModel> getAllEventFollowDate(String startDate){
        ArrayList<PlanStatusModel> rosterPlan = new ArrayList<>();
        // With 'unixepoch', strftime reads startDate and endDate as seconds since the epoch and
        // formats them as UTC 'YYYY-MM-DD', so zero-padded text order equals day order. An event
        // is kept when its span covers the argument. For example, startDate 0 and endDate 172800
        // end two days after the start, so the day in between satisfies end >= day and start <=
        // day.
        String QUERY =  "SELECT *, strftime('%Y-%m-%d', startDate, 'unixepoch') AS `start`, strftime('%Y-%m-%d', endDate, 'unixepoch') AS `end`" +
                " FROM " + TABLE_NAME_EVENT + " WHERE `end` >= ? AND `start` <= ?";
        SQLiteDatabase database = getReadableDatabase();
        // The same day string fills both placeholders, once for each bound.
        Cursor cursor = database.rawQuery(QUERY, new String[] {String.valueOf(startDate), String.valueOf(startDate)});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                rosterPlan.add(cursorToPlanStatus(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        close();
        return rosterPlan;
    }

    /**
     * Returns all pattern rows unfiltered.
     */
    public ArrayList<PlanModel> getAllPattern(){
        ArrayList<PlanModel> rosterStatus = new ArrayList<>();
        String QUERY =  "SELECT * FROM " + TABLE_NAME_PATTERN;
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery(QUERY, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                rosterStatus.add(cursorToPlan(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        close();
        return rosterStatus;
    }

    public ArrayList<PlanStatusModel> getAllEventNotPat(){
        ArrayList<PlanStatusModel> rosterPlan = new ArrayList<>();
        // Compares with '' rather than using IS NULL. An event stored with a NULL patternId
        // therefore matches neither this filter nor the != '' filter used elsewhere, because a
        // comparison with NULL is never true.
        String QUERY =  "SELECT * FROM " + TABLE_NAME_EVENT + " WHERE "+COLUMN_EVENT_PATTERN_ID + " = ''";
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery(QUERY, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                rosterPlan.add(cursorToPlanStatus(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        close();
        return rosterPlan;
    }


    /**
     * When switchFilmOff is 0, returns pattern events whose start day is exactly the argument. For
     * any other value, such as 1 or -1, returns events with an empty patternId whose start-to-end
     * span covers the argument.
     */
    public ArrayList<PlanStatusModel> getPatternListFollowDate(String date, int switchFilmOff){
        ArrayList<PlanStatusModel> rosterPlan = new ArrayList<>();
        String QUERY;
        String[] args;
        if(switchFilmOff == 0) {
            // Only the start day is tested, so a pattern event spanning several days is returned
            // only for its first day.
            QUERY = "SELECT *, strftime('%Y-%m-%d', startDate, 'unixepoch') AS `xxx` FROM " + TABLE_NAME_EVENT + " WHERE `xxx` = ? AND " + COLUMN_EVENT_PATTERN_ID + " != ''";
            args = new String[] {String.valueOf(date)};
        } else {
            QUERY = "SELECT *, strftime('%Y-%m-%d', startDate, 'unixepoch') AS `start`, strftime('%Y-%m-%d', endDate, 'unixepoch') AS `end` FROM " + TABLE_NAME_EVENT + " WHERE `end` >= ? AND `start` <= ? AND " + COLUMN_EVENT_PATTERN_ID + " = ''";
            args = new String[] {String.valueOf(date), String.valueOf(date)};
        }
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery(QUERY, args);
        if(cursor != null){
            cursor.moveToFirst();
            while (!cursor.isAfterLast()){
                rosterPlan.add(cursorToPlanStatus(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        close();
        return rosterPlan;
    }

    /**
     * Returns patterns whose start day, the date column formatted in UTC, is on or after the
     * argument. The extra xxx column is ignored because cursorToPlan looks columns up by name.
     */
    public ArrayList<PlanModel> getPlanList(String startDate){
        ArrayList<PlanModel> rosterStatus = new ArrayList<>();
        String QUERY =  "SELECT *, strftime('%Y-%m-%d', date, 'unixepoch') AS `xxx` FROM " + TABLE_NAME_PATTERN + " WHERE `xxx` >= ?";
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery(QUERY, new String[] {String.valueOf(startDate)});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                rosterStatus.add(cursorToPlan(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        close();
        return rosterStatus;
    }

    public ArrayList<PlanModel> getPlanListInTime(String startDate, String endDate) {
        ArrayList<PlanModel> rosterStatus = new ArrayList<>();
        // The range is half-open, so a pattern starting on the endDate day is excluded and two
        // calls over adjacent ranges never return the same pattern.
        String QUERY =  "SELECT *, strftime('%Y-%m-%d', date, 'unixepoch') AS `xxx` FROM " + TABLE_NAME_PATTERN + " WHERE `xxx` >= ? AND `xxx` < ?";
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery(QUERY, new String[] {String.valueOf(startDate), String.valueOf(endDate)});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                rosterStatus.add(cursorToPlan(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        close();
        return rosterStatus;
    }


    public ArrayList<PlanStatusModel> getPlanListEventInTime(String startDate, String endDate) {
        ArrayList<PlanStatusModel> rosterStatus = new ArrayList<>();
        // Uses the same half-open start-day range as getPlanListInTime, limited to events whose
        // patternId is ''. Only the start day is tested, so an event that begins before startDate
        // and runs into the range is not returned.
        String QUERY =  "SELECT *, strftime('%Y-%m-%d', startDate, 'unixepoch') AS `xxx` FROM " + TABLE_NAME_EVENT + " WHERE `xxx` >= ? AND " + COLUMN_EVENT_PATTERN_ID + " = '' AND `xxx` < ?";
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery(QUERY, new String[] {String.valueOf(startDate), String.valueOf(endDate)});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                rosterStatus.add(cursorToPlanStatus(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        close();
        return rosterStatus;
    }

    public ArrayList<PlanStatusModel> getPlanListEvent(String startDate){
        ArrayList<PlanStatusModel> rosterPlan = new ArrayList<>();
        // Open-ended form of getPlanListEventInTime: returns every event with an empty patternId
        // that starts on or after the given day.
        String QUERY =  "SELECT *, strftime('%Y-%m-%d', startDate, 'unixepoch') AS `xxx` FROM " + TABLE_NAME_EVENT + " WHERE `xxx` >= ? AND " + COLUMN_EVENT_PATTERN_ID + " = ''";
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery(QUERY, new String[] {String.valueOf(startDate)});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                rosterPlan.add(cursorToPlanStatus(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        close();
        return rosterPlan;
    }


    /**
     * Returns all events of one pattern; unlike the list readers above, it does not call close()
     * afterwards.
     */
    public ArrayList<PlanStatusModel> getEventPatternFollowId(String patternId) {
        ArrayList<PlanStatusModel> rosterPlan = new ArrayList<>();
        String QUERY =  "SELECT * FROM " + TABLE_NAME_EVENT + " WHERE `"+ COLUMN_EVENT_PATTERN_ID+"` = ?";
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery(QUERY, new String[] {String.valueOf(patternId)});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                rosterPlan.add(cursorToPlanStatus(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return rosterPlan;
    }

    /**
     * Returns the first matching event, or a newly constructed PlanStatusModel when nothing
     * matches. Callers never receive null, so a miss shows only as default field values.
     */
    public PlanStatusModel getEventFollowId(String id){
        PlanStatusModel rosterModel = new PlanStatusModel();
        String QUERY =  "SELECT * FROM " + TABLE_NAME_EVENT + " WHERE `"+ COLUMN_EVENT_ID+"` = ?";
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery(QUERY, new String[] {String.valueOf(id)});
        if (cursor != null && cursor.moveToFirst()) {
             rosterModel = cursorToPlanStatus(cursor);
        }
        return rosterModel;
    }

    /**
     * Same contract for patterns: the first match, or a new empty PlanModel on a miss.
     */
    public PlanModel getPatternFollowId(String id){
        PlanModel rosterModel = new PlanModel();
        String QUERY =  "SELECT * FROM " + TABLE_NAME_PATTERN + " WHERE `"+ COLUMN_PATTERN_ID+"` = ?";
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery(QUERY, new String[] {String.valueOf(id)});
        if (cursor != null && cursor.moveToFirst()) {
            rosterModel = cursorToPlan(cursor);
        }
        return rosterModel;
    }

    /**
     * Reads columns by name, so it accepts both plain SELECT * results and queries that add
     * computed columns such as xxx, start or end.
     */
    private PlanModel cursorToPlan(Cursor cursor) {
        PlanModel rosterAncestor = new PlanModel();
        rosterAncestor.setId(cursor.getString(cursor.getColumnIndex(COLUMN_PATTERN_ID)));
        rosterAncestor.setTitle(cursor.getString(cursor.getColumnIndex(COLUMN_PATTERN_TITLE)));
        rosterAncestor.setStartDate(cursor.getLong(cursor.getColumnIndex(COLUMN_PATTERN_DATE)));
        rosterAncestor.setNumDays(cursor.getInt(cursor.getColumnIndex(COLUMN_PATTERN_NUMBER_DAYS)));
        rosterAncestor.setEndDate(cursor.getLong(cursor.getColumnIndex(COLUMN_PATTERN_UNTIL_DATE)));
        rosterAncestor.setInfinite(cursor.getInt(cursor.getColumnIndex(COLUMN_PATTERN_INFINITE)));
        return rosterAncestor;
    }

    /**
     * Maps the row the cursor is currently on; every caller positions the cursor before calling.
     */
    private PlanStatusModel cursorToPlanStatus(Cursor cursor) {
        PlanStatusModel eventRoster = new PlanStatusModel();

        eventRoster.setId(cursor.getString(cursor.getColumnIndex(COLUMN_EVENT_ID)));
        eventRoster.setTitle(cursor.getString(cursor.getColumnIndex(COLUMN_EVENT_TITLE)));
        eventRoster.setStartDate(cursor.getLong(cursor.getColumnIndex(COLUMN_EVENT_START_DATE)));
        eventRoster.setEndDate(cursor.getLong(cursor.getColumnIndex(COLUMN_EVENT_END_DATE)));
        eventRoster.setColor(cursor.getString(cursor.getColumnIndex(COLUMN_EVENT_COLOR)));
        eventRoster.setType(cursor.getInt(cursor.getColumnIndex(COLUMN_EVENT_TYPE)));
        eventRoster.setTimeAdd(cursor.getLong(cursor.getColumnIndex(COLUMN_EVENT_TIME_ADD)));
        eventRoster.setPatternId(cursor.getString(cursor.getColumnIndex(COLUMN_EVENT_PATTERN_ID)));
        return eventRoster;
    }




    /**
     * Empty body: raising DATABASE_VERSION would run this and leave the existing tables and rows
     * as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
