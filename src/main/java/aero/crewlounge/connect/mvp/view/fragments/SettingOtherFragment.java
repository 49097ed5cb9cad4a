/*
 * Shows the general settings screen, keeps a dark/light switch in step with the stored display
 * mode, and copies a user-picked image into app storage for the dashboard. init wires the switch
 * and the picture button once the views are bound. onResume and every switch change call
 * updateDisplay, which recolours the background and passes the mode to each setting row. The
 * picker's answer returns through onActivityResult, which stores the copied file's path under
 * PREF_DASHBOARD_PICTURE_PATH.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseFragment;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.widget.item.ItemBase;
import aero.crewlounge.connect.util.widget.item.ItemNumberPicker;
import aero.crewlounge.connect.util.widget.item.ItemSettingDashBoardPicture;
import aero.crewlounge.connect.util.widget.item.ItemSettingList;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.FileUtils;

/**
 * The general ("other") settings: theme, dashboard picture, start screen, roster display options,
 * the today buttons and the home-screen widget. Each row stores its value under the preference
 * key of its layout tag; the theme switch and the own dashboard photo are handled here.
 */
public class SettingOtherFragment extends BaseFragment {

    /**
     * Where the own dashboard photo is kept (the folder is created at start-up).
     */
    public static final String PREF_DASHBOARD_PICTURE_PATH = "pref_dashboard_picture_path";
    /**
     * The folder is appended to getExternalFilesDir(null) and the file name is fixed, so each new
     * pick overwrites the same file instead of adding another.
     */
    private static final String DASHBOARD_FOLDER = "/dashboard/images";
    private static final String DASHBOARD_FILE = "dashboard_picture.jpg";

    /**
     * Passed to startActivityForResult in pickDashboardPicture; onActivityResult returns early for
     * any other request code.
     */
    private static final int REQUEST_PICTURE = 302;

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.llBackground)
    LinearLayout llBackground;
    @BindView(R.id.setting_other_dark_mode)
    SwitchCompat swDarkMode;
    @BindView(R.id.setting_other_dashboard_picture)
    ItemSettingDashBoardPicture itemDashboardPicture;
    @BindView(R.id.setting_other_start_screen)
    ItemSettingList itemStartScreen;
    @BindView(R.id.setting_other_list_view_display)
    ItemSettingList itemListViewDisplay;
    @BindView(R.id.setting_other_first_weekday)
    ItemSettingList itemFirstWeekday;
    @BindView(R.id.setting_other_time_format)
    ItemSettingList itemTimeFormat;
    @BindView(R.id.setting_other_pair)
    ItemSettingList itemPair;
    @BindView(R.id.setting_other_today_button)
    ItemSettingList itemTodayButton;
    @BindView(R.id.setting_other_today_day_view_button)
    ItemSettingList itemTodayDayViewButton;
    @BindView(R.id.setting_other_widget_alarm)
    ItemNumberPicker itemWidgetAlarm;
    @BindView(R.id.setting_other_widget_color)
    ItemSettingList itemWidgetColor;

    /**
     * Used for preferences, colours and the content resolver; newInstance sets it, and init falls
     * back to getActivity() when it is still null.
     */
    private Context mContext;

    /**
     * The context is kept in a field rather than in the arguments, so an instance created any
     * other way relies on the fallback in init.
     */
    public static SettingOtherFragment newInstance(Context context) {
        SettingOtherFragment fragment = new SettingOtherFragment();
        fragment.mContext = context;
        return fragment;
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_setting_other;
    }

    @Override
    protected void onCreateFragment(View container) {
    }

    @Override
    protected void init() {
        if (mContext == null) {
            mContext = getActivity();
        }
        tvTitle.setText(R.string.settings_other_title);
        // The switch is on for every stored mode except 1, the same rule the listener below writes
        // back.
        swDarkMode.setChecked(Utils.getDisplayMode(mContext) != 1);
        swDarkMode.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // 1 is the light theme; any other value the dark one.
            StorageUtils.writeStringToSharedPref(mContext, "pref_display_mode", isChecked ? "0" : "1");
            // The reload_weekview flag is stored together with the new mode, then this screen is
            // recoloured at once without waiting for onResume.
            StorageUtils.writeBooleanToSharedPref(mContext, "reload_weekview", true);
            updateDisplay();
        });
        // The button sits inside the dashboard picture row and is looked up there rather than
        // bound, so its click opens the image picker.
        View pictureButton = itemDashboardPicture.findViewById(R.id.btnDashboardPicture);
        pictureButton.setOnClickListener(v -> pickDashboardPicture());
    }

    @Override
    public void onResume() {
        super.onResume();
        updateDisplay();
        Utils.logFireBaseAnalytic(mContext, "setting_other_screen");
    }

    private void updateDisplay() {
        int mode = Utils.getDisplayMode(mContext);
        if (mode == 1) {
            llBackground.setBackgroundColor(ContextCompat.getColor(mContext, R.color.mcc_grey_medium_light_theme));
            swDarkMode.setTextColor(ContextCompat.getColor(mContext, R.color.primary));
        } else {
            llBackground.setBackgroundColor(ContextCompat.getColor(mContext, R.color.dark_bg));
            swDarkMode.setTextColor(ContextCompat.getColor(mContext, R.color.mcc_grey_light_light_theme));
        }
        // Every row, including the number picker, gets the same mode through ItemBase.updateMode;
        // a row added to the layout but not to this array keeps its old colours.
        for (ItemBase item : new ItemBase[]{itemDashboardPicture, itemStartScreen, itemListViewDisplay, itemFirstWeekday,
                itemTimeFormat, itemPair, itemTodayButton, itemTodayDayViewButton, itemWidgetAlarm, itemWidgetColor}) {
            item.updateMode(mode);
        }
    }

    private void pickDashboardPicture() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICTURE);
    }

    /**
     * Copies the chosen picture into the app's dashboard folder, replacing the previous one.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICTURE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        File target = new File(mContext.getExternalFilesDir(null) + DASHBOARD_FOLDER, DASHBOARD_FILE);
        try (InputStream in = mContext.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                // A null stream is turned into an IOException so it ends in the same failure toast
                // as a read error.
                throw new IOException("No content for " + uri);
            }
            // commons-io creates missing parent folders and overwrites the target; the path
            // preference is written only after the copy succeeds, so a failed copy leaves the
            // previous path in place.
            FileUtils.copyInputStreamToFile(in, target);
            StorageUtils.writeStringToSharedPref(mContext, PREF_DASHBOARD_PICTURE_PATH, target.getAbsolutePath());
            Toast.makeText(mContext, R.string.settings_other_dashboard_picture_saved, Toast.LENGTH_SHORT).show();
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            Toast.makeText(mContext, R.string.settings_other_dashboard_picture_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.imgBack)
    void clickBack() {
        // The back arrow closes this fragment through BaseFragment's finishFragment.
        finishFragment();
    }
}
