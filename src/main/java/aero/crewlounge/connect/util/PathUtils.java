/*
 * Maps a Uri to a file path in one pass. File Uris give their path directly, and document Uris are
 * decoded by their provider authority into a path or a content Uri. Other content Uris are asked
 * for their "_data" column through getDataColumn. The resulting path is kept only if a file exists
 * there, so every failure, from an unknown provider to a refused query, ends as the empty string.
 */
package aero.crewlounge.connect.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;

/**
 * Turns the Uri of a shared or picked file into a path on the device, for the file import of
 * MainProgressActivity.
 */
public class PathUtils {

    private static final String TAG = PathUtils.class.getSimpleName();

    /**
     * Resolves file Uris, the documents of the external storage, downloads and media providers,
     * and content Uris that expose a "_data" column.
     *
     * @return the path of an existing file, or "" when the Uri cannot be mapped to one (the
     * caller then reads the content through the ContentResolver)
     */
    public static String getPath(Context context, Uri uri) {
        String path = null;
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            path = uri.getPath();
        } else if (DocumentsContract.isDocumentUri(context, uri)) {
            // Every document Uri takes this branch, even when its authority is none of the three
            // below. Such a Uri ends with no path rather than being tried as a plain content Uri.
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // e.g. "primary:Download/roster.pdf"
                String[] split = docId.split(":", 2);
                if (split.length == 2 && "primary".equalsIgnoreCase(split[0])) {
                    // Only the primary volume is mapped: "primary:Download/roster.pdf" becomes the
                    // external storage directory plus "/Download/roster.pdf". A document on any
                    // other volume leaves path null, and the split limit of 2 keeps any later
                    // colon in the relative part.
                    path = Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                if (docId.startsWith("raw:")) {
                    // A "raw:" id already carries the file path, so dropping the prefix leaves it,
                    // e.g. "/storage/emulated/0/Download/a.pdf".
                    path = docId.substring("raw:".length());
                } else {
                    // Either a plain download id or "msf:<id>" for a media store entry.
                    String id = docId.contains(":") ? docId.substring(docId.indexOf(':') + 1) : docId;
                    // "msf:42" is looked up as id 42 in the external files table and a plain "17"
                    // as download 17. An id that is not a number is logged and leaves path null.
                    try {
                        Uri contentUri = docId.contains(":")
                                ? ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), Long.parseLong(id))
                                : ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(id));
                        path = getDataColumn(context, contentUri, null, null);
                    } catch (NumberFormatException e) {
                        Log.e(TAG, "getPath() download id " + docId, e);
                    }
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // e.g. "image:42"
                String[] split = docId.split(":", 2);
                if (split.length == 2) {
                    Uri contentUri;
                    if ("image".equals(split[0])) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(split[0])) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(split[0])) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    } else {
                        contentUri = MediaStore.Files.getContentUri("external");
                    }
                    // The part after the colon is passed as a bound argument, so "image:42"
                    // queries the images table for _id 42.
                    path = getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + " = ?", new String[]{split[1]});
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            path = getDataColumn(context, uri, null, null);
        }

        // The existence check also drops paths the provider reports for files that are gone or
        // that this process cannot see.
        if (path == null || !new File(path).exists()) {
            return "";
        }
        return path;
    }

    /**
     * @return the "_data" value of the first row, or null when the provider has none or refuses
     * the query
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        final String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            // Only the first row is read, even when the query matches several.
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                // The index is -1 when the provider leaves out the requested column, and then null
                // is returned.
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            // Providers throw IllegalArgumentException or SecurityException for unknown columns
            // and foreign files.
            Log.e(TAG, "getDataColumn() " + uri, e);
        } finally {
            // finally also runs for the early return above, so the cursor is closed on every path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
