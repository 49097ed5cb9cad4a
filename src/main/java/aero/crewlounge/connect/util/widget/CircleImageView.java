/*
 * Draws the view's drawable as a circle filled through a bitmap shader, then strokes a ring on
 * top. onDraw works out the circle from the padded content box and asks getBitmap for a bitmap of
 * the current drawable. It scales the shader to centre-crop that bitmap and fills the inner
 * circle, and the ring fills the space between the inner and outer radius. getBitmap keeps the
 * bitmap, its drawable and the shader across draws, and sets a shader on mBitmapPaint whenever it
 * returns a bitmap, which onDraw relies on.
 */
package aero.crewlounge.connect.util.widget;

import aero.crewlounge.connect.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that shows its image cropped to a circle (centre crop), with an optional ring
 * around it. The ring width and color come from the attributes civ_border_width and
 * civ_border_color, or from setBorderWidth / setBorderColor. Images set in any way (resource,
 * bitmap, or a drawable from an image loader) are drawn round.
 */
public class CircleImageView extends AppCompatImageView {
    private static final int DEFAULT_BORDER_COLOR = Color.WHITE;

    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mShaderMatrix = new Matrix();

    /**
     * Ring width in pixels. It is taken out of the outer radius, so a wider ring shrinks the
     * image.
     */
    private int mBorderWidth;
    private int mBorderColor = DEFAULT_BORDER_COLOR;

    /* The drawable the cached bitmap was made from; a new drawable rebuilds the shader. */
    private Drawable mShaderDrawable;
    private Bitmap mBitmap;

    public CircleImageView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            // Attributes are read only when the view comes from XML; views built in code keep
            // width 0 and white until the setters run.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyleAttr, 0);
            try {
                mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_civ_border_width, 0);
                mBorderColor = a.getColor(R.styleable.CircleImageView_civ_border_color, DEFAULT_BORDER_COLOR);
            } finally {
                a.recycle();
            }
        }
        // The ring is a stroke centred on the circle it draws, which onDraw relies on when placing
        // it.
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    public int getBorderWidth() {
        return mBorderWidth;
    }

    /**
     * Sets the width of the ring in pixels; 0 draws no ring.
     */
    public void setBorderWidth(int borderWidth) {
        if (borderWidth == mBorderWidth) {
            return;
        }
        mBorderWidth = borderWidth;
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        if (borderColor == mBorderColor) {
            return;
        }
        mBorderColor = borderColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        // Example: a 100x80 content box with a 4 px ring gives centre (50, 40), outer radius 40
        // and image radius 36.
        float outerRadius = Math.min(width, height) / 2f;
        float imageRadius = outerRadius - mBorderWidth;

        Bitmap bitmap = getBitmap(drawable);
        // The image is skipped when the ring is as wide as the outer radius or wider, which leaves
        // only the ring.
        if (bitmap != null && imageRadius > 0) {
            // Centre crop: scale the shorter side of the bitmap to the circle's diameter.
            float diameter = imageRadius * 2;
            // Continuing the example, a 200x100 bitmap gives scale max(0.36, 0.72) = 0.72. It
            // becomes 144x72 and is shifted by (-22, 4) to centre on (50, 40), so its sides past
            // the circle are cut off.
            float scale = Math.max(diameter / bitmap.getWidth(), diameter / bitmap.getHeight());
            mShaderMatrix.setScale(scale, scale);
            mShaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
            mBitmapPaint.getShader().setLocalMatrix(mShaderMatrix);
            canvas.drawCircle(cx, cy, imageRadius, mBitmapPaint);
        }
        if (mBorderWidth > 0) {
            mBorderPaint.setColor(mBorderColor);
            mBorderPaint.setStrokeWidth(mBorderWidth);
            // Stroking at outerRadius minus half the width keeps the ring inside the content box;
            // in the example it spans radius 36 to 40 and meets the image edge.
            canvas.drawCircle(cx, cy, outerRadius - mBorderWidth / 2f, mBorderPaint);
        }
    }

    /**
     * The bitmap of the current drawable, drawn into a new bitmap when the drawable is not a
     * bitmap drawable. The result and its shader are kept until the drawable changes; a
     * non-bitmap drawable is drawn again into the kept bitmap each time, so its changes show.
     */
    private Bitmap getBitmap(Drawable drawable) {
        if (drawable == null) {
            mShaderDrawable = null;
            mBitmap = null;
            return null;
        }
        // The cache is used only for a bitmap drawable that still holds the same bitmap; a bitmap
        // swapped inside the same drawable rebuilds the shader.
        if (drawable == mShaderDrawable && mBitmap != null && drawable instanceof BitmapDrawable
                && ((BitmapDrawable) drawable).getBitmap() == mBitmap) {
            return mBitmap;
        }
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // A drawable with no intrinsic size, such as a color drawable, is drawn at the view's
            // size, and at least 1x1 so that createBitmap gets a positive size.
            int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(getWidth(), 1);
            int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(getHeight(), 1);
            // For the same non-bitmap drawable at the same size, the kept bitmap is cleared and
            // redrawn and its shader reused, so no new bitmap is made on each frame.
            if (drawable == mShaderDrawable && !(drawable instanceof BitmapDrawable) && mBitmap != null
                    && mBitmap.getWidth() == w && mBitmap.getHeight() == h) {
                mBitmap.eraseColor(Color.TRANSPARENT);
                drawable.setBounds(0, 0, w, h);
                drawable.draw(new Canvas(mBitmap));
                return mBitmap;
            }
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(c);
        }
        mShaderDrawable = drawable;
        mBitmap = bitmap;
        // CLAMP repeats the edge pixels beyond the bitmap, but the circle never reaches them
        // because the centre crop covers it.
        mBitmapPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        return bitmap;
    }
}
