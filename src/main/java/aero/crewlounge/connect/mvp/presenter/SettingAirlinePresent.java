/*
 * Helpers for the airline settings screen. One opens a dialog to edit the home-base airfield code,
 * checks the code against the airfield database, and saves it to preferences under the item's tag
 * while updating the item's text. Another runs an AsyncTask that shows a loading overlay. The
 * keyboard is force-shown when the dialog opens and toggled off on each way out.
 */
package aero.crewlounge.connect.mvp.presenter;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BasePresenter;
import aero.crewlounge.connect.mvp.db.AirfieldDataAccess;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.widget.item.ItemInputTextFootnote;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Calendar;
import java.util.TimeZone;

public class SettingAirlinePresent extends BasePresenter{

    /**
     * Prefills the stored code with the cursor at its end, so the user can edit or extend it
     * directly.
     */
    public void showDialogInputHomeBase(Activity activity, ItemInputTextFootnote mItemHomeBaseAirfield){
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        final String homeBase = StorageUtils.getStringFromSharedPref(activity, mItemHomeBaseAirfield.getTagItem(), "");
        LayoutInflater li = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View promptsView = li.inflate(R.layout.dialog_input_text, null);
        final EditText input = promptsView.findViewById(R.id.input);
        // Display mode 1 uses primary-coloured text with the light dialog style below. Any other
        // mode uses white text with the dark style, so the text stays readable on the dialog
        // background.
        if (Utils.getDisplayMode(activity) == 1) {
            input.setTextColor(activity.getResources().getColor(R.color.primary));
        } else input.setTextColor(activity.getResources().getColor(R.color.white));

        if (!TextUtils.isEmpty(homeBase)) {
            input.setText(homeBase);
            input.setSelection(homeBase.length());
        }
        input.setFocusable(true);

        new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyleTranlucent);
        AlertDialog.Builder dialog;
        if (Utils.getDisplayMode(activity) == 1) {
            dialog = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyleTranlucent);

        } else {
            dialog = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyleTranlucentDark);
        }

        dialog.setTitle(R.string.home_base_airfield)
                .setView(promptsView)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each exit path, whether cancel, back or outside touch, or OK, toggles
                        // the keyboard once to undo the single forced show at the end of this
                        // method.
                        if (imm != null)
                            imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                        dialog.dismiss();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                         if (imm != null)
                            imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AirfieldDataAccess airfieldDataAccess= new AirfieldDataAccess(activity);
                        // Input is upper-cased, so "lhr" is looked up and saved as "LHR". A
                        // non-empty country result marks the code as valid.
                        String changeCode = input.getText().toString().toUpperCase();
                        String countryAirline = airfieldDataAccess.getCountryAirline(changeCode);
                        if (imm != null)
                            imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                        if (!TextUtils.isEmpty(countryAirline)) {
                            // Only a valid code is written. The item's footnote shows the country
                            // text and its description shows the code.
                            StorageUtils.writeStringToSharedPref(activity, mItemHomeBaseAirfield.getTagItem(), changeCode);
                            mItemHomeBaseAirfield.setTextFootnote(countryAirline);
                            mItemHomeBaseAirfield.setTextDescription(changeCode);
                        } else {
                            // On an invalid code nothing is saved, the stored code stays as it
                            // was, and an error dialog replaces the input dialog.
                            dialog.dismiss();
                            new aero.crewlounge.connect.util.widget.AlertDialog(activity).createDialog(R.string.invalid_airfield, activity.getString(R.string.invalid_airfield_content)).create().show();
                        }
                    }
                }).show();

        // Runs after show(), forcing the keyboard up without the user tapping the field.
        if (imm != null)
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread, so the overlay appears before the
     * background step starts and is dismissed after it returns.
     */
    public void updateDatabaseTask(Activity activity) {
        new AsyncTask<Context, Void, Void>() {

            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                progressDialog = Utils.getLoadingDialog(activity, activity.getResources().getString(R.string.processing_dialog_message));
                progressDialog.show();
                // Called after show(), so the overlay layout replaces the content the dialog sets
                // up when it is first shown.
                progressDialog.setContentView(R.layout.dialog_loading_overlay);
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                progressDialog.dismiss();
            }

            @Override
            protected Void doInBackground(Context... params) {

                return null;
            }
        }.execute(activity);
    }
    private long calculateTimeZone(Activity activity) {
        String timeZoneZone = StorageUtils.getStringFromSharedPref(activity,
                "pref_display_hours_in_timezone");
        TimeZone localTimezone = TimeZone.getTimeZone(timeZoneZone);
        return localTimezone.getOffset(Calendar.getInstance().getTimeInMillis()) / 1000;
    }
}
