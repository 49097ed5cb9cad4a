/*
 * A day decorator for the weekday part of a chosen set of days: Monday-to-Friday days in the set
 * get the supplied drawable, the mirror of the weekend rule in HighlightWeekendsDecorator.
 */
package aero.crewlounge.connect.util.widget.decorators;

import android.graphics.drawable.Drawable;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;

public class MySelectorDecorator implements DayViewDecorator {

    private HashSet<CalendarDay> dates;
    private final Drawable drawable;

    public MySelectorDecorator(Collection<CalendarDay> dates, Drawable draw) {
        // The copy fixes the set at construction, so days chosen later need a new decorator
        // instance.
        this.dates = new HashSet<CalendarDay>(dates);
        drawable = draw;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        Calendar cal = Calendar.getInstance();
        day.copyTo(cal);
        int weekday = cal.get(Calendar.DAY_OF_WEEK);
        // A listed Saturday fails the first test and a Wednesday outside the set fails the last,
        // so neither gets this drawable.
        return weekday != Calendar.SATURDAY && weekday != Calendar.SUNDAY && dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setSelectionDrawable(drawable);
    }
}
