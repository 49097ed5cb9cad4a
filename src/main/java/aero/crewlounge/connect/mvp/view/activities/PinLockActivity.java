/*
 * Asks the user for a PIN on a keypad view and checks it against the PIN passed in the PIN_CODE
 * extra. The keypad reports to a listener field. When the keypad reports a complete entry, the
 * listener compares it with the expected PIN: a match finishes with RESULT_OK, and a wrong entry
 * shows a message and clears the keypad for another try. The back arrow finishes with
 * RESULT_CANCELED, so callers can tell success from backing out.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.view.pinlockview.IndicatorDots;
import aero.crewlounge.connect.mvp.view.pinlockview.PinLockListener;
import aero.crewlounge.connect.mvp.view.pinlockview.PinLockView;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.widget.AlertDialog;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class PinLockActivity extends AppCompatActivity {
    public static final String PIN_CODE = "pin_code";
    public static final String RESULT_EMPTY_CODE = "result_empty_code";
    public static final String TAG = "Log.Thai ";
    private PinLockView mPinLockView;
    private IndicatorDots mIndicatorDots;
    private ProgressDialog mProgressDialog;
    private AlertDialog alertDialog;
    private TextView tvStatus;
    private String pincode = "";

    /**
     * Callbacks from the keypad. Only onComplete affects the outcome; the other two only log.
     */
    private PinLockListener mPinLockListener = new PinLockListener() {
        @Override
        public void onComplete(String pin) {
            // With no expected PIN (extra missing or empty), a complete entry is not compared and
            // no result is set.
            if (TextUtils.isEmpty(pincode))
                return;

            if (pin.equals(pincode)) {
                tvStatus.setText("Success!");
                // The result is set before finish so that the caller receives RESULT_OK.
                setResult(RESULT_OK);
                finish();
            } else {
                tvStatus.setText("Wrong pin, try again.");
                // Clears the digits and the indicator so the next attempt starts from empty; the
                // wrong-pin message stays visible.
                mPinLockView.resetPinLockView();
            }
        }

        @Override
        public void onEmpty() {
            Log.d(TAG, "Pin empty");
        }

        @Override
        public void onPinChange(int pinLength, String intermediatePin) {
            // This logs only the length of the partly entered PIN on every key press.
            Log.d(TAG, "Pin changed, new length " + pinLength);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_lock);

        if (!isFinishing() && mProgressDialog == null) {
            mProgressDialog = Utils.getLoadingDialog(this, getString(R.string.loading));
            mProgressDialog.setContentView(R.layout.dialog_loading_overlay);
        }
        alertDialog = new AlertDialog(this);

        mPinLockView = (PinLockView) findViewById(R.id.pin_lock_view);
        mIndicatorDots = (IndicatorDots) findViewById(R.id.indicator_dots);
        tvStatus = (TextView) findViewById(R.id.tvStatus);

        // The dots are attached before the listener and the length are set, so they follow every
        // key press.
        mPinLockView.attachIndicatorDots(mIndicatorDots);
        mPinLockView.setPinLockListener(mPinLockListener);

        mIndicatorDots.setIndicatorType(2);

        // Sets the length of a complete entry, which is when onComplete is expected to fire.
        mPinLockView.setPinLength(4);
        mPinLockView.setTextColor(ContextCompat.getColor(this, R.color.white));
        ImageView imageBack = (ImageView) findViewById(R.id.imgBack);

        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RESULT_CANCELED separates backing out from a successful unlock.
                setResult(RESULT_CANCELED);
                Intent intent = new Intent();
                intent.putExtra(RESULT_EMPTY_CODE, false);
                finish();
            }
        });
        // Read after the views are wired. getStringExtra gives null when the extra is absent,
        // which the isEmpty check in onComplete handles.
        pincode = getIntent().getStringExtra(PIN_CODE);
    }
}
