/*
 * Shows a placeholder roster page with a link that opens the direct login screen. After
 * onCreateFragment binds the views, init adjusts the host RosterPageActivity's toolbar, showing
 * the menu icon and hiding the share and choose icons.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseFragment;
import aero.crewlounge.connect.mvp.view.activities.DirectLoginActivity;
import aero.crewlounge.connect.mvp.view.activities.RosterPageActivity;
import aero.crewlounge.connect.util.Utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class NoHtmlViewFragment extends BaseFragment {

    private RosterPageActivity rosterPageActivity;
    private Context mContext;


    @BindView(R.id.llBackground)
    LinearLayout llBackground;

    /**
     * The context is stored only on this instance, not in arguments.
     */
    public static NoHtmlViewFragment newInstance(Context mContext) {
        NoHtmlViewFragment fragment = new NoHtmlViewFragment();
        fragment.mContext = mContext;
        return fragment;
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_no_html_view;
    }

    @Override
    protected void onCreateFragment(View view) {

        // Binding here fills llBackground and connects the tv_bottom_4 click to
        // clickLinkDirectLogin.
        ButterKnife.bind(this, view);
    }

    @Override
    protected void init() {
        // The cast requires the host to be RosterPageActivity; any other host throws
        // ClassCastException.
        rosterPageActivity = (RosterPageActivity) getActivity();
        rosterPageActivity.imgMenu.setVisibility(View.VISIBLE);
        rosterPageActivity.imgShare.setVisibility(View.GONE);
        rosterPageActivity.imgChoose.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void updateDisplay() {
        if (Utils.getDisplayMode(mContext) == 1) {
            llBackground.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            llBackground.setBackgroundColor(getResources().getColor(R.color.dark_bg));
        }
    }


    @OnClick(R.id.tv_bottom_4)
    void clickLinkDirectLogin() {
        startActivity(new Intent(getActivity(), DirectLoginActivity.class));
    }
}
