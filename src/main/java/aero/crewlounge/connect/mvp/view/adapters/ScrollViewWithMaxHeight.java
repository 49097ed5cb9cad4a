/*
 * Caps a ScrollView's height at an optional maximum set through setMaxHeight, and applies the cap
 * each time the view is measured. With no maximum set, an unbounded height is passed through
 * unchanged, while a bounded one becomes an upper bound.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollViewWithMaxHeight extends ScrollView {

    /**
     * -1 marks "no maximum", so -1 itself cannot be used as a limit.
     */
    private static final int WITHOUT_MAX_HEIGHT = -1;

    private int maxHeight = WITHOUT_MAX_HEIGHT;

    public ScrollViewWithMaxHeight(Context context) {
        super(context);
    }

    public ScrollViewWithMaxHeight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewWithMaxHeight(Context context, AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ScrollViewWithMaxHeight(Context context, AttributeSet attrs,
                                   int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            int viewHeight = MeasureSpec.getSize(heightMeasureSpec);
            boolean unbounded = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED;
            // With a maximum of 300, a parent offering 500 or leaving the height unbounded gives
            // 300, while one offering 200 keeps 200.
            if (maxHeight != WITHOUT_MAX_HEIGHT && (unbounded || viewHeight > maxHeight)) {
                viewHeight = maxHeight;
            }
            // Returning here still runs the finally block, so super measures with the original
            // unbounded spec.
            if (unbounded && maxHeight == WITHOUT_MAX_HEIGHT) {
                return;
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.AT_MOST);
            // The height is also written into the layout params; if those params are null the
            // exception is swallowed, and super still measures with the AT_MOST spec made just
            // above.
            getLayoutParams().height = viewHeight;
        } catch (Exception e) {
        } finally {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Takes effect at the next measure pass; no layout is requested here.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }
}
