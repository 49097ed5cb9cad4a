/*
 * Static helpers that keep small values in the app's default SharedPreferences and in two named
 * preference files, and manage files under the app's internal and external private directories.
 * Most setters write through an editor with apply(), so they return true before the value reaches
 * disk; the boolean-array writer and deletePref use commit() instead. Collections are flattened in
 * three ways: as a Gson JSON string, as a string set, or as a key_size count plus key_i entries,
 * and each must be read back by its matching getter. File helpers build paths from getFilesDir()
 * or getExternalFilesDir(null) and copy, zip, check or prune files there.
 */
package aero.crewlounge.connect.util;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.db.CompanyDataAccess;
import aero.crewlounge.connect.mvp.model.AirlineCompany;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.crashlytics.buildtools.reloc.com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Methods for accessing/managing SharedPreferences and External Storage
 */
public class StorageUtils {
    /**
     * Subfolder name that getStorageRootFolder appends under the external files dir; it is public
     * and not final, so a caller can reassign it and later paths follow the new value.
     */
    public static String CONNECT_ROOT_FOLDER = "CONNECT";
    public static final String TAG = StorageUtils.class.getSimpleName();
    /**
     * Name of the separate preferences file read by loadPreviousHtmlArray, apart from the default
     * preferences the other getters and setters use.
     */
    private static final String PREFERENCE_PREVIOUS_DOWNLOAD = "previous_download";
    /**
     * Base chunk size; the zip code reads in chunks of twice this, 2048 bytes.
     */
    private static final int BUFFER = 1024;

    /**
     * Read internal file
     * @param context
     * @param filename
     * @return the contents of the file as a String
     */
    public static String readInternalFile(Context context, String filename) {
        StringBuilder stringBuilder = new StringBuilder();

        try {
            File file;
            // A leading slash is kept as the separator, so "/a.txt" and "a.txt" both resolve to
            // <filesDir>/a.txt.
            if (filename.startsWith("/")){
                file = new File(context.getFilesDir()+filename);
            }else {
                file = new File(context.getFilesDir()+"/"+filename);
            }
            // A missing file yields an empty string rather than an exception.
            if(!file.exists()){
                return "";
            }
            FileInputStream fIn = new FileInputStream(file.getAbsolutePath());
            BufferedReader myReader = new BufferedReader(new InputStreamReader(
                    fIn, "UTF-8"));
            String aDataRow = "";
            // readLine strips line endings, so each line is re-terminated with \n; a one-line file
            // without a final newline still comes back ending in \n.
            while ((aDataRow = myReader.readLine()) != null) {
                stringBuilder.append(aDataRow).append("\n");
            }
            fIn.close();
        } catch (FileNotFoundException e) {
            Log.e(TAG, "File not found: " + filename);
        } catch (OutOfMemoryError | Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * Stores the list as one JSON string, e.g. [3, 7] becomes "[3,7]";
     * getListIntergerFromSharedPref reads it back.
     */
    public static boolean writeListIntToSharedPref(Context context, String key,
                                                  List<Integer> value) {
        Gson gson = new Gson();
        String json = gson.toJson(value);
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        preferences.edit().putString(key, json).apply();
        return true;
    }
    /**
     * lưu trữ giá trị số nguyên vào SharedPreferences bên phía thiết bị.
     */
    public static boolean writeIntToSharedPref(Context context, String key,
            int value) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        preferences.edit().putInt(key, value).apply();
        return true;
    }

    public static boolean writeLongToSharedPref(Context context, String key,
                                               long value) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        preferences.edit().putLong(key, value).apply();
        return true;
    }

    /**
     * lưu trữ giá trị chuỗi ký tự vào SharedPreferences bên phía thiết bị.
     */
    public static boolean writeStringToSharedPref(Context context,
            String key, String value) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        preferences.edit().putString(key, value).apply();
        return true;
    }

    /**
     * Returns an empty mutable list when the key is missing or holds an empty string; otherwise
     * returns what Gson parses, which is null if the stored text is the JSON literal null, as
     * writing a null list produces.
     */
    public static List<Integer> getListIntergerFromSharedPref(Context context,
           String key
    ) {
        List<Integer> arrayList = new ArrayList<>();
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        String listString = preferences.getString(key, "");

        // The anonymous TypeToken subclass captures the generic List<Integer> type so Gson builds
        // Integer elements instead of its default Double for untyped numbers.
        Type stype = new TypeToken<List<Integer>>(){}.getType();

        if (!TextUtils.isEmpty(listString)) {
            {
                Gson gson = new Gson();
                arrayList = gson.fromJson(listString, stype);
            }
        }
        return arrayList;
    }

    public static boolean writeListStringToSharedPref(Context context,
                                                  String key, ArrayList<String> values) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        // Copying into a HashSet drops duplicates and order, so ["b","a","b"] comes back from
        // getListStringFromSharedPref as the two elements a and b in no set order.
        Set<String> set = new HashSet<String>();
        set.addAll(values);


        preferences.edit().putStringSet(key, set).apply();

        return true;
    }

    public static boolean writeListBooleanArrayToSharedPref(Context context,
                                                      String key, boolean[] values) {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        // Layout read by getBooleanArray: key "days" with {true,false} gives days_size=2,
        // days_0=true, days_1=false. Writing a shorter array later leaves the old higher-index
        // entries in place, but readers stop at the new size.
        editor.putInt(key + "_size", values.length);
        for (int i = 0; i < values.length; i++) {
            editor.putBoolean(key + "_" + i, values[i]);
        }
        // commit() writes synchronously, unlike the apply() setters; its result is not passed on
        // and true is returned in every case.
        editor.commit();
        return true;
    }
    /**
     * đọc mảng boolean từ sharedpreferences
     * @param context
     * @param key
     * @param defValue - giá trị mặc định của mảng boolean nếu không đọc được dữ liệu
     * @return giá trị được đọc
     */
    public static boolean[] getBooleanArray(Context context, String key, boolean defValue) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // With no stored size the array is empty, so defValue only fills slots whose key_i entry
        // is missing while key_size exists.
        int size = preferences.getInt(key + "_size", 0);
        boolean array[] = new boolean[size];
        for (int i = 0; i < size; i++) {
            array[i] = preferences.getBoolean(key + "_" + i, defValue);
        }
        return array;
    }
    /**
     * lưu trữ giá trị boolean vào SharedPreferences bên phía thiết bị.
     */
    public static boolean writeBooleanToSharedPref(Context context, String key, Boolean value) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        preferences.edit().putBoolean(key, value).apply();
        return true;
    }
    /**
     * lấy danh sách chuỗi trong SharedPreferences với key truyền vào.
     */
    public static ArrayList<String> getListStringFromSharedPref(Context context, String key) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        Set<String> set = preferences.getStringSet(key, null);
        ArrayList<String> arrayList = new ArrayList<>();
        // A missing key gives an empty list; copying the set lets callers change the list without
        // touching the set SharedPreferences handed back.
        if (set != null) {
            arrayList = new ArrayList<String>(set);
        }
        return arrayList;
    }
    /**
     * lấy giá trị số nguyên trong SharedPreferences với key truyền vào.
     */
    public static int getIntFromSharedPref(Context context, String key) {
        // A null context returns the same 0 as a missing key, so a stored 0 cannot be told apart
        // from either case.
        if (context == null) {
            return 0;
        }
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        return preferences.getInt(key, 0);
    }
    /**
     * lấy giá trị số nguyên trong SharedPreferences với key truyền vào.
     */
    public static int getIntFromSharedPref(Context context, String key, int valDefs) {
        if (context == null) {
            return valDefs;
        }
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        return preferences.getInt(key, valDefs);
    }
    /**
     * lấy giá trị số boolean trong SharedPreferences với key truyền vào.
     */
    public static boolean getBooleanFromSharedPref(Context context, String key, boolean valDefs) {
        if (context == null)
            return valDefs;

        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        return preferences.getBoolean(key, valDefs);
    }

    /**
     * lấy giá trị string trong SharedPreferences với key truyền vào.
     */
    public static String getStringFromSharedPref(Context context, String key) {
        if (context == null)
            return "";
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        return preferences.getString(key, "");
    }

    /**
     * Same as the two-argument form, but valueDefs replaces the empty-string fallback for both a
     * null context and a missing key.
     */
    public static String getStringFromSharedPref(Context context, String key, String valueDefs) {
        if (context == null) {
            return valueDefs;
        }
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        return preferences.getString(key, valueDefs);
    }

    /**
     * Long counterpart of the getters above; a null context returns valueDefs without touching
     * preferences.
     */
    public static long getLongFromSharedPref(Context context, String key, long valueDefs) {
        if (context == null) {
            return valueDefs;
        }
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        return preferences.getLong(key, valueDefs);
    }

    /**
     * xóa SharedPreferences
     */
    public static boolean deletePref(Context context, String key) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        // commit() makes the removal synchronous and its write result is returned to the caller.
        return preferences.edit().remove(key).commit();
    }

    /**
     * Checks if a file exists in the external private folder of an application.
     *
     * @param context
     * @param fileName
     */
    public static boolean isFileExistExternalPrivate (Context context, String fileName) {
        // Resolves fileName against the app-specific external directory; the name may contain
        // subfolders relative to it.
        File file = new File(context.getExternalFilesDir(null), fileName);
        return file.exists();
    }

    /**
     * Delete a file in external private folder of an application
     * @param context
     * @param fileName
     * @return Whether the file was deleted
     */
    public static boolean deleteFileInExternalPrivate (Context context, String fileName) {
        File file = new File(context.getExternalFilesDir(null), fileName);
        return file.delete();
    }

    /* Checks if external storage is available for read and write */
    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts as writable; MEDIA_MOUNTED_READ_ONLY and every other state
        // return false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Copy a file to an external files dir using standard input/output streams.
     *
     * @param myBaseContext the running context
     * @param source file to copy that is outside of the external files dir
     * @param dest destination file to write inside of the external file dir. The external file
     *             dir is already set.
     */
    public static java.io.File copyFileToExternalFilesDir(Context myBaseContext, java.io.File source, java.io.File dest) {
        //Get a path where you can save a file while keeping its existing filename
        if (dest == null) {
            // A null dest keeps the source's file name inside the external files dir.
            dest = new java.io.File(myBaseContext.getExternalFilesDir(null), source.getName());
        }
        InputStream in = null;
        OutputStream out = null;
        // Any IOException while opening, reading or writing returns null instead of the
        // destination, so callers must check for null.
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(dest);
            // Copy the bits from input stream to output stream
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, which the > 0 test also treats as the end.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
            return dest;
        } catch (IOException e) {
            return null;
        }
    }

    // filePath input for zip
    public static boolean zipFileAtPath(String sourcePath, String toLocation) {
        final File sourceFile = new File(sourcePath);
        try {
            final FileOutputStream fos = new FileOutputStream(toLocation);
            final ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(fos));
            // For a directory, entry names are cut at the length of the parent path, so zipping
            // /a/logs gives entries such as /logs/x.txt that keep the folder name.
            if (sourceFile.isDirectory()) {
                zipSubFolder(zos, sourceFile, sourceFile.getParent().length());
            } else {
                byte[] buffer = new byte[BUFFER*2];

                FileInputStream fi = new FileInputStream(sourcePath);
                BufferedInputStream origin = new BufferedInputStream(fi, BUFFER*2);
                // A single file is stored under its last path component only.
                ZipEntry entry = new ZipEntry(getLastPathComponent(sourcePath));
                zos.putNextEntry(entry);
                int count;

                while ((count = origin.read(buffer, 0, BUFFER*2)) != -1) {
                    zos.write(buffer, 0, count);
                }
            }

            // Closing the ZipOutputStream writes the archive's end records and closes the file
            // stream beneath it; any exception along the way returns false.
            zos.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Recurses depth-first and adds one entry per regular file, so empty subfolders produce no
     * entry; basePathLength stays the same through every level, so nested files keep their full
     * path below the zipped folder.
     */
    private static void zipSubFolder(ZipOutputStream out, File folder, int basePathLength) throws IOException {

        final int BUFFER_IN = 1024;
        for (File file : folder.listFiles()) {
            if (file.isDirectory()) {
                zipSubFolder(out, file, basePathLength);
            } else {
                byte[] buffer = new byte[BUFFER_IN * 2];
                String unmodifiedFilePath = file.getPath();

                String relativePath = unmodifiedFilePath
                        .substring(basePathLength);

                Log.i("ZIP SUBFOLDER", "Relative Path : " + relativePath);

                FileInputStream fi = new FileInputStream(unmodifiedFilePath);
                BufferedInputStream origin = new BufferedInputStream(fi, BUFFER_IN * 2);

                ZipEntry entry = new ZipEntry(relativePath);
                out.putNextEntry(entry);
                int count;

                while ((count = origin.read(buffer, 0, BUFFER_IN*2)) != -1) {
                    out.write(buffer, 0, count);
                }
                origin.close();
            }
        }
    }

    private static String getLastPathComponent(String filePath) {
        // Splits on '/', so "dir/report.pdf" gives "report.pdf"; a trailing slash is ignored
        // because split drops trailing empty strings, so "dir/" gives "dir".
        String[] segments = filePath.split("/");
        String lastPathComponent = segments[segments.length - 1];
        return lastPathComponent;
    }

    public static ArrayList<String> loadPreviousHtmlArray(String key, Context mContext) {
        // Mode 0 is MODE_PRIVATE. Reads the key_size and key_i layout; a missing item is added as
        // null, so the list length always equals the stored size.
        SharedPreferences prefs = mContext.getSharedPreferences(PREFERENCE_PREVIOUS_DOWNLOAD, 0);
        int size = prefs.getInt(key + "_size", 0);
        ArrayList<String> array = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            String value = prefs.getString(key + "_" + i, null);
            array.add(value);
        }
        return array;
    }

    /**
     * Deletes entries in <external files dir>/log last modified more than 24 hours ago. The result
     * reflects only the latest delete attempt and is true when nothing was old enough or the
     * folder is absent.
     */
    public static boolean deleteExpLogFile(Context context) {
        boolean isDeleteFile = true;
        final String FILE_PATH = context.getExternalFilesDir(null) + "/" + "log" + "/";
        File logDir = new File(FILE_PATH);
        File tempFile = null;
        if (logDir.isDirectory() && logDir.listFiles() != null) {
            for (File child : logDir.listFiles()) {
                tempFile = child;
                if (tempFile != null && tempFile.exists()) {
                    Date date = new Date();
                    long numDiff = date.getTime() - tempFile.lastModified();
                    // 60*60*24*1000 is 86,400,000 ms and fits in an int; a file modified 25 hours
                    // ago gives 90,000,000 and is deleted.
                    if (numDiff > (60 * 60 * 24 * 1000)) {
                        isDeleteFile = tempFile.delete();
                    }
                }

            }
        }
        return isDeleteFile;
    }

    public static boolean isFileExists(String pdfName, AppCompatActivity activity) {
        // java.io.File collapses the doubled separator from "/pdfRoster/" + "/", so the path
        // matches a single-slash one.
        String pathDown = activity.getExternalFilesDir(null) + "/pdfRoster/" + "/" + pdfName;
        return new File(pathDown).exists();
    }

    public static boolean deleteFile(String pdfName, AppCompatActivity activity) {
        // Builds the same path as isFileExists, so the two agree on which roster PDF they address.
        String pathDown = activity.getExternalFilesDir(null) + "/pdfRoster/" + "/" + pdfName;
        return new File(pathDown).delete();
    }

    /**
     * Reads the company id stored under pref_company_int, default -1, shows the airline name and,
     * if set, the controller name, and returns that company. If the lookup throws, the exception
     * is logged, the views keep their text and an empty AirlineCompany is returned; an empty name
     * also leaves the empty object.
     */
    public static AirlineCompany bindAirlineCompany(Activity activity, TextView txtAirlineName, TextView txtControllerName) {
        CompanyDataAccess dataAccess = new CompanyDataAccess(activity);
        AirlineCompany currentCompany = new AirlineCompany();
        try {
            int companyId = StorageUtils.getIntFromSharedPref(activity, "pref_company_int", -1);
            String name = dataAccess.getCompanyById(companyId).getName();
            if (!TextUtils.isEmpty(name)) {
                txtAirlineName.setText(name);
                // The company is fetched a second time here; only a non-empty name makes it the
                // returned value.
                currentCompany = dataAccess.getCompanyById(companyId);
                if (!TextUtils.isEmpty(currentCompany.getController())) {
                    txtControllerName.setText(currentCompany.getController());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentCompany;
    }

    //Get all value in queue
    public static Map<String, ?> getAllQueue(Context context) {
        Map<String, ?> keys = null;
        // The file name comes from a string resource, so this map and removeUploadQueue cover the
        // same file; getAll returns every key with its stored value.
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                context.getString(R.string.pdf_offline_list), 0);
        keys = sharedPreferences.getAll();
        return keys;
    }

    //Remove all value in queue
    public static void removeUploadQueue(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                context.getString(R.string.pdf_offline_list), 0);
        // clear() with apply() removes every entry of the queue file asynchronously.
        sharedPreferences.edit().clear().apply();
    }

    public static String getStorageRootFolder(Context context) {
        String rootFolder = context.getExternalFilesDir(null) + File.separator + CONNECT_ROOT_FOLDER;
        File folder = new File(rootFolder);
        // Creates the folder and any missing parents on first use; the path string is returned
        // whether or not mkdirs succeeds.
        if (!folder.exists()) {
            new File(rootFolder).mkdirs();
        }
        return rootFolder;
    }
}
