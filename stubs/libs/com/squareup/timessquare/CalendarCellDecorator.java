/*
 * Stand-in for android-times-square (com.squareup:android-times-square), in the modified form the
 * app was built against; the stock 1.6.5 on Maven Central lacks members the app calls.
 * Styles one day cell after the calendar has set it up.
 */
package com.squareup.timessquare;

import java.util.Date;

public interface CalendarCellDecorator {
    void decorate(CalendarCellView cellView, Date date);
}
