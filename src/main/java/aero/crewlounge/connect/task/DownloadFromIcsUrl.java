/*
 * Fetches a roster calendar over HTTP with a token kept in shared preferences, hands the text to a
 * bundled parser page in the WebView, then records the outcome and opens the next screen.
 * doDownloadBackground binds the progress views, resets the static run and cancel flags in
 * JsAirlineCommonSupport and queues the request in getContentString. That callback either ends the
 * run with endDownload(115) or loads parse_roster.html; the body stays in mHTMLContent for the
 * getHtml1Blog1 hook. onPostExecuteDownload reads the counters and failure fields left in
 * JsAirlineCommonSupport, saves them to the last-sync preferences and starts the report, demo or
 * main activity. The views must be bound in doDownloadBackground before the callback or
 * onPostExecuteDownload touch them.
 */
package aero.crewlounge.connect.task;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.JsAirlineCommonSupport;
import aero.crewlounge.connect.mvp.model.MimeType;
import aero.crewlounge.connect.mvp.model.SyncFailParamItem;
import aero.crewlounge.connect.mvp.model.SyncSuccessParamItem;
import aero.crewlounge.connect.mvp.model.service.APIManagerICS;
import aero.crewlounge.connect.mvp.model.service.MccNetWorkingServiceRosterChange;
import aero.crewlounge.connect.mvp.view.activities.AfterDownloadActivity;
import aero.crewlounge.connect.mvp.view.activities.DemoActivity;
import aero.crewlounge.connect.mvp.view.activities.MainActivity;
import aero.crewlounge.connect.mvp.view.activities.SyncReportActivity;
import aero.crewlounge.connect.util.DateUtils;
import aero.crewlounge.connect.util.GlideApp;
import aero.crewlounge.connect.util.SecurityUtils;
import aero.crewlounge.connect.util.StorageUtils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DownloadFromIcsUrl extends DownloadBaseController {

    final boolean[] isStartedHandler = {false};
    TextView mTv_download;
    LinearLayout mLlDownload;
    LinearLayout parsingAnimation;
    ProgressBar proBar;
    TextView tvProgress;
    TextView tvShowLog;
    private final Uri uri = null;
    /**
     * Holds the fetched response body; it starts as an empty string, so getHtml1Blog1 returns ""
     * rather than null before a response arrives or after a failed one.
     */
    private String mHTMLContent = "";

    public DownloadFromIcsUrl(AppCompatActivity activity, WebView web) {
        super(activity, web);
        // Replaces the inherited login-start log text with the crew login string for this download
        // type.
        mStartLoginLog = mActivity.getResources().getString(R.string.fragment_download_log_login_start_crew);
    }

    //--------------------------------------------------------------------------------------------
    // METHOD - PUBLIC
    //--------------------------------------------------------------------------------------------
    @Override
    public void setIsDirectLogin(boolean isDirectLogin) {
        this.isDirectLogin = isDirectLogin;
    }

    @Override
    protected void doDownloadBackground() {
        // Views are looked up again on every run from the hosting activity. The response callback
        // and onPostExecuteDownload use them without null checks, so this lookup has to happen
        // before either runs.
        mTv_download = (TextView) mActivity.findViewById(R.id.tv_download);
        proBar = (ProgressBar) mActivity.findViewById(R.id.progress_bar_main);
        mLlDownload = (LinearLayout) mActivity.findViewById(R.id.ll_download);
        tvProgress = (TextView) mActivity.findViewById(R.id.tv_progress);
        tvShowLog = (TextView) mActivity.findViewById(R.id.tv_connect_airline);
        parsingAnimation = (LinearLayout) mActivity.findViewById(R.id.parserFlight);

        mCodeAirline = StorageUtils.getStringFromSharedPref(mActivity, "pref_company");

        // mAirline must already be set by the base class. Its login URL only feeds baseUrl,
        // baseUrl2 and baseUrl3; the request itself is driven by the stored token.
        baseUrl = mAirline.getLoginURL();

        // Reset value to handle cancel job
        JsAirlineCommonSupport.isCancelActive = true;
        // Marks a fresh, uncancelled run before the request is queued, so that the later isCancel
        // checks in onPostExecuteDownload reflect this run and not a previous one.
        JsAirlineCommonSupport.isRunning = true;
        JsAirlineCommonSupport.isCancel = false;

        Log.d(this.getClass().getSimpleName(), "doDownloadBackGround() is offline!!!");

        // The stored value is trimmed and becomes the fallback token, so a missing preference
        // yields an empty token that is still sent.
        String url = StorageUtils.getStringFromSharedPref(mActivity, "C1", "").trim();
        String token = url;
        // As the settings rows do: if decryption fails, the trace is printed and the value is used as it is.
        try {
            token = SecurityUtils.decrypt(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The call is asynchronous: this method returns at once, and Retrofit delivers the outcome
        // later to the callback, which on Android runs on the main thread, so the view updates
        // there are allowed.
        getContentString(token);

        // URL INFORMATION
        baseUrl2 = baseUrl;
        // All three URL fields end up equal to the airline login URL; they are set after the
        // request has already been queued.
        baseUrl3 = baseUrl;

    }

    /**
     * Sends the token to getLoginLink and classifies the reply. A non-success status, a network
     * failure, an empty body or a body without "BEGIN:VCALENDAR" all end with endDownload(115);
     * only a calendar body moves the progress to 75 and loads the parser page. For example, a 200
     * reply whose body is an HTML login page takes the endDownload(115) path.
     */
    private void getContentString(String token) {

        APIManagerICS.createService(MccNetWorkingServiceRosterChange.class).getLoginLink(token).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    mHTMLContent = response.body().toString();

                    if (TextUtils.isEmpty(mHTMLContent)) {
                        endDownload(115);
                    } else {
                        // iCalendar text opens with BEGIN:VCALENDAR; contains() accepts the marker
                        // anywhere in the body, not only at its start.
                        if (mHTMLContent.contains("BEGIN:VCALENDAR")) {
                            tvProgress.setText(JsAirlineCommonSupport.PROGRESS_PERCENTAGE_75);
                            tvShowLog.setText(mActivity.getString(R.string.js_step_convert_roster));
                            proBar.setProgress(Integer.valueOf(75));
                            // These settings fit the page to the screen width and allow pinch zoom
                            // with no on-screen zoom buttons, and they are applied before the
                            // asset page is loaded.
                            mWeb.getSettings().setLoadWithOverviewMode(true);
                            mWeb.getSettings().setUseWideViewPort(true);
                            mWeb.getSettings().setSupportZoom(true);
                            mWeb.getSettings().setBuiltInZoomControls(true);
                            mWeb.getSettings().setDisplayZoomControls(false);
                            mWeb.getSettings().setLoadsImagesAutomatically(true);
                            mWeb.getSettings().setLoadsImagesAutomatically(true);
                            // The parser page is loaded from the app assets; the calendar text is
                            // not passed in the URL but stays in mHTMLContent for getHtml1Blog1.
                            mWeb.loadUrl("file:///android_asset/parse_roster.html");
                            parsingAnimation.setVisibility(View.VISIBLE);

                            final ImageView img = (ImageView) mActivity.findViewById(R.id.flight_icon);

                            if (null != mActivity) {
                                if (!mActivity.isFinishing()) {
                                    // Glide is started only while the activity is not finishing,
                                    // because starting a Glide load for a destroyed activity
                                    // throws.
                                    GlideApp.with(mActivity)
                                            .load(R.drawable.plane_gif_image)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .into(img);
                                }
                            }

                            // Reports step 46 to the base class's progress handling once the
                            // parser page has been queued.
                            publishProgress(46);
                        } else {
                            endDownload(115);
                        }

                    }
                } else {
                    // A non-success HTTP status ends with the same code, 115, as empty or
                    // non-calendar content, so code that receives it cannot tell these cases
                    // apart.
                    endDownload(115);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

                // Network and conversion failures also end with 115; the Throwable is neither
                // logged nor kept.
                endDownload(115);
            }
        });
    }


    /**
     * Base-class hook that returns the fetched calendar text: empty until a successful response
     * arrives, then the full body.
     */
    @Override
    protected String getHtml1Blog1() {
        return mHTMLContent;
    }

    /**
     * For fileType 0, 3, 4, 5, 6 or 8, the whole file is read into one byte array and returned
     * Base64-encoded after the MimeType prefix. For example, a 3-byte file holding "abc" gives
     * prefix + "YWJj". Any other type is read line by line with '\n' appended to each line, so a
     * file without a final newline gains one. A null file, or any I/O error, returns "".
     */
    private String getFileContent(File file) {
        if (file != null) {
            try {
                String prefix = MimeType.getOfflineRosterPrefix(fileType);

                if ((fileType == 0) || (fileType == 4) || (fileType == 3) || (fileType == 8) || (fileType == 5) || (fileType == 6)) {
                    FileInputStream fis = new FileInputStream(file);

                    byte[] b = new byte[(int) file.length()];
                    fis.read(b);
                    return prefix + new String(Base64.encodeBase64(b));
                }

                BufferedReader br = new BufferedReader(new FileReader(file));

                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line).append('\n');
                }
                br.close();
                return sb.toString();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return "";
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    @Override
    public void onPostExecuteDownload() {
        Log.d("yyy", "onPostExecuteDownload");
        // These flags are cleared before any branch, so even the early return on a cancelled
        // success leaves the buttons clickable and the run marked as finished.
        JsAirlineCommonSupport.isCancelAllow = false;
        statusDownload = AsyncTask.Status.FINISHED;
        JsAirlineCommonSupport.isAllowClickButton = true;
        JsAirlineCommonSupport.isRunning = false;

        if (JsAirlineCommonSupport.isRejectSSL)
            JsAirlineCommonSupport.isRejectSSL = false;

        // The countdown timer is cancelled only while typeButtonConvert is still "0". The type is
        // then reset to "0" so the next run starts from that state.
        if (JsAirlineCommonSupport.typeButtonConvert.equals("0")) {
            if (countDownTimer != null)
                countDownTimer.cancel();
        }

        JsAirlineCommonSupport.typeButtonConvert = "0";
        JsAirlineCommonSupport.isBlockFinishWebview = false;

        if (JsAirlineCommonSupport.isSyncSuccess) {
            // A success that was cancelled returns here, before anything is saved or any
            // navigation happens, so the current screen stays as it is.
            if (JsAirlineCommonSupport.isCancel)
                return;

            JsAirlineCommonSupport.syncReportTime = DateUtils.returnDateTimeSync(mActivity);
            logUtil.info(JsAirlineCommonSupport.PROGRESS_PERCENTAGE_100 + " - " + JsAirlineCommonSupport.MESSAGE_COMPLETE);
            tvProgress.setText(JsAirlineCommonSupport.PROGRESS_PERCENTAGE_100);
            tvShowLog.setText(mActivity.getResources().getString(R.string.import_success_roster));
            proBar.setProgress(100);

            // The counters are stored as strings together with sync-success=1. commit() writes
            // synchronously, so the values are on disk before this activity finishes and the next
            // screen reads them.
            SharedPreferences.Editor edit = (mActivity).getSharedPreferences(mActivity.getString(R.string.save_last_sync), Context.MODE_PRIVATE).edit();
            edit.putString("cNoDp", JsAirlineCommonSupport.cNoDp + "");
            edit.putString("cNoFlight", JsAirlineCommonSupport.cNoFlight + "");
            edit.putString("cNoDeadHead", JsAirlineCommonSupport.cNoDeadHead + "");
            edit.putString("cNoSim", JsAirlineCommonSupport.cNoSim + "");
            edit.putString("cNoOther", JsAirlineCommonSupport.cNoOther + "");
            edit.putString("cNoAllDay", JsAirlineCommonSupport.cNoAllDay + "");
            edit.putString("cNoHotel", JsAirlineCommonSupport.cNoHotel + "");
            edit.putString("cNoOff", JsAirlineCommonSupport.cNoOff + "");
            edit.putString("sync-date", JsAirlineCommonSupport.syncReportTime + "");
            edit.putInt("sync-success", 1);
            edit.commit();

            logUtilSyncPage = LoggerFactory.getLogger(JsAirlineCommonSupport.USER_REPORT);
            JsAirlineCommonSupport.writeToFile(logUtilSyncPage, mActivity);
            final boolean fileReceived = true;

            Intent intent = new Intent();
            intent.putExtra(
                    "data",
                    new SyncSuccessParamItem(
                            "" + JsAirlineCommonSupport.cNoDp,
                            "" + JsAirlineCommonSupport.cNoFlight,
                            "" + JsAirlineCommonSupport.cNoDeadHead,
                            "" + JsAirlineCommonSupport.cNoSim,
                            "" + JsAirlineCommonSupport.cNoOther,
                            "" + JsAirlineCommonSupport.cNoAllDay,
                            "" + JsAirlineCommonSupport.cNoHotel,
                            "" + JsAirlineCommonSupport.cNoOff,
                            "" + JsAirlineCommonSupport.syncReportTime
                    )
            );
            // When pref_demo_download is 1, the next screen is AfterDownloadActivity. Otherwise
            // pref_sync_report is cleared, pref_file_receive is set to true and SyncReportActivity
            // follows. In both cases finish() only schedules the teardown, so the startActivity
            // call below still runs.
            if (StorageUtils.getIntFromSharedPref(mActivity, "pref_demo_download", 0) == 1) {
                intent.setClass(mActivity.getApplicationContext(), AfterDownloadActivity.class);
                mActivity.finish();
            } else {
                StorageUtils.writeBooleanToSharedPref(mActivity, "pref_sync_report", false);
                StorageUtils.writeBooleanToSharedPref(mActivity, "pref_file_receive", fileReceived);
                intent.setClass(mActivity.getApplicationContext(), SyncReportActivity.class);
                mActivity.finish();
            }
            mActivity.startActivity(intent);

        } else {
            JsAirlineCommonSupport.syncReportTime = DateUtils.returnDateTimeSync(mActivity);
            // After a request timeout, the WebView is blanked and destroyed to stop its script,
            // and the flag is cleared so the next run does not repeat this teardown.
            if (JsAirlineCommonSupport.isRequestimeOut) {
                // StopWebViewLoadJS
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

            // percentageFail has a form like "20%": the "%" is stripped and 20 is parsed. An empty
            // value is skipped because Integer.parseInt("") would throw NumberFormatException.
            if (!TextUtils.isEmpty(JsAirlineCommonSupport.percentageFail)) {
                proBar.setProgress(Integer.parseInt(JsAirlineCommonSupport.percentageFail.replace("%", "")));
            }

            Intent intent = new Intent();

            // A user cancel records no failure. The app goes back to DemoActivity in demo mode, or
            // otherwise to MainActivity with NEW_TASK and CLEAR_TOP, and finishes the current
            // screen.
            if (JsAirlineCommonSupport.isCancel) {
                if (StorageUtils.getIntFromSharedPref(mActivity, "pref_demo_download", 0) == 1) {
                    intent.setClass(mActivity.getApplicationContext(), DemoActivity.class);
                    mActivity.startActivity(intent);
                    mActivity.finish();

                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(mActivity.getApplicationContext(), MainActivity.class);
                    mActivity.startActivity(intent);
                    mActivity.finish();
                }

            } else {

                // A real failure is saved with sync-success=0 plus the percentage, step and
                // message, then SyncReportActivity opens with a SyncFailParamItem. Unlike the
                // other paths, this branch does not finish the current activity.
                SharedPreferences.Editor edit = (mActivity).getSharedPreferences(mActivity.getString(R.string.save_last_sync), Context.MODE_PRIVATE).edit();
                edit.putInt("sync-success", 0);
                edit.putString("percentage-fail", JsAirlineCommonSupport.percentageFail);
                edit.putString("step-fail", JsAirlineCommonSupport.stepFail);
                edit.putString("message-fail", JsAirlineCommonSupport.messageFail);
                edit.putString("sync-date", JsAirlineCommonSupport.syncReportTime + "");
                edit.commit();

                logUtilSyncPage = LoggerFactory.getLogger(JsAirlineCommonSupport.USER_REPORT);
                JsAirlineCommonSupport.writeToFile(logUtilSyncPage, mActivity);
                intent.putExtra(
                        "data",
                        new SyncFailParamItem(
                                JsAirlineCommonSupport.percentageFail,
                                JsAirlineCommonSupport.stepFail,
                                JsAirlineCommonSupport.messageFail,
                                "" + JsAirlineCommonSupport.syncReportTime
                        ));
                intent.setClass(mActivity.getApplicationContext(), SyncReportActivity.class);
                StorageUtils.writeBooleanToSharedPref(mActivity, "pref_file_receive", true);
                mActivity.startActivity(intent);
            }
        }
    }
}
