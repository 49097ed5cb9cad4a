/*
 * Imports up to three roster PDFs queued in shared preferences, copies each into app-private
 * storage, and hands their bytes to the base download controller as base64 data URIs.
 * doDownloadBackground binds the progress views, sets the shared JsAirlineCommonSupport flags and
 * runs parsePdfOffline, which fills the path fields and the mFirstPDF, mSecondPDF and mThirdPDF
 * file fields. getHtml1Blog1 to getHtml1Blog3 read those files back as data URIs, and the saveHtml
 * overrides decode them again into files under external storage named by a time range.
 * onPostExecuteDownload reads the result flags from JsAirlineCommonSupport, saves counts or
 * failure details to preferences and opens the next screen. doDownloadBackground must run first,
 * because the later methods use the views and file fields it sets.
 */
package aero.crewlounge.connect.task;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.JsAirlineCommonSupport;
import aero.crewlounge.connect.common.constants.DateFormat;
import aero.crewlounge.connect.mvp.model.SyncFailParamItem;
import aero.crewlounge.connect.mvp.model.SyncSuccessParamItem;
import aero.crewlounge.connect.mvp.view.activities.AfterDownloadActivity;
import aero.crewlounge.connect.mvp.view.activities.DemoActivity;
import aero.crewlounge.connect.mvp.view.activities.MainActivity;
import aero.crewlounge.connect.mvp.view.activities.SyncReportActivity;
import aero.crewlounge.connect.util.Base64;
import aero.crewlounge.connect.util.Base64DecoderException;
import aero.crewlounge.connect.util.DateUtils;
import aero.crewlounge.connect.util.DownloadUtils;
import aero.crewlounge.connect.util.GlideApp;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.io.FileUtils;
import org.slf4j.LoggerFactory;

import pl.droidsonroids.gif.GifTextView;

/**
 * Download controller for an offline import of roster files picked by the user, not fetched from a
 * network login.
 */
public class DownloadNetLine extends DownloadBaseController {
    ListView lvPdf;
    ProgressBar proBar;
    /**
     * Copies of the first three queued rosters, set by copyPdfOffline or
     * copyFileToInternalStorage; each stays null until its copy succeeds, and the matching
     * getHtml1Blog method then returns null.
     */
    File mFirstPDF, mSecondPDF, mThirdPDF;
    /**
     * Source paths taken from the upload queue keys. copyPdfOffline reads them, so parsePdfOffline
     * must set a path before it calls the copy for that index.
     */
    String mPathFirstPDF, mPathSecondPDF, mPathThirdPDF;
    ImageView settingAirlineSupport;
    ImageView imgArrowPdf;
    GifTextView imgSpinnerPdf;
    TextView tvConvertPdf;
    TextView tvAirline;
    TextView tvController;
    private String mCompanyID, mUrlSchedule;
    private boolean isDutyClick, isAlreadyDownload, isDownloadClick;
    private boolean isAbleClickGen, isLogin;
    final boolean[] isStartedHandler = {false};
    TextView mTv_download;
    LinearLayout mLlDownload;
    TextView tvProgress;
    TextView tvShowLog;
    /**
     * Chooses the data URI prefix built by the getHtml1Blog methods: image/png when true,
     * application/pdf otherwise.
     */
    private boolean isConvertImage;
    /**
     * Content URI checked first for roster 1; when the resolver returns a cursor for it, the file
     * is copied from this URI instead of from the queued path.
     */
    private Uri uri;
    /**
     * Marks the controller as PDF based and picks the crew login log message. The flag and URI are
     * kept for the copy and encoding steps later on.
     */
    public DownloadNetLine(AppCompatActivity activity, WebView webView, boolean isConvertImage, Uri uri) {
        super(activity, webView);
        mStartLoginLog = mActivity.getResources().getString(R.string.fragment_download_log_login_start_crew);
        isPDF = true;
        this.isConvertImage = isConvertImage;
        this.uri = uri;
    }

    @Override
    public void setIsDirectLogin(boolean isDirectLogin) {
        // Only records the flag. savePDFToExternalStorage checks it and writes nothing when it is
        // true.
        this.isDirectLogin = isDirectLogin;
    }

    /**
     * The view lookups must come before parsePdfOffline, which writes progress text into
     * tvProgress, tvShowLog and proBar. The cancel and running flags are set before parsing starts
     * so the shared state shows an active, uncancelled run.
     */
    @Override
    protected void doDownloadBackground(){
        //update ui
        mTv_download = mActivity.findViewById(R.id.tv_download);
        proBar = mActivity.findViewById(R.id.progress_bar_main);
        mLlDownload = mActivity.findViewById(R.id.ll_download);
        tvProgress = mActivity.findViewById(R.id.tv_progress);
        tvShowLog = mActivity.findViewById(R.id.tv_connect_airline);

        // Appending "" turns the numeric airline id into a string.
        mCompanyID = mAirline.getId() + "";
        mCodeAirline = StorageUtils.getStringFromSharedPref(mActivity, "pref_company");
        baseUrl = mAirline.getLoginURL();

        JsAirlineCommonSupport.isCancelActive = true;
        JsAirlineCommonSupport.isRunning = true;
        JsAirlineCommonSupport.isCancel = false;
        parsingAnimation();
        Log.d(getClass().getSimpleName(), "doDownloadBackGround() is offline!!!");
        parsePdfOffline();
        // No second or third login URL is used here, so both just mirror the main login URL.
        baseUrl2 = baseUrl;
        baseUrl3 = baseUrl;
    }

    /**
     * Processes every entry in the upload queue, following the map's iteration order and using
     * only the keys as file paths. The counter starts at 1, so the first entry gets slot 1, and
     * JsAirlineCommonSupport.totalPDF ends equal to the number of entries. For example, two queued
     * paths set mPathFirstPDF and mPathSecondPDF and leave totalPDF at 2.
     */
    private void parsePdfOffline() {
        Map<String, ?> listPath = StorageUtils.getAllQueue(mActivity);
        int totalPdf = 0;
        File mPdfFile;
        for (Map.Entry<String, ?> entry : listPath.entrySet()) {
            String path = entry.getKey();
            Log.d(getClass().getSimpleName(), "parsePdfOffline path = " + path);
            totalPdf++;
            // A fresh, empty temp file is created for every entry. From the fourth entry on, no
            // path field is set and copyPdfOffline's default branch copies nothing, so those temp
            // files stay empty.
            mPdfFile = getPdfTempFile(totalPdf);
            JsAirlineCommonSupport.totalPDF = totalPdf;
            switch (totalPdf) {
                case 1:
                    mPathFirstPDF = path;
                    break;
                case 2:
                    mPathSecondPDF = path;
                    break;
                case 3:
                    mPathThirdPDF = path;
                    break;
                default:
                    break;
            }
            copyPdfOffline(totalPdf, mPdfFile);

        }

        //update ui convert
        tvProgress.setText(JsAirlineCommonSupport.PROGRESS_PERCENTAGE_75);
        tvShowLog.setText(mActivity.getString(R.string.step_convert_offline_roster));
        proBar.setProgress(75);
        publishProgress(46);
        // The queue is cleared after all entries are handled, so the same files are not imported
        // again on the next run. An empty queue skips the loop and leaves totalPDF unchanged.
        StorageUtils.removeUploadQueue(mActivity);
    }

    /**
     * Always returns "". When direct login is off and timeRequest has at least three elements, it
     * writes the content of one roster slot to external storage. timeRequest[0] and [1] are start
     * and end times in seconds, and [2] becomes part of the file name. Each value is parsed as an
     * int and multiplied by 1000L to get milliseconds, and a value outside int range throws
     * NumberFormatException, which is not caught here.
     */
    private String savePDFToExternalStorage(int index, String[] timeRequest) {
        if (isDirectLogin) {
            return "";
        }

        if (timeRequest != null && timeRequest.length > 2) {
            Calendar calendarTo = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            calendarTo.setTimeInMillis(Integer.parseInt(timeRequest[1]) * 1000L);

            // The shared format is cloned, so setting UTC on the copy does not change the time
            // zone of the common DateFormat instance.
            SimpleDateFormat simpleDateFormat = (SimpleDateFormat) DateFormat.HTML_NAME_DATE_FORMAT.clone();
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            String mDateTo = simpleDateFormat.format(calendarTo.getTime());

            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            calendar.setTimeInMillis(Integer.parseInt(timeRequest[0]) * 1000L);
            String mDateFrom = simpleDateFormat.format(calendar.getTime());
            try {
                String mHtml = null;
                switch (index) {
                    case 1:
                        mHtml = getHtml1Blog1();
                        break;
                    case 2:
                        mHtml = getHtml1Blog2();
                        break;
                    case 3:
                        mHtml = getHtml1Blog3();
                        break;
                    default:
                        break;
                }

                if (!TextUtils.isEmpty(mHtml)) {
                    // The image check comes first. Either prefix is removed with replace, so every
                    // occurrence is stripped, and the rest is base64 decoded. Decoded image bytes
                    // are also written with a .pdf extension.
                    if (mHtml.contains("data:application/pdf;base64,") || mHtml.contains("data:image/png;base64,")) {
                        String base64 = "";
                        if (mHtml.contains("data:image/png;base64,")) {
                            base64 = mHtml.replace("data:image/png;base64,", "");
                        } else {
                            base64 = mHtml.replace("data:application/pdf;base64,", "");

                        }
                        Base64 b64 = new Base64();
                        byte[] pdfAsBytes = b64.decode(base64);

                        // Only the last directory level is created with mkdir, under the app's
                        // external files directory.
                        String filePath = mActivity.getExternalFilesDir(null) + "/pdfRoster/";
                        String fileName = "/" + mDateFrom + "_" + mDateTo + "_" + timeRequest[2] + "_.pdf";

                        File dir = new File(filePath);
                        if (!dir.exists())
                            dir.mkdir();
                        File pdfFile = new File(dir, fileName);
                        FileOutputStream os = new FileOutputStream(pdfFile, false);
                        os.write(pdfAsBytes);
                        os.flush();
                        os.close();
                    } else {
                        String filePath = mActivity.getExternalFilesDir(null) + "/html/";
                        String fileName = mDateFrom + "_" + mDateTo + "_" + timeRequest[2] + "_.html";
                        File file = new File(filePath + fileName);
                        FileUtils.writeStringToFile(file, mHtml);
                    }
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
     * Downloads mUrlSchedule into the slot's temp file unless offline mode is on. It assigns the
     * slot field even in offline mode, when the file is the empty temp file. It returns false only
     * when an IOException is thrown.
     */
    private boolean downloadPDFFile(int totalPDF) {
        File mPdfFile = getPdfTempFile(totalPDF);
        try {
            if (!isOffline) {
                DownloadUtils.downloadFile(mActivity, mUrlSchedule, mPdfFile, new DownloadUtils.DownloadProgressListener() {
                    @Override
                    public void onProgress(String path,int progress) {
                        Log.i("Progress", progress+"");
                    }
                });
            }

            switch (totalPDF) {
                case 1:
                    mFirstPDF = mPdfFile;
                    break;
                case 2:
                    mSecondPDF = mPdfFile;
                    break;
                case 3:
                    mThirdPDF = mPdfFile;
                    break;
                default:
                    break;
            }

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Fills the file field for slots 1 to 3 by copying the source into the given temp file. Any
     * exception, including one from the content URI query, is printed and returns false, and that
     * slot's field is left unchanged.
     */
    private boolean copyPdfOffline(int totalPDF, File mPdfFile) {
                try {
                    switch (totalPDF) {
                        case 1:
                            File file = new File(mPathFirstPDF);
                            String stringPath = labDateNow + " - " + mAirline.getId() + " - " + mAirline.getName() + totalPDF + ".pdf";
                            // a readable content uri is copied directly, otherwise the queued file path is used
                            if (mActivity.getContentResolver().query(uri, new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE }, null, null, null) != null) {
                                // Here the content is copied into a directory named after the temp
                                // file name, not into mPdfFile itself. copyFileToInternalStorage
                                // then sets mFirstPDF to the copied file.
                                copyFileToInternalStorage(uri, stringPath);
                            }else {
                                Utils.copyFile(mActivity, file, mPdfFile);
                                mFirstPDF = mPdfFile;
                            }
                            break;
                        case 2:
                            File file2 = new File(mPathSecondPDF);
                            Utils.copyFile(mActivity, file2, mPdfFile);
                            mSecondPDF = mPdfFile;
                            break;
                        case 3:
                            File file3 = new File(mPathThirdPDF);
                            Utils.copyFile(mActivity, file3, mPdfFile);
                            mThirdPDF = mPdfFile;
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
        return true;
    }

    /**
     * Shows the animated plane GIF in the flight icon view through Glide, caching the GIF on disk
     * with DiskCacheStrategy.ALL.
     */
    private void parsingAnimation() {

        ImageView imgFlight = mActivity.findViewById(R.id.flight_icon);
        GlideApp.with(mActivity)
                .load(R.drawable.plane_gif_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imgFlight);

    }

    /**
     * Copies the content behind the URI into app-private storage, keeping the source's display
     * name. It points mFirstPDF at the target before copying, so a failed copy still leaves
     * mFirstPDF set to a partial or missing file. It returns that target path.
     */
    private String copyFileToInternalStorage(Uri uri, String newDirName) {
        Cursor returnCursor = mActivity.getContentResolver().query(uri, new String[]{
                OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE
        }, null, null, null);

        /*
         * Get the column index of the display name,
         *     * move to the first row in the Cursor and read the name.
         * */
        int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        returnCursor.moveToFirst();
        // Only the last segment of the display name is kept, so a name like "docs/roster.pdf"
        // becomes "roster.pdf" and the file stays inside the target directory.
        String name = lastPathSegment(returnCursor.getString(nameIndex));


        File output;
        if(!newDirName.equals(""))
        {
            File dir = new File(mActivity.getFilesDir() + "/" + newDirName);
            if(!dir.exists())
            {
                dir.mkdirs();
            }else if(!dir.isDirectory()){
                if(dir.canWrite()){
                    dir.delete();
                    dir.mkdirs();
                }
            }
            output = new File(mActivity.getFilesDir() + "/" + newDirName + "/" + name);
            mFirstPDF = output;
        }
        else
        {
            output = new File(mActivity.getFilesDir() + "/" + name);
            mFirstPDF = output;

        }
        try {
            InputStream inputStream =  mActivity.getContentResolver().openInputStream(uri);
            FileOutputStream outputStream = new FileOutputStream(output);
            // Copies in 1024-byte chunks until read returns -1. An exception is only logged and
            // the method still returns the path.
            byte[] buffers = new byte[1024];
            int bytesRead = 0;
            while ((bytesRead = inputStream.read(buffers)) != -1 ){
                outputStream.write(buffers,0,bytesRead);
            }
            inputStream.close();
            outputStream.close();
        } catch (Exception e)
        {
            Log.e("Exception", e.getMessage());
        }
        return mFirstPDF.getPath();
    }

    /**
     * Returns null for a null name, otherwise the part after the last path separator.
     */
    private static String lastPathSegment(String displayName) {
        return displayName == null ? null : new File(displayName).getName();
    }

    /**
     * Builds the slot's file name from labDateNow, the airline id and name, and the index, with no
     * separator before the index. For example, slot 2 gives a name ending in the airline name
     * followed by "2.pdf".
     */
    private File getPdfTempFile(int totalPDF) {
        String path = mActivity.getFilesDir() + "/";
        String pdfName = labDateNow + " - " + mAirline.getId() + " - " + mAirline.getName() + totalPDF + ".pdf";
        File root = new File(path);
        if (!root.exists()) {
            root.mkdir();
        }
        File mPdfFile = new File(root, pdfName);
        // Any earlier file with this name is deleted and an empty one is created, so each call
        // starts the slot with no content. If createNewFile fails, the error is printed and the
        // File object is still returned.
        if (StorageUtils.isFileExists(pdfName, mActivity)) {
            StorageUtils.deleteFile(pdfName, mActivity);
        }
        if (!mPdfFile.exists()) {
            try {
                mPdfFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return mPdfFile;
    }

    @Override
    protected String saveHtmlToExteralStorage(String[] timeRequest) {
        savePDFToExternalStorage(1, timeRequest);
        return "";
    }

    @Override
    protected String saveHtml2ToExteralStorage(String[] timeRequest) {
        savePDFToExternalStorage(2, timeRequest);
        return "";
    }

    @Override
    protected String saveHtml3ToExteralStorage(String[] timeRequest) {
        savePDFToExternalStorage(3, timeRequest);
        return "";
    }

    @Override
    protected String getHtml1Blog1() {
        if (mFirstPDF != null) {
            try {
                FileInputStream fileInputStream = new FileInputStream(mFirstPDF);
                byte byteBuffer[] = new byte[(int) mFirstPDF.length()];
                fileInputStream.read(byteBuffer);
                if (isConvertImage) {
                    return "data:image/png;base64," + new String(org.apache.commons.codec.binary.Base64.encodeBase64(byteBuffer));
                } else {
                    return "data:application/pdf;base64," + new String(org.apache.commons.codec.binary.Base64.encodeBase64(byteBuffer));
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected String getHtml1Blog2() {
        if (mSecondPDF != null) {
            try {
                FileInputStream fileInputStream = new FileInputStream(mSecondPDF);
                byte byteBuffer[] = new byte[(int) mSecondPDF.length()];
                fileInputStream.read(byteBuffer);
                if (isConvertImage) {
                    return "data:image/png;base64," + new String(org.apache.commons.codec.binary.Base64.encodeBase64(byteBuffer));
                } else {
                    return "data:application/pdf;base64," + new String(org.apache.commons.codec.binary.Base64.encodeBase64(byteBuffer));
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected String getHtml1Blog3() {
        if (mThirdPDF != null) {
            try {
                FileInputStream fileInputStream = new FileInputStream(mThirdPDF);
                byte byteBuffer[] = new byte[(int) mThirdPDF.length()];
                fileInputStream.read(byteBuffer);
                if (isConvertImage) {
                    return "data:image/png;base64," + new String(org.apache.commons.codec.binary.Base64.encodeBase64(byteBuffer));
                } else {
                    return "data:application/pdf;base64," + new String(org.apache.commons.codec.binary.Base64.encodeBase64(byteBuffer));
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void onPostExecuteDownload() {
        Log.d("yyy", "onPostExecuteDownload");
        JsAirlineCommonSupport.isCancelAllow = false;
        statusDownload = AsyncTask.Status.FINISHED;
        JsAirlineCommonSupport.isAllowClickButton = true;
        JsAirlineCommonSupport.isRunning = false;

        if (JsAirlineCommonSupport.isRejectSSL) {
            JsAirlineCommonSupport.isRejectSSL = false;
        }
        // The countdown timer is cancelled only when the convert button type was "0". The type is
        // then forced to "0" either way.
        if (JsAirlineCommonSupport.typeButtonConvert
                .equals("0")
                && countDownTimer != null) {
            countDownTimer.cancel();
        }
        JsAirlineCommonSupport.typeButtonConvert = "0";
        JsAirlineCommonSupport.isBlockFinishWebview = false;

        if (JsAirlineCommonSupport.isSyncSuccess) {
            // A cancelled run that still reports success stops here, after the flags are reset,
            // and saves nothing.
            if (JsAirlineCommonSupport.isCancel)
                return;

            //write log cào xong
            JsAirlineCommonSupport.syncReportTime = DateUtils.returnDateTimeSync(mActivity);

            logUtil.info(JsAirlineCommonSupport.PROGRESS_PERCENTAGE_100 + " - "
                    + JsAirlineCommonSupport.MESSAGE_COMPLETE);

            tvProgress.setText(JsAirlineCommonSupport.PROGRESS_PERCENTAGE_100);
            tvShowLog.setText(mActivity.getResources().getString(R.string.import_success_roster));
            proBar.setProgress(100);


            // save last sync
            SharedPreferences preferences = mActivity.getSharedPreferences(
                    mActivity.getString(R.string.save_last_sync), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("cNoDp", JsAirlineCommonSupport.cNoDp + "");
            editor.putString("cNoFlight", JsAirlineCommonSupport.cNoFlight + "");
            editor.putString("cNoDeadHead", JsAirlineCommonSupport.cNoDeadHead
                    + "");
            editor.putString("cNoSim", JsAirlineCommonSupport.cNoSim + "");
            editor.putString("cNoOther", JsAirlineCommonSupport.cNoOther + "");
            editor.putString("cNoAllDay", JsAirlineCommonSupport.cNoAllDay + "");
            editor.putString("cNoHotel", JsAirlineCommonSupport.cNoHotel + "");
            editor.putString("cNoOff", JsAirlineCommonSupport.cNoOff + "");

            editor.putString("sync-date",
                    JsAirlineCommonSupport.syncReportTime + "");
            editor.putInt("sync-success", 1);
            editor.commit();

            // add log to page sync
            logUtilSyncPage = LoggerFactory
                    .getLogger(JsAirlineCommonSupport.USER_REPORT);
            JsAirlineCommonSupport.writeToFile(logUtilSyncPage, mActivity);
            Intent i = new Intent();
            i.putExtra("data", new SyncSuccessParamItem(
                    JsAirlineCommonSupport.cNoDp + "",
                    JsAirlineCommonSupport.cNoFlight + "",
                    JsAirlineCommonSupport.cNoDeadHead + "",
                    JsAirlineCommonSupport.cNoSim + "",
                    JsAirlineCommonSupport.cNoOther + "",
                    JsAirlineCommonSupport.cNoAllDay + "",
                    JsAirlineCommonSupport.cNoHotel + "",
                    JsAirlineCommonSupport.cNoOff + "",
                    JsAirlineCommonSupport.syncReportTime + ""));
            // In demo mode the success report goes to AfterDownloadActivity. Otherwise the
            // sync-report flag is cleared and the file-received flag set before SyncReportActivity
            // opens. finish() only schedules the current activity to close, so the startActivity
            // call after it still launches the next screen.
            if (StorageUtils.getIntFromSharedPref(mActivity, "pref_demo_download", 0) == 1) {
                i.setClass(mActivity.getApplicationContext(), AfterDownloadActivity.class);
                mActivity.finish();

            }else {

                StorageUtils.writeBooleanToSharedPref(mActivity, "pref_sync_report", false);

                StorageUtils.writeBooleanToSharedPref(mActivity, "pref_file_receive", true);
                i.setClass(mActivity.getApplicationContext(), SyncReportActivity.class);
                mActivity.finish();
            }
            mActivity.startActivity(i);
        } else {
            JsAirlineCommonSupport.syncReportTime = DateUtils.returnDateTimeSync(mActivity);
            // After a request timeout the web view is blanked and destroyed, and the timeout flag
            // is cleared.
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
            // The failure percentage is shown on the bar after removing "%"; for example "40%"
            // becomes 40. A value that is not numeric makes parseInt throw.
            if (!TextUtils.isEmpty(JsAirlineCommonSupport.percentageFail))
                proBar.setProgress(Integer.parseInt(
                        JsAirlineCommonSupport.percentageFail.replace("%", "")));

            Intent i = new Intent();

            // A cancel returns to DemoActivity in demo mode, or otherwise to MainActivity with
            // CLEAR_TOP and NEW_TASK. Neither case saves failure details.
            if (JsAirlineCommonSupport.isCancel) {
                if (StorageUtils.getIntFromSharedPref(mActivity, "pref_demo_download", 0) == 1) {

                    i.setClass(mActivity.getApplicationContext(),
                            DemoActivity.class);
                    mActivity.startActivity(i);
                    mActivity.finish();

                    mActivity.startActivity(i);
                }else
                {
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setClass(mActivity.getApplicationContext(),
                            MainActivity.class);
                    mActivity.startActivity(i);
                    mActivity.finish();
                }
            } else {
                // A real failure stores sync-success 0 with the failure percentage, step, message
                // and time. It then opens SyncReportActivity with the same values in a
                // SyncFailParamItem, without finishing the current activity.
                SharedPreferences preferences = mActivity
                        .getSharedPreferences(
                                mActivity
                                        .getString(R.string.save_last_sync),
                                Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences
                        .edit();
                editor.putInt("sync-success", 0);
                editor.putString("percentage-fail",
                        JsAirlineCommonSupport.percentageFail);
                editor.putString("step-fail",
                        JsAirlineCommonSupport.stepFail);
                editor.putString("message-fail",
                        JsAirlineCommonSupport.messageFail);
                editor.putString("sync-date",
                        JsAirlineCommonSupport.syncReportTime + "");
                editor.commit();

                logUtilSyncPage = LoggerFactory
                        .getLogger(JsAirlineCommonSupport.USER_REPORT);
                JsAirlineCommonSupport.writeToFile(logUtilSyncPage, mActivity);
                i.putExtra("data", new SyncFailParamItem(
                        JsAirlineCommonSupport.percentageFail,
                        JsAirlineCommonSupport.stepFail,
                        JsAirlineCommonSupport.messageFail,
                        JsAirlineCommonSupport.syncReportTime + ""));
                i.setClass(mActivity.getApplicationContext(),
                        SyncReportActivity.class);
                StorageUtils.writeBooleanToSharedPref(mActivity, "pref_file_receive", true);
                mActivity.startActivity(i);

            }
        }
    }


}
