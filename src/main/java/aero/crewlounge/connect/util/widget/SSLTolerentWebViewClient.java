package aero.crewlounge.connect.util.widget;

import aero.crewlounge.connect.R;

import android.app.Activity;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web view client for the roster portal pages. A page whose certificate is not trusted is not
 * loaded: the load is cancelled and the user is told why (unless the activity is already
 * closing). Users subclass it to handle onPageFinished.
 */
public class SSLTolerentWebViewClient extends WebViewClient {
    private final Activity mActivity;

    public SSLTolerentWebViewClient(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        handler.cancel();
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        new AlertDialog(mActivity).createDialog(R.string.title_warning, R.string.ssl_error_message).show();
    }
}
