/*
 * Launch screen that checks connectivity, fetches airline details, prepares local files and then
 * routes to the next screen. init starts a background network check and posts its result back to
 * the main thread. With a connection it may re-register roster-change notifications and download
 * the airline detail, saving it before routing; without one it routes after a one-second delay.
 * Alongside this, a once-per-second timer started in onResume updates a status message and forces
 * routing after 25 seconds. Navigation goes through runSplash, which leaves this activity.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseActivity;
import aero.crewlounge.connect.mvp.db.AirlineDetailAccess;
import aero.crewlounge.connect.mvp.model.service.APIManager;
import aero.crewlounge.connect.mvp.model.service.APIManager2;
import aero.crewlounge.connect.mvp.model.service.MccNetWorkingService;
import aero.crewlounge.connect.mvp.model.service.MccNetWorkingService2;
import aero.crewlounge.connect.util.NetworkUtils;
import aero.crewlounge.connect.util.StorageUtils;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.io.FileUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SplashActivity extends BaseActivity {
    @BindView(R.id.llStatus)
    LinearLayout llStatus;
    @BindView(R.id.llImage)
    LinearLayout llImage;
    @BindView(R.id.tvShow)
    TextView tvShow;
    /**
     * Non-null while the status timer runs. stopHandler sets it to null, which ends the timer
     * loop.
     */
    Handler handlerCheck;
    private boolean isInFront;
    /**
     * Filled by runSplash from the launching intent's body and title extras, then passed on to
     * MainActivity.
     */
    private String messageBody = "";
    private String messageTitle = "";
    private String myData = "";
    private AirlineDetailAccess airlineDetailAccess;
    /**
     * Launch time in whole seconds, set once in init. The timer measures elapsed time from it, so
     * a pause and resume does not restart the 25-second count.
     */
    private long timeCheck;
    /**
     * Belongs to this activity instance, so across pause and resume the splash still routes at
     * most once.
     */
    private boolean isRouted;

    /**
     * Worked example: with timeCheck at 1000, ticks at 1010, 1015 and 1020 show the three
     * messages. The tick at 1025 or later calls runSplash(true). Ticks after routing reach
     * runSplash again but return at once.
     */
    private Runnable updateTime = new Runnable() {
        @Override
        public void run() {
            long timeC = System.currentTimeMillis() / 1000;
            // Exact equality on whole seconds means a tick that skips a second misses that step;
            // the 25-second step uses >= so routing still happens if that second is skipped.
            if (timeCheck + 10 == timeC) {
                llImage.setVisibility(View.GONE);
                llStatus.setVisibility(View.VISIBLE);
                tvShow.setText("Connecting with CrewLounge Cloud...");
            }
            if (timeCheck + 15 == timeC) {
                llImage.setVisibility(View.GONE);
                llStatus.setVisibility(View.VISIBLE);
                tvShow.setText("Hold on while we try to connect...");
            }
            if (timeCheck + 20 == timeC) {
                llImage.setVisibility(View.GONE);
                llStatus.setVisibility(View.VISIBLE);
                tvShow.setText("This is taking longer than expected, standby…");
            }
            if (timeC >= timeCheck + 25) {
                llImage.setVisibility(View.VISIBLE);
                llStatus.setVisibility(View.GONE);
                runSplash(true);
            }
            // Once stopHandler has cleared handlerCheck, the runnable stops reposting itself and
            // the loop ends.
            if (handlerCheck != null) {
                handlerCheck.postDelayed(this, 1000);
            }
        }
    };

    private static final int WRITE_REQUEST_CODE = 101;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void init() {
        Window window = SplashActivity.this.getWindow();
        // The translucent flag is cleared and bar backgrounds are enabled so that
        // setStatusBarColor takes effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(SplashActivity.this, R.color.primary));
        timeCheck = System.currentTimeMillis() / 1000;
        // The connectivity check runs off the main thread. Its result is posted to the main
        // looper, so the UI work and network calls below start there.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        executor.execute(new Runnable() {
            @Override
            public void run() {
                boolean isNetworkOK = NetworkUtils.isInternetAvailable();

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Offline: route after one second, without the timeout flag.
                        if (!isNetworkOK) {
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    SplashActivity.this.runSplash(false);
                                }
                            }, 1000);
                        } else {
                            updateIntervalRosterChange();
                            airlineDetailAccess = new AirlineDetailAccess(SplashActivity.this);

                            // Falls back to -1 when no company has been stored, and that value is
                            // still sent.
                            int companyInt = StorageUtils.getIntFromSharedPref(SplashActivity.this, "pref_company_int", -1);

                            MccNetWorkingService service = APIManager.createService(MccNetWorkingService.class, "demo@mail.example", "PASSWORD_PLACEHOLDER", true);
                            service.getAirlineDetail(companyInt, new Callback<JsonElement>() {
                                @Override
                                public void success(JsonElement jsonElement, Response response) {

                                    try {
                                        // The response is saved as JSON in files/AirlineDetail
                                        // before routing. If the write throws, routing is left to
                                        // the timer.
                                        FileUtils.writeStringToFile(new File(SplashActivity.this.getFilesDir(), "AirlineDetail"), new Gson().toJson(jsonElement));
                                        runSplash(false);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    // Only a message containing 405 leads to routing here; other
                                    // failures wait for the 25-second timer. A null message is
                                    // treated as a non-405 failure.
                                    if (error.getMessage() != null && error.getMessage().contains("405")) {
                                        Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                SplashActivity.this.runSplash(false);
                                            }
                                        }, 1000);
                                    }
                                    Log.d("fail", "fail");
                                }
                            });

                        }
                    }
                });
            }
        });
        // Runs on the main thread right after the background task is queued, so it can overlap the
        // network check. One try block covers every step, so a failed copy skips the steps after
        // it.
        try {
            File html = new File(getContext().getFilesDir() + "/html");
            File dir = new File(getContext().getFilesDir() + "/weather");

            // mkdir creates only the last level; the app's internal files directory already
            // exists.
            if (!dir.exists()) {
                dir.mkdir();
            }
            // mkdirs also creates the missing parent user and dashboard folders.
            File f = new File(getContext().getExternalFilesDir(null) + "/user/images");
            if (!f.exists()) {
                f.mkdirs();
            }
            File fDash = new File(getContext().getExternalFilesDir(null) + "/dashboard/images");
            if (!fDash.exists()) {
                fDash.mkdirs();
            }
            copyImage("ic_logo.png");
            copyImage("header_print_CONNECT.png");
            copyFile("arial.ttf");

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when pref_roster_change is "1". The preference is rewritten to "3" before the
     * request, so the call happens once: "1" becomes "3", and a later launch skips it. The request
     * passes the current Firebase token and 3, and its result is ignored.
     */
    private void updateIntervalRosterChange() {
        String intervalChange = StorageUtils.getStringFromSharedPref(this, "pref_roster_change", "0");

        if (intervalChange.equals("1")) {
            StorageUtils.writeStringToSharedPref(SplashActivity.this, "pref_roster_change", "3");
            MccNetWorkingService2 service2 = APIManager2.createService(MccNetWorkingService2.class, StorageUtils.getStringFromSharedPref(SplashActivity.this, "pref_asset_token"), "");
            String refreshedToken = FirebaseInstanceId.getInstance().getToken();
            service2.enableRosterChangeNoti(refreshedToken, 3).enqueue(new retrofit2.Callback<JsonElement>() {
                @Override
                public void onResponse(retrofit2.Call<JsonElement> call, retrofit2.Response<JsonElement> response) {
                }

                @Override
                public void onFailure(retrofit2.Call<JsonElement> call, Throwable t) {

                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the timer only if none is running. handlerCheck stays non-null until stopHandler
        // runs, so a repeated resume without a pause does not start a second loop. The first tick
        // is queued through a separate Handler; later ticks repost through handlerCheck.
        if (handlerCheck == null) {
            handlerCheck = new Handler();
            new Handler().postDelayed(updateTime, 1000);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Routing order: without the privacy-disclosure flag, go to PrivacyDisclosureActivity. With
     * the flag but no stored token, go to MainLoginActivity. With a token and pref_on_start_app
     * set to "0", go to MainActivity; otherwise go to RosterPageActivity. Only the MainActivity
     * route carries extras.
     */
    public void runSplash(boolean isDown) {
        if (isRouted) {
            return;
        }
        isRouted = true;
        boolean isPrivacy = StorageUtils.getBooleanFromSharedPref(SplashActivity.this, "pref_start_privacy_disclosure", false);
        String isStart = StorageUtils.getStringFromSharedPref(this, "pref_on_start_app", "0");
        String token = StorageUtils.getStringFromSharedPref(this, "pref_asset_token", "");

        // Message extras are taken only when the launching intent has both a title and a body.
        if (getIntent().getExtras() != null && (getIntent().getExtras().get("title") != null && getIntent().getExtras().get("body") != null)) {
            messageBody = getIntent().getExtras().get("body").toString();
            messageTitle = getIntent().getExtras().get("title").toString();
        }

        if (isPrivacy) {
            if (!TextUtils.isEmpty(token)) {
                if (isStart.equals("0")) {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    if (!TextUtils.isEmpty(messageBody)) {
                        intent.putExtra("message", messageBody);
                        intent.putExtra("title", messageTitle);
                    }
                    // isDown is true only when the 25-second timer routes, and it is passed on as
                    // the string "true".
                    if (isDown) {
                        intent.putExtra("isDown", "true");
                    }
                    SplashActivity.this.startActivity(intent);

                } else {
                    Intent intent = new Intent(SplashActivity.this, RosterPageActivity.class);
                    SplashActivity.this.startActivity(intent);
                }
            } else {
                Intent intent = new Intent(this, MainLoginActivity.class);
                SplashActivity.this.startActivity(intent);
            }

        } else {
            Intent intent = new Intent(SplashActivity.this, PrivacyDisclosureActivity.class);
            SplashActivity.this.startActivity(intent);
        }

        // Always finishes, so the splash screen is not left on the back stack; more than one path
        // can call this method, but only the first call starts a screen.
        finish();
    }

    /**
     * Copies an asset to the app's external files folder under the same name, but only when no
     * file exists there yet, so a copy from an earlier launch is kept. The asset is opened before
     * the check and closed in either case.
     */
    private void copyImage(String inputFile) throws IOException {
        AssetManager assetManager = getContext().getAssets();
        InputStream in = assetManager.open(inputFile);

        String outPath = getContext().getExternalFilesDir(null) + "/" + inputFile;
        File file = new File(outPath);
        if (!file.exists()) {

            OutputStream out = new FileOutputStream(outPath);
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }

            out.flush();
            out.close();
        }
        in.close();
    }

    /**
     * Unlike copyImage, this always overwrites the target, copying the asset in 1024-byte chunks.
     */
    public void copyFile(String filename) throws IOException {
        AssetManager assetManager = getContext().getAssets();

        InputStream inFont = assetManager.open(filename);

        OutputStream foutFont = new FileOutputStream(getContext().getExternalFilesDir(null) + "/" + filename);
        byte[] buffer = new byte[1024];
        int read;
        while ((read = inFont.read(buffer)) > 0) {
            foutFont.write(buffer, 0, read);
        }
        inFont.close();
        foutFont.close();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopHandler();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopHandler();
    }

    /**
     * Both onPause and onStop call this. After the first call handlerCheck is null, so the second
     * call does nothing.
     */
    private void stopHandler() {
        if (handlerCheck != null) {
            handlerCheck.removeCallbacks(updateTime);
            handlerCheck = null;
        }
    }

    @Override
    public Context getContext() {
        return SplashActivity.this;
    }

}
