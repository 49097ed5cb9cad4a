/*
 * A bottom-sheet memo panel that keeps the user's wifi login and password and a parking note or
 * saved-location label, and converts amounts between two currencies. onCreateView inflates the
 * layout, then init picks the base currency from the home-base airfield's country. init then
 * either fetches rates over the network or reads the cached "currency" file, and finally binds the
 * views. Text fields write to shared preferences on each keystroke. The convert button multiplies
 * or divides by the shared ratio field, which is derived from the rates object. Currency picks
 * come back through onActivityResult with request code 1 and recompute that ratio.
 */
package aero.crewlounge.connect.util.widget;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.constants.DateFormat;
import aero.crewlounge.connect.mvp.db.AirfieldDataAccess;
import aero.crewlounge.connect.mvp.db.CountryGeoDataAccess;
import aero.crewlounge.connect.mvp.db.EventsDataAccess;
import aero.crewlounge.connect.mvp.model.Event;
import aero.crewlounge.connect.mvp.model.service.APIManager;
import aero.crewlounge.connect.mvp.view.activities.CurrencyActivity;
import aero.crewlounge.connect.mvp.view.activities.QuickMemLocationActivity;
import aero.crewlounge.connect.util.NetworkUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.io.FileUtils;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The dialog keeps view references, the two selected currency codes and the conversion flags in
 * fields, so the click listener, the text watchers and the rate callbacks all act on the same
 * state.
 */
public class MemoDialog extends BottomSheetDialogFragment {
    /**
     * Used as the other currency when no "other_currency" preference has been stored yet.
     */
    private static final String DEFAULT_CURRENCY = "USD";
    /**
     * Used as the base currency when the home-base airfield's country yields no currency code.
     */
    private static final String DEFAULT_CURRENCY_BASE = "EUR";

    protected String labDateNow;
    private Activity mActivity;
    private View mContentView;
    private ImageView imgVndSwitch, imgXcdSwitch, imgLocation, imgWifiLoginCopy, imgWifiPassCopy, imgCar, imgConvert, imgWifi;
    private EditText edtWifiUser, edtWifiPass, edtParking, edtBase, edtOther;
    private TextView tvBase, tvOther, tvRateCurrentcy, btnCancel, tvConvert, tvLabel;
    private LinearLayout llBackground;
    private String baseCurrency, otherCurrency, timeToSaveParkingPosition;
    private EventsDataAccess eventsDataAccess;
    /**
     * isConvert is true after a base-to-other conversion and isConvertOther after an other-to-base
     * one; the text watchers use them to clear the filled-in field once the user types again.
     */
    private boolean isConvert, isConvertOther, hasBackKey, hasHomeKey;
    /**
     * Units of the other currency per unit of the base currency; it stays 0 until a rates object
     * has been loaded and calculateRatioBetweenTwoCountry has run.
     */
    private float ratio;
    private View line, line1, line2;
    /**
     * The rates object taken from the response's "data" element, mapping currency codes to rate
     * strings; null until a response or the cache file has been parsed.
     */
    private JsonElement rateCurrency;
    private JsonElement jsonElementDownloaded;
    private ProgressDialog mProgressDialog;
    private AlertDialog alertDialog;


    /**
     * Holds the instance most recently built by newInstance.
     */
    private static MemoDialog fragment;

    /**
     * When the framework recreates the fragment through the no-argument constructor, mActivity is
     * null and onCreateView falls back to getActivity().
     */
    public MemoDialog(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public MemoDialog() {
    }

    /**
     * Attaches an empty Bundle, so nothing is passed through arguments; the Activity goes only
     * through the constructor.
     */
    public static MemoDialog newInstance(Activity mActivity) {
        Bundle bundle = new Bundle();

        fragment = new MemoDialog(mActivity);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Covers recreation through the no-argument constructor, where no Activity was passed in.
        if (mActivity == null) {
            mActivity = getActivity();
        }
        // mContentView must be set before init(), because initView looks every view up inside it.
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.memo_dialog, container, false);
        init();

        return mContentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each layout pass forces the sheet fully expanded with a peek height of 0, so the memo
        // never opens half-collapsed; the listener is not removed, so this repeats on every later
        // layout pass.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // design_bottom_sheet is the container that the Material BottomSheetDialog wraps
                // its content in, and BottomSheetBehavior is read from it.
                FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) getDialog()).findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setPeekHeight(0);
            }
        });
    }

    private void init() {
        // The home-base airfield code defaults to "BRU" when none is stored; the airfield lookup
        // also takes the selected ICAO preference.
        String airfieldIATA = StorageUtils.getStringFromSharedPref(mActivity, "pref_home_base_airfield", "BRU");
        CountryGeoDataAccess countryGeoDataAccess = new CountryGeoDataAccess(mActivity);
        AirfieldDataAccess airfieldDataAccess = new AirfieldDataAccess(mActivity);
        String pref_icao_selected = StorageUtils.getStringFromSharedPref(mActivity,
                "pref_icao_selected", "");
        // The airfield's country value is turned into a string and used as the key for the
        // currency lookup on the next line.
        String currencyCode = String.valueOf(airfieldDataAccess.getAirfieldByIcaoIata(airfieldIATA, mActivity,
                pref_icao_selected).getAFCountry());
        String countryBase = countryGeoDataAccess.getCurrencyByCode(currencyCode);
        if (TextUtils.isEmpty(countryBase)) {
            baseCurrency = DEFAULT_CURRENCY_BASE;
        } else {
            baseCurrency = countryBase;
        }
        otherCurrency = StorageUtils.getStringFromSharedPref(mActivity, "other_currency", DEFAULT_CURRENCY);
        // The last fetch time is stored as a seconds string; the default "0" marks that rates were
        // never fetched.
        long lastRequestCurrencyRate = Long.parseLong(StorageUtils.getStringFromSharedPref(
                mActivity,
                "pref_time_exchange_rates",
                "0"));
        // Download fresh rates when none were fetched yet or the last fetch is 18 hours old
        if (NetworkUtils.isHavingNetwork(mActivity) && (lastRequestCurrencyRate == 0 || lastRequestCurrencyRate + 64800L <= System.currentTimeMillis() / 1000)) {
            // The fetch is asynchronous, so ratio stays 0 until the success or failure callback
            // computes it.
            getExchangeRates(mActivity);
        } else {
            // With no network, or with rates still fresh, the cached response file is parsed
            // instead; an IOException, such as a missing file, leaves rateCurrency null and ratio
            // at 0.
            try {
                if (getActivity() != null) {
                    String jResult = FileUtils.readFileToString(new File(mActivity.getFilesDir(), "currency"));
                    JsonElement element = new Gson().fromJson(jResult, JsonElement.class);
                    // Parsing here also stores "date_currentcy", which initView reads next for the
                    // rates label. In the network branch that date is written only later, so the
                    // label shows the previously stored date.
                    rateCurrency = updateCurrencyData(element, getActivity());
                    calculateRatioBetweenTwoCountry();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        alertDialog = new AlertDialog(mActivity);
        hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
        // Runs after rate loading so that baseCurrency and otherCurrency are already set when the
        // currency labels are filled.
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on each resume, so the day or night colours are reapplied after returning from
        // CurrencyActivity or QuickMemLocationActivity.
        updateDisplay();
    }

    /**
     * Apply display mode (day/night)
     */
    private void updateDisplay() {
        // A display mode of 1 gives the light palette with primary-coloured accents; any other
        // value gives the dark palette.
        if (Utils.getDisplayMode(mActivity) == 1) {
            llBackground.setBackgroundColor(mActivity.getResources().getColor(R.color.mcc_grey_medium_light_theme));
            imgConvert.setColorFilter(ContextCompat.getColor(mActivity, R.color.primary));
            imgWifi.setColorFilter(mActivity.getResources().getColor(R.color.primary));
            imgCar.setColorFilter(mActivity.getResources().getColor(R.color.primary));
            edtBase.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
            edtOther.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
            edtWifiUser.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
            edtWifiPass.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
            edtParking.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
            line.setBackgroundColor(mActivity.getResources().getColor(R.color.primary));
            line1.setBackgroundColor(mActivity.getResources().getColor(R.color.primary));
            line2.setBackgroundColor(mActivity.getResources().getColor(R.color.primary));
            edtBase.setTextColor(mActivity.getResources().getColor(R.color.primary));
            edtOther.setTextColor(mActivity.getResources().getColor(R.color.primary));
            edtWifiUser.setTextColor(mActivity.getResources().getColor(R.color.primary));
            edtWifiPass.setTextColor(mActivity.getResources().getColor(R.color.primary));
            edtParking.setTextColor(mActivity.getResources().getColor(R.color.primary));
            tvLabel.setTextColor(ContextCompat.getColor(mActivity, R.color.primary));
        } else {
            llBackground.setBackgroundColor(mActivity.getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            imgConvert.setColorFilter(mActivity.getResources().getColor(R.color.color_icon_dark_theme));
            imgWifi.setColorFilter(mActivity.getResources().getColor(R.color.color_icon_dark_theme));
            imgCar.setColorFilter(mActivity.getResources().getColor(R.color.color_icon_dark_theme));
            edtBase.setBackgroundColor(mActivity.getResources().getColor(R.color.dark_bg));
            edtOther.setBackgroundColor(mActivity.getResources().getColor(R.color.dark_bg));
            edtWifiUser.setBackgroundColor(mActivity.getResources().getColor(R.color.dark_bg));
            edtWifiPass.setBackgroundColor(mActivity.getResources().getColor(R.color.dark_bg));
            edtParking.setBackgroundColor(mActivity.getResources().getColor(R.color.dark_bg));
            edtBase.setTextColor(mActivity.getResources().getColor(R.color.mcc_grey_dark));
            edtOther.setTextColor(mActivity.getResources().getColor(R.color.mcc_grey_dark));
            edtWifiUser.setTextColor(mActivity.getResources().getColor(R.color.mcc_grey_dark));
            edtWifiPass.setTextColor(mActivity.getResources().getColor(R.color.mcc_grey_dark));
            edtParking.setTextColor(mActivity.getResources().getColor(R.color.mcc_grey_dark));
            line.setBackgroundColor(mActivity.getResources().getColor(R.color.mcc_grey_light_light_theme));
            line1.setBackgroundColor(mActivity.getResources().getColor(R.color.mcc_grey_light_light_theme));
            line2.setBackgroundColor(mActivity.getResources().getColor(R.color.mcc_grey_light_light_theme));
            tvLabel.setTextColor(ContextCompat.getColor(mActivity, R.color.mcc_grey_light_light_theme));
        }
    }

    /**
     * Init view
     */
    private void initView() {
        edtWifiUser = (EditText) mContentView.findViewById(R.id.edtWifiUser);
        edtWifiPass = (EditText) mContentView.findViewById(R.id.edtWifiPass);
        edtParking = (EditText) mContentView.findViewById(R.id.edtParking);
        imgVndSwitch = (ImageView) mContentView.findViewById(R.id.img_vnd_switch);
        imgXcdSwitch = (ImageView) mContentView.findViewById(R.id.img_xcd_switch);
        imgLocation = (ImageView) mContentView.findViewById(R.id.imgLocation);
        imgWifiLoginCopy = (ImageView) mContentView.findViewById(R.id.imgWifiLoginCopy);
        imgWifiPassCopy = (ImageView) mContentView.findViewById(R.id.imgWifiPassCopy);
        tvBase = (TextView) mContentView.findViewById(R.id.txt_base);
        tvOther = (TextView) mContentView.findViewById(R.id.txt_other);
        edtBase = (EditText) mContentView.findViewById(R.id.edt_vnd);
        edtOther = (EditText) mContentView.findViewById(R.id.edt_xcd);
        tvRateCurrentcy = (TextView) mContentView.findViewById(R.id.tv_rate_currency);
        btnCancel = (TextView) mContentView.findViewById(R.id.btnCancel);
        tvConvert = (TextView) mContentView.findViewById(R.id.btnConvert);
        tvLabel = (TextView) mContentView.findViewById(R.id.tvLabel);
        llBackground = (LinearLayout) mContentView.findViewById(R.id.llBackground);
        imgCar = (ImageView) mContentView.findViewById(R.id.imgCar);
        imgConvert = (ImageView) mContentView.findViewById(R.id.imgConvert);
        imgWifi = (ImageView) mContentView.findViewById(R.id.imgWifi);
        line = mContentView.findViewById(R.id.line);
        line1 = mContentView.findViewById(R.id.line1);
        line2 = mContentView.findViewById(R.id.line2);

        // Saved values are restored before the text watchers are attached, so these setText calls
        // do not write the preferences back or reset the stored coordinates.
        saveDisplayMemo();

        edtWifiUser.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke stores the trimmed text; the copy button later reads this
                // preference rather than the field.
                StorageUtils.writeStringToSharedPref(getActivity(), "wifi_login", edtWifiUser.getText().toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edtWifiPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                StorageUtils.writeStringToSharedPref(getActivity(), "wifi_pass", edtWifiPass.getText().toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edtParking.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // If the field no longer matches the "saved location" label built from the stored
                // save time, the user has typed a free note. The coordinates are then reset to "0"
                // and the note is stored, so saveDisplayMemo later shows the note instead of the
                // label.
                String discription = edtParking.getText().toString().trim();
                timeToSaveParkingPosition = StorageUtils.getStringFromSharedPref(getActivity(), "time to save parking position", "");
                String discriptionSaved = getString(R.string.saved_location_with_date, timeToSaveParkingPosition);
                if (!discriptionSaved.equals(discription)) {
                    StorageUtils.writeStringToSharedPref(getActivity(), "latitude", "0");
                    StorageUtils.writeStringToSharedPref(getActivity(), "longtitude", "0");
                    StorageUtils.writeStringToSharedPref(getActivity(), "parking_position", discription);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edtBase.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // After a base-to-other conversion, typing into the base field clears the other
                // field and both flags, so a stale result is not left beside a new input.
                if (!TextUtils.isEmpty(edtBase.getText().toString()) && isConvert) {
                    isConvert = false;
                    isConvertOther = false;
                    edtOther.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        edtOther.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This mirrors the base watcher: after an other-to-base conversion, typing into
                // the other field clears the base field.
                if (!TextUtils.isEmpty(edtOther.getText().toString()) && isConvertOther) {
                    isConvertOther = false;
                    isConvert = false;
                    edtBase.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // All seven buttons share one listener, which dispatches on the view id.
        imgVndSwitch.setOnClickListener(onClickListener);
        imgXcdSwitch.setOnClickListener(onClickListener);
        imgLocation.setOnClickListener(onClickListener);
        imgWifiPassCopy.setOnClickListener(onClickListener);
        imgWifiLoginCopy.setOnClickListener(onClickListener);
        tvConvert.setOnClickListener(onClickListener);
        btnCancel.setOnClickListener(onClickListener);
        tvRateCurrentcy.setText("Rates\n" +
                StorageUtils.getStringFromSharedPref(getActivity(), "date_currentcy"));
        tvBase.setText(baseCurrency);
        tvOther.setText(otherCurrency);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.img_vnd_switch:
                    choseCountryBase();
                    break;
                case R.id.img_xcd_switch:
                    choseCountryOther();
                    break;
                case R.id.btnConvert:
                    if (!TextUtils.isEmpty(edtBase.getText().toString())) {
                        try {
                            // Commas become dots so that "12,5" parses as 12.5; with a ratio of
                            // 1.08 the other field shows 13.50, formatted in the default locale.
                            float base_input = Float.parseFloat(edtBase.getText().toString().replace(",", "."));
                            edtOther.setText(String.format(Locale.getDefault(),
                                    "%.2f", base_input * ratio));
                            // The flag is set after setText, so the edtOther watcher fired by that
                            // setText still sees the old value and does not clear the base field.
                            isConvert = true;
                        } catch (NumberFormatException e) {
                            Log.e(getClass().getName(), "Number Format Exception !", e);
                        }
                    } else if (!TextUtils.isEmpty(edtOther.getText().toString())) {
                        try {
                            float the_other = Float.parseFloat(edtOther.getText().toString().replace(",", "."));
                            edtBase.setText(String.format(Locale.getDefault(),
                                    "%.2f", the_other / ratio));
                            isConvertOther = true;
                        } catch (NumberFormatException e) {
                            Log.e(getClass().getName(), "Number Format Exception !", e);
                        }
                    } else {
                        // When both fields are empty there is nothing to convert, and both are
                        // cleared.
                        edtBase.setText("");
                        edtOther.setText("");
                    }
                    break;
                case R.id.btnCancel:
                    edtBase.setText("");
                    edtOther.setText("");
                    break;
                case R.id.imgWifiLoginCopy:
                    wifiLoginCopy(getActivity());
                    break;
                case R.id.imgWifiPassCopy:
                    wifiPassCopy(getActivity());
                    break;
                case R.id.imgLocation:
                    // Without network access the tap does nothing. With network but GPS disabled,
                    // an alert is shown. Otherwise QuickMemLocationActivity opens and the sheet is
                    // dismissed.
                    if (NetworkUtils.isHavingNetwork(getActivity())) {
                        LocationManager service =
                                (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                        boolean enabled =
                                service.isProviderEnabled(LocationManager.GPS_PROVIDER);
                        if (enabled == false) {
                            new AlertDialog(getActivity()).createDialog(R.string.grab_my_parking_spot, R.string.location_disable).show();
                        } else {
                            Intent intent = new Intent(getActivity(), QuickMemLocationActivity.class);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
                            dismiss();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Both rates share a common reference currency, so other/base converts base into other; with
     * base 0.92 and other 1.00 the ratio is about 1.087. Without a rates object, ratio keeps its
     * previous value.
     */
    private void calculateRatioBetweenTwoCountry() {
        if (rateCurrency != null) {
            float baseRate = Float.parseFloat(rateCurrency
                    .getAsJsonObject().get(baseCurrency).getAsString());
            float otherRate = Float.parseFloat(rateCurrency
                    .getAsJsonObject().get(otherCurrency).getAsString());
            ratio = otherRate / baseRate;
        }
    }

    /**
     * Restores the wifi fields and the parking field from preferences. Which parking text is shown
     * depends on whether a coordinate was saved.
     */
    private void saveDisplayMemo() {
        String wifiLogin = StorageUtils.getStringFromSharedPref(getActivity(), "wifi_login", "");
        String wifiPass = StorageUtils.getStringFromSharedPref(getActivity(), "wifi_pass", "");
        StorageUtils.getStringFromSharedPref(getActivity(), "hotel_room", "");
        String parkingPosition = StorageUtils.getStringFromSharedPref(getActivity(), "parking_position", "");
        if (!TextUtils.isEmpty(wifiLogin)) {
            edtWifiUser.setText(wifiLogin);
        }
        if (!TextUtils.isEmpty(wifiPass)) {
            edtWifiPass.setText(wifiPass);
        }
        String timezone = StorageUtils.getStringFromSharedPref(mActivity, "pref_display_hours_in_timezone", "UTC");
        long now = System.currentTimeMillis() / 1000L;
        Event event = new Event();
        List<Event> listEvents = new ArrayList<>();
        eventsDataAccess = new EventsDataAccess(getActivity());
        DateTime dateTimeZone = null;

        if (TextUtils.isEmpty(timezone)) {
            dateTimeZone = new DateTime().withZone(DateTimeZone.UTC);
        } else {
            dateTimeZone = new DateTime().withZone(DateTimeZone.forID(timezone));
        }

        String latitude = StorageUtils.getStringFromSharedPref(getActivity(), "latitude", "0");
        // A latitude of "0" means no coordinate is saved, so any typed parking note is shown.
        // Otherwise the field shows the "saved location" label with the stored save time, and it
        // stays empty when no time is stored.
        if ("0".equals(latitude)) {
            if (!TextUtils.isEmpty(parkingPosition)) {
                edtParking.setText(parkingPosition);
            }
        } else {
            timeToSaveParkingPosition = StorageUtils.getStringFromSharedPref(getActivity(), "time to save parking position", "");
            if (!TextUtils.isEmpty(timeToSaveParkingPosition)) {
                String saveTime = getString(R.string.saved_location_with_date, timeToSaveParkingPosition);
                edtParking.setText(saveTime);
            }
        }
    }

    private void showLoadingDialog() {
        // The loading dialog is built at most once per fragment instance, and only while the host
        // Activity is still running.
        if (mActivity != null && !mActivity.isFinishing() && mProgressDialog == null) {
            mProgressDialog = Utils.getLoadingDialog(mActivity, mActivity.getString(R.string.loading));
            mProgressDialog.show();
            // setContentView is called after show() so that the overlay layout replaces the
            // content the dialog built when it was shown.
            mProgressDialog.setContentView(R.layout.dialog_loading_overlay);
        }
    }

    private void dismissProgressDialog() {
        // The isShowing check makes dismissal a no-op when the dialog was never shown or is
        // already gone.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * The login is copied from the stored preference, which the field's watcher keeps equal to the
     * trimmed field text.
     */
    public void wifiLoginCopy(Activity activity) {
        String wifi_login = StorageUtils.getStringFromSharedPref(activity, "wifi_login", "");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied Text", wifi_login);
        clipboard.setPrimaryClip(clip);

        Toast.makeText(activity, R.string.wifi_login_copied, Toast.LENGTH_SHORT).show();
    }

    /**
     * Like the login copy, this takes the stored, trimmed password rather than the live field
     * text.
     */
    public void wifiPassCopy(Activity activity) {
        String wifi_pass = StorageUtils.getStringFromSharedPref(activity, "wifi_pass", "");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied Text", wifi_pass);
        clipboard.setPrimaryClip(clip);

        Toast.makeText(activity, R.string.wifi_pass_copied, Toast.LENGTH_SHORT).show();
    }

    /**
     * Both currency pickers use request code 1; onActivityResult tells them apart by the
     * "base_currency" boolean extra that comes back.
     */
    public void choseCountryBase() {
        Intent currencyIntent = new Intent(getActivity(), CurrencyActivity.class);
        currencyIntent.putExtra("CurrencyType", "base_currency");
        // The fragment's startActivityForResult is used, so the picked code arrives in this
        // fragment's onActivityResult.
        startActivityForResult(currencyIntent, 1);
        mActivity.overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
    }

    public void choseCountryOther() {
        Intent currencyIntent = new Intent(getActivity(), CurrencyActivity.class);
        currencyIntent.putExtra("CurrencyType", "other_currency");
        startActivityForResult(currencyIntent, 1);
        mActivity.overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns without RESULT_OK, which leaves both currencies and fields
        // unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            boolean isBaseCurrency = data.getBooleanExtra("base_currency", false);
            String codeCurrency = data.getStringExtra("CurrencyCode");
            String floatBase;
            if (isBaseCurrency) {
                baseCurrency = codeCurrency;
                tvBase.setText(baseCurrency);
            } else {
                otherCurrency = codeCurrency;
                tvOther.setText(otherCurrency);
            }
            // The ratio is recomputed with the new code before the amount is converted again.
            calculateRatioBetweenTwoCountry();
            // After any pick, the conversion always runs base to other. An empty base field throws
            // NumberFormatException, which is logged, and the other field keeps its text.
            floatBase = edtBase.getText().toString();
            try {
                float base_input = Float.parseFloat(floatBase.replace(",", "."));
                edtOther.setText(String.format(Locale.getDefault(), "%.2f", base_input * ratio));
            } catch (NumberFormatException e) {
                Log.e(getClass().getName(), "Number Format Exception !", e);
            }
        }
    }

    private void delOldEvent(long start, long end) {
        //delete old events
        SimpleDateFormat formatDatePicker = DateFormat.DATE_PICKER_FORMAT;
        try {
            formatDatePicker.setTimeZone(TimeZone.getTimeZone("UTC"));
            //dateFrom and toDate in millisecond format
            Date dateFrom = new Date(start);
            Date dateTo = new Date(end);
            //Date selected with zero time UTC Calendar
            String strFromDate = formatDatePicker.format(dateFrom);
            String strToDate = formatDatePicker.format(dateTo);
            Date dateFromUTC = formatDatePicker.parse(strFromDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(formatDatePicker.parse(strToDate));
            calendar.add(Calendar.DATE, 1);
            Date dateToUTC = formatDatePicker.parse(formatDatePicker.format(calendar.getTime()));
            boolean isHaveData = eventsDataAccess.isHaveEvent(dateFromUTC.getTime() / 1000L,
                    dateToUTC.getTime() / 1000L);
            if (isHaveData) {
                eventsDataAccess.deleteEventsMaintenance(
                        dateFromUTC.getTime() / 1000L,
                        dateToUTC.getTime() / 1000L);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the previous rateCurrency when the element is null. Otherwise it reads the rates
     * object and the timestamp under keys named by string resources inside "data". The timestamp
     * is in seconds: 1000 becomes 1,000,000 ms, which is formatted and stored as "date_currentcy".
     * Any exception is caught, so rates already assigned are kept.
     */
    public JsonElement updateCurrencyData(JsonElement element, Activity context) {
        if (element == null || element.getAsJsonObject() == null) {
            return rateCurrency;
        }
        JsonObject root = element.getAsJsonObject();
        JsonObject data = root.get("data").getAsJsonObject();
        if (data != null) {
            try {
                if (data.has(context.getString(R.string.json_element_rates))) {
                    rateCurrency = data.getAsJsonObject(context.getString(R.string.json_element_rates));
                }
                if (data.has(context.getString(R.string.json_element_time_stamp))) {
                    String strTimeInMillis = data.get(
                            context.getString(R.string.json_element_time_stamp)
                    ).getAsString();
                    Calendar dateOfExchangeRate = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                    dateOfExchangeRate.setTimeInMillis(Long.parseLong(strTimeInMillis)
                            * 1000L
                    );
                    StorageUtils.writeStringToSharedPref(
                            context,
                            "date_currentcy",
                            DateFormat.DATE_MONTH.format(dateOfExchangeRate.getTime()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rateCurrency;
    }

    /**
     * The parameter shadows the mActivity field. On success it records the fetch time in seconds,
     * caches the raw JSON in the "currency" file, then parses the rates and computes the ratio. On
     * failure it falls back to that cache file. Both paths dismiss the loading dialog first and
     * show the same toast.
     */
    public void getExchangeRates(final Activity mActivity) {
        showLoadingDialog();
        APIManager.getNetworkingService().getCurrencySync(new Callback<JsonElement>() {
            @Override
            public void success(JsonElement element, Response response) {
                dismissProgressDialog();
                // This timestamp drives the staleness check in init, so later openings within the
                // refresh window read the cache file instead of fetching.
                StorageUtils.writeStringToSharedPref(mActivity, "pref_time_exchange_rates", String.valueOf(System.currentTimeMillis() / 1000L));
                File currencyFile = new File(mActivity.getFilesDir(), "currency");
                try {
                    FileUtils.writeStringToFile(currencyFile,new Gson().toJson(element));
                } catch (IOException e) {
                    e.printStackTrace();
                }

                rateCurrency = updateCurrencyData(element, getActivity());
                calculateRatioBetweenTwoCountry();
                Toast.makeText(mActivity, "Updating Currency Exchange Rates",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void failure(RetrofitError error) {
                dismissProgressDialog();
                try {
                    if (getActivity() != null) {
                        // The last cached response is used, so a failed request still gives
                        // conversions if any earlier fetch succeeded.
                        String jResult = FileUtils.readFileToString(new File(getActivity().getFilesDir(), "currency"));
                        JsonElement element = new Gson().fromJson(jResult, JsonElement.class);
                        rateCurrency = updateCurrencyData(element, getActivity());
                        calculateRatioBetweenTwoCountry();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Toast.makeText(mActivity, "Updating Currency Exchange Rates",Toast.LENGTH_SHORT).show();
            }
        });
    }
}
