/*
 * Imports a roster that was shared into the app through a content URI instead of logging in to a
 * site. The constructor stores the URI and whether the shared content is an image.
 * doDownloadBackground binds the progress views, sets the shared JsAirlineCommonSupport run flags
 * and shows the offline conversion step. Each of the three save hooks passes its slot number to
 * savePDFToExternalStorage, which fetches that slot's content from getHtml1BlogN and writes it
 * under the app's external files directory, either as a decoded .pdf or as .html.
 * onPostExecuteDownload then reads the static sync state, saves the last-sync summary and opens
 * the next screen.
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
import aero.crewlounge.connect.util.StorageUtils;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.apache.commons.io.FileUtils;
import org.slf4j.LoggerFactory;

import pl.droidsonroids.gif.GifTextView;

public class DownloadRyanair extends DownloadBaseController {
    ImageView imgArrowPdf;
    TextView tvAirline;
    TextView tvController;
    TextView tvConvertPdf;
    ImageView settingAirlineSupport;
    ListView lvPdf;
    GifTextView imgSpinnerPdf;

    // share base64 image or base64 pdf
    private boolean isConvertImage;
    /**
     * Content URI of the shared item. getHtml1Blog1 reads it through the content resolver, so it
     * must be set before the save hooks run.
     */
    private Uri uri;

    private String mCompanyID;

    // progress offline
    ProgressBar proBar;

    TextView tvProgress;
    TextView tvShowLog;


    private String mUrlSchedule;

    String mPathFirstPDF;
    String mPathSecondPDF;
    String mPathThirdPDF;

    /**
     * Read by getHtml1Blog2 and getHtml1Blog3. While a field is null, its slot yields null and
     * savePDFToExternalStorage writes nothing for it.
     */
    File mFirstPDF;
    File mSecondPDF;
    File mThirdPDF;

    final boolean[] isStartedHandler = {false};

    private boolean isDutyClick;
    private boolean isAlreadyDownload;
    private boolean isLogin;
    private boolean isAbleClickGen;
    private boolean isDownloadClick;


    LinearLayout mLlDownload;
    TextView mTv_download;

    /**
     * isConvertImage decides two things. Slot 1 is read as a PNG data URI, and slots 2 and 3 get
     * the PNG prefix. When it is false, slot 1 is read as plain text and slots 2 and 3 are wrapped
     * as PDF.
     */
    public DownloadRyanair(AppCompatActivity pActivity, WebView wb, boolean isConvertImage, Uri uri) {
        super(pActivity, wb);
        mStartLoginLog = mActivity.getResources().getString(R.string.fragment_download_log_login_start_crew);
        isPDF = true;
        this.isConvertImage = isConvertImage;
        this.uri = uri;
    }

    /**
     * Only stores the flag. When it is true, savePDFToExternalStorage returns before writing
     * anything.
     */
    @Override
    public void setIsDirectLogin(boolean isDirectLogin) {
        this.isDirectLogin = isDirectLogin;
    }

    @Override
    protected void doDownloadBackground() {
        // The views are looked up here, not in the constructor, so the activity's layout must
        // already contain these ids. parsePdfOffline and onPostExecuteDownload use them without
        // null checks.
        mTv_download = (TextView) mActivity.findViewById(R.id.tv_download);
        proBar = (ProgressBar) mActivity.findViewById(R.id.progress_bar_main);
        mLlDownload = (LinearLayout) mActivity.findViewById(R.id.ll_download);
        tvProgress = (TextView) mActivity.findViewById(R.id.tv_progress);
        tvShowLog = (TextView) mActivity.findViewById(R.id.tv_connect_airline);

        // Concatenation turns the numeric id into text, e.g. 12 becomes "12".
        mCompanyID = "" + mAirline.getId();
        mCodeAirline = StorageUtils.getStringFromSharedPref(mActivity, "pref_company");
        baseUrl = mAirline.getLoginURL();
        // Marks a run as active and not cancelled. onPostExecuteDownload clears isRunning and
        // reads isCancel to decide whether to navigate.
        JsAirlineCommonSupport.isCancelActive = true;
        JsAirlineCommonSupport.isRunning = true;
        JsAirlineCommonSupport.isCancel = false;
        Log.d(getClass().getSimpleName(), "doDownloadBackGround() is offline!!!");
        // No network fetch happens. The content comes from the shared URI when the save hooks ask
        // for it.
        parsePdfOffline();

        // All three URL slots point at the same login URL.
        baseUrl2 = baseUrl;
        baseUrl3 = baseUrl;
    }

    /*
    * Shows the offline conversion step at 75% and clears the upload queue.
    * */
    private void parsePdfOffline() {

        tvProgress.setText(JsAirlineCommonSupport.PROGRESS_PERCENTAGE_75);
        tvShowLog.setText(mActivity.getString(R.string.step_convert_offline_roster));
        proBar.setProgress(75);
        // The value passed to publishProgress is separate from the 75 shown on the bar.
        publishProgress(46);
        // The pending upload queue is cleared before the new roster is written.
        StorageUtils.removeUploadQueue(mActivity);
    }

    /**
     * Writes one slot's content to disk and always returns an empty string. array must hold at
     * least three elements: [0] is the start and [1] the end, both as epoch seconds, and [2] is
     * text copied into the file name. With a null or shorter array, nothing is written. A
     * non-numeric or out-of-int-range time throws NumberFormatException, which is not caught here.
     * For a blogIndex outside 1..3, html stays empty and nothing is written.
     */
    private String savePDFToExternalStorage(int blogIndex, String[] array) {
        String html = "";

        if (isDirectLogin) {
            return "";
        }
        if (array != null && array.length > 2) {
            // date strings for the file name
            Calendar dateStart = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            // Converts seconds to milliseconds: 86400 becomes 86,400,000 ms, one day after the
            // epoch. The parsed int widens to long before the multiply, so the product cannot
            // overflow.
            long timeTamp = Integer.parseInt(array[1]);
            dateStart.setTimeInMillis(timeTamp * 1000);

            // The shared format is cloned so that setting UTC here does not change the shared
            // instance for other callers.
            SimpleDateFormat dateFormat = (SimpleDateFormat) DateFormat.HTML_NAME_DATE_FORMAT.clone();
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            String endDate = dateFormat.format(dateStart.getTime());

            // The same Calendar is reused for the start time, and 1000L keeps the product in long
            // arithmetic.
            dateStart.setTimeInMillis(Integer.parseInt(array[0]) * 1000L);
            String startDate = dateFormat.format(dateStart.getTime());


            try {
                switch (blogIndex) {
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
                    // Data-URI content is decoded to bytes, and anything else is kept as text. The
                    // PNG prefix is tested first, so when both prefixes occur only the PNG one is
                    // stripped. replace removes every occurrence of that prefix.
                    if (html.contains("data:application/pdf;base64,") || html.contains("data:image/png;base64,")) {
                        String cleanCode = "";
                        if (html.contains("data:image/png;base64,")) {
                            cleanCode = html.replace("data:image/png;base64,", "");
                        } else {
                            cleanCode = html.replace("data:application/pdf;base64,", "");
                        }
                        Base64 base64 = new Base64();
                        byte[] arrDecode64 = base64.decode(cleanCode);
                        // mkdir creates only the pdfRoster directory itself, not any missing
                        // parent.
                        String pathPdf = mActivity.getExternalFilesDir(null) + "/pdfRoster/";
                        // E.g. start "A", end "B" and array[2] "C" give "/A_B_C_.pdf". The leading
                        // slash still resolves as a child of dirPdf. Decoded PNG bytes also land
                        // in a .pdf-named file.
                        String fileName = "/" + startDate + "_" + endDate + "_" + array[2] + "_" + ".pdf";
                        File dirPdf = new File(pathPdf);
                        if (!dirPdf.exists()) {
                            dirPdf.mkdir();
                        }
                        File f = new File(dirPdf, fileName);

                        // append is false, so a rerun for the same range and tag overwrites the
                        // file.
                        FileOutputStream osf = new FileOutputStream(f, false);
                        osf.write(arrDecode64);
                        osf.flush();
                        osf.close();
                    } else {
                        // Text without a data-URI prefix goes to the html subdirectory, using the
                        // same name pattern with an .html extension. writeStringToFile creates
                        // missing parent directories.
                        String path = mActivity.getExternalFilesDir(null) + "/html/" + startDate + "_" + endDate + "_" + array[2] + "_" + ".html";
                        File file = new File(path);
                        FileUtils.writeStringToFile(file, html);
                    }

                }
            } catch (IOException e) {
                // IO and decode failures are only printed. The caller still gets an empty string
                // and cannot tell that the write failed.
                e.printStackTrace();
            } catch (Base64DecoderException e) {
                e.printStackTrace();
            }
        }


        return "";
    }

    /**
     * Reads all of the shared text and appends "\n" after every line, so "a\nb" comes back as
     * "a\nb\n". Returns null when the stream cannot be opened or a read fails. The platform
     * default charset decodes the bytes.
     */
    private String getStringFromShare(Uri uri) {
        String text = null;
        try {
            InputStream inputStream = mActivity.getApplicationContext().getContentResolver().openInputStream(uri);
            if (inputStream != null) {
                StringBuilder output = new StringBuilder();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

                if (inputStream != null) {
                    String line = reader.readLine();
                    while (line != null) {
                        output.append(line);
                        output.append("\n");
                        line = reader.readLine();
                    }
                }
                inputStream.close();
                text = output.toString();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * Slot 1 content always comes from the shared URI; slots 2 and 3 come from mSecondPDF and
     * mThirdPDF.
     */
    @Override
    protected String saveHtmlToExteralStorage(String[] array) {
        savePDFToExternalStorage(1, array);
        // The hooks ignore the helper's result and always report an empty string.
        return "";
    }

    @Override
    protected String saveHtml2ToExteralStorage(String[] array) {
        savePDFToExternalStorage(2, array);
        return "";
    }

    @Override
    protected String saveHtml3ToExteralStorage(String[] array) {
        savePDFToExternalStorage(3, array);
        return "";
    }


    /**
     * In image mode, returns the shared bytes as a PNG data URI, e.g. the bytes "abc" become
     * "data:image/png;base64,YWJj", and returns null on any read failure. Otherwise returns the
     * shared text, which savePDFToExternalStorage writes as .html unless the text already holds a
     * data URI.
     */
    @Override
    protected String getHtml1Blog1() {
        if (isConvertImage) {
            InputStream inputStream = null;
            try {
                inputStream = mActivity.getContentResolver().openInputStream(uri);
                // getBytes leaves the stream open.
                byte[] byteArr1 = getBytes(inputStream);
                byte[] encodeBase64 = org.apache.commons.codec.binary.Base64.encodeBase64(byteArr1);
                String code = "data:image/png;base64,";
                code += new String(encodeBase64);

                return code;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        } else {
            String textShare = getStringFromShare(uri);
            return textShare;
        }
    }

    /**
     * Drains the stream in 1024-byte chunks until read returns -1 and returns everything it read.
     * An empty stream gives an empty array, and the stream is left open for the caller.
     */
    public byte[] getBytes(InputStream inputStream) throws IOException {

        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }

    /**
     * Reads all of mSecondPDF into an array sized from its length. It wraps the bytes as a PNG or
     * PDF data URI depending on isConvertImage, so savePDFToExternalStorage decodes them back to
     * bytes. Returns null when the file is unset or the read fails.
     */
    @Override
    protected String getHtml1Blog2() {
        if (mSecondPDF != null) {

            try {
                FileInputStream stream = new FileInputStream(mSecondPDF);
                byte[] byteArr = new byte[(int) mSecondPDF.length()];
                stream.read(byteArr);
                if (isConvertImage) {
                    byte[] encodeBase64 = org.apache.commons.codec.binary.Base64.encodeBase64(byteArr);
                    String code = "data:image/png;base64,";
                    code += new String(encodeBase64);
                    return code;

                } else {
                    byte[] encodeBase64 = org.apache.commons.codec.binary.Base64.encodeBase64(byteArr);
                    String code = "data:application/pdf;base64,";
                    code += new String(encodeBase64);
                    return code;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Works like getHtml1Blog2, but reads mThirdPDF.
     */
    @Override
    protected String getHtml1Blog3() {
        if (mThirdPDF != null) {
            try {
                FileInputStream stream = new FileInputStream(mThirdPDF);
                byte[] byteArr = new byte[(int) mThirdPDF.length()];
                stream.read(byteArr);
                if (isConvertImage) {
                    byte[] encodeBase64 = org.apache.commons.codec.binary.Base64.encodeBase64(byteArr);
                    String code = "data:image/png;base64,";
                    code += new String(encodeBase64);
                    return code;

                } else {
                    byte[] encodeBase64 = org.apache.commons.codec.binary.Base64.encodeBase64(byteArr);
                    String code = "data:application/pdf;base64,";
                    code += new String(encodeBase64);
                    return code;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Runs once the task ends. It first resets the shared run flags, then branches on
     * isSyncSuccess. On success it saves the per-category counts and opens the after-download or
     * sync report screen. On failure it records the failing step, or returns to the demo or main
     * screen if the user cancelled.
     */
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
        // The countdown is cancelled only while the convert type is "0". Either way, the type is
        // reset to "0" right after.
        if (JsAirlineCommonSupport.typeButtonConvert.equals("0")) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }

        JsAirlineCommonSupport.typeButtonConvert = "0";
        JsAirlineCommonSupport.isBlockFinishWebview = false;

        if (JsAirlineCommonSupport.isSyncSuccess) {
            // A cancelled run that still reports success stops here. Its flags are reset, but
            // there is no progress update, no saved state and no navigation.
            if (JsAirlineCommonSupport.isCancel)
                return;
            JsAirlineCommonSupport.syncReportTime = DateUtils.returnDateTimeSync(mActivity);
            logUtil.info(JsAirlineCommonSupport.PROGRESS_PERCENTAGE_100 + " - " + JsAirlineCommonSupport.MESSAGE_COMPLETE);
            tvProgress.setText(JsAirlineCommonSupport.PROGRESS_PERCENTAGE_100);
            tvShowLog.setText(mActivity.getResources().getString(R.string.import_success_roster));
            proBar.setProgress(100);


            // Counts are stored as strings, e.g. cNoFlight 12 becomes "12". commit writes
            // synchronously, so the values are on disk before the next screen starts.
            SharedPreferences.Editor editor = mActivity.getSharedPreferences(mActivity.getString(R.string.save_last_sync), 0).edit();
            editor.putString("cNoDp", JsAirlineCommonSupport.cNoDp + "");
            editor.putString("cNoFlight", JsAirlineCommonSupport.cNoFlight + "");
            editor.putString("cNoDeadHead", JsAirlineCommonSupport.cNoDeadHead + "");
            editor.putString("cNoSim", JsAirlineCommonSupport.cNoSim + "");
            editor.putString("cNoOther", JsAirlineCommonSupport.cNoOther + "");
            editor.putString("cNoAllDay", JsAirlineCommonSupport.cNoAllDay + "");
            editor.putString("cNoHotel", JsAirlineCommonSupport.cNoHotel + "");
            editor.putString("cNoOff", JsAirlineCommonSupport.cNoOff + "");
            // Store current time
            editor.putString("sync-date", JsAirlineCommonSupport.syncReportTime + "");
            // 1 marks the last sync as successful; the failure branch writes 0.
            editor.putInt("sync-success", 1);
            // commit changes
            editor.commit();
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

            // demo download goes to the after-download screen, otherwise to the sync report
            if (StorageUtils.getIntFromSharedPref(mActivity, "pref_demo_download", 0) == 1) {
                // The demo run finishes the current activity as well, but leaves the report prefs
                // untouched.
                intent.setClass(mActivity.getApplicationContext(), AfterDownloadActivity.class);
                mActivity.finish();

            } else {
                // Resets pref_sync_report and sets pref_file_receive, which the failure path sets
                // too.
                StorageUtils.writeBooleanToSharedPref(mActivity, "pref_sync_report", false);
                StorageUtils.writeBooleanToSharedPref(mActivity, "pref_file_receive", true);
                intent.setClass(mActivity.getApplicationContext(), SyncReportActivity.class);
                mActivity.finish();
            }

            mActivity.startActivity(intent);

        } else {
            JsAirlineCommonSupport.syncReportTime = DateUtils.returnDateTimeSync(mActivity);
            // After a timeout, the WebView is blanked and destroyed. The timeout flag is cleared
            // so the next run starts fresh.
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
            // A percentageFail such as "40%" loses its "%" and sets the bar to 40. An empty value
            // leaves the bar as it is, and a value that is still not a number after stripping
            // throws NumberFormatException.
            if (!TextUtils.isEmpty(JsAirlineCommonSupport.percentageFail)) {
                proBar.setProgress(Integer.parseInt(JsAirlineCommonSupport.percentageFail.replace("%", "")));
            }
            Intent intent = new Intent();

            if (JsAirlineCommonSupport.isCancel) {
                if (StorageUtils.getIntFromSharedPref(mActivity, "pref_demo_download", 0) == 1) {
                    intent.setClass(mActivity.getApplicationContext(), DemoActivity.class);
                    mActivity.startActivity(intent);
                    mActivity.finish();

                } else {

                    // CLEAR_TOP returns to an existing MainActivity in the task instead of
                    // stacking a new one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(mActivity.getApplicationContext(), MainActivity.class);
                    mActivity.startActivity(intent);
                    mActivity.finish();

                }
            } else {
                // Storing fail value to pref
                SharedPreferences.Editor editor = mActivity.getSharedPreferences(mActivity.getString(R.string.save_last_sync), 0).edit();
                // 0 marks failure. The percentage, step and message are saved for the report
                // screen.
                editor.putInt("sync-success", 0);
                editor.putString("percentage-fail", JsAirlineCommonSupport.percentageFail);
                editor.putString("step-fail", JsAirlineCommonSupport.stepFail);
                editor.putString("message-fail", JsAirlineCommonSupport.messageFail);
                // Store current time
                editor.putString("sync-date", JsAirlineCommonSupport.syncReportTime + "");
                // commit changes
                editor.commit();

                logUtilSyncPage = LoggerFactory.getLogger(JsAirlineCommonSupport.USER_REPORT);
                JsAirlineCommonSupport.writeToFile(logUtilSyncPage, mActivity);

                intent.putExtra("data", new SyncFailParamItem(JsAirlineCommonSupport.percentageFail,
                        JsAirlineCommonSupport.stepFail,
                        JsAirlineCommonSupport.messageFail,
                        JsAirlineCommonSupport.syncReportTime + ""));
                intent.setClass(mActivity.getApplicationContext(), SyncReportActivity.class);

                // Unlike the other branches, this one does not finish the current activity.
                StorageUtils.writeBooleanToSharedPref(mActivity, "pref_file_receive", true);
                mActivity.startActivity(intent);
            }

        }

    }
}
