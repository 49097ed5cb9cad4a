/*
 * Stores flight-swap records in one SQLite table through SQLiteOpenHelper, mapping each
 * FlightSwapModel field to a column one to one. getInstance hands out a shared helper built on the
 * application context, although the public constructor can still create separate ones. Write
 * methods open the writable database, perform their inserts, update or delete, then close it; read
 * methods run raw queries and turn each row into a model with cursorToFlightSwap. The list queries
 * return only rows whose del column is 0 and whose start is at or after a given time, ordered by
 * start ascending.
 */
package aero.crewlounge.connect.mvp.db;

import aero.crewlounge.connect.mvp.model.FlightSwapModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class FlightSwapDataAccess extends SQLiteOpenHelper {
    /**
     * SQLiteOpenHelper compares this with the version stored in the database file; raising it
     * makes existing databases go through onUpgrade instead of onCreate.
     */
    private static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "flightSwapDb.sqlite";

    private static final String TABLE_NAME_FLIGHT_SWAP = "FlightSwap";
    private static final String COLUMN_FLIGHT_SWAP_ID = "id";
    private static final String COLUMN_FLIGHT_SWAP_USER_ID = "userId";
    private static final String COLUMN_FLIGHT_SWAP_FIRST_NAME = "firstName";
    private static final String COLUMN_FLIGHT_SWAP_LAST_NAME = "lastName";
    private static final String COLUMN_FLIGHT_SWAP_COMPANY_ID = "companyId";
    private static final String COLUMN_FLIGHT_SWAP_EMPLOYEE_FUNCTION = "employeeFunction";
    private static final String COLUMN_FLIGHT_SWAP_EMPLOYEE_RANK = "employeeRank";
    private static final String COLUMN_FLIGHT_SWAP_EMPLOYEE_BASE = "employeeBase";
    private static final String COLUMN_FLIGHT_SWAP_ROUTES = "routes";
    private static final String COLUMN_FLIGHT_SWAP_START = "start";
    private static final String COLUMN_FLIGHT_SWAP_END = "end";
    private static final String COLUMN_FLIGHT_SWAP_NOTES = "notes";
    private static final String COLUMN_FLIGHT_SWAP_DEL = "del";

    /**
     * Set on the first getInstance call and returned by every later call.
     */
    private static FlightSwapDataAccess mInstance = null;

    public static FlightSwapDataAccess getInstance(Context context) {
        if (mInstance == null) {
            // The application context lets the static instance live without holding on to an
            // Activity or another short-lived Context.
            mInstance = new FlightSwapDataAccess(context.getApplicationContext());
        }
        return mInstance;
    }

    public FlightSwapDataAccess(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the database file is first created. start, end and del are INTEGER columns,
     * and the list queries require del to be 0.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_TABLE_USER_RANK = "CREATE TABLE " + TABLE_NAME_FLIGHT_SWAP + " ("
                + COLUMN_FLIGHT_SWAP_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_FLIGHT_SWAP_USER_ID + " INTEGER,"
                + COLUMN_FLIGHT_SWAP_FIRST_NAME + " TEXT,"
                + COLUMN_FLIGHT_SWAP_LAST_NAME + " TEXT,"
                + COLUMN_FLIGHT_SWAP_COMPANY_ID + " TEXT,"
                + COLUMN_FLIGHT_SWAP_EMPLOYEE_FUNCTION + " INTEGER,"
                + COLUMN_FLIGHT_SWAP_EMPLOYEE_RANK + " TEXT,"
                + COLUMN_FLIGHT_SWAP_EMPLOYEE_BASE + " TEXT,"
                + COLUMN_FLIGHT_SWAP_ROUTES + " TEXT,"
                + COLUMN_FLIGHT_SWAP_START + " INTEGER,"
                + COLUMN_FLIGHT_SWAP_END + " INTEGER,"
                + COLUMN_FLIGHT_SWAP_NOTES + " TEXT,"
                + COLUMN_FLIGHT_SWAP_DEL + " INTEGER"
                + ")";
        db.execSQL(CREATE_TABLE_USER_RANK);
    }

    /**
     * Inserts each model as a new row with its own id supplied, so stored ids follow the model ids
     * rather than AUTOINCREMENT. A row rejected for a duplicate primary key makes insert return -1
     * instead of throwing, and the loop moves on to the next item.
     */
    public void addListFlightSwap(ArrayList<FlightSwapModel> listFlightSwap){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        for (FlightSwapModel item: listFlightSwap) {
            // A fresh ContentValues per item keeps one row's values from carrying into the next.
            values = new ContentValues();
            values.put(COLUMN_FLIGHT_SWAP_ID, item.getId());
            values.put(COLUMN_FLIGHT_SWAP_USER_ID, item.getUserId());
            values.put(COLUMN_FLIGHT_SWAP_FIRST_NAME, item.getFirstName());
            values.put(COLUMN_FLIGHT_SWAP_LAST_NAME, item.getLastName());
            values.put(COLUMN_FLIGHT_SWAP_COMPANY_ID, item.getCompanyId());
            values.put(COLUMN_FLIGHT_SWAP_EMPLOYEE_FUNCTION, item.getEmployeeFunction());
            values.put(COLUMN_FLIGHT_SWAP_EMPLOYEE_RANK, item.getEmployeeRank());
            values.put(COLUMN_FLIGHT_SWAP_EMPLOYEE_BASE, item.getEmployeeBase());
            values.put(COLUMN_FLIGHT_SWAP_ROUTES, item.getRoutes());
            values.put(COLUMN_FLIGHT_SWAP_START, item.getStart());
            values.put(COLUMN_FLIGHT_SWAP_END, item.getEnd());
            values.put(COLUMN_FLIGHT_SWAP_NOTES, item.getNotes());
            values.put(COLUMN_FLIGHT_SWAP_DEL, item.getDel());
            db.insert(TABLE_NAME_FLIGHT_SWAP, null, values);
        }
        // Closing here means each batch opens and closes the database once.
        db.close();
    }

    /**
     * Rewrites every column of the row whose id equals item.getId(), bound as a parameter; no row
     * changes when that id is not present.
     */
    public void updateFlightSwap(FlightSwapModel item){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values = new ContentValues();
        values.put(COLUMN_FLIGHT_SWAP_ID, item.getId());
        values.put(COLUMN_FLIGHT_SWAP_USER_ID, item.getUserId());
        values.put(COLUMN_FLIGHT_SWAP_FIRST_NAME, item.getFirstName());
        values.put(COLUMN_FLIGHT_SWAP_LAST_NAME, item.getLastName());
        values.put(COLUMN_FLIGHT_SWAP_COMPANY_ID, item.getCompanyId());
        values.put(COLUMN_FLIGHT_SWAP_EMPLOYEE_FUNCTION, item.getEmployeeFunction());
        values.put(COLUMN_FLIGHT_SWAP_EMPLOYEE_RANK, item.getEmployeeRank());
        values.put(COLUMN_FLIGHT_SWAP_EMPLOYEE_BASE, item.getEmployeeBase());
        values.put(COLUMN_FLIGHT_SWAP_ROUTES, item.getRoutes());
        values.put(COLUMN_FLIGHT_SWAP_START, item.getStart());
        values.put(COLUMN_FLIGHT_SWAP_END, item.getEnd());
        values.put(COLUMN_FLIGHT_SWAP_NOTES, item.getNotes());
        values.put(COLUMN_FLIGHT_SWAP_DEL, item.getDel());
        db.update(TABLE_NAME_FLIGHT_SWAP, values, "id = ?",
                new String[] { String.valueOf(item.getId()) });
        db.close();
    }

    /**
     * The id arrives as text; SQLite applies the column's integer affinity to it, so "12" matches
     * the row with id 12.
     */
    public void delSwapFollowId(String id){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NAME_FLIGHT_SWAP, COLUMN_FLIGHT_SWAP_ID + " = ?",
                new String[] { id });
        db.close();
    }

    /**
     * Returns the first matching row, or a FlightSwapModel from the default constructor when none
     * matches; the break limits the loop to a single row.
     */
    public FlightSwapModel getSwapFollowId(String id){
        FlightSwapModel flightSwap = new FlightSwapModel();
        String selectQuery = "SELECT * FROM " + TABLE_NAME_FLIGHT_SWAP + " WHERE `" + COLUMN_FLIGHT_SWAP_ID + "` = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(id) });
        if (cursor != null) {
            // On an empty result moveToFirst leaves isAfterLast true, so the loop body is skipped.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                flightSwap = cursorToFlightSwap(cursor);
                break;
            }
        }
        return flightSwap;
    }

    /**
     * base is bound as a parameter, while timeSince is written into the SQL as a quoted literal
     * that SQLite converts to a number when comparing with the INTEGER start column.
     */
    public ArrayList<FlightSwapModel> getListSwapFollowHomeBase(String base, long timeSince){
        ArrayList<FlightSwapModel> listData = new ArrayList<FlightSwapModel>();
        String selectQuery = "SELECT * FROM " + TABLE_NAME_FLIGHT_SWAP + " WHERE `"
                + COLUMN_FLIGHT_SWAP_EMPLOYEE_BASE + "` = ? AND " + COLUMN_FLIGHT_SWAP_START + " >='" + timeSince
                + "' AND " + COLUMN_FLIGHT_SWAP_DEL + " ='0' ORDER BY " + COLUMN_FLIGHT_SWAP_START + " ASC";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(base) });
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                FlightSwapModel flightSwap = cursorToFlightSwap(cursor);
                listData.add(flightSwap);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return listData;
    }

    /**
     * Same filter and ordering as getListSwapFollowHomeBase, but across all bases.
     */
    public ArrayList<FlightSwapModel> getAllSwap(long timeSince){
        ArrayList<FlightSwapModel> listData = new ArrayList<FlightSwapModel>();
        String selectQuery = "SELECT * FROM " + TABLE_NAME_FLIGHT_SWAP + " WHERE "
                + COLUMN_FLIGHT_SWAP_START + " >='" + timeSince
                + "' AND " + COLUMN_FLIGHT_SWAP_DEL + " ='0' ORDER BY " + COLUMN_FLIGHT_SWAP_START + " ASC";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                FlightSwapModel flightSwap = cursorToFlightSwap(cursor);
                listData.add(flightSwap);
                cursor.moveToNext();
            }
            cursor.close();
        }
        // close() shuts the helper's open database; the next getReadableDatabase or
        // getWritableDatabase call reopens it.
        close();
        return listData;
    }

    /**
     * Columns are looked up by name, so the mapping holds for SELECT * in any column order; start
     * and end are read with getInt, which keeps only the low 32 bits of larger stored values.
     */
    private FlightSwapModel cursorToFlightSwap(Cursor cursor) {
        FlightSwapModel item = new FlightSwapModel();
        item.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_FLIGHT_SWAP_ID)));
        item.setUserId(cursor.getInt(cursor.getColumnIndex(COLUMN_FLIGHT_SWAP_USER_ID)));
        item.setFirstName(cursor.getString(cursor.getColumnIndex(COLUMN_FLIGHT_SWAP_FIRST_NAME)));
        item.setLastName(cursor.getString(cursor.getColumnIndex(COLUMN_FLIGHT_SWAP_LAST_NAME)));
        item.setCompanyId(cursor.getString(cursor.getColumnIndex(COLUMN_FLIGHT_SWAP_COMPANY_ID)));
        item.setEmployeeFunction(cursor.getInt(cursor.getColumnIndex(COLUMN_FLIGHT_SWAP_EMPLOYEE_FUNCTION)));
        item.setEmployeeRank(cursor.getString(cursor.getColumnIndex(COLUMN_FLIGHT_SWAP_EMPLOYEE_RANK)));
        item.setEmployeeBase(cursor.getString(cursor.getColumnIndex(COLUMN_FLIGHT_SWAP_EMPLOYEE_BASE)));
        item.setRoutes(cursor.getString(cursor.getColumnIndex(COLUMN_FLIGHT_SWAP_ROUTES)));
        item.setStart(cursor.getInt(cursor.getColumnIndex(COLUMN_FLIGHT_SWAP_START)));
        item.setEnd(cursor.getInt(cursor.getColumnIndex(COLUMN_FLIGHT_SWAP_END)));
        item.setNotes(cursor.getString(cursor.getColumnIndex(COLUMN_FLIGHT_SWAP_NOTES)));
        item.setDel(cursor.getInt(cursor.getColumnIndex(COLUMN_FLIGHT_SWAP_DEL)));
        return item;
    }

    /**
     * Runs against RosterChangeDetect, a table that onCreate does not make, so the table must
     * already exist in this database file or execSQL throws SQLException.
     */
    public void delItemLastDate(){
        SQLiteDatabase db = this.getWritableDatabase();
        // The subquery picks the smallest date value, and every row carrying that date is deleted,
        // not just one.
        String sql = "DELETE FROM RosterChangeDetect WHERE date= (SELECT date FROM RosterChangeDetect order by date limit 1)";
        db.execSQL(sql);
        db.close();
    }

    /**
     * With an empty body, a raised DATABASE_VERSION leaves existing tables and rows as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
