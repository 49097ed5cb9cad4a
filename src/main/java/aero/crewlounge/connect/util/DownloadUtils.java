/*
 * Downloads one URL to a file over HttpURLConnection on the calling thread. downloadFile checks
 * the response code, streams the body into a sibling ".part" file and reports each change of
 * percent to a DownloadProgressListener. It then puts that file in place of the destination.
 * getDownloadListenerForTask supplies a listener that only logs, for callers with no progress
 * view.
 */
package aero.crewlounge.connect.util;

import android.app.Activity;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP(S) file downloads, used for the weather reports and the roster PDFs. Call from a
 * background thread.
 */
public class DownloadUtils {

    private static final String TAG = DownloadUtils.class.getSimpleName();
    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 30000;

    /**
     * Told how far a download has got.
     */
    public interface DownloadProgressListener {
        /**
         * @param path     the file being written
         * @param progress percent done, 0 to 100
         */
        void onProgress(String path, int progress);
    }

    /**
     * @return the listener used by the background download tasks, which logs the progress
     */
    public static DownloadProgressListener getDownloadListenerForTask() {
        return new DownloadProgressListener() {
            @Override
            public void onProgress(String path, int progress) {
                Log.d(TAG, path + ": " + progress + "%");
            }
        };
    }

    /**
     * Downloads url into dest, creating its folder when missing. The body goes to a ".part" file
     * first, so dest keeps its previous content when the download fails.
     *
     * @param activity the calling screen (the download itself needs no context)
     * @throws IOException when the host cannot be reached, on a response other than 200 or when
     *                     reading or writing fails
     */
    public static void downloadFile(Activity activity, String url, File dest, DownloadProgressListener listener)
            throws IOException {
        File parent = dest.getParentFile();
        // A dest with no parent folder, such as a bare name, skips the folder step.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("Cannot create " + parent);
        }
        File part = new File(dest.getPath() + ".part");

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
        connection.setReadTimeout(READ_TIMEOUT_MS);
        try {
            // getResponseCode sends the request itself. Any answer but 200, including 206 or a
            // redirect the connection does not follow, ends the download before any file is
            // opened.
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            // getContentLength gives -1 when the server sends no length, and that turns off the
            // progress reports inside the loop.
            long total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastProgress = -1;
                int length;
                while ((length = in.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                    done += length;
                    // Without a Content-Length only the end is reported.
                    if (total > 0 && listener != null) {
                        // Multiplying before dividing keeps whole percents exact: 500,000 of
                        // 2,000,000 bytes gives 50,000,000 / 2,000,000 = 25. Only a changed value
                        // is reported, so each percent reaches the listener at most once, however
                        // small the chunks are.
                        int progress = (int) (done * 100 / total);
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            listener.onProgress(dest.getPath(), progress);
                        }
                    }
                }
                out.flush();
                if (total <= 0 && listener != null) {
                    listener.onProgress(dest.getPath(), 100);
                }
            } finally {
                out.close();
                in.close();
            }
            // The old file is deleted first because File.renameTo is not guaranteed to overwrite
            // an existing target.
            if (dest.exists() && !dest.delete()) {
                throw new IOException("Cannot replace " + dest);
            }
            if (!part.renameTo(dest)) {
                throw new IOException("Cannot move " + part + " to " + dest);
            }
        } finally {
            // This finally block also runs on success, but by then the rename has moved the part
            // file away. The delete therefore only removes a partial download left by a failure.
            connection.disconnect();
            if (part.exists()) {
                part.delete();
            }
        }
    }
}
