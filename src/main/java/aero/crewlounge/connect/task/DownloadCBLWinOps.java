package aero.crewlounge.connect.task;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.JsAirlineCommonSupport;

import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * CBL WinOps crew portal: the airline's script logs in and brings the roster.
 */
public class DownloadCBLWinOps extends DownloadBaseController {

    public DownloadCBLWinOps(AppCompatActivity activity, WebView web) {
        super(activity, web);
    }

    public DownloadCBLWinOps(AppCompatActivity activity, WebView web, boolean isDirectLogin) {
        super(activity, web, isDirectLogin);
    }

    @Override
    protected void doDownloadBackground() {
        super.doDownloadBackground();
        if (JsAirlineCommonSupport.isConvertButton) {
            loadSettingConvertButton();
        } else {
            JsAirlineCommonSupport.stepFail = mActivity.getString(R.string.js_init_connect_cbl_winops);
            JsAirlineCommonSupport.percentageFail = JsAirlineCommonSupport.PROGRESS_PERCENTAGE_20;
            doJavaScriptDownload(mAirline.getJavascriptName());
        }
    }
}
