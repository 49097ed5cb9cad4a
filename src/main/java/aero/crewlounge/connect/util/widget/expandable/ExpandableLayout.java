/*
 * A RelativeLayout that shows a header and a collapsible content area, both held in frames
 * inflated from view_expandable. The init variants fill these frames from XML attributes or from
 * views passed in, hide the content, and make a header click run expand or collapse. Those two
 * methods animate the content's height and swap the arrow image. A shared isAnimationRunning flag
 * blocks new toggles from clicks, show and hide until a Handler clears it after the animation's
 * duration. The list-position variant also records expanded children in
 * AnimatedExpandableListEventAdapter.position.
 */
package aero.crewlounge.connect.util.widget.expandable;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.view.adapters.AnimatedExpandableListEventAdapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class ExpandableLayout extends RelativeLayout {
    private FrameLayout headerLayout;
    private FrameLayout contentLayout;
    /**
     * Animation length in milliseconds, used by expand, collapse and the lock timers. It is left
     * unset when init stops early in edit mode.
     */
    private Integer duration;
    /**
     * Set only when an animation finishes or expandWithoutAnimation runs, so it lags the content's
     * visibility during an animation.
     */
    private Boolean isOpened = false;
    /**
     * Lock shared by the header click handlers, show and hide. A posted Runnable resets it once
     * the duration has passed.
     */
    private Boolean isAnimationRunning = false;
    /**
     * True when the header layout given in XML is header_user_account_item. It selects which arrow
     * view changeArrowDirection updates.
     */
    private boolean isNewUser;

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ExpandableLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }


    /**
     * Builds the layout in code from the given header and content views. expandedTime sets both
     * the animation length and the lock timeout.
     */
    public ExpandableLayout(Context context, View header, List<View> content, int expandedTime) {
        super(context);
        init(context, header, content, expandedTime);
    }


    /**
     * Same as the constructor above, plus groupPosition and childPosition, which the click handler
     * uses to track expanded rows in the adapter's position map.
     */
    public ExpandableLayout(Context context, View header, List<View> content, int expandedTime, int position, int childposition) {
        super(context);
        init(context, header, content, expandedTime, position, childposition);
    }
    /**
     * Calls no init, so the header and content frames stay null.
     */
    public ExpandableLayout(Context context) {
        super(context);
    }

    private void init(Context context, View header, List<View> content, int expandedTime){
        // Inflating with this as root attaches view_expandable to this layout and returns this, so
        // findViewById searches the new children.
        View mainLayout = View.inflate(context, R.layout.view_expandable, this);
        headerLayout = (FrameLayout) mainLayout.findViewById(R.id.view_expandable_headerlayout);
        contentLayout = (FrameLayout) mainLayout.findViewById(R.id.view_expandable_contentLayout);


        // The null checks come before the edit-mode return, so the layout editor also rejects a
        // missing header or content.
        if(header == null || content == null){
            throw new IllegalArgumentException("HeaderLayout and ContentLayout cannot be null!");
        }

        // In the layout editor only the frames are inflated. No views, duration or listener are
        // set.
        if(isInEditMode())
            return;

        duration = expandedTime;

        header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headerLayout.addView(header);

        LinearLayout linearLayout = new LinearLayout(context);
        // Each content view is stacked in one vertical LinearLayout, full width and wrapping its
        // height. An empty list leaves an empty container.
        for (View childView : content) {
            childView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.addView(childView);
        }

        contentLayout.addView(linearLayout);
        // Content starts hidden, and the first click or show expands it.
        contentLayout.setVisibility(View.GONE);

        headerLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isAnimationRunning){
                    // The current visibility, not isOpened, decides the direction, because
                    // isOpened changes only when an animation ends.
                    if(contentLayout.getVisibility() == View.VISIBLE){
                        collapse(contentLayout);
                    }
                    else{
                        expand(contentLayout);
                    }

                    // Blocks further clicks for expandedTime ms, matching the animation length, so
                    // a click made mid-animation is ignored.
                    isAnimationRunning = true;
                    Handler h = new Handler();
                    h.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isAnimationRunning = false;
                        }
                    }, expandedTime);
                }
            }
        });
    }

    private void init(Context context, View header, List<View> content, int expandedTime, int groupPosition, int childPosition){
        View mainLayout = View.inflate(context, R.layout.view_expandable, this);
        headerLayout = (FrameLayout) mainLayout.findViewById(R.id.view_expandable_headerlayout);
        contentLayout = (FrameLayout) mainLayout.findViewById(R.id.view_expandable_contentLayout);


        if(header == null || content == null){
            throw new IllegalArgumentException("HeaderLayout and ContentLayout cannot be null!");
        }

        if(isInEditMode())
            return;

        duration = expandedTime;

        header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headerLayout.addView(header);

        LinearLayout linearLayout = new LinearLayout(context);
        for (View childView : content) {
            childView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.addView(childView);
        }

        contentLayout.addView(linearLayout);
        contentLayout.setVisibility(View.GONE);

        headerLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared on every click, even one that is ignored because an animation is
                // running.
                AnimatedExpandableListEventAdapter.mIsFirstLoad=false;
                if(!isAnimationRunning){
                    if(contentLayout.getVisibility() == View.VISIBLE){
                        collapse(contentLayout);
                        // Integer.valueOf makes remove delete the value childPosition. remove(int)
                        // would work by index instead: for a list [2, 5], removing child 5 would
                        // ask for index 5.
                        AnimatedExpandableListEventAdapter.position.get(groupPosition).remove(Integer.valueOf(childPosition));
                    }
                    else{
                        expand(contentLayout);
                        // remember which children are expanded per group
                        if(AnimatedExpandableListEventAdapter.position.keySet().contains(groupPosition)){
                            // The contains check keeps each child position at most once per group.
                            if(!AnimatedExpandableListEventAdapter.position.get(groupPosition).contains(childPosition)){
                                AnimatedExpandableListEventAdapter.position.get(groupPosition).add(childPosition);
                            }
                        }
                        else {
                        // The first expanded child in a group starts a new list under
                        // groupPosition.
                        ArrayList<Integer> childList = new ArrayList<>();
                            childList.add(childPosition);
                            AnimatedExpandableListEventAdapter.position.put(groupPosition,childList);
                        }
                    }

                    isAnimationRunning = true;
                    Handler h = new Handler();
                    h.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isAnimationRunning = false;
                        }
                    }, expandedTime);
                }
            }
        });
    }

    private void init(Context context, AttributeSet attrs){

        View mainLayout = View.inflate(context, R.layout.view_expandable, this);
        headerLayout = (FrameLayout) mainLayout.findViewById(R.id.view_expandable_headerlayout);


        // Reads the header, content and duration attributes declared for ExpandableLayout. -1
        // marks a missing resource id.
        TypedArray a      =
                context.obtainStyledAttributes(attrs, R.styleable.ExpandableLayout);

        int headerId    = a.getResourceId(R.styleable.ExpandableLayout_headerLayout, -1);
        int contentId   = a.getResourceId(R.styleable.ExpandableLayout_contentLayout, -1);
        contentLayout     = (FrameLayout) mainLayout.findViewById(R.id.view_expandable_contentLayout);

        if(headerId == -1 || contentId == -1){
            throw new IllegalArgumentException("HeaderLayout and ContentLayout cannot be null!");
        }

        isNewUser = headerId==R.layout.header_user_account_item?true:false;

        if(isInEditMode())
            return;

            // Without a duration attribute, the platform's short animation time is used.
            duration        =
                    a.getInt(R.styleable.ExpandableLayout_duration,
                            getContext().getResources().getInteger(android.R.integer.config_shortAnimTime));

            // Header and content are inflated without a parent, then added to their frames at full
            // width with wrapped height.
            View header=View.inflate(context, headerId, null);
            header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            headerLayout.addView(header);

            View content=View.inflate(context, contentId, null);
            content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            contentLayout.addView(content);

            contentLayout.setVisibility(View.GONE);

            headerLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isAnimationRunning) {
                        if (contentLayout.getVisibility() == View.VISIBLE) {
                            collapse(contentLayout);
                        } else {
                            expand(contentLayout);
                        }

                        isAnimationRunning = true;
                        Handler h = new Handler();
                        h.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isAnimationRunning = false;
                            }
                        }, duration);
                    }
                }
            });

        // Returns the TypedArray once all attributes have been read.
        a.recycle();

    }

    /**
     * Opens the content at once. Height WRAP_CONTENT, visibility and isOpened are set in one step,
     * with no animation and no change to isAnimationRunning or the arrow.
     */
    private void expandWithoutAnimation(final View v) {
        // Calculate the height
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Set visibility and calculated size
        v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        v.setVisibility(VISIBLE);
        v.requestLayout();
        isOpened = true;
    }

    private void expand(final View v) {
        changeArrowDirection(false);

        View parent = (View) v.getParent();
        // Width is the parent's width less its horizontal padding, given exactly. For example, a
        // 1080 px parent with 16 px padding on each side yields 1048 px.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(
                parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(),
                View.MeasureSpec.EXACTLY);
        // An UNSPECIFIED height lets the content report its full height, which becomes the
        // animation's target.
        v.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        // Height drops to 0 before the view turns visible, so the growth starts from nothing
        // instead of showing at full size.
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if(interpolatedTime == 1){
                    isOpened = true;
                }
                // Height grows linearly with time, so a 400 px target is 100 px at 0.25. At the
                // end it becomes WRAP_CONTENT so that later content changes can resize it.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int)(targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(duration);
        v.startAnimation(a);
    }

    private void collapse(final View v) {
        changeArrowDirection(true);
        // Starts from the last measured height, which expand's measure or the latest layout pass
        // left.
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // At the end the view is hidden instead of being given height 0. The height left
                // behind is reset to 0 by the next expand.
                if(interpolatedTime == 1){
                    v.setVisibility(View.GONE);
                    isOpened = false;
                }else{
                    // Shrinks linearly, so 400 px at 0.5 gives 200 px.
                    v.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(duration);
        v.startAnimation(a);
    }

    public Boolean isOpened(){
        return isOpened;
    }

    /**
     * Animated open under the same lock as a header click. Only the lock is checked, so it also
     * runs when the content is already open.
     */
    public void show(){
        if(!isAnimationRunning){
            expand(contentLayout);

            isAnimationRunning = true;
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isAnimationRunning = false;
                }
            }, duration);
        }
    }

    /**
     * Instant open, skipped when isOpened is already true.
     */
    public void showS(){

        if(!isOpened()){
            expandWithoutAnimation(contentLayout);
        }
    }

    public FrameLayout getHeaderLayout(){
        return headerLayout;
    }
    public FrameLayout getContentLayout(){
        return contentLayout;
    }

    /**
     * Animated close under the click lock. It does not check whether the content is open.
     */
    public void hide(){
        if(!isAnimationRunning){
            collapse(contentLayout);
            isAnimationRunning = true;
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isAnimationRunning = false;
                }
            }, duration);
        }
    }

    /**
     * The arrows are looked up within this header. If the chosen arrow is not found,
     * nothing changes.
     */
    private void changeArrowDirection(boolean isCollapsed){
        // When isNewUser is set and imgArrow exists, that image is updated. Every other case,
        // including a new user whose header lacks imgArrow, falls back to imgArrowExistUser.
        // Collapsing shows the down arrow and expanding shows the up arrow.
        View mainLayget=headerLayout;
        ImageView arrowImage = (ImageView) mainLayget.findViewById(R.id.imgArrow);
        ImageView arrowImage1 = (ImageView) mainLayget.findViewById(R.id.imgArrowExistUser);

        if (isNewUser && arrowImage != null) {
            if (isCollapsed) {
                arrowImage.setImageResource(R.drawable.icon_arrow_down);
            } else {
                arrowImage.setImageResource(R.drawable.icon_arrow_up);
            }
        }else{
            if(arrowImage1!=null) {
                if (isCollapsed)
                    arrowImage1.setImageResource(R.drawable.icon_arrow_down);
                else
                    arrowImage1.setImageResource(R.drawable.icon_arrow_up);
            }
        }
    }
}
