/*
 * Creates and holds the one SQLite database of the user data. getInstance builds a single helper
 * from the application context, and SQLiteOpenHelper calls onCreate to lay down the five tables
 * the first time the file is opened. onOpen then stores each opened connection in the public db
 * field. Because close() does nothing, the connection a data access class opens goes on serving
 * every later call of the process.
 */
package aero.crewlounge.connect.util;

import aero.crewlounge.connect.mvp.db.ActivityAirportDataAccess.ActivityAirportTable;
import aero.crewlounge.connect.mvp.db.CrewDataAccess.CrewTable;
import aero.crewlounge.connect.mvp.db.CrewDetailDataAccess.CrewDetailTable;
import aero.crewlounge.connect.mvp.db.EventsDataAccess.EventsTable;
import aero.crewlounge.connect.mvp.db.LikeDataAccess.LikeTable;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Singleton helper of the user database, shared by EventsDataAccess, CrewDataAccess,
 * CrewDetailDataAccess, LikeDataAccess and ActivityAirportDataAccess. Those classes create no
 * schema, so every table is created here; the column names come from their *Table classes.
 */
public class DbUserHelper extends SQLiteOpenHelper {

    /**
     * A bare file name puts the database in the app's private database folder, which is where
     * SQLiteOpenHelper looks by default; changing the name starts a new, empty database and leaves
     * the old file where it is.
     */
    public static final String DATABASE_NAME = "userDb.sqlite";
    /**
     * onUpgrade does nothing, so raising this number would not alter the existing tables.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Set on the first getInstance call and never cleared, so the helper and its connection last
     * as long as the process.
     */
    private static DbUserHelper ourInstance;

    /**
     * The database opened last through this helper. It stays set after close(), so callers test
     * isOpen() as well (EventsDataAccess.close does).
     */
    public SQLiteDatabase db;

    /**
     * Built once from the application context.
     */
    public static synchronized DbUserHelper getInstance(Context context) {
        if (ourInstance == null) {
            // The method is synchronized, so two threads asking at once cannot each build a
            // helper. Keeping the application context means the helper holds no activity alive
            // after that activity ends.
            ourInstance = new DbUserHelper(context.getApplicationContext());
        }
        return ourInstance;
    }

    private DbUserHelper(Context context) {
        // The null factory gives the default cursors. On each open, SQLiteOpenHelper compares
        // DATABASE_VERSION with the version stored in the file and calls onCreate or onUpgrade
        // from that.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the file has no schema yet. SQLiteOpenHelper wraps it in one transaction with
     * setting the version, so if any CREATE fails, no table stays and the next open runs it again.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The columns follow EventsDataAccess.PROJECTION in order: its raw "SELECT *" queries are
        // read by position, so the first 32 columns must stay in this order. eventID is unique,
        // which is what insertWithOnConflict(..., CONFLICT_IGNORE) relies on to keep a known event.
        // startBase and endBase come last; only the delete by base time uses startBase.
        db.execSQL("CREATE TABLE " + EventsTable.TABLE_NAME + " ("
                + EventsTable.COLUMN_EVENT_ID + " TEXT UNIQUE, "
                + EventsTable.COLUMN_EVENT_CODE + " TEXT, "
                + EventsTable.COLUMN_START_UTC + " INTEGER, "
                + EventsTable.COLUMN_YEAR + " INTEGER, "
                + EventsTable.COLUMN_MONTH + " INTEGER, "
                + EventsTable.COLUMN_EVENT_DESCRIPTION + " TEXT, "
                + EventsTable.COLUMN_TOTAL_TIME + " INTEGER, "
                + EventsTable.COLUMN_DISTANCE + " INTEGER, "
                + EventsTable.COLUMN_DEPARTURE + " TEXT, "
                + EventsTable.COLUMN_DESTINATION + " TEXT, "
                + EventsTable.COLUMN_NOTES + " TEXT, "
                + EventsTable.COLUMN_END_UTC + " INTEGER, "
                + EventsTable.COLUMN_ACT_OUT + " INTEGER, "
                + EventsTable.COLUMN_ACT_IN + " INTEGER, "
                + EventsTable.COLUMN_BLOCK_TIME + " INTEGER, "
                + EventsTable.COLUMN_ACT_OFF + " INTEGER, "
                + EventsTable.COLUMN_ACT_ON + " INTEGER, "
                + EventsTable.COLUMN_FLIGHT_TIME + " INTEGER, "
                + EventsTable.COLUMN_PAID_PER_TYPE + " INTEGER, "
                + EventsTable.COLUMN_AMOUNT_PER_HOUR + " REAL, "
                + EventsTable.COLUMN_EXTRA_PER_HOUR + " REAL, "
                + EventsTable.COLUMN_FLIGHT_PAY + " REAL, "
                + EventsTable.COLUMN_CREW + " TEXT, "
                + EventsTable.COLUMN_AWAIT_SYNC + " INTEGER, "
                + EventsTable.COLUMN_ENROLL_ID + " INTEGER, "
                + EventsTable.COLUMN_DUTY_TYPE + " INTEGER, "
                + EventsTable.COLUMN_CALENDAR_ID + " TEXT, "
                + EventsTable.COLUMN_START_LOCAL + " INTEGER, "
                + EventsTable.COLUMN_ENDLOCAL + " INTEGER, "
                + EventsTable.COLUMN_CHANGE + " TEXT, "
                + EventsTable.COLUMN_GROUPCHAT_ID + " INTEGER, "
                + EventsTable.COLUMN_PAIR + " TEXT, "
                + "startBase INTEGER, "
                + "endBase INTEGER)");

        // No column here is unique or a key, so storing the same user twice keeps two rows.
        db.execSQL("CREATE TABLE " + CrewTable.TABLE_NAME + " ("
                + CrewTable.COLUMN_USER_ID + " INTEGER, "
                + CrewTable.COLUMN_UUID + " TEXT, "
                + CrewTable.COLUMN_COMPANY_ID + " INTEGER, "
                + CrewTable.COLUMN_FIRST_NAME + " TEXT, "
                + CrewTable.COLUMN_LAST_NAME + " TEXT, "
                + CrewTable.COLUMN_THUMBNAIL + " TEXT, "
                + CrewTable.COLUMN_PICTURE + " TEXT, "
                + CrewTable.COLUMN_EMPLOYEE_ID + " TEXT, "
                + CrewTable.COLUMN_STATUS + " INTEGER, "
                + CrewTable.COLUMN_FUNCTION + " TEXT)");

        // CrewDetailDataAccess reads "SELECT *" by position, so the order is that of its
        // PROJECTION, ending with instagram at index 33.
        db.execSQL("CREATE TABLE " + CrewDetailTable.TABLE_NAME + " ("
                + CrewDetailTable.COLUMN_USER_ID + " TEXT, "
                + CrewDetailTable.COLUMN_EMP_ID + " TEXT, "
                + CrewDetailTable.COLUMN_PICTURE + " TEXT, "
                + CrewDetailTable.COLUMN_THUMBNAIL + " TEXT, "
                + CrewDetailTable.COLUMN_COMPANY_NAME + " TEXT, "
                + CrewDetailTable.COLUMN_FUNCTION + " TEXT, "
                + CrewDetailTable.COLUMN_HOMEBASE + " TEXT, "
                + CrewDetailTable.COLUMN_FIRST_NAME + " TEXT, "
                + CrewDetailTable.COLUMN_LAST_NAME + " TEXT, "
                + CrewDetailTable.COLUMN_GENDER + " INTEGER, "
                + CrewDetailTable.COLUMN_COUNTRY + " INTEGER, "
                + CrewDetailTable.COLUMN_CITY + " TEXT, "
                + CrewDetailTable.COLUMN_INTEREST + " TEXT, "
                + CrewDetailTable.COLUMN_ABOUT + " TEXT, "
                + CrewDetailTable.COLUMN_PHONE + " TEXT, "
                + CrewDetailTable.COLUMN_EMAIL + " TEXT, "
                + CrewDetailTable.COLUMN_LINKED_IN + " TEXT, "
                + CrewDetailTable.COLUMN_FACE_BOOK + " TEXT, "
                + CrewDetailTable.COLUMN_BIRTHDAY + " TEXT, "
                + CrewDetailTable.COLUMN_CARPOOL_STATUS + " INTEGER, "
                + CrewDetailTable.COLUMN_CARPOOL_GPS + " TEXT, "
                + CrewDetailTable.COLUMN_CARPOOL_ROUTER + " TEXT, "
                + CrewDetailTable.COLUMN_PRIVACY_EMAIL + " INTEGER, "
                + CrewDetailTable.COLUMN_PRIVACY_PHONE + " INTEGER, "
                + CrewDetailTable.COLUMN_PRIVACY_LINKED + " INTEGER, "
                + CrewDetailTable.COLUMN_PRIVACY_FACEBOOK + " INTEGER, "
                + CrewDetailTable.COLUMN_PRIVACY_BIRTH_YEAR + " INTEGER, "
                + CrewDetailTable.COLUMN_PRIVACY_BIRTH_DAY + " INTEGER, "
                + CrewDetailTable.COLUMN_PRIVACY_CITY + " INTEGER, "
                + CrewDetailTable.COLUMN_PRIVACY_COUNTRY + " INTEGER, "
                + CrewDetailTable.COLUMN_PRIVACY_GENDER + " INTEGER, "
                + CrewDetailTable.COLUMN_PRIVACY_MORE_INFO + " INTEGER, "
                + CrewDetailTable.COLUMN_TIME + " INTEGER, "
                + CrewDetailTable.COLUMN_INSTAGRAM + " TEXT)");

        // Nothing here is unique, so the same id and name can be stored more than once.
        db.execSQL("CREATE TABLE " + LikeTable.TABLE_NAME + " ("
                + LikeTable.COLUMN_ID + " INTEGER, "
                + LikeTable.COLUMN_NAME + " TEXT)");

        // There is no constraint on either column, so one activity can have many airport rows and
        // the same pair can repeat.
        db.execSQL("CREATE TABLE " + ActivityAirportTable.TABLE_NAME + " ("
                + ActivityAirportTable.COLUMN_ACTIVITY_ID + " TEXT, "
                + ActivityAirportTable.COLUMN_AIRPORT_ICAO + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only schema, so there is nothing to migrate yet.
    }

    /**
     * The one connection is shared by every data access object and thread of the process, and
     * each of them closes the helper after its query; the history screen reads from two tasks at
     * once. A close would end the other thread's query ("connection pool has been closed"), so the
     * connection stays open for the life of the process.
     */
    @Override
    public synchronized void close() {
    }

    /**
     * Keeps every newly opened connection in db.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        // On the very first open this runs after onCreate, so db only ever holds a connection
        // whose tables exist.
        super.onOpen(db);
        // close() leaves the connection open, so SQLiteOpenHelper hands back its cached connection
        // on later opens. As a result, this is normally set once per process.
        this.db = db;
    }
}
