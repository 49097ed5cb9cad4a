/*
 * A day decorator that sets a selection drawable on one given day, and only when that day falls on
 * a Saturday or Sunday.
 */
package aero.crewlounge.connect.util.widget.decorators;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Calendar;

public class SelectorWeekendsDecorator implements DayViewDecorator {

    private CalendarDay date;
    private final Drawable highlightDrawable;

    /**
     * The context argument is not kept; currentday is the only day this instance can ever match.
     */
    public SelectorWeekendsDecorator(Context context, Drawable drawable, CalendarDay currentday) {
        date = currentday;
        highlightDrawable = drawable;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        Calendar cal = Calendar.getInstance();
        day.copyTo(cal);
        int weekday = cal.get(Calendar.DAY_OF_WEEK);

        // If currentday is a weekday, nothing is ever decorated, since every day equal to it fails
        // the weekend test.
        return (weekday == Calendar.SATURDAY || weekday == Calendar.SUNDAY) && day.equals(date);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setSelectionDrawable(highlightDrawable);
    }
}
