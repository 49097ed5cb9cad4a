/*
 * Collects a crew member's new place near an airfield: name, main and sub type, address, contact
 * links, star rating and review. Setup binds the views and loads the airfield and type lists.
 * onResume applies the light or dark palette. The location button geocodes the best last-known fix
 * into the address fields. Send checks the network, validates in a fixed order and posts through
 * the company service. On success the place returned by the server is appended to that airfield's
 * cached list, which is written back to the FindPlace file before the screen closes.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.constants.Constants;
import aero.crewlounge.connect.common.permissions.EasyPermissions;
import aero.crewlounge.connect.mvp.base.BaseFragment;
import aero.crewlounge.connect.mvp.db.AirfieldDataAccess;
import aero.crewlounge.connect.mvp.db.FileFindPlaceDataAccess;
import aero.crewlounge.connect.mvp.db.FilePlaceTypeDataAccess;
import aero.crewlounge.connect.mvp.model.Airfield;
import aero.crewlounge.connect.mvp.model.FindPlaceModel;
import aero.crewlounge.connect.mvp.model.PlaceMainTypeModel;
import aero.crewlounge.connect.mvp.model.UserFindPlaceModel;
import aero.crewlounge.connect.mvp.model.service.APIManager;
import aero.crewlounge.connect.mvp.model.service.MccNetWorkingService;
import aero.crewlounge.connect.util.NetworkUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.FileUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FindPlaceSubmitFragment extends BaseFragment implements LocationListener, EasyPermissions.PermissionCallbacks {

  public final static int MAIN_TYPE = 0;
  public final static int SUB_TYPE = 1;
  private List<PlaceMainTypeModel> listMainTypeModel;
  @BindView(R.id.line1) View line1;
  @BindView(R.id.line2) View line2;
  @BindView(R.id.line3) View line3;
  @BindView(R.id.line4) View line4;
  @BindView(R.id.line5) View line5;
  @BindView(R.id.line6) View line6;
  @BindView(R.id.line7) View line7;
  @BindView(R.id.line8) View line8;
  @BindView(R.id.line9) View line9;
  @BindView(R.id.line10) View line10;
  @BindView(R.id.line11) View line11;
  @BindView(R.id.tv_add_label) TextView tvAddLabel;
  @BindView(R.id.tvAddress) TextView tvAddress;
  @BindView(R.id.tvContact) TextView tvContact;
  @BindView(R.id.tvReview) TextView tvReview;
  @BindView(R.id.tvName) TextView tvName;
  @BindView(R.id.tvMainType) TextView tvMainType;
  @BindView(R.id.tvSubType) TextView tvSubType;
  @BindView(R.id.et_activity_name) EditText etActivityName;
  @BindView(R.id.tv_select_main_type) TextView tvMaintype;
  @BindView(R.id.tv_select_sub_type) TextView tvSubtype;
  @BindView(R.id.et_address) EditText etAddress;
  @BindView(R.id.et_city) EditText etCity;
  @BindView(R.id.et_country) EditText etCountry;
  @BindView(R.id.et_web) EditText etWebsite;
  @BindView(R.id.et_facebook) EditText etFacebook;
  @BindView(R.id.et_instagram) EditText etInstagram;
  @BindView(R.id.et_mail) EditText etEmail;
  @BindView(R.id.et_phone) EditText etPhone;
  @BindView(R.id.rating_bar) RatingBar ratingBar;
  @BindView(R.id.et_review_content) EditText etReview;
  @BindView(R.id.tv_get_location) TextView btnGetLocation;
  @BindView(R.id.clear_gps_btn) ImageView btnClearGPS;
  @BindView(R.id.tvGPSEnable) TextView tvGPSEnable;
  @BindView(R.id.llBackground) LinearLayout llBackground;

  private Context mContext;
  /**
   * icaoPick comes from the "Place.submit_icao" argument and is the key for every airfield lookup
   * here; the main and sub type strings hold the current dialog choices.
   */
  private String ICAO, icaoPick, selectedMainType, selectedSubType;
  private String currentAddress, currentCity, currentCountry, title;
  /**
   * Boxed so that null can mean no location fix yet. submitReview then falls back to the
   * airfield's own coordinates.
   */
  private Double lat, lng;
  private String[]  arrSubType;
  private String[] arrMainType;
  private FileFindPlaceDataAccess fpda;
  private AirfieldDataAccess airfieldDataAccess;
  private FilePlaceTypeDataAccess placeTypeDataAccess;
  private LocationManager locationManager;
  ProgressDialog mProgressDialog;
  /**
   * The eleven divider views, filled in onCreateFragment after binding so setLineColor can
   * recolour them in one loop.
   */
  private View[] mListLine;
  /**
   * Holds the "pref_icao_selected" preference and is passed to each airfield lookup together with
   * icaoPick.
   */
  private String companyVerified;

  /**
   * When a field loses focus, its current text is written back into it unchanged. It is attached
   * to the website and Facebook fields in init.
   */
  View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
    @Override
    public void onFocusChange(View view, boolean b) {
      if (!b) {
        EditText editText = (EditText) view;
        String value = editText.getText().toString();
        editText.setText(value);
      }
    }
  };

  /**
   * The context is kept in a field and used for data access, preferences and resources. A
   * fragment the system recreates without this factory takes it from the host activity.
   */
  public static FindPlaceSubmitFragment newInstance(Context mContext) {
    FindPlaceSubmitFragment fragment = new FindPlaceSubmitFragment();
    fragment.mContext = mContext;
    return fragment;
  }

  @Override
  protected int getContentResId() {
    return R.layout.fragment_find_place_submit;
  }

  @Override protected void onCreateFragment(View v) {
    // Falls back to the host activity when the fragment was created without newInstance, so the
    // data-access objects below always get a context.
    if (mContext == null) mContext = getActivity();
    ButterKnife.bind(this, v);
    ((TextView) v.findViewById(R.id.tvTitle)).setText(getString(R.string.find_places));
    Bundle bundle = getArguments();
    if (bundle != null) {
      // Without arguments icaoPick stays null; with arguments but no such key it becomes "".
      icaoPick = bundle.getString("Place.submit_icao", "");
    }
    // Must come after ButterKnife.bind, since the line fields are null until then.
    mListLine = new View[] {
        line1, line2, line3, line4, line5, line6, line7, line8, line9, line10, line11
    };

    airfieldDataAccess = new AirfieldDataAccess(mContext);
    fpda = new FileFindPlaceDataAccess(mContext);
    companyVerified = StorageUtils.getStringFromSharedPref(mContext,
        "pref_icao_selected", "");
    // The header reads as the picked code, a dash, then the airfield's ICAO. For example, a pick
    // of "LHR" that resolves to "EGLL" gives "LHR - EGLL" inside the formatted title.
    Airfield airfield =
        airfieldDataAccess.getAirfieldByIcaoIata(icaoPick, mContext, companyVerified);
    tvAddLabel.setText(String.format(
        mContext.getResources().getString(R.string.find_place_submit_add_activity_title),
        icaoPick + " - " + airfield.getAFICAO()));
    ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
      @Override public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
      }
    });
    locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    listMainTypeModel = new ArrayList<>();
    placeTypeDataAccess = new FilePlaceTypeDataAccess(mContext);

    // Starts with the get-location button shown and the clear button and GPS note hidden.
    setGPSButtonVisible(true);
  }

  @OnClick(R.id.backLayout) void backClick() {
    onKeyBackPress();
  }

  @Override protected void init() {
    try {
      // Main-type names are loaded once per view. If the read fails, arrMainType stays null and
      // the main-type dialog has no list.
      initMainTypeArrays();
    } catch (IOException e) {
      e.printStackTrace();
    }

    etWebsite.setOnFocusChangeListener(focusChangeListener);
    etFacebook.setOnFocusChangeListener(focusChangeListener);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Repaints on every resume, so a display-mode change made elsewhere shows when the user
    // returns.
    updateDisplay();

    Utils.logFireBaseAnalytic(mContext, "find_place_add_screen");
  }

  private void updateDisplay() {
    // Display mode 1 selects the light palette; any other value gets the dark one. Headers,
    // labels, inputs, the review box and the dividers are all recoloured in each branch.
    if (Utils.getDisplayMode(mContext) == 1) {
      llBackground.setBackgroundColor(getResources().getColor(R.color.white));
      tvAddLabel.setBackgroundColor(
          getResources().getColor(R.color.mcc_grey_medium_light_theme));
      tvAddress.setBackgroundColor(
          getResources().getColor(R.color.mcc_grey_medium_light_theme));
      tvContact.setBackgroundColor(
          getResources().getColor(R.color.mcc_grey_medium_light_theme));
      tvReview.setBackgroundColor(
          getResources().getColor(R.color.mcc_grey_medium_light_theme));

      tvAddLabel.setTextColor(getResources().getColor(R.color.primary));
      tvAddress.setTextColor(getResources().getColor(R.color.primary));
      tvContact.setTextColor(getResources().getColor(R.color.primary));
      tvReview.setTextColor(getResources().getColor(R.color.primary));
      tvName.setTextColor(getResources().getColor(R.color.primary));
      tvMainType.setTextColor(getResources().getColor(R.color.primary));
      tvSubType.setTextColor(getResources().getColor(R.color.primary));

      etActivityName.setTextColor(getResources().getColor(R.color.primary));
      etAddress.setTextColor(getResources().getColor(R.color.primary));
      etCity.setTextColor(getResources().getColor(R.color.primary));
      etCountry.setTextColor(getResources().getColor(R.color.primary));
      etWebsite.setTextColor(getResources().getColor(R.color.primary));
      etFacebook.setTextColor(getResources().getColor(R.color.primary));
      etInstagram.setTextColor(getResources().getColor(R.color.primary));
      etEmail.setTextColor(getResources().getColor(R.color.primary));
      etPhone.setTextColor(getResources().getColor(R.color.primary));

      etReview.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_states));
      etReview.setHintTextColor(getResources().getColor(R.color.primary));
      etReview.setTextColor(getResources().getColor(R.color.primary));

      setLineColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
    } else {
      llBackground.setBackgroundColor(getResources().getColor(R.color.dark_bg));
      tvAddLabel.setBackgroundColor(
          getResources().getColor(R.color.mcc_grey_medium_dark_theme));
      tvAddress.setBackgroundColor(
          getResources().getColor(R.color.mcc_grey_medium_dark_theme));
      tvContact.setBackgroundColor(
          getResources().getColor(R.color.mcc_grey_medium_dark_theme));
      tvReview.setBackgroundColor(
          getResources().getColor(R.color.mcc_grey_medium_dark_theme));

      tvAddLabel.setTextColor(
          getResources().getColor(R.color.mcc_grey_light_light_theme));
      tvAddress.setTextColor(
          getResources().getColor(R.color.mcc_grey_light_light_theme));
      tvContact.setTextColor(
          getResources().getColor(R.color.mcc_grey_light_light_theme));
      tvReview.setTextColor(
          getResources().getColor(R.color.mcc_grey_light_light_theme));
      tvName.setTextColor(getResources().getColor(R.color.white));
      tvMainType.setTextColor(getResources().getColor(R.color.white));
      tvSubType.setTextColor(getResources().getColor(R.color.white));

      etActivityName.setTextColor(getResources().getColor(R.color.white));
      etAddress.setTextColor(getResources().getColor(R.color.white));
      etCity.setTextColor(getResources().getColor(R.color.white));
      etCountry.setTextColor(getResources().getColor(R.color.white));
      etWebsite.setTextColor(getResources().getColor(R.color.white));
      etFacebook.setTextColor(getResources().getColor(R.color.white));
      etInstagram.setTextColor(getResources().getColor(R.color.white));
      etEmail.setTextColor(getResources().getColor(R.color.white));
      etPhone.setTextColor(getResources().getColor(R.color.white));

      etReview.setBackground(
          getResources().getDrawable(R.drawable.rounded_edittext_states_dark));
      etReview.setHintTextColor(getResources().getColor(R.color.white));
      etReview.setTextColor(getResources().getColor(R.color.white));

      setLineColor(getResources().getColor(R.color.mcc_grey_medium_dark_theme));
    }
  }


  private void setLineColor(int color) {
    // Relies on mListLine having been built in onCreateFragment.
    for (View item : mListLine) {
      item.setBackgroundColor(color);
    }
  }

  @OnClick(R.id.tvSend) void submitReview() {
    // Checked before validation, so an offline user sees only the no-internet toast, even with
    // empty fields.
    if (!NetworkUtils.isHavingNetwork(getActivity())) {
      Toast.makeText(getActivity(), getString(R.string.dialog_no_internet_content),
          Toast.LENGTH_SHORT).show();
      return;
    }
    if (validate()) {
      try {
        // Prepare params
        String subType = tvSubtype.getText().toString();
        String mainType = tvMaintype.getText().toString();
        Airfield airfield =
            airfieldDataAccess.getAirfieldByIcaoIata(icaoPick, mContext, companyVerified);
        // Type ids are looked up by the names shown in the two labels, so the labels must hold
        // exact names from the place-type data.
        int subId = placeTypeDataAccess.getSubIdByName(subType);
        int mainId = placeTypeDataAccess.getMainIdByName(mainType);
        String activityName = etActivityName.getText().toString().trim();
        String city = etCity.getText().toString().trim();
        String country = etCountry.getText().toString().trim();
        String address = etAddress.getText().toString().trim();
        // The float rating is truncated, for example 3.5 stars becomes 3. validate has already
        // rejected 0.
        int rating = (int) ratingBar.getRating();
        String reviewContent = etReview.getText().toString().trim();
        String website = etWebsite.getText().toString().trim();
        String email = etEmail.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String facebook = etFacebook.getText().toString().trim();
        String instagram = etInstagram.getText().toString().trim();

        double latitude;
        double longitude;

        // Without a GPS fix, fall back to the airfield's coordinates
        if (lat == null || lng == null) {
          AirfieldDataAccess aDAO = new AirfieldDataAccess(mContext);
          Airfield currentAirfield = aDAO.getAirfieldByIcaoIata(icaoPick, mContext, companyVerified);
          latitude = currentAirfield.getLatitude();
          longitude = currentAirfield.getLongitude();
        } else {
          latitude = lat;
          longitude = lng;
        }

        submitActivity(activityName, airfield.getAFICAO(), mainId, subId, latitude, longitude, city,
            address, country, website, phone, email, facebook, instagram, reviewContent, rating);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  @OnClick(R.id.rlMainType) void selectMainType() {
    showSingleChoiceDialog(getString(R.string.find_place_submit_main_type_hint), arrMainType,
        selectedMainType, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            selectedMainType = arrMainType[which];
            // Picking a different main type resets the sub-type label to its hint text. validate
            // rejects that hint, so the user must pick a sub type again.
            if (!selectedMainType.equals(tvMaintype.getText().toString())) {
              tvSubtype.setText(mContext.getResources()
                  .getString(R.string.find_place_submit_subtype_hint));
            }
            tvMaintype.setText(selectedMainType);
            dialog.dismiss();
          }
        });
  }

  @OnClick(R.id.rlSubtype) void selectSubType() {
    // The sub-type list is offered only once the main-type label no longer reads this exact
    // literal.
    if (tvMaintype.getText().toString().equals("Select main type")) {
      Toast.makeText(mContext, getString(R.string.activity_maintype_require), Toast.LENGTH_SHORT)
          .show();
    } else {
      try {
        // Rebuilt on each open from selectedMainType, so the list always matches the main type
        // picked last.
        initSubTypeArrays();
        showSingleChoiceDialog(getString(R.string.find_place_submit_subtype_hint), arrSubType,
            selectedSubType, new DialogInterface.OnClickListener() {
              @Override public void onClick(DialogInterface dialog, int which) {
                selectedSubType = arrSubType[which];
                tvSubtype.setText(selectedSubType);
                dialog.dismiss();
              }
            });
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  @OnClick(R.id.tv_get_location) void getLocation() {
    // Starts live updates, which may also ask for permission, then reads a cached fix right away.
    // The fields are filled only from that cached fix.
    requestLocation();
    Location location = getLastKnownLocation();
    if (location != null) {
      // Called directly so the geocoding runs now and fills currentCity, currentCountry and
      // currentAddress before they are checked.
      onLocationChanged(location);
      if (TextUtils.isEmpty(currentCity)
          && TextUtils.isEmpty(currentAddress)
          && TextUtils.isEmpty(currentCountry)) {
        Toast.makeText(getActivity(), getString(R.string.location_not_available),
            Toast.LENGTH_SHORT).show();
      } else {
        // Only non-empty parts overwrite the inputs, so text the user typed survives a partial
        // geocode.
        if (!TextUtils.isEmpty(currentCity)) {
          etCity.setText(currentCity);
        }
        if (!TextUtils.isEmpty(currentCountry)) {
          etCountry.setText(currentCountry);
        }
        if (!TextUtils.isEmpty(currentAddress)) {
          etAddress.setText(currentAddress);
        }

        // Swaps to the clear button and GPS note once at least one address part was filled.
        setGPSButtonVisible(false);
      }
    } else {
      Toast.makeText(getActivity(), getString(R.string.location_not_available),
          Toast.LENGTH_SHORT).show();
    }
  }

  private void requestLocation() {
    // Recreated here because clearGPSClick sets the manager to null.
    if (locationManager == null) {
      locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    if (EasyPermissions.hasPermissions(getActivity(), Constants.permsGPS)) {
      // Updates every 100 ms or 2 m, from each of the network and GPS providers the device has.
      if (locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
        // If neither fine nor coarse location is granted, the method returns before either
        // provider is registered.
        if (ActivityCompat.checkSelfPermission(getActivity(),
            Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(getActivity(),
            Manifest.permission.ACCESS_COARSE_LOCATION)
            != PackageManager.PERMISSION_GRANTED) {

          return;
        }
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 100, 2, this);
      }

      if (locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 100, 2, this);
      }
    } else {
      // Request code 12. The answer arrives in onRequestPermissionsResult, where a denial closes
      // the screen.
      EasyPermissions.requestPermissions(getActivity(), null,
          12, Constants.permsGPS);
    }
  }

  @OnClick(R.id.clear_gps_btn) void clearGPSClick() {
    // Stops live updates and drops the manager, then shows the get-location button again. The
    // stored lat and lng are left as they are. Tapping clear a second time does nothing, because
    // the manager is already null.
    if (locationManager != null) {
      locationManager.removeUpdates(this);
      locationManager = null;

      setGPSButtonVisible(true);
    }
  }

  private void setGPSButtonVisible(boolean isShow) {
    btnGetLocation.setVisibility(isShow ? View.VISIBLE : View.GONE);
    btnClearGPS.setVisibility(isShow ? View.GONE : View.VISIBLE);
    tvGPSEnable.setVisibility(isShow ? View.GONE : View.VISIBLE);
  }

  private void showSingleChoiceDialog(String titleMessage, final String[] arr, String defaultString,
      final DialogInterface.OnClickListener onClickListener) {
    // The builder is created before the null-activity check below.
    AlertDialog.Builder buider =
        new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyleTranlucent);
    if (getActivity() == null) {
      return;
    }
    LayoutInflater inflater =
        (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    if (inflater != null) {
      View titleView = inflater.inflate(R.layout.titlebar_dialog, null);
      final TextView tvTitleDialog = (TextView) titleView.findViewById(R.id.tv_title);
      final TextView tvNumber = (TextView) titleView.findViewById(R.id.tv_number);
      tvNumber.setVisibility(View.GONE);

      tvTitleDialog.setText(titleMessage);
      buider.setCustomTitle(titleView);
      buider.setCustomTitle(titleView);
      // Preselects the current choice. For example, "Hotel" at index 2 of arr gives 2. An empty
      // default, or one not found in arr, gives -1, so no item is checked.
      int itemSelected =
          TextUtils.isEmpty(defaultString) ? -1 : Arrays.asList(arr).indexOf(defaultString);
      android.app.AlertDialog dialog =
          buider.setSingleChoiceItems(arr, itemSelected, onClickListener).create();
      dialog.setCanceledOnTouchOutside(true);
      dialog.show();
    }
  }

  private void initMainTypeArrays() throws IOException {
    List<String> listMainType = new ArrayList<String>();
    // Also stored in listMainTypeModel, replacing the empty list set in onCreateFragment.
    listMainTypeModel = placeTypeDataAccess.getListMainType();
    for (PlaceMainTypeModel mainType : listMainTypeModel) {
      listMainType.add(mainType.getName());
    }
    arrMainType = new String[listMainType.size()];
    listMainType.toArray(arrMainType);
  }

  private void initSubTypeArrays() throws IOException {
    List<String> listSubType = new ArrayList<String>();
    // selectedMainType is set only by the main-type dialog. selectSubType's label check keeps this
    // from running before a main type is chosen.
    int mainPos = placeTypeDataAccess.getMainIdByName(selectedMainType);
    listSubType = placeTypeDataAccess.getListSubById(mainPos);
    arrSubType = new String[listSubType.size()];
    listSubType.toArray(arrSubType);
  }

  private Location getLastKnownLocation() {
    // Only enabled providers are checked; providers with no cached fix are skipped.
    List<String> providers = locationManager.getProviders(true);
    android.location.Location bestLocation = null;
    try {
      for (String provider : providers) {
        android.location.Location l = locationManager.getLastKnownLocation(provider);
        if (l == null) {
          continue;
        }
        // Accuracy is a radius in metres, so the smaller value wins. For example, a 30 m network
        // fix loses to an 8 m GPS fix.
        if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
          bestLocation = l;
        }
      }
    } catch (SecurityException ex) {
      ex.printStackTrace();
    }
    return bestLocation;
  }

  @Override public void onLocationChanged(Location location) {
    lat = location.getLatitude();
    lng = location.getLongitude();
    // Live updates land here too and geocode each new fix, but they do not refill the input
    // fields; only getLocation copies the results into the form.
    calculateAddress();
  }

  private void calculateAddress() {
    Geocoder geocoder;
    List<Address> addressList;
    geocoder = new Geocoder(getActivity(), Locale.getDefault());
    StringBuilder addressStr = new StringBuilder();
    // The city is cleared before each lookup, so a failed or empty geocode leaves it empty.
    currentCity = "";
    try {
      // Asks for at most one address at the fix. A null list raises NullPointerException and goes
      // to the catch below.
      addressList = geocoder.getFromLocation(lat, lng, 1);
      if (addressList.size() > 0) {
        Address address = addressList.get(0);
        currentCity = address.getAdminArea();
        // Uses the sub-admin area only when the admin area is missing.
        if (currentCity == null && address.getSubAdminArea() != null) {
          currentCity = address.getSubAdminArea();
        }
        currentCountry = address.getCountryName();

        // With more than one address line, all lines are joined with spaces. For example, maxIndex
        // 1 gives "line0 line1 ", with a trailing space. With one line or none, the address is
        // built instead from the feature name, sub-locality, locality and sub-admin area, each
        // separated by ", ".
        int maxIndex = address.getMaxAddressLineIndex();
        if (maxIndex > 0) {
          for (int i = 0; i <= maxIndex; i++) {
            addressStr.append(address.getAddressLine(i));
            addressStr.append(" ");
          }
        } else {
          if (!TextUtils.isEmpty(address.getFeatureName())) {
            addressStr.append(address.getFeatureName());
            addressStr.append(", ");
          }
          if (!TextUtils.isEmpty(address.getSubLocality())) {
            addressStr.append(address.getSubLocality());
            addressStr.append(", ");
          }
          if (!TextUtils.isEmpty(address.getLocality())) {
            addressStr.append(address.getLocality());
            addressStr.append(", ");
          }
          if (!TextUtils.isEmpty(address.getSubAdminArea())) {
            addressStr.append(address.getSubAdminArea());
          }
        }
        currentAddress = addressStr.toString();
      }
    } catch (IOException | NullPointerException e) {
      Log.e(getClass().getName(), "onLocationChanged exception!", e);
    }
  }

  @Override public void onStatusChanged(String s, int i, Bundle bundle) {

  }

  @Override public void onProviderEnabled(String s) {

  }

  @Override public void onProviderDisabled(String s) {

  }

  private boolean validate() {
    // Checks run in screen order, and the first failure shows its own toast and stops. Name, main
    // type, sub type, city, country and address must be non-blank, the rating must be above zero,
    // and the review must be non-blank.
    if (TextUtils.isEmpty(etActivityName.getText().toString().trim())) {
      Toast.makeText(getActivity(), getString(R.string.find_place_submit_activity_name_require),
          Toast.LENGTH_SHORT).show();
      return false;
    } else if (TextUtils.isEmpty(tvMaintype.getText().toString().trim())) {
      Toast.makeText(mContext, getString(R.string.find_place_submit_activity_maintype_require),
          Toast.LENGTH_SHORT).show();
      return false;
    } else if (TextUtils.isEmpty(tvSubtype.getText().toString().trim())
        || tvSubtype.getText()
        .toString()
        .equals(mContext.getResources().getString(R.string.find_place_submit_subtype_hint))) {
      Toast.makeText(mContext, getString(R.string.find_place_submit_activity_subtype_require),
          Toast.LENGTH_SHORT).show();
      return false;
    } else if (TextUtils.isEmpty(etCity.getText().toString().trim())) {
      Toast.makeText(mContext, getString(R.string.find_place_submit_activity_city_require),
          Toast.LENGTH_SHORT).show();
      return false;
    } else if (TextUtils.isEmpty(etCountry.getText().toString().trim())) {
      Toast.makeText(mContext, getString(R.string.find_place_submit_activity_country_require),
          Toast.LENGTH_SHORT).show();
      return false;
    } else if (TextUtils.isEmpty(etAddress.getText().toString().trim())) {
      Toast.makeText(mContext, getString(R.string.find_place_submit_activity_address_require),
          Toast.LENGTH_SHORT).show();
      return false;
    } else if (ratingBar.getRating() == 0.0) {
      Toast.makeText(mContext, getString(R.string.find_place_submit_input_rating_star),
          Toast.LENGTH_SHORT).show();
      return false;
    } else if (TextUtils.isEmpty(etReview.getText().toString().trim())) {
      Toast.makeText(mContext, getString(R.string.find_place_submit_activity_review_require),
          Toast.LENGTH_SHORT).show();
      return false;
    } else {
      String web = etWebsite.getText().toString().trim();
      String email = etEmail.getText().toString().trim();
      String phone = etPhone.getText().toString().trim();
      String facebook = etFacebook.getText().toString();
      return true;
    }
  }

  private void submitActivity(String activityName, String airportICAO, int mainTypeID,
      int subTypeID, double lat, double lng, String city, String address, String country,
      String website, String contact, String email, String facebook, String instagram,
      String reviewContent, int rateStars) {
    // A loading dialog is shown only for a live activity and only if none was created before.
    if (getActivity() != null
        && !getActivity().isFinishing()
        && mProgressDialog == null) {
      mProgressDialog = Utils.getLoadingDialog(mContext, getString(R.string.loading));
      mProgressDialog.show();
      mProgressDialog.setContentView(R.layout.dialog_loading_overlay);
    }
    // The company service is authorised with the stored "pref_asset_token".
    MccNetWorkingService serviceCompany = APIManager.createServiceCompany(
        MccNetWorkingService.class,
        StorageUtils.getStringFromSharedPref(mContext, "pref_asset_token"), "");
    serviceCompany.submitPlace(activityName, airportICAO, mainTypeID, subTypeID, lat, lng, city,
        address, country, website, contact, email, facebook, instagram, reviewContent, rateStars,
        new Callback<JsonElement>() {
          @Override public void success(JsonElement jsonElement, Response response) {
            mProgressDialog.dismiss();
            try {
              // The server's "data" object is parsed as the new place. The user's first and last
              // name from preferences are attached so the cached entry shows its author.
              JsonObject jsonData = jsonElement.getAsJsonObject().getAsJsonObject("data");
              Gson gson = new Gson();
              FindPlaceModel findPlaceModel =
                  gson.fromJson(jsonData.toString(), FindPlaceModel.class);
              String firstName = StorageUtils.getStringFromSharedPref(mContext, "FirstName", "");
              String lastName = StorageUtils.getStringFromSharedPref(mContext, "LastName", "");
              UserFindPlaceModel userFindPlaceModel = new UserFindPlaceModel(firstName, lastName);
              findPlaceModel.setUserFindPlaceModel(userFindPlaceModel);

              // The airfield's cached places are loaded, the new one is appended, and the result
              // is written to the file; a read failure skips the cache update.
              List<FindPlaceModel> findPlaceModels =
                  fpda.getListPlaceByIcao(airportICAO);
              findPlaceModels.add(findPlaceModel);

              insertListToFile(findPlaceModels);

              // Flags in preferences that a place was just submitted.
              StorageUtils.writeBooleanToSharedPref(mContext, "pref_place_submit", true);
            } catch (IOException e) {
              e.printStackTrace();
            }

            // Shown whether or not the cache update worked; its button leaves the screen.
            new aero.crewlounge.connect.util.widget.AlertDialog(mContext).createDialog(R.string.successful,
                R.string.upload_activity_success, new DialogInterface.OnClickListener() {
                  @Override public void onClick(DialogInterface dialog, int which) {
                    onKeyBackPress();
                  }
                }).show();
          }

          @Override public void failure(RetrofitError error) {
            mProgressDialog.dismiss();
            // The toast appears only when a server or network message can be pulled from the
            // error.
            if (!TextUtils.isEmpty(Utils.getErrorMessage(error))) {
              Toast.makeText(getContext(), Utils.getErrorMessage(error), Toast.LENGTH_LONG).show();
            }
          }
        });
  }

  /**
   * Serialises the list as a JSON array, wraps it as {data:[...]}, and replaces the whole contents
   * of the FindPlace file in app storage; a failed write is not reported.
   */
  private void insertListToFile(List<FindPlaceModel> findPlaceModels) {
    Gson gson = new Gson();
    Type listFindPlaceType = new TypeToken<List<FindPlaceModel>>() {}.getType();
    JsonArray jarray = gson.toJsonTree(findPlaceModels, listFindPlaceType).getAsJsonArray();
    File pathFile = new File(mContext.getFilesDir(), "FindPlace");
    String dataStringToWrite = "{data:" + jarray.toString() + "}";
    try {
      FileUtils.writeStringToFile(pathFile, dataStringToWrite);
    } catch (Exception ignored) {
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only the first result is checked; a denial there leaves the screen.
    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
      onKeyBackPress();
    }
  }

  @Override public void onPermissionsGranted(int requestCode, List<String> list) {

  }

  @Override public void onPermissionsDenied(int requestCode, List<String> list) {

  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // Stops location callbacks so they don't reach a destroyed fragment. The manager is null here
    // if the user cleared GPS, and the removal is skipped.
    if (locationManager != null) {
      locationManager.removeUpdates(this);
    }
  }
}
