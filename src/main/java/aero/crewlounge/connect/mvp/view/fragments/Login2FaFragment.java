/*
 * Signs a user in with e-mail and password and decides which screen comes next from the server's
 * answer. init() must run before any click: it creates the login presenter for this view and a
 * second presenter for the reset mail, and reads the device ID that every attempt sends. A login
 * tap passes the trimmed e-mail, password and device ID to LoginPresent. LoginPresent answers
 * through loginSuccess or loginFail. The reset presenter reports through an anonymous view that
 * forwards only its two reset results to this fragment. The trimmed e-mail is kept between the tap
 * and the answer so that the PIN step can be given the same user name.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseFragment;
import aero.crewlounge.connect.mvp.presenter.ChangePasswordPresent;
import aero.crewlounge.connect.mvp.presenter.LoginPresent;
import aero.crewlounge.connect.mvp.view.activities.MainActivity;
import aero.crewlounge.connect.mvp.view.mvpview.ChangePassMvpView;
import aero.crewlounge.connect.mvp.view.mvpview.LoginMvpView;
import aero.crewlounge.connect.util.SecurityUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.DeviceUtils;

/**
 * Cloud account login: e-mail and password go to LoginPresent (POST /public/2fa-connect). The
 * answer routes on to the PIN page, the terms of use, the citizenship update, the video page or
 * the main activity, the same way TwoFaFragment routes after the PIN. The forgot-password link
 * mails a reset link to the e-mail in the form.
 */
public class Login2FaFragment extends BaseFragment implements LoginMvpView {

    @BindView(R.id.edtEmail)
    EditText edtEmail;
    @BindView(R.id.edtPassword)
    EditText edtPassword;

    private Context mContext;
    private LoginPresent mPresent;
    private ChangePasswordPresent mResetPresent;
    /**
     * Sent as deviceId with the login and handed to TwoFaFragment, which verifies the PIN for the
     * same device.
     */
    private String deviceId;
    /**
     * Trimmed e-mail of the last sign-in attempt. loginSuccess encrypts this stored value rather
     * than re-reading the field, so the PIN page gets the name that was actually sent even if the
     * user has edited the field since.
     */
    private String email;

    /**
     * The context is kept on the instance like the other login fragments; a fragment the system
     * re-creates without this factory takes it from the host activity in init().
     */
    public static Login2FaFragment newInstance(Context mContext) {
        Login2FaFragment fragment = new Login2FaFragment();
        fragment.mContext = mContext;
        return fragment;
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_login_2fa;
    }

    @Override
    protected void onCreateFragment(View view) {
    }

    @Override
    protected void init() {
        // After a system re-creation the factory did not run. Without this fallback the toasts and
        // preference calls below would get a null context.
        if (mContext == null) mContext = getActivity();
        mPresent = new LoginPresent();
        mPresent.attachView(this);
        // The reset mail goes through ChangePasswordPresent; its results come back to the reset
        // callbacks of this view.
        mResetPresent = new ChangePasswordPresent();
        mResetPresent.attachView(new ChangePassMvpView() {
            @Override
            public void changePassSuccess() {
                // no password change from the login page
            }

            @Override
            public void changePassFail() {
                // no password change from the login page
            }

            @Override
            public void resetPassSuccess() {
                Login2FaFragment.this.resetPassSuccess();
            }

            @Override
            public void resetPassFail() {
                Login2FaFragment.this.resetPassFail();
            }
        });
        // Read once per init, so every attempt from this instance and the PIN page it opens use
        // the same ID.
        deviceId = DeviceUtils.getAndroidID();
    }

    @OnClick(R.id.imgBack)
    void clickBack() {
        onKeyBackPress();
    }

    @OnClick(R.id.btnSignIn)
    void clickLogin() {
        Utils.hideKeyboard(getActivity());
        email = edtEmail.getText().toString().trim();
        // No request without an e-mail: LoginPresent sends it as the user name.
        if (TextUtils.isEmpty(email)) {
            Toast.makeText(mContext, R.string.login_enter_email, Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the e-mail is checked and trimmed; the password goes as typed, even when it is
        // empty.
        mPresent.checkLogin2Fa(getActivity(), email, edtPassword.getText().toString(), deviceId);
    }

    @OnClick(R.id.tvForgotPassword)
    void clickForgotPassword() {
        Utils.hideKeyboard(getActivity());
        String resetEmail = edtEmail.getText().toString().trim();
        if (TextUtils.isEmpty(resetEmail)) {
            Toast.makeText(mContext, R.string.login_enter_email, Toast.LENGTH_SHORT).show();
            return;
        }
        // Reads the field afresh rather than using email, so a reset works before any sign-in
        // attempt has been made.
        mResetPresent.resetPassword(getActivity(), resetEmail);
    }

    /**
     * LoginPresent passes the answer's req2FA and acceptanceNeeded. With req2FA 0 it has stored
     * the session (token, refresh token, citizenship, country) before calling this.
     */
    @Override
    public void loginSuccess(int req2FA, int acceptanceNeeded) {
        // An answer that arrives after the fragment has left its activity is dropped, because the
        // routing below needs the host activity and its container.
        if (!isAdded()) return;
        if (req2FA != 0) {
            // LoginPresent stores nothing when a PIN is needed; TwoFaFragment reads the user name
            // from C0, so it is written here.
            try {
                // If encryption throws, the failure is only logged and the PIN page still opens,
                // without a stored user name.
                StorageUtils.writeStringToSharedPref(mContext, "C0", SecurityUtils.encrypt(email));
            } catch (Exception e) {
                e.printStackTrace();
            }
            replaceFragment(R.id.layout_container, TwoFaFragment.newInstance(mContext, deviceId), 0);
            return;
        }
        // Only the value 1 forces the terms page; any other value goes on to the profile checks.
        if (acceptanceNeeded == 1) {
            replaceFragment(R.id.layout_container, FragmentTermOfUse.newInstance(mContext, false), 0);
            return;
        }
        // Any value of 0 or less sends the user to the citizenship update, and so does the "0"
        // default for an unset key. For example, citizenship 12 with country 0 goes to
        // FragmentCitizenShipUpdate.
        int citizenship = Integer.parseInt(StorageUtils.getStringFromSharedPref(mContext, "pref_cityzenship", "0"));
        int country = Integer.parseInt(StorageUtils.getStringFromSharedPref(mContext, "pref_country_of_residence", "0"));
        if (citizenship > 0 && country > 0) {
            // With pref_first_run set, MainActivity starts in a fresh task with the old one
            // cleared, so Back cannot return to the login screens. Otherwise the video page comes
            // first.
            if (StorageUtils.getBooleanFromSharedPref(mContext, "pref_first_run", false)) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                getActivity().finish();
            } else {
                replaceFragment(R.id.layout_container, RegisWatchVideoFragment.newInstance(), 0);
            }
        } else {
            replaceFragment(R.id.layout_container, FragmentCitizenShipUpdate.newInstance(mContext), 0);
        }
    }

    @Override
    public void loginFail() {
        // The e-mail is left in place so the user only has to retype the password.
        edtPassword.setText("");
    }

    /**
     * ChangePasswordPresent has shown where the reset mail went; the old password is of no use now.
     */
    @Override
    public void resetPassSuccess() {
        edtPassword.setText("");
    }

    @Override
    public void resetPassFail() {
        // Puts the cursor back in the e-mail field so the address can be corrected and the reset
        // tried again.
        edtEmail.requestFocus();
    }
}
