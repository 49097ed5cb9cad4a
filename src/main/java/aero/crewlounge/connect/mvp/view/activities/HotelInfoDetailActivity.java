/*
 * Shows and edits one hotel. init reads the airfield code and hotel id from the intent, fills the
 * header from the airfield database and loads the hotel from HotelDataAccess, using the hotel list
 * row for a hotel not stored yet. When online, loadHotel then replaces it with the server copy.
 * mHotel is the shared baseline: readChanges compares the form against it, and both loadHotel and
 * saveChanges replace it. fromJson and saveLocally are static so that HotelInfoAddActivity parses
 * and stores its reply the same way.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseActivity;
import aero.crewlounge.connect.mvp.db.AirfieldDataAccess;
import aero.crewlounge.connect.mvp.db.CountryGeoDataAccess;
import aero.crewlounge.connect.mvp.db.HotelDataAccess;
import aero.crewlounge.connect.mvp.db.HotelListDataAccess;
import aero.crewlounge.connect.mvp.model.Airfield;
import aero.crewlounge.connect.mvp.model.HotelDataModel;
import aero.crewlounge.connect.mvp.model.HotelListModel;
import aero.crewlounge.connect.mvp.model.service.APIManager;
import aero.crewlounge.connect.mvp.model.service.MccNetWorkingService;
import aero.crewlounge.connect.util.NetworkUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * One hotel of the crew hotel directory, opened from the hotel list with the hotel's airfield
 * ICAO code and its id. The record comes from the local hotel database and is refreshed from
 * GET /connect/hotels/{id} when online. The fields can be edited in place; changes are kept when
 * the screen is left, locally and through PUT /connect/hotels/{id}.
 */
public class HotelInfoDetailActivity extends BaseActivity {
    /**
     * Carries the hotel's id. It is read into mHotelId and used for the local, list and server
     * lookups.
     */
    public static final String KEY_AIRFIELD_CODE = "HotelInfoDetail.KeyAirfieldCode";
    public static final String KEY_AIRFIELD_ID = "HotelInfoDetail.KeyAirfieldId";

    @BindView(R.id.tvIcaoIata)
    TextView tvIcaoIata;
    @BindView(R.id.tvCity)
    TextView tvCity;
    @BindView(R.id.tvCountry)
    TextView tvCountry;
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
    @BindView(R.id.imgPlace)
    AppCompatImageView imgPlace;
    @BindView(R.id.imgWifi)
    AppCompatImageView imgWifi;
    @BindView(R.id.imgDoc)
    AppCompatImageView imgDoc;
    @BindView(R.id.imgPickUp)
    AppCompatImageView imgPickUp;
    @BindView(R.id.imgInsta)
    AppCompatImageView imgInsta;
    @BindView(R.id.tvHotelInfoLabel)
    TextView tvHotelInfoLabel;
    @BindView(R.id.tvWifiCodeLabel)
    TextView tvWifiCodeLabel;
    @BindView(R.id.tvFacilitiLabel)
    TextView tvFacilitiLabel;
    @BindView(R.id.tvDiscountLabel)
    TextView tvDiscountLabel;
    @BindView(R.id.tvShuttleLabel)
    TextView tvShuttleLabel;
    @BindView(R.id.tvStationLable)
    TextView tvStationLable;
    @BindView(R.id.tvPictureLable)
    TextView tvPictureLable;
    @BindView(R.id.edtMedicalAdvice)
    EditText edtMedical;
    @BindView(R.id.tvCountRating)
    TextView tvCountRating;
    @BindView(R.id.tvRating)
    TextView tvRating;
    @BindView(R.id.imgStarRate)
    AppCompatImageView imgStarRate;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;

    /**
     * Both come from the intent in init and are not changed afterwards.
     */
    private String mAirfieldCode;
    private String mHotelId;
    /**
     * The last known record. It is loaded in init, replaced by loadHotel and saveChanges, and is
     * what readChanges compares the form with.
     */
    private HotelDataModel mHotel;
    private HotelDataAccess mHotelDataAccess;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_hotel_info_detail;
    }

    @Override
    protected void init() {
        mAirfieldCode = getIntent().getStringExtra(KEY_AIRFIELD_CODE);
        mHotelId = getIntent().getStringExtra(KEY_AIRFIELD_ID);
        mHotelDataAccess = HotelDataAccess.getInstance(this);
        // The rating is display-only. Score and count come from the stored or server record and
        // are carried through edits unchanged.
        ratingBar.setIsIndicator(true);
        imgPlace.setOnClickListener(v -> showOnMap());

        // The header is filled from the code in the intent before the hotel is loaded, so it shows
        // even when the hotel record is empty.
        showAirfield(mAirfieldCode);
        mHotel = mHotelDataAccess.getHotelById(mHotelId);
        if (TextUtils.isEmpty(mHotel.getId())) {
            // Not loaded yet: start from what the hotel list knows.
            HotelListModel listed = new HotelListDataAccess(this).getHotelById(mHotelId);
            // From the list only the id, codes, name and country are taken. The ICAO code falls
            // back to the one passed in the intent.
            mHotel.setId(mHotelId);
            mHotel.setAficao(listed.getAficao() != null ? listed.getAficao() : mAirfieldCode);
            mHotel.setAfiata(listed.getAfiata());
            mHotel.setHotelName(listed.getHotelName());
            mHotel.setCountry(listed.getCountry());
        }
        showHotel(mHotel);
        // The server copy is fetched only when there is both an id and a network; otherwise the
        // local or list data stays as shown.
        if (!TextUtils.isEmpty(mHotelId) && NetworkUtils.isHavingNetwork(this)) {
            loadHotel();
        }
    }

    /**
     * Header: "IATA - ICAO", city and country of the hotel's airfield.
     */
    private void showAirfield(String code) {
        // Without a code the header keeps whatever the layout shows.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        String companyVerified = StorageUtils.getStringFromSharedPref(this, "pref_icao_selected", "");
        Airfield airfield = new AirfieldDataAccess(this).getAirfieldByIcaoIata(code, this, companyVerified);
        // An unknown code, or one without an ICAO code, is shown as passed in, and city and
        // country are not filled.
        if (airfield == null || TextUtils.isEmpty(airfield.getAFICAO())) {
            tvIcaoIata.setText(code);
            return;
        }
        // With both codes the IATA code comes first, e.g. FRA and EDDF give FRA - EDDF. Without an
        // IATA code the ICAO code is shown alone.
        tvIcaoIata.setText(TextUtils.isEmpty(airfield.getAFIATA()) ? airfield.getAFICAO()
                : airfield.getAFIATA() + " - " + airfield.getAFICAO());
        tvCity.setText(airfield.getCity());
        // The airfield's country value is turned into a string to serve as the key of the country
        // lookup.
        tvCountry.setText(new CountryGeoDataAccess(this).getCountryByCode(String.valueOf(airfield.getAFCountry())));
    }

    private void showHotel(HotelDataModel hotel) {
        edtHotelName.setText(hotel.getHotelName());
        edtStreet1.setText(hotel.getStreet1());
        edtStreet2.setText(hotel.getStreet2());
        edtCityZip.setText(hotel.getCity());
        edtCountry.setText(hotel.getCountry());
        edtWeb.setText(hotel.getWebsite());
        edtEmail.setText(hotel.getEmail1());
        edtPhone.setText(hotel.getPhone1());
        edtWifiCode.setText(hotel.getWifiCode());
        edtFacilities.setText(hotel.getCrewFacilities());
        edtDiscounts.setText(hotel.getCrewDiscounts());
        edtShuttleService.setText(hotel.getShuttleService());
        edtStation.setText(hotel.getStationRepresentative());
        edtMedical.setText(hotel.getMedicalAdvice());
        // Formatted with the English locale so the decimal separator is always a dot. For example,
        // a score of 3.5 from 12 ratings shows 3.5 and (12).
        ratingBar.setRating(hotel.getRatingScore());
        tvRating.setText(String.format(Locale.ENGLISH, "%.1f", hotel.getRatingScore()));
        tvCountRating.setText(String.format(Locale.ENGLISH, "(%d)", hotel.getRatingCounter()));
    }

    /**
     * The record with the form's values, or null when nothing was changed.
     */
    private HotelDataModel readChanges() {
        // Only the fourteen form fields come from the screen. The id, codes, position, additional
        // info, rating and last edit stamp are copied from mHotel, so an edit never changes them.
        HotelDataModel edited = new HotelDataModel(mHotel.getId(), mHotel.getAficao(), mHotel.getAfiata(),
                text(edtHotelName), text(edtStreet1), text(edtStreet2), text(edtCityZip), text(edtCountry),
                text(edtPhone), text(edtEmail), text(edtWifiCode), text(edtFacilities), text(edtDiscounts),
                text(edtShuttleService), text(edtStation), text(edtWeb), mHotel.getLatPosition(),
                mHotel.getLongPosition(), mHotel.getAdditionalInfo(), text(edtMedical), mHotel.getRatingScore(),
                mHotel.getRatingCounter(), mHotel.getLastEditDate(), mHotel.getLastEditUser());
        // Compares exactly the fourteen fields taken from the form. A difference in any one
        // returns the whole edited record.
        boolean changed = !same(edited.getHotelName(), mHotel.getHotelName())
                || !same(edited.getStreet1(), mHotel.getStreet1())
                || !same(edited.getStreet2(), mHotel.getStreet2())
                || !same(edited.getCity(), mHotel.getCity())
                || !same(edited.getCountry(), mHotel.getCountry())
                || !same(edited.getPhone1(), mHotel.getPhone1())
                || !same(edited.getEmail1(), mHotel.getEmail1())
                || !same(edited.getWifiCode(), mHotel.getWifiCode())
                || !same(edited.getCrewFacilities(), mHotel.getCrewFacilities())
                || !same(edited.getCrewDiscounts(), mHotel.getCrewDiscounts())
                || !same(edited.getShuttleService(), mHotel.getShuttleService())
                || !same(edited.getStationRepresentative(), mHotel.getStationRepresentative())
                || !same(edited.getWebsite(), mHotel.getWebsite())
                || !same(edited.getMedicalAdvice(), mHotel.getMedicalAdvice());
        return changed ? edited : null;
    }

    private static String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * Null and "" count as the same empty value.
     */
    private static boolean same(String a, String b) {
        // Both sides are also trimmed. So a stored null street and an empty field count as
        // unchanged, and so do "Main St " and "Main St".
        return TextUtils.equals(a == null ? "" : a.trim(), b == null ? "" : b.trim());
    }

    private void loadHotel() {
        MccNetWorkingService service = APIManager.createServiceCompany(MccNetWorkingService.class,
                StorageUtils.getStringFromSharedPref(this, "pref_asset_token"), "");
        service.getHotelData(mHotelId, new Callback<JsonElement>() {
            @Override
            public void success(JsonElement jsonElement, Response response) {
                // The reply is dropped when the screen is closing or the body is not a JSON
                // object.
                if (isFinishing() || jsonElement == null || !jsonElement.isJsonObject()) {
                    return;
                }
                JsonObject root = jsonElement.getAsJsonObject();
                JsonObject object = root.has("data") && root.get("data").isJsonObject()
                        ? root.getAsJsonObject("data") : root;
                HotelDataModel hotel = fromJson(object);
                // A reply without an id is not stored and leaves mHotel as it was.
                if (TextUtils.isEmpty(hotel.getId())) {
                    return;
                }
                // Stored locally, then made the new baseline and written into the form. Later
                // edits are therefore compared against the server copy.
                saveLocally(HotelInfoDetailActivity.this, hotel);
                mHotel = hotel;
                showHotel(hotel);
            }

            @Override
            public void failure(RetrofitError error) {
                // The local copy stays on screen.
            }
        });
    }

    /**
     * The model's own reader takes the address and contact fields; the rest is read here under
     * the names the model is sent with.
     */
    static HotelDataModel fromJson(JsonObject object) {
        // The constructor reads the fields it knows; the setters below fill the rest from the same
        // object.
        HotelDataModel hotel = new HotelDataModel(object);
        hotel.setWebsite(string(object, "website"));
        hotel.setLatPosition(string(object, "latPosition"));
        hotel.setLongPosition(string(object, "longPosition"));
        hotel.setAdditionalInfo(string(object, "additionalInfo"));
        hotel.setMedicalAdvice(string(object, "medicalAdvice"));
        // A missing or null value reads as an empty string, which makes parsing throw, so a reply
        // without ratingScore gives 0. Text that is not a number gives 0 the same way, and
        // ratingCounter works alike.
        try {
            hotel.setRatingScore(Float.parseFloat(string(object, "ratingScore")));
        } catch (NumberFormatException e) {
            hotel.setRatingScore(0);
        }
        try {
            hotel.setRatingCounter(Integer.parseInt(string(object, "ratingCounter")));
        } catch (NumberFormatException e) {
            hotel.setRatingCounter(0);
        }
        return hotel;
    }

    private static String string(JsonObject object, String key) {
        JsonElement element = object.get(key);
        // An absent key or a JSON null gives an empty string rather than null, so the setters and
        // parsers above never receive null.
        return element != null && !element.isJsonNull() ? element.getAsString() : "";
    }

    /**
     * Inserts the hotel or replaces the stored copy, and keeps the list row in step.
     */
    static void saveLocally(Context context, HotelDataModel hotel) {
        HotelDataAccess hotelDataAccess = HotelDataAccess.getInstance(context);
        // Insert or update is chosen by whether the stored copy has an id, so a second save of the
        // same hotel goes to updateHotel.
        if (TextUtils.isEmpty(hotelDataAccess.getHotelById(hotel.getId()).getId())) {
            hotelDataAccess.insertHotelData(hotel);
        } else {
            hotelDataAccess.updateHotel(hotel);
        }
        HotelListDataAccess listDataAccess = new HotelListDataAccess(context);
        // The list row holds only the id, codes, name and country; its last argument is always 0
        // here.
        HotelListModel row = new HotelListModel(hotel.getId(), hotel.getAficao(), hotel.getAfiata(),
                hotel.getHotelName(), hotel.getCountry(), 0);
        if (TextUtils.isEmpty(listDataAccess.getHotelById(hotel.getId()).getId())) {
            listDataAccess.insertHotelList(row);
        } else {
            listDataAccess.updateHotel(row);
        }
    }

    /**
     * Keeps the edits on leaving: locally at once, and on the server when online.
     */
    private void saveChanges() {
        HotelDataModel edited = readChanges();
        // Nothing is written when the form is unchanged or the record has no id, such as a hotel
        // opened without one.
        if (edited == null || TextUtils.isEmpty(edited.getId())) {
            return;
        }
        // The edit time in epoch seconds and the saved user id stamp the record before both the
        // local and the server save.
        edited.setLastEditDate(System.currentTimeMillis() / 1000L);
        edited.setLastEditUser(StorageUtils.getStringFromSharedPref(this, "pref_user_id", ""));
        // Saved locally before the network check, so an offline edit is still kept on the device.
        saveLocally(this, edited);
        mHotel = edited;
        if (!NetworkUtils.isHavingNetwork(this)) {
            Toast.makeText(this, R.string.hotel_saved_offline, Toast.LENGTH_SHORT).show();
            return;
        }
        // The callbacks use the application context because the activity finishes right after
        // onBackPressed calls this method.
        final Context appContext = getApplicationContext();
        MccNetWorkingService service = APIManager.createServiceCompany(MccNetWorkingService.class,
                StorageUtils.getStringFromSharedPref(this, "pref_asset_token"), "");
        service.updateHotel(edited.getId(), edited, new Callback<JsonElement>() {
            @Override
            public void success(JsonElement jsonElement, Response response) {
                Toast.makeText(appContext, R.string.hotel_saved, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(appContext, Utils.getErrorMessage(error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showOnMap() {
        // Both coordinates are required. They are passed on as the strings stored in the record,
        // with the hotel name as the address.
        if (mHotel == null || TextUtils.isEmpty(mHotel.getLatPosition()) || TextUtils.isEmpty(mHotel.getLongPosition())) {
            Toast.makeText(this, R.string.location_not_available, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, GoogleMapActivity.class);
        intent.putExtra(GoogleMapActivity.KEY_LAT, mHotel.getLatPosition());
        intent.putExtra(GoogleMapActivity.KEY_LNG, mHotel.getLongPosition());
        intent.putExtra(GoogleMapActivity.KEY_ADDRESS, mHotel.getHotelName());
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Runs before super so the form is read while the activity is still in place. This is the
        // only path that saves edits.
        saveChanges();
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recoloured on every resume so that a display-mode change made elsewhere applies on
        // return.
        updateDisplay();
    }

    private void updateDisplay() {
        // In mode 1, the light theme, icons, labels and text all take the primary colour.
        // Otherwise each group gets its own dark-theme colour.
        boolean light = Utils.getDisplayMode(this) == 1;
        int icon = ContextCompat.getColor(this, light ? R.color.primary : R.color.color_icon_dark_theme);
        int label = ContextCompat.getColor(this, light ? R.color.primary : R.color.mcc_grey_light_light_theme);
        int text = ContextCompat.getColor(this, light ? R.color.primary : R.color.white);
        int hint = ContextCompat.getColor(this, light ? R.color.mcc_grey_dark : R.color.color_icon_dark_theme);
        findViewById(android.R.id.content).setBackgroundColor(ContextCompat.getColor(this, light ? R.color.white : R.color.dark_bg));
        for (AppCompatImageView image : new AppCompatImageView[]{imgPlace, imgWifi, imgDoc, imgPickUp, imgInsta, imgStarRate}) {
            image.setColorFilter(icon);
        }
        Utils.setTextColor(label, new TextView[]{tvHotelInfoLabel, tvWifiCodeLabel, tvFacilitiLabel, tvDiscountLabel,
                tvShuttleLabel, tvStationLable, tvPictureLable, tvCountRating});
        Utils.setTextColor(text, new TextView[]{tvIcaoIata, tvCity, tvCountry, tvRating, edtHotelName, edtStreet1,
                edtStreet2, edtCityZip, edtCountry, edtWeb, edtEmail, edtPhone, edtWifiCode, edtFacilities,
                edtDiscounts, edtShuttleService, edtStation, edtMedical});
        // the empty fields' hints
        for (EditText edit : new EditText[]{edtHotelName, edtStreet1, edtStreet2, edtCityZip, edtCountry, edtWeb, edtEmail,
                edtPhone, edtWifiCode, edtFacilities, edtDiscounts, edtShuttleService, edtStation, edtMedical}) {
            edit.setHintTextColor(hint);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }
}
