package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseFragment;
import aero.crewlounge.connect.mvp.presenter.ChangePasswordPresent;
import aero.crewlounge.connect.mvp.view.mvpview.ChangePassMvpView;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.widget.AlertDialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Change password of the signed-in account (POST /users/change/password with the session token),
 * hosted by ChangePassActivity. The forgot-password link mails a reset link to the account e-mail.
 */
public class ChangePasswordFragment extends BaseFragment implements ChangePassMvpView {

    @BindView(R.id.tvEmail)
    TextView tvEmail;
    @BindView(R.id.edtCurrentPass)
    EditText edtCurrentPass;
    @BindView(R.id.edtNewPass)
    EditText edtNewPass;
    @BindView(R.id.edtConfirmPass)
    EditText edtConfirmPass;
    @BindView(R.id.btnChangePass)
    TextView btnChangePass;
    @BindView(R.id.tvForgotPassword)
    TextView tvForgotPassword;

    private Context mContext;
    private ChangePasswordPresent mPresent;
    private AlertDialog alertDialog;
    private String email;

    /**
     * The context is kept on the instance like the other account fragments; a fragment the
     * system re-creates without this factory takes it from the host activity in init().
     */
    public static ChangePasswordFragment newInstance(Context mContext) {
        ChangePasswordFragment fragment = new ChangePasswordFragment();
        fragment.mContext = mContext;
        return fragment;
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_change_password;
    }

    @Override
    protected void onCreateFragment(View view) {
    }

    @Override
    protected void init() {
        if (mContext == null) mContext = getActivity();
        mPresent = new ChangePasswordPresent();
        mPresent.attachView(this);
        alertDialog = new AlertDialog(mContext);
        // The login stores the account e-mail here.
        email = StorageUtils.getStringFromSharedPref(mContext, "pref_user_account_email", "");
        tvEmail.setText(email);
    }

    @OnClick(R.id.imgBack)
    void clickBack() {
        onKeyBackPress();
    }

    @OnClick(R.id.btnChangePass)
    void clickChangePass() {
        Utils.hideKeyboard(getActivity());
        String currentPass = edtCurrentPass.getText().toString();
        String newPass = edtNewPass.getText().toString();
        if (TextUtils.isEmpty(currentPass) || TextUtils.isEmpty(newPass)) {
            Toast.makeText(mContext, R.string.change_pass_fill_all, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!newPass.equals(edtConfirmPass.getText().toString())) {
            Toast.makeText(mContext, R.string.change_pass_mismatch, Toast.LENGTH_SHORT).show();
            return;
        }
        btnChangePass.setEnabled(false);
        // The service sends the third argument as the current password ("password") and the
        // fourth as the new one ("newPass").
        mPresent.changePassword(getActivity(), StorageUtils.getStringFromSharedPref(mContext, "pref_asset_token"),
                currentPass, newPass);
    }

    @OnClick(R.id.tvForgotPassword)
    void clickForgotPassword() {
        if (TextUtils.isEmpty(email)) {
            Toast.makeText(mContext, R.string.login_enter_email, Toast.LENGTH_SHORT).show();
            return;
        }
        tvForgotPassword.setEnabled(false);
        mPresent.resetPassword(getActivity(), email);
    }

    @Override
    public void changePassSuccess() {
        btnChangePass.setEnabled(true);
        alertDialog.createDialog(R.string.change_password, R.string.change_pass_success,
                (dialog, which) -> finishFragment()).show();
    }

    /**
     * The presenter has shown the error; the current password is asked again.
     */
    @Override
    public void changePassFail() {
        btnChangePass.setEnabled(true);
        edtCurrentPass.setText("");
    }

    @Override
    public void resetPassSuccess() {
        tvForgotPassword.setEnabled(true);
        edtCurrentPass.setText("");
        edtNewPass.setText("");
        edtConfirmPass.setText("");
    }

    @Override
    public void resetPassFail() {
        tvForgotPassword.setEnabled(true);
    }
}
