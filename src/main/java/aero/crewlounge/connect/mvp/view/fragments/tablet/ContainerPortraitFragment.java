/*
 * Two-pane host that always inflates the portrait tablet layout, whatever the orientation. init
 * reads "screen_type" from the arguments and fills the left pane, then the right, with classes
 * chosen for that type. The same bundle is passed to both children. Type 1 gives an HTML list and
 * an HTML detail. A weight helper can resize the two containers by orientation once they are
 * bound.
 */
package aero.crewlounge.connect.mvp.view.fragments.tablet;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseFragment;
import aero.crewlounge.connect.mvp.view.fragments.HtmlDetailFragment;
import aero.crewlounge.connect.mvp.view.fragments.HtmlListFragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

public class ContainerPortraitFragment extends BaseFragment {

    private Context mContext;

    @BindView(R.id.leftContainerFragment)
    FrameLayout mLeftContainerFragment;

    @BindView(R.id.rightContainerFragment)
    FrameLayout mRightContainerFragment;

    private int mScreenType;

    public static ContainerPortraitFragment newInstance(Context context) {
        ContainerPortraitFragment contentFragment = new ContainerPortraitFragment();
        contentFragment.mContext = context;
        return contentFragment;
    }

    @Override
    protected void onCreateFragment(View rootView) {
        ButterKnife.bind(this, mViewContainer);
    }

    @Override
    protected void init() {
        // Without arguments nothing is filled and mScreenType keeps its default 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key reads as 0, which selects no fragment class.
            mScreenType = bundle.getInt("screen_type");
            initContentLeft(bundle);
            initContentRight(bundle);
        }

    }

    public void initContentLeft(Bundle bundle) {
        final FragmentManager fm = getActivity().getSupportFragmentManager();

        if (bundle == null) {
            bundle = new Bundle();
        }

        Class<? extends BaseFragment> clazz = null;
        // Type 1 is the only mapped value; any other leaves clazz null, and that null reaches
        // replaceFragment.
        switch (mScreenType) {
            case 1:
                clazz = HtmlListFragment.class;
                break;
        }

        // The left pane goes through the activity's support fragment manager; the right pane below
        // uses the overload taking 0.
        replaceFragment(R.id.leftContainerFragment, clazz, bundle, fm);
    }

    public void initContentRight(Bundle bundle) {
        getActivity().getSupportFragmentManager();

        if (bundle == null) {
            bundle = new Bundle();
        }

        // Same mapping as the left pane: type 1 gives the detail fragment, any other type gives
        // null.
        Class<? extends BaseFragment> clazz = null;
        switch (mScreenType) {
            case 1:
                clazz = HtmlDetailFragment.class;
                break;
        }


        replaceFragment(R.id.rightContainerFragment, clazz, bundle, 0);
    }

    /**
     * Sets LinearLayout weights on both containers: 1 and 2 in landscape, 1 and 1 otherwise, with
     * MATCH_PARENT in both directions. Both bound fields must be non-null, so this can run only
     * after ButterKnife binding.
     */
    private void updateWidthLayoutTablet() {
        LinearLayout.LayoutParams leftParam = null;
        LinearLayout.LayoutParams rightParam = null;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            leftParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            rightParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 2);
        } else {
            leftParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            rightParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        }
        mLeftContainerFragment.setLayoutParams(leftParam);
        mRightContainerFragment.setLayoutParams(rightParam);
    }

    @Override
    protected void onKeyBackPress() {
        super.onKeyBackPress();

        // Back press runs the base handling, then closes the hosting activity.
        finishActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getContentResId() {
        // Returns the portrait tablet layout in every orientation, with no orientation check.
        return R.layout.fragment_container_portrait_tablet;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
}
