/*
 * Stores delay codes in a local SQLite table, one row per DelayModel. The table is created the
 * first time the database file is opened, and no later schema changes are applied. getInstance
 * hands out one shared helper built on the application context. Callers fill the table through
 * addListDelayCode, change or remove rows keyed by the id column, and read single rows or the list
 * of rows not marked deleted. Every read turns a cursor row into a DelayModel through
 * cursorToDelay. The write methods open the writable database and close it when done, and
 * getAllDelay closes the helper after reading.
 */
package aero.crewlounge.connect.mvp.db;

import aero.crewlounge.connect.mvp.model.DelayModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DelayCodeDataAccess extends SQLiteOpenHelper {

    /**
     * The one shared helper, created lazily on the first getInstance call and handed back on every
     * later call.
     */
    private static DelayCodeDataAccess mInstance;

    /**
     * Once the instance exists, the context passed on later calls is not used at all.
     */
    public static DelayCodeDataAccess getInstance(Context context) {

        // use the application context so that an Activity context is not leaked
        if (mInstance == null) {
            mInstance = new DelayCodeDataAccess(context.getApplicationContext());
        }
        return mInstance;
    }

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    public static final String DATABASE_NAME = "delayCodeDb.sqlite";

    // Delay code table name
    private static final String TABLE_NAME_DELAY_CODE = "DelayCode";

    // Delay code table column names
    private static final String COLUMN_DELAY_CODE_ID = "id";
    private static final String COLUMN_DELAY_CODE_NAME = "name";
    private static final String COLUMN_DELAY_CODE_CODE = "code";
    private static final String COLUMN_DELAY_CODE_LONG_DES = "longDes";
    private static final String COLUMN_DELAY_CODE_SHORT_DES = "shortDes";
    private static final String COLUMN_DELAY_CODE_GROUP_CODE = "groupCode";
    private static final String COLUMN_DELAY_CODE_DEL = "del";

    /**
     * Being public, this also lets code build a helper separate from the shared instance, working
     * on the same database file.
     */
    public DelayCodeDataAccess(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {

        // The id column has no primary key or unique constraint, so inserting a model whose id
        // already exists adds a second row instead of replacing the first.
        String createTableDelayCode = "CREATE TABLE " + TABLE_NAME_DELAY_CODE + " ("
                + COLUMN_DELAY_CODE_ID + " INTEGER,"
                + COLUMN_DELAY_CODE_NAME + " TEXT,"
                + COLUMN_DELAY_CODE_CODE + " INTEGER,"
                + COLUMN_DELAY_CODE_LONG_DES + " TEXT,"
                + COLUMN_DELAY_CODE_SHORT_DES + " TEXT,"
                + COLUMN_DELAY_CODE_GROUP_CODE + " INTEGER,"
                + COLUMN_DELAY_CODE_DEL + " INTEGER"
                + ")";
        db.execSQL(createTableDelayCode);
    }

    // Nothing to upgrade
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // add list of delay codes
    public void addListDelayCode (ArrayList<DelayModel> delayModels) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Each model becomes one inserted row. An empty list inserts nothing and only opens and
        // closes the database.
        for(DelayModel delayModel : delayModels){
            // A fresh ContentValues for each model keeps values from the previous row from
            // carrying over.
            values = new ContentValues();
            values.put(COLUMN_DELAY_CODE_ID, delayModel.getId());
            values.put(COLUMN_DELAY_CODE_NAME, delayModel.getName());
            values.put(COLUMN_DELAY_CODE_CODE, delayModel.getCode());
            values.put(COLUMN_DELAY_CODE_LONG_DES, delayModel.getLongDes());
            values.put(COLUMN_DELAY_CODE_SHORT_DES, delayModel.getShortDes());
            values.put(COLUMN_DELAY_CODE_GROUP_CODE, delayModel.getGroupCode());
            values.put(COLUMN_DELAY_CODE_DEL, delayModel.getDel());

            // Inserting Row
            db.insert(TABLE_NAME_DELAY_CODE, null, values);
        }

        // Closing database connection
        db.close();
    }

    // delete delay code by id
    public void delDelayFollowId(String id){
        SQLiteDatabase db = this.getWritableDatabase();
        // delete
        db.delete(TABLE_NAME_DELAY_CODE, COLUMN_DELAY_CODE_ID + " = ?",
                new String[] { id });
        db.close();
    }

    // getdelay follow id
    public DelayModel getDelayFollowId(String id){
        // This empty model is returned when no row matches, so callers get a non-null object
        // either way.
        DelayModel delayModel = new DelayModel();

        String selectQuery = "SELECT * FROM " + TABLE_NAME_DELAY_CODE + " WHERE `" + COLUMN_DELAY_CODE_ID+ "` = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        // The database stays open after this method.
        Cursor cursor = db.rawQuery(selectQuery, new String[] { id });

        if (cursor != null) {
            // On an empty result moveToFirst leaves the cursor past the end, which the isAfterLast
            // check catches; when ids are duplicated only the first returned row is read.
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                delayModel = cursorToDelay(cursor);
            }
            cursor.close();
        }

        return delayModel;
    }

    // update delay code
    public void updateDelay(DelayModel delayModel) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_DELAY_CODE_ID, delayModel.getId());
        values.put(COLUMN_DELAY_CODE_NAME, delayModel.getName());
        values.put(COLUMN_DELAY_CODE_CODE, delayModel.getCode());
        values.put(COLUMN_DELAY_CODE_LONG_DES, delayModel.getLongDes());
        values.put(COLUMN_DELAY_CODE_SHORT_DES, delayModel.getShortDes());
        values.put(COLUMN_DELAY_CODE_GROUP_CODE, delayModel.getGroupCode());
        values.put(COLUMN_DELAY_CODE_DEL, delayModel.getDel());

        // Matches rows by the model's own id, so every row with that id gets the same values; an
        // id with no row changes nothing and inserts nothing.
        db.update(TABLE_NAME_DELAY_CODE, values, COLUMN_DELAY_CODE_ID + " = ?",
                new String[] { String.valueOf(delayModel.getId()) });
        db.close();
    }

    // getall delay code
    public ArrayList<DelayModel> getAllDelay (){

        ArrayList<DelayModel> listDelayCodes= new ArrayList<>();
        // Only rows whose del column is 0 are returned, sorted by groupCode ascending; the order
        // of rows within one group is left to SQLite.
        String selectQuery = "SELECT * FROM " + TABLE_NAME_DELAY_CODE + " WHERE del ='0' ORDER BY " + COLUMN_DELAY_CODE_GROUP_CODE + " ASC";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                DelayModel delayCode = cursorToDelay(cursor);
                listDelayCodes.add(delayCode);
                cursor.moveToNext();
            }
            cursor.close();
        }
        // SQLiteOpenHelper.close closes the database this helper has open, so the next call to any
        // method reopens it.
        close();

        return listDelayCodes;
    }

    /**
     * Reads the current row without moving the cursor, looking each column up by name, so it works
     * with SELECT * whatever the column order.
     */
    private DelayModel cursorToDelay(Cursor cursor) {
        DelayModel delayCode = new DelayModel();
        delayCode.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_DELAY_CODE_ID)));
        delayCode.setName(cursor.getString(cursor.getColumnIndex(COLUMN_DELAY_CODE_NAME)));
        delayCode.setCode(cursor.getInt(cursor.getColumnIndex(COLUMN_DELAY_CODE_CODE)));
        delayCode.setShortDes(cursor.getString(cursor.getColumnIndex(COLUMN_DELAY_CODE_SHORT_DES)));
        delayCode.setLongDes(cursor.getString(cursor.getColumnIndex(COLUMN_DELAY_CODE_LONG_DES)));
        delayCode.setGroupCode(cursor.getInt(cursor.getColumnIndex(COLUMN_DELAY_CODE_GROUP_CODE)));
        delayCode.setDel(cursor.getInt(cursor.getColumnIndex(COLUMN_DELAY_CODE_DEL)));

        return delayCode;
    }
}
