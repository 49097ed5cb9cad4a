/*
 * Builds a four-page cabin head count. A HeadCountPagerAdapter fills the ViewPager, and the
 * TabLayout is tied to it. Each tab label is read from shared preferences when the screen opens
 * and changed later only through updateTitle. The fragments reach the shared pager state only
 * through getCurrentPos, so a rename always applies to the page on screen.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseActivity;
import aero.crewlounge.connect.mvp.view.adapters.HeadCountPagerAdapter;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;

/**
 * Head count with four tabs, one per cabin. Each tab is a HeadCountFragment, which asks this
 * activity for the tab on screen and renames its tab after the cabin name it saves.
 */
public class HeadCountActivity extends BaseActivity {
    /**
     * Number of cabin pages. It sets the off-screen page limit and caps the tab-labelling loop.
     */
    private static final int TAB_COUNT = 4;

    @BindView(R.id.llTop)
    LinearLayout llTop;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tablayout)
    TabLayout mTabLayout;
    @BindView(R.id.pager)
    ViewPager mViewPager;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_head_count;
    }

    @Override
    protected void init() {
        tvTitle.setText(getString(R.string.head_count_title));
        mViewPager.setAdapter(new HeadCountPagerAdapter(getSupportFragmentManager()));
        // Every cabin page stays alive, so its unsaved count survives switching tabs.
        mViewPager.setOffscreenPageLimit(TAB_COUNT - 1);
        // Labels are set after this call because setupWithViewPager rebuilds the tabs from the
        // adapter's page titles, which would replace any text set before it.
        mTabLayout.setupWithViewPager(mViewPager);
        // Also capped by the real tab count, so an adapter with fewer than four pages never makes
        // getTabAt return null here.
        for (int i = 0; i < TAB_COUNT && i < mTabLayout.getTabCount(); i++) {
            mTabLayout.getTabAt(i).setText(getCabinName(i));
        }
    }

    /**
     * The cabin name saved for the tab (pref_cabin_tab_1..4), else "Class1".."Class4" as the
     * fragment shows it.
     */
    private String getCabinName(int tab) {
        // The tab index is zero-based, so one is added for both the key and the default: tab 0
        // reads pref_cabin_tab_1 and falls back to Class1.
        String cabin = StorageUtils.getStringFromSharedPref(this, "pref_cabin_tab_" + (tab + 1), "");
        return TextUtils.isEmpty(cabin) ? "Class" + (tab + 1) : cabin;
    }

    /**
     * The tab on screen, 0 to 3.
     */
    public int getCurrentPos() {
        return mViewPager.getCurrentItem();
    }

    /**
     * Renames the tab on screen after the cabin name just saved in it.
     */
    public void updateTitle(String aircraft) {
        TabLayout.Tab tab = mTabLayout.getTabAt(getCurrentPos());
        if (tab != null) {
            // An empty name falls back to the saved or default label, so the tab is never blank.
            // For example, on tab 2 with nothing saved it shows Class3.
            tab.setText(TextUtils.isEmpty(aircraft) ? getCabinName(getCurrentPos()) : aircraft);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recoloured on every resume so that a display-mode change made on another screen shows on
        // return. Mode 1 takes the light-theme grey and any other value the dark background.
        if (Utils.getDisplayMode(this) == 1) {
            llTop.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
        } else {
            llTop.setBackgroundColor(getResources().getColor(R.color.dark_bg));
        }
    }

    @OnClick(R.id.imgMenu)
    void clickBack() {
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
