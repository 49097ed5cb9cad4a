/*
 * Acts as the entry screen before sign-in. The login and demo buttons replace the fragment in
 * layout_container with the matching next screen. Register first shows a confirmation dialog, and
 * only its confirm action opens an external page. The three text links each open a web page
 * through an ACTION_VIEW intent. init must run before register is tapped, because it builds the
 * dialog. Back needs two presses within a short window to leave.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseFragment;
import aero.crewlounge.connect.util.widget.AlertDialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

public class MainLoginFragment extends BaseFragment {

    @BindView(R.id.tvHelp)
    TextView tvHelp;
    @BindView(R.id.tvTermPrivacy)
    TextView tvTermPrivacy;
    @BindView(R.id.tvContactUs)
    TextView tvContactUs;

    private AlertDialog alertDialog;
    /**
     * Set true by the first back press and reset to false by a delayed task 2000 ms later.
     */
    private boolean doubleBackToExitPressedOnce = false;
    private Context mContext;

    @Override
    protected int getContentResId() {
        return R.layout.fragment_main_login;
    }

    /**
     * The context is kept in a field rather than in arguments, so a fragment re-created by the
     * system through the no-argument path has mContext null, and init then falls back to the
     * hosting activity.
     */
    public static MainLoginFragment newInstance(Context context) {
        MainLoginFragment fragment = new MainLoginFragment();
        fragment.mContext = context;
        return fragment;
    }

    @Override
    protected void init() {
        if (mContext == null) {
            mContext = getActivity();
        }
        // clickBtnRegis dereferences alertDialog, so this must run before any click reaches the
        // fragment.
        alertDialog = new AlertDialog(mContext);
    }

    @Override
    protected void onKeyBackPress() {
        // A worked case: a press at 0 s sets the flag, and a press at 1.5 s lands here and closes
        // the screen. A press at 2.5 s instead finds the flag reset, so it shows the toast again.
        if (doubleBackToExitPressedOnce) {
            super.onKeyBackPress();
            finishFragment();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(getActivity(), getResources().getString(R.string.press_back_again),
                Toast.LENGTH_SHORT).show();

        // a second back press within two seconds leaves the screen
        new Handler().postDelayed(() -> doubleBackToExitPressedOnce=false, 2000);
    }

    @Override
    protected void onCreateFragment(View mView) {

    }

    @OnClick(R.id.btnLogin)
    void clickBtnLogin() {
        // mContext may have been filled from getActivity in init, so the next screen gets the
        // hosting activity when the fragment was re-created without one.
        replaceFragment(R.id.layout_container, Login2FaFragment.newInstance(mContext), 0);
    }

    @OnClick(R.id.btnRegis)
    void clickBtnRegis() {
        // The lambda is the confirm-button callback, and it alone opens the registration page.
        // Nothing is added for the cancel choice.
        alertDialog.createConfirmDialog(R.string.thanks_you, R.string.regis_message,
                R.string.go, R.string.cancel, (dialogInterface, i) -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://my.portal.example/register"));
                    startActivity(intent);
                }).show();
    }

    @OnClick(R.id.btnDemo)
    void clickBtnDemo() {
        replaceFragment(R.id.layout_container, DemoModeFragment.newInstance(mContext), 0);
    }

    @OnClick(R.id.tvHelp)
    void clickHelp() {
        // The page opens in whichever installed app handles web ACTION_VIEW intents, outside this
        // app.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://support.portal.example/support/home"));
        startActivity(intent);
    }

    @OnClick(R.id.tvTermPrivacy)
    void clickTerm() {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.portal.example/terms/app_user_terms.htm"));
        startActivity(intent);
    }

    @OnClick(R.id.tvContactUs)
    void clickContact() {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.portal.example/contact-us/?about=3&device=2"));
        startActivity(intent);
    }
}
