/*
 * Collects a new hotel in a form and posts it. clickSave checks the airfield code against the
 * local airfield database, then the name and the network, builds a HotelDataModel and sends it
 * with insertHotel. On success, the reply is stored through HotelInfoDetailActivity.saveLocally,
 * or the sent record under the id the reply carries, and the screen closes. On failure an error
 * dialog appears and the form stays filled for another try.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseActivity;
import aero.crewlounge.connect.mvp.db.AirfieldDataAccess;
import aero.crewlounge.connect.mvp.model.Airfield;
import aero.crewlounge.connect.mvp.model.HotelDataModel;
import aero.crewlounge.connect.mvp.model.service.APIManager;
import aero.crewlounge.connect.mvp.model.service.MccNetWorkingService;
import aero.crewlounge.connect.util.NetworkUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.widget.AlertDialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Adds a hotel to the crew hotel directory: the airfield code (ICAO or IATA) and the hotel's
 * details are sent with POST /connect/hotels; the hotel the server returns is kept in the local
 * hotel databases, so the hotel list shows it.
 */
public class HotelInfoAddActivity extends BaseActivity {

    @BindView(R.id.llBackground)
    LinearLayout llBackground;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.edtAirfield)
    EditText edtAirfield;
    @BindView(R.id.edtHotelName)
    EditText edtHotelName;
    @BindView(R.id.edtStreet1)
    EditText edtStreet1;
    @BindView(R.id.edtStreet2)
    EditText edtStreet2;
    @BindView(R.id.edtCityZip)
    EditText edtCityZip;
    @BindView(R.id.edtCountry)
    EditText edtCountry;
    @BindView(R.id.edtWeb)
    EditText edtWeb;
    @BindView(R.id.edtEmail)
    EditText edtEmail;
    @BindView(R.id.edtPhone)
    EditText edtPhone;
    @BindView(R.id.edtWifiCode)
    EditText edtWifiCode;
    @BindView(R.id.edtFacilities)
    EditText edtFacilities;
    @BindView(R.id.edtDiscounts)
    EditText edtDiscounts;
    @BindView(R.id.edtShuttleService)
    EditText edtShuttleService;
    @BindView(R.id.edtStation)
    EditText edtStation;
    @BindView(R.id.edtMedicalAdvice)
    EditText edtMedical;

    /**
     * Created in init and reused for every validation and server error on this screen.
     */
    private AlertDialog mAlertDialog;
    private ProgressDialog mProgressDialog;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_hotel_info_add;
    }

    @Override
    protected void init() {
        tvTitle.setText(R.string.hotel_add_title);
        mAlertDialog = new AlertDialog(this);
        if (Utils.getDisplayMode(this) == 1) {
            llBackground.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            llBackground.setBackgroundColor(getResources().getColor(R.color.dark_bg));
        }
    }

    /**
     * Trimmed, so a field holding only spaces counts as empty in the checks and is sent as an
     * empty string.
     */
    private static String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * Checks the airfield and the name, then sends the hotel.
     */
    @OnClick(R.id.tvSave)
    void clickSave() {
        // Upper-cased with the English locale so that a typed code like eddf matches the stored
        // EDDF whatever the device locale.
        String code = text(edtAirfield).toUpperCase(Locale.ENGLISH);
        String companyVerified = StorageUtils.getStringFromSharedPref(this, "pref_icao_selected", "");
        // An empty code skips the lookup. Either way, a missing airfield or one without an ICAO
        // code stops here, because the new record takes its ICAO code from this airfield. The
        // company value saved in preferences is passed on to the lookup.
        Airfield airfield = TextUtils.isEmpty(code) ? null
                : new AirfieldDataAccess(this).getAirfieldByIcaoIata(code, this, companyVerified);
        if (airfield == null || TextUtils.isEmpty(airfield.getAFICAO())) {
            mAlertDialog.createDialog(R.string.error, R.string.hotel_add_airfield_error).show();
            return;
        }
        if (TextUtils.isEmpty(text(edtHotelName))) {
            mAlertDialog.createDialog(R.string.error, R.string.hotel_add_name_error).show();
            return;
        }
        // Checked after the form, so input errors are reported even offline. Without a network
        // nothing is sent or stored.
        if (!NetworkUtils.isHavingNetwork(this)) {
            Toast.makeText(this, getString(R.string.dialog_no_internet_content), Toast.LENGTH_SHORT).show();
            return;
        }
        // The id is null so the server assigns one. The three empty strings fill the latitude,
        // longitude and additional-info slots, followed by a zero rating score and count, the edit
        // time in epoch seconds and the saved user id. This is the same argument order readChanges
        // in HotelInfoDetailActivity uses.
        final HotelDataModel hotel = new HotelDataModel(null, airfield.getAFICAO(), airfield.getAFIATA(),
                text(edtHotelName), text(edtStreet1), text(edtStreet2), text(edtCityZip), text(edtCountry),
                text(edtPhone), text(edtEmail), text(edtWifiCode), text(edtFacilities), text(edtDiscounts),
                text(edtShuttleService), text(edtStation), text(edtWeb), "", "", "", text(edtMedical), 0, 0,
                System.currentTimeMillis() / 1000L, StorageUtils.getStringFromSharedPref(this, "pref_user_id", ""));

        // The keyboard is closed and the loading overlay shown before the request starts; both
        // callbacks dismiss it.
        Utils.hideKeyboard(this);
        mProgressDialog = Utils.getLoadingDialog(this, getString(R.string.loading));
        mProgressDialog.show();
        mProgressDialog.setContentView(R.layout.dialog_loading_overlay);
        MccNetWorkingService service = APIManager.createServiceCompany(MccNetWorkingService.class,
                StorageUtils.getStringFromSharedPref(this, "pref_asset_token"), "");
        service.insertHotel(hotel, new Callback<JsonElement>() {
            @Override
            public void success(JsonElement jsonElement, Response response) {
                dismissProgressDialog();
                // The server's copy carries the new id; without one only the server has it until
                // the next list sync.
                if (jsonElement != null && jsonElement.isJsonObject()) {
                    JsonObject root = jsonElement.getAsJsonObject();
                    // Accepts the hotel either wrapped in a data object or at the top level of the
                    // reply.
                    JsonObject object = root.has("data") && root.get("data").isJsonObject()
                            ? root.getAsJsonObject("data") : root;
                    HotelDataModel saved = HotelInfoDetailActivity.fromJson(object);
                    // A reply with just the id: what was sent is kept under it.
                    if (!TextUtils.isEmpty(saved.getId()) && TextUtils.isEmpty(saved.getHotelName())) {
                        hotel.setId(saved.getId());
                        saved = hotel;
                    }
                    if (!TextUtils.isEmpty(saved.getId())) {
                        HotelInfoDetailActivity.saveLocally(HotelInfoAddActivity.this, saved);
                    }
                }
                // Reached for any successful reply, so the screen closes even when nothing could
                // be stored locally.
                Toast.makeText(HotelInfoAddActivity.this, R.string.hotel_saved, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void failure(RetrofitError error) {
                dismissProgressDialog();
                // Skipped once the activity is finishing, because a dialog needs a live activity
                // window.
                if (!isFinishing()) {
                    mAlertDialog.createDialog(R.string.error, Utils.getErrorMessage(error)).show();
                }
            }
        });
    }

    private void dismissProgressDialog() {
        // Checks for a finishing activity, a dialog never created and one already closed, so
        // either callback can call it.
        if (!isFinishing() && mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @OnClick(R.id.imgBack)
    void clickBack() {
        // Leaving this way sends and stores nothing; the form's contents are dropped.
        Utils.hideKeyboard(this);
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
