/*
 * Stand-in for MPAndroidChart v3 (com.github.PhilJay:MPAndroidChart, JitPack only; not served by
 * Maven Central). Only the members the app calls: a plain view that draws the line data sets
 * (line, optional fill, points and values), horizontal grid lines with the left axis labels, the
 * axis lines and, when enabled, a legend. It has no touch gestures: scaling and dragging are only
 * remembered.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.DecimalFormat;

/**
 * Each onDraw scans all entries for the x and y range and sizes the plot area from the padding,
 * the label width and the legend. It then paints the grid and left labels, the data sets in list
 * order, the axis lines and the legend, using shared Paint objects whose colours each step sets
 * again.
 */
public class LineChart extends View {

    private static final int LABEL_COUNT = 6;

    /**
     * The description is never drawn here, whereas the library draws an enabled description at the
     * bottom right.
     */
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private LineData mData;
    private boolean mScaleEnabled = true;
    private boolean mDragEnabled = true;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridPaint = new Paint();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public LineChart(Context context) {
        super(context);
        init();
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mLinePaint.setStyle(Paint.Style.STROKE);
        mFillPaint.setStyle(Paint.Style.FILL);
        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setStrokeWidth(dp(1f));
        mTextPaint.setTextSize(dp(10f));
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public Description getDescription() {
        return mDescription;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /**
     * Sets the data; call invalidate() to redraw.
     */
    public void setData(LineData data) {
        mData = data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing at all is drawn when there is no data, whereas the library shows its no-data
        // text.
        if (mData == null || mData.getDataSets().isEmpty()) {
            return;
        }

        // value range over all sets
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (ILineDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (xMin > xMax) {
            return;
        }
        if (mAxisLeft.isAxisMinCustom()) {
            yMin = mAxisLeft.getAxisMinimum();
        }
        // The bottom of the range is the exact data minimum and the top is only rounded up to a
        // whole step, while by default the library adds ten percent of space above and below.
        if (yMax <= yMin) {
            yMax = yMin + 1f;
        }
        float step = niceStep((yMax - yMin) / (LABEL_COUNT - 1));
        yMax = (float) (Math.ceil(yMax / step) * step);
        if (xMax <= xMin) {
            xMax = xMin + 1f;
        }

        // plot area
        float pad = dp(4f);
        float textHeight = mTextPaint.getFontSpacing();
        DecimalFormat format = new DecimalFormat(step >= 1f ? "0" : "0.#");
        float left = getPaddingLeft() + pad;
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()) {
            mTextPaint.setColor(mAxisLeft.getTextColor());
            left += mTextPaint.measureText(format.format(yMax)) + pad;
        }
        float right = getWidth() - getPaddingRight() - pad;
        float top = getPaddingTop() + pad + textHeight / 2f;
        float bottom = getHeight() - getPaddingBottom() - pad - textHeight / 2f;
        if (mLegend.isEnabled()) {
            bottom -= textHeight + pad;
        }
        if (right <= left || bottom <= top) {
            return;
        }

        // horizontal grid lines and left labels
        if (mAxisLeft.isEnabled()) {
            mGridPaint.setColor(mAxisLeft.getGridColor());
            mTextPaint.setColor(mAxisLeft.getTextColor());
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            for (float v = yMin; v <= yMax + step / 2f; v += step) {
                float y = toY(v, yMin, yMax, top, bottom);
                canvas.drawLine(left, y, right, y, mGridPaint);
                if (mAxisLeft.isDrawLabelsEnabled()) {
                    canvas.drawText(format.format(v), left - pad, y + textHeight / 3f, mTextPaint);
                }
            }
        }

        // data sets, in order
        for (ILineDataSet set : mData.getDataSets()) {
            drawDataSet(canvas, set, xMin, xMax, yMin, yMax, left, top, right, bottom);
        }

        // axis lines: x along the top, y left and right
        if (mXAxis.isEnabled()) {
            mGridPaint.setColor(mXAxis.getAxisLineColor());
            canvas.drawLine(left, top, right, top, mGridPaint);
        }
        if (mAxisLeft.isEnabled()) {
            mGridPaint.setColor(mAxisLeft.getAxisLineColor());
            canvas.drawLine(left, top, left, bottom, mGridPaint);
        }
        if (mAxisRight.isEnabled()) {
            mGridPaint.setColor(mAxisRight.getAxisLineColor());
            canvas.drawLine(right, top, right, bottom, mGridPaint);
        }

        if (mLegend.isEnabled()) {
            drawLegend(canvas, left, getHeight() - getPaddingBottom() - pad);
        }
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set, float xMin, float xMax, float yMin, float yMax,
                             float left, float top, float right, float bottom) {
        int count = set.getEntryCount();
        if (count == 0) {
            return;
        }
        mPath.reset();
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            float x = toX(e.getX(), xMin, xMax, left, right);
            float y = toY(e.getY(), yMin, yMax, top, bottom);
            if (i == 0) {
                mPath.moveTo(x, y);
            } else {
                mPath.lineTo(x, y);
            }
        }
        if (set.isDrawFilledEnabled()) {
            // filled down to the bottom of the axis
            Path fill = new Path(mPath);
            fill.lineTo(toX(set.getEntryForIndex(count - 1).getX(), xMin, xMax, left, right), bottom);
            fill.lineTo(toX(set.getEntryForIndex(0).getX(), xMin, xMax, left, right), bottom);
            fill.close();
            mFillPaint.setColor(set.getFillColor());
            mFillPaint.setAlpha(set.getFillAlpha());
            canvas.drawPath(fill, mFillPaint);
        }
        mLinePaint.setColor(set.getColor());
        mLinePaint.setStrokeWidth(dp(set.getLineWidth()));
        canvas.drawPath(mPath, mLinePaint);

        if (set.isDrawCirclesEnabled() || set.isDrawValuesEnabled()) {
            mFillPaint.setColor(set.getColor());
            mTextPaint.setColor(set.getColor());
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            DecimalFormat format = new DecimalFormat("0.#");
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                float x = toX(e.getX(), xMin, xMax, left, right);
                float y = toY(e.getY(), yMin, yMax, top, bottom);
                if (set.isDrawCirclesEnabled()) {
                    canvas.drawCircle(x, y, dp(4f), mFillPaint);
                }
                if (set.isDrawValuesEnabled()) {
                    canvas.drawText(format.format(e.getY()), x, y - dp(6f), mTextPaint);
                }
            }
        }
    }

    private void drawLegend(Canvas canvas, float x, float baseline) {
        float box = mTextPaint.getTextSize();
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mTextPaint.setColor(mLegend.getTextColor());
        for (ILineDataSet set : mData.getDataSets()) {
            mFillPaint.setColor(set.getColor());
            canvas.drawRect(x, baseline - box, x + box, baseline, mFillPaint);
            x += box + dp(4f);
            String label = set.getLabel() == null ? "" : set.getLabel();
            canvas.drawText(label, x, baseline, mTextPaint);
            x += mTextPaint.measureText(label) + dp(12f);
        }
    }

    private static float toX(float v, float min, float max, float left, float right) {
        return left + (v - min) / (max - min) * (right - left);
    }

    private static float toY(float v, float min, float max, float top, float bottom) {
        return bottom - (v - min) / (max - min) * (bottom - top);
    }

    /**
     * Rounds a raw grid step up to 1, 2 or 5 times a power of ten.
     */
    private static float niceStep(float raw) {
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double residual = raw / magnitude;
        double nice = residual <= 1 ? 1 : residual <= 2 ? 2 : residual <= 5 ? 5 : 10;
        return (float) (nice * magnitude);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
