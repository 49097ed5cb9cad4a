/*
 * Shows the user's privacy settings and lets the user change them. init() marks most privacy rows
 * to push their changes to the server and reads the startup flag from shared preferences. When
 * online, it also loads the profile through getInforPrivacy(), whose callback fills the rows, the
 * search and birthday toggles, and the cached pin. The hide-chat switch shares the
 * isStartupActivity flag with every place that sets it in code, so those calls only save the
 * value, while a user toggle checks the network and the pin. Turning hiding off opens
 * PinLockActivity with request code 111, and onActivityResult sets the switch from its result.
 * onResume recolours every view for the display mode, and back either restarts MainActivity or
 * closes the fragment.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseFragment;
import aero.crewlounge.connect.mvp.model.response.PrivacyUserProfile;
import aero.crewlounge.connect.mvp.model.response.UserProfileRespond;
import aero.crewlounge.connect.mvp.model.service.APIManager;
import aero.crewlounge.connect.mvp.model.service.MccNetWorkingService;
import aero.crewlounge.connect.mvp.view.activities.LoginActivity;
import aero.crewlounge.connect.mvp.view.activities.MainActivity;
import aero.crewlounge.connect.mvp.view.activities.PinLockActivity;
import aero.crewlounge.connect.task.PrintEmail.GetNewTokenTask;
import aero.crewlounge.connect.util.NetworkUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.widget.AlertDialog;
import aero.crewlounge.connect.util.widget.item.ItemPrivacy;
import aero.crewlounge.connect.util.widget.item.ItemSettingPrivacyBirthday;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SettingPrivacyFragment extends BaseFragment {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.isp_contact_email)
    ItemPrivacy mItemPrivacyEmail;
    @BindView(R.id.isp_cell_phone)
    ItemPrivacy mItemPrivacyPhone;
    @BindView(R.id.isp_country_city)
    ItemPrivacy mItemPrivacyCountry;
    @BindView(R.id.isp_city)
    ItemPrivacy mItemPrivacyCity;
    @BindView(R.id.isp_birthday)
    ItemSettingPrivacyBirthday mItemPrivacyBirthday;

    @BindView(R.id.isp_facebook)
    ItemPrivacy mItemPrivacyFacebook;
    @BindView(R.id.isp_instagram)
    ItemPrivacy mItemPrivacyInstagram;
    @BindView(R.id.isp_linked_in)
    ItemPrivacy mItemPrivacyLinkedIn;
    @BindView(R.id.isp_more_about)
    ItemPrivacy mItemPrivacyInteres;
    /**
     * Created by getInforPrivacy() only while it is still null, so it is built once. Both profile
     * callbacks dismiss it only while the activity is alive and the dialog is showing.
     */
    ProgressDialog mProgressDialog;
    /**
     * Set by newInstance(). init() falls back to the host activity when it is null, as after the
     * system recreates the fragment through its no-argument constructor.
     */
    private Context mContext;
    private AlertDialog alertDialog;
    @BindView(R.id.llBackground)
    LinearLayout llBackground;
    @BindView(R.id.llDisclosure)
    LinearLayout llDisclosure;
    @BindView(R.id.llAccount)
    LinearLayout llAccount;
    @BindView(R.id.llPin)
    LinearLayout llPin;
    @BindView(R.id.imgDisclosure)
    ImageView imgDisclosure;
    @BindView(R.id.imgAccount)
    ImageView imgAccount;
    @BindView(R.id.imgPrivacy)
    ImageView imgPrivacy;
    @BindView(R.id.imgPin)
    ImageView imgPin;
    @BindView(R.id.lineSetPin)
    View lineSetPin;
    @BindView(R.id.tvSetPin)
    TextView tvSetPin;
    @BindView(R.id.tvDisclosureLabel)
    TextView tvDisclosureLable;
    @BindView(R.id.tvMyAccountLabel)
    TextView tvMyAccountLabel;
    @BindView(R.id.tvMyPrivacyLabel)
    TextView tvMyPrivacyLabel;
    @BindView(R.id.tvPinLabel)
    TextView tvPinLabel;
    @BindView(R.id.lineSecretShare)
    View lineSecretShare;
    @BindView(R.id.lineHideChat)
    View lineHideChat;
    /**
     * Labels that updateDisplay() recolours in one call. The array is built at the end of init().
     */
    private TextView[] mListText;
    private boolean isHideSearch;
    @BindView(R.id.switchHideSearch)
    SwitchCompat switchHideSearch;
    @BindView(R.id.switchHideChat)
    SwitchCompat swHideChat;
    @BindView(R.id.tvShareDes)
    TextView tvShareDes;
    @BindView(R.id.tvHideChat)
    TextView tvHideChat;
    @BindView(R.id.tvTermsOfUser)
    TextView tvTermsOfUser;
    @BindView(R.id.tvSecretRosterShare)
    TextView tvSecretRosterShare;

    /**
     * Value of pref_privacy_start, read once in init() with "0" as the default. clickBack()
     * compares it to "1" to choose its path.
     */
    private String privacyStart;
    /**
     * Secret pin taken from the profile. It is empty until a profile response stores one, and the
     * hide-chat listener treats an empty value as no pin being set.
     */
    private String pincode = "";
    /**
     * While true, the hide-chat listener skips its network and pin checks and only saves the
     * value. It starts true so that init()'s own setChecked stays silent.
     */
    private boolean isStartupActivity = true;

    @Override
    protected int getContentResId() {
        return R.layout.fragment_setting_privacy;
    }

    /**
     * Hands the fragment a context directly. The context is kept only in a field, not in the
     * fragment arguments, so init() has to handle it being null.
     */
    public static SettingPrivacyFragment newInstance(Context mContext) {
        SettingPrivacyFragment fragment = new SettingPrivacyFragment();
        fragment.mContext = mContext;
        return fragment;
    }

    @Override
    protected void init() {
        if (mContext == null) {
            mContext = getActivity();
        }
        tvTitle.setText(getActivity().getString(R.string.setting_privacy));
        alertDialog = new AlertDialog(mContext);
        mItemPrivacyEmail.setIsUpdateApi(true);
        mItemPrivacyPhone.setIsUpdateApi(true);
        mItemPrivacyCountry.setIsUpdateApi(true);
        mItemPrivacyBirthday.setIsUpdateApi(true);
        mItemPrivacyFacebook.setIsUpdateApi(true);
        mItemPrivacyInstagram.setIsUpdateApi(true);
        mItemPrivacyLinkedIn.setIsUpdateApi(true);
        mItemPrivacyInteres.setIsUpdateApi(true);

        // Read before the network check, so clickBack() has a value even when the device is
        // offline.
        privacyStart = StorageUtils.getStringFromSharedPref(mContext, "pref_privacy_start", "0");
        // When offline, the rows keep their layout defaults and only a toast is shown. Nothing in
        // this class retries the load later.
        if (NetworkUtils.isHavingNetwork(mContext)) {
            getInforPrivacy();
        } else {
            Toast.makeText(mContext, R.string.offline_no_internet_title, Toast.LENGTH_SHORT).show();
        }
        //check search
        switchHideSearch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // A checked switch means the user can be found in search and stores "0"; an
                // unchecked switch stores "1". getInforPrivacy() drives this switch so that a
                // server searchName of 1 ends up stored as "1".
                if (b) {
                    StorageUtils.writeStringToSharedPref(mContext, "pref_hiden_search", "0");
                } else {
                    StorageUtils.writeStringToSharedPref(mContext, "pref_hiden_search", "1");
                }
            }
        });
        //check hide chat
        boolean hideChat = StorageUtils.getBooleanFromSharedPref(mContext, "pref_hide_chat", false);
        // Registered before setChecked(hideChat) at the end of init(). That call fires this
        // listener once with isStartupActivity still true, so it only writes back the saved value.
        swHideChat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // isStartupActivity is true while init() runs and during silent switch resets, so
                // the setChecked(hideChat) below restores the saved state without prompting for a
                // pin or showing toasts; it is cleared only after that call.
                if (!isStartupActivity) {
                    if (NetworkUtils.isHavingNetwork(mContext)) {
                        // Turning hiding on needs a pin that already exists. If the pin is empty,
                        // the switch is reset below; otherwise the new value is simply stored at
                        // the end of this method.
                        if (b) {
                            //hide chat -> check pin
                            if (TextUtils.isEmpty(pincode)) {
                                Toast.makeText(mContext, "You must first set the Pin Code on My Portal", Toast.LENGTH_SHORT).show();
                                // The flag is raised around the reset so that the re-entrant
                                // listener call only stores false. Without it, the b == false
                                // branch would run and, with no pin, fetch the profile and open
                                // the pin lock. The return then skips the final store, because the
                                // nested call has already written false.
                                isStartupActivity = true;
                                swHideChat.setChecked(false);
                                isStartupActivity = false;
                                return;
                            }

                        } else {
                            //unhide chat -> check pin
                            if (TextUtils.isEmpty(pincode)) {
                                //getProfile and store the pin code in shared preferences
                                MccNetWorkingService networkingService = APIManager.createServiceCompany(MccNetWorkingService.class, StorageUtils.getStringFromSharedPref(getActivity(), "pref_asset_token"), "");
                                // Turning hiding off with no cached pin first fetches the profile
                                // to get the pin, then asks for it in PinLockActivity. By then,
                                // false has already been stored at the end of this listener.
                                networkingService.getProfile(new Callback<UserProfileRespond>() {

                                    @Override
                                    public void success(UserProfileRespond respond, Response response) {
                                        // Caches the pin both in the field and in
                                        // pref_privacy_pin_code before showPinLock() passes it to
                                        // PinLockActivity.
                                        pincode = respond.getUserProfile().getPrivacyUserProfile().getSecretPin();
                                        StorageUtils.writeStringToSharedPref(mContext, "pref_privacy_pin_code", pincode);
                                        showPinLock();

                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        if (getActivity() != null && !getActivity().isFinishing() && mProgressDialog != null && mProgressDialog.isShowing())
                                            mProgressDialog.dismiss();
                                        // Error text containing "902" is not reported to the user
                                        // here, while any other failure shows a generic server
                                        // error; the switch is turned back on in both cases.
                                        String message = error.getMessage() == null ? "" : error.getMessage();
                                        if (!message.contains("902")){
                                            Toast.makeText(mContext,getString(R.string.msg_server_error), Toast.LENGTH_SHORT).show();
                                        }
                                        isStartupActivity = true;
                                        swHideChat.setChecked(true);
                                        isStartupActivity = false;
                                    }
                                });
                            } else {
                                // With a pin already cached, the lock screen opens at once and no
                                // network call is made.
                                showPinLock();
                            }
                        }
                    } else {
                        // When offline, turning hiding on only shows a toast, and the value true
                        // is stored at the end of this method.
                        if (b) {
                            Toast.makeText(mContext, getString(R.string.function_requires_internet), Toast.LENGTH_SHORT).show();
                        } else {
                            // Turning hiding off while offline still works from a cached pin,
                            // because PinLockActivity receives the pin as an extra. Without a pin,
                            // the toast is shown and the switch is set back on.
                            if (!TextUtils.isEmpty(pincode)) {
                                showPinLock();
                            } else {
                                Toast.makeText(mContext, getString(R.string.function_requires_internet), Toast.LENGTH_SHORT).show();
                                swHideChat.setChecked(true);
                            }
                        }
                    }
                }
                // Reached for silent resets and for user toggles that the return above does not
                // cut short. It stores the value this call received.
                StorageUtils.writeBooleanToSharedPref(mContext, "pref_hide_chat", b);
            }
        });
        swHideChat.setChecked(hideChat);

        // Both switches are TextViews as well, so their labels get the same colour as the plain
        // text labels.
        mListText = new TextView[]{tvTitle, tvDisclosureLable, tvTermsOfUser, tvMyAccountLabel, switchHideSearch, tvMyPrivacyLabel, tvPinLabel,
                tvShareDes, tvSecretRosterShare, tvSetPin, swHideChat, tvHideChat};
        // Cleared last, so the setChecked(hideChat) above stays silent. From here on, toggles go
        // through the network and pin checks.
        isStartupActivity = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a display mode changed elsewhere is applied when the user
        // returns to this screen.
        updateDisplay();
        Utils.logFireBaseAnalytic(mContext, "setting_privacy_screen");
    }

    private void updateDisplay() {
        // Mode 1 selects the light palette and any other value selects the dark one. Every row,
        // background, icon, divider and label is set in both branches.
        int mode = Utils.getDisplayMode(mContext);
        mItemPrivacyEmail.updateMode(mode);
        mItemPrivacyPhone.updateMode(mode);
        mItemPrivacyCountry.updateMode(mode);
        mItemPrivacyBirthday.updateMode(mode);
        mItemPrivacyFacebook.updateMode(mode);
        mItemPrivacyInstagram.updateMode(mode);
        mItemPrivacyLinkedIn.updateMode(mode);
        mItemPrivacyInteres.updateMode(mode);
        mItemPrivacyCity.updateMode(mode);
        if (mode == 1) {
            llBackground.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
            llDisclosure.setBackgroundColor(getResources().getColor(R.color.white));
            llAccount.setBackgroundColor(getResources().getColor(R.color.white));
            llPin.setBackgroundColor(getResources().getColor(R.color.white));
            imgDisclosure.setColorFilter(getResources().getColor(R.color.primary));
            imgAccount.setColorFilter(getResources().getColor(R.color.primary));
            imgPrivacy.setColorFilter(getResources().getColor(R.color.primary));
            imgPin.setColorFilter(getResources().getColor(R.color.primary));
            lineSetPin.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
            lineSecretShare.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
            lineHideChat.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
            // Applies one colour to every view in mListText, including both switches.
            Utils.setTextColor(ContextCompat.getColor(mContext, R.color.primary), mListText);
        } else {
            llBackground.setBackgroundColor(getResources().getColor(R.color.dark_bg));
            llDisclosure.setBackgroundColor(getResources().getColor(R.color.mcc_grey_light_dark_theme));
            llAccount.setBackgroundColor(getResources().getColor(R.color.mcc_grey_light_dark_theme));
            llPin.setBackgroundColor(getResources().getColor(R.color.mcc_grey_light_dark_theme));
            imgDisclosure.setColorFilter(getResources().getColor(R.color.color_icon_dark_theme));
            imgAccount.setColorFilter(getResources().getColor(R.color.color_icon_dark_theme));
            imgPrivacy.setColorFilter(getResources().getColor(R.color.color_icon_dark_theme));
            imgPin.setColorFilter(getResources().getColor(R.color.color_icon_dark_theme));
            lineSetPin.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            lineSecretShare.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            lineHideChat.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            Utils.setTextColor(ContextCompat.getColor(mContext, R.color.mcc_grey_light_light_theme), mListText);
        }
    }

    /**
     * Sends the current pin in the pin_code extra with request code 111, which onActivityResult
     * matches. CLEAR_TOP together with SINGLE_TOP reuses a PinLockActivity already in the task
     * instead of stacking a new one.
     */
    private void showPinLock(){
        Intent intent = new Intent(mContext, PinLockActivity.class);
        intent.putExtra("pin_code",pincode);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("pin_code",pincode);
        startActivityForResult(intent,111);
    }

    @Override
    protected void onCreateFragment(View v) {

    }

    /**
     * Requests the profile with the token from pref_asset_token. On success, it copies each
     * privacy field into its row and the toggles, saves the profile and caches the pin.
     */
    private void getInforPrivacy() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (mProgressDialog == null) {
                mProgressDialog = Utils.getLoadingDialog(mContext, getString(R.string.loading));
                mProgressDialog.show();
                mProgressDialog.setContentView(R.layout.dialog_loading_overlay);
            }
        }
        MccNetWorkingService networkingService = APIManager.createServiceCompany(MccNetWorkingService.class, StorageUtils.getStringFromSharedPref(getActivity(), "pref_asset_token"), "");

        networkingService.getProfile(new Callback<UserProfileRespond>() {
            @Override
            public void success(UserProfileRespond respondData, Response response) {
                if (getActivity() != null && !getActivity().isFinishing() && mProgressDialog != null && mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
                // A status of 2 writes true to pref_verified_airline, and any other status writes
                // false.
                if (respondData.getUserProfile().getStatus() == 2) {
                    StorageUtils.writeBooleanToSharedPref(mContext, "pref_verified_airline", true);
                } else {
                    StorageUtils.writeBooleanToSharedPref(mContext, "pref_verified_airline", false);
                }
                PrivacyUserProfile privacyUserProfile = respondData.getUserProfile().getPrivacyUserProfile();
                // Each row turns its server field into text with String.valueOf and maps it to a
                // description through its own getValueFromSharePref.
                mItemPrivacyEmail.setDescription(mItemPrivacyEmail.getValueFromSharePref(String.valueOf(privacyUserProfile.getEmail())));
                mItemPrivacyPhone.setDescription(mItemPrivacyPhone.getValueFromSharePref(String.valueOf(privacyUserProfile.getPhone())));
                mItemPrivacyCountry.setDescription(mItemPrivacyCountry.getValueFromSharePref(String.valueOf(privacyUserProfile.getCountry())));
                mItemPrivacyCity.setDescription(mItemPrivacyCity.getValueFromSharePref(String.valueOf(privacyUserProfile.getCity())));
                mItemPrivacyBirthday.setDescription(mItemPrivacyBirthday.getValueFromSharePref(String.valueOf(privacyUserProfile.getBirthday())));
                // A birthday value of 0 hides the birthday checkbox, and any other value shows it.
                // Separately, further down, a birthYear of 0 checks the box.
                if (privacyUserProfile.getBirthday() == 0) {
                    mItemPrivacyBirthday.mCheckBox.setVisibility(View.GONE);
                } else {
                    mItemPrivacyBirthday.mCheckBox.setVisibility(View.VISIBLE);
                }
                mItemPrivacyFacebook.setDescription(mItemPrivacyFacebook.getValueFromSharePref(String.valueOf(privacyUserProfile.getFacebook())));
                mItemPrivacyInstagram.setDescription(mItemPrivacyInstagram.getValueFromSharePref(String.valueOf(privacyUserProfile.getInstagram())));
                mItemPrivacyLinkedIn.setDescription(mItemPrivacyLinkedIn.getValueFromSharePref(String.valueOf(privacyUserProfile.getLinkedin())));
                mItemPrivacyInteres.setDescription(mItemPrivacyInteres.getValueFromSharePref(String.valueOf(privacyUserProfile.getMoreInfo())));
                // searchName 1 clears the switch and any other value sets it. Through the listener
                // in init(), that stores "1" or "0" in pref_hiden_search respectively.
                if (privacyUserProfile.getSearchName() == 1) {
                    switchHideSearch.setChecked(false);
                } else {
                    switchHideSearch.setChecked(true);
                }
                if (privacyUserProfile.getBirthYear() == 0) {
                    mItemPrivacyBirthday.mCheckBox.setChecked(true);
                } else {
                    mItemPrivacyBirthday.mCheckBox.setChecked(false);
                }
                //saveProfile
                Utils.saveProfile(mContext, respondData.getUserProfile());
                //get pin code and set for switch
                pincode = respondData.getUserProfile().getPrivacyUserProfile().getSecretPin();
                // The switch already shows this saved value from init(), so this call normally
                // fires no change. If it does fire, the listener runs its full checks, because the
                // callback arrives after init() has cleared isStartupActivity.
                if (!TextUtils.isEmpty(pincode)) {
                    boolean hideChat = StorageUtils.getBooleanFromSharedPref(mContext, "pref_hide_chat", false);
                    swHideChat.setChecked(hideChat);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() != null && !getActivity().isFinishing() && mProgressDialog != null && mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
                // A null message becomes empty, so the contains checks are safe to call. The
                // checks run in order, so a message containing both "902" and "901" takes the
                // first branch.
                String message = error.getMessage() == null ? "" : error.getMessage();
                if (message.contains("902")) {
                    // onFinish is empty, so nothing in this class requests the profile again after
                    // the task completes.
                    new GetNewTokenTask(getActivity()) {
                        @Override
                        public void onFinish(int errorCode) {

                        }
                    }.execute();
                } else if (message.contains("901")) {
                    // Resets pref_time_sync_event to "0", then opens LoginActivity in a fresh task
                    // with the invalid-token extra and finishes the host activity.
                    StorageUtils.writeStringToSharedPref(getActivity(), "pref_time_sync_event", "0");
                    // Out to login
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("pref_invalid_token", "invalid");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    getActivity().finish();
                } else if (message.contains("timed out")) {
                    // A timeout is recognised only by the words "timed out" in the message and
                    // gets a fixed dialog. Any other error shows the text returned by
                    // Utils.getErrorMessage.
                    alertDialog.createDialog(R.string.error, R.string.request_time_out).show();
                } else {
                    alertDialog.createDialog(R.string.error, Utils.getErrorMessage(error)).show();
                }
            }
        });
    }

    @OnClick(R.id.tvTermsOfUser)
    void clickRead() {
        Intent webIntent = new Intent(Intent.ACTION_VIEW);
        // Opens the terms page in whichever app handles ACTION_VIEW for this URI.
        webIntent.setData(Uri.parse("https://company.example/terms/user_terms.htm"));
        startActivity(webIntent);
    }

    @OnClick(R.id.back)
    void clickBack() {
        // When pref_privacy_start was "1", the profile is updated, the flag is reset to "0", and
        // MainActivity starts as a fresh task that replaces the back stack. Otherwise the fragment
        // is closed.
        if (privacyStart.equals("1")) {
            Utils.updateProfile(getActivity());
            StorageUtils.writeStringToSharedPref(mContext, "pref_privacy_start", "0");
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            // The profile update also runs when pref_privacy_ holds false. A missing key counts as
            // true, so in that case the update is skipped.
            if (!StorageUtils.getBooleanFromSharedPref(mContext, "pref_privacy_", true)) {
                Utils.updateProfile(getActivity());
            }
            finishFragment();
        }
    }

    @Override
    protected void onKeyBackPress() {
        // clickBack() runs before the base handling, so its profile update and navigation happen
        // first.
        clickBack();
        super.onKeyBackPress();
    }

    @OnClick(R.id.tvSetPin)
    void clickSetPin() {
        // Opens the web portal page where the pin is set. The toast in the hide-chat listener
        // points the user there when no pin exists.
        final Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://portal.example/user/privacy"));
        startActivity(viewIntent);
    }

    @OnClick(R.id.tvSecretRosterShare)
    void clickSecretRosterShare() {
        final Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://support.company.example/support/solutions/articles/24000059210"));
        startActivity(viewIntent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code used by showPinLock(). RESULT_OK keeps hiding off; any other
        // result, such as leaving the lock screen, turns hiding back on. Both calls run with
        // isStartupActivity false, so the listener's checks apply to them.
        if (requestCode == 111) {
            if (resultCode == Activity.RESULT_OK) {
                //input pin pass
                swHideChat.setChecked(false);
            } else {
                swHideChat.setChecked(true);
            }
        }
    }

}
