package aero.crewlounge.connect.util.interfaces;

import android.os.AsyncTask;

/**
 * Lets a running roster download be interrupted or stopped, and its state read.
 */
public interface OnInterruptedDownloadImpl {
    /**
     * The user cancelled the download.
     */
    void onInterruptedDownload();

    /**
     * The download is over and must not go on.
     */
    void onStopDownload();

    /**
     * @return the state of the download
     */
    AsyncTask.Status getStatusDownload();
}
