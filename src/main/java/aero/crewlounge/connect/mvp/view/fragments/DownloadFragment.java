/*
 * Runs the roster download screen. On each resume it loads the saved airline company from the
 * local database and uses the company's string flags to show or hide the download, history, import
 * and flight-bag panels. It also colours every view for the light or dark display mode and lists
 * the logged roster changes. A connectivity receiver and an asynchronous HTTP probe keep the
 * network panel and the mIsHavingConnection flag up to date. A download tap goes through the
 * checks in actionDownload, which fills static fields on JsAirlineCommonSupport, then through the
 * server version check in checkInterfaceVersion, and finally opens the progress activity or the
 * web import activity.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.application.AppApplication;
import aero.crewlounge.connect.common.ConnectivityReceiver;
import aero.crewlounge.connect.common.JsAirlineCommonSupport;
import aero.crewlounge.connect.common.constants.DateFormat;
import aero.crewlounge.connect.mvp.base.BaseFragment;
import aero.crewlounge.connect.mvp.db.CompanyDataAccess;
import aero.crewlounge.connect.mvp.db.EventsDataAccess;
import aero.crewlounge.connect.mvp.db.RosterChangeDataAccess;
import aero.crewlounge.connect.mvp.model.AirlineCompany;
import aero.crewlounge.connect.mvp.model.MimeType;
import aero.crewlounge.connect.mvp.model.RosterChangeDetectModel;
import aero.crewlounge.connect.mvp.model.SyncFailParamItem;
import aero.crewlounge.connect.mvp.model.SyncSuccessParamItem;
import aero.crewlounge.connect.mvp.model.service.APIManager;
import aero.crewlounge.connect.mvp.model.service.MccNetWorkingService;
import aero.crewlounge.connect.mvp.view.activities.ImportRosterWebviewActivity;
import aero.crewlounge.connect.mvp.view.activities.MainProgressActivity;
import aero.crewlounge.connect.mvp.view.activities.RosterPageActivity;
import aero.crewlounge.connect.mvp.view.activities.SettingAirlineActivity;
import aero.crewlounge.connect.mvp.view.activities.SettingProfileActivity;
import aero.crewlounge.connect.mvp.view.activities.SyncReportActivity;
import aero.crewlounge.connect.mvp.view.adapters.RosterChangeLogAdapter;
import aero.crewlounge.connect.util.DateUtils;
import aero.crewlounge.connect.util.DialogUtils;
import aero.crewlounge.connect.util.NetworkUtils;
import aero.crewlounge.connect.util.SecurityUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.widget.AlertDialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements the connectivity listener so that the application object, which gets this fragment in
 * onResume, can report network changes to onNetworkConnectionChanged.
 */
public class DownloadFragment extends BaseFragment implements ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * The network panel and tvNoNetwork are always toggled as a pair, one visible while the other
     * is gone, by onResume, checkConnection and the probe's onPostExecute.
     */
    @BindView(R.id.llNetwork)
    LinearLayout llNetwork;

    @BindView(R.id.tvNoNetwork)
    TextView tvNoNetwork;

    /**
     * After a successful probe, shows the network class text that NetworkUtils reports.
     */
    @BindView(R.id.tv_network)
    TextView mTvNetWork;

    @BindView(R.id.tvNetwork)
    TextView tvNetwork;

    @BindView(R.id.tvConnection)
    TextView tvConnection;

    /**
     * Filled by StorageUtils.bindAirlineCompany. An empty text here is what setHideNoAirline takes
     * as "no airline chosen".
     */
    @BindView(R.id.tv_airline)
    TextView mTvAirline;

    /**
     * When its text is non-empty, isValidate checks the order of the dates; when it is empty,
     * isValidate checks the airline id instead.
     */
    @BindView(R.id.tv_controller)
    TextView mTvController;

    /**
     * Shown in place of the airline settings row when no airline name is bound.
     */
    @BindView(R.id.tvNoAirline)
    TextView tvNoAirline;

    @BindView(R.id.crewlounge_support)
    TextView tvSupport;

    @BindView(R.id.tvOnlineSupport)
    TextView tvSupport1;

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    @BindView(R.id.imgAirline)
    ImageView imgAirline;

    @BindView(R.id.imgWifi)
    ImageView imgWifi;

    @BindView(R.id.imgReport)
    ImageView imgReport;

    @BindView(R.id.imgRoster)
    ImageView imgRoster;

    @BindView(R.id.imgPlannedRoster)
    ImageView imgPlanRoster;

    @BindView(R.id.imgRosterNomode)
    ImageView imgRosterNomode;

    @BindView(R.id.imgImport)
    ImageView imgImport;

    @BindView(R.id.imgEfb)
    ImageView imgEfb;

    @BindView(R.id.imgAction)
    ImageView imgAction;

    @BindView(R.id.llSettingAirline)
    LinearLayout llSettingAirline;

    @BindView(R.id.llSelectAirline)
    LinearLayout llSelectAirline;

    @BindView(R.id.llWifi)
    LinearLayout llWifi;

    @BindView(R.id.ll_no_mode_detail)
    LinearLayout llNomodeDetail;

    @BindView(R.id.llSyncReport)
    LinearLayout llReport;

    @BindView(R.id.ll_change_log)
    LinearLayout llChangeLog;

    @BindView(R.id.llRoster)
    LinearLayout llRoster;

    @BindView(R.id.llPlanRoster)
    LinearLayout llPlanRoster;

    @BindView(R.id.llPlannedRoster)
    LinearLayout llPlannedRoster;

    @BindView(R.id.llHistoryView)
    LinearLayout llHistoryView;

    @BindView(R.id.llImport)
    LinearLayout llImport;

    @BindView(R.id.llEfb)
    LinearLayout llEfbDetail;

    @BindView(R.id.lineHistory)
    View lineHistory;

    @BindView(R.id.lineHistory1)
    View lineHistory1;

    @BindView(R.id.lineHistory2)
    View lineHistory2;

    /**
     * Unlike the other divider lines, this one is drawn in the primary colour in light mode and in
     * white in dark mode.
     */
    @BindView(R.id.lineHistory3)
    View lineHistory3;

    @BindView(R.id.lineNote)
    View lineNote;

    @BindView(R.id.lineSpecial)
    View lineSpecial;

    @BindView(R.id.lineSupport)
    View lineSupport;

    @BindView(R.id.lineImport)
    View lineImport;

    @BindView(R.id.lineRoster)
    View lineRoster;

    @BindView(R.id.lineCompany)
    View lineCompany;

    @BindView(R.id.lineSupportEfb)
    View lineEfb;

    @BindView(R.id.lineRosterDownload)
    View lineRosterDownload;

    @BindView(R.id.lineAirline)
    View lineAirline;

    @BindView(R.id.lineRosterImport)
    View lineRosterImport;

    @BindView(R.id.lineMyCompany)
    View lineMyCompany;

    @BindView(R.id.tvReport)
    TextView tvReport;

    @BindView(R.id.special_notes)
    TextView tvNote;

    @BindView(R.id.special_notes1)
    TextView tvNote1;

    @BindView(R.id.tvDownloadData)
    TextView tvDownloadData;

    @BindView(R.id.tvRosterDownload)
    TextView tvRosterDownload;

    @BindView(R.id.tvRosterImport)
    TextView tvRosterImport;

    @BindView(R.id.tvRosterChange)
    TextView tvRosterChange;

    @BindView(R.id.tvMyCompany)
    TextView tvMyCompany;

    @BindView(R.id.tvImportWeb)
    TextView tvImportWeb;

    @BindView(R.id.tvLastDateChange)
    TextView tvLastDateChange;

    @BindView(R.id.ll_download)
    LinearLayout llDownload;

    /**
     * Both special-note rows are shown only when the company has a help URL, which the two
     * special-note clicks open.
     */
    @BindView(R.id.rlSpecialNotes1)
    RelativeLayout rlOnlineSpecialNotes;

    @BindView(R.id.rlSpecialNotes2)
    RelativeLayout rlOfflineSpecialNotes;

    /**
     * Lists every logged change except the newest, which has its own header row. clickMore toggles
     * this list.
     */
    @BindView(R.id.recycleChange)
    RecyclerView mRecyclerChange;

    /**
     * Written on the probe's background thread and copied into mIsHavingConnection on the main
     * thread in onPostExecute.
     */
    private boolean mIsHavingInternet = false;
    /**
     * Starts as true, so a tap made before any probe has finished is not blocked. It is set to
     * false when no network class or no connectivity is reported, and each probe result overwrites
     * it. actionDownload returns early while it is false.
     */
    private boolean mIsHavingConnection = true;
    /**
     * True when onResume started the probe, which keeps the no-internet toast from showing.
     * actionDownload clears it, so a failed probe that a tap started does show the toast.
     */
    private boolean mIsNotifyOnResume = false;
    /**
     * Company id taken in onResume. checkInterfaceVersion sends it to the server as the key for
     * the interface-version lookup.
     */
    private int mAirlineID;
    /**
     * Assigned only when the company has a controller; otherwise it keeps whatever value it had
     * before.
     */
    private int mControllerID;
    /**
     * Set by getAirline. It stays 0 until then, and isValidate accepts 0 when no controller text
     * is present.
     */
    private int mID;
    private RosterPageActivity rosterPageActivity;

    /**
     * Read only in actionDownload. While it is false, each download resets the shared request
     * timeout before any other check runs.
     */
    private boolean mCheckedTimeout = false;

    @BindView(R.id.tvHistorical)
    TextView tvHistorical;
    private static boolean mNotSave;
    private SharedPreferences mSharedPref;
    private AlertDialog alertDialog;
    /**
     * Preference key for the download mode, which holds DOWNLOAD_ALL or DOWNLOAD_7_DAY. The two
     * download buttons write it just before calling actionDownload.
     */
    public static final String PREF_DOWNLOAD_MODE = "download_mode";
    public static final String DOWNLOAD_ALL = "0";
    public static final String DOWNLOAD_7_DAY = "1";
    /**
     * Saved historical date in the day-month format. If it parses to a year after 1900, init shows
     * it and setFromToDate starts the default range on the next day.
     */
    private String dateHistorical;
    /**
     * A value of 0 means no date was parsed. init shows the historical text only for years above
     * 1900.
     */
    private int yearHistory = 0;

    /**
     * Divider between the two download buttons. It is visible only when the company allows the
     * 7-day download.
     */
    @BindView(R.id.lineDividerDownload)
    View lineDividerDownload;

    @BindView(R.id.tvPlannedRoster)
    TextView tvPlannedRoster;

    @BindView(R.id.ll_roster_efb)
    LinearLayout llEfb;

    @BindView(R.id.ll_no_mode)
    LinearLayout llNoMode;

    @BindView(R.id.ll_roster_download)
    LinearLayout llRosterDownload;

    @BindView(R.id.ll_roster_import)
    LinearLayout llRosterImport;


    /**
     * Set by newInstance or, when that left it null, by init from the host activity. All resource,
     * preference and database calls go through it.
     */
    private Context mContext;

    /**
     * The context passed in is kept in a field and used for resources and data access. When the
     * system recreates the fragment, init() takes it from the host activity.
     */
    public static DownloadFragment newInstance(Context mContext) {
        DownloadFragment mDownloadFragment = new DownloadFragment();
        mDownloadFragment.mContext = mContext;
        return mDownloadFragment;
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_download_new;
    }

    /**
     * Left empty; all set-up happens in init, which uses the bound views.
     */
    @Override
    protected void onCreateFragment(View view) {
    }

    /**
     * Fills the context, creates the connectivity receiver and the data-access objects, and hides
     * the host's share, choose and show/hide icons. It then reads the saved historical date, binds
     * the airline names, sets the default date range and creates the change-log list. onResume
     * depends on the receiver, the data-access objects and the adapter created here.
     */
    @Override
    protected void init() {
        // Covers recreation by the system, where newInstance was not called and mContext is
        // therefore still null.
        if (mContext == null) mContext = getActivity();
        receiver = new ConnectivityReceiver();
        // The cast requires the host to be RosterPageActivity. Under any other host it throws
        // ClassCastException, and the icon calls below also rely on that host's fields.
        rosterPageActivity = (RosterPageActivity) getActivity();
        eventsDataAccess = new EventsDataAccess(mContext);
        rosterChangeDataAccess = new RosterChangeDataAccess(mContext);
        rosterPageActivity.imgMenu.setVisibility(View.VISIBLE);
        rosterPageActivity.imgShare.setVisibility(View.GONE);
        rosterPageActivity.imgChoose.setVisibility(View.GONE);
        rosterPageActivity.imgShowHide.setVisibility(View.GONE);
        mSharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);
        alertDialog = new AlertDialog(mContext);
        // Without a saved value the default is an empty string, which skips the whole historical
        // block and leaves tvHistorical with the visibility the layout gives it.
        dateHistorical = StorageUtils.getStringFromSharedPref(mContext, "pref_date_historical", "");
        SimpleDateFormat simpleDateFormatPicker = DateFormat.DATE_PICKER_FORMAT;
        SimpleDateFormat simpleDateRosterFormat = DateFormat.DATE_MONTH_FORMAT;
        SimpleDateFormat yearFormat = DateFormat.YEAR_FORMAT;
        if (!TextUtils.isEmpty(dateHistorical)) {
            try {
                // Parses the saved text with the day-month format and reformats it to the year
                // alone. For example, a saved date in year 2021 gives yearHistory 2021, and the
                // historical text is then shown.
                yearHistory = Integer.parseInt(yearFormat.format(simpleDateRosterFormat.parse(dateHistorical)));
                // A year of 1900 or earlier is treated as no usable historical date, and the text
                // is hidden.
                if (yearHistory > 1900){
                    tvHistorical.setVisibility(View.VISIBLE);
                    String temp = simpleDateFormatPicker.format(simpleDateRosterFormat.parse(dateHistorical));
                    tvHistorical.setText(String.format(mContext.getResources().getString(R.string.date_historical_text), temp));
                }else {
                    tvHistorical.setVisibility(View.GONE);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Writes the airline and controller names. setHideNoAirline reads the airline text that
        // was just written, so it has to come after this call.
        StorageUtils.bindAirlineCompany(getActivity(), mTvAirline, mTvController);
        setHideNoAirline();
        btnGoodDrawable = ContextCompat.getDrawable(mContext, R.drawable.download_connection_status_bg_left);
        btnSlowDrawable = ContextCompat.getDrawable(mContext, R.drawable.download_connection_status_bg_right);
        StorageUtils.getBooleanFromSharedPref(mContext, "slow_connectivity", false);
        // Must come after the tvHistorical visibility is set above, because setFromToDate chooses
        // the start date from that visibility.
        setFromToDate();

        // The two-argument Html.fromHtml with a mode flag exists only from API 24 (N). Older
        // releases use the one-argument form, which is deprecated from then on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvRosterImportDes.setText(Html.fromHtml("Download your roster from the company website. Use the '<b>Share</b>' button to push your <b>roster file</b> to RosterHub", Html.FROM_HTML_MODE_COMPACT));
        }else{
            tvRosterImportDes.setText(Html.fromHtml("Download your roster from the company website. Use the '<b>Share</b>' button to push your <b>roster file</b> to RosterHub"));
        }

        // Creates the adapter that onResume later fills through setList.
        initListChangeLog();
    }

    /**
     * Registered in onResume on API 24 and above. onDestroy unregisters it once and then sets it
     * to null.
     */
    private ConnectivityReceiver receiver;

    /**
     * Both drawables are loaded once in init. setSelectConnectionButton tints them in place, so a
     * tint stays on until the next call changes it.
     */
    private Drawable btnGoodDrawable;
    private Drawable btnSlowDrawable;

    @BindView(R.id.llChangeDisable)
    LinearLayout rlChangeDisable;

    @BindView(R.id.llChangeData)
    LinearLayout llChangeData;

    @BindView(R.id.tvLastDesChange)
    TextView tvLastDesChange;

    @BindView(R.id.rlMoreChangeDate)
    RelativeLayout rlMoreChangeDate;

    @BindView(R.id.tvNoDataChange)
    TextView tvNoDataChange;

    /**
     * Gives the good or slow connection button its drawable and colours. A selected button gets a
     * cyan tint and white text; an unselected one gets the theme's grey tint and dark grey text. A
     * button with any other id gets no background at all.
     */
    private void setSelectConnectionButton(TextView button, boolean selected) {
        int white = ContextCompat.getColor(mContext, R.color.white);

        int mccPrimary = ContextCompat.getColor(mContext, R.color.primary);
        int greyDark = ContextCompat.getColor(mContext, R.color.mcc_grey_dark);
        int darkBg = ContextCompat.getColor(mContext, R.color.mcc_grey_medium_dark_theme);
        int lightBg = ContextCompat.getColor(mContext, R.color.mcc_grey_medium_light_theme);
        int mccCyan = ContextCompat.getColor(mContext, R.color.mcc_cyan);

        Drawable backgroundFirst;
        if (button.getId() == R.id.btnGood) {
            backgroundFirst = btnGoodDrawable;
        } else if (button.getId() == R.id.btnSlow) {
            backgroundFirst = btnSlowDrawable;
        } else {
            backgroundFirst = null;
        }
        // Display mode 1 uses the light-theme grey as the unselected tint; every other mode value
        // uses the dark-theme grey.
        if (Utils.getDisplayMode(mContext) == 1) {
            if (backgroundFirst != null) {
                // From API 29 (Q) a PorterDuffColorFilter object is passed. Earlier releases use
                // the overload that takes a colour and a mode.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    backgroundFirst.setColorFilter(new PorterDuffColorFilter(selected ? mccCyan : lightBg, PorterDuff.Mode.MULTIPLY));
                } else {
                    backgroundFirst.setColorFilter(selected ? mccCyan : lightBg, PorterDuff.Mode.MULTIPLY);
                }
            }
        } else {
            if (backgroundFirst != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    backgroundFirst.setColorFilter(new PorterDuffColorFilter(selected ? mccCyan : darkBg, PorterDuff.Mode.MULTIPLY));
                } else {
                    backgroundFirst.setColorFilter(selected ? mccCyan : darkBg, PorterDuff.Mode.MULTIPLY);
                }

            }
        }
        // For ids other than the two known buttons, backgroundFirst is null, which clears any
        // background the view had.
        button.setBackground(backgroundFirst);
        button.setTextColor(selected ? white : greyDark);
    }

    private RosterChangeDataAccess rosterChangeDataAccess;

    /**
     * Refreshes everything that may have changed while the user was on another screen: the airline
     * names, the network state, the company's panels and the change log. It then reapplies the
     * theme colours.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Resets the shared button type to "0". actionDownload requires exactly this value before
        // it starts anything.
        JsAirlineCommonSupport.typeButtonConvert = "0";
        StorageUtils.bindAirlineCompany(getActivity(), mTvAirline, mTvController);
        setHideNoAirline();
        // From API 24 this connectivity broadcast no longer reaches receivers declared in the
        // manifest, so the receiver is registered at runtime. It is registered on every resume but
        // unregistered only in onDestroy.
        if (Build.VERSION.SDK_INT >= 24) {
            getActivity().registerReceiver(receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        }
        AppApplication.getInstance().setConnectivityListener(this);
        // A network class of "-" is taken as no network. The panel and the flag are updated at
        // once, without starting a probe.
        if (NetworkUtils.getNetworkClass(getActivity()).equals("-")) {
            tvNoNetwork.setVisibility(View.VISIBLE);
            llNetwork.setVisibility(View.GONE);
            mIsHavingConnection = false;
        } else {
            // Marks this probe as started from resume, so a failure updates the panel without
            // showing a toast.
            mIsNotifyOnResume = true;
            new InternetExecute().execute();
        }
        CompanyDataAccess companyDataAccess = new CompanyDataAccess(mContext);
        try {
            // With no saved company the key falls back to -1. If the lookup gives no company, the
            // calls below throw, and the catch skips every remaining panel and change-log update.
            mCCompany = companyDataAccess.getCompanyById(StorageUtils.getIntFromSharedPref(getActivity(),
                    "pref_company_int", -1));
            mAirlineID = mCCompany.getId();
            if (mCCompany.getController() != null) {
                mControllerID = mCCompany.getControllerID();
            }
            // Hides every mode panel first, so that only the flags checked below make panels
            // visible again.
            llDownload7Days.setVisibility(View.GONE);
            llHistoryView.setVisibility(View.GONE);
            llRosterImport.setVisibility(View.GONE);
            llDownload.setVisibility(View.GONE);
            tvPlannedRoster.setVisibility(View.GONE);
            llRosterDownload.setVisibility(View.GONE);
            llPlannedRoster.setVisibility(View.GONE);
            llNoMode.setVisibility(View.GONE);
            llEfb.setVisibility(View.GONE);
            if (TextUtils.isEmpty(mCCompany.getHelpUrl())) {
                rlOnlineSpecialNotes.setVisibility(View.GONE);
                rlOfflineSpecialNotes.setVisibility(View.GONE);
            } else {
                rlOnlineSpecialNotes.setVisibility(View.VISIBLE);
                rlOfflineSpecialNotes.setVisibility(View.VISIBLE);
            }
            // When all three modes are off, the no-mode panel replaces the others. The 7-day slot
            // is set to INVISIBLE, so it keeps its space in the layout.
            if (mCCompany.getOffline().equals("0") && mCCompany.getOnline().equals("0") && mCCompany.getEfb().equals("0")) {
                llDownload7Days.setVisibility(View.INVISIBLE);
                llHistoryView.setVisibility(View.GONE);
                llRosterImport.setVisibility(View.GONE);
                llEfb.setVisibility(View.GONE);
                llNoMode.setVisibility(View.VISIBLE);
            }
            // The mode flags are tested one after another and are not exclusive, so import,
            // download and flight-bag panels can all appear together.
            if (mCCompany.getOffline().equals("1")) {//Import
                llDownload7Days.setVisibility(View.INVISIBLE);
                llHistoryView.setVisibility(View.GONE);
                llEfb.setVisibility(View.GONE);
                llRosterImport.setVisibility(View.VISIBLE);
            }
            // When online mode is on, the viewCurrent flag decides whether the planned roster row
            // is shown; "1" shows it.
            if (mCCompany.getOnline().equals("1")) {//Download
                if (mCCompany.getViewCurrent().equals("1")) {
                    llPlannedRoster.setVisibility(View.VISIBLE);
                } else {
                    llPlannedRoster.setVisibility(View.GONE);
                }

                llRosterDownload.setVisibility(View.VISIBLE);
                llDownload.setVisibility(View.VISIBLE);
                llEfb.setVisibility(View.GONE);
                tvPlannedRoster.setVisibility(View.VISIBLE);

                // A viewHistory of "0" disables history. Any other value enables it, and
                // isValidMonthHistorical later uses that value as a month limit.
                if (mCCompany.getViewHistory().equals("0")) {
                    llHistoryView.setVisibility(View.GONE);
                } else {
                    llHistoryView.setVisibility(View.VISIBLE);
                }
                // Without the 7-day option, the full-download button gets weight 0.5 and the
                // divider is removed. With the option, it gets weight 1 and sits beside the
                // visible 7-day button.
                if (mCCompany.getDownload7D().equals("0")) {
                    llDownload7Days.setVisibility(View.INVISIBLE);
                    LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f);
                    lineDividerDownload.setVisibility(View.GONE);
                    llDownload.setLayoutParams(lparams);
                } else {
                    LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                    llDownload.setLayoutParams(lparams);
                    lineDividerDownload.setVisibility(View.VISIBLE);
                    llDownload7Days.setVisibility(View.VISIBLE);
                }
                // When login parameters are not used, the login-based rows are hidden and llRoster
                // is shown instead. The download taps then only show the dialog saying download is
                // disabled.
                if (mCCompany.getUseLoginParam() != 1) {
                    llHistoryView.setVisibility(View.GONE);
                    llEfb.setVisibility(View.GONE);
                    llPlannedRoster.setVisibility(View.GONE);
                    llRoster.setVisibility(View.VISIBLE);
                } else {
                    llRoster.setVisibility(View.GONE);
                }
            }
            // Checked last, so the flight-bag panel appears even where the import or online branch
            // hid it above.
            if (mCCompany.getEfb().equals("1")) {
                llEfb.setVisibility(View.VISIBLE);
            }

            // load data of change
            List<RosterChangeDetectModel> rosterChanges = new ArrayList<RosterChangeDetectModel>();

            // Raw log from the database, which may contain several entries with the same
            // timestamp.
            rosterChanges = rosterChangeDataAccess.getAllChangeLog();

            // Streams need API 24. On older releases the log is shown as the database returns it,
            // with no duplicates removed and no sorting.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                List<RosterChangeDetectModel> unique = getUnique(rosterChanges);
                rosterChanges = sortList(unique);
            }
            // read the roster change status from shared preferences
            if (!StorageUtils.getStringFromSharedPref(mContext,"pref_roster_change","0").equals("0")){
                // Any value other than "0" means change detection is switched on.
                rlChangeDisable.setVisibility(View.GONE);
                llChangeData.setVisibility(View.VISIBLE);
                tvNoDataChange.setVisibility(View.VISIBLE);

                // The newest entry fills the header row, and the more-row appears only when older
                // entries exist. For example, three entries give one header and two list rows.
                if (rosterChanges.size() > 0) {
                    if (rosterChanges.size() == 1) {
                        rlMoreChangeDate.setVisibility(View.GONE);
                    } else {
                        rlMoreChangeDate.setVisibility(View.VISIBLE);
                    }
                    tvNoDataChange.setVisibility(View.GONE);
                    llChangeData.setVisibility(View.VISIBLE);
                    RosterChangeDetectModel rosterChangeLast = rosterChanges.get(0);


                    tvLastDesChange.setText(rosterChangeLast.getDescription());

                    // Exactly two descriptions are shown in cyan. Every other description is shown
                    // in red.
                    if (rosterChangeLast.getDescription().equals("Roster Change - User Notified")||rosterChangeLast.getDescription().equals("No Roster Change"))
                    {
                        tvLastDesChange.setTextColor(mContext.getResources().getColor(R.color.mcc_cyan));
                    }
                    else tvLastDesChange.setTextColor(mContext.getResources().getColor(R.color.text_red));

                    // The day and month names are always in English, and this part uses the device
                    // zone. The time part uses the saved time zone, or the device zone when none
                    // is saved.
                    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("EEE d MMM", Locale.ENGLISH);
                    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
                    String currentTimezoneId = StorageUtils.getStringFromSharedPref(mContext, "pref_current_timezone", "");
                    TimeZone tz = TimeZone.getTimeZone(currentTimezoneId);
                    if (!TextUtils.isEmpty(currentTimezoneId))
                        timeFormat.setTimeZone(tz);
                    else
                        timeFormat.setTimeZone(TimeZone.getDefault());
                    // Both parts multiply getTimeLog by 1000L, treating it as seconds. For
                    // example, 90 becomes 90000 ms. The L suffix keeps the multiplication from
                    // overflowing int.
                    tvLastDateChange.setText(dateTimeFormat.format(rosterChangeLast.getTimeLog() * 1000L) + " at " + timeFormat.format(rosterChangeLast.getTimeLog() * 1000L));
                    List<RosterChangeDetectModel> rosters = new ArrayList<RosterChangeDetectModel>();

                    // Starts at index 1 because index 0 is already shown in the header row.
                    for (int i = 1; i < rosterChanges.size(); i++) {
                        rosters.add(rosterChanges.get(i));
                    }
                    // Replaces the adapter's list with the older entries. With a single entry,
                    // that list is empty.
                    mLogAdapter.setList(rosters);
                } else {
                    tvNoDataChange.setVisibility(View.VISIBLE);
                    llChangeData.setVisibility(View.GONE);
                }
            } else {
                rlChangeDisable.setVisibility(View.VISIBLE);
                llChangeData.setVisibility(View.GONE);
                tvNoDataChange.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            // Any failure, such as no saved company, leaves the panels as they were. The method
            // still goes on to the theming and analytics below.
            ex.printStackTrace();
        }
        updateDisplay();
        Utils.logFireBaseAnalytic(mContext, "download_screen");


    }


    /**
     * Keeps the first entry for each timeLog value; the merge function (p, q) -> p drops later
     * duplicates. toMap builds a HashMap, so the values come back in no defined order, and the
     * caller sorts them afterwards.
     */
    private static List<RosterChangeDetectModel> getUnique(Collection<RosterChangeDetectModel> rosterChanges) {
        return new ArrayList<>(rosterChanges.stream()
                .collect(Collectors.toMap(RosterChangeDetectModel::getTimeLog, Function.identity(), (p, q) -> p))
                .values());
    }

    /**
     * Sorts the given list in place, newest timeLog first, by negating the ascending comparison.
     * The same list object is returned.
     */
    private List<RosterChangeDetectModel> sortList(List<RosterChangeDetectModel> listData) {
        Collections.sort(listData, new Comparator<RosterChangeDetectModel>() {
            public int compare(RosterChangeDetectModel o1,
                               RosterChangeDetectModel o2) {
                Integer dateFrom = (int) o1.getTimeLog();
                Integer dateTo = (int) o2.getTimeLog();
                return -dateFrom.compareTo(dateTo);
            }
        });
        return listData;
    }

    /**
     * Toggles the list of older entries. The list starts with whatever visibility the layout gives
     * it.
     */
    @OnClick(R.id.rlMoreChangeDate)
    void clickMore() {
        if (mRecyclerChange.getVisibility() == View.VISIBLE) {
            mRecyclerChange.setVisibility(View.GONE);
        } else {
            mRecyclerChange.setVisibility(View.VISIBLE);
        }
    }

    private LinearLayoutManager mLayoutManager;
    private ArrayList<RosterChangeDetectModel> mListLog;
    private RosterChangeLogAdapter mLogAdapter;

    /**
     * The adapter starts with an empty list, which onResume replaces through setList. Nested
     * scrolling is turned off so that the list scrolls with the outer NestedScrollView instead of
     * on its own.
     */
    private void initListChangeLog() {
        mLayoutManager = new LinearLayoutManager(getContext());
        mListLog = new ArrayList<>();
        mRecyclerChange.setLayoutManager(mLayoutManager);
        mLogAdapter = new RosterChangeLogAdapter(mContext, mListLog);
        mRecyclerChange.setAdapter(mLogAdapter);
        mRecyclerChange.setNestedScrollingEnabled(false);
    }

    /**
     * Display mode 1 paints the light theme and any other value paints the dark theme. Every view
     * is recoloured on each resume, so a mode changed on another screen takes effect when the user
     * returns.
     */
    private void updateDisplay() {
        if (Utils.getDisplayMode(mContext) == 1) {
            scrollView.setBackgroundColor(getResources().getColor(R.color.white));
            imgAirline.setColorFilter(getResources().getColor(R.color.primary));
            imgWifi.setColorFilter(getResources().getColor(R.color.primary));
            imgReport.setColorFilter(getResources().getColor(R.color.primary));
            imgRoster.setColorFilter(getResources().getColor(R.color.primary));
            imgPlanRoster.setColorFilter(getResources().getColor(R.color.primary));
            imgRosterNomode.setColorFilter(getResources().getColor(R.color.primary));
            imgImport.setColorFilter(getResources().getColor(R.color.primary));
            imgEfb.setColorFilter(getResources().getColor(R.color.primary));
            llSelectAirline.setBackgroundColor(getResources().getColor(R.color.white));
            llWifi.setBackgroundColor(getResources().getColor(R.color.white));
            llNomodeDetail.setBackgroundColor(getResources().getColor(R.color.white));
            llReport.setBackgroundColor(getResources().getColor(R.color.white));
            llRoster.setBackgroundColor(getResources().getColor(R.color.white));
            llPlanRoster.setBackgroundColor(getResources().getColor(R.color.white));
            llHistoryView.setBackgroundColor(getResources().getColor(R.color.white));
            llImport.setBackgroundColor(getResources().getColor(R.color.white));
            llEfbDetail.setBackgroundColor(getResources().getColor(R.color.white));
            lineHistory.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
            lineHistory1.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
            lineHistory2.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
            lineHistory3.setBackgroundColor(getResources().getColor(R.color.primary));
            lineNote.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
            lineSpecial.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
            lineSupport.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
            lineImport.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
            lineRoster.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
            lineCompany.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
            lineEfb.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
            lineRosterDownload.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
            lineDividerDownload.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
            lineAirline.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
            lineRosterImport.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
            lineMyCompany.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
            mTvAirline.setTextColor(getResources().getColor(R.color.primary));
            tvReport.setTextColor(getResources().getColor(R.color.primary));
            tvSupport.setTextColor(getResources().getColor(R.color.primary));
            tvSupport1.setTextColor(getResources().getColor(R.color.primary));
            tvDownloadData.setTextColor(getResources().getColor(R.color.primary));
            tvNote.setTextColor(getResources().getColor(R.color.primary));
            tvBrowse.setTextColor(getResources().getColor(R.color.primary));
            tvNote1.setTextColor(getResources().getColor(R.color.primary));
            tvRosterDownload.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_light_theme));
            tvRosterDownload.setTextColor(mContext.getResources().getColor(R.color.primary));
            tvRosterImport.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_light_theme));
            tvRosterImport.setTextColor(mContext.getResources().getColor(R.color.primary));
            tvRosterChange.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_light_theme));
            tvRosterChange.setTextColor(mContext.getResources().getColor(R.color.primary));
            tvMyCompany.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_light_theme));
            tvMyCompany.setTextColor(mContext.getResources().getColor(R.color.primary));
            tvLastDateChange.setTextColor(mContext.getResources().getColor(R.color.primary));
            tvImportWeb.setTextColor(mContext.getResources().getColor(R.color.primary));
        } else {
            // Dark theme: dark background for panels, a separate icon colour, white for headings
            // and light grey for the section labels.
            scrollView.setBackgroundColor(getResources().getColor(R.color.dark_bg));
            imgAirline.setColorFilter(getResources().getColor(R.color.color_icon_dark_theme));
            imgWifi.setColorFilter(getResources().getColor(R.color.color_icon_dark_theme));
            imgReport.setColorFilter(getResources().getColor(R.color.color_icon_dark_theme));
            imgRoster.setColorFilter(getResources().getColor(R.color.color_icon_dark_theme));
            imgPlanRoster.setColorFilter(getResources().getColor(R.color.color_icon_dark_theme));
            imgRosterNomode.setColorFilter(getResources().getColor(R.color.color_icon_dark_theme));
            imgImport.setColorFilter(getResources().getColor(R.color.color_icon_dark_theme));
            imgEfb.setColorFilter(getResources().getColor(R.color.color_icon_dark_theme));
            llSelectAirline.setBackgroundColor(getResources().getColor(R.color.dark_bg));
            llWifi.setBackgroundColor(getResources().getColor(R.color.dark_bg));
            llNomodeDetail.setBackgroundColor(getResources().getColor(R.color.dark_bg));
            llReport.setBackgroundColor(getResources().getColor(R.color.dark_bg));
            llRoster.setBackgroundColor(getResources().getColor(R.color.dark_bg));
            llPlanRoster.setBackgroundColor(getResources().getColor(R.color.dark_bg));
            llHistoryView.setBackgroundColor(getResources().getColor(R.color.dark_bg));
            llImport.setBackgroundColor(getResources().getColor(R.color.dark_bg));
            llEfbDetail.setBackgroundColor(getResources().getColor(R.color.dark_bg));
            lineHistory.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            lineHistory1.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            lineHistory2.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            lineHistory3.setBackgroundColor(getResources().getColor(R.color.white));
            lineNote.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            lineSpecial.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            lineSupport.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            lineImport.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            lineRoster.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            lineCompany.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            lineEfb.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            lineRosterDownload.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            lineDividerDownload.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            lineAirline.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            lineRosterImport.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            lineMyCompany.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            mTvAirline.setTextColor(getResources().getColor(R.color.white));
            tvReport.setTextColor(getResources().getColor(R.color.white));
            tvSupport.setTextColor(getResources().getColor(R.color.white));
            tvSupport1.setTextColor(getResources().getColor(R.color.white));
            tvDownloadData.setTextColor(getResources().getColor(R.color.white));
            tvNote.setTextColor(getResources().getColor(R.color.white));
            tvBrowse.setTextColor(getResources().getColor(R.color.white));
            tvNote1.setTextColor(getResources().getColor(R.color.white));
            tvRosterDownload.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            tvRosterDownload.setTextColor(mContext.getResources().getColor(R.color.mcc_grey_light_light_theme));
            tvRosterImport.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            tvRosterImport.setTextColor(mContext.getResources().getColor(R.color.mcc_grey_light_light_theme));
            tvRosterChange.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            tvRosterChange.setTextColor(mContext.getResources().getColor(R.color.mcc_grey_light_light_theme));
            tvMyCompany.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            tvMyCompany.setTextColor(mContext.getResources().getColor(R.color.mcc_grey_light_light_theme));
            tvLastDateChange.setTextColor(mContext.getResources().getColor(R.color.mcc_grey_light_light_theme));
            tvImportWeb.setTextColor(mContext.getResources().getColor(R.color.mcc_grey_light_light_theme));
        }
    }

    /**
     * An empty airline name means no airline is chosen: the no-airline text is shown, and the
     * settings row and change-log section are hidden. When a name is present, only the settings
     * row is shown again; the change log keeps its current visibility.
     */
    void setHideNoAirline() {
        if (TextUtils.isEmpty(mTvAirline.getText().toString())) {
            tvNoAirline.setVisibility(View.VISIBLE);
            llSettingAirline.setVisibility(View.GONE);
            llChangeLog.setVisibility(View.GONE);

        } else {
            tvNoAirline.setVisibility(View.GONE);
            llSettingAirline.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unregisters the receiver once. Any exception is ignored, because unregisterReceiver throws
     * IllegalArgumentException for a receiver that was never registered, which is the case below
     * API 24.
     */
    @Override
    public void onDestroy() {
        try {
            if (receiver != null) {
                getActivity().unregisterReceiver(receiver);
                receiver = null;
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    protected void onKeyBackPress() {
        super.onKeyBackPress();
    }

    /**
     * Opens the mail composer through Utils.sendMail; what the true argument selects is decided
     * inside Utils.
     */
    @OnClick(R.id.llHelpConnect)
    void clickNoModeCompany() {
        Utils.sendMail(getActivity(), true);
    }

    @OnClick(R.id.llAirline)
    void clickSettingAirline() {
        startActivity(new Intent(getActivity(), SettingAirlineActivity.class));
    }

    /**
     * Full download: saves DOWNLOAD_ALL as the mode and clears the history flag, so actionDownload
     * sets downloadType "1". Only companies that use login parameters may start it.
     */
    @OnClick(R.id.ll_download)
    void clickDownload() {
        if (mCCompany.getUseLoginParam() == 1) {
            StorageUtils.writeStringToSharedPref(getActivity(), PREF_DOWNLOAD_MODE, DOWNLOAD_ALL);
            isDownloadHistory = false;
            actionDownload();
        } else {
            alertDialog.createDialog(R.string.disable_roster_download_text).show();
        }
    }

    /**
     * Goes straight to actionDownload, with no login-parameter check and no mode saved.
     * isDownloadHistory keeps whatever value it already has.
     */
    @OnClick(R.id.llImport)
    void clickImportWeb() {
        actionDownload();
    }

    /**
     * Same gate as clickDownload, but saves DOWNLOAD_7_DAY as the mode.
     */
    @OnClick(R.id.llDownload7Day)
    void clickDownload7Days() {
        if (mCCompany.getUseLoginParam() == 1) {
            StorageUtils.writeStringToSharedPref(getActivity(), PREF_DOWNLOAD_MODE, DOWNLOAD_7_DAY);
            isDownloadHistory = false;
            actionDownload();
        } else {
            alertDialog.createDialog(R.string.disable_roster_download_text).show();
        }
    }

    /**
     * Reads the status stored with the last sync. A value of 1 opens the report with the success
     * counts, 0 opens it with the failure step and message, and the default 2, meaning nothing was
     * stored, only shows a toast.
     */
    @OnClick(R.id.llSyncReport)
    void clickSyncReport() {
        Intent intent = new Intent(getActivity(), SyncReportActivity.class);

        SharedPreferences sharedPref = getActivity().getSharedPreferences(getString(R.string.save_last_sync), Context.MODE_PRIVATE);

        int sync_status = sharedPref.getInt("sync-success", 2);
        if (sync_status == 1) {
            // The static isSyncSuccess flag is set to match the kind of item put into the "data"
            // extra. Only the success branch writes pref_sync_report.
            StorageUtils.writeBooleanToSharedPref(mContext,"pref_sync_report",true);
            JsAirlineCommonSupport.isSyncSuccess = true;
            SyncSuccessParamItem paramItem = new SyncSuccessParamItem(sharedPref.getString(
                    "cNoDp", ""), sharedPref.getString("cNoFlight", ""),
                    sharedPref.getString("cNoDeadHead", ""), sharedPref.getString("cNoSim", ""),
                    sharedPref.getString("cNoOther", ""), sharedPref.getString("cNoAllDay", ""),
                    sharedPref.getString("cNoHotel", ""), sharedPref.getString("cNoOff", ""),
                    sharedPref.getString("sync-date", ""));
            intent.putExtra("data", paramItem);
            startActivity(intent);
        } else if (sync_status == 0) {
            JsAirlineCommonSupport.isSyncSuccess = false;
            SyncFailParamItem syncFailParamItem = new SyncFailParamItem(sharedPref.getString(
                    "percentage-fail", ""), sharedPref.getString(
                    "step-fail", ""), sharedPref.getString("message-fail", ""),
                    sharedPref.getString("sync-date", ""));
            intent.putExtra("data", syncFailParamItem);
            startActivity(intent);
        } else {
            Toast.makeText(getActivity(), getString(R.string.toast_no_data_available), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This handler and the four below it open the same support page in a browser, one for each
     * bound description id.
     */
    @OnClick(R.id.crewlounge_support_des)
    void crewLoungeSupportClick1() {
        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://support.example/solutions"));
        startActivity(browse);
    }

    @OnClick(R.id.crewlounge_support_click)
    void goToCrewLoungeSupport() {
        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://support.example/solutions"));
        startActivity(browse);
    }

    @OnClick(R.id.crewlounge_support_desc)
    void crewLoungeSupportClick2() {
        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://support.example/solutions"));
        startActivity(browse);
    }

    @OnClick(R.id.online_support_desc)
    void crewLoungeSupportClick3() {
        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://support.example/solutions"));
        startActivity(browse);
    }

    @OnClick(R.id.online_support_des)
    void crewLoungeSupportClick4() {
        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://support.example/solutions"));
        startActivity(browse);
    }

    /**
     * Opens the company's help URL. It does nothing before onResume has loaded a company, or when
     * the URL is empty.
     */
    @OnClick(R.id.special_notes_desc)
    void specialNotesClick1() {
        if (mCCompany != null && (!TextUtils.isEmpty(mCCompany.getHelpUrl()))) {
            Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(mCCompany.getHelpUrl()));
            startActivity(browse);
        }
    }

    /**
     * The second special-note row reuses the first row's handler.
     */
    @OnClick(R.id.special_notes_des)
    void specialNotesClick2() {
        specialNotesClick1();
    }

    /**
     * Any non-empty interface message stops the download in actionDownload. A null message also
     * counts as present, because "".equals(null) is false.
     */
    private boolean isInterfaceHavingMessage() {
        return !"".equals(mCCompany.getMessageInterface());
    }

    /**
     * Decrypted account and password, filled by getAirline from the C1 and D1 preferences. Both
     * are empty until then.
     */
    private String mAccount = "";
    private String mPassword = "";
    private ProgressDialog mProgressDialog;
    /**
     * Home base IATA code from getAirline. When it is empty, actionDownload stops and offers a way
     * to the airline settings.
     */
    private String mHomeBase = "";
    private String airline = "";

    /**
     * With a controller text present, the start may not come after the end; a one-day range, as
     * Today and Yesterday set, passes. Without a controller, ids 0 and 348 pass anyway, and every
     * other id is rejected.
     */
    private boolean isValidate() {
        if (!TextUtils.isEmpty(mTvController.getText())) {
            String from_date = mTvFrom.getText().toString();
            String to_date = mTvTo.getText().toString();
            // Both ends are parsed with the same flag, so only their order is compared here. Range
            // limits are left to isValidMonthHistorical, which runs first.
            Calendar fromDateCalendar = DateUtils.getCalendarFromToDate(true, from_date);
            Calendar toDateCalendar = DateUtils.getCalendarFromToDate(true, to_date);
            if (fromDateCalendar.getTimeInMillis() > toDateCalendar.getTimeInMillis()) {
                Toast.makeText(getActivity(), R.string.start_date_should_earlier_end_date_error, Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        } else {
            if (mID == 0 || mID == 348) {
                return true;
            } else {
                Toast.makeText(getActivity(), R.string.select_airline_message, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

    }

    /**
     * Gate for every download and import. Each failed check shows a message or returns silently,
     * and only the last step calls checkInterfaceVersion. The checks run in this order: user rank,
     * history range, network switch, probe flag, button type, airline, home base, company message.
     */
    private void actionDownload() {
        // parseInt throws on a non-numeric saved rank. The default 0 and the value 99 both count
        // as having no usable rank, and both lead to the profile settings prompt.
        int userRank = Integer.parseInt(StorageUtils.getStringFromSharedPref(mContext,
                "pref_user_rank", "0"));
        if (userRank == 0 || userRank == 99) {
            alertDialog.createConfirmDialog(R.string.invalid_user_rank, R.string.toast_fill_user_rank, R.string.settings,
                    R.string.got_it, (dialog, which) -> {
                        startActivity(new Intent(getActivity(), SettingProfileActivity.class));
                    }).show();
        } else {
            // Resets the shared flags and the cached roster HTML left by a previous run before any
            // check can return, so an aborted tap still leaves them cleared.
            JsAirlineCommonSupport.isTest = false;
            JsAirlineCommonSupport.isConvertButton = false;
            if (!mCheckedTimeout) {
                // 1200000 ms is 20 minutes.
                JsAirlineCommonSupport.REQUEST_TIMEOUT = 1200000;
            }
            JsAirlineCommonSupport.isCancelActive = false;

            JsAirlineCommonSupport.isDirectLogin = false;
            JsAirlineCommonSupport.isDirectLoginRoster = false;
            JsAirlineCommonSupport.isDirectLoginCompanyPortal = false;
            JsAirlineCommonSupport.htmlRosterContent = "";
            JsAirlineCommonSupport.htmlRosterView = "";
            JsAirlineCommonSupport.htmlRosterContent2 = "";
            JsAirlineCommonSupport.htmlRosterContent3 = "";
            JsAirlineCommonSupport.isSplitRangeHistory = false;

            // A history download runs both range checks. isValidMonthHistorical may itself move
            // the start date to the allowed limit and return false, so the user has to tap again
            // to go on.
            if (isDownloadHistory) {
                if (isValidMonthHistorical()) {
                    if (!isValidate()) {
                        return;
                    }
                } else {
                    return;
                }
            }

            // Checks only that a network is switched on. Whether the internet can actually be
            // reached comes from the probe.
            if (!NetworkUtils.isNetworkTurnOn(getActivity())) {
                Toast.makeText(mContext, getString(R.string.dialog_no_internet_content), Toast.LENGTH_SHORT).show();
                return;
            }
            mIsNotifyOnResume = false;
            // The probe runs asynchronously, so the check below reads the flag as an earlier probe
            // or connectivity callback left it, not as this probe sets it. If this probe fails, it
            // shows its toast because mIsNotifyOnResume was just cleared.
            new InternetExecute().execute();
            if (!mIsHavingConnection) {
                return;
            }
            // onResume sets "0". Any other type, or isAllowClickButton being false, ends the flow
            // here with no message.
            if (JsAirlineCommonSupport.typeButtonConvert.equals("0")) {
                if (JsAirlineCommonSupport.isAllowClickButton) {
                    // Reloads the company into mAirline along with the id, credentials and home
                    // base. checkInterfaceVersion and both download methods read these fields.
                    getAirline();
                    if (companyId.equals("0")) {
                        alertDialog.createConfirmDialog(R.string.invalid_airline, R.string.toast_fill_airline,
                                R.string.settings, R.string.got_it, (dialog, which) -> {
                                    startActivity(new Intent(getActivity(), SettingAirlineActivity.class));
                                }).show();
                        return;
                    }
                    if (TextUtils.isEmpty(mHomeBase)) {
                        alertDialog.createConfirmDialog(R.string.invalid_home_base, R.string.toast_fill_home_base,
                                R.string.settings, R.string.got_it, (dialog, which) -> {
                                    startActivity(new Intent(getActivity(), SettingAirlineActivity.class));
                                }).show();
                        return;
                    }
                    // A company message is shown instead of downloading, and closing it with OK
                    // does not continue the download.
                    if (isInterfaceHavingMessage()) {
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
                        builder.setTitle("Alert Message");
                        builder.setMessage(mCCompany.getMessageInterface());
                        builder.setCancelable(false).setPositiveButton(
                                "OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        builder.create().show();
                        return;
                    }
                    // Sets the failure-progress marker and the cancel flags that the download
                    // screens read.
                    JsAirlineCommonSupport.percentageFail = JsAirlineCommonSupport.PROGRESS_PERCENTAGE_5;
                    JsAirlineCommonSupport.isCancel = false;
                    JsAirlineCommonSupport.isCancelAllow = true;
                    // Builds zero-padded month and day strings. Calendar months start at 0, so
                    // month index 2 becomes "03", and day 7 becomes "07".
                    Calendar fromDateCalendar = DateUtils.getCalendarFromToDate(true, mTvFrom.getText().toString());
                    String fromMonth = (fromDateCalendar.get(Calendar.MONTH) + 1) + "";
                    if (fromMonth.length() == 1)
                        fromMonth = "0" + (fromDateCalendar.get(Calendar.MONTH) + 1);
                    else fromMonth = (fromDateCalendar.get(Calendar.MONTH) + 1) + "";
                    String fromDate = "" + fromDateCalendar.get(Calendar.DAY_OF_MONTH);
                    if (fromDate.length() == 1)
                        fromDate = "0" + fromDateCalendar.get(Calendar.DAY_OF_MONTH);
                    else fromDate = fromDateCalendar.get(Calendar.DAY_OF_MONTH) + "";
                    String fromYear = fromDateCalendar.get(Calendar.YEAR) + "";
                    // Joins the padded day, DateUtils' name for the month, the two-digit year and
                    // " 00:00".
                    JsAirlineCommonSupport.historyStartDate = fromDate + DateUtils.getMonthName(fromMonth)
                            + new SimpleDateFormat("yy").format(fromDateCalendar.getTime()) + " 00:00";
                    // Joins year, month and day with no separators, giving yyyyMMdd strings that
                    // sort in date order.
                    JsAirlineCommonSupport.rangTimeHistoryFrom = fromYear + fromMonth + fromDate;
                    Calendar toDateCalendar = DateUtils.getCalendarFromToDate(true, mTvTo.getText().toString());
                    String toMonth = (toDateCalendar.get(Calendar.MONTH) + 1) + "";
                    if (toMonth.length() == 1)
                        toMonth = "0" + (toDateCalendar.get(Calendar.MONTH) + 1);
                    else toMonth = (toDateCalendar.get(Calendar.MONTH) + 1) + "";
                    String toDate = "" + toDateCalendar.get(Calendar.DAY_OF_MONTH);
                    if (toDate.length() == 1)
                        toDate = "0" + toDateCalendar.get(Calendar.DAY_OF_MONTH);
                    else toDate = toDateCalendar.get(Calendar.DAY_OF_MONTH) + "";
                    String toYear = toDateCalendar.get(Calendar.YEAR) + "";
                    JsAirlineCommonSupport.rangTimeHistoryUntil = toYear + toMonth + toDate;
                    JsAirlineCommonSupport.isTurnOffTimeOut = false;
                    // For a history download at a company with calendar months, a range inside one
                    // month goes ahead at once, and a range across months asks for confirmation
                    // first. Every history path clears isDownloadHistory and uses downloadType
                    // "0"; normal downloads use "1".
                    if (isDownloadHistory) {
                        if (mAirline.getCalendarMonth().equals("1")) {
                            // Compares the padded month strings and the year strings, so "03" with
                            // the same year on both ends counts as one calendar month.
                            if (fromMonth.equals(toMonth) && fromYear.equals(toYear)) {
                                JsAirlineCommonSupport.downloadType = "0";
                                isDownloadHistory = false;
                                checkInterfaceVersion();
                            } else {
                                // Show popup
                                alertDialog.createConfirmDialog(R.string.invalid_date_range_text, R.string.invalid_date_range_des_text, R.string.yes, R.string.no, (dialog, which) -> {
                                    JsAirlineCommonSupport.downloadType = "0";
                                    isDownloadHistory = false;
                                    checkInterfaceVersion();
                                }).show();
                            }

                        } else {
                            JsAirlineCommonSupport.downloadType = "0";
                            isDownloadHistory = false;
                            checkInterfaceVersion();
                        }

                    } else {
                        JsAirlineCommonSupport.downloadType = "1";
                        checkInterfaceVersion();
                    }
                }

            }
        }
    }

    /**
     * Asks the server for the company's current interface version. An archived interface or a
     * version mismatch sends the user to airline settings. A match, an unreadable reply or a
     * failed request goes on: to download when login parameters are used, and to the web import
     * otherwise.
     */
    private void checkInterfaceVersion() {
        showLoadingDialog();
        MccNetWorkingService service = APIManager.createService(MccNetWorkingService.class, "demo@mail.example", "API_PASSWORD_PLACEHOLDER", true);
        service.getDownloadJsConfig(mAirlineID, new Callback<JsonElement>() {
            @Override
            public void success(JsonElement jsonElement, Response response) {
                // Dismissed first on both callbacks, before any branch opens a dialog or an
                // activity.
                dismissProgressDialog();
                // The reply is expected to be a JSON object with a "data" member. That member is
                // turned back into text and parsed with org.json, whose getInt throws
                // JSONException when a field is missing or not numeric.
                String data = ((JsonObject) jsonElement).get("data").toString();
                try {
                    JSONObject dataObject = new JSONObject(data);
                    int interfaceVersion = dataObject.getInt("interfaceVersion");
                    int isArchived = dataObject.getInt("isArchived");
                    int currentInterfaceVersion = mAirline.getInterfaceVersion();
                    // An archived flag of 1 takes priority over a matching version.
                    if (isArchived == 1) {
                        alertDialog.createConfirmDialog(R.string.empty, R.string.update_interface_archive_message, R.string.settings,
                                R.string.got_it, (dialog, which) -> {
                                    Intent intent = new Intent(getActivity(), SettingAirlineActivity.class);
                                    startActivity(intent);
                                }).show();
                    } else if (currentInterfaceVersion == interfaceVersion) {
                        if (mAirline.getUseLoginParam() == 1) {
                            download();
                        } else {
                            downloadImportWeb();
                        }
                    } else {
                        alertDialog.createConfirmDialog(R.string.empty, R.string.update_interface_change_message, R.string.settings,
                                R.string.got_it, (dialog, which) -> {
                                    Intent intent = new Intent(getActivity(), SettingAirlineActivity.class);
                                    startActivity(intent);
                                }).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (mAirline.getUseLoginParam() == 1) {
                        download();
                    } else {
                        downloadImportWeb();
                    }
                }
            }

            // Network or HTTP errors do not block the download; it goes on without the version
            // check.
            @Override
            public void failure(RetrofitError error) {
                dismissProgressDialog();
                if (mAirline.getUseLoginParam() == 1) {
                    download();
                } else {
                    downloadImportWeb();
                }
            }
        });
    }

    /**
     * Does nothing when the activity is gone or finishing. The dialog is created only while
     * mProgressDialog is null. Calling setContentView after show replaces the default progress
     * content with the overlay layout.
     */
    private void showLoadingDialog() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (mProgressDialog == null) {
                mProgressDialog = Utils.getLoadingDialog(mContext, getString(R.string.loading));
                mProgressDialog.show();
                mProgressDialog.setContentView(R.layout.dialog_loading_overlay);
            }
        }
    }

    /**
     * Only a dialog that is showing is dismissed, and the reference is kept in mProgressDialog.
     */
    private void dismissProgressDialog() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
    }

    /**
     * Copies the company's ids and names into the shared static state and marks a run as active.
     * It then opens the import web view with FLAG_ACTIVITY_SINGLE_TOP, so an instance already at
     * the top of the stack is reused.
     */
    private void downloadImportWeb() {
        // Returns with no message when the network was switched off during the version check.
        if (!NetworkUtils.isNetworkTurnOn(getActivity())) {
            return;
        }

        JsAirlineCommonSupport.airlineID = mID;
        JsAirlineCommonSupport.airlineName = mAirline.getName();
        JsAirlineCommonSupport.controllerID = mAirline.getControllerID();
        JsAirlineCommonSupport.controllerName = mAirline.getController();

        JsAirlineCommonSupport.isRunning = true;
        JsAirlineCommonSupport.isSkipMainProgress = false;
        Intent intent = new Intent(getActivity(), ImportRosterWebviewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Sets the same shared state as downloadImportWeb and also passes a "data" bundle with the
     * company id, sent as a string, and the controller name and id to MainProgressActivity.
     */
    private void download() {
        if (!NetworkUtils.isNetworkTurnOn(getActivity())) {
            return;
        }

        JsAirlineCommonSupport.airlineID = mID;
        JsAirlineCommonSupport.airlineName = mAirline.getName();
        JsAirlineCommonSupport.controllerID = mAirline.getControllerID();
        JsAirlineCommonSupport.controllerName = mAirline.getController();

        JsAirlineCommonSupport.isRunning = true;
        JsAirlineCommonSupport.isSkipMainProgress = false;
        Intent intent = new Intent(getActivity(), MainProgressActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle extras = new Bundle();
        extras.putString("mID", "" + mID);
        extras.putString("mControllerName", mAirline.getController());
        extras.putInt("mControllerID", mAirline.getControllerID());
        intent.putExtra("data", extras);
        startActivity(intent);
    }


    /**
     * When connectivity is gained, the flag is set at once and a probe starts that may reset it.
     * When connectivity is lost, the panel and the flag are updated without a probe.
     */
    private void checkConnection(boolean isConnected) {
        if (isConnected) {
            mIsHavingConnection = true;
            new InternetExecute().execute();
        } else {
            Log.d("applog", "No Internet");
            llNetwork.setVisibility(View.GONE);
            tvNoNetwork.setVisibility(View.VISIBLE);
            mIsHavingConnection = false;
        }
    }

    /**
     * Loads the saved company into mAirline and the related fields. On any exception, fields not
     * yet assigned keep their earlier values and the error is only printed.
     */
    private void getAirline() {
        CompanyDataAccess airlineDataAccess = new CompanyDataAccess(getActivity());
        try {
            mAirline = airlineDataAccess.getCompanyById(StorageUtils.getIntFromSharedPref(getActivity(),
                    "pref_company_int", -1));
            mID = mAirline.getId();
            companyId = mAirline.getId() + "";
            // trim removes whitespace around the decrypted values, so stray spaces are not kept
            // with the credentials.
            mAccount = SecurityUtils.decrypt(StorageUtils.getStringFromSharedPref(getActivity(), "C1", "")).trim();
            mPassword = SecurityUtils.decrypt(StorageUtils.getStringFromSharedPref(getActivity(), "D1", "")).trim();
            mHomeBase = Utils.getHomeBaseIATA(getActivity());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Called by the application's connectivity listener, which onResume sets to this fragment.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        checkConnection(isConnected);
    }

    /**
     * Checks that the internet can actually be reached, off the main thread. Only a 204 reply with
     * zero content length counts as online; any other reply, a connect timeout or an exception
     * counts as offline.
     */
    private class InternetExecute extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // The probe URL answers with an empty 204 when the internet can be reached, so a
                // login page that intercepts the request fails the check.
                // FirebasePerfUrlConnection wraps the connection for performance monitoring.
                HttpURLConnection urlc = (HttpURLConnection)
                        FirebasePerfUrlConnection.instrument((new URL("http://clients3.google.com/generate_204")
                                .openConnection()));
                // Asking the server to close the connection makes each probe open a fresh
                // connection instead of reusing a kept-alive socket.
                urlc.setRequestProperty("Connection", "close");
                urlc.setRequestProperty("User-Agent", "Android");
                // Only the connect step is limited, to 1500 ms; no read timeout is set for the
                // reply.
                urlc.setConnectTimeout(1500);
                urlc.connect();
                mIsHavingInternet = (urlc.getResponseCode() == 204 &&
                        urlc.getContentLength() == 0);
            } catch (Exception e) {
                mIsHavingInternet = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The download gate reads the probe's result.
            mIsHavingConnection = mIsHavingInternet;
            // After the user has left the screen, there are no views to update.
            if (!isAdded()) {
                return;
            }
            if (mIsHavingInternet) {
                tvNoNetwork.setVisibility(View.GONE);
                llNetwork.setVisibility(View.VISIBLE);
                mTvNetWork.setText(NetworkUtils.getNetworkClass(mContext));
            } else {
                tvNoNetwork.setVisibility(View.VISIBLE);
                llNetwork.setVisibility(View.GONE);
                if (!mIsNotifyOnResume) {
                    Toast.makeText(getActivity(), mContext.getString(R.string.msg_no_internet), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    @BindView(R.id.tvBrowse)
    TextView tvBrowse;

    @BindView(R.id.tv_roster_import_des)
    TextView tvRosterImportDes;

    @BindView(R.id.llDownload7Day)
    LinearLayout llDownload7Days;

    /**
     * Request code used by both browseClick and browseFile. onActivityResult acts only on this
     * code.
     */
    public static final int BROWSE_ROSTER_FILE_CODE = 123;

    /**
     * getAirline runs first so that onActivityResult can read mAirline. The picker accepts any
     * file type.
     */
    @OnClick(R.id.tvBrowse)
    void browseClick() {

        getAirline();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        startActivityForResult(intent, BROWSE_ROSTER_FILE_CODE);

    }

    public class CalendarStatusCheck {
        public static final int NOT_FOUND_ID = 0;
        public static final int ACCESS_PERMISSION = 1;
        public static final int OWNER = 2;
    }

    EventsDataAccess eventsDataAccess;

    /**
     * A picked file is passed to MainProgressActivity as an ACTION_SEND intent carrying the file's
     * URI and the company bundle. A cancelled pick or any other request code does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == BROWSE_ROSTER_FILE_CODE) {
                Intent intent = new Intent(mContext, MainProgressActivity.class);
                intent.setAction(Intent.ACTION_SEND);
                intent.setDataAndType(data.getData(), "*/*");
                Bundle extras = new Bundle();
                extras.putString("mID", "" + mAirline.getId());
                extras.putString("mControllerName", mAirline.getController());
                extras.putInt("mControllerID", mAirline.getControllerID());
                intent.putExtra("data", extras);
                startActivity(intent);
            }
        }
    }

    /**
     * Builds the MIME filter from the company's allowed file types. An "xls" entry gets the older
     * spreadsheet type in its own slot and the newer one in the extra last slot. For example,
     * types pdf and xls give three entries. An empty type list allows any file.
     */
    private void browseFile() {

        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE)
                .setType("*/*");
        String[] mimeTypes;
        if (mAirline.getArrType().size() > 0) {
            if (mAirline.getArrType().contains("xls")) {
                mimeTypes = new String[mAirline.getArrType().size() + 1];
                for (int i = 0; i < mAirline.getArrType().size(); i++) {
                    if (mAirline.getArrType().get(i).equalsIgnoreCase("xls")) {
                        mimeTypes[i] = "application/vnd.ms-excel";
                        mimeTypes[mAirline.getArrType().size()] = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
                    } else {
                        mimeTypes[i] = MimeType.returnFileTypes(mAirline.getArrType().get(i));
                    }
                }
            } else {
                mimeTypes = new String[mAirline.getArrType().size()];
                for (int i = 0; i < mAirline.getArrType().size(); i++) {
                    mimeTypes[i] = MimeType.returnFileTypes(mAirline.getArrType().get(i));
                }
            }
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        } else {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"*/*"});
        }

        startActivityForResult(intent, BROWSE_ROSTER_FILE_CODE);
    }


    /**
     * Company loaded in onResume. It decides panel visibility and the download click gates, and it
     * stays null until a company has loaded.
     */
    private AirlineCompany mCCompany;

    /**
     * The same saved company, loaded again by getAirline just before downloads and file browsing.
     */
    private AirlineCompany mAirline;

    @OnClick(R.id.llFromDownload)
    void clickFromDate() {
        showFromDatePicker();
    }

    @OnClick(R.id.llToDownload)
    void clickToDate() {
        showToDatePicker();
    }

    /**
     * Sets isDownloadHistory so that actionDownload checks the range. The flag is cleared once the
     * history download is started.
     */
    @OnClick(R.id.llHistoryView)
    void clickDownloadHistory() {
        if (mCCompany.getUseLoginParam() == 1) {
            isDownloadHistory = true;
            actionDownload();
        } else {
            alertDialog.createDialog(R.string.disable_roster_download_text).show();
        }
    }

    /**
     * String form of the company id from getAirline. A value of "0" makes actionDownload prompt
     * for airline setup.
     */
    String companyId = "";

    /**
     * Opens the picker at the date currently shown and writes the chosen date back in the shared
     * picker format.
     */
    public void showFromDatePicker() {
        Calendar calendar = DateUtils.getCalendarFromToDate(true, mTvFrom.getText().toString());
        DatePickerDialog.OnDateSetListener fromTextListener = (view, year, month, dayOfMonth) -> {
            Calendar newDate = DateUtils.getCalendar(year, month, dayOfMonth);
            SimpleDateFormat simpleDateFormat = DateFormat.DATE_PICKER_FORMAT;
            final Calendar c2 = Calendar.getInstance();
            mTvFrom.setText(simpleDateFormat.format(newDate.getTime()));
        };
        DialogUtils dialogUtils = new DialogUtils(getActivity());
        dialogUtils.showDatePicker("", fromTextListener, calendar);
    }

    /**
     * Same as showFromDatePicker, but for the end date.
     */
    public void showToDatePicker() {
        Calendar calendar = DateUtils.getCalendarFromToDate(true, mTvTo.getText().toString());
        DatePickerDialog.OnDateSetListener toTextListener = (view, year, month, dayOfMonth) -> {
            Calendar newDate = DateUtils.getCalendar(year, month, dayOfMonth);
            SimpleDateFormat simpleDateFormat = DateFormat.DATE_PICKER_FORMAT;
            final Calendar c2 = Calendar.getInstance();
            mTvTo.setText(simpleDateFormat.format(newDate.getTime()));
        };

        DialogUtils dialogUtils = new DialogUtils(getActivity());
        dialogUtils.showDatePicker("", toTextListener, calendar);
    }

    private boolean isDownloadHistory = false;

    /**
     * Checks only companies whose viewHistory is non-empty and not "0"; all others pass. It
     * rejects a start or end in the future, a reversed range, a range older than maxBack months,
     * and a range longer than viewHistory months.
     */
    private boolean isValidMonthHistorical() {
        if (!TextUtils.isEmpty(mCCompany.getViewHistory()) && !mCCompany.getViewHistory().equals("0")) {
            String fromMonth = mTvFrom.getText().toString();
            String toMonth = mTvTo.getText().toString();
            Calendar now = Calendar.getInstance();
            Date fromDateInsert = DateUtils.getCalendarFromToDate(true, fromMonth).getTime();
            Date toDateInsert = DateUtils.getCalendarFromToDate(true, toMonth).getTime();
            // A start in the future is reported before a reversed range, and a reversed range
            // before an end in the future, so only the first problem found is shown.
            if (fromDateInsert.after(now.getTime())) {
                new AlertDialog(getActivity()).createDialog(R.string.warning_invalid_date_title,
                        R.string.warning_start_date_over_cur_date).show();
                return false;
            } else if (fromDateInsert.after(toDateInsert)) {
                new AlertDialog(getActivity()).createDialog(R.string.warning_invalid_date_title,
                        R.string.start_date_should_earlier_end_date_error).show();
                return false;
            } else if (toDateInsert.after(now.getTime())) {
                new AlertDialog(getActivity()).createDialog(R.string.warning_invalid_date_title,
                        R.string.warning_end_date_over_cur_date).show();
                return false;
            } else if (toDateInsert.before(fromDateInsert)) {
                new AlertDialog(getActivity()).createDialog(R.string.warning_invalid_date_title,
                        R.string.start_date_should_earlier_end_date_error).show();
                return false;
            }
            // Both limits are parsed from strings and throw NumberFormatException when not
            // numeric.
            int viewHistory = Integer.parseInt(mCCompany.getViewHistory());
            int maxTimeBack = Integer.parseInt(mCCompany.getMaxBack());
            if (maxTimeBack != 0) { // the 0 Back is unlimited
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                // For example, with maxBack 6, any start or end earlier than this moment six
                // months ago is rejected.
                calendar.add(Calendar.MONTH, -maxTimeBack);
                if (calendar.getTime().getTime() > fromDateInsert.getTime() || calendar.getTime().getTime() > toDateInsert.getTime()) {
                    JsAirlineCommonSupport.showPopupMessage(getActivity(), "Historical function is only available from \n" +
                            DateUtils.addMonthToDate(DateUtils.addDays(new Date(), 1), -maxTimeBack) + " to the present");
                    return false;
                }
            }
            // For example, with viewHistory 3 and a range four months long, the start is moved to
            // three months before the end and the user has to tap again. Limits other than 1, 3, 6
            // or 12 still reject, but without a message and without moving the start.
            int datediff = DateUtils.differenceInMonths(fromDateInsert, toDateInsert);
            if (datediff > viewHistory) {
                String newFrom = DateUtils.addMonthToDate(toDateInsert, -viewHistory);
                switch (viewHistory) {
                    case 1:
                        JsAirlineCommonSupport.showPopupMessage(getActivity(), getActivity().getResources().getString(R.string.toast_1_months_limited) + "\n" + newFrom);
                        mTvFrom.setText(newFrom);
                        break;
                    case 3:
                        JsAirlineCommonSupport.showPopupMessage(getActivity(), getActivity().getResources().getString(R.string.toast_3_months_limited) + "\n" + newFrom);
                        mTvFrom.setText(newFrom);
                        break;
                    case 6:
                        JsAirlineCommonSupport.showPopupMessage(getActivity(), getActivity().getResources().getString(R.string.toast_6_months_limited) + "\n" + newFrom);
                        mTvFrom.setText(newFrom);
                        break;
                    case 12:
                        JsAirlineCommonSupport.showPopupMessage(getActivity(), getActivity().getResources().getString(R.string.toast_12_months_limited) + "\n" + newFrom);
                        mTvFrom.setText(newFrom);
                        break;
                }
                return false;
            }
        }
        return true;
    }

    /**
     * These two text fields are the only place the chosen range is kept; every check parses it
     * back from their text.
     */
    @BindView(R.id.tv_from_date)
    TextView mTvFrom;

    @BindView(R.id.tv_to_date)
    TextView mTvTo;

    /**
     * Sets the default range from 1 January of this year (or the day after the saved historical
     * date) to yesterday at 23:59:59. The picker format is switched to the device's zone, in which
     * the dates are read back. That format object is a shared constant, so the zone change also
     * applies to every other user of it.
     */
    private void setFromToDate() {
        SimpleDateFormat simpleDateFormat = DateFormat.DATE_PICKER_FORMAT;
        SimpleDateFormat simpleDate13Format = DateFormat.DATE_MONTH_FORMAT;
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        Calendar c1 = Calendar.getInstance(TimeZone.getDefault());
        Calendar c2 = Calendar.getInstance(TimeZone.getDefault());
        c2.add(Calendar.DATE, -1);
        Calendar c3 = Calendar.getInstance(TimeZone.getDefault());
        c3.set(Calendar.DAY_OF_MONTH, 1);
        c3.set(Calendar.MONTH, Calendar.JANUARY);
        c2.set(Calendar.HOUR_OF_DAY, 23);
        c2.set(Calendar.MINUTE, 59);
        c2.set(Calendar.SECOND, 59);
        c3.set(Calendar.HOUR_OF_DAY, 0);
        c3.set(Calendar.MINUTE, 0);
        c3.set(Calendar.SECOND, 0);
        mTvFrom.setText(simpleDateFormat.format(c3.getTime()));
        if (tvHistorical.getVisibility() == View.VISIBLE){
            try {
                Calendar c4 = Calendar.getInstance();
                c4.setTime(simpleDate13Format.parse(dateHistorical));
                c4.add(Calendar.DATE,1);
                mTvFrom.setText(simpleDateFormat.format(c4.getTime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }else {
            mTvFrom.setText(simpleDateFormat.format(c3.getTime()));
        }

        mTvTo.setText(simpleDateFormat.format(c2.getTime()));
    }

    /**
     * Covers the whole previous month, from its first day to its last, so February ends on the
     * 28th or 29th.
     */
    @OnClick(R.id.llLastMonth)
    void clickLastMonth() {
        SimpleDateFormat simpleDateFormat = DateFormat.DATE_PICKER_FORMAT;
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        Calendar c3 = Calendar.getInstance();
        c3.add(Calendar.MONTH, -1);
        c3.set(Calendar.DAY_OF_MONTH, 1);
        mTvFrom.setText(simpleDateFormat.format(c3.getTime()));
        Calendar c2 = Calendar.getInstance();
        c2.add(Calendar.MONTH, -1);
        c2.set(Calendar.DAY_OF_MONTH, c2.getActualMaximum(Calendar.DAY_OF_MONTH));
        mTvTo.setText(simpleDateFormat.format(c2.getTime()));
    }

    /**
     * Today and yesterday use the same date for start and end.
     */
    @OnClick(R.id.llToday)
    void clickToday() {
        SimpleDateFormat simpleDateFormat = DateFormat.DATE_PICKER_FORMAT;
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        Calendar c1 = Calendar.getInstance(TimeZone.getDefault());
        mTvFrom.setText(simpleDateFormat.format(c1.getTime()));
        mTvTo.setText(simpleDateFormat.format(c1.getTime()));
    }

    /**
     * Same as clickToday, but with the day before today in the device zone.
     */
    @OnClick(R.id.llYesterday)
    void clickYesterday() {
        SimpleDateFormat simpleDateFormat = DateFormat.DATE_PICKER_FORMAT;
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        Calendar c3 = Calendar.getInstance(TimeZone.getDefault());
        c3.add(Calendar.DATE, -1);
        mTvFrom.setText(simpleDateFormat.format(c3.getTime()));
        mTvTo.setText(simpleDateFormat.format(c3.getTime()));
    }

    /**
     * The row shown while change detection is off leads to the airline settings.
     */
    @OnClick(R.id.llChangeDisable)
    void clickChangeDisable(){
        startActivity(new Intent(getActivity(), SettingAirlineActivity.class));
    }
}
