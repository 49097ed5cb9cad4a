/*
 * Looks up country reference rows in the CountryGeo table of the database behind AirfieldDbHelper
 * and turns them into CountryGeo objects. Lookups by country code, country name or departure
 * filter CountryGeo joined with Airfield through getCursorCountryGeo. getAllCountry reads the
 * whole table ordered by country code through getCursorCountry, getCountryByICAO runs its own
 * joined query, and the single-field getters read one column with a bound argument. Every query
 * method calls open first and close before it returns, so callers never handle the connection.
 * Rows are mapped by position, so PROJECTION_COUNTRYGEO and the PROJECTION_ index constants must
 * keep the same order.
 */
package aero.crewlounge.connect.mvp.db;

import aero.crewlounge.connect.mvp.model.CountryGeo;
import aero.crewlounge.connect.util.AirfieldDbHelper;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.provider.BaseColumns;

import java.util.ArrayList;

public class CountryGeoDataAccess {

    /**
     * Set by open from the helper; every query reaches the database through this field.
     */
    private SQLiteDatabase db;
    /**
     * Taken from AirfieldDbHelper.getInstance; both open and close go through it.
     */
    private AirfieldDbHelper mDbHelper;

    /* Projection CountryGeo Selector*/
    public static final String[] PROJECTION_COUNTRYGEO = {
            CountryGeoTable.COLUMN_COUNTRY_CODE,
            CountryGeoTable.COLUMN_ISO_3166,
            CountryGeoTable.COLUMN_ISO_LONG,
            CountryGeoTable.COLUMN_ISO_NUMERIC,
            CountryGeoTable.COLUMN_COUNTRY_NAME,
            CountryGeoTable.COLUMN_CAPITAL,
            CountryGeoTable.COLUMN_CONTINENT,
            CountryGeoTable.COLUMN_NEIGHBOURS,
            CountryGeoTable.COLUMN_TLD,
            CountryGeoTable.COLUMN_CURRENCY_CODE,
            CountryGeoTable.COLUMN_CURRENCY_NAME,
            CountryGeoTable.COLUMN_PREFIX_PHONE,
            CountryGeoTable.COLUMN_PREFIX_ICAO,
            CountryGeoTable.COLUMN_REG_AC
    };


    /**
     * Each constant is a column's position in PROJECTION_COUNTRYGEO; for example, 4 is
     * COLUMN_COUNTRY_NAME, the fifth entry.
     */
    public static final int PROJECTION_COUNTRY_CODE = 0;
    public static final int PROJECTION_ISO_3166 = 1;
    public static final int PROJECTION_ISO_LONG = 2;
    public static final int PROJECTION_ISO_NUMERIC = 3;
    public static final int PROJECTION_COUNTRY_NAME = 4;
    public static final int PROJECTION_CAPITAL = 5;
    public static final int PROJECTION_CONTINENT = 6;
    public static final int PROJECTION_NEIGHBOURS = 7;
    public static final int PROJECTION_TLD = 8;
    public static final int PROJECTION_CURRENCY_CODE = 9;
    public static final int PROJECTION_CURRENCY_NAME = 10;
    public static final int PROJECTION_PREFIX_PHONE = 11;
    public static final int PROJECTION_PREFIX_ICAO = 12;
    public static final int PROJECTION_REG_AC = 13;


    /* Order by CountryGeo Selector*/
    public static final String ORDER_BY = CountryGeoTable.TABLE_NAME + "." + CountryGeoTable.COLUMN_COUNTRY_CODE + " ASC";


    /**
     * Keeps only the helper; no database is opened until open runs.
     */
    public CountryGeoDataAccess(Context context) {
        mDbHelper = AirfieldDbHelper.getInstance(context);
    }

    /**
     * getWritableDatabase opens the database again after close, which is why each query method
     * calls this first rather than relying on an earlier call.
     */
    public void open() throws SQLException {
        db = mDbHelper.getWritableDatabase();
    }

    /**
     * Close the sqLite database to prevent memory leaks.
     */
    public void close() {
        // Closes the helper's database, not just this object's reference, so any further query
        // must call open again.
        mDbHelper.close();
    }

    /**
     * The inner join yields one row per airfield whose AFCountry equals the country's CountryCode,
     * so a country with no airfield is never returned. With no sort order, callers that take the
     * first row get whichever match SQLite returns first. The where clause is raw SQL with no bind
     * arguments, so callers must escape any value they put in it.
     */
    public Cursor getCursorCountryGeo(String selected) {
        open();
        Cursor c = null;

        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        // Table and column names are written out here rather than taken from CountryGeoTable, so
        // renaming a constant does not change this join.
        builder.setTables("CountryGeo INNER JOIN Airfield ON (Airfield.AFCountry = CountryGeo.CountryCode)");
        if (db != null) {
            c = builder.query(
                    db,
                    PROJECTION_COUNTRYGEO, // The columns to return
                    selected, // The columns for the WHERE clause
                    null, // The values for the WHERE clause
                    null, // don't group the rows
                    null, // don't filter by row groups
                    null
            );
        }

        // Moving to the first row lets callers read at once; on an empty result isAfterLast is
        // already true, which is what the single-row lookups test.
        if (c != null) {
            c.moveToFirst();
        }
        close();
        return c;
    }

    public CountryGeo getCountryByCountryCode(String code) {
        CountryGeo countryGeo = new CountryGeo();

        // sqlEscapeString wraps the value in single quotes and doubles any quote inside it, so
        // Cote d'Ivoire becomes 'Cote d''Ivoire'. String.valueOf turns a null code into the text
        // null, which is then searched for as 'null'.
        String selected = CountryGeoTable.COLUMN_COUNTRY_CODE + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(code));
        Cursor cursor = getCursorCountryGeo(selected);

        // When no row matches, an empty CountryGeo is returned, not null.
        if (cursor != null) {

            if (!cursor.isAfterLast())
                countryGeo = cursorToCountryGeo(cursor);

            cursor.close();
        }
        return countryGeo;
    }

    public CountryGeo getCountryByDepature(String departure) {
        CountryGeo countryGeo = new CountryGeo();
        String escaped = DatabaseUtils.sqlEscapeString(String.valueOf(departure));
        // The same escaped value is compared with both AFIATA and AFICAO, so a match in either
        // column finds the airfield's country.
        String selected = "AFIATA = " + escaped + " OR " + "AFICAO = " + escaped;
        Cursor cursor = getCursorCountryGeo(selected);
        if (cursor != null) {
            if (!cursor.isAfterLast()) {
                countryGeo = cursorToCountryGeo(cursor);
            }
            cursor.close();
        }
        return countryGeo;
    }

    public CountryGeo getCountryByCountryName(String name) {
        CountryGeo countryGeo = new CountryGeo();
        // Matches the stored name exactly as given, after the same escaping as the country code
        // lookup.
        String selected = CountryGeoTable.COLUMN_COUNTRY_NAME + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(name));
        Cursor cursor = getCursorCountryGeo(selected);

        if (cursor != null) {

            if (!cursor.isAfterLast())
                countryGeo = cursorToCountryGeo(cursor);

            cursor.close();
        }
        return countryGeo;
    }

    /**
     * Reads CountryGeo alone, without the Airfield join, sorted by ascending country code; a null
     * selection returns every row.
     */
    public Cursor getCursorCountry(String selected) {
        open();
        Cursor c = null;

        if (db != null) {
            c = db.query(
                    CountryGeoTable.TABLE_NAME,  // The table to query
                    PROJECTION_COUNTRYGEO, // The columns to return
                    selected, // The columns for the WHERE clause
                    null, // The values for the WHERE clause
                    null, // don't group the rows
                    null, // don't filter by row groups
                    ORDER_BY
            );
        }
        if (c != null) {
            c.moveToFirst();
        }
        close();
        return c;
    }

    public ArrayList<CountryGeo> getAllCountry() {
        ArrayList<CountryGeo> list = new ArrayList<>();
        // A null selection loads every country.
        Cursor cursor = getCursorCountry(null);

        if (cursor != null) {

            // Starts at the row getCursorCountry already moved to, so an empty table gives an
            // empty list.
            while (!cursor.isAfterLast()) {
                list.add(cursorToCountryGeo(cursor));

                cursor.moveToNext();
            }
            cursor.close();
        }
        return list;
    }

    // Get Country Name by Code
    public String getCountryByCode(String code) {
        // Stays null when the code matches no row or the database could not be opened.
        String countryName = null;
        open();
        if (db != null) {
            String[] project = {CountryGeoTable.COLUMN_COUNTRY_NAME};
            String selected = " " + CountryGeoTable.COLUMN_COUNTRY_CODE + " = ?";
            // The code is a bind argument, so no escaping is needed; String.valueOf still turns
            // null into the text null.
            Cursor cursor = db.query(CountryGeoTable.TABLE_NAME, project, selected, new String[]{String.valueOf(code)}, null, null, CountryGeoDataAccess.ORDER_BY);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                countryName = cursor.getString(0);
                cursor.close();
            }
        }
        close();
        return countryName;
    }

    // Get currency code using country code
    public String getCurrencyByCode(String code) {
        // Null when no country has this code.
        String currencyCode = null;
        open();
        if (db != null) {
            String[] project = {CountryGeoTable.COLUMN_CURRENCY_CODE};
            String selected = " " + CountryGeoTable.COLUMN_COUNTRY_CODE + " = ?";
            Cursor cursor = db.query(CountryGeoTable.TABLE_NAME, project, selected, new String[]{String.valueOf(code)}, null, null, CountryGeoDataAccess.ORDER_BY);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                currencyCode = cursor.getString(0);
                cursor.close();
            }
        }
        close();
        return currencyCode;
    }

    // Get Country name using country code
    public String getCountryNameByCode(String code) {
        // Runs the same query as getCountryByCode; null when no row matches.
        String countryName = null;
        open();
        if (db != null) {
            String[] project = {CountryGeoTable.COLUMN_COUNTRY_NAME};
            String selected = " " + CountryGeoTable.COLUMN_COUNTRY_CODE + " = ?";
            Cursor cursor = db.query(CountryGeoTable.TABLE_NAME, project, selected, new String[]{String.valueOf(code)}, null, null, CountryGeoDataAccess.ORDER_BY);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                countryName = cursor.getString(0);
                cursor.close();
            }
        }
        close();
        return countryName;
    }

    // Get CountryGeo by ICAO
    public CountryGeo getCountryByICAO(String icao) {
        // Without a match, this empty CountryGeo is what the caller gets back.
        CountryGeo countryGeo = new CountryGeo();
        open();

        if (db != null) {
            // Selects every CountryGeo column followed by every Airfield column.
            // cursorToCountryGeo reads positions 0 to 13, so this depends on the first fourteen
            // CountryGeo table columns being in PROJECTION_COUNTRYGEO order.
            String query = "SELECT * FROM CountryGeo c INNER JOIN Airfield a ON c.CountryCode = a.AFCountry WHERE a.AFIATA = ? OR a.AFICAO = ?";

            // The code is bound twice, once per placeholder; a null icao makes the bind throw
            // IllegalArgumentException instead of matching nothing.
            Cursor cursor = db.rawQuery( query, new String[] { icao, icao});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                countryGeo = cursorToCountryGeo(cursor);
                cursor.close();
            }
        }
        close();
        return countryGeo;
    }

    /**
     * Copies one row by position; CountryCode and ISO_Numeric are read as integers and all other
     * columns as text.
     */
    private CountryGeo cursorToCountryGeo(Cursor cursor) {
        CountryGeo countryGeo = new CountryGeo();

        countryGeo.setCountryCode(cursor.getInt(PROJECTION_COUNTRY_CODE));
        countryGeo.setISO_3166(cursor.getString(PROJECTION_ISO_3166));
        countryGeo.setISO_Long(cursor.getString(PROJECTION_ISO_LONG));
        countryGeo.setISO_Numeric(cursor.getInt(PROJECTION_ISO_NUMERIC));
        countryGeo.setCountryName(cursor.getString(PROJECTION_COUNTRY_NAME));
        countryGeo.setCapital(cursor.getString(PROJECTION_CAPITAL));
        countryGeo.setContinent(cursor.getString(PROJECTION_CONTINENT));
        countryGeo.setNeighbours(cursor.getString(PROJECTION_NEIGHBOURS));
        countryGeo.setTld(cursor.getString(PROJECTION_TLD));
        countryGeo.setCurrencyCode(cursor.getString(PROJECTION_CURRENCY_CODE));
        countryGeo.setCurrencyName(cursor.getString(PROJECTION_CURRENCY_NAME));
        countryGeo.setPrefixPhone(cursor.getString(PROJECTION_PREFIX_PHONE));
        countryGeo.setPrefixICAO(cursor.getString(PROJECTION_PREFIX_ICAO));
        countryGeo.setRegAC(cursor.getString(PROJECTION_REG_AC));

        return countryGeo;

    }

    /**
     * Inner class that defines the table contents
     */
    public static abstract class CountryGeoTable implements BaseColumns {
        /**
         * Also used to qualify the sort column in ORDER_BY.
         */
        public static final String TABLE_NAME = "CountryGeo";
        public static final String COLUMN_COUNTRY_CODE = "CountryCode";
        public static final String COLUMN_ISO_3166 = "ISO_3166";
        public static final String COLUMN_ISO_LONG = "ISO_Long";
        public static final String COLUMN_ISO_NUMERIC = "ISO_Numeric";
        public static final String COLUMN_COUNTRY_NAME = "CountryName";
        public static final String COLUMN_CAPITAL = "Capital";
        public static final String COLUMN_CONTINENT = "Continent";
        public static final String COLUMN_NEIGHBOURS = "Neighbours";
        public static final String COLUMN_TLD = "tld";
        public static final String COLUMN_CURRENCY_CODE = "CurrencyCode";
        public static final String COLUMN_CURRENCY_NAME = "CurrencyName";
        public static final String COLUMN_PREFIX_PHONE = "PrefixPhone";
        public static final String COLUMN_PREFIX_ICAO = "PrefixICAO";
        public static final String COLUMN_REG_AC = "RegAC";
    }
}
