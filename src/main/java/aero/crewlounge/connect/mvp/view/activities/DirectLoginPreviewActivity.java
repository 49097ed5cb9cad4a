/*
 * Loads the airline company whose id was stored in shared preferences and starts a roster download
 * that runs in this screen's WebView. The download task is chosen from the company's controller
 * id. init reads the company and configures the WebView, then either starts a download task at
 * once or first shows a code dialog. That dialog saves the entered code under "pref_rsa_key" and
 * starts the task from its Yes button. The back key walks the WebView's history before closing the
 * screen.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.JsAirlineCommonSupport;
import aero.crewlounge.connect.mvp.base.BaseActivity;
import aero.crewlounge.connect.mvp.db.CompanyDataAccess;
import aero.crewlounge.connect.mvp.model.AirlineCompany;
import aero.crewlounge.connect.task.DownloadCesar;
import aero.crewlounge.connect.task.DownloadDefaultController;
import aero.crewlounge.connect.task.DownloadFoip;
import aero.crewlounge.connect.task.DownloadICMS;
import aero.crewlounge.connect.task.DownloadThaiSquare;
import aero.crewlounge.connect.task.DownloadVips;
import aero.crewlounge.connect.task.DownloadeBase2go;
import aero.crewlounge.connect.util.SecurityUtils;
import aero.crewlounge.connect.util.StorageUtils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

public class DirectLoginPreviewActivity extends BaseActivity {

    /**
     * These three fields are filled by DirectLoginPreviewActivity_ViewBinding and are null again
     * after its unbind.
     */
    @BindView(R.id.pb_loading)
    ProgressBar mProgressBar;
    @BindView(R.id.wv_content)
    WebView mWvContent;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    /**
     * Company loaded in init; it stays null when the lookup fails or throws, and init treats that
     * as no company selected.
     */
    private AirlineCompany mAirline;
    private String mExtraPassword;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_direct_login_preview;
    }

    @Override
    protected void init() {
        tvTitle.setText(getString(R.string.direct_login_header));
        CompanyDataAccess companyDataAccess = new CompanyDataAccess(this);
        try {
            // -1 is the fallback when no company id was stored. Exceptions are printed and
            // swallowed, so mAirline stays null and the toast branch below runs.
            mAirline = companyDataAccess.getCompanyById(StorageUtils.getIntFromSharedPref(this, "pref_company_int", -1));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A company without a controller cannot be routed to a download task, so only a toast is
        // shown and the WebView is left empty while the screen stays open.
        if (mAirline == null || mAirline.getController() == null) {
            Toast.makeText(this, getString(R.string.choose_company), Toast.LENGTH_SHORT).show();
        } else {
            // Resets the static isCancel flag before any download task below is started; being
            // static, it is shared across the whole process.
            JsAirlineCommonSupport.isCancel = false;
            WebSettings mWsSettings = mWvContent.getSettings();
            mExtraPassword = StorageUtils.getStringFromSharedPref(this, "D2", "");
            try {
                mExtraPassword = SecurityUtils.decrypt(mExtraPassword);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Wide viewport plus overview mode fits pages laid out wider than the screen, and zoom
            // works by pinch with the on-screen zoom buttons hidden.
            mWsSettings.setJavaScriptEnabled(true);
            mWsSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            mWsSettings.setLoadWithOverviewMode(true);
            mWsSettings.setUseWideViewPort(true);
            mWsSettings.setSupportZoom(true);
            mWsSettings.setBuiltInZoomControls(true);
            mWsSettings.setDisplayZoomControls(false);
            mWsSettings.setLoadWithOverviewMode(true);
            // Only these two airlines, by ICAO code, get a fixed user agent. All others keep the
            // WebView default.
            if ("TVS".equals(mAirline.getICAO())) {
                mWsSettings.setUserAgentString("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_10_0) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/39.0.2171.71 Safari/537.36");
            } else if ("GFA".equals(mAirline.getICAO())) {
                mWsSettings.setUserAgentString("Mozilla/5.0 (Linux; Android 5.0; SM-G900P Build/LRX21T) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/48.0.2564.23 Mobile Safari/537.36");
            }

            // Listed controller ids take their case, and every other id falls to default, even
            // though default is written first. For example, id 31 starts DownloadCesar at once,
            // while 26 and 101 ask for a code first. Within default, company ids 173 and 53 are
            // asked for a passcode before DownloadDefaultController runs, and all other companies
            // start it directly.
            switch (mAirline.getControllerID()) {
                default:
                    if (mAirline.getId() == 173 || mAirline.getId() == 53) {
                        showDialogInputPassCode();
                    } else {
                        new DownloadDefaultController(this, mWvContent, true).downloadRoster();
                    }
                    break;

                case 101:
                    showDialogInputTokenVips();
                    break;

                case 26:
                    showDialogInputPassCodeEBASE2GO();
                    break;
                case 31:
                    new DownloadCesar(this, mWvContent, true).downloadRoster();
                    break;
                case 88:
                    new DownloadICMS(this, mWvContent, true).downloadRoster();
                    break;
                case 98:
                    new DownloadThaiSquare(this, mWvContent, true).downloadRoster();
                    break;
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so only Yes closes it. Whatever is typed, even an empty
     * string, overwrites "pref_rsa_key" before DownloadVips starts. The title reuses the
     * dialog_input_rsa_foip string.
     */
    private void showDialogInputTokenVips() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_input_memory, null);
        final EditText edtInputRsa = dialogView.findViewById(R.id.edt_input_rsa);
        new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyleTranlucent)
                .setTitle(getString(R.string.dialog_input_rsa_foip))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String rsaKey = edtInputRsa.getText().toString();
                        StorageUtils.writeStringToSharedPref(DirectLoginPreviewActivity.this, "pref_rsa_key", rsaKey);
                        new DownloadVips(DirectLoginPreviewActivity.this, mWvContent, true).downloadRoster();
                    }
                })
                .setView(dialogView)
                .setCancelable(false)
                .show();
    }

    private void showDialogInputRSA() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_input_memory, null);
        final EditText edtInputRsa = dialogView.findViewById(R.id.edt_input_rsa);
        new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyleTranlucent)
                .setTitle(getString(R.string.dialog_input_rsa_foip))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String rsaKey = edtInputRsa.getText().toString();
                        StorageUtils.writeStringToSharedPref(DirectLoginPreviewActivity.this, "pref_rsa_key", rsaKey);
                        new DownloadFoip(DirectLoginPreviewActivity.this, mWvContent, true).downloadRoster();
                    }
                })
                .setView(dialogView)
                .setCancelable(false)
                .show();
    }

    /**
     * Same flow as showDialogInputTokenVips, with the token-code title, and it hands off to
     * DownloadeBase2go.
     */
    private void showDialogInputPassCodeEBASE2GO() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_input_memory, null);
        final EditText edtInputRsa = dialogView.findViewById(R.id.edt_input_rsa);
        new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyleTranlucent)
                .setTitle(getString(R.string.company_enter_token_code))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String rsaKey = edtInputRsa.getText().toString();
                        StorageUtils.writeStringToSharedPref(DirectLoginPreviewActivity.this, "pref_rsa_key", rsaKey);
                        new DownloadeBase2go(DirectLoginPreviewActivity.this, mWvContent, true).downloadRoster();
                    }
                })
                .setView(dialogView)
                .setCancelable(false)
                .show();
    }

    /**
     * Same flow again, but it starts DownloadDefaultController with the two-argument constructor,
     * unlike the direct call in init, which passes true.
     */
    private void showDialogInputPassCode() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_input_memory, null);
        final EditText edtInputRsa = dialogView.findViewById(R.id.edt_input_rsa);
        new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyleTranlucent)
                .setTitle(getString(R.string.company_enter_token_code))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String rsaKey = edtInputRsa.getText().toString();
                        StorageUtils.writeStringToSharedPref(DirectLoginPreviewActivity.this, "pref_rsa_key", rsaKey);
                        new DownloadDefaultController(DirectLoginPreviewActivity.this, mWvContent).downloadRoster();
                    }
                })
                .setView(dialogView)
                .setCancelable(false)
                .show();
    }

    /**
     * Reached through the debounced imgBack listener that DirectLoginPreviewActivity_ViewBinding
     * installs.
     */
    @OnClick(R.id.imgBack)
    void clickBack() {
        finish();
    }

    /**
     * Only back-key presses are intercepted: they pop WebView history while there is any and close
     * the screen otherwise. Returning true consumes the event so the default back handling does
     * not also run. Every other key goes to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWvContent.canGoBack()) {
                mWvContent.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public Context getContext() {
        return null;
    }
}
