package aero.crewlounge.connect.task.PrintEmail;

import aero.crewlounge.connect.R;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

/**
 * Builds the roster PDF of a month with PrintEmail in the background, behind a progress dialog,
 * and then shows it ("CREATE_PREVIEW").
 */
public class PrintEmailTask extends AsyncTask<Void, Void, Boolean> {

    public static final String CREATE_PREVIEW = "CREATE_PREVIEW";

    private final Activity mActivity;
    private final String mOutputLayout;
    private final String mAction;
    private final int mMonth;
    private final int mYear;
    private PrintEmail mPrintEmail;
    private ProgressDialog mProgressDialog;

    /**
     * @param outputLayout "fridge" (month grid) or "list"
     * @param action       what to do with the file, CREATE_PREVIEW opens it
     * @param month        1 to 12
     */
    public PrintEmailTask(Activity activity, String outputLayout, String action, int month, int year) {
        this.mActivity = activity;
        this.mOutputLayout = outputLayout;
        this.mAction = action;
        this.mMonth = month;
        this.mYear = year;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setMessage(mActivity.getString(R.string.processing_dialog_message));
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            mPrintEmail = new PrintEmail(mActivity);
            mPrintEmail.createFile(mOutputLayout, mMonth, mYear);
            return mPrintEmail.sourceFile != null && mPrintEmail.sourceFile.length() > 0;
        } catch (Exception e) {
            Log.e("PrintEmailTask", "PDF not created", e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean created) {
        super.onPostExecute(created);
        if (mActivity.isFinishing()) {
            return;
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (!created) {
            Toast.makeText(mActivity, R.string.error, Toast.LENGTH_SHORT).show();
        } else if (CREATE_PREVIEW.equals(mAction)) {
            mPrintEmail.previewPdf();
        }
    }
}
