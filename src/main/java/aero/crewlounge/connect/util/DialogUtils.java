/*
 * Shows the loading overlay and date pickers of one activity. A single ProgressDialog is built on
 * the first show and reused by every later show and hide, while each date picker is a new dialog.
 * Both show methods do nothing when the activity is null or finishing.
 */
package aero.crewlounge.connect.util;

import aero.crewlounge.connect.R;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.text.TextUtils;

import java.util.Calendar;

/**
 * Loading overlay and date picker dialogs of one activity.
 */
public class DialogUtils {

    private final Activity mActivity;
    /**
     * Null until the first showProgressdialog; kept afterwards so hideProgressDialog dismisses the
     * same dialog.
     */
    private ProgressDialog mProgressDialog;

    public DialogUtils(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Shows the loading overlay. Calling it while the overlay is already showing does nothing.
     */
    public void showProgressdialog() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = Utils.getLoadingDialog(mActivity, mActivity.getString(R.string.loading));
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
            // show() builds the dialog's own layout, so the overlay layout must be set after it to
            // replace that one.
            mProgressDialog.setContentView(R.layout.dialog_loading_overlay);
        }
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()
                && mActivity != null && !mActivity.isFinishing()) {
            // While the activity is finishing, the dismiss is skipped and the dialog is left as it
            // is.
            mProgressDialog.dismiss();
        }
    }

    /**
     * Opens a date picker on the date of initial (today when it is null). An empty title keeps the
     * picker's own header.
     */
    public void showDatePicker(String title, DatePickerDialog.OnDateSetListener listener, Calendar initial) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        Calendar calendar = initial != null ? initial : Calendar.getInstance();
        // Calendar.MONTH is zero-based and so is the picker's month, so it passes through
        // unchanged: March is 2 in both, and the listener receives it the same way.
        DatePickerDialog dialog = new DatePickerDialog(mActivity, listener,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        dialog.show();
    }
}
