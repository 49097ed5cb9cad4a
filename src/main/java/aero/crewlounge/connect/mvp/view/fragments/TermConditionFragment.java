/*
 * Shows the registration terms screen. init() builds a dialog, makes links in the terms text
 * clickable and fills in the email saved in shared preferences. The back button calls
 * finishFragment(), and Continue replaces the container with the video step.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseFragment;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.widget.AlertDialog;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

public class TermConditionFragment extends BaseFragment {

    /**
     * The context is stored on the instance; a fragment recreated by the system without this
     * factory takes its context from the host activity in init().
     */
    public static TermConditionFragment newInstance(Context context) {
        TermConditionFragment fragment = new TermConditionFragment();
        fragment.mContext = context;
        return fragment;
    }

    private Context mContext;

    @BindView(R.id.tvEmailRegis)
    TextView tvEmailRegis;

    @BindView(R.id.tvTermDes)
    TextView tvTermDes;

    private AlertDialog alertDialog;

    @Override
    protected void init() {
        if (mContext == null) mContext = getActivity();
        alertDialog = new AlertDialog(mContext);
        // Without LinkMovementMethod, links in the terms text would render but not respond to
        // taps.
        tvTermDes.setMovementMethod(LinkMovementMethod.getInstance());
        // An empty string is shown when no registration email has been stored under that key.
        tvEmailRegis.setText(StorageUtils.getStringFromSharedPref(mContext, "pref_email_regis", ""));
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_term_regis;
    }


    @Override
    protected void onCreateFragment(View view) {
    }

    @OnClick(R.id.imgBack)
    void clickBack() {
        finishFragment();
    }

    @OnClick(R.id.btnContinue)
    void clickAccept(){
        // Continue moves on by replacing whatever occupies layout_container with a fresh
        // RegisWatchVideoFragment instance.
        replaceFragment(R.id.layout_container, RegisWatchVideoFragment.newInstance(), 0);
    }
}
