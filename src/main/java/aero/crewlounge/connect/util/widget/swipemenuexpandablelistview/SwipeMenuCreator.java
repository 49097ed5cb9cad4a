/*
 * A creator that adds no items leaves the menu empty, and an empty menu makes the row unswipeable.
 */
package aero.crewlounge.connect.util.widget.swipemenuexpandablelistview;

/**
 * Fills the swipe menu of a SwipeMenuListView row; called once for each new row view.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
