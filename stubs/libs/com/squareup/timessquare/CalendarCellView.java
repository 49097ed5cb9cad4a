/*
 * Stand-in for android-times-square (com.squareup:android-times-square), in the modified form the
 * app was built against; the stock 1.6.5 on Maven Central lacks members the app calls.
 * One day cell: a rounded item background, the day number, a pattern bar along the bottom and an
 * event dot above it. The view's own background stays free for the caller.
 */
package com.squareup.timessquare;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class CalendarCellView extends FrameLayout {

    private final TextView dayOfMonthTextView;
    private final GradientDrawable itemBackground = new GradientDrawable();
    private final GradientDrawable patternDrawable = new GradientDrawable();
    private final GradientDrawable eventDrawable = new GradientDrawable();
    private boolean isCurrentMonth;
    private int backgroundItemColor = Color.TRANSPARENT;
    private int selectionColor = Color.GRAY;

    public CalendarCellView(Context context) {
        super(context);
        int pad = dp(2);

        android.view.View item = new android.view.View(context);
        itemBackground.setCornerRadius(dp(4));
        item.setBackground(itemBackground);
        LayoutParams itemParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        itemParams.setMargins(pad, pad, pad, pad);
        addView(item, itemParams);

        dayOfMonthTextView = new TextView(context);
        dayOfMonthTextView.setGravity(Gravity.CENTER);
        LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        textParams.topMargin = dp(4);
        addView(dayOfMonthTextView, textParams);

        android.view.View event = new android.view.View(context);
        eventDrawable.setShape(GradientDrawable.OVAL);
        event.setBackground(eventDrawable);
        LayoutParams eventParams = new LayoutParams(dp(6), dp(6), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        eventParams.bottomMargin = dp(10);
        addView(event, eventParams);

        android.view.View pattern = new android.view.View(context);
        patternDrawable.setCornerRadius(dp(2));
        pattern.setBackground(patternDrawable);
        LayoutParams patternParams = new LayoutParams(LayoutParams.MATCH_PARENT, dp(4), Gravity.BOTTOM);
        patternParams.setMargins(dp(6), 0, dp(6), dp(4));
        addView(pattern, patternParams);

        setViewPatternColor(Color.TRANSPARENT);
        setViewEventColor(Color.TRANSPARENT);
    }

    public TextView getDayOfMonthTextView() {
        return dayOfMonthTextView;
    }

    /**
     * Whether the cell's day belongs to the month it is shown in (false for the leading and
     * trailing days of the neighbouring months).
     */
    public boolean isCurrentMonth() {
        return isCurrentMonth;
    }

    void setCurrentMonth(boolean currentMonth) {
        isCurrentMonth = currentMonth;
    }

    /** Fill colour of the rounded area inside the cell. */
    public void setBackgroundItemColor(int color) {
        backgroundItemColor = color;
        itemBackground.setColor(color);
    }

    /** Colour of the bar along the bottom of the cell (a plan pattern day). */
    public void setViewPatternColor(int color) {
        patternDrawable.setColor(color);
    }

    /** Colour of the dot above the bar (a plan event). */
    public void setViewEventColor(int color) {
        eventDrawable.setColor(color);
    }

    void setSelectionColor(int color) {
        selectionColor = color;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // the selected day gets an outline around its item area
        itemBackground.setStroke(selected ? dp(2) : 0, selectionColor);
        itemBackground.setColor(backgroundItemColor);
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }
}
