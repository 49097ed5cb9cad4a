/*
 * Puts each row a subclass builds into a swipe frame when the list is a SwipeMenuHost. getView
 * unwraps the recycled frame, lets the subclass bind the bare row, then gets a frame from
 * SwipeMenuLayout.
 */
package aero.crewlounge.connect.util.widget.swipemenuexpandablelistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter for a SwipeMenuListView. Subclasses build the row in getViewAndReusable; getView puts
 * it into a swipe frame with the list's menu. In any other list the row is returned as it is.
 */
public abstract class BaseSwipeListAdapter extends BaseAdapter {

    /**
     * Builds or rebinds the row view. convertView is the recycled row view (without its swipe
     * frame) or null; the wrapper tells whether it was reused.
     */
    public abstract ContentViewWrapper getViewAndReusable(int position, View convertView, ViewGroup parent);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // contentOf gives the subclass the row inside a recycled frame, so it never sees the frame
        // itself.
        ContentViewWrapper wrapper = getViewAndReusable(position, SwipeMenuLayout.contentOf(convertView), parent);
        if (!(parent instanceof SwipeMenuHost)) {
            return wrapper.view;
        }
        SwipeMenuLayout layout = SwipeMenuLayout.obtain((SwipeMenuHost) parent, convertView, wrapper, false, true);
        // Set on every bind because a recycled frame still holds the position of the row it showed
        // before, and menu clicks report this value.
        layout.position = position;
        return layout;
    }
}
