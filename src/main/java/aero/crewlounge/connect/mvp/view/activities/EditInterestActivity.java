/*
 * Shows a screen titled "Meet People" with its location icon tinted white, and its back button
 * follows the normal back handling.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseActivity;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

public class EditInterestActivity extends BaseActivity {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.img_location)
    ImageView icLocation;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_editing_interest;
    }

    @Override
    protected void init() {

        tvTitle.setText("Meet People");
        // The tint is applied in code, overriding whatever colour the drawable itself uses.
        icLocation.setColorFilter(getResources().getColor(R.color.white));
    }

    @OnClick(R.id.imgBack)
    void clickBack() {
        // Goes through onBackPressed rather than finish, so the back button takes the same path as
        // the system back key.
        onBackPressed();
    }

    @Override
    public Context getContext() {
        return null;
    }
}
