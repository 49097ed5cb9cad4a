/*
 * Shows the UserShare list passed in the intent as swipeable pages and starts on the page whose
 * user id matches the id that was passed. init reads the selected id and the list from the extras
 * and hands the list to a RosterShareCursorPagerAdapter. It then scans for the first matching user
 * id to pick the starting page. With no match the pager stays on its first page.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseActivity;
import aero.crewlounge.connect.mvp.model.UserShare;
import aero.crewlounge.connect.mvp.view.adapters.RosterShareCursorPagerAdapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import java.util.ArrayList;

public class RosterShareSwipeActivity extends BaseActivity {

  public static final String KEY_USER_ID =
      "rostershareswipeactivity.key.USER_ID";

  public static final String KEY_LIST_USER =
      "rostershareswipeactivity.key.LIST_USER";

  @BindView(R.id.pager)
  ViewPager mPager;

  private int mUserIdSelected;

  private UserShare mUserShare;

  private ArrayList<UserShare> userShares;

  @Override
  protected int getContentViewResId() {
    return R.layout.activity_event_info;
  }

  @Override
  protected void init() {
    if (getIntent().getExtras() != null) {
      // A missing id reads as 0.
      mUserIdSelected = getIntent().getIntExtra(KEY_USER_ID, 0);
      // The list arrives as a Serializable extra and is cast back to an ArrayList of UserShare.
      userShares = (ArrayList<UserShare>) getIntent().getSerializableExtra(KEY_LIST_USER);
    }

    RosterShareCursorPagerAdapter<Fragment> mPagerAdapter;
    mPagerAdapter =
        new RosterShareCursorPagerAdapter<>(getSupportFragmentManager(), userShares);
    // ViewPager does not accept a limit below 1, so 0 is raised to 1 and one neighbouring page on
    // each side is kept.
    mPager.setOffscreenPageLimit(0);
    mPager.setAdapter(mPagerAdapter);
    int index = 0;
    // index counts positions and the first match wins. Example: ids 7, 12, 9 with 12 selected give
    // index 1.
    for (UserShare userShare : userShares) {
      if (mUserIdSelected == userShare.getUserId()) {
        mPager.setCurrentItem(index);
        break;
      }
      index++;
    }

    // Every callback is empty, so page changes have no side effects here.
    mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });
  }

  @Override
  public Context getContext() {
    return null;
  }
}
