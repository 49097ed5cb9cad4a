/*
 * SwipeMenuExpandableListView.createMenu picks createGroup or createChild by the kind of row; an
 * empty menu makes that row unswipeable.
 */
package aero.crewlounge.connect.util.widget.swipemenuexpandablelistview;

/**
 * Fills the swipe menus of a SwipeMenuExpandableListView: one method for group rows, one for
 * child rows. Each is called once for each new row view.
 */
public interface SwipeMenuExpandableCreator {
    void createGroup(SwipeMenu menu);

    void createChild(SwipeMenu menu);
}
