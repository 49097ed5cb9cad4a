package aero.crewlounge.connect.task;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.JsAirlineCommonSupport;

import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Cesar crew portal (controller 31): the airline's script logs in and brings the roster.
 */
public class DownloadCesar extends DownloadBaseController {

    public DownloadCesar(AppCompatActivity activity, WebView web) {
        super(activity, web);
    }

    public DownloadCesar(AppCompatActivity activity, WebView web, boolean isDirectLogin) {
        super(activity, web, isDirectLogin);
    }

    @Override
    protected void doDownloadBackground() {
        super.doDownloadBackground();
        if (JsAirlineCommonSupport.isConvertButton) {
            loadSettingConvertButton();
        } else {
            JsAirlineCommonSupport.stepFail = mActivity.getString(R.string.js_init_connect_cesar);
            JsAirlineCommonSupport.percentageFail = JsAirlineCommonSupport.PROGRESS_PERCENTAGE_20;
            doJavaScriptDownload(mAirline.getJavascriptName());
        }
    }
}
