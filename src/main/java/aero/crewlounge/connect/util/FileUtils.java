/*
 * Opens a stored PDF in another app. The file becomes a content Uri of the app's FileProvider and
 * is sent in a view intent with a read grant; a toast tells the user when no installed app handles
 * PDFs.
 */
package aero.crewlounge.connect.util;

import aero.crewlounge.connect.R;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * File helpers of the app. Not to be mixed up with org.apache.commons.io.FileUtils, which other
 * classes use for reading and writing files.
 */
public class FileUtils {

    /**
     * Authority of the app's FileProvider, as declared in the manifest.
     */
    private static final String PROVIDER_AUTHORITY = "aero.crewlounge.connect.provider";

    /**
     * Opens the PDF at filePath in a PDF viewer app, giving it read access through the app's
     * FileProvider. Shows a message when no app can open PDFs.
     */
    public static void openPDFFile(Activity activity, String filePath) {
        File file = new File(filePath);
        // The file must lie under a path the provider shares. Otherwise getUriForFile throws
        // IllegalArgumentException, which this method does not catch.
        Uri uri = FileProvider.getUriForFile(activity, PROVIDER_AUTHORITY, file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        // The grant lets the chosen viewer read this one Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, activity.getString(R.string.no_pdf_reader_application), Toast.LENGTH_LONG).show();
        }
    }
}
