/*
 * Shows one crew member's profile, looked up by the user id passed in the launching intent. On
 * each resume it shows the locally cached detail record and asks the server for fresh data when
 * there is no record or the record is more than 12 hours old. With no network and no cache it
 * falls back to the basic crew-list entry. A successful response is stored through
 * CrewDetailDataAccess and rendered by setValue. Other rows start actions: phone, mail, social
 * profiles, chat, roster sharing, flight share, carpool map and a QR vCard built from the stored
 * record.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.constants.DutyType;
import aero.crewlounge.connect.mvp.base.BaseActivity;
import aero.crewlounge.connect.mvp.db.CompanyDataAccess;
import aero.crewlounge.connect.mvp.db.CountryGeoDataAccess;
import aero.crewlounge.connect.mvp.db.CrewDetailDataAccess;
import aero.crewlounge.connect.mvp.db.EventsDataAccess;
import aero.crewlounge.connect.mvp.db.FileCrewDataAccess;
import aero.crewlounge.connect.mvp.db.LikeDataAccess;
import aero.crewlounge.connect.mvp.model.AirlineCompany;
import aero.crewlounge.connect.mvp.model.CrewDetailInfo;
import aero.crewlounge.connect.mvp.model.Event;
import aero.crewlounge.connect.mvp.model.Likes;
import aero.crewlounge.connect.mvp.model.response.AirlineUserProfile;
import aero.crewlounge.connect.mvp.model.response.CarpoolUserProfile;
import aero.crewlounge.connect.mvp.model.response.ContactUserProfile;
import aero.crewlounge.connect.mvp.model.response.ProfileUserProfile;
import aero.crewlounge.connect.mvp.model.service.APIManager2;
import aero.crewlounge.connect.mvp.model.service.CrewListCompany;
import aero.crewlounge.connect.mvp.model.service.MccNetWorkingService2;
import aero.crewlounge.connect.task.PrintEmail.GetNewTokenTask;
import aero.crewlounge.connect.util.GlideApp;
import aero.crewlounge.connect.util.NetworkUtils;
import aero.crewlounge.connect.util.ScreenUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.interfaces.OnClickListener;
import aero.crewlounge.connect.util.quickblok.QuickBloxUtil;
import aero.crewlounge.connect.util.widget.AlertDialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import net.glxn.qrgen.android.QRCode;
import net.glxn.qrgen.core.scheme.VCard;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity behind the crew-member detail screen; it implements OnClickListener so that onFinish
 * can restart the server fetch.
 */
public class CrewMemberActivity extends BaseActivity implements OnClickListener {

    /**
     * Extra keys for the launching intent; init reads the same literal strings directly, so a
     * change here has to be made there too.
     */
    public static final String KEY_CREW_USER_ID = "aero.crewlounge.connect.mvp.view.activities.CrewMemberActivity.UserId";
    public static final String KEY_CREW_SEARCH_NAME = "aero.crewlounge.connect.mvp.view.activities.CrewMemberActivity.SearchName";

    @BindView(R.id.icon_phone)
    ImageView icPhone;
    @BindView(R.id.icon_linked)
    ImageView icLinked;
    @BindView(R.id.icon_email)
    ImageView icEmail;
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.imgShare)
    ImageView imgQR;
    @BindView(R.id.llUpdate)
    LinearLayout llUpdate;
    @BindView(R.id.rlShare)
    LinearLayout llShare;
    @BindView(R.id.llDetail)
    LinearLayout llDetail;
    @BindView(R.id.llFlightShare)
    LinearLayout llFlightShare;
    @BindView(R.id.line_facebook)
    View lineFacebook;
    @BindView(R.id.line_instagram)
    View lineInstagram;
    @BindView(R.id.img_facebook)
    ImageView imgFacebook;
    @BindView(R.id.img_instagram)
    ImageView imgInstagram;
    @BindView(R.id.tvCodeFlightShare)
    TextView tvCodeFlightShare;
    @BindView(R.id.tvTimeFlightShare)
    TextView tvTimeFlightShare;
    @BindView(R.id.llNonVerified)
    LinearLayout llNonVerify;
    @BindView(R.id.llLinked)
    LinearLayout llLinked;

    @BindView(R.id.rlCarpool)
    RelativeLayout rlCarpool;


    @BindView(R.id.line_phone)
    View linePhone;
    @BindView(R.id.line_mail)
    View lineMail;

    @BindView(R.id.icon_instagram)
    ImageView iconInstagram;
    @BindView(R.id.icon_facebook)
    ImageView iconFacebook;

    @BindView(R.id.img_mail)
    ImageView imgMail;
    @BindView(R.id.img_call)
    ImageView imgCall;
    @BindView(R.id.line_car)
    View lineCar;
    @BindView(R.id.tvFaceBook)
    TextView tvFacebook;
    @BindView(R.id.tvInstagram)
    TextView tvInstagram;

    @BindView(R.id.tvBirthday)
    TextView tvBirthday;
    @BindView(R.id.tvBirthdayCount)
    TextView tvBirthdayCount;
    @BindView(R.id.rlChat)
    LinearLayout llChat;
    @BindView(R.id.llFaceBook)
    LinearLayout llFacebook;
    @BindView(R.id.llFlightShareDetail)
    LinearLayout llFlightShareDetail;
    @BindView(R.id.llInstagram)
    LinearLayout llInstagram;
    @BindView(R.id.llMail)
    LinearLayout llMail;
    @BindView(R.id.llPhone)
    LinearLayout llPhone;
    @BindView(R.id.llPhoneInfo)
    LinearLayout llPhoneInfo;
    @BindView(R.id.llMailInfo)
    LinearLayout llMailInfo;
    @BindView(R.id.llInstagramInfo)
    LinearLayout llInstagramInfo;
    @BindView(R.id.llFaceBookInfo)
    LinearLayout llFaceBookInfo;
    @BindView(R.id.rlInfo)
    RelativeLayout rlInfo;
    @BindView(R.id.llHome)
    LinearLayout llHome;
    @BindView(R.id.llBackground)
    LinearLayout llBackground;
    @BindView(R.id.llNonVerifiedDetail)
    LinearLayout llNonVerifyDetail;
    @BindView(R.id.llLinkedInfo)
    LinearLayout llLinkedInfo;

    @BindView(R.id.tvNoPicture)
    TextView tvNoPicture;

    @BindView(R.id.imgFunction)
    ImageView imgFunction;

    @BindView(R.id.img_check_car)
    ImageView imgCheckCar;

    @BindView(R.id.img_check_info)
    ImageView imgCheckInfo;

    @BindView(R.id.llInfo)
    LinearLayout llInfo;
    @BindView(R.id.tv_check_info)
    TextView tvCheckInfo;
    @BindView(R.id.line_info_2)
    View lineInfo2;
    @BindView(R.id.line_info_3)
    View lineInfo3;

    /**
     * Reads the basic crew-list entries, used for the offline fallback and as the name source for
     * the vCard.
     */
    private FileCrewDataAccess cda;
    private CrewDetailDataAccess crewDetailDataAccess;
    /**
     * Cached detail record read in onResume; the success path of getInfoFromserver stores its new
     * record in a local variable, so this field still holds the earlier copy that onFailure
     * renders again.
     */
    private CrewDetailInfo crewDetailInfo;
    @BindView(R.id.tvNotice)
    TextView tvNotice;

    /**
     * UTC calendar used for the cache timestamps, which are stored in whole seconds.
     */
    private Calendar calendar;

    @BindView(R.id.img_chat)
    ImageView imgChat;
    @BindView(R.id.img_home)
    ImageView imgHome;
    @BindView(R.id.img_share)
    ImageView imgShare;
    @BindView(R.id.img_info)
    ImageView imgInfo;
    @BindView(R.id.img_car)
    ImageView imgCar;
    @BindView(R.id.img_link_in)
    ImageView imgLinkIn;
    @BindView(R.id.img_flight)
    ImageView imgFlight;
    @BindView(R.id.tvLastFlight)
    TextView tvLastFlight;
    @BindView(R.id.tvChatWith)
    TextView tvChatWith;
    @BindView(R.id.tvShareWith)
    TextView tvShareWith;
    @BindView(R.id.tvCity)
    TextView tvCity;
    @BindView(R.id.tvCountry)
    TextView tvCountry;
    @BindView(R.id.tvInteres)
    TextView tvInteres;
    @BindView(R.id.tvAbout)
    TextView tvAbout;
    @BindView(R.id.tvCarDes)
    TextView tvCarDes;
    @BindView(R.id.tvCar)
    TextView tvCar;
    @BindView(R.id.tvAirline)
    TextView tvAirline;
    @BindView(R.id.tvHomeBase)
    TextView tvHomeBase;
    @BindView(R.id.tvLinkedIn)
    TextView tvLinkedIn;
    @BindView(R.id.tvContactEmail)
    TextView tvContactEmail;
    @BindView(R.id.tvContactPhone)
    TextView tvContacPhone;

    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.imgProfile)
    ImageView imgProfile;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    /**
     * Divider views recoloured together by setLineColor when the palette changes.
     */
    private View[] mListLine;

    private AlertDialog alertDialog;

    /**
     * Static, so it is shared by every instance of this activity; it holds the latest crew-info
     * request so that clickCancelUpdate can cancel it.
     */
    private static Call<JsonElement> call;

    private EventsDataAccess eda;

    /**
     * Employee id of the shown crew member, set by setValue and reused by clickFlightShare to look
     * up shared flights.
     */
    private String empId;

    /**
     * Server user id taken from the intent; it is the key for the detail cache, the API request,
     * chat and the vCard.
     */
    private int userId;

    /**
     * Popup that shows the QR code; a new one is built on each tap.
     */
    private PopupWindow recentDialog;

    /**
     * Created lazily on the first server fetch and shown only when there is no cached record to
     * display meanwhile.
     */
    ProgressDialog mProgressDialog;

    /**
     * Coordinates parsed from the crew member's carpool GPS string and from this user's stored
     * location; setValue fills them and the carpool map click listener reads them later.
     */
    double latitude;
    double longitude;
    double myLatitude;
    double myLongitude;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_crew_member;
    }

    @Override
    protected void init() {
        imgBack.setVisibility(View.VISIBLE);
        llNonVerify.setVisibility(View.GONE);
        Utils.onClickListener = this;
        eda = new EventsDataAccess(this);
        tvTitle.setText("Crew Member Detail");
        alertDialog = new AlertDialog(this);
        // All eleven section icons are tinted with the primary colour first; updateDisplay tints
        // them again for the chosen palette.
        ImageView[] imgs = {imgHome, imgCar, imgInfo, imgChat, imgCall, imgMail, imgLinkIn, imgShare, imgFacebook, imgInstagram, imgFlight};
        for (ImageView img : imgs) {
            img.setColorFilter(getResources().getColor(R.color.primary));
        }

        // Seven divider lines are registered here so setLineColor can recolour them in one loop.
        mListLine = new View[]{lineInfo2, lineInfo3, lineFacebook, lineInstagram, lineMail, linePhone, lineCar};

        // Requires an intent with extras; a missing user id makes getInt return 0.
        userId = getIntent().getExtras().getInt("aero.crewlounge.connect.mvp.view.activities.CrewMemberActivity.UserId");
        cda = new FileCrewDataAccess(this);
        crewDetailDataAccess = new CrewDetailDataAccess(this);
        // A non-empty search name means the screen was opened from a search, so a notice says that
        // more colleagues match.
        String name = getIntent().getExtras().getString("aero.crewlounge.connect.mvp.view.activities.CrewMemberActivity.SearchName");
        if (!TextUtils.isEmpty(name)) {
            tvNotice.setVisibility(View.VISIBLE);
            tvNotice.setText("More colleagues match \"" + name + "\"...");
        } else {
            tvNotice.setVisibility(View.GONE);
        }


    }

    /**
     * Loading is done here and not in init, so returning from settings or another screen
     * re-evaluates the cache and redraws the carpool and contact rows.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // getCrewById is expected to return a record even when nothing is stored, and a time of 0
        // or less means no cached details exist.
        calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        crewDetailInfo = crewDetailDataAccess.getCrewById(String.valueOf(userId));
        // Current time in seconds, the same unit as CrewDetailInfo.getTime().
        long timeCurrent = calendar.getTimeInMillis() / 1000;
        // Offline: show the cache if there is one, otherwise only the basic crew-list entry.
        if (!NetworkUtils.isHavingNetwork(this)) {
            if (crewDetailInfo.getTime() > 0) {
                setValue(crewDetailInfo);
            } else {
                getLessInfo();
            }
        } else {
            // Online with a cache: render it at once, then refresh in the background if it is
            // stale. For example, a record stored at 1000 s is refetched once the time is past
            // 44200 (1000 + 43200).
            if (crewDetailInfo.getTime() > 0) {
                setValue(crewDetailInfo);
                // cached details are refreshed after 12 hours
                if ((crewDetailInfo.getTime() + (60 * 60 * 12)) < timeCurrent) {
                    getInfoFromserver();
                }
            } else {
                getInfoFromserver();
            }
        }
        // The palette is applied after the content because setValue can recolour the carpool text
        // and icon.
        updateDisplay();
        Utils.logFireBaseAnalytic(this, "crew_detail_screen");
    }

    /**
     * Recolours backgrounds, icons, dividers and the last-flight label for the display mode stored
     * in preferences.
     */
    private void updateDisplay() {
        // Mode 1 selects the palette whose colour resources are named for the light theme; any
        // other value selects the dark-theme set.
        if (Utils.getDisplayMode(this) == 1) {
            llBackground.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
            tvNoPicture.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));

            llHome.setBackgroundColor(getResources().getColor(R.color.white));
            rlCarpool.setBackgroundColor(getResources().getColor(R.color.white));
            rlInfo.setBackgroundColor(getResources().getColor(R.color.white));
            llChat.setBackgroundColor(getResources().getColor(R.color.white));
            llPhoneInfo.setBackgroundColor(getResources().getColor(R.color.white));
            llMailInfo.setBackgroundColor(getResources().getColor(R.color.white));
            llFaceBookInfo.setBackgroundColor(getResources().getColor(R.color.white));
            llInstagramInfo.setBackgroundColor(getResources().getColor(R.color.white));
            llLinkedInfo.setBackgroundColor(getResources().getColor(R.color.white));
            llShare.setBackgroundColor(getResources().getColor(R.color.white));
            llFlightShareDetail.setBackgroundColor(getResources().getColor(R.color.white));
            llNonVerifyDetail.setBackgroundColor(getResources().getColor(R.color.white));

            imgHome.setColorFilter(getResources().getColor(R.color.primary));
            imgCar.setColorFilter(getResources().getColor(R.color.primary));
            imgInfo.setColorFilter(getResources().getColor(R.color.primary));
            imgChat.setColorFilter(getResources().getColor(R.color.primary));
            imgCall.setColorFilter(getResources().getColor(R.color.primary));
            imgFacebook.setColorFilter(getResources().getColor(R.color.primary));
            imgInstagram.setColorFilter(getResources().getColor(R.color.primary));
            imgLinkIn.setColorFilter(getResources().getColor(R.color.primary));
            imgMail.setColorFilter(getResources().getColor(R.color.primary));
            imgShare.setColorFilter(getResources().getColor(R.color.primary));
            imgFlight.setColorFilter(getResources().getColor(R.color.primary));

            // Dividers take the same grey as the screen background.
            setLineColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));

            tvLastFlight.setTextColor(ContextCompat.getColor(this, R.color.primary));

        } else {
            llBackground.setBackgroundColor(getResources().getColor(R.color.dark_bg));
            tvNoPicture.setBackgroundColor(getResources().getColor(R.color.dark_bg));

            llHome.setBackgroundColor(getResources().getColor(R.color.mcc_grey_light_dark_theme));
            rlCarpool.setBackgroundColor(getResources().getColor(R.color.mcc_grey_light_dark_theme));
            rlInfo.setBackgroundColor(getResources().getColor(R.color.mcc_grey_light_dark_theme));
            llChat.setBackgroundColor(getResources().getColor(R.color.mcc_grey_light_dark_theme));
            llPhoneInfo.setBackgroundColor(getResources().getColor(R.color.mcc_grey_light_dark_theme));
            llMailInfo.setBackgroundColor(getResources().getColor(R.color.mcc_grey_light_dark_theme));
            llFaceBookInfo.setBackgroundColor(getResources().getColor(R.color.mcc_grey_light_dark_theme));
            llInstagramInfo.setBackgroundColor(getResources().getColor(R.color.mcc_grey_light_dark_theme));
            llLinkedInfo.setBackgroundColor(getResources().getColor(R.color.mcc_grey_light_dark_theme));
            llShare.setBackgroundColor(getResources().getColor(R.color.mcc_grey_light_dark_theme));
            llFlightShareDetail.setBackgroundColor(getResources().getColor(R.color.mcc_grey_light_dark_theme));
            llNonVerifyDetail.setBackgroundColor(getResources().getColor(R.color.mcc_grey_light_dark_theme));

            imgHome.setColorFilter(getResources().getColor(R.color.color_icon_dark_theme));
            imgCar.setColorFilter(getResources().getColor(R.color.color_icon_dark_theme));
            imgInfo.setColorFilter(getResources().getColor(R.color.color_icon_dark_theme));
            imgChat.setColorFilter(getResources().getColor(R.color.color_icon_dark_theme));
            imgCall.setColorFilter(getResources().getColor(R.color.color_icon_dark_theme));
            imgFacebook.setColorFilter(getResources().getColor(R.color.color_icon_dark_theme));
            imgInstagram.setColorFilter(getResources().getColor(R.color.color_icon_dark_theme));
            imgLinkIn.setColorFilter(getResources().getColor(R.color.color_icon_dark_theme));
            imgMail.setColorFilter(getResources().getColor(R.color.color_icon_dark_theme));
            imgShare.setColorFilter(getResources().getColor(R.color.color_icon_dark_theme));
            imgFlight.setColorFilter(getResources().getColor(R.color.color_icon_dark_theme));

            setLineColor(getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            tvLastFlight.setTextColor(ContextCompat.getColor(this, R.color.mcc_grey_light_light_theme));
        }
    }

    /**
     * Sets the background of every divider in mListLine to one colour; mListLine must already be
     * filled by init.
     */
    private void setLineColor(int color) {
        for (View view : mListLine) {
            view.setBackgroundColor(color);
        }
    }

    private void setInvisibleView() {
    }

    /**
     * Offline fallback used when no detail record is cached; it fills only name, picture, airline,
     * employee id, function icon and the first-name labels from the crew list.
     */
    private void getLessInfo() {
        // Returns null when the crew list does not hold this user, and then nothing is filled.
        CrewListCompany crewListCompany = cda.getCrewById(userId);

        // This local shadows the FileCrewDataAccess field of the same name inside this method.
        CompanyDataAccess cda = new CompanyDataAccess(this);
        // The airline is the signed-in user's own company from preferences (default -1), not one
        // read from the crew entry.
        AirlineCompany companyIndex = cda.getCompanyById(StorageUtils.getIntFromSharedPref(this, "pref_company_int", -1));

        if (crewListCompany != null) {
            if (!TextUtils.isEmpty(companyIndex.getCompanyName()))
                tvAirline.setText(companyIndex.getCompanyName());
            // The home-base field shows the employee id, the same as setValue does.
            tvHomeBase.setText(crewListCompany.getEmpId());
            if (!TextUtils.isEmpty(crewListCompany.getPicture())) {
                imgProfile.setVisibility(View.VISIBLE);
                tvNoPicture.setVisibility(View.GONE);
                if (!isFinishing()) {
                    GlideApp.with(this).load(crewListCompany.getThumbnail()).diskCacheStrategy(DiskCacheStrategy.ALL).into(imgProfile);
                }
            } else {
                imgProfile.setVisibility(View.GONE);
                tvNoPicture.setVisibility(View.VISIBLE);
                tvNoPicture.setText(String.format("A picture says more than\na thousand words...\nAsk %s to upload a picture.", crewListCompany.getFirstName()));
            }

            tvName.setText(String.format("%s %s", crewListCompany.getFirstName(), crewListCompany.getLastName()));

            // Function codes 1 to 4 each pick an icon; 0 and any other value hide it. This matches
            // the string cases in setValue.
            switch (crewListCompany.getFunction()) {
                case 0:
                    imgFunction.setVisibility(View.GONE);
                    break;
                case 1:
                    imgFunction.setVisibility(View.VISIBLE);
                    imgFunction.setImageDrawable(getResources().getDrawable(R.drawable.ic_crew_pilot_cyan));
                    break;
                case 2:
                    imgFunction.setVisibility(View.VISIBLE);
                    imgFunction.setImageDrawable(getResources().getDrawable(R.drawable.ic_aeroplane_cyan));
                    break;
                case 3:
                    imgFunction.setVisibility(View.VISIBLE);
                    imgFunction.setImageDrawable(getResources().getDrawable(R.drawable.ic_crew_staff_cyan));
                    break;
                case 4:
                    imgFunction.setVisibility(View.VISIBLE);
                    imgFunction.setImageDrawable(getResources().getDrawable(R.drawable.ic_aeroglobe_cyan));
                    break;
                default:
                    imgFunction.setVisibility(View.GONE);
            }

            // Chat and share labels keep their layout text when the first name is empty.
            if (!TextUtils.isEmpty(crewListCompany.getFirstName())) {
                tvChatWith.setText(String.format("Chat with %s", crewListCompany.getFirstName()));
                tvShareWith.setText(String.format("Share your Roster with %s", crewListCompany.getFirstName()));
                tvNoPicture.setText(String.format("A picture says more than\na thousand words...\nAsk %s to upload a picture.", crewListCompany.getFirstName()));
            }
        }

    }

    /**
     * Fetches the crew member's profile, carpool, airline and contact sections, caches them with
     * the current time and renders them.
     */
    private void getInfoFromserver() {
        // The dialog is built once and reused on later fetches; it is not built while the activity
        // is finishing.
        if (mProgressDialog == null && !isFinishing()) {
            mProgressDialog = Utils.getLoadingDialog(this, getString(R.string.loading));
        }
        // A blocking overlay appears only on a first load; with a cached record on screen, the
        // small update banner is shown instead and can cancel the request.
        if (crewDetailInfo.getTime() <= 0) {
            mProgressDialog.show();
            mProgressDialog.setContentView(R.layout.dialog_loading_overlay);
        } else {
            llUpdate.setVisibility(View.VISIBLE);
        }

        // The service is created with the asset token stored in preferences.
        MccNetWorkingService2 apiService =
                APIManager2.createService(MccNetWorkingService2.class, StorageUtils.getStringFromSharedPref(this, "pref_asset_token"), "");
        // The second and third arguments are fixed request parameters; the carpool section they
        // ask for is read as data.carpool below.
        call = apiService.getCrewInfo(String.valueOf(userId), "0", "carpool");
        // Retrofit runs the request off the main thread and delivers both callbacks on the main
        // thread, so views can be touched directly.
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // The loading dialog is dismissed only while the activity is alive, so a dialog is
                // not dismissed on a window that is gone.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    if (!CrewMemberActivity.this.isFinishing() && CrewMemberActivity.this != null) {
                        mProgressDialog.dismiss();
                    }
                }
                // Both the loading dialog and the update banner are cleared before the response is
                // looked at, so neither stays on screen whatever the result.
                if (llUpdate.getVisibility() == View.VISIBLE) {
                    llUpdate.setVisibility(View.GONE);
                }
                // A success response reverses any earlier 404 state, showing the detail area and
                // the QR button again.
                if (response.isSuccessful()) {
                    llNonVerify.setVisibility(View.GONE);
                    llDetail.setVisibility(View.VISIBLE);
                    imgQR.setVisibility(View.VISIBLE);
                    JsonElement jsonCrewInfo = response.body();
                    // The body must be an object with data.profile, data.carpool, data.airline and
                    // data.contact objects; a missing section throws in the get or getAsJsonObject
                    // calls.
                    JsonObject mainData = jsonCrewInfo.getAsJsonObject().getAsJsonObject("data");
                    ProfileUserProfile pup = new ProfileUserProfile(mainData.get("profile").getAsJsonObject());
                    CarpoolUserProfile cup = new CarpoolUserProfile(mainData.get("carpool").getAsJsonObject());
                    AirlineUserProfile aup = new AirlineUserProfile(mainData.get("airline").getAsJsonObject());
                    ContactUserProfile contactUserProfile = new ContactUserProfile(mainData.get("contact").getAsJsonObject());

                    // Interest ids become strings so that bindInteres can turn them into names.
                    List<Integer> likes = pup.getInterestIds();
                    List<String> likesStr = new ArrayList<>();
                    for (Integer like : likes) {
                        likesStr.add(String.valueOf(like));
                    }

                    // A JSON null picture becomes an empty string, which setValue shows as the
                    // no-picture text.
                    String thumnail = "";
                    if (!mainData.get("picture").isJsonNull()) {
                        thumnail = mainData.get("picture").getAsString();
                    }

                    // A fresh UTC time is taken so the stored timestamp marks when the response
                    // arrived, not when the request was sent.
                    calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

                    // The function code is stored as a string; setValue and createVcard switch on
                    // the values "0" to "4".
                    CrewDetailInfo crewDetailInfo = new CrewDetailInfo(String.valueOf(userId),
                            aup.getEmpId(),
                            thumnail,
                            aup.getCompanyName(),
                            String.valueOf(aup.getFunction()),
                            aup.getHomebase(),
                            pup.getFirstName(),
                            pup.getLastName(),
                            pup.getGender(),
                            pup.getCountry(),
                            pup.getCity(),
                            bindInteres(likesStr),
                            pup.getAbout(),
                            contactUserProfile.getPhone(),
                            contactUserProfile.getEmail(),
                            contactUserProfile.getLinkedin(),
                            contactUserProfile.getFacebook(),
                            pup.getBirthday(),
                            cup.getStatus(),
                            cup.getGps(),
                            cup.getRoute(),
                            calendar.getTimeInMillis() / 1000,
                            contactUserProfile.getInstagram()
                    );
                    // An empty user id on the stored lookup means no row exists yet, so the record
                    // is inserted; otherwise the existing row is overwritten.
                    if (TextUtils.isEmpty(crewDetailDataAccess.getCrewById(String.valueOf(userId)).getUserId())) {
                        crewDetailDataAccess.insertCrew(crewDetailInfo);
                    } else {
                        crewDetailDataAccess.updateCrew(crewDetailInfo);
                    }
                    // Renders the new local record; the activity field keeps the older copy.
                    setValue(crewDetailInfo);
                } else {
                    // Code 902 starts a token refresh task whose onFinish does nothing, so the
                    // profile is not fetched again from here.
                    if (response.code() == 902) {
                        new GetNewTokenTask(CrewMemberActivity.this) {
                            @Override
                            public void onFinish(int error_code) {
                            }
                        }.execute();
                    } else if (response.code() == 404) {
                        // 404 replaces the detail area with the non-verified section and hides the
                        // QR button.
                        llNonVerify.setVisibility(View.VISIBLE);
                        llDetail.setVisibility(View.GONE);
                        imgQR.setVisibility(View.GONE);
                    } else {
                        // Other failures show the server message when online, or a short offline
                        // toast otherwise.
                        if (NetworkUtils.isHavingNetwork(CrewMemberActivity.this)) {
                            try {
                                // Expects an error body of the form {"error":{"message":...}}; a
                                // body that is not JSON, or has no such fields, is only logged.
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                JSONObject error = jObjError.getJSONObject("error");
                                String message = error.getString("message");
                                if (!TextUtils.isEmpty(message)) {
                                    alertDialog.createDialog(R.string.error, message).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(CrewMemberActivity.this, R.string.offline_no_internet_title, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            // Network failures, and cancellation through clickCancelUpdate, end here.
            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                if (mProgressDialog != null && mProgressDialog.isShowing() && !CrewMemberActivity.this.isFinishing()) {
                    mProgressDialog.dismiss();
                }
                llUpdate.setVisibility(View.GONE);
                // Redraws the copy read in onResume. With no cached record this draws the empty
                // record returned by getCrewById.
                setValue(crewDetailInfo);
            }
        });
    }

    /**
     * The toolbar share icon opens the QR code of the crew member's vCard.
     */
    @OnClick(R.id.imgShare)
    void clickQrCode() {
        showQRDialog();
    }

    /**
     * Builds a full-width, focusable popup under the toolbar that shows a QR code for this crew
     * member's contact card.
     */
    private void showQRDialog() {
        recentDialog = new PopupWindow(this);
        recentDialog.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        recentDialog.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        recentDialog.setTouchable(true);
        recentDialog.setFocusable(true);
        recentDialog.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LayoutInflater inflater = getLayoutInflater();
        View popupView = inflater.inflate(R.layout.dialog_qr_code_crew_info, null);
        ImageView imgQrCode = popupView.findViewById(R.id.imgQrCode);
        LinearLayout llQRBg = popupView.findViewById(R.id.llBackground);
        if (Utils.getDisplayMode(this) == 1) {
            llQRBg.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            llQRBg.setBackgroundColor(getResources().getColor(R.color.dark_bg));
        }
        // The vCard is built from the stored detail record, not from the views, so it reflects the
        // last successful fetch.
        imgQrCode.setImageBitmap(QRCode.from(createVcard(crewDetailDataAccess.getCrewById(String.valueOf(userId)))).bitmap());
        recentDialog.setContentView(popupView);
        // The vertical offset is the status bar height plus the toolbar height in pixels, so the
        // popup starts just below the toolbar.
        recentDialog.showAtLocation(popupView, Gravity.TOP, 0, ScreenUtils.getStatusBarHeight(this) + (int) ScreenUtils.convertDpToPixel(ScreenUtils.TOOLBAR_HEIGHT, this));

    }

    /**
     * Clears the profile texts and resets the contact icons and carpool row to their empty state.
     */
    private void defaultValue() {
        tvCity.setText("");
        tvAirline.setText("");
        tvCountry.setText("");
        tvInteres.setText("");
        tvAbout.setText("");
        tvContacPhone.setText("");
        tvContactEmail.setText("");
        tvLinkedIn.setText("");
        imgCheckInfo.setVisibility(View.GONE);
        tvCheckInfo.setVisibility(View.GONE);

        tvContacPhone.setText("");
        icPhone.setImageResource(R.drawable.ic_action_next_item_gray);
        icEmail.setImageResource(R.drawable.ic_action_next_item_gray);

        tvContactEmail.setText("");
        icLinked.setImageResource(R.drawable.ic_action_next_item_gray);

        tvLinkedIn.setText("");
        imgCheckCar.setVisibility(View.GONE);
        tvCarDes.setVisibility(View.GONE);
        tvCar.setText("No Carpooling");
    }


    /**
     * Fills every section from one detail record: flight share, name and function, picture,
     * location, birthday, shared interests, contacts and carpool state.
     */
    private void setValue(CrewDetailInfo crewDetailInfo) {
        empId = crewDetailInfo.getEmpId();
        // Events shared by this crew member, looked up by employee id.
        List<Event> eventArrayList = eda.getShareFlight(crewDetailInfo.getEmpId());
        ArrayList<Event> eventList = new ArrayList<>();
        long mCurrentTime = Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis() / 1000;

        SimpleDateFormat spf = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        // The flight-share row is shown whenever any shared event exists, even when none has ended
        // yet.
        if (eventArrayList.size() > 0) {
            llFlightShare.setVisibility(View.VISIBLE);
            // Only events whose UTC end is before now count as past flights.
            for (Event event : eventArrayList) {
                if (event.getEndUTC() < mCurrentTime)
                {
                    eventList.add(event);
                }
            }

            if(eventList.size() > 0)
            {
                // The last past event in the order returned by the data access is treated as the
                // latest flight.
                Event event = eventList.get(eventList.size() - 1);
                // Start times are stored in seconds, so they are multiplied by 1000 for Date. For
                // example, 1700000000 becomes 1700000000000 ms.
                Date date = new Date(event.getStartUTC()*1000L);
                tvTimeFlightShare.setText(spf.format(date));
                if (event.getDutyType() == DutyType.FLIGHT) {
                    // For duty type 1 the code is the description text after ": "; with no
                    // colon the whole description is shown.
                    tvCodeFlightShare.setText(Utils.getTextAfterColon(event.getEventDescription()));
                } else {
                    tvCodeFlightShare.setText(event.getEventCode());
                }
            } else
            {
                tvTimeFlightShare.setText("None");
                tvCodeFlightShare.setText("");
            }


        } else {
            llFlightShare.setVisibility(View.GONE);
        }

        // With null names the text shows the word "null", because String.format prints null as
        // text.
        tvName.setText(String.format("%s %s", crewDetailInfo.getFirstName(), crewDetailInfo.getLastName()));
        // With an empty function code the icon keeps its previous state.
        if (!TextUtils.isEmpty(crewDetailInfo.getFunction())) {
            switch (crewDetailInfo.getFunction()) {
                case "0":
                    imgFunction.setVisibility(View.GONE);
                    break;
                case "1":
                    imgFunction.setVisibility(View.VISIBLE);
                    imgFunction.setImageDrawable(getResources().getDrawable(R.drawable.ic_crew_pilot_cyan));
                    break;
                case "2":
                    imgFunction.setVisibility(View.VISIBLE);
                    imgFunction.setImageDrawable(getResources().getDrawable(R.drawable.ic_aeroplane_cyan));
                    break;
                case "3":
                    imgFunction.setVisibility(View.VISIBLE);
                    imgFunction.setImageDrawable(getResources().getDrawable(R.drawable.ic_crew_staff_cyan));
                    break;
                case "4":
                    imgFunction.setVisibility(View.VISIBLE);
                    imgFunction.setImageDrawable(getResources().getDrawable(R.drawable.ic_aeroglobe_cyan));
                    break;
                default:
                    imgFunction.setVisibility(View.GONE);
                    break;
            }
        }

        if (!TextUtils.isEmpty(crewDetailInfo.getFirstName())) {
            tvChatWith.setText(String.format("Chat with %s", crewDetailInfo.getFirstName()));
            tvShareWith.setText(String.format("Share your Roster with %s", crewDetailInfo.getFirstName()));
        }

        // The full picture URL is loaded here, while getLessInfo loads the crew-list thumbnail.
        if (!TextUtils.isEmpty(crewDetailInfo.getPicture())) {
            tvNoPicture.setVisibility(View.GONE);
            imgProfile.setVisibility(View.VISIBLE);
            if (!isFinishing()) {
                GlideApp.with(this).load(crewDetailInfo.getPicture()).diskCacheStrategy(DiskCacheStrategy.ALL).into(imgProfile);
            }
        } else {
            imgProfile.setVisibility(View.GONE);
            tvNoPicture.setVisibility(View.VISIBLE);
            tvNoPicture.setText(String.format("A picture says more than\na thousand words...\nAsk %s to upload a picture.", crewDetailInfo.getFirstName()));
        }
        String city = crewDetailInfo.getCity();
        if (!TextUtils.isEmpty(city)) {
            tvCity.setVisibility(View.VISIBLE);
            tvCity.setText(city);
        } else
            tvCity.setVisibility(View.GONE);


        // The stored country code is turned into a name; an unknown code returns an empty string
        // and the country text is hidden.
        if (!TextUtils.isEmpty(loadCountry(String.valueOf(crewDetailInfo.getCountry())))) {
            tvCountry.setVisibility(View.VISIBLE);
            tvCountry.setText(loadCountry(String.valueOf(crewDetailInfo.getCountry())));
        } else
            tvCountry.setVisibility(View.GONE);


        // The parser chosen for display is reused below for the countdown, so both steps read the
        // birthday with the same pattern.
        SimpleDateFormat sdfDate = null;
        if (!TextUtils.isEmpty(crewDetailInfo.getBirthday())) {
            tvBirthdayCount.setVisibility(View.VISIBLE);
            // Two dash-separated parts mean month-day with no year, and three mean year-month-day.
            String[] s = crewDetailInfo.getBirthday().split("-");
            // Without a year SimpleDateFormat uses 1970, so only the day and month are shown.
            if (s.length == 2) {
                try {
                    sdfDate = new SimpleDateFormat("MM-dd");
                    SimpleDateFormat spfBirthday = new SimpleDateFormat("dd MMMM");
                    Date newDate = sdfDate.parse(crewDetailInfo.getBirthday());
                    String date = spfBirthday.format(newDate);
                    tvBirthday.setText("Birthday: " + date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else if (s.length == 3) {
                try {
                    sdfDate = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat spfBirthday = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH);
                    Date newDate = sdfDate.parse(crewDetailInfo.getBirthday());
                    String date = spfBirthday.format(newDate);
                    tvBirthday.setText("Birthday: " + date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // The countdown parse uses GMT so the day read back by the calendar is not shifted by
            // the device's time zone.
            sdfDate.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date date2 = null;
            try {
                date2 = sdfDate.parse(crewDetailInfo.getBirthday());
                Calendar cal = new GregorianCalendar();
                cal.setTime(date2);

                // Month, day and year of the birthday are read from the parsed date; for a
                // month-day birthday the year is 1970.
                int month = cal.get(Calendar.MONTH);
                int date = cal.get(Calendar.DATE);
                int year = cal.get(Calendar.YEAR);

                // compare today moved into the birth year with the birthday itself
                DateTime now = new DateTime().withYear(year);
                // For birthdays on 1 to 14 January, today is moved to the year before the birth
                // year, so a late-December date can count forward across the year end. For
                // example, birthday 1990-01-05 seen on 28 December gives now = 28 Dec 1989 and a
                // gap of 8 days.
                if (month == 0 && date <= 14) {
                    now = new DateTime().withYear(year - 1);
                }
                DateTime dob = new DateTime(date2);
                // A positive gap means the birthday, moved into the same year as today, is still
                // ahead.
                int days = Days.daysBetween(now.withTimeAtStartOfDay(), dob.withTimeAtStartOfDay()).getDays();

                // A countdown appears only for gaps from 0 to 14 days: 0 shows TODAY!, 1 uses the
                // singular, and any other gap in range uses the plural.
                if (days <= 14 && days >= 0) {
                    tvBirthdayCount.setVisibility(View.VISIBLE);
                    if (days == 0) {
                        tvBirthdayCount.setText("TODAY!");
                    } else if (days == 1) {
                        tvBirthdayCount.setText("in " + String.valueOf(days) + " day!");
                    } else {
                        tvBirthdayCount.setText("in " + String.valueOf(days) + " days!");
                    }

                } else {
                    tvBirthdayCount.setVisibility(View.GONE);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            tvBirthday.setText("");
            tvBirthdayCount.setVisibility(View.GONE);
        }
        // This user's own interests are read from preferences as ids and turned into names the
        // same way as the crew member's.
        String data = StorageUtils.getStringFromSharedPref(this, "pref_interests", "");
        List<String> s = Utils.convertIdInteres(data);
        String interestInfo = bindInteres(s);

        // The shared-interest mark is shown only when both lists are non-empty and at least one
        // name matches.
        if (!TextUtils.isEmpty(crewDetailInfo.getInterest()) && !TextUtils.isEmpty(interestInfo)) {
            if (checkInteres(interestInfo, crewDetailInfo.getInterest())) {
                imgCheckInfo.setVisibility(View.VISIBLE);
                tvCheckInfo.setVisibility(View.VISIBLE);
            } else {
                imgCheckInfo.setVisibility(View.GONE);
                tvCheckInfo.setVisibility(View.GONE);
            }
        } else {
            imgCheckInfo.setVisibility(View.GONE);
            tvCheckInfo.setVisibility(View.GONE);
        }


        tvAbout.setText(crewDetailInfo.getAbout());
        tvInteres.setText(crewDetailInfo.getInterest());
        tvAirline.setText(crewDetailInfo.getCompanyName());
        tvHomeBase.setText(crewDetailInfo.getEmpId());


        // An empty phone hides the phone row; the literal string "null" also hides it, while the
        // other contact rows keep their row and show the hidden icon for "null".
        if (!TextUtils.isEmpty(crewDetailInfo.getPhone())) {
            llPhone.setVisibility(View.VISIBLE);
            icPhone.setVisibility(View.VISIBLE);
            // The server sends the text "null" for contact details that exist but are not shared.
            if (crewDetailInfo.getPhone().equals("null")) {
                icPhone.setVisibility(View.GONE);
                llPhone.setVisibility(View.GONE);
            } else {
                icPhone.setImageResource(R.drawable.ic_action_next_item_gray);
                tvContacPhone.setText(crewDetailInfo.getPhone());
            }
        } else {
            icPhone.setVisibility(View.GONE);
            llPhone.setVisibility(View.GONE);
        }

        // Facebook, Instagram, mail and LinkedIn follow one rule: empty hides the row, "null"
        // shows it with the hidden icon and blank text, anything else shows the value. The click
        // handlers then act only when the text is not blank.
        if (!TextUtils.isEmpty(crewDetailInfo.getFacebook())) {
            llFacebook.setVisibility(View.VISIBLE);
            if (crewDetailInfo.getFacebook().equals("null")) {
                iconFacebook.setImageResource(R.drawable.ic_hidden_new);
                tvFacebook.setText("");
            } else {
                iconFacebook.setImageResource(R.drawable.ic_action_next_item_gray);
                tvFacebook.setText(crewDetailInfo.getFacebook());
            }
        } else {
            llFacebook.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(crewDetailInfo.getInstagram())) {
            llInstagram.setVisibility(View.VISIBLE);
            if (crewDetailInfo.getInstagram().equals("null")) {
                iconInstagram.setImageResource(R.drawable.ic_hidden_new);
                tvInstagram.setText("");
            } else {
                iconInstagram.setImageResource(R.drawable.ic_action_next_item_gray);
                tvInstagram.setText(crewDetailInfo.getInstagram());
            }
        } else {
            llInstagram.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(crewDetailInfo.getEmail())) {
            llMail.setVisibility(View.VISIBLE);
            if (crewDetailInfo.getEmail().equals("null")) {
                icEmail.setImageResource(R.drawable.ic_hidden_new);
                tvContactEmail.setText("");
            } else {
                icEmail.setImageResource(R.drawable.ic_action_next_item_gray);
                tvContactEmail.setText(crewDetailInfo.getEmail());
            }
        } else {
            llMail.setVisibility(View.GONE);
        }

        // An empty LinkedIn value also resets the icon and text before hiding the row.
        if (!TextUtils.isEmpty(crewDetailInfo.getLinkedin())) {
            llLinked.setVisibility(View.VISIBLE);
            if (crewDetailInfo.getLinkedin().equals("null")) {
                icLinked.setImageResource(R.drawable.ic_hidden_new);
                tvLinkedIn.setText("");
            } else {
                icLinked.setImageResource(R.drawable.ic_action_next_item_gray);
                tvLinkedIn.setText(crewDetailInfo.getLinkedin());
            }

        } else {
            icLinked.setImageResource(R.drawable.ic_action_next_item_gray);
            tvLinkedIn.setText("");
            llLinked.setVisibility(View.GONE);
        }

        // This user's own carpool switch, stored as the text "0" or "1"; other text throws
        // NumberFormatException.
        int status = Integer.parseInt(StorageUtils.getStringFromSharedPref(this, "pref_swtich_on", "0"));
        String myLocation = StorageUtils.getStringFromSharedPref(this, "pref_carpool_location");
        // Coordinates come out of a text of the form "N lat - E long". For "N 50.1 - E 8.6",
        // latitude is read from index 2 up to one before the last dash (50.1), and longitude from
        // two past the E (8.6).
        if (!TextUtils.isEmpty(crewDetailInfo.getCarpoolGps())) {
            try {
                String gps = crewDetailInfo.getCarpoolGps();
                // Latitude is parsed only when the slice between N and the last dash is long
                // enough; otherwise the previous value is kept.
                if (gps.lastIndexOf("-") - 1 > gps.indexOf("N") + 2) {
                    latitude = Double.parseDouble(gps.substring(gps.indexOf("N") + 2, gps.lastIndexOf("-") - 1));
                }
                // Unparsable numbers are ignored and leave the earlier coordinates in place; an
                // "E" missing from the text can still make substring throw.
                longitude = Double.parseDouble(gps.substring(gps.indexOf("E") + 2));
                Log.d("carpoll", String.valueOf(latitude) + "----" + String.valueOf(longitude));
            } catch (NumberFormatException e) {
            }
        }
        // This user's own starting point uses the same "N lat - E long" layout.
        if (!TextUtils.isEmpty(myLocation)) {
            try {
                if (myLocation.lastIndexOf("-") - 1 > myLocation.indexOf("N") + 2) {
                    myLatitude = Double.parseDouble(myLocation.substring(myLocation.indexOf("N") + 2, myLocation.lastIndexOf("-") - 1));
                }
                myLongitude = Double.parseDouble(myLocation.substring(myLocation.indexOf("E") + 2));
            } catch (NumberFormatException e) {
            }
        }
        DecimalFormat df = new DecimalFormat("#");
        df.setRoundingMode(RoundingMode.CEILING);

        // Carpool status 0 means the crew member does not carpool; other values apart from 1 leave
        // the row as it was.
        if (crewDetailInfo.getCarpoolStatus() == 0) {
            imgCheckCar.setVisibility(View.GONE);
            tvCarDes.setVisibility(View.GONE);
            tvCar.setText("No Carpooling");
        } else if (crewDetailInfo.getCarpoolStatus() == 1) {
            // The crew member carpools but this user's switch is off, so the row explains this and
            // opens the profile settings when tapped.
            if (status == 0) {
                imgCheckCar.setVisibility(View.GONE);
                tvCarDes.setVisibility(View.GONE);
                tvCar.setText(String.format("%s is using CONNECT for carpooling.\n\nEnable " +
                        "carpooling on the Setting - my Profile page to drive together...", crewDetailInfo.getFirstName()));
                rlCarpool.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CrewMemberActivity.this, SettingProfileActivity.class);
                        startActivity(intent);
                    }
                });
            } else if (status == 1) {
                // With both switches on, a missing starting point on either side shows the route
                // with a hint instead of a distance.
                if (TextUtils.isEmpty(crewDetailInfo.getCarpoolGps())) {
                    tvCar.setText(crewDetailInfo.getCarpoolRoute());
                    imgCheckCar.setVisibility(View.VISIBLE);
                    tvCarDes.setVisibility(View.VISIBLE);
                    tvCarDes.setText(String.format("%s did not submit a Starting Point", crewDetailInfo.getFirstName()));
                } else if (TextUtils.isEmpty(myLocation)) {
                    tvCar.setText(crewDetailInfo.getCarpoolRoute());
                    imgCheckCar.setVisibility(View.VISIBLE);
                    tvCarDes.setVisibility(View.VISIBLE);
                    tvCarDes.setTextColor(getResources().getColor(R.color.bgr_text_download_failed));
                    tvCarDes.setText("Insert your Starting Point on Settings - my Profile");

                    rlCarpool.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(CrewMemberActivity.this, SettingProfileActivity.class);
                            startActivity(intent);
                        }
                    });
                } else {
                    // Both starting points are known, so the row shows the distance and opens a
                    // map from this user's point to the crew member's point.
                    tvCar.setText(crewDetailInfo.getCarpoolRoute());
                    imgCheckCar.setVisibility(View.VISIBLE);
                    tvCarDes.setVisibility(View.VISIBLE);
                    // Distances are rounded to the nearest whole number, with statute miles taken
                    // as km / 1.609. For example, 30.4 km shows as "30 km - 19 sm".
                    tvCarDes.setText(String.format("Starting Point at %d km - %d sm | View...", (long) Math.rint(calculateDistance(latitude, longitude, myLatitude, myLongitude)), (long) Math.rint(calculateDistance(latitude, longitude, myLatitude, myLongitude) / 1.609)));
                    // Starting points less than 25 km apart, after rounding, are drawn in the
                    // highlight colour; others are drawn in grey.
                    if (((long) Math.rint(calculateDistance(latitude, longitude, myLatitude, myLongitude))) < 25) {
                        tvCarDes.setTextColor(getResources().getColor(R.color.list_item_duty_all_day_off));
                        imgCheckCar.setColorFilter(getResources().getColor(R.color.list_item_duty_all_day_off));
                    } else {
                        tvCarDes.setTextColor(getResources().getColor(R.color.txt_gray));
                        imgCheckCar.setColorFilter(getResources().getColor(R.color.txt_gray));
                    }
                    // The map needs the network, so offline the tap only shows a toast.
                    rlCarpool.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (NetworkUtils.isHavingNetwork(CrewMemberActivity.this)) {
                                Intent i = new Intent(CrewMemberActivity.this, CrewInfoGoogleMapActivity.class);
                                // Input to map
                                i.putExtra("roster.crewinfogooglemapactivity.key.FROM_LAT", String.valueOf(myLatitude));
                                i.putExtra("roster.crewinfogooglemapactivity.key.FROM_LONG", String.valueOf(myLongitude));
                                i.putExtra("roster.crewinfogooglemapactivity.key.TO_LAT", String.valueOf(latitude));
                                i.putExtra("roster.crewinfogooglemapactivity.key.TO_LONG", String.valueOf(longitude));
                                startActivity(i);
                            } else {
                                Toast.makeText(CrewMemberActivity.this, getString(R.string.dialog_no_internet_content), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                }
            }
        }
    }

    /**
     * Returns true when any comma-separated name in interestInfo occurs inside interest. For
     * "Golf, Travel" against "Golf, Ski" the first part, Golf, is found. The match is by
     * substring, so a name contained in a longer name also counts.
     */
    private boolean checkInteres(String interestInfo, String interest) {
        String[] s = interestInfo.split(",");
        for (int i = 0; i < s.length; i++) {
            if (interest.contains(s[i])) {
                return true;
            }

        }
        return false;
    }

    /**
     * Chat needs the network, a valid license and a verified airline account, checked in that
     * order.
     */
    @OnClick(R.id.rlChat)
    void clickChat() {
        if (!NetworkUtils.isHavingNetwork(this)) {
            Toast.makeText(this, getString(R.string.dialog_no_internet_content), Toast.LENGTH_SHORT).show();
            return;
        }
        // The verified flag comes from preferences and defaults to false.
        boolean isAirLine = StorageUtils.getBooleanFromSharedPref(this, "pref_verified_airline", false);
        if (!Utils.checkLicenseDay(this)) {
            Intent intent = new Intent(this, ChatCheckActivity.class);
            intent.putExtra("liecnese_expired", true);
            startActivity(intent);
        } else if (!isAirLine) {
            alertDialog.createDialog(R.string.error, R.string.chat_not_verified_user).show();
        } else {
            QuickBloxUtil.beginChatCrew(this, String.valueOf(userId));
        }
    }

    private boolean checkPrivacy(int function, int functionLevel) {
        boolean isPrivacy = false;
        int f = 0;
        f = Integer.parseInt(StorageUtils.getStringFromSharedPref(this, "pref_function"));
        switch (function) {
            case 1:
                isPrivacy = true;
                break;
            case 2:
                isPrivacy = true;
                break;
            case 3:
                if (functionLevel ==f) {
                    isPrivacy = true;
                }
        }
        return isPrivacy;
    }

    /**
     * Looks the country code up in the geo table and returns "" when nothing is found.
     */
    private String loadCountry(String keyCountry) {

        CountryGeoDataAccess country = new CountryGeoDataAccess(this);
        String text = country.getCountryByCode(keyCountry);
        if (!TextUtils.isEmpty(text)) {
            return text;
        }
        return "";
    }

    /**
     * Turns interest ids into a comma-separated list of names. For ids ["2","5"] with likes 2=Golf
     * and 5=Travel, it returns "Golf, Travel".
     */
    private String bindInteres(List<String> interestDetail) {
        LikeDataAccess likesDataAccess = new LikeDataAccess(this);
        String resultText = "";
        StringBuilder stringBuilder = new StringBuilder();
        // Names follow the order of the likes table, not the order of the ids, and ids missing
        // from the table are dropped.
        for (Likes likes : likesDataAccess.getLike()) {
            if (interestDetail.contains(String.valueOf(likes.getId()))) {
                stringBuilder.append(likes.getName()).append(", ");
            }
        }
        resultText = stringBuilder.toString();
        // Cuts the trailing ", "; with no match the result stays "".
        if (resultText.length() > 0) {
            resultText = resultText.substring(0, resultText.length() - 2);
        }
        return resultText;
    }


    /**
     * Haversine great-circle distance in kilometres between two points in decimal degrees. For
     * example, one degree of latitude on a meridian gives about 111.2 km.
     */
    public static double calculateDistance(double fromLat, double fromLong, double toLat, double toLong) {
        double dLat = Math.toRadians((toLat - fromLat));
        double dLong = Math.toRadians((toLong - fromLong));

        fromLat = Math.toRadians(fromLat);
        toLat = Math.toRadians(toLat);

        // a is the squared half-chord between the points; c = 2 asin(sqrt a) is the central angle
        // in radians.
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.pow(Math.sin(dLong / 2), 2) * Math.cos(fromLat) * Math.cos(toLat);
        double c = 2 * Math.asin(Math.sqrt(a));

        // earth radius in km
        return 6371.0 * c;
    }

    /**
     * The static Utils listener is cleared before leaving, so it no longer points at this screen.
     */
    @OnClick(R.id.imgBack)
    void onBackClick() {
        Utils.onClickListener = null;
        onBackPressed();
    }

    /**
     * The system back button clears the same static listener.
     */
    @Override
    public void onBackPressed() {
        Utils.onClickListener = null;
        super.onBackPressed();
    }

    /**
     * Opens the full-screen picture only when the stored record has one; the record is read from
     * the database again, not from the field.
     */
    @OnClick(R.id.imgProfile)
    void clickPicture() {
        CrewDetailInfo crewDetailInfo = crewDetailDataAccess.getCrewById(String.valueOf(userId));
        if (!TextUtils.isEmpty(crewDetailInfo.getPicture())) {
            FullScreenPictureActivity.start(this, crewDetailInfo.getPicture(), false);
        }
    }

    /**
     * Called through the OnClickListener that init stores in Utils.onClickListener; it restarts
     * the server fetch.
     */
    @Override
    public void onFinish() {
        getInfoFromserver();
    }

    /**
     * The banner appears only inside getInfoFromserver, which sets call in the same pass.
     * Cancelling leads Retrofit to call onFailure, which redraws the cached record.
     */
    @OnClick(R.id.llUpdate)
    void clickCancelUpdate() {
        call.cancel();
        llUpdate.setVisibility(View.GONE);
    }


    /**
     * Opens the roster-share screen with the fixed extra value "0".
     */
    @OnClick(R.id.rlShare)
    void clickShare() {
        Intent intent = new Intent(this, RosterShareActivity.class);
        intent.putExtra("roster.headcount.key.ROSTERSHARE", "0");
        startActivity(intent);
    }

    /**
     * Dials the number shown on screen; hidden or empty numbers leave the text blank, so nothing
     * happens.
     */
    @OnClick(R.id.llPhone)
    void clickPhone() {
        if (!TextUtils.isEmpty(tvContacPhone.getText().toString())) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + tvContacPhone.getText().toString()));
            startActivity(intent);
        }

    }

    /**
     * Builds a mail intent addressed to the shown email; a toast shows instead when no app handles
     * message/rfc822.
     */
    @OnClick(R.id.llMail)
    void clickMail() {
        if (!TextUtils.isEmpty(tvContactEmail.getText().toString())) {
            String[] TO = {tvContactEmail.getText().toString()};
            Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
            if (emailIntent.resolveActivity(this.getPackageManager()) != null) {
                startActivity(emailIntent);
            } else {
                Toast.makeText(this, getString(R.string.chooser_email_client), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shared flights are looked up again by the employee id that setValue stored, so the list can
     * have changed since the screen was drawn.
     */
    @OnClick(R.id.llFlightShare)
    void clickFlightShare() {
        List<Event> eventArrayList = eda.getShareFlight(empId);
        if (eventArrayList != null && eventArrayList.size() > 0) {
            Intent intent = new Intent(this, FlightShareActivity.class);
            intent.putExtra("flightshareactivity.KEY_CREW_ID", empId);
            startActivity(intent);
        } else {
            Toast.makeText(this, "No Flight Share", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * The stored Facebook value is passed as the URL; blank text on screen, which covers hidden
     * values, means nothing opens.
     */
    @OnClick(R.id.llFaceBook)
    void clickFacebook() {
        crewDetailInfo = crewDetailDataAccess.getCrewById(String.valueOf(userId));
        if (crewDetailInfo != null && !TextUtils.isEmpty(tvFacebook.getText().toString())) {
            startActivity(getOpenFacebookIntent(this, crewDetailInfo.getFacebook()));
        }
    }

    /**
     * The stored Instagram value is treated as a user name and added to the Instagram profile URL.
     */
    @OnClick(R.id.llInstagram)
    void clickInstagram() {
        crewDetailInfo = crewDetailDataAccess.getCrewById(String.valueOf(userId));
        if (crewDetailInfo != null && !TextUtils.isEmpty(tvInstagram.getText().toString())) {
            Intent likeIng = new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/" + crewDetailInfo.getInstagram()));
            startActivity(likeIng);
        }
    }

    /**
     * The stored LinkedIn value must be a full URL because it is parsed as is.
     */
    @OnClick(R.id.llLinked)
    void clickLinkedin() {
        crewDetailInfo = crewDetailDataAccess.getCrewById(String.valueOf(userId));
        if (crewDetailInfo != null && !TextUtils.isEmpty(tvLinkedIn.getText().toString())) {
            Intent linked = new Intent(Intent.ACTION_VIEW, Uri.parse(crewDetailInfo.getLinkedin()));
            startActivity(linked);
        }
    }

    /**
     * Opens the given Facebook URL when the Facebook app package is installed; if the package
     * lookup throws, it opens a fixed Facebook web page instead.
     */
    private Intent getOpenFacebookIntent(Context context, String facebookPageURL) {
        try {
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return new Intent(Intent.ACTION_VIEW, Uri.parse(facebookPageURL));
        } catch (Exception e) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplepage"));
        }
    }

    /**
     * Builds a contact card from the stored record with name, email, city and country address, job
     * title, company and phone.
     */
    private VCard createVcard(CrewDetailInfo crewDetailInfo) {
        String name = "";
        String address = "";
        String email = "";
        String title = "Airline Crew";
        String companyName = "";
        String phone = "";
        CrewListCompany crewListCompany = cda.getCrewById(userId);
        // When both stored names are empty, the name comes from the crew list, which must then
        // hold this user.
        if (TextUtils.isEmpty(crewDetailInfo.getFirstName()) && TextUtils.isEmpty(crewDetailInfo.getLastName())) {
            name = crewListCompany.getFirstName() + " " + crewListCompany.getLastName();
        } else {
            name = crewDetailInfo.getFirstName() + " " + crewDetailInfo.getLastName();
        }
        email = crewDetailInfo.getEmail();

        address = crewDetailInfo.getCity() + " " + loadCountry(String.valueOf(crewDetailInfo.getCountry()));
        // Function codes 1 to 4 map to job-title strings; any other code keeps "Airline Crew".
        if (!TextUtils.isEmpty(crewDetailInfo.getFunction())) {
            switch (crewDetailInfo.getFunction()) {
                case "1":
                    title = getResources().getString(R.string.flight_crew);
                    break;
                case "2":
                    title = getResources().getString(R.string.cabin_crew);
                    break;
                case "3":
                    title = getResources().getString(R.string.ground_staff);
                    break;
                case "4":
                    title = getResources().getString(R.string.management);
                    break;

            }
        }

        phone = crewDetailInfo.getPhone();

        companyName = crewDetailInfo.getCompanyName();

        // The name is always set, while email, address and phone are added only when non-empty;
        // title and company are always set.
        VCard vCard = new VCard(name); //Create new vCard with Name

        if (!TextUtils.isEmpty(email)) {
            vCard.setEmail(email);
        }
        if (!TextUtils.isEmpty(address)) {
            vCard.setAddress(address);
        }
        vCard.setTitle(title);
        vCard.setCompany(companyName);
        if (!TextUtils.isEmpty(phone)) {
            vCard.setPhoneNumber(phone);
        }
        return vCard;
    }

    @Override
    public Context getContext() {
        return null;
    }
}
