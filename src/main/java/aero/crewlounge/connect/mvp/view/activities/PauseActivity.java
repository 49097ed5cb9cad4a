/*
 * Shows the paused-account layout with two actions: one opens the account site in a browser
 * through a view intent, and the other finishes the activity.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import butterknife.OnClick;

/**
 * Shown by LoginPresent when the login answers 926: the account is paused. The user can open the
 * account site, where a deactivated account is also sent (LoginPresent, 909), or go back to the
 * login.
 */
public class PauseActivity extends BaseActivity {

    @Override
    public Context getContext() {
        return PauseActivity.this;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_pause;
    }

    @Override
    protected void init() {
    }

    @OnClick(R.id.btnAccount)
    void clickAccount() {
        // The page opens in whichever app handles web view intents, and this screen stays on the
        // back stack below it.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("https://account.company.example/user/account"));
        startActivity(i);
    }

    /**
     * The close button and the back arrow both just finish, which returns to the screen
     * underneath.
     */
    @OnClick({R.id.btnClose, R.id.imgBack})
    void clickClose() {
        finish();
    }
}
