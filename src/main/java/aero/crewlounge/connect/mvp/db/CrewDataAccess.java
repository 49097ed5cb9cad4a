/*
 * Names the columns of the crew table in the database behind DbUserHelper and handles the
 * connection for it. open takes a writable database from the helper, and close only drops this
 * object's reference. PROJECTION lists the columns in a fixed order, and the PROJECTION_ constants
 * give each column's position in that order.
 */
package aero.crewlounge.connect.mvp.db;

import aero.crewlounge.connect.util.DbUserHelper;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class CrewDataAccess {
    /**
     * Null until open runs, and null again after close.
     */
    private SQLiteDatabase db;
    private DbUserHelper mDbHelper;


    /**
     * Each PROJECTION_ constant below is the index of one entry here, so reordering this array
     * means renumbering them.
     */
    public static final String[] PROJECTION = {
            CrewTable.COLUMN_USER_ID,
            CrewTable.COLUMN_UUID,
            CrewTable.COLUMN_COMPANY_ID,
            CrewTable.COLUMN_FIRST_NAME,
            CrewTable.COLUMN_LAST_NAME,
            CrewTable.COLUMN_THUMBNAIL,
            CrewTable.COLUMN_PICTURE,
            CrewTable.COLUMN_EMPLOYEE_ID,
            CrewTable.COLUMN_STATUS,
            CrewTable.COLUMN_FUNCTION,
    };


    private static final int PROJECTION_USER_ID = 0;
    private static final int PROJECTION_UUID = 1;
    private static final int PROJECTION_COMPANY_ID = 2;
    private static final int PROJECTION_FIRST_NAME = 3;
    private static final int PROJECTION_LAST_NAME = 4;
    private static final int PROJECTION_THUMBNAIL = 5;
    private static final int PROJECTION_PICTURE = 6;
    private static final int PROJECTION_EMPLOYEE_ID = 7;
    private static final int PROJECTION_STATUS = 8;
    private static final int PROJECTION_FUNCTION = 9;

    /**
     * Takes the helper from DbUserHelper.getInstance; nothing is opened yet.
     */
    public CrewDataAccess(Context context) {
        mDbHelper = DbUserHelper.getInstance(context);
    }

    /**
     * Must run before db is used, since the field starts out null and close sets it back to null.
     */
    public void open() throws SQLException {
        db = mDbHelper.getWritableDatabase();
    }

    /**
     * Release this accessor's database reference to prevent memory leaks.
     */
    public void close() {
        // Leaves the shared DbUserHelper open, so every other accessor using that helper keeps
        // its connection.
        db = null;
    }

    public static abstract class CrewTable implements BaseColumns {
        public static final String TABLE_NAME = "crew";
        public static final String COLUMN_USER_ID = "userId";
        public static final String COLUMN_UUID = "uuid";
        public static final String COLUMN_COMPANY_ID = "companyId";
        public static final String COLUMN_FIRST_NAME = "firstName";
        public static final String COLUMN_LAST_NAME = "lastName";
        public static final String COLUMN_THUMBNAIL = "thumbnail";
        public static final String COLUMN_PICTURE = "picture";
        public static final String COLUMN_EMPLOYEE_ID = "empId";
        public static final String COLUMN_STATUS = "status";
        public static final String COLUMN_FUNCTION = "function";
    }
}
