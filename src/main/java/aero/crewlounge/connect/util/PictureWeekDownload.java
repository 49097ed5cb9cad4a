/*
 * Warms the image cache with the picture of the week: the constructor reads the stored URL and,
 * when one is set, has Glide preload it with full disk caching. The object keeps no state of its
 * own.
 */
package aero.crewlounge.connect.util;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Fetches the current picture of the week (the URL stored under "pref_last_picture_week_url")
 * into the image disk cache, so that the full-screen and offline views can show it without a
 * network later.
 */
public class PictureWeekDownload {

    /**
     * Starts the fetch in the background; nothing happens when no picture URL is stored yet.
     */
    public PictureWeekDownload(Context context) {
        String url = StorageUtils.getStringFromSharedPref(context, "pref_last_picture_week_url", "");
        if (!TextUtils.isEmpty(url)) {
            // The application context binds the request to the app's lifetime rather than to the
            // calling screen.
            Glide.with(context.getApplicationContext())
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .preload();
        }
    }
}
