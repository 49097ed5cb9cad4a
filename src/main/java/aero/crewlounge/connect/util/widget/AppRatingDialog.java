/*
 * Shows a rating prompt with three face icons. Tapping one records the choice and the current time
 * in shared preferences, dismisses the prompt and opens a follow-up dialog. The positive choice
 * leads to the store listing through goToStore. The two other choices offer a support email, which
 * sendMail fills with app, platform and airline details. The dialog must be built with an
 * Activity, which is kept for resources, screen size and the email intent.
 */
package aero.crewlounge.connect.util.widget;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.db.CompanyDataAccess;
import aero.crewlounge.connect.mvp.model.AirlineCompany;
import aero.crewlounge.connect.util.ScreenUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;

/**
 * Dialog's for asking user to rating app
 */

public class AppRatingDialog extends Dialog {

    /**
     * Shared preference keys that saveUserChoice writes together: the chosen option, and the
     * epoch-millisecond time it was chosen.
     */
    public static final String PREF_USERS_CHOICE = "pref_user_choice";
    public static final String PREF_LAST_RATING_TIME = "pref_last_rating_time";

    /**
     * The cast to long comes before the multiplication so the math runs in 64 bits: 90 days is
     * 7,776,000,000 ms, above the int maximum of 2,147,483,647, so int math would wrap.
     */
    public static final long REPEAT_DURATION_FROM_LAST_UNHAPPY_CHOICE = (long) 90 * 24 * 60 * 60 * 1000;

    /**
     * The same 90-day span of 7,776,000,000 ms with the same long cast, kept as a separate
     * constant beside the unhappy-choice interval.
     */
    public static final long REPEAT_DURATION_FROM_LAST_OK_CHOICE = (long) 90 * 24 * 60 * 60 * 1000;

    /**
     * Choice codes stored under PREF_USERS_CHOICE; the click handlers here write only 1, 2 or 3,
     * which leaves 0 for no recorded choice.
     */
    public static final int USER_HASNT_CHOICE = 0;

    public static final int USERS_CHOICE_LOVE = 1;

    public static final int USERS_CHOICE_JUST_OKAY = 2;

    public static final int USERS_CHOICE_UNHAPPY = 3;
    private static final int MARGIN_LEFT_RIGHT_DP = 40;

    /**
     * Cast from the constructor's Context, so a non-Activity context throws ClassCastException at
     * construction.
     */
    private Activity mActivity;

    /**
     * Created in onCreate and used by the click handlers for the follow-up dialog; it is null
     * until onCreate runs.
     */
    private AlertDialog alertDialog;

    @BindView(R.id.dialog_app_rating_tv_i_love_it)
    ImageView imgLove;

    @BindView(R.id.dialog_app_rating_tv_not_happy)
    ImageView imgNotHappy;

    @BindView(R.id.dialog_app_rating_tv_just_okay)
    ImageView imgJustOk;

    @BindView(R.id.imgLogo)
    ImageView imgLogo;

    @BindView(R.id.llRate)
    LinearLayout llRate;

    @BindView(R.id.tvRate)
    TextView tvRate;

    public AppRatingDialog(Context context) {
        super(context);
        mActivity = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because Android rejects window
        // features requested after content is added. ButterKnife.bind must follow setContentView
        // so the bound fields find their views, and updateDisplay needs those fields.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_app_rating);
        ButterKnife.bind(this);
        updateDisplay();

        alertDialog = new AlertDialog(getContext());

        int marginPx = (int) ScreenUtils.convertDpToPixel(MARGIN_LEFT_RIGHT_DP, getContext());

        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            // The gravity set on these attributes replaces the BOTTOM gravity set just above once
            // setAttributes applies them.
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.gravity = Gravity.CENTER_VERTICAL;

            // Tablets get a fixed width, phones the screen width minus the side margins
            if (ScreenUtils.isTablet(mActivity)){
                layoutParams.width = (int) ScreenUtils.convertDpToPixel(400, getContext());
            } else {
                // If 40dp converts to 80px, a 1080px-wide screen gives 1080 - 160 = 920px.
                layoutParams.width = ScreenUtils.getWidth(mActivity) - (marginPx*2);
            }
            getWindow().setAttributes(layoutParams);
            getWindow().setBackgroundDrawableResource(R.drawable.dialog_app_rating_background);
        }
    }

    private void updateDisplay() {
        // Display mode 1 uses the splash background with primary-colored text and icons; any other
        // value uses the dark-theme grey with white text and icons. The logo background is white
        // in both branches.
        if (Utils.getDisplayMode(mActivity) == 1) {

            imgLogo.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
            llRate.setBackgroundColor(mActivity.getResources().getColor(R.color.bgr_splash));
            tvRate.setTextColor(mActivity.getResources().getColor(R.color.primary));
            imgNotHappy.setColorFilter(mActivity.getResources().getColor(R.color.primary));
            imgJustOk.setColorFilter(mActivity.getResources().getColor(R.color.primary));
            imgLove.setColorFilter(mActivity.getResources().getColor(R.color.primary));

        } else {

            imgLogo.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
            llRate.setBackgroundColor(mActivity.getResources().getColor(R.color.mcc_grey_light_dark_theme));
            tvRate.setTextColor(mActivity.getResources().getColor(R.color.white));
            imgNotHappy.setColorFilter(mActivity.getResources().getColor(R.color.white));
            imgJustOk.setColorFilter(mActivity.getResources().getColor(R.color.white));
            imgLove.setColorFilter(mActivity.getResources().getColor(R.color.white));

        }
    }


    /**
     * The follow-up's listener calls goToStore. The choice and time are saved as soon as the icon
     * is tapped, whatever the user then does in the follow-up.
     */
    @OnClick(R.id.dialog_app_rating_tv_i_love_it)
    void tvLoveClick() {
        alertDialog.createDialog(R.string.dialog_app_rating_i_love_it,
                R.string.dialog_app_rating_i_love_it_message,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToStore();
                    }
                }).show();
        saveUserChoice(USERS_CHOICE_LOVE);
        dismiss();
    }

    /**
     * Offers feedback by email with a just-okay subject line; the choice is recorded before the
     * user answers the confirm dialog.
     */
    @OnClick(R.id.dialog_app_rating_tv_just_okay)
    void tvJustOkayClick() {
        alertDialog.createConfirmDialog(R.string.dialog_app_rating_just_okay_message, R.string.tell_us, R.string.not_now, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendMail(mActivity, "CONNECT - App Rating - Just Okay");
            }
        }).setTitle(R.string.dialog_app_rating_just_okay).show();
        saveUserChoice(USERS_CHOICE_JUST_OKAY);
        dismiss();
    }

    /**
     * Same flow as tvJustOkayClick, with the unhappy subject line and USERS_CHOICE_UNHAPPY saved.
     */
    @OnClick(R.id.dialog_app_rating_tv_not_happy)
    void tvNotHappyClick() {
        alertDialog.createConfirmDialog(R.string.dialog_app_rating_not_happy_message, R.string.tell_us, R.string.not_now, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendMail(mActivity, "CONNECT - App Rating - Unhappy");
            }
        }).setTitle(R.string.dialog_app_rating_not_happy).show();
        saveUserChoice(USERS_CHOICE_UNHAPPY);
        dismiss();
    }


    /**
     * Builds an email intent with one recipient and the given subject. The body lists the app name
     * and version, the Android release and device model, the airline, and two fixed string
     * resources.
     */
    public void sendMail(Activity activity, String subject) {
        String[] emailArray = new String[1];
        emailArray[0] = "support@mail.example";
        Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        sendIntent.setType("message/rfc822");

        sendIntent.putExtra(Intent.EXTRA_EMAIL, emailArray);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        StringBuilder stringBuilder = new StringBuilder();
        try {
            // If the package lookup fails, the App and Version lines are left out and the body
            // starts with the Platform line.
            PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            stringBuilder.append("App:  #CONNECT").append("\n");
            stringBuilder.append("Version: ").append(pInfo.versionName).append("  (").append(pInfo.versionCode).append(")\n");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("CONNECT", e.getMessage());
        }
        stringBuilder.append("Platform: Android ").append(Build.VERSION.RELEASE).append(" (").append(Build.MODEL).append(")\n");
        CompanyDataAccess companyDataAccess = new CompanyDataAccess(activity);

        // The airline is looked up by the id stored under pref_company_int.
        AirlineCompany company = companyDataAccess.getCompanyById(StorageUtils.getIntFromSharedPref(activity, "pref_company_int"));

        // Both the company name and its controller must be non-empty; if either is empty the line
        // reads "Airline: none".
        if (!TextUtils.isEmpty(company.getCompanyName()) && !TextUtils.isEmpty(company.getController())) {
            stringBuilder.append("Airline: ").append(company.getCompanyName()).append(" (").append(company.getController()).append(")\n");
        } else {
            stringBuilder.append("Airline: none\n");
        }

        stringBuilder.append(activity.getString(R.string.under_text)).append("\n");
        stringBuilder.append(activity.getString(R.string.user_message)).append("\n\n");

        // Two more newlines follow the built text, after the user_message line's own blank line.
        sendIntent.putExtra(Intent.EXTRA_TEXT, stringBuilder.toString() + "\n\n");
        // resolveActivity returns null when no installed app can take the intent, and then a toast
        // is shown instead.
        if (sendIntent.resolveActivity(activity.getPackageManager()) != null) {
            ActivityUtils.startActivity(sendIntent);
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.chooser_email_client), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each click handler calls this before dismissing, so the stored time is the moment of the
     * tap.
     */
    private void saveUserChoice(int choice) {
        StorageUtils.writeIntToSharedPref(getContext(), PREF_USERS_CHOICE, choice);
        StorageUtils.writeLongToSharedPref(getContext(), PREF_LAST_RATING_TIME, System.currentTimeMillis());
    }

    private void goToStore() {
        // The market scheme URI names the app's own listing by its package name.
        Uri uri = Uri.parse("market://details?id=" + mActivity.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            // If starting the intent raises ActivityNotFoundException, for example when no store
            // app is installed, a long toast is shown instead.
            ActivityUtils.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), "Unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

}
