/*
 * Builds one swipeable row and moves it. The constructor lays the menu buttons side by side under
 * the adapter's row view, setOffset shifts both views by the current offset, and smoothOpen and
 * smoothClose animate that offset. On each bind, obtain decides whether a recycled frame can be
 * kept, and contentOf hands the bare row back to the adapter. SwipeTouchHandler drives the offset
 * during a drag, and the host receives button clicks.
 */
package aero.crewlounge.connect.util.widget.swipemenuexpandablelistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * The frame of one swipeable row: the adapter's row view on top and the menu buttons at its
 * right edge. The offset is how far the row is slid to the left, from 0 (closed) to the menu
 * width (open).
 */
class SwipeMenuLayout extends FrameLayout {
    /** The menu slides in together with the row, attached to its right side. */
    static final int STICK_TO_ITEM_RIGHT_SIDE = 1;
    /** The menu stays at the right edge and is uncovered as the row slides away. */
    static final int STICK_TO_SCREEN = 2;

    private static final int ANIMATION_MS = 200;

    private final View mContentView;
    private final LinearLayout mMenuView;
    private final SwipeMenu mMenu;
    /**
     * The creator this menu was built from, kept only so obtain can compare it with the host's
     * current one.
     */
    private final Object mMenuSource;
    private final int mStickTo;
    /**
     * The sum of the button widths, and the offset never goes above it; two buttons of 90 px give
     * 180.
     */
    private final int mMenuWidth;
    private int mOffset;
    private boolean mSwipeEnabled = true;
    private ValueAnimator mAnimator;

    /* Where the row is shown now: list position, or group and child (-1 for a group row). */
    int position;
    int groupPosition;
    /**
     * Package fields that the adapters write on each bind and the hosts read when a button is
     * tapped.
     */
    int childPosition = -1;

    private SwipeMenuLayout(Context context, View contentView, SwipeMenu menu, Object menuSource,
                            int stickTo, final SwipeMenuHost host) {
        super(context);
        mContentView = contentView;
        mMenu = menu;
        mMenuSource = menuSource;
        mStickTo = stickTo;

        mMenuView = new LinearLayout(context);
        mMenuView.setOrientation(LinearLayout.HORIZONTAL);
        int width = 0;
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            ImageView button = new ImageView(context);
            button.setBackground(item.getBackground());
            button.setImageDrawable(item.getIcon());
            button.setScaleType(ImageView.ScaleType.CENTER);
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A false result closes the menu with an animation; this includes the case
                    // where no listener is set.
                    if (!host.onMenuItemClick(SwipeMenuLayout.this, index)) {
                        smoothClose();
                    }
                }
            });
            button.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!host.hasMenuItemLongClickListener()) {
                        // Without a long click listener the long press is not consumed, so the
                        // ordinary click still follows it.
                        return false;
                    }
                    if (!host.onMenuItemLongClick(SwipeMenuLayout.this, index)) {
                        smoothClose();
                    }
                    // A handled long click is consumed so the click does not follow it.
                    return true;
                }
            });
            mMenuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
            width += item.getWidth();
        }
        mMenuWidth = width;
        // The menu is added first, so the row view added after it is drawn on top; END gravity
        // pins the menu to the right edge.
        addView(mMenuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));

        // A view can have only one parent, so a row that is moving from an older frame is detached
        // from it first.
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        // A fixed row height is kept. MATCH_PARENT or missing params become WRAP_CONTENT, so the
        // frame takes its height from the row content.
        int height = lp != null && lp.height != ViewGroup.LayoutParams.MATCH_PARENT ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        setOffset(0);
    }

    /**
     * The frame for a row the adapter just bound: the recycled frame when its row view was
     * reused and its menu is still current, otherwise a new frame with a new menu. The row is
     * shown closed either way.
     */
    static SwipeMenuLayout obtain(SwipeMenuHost host, View convertView, ContentViewWrapper wrapper,
                                  boolean isGroup, boolean swipeEnabled) {
        SwipeMenuLayout layout = null;
        // A recycled frame is kept only when the adapter reused the row, that row is still the one
        // inside the frame, and the menu creator and stick mode still match the host's. Otherwise
        // a new frame takes the row and a fresh menu.
        if (convertView instanceof SwipeMenuLayout) {
            layout = (SwipeMenuLayout) convertView;
            if (!wrapper.ifReUsable || layout.mContentView != wrapper.view
                    || layout.mMenuSource != host.getMenuSource() || layout.mStickTo != host.getMenuStickTo()) {
                layout = null;
            }
        }
        if (layout == null) {
            Context context = wrapper.view.getContext();
            layout = new SwipeMenuLayout(context, wrapper.view, host.createMenu(context, isGroup),
                    host.getMenuSource(), host.getMenuStickTo(), host);
        }
        // These steps run for kept and new frames alike. Swipability may differ at the new
        // position, and a frame that was open or still animating must show closed.
        layout.mSwipeEnabled = swipeEnabled;
        layout.cancelAnimation();
        layout.setOffset(0);
        return layout;
    }

    /**
     * The row view of the adapter inside a frame, or the view itself when it is not a frame.
     */
    static View contentOf(View convertView) {
        return convertView instanceof SwipeMenuLayout ? ((SwipeMenuLayout) convertView).mContentView : convertView;
    }

    SwipeMenu getMenu() {
        return mMenu;
    }

    boolean canSwipe() {
        return mSwipeEnabled && mMenuWidth > 0;
    }

    int getMenuWidth() {
        return mMenuWidth;
    }

    int getOffset() {
        return mOffset;
    }

    boolean isOpen() {
        return mOffset > 0;
    }

    /**
     * Whether x (in this frame's coordinates) falls on the visible part of the menu.
     */
    boolean isOnMenu(float x) {
        // Example: on a 1080 px wide frame open by 180 px, the menu covers x from 900 up.
        return mOffset > 0 && x >= getWidth() - mOffset;
    }

    void setOffset(int offset) {
        mOffset = Math.max(0, Math.min(mMenuWidth, offset));
        mContentView.setTranslationX(-mOffset);
        if (mStickTo == STICK_TO_SCREEN) {
            mMenuView.setTranslationX(0);
        } else {
            // With the menu pinned to the right edge, shifting it right by the hidden part keeps
            // it against the row's right side. For a width of 180 and an offset of 60, the menu
            // moves 120 px right and 60 px of it show.
            mMenuView.setTranslationX(mMenuWidth - mOffset);
        }
        mMenuView.setVisibility(mOffset > 0 ? VISIBLE : INVISIBLE);
    }

    void smoothOpen() {
        animateTo(mMenuWidth);
    }

    void smoothClose() {
        animateTo(0);
    }

    private void animateTo(int target) {
        // Cancelling first keeps two animators from setting the offset at once; a target that is
        // already reached needs no animation.
        cancelAnimation();
        if (mOffset == target) {
            return;
        }
        mAnimator = ValueAnimator.ofInt(mOffset, target);
        mAnimator.setDuration(ANIMATION_MS);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void cancelAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }
}
