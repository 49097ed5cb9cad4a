/*
 * A RelativeLayout that measures itself as a square whose side follows the width constraint; the
 * four constructors only pass their arguments to the matching RelativeLayout constructors, so it
 * can be built in code or inflated from XML.
 */
package aero.crewlounge.connect.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {
    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    /**
     * Passing the width spec as the height spec makes the height follow the width's mode and size,
     * so an exact 120px width gives a 120px-tall layout; the height spec from the parent is
     * ignored.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Force square layout
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

}
