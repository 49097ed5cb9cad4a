/*
 * A TextView kept square by measuring and reporting its size against its width alone; the
 * constructors only pass their arguments to TextView.
 */
package aero.crewlounge.connect.util.widget.caldroid;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SquareTextView extends TextView {

    public SquareTextView(Context context) {
        super(context);
    }

    public SquareTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Height is measured with the width spec, so a cell given an exact 48px width is also 48px
     * tall, whatever height the parent offers.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Force square view
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    /**
     * Make a square view
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The superclass hook receives the width as the new height too, so anything it derives
        // from the height sees the same square side.
        super.onSizeChanged(w, w, oldw, oldh);
    }

}
