/*
 * Keeps a short list of hotels (id, aficao, afiata, name, country and an integer flag) in its own
 * SQLite file. Each public data method calls open to set the shared db field, runs one statement
 * and calls close. Rows come back through cursorToHotelList, which reads columns by position, so
 * the CREATE TABLE order, PROJECTION and the PROJECTION_* indexes must match. The table has no
 * key, so id values can repeat.
 */
package aero.crewlounge.connect.mvp.db;

import aero.crewlounge.connect.mvp.model.HotelListModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

import java.util.ArrayList;

public class HotelListDataAccess extends SQLiteOpenHelper {

    /**
     * Shared instance from getInstance, created once with the application context and then
     * returned as is.
     */
    private static HotelListDataAccess mInstance;

    // If database change, DataAccess need change version.
    public static final String DATABASE_NAME = "hotelListDb.sqlite";
    private static final String TABLE_NAME_HOTEL_LIST = "hotelList";
    /**
     * Zero-based positions of the columns in PROJECTION and in the table, read by
     * cursorToHotelList; PROJECTION_DEL is the dele column at position 5.
     */
    private static final int PROJECTION_ID = 0;
    private static final int PROJECTION_AFICAO = 1;
    private static final int PROJECTION_AFIATA = 2;
    private static final int PROJECTION_HOTEL_NAME = 3;
    private static final int PROJECTION_COUNTRY = 4;
    private static final int PROJECTION_DEL = 5;

    public static final String[] PROJECTION = new String[] {
            HotelListTable.COLUMN_ID,
            HotelListTable.COLUMN_AFICAO,
            HotelListTable.COLUMN_AFIATA,
            HotelListTable.COLUMN_HOTEL_NAME,
            HotelListTable.COLUMN_COUNTRY,
            HotelListTable.COLUMN_DELETE
    };

    private static final int DATABASE_VERSION = 1;

    // SQLiteDatabase objects
    private SQLiteDatabase db;

    public HotelListDataAccess(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static HotelListDataAccess getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new HotelListDataAccess(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Fetches the writable handle each data method uses; close shuts this same handle, so the two
     * are always called as a pair.
     */
    public void open() throws SQLException {
        db = getWritableDatabase();
    }

    @Override
    public void close() {
        db.close();
    }

    /**
     * Creates the table when the file is first made; every column is nullable and there is no
     * primary key.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        final String CREATE_TABLE_MEMBERS = "CREATE TABLE "
                + HotelListTable.TABLE_NAME
                + " (" + HotelListTable.COLUMN_ID + " INTEGER,"
                + HotelListTable.COLUMN_AFICAO + " TEXT,"
                + HotelListTable.COLUMN_AFIATA + " TEXT,"
                + HotelListTable.COLUMN_HOTEL_NAME + " TEXT,"
                + HotelListTable.COLUMN_COUNTRY + " TEXT,"
                + HotelListTable.COLUMN_DELETE + " INTEGER"
                + ")";
        db.execSQL(CREATE_TABLE_MEMBERS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Column name constants; the integer flag read by getDelete and setDelete is stored under the
     * name dele.
     */
    public abstract static class HotelListTable implements BaseColumns {
        public static final String TABLE_NAME = "hotelList";
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_AFICAO = "aficao";
        public static final String COLUMN_AFIATA = "afiata";
        public static final String COLUMN_HOTEL_NAME = "hotelName";
        public static final String COLUMN_COUNTRY = "country";
        public static final String COLUMN_DELETE = "dele";
    }

    /**
     * Inserts one row; a repeated id adds a second row. insertOrThrow raises on failure, and the
     * catch logs the exception and returns normally, so callers get no error back.
     */
    public void insertHotelList(HotelListModel hotel) {
        try {
            open();
            ContentValues values = new ContentValues();
            values.put(HotelListTable.COLUMN_ID, hotel.getId());
            values.put(HotelListTable.COLUMN_AFICAO, hotel.getAficao());
            values.put(HotelListTable.COLUMN_AFIATA, hotel.getAfiata());
            values.put(HotelListTable.COLUMN_HOTEL_NAME, hotel.getHotelName());
            values.put(HotelListTable.COLUMN_COUNTRY, hotel.getCountry());
            values.put(HotelListTable.COLUMN_DELETE, hotel.getDelete());
            db.insertOrThrow(HotelListTable.TABLE_NAME, null, values);
            close();
        }catch (Exception e){
            Log.d("aaa", String.valueOf(e));
        }
    }

    /**
     * Returns the last row whose id matches, because the loop overwrites hotel each time, or an
     * empty HotelListModel when nothing matches.
     */
    public HotelListModel getHotelById(String id) {
        HotelListModel hotel = new HotelListModel();
        open();
        String selectQuery = "SELECT * FROM " + HotelListTable.TABLE_NAME + " WHERE "
                + HotelListTable.COLUMN_ID + " = ?";
        SQLiteDatabase db = this.db;
        Cursor cursor = db.rawQuery(selectQuery, new String[] {String.valueOf(id)});

        if (cursor != null) {
            while (cursor.moveToNext()) {
                hotel = cursorToHotelList(cursor);
            }
            cursor.close();
        }
        close();
        return hotel;
    }

    /**
     * Overwrites all six columns of every row with the model's id; no row is created when that id
     * is absent.
     */
    public void updateHotel(HotelListModel hotel) {
        open();
        ContentValues values = new ContentValues();
        values.put(HotelListTable.COLUMN_ID, hotel.getId());
        values.put(HotelListTable.COLUMN_AFICAO, hotel.getAficao());
        values.put(HotelListTable.COLUMN_AFIATA, hotel.getAfiata());
        values.put(HotelListTable.COLUMN_HOTEL_NAME, hotel.getHotelName());
        values.put(HotelListTable.COLUMN_COUNTRY, hotel.getCountry());
        values.put(HotelListTable.COLUMN_DELETE, hotel.getDelete());
        db.update(HotelListTable.TABLE_NAME, values, HotelListTable.COLUMN_ID + " = ?",
                new String[] {hotel.getId()});
        close();
    }

    private Cursor getCursorHotel(String selection) {
        open();
        SQLiteDatabase db  = this.db;
        Cursor cursor;
        if (db != null){
            cursor = db.query(HotelListTable.TABLE_NAME,
                    PROJECTION, selection, null, null, null, "ASC");
        }else {
            cursor = null;
        }

        if (cursor != null) {
            cursor.moveToFirst();
        }
        close();
        return cursor;
    }

    /**
     * Reads every row into a list in the order SQLite returns them, with no ORDER BY. An empty
     * table gives an empty list because isAfterLast is true after moveToFirst fails.
     */
    public ArrayList<HotelListModel> getAllHotelList() {
        HotelListModel hotel;
        ArrayList<HotelListModel> hotelList = new ArrayList<>();
        open();
        String selectQuery = "SELECT * FROM " + HotelListTable.TABLE_NAME;

        SQLiteDatabase db = this.db;
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                hotel = cursorToHotelList(cursor);
                hotelList.add(hotel);
                cursor.moveToNext();
            }
            cursor.close();
        }
        close();
        return hotelList;
    }

    /**
     * Deletes all rows with that id, including duplicates, and none when the id is unknown.
     */
    public void deleteHotel(String hotelId) {
        open();
        db.delete(HotelListTable.TABLE_NAME, HotelListTable.COLUMN_ID + " = ?",
                new String[] {hotelId});
        close();
    }

    /**
     * Builds a model from the current row by position; the flag is read with getInt and the other
     * five fields with getString.
     */
    private HotelListModel cursorToHotelList(Cursor cursor) {
        HotelListModel hotel = new HotelListModel();
        hotel.setId(cursor.getString(PROJECTION_ID));
        hotel.setAficao(cursor.getString(PROJECTION_AFICAO));
        hotel.setAfiata(cursor.getString(PROJECTION_AFIATA));
        hotel.setHotelName(cursor.getString(PROJECTION_HOTEL_NAME));
        hotel.setCountry(cursor.getString(PROJECTION_COUNTRY));
        hotel.setDelete(cursor.getInt(PROJECTION_DEL));
        return hotel;
    }
}
