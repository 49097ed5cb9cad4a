/*
 * A day decorator that sets one selection drawable on the Saturdays and Sundays that also appear
 * in a fixed set of days given at construction.
 */
package aero.crewlounge.connect.util.widget.decorators;

import android.graphics.drawable.Drawable;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;

public class HighlightWeekendsDecorator implements DayViewDecorator {

    private HashSet<CalendarDay> dates;
    private final Drawable highlightDrawable;

    public HighlightWeekendsDecorator(Collection<CalendarDay> dates, Drawable drawable) {
        // The collection is copied into a HashSet, so later changes to the caller's collection
        // have no effect, duplicates collapse and lookups are hash based; a null collection throws
        // NullPointerException.
        this.dates = new HashSet<CalendarDay>(dates);
        highlightDrawable = drawable;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        Calendar cal = Calendar.getInstance();
        day.copyTo(cal);
        int weekday = cal.get(Calendar.DAY_OF_WEEK);
        // Both tests must pass: a Saturday missing from the set is left alone, and so is a listed
        // Tuesday.
        return (weekday == Calendar.SATURDAY || weekday == Calendar.SUNDAY) && dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setSelectionDrawable(highlightDrawable);
    }
}
