/*
 * Imports roster files the user has queued instead of fetching them online. doDownloadBackground
 * walks the stored upload queue, numbers each entry and copies it through the activity's Uri into
 * a fresh timestamped working file, then clears the queue. The getHtml1Blog overrides read those
 * copies back, binary types as a prefixed Base64 string and text types line by line. The
 * saveHtml*ToExteralStorage overrides decode that content again and write it under a name built
 * from a period. onPostExecuteDownload reads the shared static flags and counters in
 * JsAirlineCommonSupport, persists a sync summary and opens the next screen. The copies live in
 * instance fields, so the getHtml and save calls only return content after doDownloadBackground
 * has run.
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
import aero.crewlounge.connect.util.Base64;
import aero.crewlounge.connect.util.Base64DecoderException;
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
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.io.FileUtils;
import org.slf4j.LoggerFactory;

public class DownloadNetLine1 extends DownloadBaseController {
    TextView mTv_download;
    ProgressBar proBar;
    LinearLayout mLlDownload;

    TextView tvProgress;
    TextView tvShowLog;

    /**
     * Working copies made by copyPdfOffline for queue slots 1 to 3. Each stays null until its slot
     * is copied successfully, and getFileContent then returns an empty string.
     */
    File mFirstPDF;
    File mSecondPDF;
    File mThirdPDF;

    final boolean[] isStartedHandler = {false};

    /**
     * Passed to Utils.copyFileToInternalStorage for every queued copy.
     */
    private final Uri uri;
    /**
     * When non-empty, savePDFToExternalStorage uses this text for every slot instead of reading
     * the slot's working copy.
     */
    private String mHTMLContent = "";
    /**
     * Picks the extension and folder in getPdfTempFile and decides whether content is handled as
     * Base64 binary or as text. 0 and any unlisted value fall into the PDF branch of
     * getPdfTempFile.
     */
    private int fileType = 0;

    /**
     * The parent is built first from the activity and WebView, then the login log message is taken
     * from resources before fileType and uri are stored.
     */
    public DownloadNetLine1(AppCompatActivity mActivity, Uri uri, WebView mWeb, int fileType) {
        super(mActivity, mWeb);
        mStartLoginLog = mActivity.getResources().getString(R.string.fragment_download_log_login_start_crew);
        this.fileType = fileType;
        this.uri = uri;
    }

    @Override
    public void setIsDirectLogin(boolean isDirectLogin) {
        this.isDirectLogin = isDirectLogin;
    }

    /**
     * Source paths of the first three queue entries. parseOfflineFile sets each one before
     * copyPdfOffline reads it for the same slot.
     */
    String mPathFirstPDF;
    String mPathSecondPDF;
    String mPathThirdPDF;

    @Override
    protected void doDownloadBackground() {

        // The views must be looked up before parseOfflineFile runs, because it writes progress and
        // step text to tvProgress, tvShowLog and proBar at its end.
        mTv_download = mActivity.findViewById(R.id.tv_download);
        proBar = mActivity.findViewById(R.id.progress_bar_main);
        mLlDownload = mActivity.findViewById(R.id.ll_download);
        tvProgress = mActivity.findViewById(R.id.tv_progress);
        tvShowLog = mActivity.findViewById(R.id.tv_connect_airline);

        mCodeAirline = StorageUtils.getStringFromSharedPref(mActivity, "pref_company");
        // mAirline must already be set at this point, or getLoginURL throws.
        baseUrl = mAirline.getLoginURL();
        // Marks a run as active and not cancelled. onPostExecuteDownload later reads isCancel to
        // choose its branch.
        JsAirlineCommonSupport.isCancelActive = true;
        JsAirlineCommonSupport.isRunning = true;
        JsAirlineCommonSupport.isCancel = false;
        Log.d(getClass().getSimpleName(), "doDownloadBackGround() is offline!!!");
        parseOfflineFile();
        // The second and third URLs get the same login URL, so all three blocks point at one
        // address.
        baseUrl2 = baseUrl;
        baseUrl3 = baseUrl;
    }

    /**
     * Each queue key is taken as a file path and numbered from 1; the running count is published
     * to JsAirlineCommonSupport.totalPDF. For example, two entries give totalPDF 2, set
     * mPathFirstPDF and mPathSecondPDF, and produce working files with suffixes 1 and 2. A fourth
     * entry has no switch case, so copyPdfOffline(4, …) takes its default branch, copies from
     * mPathFirstPDF again and replaces mFirstPDF.
     */
    private void parseOfflineFile() {
        int totalPDF = 0;
        File firstPDF = null;
        for (Map.Entry<String, ?> mappings : StorageUtils.getAllQueue(mActivity).entrySet()) {
            String path = mappings.getKey();
            Log.d(getClass().getSimpleName(), "parseOfflineFile path = " + path);
            totalPDF++;
            // A new empty target file is created for every entry before the copy, named with the
            // slot number.
            firstPDF = getPdfTempFile(totalPDF);
            JsAirlineCommonSupport.totalPDF = totalPDF;
            switch (totalPDF) {
                case 1:
                    mPathFirstPDF = path;
                    break;
                case 2:
                    mPathSecondPDF = path;
                    break;
                case 3:
                    mPathThirdPDF = path;
                    break;
            }
            // The copy result is ignored, so a failed copy does not stop the loop; that slot
            // simply keeps a null working file.
            copyPdfOffline(totalPDF, firstPDF);
        }
        // Progress is set to 75 only after every queued entry has been handled.
        tvProgress.setText(JsAirlineCommonSupport.PROGRESS_PERCENTAGE_75);
        tvShowLog.setText(mActivity.getString(R.string.js_step_convert_roster));
        proBar.setProgress(75);
        publishProgress(46);
        // The queue is cleared once, after all entries were processed, whether or not each copy
        // succeeded.
        StorageUtils.removeUploadQueue(mActivity);
    }

    /**
     * Always returns an empty string; its effect is the file it writes. Nothing is written for a
     * direct login or when period has fewer than three elements. period[0] and period[1] are
     * parsed as Unix seconds, and period[2] is placed in the file name unchanged.
     */
    private String savePDFToExternalStorage(int blogNo, String[] period) {
        if (isDirectLogin)
            return "";
        if (period != null && period.length > 2) {
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            // Multiplying by 1000L makes the arithmetic long, so the milliseconds do not overflow
            // int. A non-numeric value throws NumberFormatException, which the catch clauses below
            // do not handle, so it reaches the caller.
            calendar.setTimeInMillis(Integer.parseInt(period[1]) * 1000L);
            // SimpleDateFormat is mutable, so the shared format is cloned before its zone is set
            // to UTC. This keeps the shared instance unchanged.
            SimpleDateFormat formatPeriod1 = (SimpleDateFormat) DateFormat.HTML_NAME_DATE_FORMAT.clone();
            formatPeriod1.setTimeZone(TimeZone.getTimeZone("UTC"));
            String p1 = formatPeriod1.format(calendar.getTime());

            // The calendar is reused for the start value. The name becomes p0_p1_period[2]_, with
            // the period[0] date first.
            calendar.setTimeInMillis(Integer.parseInt(period[0]) * 1000L);
            String p0 = formatPeriod1.format(calendar.getTime());

            try {
                String content;
                if (TextUtils.isEmpty(mHTMLContent)) {
                    // Slots 2 and 3 read their own copies; any other blogNo falls back to the
                    // first copy.
                    content = blogNo == 2 ? getHtml1Blog2() : blogNo == 3 ? getHtml1Blog3() : getHtml1Blog1();
                } else {
                    content = mHTMLContent;
                }
                // An empty slot, such as one whose copy failed, writes nothing.
                if (TextUtils.isEmpty(content)) {
                    return "";
                }

                String path;

                if (fileType == 0 || fileType == 4 || fileType == 3 || fileType == 8 || fileType == 5) {
                    // binary content is kept base64-encoded behind the offline roster prefix
                    String offlineRosterPrefix = MimeType.getOfflineRosterPrefix(fileType);
                    // replace removes every occurrence of the prefix, not only a leading one. This
                    // undoes the prefix that getFileContent adds before the Base64 text.
                    String contentStripped = content.contains(offlineRosterPrefix) ? content.replace(offlineRosterPrefix, "") : content;
                    Base64 decoder = new Base64();
                    byte[] decodedBytes = decoder.decode(contentStripped);

                    // Type 0 goes to pdfRoster and type 8 goes to text; types 3, 4 and 5 are
                    // written directly in the external files directory. The name always ends in
                    // .pdf, whatever the type.
                    if (fileType == 0) {
                        path = mActivity.getExternalFilesDir(null) + "/pdfRoster/";
                    } else if (fileType == 1) {
                        path = mActivity.getExternalFilesDir(null) + "/html";
                    } else if (fileType == 8) {
                        path = mActivity.getExternalFilesDir(null) + "/text";
                    } else {
                        path = mActivity.getExternalFilesDir(null).getPath();
                    }
                    String fileName = "/" + p0 + "_" + p1 + "_" + period[2] + "_.pdf";
                    File dir = new File(path);
                    // mkdir creates only the last folder level, so it depends on
                    // getExternalFilesDir having produced its parent.
                    if (!dir.exists()) {
                        dir.mkdir();
                    }
                    File fileWrite = new File(dir, fileName);
                    // Append mode false truncates any file that already has the same period name,
                    // so a repeat import of the same period replaces it.
                    FileOutputStream fos = new FileOutputStream(fileWrite, false);
                    fos.write(decodedBytes);
                    fos.flush();
                    fos.close();
                } else {
                    // Every remaining type is written as text with an .html name inside the html
                    // subfolder. Both branches resolve to the same external files path.
                    if (fileType == 1) {
                        path = String.valueOf(mActivity.getExternalFilesDir(null));
                    } else {
                        path = mActivity.getExternalFilesDir(null).getPath();
                    }
                    String nameFile = path + "/html/" + p0 + "_" + p1 + "_" + period[2] + "_.html";
                    File fileWrite = new File(nameFile);
                    // The writeStringToFile overload without a charset uses the platform default
                    // encoding.
                    FileUtils.writeStringToFile(fileWrite, content);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Base64DecoderException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * type selects both the source path and the field that receives the copy; any value other than
     * 2 or 3 maps to the first slot. The path returned by Utils.copyFileToInternalStorage becomes
     * the working file. On any exception it returns false and leaves the field unchanged.
     */
    private boolean copyPdfOffline(int type, File toPDF) {

        try {
            File from = new File(type == 2 ? mPathSecondPDF : type == 3 ? mPathThirdPDF : mPathFirstPDF);
            String path = Utils.copyFileToInternalStorage(mActivity, uri, from, toPDF);
            if (type == 2) {
                mSecondPDF = new File(path);
            } else if (type == 3) {
                mThirdPDF = new File(path);
            } else {
                mFirstPDF = new File(path);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Falls back to the app's data directory when external storage is unavailable. The name is the
     * current time and date as "HHmm ddMMyyyy", then " - ", the airline id, " - ", and the airline
     * name with numberC appended directly. For example, an airline named Air at slot 2 with
     * fileType 2 gives a name ending in "Air2.txt" in the text folder.
     */
    private File getPdfTempFile(int numberC) {
        File dir = mActivity.getExternalFilesDir(null);
        String path;
        if (dir != null) {
            path = dir.getPath();
        } else {
            path = mActivity.getApplicationInfo().dataDir;
        }
        String fileName;
        File fileWrite;
        String directoryPath;
        // Minute resolution means two calls in the same minute for the same slot produce the same
        // name. The existing file is then reused, because createNewFile is skipped.
        SimpleDateFormat dt = new SimpleDateFormat("HHmm ddMMyyyy", Locale.US);

        String pathCSV = dt.format(new Date()) + " - " + mAirline.getId() + " - " + mAirline.getName() + numberC;
        switch (fileType) {
            case 1:
                fileName = pathCSV + ".html";
                directoryPath = path + "/html";
                break;
            case 2:
                fileName = pathCSV + ".txt";
                directoryPath = path + "/text";
                break;
            case 3:
                fileName = pathCSV + ".jpg";
                directoryPath = path + "/images";
                break;
            case 4:
                fileName = pathCSV + ".png";
                directoryPath = path + "/images";
                break;
            case 5:
                fileName = pathCSV + ".xls";
                directoryPath = path + "/text";
                break;
            case 6:
                fileName = pathCSV + ".xlsx";
                directoryPath = path + "/text";
                break;
            case 7:
                fileName = pathCSV + ".json";
                directoryPath = path + "/text";
                break;
            case 8:
                fileName = pathCSV + ".csv";
                directoryPath = path + "/text";
                break;
            case 9:
                fileName = pathCSV + ".ics";
                directoryPath = path + "/text";
                break;
            default:
                fileName = pathCSV + ".pdf";
                directoryPath = path + "/pdfRoster/";
                break;

        }
        File statusFileName = new File(directoryPath);
        if (!statusFileName.exists()) {
            // mkdir creates only one level, which is enough because the base directory came from
            // the system.
            statusFileName.mkdir();
        }
        fileWrite = new File(statusFileName, fileName);
        // The empty file is created so the copy has a target. A creation failure is only printed,
        // and the File is returned anyway.
        if (!fileWrite.exists()) {
            try {
                fileWrite.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return fileWrite;
    }

    @Override
    protected String saveHtmlToExteralStorage(String[] period) {
        savePDFToExternalStorage(1,period);
        return "";
    }

    @Override
    protected String saveHtml2ToExteralStorage(String[] period) {
        savePDFToExternalStorage(2,period);
        return "";
    }

    @Override
    protected String saveHtml3ToExteralStorage(String[] period) {
        savePDFToExternalStorage(3,period);
        return "";
    }

    @Override
    protected String getHtml1Blog1() {

        // Returns an empty string when the first copy never succeeded.
        return getFileContent(mFirstPDF);
    }

    @Override
    protected String getHtml1Blog2() {
        return getFileContent(mSecondPDF);
    }

    @Override
    protected String getHtml1Blog3() {
        return getFileContent(mThirdPDF);
    }

    /**
     * Returns an empty string for a null file and on any read error, because fileContent is only
     * assigned after a read completes.
     */
    private String getFileContent(File file) {
        String fileContent = "";
        if (file == null) {
            return fileContent;
        }
        try {
            String offlineRosterPrefix = MimeType.getOfflineRosterPrefix(fileType);
            // Binary types are read whole into one array, Base64-encoded and given the type's
            // prefix, which is the form savePDFToExternalStorage strips and decodes. The int cast
            // limits this to files whose length fits in an int.
            if (fileType == 0 || fileType == 4 || fileType == 3 || fileType == 8 || fileType == 5 || fileType == 6) {
                FileInputStream fin = new FileInputStream(file);
                byte[] dataByteArray = new byte[(int) file.length()];
                fin.read(dataByteArray);
                byte[] encodedBytes = org.apache.commons.codec.binary.Base64.encodeBase64(dataByteArray);
                String sourceFile = offlineRosterPrefix + new String(encodedBytes);
                fileContent = sourceFile;
            } else {
                @SuppressWarnings("resource")
                BufferedReader br = new BufferedReader(new FileReader(file));
                StringBuilder sb = new StringBuilder();
                // Text types are joined with '\n' after every line, so the result always ends in a
                // newline and CRLF line endings become LF.
                String line = br.readLine();
                while (line != null) {
                    sb.append(line);
                    sb.append('\n');
                    line = br.readLine();
                }
                br.close();
                fileContent = sb.toString();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileContent;
    }

    @Override
    public void onPostExecuteDownload() {
        Log.d("yyy", "onPostExecuteDownload");
        // Shared flags are reset first on every outcome, so the next run starts unblocked even if
        // one of the branches below returns early.
        JsAirlineCommonSupport.isCancelAllow = false;
        statusDownload = AsyncTask.Status.FINISHED;
        JsAirlineCommonSupport.isAllowClickButton = true;
        JsAirlineCommonSupport.isRunning = false;
        if (JsAirlineCommonSupport.isRejectSSL) {
            JsAirlineCommonSupport.isRejectSSL = false;
        }
        // The timer is cancelled only when the convert type was "0" before it is reset to "0" on
        // the next lines.
        if (JsAirlineCommonSupport.typeButtonConvert.equals("0")) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
        JsAirlineCommonSupport.typeButtonConvert = "0";
        JsAirlineCommonSupport.isBlockFinishWebview = false;

        if (JsAirlineCommonSupport.isSyncSuccess) {
            // A cancel after a successful sync returns here, after the flags are reset but before
            // any UI update, preference write or navigation.
            if (JsAirlineCommonSupport.isCancel) {
                return;
            }
            JsAirlineCommonSupport.syncReportTime = DateUtils.returnDateTimeSync(mActivity);
            logUtil.info(JsAirlineCommonSupport.PROGRESS_PERCENTAGE_100 + " - " + JsAirlineCommonSupport.MESSAGE_COMPLETE);
            tvProgress.setText(JsAirlineCommonSupport.PROGRESS_PERCENTAGE_100);
            tvShowLog.setText(mActivity.getResources().getString(R.string.import_success_roster));
            proBar.setProgress(100);
            // Counters are stored as strings in the preference file named by save_last_sync,
            // together with sync-success 1. commit writes synchronously, so the values are saved
            // before the next screen starts.
            SharedPreferences mPrefs = mActivity.getSharedPreferences(
                    mActivity.getString(R.string.save_last_sync), 0);
            SharedPreferences.Editor mEditor = mPrefs.edit();
            // save
            mEditor.putString("cNoDp",
                    JsAirlineCommonSupport.cNoDp + "");
            mEditor.putString("cNoFlight",
                    JsAirlineCommonSupport.cNoFlight + "");
            mEditor.putString("cNoDeadHead",
                    JsAirlineCommonSupport.cNoDeadHead + "");
            mEditor.putString("cNoSim",
                    JsAirlineCommonSupport.cNoSim + "");
            mEditor.putString("cNoOther",
                    JsAirlineCommonSupport.cNoOther + "");
            mEditor.putString("cNoAllDay",
                    JsAirlineCommonSupport.cNoAllDay + "");
            mEditor.putString("cNoHotel",
                    JsAirlineCommonSupport.cNoHotel + "");
            mEditor.putString("cNoOff",
                    JsAirlineCommonSupport.cNoOff + "");
            mEditor.putString("sync-date",
                    JsAirlineCommonSupport.syncReportTime + "");
            mEditor.putInt("sync-success", 1);
            mEditor.commit();

            // The user-report logger is fetched again so writeToFile receives that named log.
            logUtilSyncPage = LoggerFactory.getLogger(JsAirlineCommonSupport.USER_REPORT);
            JsAirlineCommonSupport.writeToFile(logUtilSyncPage, mActivity);
            Intent dataIntent = new Intent();
            dataIntent.putExtra(
                    "data",
                    new SyncSuccessParamItem(JsAirlineCommonSupport.cNoDp + "",
                            JsAirlineCommonSupport.cNoFlight + "",
                            JsAirlineCommonSupport.cNoDeadHead + "",
                            JsAirlineCommonSupport.cNoSim + "",
                            JsAirlineCommonSupport.cNoOther + "",
                            JsAirlineCommonSupport.cNoAllDay + "",
                            JsAirlineCommonSupport.cNoHotel + "",
                            JsAirlineCommonSupport.cNoOff + "",
                            JsAirlineCommonSupport.syncReportTime + ""));

            // Demo downloads go to AfterDownloadActivity. Other downloads clear pref_sync_report,
            // set pref_file_receive and go to SyncReportActivity with the same counters.
            if (StorageUtils.getIntFromSharedPref(mActivity, "pref_demo_download", 0) == 1) {
                dataIntent.setClass(mActivity.getApplicationContext(), AfterDownloadActivity.class);
                mActivity.finish();
            } else {
                StorageUtils.writeBooleanToSharedPref(mActivity, "pref_sync_report", false);
                StorageUtils.writeBooleanToSharedPref(mActivity, "pref_file_receive", true);
                dataIntent.setClass(mActivity.getApplicationContext(),SyncReportActivity.class);
                mActivity.finish();
            }
            mActivity.startActivity(dataIntent);
        } else {
            // Failure path: the time is recorded first so both the cancel and report branches can
            // use it.
            JsAirlineCommonSupport.syncReportTime = DateUtils.returnDateTimeSync(mActivity);

            // After a timeout the WebView is blanked and destroyed. The flag is then cleared so
            // the next run does not tear it down again.
            if (JsAirlineCommonSupport.isRequestimeOut) {
                mWeb.clearView();
                mWeb.loadUrl("about:blank");
                mWeb.destroy();
                final WebView web = mWeb;
                if (web != null) {
                    mWeb.removeAllViews();
                    mWeb.destroy();
                }
                JsAirlineCommonSupport.isRequestimeOut = false;
            }
            tvProgress.setText(JsAirlineCommonSupport.percentageFail);
            tvShowLog.setText(JsAirlineCommonSupport.messageFail);

            // percentageFail is a text percentage; for example "20%" becomes 20 on the bar. An
            // empty value leaves the bar where it was.
            if (!TextUtils.isEmpty(JsAirlineCommonSupport.percentageFail))
                proBar.setProgress(Integer.parseInt(
                        JsAirlineCommonSupport.percentageFail.replace("%", "")));

            Intent dataIntent = new Intent();
            // A cancelled run writes no failure summary. Demo mode returns to DemoActivity, and
            // otherwise MainActivity is opened with CLEAR_TOP and NEW_TASK; both branches finish
            // the current activity.
            if (JsAirlineCommonSupport.isCancel) {

                if (StorageUtils.getIntFromSharedPref(mActivity, "pref_demo_download", 0) == 1) {
                    dataIntent.setClass(mActivity.getApplicationContext(),
                            DemoActivity.class);
                    mActivity.startActivity(dataIntent);
                    mActivity.finish();
                } else {
                    dataIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    dataIntent.setClass(mActivity.getApplicationContext(),
                            MainActivity.class);
                    mActivity.startActivity(dataIntent);
                    mActivity.finish();
                }
            } else {
                // A failed run that was not cancelled is persisted as sync-success 0, with its
                // percentage, step and message, then shown in SyncReportActivity.
                SharedPreferences mPrefs = mActivity.getSharedPreferences(
                        mActivity.getString(R.string.save_last_sync), 0);
                SharedPreferences.Editor mEditor = mPrefs.edit();
                // save
                mEditor.putInt("sync-success", 0);
                mEditor.putString(
                        "percentage-fail",
                        JsAirlineCommonSupport.percentageFail);
                mEditor.putString(
                        "step-fail",
                        JsAirlineCommonSupport.stepFail);
                mEditor.putString(
                        "message-fail",
                        JsAirlineCommonSupport.messageFail);
                mEditor.putString(
                        "sync-date",
                        JsAirlineCommonSupport.syncReportTime + "");
                mEditor.commit();
                logUtilSyncPage = LoggerFactory
                        .getLogger(JsAirlineCommonSupport.USER_REPORT);
                JsAirlineCommonSupport.writeToFile(logUtilSyncPage, mActivity);
                dataIntent.putExtra(
                        "data",
                        new SyncFailParamItem(JsAirlineCommonSupport.percentageFail,
                                JsAirlineCommonSupport.stepFail,
                                JsAirlineCommonSupport.messageFail,
                                JsAirlineCommonSupport.syncReportTime + ""));
                dataIntent.setClass(mActivity.getApplicationContext(),
                        SyncReportActivity.class);

                StorageUtils.writeBooleanToSharedPref(mActivity, "pref_file_receive", true);

                // Unlike the other navigation branches, the current activity is not finished here.
                mActivity.startActivity(dataIntent);
            }
        }
    }

}
