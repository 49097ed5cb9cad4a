/*
 * Tracks one touch gesture at a time for the list that owns it. onInterceptTouchEvent sees the
 * down and the early moves, and onTouchEvent sees the rest. Between them, mState records whether
 * the gesture is undecided, a row swipe, a list scroll, or already used up by closing an open row.
 * mTouchedLayout is the row under the finger, and mOpenLayout is the row left open, which the next
 * touch elsewhere closes. The list must call both methods and act on the result codes from
 * onTouchEvent.
 */
package aero.crewlounge.connect.util.widget.swipemenuexpandablelistview;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;

/**
 * The swipe gesture of a list whose rows are SwipeMenuLayout frames. A horizontal drag on a row
 * slides it; on release the menu opens if more than half of it shows, otherwise it closes. Only
 * one row is open at a time: a touch anywhere but on the open menu closes it and does nothing
 * else.
 */
class SwipeTouchHandler {
    /** onTouchEvent result: the list handles the event. */
    static final int NOT_HANDLED = 0;
    /** onTouchEvent result: the event was used here. */
    static final int HANDLED = 1;
    /** onTouchEvent result: a swipe started; the list must cancel its own gesture. */
    static final int SWIPE_STARTED = 2;

    private static final int STATE_NONE = 0;
    private static final int STATE_SWIPING = 1;
    private static final int STATE_SCROLLING = 2;
    /**
     * Consumed means the down closed an open row, so every event up to the end of that gesture is
     * swallowed.
     */
    private static final int STATE_CONSUMED = 3;

    private final AbsListView mList;
    private final int mTouchSlop;
    private int mState = STATE_NONE;
    private float mDownX;
    private float mDownY;
    private int mStartOffset;
    private SwipeMenuLayout mTouchedLayout;
    private SwipeMenuLayout mOpenLayout;

    SwipeTouchHandler(AbsListView list) {
        mList = list;
        mTouchSlop = ViewConfiguration.get(list.getContext()).getScaledTouchSlop();
    }

    /**
     * @return true when the list must take the gesture from its rows
     */
    boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mState = STATE_NONE;
                mDownX = ev.getX();
                mDownY = ev.getY();
                mTouchedLayout = layoutAt(ev.getX(), ev.getY());
                // mOpenLayout may have closed since, after a button tap, so isOpen is checked as
                // well.
                if (mOpenLayout != null && mOpenLayout.isOpen()) {
                    if (mTouchedLayout == mOpenLayout && mOpenLayout.isOnMenu(ev.getX() - mOpenLayout.getLeft())) {
                        // A touch on the open menu goes to its buttons.
                        mState = STATE_SCROLLING;
                        return false;
                    }
                    mOpenLayout.smoothClose();
                    mOpenLayout = null;
                    // Returning true takes the gesture from the rows, and onTouchEvent then
                    // returns HANDLED until the finger lifts.
                    mState = STATE_CONSUMED;
                    return true;
                }
                mStartOffset = mTouchedLayout != null ? mTouchedLayout.getOffset() : 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                return checkSwipeStart(ev);
            default:
                return false;
        }
    }

    /**
     * @return NOT_HANDLED, HANDLED or SWIPE_STARTED
     */
    int onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Up or cancel ends the consumed gesture, so the next down is judged afresh.
        if (mState == STATE_CONSUMED) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mState = STATE_NONE;
            }
            return HANDLED;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // A swipe that starts here rather than in the intercept is reported as
                // SWIPE_STARTED, so the list cancels its own press.
                if (mState == STATE_NONE && checkSwipeStart(ev)) {
                    return SWIPE_STARTED;
                }
                if (mState == STATE_SWIPING) {
                    // Moving left raises the offset. With a start of 0 and the finger 60 px left
                    // of where the swipe began, the offset is 0 - (-60) = 60, and setOffset clamps
                    // it to the menu width.
                    mTouchedLayout.setOffset(mStartOffset - (int) (ev.getX() - mDownX));
                    return HANDLED;
                }
                return NOT_HANDLED;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mState == STATE_SWIPING) {
                    mState = STATE_NONE;
                    // Past half the menu it opens, otherwise it closes. With a 180 px menu, an
                    // offset of 120 opens it, 60 closes it, and exactly 90 closes it.
                    if (mTouchedLayout.getOffset() > mTouchedLayout.getMenuWidth() / 2) {
                        mTouchedLayout.smoothOpen();
                        mOpenLayout = mTouchedLayout;
                    } else {
                        mTouchedLayout.smoothClose();
                    }
                    return HANDLED;
                }
                mState = STATE_NONE;
                return NOT_HANDLED;
            default:
                return NOT_HANDLED;
        }
    }

    /**
     * Starts a swipe once the finger has moved further sideways than the touch slop and more
     * than it moved up or down; a vertical move first leaves the gesture to the list.
     */
    private boolean checkSwipeStart(MotionEvent ev) {
        if (mState != STATE_NONE) {
            return mState == STATE_SWIPING;
        }
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        // A vertical move beyond the slop that is at least as large as the horizontal one makes
        // the gesture a scroll until the next down.
        if (Math.abs(dy) > mTouchSlop && Math.abs(dy) >= Math.abs(dx)) {
            mState = STATE_SCROLLING;
            return false;
        }
        // No row, a row with swiping turned off, or an empty menu never starts a swipe; the
        // gesture stays undecided and can still become a scroll.
        if (Math.abs(dx) > mTouchSlop && mTouchedLayout != null && mTouchedLayout.canSwipe()) {
            mState = STATE_SWIPING;
            // The drag starts from where the finger is now, so the row does not jump by the slop.
            mDownX = ev.getX();
            // Keeps ancestors of the list from taking the drag.
            mList.requestDisallowInterceptTouchEvent(true);
            return true;
        }
        return false;
    }

    private SwipeMenuLayout layoutAt(float x, float y) {
        for (int i = 0; i < mList.getChildCount(); i++) {
            View child = mList.getChildAt(i);
            // Child bounds are in the list's coordinates, the same as the event's; rows that are
            // not frames are skipped.
            if (child instanceof SwipeMenuLayout && y >= child.getTop() && y < child.getBottom()
                    && x >= child.getLeft() && x < child.getRight()) {
                return (SwipeMenuLayout) child;
            }
        }
        return null;
    }
}
