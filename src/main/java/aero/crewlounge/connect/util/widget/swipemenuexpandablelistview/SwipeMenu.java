/*
 * Collects the buttons a creator adds. SwipeMenuLayout reads the list once to build one button per
 * item, in list order.
 */
package aero.crewlounge.connect.util.widget.swipemenuexpandablelistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons shown behind one row when it is swiped to the left, in order from left to right.
 * The index given to the menu click listeners is the position in this list.
 */
public class SwipeMenu {
    private final Context mContext;
    private final List<SwipeMenuItem> mItems = new ArrayList<>();

    public SwipeMenu(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        // The live list is returned, not a copy.
        return mItems;
    }
}
