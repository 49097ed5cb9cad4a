/*
 * Maintenance settings screen: the user picks a date range, then deletes stored flight events,
 * exported PDF/HTML files or calendar entries in it, or downloads the range's events again from
 * the server. It can also reset or delete the chat account and clear the hidden-colleague lists.
 * The range lives in the startDate/endDate strings, written with the shared DATE_PICKER_FORMAT.
 * initData, GetAllEventTask and the popup's quick buttons write that range, and each action parses
 * it back into a start bound and an exclusive next-day end bound. Retrofit requests share one
 * static call field, and chat work runs through QuickBlox SDK callbacks.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.constants.DateFormat;
import aero.crewlounge.connect.mvp.base.BaseFragment;
import aero.crewlounge.connect.mvp.db.CalendarDataAccess;
import aero.crewlounge.connect.mvp.db.CompanyDataAccess;
import aero.crewlounge.connect.mvp.db.EventsDataAccess;
import aero.crewlounge.connect.mvp.model.AirlineCompany;
import aero.crewlounge.connect.mvp.model.Event;
import aero.crewlounge.connect.mvp.model.EventResponse;
import aero.crewlounge.connect.mvp.model.service.APIManager2;
import aero.crewlounge.connect.mvp.model.service.MccNetWorkingService2;
import aero.crewlounge.connect.util.DateUtils;
import aero.crewlounge.connect.util.NetworkUtils;
import aero.crewlounge.connect.util.ScreenUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.quickblok.ChatHelper;
import aero.crewlounge.connect.util.quickblok.QbDialogHolder;
import aero.crewlounge.connect.util.quickblok.SharedPrefsHelper;
import aero.crewlounge.connect.util.widget.AlertDialog;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quickblox.auth.QBAuth;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingMaintenanceFragment extends BaseFragment {
    /**
     * Keys for setTimeButtonText, setDatesByMonth and setDatesByYear, matched by string switch;
     * only their equality inside this class matters.
     */
    private final static String LAST_MONTH = "LAST_MONTH";
    private final static String THIS_MONTH = "THIS_MONTH";
    private final static String NEXT_MONTH = "NEXT_MONTH";
    private final static String LAST_YEAR = "LAST_YEAR";
    private final static String THIS_YEAR = "THIS_YEAR";

    /**
     * Set by newInstance, or by onAttach if still null; used for preferences, data access, dialogs
     * and toasts, including inside asynchronous callbacks.
     */
    private Context mContext;
    /**
     * Text fields inside the range popup; they exist only after showCalendar has inflated it, so
     * setDatesByMonth, setDatesByYear and both date pickers rely on showCalendar having run.
     */
    private TextView tvFromDatePicker;
    private TextView tvUntilDatePicker;

    /**
     * Parses and formats the yyyyMMdd keys that deleteFileHTML builds from file names; it uses the
     * device's default time zone.
     */
    private SimpleDateFormat formatDateHtml = new SimpleDateFormat("yyyyMMdd", Locale.US);
    /**
     * A reference to the static DateFormat.DATE_PICKER_FORMAT instance, not a copy, so the time
     * zone set in initData changes formatting for every user of that constant.
     */
    private SimpleDateFormat format = DateFormat.DATE_PICKER_FORMAT;
    private AlertDialog alertDialog;
    static final String APPLICATION_ID = "YOUR_APPLICATION_ID";
    static final String AUTH_KEY = "YOUR_AUTH_KEY";
    static final String AUTH_SECRET = "YOUR_AUTH_SECRET";
    static final String ACCOUNT_KEY = "YOUR_ACCOUNT_KEY";
    /**
     * The committed range as DATE_PICKER_FORMAT text; every delete and restore action reads it,
     * and tvStartDate/tvEndDate display it.
     */
    private String startDate, endDate;
    /**
     * Created in initData; the click handlers dereference them, so they assume initData ran first.
     */
    private EventsDataAccess eventsDataAccess;
    private CalendarDataAccess calendarDataAccess;

    @BindView(R.id.imgCalen)
    AppCompatImageView imgCalen;
    @BindView(R.id.imgDelete)
    AppCompatImageView imgDelete;
    @BindView(R.id.imgRestore)
    AppCompatImageView imgRestore;
    @BindView(R.id.llBackground)
    LinearLayout llBackground;
    @BindView(R.id.llDelete)
    LinearLayout llDelete;
    @BindView(R.id.llRestore)
    LinearLayout llRestore;
    @BindView(R.id.textFlight)
    TextView tvFlight;
    @BindView(R.id.textCalendar)
    TextView tvCalendar;
    @BindView(R.id.textHtml)
    TextView tvHtml;
    @BindView(R.id.tvDeleteData)
    TextView tvDeleteData;
    @BindView(R.id.tvRestoreData)
    TextView tvRestoreData;
    @BindView(R.id.tvFrom)
    TextView tvStartDate;
    @BindView(R.id.tvUntil)
    TextView tvEndDate;
    @BindView(R.id.lineCalendar)
    View lineCalendar;
    @BindView(R.id.lineFlight)
    View lineFlight;
    @BindView(R.id.lineHtml)
    View lineHtml;
    @BindView(R.id.textResetChat)
    TextView tvResetChat;
    @BindView(R.id.textChat)
    TextView tvChat;
    @BindView(R.id.lineChat)
    View lineChat;
    @BindView(R.id.textCompany)
    TextView tvCompany;
    @BindView(R.id.textRoster)
    TextView tvRoster;
    @BindView(R.id.lineResetChat)
    View lineResetChat;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    /**
     * Every stored event sorted by start time, set by GetAllEventTask; while it is null or empty
     * the All button leaves the range unchanged.
     */
    private ArrayList<Event> mListAllEvent;
    /**
     * Zone named by the pref_display_hours_in_timezone preference (default "UTC"), set in initData
     * and used for quick ranges, picker defaults and the event task's range.
     */
    private TimeZone mTimeZone;
    /**
     * Loading dialog for deleteChat, created there only while null and dismissed by its callbacks
     * when the activity is still alive.
     */
    private ProgressDialog mProgressDialog;
    private int currentMonth, currentYear, currentDay;

    /**
     * The range popup; showCalendar builds a new one on each call, and closeCalendar dismisses it.
     */
    PopupWindow recentDialog;

    /**
     * The context is kept from the caller; onAttach sets it when the system recreates the fragment.
     */
    public static SettingMaintenanceFragment newInstance(Context mContext) {
        SettingMaintenanceFragment rosterFragment = new SettingMaintenanceFragment();
        rosterFragment.mContext = mContext;
        return rosterFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps a context passed to newInstance and only fills the field when it is absent, as
        // after the system recreates the fragment.
        if (mContext == null) {
            mContext = context;
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_setting_maintenance;
    }

    @Override
    protected void init() {
        // Loads all events off the main thread; when results arrive, onPostExecute replaces the
        // range set by initData below, but only if events exist.
        new GetAllEventTask().execute();
        tvTitle.setText(getString(R.string.setting_maintenance_title));
        // Creates the data-access objects and alertDialog that every click handler uses, and sets
        // mTimeZone, which the task's onPostExecute reads.
        initData();
    }

    @Override
    protected void onCreateFragment(View view) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Colours are applied again on each resume, so a display-mode change made elsewhere shows
        // when the user returns.
        updateDisplay();
        Utils.logFireBaseAnalytic(mContext, "setting_maintenance_screen");
    }

    private void updateDisplay() {
        // Mode 1 selects the light palette and any other value the dark one. Only icon tints,
        // backgrounds, the date and restore/delete labels and the divider lines differ; the
        // section headings get the same colours in both branches.
        if (Utils.getDisplayMode(mContext) == 1) {
            imgCalen.setColorFilter(getResources().getColor(R.color.primary));
            imgDelete.setColorFilter(getResources().getColor(R.color.primary));
            imgRestore.setColorFilter(getResources().getColor(R.color.primary));
            llBackground.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
            llRestore.setBackgroundColor(getResources().getColor(R.color.white));
            llDelete.setBackgroundColor(getResources().getColor(R.color.white));
            tvFlight.setTextColor(getResources().getColor(R.color.avioRed));
            tvRestoreData.setTextColor(getResources().getColor(R.color.primary));
            tvDeleteData.setTextColor(getResources().getColor(R.color.primary));
            tvStartDate.setTextColor(getResources().getColor(R.color.primary));
            tvEndDate.setTextColor(getResources().getColor(R.color.primary));
            tvCalendar.setTextColor(getResources().getColor(R.color.avioRed));
            tvHtml.setTextColor(getResources().getColor(R.color.avioRed));
            tvResetChat.setTextColor(getResources().getColor(R.color.mcc_cyan));
            tvChat.setTextColor(getResources().getColor(R.color.avioRed));
            tvCompany.setTextColor(getResources().getColor(R.color.mcc_cyan));
            tvRoster.setTextColor(getResources().getColor(R.color.mcc_cyan));
            lineCalendar.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
            lineHtml.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
            lineFlight.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
            lineResetChat.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
            lineChat.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
        } else {
            imgCalen.setColorFilter(getResources().getColor(R.color.color_icon_dark_theme));
            imgDelete.setColorFilter(getResources().getColor(R.color.color_icon_dark_theme));
            imgRestore.setColorFilter(getResources().getColor(R.color.color_icon_dark_theme));
            llBackground.setBackgroundColor(getResources().getColor(R.color.dark_bg));
            llRestore.setBackgroundColor(getResources().getColor(R.color.mcc_grey_light_dark_theme));
            llDelete.setBackgroundColor(getResources().getColor(R.color.mcc_grey_light_dark_theme));
            tvFlight.setTextColor(getResources().getColor(R.color.avioRed));
            tvRestoreData.setTextColor(getResources().getColor(R.color.mcc_grey_light_light_theme));
            tvDeleteData.setTextColor(getResources().getColor(R.color.mcc_grey_light_light_theme));
            tvStartDate.setTextColor(getResources().getColor(R.color.mcc_grey_light_light_theme));
            tvEndDate.setTextColor(getResources().getColor(R.color.mcc_grey_light_light_theme));
            tvCalendar.setTextColor(getResources().getColor(R.color.avioRed));
            tvHtml.setTextColor(getResources().getColor(R.color.avioRed));
            tvResetChat.setTextColor(getResources().getColor(R.color.mcc_cyan));
            tvChat.setTextColor(getResources().getColor(R.color.avioRed));
            tvCompany.setTextColor(getResources().getColor(R.color.mcc_cyan));
            tvRoster.setTextColor(getResources().getColor(R.color.mcc_cyan));
            lineCalendar.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            lineHtml.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            lineFlight.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            lineChat.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            lineResetChat.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_dark_theme));
        }
    }

    @OnClick(R.id.ivBack)
    void clickBack() {
        finishFragment();
    }

    @OnClick(R.id.tvCalendar)
    void clickCalendar() {
        showCalendar();
    }

    private void showCalendar() {
        // A new popup is built on every call. It is focusable so it takes input, and a background
        // drawable is set so a focusable popup can be dismissed by touching outside it.
        recentDialog = new PopupWindow(getActivity());
        recentDialog.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        recentDialog.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        recentDialog.setTouchable(true);
        recentDialog.setFocusable(true);
        recentDialog.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_calendar_maintenance, null);
        // Kept in fields so the quick-range methods and the date pickers can update them while the
        // popup is open.
        tvFromDatePicker = v.findViewById(R.id.tvFromDatePicker);
        tvUntilDatePicker = v.findViewById(R.id.tvUntilDatePicker);
        Button btnShow = v.findViewById(R.id.dialog_calendar_show_btn);
        TextView tvLastMonth = v.findViewById(R.id.btnLastMonth);
        TextView tvThisMonth = v.findViewById(R.id.btnThisMonth);
        TextView tvNextMonth = v.findViewById(R.id.btnNextMonth);
        TextView tvLastYear = v.findViewById(R.id.btnLastYear);
        TextView tvThisYear = v.findViewById(R.id.btnThisYear);
        TextView tvAll = v.findViewById(R.id.btnAll);
        // Each quick button is labelled with the month or year it covers, computed from the
        // current date in mTimeZone.
        setTimeButtonText(tvLastMonth, LAST_MONTH);
        setTimeButtonText(tvThisMonth, THIS_MONTH);
        setTimeButtonText(tvNextMonth, NEXT_MONTH);
        setTimeButtonText(tvLastYear, LAST_YEAR);
        setTimeButtonText(tvThisYear, THIS_YEAR);

        View.OnClickListener buttonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One listener serves the quick buttons and Show. Each quick range writes
                // startDate/endDate at once and closes the popup, while the From/Until pickers
                // only change tempStartDate/tempEndDate, which Show commits.
                switch (view.getId()) {
                    case R.id.btnAll:
                        // All spans from the first event's start to the end of the event with the
                        // latest start, since the list is sorted by start time. Both are converted
                        // in mTimeZone. With no loaded events the range stays as it was and the
                        // popup just closes.
                        if (mListAllEvent != null && mListAllEvent.size() > 0) {
                            Event mEventFirst = mListAllEvent.get(0);
                            Calendar calendarFirstEventCountry = Calendar.getInstance(mTimeZone);
                            calendarFirstEventCountry.setTimeInMillis(mEventFirst.getStartUTC() * 1000L);
                            startDate = format.format(calendarFirstEventCountry.getTime());

                            Event mEventEnd = mListAllEvent.get(mListAllEvent.size() - 1);
                            Calendar calendarEnd = Calendar.getInstance(mTimeZone);
                            calendarEnd.setTimeInMillis(mEventEnd.getEndUTC() * 1000L);
                            endDate = format.format(calendarEnd.getTime());

                            // closeCalendar below checks isShowing, so dismissing here first makes
                            // its call a no-op.
                            recentDialog.dismiss();
                            tvFromDatePicker.setText(startDate);
                            tvUntilDatePicker.setText(endDate);
                            tvEndDate.setText(endDate);
                            tvStartDate.setText(startDate);
                        }
                        closeCalendar();
                        break;
                    case R.id.btnLastMonth:
                        setDatesByMonth(LAST_MONTH);
                        closeCalendar();
                        break;
                    case R.id.btnLastYear:
                        setDatesByYear(LAST_YEAR);
                        closeCalendar();
                        break;
                    case R.id.btnNextMonth:
                        setDatesByMonth(NEXT_MONTH);
                        closeCalendar();
                        break;
                    case R.id.btnThisMonth:
                        setDatesByMonth(THIS_MONTH);
                        closeCalendar();
                        break;
                    case R.id.btnThisYear:
                        setDatesByYear(THIS_YEAR);
                        closeCalendar();
                        break;
                    case R.id.tvFromDatePicker:
                        showFromDatePicker();
                        break;
                    case R.id.tvUntilDatePicker:
                        showToDatePicker();
                        tvFromDatePicker.setText(startDate);
                        tvUntilDatePicker.setText(endDate);
                        tvEndDate.setText(endDate);
                        tvStartDate.setText(startDate);
                        break;
                    // tempStartDate/tempEndDate change only in initData and the two pickers, so
                    // Show without picking sets the range back to those values, even if a quick
                    // button or the event task changed startDate/endDate since.
                    case R.id.dialog_calendar_show_btn:
                        startDate = tempStartDate;
                        tvStartDate.setText(startDate);
                        endDate = tempEndDate;
                        tvEndDate.setText(endDate);
                        closeCalendar();
                        break;
                }
            }
        };

        // The popup opens showing the committed range, not any pending picker values.
        tvFromDatePicker.setText(startDate);
        tvUntilDatePicker.setText(endDate);
        tvFromDatePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFromDatePicker();
            }
        });
        tvUntilDatePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToDatePicker();
            }
        });
        tvAll.setOnClickListener(buttonClickListener);
        tvLastMonth.setOnClickListener(buttonClickListener);
        tvThisMonth.setOnClickListener(buttonClickListener);
        tvNextMonth.setOnClickListener(buttonClickListener);
        tvLastYear.setOnClickListener(buttonClickListener);
        tvThisYear.setOnClickListener(buttonClickListener);
        btnShow.setOnClickListener(buttonClickListener);
        recentDialog.setContentView(v);
        // Anchored at the top and offset by the status-bar height plus the toolbar height
        // converted from dp, so it opens just below the toolbar.
        recentDialog.showAtLocation(v, Gravity.TOP, 0,
                ScreenUtils.getStatusBarHeight(mContext) + (int) ScreenUtils.convertDpToPixel(ScreenUtils.TOOLBAR_HEIGHT, mContext));
    }

    /**
     * The null and isShowing checks make repeated calls a no-op.
     */
    private void closeCalendar() {
        if (recentDialog != null) {
            if (recentDialog.isShowing()) {
                recentDialog.dismiss();
            }
        }
    }

    /**
     * Builds English labels, "MMM yyyy" for months and "yyyy" for years. Calendar is lenient, so
     * in January LAST_MONTH sets MONTH to -1, which normalises to December of the previous year,
     * and the label shows that year.
     */
    private void setTimeButtonText(TextView textView, String type) {
        SimpleDateFormat mdyTextFormat = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
        SimpleDateFormat yTextFormat = new SimpleDateFormat("yyyy", Locale.ENGLISH);
        Calendar calendar = Calendar.getInstance(mTimeZone);
        calendar.setTime(new Date());
        switch (type) {
            case LAST_MONTH:
                calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 1);
                textView.setText(mdyTextFormat.format(calendar.getTime()));
                break;
            case THIS_MONTH:
                textView.setText(mdyTextFormat.format(calendar.getTime()));
                break;
            case NEXT_MONTH:
                calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1);
                textView.setText(mdyTextFormat.format(calendar.getTime()));
                break;
            case LAST_YEAR:
                calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 1);
                textView.setText(yTextFormat.format(calendar.getTime()));
                break;
            case THIS_YEAR:
                textView.setText(yTextFormat.format(calendar.getTime()));
                break;
        }
    }

    /**
     * Sets the range to the first and last day of the chosen month. For NEXT_MONTH, calendar
     * starts on day 1 and moves one month forward. calendar2 also moves from today, and its day
     * becomes calendar's actual maximum, the length of the target month.
     */
    private void setDatesByMonth(String type) {
        Calendar calendar = Calendar.getInstance(mTimeZone);
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        Calendar calendar2 = Calendar.getInstance(mTimeZone);
        switch (type) {
            case NEXT_MONTH:
                calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1);
                calendar2.set(Calendar.MONTH, calendar2.get(Calendar.MONTH) + 1);
                calendar2.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                startDate = format.format(calendar.getTime());
                endDate = format.format(calendar2.getTime());
                break;
            // Start stays on the 1st of the current month. The end day is the month length from a
            // default-zone Calendar, applied to calendar2 in mTimeZone.
            case THIS_MONTH:
                calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
                calendar2.set(Calendar.DAY_OF_MONTH, Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH));
                startDate = format.format(calendar.getTime());
                endDate = format.format(calendar2.getTime());
                break;
            case LAST_MONTH:
                // calendar2 is moved to day 1 before its month changes, so a current day such as
                // the 31st cannot spill into the following month. Only then is its day set to that
                // month's length.
                calendar2.set(Calendar.DAY_OF_MONTH, 1);
                calendar2.set(Calendar.MONTH, Calendar.getInstance().get(Calendar.MONTH) - 1);
                calendar.set(Calendar.MONTH, Calendar.getInstance().get(Calendar.MONTH) - 1);
                calendar2.set(Calendar.DAY_OF_MONTH, calendar2.getActualMaximum(Calendar.DAY_OF_MONTH));
                startDate = format.format(calendar.getTime());
                endDate = format.format(calendar2.getTime());
                break;
        }
        // Updates the popup's From field and both main labels; the popup must already exist
        // because tvFromDatePicker is dereferenced.
        tvFromDatePicker.setText(startDate);
        tvEndDate.setText(endDate);
        tvStartDate.setText(startDate);
        tvEndDate.setText(endDate);
    }

    /**
     * Sets the range to the first and last day of a year. calendar starts on day 1 of the current
     * year. calendar2 takes getActualMaximum(DAY_OF_YEAR), 366 in a leap year and 365 otherwise,
     * so the end is always the year's last day.
     */
    private void setDatesByYear(String type) {
        Calendar calendar = Calendar.getInstance(mTimeZone);
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        Calendar calendar2 = Calendar.getInstance(mTimeZone);
        switch (type) {
            case LAST_YEAR:
                calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 1);
                calendar2.set(Calendar.YEAR, calendar2.get(Calendar.YEAR) - 1);
                calendar2.set(Calendar.DAY_OF_YEAR, calendar2.getActualMaximum(Calendar.DAY_OF_YEAR));
                startDate = format.format(calendar.getTime());
                endDate = format.format(calendar2.getTime());
                break;
            case THIS_YEAR:
                calendar2.set(Calendar.DAY_OF_YEAR, calendar2.getActualMaximum(Calendar.DAY_OF_YEAR));
                startDate = format.format(calendar.getTime());
                endDate = format.format(calendar2.getTime());
                break;
        }
        tvFromDatePicker.setText(startDate);
        tvUntilDatePicker.setText(endDate);
        tvEndDate.setText(endDate);
        tvStartDate.setText(startDate);
    }

    /**
     * Seeds the range from the earliest and latest event start times, in seconds and scaled to
     * milliseconds. The end uses the last event's start, not its end as GetAllEventTask does. If
     * either value is 0, both bounds become today.
     */
    private void initData() {
        eventsDataAccess = new EventsDataAccess(mContext);
        calendarDataAccess = new CalendarDataAccess(mContext);
        alertDialog = new AlertDialog(mContext);
        long eventFirstTime = eventsDataAccess.getEventStartTime(true) * 1000L;
        long eventLastTime = eventsDataAccess.getEventStartTime(false) * 1000L;
        // A missing preference yields "UTC"; TimeZone.getTimeZone falls back to GMT for an id it
        // does not recognise.
        String timeZone = StorageUtils.getStringFromSharedPref(getActivity(), "pref_display_hours_in_timezone", "UTC");
        mTimeZone = TimeZone.getTimeZone(timeZone);
        if (eventFirstTime != 0 && eventLastTime != 0) {
            // Switches the shared formatter to UTC only when events exist. This and every later
            // format or parse of startDate/endDate then run in UTC; with no events the formatter
            // keeps whatever zone it already had.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date dateStart = new Date(eventFirstTime);
            Date dateEnd = new Date(eventLastTime);
            startDate = format.format(dateStart);
            endDate = format.format(dateEnd);
        } else {
            Date date = new Date();
            startDate = format.format(date);
            endDate = format.format(date);
        }
        // Seeds the pending picker values, so pressing Show without picking keeps this range.
        tempStartDate = startDate;
        tempEndDate = endDate;
        tvStartDate.setText(tempStartDate);
        tvEndDate.setText(tempEndDate);
    }

    /**
     * One static slot for the in-flight Retrofit request. Each restore or delete-chat request
     * overwrites it, and the restore dialog's Cancel button cancels whatever request it holds at
     * that moment.
     */
    private static Call<JsonElement> call;

    /**
     * Pending picker choices; only the Show button copies them into startDate/endDate.
     */
    String tempStartDate;
    String tempEndDate;

    /**
     * Called when the user clicks the date From picking button
     * start date screen.
     */
    private void showFromDatePicker() {
        // The picker opens on the 1st of the current month in mTimeZone.
        Calendar calendar = Calendar.getInstance(mTimeZone);
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.DialogTheme,
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar calendar = DateUtils.getCalendar(year, monthOfYear, dayOfMonth); // new Date object
                        SimpleDateFormat mdyFormat = DateFormat.DATE_PICKER_FORMAT;
                        Date dateUntil;
                        try {
                            // The chosen start is checked against the Until field's text. If that
                            // text does not parse, the stack trace is printed and the choice is
                            // dropped.
                            dateUntil = mdyFormat.parse(tvUntilDatePicker.getText().toString());
                            // after() is strict, so a start equal to the end date is accepted. A
                            // later start shows a warning and dismisses the whole popup, leaving
                            // tempStartDate unchanged.
                            if (calendar.getTime().after(dateUntil)) {
                                AlertDialog alertDialog = new AlertDialog(getActivity());
                                alertDialog.createDialog(R.string.warning_invalid_date_title, R.string.warning_start_date_over_end_date).show();
                                recentDialog.dismiss();
                            } else {
                                tempStartDate = mdyFormat.format(calendar.getTime());
                                tvFromDatePicker.setText(tempStartDate);
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();
    }

    /**
     * Called when the user clicks the date Until picking button
     * end date screen.
     */
    private void showToDatePicker() {
        // The picker opens on the last day of the current month in mTimeZone.
        Calendar calendar = Calendar.getInstance(mTimeZone);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.DialogTheme,
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar calendar = DateUtils.getCalendar(year, monthOfYear, dayOfMonth); // new Date object
                        SimpleDateFormat mdyFormat = DateFormat.DATE_PICKER_FORMAT;
                        Date dateSince;
                        try {
                            dateSince = mdyFormat.parse(tvFromDatePicker.getText().toString());
                            // Mirrors the From check: before() is strict, so an end equal to the
                            // start is accepted. An earlier end shows a warning and closes the
                            // popup without changing tempEndDate.
                            if (calendar.getTime().before(dateSince)) {
                                AlertDialog alertDialog = new AlertDialog(getActivity());
                                alertDialog.createDialog(R.string.warning_invalid_date_title, R.string.warning_end_date_over_start_date).show();
                                recentDialog.dismiss();
                            } else {
                                tempEndDate = mdyFormat.format(calendar.getTime());
                                tvUntilDatePicker.setText(tempEndDate);
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();
    }

    private static boolean isDeleteFlight;

    /**
     * After confirmation, the range is passed to the events store in epoch seconds. The start is
     * startDate at the formatter's midnight, and the end is the midnight after endDate.
     */
    @OnClick(R.id.tvDelete)
    void deleteFlight() {
        String msg = getString(R.string.warning_delete_flight_content);
        alertDialog.createConfirmDialog(R.string.warning_delete_flight_title, R.string.ok, R.string.cancel,
                String.format(msg, startDate, endDate), (dialog, which) -> {
                    try {
                        Date startDateConvert = format.parse(startDate);
                        Calendar calendar = Calendar.getInstance();
                        // With an empty endDate, the end falls back to the latest event start time
                        // from the database.
                        if (TextUtils.isEmpty(endDate)) {
                            long startTime = eventsDataAccess.getEventStartTime(false) * 1000L;
                            calendar.setTimeInMillis(startTime);
                        } else {
                            calendar.setTime(format.parse(endDate));
                        }
                        // Adding a day and round-tripping through the formatter keeps only the
                        // fields the format prints. A range ending on day 10 therefore gets an end
                        // bound at the start of day 11, and any time of day from the fallback path
                        // is dropped.
                        calendar.add(Calendar.DAY_OF_MONTH, 1);
                        String str = format.format(calendar.getTime());
                        Date endDateConvert = format.parse(str);
                        // Deletion runs only when isHaveEvent reports events in the bounds;
                        // otherwise only the failure toast appears.
                        if (eventsDataAccess.isHaveEvent(startDateConvert.getTime() / 1000, endDateConvert.getTime() / 1000)) {
                            eventsDataAccess.deleteEventsMaintenance(startDateConvert.getTime() / 1000, endDateConvert.getTime() / 1000);
                            Toast.makeText(getActivity(), R.string.warning_delete_flight_success, Toast.LENGTH_SHORT).show();
                            isDeleteFlight = true;
                            // A broadcast with action "com.crewconnect.settings" and
                            // pref_reload_listview set to true report the change to other
                            // components.
                            final Intent intent = new Intent("com.crewconnect.settings");
                            getActivity().sendBroadcast(intent);
                            // The stored HTML length is cleared once no events remain at all.
                            if (!eventsDataAccess.isHaveEvent()) {
                                Utils.clearCurrentHtmlLength(getActivity());
                            }
                            StorageUtils.writeBooleanToSharedPref(mContext, "pref_reload_listview", true);
                        } else {
                            Toast.makeText(getActivity(), R.string.warning_delete_flight_fail, Toast.LENGTH_SHORT).show();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }).show();
    }

    private String convertedDate(String DateStr, boolean addSpace) {
        String yyyy = DateStr.substring(0, 4);
        String mm = DateStr.substring(4, 6);
        String dd = DateStr.substring(6, 8);
        if (addSpace) {
            return dd + " / " + mm + " / " + yyyy;
        }
        return dd + "/" + mm + "/" + yyyy;
    }

    private static boolean isDeleteHtml;

    @OnClick(R.id.tvDeleteHtml)
    void deleteHtml() {
        // After confirmation, two folders under the app's external files directory are scanned:
        // pdfRoster for ".pdf" and html for ".html", matched case-insensitively. listFiles returns
        // null for a missing folder, and that folder is skipped. Each folder goes through
        // deleteFileHTML separately and gets its own toast.
        String msg = getString(R.string.warning_delete_html_content);
        alertDialog.createConfirmDialog(R.string.warning_delete_html_title, R.string.ok, R.string.cancel,
                String.format(msg, startDate, endDate), (dialog, which) -> {
                    File[] filesRoster = new File(getActivity().getExternalFilesDir(null) + "/pdfRoster/").listFiles((dir, name) -> name.toLowerCase().endsWith(".pdf"));
                    if (filesRoster != null) {
                        deleteFileHTML(filesRoster);
                    }
                    File[] filesCalendar = new File(getActivity().getExternalFilesDir(null) + "/html").listFiles((dir, name) -> name.toLowerCase().endsWith(".html"));
                    if (filesCalendar != null) {
                        deleteFileHTML(filesCalendar);
                    }
                }).show();
    }

    /**
     * Deletes files whose name-encoded date lies in the range. Characters 0-1 are the day, 3-4 the
     * month and 6-9 the year, so a name starting "DD-MM-YYYY" gives the key "YYYYMMDD". A name
     * under ten characters makes substring throw, and the ParseException catch does not handle
     * that.
     */
    private void deleteFileHTML(File[] listFile) {
        ArrayList<File> htmlFiles = new ArrayList<>();
        if (listFile != null && listFile.length > 0) {
            Collections.addAll(htmlFiles, listFile);
        }
        int deleteCount = htmlFiles.size();
        if (deleteCount > 0) {
            // failCount starts at the total and drops for each successful delete, so files outside
            // the range also count as failures. With 5 files of which 2 are deleted, failCount
            // ends at 3 and the multi-file toast reports 2. Exactly 1 deletion uses the single
            // message, and none uses the failure toast.
            int failCount = deleteCount;
            for (int i = 0; i < deleteCount; i++) {
                File file = htmlFiles.get(i);
                String strHtmlKey = file.getName().substring(6, 10) + file.getName().substring(3, 5) + file.getName().substring(0, 2);

                try {
                    Date dateFileHtml = formatDateHtml.parse(strHtmlKey);
                    Date startDateConvert = DateUtils.getDatePart(format.parse(startDate)).getTime();
                    Calendar calendar = Calendar.getInstance();
                    // The end bound is endDate plus one day, round-tripped through the yyyyMMdd
                    // formatter. It becomes midnight in the default zone, the same basis on which
                    // the file key was parsed.
                    calendar.setTime(format.parse(endDate));
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    String str = formatDateHtml.format(calendar.getTime());
                    Date endDateConvert = formatDateHtml.parse(str);
                    // The start bound is inclusive. The upper bound is midnight of the day after
                    // endDate and is exclusive, so files dated on the end date itself are deleted.
                    if (startDateConvert.compareTo(dateFileHtml) <= 0 && dateFileHtml.compareTo(endDateConvert) < 0) {
                        if (file.delete()) {
                            failCount--;
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }

            if (failCount == deleteCount) {//delete fail all
                Toast.makeText(getActivity(), R.string.warning_delete_html_fail, Toast.LENGTH_SHORT).show();
            } else {
                int successCount = deleteCount - failCount;
                if (successCount == 1) {
                    Toast.makeText(getActivity(), R.string.warning_delete_html_success, Toast.LENGTH_SHORT).show();
                } else {
                    String msg = getString(R.string.warning_delete_html_success_multi);
                    Toast.makeText(getActivity(), String.format(msg, String.valueOf(successCount)), Toast.LENGTH_SHORT).show();
                }
                isDeleteHtml = true;
            }
        } else {
            Toast.makeText(getActivity(), R.string.warning_delete_html_fail, Toast.LENGTH_SHORT).show();
        }

        // Runs after every pass, even when no file was deleted.
        Utils.clearCurrentHtmlLength(getActivity());
    }


    @OnClick(R.id.tvDeleteCalendar)
    void clickDeleteCalendar() {
        deleteCalendar();
    }

    /**
     * Writes empty lists to both hide preferences, which un-hides every previously hidden
     * colleague. No confirmation is asked.
     */
    @OnClick(R.id.llRestore)
    void clickRestore() {
        ArrayList<String> crew_hide = new ArrayList<>();
        ArrayList<String> user_hide = new ArrayList<>();

        StorageUtils.writeListStringToSharedPref(getActivity(), "pref_list_crew_hide", crew_hide);
        StorageUtils.writeListStringToSharedPref(getActivity(), "pref_list_user_hide", user_hide);
        Toast.makeText(mContext, "Restore colleagues successfully !", Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the same start and next-day end bounds as deleteFlight. It then asks the server for
     * that span's events and reinserts them locally.
     */
    @OnClick(R.id.llRestoreRoster)
    void clickRestoreRoster() {
        try {
            Date startDateConvert = format.parse(startDate);
            Calendar calendar = Calendar.getInstance();
            if (TextUtils.isEmpty(endDate)) {
                long startTime = eventsDataAccess.getEventStartTime(false) * 1000L;
                calendar.setTimeInMillis(startTime);
            } else {
                calendar.setTime(format.parse(endDate));
            }
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            String str = format.format(calendar.getTime());
            Date endDateConvert = format.parse(str);
            // The millisecond span is divided by the float constant and rounded to the nearest
            // integer. The result goes into the confirmation text with the two dates.
            int result = Math.round((endDateConvert.getTime() - startDateConvert.getTime()) / 1.728E9F);
            // Sent as "startSeconds,endSeconds" to getEventsBetween.
            String dateRange = startDateConvert.getTime() / 1000 + "," + endDateConvert.getTime() / 1000;
            String msg = getString(R.string.restore_full_history_text);
            alertDialog.createConfirmDialog(R.string.warning_restore_roster_title, R.string.ok, R.string.cancel,
                    String.format(msg, startDate, endDate, String.valueOf(result)), (dialog, which) -> {
                        // The dialog ignores back presses; only its Cancel button closes it early,
                        // and that button cancels whatever request the static call field holds.
                        ProgressDialog progressDialog;
                        progressDialog = new ProgressDialog(mContext);
                        progressDialog.setMessage("Loading...");
                        progressDialog.setCancelable(false);
                        progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancel",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                        progressDialog.dismiss();
                                        call.cancel();
                                    }
                                });
                        progressDialog.show();
                        call = APIManager2
                                .createService(MccNetWorkingService2.class,
                                        StorageUtils.getStringFromSharedPref(mContext, "pref_asset_token"), "")
                                .getEventsBetween(dateRange);
                        call.enqueue(new Callback<JsonElement>() {
                            @Override
                            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                                if (response.isSuccessful()) {
                                    JsonObject jsonObject = response.body().getAsJsonObject();
                                    ArrayList<EventResponse> responses = new ArrayList<>();
                                    ArrayList<EventResponse> eventResponsesTemp = new ArrayList<>();
                                    // Every object in the response's "data" array becomes an
                                    // EventResponse. Only those with del 0 and dutyType 1 to 8 go
                                    // on into eventTemp.
                                    ArrayList<EventResponse> eventResponses = convertToEventResponse(responses, jsonObject.get("data").getAsJsonArray());
                                    ArrayList<EventResponse> eventTemp = new ArrayList<>();
                                    if (eventResponses.size() > 0) {
                                        for (EventResponse eventResponse : eventResponses) {
                                            if (eventResponse.getDel() == 0 && eventResponse.getDutyType() > 0 && eventResponse.getDutyType() < 9) {
                                                eventTemp.add(eventResponse);
                                            }
                                        }
                                        // The server's "time" value is stored as the event sync
                                        // stamp, but only when the response had events.
                                        String timeSync = response.body().getAsJsonObject().get("time").getAsString();
                                        StorageUtils.writeStringToSharedPref(mContext, "pref_time_sync_event", timeSync);
                                        // Every returned event id is deleted locally, filtered-out
                                        // ones included. Deleted or out-of-type events disappear,
                                        // and the kept ones are reinserted fresh without
                                        // duplicates.
                                        for (int i = 0; i < eventResponses.size(); i++) {
                                            String ID = eventResponses.get(i).getEventID();
                                            eventsDataAccess.deleteEvent(ID);
                                        }
                                        if (eventTemp.size() > 0) {
                                            int licenseDay = StorageUtils.getIntFromSharedPref(mContext, "pref_license_day");
                                            // A licenseDay of 0 or less caps stored events at 30
                                            // in total. With 25 old events and 10 kept,
                                            // remainEvent is 5 and only the first 5 are inserted.
                                            // With 30 or more old events an empty list is
                                            // inserted.
                                            if (licenseDay <= 0) {
                                                // Without a licence only up to 30 events are kept
                                                eventResponsesTemp = new ArrayList<EventResponse>();
                                                int countEvent = eventsDataAccess.countOldEvent();
                                                int remainEvent = 30 - countEvent;
                                                if (countEvent < 30) {
                                                    for (int i = 0; i < remainEvent && i < eventTemp.size(); i++) {
                                                        eventResponsesTemp.add(eventTemp.get(i));
                                                    }
                                                }
                                                eventsDataAccess.insertEvents(eventResponsesTemp);
                                            } else {
                                                eventsDataAccess.insertEvents(eventTemp);
                                                eventResponsesTemp = eventTemp;
                                            }
                                        }
                                    }

                                    // The toast reports how many events were inserted.
                                    // eventResponsesTemp stays empty when nothing passed the
                                    // filter, so no toast appears then.
                                    if (eventResponsesTemp.size() > 0) {
                                        Toast.makeText(getActivity(), String.format(mContext.getResources().getString(R.string.full_history_restore_success_text), String.valueOf(eventResponsesTemp.size())), Toast.LENGTH_SHORT).show();
                                    }
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                } else {
                                    // With a network, the error body's error.message is shown in a
                                    // dialog, and an unparsable body only prints a stack trace.
                                    // Without a network, the offline toast appears instead.
                                    if (NetworkUtils.isHavingNetwork(mContext)) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                            String error = jsonObject.getJSONObject("error").getString("message");
                                            if (!TextUtils.isEmpty(error)) {
                                                alertDialog.createDialog(R.string.error, error).show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        Toast.makeText(mContext, R.string.offline_no_internet_title, Toast.LENGTH_SHORT).show();
                                    }
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<JsonElement> call, Throwable t) {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                // Retrofit also calls onFailure for a cancelled request; the
                                // isCanceled check keeps the Cancel button from producing an error
                                // dialog.
                                if (!call.isCanceled()) {
                                    alertDialog.createDialog(R.string.error, String.valueOf(t.getMessage())).show();
                                }
                            }
                        });

                    }).show();

        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Appends one EventResponse per JSON object to the given list and returns that same list. Each
     * is built with the company looked up from pref_company_int (default -1). A null list is
     * returned unchanged.
     */
    private ArrayList<EventResponse> convertToEventResponse(ArrayList<EventResponse> eventResponses, JsonArray jsonArray) {
        int did = jsonArray.size();
        int airline_id = StorageUtils.getIntFromSharedPref(mContext, "pref_company_int", -1);
        String airline_name = StorageUtils.getStringFromSharedPref(mContext, "pref_company_name", "");
        CompanyDataAccess companyDataAccess = new CompanyDataAccess(mContext);
        AirlineCompany airlineCompany = new AirlineCompany();
        airlineCompany = companyDataAccess.getCompanyById(airline_id);
        if (eventResponses != null) {
            for (int i = 0; i < did; i++) {
                JsonElement jsonElement = jsonArray.get(i);
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                EventResponse eventResponse = new EventResponse(jsonObject, getActivity(), false, airlineCompany);
                eventResponses.add(eventResponse);
            }
        }

        return eventResponses;
    }

    /**
     * The confirmation runs only when pref_name_calendar is non-empty; otherwise an explanatory
     * dialog appears. The calendar id comes from pref_default_calendar (default "1") via
     * Integer.parseInt, so non-numeric text throws NumberFormatException.
     */
    private void deleteCalendar() {
        String msg = getString(R.string.warning_delete_calendar_content);
        String calendarName = StorageUtils.getStringFromSharedPref(getActivity(), "pref_name_calendar", "");

        int calendarId = Integer.parseInt(StorageUtils.getStringFromSharedPref(getActivity(), "pref_default_calendar", "1"));
        if (!calendarName.equals("")) {
            alertDialog.createConfirmDialog(R.string.warning_delete_calendar_title, R.string.ok, R.string.cancel,
                    String.format(msg, startDate, endDate, calendarName), (dialog, which) -> {
                        try {
                            Date startDateConvert = format.parse(startDate);
                            Calendar calendar = Calendar.getInstance();
                            if (TextUtils.isEmpty(endDate)) {
                                long startTime = eventsDataAccess.getEventStartTime(false) * 1000L;
                                calendar.setTimeInMillis(startTime);
                            } else {
                                calendar.setTime(format.parse(endDate));
                            }
                            calendar.add(Calendar.DAY_OF_MONTH, 1);
                            String str = format.format(calendar.getTime());
                            Date endDateConvert = format.parse(str);
                            // Unlike the events store, which takes seconds, the calendar lookup
                            // gets the bounds in milliseconds.
                            ArrayList<Long> eventIdsCalendarInMonth = calendarDataAccess
                                    .getEventMaintenanceCalendar(calendarId, startDateConvert.getTime(),
                                            endDateConvert.getTime());
                            // An empty id list shows the failure toast. Otherwise
                            // CalendarDataAccess's static helper removes the listed entries.
                            if (eventIdsCalendarInMonth.size() == 0) {
                                Toast.makeText(getActivity(), R.string.warning_delete_calendar_fail, Toast.LENGTH_SHORT).show();
                            } else {
                                CalendarDataAccess.deleteEventsFromGoogleCalendar(getActivity(), eventIdsCalendarInMonth);
                                Toast.makeText(getActivity(), R.string.warning_delete_calendar_success, Toast.LENGTH_SHORT).show();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }).show();
        } else {
            alertDialog.createDialog(R.string.warning_clear_calendar_title, getString(R.string.warning_clear_calendar_content)).show();
        }
    }

    /**
     * The time-range row opens the same popup as the calendar button.
     */
    @OnClick(R.id.llTimeSet)
    void llTimeSetClick() {
        showCalendar();
    }

    /**
     * Reads all events off the main thread with its own EventsDataAccess, so it does not depend on
     * the field that initData creates after execute is called. It sorts them by start time before
     * handing them back.
     */
    class GetAllEventTask extends AsyncTask<Void, Void, ArrayList<Event>> {
        @Override
        protected ArrayList<Event> doInBackground(Void... voids) {
            EventsDataAccess eventsDataAccess = new EventsDataAccess(mContext);
            ArrayList<Event> arrayList = eventsDataAccess.getAllEvent();
            Collections.sort(arrayList, new Comparator<Event>() {
                @Override
                public int compare(Event o1, Event o2) {
                    // Ascending by start: 100 against 200 returns -100, so the event starting at
                    // 100 comes first.
                    return o1.getStartUTC() - o2.getStartUTC();
                }
            });
            return arrayList;
        }

        @Override
        protected void onPostExecute(ArrayList<Event> events) {
            super.onPostExecute(events);
            // Assigned even when the list is empty, and the All button checks for that.
            mListAllEvent = events;
            if (events != null && events.size() > 0) {
                Event mEventFirst = events.get(0);
                Calendar calendarFirstEventCountry = Calendar.getInstance(mTimeZone);
                calendarFirstEventCountry.setTimeInMillis(mEventFirst.getStartUTC() * 1000L);
                startDate = format.format(calendarFirstEventCountry.getTime());
                Event eventEnd = events.get(events.size() - 1);
                Calendar calendarEnd = Calendar.getInstance(mTimeZone);
                calendarEnd.setTimeInMillis(eventEnd.getEndUTC() * 1000L);
                endDate = format.format(calendarEnd.getTime());
                tvEndDate.setText(endDate);
                tvStartDate.setText(startDate);
            }
        }
    }

    @OnClick(R.id.resetChat)
    void resetChat() {
        // The cached chat user, helper and dialog list are cleared before sign-out is requested,
        // so they stay cleared even if sign-out fails. Only a successful sign-out shows the toast
        // and then requests session deletion, whose result is ignored.
        ChatHelper.getInstance().destroy();
        // Remove user data from cache
        SharedPrefsHelper.getInstance().removeQbUser();
        QbDialogHolder.getInstance().clear();
        QBUsers.signOut().performAsync(new QBEntityCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid, Bundle bundle) {
                Toast.makeText(mContext, "Reset chat successfully !", Toast.LENGTH_SHORT).show();
                QBAuth.deleteSession().performAsync(new QBEntityCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid, Bundle bundle) {
                    }

                    @Override
                    public void onError(QBResponseException e) {
                    }
                });
            }

            @Override
            public void onError(QBResponseException e) {
                Log.d("aaaa", "afdafd");
            }
        });

    }

    @OnClick(R.id.tvDeleteChat)
    void deleteChat() {
        // The loading overlay is created and shown only while mProgressDialog is null and the
        // activity is alive.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (mProgressDialog == null) {
                mProgressDialog = Utils.getLoadingDialog(mContext, getString(R.string.loading));
                mProgressDialog.show();
                mProgressDialog.setContentView(R.layout.dialog_loading_overlay);
            }
        }
        // A cached chat user allows the server delete request at once. Otherwise the user is first
        // looked up by the pref_user_id login, and deleteQB runs only if that lookup succeeds.
        if (SharedPrefsHelper.getInstance().getQbUser() != null) {
            call = APIManager2
                    .createService(MccNetWorkingService2.class,
                            StorageUtils.getStringFromSharedPref(mContext, "pref_asset_token"), "")
                    .deleteQB();
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    // The dismiss is guarded by the activity check because the dialog belongs to
                    // the activity's window.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                        }
                    }
                    // Local chat state is cleared only when the server confirms the delete; a
                    // failure leaves it untouched and shows a toast.
                    if (response.isSuccessful()) {
                        ChatHelper.getInstance().destroy();
                        SharedPrefsHelper.getInstance().removeQbUser();
                        QbDialogHolder.getInstance().clear();
                        Toast.makeText(mContext, "Delete chat successfully !", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "Delete chat fail !", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                        }
                    }
                    Toast.makeText(mContext, "Delete chat fail !", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // The looked-up user only gates the request; deleteQB takes just the stored token.
            QBUsers.getUserByLogin(StorageUtils.getStringFromSharedPref(mContext, "pref_user_id"))
                    .performAsync(new QBEntityCallback<QBUser>() {
                        @Override
                        public void onSuccess(QBUser qbUser, Bundle bundle) {
                            call = APIManager2
                                    .createService(MccNetWorkingService2.class,
                                            StorageUtils.getStringFromSharedPref(mContext, "pref_asset_token"), "")
                                    .deleteQB();
                            call.enqueue(new Callback<JsonElement>() {
                                @Override
                                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                                    if (getActivity() != null && !getActivity().isFinishing()) {
                                        if (mProgressDialog != null) {
                                            if (mProgressDialog.isShowing()) {
                                                mProgressDialog.dismiss();
                                            }
                                        }
                                    }
                                    if (response.isSuccessful()) {
                                        ChatHelper.getInstance().destroy();
                                        SharedPrefsHelper.getInstance().removeQbUser();
                                        QbDialogHolder.getInstance().clear();
                                        Toast.makeText(mContext, "Delete chat successfully !", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(mContext, "Delete chat fail !", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<JsonElement> call, Throwable t) {
                                    if (getActivity() != null && !getActivity().isFinishing()) {
                                        if (mProgressDialog != null) {
                                            if (mProgressDialog.isShowing()) {
                                                mProgressDialog.dismiss();
                                            }
                                        }
                                    }
                                    Toast.makeText(mContext, "Delete chat fail !", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onError(QBResponseException e) {
                            // A failed lookup dismisses the overlay and shows the SDK's message
                            // through Utils.showErrorDialog; no server request is made.
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                if (mProgressDialog != null) {
                                    if (mProgressDialog.isShowing()) {
                                        mProgressDialog.dismiss();
                                    }
                                }
                            }
                            AlertDialog alertDialog = new AlertDialog(getActivity());
                            Utils.showErrorDialog(mContext, alertDialog, e.getMessage());
                        }
                    });
        }
    }
}
