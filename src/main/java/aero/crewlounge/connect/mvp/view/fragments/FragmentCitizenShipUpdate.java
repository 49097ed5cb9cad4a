/*
 * Lets a user pick a citizenship and a country of residence from two spinners and saves both to
 * the profile service. init() starts two independent downloads, one for countries and one for
 * cities, and each shows its own loading dialog. Each response fills its list field, builds its
 * spinner and preselects any id saved in shared preferences. The listeners on both spinners enable
 * submit only when neither selection is blank. Submit maps the chosen names back to ids through
 * the same lists and sends them with a temporary token; on success it stores that token as the
 * permanent one, then either restarts the main activity or moves on to the video fragment.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseFragment;
import aero.crewlounge.connect.mvp.model.CityModel;
import aero.crewlounge.connect.mvp.model.CountryModel;
import aero.crewlounge.connect.mvp.model.response.ProfileUserProfile;
import aero.crewlounge.connect.mvp.model.response.UserProfile;
import aero.crewlounge.connect.mvp.model.service.APIManager2;
import aero.crewlounge.connect.mvp.model.service.MccNetWorkingService2;
import aero.crewlounge.connect.mvp.view.activities.MainActivity;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.widget.AlertDialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentCitizenShipUpdate extends BaseFragment {
    private Context mContext;
    /**
     * Read once in init(); after a successful submit it decides whether the whole task is
     * restarted into MainActivity or the next registration fragment replaces this one.
     */
    private boolean isFirstRun;

    @BindView (R.id.spinnerCity)
    AppCompatSpinner spinnerCity;
    @BindView (R.id.spinnerCountry)
    AppCompatSpinner spinnerCountry;
    @BindView (R.id.btnSubmit)
    TextView btnSubmit;

    /**
     * Filled by the network callbacks; clickSubmit uses these lists to turn the selected names
     * back into ids, so submit does nothing while either list is still empty.
     */
    private ArrayList<CityModel> listCity;
    private ArrayList<CountryModel> listCountry;

    private AlertDialog alertDialog;

    /**
     * The context is kept in a field instead of fragment arguments; a fragment recreated by the
     * system takes it from the host activity in init().
     */
    public static FragmentCitizenShipUpdate newInstance(Context mContext) {
        FragmentCitizenShipUpdate fragment = new FragmentCitizenShipUpdate();
        fragment.mContext = mContext;
        return fragment;
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_citizen_update;
    }

    @Override
    protected void onCreateFragment(View v) {
    }

    @Override
    protected void init() {
        if (mContext == null) mContext = getActivity();
        changeStatusBarColor(R.color.mcc_grey_medium_light_theme);
        listCity = new ArrayList<>();
        listCountry = new ArrayList<>();
        alertDialog = new AlertDialog(mContext);

        // Defaults to false when the key was never written, so the non-first-run path is taken in
        // that case.
        isFirstRun = StorageUtils.getBooleanFromSharedPref(getActivity(), "pref_first_run", false);

        // Starts disabled because both spinners are empty until the downloads finish; only the
        // spinner listeners enable it later.
        enableSubmitButton(false);
        // The two requests run concurrently and may finish in either order; each spinner's
        // listener also reads the other spinner, so the order does not matter for the button
        // state.
        getCountries();
        getCity();
    }

    private void changeStatusBarColor(int colorId) {

        Window window = getWindow();
        // The layout flags let content draw behind the status bar while keeping insets stable; the
        // bar is then tinted with the given color resource.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(ContextCompat.getColor(mContext, colorId));
    }

    private void getCountries() {

        // Each download gets its own dialog, so two overlays can be visible at once during init.
        final ProgressDialog mProgressDialog = Utils.getLoadingDialog(mContext, mContext.getString(R.string.loading));
        mProgressDialog.show();
        mProgressDialog.setContentView(R.layout.dialog_loading_overlay);

        APIManager2.createService(MccNetWorkingService2.class).getCountry().enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {

                // The dialog may already be gone, so it is dismissed only while it is still
                // showing.
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }

                if (response.isSuccessful()) {
                    // Expects a body that is an object with a data array; each element of that
                    // array becomes one CountryModel.
                    JsonObject jsonObject = response.body().getAsJsonObject();

                    // Replaced rather than appended to, so a repeated response does not add
                    // duplicate entries.
                    listCountry = new ArrayList<>();

                    JsonArray jsonArray = jsonObject.get("data").getAsJsonArray();

                    for (int i = 0; i < jsonArray.size(); i++) {
                        JsonElement jsonElement = jsonArray.get(i);
                        CountryModel country = new CountryModel(jsonElement.getAsJsonObject());
                        listCountry.add(country);

                    }

                    // An empty data array leaves the spinner without an adapter, so the submit
                    // button stays disabled.
                    if (listCountry.size() > 0) {
                        setupSpinerList(listCountry);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {

                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        });
    }

    private void getCity() {
        final ProgressDialog mProgressDialog = Utils.getLoadingDialog(mContext, mContext.getString(R.string.loading));
        mProgressDialog.show();
        mProgressDialog.setContentView(R.layout.dialog_loading_overlay);

        APIManager2.createService(MccNetWorkingService2.class).getCity().enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {

                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }

                if (response.isSuccessful()) {
                    // Same data-array shape as the country response, read into CityModel objects.
                    JsonObject jsonObject = response.body().getAsJsonObject();
                    listCity = new ArrayList<>();

                    JsonArray jsonArray = jsonObject.get("data").getAsJsonArray();

                    for (int i = 0; i < jsonArray.size(); i++) {
                        JsonElement jsonElement = jsonArray.get(i);
                        CityModel city = new CityModel(jsonElement.getAsJsonObject());
                        listCity.add(city);

                    }

                    if (listCity.size() > 0) {
                        setupSpinerCityList(listCity);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {

                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        });

    }

    private void setupSpinerList(ArrayList<CountryModel> listCountry) {

        // The saved residence id is stored as a string and must parse as an integer; the default 0
        // means nothing was saved.
        int idCountry = Integer.parseInt(StorageUtils.getStringFromSharedPref(mContext, "pref_country_of_residence", "0"));
        String countryResident = "";

        ArrayList<String> listCountryName;
        listCountryName = new ArrayList<>();
        // A blank first entry stands for no selection and stays at index 0 after sorting, because
        // the empty string sorts before any other name. Example: the names Peru and Chile give the
        // list blank, Chile, Peru.
        listCountryName.add("");

        for (int i = 0; i < listCountry.size(); i++) {
            listCountryName.add(listCountry.get(i).getName());
        }

        // Sorting makes adapter positions differ from the order of listCountry, so both selection
        // and submit go by name rather than by index.
        Collections.sort(listCountryName);

        ArrayAdapter<String> countryAdapter = new ArrayAdapter<>(mContext, R.layout.spinner_item, listCountryName);
        countryAdapter.setDropDownViewResource(R.layout.spinner_item);
        spinnerCountry.setAdapter(countryAdapter);

        // The saved id is matched against the model list to find its name, and that name's
        // position is then looked up in the adapter; if the id is not in the list, the spinner
        // keeps its default first entry, the blank.
        if (idCountry > 0) {

            for (CountryModel country : listCountry) {
                if (idCountry == country.getId()) {
                    countryResident = country.getName();
                    break;
                }
            }

            if (!TextUtils.isEmpty(countryResident)) {
                int spinnerPosition = countryAdapter.getPosition(countryResident);
                spinnerCountry.setSelection(spinnerPosition);
            }
        } else {
            // Index 0 is the blank entry, so no country is preselected.
            spinnerCountry.setSelection(0);
        }

        spinnerCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Checks the other spinner too: the button turns on only when both spinners hold a
                // non-blank name, and it stays off while the city spinner has no adapter yet.
                if (spinnerCity != null && spinnerCity.getSelectedItem() != null) {

                    String city = spinnerCity.getSelectedItem().toString();
                    String country = spinnerCountry.getSelectedItem().toString();

                    if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(country)) {
                        enableSubmitButton(true);
                    } else {
                        enableSubmitButton(false);
                    }
                } else {
                    enableSubmitButton(false);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                enableSubmitButton(false);
            }
        });
    }

    private void setupSpinerCityList(ArrayList<CityModel> listCity) {

        // The citizenship id is read from the pref_cityzenship key; as with the country, it must
        // parse as an integer and 0 means none was saved.
        int idCity = Integer.parseInt(StorageUtils.getStringFromSharedPref(mContext, "pref_cityzenship", "0"));
        String cityResident = "";

        ArrayList<String> listCityName;
        listCityName = new ArrayList<>();
        // Same blank-first sorted list as the country spinner, so index 0 again means nothing is
        // chosen.
        listCityName.add("");

        for (int i = 0; i < listCity.size(); i++) {
            listCityName.add(listCity.get(i).getName());
        }

        Collections.sort(listCityName);

        ArrayAdapter<String> cityAdapter = new ArrayAdapter<>(mContext, R.layout.spinner_item, listCityName);
        cityAdapter.setDropDownViewResource(R.layout.spinner_item);
        spinnerCity.setAdapter(cityAdapter);

        // Same id-to-name-to-position lookup as for the country.
        if (idCity > 0) {

            for (CityModel city : listCity) {
                if (idCity == city.getId()) {
                    cityResident = city.getName();
                    break;
                }
            }

            if (!TextUtils.isEmpty(cityResident)) {
                int spinnerPosition = cityAdapter.getPosition(cityResident);
                spinnerCity.setSelection(spinnerPosition);
            }
        } else {
            spinnerCity.setSelection(0);
        }

        spinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Mirror of the country listener: both names must be non-blank to enable submit,
                // and a country spinner without an adapter keeps it off.
                if (spinnerCountry != null && spinnerCountry.getSelectedItem() != null) {

                    String city = spinnerCity.getSelectedItem().toString();
                    String country = spinnerCountry.getSelectedItem().toString();

                    if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(country)) {
                        enableSubmitButton(true);
                    } else {
                        enableSubmitButton(false);
                    }
                } else {
                    enableSubmitButton(false);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                enableSubmitButton(false);
            }
        });
    }

    /**
     * The enabled flag and the background are set together, so the button's look always matches
     * whether it responds to clicks.
     */
    private void enableSubmitButton(boolean enabled) {
        if (enabled) {
            btnSubmit.setEnabled(true);
            btnSubmit.setBackground(mContext.getResources().getDrawable(R.drawable.common_cyan_color_button));
        } else {
            btnSubmit.setEnabled(false);
            btnSubmit.setBackground(mContext.getResources().getDrawable(R.drawable.bg_button_disable));
        }
    }

    @OnClick(R.id.btnCancel)
    void clickClose() {
        // Cancel closes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    protected void onKeyBackPress() {
        super.onKeyBackPress();
        // Back behaves like Cancel: after the base handling it finishes the activity.
        getActivity().finish();
    }

    @OnClick(R.id.btnSubmit)
    void clickSubmit() {

        // enableSubmitButton(true) is called only when both spinners return a selected item, so
        // both selections exist when this runs.
        String city = spinnerCity.getSelectedItem().toString();
        String country = spinnerCountry.getSelectedItem().toString();
        // The temporary token authorizes this request and is copied to pref_asset_token only after
        // the server accepts it.
        String assetToken = StorageUtils.getStringFromSharedPref(mContext, "pref_asset_token_temporary", "");

        // The city spinner holds the citizenship choice, matching this message and the
        // pref_cityzenship key.
        if (TextUtils.isEmpty(city)) {
            Toast.makeText(mContext, "Please select Citizenship", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(country)) {
            Toast.makeText(mContext, "Please select Country of Residence", Toast.LENGTH_SHORT).show();
            return;
        }

        // If either download failed or came back empty, the click does nothing.
        if (listCountry.size() > 0 && listCity.size() > 0) {

            final ProgressDialog mProgressDialog = Utils.getLoadingDialog(mContext, mContext.getString(R.string.loading));
            mProgressDialog.show();
            mProgressDialog.setContentView(R.layout.dialog_loading_overlay);

            // Names are mapped back to ids by a linear search; the first model with an equal name
            // wins, and an unmatched name leaves the id at 0.
            int getCityId = 0;
            int getCountryId = 0;
            for (CityModel data : listCity) {
                if (data.getName().equals(city)) {
                    getCityId = data.getId();
                    break;
                }
            }

            for (CountryModel data : listCountry) {
                if (data.getName().equals(country)) {
                    getCountryId = data.getId();
                    break;
                }
            }

            // The country id is passed first, then the citizenship id.
            ProfileUserProfile profileUserProfile = new ProfileUserProfile(getCountryId, getCityId);

            UserProfile profile = new UserProfile(profileUserProfile);

            // setUserInfo returns Call<Void>; the response body is never read, so the raw cast is harmless
            APIManager2.createService(MccNetWorkingService2.class, assetToken, "").setUserInfo(profile).enqueue((Callback<Void>) (Callback) new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {

                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }

                    if (response.isSuccessful()) {

                        StorageUtils.writeStringToSharedPref(mContext, "pref_asset_token", assetToken);

                        // On a first run the main activity starts as the root of a fresh task and
                        // this one is cleared; otherwise the registration flow continues in the
                        // same container.
                        if (isFirstRun) {
                            Intent intent = new Intent(getActivity(), MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            getActivity().finish();
                        } else {
                            replaceFragment(R.id.layout_container, RegisWatchVideoFragment.newInstance(), 0);
                        }

                    } else {

                        try {
                            // The error body is expected to be an object whose error member holds
                            // a message string; any other shape or an unreadable body is only
                            // logged, and no dialog appears.
                            String message = new JSONObject(response.errorBody().string()).getJSONObject("error").getString("message");
                            if (!TextUtils.isEmpty(message))
                                alertDialog.createDialog(R.string.error, message).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {

                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                }
            });
        }


    }
}
