/*
 * Hosts swipe frames in a plain list. BaseSwipeListAdapter wraps each row through the
 * SwipeMenuHost methods here, which build the menu from one creator, report the stick mode and
 * pass button taps and long presses to the listeners with the row position. Every touch goes first
 * to a SwipeTouchHandler, and ListView's own handling runs only when the handler leaves the event.
 * Setting the creator or the stick mode invalidates the rows, so their frames are rebuilt.
 */
package aero.crewlounge.connect.util.widget.swipemenuexpandablelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A list view whose rows slide to the left to show menu buttons. The rows come from a
 * BaseSwipeListAdapter, the buttons from the SwipeMenuCreator, and a tap or long press on a
 * button goes to the menu item listeners with the row position and the button index.
 */
public class SwipeMenuListView extends ListView implements SwipeMenuHost {
    /**
     * Re-exported because SwipeMenuLayout itself is package-private.
     */
    public static final int STICK_TO_ITEM_RIGHT_SIDE = SwipeMenuLayout.STICK_TO_ITEM_RIGHT_SIDE;
    public static final int STICK_TO_SCREEN = SwipeMenuLayout.STICK_TO_SCREEN;

    /**
     * @return true to keep the menu open after the click
     */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * @return true to keep the menu open after the long click
     */
    public interface OnMenuItemLongClickListener {
        boolean onMenuItemLongClick(int position, SwipeMenu menu, int index);
    }

    private SwipeTouchHandler mTouchHandler;
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private OnMenuItemLongClickListener mOnMenuItemLongClickListener;
    private int mMenuStickTo = STICK_TO_ITEM_RIGHT_SIDE;

    public SwipeMenuListView(Context context) {
        super(context);
        mTouchHandler = new SwipeTouchHandler(this);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchHandler = new SwipeTouchHandler(this);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchHandler = new SwipeTouchHandler(this);
    }

    /**
     * STICK_TO_ITEM_RIGHT_SIDE (1) or STICK_TO_SCREEN (2); rows made later use it.
     */
    public void setmMenuStickTo(int menuStickTo) {
        mMenuStickTo = menuStickTo;
        // Rebinding lets obtain see the new mode and make new frames.
        invalidateViews();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
        // Rows built before get their menus rebuilt on the next layout.
        invalidateViews();
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    public void setOnMenuItemLongClickListener(OnMenuItemLongClickListener listener) {
        mOnMenuItemLongClickListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When the handler takes the gesture, the short-circuit skips ListView's own intercept for
        // that event.
        return mTouchHandler.onInterceptTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int result = mTouchHandler.onTouchEvent(ev);
        if (result == SwipeTouchHandler.SWIPE_STARTED) {
            // The list's own press or scroll is cancelled once the row starts to slide.
            MotionEvent cancel = MotionEvent.obtain(ev);
            // A copy of the current event becomes ACTION_CANCEL, so ListView drops its pressed
            // state and pending click. The copy came from the event pool and recycle returns it.
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        // HANDLED keeps ListView from acting on the same event.
        return result == SwipeTouchHandler.HANDLED || super.onTouchEvent(ev);
    }

    @Override
    public Object getMenuSource() {
        // obtain compares this by identity, so a new creator means new frames.
        return mMenuCreator;
    }

    @Override
    public SwipeMenu createMenu(Context context, boolean isGroup) {
        // isGroup plays no part in a plain list. Every row gets the same creator's menu, or an
        // empty one when no creator is set.
        SwipeMenu menu = new SwipeMenu(context);
        if (mMenuCreator != null) {
            mMenuCreator.create(menu);
        }
        return menu;
    }

    @Override
    public int getMenuStickTo() {
        return mMenuStickTo;
    }

    @Override
    public boolean onMenuItemClick(SwipeMenuLayout layout, int index) {
        // False when there is no listener, so the frame closes after the tap.
        return mOnMenuItemClickListener != null
                && mOnMenuItemClickListener.onMenuItemClick(layout.position, layout.getMenu(), index);
    }

    @Override
    public boolean hasMenuItemLongClickListener() {
        // When this is false, a long press on a button is left unconsumed and an ordinary click
        // follows it.
        return mOnMenuItemLongClickListener != null;
    }

    @Override
    public boolean onMenuItemLongClick(SwipeMenuLayout layout, int index) {
        // Only reached when a listener is set; true keeps the menu open.
        return mOnMenuItemLongClickListener != null
                && mOnMenuItemLongClickListener.onMenuItemLongClick(layout.position, layout.getMenu(), index);
    }
}
