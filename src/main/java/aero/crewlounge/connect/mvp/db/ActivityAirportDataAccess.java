/*
 * Rebuilds and queries a table linking activity ids to airport ICAO codes. insertActivityAirPort
 * empties the table and then stores one row for each comma-separated airport of each activity. The
 * two count methods read that table, either for one code or grouped by code. open() and close() go
 * through the shared DbUserHelper, and the db field holds the handle that open() returns.
 */
package aero.crewlounge.connect.mvp.db;

import aero.crewlounge.connect.mvp.model.ActivityDbModel;
import aero.crewlounge.connect.mvp.model.ActivityGroup;
import aero.crewlounge.connect.util.DbUserHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class ActivityAirportDataAccess {

    private SQLiteDatabase db;
    private DbUserHelper mDbHelper;

    /**
     * Constructor
     * Uses the passed context to obtain the shared user database helper
     *
     * @param context context used to get the database helper
     */
    public ActivityAirportDataAccess(Context context) {

        mDbHelper = DbUserHelper.getInstance(context);
    }

    /**
     * Open connection
     */
    public void open() throws SQLException {
        db = mDbHelper.getWritableDatabase();
    }

    /**
     * Close connection
     */
    public void close() {
        mDbHelper.close();
    }

    /**
     * Replaces the whole table with the given list. For example, an activity with id 7 and airport
     * "AAAA,BBBB" gives the rows (7, "AAAA") and (7, "BBBB"). Activities whose airport text is
     * null or empty add nothing.
     */
    public void insertActivityAirPort(List<ActivityDbModel> inputList) {
        //clear all and then insert all activity airport
        this.open();
        // Deleting before the inserts makes the table mirror only the current list, so rows from
        // earlier calls never pile up.
        this.deleteAll();
        for (ActivityDbModel activity : inputList) {
            String airports = activity.getAirport();
            if (!TextUtils.isEmpty(airports)) {
                // StringTokenizer skips empty pieces, so "AAAA,,BBBB" still gives two rows. Spaces
                // are kept, so "AAAA, BBBB" stores " BBBB", which will not match "BBBB" in the
                // count queries.
                StringTokenizer st = new StringTokenizer(airports, ",");
                while (st.hasMoreElements()) {
                    ContentValues values = new ContentValues();
                    // The activity id goes into the column named employeeID, which is the value of
                    // COLUMN_ACTIVITY_ID.
                    values.put(ActivityAirportTable.COLUMN_ACTIVITY_ID, activity.getId());
                    values.put(ActivityAirportTable.COLUMN_AIRPORT_ICAO, String.valueOf(st.nextElement()));

                    db.insert(ActivityAirportTable.TABLE_NAME, null, values);
                }
            }
        }
        this.close();
    }

    private void deleteAll() {
        db.delete(ActivityAirportTable.TABLE_NAME, null, null);
    }

    /**
     * Returns how many rows carry this ICAO code, or 0 when the code is null or empty or nothing
     * matches. SQLite table names are case-insensitive, so activityAirports in the query refers to
     * TABLE_NAME.
     */
    public int getActivityCountByICAO(String icao) {
        int total = 0;
        this.open();
        if (!TextUtils.isEmpty(icao)) {
            Cursor cursor = db.rawQuery("SELECT COUNT(*) as total FROM activityAirports WHERE airportICAO = ?", new String[]{icao});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                if (!cursor.isAfterLast()) {
                    total = cursor.getInt(0);
                }
                cursor.close();
            }
            this.close();
        }
        return total;
    }

    /**
     * Returns one ActivityGroup for each distinct ICAO code, busiest first. The correlated
     * subquery counts the non-null activity ids that share the code. For example, rows (1,"A"),
     * (2,"A") and (3,"B") give A=2 and then B=1.
     */
    public List<ActivityGroup> getActivityCountGroupbyICAO() {
        List<ActivityGroup> results = new ArrayList<ActivityGroup>();
        this.open();
        Cursor cursor =
                db.rawQuery("SELECT a.airportICAO as ICAO, (SELECT COUNT(b." + ActivityAirportTable.COLUMN_ACTIVITY_ID + ") FROM activityAirports b WHERE b.airportICAO = a.airportICAO) as total " +
                        "FROM activityAirports a GROUP BY a.airportICAO ORDER BY total DESC", null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ActivityGroup group = new ActivityGroup();
                group.setICAO(cursor.getString(0));
                group.setTotal(cursor.getInt(1));
                results.add(group);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return results;
    }

    /**
     * Column names shared by the insert code. The queries above spell the same table and ICAO
     * names out literally, so a rename must change both places.
     */
    public static abstract class ActivityAirportTable implements BaseColumns {
        public static final String TABLE_NAME = "activityairports";
        public static final String COLUMN_ACTIVITY_ID = "employeeID";
        public static final String COLUMN_AIRPORT_ICAO = "airportICAO";
    }

}
