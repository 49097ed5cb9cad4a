/*
 * Hosts swipe frames in an expandable list. The adapter wraps each row through the SwipeMenuHost
 * methods here, which build menus from the creator, report the stick mode and send button taps to
 * the listener. Every touch goes first to a SwipeTouchHandler, which slides rows and keeps one
 * open at a time; the list's own handling runs only when the handler leaves the event. Changing
 * the creator or the stick mode invalidates the rows, so their frames are rebuilt on the next
 * layout.
 */
package aero.crewlounge.connect.util.widget.swipemenuexpandablelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

/**
 * An expandable list whose group and child rows slide to the left to show menu buttons. The rows
 * come from a BaseSwipeMenuExpandableListAdapter, the buttons from the
 * SwipeMenuExpandableCreator, and a tap on a button goes to the menu item listener with the
 * group position, the child position (-1 on a group row) and the button index.
 */
public class SwipeMenuExpandableListView extends ExpandableListView implements SwipeMenuHost {
    /**
     * Re-exported so callers can name the mode without reaching the package-private
     * SwipeMenuLayout.
     */
    public static final int STICK_TO_ITEM_RIGHT_SIDE = SwipeMenuLayout.STICK_TO_ITEM_RIGHT_SIDE;
    public static final int STICK_TO_SCREEN = SwipeMenuLayout.STICK_TO_SCREEN;

    /**
     * @return true to keep the menu open after the click
     */
    public interface OnMenuItemClickListenerForExpandable {
        boolean onMenuItemClick(int groupPosition, int childPosition, SwipeMenu menu, int index);
    }

    private SwipeTouchHandler mTouchHandler;
    private SwipeMenuExpandableCreator mMenuCreator;
    private OnMenuItemClickListenerForExpandable mOnMenuItemClickListener;
    private int mMenuStickTo = STICK_TO_ITEM_RIGHT_SIDE;

    public SwipeMenuExpandableListView(Context context) {
        super(context);
        mTouchHandler = new SwipeTouchHandler(this);
    }

    public SwipeMenuExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchHandler = new SwipeTouchHandler(this);
    }

    public SwipeMenuExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchHandler = new SwipeTouchHandler(this);
    }

    /**
     * STICK_TO_ITEM_RIGHT_SIDE (1) or STICK_TO_SCREEN (2); rows made later use it.
     */
    public void setmMenuStickTo(int menuStickTo) {
        mMenuStickTo = menuStickTo;
        // invalidateViews rebinds every row; obtain then sees the changed mode and builds new
        // frames.
        invalidateViews();
    }

    public void setAdapter(BaseSwipeMenuExpandableListAdapter adapter) {
        super.setAdapter(adapter);
    }

    public void setMenuCreator(SwipeMenuExpandableCreator menuCreator) {
        mMenuCreator = menuCreator;
        // Rows built before get their menus rebuilt on the next layout.
        invalidateViews();
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListenerForExpandable listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The handler sees the event first. When it takes the gesture, by closing an open row or
        // starting a swipe, the list's own intercept is skipped for that event.
        return mTouchHandler.onInterceptTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int result = mTouchHandler.onTouchEvent(ev);
        if (result == SwipeTouchHandler.SWIPE_STARTED) {
            // The list's own press or scroll is cancelled once the row starts to slide.
            MotionEvent cancel = MotionEvent.obtain(ev);
            // A copy of the current event becomes ACTION_CANCEL, so the list drops its pressed row
            // and any pending click. The copy comes from the event pool and is returned to it with
            // recycle.
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        // HANDLED keeps the list from also scrolling or clicking on this event; NOT_HANDLED lets
        // it act as usual.
        return result == SwipeTouchHandler.HANDLED || super.onTouchEvent(ev);
    }

    @Override
    public Object getMenuSource() {
        // obtain compares this by identity, so setting a new creator forces new frames.
        return mMenuCreator;
    }

    @Override
    public SwipeMenu createMenu(Context context, boolean isGroup) {
        SwipeMenu menu = new SwipeMenu(context);
        // Without a creator the menu stays empty, its width is 0 and the row can't be swiped.
        if (mMenuCreator != null) {
            if (isGroup) {
                mMenuCreator.createGroup(menu);
            } else {
                mMenuCreator.createChild(menu);
            }
        }
        return menu;
    }

    @Override
    public int getMenuStickTo() {
        return mMenuStickTo;
    }

    @Override
    public boolean onMenuItemClick(SwipeMenuLayout layout, int index) {
        // With no listener the result is false, so the frame closes the menu after the tap.
        return mOnMenuItemClickListener != null
                && mOnMenuItemClickListener.onMenuItemClick(layout.groupPosition, layout.childPosition, layout.getMenu(), index);
    }

    /**
     * This list has no long click listener, so a long press on a button is an ordinary press.
     */
    @Override
    public boolean hasMenuItemLongClickListener() {
        return false;
    }

    @Override
    public boolean onMenuItemLongClick(SwipeMenuLayout layout, int index) {
        return false;
    }
}
