/*
 * Shows the settings root and opens each section when its row is tapped. Butter Knife binds the
 * rows and the click handlers. init names the screen and, when the host SettingNavigationActivity
 * asks for the profile, opens it after the current transaction. onResume applies the light or dark
 * colours to the background and to every row. Each click handler either replaces this fragment in
 * the host's R.id.container or starts another activity.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseFragment;
import aero.crewlounge.connect.mvp.view.activities.AboutActivity;
import aero.crewlounge.connect.mvp.view.activities.AlertCallActivity;
import aero.crewlounge.connect.mvp.view.activities.EditInterestActivity;
import aero.crewlounge.connect.mvp.view.activities.HeadCountActivity;
import aero.crewlounge.connect.mvp.view.activities.HotelListActivity;
import aero.crewlounge.connect.mvp.view.activities.InFlightRestActivity;
import aero.crewlounge.connect.mvp.view.activities.MainActivity;
import aero.crewlounge.connect.mvp.view.activities.RosterCodeActivity;
import aero.crewlounge.connect.mvp.view.activities.SettingAirlineActivity;
import aero.crewlounge.connect.mvp.view.activities.SettingMaintenanceActivity;
import aero.crewlounge.connect.mvp.view.activities.SettingNavigationActivity;
import aero.crewlounge.connect.mvp.view.activities.SettingOtherActivity;
import aero.crewlounge.connect.mvp.view.activities.SettingPrivacyActivity;
import aero.crewlounge.connect.mvp.view.activities.SettingUserAccountActivity1;
import aero.crewlounge.connect.mvp.view.activities.SettingsExportActivity;
import aero.crewlounge.connect.mvp.view.activities.TimeZoneActivity;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.widget.item.ItemSettingNavigation;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * The settings root: one row per settings screen, and the tools and pages of the app. The
 * profile, the help pages and the delay codes open inside the host's container (the host handles
 * the profile's permission requests); the history and the crew directory in a MainActivity of
 * their own (their code looks up its container and home button); the others are activities of
 * their own.
 */
public class SettingNavigationFragment extends BaseFragment {

    /**
     * Value of SettingNavigationActivity.KEY_MOVE_SETTING that opens the profile straight away.
     */
    public static final String MOVE_PROFILE = "0";

    /**
     * Every row bound below is also listed in updateDisplay; a row left out of that list keeps its
     * colours when the display mode changes.
     */
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.llBackground)
    LinearLayout llBackground;
    @BindView(R.id.setting_navigation_account)
    ItemSettingNavigation itemAccount;
    @BindView(R.id.setting_navigation_profile)
    ItemSettingNavigation itemProfile;
    @BindView(R.id.setting_navigation_privacy)
    ItemSettingNavigation itemPrivacy;
    @BindView(R.id.setting_navigation_airline)
    ItemSettingNavigation itemAirline;
    @BindView(R.id.setting_navigation_time_zone)
    ItemSettingNavigation itemTimeZone;
    @BindView(R.id.setting_navigation_export)
    ItemSettingNavigation itemExport;
    @BindView(R.id.setting_navigation_other)
    ItemSettingNavigation itemOther;
    @BindView(R.id.setting_navigation_maintenance)
    ItemSettingNavigation itemMaintenance;
    @BindView(R.id.setting_navigation_history)
    ItemSettingNavigation itemHistory;
    @BindView(R.id.setting_navigation_crew)
    ItemSettingNavigation itemCrew;
    @BindView(R.id.setting_navigation_hotels)
    ItemSettingNavigation itemHotels;
    @BindView(R.id.setting_navigation_in_flight_rest)
    ItemSettingNavigation itemInFlightRest;
    @BindView(R.id.setting_navigation_head_count)
    ItemSettingNavigation itemHeadCount;
    @BindView(R.id.setting_navigation_delay_codes)
    ItemSettingNavigation itemDelayCodes;
    @BindView(R.id.setting_navigation_alert_call)
    ItemSettingNavigation itemAlertCall;
    @BindView(R.id.setting_navigation_meet_people)
    ItemSettingNavigation itemMeetPeople;
    @BindView(R.id.setting_navigation_roster_codes)
    ItemSettingNavigation itemRosterCodes;
    @BindView(R.id.setting_navigation_help)
    ItemSettingNavigation itemHelp;
    @BindView(R.id.setting_navigation_help_desk)
    ItemSettingNavigation itemHelpDesk;
    @BindView(R.id.setting_navigation_about)
    ItemSettingNavigation itemAbout;

    /**
     * Given by newInstance. When init finds it null after the system recreated the fragment, it
     * falls back to the activity.
     */
    private Context mContext;

    /**
     * The profile, help and delay code fragments opened from here are given the same context.
     */
    public static SettingNavigationFragment newInstance(Context context) {
        SettingNavigationFragment fragment = new SettingNavigationFragment();
        fragment.mContext = context;
        return fragment;
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_setting_navigation;
    }

    @Override
    protected void onCreateFragment(View container) {
    }

    @Override
    protected void init() {
        if (mContext == null) {
            mContext = getActivity();
        }
        tvTitle.setText(R.string.settings);
        // The host may be asked to go to one section directly (e.g. to fill in the name).
        if (getActivity() instanceof SettingNavigationActivity
                && MOVE_PROFILE.equals(((SettingNavigationActivity) getActivity()).getMyData())) {
            // Posted, so the profile is added after this fragment's own transaction has run.
            mViewContainer.post(this::clickProfile);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every row follows the display mode on each resume, so a change made in another settings
        // screen shows on return.
        updateDisplay();
        Utils.logFireBaseAnalytic(mContext, "setting_navigation_screen");
    }

    private void updateDisplay() {
        // Mode 1 selects the light background. The same mode value is passed to each row, so the
        // rows and the background match.
        int mode = Utils.getDisplayMode(mContext);
        if (mode == 1) {
            llBackground.setBackgroundColor(ContextCompat.getColor(mContext, R.color.mcc_grey_medium_light_theme));
        } else {
            llBackground.setBackgroundColor(ContextCompat.getColor(mContext, R.color.dark_bg));
        }
        for (ItemSettingNavigation item : new ItemSettingNavigation[]{itemAccount, itemProfile, itemPrivacy, itemAirline,
                itemTimeZone, itemExport, itemOther, itemMaintenance, itemHistory, itemCrew, itemHotels, itemInFlightRest,
                itemHeadCount, itemDelayCodes, itemAlertCall, itemMeetPeople, itemRosterCodes, itemHelp, itemHelpDesk, itemAbout}) {
            item.updateDisplay(mode, mContext);
        }
    }

    @OnClick(R.id.imgBack)
    void clickBack() {
        finishFragment();
    }

    @OnClick(R.id.setting_navigation_account)
    void clickAccount() {
        // Opens on top of the host, which stays on this list.
        startActivity(new Intent(getActivity(), SettingUserAccountActivity1.class));
    }

    @OnClick(R.id.setting_navigation_profile)
    void clickProfile() {
        // Replaces this fragment in the host's container with no animation. init also reaches this
        // method through the posted call when the host asks for the profile.
        replaceFragment(R.id.container, SettingProfileFragment.newInstance(mContext), 0);
    }

    @OnClick(R.id.setting_navigation_privacy)
    void clickPrivacy() {
        Intent intent = new Intent(getActivity(), SettingPrivacyActivity.class);
        // "0": not part of the first set-up, so back returns here.
        intent.putExtra(SettingPrivacyActivity.KEY_MOVE_SETTING, "0");
        startActivity(intent);
    }

    @OnClick(R.id.setting_navigation_airline)
    void clickAirline() {
        // The airline screen is started without extras, so it does not open the airline list by
        // itself.
        startActivity(new Intent(getActivity(), SettingAirlineActivity.class));
    }

    @OnClick(R.id.setting_navigation_time_zone)
    void clickTimeZone() {
        // Started without waiting for a result. The row in the airline settings is different: it
        // updates its label from TimeZoneActivity's result.
        startActivity(new Intent(getActivity(), TimeZoneActivity.class));
    }

    @OnClick(R.id.setting_navigation_export)
    void clickExport() {
        startActivity(new Intent(getActivity(), SettingsExportActivity.class));
    }

    @OnClick(R.id.setting_navigation_other)
    void clickOther() {
        startActivity(new Intent(getActivity(), SettingOtherActivity.class));
    }

    @OnClick(R.id.setting_navigation_maintenance)
    void clickMaintenance() {
        startActivity(new Intent(getActivity(), SettingMaintenanceActivity.class));
    }

    @OnClick(R.id.setting_navigation_history)
    void clickHistory() {
        // KEY_SCREEN tells MainActivity which screen to show; the crew directory below uses the
        // same activity with SCREEN_CREW.
        startActivity(new Intent(getActivity(), MainActivity.class).putExtra(MainActivity.KEY_SCREEN, MainActivity.SCREEN_HISTORY));
    }

    @OnClick(R.id.setting_navigation_crew)
    void clickCrew() {
        startActivity(new Intent(getActivity(), MainActivity.class).putExtra(MainActivity.KEY_SCREEN, MainActivity.SCREEN_CREW));
    }

    @OnClick(R.id.setting_navigation_hotels)
    void clickHotels() {
        startActivity(new Intent(getActivity(), HotelListActivity.class));
    }

    @OnClick(R.id.setting_navigation_in_flight_rest)
    void clickInFlightRest() {
        startActivity(new Intent(getActivity(), InFlightRestActivity.class));
    }

    @OnClick(R.id.setting_navigation_head_count)
    void clickHeadCount() {
        startActivity(new Intent(getActivity(), HeadCountActivity.class));
    }

    @OnClick(R.id.setting_navigation_delay_codes)
    void clickDelayCodes() {
        // The only replaced screen that slides in, using ANIMATION_RIGHT_IN_LEFT_OUT; the profile
        // and the help pages pass 0.
        replaceFragment(R.id.container, DelayCodeFragment.newInstance(mContext), ANIMATION_RIGHT_IN_LEFT_OUT);
    }

    @OnClick(R.id.setting_navigation_alert_call)
    void clickAlertCall() {
        startActivity(new Intent(getActivity(), AlertCallActivity.class));
    }

    @OnClick(R.id.setting_navigation_meet_people)
    void clickMeetPeople() {
        startActivity(new Intent(getActivity(), EditInterestActivity.class));
    }

    @OnClick(R.id.setting_navigation_roster_codes)
    void clickRosterCodes() {
        startActivity(new Intent(getActivity(), RosterCodeActivity.class));
    }

    @OnClick(R.id.setting_navigation_help)
    void clickHelp() {
        // The help pages replace this fragment in the same container as the profile.
        replaceFragment(R.id.container, HelpFragment.newInstance(mContext), 0);
    }

    @OnClick(R.id.setting_navigation_help_desk)
    void clickHelpDesk() {
        replaceFragment(R.id.container, HelpDeskFragment.newInstance(mContext), 0);
    }

    @OnClick(R.id.setting_navigation_about)
    void clickAbout() {
        // About opens as its own activity, like the other tool rows.
        startActivity(new Intent(getActivity(), AboutActivity.class));
    }
}
