/*
 * Shows and hides one long loading toast. The object keeps a reference to the current toast, so
 * showToast and cancelToast act on the same one.
 */
package aero.crewlounge.connect.util.widget;

import aero.crewlounge.connect.R;

import android.content.Context;
import android.widget.Toast;

/**
 * A long "loading" toast shown while a page or map loads. It can be shown again after it was
 * cancelled, and cancelToast() takes the toast that is showing off the screen at once.
 */
public class AlertToast {
    private final Context mContext;
    private Toast mToast;

    public AlertToast(Context context) {
        mContext = context;
    }

    /**
     * Shows the loading toast; a toast still shown by this object is replaced.
     */
    public void showToast() {
        // Cancelling first keeps at most one toast from this object queued or showing.
        cancelToast();
        mToast = Toast.makeText(mContext, R.string.loading, Toast.LENGTH_LONG);
        mToast.show();
    }

    /**
     * Hides the toast if one is showing; does nothing otherwise.
     */
    public void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
            // Clearing the field makes a second cancel do nothing.
            mToast = null;
        }
    }
}
