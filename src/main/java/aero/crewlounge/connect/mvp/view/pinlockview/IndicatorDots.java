/*
 * Draws PIN progress as a centred horizontal row of round dots built in code. Each dot is a 14 dp
 * oval with a 1 dp outline in the dot colour, and it is either filled with that colour or left
 * transparent. Any setting change rebuilds every dot, while updateDot only adjusts the existing
 * children. The keypad therefore sets the length and colour first and then reports the typed
 * count.
 */
package aero.crewlounge.connect.mvp.view.pinlockview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The row of dots above the keypad that shows how many digits of the PIN were typed. It is fed by
 * the PinLockView it is attached to.
 */
public class IndicatorDots extends LinearLayout {

    /**
     * One dot per PIN digit, filled as the digits are typed.
     */
    public static final int INDICATOR_TYPE_FIXED = 0;
    /**
     * Only the typed digits show, one filled dot each.
     */
    public static final int INDICATOR_TYPE_FILL = 1;
    /**
     * As INDICATOR_TYPE_FILL, each new dot grows in.
     */
    public static final int INDICATOR_TYPE_FILL_WITH_ANIMATION = 2;

    private static final int DOT_SIZE_DP = 14;
    private static final int DOT_SPACING_DP = 8;
    private static final long ANIMATION_MS = 120;

    private int mIndicatorType = INDICATOR_TYPE_FIXED;
    private int mPinLength = 4;
    private int mCurrentLength = 0;
    private int mDotColor = Color.WHITE;

    public IndicatorDots(Context context) {
        this(context, null);
    }

    public IndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        rebuild();
    }

    public int getIndicatorType() {
        return mIndicatorType;
    }

    public void setIndicatorType(int type) {
        mIndicatorType = type;
        rebuild();
    }

    void setPinLength(int pinLength) {
        mPinLength = pinLength;
        rebuild();
    }

    void setDotColor(int color) {
        mDotColor = color;
        rebuild();
    }

    /**
     * Shows the given number of typed digits.
     */
    void updateDot(int length) {
        int previous = mCurrentLength;
        // Clamps the input, so with a 4-digit PIN updateDot(6) shows 4 and updateDot(-1) shows 0.
        mCurrentLength = Math.max(0, Math.min(length, mPinLength));
        if (mIndicatorType == INDICATOR_TYPE_FIXED) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setBackground(createDot(i < mCurrentLength));
            }
            return;
        }
        // In the fill modes trailing dots are dropped first, so deleting a digit shrinks the row
        // from the right.
        while (getChildCount() > mCurrentLength) {
            removeViewAt(getChildCount() - 1);
        }
        while (getChildCount() < mCurrentLength) {
            View dot = addDot(true);
            // Dots grow from scale 0 to 1 over ANIMATION_MS only when the count rose since the
            // previous call; otherwise they appear at full size.
            if (mIndicatorType == INDICATOR_TYPE_FILL_WITH_ANIMATION && mCurrentLength > previous) {
                dot.setScaleX(0f);
                dot.setScaleY(0f);
                dot.animate().scaleX(1f).scaleY(1f).setDuration(ANIMATION_MS).start();
            }
        }
    }

    private void rebuild() {
        removeAllViews();
        // Fixed mode always holds mPinLength dots with the first mCurrentLength filled, while the
        // fill modes hold just mCurrentLength filled dots. For example, 2 typed of 4 gives four
        // dots with two filled, or just two dots.
        int count = mIndicatorType == INDICATOR_TYPE_FIXED ? mPinLength : mCurrentLength;
        for (int i = 0; i < count; i++) {
            addDot(i < mCurrentLength);
        }
    }

    private View addDot(boolean filled) {
        View dot = new View(getContext());
        int size = dp(DOT_SIZE_DP);
        LayoutParams params = new LayoutParams(size, size);
        // Half of the 8 dp spacing goes on each side, giving 8 dp between neighbouring dots and 4
        // dp at both ends of the row.
        params.setMargins(dp(DOT_SPACING_DP) / 2, 0, dp(DOT_SPACING_DP) / 2, 0);
        dot.setLayoutParams(params);
        dot.setBackground(createDot(filled));
        addView(dot);
        return dot;
    }

    private GradientDrawable createDot(boolean filled) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(filled ? mDotColor : Color.TRANSPARENT);
        drawable.setStroke(dp(1), mDotColor);
        return drawable;
    }

    private int dp(int value) {
        // Converts dp to pixels with the screen density and truncates, so 14 dp at density 2.0
        // gives 28 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
