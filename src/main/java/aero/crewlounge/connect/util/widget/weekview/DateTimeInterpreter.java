/*
 * Implementations choose the formatting: a Calendar goes in and one day header comes out, and an
 * hour number goes in and one label comes out.
 */
package aero.crewlounge.connect.util.widget.weekview;

import java.util.Calendar;

/**
 * Texts of the week view: the header of each day column (it may hold several lines separated
 * by '\n') and the label of each hour in the time column.
 */
public interface DateTimeInterpreter {
    String interpretDate(Calendar date);

    String interpretTime(int hour);
}
