/*
 * Stores full hotel records in a local SQLite table, one row per HotelDataModel, behind a helper
 * normally reached through one lazily created shared instance. Each public data method calls open
 * to put a writable handle in the shared db field, runs one insert, query, update or delete, then
 * calls close, so no connection is held between calls. Rows are turned back into models by
 * cursorToHotelData, which reads columns by fixed position, so the CREATE TABLE column order,
 * PROJECTION and the PROJECTION_* indexes must stay in step. The table has no key or constraints,
 * so the id column is matched by value and may repeat.
 */
package aero.crewlounge.connect.mvp.db;

import aero.crewlounge.connect.mvp.model.HotelDataModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import java.util.ArrayList;

public class HotelDataAccess extends SQLiteOpenHelper {

    /**
     * Shared instance handed out by getInstance; once created it is reused for the rest of the
     * process.
     */
    private static HotelDataAccess mInstance;

    // If database change, DATABASE_VERSION need to increase
    public static final String DATABASE_NAME = "hotelInfoDb.sqlite";
    /**
     * Zero-based column positions read by cursorToHotelData. They match both the PROJECTION array
     * and the column order of the CREATE TABLE statement, which is the order SELECT * returns.
     * Adding a column anywhere but the end shifts every later index: a new column after city would
     * move country from 7 to 8 and phone from 8 to 9.
     */
    private static final int PROJECTION_ID = 0;
    private static final int PROJECTION_AFICAO = 1;
    private static final int PROJECTION_AFIATA = 2;
    private static final int PROJECTION_HOTEL_NAME = 3;
    private static final int PROJECTION_STREET1 = 4;
    private static final int PROJECTION_STREET2 = 5;
    private static final int PROJECTION_CITY = 6;
    private static final int PROJECTION_COUNTRY = 7;
    private static final int PROJECTION_PHONE = 8;
    private static final int PROJECTION_EMAIL = 9;
    private static final int PROJECTION_WIFI_CODE = 10;
    private static final int PROJECTION_CREW_FACILITIES = 11;
    private static final int PROJECTION_CREW_DISCOUNTS = 12;
    private static final int PROJECTION_SHUTTLE_SERVICE = 13;
    private static final int PROJECTION_STATION_REPRESENTATIVE = 14;
    private static final int PROJECTION_WEBSITE = 15;
    private static final int PROJECTION_LAT_POSITION = 16;
    private static final int PROJECTION_LONG_POSITION = 17;
    private static final int PROJECTION_ADDITIONAL_INFO = 18;
    private static final int PROJECTION_MEDICAL_ADVICE = 19;
    private static final int PROJECTION_RATING_SCORE = 20;
    private static final int PROJECTION_RATING_COUNTER = 21;
    private static final int PROJECTION_LAST_EDIT_DATE = 22;
    private static final int PROJECTION_LAST_EDIT_USER = 23;

    /**
     * Column names in the same order as the PROJECTION_* indexes, 24 in all, so position n here is
     * the column that index n reads.
     */
    public static final String[] PROJECTION = new String[] {
            HotelDataTable.COLUMN_ID,
            HotelDataTable.COLUMN_AFICAO,
            HotelDataTable.COLUMN_AFIATA,
            HotelDataTable.COLUMN_HOTEL_NAME,
            HotelDataTable.COLUMN_STREET1,
            HotelDataTable.COLUMN_STREET2,
            HotelDataTable.COLUMN_CITY,
            HotelDataTable.COLUMN_COUNTRY,
            HotelDataTable.COLUMN_PHONE,
            HotelDataTable.COLUMN_EMAIL,
            HotelDataTable.COLUMN_WIFI_CODE,
            HotelDataTable.COLUMN_CREW_FACILITIES,
            HotelDataTable.COLUMN_CREW_DISCOUNTS,
            HotelDataTable.COLUMN_SHUTTLE_SERVICE,
            HotelDataTable.COLUMN_STATION_REPRESENTATIVE,
            HotelDataTable.COLUMN_WEBSITE,
            HotelDataTable.COLUMN_LAT_POSITION,
            HotelDataTable.COLUMN_LONG_POSITION,
            HotelDataTable.COLUMN_ADDITIONAL_INFO,
            HotelDataTable.COLUMN_MEDICAL_ADVICE,
            HotelDataTable.COLUMN_RATING_SCORE,
            HotelDataTable.COLUMN_RATING_COUNTER,
            HotelDataTable.COLUMN_LAST_EDIT_DATE,
            HotelDataTable.COLUMN_LAST_EDIT_USER
    };

    /**
     * Version given to SQLiteOpenHelper; the framework compares it with the version stored in the
     * file to decide whether onCreate or onUpgrade runs.
     */
    private static final int DATABASE_VERSION = 1;

    // SQLiteDatabase objects
    private SQLiteDatabase db;

    public HotelDataAccess(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Creates the helper on the first call with the application context, so it does not keep an
     * activity or other short-lived context alive; later calls ignore the argument and return the
     * same object.
     */
    public static HotelDataAccess getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new HotelDataAccess(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Stores the writable handle that every data method uses. getWritableDatabase opens the file,
     * running onCreate the first time it is created, and can throw SQLException if the file cannot
     * be opened.
     */
    public void open() throws SQLException {
        db = getWritableDatabase();
    }

    /**
     * Closes only the handle stored by open, so open must have run first; each data method below
     * pairs one open with one close.
     */
    @Override
    public void close() {
        db.close();
    }

    /**
     * Called once, when the database file is first created. Every column is nullable and there is
     * no primary key, so several rows may share an id.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order written here is the order SELECT * returns and must match PROJECTION
        // and the PROJECTION_* indexes.
        final String CREATE_TABLE_MEMBERS = "CREATE TABLE "
                + HotelDataTable.TABLE_NAME
                + " (" + HotelDataTable.COLUMN_ID + " INTEGER,"
                + HotelDataTable.COLUMN_AFICAO + " TEXT,"
                + HotelDataTable.COLUMN_AFIATA + " TEXT,"
                + HotelDataTable.COLUMN_HOTEL_NAME + " TEXT,"
                + HotelDataTable.COLUMN_STREET1 + " TEXT,"
                + HotelDataTable.COLUMN_STREET2 + " TEXT,"
                + HotelDataTable.COLUMN_CITY + " TEXT,"
                + HotelDataTable.COLUMN_COUNTRY + " TEXT,"
                + HotelDataTable.COLUMN_PHONE + " TEXT,"
                + HotelDataTable.COLUMN_EMAIL + " TEXT,"
                + HotelDataTable.COLUMN_WIFI_CODE + " TEXT,"
                + HotelDataTable.COLUMN_CREW_FACILITIES + " TEXT,"
                + HotelDataTable.COLUMN_CREW_DISCOUNTS + " TEXT,"
                + HotelDataTable.COLUMN_SHUTTLE_SERVICE + " TEXT,"
                + HotelDataTable.COLUMN_STATION_REPRESENTATIVE + " TEXT,"
                + HotelDataTable.COLUMN_WEBSITE + " TEXT,"
                + HotelDataTable.COLUMN_LAT_POSITION + " TEXT,"
                + HotelDataTable.COLUMN_LONG_POSITION + " TEXT,"
                + HotelDataTable.COLUMN_ADDITIONAL_INFO + " TEXT,"
                + HotelDataTable.COLUMN_MEDICAL_ADVICE + " TEXT,"
                + HotelDataTable.COLUMN_RATING_SCORE + " INTEGER,"
                + HotelDataTable.COLUMN_RATING_COUNTER + " INT,"
                + HotelDataTable.COLUMN_LAST_EDIT_DATE + " INTEGER,"
                + HotelDataTable.COLUMN_LAST_EDIT_USER + " TEXT"
                + ")";
        db.execSQL(CREATE_TABLE_MEMBERS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Name constants for the table and its columns. It also inherits _ID and _COUNT from
     * BaseColumns, but the table declares its own id column and does not use those.
     */
    public abstract static class HotelDataTable implements BaseColumns {
        public static final String TABLE_NAME = "hotelData";
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_AFICAO = "aficao";
        public static final String COLUMN_AFIATA = "afiata";
        public static final String COLUMN_HOTEL_NAME = "hotelName";
        public static final String COLUMN_STREET1 = "street1";
        public static final String COLUMN_STREET2 = "street2";
        public static final String COLUMN_CITY = "city";
        public static final String COLUMN_COUNTRY = "country";
        public static final String COLUMN_PHONE = "phone";
        public static final String COLUMN_EMAIL = "email";
        public static final String COLUMN_WIFI_CODE = "wifiCode";
        public static final String COLUMN_CREW_FACILITIES = "crewFacilities";
        public static final String COLUMN_CREW_DISCOUNTS = "crewDiscounts";
        public static final String COLUMN_SHUTTLE_SERVICE = "shuttleService";
        public static final String COLUMN_STATION_REPRESENTATIVE = "stationRepresentative";
        public static final String COLUMN_WEBSITE = "website";
        public static final String COLUMN_LAT_POSITION = "latPosition";
        public static final String COLUMN_LONG_POSITION = "longPosition";
        public static final String COLUMN_ADDITIONAL_INFO = "additionalInfo";
        public static final String COLUMN_MEDICAL_ADVICE = "medicalAdvice";
        public static final String COLUMN_RATING_SCORE = "ratingScore";
        public static final String COLUMN_RATING_COUNTER = "ratingCounter";
        public static final String COLUMN_LAST_EDIT_DATE = "lastEditDate";
        public static final String COLUMN_LAST_EDIT_USER = "lastEditUser";
    }

    /**
     * Writes one row built from every field of the model. With no key on the table, inserting a
     * hotel whose id already exists adds a second row rather than replacing the first; insert
     * returns -1 instead of throwing when a row cannot be written.
     */
    public void insertHotelData(HotelDataModel hotel) {
        open();
        ContentValues values = new ContentValues();
        values.put(HotelDataTable.COLUMN_ID, hotel.getId());
        values.put(HotelDataTable.COLUMN_AFICAO, hotel.getAficao());
        values.put(HotelDataTable.COLUMN_AFIATA, hotel.getAfiata());
        values.put(HotelDataTable.COLUMN_HOTEL_NAME, hotel.getHotelName());
        values.put(HotelDataTable.COLUMN_STREET1, hotel.getStreet1());
        values.put(HotelDataTable.COLUMN_STREET2, hotel.getStreet2());
        values.put(HotelDataTable.COLUMN_CITY, hotel.getCity());
        values.put(HotelDataTable.COLUMN_COUNTRY, hotel.getCountry());
        values.put(HotelDataTable.COLUMN_PHONE, hotel.getPhone1());
        values.put(HotelDataTable.COLUMN_EMAIL, hotel.getEmail1());
        values.put(HotelDataTable.COLUMN_WIFI_CODE, hotel.getWifiCode());
        values.put(HotelDataTable.COLUMN_CREW_FACILITIES, hotel.getCrewFacilities());
        values.put(HotelDataTable.COLUMN_CREW_DISCOUNTS, hotel.getCrewDiscounts());
        values.put(HotelDataTable.COLUMN_SHUTTLE_SERVICE, hotel.getShuttleService());
        values.put(HotelDataTable.COLUMN_STATION_REPRESENTATIVE, hotel.getStationRepresentative());
        values.put(HotelDataTable.COLUMN_WEBSITE, hotel.getWebsite());
        values.put(HotelDataTable.COLUMN_LAT_POSITION, hotel.getLatPosition());
        values.put(HotelDataTable.COLUMN_LONG_POSITION, hotel.getLongPosition());
        values.put(HotelDataTable.COLUMN_ADDITIONAL_INFO, hotel.getAdditionalInfo());
        values.put(HotelDataTable.COLUMN_MEDICAL_ADVICE, hotel.getMedicalAdvice());
        values.put(HotelDataTable.COLUMN_RATING_SCORE, hotel.getRatingScore());
        values.put(HotelDataTable.COLUMN_RATING_COUNTER, hotel.getRatingCounter());
        values.put(HotelDataTable.COLUMN_LAST_EDIT_DATE, hotel.getLastEditDate());
        values.put(HotelDataTable.COLUMN_LAST_EDIT_USER, hotel.getLastEditUser());
        // The null-column argument can stay null because values always carries all 24 columns, so
        // the row is never empty.
        db.insert(HotelDataTable.TABLE_NAME, null, values);
        close();
    }

    /**
     * Returns the row whose id column equals the argument, or a new empty HotelDataModel when
     * nothing matches. The loop overwrites hotel for each row, so with duplicates the last row the
     * cursor yields wins: two rows with id "7" return the second one read.
     */
    public HotelDataModel getHotelById(String id) {
        HotelDataModel hotel = new HotelDataModel();
        open();
        String selectQuery = "SELECT * FROM " + HotelDataTable.TABLE_NAME + " WHERE "
                + HotelDataTable.COLUMN_ID + " = ?";
        SQLiteDatabase db = this.db;
        // The id is bound as an argument rather than joined into the SQL text. String.valueOf
        // turns a null id into the text "null", which finds no row here.
        Cursor cursor = db.rawQuery(selectQuery, new String[] {String.valueOf(id)});

        if (cursor != null) {
            while (cursor.moveToNext()) {
                hotel = cursorToHotelData(cursor);
            }
            cursor.close();
        }
        close();
        return hotel;
    }

    /**
     * Returns every row whose aficao column equals data, in the order SQLite yields them, or an
     * empty list when none match; the first model created for hotel is replaced before it is ever
     * added.
     */
    public ArrayList<HotelDataModel> getListHotelDataByIcao(String data) {
        HotelDataModel hotel = new HotelDataModel();
        ArrayList<HotelDataModel> hotelList = new ArrayList<>();
        open();
        String selectQuery = "SELECT * FROM " + HotelDataTable.TABLE_NAME + " WHERE "
                + HotelDataTable.COLUMN_AFICAO + " = ?";
        SQLiteDatabase db = this.db;
        Cursor cursor = db.rawQuery(selectQuery, new String[] {String.valueOf(data)});

        if (cursor != null) {
            // On an empty cursor moveToFirst returns false and isAfterLast is already true, so the
            // loop body never runs and the list stays empty.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                hotel = cursorToHotelData(cursor);
                hotelList.add(hotel);
                cursor.moveToNext();
            }
            cursor.close();
        }
        close();
        return hotelList;
    }

    /**
     * Rewrites all 24 columns of every row whose id equals hotel.getId(), setting id to the same
     * value it was matched on. If no row has that id nothing is written and no row is added, so a
     * hotel must be inserted before it can be updated.
     */
    public void updateHotel(HotelDataModel hotel) {
        open();
        ContentValues values = new ContentValues();
        values.put(HotelDataTable.COLUMN_ID, hotel.getId());
        values.put(HotelDataTable.COLUMN_AFICAO, hotel.getAficao());
        values.put(HotelDataTable.COLUMN_AFIATA, hotel.getAfiata());
        values.put(HotelDataTable.COLUMN_HOTEL_NAME, hotel.getHotelName());
        values.put(HotelDataTable.COLUMN_STREET1, hotel.getStreet1());
        values.put(HotelDataTable.COLUMN_STREET2, hotel.getStreet2());
        values.put(HotelDataTable.COLUMN_CITY, hotel.getCity());
        values.put(HotelDataTable.COLUMN_COUNTRY, hotel.getCountry());
        values.put(HotelDataTable.COLUMN_PHONE, hotel.getPhone1());
        values.put(HotelDataTable.COLUMN_EMAIL, hotel.getEmail1());
        values.put(HotelDataTable.COLUMN_WIFI_CODE, hotel.getWifiCode());
        values.put(HotelDataTable.COLUMN_CREW_FACILITIES, hotel.getCrewFacilities());
        values.put(HotelDataTable.COLUMN_CREW_DISCOUNTS, hotel.getCrewDiscounts());
        values.put(HotelDataTable.COLUMN_SHUTTLE_SERVICE, hotel.getShuttleService());
        values.put(HotelDataTable.COLUMN_STATION_REPRESENTATIVE, hotel.getStationRepresentative());
        values.put(HotelDataTable.COLUMN_WEBSITE, hotel.getWebsite());
        values.put(HotelDataTable.COLUMN_LAT_POSITION, hotel.getLatPosition());
        values.put(HotelDataTable.COLUMN_LONG_POSITION, hotel.getLongPosition());
        values.put(HotelDataTable.COLUMN_ADDITIONAL_INFO, hotel.getAdditionalInfo());
        values.put(HotelDataTable.COLUMN_MEDICAL_ADVICE, hotel.getMedicalAdvice());
        values.put(HotelDataTable.COLUMN_RATING_SCORE, hotel.getRatingScore());
        values.put(HotelDataTable.COLUMN_RATING_COUNTER, hotel.getRatingCounter());
        values.put(HotelDataTable.COLUMN_LAST_EDIT_DATE, hotel.getLastEditDate());
        values.put(HotelDataTable.COLUMN_LAST_EDIT_USER, hotel.getLastEditUser());
        db.update(HotelDataTable.TABLE_NAME, values, HotelDataTable.COLUMN_ID + " = ?",
                new String[] {hotel.getId()});
        close();
    }

    private Cursor getCursorHotel(String selection) {
        open();
        SQLiteDatabase db  = this.db;
        Cursor cursor;
        if (db != null){
            cursor = db.query(HotelDataTable.TABLE_NAME,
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
     * Removes every row whose id equals hotelId, so all duplicates go together; an unknown id
     * deletes nothing.
     */
    public void deleteHotel(String hotelId) {
        open();
        db.delete(HotelDataTable.TABLE_NAME, HotelDataTable.COLUMN_ID + " = ?",
                new String[] {hotelId});
        close();
    }

    /**
     * Builds a model from the cursor's current row by fixed positions, so it gives correct fields
     * only for cursors whose columns follow table order, such as the SELECT * queries here. The
     * INTEGER id column is read with getString, giving SQLite's text form of the stored value,
     * while rating score, rating counter and last edit date are read with getInt.
     */
    private HotelDataModel cursorToHotelData(Cursor cursor) {
        HotelDataModel hotel = new HotelDataModel();
        hotel.setId(cursor.getString(PROJECTION_ID));
        hotel.setAficao(cursor.getString(PROJECTION_AFICAO));
        hotel.setAfiata(cursor.getString(PROJECTION_AFIATA));
        hotel.setHotelName(cursor.getString(PROJECTION_HOTEL_NAME));
        hotel.setStreet1(cursor.getString(PROJECTION_STREET1));
        hotel.setStreet2(cursor.getString(PROJECTION_STREET2));
        hotel.setCity(cursor.getString(PROJECTION_CITY));
        hotel.setCountry(cursor.getString(PROJECTION_COUNTRY));
        hotel.setPhone1(cursor.getString(PROJECTION_PHONE));
        hotel.setEmail1(cursor.getString(PROJECTION_EMAIL));
        hotel.setWifiCode(cursor.getString(PROJECTION_WIFI_CODE));
        hotel.setCrewFacilities(cursor.getString(PROJECTION_CREW_FACILITIES));
        hotel.setCrewDiscounts(cursor.getString(PROJECTION_CREW_DISCOUNTS));
        hotel.setShuttleService(cursor.getString(PROJECTION_SHUTTLE_SERVICE));
        hotel.setStationRepresentative(cursor.getString(PROJECTION_STATION_REPRESENTATIVE));
        hotel.setWebsite(cursor.getString(PROJECTION_WEBSITE));
        hotel.setLatPosition(cursor.getString(PROJECTION_LAT_POSITION));
        hotel.setLongPosition(cursor.getString(PROJECTION_LONG_POSITION));
        hotel.setAdditionalInfo(cursor.getString(PROJECTION_ADDITIONAL_INFO));
        hotel.setMedicalAdvice(cursor.getString(PROJECTION_MEDICAL_ADVICE));
        hotel.setRatingScore(cursor.getInt(PROJECTION_RATING_SCORE));
        hotel.setRatingCounter(cursor.getInt(PROJECTION_RATING_COUNTER));
        hotel.setLastEditDate(cursor.getInt(PROJECTION_LAST_EDIT_DATE));
        hotel.setLastEditUser(cursor.getString(PROJECTION_LAST_EDIT_USER));
        return hotel;
    }
}
