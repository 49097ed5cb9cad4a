/*
 * A no-argument signal, so callers learn that the download ended, not how.
 */
package aero.crewlounge.connect.util.interfaces;

/**
 * Called once a roster download has ended, whatever the outcome.
 */
public interface OnPostExecuteDownload {
    void onPostExecuteDownload();
}
