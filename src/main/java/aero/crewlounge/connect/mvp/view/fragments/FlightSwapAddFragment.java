/*
 * Builds the screen that posts a flight swap. init reads the route and start/end seconds from the
 * arguments, loads the user's verification flag, home base, function, company and time-zone choice
 * from shared preferences, and fills the labels. Two date-time dialogs keep startTime and endTime
 * in epoch seconds and refuse past instants or an end that is not after the start. The post button
 * validates the input, shows a loading dialog and sends the swap asynchronously: success closes
 * the screen, and a server message or a timeout appears in an alert. onResume recolours the views
 * for the light or dark display mode.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseFragment;
import aero.crewlounge.connect.mvp.db.AirfieldDataAccess;
import aero.crewlounge.connect.mvp.db.CompanyDataAccess;
import aero.crewlounge.connect.mvp.db.FileUserFunctionDataAccess;
import aero.crewlounge.connect.mvp.model.Airfield;
import aero.crewlounge.connect.mvp.model.AirlineCompany;
import aero.crewlounge.connect.mvp.model.service.APIManager2;
import aero.crewlounge.connect.mvp.model.service.MccNetWorkingService2;
import aero.crewlounge.connect.util.NetworkUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.widget.AlertDialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;
import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FlightSwapAddFragment extends BaseFragment {

    @BindView(R.id.llBackground)
    LinearLayout llBackground;
    @BindView(R.id.llTop)
    LinearLayout llTop;
    @BindView(R.id.edtNote)
    EditText edtNote;
    @BindView(R.id.edtRoute)
    EditText edtRoute;
    @BindView(R.id.tvTimeZoneName)
    TextView tvTimeZoneName;
    @BindView(R.id.tvCompanyName)
    TextView tvCompanyName;
    @BindView(R.id.tvHomeBase)
    TextView tvHomeBase;
    @BindView(R.id.tvStart)
    TextView tvStart;
    @BindView(R.id.tvEnd)
    TextView tvEnd;
    @BindView(R.id.tvSwapLabel)
    TextView tvSwapLabel;
    @BindView(R.id.imgIcon)
    ImageView imgIcon;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.line2)
    View line2;
    @BindView(R.id.line3)
    View line3;
    @BindView(R.id.tvFunction)
    TextView tvFunction;
    @BindView(R.id.tvDes)
    TextView tvDes;
    @BindView(R.id.imgFunction)
    ImageView imgFunction;

    private Context mContext;
    /**
     * Divider lines recoloured together by updateDisplay. The array is built in init after view
     * binding, so it is null before init runs.
     */
    private View[] mListLine;
    /**
     * Texts that take a single text colour in updateDisplay. Like mListLine, the array is built in
     * init.
     */
    private TextView[] mListText;
    private CompanyDataAccess cda;
    private FileUserFunctionDataAccess fuf;
    private AlertDialog mAlert;
    private String homeBase;
    /**
     * Holds the last posted request. Because the field is static, every instance of this fragment
     * shares it.
     */
    private static Call<JsonElement> call;
    private boolean isVerified;
    private String savedTimeZone;
    /**
     * Initial selections for the two pickers. Each is set to now when no time was passed, and
     * replaced by every accepted pick.
     */
    private Date dateStart, dateEnd;
    /**
     * Chosen times in epoch seconds, where 0 means not chosen. postFlightSwap rejects 0, and the
     * end check in the start picker is skipped while endTime is 0.
     */
    private long startTime, endTime;
    private boolean isLocal;
    /**
     * Formats both time labels in the saved display time zone, independent of the process default
     * zone.
     */
    private SimpleDateFormat sdf;
    private String route = "";
    /**
     * Seconds passed in through newInstance or the arguments. They are copied into startTime and
     * endTime only when non-zero.
     */
    private long start = 0;
    private long end = 0;
    private AirfieldDataAccess airfieldDataAccess;
    private Airfield airfield;
    private AirlineCompany mCompany;

    /**
     * Created only while it is still null, so one dialog instance serves every post from this
     * fragment. Both request callbacks dismiss it.
     */
    ProgressDialog mProgressDialog;

    /**
     * start and end are in seconds, 0 for none. route and times are also kept in the arguments so
     * they survive recreation; init() falls back to the activity when mContext is not set.
     */
    public static FlightSwapAddFragment newInstance(Context context, String route, long start, long end) {
        FlightSwapAddFragment f = new FlightSwapAddFragment();
        f.mContext = context;
        f.route = route;
        f.start = start;
        f.end = end;
        Bundle args = new Bundle();
        args.putString("route", route);
        args.putLong("start", start);
        args.putLong("end", end);
        f.setArguments(args);

        return f;
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_flight_swap_add;
    }

    @Override
    protected void init() {
        tvTitle.setText("Create Flight Swap");
        // A fragment rebuilt by the framework has no mContext from newInstance, so the hosting
        // activity is used instead.
        if (mContext == null) {
            mContext = getActivity();
        }
        // Reading the arguments again lets a recreated fragment get the same route and times.
        // Missing keys give "" for the route and 0 for the times.
        Bundle args = getArguments();
        if (args != null) {
            route = args.getString("route", "");
            start = args.getLong("start", 0);
            end = args.getLong("end", 0);
        }
        isVerified = StorageUtils.getBooleanFromSharedPref(mContext, "pref_verified_airline", false);
        // Defaults: home base "BRU", no selected ICAO, company id -1, UTC display zone. An empty
        // home base is therefore possible only when an empty string was stored.
        homeBase = StorageUtils.getStringFromSharedPref(mContext, "pref_home_base_airfield", "BRU");
        String icaoEntered = StorageUtils.getStringFromSharedPref(mContext, "pref_icao_selected", "");
        int company = StorageUtils.getIntFromSharedPref(getActivity(), "pref_company_int", -1);
        isLocal = StorageUtils.getBooleanFromSharedPref(getActivity(), "pref_select_airfield_local_time", false);
        savedTimeZone = StorageUtils.getStringFromSharedPref(mContext, "pref_display_hours_in_timezone", "UTC");

        sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone(savedTimeZone));

        airfieldDataAccess = new AirfieldDataAccess(mContext);
        cda = new CompanyDataAccess(mContext);
        fuf = new FileUserFunctionDataAccess(mContext);

        // The company name and home-base codes shown further down come from these two lookups, by
        // saved company id and by home base plus selected ICAO.
        mCompany = cda.getCompanyById(company);
        airfield = airfieldDataAccess.getAirfieldByIcaoIata(homeBase, mContext, icaoEntered);

        mAlert = new AlertDialog(mContext);

        mListLine = new View[]{line1, line2, line3};
        mListText = new TextView[]{tvFunction, tvCompanyName, tvHomeBase, tvDes, tvSwapLabel, tvStart, tvEnd};

        // With no start passed, the default zone is switched to the saved one and the picker opens
        // at now. startTime stays 0 and the label stays empty until the user picks. For example,
        // start = 1700000000 gives startTime 1700000000 and a Date of 1700000000000 ms, shown
        // through sdf.
        if (start == 0) {
            TimeZone.setDefault(TimeZone.getTimeZone(savedTimeZone));
            dateStart = new Date();
        } else {
            startTime = start;
            dateStart = new Date(this.start * 1000);
            tvStart.setText(sdf.format(dateStart));
        }

        // Same handling as the start. With end = 0, endTime stays 0 and postFlightSwap will ask
        // for an end date.
        if (end == 0) {
            TimeZone.setDefault(TimeZone.getTimeZone(savedTimeZone));
            dateEnd = new Date();
        } else {
            endTime = end;
            dateEnd = new Date(this.end * 1000);
            tvEnd.setText(sdf.format(dateEnd));
        }

        if (!TextUtils.isEmpty(route)) {
            edtRoute.setText(route);
        }

        if (!TextUtils.isEmpty(mCompany.getCompanyName())) {
            tvCompanyName.setText(mCompany.getCompanyName());
        }

        // With airfield-local time off, the saved zone label is shown. "UTC timezone" stays as it
        // is, and any other value loses the word "timezone", so a value such as "X timezone"
        // becomes "X ".
        if (!isLocal) {
            String timeZoneSetting = Utils.bindSavedValueTimeZone(mContext);
            if (!timeZoneSetting.equals("UTC timezone")) {
                if (timeZoneSetting.contains("timezone")) {
                    timeZoneSetting = timeZoneSetting.replace("timezone", "");
                }
            }
            tvTimeZoneName.setText(timeZoneSetting);
        } else {
            tvTimeZoneName.setText(mContext.getString(R.string.airfield_timezone));
        }


        // An empty home base only raises the alert. The function label, icon and home-base label
        // are left unset.
        if (TextUtils.isEmpty(homeBase)) {
            mAlert.createDialog(R.string.error, R.string.flight_swap_empty_home_base).show();
        } else {
            // The function id is stored as text and parsed here. 0, the default, means no function
            // was chosen, which raises an alert and returns early.
            int function = Integer.parseInt(StorageUtils.getStringFromSharedPref(mContext, "pref_function", "0"));
            if (function != 0) {
                edtRoute.requestFocus();
                try {
                    tvFunction.setText(fuf.getNameFunction(function));
                } catch (IOException e) {
                    // If the function name can't be read, a fixed label is shown so the screen
                    // still loads.
                    tvFunction.setText("Not Specified");
                    e.printStackTrace();
                }
            } else {
                mAlert.createDialog(R.string.error, R.string.flight_swap_empty_function).show();
                return;
            }

            // Ids 1 to 4 each pick a cyan icon. Any other non-zero id hides the icon with
            // INVISIBLE, which still keeps its layout space.
            switch (function) {
                case 1:
                    imgFunction.setVisibility(View.VISIBLE);
                    imgFunction.setImageResource(R.drawable.ic_crew_pilot_cyan);
                    break;
                case 2:
                    imgFunction.setVisibility(View.VISIBLE);
                    imgFunction.setImageResource(R.drawable.ic_aeroplane_cyan);
                    break;
                case 3:
                    imgFunction.setVisibility(View.VISIBLE);
                    imgFunction.setImageResource(R.drawable.ic_crew_staff_cyan);
                    break;
                case 4:
                    imgFunction.setVisibility(View.VISIBLE);
                    imgFunction.setImageResource(R.drawable.ic_aeroglobe_cyan);
                    break;

                default:
                    imgFunction.setVisibility(View.INVISIBLE);
                    break;

            }

            // Shows the home airfield as its ICAO and IATA codes joined by a hyphen.
            tvHomeBase.setText(airfield.getAFICAO() + "-" + airfield.getAFIATA());
        }

    }

    @Override
    protected void onCreateFragment(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Recolouring runs on every resume, not only in init, so the colours follow the current
        // display mode whenever the screen comes back.
        updateDisplay();
        Utils.logFireBaseAnalytic(mContext, "flight_swap_add_screen");
    }

    private void updateDisplay() {
        // Mode 1 selects the light palette, and any other value selects the dark one.
        if (Utils.getDisplayMode(mContext) == 1) {
            llBackground.setBackgroundColor(mContext.getColor(R.color.white));
            llTop.setBackgroundColor(ContextCompat.getColor(mContext, R.color.mcc_grey_medium_light_theme));
            tvSwapLabel.setBackgroundColor(ContextCompat.getColor(mContext, R.color.mcc_grey_medium_light_theme));
            edtNote.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rounded_edittext_states));
            edtNote.setHintTextColor(ContextCompat.getColor(mContext, R.color.primary));
            edtRoute.setHintTextColor(ContextCompat.getColor(mContext, R.color.mcc_grey_dark));
            edtNote.setTextColor(ContextCompat.getColor(mContext, R.color.primary));
            edtRoute.setTextColor(ContextCompat.getColor(mContext, R.color.primary));
            tvTimeZoneName.setTextColor(ContextCompat.getColor(mContext, R.color.primary));
            Utils.setLineColor(ContextCompat.getColor(mContext, R.color.mcc_grey_medium_light_theme), mListLine);
            Utils.setTextColor(ContextCompat.getColor(mContext, R.color.primary), mListText);
            imgIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.primary));
        } else {
            llBackground.setBackgroundColor(mContext.getColor(R.color.dark_bg));
            llTop.setBackgroundColor(ContextCompat.getColor(mContext, R.color.mcc_grey_medium_dark_theme));
            tvSwapLabel.setBackgroundColor(ContextCompat.getColor(mContext, R.color.mcc_grey_medium_dark_theme));
            edtNote.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rounded_edittext_states_dark));
            edtNote.setHintTextColor(ContextCompat.getColor(mContext, R.color.white));
            edtRoute.setHintTextColor(ContextCompat.getColor(mContext, R.color.mcc_grey_dark));
            edtNote.setTextColor(ContextCompat.getColor(mContext, R.color.mcc_grey_light_light_theme));
            edtRoute.setTextColor(ContextCompat.getColor(mContext, R.color.mcc_grey_light_light_theme));
            tvTimeZoneName.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            Utils.setLineColor(ContextCompat.getColor(mContext, R.color.mcc_grey_medium_dark_theme), mListLine);
            Utils.setTextColor(ContextCompat.getColor(mContext, R.color.mcc_grey_light_light_theme), mListText);
            imgIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.color_icon_dark_theme));
        }
    }

    @OnClick(R.id.tvStart)
    void clickStartDate() {
        Utils.hideKeyboard(getActivity());
        // Sets the process-wide default time zone to the saved one before the picker opens. It is
        // set back to UTC only after a pick is accepted, so a rejected or cancelled pick leaves
        // the saved zone as the default.
        TimeZone.setDefault(TimeZone.getTimeZone(savedTimeZone));
        new SingleDateAndTimePickerDialog.Builder(mContext)
                .customLocale(Locale.ENGLISH)
                .minutesStep(5)
                .mainColor(mContext.getColor(R.color.mcc_cyan))
                .defaultDate(dateStart)
                .displayAmPm(false)
                .displayListener(new SingleDateAndTimePickerDialog.DisplayListener() {
                    @Override
                    public void onDisplayed(SingleDateAndTimePicker picker) {
                        Log.d("aasdad", "afasfa");
                    }
                })
                .title("Start Date")
                .listener(new SingleDateAndTimePickerDialog.Listener() {
                    @Override
                    public void onDateSelected(Date date) {
                        // First rejects a start at or after the chosen end, but only once an end
                        // exists. For example, with endTime 1000, a pick at 1000 s is refused.
                        // Next it rejects any instant before now. Only an accepted pick updates
                        // the label, startTime (milliseconds divided by 1000, truncated) and
                        // dateStart, so a refused pick keeps the earlier values.
                        if (date.getTime() / 1000 >= endTime && endTime > 0) {
                            Toast.makeText(mContext, getString(R.string.warning_start_date_over_end_date), Toast.LENGTH_SHORT).show();
                        } else if (date.getTime() < System.currentTimeMillis()) {
                            Toast.makeText(mContext, getString(R.string.flight_swap_start_date_over_cur_date), Toast.LENGTH_SHORT).show();
                        } else {
                            tvStart.setText(sdf.format(date));
                            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
                            startTime = date.getTime() / 1000;
                            dateStart = date;
                        }
                    }
                }).display();
    }

    @OnClick(R.id.tvEnd)
    void clickEndDate() {
        Utils.hideKeyboard(getActivity());
        TimeZone.setDefault(TimeZone.getTimeZone(savedTimeZone));
        new SingleDateAndTimePickerDialog.Builder(mContext)
                .customLocale(Locale.ENGLISH)
                .minutesStep(5)
                .mainColor(mContext.getColor(R.color.mcc_cyan))
                .defaultDate(dateEnd)
                .displayAmPm(false)
                .displayListener(new SingleDateAndTimePickerDialog.DisplayListener() {
                    @Override
                    public void onDisplayed(SingleDateAndTimePicker picker) {
                    }
                })
                .title("End Date")
                .listener(new SingleDateAndTimePickerDialog.Listener() {
                    @Override
                    public void onDateSelected(Date date) {
                        // The end must be strictly after startTime. With no start chosen,
                        // startTime is 0 and any positive instant passes, leaving only the check
                        // against now. For example, with startTime 5000, a pick at 5000 s is
                        // refused and one at 5300 s moves on to the next check.
                        if (date.getTime() / 1000 <= startTime) {
                            Toast.makeText(mContext, getString(R.string.warning_end_date_over_start_date), Toast.LENGTH_SHORT).show();
                        } else if (date.getTime() < System.currentTimeMillis()) {
                            Toast.makeText(mContext, getString(R.string.flight_swap_end_date_over_cur_date), Toast.LENGTH_SHORT).show();
                        } else {
                            // Stored in seconds, truncated from milliseconds, to match startTime
                            // and the request parameters.
                            endTime = date.getTime() / 1000;
                            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
                            tvEnd.setText(sdf.format(date));
                            dateEnd = date;
                        }
                    }
                }).display();
    }

    @OnClick(2131297338)
    void clickPostFlightSwap() {
        // The keyboard is hidden before validation so that an alert or the loading dialog is not
        // covered.
        Utils.hideKeyboard(getActivity());
        postFlightSwap();
    }

    @OnClick(R.id.imgBack)
    void clickBack() {
        finishFragment();
    }

    private void postFlightSwap() {
        // Checks run in this order and stop at the first failure with an alert: network, verified
        // airline, route, start time, end time. The note is optional and is sent as "" when empty.
        if (!NetworkUtils.isHavingNetwork(mContext)) {
            mAlert.createDialog(R.string.error, R.string.function_requires_internet).show();
            return;
        } else if (!isVerified) {
            mAlert.createDialog(R.string.error, R.string.not_verified_user).show();
            return;
        }
        String note = "";

        if (!TextUtils.isEmpty(edtNote.getText().toString())) {
            note = edtNote.getText().toString();
        }

        // The route is trimmed only for the emptiness check, so a route of only spaces is refused.
        // The text is sent as typed.
        if (TextUtils.isEmpty(edtRoute.getText().toString().trim())) {
            mAlert.createDialog(R.string.error, R.string.flight_swap_empty_route).show();
            return;
        }

        if (startTime == 0) {
            mAlert.createDialog(R.string.error, R.string.flight_swap_empty_start_date).show();
            return;
        }

        if (endTime == 0) {
            mAlert.createDialog(R.string.error, R.string.flight_swap_empty_end_date).show();
            return;
        }

        // The loading dialog is shown only while the activity is alive and not finishing, so it is
        // never attached to a closing window.
        if (getActivity() != null && !getActivity().isFinishing() && mProgressDialog == null) {
            mProgressDialog = Utils.getLoadingDialog(mContext, getString(R.string.loading));
            mProgressDialog.show();
            mProgressDialog.setContentView(R.layout.dialog_loading_overlay);
        }

        // The request is built with the stored asset token and carries the home base, the route
        // text, both times in seconds and the note.
        call = APIManager2.
                createService(MccNetWorkingService2.class,
                        StorageUtils.getStringFromSharedPref(mContext, "pref_asset_token"),
                        "")
                .postFlightSwap(homeBase,
                        edtRoute.getText().toString(),
                        startTime,
                        endTime, note);

        // enqueue returns at once, and the response arrives later in one of the two callbacks
        // below.
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {

                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }

                // Any 2xx response counts as success: a short toast is shown and the screen
                // closes.
                if (response.isSuccessful()) {
                    Toast.makeText(mContext, "Create Flight Swap sucess", Toast.LENGTH_SHORT).show();
                    finishFragment();
                } else {
                    try {
                        // Reads an error body shaped like {"error":{"message":"..."}} and shows
                        // the message. Parse or read failures are only logged, and an empty
                        // message shows nothing.
                        JSONObject isError = new JSONObject(response.errorBody().string());
                        String err = isError.getJSONObject("error").getString("message");
                        if (!TextUtils.isEmpty(err)) {
                            mAlert.createDialog(R.string.error, err).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {

                // The loading dialog is dismissed in every failure. An alert appears only when the
                // message contains "timed out"; any other failure, or a null message, closes the
                // dialog without telling the user.
                String failMess = t.getMessage();

                Log.d("fail", "fail");

                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }

                if (failMess != null && failMess.contains("timed out")) {
                    mAlert.createDialog(R.string.error, R.string.request_time_out).show();
                }
            }
        });
    }
}
