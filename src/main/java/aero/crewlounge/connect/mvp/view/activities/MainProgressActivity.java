/*
 * Runs one roster screen in one of two modes. In download mode it starts a web view controller
 * chosen by the stored airline's controller ID. In import mode it takes a file or text shared into
 * the app through a send or view intent. init reads the airline record, picks the mode from the
 * intent action, and sets up the progress widgets; in download mode it then starts a controller at
 * once or waits for a token dialog. handlePDFView turns shared content into a path, a MIME type,
 * bytes or text, and mFileType, and clickDownload later passes these to an importer. Progress,
 * button and cancel state is shared with the controllers through static fields of
 * JsAirlineCommonSupport, and actionCancel ends the controller field that matches the controller
 * ID.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.JsAirlineCommonSupport;
import aero.crewlounge.connect.mvp.base.BaseActivity;
import aero.crewlounge.connect.mvp.db.AirfieldDataAccess;
import aero.crewlounge.connect.mvp.db.CompanyDataAccess;
import aero.crewlounge.connect.mvp.model.AirlineCompany;
import aero.crewlounge.connect.mvp.model.MimeType;
import aero.crewlounge.connect.task.DownloadCBLWinOps;
import aero.crewlounge.connect.task.DownloadCesar;
import aero.crewlounge.connect.task.DownloadCrewDuty;
import aero.crewlounge.connect.task.DownloadDefaultController;
import aero.crewlounge.connect.task.DownloadFoip;
import aero.crewlounge.connect.task.DownloadFromIcsUrl;
import aero.crewlounge.connect.task.DownloadHabileCrew;
import aero.crewlounge.connect.task.DownloadICMS;
import aero.crewlounge.connect.task.DownloadLeon;
import aero.crewlounge.connect.task.DownloadMeridian;
import aero.crewlounge.connect.task.DownloadNetLine1;
import aero.crewlounge.connect.task.DownloadOpsPortal;
import aero.crewlounge.connect.task.DownloadRIA;
import aero.crewlounge.connect.task.DownloadRyanair;
import aero.crewlounge.connect.task.DownloadSabreAirCrew;
import aero.crewlounge.connect.task.DownloadSwaLife;
import aero.crewlounge.connect.task.DownloadThaiSquare;
import aero.crewlounge.connect.task.DownloadVips;
import aero.crewlounge.connect.task.DownloadeBase2go;
import aero.crewlounge.connect.task.ImportAppSharingFile;
import aero.crewlounge.connect.task.ImportTextRoster;
import aero.crewlounge.connect.util.GlideApp;
import aero.crewlounge.connect.util.PathUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.widget.AlertDialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifTextView;

public class MainProgressActivity extends BaseActivity {

    private static final int STORAGE_REQUEST_CODE = 111;
    /**
     * Company ID. getAirline first sets it from the stored airline record, and in download mode
     * init then overwrites it from the "data" bundle. In the default branch of init's switch, the
     * values 53 and 456 send the download through the passcode dialog instead of starting at once.
     */
    private int mID;
    private String mControllerName = "";
    /**
     * Selects the controller in init's switch, clickDownload's switch and actionCancel's switch.
     * Its sources are the same as mID's, so the bundle value wins in download mode.
     */
    private int mControllerID;
    /**
     * Tappable area behind the download or convert label; taps reach clickDownload, and
     * handlePDFView hides it and removes its listener when content is rejected.
     */
    @BindView(R.id.ll_download)
    LinearLayout mLlDownload;
    @BindView(R.id.tv_download)
    TextView mTv_download;
    @BindView(R.id.img_btnLoading)
    GifTextView mImgBtnLoading;
    @BindView(R.id.tv_connect_airline)
    TextView mTvConnectToAirline;
    @BindView(R.id.progress_bar_main)
    ProgressBar mProBar;
    @BindView(R.id.tv_progress)
    TextView mTvProgress;
    @BindView(R.id.tv_btnCancel)
    TextView mTvBtnCancel;
    /**
     * Grey overlay over the web view, kept at half opacity while a download or import is being
     * prepared.
     */
    @BindView(R.id.webview_grey)
    LinearLayout mWvGrey;
    @BindView(R.id.tv_no_support_file)
    TextView tvNoSupFile;
    @BindView(R.id.web_view)
    WebView mWebView;
    @BindView(R.id.tv_file_name)
    TextView tvFileName;
    @BindView(R.id.tvTitle)
    TextView mTvTitle;
    @BindView(R.id.imgBack)
    ImageView mBtnBack;
    /**
     * Panel holding the plane animation, shown during an offline conversion for every controller
     * except 5.
     */
    @BindView(R.id.parserFlight)
    LinearLayout mParseFlightAnimation;
    @BindView(R.id.flight_icon)
    ImageView imgFlightIcon;
    @BindView(R.id.llBackground)
    LinearLayout llBackground;
    private ImportTextRoster importTextRoster;

    /**
     * True only when the airline's offline flag is the string "1". In import mode it chooses
     * between showing the convert button at once and showing the not-supported notice. In
     * actionCancel it chooses between leaving the screen and ending a controller.
     */
    private boolean isOffline;
    private ImportAppSharingFile importAppSharingFile;
    /**
     * Set by init when the action is SEND, or VIEW with a MIME type. Once true, the screen acts as
     * an importer and the "data" bundle is never read.
     */
    private boolean isFileReceive = false;
    /**
     * Raw bytes of shared PDF, PNG, JPG, CSV or XLS content, read only when no file path could be
     * resolved. It stays null if reading failed or the content was another type.
     */
    private byte[] mSharingByteContent;
    /**
     * Stream URI found in the intent data or EXTRA_STREAM. It is not assigned when the path came
     * from the key_filename extra.
     */
    private Uri uri;
    private boolean isBrowser = false;
    private String mimeType = "";
    /**
     * Type code passed to the importers: 0 PDF, 1 HTML, 2 plain text, 3 JPG, 4 other images, 5
     * XLS, 6 XLSX, 7 JSON, 8 CSV, 9 ICS, 10 for types MimeType.isIno accepts, 11 XML.
     */
    private int mFileType = 0;
    /**
     * String form of the intent's ClipData. When it wraps plain text, handlePDFView strips the
     * wrapper so only the text remains.
     */
    private String mClipData = "";
    private String filePath;
    private Uri uriSend;
    /**
     * Text read line by line from shared content that is not one of the byte types. It stays an
     * empty string when nothing was read.
     */
    private String mSharingStringContent = "";
    private boolean isImageConvert;
    /**
     * Built in clickDownload only when neither text nor bytes were captured, so this controller
     * works from the URI, the path and the clip text instead.
     */
    DownloadDefaultController downloadDefaultControllerOCR;

    private AlertDialog alertDialog;
    private AirlineCompany mAirline;

    // define rosters controller
    private DownloadFoip mDownloadFoip;
    private DownloadSabreAirCrew mDownloadSabreAirCrew;
    private DownloadCBLWinOps mDownloadCBLWinOps;
    private DownloadCesar mDownloadCesar;
    private DownloadNetLine1 mDownloadNetLine;
    private DownloadRyanair mDownloadRyanair;
    private DownloadCrewDuty mDownloadCrewDuty;
    private DownloadLeon mDownloadLeon;
    private DownloadHabileCrew mDownloadHabileCrew;
    private DownloadSwaLife mDownloadSwaLife;
    private DownloadMeridian mDownloadMeridian;
    private DownloadFromIcsUrl mDownloadIcs;
    private DownloadThaiSquare mDownloadThaiSquare;
    private DownloadDefaultController mDownloadDefault;
    private DownloadeBase2go mDownloadeBase2go;
    private DownloadICMS mDownloadICMS;
    private DownloadVips mDownloadVips;
    private DownloadRIA mDownloadRIA;
    private DownloadOpsPortal mDownloadOpsPortal;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_main_progress;
    }

    @Override
    protected void init() {

        alertDialog = new AlertDialog(this);
        mTvTitle.setText(getString(R.string.title_download_roster));
        mBtnBack.setVisibility(View.INVISIBLE);

        mTv_download.setVisibility(View.GONE);
        mWvGrey.setVisibility(View.VISIBLE);
        mWvGrey.setAlpha(0.5f);
        mParseFlightAnimation.setVisibility(View.GONE);

        // Every controller built below receives this same web view, so these settings apply to
        // every page they load. Overview mode with a wide viewport fits a page to the screen
        // width, and zoom is allowed by gesture with the on-screen controls hidden.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        JsAirlineCommonSupport.disableScrollViewTouch(mWebView);

        // Fills mAirline, mID, mControllerName and mControllerID from the company stored under
        // pref_company_int. mAirline must be non-null here because the next statement dereferences
        // it.
        getAirline();

        // The flag is compared as the string "1" through equals on the literal, so a null or any
        // other value gives false without throwing.
        if ("1".equals(mAirline.getOffline())) {
            isOffline = true;
        } else {
            isOffline = false;
        }

        //Check if have data share to app
        Intent mIntent = getIntent();
        String action = mIntent.getAction();
        String type = mIntent.getType();

        // isFileReceive still holds its field initializer false at this point, so the title
        // depends only on the intent action.
        if (isFileReceive || Intent.ACTION_SEND.equals(action) || Intent.ACTION_VIEW.equals(action)) {
            mTvTitle.setText(getString(R.string.title_import_roster));
        } else {
            mTvTitle.setText(getString(R.string.title_download_roster));
        }

        // A VIEW intent counts as an import only when it carries a MIME type. A VIEW without one
        // falls through to download mode and reads the "data" bundle.
        if (Intent.ACTION_VIEW.equals(action) && type != null) {
            isFileReceive = true;
            // Both import branches set the same state. pref_file_receive is written to shared
            // preferences. isSkipMainProgress is cleared so onResume won't finish the screen.
            // isRunning and isCancelActive are set so clickCancel reacts.
            StorageUtils.writeBooleanToSharedPref(this, "pref_file_receive", true);
            JsAirlineCommonSupport.isSkipMainProgress = false;
            JsAirlineCommonSupport.isRunning = true;
            JsAirlineCommonSupport.isCancelActive = true;
            handlePDFView(mIntent);
        }

        // SEND and VIEW are different actions, so at most one of these two import blocks runs for
        // a given intent.
        if (Intent.ACTION_SEND.equals(action)) {
            StorageUtils.writeBooleanToSharedPref(this, "pref_file_receive", true);
            isFileReceive = true;
            JsAirlineCommonSupport.isSkipMainProgress = false;
            JsAirlineCommonSupport.isRunning = true;
            JsAirlineCommonSupport.isCancelActive = true;
            handlePDFView(mIntent);

        }

        if (!isFileReceive) {
            Bundle bundle = getIntent().getBundleExtra("data");
            // Download mode needs a "data" bundle whose "mID" is a numeric string.
            // Integer.parseInt throws for anything else. These values replace the ones getAirline
            // loaded.
            mID = Integer.parseInt(bundle.getString("mID"));
            mControllerName = bundle.getString("mControllerName");
            mControllerID = bundle.getInt("mControllerID");
        }

        mImgBtnLoading.setVisibility(View.GONE);

        if (!isFileReceive) {
            tvFileName.setVisibility(View.GONE);
            tvNoSupFile.setVisibility(View.GONE);
            mWvGrey.setVisibility(View.VISIBLE);
            mWvGrey.setAlpha(0.5f);
            mTvConnectToAirline.setText(getString(R.string.js_init_download));
            // The bar, its label and the static failure step and percentage all record the same 5%
            // stage. A failure reported later therefore shows where the run stopped.
            mProBar.setProgress(5);
            mTvProgress.setText(JsAirlineCommonSupport.PROGRESS_PERCENTAGE_5);
            JsAirlineCommonSupport.percentageFail = JsAirlineCommonSupport.PROGRESS_PERCENTAGE_5;
            JsAirlineCommonSupport.stepFail = getString(R.string.js_init_download);
        } else {
            // Import mode starts the bar at 0. handlePDFView has already run above, so the
            // visibility set in this block takes precedence over what it set.
            mProBar.setProgress(0);
            // For an offline airline the convert button is shown at once, with typeButtonConvert
            // "1" and isConvertButton false. For an online airline only the not-supported notice
            // appears.
            if (isOffline) {
                mWvGrey.setVisibility(View.VISIBLE);
                mTv_download.setVisibility(View.VISIBLE);
                tvNoSupFile.setVisibility(View.GONE);
                mLlDownload.setBackgroundColor(getResources().getColor(R.color.about_text_link));
                mTv_download.setText(JsAirlineCommonSupport.BTN_CONVERT);
                JsAirlineCommonSupport.typeButtonConvert = "1";
                JsAirlineCommonSupport.isConvertButton = false;
                JsAirlineCommonSupport.isCancelAllow = true;
                JsAirlineCommonSupport.isAllowClickButton = true;
            } else {
                tvNoSupFile.setVisibility(View.VISIBLE);
            }
        }
        if (!isFileReceive) {
            // Controllers 101 and 26 wait for a token dialog before building their controller. The
            // others build and start at once. Each instance is kept in its field so that
            // actionCancel can end the same object later.
            switch (mControllerID) {
                case 17:
                    mDownloadFoip = new DownloadFoip(this, mWebView);
                    mDownloadFoip.downloadRoster();
                    break;
                case 31:
                    mDownloadCesar = new DownloadCesar(this, mWebView);
                    mDownloadCesar.downloadRoster();
                    break;
                case 101:
                    showDialogInputTokenVips();
                    break;
                case 164:
                    mDownloadIcs = new DownloadFromIcsUrl(this, mWebView);
                    mDownloadIcs.downloadRoster();
                    break;
                case 88:
                    mDownloadICMS = new DownloadICMS(this, mWebView);
                    mDownloadICMS.downloadRoster();
                    break;
                case 98:
                    mDownloadThaiSquare = new DownloadThaiSquare(this, mWebView);
                    mDownloadThaiSquare.downloadRoster();
                    break;
                case 26:
                    showDialogInputPassCodeEBASE2GO();
                    break;
                default:
                    // these companies ask for a pass code before downloading
                    if (mID == 53 || mID == 456) {
                        showDialogInputPassCode();
                    } else {
                        mDownloadDefault = new DownloadDefaultController(this, mWebView);
                        mDownloadDefault.downloadRoster();
                    }
                    break;
            }
        }

        // Records under pref_file_offline whether this run is an import. The keep-screen-on flag
        // stops the display sleeping during a long download or conversion.
        StorageUtils.writeBooleanToSharedPref(this, "pref_file_offline", isFileReceive);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    /**
     * Maps the extension of a path or URL through MimeTypeMap; for example, "/sdcard/r.pdf" gives
     * "application/pdf". It returns null when the text has no extension, or an extension the map
     * doesn't know, such as an empty path.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * A content URI asks the ContentResolver for the type its provider declares. Any other scheme
     * falls back to the extension, lower-cased so that "R.PDF" maps like "r.pdf". It returns ""
     * for a null URI and null when nothing matches.
     */
    private String getMimeTypeFromUri(Uri uri) {
        if (uri == null) return "";
        String mimeType = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            ContentResolver cr = getContentResolver();
            mimeType = cr.getType(uri);
        } else {
            String fileExtension =
                    MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    fileExtension.toLowerCase());
        }
        return mimeType;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 2296 on Android 11 or later, handlePDFView is retried if all-files access is
        // now granted; otherwise a toast asks for it. Request 1612 retries unconditionally. Both
        // retries reparse the intent that launched the activity.
        if (requestCode == 2296) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    handlePDFView(getIntent());
                } else {
                    Toast.makeText(this, "Allow permission for storage access!", Toast.LENGTH_SHORT).show();
                }
            }
        }
        if (requestCode == 1612) {
            handlePDFView(getIntent());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any result that has entries retries the import, whether the permission was granted or
        // denied.
        if (grantResults.length > 0) {
            handlePDFView(getIntent());
        }
    }

    /**
     * Reads the company ID saved under pref_company_int, with -1 as the default, and loads that
     * record. Any exception is logged and swallowed, so the fields keep their earlier values and
     * mAirline stays null on a first call.
     */
    private void getAirline() {
        CompanyDataAccess dataAccess = new CompanyDataAccess(this);
        try {
            mAirline = dataAccess.getCompanyById(StorageUtils.getIntFromSharedPref(this, "pref_company_int", -1));
            this.mID = mAirline.getId();
            this.mControllerName = mAirline.getController();
            this.mControllerID = mAirline.getControllerID();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the entered text to pref_rsa_key, then builds and starts a DownloadRIA on the shared
     * web view. The dialog has no other button and can't be cancelled, so only Yes closes it.
     */
    private void showDialogInputRIATOKEN() {
        View dialogInput = LayoutInflater.from(this).inflate(R.layout.dialog_input_memory, null);
        EditText edtInputRsa = dialogInput.findViewById(R.id.edt_input_rsa);
        new android.app.AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyleTranlucent)
                .setTitle(getString(R.string.dialog_input_ria_token))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String rsaToken = edtInputRsa.getText().toString();
                        StorageUtils.writeStringToSharedPref(MainProgressActivity.this, "pref_rsa_key", rsaToken);
                        mDownloadRIA = new DownloadRIA(MainProgressActivity.this, mWebView);
                        mDownloadRIA.downloadRoster();
                    }
                })
                .setView(dialogInput)
                .setCancelable(false)
                .show();
    }

    /**
     * Display mode 1 uses light backgrounds and any other value uses dark ones. A true
     * isSkipMainProgress closes this screen on return; init clears that flag for imports, so an
     * import stays open.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(Utils.getDisplayMode(this)==1){
            llBackground.setBackgroundColor(getResources().getColor(R.color.white));
            mParseFlightAnimation.setBackgroundColor(getResources().getColor(R.color.primary));
            mWebView.setBackgroundColor(getResources().getColor(R.color.white));
        }else{
            llBackground.setBackgroundColor(getResources().getColor(R.color.dark_bg));
            mParseFlightAnimation.setBackgroundColor(getResources().getColor(R.color.primary));
            mWebView.setBackgroundColor(getResources().getColor(R.color.dark_bg));
        }
        if (JsAirlineCommonSupport.isSkipMainProgress) finish();
        Utils.logFireBaseAnalytic(this, "download_progress_screen");
    }

    /**
     * Resolves shared content in stages. The path comes from the key_filename extra, or else from
     * the intent data or EXTRA_STREAM URI turned into a file path. The MIME type comes from the
     * path, with the URI as fallback. The content is read into memory only when no path exists.
     * Finally it is checked against the airline's allowed types and mFileType is set; otherwise an
     * invalid-type dialog appears and the download area is disabled.
     */
    private void handlePDFView(Intent intent) {
        ClipData clipData = intent.getClipData();
        String clipDataText = "";
        if (clipData != null) {
            // This text is used only for the isValidFileType check further down.
            clipDataText = intent.getClipData().toString();
        }
        // When key_filename is present, URI resolution is skipped completely, so data stays null
        // for the rest of the method.
        filePath = intent.getStringExtra("key_filename");
        Uri data = null;
        if (TextUtils.isEmpty(filePath)) {
            if (intent.getData() != null) {
                data = intent.getData();
            } else {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    data = (Uri) extras.get(Intent.EXTRA_STREAM);
                }
            }
            uri = data;
            if (data != null) {
                // The MediaStore DATA column is tried first. If it gives nothing, or a path that
                // isn't on disk, PathUtils resolves the URI instead.
                filePath = getPath(data);
                if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
                    filePath = PathUtils.getPath(this, data);

                    if (filePath.contains(":")) {
                        filePath = PathUtils.getPath(this, data);

                    }
                }

            }
        }
        // A type found from the path's extension wins. With an empty path, getMimeType gives null,
        // so a content URI without a path gets the type its provider declares.
        if (!TextUtils.isEmpty(getMimeType(filePath))) {
            mimeType = getMimeType(filePath);
        } else {
            mimeType = getMimeTypeFromUri(data);
        }
        File file = null;
        // Content is read into memory only when there is no path. Byte types are kept as bytes and
        // everything else as text. When a path exists nothing is read here, and file points at it
        // instead.
        if (TextUtils.isEmpty(filePath)) {
            if (data != null) {
                if (MimeType.isPDF(mimeType) || MimeType.isPNG(mimeType) || MimeType.isJPG(mimeType)
                        || MimeType.isCSV(mimeType) || MimeType.isXLS(mimeType)) {
                    try {
                        mSharingByteContent = getBytes(getContentResolver().openInputStream(data));
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failed read leaves the bytes null. clickDownload then falls through to
                        // the default controller, which gets the URI and the path.
                        mSharingByteContent = null;
                    }
                } else {
                    mSharingStringContent = getStringFromShare(data);
                }
            }
        } else {
            file = new File(filePath);
        }

        mTvConnectToAirline.setText("File Import");
        if (MimeType.isValidFileType(mAirline.getArrType(), filePath, clipDataText)) {
            if (intent.getClipData() != null) {
                mClipData = intent.getClipData().toString();
                if (!TextUtils.isEmpty(mClipData)) {
                    // Two ClipData string forms wrap plain text. Quoted: ClipData { text/plain
                    // {T:"ABC"} } loses its prefix, giving ABC"} }, and is then cut at the last
                    // quote, giving ABC. Unquoted: ClipData { text/plain {T:ABC} } becomes ABC} }
                    // and then ABC once every "} }" is removed. Both forms show the text and
                    // return before any type mapping.
                    if (mClipData.startsWith("ClipData { text/plain {T:\"")) {
                        mimeType = "text/plain";
                        mFileType = 2;
                        mClipData = mClipData.replace("ClipData { text/plain {T:\"", "");
                        mClipData = mClipData.substring(0, mClipData.lastIndexOf("\""));
                        displayShareText();
                        return;
                    } else if (mClipData.startsWith("ClipData { text/plain {T:")) {
                        mimeType = "text/plain";
                        mFileType = 2;
                        mClipData = mClipData.replace("ClipData { text/plain {T:", "");
                        mClipData = mClipData.replace("} }", "");
                        displayShareText();
                        return;
                    }
                }
            }

            // Controller 5 caps the size of shared content. The whole stream is read, and the
            // length is divided by 1024 with integer division. For example, 1,100,000 bytes gives
            // 1074 and is rejected, while 1,024,000 bytes gives exactly 1000 and passes. A
            // rejected file shows a dialog and the download area is hidden.
            if (mAirline.getControllerID() == 5) {
                try {
                    InputStream input = getContentResolver().openInputStream(data);
                    byte[] bytes = getBytes(input);
                    long byteLength = bytes.length;
                    byteLength = byteLength / 1024;
                    if (byteLength > 1000) {
                        alertDialog.createDialog("Invalid File Size", "The file is too large for the OCR function.\nMaximum upload file size: 1mb.").show();
                        mLlDownload.setVisibility(View.INVISIBLE);
                        mLlDownload.setOnClickListener(null);
                        return;
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            // The order of the checks matters. Plain text returns early with the convert button
            // ready. "image/" types split into JPG and all other images. XLS is tested only after
            // XLSX. An unmatched type leaves mFileType unchanged and only changes the label.
            if (MimeType.isPDF(mimeType)) {
                mFileType = 0;
            } else if (MimeType.isHTML(mimeType)) {
                mFileType = 1;
            } else if (MimeType.isTextPlain(mimeType)) {
                mFileType = 2;
                tvFileName.setVisibility(View.VISIBLE);
                // The file's name is shown only when the path points to an existing file; any
                // other plain-text share is labelled "Roster Data".
                if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
                    String fileName = new File(filePath).getName();
                    tvFileName.setText(fileName);
                } else {
                    tvFileName.setText("Roster Data");
                }
                mTvConnectToAirline.setText("Roster file received");
                mTv_download.setVisibility(View.VISIBLE);
                tvNoSupFile.setVisibility(View.GONE);
                mLlDownload.setBackgroundColor(getResources().getColor(R.color.about_text_link));
                mTv_download.setText(JsAirlineCommonSupport.BTN_CONVERT);
                // Convert-button state is shared with the controllers through these static flags;
                // plain text marks isConvertButton true.
                JsAirlineCommonSupport.typeButtonConvert = "1";
                JsAirlineCommonSupport.isConvertButton = true;
                JsAirlineCommonSupport.isCancelAllow = true;
                JsAirlineCommonSupport.isAllowClickButton = true;
                Log.d("log.Thai", "offline text: ");
                return;
            } else if (mimeType.startsWith("image/")) {
                if (MimeType.isJPG(mimeType)) {
                    mFileType = 3;
                } else {
                    mFileType = 4;
                }
            } else if (MimeType.isXLSX(mimeType)) {
                mFileType = 6;
            } else if (MimeType.isJSON(mimeType)) {
                mFileType = 7;
            } else if (MimeType.isCSV(mimeType)) {
                mFileType = 8;
            } else if (MimeType.isICS(mimeType)) {
                mFileType = 9;
            } else if (MimeType.isIno(mimeType)) {
                mFileType = 10;
            } else if (MimeType.isXml(mimeType)) {
                mFileType = 11;
            } else if (MimeType.isXLS(mimeType)) {
                mFileType = 5;
            } else {
                mTvConnectToAirline.setText("Invalid Roster file Type");
            }

            // For every type other than plain text, an existing file shows its name and is
            // recorded in the pdf_offline_list preferences. The path is the key and "pdfOffline"
            // the value.
            tvFileName.setVisibility(View.VISIBLE);
            if (file != null && file.exists()) {
                mTvConnectToAirline.setText("Roster file received");
                tvFileName.setText(file.getName());
                tvFileName.setSelected(true);
                SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.pdf_offline_list), MODE_PRIVATE);
                JsAirlineCommonSupport.isSkipMainProgress = false;
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString(filePath, "pdfOffline");
                editor.apply();
            } else {
                tvFileName.setText("Roster Data");
            }
        } else {
            // Builds the list of accepted extensions from a copy, so the airline's own list is
            // untouched. "html" adds "htm", "xls" adds "xlsx", and "img" is replaced by five image
            // extensions. For example, ["pdf","img"] is shown as ".pdf .jpg .jpeg .jfi .jfif .png
            // ".
            if (mAirline.getArrType().size() > 0) {
                ArrayList<String> fileType = new ArrayList<>(mAirline.getArrType());
                if (fileType.contains("html")) {
                    fileType.add("htm");
                }
                if (fileType.contains("xls")) {
                    fileType.add("xlsx");
                }
                if (fileType.contains("img")) {
                    fileType.remove("img");
                    fileType.add("jpg");
                    fileType.add("jpeg");
                    fileType.add("jfi");
                    fileType.add("jfif");
                    fileType.add("png");
                }

                StringBuilder listRosterType = new StringBuilder();
                for (int i = 0; i < fileType.size(); i++) {
                    listRosterType.append(".").append(fileType.get(i)).append(" ");
                }
                alertDialog.createDialog("Invalid File Type",
                        "This type of file is not valid. Select a file of the following type(s):\n\n"
                                + listRosterType).show();
            } else {
                alertDialog.createDialog("Invalid File Type",
                        "Invalid Roster file Type").show();
            }
            // Rejected content also loses the download area and its click listener, so nothing can
            // be imported from this screen.
            mLlDownload.setVisibility(View.INVISIBLE);
            mLlDownload.setOnClickListener(null);
        }
    }

    /**
     * Reads with the default charset, appending "\n" after every line. Line endings become "\n"
     * and the text gains a trailing newline; for example, "A\r\nB" comes back as "A\nB\n". It
     * returns "" for a null stream or on any exception.
     */
    private String getStringFromShare(Uri uri) {
        String content = "";
        try {
            InputStream inputStream = getApplicationContext().getContentResolver().openInputStream(uri);
            if (inputStream != null) {
                StringBuilder sb = new StringBuilder();
                BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line).append("\n");
                }
                inputStream.close();
                content = sb.toString();
            }
            return content;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Copies the stream to its end in 1024-byte chunks; for example, 2500 bytes is read as 1024,
     * 1024 and 452. The stream is not closed here, so the caller keeps ownership of it.
     * IOException propagates to the caller.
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
     * The view changes are posted to the UI thread, while the static flags are set at once on the
     * calling thread. The flags can therefore change before the screen does.
     */
    private void displayShareText() {
        runOnUiThread(() -> {
            tvFileName.setText("Roster Text Data");
            mTv_download.setVisibility(View.VISIBLE);
            mTv_download.setText(JsAirlineCommonSupport.BTN_CONVERT);
            tvFileName.setVisibility(View.VISIBLE);
            tvNoSupFile.setVisibility(View.GONE);
            mLlDownload.setBackgroundColor(getResources().getColor(R.color.about_text_link));
        });

        JsAirlineCommonSupport.typeButtonConvert = "1";
        JsAirlineCommonSupport.isConvertButton = true;
        JsAirlineCommonSupport.isCancelAllow = true;
        JsAirlineCommonSupport.isAllowClickButton = true;
    }

    /**
     * Looks up the MediaStore DATA column for the URI. It returns "" when there is no cursor or
     * the cursor has no columns. It may return null when the column holds no value.
     * getColumnIndexOrThrow throws if the column is absent.
     */
    private String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) return "";
        else {
            if (cursor.getColumnCount() == 0) return "";
        }
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String s = cursor.getString(column_index);
        cursor.close();
        return s;
    }
    
    /**
     * Behaves differently in each mode. In download mode a tap counts only when typeButtonConvert
     * is "1" and isAllowClickButton is set. The permission flag is cleared first, so further taps
     * do nothing until a controller sets it again.
     */
    @OnClick(R.id.ll_download)
    void clickDownload() {
        if (!isFileReceive) {
            if (JsAirlineCommonSupport.typeButtonConvert.equals("1") && JsAirlineCommonSupport.isAllowClickButton) {
                JsAirlineCommonSupport.isAllowClickButton = false;
                mLlDownload.setBackgroundColor(getResources().getColor(R.color.primary));
                mTv_download.setVisibility(View.GONE);
                mImgBtnLoading.setVisibility(View.GONE);
                JsAirlineCommonSupport.disableScrollViewTouch(mWebView);
                JsAirlineCommonSupport.isBlockFinishWebview = false;

                // Controller 44 sets the isDownloadRoster=1 cookie on the base airline URL and
                // reloads the page. It skips both the progress update and the creation of a
                // controller.
                if (mControllerID == 44) {
                    CookieManager.getInstance().setCookie(JsAirlineCommonSupport.baseAirlineUrl, "isDownloadRoster=1");
                    mWebView.loadUrl("javascript:window.location.reload(true)");
                    return;
                }

                mTvProgress.setText(JsAirlineCommonSupport.PROGRESS_PERCENTAGE_60);
                mTvConnectToAirline.setText(getString(R.string.js_download_plan_roster_data));
                mProBar.setProgress(60);
                JsAirlineCommonSupport.stepFail = getString(R.string.js_download_plan_roster_data);
                JsAirlineCommonSupport.percentageFail = JsAirlineCommonSupport.PROGRESS_PERCENTAGE_60;

                // A new controller is built for each tap and is not assigned to a field.
                // actionCancel therefore ends the instances stored by init or by the dialogs.
                switch (mControllerID) {
                    case 17:
                        new DownloadFoip(this, mWebView).downloadRoster();
                        break;
                    case 88:
                        new DownloadICMS(this, mWebView).downloadRoster();
                        break;
                    case 98:
                        new DownloadThaiSquare(this, mWebView).downloadRoster();
                        break;
                    case 101:
                        new DownloadVips(this, mWebView).downloadRoster();
                        break;
                    case 26:
                        new DownloadeBase2go(this, mWebView).downloadRoster();
                        break;
                    case 31:
                        new DownloadCesar(this, mWebView).downloadRoster();
                        break;
                    default:
                        new DownloadDefaultController(this, mWebView).downloadRoster();
                        break;
                }
            }
        } else {
            // An import needs a home base IATA code. When it is empty, a dialog offers to open
            // SettingAirlineActivity and nothing is imported.
            String homeBase = Utils.getHomeBaseIATA(this);
            if (TextUtils.isEmpty(homeBase)) {
                alertDialog.createConfirmDialog(R.string.invalid_home_base, R.string.toast_fill_home_base, R.string.settings, R.string.got_it,
                        (dialog, which) -> {
                            Intent intentSettings = new Intent(this, SettingAirlineActivity.class);
                            startActivity(intentSettings);
                        }).show();
                return;
            }
            tvFileName.setVisibility(View.GONE);
            mTv_download.setVisibility(View.GONE);
            mLlDownload.setBackgroundColor(getResources().getColor(R.color.primary));
            // Controller 5 shows the web view instead of the plane animation. Every other
            // controller shows the animation with the bar at 25%.
            if (mAirline.getControllerID() != 5) {
                parsingAnimation();
                mParseFlightAnimation.setVisibility(View.VISIBLE);
                mTvConnectToAirline.setVisibility(View.VISIBLE);
                mProBar.setVisibility(View.VISIBLE);
                mTvProgress.setVisibility(View.VISIBLE);
                mTvProgress.setText(JsAirlineCommonSupport.PROGRESS_PERCENTAGE_25);
                mTvConnectToAirline.setText(getString(R.string.step_convert_offline_roster));
                mProBar.setProgress(25);
            } else {
                mParseFlightAnimation.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
            }
            JsAirlineCommonSupport.isCancel = false;
            // Picks an importer. Plain text with no path and no clip text goes to
            // ImportTextRoster, but only when the text is non-empty; otherwise nothing starts. Any
            // other captured text uses ImportAppSharingFile's text form, captured bytes use its
            // byte form, and anything else goes to DownloadDefaultController with the type, URI,
            // path and clip text. For example, a PDF shared as a content URI with no path arrives
            // as bytes, while a PDF at a resolved path reaches the default controller.
            if (MimeType.isTextPlain(mimeType) && TextUtils.isEmpty(filePath) && TextUtils.isEmpty(mClipData)) {
                if (!TextUtils.isEmpty(mSharingStringContent)) {
                    importTextRoster = new ImportTextRoster(this, uri, mSharingStringContent, mWebView);
                    importTextRoster.downloadRoster();
                }
            } else if (!TextUtils.isEmpty(mSharingStringContent)) {
                importAppSharingFile = new ImportAppSharingFile(this, mWebView, mFileType, mSharingStringContent);
                importAppSharingFile.downloadRoster();
            } else {
                if (mSharingByteContent != null) {
                    importAppSharingFile = new ImportAppSharingFile(this, mWebView, mFileType, mSharingByteContent);
                    importAppSharingFile.downloadRoster();
                } else {
                    JsAirlineCommonSupport.isConvertButton = false;
                    downloadDefaultControllerOCR = new DownloadDefaultController(this, mWebView, mFileType, uri, filePath, mClipData);
                    downloadDefaultControllerOCR.downloadRoster();
                }

            }
        }
    }

    /**
     * Opens the soft keyboard after showing the dialog, and each way out of the dialog toggles it
     * again. The entered code is upper-cased and stored under pref_home_base_airfield only when
     * AirfieldDataAccess finds a country for it. An unknown code closes the dialog and shows an
     * invalid-airfield message.
     */
    @SuppressLint("CheckResult")
    private void showDialogInputHomeBase(final Activity activity) {
        InputMethodManager imm;
        imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogInput = inflater.inflate(R.layout.dialog_input_text, null);
        final EditText inputText = dialogInput.findViewById(R.id.input);
        if(Utils.getDisplayMode(activity)==1){
            inputText.setTextColor(activity.getResources().getColor(R.color.primary));
        }else{
            inputText.setTextColor(activity.getResources().getColor(R.color.white));
        }

        inputText.setFocusable(true);
        android.app.AlertDialog.Builder alertBuilder = new android.app.AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyleTranlucent);

        // Display mode 1 selects the light translucent style and any other mode the dark one.
        alertBuilder =(Utils.getDisplayMode(this)==1)
                ? new android.app.AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyleTranlucent)
                :new android.app.AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyleTranlucentDark);
        final InputMethodManager finalImm = imm;
                alertBuilder.setTitle(R.string.home_base_airfield)
                .setView(dialogInput)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (finalImm != null) {
                            finalImm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                        }
                        dialog.dismiss();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (finalImm != null) {
                            finalImm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                        }
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AirfieldDataAccess airfieldDataAccess = new AirfieldDataAccess(activity);
                        String inputAirfieldCode = inputText.getText().toString().toUpperCase();
                        String isoCountry = airfieldDataAccess.getCountryAirline(inputAirfieldCode);
                        if (finalImm != null) {
                            finalImm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                        }
                        if (!TextUtils.isEmpty(isoCountry)) {
                            StorageUtils.writeStringToSharedPref(activity, "pref_home_base_airfield", inputAirfieldCode);
                        } else {
                            dialog.dismiss();
                            new AlertDialog(activity)
                                    .createDialog(R.string.invalid_airfield, activity.getString(R.string.invalid_airfield_content))
                                    .create()
                                    .show();
                        }
                    }
                }).show();
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Loads the plane GIF into the flight icon, with every disk cache strategy enabled.
     */
    private void parsingAnimation() {
        GlideApp.with(this)
                .load(R.drawable.plane_gif_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imgFlightIcon);
    }

    @Override
    public Context getContext() {
        return null;
    }

    /**
     * Back goes through actionCancel without clickCancel's isRunning and isCancelActive guard.
     * super is not called, so the activity closes only where actionCancel finishes it.
     */
    @Override
    public void onBackPressed() {
        actionCancel();
    }

    @OnClick(R.id.tv_btnCancel)
    void clickCancel() {
        // The cancel button reacts only while a run is active and the cancel action is enabled.
        if (JsAirlineCommonSupport.isRunning && JsAirlineCommonSupport.isCancelActive) {
            actionCancel();
        }
    }

    /**
     * An import for an online airline leaves straight away. It opens RosterPageActivity over a
     * cleared stack unless pref_demo_download is 1, and finishes either way. Every other case uses
     * the skip logic and then the cancel logic below.
     */
    private void actionCancel() {
        if (isFileReceive && !isOffline) {
            if (StorageUtils.getIntFromSharedPref(this, "pref_demo_download", 0) != 1) {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(this, RosterPageActivity.class);
                startActivity(intent);
                finish();
            } else {
                finish();
            }
        } else {
            // While the cancel button reads as Skip, it sets the continueNo cookie and steps back
            // in the web view history instead of cancelling; with no history left, it cancels.
            if (mTvBtnCancel.getText().equals(JsAirlineCommonSupport.BTN_SKIP)) {
                CookieManager.getInstance().setCookie(JsAirlineCommonSupport.baseAirlineUrl, "continueNo=1");
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    mTvBtnCancel.setText(JsAirlineCommonSupport.BTN_CANCEL);
                    actionCancel();
                }
                return;
            }
            // Loading a blank page stops whatever the current page is doing before the web view is
            // destroyed. After destroy the web view can't be used again in this activity.
            mWebView.loadUrl("about:blank");
            mWebView.destroy();
            mProBar.setProgress(0);

            JsAirlineCommonSupport.isCancel = true;
            JsAirlineCommonSupport.isAllowClickButton = true;
            JsAirlineCommonSupport.isRunning = false;
            JsAirlineCommonSupport.isCancelAllow = true;
            JsAirlineCommonSupport.isConvertButton = false;
            JsAirlineCommonSupport.messageFail = getString(R.string.js_user_cancel);

            // A convert-stage cancel, meaning button state "1" with downloadType "0", records the
            // failure at the convert step and 75%. Any other button state is reset to "0".
            if (JsAirlineCommonSupport.typeButtonConvert.equals("1")) {
                if (JsAirlineCommonSupport.downloadType.equals("0")) {
                    JsAirlineCommonSupport.stepFail = getString(R.string.js_step_convert_roster);
                    JsAirlineCommonSupport.percentageFail = JsAirlineCommonSupport.PROGRESS_PERCENTAGE_75;
                }
            } else {
                JsAirlineCommonSupport.typeButtonConvert = "0";
            }

            // Ends the controller field for the ID with ERROR_CANCELLED. In the default branch,
            // online airlines end mDownloadDefault. Offline imports with controller 5 go straight
            // to RosterPageActivity. Other offline imports end mDownloadNetLine when it is set, or
            // else leave as in the online import case. Offline runs that are not imports end
            // mDownloadDefault.
            switch (mControllerID) {
                case 17:
                    mDownloadFoip.endDownload(JsAirlineCommonSupport.ERROR_CANCELLED);
                    break;
                case 88:
                    mDownloadICMS.endDownload(JsAirlineCommonSupport.ERROR_CANCELLED);
                    break;
                case 98:
                    mDownloadThaiSquare.endDownload(JsAirlineCommonSupport.ERROR_CANCELLED);
                    break;
                case 101:
                    mDownloadVips.endDownload(JsAirlineCommonSupport.ERROR_CANCELLED);
                    break;
                case 164:
                    mDownloadIcs.endDownload(JsAirlineCommonSupport.ERROR_CANCELLED);
                    break;
                case 26:
                    mDownloadeBase2go.endDownload(JsAirlineCommonSupport.ERROR_CANCELLED);
                    break;
                case 31:
                    mDownloadCesar.endDownload(JsAirlineCommonSupport.ERROR_CANCELLED);
                    break;
                default:
                    if (!isOffline) {
                        mDownloadDefault.endDownload(JsAirlineCommonSupport.ERROR_CANCELLED);
                        break;
                    } else {
                        if (isFileReceive) {
                            if (mAirline.getControllerID() == 5) {
                                Intent intent = new Intent();
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.setClass(this, RosterPageActivity.class);
                                startActivity(intent);
                                finish();
                                return;
                            }
                            if (mDownloadNetLine != null) {
                                mDownloadNetLine.endDownload(JsAirlineCommonSupport.ERROR_CANCELLED);
                            } else {
                                if (StorageUtils.getIntFromSharedPref(this, "pref_demo_download", 0) != 1) {
                                    Intent intent = new Intent();
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.setClass(this, RosterPageActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    finish();
                                }
                            }
                            break;
                        }
                        mDownloadDefault.endDownload(JsAirlineCommonSupport.ERROR_CANCELLED);
                        break;
                    }
            }
        }
    }

    /**
     * Collects the token for controller 101. It stores the token under pref_rsa_key, the same key
     * every token dialog here writes, so a later entry replaces an earlier one. The instance is
     * kept in mDownloadVips, which actionCancel ends for ID 101.
     */
    private void showDialogInputTokenVips() {
        View dialogInput = LayoutInflater.from(this).inflate(R.layout.dialog_input_memory, null);
        EditText edtInputRsa = dialogInput.findViewById(R.id.edt_input_rsa);
        new android.app.AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyleTranlucent)
                .setTitle(getString(R.string.dialog_input_rsa_foip))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String rsaToken = edtInputRsa.getText().toString();
                        StorageUtils.writeStringToSharedPref(MainProgressActivity.this, "pref_rsa_key", rsaToken);
                        mDownloadVips = new DownloadVips(MainProgressActivity.this, mWebView);
                        mDownloadVips.downloadRoster();
                    }
                })
                .setView(dialogInput)
                .setCancelable(false)
                .show();
    }

    /**
     * Follows the same flow as the other token dialogs. It stores the DownloadFoip it starts in
     * mDownloadFoip, replacing any instance held there.
     */
    private void showDialogInputRSA() {
        View dialogInput = LayoutInflater.from(this).inflate(R.layout.dialog_input_memory, null);
        EditText edtInputRsa = dialogInput.findViewById(R.id.edt_input_rsa);
        new android.app.AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyleTranlucent)
                .setTitle(getString(R.string.dialog_input_rsa_foip))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String rsaToken = edtInputRsa.getText().toString();
                        StorageUtils.writeStringToSharedPref(MainProgressActivity.this, "pref_rsa_key", rsaToken);
                        mDownloadFoip = new DownloadFoip(MainProgressActivity.this, mWebView);
                        mDownloadFoip.downloadRoster();
                    }
                })
                .setView(dialogInput)
                .setCancelable(false)
                .show();
    }

    /**
     * Reached from init's default branch for companies 53 and 456. The default controller it
     * starts goes into mDownloadDefault, which is the instance actionCancel's default branch ends.
     */
    private void showDialogInputPassCode() {
        View dialogInput = LayoutInflater.from(this).inflate(R.layout.dialog_input_memory, null);
        EditText edtInputRsa = dialogInput.findViewById(R.id.edt_input_rsa);
        new android.app.AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyleTranlucent)
                .setTitle(getString(R.string.company_enter_token_code))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String rsaToken = edtInputRsa.getText().toString();
                        StorageUtils.writeStringToSharedPref(MainProgressActivity.this, "pref_rsa_key", rsaToken);
                        mDownloadDefault = new DownloadDefaultController(MainProgressActivity.this, mWebView);
                        mDownloadDefault.downloadRoster();
                    }
                })
                .setView(dialogInput)
                .setCancelable(false)
                .show();
    }

    /**
     * Reached from init for controller 26. It stores the started controller in mDownloadeBase2go,
     * which actionCancel ends for ID 26.
     */
    private void showDialogInputPassCodeEBASE2GO() {
        View dialogInput = LayoutInflater.from(this).inflate(R.layout.dialog_input_memory, null);
        EditText edtInputRsa = dialogInput.findViewById(R.id.edt_input_rsa);
        new android.app.AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyleTranlucent)
                .setTitle(getString(R.string.company_enter_token_code))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String rsaToken = edtInputRsa.getText().toString();
                        StorageUtils.writeStringToSharedPref(MainProgressActivity.this, "pref_rsa_key", rsaToken);
                        mDownloadeBase2go = new DownloadeBase2go(MainProgressActivity.this, mWebView);
                        mDownloadeBase2go.downloadRoster();
                    }
                })
                .setView(dialogInput)
                .setCancelable(false)
                .show();
    }

}
