/*
 * Shows the daily forecast for one airfield as a list under a header with the airfield's flag,
 * name, city and code. init looks up the airfield from the code in the intent extra, fills the
 * header, shows a progress dialog and asks the presenter for the forecast. It also creates the
 * adapter over listForecast, which foreCastSuccess relies on when it calls notifyDataSetChanged.
 * The presenter answers through foreCastSuccess, which appends the entries dated today or later to
 * that same list and hides the dialog, or through foreCastFail. onResume recolours the views for
 * the current display mode.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.constants.DateFormat;
import aero.crewlounge.connect.mvp.base.BaseActivity;
import aero.crewlounge.connect.mvp.db.AirfieldDataAccess;
import aero.crewlounge.connect.mvp.model.Airfield;
import aero.crewlounge.connect.mvp.model.ForecastModel;
import aero.crewlounge.connect.mvp.presenter.AirfieldInfoPresent;
import aero.crewlounge.connect.mvp.view.adapters.ForecastAdapter;
import aero.crewlounge.connect.mvp.view.mvpview.ForecastMvpView;
import aero.crewlounge.connect.util.DialogUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ForecastActivity extends BaseActivity implements ForecastMvpView {

    /**
     * Intent extra key for the airfield code; init uses the code both for the database lookup and
     * for the forecast request.
     */
    public static final String KEY_AIRFIELD_CODE = "roster.forecastactivity.key.AIRFIELD_CODE";
    @BindView(R.id.txtAirfield)
    TextView txtAirfield;
    @BindView(R.id.txtICAO)
    TextView txtICAO;
    @BindView(R.id.txtCity)
    TextView txtCity;
    @BindView(R.id.llForecast)
    LinearLayout llForecast;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.imgTemp)
    AppCompatImageView imgTemp;
    @BindView(R.id.rv_list_forecast)
    RecyclerView rvListForecast;
    @BindView(R.id.imgFlag)
    ImageView imgFlag;
    @BindView(R.id.txtUnableLoad)
    TextView txtUnableLoad;
    @BindView(R.id.llBackground)
    LinearLayout llBackground;

    private AirfieldInfoPresent mPresenter;
    /**
     * Last forecast response object; its "data" array is kept in data.
     */
    private JsonObject jsonForecast;
    private JsonArray data;
    /**
     * Today's date as formatted by DATE_MONTH_FORMAT; foreCastSuccess sets it and compares each
     * entry's date against it.
     */
    private String currentDate;
    private DialogUtils dialogUtils;
    /**
     * Tracks whether the progress dialog is up, so it is shown at most once in init and hidden
     * only if it was shown.
     */
    private boolean isShowProgress;
    private ForecastAdapter adapter;

    public ForecastActivity() {
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_forecast;
    }

    /**
     * The same list instance is handed to the adapter, so entries appended in foreCastSuccess
     * appear once notifyDataSetChanged runs.
     */
    private ArrayList<ForecastModel> listForecast = new ArrayList<>();

    @Override
    protected void init() {
        mPresenter = new AirfieldInfoPresent();
        mPresenter.attachView(this);

        dialogUtils = new DialogUtils(this);

        tvTitle.setText(getString(R.string.forecast_label));
        Intent intent = getIntent();
        String airfieldCode = intent.getStringExtra(KEY_AIRFIELD_CODE);

        AirfieldDataAccess airfieldDataAccess = new AirfieldDataAccess(this);
        // The stored selected ICAO, with an empty default, is passed to the lookup together with
        // the code from the intent.
        String icao = StorageUtils.getStringFromSharedPref(this, "pref_icao_selected", "");

        Airfield airfield = airfieldDataAccess.getAirfieldByIcaoIata(airfieldCode, this, icao);
        // Builds the flag drawable name from the country number padded to three digits, e.g.
        // country "5" gives "flag_005"; getIdentifier returns 0 when no such drawable exists.
        int resId = getResources().getIdentifier(String.format(Locale.getDefault(), "flag_%03d", Integer.valueOf(airfield.getAFCountry())), "drawable", this.getPackageName());
        // Any country without its own flag drawable shows the flag_238 drawable instead.
        if (resId == 0) resId = R.drawable.flag_238;
        imgFlag.setImageDrawable(ContextCompat.getDrawable(this, resId));

        if (!isShowProgress) {
            dialogUtils.showProgressdialog();
            isShowProgress = true;
        }

        // Hidden until foreCastSuccess finds a "data" array and makes it visible.
        llForecast.setVisibility(View.INVISIBLE);

        txtAirfield.setText(airfield.getAFName());
        txtCity.setText(airfield.getCity());

        String icaoA = airfield.getAFICAO();
        String iata = airfield.getAFIATA();

        // Shows only the IATA code when the ICAO code is empty, and only the ICAO code when the
        // IATA code is empty; otherwise both, e.g. "EGLL - LHR".
        if (TextUtils.isEmpty(icaoA)) {
            txtICAO.setText(iata);
        } else {
            if (TextUtils.isEmpty(iata)) {
                txtICAO.setText(icaoA);
            } else {
                String icaoIata = icaoA + " - " + iata;
                txtICAO.setText(icaoIata);
            }
        }
        // The result arrives later through foreCastSuccess or foreCastFail.
        mPresenter.getForecast(airfieldCode);
        initRvForecast();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateDisplay();
    }

    private void updateDisplay() {
        // Display mode 1 uses the light palette; any other value uses the dark one.
        if (Utils.getDisplayMode(this) == 1) {
            llBackground.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
            rvListForecast.setBackgroundColor(getResources().getColor(R.color.white));
            llForecast.setBackgroundColor(getResources().getColor(R.color.white));
            imgTemp.setColorFilter(getResources().getColor(R.color.primary));
            txtAirfield.setTextColor(getResources().getColor(R.color.primary));
            txtICAO.setTextColor(getResources().getColor(R.color.primary));
            txtCity.setTextColor(getResources().getColor(R.color.primary));
        } else {
            llBackground.setBackgroundColor(getResources().getColor(R.color.dark_bg));
            rvListForecast.setBackgroundColor(getResources().getColor(R.color.mcc_grey_light_dark_theme));
            llForecast.setBackgroundColor(getResources().getColor(R.color.mcc_grey_light_dark_theme));
            imgTemp.setColorFilter(getResources().getColor(R.color.color_icon_dark_theme));
            txtAirfield.setTextColor(getResources().getColor(R.color.mcc_cyan));
            txtICAO.setTextColor(getResources().getColor(R.color.mcc_grey_dark));
            txtCity.setTextColor(getResources().getColor(R.color.mcc_grey_dark));
        }
    }

    @OnClick(R.id.imgBack)
    void clickBack() {
        finish();
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void foreCastSuccess(JsonElement results) {
        JsonObject jsonObj = results.getAsJsonObject();
        jsonForecast = jsonObj;
        if (jsonForecast != null) {
            // Gson returns null for a missing member, so a response without "data" leaves the list
            // hidden and the items unchanged, though the dialog is still hidden below.
            if (jsonForecast.getAsJsonArray("data") != null) {
                data = jsonForecast.getAsJsonArray("data");
                llForecast.setVisibility(View.VISIBLE);
                txtUnableLoad.setVisibility(View.GONE);
                Calendar calendar = Calendar.getInstance();
                // Today is formatted and then parsed back, so it and each entry's date pass
                // through the same format before they are compared.
                currentDate = DateFormat.DATE_MONTH_FORMAT.format(calendar.getTime());

                for (int i = 0; i < data.size(); i++) {
                    JsonObject obj = data.get(i).getAsJsonObject();
                    ForecastModel model = new ForecastModel(obj);
                    try {
                        Date dateModel = DateFormat.DATE_MONTH_FORMAT.parse(model.getDate());
                        // Keeps entries dated today or later and drops earlier ones; an entry
                        // whose date does not parse is skipped by the catch.
                        if (DateFormat.DATE_MONTH_FORMAT.parse(currentDate).before(dateModel)
                                || DateFormat.DATE_MONTH_FORMAT.parse(currentDate).equals(dateModel)) {
                            listForecast.add(model);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
        // Runs whether or not any data was found, closing the dialog opened in init.
        if (isShowProgress) {
            dialogUtils.hideProgressDialog();
            isShowProgress = false;
        }
    }

    private void initRvForecast() {
        // Vertical list, not reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        adapter = new ForecastAdapter(this, listForecast);
        rvListForecast.setLayoutManager(layoutManager);
        rvListForecast.setAdapter(adapter);
    }

    @Override
    public void foreCastFail() {
        // Closes the dialog and tells the user the forecast could not be loaded.
        dialogUtils.hideProgressDialog();
        Toast.makeText(this, "Can not load page", Toast.LENGTH_SHORT).show();
    }
}
