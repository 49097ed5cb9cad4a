/*
 * Presenter for an about screen that starts activities outside the app. It opens two fixed web
 * pages and offers a rating dialog whose rate path tries the store app first and then the store
 * web page. It also builds a support email filled with app, device, account and airline details.
 * Each action takes the Activity it needs as an argument, and mStartActivity turns a failed start
 * into a false result so rate can fall back one step at a time.
 */
package aero.crewlounge.connect.mvp.presenter;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BasePresenter;
import aero.crewlounge.connect.mvp.db.CompanyDataAccess;
import aero.crewlounge.connect.mvp.model.AirlineCompany;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.widget.AlertDialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.blankj.utilcode.util.ActivityUtils;

public class AboutPresent extends BasePresenter {

    /**
     * Starts an ACTION_VIEW intent for a fixed web address through ActivityUtils; visitAvio does
     * the same for a second address.
     */
    public void visit() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.company.example"));
        ActivityUtils.startActivity(browserIntent);
    }

    public void visitAvio() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://partner.example"));
        ActivityUtils.startActivity(intent);
    }

    /**
     * The listener passed first goes with the rate-app label, and the second goes with the
     * help-desk label, which calls Utils.sendMail with false.
     */
    public void rate(final Activity aContext) {
        AlertDialog alertDialog = new AlertDialog(aContext);

        alertDialog.createConfirmDialog(R.string.about_rate_title, R.string.about_rate_our_app,
                R.string.btn_rate_app, R.string.btn_help_desk,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The package name comes from the calling activity, so the store page is
                        // always this app's own listing.
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + aContext.getPackageName()));

                        // On failure the same intent object is reused with only its data replaced,
                        // so the ACTION_VIEW action carries over to the web address.
                        if (!mStartActivity(intent)) {
                            // if Market is not available, open the store page in a browser
                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="
                                    + aContext.getPackageName()));

                            if (!mStartActivity(intent)) {
                                // if neither Market nor a browser is available,
                                // we assume that there are no App that can handle opening the link,
                                // so we let the user know about this via a Toast
                                Toast.makeText(aContext,
                                        aContext.getResources().getString(R.string.chooser_market_client),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Utils.sendMail(aContext, false);
                    }
                }).show();
    }

    /**
     * Returns true when ActivityUtils.startActivity returns normally and false only on
     * ActivityNotFoundException; any other exception still reaches the caller.
     */
    private boolean mStartActivity(Intent aIntent) {

        try {
            ActivityUtils.startActivity(aIntent);

            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * The body holds App, Version, Platform, Account, License (always empty) and Airline lines,
     * then two string resources, and ends with two extra line breaks.
     */
    public void sendMail(Activity mActivity) {
        String[] TO = {"support@company.example"};

        Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        emailIntent.setType("message/rfc822");

        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "CONNECT \u2013 Contact");

        StringBuilder inforString = new StringBuilder();

        try {
            // If the lookup throws NameNotFoundException, the App and Version lines are left out
            // and the rest is still built. For example, versionName 2.1 and versionCode 15 give
            // Version: 2.1  (15), with two spaces before the parenthesis.
            PackageInfo pInfo = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
            inforString.append("App: ").append("CONNECT").append("\n");
            inforString.append("Version: ").append(pInfo.versionName).append("  (").append(pInfo.versionCode).append(")").append("\n");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("crewCONNECT", e.getMessage());
        }

        inforString.append("Platform: ").append("Android").append(" ").append(Build.VERSION.RELEASE).append(" (").append(Build.MODEL).append(")").append("\n");
        inforString.append("Account: ").append(StorageUtils.getStringFromSharedPref(mActivity, "pref_email_save", "")).append("\n");
        inforString.append("License: ").append("").append("\n");
        inforString.append("Airline: ");

        CompanyDataAccess dataAccess = new CompanyDataAccess(mActivity);
        // The company id saved in shared preferences selects the row in the local company table,
        // and its name and controller fill the Airline line.
        AirlineCompany currentCompany = dataAccess.getCompanyById(StorageUtils.getIntFromSharedPref(mActivity, "pref_company_int"));
        inforString.append(currentCompany.getCompanyName()).append(" (").append(currentCompany.getController()).append(")").append("\n");

        inforString.append(mActivity.getString(R.string.under_text)).append("\n");
        inforString.append(mActivity.getString(R.string.user_message)).append("\n\n");

        emailIntent.putExtra(Intent.EXTRA_TEXT, inforString.toString() + "\n\n");

        // When resolveActivity finds no app for the intent, a toast is shown and no start is
        // attempted.
        if (emailIntent.resolveActivity(mActivity.getPackageManager()) != null) {
            ActivityUtils.startActivity(emailIntent);
        } else {
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.chooser_email_client),
                    Toast.LENGTH_SHORT).show();

        }
    }
}
