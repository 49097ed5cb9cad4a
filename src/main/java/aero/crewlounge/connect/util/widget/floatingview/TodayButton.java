/*
 * Draws a round, semi-transparent "TODAY" button with its own centre point and handles touches on
 * it. A press inside its bounds starts a gesture and shrinks the oval slightly. Once the finger
 * moves past a small threshold, the button follows the finger and reports each position through
 * ButtonActionListener.onMove. On release after a drag, handleActionUp hides the button if its
 * centre matches the trash position set through setTrashPosition, then animates X back to its
 * default. A release without a drag calls onClick instead.
 */
package aero.crewlounge.connect.util.widget.floatingview;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.util.ScreenUtils;
import aero.crewlounge.connect.util.Utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

public class TodayButton extends View {
    /*
       Those are the actions dedicated to handle buttons function and move
    */
    public interface ButtonActionListener {

        /**
         * Called on ACTION_UP when the gesture never passed the move threshold and
         * mIsLongPressAccept is false.
         */
        public void onClick();
        /**
         * Receives view-local coordinates taken from MotionEvent.getX/getY, not raw screen
         * coordinates.
         */
        public void onMove(float currentX, float currentY);
        /**
         * Fired from handleActionUp, so after a drag's ACTION_UP and after every ACTION_CANCEL.
         */
        public void onRelease();

    }

    /**
     * Multiplied by mMetrics.density in ACTION_MOVE, so at density 2.0 the finger must travel 16
     * px on either axis before a drag begins.
     */
    private static final float MOVE_THRESHOLD_DP = 8;

    @ColorInt
    private int backgroundColor;
    /* Indicate whether this button is deleted */
    private boolean isDeletingButton;
    private boolean isShowButton;

    /* The motion event to determine the behavior of button */
    private long mEventDownTime;
    /**
     * Read by handleActionUp, which runs the snap-back animation only when this holds DOWN, MOVE
     * or UP.
     */
    private int lastMotonEvent;
    private Bitmap trashRoundIconBm;
    private Bitmap trashXIconBm;
    private Context mContext;
    private Paint todayBackGroundPaint;
    private TextPaint mTextPaint;
    /**
     * Raw screen coordinate saved on ACTION_DOWN and compared with the current raw coordinates to
     * test the move threshold.
     */
    private float mScreenTouchDownX;
    protected float mScreenTouchDownY;
    /*
    Default position of button
     */
    private float defaultX;
    private float defaultY;
    private float defaultMarginRight;
    /* Position of trash button */
    private float trashX;
    private float trashY;
    /* This attribution indicates whether the desktop button is been long press */
    private boolean mIsLongPressed;
    /**
     * Diameter of the button in pixels: 80dp on tablets and 60dp otherwise.
     */
    private float buttonSize;
    /*
    Current position of the button and the touch position in raw pixels
     */
    private float currentX;
    /**
     * currentX/currentY are the centre of the oval in view-local pixels; touch moves, moveToTrash
     * and the snap-back animator all write them.
     */
    private float currentY;
    private float mScreenTouchX;
    private float mScreenTouchY;
    /**
     * Inset applied to the oval's bounds: 4dp while pressed and 0 otherwise, which gives the press
     * feedback.
     */
    private float mMargin;


    /**
     * Rebuilt on every onDraw while the button is shown; it stays null until the first such draw
     * and is used for the touch hit test.
     */
    private RectF rectF;
    private ButtonActionListener buttonActionListener;

    // The window manager etc.
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mParams;
    private DisplayMetrics mMetrics;
    /**
     * Set once a gesture passes the threshold and cleared only on ACTION_DOWN; on ACTION_UP it
     * decides between a drag release and a click.
     */
    private boolean mIsMoveAccept;
    /**
     * While true, a release without a drag does not fire onClick; ACTION_MOVE clears it once a
     * drag has been accepted.
     */
    private boolean mIsLongPressAccept;
    private long lastTouch;

    private float mTextSize;
    private int mPadding;

    public TodayButton(Context context) {
        super(context);
        mContext = context;
        mMargin = 0;
        // The view is not laid out yet, so getHeight() is 0 here; init() later overwrites currentY
        // anyway.
        currentY = getHeight() / 2;
        currentX = 0;
        defaultMarginRight = 20;
        trashX = 0;
        trashY = 0;
        lastTouch = 0;
        isDeletingButton = false;
        isShowButton = true;
        init();
    }

    public TodayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mMargin = 0;
        currentY = getHeight() / 2;
        currentX = 0;
        defaultMarginRight = 20;
        trashX = 0;
        trashY = 0;
        lastTouch = 0;
        isDeletingButton = false;
        isShowButton = true;
        init();
    }

    public TodayButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mMargin = 0;
        currentY = getHeight()/2;
        currentX = 0;
        defaultMarginRight = 20;
        trashX = 0;
        trashY = 0;
        lastTouch = 0 ;
        isDeletingButton = false;
        isShowButton = true;
        TypedArray a = mContext.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.RosterView,
                0,
                0
        );
        try {
            // Attribute indices 2, 1 and 0 of RosterView give the text size, padding and colour;
            // mTextSize is still 0 here, so its default resolves to 0, and init() then resets
            // mTextSize to 12sp.
            mTextSize = a.getDimensionPixelSize(2, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mTextSize, context.getResources().getDisplayMetrics()));
            mPadding = a.getDimensionPixelSize(1, mPadding);
            backgroundColor = a.getColor(0, backgroundColor);
        } finally {
            // Recycling in finally releases the TypedArray even if a read throws.
            a.recycle();
        }
        init();


    }

    private void init() {
        // 12sp in pixels; for example, a scaledDensity of 3.0 gives 36 px.
        mTextSize = getResources().getDisplayMetrics().scaledDensity * 12;

        todayBackGroundPaint = new Paint();
        todayBackGroundPaint.setColor(ContextCompat.getColor(mContext, R.color.today_button_background));
        todayBackGroundPaint.setAlpha(70);
        mTextPaint = new TextPaint();
        mTextPaint.setTextSize(mTextSize);
        // Display mode 1 uses the primary colour for the label; any other mode uses the light
        // grey.
        if (Utils.getDisplayMode(mContext) == 1) {
            mTextPaint.setColor(ContextCompat.getColor(mContext, R.color.primary));
        } else {
            mTextPaint.setColor(ContextCompat.getColor(mContext, R.color.mcc_grey_light_light_theme));
        }
        buttonSize = ScreenUtils.convertDpToPixel(ScreenUtils.isTablet(mContext) ? 80 : 60, mContext);
        // Default centre: half the screen height minus the navigation bar and half the button. For
        // example, a height of 2000, a bar of 100 and a size of 180 give 1000 − 100 − 90 = 810.
        currentY = defaultY = ScreenUtils.getHeight(mContext) / 2.0F - ScreenUtils.getNavigationBarHeight(mContext) - buttonSize / 2;
        // For example, a width of 1080 and a size of 180 give 1080 − 90 − 20 = 970, keeping the
        // right edge 20 px from the screen edge.
        currentX = defaultX = ScreenUtils.getWidth(mContext) - buttonSize / 2 - defaultMarginRight;

        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mParams = new WindowManager.LayoutParams();
        this.mMetrics = new DisplayMetrics();
        this.mWindowManager.getDefaultDisplay().getMetrics(this.mMetrics);
        this.mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        this.mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Before Android O the overlay window type is TYPE_PHONE; from O onward,
        // TYPE_APPLICATION_OVERLAY is required.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            this.mParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            this.mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isShowButton()) {
            // The box is centred on the current point and inset by mMargin on every side. With a
            // size of 180 and a margin of 12, the oval is 156 px across.
            rectF = new RectF(currentX - buttonSize / 2 + mMargin, currentY - buttonSize / 2 + mMargin,
                    currentX + buttonSize / 2 - mMargin, currentY + buttonSize / 2 - mMargin);
//        Draw background
            canvas.drawOval(rectF, todayBackGroundPaint);
            // The layout is 10 px narrower than the button so the label fits inside the oval, with
            // line spacing multiplier 1 and no extra spacing.
            StaticLayout staticLayout = new StaticLayout("TODAY", mTextPaint, (int) (buttonSize-10), Layout.Alignment.ALIGN_CENTER, 1, 0, false);
            canvas.save();
            // Shifts the origin so the text block is centred in the oval; save/restore keeps this
            // translation from affecting later drawing.
            canvas.translate(rectF.centerX() - staticLayout.getWidth() / 2.0F, rectF.centerY() - staticLayout.getHeight() / 2.0F);
            staticLayout.draw(canvas);
            canvas.restore();
        }

    }

    /**
     * Puts the centre exactly on the trash coordinates, so a following handleActionUp finds an
     * exact match and hides the button.
     */
    public void moveToTrash() {
        currentY = trashY;
        currentX = trashX;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        mScreenTouchX = event.getRawX();
        mScreenTouchY = event.getRawY();
        // Until the button has been drawn once, there are no bounds to hit-test, so the event
        // takes the default path.
        if (rectF == null)
            return super.dispatchTouchEvent(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The test uses the bounding rectangle, so touches in the corners outside the oval
                // still count; returning true claims the rest of the gesture, and false lets the
                // touch pass through.
                if (rectF != null && event.getY() >= rectF.top && event.getY() <= rectF.bottom && event.getX() >= rectF.left && event.getX() <= rectF.right) {
                    mScreenTouchDownX = mScreenTouchX;
                    mScreenTouchDownY = mScreenTouchY;
                    mMargin = ScreenUtils.convertDpToPixel(4, mContext);
                    mTextPaint.setTextSize(mTextSize);
                    invalidate();
                    mEventDownTime = event.getDownTime();
                    lastMotonEvent = event.getAction();
                    lastTouch = System.currentTimeMillis();
                    mIsMoveAccept = false;
                    mIsLongPressed = false;
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mIsMoveAccept) {
                    mIsLongPressAccept = false;
                }
                // Ignore moves that do not belong to the gesture started on the button
                if (mEventDownTime != event.getDownTime()) {
                    return false;
                }
                // The centre follows the finger even while under the threshold, but no redraw is
                // requested until the drag is accepted.
                currentY = event.getY();
                currentX = event.getX();
                float moveThreshold = mMetrics.density * MOVE_THRESHOLD_DP;

                /*
                Caring is used to prevent accident onMove when users click on buttons. This one should be use
                in the case you want the button move after you move your finger for a threshold distance.
                Mention The threshold will be affect even when you move button from the trash to another place
                 */
                if (!mIsMoveAccept && Math.abs(mScreenTouchX - mScreenTouchDownX) < moveThreshold
                        && Math.abs(mScreenTouchY - mScreenTouchDownY) < moveThreshold) {
                    return true;
                }

                mIsMoveAccept = true;

                if (buttonActionListener != null) {
                    buttonActionListener.onMove(currentX , currentY);
                }
                lastMotonEvent = event.getAction();
                // Exact float equality, so the flag is set only when the finger's local point
                // lands precisely on the trash coordinates.
                if (event.getY() == trashY && event.getX() == trashX) {
                    isDeletingButton = true;
                } else {
                    isDeletingButton = false;
                }
                Log.d("log.Debug", "dispatchTouchEvent: " + isDeletingButton);

                mEventDownTime = event.getDownTime();

                invalidate();
                break;
            case MotionEvent.ACTION_UP: {
                boolean isAccept = mIsLongPressAccept;
                // A drag release snaps back or hides the button; otherwise it is a click, and the
                // margin reset and redraw happen only when a listener is set.
                if (mIsMoveAccept) {
                    handleActionUp(event);

                    //Detect Click events
                } else if (!isAccept) {
                    if (buttonActionListener != null) {
                        buttonActionListener.onClick();

                        mMargin = ScreenUtils.convertDpToPixel(0, mContext);
                        mTextPaint.setTextSize(mTextSize);
                        invalidate();
                    }

                }
                break;

            }
            case MotionEvent.ACTION_CANCEL:
                // A cancel always goes through the release path, even when no drag occurred.
                handleActionUp(event);
                break;
            default:
                return true;
        }
        return false;
    }
    /*
    Snaps the button back to its default horizontal position on release
     */

    private void handleActionUp(MotionEvent event) {
        // Hides the button only on an exact coordinate match, which moveToTrash produces.
        if (currentX == trashX && currentY == trashY) {
            isShowButton = false;
            isDeletingButton = false;
            invalidate();
        } else isShowButton = true;
        mMargin = ScreenUtils.convertDpToPixel(0, mContext);
        mTextPaint.setTextSize(mTextSize);
        if (lastMotonEvent == MotionEvent.ACTION_UP || lastMotonEvent == MotionEvent.ACTION_DOWN || lastMotonEvent == MotionEvent.ACTION_MOVE) {
            // Animates only X, from the drop point to defaultX over 300 ms (for example, 400 to
            // 970); Y stays where the button was released.
            ValueAnimator animator = ValueAnimator.ofFloat(currentX, defaultX);

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    currentX = (float) valueAnimator.getAnimatedValue();
                    invalidate();
                }
            });

            animator.setDuration(300);
            animator.start();
        }
        mEventDownTime = event.getDownTime();
        if (buttonActionListener != null) {
            buttonActionListener.onRelease();
        }
        lastMotonEvent = event.getAction();
    }

    /**
     * Holds a single listener; each call replaces the previous one, and null disables the
     * callbacks because every call site checks for it.
     */
    public void setButtonActionListener(ButtonActionListener buttonActionListener) {
        this.buttonActionListener = buttonActionListener;
    }

    public void setDeletingButton(boolean deletingButton) {
        this.isDeletingButton = deletingButton;
    }

    public boolean isDeletingButton(){
        return isDeletingButton;
    }

    public boolean isShowButton(){
        return isShowButton;
    }

    /**
     * Set the new position of trash button.
     *
     * @param trashX
     * @param trashY
     */
    public void setTrashPosition(float trashX, float trashY) {
        // Positions are compared with currentX/currentY by exact equality in the touch handling,
        // so they must be in the same view-local pixel space.
        this.trashX = trashX;
        this.trashY = trashY;
    }

}
