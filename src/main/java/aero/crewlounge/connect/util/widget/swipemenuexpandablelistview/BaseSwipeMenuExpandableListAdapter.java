/*
 * Gives the group and child rows of an expandable list the same swipe wrapping as the plain
 * adapter. Each get...View method unwraps a recycled frame and lets the subclass bind the bare
 * row. When the list is a SwipeMenuHost, it then gets a frame that has a group or child menu, with
 * swiping turned on or off by isGroupSwipable or isChildSwipable. The frame records the group and
 * child positions that menu clicks report.
 */
package aero.crewlounge.connect.util.widget.swipemenuexpandablelistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

/**
 * Adapter for a SwipeMenuExpandableListView. Subclasses build group and child rows in the
 * ...AndReUsable methods and say which rows may be swiped; getGroupView and getChildView put the
 * rows into swipe frames with the list's group or child menu.
 */
public abstract class BaseSwipeMenuExpandableListAdapter extends BaseExpandableListAdapter {

    public abstract ContentViewWrapper getGroupViewAndReUsable(int groupPosition, boolean isExpanded,
                                                               View convertView, ViewGroup parent);

    public abstract ContentViewWrapper getChildViewAndReUsable(int groupPosition, int childPosition,
                                                               boolean isLastChild, View convertView, ViewGroup parent);

    /**
     * Asked on every bind, so whether a row can be swiped may change between binds of the same
     * frame.
     */
    public abstract boolean isGroupSwipable(int groupPosition);

    public abstract boolean isChildSwipable(int groupPosition, int childPosition);

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The subclass gets the bare row from inside a recycled frame, never the frame.
        ContentViewWrapper wrapper = getGroupViewAndReUsable(groupPosition, isExpanded,
                SwipeMenuLayout.contentOf(convertView), parent);
        if (!(parent instanceof SwipeMenuHost)) {
            return wrapper.view;
        }
        SwipeMenuLayout layout = SwipeMenuLayout.obtain((SwipeMenuHost) parent, convertView, wrapper,
                true, isGroupSwipable(groupPosition));
        layout.groupPosition = groupPosition;
        // -1 marks a group row. It is reset here because a recycled frame keeps the child position
        // of the row it last showed.
        layout.childPosition = -1;
        return layout;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ContentViewWrapper wrapper = getChildViewAndReUsable(groupPosition, childPosition, isLastChild,
                SwipeMenuLayout.contentOf(convertView), parent);
        if (!(parent instanceof SwipeMenuHost)) {
            return wrapper.view;
        }
        SwipeMenuLayout layout = SwipeMenuLayout.obtain((SwipeMenuHost) parent, convertView, wrapper,
                false, isChildSwipable(groupPosition, childPosition));
        layout.groupPosition = groupPosition;
        layout.childPosition = childPosition;
        return layout;
    }
}
