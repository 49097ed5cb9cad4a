/*
 * Shows a company list and a crew member view side by side on a tablet. The layout depends on the
 * orientation when getContentResId is asked. onCreateFragment binds the two pane containers
 * through ButterKnife against mViewContainer. init then fills the left pane and then the right
 * pane. The context given to newInstance is stored and later handed to the left pane.
 */
package aero.crewlounge.connect.mvp.view.fragments.tablet;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseFragment;
import aero.crewlounge.connect.mvp.view.fragments.CompanyFragment1;
import aero.crewlounge.connect.mvp.view.fragments.CrewMemberFragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Fragment contains left, right containers
 */
public class CompanyCrewTableFragment extends BaseFragment {
    private Context mContext;
    @BindView(R.id.leftCompanyFragment)
    FrameLayout mLeftContainerFragment;
    @BindView(R.id.rightCompanyFragment)
    FrameLayout mRightContainerFragment;
    private int mScreenType;

    /**
     * The context lives only in a plain field, not in the arguments, so it is set only when the
     * fragment is built through this factory.
     */
    public static CompanyCrewTableFragment newInstance(Context context) {
        CompanyCrewTableFragment contentFragment = new CompanyCrewTableFragment();
        contentFragment.mContext = context;
        return contentFragment;
    }

    @Override
    protected void onCreateFragment(View rootView) {
        ButterKnife.bind(this, mViewContainer);
    }

    @Override
    protected int getContentResId() {
        // Only ORIENTATION_LANDSCAPE gets the landscape layout; portrait and any other value,
        // undefined included, fall to the portrait layout.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return R.layout.fragment_company_tablet;
        } else {
            return R.layout.fragment_company_portrait_tablet;
        }
    }

    @Override
    protected void init() {
        initContentLeft();
        initContentRight();
    }

    public void initContentLeft() {
        getActivity().getSupportFragmentManager();
        // The company list is registered under the tag "CompanyList" and is built with the stored
        // context and false.
        replaceFragment(R.id.leftCompanyFragment, CompanyFragment1.newInstance(mContext, false), "CompanyList");

    }

    public void initContentRight() {
        // The crew pane starts from 0 and an empty string, and goes through the replaceFragment
        // overload that takes 0 rather than a tag.
        replaceFragment(R.id.rightCompanyFragment, CrewMemberFragment.newInstance(getActivity(), 0, ""), 0);

    }

    @Override
    protected void onKeyBackPress() {
        super.onKeyBackPress();
        // Back press runs the base handling first, then closes the hosting activity.
        finishActivity();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
