/*
 * Shows one crew member's profile. It reads the member's cached detail record, renders it, and
 * fetches a fresh copy from the crew-info endpoint when no full record is cached or the cached one
 * is stale. When offline with no cached record, it shows a reduced profile from the company crew
 * list instead. init prepares views and data-access helpers, onResume chooses the data source, the
 * network callback parses the reply and writes it back to the cache, and setValue renders a
 * CrewDetailInfo into every section. The QR, picture and social-link handlers reread the cached
 * record by user id, so they show whatever the last successful load stored.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.constants.DutyType;
import aero.crewlounge.connect.mvp.base.BaseFragment;
import aero.crewlounge.connect.mvp.db.CountryGeoDataAccess;
import aero.crewlounge.connect.mvp.db.CrewDetailDataAccess;
import aero.crewlounge.connect.mvp.db.EventsDataAccess;
import aero.crewlounge.connect.mvp.db.FileCrewDataAccess;
import aero.crewlounge.connect.mvp.db.LikeDataAccess;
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
import aero.crewlounge.connect.mvp.view.activities.ChatCheckActivity;
import aero.crewlounge.connect.mvp.view.activities.CrewInfoGoogleMapActivity;
import aero.crewlounge.connect.mvp.view.activities.FlightShareActivity;
import aero.crewlounge.connect.mvp.view.activities.FullScreenPictureActivity;
import aero.crewlounge.connect.mvp.view.activities.RosterShareActivity;
import aero.crewlounge.connect.mvp.view.activities.SettingProfileActivity;
import aero.crewlounge.connect.task.PrintEmail.GetNewTokenTask;
import aero.crewlounge.connect.util.GlideApp;
import aero.crewlounge.connect.util.NetworkUtils;
import aero.crewlounge.connect.util.ScreenUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.quickblok.QuickBloxUtil;
import aero.crewlounge.connect.util.widget.AlertDialog;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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

public class CrewMemberFragment extends BaseFragment {


    @BindView(R.id.imgFunction)
    ImageView imgFunction;
    @BindView(R.id.imgProfile)
    ImageView imgProfile;

    @BindView(R.id.tvCity)
    TextView tvCity;
    @BindView(R.id.tvAirline)
    TextView tvAirline;
    @BindView(R.id.tvBirthday)
    TextView tvBirthday;
    @BindView(R.id.tvCountry)
    TextView tvCountry;
    @BindView(R.id.tvInteres)
    TextView tvInteres;
    @BindView(R.id.tvAbout)
    TextView tvAbout;
    @BindView(R.id.tvCar)
    TextView tvCar;
    @BindView(R.id.tvContactPhone)
    TextView tvContacPhone;
    @BindView(R.id.tvContactEmail)
    TextView tvContactEmail;

    @BindView(R.id.tvLinkedIn)
    TextView tvLinkedIn;

    @BindView(R.id.tv_check_info)
    TextView tvCheckInfo;
    @BindView(R.id.icon_phone)
    ImageView icPhone;
    @BindView(R.id.icon_email)
    ImageView icEmail;

    @BindView(R.id.icon_linked)
    ImageView icLinked;

    @BindView(R.id.tvBirthdayCount)
    TextView tvBirthdayCount;

    @BindView(R.id.tvHomeBase)
    TextView tvHomeBase;
    @BindView(R.id.tvName)
    TextView tvName;

    @BindView(R.id.tvNoPicture)
    TextView tvNoPicture;
    @BindView(R.id.tvChatWith)
    TextView tvChatWith;

    @BindView(R.id.tvShareWith)
    TextView tvShareWith;
    @BindView(R.id.img_check_info)
    ImageView imgCheckInfo;

    @BindView(R.id.rlHide)
    RelativeLayout rlHide;

    @BindView(R.id.tvCarDes)
    TextView tvCarDes;
    @BindView(R.id.img_check_car)
    ImageView imgCheckCar;
    @BindView(R.id.rlCarpool)
    RelativeLayout rlCarpool;

    @BindView(R.id.scrollDetail)
    ScrollView scrollDetail;
    @BindView(R.id.tvNotice)
    TextView tvNotice;
    @BindView(R.id.tvFaceBook)
    TextView tvFacebook;

    @BindView(R.id.line_facebook)
    View lineFacebook;

    @BindView(R.id.line_phone)
    View linePhone;

    @BindView(R.id.line_car)
    View lineCar;

    @BindView(R.id.line_instagram)
    View lineInstagram;

    @BindView(R.id.line_mail)
    View lineMail;

    @BindView(R.id.line_info_2)
    View lineInfo2;

    @BindView(R.id.line_info_3)
    View lineInfo3;

    @BindView(R.id.icon_facebook)
    ImageView iconFacebook;

    @BindView(R.id.tvInstagram)
    TextView tvInstagram;

    @BindView(R.id.llFaceBookInfo)
    LinearLayout llFaceBookInfo;
    @BindView(R.id.llFaceBook)
    LinearLayout llFacebook;

    @BindView(R.id.icon_instagram)
    ImageView iconInstagram;

    @BindView(R.id.llInstagram)
    LinearLayout llInstagram;
    @BindView(R.id.llInstagramInfo)
    LinearLayout llInstagramInfo;
    @BindView(R.id.llLinkedInfo)
    LinearLayout llLinkedInfo;
    @BindView(R.id.llMailInfo)
    LinearLayout llMailInfo;
    @BindView(R.id.llFlightShareDetail)
    LinearLayout llFlightShareDetail;
    @BindView(R.id.llFlightShare)
    LinearLayout llFlightShare;
    @BindView(R.id.tvTimeFlightShare)
    TextView tvTimeFlightShare;
    @BindView(R.id.tvCodeFlightShare)
    TextView tvCodeFlightShare;

    @BindView(R.id.llHome)
    LinearLayout llHome;
    @BindView(R.id.rlInfo)
    RelativeLayout rlInfo;

    @BindView(R.id.rlChat)
    LinearLayout llChat;
    @BindView(R.id.rlShare)
    LinearLayout llShare;

    @BindView(R.id.llPhoneInfo)
    LinearLayout llPhoneInfo;
    @BindView(R.id.llPhone)
    LinearLayout llPhone;

    @BindView(R.id.llMail)
    LinearLayout llMail;

    @BindView(R.id.llLinked)
    LinearLayout llLinked;
    @BindView(R.id.llInfo)
    LinearLayout llInfo;

    @BindView(R.id.llBackground)
    LinearLayout llBackground;

    @BindView(R.id.imgBack)
    ImageView imgBack;

    @BindView(R.id.img_share)
    ImageView imgShare;

    @BindView(R.id.img_home)
    ImageView imgHome;

    @BindView(R.id.img_car)
    ImageView imgCar;

    @BindView(R.id.img_info)
    ImageView imgInfo;
    @BindView(R.id.img_chat)
    ImageView imgChat;

    @BindView(R.id.img_call)
    ImageView imgCall;

    @BindView(R.id.img_facebook)
    ImageView imgFacebook;
    @BindView(R.id.img_instagram)
    ImageView imgInstagram;

    @BindView(R.id.img_link_in)
    ImageView imgLinkIn;

    @BindView(R.id.img_mail)
    ImageView imgMail;

    @BindView(R.id.img_flight)
    ImageView imgFlight;

    @BindView(R.id.llDetail)
    LinearLayout llDetail;

    @BindView(R.id.llNonVerified)
    LinearLayout llNonVerify;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.imgShare)
    ImageView imgQR;

    /**
     * A new popup is built on every QR tap in showQRDialog; this field only holds the latest one.
     */
    private PopupWindow recentDialog;
    /**
     * Set by newInstance, or by init from getActivity when the system re-creates the fragment
     * without going through newInstance.
     */
    private Context mContext;
    private CrewDetailDataAccess crewDetailDataAccess;
    private AlertDialog alertDialog;
    private Calendar calendar;
    /**
     * Divider views that setLineColor recolors as a group; filled in init, so setLineColor needs
     * init to have run first.
     */
    private View[] mListLine;
    /**
     * The cached record read in onResume. onFailure re-renders it, and the Facebook, Instagram and
     * LinkedIn handlers overwrite it with a fresh read from the cache.
     */
    private CrewDetailInfo crewDetailInfo;
    /**
     * Employee id of the last rendered record; setValue sets it and clickFlightShare queries
     * shared flights with it, so it is null until the first render.
     */
    private String empId;
    private EventsDataAccess eda;
    private FileCrewDataAccess cda;
    private String searchName;
    private int userId;

    /**
     * Static, so all instances share it; it holds the most recent crew-info request so
     * clickCancelUpdate can cancel the background refresh.
     */
    private static Call<JsonElement> call;
    /**
     * Created lazily on the first full-screen load and reused for later loads of this instance.
     */
    ProgressDialog mProgressDialog;
    /**
     * The context, user id and search text are stored directly in fields, and the user id and
     * search text are also kept in fragment arguments so they survive re-creation.
     */
    public static CrewMemberFragment newInstance(Context context, int userId, String seachName) {
        CrewMemberFragment crewMemberFragment = new CrewMemberFragment();
        crewMemberFragment.mContext = context;
        crewMemberFragment.userId = userId;
        crewMemberFragment.searchName = seachName;
        Bundle args = new Bundle();
        // These keys must match the ones init reads back; init prefers the arguments over the
        // fields set just above.
        args.putInt("userId", userId);
        args.putString("searchName", seachName);
        crewMemberFragment.setArguments(args);
        return crewMemberFragment;
    }

    /**
     * Carpool start of the viewed member (latitude, longitude) and of the current user
     * (myLatitude, myLongitude). They start at 0, setValue parses them from text, and a failed or
     * skipped parse leaves the previous values in place.
     */
    double latitude;
    double longitude;
    double myLatitude;
    double myLongitude;

    @Override
    protected int getContentResId() {
        // Layout inflated by BaseFragment for this screen; every @BindView id in this class refers
        // to it.
        return R.layout.activity_crew_member;
    }


    @Override
    protected void init() {
        // mContext is null after a system re-creation because only newInstance assigns it.
        if (mContext == null) {
            mContext = getActivity();
        }
        // Arguments survive re-creation, so they are the authoritative source for the user id and
        // search text.
        if (getArguments() != null) {
            userId = getArguments().getInt("userId");
            searchName = getArguments().getString("searchName");
        }
        tvTitle.setText("Crew Member");
        imgBack.setVisibility(View.GONE);
        llNonVerify.setVisibility(View.GONE);
        eda = new EventsDataAccess(mContext);
        alertDialog = new AlertDialog(mContext);
        crewDetailDataAccess = new CrewDetailDataAccess(mContext);
        // A non-positive user id shows only the hidden panel; onResume also returns early for it,
        // so no lookup or request is made.
        if (userId <= 0) {
            rlHide.setVisibility(View.VISIBLE);
            scrollDetail.setVisibility(View.GONE);
            imgQR.setVisibility(View.GONE);
        } else {
            rlHide.setVisibility(View.GONE);
            scrollDetail.setVisibility(View.VISIBLE);
            imgQR.setVisibility(View.VISIBLE);
        }


        // Every icon is tinted primary here; updateDisplay, called from onResume, retints most of
        // them for the current display mode.
        ImageView[] listIcon = {imgHome, imgCar, imgInfo, imgChat, imgCall, imgMail, imgLinkIn, imgShare, imgFacebook, imgInstagram, imgFlight};


        for (int i = 0; i < listIcon.length; i++) {
            listIcon[i].setColorFilter(mContext.getResources().getColor(R.color.primary));
        }
        mListLine = new View[]{lineInfo2, lineInfo3, lineFacebook, lineInstagram, lineMail, linePhone, lineCar};
        cda = new FileCrewDataAccess(mContext);
        // With searchName "pilot" the notice reads: More colleagues match "pilot"...; an empty or
        // null search text hides it.
        if (!TextUtils.isEmpty(searchName)) {
            tvNotice.setVisibility(View.VISIBLE);
            tvNotice.setText("More colleagues match \"" + searchName + "\"...");
        } else {
            tvNotice.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onCreateFragment(View view) {

    }


    @Override
    public void onResume() {
        super.onResume();
        // The theme is reapplied on every resume, so a display-mode change made elsewhere shows
        // when the user returns.
        updateDisplay();
        // Epoch millis do not depend on the zone; dividing by 1000 gives seconds, the same unit
        // the server callback stores as the record time.
        calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        if (userId <= 0) return;
        // The record's time is the seconds stamp written by the server callback. Zero or below
        // means no full profile has been cached for this user.
        crewDetailInfo = crewDetailDataAccess.getCrewById(String.valueOf(userId));
        long timeNow = calendar.getTimeInMillis() / 1000;
        if (!NetworkUtils.isHavingNetwork(mContext)) {// không có kết nối
            // Offline: render the cached record if one exists, otherwise show the reduced profile
            // from the crew list file.
            if (crewDetailInfo.getTime() > 0) {
                setValue(crewDetailInfo);
            } else {
                getLessInfo();
            }
        } else { // có mạng
            // Online with nothing cached: the full-screen dialog shows while loading. With a
            // cached record, it renders at once and any refresh runs behind the update banner.
            if (crewDetailInfo.getTime() <= 0) {
                getInfoFromserver();
            } else {
                setValue(crewDetailInfo);
                // cached data older than 12 hours is refreshed
                if (crewDetailInfo.getTime() + (12 * 3600) < timeNow) {
                    // Example: stored time 1,000,000 and timeNow 1,050,000 give 1,000,000 + 43,200
                    // = 1,043,200, which is less than 1,050,000, so a refresh starts.
                    getInfoFromserver();
                }
            }

        }


    }

    private void updateDisplay() {
        // Display mode 1 selects the *_light_theme palette with white cards; any other value
        // selects the dark-theme colors.
        if (Utils.getDisplayMode(mContext) == 1) {

            llBackground.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_light_theme));
            llHome.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            rlCarpool.setBackgroundColor(mContext.getResources().getColor(R.color.white));

            rlInfo.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            llChat.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            llPhoneInfo.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            llMailInfo.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            llFaceBookInfo.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            llInstagramInfo.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            llLinkedInfo.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            llShare.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            llFlightShareDetail.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            llNonVerifyDetail.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            imgHome.setColorFilter(mContext.getResources().getColor(R.color.primary));
            imgCar.setColorFilter(mContext.getResources().getColor(R.color.primary));
            imgInfo.setColorFilter(mContext.getResources().getColor(R.color.primary));
            imgChat.setColorFilter(mContext.getResources().getColor(R.color.primary));
            imgCall.setColorFilter(mContext.getResources().getColor(R.color.primary));
            imgFacebook.setColorFilter(mContext.getResources().getColor(R.color.primary));
            imgInstagram.setColorFilter(mContext.getResources().getColor(R.color.primary));
            imgLinkIn.setColorFilter(mContext.getResources().getColor(R.color.primary));
            imgMail.setColorFilter(mContext.getResources().getColor(R.color.primary));
            imgShare.setColorFilter(mContext.getResources().getColor(R.color.primary));
            imgFlight.setColorFilter(mContext.getResources().getColor(R.color.primary));
            // Dividers get the page background color, so each line reads as a gap between cards.
            setLineColor(mContext.getResources().getColor(R.color.mcc_grey_medium_light_theme));
            // The hidden-user panel and the last-flight text are colored separately from the card
            // palette.
            rlHide.setBackgroundColor(ContextCompat.getColor(mContext, R.color.mcc_grey_medium_light_theme));
            imgHide.setColorFilter(ContextCompat.getColor(mContext, R.color.avioChart8));
            tvLastFlight.setTextColor(ContextCompat.getColor(mContext, R.color.primary));

        } else {
            llBackground.setBackgroundColor(mContext.getResources().getColor(R.color.dark_bg));

            llHome.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_light_dark_theme));
            rlCarpool.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_light_dark_theme));
            rlInfo.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_light_dark_theme));
            llChat.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_light_dark_theme));
            llPhoneInfo.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_light_dark_theme));
            llMailInfo.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_light_dark_theme));
            llFaceBookInfo.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_light_dark_theme));
            llInstagramInfo.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_light_dark_theme));
            llLinkedInfo.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_light_dark_theme));
            llShare.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_light_dark_theme));
            llFlightShareDetail.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_light_dark_theme));
            llNonVerifyDetail.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_light_dark_theme));
            imgHome.setColorFilter(mContext.getResources().getColor(R.color.color_icon_dark_theme));
            imgCar.setColorFilter(mContext.getResources().getColor(R.color.color_icon_dark_theme));
            imgInfo.setColorFilter(mContext.getResources().getColor(R.color.color_icon_dark_theme));
            imgChat.setColorFilter(mContext.getResources().getColor(R.color.color_icon_dark_theme));
            imgCall.setColorFilter(mContext.getResources().getColor(R.color.color_icon_dark_theme));
            imgFacebook.setColorFilter(mContext.getResources().getColor(R.color.color_icon_dark_theme));
            imgInstagram.setColorFilter(mContext.getResources().getColor(R.color.color_icon_dark_theme));
            imgLinkIn.setColorFilter(mContext.getResources().getColor(R.color.color_icon_dark_theme));
            imgMail.setColorFilter(mContext.getResources().getColor(R.color.color_icon_dark_theme));
            imgShare.setColorFilter(mContext.getResources().getColor(R.color.color_icon_dark_theme));
            imgFlight.setColorFilter(mContext.getResources().getColor(R.color.color_icon_dark_theme));
            setLineColor(mContext.getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            rlHide.setBackgroundColor(ContextCompat.getColor(mContext, R.color.primary));
            imgHide.setColorFilter(ContextCompat.getColor(mContext, R.color.mcc_blue_dark));
            tvLastFlight.setTextColor(ContextCompat.getColor(mContext, R.color.mcc_grey_light_light_theme));
        }
    }

    /**
     * Iterates mListLine, so calling it before init fills that array would fail.
     */
    private void setLineColor(int color) {
        for (View v : mListLine) {
            v.setBackgroundColor(color);
        }

    }

    /**
     * Reduced view for offline use with no cached detail. It takes only name, picture, function,
     * and the company and employee ids from the company crew list. If the user is not in that
     * list, the views stay as they are.
     */
    private void getLessInfo() {
        CrewListCompany ci = cda.getCrewById(userId);
        if (ci != null) {
            tvAirline.setText(ci.getCompanyId());
            tvHomeBase.setText(ci.getEmpId());
            if (!TextUtils.isEmpty(ci.getPicture())) {
                imgProfile.setVisibility(View.VISIBLE);
                tvNoPicture.setVisibility(View.GONE);
                GlideApp.with(this)
                        .load(ci.getPicture())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imgProfile);
            } else {
                imgProfile.setVisibility(View.GONE);
                tvNoPicture.setVisibility(View.VISIBLE);
                // The upload hint is built here and again below only when the first name is
                // non-empty; an empty name leaves this version in place.
                tvNoPicture.setText(String.format("A picture says more than\na thousand words...\nAsk %s to upload picture", ci.getFirstName()));
            }
            tvName.setText(ci.getFirstName() + " " + ci.getLastName());
            // Function codes 1 to 4 pick an icon (the same codes map to flight crew, cabin crew,
            // ground staff and management in createVcard). Code 0 and any other value hide the
            // icon.
            switch (ci.getFunction()) {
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
                    break;
            }
            if (!TextUtils.isEmpty(ci.getFirstName())) {
                tvChatWith.setText(String.format("Chat with %s", ci.getFirstName()));
                tvShareWith.setText(String.format("Share your Roster with %s", ci.getFirstName()));
                tvNoPicture.setText(String.format("A picture says more than\na thousand words...\nAsk %s to upload picture", ci.getFirstName()));
            }

        }

    }

    private void getInfoFromserver() {
        // The dialog is built once and needs a context; later calls reuse it.
        if(mProgressDialog==null&&mContext!=null){
            mProgressDialog= Utils.getLoadingDialog(mContext,mContext.getResources().getString(R.string.loading));
        }

        // The record time decides the loading style: a full-screen dialog when nothing is cached,
        // the small update banner when a cached record is already on screen.
        if(crewDetailInfo.getTime()<=0){
            mProgressDialog.show();
            mProgressDialog.setContentView(R.layout.dialog_loading_overlay);
        } else {
            llUpdate.setVisibility(View.VISIBLE);
        }
        // The service is authorized with the token stored under pref_asset_token; the request asks
        // for this user's profile including the carpool section.
        MccNetWorkingService2 apiService =
                APIManager2.createService(MccNetWorkingService2.class, StorageUtils.getStringFromSharedPref(mContext, "pref_asset_token"), "");
        call = apiService.getCrewInfo(String.valueOf(userId), "0", "carpool");
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // The dialog is dismissed only while it is showing and a context is present; the
                // banner below is hidden on any response.
                if(mProgressDialog!=null && mProgressDialog.isShowing()&&mContext!=null)
                mProgressDialog.dismiss();
                if(llUpdate.getVisibility()== View.VISIBLE){
                    llUpdate.setVisibility(View.GONE);
                }
                // A successful body is expected as {"data": {"profile", "carpool", "airline",
                // "contact", "picture"}}; each section feeds its own response wrapper.
                if (response.isSuccessful()) {
                    llNonVerify.setVisibility(View.GONE);
                    llDetail.setVisibility(View.VISIBLE);
                    imgQR.setVisibility(View.VISIBLE);
                    JsonObject jsonObject = response.body().getAsJsonObject();
                    JsonObject jsonData = jsonObject.getAsJsonObject("data");
                    ProfileUserProfile profile = new ProfileUserProfile(jsonData.get("profile").getAsJsonObject());
                    CarpoolUserProfile carpoolUserProfile = new CarpoolUserProfile(jsonData.get("carpool").getAsJsonObject());
                    AirlineUserProfile airlineUserProfile = new AirlineUserProfile(jsonData.get("airline").getAsJsonObject());
                    ContactUserProfile contactUserProfile = new ContactUserProfile(jsonData.get("contact").getAsJsonObject());



                    // Interest ids are turned into strings so bindInteres can match them against
                    // String.valueOf(like.getId()). The cache therefore stores interest names, not
                    // ids.
                    List<Integer> datas = profile.getInterestIds();
                    List<String> stringInteres = new ArrayList<>();
                    for (Integer i : datas) {
                        stringInteres.add(String.valueOf(i));
                    }
                    // A JSON null picture is stored as an empty string, which setValue shows as
                    // the upload hint.
                    String picture = "";
                    if (!jsonData.get("picture").isJsonNull())
                        picture = jsonData.get("picture").getAsString();
                    // A fresh UTC instant gives the seconds stamp stored with the record. onResume
                    // compares against this stamp to decide whether the cache is stale.
                    calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                    CrewDetailInfo detailInfo = new CrewDetailInfo(String.valueOf(userId),
                            airlineUserProfile.getEmpId(),
                            picture,
                            airlineUserProfile.getCompanyName(),
                            String.valueOf(airlineUserProfile.getFunction()),
                            airlineUserProfile.getHomebase(),
                            profile.getFirstName(),
                            profile.getLastName(),
                            profile.getGender(),
                            profile.getCountry(),
                            profile.getCity(),
                            bindInteres(stringInteres),
                            profile.getAbout(),
                            contactUserProfile.getPhone(),
                            contactUserProfile.getEmail(),
                            contactUserProfile.getLinkedin(),
                            contactUserProfile.getFacebook(),
                            profile.getBirthday(),
                            carpoolUserProfile.getStatus(),
                            carpoolUserProfile.getGps(),
                            carpoolUserProfile.getRoute(),
                            calendar.getTimeInMillis() / 1000,
                            contactUserProfile.getInstagram());
                    // Upsert. An existing cached record with an empty user id is treated as
                    // absent, so the new record is inserted; otherwise it replaces the old one.
                    CrewDetailInfo detailInfo1 = crewDetailDataAccess.getCrewById(String.valueOf(userId));
                    if (TextUtils.isEmpty(detailInfo1.getUserId())) {
                        crewDetailDataAccess.insertCrew(detailInfo);
                    } else {
                        crewDetailDataAccess.updateCrew(detailInfo);
                    }
                    setValue(detailInfo);
                } else if (response.code() == 902) {
                    new GetNewTokenTask(getActivity()) {
                        @Override
                        public void onFinish(int status) {
                        }
                    }.execute();
                } else if (response.code() == 404) {
                    llNonVerify.setVisibility(View.VISIBLE);
                    llDetail.setVisibility(View.GONE);
                    imgQR.setVisibility(View.GONE);
                } else {
                    // Other errors expect a body like {"error": {"message": ...}} and show the
                    // message in a dialog. A body that fails to parse is only logged, and without
                    // a network a toast is shown instead.
                    if (NetworkUtils.isHavingNetwork(mContext)) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            String message = jsonObject.getJSONObject("error").getString("message");
                            if (!TextUtils.isEmpty(message))
                                alertDialog.createDialog(R.string.error, message).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(mContext, R.string.offline_no_internet_title, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                if(mProgressDialog!=null && mProgressDialog.isShowing()&&mContext!=null)
                mProgressDialog.dismiss();
                llUpdate.setVisibility(View.GONE);
                // Re-renders the record read in onResume, so a failed background refresh leaves
                // the cached profile on screen.
                setValue(crewDetailInfo);
            }
        });
    }

    @OnClick(R.id.imgShare)
    void clickQrCode(){
        showQRDialog();
    }
    /**
     * Full-width popup holding a QR code of the member's vCard. The layout is chosen by
     * orientation and the background by display mode (1 is white).
     */
    private void showQRDialog() {
        recentDialog = new PopupWindow(getActivity());
        recentDialog.setWidth(ActionBar.LayoutParams.MATCH_PARENT);
        recentDialog.setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
        recentDialog.setTouchable(true);
        recentDialog.setFocusable(true);
        recentDialog.setBackgroundDrawable(new ColorDrawable(0));
        LayoutInflater layoutInflater
                = getLayoutInflater();
        View view;
        if (getActivity().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            view = layoutInflater.inflate(R.layout.dialog_qr_code_crew_info_lanspace, null);

        } else {
            view = layoutInflater.inflate(R.layout.dialog_qr_code_crew_info_portrait, null);
        }
        ImageView imgQrCode = (ImageView) view.findViewById(R.id.imgQrCode);
        LinearLayout llBackground = (LinearLayout) view.findViewById(R.id.llBackground);
        if (Utils.getDisplayMode(getActivity()) == 1) {
            llBackground.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        } else {
            llBackground.setBackgroundColor(getActivity().getResources().getColor(R.color.dark_bg));
        }
        // The QR is built from the cached record as reread now, so after a successful refresh it
        // reflects the upserted data.
        imgQrCode.setImageBitmap(QRCode.from(createVcard(crewDetailDataAccess.getCrewById(String.valueOf(userId)))).bitmap());
        recentDialog.setContentView(view);
        // The y offset places the popup just below the status bar plus the toolbar height
        // converted from dp.
        recentDialog.showAtLocation(view, Gravity.TOP, 0, ScreenUtils.getStatusBarHeight(getActivity()) + (int) ScreenUtils.convertDpToPixel(ScreenUtils.TOOLBAR_HEIGHT, getActivity()));
    }

    private void setInvisibleView() {
    }

    /**
     * Resets the contact and carpool views to their empty state: no text, gray arrow icons, no
     * match badges, and the "No Carpooling" label.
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
     * Renders a detail record into every section: flight share, name and function, picture,
     * location, birthday, interest match, contact rows and carpool. Each section decides its own
     * visibility from whether its field is empty.
     */
    private void setValue(CrewDetailInfo info) {
        empId = info.getEmpId();
        // Shared flights are looked up by employee id; the row hides when there are none.
        List<Event> events = eda.getShareFlight(info.getEmpId());
        List<Event> users = new ArrayList<>();
        long timeNow = Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis() / 1000;
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        if (events.size() > 0) {
            llFlightShare.setVisibility(View.VISIBLE);
            for (Event frienUser : events) {
                // Only events that have already ended count; end and start times are epoch
                // seconds.
                if (frienUser.getEndUTC() < timeNow) {
                    users.add(frienUser);
                }
            }
            if (users.size() > 0) {
                // The last past event in the order getShareFlight returns is the one shown. With
                // past events but none ended, the row reads "None".
                Event valuesUserFriend = users.get(users.size() - 1);
                Date date = new Date(valuesUserFriend.getStartUTC() * 1000L);
                tvTimeFlightShare.setText(dateFormat1.format(date));
                // Flight duties show the text after the colon in the description; other duties
                // show the event code.
                if (valuesUserFriend.getDutyType() == DutyType.FLIGHT) {
                    tvCodeFlightShare.setText(Utils.getTextAfterColon(valuesUserFriend.getEventDescription()));
                } else {
                    tvCodeFlightShare.setText(valuesUserFriend.getEventCode());
                }
            } else {
                tvTimeFlightShare.setText("None");
                tvCodeFlightShare.setText("");
            }
        } else {
            llFlightShare.setVisibility(View.GONE);
        }

        tvName.setText(info.getFirstName() + " " + info.getLastName());
        // An empty function string leaves the icon as it was; otherwise codes "1" to "4" choose
        // the icon and "0" or unknown values hide it.
        if (!TextUtils.isEmpty(info.getFunction())) {
            switch (info.getFunction()) {
                case "0":
                    imgFunction.setVisibility(View.GONE);
                    break;
                case "1":
                    imgFunction.setVisibility(View.VISIBLE);
                    imgFunction.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_crew_pilot_cyan));
                    break;
                case "2":
                    imgFunction.setVisibility(View.VISIBLE);
                    imgFunction.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_aeroplane_cyan));
                    break;
                case "3":
                    imgFunction.setVisibility(View.VISIBLE);
                    imgFunction.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_crew_staff_cyan));
                    break;
                case "4":
                    imgFunction.setVisibility(View.VISIBLE);
                    imgFunction.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_aeroglobe_cyan));
                    break;
                default:
                    imgFunction.setVisibility(View.GONE);
                    break;
            }
        }
        if (!TextUtils.isEmpty(info.getFirstName())) {
            tvChatWith.setText(String.format("Chat with %s", info.getFirstName()));
            tvShareWith.setText(String.format("Share your Roster with %s", info.getFirstName()));

        }
        // Glide caches both source and resized images on disk (DiskCacheStrategy.ALL), so repeat
        // views of the same URL avoid the network.
        if (!TextUtils.isEmpty(info.getPicture())) {
            tvNoPicture.setVisibility(View.GONE);
            imgProfile.setVisibility(View.VISIBLE);
            GlideApp.with(mContext)
                    .load(info.getPicture())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imgProfile);
        } else {
            imgProfile.setVisibility(View.GONE);
            tvNoPicture.setVisibility(View.VISIBLE);
            tvNoPicture.setText(String.format("A picture says more than\na thousand words...\nAsk %s to upload picture", info.getFirstName()));
        }

        if (!TextUtils.isEmpty(info.getCity())) {
            tvCity.setVisibility(View.VISIBLE);
            tvCity.setText(info.getCity());
        } else {
            tvCity.setVisibility(View.GONE);
        }
        // The country code is looked up through loadCountry, which returns "" for an unknown code;
        // an empty result hides the row.
        if (!TextUtils.isEmpty(loadCountry(String.valueOf(info.getCountry())))) {
            tvCountry.setVisibility(View.VISIBLE);
            tvCountry.setText(loadCountry(String.valueOf(info.getCountry())));
        } else {
            tvCountry.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(info.getBirthday())) {
            tvBirthdayCount.setVisibility(View.VISIBLE);
            String[] split = info.getBirthday().split("-");
            SimpleDateFormat dateFormat = null;
            // Split on "-": two parts are read as "MM-dd" and shown as "dd MMMM", three parts as
            // "yyyy-MM-dd" and shown as "dd MMMM yyyy".
            if (split.length == 2) {
                try {
                    dateFormat = new SimpleDateFormat("MM-dd");
                    SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd MMMM");
                    Date date = dateFormat.parse(info.getBirthday());
                    tvBirthday.setText("Birthday: " + dateFormat2.format(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else if (split.length == 3) {
                try {
                    dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH);
                    Date date = dateFormat.parse(info.getBirthday());
                    tvBirthday.setText("Birthday: " + dateFormat2.format(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
            // The same parser chosen by the split length above is reused here, so the two accepted
            // shapes are "MM-dd" and "yyyy-MM-dd". This second parse, which feeds the day count,
            // is in the default zone like the displayed text above.
            try {
                Date birthDay = dateFormat.parse(info.getBirthday());
                Calendar c = new GregorianCalendar();
                c.setTime(birthDay);
                int yearNow = c.get(Calendar.YEAR);
                DateTime currentDate = new DateTime().withYear(yearNow);
                DateTime birthdate = new DateTime(birthDay);
                // The birthday's year is set on today's date, then the whole-day gap is taken.
                // Example: today 10 March, birthday 1990-03-15 gives 1990-03-10 to 1990-03-15, so
                // the count is 5 and the text reads "in 5 days!". A count of 0 shows "TODAY!", and
                // the badge hides outside 0 to 14.
                int count = Days.daysBetween(currentDate.withTimeAtStartOfDay(), birthdate.withTimeAtStartOfDay()).getDays();
                if (count <= 14 && count >= 0) {
                    tvBirthdayCount.setVisibility(View.VISIBLE);
                    if (count == 0) {
                        tvBirthdayCount.setText("TODAY!");
                    } else if (count == 1) {
                        tvBirthdayCount.setText("in " + String.valueOf(count) + " day!");
                    } else {
                        tvBirthdayCount.setText("in " + String.valueOf(count) + " days!");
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
        // The user's own interest ids from preferences are converted to names joined by ", ", the
        // same shape as the member's stored interests, so checkInteres can compare them.
        String user = StorageUtils.getStringFromSharedPref(mContext, "pref_interests", "");
        String interes = bindInteres(Utils.convertIdInteres(user));
        // The match badge shows only when both interest strings are non-empty and share at least
        // one name.
        if (!TextUtils.isEmpty(info.getInterest()) && !TextUtils.isEmpty(interes)) {
            if (checkInteres(interes, info.getInterest())) {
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
        tvAbout.setText(info.getAbout());
        tvInteres.setText(info.getInterest());
        tvAirline.setText(info.getCompanyName());
        tvHomeBase.setText(info.getEmpId());
        // A literal "null" phone hides the whole row, unlike the rows below, which stay visible
        // with a hidden icon.
        if (!TextUtils.isEmpty(info.getPhone())) {
            llPhone.setVisibility(View.VISIBLE);
            icPhone.setVisibility(View.VISIBLE);
            if (info.getPhone().equals("null")) {
                icPhone.setVisibility(View.GONE);
                llPhone.setVisibility(View.GONE);
            } else {
                icPhone.setImageResource(R.drawable.ic_action_next_item_gray);
                tvContacPhone.setText(info.getPhone());
            }
        } else {
            icPhone.setVisibility(View.GONE);
            llPhone.setVisibility(View.GONE);
        }

        // A literal "null" shows the row with the hidden icon and empty text. clickFacebook then
        // does nothing because it needs non-empty text; the Instagram, email and LinkedIn rows
        // behave the same way.
        if (!TextUtils.isEmpty(info.getFacebook())) {
            llFacebook.setVisibility(View.VISIBLE);
            if (info.getFacebook().equals("null")) {
                iconFacebook.setImageResource(R.drawable.ic_hidden_new);
                tvFacebook.setText("");
            } else {
                iconFacebook.setImageResource(R.drawable.ic_action_next_item_gray);
                tvFacebook.setText(info.getFacebook());
            }
        } else {
            llFacebook.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(info.getInstagram())) {
            llInstagram.setVisibility(View.VISIBLE);
            if (info.getInstagram().equals("null")) {
                iconInstagram.setImageResource(R.drawable.ic_hidden_new);
                tvInstagram.setText("");
            } else {
                iconInstagram.setImageResource(R.drawable.ic_action_next_item_gray);
                tvInstagram.setText(info.getInstagram());
            }
        } else {
            llInstagram.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(info.getEmail())) {
            llMail.setVisibility(View.VISIBLE);
            if (info.getEmail().equals("null")) {
                icEmail.setImageResource(R.drawable.ic_hidden_new);
                tvContactEmail.setText("");
            } else {
                icEmail.setImageResource(R.drawable.ic_action_next_item_gray);
                tvContactEmail.setText(info.getEmail());
            }
        } else {
            llMail.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(info.getLinkedin())) {
            llLinked.setVisibility(View.VISIBLE);
            if (info.getLinkedin().equals("null")) {
                icLinked.setImageResource(R.drawable.ic_hidden_new);
                tvLinkedIn.setText("");
            } else {
                icLinked.setImageResource(R.drawable.ic_action_next_item_gray);
                tvLinkedIn.setText(info.getLinkedin());
            }
        } else {
            icLinked.setImageResource(R.drawable.ic_action_next_item_gray);
            tvLinkedIn.setText("");
            llLinked.setVisibility(View.GONE);
        }
        // The carpool switch is stored as text and parsed as an int ("0" by default), so a
        // non-numeric value would throw here.
        int carpoolStatusSwitch = Integer.parseInt(StorageUtils.getStringFromSharedPref(mContext, "pref_swtich_on", "0"));
        String myCarpoolLocation = StorageUtils.getStringFromSharedPref(mContext, "pref_carpool_location");

        // latitude follows "N", longitude follows "E"
        if (!TextUtils.isEmpty(info.getCarpoolGps())) {
            try {

                String carpoolGps = info.getCarpoolGps();
                // Latitude is the text between "N" plus two characters and the last "-" minus one.
                // Example: "N 52.3 - E 4.76" gives substring(2, 6) = "52.3" and then longitude
                // "4.76". If the range is empty the old latitude stays, and a
                // NumberFormatException keeps the earlier values.
                if (carpoolGps.lastIndexOf("-") - 1 > carpoolGps.indexOf("N") + 2) {
                    latitude = Double.parseDouble(carpoolGps.substring(carpoolGps.indexOf("N") + 2, carpoolGps.lastIndexOf("-") - 1));

                }
                longitude = Double.parseDouble(carpoolGps.substring(carpoolGps.indexOf("E") + 2));
                Log.d("carpoll", String.valueOf(latitude) + "----" + String.valueOf(longitude));
            } catch (NumberFormatException e) {
            }
        }
        // The user's own carpool location is parsed the same way into myLatitude and myLongitude.
        if (!TextUtils.isEmpty(myCarpoolLocation)) {
            try {
                if (myCarpoolLocation.lastIndexOf("-") - 1 > myCarpoolLocation.indexOf("N") + 2) {
                    myLatitude = Double.parseDouble(myCarpoolLocation.substring(myCarpoolLocation.indexOf("N") + 2, myCarpoolLocation.lastIndexOf("-") - 1));
                }
                myLongitude = Double.parseDouble(myCarpoolLocation.substring(myCarpoolLocation.indexOf("E") + 2));
            } catch (NumberFormatException e) {
            }
        }
        DecimalFormat decimalFormat = new DecimalFormat("#");
        decimalFormat.setRoundingMode(RoundingMode.CEILING);
        // Status 0 means no carpooling, and 1 means the member carpools. Other values leave the
        // carpool views as they were.
        if (info.getCarpoolStatus() == 0) {
            imgCheckCar.setVisibility(View.GONE);
            tvCarDes.setVisibility(View.GONE);
            tvCar.setText("No Carpooling");
        } else if (info.getCarpoolStatus() == 1) {
            // The member carpools but the user's own switch is off, so the card invites the user
            // to enable it and opens profile settings on tap.
            if (carpoolStatusSwitch == 0) {
                imgCheckCar.setVisibility(View.GONE);
                tvCarDes.setVisibility(View.GONE);
                tvCar.setText(String.format("%s is using CONNECT for carpooling.\n\nEnable carpooling on the Setting - my Profile page to drive together...", info.getFirstName()));
                rlCarpool.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, SettingProfileActivity.class);
                        startActivity(intent);
                    }
                });
            } else if (carpoolStatusSwitch == 1) {
                if (TextUtils.isEmpty(info.getCarpoolGps())) {
                    tvCar.setText(info.getCarpoolRoute());
                    imgCheckCar.setVisibility(View.VISIBLE);
                    tvCarDes.setVisibility(View.VISIBLE);
                    tvCarDes.setText(String.format("%s did not submit a Starting Point", info.getFirstName()));
                } else {
                    if (TextUtils.isEmpty(myCarpoolLocation)) {
                        tvCar.setText(info.getCarpoolRoute());
                        imgCheckCar.setVisibility(View.VISIBLE);
                        tvCarDes.setVisibility(View.VISIBLE);
                        tvCarDes.setTextColor(mContext.getResources().getColor(R.color.bgr_text_download_failed));
                        tvCarDes.setText("Insert your Starting Point on Settings - my Profile");
                        rlCarpool.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, SettingProfileActivity.class);
                                startActivity(intent);
                            }
                        });

                    } else {
                        tvCar.setText(info.getCarpoolRoute());
                        imgCheckCar.setVisibility(View.VISIBLE);
                        tvCarDes.setVisibility(View.VISIBLE);
                        // Distance in km is rounded with Math.rint, and statute miles are km /
                        // 1.609. Example: 40 km gives 40 / 1.609 = 24.86, shown as "40 km - 25
                        // sm".
                        tvCarDes.setText(String.format("Starting Point at %d km - %d sm | View...",
                                (long) Math.rint(calculateDistance(latitude, longitude, myLatitude, myLongitude)),
                                (long) Math.rint(calculateDistance(latitude, longitude, myLatitude, myLongitude) / 1.609)
                        ));
                        // Rounded distances under 25 km get the highlight color. 24.6 rounds to 25
                        // and so falls into the gray branch.
                        if ((long) Math.rint(calculateDistance(latitude, longitude, myLatitude, myLongitude)) < 25) {
                            tvCarDes.setTextColor(mContext.getResources().getColor(R.color.list_item_duty_all_day_off));
                            imgCheckCar.setColorFilter(mContext.getResources().getColor(R.color.list_item_duty_all_day_off));
                        } else {
                            tvCarDes.setTextColor(mContext.getResources().getColor(R.color.txt_gray));
                            imgCheckCar.setColorFilter(mContext.getResources().getColor(R.color.txt_gray));
                        }
                        rlCarpool.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The map screen needs the network, so the tap is refused offline
                                // before any intent is built.
                                if (!NetworkUtils.isHavingNetwork(mContext)) {
                                    Toast.makeText(mContext, getString(R.string.dialog_no_internet_content), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                Intent intent = new Intent(mContext, CrewInfoGoogleMapActivity.class);
                                intent.putExtra("roster.crewinfogooglemapactivity.key.FROM_LAT", String.valueOf(myLatitude));
                                intent.putExtra("roster.crewinfogooglemapactivity.key.FROM_LONG", String.valueOf(myLongitude));
                                intent.putExtra("roster.crewinfogooglemapactivity.key.TO_LAT", String.valueOf(latitude));
                                intent.putExtra("roster.crewinfogooglemapactivity.key.TO_LONG", String.valueOf(longitude));
                                startActivity(intent);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Each comma-separated piece of the user's interests is tested as a substring of the member's
     * interest text; the first hit returns true. Pieces after the first keep the leading space
     * from the ", " joiner. Example: "Golf, Music" against "Travel, Music" matches on " Music".
     */
    private boolean checkInteres(String myInteres, String user) {
        String[] splitMy = myInteres.split(",");
        for (int i = 0; i < splitMy.length; i++) {
            if (user.contains(splitMy[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks run in order: network, then license day, then airline verification, and the chat
     * opens only when all pass. An expired license opens the check screen rather than the error
     * dialog.
     */
    @OnClick(R.id.tvChatWith)
    void clickChat() {
        if (!NetworkUtils.isHavingNetwork(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.dialog_no_internet_content), Toast.LENGTH_SHORT).show();
            return;
        }
        boolean statusAirline = StorageUtils.getBooleanFromSharedPref(mContext, "pref_verified_airline", false);
        if(!Utils.checkLicenseDay(mContext)){
            Intent intent=new Intent(getActivity(), ChatCheckActivity.class);
            intent.putExtra("liecnese_expired", true);
            startActivity(intent);
        } else if (!statusAirline) {
            alertDialog.createDialog(R.string.error, R.string.chat_not_verified_user).show();
        } else {
            QuickBloxUtil.beginChatCrew(getActivity(), String.valueOf(userId));
        }
    }

    /**
     * Privacy levels 1 and 2 allow; 3 allows only when the function matches the user's stored
     * pref_function; anything else denies. pref_function must hold an integer string or parseInt
     * throws.
     */
    private boolean checkPrivacy(int privacy, int function) {
        int myFunction = Integer.parseInt(StorageUtils.getStringFromSharedPref(mContext, "pref_function"));
        switch (privacy) {
            case 1:
            case 2:
                return true;
            case 3:
                if (function == myFunction) {
                    return true;
                }
                break;
            default:
                return false;
        }

        return false;
    }

    /**
     * Builds a new CountryGeoDataAccess on each call and turns a missing or empty name into "".
     */
    private String loadCountry(String code) {
        CountryGeoDataAccess countryGeoDataAccess = new CountryGeoDataAccess(mContext);
        String country = countryGeoDataAccess.getCountryByCode(code);
        if (!TextUtils.isEmpty(country)) {
            return country;
        }
        return "";
    }


    /**
     * Joins the names of likes whose id is in listId, in the order getLike returns, then trims the
     * trailing ", ". Example: likes 1 Golf, 2 Music, 3 Travel with ids ["3","1"] gives "Golf,
     * Travel". No matches gives "".
     */
    private String bindInteres(List<String> listId) {
        LikeDataAccess likeDataAccess = new LikeDataAccess(mContext);
        List<Likes> likes = likeDataAccess.getLike();
        StringBuffer sb = new StringBuffer();
        for (Likes like : likes) {
            if (listId.contains(String.valueOf(like.getId()))) {
                sb.append(like.getName());
                sb.append(", ");
            }
        }
        String result = sb.toString();
        if (result.length() > 0) {
            result = result.substring(0, result.length() - 2);
        }
        return result;
    }

    @OnClick(R.id.imgBack)
    void onBackClick() {
        onKeyBackPress();
    }

    @Override
    protected void onKeyBackPress() {
        super.onKeyBackPress();
    }

    /**
     * Reads the picture URL from the cache rather than from the view, and opens the full-screen
     * viewer only when it is non-empty.
     */
    @OnClick(R.id.imgProfile)
    void clickPicture() {
        CrewDetailInfo ci = crewDetailDataAccess.getCrewById(String.valueOf(userId));
        if (!TextUtils.isEmpty(ci.getPicture())) {
            FullScreenPictureActivity.start(mContext, ci.getPicture(), false);
        }

    }

    /**
     * Haversine great-circle distance in km on a sphere of radius 6371. Example: 1 degree of
     * latitude at equal longitude gives half-angle 0.0087266 rad, asin of sqrt(a) = 0.0087266, and
     * 2 * 6371 * 0.0087266 = 111.19 km.
     */
    public static double calculateDistance(double lat1, double long1, double lat2, double long2) {

        double R = 6371;
        double dLatitude = Math.toRadians(lat2);
        double dLongitude = Math.toRadians(long2);
        double oLatitude = Math.toRadians(lat1);
        double oLongitude = Math.toRadians(long1);
        double dLat = dLatitude - oLatitude;
        double dLon = dLongitude - oLongitude;
        // a is the squared half-chord: sin² of half the latitude difference plus cos·cos times
        // sin² of half the longitude difference.
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.pow(Math.sin(dLon / 2), 2)
                * Math.cos(oLatitude) * Math.cos(dLatitude);
        double d = 2 * R * Math.asin(Math.sqrt(a));
        return d;
    }

    @Override
    public Context getContext() {
        return null;
    }

    @BindView(R.id.imgHide)
    ImageView imgHide;

    @BindView(R.id.tvLastFlight)
    TextView tvLastFlight;

    @BindView(R.id.llNonVerifiedDetail)
    LinearLayout llNonVerifyDetail;

    /**
     * Banner shown during a background refresh; the response, onFailure or a cancel hides it.
     */
    @BindView(R.id.llUpdate)
    LinearLayout llUpdate;
    /**
     * Cancelling the shared call makes Retrofit report onFailure, which re-renders the cached
     * record.
     */
    @OnClick(R.id.imgCancelUpdate)
    void clickCancelUpdate() {
        call.cancel();
        llUpdate.setVisibility(View.GONE);
    }

    /**
     * Opens roster sharing with the fixed extra "0"; the member's id is not passed.
     */
    @OnClick(R.id.img_share)
    void clickShare() {
        Intent intent = new Intent(mContext, RosterShareActivity.class);
        intent.putExtra("roster.headcount.key.ROSTERSHARE", "0");
        startActivity(intent);
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so it places no call and needs
     * no call permission.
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
     * Only the address is prefilled. The rfc822 type limits the choice to mail apps, and
     * resolveActivity guards against having none installed.
     */
    @OnClick(R.id.llMail)
    void clickMail() {
        if (!TextUtils.isEmpty(tvContactEmail.getText().toString())) {
            String[] TO = {tvContactEmail.getText().toString()};
            Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            emailIntent.setType("message/rfc822");

            emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);

            if (emailIntent.resolveActivity(mContext.getPackageManager()) != null) {
                startActivity(emailIntent);
            } else {
                Toast.makeText(mContext, getString(R.string.chooser_email_client), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Re-queries with empId from the last render, so before any render it queries with null.
     */
    @OnClick(R.id.llFlightShare)
    void clickFlightShare() {
        List<Event> events = eda.getShareFlight(empId);
        if (events != null && events.size() > 0) {
            Intent intent = new Intent(mContext, FlightShareActivity.class);
            intent.putExtra("flightshareactivity.KEY_CREW_ID", empId);
            startActivity(intent);
        } else {
            Toast.makeText(mContext, "No Flight Share", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Opens the stored Facebook value only when the row shows text, which rules out empty and
     * "null" values.
     */
    @OnClick(R.id.llFaceBook)
    void clickFacebook() {
        crewDetailInfo = crewDetailDataAccess.getCrewById(String.valueOf(userId));
        if (crewDetailInfo != null) {

            if (!TextUtils.isEmpty(tvFacebook.getText().toString())) {
                startActivity(getOpenFacebookIntent(mContext, crewDetailInfo.getFacebook()));
            }
        }
    }

    /**
     * The stored Instagram handle is appended to the instagram.com base URL and opened with
     * ACTION_VIEW.
     */
    @OnClick(R.id.llInstagram)
    void clickInstagram() {
        crewDetailInfo = crewDetailDataAccess.getCrewById(String.valueOf(userId));
        if (crewDetailInfo != null) {
            if (!TextUtils.isEmpty(tvInstagram.getText().toString())) {
                Uri uri = Uri.parse("http://instagram.com/" + crewDetailInfo.getInstagram());
                Intent instagrammIntent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(instagrammIntent);
            }
        }
    }

    /**
     * The stored LinkedIn value is used as the URI as is, so it must already be a full link for a
     * viewer to resolve it.
     */
    @OnClick(R.id.llLinked)
    void clickLinkedin() {
        crewDetailInfo = crewDetailDataAccess.getCrewById(String.valueOf(userId));
        if (crewDetailInfo != null) {
            if (!TextUtils.isEmpty(tvLinkedIn.getText().toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(crewDetailInfo.getLinkedin()));
                startActivity(intent);
            }
        }
    }

    /**
     * If the package named in the check is installed, the given URL is opened; if the lookup
     * throws, a fixed fallback page is opened instead.
     */
    private Intent getOpenFacebookIntent(Context context, String url) {
        try {
            context.getPackageManager()
                    .getPackageInfo("com.facebook.katana", 0);
            return new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url));
        } catch (Exception e) {
            return new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.facebook.com/examplecompany"));
        }
    }
    /**
     * Builds the vCard for the QR code from the cached detail record. The name falls back to the
     * crew list entry when both cached names are empty.
     */
    private VCard createVcard(CrewDetailInfo user) {
        CrewListCompany crew = cda.getCrewById(userId);
        String name="";
        if(TextUtils.isEmpty(user.getFirstName())&&TextUtils.isEmpty(user.getLastName())){
            name = crew.getFirstName() + " " + crew.getLastName();
        } else {
            name = user.getFirstName() + " " + user.getLastName();
        }
        String email = user.getEmail();
        String address = user.getCity() + " " + loadCountry(String.valueOf(user.getCountry()));
        // Function codes "1" to "4" map to string resources; "0", an empty function or any other
        // code keeps "Airline Crew".
        String title = "Airline Crew";
        if (!TextUtils.isEmpty(user.getFunction())) {
            switch (user.getFunction()) {
                case "0":
                    title = "Airline Crew";
                    break;
                case "1":
                    title = mContext.getResources().getString(R.string.flight_crew);
                    break;
                case "2":
                    title = mContext.getResources().getString(R.string.cabin_crew);
                    break;
                case "3":
                    title = mContext.getResources().getString(R.string.ground_staff);
                    break;
                case "4":
                    title = mContext.getResources().getString(R.string.management);
                    break;
            }
        }

        String phone = user.getPhone();
        String company = user.getCompanyName();
        // Email, address and phone are added only when non-empty; title and company are always
        // set.
        VCard vCard = new VCard(name);
        if (!TextUtils.isEmpty(email)) {
            vCard.setEmail(email);
        }
        if (!TextUtils.isEmpty(address)) {
            vCard.setAddress(address);
        }
        vCard.setTitle(title);
        vCard.setCompany(company);
        if (!TextUtils.isEmpty(phone)) {
            vCard.setPhoneNumber(phone);
        }

        return vCard;
    }
}
