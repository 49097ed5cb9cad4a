/*
 * Fills two tablet panes with fragment classes chosen by an integer "screen_type" in the
 * arguments. init reads the type, then fills the left pane and then the right pane. It hands the
 * same argument bundle to both panes, so each child sees every key. Type 1 maps to an HTML list on
 * the left and an HTML detail on the right. The layout follows the orientation, and back press
 * closes the activity.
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

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Fragment contains left, right containers
 */
public class ContainerFragment extends BaseFragment {
    private Context mContext;
    @BindView(R.id.leftContainerFragment)
    FrameLayout mLeftContainerFragment;
    @BindView(R.id.rightContainerFragment)
    FrameLayout mRightContainerFragment;
    private int mScreenType;

    public static ContainerFragment newInstance(Context context) {
        ContainerFragment contentFragment = new ContainerFragment();
        contentFragment.mContext = context;
        return contentFragment;
    }

    @Override
    protected void onCreateFragment(View rootView) {
        ButterKnife.bind(this, mViewContainer);
    }

    @Override
    protected int getContentResId() {
        // Landscape picks the side-by-side layout; every other orientation value uses the portrait
        // variant.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return R.layout.fragment_container_tablet;
        } else {
            return R.layout.fragment_container_portrait_tablet;
        }
    }

    @Override
    protected void init() {
        // With no arguments, neither pane is filled and mScreenType stays 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt yields 0 when the key is absent, which matches no case below.
            mScreenType = bundle.getInt("screen_type");
            initContentLeft(bundle);
            initContentRight(bundle);
        }
    }

    public void initContentLeft(Bundle bundle) {
        final FragmentManager fm = getActivity().getSupportFragmentManager();

        // init never passes null here; the check only matters for outside callers.
        if (bundle == null) {
            bundle = new Bundle();
        }

        Class<? extends BaseFragment> clazz = null;
        // Only screen type 1 is mapped; for any other value clazz stays null and is passed on as
        // is.
        switch (mScreenType) {
            case 1:
                clazz = HtmlListFragment.class;
                break;
        }

        // The left pane is swapped through the activity's support fragment manager, with the
        // bundle as its arguments.
        replaceFragment(R.id.leftContainerFragment, clazz, bundle, fm);
    }

    public void initContentRight(Bundle bundle) {
        getActivity().getSupportFragmentManager();

        if (bundle == null) {
            bundle = new Bundle();
        }

        Class<? extends BaseFragment> clazz = null;
        switch (mScreenType) {
            case 1:
                clazz = HtmlDetailFragment.class;
                break;
        }

        // The right pane uses the overload taking 0 instead of a fragment manager, and gets the
        // same bundle.
        replaceFragment(R.id.rightContainerFragment, clazz, bundle, 0);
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
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
