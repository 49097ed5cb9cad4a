/*
 * Defines the date column texts for one row, one string per line.
 */
package aero.crewlounge.connect.util.widget.rostershareviewer;

import java.util.Calendar;

/**
 * Texts of the date column of the roster share view: one line each, e.g. the weekday and the
 * day with the month.
 */
public interface DateTimeInterpreter {
    String[] interpretDateDays(Calendar date);
}
