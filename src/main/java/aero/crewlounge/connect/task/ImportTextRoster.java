/*
 * Imports a crew roster that arrives as a text file or as a string, and feeds its text into the
 * shared download and parse flow. doDownloadBackground looks up the progress views, copies the
 * received file into a dated temp file under the app's external "text" folder, records it in
 * mTextFile and moves progress to 75%. getHtml1Blog1 serves that text as the only roster page.
 * savePDFToExternalStorage stores a page under "pdfRoster" with a name built from a UTC date
 * range. onPostExecuteDownload reads the static JsAirlineCommonSupport flags and counters, saves
 * the result to shared preferences, writes the user report and opens the next screen, so it relies
 * on doDownloadBackground having set the view fields first.
 */
package aero.crewlounge.connect.task;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.JsAirlineCommonSupport;
import aero.crewlounge.connect.common.constants.DateFormat;
import aero.crewlounge.connect.mvp.model.MimeType;
import aero.crewlounge.connect.mvp.model.SyncFailParamItem;
import aero.crewlounge.connect.mvp.model.SyncSuccessParamItem;
import aero.crewlounge.connect.mvp.view.activities.AfterDownloadActivity;
import aero.crewlounge.connect.mvp.view.activities.DemoActivity;
import aero.crewlounge.connect.mvp.view.activities.MainActivity;
import aero.crewlounge.connect.mvp.view.activities.SyncReportActivity;
import aero.crewlounge.connect.util.DateUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.slf4j.LoggerFactory;

/**
 * Both constructors set isFileReceived to true, so parseTextOffline always takes the copy branch
 * rather than writeToFile.
 */
public class ImportTextRoster extends DownloadBaseController {

    private final boolean[] isStartedHandler = {false};

    private String mCompanyID;
    /**
     * Fallback text returned by getTextFileContent whenever no readable mTextFile exists.
     */
    private String mContent = "";
    private TextView mTv_download;
    private LinearLayout mLlDownload;
    private ProgressBar proBar;
    private TextView tvProgress;
    private TextView tvShowLog;
    private boolean isFileReceived = false;
    /**
     * The file that getTextFileContent reads. copyTextFile sets it, and so does every successful
     * writeToFile, including the page writes from savePDFToExternalStorage.
     */
    File mTextFile;
    String mFilePath;
    private Uri uri;


    /**
     * mFilePath stays null here, so copyTextFile cannot produce a file and the roster text is
     * served from jsonString through mContent.
     */
    public ImportTextRoster(AppCompatActivity activity, Uri uri, String jsonString, WebView wvDownload) {

        super(activity, wvDownload);
        mStartLoginLog = mActivity.getResources().getString(R.string.fragment_download_log_login_start_crew);

        this.mContent = jsonString;
        this.isFileReceived = true;
        this.uri = uri;

    }

    /**
     * The roster text is later copied from filePath into a temp file, and getTextFileContent reads
     * it from there.
     */
    public ImportTextRoster(AppCompatActivity activity, Uri uri, WebView wvDownload, String filePath) {

        super(activity, wvDownload);
        mStartLoginLog = mActivity.getResources().getString(R.string.fragment_download_log_login_start_crew);

        this.mFilePath = filePath;
        this.isFileReceived = true;
        this.uri = uri;
    }

    @Override
    public void setIsDirectLogin(boolean boo) {
        // When true, savePDFToExternalStorage returns before writing any page file.
        isDirectLogin = boo;
    }

    @Override
    protected void doDownloadBackground() {
        // These view fields are used by parseTextOffline here and by onPostExecuteDownload later.
        // If this method has not run, tvProgress, tvShowLog and proBar are still null there.
        mTv_download = (TextView) mActivity.findViewById(R.id.tv_download);
        proBar = (ProgressBar) mActivity.findViewById(R.id.progress_bar_main);
        mLlDownload = (LinearLayout) mActivity.findViewById(R.id.ll_download);
        tvProgress = (TextView) mActivity.findViewById(R.id.tv_progress);
        tvShowLog = (TextView) mActivity.findViewById(R.id.tv_connect_airline);

        // Appending "" turns the numeric id into a String.
        mCompanyID = mAirline.getId() + "";

        mCodeAirline = StorageUtils.getStringFromSharedPref(mActivity, "pref_company");


        baseUrl = mAirline.getLoginURL();

        // These static flags are shared with onPostExecuteDownload. Clearing isCancel here stops
        // an earlier cancel from making that method return early on this run.
        JsAirlineCommonSupport.isCancelActive = true;
        JsAirlineCommonSupport.isRunning = true;
        JsAirlineCommonSupport.isCancel = false;

        parseTextOffline();

        baseUrl2 = baseUrl;
        baseUrl3 = baseUrl;
    }

    private void parseTextOffline() {

        File mFileTemp = getTextTempFile();

        // With the shown constructors this is always true. The writeToFile branch would store
        // mContent as the temp file's text instead.
        if (isFileReceived) {
            copyTextFile(mFileTemp);
        } else {
            writeToFile(mContent, mFileTemp);
        }


        // Only the displayed progress moves to 75% here. The roster text itself is read later, on
        // demand, through getHtml1Blog1.
        tvProgress.setText(JsAirlineCommonSupport.PROGRESS_PERCENTAGE_75);
        tvShowLog.setText(mActivity.getString(R.string.js_step_convert_roster));
        proBar.setProgress(75);
        publishProgress(46);

        StorageUtils.removeUploadQueue(mActivity);
    }

    /**
     * Returns true once the outer try completes. An IOException inside the create-then-copy branch
     * is only printed and still counts as saved. A null mFilePath makes new File throw
     * NullPointerException, which is caught, so the method returns false and the mTextFile field
     * stays unchanged.
     */
    private boolean copyTextFile(File mTextFile) {
        boolean isSave = false;
        try {
            File fileStar = new File(mFilePath);
            if (!mTextFile.exists()) {
                try {
                    mTextFile.createNewFile();
                    Utils.copyFile(mActivity, fileStar, mTextFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                Utils.copyFile(mActivity, fileStar, mTextFile);
            }

            // The parameter shadows the field, so this.mTextFile is needed to publish the file to
            // getTextFileContent.
            this.mTextFile = mTextFile;

            isSave = true;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSave;

    }

    /**
     * FileOutputStream without an append flag truncates, so existing content is replaced. The
     * writer uses the platform default charset. On IOException the error is logged and mTextFile
     * keeps its previous value.
     */
    private void writeToFile(String content, File mFileTemp) {
        try {
            FileOutputStream fOut = new FileOutputStream(mFileTemp);
            OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
            myOutWriter.append(content);

            myOutWriter.close();

            fOut.flush();
            fOut.close();

            // Repointing here means that after a page is saved, later calls to getTextFileContent
            // re-read the saved copy, which has the offline prefix removed.
            this.mTextFile = mFileTemp;

        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    /**
     * Builds a path such as <external files>/text/<labDateNow> - 12 - <airline name>.txt for
     * airline id 12, and makes sure an empty file exists there.
     */
    private File getTextTempFile() {

        String rootPath = mActivity.getExternalFilesDir(null) + "/" + "text";
        String mPath = labDateNow + " - " + mAirline.getId() + " - " + mAirline.getName() + ".txt";

        File directory = new File(rootPath);
        if (!directory.exists()) {
            // mkdir creates only the last level, "text". Its parent comes from
            // getExternalFilesDir.
            directory.mkdir();
        }

        File mFile = new File(directory, mPath);

        if (StorageUtils.isFileExists(mPath, mActivity)) {
            StorageUtils.deleteFile(mPath, mActivity);
        }

        if (!mFile.exists()) {
            try {
                // A failure is only printed, so the returned File may not exist. Copying into it
                // is still attempted afterwards.
                mFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return mFile;
    }

    /**
     * The three save overrides differ only in the page number, 1 to 3, passed on to
     * savePDFToExternalStorage.
     */
    @Override
    protected String saveHtmlToExteralStorage(String[] postParams) {
        return savePDFToExternalStorage(1, postParams);
    }

    @Override
    protected String saveHtml2ToExteralStorage(String[] postParams) {
        return savePDFToExternalStorage(2, postParams);
    }

    @Override
    protected String saveHtml3ToExteralStorage(String[] postParams) {
        return savePDFToExternalStorage(3, postParams);
    }

    @Override
    protected String getHtml1Blog1() {
        // Page one is the whole roster file, read fresh on each call.
        return getTextFileContent();
    }

    /**
     * One file is one roster page: pages two and three stay empty, so the parse ends after page one.
     */
    @Override
    protected String getHtml1Blog2() {
        return "";
    }

    @Override
    protected String getHtml1Blog3() {
        return "";
    }

    /**
     * Re-reads the stored roster file (page one of the roster) on every call. Each line is
     * appended with '\n', so CRLF endings become LF and the result always ends in a newline, even
     * if the file did not. If reading fails, the previously held mContent is returned, which
     * starts as "".
     */
    private String getTextFileContent() {

        // With no mTextFile, for example after the string constructor, the method skips reading
        // and returns mContent unchanged.
        if (isFileReceived && mTextFile != null) {
            StringBuilder text = new StringBuilder();

            try {
                BufferedReader br = new BufferedReader(new FileReader(mTextFile));
                String line;

                while ((line = br.readLine()) != null) {
                    text.append(line);
                    text.append('\n');
                }
                br.close();

                mContent = text.toString();
            } catch (IOException e) {
            }
        }

        return mContent;
    }

    @Override
    public void onPostExecuteDownload() {
        Log.d("yyy", "onPostExecuteDownload");
        // These shared flags are reset before the success or failure branch, so a cancelled
        // success, which returns early, still leaves the buttons enabled and isRunning false.
        JsAirlineCommonSupport.isCancelAllow = false;
        statusDownload = AsyncTask.Status.FINISHED;
        JsAirlineCommonSupport.isAllowClickButton = true;
        JsAirlineCommonSupport.isRunning = false;

        if (JsAirlineCommonSupport.isRejectSSL) {
            JsAirlineCommonSupport.isRejectSSL = false;
        }
        // The timer is cancelled only while typeButtonConvert is "0". It is then forced back to
        // "0" whatever its previous value.
        if (JsAirlineCommonSupport.typeButtonConvert.equals("0")) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }

        JsAirlineCommonSupport.typeButtonConvert = "0";

        JsAirlineCommonSupport.isBlockFinishWebview = false;
        if (JsAirlineCommonSupport.isSyncSuccess) {
            // A cancel that arrives after a successful sync leaves the screen and preferences
            // untouched.
            if (JsAirlineCommonSupport.isCancel) {
                return;
            }

            JsAirlineCommonSupport.syncReportTime = DateUtils.returnDateTimeSync(mActivity);
            logUtil.info(JsAirlineCommonSupport.PROGRESS_PERCENTAGE_100 + " - " + JsAirlineCommonSupport.MESSAGE_COMPLETE);

            tvProgress.setText(JsAirlineCommonSupport.PROGRESS_PERCENTAGE_100);
            tvShowLog.setText(JsAirlineCommonSupport.MESSAGE_COMPLETE_IMPORT_FILE);
            proBar.setProgress(100);

            SharedPreferences.Editor lastSyncEditor;
            // Mode 0 is MODE_PRIVATE. commit writes synchronously, so the counters and
            // "sync-success" = 1 are stored before the next activity starts.
            lastSyncEditor = mActivity.getSharedPreferences(mActivity.getString(R.string.save_last_sync), 0).edit();

            lastSyncEditor.putString("cNoDp", JsAirlineCommonSupport.cNoDp + "");
            lastSyncEditor.putString("cNoFlight", JsAirlineCommonSupport.cNoFlight + "");
            lastSyncEditor.putString("cNoDeadHead", JsAirlineCommonSupport.cNoDeadHead + "");
            lastSyncEditor.putString("cNoSim", JsAirlineCommonSupport.cNoSim + "");
            lastSyncEditor.putString("cNoOther", JsAirlineCommonSupport.cNoOther + "");
            lastSyncEditor.putString("cNoAllDay", JsAirlineCommonSupport.cNoAllDay + "");
            lastSyncEditor.putString("cNoHotel", JsAirlineCommonSupport.cNoHotel + "");
            lastSyncEditor.putString("cNoOff", JsAirlineCommonSupport.cNoOff + "");
            lastSyncEditor.putString("sync-date", JsAirlineCommonSupport.syncReportTime + "");
            lastSyncEditor.putInt("sync-success", 1);

            lastSyncEditor.commit();

            logUtilSyncPage = LoggerFactory.getLogger(JsAirlineCommonSupport.USER_REPORT);
            JsAirlineCommonSupport.writeToFile(logUtilSyncPage, mActivity);

            Intent intent = new Intent();
            intent.putExtra("data", new SyncSuccessParamItem(JsAirlineCommonSupport.cNoDp + "",
                    JsAirlineCommonSupport.cNoFlight + "",
                    JsAirlineCommonSupport.cNoDeadHead + "",
                    JsAirlineCommonSupport.cNoSim + "",
                    JsAirlineCommonSupport.cNoOther + "",
                    JsAirlineCommonSupport.cNoAllDay + "",
                    JsAirlineCommonSupport.cNoHotel + "",
                    JsAirlineCommonSupport.cNoOff + "",
                    JsAirlineCommonSupport.syncReportTime + ""));

            // A demo download goes to AfterDownloadActivity. Otherwise two flags are stored first,
            // "pref_sync_report" false and "pref_file_receive" true, before the sync report opens.
            if (StorageUtils.getIntFromSharedPref(mActivity, "pref_demo_download", 0) == 1) {
                intent.setClass(mActivity.getApplicationContext(), AfterDownloadActivity.class);
                mActivity.finish();
            } else {
                StorageUtils.writeBooleanToSharedPref(mActivity, "pref_sync_report", false);
                StorageUtils.writeBooleanToSharedPref(mActivity, "pref_file_receive", true);
                intent.setClass(mActivity.getApplicationContext(), SyncReportActivity.class);
                mActivity.finish();
            }

            mActivity.startActivity(intent);

        } else {
            JsAirlineCommonSupport.syncReportTime = DateUtils.returnDateTimeSync(mActivity);
            // On a request timeout the WebView is blanked and destroyed, and the flag is cleared
            // so the next run does not repeat this teardown.
            if (JsAirlineCommonSupport.isRequestimeOut) {
                mWeb.clearView();
                mWeb.loadUrl("about:blank");
                mWeb.destroy();

                if (mWeb != null) {
                    mWeb.removeAllViews();
                    mWeb.destroy();
                }

                JsAirlineCommonSupport.isRequestimeOut = false;
            }

            tvProgress.setText(JsAirlineCommonSupport.percentageFail);
            tvShowLog.setText(JsAirlineCommonSupport.messageFail);
            // percentageFail must be digits with an optional "%". For example, "46%" becomes 46
            // for the bar. An empty value skips the bar but is still shown as text.
            if (!TextUtils.isEmpty(JsAirlineCommonSupport.percentageFail))
                proBar.setProgress(Integer.parseInt(JsAirlineCommonSupport.percentageFail.replace("%", "")));

            Intent intent = new Intent();
            // A cancelled failure returns the user to the demo screen or to a fresh MainActivity
            // task, and writes no failure record.
            if (JsAirlineCommonSupport.isCancel == true) {
                if (StorageUtils.getIntFromSharedPref(mActivity, "pref_demo_download", 0) == 1) {
                    intent.setClass(mActivity.getApplicationContext(), DemoActivity.class);
                    mActivity.startActivity(intent);
                    mActivity.finish();
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(mActivity.getApplicationContext(), MainActivity.class);
                    mActivity.startActivity(intent);
                    mActivity.finish();
                }


            } else {
                // This uncancelled failure records the step and message under "sync-success" = 0
                // and opens SyncReportActivity. This branch does not finish the current activity.
                SharedPreferences.Editor lastSyncEditor;
                lastSyncEditor = mActivity.getSharedPreferences(mActivity.getString(R.string.save_last_sync), 0).edit();
                lastSyncEditor.putInt("sync-success", 0);
                lastSyncEditor.putString("percentage-fail", JsAirlineCommonSupport.percentageFail);
                lastSyncEditor.putString("step-fail", JsAirlineCommonSupport.stepFail);
                lastSyncEditor.putString("message-fail", JsAirlineCommonSupport.messageFail);
                lastSyncEditor.putString("sync-date", JsAirlineCommonSupport.syncReportTime + "");
                lastSyncEditor.commit();

                logUtilSyncPage = LoggerFactory.getLogger(JsAirlineCommonSupport.USER_REPORT);
                JsAirlineCommonSupport.writeToFile(logUtilSyncPage, mActivity);

                intent.putExtra("data", new SyncFailParamItem(JsAirlineCommonSupport.percentageFail,
                        JsAirlineCommonSupport.stepFail,
                        JsAirlineCommonSupport.messageFail,
                        JsAirlineCommonSupport.syncReportTime + ""));
                intent.setClass(mActivity.getApplicationContext(), SyncReportActivity.class);
                StorageUtils.writeBooleanToSharedPref(mActivity, "pref_file_receive", true);
                mActivity.startActivity(intent);
            }
        }
    }

    /**
     * Needs at least three postParams: start seconds, end seconds and a name part. With fewer, or
     * when isDirectLogin is set, nothing is written and "" is returned.
     */
    private String savePDFToExternalStorage(int htmlNumber, String[] postParams) {
        if (isDirectLogin) {
            return "";
        }
        if (postParams != null && postParams.length > 2) {

            Calendar calendarHtml = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            // The values are epoch seconds parsed as int and widened before multiplying. For
            // example, "1700000000" becomes 1700000000000 ms, which avoids int overflow in the
            // multiplication.
            long mEndDate = (long) Integer.parseInt(postParams[1]) * 1000;
            calendarHtml.setTimeInMillis(mEndDate);
            // The shared format is cloned before setTimeZone, so the UTC zone is applied only to
            // this copy and the constant stays unchanged.
            SimpleDateFormat sdf1 = (SimpleDateFormat) DateFormat.HTML_NAME_DATE_FORMAT.clone();
            sdf1.setTimeZone(TimeZone.getTimeZone("UTC"));
            String dateEnd = sdf1.format(calendarHtml.getTime());


            mEndDate = (long) Integer.parseInt(postParams[0]) * 1000;
            calendarHtml.setTimeInMillis(mEndDate);
            String dateStart = sdf1.format(calendarHtml.getTime());

            String html = null;
            // Any page number other than 1 to 3 leaves html null, so nothing is saved. Pages 2 and
            // 3 are empty, so only page 1 produces a file.
            switch (htmlNumber) {
                case 1:
                    html = getHtml1Blog1();
                    break;
                case 2:
                    html = getHtml1Blog2();
                    break;
                case 3:
                    html = getHtml1Blog3();
                    break;
            }

            if (!TextUtils.isEmpty(html)) {
                String prefixHtml = MimeType.getOfflineRosterPrefix(2);
                // String.replace removes every occurrence of the offline roster prefix, not only a
                // leading one.
                if (html.contains(prefixHtml)) {
                    html = html.replace(prefixHtml, "");
                }

                String rootPath = mActivity.getExternalFilesDir(null) + "/" + "pdfRoster" + "/";
                // With start "S", end "E" and postParams[2] = "abc", the name is "/S_E_abc_.pdf".
                // The File(parent, child) constructor resolves it inside the pdfRoster directory.
                String pdfName = "/" + dateStart + "_" + dateEnd + "_" + postParams[2] + "_" + ".pdf";

                File directory = new File(rootPath);
                if (!directory.exists()) {
                    directory.mkdir();
                }

                File file = new File(directory, pdfName);

                writeToFile(html, file);
            }


        }
        // Every path returns "", whether or not a file was written.
        return "";
    }

}
