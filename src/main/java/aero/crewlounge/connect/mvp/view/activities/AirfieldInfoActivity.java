/*
 * Shows a detail screen for one airfield, given by code in the launching intent. The screen shows
 * its codes, name, flag, city, country, local time and UTC offset, and the time difference from
 * the user's home base. It also shows today's forecast, an exchange rate between the home base
 * currency and the airfield currency, and a map pin. init loads both airfields from the local
 * database, takes a fresh or cached rate table, sets up the map and the airport guide row, then
 * binds the text fields, ending with the forecast request whose result comes back through
 * foreCastSuccess or foreCastFail. Fields such as airfield, timeZone, rateCurrency and ratio carry
 * state between these steps, so their order matters.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.constants.DateFormat;
import aero.crewlounge.connect.mvp.base.BaseActivity;
import aero.crewlounge.connect.mvp.db.AirfieldDataAccess;
import aero.crewlounge.connect.mvp.db.CountryGeoDataAccess;
import aero.crewlounge.connect.mvp.db.TimeZoneDataAccess;
import aero.crewlounge.connect.mvp.model.Airfield;
import aero.crewlounge.connect.mvp.model.AirportGuideModel;
import aero.crewlounge.connect.mvp.model.CountryGeo;
import aero.crewlounge.connect.mvp.model.ForecastModel;
import aero.crewlounge.connect.mvp.model.MccTimeZone;
import aero.crewlounge.connect.mvp.model.service.APIManager;
import aero.crewlounge.connect.mvp.presenter.AirfieldInfoPresent;
import aero.crewlounge.connect.mvp.view.mvpview.ForecastMvpView;
import aero.crewlounge.connect.util.LocationUtils;
import aero.crewlounge.connect.util.NetworkUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.widget.MemoDialog;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.io.FileUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AirfieldInfoActivity extends BaseActivity implements ForecastMvpView {

    /**
     * The airfield code is looked up in the local airfield table by ICAO or IATA. The start value
     * is read with getIntExtra, so callers must put an int: a long extra under this key reads as
     * the default 0.
     */
    public static final String KEY_AIRFIELD_CODE = "KeyAirfieldCode";
    public static final String KEY_START_UTC = "KeyStartUtc";
    private AirfieldInfoPresent mPresenter;
    @BindView(R.id.tv_duty_type)
    TextView tvAirfieldIcaoIata;
    @BindView(R.id.img_weather)
    ImageView imgWeather;
    @BindView(R.id.imgFlag)
    ImageView imgFlag;
    @BindView(R.id.tvNotemp)
    TextView tvNotemp;
    @BindView(R.id.llTemp)
    LinearLayout llTemp;
    @BindView(R.id.llAirpotGuide)
    LinearLayout llAirportGuide;
    @BindView(R.id.ll_temp_1)
    LinearLayout llTemp1;
    @BindView(R.id.tvMin)
    TextView tvMin;
    @BindView(R.id.tvMax)
    TextView tvMax;
    @BindView(R.id.tv_code)
    TextView tvNation;
    @BindView(R.id.tv_local_time)
    TextView tvLocalTime;
    @BindView(R.id.tvUTCTime)
    TextView tvUTCtime;
    @BindView(R.id.tvCity)
    TextView tvCity;
    @BindView(R.id.tvCountry)
    TextView tvCountry;
    @BindView(R.id.tv_content_central_time)
    TextView tvCentralTime;
    @BindView(R.id.tv_temp_C_max)
    TextView tvTempCMax;
    @BindView(R.id.tv_temp_F_min)
    TextView tvTempFMin;
    @BindView(R.id.tv_weather_content)
    TextView tvWeatherContent;
    @BindView(R.id.tv_currency_content)
    TextView tvCurrencyContent;
    @BindView(R.id.tv_temp_C)
    TextView tvTempC;
    @BindView(R.id.tv_temp_F)
    TextView tvTempF;
    @BindView(R.id.tvInstagram)
    TextView tvInstagram;
    @BindView(R.id.imgCurrency)
    ImageView imgCurrency;
    @BindView(R.id.tvTimeDiff)
    TextView tvTimeDiff;
    @BindView(R.id.rlRightToolbar)
    RelativeLayout rlRightToolbar;
    @BindView(R.id.imgClock)
    AppCompatImageView imgClock;
    @BindView(R.id.imgTrip)
    AppCompatImageView imgTrip;
    @BindView(R.id.imgInsta)
    AppCompatImageView imgInsta;
    @BindView(R.id.imgFindPlace)
    AppCompatImageView imgFindPlace;
    @BindView(R.id.imgTemp)
    AppCompatImageView imgTemp;
    @BindView(R.id.imgWiki)
    ImageView imgWiki;
    /**
     * The rates object from the last parsed currency response, mapping currency codes to rate
     * values; null until a response or cached file has been parsed.
     */
    private JsonElement rateCurrency;
    /**
     * Currency code of the airfield's country, or USD when the country table has none.
     */
    private String otherCurrency;
    /**
     * Currency code of the home base's country, or EUR when the country table has none.
     */
    private String baseCurrency;
    private String airfieldCode;
    /**
     * Rate of otherCurrency divided by rate of baseCurrency; stays 0 while no rate table has been
     * loaded.
     */
    private float ratio;
    private String icao;
    private Airfield airfieldHomeBase;
    private Airfield airfield;
    private AirfieldDataAccess airfieldDataAccess;
    private CountryGeoDataAccess countryGeoDataAccess;
    private ProgressDialog mProgressDialog;
    private String companyVerified;
    private TimeZone timeZone;
    /**
     * Only used to choose the special offset branch in bindAirfieldInformation; 0 when the extra
     * is absent.
     */
    private long eventStart;
    /**
     * Empty means no guide entry matched, which hides the guide row in init and makes the row's
     * click target empty.
     */
    private String urlAirportGuide = "";

    @Override
    protected int getContentViewResId() {
        // Display mode 1 selects layout_air_info; any other value selects the dark variant.
        int themeMode = Utils.getDisplayMode(this);
        return (themeMode == 1) ? R.layout.layout_air_info : R.layout.layout_air_info_dark;
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void init() {
        rlRightToolbar.setVisibility(View.GONE);
        mPresenter = new AirfieldInfoPresent();
        mPresenter.attachView(this);
        airfieldDataAccess = new AirfieldDataAccess(this);
        countryGeoDataAccess = new CountryGeoDataAccess(this);
        companyVerified = StorageUtils.getStringFromSharedPref(this, "pref_icao_selected", "");
        // The home base is found from the stored home base IATA code, and its country number picks
        // the base currency. The result is dereferenced at once, so a home base missing from the
        // table throws here.
        airfieldHomeBase = airfieldDataAccess.getAirfieldByIcaoIata(Utils.getHomeBaseIATA(this), this, companyVerified);
        baseCurrency = countryGeoDataAccess.getCurrencyByCode(String.valueOf(airfieldHomeBase.getAFCountry()));
        if(TextUtils.isEmpty(baseCurrency)){
            baseCurrency = "EUR";
        }
        // Callers must pass KEY_AIRFIELD_CODE: without it airfield is never loaded and the next
        // statement dereferences it.
        airfieldCode = getIntent().getStringExtra(KEY_AIRFIELD_CODE);
        eventStart = getIntent().getIntExtra(KEY_START_UTC, 0);
        if (airfieldCode != null) {
            airfield = airfieldDataAccess.getAirfieldByIcaoIata(airfieldCode, this, companyVerified);
        }
        otherCurrency = countryGeoDataAccess.getCurrencyByCode(String.valueOf(airfield.getAFCountry()));
        if(TextUtils.isEmpty(otherCurrency)) {
            otherCurrency = "USD";
        }

        // The stored value is the Unix time in seconds of the last successful fetch, "0" when
        // there was none. A new fetch runs only with a network and when there was none or 18 * 60
        // * 60 = 64800 seconds have passed; e.g. a fetch stored at 1000 triggers a new one once
        // the clock reaches 65800. Otherwise the cached "currency" file is parsed instead.
        String strExchangeRate = StorageUtils.getStringFromSharedPref(this, "pref_time_exchange_rates", "0");
        long exchangeRate = Long.parseLong(strExchangeRate);
        long currentTimeStamp = System.currentTimeMillis()/1000;
        if (NetworkUtils.isHavingNetwork(this) && (exchangeRate == 0 || exchangeRate + 18 * 60 * 60 <= currentTimeStamp)) {
            getExchangeRates();
        } else {
            try {
                // If the file was never written, readFileToString throws IOException, so the ratio
                // and currency text are never filled on this path.
                String saveCurrencyResponse = FileUtils.readFileToString(new File(getFilesDir(), "currency"));
                Gson gson = new Gson();
                JsonElement element = gson.fromJson(saveCurrencyResponse, JsonElement.class);
                rateCurrency = updateCurrencyData(element);
                calculateRatioBetweenTwoCountry();
                fillDataCurrency();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Offline, the weather block switches to its no-data state at once; the forecast request
        // at the end of bindAirfieldInformation is still made.
        if (!NetworkUtils.isHavingNetwork(this)) {
            setUnableLoadWeather();
        }
        // setUpGoogleMap reloads airfieldCode and airfield itself. parseAirportGuide must run
        // before the visibility check below, since it is what sets urlAirportGuide.
        setUpGoogleMap();
        parseAirportGuide();
        if(TextUtils.isEmpty(urlAirportGuide)){
            llAirportGuide.setVisibility(View.GONE);
        } else{
            llAirportGuide.setVisibility(View.VISIBLE);
        }

        // Any exception inside stops binding partway, so later labels keep their layout text and
        // the forecast request is skipped.
        try {
            bindAirfieldInformation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.logFireBaseAnalytic(this, "airfield_infor_screen");
    }

    /**
     * Reads the bundled JSON array of guide entries and keeps the URL of the first entry whose
     * code equals airfieldCode. With no match, or an empty array, urlAirportGuide stays empty.
     */
    private void parseAirportGuide(){
        final ArrayList<AirportGuideModel> listAirportGuide = new ArrayList<>();
        try {
            InputStream is = getAssets().open("url_airport_guide.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            String json = new String(buffer, "UTF-8");
            JsonArray jsonArray = new JsonArray();
            jsonArray.add(json);
            Gson gson = new Gson();
            listAirportGuide.addAll(gson.fromJson(json, new TypeToken<ArrayList<AirportGuideModel>>(){}.getType()));
            if(listAirportGuide.size()>0) {
                for (AirportGuideModel airportGuide : listAirportGuide) {
                    // Matching is exact, case-sensitive string equality, so the asset must list
                    // codes in the same form (ICAO or IATA) that callers pass in the intent.
                    if(airportGuide.getAirfieldCode().equals(airfieldCode)) {
                        urlAirportGuide = airportGuide.getURL();
                        break;
                    }
                }
            } else {
                urlAirportGuide = "";
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Expects an object with a "data" object that holds the rates and a timestamp, under keys
     * taken from string resources. The timestamp is in seconds, multiplied by 1000 for Calendar,
     * formatted and saved under "date_currentcy". The method returns the rateCurrency field
     * itself, so when the rates key is absent the table loaded earlier is returned unchanged and
     * the caller's assignment keeps it.
     */
    public JsonElement updateCurrencyData(JsonElement data) {
        if (data != null && data.getAsJsonObject() != null) {
            JsonObject rateObject = data.getAsJsonObject().get("data").getAsJsonObject();
            if (rateObject != null) {
                try {
                    if (rateObject.has(getString(R.string.json_element_rates))) {
                        rateCurrency = rateObject.getAsJsonObject(getString(R.string.json_element_rates));
                    }
                    if (rateObject.has(getString(R.string.json_element_time_stamp))) {
                        // Rates are already stored before this parse, so a malformed timestamp is
                        // caught below without losing them.
                        String strTimeStamp = rateObject.get(getString(R.string.json_element_time_stamp)).getAsString();
                        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                        cal.setTimeInMillis(Long.parseLong(strTimeStamp) * 1000L);
                        StorageUtils.writeStringToSharedPref(this, "date_currentcy", DateFormat.DATE_MONTH.format(cal.getTime()));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return rateCurrency;
    }

    /**
     * Shows the loading dialog, then requests rates through the Retrofit callback API. Both
     * outcomes dismiss the dialog and end by recomputing the ratio and refilling the currency
     * text.
     */
    public void getExchangeRates() {
        showLoadingDialog();
        APIManager.getNetworkingService().getCurrencySync(new Callback<JsonElement>() {
            @Override
            public void success(JsonElement currencyJson, Response response) {
                dismissProgressDialog();
                // The fetch time is saved before the file is written, so even if the write fails
                // init takes the cache path for the next 18 hours.
                StorageUtils.writeStringToSharedPref(AirfieldInfoActivity.this, "pref_time_exchange_rates", String.valueOf(System.currentTimeMillis()/1000));
                final File currencyFile = new File(getFilesDir(), "currency");
                try {
                    Gson gson = new Gson();
                    // The full response is saved so the offline path in init and failure() can
                    // parse it again through updateCurrencyData.
                    FileUtils.writeStringToFile(currencyFile, gson.toJson(currencyJson));
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }

                rateCurrency = updateCurrencyData(currencyJson);
                calculateRatioBetweenTwoCountry();
                fillDataCurrency();
                Toast.makeText(
                        AirfieldInfoActivity.this,
                        "Updating Currency Exchange Rates",
                        Toast.LENGTH_SHORT)
                        .show();
            }

            @Override
            @SuppressLint("SetTextI18n")
            public void failure(RetrofitError error) {
                // On failure the last cached file is used, as on the offline path. If there is no
                // file, the text stays unfilled, yet the same toast still shows.
                dismissProgressDialog();
                try {
                    String saveCurrencyResponse = FileUtils.readFileToString(new File(getFilesDir(), "currency"));
                    Gson gson = new Gson();
                    JsonElement element = gson.fromJson(saveCurrencyResponse, JsonElement.class);
                    rateCurrency = updateCurrencyData(element);
                    calculateRatioBetweenTwoCountry();
                    fillDataCurrency();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                Toast.makeText(
                        AirfieldInfoActivity.this,
                        "Updating Currency Exchange Rates",
                        Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    /**
     * Chooses decimal places by size: 300.4 gives "300", 150.5 gives "150.50" and 1.0873 gives
     * "1.0873". A ratio from 0.1 to 0.2 inclusive falls to the last branch and prints the raw
     * float, e.g. "0.15".
     */
    @SuppressLint("SetTextI18n")
    private void fillDataCurrency() {
        String strRatio;
        if (ratio > 200) {
            strRatio = String.valueOf(Math.round(ratio));
        } else if (ratio > 5 && ratio <= 200) {
            strRatio = String.format(Locale.getDefault(), "%.2f", ratio);
        } else if (ratio > 0.2 && ratio <= 5) {
            strRatio = String.format(Locale.getDefault(), "%.4f", ratio);
        } else if (ratio < 0.1) {
            strRatio = String.valueOf(1/ratio);
        } else {
            strRatio = String.valueOf(ratio);
        }
        // Currency.getInstance throws IllegalArgumentException for a code that is not ISO 4217, so
        // the country table and fallbacks must hold valid codes.
        Currency currencyOther = Currency.getInstance(otherCurrency);
        Currency currencyBase = Currency.getInstance(baseCurrency);

        // The display name, in the default locale, is always that of the currency on the
        // right-hand side of the sentence.
        if(ratio < 0.1) {
            tvCurrencyContent.setText("1" + otherCurrency + " = \n" + strRatio + " " + baseCurrency + "\n" +
                    currencyBase.getDisplayName());
        } else {
            tvCurrencyContent.setText("1" + baseCurrency + " = \n" + strRatio + " " + otherCurrency + "\n" +
                    currencyOther.getDisplayName());
        }
    }

    /**
     * Looks up both codes in the rate table and divides other by base. E.g. base rate 0.5 and
     * other rate 80 give 160, shown as "1 base = 160.00 other". A code missing from the table
     * keeps the value 1, so the ratio becomes the other rate or the reciprocal of the base rate. A
     * non-numeric rate throws NumberFormatException. With no table, ratio keeps its previous
     * value.
     */
    private void calculateRatioBetweenTwoCountry() {
        float basicCountry = 1;
        float otherCountry = 1;
        if (rateCurrency != null) {
            if (rateCurrency.getAsJsonObject().get(baseCurrency) != null) {
                basicCountry = Float.parseFloat(rateCurrency.getAsJsonObject().get(baseCurrency).getAsString());
            }

            if (rateCurrency.getAsJsonObject().get(otherCurrency) != null) {
                otherCountry = Float.parseFloat(rateCurrency.getAsJsonObject().get(otherCurrency).getAsString());
            }
            ratio = otherCountry / basicCountry;
        }
    }

    private void showLoadingDialog() {
        // The dialog is built and shown only while the field is null, and the field is never
        // cleared, so it appears at most once per activity instance.
        if (mProgressDialog == null) {
            mProgressDialog = Utils.getLoadingDialog(this, getString(R.string.loading));
            mProgressDialog.show();
            // Set after show(), once the dialog has built its own view, so the overlay layout
            // replaces it.
            mProgressDialog.setContentView(R.layout.dialog_loading_overlay);
        }
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Needs a SupportMapFragment with id map in both layouts. The ready callback runs later and
     * reads the airfield field at that time, placing a titled marker at its coordinates with the
     * camera at zoom 10.
     */
    private void setUpGoogleMap() {
        airfieldCode = getIntent().getStringExtra(KEY_AIRFIELD_CODE);
        if (airfieldCode != null) {
            airfield = airfieldDataAccess.getAirfieldByIcaoIata(airfieldCode, this, companyVerified);
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    float latitudeF = airfield.getLatTitudeFloat();
                    float longtitudeF = airfield.getLongitudeFLoat();
                    LatLng latLng = new LatLng(latitudeF, longtitudeF);
                    googleMap.addMarker(new MarkerOptions().position(latLng).title(airfield.getAFName()));
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 10f);
                    googleMap.moveCamera(cameraUpdate);
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                        @Override
                        public void onMapClick(LatLng latLng) {
                            // Tapping anywhere on the map opens the full map screen, which repeats
                            // this network check.
                            if(NetworkUtils.isHavingNetwork(AirfieldInfoActivity.this)) {
                                openGoogleMap();
                            } else{
                                Toast.makeText(AirfieldInfoActivity.this, getString(R.string.dialog_no_internet_content), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void foreCastSuccess(JsonElement response) {
        // Called by the presenter once the forecast request from bindAirfieldInformation succeeds.
        setData(response);
    }

    @Override
    public void foreCastFail() {
        // Called by the presenter when the forecast request fails.
        setUnableLoadWeather();
    }

    @SuppressLint("SetTextI18n")
    private void setData(JsonElement response) {
        JsonObject data = response.getAsJsonObject();
        // The forecast date is matched against today in the airfield's own time zone, not the
        // device's. This works because timeZone is set in bindAirfieldInformation before the
        // forecast request. The format gets the zone too: a Calendar's zone does not reach it.
        Calendar calendar = Calendar.getInstance(timeZone);
        java.text.SimpleDateFormat dayFormat = (java.text.SimpleDateFormat) DateFormat.DATE_MONTH_FORMAT.clone();
        dayFormat.setTimeZone(timeZone);
        String currentDay = dayFormat.format(calendar.getTime());
        // The loop reads exactly seven entries, so the array must hold at least seven. The first
        // entry dated today fills the labels. With no match the temperature block is still made
        // visible, but the labels keep their earlier text.
        if (data != null && data.getAsJsonArray("data") != null) {

            llTemp.setVisibility(View.VISIBLE);
            llTemp1.setVisibility(View.VISIBLE);
            tvMin.setVisibility(View.VISIBLE);
            tvMax.setVisibility(View.VISIBLE);
            tvNotemp.setVisibility(View.GONE);

            JsonArray jsonArray = data.getAsJsonArray("data");
            for (int i = 0; i < 7; i++) {
                JsonObject firstItem = jsonArray.get(i).getAsJsonObject();
                ForecastModel item = new ForecastModel(firstItem);
                if (currentDay.equals(item.getDate())) {
                    String tempMin = String.valueOf(item.getMinTemp());
                    // Celsius to Fahrenheit as C * 9 / 5 + 32, rounded; e.g. 20 gives 68.
                    String tempMinF = String.valueOf(Math.round(item.getMinTemp() * 9 / 5 + 32));
                    String tempMax = String.valueOf(item.getMaxTemp());
                    String tempMaxF = String.valueOf(Math.round(item.getMaxTemp() * 9 / 5 + 32));
                    String shortDescription = item.getDescription();
                    String strIcon = item.getWeatherIcon();
                    // An icon name such as "7.png" becomes 7 and then the drawable name
                    // "forecast_07". A non-numeric name throws NumberFormatException, and a
                    // missing drawable gives id 0.
                    String weabitID = strIcon.replace(".png", "");
                    int weabitPic = Integer.parseInt(weabitID);
                    @SuppressLint("DefaultLocale") int drawableResourceId = getResources().getIdentifier(String.format(Locale.getDefault(), "forecast_%02d", weabitPic), "drawable", this.getPackageName());
                    // The view names do not follow their content: tvTempC gets the maximum in °C,
                    // tvTempCMax the maximum in °F, tvTempF the minimum in °C and tvTempFMin the
                    // minimum in °F.
                    tvTempC.setText(tempMax + " \u2103");
                    tvTempCMax.setText(tempMaxF + " \u2109");
                    tvTempF.setText(tempMin + " \u2103");
                    tvTempFMin.setText(tempMinF + " \u2109");
                    tvWeatherContent.setText(shortDescription);
                    imgWeather.setImageResource(drawableResourceId);
                    break;
                }
            }
        } else {
            setUnableLoadWeather();
        }
    }

    private void setUnableLoadWeather(){
        // Exact inverse of the visibility settings in setData, switching the weather block to the
        // no-temperature text.
        llTemp.setVisibility(View.GONE);
        llTemp1.setVisibility(View.GONE);
        tvMin.setVisibility(View.GONE);
        tvMax.setVisibility(View.GONE);
        tvNotemp.setVisibility(View.VISIBLE);
    }

    @SuppressLint("StringFormatInvalid")
    private void bindAirfieldInformation() throws Exception {
        String afCity = airfield.getCity();
        // Only the part before the first comma is shown, so "A, B" displays as "A".
        if (afCity != null && afCity.contains(",")) {
            afCity = afCity.split(",")[0];
        }
        tvCity.setText(afCity);
        // The country number is zero-padded to three digits, so country 5 looks up "flag_005".
        // getIdentifier returns 0 when no such drawable exists, which triggers the fallback below.
        @SuppressLint("DefaultLocale") int flagResId = getResources().getIdentifier(String.format(Locale.getDefault(), "flag_%03d", airfield.getAFCountry()), "drawable", this.getPackageName());
        if (flagResId == 0) { // NO image found, fallback to default
            flagResId = R.drawable.flag_238;
        }
        imgFlag.setImageResource(flagResId);

        icao = airfield.getAFICAO();
        String iata = airfield.getAFIATA();
        tvAirfieldIcaoIata.setTypeface(tvAirfieldIcaoIata.getTypeface(), Typeface.BOLD);
        // Shows IATA alone when ICAO is empty (even if IATA is also empty), ICAO alone when only
        // IATA is empty, and otherwise "IATA - ICAO".
        if (TextUtils.isEmpty(icao)) {
            tvAirfieldIcaoIata.setText(iata);
        } else if (TextUtils.isEmpty(iata)) {
            tvAirfieldIcaoIata.setText(icao);
        } else {
            String strIcaoIata = iata + " - " + icao;
            tvAirfieldIcaoIata.setText(strIcaoIata);
        }
        tvNation.setTypeface(tvNation.getTypeface(), Typeface.NORMAL);
        tvNation.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_normal));
        tvNation.setText(airfield.getAFName());

        if (!TextUtils.isEmpty(iata)) {
            // The share text resource holds a format placeholder, filled with the IATA code or an
            // empty string.
            tvInstagram.setText(String.format((getResources().getString(R.string.txt_share_insta)), iata));
        } else {
            tvInstagram.setText(String.format((getResources().getString(R.string.txt_share_insta)), ""));
        }

        tvCountry.setText(countryGeoDataAccess.getCountryByCode(String.valueOf(airfield.getAFCountry())));
        TimeZoneDataAccess timeZoneDataAccess = new TimeZoneDataAccess(this);
        MccTimeZone mccTimeZone = timeZoneDataAccess.getTimeZoneByCode(String.valueOf(airfield.getTZCode()));
        tvCentralTime.setText(mccTimeZone.getZoneAbbrev() + " - " + mccTimeZone.getZoneName() + " " + mccTimeZone.getTimeZone());
        long offsetTimeMilliseconds;
        double offsetHour;
        String localTime;
        // The field is read later by setData, so it must be set before the forecast request at the
        // end. TimeZone.getTimeZone returns GMT for an ID it does not recognise, giving offset 0.
        timeZone = TimeZone.getTimeZone(mccTimeZone.getTimeZone());

        Calendar calendar = Calendar.getInstance(timeZone);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        String strMinute = String.format(Locale.getDefault(), "%02d", minute);

        // HRG uses a fixed UTC+3 with a one hour shift for events inside this period
        if (airfieldCode.equals("HRG") && (eventStart >= 1682640000L && eventStart <= 1698364800L)) {
            offsetHour = 3;
            localTime = calendar.get(Calendar.HOUR_OF_DAY) + 1 + ":" + String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.MINUTE));
        }else {
            // The offset comes from the zone rules at the current instant, so daylight saving is
            // included. Partial hours are kept, so +5:30 shows as +5.5.
            offsetTimeMilliseconds = timeZone.getOffset(calendar.getTimeInMillis());
            offsetHour = offsetTimeMilliseconds / 3600000d;
            // The hour is not zero-padded while minutes are, so 7 hours 5 minutes shows as "7:05".
            localTime = calendar.get(Calendar.HOUR_OF_DAY) + ":" + String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.MINUTE));
        }
        String offset;
        // "0.##" drops trailing zeros and keeps at most two decimals. An offset of 19800000 ms
        // gives 5.5 and "UTC+5.5", 0 gives "UTC+0", and -4 hours gives "UTC-4", its sign coming
        // from the format itself.
        DecimalFormat hours = new DecimalFormat("0.##");
        if (offsetHour < 0) {
            offset = hours.format(offsetHour);
        } else {
            offset = "+" + hours.format(offsetHour);
        }
        tvUTCtime.setText("UTC" + offset);

        AirfieldDataAccess airfieldHomeBaseDataAccess = new AirfieldDataAccess(this);
        TimeZoneDataAccess timeZoneDataAccessHomeBase = new TimeZoneDataAccess(this);
        MccTimeZone mccTimeZoneHomeBase = timeZoneDataAccessHomeBase.getTimeZoneByCode(String.valueOf(airfieldHomeBase.getTZCode()));
        TimeZone timeZoneHomeBase = TimeZone.getTimeZone(mccTimeZoneHomeBase.getTimeZone());
        Calendar calendarHomeBase = Calendar.getInstance(timeZoneHomeBase);
        long offsetTimeMilliseconds1 = timeZoneHomeBase.getOffset(calendarHomeBase.getTimeInMillis());
        // The home base offset keeps its partial hours the same way. If the home base is
        // ahead, the "time_diff" text is used. If it is behind, the "ahead" text is used. The
        // absolute difference in hours fills the format.
        double offsetHour1 = offsetTimeMilliseconds1 / 3600000d;
        // E.g. home base at +1 and airfield at -5: 1 > -5, so the time_diff text is filled with
        // "6".
        if (offsetHour1 > offsetHour) {
            tvTimeDiff.setText(String.format(getResources().getString(R.string.airfield_info_time_diff), hours.format(Math.abs(offsetHour1 - offsetHour))));
        } else if(offsetHour1 == offsetHour) {
            tvTimeDiff.setText(getResources().getString(R.string.flight_briefing_same_time_zone));
        } else {
            tvTimeDiff.setText(String.format(getResources().getString(R.string.airfield_info_time_diff_ahead), hours.format(Math.abs(offsetHour1 - offsetHour))));
        }

        tvLocalTime.setText(localTime);
        LocationUtils.getPrintableLatitude(airfield.getLatitude());
        LocationUtils.getPrintableLongitude(airfield.getLongitude());
        // Requested with the ICAO code; this has to stay after the time zone is set because
        // setData depends on it.
        mPresenter.getForecast(icao);
    }

    @OnClick(R.id.imgBack)
    void clickBack() {
        finish();
    }

    @OnClick(R.id.llMoreWeather)
    void clickMoreWeather() {
        // Each network-gated handler shows the no-internet toast and returns before building the
        // intent.
        if(!NetworkUtils.isHavingNetwork(this)) {
            Toast.makeText(this, getString(R.string.dialog_no_internet_content), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent i = new Intent(AirfieldInfoActivity.this, AirfieldDateTimeActivity.class);
        // Each extra key string must match the one the target screen reads; the value is the code
        // exactly as received in this screen's intent.
        i.putExtra("roster.airfielddatetimeactivity.key.AIRFIELD_CODE", airfieldCode);
        startActivity(i);
    }

    @OnClick(R.id.llForeCECast)
    void clickForeCast() {
        if(!NetworkUtils.isHavingNetwork(this)) {
            Toast.makeText(this, getString(R.string.dialog_no_internet_content), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent i = new Intent(AirfieldInfoActivity.this, ForecastActivity.class);
        i.putExtra("roster.forecastactivity.key.AIRFIELD_CODE", airfieldCode);
        startActivity(i);
    }

    @OnClick(R.id.llTrip)
    void clickTrip() {
        if(!NetworkUtils.isHavingNetwork(this)) {
            Toast.makeText(this, getString(R.string.dialog_no_internet_content), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent i = new Intent(AirfieldInfoActivity.this, AirfieldTripAdvisorActivity.class);
        i.putExtra("roster.airfieldtripadvisoractivity.key.AIRFIELD_CODE", airfieldCode);
        startActivity(i);
    }

    @OnClick(R.id.llWiki)
    void clickWiki() {
        if(!NetworkUtils.isHavingNetwork(this)) {
            Toast.makeText(this, getString(R.string.dialog_no_internet_content), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent i = new Intent(AirfieldInfoActivity.this, AirfieldWikipediaActivity.class);
        // This handler uses the same key string as clickTrip, so the target screen must read that
        // key.
        i.putExtra("roster.airfieldtripadvisoractivity.key.AIRFIELD_CODE", airfieldCode);
        startActivity(i);
    }

    @OnClick(R.id.llMoreDateTime)
    void clickMoreDateTime() {
        if(!NetworkUtils.isHavingNetwork(this)) {
            Toast.makeText(this, getString(R.string.dialog_no_internet_content), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent i = new Intent(AirfieldInfoActivity.this, AirfieldMoreWeatherActivity.class);
        i.putExtra("roster.airfieldmoreweatheractivity.key.AIRFIELD_CODE", airfieldCode);
        startActivity(i);
    }

    @OnClick(R.id.llInsta)
    void clickInsta() {
        // Opens the picture screen with the fixed MOVE value "1" and no airfield data, without a
        // network check.
        Intent intent = new Intent(this, PictureWeekActivity.class);
        intent.putExtra("roster.pictureweekactivity.key.MOVE", "1");
        startActivity(intent);
    }

    @OnClick(R.id.llFindPlace)
    void clickFindPlace() {
        Intent intent = new Intent(this, FindPlaceActiviy.class);
        // Passes airfieldCode as received, whether ICAO or IATA, under the ICAO key, with no
        // network check.
        intent.putExtra("roster.findplaceactivity.key.ICAO", airfieldCode);
        startActivity(intent);
    }

    @OnClick(R.id.rlTaxs)
    void rlTaxsClick(){
        // Country number to country name to CountryGeo record. Its ISO 3166 code, upper-cased, is
        // placed into a web page address opened with ACTION_VIEW. A country missing at any step
        // makes countryGeo or its code null and the click throws.
        CountryGeoDataAccess countryGeoDataAccess = new CountryGeoDataAccess(this);
        CountryGeo countryGeo = countryGeoDataAccess.getCountryByCountryName(countryGeoDataAccess.getCountryByCode(String.valueOf(airfield.getAFCountry())));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://www.iatatravelcentre.com/" + countryGeo.getISO_3166().toUpperCase() +
                "--customs-currency-airport-tax-regulations-summary.htm"));
        startActivity(intent);
    }

    @OnClick(R.id.rlVisaPassport)
    void rlVisaPassportClick(){
        // Same lookup chain as rlTaxsClick, pointing at the passport and visa page for that
        // country.
        CountryGeoDataAccess countryGeoDataAccess = new CountryGeoDataAccess(this);
        CountryGeo countryGeo = countryGeoDataAccess.getCountryByCountryName(countryGeoDataAccess.getCountryByCode(String.valueOf(airfield.getAFCountry())));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://www.iatatravelcentre.com/" + countryGeo.getISO_3166().toUpperCase() +
                "--passport-visa-health-travel-document-requirements.htm"));
        startActivity(intent);
    }

    @OnClick(R.id.llCurrency)
    void clickCurrency(){
        // Shows the memo dialog under the tag "memo_dialog"; it is given no currency values.
        MemoDialog dialog = MemoDialog.newInstance(this);
        dialog.show(getSupportFragmentManager(), "memo_dialog");
    }

    @OnClick(R.id.rlCovid19)
    void rlCovid19Click(){
        // Opens one fixed page in whatever app handles ACTION_VIEW, with no network check.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://www.iatatravelcentre.com/international-travel-document-news/1580226297.htm"));
        startActivity(intent);
    }

    @OnClick(R.id.llAirpotGuide)
    void llAirportGuide(){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The row is visible only when urlAirportGuide is non-empty, as set in init, so this
        // normally opens the matched guide URL.
        intent.setData(Uri.parse(urlAirportGuide));
        startActivity(intent);
    }

    private void openGoogleMap() {
        if(!NetworkUtils.isHavingNetwork(this)) {
            Toast.makeText(this, getString(R.string.dialog_no_internet_content), Toast.LENGTH_SHORT).show();
            return;
        }
        // An empty code does nothing. The airfield is loaded again into a local variable that
        // shadows the field, and its coordinates are passed as strings in the Bundle along with
        // its name.
        if (!TextUtils.isEmpty(airfieldCode)) {
            Airfield airfield = new AirfieldDataAccess(AirfieldInfoActivity.this).getAirfieldByIcaoIata(airfieldCode, this, companyVerified);
            Float latitudeF = airfield.getLatTitudeFloat();
            Float longtitudeF = airfield.getLongitudeFLoat();
            Intent intent = new Intent(AirfieldInfoActivity.this, GoogleMapActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("crewCONNECT.GoogleMapActivity.key.LAT", String.valueOf(latitudeF));
            bundle.putString("crewCONNECT.GoogleMapActivity.key.LNG", String.valueOf(longtitudeF));
            bundle.putString("crewCONNECT.GoogleMapActivity.key.ADDRESS", airfield.getAFName());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }


    @Override
    public Context getContext() {
        return null;
    }
}
