/*
 * Shows an in-app browser where the user opens their airline roster page, then hands the loaded
 * page to ImportWebDefaultController to capture and parse it. init resets the views, restores a
 * bookmarked URL from shared preferences, configures the WebView, looks up the selected airline to
 * decide on cookie support, and starts the controller's download. Tapping capture calls the
 * controller's capture and swaps the browser UI for a plane animation. The bookmark star's current
 * image doubles as its saved or unsaved state and is kept in step with the "pref_book_mark_url"
 * preference. onResume closes the screen once JsAirlineCommonSupport.isSkipMainProgress is set.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.JsAirlineCommonSupport;
import aero.crewlounge.connect.mvp.base.BaseActivity;
import aero.crewlounge.connect.mvp.db.CompanyDataAccess;
import aero.crewlounge.connect.mvp.model.AirlineCompany;
import aero.crewlounge.connect.task.ImportWebDefaultController;
import aero.crewlounge.connect.util.GlideApp;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.widget.AlertDialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ImportRosterWebviewActivity extends BaseActivity {
    @Override
    public Context getContext() {
        return null;
    }

    @BindView(R.id.web_view)
    WebView mWebView;

    @BindView(R.id.webview_grey)
    LinearLayout mWvGrey;

    @BindView(R.id.parserFlight)
    LinearLayout mParseFlightAnimation;

    @BindView(R.id.flight_icon)
    ImageView imgFlightIcon;

    @BindView(R.id.llBackground)
    LinearLayout llBackground;

    @BindView(R.id.edtUrl)
    EditText edtUrl;

    @BindView(R.id.tvCapture)
    TextView tvCapture;

    @BindView(R.id.rlTopbar)
    RelativeLayout rlTopbar;

    @BindView(R.id.llInputUrl)
    LinearLayout llInputUrl;

    @BindView(R.id.imgBookMark)
    ImageView imgBookMark;

    @BindView(R.id.llText)
    LinearLayout llText;

    /**
     * Created near the end of init and shared by the download started there and clickCapture.
     */
    private ImportWebDefaultController mDownloadDefault;
    /**
     * Copied from the airline record in getAirline; they keep their previous values if the lookup
     * throws.
     */
    private int mID;
    private int mControllerID;
    private AirlineCompany mAirline;
    private AlertDialog alertDialog;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_import_roster_webview;
    }

    @OnClick(R.id.imgBack)
    void clickBack() {
        finish();
    }

    @Override
    protected void init() {
        alertDialog = new AlertDialog(this);
        // Reset to false on every init.
        StorageUtils.writeBooleanToSharedPref(this, "pref_file_receive", false);
        // Starting layout: the parsing animation is hidden, and the top bar and URL input are
        // visible, with the capture label in gray.
        mParseFlightAnimation.setVisibility(View.GONE);
        rlTopbar.setVisibility(View.VISIBLE);
        llInputUrl.setVisibility(View.VISIBLE);
        tvCapture.setTextColor(getResources().getColor(R.color.txt_gray));
        // A saved bookmark is restored to the URL field and the star icon.
        String bookMark = StorageUtils.getStringFromSharedPref(this, "pref_book_mark_url", "");
        // The empty-string default means no bookmark, so the star keeps the image set by the
        // layout.
        if (bookMark != null && !bookMark.isEmpty()) {
            edtUrl.setText(bookMark);
            imgBookMark.setImageResource(R.drawable.star_save);
        }

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Overview mode plus a wide viewport fit wide pages to the screen, and pinch zoom works
        // while the on-screen zoom buttons stay hidden.
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);

        // Must run before the cookie check: mAirline is read on the next line, and if the lookup
        // failed it stays null and the cookie setup is skipped.
        getAirline();
        // cookie
        if (mAirline != null && mAirline.getUseCookies() == 1) {
            // Cookie acceptance, including third-party cookies for this WebView, is turned on only
            // when the airline record reports getUseCookies() equal to 1; otherwise the
            // CookieManager settings are left untouched.
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setAcceptThirdPartyCookies(mWebView, true);
        }

        edtUrl.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter or D-pad center on key down loads the typed URL and consumes the event;
                // other keys and key-up events return false and pass through.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || ((keyCode == KeyEvent.KEYCODE_ENTER)))) {
                    clickReloadWeb();
                    return true;
                }
                return false;
            }
        });

        // The controller gets the activity and the WebView, and downloadRoster runs right away, so
        // the WebView settings and cookies above must already be applied.
        mDownloadDefault = new ImportWebDefaultController(this, mWebView);
        mDownloadDefault.downloadRoster();

        // Keeps the display awake while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Reads the company id from "pref_company_int" (default -1) and loads that record. If
     * getCompanyById returns null, the getId call throws a NullPointerException that is caught
     * here, so mAirline stays null and init skips the cookie setup.
     */
    private void getAirline() {
        CompanyDataAccess dataAccess = new CompanyDataAccess(this);
        try {
            mAirline = dataAccess.getCompanyById(StorageUtils.getIntFromSharedPref(this, "pref_company_int", -1));
            mID = mAirline.getId();
            mControllerID = mAirline.getControllerID();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // finish() does not return early, so the analytics event below is still logged when the
        // screen closes.
        if (JsAirlineCommonSupport.isSkipMainProgress) {
            finish();
        }
        Utils.logFireBaseAnalytic(this, "manual_import_roster");
    }

    @OnClick(R.id.tvCapture)
    void clickCapture() {
        // The controller captures the page first; then the top bar, URL input and WebView are
        // hidden and the animation is shown on a dark background.
        mDownloadDefault.capture();
        parsingAnimation();
        mParseFlightAnimation.setVisibility(View.VISIBLE);
        rlTopbar.setVisibility(View.GONE);
        llInputUrl.setVisibility(View.GONE);
        mParseFlightAnimation.setBackgroundColor(ContextCompat.getColor(this, R.color.dark_bg));
        mWebView.setVisibility(View.GONE);
    }

    @OnClick(R.id.imgPrevWeb)
    void clickPrevWeb() {
        // Without back history nothing happens.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        }
    }

    @OnClick(R.id.imgReload)
    void clickReloadWeb() {
        // The field text is loaded exactly as typed, with nothing added to it.
        mWebView.loadUrl(edtUrl.getText().toString());
    }

    @OnClick(R.id.imgBookMark)
    void clickBookMark() {
        // The state comes from the image itself: the current star bitmap is compared pixel by
        // pixel with star_not_save. If they match, the field's URL is saved and the filled star is
        // shown. Otherwise the preference is set to "", which init reads as no bookmark. The saved
        // value is the field text, not the page now shown in the WebView.
        Bitmap bm = ((BitmapDrawable) imgBookMark.getDrawable()).getBitmap();
        Bitmap notSavedBM = ((BitmapDrawable) ContextCompat.getDrawable(this, R.drawable.star_not_save)).getBitmap();
        if (bm.sameAs(notSavedBM)) {
            imgBookMark.setImageResource(R.drawable.star_save);
            StorageUtils.writeStringToSharedPref(this, "pref_book_mark_url", edtUrl.getText().toString());
        } else {
            imgBookMark.setImageResource(R.drawable.star_not_save);
            StorageUtils.writeStringToSharedPref(this, "pref_book_mark_url", "");
        }
    }

    private void parsingAnimation() {
        // Loads the plane animation into the flight icon and lets Glide cache it on disk.
        GlideApp.with(this)
                .load(R.drawable.plane_gif_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imgFlightIcon);
    }
}
