/*
 * Declares a text view that adds no behaviour of its own; the three constructors pass straight to
 * AppCompatTextView so it can be built in code or inflated from layout XML.
 */
package aero.crewlounge.connect.util.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The text view used for the day number in the event list's date column. It behaves as a plain
 * text view; the adapter sets its text, color and bold typeface.
 */
public class MccTextView extends AppCompatTextView {

    public MccTextView(Context context) {
        super(context);
    }

    public MccTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MccTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
