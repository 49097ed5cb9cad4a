/*
 * Shows the About screen: the app's version name and build code, plus tappable items for visiting,
 * rating, terms of use, a helpdesk mail and a second link. Views are bound in onCreateFragment
 * before init fills them, and init creates the AboutPresent that the visit, rate and link handlers
 * forward to. Visit, rate and helpdesk each have an icon handler and a text handler that do the
 * same thing. The terms icon alone checks for a network before opening the terms screen.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseFragment;
import aero.crewlounge.connect.mvp.presenter.AboutPresent;
import aero.crewlounge.connect.util.NetworkUtils;
import aero.crewlounge.connect.util.Utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class AboutFragment extends BaseFragment {

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.tv_version)
    TextView tvVersion;

    @BindView(R.id.tv_terms_and_conditions)
    TextView tvPrivacyPolicy;

    @BindView(R.id.tvVisit)
    TextView tvVisit;

    @BindView(R.id.llBackground)
    LinearLayout llBackground;

    @BindView(R.id.scrollView)
    ScrollView scrollView;


    /**
     * Set by newInstance or, failing that, by onAttach; used for package info, analytics, toasts
     * and the terms screen.
     */
    private Context mContext;
    private AboutPresent mPresent;

    /**
     * The context is kept in a field, not in arguments, so it is lost if the system recreates the
     * fragment; onAttach sets it again.
     */
    public static AboutFragment newInstance(Context mContext) {

        AboutFragment fragment = new AboutFragment();
        fragment.mContext = mContext;

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context passed to newInstance is kept in preference to the one attaching.
        if (mContext == null) {
            mContext = context;
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_about_new;
    }

    @Override
    protected void onCreateFragment(View rootView) {
        ButterKnife.bind(this, rootView);

    }

    @Override
    protected void init() {
        // The presenter is created here, so the handlers that call mPresent depend on init having
        // run first.
        mPresent = new AboutPresent();
        mPresent.attachView(this);

        tvTitle.setText(getString(R.string.about));
        try {
            PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            String version = pInfo.versionName;
            int code = pInfo.versionCode;

            // append adds to whatever text the layout gives tv_version, so the line ends with a
            // space, the version name, a line break and "Build" followed by the code.
            tvVersion.append(" " + version +  "\nBuild " + code);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is only logged, and the version line keeps its layout text.
            Log.e(AboutFragment.class.getSimpleName(), e.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the screen view on every resume, including when returning from the terms screen.
        Utils.logFireBaseAnalytic(mContext, "about_screen");
    }

    @OnClick(R.id.imgMenu)
    void clickBack() {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.imgVisit)
    void clickImgVisit() {
        mPresent.visit();
    }

    @OnClick(R.id.tvVisit)
    void clickTvVisit() {
        mPresent.visit();
    }

    @OnClick(R.id.tv_review)
    void clickTvReview() {
        mPresent.rate(getActivity());
    }

    @OnClick(R.id.imgRate)
    void clickImgRate() {
        mPresent.rate(getActivity());
    }

    @OnClick(R.id.tv_terms_and_conditions)
    void clickTvTerm() {
        replaceFragment(R.id.container, TermOfUserFragment.newInstance(mContext), 0);
    }

    @OnClick(R.id.imgTerm)
    void clickImgTerm() {
        // Only the icon checks for a network; the text link opens the terms screen without
        // checking.
        if (!NetworkUtils.isHavingNetwork(mContext)) {
            Toast.makeText(mContext, getString(R.string.dialog_no_internet_content), Toast.LENGTH_SHORT).show();
        } else
            replaceFragment(R.id.container, TermOfUserFragment.newInstance(mContext), 0);
    }

    @OnClick(R.id.tv_contact_helpdesk)
    void clickTvHelpdesk() {
        Utils.sendMail(getActivity(), false);
    }

    @OnClick(R.id.imgHelpDesk)
    void clickImgHelpdesk() {
        Utils.sendMail(getActivity(), false);
    }

    @OnClick(R.id.tvAvioLink)
    void clickAvioLink() {
        mPresent.visitAvio();
    }
}
