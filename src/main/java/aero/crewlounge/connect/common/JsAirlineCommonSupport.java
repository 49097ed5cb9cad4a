/*
 * Holds process-wide state and string keys shared by the roster sync screens, plus small static
 * helpers for WebView touch blocking, arrow icon visibility, array membership checks, URL domain
 * extraction, a modal dialog and sync log writing. Every field is static and most are not final,
 * so whatever one class writes, such as the cancel and running flags, the failure texts or the
 * cNo* report counters, any other class reads for the life of the process. The methods here keep
 * no state of their own, except that isExist reorders the array passed to it.
 */
package aero.crewlounge.connect.common;

import aero.crewlounge.connect.util.SyncLogUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import org.slf4j.Logger;

/**
 * All members are static, so callers use the class directly and never need an instance.
 */
public class JsAirlineCommonSupport {
    public static final String SIGN_IN = "signIn";
    public static final String SIGN_OUT = "signOut";
    public static final String KEY_BUNDLE = "data";
    public static final String KEY_BUNDLE_MCC_USER_ID = "mcc-user-id";
    public static final String KEY_BUNDLE_MCC_USER_EMAIL = "mcc-user-email";
    public static final String KEY_BUNDLE_MCC_OS_RUNNING = "mcc-os-running";
    public static final String KEY_BUNDLE_NAME_APP = "name-app";
    public static final String KEY_BUNDLE_AIRLINE_ID = "mID";
    public static final String KEY_BUNDLE_CONROLLER_ID = "mControllerID";
    public static final String KEY_BUNDLE_CONROLLER_NAME = "mControllerName";
    public static final String KEY_BUNDLE_HISTORY_FROMDATE = "history-from";
    public static final String KEY_BUNDLE_HISTORY_UNTILDATE = "history-until";
    public static final String KEY_BUNDLE_HISTORY_STARTDATE = "history-start";
    public static final String KEY_BUNDLE_IS_HISTORIAL_DOWNLOAD = "is-history";
    public static final String KEY_BUNDLE_PATH_LOG = "path-log";
    public static final String KEY_BUNDLE_SETTING = "data-setting";
    public static final String KEY_REPORT_CNOFLIGHT = "cNoFlight";
    public static final String KEY_REPORT_CNODP = "cNoDp";
    public static final String KEY_REPORT_CNOOFF = "cNoOff";
    public static final String KEY_REPORT_CNOALLDAY = "cNoAllDay";
    public static final String KEY_REPORT_CNOHOTEL = "cNoHotel";
    public static final String KEY_REPORT_CNOSIM = "cNoSim";
    public static final String KEY_REPORT_CNODEADHEAD = "cNoDeadHead";
    public static final String KEY_REPORT_CNOOTHER = "cNoOther";
    public static final String KEY_SYNC_DATE_LOG = "sync-date";
    public static final String KEY_SAVE_SCREEN = "save-screen";
    public static final String MESSAGE_FAIL = "message-fail";
    public static final String PERCENTAGE_FAIL = "percentage-fail";
    public static final String STEP_FAIL = "step-fail";
    public static final String SYNC_SUCCESS_SAVED = "sync-success";
    public static final String PREF_DOWNLOAD_MODE = "download_mode";
    public static final String DOWNLOAD_ALL = "0";
    public static final String BUTTON_CONVERT_ACTIVE = "1";
    public static final String BUTTON_CONVERT_SLEEP = "0";
    public static final String IS_DOWNLOAD_ROSTER = "isDownloadRoster";
    public static final String JS_COMPANIES_USERNAME = "demo@app.example";
    public static final String JS_COMPANIES_PASSWORD = "YOUR_PASSWORD_HERE";
    public static final String JSW_VERSION = "jsw_version";

    public static boolean isSkipMainProgress = false;
    public static boolean isOffline = false;

    public static boolean isTurnOffTimeOut = false;
    public static int ERROR_CANCELLED = 5;
    public static int REQUEST_TIMEOUT = 1200000; // 20 minutes
    /**
     * Starts empty and is not final; getDomainUrl returns null for an empty string, because it is
     * not a parseable URL.
     */
    public static String baseAirlineUrl = "";
    public static int FILESIZE_MAX = 10000;

    public static boolean isBlockFinishWebview = false;
    public static int totalPDF;      // TOTAL ROSTER PDF
    public static int currentPDF;    // CURRENT ROSTER PDF

    public static String historyStartDate = "";
    public static String rangTimeHistoryFrom = "";
    public static String rangTimeHistoryUntil = "";
    /**
     * Starts at "1", so the default is not the DOWNLOAD_ALL value of "0".
     */
    public static String downloadType = "1";
    public static String BODY_EMAIL = "";
    public static boolean isConvertButton = false;
    public static String BTN_CONVERT = "Convert";
    /**
     * Starts at BUTTON_CONVERT_SLEEP ("0"); the only other value defined here is
     * BUTTON_CONVERT_ACTIVE ("1").
     */
    public static String typeButtonConvert = BUTTON_CONVERT_SLEEP;
    public static boolean isDirectLogin = false;
    public static boolean isTest = false;

    public static String PROGRESS_CALLBACK = "callback";
    public static String PROGRESS_PROCESS = "progress";
    public static String PROGRESS_MESSAGE = "message";
    /**
     * Progress steps are kept as display strings that include the percent sign, not as numbers, so
     * they cannot be compared or summed without parsing.
     */
    public static String PROGRESS_PERCENTAGE_5 = "5%";
    public static String PROGRESS_PERCENTAGE_10 = "10%";
    public static String PROGRESS_PERCENTAGE_20 = "20%";
    public static String PROGRESS_PERCENTAGE_25 = "25%";
    public static String PROGRESS_PERCENTAGE_30 = "30%";
    public static String PROGRESS_PERCENTAGE_40 = "40%";
    public static String PROGRESS_PERCENTAGE_50 = "50%";
    public static String PROGRESS_PERCENTAGE_60 = "60%";
    public static String PROGRESS_PERCENTAGE_75 = "75%";
    public static String PROGRESS_PERCENTAGE_100 = "100%";
    public static String MESSAGE_FAIL_IMPORT_FILE = "Roster Import failed!";
    public static String MESSAGE_COMPLETE_IMPORT_FILE = "Roster Import successful";
    public static String MESSAGE_COMPLETE = "Completed";

    public static final String HOME_BASE = "homebase";
    public static final String FIRST_NAME = "firstName";
    public static final String LAST_NAME = "lastName";
    public static final String EMPID = "empId";
    public static final String INTERFACE_ID = "interfaceId";
    public static final String ROSTER_CODE = "rosterCode";
    public static final String IMAGE_BASE_64 = "imageBase64";
    public static final String ACC_MEMORABLE_WORD = "memorable_word";
    public static final String ACC_HIS_RANGE_TO = "range_to";
    public static final String ACC_HIS_RANGE_FROM = "range_from";
    public static final String ACC_CONTROLLER_DOWNLOAD_FROM = "controller_download_from";
    public static final String ACC_DOWNLOAD_TYPE = "download_type";
    public static final String ACC_DOWNLOAD_7DAY = "download_7d";
    public static final String ACC_FOIP_RSA = "foip_rsa";
    public static final String ACC_LOGIN_METHOD = "login_method";
    public static final String ACC_AIMS_MATRIX = "aims_matrix";
    public static final String ACC_AIMS_TIMEMODE = "aims_timemode";
    public static final String ACC_DIRECT_PORTAL = "aims_direct_portal";
    public static final String ACC_EXTRA_ID = "extraID";
    public static final String ACC_EXTRA_PASS = "extraPass";
    public static final String ACC_INTRA_ID = "intraID";
    public static final String ACC_INTRA_PASS = "intraPass";
    public static final String ACC_DIRECT_CURRENT_ROSTER = "direct_current_roster";
    public static boolean isSplitRangeHistory = false;
    public static String networkName = "";

    public static String USER_REPORT = "user-report";
    public static String DRAFT_ROSTER = "";
    public static boolean isDirectLoginCompanyPortal = false;
    public static boolean isDirectLoginRoster = false;
    public static boolean isAllowClickButton = true;
    public static boolean isCancel = false;
    public static boolean isRequestimeOut = false;
    public static boolean isSlowConnection = false;
    public static boolean isCancelActive = false;
    public static boolean isHtmlView = false;
    public static boolean isHasSync = false;
    public static boolean isAllowNonePassword = false;
    public static boolean isSyncSuccess = false;
    public static boolean isCancelAllow = true;
    public static boolean IS_OPEN_WEBSITE = false;
    /**
     * Unlike most String fields here, this one starts as null rather than "", so readers must
     * check for null before calling methods on it.
     */
    public static String mccOsVersioncode = null;
    public static String mccOsrunning = "";
    public static String mccNameApplication = "";
    public static String errorDownloadHtml = "";
    public static String messageFail = "";
    public static String percentageFail = "";
    public static String stepFail = "";
    public static String lbDateAirline = "";
    public static String syncReportTime = "";
    public static String htmlRosterView = "";
    public static boolean isRejectSSL = false;
    public static String userID = "";
    public static String userEmail = "";
    public static String logFilePath = "";
    public static String controllerName = "";
    /**
     * Starts at 0, as does airlineID, and 0 matches none of the values in AirlineIDConstants.
     */
    public static int controllerID = 0;
    public static String BTN_DOWNLOAD = "Download";
    public static String BTN_CANCEL = "Cancel";
    public static String BTN_SKIP = "SKIP";
    public static String BTN_BACK = "BACK";
    public static String FLAG_LATAM_COMPANY = "0";

    public static final String ASSET_TOKEN = "accessToken";
    public static final String REFRESH_TOKEN = "refreshToken";
    public static int airlineID = 0;
    public static boolean isAccessOfflineScreen = false;
    /**
     * Has no initializer, so it is null until some code assigns it.
     */
    public static String airlineName;
    public static boolean isRunning = false;

    // Sync report counters
    public static int cNoFlight;
    /**
     * These counters share their names with the KEY_REPORT_* keys and start at 0 as static ints;
     * no method here resets them, so they keep counting across syncs unless other code clears
     * them.
     */
    public static int cNoDp;
    public static int cNoOff;
    public static int cNoAllDay;
    public static int cNoHotel;
    public static int cNoSim;
    public static int cNoDeadHead;
    public static int cNoOther;

    // HTML VIEW ROSTER
    public static String htmlRosterContent = "";
    public static String htmlRosterContent2 = "";
    public static String htmlRosterContent3 = "";
    public static int mAirlineControllerID = 0;

    /**
     * The listener returns true for every event, so it consumes all touches and the WebView never
     * scrolls or reacts to taps; it replaces any listener set before, because a View holds only
     * one OnTouchListener.
     */
    public static void disableScrollViewTouch(WebView wv) {
        wv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Returning false hands each event on to the WebView's own handling, which undoes
     * disableScrollViewTouch by replacing its listener.
     */
    public static void EnableScrollViewTouch(WebView wv) {
        wv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    /**
     * INVISIBLE hides the arrow but keeps its layout space, so nearby views do not shift as they
     * would with GONE.
     */
    public static void disableArrowIcon(ImageView arrow) {
        arrow.setVisibility(View.INVISIBLE);
    }

    public static void enableArrowIcon(ImageView arrow) {
        arrow.setVisibility(View.VISIBLE);
    }

    /**
     * Sorts the caller's array in place, because binarySearch needs sorted input, so the caller
     * sees the new order afterwards; for {5, 1, 3} and input 3 the array becomes {1, 3, 5}, the
     * search returns index 1 and the result is true.
     */
    public static boolean isExist(int[] mValue, int mInput) {
        Arrays.sort(mValue);
        return Arrays.binarySearch(mValue, mInput) >= 0;
    }

    /**
     * Case-insensitive substring test: the result is true when the input contains any element, not
     * when it equals one, so "Flight Ops" matches the element "ops"; an empty element matches
     * every input, and a null input or element throws.
     */
    public static boolean isExistString(String[] arrAirlineName, String string) {
        for (int i = 0; i < arrAirlineName.length; i++) {
            if (string.toLowerCase().contains(arrAirlineName[i].toLowerCase()))
                return true;
        }
        return false;
    }

    /**
     * Exact, case-sensitive match on each element's toString(); the raw ArrayList takes any
     * element type, a null element throws, and the loop stops at the first match.
     */
    public static boolean isExistStringArr(ArrayList jsAirlineNo, String mSubject) {
        boolean isExist = false;
        for (int i = 0; i < jsAirlineNo.size(); i++) {
            if (jsAirlineNo.get(i).toString().equals(mSubject)) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    /**
     * Builds a new SyncLogUtils for each call and runs configureLogbackDirectly before
     * writeLogSyncPage on that instance.
     */
    public static void writeToFile(Logger logger, Activity activity) {
        SyncLogUtils syncLogUtils = new SyncLogUtils(activity);
        syncLogUtils.configureLogbackDirectly();
        syncLogUtils.writeLogSyncPage(logger);
    }

    /**
     * True only when Integer.parseInt succeeds: "-12" gives true, while null, "", " 7", "1.5" and
     * "3000000000" (above the int range) give false, because the exception is swallowed.
     */
    public static boolean isNumber(String val) {
        boolean isNumber = false;
        try {
            Integer.parseInt(val);
            isNumber = true;
        } catch (Exception ex) {
        }
        return isNumber;
    }

    /**
     * Keeps only the scheme and host, so a port, path and query are all dropped and "https" with
     * port 8443 comes back with no port; malformed or null input returns null instead of throwing.
     */
    public static String getDomainUrl(String url) {
        try {
            URL uri = new URL(url);
            String domain = uri.getProtocol() + "://" + uri.getHost();
            return domain;
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * Builds a modal dialog with a fixed title; setCancelable(false) stops Back and outside taps
     * from closing it, so the OK button, whose listener is empty and relies on the dialog closing
     * by default, is the only way out.
     */
    public static void showPopupMessage(Activity activity, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("HISTORICAL FLIGHT DATA");
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        builder.create().show();
    }

    /**
     * Each element is compared with the ID wrapped in double quotes, so elements must carry the
     * quotes themselves: the element "\"27\"" with airlineId "27" matches and gives false; an
     * empty list, or no match, gives true.
     */
    public static boolean isNotInTimeModeAirline(ArrayList arrTimeModeAirlineId, String airlineId) {
        boolean existTimeModeAirline = true;
        for (int i = 0; i < arrTimeModeAirlineId.size(); i++) {
            if (arrTimeModeAirlineId.get(i).toString().equals("\"" + airlineId + "\"")) {
                existTimeModeAirline = false;
                return existTimeModeAirline;
            }
        }
        return existTimeModeAirline;
    }
}
