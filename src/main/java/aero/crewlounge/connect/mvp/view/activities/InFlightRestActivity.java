/*
 * Hosts InFlightRestFragment and schedules or cancels the single alarm that fires AlarmReceiver.
 * init first stops any ringtone AlarmReceiver is still playing, then reads the rest-plan values
 * from the launch URI's path segments and passes them to the fragment. setAlarmClock and
 * delAlarmClock build the same PendingIntent, with request code 0 and the same receiver, so a
 * cancel matches whatever was last scheduled and a new set replaces the earlier alarm.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.alarm.AlarmReceiver;
import aero.crewlounge.connect.mvp.base.BaseActivity;
import aero.crewlounge.connect.mvp.view.fragments.InFlightRestFragment;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

public class InFlightRestActivity extends BaseActivity {

    /**
     * These stay null when the activity is started without a data URI, and the fragment then
     * receives nulls.
     */
    private String crewSwitch;
    private String round;
    private String startTime;
    private String endTime;
    private String restShift;

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init() {

        if (AlarmReceiver.ringtone != null) {
            AlarmReceiver.ringtone.stop();
            AlarmReceiver.ringtone = null;
        }
        Uri uri = getIntent().getData();
        // The segments are read in this order: start, end, rest shift, crew switch, round. For
        // example, the path /a/b/c/d/e gives startTime "a" and round "e".
        if (uri != null && uri.getPathSegments().size() > 0) {
            startTime = uri.getPathSegments().get(0);
            endTime = uri.getPathSegments().get(1);
            restShift = uri.getPathSegments().get(2);
            crewSwitch = uri.getPathSegments().get(3);
            round = uri.getPathSegments().get(4);
        }
        addFragment(InFlightRestFragment.newInstance(this, startTime, endTime, restShift, crewSwitch, round), "", R.id.layout_container, false);
    }

    /**
     * trigger is wall-clock milliseconds for RTC_WAKEUP; the alarm fires exactly, even while the
     * device is idle. Failures are logged rather than thrown.
     */
    public void setAlarmClock(long trigger) {
        try {
            int reqCode = 0;
            Intent intent = new Intent(this, AlarmReceiver.class);
            PendingIntent pendingIntent;
            // From Android 12 (S) a PendingIntent must declare its mutability, so FLAG_MUTABLE is
            // used there and FLAG_UPDATE_CURRENT on older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getBroadcast(this, reqCode, intent, PendingIntent.FLAG_MUTABLE);
            } else {
                pendingIntent = PendingIntent.getBroadcast(this, reqCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            AlarmManager am = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, trigger, pendingIntent);
        } catch (Exception e) {
            Log.e(getClass().getName(), "setAlarm() exception", e);
        }
    }

    public void delAlarmClock() {
        // A ringtone that is already sounding is stopped before the pending alarm is cancelled.
        if (AlarmReceiver.ringtone != null) {
            AlarmReceiver.ringtone.stop();
            AlarmReceiver.ringtone = null;
        }
        try {
            int reqCode = 0;
            Intent intent = new Intent(this, AlarmReceiver.class);
            PendingIntent pendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getBroadcast(this, reqCode, intent, PendingIntent.FLAG_MUTABLE);
            } else {
                pendingIntent = PendingIntent.getBroadcast(this, reqCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            AlarmManager am = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
            am.cancel(pendingIntent);
        } catch (Exception e) {
            Log.e(getClass().getName(), "setAlarm() exception", e);
        }
    }
}
