/*
 * Fetches a URL with HttpURLConnection in one blocking call and returns the whole body decoded as
 * UTF-8. Any status of 400 or above is treated as a failure. The stream and the connection are
 * closed in finally blocks on every path, including when an exception is thrown.
 */
package aero.crewlounge.connect.task;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Blocking download of a small text document; call it off the main thread.
 */
public class DownloadAsync {

    /**
     * Connect and read timeouts, in milliseconds, each 30 seconds.
     */
    private static final int TIME_OUT = 30000;

    /**
     * Returns the body of the document at url, read as UTF-8.
     *
     * @throws IOException when the server cannot be reached or answers with an error status
     */
    public static String downloadString(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIME_OUT);
        connection.setReadTimeout(TIME_OUT);
        try {
            int status = connection.getResponseCode();
            // Checked before getInputStream, so an error status surfaces as an IOException; status
            // 404, for example, gives a message starting "HTTP 404 for ".
            if (status >= HttpURLConnection.HTTP_BAD_REQUEST) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                // Reads in 4096-byte chunks until the end of the stream, holding the whole body in
                // memory before decoding it.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
