/*
 * Builds a list of countries from the local country table and keeps those whose currency code
 * appears in the saved exchange rates, sorted by name and narrowed as the search text changes.
 * init first reads the saved rate file. If there is none and a network is available, it downloads
 * and stores the rates and builds the list in the callback. Picking a row returns the trimmed code
 * together with the flag saying whether the base currency was being chosen, then closes the
 * screen.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseActivity;
import aero.crewlounge.connect.mvp.db.CountryGeoDataAccess;
import aero.crewlounge.connect.mvp.model.CountryGeo;
import aero.crewlounge.connect.mvp.model.service.APIManager;
import aero.crewlounge.connect.mvp.view.adapters.CurrencyAdapter;
import aero.crewlounge.connect.util.NetworkUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.FileUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Currency picker of the memo converter. It lists the countries whose currency has an exchange
 * rate (the rates of GET /public/exchange/rates, kept in the internal file "currency"), filtered
 * by the search text, and returns the chosen code under "CurrencyCode" together with the
 * "base_currency" flag it was opened for.
 */
public class CurrencyActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Only the value TYPE_BASE_CURRENCY marks a base-currency pick; any other or missing value
     * means the other currency.
     */
    public static final String KEY_CURRENCY_TYPE = "CurrencyType";
    public static final String KEY_CURRENCY_CODE = "CurrencyCode";
    /**
     * Also used as the name of the boolean result extra, so the caller learns which currency the
     * returned code is for.
     */
    public static final String TYPE_BASE_CURRENCY = "base_currency";

    @BindView(R.id.llBackground)
    LinearLayout llBackground;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.edtSearch)
    EditText edtSearch;
    @BindView(R.id.listView)
    ListView lvItems;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    /**
     * Null until showCurrencies runs; filter returns early while it is null, so typing during a
     * download changes nothing yet.
     */
    private CurrencyAdapter mAdapter;
    private boolean isBaseCurrency;
    private ProgressDialog mProgressDialog;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_currency;
    }

    @Override
    protected void init() {
        isBaseCurrency = TYPE_BASE_CURRENCY.equals(getIntent().getStringExtra(KEY_CURRENCY_TYPE));
        tvTitle.setText(isBaseCurrency ? R.string.currency_title_base : R.string.currency_title_other);
        if (Utils.getDisplayMode(this) == 1) {
            llBackground.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            llBackground.setBackgroundColor(getResources().getColor(R.color.dark_bg));
        }
        lvItems.setOnItemClickListener(this);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke refilters the whole list from the current text.
                filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // A missing, unreadable or malformed file all give null here and lead to the same choice
        // below.
        JsonObject rates = readSavedRates();
        // Without saved rates they are downloaded first; offline, every currency is offered.
        if (rates == null && NetworkUtils.isHavingNetwork(this)) {
            downloadRates();
        } else {
            showCurrencies(rates);
        }
    }

    /**
     * Lists the countries by name. With rates given, a country whose currency has no rate is left
     * out, since the converter could not use it.
     */
    private void showCurrencies(JsonObject rates) {
        List<CountryGeo> countries = new ArrayList<>();
        // Countries without a currency code or name are skipped, so the sort and the returned
        // result never meet an empty value.
        for (CountryGeo country : new CountryGeoDataAccess(this).getAllCountry()) {
            if (TextUtils.isEmpty(country.getCurrencyCode()) || TextUtils.isEmpty(country.getCountryName())) {
                continue;
            }
            // The code is trimmed before the lookup; for example a stored "EUR " still matches the
            // rate key "EUR".
            if (rates == null || rates.has(country.getCurrencyCode().trim())) {
                countries.add(country);
            }
        }
        // Sorting ignores case and surrounding spaces in the names.
        Collections.sort(countries, (a, b) -> a.getCountryName().trim().compareToIgnoreCase(b.getCountryName().trim()));
        mAdapter = new CurrencyAdapter(this, countries);
        lvItems.setAdapter(mAdapter);
        // Applies any search text typed while the rates were still downloading.
        filter(edtSearch.getText().toString());
    }

    /**
     * The adapter compares in lower case, so the text is lowered here.
     */
    private void filter(String text) {
        if (mAdapter == null) {
            return;
        }
        mAdapter.filter(text.trim().toLowerCase(Locale.ENGLISH));
        // The empty-state text shows whenever the filter leaves no rows.
        tvEmpty.setVisibility(mAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * The rates object of the saved response, or null when there is no readable file.
     */
    private JsonObject readSavedRates() {
        File file = new File(getFilesDir(), "currency");
        if (!file.exists()) {
            return null;
        }
        try {
            // RuntimeException is caught as well because Gson reports malformed JSON with
            // unchecked exceptions.
            return ratesOf(new Gson().fromJson(FileUtils.readFileToString(file), JsonElement.class));
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads data.rates of a response, as the memo dialog does.
     */
    private JsonObject ratesOf(JsonElement element) {
        if (element == null || !element.isJsonObject()) {
            return null;
        }
        JsonElement data = element.getAsJsonObject().get("data");
        if (data == null || !data.isJsonObject()) {
            return null;
        }
        JsonElement rates = data.getAsJsonObject().get(getString(R.string.json_element_rates));
        // A rates value that is not an object counts as no rates, which makes showCurrencies offer
        // every currency.
        return rates != null && rates.isJsonObject() ? rates.getAsJsonObject() : null;
    }

    /**
     * Downloads the rates and saves the response and its time the way the memo dialog does, so the
     * dialog uses the same rates the list was built from.
     */
    private void downloadRates() {
        // No dialog is created when the activity is already finishing; dismissProgressDialog then
        // finds it null.
        if (!isFinishing()) {
            mProgressDialog = Utils.getLoadingDialog(this, getString(R.string.loading));
            mProgressDialog.show();
            mProgressDialog.setContentView(R.layout.dialog_loading_overlay);
        }
        APIManager.getNetworkingService().getCurrencySync(new Callback<JsonElement>() {
            @Override
            public void success(JsonElement element, Response response) {
                dismissProgressDialog();
                // The time is stored in whole seconds; for example 90500 ms is stored as "90".
                StorageUtils.writeStringToSharedPref(CurrencyActivity.this, "pref_time_exchange_rates", String.valueOf(System.currentTimeMillis() / 1000L));
                try {
                    // A failed write is only logged, and the list is still built from the
                    // downloaded element.
                    FileUtils.writeStringToFile(new File(getFilesDir(), "currency"), new Gson().toJson(element));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // If the response holds no readable rates, null is passed and every currency is
                // listed.
                showCurrencies(ratesOf(element));
            }

            @Override
            public void failure(RetrofitError error) {
                dismissProgressDialog();
                // A failed download falls back to listing every currency unfiltered by rates.
                showCurrencies(null);
            }
        });
    }

    private void dismissProgressDialog() {
        // Skips dismissing when the activity has finished or no dialog was ever created.
        if (!isFinishing() && mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter the list displays, so the position refers to the rows
        // currently shown after filtering.
        CountryGeo item = mAdapter.getItem(position);
        Intent data = new Intent();
        data.putExtra(KEY_CURRENCY_CODE, item.getCurrencyCode().trim());
        data.putExtra(TYPE_BASE_CURRENCY, isBaseCurrency);
        setResult(RESULT_OK, data);
        // The keyboard may still be open from the search field, so it is hidden before finishing.
        Utils.hideKeyboard(this);
        finish();
    }

    @OnClick(R.id.imgBack)
    void clickBack() {
        Utils.hideKeyboard(this);
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
