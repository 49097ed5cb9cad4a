/*
 * Stores crew members' profile details in the crewDetail table of the database behind DbUserHelper
 * and reads them back as CrewDetailInfo objects. Each data method (insertCrew, getCrewById,
 * updateCrew, deleteCrew) opens the database, does a single insert, query, update or delete, and
 * then closes the helper, so callers need no connection handling. Insert and update build the same
 * 34 column values from a CrewDetailInfo, and getCrewById maps a row back by column position
 * through cursorToCrew. deleteCrew clears the whole table rather than one member.
 */
package aero.crewlounge.connect.mvp.db;

import aero.crewlounge.connect.mvp.model.CrewDetailInfo;
import aero.crewlounge.connect.util.DbUserHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class CrewDetailDataAccess {

    /**
     * Set by open; each data method uses it between its own open and close calls.
     */
    private SQLiteDatabase db;
    private DbUserHelper mDbHelper;

    /**
     * Holds 34 columns in the order rows are read back; index 0 is userId and index 33 is
     * instagram.
     */
    public static final String[] PROJECTION = {
            CrewDetailTable.COLUMN_USER_ID,
            CrewDetailTable.COLUMN_EMP_ID,
            CrewDetailTable.COLUMN_PICTURE,
            CrewDetailTable.COLUMN_THUMBNAIL,
            CrewDetailTable.COLUMN_COMPANY_NAME,
            CrewDetailTable.COLUMN_FUNCTION,
            CrewDetailTable.COLUMN_HOMEBASE,
            CrewDetailTable.COLUMN_FIRST_NAME,
            CrewDetailTable.COLUMN_LAST_NAME,
            CrewDetailTable.COLUMN_GENDER,
            CrewDetailTable.COLUMN_COUNTRY,
            CrewDetailTable.COLUMN_CITY,
            CrewDetailTable.COLUMN_INTEREST,
            CrewDetailTable.COLUMN_ABOUT,
            CrewDetailTable.COLUMN_PHONE,
            CrewDetailTable.COLUMN_EMAIL,
            CrewDetailTable.COLUMN_LINKED_IN,
            CrewDetailTable.COLUMN_FACE_BOOK,
            CrewDetailTable.COLUMN_BIRTHDAY,
            CrewDetailTable.COLUMN_CARPOOL_STATUS,
            CrewDetailTable.COLUMN_CARPOOL_GPS,
            CrewDetailTable.COLUMN_CARPOOL_ROUTER,
            CrewDetailTable.COLUMN_PRIVACY_EMAIL,
            CrewDetailTable.COLUMN_PRIVACY_PHONE,
            CrewDetailTable.COLUMN_PRIVACY_LINKED,
            CrewDetailTable.COLUMN_PRIVACY_FACEBOOK,
            CrewDetailTable.COLUMN_PRIVACY_BIRTH_YEAR,
            CrewDetailTable.COLUMN_PRIVACY_BIRTH_DAY,
            CrewDetailTable.COLUMN_PRIVACY_CITY,
            CrewDetailTable.COLUMN_PRIVACY_COUNTRY,
            CrewDetailTable.COLUMN_PRIVACY_GENDER,
            CrewDetailTable.COLUMN_PRIVACY_MORE_INFO,
            CrewDetailTable.COLUMN_TIME,
            CrewDetailTable.COLUMN_INSTAGRAM,
    };

    /**
     * Positions within PROJECTION; they stop at 32 for time, and the instagram column at 33 is
     * read with a literal index in cursorToCrew.
     */
    private static final int PROJECTION_USER_ID = 0;
    private static final int PROJECTION_EMP_ID = 1;
    private static final int PROJECTION_PICTURE = 2;
    private static final int PROJECTION_THUMBNAIL = 3;
    private static final int PROJECTION_COMPANY_NAME = 4;
    private static final int PROJECTION_FUNCTION = 5;
    private static final int PROJECTION_HOME_BASE = 6;
    private static final int PROJECTION_FIRST_NAME = 7;
    private static final int PROJECTION_LAST_NAME = 8;
    private static final int PROJECTION_GENDER = 9;
    private static final int PROJECTION_COUNTRY = 10;
    private static final int PROJECTION_CITY = 11;
    private static final int PROJECTION_INTEREST = 12;
    private static final int PROJECTION_ABOUT = 13;
    private static final int PROJECTION_PHONE = 14;
    private static final int PROJECTION_EMAIL = 15;
    private static final int PROJECTION_LINKED_IN = 16;
    private static final int PROJECTION_FACE_BOOK = 17;
    private static final int PROJECTION_BIRTHDAY = 18;
    private static final int PROJECTION_CARPOOL_STATUS = 19;
    private static final int PROJECTION_CARPOOL_GPS = 20;
    private static final int PROJECTION_CARPOOL_ROUTER = 21;
    private static final int PROJECTION_PRIVACY_EMAIL = 22;
    private static final int PROJECTION_PRIVACY_PHONE = 23;
    private static final int PROJECTION_PRIVACY_LINKED = 24;
    private static final int PROJECTION_PRIVACY_FACEBOOK = 25;
    private static final int PROJECTION_PRIVACY_BIRTHYEAR = 26;
    private static final int PROJECTION_PRIVACY_BIRTHDAY = 27;
    private static final int PROJECTION_PRIVACY_CITY = 28;
    private static final int PROJECTION_PRIVACY_COUNTRY = 29;
    private static final int PROJECTION_PRIVACY_GENDER = 30;
    private static final int PROJECTION_PRIVACY_MORE_INFO = 31;
    private static final int PROJECTION_TIME = 32;

    /**
     * Keeps the helper from DbUserHelper.getInstance; no database is opened here.
     */
    public CrewDetailDataAccess(Context context) {
        mDbHelper = DbUserHelper.getInstance(context);
    }

    /**
     * getWritableDatabase opens the database again after close, which is why each data method
     * calls this first.
     */
    public void open() throws SQLException {
        db = mDbHelper.getWritableDatabase();
    }

    /**
     * Close the sqLite database to prevent memory leaks.
     */
    public void close() {
        // Closes the helper's database itself, unlike CrewDataAccess.close, which only drops its
        // reference; the next data method must call open again.
        mDbHelper.close();
    }

    /**
     * Writes a new row with no check for an existing row with the same userId, so whether a second
     * insert adds a duplicate or fails depends on the table's constraints.
     */
    public void insertCrew(CrewDetailInfo crew) {
        open();
        // Values are keyed by the CrewDetailTable names, so the order of these puts does not
        // matter; only PROJECTION order affects reading.
        ContentValues values = new ContentValues();
        values.put(CrewDetailTable.COLUMN_USER_ID, crew.getUserId());
        values.put(CrewDetailTable.COLUMN_EMP_ID, crew.getEmpId());
        values.put(CrewDetailTable.COLUMN_PICTURE, crew.getPicture());
        // The thumbnail held by crew is not stored; this column always gets an empty string.
        values.put(CrewDetailTable.COLUMN_THUMBNAIL, "");
        values.put(CrewDetailTable.COLUMN_COMPANY_NAME, crew.getCompanyName());
        values.put(CrewDetailTable.COLUMN_FUNCTION, crew.getFunction());
        values.put(CrewDetailTable.COLUMN_HOMEBASE, crew.getHomebase());
        values.put(CrewDetailTable.COLUMN_FIRST_NAME, crew.getFirstName());
        values.put(CrewDetailTable.COLUMN_LAST_NAME, crew.getLastName());
        values.put(CrewDetailTable.COLUMN_GENDER, crew.getGender());
        values.put(CrewDetailTable.COLUMN_COUNTRY, crew.getCountry());
        values.put(CrewDetailTable.COLUMN_CITY, crew.getCity());
        values.put(CrewDetailTable.COLUMN_INTEREST, crew.getInterest());
        values.put(CrewDetailTable.COLUMN_ABOUT, crew.getAbout());
        values.put(CrewDetailTable.COLUMN_PHONE, crew.getPhone());
        values.put(CrewDetailTable.COLUMN_EMAIL, crew.getEmail());
        values.put(CrewDetailTable.COLUMN_LINKED_IN, crew.getLinkedin());
        values.put(CrewDetailTable.COLUMN_FACE_BOOK, crew.getFacebook());
        values.put(CrewDetailTable.COLUMN_BIRTHDAY, crew.getBirthday());
        values.put(CrewDetailTable.COLUMN_CARPOOL_STATUS, crew.getCarpoolStatus());
        values.put(CrewDetailTable.COLUMN_CARPOOL_GPS, crew.getCarpoolGps());
        values.put(CrewDetailTable.COLUMN_CARPOOL_ROUTER, crew.getCarpoolRoute());
        values.put(CrewDetailTable.COLUMN_PRIVACY_EMAIL, crew.getPrivacyEmail());
        values.put(CrewDetailTable.COLUMN_PRIVACY_PHONE, crew.getPrivacyPhone());
        values.put(CrewDetailTable.COLUMN_PRIVACY_LINKED, crew.getPrivacyLinkedIn());
        values.put(CrewDetailTable.COLUMN_PRIVACY_FACEBOOK, crew.getPrivacyFacebook());
        values.put(CrewDetailTable.COLUMN_PRIVACY_BIRTH_YEAR, crew.getPrivacyBirthyear());
        values.put(CrewDetailTable.COLUMN_PRIVACY_BIRTH_DAY, crew.getPrivacyBirthday());
        values.put(CrewDetailTable.COLUMN_PRIVACY_CITY, crew.getPrivacyCity());
        values.put(CrewDetailTable.COLUMN_PRIVACY_COUNTRY, crew.getPrivacyCountry());
        values.put(CrewDetailTable.COLUMN_PRIVACY_GENDER, crew.getPrivacyGender());
        values.put(CrewDetailTable.COLUMN_PRIVACY_MORE_INFO, crew.getPrivacyMoreInfo());
        values.put(CrewDetailTable.COLUMN_TIME, crew.getTime());
        values.put(CrewDetailTable.COLUMN_INSTAGRAM, crew.getInstagram());
        // insert returns -1 instead of throwing when the row cannot be added, for example on a
        // constraint clash, so a failed insert returns from this method normally.
        db.insert(CrewDetailTable.TABLE_NAME, null, values);
        close();
    }

    /**
     * Returns an empty CrewDetailInfo when no row has this userId.
     */
    public CrewDetailInfo getCrewById(String userId) {
        CrewDetailInfo crewDetailInfo = new CrewDetailInfo();

        open();

        // SELECT * returns the table's own column order, so cursorToCrew's positions fit only if
        // crewDetail's columns are laid out as in PROJECTION.
        String selected = "SELECT * FROM crewDetail WHERE userId = ?";

        // String.valueOf turns a null userId into the text null, which is bound and compared like
        // any other id.
        Cursor cursor = db.rawQuery(selected, new String[]{String.valueOf(userId)});
        if (cursor != null) {
            // Each matching row replaces the previous result, so if two rows share a userId, the
            // last one read is returned.
            while (cursor.moveToNext()) {
                crewDetailInfo = cursorToCrew(cursor);
            }
            cursor.close();
        }
        close();
        return crewDetailInfo;
    }

    /**
     * Overwrites every column, including thumbnail with an empty string, in the rows whose userId
     * equals crew's; if none match, nothing is written and no row is added.
     */
    public void updateCrew(CrewDetailInfo crew){
        open();
        // Builds the same 34 values as insertCrew, so a column added to or dropped from one list
        // needs the same change in the other.
        ContentValues values = new ContentValues();
        values.put(CrewDetailTable.COLUMN_USER_ID, crew.getUserId());
        values.put(CrewDetailTable.COLUMN_EMP_ID, crew.getEmpId());
        values.put(CrewDetailTable.COLUMN_PICTURE, crew.getPicture());
        values.put(CrewDetailTable.COLUMN_THUMBNAIL, "");
        values.put(CrewDetailTable.COLUMN_COMPANY_NAME, crew.getCompanyName());
        values.put(CrewDetailTable.COLUMN_FUNCTION, crew.getFunction());
        values.put(CrewDetailTable.COLUMN_HOMEBASE, crew.getHomebase());
        values.put(CrewDetailTable.COLUMN_FIRST_NAME, crew.getFirstName());
        values.put(CrewDetailTable.COLUMN_LAST_NAME, crew.getLastName());
        values.put(CrewDetailTable.COLUMN_GENDER, crew.getGender());
        values.put(CrewDetailTable.COLUMN_COUNTRY, crew.getCountry());
        values.put(CrewDetailTable.COLUMN_CITY, crew.getCity());
        values.put(CrewDetailTable.COLUMN_INTEREST, crew.getInterest());
        values.put(CrewDetailTable.COLUMN_ABOUT, crew.getAbout());
        values.put(CrewDetailTable.COLUMN_PHONE, crew.getPhone());
        values.put(CrewDetailTable.COLUMN_EMAIL, crew.getEmail());
        values.put(CrewDetailTable.COLUMN_LINKED_IN, crew.getLinkedin());
        values.put(CrewDetailTable.COLUMN_FACE_BOOK, crew.getFacebook());
        values.put(CrewDetailTable.COLUMN_BIRTHDAY, crew.getBirthday());
        values.put(CrewDetailTable.COLUMN_CARPOOL_STATUS, crew.getCarpoolStatus());
        values.put(CrewDetailTable.COLUMN_CARPOOL_GPS, crew.getCarpoolGps());
        values.put(CrewDetailTable.COLUMN_CARPOOL_ROUTER, crew.getCarpoolRoute());
        values.put(CrewDetailTable.COLUMN_PRIVACY_EMAIL, crew.getPrivacyEmail());
        values.put(CrewDetailTable.COLUMN_PRIVACY_PHONE, crew.getPrivacyPhone());
        values.put(CrewDetailTable.COLUMN_PRIVACY_LINKED, crew.getPrivacyLinkedIn());
        values.put(CrewDetailTable.COLUMN_PRIVACY_FACEBOOK, crew.getPrivacyFacebook());
        values.put(CrewDetailTable.COLUMN_PRIVACY_BIRTH_YEAR, crew.getPrivacyBirthyear());
        values.put(CrewDetailTable.COLUMN_PRIVACY_BIRTH_DAY, crew.getPrivacyBirthday());
        values.put(CrewDetailTable.COLUMN_PRIVACY_CITY, crew.getPrivacyCity());
        values.put(CrewDetailTable.COLUMN_PRIVACY_COUNTRY, crew.getPrivacyCountry());
        values.put(CrewDetailTable.COLUMN_PRIVACY_GENDER, crew.getPrivacyGender());
        values.put(CrewDetailTable.COLUMN_PRIVACY_MORE_INFO, crew.getPrivacyMoreInfo());
        values.put(CrewDetailTable.COLUMN_TIME, crew.getTime());
        values.put(CrewDetailTable.COLUMN_INSTAGRAM, crew.getInstagram());
        // Which row to update, based on the ID
        String whereClause = "userId = ?";
        // The where argument is crew.getUserId(), the same value written into the userId column,
        // so the update leaves the key unchanged.
        db.update(CrewDetailDataAccess.CrewDetailTable.TABLE_NAME, values, whereClause, new String[]{crew.getUserId()});
        close();
    }

    private Cursor getCursorCrew(String selected) {
        open();
        Cursor c = null;

        if (db != null) {
            c = db.query(CrewDetailTable.TABLE_NAME, PROJECTION, selected, null, null, null, "ASC");
        }
        if (c != null) {
            c.moveToFirst();
        }
        close();
        return c;
    }


    /**
     * A null where clause deletes every row in crewDetail, not just one member's.
     */
    public void deleteCrew(){
        open();
        db.delete(CrewDetailTable.TABLE_NAME, null, null);
        close();
    }

    /**
     * Reads columns by position. Gender, country, carpool status, the privacy flags and time are
     * read as integers, and all others as text.
     */
    private CrewDetailInfo cursorToCrew(Cursor cursor) {
        CrewDetailInfo crewDetailInfo = new CrewDetailInfo();
        crewDetailInfo.setUserId(cursor.getString(PROJECTION_USER_ID));
        crewDetailInfo.setEmpId(cursor.getString(PROJECTION_EMP_ID));
        crewDetailInfo.setPicture(cursor.getString(PROJECTION_PICTURE));
        crewDetailInfo.setThumbnail(cursor.getString(PROJECTION_THUMBNAIL));
        crewDetailInfo.setCompanyName(cursor.getString(PROJECTION_COMPANY_NAME));
        crewDetailInfo.setFunction(cursor.getString(PROJECTION_FUNCTION));
        crewDetailInfo.setHomebase(cursor.getString(PROJECTION_HOME_BASE));
        crewDetailInfo.setFirstName(cursor.getString(PROJECTION_FIRST_NAME));
        crewDetailInfo.setLastName(cursor.getString(PROJECTION_LAST_NAME));
        crewDetailInfo.setGender(cursor.getInt(PROJECTION_GENDER));
        crewDetailInfo.setCountry(cursor.getInt(PROJECTION_COUNTRY));
        crewDetailInfo.setCity(cursor.getString(PROJECTION_CITY));
        crewDetailInfo.setInterest(cursor.getString(PROJECTION_INTEREST));
        crewDetailInfo.setAbout(cursor.getString(PROJECTION_ABOUT));
        crewDetailInfo.setPhone(cursor.getString(PROJECTION_PHONE));
        crewDetailInfo.setEmail(cursor.getString(PROJECTION_EMAIL));
        crewDetailInfo.setLinkedin(cursor.getString(PROJECTION_LINKED_IN));
        crewDetailInfo.setFacebook(cursor.getString(PROJECTION_FACE_BOOK));
        crewDetailInfo.setBirthday(cursor.getString(PROJECTION_BIRTHDAY));
        crewDetailInfo.setCarpoolStatus(cursor.getInt(PROJECTION_CARPOOL_STATUS));
        crewDetailInfo.setCarpoolGps(cursor.getString(PROJECTION_CARPOOL_GPS));
        crewDetailInfo.setCarpoolRoute(cursor.getString(PROJECTION_CARPOOL_ROUTER));
        crewDetailInfo.setPrivacyEmail(cursor.getInt(PROJECTION_PRIVACY_EMAIL));
        crewDetailInfo.setPrivacyPhone(cursor.getInt(PROJECTION_PRIVACY_PHONE));
        crewDetailInfo.setPrivacyLinkedIn(cursor.getInt(PROJECTION_PRIVACY_LINKED));
        crewDetailInfo.setPrivacyFacebook(cursor.getInt(PROJECTION_PRIVACY_FACEBOOK));
        crewDetailInfo.setPrivacyBirthyear(cursor.getInt(PROJECTION_PRIVACY_BIRTHYEAR));
        crewDetailInfo.setPrivacyBirthday(cursor.getInt(PROJECTION_PRIVACY_BIRTHDAY));
        crewDetailInfo.setPrivacyCity(cursor.getInt(PROJECTION_PRIVACY_CITY));
        crewDetailInfo.setPrivacyCountry(cursor.getInt(PROJECTION_PRIVACY_COUNTRY));
        crewDetailInfo.setPrivacyGender(cursor.getInt(PROJECTION_PRIVACY_GENDER));
        crewDetailInfo.setPrivacyMoreInfo(cursor.getInt(PROJECTION_PRIVACY_MORE_INFO));
        crewDetailInfo.setTime(cursor.getInt(PROJECTION_TIME));
        // 33 is the position of COLUMN_INSTAGRAM in PROJECTION, one past PROJECTION_TIME.
        crewDetailInfo.setInstagram(cursor.getString(33));
        return crewDetailInfo;
    }

    /**
     * Column names shared by the insert, update and projection code; getCrewById writes the table
     * name crewDetail into its SQL, so renaming TABLE_NAME alone does not change that query.
     */
    public static abstract class CrewDetailTable implements BaseColumns {
        public static final String TABLE_NAME = "crewDetail";
        public static final String COLUMN_USER_ID = "userId";
        public static final String COLUMN_EMP_ID = "empId";
        public static final String COLUMN_PICTURE = "picture";
        public static final String COLUMN_THUMBNAIL = "thumbnail";
        public static final String COLUMN_COMPANY_NAME = "companyName";
        public static final String COLUMN_FUNCTION = "function";
        public static final String COLUMN_HOMEBASE = "homebase";
        public static final String COLUMN_FIRST_NAME = "firstName";
        public static final String COLUMN_LAST_NAME = "lastName";
        public static final String COLUMN_GENDER = "gender";
        public static final String COLUMN_COUNTRY = "country";
        public static final String COLUMN_CITY = "city";
        public static final String COLUMN_INTEREST = "interest";
        public static final String COLUMN_ABOUT = "about";
        public static final String COLUMN_PHONE = "phone";
        public static final String COLUMN_EMAIL = "email";
        public static final String COLUMN_LINKED_IN = "linkedin";
        public static final String COLUMN_FACE_BOOK = "facebook";
        public static final String COLUMN_BIRTHDAY = "birthday";
        public static final String COLUMN_CARPOOL_STATUS = "carpoolStatus";
        public static final String COLUMN_CARPOOL_GPS = "carpoolGps";
        public static final String COLUMN_CARPOOL_ROUTER = "carpoolRoute";
        public static final String COLUMN_PRIVACY_EMAIL = "privacyEmail";
        public static final String COLUMN_PRIVACY_PHONE = "privacyPhone";
        public static final String COLUMN_PRIVACY_LINKED = "privacyLinkedIn";
        public static final String COLUMN_PRIVACY_FACEBOOK = "privacyFacebook";
        public static final String COLUMN_PRIVACY_BIRTH_YEAR = "privacyBirthyear";
        public static final String COLUMN_PRIVACY_BIRTH_DAY = "privacyBirthday";
        public static final String COLUMN_PRIVACY_CITY = "privacyCity";
        public static final String COLUMN_PRIVACY_COUNTRY = "privacyCountry";
        public static final String COLUMN_PRIVACY_GENDER = "privacyGender";
        public static final String COLUMN_PRIVACY_MORE_INFO = "privacyMoreInfo";
        public static final String COLUMN_TIME = "time";
        public static final String COLUMN_INSTAGRAM = "instagram";

    }
}
