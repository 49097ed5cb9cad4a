/*
 * Shows the details of one place handed in as a serialized model (name, type label, city, address,
 * rating stars, review, submitter and contact rows) and lets the user act on each row. init()
 * restores the context and place, reads the current user id and loads the place type lists, then
 * showDetails() fills the views. Each optional row is hidden together with its divider when its
 * value is empty. onResume() repaints the colours for the display mode every time the screen comes
 * back. Click handlers build intents for the browser, map, dialer, mail, Instagram and Facebook,
 * and sendMail() composes a report e-mail about the place.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseFragment;
import aero.crewlounge.connect.mvp.db.CompanyDataAccess;
import aero.crewlounge.connect.mvp.db.FilePlaceTypeDataAccess;
import aero.crewlounge.connect.mvp.model.AirlineCompany;
import aero.crewlounge.connect.mvp.model.FindPlaceModel;
import aero.crewlounge.connect.mvp.model.PlaceMainTypeModel;
import aero.crewlounge.connect.mvp.model.PlaceSubTypeModel;
import aero.crewlounge.connect.mvp.view.activities.GoogleMapActivity;
import aero.crewlounge.connect.util.NetworkUtils;
import aero.crewlounge.connect.util.ScreenUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FindPlaceDetailFragment extends BaseFragment {
    @BindView(R.id.tv_activity_name) TextView tvActivityName;
    @BindView(R.id.tv_activity_type) TextView tvActivityType;
    @BindView(R.id.tv_city) TextView tvCity;
    @BindView(R.id.tv_address) TextView tvAddress;
    @BindView(R.id.tv_website) TextView tvWebsite;
    @BindView(R.id.tv_telephone) TextView tvTelephone;
    @BindView(R.id.tv_facebook) TextView tvFacebook;
    @BindView(R.id.tv_instagram) TextView tvInstagram;
    @BindView(R.id.tv_mail_address) TextView tvEmailAddress;
    @BindView(R.id.tv_submit_by) TextView tvSummittedBy;
    @BindView(R.id.tv_review_content) TextView tvReview;
    @BindView(R.id.ll_average_rating) LinearLayout llAverageRating;
    @BindView(R.id.ll_review_content) LinearLayout llReviewContent;
    @BindView(R.id.ll_mail) LinearLayout llMailAddress;
    @BindView(R.id.ll_facebook) LinearLayout llFacebook;
    @BindView(R.id.ll_instagram) LinearLayout llInstagram;
    @BindView(R.id.ll_website) LinearLayout llWebsite;
    @BindView(R.id.ll_phone) LinearLayout llTelephone;
    @BindView(R.id.ll_address) LinearLayout llAddress;
    @BindView(R.id.divider_phone) View dividerPhone;
    @BindView(R.id.divider_web) View dividerWeb;
    @BindView(R.id.divider_mail) View dividerMail;
    @BindView(R.id.divider_instagram) View dividerInstagram;
    @BindView(R.id.divider_facebook) View dividerFacebook;
    @BindView(R.id.divider_rating) View dividerRating;
    @BindView(R.id.divider_submit) View dividerSubmit;
    @BindView(R.id.divider_review) View dividerReview;
    @BindView(R.id.ll_submit_by) LinearLayout llSubmitBy;
    @BindView(R.id.ll_rating_star) LinearLayout llRatingStar;
    @BindView(R.id.ic_next_ratting) ImageView icNextRatting;
    @BindView(R.id.llBackground) LinearLayout llBackground;
    @BindView(R.id.llDes) LinearLayout llDes;
    @BindView(R.id.tvTitle) TextView tvTitle;

    /**
     * Source of the main and subtype lists, built in init() from mContext.
     */
    private FilePlaceTypeDataAccess placeTypeDataAccess;
    private List<PlaceSubTypeModel> listSubType;
    private List<PlaceMainTypeModel> listMainType;

    /**
     * The place being shown, set by newInstance() or restored from the "place" argument in init().
     */
    private FindPlaceModel mPlace;
    private OnDetailChangedListener listener;
    /**
     * Names resolved in showDetails() by matching the place's type and subtype ids against the
     * loaded lists, joined as "main - sub" for the type label.
     */
    private String main, sub;
    /**
     * Current user's id from shared preferences, compared with the place's user id to decide
     * whether the rating arrow shows.
     */
    private String myUserId;
    private Context mContext;
    /**
     * Callback that receives the place; it is stored through setOnDetailChangedListener().
     */
    public interface OnDetailChangedListener{
        void onChanged(FindPlaceModel mPlace);
    }

    /**
     * The context and place are stored in plain fields, and the place in the arguments too. When
     * the system recreates the fragment, init() takes the context from the host activity and the
     * place from the arguments.
     */
    public static FindPlaceDetailFragment newInstance(Context mContext, FindPlaceModel mPlace) {

        // Keeping the place in the arguments bundle as well as the field lets init() recover it
        // after the field is lost on recreation.
        FindPlaceDetailFragment mFindPlaceDetailFragment = new FindPlaceDetailFragment();
        mFindPlaceDetailFragment.mContext = mContext;
        mFindPlaceDetailFragment.mPlace = mPlace;
        Bundle args = new Bundle();
        args.putSerializable("place", mPlace);
        mFindPlaceDetailFragment.setArguments(args);
        return mFindPlaceDetailFragment;
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_find_place_detail;
    }

    @Override
    protected void onCreateFragment(View view) {
        // Binding must run before init() and onResume() touch any view field.
        ButterKnife.bind(this, view);
        tvTitle.setText("Place Details");
    }

    @Override
    protected void init() {
        // Fresh lists each time init() runs; showDetails() replaces them with the loaded ones.
        listMainType = new ArrayList<>();
        listSubType = new ArrayList<>();
        // Everything that init() and the click handlers use depends on mContext.
        if (mContext == null) mContext = getActivity();
        // The "place" key must match the one used in newInstance(), or this cast yields null.
        if (mPlace == null) mPlace = (FindPlaceModel) getArguments().getSerializable("place");
        placeTypeDataAccess = new FilePlaceTypeDataAccess(mContext);
        // Must be read before showDetails(), which compares it with the place's owner.
        myUserId = StorageUtils.getStringFromSharedPref(mContext, "pref_user_id");
        showDetails();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume so a display mode changed elsewhere shows when the user
        // returns to this screen.
        updateDisplay();
        Utils.logFireBaseAnalytic(mContext, "find_place_detail_screen");
    }

    private void updateDisplay() {
        // Mode 1 gets a white background with primary-coloured text; any other value gets the dark
        // background and light grey text. The same set of dividers and text views is coloured in
        // both branches.
        if (Utils.getDisplayMode(mContext) == 1) {
            llBackground.setBackgroundColor(getResources().getColor(R.color.white));
            llDes.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
            dividerFacebook.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
            dividerInstagram.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
            dividerMail.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
            dividerPhone.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
            dividerRating.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
            dividerWeb.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
            dividerSubmit.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
            dividerReview.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
            tvAddress.setTextColor(getResources().getColor(R.color.primary));
            tvCity.setTextColor(getResources().getColor(R.color.primary));
            tvWebsite.setTextColor(getResources().getColor(R.color.primary));
            tvFacebook.setTextColor(getResources().getColor(R.color.primary));
            tvInstagram.setTextColor(getResources().getColor(R.color.primary));
            tvTelephone.setTextColor(getResources().getColor(R.color.primary));
            tvReview.setTextColor(getResources().getColor(R.color.primary));
            tvSummittedBy.setTextColor(getResources().getColor(R.color.primary));
            tvActivityName.setTextColor(getResources().getColor(R.color.primary));
        } else {
            llBackground.setBackgroundColor(getResources().getColor(R.color.dark_bg));
            llDes.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            dividerFacebook.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            dividerInstagram.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            dividerMail.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            dividerPhone.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            dividerRating.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            dividerWeb.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            dividerSubmit.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            dividerReview.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            tvAddress.setTextColor(getResources().getColor(R.color.mcc_grey_light_light_theme));
            tvCity.setTextColor(getResources().getColor(R.color.mcc_grey_light_light_theme));
            tvWebsite.setTextColor(getResources().getColor(R.color.mcc_grey_light_light_theme));
            tvFacebook.setTextColor(getResources().getColor(R.color.mcc_grey_light_light_theme));
            tvInstagram.setTextColor(getResources().getColor(R.color.mcc_grey_light_light_theme));
            tvTelephone.setTextColor(getResources().getColor(R.color.mcc_grey_light_light_theme));
            tvReview.setTextColor(getResources().getColor(R.color.mcc_grey_light_light_theme));
            tvSummittedBy.setTextColor(getResources().getColor(R.color.mcc_grey_light_light_theme));
            tvActivityName.setTextColor(getResources().getColor(R.color.mcc_grey_light_light_theme));
        }
    }

    @OnClick(R.id.ic_back)
    void onBackClick() {
        onKeyBackPress();
    }

    private void showDetails() {
        // Match example: a stored id "42" and a place user id "42" show the arrow; any other value
        // hides it.
        if (myUserId.equals(mPlace.getUserId())) {
            // Only the submitter of the place sees the rating arrow
            icNextRatting.setVisibility(View.VISIBLE);
        } else {
            icNextRatting.setVisibility(View.GONE);

        }


        // First and last name are joined with one space in between.
        String find_place_summited_by = mPlace.getUserFindPlaceModel().getFirstName() + " " + mPlace.getUserFindPlaceModel().getLastName();

        if (!TextUtils.isEmpty(find_place_summited_by)) {
            tvSummittedBy.setText(find_place_summited_by);
        } else {
            tvSummittedBy.setText("-----------");
        }
        try {
            // If loading throws IOException, the catch below only prints the trace and the type
            // label keeps whatever text it already had.
            listSubType = placeTypeDataAccess.getListSubType();
            listMainType = placeTypeDataAccess.getListMainType();
            // The whole list is scanned with no break, so if several entries share an id the last
            // one wins; if none matches, main keeps its earlier value.
            for (PlaceMainTypeModel f : listMainType) {
                if (mPlace.getType() == f.getId()) {

                    main = f.getName();

                }
            }
            for (PlaceSubTypeModel f : listSubType) {
                if (mPlace.getSubtype() == f.getId()) {

                    sub = f.getName();

                }
                // The label is rewritten on every pass of the subtype loop, so after the loop it
                // holds the final main and sub names. With an empty subtype list it is never
                // written.
                tvActivityType.setText(main + " - " + sub);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Name, city and street fall back to fixed "unknown" strings when empty, so these three
        // rows are always visible.
        if (!TextUtils.isEmpty(mPlace.getName())){
            tvActivityName.setText(mPlace.getName());
        }else {
            tvActivityName.setText(getResources().getString(R.string.find_and_visit_unknow_title));
        }
        if (!TextUtils.isEmpty(mPlace.getCity())){
            tvCity.setText(mPlace.getCity());
        }else {
            tvCity.setText(getResources().getString(R.string.find_and_visit_unknow_city));
        }
        if (!TextUtils.isEmpty(mPlace.getStreet())){
            tvAddress.setText(mPlace.getStreet());
        }else {
            tvAddress.setText(getResources().getString(R.string.find_and_visit_unknow_address));
        }

        // Only a positive rating shows the rating row; zero or a negative value hides it and its
        // divider, and no stars are built.
        if (mPlace.getUserRating() > 0) {
            llAverageRating.setVisibility(View.VISIBLE);
            dividerRating.setVisibility(View.VISIBLE);
            setAverageRating();
        } else {
            llAverageRating.setVisibility(View.GONE);
            dividerRating.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mPlace.getUserReview())) {
            llReviewContent.setVisibility(View.VISIBLE);
            tvReview.setText(mPlace.getUserReview());
        } else {
            llReviewContent.setVisibility(View.GONE);
        }

        // Website, phone, mail, Facebook and Instagram follow one pattern: row and divider shown
        // with the text when the value is non-empty, both hidden otherwise.
        if (!TextUtils.isEmpty(mPlace.getWebsite())) {
            llWebsite.setVisibility(View.VISIBLE);
            tvWebsite.setText(mPlace.getWebsite());
            dividerWeb.setVisibility(View.VISIBLE);
        } else {
            llWebsite.setVisibility(View.GONE);
            dividerWeb.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mPlace.getPhone())) {
            llTelephone.setVisibility(View.VISIBLE);
            tvTelephone.setText(mPlace.getPhone());
            dividerPhone.setVisibility(View.VISIBLE);
        } else {
            llTelephone.setVisibility(View.GONE);
            dividerPhone.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mPlace.getEmail())) {
            llMailAddress.setVisibility(View.VISIBLE);
            tvEmailAddress.setText(mPlace.getEmail());
            dividerMail.setVisibility(View.VISIBLE);
        } else {
            llMailAddress.setVisibility(View.GONE);
            dividerMail.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(mPlace.getFacebookLink())) {
            llFacebook.setVisibility(View.GONE);
            dividerFacebook.setVisibility(View.GONE);
        } else {
            llFacebook.setVisibility(View.VISIBLE);
            dividerFacebook.setVisibility(View.VISIBLE);
            tvFacebook.setText(mPlace.getFacebookLink());
        }
        if (TextUtils.isEmpty(mPlace.getInstagram())) {
            llInstagram.setVisibility(View.GONE);
            dividerInstagram.setVisibility(View.GONE);

        } else {
            llInstagram.setVisibility(View.VISIBLE);
            dividerInstagram.setVisibility(View.VISIBLE);
            tvInstagram.setText(mPlace.getInstagram());
        }
    }

    @OnClick(R.id.ll_website)
    void onWebClick() {
        String webpage = mPlace.getWebsite();
        // Without a connection only a toast is shown and no intent is sent.
        if (!NetworkUtils.isHavingNetwork(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.dialog_no_internet_content), Toast.LENGTH_SHORT).show();
        } else {
            if (mPlace.getWebsite().contains("http://") || mPlace.getWebsite().contains("https://")) {
            } else {
                webpage = "http://" + mPlace.getWebsite();
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webpage));
            startActivity(intent);
        }
    }

    @OnClick(R.id.ll_address)
    void onAddressClick() {
        if (!NetworkUtils.isHavingNetwork(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.dialog_no_internet_content), Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(getContext(), GoogleMapActivity.class);
            // Coordinates and the address text travel under the map activity's extra keys. The
            // address is read from the view, so it may be the "unknown address" placeholder.
            intent.putExtra("crewCONNECT.GoogleMapActivity.key.LAT", mPlace.getLat());
            intent.putExtra("crewCONNECT.GoogleMapActivity.key.LNG", mPlace.getLon());
            intent.putExtra("crewCONNECT.GoogleMapActivity.key.ADDRESS", tvAddress.getText().toString());
            startActivity(intent);
        }
    }

    @OnClick(R.id.ll_phone)
    void onPhoneClick() {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call.
        intent.setData(Uri.parse("tel:" + mPlace.getPhone()));
        startActivity(intent);
    }

    @OnClick(R.id.ll_mail)
    void onMailClick() {
        // The address is read from the view that showDetails() filled. The cc is left blank and
        // the subject and body are encoded empty strings, so the mail app opens with only the
        // recipient set.
        String uri = "mailto:" + tvEmailAddress.getText().toString() + "?cc=" + "" + "&subject=" + Uri.encode("") + "&body=" + Uri.encode("");

        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse(uri));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Reached when no app on the device handles mailto: links.
            Toast.makeText(mContext, getString(R.string.find_place_detail_no_mail_app_found), Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.ll_contact)
    void contactClick() {
        // The report mail is addressed to the app's support recipient, not to the place's own
        // e-mail.
        sendMail(getActivity());
    }

    @OnClick(R.id.ll_facebook)
    void facebookClick() {
        // Needs the host activity for its PackageManager; a detached fragment does nothing.
        if (getActivity() != null)
            if (!TextUtils.isEmpty(mPlace.getFacebookLink())) {
                facebookIntent(getActivity().getPackageManager(), mPlace.getFacebookLink());
            }
    }

    @OnClick(R.id.ll_instagram)
    void instagramClick() {
        if (getActivity() != null)
            if (!TextUtils.isEmpty(mPlace.getInstagram())) {
                Uri uri = Uri.parse(mPlace.getInstagram());
                Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
                // Restricting the intent to the Instagram app package makes startActivity throw
                // ActivityNotFoundException when that app is missing, which the catch turns into a
                // plain view intent for any handler.
                likeIng.setPackage("com.instagram." + "android");
                try {
                    startActivity(likeIng);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(mPlace.getInstagram())));
                }
            }
    }


    /**
     * Builds one 50dp star image per rating point. For example, a rating of 3 adds three views,
     * each with 10px left padding. Any exception is logged and the stars built so far stay.
     */
    private void setAverageRating() {
        try {
            int countStar = 0;
            if (mPlace.getUserRating() > 0) {
                countStar = mPlace.getUserRating();
            }

            // Clearing first keeps stars from piling up if this runs again for the same view.
            llRatingStar.removeAllViews();

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) ScreenUtils.convertDpToPixel(50, mContext), (int) ScreenUtils.convertDpToPixel(50, mContext));

            for (int i = 0; i < countStar; i++) {
                AppCompatImageView imageView = new AppCompatImageView(mContext);
                imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_star_yellow));
                imageView.setLayoutParams(layoutParams);
                imageView.setPadding(10, 0, 0, 0);
                llRatingStar.addView(imageView);
            }
        } catch (Exception e) {
            Log.e(getClass().getName(), "Exception get rating", e);
        }

    }

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public void setOnDetailChangedListener(OnDetailChangedListener l) {
        listener = l;
    }

    /**
     * Preparing email layout
     *
     * @param activity ui
     */
    public void sendMail(Activity activity) {
        String[] recipients = {"support@mail.example"};
        // The mail intent carries the support recipient, the subject "CONNECT" and a body of
        // diagnostic lines. The body follows the order: app and version, platform and model,
        // account id, license, airline, then the place report text.
        Intent mail = new Intent(Intent.ACTION_SEND_MULTIPLE);
        mail.setType("message/rfc822");
        mail.putExtra(Intent.EXTRA_EMAIL, recipients);
        mail.putExtra(Intent.EXTRA_SUBJECT, "CONNECT");
        String body;
        StringBuilder sb = new StringBuilder();
        try {
            // If the package lookup fails, the app and version lines are left out and the body
            // starts with the platform line.
            PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);

            sb.append("App:  #CONNECT\n");
            sb.append("Version: ").append(pInfo.versionName).append("  (").append(pInfo.versionCode).append(")\n");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("crewCONNECT", e.getMessage());
        }

        sb.append("Platform: Android ").append(Build.VERSION.RELEASE);
        sb.append(" (").append(Build.MODEL).append(")");
        sb.append("\nAccount ID: ").append(StorageUtils.getStringFromSharedPref(activity, "pref_user_id", ""));

        // A stored value of 0 (or no value) keeps "Demo Account"; any other value is treated as a
        // day count from today.
        int days = StorageUtils.getIntFromSharedPref(activity, "pref_license_day", 0);
        String licenseMessage = "Demo Account";
        if (days != 0) {
            // For example, days = 30 gives today plus 30 days, formatted as "dd MMM yyyy" and
            // upper-cased after "Valid until".
            Calendar result = Calendar.getInstance();
            result.add(Calendar.DATE, days);
            SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy");
            Date neverExpireDate;
            try {
                neverExpireDate = df.parse("01 Jan 2099");
                // Formatting and then parsing with the same pattern drops the time of day, so the
                // comparison against the fixed cutoff date is by calendar day only. A later date
                // reads "Life Time".
                Date userDate = df.parse(df.format(result.getTime()));
                if (userDate.after(neverExpireDate)) {
                    licenseMessage = "Life Time";
                } else {
                    licenseMessage = String.format("Valid until %s", String.valueOf(df.format(result.getTime())).toUpperCase());
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        sb.append("\nLicense: ").append(licenseMessage);
        sb.append("\n");

        CompanyDataAccess companyDataAccess = new CompanyDataAccess(activity);
        // The company is looked up by the id stored in preferences; the result is used directly,
        // without a null check.
        AirlineCompany airlineCompany = companyDataAccess.getCompanyById(StorageUtils.getIntFromSharedPref(activity, "pref_company_int"));
        // If either the company name or the controller is empty, the airline line reads "Airline:
        // none".
        if (TextUtils.isEmpty(airlineCompany.getCompanyName()) || TextUtils.isEmpty(airlineCompany.getController())) {
            sb.append("Airline: none\n");
        } else {
            sb.append("Airline: ").append(airlineCompany.getCompanyName()).append(" (").append(airlineCompany.getController()).append(")\n");
        }
        // The closing text uses the report string resource formatted with the place's name,
        // followed by blank lines where the user can write.
        body = sb.append(activity.getString(R.string.under_text)).append("\n")
                .append(String.format(activity.getString(R.string.report_problem_with_place), mPlace.getName()))
                .append("\n\n").toString() + "\n\n";
        mail.putExtra(Intent.EXTRA_TEXT, body);
        // Checking resolveActivity first avoids starting an intent that no app can handle; a toast
        // is shown instead.
        if (mail.resolveActivity(activity.getPackageManager()) != null) {
            startActivity(mail);
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.chooser_email_client), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a view intent for the link, using the facebook app when it is installed and enabled.
     * If the facebook app is not installed, the link is opened in the browser right away.
     *
     * @param pm          packageManager
     * @param facebookUrl facebook link
     * @return intent
     */
    public Intent facebookIntent(PackageManager pm, String facebookUrl) {
        Uri uri = Uri.parse(facebookUrl);
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo("com.facebook.katana", 0);
            if (applicationInfo.enabled) {
                uri = Uri.parse("fb://facewebmodal/f?href=" + facebookUrl);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // When the app is not installed, the browser is started here directly, before the
            // intent is returned.
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
        return new Intent(Intent.ACTION_VIEW, uri);
    }

}
