/*
 * Chooses what the chat entry screen shows: an expired licence, an unverified airline, or the chat
 * sign-in. init checks these in that order, and each blocking case sets the message and buttons,
 * then returns. signIn is also the handler of the sign-in button, so a retry, for example after
 * the network returns, reruns the same connection checks. onRestart closes the screen once the
 * chat is connected.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseActivity;
import aero.crewlounge.connect.mvp.view.activities.QuickBlok.DialogsActivity;
import aero.crewlounge.connect.util.NetworkUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.quickblok.ChatHelper;
import aero.crewlounge.connect.util.quickblok.QuickBloxUtil;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * The way into the chat. The chat buttons open it with KEY_LICENSE_EXPIRED when the licence check
 * fails: it then says the licence has expired and offers the account screen. Otherwise it checks
 * the chat sign-in: a connected chat goes straight to the dialog list; if not, QuickBloxUtil signs
 * the user in and opens the list, and reports a failure in a dialog over this screen.
 */
public class ChatCheckActivity extends BaseActivity {

    /**
     * Callers must use this constant so the extra's key text matches exactly as spelled.
     */
    public static final String KEY_LICENSE_EXPIRED = "liecnese_expired";

    @BindView(R.id.tvMessage)
    TextView tvMessage;
    @BindView(R.id.btnAccount)
    Button btnAccount;
    @BindView(R.id.btnSignIn)
    Button btnSignIn;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_chat_check;
    }

    @Override
    protected void init() {
        // Either the caller's flag or a failing local licence check shows the expired message; the
        // local check runs even when the flag is absent.
        if (getIntent().getBooleanExtra(KEY_LICENSE_EXPIRED, false) || !Utils.checkLicenseDay(this)) {
            tvMessage.setText(R.string.chat_check_license_expired);
            btnAccount.setVisibility(View.VISIBLE);
            btnSignIn.setVisibility(View.GONE);
            return;
        }
        btnAccount.setVisibility(View.GONE);
        // An unverified user gets neither button, so the only way out is back.
        if (!StorageUtils.getBooleanFromSharedPref(this, "pref_verified_airline", false)) {
            tvMessage.setText(R.string.chat_not_verified_user);
            btnSignIn.setVisibility(View.GONE);
            return;
        }
        signIn();
    }

    /**
     * Opens the dialog list when the chat is connected, else starts the sign-in.
     */
    private void signIn() {
        // Already connected: the list opens and this screen finishes, so back from the list does
        // not land here.
        if (ChatHelper.getInstance().isLogged()) {
            startActivity(new Intent(this, DialogsActivity.class));
            finish();
            return;
        }
        // Offline, the sign-in button stays visible so the user can retry once connected.
        if (!NetworkUtils.isHavingNetwork(this)) {
            tvMessage.setText(R.string.dialog_no_internet_content);
            btnSignIn.setVisibility(View.VISIBLE);
            return;
        }
        // QuickBloxUtil opens the dialog list once signed in, or shows why it could not.
        tvMessage.setText(R.string.chat_check_not_signed_in);
        btnSignIn.setVisibility(View.VISIBLE);
        // The sign-in button stays visible during the attempt, so pressing it again calls
        // registerUser again.
        QuickBloxUtil.registerUser(this, "dialogs", "", false);
    }

    /**
     * Back from the dialog list opened by the sign-in: this screen has done its job.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs only when this screen comes back after being stopped. If the chat is now connected,
        // the screen closes; otherwise it stays so the user can retry.
        if (ChatHelper.getInstance().isLogged()) {
            finish();
        }
    }

    @OnClick(R.id.btnSignIn)
    void clickSignIn() {
        signIn();
    }

    @OnClick(R.id.btnAccount)
    void clickAccount() {
        // The account screen replaces this one rather than stacking on top of it.
        startActivity(new Intent(this, SettingUserAccountActivity1.class));
        finish();
    }

    @OnClick(R.id.imgBack)
    void clickBack() {
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
