/*
 * Looks up each view of the airline settings layout by its resource id inside the given root view
 * and stores it in the matching field of the target fragment. It also wires four views to call
 * fragment methods when tapped. The constructor does all of this in one pass, so the fragment's
 * view fields are usable only after it returns. unbind() reverses the work: it nulls every field
 * the constructor set, detaches the four click listeners and drops the target reference. The
 * target and the four clickable views are the only state kept between the two calls, and unbind()
 * may run just once per instance.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.util.widget.item.ItemBase;
import aero.crewlounge.connect.util.widget.item.ItemEncrypted;
import aero.crewlounge.connect.util.widget.item.ItemEncryptedLogin;
import aero.crewlounge.connect.util.widget.item.ItemHomeBase;
import aero.crewlounge.connect.util.widget.item.ItemInputTextFootnote;
import aero.crewlounge.connect.util.widget.item.ItemInputTextWithIcon;
import aero.crewlounge.connect.util.widget.item.ItemNumberPicker;
import aero.crewlounge.connect.util.widget.item.ItemSettingList;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Implements ButterKnife's Unbinder so the owner can hold this object and call unbind() once it no
 * longer needs the bound views.
 */
public class SettingAirlineFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(); unbind() treats a null here as proof that the
     * binding was already cleared.
     */
    private SettingAirlineFragment target;

    /**
     * Views that carry click listeners are kept here, not only on the target, because unbind()
     * must reach them to remove their listeners; backView has no matching target field at all.
     */
    private View companyView;
    private View showPassView;
    private View showExtraPassView;
    private View backView;

    /**
     * Precondition: source is the root that holds every id named below. Each lookup throws
     * IllegalStateException when its id is absent or the found view is not of the requested class,
     * and the quoted description names the field or method in that message. Since assignments run
     * in order, a layout missing a later id fails construction after the earlier fields are
     * already set on the fragment.
     */
    public SettingAirlineFragment_ViewBinding(final SettingAirlineFragment target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.mItemHomeBaseAirfield = Utils.findRequiredViewAsType(source, R.id.setting_airline_home_base_airfield, "field 'mItemHomeBaseAirfield'", ItemHomeBase.class);
        target.itemSettingListDisplayMode = Utils.findRequiredViewAsType(source, R.id.setting_display_hours_in, "field 'itemSettingListDisplayMode'", ItemInputTextWithIcon.class);

        // One lookup serves both the field and the click handler, which is why the description
        // names both; castView then checks the type without searching the tree again.
        companyView = Utils.findRequiredView(source, R.id.setting_airline_company, "field 'mItemListCompany' and method 'clickChoseCompany'");
        target.mItemListCompany = Utils.castView(companyView, R.id.setting_airline_company, "field 'mItemListCompany'", ItemInputTextFootnote.class);
        // ButterKnife's DebouncingOnClickListener drops a further click that arrives before its
        // pending re-enable runs on the main thread, so a fast double tap calls
        // clickChoseCompany() once.
        companyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickChoseCompany();
            }
        });
        target.itemExtranetAccount = Utils.findRequiredViewAsType(source, R.id.setting_airline_extranet_login_account, "field 'itemExtranetAccount'", ItemBase.class);
        target.itemExtranetPassword = Utils.findRequiredViewAsType(source, R.id.setting_airline_extranet_password, "field 'itemExtranetPassword'", ItemEncryptedLogin.class);
        target.itemAccount = Utils.findRequiredViewAsType(source, R.id.setting_airline_login_account, "field 'itemAccount'", ItemBase.class);
        target.itemPassword = Utils.findRequiredViewAsType(source, R.id.setting_airline_password, "field 'itemPassword'", ItemEncryptedLogin.class);
        target.itemDownloadRosterIn = Utils.findRequiredViewAsType(source, R.id.setting_download_roster_in, "field 'itemDownloadRosterIn'", ItemSettingList.class);
        target.itemDownloadRosterInNoUtc = Utils.findRequiredViewAsType(source, R.id.setting_download_roster_in_no_utc, "field 'itemDownloadRosterInNoUtc'", ItemSettingList.class);
        target.itemDownloadRosterInNoBase = Utils.findRequiredViewAsType(source, R.id.setting_download_roster_in_no_base, "field 'itemDownloadRosterInNoBase'", ItemSettingList.class);
        target.itemDownloadRosterInNoStation = Utils.findRequiredViewAsType(source, R.id.setting_download_roster_in_no_station, "field 'itemDownloadRosterInNoStation'", ItemSettingList.class);
        target.itemDownloadRosterFrom = Utils.findRequiredViewAsType(source, R.id.setting_download_roster_from, "field 'itemDownloadRosterFrom'", ItemSettingList.class);
        target.globalPassword = Utils.findRequiredViewAsType(source, R.id.setting_airline_global_password, "field 'globalPassword'", ItemEncrypted.class);
        target.itemMatrix = Utils.findRequiredViewAsType(source, R.id.setting_airline_maxtrix_a1_code, "field 'itemMatrix'", ItemBase.class);
        target.mTokenPassword = Utils.findRequiredViewAsType(source, R.id.setting_airline_password_token, "field 'mTokenPassword'", ItemEncrypted.class);
        target.memorableWord = Utils.findRequiredViewAsType(source, R.id.setting_airline_memorable_word, "field 'memorableWord'", ItemBase.class);
        target.mSwitch = Utils.findRequiredViewAsType(source, R.id.profile_switch_auto_convert, "field 'mSwitch'", SwitchCompat.class);
        target.tvConvert = Utils.findRequiredViewAsType(source, R.id.tvConvert, "field 'tvConvert'", TextView.class);
        target.itemFlightNumber = Utils.findRequiredViewAsType(source, R.id.setting_display_flight_number, "field 'itemFlightNumber'", ItemSettingList.class);
        target.itemCheckIn = Utils.findRequiredViewAsType(source, R.id.setting_airline_check_in, "field 'itemCheckIn'", ItemNumberPicker.class);
        target.itemCheckOut = Utils.findRequiredViewAsType(source, R.id.setting_airline_check_out, "field 'itemCheckOut'", ItemNumberPicker.class);
        target.itemFlightNumberZezo = Utils.findRequiredViewAsType(source, R.id.setting_display_flight_number_zezo, "field 'itemFlightNumberZezo'", ItemSettingList.class);
        target.swLongShortTap = Utils.findRequiredViewAsType(source, R.id.profile_switch_long_short_tap, "field 'swLongShortTap'", SwitchCompat.class);
        target.llConvert = Utils.findRequiredViewAsType(source, R.id.llConvert, "field 'llConvert'", LinearLayout.class);

        // Same pattern as the company row: the image is stored on the target as imgShowPass and
        // its taps go to showPassClick().
        showPassView = Utils.findRequiredView(source, R.id.imgShowPass, "field 'imgShowPass' and method 'showPassClick'");
        target.imgShowPass = Utils.castView(showPassView, R.id.imgShowPass, "field 'imgShowPass'", AppCompatImageView.class);
        showPassView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.showPassClick();
            }
        });

        // The extra-password toggle repeats that pattern with its own view field and its own
        // handler, showExtraPassClick().
        showExtraPassView = Utils.findRequiredView(source, R.id.imgShowExtraPass, "field 'imgShowExtraPass' and method 'showExtraPassClick'");
        target.imgShowExtraPass = Utils.castView(showExtraPassView, R.id.imgShowExtraPass, "field 'imgShowExtraPass'", AppCompatImageView.class);
        showExtraPassView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.showExtraPassClick();
            }
        });
        target.rlExtraPassword = Utils.findRequiredViewAsType(source, R.id.rlExtraPassword, "field 'rlExtraPassword'", RelativeLayout.class);
        target.llLoginParam = Utils.findRequiredViewAsType(source, R.id.llLoginParam, "field 'llLoginParam'", LinearLayout.class);
        target.llInstantDownLoad = Utils.findRequiredViewAsType(source, R.id.llInstantDownLoad, "field 'llInstantDownLoad'", LinearLayout.class);
        target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tvLogin, "field 'tvLogin'", TextView.class);
        target.tvOther = Utils.findRequiredViewAsType(source, R.id.tvOther, "field 'tvOther'", TextView.class);
        target.tvTimeZone = Utils.findRequiredViewAsType(source, R.id.tvTimeZone, "field 'tvTimeZone'", TextView.class);
        target.llBackground = Utils.findRequiredViewAsType(source, R.id.llBackground, "field 'llBackground'", LinearLayout.class);
        // No class is given for these two lookups, so lineInstant and lineAutoConvert stay plain
        // View references and no cast check runs.
        target.lineInstant = Utils.findRequiredView(source, R.id.lineInstant, "field 'lineInstant'");
        target.lineAutoConvert = Utils.findRequiredView(source, R.id.lineAutoConvert, "field 'lineAutoConvert'");
        target.tvLongShortTap = Utils.findRequiredViewAsType(source, R.id.tv_disable_long_short_tap, "field 'tvLongShortTap'", TextView.class);
        target.itemRosterChange = Utils.findRequiredViewAsType(source, R.id.rosterChange, "field 'itemRosterChange'", ItemSettingList.class);

        // Only a click handler is bound for imgBack; the fragment gets no field for it, so
        // backView is the sole reference this binding keeps.
        backView = Utils.findRequiredView(source, R.id.imgBack, "method 'clickBack'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickBack();
            }
        });
    }

    @Override
    public void unbind() {
        // Copying into a local lets the method clear this.target first and still reach the
        // fragment's fields below.
        SettingAirlineFragment target = this.target;
        // A second call finds the target already null and fails here instead of running the
        // clearing steps again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each bound field leaves the fragment holding no references to these views once
        // unbound; this list mirrors the constructor's assignments, so a field added there must be
        // cleared here too.
        target.tvTitle = null;
        target.mItemHomeBaseAirfield = null;
        target.itemSettingListDisplayMode = null;
        target.mItemListCompany = null;
        target.itemExtranetAccount = null;
        target.itemExtranetPassword = null;
        target.itemAccount = null;
        target.itemPassword = null;
        target.itemDownloadRosterIn = null;
        target.itemDownloadRosterInNoUtc = null;
        target.itemDownloadRosterInNoBase = null;
        target.itemDownloadRosterInNoStation = null;
        target.itemDownloadRosterFrom = null;
        target.globalPassword = null;
        target.itemMatrix = null;
        target.mTokenPassword = null;
        target.memorableWord = null;
        target.mSwitch = null;
        target.tvConvert = null;
        target.itemFlightNumber = null;
        target.itemCheckIn = null;
        target.itemCheckOut = null;
        target.itemFlightNumberZezo = null;
        target.swLongShortTap = null;
        target.llConvert = null;
        target.imgShowPass = null;
        target.imgShowExtraPass = null;
        target.rlExtraPassword = null;
        target.llLoginParam = null;
        target.llInstantDownLoad = null;
        target.tvLogin = null;
        target.tvOther = null;
        target.tvTimeZone = null;
        target.llBackground = null;
        target.lineInstant = null;
        target.lineAutoConvert = null;
        target.tvLongShortTap = null;
        target.itemRosterChange = null;


        // Each anonymous listener captures the target, so removing it breaks the link from the
        // view back to the fragment before the view reference itself is dropped.
        companyView.setOnClickListener(null);
        companyView = null;

        showPassView.setOnClickListener(null);
        showPassView = null;

        showExtraPassView.setOnClickListener(null);
        showExtraPassView = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
