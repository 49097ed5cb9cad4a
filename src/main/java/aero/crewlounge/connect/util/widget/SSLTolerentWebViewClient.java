/*
 * Answers a web view's certificate errors by asking the user whether to continue loading. OK calls
 * proceed on the handler and Cancel calls cancel, so the load waits until the user chooses.
 */
package aero.crewlounge.connect.util.widget;

import aero.crewlounge.connect.R;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web view client for the roster portal pages. When a page's certificate is not trusted, the user
 * is asked whether to go on loading it; the load goes on only if they confirm, and is cancelled
 * otherwise (also when the activity is already closing). Users subclass it to handle
 * onPageFinished.
 */
public class SSLTolerentWebViewClient extends WebViewClient {
    /**
     * Hosts the dialog; when null, every certificate error is cancelled at once.
     */
    private final Activity mActivity;

    public SSLTolerentWebViewClient(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        // No dialog is shown for a missing or finishing activity, and the handler is answered
        // right away rather than left waiting.
        if (mActivity == null || mActivity.isFinishing()) {
            handler.cancel();
            return;
        }
        // Each button answers the handler exactly once, and the dialog is set not cancelable so
        // that it is meant to close only through one of them.
        new AlertDialog(mActivity).createConfirmDialog(R.string.title_warning, R.string.ssl_error_message,
                R.string.ok, R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.proceed();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                })
                .setCancelable(false)
                .show();
    }
}
