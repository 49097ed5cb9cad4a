/*
 * Draws a section index over the right edge of a ListView and turns touches on it into jumps to
 * the adapter's sections. The labels come from the first SectionIndexer found by unwrapping the
 * adapter. They are reloaded when the adapter is set, when the strip is switched on, and on each
 * layout while it is on. onLayout places the strip rectangle that draw, the hit test and the
 * touch-to-section mapping all share. A touch that goes down on the strip is claimed for the whole
 * gesture: moves pick sections and scroll the list, and up or cancel ends it and hides the
 * preview.
 */
package aero.crewlounge.connect.util.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.WrapperListAdapter;

/**
 * A list view with an index strip along its right edge. The strip shows the sections of the
 * adapter (which must implement SectionIndexer, e.g. "#ABC...") and, when touched or dragged,
 * jumps the list to the first row of the section under the finger and shows that section large
 * in the middle of the list. The strip appears once setFastScrollEnabled(true) is called.
 */
public class IndexableListView extends ListView {
    /**
     * Sizes in density-independent pixels, converted by dp(); at density 3 the strip is 60 px wide
     * with 12 px margins.
     */
    private static final float STRIP_WIDTH_DP = 20;
    private static final float STRIP_MARGIN_DP = 4;
    private static final float PREVIEW_SIZE_DP = 60;

    /* Not initialised here: the list's constructor may already call setFastScrollEnabled. */
    private boolean mIndexEnabled;
    /**
     * True from a touch-down on the strip until that gesture's up or cancel; while true the strip
     * gets a background, moves are consumed and the preview is drawn.
     */
    private boolean mIsIndexing;
    /**
     * Index into mSections of the section last jumped to, or -1 when none; it lets repeated moves
     * within one section skip setSelection.
     */
    private int mCurrentSection = -1;
    /**
     * Null when the adapter has no indexer or returns no sections; draw and touch handling then do
     * nothing.
     */
    private String[] mSections;
    /**
     * Set in onLayout; until then it is empty and contains no touch point.
     */
    private final RectF mStripRect = new RectF();

    private final Paint mStripPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mIndexPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPreviewPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPreviewTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndexableListView(Context context) {
        super(context);
        init();
    }

    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IndexableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Runs after the super constructor, because dp() needs the view's resources; the alpha of 96
     * makes the preview square a translucent black.
     */
    private void init() {
        mStripPaint.setColor(Color.BLACK);
        mIndexPaint.setColor(Color.GRAY);
        mIndexPaint.setTextAlign(Paint.Align.CENTER);
        mIndexPaint.setTextSize(dp(11));
        mPreviewPaint.setColor(Color.BLACK);
        mPreviewPaint.setAlpha(96);
        mPreviewTextPaint.setColor(Color.WHITE);
        mPreviewTextPaint.setTextAlign(Paint.Align.CENTER);
        mPreviewTextPaint.setTextSize(dp(40));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Turns the index strip on or off instead of the platform's fast scroll thumb.
     */
    @Override
    public void setFastScrollEnabled(boolean enabled) {
        // Does not call super, so the platform's fast scroll thumb is never turned on through this
        // method; disabling also ends a gesture in progress so the background and preview stop
        // being drawn.
        mIndexEnabled = enabled;
        if (!enabled) {
            mIsIndexing = false;
        }
        loadSections();
        invalidate();
    }

    @Override
    public boolean isFastScrollEnabled() {
        return mIndexEnabled;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        loadSections();
    }

    /**
     * ListView can wrap the adapter it was given (for example when header or footer views are
     * added), so wrappers are peeled off until a SectionIndexer is reached; a wrapper that is
     * itself a SectionIndexer is used as it is, and null means none was found.
     */
    private SectionIndexer getIndexer() {
        Adapter adapter = getAdapter();
        while (adapter instanceof WrapperListAdapter && !(adapter instanceof SectionIndexer)) {
            adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof SectionIndexer ? (SectionIndexer) adapter : null;
    }

    /**
     * Reads the section labels; the adapter may change them when its data changes, so they are
     * read again on each layout.
     */
    private void loadSections() {
        SectionIndexer indexer = getIndexer();
        Object[] sections = indexer != null ? indexer.getSections() : null;
        if (sections == null) {
            mSections = null;
            return;
        }
        // String.valueOf turns each section object into its label, and a null element into the
        // text "null".
        mSections = new String[sections.length];
        for (int i = 0; i < sections.length; i++) {
            mSections[i] = String.valueOf(sections[i]);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mIndexEnabled) {
            loadSections();
        }
        float margin = dp(STRIP_MARGIN_DP);
        // For a 1080 x 1800 px view at density 3 the strip spans x 1008 to 1068 and y 12 to 1788.
        mStripRect.set(getWidth() - margin - dp(STRIP_WIDTH_DP), margin, getWidth() - margin, getHeight() - margin);
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawing after super.draw puts the strip and the preview on top of the rows.
        super.draw(canvas);
        if (!mIndexEnabled || mSections == null || mSections.length == 0) {
            return;
        }
        // The strip gets a dark background only while it is being used.
        if (mIsIndexing) {
            mStripPaint.setAlpha(64);
            float radius = dp(5);
            canvas.drawRoundRect(mStripRect, radius, radius, mStripPaint);
        }
        float sectionHeight = mStripRect.height() / mSections.length;
        // ascent is negative, so this baseline offset centres each label in its slot: with
        // sectionHeight 60, ascent -30 and descent 8 it is (60 + 22) / 2 = 41.
        float textOffset = (sectionHeight - (mIndexPaint.descent() + mIndexPaint.ascent())) / 2;
        for (int i = 0; i < mSections.length; i++) {
            canvas.drawText(mSections[i], mStripRect.centerX(), mStripRect.top + sectionHeight * i + textOffset, mIndexPaint);
        }
        if (mIsIndexing && mCurrentSection >= 0 && mCurrentSection < mSections.length) {
            float size = dp(PREVIEW_SIZE_DP);
            // A square of PREVIEW_SIZE_DP centred in the list; the label's baseline below is
            // shifted the same way as on the strip so the text sits in the middle.
            RectF preview = new RectF((getWidth() - size) / 2, (getHeight() - size) / 2,
                    (getWidth() + size) / 2, (getHeight() + size) / 2);
            canvas.drawRoundRect(preview, dp(5), dp(5), mPreviewPaint);
            float y = preview.centerY() - (mPreviewTextPaint.descent() + mPreviewTextPaint.ascent()) / 2;
            canvas.drawText(mSections[mCurrentSection], preview.centerX(), y, mPreviewTextPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // isOnStrip accepts only ACTION_DOWN, and intercepting that down keeps the touch from
        // child rows; the rest of the gesture then comes to onTouchEvent.
        if (isOnStrip(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down is consumed without reaching super, so the list starts no scroll or
                // click of its own for this gesture.
                if (isOnStrip(ev)) {
                    mIsIndexing = true;
                    scrollToSectionAt(ev.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves keep selecting even after the finger leaves the strip, because
                // scrollToSectionAt clamps y.
                if (mIsIndexing) {
                    scrollToSectionAt(ev.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsIndexing) {
                    mIsIndexing = false;
                    mCurrentSection = -1;
                    invalidate();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isOnStrip(MotionEvent ev) {
        return mIndexEnabled && mSections != null && mSections.length > 0
                && ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && mStripRect.contains(ev.getX(), ev.getY());
    }

    /**
     * Selects the section at height y of the strip and moves the list to its first row.
     */
    private void scrollToSectionAt(float y) {
        SectionIndexer indexer = getIndexer();
        if (indexer == null || mSections == null || mSections.length == 0) {
            return;
        }
        // Example: strip top 12, height 540 and 27 sections give 20 px per section, so y 115 maps
        // to (115 - 12) / 20 = 5.15, truncated to 5; the clamp sends touches above or below the
        // strip to the first or last section.
        int section = (int) ((y - mStripRect.top) / (mStripRect.height() / mSections.length));
        section = Math.max(0, Math.min(mSections.length - 1, section));
        if (section != mCurrentSection) {
            mCurrentSection = section;
            // Section positions count adapter rows only, so the header views are added to reach
            // the list position.
            setSelection(indexer.getPositionForSection(section) + getHeaderViewsCount());
        }
        // Redraws even when the section is unchanged, so the strip background appears on the first
        // down.
        invalidate();
    }
}
