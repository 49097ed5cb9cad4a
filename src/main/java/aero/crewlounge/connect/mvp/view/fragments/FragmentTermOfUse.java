/*
 * Shows the terms of use in a web view and, unless the screen is read-only, lets the user accept
 * them through TermOfUsePresent. The accept button stays disabled while the request runs; the
 * presenter calls back with acceptTermSuccess or acceptTermFail. On success, stored citizenship
 * and country values above 0 complete the login: the temporary token is copied to the session
 * token and the user goes to the main activity or to the video page. Otherwise the citizenship
 * form takes over. Every step after acceptance replaces this fragment in the same container.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseFragment;
import aero.crewlounge.connect.mvp.presenter.TermOfUsePresent;
import aero.crewlounge.connect.mvp.view.activities.MainActivity;
import aero.crewlounge.connect.mvp.view.mvpview.TermOfUseMvpView;
import aero.crewlounge.connect.util.StorageUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Terms of use that the user must accept during login (acceptanceNeeded 1). Accepting records the
 * consent on the server with the temporary token, then the login goes on as in TwoFaFragment:
 * citizenship update while citizenship or country is missing, else the video page or the main
 * activity.
 */
public class FragmentTermOfUse extends BaseFragment implements TermOfUseMvpView {

    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnAccept)
    TextView btnAccept;

    private Context mContext;
    /**
     * True shows the terms only, without the accept button.
     */
    private boolean isReadOnly;
    /**
     * Created and attached in init, so the accept click and the callbacks work only after init has
     * run.
     */
    private TermOfUsePresent mPresent;

    /**
     * The context is kept on the instance like the other login fragments and the flag also goes
     * into the arguments, so a fragment the system re-creates takes its activity and flag in init.
     */
    public static FragmentTermOfUse newInstance(Context mContext, boolean isReadOnly) {
        FragmentTermOfUse fragment = new FragmentTermOfUse();
        fragment.mContext = mContext;
        fragment.isReadOnly = isReadOnly;
        Bundle args = new Bundle();
        args.putBoolean("isReadOnly", isReadOnly);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_term_of_use;
    }

    @Override
    protected void onCreateFragment(View view) {
    }

    @Override
    protected void init() {
        if (mContext == null) {
            mContext = getActivity();
        }
        if (getArguments() != null) {
            // The stored flag wins over the field; the field's own value is used only as the
            // default when the key is missing.
            isReadOnly = getArguments().getBoolean("isReadOnly", isReadOnly);
        }
        mPresent = new TermOfUsePresent();
        mPresent.attachView(this);

        tvTitle.setText(R.string.term_of_use);
        btnAccept.setVisibility(isReadOnly ? View.GONE : View.VISIBLE);
        // JavaScript is turned on before the page is loaded, so the setting applies to that page.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl(TermOfUsePresent.TERM_OF_USE_URL);
    }

    @OnClick(R.id.imgBack)
    void clickBack() {
        onKeyBackPress();
    }

    @OnClick(R.id.btnAccept)
    void clickAccept() {
        // Disabling the button stops a second accept while the first request is still running;
        // only acceptTermFail enables it again.
        btnAccept.setEnabled(false);
        // Login has not finished yet, so the request carries the temporary token; an empty string
        // is sent when none is stored.
        mPresent.acceptTermOfUse(getActivity(), StorageUtils.getStringFromSharedPref(mContext, "pref_asset_token_temporary", ""));
    }

    @Override
    public void acceptTermSuccess() {
        // The callback may come after the fragment has left its activity; nothing is navigated
        // then.
        if (!isAdded()) return;
        // Both values are stored as strings, with "0" as the default, so a missing value counts as
        // not set.
        int citizenship = Integer.parseInt(StorageUtils.getStringFromSharedPref(mContext, "pref_cityzenship", "0"));
        int country = Integer.parseInt(StorageUtils.getStringFromSharedPref(mContext, "pref_country_of_residence", "0"));
        if (citizenship > 0 && country > 0) {
            // Nothing else is pending, so the temporary token becomes the session token, as
            // FragmentCitizenShipUpdate does once its update is accepted.
            StorageUtils.writeStringToSharedPref(mContext, "pref_asset_token",
                    StorageUtils.getStringFromSharedPref(mContext, "pref_asset_token_temporary", ""));
            // With the first-run flag set, the main activity starts in a fresh task and the login
            // activity closes; otherwise the video page comes next.
            if (StorageUtils.getBooleanFromSharedPref(mContext, "pref_first_run", false)) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                getActivity().finish();
            } else {
                replaceFragment(R.id.layout_container, RegisWatchVideoFragment.newInstance(), 0);
            }
        } else {
            // FragmentCitizenShipUpdate sends the temporary token and promotes it itself.
            replaceFragment(R.id.layout_container, FragmentCitizenShipUpdate.newInstance(mContext), 0);
        }
    }

    /**
     * The presenter has shown why; the user may try again.
     */
    @Override
    public void acceptTermFail() {
        // The view may already be gone when a late failure arrives, so the button is checked for
        // null first.
        if (btnAccept != null) {
            btnAccept.setEnabled(true);
        }
    }
}
