/*
 * A line-background span that draws an extra short label onto a calendar day cell. The horizontal
 * position depends on whether the screen is a tablet, and a caller-given color resource is applied
 * only when asked.
 */
package aero.crewlounge.connect.util.widget.decorators;

import aero.crewlounge.connect.util.ScreenUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.style.LineBackgroundSpan;

public class AddTextToDates implements LineBackgroundSpan {
    private String CharSequence;

    private String textAdd;
    private Context mContext;
    private int mColor;
    private boolean mIsSetColor;

    /**
     * color is a color resource id that is read only when isSetColor is true; the context supplies
     * resources, display density and the tablet check.
     */
    public AddTextToDates(String textAdd, Context context, int color, boolean isSetColor) {
        this.textAdd = textAdd;
        mContext = context;
        mColor = color;
        mIsSetColor = isSetColor;
    }

    private int left;
    private int right;
    private int top;
    private int baseline;
    private int bottom;
    private int start;
    private int end;
    private int lnum;
    private Paint paint;
    private Canvas canvas;

    @Override
    public void drawBackground(Canvas c, Paint p, int left, int right, int top, int baseline, int bottom, CharSequence text, int start, int end, int lnum) {
        // Ten scaled pixels turned into real pixels, e.g. 10 * 2.0 = 20px at a scaledDensity of
        // 2.0, so the label follows the user's font scale.
        float scaledSizeInPixels = 10 * mContext.getResources().getDisplayMetrics().scaledDensity;

        final Rect bounds = new Rect();
        p.setTextSize(scaledSizeInPixels);
        p.getTextBounds(textAdd.toString(), 0, text.length(), bounds);
        if (mIsSetColor) {
            p.setColor(mContext.getResources().getColor(mColor));
        }


        // x comes from the line's edges: with left 0 and right 150, a tablet draws at 150 / 2.5 =
        // 60 on the top line, while a phone draws at integer 150 / 3 = 50, 10px below the top.
        if (ScreenUtils.isTablet(mContext)) {
            c.drawText(textAdd, (float) ((left + right) / 2.5), top, p);
        } else {
            c.drawText(textAdd, (left + right) / 3, top + 10, p);
        }


    }
}
