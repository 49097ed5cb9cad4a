/*
 * Pick-up counterpart of AlarmReceiver. It keeps its own static sound, so stopping one alarm never
 * silences the other, and it borrows AlarmReceiver's sound selection and notification builder.
 */
package aero.crewlounge.connect.alarm;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.view.activities.PickUpNewActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;

/**
 * Alarm set on the pick-up screen (PickUpLayoverFragment.setAlarm). It plays the alarm sound and
 * posts a notification that opens the pick-up screen; opening the layover page stops the sound
 * through {@link #ringtone}.
 */
public class AlarmReceiverPickUp extends BroadcastReceiver {

    /**
     * The sound now playing, null when none. PickUpLayoverFragment stops it and sets it back to
     * null.
     */
    public static Ringtone ringtone;

    /**
     * Kept apart from AlarmReceiver's 2101 so both notifications can be shown at once; it is also
     * the PendingIntent request code.
     */
    private static final int NOTIFICATION_ID = 2102;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Stops an earlier pick-up sound that is still playing before the field is overwritten and
        // that reference is lost.
        if (ringtone != null) {
            ringtone.stop();
        }
        ringtone = AlarmReceiver.playAlarmSound(context);

        // CALL_FROM_HOME reopens the page the user was last on, which is where the alarm was set.
        Intent open = new Intent(context, PickUpNewActivity.class);
        open.putExtra(PickUpNewActivity.PICK_UP_CALL_FROM, PickUpNewActivity.CALL_FROM_HOME);
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        AlarmReceiver.showNotification(context, NOTIFICATION_ID, context.getString(R.string.alarm_pick_up_text), open);
    }
}
