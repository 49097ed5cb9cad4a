/*
 * Shows a roster colleague's name, initials and employee id taken from two intent extras, putting
 * a dash where a value is missing, and offers the invite screen or a way back.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseActivity;
import aero.crewlounge.connect.util.Utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * A crew member of a duty's crew list who is not in the company crew directory: shows the name and
 * employee id from the roster and offers to invite the colleague (RosterShareInviteCrewActivity).
 */
public class CrewMemberNotFoundActivity extends BaseActivity {

    /**
     * Callers put the roster name under this key; a null or empty name shows "-" as the name and
     * no initials.
     */
    public static final String KEY_NAME = "aero.crewlounge.connect.mvp.view.activities.CrewMemberNotFoundActivity.Name";
    public static final String KEY_EMP_ID = "aero.crewlounge.connect.mvp.view.activities.CrewMemberNotFoundActivity.EmpId";

    @BindView(R.id.llBackground)
    LinearLayout llBackground;
    @BindView(R.id.tvInitials)
    TextView tvInitials;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvEmpId)
    TextView tvEmpId;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_crew_member_not_found;
    }

    @Override
    protected void init() {
        // Display mode 1 gets one background colour and every other mode gets the dark one.
        if (Utils.getDisplayMode(this) == 1) {
            llBackground.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
        } else {
            llBackground.setBackgroundColor(getResources().getColor(R.color.dark_bg));
        }
        String name = getIntent().getStringExtra(KEY_NAME);
        String empId = getIntent().getStringExtra(KEY_EMP_ID);
        tvName.setText(TextUtils.isEmpty(name) ? "-" : name);
        // The empty check runs before trim, so trim never sees null; initials are built from the
        // name without its surrounding spaces.
        tvInitials.setText(TextUtils.isEmpty(name) ? "" : Utils.getInitials(name.trim()));
        // The id is filled into a format string; with no id extra the argument is "-".
        tvEmpId.setText(getString(R.string.crew_not_found_emp_id, TextUtils.isEmpty(empId) ? "-" : empId));
    }

    @OnClick(R.id.btnInvite)
    void clickInvite() {
        // The invite screen is started without extras, so the name and id shown here are not
        // passed on.
        startActivity(new Intent(this, RosterShareInviteCrewActivity.class));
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
