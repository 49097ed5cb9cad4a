/*
 * Imports a shared roster file by feeding its content through the download controller's page hooks
 * instead of fetching pages from the web. Content arrives as a string or a byte array.
 * doDownloadBackground writes it to a temp text file. getFileContent then turns that file, or the
 * raw bytes, into a prefixed Base64 payload served as page one. savePDFToExternalStorage saves
 * page payloads under the app's external text folder. onPostExecuteDownload reads the static flags
 * in JsAirlineCommonSupport to save the sync result and open the next screen. mTextFile is the
 * state shared by these steps: getFileContent returns file bytes only after a write or copy has
 * set it.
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
import aero.crewlounge.connect.util.Base64DecoderException;
import aero.crewlounge.connect.util.DateUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.apache.commons.io.FileUtils;

public class ImportAppSharingFile extends DownloadBaseController {
    /**
     * importType records which constructor ran; getFileContent Base64-encodes mByteContent only in
     * byte mode.
     */
    public static final int IMPORT_STRING_CONTENT = 0;
    public static final int IMPORT_BYTE_CONTENT = 1;
    private LinearLayout mLlDownload;
    private TextView mTv_download;
    private TextView tvProgress, tvShowLog;
    private ProgressBar proBar;
    private String mCompanyID;
    private final boolean[] isStartedHandler = {false};

    /**
     * Starts empty, so the byte constructor leaves it empty: parseTextOffline then writes no file
     * for the listed types, and getFileContent falls back to encoding the bytes.
     */
    private String mContent = "";
    /**
     * Selects the payload prefix through MimeType.getOfflineRosterPrefix and decides whether
     * content is Base64-encoded; types 0, 3, 4, 5 and 8 are the encoded ones.
     */
    private int mFileType = 0;
    private int importType = IMPORT_STRING_CONTENT;
    private byte[] mByteContent;
    /**
     * Null until writeToFile or copyTextFile succeeds; getFileContent reads the file from here
     * when it is set.
     */
    File mTextFile;
    String mFilePath;

    /**
     * Byte mode: the content is kept only as raw bytes and mContent stays empty.
     */
    public ImportAppSharingFile(AppCompatActivity mActivity, WebView mWeb,
                                int fileType, byte[] byteContent) {
        super(mActivity, mWeb);
        mStartLoginLog = mActivity.getResources().getString(R.string.fragment_download_log_login_start_crew);
        mByteContent = byteContent;
        mFileType = fileType;
        importType = IMPORT_BYTE_CONTENT;
    }

    /**
     * String mode: the text is kept in mContent and is what parseTextOffline writes to the temp
     * file.
     */
    public ImportAppSharingFile(AppCompatActivity mActivity, WebView mWeb,
                                int fileType, String content) {
        super(mActivity, mWeb);
        mStartLoginLog = mActivity.getResources().getString(R.string.fragment_download_log_login_start_crew);
        mContent = content;
        mFileType = fileType;
        importType = IMPORT_STRING_CONTENT;
    }

    @Override
    public void setIsDirectLogin(boolean isDirectLogin) {
        this.isDirectLogin = isDirectLogin;
    }

    /**
     * Caches views that the host activity must contain, then sets the shared running and cancel
     * flags. isCancel is reset to false so a cancel left over from an earlier run does not send
     * onPostExecuteDownload down its cancel branch. mAirline must be set before this runs, because
     * its id and login URL are read here.
     */
    @Override
    protected void doDownloadBackground() {
        mTv_download = mActivity.findViewById(R.id.tv_download);
        proBar = mActivity.findViewById(R.id.progress_bar_main);
        mLlDownload = mActivity.findViewById(R.id.ll_download);
        tvProgress = mActivity.findViewById(R.id.tv_progress);
        tvShowLog = mActivity.findViewById(R.id.tv_connect_airline);
        mCompanyID = "" + mAirline.getId();
        mCodeAirline = StorageUtils.getStringFromSharedPref(mActivity, "pref_company");
        baseUrl = mAirline.getLoginURL();
        JsAirlineCommonSupport.isCancelActive = true;
        JsAirlineCommonSupport.isRunning = true;
        JsAirlineCommonSupport.isCancel = false;

        parseTextOffline();
        isPDF = false;
        baseUrl2 = baseUrl;
        baseUrl3 = baseUrl;
    }

    /**
     * Writes the content to the temp file, sets the progress UI to 75 percent, publishes progress
     * 46, and clears the upload queue kept by StorageUtils.
     */
    private void parseTextOffline() {
        File textFile = getTextTempFile();
        // For these file types, an empty content is not written
        if (mFileType == 0
                || mFileType == 4
                || mFileType == 3
                || mFileType == 8
                || mFileType == 5) {
            if (!TextUtils.isEmpty(mContent)) {
                writeToFile(mContent, textFile);
            }
        } else {
            // Other types are written even when empty. In byte mode they get an empty file, and
            // getFileContent returns the empty mContent as the payload.
            writeToFile(mContent, textFile);
        }

        tvProgress.setText(JsAirlineCommonSupport.PROGRESS_PERCENTAGE_75);
        tvShowLog.setText(mActivity.getString(R.string.js_step_convert_roster));
        proBar.setProgress(75);
        publishProgress(46);

        StorageUtils.removeUploadQueue(mActivity);
    }

    /**
     * Copies the file at mFilePath into textFile and sets mTextFile. Returns true on success; any
     * exception is printed and false is returned, leaving mTextFile unchanged.
     */
    private boolean copyTextFile(File textFile) {
        boolean result = false;
        try {
            File importFile = new File(mFilePath);
            Utils.copyFile(mActivity, importFile, textFile);
            mTextFile = textFile;
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * OutputStreamWriter without a charset uses the platform default encoding, so the bytes later
     * Base64-encoded depend on it. FileOutputStream is opened without append, so an existing file
     * is truncated. On IOException the error is only logged and mTextFile keeps its previous
     * value.
     */
    private void writeToFile(String data, File textFile) {
        try {
            FileOutputStream fout = new FileOutputStream(textFile);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fout);
            outputStreamWriter.append(data);
            outputStreamWriter.close();
            fout.flush();
            fout.close();

            mTextFile = textFile;
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    /**
     * Builds the temp path as labDateNow + " - " + airline id + " - " + airline name + ".txt". For
     * example, id 12 and name "Air" give a name ending in " - 12 - Air.txt". mkdir creates only
     * the last folder, which is enough because getExternalFilesDir(null) itself exists.
     */
    private File getTextTempFile() {
        String external_path = mActivity.getExternalFilesDir(null) + "/text";
        final String textFileName = labDateNow + " - " + mAirline.getId() + " - " + mAirline.getName() + ".txt";
        final File dir = new File(external_path);
        if (!dir.exists()) {
            dir.mkdir();
        }
        final File textFile = new File(dir, textFileName);

        // Any file of the same name known to StorageUtils is deleted before the file is created
        // again here.
        if (StorageUtils.isFileExists(textFileName, mActivity)) {
            StorageUtils.deleteFile(textFileName, mActivity);
        }

        if (!textFile.exists()) {
            try {
                textFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return textFile;
    }

    /**
     * The three save hooks share one method, with page index 1 to 3 choosing getHtml1Blog1 to
     * getHtml1Blog3.
     */
    @Override
    protected String saveHtmlToExteralStorage(String[] arrData) {
        return savePDFToExternalStorage(1, arrData);
    }

    @Override
    protected String saveHtml2ToExteralStorage(String[] arrData) {
        return savePDFToExternalStorage(2, arrData);
    }

    @Override
    protected String saveHtml3ToExteralStorage(String[] arrData) {
        return savePDFToExternalStorage(3, arrData);
    }

    /**
     * Page one carries the whole imported file.
     */
    @Override
    protected String getHtml1Blog1() {
        return getFileContent();
    }

    /**
     * One file is one roster page: pages two and three stay empty, so the parse ends after page one.
     */
    @Override
    protected String getHtml1Blog2() {
        return "";
    }

    /**
     * Page three stays empty for the same reason as page two.
     */
    @Override
    protected String getHtml1Blog3() {
        return "";
    }

    /**
     * Builds the payload of page one, the only page of a file. For the listed types, a written
     * temp file is re-read and Base64-encoded after the type's prefix. If no file was written but
     * bytes were supplied, the prefix and encoded bytes are cached in mContent. Other types return
     * mContent unchanged.
     */
    private String getFileContent() {
        try {
            String mimeType = MimeType.getOfflineRosterPrefix(mFileType);

            if (mFileType == 0
                    || mFileType == 4
                    || mFileType == 3
                    || mFileType == 8
                    || mFileType == 5) {
                // The whole file is read into an array sized by its length, cast to int, with a
                // single read call.
                if (mTextFile != null) {
                    FileInputStream inputStream = new FileInputStream(mTextFile);
                    byte[] bytes = new byte[(int) mTextFile.length()];
                    inputStream.read(bytes);

                    // The payload is the type prefix followed by the Base64 text. For example, the
                    // bytes "abc" encode to "YWJj".
                    return mimeType + new String(org.apache.commons.codec.binary.Base64.encodeBase64(bytes));
                } else {
                    if (importType == IMPORT_BYTE_CONTENT) {
                        mContent = mimeType + new String(org.apache.commons.codec.binary.Base64.encodeBase64(mByteContent));
                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        // Types outside the list, and any IOException, return mContent as it stands: the string
        // content, or empty in byte mode.
        return mContent;
    }

    @Override
    public void onPostExecuteDownload() {
        Log.d("yyy", "onPostExecuteDownload");
        // Shared flags are reset here so the next run starts clean, whatever the result.
        JsAirlineCommonSupport.isCancelAllow = false;
        statusDownload = AsyncTask.Status.FINISHED;
        JsAirlineCommonSupport.isAllowClickButton = true;
        JsAirlineCommonSupport.isRunning = false;
        if (JsAirlineCommonSupport.isRejectSSL) {
            JsAirlineCommonSupport.isRejectSSL = false;
        }
        // The countdown timer is cancelled only when typeButtonConvert is "0"; the value is then
        // forced back to "0".
        if (JsAirlineCommonSupport.typeButtonConvert.equals("0")) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
        JsAirlineCommonSupport.typeButtonConvert = "0";

        JsAirlineCommonSupport.isBlockFinishWebview = false;

        // Always true here; it is stored under pref_file_receive on both report paths.
        boolean isFileReceive = true;
        if (JsAirlineCommonSupport.isSyncSuccess) {
            // A successful sync that was cancelled returns without updating the UI or opening
            // another screen.
            if (JsAirlineCommonSupport.isCancel) {
                return;
            }

            JsAirlineCommonSupport.syncReportTime = DateUtils.returnDateTimeSync(mActivity);
            logUtil.info(JsAirlineCommonSupport.PROGRESS_PERCENTAGE_100 + " - " + JsAirlineCommonSupport.MESSAGE_COMPLETE);
            tvProgress.setText(JsAirlineCommonSupport.PROGRESS_PERCENTAGE_100);
            tvShowLog.setText(JsAirlineCommonSupport.MESSAGE_COMPLETE_IMPORT_FILE);
            proBar.setProgress(100);

            // Save last sync
            SharedPreferences prefDownload = mActivity.getSharedPreferences(mActivity.getString(R.string.save_last_sync), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefDownload.edit();

            // Counts are stored as strings through "" concatenation; the same strings go into
            // SyncSuccessParamItem.
            editor.putString("cNoDp", "" + JsAirlineCommonSupport.cNoDp);
            editor.putString("cNoFlight", "" + JsAirlineCommonSupport.cNoFlight);
            editor.putString("cNoDeadHead", "" + JsAirlineCommonSupport.cNoDeadHead);
            editor.putString("cNoSim", "" + JsAirlineCommonSupport.cNoSim);
            editor.putString("cNoOther", "" + JsAirlineCommonSupport.cNoOther);
            editor.putString("cNoAllDay", "" + JsAirlineCommonSupport.cNoAllDay);
            editor.putString("cNoHotel", "" + JsAirlineCommonSupport.cNoHotel);
            editor.putString("cNoOff", "" + JsAirlineCommonSupport.cNoOff);
            editor.putString("sync-date", "" + JsAirlineCommonSupport.syncReportTime);

            editor.putInt("sync-success", 1);
            // commit writes synchronously, so the values are saved before the activity finishes
            // and the next screen starts.
            editor.commit();

            logUtilSyncPage = org.slf4j.LoggerFactory.getLogger(JsAirlineCommonSupport.USER_REPORT);
            JsAirlineCommonSupport.writeToFile(logUtilSyncPage, mActivity);

            Intent myIntent = new Intent();
            SyncSuccessParamItem syncSuccessParamItem = new SyncSuccessParamItem("" + JsAirlineCommonSupport.cNoDp,
                    "" + JsAirlineCommonSupport.cNoFlight, "" + JsAirlineCommonSupport.cNoDeadHead,
                    "" + JsAirlineCommonSupport.cNoSim, "" + JsAirlineCommonSupport.cNoOther,
                    "" + JsAirlineCommonSupport.cNoAllDay, "" + JsAirlineCommonSupport.cNoHotel,
                    "" + JsAirlineCommonSupport.cNoOff, "" + JsAirlineCommonSupport.syncReportTime);
            myIntent.putExtra("data", syncSuccessParamItem);
            // When pref_demo_download is 1, the demo flow opens AfterDownloadActivity. Otherwise
            // pref_sync_report is cleared and SyncReportActivity opens. The activity is finished
            // before startActivity, which still launches the intent.
            if (StorageUtils.getIntFromSharedPref(mActivity, "pref_demo_download", 0) == 1) {
                myIntent.setClass(mActivity.getApplicationContext(), AfterDownloadActivity.class);
                mActivity.finish();
            } else {
                StorageUtils.writeBooleanToSharedPref(mActivity, "pref_sync_report", false);
                StorageUtils.writeBooleanToSharedPref(mActivity, "pref_file_receive", isFileReceive);
                myIntent.setClass(mActivity.getApplicationContext(), SyncReportActivity.class);
                mActivity.finish();
            }
            mActivity.startActivity(myIntent);
        } else {
            JsAirlineCommonSupport.syncReportTime = DateUtils.returnDateTimeSync(mActivity);
            // After a request timeout the WebView is blanked and destroyed, then the flag is
            // cleared.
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
            if (!TextUtils.isEmpty(JsAirlineCommonSupport.percentageFail)) {
                // percentageFail must be a number once "%" is stripped, for example "40%" becomes
                // 40. Otherwise Integer.parseInt throws NumberFormatException.
                proBar.setProgress(Integer.parseInt(JsAirlineCommonSupport.percentageFail.replace("%", "")));
            }
            Intent myIntent = new Intent();
            // A cancelled failure goes to DemoActivity in demo mode. Otherwise it goes to
            // MainActivity with NEW_TASK and CLEAR_TOP, which clears activities above an existing
            // MainActivity.
            if (JsAirlineCommonSupport.isCancel) {
                if (StorageUtils.getIntFromSharedPref(mActivity, "pref_demo_download", 0) == 1) {
                    myIntent.setClass(mActivity.getApplicationContext(), DemoActivity.class);
                    mActivity.startActivity(myIntent);
                    mActivity.finish();
                } else {
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    myIntent.setClass(mActivity.getApplicationContext(), MainActivity.class);
                    mActivity.startActivity(myIntent);
                    mActivity.finish();
                }
            } else {
                // A plain failure saves sync-success 0 with the fail details and opens
                // SyncReportActivity. Unlike the other branches, the current activity is not
                // finished here.
                SharedPreferences prefSyncReport = mActivity.getSharedPreferences(mActivity.getString(R.string.save_last_sync), Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = prefSyncReport.edit();
                edit.putInt("sync-success", 0);
                edit.putString("percentage-fail", JsAirlineCommonSupport.percentageFail);
                edit.putString("step-fail", JsAirlineCommonSupport.stepFail);
                edit.putString("message-fail", JsAirlineCommonSupport.messageFail);
                edit.putString("sync-date", "" + JsAirlineCommonSupport.syncReportTime);
                edit.commit();

                logUtilSyncPage = org.slf4j.LoggerFactory.getLogger(JsAirlineCommonSupport.USER_REPORT);
                JsAirlineCommonSupport.writeToFile(logUtilSyncPage, mActivity);

                SyncFailParamItem syncFailParamItem = new SyncFailParamItem(
                        JsAirlineCommonSupport.percentageFail,
                        JsAirlineCommonSupport.stepFail,
                        JsAirlineCommonSupport.messageFail,
                        "" + JsAirlineCommonSupport.syncReportTime);
                myIntent.putExtra("data", syncFailParamItem);
                myIntent.setClass(mActivity.getApplicationContext(), SyncReportActivity.class);
                StorageUtils.writeBooleanToSharedPref(mActivity, "pref_file_receive", isFileReceive);
                mActivity.startActivity(myIntent);
            }
        }
    }

    /**
     * Always returns an empty string; the file write is the only effect. Nothing is saved for a
     * direct login or when arrData has fewer than three entries. arrData[0] and arrData[1] hold
     * start and end times in epoch seconds, and arrData[2] is a name part.
     */
    private String savePDFToExternalStorage(int index, String[] arrData) {
        if (isDirectLogin) {
            return "";
        }

        if (arrData != null && arrData.length > 2) {
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            // The cast to long happens before the multiply, so the product is computed in long.
            // For example, 1,700,000,000 s gives 1,700,000,000,000 ms, far above the int maximum
            // of 2,147,483,647. A non-numeric entry throws NumberFormatException outside the try
            // block.
            c.setTimeInMillis((long) Integer.parseInt(arrData[1]) * 1000);
            // The shared SimpleDateFormat is mutable, so it is cloned; setting UTC on the clone
            // leaves the shared instance unchanged.
            SimpleDateFormat sdf1 = (SimpleDateFormat) DateFormat.HTML_NAME_DATE_FORMAT.clone();
            sdf1.setTimeZone(TimeZone.getTimeZone("UTC"));
            String endDateStr = sdf1.format(c.getTime());

            // The same Calendar is reused for the start time, since the end string has already
            // been formatted.
            c.setTimeInMillis((long) Integer.parseInt(arrData[0]) * 1000);
            String startDateStr = sdf1.format(c.getTime());

            try {
                String html = null;
                switch (index) {
                    case 1:
                        html = getHtml1Blog1();
                        break;
                    case 2:
                        html = getHtml1Blog2();
                        break;
                    case 3:
                        html = getHtml1Blog3();
                        break;
                    default:
                        break;
                }

                // An empty payload writes nothing, so pages two and three never create a file.
                if (!TextUtils.isEmpty(html)) {
                    // Payloads with the text/plain Base64 prefix are decoded back to raw bytes.
                    // Any other payload, including other type prefixes, is written as a string.
                    if (html.contains("data:text/plain;base64,")) {
                        String pdfString = html.replace("data:text/plain;base64,", "");

                        aero.crewlounge.connect.util.Base64 base64 = new aero.crewlounge.connect.util.Base64();
                        byte[] pdfAsBytes = base64.decode(pdfString);
                        String external_path = mActivity.getExternalFilesDir(null) + "/text";
                        // Example name: "/" + start + "_" + end + "_" + arrData[2] + "_.txt".
                        // File(dir, name) resolves the leading slash inside dir.
                        String name = "/" + startDateStr + "_" + endDateStr + "_" + arrData[2] + "_.txt";
                        File dir = new File(external_path);
                        if (!dir.exists()) {
                            dir.mkdir();
                        }
                        File textFile = new File(dir, name);
                        // Opened with append false, so an earlier file for the same range is
                        // overwritten.
                        FileOutputStream fos = new FileOutputStream(textFile, false);
                        fos.write(pdfAsBytes);
                        fos.flush();
                        fos.close();
                    } else {
                        String external_path = mActivity.getExternalFilesDir(null) + "/text/" +
                                startDateStr + "_" + endDateStr + "_" + arrData[2] + "_.txt";

                        File pdfFile = new File(external_path);
                        // writeStringToFile without a charset uses the platform default and
                        // creates missing parent folders.
                        FileUtils.writeStringToFile(pdfFile, html);
                    }
                }

            } catch (IOException e) {
                // IO and Base64 decode errors are only printed, and the method still returns an
                // empty string.
                e.printStackTrace();
            } catch (Base64DecoderException e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
