package aero.crewlounge.connect.util;

import aero.crewlounge.connect.mvp.db.AirfieldDataAccess.AirfieldTable;
import aero.crewlounge.connect.mvp.db.CountryGeoDataAccess;
import aero.crewlounge.connect.mvp.db.CountryGeoDataAccess.CountryGeoTable;
import aero.crewlounge.connect.mvp.db.TimeZoneDataAccess;
import aero.crewlounge.connect.mvp.db.TimeZoneDataAccess.TimeZoneTable;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Singleton helper of the airfield reference database, shared by AirfieldDataAccess,
 * CountryGeoDataAccess and TimeZoneDataAccess. The tables Airfield, CountryGeo and TimeZone are
 * created and filled from the asset {@link #DATA_ASSET} when the database is first created.
 *
 * The asset is a JSON object with the arrays "TimeZone", "CountryGeo" and "Airfield"; each
 * element holds the columns of one row under their column names. Airfield rows give the position
 * as decimal degrees in Lat and Long; the packed Latitude and Longitude columns are worked out
 * from them here.
 */
public class AirfieldDbHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "airfieldDb.sqlite";
    /**
     * Raising this number drops the three tables and loads them again from the asset.
     */
    private static final int DATABASE_VERSION = 1;
    public static final String DATA_ASSET = "airfields.json";

    /**
     * Column order of TimeZone and CountryGeo: that of the projections of their DataAccess
     * classes, which also read "SELECT *" of joins by position (TimeZoneDataAccess.getTimeZoneByICAO,
     * CountryGeoDataAccess.getCountryByICAO).
     */
    private static final String[] TIMEZONE_COLUMNS = TimeZoneDataAccess.PROJECTION_TIMEZONE;
    private static final String[] COUNTRY_COLUMNS = CountryGeoDataAccess.PROJECTION_COUNTRYGEO;

    private static final String[] AIRFIELD_COLUMNS = {
            AirfieldTable.COLUMN_AF_CODE,
            AirfieldTable.COLUMN_AF_ICAO,
            AirfieldTable.COLUMN_AF_IATA,
            AirfieldTable.COLUMN_AF_AFFAA,
            AirfieldTable.COLUMN_AF_NAME,
            AirfieldTable.COLUMN_LATITUDE_FLOAT,
            AirfieldTable.COLUMN_LONGITUDE_FLOAT,
            AirfieldTable.COLUMN_LATITUDE,
            AirfieldTable.COLUMN_LONGITUDE,
            AirfieldTable.COLUMN_ELEVATION_FT,
            AirfieldTable.COLUMN_AF_CAT,
            AirfieldTable.COLUMN_TZ_CODE,
            AirfieldTable.COLUMN_AF_COUNTRY,
            AirfieldTable.COLUMN_CITY,
            AirfieldTable.COLUMN_COMPANY
    };

    private static AirfieldDbHelper ourInstance;

    private final Context mContext;

    /**
     * Built once from the application context.
     */
    public static synchronized AirfieldDbHelper getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new AirfieldDbHelper(context.getApplicationContext());
        }
        return ourInstance;
    }

    private AirfieldDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TimeZoneTable.TABLE_NAME + " ("
                + TimeZoneTable.COLUMN_TZ_CODE + " INTEGER PRIMARY KEY, "
                + TimeZoneTable.COLUMN_TIMEZONE + " TEXT, "
                + TimeZoneTable.COLUMN_INFO_DST + " TEXT, "
                + TimeZoneTable.COLUMN_ZONE_ABBREV + " TEXT, "
                + TimeZoneTable.COLUMN_ZONENAME + " TEXT)");

        db.execSQL("CREATE TABLE " + CountryGeoTable.TABLE_NAME + " ("
                + CountryGeoTable.COLUMN_COUNTRY_CODE + " INTEGER PRIMARY KEY, "
                + CountryGeoTable.COLUMN_ISO_3166 + " TEXT, "
                + CountryGeoTable.COLUMN_ISO_LONG + " TEXT, "
                + CountryGeoTable.COLUMN_ISO_NUMERIC + " INTEGER, "
                + CountryGeoTable.COLUMN_COUNTRY_NAME + " TEXT, "
                + CountryGeoTable.COLUMN_CAPITAL + " TEXT, "
                + CountryGeoTable.COLUMN_CONTINENT + " TEXT, "
                + CountryGeoTable.COLUMN_NEIGHBOURS + " TEXT, "
                + CountryGeoTable.COLUMN_TLD + " TEXT, "
                + CountryGeoTable.COLUMN_CURRENCY_CODE + " TEXT, "
                + CountryGeoTable.COLUMN_CURRENCY_NAME + " TEXT, "
                + CountryGeoTable.COLUMN_PREFIX_PHONE + " TEXT, "
                + CountryGeoTable.COLUMN_PREFIX_ICAO + " TEXT, "
                + CountryGeoTable.COLUMN_REG_AC + " TEXT)");

        // Lat and Long hold the decimal position as text (AirfieldDataAccess parses them, also
        // with a decimal comma); Latitude and Longitude hold the packed form LocationUtils prints.
        db.execSQL("CREATE TABLE " + AirfieldTable.TABLE_NAME + " ("
                + AirfieldTable._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + AirfieldTable.COLUMN_AF_CODE + " INTEGER, "
                + AirfieldTable.COLUMN_AF_ICAO + " TEXT, "
                + AirfieldTable.COLUMN_AF_IATA + " TEXT, "
                + AirfieldTable.COLUMN_AF_AFFAA + " TEXT, "
                + AirfieldTable.COLUMN_AF_NAME + " TEXT, "
                + AirfieldTable.COLUMN_LATITUDE_FLOAT + " TEXT, "
                + AirfieldTable.COLUMN_LONGITUDE_FLOAT + " TEXT, "
                + AirfieldTable.COLUMN_LATITUDE + " INTEGER, "
                + AirfieldTable.COLUMN_LONGITUDE + " INTEGER, "
                + AirfieldTable.COLUMN_ELEVATION_FT + " INTEGER, "
                + AirfieldTable.COLUMN_AF_CAT + " INTEGER, "
                + AirfieldTable.COLUMN_TZ_CODE + " INTEGER, "
                + AirfieldTable.COLUMN_AF_COUNTRY + " INTEGER, "
                + AirfieldTable.COLUMN_CITY + " TEXT, "
                + AirfieldTable.COLUMN_COMPANY + " TEXT)");

        loadData(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Reference data only: a new version replaces it with the data shipped now.
        db.execSQL("DROP TABLE IF EXISTS " + AirfieldTable.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + CountryGeoTable.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + TimeZoneTable.TABLE_NAME);
        onCreate(db);
    }

    /**
     * Fills the three tables from the asset. onCreate runs inside a transaction, so a failure
     * here leaves no half-created database behind, and the next open tries again.
     */
    private void loadData(SQLiteDatabase db) {
        JSONObject data;
        try {
            data = new JSONObject(readAsset(DATA_ASSET));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot read the airfield data asset " + DATA_ASSET, e);
        }
        try {
            insertRows(db, TimeZoneTable.TABLE_NAME, TIMEZONE_COLUMNS, data.getJSONArray(TimeZoneTable.TABLE_NAME));
            insertRows(db, CountryGeoTable.TABLE_NAME, COUNTRY_COLUMNS, data.getJSONArray(CountryGeoTable.TABLE_NAME));

            JSONArray airfields = data.getJSONArray(AirfieldTable.TABLE_NAME);
            for (int i = 0; i < airfields.length(); i++) {
                JSONObject row = airfields.getJSONObject(i);
                row.put(AirfieldTable.COLUMN_LATITUDE,
                        packPosition(Double.parseDouble(row.getString(AirfieldTable.COLUMN_LATITUDE_FLOAT))));
                // LocationUtils prints negative longitudes as east, so east is stored negative.
                row.put(AirfieldTable.COLUMN_LONGITUDE,
                        -packPosition(Double.parseDouble(row.getString(AirfieldTable.COLUMN_LONGITUDE_FLOAT))));
            }
            insertRows(db, AirfieldTable.TABLE_NAME, AIRFIELD_COLUMNS, airfields);
        } catch (JSONException | NumberFormatException e) {
            throw new IllegalStateException("Bad airfield data in " + DATA_ASSET, e);
        }
    }

    /**
     * Inserts every element of rows with one prepared statement; a column missing from an
     * element is stored as NULL.
     */
    private static void insertRows(SQLiteDatabase db, String table, String[] columns, JSONArray rows)
            throws JSONException {
        StringBuilder sql = new StringBuilder("INSERT INTO ").append(table).append(" (");
        StringBuilder values = new StringBuilder();
        for (int i = 0; i < columns.length; i++) {
            sql.append(i == 0 ? "" : ", ").append(columns[i]);
            values.append(i == 0 ? "?" : ", ?");
        }
        sql.append(") VALUES (").append(values).append(")");

        SQLiteStatement statement = db.compileStatement(sql.toString());
        try {
            for (int r = 0; r < rows.length(); r++) {
                JSONObject row = rows.getJSONObject(r);
                statement.clearBindings();
                for (int i = 0; i < columns.length; i++) {
                    Object value = row.opt(columns[i]);
                    int index = i + 1;
                    if (value == null || value == JSONObject.NULL) {
                        statement.bindNull(index);
                    } else if (value instanceof Integer || value instanceof Long) {
                        statement.bindLong(index, ((Number) value).longValue());
                    } else if (value instanceof Number) {
                        statement.bindDouble(index, ((Number) value).doubleValue());
                    } else {
                        statement.bindString(index, value.toString());
                    }
                }
                statement.executeInsert();
            }
        } finally {
            statement.close();
        }
    }

    /**
     * Packs decimal degrees the way LocationUtils reads them: whole degrees, then two digits of
     * minutes and one of tenths of a minute, e.g. 49.0097 gives 49006 (49° 00.6). The sign is
     * kept.
     */
    static int packPosition(double degrees) {
        double abs = Math.abs(degrees);
        int whole = (int) abs;
        int tenthsOfMinute = (int) Math.round((abs - whole) * 600);
        if (tenthsOfMinute == 600) {
            whole++;
            tenthsOfMinute = 0;
        }
        int packed = whole * 1000 + tenthsOfMinute;
        return degrees < 0 ? -packed : packed;
    }

    private String readAsset(String name) throws IOException {
        InputStream is = mContext.getAssets().open(name);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            while ((length = is.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            return out.toString("UTF-8");
        } finally {
            is.close();
        }
    }
}
