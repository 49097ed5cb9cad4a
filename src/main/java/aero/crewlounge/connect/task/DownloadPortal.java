/*
 * Runs one roster sync for an airline portal. downloadRoster loads the airline record and stored
 * credentials, then hands the portal-specific fetch to a subclass through doDownloadBackground.
 * When the subclass posts PROGRESS_DOWNLOAD_SUCCESS through publishProgress, the handle Handler
 * compares the byte lengths of up to three fetched pages with earlier lengths and sends the pages
 * that need parsing, one at a time, to a cloud parse service. Each page's result passes through
 * onParseSuccess and then afterParserHtml1, afterParseHtml2 or parseHtml3, which either pick the
 * next page or call insertToDb to flag changes, replace stored events, save pages and optionally
 * rewrite device calendar entries. Results reach the listener through endDownload, whose Handler
 * fills shared status fields on JsAirlineCommonSupport before it calls onPostExecuteDownload; the
 * steps share mutable fields such as mEventResponse, fromToTimeStamp and unParseArrIndex, so they
 * depend on running in this order.
 */
package aero.crewlounge.connect.task;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.JsAirlineCommonSupport;
import aero.crewlounge.connect.common.constants.Constants;
import aero.crewlounge.connect.common.constants.DateFormat;
import aero.crewlounge.connect.common.constants.DutyType;
import aero.crewlounge.connect.mvp.db.CalendarDataAccess;
import aero.crewlounge.connect.mvp.db.CompanyDataAccess;
import aero.crewlounge.connect.mvp.db.EventsDataAccess;
import aero.crewlounge.connect.mvp.db.FileCodeDataAccess;
import aero.crewlounge.connect.mvp.model.AirlineCompany;
import aero.crewlounge.connect.mvp.model.Event;
import aero.crewlounge.connect.mvp.model.EventResponse;
import aero.crewlounge.connect.mvp.model.ResponseParseCloud;
import aero.crewlounge.connect.mvp.model.RosterCode;
import aero.crewlounge.connect.mvp.model.service.APIManager;
import aero.crewlounge.connect.mvp.model.service.MccNetWorkingService;
import aero.crewlounge.connect.mvp.view.activities.LoginActivity;
import aero.crewlounge.connect.task.PrintEmail.GetNewTokenTask;
import aero.crewlounge.connect.util.DateUtils;
import aero.crewlounge.connect.util.EventUtils;
import aero.crewlounge.connect.util.LoadCompanyTask;
import aero.crewlounge.connect.util.LogUtils;
import aero.crewlounge.connect.util.NetworkUtils;
import aero.crewlounge.connect.util.SecurityUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.interfaces.OnInterruptedDownloadImpl;
import aero.crewlounge.connect.util.interfaces.OnPostExecuteDownload;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;

import org.apache.commons.io.FileUtils;
import org.jsoup.Jsoup;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Base class for downloading a roster from an airline portal, sending it to the
 * cloud parser and storing the resulting events.
 */
public abstract class DownloadPortal implements OnPostExecuteDownload, OnInterruptedDownloadImpl {

    protected static final String TAG = "download";

    /**
     * Names the array that onParseDemoSuccess reads from the data object of a demo parse reply;
     * the real parse path reads an array directly under data instead.
     */
    public static final String EVENTS = "events";
    public static final String STATUS = "status";
    public static final String FILENAME = "filename";
    protected Logger logUtil;
    protected Logger logUtilSyncPage;
    /**
     * isPDF decides whether parseHtml enters its HTML filtering block; isHaltScreen adds extra log
     * lines when parsing starts in handle.
     */
    public boolean isPDF = false;
    public boolean isPdfLoadImage = false;
    public boolean isHaltScreen = false;
    public boolean isContinueRoster = false;
    public boolean isCurentRosterSplit = false;



    public static final String MESSAGE_TAG = "message";
    public static final String EXPIRE_DATE_TAG = "expireDate";
    public static final String NOT_EXPIRE = "0";

    private static final String UTC = "UTC";

    // more status code for download.
    protected static final int SUCCESS = 100;

    /**
     * Activity that supplies the context for preferences, strings, databases and files; some cloud
     * failure paths finish it.
     */
    protected AppCompatActivity mActivity;
    // error code
    protected static final int ERROR_AUTHENTICATE_DENIED = 38;
    /**
     * Each result code below is sent through endDownload as Message.what, and endDownLoadHandle
     * chooses its branch by that value, so a new code needs its own case in that switch.
     */
    protected static final int ERROR_NO_INTERNET = 1;
    protected static final int ERROR_NO_SETTINGS = 2;
    protected static final int ERROR_LOGIN_FAIL = 3;
    protected static final int ERROR_CONNECT_AIMS_ERROR = 4;
    protected static final int ERROR_CANCELLED = 5;
    protected static final int ERROR_LATAM_TOKEN = 6;
    protected static final int ERROR_PARSING = 7;
    protected static final int ERROR_DOWNLOAD_HTML = 8;
    protected static final int ERROR_MESSAGE_PILOT_NOTIFICATION = 9;
    protected static final int LICENSE_EXPIRE = 12;
    protected static final int LICENSE_EXPIRE_X_DAY = -11;
    protected static final int ERROR_NO_PASSWORD_CLOUD = 14;
    protected static final int ERROR_NO_EMAIL_USER = 15;
    protected static final int ERROR_DOWNLOAD_PDF_WRONG = 16;
    protected static final int ERROR_LOGIN_AIMS_FAIL = 11;
    protected static final int ERROR_SETTING_AIRLINE = 12;
    protected static final int REQUEST_TIMEOUT = 81;
    protected static final int ERROR_SDK_VERSION = 82;
    protected static final int ERROR_DOWNLOADROSRER = 33;
    protected static final int ERROR_PAGE_NOT_ACCESSED = 32;
    protected static final int ERROR_HTML_NOTFOUND = 35;
    protected static final int ERROR_SERVER_NOTIFICATION = 36;
    protected static final int ERROR_FILE_NOT_UPLOAD = 31;
    protected static final int ERROR_FILE_UPLOAD_WRONG_REQUEST = 34;
    /**
     * Java reads the literal 00 as the int 0.
     */
    protected static final int ERROR_CLOUD_PARSE_ERROR_00 = 00;
    protected static final int ERROR_CLOUD_PARSE_ERROR_50 = 50;
    protected static final int ERROR_CLOUD_PING_NOT_RESPONSE = -10;
    protected static final int ERROR_DOWNLOAD_JS = 39;
    protected static final int ERROR_URL = 115;




    protected static final int ERROR_EXPORT_CALENDAR = 17;


    /**
     * Three UTC second counts as strings, set in onParseSuccess: the start of the first kept
     * event, the end of the last kept event, and the time of parsing. The save hooks receive it as
     * the range of the page they store.
     */
    protected String[] fromToTimeStamp;

    // notification message position
    protected static final int PROGRESS_DOWNLOAD_BEGIN = 0;
    /**
     * Progress values go through publishProgress to handle, which acts only on
     * PROGRESS_DOWNLOAD_SUCCESS; PROGRESS_DOWNLOAD_END, PROGRESS_ONE_HTML_NO_CHANGE and
     * PROGRESS_ALL_FILE_THE_SAME also serve as endDownload result codes.
     */
    protected static final int PROGRESS_DOWNLOAD_END = 100;

    protected static final int PROGRESS_LOGIN_START = 10;
    protected static final int PROGRESS_LOGIN_NORMAL = 25;
    protected static final int PROGRESS_DOWNLOAD_CONFIG = 5;
    protected static final int PROGRESS_DOWNLOAD_ROSTER = 30;


    protected static final int PROGRESS_PARSE_ROSTER_1 = 50; //start parse HTML_1
    protected static final int PROGRESS_WRITE_FILE_1 = 55;  //start write HTML_1

    protected static final int PROGRESS_PARSE_ROSTER_2 = 60; //start parse HTML_2
    protected static final int PROGRESS_WRITE_FILE_2 = 65;  //start write HTML_2

    protected static final int PROGRESS_PARSE_ROSTER_3 = 70; //start parse HTML_3
    protected static final int PROGRESS_WRITE_FILE_3 = 75; //start write HTML_3

    protected static final int PROGRESS_QUATAR_MESSAGE = 13;
    protected static final int PROGRESS_PURGE_OLD_DATA = 90;

    /**
     * Posting this value through publishProgress is what starts page comparison and parsing in
     * handle.
     */
    public static final int PROGRESS_DOWNLOAD_SUCCESS = 46;
    protected static final int PROGRESS_ALL_FILE_THE_SAME = 48;
    protected static final int PROGRESS_ONE_HTML_NO_CHANGE = 47;
    /**
     * Compared with the pref_download_roster_from preference; for AIMS eCrew a match means three
     * pages are expected instead of two and lets the third page be parsed.
     */
    private static final String DOWNLOAD_FROM_FIRST_DAY_OF_MONTH = "1";

    protected static final int FILE_ERROR = 76;
    private String licenseExpiring;
    /**
     * Event list of the current run. convertToEventResponse appends parsed events to it and
     * onParseHtmlSuccess replaces it with each page's filtered list, so events build up from page
     * to page; eventUtils keeps the list that was created in the constructor.
     */
    private ArrayList<EventResponse> mEventResponse;
    /**
     * Every event with duty type 1 to 8 from each parse, including events the server marks
     * deleted; insertToDb deletes stored rows for all of their IDs before it inserts.
     */
    private ArrayList<EventResponse> mEventResponseAll;
    /**
     * Stored events within the time span of the new events, loaded in insertToDb to decide each
     * new event's change code.
     */
    private ArrayList<Event> mOldEvent;
    /**
     * Dates in the sync log format whose per-date event totals differ; filled by compareChanges.
     */
    private ArrayList<String> mDateChanges = new ArrayList<>();

    private EventsDataAccess mEventsDataAccess;
    /**
     * Per-duty-type counters, reset in initValue, raised in countEachTypeEvent and then copied to
     * JsAirlineCommonSupport.
     */
    private int mNoHotel;
    private int mNoOff;
    private int mNoAllDay;
    private int mNoOther;
    private int mNoSim;
    private int mNoDeadHead;
    private int mNoFlight;
    private int mNoDp;
    private String mEmailUser;
    /**
     * Parsed from a string preference with default "1"; a non-numeric value throws
     * NumberFormatException in the constructor.
     */
    private int calendarId;
    private String calendarName;
    private int mEventHeader;
    private EventUtils eventUtils;
    private boolean mIsNeedToExport;
    /**
     * Set false in the constructor. When true, parseRoster, afterParserHtml1 and parseHtml3 parse
     * a page even if unParseArrIndex marks it unchanged.
     */
    private boolean syncAnyway;
    private int mAlert;

    private boolean mIsSignInOut;
    private String mSignOut;
    private String mSignIn;

    private boolean mIsExportHotelDay;
    private boolean mIsExportOffDay;
    private boolean mIsExportFlightEvent;
    private boolean mIsExportGroupEvent;
    private String mPasswordCloud;
    /**
     * Indices 0 to 2 of pages whose byte length came within 2 of a nonzero earlier length; built
     * in compareHtmlFileSize and read when choosing which pages to send.
     */
    private ArrayList<Integer> unParseArrIndex;
    protected String password;
    /**
     * Earlier page lengths in page order, loaded in initValue from length_html1 to length_html3.
     */
    private ArrayList<Integer> previousDownloadLength;
    private String downloadFrom;
    private String mTimeZoneName;
    protected String downloadMode;
    /**
     * Reported by getStatusDownload; both interrupt and stop set it to FINISHED.
     */
    protected AsyncTask.Status statusDownload;
    /**
     * Set only by onInterruptedDownload. While it is true, publishProgress and endDownload drop
     * every message; the separate JsAirlineCommonSupport.isCancel guards the parse and save steps.
     */
    protected boolean isCancel;
    protected String mCodeAirline;
    protected boolean isDirectLogin;
    /**
     * Created anew in each parseHtml call; holds the filtered events that are handed to
     * onParseHtmlSuccess.
     */
    private ResponseParseCloud responseParseCloud;
    protected boolean downloadRosterFail;
    /**
     * Number of pages found unchanged, which compareHtmlFileSize checks against the number of
     * pages a controller expects; the code only ever raises it.
     */
    private int cancelParseCount;
    protected CountDownTimer countDownTimer;
    boolean isAIMSEnable;
    /**
     * Starts from pref_file_offline and is set true in downloadRoster for offline airlines and for
     * CrewDock without a password; it skips the timeout timer and sends page handling through the
     * PDF_OFFLINE branches.
     */
    public boolean isOffline;
    protected String mStartLoginLog;
    /**
     * Content of the first roster page; compareHtmlFileSize fills it from getHtml1Blog1, and a
     * parse reply that carries html replaces it.
     */
    protected String mContentHtml;

    /**
     * Contents of pages two and three, filled in compareHtmlFileSize and used to decide whether
     * those pages exist.
     */
    protected String mContentHtmlBlog2AIMS;
    protected String mContentHtmlBlog3AIMS;


    protected String mFlightNumber;
    protected String account;

    protected String globalPassword;
    protected String extraAccount;
    protected String extraPassword;

    protected String baseUrl;
    protected String baseUrl2;
    protected String baseUrl3;
    /**
     * compareHtmlFileSize falls back to JsAirlineCommonSupport.lbDateAirline while this is still
     * null.
     */
    protected String labDateNow;
    protected String matrixA1Code;
    protected AirlineCompany mAirline;
    protected String filePathText;
    protected String clipData;
    protected Uri uri;
    protected int fileType;

    /**
     * Default preferences, read in initValue for credentials and export settings.
     */
    private SharedPreferences sharedPref;
    File filePDFDownloaded;
    /**
     * Roster code store used by reloadRosterCode and getNewList.
     */
    private FileCodeDataAccess cda;

    LinearLayout parsingAnimation;


    LinearLayout wvGrey;


    /**
     * Reads preferences once at construction, so later preference changes reach this object only
     * where a method reads them again. The two Handler fields are created before this body runs
     * and bind to the Looper of the calling thread, so construction must happen on a thread that
     * has one.
     */
    public DownloadPortal(AppCompatActivity activity) {
        this.mActivity = activity;

        // init common support variable
        mEventResponse = new ArrayList<EventResponse>();
        mEventResponseAll = new ArrayList<EventResponse>();
        mOldEvent = new ArrayList<Event>();
        mEventsDataAccess = new EventsDataAccess(mActivity);
        cda = new FileCodeDataAccess(mActivity);


        // get preference from user setting
        downloadMode = StorageUtils.getStringFromSharedPref(this.mActivity, "download_mode");
        mCodeAirline = StorageUtils.getStringFromSharedPref(this.mActivity, "pref_company");
        mEmailUser = StorageUtils.getStringFromSharedPref(mActivity, "AccountEmail", "");

        calendarId = Integer.parseInt(StorageUtils.getStringFromSharedPref(mActivity,
                "pref_default_calendar", "1"));
        calendarName = StorageUtils.getStringFromSharedPref(mActivity,
                "pref_name_calendar", "");

        mEventHeader = Integer.parseInt(StorageUtils.getStringFromSharedPref(mActivity,
                "pref_event_header", "0"));

        // eventUtils receives the list object mEventResponse refers to now; later reassignments of
        // mEventResponse do not reach it.
        eventUtils = new EventUtils(mEventResponse, mActivity, calendarId,
                calendarName);

        syncAnyway = false;

        downloadRosterFail = false;

        isAIMSEnable = StorageUtils.getBooleanFromSharedPref(mActivity, "pref_aims_on", false);
        isOffline = StorageUtils.getBooleanFromSharedPref(mActivity, "pref_file_offline", false);
        // For a new object logUtil is still null, so this block runs on every construction; the
        // log header is written only when the convert button type is not "1" and the login is not
        // direct.
        if (logUtil == null) {
            logUtil = LoggerFactory.getLogger(DownloadPortal.class);

            // write head info to the log file
            if (!JsAirlineCommonSupport.typeButtonConvert.equals("1") && !JsAirlineCommonSupport.isDirectLogin) {
                JsAirlineCommonSupport.networkName = NetworkUtils.getNetworkClass(activity);
                LogUtils sLU = new LogUtils(activity);
                sLU.writeLogHeader(logUtil);
                logUtil.info(JsAirlineCommonSupport.percentageFail + " - " + activity.getString(R.string.js_init_download));
            }
        }
    }

    /**
     * After this, publishProgress and endDownload return at once, so this object sends no further
     * handler work and makes no onPostExecuteDownload call.
     */
    @Override
    public void onInterruptedDownload() {
        isCancel = true;
        statusDownload = AsyncTask.Status.FINISHED;
    }

    /**
     * Unlike onInterruptedDownload, this leaves isCancel unchanged, so pending steps still report
     * their results.
     */
    @Override
    public void onStopDownload() {
        statusDownload = AsyncTask.Status.FINISHED;
    }

    @Override
    public AsyncTask.Status getStatusDownload() {
        return statusDownload;
    }


    /**
     * Entry point of a sync. The company list loads first; in onLoadFinish, which ignores its
     * result code, the airline is looked up, offline mode is settled, preferences are loaded, the
     * timeout timer starts and the subclass fetch begins. The outer try covers only creating and
     * starting the task, not errors thrown later inside the callback.
     */
    public void downloadRoster() {
        try {
            new LoadCompanyTask(mActivity) {
                @Override
                public void onLoadFinish(int result) {

                    CompanyDataAccess companyDataAccess = new CompanyDataAccess(mActivity);

                    try {
                        // With no stored airline the ID is -1; a failed lookup ends the run with
                        // ERROR_LOGIN_FAIL before any value is loaded.
                        int airlineID = StorageUtils.getIntFromSharedPref(mActivity, "pref_company_int", -1);
                        mAirline = companyDataAccess.getCompanyById(airlineID);
                    } catch (Exception ex) {
                        logUtil.error(Log.getStackTraceString(ex));
                        endDownload(ERROR_LOGIN_FAIL);
                        return;
                    }

                    // An airline flagged offline, or a CrewDock airline set to work without a
                    // password, is treated as a file import.
                    if ("1".equals(mAirline.getOffline())) {
                        isOffline = true;
                    } else if (mAirline.getController().equals("CrewDock")) {
                        int crewdocType = StorageUtils.getIntFromSharedPref(mActivity, "pref_crewdoc_value",
                                Constants.CREWDOC_USING_PASSWORD);
                        if (crewdocType == Constants.CREWDOC_NOT_USING_PASSWORD) {
                            isOffline = true;
                        }
                    }

                    // Has to come before the next step, because initValue is what loads the
                    // still-encrypted extraPassword from D2.
                    initValue();

                    // decrypt AIMS password.
                    try {
                        // If decryption throws, extraPassword keeps the raw stored text.
                        extraPassword = SecurityUtils.decrypt(extraPassword);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Online downloads get a timer of JsAirlineCommonSupport.REQUEST_TIMEOUT
                    // milliseconds that ticks every second; when it runs out it ends the run with
                    // REQUEST_TIMEOUT, which is dropped if isCancel or a direct login is set.
                    if (!isDirectLogin && !isOffline && !JsAirlineCommonSupport.isTurnOffTimeOut) {
                        countDownTimer = new CountDownTimer(JsAirlineCommonSupport.REQUEST_TIMEOUT, 1000L) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                Log.d("testjs", "time time xxxx: " + millisUntilFinished);
                            }

                            @Override
                            public void onFinish() {
                                endDownload(REQUEST_TIMEOUT);
                            }
                        }.start();
                    }


                    // The flow continues only when the subclass posts PROGRESS_DOWNLOAD_SUCCESS
                    // through publishProgress.
                    doDownloadBackground();


                }
            }.executeTask();
        } catch (Exception ex) {
            ex.printStackTrace();
            // Only failures while creating or starting the company task reach this point.
            downloadRosterFail = true;

        }

    }

    /**
     * getName html1 from webview blog 1
     *
     * @return html content
     */
    protected abstract String getHtml1Blog1();

    /**
     * getName html1 from webview blog 2
     *
     * @return html content
     */
    protected abstract String getHtml1Blog2();

    /**
     * getName html1 from webview blog 3
     *
     * @return html content
     */
    protected abstract String getHtml1Blog3();

    /**
     * do the portal specific download in background.
     */
    protected abstract void doDownloadBackground();


    /**
     * progress update how much we have completed
     *
     * @param progress the progress
     */
    public void publishProgress(int progress) {
        // The progress value becomes Message.what; direct logins and cancelled runs post nothing.
        if (isDirectLogin || isCancel) {
            return;
        }

        handle.sendEmptyMessage(progress);
    }

    /**
     * END download
     *
     * @param progress the result code
     */
    public void endDownload(int progress) {
        // With a direct login or isCancel set, the code is dropped and the listener is not told.
        if (isDirectLogin || isCancel) {
            return;
        }
        endDownLoadHandle.sendEmptyMessage(progress);
    }


    /**
     * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
     * created this object; codes posted from the parse worker thread are handled there. Each
     * branch writes failure details to the shared JsAirlineCommonSupport fields before
     * onPostExecuteDownload reads them.
     */
    Handler endDownLoadHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null)
                return;
            // Most branches set isSyncSuccess false and fill messageFail, stepFail and
            // percentageFail as needed; a branch that sets no messageFail keeps whatever an
            // earlier step wrote there.
            switch (msg.what) {
                case ERROR_NO_INTERNET:
                    JsAirlineCommonSupport.isSyncSuccess = false;
                    onPostExecuteDownload();
                    break;
                case ERROR_NO_SETTINGS:
                    logUtil.info(mActivity.getString(R.string.js_error_no_setting));
                    JsAirlineCommonSupport.messageFail = mActivity.getString(R.string.js_error_no_setting);
                    JsAirlineCommonSupport.stepFail = mActivity.getString(R.string.js_init_download);
                    JsAirlineCommonSupport.percentageFail = JsAirlineCommonSupport.PROGRESS_PERCENTAGE_5;
                    JsAirlineCommonSupport.isSyncSuccess = false;
                    onPostExecuteDownload();
                    break;
                case ERROR_LATAM_TOKEN:
                    JsAirlineCommonSupport.messageFail = mActivity.getString(R.string.js_error_latam);
                    logUtil.info(mActivity.getString(R.string.js_error_latam));
                    JsAirlineCommonSupport.isSyncSuccess = false;
                    onPostExecuteDownload();
                    break;
                case ERROR_CONNECT_AIMS_ERROR:
                    logUtil.info(mActivity.getString(R.string.js_aims_error_connect_website));
                    JsAirlineCommonSupport.isSyncSuccess = false;
                    onPostExecuteDownload();
                    break;
                case ERROR_LOGIN_FAIL:
                    logUtil.info(mActivity.getString(R.string.js_error_login));
                    JsAirlineCommonSupport.isSyncSuccess = false;
                    onPostExecuteDownload();
                    break;
                case ERROR_SETTING_AIRLINE:
                    logUtil.info("        " + DateUtils.returnDateTimeLog() + ":  " + mActivity.getString(R.string.js_error_setting_airline));
                    JsAirlineCommonSupport.isSyncSuccess = false;
                    JsAirlineCommonSupport.messageFail = mActivity.getString(R.string.js_error_setting_airline);
                    JsAirlineCommonSupport.stepFail = mActivity.getString(R.string.js_init_download);
                    JsAirlineCommonSupport.percentageFail = JsAirlineCommonSupport.PROGRESS_PERCENTAGE_10;
                    onPostExecuteDownload();
                    break;
                case ERROR_PAGE_NOT_ACCESSED:
                    logUtil.info("        " + DateUtils.returnDateTimeLog() + ":  " + mActivity.getResources().getString(R.string.roster_no_access_log));
                    JsAirlineCommonSupport.isSyncSuccess = false;
                    if (JsAirlineCommonSupport.downloadType == "0") {
                        JsAirlineCommonSupport.messageFail = mActivity.getString(R.string.roster_no_access_history);
                        JsAirlineCommonSupport.stepFail = mActivity.getString(R.string.js_download_historical_data);
                    } else {
                        JsAirlineCommonSupport.messageFail = mActivity.getString(R.string.roster_no_access);
                        JsAirlineCommonSupport.stepFail = mActivity.getString(R.string.js_navigate_roster);
                    }
                    onPostExecuteDownload();
                    break;
                case ERROR_DOWNLOADROSRER:
                    JsAirlineCommonSupport.isSyncSuccess = false;
                    JsAirlineCommonSupport.isRequestimeOut = true;
                    JsAirlineCommonSupport.messageFail = mActivity.getString(R.string.js_download_html);
                    logUtil.info(mActivity.getString(R.string.js_download_html) + ": " + JsAirlineCommonSupport.errorDownloadHtml);
                    onPostExecuteDownload();
                    break;
                case ERROR_CANCELLED:
                    JsAirlineCommonSupport.isSyncSuccess = false;
                    logUtil.info(mActivity.getString(R.string.js_user_cancel));
                    onPostExecuteDownload();
                    break;
                case ERROR_MESSAGE_PILOT_NOTIFICATION:
                    JsAirlineCommonSupport.isSyncSuccess = false;
                    onPostExecuteDownload();
                    break;
                case ERROR_SERVER_NOTIFICATION:
                    JsAirlineCommonSupport.isSyncSuccess = false;
                    onPostExecuteDownload();
                    break;
                case ERROR_FILE_UPLOAD_WRONG_REQUEST:
                    logUtil.info(mActivity.getString(R.string.file_upload_wrong_request));
                    JsAirlineCommonSupport.isSyncSuccess = false;
                    JsAirlineCommonSupport.messageFail = mActivity.getString(R.string.file_upload_wrong_request);
                    JsAirlineCommonSupport.stepFail = mActivity.getString(R.string.js_init_download_html_crewdock);
                    onPostExecuteDownload();
                    break;
                case ERROR_FILE_NOT_UPLOAD:
                    logUtil.info(mActivity.getString(R.string.file_not_upload_for_this_user));
                    JsAirlineCommonSupport.isSyncSuccess = false;
                    JsAirlineCommonSupport.messageFail = mActivity.getString(R.string.file_not_upload_for_this_user);
                    JsAirlineCommonSupport.stepFail = mActivity.getString(R.string.js_init_download_html_crewdock);
                    onPostExecuteDownload();
                    break;
                case ERROR_LOGIN_AIMS_FAIL:
                    JsAirlineCommonSupport.isSyncSuccess = false;
                    JsAirlineCommonSupport.IS_OPEN_WEBSITE = true;
                    onPostExecuteDownload();
                    break;
                case ERROR_PARSING:
                    logUtil.info(JsAirlineCommonSupport.PROGRESS_PERCENTAGE_75 + "  -  " + DateUtils.returnDateTimeLog() + " : Error Parsing");
                    JsAirlineCommonSupport.messageFail = mActivity.getString(R.string.js_message_error_parsing);
                    JsAirlineCommonSupport.stepFail = mActivity.getString(R.string.js_step_convert_roster);
                    JsAirlineCommonSupport.percentageFail = JsAirlineCommonSupport.PROGRESS_PERCENTAGE_75;
                    JsAirlineCommonSupport.isSyncSuccess = false;
                    onPostExecuteDownload();
                    break;

                case ERROR_HTML_NOTFOUND:
                    logUtil.info(mActivity.getString(R.string.js_error_html_not_found));
                    JsAirlineCommonSupport.isSyncSuccess = false;
                    JsAirlineCommonSupport.messageFail = mActivity.getString(R.string.js_error_html_not_found);
                    JsAirlineCommonSupport.stepFail = mActivity.getString(R.string.js_navigate_roster);
                    JsAirlineCommonSupport.percentageFail = JsAirlineCommonSupport.PROGRESS_PERCENTAGE_40;
                    onPostExecuteDownload();
                    break;

                case ERROR_DOWNLOAD_PDF_WRONG:
                    logUtil.info(mActivity.getString(R.string.js_error_pdf));
                    JsAirlineCommonSupport.messageFail = mActivity.getString(R.string.js_error_pdf);
                    JsAirlineCommonSupport.stepFail = mActivity.getString(R.string.js_step_convert_roster);
                    JsAirlineCommonSupport.isSyncSuccess = false;
                    onPostExecuteDownload();
                    break;
                case ERROR_URL:
                    JsAirlineCommonSupport.isSyncSuccess = false;
                    logUtil.info(mActivity.getString(R.string.js_error_url));
                    JsAirlineCommonSupport.messageFail = mActivity.getString(R.string.js_error_url);
                    JsAirlineCommonSupport.stepFail = mActivity.getString(R.string.js_init_download);
                    JsAirlineCommonSupport.percentageFail = JsAirlineCommonSupport.PROGRESS_PERCENTAGE_20;
                    onPostExecuteDownload();
                    break;
                // When online, the parse callback has already set the failure text, so only the
                // flag changes; offline runs also record the step name and write a log line.
                case ERROR_CLOUD_PARSE_ERROR_50:
                    if (isOffline) {
                        JsAirlineCommonSupport.isSyncSuccess = false;
                        JsAirlineCommonSupport.percentageFail = "";
                        JsAirlineCommonSupport.stepFail = mActivity.getString(R.string.js_step_parse_roster);
                        logUtil.info(mActivity.getString(R.string.js_message_error_parsing_cloud));
                        onPostExecuteDownload();
                    } else {
                        JsAirlineCommonSupport.isSyncSuccess = false;
                        onPostExecuteDownload();
                    }

                    break;
                case REQUEST_TIMEOUT:
                    JsAirlineCommonSupport.isSyncSuccess = false;
                    JsAirlineCommonSupport.isRequestimeOut = true;
                    JsAirlineCommonSupport.messageFail = mActivity.getString(R.string.js_request_timeout);
                    logUtil.info(mActivity.getString(R.string.js_request_timeout));
                    onPostExecuteDownload();
                    break;
                // The only branch that sets isSyncSuccess to true.
                case PROGRESS_DOWNLOAD_END:
                    JsAirlineCommonSupport.isSyncSuccess = true;
                    onPostExecuteDownload();
                    break;
                // isSyncSuccess is left untouched here, so the listener sees the value it held
                // before.
                case PROGRESS_ONE_HTML_NO_CHANGE:
                    logUtil.error(mActivity.getResources().getString(R.string.roster_no_change));
                    onPostExecuteDownload();
                    break;

                // Only offline runs report this code; online it ends without an
                // onPostExecuteDownload call.
                case PROGRESS_ALL_FILE_THE_SAME:

                    if (isOffline) {
                        JsAirlineCommonSupport.isSyncSuccess = false;
                        JsAirlineCommonSupport.percentageFail = "";
                        JsAirlineCommonSupport.stepFail = mActivity.getString(R.string.js_step_parse_roster);
                        JsAirlineCommonSupport.messageFail = mActivity.getString(R.string.js_message_error_parsing_same);
                        logUtil.info(mActivity.getString(R.string.js_message_error_parsing_same));
                        onPostExecuteDownload();

                    }
                    break;
                case ERROR_DOWNLOAD_JS:
                    logUtil.info("        " + DateUtils.returnDateTimeLog() + ":  " + mActivity.getString(R.string.js_error_download));
                    JsAirlineCommonSupport.isSyncSuccess = false;
                    JsAirlineCommonSupport.messageFail = mActivity.getString(R.string.js_error_download);
                    JsAirlineCommonSupport.stepFail = mActivity.getString(R.string.js_init_download);
                    JsAirlineCommonSupport.percentageFail = JsAirlineCommonSupport.PROGRESS_PERCENTAGE_10;
                    onPostExecuteDownload();
                    break;
                case ERROR_SDK_VERSION:
                    logUtil.info(JsAirlineCommonSupport.PROGRESS_PERCENTAGE_5 + " - SDK version bellow 4.4");
                    JsAirlineCommonSupport.isSyncSuccess = false;

                    onPostExecuteDownload();
                    break;
                // Unknown codes only show a toast and never call onPostExecuteDownload.
                default:


                    Toast.makeText(mActivity, "Something Error End Download", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Receives publishProgress values; any value other than PROGRESS_DOWNLOAD_SUCCESS has no
     * effect beyond the base handler.
     */
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == PROGRESS_DOWNLOAD_SUCCESS) {
                Log.d("yyy", "Send parsing");

                if (!isDirectLogin) {
                    if (JsAirlineCommonSupport.downloadType.equals("0") || isHaltScreen) {
                        logUtil.info(JsAirlineCommonSupport.PROGRESS_PERCENTAGE_75 + " - " + mActivity.getString(R.string.js_step_convert_roster));
                        logUtil.info("        " + DateUtils.returnDateTimeLog() + ":  " + mActivity.getString(R.string.js_sending_api_cloud));
                    }
                    // Starts page comparison on this handler's thread, which then leads into the
                    // parse chain.
                    compareHtmlFileSize();
                }
            }
        }
    };


    /**
     * do parsing action to get eventResponseArrNew
     *
     * @param html    the string html
     * @param baseUrl
     * @param index
     * @throws IOException
     */
    private void parseHtml(final String html, String baseUrl, int index) throws IOException {
        // Sends one page to the cloud service and routes the reply by index, 1 to 3 for the page
        // number. There are three paths: a demo parse whose reply goes straight to
        // onParseDemoSuccess, a parse followed by an event fetch, and an event fetch alone.
        // timeGetEvent is the last server sync time, "0" before the first sync; it is sent to
        // getEvents and replaced by the time in the reply.
        String timeGetEvent = StorageUtils.getStringFromSharedPref(mActivity, "pref_time_sync_event", "0");

        responseParseCloud = new ResponseParseCloud();
        if (mAirline.getControllerID() != 5 && !isOffline) {
            // Except for controller ID 5 and offline files, an empty page is not sent; the current
            // event list is stored as the result and the download ends with ERROR_HTML_NOTFOUND.
            if (html == null || html.equals("")) {
                responseParseCloud.setEventResponses(mEventResponse);
                endDownload(ERROR_HTML_NOTFOUND);
                return;
            }
        }

        // prepare params for parseFromWebView
        calculateTimeZone();

        StorageUtils.getStringFromSharedPref(mActivity, "pref_user_id", "");
        StorageUtils.getStringFromSharedPref(mActivity, "pref_api_key", "");

        mEmailUser = "test.user@mail.example";
        String platform = Constants.PLATFORM;
        String homeBase = Utils.getHomeBaseIATA(mActivity);
        homeBase = Utils.getHomeBaseIATA(mActivity);
        // Stays empty if the package info cannot be read.
        String version = "";
        try {
            version = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (!isPDF) {
            String filterHtmlRegex = ">\\s+<";
            String filterNewLineHtml = "\\n";
            String filterComment = "<!--.+-->";
            if (!"BAWC".equals(mAirline.getId()) && !"UAE".equals(mAirline.getId())
                    && !"BAW".equals(mAirline.getId())) {  //do not filter html for BAW company
                html.replaceAll(filterHtmlRegex, "><").replaceAll(filterNewLineHtml, "")
                        .replaceAll(filterComment, "");
            }

        }
        boolean isFileOffline = StorageUtils.getBooleanFromSharedPref(mActivity, "pref_file_offline", false);

        // With useLoginParam 1 the value is 0 for downloadType "0", -1 for an offline file and 1
        // otherwise; airlines without the parameter always send -1. For example, useLoginParam 1,
        // downloadType "1" and no offline file give 1.
        int isLoginAims = 1;
        if (mAirline.getUseLoginParam() == 1) {
            if (JsAirlineCommonSupport.downloadType.equals("0"))
                isLoginAims = 0;
            else
                isLoginAims = isFileOffline ? -1 : 1;
        } else
            isLoginAims = -1;
        // History range preferences are stored as yyyyMMdd and sent as yyyy-MM-dd; only the
        // non-demo parse call sends them.
        String fromHistory = JsAirlineCommonSupport.rangTimeHistoryFrom;
        String fromDate = Utils.convertDateToString(Utils.convertStringToDate(fromHistory, "yyyyMMdd"), "yyyy-MM-dd");
        String untilHistory = JsAirlineCommonSupport.rangTimeHistoryUntil;
        String untilDate = Utils.convertDateToString(Utils.convertStringToDate(untilHistory, "yyyyMMdd"), "yyyy-MM-dd");
        boolean isFileReceive = StorageUtils.getBooleanFromSharedPref(mActivity, "pref_file_receive", false);
        final MccNetWorkingService mccNetWorkingService;
        // A demo download, preference value 1, uses the demo service and skips the separate event
        // fetch; onParseDemoSuccess decodes its reply on the callback thread.
        int demoDownload = StorageUtils.getIntFromSharedPref(mActivity, "pref_demo_download", 0);
        if (demoDownload == 1) {
            mccNetWorkingService = APIManager.createServiceCompanyDemo(MccNetWorkingService.class, "demo@service.example", "DEMO_PASSWORD_PLACEHOLDER");
            // The sign-in and sign-out strings loaded in initValue are parsed here; a non-numeric
            // value throws before the request is sent.
            mccNetWorkingService.parseDemo(html, homeBase, mAirline.getId(), Integer.parseInt(mSignIn), Integer.parseInt(mSignOut),
                    isLoginAims, new Callback<JsonElement>() {
                        @Override
                        public void success(JsonElement jsonElement, Response response) {
                            if (JsAirlineCommonSupport.isOffline)
                                logUtil.info("parse HTML success...");
                            onParseDemoSuccess(jsonElement, responseParseCloud, mEventResponse, index);
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            logUtil.error("parse HTML failure  = " + Log.getStackTraceString(error));

                            JsAirlineCommonSupport.stepFail = mActivity.getString(R.string.js_step_convert_roster);
                            JsAirlineCommonSupport.percentageFail = JsAirlineCommonSupport.PROGRESS_PERCENTAGE_75;
                            // A message containing "904" yields the airline-specific working
                            // message; otherwise the server's own message is used when present,
                            // else the generic cloud parse message. The failure code is sent only
                            // while the shared cancel flag is clear.
                            if (error.getMessage().contains("904")){
                                JsAirlineCommonSupport.messageFail = String.format(mActivity.getString(R.string.js_message_error_parsing_working),mAirline.getCompanyName());
                            } else if (!TextUtils.isEmpty(Utils.getErrorMessage(error))) {
                                JsAirlineCommonSupport.messageFail = Utils.getErrorMessage(error);
                            } else {
                                JsAirlineCommonSupport.messageFail = mActivity.getString(R.string.js_message_error_parsing_cloud);
                            }
                            if (!JsAirlineCommonSupport.isCancel)
                                endDownload(ERROR_CLOUD_PARSE_ERROR_50);
                            // The demo failure path also closes the activity after reporting.
                            mActivity.finish();

                        }
                    });
        } else {
            // The stored asset token authorises the company service for both the parse and the
            // event calls.
            String mToken = StorageUtils.getStringFromSharedPref(mActivity, "pref_asset_token");

            mccNetWorkingService = APIManager.createServiceCompany(MccNetWorkingService.class, mToken, "");
            // Controller ID 5 and received files skip the parse call and only fetch events; all
            // others parse first and fetch events once the parse succeeds.
            if (mAirline.getControllerID() != 5 && !isFileReceive) {
                mccNetWorkingService.parse(html, homeBase, mAirline.getId(), Integer.parseInt(mSignIn), Integer.parseInt(mSignOut),
                        isLoginAims, fromDate, untilDate, new Callback<JsonElement>() {
                            @Override
                            public void success(JsonElement jsonElement, Response response) {
                                if (JsAirlineCommonSupport.isOffline)
                                    logUtil.info("parse HTML success...");
                                // A successful parse marks the airline, by its ICAO code, as
                                // verified in preferences.
                                StorageUtils.writeStringToSharedPref(mActivity, "pref_icao_verified", mAirline.getICAO());
                                StorageUtils.writeBooleanToSharedPref(mActivity, "pref_verified_airline", true);

                                // When the reply carries a non-null html value, it replaces the
                                // first page's content and the shared copy, so later saves write
                                // the server's version.
                                JsonObject jsonObject = jsonElement.getAsJsonObject();
                                if (jsonObject.has("html")) {
                                    if (Utils.checkNull(jsonObject, "html")) {
                                        mContentHtml = jsonObject.get("html").getAsString();
                                        JsAirlineCommonSupport.htmlRosterContent = mContentHtml;
                                    }
                                }
                                // Events come from a second call; the parse reply itself is never
                                // turned into events.
                                mccNetWorkingService.getEvents(timeGetEvent, new Callback<JsonElement>() {
                                    @Override
                                    public void success(JsonElement jsonElement, Response response) {
                                        JsonObject jsonObject = jsonElement.getAsJsonObject();
                                        // The reply's time is stored so that the next run sends it
                                        // as timeGetEvent.
                                        String timeSync = jsonObject.get("time").getAsString();
                                        StorageUtils.writeStringToSharedPref(mActivity, "pref_time_sync_event", timeSync);
                                        // onParseSuccess runs on a new thread, so the database
                                        // work in insertToDb happens off the Handler thread, while
                                        // its progress and result codes return to the Handler's
                                        // Looper through publishProgress and endDownload.
                                        new Thread(new Runnable() {
                                            public void run() {
                                                onParseSuccess(jsonElement, responseParseCloud, mEventResponse, index);
                                            }
                                        }).start();

                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        // Only a 901 error without 902 in the message sends the
                                        // user back to login and resets the event sync time; other
                                        // failures of the event fetch end the download with
                                        // ERROR_CLOUD_PARSE_ERROR_50.
                                        if (!error.getMessage().contains("902") && error.getMessage().contains("901")) {
                                            StorageUtils.writeStringToSharedPref(mActivity, "pref_time_sync_event", "0");
                                            Intent intent = new Intent(mActivity, LoginActivity.class);
                                            intent.putExtra("pref_invalid_token", "invalid");
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            ActivityUtils.startActivity(intent);
                                            mActivity.finish();
                                        } else if (!JsAirlineCommonSupport.isCancel) {
                                            endDownload(ERROR_CLOUD_PARSE_ERROR_50);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                logUtil.error("parse HTML failure  = " + Log.getStackTraceString(error));

                                JsAirlineCommonSupport.stepFail = mActivity.getString(R.string.js_step_convert_roster);
                                JsAirlineCommonSupport.percentageFail = JsAirlineCommonSupport.PROGRESS_PERCENTAGE_75;
                                if (error.getMessage().contains("904")){
                                    JsAirlineCommonSupport.messageFail = String.format(mActivity.getString(R.string.js_message_error_parsing_working),mAirline.getCompanyName());
                                }else if (!TextUtils.isEmpty(Utils.getErrorMessage(error))) {
                                    JsAirlineCommonSupport.messageFail = Utils.getErrorMessage(error);
                                } else {
                                    JsAirlineCommonSupport.messageFail = mActivity.getString(R.string.js_message_error_parsing_cloud);
                                }
                                if (!JsAirlineCommonSupport.isCancel)
                                    endDownload(ERROR_CLOUD_PARSE_ERROR_50);

                            }
                        });
            } else {
                // The same event fetch without a parse call; the page content is not sent on this
                // path.
                mccNetWorkingService.getEvents(timeGetEvent, new Callback<JsonElement>() {
                    @Override
                    public void success(JsonElement jsonElement, Response response) {
                        JsonObject jsonObject = jsonElement.getAsJsonObject();
                        String timeSync = jsonObject.get("time").getAsString();
                        StorageUtils.writeStringToSharedPref(mActivity, "pref_time_sync_event", timeSync);
                        new Thread(new Runnable() {
                            public void run() {
                                onParseSuccess(jsonElement, responseParseCloud, mEventResponse, index);
                            }
                        }).start();

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (!error.getMessage().contains("902") && error.getMessage().contains("901")) {
                            StorageUtils.writeStringToSharedPref(mActivity, "pref_time_sync_event", "0");
                            Intent intent = new Intent(mActivity, LoginActivity.class);
                            intent.putExtra("pref_invalid_token", "invalid");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            ActivityUtils.startActivity(intent);
                            mActivity.finish();
                        } else if (!JsAirlineCommonSupport.isCancel) {
                            endDownload(ERROR_CLOUD_PARSE_ERROR_50);
                        }
                    }
                });
            }
        }

    }

    /**
     * Demo replies nest events under data.events, unlike the array under data that onParseSuccess
     * reads. An empty result fails the run with ERROR_CLOUD_PARSE_ERROR_50 instead of moving on,
     * and the kept list has no license cap.
     */
    private void onParseDemoSuccess(final JsonElement jsonElement, ResponseParseCloud responseParseCloud, ArrayList<EventResponse> mEventResponse, int index) {
        JsonObject root = jsonElement.getAsJsonObject();
        JsonObject data = root.getAsJsonObject("data");
        JsonArray events = data.get(EVENTS).getAsJsonArray();
        // convertToEventResponse appends to the list it receives and returns it, so this is
        // mEventResponse itself with the new events added.
        ArrayList<EventResponse> eventResponseArrNew = convertToEventResponse(mEventResponse, events);
        if (eventResponseArrNew.size() == 0) {
            JsAirlineCommonSupport.stepFail = mActivity.getString(R.string.js_step_convert_roster);
            JsAirlineCommonSupport.percentageFail = JsAirlineCommonSupport.PROGRESS_PERCENTAGE_75;
            JsAirlineCommonSupport.messageFail = mActivity.getString(R.string.js_message_error_parsing_cloud);
            if (!JsAirlineCommonSupport.isCancel)
                endDownload(ERROR_CLOUD_PARSE_ERROR_50);
            return;
        }
        // Keeps only events with Del 0 and a duty type from 1 to 8.
        ArrayList<EventResponse> arrayList = new ArrayList<>();
        for (EventResponse eventResponse : eventResponseArrNew) {
            if (eventResponse.getDel() == 0 && eventResponse.getDutyType() > 0
                    && eventResponse.getDutyType() < 9) {
                arrayList.add(eventResponse);
            }
        }

        responseParseCloud.setEventResponses(arrayList);

        // Page 3 leads to storing; pages 1 and 2 lead to the next page decision; any other index
        // does nothing, so no end code is sent.
        switch (index) {
            case 3:
                if (onParseHtmlSuccess(responseParseCloud, index)) {
                    insertToDb();
                } else endDownload(ERROR_PARSING);
                break;
            case 2:
                try {
                    if (onParseHtmlSuccess(responseParseCloud, index)) {
                        afterParseHtml2();
                    } else endDownload(ERROR_PARSING);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                if (onParseHtmlSuccess(responseParseCloud, index)) {
                    afterParserHtml1();
                } else endDownload(ERROR_PARSING);
                break;
        }
    }

    /**
     * Handles the event reply of a real parse on a worker thread: it builds events from the data
     * array, keeps the active ones, sets the time range, applies the license cap and routes by
     * page index.
     */
    private void onParseSuccess(JsonElement jsonElement, ResponseParseCloud responseParseCloud, ArrayList<EventResponse> mEventResponse, int index) {
        JsonObject root = jsonElement.getAsJsonObject();
        JsonArray events = root.get("data").getAsJsonArray();
        // Because the list passed in is the field, events build up across pages. If page 1 yields
        // 5 events and 4 are kept, mEventResponse becomes those 4; page 2 adding 6 more gives a
        // list of 10 before filtering.
        ArrayList<EventResponse> eventResponseArrNew = convertToEventResponse(mEventResponse, events);
        // With no events the time range collapses to the current UTC second in all three slots,
        // and the flow goes on to the next page, or stores the events after the last page, instead
        // of failing.
        if (eventResponseArrNew.size() == 0) {
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            fromToTimeStamp = new String[]{String.valueOf(calendar.getTimeInMillis() / 1000L), String.valueOf(calendar.getTimeInMillis() / 1000L)
                    , String.valueOf(calendar.getTimeInMillis() / 1000L)};
            if (index == 1) {
                afterParserHtml1();
            } else if (index == 2) {
                try {
                    afterParseHtml2();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                insertToDb();
            }
            return;
        }
        // arrayList keeps events that are not deleted and have duty type 1 to 8; mEventResponseAll
        // also takes the deleted ones in that range, so insertToDb removes their stored rows.
        ArrayList<EventResponse> arrayList = new ArrayList<>();
        for (EventResponse eventResponse : eventResponseArrNew) {
            if (eventResponse.getDel() == 0 && eventResponse.getDutyType() > 0
                    && eventResponse.getDutyType() < 9) {
                arrayList.add(eventResponse);
            }
            if (eventResponse.getDutyType() > 0
                    && eventResponse.getDutyType() < 9) {
                mEventResponseAll.add(eventResponse);
            }
        }


        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // The range runs from the first kept event's start to the last kept event's end; this
        // assumes the server returns events in time order. The third slot is the current UTC time
        // in seconds. With no kept events all three slots are the current UTC time.
        String nowUtc = String.valueOf(calendar.getTimeInMillis() / 1000L);
        // Example: kept events that start at 1000 and end at 5000, parsed at 9000, give {"1000",
        // "5000", "9000"}.
        fromToTimeStamp = arrayList.isEmpty() ? new String[]{nowUtc, nowUtc, nowUtc}
                : new String[]{String.valueOf(arrayList.get(0).getStartUTC()), String.valueOf(arrayList.get(arrayList.size() - 1).getEndUTC())
                , nowUtc};
        int licenseDay = StorageUtils.getIntFromSharedPref(mActivity, "pref_license_day");

        // without a license only the first 30 events are kept
        if (licenseDay <= 0) {
            // The cap takes the first 30 of the unfiltered list, so deleted or out-of-range events
            // count toward it and can be kept: 45 events give the first 30, and 12 give all 12.
            ArrayList<EventResponse> new30Event = new ArrayList<>();
            if (eventResponseArrNew.size() > 30) {
                for (int i = 0; i < 30; i++) {
                    new30Event.add(eventResponseArrNew.get(i));
                }
            } else {
                for (int i = 0; i < eventResponseArrNew.size(); i++) {
                    new30Event.add(eventResponseArrNew.get(i));
                }
            }
            responseParseCloud.setEventResponses(new30Event);
        } else {
            responseParseCloud.setEventResponses(arrayList);
        }


        // A null event list in the response makes onParseHtmlSuccess return false, which stops the
        // chain with ERROR_PARSING.
        switch (index) {
            case 3:
                if (onParseHtmlSuccess(responseParseCloud, index)) {
                    insertToDb();
                } else endDownload(ERROR_PARSING);
                break;
            case 2:
                try {
                    if (onParseHtmlSuccess(responseParseCloud, index)) {
                        afterParseHtml2();
                    } else endDownload(ERROR_PARSING);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                if (onParseHtmlSuccess(responseParseCloud, index)) {
                    afterParserHtml1();
                } else endDownload(ERROR_PARSING);
                break;
        }
    }

    /**
     * Load values from shared preferences.
     */
    private void initValue() {
        // Called once per run from downloadRoster after the airline is known. Earlier page lengths
        // default to 0 when they were never stored.
        int html1OldLength = StorageUtils.getIntFromSharedPref(mActivity, "length_html1", 0);
        int html2OldLength = StorageUtils.getIntFromSharedPref(mActivity, "length_html2", 0);
        int html3OldLength = StorageUtils.getIntFromSharedPref(mActivity, "length_html3", 0);

        // Order matters: compareHtmlFileSize reads positions 0 to 2 as pages 1 to 3.
        previousDownloadLength = new ArrayList<Integer>();
        previousDownloadLength.add(html1OldLength);
        previousDownloadLength.add(html2OldLength);
        previousDownloadLength.add(html3OldLength);


        // get value from sharedPreferences
        sharedPref = PreferenceManager.getDefaultSharedPreferences(mActivity);
        // The three values are decrypted in order; a failure stops at that value and leaves it and
        // the later ones as they were.
        try {
            account = SecurityUtils.decrypt(sharedPref.getString("C1", "")).trim();
            password = SecurityUtils.decrypt(sharedPref.getString("D1", "")).trim();
            globalPassword = SecurityUtils.decrypt(sharedPref.getString("pref_aims_global_password", "")).trim();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The extra account and password are read as stored; downloadRoster decrypts extraPassword
        // afterwards.
        extraAccount = sharedPref.getString("C2", "").trim();
        extraPassword = sharedPref.getString("D2", "").trim();
        matrixA1Code = sharedPref.getString("pref_matrix_a1_code", "").trim();


        mFlightNumber = sharedPref.getString("pref_flight_number", "");
        // Parsed from a string with default "-1"; a non-numeric value throws here.
        mAlert = Integer.parseInt(sharedPref.getString("pref_wake_up_alert", "-1"));

        // Kept as strings and parsed to int in parseHtml.
        mSignIn = sharedPref.getString("pref_sign_in_time", "0");
        mSignOut = sharedPref.getString("pref_sign_out_time", "0");
        // add export event Calendar

        mIsNeedToExport = sharedPref.getBoolean("pref_system_calendar", false);
        mIsExportGroupEvent = sharedPref.getBoolean("pref_group_event", true);
        mIsExportFlightEvent = sharedPref.getBoolean("pref_group_event", true);
        mIsExportOffDay = sharedPref.getBoolean("pref_off_day", false);
        mIsExportHotelDay = sharedPref.getBoolean("pref_hotel_day", false);
        mIsSignInOut = sharedPref.getBoolean("pref_sign_in_out", false);

        // Sets the time zone on a shared static format, which affects every user of
        // CREW_DOCK_DATE_FORMAT.
        DateFormat.CREW_DOCK_DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Reset so that countEachTypeEvent counts only this run's events.
        mNoHotel = 0;
        mNoOff = 0;
        mNoAllDay = 0;
        mNoOther = 0;
        mNoSim = 0;
        mNoDeadHead = 0;
        mNoFlight = 0;
        mNoDp = 0;
    }

    /**
     * Verify the download content.
     */
    private void compareHtmlFileSize() {
        // Decides whether pages need parsing or the run can end as unchanged. If the shared cancel
        // flag is set it returns at once and sends no end code.
        if (JsAirlineCommonSupport.isCancel)
            return;


        labDateNow = labDateNow == null ? JsAirlineCommonSupport.lbDateAirline : labDateNow;
        // Each getter is called twice; a null result falls back to the content stored in
        // JsAirlineCommonSupport, while an empty string is kept.
        mContentHtml = getHtml1Blog1() == null ? JsAirlineCommonSupport.htmlRosterContent : getHtml1Blog1();
        mContentHtmlBlog2AIMS = getHtml1Blog2() == null ? JsAirlineCommonSupport.htmlRosterContent2 : getHtml1Blog2();
        mContentHtmlBlog3AIMS = getHtml1Blog3() == null ? JsAirlineCommonSupport.htmlRosterContent3 : getHtml1Blog3();

        ArrayList<Integer> currentDownloadLength = new ArrayList<Integer>();
        unParseArrIndex = new ArrayList<Integer>();
        try {
            // Lengths are UTF-8 byte counts, with 0 for a null or empty page; a two-byte character
            // such as é counts as 2.
            currentDownloadLength.add(TextUtils.isEmpty(mContentHtml) ? 0 : mContentHtml.getBytes("UTF-8").length);
            currentDownloadLength
                    .add(TextUtils.isEmpty(mContentHtmlBlog2AIMS) ? 0 : mContentHtmlBlog2AIMS.getBytes("UTF-8").length);
            currentDownloadLength
                    .add(TextUtils.isEmpty(mContentHtmlBlog3AIMS) ? 0 : mContentHtmlBlog3AIMS.getBytes("UTF-8").length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // With the earlier lengths set to 0 here, the loop below skips every pair, so
        // unParseArrIndex stays empty and cancelParseCount keeps its value.
        previousDownloadLength.set(0, 0);
        previousDownloadLength.set(1, 0);
        previousDownloadLength.set(2, 0);

        downloadFrom = StorageUtils.getStringFromSharedPref(mActivity, "pref_download_roster_from");

        // Compare the real overlap space current download and previous download.
        for (int i = 0; i < currentDownloadLength.size(); ++i)
            for (int j = 0; j < previousDownloadLength.size(); ++j) {
                // A page counts as unchanged when its length differs by less than 3 bytes from any
                // nonzero earlier length: 1000 against 998 matches, but 1000 against 997 does not.
                // The break counts each page at most once.
                if ((currentDownloadLength.get(i) == 0) || (previousDownloadLength.get(j) == 0)) {
                    continue;
                }
                if (Math.abs(currentDownloadLength.get(i) - previousDownloadLength.get(j)) < 3) {
                    unParseArrIndex.add(i);
                    cancelParseCount++;
                    break;
                }
            }
        ArrayList<String> htmlContent = new ArrayList<>();


        // The controller name sets how many unchanged pages are needed to end the run without
        // parsing.
        String controller = mAirline.getController();
        // Offline runs always parse, whatever the counts say.
        if (isOffline) {
            currentDownloadLength.removeAll(previousDownloadLength);
            controller = "PDF_OFFLINE";
        }
        if ("AIMS eCrew".equals(controller)) {
            // Download mode "0" expects three pages when downloading from the first day of the
            // month and two otherwise, while any other mode expects one. Ending early needs all
            // expected pages unchanged, and the pages are still saved before the run ends.
            if (downloadMode.equals("0")) {
                if (downloadFrom.equals(DOWNLOAD_FROM_FIRST_DAY_OF_MONTH)) {

                    if (cancelParseCount == 3) {
                        processSaveHtml();
                        endDownload(PROGRESS_ALL_FILE_THE_SAME);
                    } else {
                        parseRoster();
                    }

                } else {
                    if (cancelParseCount == 2) {
                        processSaveHtml();
                        endDownload(PROGRESS_ALL_FILE_THE_SAME);
                    } else {
                        parseRoster();
                    }
                }
            } else {
                if (cancelParseCount == 1) {
                    processSaveHtml();
                    endDownload(PROGRESS_ONE_HTML_NO_CHANGE);
                } else parseRoster();
            }
        } else if ("FOIP".equals(controller)) {
            // FOIP expects two unchanged pages.
            if (cancelParseCount == 2) {
                processSaveHtml();
                endDownload(PROGRESS_ALL_FILE_THE_SAME);
            } else {
                parseRoster();
            }
        } else if ("FOIP".equals(controller) || "Sabre FLiCA".equals(controller)){
            // Sabre FLiCA expects three unchanged pages.
            if (cancelParseCount == 3) {
                processSaveHtml();
                endDownload(PROGRESS_ALL_FILE_THE_SAME);
            } else {
                parseRoster();
            }
        } else if ("PDF_OFFLINE".equals(controller)){
            parseRoster();
        }else {
            // Other controllers end as unchanged as soon as any page matched.
            if (cancelParseCount != 0) {
                processSaveHtml();
                endDownload(PROGRESS_ONE_HTML_NO_CHANGE);
            } else parseRoster();
        }
    }

    /**
     * Saves each non-empty page through saveHtml. fromToTimeStamp is set only in onParseSuccess,
     * so here it holds null unless an earlier parse on this object set it.
     */
    private void processSaveHtml() {
        if (!TextUtils.isEmpty(mContentHtml)) saveHtml(1);
        if (!TextUtils.isEmpty(mContentHtmlBlog2AIMS)) saveHtml(2);
        if (!TextUtils.isEmpty(mContentHtmlBlog3AIMS)) saveHtml(3);
    }

    /**
     * handle downloadType data.
     */
    private void parseRoster() {
        // Starts the parse chain with page 1, after marking the user verified and checking the
        // network.
        if (JsAirlineCommonSupport.isOffline) {
            logUtil.info(DateUtils.returnDateTimeLog() + ": parseRoster()....");
        }
        StorageUtils.writeBooleanToSharedPref(mActivity, "verifyedUser", true);


        // check the Internet connection.
        if (!NetworkUtils.isHavingNetwork(mActivity)) {
            // With no network the run ends with ERROR_NO_INTERNET, which sets only the failure
            // flag.
            endDownload(ERROR_NO_INTERNET);
            return;
        }
        if (JsAirlineCommonSupport.isOffline) {
            logUtil.info(DateUtils.returnDateTimeLog() + ": parse cloud...");
        }
        try {
            // Page 1 is sent when syncAnyway is set or the page is not marked unchanged; otherwise
            // the chain skips to the page 2 decision.
            if (syncAnyway == true) {
                parseHtml(mContentHtml, baseUrl, 1);
            } else if (unParseArrIndex != null && !unParseArrIndex.contains(0)) {
                parseHtml(mContentHtml, baseUrl, 1);
            } else {
                afterParserHtml1();
            }
        } catch (IOException e) {
            // parseHtml declares IOException; one thrown here ends the run with ERROR_PARSING.
            e.printStackTrace();
            endDownload(ERROR_PARSING);
            return;
        }
    }

    /**
     * insert data to database.
     */
    private void insertToDb() {
        // Stores the final event list: it counts duty types, sets change codes against stored
        // events, replaces stored rows, saves page 1, optionally rewrites the calendar and sends
        // PROGRESS_DOWNLOAD_END. The try block here only writes a log line.
        try {
            if (mIsNeedToExport && JsAirlineCommonSupport.isOffline) {
                logUtil.info("insertToDb()... is need to export.");
            }
        } catch (Exception ex) {
            logUtil.error(Log.getStackTraceString(ex));
            endDownload(ERROR_EXPORT_CALENDAR);
        }

        // handle acts only on PROGRESS_DOWNLOAD_SUCCESS, so this value has no effect there.
        publishProgress(PROGRESS_PURGE_OLD_DATA);
        countEachTypeEvent();
        Log.d("yyy", "Flight: " + mNoFlight);
        Log.d("yyy", "Simulator: " + mNoSim);
        Log.d("yyy", "Other: " + mNoOther);
        Log.d("yyy", "All Day Event: " + mNoAllDay);
        Log.d("yyy", "ALl Day Off: " + mNoOff);
        Log.d("yyy", "Hotel: " + mNoHotel);
        Log.d("yyy", "FDP: " + mNoDp);
        // The counts are copied to shared JsAirlineCommonSupport fields.
        JsAirlineCommonSupport.cNoFlight = mNoFlight;
        JsAirlineCommonSupport.cNoDeadHead = mNoDeadHead;
        JsAirlineCommonSupport.cNoSim = mNoSim;
        JsAirlineCommonSupport.cNoOther = mNoOther;
        JsAirlineCommonSupport.cNoAllDay = mNoAllDay;
        JsAirlineCommonSupport.cNoOff = mNoOff;
        JsAirlineCommonSupport.cNoHotel = mNoHotel;
        JsAirlineCommonSupport.cNoDp = mNoDp;

        LinkedHashMap<String, Integer> eventTotal = mEventsDataAccess.getTotalsByDate();
        // Change marking and replacement run only when there is at least one event; an empty list
        // goes straight to saving.
        if (mEventResponse != null && mEventResponse.size() > 0) {
            long changeFrom = mEventResponse.get(0).getStartUTC();

            // Loads stored events between the first new start and the last new end, which assumes
            // the list is in time order.
            mOldEvent = mEventsDataAccess.getOldEvent(changeFrom, mEventResponse.get(mEventResponse.size() - 1).getEndUTC());
            for (EventResponse eventResponse : mEventResponse) {

                // For a stored event with the same ID, the code is "1" when the start or end
                // moved, "2" when the stored event already had a positive change code, and "0"
                // otherwise. Integer.parseInt on the stored code throws for non-numeric text.
                for (Event oldEvent : mOldEvent) {
                    if (oldEvent.getEventID().equals(eventResponse.getEventID())) {
                        if (oldEvent.getStartUTC() != eventResponse.getStartUTC() || oldEvent.getEndUTC() != eventResponse.getEndUTC()) {
                            eventResponse.setChange("1"); //Changed date/time
                        } else if (TextUtils.isEmpty(oldEvent.getChange())) {
                            eventResponse.setChange("0");
                        } else if (Integer.parseInt(oldEvent.getChange()) > 0) {
                            eventResponse.setChange("2"); //Existing change
                        } else {
                            eventResponse.setChange("0");
                        }
                        break;
                    } else {
                        // A stored event with a different ID sets the code by a range test and the
                        // scan goes on, so a later matching ID overrides it. With stored events
                        // spanning 1000 to 5000, an unmatched event starting at 3000 gets "1" and
                        // one starting at 6000 gets "0". With no stored events the code stays as
                        // parsed.
                        if (mOldEvent.get(0).getStartUTC() <= eventResponse.getStartUTC() &&
                                eventResponse.getStartUTC() < mOldEvent.get(mOldEvent.size() - 1).getEndUTC()) {
                            eventResponse.setChange("1");
                        } else {
                            eventResponse.setChange("0");
                        }
                    }

                }
            }
            long changeTo = mEventResponse.get(mEventResponse.size() - 1).getEndUTC();
            long fromTime = System.currentTimeMillis() / 1000L;
            boolean isOff = StorageUtils.getBooleanFromSharedPref(mActivity, "pref_file_offline", false);

            // Rows are deleted for every ID seen with duty type 1 to 8, including events the
            // server marked deleted; after that, only the kept list is inserted.
            for (int i = 0; i < mEventResponseAll.size(); i++) {
                String eventID = mEventResponseAll.get(i).getEventID();
                mEventsDataAccess.deleteEvent(eventID);
            }
            logUtil.info("insert event to DB ...mEventsDataAccess.insertEvents(mEventResponse)");
            mEventsDataAccess.insertEvents(mEventResponse);

        }
        // Page 1 is saved for every controller ID except 5, and again when the run is offline.
        if (mAirline.getControllerID() != 5) {
            saveHtml(1);
        }
        if (isOffline) {
            saveHtml(1);
        }

        // The calendar resync runs only when pref_synchronize is set, and the success code is sent
        // only while the shared cancel flag is clear.
        publishProgress(PROGRESS_DOWNLOAD_END);
        boolean isSyncCalendar = StorageUtils.getBooleanFromSharedPref(mActivity, "pref_synchronize", false);
        if (!JsAirlineCommonSupport.isCancel) {
            if (isSyncCalendar) {
                resyncCalendar();
            }
            endDownload(PROGRESS_DOWNLOAD_END);
        }
    }

    /**
     * Deletes stored events from midnight UTC of the day that holds startTime, given in seconds,
     * onward. The day is found by formatting and parsing with the shared DATE_PICKER_FORMAT, whose
     * zone is set to UTC here for all its users; hour, minute, second and millisecond are then
     * cleared. For startTime 90000 the cutoff is 86400.
     */
    private void delOldEventFrom(long startTime) {
        String timeZone;
        SimpleDateFormat mDefaultCriteriaFormat = DateFormat.DATE_PICKER_FORMAT;
        try {
            timeZone = UTC;
            mDefaultCriteriaFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
            Date start = new Date(startTime * 1000L);
            String startDate = mDefaultCriteriaFormat.format(start);

            Date currentDate = mDefaultCriteriaFormat.parse(startDate);

            Calendar todayCal = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
            todayCal.add(Calendar.DATE, 1);
            String tomorrow = mDefaultCriteriaFormat.format(todayCal.getTime());


            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
            cal.setTime(currentDate);
            cal.set(Calendar.MILLISECOND, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.HOUR_OF_DAY, 0);

            mEventsDataAccess.deleteEventsFrom(cal.getTimeInMillis()/1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes stored maintenance events from midnight UTC of the start day up to the time the
     * format round trip gives for the day after the end day, and only when events fall in that
     * span. With a date-only format, start 90000 and end 100000 give the span 86400 to 172800.
     */
    private void delOldEvent(long startTime, long endTime) {
        String timeZone;
        SimpleDateFormat mDefaultCriteriaFormat = DateFormat.DATE_PICKER_FORMAT;
        try {
            timeZone = UTC;
            mDefaultCriteriaFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
            Date start = new Date(startTime * 1000L);
            Date end = new Date(endTime * 1000L);


            String startDate = mDefaultCriteriaFormat.format(start);
            String endDate = mDefaultCriteriaFormat.format(end);


            Date currentDate = mDefaultCriteriaFormat.parse(startDate);

            Calendar todayCal = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
            todayCal.setTime(mDefaultCriteriaFormat.parse(endDate));
            todayCal.add(Calendar.DATE, 1);


            String tomorrow = mDefaultCriteriaFormat.format(todayCal.getTime());
            Date tomorrowDate = mDefaultCriteriaFormat.parse(tomorrow);

            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
            cal.setTime(currentDate);
            cal.set(Calendar.MILLISECOND, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            if(mEventsDataAccess.isHaveEvent(cal.getTimeInMillis()/1000, tomorrowDate.getTime()/1000)){
                mEventsDataAccess.deleteEventsMaintenance(cal.getTimeInMillis()/1000,
                        tomorrowDate.getTime()/1000);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewrites device calendar entries from stored events. It picks a time window, loads the
     * events in it, deletes the entries of calendarId found in that window, inserts the events and
     * reminders again, and records the number of entries found in an export log.
     */
    public void resyncCalendar() {
        StringBuilder stringBuilder = new StringBuilder();
        // The log file's current text is copied in first, so the rewrite below keeps earlier
        // entries and the log grows with each run.
        stringBuilder.append(readFromFile(mActivity));
        EventsDataAccess mEventsDataAccess = new EventsDataAccess(mActivity);
        try {
            HashMap<String, Object> timeZone = DateUtils.setupTimeZone(mActivity);
            String timeZoneAbbr = (String) timeZone.get("timeZoneAbbr");
            TimeZone timeZone2 = (TimeZone) timeZone.get("timeZone");
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            SimpleDateFormat mDateFormat = (SimpleDateFormat) DateFormat.DB_DATE_FORMAT.clone();
            mDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            String todayString = mDateFormat.format(cal.getTime());
            // c is the first day of the current UTC month at the current time of day.
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            c.set(Calendar.DATE, 1);


            // today has hour and minute cleared but keeps its seconds and milliseconds.
            Calendar today = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            long historicalBackward = Utils.getHistoricalBackwardTime(mActivity);
            List<Event> eventHistory;
            // A value of 1 acts as a marker: history downloads use the span of this run's events,
            // which throws when mEventResponse is empty and lands in the catch, and other
            // downloads start one day before the first of the month. Any other value is
            // milliseconds back from today, so 604800000 starts the window seven days earlier.
            if (historicalBackward == 1L) {
                if (JsAirlineCommonSupport.downloadType.equals("0")) {
                    EventResponse firstEvent = mEventResponse.get(0);
                    EventResponse lastEvent = mEventResponse.get(mEventResponse.size()-1);
                    eventHistory = mEventsDataAccess.getEventHistory(firstEvent.getStartUTC(), lastEvent.getEndUTC());
                } else
                    eventHistory = mEventsDataAccess.getEventsByStartUTC((c.getTimeInMillis()
                            - 86400000L) / 1000);
            } else {
                eventHistory = mEventsDataAccess.getEventsByStartUTC((today.getTimeInMillis()
                        - historicalBackward) / 1000);
            }
            ArrayList<EventResponse> arrayList = mEventsDataAccess.getAllEventResponse(eventHistory);
            // The calendar ID and name are read again here rather than taken from the fields set
            // in the constructor.
            int calendarId = Integer.parseInt(StorageUtils.getStringFromSharedPref(mActivity,
                    "pref_default_calendar", "1"));
            String calendarName = StorageUtils.getStringFromSharedPref(mActivity,
                    "pref_name_calendar", "");
            EventUtils mEventUtils = new EventUtils(arrayList, mActivity, calendarId, calendarName);
            CalendarDataAccess cda = new CalendarDataAccess(mActivity);

            // setup value to check event record
            int size = arrayList.size();
            ArrayList<Long> logs;

            boolean isSyncCalendar = StorageUtils.getBooleanFromSharedPref(mActivity, "pref_system_calendar", false);
            // These exits come after the database reads, so they skip only the calendar work and
            // the logging.
            if (size == 0) {
                return;
            }
            if (!isSyncCalendar) {
                return;
            }
            if (TextUtils.isEmpty(calendarName)) {
                return;
            }

            // The calendar window repeats the event window in milliseconds; outside history
            // downloads it ends at the end of the last event's day.
            if (historicalBackward == 1L) {
                if (JsAirlineCommonSupport.downloadType.equals("0")) {
                    EventResponse firstEvent = arrayList.get(0);
                    EventResponse lastEvent = arrayList.get(arrayList.size()-1);
                    // The calendar provider keeps milliseconds; the events hold seconds.
                    logs = cda
                            .getEventMaintenanceCalendar(calendarId, firstEvent.getStartUTC() * 1000L, lastEvent.getEndUTC() * 1000L);
                } else {
                    logs = cda
                            .getEventMaintenanceCalendar(calendarId, c.getTimeInMillis()
                                            - 86400000L,
                                    mEventUtils.getTimeStampEndOfDay(arrayList.get(size - 1).getEndUTC()));
                }
            } else {
                logs = cda
                        .getEventMaintenanceCalendar(calendarId, today.getTimeInMillis()
                                        - historicalBackward,
                                mEventUtils.getTimeStampEndOfDay(arrayList.get(size - 1).getEndUTC()));
            }

            // region create log for check event record
            stringBuilder.append("=======================\r\n");
            stringBuilder.append(DateUtils.getCurrentTimeStamp()).append(" -")
                    .append(String.valueOf(logs.size())).append(" events found ").append("\r\n");
            stringBuilder.append(String.valueOf(logs)).append("\r\n");
            // Overwrites the log file with the old text plus this block.
            setupFileOrfer(stringBuilder);
            // endregion

            // start synchronize system calendar
            CalendarDataAccess.deleteEventsFromGoogleCalendar(mActivity, logs);

            // set up pref value
            boolean isHotel = StorageUtils.getBooleanFromSharedPref(mActivity, "pref_hotel_day", false);
            // Display preferences are read again here instead of using the values initValue
            // loaded.
            boolean isOff = StorageUtils.getBooleanFromSharedPref(mActivity, "pref_off_day", false);
            boolean isSignInOut = StorageUtils.getBooleanFromSharedPref(mActivity, "pref_sign_in_out", false);
            boolean isGroupEvent = StorageUtils.getBooleanFromSharedPref(mActivity, "pref_group_event", true);
            boolean isFlightEvent = StorageUtils.getBooleanFromSharedPref(mActivity, "pref_flight_event", false);
            boolean isDeadheadEvent = StorageUtils.getBooleanFromSharedPref(mActivity, "pref_deadhead_event", false);
            boolean isSimulator = StorageUtils.getBooleanFromSharedPref(mActivity, "pref_simulator_event", false);
            boolean isGround = StorageUtils.getBooleanFromSharedPref(mActivity, "pref_ground_event", false);
            boolean isDayMarker = StorageUtils.getBooleanFromSharedPref(mActivity, "pref_daymarker_event", false);
            int headerEventMode = Integer.parseInt(StorageUtils.getStringFromSharedPref(mActivity,
                    "pref_event_header", "0"));
            int timeAlert = Integer.parseInt(StorageUtils.getStringFromSharedPref(mActivity,
                    "pref_wake_up_alert", "-1"));
            boolean enableAlert = StorageUtils.getBooleanFromSharedPref(mActivity, "pref_enable_alert", true);

            mEventUtils.insertEventsToGoogleCalendar(mActivity, isOff, isHotel, isSignInOut, isGroupEvent, timeZone2, timeZoneAbbr
                    , isFlightEvent, headerEventMode, isDeadheadEvent, isSimulator, isGround, isDayMarker);
            // With alerts turned off, -1 is passed as the reminder time.
            if (enableAlert) {
                mEventUtils.insertRemindersToGoogleCalendar(mActivity, timeAlert);
            } else {
                mEventUtils.insertRemindersToGoogleCalendar(mActivity, -1);
            }
        } catch (Exception e) {
            // Any failure in this method is reported with PROGRESS_DOWNLOAD_END, which is the
            // success code.
            e.printStackTrace();
            endDownload(PROGRESS_DOWNLOAD_END);
            stringBuilder.append(DateUtils.getCurrentTimeStamp())
                    .append(" - Insert Events To GoogleCalendar fail: ")
                    .append(String.valueOf(e)).append("\r\n");
        }
    }

    /**
     * Replaces the export calendar log, inside an export folder under the app's external files
     * directory, with the builder's text, and creates the folder if it does not exist; errors are
     * only printed.
     */
    private void setupFileOrfer(StringBuilder stringBuilder) {
        FileOutputStream fos;
        File folder;
        File fileLog;
        PrintWriter pw;
        StringBuilder xxx;
        String path = String.valueOf(mActivity.getExternalFilesDir(null));
        try {
            folder = new File(path + "/export/");
            if (folder.exists() == false) {
                folder.mkdirs();
            }
            fileLog = new File(folder, "connect.crewlounge.export.calendar.log");
            fos = new FileOutputStream(fileLog);
            pw = new PrintWriter(fos);
            xxx = new StringBuilder(readFromFile(mActivity));
            pw.println(stringBuilder.toString());

            pw.flush();
            pw.close();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the export calendar log as UTF-8 text, or an empty string when the file does not
     * exist or cannot be read; the path comes from mActivity.
     */
    private String readFromFile(Context context) {
        String path = String.valueOf(mActivity.getExternalFilesDir(null));
        File folder = new File(path + "/export/");
        File file = new File(folder, "connect.crewlounge.export.calendar.log");
        String tempC = "";
        try {
            tempC = FileUtils.readFileToString(file, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return tempC;
    }

    /**
     * Collects every date whose stored total in oldTotal differs from the current total, converted
     * from the database date format to the sync log format. Dates that appear only in the new
     * totals are not checked, and dates that fail to parse are skipped.
     */
    private void compareChanges(LinkedHashMap<String, Integer> oldTotal) {
        LinkedHashMap<String, Integer> newTotal = mEventsDataAccess.getTotalsByDate();
        for (Object o : oldTotal.keySet()) {
            String dateRec = o.toString();
            if (!oldTotal.get(dateRec).equals(newTotal.get(dateRec))) {
                try {
                    mDateChanges.add(DateFormat.SYNC_LOG_FORMAT.format(DateFormat.DB_DATE_FORMAT
                            .parse(dateRec)));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }


    /**
     * Replaces mEventResponse with the response's list. A null list starts a PingTask with the
     * response status and the page index and returns false, so the caller ends the run with
     * ERROR_PARSING.
     */
    private boolean onParseHtmlSuccess(ResponseParseCloud responseParseCloud, int index) {
        mEventResponse = responseParseCloud.getEventResponses();

        if (mEventResponse == null) {
            logUtil.error("mEventResponse is null");
            new PingTask().execute(responseParseCloud.getStatus(), index);
            return false;
        }
        return true;
    }

    /**
     * Writes one page through its subclass hook with the current time range and stores its length,
     * which initValue loads as the earlier length on the next run. It is skipped when the shared
     * cancel flag is set, and indices other than 1 to 3 do nothing.
     */
    private void saveHtml(int index) {
        if (JsAirlineCommonSupport.isCancel)
            return;

        switch (index) {
            case 1:
                publishProgress(PROGRESS_WRITE_FILE_1);
                if (JsAirlineCommonSupport.isOffline)
                    logUtil.info(DateUtils.returnDateTimeLog() + ": " + mActivity.getResources().getString(R.string.fragment_download_log_write_file_1));
                saveHtmlToExteralStorage(fromToTimeStamp);
                Utils.saveCurrentHtmlLength(mActivity, mContentHtml, 1);
                break;
            case 2:
                publishProgress(PROGRESS_WRITE_FILE_2);
                if (JsAirlineCommonSupport.isOffline)
                    logUtil.info(DateUtils.returnDateTimeLog() + ": " + mActivity.getResources().getString(R.string.fragment_download_log_write_file_2));
                saveHtml2ToExteralStorage(fromToTimeStamp);
                Utils.saveCurrentHtmlLength(mActivity, mContentHtmlBlog2AIMS, 2);
                break;

            case 3:
                publishProgress(PROGRESS_WRITE_FILE_3);
                if (JsAirlineCommonSupport.isOffline)
                    logUtil.info(DateUtils.returnDateTimeLog() + ": " + mActivity.getResources().getString(R.string.fragment_download_log_write_file_3));
                saveHtml3ToExteralStorage(fromToTimeStamp);
                Utils.saveCurrentHtmlLength(mActivity, mContentHtmlBlog3AIMS, 3);
                break;

        }


    }

    /**
     * Each hook stores one page and receives fromToTimeStamp as that page's three-slot range.
     */
    protected abstract String saveHtmlToExteralStorage(String[] fromToTimeStamp);

    protected abstract String saveHtml2ToExteralStorage(String[] fromToTimeStamp);

    protected abstract String saveHtml3ToExteralStorage(String[] fromToTimeStamp);

    /**
     * Runs checkStatus off the main thread, taking the status as the first argument and the page
     * index as the second; an exception leaves the result at 0.
     */
    class PingTask extends AsyncTask<Integer, String, Integer> {
        int index;

        @Override
        protected Integer doInBackground(Integer... position) {
            index = position[1];
            int result = 0;
            try {
                result = checkStatus(position[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }


    /**
     * Only status 0 triggers a network check. A GET of the status page gives 0 when the status
     * code is 0 and -10 for any other code; an IOException, which includes the exception Jsoup
     * throws by default for HTTP error statuses, returns ERROR_CLOUD_PING_NOT_RESPONSE. Any
     * nonzero status comes back as is, so 7 gives 7.
     */
    private int checkStatus(int status) {
        int result = 0;
        if (status == 0) {
            try {
                org.jsoup.Connection.Response response = Jsoup.connect("http://status.example/pingcheck.html")
                        .timeout(Constants.TIME_OUT).method(org.jsoup.Connection.Method.GET).execute();
                if (response.statusCode() == 0) {
                    result = 0;
                } else {
                    result = -10;
                }
            } catch (IOException e) {

                e.printStackTrace();
                return ERROR_CLOUD_PING_NOT_RESPONSE;
            }
        } else {
            result = status;
        }
        return result;
    }

    /**
     * Adds one to the counter of each event's duty type; types without a case are not counted, and
     * the counts build on the values initValue left.
     */
    private void countEachTypeEvent() {
        if (mEventResponse != null && mEventResponse.size() > 0) {
            for (EventResponse eventResponse : mEventResponse) {
                int dutyType = eventResponse.getDutyType();
                switch (dutyType) {
                    case DutyType.FLIGHT:
                        mNoFlight++;
                        break;
                    case DutyType.DEADHEAD:
                        mNoDeadHead++;
                        break;
                    case DutyType.SIMULATOR:
                        mNoSim++;
                        break;
                    case DutyType.OTHER:
                        mNoOther++;
                        break;
                    case DutyType.ALL_DAY_EVENT:
                        mNoAllDay++;
                        break;
                    case DutyType.ALL_DAY_OFF:
                        mNoOff++;
                        break;
                    case DutyType.HOTEL:
                        mNoHotel++;
                        break;
                    case DutyType.FDP:
                        mNoDp++;
                        break;
                }
            }
        }
    }

    /**
     * Setup time zone for user.
     */
    private void calculateTimeZone() {
        // The zone name is always UTC, whatever the device settings are.
        mTimeZoneName = "UTC";
    }


    /**
     * Builds an EventResponse for each non-null element, using the airline looked up again from
     * the database, appends it to the given list and returns that same list. A null list comes
     * back unchanged and nothing is parsed.
     */
    private ArrayList<EventResponse> convertToEventResponse(ArrayList<EventResponse> mEventResponse, JsonArray events) {
        final int eventSize = events.size();
        EventResponse eventResponse;
        JsonElement jsonElement;
        int airlineID = StorageUtils.getIntFromSharedPref(mActivity, "pref_company_int", -1);
        CompanyDataAccess companyDataAccess = new CompanyDataAccess(mActivity);
        AirlineCompany company = companyDataAccess.getCompanyById(airlineID);
        if (mEventResponse != null) {
            for (int i = 0; i < eventSize; i++) {
                jsonElement = events.get(i);
                if (jsonElement != null) {
                    eventResponse = new EventResponse(jsonElement.getAsJsonObject(), mActivity, true, company);
                    mEventResponse.add(eventResponse);
                }
            }
        }
        return mEventResponse;
    }

    /**
     * Fetches roster codes changed since the stored roster code sync time and writes the result to
     * the CodeList file. With time "0" the full list is taken; otherwise getNewList merges the
     * reply into the local database list. The reply's time is saved afterwards for the next call.
     */
    private void reloadRosterCode() {


        final int companyId = StorageUtils.getIntFromSharedPref(mActivity, "pref_company_int");

        final String timeSync = StorageUtils.getStringFromSharedPref(mActivity, "pref_time_sync_roster_code", "0");

        String mToken = StorageUtils.getStringFromSharedPref(mActivity, "pref_asset_token");
        String apiKey = "";
        MccNetWorkingService mccNetWorkingService = APIManager.createServiceCompany(MccNetWorkingService.class, mToken, apiKey);
        mccNetWorkingService.getCode(companyId, timeSync, new Callback<JsonElement>() {
            @Override
            public void success(JsonElement jsonElement, Response response) {
                ArrayList<RosterCode> rosterCodes;
                ArrayList<RosterCode> codeAirlines;
                if (timeSync.equals("0")) {
                    JsonArray jsonArray = jsonElement.getAsJsonObject().getAsJsonArray("data");
                    rosterCodes = new ArrayList<>();
                    codeAirlines = new ArrayList<>();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JsonElement company = jsonArray.get(i);
                        RosterCode airlineCompany = new RosterCode(company.getAsJsonObject());
                        rosterCodes.add(airlineCompany);
                    }
                    for (RosterCode code : rosterCodes) {
                        if (code.getStatus() < 1) {
                            codeAirlines.add(code);
                        }
                    }
                    // Only codes with status below 1 are written on a full load.
                    insertListToFile(codeAirlines);

                } else {
                    try {
                        // save User settings to local db if it has new record
                        JsonArray jsonArray = jsonElement.getAsJsonObject().getAsJsonArray("data");
                        ArrayList<RosterCode> codeAirlinesTemp = new ArrayList<>();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JsonElement company = jsonArray.get(i);
                            RosterCode airlineCompany = new RosterCode(company.getAsJsonObject());
                            codeAirlinesTemp.add(airlineCompany);
                        }
                        // The local list from the database, which getNewList changes in place.
                        ArrayList<RosterCode> listCodes = cda.getCompanies();
                        List<RosterCode> newListCode = getNewList(listCodes, codeAirlinesTemp);
                        insertListToFile(newListCode);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Saved even when the merge threw, so the next call starts from this time.
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                String timeSync = jsonObject.get("time").getAsString();
                StorageUtils.writeStringToSharedPref(mActivity, "pref_time_sync_roster_code", timeSync);

            }

            @Override
            public void failure(RetrofitError error) {
                // "902" requests a new token and is checked first, so a message holding both codes
                // does not log the user out; "901" resets the event sync time and opens the login
                // screen. Other failures are ignored.
                if (error.getMessage().contains("902")) {
                    new GetNewTokenTask(mActivity) {
                        @Override
                        public void onFinish(int result) {
                        }
                    }.execute();
                } else if (error.getMessage().contains("901")) {
                    StorageUtils.writeStringToSharedPref(mActivity, "pref_time_sync_event", "0");
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    intent.putExtra("pref_invalid_token", "invalid");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    ActivityUtils.startActivity(intent);
                    mActivity.finish();
                }
            }
        });
    }

    /**
     * Sorts the given list in place by code, ignoring case, and returns the same list.
     */
    private List<RosterCode> sortName(List<RosterCode> companies) {
        Collections.sort(companies, new Comparator<RosterCode>() {
            @Override
            public int compare(RosterCode companyAirline, RosterCode t1) {
                return companyAirline.getCode().compareToIgnoreCase(t1.getCode());
            }
        });
        return companies;
    }

    /**
     * Merges server codes into listCodes, which it changes and returns. A code counts as already
     * stored when getCodeById gives an ID above 0 and becomes an update; others are appended.
     * Updates with status above 0 are removed from the list, and the rest overwrite the matching
     * entry. Example: server codes 1 with status 1 and 2 with status 0, where only 1 is stored,
     * give a list without 1 and with 2 appended.
     */
    private List<RosterCode> getNewList(ArrayList<RosterCode> listCodes, List<RosterCode> codeAirlinesTemp) {
        List<RosterCode> deleteList = new ArrayList<>();
        for (RosterCode item : codeAirlinesTemp) {
            if (cda.getCodeById(item.getId()).getId() > 0) {
                deleteList.add(item);
            } else {
                listCodes.add(item);
            }
        }
        for (int i = 0; i < listCodes.size(); i++) {
            for (RosterCode item : deleteList) {
                RosterCode rosterCode = listCodes.get(i);
                if (rosterCode.getId() == item.getId()) {
                    if (item.getStatus() > 0) {
                        listCodes.remove(rosterCode);
                    } else {
                        rosterCode.setId(item.getId());
                        rosterCode.setCode(item.getCode());
                        rosterCode.setDefinition(item.getDefinition());
                        rosterCode.setDutyType(item.getDutyType());
                        rosterCode.setStatus(item.getStatus());
                    }
                }
            }
        }
        return listCodes;
    }

    /**
     * Serializes the codes with Gson and writes them, wrapped under a data key, to CodeList in the
     * app's internal files folder; write failures are ignored.
     */
    private void insertListToFile(List<RosterCode> airlineCompanies) {
        Gson gson = new Gson();
        JsonElement tree = gson.toJsonTree(airlineCompanies,
                new TypeToken<List<RosterCode>>() {
                }.getType());
        JsonArray jsonArray = tree.getAsJsonArray();
        File file = new File(mActivity.getFilesDir(), "CodeList");
        String temp = "{data:" + jsonArray.toString() + "}";
        try {
            FileUtils.writeStringToFile(file, temp);
        } catch (Exception e) {

        }
    }


    /**
     * Decides what happens to page 2 after page 1; offline runs follow the PDF_OFFLINE rules.
     */
    private void afterParserHtml1() {

        String controller = mAirline.getController();
        boolean firstMonth2Exist = mContentHtmlBlog2AIMS != null && !mContentHtmlBlog2AIMS.isEmpty();

        if(isOffline){
            controller = "PDF_OFFLINE";
        }

        try {
            // AIMS eCrew stores at once in a download mode other than "0" or when Utils judges
            // page 2 an empty roster; otherwise an unchanged page 2 skips to the page 3 decision,
            // and a changed one is parsed.
            if (controller.equals("AIMS eCrew")) {
                if (!(downloadMode.equals("0")) || Utils.isEmptyRoster(controller, mContentHtmlBlog2AIMS)) {
                    insertToDb();
                } else if (!syncAnyway && unParseArrIndex.contains(1)) {
                    afterParseHtml2();
                } else {
                    parseHtml(mContentHtmlBlog2AIMS, baseUrl2, 2);
                }
            } else if (firstMonth2Exist && (controller.equals("FOIP") || controller.equals("Merlot") || controller.equals("CREWPORTAL") || controller.equals("iFlight")
                    || controller.equals("PDF_OFFLINE") || controller.equals("Sabre FLiCA"))) {
                // The listed controllers, when page 2 has content, parse it unless it is marked
                // unchanged.
                if (!syncAnyway && unParseArrIndex.contains(1)) {
                    afterParseHtml2();
                } else {
                    parseHtml(mContentHtmlBlog2AIMS, baseUrl2, 2);
                }
            } else {
                // All other cases store now, then zero the stored lengths of pages 2 and 3 so the
                // next run has no earlier length for them.
                insertToDb();
                StorageUtils.writeIntToSharedPref(mActivity, "length_html2", 0);
                StorageUtils.writeIntToSharedPref(mActivity, "length_html3", 0);
            }

        } catch (IOException e) {
            // An IOException here is only printed and no end code is sent.
            e.printStackTrace();
        }
    }

    /**
     * Decides whether the third roster page is handled or the events are stored.
     *
     * @throws IOException
     */
    private void afterParseHtml2() throws IOException {

        // Offline runs follow the PDF_OFFLINE rule.
        String controller = mAirline.getController();
        // True when page 3 has content.
        boolean secondMonthExist = mContentHtmlBlog3AIMS != null && !mContentHtmlBlog3AIMS.isEmpty() ? true : false;

        if (isOffline) {
            controller = "PDF_OFFLINE";
        }
        if (controller.equals("AIMS eCrew")) {

            // AIMS eCrew handles page 3 only when downloading from the first day of the month and
            // Utils does not judge the page an empty roster.
            if (!downloadFrom.equals(DOWNLOAD_FROM_FIRST_DAY_OF_MONTH) || Utils.isEmptyRoster(mAirline.getController(), mContentHtmlBlog3AIMS)) {
                insertToDb();
            } else {
                parseHtml3();
            }

        } else if (controller.equals("CREWPORTAL") || (secondMonthExist && controller.equals("PDF_OFFLINE"))
                || (secondMonthExist && controller.equals("Sabre FLiCA")) || (secondMonthExist && controller.equals("iFlight"))
                || (secondMonthExist && controller.equals("Merlot"))) {
            // CREWPORTAL comes here even without page 3 content; parseHtml3 then stores at once.
            parseHtml3();

        } else {
            // Other controllers store now and zero the stored page 3 length.
            insertToDb();
            StorageUtils.writeIntToSharedPref(mActivity, "length_html3", 0);

        }
    }

    /**
     * An IOException from parseHtml propagates to the callers of afterParseHtml2.
     */
    private void parseHtml3() throws IOException {

        // Events are stored at once when page three was unchanged or is empty; otherwise page
        // three is parsed, which stores them.
        if ((!syncAnyway && unParseArrIndex.contains(2)) || TextUtils.isEmpty(mContentHtmlBlog3AIMS)) {
            insertToDb();
        } else {
            parseHtml(mContentHtmlBlog3AIMS, baseUrl3, 3);
        }
    }

}
