/*
 * Presenter that builds a support email with diagnostic details and hands it to a mail app, or
 * shows a toast when no app can take it. The steps match AboutPresent.sendMail, except that the
 * App line reads #CONNECT with a leading space.
 */
package aero.crewlounge.connect.mvp.presenter;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BasePresenter;
import aero.crewlounge.connect.mvp.db.CompanyDataAccess;
import aero.crewlounge.connect.mvp.model.AirlineCompany;
import aero.crewlounge.connect.util.StorageUtils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.blankj.utilcode.util.ActivityUtils;

public class HelpPresenter extends BasePresenter {

    /**
     * Send mail to support
     *
     * @param mActivity - Activity
     */
    public void sendMail(Activity mActivity) {
        String[] TO = {"support@company.example"};

        // The recipient array, subject and body go in as standard email extras; the message/rfc822
        // type targets apps that handle email.
        Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        emailIntent.setType("message/rfc822");

        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "CONNECT \u2013 Contact");

        StringBuilder inforString = new StringBuilder();

        try {
            // If the package lookup fails, only the App and Version lines are missing and the rest
            // of the body is still added.
            PackageInfo pInfo = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
            inforString.append("App: ").append(" #CONNECT").append("\n");
            inforString.append("Version: ").append(pInfo.versionName).append("  (").append(pInfo.versionCode).append(")").append("\n");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("crewCONNECT", e.getMessage());
        }

        inforString.append("Platform: ").append("Android").append(" ").append(Build.VERSION.RELEASE).append(" (").append(Build.MODEL).append(")").append("\n");
        inforString.append("Account: ").append(StorageUtils.getStringFromSharedPref(mActivity, "pref_email_save", "")).append("\n");
        inforString.append("License: ").append("").append("\n");
        inforString.append("Airline: ");

        CompanyDataAccess dataAccess = new CompanyDataAccess(mActivity);
        // The company id kept in shared preferences picks the airline row; its name and controller
        // form the Airline line as name (controller).
        AirlineCompany currentCompany = dataAccess.getCompanyById(StorageUtils.getIntFromSharedPref(mActivity, "pref_company_int"));
        inforString.append(currentCompany.getCompanyName()).append(" (").append(currentCompany.getController()).append(")").append("\n");

        inforString.append(mActivity.getString(R.string.under_text)).append("\n");
        inforString.append(mActivity.getString(R.string.user_message)).append("\n\n");

        emailIntent.putExtra(Intent.EXTRA_TEXT, inforString.toString() + "\n\n");

        // The intent is started only when resolveActivity finds a handler; otherwise the toast
        // says an email client is needed.
        if (emailIntent.resolveActivity(mActivity.getPackageManager()) != null) {
            ActivityUtils.startActivity(emailIntent);
        } else {
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.chooser_email_client),
                    Toast.LENGTH_SHORT).show();

        }
    }
}
