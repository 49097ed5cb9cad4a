/*
 * A RecyclerView whose twelve cells come from KEYS, laid out by a 3-column grid manager, each cell
 * a large centred TextView. A tap either appends a digit to mPin, which never grows past
 * mPinLength, or drops its last digit. After each change the attached IndicatorDots is updated and
 * the listener gets onPinChange. It then gets onComplete when the PIN is full, or onEmpty when the
 * last digit goes. The listener and the dots are both optional, and any null one is simply
 * skipped.
 */
package aero.crewlounge.connect.mvp.view.pinlockview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A numeric keypad (1-9, 0 and delete in a 3-column grid) for typing a PIN of a set length. It
 * reports every change to its PinLockListener and shows the typed length on the attached
 * IndicatorDots.
 */
public class PinLockView extends RecyclerView {

    private static final int DEFAULT_PIN_LENGTH = 4;
    private static final int KEY_HEIGHT_DP = 64;
    private static final int KEY_TEXT_SP = 28;
    private static final String DELETE_LABEL = "\u232B";

    /**
     * The keys in grid order; -1 is the empty cell, -2 the delete key.
     */
    private static final int[] KEYS = {1, 2, 3, 4, 5, 6, 7, 8, 9, -1, 0, -2};
    private static final int KEY_EMPTY = -1;
    private static final int KEY_DELETE = -2;

    /**
     * Kept as a string so leading zeros survive: typing 0 and then 7 gives "07".
     */
    private String mPin = "";
    private int mPinLength = DEFAULT_PIN_LENGTH;
    private int mTextColor = Color.WHITE;
    private PinLockListener mPinLockListener;
    private IndicatorDots mIndicatorDots;

    public PinLockView(@NonNull Context context) {
        this(context, null);
    }

    public PinLockView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinLockView(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LTRGridLayoutManager(context, 3));
        setOverScrollMode(OVER_SCROLL_NEVER);
        setAdapter(new KeyAdapter());
    }

    public void setPinLockListener(PinLockListener pinLockListener) {
        mPinLockListener = pinLockListener;
    }

    /**
     * Pushes the current length, colour and typed count into the dots, so attaching after digits
     * were typed still shows them. The argument is used at once and must not be null.
     */
    public void attachIndicatorDots(IndicatorDots indicatorDots) {
        mIndicatorDots = indicatorDots;
        mIndicatorDots.setPinLength(mPinLength);
        mIndicatorDots.setDotColor(mTextColor);
        mIndicatorDots.updateDot(mPin.length());
    }

    public void setPinLength(int pinLength) {
        mPinLength = pinLength;
        // A shorter length cuts the typed digits, so "12345" with a new length of 4 becomes
        // "1234". No listener call is made for the cut.
        if (mPin.length() > pinLength) {
            mPin = mPin.substring(0, pinLength);
        }
        if (mIndicatorDots != null) {
            mIndicatorDots.setPinLength(pinLength);
            mIndicatorDots.updateDot(mPin.length());
        }
    }

    public int getPinLength() {
        return mPinLength;
    }

    /**
     * Colour of the keys, also used for the dots of the attached indicator.
     */
    public void setTextColor(int color) {
        mTextColor = color;
        if (mIndicatorDots != null) {
            mIndicatorDots.setDotColor(color);
            mIndicatorDots.updateDot(mPin.length());
        }
        if (getAdapter() != null) {
            // Rebinds every key, because onBindViewHolder is where the colour is applied to keys
            // already on screen.
            getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Clears the typed digits, e.g. after a wrong PIN.
     */
    public void resetPinLockView() {
        // Clears without notifying the listener, so neither onPinChange nor onEmpty is sent for a
        // reset.
        mPin = "";
        if (mIndicatorDots != null) {
            mIndicatorDots.updateDot(0);
        }
    }

    private void onNumberClicked(int number) {
        // Once the PIN is full, further digit taps are ignored, so onComplete fires only on the
        // tap that fills it.
        if (mPin.length() >= mPinLength) {
            return;
        }
        mPin = mPin + number;
        if (mIndicatorDots != null) {
            mIndicatorDots.updateDot(mPin.length());
        }
        if (mPinLockListener != null) {
            mPinLockListener.onPinChange(mPin.length(), mPin);
            // With length 4, the fourth digit sends onPinChange(4, pin) and then onComplete(pin).
            if (mPin.length() == mPinLength) {
                mPinLockListener.onComplete(mPin);
            }
        }
    }

    private void onDeleteClicked() {
        // Delete on an empty PIN does nothing and sends no events.
        if (mPin.isEmpty()) {
            return;
        }
        mPin = mPin.substring(0, mPin.length() - 1);
        if (mIndicatorDots != null) {
            mIndicatorDots.updateDot(mPin.length());
        }
        if (mPinLockListener != null) {
            mPinLockListener.onPinChange(mPin.length(), mPin);
            if (mPin.isEmpty()) {
                mPinLockListener.onEmpty();
            }
        }
    }

    private class KeyAdapter extends Adapter<KeyHolder> {

        @NonNull
        @Override
        public KeyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView key = new TextView(parent.getContext());
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, KEY_HEIGHT_DP,
                    parent.getResources().getDisplayMetrics());
            key.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            key.setGravity(Gravity.CENTER);
            key.setTextSize(TypedValue.COMPLEX_UNIT_SP, KEY_TEXT_SP);
            TypedValue background = new TypedValue();
            // Uses the theme's borderless ripple when the theme defines it; otherwise the key gets
            // no background.
            if (parent.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, background, true)) {
                key.setBackgroundResource(background.resourceId);
            }
            return new KeyHolder(key);
        }

        @Override
        public void onBindViewHolder(@NonNull KeyHolder holder, int position) {
            // The adapter position indexes KEYS directly, so cell 9 is the empty cell, cell 10 is
            // 0 and cell 11 is delete.
            final int key = KEYS[position];
            TextView view = (TextView) holder.itemView;
            view.setTextColor(mTextColor);
            if (key == KEY_EMPTY) {
                view.setText("");
                // Holders are recycled, so the empty cell must drop any click listener and
                // clickability left by an earlier binding.
                view.setOnClickListener(null);
                view.setClickable(false);
            } else if (key == KEY_DELETE) {
                view.setText(DELETE_LABEL);
                view.setOnClickListener(v -> onDeleteClicked());
            } else {
                view.setText(String.valueOf(key));
                // key is final, so each lambda captures its own digit.
                view.setOnClickListener(v -> onNumberClicked(key));
            }
        }

        @Override
        public int getItemCount() {
            return KEYS.length;
        }
    }

    private static class KeyHolder extends ViewHolder {
        KeyHolder(TextView itemView) {
            super(itemView);
        }
    }
}
