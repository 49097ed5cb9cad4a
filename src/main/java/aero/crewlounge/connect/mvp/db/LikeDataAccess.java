/*
 * Reads the likes table through the shared DbUserHelper and returns its rows as Likes sorted by
 * name. getCursorLike opens the database, queries and positions the cursor on the first row;
 * getLike walks it from there and maps each row with cursorToLike.
 */
package aero.crewlounge.connect.mvp.db;

import aero.crewlounge.connect.mvp.model.Likes;
import aero.crewlounge.connect.util.DbUserHelper;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import java.util.ArrayList;

public class LikeDataAccess {
    public static final String[] PROJECTION_LIKES = new String[] {
            LikeTable.COLUMN_ID,
            LikeTable.COLUMN_NAME
    };

    /**
     * Positions of id and name in PROJECTION_LIKES, read by cursorToLike.
     */
    public static final int PROJECTION_ID = 0;
    public static final int PROJECTION_NAME = 1;

    private SQLiteDatabase db;
    private DbUserHelper mDbHelper;

    public LikeDataAccess(Context context) {
        mDbHelper = DbUserHelper.getInstance(context);
    }

    public void open() throws SQLException {
        db = mDbHelper.getWritableDatabase();
    }

    /**
     * Closes the shared DbUserHelper itself, not only the handle taken in open.
     */
    public void close() {
        mDbHelper.close();
    }

    /**
     * Starts at the row getCursorLike already moved to, so an empty table leaves the loop
     * unentered and the list empty.
     */
    public ArrayList<Likes> getLike() {
        Likes like;
        ArrayList<Likes> likeList = new ArrayList<>();
        Cursor cursor = getCursorLike(null);
        if (cursor != null) {
            while (!cursor.isAfterLast()) {
                like = cursorToLike(cursor);
                likeList.add(like);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return likeList;
    }



    /**
     * selection is raw WHERE text with no bind arguments; null selects all rows.
     */
    public Cursor getCursorLike(String selection) {
        open();
        SQLiteDatabase db = this.db;
        Cursor cursor;
        if (db != null){
            cursor = db.query(LikeTable.TABLE_NAME,
                    PROJECTION_LIKES, selection, null, null, null, LikeTable.COLUMN_NAME + " ASC");
        }else {
            cursor = null;
        }

        if (cursor != null) {
            cursor.moveToFirst();
        }
        close();
        return cursor;
    }

    private Likes cursorToLike(Cursor cursor) {
        Likes like = new Likes();
        like.setId(cursor.getInt(PROJECTION_ID));
        like.setName(cursor.getString(PROJECTION_NAME));
        return like;
    }

    public abstract static class LikeTable implements BaseColumns {
        public static final String TABLE_NAME = "likes";
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_NAME = "name";
    }

}
