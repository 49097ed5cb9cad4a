/*
 * Stand-in for SingleDateAndTimePickerDialog (com.github.florent37:singledateandtimepicker, JitPack
 * only; not served by Maven Central). Only the members the app calls: the Builder collects the
 * settings and display() runs a SingleDateAndTimePicker (Android's date dialog, then its time
 * dialog).
 */
package com.github.florent37.singledateandtimepicker.dialog;

import android.content.Context;
import android.text.format.DateFormat;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;

import java.util.Date;
import java.util.Locale;

/**
 * The Builder only stores settings, and display() builds a SingleDateAndTimePicker from them and
 * shows it.
 */
public class SingleDateAndTimePickerDialog {

    /** Receives the date and time the user accepted. */
    public interface Listener {
        void onDateSelected(Date date);
    }

    /** Told when the picker is on screen. */
    public interface DisplayListener {
        void onDisplayed(SingleDateAndTimePicker picker);
    }

    private SingleDateAndTimePickerDialog() {
    }

    public static class Builder {

        private final Context context;
        private Locale locale;
        private int minutesStep = 1;
        private Integer mainColor;
        private Date defaultDate;
        private boolean displayAmPm;
        private DisplayListener displayListener;
        private String title;
        private Listener listener;

        public Builder(Context context) {
            this.context = context;
            this.displayAmPm = !DateFormat.is24HourFormat(context);
        }

        public Builder customLocale(Locale locale) {
            this.locale = locale;
            return this;
        }

        public Builder minutesStep(int minutesStep) {
            this.minutesStep = minutesStep;
            return this;
        }

        public Builder mainColor(int mainColor) {
            this.mainColor = mainColor;
            return this;
        }

        public Builder defaultDate(Date defaultDate) {
            this.defaultDate = defaultDate;
            return this;
        }

        public Builder displayAmPm(boolean displayAmPm) {
            this.displayAmPm = displayAmPm;
            return this;
        }

        public Builder displayListener(DisplayListener displayListener) {
            this.displayListener = displayListener;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder listener(Listener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Shows the picker and then tells the display listener.
         */
        public void display() {
            SingleDateAndTimePicker picker = new SingleDateAndTimePicker(context, locale, defaultDate,
                    minutesStep, displayAmPm, title, mainColor);
            picker.show(listener == null ? null : listener::onDateSelected);
            if (displayListener != null) {
                // This runs as soon as show() returns, while the date dialog is open, and it
                // passes an object that is not a View, whereas the library's picker is a view.
                displayListener.onDisplayed(picker);
            }
        }
    }
}
