/*
 * Runs a demo-mode roster download screen. It reads the chosen airline id from shared preferences,
 * looks the airline up through CompanyDataAccess, and shows or hides the login, online-download,
 * offline-import and EFB sections according to that airline's string flags. Picking an airline
 * through CompanyUtil writes the new id and name back to preferences and runs the same layout
 * logic again. The download button checks the airline and home base, resets many static fields on
 * JsAirlineCommonSupport, and asks the server for the airline's interface version before starting
 * MainProgressActivity or ImportRosterWebviewActivity. Both download and file import depend on
 * getAirline having filled mAirline, mID and mHomeBase first.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.JsAirlineCommonSupport;
import aero.crewlounge.connect.common.constants.Constants;
import aero.crewlounge.connect.mvp.base.BaseFragment;
import aero.crewlounge.connect.mvp.db.CompanyDataAccess;
import aero.crewlounge.connect.mvp.model.AirlineCompany;
import aero.crewlounge.connect.mvp.model.service.APIManager;
import aero.crewlounge.connect.mvp.model.service.MccNetWorkingService;
import aero.crewlounge.connect.mvp.presenter.SettingAirlinePresent;
import aero.crewlounge.connect.mvp.view.activities.ImportRosterWebviewActivity;
import aero.crewlounge.connect.mvp.view.activities.MainProgressActivity;
import aero.crewlounge.connect.mvp.view.activities.SettingAirlineActivity;
import aero.crewlounge.connect.util.CompanyUtil;
import aero.crewlounge.connect.util.NetworkUtils;
import aero.crewlounge.connect.util.SecurityUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.widget.AlertDialog;
import aero.crewlounge.connect.util.widget.item.ItemBase;
import aero.crewlounge.connect.util.widget.item.ItemEncrypted;
import aero.crewlounge.connect.util.widget.item.ItemEncryptedLogin;
import aero.crewlounge.connect.util.widget.item.ItemHomeBase;
import aero.crewlounge.connect.util.widget.item.ItemInputTextFootnote;
import aero.crewlounge.connect.util.widget.item.ItemInputTextLogin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The OnCheckedChangeListener callback below is empty, so any switch wired to this fragment
 * changes no state here.
 */
public class DemoModeFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.img_company)
    ImageView imgCompany;
    @BindView(R.id.img_welcome)
    ImageView imgWelcome;
    @BindView(R.id.setting_airline_company)
    ItemInputTextFootnote mItemListCompany;
    @BindView(R.id.setting_airline_home_base_airfield)
    ItemHomeBase mItemHomeBaseAirfield;
    @BindView(R.id.setting_airline_memorable_word)
    ItemBase memorableWord;
    @BindView(R.id.setting_airline_maxtrix_a1_code)
    ItemBase itemMatrix;
    @BindView(R.id.setting_airline_login_account)
    ItemInputTextLogin itemAccount;
    @BindView(R.id.setting_airline_password)
    ItemEncryptedLogin itemPassword;
    @BindView(R.id.setting_airline_extranet_login_account)
    ItemInputTextLogin itemExtranetAccount;
    @BindView(R.id.setting_airline_extranet_password)
    ItemEncryptedLogin itemExtranetPassword;
    @BindView(R.id.setting_airline_password_token)
    ItemEncrypted mTokenPassword;
    @BindView(R.id.setting_airline_global_password)
    ItemEncrypted globalPassword;
    @BindView(R.id.ll_roster_import)
    LinearLayout llRosterImport;
    @BindView(R.id.ll_roster_efb)
    LinearLayout llEfb;
    @BindView(R.id.llLogin)
    LinearLayout llLogin;
    @BindView(R.id.llDownloadRoster)
    LinearLayout llDownloadRoster;
    @BindView(R.id.llAirlineFirst)
    LinearLayout llAirlineFirst;
    @BindView(R.id.llAirline)
    LinearLayout llAirline;
    @BindView(R.id.rlSpecialNotes2)
    RelativeLayout rlOfflineSpecialNotes;
    @BindView(R.id.rlExtraPassword)
    RelativeLayout rlExtraPassword;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.imgCompamyFirst)
    ImageView imgCompanyFirst;
    /**
     * Airline whose flags drive the layout. updateCompany sets it and toggleMatrixCode sets it
     * again; updateLayout and configParamsLogin return early while it is null.
     */
    private AirlineCompany mCompany;
    private ProgressDialog mProgressDialog;
    private SettingAirlinePresent mPresent;
    private CompanyDataAccess companyDA;
    /**
     * mAirlineID is read from preferences in onResume and used for the special-notes row and the
     * interface-version request. mID is set by getAirline and handed to the progress activity as a
     * string.
     */
    private int mAirlineID, mControllerID, mID;
    private Context mContext;
    /**
     * mAccount, mPassword and mHomeBase stay empty until getAirline fills them; an empty mHomeBase
     * blocks the demo download.
     */
    private String mAccount = "";
    private String mPassword = "";
    private String mHomeBase = "";
    private int mCompanyCode;
    private AlertDialog mAlert;
    private boolean isOffline;
    /**
     * Airline that getAirline re-reads at click time. download, downloadImportWeb,
     * checkInterfaceVersion and onActivityResult all dereference it, so getAirline must run before
     * them.
     */
    private AirlineCompany mAirline;
    /**
     * Text form of mAirline's id written by getAirline; clickDemoDownload rejects the value "0".
     */
    String companyId = "";
    /**
     * Preference key for the download mode; clickDemoDownload writes "0" under it.
     */
    public static final String PREF_DOWNLOAD_MODE = "download_mode";

    public DemoModeFragment() {

    }

    /**
     * The context is stored before attachment, and onAttach only replaces mContext when it is
     * still null, so a context passed here takes precedence.
     */
    public static DemoModeFragment newInstance(Context context) {
        DemoModeFragment fragment = new DemoModeFragment();
        fragment.mContext = context;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fills mContext only when the fragment was built without newInstance.
        if (mContext == null) {
            mContext = context;
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_demo;
    }

    @Override
    protected void init() {
        changeStatusBarColor(R.color.primary);
        // Resets the demo-download flag to 0 each time the screen is built; clickDemoDownload and
        // browseClick set it to 1.
        StorageUtils.writeIntToSharedPref(getActivity(), "pref_demo_download", 0);
        tvTitle.setText("Run DEMO");
        setNoteDes();
        mItemHomeBaseAirfield.setTextDescriptionColor(R.color.primary);
        mPresent = new SettingAirlinePresent();
        mPresent.attachView(this);

        mAlert = new AlertDialog(mContext);

        imgWelcome.setColorFilter(getResources().getColor(R.color.primary));
        imgCompany.setColorFilter(getResources().getColor(R.color.primary));
        imgCompanyFirst.setColorFilter(getResources().getColor(R.color.primary));

        companyDA = new CompanyDataAccess(getActivity());

        // The default of -1 means no airline is stored, so any negative id shows only the
        // first-choice row and hides every download section.
        int airlineID = StorageUtils.getIntFromSharedPref(getActivity(), "pref_company_int", -1);

        if (airlineID < 0) {
            llAirlineFirst.setVisibility(View.VISIBLE);
            llAirline.setVisibility(View.GONE);
            llLogin.setVisibility(View.GONE);
            llDownloadRoster.setVisibility(View.GONE);
            llRosterImport.setVisibility(View.GONE);
            llEfb.setVisibility(View.GONE);
        } else {
            llAirlineFirst.setVisibility(View.GONE);
            llAirline.setVisibility(View.VISIBLE);
            llLogin.setVisibility(View.VISIBLE);
            llDownloadRoster.setVisibility(View.VISIBLE);
        }

        // Order matters: bindSavedValueCompany loads mCompany before configParamsLogin and
        // toggleMemorableWord read it. With no stored airline, mCompanyCode stays 0, which
        // toggleMemorableWord treats as nothing to show.
        bindSavedValueCompany();
        configParamsLogin();
        copyCompanyListToFolder();
        toggleMemorableWord(mCompanyCode);
        // Passwords saved under D1 and D2 are decrypted with SecurityUtils. A decrypt failure is
        // only printed and leaves that field as it was.
        String pass = StorageUtils.getStringFromSharedPref(mContext, "D1", "");
        try {
            itemPassword.setPassword(SecurityUtils.decrypt(pass));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String pass1 = StorageUtils.getStringFromSharedPref(mContext, "D2", "");
        try {
            itemExtranetPassword.setPassword(SecurityUtils.decrypt(pass1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tapping either password row switches its text between hidden and shown.
     */
    @OnClick(R.id.setting_airline_password)
    void showPassClick() {
        itemPassword.toggleShowPass();
    }

    @OnClick(R.id.setting_airline_extranet_password)
    void showExtraPassClick() {
        itemExtranetPassword.toggleShowPass();
    }

    @Override
    protected void onCreateFragment(View convertView) {
    }

    /**
     * Gives the company, home base, account and password rows their helper notes; both account
     * rows and both password rows share one login note.
     */
    private void setNoteDes() {
        mItemListCompany.setTextNote(getString(R.string.setting_airline_note_company));
        mItemHomeBaseAirfield.setTextNote(getString(R.string.setting_airline_note_home_base));

        itemExtranetAccount.setTextNote(getString(R.string.setting_airline_note_login));
        itemAccount.setTextNote(getString(R.string.setting_airline_note_login));

        itemExtranetPassword.setTextNote(getString(R.string.setting_airline_note_login));
        itemPassword.setTextNote(getString(R.string.setting_airline_note_login));
    }

    @OnClick(R.id.btBack)
    void onBackClick() {
        Utils.hideKeyboard(getActivity());
        finishFragment();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    /**
     * Looks up the stored id even when it is the -1 default. The description is set and
     * updateCompany runs only when a non-empty name comes back.
     */
    private void bindSavedValueCompany() {
        int selectedID = StorageUtils.getIntFromSharedPref(getActivity(), "pref_company_int", -1);
        String name = companyDA.getCompanyById(selectedID).getName();
        if (!TextUtils.isEmpty(name)) {
            mItemListCompany.setTextDescription(name);
            // Only non-negative ids reach updateCompany and the layout logic.
            if (selectedID >= 0) {
                updateCompany(selectedID);
            }
        }
    }

    /**
     * Reloads mCompany by id and redraws. When no company is found, mCompany is left null and the
     * current layout is kept.
     */
    private void updateCompany(int companyId) {
        mCompany = companyDA.getCompanyById(companyId);
        if (mCompany == null) {
            return;
        }
        updateLayout();
    }

    /**
     * Chooses the visible sections from the airline's Offline, Online and Efb flags, which are
     * compared as the strings "0" and "1". For example, with Offline "1", Online "1" and Efb "0",
     * both the import and download rows show, and the login row shows only when useLoginParam is
     * 1.
     */
    private void updateLayout() {
        if (mCompany == null) {
            return;
        }
        mCompanyCode = mCompany.getId();

        // Hides the three rows first, so each flag check below only needs to switch on the rows it
        // allows.
        llLogin.setVisibility(View.GONE);
        llDownloadRoster.setVisibility(View.GONE);
        llRosterImport.setVisibility(View.GONE);
        // A company id of 0 or below skips every flag check, leaving these rows hidden, but still
        // sets the footnote and login configuration.
        if (mCompanyCode > 0) {
            // All three flags "0" means nothing can be downloaded. The home-base row is hidden
            // too, and the method returns before the preference write and login setup below.
            if (mCompany.getOffline().equals("0") && mCompany.getOnline().equals("0") && mCompany.getEfb().equals("0")) {
                llLogin.setVisibility(View.GONE);
                llDownloadRoster.setVisibility(View.GONE);
                llRosterImport.setVisibility(View.GONE);
                llEfb.setVisibility(View.GONE);
                mItemHomeBaseAirfield.setVisibility(View.GONE);
                mItemListCompany.setTextFootnote(mCompany.getController());
                return;
            } else {
                // An offline airline shows the import row. It hides EFB here, but the Efb check
                // further down can show it again.
                if (mCompany.getOffline().equals("1")) {
                    llLogin.setVisibility(View.GONE);
                    llDownloadRoster.setVisibility(View.GONE);
                    llEfb.setVisibility(View.GONE);
                    llRosterImport.setVisibility(View.VISIBLE);

                    // The special-notes row is keyed on mAirlineID, which onResume sets, not on
                    // mCompanyCode; only ids 5 and 122 show it.
                    if (mAirlineID == 5 || mAirlineID == 122) {
                        rlOfflineSpecialNotes.setVisibility(View.VISIBLE);
                    } else {
                        rlOfflineSpecialNotes.setVisibility(View.GONE);
                    }

                }
                // Online download hides EFB, but because the Efb "1" check runs afterwards, EFB
                // stays visible when both flags are "1".
                if (mCompany.getOnline().equals("1")) {
                    if (mCompany.getUseLoginParam() == 1) {
                        llLogin.setVisibility(View.VISIBLE);
                    } else {
                        llLogin.setVisibility(View.GONE);
                    }
                    llDownloadRoster.setVisibility(View.VISIBLE);
                    llEfb.setVisibility(View.GONE);
                }

                if (mCompany.getEfb().equals("1")) {
                    llEfb.setVisibility(View.VISIBLE);
                }
            }
        }
        mItemListCompany.setTextFootnote(mCompany.getController());
        // Records "1" as the roster source each time the layout is applied.
        StorageUtils.writeStringToSharedPref(getActivity(), "pref_download_roster_from", "1");
        configParamsLogin();
        // toggleMatrixCode looks the same id up again and stores the result in mCompany.
        toggleMatrixCode(mCompanyCode);
        toggleMemorableWord(mCompanyCode);

        SharedPreferences settings = getActivity().getSharedPreferences(getString(R.string.save_last_screen), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
    }

    /**
     * Sets up the login rows from ExtranetLogin. "-1" disables the login rows. "0" labels account
     * and password from the first two entries of getArrPrams. "1" shows the extranet rows and uses
     * four labels in order: extranet account, extranet password, account, password. These branches
     * need at least two or four entries respectively.
     */
    private void configParamsLogin() {
        globalPassword.setVisibility(View.GONE);
        itemExtranetAccount.setVisibility(View.GONE);
        rlExtraPassword.setVisibility(View.GONE);
        //----------------------------Disable Extranet View--------------------------------//
        if (mCompany == null) {
            return;
        }
        // Re-enables the login rows before branching, so moving from a "-1" airline to another one
        // restores their enabled state and title colour.
        enableLogin(itemAccount, itemPassword, true);
        if (mCompany.getExtranetLogin().equals("-1")) {
            enableLogin(itemAccount, itemPassword, false);
            //----------------------------Just Only Account and Password--------------------------------//
        } else if (mCompany.getExtranetLogin().equals("0")) {
            itemAccount.setTitle(mCompany.getArrPrams().get(0).getLabel());
            itemPassword.setTitle(mCompany.getArrPrams().get(1).getLabel());
            //----------------------------Extranet and Account and Password--------------------------------//
        } else if (mCompany.getExtranetLogin().equals("1")) {
            itemExtranetAccount.setVisibility(View.VISIBLE);
            rlExtraPassword.setVisibility(View.VISIBLE);
            itemExtranetAccount.setTitle(mCompany.getArrPrams().get(0).getLabel());
            itemExtranetPassword.setTitle(mCompany.getArrPrams().get(1).getLabel());
            itemAccount.setTitle(mCompany.getArrPrams().get(2).getLabel());
            itemPassword.setTitle(mCompany.getArrPrams().get(3).getLabel());
        }
    }

    /**
     * When disabling, replaces both titles with the not-required strings, turns them dark grey,
     * clears both descriptions and disables the rows. When enabling, only the title colour and
     * enabled state are restored; the titles are left for the caller to set.
     */
    private void enableLogin(ItemBase itemBase, ItemEncryptedLogin itemEncrypted, boolean isEnable) {
        if (!isEnable) {
            itemBase.mTvTitle.setText(R.string.login_not_required);
            itemEncrypted.mTvTitle.setText(R.string.password_not_required);
            itemBase.mTvTitle.setTextColor(Color.DKGRAY);
            itemEncrypted.mTvTitle.setTextColor(Color.DKGRAY);
            itemBase.mTvDescription.setText("");
            itemEncrypted.mTvDescription.setText("");

            itemBase.setEnabled(isEnable);
            itemEncrypted.setEnabled(isEnable);
        } else {
            itemBase.mTvTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.info_title));
            itemEncrypted.mTvTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.info_title));
            itemBase.setEnabled(isEnable);
            itemEncrypted.setEnabled(isEnable);
        }
    }

    /**
     * Always hides the matrix-code and token rows. The lookup also replaces mCompany; if it
     * throws, mCompany keeps its earlier value.
     */
    private void toggleMatrixCode(int airlineID) {
        AirlineCompany companyById = null;
        try {
            companyById = companyDA.getCompanyById(airlineID);
            mCompany = companyById;
        } catch (Exception e) {
            e.printStackTrace();
        }
        itemMatrix.setVisibility(View.GONE);
        mTokenPassword.setVisibility(View.GONE);
        if (airlineID == 0 || companyById == null) {
            return;
        }
        companyById.getId();
    }

    /**
     * When enabled, shows the account row and decides whether a password is needed. It is hidden
     * when the controller is CrewDock and the preference says no password, or when the second
     * parameter label contains "NONE". This needs mCompany to be non-null.
     */
    private void initAIMSView(boolean isEnable) {
        if (isEnable) {
            itemAccount.setVisibility(View.VISIBLE);

            // The preference defaults to CREWDOC_USING_PASSWORD, so the password row is hidden
            // only when the no-password value has actually been stored.
            if (mCompany.getController() != null && mCompany.getController().equals("CrewDock")
                    && StorageUtils.getIntFromSharedPref(getActivity(), "pref_crewdoc_value", Constants.CREWDOC_USING_PASSWORD) == Constants
                    .CREWDOC_NOT_USING_PASSWORD) {
                itemAccount.findViewById(R.id.profile_line).setVisibility(View.GONE);
                itemPassword.setVisibility(View.GONE);
            } else if (mCompany.getController() != null && mCompany.getArrPrams().get(1).getLabel().contains("NONE")) {
                itemAccount.findViewById(R.id.profile_line).setVisibility(View.GONE);
                itemPassword.setVisibility(View.GONE);

                // This static flag is shared through JsAirlineCommonSupport; only the NONE branch
                // sets it to true, and the full-login branch resets it to false.
                JsAirlineCommonSupport.isAllowNonePassword = true;
            } else {
                JsAirlineCommonSupport.isAllowNonePassword = false;

                itemAccount.findViewById(R.id.profile_line).setVisibility(View.VISIBLE);
                itemPassword.setVisibility(View.VISIBLE);
            }
        } else {
            itemAccount.setVisibility(View.GONE);
            itemPassword.setVisibility(View.GONE);
        }
    }

    /**
     * The layout for input memorable word
     */
    private void toggleMemorableWord(int airline) {
        // Hidden by default. Only airline id 5 shows it, and that also hides the extranet rows,
        // which is why it runs after configParamsLogin in both init and updateLayout.
        memorableWord.setVisibility(View.GONE);
        if (airline == 0) {
            return;
        }
        if (airline == 5) {
            memorableWord.setVisibility(View.VISIBLE);
            itemExtranetAccount.setVisibility(View.GONE);
            rlExtraPassword.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the company list file through a fresh CompanyDataAccess; any failure is printed and
     * ignored, so the screen still opens.
     */
    private void copyCompanyListToFolder() {
        try {
            CompanyDataAccess companyDA = new CompanyDataAccess(getActivity());
            companyDA.copyCompanyListFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * First-time airline pick. It sets pref_choose_company_demo before the chooser opens. On
     * selection it saves the id and name, then swaps the first-choice row for the full airline
     * rows.
     */
    @OnClick(R.id.llAirlineFirst)
    void clickAirlineFirst() {
        StorageUtils.writeBooleanToSharedPref(mContext, "pref_choose_company_demo", true);
        new CompanyUtil(getActivity()) {
            @Override
            public void onCompanySelected(int id) {
                AirlineCompany companyById = companyDA.getCompanyById(id);
                mItemListCompany.setTextDescription(companyById.getName());
                StorageUtils.writeStringToSharedPref(getActivity(), "update_crew", "0");

                StorageUtils.writeIntToSharedPref(getActivity(), "pref_company_int", companyById.getId());
                StorageUtils.writeStringToSharedPref(getActivity(), "pref_company_selected", companyById.getCompanyName());

                // These rows are shown here, but updateCompany runs afterwards and hides whatever
                // the airline's flags do not allow.
                llAirlineFirst.setVisibility(View.GONE);
                llAirline.setVisibility(View.VISIBLE);
                llLogin.setVisibility(View.VISIBLE);
                llDownloadRoster.setVisibility(View.VISIBLE);

                updateCompany(companyById.getId());

            }
        }.loadNewCompany(false);
    }

    /**
     * Changes the airline once one is already chosen. It saves the same preferences as the first
     * pick, through mContext, and leaves the first-choice row alone.
     */
    @OnClick(R.id.setting_airline_company)
    void clickChoseCompany() {
        StorageUtils.writeBooleanToSharedPref(mContext, "pref_choose_company_demo", true);
        new CompanyUtil(getActivity()) {
            @Override
            public void onCompanySelected(int id) {
                AirlineCompany companyById = companyDA.getCompanyById(id);
                mItemListCompany.setTextDescription(companyById.getName());
                StorageUtils.writeStringToSharedPref(mContext, "update_crew", "0");

                StorageUtils.writeIntToSharedPref(mContext, "pref_company_int", companyById.getId());
                StorageUtils.writeStringToSharedPref(mContext, "pref_company_selected", companyById.getCompanyName());
                updateCompany(companyById.getId());
            }
        }.loadNewCompany(false);
    }

    @OnClick(R.id.btDemoDownload)
    void clickDemoDownload() {
        // Marks a demo download and sets the download mode to "0" before anything is validated.
        StorageUtils.writeIntToSharedPref(getActivity(), "pref_demo_download", 1);
        StorageUtils.writeStringToSharedPref(getActivity(), PREF_DOWNLOAD_MODE, "0");

        // Clears the shared static state of any earlier run, so old roster HTML or login flags do
        // not carry into this one.
        JsAirlineCommonSupport.isTest = false;
        JsAirlineCommonSupport.isConvertButton = false;
        JsAirlineCommonSupport.isCancelActive = false;
        JsAirlineCommonSupport.isDirectLogin = false;
        JsAirlineCommonSupport.isDirectLoginRoster = false;
        JsAirlineCommonSupport.isDirectLoginCompanyPortal = false;
        JsAirlineCommonSupport.htmlRosterContent = "";
        JsAirlineCommonSupport.htmlRosterView = "";
        JsAirlineCommonSupport.htmlRosterContent2 = "";
        JsAirlineCommonSupport.htmlRosterContent3 = "";
        JsAirlineCommonSupport.isSplitRangeHistory = false;

        // The download only proceeds when typeButtonConvert is "0" and isAllowClickButton is true;
        // otherwise the tap only performs the resets above.
        if (JsAirlineCommonSupport.typeButtonConvert.equals("0") && JsAirlineCommonSupport.isAllowClickButton) {
            // Must run before the checks, because it fills companyId and mHomeBase from
            // preferences.
            getAirline();
            if (companyId.equals("0")) {
                mAlert.createDialog(R.string.invalid_airline, R.string.toast_fill_airline).show();
                return;
            }
            // The home base comes from Utils.getHomeBaseIATA; when it is empty the tap stops with
            // a dialog.
            if (TextUtils.isEmpty(mHomeBase)) {
                mAlert.createDialog(R.string.invalid_home_base, R.string.toast_fill_home_base_demo).show();
                return;
            }
            // A non-empty interface message on mCompany is shown in a non-cancellable dialog, and
            // the download does not start.
            if (isInterfaceHavingMessage()) {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
                builder.setTitle("Alert Message");
                builder.setMessage(mCompany.getMessageInterface());
                builder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                android.app.AlertDialog alert11 = builder.create();
                alert11.show();
            } else {
                // Progress and cancel state is set before the version check, which may start the
                // download.
                JsAirlineCommonSupport.percentageFail = JsAirlineCommonSupport.PROGRESS_PERCENTAGE_5;
                JsAirlineCommonSupport.isCancel = false;
                JsAirlineCommonSupport.isCancelAllow = true;
                JsAirlineCommonSupport.isTurnOffTimeOut = false;
                JsAirlineCommonSupport.downloadType = "1";

                checkInterfaceVersion();
            }
        }
    }

    /**
     * Any value other than the empty string counts as a message; a null message also returns true,
     * because "".equals(null) is false.
     */
    private boolean isInterfaceHavingMessage() {
        return !"".equals(mCompany.getMessageInterface());
    }

    /**
     * All steps share one try block. If decryption throws, mAirline, mID and companyId are already
     * updated, but mAccount, mPassword and mHomeBase keep their earlier values.
     */
    private void getAirline() {

        CompanyDataAccess companyDA = new CompanyDataAccess(getActivity());
        try {
            // Uses -1 when no airline is stored.
            mAirline = companyDA.getCompanyById(StorageUtils.getIntFromSharedPref(getActivity(), "pref_company_int", -1));
            mID = mAirline.getId();
            companyId = mAirline.getId() + "";

            // Account and password saved under C1 and D1 are decrypted and trimmed of surrounding
            // whitespace.
            mAccount = SecurityUtils.decrypt(StorageUtils.getStringFromSharedPref(getActivity(), "C1", "")).trim();
            mPassword = SecurityUtils.decrypt(StorageUtils.getStringFromSharedPref(getActivity(), "D1", "")).trim();
            mHomeBase = Utils.getHomeBaseIATA(getActivity());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns silently when the network is off. Otherwise it copies the airline id, name and
     * controller into static fields and starts MainProgressActivity.
     */
    private void download() {
        if (!NetworkUtils.isNetworkTurnOn(getActivity())) {
            return;
        }

        JsAirlineCommonSupport.airlineID = mID;
        JsAirlineCommonSupport.airlineName = mAirline.getName();
        JsAirlineCommonSupport.controllerID = mAirline.getControllerID();
        JsAirlineCommonSupport.controllerName = mAirline.getController();
        JsAirlineCommonSupport.isRunning = true;
        JsAirlineCommonSupport.isSkipMainProgress = false;
        Intent intent = new Intent(getActivity(), MainProgressActivity.class);
        // The progress activity reads its airline from the "data" bundle: mID as a string, plus
        // the controller name and controller id.
        Bundle bundle = new Bundle();
        bundle.putString("mID", mID + "");
        bundle.putString("mControllerName", mAirline.getController());
        bundle.putInt("mControllerID", mAirline.getControllerID());
        intent.putExtra("data", bundle);
        startActivity(intent);
    }

    /**
     * Skips when the fragment is detached or its activity is finishing, and only builds and shows
     * a dialog while mProgressDialog is null.
     */
    private void showLoadingDialog() {
        if (getActivity() == null) {
            return;
        }
        if (getActivity().isFinishing()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = Utils.getLoadingDialog(mContext, getString(R.string.loading));
            mProgressDialog.show();
            mProgressDialog.setContentView(R.layout.dialog_loading_overlay);
        }
    }

    /**
     * Uses the same detached and finishing guards as showLoadingDialog, and dismisses only a
     * dialog that is showing.
     */
    private void dismissProgressDialog() {
        if (getActivity() == null) {
            return;
        }
        if (getActivity().isFinishing()) {
            return;
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Compares the server interface version with the local one; on any error the download goes ahead.
     */
    private void checkInterfaceVersion() {
        showLoadingDialog();
        // Requests the download config for mAirlineID, the id onResume read from preferences, and
        // shows the loading dialog until the callback arrives.
        APIManager.createService(MccNetWorkingService.class, "demo@account.example", "DEMO_PASSWORD_PLACEHOLDER", true).getDownloadJsConfig(mAirlineID, new Callback<JsonElement>() {
            @Override
            public void success(final JsonElement element, Response response) {
                dismissProgressDialog();
                // The "data" member is turned back into JSON text and parsed with org.json to read
                // interfaceVersion and isArchived.
                JsonObject obj = (JsonObject) element;
                String jsonString = obj.get("data").toString();
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    int interfaceVersion = jsonObject.getInt("interfaceVersion");
                    int isArchive = jsonObject.getInt("isArchived");
                    int localVersion = mAirline.getInterfaceVersion();
                    // An archived interface gets a dialog whose settings button opens
                    // SettingAirlineActivity; no download starts on this path.
                    if (isArchive == 1) {
                        mAlert.createConfirmDialog(R.string.empty, R.string.update_interface_archive_message, R.string.settings, R.string.got_it, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(getActivity(), SettingAirlineActivity.class);
                                startActivity(intent);
                            }
                        }).show();
                    } else {
                        // Versions must match exactly. For example, local 3 and server 3 starts
                        // download() when useLoginParam is 1 and downloadImportWeb otherwise;
                        // local 3 and server 4 shows the interface-change dialog instead.
                        if (localVersion == interfaceVersion) {
                            if (mAirline.getUseLoginParam() == 1) {
                                download();
                            } else {
                                downloadImportWeb();
                            }
                        } else {
                            mAlert.createConfirmDialog(R.string.empty, R.string.update_interface_change_message, R.string.settings, R.string.got_it, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(getActivity(), SettingAirlineActivity.class);
                                    startActivity(intent);
                                }
                            }).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (mAirline.getUseLoginParam() == 1) {
                        download();
                    } else {
                        downloadImportWeb();
                    }
                }

            }

            @Override
            public void failure(RetrofitError error) {
                dismissProgressDialog();
                if (mAirline.getUseLoginParam() == 1) {
                    download();
                } else {
                    downloadImportWeb();
                }
            }
        });
    }

    /**
     * Sets the same static airline fields as download but passes no bundle.
     * FLAG_ACTIVITY_SINGLE_TOP reuses an existing top instance of the web import activity instead
     * of stacking a new one.
     */
    private void downloadImportWeb() {
        if (!NetworkUtils.isNetworkTurnOn(getActivity())) {
            return;
        }
        JsAirlineCommonSupport.airlineID = mID;
        JsAirlineCommonSupport.airlineName = mAirline.getName();
        JsAirlineCommonSupport.controllerID = mAirline.getControllerID();
        JsAirlineCommonSupport.controllerName = mAirline.getController();
        JsAirlineCommonSupport.isRunning = true;
        JsAirlineCommonSupport.isSkipMainProgress = false;
        Intent intent = new Intent(getActivity(), ImportRosterWebviewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);

    }

    @OnClick(R.id.tvHelp)
    void clickHelp() {
        // Opens the help email through Utils.sendMail with false as its flag.
        Utils.sendMail(getActivity(), false);
    }

    /**
     * Applies the same visibility rules as updateLayout to the stored airline on every resume. The
     * Efb and useLoginParam checks read mCompany, and any exception inside the try is only
     * printed, leaving the rows as last set.
     */
    @Override
    public void onResume() {
        super.onResume();

        CompanyDataAccess companyDA = new CompanyDataAccess(mContext);
        AirlineCompany companyById = null;
        try {
            companyById = companyDA.getCompanyById(StorageUtils.getIntFromSharedPref(getActivity(), "pref_company_int", -1));

            mAirlineID = companyById.getId();
            if (companyById.getController() != null) {
                // The controller id is read only when a controller name is present.
                mControllerID = companyById.getControllerID();
            }

            llLogin.setVisibility(View.GONE);
            llDownloadRoster.setVisibility(View.GONE);
            llRosterImport.setVisibility(View.GONE);
            // A non-positive stored id leaves the three rows hidden.
            if (mAirlineID > 0) {

                if (companyById.getOffline().equals("0") && companyById.getOnline().equals("0") && mCompany.getEfb().equals("0")) {
                    llLogin.setVisibility(View.GONE);
                    llDownloadRoster.setVisibility(View.GONE);
                    llRosterImport.setVisibility(View.GONE);
                    llEfb.setVisibility(View.GONE);
                }
                if (companyById.getOffline().equals("1")) {
                    llLogin.setVisibility(View.GONE);
                    llDownloadRoster.setVisibility(View.GONE);
                    llEfb.setVisibility(View.GONE);
                    llRosterImport.setVisibility(View.VISIBLE);
                    if (mAirlineID == 5 || mAirlineID == 122) {
                        rlOfflineSpecialNotes.setVisibility(View.VISIBLE);
                    } else {
                        rlOfflineSpecialNotes.setVisibility(View.GONE);
                    }
                }
                if (companyById.getOnline().equals("1")) {
                    if (mCompany.getUseLoginParam() == 1) {
                        llLogin.setVisibility(View.VISIBLE);
                    } else {
                        llLogin.setVisibility(View.GONE);
                    }
                    llDownloadRoster.setVisibility(View.VISIBLE);
                    llEfb.setVisibility(View.GONE);

                }
                if (mCompany.getEfb().equals("1")) {
                    llEfb.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Logs the screen view even when the block above failed.
        Utils.logFireBaseAnalytic(mContext, "demo_mode_screen");
    }

    /**
     * Runs getAirline first because onActivityResult needs mID and mAirline. Request code 123 must
     * match the value checked there.
     */
    @OnClick(R.id.btDirectIMPORT)
    void browseClick() {
        getAirline();
        StorageUtils.writeIntToSharedPref(getActivity(), "pref_demo_download", 1);
        Intent chooseFile;
        chooseFile = new Intent(Intent.ACTION_GET_CONTENT);
        chooseFile.setType("*/*");
        startActivityForResult(chooseFile, 123);
    }

    @OnClick(R.id.tvCrewLoungeSupport2)
    void crewLoungeSupportClick2() {
        // Opens the support page in an external viewer; the EFB link below opens the same page.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://help.example/support/solutions/24000001800")));
    }

    @OnClick(R.id.tvCrewLoungeSupportEfb)
    void crewLoungeSupportClickEfb() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://help.example/support/solutions/24000001800")));
    }

    /**
     * Only airline ids 5 and 122 have a special-notes page; other ids do nothing.
     */
    @OnClick(R.id.tvSpecialNotes2)
    void specialNotesClick2() {
        if (mAirlineID == 5) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://help.example/support/solutions/articles/24000033766")));
        } else if (mAirlineID == 122) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://help.example/support/solutions/articles/24000054772")));
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 123 with RESULT_OK continues. The picked file's Uri is sent with ACTION_SEND,
        // and the activity gets the same "data" bundle layout as download().
        int IMPORT_CODE = 123;
        if (requestCode == IMPORT_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Intent intent = new Intent(mContext, MainProgressActivity.class);
                intent.setAction(Intent.ACTION_SEND);
                // The picked Uri is passed along with a combined image and PDF type string.
                intent.setDataAndType(data.getData(), "image/*|application/pdf");


                Bundle bundle = new Bundle();
                bundle.putString("mID", mID + "");
                bundle.putString("mControllerName", mAirline.getController());
                bundle.putInt("mControllerID", mAirline.getControllerID());
                intent.putExtra("data", bundle);
                startActivity(intent);
            }
        }
    }

    /**
     * Lays content out behind the status bar and colours the bar with the given resource.
     */
    private void changeStatusBarColor(int colorId) {
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(ContextCompat.getColor(mContext, colorId));
    }
}
