/*
 * Runs the help screen: a list of themed rows that open web pages, start a support mail, or show a
 * user-guide PDF kept in app-specific storage. init creates the presenter, the events data access,
 * the shared download dialog and the array of section labels that updateDisplay recolors on each
 * resume. Opening the guide runs a chain of steps: on older Android a storage permission check,
 * then AsyncTaskDownloadVersion fetches a revision number from JSON. Its onPostDownload compares
 * that number with the stored one and then either opens the cached PDF through viewPdf or starts
 * AsyncTaskDownloadHelp, which writes the file and opens it when done. Both tasks are inner
 * classes that read the fragment's mContext and mProgressDialog, so init must have run before a
 * download starts.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseFragment;
import aero.crewlounge.connect.mvp.db.EventsDataAccess;
import aero.crewlounge.connect.mvp.presenter.HelpPresenter;
import aero.crewlounge.connect.task.DownloadAsync;
import aero.crewlounge.connect.util.NetworkUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class HelpFragment extends BaseFragment {
    /**
     * Set either by newInstance or by the first onAttach, and never replaced after that; dialogs,
     * preferences, storage lookups and both download tasks all use it.
     */
    private Context mContext;
    private HelpPresenter mPresenter;
    private ProgressDialog mProgressDialog;
    /**
     * Filled in init with the five section labels; setTextColor walks this array, so calling it
     * while the array is still null throws.
     */
    private TextView[] mListText;
    /**
     * Used only in init, to count stored old events and decide whether the getting-started row is
     * shown.
     */
    private EventsDataAccess eventsDataAccess;
    @BindView(R.id.llStart)
    LinearLayout llStart;
    @BindView(R.id.imgYoutube)
    ImageView imgYoutube;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ll_getting_started)
    LinearLayout llGettingStart;
    @BindView(R.id.tvGuideLabel)
    TextView tvGuideLabel;
    @BindView(R.id.tvCloudLabel)
    TextView tvCloudLabel;
    @BindView(R.id.tvContactLabel)
    TextView tvContactLabel;
    @BindView(R.id.tvSolutionLabel)
    TextView tvSolutionLabel;
    @BindView(R.id.tvSoftWareLabel)
    TextView tvSoftWareLabel;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.llSoftwareDetail)
    LinearLayout llSoftwareDetail;
    @BindView(R.id.llUserGuideDetail)
    LinearLayout llUserGuideDetail;
    @BindView(R.id.llSolutionDetail)
    LinearLayout llSolutionDetail;
    @BindView(R.id.llContact)
    LinearLayout llContact;
    @BindView(R.id.llCloudDetail)
    LinearLayout llCloudDetail;
    @BindView(R.id.imgGuide)
    ImageView imgGuide;
    @BindView(R.id.imgSoftware)
    ImageView imgSoftware;
    @BindView(R.id.imgSolution)
    ImageView imgSolution;
    @BindView(R.id.imgContact)
    ImageView imgContact;
    @BindView(R.id.imgCloud)
    ImageView imgCloud;
    @BindView(R.id.llSoftware)
    LinearLayout llSoftWare;

    public HelpFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context passed to newInstance wins; the attach context is taken only when none was
        // given.
        if (mContext == null) {
            mContext = context;
        }
    }

    /**
     * Stores the given context directly on the new instance, so the fragment has a context before
     * it is attached.
     */
    public static HelpFragment newInstance(Context context) {
        HelpFragment helpFragment = new HelpFragment();
        helpFragment.mContext = context;
        return helpFragment;
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_help;
    }

    @Override
    protected void onCreateFragment(View view) {
        // Binds every @BindView field and @OnClick handler to the inflated view; the view fields
        // stay null until this runs.
        ButterKnife.bind(this, view);
    }

    @Override
    protected void init() {
        mPresenter = new HelpPresenter();
        eventsDataAccess = new EventsDataAccess(mContext);
        mPresenter.attachView(this);
        tvTitle.setText(getActivity().getString(R.string.help));
        // The order here has no effect on behavior, since setTextColor gives all five labels the
        // same color.
        mListText = new TextView[]{tvSoftWareLabel, tvGuideLabel, tvSolutionLabel, tvContactLabel, tvCloudLabel};

        createProgressDialog(mContext);
        // With 100 or more old events stored, the getting-started video row is hidden; for
        // example, a count of 99 shows it and a count of 100 hides it.
        if (eventsDataAccess.countOldEvent() >= 100) {
            llGettingStart.setVisibility(View.GONE);
        } else {
            llGettingStart.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recolors on every resume, so a display-mode change made on another screen takes effect
        // when the user returns here.
        updateDisplay();
        Utils.logFireBaseAnalytic(mContext, "help_screen");
    }

    private void updateDisplay() {
        // Mode 1 picks the light palette (white panels, primary-colored icons and labels); any
        // other value picks the dark palette.
        if (Utils.getDisplayMode(mContext) == 1) {
            scrollView.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
            llStart.setBackgroundColor(getResources().getColor(R.color.white));
            llSoftwareDetail.setBackgroundColor(getResources().getColor(R.color.white));
            llUserGuideDetail.setBackgroundColor(getResources().getColor(R.color.white));
            llSolutionDetail.setBackgroundColor(getResources().getColor(R.color.white));
            llContact.setBackgroundColor(getResources().getColor(R.color.white));
            llCloudDetail.setBackgroundColor(getResources().getColor(R.color.white));
            imgYoutube.setColorFilter(getResources().getColor(R.color.primary));
            imgGuide.setColorFilter(getResources().getColor(R.color.primary));
            imgSoftware.setColorFilter(getResources().getColor(R.color.primary));
            imgSolution.setColorFilter(getResources().getColor(R.color.primary));
            imgContact.setColorFilter(getResources().getColor(R.color.primary));
            imgCloud.setColorFilter(getResources().getColor(R.color.primary));
            setTextColor(ContextCompat.getColor(mContext, R.color.primary));
        } else {
            scrollView.setBackgroundColor(getResources().getColor(R.color.dark_bg));
            llStart.setBackgroundColor(getResources().getColor(R.color.mcc_grey_light_dark_theme));
            llSoftwareDetail.setBackgroundColor(getResources().getColor(R.color.mcc_grey_light_dark_theme));
            llUserGuideDetail.setBackgroundColor(getResources().getColor(R.color.mcc_grey_light_dark_theme));
            llSolutionDetail.setBackgroundColor(getResources().getColor(R.color.mcc_grey_light_dark_theme));
            llContact.setBackgroundColor(getResources().getColor(R.color.mcc_grey_light_dark_theme));
            llCloudDetail.setBackgroundColor(getResources().getColor(R.color.mcc_grey_light_dark_theme));
            imgYoutube.setColorFilter(getResources().getColor(R.color.color_icon_dark_theme));
            imgGuide.setColorFilter(getResources().getColor(R.color.color_icon_dark_theme));
            imgSoftware.setColorFilter(getResources().getColor(R.color.color_icon_dark_theme));
            imgSolution.setColorFilter(getResources().getColor(R.color.color_icon_dark_theme));
            imgContact.setColorFilter(getResources().getColor(R.color.color_icon_dark_theme));
            imgCloud.setColorFilter(getResources().getColor(R.color.color_icon_dark_theme));
            setTextColor(ContextCompat.getColor(mContext, R.color.mcc_grey_light_light_theme));
        }
    }

    /**
     * Gives every label collected in mListText the same color.
     */
    private void setTextColor(int color) {
        for (TextView textView : mListText) {
            textView.setTextColor(color);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 8 matches the one sent from clickUserGuide, and only one permission is
        // requested, so only the first result is checked; on denial or an empty result nothing
        // happens.
        switch (requestCode) {
            case 8: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    viewUserGuide();
                }
                return;
            }
        }
    }

    @OnClick(R.id.iv_back)
    void clickBack() {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.llSoftware)
    void clickSoftware() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://vendor.example/recent-software-updates/#connect"));
        startActivity(browserIntent);
    }

    @OnClick(R.id.ll_getting_started)
    void clickGettingStart() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://connect.vendor.example/how-to-video-tutorials/")));
    }

    @OnClick(R.id.llUserGuide)
    void clickUserGuide() {
        // Below API 33 the legacy write-storage permission is requested first, and the guide opens
        // from onRequestPermissionsResult once it is granted; from API 33 on, the guide opens
        // directly.
        if (Build.VERSION.SDK_INT < 33) {
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 8);
            } else {
                viewUserGuide();
            }
        } else {
            viewUserGuide();
        }

    }

    @OnClick(R.id.llSolution)
    void clickOnlineSolution() {
        // Without a network the user gets a toast and no browser is launched.
        if (!NetworkUtils.isHavingNetwork(mContext)) {
            Toast.makeText(mContext, getString(R.string.dialog_no_internet_content), Toast.LENGTH_SHORT).show();
            return;
        }
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://support.vendor.example/")));
    }

    @OnClick(R.id.llCloudServer)
    void clickCloudServer() {
        if (!NetworkUtils.isHavingNetwork(mContext)) {
            Toast.makeText(mContext, getString(R.string.dialog_no_internet_content), Toast.LENGTH_SHORT).show();
            return;
        }
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://vendor.example/status/")));
    }

    @OnClick(R.id.llHelpdesk)
    void clickHelpdesk() {
        // Mail composition is left to Utils.sendMail, with this activity as the host.
        Utils.sendMail(getActivity(), false);
    }

    /**
     * With a network, this always fetches the revision first and decides inside the callback.
     * Without a network, it falls back to any cached PDF and otherwise shows a toast.
     */
    public void viewUserGuide() {
        final int oldVersionNum = StorageUtils.getIntFromSharedPref(mContext, "pref_user_guide_version");
        //check version when network exists
        if (NetworkUtils.isHavingNetwork(mContext)) {
            // An anonymous subclass supplies onPostDownload; that method runs on the main thread
            // after the revision dialog closes, and it captures oldVersionNum.
            new AsyncTaskDownloadVersion(mContext) {
                @Override
                public void onPostDownload(String rev) {

                    // An empty or null revision means the fetch or parse failed; the guide is then
                    // downloaded again and the stored version is left unchanged.
                    if (!TextUtils.isEmpty(rev)) {
                        int newVersion = Integer.parseInt(rev);
                        // When the revision is unchanged, the cached file is reused if present and
                        // downloaded only when missing.
                        if (newVersion == oldVersionNum) {
                            //kiem tra xem file tren may da co chua. neu co thi mo. neu chua thi tai
                            if (StorageUtils.isFileExistExternalPrivate(mContext, "crewlounge.connect.userguide.pdf")) {
                                viewPdf();
                                return;
                            } else {
                                AsyncTaskDownloadHelp asyncTaskDownloadHelp = new AsyncTaskDownloadHelp(mContext);
                                asyncTaskDownloadHelp.execute("https://vendor.example/files/help/connect.userguide.pdf");
                            }
                        } else {
                            // When the revision has changed, the old file is deleted, a download
                            // starts and the new number is stored. For example, stored 3 and
                            // fetched 4 deletes the file, downloads it and saves 4.
                            if (StorageUtils.isFileExistExternalPrivate(mContext, "crewlounge.connect.userguide.pdf")) {
                                StorageUtils.deleteFileInExternalPrivate(mContext, "crewlounge.connect.userguide.pdf");
                            }
                            AsyncTaskDownloadHelp asyncTaskDownloadHelp = new AsyncTaskDownloadHelp(mContext);
                            asyncTaskDownloadHelp.execute("https://vendor.example/files/help/connect.userguide.pdf");
                            StorageUtils.writeIntToSharedPref(mContext, "pref_user_guide_version", newVersion);
                        }
                    } else {
                        AsyncTaskDownloadHelp asyncTaskDownloadHelp = new AsyncTaskDownloadHelp(mContext);
                        asyncTaskDownloadHelp.execute("https://vendor.example/files/help/connect.userguide.pdf");
                    }
                }
            }.execute("https://vendor.example/files/help/revision.userguide.json");
        } else {
            if (StorageUtils.isFileExistExternalPrivate(mContext, "crewlounge.connect.userguide.pdf")) {
                viewPdf();
            } else {
                Toast.makeText(mContext, getString(R.string.dialog_no_internet_content), Toast.LENGTH_SHORT).show();
            }
        }

    }

    private void viewPdf() {
        // Same directory and file name that AsyncTaskDownloadHelp writes to, so a finished
        // download is what opens here.
        File pdfFile = new File(mContext.getExternalFilesDir(null) + "", "crewlounge.connect.userguide.pdf");
        // The authority string has to match the FileProvider declared for the app, or
        // getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(mContext, "aero.crewlounge.connect.provider", pdfFile);
        Intent target = new Intent(Intent.ACTION_VIEW);
        // The read-grant flag lets whichever viewer the user picks read the content URI without
        // having storage access itself.
        target.addFlags(1073741824 | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        target.setDataAndType(uri, "application/pdf");
        // A chooser is shown so the user picks the PDF viewer each time.
        Intent intent = Intent.createChooser(target, mContext.getResources().getString(R.string.chooser_pdf_client));
        startActivity(intent);
    }

    /**
     * Downloads the URL given to execute into the fixed guide file. The result is null on success;
     * on failure it is error text that onPostExecute shows as a toast.
     */
    public class AsyncTaskDownloadHelp extends AsyncTask<String, Integer, String> {

        private Context context;
        private PowerManager.WakeLock mWakeLock;

        public AsyncTaskDownloadHelp(Context context) {
            this.context = context;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // keep the CPU running during the download
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // A partial wake lock keeps the CPU running while the screen may turn off during the
            // download; it is released in onPostExecute.
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    getClass().getName());
            mWakeLock.acquire();
            // Shows the shared non-cancelable dialog created in init, so the user cannot interact
            // while downloading.
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... sUrl) {
            InputStream input = null;
            FileOutputStream output = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(sUrl[0]);
                // The connection is wrapped for Firebase Performance network tracing before use.
                connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                connection.setRequestMethod("GET");
                // Ten-second limits on connecting and on each read, so a stalled server ends as an
                // exception result instead of hanging.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.connect();

                // expect HTTP 200 OK
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    // A non-200 reply becomes a string such as "404 Not Found", and onPostExecute
                    // shows it as a toast.
                    return connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }

                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();

                // download the file
                input = connection.getInputStream();


                // Opening the stream replaces any existing file with that name in the app's
                // external files directory.
                File pdfFile = new File(mContext.getExternalFilesDir(null), "crewlounge.connect.userguide.pdf");
                output = new FileOutputStream(pdfFile.getAbsoluteFile());

                byte data[] = new byte[4096];
                long total = 0;
                int count;
                // Copies in 4096-byte chunks. Progress is a percentage of the reported length; for
                // example, 2,048,000 of 4,096,000 bytes gives 50. onProgressUpdate ignores these
                // values.
                while ((count = input.read(data)) != -1) {
                    // stop when cancelled
                    if (isCancelled()) {
                        input.close();
                        // Cancellation stops the copy early and leaves null as the result.
                        return null;
                    }
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                // Any exception is turned into its text and returned as the result instead of
                // being thrown; a partly written file is removed so it is fetched again.
                if (output != null) {
                    StorageUtils.deleteFileInExternalPrivate(mContext, "crewlounge.connect.userguide.pdf");
                }
                return e.toString();
            } finally {
                try {
                    // Closing happens here for every path, including early returns, and close
                    // failures are ignored.
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();
            }
            // Null tells onPostExecute that the file is complete and can be opened.
            return null;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            mProgressDialog.dismiss();
            // Non-null means an HTTP status or an exception text, shown briefly; null opens the
            // downloaded PDF.
            if (s != null) {
                Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
            } else {
                viewPdf();
            }
            // The wake lock is released only after the result has been handled.
            mWakeLock.release();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }
    }

    /**
     * The single dialog reused by every AsyncTaskDownloadHelp run; setCancelable(false) stops the
     * back key from dismissing it.
     */
    private void createProgressDialog(Context context) {
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Downloading ...");
        mProgressDialog.setCancelable(false);
    }


    /**
     * Fetches the guide revision and hands it to the subclass's onPostDownload, which must be
     * implemented at each use.
     */
    public abstract class AsyncTaskDownloadVersion extends AsyncTask<String, Void, String> {
        private ProgressDialog progressDialog;
        private String userGuideVersion = null;
        private String versionContent;
        private Context context;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This task has its own dialog, separate from the shared download dialog.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Getting Version");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        public AsyncTaskDownloadVersion(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Reads the path crewlounge.userguide, then connect, then rev from the fetched
                // JSON. Any failure (network, bad JSON or a missing key) is logged and yields
                // null.
                String content = DownloadAsync.downloadString(strings[0]);
                JSONObject jsonObject = new JSONObject(content);
                JSONObject userGuideObject = jsonObject.getJSONObject("crewlounge.userguide");
                JSONObject connectObject = userGuideObject.getJSONObject("connect");
                String rev = connectObject.getString("rev");
                userGuideVersion = rev;
                return rev;
            } catch (Exception e) {
                e.printStackTrace();
                return null;

            }

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // The revision (or null) reaches the callback only after this dialog is dismissed, so
            // the download dialog never overlaps it.
            onPostDownload(s);
        }

        public abstract void onPostDownload(String s);
    }


}
