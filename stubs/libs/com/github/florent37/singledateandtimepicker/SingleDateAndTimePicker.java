/*
 * Stand-in for SingleDateAndTimePicker (com.github.florent37:singledateandtimepicker, JitPack only;
 * not served by Maven Central). In the library this is the wheel view of the picker dialog; the
 * app only receives it in DisplayListener.onDisplayed. Here it is the picker the dialog runs: the
 * date is chosen in Android's DatePickerDialog, then the time in its TimePickerDialog.
 */
package com.github.florent37.singledateandtimepicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps one Calendar with seconds and milliseconds cleared and the minute rounded to the step;
 * show() runs the date dialog and then the time dialog, each writing into that calendar, and only
 * accepting the time dialog reports a result.
 */
public class SingleDateAndTimePicker {

    /** Receives the chosen date and time. */
    public interface OnDateSelectedListener {
        void onDateSelected(Date date);
    }

    private final Context context;
    private final Calendar calendar;
    private final int minutesStep;
    private final boolean isAmPm;
    private final String title;
    private final Integer mainColor;

    /**
     * @param locale      used for the first day of the week, or null for the default locale
     * @param defaultDate the date and time shown first, or null for now
     * @param minutesStep the chosen minute is rounded to a multiple of this (1 for any minute)
     * @param isAmPm      true for a 12-hour clock
     * @param title       dialog title, or null
     * @param mainColor   colour of the dialog buttons, or null for the theme's
     */
    public SingleDateAndTimePicker(Context context, Locale locale, Date defaultDate, int minutesStep,
                                   boolean isAmPm, String title, Integer mainColor) {
        this.context = context;
        this.calendar = locale == null ? Calendar.getInstance() : Calendar.getInstance(locale);
        if (defaultDate != null) {
            calendar.setTime(defaultDate);
        }
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        this.minutesStep = Math.max(1, minutesStep);
        this.isAmPm = isAmPm;
        this.title = title;
        this.mainColor = mainColor;
        roundMinutes();
    }

    /**
     * The date and time currently set in the picker.
     */
    public Date getDate() {
        return calendar.getTime();
    }

    /**
     * Shows the date dialog; once a date is accepted the time dialog follows, and accepting that
     * passes the result to the listener. Cancelling either dialog ends the pick without a result.
     */
    public void show(final OnDateSelectedListener listener) {
        DatePickerDialog dateDialog = new DatePickerDialog(context, (view, year, month, dayOfMonth) -> {
            calendar.set(year, month, dayOfMonth);
            showTimeDialog(listener);
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dateDialog.getDatePicker().setFirstDayOfWeek(calendar.getFirstDayOfWeek());
        show(dateDialog);
    }

    private void showTimeDialog(final OnDateSelectedListener listener) {
        TimePickerDialog timeDialog = new TimePickerDialog(context, (view, hourOfDay, minute) -> {
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            // Any minute can be chosen and is rounded only afterwards, so 7 with a step of 5
            // becomes 5 and 58 becomes minute 0 of the next hour; the library's wheel offers only
            // multiples of the step.
            roundMinutes();
            if (listener != null) {
                listener.onDateSelected(calendar.getTime());
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), !isAmPm);
        show(timeDialog);
    }

    private void show(Dialog dialog) {
        if (title != null) {
            dialog.setTitle(title);
        }
        dialog.show();
        if (mainColor != null && dialog instanceof android.app.AlertDialog) {
            for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
                Button button = ((android.app.AlertDialog) dialog).getButton(which);
                if (button != null) {
                    button.setTextColor(mainColor);
                }
            }
        }
    }

    /** Rounds the minute to the nearest multiple of the step (may carry into the next hour). */
    private void roundMinutes() {
        int minute = calendar.get(Calendar.MINUTE);
        int rounded = Math.round(minute / (float) minutesStep) * minutesStep;
        calendar.add(Calendar.MINUTE, rounded - minute);
    }
}
