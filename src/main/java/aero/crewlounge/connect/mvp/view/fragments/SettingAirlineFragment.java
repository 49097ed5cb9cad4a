/*
 * Sets up the airline settings screen and shows only the rows that the chosen airline's interface
 * uses. init attaches the presenter, labels the sections, and prepares the display time zone row
 * and the two switches. It then loads the airline stored under "pref_company_int" through
 * updateCompany. updateLayout reads the shared mCompany and calls configParamsLogin,
 * configOptionalParams and configDownloadRosterIn, all of which show or hide rows through
 * setVisible. Choosing another airline stores it in the preferences and runs the same path again,
 * and each resume reapplies the light or dark colours.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.JsAirlineCommonSupport;
import aero.crewlounge.connect.common.constants.Constants;
import aero.crewlounge.connect.mvp.base.BaseFragment;
import aero.crewlounge.connect.mvp.db.CompanyDataAccess;
import aero.crewlounge.connect.mvp.model.AirlineCompany;
import aero.crewlounge.connect.mvp.model.AirlineParams;
import aero.crewlounge.connect.mvp.presenter.SettingAirlinePresent;
import aero.crewlounge.connect.mvp.view.activities.TimeZoneActivity;
import aero.crewlounge.connect.util.CompanyUtil;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.widget.item.ItemBase;
import aero.crewlounge.connect.util.widget.item.ItemEncrypted;
import aero.crewlounge.connect.util.widget.item.ItemEncryptedLogin;
import aero.crewlounge.connect.util.widget.item.ItemHomeBase;
import aero.crewlounge.connect.util.widget.item.ItemInputTextFootnote;
import aero.crewlounge.connect.util.widget.item.ItemInputTextWithIcon;
import aero.crewlounge.connect.util.widget.item.ItemNumberPicker;
import aero.crewlounge.connect.util.widget.item.ItemSettingList;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Airline and login settings: the airline interface, the portal login, the home base and the
 * download and display options. The rows store their own values under the preference keys of
 * their layout tags; this screen only shows or hides them for the chosen airline and handles the
 * rows that need the host (airline picker, display time zone, the two switches).
 * <p>
 * The fields are bound by the checked-in SettingAirlineFragment_ViewBinding.
 */
public class SettingAirlineFragment extends BaseFragment {

    /**
     * Preference keys of the two switches (boolean).
     */
    public static final String PREF_AUTO_CONVERT = "pref_auto_convert";
    public static final String PREF_DISABLE_LONG_SHORT_TAP = "pref_disable_long_short_tap";

    /**
     * Input id of an interface that asks for a global (site) password before the personal login.
     */
    private static final String PARAM_GLOBAL_PASSWORD = "global_password";

    /**
     * Values of the interface "timezones" option that the "download roster in" rows offer.
     */
    private static final String ZONE_UTC = "UTC";
    private static final String ZONE_BASE = "BASE";
    private static final String ZONE_STATION = "STATION";

    /**
     * Request code of the time zone screen; onActivityResult only acts on results that carry it.
     */
    private static final int REQUEST_TIME_ZONE = 301;

    TextView tvTitle;
    ItemHomeBase mItemHomeBaseAirfield;
    ItemInputTextWithIcon itemSettingListDisplayMode;
    ItemInputTextFootnote mItemListCompany;
    ItemBase itemExtranetAccount;
    ItemEncryptedLogin itemExtranetPassword;
    ItemBase itemAccount;
    ItemEncryptedLogin itemPassword;
    ItemSettingList itemDownloadRosterIn;
    ItemSettingList itemDownloadRosterInNoUtc;
    ItemSettingList itemDownloadRosterInNoBase;
    ItemSettingList itemDownloadRosterInNoStation;
    ItemSettingList itemDownloadRosterFrom;
    ItemEncrypted globalPassword;
    ItemBase itemMatrix;
    ItemEncrypted mTokenPassword;
    ItemBase memorableWord;
    SwitchCompat mSwitch;
    TextView tvConvert;
    ItemSettingList itemFlightNumber;
    ItemNumberPicker itemCheckIn;
    ItemNumberPicker itemCheckOut;
    ItemSettingList itemFlightNumberZezo;
    SwitchCompat swLongShortTap;
    LinearLayout llConvert;
    AppCompatImageView imgShowPass;
    AppCompatImageView imgShowExtraPass;
    RelativeLayout rlExtraPassword;
    LinearLayout llLoginParam;
    LinearLayout llInstantDownLoad;
    TextView tvLogin;
    TextView tvOther;
    TextView tvTimeZone;
    LinearLayout llBackground;
    View lineInstant;
    View lineAutoConvert;
    TextView tvLongShortTap;
    ItemSettingList itemRosterChange;

    /**
     * Given by newInstance. It is null when the fragment was made through the no-argument
     * constructor, in which case init takes the activity.
     */
    private Context mContext;
    /**
     * Read only at the end of init.
     */
    private boolean mIsUpdateInterface;
    private SettingAirlinePresent mPresent;
    /**
     * Created in init before the first updateCompany, which reads through it.
     */
    private CompanyDataAccess companyDA;
    /**
     * The airline whose rows are shown. It is null when none is stored, the id is not found, or
     * the company has no name; updateLayout then treats the screen as having no airline.
     */
    private AirlineCompany mCompany;

    /**
     * When the system recreates the fragment it uses this constructor, so mContext is null and
     * mIsUpdateInterface is false.
     */
    public SettingAirlineFragment() {
    }

    /**
     * @param isUpdateInterface true when the host was started with extras, i.e. to renew the
     *                          airline interface: the airline list is then opened straight away
     */
    public static SettingAirlineFragment newInstance(Context context, boolean isUpdateInterface) {
        SettingAirlineFragment fragment = new SettingAirlineFragment();
        fragment.mContext = context;
        fragment.mIsUpdateInterface = isUpdateInterface;
        return fragment;
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_setting_airline;
    }

    @Override
    protected void onCreateFragment(View container) {
    }

    @Override
    protected void init() {
        if (mContext == null) {
            mContext = getActivity();
        }
        tvTitle.setText(R.string.settings_airline_title);
        tvLogin.setText(R.string.settings_airline_section_login);
        tvTimeZone.setText(R.string.settings_airline_section_time_zone);
        tvOther.setText(R.string.settings_airline_section_other);
        tvConvert.setText(R.string.settings_airline_auto_convert);
        tvLongShortTap.setText(R.string.settings_airline_disable_long_short_tap);

        mPresent = new SettingAirlinePresent();
        mPresent.attachView(this);
        // Must exist before updateCompany below, which looks the airline up through it.
        companyDA = new CompanyDataAccess(getActivity());

        mItemListCompany.setTextNote(getString(R.string.setting_airline_note_company));
        mItemHomeBaseAirfield.setTextNote(getString(R.string.setting_airline_note_home_base));
        itemExtranetAccount.setTextNote(getString(R.string.setting_airline_note_login));
        itemAccount.setTextNote(getString(R.string.setting_airline_note_login));
        itemExtranetPassword.setTextNote(getString(R.string.setting_airline_note_login));
        itemPassword.setTextNote(getString(R.string.setting_airline_note_login));

        initDisplayTimeZone();
        initSwitches();

        // -1 means no airline has been chosen. updateLayout then runs with mCompany null, and only
        // the rows that need no airline stay.
        int selectedID = StorageUtils.getIntFromSharedPref(getActivity(), "pref_company_int", -1);
        if (selectedID >= 0) {
            updateCompany(selectedID);
        } else {
            updateLayout();
        }

        // Opened to renew the interface (its version changed or it was archived): choosing the
        // airline again downloads its current detail.
        if (mIsUpdateInterface) {
            clickChoseCompany();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The colours are reapplied on every resume, so a display mode changed on another screen
        // shows on return.
        updateDisplay();
        Utils.logFireBaseAnalytic(mContext, "setting_airline_screen");
    }

    /**
     * The display time zone is chosen on the time zone screen; this row shows the chosen label.
     */
    private void initDisplayTimeZone() {
        itemSettingListDisplayMode.setIcon(R.drawable.icon_setting_navigation_gray);
        View privacyIcon = itemSettingListDisplayMode.findViewById(R.id.image_my_profile_privacy);
        if (privacyIcon != null) {
            // The icon's word sits beside it in the same frame, so the frame is hidden with it.
            ((View) privacyIcon.getParent()).setVisibility(View.GONE);
        }
        // Starts with the saved label; onActivityResult replaces it after a new choice.
        itemSettingListDisplayMode.setText(Utils.bindSavedValueTimeZone(mContext));
        // The row opens TimeZoneActivity for a result under REQUEST_TIME_ZONE.
        itemSettingListDisplayMode.setOnInitDialogListener(v ->
                startActivityForResult(new Intent(getActivity(), TimeZoneActivity.class), REQUEST_TIME_ZONE));
    }

    private void initSwitches() {
        // Each switch is set from its preference before its listener is attached, so restoring the
        // saved state does not write it back. After that, every toggle writes the new value at
        // once.
        mSwitch.setChecked(StorageUtils.getBooleanFromSharedPref(mContext, PREF_AUTO_CONVERT, false));
        mSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                StorageUtils.writeBooleanToSharedPref(mContext, PREF_AUTO_CONVERT, isChecked));
        swLongShortTap.setChecked(StorageUtils.getBooleanFromSharedPref(mContext, PREF_DISABLE_LONG_SHORT_TAP, false));
        swLongShortTap.setOnCheckedChangeListener((buttonView, isChecked) ->
                StorageUtils.writeBooleanToSharedPref(mContext, PREF_DISABLE_LONG_SHORT_TAP, isChecked));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TIME_ZONE && resultCode == Activity.RESULT_OK && data != null) {
            // Only the row's label is updated here. A missing or empty name keeps the current
            // label.
            String name = data.getStringExtra("TIMEZONE_NAME_INTENT");
            if (!TextUtils.isEmpty(name)) {
                itemSettingListDisplayMode.setText(name);
            }
        }
    }

    void clickChoseCompany() {
        // CompanyUtil calls onCompanySelected with the chosen id. The stored preferences and the
        // rebuilt rows all follow from that callback.
        new CompanyUtil(getActivity()) {
            @Override
            public void onCompanySelected(int id) {
                AirlineCompany companyById = companyDA.getCompanyById(id);
                StorageUtils.writeStringToSharedPref(mContext, "update_crew", "0");
                // The chosen id is stored before the layout is rebuilt, so every reader of
                // "pref_company_int" sees the new airline.
                StorageUtils.writeIntToSharedPref(mContext, "pref_company_int", companyById.getId());
                StorageUtils.writeStringToSharedPref(mContext, "pref_company_selected", companyById.getCompanyName());
                // A missing ICAO code is stored as an empty string.
                StorageUtils.writeStringToSharedPref(mContext, "pref_company", companyById.getICAO() == null ? "" : companyById.getICAO());
                updateCompany(companyById.getId());
            }
        }.loadNewCompany(false);
    }

    void showPassClick() {
        // Shows or hides the typed password of the personal login row; the extranet row below has
        // its own toggle.
        itemPassword.toggleShowPass();
    }

    void showExtraPassClick() {
        itemExtranetPassword.toggleShowPass();
    }

    void clickBack() {
        // The keyboard is hidden before the fragment goes, so it does not stay over the previous
        // screen.
        Utils.hideKeyboard(getActivity());
        finishFragment();
    }

    private void updateCompany(int companyId) {
        // A company without a name counts as none. The airline row's text is only set when a
        // company is found, so after a miss it keeps whatever it showed before.
        mCompany = companyDA.getCompanyById(companyId);
        if (mCompany != null && !TextUtils.isEmpty(mCompany.getName())) {
            mItemListCompany.setTextDescription(mCompany.getName());
            mItemListCompany.setTextFootnote(mCompany.getController());
        } else {
            mCompany = null;
        }
        updateLayout();
    }

    /**
     * Shows the rows the chosen airline interface uses. Without an airline only the airline row,
     * the home base and the display rows stay.
     */
    private void updateLayout() {
        // An id of 0 or less counts as no airline, so every interface-dependent row below is
        // hidden.
        boolean hasCompany = mCompany != null && mCompany.getId() > 0;
        boolean online = hasCompany && "1".equals(mCompany.getOnline());
        boolean offline = hasCompany && "1".equals(mCompany.getOffline());

        // login: only interfaces that download with the login parameters
        boolean login = online && mCompany.getUseLoginParam() == 1;
        setVisible(login, llLoginParam, tvLogin, itemAccount, itemPassword, imgShowPass);
        // All optional login rows are hidden first, so rows from a previous airline do not stay.
        // configParamsLogin and configOptionalParams then show again only the rows this interface
        // needs.
        setVisible(false, itemExtranetAccount, itemExtranetPassword, rlExtraPassword, imgShowExtraPass,
                globalPassword, itemMatrix, mTokenPassword, memorableWord);
        if (login) {
            configParamsLogin();
            configOptionalParams();
        }

        // download options
        setVisible(online, itemDownloadRosterFrom);
        // The "download roster in" rows are hidden as well when the interface is not online.
        configDownloadRosterIn(online);
        boolean instant = online && "1".equals(mCompany.getDownload7D());
        // Example: an online interface with download7D "1" shows the instant download block and
        // the long/short tap switch. An interface that is only offline shows the auto-convert
        // switch instead.
        setVisible(instant, llInstantDownLoad, lineInstant, swLongShortTap, tvLongShortTap);
        setVisible(offline, llConvert, lineAutoConvert, mSwitch, tvConvert);

        // duty sign-in / sign-out offsets as the interface's view options allow
        setVisible(hasCompany && "1".equals(mCompany.getOptionSignIn()), itemCheckIn);
        setVisible(hasCompany && "1".equals(mCompany.getOptionSignOut()), itemCheckOut);

        // roster change notifications only where the interface detects roster changes
        setVisible(hasCompany && mCompany.getHasRosterChange() == 1, itemRosterChange);
    }

    /**
     * Labels the login rows from the interface inputs: "-1" needs no login, "0" has account and
     * password (inputs 0 and 1), "1" has an extranet account and password before them (inputs 0
     * to 3).
     */
    private void configParamsLogin() {
        // A missing input list is handled as empty, which falls through every size check below.
        List<AirlineParams> params = mCompany.getArrPrams() == null ? new ArrayList<>() : mCompany.getArrPrams();
        // The rows are enabled first, so an airline that needed no login does not leave its grey
        // "not required" rows behind.
        enableLogin(itemAccount, itemPassword, true);
        String extranetLogin = mCompany.getExtranetLogin();
        if ("-1".equals(extranetLogin)) {
            enableLogin(itemAccount, itemPassword, false);
        } else if ("0".equals(extranetLogin) && params.size() >= 2) {
            itemAccount.setTitle(params.get(0).getLabel());
            itemPassword.setTitle(params.get(1).getLabel());
            // The password input is the second input here and the fourth in the extranet case.
            togglePassword(params.get(1));
        } else if ("1".equals(extranetLogin) && params.size() >= 4) {
            setVisible(true, itemExtranetAccount, itemExtranetPassword, rlExtraPassword, imgShowExtraPass);
            itemExtranetAccount.setTitle(params.get(0).getLabel());
            itemExtranetPassword.setTitle(params.get(1).getLabel());
            itemAccount.setTitle(params.get(2).getLabel());
            itemPassword.setTitle(params.get(3).getLabel());
            togglePassword(params.get(3));
        }
    }

    /**
     * The password row is left out for CrewDock set to work without a password, and for an
     * interface whose password input is labelled "NONE" (e.g. a calendar link).
     */
    private void togglePassword(AirlineParams passwordParam) {
        // Decides whether the personal password row is shown. It also sets the shared flag
        // JsAirlineCommonSupport.isAllowNonePassword from the label; the controller branch leaves
        // that flag as it was.
        boolean noPassword = false;
        if ("CrewDock".equals(mCompany.getController())
                && StorageUtils.getIntFromSharedPref(getActivity(), "pref_crewdoc_value", Constants.CREWDOC_USING_PASSWORD)
                == Constants.CREWDOC_NOT_USING_PASSWORD) {
            noPassword = true;
        } else if (passwordParam.getLabel() != null && passwordParam.getLabel().contains("NONE")) {
            noPassword = true;
            JsAirlineCommonSupport.isAllowNonePassword = true;
        } else {
            JsAirlineCommonSupport.isAllowNonePassword = false;
        }
        // The show-password icon goes with the row, since there is nothing to reveal without it.
        setVisible(!noPassword, itemPassword, imgShowPass);
    }

    /**
     * The extra login rows appear when the interface asks for them among its inputs. Airline 5
     * always uses the memorable word instead of the extranet login.
     */
    private void configOptionalParams() {
        // Each row appears only when an interface input has the matching id. This runs after
        // configParamsLogin, so hiding the extranet rows for the memorable word overrides what
        // that method showed.
        setVisible(hasParam(PARAM_GLOBAL_PASSWORD), globalPassword);
        setVisible(hasParam(JsAirlineCommonSupport.ACC_AIMS_MATRIX), itemMatrix);
        setVisible(hasParam(JsAirlineCommonSupport.ACC_FOIP_RSA), mTokenPassword);
        if (mCompany.getId() == 5 || hasParam(JsAirlineCommonSupport.ACC_MEMORABLE_WORD)) {
            // updateLayout hid memorableWord beforehand, so this is the only place it is shown.
            memorableWord.setVisibility(View.VISIBLE);
            setVisible(false, itemExtranetAccount, itemExtranetPassword, rlExtraPassword, imgShowExtraPass);
        }
    }

    private boolean hasParam(String id) {
        // No input list means no input is asked for. Ids are matched exactly.
        if (mCompany.getArrPrams() == null) {
            return false;
        }
        for (AirlineParams param : mCompany.getArrPrams()) {
            if (id.equals(param.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * One of the four "download roster in" rows is shown, the one whose choices match the time
     * references the interface offers (UTC, base, station); with fewer than two there is nothing
     * to choose.
     */
    private void configDownloadRosterIn(boolean online) {
        // All four rows are hidden first, so at most one is visible afterwards.
        setVisible(false, itemDownloadRosterIn, itemDownloadRosterInNoUtc, itemDownloadRosterInNoBase, itemDownloadRosterInNoStation);
        if (!online || mCompany.getArrTimeZone() == null) {
            return;
        }
        boolean utc = false, base = false, station = false;
        // Entries are matched case-insensitively, and unknown names are ignored. Example: ["utc",
        // "Base"] sets utc and base only, so itemDownloadRosterInNoStation is shown. A single
        // reference shows none of the rows.
        for (String zone : mCompany.getArrTimeZone()) {
            if (ZONE_UTC.equalsIgnoreCase(zone)) {
                utc = true;
            } else if (ZONE_BASE.equalsIgnoreCase(zone)) {
                base = true;
            } else if (ZONE_STATION.equalsIgnoreCase(zone)) {
                station = true;
            }
        }
        if (utc && base && station) {
            itemDownloadRosterIn.setVisibility(View.VISIBLE);
        } else if (base && station) {
            itemDownloadRosterInNoUtc.setVisibility(View.VISIBLE);
        } else if (utc && station) {
            itemDownloadRosterInNoBase.setVisibility(View.VISIBLE);
        } else if (utc && base) {
            itemDownloadRosterInNoStation.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A disabled login shows "not required" titles in grey and no values; enabling restores the
     * colour, the titles come from configParamsLogin.
     */
    private void enableLogin(ItemBase itemBase, ItemEncryptedLogin itemEncrypted, boolean isEnable) {
        // Disabling greys both titles and blanks both descriptions.
        if (!isEnable) {
            itemBase.mTvTitle.setText(R.string.login_not_required);
            itemEncrypted.mTvTitle.setText(R.string.password_not_required);
            itemBase.mTvTitle.setTextColor(Color.DKGRAY);
            itemEncrypted.mTvTitle.setTextColor(Color.DKGRAY);
            itemBase.mTvDescription.setText("");
            itemEncrypted.mTvDescription.setText("");
        } else {
            itemBase.mTvTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.info_title));
            itemEncrypted.mTvTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.info_title));
        }
        itemBase.setEnabled(isEnable);
        itemEncrypted.setEnabled(isEnable);
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden rows take no space and the rows below move up.
     */
    private void setVisible(boolean visible, View... views) {
        for (View view : views) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void updateDisplay() {
        // Display mode 1 gets the light background and primary-coloured section titles; any other
        // value gets the dark ones.
        if (Utils.getDisplayMode(mContext) == 1) {
            llBackground.setBackgroundColor(ContextCompat.getColor(mContext, R.color.mcc_grey_medium_light_theme));
            Utils.setTextColor(ContextCompat.getColor(mContext, R.color.primary), new TextView[]{tvLogin, tvTimeZone, tvOther, tvConvert, tvLongShortTap});
        } else {
            llBackground.setBackgroundColor(ContextCompat.getColor(mContext, R.color.dark_bg));
            Utils.setTextColor(ContextCompat.getColor(mContext, R.color.mcc_grey_light_light_theme), new TextView[]{tvLogin, tvTimeZone, tvOther, tvConvert, tvLongShortTap});
        }
    }
}
