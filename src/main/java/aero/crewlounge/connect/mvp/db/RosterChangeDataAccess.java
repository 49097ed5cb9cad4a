/*
 * Keeps a log of roster change records in its own SQLite file, in one table whose id is an
 * AUTOINCREMENT primary key. addNewChangeLog appends a row holding a time, a description and a
 * developer message. getAllChangeLog returns the rows newest first, and delItemLastDate trims the
 * log by removing the rows with the earliest time. Callers use the shared instance from
 * getInstance, and each method closes the connection when it finishes.
 */
package aero.crewlounge.connect.mvp.db;

import aero.crewlounge.connect.mvp.model.RosterChangeDetectModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class RosterChangeDataAccess extends SQLiteOpenHelper {

    private static RosterChangeDataAccess ourInstance;

    public static RosterChangeDataAccess getInstance(Context context) {
        if (ourInstance == null) {
            // Stores the application context so the cached helper does not keep the caller's
            // Activity; later calls reuse this object whatever context they pass.
            ourInstance = new RosterChangeDataAccess(context.getApplicationContext());
        }
        return ourInstance;
    }

    public static final String DATABASE_NAME = "rosterChangeDb.sqlite";
    private static final int DATABASE_VERSION = 1;

    // Columns of the roster change table
    private static final String TABLE_NAME_ROSTER_CHANGE = "RosterChangeDetect";
    private static final String COLUMN_CHANGE_ID = "id";
    private static final String COLUMN_CHANGE_DATE = "date";
    private static final String COLUMN_CHANGE_DES = "description";
    private static final String COLUMN_CHANGE_DEV_MESSAGE = "devMessage";

    public RosterChangeDataAccess(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // create table roster change
        String CREATE_ROSTER_CHANGE_TABLE = "CREATE TABLE "+TABLE_NAME_ROSTER_CHANGE + " (" + COLUMN_CHANGE_ID +" INTEGER PRIMARY KEY AUTOINCREMENT, "+ COLUMN_CHANGE_DATE + " INTEGER,"+ COLUMN_CHANGE_DES + " TEXT," + COLUMN_CHANGE_DEV_MESSAGE + " TEXT" + ")";
        db.execSQL(CREATE_ROSTER_CHANGE_TABLE);

    }


    public void addNewChangeLog(RosterChangeDetectModel rosterChangeDetectModel){
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        // The id column is left out, so SQLite assigns the next AUTOINCREMENT value.
        contentValues.put(COLUMN_CHANGE_DATE, rosterChangeDetectModel.getTimeLog());
        contentValues.put(COLUMN_CHANGE_DES, rosterChangeDetectModel.getDescription());
        contentValues.put(COLUMN_CHANGE_DEV_MESSAGE, rosterChangeDetectModel.getDevMessage());
        sqLiteDatabase.insert(TABLE_NAME_ROSTER_CHANGE, null, contentValues);
        sqLiteDatabase.close();
    }

    public ArrayList<RosterChangeDetectModel> getAllChangeLog(){
        ArrayList<RosterChangeDetectModel> changeDetectModels = new ArrayList<>();
        // Sorts on the date column descending, so the most recent entry comes first; rows sharing
        // a date come back in no set order.
        String QUERY =  "SELECT * FROM " + TABLE_NAME_ROSTER_CHANGE + " ORDER BY date DESC";
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery(QUERY, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                changeDetectModels.add(cursorToChangeLog(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        close();
        return changeDetectModels;
    }


    /**
     * The id column is not copied, so the returned models carry no link back to their rows.
     */
    private RosterChangeDetectModel cursorToChangeLog(Cursor cursor) {
        RosterChangeDetectModel rosterAncestor = new RosterChangeDetectModel();

        rosterAncestor.setDescription(cursor.getString(cursor.getColumnIndex(COLUMN_CHANGE_DES)));
        rosterAncestor.setDevMessage(cursor.getString(cursor.getColumnIndex(COLUMN_CHANGE_DEV_MESSAGE)));
        rosterAncestor.setTimeLog(cursor.getLong(cursor.getColumnIndex(COLUMN_CHANGE_DATE)));
        return rosterAncestor;
    }

    public void delItemLastDate(){
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        // Deletes every row whose date equals the smallest stored date, so several rows go at once
        // when they share that time. On an empty table the subquery yields NULL, the comparison is
        // never true, and nothing is removed.
        String query = "DELETE FROM " + TABLE_NAME_ROSTER_CHANGE + " WHERE date= (SELECT date FROM "+ TABLE_NAME_ROSTER_CHANGE +" order by date limit 1)";
        sqLiteDatabase.execSQL(query);
        sqLiteDatabase.close();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
