/*
 * Reads and writes airfield reference data through the database handle that AirfieldDbHelper
 * supplies. Code lookups mostly go through getCursorAirfield, which joins Airfield to CountryGeo;
 * cursorToAirfield then turns each row into an Airfield, reading columns by name. The
 * SQLiteDatabase field is shared by all methods, and open() fetches it only when it is not already
 * open. The InLoop variants and getAirfieldInfo use it as it stands, while the other queries and
 * writes open it first. Writes are built by airfieldToContentValues and matched on AFCode. Time
 * zone names come from joining Airfield with the TimeZone table on TZCode.
 */
package aero.crewlounge.connect.mvp.db;

import aero.crewlounge.connect.mvp.model.Airfield;
import aero.crewlounge.connect.mvp.model.AirlineCompany;
import aero.crewlounge.connect.mvp.model.HistorySubData;
import aero.crewlounge.connect.mvp.model.MccTimeZone;
import aero.crewlounge.connect.util.AirfieldDbHelper;
import aero.crewlounge.connect.util.StorageUtils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.provider.BaseColumns;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class AirfieldDataAccess {

    /**
     * Null until the first open(). getCursorAirfieldInLoop and getAirfieldInfo read it without
     * opening it, so some other method must have opened it first.
     */
    private SQLiteDatabase db;
    private AirfieldDbHelper mDbHelper;

    /**
     * Columns fetched from the Airfield–CountryGeo join. The list holds every column that
     * cursorToAirfield reads by name, so a new read there also needs its column added here.
     */
    public static final String[] PROJECTION_AIRFIELD = {
            AirfieldTable.COLUMN_AF_CODE, //0
            AirfieldTable.COLUMN_AF_ICAO, //1
            AirfieldTable.COLUMN_AF_IATA, //2
            AirfieldTable.COLUMN_AF_AFFAA, //3
            AirfieldTable.COLUMN_AF_NAME, //4
            AirfieldTable.COLUMN_LATITUDE,//5
            AirfieldTable.COLUMN_LONGITUDE, //6
            AirfieldTable.COLUMN_ELEVATION_FT,//7
            AirfieldTable.COLUMN_AF_CAT, //8
            AirfieldTable.COLUMN_TZ_CODE, //9
            AirfieldTable.COLUMN_AF_COUNTRY, //10
            AirfieldTable.COLUMN_CITY, // 11
            AirfieldTable.COLUMN_LATITUDE_FLOAT, //12
            AirfieldTable.COLUMN_LONGITUDE_FLOAT, //13
            AirfieldTable.COLUMN_COMPANY, //14
    };

    public static final String[] PROJECTION_TIMEZONE = {
            MccTimeZoneTable.COLUMN_TIMEZONE_CODE,
            MccTimeZoneTable.COLUMN_TIMEZONE_NAME,
            MccTimeZoneTable.COLUMN_INFO_DST,
            MccTimeZoneTable.COLUMN_ZONE_ABBREV,
            MccTimeZoneTable.COLUMN_ZONE_NAME
    };

    /**
     * Sort order for queries that return a list of airfields
     */
    public static final String ORDER_BY = AirfieldTable.TABLE_NAME + "." + AirfieldTable._ID + " ASC";

    public static final int PROJECTION_AF_CODE = 0;
    public static final int PROJECTION_AF_ICAO = 1;
    public static final int PROJECTION_AF_IATA = 2;
    public static final int PROJECTION_AF_NAME = 3;
    public static final int PROJECTION_LATITUDE = 4;
    public static final int PROJECTION_LONGITUDE = 5;
    public static final int PROJECTION_ELEVATION_FT = 6;
    public static final int PROJECTION_AF_CAT = 7;
    public static final int PROJECTION_TZ_CODE = 8;
    public static final int PROJECTION_AF_COUNTRY = 9;
    public static final int PROJECTION_CITY = 10;
    public static final int PROJECTION_LATITUDE_FLOAT = 11;
    public static final int PROJECTION_LONGITUDE_FLOAT = 12;
    public static final int PROJECTION_TZ_NAME = 13;

    /**
     * Constructor
     * Uses the passed context to obtain the shared airfield database helper
     *
     * @param context context used to get the database helper
     */
    public AirfieldDataAccess(Context context) {

        // Only the helper is stored here; the database itself is fetched later, in open().
        mDbHelper = AirfieldDbHelper.getInstance(context);
    }

    /**
     * Open connection
     */
    public void open() throws SQLException {
        // Reuses a live handle, which is why every query can call open() without piling up
        // handles. A handle that has been closed fails checkOpen and is fetched again.
        if (!checkOpen()) {
            db = mDbHelper.getWritableDatabase();
        }
    }

    /**
     * True only when db has been set and that handle still reports itself open.
     */
    private boolean checkOpen() {
        if (db != null) {
            return db.isOpen();
        }
        return false;
    }

    /**
     * Passes no selection arguments, so any values must already be written into the selection
     * text.
     */
    public Cursor getCursorAirfield(String selection) {
        return getCursorAirfield(selection, null);
    }

    /**
     * Because the join is an inner join, an airfield whose AFCountry has no matching
     * CountryGeo.CountryCode is never returned. The cursor comes back on its first row, and the
     * caller must close it.
     */
    private Cursor getCursorAirfield(String selection, String[] selectionArgs) {
        open();
        Cursor c = null;
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // Builds the FROM clause, naming both tables and the condition the join uses.
        qb.setTables(AirfieldTable.TABLE_NAME + " INNER JOIN CountryGeo ON (" + AirfieldTable.TABLE_NAME + "."
                + AirfieldTable.COLUMN_AF_COUNTRY + " = CountryGeo.CountryCode)");
        if (db != null) {
            c = qb.query(db, PROJECTION_AIRFIELD, selection, selectionArgs, null, null, null);
        }
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }

    /**
     * Public form with no selection arguments, matching getCursorAirfield(String).
     */
    public Cursor getCursorAirfieldInLoop(String selection) {
        return getCursorAirfieldInLoop(selection, null);
    }

    /**
     * Same as getCursorAirfield but does not open the database, for repeated calls
     */
    private Cursor getCursorAirfieldInLoop(String selection, String[] selectionArgs) {
        // When nothing has opened db yet, no query runs and null is returned, so callers must
        // check for null.
        Cursor c = null;
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(AirfieldTable.TABLE_NAME + " INNER JOIN CountryGeo ON (" + AirfieldTable.TABLE_NAME + "."
                + AirfieldTable.COLUMN_AF_COUNTRY + " = CountryGeo.CountryCode)");
        if (db != null) {
            c = qb.query(db, PROJECTION_AIRFIELD, selection, selectionArgs, null, null, null);
        }
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }

    /**
     * Matches the single code against both the ICAO and the IATA columns. SELECT * returns the
     * columns of both joined tables, which cursorToTimeZoneName then reads by name. String.valueOf
     * turns a null code into the text "null".
     */
    public Cursor getCursorAirfieldTz(String selection) {
        this.open();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.rawQuery("SELECT * FROM " + AirfieldTable.TABLE_NAME + " INNER JOIN " + AirfieldDataAccess.MccTimeZoneTable.TABLE_NAME
                    + " ON (" + AirfieldTable.TABLE_NAME + "." + AirfieldTable.COLUMN_TZ_CODE + " = "
                    + AirfieldDataAccess.MccTimeZoneTable.TABLE_NAME + "." + AirfieldDataAccess.MccTimeZoneTable.COLUMN_TIMEZONE_CODE + ") WHERE "
                    + AirfieldTable.TABLE_NAME + "." + AirfieldTable.COLUMN_AF_ICAO + " = ? OR " + AirfieldTable.TABLE_NAME + "." + AirfieldTable.COLUMN_AF_IATA + " = ?",
                    new String[]{String.valueOf(selection), String.valueOf(selection)});
        }

        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * @param code (Code of airfield, AFICAO or AFIATA)
     * @return Airfield object corresponding to the entry of the table Airfield that contains Code value
     */
    public Airfield getAirfieldByIcaoIata(String code, Context context, String airlineCompany) {
        // mAirfield holds the FAA match, if any, and tmpAirField is the pick that gets returned.
        // When nothing matches, the caller gets this fresh Airfield rather than null.
        Airfield mAirfield = new Airfield();
        Airfield tmpAirField = new Airfield();
        Cursor c;
        ArrayList<Airfield> mAirfieldList = new ArrayList<>();
        if (context != null) {
            CompanyDataAccess companyDbAccess = new CompanyDataAccess(context);
            // The company id comes from the pref_company_int shared preference, or -1 when it is
            // not stored. The FAA lookup runs only when that company has an ICAO code and its FAA
            // option equals "1".
            AirlineCompany airlineCompanyObj = companyDbAccess.getCompanyById(StorageUtils.getIntFromSharedPref(context, "pref_company_int", -1));
            if (!TextUtils.isEmpty(airlineCompanyObj.getICAO()) && airlineCompanyObj.getOptionFaa().equals("1")) {
                c = getCursorAirfield(AirfieldTable.COLUMN_AF_AFFAA + " = ?", new String[]{String.valueOf(code)});
                if (c != null) {
                    c.moveToFirst();
                    // Only the first FAA row is taken, even when several rows share the FAA code.
                    if (!c.isAfterLast()) {
                        mAirfield = cursorToAirfield(c);
                        mAirfieldList.add(mAirfield);
                        c.moveToNext();
                    }
                    c.close();
                }
            }
        }
        // The IATA/ICAO search runs whenever the airfield found so far has an empty ICAO code. An
        // FAA row without an ICAO code therefore stays at the head of the list, with every
        // IATA/ICAO match added after it.
        if (TextUtils.isEmpty(mAirfield.getAFICAO())) {
            c = getCursorAirfield(AirfieldTable.COLUMN_AF_IATA + " = ? OR " + AirfieldTable.COLUMN_AF_ICAO + " = ?",
                    new String[]{String.valueOf(code), String.valueOf(code)});
            if (c != null) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    mAirfieldList.add(cursorToAirfield(c));
                    c.moveToNext();
                }
                c.close();
            }
        }

        // With several candidates and an airline given, the first airfield whose company equals
        // that airline wins outright. Otherwise the last candidate with a null company is
        // returned. For example, with [A(null), B("XYZ")] and airline "XYZ", B is returned; with
        // airline "QQQ", A is returned. If every company is non-null and none matches, the fresh
        // Airfield is returned.
        if (mAirfieldList.size() > 1) {
            // With no airline to filter on, the earliest candidate is used, which is the FAA match
            // when there is one.
            if (TextUtils.isEmpty(airlineCompany)) {
                if (mAirfieldList.size() > 0) {
                    tmpAirField = mAirfieldList.get(0);
                }
            } else {
                for (Airfield emp : mAirfieldList) {
                    if (airlineCompany.equals(emp.getCompany())) {
                        return emp;
                    }
                    if (emp.getCompany() == null) {
                        tmpAirField = emp;
                    }
                }
            }
        } else {
            // With exactly one candidate, it is returned whatever its company is; with none, the
            // fresh Airfield from the top is returned.
            if (mAirfieldList.size() > 0) {
                tmpAirField = mAirfieldList.get(0);
            }
        }

        return tmpAirField;
    }

    /**
     * @param code (Code of airfield, AFFAA, AFICAO or AFIATA)
     * @return Airfield object corresponding to the entry of the table Airfield that contains Code value
     */
    public Airfield getAirfieldByAFTA(String code, Context context) {
        // Uses the same two steps as getAirfieldByIcaoIata, FAA first and then IATA/ICAO, but
        // keeps only the first row and applies no company filter.
        Airfield mAirfield = new Airfield();
        Cursor c;
        if (context != null) {
            CompanyDataAccess companyDbAccess = new CompanyDataAccess(context);
            AirlineCompany airlineCompanyObj = companyDbAccess.getCompanyById(StorageUtils.getIntFromSharedPref(context, "pref_company_int", -1));
            // getOptionFaa() is compared with "1", so company data without this option skips
            // straight to the IATA/ICAO search.
            if (!TextUtils.isEmpty(airlineCompanyObj.getICAO()) && airlineCompanyObj.getOptionFaa().equals("1")) {
                c = getCursorAirfield(AirfieldTable.COLUMN_AF_AFFAA + " = ?", new String[]{String.valueOf(code)});
                if (c != null) {
                    c.moveToFirst();
                    if (!c.isAfterLast()) {
                        mAirfield = cursorToAirfield(c);
                    }
                    c.close();
                }
            }
        }
        if (TextUtils.isEmpty(mAirfield.getAFICAO())) {
            c = getCursorAirfield(AirfieldTable.COLUMN_AF_IATA + " = ? OR " + AirfieldTable.COLUMN_AF_ICAO + " = ?",
                    new String[]{String.valueOf(code), String.valueOf(code)});
            if (c != null) {
                c.moveToFirst();
                if (!c.isAfterLast()) {
                    mAirfield = cursorToAirfield(c);
                }
                c.close();
            }
        }
        return mAirfield;
    }

    /**
     * @param code (Code of airfield, AFICAO or AFIATA)
     * @return Airfield object corresponding to the entry of the table Airfield that contains Code value
     */
    public Airfield getAirfieldByIcaoIataInLoop(String code) {
        // Returns the first row matching IATA or ICAO without opening the database. It returns a
        // fresh Airfield when nothing matches or when db has not yet been opened.
        Airfield mAirfield = new Airfield();
        Cursor c;
        c = getCursorAirfieldInLoop(AirfieldTable.COLUMN_AF_IATA + " = ? OR " + AirfieldTable.COLUMN_AF_ICAO + " = ?",
                new String[]{String.valueOf(code), String.valueOf(code)});
        if (c != null) {
            c.moveToFirst();
            if (!c.isAfterLast()) {
                mAirfield = cursorToAirfield(c);
            }
            c.close();
        }
        return mAirfield;
    }

    /**
     * Queries db directly, so the database must already be open on this instance. When several
     * rows match, each one overwrites data, so the last row wins. With no match, an empty
     * HistorySubData is returned.
     */
    public HistorySubData getAirfieldInfo(String codeAirport) {
        HistorySubData data = new HistorySubData();
        Cursor c = db.rawQuery("SELECT AFICAO, AFIATA, AFName, CountryName FROM Airfield a INNER JOIN CountryGeo c " +
                        "ON a.AFCountry = c.CountryCode WHERE AFICAO = ? OR AFIATA = ?",
                new String[]{codeAirport, codeAirport});

        if (c != null) {
            c.moveToFirst();
            while (!c.isAfterLast()) {
                data = new HistorySubData();

                String AFICAO = c.getString(0);
                String AFIATA = c.getString(1);
                // Builds the display code from whichever codes exist. For example, AFICAO "ABCD"
                // with AFIATA "XYZ" gives "ABCD-XYZ", and an empty ICAO gives just "XYZ".
                if (TextUtils.isEmpty(AFICAO)) {
                    data.setCode(AFIATA);
                } else if (TextUtils.isEmpty(AFIATA)) {
                    data.setCode(AFICAO);
                } else {
                    data.setCode(AFICAO + "-" + AFIATA);
                }

                data.setTitle(c.getString(2));
                data.setSubTitle(c.getString(3));

                c.moveToNext();
            }
            c.close();
        }

        return data;
    }

    /**
     * @param code (Code of airfield, AFICAO or AFIATA)
     * @return city of airfield
     */
    public String getCityFromAirfield(String code) {
        // Takes the city of the first IATA/ICAO match. With no match it returns whatever getCity()
        // gives on a fresh Airfield.
        Airfield mAirfield = new Airfield();
        Cursor c;

        c = getCursorAirfield(AirfieldTable.COLUMN_AF_IATA + " = ? OR " + AirfieldTable.COLUMN_AF_ICAO + " = ?",
                new String[]{String.valueOf(code), String.valueOf(code)});
        if (c != null) {
            c.moveToFirst();
            if (!c.isAfterLast()) {
                mAirfield = cursorToAirfield(c);
            }
            c.close();
        }
        return mAirfield.getCity();
    }

    /**
     * @param code (Code of airfield, AFICAO or AFIATA)
     * @return time zone name of airfield
     */
    public String getTimeZoneNameByIcaoIata(String code) {
        // Goes through the Airfield–TimeZone join, so an airfield whose TZCode has no row in the
        // TimeZone table yields the fresh MccTimeZone's value.
        MccTimeZone mMccTimeZone = new MccTimeZone();
        Cursor c;
        c = getCursorAirfieldTz(code);
        if (c != null) {
            c.moveToFirst();
            if (!c.isAfterLast()) {
                mMccTimeZone = cursorToTimeZoneName(c);
            }
            c.close();
        }
        return mMccTimeZone.getTimeZone();
    }

    /**
     * True when at least one row matches. Because the lookup uses the CountryGeo inner join, an
     * airfield with an unmatched country counts as absent.
     */
    public boolean checkAirfieldIsExist(String code) {
        Cursor c;
        c = getCursorAirfield(AirfieldTable.COLUMN_AF_IATA + " = ? OR " + AirfieldTable.COLUMN_AF_ICAO + " = ?",
                new String[]{String.valueOf(code), String.valueOf(code)});
        if (c != null) {
            if (c.getCount() > 0) {
                c.close();
                return true;
            }
        }
        c.close();
        return false;
    }

    /**
     * Returns "AFName - CountryName" for the first airfield with this IATA code, for example "Some
     * Field - Some Country". It returns null for an empty code or when nothing matches.
     */
    public String getCountryAirline(String IATA) {
        String temp = null;
        this.open();
        if (!TextUtils.isEmpty(IATA)) {

            Cursor cursor = db.rawQuery("select AFName, CountryGeo.[CountryName] from Airfield inner join CountryGeo on Airfield.[AFCountry]= CountryGeo.CountryCode " +
                    " where AFIATA = ?", new String[]{IATA});

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    temp = cursor.getString(0) + " - " + cursor.getString(1);
                    cursor.close();
                }
            }
        }
        return temp;
    }

    /**
     * Maps an IATA code to the ICAO code of the first matching airfield, or null when the code is
     * empty or unknown.
     */
    public String getAFcodeFromIata(String IATA) {
        String temp = null;
        this.open();
        if (!TextUtils.isEmpty(IATA)) {

            Cursor cursor = db.rawQuery("select AFICAO from Airfield where AFIATA = ?", new String[]{IATA});

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    temp = cursor.getString(0);
                    cursor.close();
                }
            }
        }
        return temp;
    }

    /**
     * Returns null for an empty code or when no row has this AFCode. insertOrUpdateAirfield relies
     * on that null to choose an insert over an update.
     */
    public Airfield getAirfieldByCode(String airfieldCode){
        Airfield mAirfield = null;
        this.open();
        if (!TextUtils.isEmpty(airfieldCode)) {
            Cursor cursor = db.rawQuery("SELECT * FROM Airfield WHERE AFCode = ?", new String[]{airfieldCode});
            if (cursor != null){
                // moveToFirst returns false on an empty cursor, so mAirfield stays null when
                // nothing matches.
                if (cursor.moveToFirst()){
                    cursor.moveToFirst();
                    mAirfield = cursorToAirfield(cursor);
                }
                cursor.close();
            }
        }
        return mAirfield;
    }

    /**
     * @return List of airfields contained in table Airfield
     */
    public List<Airfield> getAllAirfield() {

        this.open();
        List<Airfield> airlineList = new ArrayList<Airfield>();
        Cursor cursor = db.rawQuery("SELECT * FROM Airfield", null);

        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                airlineList.add(cursorToAirfield(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return airlineList;
    }

    /**
     * Upsert keyed on AFCode: the existing row is rewritten, or else a new row is inserted.
     */
    public void insertOrUpdateAirfield(Airfield mAirfield) {
        Airfield temp = getAirfieldByCode(String.valueOf(mAirfield.getAFCode()));
        if (temp != null) {
            updateAirfieldByIcao(mAirfield);
        } else {
            this.open();
            ContentValues values = airfieldToContentValues(mAirfield);
            db.insert(AirfieldTable.TABLE_NAME, null, values);
        }
    }

    public void updateAirfieldByIcao(Airfield mAirfield) {
        this.open();
        ContentValues values = airfieldToContentValues(mAirfield);
        // The code is matched as a quoted literal, so AFCode 42 gives the clause "AFCode = '42'".
        String code = "'" + mAirfield.getAFCode() + "'";
        db.update(AirfieldTable.TABLE_NAME, values, AirfieldTable.COLUMN_AF_CODE + " = " + code, null);
    }

    /**
     * Numeric fields are stored as their text form, and Lat/Long receive the float coordinates.
     * The Latitude and Longitude columns and _ID are not written, so an update leaves them
     * unchanged.
     */
    private ContentValues airfieldToContentValues(Airfield mAirfield) {

        ContentValues values = new ContentValues();
        values.put(AirfieldTable.COLUMN_AF_CODE, String.valueOf(mAirfield.getAFCode()));
        values.put(AirfieldTable.COLUMN_AF_ICAO, mAirfield.getAFICAO());
        values.put(AirfieldTable.COLUMN_AF_IATA, mAirfield.getAFIATA());
        values.put(AirfieldTable.COLUMN_AF_AFFAA, mAirfield.getAFFAA());
        values.put(AirfieldTable.COLUMN_AF_NAME, mAirfield.getAFName());
        values.put(AirfieldTable.COLUMN_LATITUDE_FLOAT, String.valueOf(mAirfield.getLatTitudeFloat()));
        values.put(AirfieldTable.COLUMN_LONGITUDE_FLOAT, String.valueOf(mAirfield.getLongitudeFLoat()));
        values.put(AirfieldTable.COLUMN_ELEVATION_FT, String.valueOf(mAirfield.getElevationFT()));
        values.put(AirfieldTable.COLUMN_AF_CAT, String.valueOf(mAirfield.getAFCat()));
        values.put(AirfieldTable.COLUMN_TZ_CODE, String.valueOf(mAirfield.getTZCode()));
        values.put(AirfieldTable.COLUMN_AF_COUNTRY, String.valueOf(mAirfield.getAFCountry()));
        values.put(AirfieldTable.COLUMN_CITY, mAirfield.getCity());
        values.put(AirfieldTable.COLUMN_COMPANY, mAirfield.getCompany());

        return values;
    }

    /**
     * Reads every column by name, so it works on any cursor that includes these columns, such as
     * the projected join or SELECT * on Airfield.
     */
    private Airfield cursorToAirfield(final Cursor mCursor) {

        Airfield mAirfield = new Airfield();
        mAirfield.setAFCode(mCursor.getInt(mCursor.getColumnIndex(AirfieldTable.COLUMN_AF_CODE)));
        mAirfield.setAFICAO(mCursor.getString(mCursor.getColumnIndex(AirfieldTable.COLUMN_AF_ICAO)));
        mAirfield.setAFIATA(mCursor.getString(mCursor.getColumnIndex(AirfieldTable.COLUMN_AF_IATA)));
        mAirfield.setAFFAA(mCursor.getString(mCursor.getColumnIndex(AirfieldTable.COLUMN_AF_AFFAA)));
        mAirfield.setAFName(mCursor.getString(mCursor.getColumnIndex(AirfieldTable.COLUMN_AF_NAME)));
        mAirfield.setLatitute(mCursor.getInt(mCursor.getColumnIndex(AirfieldTable.COLUMN_LATITUDE)));
        mAirfield.setLongitude(mCursor.getInt(mCursor.getColumnIndex(AirfieldTable.COLUMN_LONGITUDE)));
        mAirfield.setElevationFT(mCursor.getInt(mCursor.getColumnIndex(AirfieldTable.COLUMN_ELEVATION_FT)));
        mAirfield.setAFCat(mCursor.getInt(mCursor.getColumnIndex(AirfieldTable.COLUMN_AF_CAT)));
        mAirfield.setTZCode(mCursor.getInt(mCursor.getColumnIndex(AirfieldTable.COLUMN_TZ_CODE)));
        mAirfield.setAFCountry(mCursor.getInt(mCursor.getColumnIndex(AirfieldTable.COLUMN_AF_COUNTRY)));
        mAirfield.setCity(mCursor.getString(mCursor.getColumnIndex(AirfieldTable.COLUMN_CITY)));
        mAirfield.setCompany(mCursor.getString(mCursor.getColumnIndex(AirfieldTable.COLUMN_COMPANY)));

        String longitudeFLoat = mCursor.getString(mCursor.getColumnIndex(AirfieldTable.COLUMN_LONGITUDE_FLOAT));
        String latitudeFLoat = mCursor.getString(mCursor.getColumnIndex(AirfieldTable.COLUMN_LATITUDE_FLOAT));
        // The comma is replaced first so that both decimal styles parse, for example "12,5"
        // becomes 12.5f. A null or empty string leaves the float unset.
        if (!TextUtils.isEmpty(longitudeFLoat)) {
            mAirfield.setLongitudeFLoat(Float.parseFloat(longitudeFLoat.replace(",", ".")));
        }
        if (!TextUtils.isEmpty(latitudeFLoat)) {
            mAirfield.setLatTitudeFloat(Float.parseFloat(latitudeFLoat.replace(",", ".")));
        }

        return mAirfield;
    }

    private MccTimeZone cursorToTimeZoneName(final Cursor mCursor) {

        MccTimeZone mMccTimeZone = new MccTimeZone();
        // Reads the TimeZone column of the SELECT * join in getCursorAirfieldTz by name; position
        // 13 (PROJECTION_TZ_NAME) falls inside the Airfield columns, which come first.
        mMccTimeZone.setTimeZone(mCursor.getString(mCursor.getColumnIndex(MccTimeZoneTable.COLUMN_TIMEZONE_NAME)));

        return mMccTimeZone;
    }

    /**
     * Deletes by AFCode as a quoted literal, the same way updateAirfieldByIcao matches it, for
     * example "AFCode = '42'".
     */
    public void deleteAirfield(int code) {
        this.open();
        String codeValue = "'" + String.valueOf(code) + "'";
        db.delete(AirfieldTable.TABLE_NAME, AirfieldTable.COLUMN_AF_CODE + " = " + codeValue, null);
    }

    /**
     * Airfield schema names. Lat and Long hold decimal coordinates as text, while Latitude and
     * Longitude are read as integers.
     */
    public static abstract class AirfieldTable implements BaseColumns {
        public static final String TABLE_NAME = "Airfield";
        public static final String COLUMN_AF_CODE = "AFCode";
        public static final String COLUMN_AF_ICAO = "AFICAO";
        public static final String COLUMN_AF_IATA = "AFIATA";
        public static final String COLUMN_AF_AFFAA = "AFFAA";
        public static final String COLUMN_AF_NAME = "AFName";
        public static final String COLUMN_LATITUDE_FLOAT = "Lat";
        public static final String COLUMN_LONGITUDE_FLOAT = "Long";
        public static final String COLUMN_LATITUDE = "Latitude";
        public static final String COLUMN_LONGITUDE = "Longitude";
        public static final String COLUMN_ELEVATION_FT = "ElevationFT";
        public static final String COLUMN_AF_CAT = "AFCat";
        public static final String COLUMN_TZ_CODE = "TZCode";
        public static final String COLUMN_AF_COUNTRY = "AFCountry";
        public static final String COLUMN_CITY = "City";
        public static final String COLUMN_COMPANY = "Company";
    }

    /**
     * TimeZone schema names. TZCode has the same name as the Airfield column, and the two are
     * joined on it in getCursorAirfieldTz.
     */
    public static abstract class MccTimeZoneTable implements BaseColumns {
        public static final String TABLE_NAME = "TimeZone";
        public static final String COLUMN_TIMEZONE_CODE = "TZCode";
        public static final String COLUMN_TIMEZONE_NAME = "TimeZone";
        public static final String COLUMN_INFO_DST = "InfoDST";
        public static final String COLUMN_ZONE_ABBREV = "ZoneAbbrev";
        public static final String COLUMN_ZONE_NAME = "ZoneName";
    }
}
