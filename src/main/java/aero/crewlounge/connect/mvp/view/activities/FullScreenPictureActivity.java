/*
 * Shows one image full screen with a close button. The static start and startOffline helpers put
 * "true"/"false" strings into the intent extras, and init reads them back with equals. The
 * picture-of-the-week flag is checked first and loads the URL saved in shared preferences.
 * Otherwise a non-offline start loads the image URL extra, and an offline start that is not the
 * picture of the week loads nothing. Glide loads the images with disk caching.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseActivity;
import aero.crewlounge.connect.util.GlideApp;
import aero.crewlounge.connect.util.PictureWeekDownload;
import aero.crewlounge.connect.util.StorageUtils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class FullScreenPictureActivity extends BaseActivity {

    /**
     * Both flags travel as the strings "true" and "false" rather than booleans, and init compares
     * them as strings.
     */
    private static final String IS_OFFLINE = "is_offline";
    private static final String IS_PICTURE_OF_WEEK = "is_picture_of_week";
    private static final String IMG_URL = "image_url";
    @BindView(R.id.iv_crew_member_picture)
    ImageView ivCrewMemberPicture;
    @BindView(R.id.img_btnClose)
    ImageView btnClose;
    private PictureWeekDownload pictureWeekDownload;

    public FullScreenPictureActivity() {
    }

    /**
     * Online start: passes the image URL and sets the offline flag to "false".
     */
    public static void start(Context context, String imageURL, boolean isPictureOfWeek) {
        Intent starter = new Intent(context, FullScreenPictureActivity.class);
        starter.putExtra(IMG_URL, imageURL);
        starter.putExtra(IS_OFFLINE, "false");
        starter.putExtra(IS_PICTURE_OF_WEEK, isPictureOfWeek ? "true" : "false");
        context.startActivity(starter);
    }

    /**
     * Puts no URL extra, so only the picture-of-the-week path can show an image.
     */
    public static void startOffline(Context context, boolean isPictureOfWeek) {
        Intent starter = new Intent(context, FullScreenPictureActivity.class);
        starter.putExtra(IS_OFFLINE, "true");
        starter.putExtra(IS_PICTURE_OF_WEEK, isPictureOfWeek ? "true" : "false");
        context.startActivity(starter);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_full_screen_picture;
    }

    @Override
    protected void init() {
        pictureWeekDownload = new PictureWeekDownload(getContext());
        if (getIntent() != null) {
            // The picture-of-the-week flag wins over the offline flag, so the intent's URL is
            // ignored whenever it is "true".
            if (getIntent().getStringExtra(IS_PICTURE_OF_WEEK).equals("true")) {
                String weekPicUrl = StorageUtils.getStringFromSharedPref(this, "pref_last_picture_week_url", "");
                // An empty stored URL leaves the image view without an image.
                if (!TextUtils.isEmpty(weekPicUrl)) {
                    GlideApp.with(this).load(weekPicUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivCrewMemberPicture);
                }
            } else if (getIntent().getStringExtra(IS_OFFLINE).equals("false")){
                String imgURl = getIntent().getStringExtra(IMG_URL);
                // DiskCacheStrategy.ALL keeps both the downloaded data and the decoded result on
                // disk.
                GlideApp.with(this).load(imgURl).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivCrewMemberPicture);
            } 
        }
        // The close button only finishes the activity.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FullScreenPictureActivity.this.finish();
            }
        });
    }

    @Override
    public Context getContext() {
        return this;
    }
}
