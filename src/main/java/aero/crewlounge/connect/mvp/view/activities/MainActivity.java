/*
 * Picks one screen for R.id.layout_container from KEY_SCREEN when the activity is created and
 * never swaps it afterwards. Only the dashboard path reads the notice extras, through
 * showIntentNotice. The same method runs again from onNewIntent, so a notification tapped while
 * the dashboard is already open still shows its dialog. Row taps from the crew gallery arrive in
 * onClick, which checks the licence and then opens the crew member's profile.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseActivity;
import aero.crewlounge.connect.mvp.view.fragments.CompanyGalleryFragment;
import aero.crewlounge.connect.mvp.view.fragments.HistoryFragment;
import aero.crewlounge.connect.mvp.view.fragments.MainFragment;
import aero.crewlounge.connect.mvp.view.fragments.tablet.CompanyCrewTableFragment;
import aero.crewlounge.connect.util.ScreenUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.interfaces.CompanyGalleryClickListener;
import aero.crewlounge.connect.util.widget.AlertDialog;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Home dashboard: hosts MainFragment in R.id.layout_container of activity_main. The launching
 * intent may carry a push notification ("title", "message") and the splash-timeout flag "isDown";
 * both are shown once in a dialog over the dashboard. It also hosts the screens shown in its
 * container, such as the crew gallery (CompanyGalleryFragment), whose rows report to it. Started
 * with KEY_SCREEN (from the dashboard's menu), it shows that screen alone instead of the
 * dashboard, and the screen's back closes it.
 */
public class MainActivity extends BaseActivity implements CompanyGalleryClickListener {

    public static final String KEY_MESSAGE = "message";
    public static final String KEY_TITLE = "title";
    public static final String KEY_IS_DOWN = "isDown";
    public static final String KEY_SCREEN = "screen";
    /**
     * Only these two KEY_SCREEN values change what init shows. Any other value, or none, gives the
     * dashboard.
     */
    public static final String SCREEN_HISTORY = "history";
    public static final String SCREEN_CREW = "crew";

    @Override
    public Context getContext() {
        return MainActivity.this;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        // A missing extra gives null, and the equals calls on the constants then take the
        // dashboard branch.
        String screen = getIntent().getStringExtra(KEY_SCREEN);
        if (SCREEN_HISTORY.equals(screen)) {
            addFragment(HistoryFragment.newInstance(this), "", R.id.layout_container, false);
        } else if (SCREEN_CREW.equals(screen)) {
            // A tablet gets the table version of the crew list, and a phone gets the gallery; both
            // take this activity as their listener.
            addFragment(ScreenUtils.isTablet(this) ? CompanyCrewTableFragment.newInstance(this)
                    : CompanyGalleryFragment.newInstance(this, false), "", R.id.layout_container, false);
        } else {
            addFragment(MainFragment.newInstance(this), "", R.id.layout_container, false);
            // Notices are shown only over the dashboard, never over a single screen opened from
            // the menu.
            showIntentNotice(getIntent());
        }
    }

    /**
     * A notification tapped while the dashboard is already open delivers its extras here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls, and the removeExtra calls in
        // showIntentNotice, act on the new extras.
        setIntent(intent);
        showIntentNotice(intent);
    }

    /**
     * The push message comes first; the cloud notice follows it when the splash screen gave up
     * waiting for the server ("isDown" is the string "true"). Extras are removed once shown, so a
     * recreated activity does not show them again.
     */
    private void showIntentNotice(Intent intent) {
        // No dialog is created for an activity that is already finishing.
        if (intent == null || isFinishing()) {
            return;
        }
        String message = intent.getStringExtra(KEY_MESSAGE);
        String title = intent.getStringExtra(KEY_TITLE);
        // A title without a message shows nothing; a message without a title gets the default
        // notification title.
        if (!TextUtils.isEmpty(message)) {
            if (TextUtils.isEmpty(title)) {
                title = getString(R.string.notification_title);
            }
            new AlertDialog(this).createDialog(title, message).show();
            // Removing the extras here keeps the same push from being shown again when the intent
            // is read once more.
            intent.removeExtra(KEY_MESSAGE);
            intent.removeExtra(KEY_TITLE);
        }
        // Only the string "true" matches; an absent extra gives null and no dialog.
        if ("true".equals(intent.getStringExtra(KEY_IS_DOWN))) {
            new AlertDialog(this).createDialog(R.string.main_cloud_down_title, R.string.main_cloud_down_message).show();
            intent.removeExtra(KEY_IS_DOWN);
        }
    }

    /**
     * A crew member of the gallery: the profile, with a licence as the gallery's own row tap.
     */
    @Override
    public void onClick(int userId) {
        // When the licence check fails, the tap is dropped and no profile opens.
        if (!Utils.checkLicenseDay(this)) {
            return;
        }
        Intent intent = new Intent(this, CrewMemberActivity.class);
        // The profile screen reads these fully qualified keys; the empty search name opens it with
        // no search text.
        intent.putExtra("aero.crewlounge.connect.mvp.view.activities.CrewMemberActivity.UserId", userId);
        intent.putExtra("aero.crewlounge.connect.mvp.view.activities.CrewMemberActivity.SearchName", "");
        startActivity(intent);
    }
}
