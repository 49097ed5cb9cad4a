/*
 * Grid layout manager that always lays items out left to right, even under a right-to-left locale;
 * its three constructors only pass their arguments through to GridLayoutManager.
 */
package aero.crewlounge.connect.mvp.view.pinlockview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class LTRGridLayoutManager extends GridLayoutManager {
  public LTRGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  public LTRGridLayoutManager(Context context, int spanCount) {
    super(context, spanCount);
  }

  public LTRGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
    super(context, spanCount, orientation, reverseLayout);
  }

  /**
   * Returning false makes GridLayoutManager put the first span at the left edge whatever the
   * layout direction is.
   */
  @Override protected boolean isLayoutRTL() {
    return false;
  }
}
