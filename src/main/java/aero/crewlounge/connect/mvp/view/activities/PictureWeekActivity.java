/*
 * Shows the picture-of-the-day screen by placing a PictureWeekFragment in a frame, in one of three
 * variants chosen from device type and orientation. init sets the title, picks a menu or back icon
 * from the KEY_MOVE extra and loads the first variant. A later configuration change swaps in the
 * variant for the new orientation. The top-left icon finishes the activity whichever image it
 * shows.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseActivity;
import aero.crewlounge.connect.mvp.view.fragments.PictureWeekFragment;
import aero.crewlounge.connect.util.ScreenUtils;
import aero.crewlounge.connect.util.Utils;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

public class PictureWeekActivity extends BaseActivity {
    public static final String KEY_MOVE = "roster.pictureweekactivity.key.MOVE";
    @BindView(R.id.imgMenu)
    ImageView imageMenu;
    @BindView(R.id.tvTitle)
    TextView tvTitle;


    @Override
    protected int getContentViewResId() {
        return R.layout.activity_picture_week;
    }

    @Override
    protected void init() {
        tvTitle.setText("Picture of the Day");
        // The extras must exist and hold KEY_MOVE, or this throws NullPointerException; "0" shows
        // the menu icon and any other value the back icon.
        if (getIntent().getExtras().getString(KEY_MOVE).equals("0"))
            imageMenu.setImageResource(R.drawable.menu);
        else {
            imageMenu.setImageResource(R.drawable.ic_back);
        }
        // Phones always get the phone variant. On a tablet the longer side decides: a 1200×1920
        // screen has height greater than width and gets tablet_portrait, while equal sides give
        // the landscape variant.
        if (!ScreenUtils.isTablet(this)) {
            showPage("phone_portrait");
        } else {
            if (ScreenUtils.getHeight(this) > ScreenUtils.getWidth(this)) {
                showPage("tablet_portrait");
            } else {
                showPage("tablet_lanscape");
            }
        }
    }

    /**
     * Shows the page in the given variant in place of the one shown, also the one the system
     * restored when it made the activity again.
     */
    private void showPage(String screenMode) {
        // commit schedules the replacement, and replace removes whatever fragment the frame held.
        getSupportFragmentManager().beginTransaction().replace(R.id.picture_week_frame_layout, PictureWeekFragment.newInstance(this, screenMode)).commit();
    }

    @OnClick(R.id.imgMenu)
    void clickBack() { finish(); }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Android calls this only for changes the activity declares it handles; for other changes
        // the activity is recreated and init runs again.
        super.onConfigurationChanged(newConfig);
        // Each rotation replaces the shown fragment with the variant of the new orientation.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            showPage("tablet_lanscape");
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            showPage("tablet_portrait");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.logFireBaseAnalytic(this, "picture_of_the_day_screen");
    }

    @Override
    public Context getContext() {
        return this;
    }
}
