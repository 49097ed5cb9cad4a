/*
 * Plays a fade-and-slide animation on child rows as their group opens. The adapter records a
 * group's position in a set when the list reports that the group expanded. Its final getChildView
 * wraps the subclass's getRealChildView and animates every row of a recorded group until the
 * group's last child has been drawn. Collapsing a group drops it from the set. The other child
 * methods are final and forward to getReal... versions, so every row goes through this path.
 */
package aero.crewlounge.connect.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.HashSet;
import java.util.Set;

/**
 * An expandable list whose child rows fade and slide in when their group is opened. The list
 * takes an AnimatedExpandableListAdapter, which supplies the rows through its getReal... methods.
 */
public class AnimatedExpandableListView extends ExpandableListView {
    /**
     * Duration in milliseconds of both parts of the row animation.
     */
    private static final int ANIMATION_MS = 300;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Adapter for AnimatedExpandableListView. Subclasses implement the getReal... methods
     * instead of getChildView, getChildrenCount, getChildType and getChildTypeCount; the child
     * rows of a group that was just expanded get the opening animation.
     */
    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {
        /* Groups expanded since their children were last drawn. */
        private final Set<Integer> mOpeningGroups = new HashSet<>();

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
                                              View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        /**
         * One child row type by default.
         */
        public int getRealChildType(int groupPosition, int childPosition) {
            return 0;
        }

        public int getRealChildTypeCount() {
            return 1;
        }

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                       View convertView, ViewGroup parent) {
            // The row is built first so that the animation runs on the view actually returned to
            // the list, whether it is new or recycled.
            View view = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            if (mOpeningGroups.contains(groupPosition)) {
                // true makes both animations share the set's interpolator. The row slides from
                // half its own height above into place while its alpha goes from 0 to 1.
                AnimationSet animation = new AnimationSet(true);
                animation.addAnimation(new AlphaAnimation(0f, 1f));
                animation.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, -0.5f, Animation.RELATIVE_TO_SELF, 0f));
                animation.setDuration(ANIMATION_MS);
                view.startAnimation(animation);
                // Removing the group when its last child is drawn ends the opening animation, so
                // later redraws show the rows without it. A group with no children stays in the
                // set until it is collapsed.
                if (isLastChild) {
                    mOpeningGroups.remove(groupPosition);
                }
            }
            return view;
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }

        @Override
        public final int getChildType(int groupPosition, int childPosition) {
            return getRealChildType(groupPosition, childPosition);
        }

        @Override
        public final int getChildTypeCount() {
            return getRealChildTypeCount();
        }

        @Override
        public void onGroupExpanded(int groupPosition) {
            super.onGroupExpanded(groupPosition);
            // Positions are stored in a set, so expanding the same group twice keeps one entry.
            mOpeningGroups.add(groupPosition);
        }

        @Override
        public void onGroupCollapsed(int groupPosition) {
            super.onGroupCollapsed(groupPosition);
            // Dropping the position here means a group closed before its last child was drawn does
            // not animate on a later draw.
            mOpeningGroups.remove(groupPosition);
        }
    }
}
