/*
 * Shows the featured crew picture together with its owner's name, role, company, an optional note
 * and a link button, plus a row of social-media icons. On init the last stored picture URL is
 * painted through Glide right away. When the device is online, the current picture is then fetched
 * through Retrofit. A new URL is loaded with Picasso, stored with its fetch time in shared
 * preferences, and the whole response is written to app storage before initData refills the text
 * views. Without a fetched model, initData loads one through FilePictureDataAccess. The layout
 * follows the screen mode given to newInstance, and onResume reapplies the light or dark colours.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseFragment;
import aero.crewlounge.connect.mvp.db.FilePictureDataAccess;
import aero.crewlounge.connect.mvp.model.PictureWeekModel;
import aero.crewlounge.connect.mvp.model.service.APIManager;
import aero.crewlounge.connect.mvp.view.activities.FullScreenPictureActivity;
import aero.crewlounge.connect.mvp.view.activities.SettingOtherActivity;
import aero.crewlounge.connect.mvp.view.activities.SettingProfileActivity;
import aero.crewlounge.connect.util.GlideApp;
import aero.crewlounge.connect.util.NetworkUtils;
import aero.crewlounge.connect.util.PictureWeekDownload;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.widget.AlertDialog;
import aero.crewlounge.connect.util.widget.CircleImageView;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PictureWeekFragment extends BaseFragment {
    /**
     * Screen-mode values passed to newInstance and kept in the arguments; getContentResId maps
     * each one to its own layout file.
     */
    public static final String TABLET_LANDSCAPE = "tablet_lanscape";
    public static final String TABLET_PORTRAIT = "tablet_portrait";
    public static final String PHONE_PORTRAIT = "phone_portrait";

    /**
     * Glide first paints the stored URL into this view, and Picasso later replaces it when a
     * different URL arrives, so two image libraries take turns on the same view.
     */
    @BindView(R.id.imgPictureWeek)
    CircleImageView imgPictureWeek;

    @BindView(R.id.tvBottomPicture)
    TextView tvBottom;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvFunction)
    TextView tvFunction;
    @BindView(R.id.tvCompany)
    TextView tvCompany;
    @BindView(R.id.img_facebook)
    ImageView imgFacebook;
    @BindView(R.id.img_instagram)
    ImageView imgInstagram;
    /**
     * Tinted only once in init; updateDisplay never recolours this icon, so it keeps the primary
     * tint in both display modes.
     */
    @BindView(R.id.img_instagram_large)
    ImageView imgInstagramLarge;
    @BindView(R.id.img_youtube)
    ImageView imgYoutube;
    @BindView(R.id.img_linked)
    ImageView imgLinkedIn;
    @BindView(R.id.img_twiter)
    ImageView imgTwiter;

    @BindView(R.id.tvQuote)
    TextView tvQuote;

    @BindView(R.id.llNote)
    LinearLayout llNote;

    /**
     * The four divider lines, like llLink and the five small icons, are recoloured by
     * updateDisplay each time the fragment resumes.
     */
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.line2)
    View line2;
    @BindView(R.id.line3)
    View line3;
    @BindView(R.id.line4)
    View line4;
    @BindView(R.id.ll_link)
    LinearLayout llLink;

    /**
     * Hidden at the start of every init and made visible only when the device is online and no
     * Instagram handle is stored; clickNotNow hides it again without saving anything, so it can
     * reappear on the next init.
     */
    @BindView(R.id.llBanner)
    LinearLayout llBanner;

    @BindView(R.id.tvContent2)
    TextView tvContent2;
    @BindView(R.id.picture_week_follow_insta_button)
    TextView btnFollowInsta;
    @BindView(R.id.tvViewMore)
    TextView tvViewMore;
    @BindView(R.id.llBackground)
    LinearLayout llBackground;

    @BindView(R.id.tvReadHere)
    TextView tvReadHere;


    /**
     * Created in init; clickPicture creates its own instance if this is still null when the
     * picture is tapped.
     */
    private FilePictureDataAccess pda;
    /**
     * Set either from a successful fetch or from the stored file in initData, and then read by the
     * click handlers; nothing shown here resets it to null.
     */
    private PictureWeekModel pictureWeekModel;
    private PictureWeekDownload pictureWeekDownload;
    private Context mContext;
    /**
     * Created the first time getPicture runs; since the field is never cleared, later getPicture
     * calls on the same instance skip creating and showing the dialog.
     */
    ProgressDialog mProgressDialog;
    /**
     * Set directly by newInstance, or restored from the arguments by getContentResId when the
     * framework rebuilt the fragment through the empty constructor.
     */
    private String screenMode;

    private AlertDialog alertDialog;

    private static final String ARG_SCREEN_MODE = "screen_mode";

    public PictureWeekFragment() {
    }

    /**
     * Keeps the activity that newInstance stored and only adopts the framework's context when none
     * was set, as happens after recreation.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (mContext == null) {
            mContext = context;
        }
    }

    /**
     * The mode is written both to the field, for immediate use, and to the arguments bundle, which
     * survives recreation when the field does not.
     */
    public static PictureWeekFragment newInstance(Activity mContext, String screenMode) {
        PictureWeekFragment fragment = new PictureWeekFragment();
        fragment.mContext = mContext;
        fragment.screenMode = screenMode;
        Bundle args = new Bundle();
        args.putString(ARG_SCREEN_MODE, screenMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentResId() {
        // A recreated fragment restores screenMode from its arguments. A null screenMode throws
        // NullPointerException here, so newInstance must always set it;
        // any unrecognised value falls through to the phone layout.
        if (screenMode == null && getArguments() != null) {
            screenMode = getArguments().getString(ARG_SCREEN_MODE);
        }
        switch (screenMode) {
            case PHONE_PORTRAIT:
            default:
                return R.layout.fragment_picture_week_phone;
            case TABLET_LANDSCAPE:
                return R.layout.fragment_picture_week_landscape_tablet;
            case TABLET_PORTRAIT:
                return R.layout.fragment_picture_week_portrait_tablet;

        }
    }

    @Override
    protected void onCreateFragment(View view) {

    }

    /**
     * Runs the steps in order: tint the icons, paint the stored picture, copy the picture list
     * file, create the dialog and data access, decide on the banner, start the fetch, render
     * whatever model is available, then set the two help texts.
     */
    @Override
    protected void init() {
        imgFacebook.setColorFilter(getResources().getColor(R.color.primary));
        imgYoutube.setColorFilter(getResources().getColor(R.color.primary));
        imgTwiter.setColorFilter(getResources().getColor(R.color.primary));
        imgInstagram.setColorFilter(getResources().getColor(R.color.primary));
        imgLinkedIn.setColorFilter(getResources().getColor(R.color.primary));
        imgInstagramLarge.setColorFilter(getResources().getColor(R.color.primary));

        String instagram = StorageUtils.getStringFromSharedPref(mContext,
                "pref_instagram");
        String picUrl = StorageUtils.getStringFromSharedPref(mContext,
                "pref_last_picture_week_url", "");

        GlideApp.with(this).load(picUrl).fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL) //cache both original and resized image
                .into(imgPictureWeek);

        copyPictureToFolder();

        alertDialog = new AlertDialog(mContext);
        pda = new FilePictureDataAccess(getActivity());

        llBanner.setVisibility(View.GONE);

        // The banner and the fetch both depend on the network check; when offline, only the stored
        // picture and the stored model are shown.
        if (NetworkUtils.isHavingNetwork(mContext)) {
            if (TextUtils.isEmpty(instagram)) {
                llBanner.setVisibility(View.VISIBLE);
            }

            long currentTime = System.currentTimeMillis() / 1000;
            long lastGetTime = Long.parseLong(StorageUtils.getStringFromSharedPref(mContext,
                    "pref_time_picture_week", "0"));

            // The fetch is asynchronous, so the initData call below first renders the model from
            // storage; the success callback calls initData again once a new picture has been
            // fetched.
            getPicture();
        }

        initData();

        // The flagged form of Html.fromHtml exists only from API 24, so older devices use the
        // single-argument form with the same text.
        if (Build.VERSION.SDK_INT >= 24) {
            tvContent2.setText(Html.fromHtml("To take part in our daily photo contest, post your images on Instagram, tag us with <b>@crewlounge.aero</b> and use hashtags <b>#crewlounge</b> <b>#mylifeinthesky</b>. " +
                    " You can also submit your pictures through <b>My CrewLounge</b> <a href=\"https://crewlounge.center/user/pic-of-day\">(login here)</a>.", Html.FROM_HTML_MODE_COMPACT));
        } else {
            tvContent2.setText(Html.fromHtml("To take part in our daily photo contest, post your images on Instagram, tag us with <b>@crewlounge.aero</b> and use hashtags <b>#crewlounge</b> <b>#mylifeinthesky</b>. " +
                    " You can also submit your pictures through <b>My CrewLounge</b> <a href=\"https://crewlounge.center/user/pic-of-day\">(login here)</a>."));
        }

        // The clickable span covers characters 67 to 89 of this sentence: "Settings - App General"
        // starts at index 67 and is 22 characters long, so any edit to the wording must recompute
        // both offsets.
        Spannable spannableString = new SpannableString("You can disable this function, or display your own photo, from the Settings - App General page");

        // Tapping the span opens SettingOtherActivity, and updateDrawState draws the span
        // underlined and in bold so that it reads as a link.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View textView) {

                Intent intent = new Intent(mContext, SettingOtherActivity.class);
                startActivity(intent);

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        };

        // Makes "Settings - App General" clickable
        spannableString.setSpan(clickableSpan, 67, 89, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvBottom.setText(spannableString);
        tvBottom.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Reapplying the colours on every resume picks up a display-mode change made in another
     * screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateDisplay();
    }

    /**
     * Display mode 1 selects the light palette; every other value falls to the dark palette, which
     * also changes the name and function text colours.
     */
    private void updateDisplay() {
        int displayMode = Utils.getDisplayMode(mContext);
        if (displayMode == 1) {
            llLink.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
            llBackground.setBackgroundColor(getResources().getColor(R.color.white));


            imgFacebook.setColorFilter(getResources().getColor(R.color.primary));
            imgYoutube.setColorFilter(getResources().getColor(R.color.primary));
            imgTwiter.setColorFilter(getResources().getColor(R.color.primary));
            imgInstagram.setColorFilter(getResources().getColor(R.color.primary));
            imgLinkedIn.setColorFilter(getResources().getColor(R.color.primary));

            line1.setBackgroundColor(getResources().getColor(R.color.primary));
            line2.setBackgroundColor(getResources().getColor(R.color.primary));
            line3.setBackgroundColor(getResources().getColor(R.color.primary));
            line4.setBackgroundColor(getResources().getColor(R.color.primary));

            tvName.setTextColor(ContextCompat.getColor(mContext, R.color.picture_week_name_txt));
            tvFunction.setTextColor(ContextCompat.getColor(mContext, R.color.txt_black_light));

        } else {
            llLink.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            llBackground.setBackgroundColor(getResources().getColor(R.color.dark_bg));

            imgFacebook.setColorFilter(getResources().getColor(R.color.mcc_grey_medium_light_theme));
            imgYoutube.setColorFilter(getResources().getColor(R.color.mcc_grey_medium_light_theme));
            imgTwiter.setColorFilter(getResources().getColor(R.color.mcc_grey_medium_light_theme));
            imgInstagram.setColorFilter(getResources().getColor(R.color.mcc_grey_medium_light_theme));
            imgLinkedIn.setColorFilter(getResources().getColor(R.color.mcc_grey_medium_light_theme));

            line1.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
            line2.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
            line3.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
            line4.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));

            tvName.setTextColor(ContextCompat.getColor(mContext, R.color.mcc_blue_dark));
            tvFunction.setTextColor(ContextCompat.getColor(mContext, R.color.mcc_blue_dark));


        }
    }

    /**
     * Returns the stored context rather than the framework's own, so on a recreated instance it
     * stays null until onAttach has run.
     */
    @Override
    public Context getContext() {
        return mContext;
    }


    /**
     * Shows the loading dialog only when a context exists, then requests the picture; both
     * callbacks dismiss the dialog before doing anything else.
     */
    private void getPicture() {
        if (mContext != null && mProgressDialog == null) {
            mProgressDialog = Utils.getLoadingDialog(mContext, getString(R.string.loading));
            mProgressDialog.show();
            mProgressDialog.setContentView(R.layout.dialog_loading_overlay);
        }
        APIManager.getNetworkingService().getPictureWeek(new Callback<JsonElement>() {
            @Override
            public void success(JsonElement jsonElement, Response response) {
                if (mContext != null && mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }

                // The model is built from the response's "data" object and replaces any model that
                // initData loaded from storage.
                JsonObject jobj = jsonElement.getAsJsonObject().get("data").getAsJsonObject();
                pictureWeekModel = new PictureWeekModel(jobj);

                String url = pictureWeekModel.getUrl();

                String lastPictureUrl = StorageUtils.getStringFromSharedPref(mContext,
                        "pref_last_picture_week_url", "");
                // With an unchanged URL the method returns here, so the preferences, the file and
                // the views keep what init already showed, although the model field now holds the
                // fetched object.
                if (url.equals(lastPictureUrl)) {
                    return;
                }

                // The stored picture's load is given up, so that it cannot finish after this one.
                GlideApp.with(PictureWeekFragment.this).clear(imgPictureWeek);
                Picasso.get().load(url)
                        .fit()
                        .centerInside()
                        .into(imgPictureWeek);

                // The fetch time is stored as whole seconds since the epoch, the same unit init
                // uses when it parses this preference with a default of "0".
                StorageUtils.writeStringToSharedPref(mContext,
                        "pref_time_picture_week",
                        String.valueOf(System.currentTimeMillis() / 1000));
                StorageUtils.writeStringToSharedPref(mContext,
                        "pref_last_picture_week_url", url);

                // The callback can arrive after the fragment has left its activity; in that case
                // the file write is skipped, but the preferences above are already updated.
                if (PictureWeekFragment.this.getActivity() != null) {
                    File directory = new File(PictureWeekFragment.this.getActivity().getFilesDir(),
                            "PictureWeek");
                    // The saved text is the full response, including its "data" wrapper, written
                    // to a file named PictureWeek in the app's private files directory; a write
                    // failure is only logged.
                    String result = new Gson().toJson(jsonElement);
                    try {
                        FileUtils.writeStringToFile(directory, result);
                    } catch (Exception e) {
                        Log.d("log.Dev", "Save pictureweek file error: " + e.getMessage());
                    }
                }
                initData();
            }

            // On failure the stored URL, if any, is loaded again through Picasso, so the picture
            // painted by Glide in init is replaced by the same image.
            @Override
            public void failure(RetrofitError error) {
                if (mContext != null && mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }

                String lastPictureUrl = StorageUtils.getStringFromSharedPref(mContext,
                        "pref_last_picture_week_url", "");
                if (!TextUtils.isEmpty(lastPictureUrl)) {
                    Picasso.get().load(lastPictureUrl)
                            .fit()
                            .centerInside()
                            .into(imgPictureWeek);
                }
            }
        });
    }

    /**
     * Reads the stored model only when none is held; a read error or an empty result leaves every
     * view as it was.
     */
    private void initData() {
        if (pictureWeekModel == null) {
            try {
                pictureWeekModel = pda.getPictureWeek();
            } catch (IOException e) {
                pictureWeekModel = null;
            }
        }

        if (pictureWeekModel == null) {
            return;
        }

        tvName.setText(pictureWeekModel.getName());
        // Function codes: 1 is flight crew, 2 is cabin crew, 3 is other, and 0 or any unknown code
        // shows not specified.
        switch (pictureWeekModel.getFunction()) {
            case 1:
                tvFunction.setText(getResources().getString(R.string.flight_crew));
                break;
            case 2:
                tvFunction.setText(getResources().getString(R.string.cabin_crew));
                break;
            case 3:
                tvFunction.setText(getResources().getString(R.string.other));
                break;
            case 0:
            default:
                tvFunction.setText(getResources().getString(R.string.not_specified));
        }
        // The follow text puts the owner's first name into the string resource, for use only on
        // the personal Instagram branch below.
        String followText = String.format(getString(R.string.picture_week_follow_insta,
                pictureWeekModel.getFirstName()));
        if (!TextUtils.isEmpty(pictureWeekModel.getNote())) {
            llNote.setVisibility(View.VISIBLE);
            tvQuote.setText(pictureWeekModel.getNote());
        } else {
            llNote.setVisibility(View.GONE);
        }
        // The order of the checks matters: the exact account link is tested before the general
        // "instagram.com" match, and both before "blog" or "news". For example, an instagram.com
        // profile link that contains "news" still gets the follow button. Any other link, or no
        // link at all, shows the view-more text.
        if (!TextUtils.isEmpty(pictureWeekModel.getInstagram())) {
            if (pictureWeekModel.getInstagram().equals("https://instagram.com/crewlounge.aero")) {
                btnFollowInsta.setVisibility(View.VISIBLE);
                btnFollowInsta.setText(mContext.getResources().getString(R.string.picture_week_follow_us));
                tvViewMore.setVisibility(View.GONE);
                tvReadHere.setVisibility(View.GONE);
            } else if (pictureWeekModel.getInstagram().contains("instagram.com")) {
                btnFollowInsta.setVisibility(View.VISIBLE);
                btnFollowInsta.setText(followText);
                tvViewMore.setVisibility(View.GONE);
                tvReadHere.setVisibility(View.GONE);
            } else if (pictureWeekModel.getInstagram().contains("blog") || pictureWeekModel.getInstagram().contains("news")) {
                btnFollowInsta.setVisibility(View.GONE);
                tvViewMore.setVisibility(View.GONE);
                tvReadHere.setVisibility(View.VISIBLE);
            } else {
                btnFollowInsta.setVisibility(View.GONE);
                tvViewMore.setVisibility(View.VISIBLE);
                tvReadHere.setVisibility(View.GONE);
            }
        } else {
            btnFollowInsta.setVisibility(View.GONE);
            tvViewMore.setVisibility(View.VISIBLE);
            tvReadHere.setVisibility(View.GONE);
        }
        tvCompany.setText(pictureWeekModel.getCompanyName());
    }

    /**
     * Hides the banner for the current view only; nothing is stored, so it comes back on the next
     * init when the same conditions hold.
     */
    @OnClick(R.id.tvClickHere)
    void clickNotNow() {
        llBanner.setVisibility(View.GONE);
    }

    @OnClick(R.id.imgSetting)
    void clickSetting() {
        startActivity(new Intent(getActivity(), SettingProfileActivity.class));
    }

    /**
     * Each social icon opens a fixed address through openLink, independent of the model.
     */
    @OnClick(R.id.img_facebook)
    void clickFacebook() {
        String facebookUrl = "https://www.facebook.com/crewlounge.aero";
        openLink(facebookUrl);
    }

    @OnClick(R.id.img_twiter)
    void clickTwitter() {
        String url = "https://twitter.com/crewlounge.aero";
        openLink(url);
    }

    @OnClick(R.id.img_youtube)
    void clickYoutube() {
        String url = "https://www.youtube.com/channel/UCHUy8T15xgLsAzHe0UiS5Zg";
        openLink(url);
    }

    @OnClick(R.id.img_instagram)
    void clickInsta() {
        String url = "https://www.instagram.com/crewlounge.aero/";
        openLink(url);
    }

    @OnClick(R.id.img_linked)
    void clickLinked() {
        String url = "https://www.linkedin.com/company/crewloungeaero/";
        openLink(url);
    }

    /**
     * Online, the full-screen viewer receives the model's URL, with the model read from storage
     * first when none is held; a read error is only printed and nothing opens. Offline, the viewer
     * is started in its offline mode without a URL.
     */
    @OnClick(R.id.imgPictureWeek)
    void clickPicture() {
        if (NetworkUtils.isHavingNetwork(mContext)) {
            if (pda == null) {
                pda = new FilePictureDataAccess(mContext);
            }
            if (pictureWeekModel == null) {
                try {
                    pictureWeekModel = pda.getPictureWeek();
                    FullScreenPictureActivity.start(getActivity(), pictureWeekModel.getUrl(), true);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                FullScreenPictureActivity.start(getActivity(), pictureWeekModel.getUrl(), true);
            }
        } else {
            FullScreenPictureActivity.startOffline(mContext, true);
        }
    }

    /**
     * The whole text view opens the same submission page that its HTML anchor names.
     */
    @OnClick(R.id.tvContent2)
    void content2Click() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://crewlounge.center/user/pic-of-day"));
        startActivity(intent);
    }

    /**
     * Opens the model's link when it is non-empty and relies on pictureWeekModel being set; if no
     * activity handles the first view intent, a second intent with the same link is started.
     */
    @OnClick(R.id.picture_week_follow_insta_button)
    void clickFollowInstagram() {
        if (!TextUtils.isEmpty(pictureWeekModel.getInstagram())) {
            try {
                String url = pictureWeekModel.getInstagram();
                openLink(url);
            } catch (ActivityNotFoundException e) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(pictureWeekModel.getInstagram()));
                startActivity(intent);
            }
        }
    }

    /**
     * Read-here and view-more reuse the follow handler, so all three buttons that initData toggles
     * open the same model link.
     */
    @OnClick(R.id.tvReadHere)
    void clickReadHere() {
        clickFollowInstagram();
    }

    @OnClick(R.id.tvViewMore)
    void clickViewmore() {
        clickFollowInstagram();
    }

    /**
     * Starts a view intent for the link; when no installed app can handle it, startActivity throws
     * ActivityNotFoundException.
     */
    private void openLink(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(link));
        startActivity(intent);
    }

    /**
     * Uses its own FilePictureDataAccess because init calls this before pda is created; any
     * exception is printed, and init carries on.
     */
    private void copyPictureToFolder(){
        try {

            FilePictureDataAccess pdr = new FilePictureDataAccess(getActivity());
            pdr.copyPictureListFile();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
}
