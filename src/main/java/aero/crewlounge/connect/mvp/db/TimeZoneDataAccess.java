/*
 * Reads rows of the TimeZone SQLite table and turns each one into an MccTimeZone, looking rows up
 * by code, by name or through an airfield's ICAO or IATA code. It also builds the full picker
 * list: UTC, two system zones and an optional home-base zone are placed ahead of the stored zones.
 * All queries share one cached database handle. open() fetches that handle lazily, and every query
 * path calls it first. Cursors come back already moved to their first row, and the caller must
 * close them.
 */
package aero.crewlounge.connect.mvp.db;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.model.Airfield;
import aero.crewlounge.connect.mvp.model.MccTimeZone;
import aero.crewlounge.connect.util.AirfieldDbHelper;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TimeZoneDataAccess {

    // Database fields
    private SQLiteDatabase db;
    private AirfieldDbHelper mDbHelper;

    /**
     * Default ordering, ascending by zone code; it is qualified with the table name so it stays
     * unambiguous in joins.
     */
    public static final String ORDER_BY = TimeZoneTable.TABLE_NAME + "." + TimeZoneTable.COLUMN_TZ_CODE + " ASC";

    /**
     * Column order here must match the PROJECTION_* indexes below, because cursorToTimeZone reads
     * each column by position.
     */
    public static final String[] PROJECTION_TIMEZONE = {
            TimeZoneTable.COLUMN_TZ_CODE,
            TimeZoneTable.COLUMN_TIMEZONE,
            TimeZoneTable.COLUMN_INFO_DST,
            TimeZoneTable.COLUMN_ZONE_ABBREV,
            TimeZoneTable.COLUMN_ZONENAME
    };

    public static final int PROJECTION_TIMEZONE_CODE = 0;
    public static final int PROJECTION_TIMEZONE_NAME = 1;
    public static final int PROJECTION_INFO_DST = 2;
    public static final int PROJECTION_ZONE_ABBREV = 3;
    public static final int PROJECTION_ZONENAME = 4;

    /**
     * Table and column names; implementing BaseColumns also brings in the standard _ID and _COUNT
     * constants.
     */
    public static abstract class TimeZoneTable implements BaseColumns {
        public static final String TABLE_NAME = "TimeZone";
        public static final String COLUMN_TZ_CODE = "TZCode";
        public static final String COLUMN_TIMEZONE = "TimeZone";
        public static final String COLUMN_INFO_DST = "InfoDST";
        public static final String COLUMN_ZONE_ABBREV = "ZoneAbbrev";
        public static final String COLUMN_ZONENAME = "ZoneName";
    }

    /**
     * Only obtains the helper; the database itself is opened on the first query.
     */
    public TimeZoneDataAccess(Context context) {
        mDbHelper = AirfieldDbHelper.getInstance(context);
    }

    /**
     * Safe to call before every query: a handle that is still open is kept, and any SQLException
     * raised while opening reaches the caller.
     */
    public void open() throws SQLException {
        if (!checkOpen()) {
            db = mDbHelper.getWritableDatabase();
        }
    }

    private boolean checkOpen() {
        if (db != null) {
            return db.isOpen();
        }

        return false;
    }

    /**
     * The code is matched as an escaped string literal, for example "12" becomes TZCode = '12'.
     * Only the first matching row is used. When nothing matches, a freshly constructed MccTimeZone
     * is returned, so the result is never null.
     */
    public MccTimeZone getTimeZoneByCode(String timeZoneCode) {
        MccTimeZone mccTimeZone = new MccTimeZone();

        String where = TimeZoneTable.COLUMN_TZ_CODE + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(timeZoneCode));

        Cursor cursor = getCursorTimeZone(where);

        if (cursor != null) {
            if (!cursor.isAfterLast()) {
                mccTimeZone = cursorToTimeZone(cursor);
            }
            cursor.close();
        }

        return mccTimeZone;
    }

    /**
     * Same lookup as getTimeZoneByCode, but on the zone name column; the UTC entry in
     * getAllTimeZoneExtra is found this way.
     */
    public MccTimeZone getTimeZoneByName(String timeZoneName) {
        MccTimeZone mccTimeZone = new MccTimeZone();

        String where = TimeZoneTable.COLUMN_TIMEZONE + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(timeZoneName));

        Cursor cursor = getCursorTimeZone(where);

        if (cursor != null) {
            if (!cursor.isAfterLast()) {
                mccTimeZone = cursorToTimeZone(cursor);
            }
            cursor.close();
        }

        return mccTimeZone;
    }

    /**
     * A null where returns every row. After moveToFirst, an empty result leaves the cursor after
     * the last row, which is why callers test isAfterLast before reading.
     */
    public Cursor getCursorTimeZone(String where) {
        open();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.query(TimeZoneTable.TABLE_NAME, PROJECTION_TIMEZONE,
                    where, null, null, null, ORDER_BY);
        }

        if (cursor != null) {
            cursor.moveToFirst();
        }

        return cursor;
    }

    /**
     * Same as the one-argument form, but the caller sets the ordering, for example by zone name
     * instead of by code.
     */
    public Cursor getCursorTimeZone(String where, String orderBy) {
        open();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.query(TimeZoneTable.TABLE_NAME, PROJECTION_TIMEZONE,
                    where, null, null, null, orderBy);
        }

        if (cursor != null) {
            cursor.moveToFirst();
        }

        return cursor;
    }

    /**
     * Joins each airfield to its zone and matches the same value against both the ICAO and the
     * IATA column. The loop overwrites on each row, so when several airfields match, the last row
     * wins. Unlike the code and name lookups, this returns null when nothing matches.
     */
    public MccTimeZone getTimeZoneByICAO(String icao) {
        open();
        Cursor cursor = null;
        if (db != null) {
            String query = "SELECT * FROM " + TimeZoneTable.TABLE_NAME + " INNER JOIN Airfield"
                    + " ON (" + TimeZoneTable.TABLE_NAME + "." + TimeZoneTable.COLUMN_TZ_CODE
                    + " = Airfield.TZCode)"
                    + " WHERE Airfield.AFICAO = ?"
                    + " OR Airfield.AFIATA = ?";

            cursor = db.rawQuery(query, new String[]{icao, icao});
        }

        MccTimeZone mccTimeZone = null;

        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                mccTimeZone = cursorToTimeZone(cursor);
                cursor.moveToNext();
            }

            cursor.close();
        }

        return mccTimeZone;
    }

    /**
     * Every stored zone in code order; the list is empty when the table is empty or no cursor is
     * returned.
     */
    public ArrayList<MccTimeZone> getAllTimeZone() {
        ArrayList<MccTimeZone> listMccTimeZones = new ArrayList<>();

        Cursor cursor = getCursorTimeZone(null);

        if (cursor != null) {
            while (!cursor.isAfterLast()) {
                MccTimeZone mccTimeZone = cursorToTimeZone(cursor);
                listMccTimeZones.add(mccTimeZone);
                cursor.moveToNext();
            }
            cursor.close();
        }

        return listMccTimeZones;
    }

    /**
     * Each add(0, …) pushes earlier entries down. The final order is therefore UTC, then the
     * airfield-based system zone, then the local system zone, then the home-base zone if one was
     * found, then the stored zones sorted by name.
     */
    public List<MccTimeZone> getAllTimeZoneExtra(Activity activity) {
        List<MccTimeZone> listMccTimeZones = new ArrayList<>();

        // UTC is left out here because it is added at the top at the end, so it appears only once.
        String where = TimeZoneTable.COLUMN_TIMEZONE + " != 'UTC'";

        Cursor cursor = getCursorTimeZone(where, TimeZoneTable.TABLE_NAME + "." + TimeZoneTable.COLUMN_TIMEZONE + " ASC");

        if (cursor != null) {
            while (!cursor.isAfterLast()) {
                MccTimeZone mccTimeZone = cursorToTimeZone(cursor);
                listMccTimeZones.add(mccTimeZone);
                cursor.moveToNext();
            }
            cursor.close();
        }

        // An empty default means no home base is set, and the home-base entry is then skipped.
        String homeBase = StorageUtils.getStringFromSharedPref(activity,
                activity.getResources().getString(R.string.setting_airline_tag_home_base_airfield), "");

        String selectedAirfield = StorageUtils.getStringFromSharedPref(activity, "pref_icao_selected", "");

        if (!TextUtils.isEmpty(homeBase)) {
            AirfieldDataAccess airfieldDataAccess = new AirfieldDataAccess(activity);
            Airfield airfieldHomeBase = airfieldDataAccess.getAirfieldByIcaoIata(homeBase, activity, selectedAirfield);
            // A zone code of 0 on the airfield is treated as having no zone, so no home-base entry
            // is added.
            if (airfieldHomeBase.getTZCode() != 0) {
                MccTimeZone mccTimeZone = getTimeZoneByCode(String.valueOf(airfieldHomeBase.getTZCode()));
                // Keeps the stored zone data but replaces its label with the formatted resource
                // text containing the home-base code.
                mccTimeZone.setTimeZone(String.format(activity.getResources().getString(R.string.home_base_timezone), homeBase));

                listMccTimeZones.add(0, mccTimeZone);
            }
        }

        MccTimeZone localTimeZone = Utils.getSystemTimeZone(activity);
        listMccTimeZones.add(0, localTimeZone);

        MccTimeZone homeAirboneTimeZone = Utils.getSystemTimeZoneAirfield(activity);
        listMccTimeZones.add(0, homeAirboneTimeZone);

        // If no UTC row exists, this is a blank MccTimeZone, which is still relabelled and placed
        // first.
        MccTimeZone utc = getTimeZoneByName("UTC");
        utc.setTimeZone(activity.getResources().getString(R.string.utc_timezone));
        listMccTimeZones.add(0, utc);

        return listMccTimeZones;
    }

    /**
     * Reads the row the cursor is currently on, without moving it; the caller's loop advances the
     * cursor.
     */
    private MccTimeZone cursorToTimeZone(Cursor cursor) {

        MccTimeZone mccTimeZone = new MccTimeZone();
        mccTimeZone.setTZCode(cursor.getInt(PROJECTION_TIMEZONE_CODE));
        mccTimeZone.setTimeZone(cursor.getString(PROJECTION_TIMEZONE_NAME));
        mccTimeZone.setInfoDST(cursor.getString(PROJECTION_INFO_DST));
        mccTimeZone.setZoneAbbrev(cursor.getString(PROJECTION_ZONE_ABBREV));
        mccTimeZone.setZoneName(cursor.getString(PROJECTION_ZONENAME));

        return mccTimeZone;
    }
}
