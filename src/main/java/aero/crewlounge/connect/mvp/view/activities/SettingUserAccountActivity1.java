package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseActivity;
import aero.crewlounge.connect.mvp.model.service.APIManager;
import aero.crewlounge.connect.mvp.model.service.MccNetWorkingService;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.widget.AlertDialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import com.google.gson.JsonElement;

import retrofit.RetrofitError;
import retrofit.client.Response;
import standin.billing.Billing;

/**
 * My account: the account e-mail and airline verification, the licence obtained at login
 * ("pref_license_day"), buying a licence, change password and delete account. The app has no
 * account deletion of its own; that row says so and points to support.
 * <p>
 * The fields are bound by the checked-in SettingUserAccountActivity1_ViewBinding.
 */
public class SettingUserAccountActivity1 extends BaseActivity {

    TextView tvTitle;
    TextView tvEmail;
    TextView tvVerifyStatus;
    TextView tvVerifyDes;
    TextView tvChangePassDes;
    TextView tvValid;
    ImageView imgCheck;
    LinearLayout llBackground;
    ImageView imgUser;
    ImageView imgChangePass;
    ImageView imgUserLicense;
    ImageView imgTrash;
    LinearLayout llAccount;
    LinearLayout llChangePass;
    LinearLayout llLicense;
    LinearLayout llLicenseDes;
    LinearLayout llDelete;
    TextView tvAccount;
    TextView tvChangePass;
    TextView tvLicense;
    TextView tvDelete;

    private AlertDialog alertDialog;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_setting_user_account;
    }

    @Override
    protected void init() {
        alertDialog = new AlertDialog(this);
        tvTitle.setText(R.string.my_account);
        tvAccount.setText(R.string.settings_account_title);
        tvChangePass.setText(R.string.change_password);
        tvChangePassDes.setText(R.string.settings_account_change_password_des);
        tvLicense.setText(R.string.settings_account_licence);
        tvDelete.setText(R.string.settings_account_delete);
    }

    @Override
    protected void onResume() {
        super.onResume();
        bindAccount();
        updateDisplay();
        Utils.logFireBaseAnalytic(this, "setting_user_account_screen");
    }

    @Override
    public Context getContext() {
        return this;
    }

    private void bindAccount() {
        tvEmail.setText(StorageUtils.getStringFromSharedPref(this, "pref_user_account_email", ""));
        boolean verified = StorageUtils.getBooleanFromSharedPref(this, "pref_verified_airline", false);
        tvVerifyStatus.setText(verified ? R.string.settings_account_verified : R.string.not_verified);
        tvVerifyDes.setText(verified ? R.string.settings_account_verified_des : R.string.not_verified_user);
        imgCheck.setVisibility(verified ? View.VISIBLE : View.GONE);

        int days = StorageUtils.getIntFromSharedPref(this, "pref_license_day", 0);
        tvValid.setText(getLicenseText(days));
        // The purchase note only shows while no licence days are left.
        llLicenseDes.setVisibility(days > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * "Demo Account" without licence days, "Life Time" for an expiry after 2099, otherwise the
     * expiry date (today plus the licence days).
     */
    private String getLicenseText(int days) {
        if (days == 0) {
            return "Demo Account";
        }
        Calendar expiry = Calendar.getInstance();
        expiry.add(Calendar.DATE, days);
        SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        try {
            Date neverExpire = df.parse("01 Jan 2099");
            Date userDate = df.parse(df.format(expiry.getTime()));
            if (userDate.after(neverExpire)) {
                return "Life Time";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (days < 0) {
            return getString(R.string.settings_account_licence_expired, df.format(expiry.getTime()).toUpperCase(Locale.ENGLISH));
        }
        return String.format("Valid until %s", df.format(expiry.getTime()).toUpperCase(Locale.ENGLISH));
    }

    private void updateDisplay() {
        int color;
        if (Utils.getDisplayMode(this) == 1) {
            llBackground.setBackgroundColor(ContextCompat.getColor(this, R.color.mcc_grey_medium_light_theme));
            color = ContextCompat.getColor(this, R.color.primary);
        } else {
            llBackground.setBackgroundColor(ContextCompat.getColor(this, R.color.dark_bg));
            color = ContextCompat.getColor(this, R.color.mcc_grey_light_light_theme);
        }
        for (ImageView image : new ImageView[]{imgUser, imgChangePass, imgUserLicense, imgTrash}) {
            image.setColorFilter(color);
        }
    }

    void clickBack() {
        finish();
    }

    void clickChangePass() {
        startActivity(new Intent(this, ChangePassActivity.class));
    }

    /**
     * Buys a year's licence in the store; a paid purchase is reported to the licence server
     * (updateLicenseV2, the login module's licence), whose licence days come with the profile at
     * the next login. Its answer is shown.
     */
    void clickPurchase() {
        Billing.buy(this, "connect_licence_1_year", purchase -> {
            if (purchase == null) {
                alertDialog.createDialog(R.string.settings_account_licence, R.string.settings_account_purchase_not_paid).show();
                return;
            }
            // platform 1: the Android store
            APIManager.createServiceCompany(MccNetWorkingService.class, StorageUtils.getStringFromSharedPref(this, "pref_asset_token"), "")
                    .updateLicenseV2("7hYRGy", 365, purchase.orderId, purchase.packageName, purchase.productId,
                            purchase.purchaseToken, 1, new retrofit.Callback<JsonElement>() {
                                @Override
                                public void success(JsonElement answer, Response response) {
                                    alertDialog.createDialog(R.string.settings_account_licence, R.string.settings_account_purchase_sent).show();
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    Utils.showErrorDialog(SettingUserAccountActivity1.this, alertDialog, Utils.getErrorMessage(error));
                                }
                            });
        });
    }

    /**
     * The cloud offers no call to delete the account; the user is pointed to support.
     */
    void deleteAcc() {
        alertDialog.createConfirmDialog(R.string.settings_account_delete, R.string.settings_account_delete_not_available,
                R.string.contact_support, R.string.cancel, (dialog, which) -> Utils.sendMail(this, false)).show();
    }
}
