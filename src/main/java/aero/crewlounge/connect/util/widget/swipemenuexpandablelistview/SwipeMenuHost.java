/*
 * Lets the two swipe adapters and SwipeMenuLayout work with either list view without knowing which
 * one it is; both list classes implement it.
 */
package aero.crewlounge.connect.util.widget.swipemenuexpandablelistview;

import android.content.Context;

/**
 * What the swipe adapters need from the list view that shows their rows: the menu for a new row,
 * where the menu sticks, and where menu button clicks go.
 */
interface SwipeMenuHost {
    /**
     * The object that fills the menus; a row whose menu came from another one is rebuilt.
     */
    Object getMenuSource();

    /**
     * isGroup picks the group or the child menu; the plain list ignores it.
     */
    SwipeMenu createMenu(Context context, boolean isGroup);

    /**
     * A frame made with another mode is rebuilt on its next bind.
     */
    int getMenuStickTo();

    /**
     * @return true to keep the menu open after the click
     */
    boolean onMenuItemClick(SwipeMenuLayout layout, int index);

    boolean hasMenuItemLongClickListener();

    /**
     * Called only when hasMenuItemLongClickListener() is true.
     *
     * @return true to keep the menu open after the long click
     */
    boolean onMenuItemLongClick(SwipeMenuLayout layout, int index);
}
